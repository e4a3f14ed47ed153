/*
 * Pairs a PsConst with a PsLaser so both can be passed around as one object.
 */
package com.rentalix.core.bean.ps;

public class ConstAndLaser {
    /**
     * Both fields start as fresh instances, so the getters return non-null until a setter is given
     * null.
     */
    private PsConst mConst = new PsConst();
    private PsLaser mLaser = new PsLaser();

    public PsConst getConst() {
        return mConst;
    }

    public PsLaser getLaser() {
        return mLaser;
    }

    public void setConst(PsConst psConst) {
        mConst = psConst;
    }

    public void setLaser(PsLaser psLaser) {
        mLaser = psLaser;
    }

}
