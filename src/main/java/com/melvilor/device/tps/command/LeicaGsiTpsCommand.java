/*
 * Builds text commands for an instrument that uses code-numbered PUT, GET, SET and CONF requests.
 * Station coordinates are written as codes 84 to 88, and getHeaderText reads the same codes back.
 * Angles and distance are requested as codes 21/22 and 31, and methods with no command return
 * null. getStartCommands queues two queries, each waiting for the "@TPOK;" marker.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.TpsOrientationSetup;
import app.cad.element.PointEntity;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class LeicaGsiTpsCommand extends TpsCommandBase {

    public LeicaGsiTpsCommand() {
    }

    @Override
    public String getAzimuthCommand(double dAzimuth) {
        // The azimuth is formatted by the inherited formatAngle helper with arguments 1 and true
        // and sent as code 21.
        return TextFormat.format2("PUT/21...4%s_\r\n",
                formatAngle(dAzimuth, 1, true));
    }

    // 设置测站
    @Override
    public String getStationCommand(PointEntity networkPoint) {
        // Easting, northing, height and instrument height go as codes 84, 85, 86 and 88, each
        // in millimetres (unit code 3) cut to an int; for example 12.5 becomes 12500.
        return TextFormat.format2("PUT/84...3%8d_\r\nPUT/85...3%8d_\r\nPUT/86...3%8d_\r\nPUT/88...3%8d_",
                (int) (networkPoint.y * 1000.0),
                (int) (networkPoint.x * 1000.0),
                (int) (networkPoint.z * 1000.0),
                (int) (TpsOrientationSetup.getInstance().instrumentHeight * 1000.0));
    }

    @Override
    public String getModeCommand(SurveyMode surveyMode) {
        return null;
    }

    @Override
    public String getModeSetupCommand(SurveyMode surveyMode) {
        return null;
    }

    @Override
    public String getStopAngleCommand() {
        return null;
    }

    @Override
    public String getStopDistanceCommand() {
        return null;
    }

    @Override
    public String getIntervalCommand(int nInterval) {
        // The interval goes to setting 36 unchanged, the same setting that CONF/36 in the start
        // commands reads.
        return TextFormat.format2("SET/36/%d\r\n", nInterval);
    }

    @Override
    public String getFlagCommand(int nFlag) {
        // The flag is written to setting 102.
        return TextFormat.format2("SET/102/%d\r\n", nFlag);
    }

    @Override
    public String getHeaderText() {
        // Reads back codes 84, 85, 86 and 88, the same codes getStationCommand writes.
        return "GET/I/WI84/WI85/WI86/WI88\r\n";
    }

    @Override
    public String getAngleCommand() {
        return "GET/I/WI21/WI22\r\n";
    }

    @Override
    public String getDistanceCommand() {
        // Asks for code 31 with GET/M, where the angle and header queries use GET/I.
        return "GET/M/WI31\r\n";
    }

    @Override
    public String getAverageDistanceCommand() {
        return getDistanceCommand();
    }

    @Override
    public String getTargetTypeCommand(ReflectorType reflectorType) {
        // Sheet targets map to 4, reflectorless targets to 5, and every other type, prisms
        // included, to 0.
        return TextFormat.format2("SET/130/%d\r\n", reflectorType == ReflectorType.TYPE_TARGET_SHEET ? 4 : (reflectorType == ReflectorType.TYPE_TARGET_REFLECTORLESS ? 5 : 0));
    }

    @Override
    public String getStartCommand() {
        return null;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_LEICA_GSI;
    }


    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        {
            CommandItem commandItem = new CommandItem();
            // Both start items share sendMode 3, waitMode 9 and the response header "@TPOK;".
            commandItem.command = "GET/I/WI58";
            commandItem.responseHeader = "@TPOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            // Reads the current value of setting 36, which getIntervalCommand writes.
            commandItem.command = "CONF/36";
            commandItem.responseHeader = "@TPOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandList.add(commandItem);
        }

        return commandList;
    }

}
