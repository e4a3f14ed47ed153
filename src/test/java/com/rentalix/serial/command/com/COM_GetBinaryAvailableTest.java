package com.rentalix.serial.command.com;

import static org.junit.Assert.assertEquals;

import com.rentalix.serial.proto.GeoStarParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GeoCOM request COM_GetBinaryAvailable (RPC 113), answered without the instrument service. */
@RunWith(RobolectricTestRunner.class)
public class COM_GetBinaryAvailableTest {

    @Test
    public void answeredAsNotAvailable() {
        byte[] reply = new GeoStarParser().handle("%R1Q,113:");
        assertEquals("%R1P,0,0:0,0\n", reply == null ? null : new String(reply));
    }
}
