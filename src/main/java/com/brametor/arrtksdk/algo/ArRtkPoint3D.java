package com.brametor.arrtksdk.algo;

import androidx.annotation.NonNull;

/******************************************************************
*The 3D point class recording x,y,z
*
*******************************************************************/
public class ArRtkPoint3D {

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public double getZ() {
        return mZ;
    }

    public void setX(double x) {
        this.mX = x;
    }

    public void setY(double y) {
        this.mY = y;
    }

    public void setZ(double z) {
        this.mZ = z;
    }

    public double mX = 0.0;
    public double mY = 0.0;
    public double mZ = 0.0;

    public ArRtkPoint3D() {
        mX = mY = mZ = 0.0;
    }

    public ArRtkPoint3D(double x, double y, double z) {
        this.mX = x;
        this.mY = y;
        this.mZ = z;
    }

    @Override
    @NonNull
    public String toString() {
        return String.format("(%.3f,%.3f,%.3f)", mX, mY, mZ);
    }
}
