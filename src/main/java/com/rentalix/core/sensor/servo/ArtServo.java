/*
 * Carries a servo error state and an Rt value, together with integer codes for servo, link and
 * firmware-update outcomes. The object itself only stores and returns the two ints.
 */
package com.rentalix.core.sensor.servo;

public class ArtServo{
	public static final int STATE_OK = 0;
	public static final int STATE_ERROR = 1;
	/**
	 * Expected to hold STATE_OK, STATE_ERROR or one of the error codes below, but nothing here
	 * checks the value.
	 */
	private int mErrorState;
	private int mRt;

	public int getErrorState() {
		return mErrorState;
	}
	public int getmRt() {
		return mRt;
	}
	public void setErrorState(int mErrorState) {
		this.mErrorState = mErrorState;
	}
	public void setRt(int mRt) {
		this.mRt = mRt;
	}
	/**
	 * Sets only the error state; mRt stays 0 until setRt is called.
	 */
	public ArtServo(int mErrorState) {
		super();
		this.mErrorState = mErrorState;
	}
	/**
	 * Error codes continue from 2, so they never collide with STATE_OK or STATE_ERROR.
	 */
	public static final int HOST_ERROR_UART_WRITE = 2;
	public static final int HOST_ERROR_UART_READ = 3;
	public static final int HOST_ERROR_ADJUST = 4;
	public static final int HOST_ERROR_START_FLAG = 5;
	public static final int HOST_ERROR_END_FLAG = 6;
	public static final int HOST_ERROR_READ_SLAVE_DATALEN = 7;
	public static final int HOST_ERROR_TIMEOUT = 8;
	
	public static final int SLAVE_ERROR_ADJUST = 9;
	public static final int SLAVE_ERROR_DATLEN_OR_END_FLAG = 10;
	public static final int SLAVE_ERROR_CODE_READ_DATALEN0 = 11;
	public static final int SLAVE_ERROR_READ_DATALEN = 12;
	public static final int SLAVE_ERROR_CODE_SWITCH_MODE = 13;
	public static final int SERVO_CONTROL_ERROR_BUSY = 14;
	public static final int PSATR_ERROR_BUSY = 15;
	public static final int MOTOR_DRIVER_ERROR_BUSY = 16;

	public static final int AUX_ADDR_ERROR=17;
	public static final int AUX_RW_ERROR=18;
	public static final int AUX_KEY_CODE_ERROR=19;
	
	public static final int AUX_FW_LEN_MISMATCH_ERROR=20;
	public static final int AUX_FW_CRC_ERROR=21;
	public static final int AUX_FW_LEN_FULL_ERROR=22;
	public static final int DRIVER_NO_ANSWER = 23;
	public static final int PSATR_NO_ANSWER = 24;
	public static final int SERVO_BUSY = 25;
	/**
	 * Update codes restart at 0 and overlap the values above, so an int alone does not show which
	 * set it came from.
	 */
	public static final int UPDATE_UNDO = 0;
	public static final int UPDATE_DOING = 1;
	public static final int UPDATE_SUCCESS = 2;
	public static final int UPDATE_FAILURE = 3;
	public static final int UPDATE_ALL_SUCCESS = 4;

}
