/*
 * Holds the angle-correction switches and offsets that AngleCorrect reads on every reading. When
 * built with a SystemParaProxy, update() overwrites all seven fields from its angle parameters.
 * When built without one, or by copyFrom, update() does nothing and the fields keep whatever was
 * assigned.
 */
package com.rentalix.core.correct.angle;

import com.rentalix.core.SystemParaProxy;
import com.rentalix.service.core.fram.para.AngleParaProxy;
import com.rentalix.service.core.fram.para.SetEnum;

public class AngleCorrectConfig {
    public SetEnum.TiltSwitch tiltSwitch = SetEnum.TiltSwitch.TILT_SWITCH_OFF;
    public boolean isOpen2CSwitch = false;
    public boolean isOpenHiLoError = false;

    public int mLHaSetting;
    public int mLVaZeroError;
    public int mHa2CError;
    public int mHiLoError;

    private SystemParaProxy sp;

    public AngleCorrectConfig() {
    }

    public AngleCorrectConfig(SystemParaProxy ssp) {
        this.sp = ssp;
    }

    /**
     * The copy has no proxy, so it is a fixed snapshot that later update calls will not refresh.
     */
    public static AngleCorrectConfig copyFrom(AngleCorrectConfig other) {
        AngleCorrectConfig res = new AngleCorrectConfig();

        res.tiltSwitch = other.tiltSwitch;
        res.isOpen2CSwitch = other.isOpen2CSwitch;
        res.isOpenHiLoError = other.isOpenHiLoError;

        res.mLHaSetting = other.mLHaSetting;
        res.mLVaZeroError = other.mLVaZeroError;
        res.mHa2CError = other.mHa2CError;
        res.mHiLoError = other.mHiLoError;

        return res;
    }

    private void load(SystemParaProxy sp) {
        AngleParaProxy proxy = sp.getAnglePara();

        this.tiltSwitch = proxy.getTiltSwitch().data;
        this.isOpen2CSwitch = proxy.getIsOpen2CSwitch().data;
        this.isOpenHiLoError = proxy.getIsOpenHiLoErrorSwitch().data;
        this.mLHaSetting = (int)(proxy.getHaSetting().data * 1.0);
        this.mLVaZeroError = (int)(proxy.getVaZeroError().data * 1.0);
        this.mHa2CError = proxy.getHa2CError().data;
        this.mHiLoError = proxy.getHiLoError().data;
    }

    public boolean isOpenTiltSwitch() {
        // True for every mode but off, so the dual-axis mode also turns on the vertical tilt term.
        return !(tiltSwitch == SetEnum.TiltSwitch.TILT_SWITCH_OFF);
    }

    public void update() {
        if (this.sp == null) {
            return;
        }

        load(this.sp);
    }
}
