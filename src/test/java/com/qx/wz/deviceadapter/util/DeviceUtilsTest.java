package com.qx.wz.deviceadapter.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** Splitting the receiver's raw bytes into NMEA sentences. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceUtilsTest {

    private static final String GGA = "$GPGGA,000001,3100.0000,N,12100.0000,E,1,8,1,0,M,-32,M,3,0*4B";

    @Test
    public void sentenceEndingAtItsChecksumAfterALeftoverFragmentIsKept() throws Exception {
        Field buffer = DeviceUtils.class.getDeclaredField("mNmeasBuffer");
        buffer.setAccessible(true);
        buffer.set(null, ""); // the buffer is shared by every caller in this process
        DeviceUtils.splitToNmeaStrings("0,M,3".getBytes(StandardCharsets.US_ASCII));
        List<String> nmeas = DeviceUtils.splitToNmeaStrings(GGA.getBytes(StandardCharsets.US_ASCII));
        assertEquals(Collections.singletonList(GGA), nmeas);
    }
}
