/*
 * Declares electronic distance measurement controls: night light brightness and switch, laser
 * pointer, LPDM distance reading, laser plummet intensity and electronic bubble switch, each
 * returned inside a Response whose errorCode marks success.
 */
package com.rentalix.android.aidl.func;

import android.content.Context;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.para.EDM;
import com.rentalix.core.bean.lpdm.LpdmDistValue;

/**
 * @desc 电子测距
 */
public interface IEDMService {
    /**
     * 收光照明亮度
     *
     * @return
     */
    Response<Integer> getNightLightLum();
    /**
     * Unlike the other setters here, this one returns a Boolean rather than Void.
     */
    Response<Boolean> setNightLightLum(int lum);

    /**
     * 收光照明灯开关
     *
     * @return
     */
    Response<Boolean> getNightLightOnOff();
    Response<Void> setNightLightOnOff(boolean onOff);
    /**
     * Overload without an on/off argument, unlike the boolean version above it.
     */
    Response<Void> setNightLightOnOff();

    /**
     * 激光指示开关
     *
     * @return
     */
    Response<Boolean> getLaserPointer();
    //激光指示开关
    Response<Void> setLaserPointer(boolean isRegisted);


    /**
     * 获取LPDM距离值
     *
     * @return
     */
    Response<LpdmDistValue> getLpdmValue();

    /**
     * 激光对中仪设置
     *
     * @param laserPlummetIntensityType 激光对中仪强度值
     * @return Response
     */
    Response<Void> setLaserPlummet(Context context, EDM.LaserPlummetIntensityType laserPlummetIntensityType);

    /**
     * 电子气泡开关
     *
     * @return Response
     */
    Response<Void> setEglOnOff(boolean eglOnOff);
}
