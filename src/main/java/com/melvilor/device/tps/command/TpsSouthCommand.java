/*
 * Builds commands for the SOUTH instrument as space-separated hex text rather than plain text.
 * Most commands are fixed hex strings. The azimuth command is assembled from bytes by buildFrame,
 * which appends an XOR checksum and "0D 0A". getStartCommands wraps the start command in one item
 * that waits for the "@TPOK;" response header.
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

/**
 * SOUTH
 */
public class TpsSouthCommand extends TpsCommandBase
{

    private String buildFrame(byte[] chData) {
        // The checksum XORs every byte, and "& 0xff" keeps it in the range 0..255, so "%03d"
        // always gives three digits. For example, 65 becomes "065".
        int n = chData[0];
        int i;

        for (i = 1; i < chData.length; i ++) {
            n ^= chData[i];
        }

        String szText = TextFormat.format2("%03d", n & 0xff);
        String szResult = "";
        for (i = 0; i < chData.length; i ++) {
            // Each data byte is written as two uppercase hex digits followed by a space. The three
            // checksum digits are then written the same way, as ASCII bytes, before "0D 0A".
            szResult += TextFormat.format2("%02X ", chData[i]);
        }

        byte[] chCheck = szText.getBytes();
        for (i = 0; i < chCheck.length; i ++) {
            szResult += TextFormat.format2("%02X ", chCheck[i]);
        }

        szResult += "0D 0A";

        return  szResult;
    }

    @Override
    public String getAzimuthCommand(double dAzimuth) {
        String szCommand = null;
        // The angle is formatted unsigned as DDDMMSS: 90.5° gives "0903000", and a result that is
        // not exactly 7 characters makes this method return null.
        byte[] chAngleData = formatAngleDefault(dAzimuth, false).getBytes();
        if (chAngleData != null && chAngleData.length == 7) {
            // The frame is 'J', '+', the 7 angle digits, then 'd', which is 10 bytes. Its hex text
            // starts "4A 2B 30 39 30 33 30 30 30 64 ".
            byte[] chData = new byte[10];
            chData[0] = 'J';
            chData[1] = '+';
            System.arraycopy(chAngleData, 0, chData, 2, chAngleData.length);
            chData[9] = 'd';

            szCommand = buildFrame(chData);
        }

        return szCommand;
    }

    @Override
    public String getTargetTypeCommand(ReflectorType type) {
        String szCommand = null;
        return szCommand;
    }

    @Override
    public String getStartCommand() {
        // The fixed commands are already in the same space-separated hex-text form that buildFrame
        // produces.
        return "5a 32 30 30 38 38 03 0d 0a";
    }

    @Override
    public String getModeCommand(SurveyMode type) {
        return "5a 33 34 30 39 39 03 0d 0a";
    }

    @Override
    public String getModeSetupCommand(SurveyMode type) {
        String szCommand = null;
        return szCommand;
    }

    @Override
    public String getStopAngleCommand() {
        String szCommand = null;
        return szCommand;
    }

    @Override
    public String getStopDistanceCommand() {
        String szCommand = null;
        return szCommand;
    }

    @Override
    public String getAngleCommand() {
        // Angle and distance requests send the same frame.
        String szCommand = "15 03 0d 0a";
        return szCommand;
    }

    @Override
    public String getDistanceCommand() {
        String szCommand = "15 03 0d 0a";
        return szCommand;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_SOUTH;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> listCommands = new ArrayList<>();

        // This uses the same text that getStartCommand returns.
        CommandItem commandItem = new CommandItem();
        commandItem.command = getStartCommand();
        commandItem.responseHeader = "@TPOK;";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        listCommands.add(commandItem);


        return listCommands;
    }

    @Override
    public String getAverageDistanceCommand() {
        // Averaged distance reuses the single-distance frame.
        return getDistanceCommand();
    }
}
