/*
 * Named int return codes for the communication layer. Apart from GRC_OK, each value has high byte
 * 0x0C and lies between 0x0C00 and 0x0C26 (3072 to 3110), so (code >> 8) == 0x0C picks out this
 * group. The values are not consecutive: 0x0C0C, 0x0C10, 0x0C11, 0x0C13, 0x0C14 and 0x0C18 to
 * 0x0C1A have no constant, so a name cannot be found by counting up from GRC_COM_ERO.
 */
package com.rentalix.serial.geocom;

public class RC_COM {
    public static final int GRC_OK                      = 0;
    public static final int GRC_COM_ERO                 = 0x0C00;//3072
    public static final int GRC_COM_CANT_ENCODE         = 0x0C01;
    public static final int GRC_COM_CANT_DECODE         = 0x0C02;
    public static final int GRC_COM_CANT_SEND           = 0x0C03;
    public static final int GRC_COM_CANT_RECV           = 0x0C04;
    public static final int GRC_COM_TIMEDOUT            = 0x0C05;
    public static final int GRC_COM_WRONG_FORMAT        = 0x0C06;
    public static final int GRC_COM_VER_MISMATCH        = 0x0C07;
    public static final int GRC_COM_CANT_DECODE_REQ     = 0x0C08;
    public static final int GRC_COM_PROC_UNAVAIL        = 0x0C09;
    public static final int GRC_COM_CANT_ENCODE_REP     = 0x0C0A;
    public static final int GRC_COM_SYSTEM_ERR          = 0x0C0B;
    public static final int GRC_COM_FAILED              = 0x0C0D;
    public static final int GRC_COM_NO_BINARY           = 0x0C0E;
    public static final int GRC_COM_INTR                = 0x0C0F;
    public static final int GRC_COM_REQUIRES_8DBITS     = 0x0C12;
    public static final int GRC_COM_TR_ID_MISMATCH      = 0x0C15;
    public static final int GRC_COM_NOT_GEOCOM          = 0x0C16;
    public static final int GRC_COM_UNKNOWN_PORT        = 0x0C17;
    /**
     * 0x0C1B is 3099, the decimal that a log would show for this code.
     */
    public static final int GRC_COM_ERO_END             = 0x0C1B;
    public static final int GRC_COM_OVERRUN             = 0x0C1C;
    /**
     * The two checksum codes differ only in their low byte: 0x0C1D is 3101 and 0x0C1E is 3102.
     */
    public static final int GRC_COM_SRVR_RX_CHECKSUM_ERRR = 0x0C1D;
    public static final int GRC_COM_CLNT_RX_CHECKSUM_ERRR = 0x0C1E;
    public static final int GRC_COM_PORT_NOT_AVAILABLE  = 0x0C1F;
    public static final int GRC_COM_PORT_NOT_OPEN       = 0x0C20;
    public static final int GRC_COM_NO_PARTNER          = 0x0C21;
    public static final int GRC_COM_ERO_NOT_STARTED     = 0x0C22;
    public static final int GRC_COM_CONS_REQ            = 0x0C23;
    public static final int GRC_COM_SRVR_IS_SLEEPING    = 0x0C24;
    public static final int GRC_COM_SRVR_IS_OFF         = 0x0C25;
    /**
     * 0x0C26 is 3110, the highest value defined in this class.
     */
    public static final int GRC_COM_NO_CHECKSUM         = 0x0C26;
}
