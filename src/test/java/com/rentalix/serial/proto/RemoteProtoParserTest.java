package com.rentalix.serial.proto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/** Request lines of the remote call protocol cut from the byte stream. */
@RunWith(RobolectricTestRunner.class)
public class RemoteProtoParserTest {

    @Test
    public void utf8TextInALineIsDecoded() {
        RemoteProtoParser parser = new RemoteProtoParser();
        byte[] line = "{\"name\":\"测站 Nord-Süd\"}\r\n".getBytes(StandardCharsets.UTF_8);
        assertEquals(Collections.singletonList("{\"name\":\"测站 Nord-Süd\"}"), parser.parse(line, line.length));

        // a character cut between two reads
        byte[] a = Arrays.copyOfRange(line, 0, 11);
        byte[] b = Arrays.copyOfRange(line, 11, line.length);
        assertEquals(Collections.emptyList(), parser.parse(a, a.length));
        assertEquals(Collections.singletonList("{\"name\":\"测站 Nord-Süd\"}"), parser.parse(b, b.length));
    }
}
