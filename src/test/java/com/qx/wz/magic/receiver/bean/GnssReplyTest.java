package com.qx.wz.magic.receiver.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qx.wz.magic.receiver.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Receiver replies (command id + ack + content, as the receiver link hands them on) parsed by the GNSS bean. */
@RunWith(RobolectricTestRunner.class)
public class GnssReplyTest {

    /** A reply as the receiver link hands it on; the other reply beans' tests build theirs here too. */
    static CmdResult cmdResult(int cmdId, String ack, String content) {
        CmdResult result = new CmdResult();
        result.setCmdId(cmdId);
        result.setAck(ack);
        result.setContent(content);
        return result;
    }

    private static Gnss reply(int cmdId, String ack, String content) {
        // the provider looks the command up by its id and lets that bean parse the reply
        Protocol protocol = Protocol.getProtocol(cmdId);
        Gnss gnss = new Gnss();
        gnss.fillData(protocol, cmdResult(cmdId, ack, content));
        return gnss;
    }

    @Test
    public void positionReplyGivesTheFix() {
        Gnss gnss = reply(205, "RSP", "4,1765432100.5,121.3555761,31.1258539,12.345,9.876,1.0,"
                + "0.012,0.011,0.025,0.5,-1.2,87.3,1.6,1.3,0.7,1.1,0.8,0.015,0.025,3.2,2,5.0,1");
        Gnss.Position p = gnss.getPosition();
        assertEquals(4, p.getType());
        assertEquals(1765432100500L, p.getUtcTime());
        assertEquals(121.3555761, p.getLongitude(), 0);
        assertEquals(31.1258539, p.getLatitude(), 0);
        assertEquals(12.345, p.getAltitude(), 0);
        assertEquals(0.7, p.getHdop(), 0);
        assertEquals(3.2, p.getTiltAngle(), 0);
        assertEquals(5.0, p.getPositionFreq(), 0);
        assertEquals(1, p.getDiffSource());
        assertEquals("OK", gnss.getCheckResult());
    }

    @Test
    public void satellitesSystemsAndInterval() {
        Gnss sats = reply(207, "RSP", "2,GPS,12,45.0,120.5,1,\"{L1:45.5,L2:40.0}\",BDS,7,60.0,30.0,1,\"{B1:48.0}\"");
        assertEquals(2, sats.getSatellites().getSatellites().size());
        Gnss.Satellite first = sats.getSatellites().getSatellites().get(0);
        assertEquals(12, first.getPrn());
        assertEquals(2, first.getSignals().size());
        assertEquals(40.0, first.getSignals().get(1).getCn0(), 0);

        Gnss systems = reply(209, "RSP", "BDS+GPS");
        assertTrue(systems.getSystem().isSupportBeiDou());
        assertTrue(systems.getSystem().isSupportGps());
        assertFalse(systems.getSystem().isSupportGlonass());

        assertEquals(5, reply(205, "OK", "5").getPositionInterval());
    }

    @Test
    public void truncatedOrMalformedRepliesAreFlagged() {
        Gnss shortReply = reply(205, "RSP", "4,1765432100.5,121.35,31.12");
        assertEquals("contentLengthError", shortReply.getCheckResult());
        assertSame(null, shortReply.getPosition());

        Gnss badNumber = reply(205, "RSP", "4,1765432100.5,121.35,31.12,x,9.8,1,0,0,0,0,0,0,1,1,1,1,1,0,0,0");
        assertEquals("formatError", badNumber.getCheckResult());
        assertSame(null, badNumber.getPosition());

        assertEquals("formatError", reply(202, "RSP", "ten").getCheckResult());
        assertEquals(Gnss.GNSSCLEAR_FAILED, reply(201, "ERROR", null).getGnssClearStatus());
    }

    @Test
    public void positionReplyWithoutTiltIsALengthError() {
        // twenty fields: everything up to VRMS, but the tilt field (index 20) is missing
        Gnss gnss = reply(205, "RSP", "4,1765432100.5,121.35,31.12,12.3,9.8,1.0,0.01,0.01,0.02,0.5,-1.2,87.3,1.6,1.3,0.7,1.1,0.8,0.015,0.025");
        assertEquals("contentLengthError", gnss.getCheckResult());
        assertSame(null, gnss.getPosition());
    }
}
