package com.qx.wz.deviceadapter.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qx.wz.deviceadapter.option.DeviceOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The connect, retry and disconnect steps every device adapter runs on its handler thread. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AbDeviceAdapterTest {

    private AbDeviceAdapter adapter;

    @After
    public void tearDown() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Test
    public void disconnectDuringRetryStopsTheScheduledConnect() throws Exception {
        final AtomicInteger connects = new AtomicInteger();
        final CountDownLatch firstConnect = new CountDownLatch(1);
        final CountDownLatch disconnected = new CountDownLatch(1);
        DeviceOption option = new DeviceOption.Builder()
                .context(RuntimeEnvironment.getApplication())
                .firstConnectFailAction(1) // retry after a failed connect
                .tryConnectCount(5)
                .build();
        adapter = new AbDeviceAdapter(option) {
            @Override
            protected boolean reallyConnect() {
                connects.incrementAndGet();
                firstConnect.countDown();
                return false; // the receiver is switched off
            }

            @Override
            protected boolean reallyDisConnect() {
                disconnected.countDown();
                return true;
            }

            @Override
            protected boolean reallyWriteData(byte[] data) {
                return false;
            }

            @Override
            public void init() {
            }
        };

        adapter.connect();
        assertTrue(firstConnect.await(5, TimeUnit.SECONDS));
        Thread.sleep(200); // the failed connect schedules its retry 500 ms ahead
        adapter.disconnect();
        assertTrue(disconnected.await(5, TimeUnit.SECONDS));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the retry would be due now
        Thread.sleep(500);
        assertEquals(1, connects.get());
    }
}
