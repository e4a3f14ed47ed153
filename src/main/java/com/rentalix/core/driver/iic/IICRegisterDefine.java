/*
 * Register map of the slave-side IIC protocol: each *_REG_INDEX is a register address and the
 * matching *_REG_DEPTH its byte size, which IICRedbus.getDepth applies to fixed-size registers.
 * MASK and OFFSET pairs locate bit fields inside the status registers. The data registers CMDDAT,
 * FMDAT, APP_DATA and CUSTOM_DATA take the caller's length, and IICRedbus does not check that
 * length against their DEPTH constants.
 */
package com.rentalix.core.driver.iic;

public class IICRegisterDefine
{
    public final static int COMM_STATUS1_REG_INDEX = 0x20;
    public final static int COMM_STATUS1_REG_DEPTH = 1;

    /**
     * Example: for a status byte of 0x05, masking with 0x01 gives busy = 1; masking with 0xfe
     * gives 0x04, which shifted right by offset 1 gives an error field of 2.
     */
    public final static int COMM_STATUS1_BUSY_MASK = 0x01;
    public final static int COMM_STATUS1_BUSY_OFFSET = 0;

    public final static int COMM_STATUS1_ERR_MASK = 0xfe;
    public final static int COMM_STATUS1_ERR_OFFSET = 1;



    public final static int COMM_STATUS2_REG_INDEX = 0x21;
    public final static int COMM_STATUS2_REG_DEPTH = 1;

    /**
     * A two-bit field at bit 0, holding values 0 to 3.
     */
    public final static int COMM_STATUS2_PRO_MASK = 0x03;
    public final static int COMM_STATUS2_PRO_OFFSET = 0;



    public final static int COMM_STATUS3_REG_INDEX = 0x22;
    public final static int COMM_STATUS3_REG_DEPTH = 1;

    /**
     * Also a two-bit field at bit 0, holding values 0 to 3.
     */
    public final static int COMM_STATUS3_POW_MASK = 0x03;
    public final static int COMM_STATUS3_POW_OFFSET = 0;


    /**
     * Read first by RedBusReadCommandVersion; a value of at most 1 means the command register is
     * not read.
     */
    public final static int COMM_PROTOCOL_REG_INDEX = 0x25;
    public final static int COMM_PROTOCOL_REG_DEPTH = 1;

 	public final static int COMM_ID_REG_INDEX = 0x24;
    public final static int COMM_ID_REG_DEPTH = 1;


    /**
     * Read second by RedBusReadCommandVersion, and only when the protocol value is above 1.
     */
    public final static int COMM_COMMAND_REG_INDEX = 0x27;
    public final static int COMM_COMMAND_REG_DEPTH = 1;

    public static final int COMM_VERSION_REG_INDEX = 0x26;
    public final static int COMM_VERSION_REG_DEPTH = 3 ;



    public final static int COMM_CMD_REG_INDEX = 0x2c;
    public final static int COMM_CMD_REG_DEPTH = 2;

    public final static int COMM_CMDDAT_REG_INDEX = 0x2e;
    public final static int COMM_CMDDAT_REG_DEPTH_MAX = 0xff;




    public final static int COMM_KEY_REG_INDEX = 0x30;
    public final static int COMM_KEY_REG_DEPTH = 0x02;

    public final static int COMM_FMLEN_REG_INDEX = 0x31;
    public final static int COMM_FMLEN_REG_DEPTH = 0x04;

    public final static int COMM_FMDAT_REG_INDEX = 0x32;
    /**
     * 0x101 is 257 bytes.
     */
    public final static int COMM_FMDAT_REG_DEPTH = 0x101;

    public final static int COMM_APP_LEN_REG_INDEX = 0x36;
    public final static int COMM_APP_LEN_REG_DEPTH = 0x04;

    public final static int COMM_APP_ADS_REG_INDEX = 0x37;
    public final static int COMM_APP_ADS_REG_DEPTH = 0x04;

    public final static int COMM_APP_DATA_REG_INDEX = 0x38;
    /**
     * 0x101 is 257 bytes, the same size as the FMDAT register.
     */
    public final static int COMM_APP_DATA_REG_DEPTH = 0x101;

    public final static int COMM_CUSTOM_DATA_REG_INDEX = 0x39;
    /**
     * 0xff is 255 bytes, equal to COMM_CMDDAT_REG_DEPTH_MAX.
     */
    public final static int COMM_CUSTOM_DATA_REG_DEPTH = 0xff;

    public final static int COMM_RELAY_ADDR_REG_INDEX = 0x34;
    public final static int COMM_RELAY_ADDR_REG_DEPTH = 0x04;

    /**
     * Has no DEPTH constant and no case in getDepth, so transfers to it use the caller's length.
     */
    public final static int COMM_RELAY_DATA_REG_INDEX = 0x35;





    public static final int REDBUS_CHECK_TIMEOUT = 20;
    public static final int REDBUS_FASTREG_MAX_SIZE = 32;
    public static final int REDBUS_OLD_VERSION = 0;

}
