package com.qx.wz.brtcm.ntrip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Base64;

import com.qx.wz.brtcm.IRtcm;
import com.qx.wz.brtcm.MountPoint;
import com.qx.wz.brtcm.Option;
import com.qx.wz.brtcm.RtcmFactory;
import com.qx.wz.brtcm.RtcmListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** NTRIP client of a local CORS (RtcmFactory type 2): request, GGA up, RTCM down; the caster is a loopback stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealRtcmLocalCorsTest {

    private static final String GGA = "$GPGGA,000001,3100.0000,N,12100.0000,E,1,8,1,0,M,-32,M,3,0*4B";
    // an RTCM3 frame as the caster sends it (preamble 0xD3, length, message 1005 start, CRC bytes)
    private static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x03, 0x3E, (byte) 0xD0, 0x00, 0x12, 0x34, 0x56};

    private ServerSocket caster;
    private IRtcm rtcm;
    private final List<String> header = new ArrayList<>();
    private final BlockingQueue<String> ggaAtCaster = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    private void startCaster(final String reply) throws Exception {
        caster = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try (Socket s = caster.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    synchronized (header) {
                        header.add(line);
                    }
                }
                OutputStream out = s.getOutputStream();
                out.write(reply.getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String gga = in.readLine();
                if (gga != null) {
                    ggaAtCaster.add(gga);
                    out.write(RTCM);
                    out.flush();
                }
                Thread.sleep(1500);
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void start(int port) {
        Option option = new Option();
        option.setContext(RuntimeEnvironment.getApplication());
        option.setRtcmType(RtcmFactory.RTCM_NTRIP_LOCAL_CORS);
        option.setHost("127.0.0.1");
        option.setPort(port);
        option.setMountpoint("RTCM32_GGB");
        option.setUser("surveyor");
        option.setPassword("s3cret");
        option.setDeviceId("SN0001");
        option.setDeviceType("rover");
        option.setRequstType(Option.QXWZ_RTCM_REQUST_REAL_RTCM);
        rtcm = RtcmFactory.getRealRtcm(option.getRtcmType());
        rtcm.startRtcm(option, new RtcmListener() {
            @Override
            public void onStatusChanged(int status, String code) {
                codes.add(status);
            }

            @Override
            public void onRtcmDataChanged(RtcmSnippet snippet) {
                synchronized (data) {
                    data.write(snippet.getBuffer(), snippet.getOffset(), snippet.getCount());
                    data.notifyAll();
                }
            }

            @Override
            public void onSourceTableChanaged(List<MountPoint> mountingPoints) {
            }
        });
        // the manager looks at the network one second after the request (on the SDK clock)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    private boolean awaitCode(int code) throws InterruptedException {
        for (Integer c = codes.poll(10, TimeUnit.SECONDS); c != null; c = codes.poll(10, TimeUnit.SECONDS)) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    @After
    public void tearDown() throws Exception {
        if (rtcm != null) {
            rtcm.stop();
        }
        if (caster != null) {
            caster.close();
        }
    }

    @Test
    public void mountPointRequestGgaUpAndRtcmDown() throws Exception {
        startCaster("ICY 200 OK\r\n\r\n");
        start(caster.getLocalPort());

        assertTrue(awaitCode(WzRtcmCode.QXWZ_STATUS_NTRIP_AUTH_OK.getCode()));
        synchronized (header) {
            assertEquals("GET /RTCM32_GGB HTTP/1.0", header.get(0));
            String auth = Base64.encodeToString("surveyor:s3cret".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
            assertTrue(header.toString(), header.contains("Authorization: Basic " + auth));
        }

        rtcm.sendGga(GGA);
        assertEquals(GGA, ggaAtCaster.poll(10, TimeUnit.SECONDS));
        synchronized (data) {
            long end = System.currentTimeMillis() + 10000;
            while (data.size() < RTCM.length && System.currentTimeMillis() < end) {
                data.wait(200);
            }
            assertArrayEquals(RTCM, data.toByteArray());
        }
        assertTrue(rtcm.isStarted());
    }

    @Test
    public void casterRefusesTheAccount() throws Exception {
        startCaster("HTTP/1.0 401 Unauthorized\r\n\r\n");
        start(caster.getLocalPort());

        assertTrue(awaitCode(WzRtcmCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL.getCode()));
        assertEquals(WzRtcmCode.QXWZ_STATUS_NTRIP_AUTH_FAIL.getCode(), (int) codes.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void noCasterListeningTimesOutAndStops() throws Exception {
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int freePort = probe.getLocalPort();
        probe.close();
        start(freePort);

        // connect refused: no status comes from the caster, the request times out after 10 s
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertTrue(awaitCode(WzRtcmCode.QXWZ_STATUS_NTRIP_REQUEST_TIMEOUT.getCode()));
        assertTrue(!rtcm.isStarted());
    }
}
