package com.rentalix.core.device.simple;

import static org.junit.Assert.assertFalse;

import com.rentalix.core.jni.IICDriver;
import com.rentalix.core.jni.IICPeriPortDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chunked FRAM reads over the IIC bus. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FramTest {

    /** Stand-in for the IIC driver: the first read fails, every later one succeeds. */
    static class FirstReadFails implements IICDriver {
        int reads;

        public IICPeriPortDefine getPortDefine() { return new IICPeriPortDefine(PERI_PORT, PERI_FRAM_PORT, PERI_PORT_2); }
        public int Init() { return 1; }
        public void DeInit() { }
        public int getgpio(int key) { return 0; }
        public void setgpio(int key, int mode, int value) { }
        public void setpwm(int key) { }
        public int ReadI2C(int port, int paraAddr, int paraAddrNum, int hFile_HspRW_Para, byte[] Value, int offset, int length) {
            return reads++ == 0 ? 0 : 1;
        }
        public int WriteI2C(int port, int paraAddr, int paraAddrNum, int hFile_HspRW_Para, byte[] Value, int offset, int length) { return 1; }
    }

    @Test
    public void readFailsWhenAnEarlyChunkFails() {
        // 600 bytes: an 88-byte chunk (fails), then a 512-byte chunk (succeeds)
        assertFalse(new Fram(new FirstReadFails()).framRead(0, 600, new byte[600]));
        assertFalse(new Fram(new FirstReadFails()).framReadAllPrivate(0, 600, new byte[600]));
    }
}
