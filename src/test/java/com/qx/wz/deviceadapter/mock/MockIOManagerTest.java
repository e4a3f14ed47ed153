package com.qx.wz.deviceadapter.mock;

import static org.junit.Assert.assertTrue;

import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.deviceadapter.QxDeviceListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The simulated receiver link. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MockIOManagerTest {

    private MockIOManager io;

    @After
    public void tearDown() {
        if (io != null) {
            io.close();
        }
    }

    @Test
    public void replyArrivesAfterInitAgainFollowingClose() throws Exception {
        MockDeviceOption option = new MockDeviceOption();
        option.setMockType(0);
        option.setModule("QX");
        final CountDownLatch replied = new CountDownLatch(1);
        io = new MockIOManager();
        io.setListener(new QxDeviceListener() {
            public void onDataChanged(byte[] data, int sourceType) {
                replied.countDown();
            }
            public void onLocationChanged(QxLocation qxLocation) { }
            public void onNmeaChanged(String nmea, boolean isGga) { }
            public void onReportDeviceId(String msg) { }
            public void onStatusChanged(int code, String desc) { }
        });
        io.init(option);
        io.close();
        io.init(option); // reconnect on the same manager

        io.write("AT+get,DEV.STATUS\r\n".getBytes(StandardCharsets.US_ASCII));

        assertTrue(replied.await(5, TimeUnit.SECONDS));
    }
}
