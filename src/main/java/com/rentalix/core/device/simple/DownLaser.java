/*
 * Controls the down laser through the IIC driver. Each change first writes GPIO 125 and then the
 * PWM value: the line goes low with PWM 0 to switch off, or high with the chosen duty to switch
 * on. Enum levels map to the LUMINANCE_* values, while a raw test value skips that mapping.
 */
package com.rentalix.core.device.simple;

import android.util.Log;

import com.rentalix.core.jni.IICDriver;
import com.rentalix.service.core.fram.para.SetEnum;

public class DownLaser {



    private IICDriver iicDriver;

    /**
     * These static levels are mutable and are read by setLaserLuminance on every call, so
     * reassigning one changes the duty for every instance.
     */
    public static int LUMINANCE_1 = 75, LUMINANCE_2 = 60, LUMINANCE_3 = 45, LUMINANCE_4 = 28, LUMINANCE_5 = 6;

    protected final int LUMINACE_CLOSE = 0;
    public static final int DOWN_LASER1_LEVEL_1 = 75;
    public static final int DOWN_LASER1_LEVEL_2 = 60;
    public static final int DOWN_LASER1_LEVEL_3 = 45;
    public static final int DOWN_LASER1_LEVEL_4 = 28;
    public static final int DOWN_LASER1_LEVEL_5 = 6;


    public static final int DOWN_LASER2_LEVEL_1 = 49;
    public static final int DOWN_LASER2_LEVEL_2 = 42;
    public static final int DOWN_LASER2_LEVEL_3 = 36;
    public static final int DOWN_LASER2_LEVEL_4 = 30;
    public static final int DOWN_LASER2_LEVEL_5 = 26;


    public DownLaser(IICDriver iicDriver) {

        this.iicDriver = iicDriver;
    }
    public void close(){ closeDownLaser();}

    protected void closeDownLaser(){

        //设置IIC口输出低
        iicDriver.setgpio(125,1,0);

        //设置PWM
        iicDriver.setpwm(LUMINACE_CLOSE);

    }

    protected void setDownLaser(int luminance){

        // 设置IIC口输出高
        iicDriver.setgpio(125,1,1);
        //设置PWM
        iicDriver.setpwm(luminance);

    }

    public void setLaserLuminance(SetEnum.DownLaserLuminance luminance){

        // Starting from LUMINANCE_5 means any enum constant without a case below gets the lowest
        // level; for example, DOWN_LASER_LUMINANCE_3 gives 45.
        int laserLuminance = LUMINANCE_5;

        switch (luminance){

            case DOWN_LASER_LUMINANCE_1:
                laserLuminance = LUMINANCE_1;
                break;
            case DOWN_LASER_LUMINANCE_2:
                laserLuminance = LUMINANCE_2;
                break;
            case DOWN_LASER_LUMINANCE_3:
                laserLuminance = LUMINANCE_3;
                break;
            case DOWN_LASER_LUMINANCE_4:
                laserLuminance = LUMINANCE_4;
                break;
            case DOWN_LASER_LUMINANCE_5:
                laserLuminance = LUMINANCE_5;
                break;

        }

        Log.d("xbInfo","luminance:"+luminance.name());

        setDownLaser(laserLuminance);
    }

    /**
     * Sends the raw value straight to the PWM after driving the GPIO high, with no range check and
     * no level mapping.
     */
    public void setLaserTestValue(int value){

        setDownLaser(value);
    }


}
