/*
 * Builds the settings page for receivers driven by #HNKC text commands, covering GGA output, voice
 * prompts and Wi-Fi. initSelectViews seeds the Wi-Fi picker, SSID and password from
 * DeviceCommandBase's work state. collectCommands compares the edited values with that same state
 * to decide which Wi-Fi commands to queue. isActionEnabled checks the password length, and a
 * network picked in WifiSearchActivity comes back through onActivityResult into the SSID field.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.connect.WifiSearchActivity;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.device.config.WifiWorkMode;

public class DeviceSettingBasicInfoFragment_HNKC extends DeviceSettingBasicInfoFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_device_setting_basic_info_zx;
    }

    @Override
    public boolean isActionEnabled() {
        // Blocks the action only when mode id 2 is chosen and the password has 1 to 7 characters.
        // For example, abc123 shows the error and returns false, while an empty password or one of
        // 8 or more characters passes.
        int nWIFIMode = ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_WIFI)).getSelectedId();
        String strPassword = getInputText(R.id.editText_Password);

        if (nWIFIMode == 2 && !strPassword.isEmpty() && strPassword.length() < 8) {
            showMessage(R.string.string_password_error);
            return false;
        }
        return true;
    }

    @Override
    protected ArrayList<CommandItem> createGgaCommands(int frequency) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        if (SettingsStore.getInstance().getGgaFrequency() != frequency) {

            if (frequency < 1000) {
                {
                    CommandItem commandItem = new CommandItem();
                    commandItem.command = StringUtils.format2("#HNKC,,SET,GNSS.PSIC.SICPST,%s", "OFF");
                    // The expected reply is the command without its leading # and followed by ,OK.
                    commandItem.responseHeader = StringUtils.format2("HNKC,,SET,GNSS.PSIC.SICPST,%s,OK", "OFF");
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                    commandList.add(commandItem);
                }

                {
                    CommandItem commandItem = new CommandItem();
                    commandItem.command = StringUtils.format2("#HNKC,,SET,GNSS.NMEA.GGA,%s", StringUtils.formatDecimals(frequency / 1000.0, true));
                    commandItem.responseHeader = StringUtils.format2("HNKC,,SET,GNSS.NMEA.GGA,%s,OK", StringUtils.formatDecimals(frequency / 1000.0, true));
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                    commandList.add(commandItem);
                }

                {
                    CommandItem commandItem = new CommandItem();
                    // Three sentences travel in one item, joined by CRLF. Only the GST
                    // acknowledgement is awaited for all of them.
                    commandItem.command = "#HNKC,,SET,GNSS.NMEA.GST,1\r\n" + "#HNKC,,SET,GNSS.NMEA.GSA,1\r\n" + "#HNKC,,SET,GNSS.NMEA.ZDA,1";
                    commandItem.responseHeader = "HNKC,,SET,GNSS.NMEA.GST,1,OK";
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                    commandList.add(commandItem);
                }

            } else {
                {
                    CommandItem commandItem = new CommandItem();
                    commandItem.command = StringUtils.format2("#HNKC,,SET,GNSS.NMEA.ALL,%s", "OFF");
                    commandItem.responseHeader = StringUtils.format2("HNKC,,SET,GNSS.NMEA.ALL,%s,OK", "OFF");
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                    commandList.add(commandItem);
                }

                {
                    CommandItem commandItem = new CommandItem();
                    commandItem.command = StringUtils.format2("#HNKC,,SET,GNSS.PSIC.SICPST,%s", "1");
                    commandItem.responseHeader = StringUtils.format2("HNKC,,SET,GNSS.PSIC.SICPST,%s,OK", "1");
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                    commandList.add(commandItem);
                }
            }
        }
        return commandList;
    }


    @Override
    public ArrayList<CommandItem> collectCommands() {
        ArrayList<CommandItem> commandList = super.collectCommands();

        CustomTextViewLayoutSelect selectCtrl = rootView.findViewById(R.id.layoutSelect_WIFI);
        // Maps the picker id back to a mode. The ids were assigned from WifiWorkMode codes in
        // initSelectViews.
        final WifiWorkMode nWIMode = WifiWorkMode.fromCode(selectCtrl.getSelectedId());

        // Wi-Fi commands are queued when the mode changed, or when Wi-Fi is on and the SSID or
        // password differs. Both comparisons are case-sensitive, so a change of case alone is sent.
        if (selectCtrl.getSelectedId() != DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.wifiMode.getCode()
                || (nWIMode != WifiWorkMode.TYPE_NULL
                && (!getInputText(R.id.editText_Name).equals(DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.ssid)
                || !getInputText(R.id.editText_Password).equals(DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.password)))) {
            {
                CommandItem commandItem = new CommandItem();
                // The enable command is always the first Wi-Fi item. It sends ON for any mode
                // except TYPE_NULL.
                commandItem.command = StringUtils.format2("#HNKC,,SET,NETWORK.WIFI.ENABLE,%s", (nWIMode != WifiWorkMode.TYPE_NULL) ? "ON" : "OFF");
                commandItem.responseHeader = "HNKC,,SET,NETWORK.WIFI.ENABLE,";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                commandList.add(commandItem);

                if (nWIMode != WifiWorkMode.TYPE_NULL) {
                    CommandItem commandItem1 = new CommandItem();
                    // The work mode follows only when Wi-Fi is on: AP for TYPE_AP and CLIENT for
                    // every other mode.
                    commandItem1.command = StringUtils.format2("#HNKC,,SET,NETWORK.WIFI.WORKMODE,%s", (nWIMode == WifiWorkMode.TYPE_AP) ? "AP" : "CLIENT");
                    commandItem1.responseHeader = "HNKC,,SET,NETWORK.WIFI.WORKMODE,";
                    commandItem1.sendMode = 3;
                    commandItem1.waitMode = 9;
                    commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                    commandList.add(commandItem1);

                    if (nWIMode != WifiWorkMode.TYPE_AP) {
                        CommandItem commandItem2 = new CommandItem();
                        // Client parameters are seven pipe-separated fields. The SSID and password
                        // fill the fifth and sixth places, and the other five fields are fixed.
                        commandItem2.command = StringUtils.format2("#HNKC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,%s|%s|%s|%s|%s|%s|%s", "OFF", "", "255.255.255.0", "0.0.0.0", getInputText(R.id.editText_Name), getInputText(R.id.editText_Password), "ON");
                        commandItem2.responseHeader = "HNKC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,";
                        commandItem2.sendMode = 3;
                        commandItem2.waitMode = 9;
                        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
                        commandList.add(commandItem2);
                    }
                }
            }
        }

        return commandList;
    }


    @Override
    protected ArrayList<CommandItem> createTtsCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = StringUtils.format2("#HNKC,,SET,DEVICE.VOICE_ENABLE,%s", (isChecked(R.id.checkBox_tts)) ? "ON" : "OFF");
            commandItem.responseHeader = "HNKC,,SET,DEVICE.VOICE_ENABLE,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_tts);
            commandList.add(commandItem);
        }

        return commandList;
    }

    @Override
    protected void initSelectViews() {
        super.initSelectViews();

        CustomTextViewLayoutSelect selectCtrl = rootView.findViewById(R.id.layoutSelect_WIFI);
        // Labels carry explicit WifiWorkMode codes as ids, so getSelectedId can be compared with
        // the work state and decoded by fromCode.
        selectCtrl.addLabelWithId(getString(R.string.button_close), WifiWorkMode.TYPE_NULL.getCode());
        selectCtrl.addLabelWithId(getString(R.string.string_wifi_mode_master), WifiWorkMode.TYPE_AP.getCode());
        selectCtrl.addLabelWithId(getString(R.string.string_wifi_mode_client), WifiWorkMode.TYPE_CLIENT.getCode());
        selectCtrl.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String strName, int nID) {
                // Id 2 shows the network picker button, the name row and the password field; any
                // other id hides all three.
                setViewVisibility(R.id.imageView_Select, (nID == 2) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_Name, (nID == 2) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Password, (nID == 2) ? View.VISIBLE : View.GONE);
            }
        });

        // The listener is registered before this selection is made. The picker, SSID and password
        // are then seeded from the same work state that collectCommands compares against.
        selectCtrl.selectById(DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.wifiMode.getCode());
        setInputText(R.id.editText_Name, DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.ssid);
        setInputText(R.id.editText_Password, DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.password);

        // The picker is made visible only when isTiltModeAllowed is true; otherwise it keeps its
        // layout visibility.
        if (DeviceCommandBase.getInstance().isTiltModeAllowed()) {
            selectCtrl.setVisibility(View.VISIBLE);
        }

        setViewClickListener(R.id.imageView_Select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WifiSearchActivity.class);
                // Starts the search through the host activity with request code 1467, which
                // onActivityResult matches.
                getHostActivity().startActivityForResult(intent, 1467);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the low 16 bits are compared, so 1467 matches even when the upper bits of the
        // request code are set.
        if (1467 == (requestCode & 0X0000ffff)) {
            // A null intent leaves the SSID field untouched.
            if (data != null) {
                String strValue = data.getStringExtra("WifiName");
                setInputText(R.id.editText_Name, strValue);
            }
        }
    }

    @Override
    public void setInputView(CustomInputView customInputView) {
        super.setInputView(customInputView);

        // Binds the name and password fields to the shared input view after the base bindings.
        bindInputView(R.id.editText_Name, customInputView);
        bindInputView(R.id.editText_Password, customInputView);
    }
}
