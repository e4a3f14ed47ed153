/*
 * Lists three GSM band settings, each holding the text returned by getGsmBand; setGsmBand changes
 * that text on the shared constant.
 */
package com.qx.wz.device.enumeration;

public enum GsmBand {
    NO("NO"),
    YES("YES"),
    CDMA1x("CDMA1x");

    private String gsmBand;

    GsmBand(String gsmBand) {
        this.gsmBand = gsmBand;
    }

    public String getGsmBand() {
        return gsmBand;
    }

    public void setGsmBand(String gsmBand) {
        this.gsmBand = gsmBand;
    }
}
