package com.qx.wz.deviceadapter.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.deviceadapter.QxDeviceListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The Wi-Fi receiver link (TCP): a command goes out, the receiver's NMEA comes back; the receiver is a loopback peer. */
@RunWith(RobolectricTestRunner.class)
public class WifiIOManagerTest {

    private static final String GGA = "$GPGGA,000001,3100.0000,N,12100.0000,E,1,8,1,0,M,-32,M,3,0*4B\r\n";

    private ServerSocket receiver;
    private WifiIOManager io;

    @After
    public void tearDown() throws Exception {
        if (io != null) {
            io.close();
        }
        if (receiver != null) {
            receiver.close();
        }
    }

    private WifiDeviceOption option(int port) {
        return new WifiDeviceOption.Builder().context(RuntimeEnvironment.getApplication())
                .ip("127.0.0.1").port(port).build();
    }

    @Test
    public void commandGoesOutAndNmeaComesBack() throws Exception {
        receiver = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final AtomicReference<String> command = new AtomicReference<>();
        Thread peer = new Thread(() -> {
            try (Socket s = receiver.accept()) {
                command.set(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII)).readLine());
                OutputStream out = s.getOutputStream();
                out.write(GGA.getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }
        });
        peer.setDaemon(true);
        peer.start();

        final StringBuilder received = new StringBuilder();
        final CountDownLatch gotLine = new CountDownLatch(1);
        io = new WifiIOManager();
        io.setListener(new QxDeviceListener() {
            @Override
            public void onDataChanged(byte[] data, int sourceType) {
                synchronized (received) {
                    received.append(new String(data, StandardCharsets.US_ASCII));
                    if (received.indexOf("\r\n") >= 0) {
                        gotLine.countDown();
                    }
                }
            }

            @Override
            public void onLocationChanged(QxLocation qxLocation) {
            }

            @Override
            public void onNmeaChanged(String nmeaSentence, boolean isNmeaSource) {
            }

            @Override
            public void onReportDeviceId(String msg) {
            }

            @Override
            public void onStatusChanged(int switchEvent, String desc) {
            }
        });
        io.init(option(receiver.getLocalPort()));
        assertTrue(io.isConnected());
        io.read();
        io.write("GET,DEVICE.RECORD.CUTANGLE\r\n".getBytes(StandardCharsets.US_ASCII));

        assertTrue(gotLine.await(10, TimeUnit.SECONDS));
        assertEquals("GET,DEVICE.RECORD.CUTANGLE", command.get());
        synchronized (received) {
            assertEquals(GGA, received.toString());
        }
    }

    @Test
    public void noReceiverListeningLeavesTheLinkDown() throws Exception {
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int freePort = probe.getLocalPort();
        probe.close();
        io = new WifiIOManager();
        io.init(option(freePort));
        assertFalse(io.isConnected());
    }
}
