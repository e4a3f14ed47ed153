/*
 * Holds one pair of distances, mEdmDist and mPsDist; SetConstData carries a list of these as its
 * first payload.
 */
package com.rentalix.core.bean.ps;

public class ConstData1 {
    private int mEdmDist;
    private int mPsDist;

    public int getEdmDist() {
        return mEdmDist;
    }

    public int getPsDist() {
        return mPsDist;
    }

    public void setEdmDist(int edmDist) {
        mEdmDist = edmDist;
    }

    public void setPsDist(int psDist) {
        mPsDist = psDist;
    }
}
