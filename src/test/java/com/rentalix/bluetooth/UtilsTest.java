package com.rentalix.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class UtilsTest {

    @Test(timeout = 5000)
    public void splitUtf8WithChunkSmallerThanCharacterEnds() {
        byte[] data = "中".getBytes(StandardCharsets.UTF_8);

        List<byte[]> chunks = UtilsKt.splitUtf8ByteArray(data, 2);

        assertEquals(2, chunks.size());
        assertArrayEquals(new byte[]{data[0], data[1]}, chunks.get(0));
        assertArrayEquals(new byte[]{data[2]}, chunks.get(1));
    }
}
