/*
 * Bean for one CCD reading, written through setters and read back through matching getters, with
 * no validation or derived values.
 */
package com.rentalix.core.bean.angle;

/**
 * Ccd数据
 */
public class EventCCdValue {
    /**
     * Fields are package-private, so code in the same package can read or write them without going
     * through the accessors.
     */
    int pwm;
    int avg;
    int ccdNum;
    int range;
    int ccdErr;
    int angleValue;
    /**
     * cycle is the only double here; every other field is an int.
     */
    double cycle;

    public void setAngleValue(int angleValue) {
        this.angleValue = angleValue;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public void setCcdErr(int ccdErr) {
        this.ccdErr = ccdErr;
    }

    public void setCcdNum(int ccdNum) {
        this.ccdNum = ccdNum;
    }

    public void setCycle(double cycle) {
        this.cycle = cycle;
    }

    public void setPwm(int pwm) {
        this.pwm = pwm;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getAngleValue() {

        return angleValue;
    }

    public int getAvg() {
        return avg;
    }

    public int getCcdErr() {
        return ccdErr;
    }

    public int getCcdNum() {
        return ccdNum;
    }

    public double getCycle() {
        return cycle;
    }

    public int getPwm() {
        return pwm;
    }

    public int getRange() {
        return range;
    }
}
