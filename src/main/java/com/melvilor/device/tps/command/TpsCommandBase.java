package com.melvilor.device.tps.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.cad.element.PointEntity;
import com.melvilor.software.settings.DirectionType;

import java.util.ArrayList;

/**
 * TPS 命令基類
 */
public abstract class TpsCommandBase extends DeviceCommand {

    /** 實例 */
    private static TpsCommandBase m_instance = null;

    /**
     * 選擇指定的命令類型
     *
     * @param deviceModel 設備類型
     */
    public static void selectCommandType(DeviceModel deviceModel) {
        // A new command object is built only when the model's command type changes, so state kept
        // inside the current instance survives reconnects to the same model.
        if (m_instance == null || deviceModel.getCommandType() != m_instance.getType()) {
            m_instance = DeviceCommand.createTpsCommand(deviceModel.getCommandType());
        }
    }

    /**
     * 返回命令單實例
     *
     * @return the instance
     */
    public static TpsCommandBase getCurrent() {
        // The ASCII command set is the default until a model is selected.
        if (m_instance == null) {
            m_instance = new TpsAsciiCommands();
        }

        return m_instance;
    }

    /**
     * 將角度格式化為度分秒文本 (DDDMMSS)
     *
     * @param dAngle 角度
     * @param iFormat 為 1 時秒值保留一位小數
     * @param bSigned 是否帶正負號
     * @return 角度文本
     */
    protected String formatAngle(double dAngle, int iFormat, boolean bSigned) {
        // Angles above 360 are brought down into range, but exactly 360 is kept. Negative angles
        // wrap up only when the result is unsigned.
        while (dAngle > 360.0) {
            dAngle -= 360.0;
        }
        double dMinute = 0.0;
        if (!bSigned) {
            while (dAngle < 0.0) {
                dAngle += 360.0;
            }
        }
        // Sign is taken before the absolute value: true only for angles below about -1e-10, so
        // values near zero print as positive.
        boolean bNegative = dAngle < 1e-10 && Math.abs(dAngle) > 1e-10;
        double dAbsAngle = Math.abs(dAngle);
        double dDegree = Math.floor(dAbsAngle);
        double dMinuteValue = (dAbsAngle - (int) dDegree) * 60.0;
        double dMinuteFloor = Math.floor(dMinuteValue);
        double dSecond = (dMinuteValue - (int) dMinuteFloor) * 60.0;
        // 秒或分接近 60 時進位
        if (Math.abs(dSecond - 60.0) < 0.0001) {
            dMinuteFloor += 1.0;
            if (Math.abs(dMinuteFloor - 60.0) < 0.0001) {
                dDegree += 1.0;
                dSecond = 0.0;
                dMinuteFloor = 0.0;
            } else {
                dSecond = 0.0;
            }
        }
        if (Math.abs(dSecond - 60.0) < 1e-05) {
            dMinuteFloor += 1.0;
            dSecond = 0.0;
        }
        // When minutes still equal 60 here, degrees are bumped and dMinute stays 0, so the minutes
        // field never prints 60.
        if (Math.abs(dMinuteFloor - 60.0) < 1e-05) {
            dDegree += 1.0;
        } else {
            dMinute = dMinuteFloor;
        }
        String szAngle;
        if (iFormat == 1) {
            // Format 1 prints tenths of a second in three digits, so 12.3" becomes "123". Digits
            // are truncated, not rounded.
            szAngle = TextFormat.format2("%03d%02d%03d", (int) dDegree, (int) dMinute, (int) (dSecond * 10.0));
        } else {
            szAngle = TextFormat.format2("%03d%02d%02d", (int) dDegree, (int) dMinute, (int) dSecond);
        }
        if (bSigned && bNegative) {
            szAngle = "-" + szAngle;
        } else if (bSigned) {
            szAngle = "+" + szAngle;
        }
        return szAngle;
    }

    /**
     * 以預設格式將角度格式化為度分秒文本
     *
     * @param dAngle 角度
     * @param bSigned 是否帶正負號
     * @return 角度文本
     */
    protected String formatAngleDefault(double dAngle, boolean bSigned) {
        return formatAngle(dAngle, 0, bSigned);
    }

    /**
     * 方位角設置命令
     *
     * @param dAzimuth 角度
     * @return 命令文本
     */
    public abstract String getAzimuthCommand(double dAzimuth);

    /**
     * 儀器測站參數配置命令
     *
     * @param point 測站點坐標
     * @return 命令文本
     */
    public String getStationCommand(PointEntity point) {
        return null;
    }

    /**
     * @param iTargetType 目標類型
     * @return 命令文本
     */
    public String getTargetCommand(int iTargetType) {
        return null;
    }

    /**
     * 查詢目標類型命令
     *
     * @return 命令文本
     */
    public String getTargetQueryCommand() {
        return null;
    }

    /**
     * @param iCount 測回數
     * @return 命令文本
     */
    public String getCountCommand(int iCount) {
        return null;
    }

    /**
     * @param iInterval 測量間隔
     * @return 命令文本
     */
    public String getIntervalCommand(int iInterval) {
        return null;
    }

    /**
     * @param flag 方式
     * @return 命令文本
     */
    public String getFlagCommand(int flag) {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getEmptyCommand() {
        return null;
    }

    /**
     * reset angle
     *
     * @return 命令文本
     */
    public String getResetCommand() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getInitCommand() {
        return null;
    }

    /**
     * 目標信號類型配置命令
     *
     * @param type 目標類型
     * @return 命令文本
     */
    public abstract String getTargetTypeCommand(ReflectorType type);

    /**
     * 啟動測量命令
     *
     * @return 命令文本
     */
    public abstract String getStartCommand();

    /**
     * 測量模式配置命令
     *
     * @return 命令文本
     */
    public abstract String getModeCommand(SurveyMode type);

    /**
     * 測量模式配置命令
     *
     * @return 命令文本
     */
    public abstract String getModeSetupCommand(SurveyMode type);

    /**
     * @return 命令文本
     */
    public String getRangeCommand(int iStarRange, int iEndRange) {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getClearCommand() {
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
        return null;
    }

    /**
     * 停止命令 (AIM STOP / LOCK OFF)
     *
     * @return 命令文本
     */
    public String getStopCommand() {
        return null;
    }

    /**
     * 停止定位命令 (POSITION STOP)
     *
     * @return 命令文本
     */
    public String getPositionStopCommand() {
        return null;
    }

    /**
     * 停止功率搜索命令 (POWER SEARCH OFF)
     *
     * @return 命令文本
     */
    public String getPowerSearchStopCommand() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getEndCommand() {
        return null;
    }

    /**
     * 角度測量命令
     *
     * @return 命令文本
     */
    public abstract String getAngleCommand();

    public int getDefaultInterval() {
        return 500;
    }

    /**
     * 取得測距命令
     *
     * @return 命令文本
     */
    public abstract String getDistanceCommand();

    /** 發送隊列命令前等待的計數 */
    public int getSendDelay() {
        return 0;
    }

    /**
     * 傾斜角命令
     *
     * @return 命令文本
     */
    public String getTiltCommand() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getQueryCommand() {
        return null;
    }

    public boolean isExtendedProtocol() {
        return false;
    }

    /**
     * Whether the vertical angle mode (zenith or elevation) applies to this instrument: the parsers
     * convert the angles they read by the setting, and GeoMax is also told it ("USER,SETVTY").
     */
    public boolean supportsVerticalAngleMode() {
        return true;
    }

    /**
     * @return 命令文本
     */
    public String getReceiveCommand() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getSwitchCommand() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getOffsetCommand(double dHorizentalAngle, double dWidth) {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getCoordinateCommand(double dNorth, double dEast, boolean bHasZ) {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getPositionCommand(double dNorth, double dEast) {
        return null;
    }

    /**
     * 類型標記前綴字串
     *
     * @return 前綴字串
     */
    @Override
    public String getPrefix() {
        return null;
    }

    /**
     * 更新電池電量並返回狀態命令
     *
     * @return 命令文本
     */
    public String getTitle() {
        // Updates the battery level shown in the display data as a side effect and sends nothing:
        // the empty string it returns is what the controller transmits.
        if  (TpsDeviceManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS
                && DeviceModel.hasModelCode())
        {
            int nBatteryLevel = 0;

            try {
                BatteryManager batteryManager = (BatteryManager) AppUtils.context.getSystemService(Context.BATTERY_SERVICE);
                // The capacity property exists only from Lollipop on. Older systems, or any
                // failure, report 0%.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    nBatteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
            } catch (Exception e) {
            }

            TpsCommand.getInstance().tpsData.batteryLevel = TextFormat.formatInt(nBatteryLevel) + "%";
        }
        return "";
    }

    /**
     * @return 命令文本
     */
    public String getDefaultAutoAimCommand() {
        return getAutoAimCommand(false);
    }

    /**
     * @return 命令文本
     */
    public String getAutoAimCommand(boolean bSwitch) {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getTextCommand(boolean bSwitch) {
        return null;
    }

    /**
     * @return 消息头文本
     */
    public String getHeaderText() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getDeviceHeightCommand() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getLevelCommand(int iMode) {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getPlainText() {
        return getTextCommand(false);
    }

    /**
     * @return 命令文本
     */
    public String getReadCommand(boolean bPoint) {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getConfigCommand() {
        return null;
    }

    /**
     * 支持的測量方向類型
     *
     * @return 可用的方向類型清單
     */
    @Override
    public ArrayList<DirectionType> getOptions() {
        ArrayList<DirectionType> listType = new ArrayList<>();
        listType.add(DirectionType.TYPE_STATION_POINT);
        return listType;
    }

    /**
     * 获得解析出的命令对应的命令包列表
     *
     * @param szSurveyData
     * @return 命令清單
     */
    @Override
    public ArrayList<CommandItem> getCommands(String szSurveyData) {
        return new ArrayList<CommandItem>();
    }

    /**
     * 平均測距命令
     *
     * @return 命令文本
     */
    public String getAverageDistanceCommand() {
        return null;
    }

    /**
     * @return 命令文本
     */
    public String getExtraCommand(int iType) {
        return null;
    }

    /** 狀態命令的發送週期 */
    public int getMaxRetries() {
        // Period of the status command in half-units, because the controller doubles it. A value
        // of 0 turns it off.
        return 30;
    }
};
