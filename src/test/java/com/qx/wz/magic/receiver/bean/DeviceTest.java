package com.qx.wz.magic.receiver.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qx.wz.magic.receiver.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void undecodableDownloadChunkIsAFormatErrorAndDropsTheEntry() {
        Device device = new Device();
        device.fillData(Protocol.getProtocol(105), GnssReplyTest.cmdResult(105, "RSP", "BIN,logo,0,3,3,!!!!"));
        assertEquals("formatError", device.getCheckResult());
        assertFalse(Device.downloaFiles.containsKey("BIN" + "_" + "logo"));
    }
}
