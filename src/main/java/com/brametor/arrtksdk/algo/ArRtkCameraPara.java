/*
 * Holds one set of camera and mounting parameters as mutable fields that start with built-in
 * defaults: image size, principal point, focal lengths, two radial and two tangential distortion
 * coefficients, a nine-element array, and camera, antenna and IMU offsets.
 * ArRtkSxyzParser.DecodeProto39 builds a new instance from a 0x39 packet and overwrites most
 * fields. Width, height, ID, F and the antenna offsets are not set there, so they keep the
 * defaults below.
 */
package com.brametor.arrtksdk.algo;

/******************************************************************
 * Camera parameters, such as focal length fx, fy
 * image width is 1280, height is 720, x0 is image center x0
 * y0 is image center y0, k1 k2 p1 p2 is radial distortion parameters and
 * tangential distortion parameters.
 *******************************************************************/
public class ArRtkCameraPara {

    public double getAntX() {
        return mAntX;
    }
    public double getAntY() {
        return mAntY;
    }
    public double getAntZ() {
        return mAntZ;
    }
    public double getCamX() {
        return mCamX;
    }
    public double getCamY() {
        return mCamY;
    }
    public double getCamZ() {
        return mCamZ;
    }
    /**
     * mF is its own field and is not computed from mFx and mFy. Its default 1075.60 equals
     * (1075.20 + 1076.00) / 2, but the parser never updates it, so it can drift from decoded fx
     * and fy.
     */
    public double getF() {
        return mF;
    }
    public double getFx() {
        return mFx;
    }
    public double getFy() {
        return mFy;
    }
    public int getHeight() {
        return mHeight;
    }
    public int getID() {
        return mID;
    }
    public double getImuRx() {
        return mImuRx;
    }
    public double getImuRy() {
        return mImuRy;
    }
    public double getImuRz() {
        return mImuRz;
    }
    public int getIndex() {
        return mIndex;
    }
    public double getK1() {
        return mK1;
    }
    public double getK2() {
        return mK2;
    }
    public double getP1() {
        return mP1;
    }
    public double getP2() {
        return mP2;
    }
    /**
     * Returns the stored array itself, so a caller that writes into it changes this object's
     * values.
     */
    public double[] getRi2c() {
        return mRi2c;
    }
    public int getWidth() {
        return mWidth;
    }
    public double getX0() {
        return mX0;
    }
    public double getY0() {
        return mY0;
    }
    public void setAntX(double antX) {
        this.mAntX = antX;
    }
    public void setAntY(double antY) {
        this.mAntY = antY;
    }
    public void setAntZ(double antZ) {
        this.mAntZ = antZ;
    }
    public void setCamX(double camX) {
        this.mCamX = camX;
    }
    public void setCamY(double camY) {
        this.mCamY = camY;
    }
    public void setCamZ(double camZ) {
        this.mCamZ = camZ;
    }
    public void setF(double f) {
        this.mF = f;
    }
    public void setFx(double fx) {
        this.mFx = fx;
    }
    public void setFy(double fy) {
        this.mFy = fy;
    }
    public void setHeight(int height) {
        this.mHeight = height;
    }
    public void setID(int ID) {
        this.mID = ID;
    }
    public void setImuRx(double imuRx) {
        this.mImuRx = imuRx;
    }
    public void setImuRy(double imuRy) {
        this.mImuRy = imuRy;
    }
    public void setImuRz(double imuRz) {
        this.mImuRz = imuRz;
    }
    public void setIndex(int index) {
        this.mIndex = index;
    }
    public void setK1(double k1) {
        this.mK1 = k1;
    }
    public void setK2(double k2) {
        this.mK2 = k2;
    }
    public void setP1(double p1) {
        this.mP1 = p1;
    }
    public void setP2(double p2) {
        this.mP2 = p2;
    }
    /**
     * Keeps the caller's array reference without copying, so later writes by the caller show
     * through getRi2c.
     */
    public void setRi2c(double[] ri2c) {
        this.mRi2c = ri2c;
    }
    public void setWidth(int width) {
        this.mWidth = width;
    }
    public void setX0(double x0) {
        this.mX0 = x0;
    }
    public void setY0(double y0) {
        this.mY0 = y0;
    }

    private int mIndex = 0;
    private int mID = 0;
    /**
     * These defaults hold after parsing too, because DecodeProto39 does not set width or height.
     */
    private int mWidth = 1280;
    private int mHeight = 720;
    private double mX0 = 677.4;
    private double mY0 = 319.8;
    private double mFx = 1075.20;
    private double mFy = 1076.00;
    private double mF = 1075.60;
    private double mK1 = 0.082062;
    private double mK2 = -0.305162;
    private double mP1 = -0.000192;
    private double mP2 = -0.000264;
    /**
     * Default of nine values. DecodeProto39 replaces it with a newly allocated nine-element array
     * read from the packet.
     */
    private double[] mRi2c = { -0.9694394437023138,-0.0030625067681074197,0.24531161009304805,0.003383995782593441,-0.9999938790746223,0.0008890364632705926,0.24530738587880255,0.001692000468360197,0.9694438733458082};

    // The first position of camera.
    private double mCamX = 0.035;
    private double mCamY = 0.000;
    private double mCamZ =-0.010;

    // The first position of the antenna.
    private double mAntX = 0.000;
    private double mAntY = 0.000;
    private double mAntZ =-0.065;

    // The offset from the antenna to imu.
    private double mImuRx = 0.154;
    private double mImuRy =-0.090;
    /**
     * DecodeProto39 writes 0.0 here instead of reading a value from the packet.
     */
    private double mImuRz = 0.000;

    private double mDeltaYaw   = 0.0;
    private double mDeltaPitch = 0.0;
    private double mDeltaRoll  = 0.0;

    private double mDeltaRollManul = 0.0;
    private double mDeltaPitchManul = 0.0;
    private double mDeltaYawManul = 0.0;

}
