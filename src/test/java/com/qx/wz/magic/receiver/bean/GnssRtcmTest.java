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
        CmdResult result = new CmdResult();
        result.setCmdId(206);
        result.setAck("RSP");
        result.setContent("1.5,2.5,3.5,0.1,0.2,0.3");
        GnssRtcm rtcm = new GnssRtcm();
        rtcm.fillData(Protocol.getProtocol(result.getCmdId()), result);
        assertEquals("contentLengthError", rtcm.getCheckResult());
    }
}
