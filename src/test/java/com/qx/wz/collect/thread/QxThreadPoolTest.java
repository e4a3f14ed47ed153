package com.qx.wz.collect.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.qx.wz.biznet.exception.QxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QxThreadPoolTest {

    @Test
    public void queueLimitAppliesToTheGivenPool() throws Exception {
        final long hour = 60L * 60 * 1000;
        Runnable task = new Runnable() {
            @Override
            public void run() {
            }
        };
        ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);
        try {
            QxThreadPool.doInThreadPool(pool, task, hour, hour, 1, null);
            QxThreadPool.doInThreadPool(pool, task, hour, hour, 1, null);
            try {
                QxThreadPool.doInThreadPool(pool, task, hour, hour, 1, null);
                fail("a third queued task passes a limit of 1");
            } catch (QxException e) {
                assertEquals(12121, e.getCode());
            }
        } finally {
            pool.shutdownNow();
        }
    }
}
