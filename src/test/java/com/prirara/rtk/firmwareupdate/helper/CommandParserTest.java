package com.prirara.rtk.firmwareupdate.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Replies of the receiver during a firmware update are parsed into the reply beans. */
public class CommandParserTest {
    @Test
    public void serialNumberReply() {
        assertEquals("A30123456", CommandParser.parseSnInfo("#PTAX,ACK,DEVICE.INFO.SN,OK,A30123456*4A\r").getSn());
    }

    @Test
    public void registrationReply() {
        command.RegisterInfo info = CommandParser.parseRegister("#PTAX,ACK,DEVICE.REGI,OK,SN01,CODE99,20301231*11");
        assertEquals("SN01", info.getRegSn());
        assertEquals("CODE99", info.getRegCode());
        assertEquals("20301231", info.getRegDate());
    }

    @Test
    public void otherCommandsAndShortRepliesGiveNothing() {
        assertNull(CommandParser.parseSnInfo("#PTAX,ACK,DEVICE.INFO.APP_VER,OK,1.2.3*00"));
        assertNull(CommandParser.parseSnInfo("#PTAX,ACK*00"));
    }

    @Test
    public void transferRepliesAreVerifiedOnlyWhenOk() {
        assertTrue(CommandParser.parseStartResponse("#PTAX,UPDATE,START,OK*00").isVerified());
        assertFalse(CommandParser.parseDataResponse("#PTAX,UPDATE,DATA,ERR*00").isVerified());
    }
}
