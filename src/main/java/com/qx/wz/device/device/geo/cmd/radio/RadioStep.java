/*
 * Builds the channel spacing command under RADIO.CHANNEL_SPACING. GET sends the key alone, SET
 * appends a comma and the channelSpacing text as given, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台频道间隔
 */
public class RadioStep extends CMD{
    public static final String PROT = "RADIO.CHANNEL_SPACING";
    private String channelSpacing;

    public RadioStep(CMDTYPE type) {
        this.cmdType = type;
    }
    public RadioStep(CMDTYPE cmdType, String channelSpacing) {
        this.cmdType = cmdType;
        this.channelSpacing = channelSpacing;
    }


    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            // A null spacing left by the one-argument constructor prints as null.
            s = getType() + PROT + "," + channelSpacing;
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
