/*
 * Builds the "%V1T,<code>:" text commands for the Alpha instrument, one numeric function code per
 * operation, with values formatted through TextFormat.format2. Getters that return null produce no
 * command, and TpsSurveyController skips null commands wherever it queues them. getStartCommands
 * supplies the ordered list of start items. getTitle here returns a real status command instead of
 * the base class's battery update.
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

/**
 * Alpha 命令
 */
public class TpsAlphaCommand extends TpsCommandBase {

    /**
     * 方位角設置命令
     *
     * @return 命令文本
     */
    public String getAzimuthCommand(double dAzimuth) {
        // The azimuth is sent in radians with six decimals: 90° becomes "%V1T,5129:1.570796".
        return "%V1T,5129:" + TextFormat.format2("%.6f", dAzimuth * Math.PI / 180.0);
    }

    /**
     * 儀器測站參數配置命令
     *
     * @return 命令文本
     */
    public String getStationCommand(PointEntity pointEntity) {
        // Fields go in the order x, y, z, then the current orientation angle from the
        // TpsOrientationSetup singleton, then the point name, ending with CRLF.
        return "%V1T,5005:" + TextFormat.format2(
                "%.4f,%.4f,%.4f,%.4f,%s\r\n",
                pointEntity.x,
                pointEntity.y,
                pointEntity.z,
                TpsOrientationSetup.getInstance().orientationAngle, pointEntity.pointName);
    }

    /**
     * 儀器多測回數配置命令
     *
     * @param iPointCount 測回數
     * @return 命令文本
     */
    public String getCountCommand(int iPointCount) {
        return "%V1T,5123:" + TextFormat.format2("%d\r\n", iPointCount);
    }

    /**
     * 測量間隔配置命令
     *
     * @param iInterval 間隔
     * @return 命令文本
     */
    public String getIntervalCommand(int iInterval) {
        return "%V1T,5113:" + TextFormat.format2("%d\r\n", iInterval);
    }

    /**
     * 目標信號類型配置命令
     *
     * @return 命令文本
     */
    public String getTargetTypeCommand(ReflectorType type) {
        // The target type is sent as the ReflectorType's own code, with no remapping.
        return "%V1T,5115:" + TextFormat.format2("%d\r\n", type.getCode());
    }

    /**
     * 啟動測量命令
     *
     * @return 命令文本
     */
    public String getStartCommand() {
        // A null return means no start command, so enterAzimuthMode queues nothing for this
        // instrument.
        return null;
    }

    /**
     * 測量模式配置命令
     *
     * @return 命令文本
     */
    public String getModeCommand(SurveyMode mode) {
        return null;
    }

    /**
     * 測量模式配置命令
     *
     * @return 命令文本
     */
    public String getModeSetupCommand(SurveyMode type) {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getStopAngleCommand() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getStopDistanceCommand() {
        // Code 5100 both starts and stops distance measurement: argument 0 stops it, and
        // getDistanceCommand sends 1 to start it.
        String szCommand = "%V1T,5100:0\r\n";
        return szCommand;
    }

    /**
     * 角度測量命令
     *
     * @return 命令文本
     */
    public String getAngleCommand() {
        String szCommand = "%V1T,5101:\r\n";
        return szCommand;
    }

    /**
     * 取得測距命令
     *
     * @return 命令文本
     */
    public String getDistanceCommand() {
        String szCommand = "%V1T,5100:1\r\n";
        return szCommand;
    }

    /**
     * This overrides the base class, which returns false.
     */
    public boolean isExtendedProtocol() {
        return true;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_ALPHA;
    }

    /**
     * 獲得初始命令包列表
     *
     * @return 命令清單
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // The list is ordered: the 5114 item comes before the 5141:1 item, and the two differ only
        // in command, response header and waitMode.
        ArrayList<CommandItem> listItemCommands = new ArrayList<CommandItem>();
        CommandItem commandItem = new CommandItem();

        commandItem.command = "%V1T,5114:";
        commandItem.responseHeader = "%V1T,0,5114:";
        commandItem.sendMode = 3;
        commandItem.waitMode = 2;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        listItemCommands.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = "%V1T,5141:1";
        commandItem.responseHeader = "%V1T,0,5141:";
        commandItem.sendMode = 3;
        commandItem.waitMode = -1;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        listItemCommands.add(commandItem);

        return listItemCommands;
    }

    /**
     * 平均測距命令
     *
     * @return 命令文本
     */
    public String getAverageDistanceCommand() {
        // Averaged distance uses the same 5100:1 command as a single distance.
        return getDistanceCommand();
    }

    /**
     * 狀態命令
     *
     * @return 命令文本
     */
    public String getTitle() {
        // The base getTitle refreshes the stored battery level and returns "". This override sends
        // the 5000 status command instead, so that refresh does not happen for this instrument.
        return "%V1T,5000:\r\n";
    }
}
