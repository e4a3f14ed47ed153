/*
 * Named int return codes, written partly in decimal and partly in hex. Where one name prefix has
 * several codes, they share a high byte: the TMC codes are 0x05xx and the AUT codes 0x22xx. GRC_OK
 * equals RC_COM.GRC_OK, so a value of 0 alone does not show which class it came from.
 */
package com.rentalix.serial.geocom;

public class RC {
    public static final int GRC_OK                      = 0;
    public static final int GRC_IVPARAM                 = 2;
    public static final int GRC_NA                      = 27;
    public static final int GRC_ANG_ERROR               = 257;
    public static final int GRC_ATA_NOT_READY           = 0x0200;
    public static final int GRC_BMM_XFER_PENDING        = 0x0901;
    public static final int GRC_EDM_SYSTEM_ERR          = 0x0301;
    public static final int GRC_FTR_FILEACCESS          = 0x3300;//13056
    public static final int GRC_KDM_NOT_AVAILABLE       = 0x3100;//12544
    public static final int GRC_AUT_TIMEOUT             = 0x2200;//8704
    public static final int GRC_AUT_NO_TARGET           = 0x2206;//8710
    public static final int GRC_MOT_UNREADY             = 0x0700;//1792
    public static final int GRC_TMC_ANGLE_ERROR         = 0x050A;//1290
    public static final int GRC_TMC_NO_FULL_CORRECTION  = 0x0503;//1283
    public static final int GRC_TMC_DIST_ERROR          = 0x050C;//1292
}
