/*
 * Builds request strings of the form %R1Q,code,code:parameters, each ending in CR-LF, by
 * formatting method arguments after a fixed request head. Several builders first map their
 * argument to a small integer: the count, target type, read flag, marking and survey mode.
 * getStartCommands lists seven setup requests, each paired with the %R1P reply header expected
 * back. getTitle returns the parent's title only when the I/O type is an internal pad.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.TpsOrientationSetup;
import app.cad.element.PointEntity;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class TpsFoifPadCommand extends TpsCommandBase {
    @Override
    public String getPrefix() {
        return "%R1Q,112,0:0\r\n";
    }

    @Override
    public String getTitle() {
        // For an internal-pad connection the parent's title is used. Any other I/O type gets the
        // fixed request below.
        if (TpsDeviceManager.getInstance().getIoType().isInternalPad()) {
            return super.getTitle();
        }

        return "%R1Q,50005,50005:\r\n";
    }

    @Override
    public String getStartCommand() {
        // This returns null. The start requests come only from getStartCommands.
        return null;
    }

    @Override
    public String getAzimuthCommand(double fHzAngle) {
        // Degrees are converted to radians with six decimals. For example, 90 degrees is sent as
        // 1.570796.
        return "%R1Q,2113,999:" + TextFormat.format2("%.6f\r\n", fHzAngle * StrictMath.PI / 180.0);
    }

    @Override
    public String getStationCommand(PointEntity station) {
        // The instrument height comes from the shared orientation setup's antennaHeight, not from
        // the station point.
        OrientationData tpsSetting = TpsOrientationSetup.getInstance();

        // Sends y before x, then z and the instrument height, each to four decimals.
        return "%R1Q,2010,999:" + TextFormat.format2("%.4f,%.4f,%.4f,%.4f\r\n", station.y, station.x, station.z,
                tpsSetting.antennaHeight);
    }

    @Override
    public String getModeSetupCommand(SurveyMode mode) {
        return null;
    }

    @Override
    public String getStopAngleCommand() {
        return null;
    }

    @Override
    public String getStopDistanceCommand() {
        return "%R1Q,2008,0:0,0\r\n";
    }

    @Override
    public String getCountCommand(int count) {
        // A count of 1 sends 2, a count of 2 sends 1, and any other count, 0 included, sends 0.
        int parseMode = 2;
        if (count == 2) {
            parseMode = 1;
        } else if (count != 1) {
            parseMode = 0;
        }

        return "%R1Q,2006,0:" + TextFormat.format2("%d\r\n", parseMode);
    }

    @Override
    public String getIntervalCommand(int delayTime) {
        // delayTime is inserted as given, with no range check.
        return "%R1Q,1004,0:" + TextFormat.format2("%d\r\n", delayTime);
    }

    @Override
    public String getFlagCommand(int useCode) {
        return "%R1Q,50009,0:" + TextFormat.format2("%d\r\n", useCode);
    }

    @Override
    public String getTargetTypeCommand(ReflectorType targetType) {
        // The type's own code is used, except that reflectorless is forced to 1 and sheet to 2.
        int targetIndex = targetType.getCode();

        if (ReflectorType.TYPE_TARGET_REFLECTORLESS == targetType) {
            targetIndex = 1;
        } else if (ReflectorType.TYPE_TARGET_SHEET== targetType) {
            targetIndex = 2;
        }

        return "%R1Q,50011,999:" + TextFormat.format2("%d\r\n", targetIndex);
    }

    @Override
    public String getReadCommand(boolean bRead) {
        // true sends 2 and false sends 0.
        return "%R1Q,1059,0:" + TextFormat.format2("%d\r\n", bRead ? 2 : 0);
    }

    @Override
    public String getAngleCommand() {
        return "%R1Q,50042,50042:1\r\n";
    }

    @Override
    public String getDistanceCommand() {
        return "%R1Q,17017,17017:2\r\n";
    }

    @Override
    public String getExtraCommand(int marking) {
        // A fixed 0 parameter comes first, then 1 for any positive marking or 0 otherwise.
        return "%R1Q,50095,0:0," + TextFormat.format2("%d\r\n", (marking > 0) ? 1 : 0);
    }

    @Override
    public String getModeCommand(SurveyMode mode) {
        // lastMode starts as MODE_SURVEY_NULL, so a request for that same mode returns null.
        if (lastMode == mode) {
            return null;
        }

        if ((lastMode == SurveyMode.MODE_SURVEY_DISTANCE_PRECISION
                && mode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
                || (lastMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2
                && mode == SurveyMode.MODE_SURVEY_DISTANCE_PRECISION)) {
            // no command needed between precision and average V2 modes
            return null;
        }

        // Tracking, average and sketchy each have their own parameter. Precision, average V2 and
        // every other mode fall to the default 2.
        switch (mode) {
            case MODE_SURVEY_DISTANCE_TRACKING: {
                return "%R1Q,2020,2020:6\r\n";
            }
            case MODE_SURVEY_DISTANCE_AVERAGE: {
                return "%R1Q,2020,2020:10\r\n";
            }
            case MODE_SURVEY_DISTANCE_SKETCHY: {
                return "%R1Q,2020,2020:1\r\n";
            }
            default: {
                return "%R1Q,2020,2020:2\r\n";
            }
        }
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_FOIF_PAD;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // The list holds seven items. The 50024 request appears twice, with parameter 1 and then
        // 3, and each item expects the %R1P,0 header carrying its own request code.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        CommandItem commandItem = new CommandItem();
        commandItem.command = "%R1Q,5003,5003:0";
        commandItem.responseHeader = "%R1P,0,5003:";
        commandItem.sendMode =  3;
        commandItem.waitMode =  9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem);

        CommandItem commandItem2 = new CommandItem();
        commandItem2.command = "%R1Q,50012,50012:0";
        commandItem2.responseHeader = "%R1P,0,50012:";
        commandItem2.sendMode =  3;
        commandItem2.waitMode =  9;
        commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem2);

        CommandItem commandItem3 = new CommandItem();
        commandItem3.command = "%R1Q,50024,50024:1";
        commandItem3.responseHeader = "%R1P,0,50024:";
        commandItem3.sendMode =  3;
        commandItem3.waitMode =  9;
        commandItem3.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem3);

        CommandItem commandItem3b = new CommandItem();
        commandItem3b.command = "%R1Q,50024,50024:3";
        commandItem3b.responseHeader = "%R1P,0,50024:";
        commandItem3b.sendMode =  3;
        commandItem3b.waitMode =  9;
        commandItem3b.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        commandList.add(commandItem3b);

        CommandItem commandItem4 = new CommandItem();
        commandItem4.command = "%R1Q,2007,2007:";
        commandItem4.responseHeader = "%R1P,0,2007:";
        commandItem4.sendMode =  3;
        commandItem4.waitMode =  9;
        commandItem4.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem4);

        CommandItem commandItem5 = new CommandItem();
        commandItem5.command = "%R1Q,2023,2023:";
        commandItem5.responseHeader = "%R1P,0,2023:";
        commandItem5.sendMode =  3;
        commandItem5.waitMode =  9;
        commandItem5.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem5);

        CommandItem commandItem6 = new CommandItem();
        commandItem6.command = "%R1Q,50091,50091:0";
        commandItem6.responseHeader = "%R1P,0,50091:";
        commandItem6.sendMode =  3;
        commandItem6.waitMode =  9;
        commandItem6.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem6);
        return commandList;
    }

    private SurveyMode lastMode = SurveyMode.MODE_SURVEY_NULL;
}
