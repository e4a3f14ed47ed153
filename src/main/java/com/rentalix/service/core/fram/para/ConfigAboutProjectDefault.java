/*
 * Holds the project-wide unit choices and atmospheric correction values, and routes every read,
 * write and reset through one ProjectDefaultParaProxy created in the constructor. The annotated
 * private fields are not touched by this class's methods; they only declare each value's pos and,
 * for most doubles, its allowed range. reset and resetToFactory first set values on the proxy
 * through initPara and then call setAllParasToFram, so their result is the proxy's setAllToFram
 * outcome. getAllParasFromFram loads the proxy from storage instead.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.DoubleRange;
import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.TypeEnum;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * The type Config about project default.
 */
@FramPara(className = "ProjectDefaultParaProxy", packageName = "com.rentalix.service.core.fram.para", version = 0x0200_0000)
public class ConfigAboutProjectDefault implements ISystemPara {
    @TypeEnum(pos = 2)
    private SetEnum.AngleUnit mAngleUnit;

    @TypeEnum(pos = 3)
    private SetEnum.DistUnit mDistUnit;

    @TypeEnum(pos = 4)
    private SetEnum.TemperatureUnit mTemperatureUnit;

    @TypeEnum(pos = 5)
    private SetEnum.PressureUnit mPressureUnit;

    /**
     * Scale is kept within 0.990 to 1.010, so the reset value of 1 sits in the middle of that
     * band.
     */
    @DoubleRange(min = ConfigConstant.MIN_SCALE, max = ConfigConstant.MAX_SCALE)
    @TypeFram(pos = 34)
    private double mScale;

    @DoubleRange(min = ConfigConstant.MIN_TEMPERATURE_C, max = ConfigConstant.MAX_TEMPERATURE_C)
    @TypeFram(pos = 6)
    private double mTemperature;

    @DoubleRange(min = ConfigConstant.MIN_PRESSURE_HPA, max = ConfigConstant.MAX_PRESSURE_HPA)
    @TypeFram(pos = 14)
    private double mPressure;

    /**
     * Unlike its neighbours, ppm has no range annotation, so only its pos is declared.
     */
    @TypeFram(pos = 22)
    private double mPpm;

    @TypeEnum(pos = 33)
    private SetEnum.VaDisplayMode mVaDisplayMode;


    @TypeEnum(pos = 30)
    private SetEnum.PpmSwitch mPpmSwitch;

    @TypeEnum(pos = 31)
    private SetEnum.PpmAutoSwitch mPpmAutoSwitch;

    @DoubleRange(min = ConfigConstant.MIN_ATTITUDE, max = ConfigConstant.MAX_ATTITUDE)
    @TypeFram(pos = 1033)
    private double mElevation;

    private ProjectDefaultParaProxy mProjectDefaultParaProxy;

    /**
     * Instantiates a new Config about project default.
     *
     * @param paraType the para type
     */
    public ConfigAboutProjectDefault(int paraType) {
        mProjectDefaultParaProxy = new ProjectDefaultParaProxy(paraType);
    }

    /**
     * Init para.
     *
     * @param factory the factory
     */
    private void initPara(boolean factory){
        // 初始化默认配置
        // 设置角度单位
        mProjectDefaultParaProxy.setAngleUnit(SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60);

        // 设置竖直模式
        mProjectDefaultParaProxy.setVaDisplayMode(SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO);

        // 设置距离单位
        mProjectDefaultParaProxy.setDistUnit(SetEnum.DistUnit.DIST_UNIT_METER);

        // 设置温度单位
        mProjectDefaultParaProxy.setTemperatureUnit(SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C);

        // 设置气压单位
        mProjectDefaultParaProxy.setPressureUnit(SetEnum.PressureUnit.PRESSURE_UNIT_HPA);

        // 设置PPM开关
        mProjectDefaultParaProxy.setPpmSwitch(SetEnum.PpmSwitch.PPM_SWITCH_OFF);
        // 设置PPM由温度气压计算
        mProjectDefaultParaProxy.setPpmAutoSwitch(SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF);

        // The seven unit and switch settings above are applied for both kinds of reset. Only a
        // plain reset also rewrites scale 1, temperature 20, pressure 1013, ppm 0 and elevation 0,
        // so a factory reset leaves those five as the proxy currently holds them.
        if(!factory){
            // 比例因子
            mProjectDefaultParaProxy.setScale(1);
            // 温度
            mProjectDefaultParaProxy.setTemperature(20);
            // 气压
            mProjectDefaultParaProxy.setPressure(1013);
            // PPM
            mProjectDefaultParaProxy.setPpm(0);

            // 高程
            mProjectDefaultParaProxy.setElevation(0);
        }
    }

    @Override
    public boolean getAllParasFromFram() {
        return mProjectDefaultParaProxy.getAllFromFram();
    }

    /**
     * Gets project default para proxy.
     *
     * @return the project default para proxy
     */
    public ProjectDefaultParaProxy getProjectDefaultParaProxy() {
        return mProjectDefaultParaProxy;
    }

    /**
     * 重置默认参数
     *
     * @return the boolean
     */
    @Override
    public boolean reset() {
        this.initPara(false);
        return setAllParasToFram();
    }

    /**
     * 重置工厂参数
     *
     * @return the boolean
     */
    @Override
    public boolean resetToFactory() {
        // Passing true skips the numeric defaults, so what is written back for scale, temperature,
        // pressure, ppm and elevation is whatever the proxy last held, for example values loaded
        // by getAllParasFromFram.
        this.initPara(true);
        return setAllParasToFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return mProjectDefaultParaProxy.setAllToFram();
    }
}
