/*
 * Builds command strings in two dialects, choosing between them on each call through
 * TpsCommand.getInstance().supportsC(). When that flag is set, the builders return slash or letter
 * commands ending in CR-LF. When it is clear, only the init and azimuth builders produce framed
 * commands through buildFramedCommand, and most other builders return null. The start items,
 * stop-distance, angle and distance commands are the same in both dialects. lastMode remembers the
 * measurement count last sent by getModeSetupCommand so that it is not resent.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.RecordPointConfig;
import app.cad.element.PointEntity;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class TpsFoifNewCommand extends TpsFoif630Command {
    @Override
    public String getInitCommand() {
        if (TpsCommand.getInstance().supportsC()) {
            return null;
        }
        // The framed init command is built only without the flag. With the flag set there is no
        // init command.
        return buildFramedCommand("J");
    }

    @Override
    public String getAzimuthCommand(double fHzAngle) {
        if (TpsCommand.getInstance().supportsC()) {
            // The angle in degrees is sent as whole arc seconds, rounded half up. For example,
            // 1.00015 degrees is 3600.54 seconds, which becomes 3601 after adding 0.5 and
            // truncating.
            return TextFormat.format2("/Dk %d\r\n", (int) (fHzAngle * 3600 + 0.5));
        }
        // Without the flag, the angle is formatted by formatAngleDefault, placed between J and d,
        // and then framed.
        return buildFramedCommand(
                TextFormat.format2("J%sd", formatAngleDefault(fHzAngle, true)));
    }

    @Override
    public String getStationCommand(PointEntity station) {
        if (!TpsCommand.getInstance().supportsC()) {
            return null;
        }
        // Coordinates are sent in x, y, z order, each in the default number format.
        return TextFormat.format2("/Da %s,%s,%s\r\n", TextFormat.formatDefault(station.x),
                TextFormat.formatDefault(station.y),
                TextFormat.formatDefault(station.z));
    }

    @Override
    public String getCountCommand(int count) {
        if (!TpsCommand.getInstance().supportsC()) {
            return null;
        }
        return TextFormat.format2("/Dl %d\r\n", count);
    }

    @Override
    public String getIntervalCommand(int interval) {
        if (!TpsCommand.getInstance().supportsC()) {
            return null;
        }
        // Any positive interval selects Xt. Zero or a negative value selects Xu.
        return (interval > 0) ? "Xt\r\n" : "Xu\r\n";
    }

    @Override
    public String getFlagCommand(int flag) {
        if (!TpsCommand.getInstance().supportsC()) {
            return null;
        }
        // Any positive flag selects Xv. Zero or a negative value selects Xw.
        return (flag > 0) ? "Xv\r\n" : "Xw\r\n";
    }

    @Override
    public String getTargetTypeCommand(ReflectorType targetType) {
        if (!TpsCommand.getInstance().supportsC()) {
            return null;
        }
        // Prism maps to 0, remote prism to 1 and sheet to 3. Every other type, reflectorless
        // included, maps to 2.
        return TextFormat.format2("/Dg %d\r\n", targetType == ReflectorType.TYPE_TARGET_PRISM ? 0
                : (targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM ? 1
                        : (targetType == ReflectorType.TYPE_TARGET_SHEET ? 3 : 2)));
    }

    @Override
    public String getModeCommand(SurveyMode mode) {
        if ((currentMode != mode)  && TpsCommand.getInstance().supportsC()) {
            // Tracking and sketchy have their own codes. Precision, both average modes and any
            // other mode fall through to code 0.
            switch (mode) {
                case MODE_SURVEY_DISTANCE_TRACKING:
                    return "/Di 1\r\n";
                case MODE_SURVEY_DISTANCE_SKETCHY:
                    return "/Di 3\r\n";
                default:
                    return "/Di 0\r\n";
            }
        }

        return null;
    }

    @Override
    public String getModeSetupCommand(SurveyMode mode) {
        if (!TpsCommand.getInstance().supportsC()) {
            return null;
        }

        // Precision, average V2 and sketchy ask for one measurement, and average uses the
        // configured survey count. Tracking and any other mode ask for none.
        int measureCount = 0;
        switch (mode) {
            case MODE_SURVEY_DISTANCE_PRECISION:
            case MODE_SURVEY_DISTANCE_AVERAGE_V2:
            case MODE_SURVEY_DISTANCE_SKETCHY:
                measureCount = 1;
                break;
            case MODE_SURVEY_DISTANCE_AVERAGE:
                measureCount = RecordPointConfig.getInstance().getSurveyTimes();
                break;
            case MODE_SURVEY_DISTANCE_TRACKING:
            default:
                measureCount = 0;
                break;
        }

        // A count of zero or below sends nothing, which also covers a configured survey count of
        // 0.
        if (measureCount <= 0) {
            return null;
        }

        // The same count is never sent twice in a row. For example, precision followed by sketchy
        // sends /Dj 1 only once.
        if (lastMode == measureCount) {
            return null;
        }

        lastMode = measureCount;

        return TextFormat.format2("/Dj %d\r\n", measureCount);
    }

    @Override
    public String getEndCommand() {
        if (!TpsCommand.getInstance().supportsC()) {
            return null;
        }
        return "Dj\r\n";
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_FOIF_NEW;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // Both items expect @TPOK; as their reply header. TpsCustomCommand produces that
        // acknowledgement only when an @TPBACK reply reports OK.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        CommandItem commandItem = new CommandItem();
        commandItem.command = "Dg";
        commandItem.responseHeader = "@TPOK;";
        commandItem.sendMode = 3;
        commandItem.waitMode = -1;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        CommandItem commandItem1 = new CommandItem();
        commandItem1.command = "Dh";
        commandItem1.responseHeader = "@TPOK;";
        commandItem1.sendMode = 3;
        commandItem1.waitMode = -1;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem1);

        return commandList;
    }

    @Override
    public String getStartCommand() {
        // There is no single start command. The start sequence comes only from getStartCommands.
        return null;
    }

    @Override
    public String getPrefix() {
        if (TpsCommand.getInstance().supportsC()) {
            // Only the flagged dialect has a prefix.
            return "23H";
        }
        return null;
    }

    @Override
    public String getStopAngleCommand() {
        return null;
    }

    @Override
    public String getStopDistanceCommand() {
        // This string is returned in both dialects and is written as space-separated two-character
        // groups, like the angle and distance commands below.
        return "12 0D 0A";
    }

    @Override
    public String getHeaderText() {
        if (!TpsCommand.getInstance().supportsC()) {
            return null;
        }
        return "Da\r\n";
    }

    @Override
    public String getAngleCommand() {
        return "00 0D 0A";
    }

    @Override
    public String getDistanceCommand() {
        return "11 0D 0A";
    }

    /**
     * This holds the measurement count last sent by getModeSetupCommand and stays 0 until one is
     * sent.
     */
    private int lastMode = 0;

    private SurveyMode currentMode = SurveyMode.MODE_SURVEY_NULL;
}
