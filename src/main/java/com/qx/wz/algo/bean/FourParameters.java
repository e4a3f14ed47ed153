/*
 * Holds a four-parameter plane transformation: a north shift, an east shift, a rotation and a
 * scale, plus x0, y0 and two optional arrays, hrms and vrms. It implements Parcelable so instances
 * can pass between Android components: writeToParcel and the Parcel constructor move the fields in
 * one fixed order, and CREATOR is how the platform rebuilds an instance. The three public
 * constructors differ only in how many arrays they take, and any array a constructor omits stays
 * null.
 */
package com.qx.wz.algo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * des：四参数模型
 */
public class FourParameters implements Parcelable {
    private double ddx;   //平移 向北
    private double ddy;  //平移 向东
    private double dr;  //旋转
    private double dk = 1;  //尺度
    private double x0;
    private double y0;
    private double[] hrms;
    private double[] vrms;

    /**
     * Android finds this static field by its name when recreating instances; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<FourParameters> CREATOR = new Parcelable.Creator<FourParameters>() {
        @Override
        public FourParameters createFromParcel(Parcel source) {
            return new FourParameters(source);
        }

        @Override
        public FourParameters[] newArray(int size) {
            return new FourParameters[size];
        }
    };


    /**
     * Stores the array references as given, with no copy, so later changes to the caller's arrays
     * show through this object.
     */
    public FourParameters(double ddx, double ddy, double dr, double dk, double x0, double y0, double[] hrms, double[] vrms) {
        this.ddx = ddx;
        this.ddy = ddy;
        this.dr = dr;
        this.dk = dk;
        this.x0 = x0;
        this.y0 = y0;
        this.hrms = hrms;
        this.vrms = vrms;
    }

    public double getDdx() {
        return ddx;
    }

    public double getDdy() {
        return ddy;
    }

    public double getDk() {
        return dk;
    }

    public double getDr() {
        return dr;
    }

    /**
     * Returns the stored array itself, not a copy; getVrms does the same.
     */
    public double[] getHrms() {
        return hrms;
    }

    public double[] getVrms() {
        return vrms;
    }

    public double getX0() {
        return x0;
    }

    public double getY0() {
        return y0;
    }

    public void setDdx(double ddx) {
        this.ddx = ddx;
    }

    public void setDdy(double ddy) {
        this.ddy = ddy;
    }

    public void setDk(double dk) {
        this.dk = dk;
    }

    public void setDr(double dr) {
        this.dr = dr;
    }

    public void setHrms(double[] hrms) {
        this.hrms = hrms;
    }

    public void setVrms(double[] vrms) {
        this.vrms = vrms;
    }

    public void setX0(double x0) {
        this.x0 = x0;
    }

    public void setY0(double y0) {
        this.y0 = y0;
    }

    @Override
    public String toString() {
        return "FourParameters{" +
                "ddx=" + ddx +
                ", ddy=" + ddy +
                ", dr=" + dr +
                ", dk=" + dk +
                ", x0=" + x0 +
                ", y0=" + y0 +
                ", hrms=" + Arrays.toString(hrms) +
                ", vrms=" + Arrays.toString(vrms) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes six doubles, then hrms, then vrms. The Parcel constructor must read them in exactly
     * this order, so a new field has to be added to both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.ddx);
        dest.writeDouble(this.ddy);
        dest.writeDouble(this.dr);
        dest.writeDouble(this.dk);
        dest.writeDouble(this.x0);
        dest.writeDouble(this.y0);
        dest.writeDoubleArray(this.hrms);
        dest.writeDoubleArray(this.vrms);
    }

    public FourParameters(double ddx, double ddy, double dr, double dk, double x0, double y0, double[] hrms) {
        this.ddx = ddx;
        this.ddy = ddy;
        this.dr = dr;
        this.dk = dk;
        this.x0 = x0;
        this.y0 = y0;
        this.hrms = hrms;
    }

    public FourParameters(double ddx, double ddy, double dr, double dk, double x0, double y0) {
        this.ddx = ddx;
        this.ddy = ddy;
        this.dr = dr;
        this.dk = dk;
        this.x0 = x0;
        this.y0 = y0;
    }

    /**
     * Mirrors writeToParcel field for field. createDoubleArray returns null for an array that was
     * written as null, so a missing hrms or vrms stays null after the round trip.
     */
    protected FourParameters(Parcel in) {
        this.ddx = in.readDouble();
        this.ddy = in.readDouble();
        this.dr = in.readDouble();
        this.dk = in.readDouble();
        this.x0 = in.readDouble();
        this.y0 = in.readDouble();
        this.hrms = in.createDoubleArray();
        this.vrms = in.createDoubleArray();
    }
}
