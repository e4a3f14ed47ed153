/*
 * Groups three error codes for one servo event, a main, a slave and a communication code, behind
 * plain getters and setters, and defines the numeric values those codes can take. The class does
 * no checking or translation; the constants are only labels for the ints stored.
 */
package com.rentalix.core.sensor.servo;

public class ServoWrongCodeState{
	
	
	public int getCommWrongCode() {
		return commWrongCode;
	}

	public int getMianWrongCode() {
		return mianWrongCode;
	}

	public int getSlaveWorngCode() {
		return slaveWorngCode;
	}

	public void setCommWrongCode(int commWrongCode) {
		this.commWrongCode = commWrongCode;
	}

	public void setMianWrongCode(int mianWrongCode) {
		this.mianWrongCode = mianWrongCode;
	}

	public void setSlaveWorngCode(int slaveWorngCode) {
		this.slaveWorngCode = slaveWorngCode;
	}
	/**
	 * Arguments come in the order main, slave, comm, which differs from the order of the getters
	 * above.
	 */
	public ServoWrongCodeState(int mianWrongCode, int slaveWorngCode,
			int commWrongCode) {
		super();
		this.mianWrongCode = mianWrongCode;
		this.slaveWorngCode = slaveWorngCode;
		this.commWrongCode = commWrongCode;
	}
	/**
	 * The fields change only through the constructor or the setters, and nothing here ties one
	 * code to another.
	 */
	private int mianWrongCode;
	private int slaveWorngCode;
	private int commWrongCode;
	
	/**
	 * Every group defines its OK value as 0, so a zero matches the OK constant of all three codes.
	 */
	public static final int HOST_ERR_OK = 0;
	public static final int HOST_ERR_PS_ATR = 1;
	public static final int HOST_ERR_CTRL = 2;
	public static final int HOST_ERR_DRIVER = 3;
	public static final int SLAVE_ERR_OK = 0;
	public static final int SLAVE_PSATR_ERR_CVT_PS_TIMEOUT = 1;
	public static final int SLAVE_PSATR_ERR_CVT_ATR_TIMEOUT = 2; 
	
	/**
	 * Slave codes restart at 1 in the PSATR, CTRL and DRIVER groups, so a value such as 2 is only
	 * meaningful together with the group it came from.
	 */
	public static final int SLAVE_CTRL_ERR_ARG = 1;
	public static final int SLAVE_CTRL_ERR_SEND_CMD = 2;
	public static final int SLAVE_CTRL_ERR_TASK_START = 3;
	public static final int SLAVE_CTRL_ERR_TASK_STOP = 4;
	public static final int SLAVE_CTRL_ERR_NO_PRISM = 5;
	public static final int SLAVE_CTRL_ERR_NO_WRITE_CMD = 6;
	public static final int SLAVE_CTRL_ERR_POWER_LOCK_FAIL = 7;
	public static final int SLAVE_CTRL_ERR_USER_PUSH = 8;
	
	
	/**
	 * Driver codes 1 to 26 run without gaps, and the hex suffix of each name equals its value, for
	 * example 0a is 10 and 1a is 26.
	 */
	public static final int SLAVE_DRIVER_ERR_01 = 1;
	public static final int SLAVE_DRIVER_ERR_02 = 2;
	public static final int SLAVE_DRIVER_ERR_03 = 3;
	public static final int SLAVE_DRIVER_ERR_04 = 4;
	public static final int SLAVE_DRIVER_ERR_05 = 5;
	public static final int SLAVE_DRIVER_ERR_06 = 6;
	public static final int SLAVE_DRIVER_ERR_07 = 7;
	public static final int SLAVE_DRIVER_ERR_08 = 8;
	public static final int SLAVE_DRIVER_ERR_09 = 9;
	public static final int SLAVE_DRIVER_ERR_0a = 10;
	public static final int SLAVE_DRIVER_ERR_0b = 11;
	public static final int SLAVE_DRIVER_ERR_0c = 12;
	public static final int SLAVE_DRIVER_ERR_0d = 13;
	public static final int SLAVE_DRIVER_ERR_0e = 14;
	public static final int SLAVE_DRIVER_ERR_0f = 15;
	public static final int SLAVE_DRIVER_ERR_10 = 16;
	public static final int SLAVE_DRIVER_ERR_11 = 17;
	public static final int SLAVE_DRIVER_ERR_12 = 18;
	public static final int SLAVE_DRIVER_ERR_13 = 19;
	public static final int SLAVE_DRIVER_ERR_14 = 20;
	public static final int SLAVE_DRIVER_ERR_15 = 21;
	public static final int SLAVE_DRIVER_ERR_16 = 22;
	public static final int SLAVE_DRIVER_ERR_17 = 23;
	public static final int SLAVE_DRIVER_ERR_18 = 24;
	public static final int SLAVE_DRIVER_ERR_19 = 25;
	public static final int SLAVE_DRIVER_ERR_1a = 26;
	
	/**
	 * These driver codes sit apart at 79 to 83 and are listed out of numeric order. They do not
	 * overlap the 1 to 26 range.
	 */
	public static final int SLAVE_DRIVER_ERR_NO_ACK = 80;
	public static final int SLAVE_DRIVER_ERR_WAIT_POWER_LOCK = 79;
	public static final int SLAVE_DRIVER_ERR_ARG = 81;
	public static final int SLAVE_DRIVER_ERR_BUSY = 82;
	public static final int SLAVE_DRIVER_ERR_NO_TASK_SUSPEND =83;
	
	/**
	 * Communication codes 0 to 4 give an unlink value and a no-ack value for DRIVER and for PSATR.
	 */
	public static final int COMM_ERR_OK = 0;
	public static final int COMM_ERR_DRIVER_UNLINK = 1;
	public static final int COMM_ERR_DRIVER_NO_ACK = 2;
	public static final int COMM_ERR_PSATR_UNLINK = 3;  
	public static final int COMM_ERR_PSATR_NO_ACK = 4;
	
	
	
}
