/*
 * Extends the basic settings screen with solution-type, USB-channel, INS-accuracy and touch-time
 * selectors. initSelectViews fills these selectors. sendQueryCommands asks the receiver for the
 * current USB channel and touch time, plus IMU reliability when getFmiType is TYPE_UNICORE.
 * onResponseReceived applies each reply to its selector and makes it visible. collectCommands then
 * appends commands for the visible selectors after the base commands and saves the solution type
 * to SettingsStore.
 */
package com.melvilor.device.setting;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_Alpha extends DeviceSettingBasicInfoFragment {
    @Override
    protected ArrayList<CommandItem> createGgaCommands(int nFrequency) {
        ArrayList<CommandItem> arrayCommand = new ArrayList<>();

        // Skips the command when the choice is unchanged. 1000 / nFrequency turns the period id
        // into a rate: 200 gives 5 and the command LOG,BESTNAVB,ONTIME,5HZ. Every period offered
        // by the base (1000, 500, 200, 100, 50) divides 1000 exactly.
        if (SettingsStore.getInstance().getGgaFrequency() != nFrequency) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("LOG,BESTNAVB,ONTIME,%dHZ", 1000 / nFrequency);
            // The expected reply echoes the full command text between the @GNSS prefix and OK.
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.title_setting);
            arrayCommand.add(commandItem);
        }
        return arrayCommand;
    }

    @Override
    public ArrayList<CommandItem> collectCommands(){
        // Base commands come first, so a GGA change precedes the receiver-specific settings in the
        // list.
        ArrayList<CommandItem> arrayCommand = super.collectCommands();

        CustomTextViewLayoutSelect layoutSelect_SolutionType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
        // initSelectViews always makes this selector visible, so these two commands and the stored
        // setting are produced on every call, whether or not the choice changed.
        if (layoutSelect_SolutionType.getVisibility() == View.VISIBLE) {

            SettingsStore.getInstance().setArithmeticType(layoutSelect_SolutionType.getSelectedId());
            SettingsStore.getInstance().saveConfig();

            CommandItem commandItem = new CommandItem();
            // The mapping follows the ids set in initSelectViews: 2 (balance) sends 4 4, 0 (rapid
            // fix) sends 1 1, and anything else, including 1 (extreme reliable), sends 3 1.
            if (SettingsStore.getInstance().getArithmeticType() == 2) {
                commandItem.command = "A3,OEM,CONFIG RTK RELIABILITY 4 4";
            } else if (SettingsStore.getInstance().getArithmeticType() == 0) {
                commandItem.command = "A3,OEM,CONFIG RTK RELIABILITY 1 1";
            } else {
                commandItem.command = "A3,OEM,CONFIG RTK RELIABILITY 3 1";
            }
            commandItem.responseHeader = "A3";
            commandItem.sendMode = 2;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
            arrayCommand.add(commandItem);

            // A second A3 command with no arguments follows the reliability setting; both commands
            // use A3 as their response header.
            CommandItem commandItem1 = new CommandItem();
            commandItem1.command = "A3,OEM,CONFIG";
            commandItem1.responseHeader = "A3";
            commandItem1.sendMode = 2;
            commandItem1.waitMode = -1;
            commandItem1.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
            arrayCommand.add(commandItem1);
        }

        CustomTextViewLayoutSelect editText_UsbChannel = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_UsbChannel);
        // This selector's visibility is raised only in onResponseReceived, after a
        // DEVICE.USB.CHANNEL reply. So the channel is sent only once the receiver has answered the
        // query, and it is sent even if unchanged.
        if (editText_UsbChannel.getVisibility() == View.VISIBLE) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,DEVICE.USB.CHANNEL,%d", editText_UsbChannel.getSelectedId());
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.title_setting);
            arrayCommand.add(commandItem);
        }

        CustomTextViewLayoutSelect editText_InsAccuracy = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_InsAccuracy);
        // The same holds for INS accuracy, which is queried only for TYPE_UNICORE; the id (1, 4 or
        // 7) is sent as the reliability level.
        if (editText_InsAccuracy.getVisibility() == View.VISIBLE) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,IMU.RELIABILITY,%d", editText_InsAccuracy.getSelectedId());
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.title_setting);
            arrayCommand.add(commandItem);
        }

        CustomTextViewLayoutSelect layoutSelect_TouchTime = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_TouchTime);
        // Touch time is queried on every receiver and, like the others, is sent only after a reply
        // has made it visible.
        if (layoutSelect_TouchTime.getVisibility() == View.VISIBLE) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,TOUCH_TIME,%d", layoutSelect_TouchTime.getSelectedId());
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.title_setting);
            arrayCommand.add(commandItem);
        }

        return arrayCommand;
    }

    @Override
    protected void initSelectViews(){
        super.initSelectViews();

        CustomTextViewLayoutSelect layoutSelect_SolutionType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
        // Ids 0 to 2 are the arithmetic-type values that collectCommands maps to reliability
        // commands.
        layoutSelect_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_rapid_fix), 0);
        layoutSelect_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_extreme_reliable), 1);
        layoutSelect_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_balance), 2);

        layoutSelect_SolutionType.selectById(SettingsStore.getInstance().getArithmeticType());
        layoutSelect_SolutionType.setVisibility(View.VISIBLE);


        CustomTextViewLayoutSelect editText_UsbChannel = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_UsbChannel);
        // Channel labels come from the history list through addLabel, so their ids are whatever
        // the selector assigns. Id 0 stays selected until a reply picks the receiver's channel.
        ArrayList<String> strlist = AppContext2.getInstance().getHistoryList();
        for (int i = 0; i < strlist.size(); ++i) {
            editText_UsbChannel.addLabel(strlist.get(i));
        }
        editText_UsbChannel.selectById(0);

        CustomTextViewLayoutSelect editText_InsAccuracy = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_InsAccuracy);
        editText_InsAccuracy.addLabelWithId(getString(R.string.string_power_low), 1);
        editText_InsAccuracy.addLabelWithId(getString(R.string.string_power_medium), 4);
        editText_InsAccuracy.addLabelWithId(getString(R.string.string_power_high), 7);
        // Medium (id 4) is the default until the receiver reports its value.
        editText_InsAccuracy.selectById(4);


        CustomTextViewLayoutSelect layoutSelect_TouchTime = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_TouchTime);
        // The close option uses id 20000. Medium (500) is selected by default and replaced by the
        // queried value.
        layoutSelect_TouchTime.addLabelWithId(getString(R.string.button_close), 20000);
        layoutSelect_TouchTime.addLabelWithId(getString(R.string.string_power_low), 900);
        layoutSelect_TouchTime.addLabelWithId(getString(R.string.string_power_medium), 500);
        layoutSelect_TouchTime.addLabelWithId(getString(R.string.string_power_high), 100);
        layoutSelect_TouchTime.selectById(500);
    }

    @Override
    protected void sendQueryCommands(){
        // For TYPE_UNICORE, IMU reliability is also queried, with both queries joined into one
        // CRLF-separated string. Other receivers get only the USB channel query.
        if (AppContext2.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
            DeviceConnectionManager.getInstance().sendString("GET,DEVICE.USB.CHANNEL\r\nGET,IMU.RELIABILITY\r\n");
        } else {
            DeviceConnectionManager.getInstance().sendString("GET,DEVICE.USB.CHANNEL\r\n");
        }
        DeviceConnectionManager.getInstance().sendString("GET,TOUCH_TIME\r\n");
    }

    @Override
    public void onResponseReceived(String response){
        // Replies can arrive before the view has been created, and then there is nothing to
        // update.
        if(null == rootView){
            return;
        }

        // replies look like "@GNSS,GET,<key>,OK,<value>"
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        delimitedRecord.split(response, ",");
        // Only successful GET replies are applied. For example, @GNSS,GET,TOUCH_TIME,OK,500
        // selects id 500 in the touch-time selector and shows it; SET acknowledgements and unknown
        // keys are ignored.
        if(delimitedRecord.getString(1).equals("GET") && delimitedRecord.getString(3).equals("OK")){
            String strLabel = delimitedRecord.getString(2);
            if(strLabel.equals("DEVICE.USB.CHANNEL")){
                CustomTextViewLayoutSelect edittext = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_UsbChannel);
                edittext.selectById(delimitedRecord.getInt(4));
                edittext.setVisibility(View.VISIBLE);
            }
            else if(strLabel.equals("IMU.RELIABILITY")){
                CustomTextViewLayoutSelect edittext = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_InsAccuracy);
                edittext.selectById(delimitedRecord.getInt(4));
                edittext.setVisibility(View.VISIBLE);
            } else if(strLabel.equals("TOUCH_TIME")){
                CustomTextViewLayoutSelect layoutSelect_TouchTime = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_TouchTime);
                layoutSelect_TouchTime.selectById(delimitedRecord.getInt(4));
                layoutSelect_TouchTime.setVisibility(View.VISIBLE);
            }
        }
    }
}
