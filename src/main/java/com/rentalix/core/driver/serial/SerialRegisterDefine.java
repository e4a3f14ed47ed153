/*
 * Register indexes and data lengths in bytes for slave commands; index 0xA1 with a 1-byte output
 * matches the probe read that SerialRedbus sends when connecting.
 */
package com.rentalix.core.driver.serial;

public class SerialRegisterDefine {
	private static final int PROGRAM_STATUS_INDEX = 0xA1;
	private static final int POWER_STATUS_INDEX = 0xA2;
	private static final int RESERVE_INDEX = 0xA3;
	private static final int ID_INDEX = 0xA4;
	private static final int PROTOCOL_VERSION_INDEX = 0xA5;
	private static final int VERSION_INDEX = 0xA6;
	private static final int COMMAND_VERSION_INDEX = 0xA7;

	private static final int KEY_INDEX = 0xB0;

	private static final int FMLEN_INDEX = 0xB1;
	private static final int FMDAT_INDEX = 0xB2;

	private static final int PROGRAM_STATUS_INPUT_DATA_LEN = 1;
	private static final int PROGRAM_STATUS_OUTPUT_DATA_LEN = 1;

	private static final int POWER_STATUS_INPUT_DATA_LEN = 1;
	private static final int POWER_STATUS_OUTPUT_DATA_LEN = 1;

	private static final int ID_OUTPUT_DATA_LEN = 1;

	private static final int PROTOCOL_VERSION_OUTPUT_DATA_LEN = 1;

	private static final int VERSION_OUTPUT_DATA_LEN = 3;

	private static final int COMMAND_VERSION_OUTPUT_DATA_LEN = 1;

	private static final int KEY_INPUT_DATA_LEN = 2;

	private static final int FMLEN_INPUT_DATA_LEN = 4;
	private static final int FMDAT_INPUT_DATA_LEN = 256;
	/**
	 * TimeOut is not final, unlike the constants above, so it can be changed at run time.
	 */
	private static int TimeOut = 1000;
}
