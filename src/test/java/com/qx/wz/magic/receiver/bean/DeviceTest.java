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
        CmdResult result = new CmdResult();
        result.setCmdId(105);
        result.setAck("RSP");
        result.setContent("BIN,logo,0,3,3,!!!!");
        Device device = new Device();
        device.fillData(Protocol.getProtocol(result.getCmdId()), result);
        assertEquals("formatError", device.getCheckResult());
        assertFalse(Device.downloaFiles.containsKey("BIN" + "_" + "logo"));
    }
}
