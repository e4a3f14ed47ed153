/*
 * Declares the angle settings as annotated private fields. Each field names a storage position
 * with @TypeEnum or @TypeFram, and number fields also declare an allowed range. All reading and
 * writing goes through an AngleParaProxy built with the same version. reset and resetToFactory
 * first push default values into the proxy with initPara and then write the proxy's values back
 * with setAllParasToFram. getAllParasFromFram delegates the bulk read to the proxy.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.DoubleRange;
import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.IntRange;
import com.rentalix.service.core.fram.annotation.TypeEnum;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * 角度相关设置
 */
@FramPara(className = "AngleParaProxy", packageName = "com.rentalix.service.core.fram.para", version = 33554432)
public class ConfigAboutAngle implements ISystemPara {
    private AngleParaProxy mAngleParaProxy;

    public ConfigAboutAngle(int version) {
        mAngleParaProxy = new AngleParaProxy(version);
    }

    @TypeEnum(pos = 1292)
    private SetEnum.AngleMode mAngleMode;//功能 角度记录

    @TypeEnum(pos = 1205)
    private SetEnum.AngleUnit mAngleUnit;//功能 角度显示


    @TypeEnum(pos = 44)
    private SetEnum.AnglePrecision mAnglePrecision; //功能 角度精度

    @TypeEnum(pos = 32)     //默认值向北
    private SetEnum.AzimuthAngleZero mAzimuthAngleZero;//功能 方位零值


    @TypeEnum(pos = 1236)
    private SetEnum.VaDisplayMode mVaDisplayMode; //功能 垂直角度显示

    @TypeEnum(pos = 75)
    private SetEnum.TiltSwitch mTiltSwitch;//功能 倾斜补偿


    @IntRange(max = 600, min = -600)
    @TypeFram(pos = 101)
    private int mHa2CError;       //2C值误差


    /**
     * The declared range of ±540000 is 900 times the ±600 range allowed for mHa2CError and
     * mHiLoError.
     */
    @DoubleRange(max = 540000, min = -540000)
    @TypeFram(pos = 62)
    private double mVaZeroError;   //垂直角零值误差


    @DoubleRange(max = 1.296E07, min = 0)
    @TypeFram(pos = 45)
    private double mHaSetting;    //水平角度置数


    @TypeFram(pos = 1318)
    private boolean mIsOpen2CSwitch;//2C开关


    @TypeFram(pos = 1319)
    private boolean mIsOpenHiLoErrorSwitch;//盘左盘右误差开关

    @IntRange(max = 600, min = -600)
    @TypeFram(pos = 1314)
    private int mHiLoError = 0;       //盘左盘右误差

    /**
     * The declared range of ±12960000 equals the 1.296E07 upper bound on mHaSetting.
     */
    @IntRange(max = 12960000, min = -12960000)
    @TypeFram(pos = 2055)
    private int mFacGyroscope;    //定飞陀螺值

    @IntRange(max = 12960000, min = -12960000)
    @TypeFram(pos = 2051)
    private int mUserGyroscope;    //工程陀螺值

    /**
     * When factory is true, the hi-lo error, 2C error, horizontal angle setting and vertical zero
     * error are left as they are; when false they are zeroed too. The setter results are ignored,
     * so only the bulk write that follows decides the return value.
     */
    private void initPara(boolean factory) {
        mAngleParaProxy.setAngleMode(SetEnum.AngleMode.ANGLE_MODE_SERIES_NO_SLEEP);
        mAngleParaProxy.setAngleUnit(SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60);
        mAngleParaProxy.setAnglePrecision(SetEnum.AnglePrecision.ANGLE_PRECISION_01);
        mAngleParaProxy.setAzimuthAngleZero(SetEnum.AzimuthAngleZero.AZIMUTH_ANGLE_ZERO_NORTH);
        mAngleParaProxy.setVaDisplayMode(SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO);
        mAngleParaProxy.setTiltSwitch(SetEnum.TiltSwitch.TILT_SWITCH_OFF);
        mAngleParaProxy.setIsOpen2CSwitch(false);
        mAngleParaProxy.setIsOpenHiLoErrorSwitch(false);
        mAngleParaProxy.setUserGyroscope(0);
        mAngleParaProxy.setFacGyroscope(0);
        if (!factory) {
            //恢复出厂时保留误差值与角度置数
            mAngleParaProxy.setHiLoError(0);
            mAngleParaProxy.setHa2CError(0);
            mAngleParaProxy.setHaSetting(0.0);//角度置数
            mAngleParaProxy.setVaZeroError(0.0);
        }
    }

    @Override
    public boolean reset() {
        // Passing false means reset also clears the four error and setting values that
        // resetToFactory keeps.
        initPara(false);
        return setAllParasToFram();
    }

    @Override
    public boolean resetToFactory() {
        initPara(true);
        return setAllParasToFram();
    }

    @Override
    public boolean getAllParasFromFram() {
        return mAngleParaProxy.getAllFromFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return mAngleParaProxy.setAllToFram();
    }

    /**
     * Returns the same proxy instance this class reads and writes through, not a copy.
     */
    public AngleParaProxy getAngleParaProxy() {
        return mAngleParaProxy;
    }
}
