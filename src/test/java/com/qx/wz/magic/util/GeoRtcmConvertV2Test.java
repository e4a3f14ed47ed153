package com.qx.wz.magic.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qx.wz.xutils.HexDump;

import org.junit.Test;

import java.util.Arrays;

/** An RTCM frame wrapped for a GEO receiver: header, length, the frame, CRC-32 (init 0, no final xor). */
public class GeoRtcmConvertV2Test {

    @Test
    public void rtcmFrameIsWrappedWithLengthAndCrc() {
        byte[] rtcm = HexDump.hexStringToByteArray(
                "D3 00 13 3E D7 D3 02 02 98 0E DE EF 34 B4 BD 62 AC 09 41 98 6F 33 36 0B 98");
        byte[] packed = GeoRtcmConvertV2.GeoRtcmPack(rtcm);

        assertEquals(25 + 12, packed.length);
        assertEquals("CC3300000100" + "1900", HexDump.toHexString(packed, 0, 8));
        assertArrayEquals(rtcm, Arrays.copyOfRange(packed, 8, 8 + 25));
        // CRC worked out bit by bit (reflected 0xEDB88320, start 0): 0x467652B3, little-endian
        assertEquals("B3527646", HexDump.toHexString(packed, 33, 4));
    }

    @Test
    public void nullDataGivesNoFrame() {
        assertNull(GeoRtcmConvertV2.GeoRtcmPack(null));
    }
}
