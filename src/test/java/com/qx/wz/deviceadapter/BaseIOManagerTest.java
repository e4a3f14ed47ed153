package com.qx.wz.deviceadapter;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The stream pair of a receiver link: reconnecting on the same manager and failing writes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseIOManagerTest {

    private BaseIOManager io;

    @After
    public void tearDown() {
        if (io != null) {
            io.close();
        }
    }

    /** A write that has gone through the write thread, or the time limit. */
    private static String awaitWritten(ByteArrayOutputStream out, int length) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (out.size() < length && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return new String(out.toByteArray(), StandardCharsets.US_ASCII);
    }

    @Test
    public void initAgainAfterCloseWritesToTheNewStream() throws Exception {
        io = new BaseIOManager();
        io.init(new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream());
        io.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        io.init(new ByteArrayInputStream(new byte[0]), out);
        io.write("GET,DEVICE.INFO\r\n".getBytes(StandardCharsets.US_ASCII));

        assertEquals("GET,DEVICE.INFO\r\n", awaitWritten(out, 17));
    }

    @Test
    public void repeatedWriteFailuresWithoutListenerDoNotThrow() {
        io = new BaseIOManager();
        io.init(new ByteArrayInputStream(new byte[0]), new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("link lost");
            }
        });
        for (int i = 0; i < 10; i++) {
            io.doWrite(new byte[]{1});
        }
        assertEquals(false, io.isIoNormal());
    }
}
