package com.qx.wz.device.device.geo.cmd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Receiver commands as CMDUtil writes them for a GEO receiver. */
public class CMDUtilTest {

    @Test
    public void setAndGetCommands() {
        assertEquals("SET,DEVICE.ANT_HEIGHT,1500", CMDUtil.setAntHeight(1500));
        assertEquals("GET,DEVICE.RECORD.CUTANGLE", CMDUtil.getCutAngle());
    }

    @Test
    public void radioModeQueryCarriesNoMode() {
        assertEquals("GET,RADIO.MODE", CMDUtil.getRadioMode());
    }
}
