package com.qx.wz.magic.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.magic.receiver.bean.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadFileTest {

    @Test
    public void firstChunkAfterResetIsWritten() {
        DownloadFile file = new DownloadFile(Protocol.QX_DEV_DOWNLOAD, "logo", "BIN", 3);
        file.reset();

        Device.DownloadBean chunk = new Device.DownloadBean();
        chunk.setBeginPos(0);
        chunk.setRespSize(3);
        chunk.setBinData("AQID"); // bytes 1, 2, 3
        file.writeFile(chunk);

        assertTrue(file.isFinish());
        assertArrayEquals(new byte[]{1, 2, 3}, file.getOutStream().toByteArray());
    }
}
