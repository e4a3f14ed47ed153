/*
 * Holds the distance and coordinate measurement settings for one instrument model and moves them
 * between a DistCoordParaProxy and FRAM storage. The constructor builds the proxy from the model
 * number. Every load, store and default goes through that proxy. The annotated fields record each
 * setting's storage position and allowed range, but this class never assigns them. reset and
 * resetToFactory first push defaults into the proxy through initPara, then store, and return the
 * proxy's success flag.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.DoubleRange;
import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.IntRange;
import com.rentalix.service.core.fram.annotation.TypeEnum;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * The className in the annotation matches the type of mDistCoordParaProxy, the object that does
 * all reading and writing for this group.
 */
@FramPara(packageName = "com.rentalix.service.core.fram.para", className = "DistCoordParaProxy", version = 33554432)
public class ConfigAboutDisCoord implements ISystemPara {

    //region 属性
    private DistCoordParaProxy mDistCoordParaProxy;

    @TypeEnum(pos = 1017)
    private SetEnum.DistRangeStrengthenSwitch mDistRangeStrengthenSwitch;    //距离增强开关

    @TypeEnum(pos = 1234)
    private SetEnum.PpmSwitch mPpmSwitch;    //大气改正补偿开关

    @TypeEnum(pos = 1233)
    private SetEnum.PpmAutoSwitch mPpmAutoSwitch;    //大气改正自动输入开关

    @TypeFram(pos = 1225)
    private double mPpm;    //ppm

    /**
     * Elevation may run from -9.999E7 to 9.999E7; a full reset writes 0.0.
     */
    @DoubleRange(min = -9.999E7, max = 9.999E7)
    @TypeFram(pos = 1306)
    private double mElevation;    //高程

    @TypeEnum(pos = 1208)
    private SetEnum.PressureUnit mPressureUnit;    //气压单位

    @TypeEnum(pos = 1207)
    private SetEnum.TemperatureUnit mTemperatureUnit;    //温度单位

    /**
     * Temperature is limited to -41..60; the full-reset default of 20.0 lies inside that range.
     */
    @DoubleRange(min = -41, max = 60)
    @TypeFram(pos = 1209)
    private double mTemperature;    //温度

    /**
     * Pressure is limited to 559..1066; the full-reset default of 1013.0 lies inside that range.
     */
    @DoubleRange(min = 559, max = 1066)
    @TypeFram(pos = 1217)
    private double mPressure;    //气压

    @TypeEnum(pos = 74)
    private SetEnum.CoordinateOrder mCoordinateOrder;     //坐标排列顺序

    @TypeEnum(pos = 42)
    private SetEnum.CoordinateResultState mCoordinateResultState;   //坐标结果状态

    @TypeEnum(pos = 79)
    private SetEnum.DistAverageSwitch mDistAverageSwitch;    //距离平均开关

    /**
     * The observation count is kept within 1..255; a full reset writes 1 and also turns averaging
     * off.
     */
    @IntRange(min = 1, max = 255)
    @TypeFram(pos = 81)
    private int mTotalDistTimes;     //总观测次数

    @TypeEnum(pos = 43)
    private SetEnum.DistPrecision mDistPrecision;     //距离精度

    /**
     * The add-constant positions 85 and 93 are 8 apart. Both constants are limited to ±1000 and
     * reset to 0.0.
     */
    @DoubleRange(min = -1000, max = 1000)
    @TypeFram(pos = 85)
    private double mPrismAddConst = 0;     //棱镜加常数

    @DoubleRange(min = -1000, max = 1000)
    @TypeFram(pos = 93)
    private double mNoPrismAddConst = 0;     //无棱镜加常数

    /**
     * initPara never sets this constant, so reset stores whatever value the proxy holds for it.
     */
    @DoubleRange(min = -1000, max = 1000)
    @TypeFram(pos = 2094)
    private double mReflectAddConst = 0;   //反射片加常数

    @TypeEnum(pos = 1206)
    private SetEnum.DistUnit mDistUnit;     //测距单位

    @TypeEnum(pos = 76)
    private SetEnum.KValue mKValue;     //K值

    @TypeEnum(pos = 77)
    private SetEnum.DistMode mDistMode;     //测距模式

    @TypeEnum(pos = 80)
    private SetEnum.DistTarget mDistTarget;     //测距目标

    @DoubleRange(min = -1E7, max = 1E7)
    @TypeFram(pos = 54)
    private double mPrismConst;     //棱镜常数

    @TypeEnum(pos = 1882)
    private SetEnum.GuidingLightState mGuidingLightState;         //导向光状态

    @TypeFram(pos = 1936)
    private int mPrismId;    //棱镜常数id

    /**
     * Scale is limited to 0.99..1.01, with defaultMin and defaultMax both 1.0; a full reset writes
     * 1.0.
     */
    @DoubleRange(min = 0.99, max = 1.01, defaultMax = 1.0, defaultMin = 1.0)
    @TypeFram(pos = 1298)
    private double mScale;    //比例尺


    //endregion

    public ConfigAboutDisCoord(int Model) {
        // This is the only place the proxy is assigned, so every other method depends on the
        // constructor having run with the right model.
        mDistCoordParaProxy = new DistCoordParaProxy(Model);
    }

    public DistCoordParaProxy getDistCoordParaProxy() {
        return mDistCoordParaProxy;
    }

    @Override
    public boolean getAllParasFromFram() {
        return mDistCoordParaProxy.getAllFromFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return mDistCoordParaProxy.setAllToFram();
    }

    /**
     * With isFactory true, only the six unit and format settings get defaults. With false,
     * measuring mode, atmosphere, scale, constants, guide light and prism id are also set. For
     * example, a factory reset leaves a temperature of 25.0 unchanged, while a full reset sets it
     * to 20.0.
     */
    private void initPara(boolean isFactory) {
        mDistCoordParaProxy.setDistUnit(SetEnum.DistUnit.DIST_UNIT_METER);
        mDistCoordParaProxy.setDistPrecision(SetEnum.DistPrecision.DIST_PRECISION_01);
        mDistCoordParaProxy.setTemperatureUnit(SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C);
        mDistCoordParaProxy.setPressureUnit(SetEnum.PressureUnit.PRESSURE_UNIT_HPA);
        mDistCoordParaProxy.setCoordinateOrder(SetEnum.CoordinateOrder.COORDINATE_ORDER_NEZ);
        mDistCoordParaProxy.setCoordinateResultState(SetEnum.CoordinateResultState.COORDINATE_RESULT_STATE_RL_SAME);
        if (!isFactory) {
            mDistCoordParaProxy.setDistMode(SetEnum.DistMode.DIST_MODE_N);
            mDistCoordParaProxy.setDistAverageSwitch(SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF);
            mDistCoordParaProxy.setTotalDistTimes(1);
            mDistCoordParaProxy.setDistTarget(SetEnum.DistTarget.DIST_TARGET_NO_PRISM);
            mDistCoordParaProxy.setDistRangeStrengthenSwitch(SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF);
            mDistCoordParaProxy.setTemperature(20.0);
            mDistCoordParaProxy.setPressure(1013.0);
            mDistCoordParaProxy.setPpm(0);
            mDistCoordParaProxy.setPpmSwitch(SetEnum.PpmSwitch.PPM_SWITCH_OFF);
            mDistCoordParaProxy.setPpmAutoSwitch(SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF);
            mDistCoordParaProxy.setScale(1.0);
            mDistCoordParaProxy.setElevation(0.0);
            // The default prism constant of -300.0 lies well within the ±1E7 range declared on
            // mPrismConst.
            mDistCoordParaProxy.setPrismConst(-300.0);
            mDistCoordParaProxy.setPrismAddConst(0.0);
            mDistCoordParaProxy.setNoPrismAddConst(0.0);
            mDistCoordParaProxy.setKValue(SetEnum.KValue.K_VALUE_OFF);
            mDistCoordParaProxy.setGuidingLightState(SetEnum.GuidingLightState.kGuidingLightOff);
            mDistCoordParaProxy.setPrismId(9);
        }
    }

    @Override
    public boolean reset() {
        // Defaults must be placed in the proxy before storing, because setAllParasToFram sends the
        // proxy's values.
        initPara(false);
        return setAllParasToFram();
    }

    @Override
    public boolean resetToFactory() {
        // Only units and formats are rewritten here; the other settings go back out with their
        // current proxy values.
        initPara(true);
        return setAllParasToFram();
    }


}
