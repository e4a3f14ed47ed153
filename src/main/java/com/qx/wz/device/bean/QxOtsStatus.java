/*
 * Copies the record state and the remaining record and upload times out of an Ots.Status into a
 * mutable holder with getters, setters and a toString for logs.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ots;

public class QxOtsStatus {

	/**
	 * 录制状态
	 */
	public static final int RECORDSTATE_NONE = 0; // 未录制
	/**
	 * Intended values for recordState; the constructor copies the source code as is and never
	 * checks it against these two constants.
	 */
	public static final int RECORDSTATE_RUNNING = 1;   //录制中
	/**
	 * 记录状态 0:未录制，1:录制中
	 */
	private int recordState;
	/**
	 * 剩余录制时间
	 */
	private long remainRecordTime;
	/**
	 * Remaining upload time, held as a long like the remaining record time, in whatever units the
	 * source reports.
	 */
	private long remainUploadTime;

	/**
	 * There is no null check here: a null status throws NullPointerException on the first getter
	 * call.
	 */
	public QxOtsStatus(Ots.Status status) {
		this.recordState = status.getRecordState();
		this.remainRecordTime = status.getRemainRecordTime();
		this.remainUploadTime = status.getRemainUploadTime();
	}

	public int getRecordState() {
		return recordState;
	}

	public long getRemainRecordTime() {
		return remainRecordTime;
	}

	public long getRemainUploadTime() {
		return remainUploadTime;
	}

	public void setRecordState(int recordState) {
		this.recordState = recordState;
	}

	public void setRemainRecordTime(long remainRecordTime) {
		this.remainRecordTime = remainRecordTime;
	}

	public void setRemainUploadTime(long remainUploadTime) {
		this.remainUploadTime = remainUploadTime;
	}

	@Override
	public String toString() {
		return "QxOtsStatus{" +
				"recordState=" + recordState +
				", remainRecordTime=" + remainRecordTime +
				", remainUploadTime=" + remainUploadTime +
				'}';
	}
}
