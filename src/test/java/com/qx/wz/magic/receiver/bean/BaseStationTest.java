package com.qx.wz.magic.receiver.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qx.wz.magic.receiver.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseStationTest {

    @Test
    public void positionReplyWithEmptyFieldIsAFormatError() {
        BaseStation station = new BaseStation();
        station.fillData(Protocol.getProtocol(603), GnssReplyTest.cmdResult(603, "RSP", "1,121.35,,12.3"));
        assertEquals("formatError", station.getCheckResult());
        assertSame(null, station.getPosition());
    }
}
