/*
 * Holds the coefficients a0 to a5 of a height-fitting model, together with x0, y0, two optional
 * arrays hrms and vrms, and an int type. Like FourParameters, it is Parcelable: writeToParcel and
 * the Parcel constructor move every field in one fixed order, and CREATOR rebuilds instances.
 * Neither public constructor sets type, so it stays 0 until setType is called. The shorter
 * constructor also leaves both arrays null.
 */
package com.qx.wz.algo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * des：拟合高参数
 */
public class HeightFitting implements Parcelable {
    /**
     * Android finds this field by its name CREATOR when unparcelling; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<HeightFitting> CREATOR = new Creator<HeightFitting>() {
        @Override
        public HeightFitting createFromParcel(Parcel source) {
            return new HeightFitting(source);
        }

        @Override
        public HeightFitting[] newArray(int size) {
            return new HeightFitting[size];
        }
    };
    private double a0;  //参数0
    private double a1;  //参数1
    private double a2; //参数2
    private double a3; //参数3
    private double a4;
    private double a5;
    private double x0;
    private double y0;
    private double[] hrms;
    private double[] vrms;
    /**
     * Neither public constructor writes this field; only setType and the Parcel constructor assign
     * it.
     */
    private int type;

    /**
     * Keeps the array references as passed, with no copy; vrms is assigned before hrms, but that
     * order has no effect.
     */
    public HeightFitting(double a0, double a1, double a2, double a3, double a4,
                         double a5, double x0, double y0, double[] hrms, double[] vrms) {
        this.a0 = a0;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
        this.x0 = x0;
        this.y0 = y0;
        this.vrms = vrms;
        this.hrms = hrms;
    }

    public double getA0() {
        return a0;
    }

    public double getA1() {
        return a1;
    }

    public double getA2() {
        return a2;
    }

    public double getA3() {
        return a3;
    }

    public double getA4() {
        return a4;
    }

    public double getA5() {
        return a5;
    }

    public double[] getHrms() {
        return hrms;
    }

    public int getType() {
        return type;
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

    public void setA0(double a0) {
        this.a0 = a0;
    }

    public void setA1(double a1) {
        this.a1 = a1;
    }

    public void setA2(double a2) {
        this.a2 = a2;
    }

    public void setA3(double a3) {
        this.a3 = a3;
    }

    public void setA4(double a4) {
        this.a4 = a4;
    }

    public void setA5(double a5) {
        this.a5 = a5;
    }

    public void setHrms(double[] hrms) {
        this.hrms = hrms;
    }

    public void setType(int type) {
        this.type = type;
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
        return "HeightFitting{" +
                "a0=" + a0 +
                ", a1=" + a1 +
                ", a2=" + a2 +
                ", a3=" + a3 +
                ", a4=" + a4 +
                ", a5=" + a5 +
                ", x0=" + x0 +
                ", y0=" + y0 +
                ", hrms=" + Arrays.toString(hrms) +
                ", vrms=" + Arrays.toString(vrms) +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes a0 to a5, x0, y0, hrms, vrms, then type. The Parcel constructor reads in the same
     * order, so a field added here must be added there at the same position, or every later value
     * is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.a0);
        dest.writeDouble(this.a1);
        dest.writeDouble(this.a2);
        dest.writeDouble(this.a3);
        dest.writeDouble(this.a4);
        dest.writeDouble(this.a5);
        dest.writeDouble(this.x0);
        dest.writeDouble(this.y0);
        dest.writeDoubleArray(this.hrms);
        dest.writeDoubleArray(this.vrms);
        dest.writeInt(this.type);
    }

    /**
     * Leaves hrms and vrms null and type 0; a null array still goes into the parcel and comes back
     * null.
     */
    public HeightFitting(double a0, double a1, double a2, double a3, double a4, double a5, double x0, double y0) {
        this.a0 = a0;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
        this.x0 = x0;
        this.y0 = y0;
    }

    /**
     * Must stay in step with writeToParcel; type is read last because it is written after both
     * arrays.
     */
    protected HeightFitting(Parcel in) {
        this.a0 = in.readDouble();
        this.a1 = in.readDouble();
        this.a2 = in.readDouble();
        this.a3 = in.readDouble();
        this.a4 = in.readDouble();
        this.a5 = in.readDouble();
        this.x0 = in.readDouble();
        this.y0 = in.readDouble();
        this.hrms = in.createDoubleArray();
        this.vrms = in.createDoubleArray();
        this.type = in.readInt();
    }
}
