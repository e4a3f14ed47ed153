package com.rentalix.bluetooth.base.proto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class XTParserTest {

    @Test
    public void dataAfterSendAckStaysAheadOfUnfinishedLine() {
        XTParser parser = new XTParser();
        byte[] first = "OK+SEND=1,5ab\r\ncd".getBytes(StandardCharsets.UTF_8);
        byte[] second = "ef\r\n".getBytes(StandardCharsets.UTF_8);

        assertEquals(Collections.singletonList("OK+SEND=1,5"), parser.parse(first, first.length));
        assertEquals(Collections.singletonList("abcdef"), parser.parse(second, second.length));
    }
}
