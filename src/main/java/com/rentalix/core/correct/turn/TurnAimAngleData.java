/*
 * Carries one predicted target: the corrected target angles (AimHa/AimVa) and the raw readings
 * predicted for them (AimHaRaw/AimVaRaw), all ints that start at 0. CvtCorrectAngleToRaw fills and
 * wraps all four, and CalAngleTurnOffset reads the raw pair.
 */
package com.rentalix.core.correct.turn;

public class TurnAimAngleData {
	/**
	 * Ha 转站结果值, 对正倒镜做过白塞尔计算
	 */
	private int mAimHa = 0;

	/**
	 * Va 转站结果值, 对正倒镜做过白塞尔计算
	 */
	private int mAimVa = 0;

	/**
	 * RawHa 无转站误差的目标Ha, 未做倾斜和视准轴误差计算
	 */
	private int mAimHaRaw = 0;

	/**
	 * RawVa 无转站误差的目标Va,未做倾斜和指标差计算
	 */
	private int mAimVaRaw = 0;

	public TurnAimAngleData() {

	}

	public int getAimHa() {
		return mAimHa;
	}

	public int getAimHaRaw() {
		return mAimHaRaw;
	}

	public int getAimVa() {
		return mAimVa;
	}

	public int getAimVaRaw() {
		return mAimVaRaw;
	}

	public void setAimHa(int aimHa) {
		this.mAimHa = aimHa;
	}

	public void setAimHaRaw(int aimHaRaw) {
		this.mAimHaRaw = aimHaRaw;
	}

	public void setAimVa(int aimVa) {
		this.mAimVa = aimVa;
	}

	public void setAimVaRaw(int aimVaRaw) {
		this.mAimVaRaw = aimVaRaw;
	}
}
