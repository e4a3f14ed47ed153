/*
 * Builds the radio bandwidth command. GET sends only the key, SET appends a comma, band and the
 * letter M, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台带宽
 */
public class RadioBand extends CMD{

    public  static final String PROT = "RADIO.BAND";
    private int band;

    public RadioBand(CMDTYPE type) {
        this.cmdType = type;
    }
    public RadioBand(CMDTYPE type, int band) {
        this.cmdType = type;
        this.band = band;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            // Example: band 25 gives the prefix plus RADIO.BAND,25M; with the one-argument
            // constructor, band is 0.
            s = getType() + PROT + "," + band + "M";
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT ;
        }
        return s;

    }
}
