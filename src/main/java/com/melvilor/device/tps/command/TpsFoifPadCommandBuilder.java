/*
 * Builds "%R1Q,code,id:args" request strings, each ending in CR LF, for the instrument;
 * getStartCommands passes through the list from TpsFoifPadCommand. Angles arrive in degrees and
 * are converted to radians and printed with eight decimals. Abort, power-search stop and position
 * stop all return the same request. The stop and config requests share one code and differ only in
 * the id field and the 0 or 1 argument.
 */
package com.melvilor.device.tps.command;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class TpsFoifPadCommandBuilder extends TpsFoifPadCommand {

    /**
     * Abort has no request of its own: it returns the position-stop string, as
     * getPowerSearchStopCommand does, so changing getPositionStopCommand changes all three.
     */
    public String getAbortCommand() {
        return getPositionStopCommand();
    }

    @Override
    public String getStopCommand() {
        // Sends code 18007 with id field 0 and argument 0; getConfigCommand sends the same code
        // with id 18007 and argument 1.
        return "%R1Q,18007,0:" + TextFormat.format2("%d\r\n", 0);
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        return super.getStartCommands();
    }

    @Override
    public String getPowerSearchStopCommand() {
        return getPositionStopCommand();
    }

    @Override
    public String getAutoAimCommand(boolean bValue) {
        // Both ranges are read in degrees from settings and sent in radians; for example a 1.5
        // degree range becomes 1.5 × π / 180 ≈ 0.02617994 at eight decimals.
        double simpleRangeValue = SoftwareSettings.getInstance().getTpsAtrHzRange();
        double simpleZenideValue = SoftwareSettings.getInstance().getTpsAtrVRange();
        return "%R1Q,9037,9037:" + TextFormat.format2(
                "%.8f,%.8f,0\r\n", (simpleRangeValue * Math.PI / 180.0), (simpleZenideValue * Math.PI / 180.0));
    }

    @Override
    public String getConfigCommand() {
        return "%R1Q,18007,18007:" + TextFormat.format2("%d\r\n", 1);
    }

    @Override
    public String getCoordinateCommand(double x, double y, boolean isInstrument) {
        return "%R1Q,9051,9051:" + TextFormat.format2("%d,-1\r\n", 1);
    }

    @Override
    public String getPositionCommand(double horizontalAngle, double verticalAngle) {
        // Example: 90 and 45 degrees give "%R1Q,9027,9027:1.57079633,0.78539816,0,0,0" followed by
        // CR LF.
        return "%R1Q,9027,9027:" + TextFormat.format2(
                "%.8f,%.8f,0,0,0\r\n",
                (horizontalAngle * Math.PI / 180.0),
                (verticalAngle * Math.PI / 180.0)
        );
    }

    @Override
    public String getOffsetCommand(double hzOffset, double vOffset) {
        // Uses the same 9027 request as getPositionCommand, with the offsets converted from
        // degrees to radians the same way; only the fourth argument differs, 1 here instead of 0.
        return "%R1Q,9027,9027:" + TextFormat.format2("%.8f,%.8f,0,1,0\r\n", hzOffset * Math.PI / 180.0, vOffset * Math.PI / 180.0);
    }

    @Override
    public String getResetCommand() {
        return "%R1Q,6021,6021:\r\n";
    }

    @Override
    public String getRangeCommand(int limitRangeMin, int limitRangeMax) {
        return null;
    }

    @Override
    public String getTextCommand(boolean bDisplay) {
        return "%R1Q,9028,9028:0,0\r\n";
    }

    @Override
    public String getPositionStopCommand() {
        return "%R1Q,2008,0:0,0\r\n";
    }
}
