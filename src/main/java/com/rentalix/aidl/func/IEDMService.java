/*
 * Contract for the instrument's light outputs: guide light intensity and switch, night light,
 * laser plummet intensity and laser pointer, each answered with a Response. setNightLightOnOff has
 * two overloads; only the boolean form states the wanted state.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.para.EDM;

public interface IEDMService {

    /**
     * 设置导向光的亮度
     */
    Response<Void> setEglIntensity(EDM.EGLIntensityType eEGLIntensity);

    /**
     * 获取导向光的亮度
     */
    Response<EDM.EGLIntensityType> getEglIntensity(  );

    /**
     * 设置导向光开关
     */
    Response<Void> setEglOnOff(boolean OnOff);

    /**
     * 设置夜光灯
     */
    Response<Void> setNightLightOnOff();

    /**
     * 设置夜光灯
     */
    Response<Void> setNightLightOnOff(boolean OnOff);

    /**
     * 获取夜光灯状态
     */
    Response<Boolean> getNightLightOnOff(  );

    /**
     * 设置激光对中器亮度
     */
    Response<Void> SetLaserPlummet(EDM.LaserPlummetIntensityType ePlummetIntensity);

    /**
     * 设置激光指示开关
     */
    Response<Void> setLaserPointer(  boolean OnOff);
}
