/*
 * Builds total-station commands as framed byte sequences returned as space-separated hex text.
 * Command methods wrap an ASCII request in buildFrame, or return null where this class produces no
 * request. alternateFlag makes getAngleCommand alternate between vertical and horizontal angle
 * queries, and getStartCommands resets it before building its single start item.
 * RentalixRcsCommand and NikonPointCommand override single requests while reusing buildFrame.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class TpsFrameCommand extends TpsCommandBase {
    /**
     * Toggled by getAngleCommand; false means the next call yields "?VAN".
     */
    protected boolean alternateFlag = false;

    public TpsFrameCommand() {
    }

    public int getResponseTimeout() {
        return 1000;
    }

    @Override
    public String getAverageDistanceCommand() {
        // Averaged readings use whatever getDistanceCommand returns, so a subclass that overrides
        // it, as RentalixRcsCommand does, changes both.
        return getDistanceCommand();
    }

    @Override
    public int getMaxRetries() {
        return 60;
    }

    @Override
    public String getTitle() {
        return buildFrame("?BAT");
    }

    @Override
    public String getDistanceCommand() {
        return buildFrame("$REC");
    }

    @Override
    public String getStopAngleCommand() {
        return null;
    }

    @Override
    public String getAzimuthCommand(double azimuth) {
        return buildFrame("!HAN" + formatAngleDefault(azimuth, false));
    }

    @Override
    public String getStopDistanceCommand() {
        return buildFrame("$DOF");
    }

    @Override
    public String getTargetTypeCommand(ReflectorType reflectorType) {
        // Sheet and reflectorless get their own frames; every other reflector type falls through
        // to "!TGTP".
        switch (reflectorType) {
            case TYPE_TARGET_SHEET:
                return buildFrame("!TGTR");

            case TYPE_TARGET_REFLECTORLESS:
                return buildFrame("!TGTN");
        }

        return buildFrame("!TGTP");
    }

    @Override
    public String getIntervalCommand(int iSecond) {
        return null;
    }

    @Override
    public String getEmptyCommand() {
        return null;
    }

    @Override
    public String getModeCommand(SurveyMode surveyMode) {
        // Tracking mode gets "$TRK", and every other mode gets "$MSR".
        switch (surveyMode) {
            case MODE_SURVEY_DISTANCE_TRACKING:
                return buildFrame("$TRK");

            default:
                return buildFrame("$MSR");
        }
    }

    @Override
    public String getModeSetupCommand(SurveyMode surveyMode) {
        return null;
    }

    @Override
    public String getStartCommand() {
        return null;
    }

    @Override
    public String getAngleCommand() {
        // The flag is flipped before choosing: starting from false, the calls return "?VAN", then
        // "?HAN", then "?VAN" again, and so on.
        alternateFlag = !alternateFlag;
        return buildFrame(alternateFlag ? "?VAN" : "?HAN");
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_RENTALIX_RQS;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // Resetting the flag makes the alternation restart at "?VAN". The one-second sleep blocks
        // the calling thread, and an interruption restores the thread's interrupt flag.
        alternateFlag = false;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        ArrayList<CommandItem> startCommands = new ArrayList<>();

        CommandItem commandItem = new CommandItem();

        // The single start item sends the "?BAT" frame from getTitle.
        commandItem.command = getTitle();
        commandItem.responseHeader = "@TPOK;";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        startCommands.add(commandItem);

        return startCommands;
    }

    protected String buildFrame(String strCommand) {
        // The frame is nine bytes longer than the content: SOH, two fixed bytes, STX, ETX,
        // checksum, EOT, CR and LF.
        byte[] lpbyCommandFrame = new byte[strCommand.getBytes().length + 9];

        int index = 0;
        lpbyCommandFrame[index++] = 0x01;               //  SOH
        lpbyCommandFrame[index++] = 0x52;
        lpbyCommandFrame[index++] = 0x54;

        lpbyCommandFrame[index++] = 0x02;

        byte[] lpbyContent = strCommand.getBytes();

        System.arraycopy(lpbyContent, 0, lpbyCommandFrame, index, lpbyContent.length);
        index += lpbyContent.length;

        lpbyCommandFrame[index++] = 0x03;

        // The checksum sums the unsigned bytes after SOH up to and including ETX, then maps the
        // sum mod 64 into 0x20..0x5F. For "$REC": 0x52 + 0x54 + 0x02 = 168, the content adds 254
        // and ETX adds 3, for 425; 425 mod 64 = 41, so the byte is 0x49.
        int iCheckSum = 0;
        for (int i = 1; i < index; ++i) {
            iCheckSum += lpbyCommandFrame[i] & 0xFF;
        }

        lpbyCommandFrame[index++] = (byte) (0x20 + iCheckSum % 64);

        lpbyCommandFrame[index++] = 0x04;               //  EOT
        lpbyCommandFrame[index++] = 0x0D;               //  CRLF
        lpbyCommandFrame[index++] = 0x0A;               //  CRLF

        String strFullCommand = "";
        // Each byte becomes two uppercase hex digits plus a space, so the 13-byte "$REC" frame
        // yields 39 characters ending in a space.
        for (int i = 0; i < lpbyCommandFrame.length; ++i) {
            strFullCommand = strFullCommand + TextFormat.format2("%02X ", lpbyCommandFrame[i]);
        }

        return strFullCommand;
    }
}
