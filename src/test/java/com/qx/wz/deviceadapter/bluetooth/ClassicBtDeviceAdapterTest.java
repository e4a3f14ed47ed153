package com.qx.wz.deviceadapter.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;

import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.QxDeviceListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A receiver over classic Bluetooth (RFCOMM, Robolectric's Bluetooth shadow): NMEA in, a command out. */
@RunWith(RobolectricTestRunner.class)
public class ClassicBtDeviceAdapterTest {

    private static final String GGA = "$GPGGA,000001,3100.0000,N,12100.0000,E,1,8,1,0,M,-32,M,3,0*4B\r\n";

    private ClassicBtDeviceAdapter adapter;
    private final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> data = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> sources = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        if (adapter != null) {
            adapter.disconnect();
            adapter.destroy();
        }
    }

    /** The option as the receiver provider builds it for a Bluetooth receiver. */
    private ClassicBtDeviceAdapter adapter(String mac) {
        Bundle extra = new Bundle();
        extra.putString("BTNAME", "RTK-01");
        extra.putString("BTMAC", mac);
        BtDeviceOption option = new BtDeviceOption.Builder()
                .context(RuntimeEnvironment.getApplication())
                .module("RECEIVER").ic("QIANXUN")
                .firstConnectFailAction(0)
                .dataSource(2)
                .extra(extra)
                .build();
        option.setPath(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        option.setFileName("QX_mock_01");
        ClassicBtDeviceAdapter a = new ClassicBtDeviceAdapter(option);
        a.setListener(new QxDeviceListener() {
            public void onDataChanged(byte[] d, int source) {
                data.add(new String(d, StandardCharsets.US_ASCII));
                sources.add(source);
            }
            public void onLocationChanged(QxLocation l) { }
            public void onNmeaChanged(String nmea, boolean gga) { }
            public void onReportDeviceId(String id) { }
            public void onStatusChanged(int code, String msg) {
                statuses.add(code);
            }
        });
        a.init(); // listener first, then init: as the location manager installs an adapter
        return a;
    }

    private boolean awaitStatus(QxSdkStatus wanted) throws InterruptedException {
        for (Integer c = statuses.poll(10, TimeUnit.SECONDS); c != null; c = statuses.poll(10, TimeUnit.SECONDS)) {
            if (c == wanted.getCode()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void receiverNmeaComesInAndCommandGoesOut() throws Exception {
        adapter = adapter("00:11:22:33:44:55");
        adapter.connect();
        assertTrue(awaitStatus(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS));
        assertTrue(adapter.isConnected());

        Field f = ClassicBtDeviceAdapter.class.getDeclaredField("mClientSocket");
        f.setAccessible(true);
        BluetoothSocket socket = (BluetoothSocket) f.get(adapter);
        OutputStream receiver = shadowOf(socket).getInputStreamFeeder();
        receiver.write(GGA.getBytes(StandardCharsets.US_ASCII));
        receiver.flush();
        StringBuilder got = new StringBuilder();
        while (got.length() < GGA.length()) {
            String chunk = data.poll(10, TimeUnit.SECONDS);
            if (chunk == null) break;
            got.append(chunk);
        }
        assertEquals(GGA, got.toString());
        assertEquals(2, (int) sources.poll(5, TimeUnit.SECONDS)); // the data source the option names

        byte[] cmd = "GET,DEVICE.INFO\r\n".getBytes(StandardCharsets.US_ASCII);
        adapter.writeData(cmd);
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] out = new byte[cmd.length];
        int n = 0;
        long end = System.currentTimeMillis() + 10000;
        while (n < out.length && System.currentTimeMillis() < end) {
            int r = sink.read(out, n, out.length - n);
            if (r > 0) n += r;
        }
        assertEquals("GET,DEVICE.INFO\r\n", new String(out, 0, n, StandardCharsets.US_ASCII));
    }

    @Test
    public void noReceiverAddressFailsTheConnect() throws Exception {
        adapter = adapter("");
        adapter.connect();
        assertTrue(awaitStatus(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL));
        assertTrue(!adapter.isConnected());
        // not connected: a write is refused (the failed connect's own later statuses may come first)
        adapter.writeData(new byte[]{1});
        assertTrue(awaitStatus(QxSdkStatus.QXWZ_STATUS_WRITE_DEVICE_FAILURE));
    }
}
