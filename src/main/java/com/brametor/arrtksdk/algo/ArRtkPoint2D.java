/*
 * Mutable pair of doubles for a point, with public fields that can be changed directly or through
 * the setters.
 */
package com.brametor.arrtksdk.algo;

import androidx.annotation.NonNull;

/******************************************************************
*The 2D point class recording x,y
*
*******************************************************************/
public class ArRtkPoint2D {

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public void setX(double x) {
        this.mX = x;
    }

    public void setY(double y) {
        this.mY = y;
    }

    public double mX = 0.0;
    public double mY = 0.0;

    public ArRtkPoint2D() {
        mX = mY = 0.0;
    }

    @Override
    @NonNull
    public String toString() {
        // Rounds to three decimals, e.g. x = 1.23456, y = 7 gives "(1.235,7.000)". The default
        // locale decides the decimal mark.
        return String.format("(%.3f,%.3f)",mX,mY);
    }

    public ArRtkPoint2D(double x, double y) {
        this.mX = x;
        this.mY = y;
    }
}
