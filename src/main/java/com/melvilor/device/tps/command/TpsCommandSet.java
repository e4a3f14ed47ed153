/*
 * Produces the text commands for a total station that speaks a comma-separated "TS,GET/SET,..."
 * protocol. Almost every method first checks DeviceConnection.getInstance(): when a connection
 * object exists, it either hands the action straight to that object and returns null, or returns
 * an empty string or null without building any text. Only when no connection exists is a protocol
 * string built, and several of those strings also require
 * TpsCommand.getInstance().hasCommandType(). The one shared state is measureMode, which
 * getModeCommand stores and getDistanceCommand later reads.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.RentalixTspadDevice;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

/**
 * 自定义全站仪通讯协议
 */
public class TpsCommandSet extends TpsCommandBase {

    /**
     * Set only by getModeCommand and read by getDistanceCommand, so the mode must be chosen before ranging
     * starts. Until then ranging uses the distance mode.
     */
    private SurveyMode measureMode = SurveyMode.MODE_SURVEY_DISTANCE;

    /**
     * Always returns null; no head text is defined for this protocol.
     */
    public String getCommandHead() {
        return null;
    }

    @Override
    public String getDeviceHeightCommand() {
        // With a connection present, the empty string is returned and no height query text is
        // built.
        if (null != DeviceConnection.getInstance()) {
            return "";
        }
        return TextFormat.format2("TS,GET,DEVICE.HEIGHT");
    }

    @Override
    public String getTitle() {
        // The battery request goes through the connection object, so the returned empty string
        // carries no command.
        if (null != DeviceConnection.getInstance()) {

            // 获取仪器电量
            DeviceConnection.getInstance().sendBatteryInfo();
            return "";
        }
        return "TS,GET,POWER";
    }

    @Override
    public String getPrefix() {

        if (null != DeviceConnection.getInstance()) {

            // RentalixTspadDevice connections get null, other connection types get the empty
            // string, and the power-off text is built only when there is no connection.
            if (DeviceConnection.getInstance() instanceof RentalixTspadDevice) {
                return null;
            }

            return "";
        }
        return "TS,SET,POWER,OFF";
    }

    @Override
    public String getCoordinateCommand(double north, double east, boolean isNezFormat) {
        if (null != DeviceConnection.getInstance()) {

            // The result depends only on whether the connection supports commands: empty string if
            // it does, null if not; north, east and the format flag are ignored on this path.
            if (DeviceConnection.getInstance().supportsCommand()) {
                return "";
            } else {
                return null;
            }
        } else if (TpsCommand.getInstance().hasCommandType()) {
            // With power search enabled, the start command carries north, east, the horizontal and
            // vertical search ranges from settings, and a final 1/0 for isNezFormat.
            if (SoftwareSettings.getInstance().isPowerSearch()) {
                double fRange = SoftwareSettings.getInstance().getTpsPsHzRange();
                double fZenithRange = SoftwareSettings.getInstance().getTpsPsVRange();
                return TextFormat.format2("TS,SET,POWER.SEARCH,ON,%.8f,%.8f,%.8f,%.8f,%d", north, east, fRange, fZenithRange, (isNezFormat ? 1 : 0));
            } else {

                // Otherwise a NEXT step is sent with four 1/0 flags in this fixed order:
                // clockwise, regression, isNezFormat, horizontal. For example, clockwise and NEZ
                // on with the others off gives the flags 1,0,1,0.
                return TextFormat.format2("TS,SET,POWER.SEARCH,NEXT,%d,%d,%d,%d",
                        (SoftwareSettings.getInstance().isClockwiseSearch() ? 1 : 0),
                        (SoftwareSettings.getInstance().isRegressionSearch() ? 1 : 0),
                        (isNezFormat ? 1 : 0),
                        (SoftwareSettings.getInstance().isHorizontalSearch() ? 1 : 0));
            }
        }
        // Reached when there is no connection and hasCommandType() is false, so nothing is sent.
        return null;
    }

    @Override
    public String getAzimuthCommand(double fAzimuth) {
        if (null != DeviceConnection.getInstance()) {
            return "";
        }
        return TextFormat.format2("TS,SET,AZIMUTH,%.8f", fAzimuth);
    }

    @Override
    public String getCountCommand(int count) {
        if (null != DeviceConnection.getInstance()) {

            // The count value goes to setTmcMode directly, and null means no text is sent.
            DeviceConnection.getInstance().setTmcMode(count);
            return null;
        }
        return TextFormat.format2("TS,SET,TMC,%d", count);
    }

    @Override
    public String getIntervalCommand(int nInterval) {
        if (null != DeviceConnection.getInstance()) {

            // nInterval is used as the laser level on the connection path and in the LASER text
            // otherwise.
            DeviceConnection.getInstance().setLaserLevel(nInterval);
            return null;
        }
        return TextFormat.format2("TS,SET,LASER,%d", nInterval);
    }

    @Override
    public String getFlagCommand(int minDistance) {
        if (null != DeviceConnection.getInstance()) {

            // minDistance is used as the plummet level, not as a distance, on both paths.
            DeviceConnection.getInstance().setPlummetLevel(minDistance);
            return null;
        }
        return TextFormat.format2("TS,SET,PLUMMET,%d", minDistance);
    }

    @Override
    public String getTargetTypeCommand(ReflectorType targetType) {
        if (null != DeviceConnection.getInstance()) {
            // 配置目标模式
            return "";
        }
        // Sends the reflector's numeric code; a null targetType throws a NullPointerException here
        // because getCode() is called on it.
        return TextFormat.format2("TS,SET,TARGET,%d", targetType.getCode());
    }

    @Override
    public String getModeCommand(SurveyMode nMode) {
        // Only stores the mode for the next getDistanceCommand call; null is returned, so no mode
        // text is ever sent on its own.
        measureMode = nMode;
        return null;
    }

    @Override
    public String getEndCommand() {
        // A connection object needs no end text; the switch-off string is built only when
        // hasCommandType() holds.
        if (null != DeviceConnection.getInstance()) {
            return null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            return "TS,SET,SWITCH,OFF";
        }
        return null;
    }

    /**
     * 开始测距
     */
    @Override
    public String getDistanceCommand() {
        if (null != DeviceConnection.getInstance()) {

            // The stored measureMode is passed to the connection, which starts ranging itself.
            DeviceConnection.getInstance().startDistance(measureMode);
            return null;
        }
        // The text carries the mode code and the survey count from RecordPointConfig, so both must
        // be set before this call.
        return TextFormat.format2("TS,SET,DIST,%d,%d", measureMode.getCode(), RecordPointConfig.getInstance().getSurveyTimes());
    }

    @Override
    public String getPositionStopCommand() {
        if (null != DeviceConnection.getInstance()) {
            return DeviceConnection.getInstance().supportsCommand() ? "" : null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            return "TS,SET,POS,STOP";
        }
        return null;
    }

    @Override
    public String getStartCommand() {
        return null;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // With a connection present the list stays empty and startup() is called instead, so
        // callers get zero items.
        ArrayList<CommandItem> arrayCommand = new ArrayList<>();

        if (null != DeviceConnection.getInstance()) {

            DeviceConnection.getInstance().startup();
        } else {
            // 通讯开始配置
            {
                CommandItem item = new CommandItem();
                // The trailing field is 1 when the IO type is remote and 0 otherwise.
                item.command = TextFormat.format2("TS,GET,INFO,%d", TpsDeviceManager.getInstance().getIoType().isRemote() ? 1 : 0);
                // Each item names the header its reply starts with, which lets a reply be matched
                // to this request.
                item.responseHeader = "@TPINFO";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                // The four query items are added in this order: INFO, PARAM, TARGET, SETUP.
                arrayCommand.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "TS,GET,PARAM";
                item.responseHeader = "@TPPARAM";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                arrayCommand.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "TS,GET,TARGET";
                item.responseHeader = "@TPTARGET";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                arrayCommand.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "TS,GET,SETUP";
                item.responseHeader = "@TPSETUP";
                item.sendMode = 3;
                item.waitMode = 9;
                item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                arrayCommand.add(item);
            }
        }
        return arrayCommand;
    }


    @Override
    public CommandType getType() {
        // Identifies this set as the custom TPS protocol.
        return CommandType.TYPE_COMMAND_TPS_CUSTOM;
    }

    @Override
    public String getPowerSearchStopCommand() {
        // Same pattern as the other stop commands: empty string or null by connection support,
        // otherwise the power-search off text.
        if (null != DeviceConnection.getInstance()) {
            return DeviceConnection.getInstance().supportsCommand() ? "" : null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            return "TS,SET,POWER.SEARCH,OFF";
        }
        return null;
    }

    @Override
    public String getAngleCommand() {
        // Always null; no angle command exists in this protocol.
        return null;
    }

    @Override
    public String getReadCommand(boolean bIsOpen) {
        if (null != DeviceConnection.getInstance()) {

            // EGL on/off is applied directly on the connection, and null is returned.
            DeviceConnection.getInstance().setEglEnabled(bIsOpen);
            return null;
        }
        // The flag is written as the words ON or OFF, not as 1/0.
        return TextFormat.format2("TS,SET,EGL,%s", (bIsOpen ? "ON" : "OFF"));
    }

    @Override
    public String getTextCommand(boolean bSwitchOn) {
        if (null != DeviceConnection.getInstance()) {
            return DeviceConnection.getInstance().supportsCommand() ? "" : null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            // bSwitchOn becomes the 1/0 field after "SWITCH,ON".
            return TextFormat.format2("TS,SET,SWITCH,ON,%d", (bSwitchOn ? 1 : 0));
        }
        return null;
    }

    @Override
    public String getConfigCommand() {
        if (null != DeviceConnection.getInstance()) {
            return DeviceConnection.getInstance().supportsCommand() ? "" : null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            // A fixed lock-on string with no arguments.
            return TextFormat.format2("TS,SET,LOCK,ON");
        }
        return null;
    }

    @Override
    public String getStopCommand() {
        if (null != DeviceConnection.getInstance()) {
            return DeviceConnection.getInstance().supportsCommand() ? "" : null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            // Stops automatic aiming; this is a different command from the position stop text.
            return "TS,SET,AIM,STOP";
        }
        return null;
    }

    @Override
    public String getPositionCommand(double north, double east) {
        if (null != DeviceConnection.getInstance()) {
            return DeviceConnection.getInstance().supportsCommand() ? "" : null;
        }else if (TpsCommand.getInstance().hasCommandType()) {
            // North and east are placed in the POS,AUTO text with the pattern %.8f.
            return TextFormat.format2("TS,SET,POS,AUTO,%.8f,%.8f", north, east);
        }
        return null;
    }

    @Override
    public String getStopDistanceCommand() {

        if (null != DeviceConnection.getInstance()) {

            // Ranging is stopped through the connection, and null is returned.
            DeviceConnection.getInstance().stopDistance();
            return null;
        }
        return "TS,SET,DIST,STOP";
    }

    @Override
    public String getAutoAimCommand(boolean isOn) {
        if (null != DeviceConnection.getInstance()) {
            return DeviceConnection.getInstance().supportsCommand() ? "" : null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            // The aim search window comes from the ATR ranges in settings, not from any argument;
            // isOn is the trailing 1/0.
            double fAimHzRange = SoftwareSettings.getInstance().getTpsAtrHzRange();
            double fAimZenithRange = SoftwareSettings.getInstance().getTpsAtrVRange();
            return TextFormat.format2("TS,SET,AIM,AUTO,%.8f,%.8f,%d", fAimHzRange, fAimZenithRange, (isOn ? 1 : 0));
        }
        return null;
    }

    @Override
    public String getRangeCommand(int nHzVelocity, int nZenithVelocity) {
        if (null != DeviceConnection.getInstance()) {

            // With a connection present, null is returned whatever the velocities are.
            return null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            return TextFormat.format2("TS,SET,VELOCITY,%d,%d", nHzVelocity, nZenithVelocity);
        }
        return null;
    }

    @Override
    public String getOffsetCommand(double north, double east) {
        if (null != DeviceConnection.getInstance()) {
            return DeviceConnection.getInstance().supportsCommand() ? "" : null;
        } else if (TpsCommand.getInstance().hasCommandType()) {
            // POS,MOVE takes the same two coordinates as POS,AUTO, and only the keyword differs.
            return TextFormat.format2("TS,SET,POS,MOVE,%.8f,%.8f", north, east);
        }
        return null;
    }

    @Override
    public String getExtraCommand(int minDistance) {
        if (null != DeviceConnection.getInstance()) {

            // minDistance is passed as the night mode value; both paths return null, so this
            // method never produces text.
            DeviceConnection.getInstance().setNightMode(minDistance);
            return null;
        }
        return null;
    }

    @Override
    public String getHeaderText() {
        // Always null.
        return null;
    }

    @Override
    public String getStopAngleCommand() {
        // Always null; angle measurement has no stop text here.
        return null;
    }

    @Override
    public String getModeSetupCommand(SurveyMode nMode) {
        // Always null; the mode is handled by getModeCommand instead.
        return null;
    }
}
