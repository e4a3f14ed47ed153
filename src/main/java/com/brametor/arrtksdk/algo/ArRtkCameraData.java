/*
 * Holds one camera frame's record: a position (x, y, z) with roll, pitch and yaw, and a sigma for
 * each of those six values. It also carries image size, ids, a timestamp, a position type and JPEG
 * bytes. ArRtkAlgorithm.calcBlh2Pix reads only the position and the three angles. Every other
 * field is carried through getters and setters that do no checks.
 */
package com.brametor.arrtksdk.algo;

public class ArRtkCameraData{
	private int mIndex=0;
	private int mID=0;
	/**
	 * The default is 1280×720. This size is separate from the one in ArRtkCameraPara that
	 * setCameraPara sends to native code.
	 */
	private int mWidth=1280;
	private int mHeight=720;
	
	private int mTimeStamp=0;
	private double mX=0;
	private double mY=0;
	private double mZ=0;
	private double mYaw=0;
	private double mRoll=0;
	private double mPitch=0;
	
	/**
	 * mPosType and the JPEG elements are boxed Byte, so they may hold null and each JPEG byte is
	 * an object.
	 */
	private Byte mPosType=0;
	private double mSigmaX=0;
	private double mSigmaY=0;
	private double mSigmaZ=0;
	private double mSigmaYaw=0;
	private double mSigmaRoll=0;
	private double mSigmaPitch=0;
	
	/**
	 * mJpegSize is stored on its own and is never derived from the length of mJpegData; setting
	 * one does not update the other.
	 */
	private int mJpegSize=0;
	private Byte[] mJpegData=null;
	
	public ArRtkCameraData(){
		
	}
	
	/**
	 * The angle point maps x to roll, y to pitch and z to yaw, matching the order calcBlh2Pix
	 * repacks them in. Tests2's (0,0,0) therefore gives all three angles zero.
	 */
	public ArRtkCameraData(ArRtkPoint3D pos,ArRtkPoint3D rad){
		mX=pos.getX(); mY=pos.getY(); mZ=pos.getZ();
		mRoll=rad.getX(); mPitch=rad.getY(); mYaw=rad.getZ();
	}
	
	public int getHeight() {
		return mHeight;
	}
	public void setHeight(int mHeight) {
		this.mHeight = mHeight;
	}
	public int getID() {
		return mID;
	}
	public void setID(int mID) {
		this.mID = mID;
	}
	public int getIndex() {
		return mIndex;
	}
	public void setIndex(int mIndex) {
		this.mIndex = mIndex;
	}
	public Byte[] getJpegData() {
		return mJpegData;
	}
	/**
	 * The array is stored by reference, so later changes by the caller show through getJpegData.
	 */
	public void setJpegData(Byte[] mJpegData) {
		this.mJpegData = mJpegData;
	}
	public int getJpegSize() {
		return mJpegSize;
	}
	public void setJpegSize(int mJpegSize) {
		this.mJpegSize = mJpegSize;
	}
	public double getPitch() {
		return mPitch;
	}
	public void setPitch(double mPitch) {
		this.mPitch = mPitch;
	}
	public Byte getPosType() {
		return mPosType;
	}
	public void setPosType(Byte mPosType) {
		this.mPosType = mPosType;
	}
	public double getRoll() {
		return mRoll;
	}
	public void setRoll(double mRoll) {
		this.mRoll = mRoll;
	}
	public double getSigmaPitch() {
		return mSigmaPitch;
	}
	public void setSigmaPitch(double mSigmaPitch) {
		this.mSigmaPitch = mSigmaPitch;
	}
	public double getSigmaRoll() {
		return mSigmaRoll;
	}
	public void setSigmaRoll(double mSigmaRoll) {
		this.mSigmaRoll = mSigmaRoll;
	}
	public double getSigmaX() {
		return mSigmaX;
	}
	public void setSigmaX(double mSigmaX) {
		this.mSigmaX = mSigmaX;
	}
	public double getSigmaY() {
		return mSigmaY;
	}
	public void setSigmaY(double mSigmaY) {
		this.mSigmaY = mSigmaY;
	}
	public double getSigmaYaw() {
		return mSigmaYaw;
	}
	public void setSigmaYaw(double mSigmaYaw) {
		this.mSigmaYaw = mSigmaYaw;
	}
	public double getSigmaZ() {
		return mSigmaZ;
	}
	public void setSigmaZ(double mSigmaZ) {
		this.mSigmaZ = mSigmaZ;
	}
	public int getTimeStamp() {
		return mTimeStamp;
	}
	public void setTimeStamp(int mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}
	public int getWidth() {
		return mWidth;
	}
	public void setWidth(int mWidth) {
		this.mWidth = mWidth;
	}
	public double getX() {
		return mX;
	}
	public void setX(double mX) {
		this.mX = mX;
	}
	public double getY() {
		return mY;
	}
	public void setY(double mY) {
		this.mY = mY;
	}
	public double getYaw() {
		return mYaw;
	}
	public void setYaw(double mYaw) {
		this.mYaw = mYaw;
	}
	public double getZ() {
		return mZ;
	}
	public void setZ(double mZ) {
		this.mZ = mZ;
	}	
}
