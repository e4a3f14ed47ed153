package com.qx.wz.magic.receiver.bean;

import static org.junit.Assert.assertEquals;

import com.qx.wz.magic.receiver.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GnssRtcmTest {

    @Test
    public void sevenParameterReplyWithSixFieldsIsALengthError() {
        GnssRtcm rtcm = new GnssRtcm();
        rtcm.fillData(Protocol.getProtocol(206), GnssReplyTest.cmdResult(206, "RSP", "1.5,2.5,3.5,0.1,0.2,0.3"));
        assertEquals("contentLengthError", rtcm.getCheckResult());
    }
}
