/*
 * Builds the device basic-settings page for one command dialect on top of the parent basic-info
 * fragment. initSelectViews fills the Wi-Fi mode selector, name, password, UGypsophila box and USB
 * channel list from AppContext2 and SoftwareSettings. On save, collectCommands takes the parent's
 * command list and adds commands for each setting that changed or is shown: a WLAN set and query,
 * a SAU log toggle, the USB function and base motion detection. sendQueryCommands asks the device
 * for its USB and motion settings, and onResponseReceived parses the "#GET" replies back into the
 * same views.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.connect.WifiSearchActivity;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.WifiWorkMode;

/** @brief 设备基础设置 */
public class DeviceSettingBasicInfoFragment_ZX extends DeviceSettingBasicInfoFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_device_setting_basic_info_zx;
    }

    /**
     * Only selection id 2 is checked, which is the id that also shows the Wi-Fi search button. A
     * password is rejected only when it has 1 to 7 characters, so "abc" fails while "" and
     * "abcdefgh" pass.
     */
    @Override
    public boolean validateInput() {
        int selectId = ((CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_WIFI)).getSelectedId();
        String password = getTextById(R.id.editText_Password);

        if (selectId == 2 && !password.isEmpty() && password.length() < 8) {
            showMessageById(R.string.string_password_error);
            return false;
        }

        return true;
    }

    /**
     * Returns an empty list when iterationTime already equals the stored GGA frequency. Otherwise
     * the value is divided by 1000 to get the interval, so 200 becomes 0.2 before it is formatted
     * into "LOG,BESTPOS,ONTIME,…".
     */
    @Override
    protected ArrayList<CommandItem> createGgaCommands(int iterationTime) {
        ArrayList<CommandItem> arrayCommands = new ArrayList<>();
        if (SoftwareSettings.getInstance().getGgaFrequency() != iterationTime) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("LOG,BESTPOS,ONTIME,%s", TextFormat.formatWithPrecision(iterationTime / 1000.0, true));
            // The device is expected to echo the command with a leading "#" and a trailing ",OK",
            // for example "#LOG,BESTPOS,ONTIME,0.2,OK".
            commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);

            arrayCommands.add(commandItem);
        }

        return arrayCommands;
    }

    /**
     * Converts a rate into a period with 1.0 / iterationFrequency, so 5 gives 0.2. Floating-point
     * division means 0 does not throw and yields an infinite value. No command is built when the
     * rate equals the stored INS frequency.
     */
    @Override
    protected ArrayList<CommandItem> createInsCommands(int iterationFrequency) {
        ArrayList<CommandItem> arrayCommands = new ArrayList<>();
        if (SoftwareSettings.getInstance().getInsFrequency() != iterationFrequency) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "LOG,INS.NAVI,ONTIME," + TextFormat.formatWithPrecision(1.0 / iterationFrequency, true);
            commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_sensor_setting);
            arrayCommands.add(commandItem);
        }
        return arrayCommands;
    }

    @Override
    public ArrayList<CommandItem> collectCommands() {
        // Starts from the parent's list so that these commands are appended after the shared
        // basic-settings commands.
        ArrayList<CommandItem> arrayCommands = super.collectCommands();

        CustomTextViewLayoutSelect selectViewWifi = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_WIFI);
        WifiWorkMode workMode = WifiWorkMode.fromCode(selectViewWifi.getSelectedId());
        // AP maps to "AP" and client maps to "STATION". Every other mode, including off, maps to
        // "DISABLE".
        String wifiWorkString = workMode == WifiWorkMode.TYPE_AP ? "AP" : (workMode == WifiWorkMode.TYPE_CLIENT ? "STATION" : "DISABLE");

        // A WLAN command is sent when the mode changed or, for any mode other than off, when the
        // name or password differs. Both comparisons are case-sensitive, so a change of case
        // alone is sent.
        if (selectViewWifi.getSelectedId() != AppContext2.getInstance().workState.connection.defaultRadio.wifiConfig.wifiMode.getCode()
            || (workMode != WifiWorkMode.TYPE_NULL
                && (!getTextById(R.id.editText_Name).equals(AppContext2.getInstance().workState.connection.defaultRadio.wifiConfig.ssid)
                    || !getTextById(R.id.editText_Password).equals(AppContext2.getInstance().workState.connection.defaultRadio.wifiConfig.password)))) {
            CommandItem commandItem = new CommandItem();
            // Name and password are appended only when Wi-Fi is not off. For example, AP with name
            // Dev1 and password 12345678 gives "SET,WLAN0,AP,Dev1,12345678", while off gives
            // "SET,WLAN0,DISABLE".
            commandItem.command =
                TextFormat.format2("SET,WLAN0,%s", wifiWorkString)
                + (workMode != WifiWorkMode.TYPE_NULL
                       ? TextFormat.format2(",%s,%s", getTextById(R.id.editText_Name), getTextById(R.id.editText_Password))
                       : "");
            commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.sendMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
            arrayCommands.add(commandItem);

            // A read-back of WLAN0 follows the set. Its expected reply header is "#GET,WLAN0" with
            // no ",OK".
            CommandItem commandItemQuery = new CommandItem();
            commandItemQuery.command = "GET,WLAN0";
            commandItemQuery.responseHeader = TextFormat.format2("#%s", "GET,WLAN0");
            commandItemQuery.waitMode = 3;
            commandItemQuery.sendMode = 5;
            commandItemQuery.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
            arrayCommands.add(commandItemQuery);
        }

        // The new checkbox value is saved to SoftwareSettings here, before any command is sent. A
        // second call therefore finds the values equal and adds no SAU command.
        if (getCheckedById(R.id.checkBox_UGypsophila) != SoftwareSettings.getInstance().isEnableUGypsophila()) {
            SoftwareSettings.getInstance().setEnableUGypsophila(getCheckedById(R.id.checkBox_UGypsophila));
            SoftwareSettings.getInstance().saveConfig();

            // Enabling the option stops SAU output with UNLOG. Disabling it restarts SAU output
            // once per second.
            if (SoftwareSettings.getInstance().isEnableUGypsophila()) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "UNLOG,SAU";
                commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);

                arrayCommands.add(commandItem);
            } else {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "LOG,SAU,ONTIME,1";
                commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);

                arrayCommands.add(commandItem);
            }
        }

        CustomTextViewLayoutSelect selectViewUsbChannel = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.editText_UsbChannel);
        // This command is sent on every save while the selector is visible, changed or not.
        // initSelectViews shows the selector only when the history list has entries.
        if (selectViewUsbChannel.getVisibility() == View.VISIBLE) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,USBFUNC,%s", selectViewUsbChannel.getText());
            commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.title_setting);

            arrayCommands.add(commandItem);
        }

        // onResponseReceived shows this checkbox after a BASE_MOTION_DETECT reply. From then on,
        // every save sends ENABLE or DISABLE, whether or not the value changed.
        if (getVisibilityById(R.id.checkBox_BaseWarning) == View.VISIBLE) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,BASE_MOTION_DETECT,%s", getCheckedById(R.id.checkBox_BaseWarning) ? "ENABLE" : "DISABLE");
            commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.title_setting);

            arrayCommands.add(commandItem);
        }

        return arrayCommands;
    }

    @Override
    protected ArrayList<CommandItem> createTtsCommands() {
        ArrayList<CommandItem> arrayCommands = new ArrayList<>();

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "SET,VOICE," + (getCheckedById(R.id.checkBox_tts) ? "ENABLE" : "DISABLE");
            commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_tts);
            arrayCommands.add(commandItem);
        }

        {
            CommandItem commandItemQuery = new CommandItem();
            commandItemQuery.command = "GET,VOICE";
            commandItemQuery.responseHeader = TextFormat.format2("#%s", "GET,VOICE");
            commandItemQuery.waitMode = 3;
            commandItemQuery.sendMode = 5;
            commandItemQuery.description = AppUtils.getStringRes(R.string.command_function_set_tts);
            arrayCommands.add(commandItemQuery);
        }

        return arrayCommands;
    }

    @Override
    protected void initSelectViews() {
        super.initSelectViews();

        setCheckedById(R.id.checkBox_UGypsophila, SoftwareSettings.getInstance().isEnableUGypsophila());

        CustomTextViewLayoutSelect selectViewWifi = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_WIFI);
        // Labels are registered with the WifiWorkMode codes. This lets getSelectedId be compared
        // directly with wifiMode.getCode() and passed to WifiWorkMode.fromCode.
        selectViewWifi.addLabelWithId(getString(R.string.button_close), WifiWorkMode.TYPE_NULL.getCode());
        selectViewWifi.addLabelWithId(getString(R.string.string_wifi_mode_master), WifiWorkMode.TYPE_AP.getCode());
        selectViewWifi.addLabelWithId(getString(R.string.string_wifi_mode_client), WifiWorkMode.TYPE_CLIENT.getCode());
        selectViewWifi.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String selectItem, int selectId) {
                // Id 2 shows the search button, and any non-zero id shows the name and password
                // fields.
                setVisibilityById(R.id.imageView_Select, selectId == 2 ? View.VISIBLE : View.GONE);
                setVisibilityById(R.id.linearLayout_Name, selectId != 0 ? View.VISIBLE : View.GONE);
                setVisibilityById(R.id.editText_Password, selectId != 0 ? View.VISIBLE : View.GONE);

                // Choosing id 1 pre-fills the name with the device name and clears the password.
                if (selectId == 1) {
                    setTextById(R.id.editText_Name, AppContext2.getInstance().deviceInfo.deviceName);
                    setTextById(R.id.editText_Password, "");
                }
            }
        });
        // The stored name and password are set after this selection. If selecting fires the
        // listener with id 1, its device-name and blank-password defaults are then replaced by the
        // stored values.
        selectViewWifi.selectById(AppContext2.getInstance().workState.connection.defaultRadio.wifiConfig.wifiMode.getCode());
        setTextById(R.id.editText_Name, AppContext2.getInstance().workState.connection.defaultRadio.wifiConfig.ssid);
        setTextById(R.id.editText_Password, AppContext2.getInstance().workState.connection.defaultRadio.wifiConfig.password);

        // The Wi-Fi selector is made visible only when tilt mode is allowed. Otherwise it keeps
        // the visibility the layout gives it.
        if (AppContext2.getInstance().isTiltModeAllowed()) {
            selectViewWifi.setVisibility(View.VISIBLE);
        }

        setClickListenerById(R.id.imageView_Select, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getContext(), WifiSearchActivity.class);
                // The search screen is started from the host activity with request code 1467,
                // which onActivityResult matches on its low 16 bits.
                getHostActivity().startActivityForResult(it, 1467);
            }
        });

        CustomTextViewLayoutSelect selectViewUsbChannel = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.editText_UsbChannel);
        ArrayList<String> arrayList = AppContext2.getInstance().getHistoryList();
        // Each history entry becomes a label in list order. Its position is the id that
        // onResponseReceived later selects with indexOf.
        for (int i = 0; i < arrayList.size(); i++) {
            selectViewUsbChannel.addLabel(arrayList.get(i));
        }

        if (selectViewUsbChannel.size() > 0) {
            selectViewUsbChannel.setVisibility(View.VISIBLE);
            selectViewUsbChannel.selectById(0);
        }
    }

    @Override
    protected void sendQueryCommands() {
        if (AppContext2.getInstance().deviceInfo.supportUsbFunction) {
            // Raw queries end in CRLF. USBFUNC is asked only when the device reports USB-function
            // support, and the replies are handled in onResponseReceived.
            DeviceConnectionManager.getInstance().sendString("GET,USBFUNC\r\n");
        }

        DeviceConnectionManager.getInstance().sendString("GET,BASE_MOTION_DETECT\r\n");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the low 16 bits are compared, so 1467 matches even if higher bits are set on the
        // code on its way back. The result code is not checked, and a null Intent is ignored.
        if (1467 == (requestCode & 0x0000FFFF)) {
            if (data != null) {
                setTextById(R.id.editText_Name, data.getStringExtra("WifiName"));
            }
        }
    }

    @Override
    public void onResponseReceived(String message) {
        // Replies can arrive before the view exists. Without this guard the findViewById calls
        // below would run on a null root.
        if (null == rootView) {
            return;
        }

        DelimitedRecord record = new DelimitedRecord();
        // Splits on commas. For example, "#GET,BASE_MOTION_DETECT,ENABLE" gives the fields "#GET",
        // "BASE_MOTION_DETECT" and "ENABLE".
        record.split(message, ",");

        if (!record.getString(0).equals("#GET")) {
            return;
        }

        String settingName = record.getString(1);
        if (settingName.equals("USBFUNC")) {
            CustomTextViewLayoutSelect selectViewUsbChannel = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.editText_UsbChannel);
            // The reported channel is looked up by its position in the history list. indexOf gives
            // -1 when the value is not listed.
            selectViewUsbChannel.selectById(AppContext2.getInstance().getHistoryList().indexOf(record.getString(2)));
        } else if (settingName.equals("BASE_MOTION_DETECT")) {
            // Only an exact, case-sensitive "ENABLE" checks the box. The box is then shown, which
            // makes collectCommands include the motion command.
            setCheckedById(R.id.checkBox_BaseWarning, record.getString(2).equals("ENABLE"));
            setVisibilityById(R.id.checkBox_BaseWarning, View.VISIBLE);
        }
    }
}
