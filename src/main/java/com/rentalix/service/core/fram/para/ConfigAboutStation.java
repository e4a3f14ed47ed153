/*
 * Keeps the station setup (station point coordinates, instrument and target heights, side flag and
 * backsight data) in one StationParaProxy made by the constructor. The annotated fields only
 * declare each value's pos and, for coordinates and heights, an allowed range; the class's methods
 * work solely through the proxy. reset loads zeroed defaults into the proxy and writes it out,
 * while resetToFactory writes the proxy out unchanged.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.DoubleRange;
import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * The type Config about station.
 */
@FramPara(className = "StationParaProxy", packageName = "com.rentalix.service.core.fram.para", version = 0x0200_0000)
public class ConfigAboutStation implements ISystemPara {

    @TypeFram(pos = 1237)
    private boolean mIsSetStation;

    /**
     * A plain reset sets the current station id to 1, not 0, while every other numeric value goes
     * to zero.
     */
    @TypeFram(pos = 2127)
    private int mCurrentStnId;

    /**
     * Station and backsight coordinates all share the ±9.99999999999E11 bound from MIN_COORDINATE
     * and MAX_COORDINATE.
     */
    @DoubleRange(min = ConfigConstant.MIN_COORDINATE, max = ConfigConstant.MAX_COORDINATE)
    @TypeFram(pos = 1238)
    private double mOCCN;

    @DoubleRange(min = ConfigConstant.MIN_COORDINATE, max = ConfigConstant.MAX_COORDINATE)
    @TypeFram(pos = 1246)
    private double mOCCE;

    @DoubleRange(min = ConfigConstant.MIN_COORDINATE, max = ConfigConstant.MAX_COORDINATE)
    @TypeFram(pos = 1254)
    private double mOCCZ;

    /**
     * Instrument and target heights are limited to -1E07 through 1E07.
     */
    @DoubleRange(min = ConfigConstant.MIN_INST, max = ConfigConstant.MAX_INST)
    @TypeFram(pos = 1270)
    private double mInsHigh;

    @DoubleRange(min = ConfigConstant.MIN_INST, max = ConfigConstant.MAX_INST)
    @TypeFram(pos = 1262)
    private double mAimHigh;

    @TypeFram(pos = 1286)
    private SetEnum.SideFlag mSideFlag;

    /**
     * The backsight angle is an int with no range annotation, unlike the backsight point
     * coordinates below.
     */
    @TypeFram(pos = 1278)
    private int mBsAngle;

    @TypeFram(pos = 1902)
    private SetEnum.BackSightFormat backSightFormat;

    @DoubleRange(min = ConfigConstant.MIN_COORDINATE, max = ConfigConstant.MAX_COORDINATE)
    @TypeFram(pos = 1903)
    private double mBsPointN;

    @DoubleRange(min = ConfigConstant.MIN_COORDINATE, max = ConfigConstant.MAX_COORDINATE)
    @TypeFram(pos = 1911)
    private double mBsPointE;

    @DoubleRange(min = ConfigConstant.MIN_COORDINATE, max = ConfigConstant.MAX_COORDINATE)
    @TypeFram(pos = 1919)
    private double mBsPointZ;

    private StationParaProxy stationParaProxy;

    /**
     * Instantiates a new Config about station.
     *
     * @param paraType the para type
     */
    public ConfigAboutStation(int paraType) {
        stationParaProxy = new StationParaProxy(paraType);
    }

    /**
     * Init para.
     *
     * @param factory the factory
     */
    private void initPara(boolean factory){
        // Everything in this method sits behind this check, so with factory true initPara changes
        // nothing and resetToFactory simply persists the proxy's current values.
        if (!factory){
            // 设置仪器是否架设测站
            stationParaProxy.setIsSetStation(false);
            // 设置盘左盘右
            stationParaProxy.setSideFlag(SetEnum.SideFlag.SIDE_FLAG_I);
            // 设置测站N坐标分量
            stationParaProxy.setOCCN(0);
            // 设置测站E坐标分量
            stationParaProxy.setOCCE(0);
            // 设置测站Z坐标分量
            stationParaProxy.setOCCZ(0);
            // 设置仪器高
            stationParaProxy.setInsHigh(0);
            // 设置目标高
            stationParaProxy.setAimHigh(0);
            // 设置定向点方位角(角)
            stationParaProxy.setBsAngle(0);
            // 设置定向点格式
            stationParaProxy.setBackSightForat(SetEnum.BackSightFormat.BS_ANGLE);
            // 设置定向点N坐标
            stationParaProxy.setBsPointN(0);
            // 设置定向点E坐标
            stationParaProxy.setBsPointE(0);
            // 设置定向点Z坐标
            stationParaProxy.setBsPointZ(0);
            // 设置当前测站ID
            stationParaProxy.setCurrentStnId(1);
        }
    }

    @Override
    public boolean getAllParasFromFram() {
        return stationParaProxy.getAllFromFram();
    }

    /**
     * Gets station para proxy.
     *
     * @return the station para proxy
     */
    public StationParaProxy getStationParaProxy() {
        return stationParaProxy;
    }

    /**
     * 重置测站信息
     *
     * @return the boolean
     */
    @Override
    public boolean reset() {
        // A plain reset also clears the station-set flag and selects SIDE_FLAG_I and BS_ANGLE
        // before writing.
        initPara(false);
        return setAllParasToFram();
    }

    /**
     * 重置工厂信息
     *
     * @return the boolean
     */
    @Override
    public boolean resetToFactory() {
        initPara(true);
        return setAllParasToFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return stationParaProxy.setAllToFram();
    }
}
