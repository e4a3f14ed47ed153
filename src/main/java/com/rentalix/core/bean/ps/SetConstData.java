/*
 * Bundles a mode with two payloads: a list of ConstData1 distance pairs and a single PsConst.
 */
package com.rentalix.core.bean.ps;

import java.util.ArrayList;

public class SetConstData {
    private int mMode;
    /**
     * Both payloads stay null until their setters run, because the constructor sets only the mode.
     */
    private ArrayList<ConstData1> mData1;
    private PsConst mData2;

    public SetConstData(int mode) {
        mMode = mode;
    }

    public ArrayList<ConstData1> getData1() {
        return mData1;
    }

    public PsConst getData2() {
        return mData2;
    }

    public int getMode() {
        return mMode;
    }

    public void setData1(ArrayList<ConstData1> data1) {
        mData1 = data1;
    }

    public void setData2(PsConst data2) {
        mData2 = data2;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

}
