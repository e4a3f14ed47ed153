package com.melvilor.device.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Firmware-update frames sent to a receiver over BLE: 20 bytes, type first.
 */
public class OtaPacketBuilderTest {

    @Test
    public void startFrameCarriesSizeInSixteenByteUnitsLowByteFirst() {
        byte[] frame = OtaPacketBuilder.buildStartPacket(4096, 0x0102);
        assertEquals(20, frame.length);
        assertEquals(OtaPacketBuilder.TYPE_START, frame[0]);
        assertArrayEquals(new byte[] {0x00, 0x01, 0x02, 0x01}, new byte[] {frame[2], frame[3], frame[4], frame[5]});
    }

    @Test
    public void imageIsSplitIntoSixteenBytePayloadsAndTheLastOneIsShort() {
        byte[] image = new byte[40];
        for (int i = 0; i < image.length; ++i) {
            image[i] = (byte) i;
        }
        assertEquals(16, OtaPacketBuilder.chunkLength(image, 16));
        assertEquals(8, OtaPacketBuilder.chunkLength(image, 32));

        byte[] frame = OtaPacketBuilder.buildDataPacket(32, image, 32);
        assertEquals(OtaPacketBuilder.TYPE_DATA, frame[0]);
        assertEquals(2, frame[2]);
        assertEquals(32, frame[4]);
        assertEquals(39, frame[11]);
        assertEquals(0, frame[12]);
    }
}
