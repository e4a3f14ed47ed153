/*
 * Builds the device network-settings page, covering the APN fields, an automatic-APN toggle and
 * Wi-Fi, network and shared-network switches. initViews copies the cached mount info into
 * apnConfig, loads the checkboxes from the cached device info, and shows each control only when
 * its feature flag allows it. buildSaveCommands compares the views with that cached state. It
 * picks a command dialect from DeviceCommand2 and emits a set command followed by a read-back
 * query for each changed switch. APN edits only update apnConfig and produce no command here.
 * Picking an operator in ApnOperatorManageActivity fills the three APN fields through
 * onActivityResult.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;

import java.util.ArrayList;

import app.device.config.ThreeFieldSetting;

/** @brief 设备网络设置 */
public class DeviceSettingNetworkInfoFragment extends CommonV4Fragment {
    /**
     * This is the page's working copy of the APN settings. initViews fills it from the cached
     * mount info, and buildSaveCommands overwrites it with the field values when any of them
     * differ.
     */
    ThreeFieldSetting apnConfig = new ThreeFieldSetting();

    private void initViews() {
        apnConfig.copyFrom(AppContext2.getInstance().workState.connection.defaultRadio.mountInfo);
        setTextById(R.id.editText_APN_Name, apnConfig.first);
        setTextById(R.id.editText_APN_User, apnConfig.second);
        setTextById(R.id.editText_APN_Password, apnConfig.third);

        // The row's value text is hidden. Its right-hand click opens the operator picker with
        // request code 1770, which onActivityResult matches.
        CustomTextViewListLayout listLayout = (CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_APN);
        listLayout.setValueVisibility(View.GONE);
        listLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                Intent it = new Intent(getContext(), ApnOperatorManageActivity.class);
                getHostActivity().startActivityForResult(it, 1770);
            }
        });

        CustomCheckButton checkButtonAutoApn = (CustomCheckButton)rootView.findViewById(R.id.checkButton_Auto_APN);
        checkButtonAutoApn.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button checkBox, boolean isChecked) {
                // Automatic APN hides the three manual fields, and manual mode shows them.
                setVisibilityById(R.id.editText_APN_Name, isChecked ? View.GONE : View.VISIBLE);
                setVisibilityById(R.id.editText_APN_User, isChecked ? View.GONE : View.VISIBLE);
                setVisibilityById(R.id.editText_APN_Password, isChecked ? View.GONE : View.VISIBLE);
            }
        });
        // When the static ThreeFieldSetting.enabled flag is off, the toggle is hidden. active is
        // then forced false so the manual fields stay visible.
        checkButtonAutoApn.setVisibility(ThreeFieldSetting.enabled ? View.VISIBLE : View.GONE);

        if (!ThreeFieldSetting.enabled) {
            apnConfig.active = false;
        }

        setCheckedById(R.id.checkButton_Auto_APN, apnConfig.active);
        // Visibility is set here from the stored flag as well, matching what the listener does
        // when the toggle changes.
        setVisibilityById(R.id.editText_APN_Name, apnConfig.active ? View.GONE : View.VISIBLE);
        setVisibilityById(R.id.editText_APN_User, apnConfig.active ? View.GONE : View.VISIBLE);
        setVisibilityById(R.id.editText_APN_Password, apnConfig.active ? View.GONE : View.VISIBLE);

        // 是否启动wifi
        setCheckedById(R.id.checkBox_wifi, AppContext2.getInstance().deviceInfo.wifiEnabled);
        // The Wi-Fi checkbox is shown only under the same tilt-mode check that buildSaveCommands
        // uses for the GEO Wi-Fi command.
        if (AppContext2.getInstance().isTiltModeAllowed()) {
            setVisibilityById(R.id.checkBox_wifi, View.VISIBLE);
        }

        // 是否启动网络
        setCheckedById(R.id.checkBox_Network, AppContext2.getInstance().deviceInfo.networkEnabled);

        // 是否共享网络
        setCheckedById(R.id.checkBox_ShareNet, AppContext2.getInstance().deviceInfo.shareNetEnabled);
        // The network and share checkboxes are shown only when NMEA is enabled. buildSaveCommands
        // uses the same condition before comparing them.
        if (AppContext2.getInstance().isNmeaEnabled()) {
            setVisibilityById(R.id.checkBox_Network, View.VISIBLE);
            setVisibilityById(R.id.checkBox_ShareNet, View.VISIBLE);
        }
    }

    public ArrayList<CommandItem> buildSaveCommands() {
        ArrayList<CommandItem> arrayCommands = new ArrayList<>();

        // Any difference in the toggle or in one of the three texts copies all four values into
        // apnConfig. Only this in-memory copy changes, because no APN command is added to the
        // list.
        if (apnConfig.active != getCheckedById(R.id.checkButton_Auto_APN)
            || !apnConfig.first.equals(getTextById(R.id.editText_APN_Name))
            || !apnConfig.second.equals(getTextById(R.id.editText_APN_User))
            || !apnConfig.third.equals(getTextById(R.id.editText_APN_Password))) {
            apnConfig.active = getCheckedById(R.id.checkButton_Auto_APN);
            apnConfig.first = getTextById(R.id.editText_APN_Name);
            apnConfig.second = getTextById(R.id.editText_APN_User);
            apnConfig.third = getTextById(R.id.editText_APN_Password);
        }

        // 设置特殊指令
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEO) {
            if (AppContext2.getInstance().isTiltModeAllowed()) {
                // A command is sent only when the checkbox differs from the cached deviceInfo
                // value. The GET query that follows reads the setting back.
                if (AppContext2.getInstance().deviceInfo.wifiEnabled != getCheckedById(R.id.checkBox_wifi)) {
                    CommandItem commandItem = new CommandItem();

                    if (getCheckedById(R.id.checkBox_wifi)) {
                        commandItem.command = "SET,DEVICE.ENABLE_WIFI,YES";
                    } else {
                        commandItem.command = "SET,DEVICE.ENABLE_WIFI,NO";
                    }

                    commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);

                    arrayCommands.add(commandItem);

                    CommandItem commandItemQuery = new CommandItem();
                    commandItemQuery.command = "GET,DEVICE.ENABLE_WIFI";
                    commandItemQuery.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemQuery.command);
                    commandItemQuery.sendMode = 3;
                    commandItemQuery.waitMode = 5;
                    commandItemQuery.description = AppUtils.getStringRes(R.string.command_function_set_wifi);

                    arrayCommands.add(commandItemQuery);
                }
            }

            if (AppContext2.getInstance().isNmeaEnabled()) {
                // The network and share switches are compared separately, so changing both yields
                // four items: a set and a query for each.
                if (AppContext2.getInstance().deviceInfo.networkEnabled != getCheckedById(R.id.checkBox_Network)) {
                    CommandItem commandItem = new CommandItem();

                    if (getCheckedById(R.id.checkBox_Network)) {
                        commandItem.command = "SET,DEVICE.NETWORK,ON";
                    } else {
                        commandItem.command = "SET,DEVICE.NETWORK,OFF";
                    }

                    commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

                    arrayCommands.add(commandItem);

                    CommandItem commandItemQuery = new CommandItem();
                    commandItemQuery.command = "GET,DEVICE.NETWORK";
                    commandItemQuery.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemQuery.command);
                    commandItemQuery.sendMode = 3;
                    commandItemQuery.waitMode = 5;
                    commandItemQuery.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

                    arrayCommands.add(commandItemQuery);
                }

                if (AppContext2.getInstance().deviceInfo.shareNetEnabled != getCheckedById(R.id.checkBox_ShareNet)) {
                    CommandItem commandItem = new CommandItem();

                    if (getCheckedById(R.id.checkBox_ShareNet)) {
                        commandItem.command = "SET,NETWORK.SHARE_NET,YES";
                    } else {
                        commandItem.command = "SET,NETWORK.SHARE_NET,NO";
                    }

                    commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

                    arrayCommands.add(commandItem);

                    CommandItem commandItemQuery = new CommandItem();
                    commandItemQuery.command = "GET,NETWORK.SHARE_NET";
                    commandItemQuery.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemQuery.command);
                    commandItemQuery.sendMode = 3;
                    commandItemQuery.waitMode = 5;
                    commandItemQuery.description = AppUtils.getStringRes(R.string.command_function_set_network_param);

                    arrayCommands.add(commandItemQuery);
                }
            }
        }

        // For ZX and TX devices the Wi-Fi checkbox maps to AP mode or DISABLE. Unlike the GEO
        // branch, there is no tilt-mode check. A change gives "SET,WLAN0,AP" with reply
        // "#SET,WLAN0,AP,OK", then "GET,WLAN0" with reply "#GET,WLAN0".
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX
            || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
            if (AppContext2.getInstance().deviceInfo.wifiEnabled != getCheckedById(R.id.checkBox_wifi)) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "SET,WLAN0," + (getCheckedById(R.id.checkBox_wifi) ? "AP" : "DISABLE");
                commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
                commandItem.waitMode = 3;
                commandItem.sendMode = 5;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);

                arrayCommands.add(commandItem);

                CommandItem commandItemQuery = new CommandItem();
                commandItemQuery.command = "GET,WLAN0";
                commandItemQuery.responseHeader = TextFormat.format2("#%s", commandItemQuery.command);
                commandItemQuery.waitMode = 3;
                commandItemQuery.sendMode = 5;
                commandItemQuery.description = AppUtils.getStringRes(R.string.command_function_set_wifi);

                arrayCommands.add(commandItemQuery);
            }
        }

        return arrayCommands;
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_network_setting);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The operator is applied only when the picker returns result code 998 and the low 16 bits
        // of the request code equal 1770.
        if (resultCode == 998 && 1770 == (requestCode & 0x0000FFFF)) {
            if (data != null) {
                // The returned string is parsed into a RadioChannelItem. Its description, address
                // and comment fill the APN name, user and password fields. apnConfig picks them up
                // on the next buildSaveCommands.
                RadioChannelItem radioChannelItem = new RadioChannelItem();
                radioChannelItem.parse(data.getStringExtra("ApnOperatorItem"));

                setTextById(R.id.editText_APN_Name, radioChannelItem.description);
                setTextById(R.id.editText_APN_User, radioChannelItem.address);
                setTextById(R.id.editText_APN_Password, radioChannelItem.comment);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returning the existing view means initViews runs only once per fragment instance, so
        // edits made in the fields survive a view re-request.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.layout_device_setting_network_info, container, false);

        initViews();

        bindInputViews(inputView);

        return rootView;
    }

    @Override
    public void bindInputViews(CustomInputView inputView) {
        // The parent bindings are kept, and the three APN fields are added to the shared input
        // view.
        super.bindInputViews(inputView);

        bindInputView(R.id.editText_APN_Name, inputView);
        bindInputView(R.id.editText_APN_User, inputView);
        bindInputView(R.id.editText_APN_Password, inputView);
    }

    @Override
    public boolean validateInput() {
        // Any input is accepted; the APN fields have no length or format checks.
        return true;
    }

    public void onReset() {}
}
