package com.qx.wz.device.device.qx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qx.wz.device.DeviceMock;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.QxSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A batch of set calls checked against the value the receiver reports back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QxSetWithResultTest {

    /** Stands in for the receiver: keeps the last system set and reports it when asked. */
    public static class Receiver {
        QxSetWithResult result;
        QxSystem current;

        public void setQxGnssSystem(QxSystem system) {
            current = system;
        }

        public void getQxGnssSystem() {
            result.onDataChanged(AttrName.SYSTEM, current);
        }
    }

    @Test
    public void batchIsJudgedByTheLastValueSet() throws Exception {
        Map<AttrName, Object> values = new ConcurrentHashMap<>();
        DeviceMock device = new DeviceMock(); // not started: only hands the verdict on
        device.setData(values::put);
        Receiver receiver = new Receiver();
        QxSetWithResult result = new QxSetWithResult(receiver, device);
        receiver.result = result;

        Method set = Receiver.class.getMethod("setQxGnssSystem", QxSystem.class);
        result.methodInvoke(set, new Object[]{new QxSystem(true, true, false, false, false, false)});
        result.methodInvoke(set, new Object[]{new QxSystem(true, true, true, false, false, false)});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // past the batching delay

        long end = System.currentTimeMillis() + 5000;
        while (!values.containsKey(AttrName.SETQXGNSSSYSTEM) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, values.get(AttrName.SETQXGNSSSYSTEM));
    }
}
