package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.DoubleRange;
import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * The type Config about tilt.
 */
@FramPara(className = "TiltParaProxy", packageName = "com.rentalix.service.core.fram.para", version = 0x0200_0000)
public class ConfigAboutTilt implements ISystemPara {

    /**
     * The tilt errors share the ±2400 bound; the int constants widen to double for the annotation.
     */
    @DoubleRange(min = ConfigConstant.MIN_TILT_VALUE, max = ConfigConstant.MAX_TILT_VALUE)
    @TypeFram(pos = 1320)
    private double mTiltErrorY;

    @DoubleRange(min = ConfigConstant.MIN_TILT_VALUE, max = ConfigConstant.MAX_TILT_VALUE)
    @TypeFram(pos = 1328)
    private double mTiltErrorX;

    private TiltParaProxy tiltParaProxy;


    /**
     * Instantiates a new Config about tilt.
     *
     * @param paraType the para type
     */
    public ConfigAboutTilt(int paraType) {
        tiltParaProxy = new TiltParaProxy(paraType);
    }

    /**
     * Init.
     *
     * @param factory the factory
     */
    private void init(boolean factory){
        // Only a normal reset zeroes both tilt errors; a factory reset keeps the stored
        // calibration and rewrites it unchanged.
        if(!factory){
            tiltParaProxy.setTiltErrorX(0);
            tiltParaProxy.setTiltErrorY(0);
        }
    }

    @Override
    public boolean getAllParasFromFram() {
        return tiltParaProxy.getAllFromFram();
    }

    /**
     * Gets tilt para proxy.
     *
     * @return the tilt para proxy
     */
    public TiltParaProxy getTiltParaProxy() {
        return tiltParaProxy;
    }

    /**
     * 重置倾斜误差参数
     *
     * @return the boolean
     */
    @Override
    public boolean reset() {
        // The proxy is updated first, then the whole set is written to FRAM, and the result of
        // that write is returned.
        this.init(false);
        return setAllParasToFram();
    }

    /**
     * 重置工厂信息
     *
     * @return the boolean
     */
    @Override
    public boolean resetToFactory() {
        this.init(true);
        return setAllParasToFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return tiltParaProxy.setAllToFram();
    }
}
