/*
 * Turns the receiver's basic-info settings page into a list of device commands, and fills that
 * page's selectors from the connected receiver's state. initSelectViews reads AppContext2
 * deviceInfo and workState plus SettingsStore to build and preselect the controls, and it sets
 * tiltCalibrated. collectCommands later compares the controls with that same shared state. It adds
 * a CommandItem for each changed option, and a few always, most of them expecting an
 * "@GNSS,<command>,OK" reply. It then appends a GETALL refresh when anything was queued. The
 * command text depends on the model string, sensor type, continuous-RTK type and connection kind,
 * so initSelectViews must run before collectCommands.
 */
package com.melvilor.device.setting;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.AppContext2;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.config.ContinuousRtkType;

/**
 * Receiver-specific variant of the basic-info page; it supplies the command builders and the
 * layout that the parent class calls through its overrides.
 */
public class DeviceSettingBasicInfoFragment_Geo extends DeviceSettingBasicInfoFragment {

    /**
     * True only when initSelectViews found a TiltSurvey sensor with a non-empty stored tiltParams
     * string; collectCommands sends the two calibration-threshold commands only while this is set
     * and INS mode is chosen.
     */
    private boolean tiltCalibrated = false;

    /**
     * Returns an empty list when the stored GGA setting already equals ggaFreq, otherwise two
     * commands. The value is used as a period in milliseconds: 200 gives 1000 / 200 = 5, so
     * "log,gga,ontime,5hz", and the BESTPOSA interval is 200 / 1000.0 = 0.2. Integer division
     * truncates, so 300 yields "3hz".
     */
    @Override
    protected ArrayList<CommandItem> createGgaCommands(int ggaFreq) {
        ArrayList<CommandItem> commands = new ArrayList<>();
        if (SettingsStore.getInstance().getGgaFrequency() != ggaFreq) {
            //设置GGA输出
            CommandItem ggaRmcCommand = new CommandItem();
            ggaRmcCommand.command = StringUtils.format2("log,gga,ontime,%dhz", 1000 / ggaFreq);
            ggaRmcCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", ggaRmcCommand.command);
            ggaRmcCommand.sendMode = 3;
            ggaRmcCommand.waitMode = 5;
            ggaRmcCommand.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commands.add(ggaRmcCommand);

            CommandItem bestPosCommand = new CommandItem();
            // Only the GGA command sets sendMode and waitMode; this one keeps whatever CommandItem
            // starts with.
            bestPosCommand.command = StringUtils.format2("set,gps.sendCommand,\"LOG BESTPOSA ONTIME %s\"", StringUtils.formatDefault(ggaFreq / 1000.0));
            bestPosCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", bestPosCommand.command);
            bestPosCommand.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commands.add(bestPosCommand);
        }

        return commands;
    }

    //收集所有基本信息改变的配置
    @Override
    public ArrayList<CommandItem> collectCommands() {
        // Starts from the parent's commands, so the GETALL check at the end also fires when only
        // parent settings changed.
        ArrayList<CommandItem> commands = super.collectCommands();

        // This stays false for NOVATEL models and models containing "H" or "P". It becomes true for
        // every other model, which skips the solution-type switch below.
        boolean bNoSolutionMode = false;

        String model = AppContext2.getInstance().deviceInfo.model.toUpperCase();
        CustomTextViewLayoutSelect linearLayout_SolutionType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
        // "NOVATEL" is tested first and contains neither H nor P, so its branch wins for NovAtel
        // models. This is the same order initSelectViews uses to build the solution-type ids.
        if (model.contains("NOVATEL")) {
            //NOVATEL OEM板
            DeviceConnectionManager.getInstance().resetParseMode(linearLayout_SolutionType.getSelectedId());

        } else if (model.contains("H") || model.contains("P")) {

        } else {
            // Like initSelectViews, models without "NOVATEL", "H" or "P" have no solution type,
            // so no solution-type command is sent.
            bNoSolutionMode = true;
        }

        CustomTextViewLayoutSelect linearLayout_TiltSurvey = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_TiltSurvey);
        // The chosen sensor mode is saved locally before any survey-type check, so it is stored
        // even when no sensor command is sent.
        SettingsStore.getInstance().setCoordinateSensorMode(MeasureMode2.fromCode(linearLayout_TiltSurvey.getSelectedId()));

        // With no sensor, no command is built, whatever the selector holds.
        if (AppContext2.getInstance().getSurveyType() != TiltSensorType.None) {
            // 传感器类型
            MeasureMode2 nCoordinateSensorType = MeasureMode2.fromCode(linearLayout_TiltSurvey.getSelectedId());

            //电子气泡, 补偿
            CommandItem sensorMeasureCommand = new CommandItem();
            // Disabled sends frequency 0, INS sends the stored INS frequency, and any other mode,
            // bubble or tilt, sends 1.
            if (nCoordinateSensorType == MeasureMode2.MODE_SENSOR_NULL)// disable
            {
                sensorMeasureCommand.command = "SET,SENSOR.FREQUENCY,0";
            } else if (nCoordinateSensorType == MeasureMode2.MODE_SENSOR_INS) // ins mode
            {
                sensorMeasureCommand.command = StringUtils.format2("SET,SENSOR.FREQUENCY,%d", SettingsStore.getInstance().getInsFrequency());
            } else // bubble or tilt mode
            {
                sensorMeasureCommand.command = "SET,SENSOR.FREQUENCY,1";
            }
            sensorMeasureCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", sensorMeasureCommand.command);
            sensorMeasureCommand.sendMode = 3;
            sensorMeasureCommand.waitMode = 5;
            sensorMeasureCommand.description = AppUtils.getStringRes(R.string.command_function_sensor_setting);
            // Unlike most settings here, this is added on every collect when a sensor exists,
            // whether or not the mode changed.
            commands.add(sensorMeasureCommand);

            if (nCoordinateSensorType == MeasureMode2.MODE_SENSOR_INS && tiltCalibrated) {
                // 倾斜测量精度阈值
                CustomTextViewLayoutSelect informationLayout = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelectTiltParam);
                // Preset 0 is the loose set (99 for every limit, HRMS 0.05), preset 1 is the
                // strict set, and anything else is read from the five edit fields. Each preset
                // string matches exactly what initSelectViews tests to reselect that preset.
                if (informationLayout.getSelectedId() == 0) {
                    // deviceInfo is written here, before the command is sent, so the shared state
                    // shows the new thresholds even if the receiver later rejects them.
                    AppContext2.getInstance().deviceInfo.tiltParams = "99|99|99|99";
                    AppContext2.getInstance().deviceInfo.hrmsLimit = "0.05";
                } else if (informationLayout.getSelectedId() == 1) {
                    AppContext2.getInstance().deviceInfo.tiltParams = "1.5|3.0|0.03|0.05";
                    AppContext2.getInstance().deviceInfo.hrmsLimit = "0.03";
                } else {
                    // Custom values are formatted to three decimals: edits holding 1.5, 3, 0.03
                    // and 0.05 give "1.500|3.000|0.030|0.050", which initSelectViews parses back
                    // and matches to preset 1 only if HRMS is also 0.03.
                    AppContext2.getInstance().deviceInfo.tiltParams = StringUtils.format2("%.3f|%.3f|%.3f|%.3f", readEditValue(R.id.editText_GnssHDOP), readEditValue(R.id.editText_GnssVDOP),
                            readEditValueAlt(R.id.editText_GnssHRMS), readEditValueAlt(R.id.editText_GnssVRMS));
                    AppContext2.getInstance().deviceInfo.hrmsLimit = StringUtils.format2("%.3f", readEditValueAlt(R.id.editText_HRMS));
                }

                CommandItem tiltParamCommand = new CommandItem();
                tiltParamCommand.command = StringUtils.format2("SET,SENSOR.CALIBRATE.POS_THRESHOLD,%s", AppContext2.getInstance().deviceInfo.tiltParams);
                tiltParamCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", tiltParamCommand.command);
                tiltParamCommand.sendMode = 3;
                tiltParamCommand.waitMode = 5;
                tiltParamCommand.description = AppUtils.getStringRes(R.string.command_function_sensor_setting);
                commands.add(tiltParamCommand);

                CommandItem tiltHrmsCommand = new CommandItem();
                tiltHrmsCommand.command = StringUtils.format2("SET,SENSOR.CALIBRATE.HRMS_THRESHOLD,%s", AppContext2.getInstance().deviceInfo.hrmsLimit);
                tiltHrmsCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", tiltHrmsCommand.command);
                tiltHrmsCommand.sendMode = 3;
                tiltHrmsCommand.waitMode = 5;
                tiltHrmsCommand.description = AppUtils.getStringRes(R.string.command_function_sensor_setting);
                commands.add(tiltHrmsCommand);
            }
        }

        // The solution-type command is added on every collect for NovAtel and H/P models, not only
        // when the choice changed. Ids 0 to 2 come from the NovAtel labels and 3 to 5 from the H/P
        // labels built in initSelectViews.
        if (!bNoSolutionMode) {
            switch (linearLayout_SolutionType.getSelectedId()) {
                // Ids 0 and 1 both send NORMAL; the strict choice differs only through the
                // resetParseMode call made earlier.
                case 0:
                    //NOVATEL OEM板
                    CommandItem setSolutionTypeCommand = new CommandItem();
                    setSolutionTypeCommand.command = "SET,GPS.RTKQUALITYLEVEL,NORMAL";
                    setSolutionTypeCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", setSolutionTypeCommand.command);
                    setSolutionTypeCommand.sendMode = 3;
                    setSolutionTypeCommand.waitMode = 5;
                    setSolutionTypeCommand.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
                    commands.add(setSolutionTypeCommand);
                    break;
                case 1:
                    setSolutionTypeCommand = new CommandItem();
                    setSolutionTypeCommand.command = "SET,GPS.RTKQUALITYLEVEL,NORMAL";
                    setSolutionTypeCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", setSolutionTypeCommand.command);
                    setSolutionTypeCommand.sendMode = 3;
                    setSolutionTypeCommand.waitMode = 5;
                    setSolutionTypeCommand.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
                    commands.add(setSolutionTypeCommand);
                    break;
                case 2:
                    setSolutionTypeCommand = new CommandItem();
                    setSolutionTypeCommand.command = "SET,GPS.RTKQUALITYLEVEL,EXTRA_SAFE";
                    setSolutionTypeCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", setSolutionTypeCommand.command);
                    setSolutionTypeCommand.sendMode = 3;
                    setSolutionTypeCommand.waitMode = 5;
                    setSolutionTypeCommand.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
                    commands.add(setSolutionTypeCommand);
                    break;
                case 3:
                    //型号含H的板卡
                    setSolutionTypeCommand = new CommandItem();
                    setSolutionTypeCommand.command = "SET,GPS.RTKFIXMODE,NORMAL";
                    setSolutionTypeCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", setSolutionTypeCommand.command);
                    setSolutionTypeCommand.sendMode = 3;
                    setSolutionTypeCommand.waitMode = 5;
                    setSolutionTypeCommand.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
                    commands.add(setSolutionTypeCommand);
                    break;
                case 4:
                    setSolutionTypeCommand = new CommandItem();
                    setSolutionTypeCommand.command = "SET,GPS.RTKFIXMODE,SUREFIX";
                    setSolutionTypeCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", setSolutionTypeCommand.command);
                    setSolutionTypeCommand.sendMode = 3;
                    setSolutionTypeCommand.waitMode = 5;
                    setSolutionTypeCommand.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
                    commands.add(setSolutionTypeCommand);
                    break;
                case 5:
                    setSolutionTypeCommand = new CommandItem();
                    setSolutionTypeCommand.command = "SET,GPS.RTKFIXMODE,SURVEY";
                    setSolutionTypeCommand.responseHeader = StringUtils.format2("@GNSS,%s,OK", setSolutionTypeCommand.command);
                    setSolutionTypeCommand.sendMode = 3;
                    setSolutionTypeCommand.waitMode = 5;
                    setSolutionTypeCommand.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
                    commands.add(setSolutionTypeCommand);
                    break;

                // Any other id, such as one from a selector with no matching label, adds nothing.
                default:
                    break;
            }
        }

        // 长续航开关
        CustomCheckButton customCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_aRtk);
        // Acts only when the switch is shown, which initSelectViews does for rovers with a
        // continuous-RTK type, and when its state differs from isPowerOn, the value it was
        // initialised from.
        if (customCheckButton.getVisibility() == View.VISIBLE && customCheckButton.isChecked() != AppContext2.getInstance().isPowerOn()) {
            if (AppContext2.getInstance().getRtkType() == ContinuousRtkType.TYPE_CONT_RTK_ARTK) {
                // Serial links use the generic DEVICE.CONT_RTK key; other links use the
                // aRTK-specific GPS.ARTK key with ENABLE/DISABLE rather than YES/NO.
                if (AppContext2.getInstance().isSerialConnection()) {
                    CommandItem boolItem = new CommandItem();
                    boolItem.command = StringUtils.format2("SET,DEVICE.CONT_RTK.ENABLE,%s", customCheckButton.isChecked() ? "YES" : "NO");
                    boolItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", boolItem.command);
                    boolItem.sendMode = 3;
                    boolItem.waitMode = 5;
                    boolItem.description = AppUtils.getStringRes(R.string.command_function_set_fxed_life);
                    commands.add(boolItem);
                } else {
                    CommandItem boolItem = new CommandItem();
                    boolItem.command = StringUtils.format2("SET,GPS.ARTK,%s", customCheckButton.isChecked() ? "ENABLE" : "DISABLE");
                    boolItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", boolItem.command);
                    boolItem.sendMode = 3;
                    boolItem.waitMode = 5;
                    boolItem.description = AppUtils.getStringRes(R.string.command_function_set_fxed_life);
                    commands.add(boolItem);
                }

                // The L-band log is requested only when switching on; switching off does not stop
                // it.
                if (customCheckButton.isChecked()) {
                    // 增加LBAND输出
                    CommandItem lbandItem = new CommandItem();
                    lbandItem.command = "LOG,GELBD,ONTIME,1S";
                    lbandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", lbandItem.command);
                    lbandItem.sendMode = 3;
                    lbandItem.waitMode = 5;
                    lbandItem.description = AppUtils.getStringRes(R.string.command_function_set_lband_output);
                    commands.add(lbandItem);
                }

            } else if (AppContext2.getInstance().getRtkType() == ContinuousRtkType.TYPE_CONT_RTK_XFILL) {
                CommandItem boolItem = new CommandItem();

                if (AppContext2.getInstance().isSerialConnection()) {
                    boolItem.command = StringUtils.format2("SET,DEVICE.CONT_RTK.ENABLE,%s", customCheckButton.isChecked() ? "YES" : "NO");
                } else {
                    boolItem.command = StringUtils.format2("SET,XTRA.ENABLE,%s", customCheckButton.isChecked() ? "YES" : "NO");
                }
                boolItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", boolItem.command);
                boolItem.sendMode = 3;
                boolItem.waitMode = 5;
                boolItem.description = AppUtils.getStringRes(R.string.command_function_set_fxed_life);
                // 屏蔽aRTK字符
                if (boolItem.description.contains("aRTK")) {
                    boolItem.description = boolItem.description.replace("aRTK", "XTRa");
                }
                commands.add(boolItem);
            }
        }

        // base基站报警
        if (AppContext2.getInstance().deviceInfo.baseAlertSupported && readCheckBox(R.id.checkBox_base_alert) != AppContext2.getInstance().deviceInfo.baseAlertEnabled) {
            CommandItem boolItem = new CommandItem();
            boolItem.command = StringUtils.format2("SET,DEVICE.ENABLE_BASE_POSTURE_ALERT,%s", readCheckBox(R.id.checkBox_base_alert) ? "YES" : "NO");
            boolItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", boolItem.command);
            boolItem.sendMode = 3;
            boolItem.waitMode = 5;
            boolItem.description = AppUtils.getStringRes(R.string.command_function_set_base_param);
            commands.add(boolItem);
        }

        // 网络
        if (AppContext2.getInstance().isNmeaEnabled()) {
            if (AppContext2.getInstance().deviceInfo.networkEnabled != readCheckBox(R.id.checkBox_Network)) {
                CommandItem boolItem = new CommandItem();
                boolItem.command = StringUtils.format2("SET,DEVICE.NETWORK,%s", readCheckBox(R.id.checkBox_Network) ? "YES" : "NO");
                boolItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", boolItem.command);
                boolItem.sendMode = 3;
                boolItem.waitMode = 5;
                boolItem.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
                commands.add(boolItem);
            }

            // 网络共享
            if (AppContext2.getInstance().deviceInfo.shareNetEnabled != readCheckBox(R.id.checkBox_ShareNet)) {
                CommandItem boolItem = new CommandItem();
                boolItem.command = StringUtils.format2("SET,NETWORK.SHARE_NET,%s", readCheckBox(R.id.checkBox_ShareNet) ? "YES" : "NO");
                boolItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", boolItem.command);
                boolItem.sendMode = 3;
                boolItem.waitMode = 5;
                boolItem.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
                commands.add(boolItem);
            }
        }

        // The refresh is appended last and only when some command was queued, so an unchanged page
        // yields an empty list. Its header is fixed text rather than the echoed command, and it
        // uses its own send and wait modes.
        if (commands.size() > 0) {
            CommandItem refreshSetting = new CommandItem();
            refreshSetting.command = "GETALL";
            // format2 is given no arguments here, so the header is the literal text.
            refreshSetting.responseHeader = StringUtils.format2("@GNSS,GET,BLUETOOTH.MODEL");
            refreshSetting.sendMode = 5;
            refreshSetting.waitMode = -1;
            refreshSetting.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commands.add(refreshSetting);
        }

        return commands;
    }


    /**
     * Always returns exactly one command with the checkbox state; there is no comparison with the
     * current device value.
     */
    @Override
    protected ArrayList<CommandItem> createTtsCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem command = new CommandItem();
        command.command = StringUtils.format2("SET,DEVICE.ENABLE_TTS,%s", readCheckBox(R.id.checkBox_tts) ? "YES" : "NO");
        command.responseHeader = StringUtils.format2("@GNSS,%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = 5;
        command.description = AppUtils.getStringRes(R.string.command_function_set_tts);
        commands.add(command);

        return commands;
    }

    /**
     * Like the TTS builder, this always produces one command whatever the receiver's current WiFi
     * state.
     */
    @Override
    protected ArrayList<CommandItem> createWifiCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        CommandItem command = new CommandItem();
        command.command = StringUtils.format2("SET,DEVICE.ENABLE_WIFI,%s", readCheckBox(R.id.checkBox_wifi) ? "YES" : "NO");
        command.responseHeader = StringUtils.format2("@GNSS,%s,OK", command.command);
        command.sendMode = 3;
        command.waitMode = 5;
        command.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
        commands.add(command);

        return commands;
    }

    @Override
    protected void initSelectViews() {
        // The parent runs first so that rootView and the shared controls exist before this class
        // adds labels and listeners.
        super.initSelectViews();
        // Computed before any control is touched; it stays false for every sensor type other than
        // TiltSurvey, even when thresholds are stored.
        tiltCalibrated = (AppContext2.getInstance().getSurveyType() == TiltSensorType.TiltSurvey &&
                !AppContext2.getInstance().deviceInfo.tiltParams.isEmpty());

        CustomTextViewLayoutSelect linearLayout_TiltSurvey = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_TiltSurvey);
        // For TiltSurvey the tilt-correction label maps to the INS code, while Incline maps it to
        // the TILT code. This drives which frequency collectCommands sends.
        if (AppContext2.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_disable), MeasureMode2.MODE_SENSOR_NULL.getCode());
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_tilt_correction), MeasureMode2.MODE_SENSOR_INS.getCode());
        } else if (AppContext2.getInstance().getSurveyType() == TiltSensorType.Incline) {
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_disable), MeasureMode2.MODE_SENSOR_NULL.getCode());
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_e_bubble), MeasureMode2.MODE_SENSOR_BUBBLE.getCode());
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_tilt_correction), MeasureMode2.MODE_SENSOR_TILT.getCode());
        } else if (AppContext2.getInstance().getSurveyType() == TiltSensorType.E_Bubble) {
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_disable), MeasureMode2.MODE_SENSOR_NULL.getCode());
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_e_bubble), MeasureMode2.MODE_SENSOR_BUBBLE.getCode());
        } else {
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_disable), MeasureMode2.MODE_SENSOR_NULL.getCode());
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_e_bubble), MeasureMode2.MODE_SENSOR_BUBBLE.getCode());
            linearLayout_TiltSurvey.addLabelWithId(AppUtils.getStringRes(R.string.string_tilt_correction), MeasureMode2.MODE_SENSOR_TILT.getCode());

            linearLayout_TiltSurvey.setVisibility(View.GONE);
        }

        // Any change of sensor mode hides the tilt settings panel.
        linearLayout_TiltSurvey.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String message, int nId) {
                setViewVisibility(R.id.tiltSurveySetting, View.GONE);
            }
        });

        CustomTextViewLayoutSelectEdit customLayoutEdit2 = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_GnssHDOP);
        // All five threshold editors get the same twelve quick-pick values.
        customLayoutEdit2.addLabelArray(new String[]{"0.02", "0.03", "0.05", "0.1", "0.2", "0.3", "0.5", "1", "1.5", "2", "3", "5"});
        customLayoutEdit2.setTitle(StringUtils.format2("%s(HDOP)", AppUtils.getStringRes(R.string.string_tilt_survey_precision_gnss_limit)));

        customLayoutEdit2 = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_GnssVDOP);
        customLayoutEdit2.setTitle(StringUtils.format2("%s(VDOP)", AppUtils.getStringRes(R.string.string_tilt_survey_precision_gnss_limit)));
        customLayoutEdit2.addLabelArray(new String[]{"0.02", "0.03", "0.05", "0.1", "0.2", "0.3", "0.5", "1", "1.5", "2", "3", "5"});

        customLayoutEdit2 = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_GnssHRMS);
        customLayoutEdit2.setTitle(StringUtils.format2("%s(HRMS)", AppUtils.getStringRes(R.string.string_tilt_survey_precision_gnss_limit)));
        customLayoutEdit2.addLabelArray(new String[]{"0.02", "0.03", "0.05", "0.1", "0.2", "0.3", "0.5", "1", "1.5", "2", "3", "5"});

        customLayoutEdit2 = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_GnssVRMS);
        customLayoutEdit2.setTitle(StringUtils.format2("%s(VRMS)", AppUtils.getStringRes(R.string.string_tilt_survey_precision_gnss_limit)));
        customLayoutEdit2.addLabelArray(new String[]{"0.02", "0.03", "0.05", "0.1", "0.2", "0.3", "0.5", "1", "1.5", "2", "3", "5"});

        customLayoutEdit2 = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_HRMS);
        customLayoutEdit2.setTitle(StringUtils.format2("%s(m)", AppUtils.getStringRes(R.string.string_tilt_survey_precision_limit)));
        customLayoutEdit2.addLabelArray(new String[]{"0.02", "0.03", "0.05", "0.1", "0.2", "0.3", "0.5", "1", "1.5", "2", "3", "5"});


        CustomTextViewLayoutSelect linearLayout_TiltParam = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelectTiltParam);
        // The labels are added in the order Normal, Strict, Custom; the listener and the preset
        // matching below assume these get ids 0, 1 and 2.
        linearLayout_TiltParam.addLabel(AppUtils.getStringRes(R.string.string_solution_type_normal));
        linearLayout_TiltParam.addLabel(AppUtils.getStringRes(R.string.string_solution_type_strict));
        linearLayout_TiltParam.addLabel(AppUtils.getStringRes(R.string.label_shortcut_custom));
        linearLayout_TiltParam.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String message, int nId) {
                // Only the Custom choice, id 2, shows the five editable limits that
                // collectCommands reads in its custom branch.
                setViewVisibility(R.id.editText_GnssHDOP, (nId == 2) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_GnssVDOP, (nId == 2) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_GnssHRMS, (nId == 2) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_GnssVRMS, (nId == 2) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_HRMS, (nId == 2) ? View.VISIBLE : View.GONE);
            }
        });

        DelimitedRecord dataList = new DelimitedRecord();
        // Splits the stored "HDOP|VDOP|HRMS|VRMS" string on an escaped pipe, since a bare pipe
        // would be taken as regex alternation.
        dataList.split(AppContext2.getInstance().deviceInfo.tiltParams, "\\|");
        // HDOP and VDOP go through the fixed-format setter with a precision argument of 4, while
        // the RMS fields use the plain setter.
        setEditValueFixed(R.id.editText_GnssHDOP, dataList.getDouble(0), 4);
        setEditValueFixed(R.id.editText_GnssVDOP, dataList.getDouble(1), 4);
        setEditValue(R.id.editText_GnssHRMS, dataList.getDouble(2));
        setEditValue(R.id.editText_GnssVRMS, dataList.getDouble(3));
        setEditValue(R.id.editText_HRMS, GeoMath.parseDouble(AppContext2.getInstance().deviceInfo.hrmsLimit));
        // The values are read back from the views rather than the parsed record, and each is
        // compared with a 0.0001 tolerance. Stored "99|99|99|99" with HRMS 0.05 selects preset 0,
        // "1.5|3.0|0.03|0.05" with 0.03 selects preset 1, and anything else selects Custom.
        if (Math.abs(readEditValue(R.id.editText_GnssHDOP) - 99.0) < 0.0001 &&
                Math.abs(readEditValue(R.id.editText_GnssVDOP) - 99.0) < 0.0001 &&
                Math.abs(readEditValueAlt(R.id.editText_GnssHRMS) - 99.0) < 0.0001 &&
                Math.abs(readEditValueAlt(R.id.editText_GnssVRMS) - 99.0) < 0.0001 &&
                Math.abs(readEditValueAlt(R.id.editText_HRMS) - 0.05) < 0.0001) {
            linearLayout_TiltParam.selectById(0);
        } else if (Math.abs(readEditValue(R.id.editText_GnssHDOP) - 1.5) < 0.0001 &&
                Math.abs(readEditValue(R.id.editText_GnssVDOP) - 3.0) < 0.0001 &&
                Math.abs(readEditValueAlt(R.id.editText_GnssHRMS) - 0.03) < 0.0001 &&
                Math.abs(readEditValueAlt(R.id.editText_GnssVRMS) - 0.05) < 0.0001 &&
                Math.abs(readEditValueAlt(R.id.editText_HRMS) - 0.03) < 0.0001) {
            linearLayout_TiltParam.selectById(1);
        } else {
            linearLayout_TiltParam.selectById(2);
        }


        //传感器模式
        linearLayout_TiltSurvey.selectById(SettingsStore.getInstance().getValidCoordinateSensorMode().getCode());

        // The comparison uses the type codes, so ARTK and every type whose code is at least as
        // high show the switch; in all other cases it stays as laid out.
        if (AppContext2.getInstance().workState.workMode == WorkMode2.Rover
                && AppContext2.getInstance().getRtkType().getCode() >= ContinuousRtkType.TYPE_CONT_RTK_ARTK.getCode()) {
            // 长续航模式
            CustomCheckButton customCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_aRtk);
            // Checked from isPowerOn, the same value collectCommands compares against, so an
            // untouched switch produces no command.
            customCheckButton.setChecked(AppContext2.getInstance().isPowerOn());
            customCheckButton.setVisibility(View.VISIBLE);
            if (AppContext2.getInstance().getRtkType() == ContinuousRtkType.TYPE_CONT_RTK_XFILL) {
                String string = customCheckButton.getText().toString();
                if (string.contains("aRTK")) {
                    customCheckButton.setText(string.replace("aRTK", "xFill"));
                }
            }
        }

        // 基站报警
        setCheckBoxChecked(R.id.checkBox_base_alert, AppContext2.getInstance().deviceInfo.baseAlertEnabled);
        if (AppContext2.getInstance().deviceInfo.baseAlertSupported) {
            setViewVisibility(R.id.checkBox_base_alert, View.VISIBLE);
        }


        // 求解类型
        boolean bNoSolutionMode = true;
        CustomTextViewLayoutSelect linearLayout_SolutionType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
        String model = AppContext2.getInstance().deviceInfo.model.toUpperCase();
        if (model.contains("NOVATEL")) {
            //NOVATEL OEM板
            bNoSolutionMode = false;

            linearLayout_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_normal), 0);
            linearLayout_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_strict), 1);

            // The default NovAtel selection comes from the connection manager's setting flags and
            // is overridden to 2 only when the EXTRA_SAFE label exists and the work state reports
            // that fix mode.
            int nMode = DeviceConnectionManager.getInstance().getSettingFlags();
            String fixMode = AppContext2.getInstance().workState.fixMode;
            // An empty fixMode means the EXTRA_SAFE choice, id 2, is not offered at all.
            if (fixMode.length() > 0) {
                linearLayout_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_extra_safe), 2);
                if (fixMode.equals("EXTRA_SAFE")) {
                    nMode = 2;
                }
            }
            linearLayout_SolutionType.selectById(nMode);

        } else if (model.contains("H") || model.contains("P")) {
            //型号含H或P的板卡
            bNoSolutionMode = false;

            // The labels are added in the order normal, survey, strict, but their ids are 3, 5 and
            // 4, which match the RTKFIXMODE cases in collectCommands.
            linearLayout_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_normal), 3);
            linearLayout_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_survey), 5);
            linearLayout_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_strict), 4);

            String fixMode = AppContext2.getInstance().workState.fixMode;
            // Defaults to normal (3); the fix-mode text is matched case-insensitively, so
            // "surefix" selects 4 and "survey" selects 5.
            int nSelectedId = 3;
            if (fixMode.equalsIgnoreCase("SureFix")) {
                nSelectedId = 4;
            } else if (fixMode.equalsIgnoreCase("SURVEY")) {
                nSelectedId = 5;
            }
            linearLayout_SolutionType.selectById(nSelectedId);
        }

        linearLayout_SolutionType.setVisibility(bNoSolutionMode ? View.GONE : View.VISIBLE);

        //网络以及网络共享
        setCheckBoxChecked(R.id.checkBox_Network, AppContext2.getInstance().deviceInfo.networkEnabled);
        setCheckBoxChecked(R.id.checkBox_ShareNet, AppContext2.getInstance().deviceInfo.shareNetEnabled);

        if (AppContext2.getInstance().isNmeaEnabled()) {
            setViewVisibility(R.id.checkBox_Network, View.VISIBLE);
            setViewVisibility(R.id.checkBox_ShareNet, View.VISIBLE);
        }
    }

    @Override
    public boolean shouldSkipSync() {

        // Before the view exists there is nothing to inspect, so syncing is not skipped.
        if (rootView==null){
            return false;
        }
        CustomTextViewLayoutSelect linearLayout_TiltSurvey = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_TiltSurvey);
        // Skipping is decided only by whether the sensor-mode selector holds id 3.
        return (linearLayout_TiltSurvey.getSelectedId() == 3);
    }

    @Override
    public void onCommandFinished() {

        // A callback arriving before the view exists, or after it is gone, is ignored.
        if (rootView==null){
            return ;
        }

        CustomTextViewLayoutSelect linearLayout_TiltSurvey = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_TiltSurvey);
        // After commands complete, the sensor-mode selector's default index is reset to the first
        // entry.
        linearLayout_TiltSurvey.setDefaultIndex(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_device_setting_basic_info_geo;
    }
}
