package com.qx.wz.magic.receiver.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qx.wz.magic.receiver.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private static Link reply(int cmdId, String content) {
        Link link = new Link();
        link.fillData(Protocol.getProtocol(cmdId), GnssReplyTest.cmdResult(cmdId, "RSP", content));
        return link;
    }

    @Test
    public void networkStatusWithEmptyFieldIsAFormatError() {
        Link link = reply(408, "5,");
        assertEquals("formatError", link.getCheckResult());
        assertSame(null, link.getNetWork());
    }

    @Test
    public void malformedJsonRepliesAreFormatErrors() {
        assertEquals("formatError", reply(410, "{protoList:").getCheckResult());
        assertEquals("formatError", reply(414, "{nmea").getCheckResult());
    }
}
