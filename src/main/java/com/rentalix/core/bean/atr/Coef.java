/*
 * Holds a mode together with a list of CoefData1 entries and one CoefData2, both set after
 * construction.
 */
package com.rentalix.core.bean.atr;

import java.util.ArrayList;

public class Coef {
    private int mMode;
    private ArrayList<CoefData1> mData1;
    private CoefData2 mData2;

    /**
     * Only the mode is set here; both data fields stay null until their setters run, so their
     * getters can return null.
     */
    public Coef(int mode){
        mMode = mode;
    }

    public ArrayList<CoefData1> getData1() {
        return mData1;
    }

    public CoefData2 getData2() {
        return mData2;
    }

    public int getMode() {
        return mMode;
    }

    public void setData1(ArrayList<CoefData1> data1) {
        mData1 = data1;
    }

    public void setData2(CoefData2 data2) {
        mData2 = data2;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
