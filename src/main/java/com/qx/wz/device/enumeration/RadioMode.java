/*
 * Describes the protocol modes a receiver radio can run, each with a numeric code, a display name,
 * a channel step value and whether FEC checking is on. getRadioModeName maps a code back to its
 * display name. The setters mutate the shared constants, so a change is seen by every user in the
 * process.
 */
package com.qx.wz.device.enumeration;

/**
*@Description: 电台信道间隔 / 信道的带宽(KHz)
*/
public enum RadioMode {
    SATEL(0, "Satel", 12.5F, false),


    PCCGMSK(2, "透明传输(PCC-GMSK)", 12.5F, true),
    TrimTalk450S(3, "TrimTalk 450S", 25F, false),

    South9600(4, "South 9600", 12.5F, true),
    HiTarget9600(6, "HiTarget 9600", 12.5F, true),
    HiTarget19200(7, "HiTarget 19200", 25F, true),
    TrimMarkIII(9, "TrimMark III", 25F, false),
    South19200(10, "South 19200", 25F, true),
    TrimTalk4800(11, "TrimTalk 4800", 12.5F, false),
    GEOTALK(13, "GeoTalk", 25F, true),
    GEOMARK(14, "GeoMark", 25F, true),
    HZSZ(16, "HZSZ", 0, true);


    private int code;
    private String value;
    /**
     * Step in kHz per the class comment: 12.5 or 25 for every mode except HZSZ, which has 0.
     */
    private float stepValue;
    //fec校验是否打开
    private boolean fecOpened;


    /**
     * Codes are compared as literals rather than through getCode, so setCode on a constant does
     * not change this lookup, while setValue does change the name returned. Codes 1, 5, 8, 12, 15
     * and any other unlisted value return an empty string; for example 7 returns "HiTarget 19200".
     */
    public static String getRadioModeName(int code) {
        if (code == 0) {
            return SATEL.getValue();
        } else if (code == 2) {
            return PCCGMSK.getValue();
        } else if (code == 3) {
            return TrimTalk450S.getValue();
        } else if (code == 4) {
            return South9600.getValue();
        } else if (code == 6) {
            return HiTarget9600.getValue();
        } else if (code == 7) {
            return HiTarget19200.getValue();
        } else if (code == 9) {
            return TrimMarkIII.getValue();
        } else if (code == 10) {
            return South19200.getValue();
        } else if (code == 11) {
            return TrimTalk4800.getValue();
        } else if (code == 13) {
            return GEOTALK.getValue();
        } else if (code == 14) {
            return GEOMARK.getValue();
        } else if (code == 16) {
            return HZSZ.getValue();
        } else {
            return "";
        }

    }

    private RadioMode(int code, String value, float stepValue, boolean fecOpened) {
        this.code = code;
        this.value = value;
        this.stepValue = stepValue;
        this.fecOpened = fecOpened;
    }

    public int getCode() {
        return code;
    }

    public float getStepValue() {
        return stepValue;
    }

    public String getValue() {
        return value;
    }

    public boolean isFecOpened() {
        return fecOpened;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFecOpened(boolean fecOpened) {
        this.fecOpened = fecOpened;
    }

    public void setStepValue(float stepValue) {
        this.stepValue = stepValue;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
