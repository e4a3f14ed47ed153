/*
 * Holds seven transformation parameters (three offsets, three rotations and a scale factor), a
 * type code, a base station ID and the hrms and vrms arrays, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. CREATOR is the entry point Android uses to rebuild an instance from a Parcel.
 */
package com.qx.wz.algo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SevenParameters implements Parcelable {

	/**
	 * These are the possible values of type. The seven-value constructor leaves type at its
	 * default of 0, which equals SEVEN.
	 */
	public static final int SEVEN = 0;
	public static final int THREE = 1;
	public static final int TRANS_PARAMETER = 2;
	public static final int BASESTATION_TRANS = 3;
	
	private double ddx;    //偏移
	private double ddy;
	private double ddz;
	private double drx;	   //旋转
	private double dry;
	private double drz;
	private double dk;	   //尺度因子
	private int type;
	
	private long baseStationID;
	/**
	 * The setters and getters pass these array references through without copying, so a caller's
	 * later changes to an array show up in this object.
	 */
	private double[] hrms;
	private double[] vrms;
	
	public long getBaseStationID() {
		return baseStationID;
	}

	public double getDdx() {
		return ddx;
	}

	public double getDdy() {
		return ddy;
	}

	public double getDdz() {
		return ddz;
	}

	public double getDk() {
		return dk;
	}

	public double getDrx() {
		return drx;
	}

	public double getDry() {
		return dry;
	}

	public double getDrz() {
		return drz;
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

	public void setBaseStationID(long baseStationID) {
		this.baseStationID = baseStationID;
	}

	public void setDdx(double ddx) {
		this.ddx = ddx;
	}

	public void setDdy(double ddy) {
		this.ddy = ddy;
	}

	public void setDdz(double ddz) {
		this.ddz = ddz;
	}

	public void setDk(double dk) {
		this.dk = dk;
	}

	public void setDrx(double drx) {
		this.drx = drx;
	}

	public void setDry(double dry) {
		this.dry = dry;
	}

	public void setDrz(double drz) {
		this.drz = drz;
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

	@Override
	public String toString() {
		// hrms and vrms are left out of this text, and baseStationID is printed inside single
		// quotes even though it is a long.
		return "SevenParameters{" +
				"ddx=" + ddx +
				", ddy=" + ddy +
				", ddz=" + ddz +
				", drx=" + drx +
				", dry=" + dry +
				", drz=" + drz +
				", dk=" + dk +
				", type=" + type +
				", baseStationID='" + baseStationID + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (seven doubles, the int, the long, then the two arrays) must match the
		// read order in the Parcel constructor exactly, because a Parcel stores no field names.
		// Swapping two lines would silently shift every later value.
		dest.writeDouble(this.ddx);
		dest.writeDouble(this.ddy);
		dest.writeDouble(this.ddz);
		dest.writeDouble(this.drx);
		dest.writeDouble(this.dry);
		dest.writeDouble(this.drz);
		dest.writeDouble(this.dk);
		dest.writeInt(this.type);
		dest.writeLong(this.baseStationID);
		dest.writeDoubleArray(this.hrms);
		dest.writeDoubleArray(this.vrms);
	}

	public SevenParameters() {
	}

	/**
	 * Sets only the seven numeric parameters. type stays 0 (SEVEN), baseStationID stays 0 and both
	 * arrays stay null.
	 */
	public SevenParameters(double ddx, double ddy, double ddz, double drx, double dry, double drz, double dk) {
		this.ddx = ddx;
		this.ddy = ddy;
		this.ddz = ddz;
		this.drx = drx;
		this.dry = dry;
		this.drz = drz;
		this.dk = dk;
	}

	protected SevenParameters(Parcel in) {
		this.ddx = in.readDouble();
		this.ddy = in.readDouble();
		this.ddz = in.readDouble();
		this.drx = in.readDouble();
		this.dry = in.readDouble();
		this.drz = in.readDouble();
		this.dk = in.readDouble();
		this.type = in.readInt();
		this.baseStationID = in.readLong();
		this.hrms = in.createDoubleArray();
		this.vrms = in.createDoubleArray();
	}

	public static final Parcelable.Creator<SevenParameters> CREATOR = new Parcelable.Creator<SevenParameters>() {
		@Override
		public SevenParameters createFromParcel(Parcel source) {
			return new SevenParameters(source);
		}

		@Override
		public SevenParameters[] newArray(int size) {
			return new SevenParameters[size];
		}
	};
}
