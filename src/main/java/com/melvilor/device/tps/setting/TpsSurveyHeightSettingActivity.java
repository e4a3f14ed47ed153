/*
 * Lets the user pick a reflector type (prism, remote prism, sheet or reflectorless), a prism
 * constant from a selector whose ids pack two values, and a target height. It then either hands
 * these values back to a caller or sends them to the connected instrument and stores them.
 * initData builds the form either from the current TPS target config or from intent extras. The OK
 * button and taps on the recently used list both go through applyTargetSettings, which either
 * queues instrument commands or calls saveAndReturn directly. When commands are queued, the
 * waiting layout's success callback calls saveAndReturn, so the settings are stored only after the
 * queue is dismissed with success.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomDataDeleteTextView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.SokkiaTpsCommandParser;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.TpsAntennaConfig;

import java.util.ArrayList;

import app.survey.model.PrismType2;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;

/**
 * Activity that selects/configures the prism & target type and height for a TPS measurement and
 * pushes the settings to the connected total station. Also manages the list of recently used
 * target heights (stored in {@link UsedAntennaList}).
 */
public class TpsSurveyHeightSettingActivity extends CommonBaseActivity {

    /** Display strings for the recently-used target heights list. */
    private ArrayList<String> usedHeightItems = new ArrayList<>();
    /** When true the activity was launched with input extras and only returns the chosen values instead of applying them. */
    private boolean returnForResult = false;

    // -----------------------------------------------------------------------------------------------------------
    // Helpers

    /**
     * Opens the rover antenna-height setting screen so the user can adjust the current pole height
     * (result handled in {@link #onActivityResult}).
     */
    private void openAntennaSetting() {
        // Request code 1774 is matched in onActivityResult, which refreshes only the antenna
        // height text and ignores a null result.
        Intent intent = new Intent();
        intent.setClass(this, SettingRoverAntennaActivity.class);
        startActivityForResult(intent, 1774);
    }

    /**
     * Returns the chosen target mode + height to the caller (in "return for result" mode), otherwise
     * stores them as the current TPS target settings.
     */
    private void saveAndReturn()
    {
        // The type starts as reflectorless and each checked radio overrides it in turn, so the
        // last match wins. The radio listener in initData unchecks the other three whenever one is
        // checked, which normally leaves only one checked.
        ReflectorType type = ReflectorType.TYPE_TARGET_REFLECTORLESS;
        if (((RadioButton) findViewById(R.id.radio_button_prism)).isChecked()) {
            type = ReflectorType.TYPE_TARGET_PRISM;
        }
        if (((RadioButton) findViewById(R.id.radio_button_long_prism)).isChecked()) {
            type = ReflectorType.TYPE_TARGET_REMOTE_PRISM;
        }
        if (((RadioButton) findViewById(R.id.radio_button_sheet)).isChecked()) {
            type = ReflectorType.TYPE_TARGET_SHEET;
        }

        // The selected id packs two values: the bits above 16 give the prism distance in steps of
        // 0.0001, and the low 16 bits give the constant offset by 5000 in steps of 0.1. Example:
        // id (1000 << 16) | 4700 yields 1000 × 0.0001 = 0.1 and (4700 − 5000) × 0.1 = −30.0.
        int nPrismConstant = ((CustomTextViewLayoutSelect) findViewById(R.id.editText_PrismConstant))
                .getSelectedId();
        // The add height counts only when its row is shown, and the radio listener shows that row
        // only for prism types outside return mode. Otherwise it stays 0 and the height field
        // already holds the full target height.
        double addHeight = 0.0;
        if (getViewVisibility(R.id.linearLayout_Add) == View.VISIBLE) {
            addHeight = getProjectDoubleValue(R.id.editText_Add);
        }

        // In return mode nothing is stored. The caller gets the type code, the field height plus
        // the add height, and the two values unpacked from the selector id, under result code 998.
        if (returnForResult) {
            Intent intent = new Intent();
            intent.putExtra("TargetMode", type.getCode());
            intent.putExtra("TargetHeight", getProjectDoubleValue(R.id.editText_PrismHeight) + addHeight);
            intent.putExtra("PrismHL", (nPrismConstant >> 16) * 0.0001);
            intent.putExtra("PrismConstant", ((nPrismConstant & 0xFFFF) - 5000) * 0.1);
            setResult(998, intent);
        } else {
            // The new settings start as a copy of the current config, so fields not overridden
            // below keep their stored values.
            TargetSettings targetSettings = new TargetSettings();
            targetSettings.copyFrom(TpsAntennaConfig.getInstance());
            TpsAntennaConfig.getInstance().setPrismAddHeight(addHeight);

            targetSettings.type = type;
            targetSettings.setValue(getProjectDoubleValue(R.id.editText_PrismHeight) + addHeight);
            targetSettings.prismDistance = (nPrismConstant >> 16) * 0.0001;
            targetSettings.prismAngle = ((nPrismConstant & 0xFFFF) - 5000) * 0.1;

            // The entry joins the recently used list, and the file is rewritten only when
            // addAntenna returns true. usedHeightItems is not touched because the activity
            // finishes right after.
            if (UsedAntennaList.getInstance().addAntenna(targetSettings)) {
                UsedAntennaList.getInstance().saveToFile();
            }

            // 目标天线配置信息输出
            if (Math.abs(targetSettings.getPrismAngle() - TpsAntennaConfig.getInstance().getPrismAngle()) > 0.0001)
            {
                // Runs when the new prism constant differs from the stored one by more than
                // 0.0001, and appends a fixed-layout record carrying the constant in its last
                // field to the data log. Both checks must run before the config is overwritten
                // below, or they would compare the new values with themselves.
                String strCoordinate = StringUtils.format2("01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n", "SET600 V32-00", "017040", "SET600 V32-00", "017040", "", "", StringUtils.formatDefault(targetSettings.getPrismAngle()));
                DataLogger.getInstance().write(strCoordinate);
            }
            // A second record with the target height is logged when the reflector type changed or
            // the height moved by more than 0.0001.
            if (type != TpsAntennaConfig.getInstance().type || Math.abs(targetSettings.getValue() - TpsAntennaConfig.getInstance().getValue()) > 0.0001)
            {
                String strCoordinate = StringUtils.format2("03NM%-16s\r\n", StringUtils.formatDefault(targetSettings.getValue()));
                DataLogger.getInstance().write(strCoordinate);
            }

            // The stored config is replaced and saved only at this point, and result code 100 then
            // tells the caller it changed.
            TpsAntennaConfig.getInstance().copyFrom(targetSettings);
            TpsAntennaConfig.getInstance().save();

            setResult(100);
        }

        // The input view is hidden first because the overridden finish only hides a visible input
        // view and returns without closing the screen.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
    }

    /**
     * Sends the selected target mode and prism constant to the TPS via the command manager, or saves
     * the settings directly when no command is needed.
     */
    private void applyTargetSettings() {
        // Uses the same radio-to-type mapping as saveAndReturn, so any change to the radio set has
        // to be made in both places.
        ReflectorType type = ReflectorType.TYPE_TARGET_REFLECTORLESS;
        if (((RadioButton) findViewById(R.id.radio_button_prism)).isChecked()) {
            type = ReflectorType.TYPE_TARGET_PRISM;
        }
        if (((RadioButton) findViewById(R.id.radio_button_long_prism)).isChecked()) {
            type = ReflectorType.TYPE_TARGET_REMOTE_PRISM;
        }
        if (((RadioButton) findViewById(R.id.radio_button_sheet)).isChecked()) {
            type = ReflectorType.TYPE_TARGET_SHEET;
        }

        // 根据棱镜模式获取命令
        String strCommand = TpsCommandBase.getCurrent().getTargetTypeCommand(type);

        // Return mode, or a null result from getTargetTypeCommand, skips the instrument and saves
        // at once. Otherwise nothing is saved here; saving happens in the waiting layout's success
        // callback set up in initData.
        if (null != strCommand && !returnForResult) {
            // Azimuth mode is left while the commands run; the stop and dismiss callbacks of the
            // waiting layout both re-enter it.
            TpsSurveyController.getInstance().endAzimuthMode();

            // 清空发送队列
            if (null != TpsCommandBase.getCurrent().getEmptyCommand()) {
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getEmptyCommand());
            }

            // Pauses 250 ms between sending the clearing string and queuing the new commands.
            // Because this method runs from click handlers, the pause blocks the UI thread for
            // that time.
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 发送模式命令
            {
                // The target-type command is always first in the queue. The branches below append
                // constant commands only for the types they list, so for sheet or reflectorless
                // targets most branches leave this as the only item.
                ArrayList<CommandItem> commandList = new ArrayList<>();
                CommandItem command = new CommandItem();
                command.command = strCommand;
                command.responseHeader = "@TPOK;";
                command.sendMode = 3;
                command.waitMode = 9;
                command.description = AppUtils.getStringRes(R.string.command_function_set_prism);
                commandList.add(command);

                // 获取当前棱镜常数
                int nPrismConstant = ((CustomTextViewLayoutSelect) findViewById(R.id.editText_PrismConstant))
                        .getSelectedId();
                // Only the constant half of the packed id is used here; for example, low bits 4700
                // give (4700 − 5000) × 0.1 = −30.0.
                double prismValue = ((nPrismConstant & 0xFFFF) - 5000) * 0.1;

                // The first two command types checked cover prism and remote prism. They send the
                // constant with two decimals, so −30.0 becomes "%R1Q,2024,999:-30.00", followed by
                // a query whose reply is matched on "%R1P,0,2023:" rather than "@TPOK;".
                if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD
                        || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO) {
                    if ( type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        // R1/2024 = 格式:%.2f
                        {
                            CommandItem command3 = new CommandItem();
                            command3.command = "%R1Q,2024,999:" + StringUtils.format2("%.2f", prismValue);
                            command3.responseHeader = "@TPOK;";
                            command3.sendMode = 3;
                            command3.waitMode = 9;
                            command3.description = AppUtils.getStringRes(R.string.command_function_set_prism);
                            commandList.add(command3);
                        }
                        // R1/2023 = %R1Q,2023,2023:
                        {
                            CommandItem command3 = new CommandItem();
                            command3.command = "%R1Q,2023,2023:";
                            command3.responseHeader = "%R1P,0,2023:";
                            command3.sendMode = 3;
                            command3.waitMode = 9;
                            command3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                            commandList.add(command3);
                        }
                    }
                } else if( TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD)
                {
                    // This branch acts only for the plain prism type, not the remote prism. It
                    // scales the constant by 0.001 with four decimals, so −30.0 is sent as
                    // "%R1Q,2022:-0.0300".
                    if ( type == ReflectorType.TYPE_TARGET_PRISM ) {
                        // 2022 = %R1Q,2022:
                        {
                            CommandItem command3 = new CommandItem();
                            command3.command = "%R1Q,2022:" + StringUtils.format2("%.4f", prismValue * 0.001);
                            command3.responseHeader = "@TPOK;";
                            command3.sendMode = 3;
                            command3.waitMode = 9;
                            command3.description = AppUtils.getStringRes(R.string.command_function_set_prism);
                            commandList.add(command3);
                        }
                        // 2023 = %R1Q,2023:
                        {
                            CommandItem command3 = new CommandItem();
                            command3.command = "%R1Q,2023:";
                            command3.responseHeader = "%R1P,0,2023:";
                            command3.sendMode = 3;
                            command3.waitMode = 9;
                            command3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                            commandList.add(command3);
                        }
                    }
                } else if( TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_NEW) {

                    // Constant commands are added only when the parser reports supportsC;
                    // otherwise this command type queues just the target-type command.
                    if (TpsCommand.getInstance().supportsC()) {
                        if (type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                            {
                                CommandItem command3 = new CommandItem();
                                // The constant follows "/Dh " with two decimals, so −30.0 gives
                                // "/Dh -30.00", and a plain "Dh" command is queued after it.
                                command3.command = StringUtils.format2("/Dh %.2f", prismValue);
                                command3.responseHeader = "@TPOK;";
                                command3.sendMode = 3;
                                command3.waitMode = 9;
                                command3.description = AppUtils.getStringRes(R.string.command_function_set_prism);
                                commandList.add(command3);
                            }

                            {
                                CommandItem command3 = new CommandItem();
                                command3.command = "Dh";
                                command3.responseHeader = "@TPOK;";
                                command3.sendMode = 3;
                                command3.waitMode = 9;
                                command3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                                commandList.add(command3);
                            }
                        }
                    }
                } else if(TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_SOKKIA) {

                    if (type == ReflectorType.TYPE_TARGET_PRISM
                            || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        {
                            // keep the other /B parameters as last reported by the instrument
                            DelimitedRecord delimitedRecord = new DelimitedRecord();
                            // The comma-separated values last parsed from the instrument are
                            // reused, so only the fourth field, the constant with two decimals,
                            // changes. If the current parser is not that class, the record is
                            // never split and getInt decides what is sent for the other eleven
                            // fields.
                            if (TpsCommand.getInstance() instanceof SokkiaTpsCommandParser) {
                                delimitedRecord.split(((SokkiaTpsCommandParser) TpsCommand.getInstance()).lastParameters, ",");
                            }

                            CommandItem command3 = new CommandItem();
                            command3.command = StringUtils.format2("/B %d,%d,%d,%s,%d,%d,%d,%d,%d,%d,%d,%d",
                                    delimitedRecord.getInt(0),
                                    delimitedRecord.getInt(1),
                                    delimitedRecord.getInt(2),
                                    StringUtils.formatDecimals(prismValue, 2, true),
                                    delimitedRecord.getInt(4),
                                    delimitedRecord.getInt(5),
                                    delimitedRecord.getInt(6),
                                    delimitedRecord.getInt(7),
                                    delimitedRecord.getInt(8),
                                    delimitedRecord.getInt(9),
                                    delimitedRecord.getInt(10),
                                    delimitedRecord.getInt(11)
                                    );
                            command3.responseHeader = "@TPOK;";
                            command3.sendMode = 3;
                            command3.waitMode = 9;
                            command3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                            commandList.add(command3);
                        }

                        {
                            CommandItem command3 = new CommandItem();
                            command3.command = "B";
                            command3.responseHeader = "@TPOK;";
                            command3.sendMode = 3;
                            command3.waitMode = 9;
                            command3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                            commandList.add(command3);
                        }
                    }
                } else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_LEICA_GSI) {
                    // PUT/58...
                    // GET/I/WI58
                    if (type == ReflectorType.TYPE_TARGET_PRISM
                            || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                        {
                            // Sign and magnitude are formatted separately: the absolute value
                            // times 10 is truncated to an int and zero-padded to eight digits. So
                            // −17.5 becomes "PUT/58...-00000175_", and 3.04 becomes "+00000030"
                            // after truncation.
                            CommandItem command3 = new CommandItem();
                            command3.command = StringUtils.format2("PUT/58...%c%08d_", prismValue < 0 ? '-' : '+',
                                    (int) (Math.abs(prismValue) * 10));
                            command3.responseHeader = "@TPOK;";
                            command3.sendMode = 3;
                            command3.waitMode = 9;
                            command3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                            commandList.add(command3);
                        }

                        {
                            CommandItem command3 = new CommandItem();
                            command3.command = "GET/I/WI58";
                            command3.responseHeader = "@TPOK;";
                            command3.sendMode = 3;
                            command3.waitMode = 9;
                            command3.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
                            commandList.add(command3);
                        }
                    }
                } else if(TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM) {
                    //TS,SET,HEIGHT,target_height,additional_height
                    //TS,SET,CONSTANT,prism_constant

                    // 目标高
                    if(null == DeviceConnection.getCurrent())
                    {
                        // The height command is queued only when DeviceConnection.getCurrent() is
                        // null. It carries the prism height and the add height, each to four
                        // decimals, and reads the add field even when its row is hidden.
                        CommandItem command3 = new CommandItem();
                        command3.command = StringUtils.format2("TS,SET,HEIGHT,%.4f,%.4f", getProjectDoubleValue(R.id.editText_PrismHeight), getProjectDoubleValue(R.id.editText_Add));
                        command3.responseHeader = "@TPOK;";
                        command3.sendMode = 3;
                        command3.waitMode = 9;
                        command3.description = AppUtils.getStringRes(R.string.command_function_set_prism);
                        commandList.add(command3);
                    }


                    // 棱镜常数
                    if (type == ReflectorType.TYPE_TARGET_PRISM
                            || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {

                        CommandItem command3 = new CommandItem();
                        // Sent for both prism types whatever the connection state, so −30.0 goes
                        // out as "TS,SET,CONSTANT,-30.00".
                        command3.command = StringUtils.format2("TS,SET,CONSTANT,%.2f", prismValue);
                        command3.responseHeader = "@TPOK;";
                        command3.sendMode = 3;
                        command3.waitMode = 9;
                        command3.description = AppUtils.getStringRes(R.string.command_function_set_prism);
                        commandList.add(command3);
                    }
                }

                // replaceItems hands the list to the command manager and starting the waiting
                // layout runs it. The callbacks registered in initData decide whether
                // saveAndReturn follows.
                TpsCommandManager.getInstance().replaceItems(commandList);

                ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();


                // 记录棱镜模式和常数
                if(null != DeviceConnection.getCurrent()) {
                    // The connection records the type, and for prism types the constant,
                    // immediately, before any reply to the queued commands has arrived.
                    DeviceConnection.getCurrent().setTargetType(type);
                    if (type != ReflectorType.TYPE_TARGET_PRISM
                            && type != ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                    } else {
                        DeviceConnection.getCurrent().setConstant(prismValue);
                    }
                }
            }

        } else {
            saveAndReturn();
        }
    }

    /**
     * Removes the saved target height at the given list position.
     *
     * @param index position in the list
     */
    private void removeUsedHeight(int index)
    {
        // Both lists are trimmed at the same index because initData builds the display strings in
        // the same order as UsedAntennaList. The rebuild afterwards renumbers the remaining rows
        // from 0.
        usedHeightItems.remove(index);

        UsedAntennaList.getInstance().removeAntenna(index);
        UsedAntennaList.getInstance().saveToFile();

        refreshUsedList();
    }

    /**
     * Rebuilds the recently-used target heights list UI.
     */
    private void refreshUsedList() {
        // Each row is bound to its position j, which the handlers read back from the clicked
        // view's tag as an Integer. These positions are valid only until the next rebuild.
        CustomTextViewListLayout customTextViewList = findViewById(R.id.listLayout_UsedList);
        customTextViewList.clearItems();

        for (int j = 0; j < usedHeightItems.size(); j++) {
            CustomDataDeleteTextView customTextView = new CustomDataDeleteTextView(customTextViewList.getContext());
            customTextView.setText(usedHeightItems.get(j));
            customTextView.setItemClickListener(j, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUsedHeight(((Integer) v.getTag()).intValue());
                }
            });
            customTextView.setDeleteClickListener(j, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeUsedHeight(((Integer) v.getTag()).intValue());
                }
            });

            customTextViewList.addContentView(customTextView);
        }
    }

    /**
     * Loads a saved target height from the "used heights" list into the form and re-applies it.
     *
     * @param position list position of the saved target
     */
    private void loadUsedHeight(int position) {
        // Loading a row checks the radio that matches its type. A remote prism falls back to the
        // plain prism radio when the remote radio is not visible, which initData arranges when the
        // parser lacks supportsH.
        boolean bApply = true;

        TargetSettings targetSettings = UsedAntennaList.getInstance().getAntenna(position);
        if (targetSettings.type == ReflectorType.TYPE_TARGET_PRISM) {
            setCheckedState(R.id.radio_button_prism, Boolean.valueOf(bApply));
        } else if (targetSettings.type == ReflectorType.TYPE_TARGET_SHEET) {
            setCheckedState(R.id.radio_button_sheet, Boolean.valueOf(bApply));
        } else if (targetSettings.type == ReflectorType.TYPE_TARGET_REFLECTORLESS) {
            setCheckedState(R.id.radio_button_null, Boolean.valueOf(bApply));
        } else if (targetSettings.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
            RadioButton radio_button_long_prism = (RadioButton) findViewById(R.id.radio_button_long_prism);
            if (radio_button_long_prism.getVisibility() == View.VISIBLE) {
                radio_button_long_prism.setChecked(true);
            } else {
                setCheckedState(R.id.radio_button_prism, Boolean.valueOf(bApply));
            }
        }

        if (targetSettings.type == ReflectorType.TYPE_TARGET_PRISM
                || targetSettings.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
        {
            // If the saved packed value is not among the selector's ids, a custom entry labelled
            // with the saved constant is added so selectById can find it. The add field then
            // receives the saved prism distance.
            CustomTextViewLayoutSelect customPrismSelect = (CustomTextViewLayoutSelect) findViewById(R.id.editText_PrismConstant);
            boolean constantInList = false;
            for (int k = 0; k < customPrismSelect.size(); ++k) {
                if (customPrismSelect.getValueId(k) == targetSettings.packValue()) {
                    constantInList = true;
                    break;
                }
            }

            if (!constantInList) {
                customPrismSelect.addLabelWithSub(AppUtils.getStringRes(R.string.string_custom),
                        StringUtils.format2("%.1fmm", targetSettings.prismAngle),
                        targetSettings.packValue());
            }

            customPrismSelect.selectById(targetSettings.packValue());
            setProjectValue(R.id.editText_Add, targetSettings.prismDistance, 4);
        }

        // When the add row is visible the height field shows the stored total minus the add value,
        // for example 1.800 − 0.100 = 1.700; saveAndReturn adds the two back together.
        if (getViewVisibility(R.id.linearLayout_Add) == View.VISIBLE) {
            setDistanceValue(R.id.editText_PrismHeight, targetSettings.getValue() - getProjectDoubleValue(R.id.editText_Add));
        } else {
            setDistanceValue(R.id.editText_PrismHeight, targetSettings.getValue());
        }

        // Because the settings are applied here, tapping a row sends them to the instrument, or
        // saves and closes, without pressing OK.
        applyTargetSettings();
    }


    /**
     * Builds the whole form and runs again after every configuration change. Each run re-reads the
     * intent, so the mode and the loaded values are recomputed from the intent and the stored
     * config.
     */
    protected void initData() {
        boolean bApply = true;

        try {
            // The display strings are built only while the list is empty, so a rerun keeps the
            // existing ones. Any exception here returns before the rest of the form is set up.
            if (usedHeightItems.size() <= 0) {
                UnitType unitType = ProjectManager.getInstance().getUnitType();
                for (int i = 0; i < UsedAntennaList.getInstance().size(); i++) {
                    TargetSettings targetSetting = UsedAntennaList.getInstance().getAntenna(i);

                    // Each string is the type label, the total minus the prism distance, then
                    // "+distance" only when the distance exceeds 0.0001, then the unit symbol, and
                    // for prism types the constant in mm. For example, a total of 1.8 with
                    // distance 0.1 shows 1.7 followed by +0.1.
                    double valueAdd = targetSetting.getPrismDistance();
                    String strType = targetSetting.type.getLabel();
                    String strItem = strType
                            + ","
                            + StringUtils.formatDecimals(
                            unitType.convertFromMeters(targetSetting.getValue() - valueAdd), 4, true)
                            + ((valueAdd > 0.0001) ? ("+" + StringUtils.formatDecimals(
                            unitType.convertFromMeters(valueAdd), 4, true)) : "")
                            + unitType.getSymbol();

                    if (targetSetting.type == ReflectorType.TYPE_TARGET_PRISM
                            || targetSetting.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
                        strItem += "," + StringUtils.formatWithPrecision(targetSetting.getPrismAngle(), true) + "mm";

                    usedHeightItems.add(strItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        refreshUsedList();

        TargetSettings targetSettings = new TargetSettings();

        // A TargetMode extra of 0 or more switches to return mode. Without it the default −1 keeps
        // normal mode, which loads from the stored config.
        int nTargetMode = getIntent().getIntExtra("TargetMode", -1);
        if (nTargetMode < 0) {
            returnForResult = false;
            targetSettings.copyFrom(TpsAntennaConfig.getInstance());

            // The antenna setting row is shown and wired only when auto-reconnect is on; otherwise
            // it keeps the visibility set in the layout.
            if(DeviceConnectionManager.getInstance().isAutoReconnect())
            {
                setViewVisibility(R.id.linearLayout_AntennaSetting, View.VISIBLE);
                bindClickListener(R.id.linearLayout_Antenna, new View.OnClickListener() {
                    public void onClick(View v) {
                        openAntennaSetting();
                    }
                });
            }

            UnitType unitType = ProjectManager.getInstance().getUnitType();


            // With names shown, the text is the measure height, the unit and the antenna name in
            // brackets. Otherwise it is the measure height, "+" and the antenna height minus the
            // measure height, then the unit; measure 1.5 and antenna 1.56 give 1.5 followed by
            // about +0.06. onActivityResult repeats this expression.
            setViewText(R.id.textView_AntennaValue,
                    AppUtils.getAppConfig().isShowAntennaName()?StringUtils.format2("%s%s[%s]",
                            StringUtils.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getMeasureHeight()),
                                    true), unitType.getSymbol(),
                            AntennaConfig.getInstance().getAntennaType().getDisplayName()):StringUtils.format2("%s+%s%s",
                                    StringUtils.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getMeasureHeight()),
                                            true),
                                    StringUtils.formatDefault(unitType.convertFromMeters(
                                            AntennaConfig.getInstance().getAntennaHeight() - AntennaConfig.getInstance().getMeasureHeight())),
                                    unitType.getSymbol()));

        } else {
            // Return mode takes every value from the extras. The add row stays hidden in this
            // mode, so the height field holds the full target height.
            returnForResult = true;
            targetSettings.type = ReflectorType.fromCode(nTargetMode);
            targetSettings.setValue(getIntent().getDoubleExtra("TargetHeight", 0.0));
            // This reads the key "PrismHL" that saveAndReturn writes, falling back to the
            // lower-case "prismHL".
            targetSettings.prismDistance = getIntent().getDoubleExtra("PrismHL", getIntent().getDoubleExtra("prismHL", 0.0));
            targetSettings.prismAngle = getIntent().getDoubleExtra("PrismConstant", 0.0);
        }

        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            public void onClick(View v) {
                applyTargetSettings();
            }
        });

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom input view is bound to the height field only when it exists in the layout and
        // SettingsStore reports support.
        if (null != inputView && SettingsStore.getInstance().isSupported()) {
            bindInputView(R.id.editText_PrismHeight, inputView);
        }

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
        // Stopping the queue only restores azimuth mode. Dismissal restores it too and saves and
        // closes only on success, so a failed or stopped queue leaves the stored settings
        // unchanged.
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
            public void onStopped() {
                TpsSurveyController.getInstance().enterAzimuthMode();
            }

            public void onDismissed(boolean bSuccess) {
                TpsSurveyController.getInstance().enterAzimuthMode();

                if (bSuccess) {
                    saveAndReturn();
                }
            }
        });

        // All four target radios share this listener. Checking one unchecks the others, whose own
        // callbacks then run with isChecked false and only refresh the views. The height field is
        // refilled from the captured targetSettings' stored height for the chosen type, so
        // switching type replaces an edited height.
        CompoundButton.OnCheckedChangeListener oncheckchangelistener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RadioButton radio_button_prism = (RadioButton) findViewById(R.id.radio_button_prism);
                RadioButton radio_button_long_prism = (RadioButton) findViewById(R.id.radio_button_long_prism);
                RadioButton radio_button_target_sheet = (RadioButton) findViewById(R.id.radio_button_sheet);
                RadioButton radio_button_target_null = (RadioButton) findViewById(R.id.radio_button_null);

                if (isChecked)
                {
                    if (radio_button_prism.getId() != buttonView.getId())
                        radio_button_prism.setChecked(false);

                    if (radio_button_long_prism.getId() != buttonView.getId())
                        radio_button_long_prism.setChecked(false);

                    if (radio_button_target_sheet.getId() != buttonView.getId())
                        radio_button_target_sheet.setChecked(false);

                    if (radio_button_target_null.getId() != buttonView.getId())
                        radio_button_target_null.setChecked(false);
                }

                setViewVisibility(R.id.linearLayout_Add,
                        (radio_button_prism.isChecked() || radio_button_long_prism.isChecked()) && !returnForResult
                                ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_PrismConstant,
                        (radio_button_prism.isChecked() || radio_button_long_prism.isChecked()) ? View.VISIBLE
                                : View.GONE);

                setDistanceValue(R.id.editText_PrismHeight,
                        (radio_button_prism.isChecked() || radio_button_long_prism.isChecked())
                                ? targetSettings.prismHeight
                                : (radio_button_target_sheet.isChecked()
                                ? targetSettings.sheetValue
                                : targetSettings.reflectorlessValue));
            }
        };

        // The listeners are attached before the initial setChecked calls, so checking the stored
        // type runs the listener. That sets the row visibility and the height field, which the
        // code below depends on.
        RadioButton radio_button_prism = (RadioButton) findViewById(R.id.radio_button_prism);
        radio_button_prism.setOnCheckedChangeListener(oncheckchangelistener);
        if (targetSettings.type == ReflectorType.TYPE_TARGET_PRISM) {
            radio_button_prism.setChecked(true);
        }

        RadioButton radio_button_target_sheet = (RadioButton) findViewById(R.id.radio_button_sheet);
        radio_button_target_sheet.setOnCheckedChangeListener(oncheckchangelistener);
        if (targetSettings.type == ReflectorType.TYPE_TARGET_SHEET) {
            radio_button_target_sheet.setChecked(true);
        }

        RadioButton radio_button_target_null = (RadioButton) findViewById(R.id.radio_button_null);
        radio_button_target_null.setOnCheckedChangeListener(oncheckchangelistener);
        if (targetSettings.type == ReflectorType.TYPE_TARGET_REFLECTORLESS) {
            radio_button_target_null.setChecked(true);
        }

        RadioButton radio_button_long_prism = (RadioButton) findViewById(R.id.radio_button_long_prism);
        radio_button_long_prism.setOnCheckedChangeListener(oncheckchangelistener);
        // Without supportsH the remote prism radio is made invisible and is never checked here.
        if (TpsCommand.getInstance().supportsH())
        {
            if (targetSettings.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                radio_button_long_prism.setChecked(true);
            }
        } else {
            radio_button_long_prism.setVisibility(View.INVISIBLE);
        }

        // The selector is refilled from PrismList, using each prism's packed constants as the id
        // and its constant X as the label. If the target's packed value matches none of them, a
        // custom entry for it is appended so selectById has a match.
        CustomTextViewLayoutSelect customPrismSelect = (CustomTextViewLayoutSelect) findViewById(R.id.editText_PrismConstant);
        customPrismSelect.clear();
        {
            boolean constantInList = false;
            for (int k = 0; k < PrismList.getInstance().size(); ++k) {
                PrismType2 prism = PrismList.getInstance().getPrism(k);
                customPrismSelect.addLabelWithSub(prism.getDisplayName(),
                        StringUtils.format2("%.1fmm", prism.constantX),
                        prism.packConstants());

                if (targetSettings.packValue() == prism.packConstants()) {
                    constantInList = true;
                }
            }

            if (!constantInList) {
                customPrismSelect.addLabelWithSub(AppUtils.getStringRes(R.string.string_custom),
                        StringUtils.format2("%.1fmm", targetSettings.prismAngle),
                        targetSettings.packValue());
            }
        }
        customPrismSelect.selectById(targetSettings.packValue());
        // In return mode the height field gets the full value because the add row is hidden. In
        // normal mode the add field comes from the stored prism add height and is subtracted from
        // the total when its row is visible, so 2.0 with 0.25 shows 1.75.
        if (returnForResult) {
            setDistanceValue(R.id.editText_PrismHeight, targetSettings.getValue());
        } else {
            setProjectValue(R.id.editText_Add, returnForResult ? targetSettings.prismDistance :  TpsAntennaConfig.getInstance().getPrismAddHeight(), 4);
            if (getViewVisibility(R.id.linearLayout_Add) == View.VISIBLE) {
                setDistanceValue(R.id.editText_PrismHeight, targetSettings.getValue() - getProjectDoubleValue(R.id.editText_Add));
            } else {
                setDistanceValue(R.id.editText_PrismHeight, targetSettings.getValue());
            }

            // Only in normal mode does picking a prism copy its constant Y into the add field. A
            // custom entry matches no prism and leaves the field unchanged.
            customPrismSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
                @Override
                public void onSelected(View view, String strContext, int nID) {
                    for (int k = 0; k < PrismList.getInstance().size(); ++k) {
                        PrismType2 prism = PrismList.getInstance().getPrism(k);
                        if (prism.packConstants() == nID) {
                            setProjectValue(R.id.editText_Add, prism.constantY, 4);
                            break;
                        }
                    }
                }
            });
        }


        // Opens prism management with request 1406; onActivityResult then rebuilds this selector
        // and keeps the current selection.
        customPrismSelect.setOnSettingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TpsSurveyHeightSettingActivity.this, TpsPrismManageActivity.class);
                TpsSurveyHeightSettingActivity.this.startActivityForResult(intent, 1406);
            }
        });

        // The laser options appear only in normal mode and when the parser's parse step is above
        // 0. The step also limits how many level radios are shown, from 1 to 3.
        if (!returnForResult && TpsCommand.getInstance().getParseStep() > 0) {
            setViewVisibility(R.id.linearLayout_LaserParam, View.VISIBLE);

            // Each newly checked radio maps to a mode from 0 to 3, with off or any other id giving
            // 0. The mode is set on the parser, sent as the interval command, and saved to
            // SettingsStore only when it differs from the stored level.
            CompoundButton.OnCheckedChangeListener oncheck_level = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int mode = 0;
                        switch (buttonView.getId()) {
                            case R.id.radio_button_laser_level1:
                                mode = 1;
                                break;

                            case R.id.radio_button_laser_level2:
                                mode = 2;
                                break;

                            case R.id.radio_button_laser_level3:
                                mode = 3;
                                break;

                            default:
                                break;
                        }

                        TpsCommand.getInstance().setSampleCount(mode);

                        String strCommand = TpsCommandBase.getCurrent().getIntervalCommand(mode);

                        TpsDeviceManager.getInstance().sendString(strCommand);

                        if (mode != SettingsStore.getInstance().getTpsLaserLevel()) {
                            SettingsStore.getInstance().setTpsLaserLevel(mode);
                            SettingsStore.getInstance().saveConfig();
                        }
                    }
                }
            };

            RadioButton radio_button_laser_off = (RadioButton) findViewById(R.id.radio_button_laser_off);
            radio_button_laser_off.setOnCheckedChangeListener(oncheck_level);
            RadioButton radio_button_laser_level1 = (RadioButton) findViewById(R.id.radio_button_laser_level1);
            radio_button_laser_level1.setOnCheckedChangeListener(oncheck_level);

            // With a step of 1 only off and level 1 exist, so level 1 is relabelled as a plain on
            // switch.
            if (TpsCommand.getInstance().getParseStep() > 1) {
                RadioButton radio_button_laser_level2 = (RadioButton) findViewById(R.id.radio_button_laser_level2);
                radio_button_laser_level2.setVisibility(View.VISIBLE);
                radio_button_laser_level2.setOnCheckedChangeListener(oncheck_level);
            } else {
                radio_button_laser_level1.setText(getString(R.string.string_laser_on));
            }

            if (TpsCommand.getInstance().getParseStep() > 2) {
                RadioButton radio_button_laser_level3 = (RadioButton) findViewById(R.id.radio_button_laser_level3);
                radio_button_laser_level3.setOnCheckedChangeListener(oncheck_level);
                radio_button_laser_level3.setVisibility(View.VISIBLE);
            }

            // The current sample count is clamped to the step so that the checked radio is one
            // that is shown; a count of 3 with step 2 selects level 2. Counts of 0, or any other
            // value, select off.
            int sampleCount = TpsCommand.getInstance().getSampleCount();
            if (sampleCount > TpsCommand.getInstance().getParseStep()) {
                sampleCount = TpsCommand.getInstance().getParseStep();
            }

            // 根据当前点数调整界面
            switch (sampleCount) {
                case 1:
                    setCheckedState(R.id.radio_button_laser_level1, Boolean.valueOf(bApply));
                    break;

                case 2:
                    setCheckedState(R.id.radio_button_laser_level2, Boolean.valueOf(bApply));
                    break;

                case 3:
                    setCheckedState(R.id.radio_button_laser_level3, Boolean.valueOf(bApply));
                    break;

                default:
                    setCheckedState(R.id.radio_button_laser_off, Boolean.valueOf(bApply));
                    break;
            }
        }
    }


    @Override
    public void finish() {
        // A visible input view is closed instead of the screen, so the first back press or finish
        // call only dismisses it.
        View v = findViewById(R.id.inputViewCustom);
        if (null != v) {
            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
                return;
            }
        }

        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits of the request code are compared against the two codes this screen
        // starts.
        int request = requestCode & 0xFFFF;
        if (1774 == request) {
            // A null result from the antenna screen leaves the displayed text as it was.
            if (null == data) {
                return;
            }

            // 刷新天线高显示
            UnitType unitType = ProjectManager.getInstance().getUnitType();

            setViewText(R.id.textView_AntennaValue,
                    AppUtils.getAppConfig().isShowAntennaName()?StringUtils.format2("%s%s[%s]",
                            StringUtils.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getMeasureHeight()),
                                    true), unitType.getSymbol(),
                            AntennaConfig.getInstance().getAntennaType().getDisplayName()):StringUtils.format2("%s+%s%s",
                                    StringUtils.formatWithPrecision(unitType.convertFromMeters(AntennaConfig.getInstance().getMeasureHeight()),
                                            true),
                                    StringUtils.formatDefault(unitType.convertFromMeters(
                                            AntennaConfig.getInstance().getAntennaHeight() - AntennaConfig.getInstance().getMeasureHeight())),
                                    unitType.getSymbol()));


            return;

        } else if (1406 == request) {
            // 更新棱镜列表
            CustomTextViewLayoutSelect customPrismSelect = (CustomTextViewLayoutSelect) findViewById(R.id.editText_PrismConstant);
            // The current selection survives the rebuild. If the managed list no longer holds it,
            // a custom entry labelled from its low 16 bits (4700 gives −30.0) is appended so
            // selectById still finds it.
            int prismIDpre = customPrismSelect.getSelectedId();
            customPrismSelect.clear();

            boolean constantInList = false;
            for (int k = 0; k < PrismList.getInstance().size(); ++k) {
                PrismType2 prism = PrismList.getInstance().getPrism(k);
                customPrismSelect.addLabelWithSub(prism.getDisplayName(),
                        StringUtils.format2("%.1fmm", prism.constantX),
                        prism.packConstants());

                if (prismIDpre == prism.packConstants()) {
                    constantInList = true;
                }
            }

            if (!constantInList) {
                customPrismSelect.addLabelWithSub(AppUtils.getStringRes(R.string.string_custom),
                        StringUtils.format2("%.1fmm", ((prismIDpre & 0xFFFF) - 5000) * 0.1),
                        prismIDpre);
            }
            customPrismSelect.selectById(prismIDpre);

            customPrismSelect.invalidate();

            return;
        }

        // Request codes other than the two handled above are passed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 切换语言/横竖 响应事件
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-inflating the layout discards unsaved edits. initData then reloads the form from the
        // intent and stored config and reuses the existing usedHeightItems.
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_tps_survey_height_setting);
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run after setContentView because it looks up every view by id.
        setContentView(R.layout.activity_tps_survey_height_setting);
        initData();
    }
}
