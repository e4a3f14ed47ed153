/*
 * Holds a relative turn request, horizontal and vertical angles plus a mode code, set by the
 * constructor and replaceable through setters.
 */
package com.rentalix.core.bean.servo;

public class TurnPara {

    /**
     * Stores the constructor's third argument unchanged; no check limits it to the documented
     * codes 0 to 4.
     */
    private int mError;

    private int mRelativeHa; // 相对水平角度:-1080.0000°～1080.0°

    private int mRelativeVa; // 相对竖直角度:0°～180°

    /**
     * 
     * creates a new instance of TurnPara.
     * 
     * @param relativeHa -1080.0000°～1080.0°
     * 
     * @param relativeVa 0°～360
     * 
     * @param error  0/1/2/3/4 自动取镜/正镜/倒镜优先/自动倒镜优先/倒镜
     */
    public TurnPara(int relativeHa, int relativeVa, int error) {
        // The arguments are copied in the order horizontal, vertical, mode, with no unit
        // conversion.
        mRelativeHa = relativeHa;

        mRelativeVa = relativeVa;

        mError = error;
    }

    public int getError() {
        return mError;
    }

    public int getRelativeHa() {
        return mRelativeHa;
    }

    public int getRelativeVa() {
        return mRelativeVa;
    }

    public void setError(int mError) {
        this.mError = mError;
    }

    public void setRelativeHa(int mRelativeHa) {
        this.mRelativeHa = mRelativeHa;
    }

    public void setRelativeVa(int mRelativeVa) {
        this.mRelativeVa = mRelativeVa;
    }

}
