package com.prirara.cors.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

/** The CORS client logging in to a caster with a given account and passing its corrections on; the caster is a loopback stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CorsClientManageTest {

    private static final String GGA = "$GPGGA,083000.00,3015.0000000,N,12010.5000000,E,4,18,0.7,25.300,M,6.500,M,1.0,0123*5C";
    private static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x02, 0x3E, (byte) 0xD0, 0x11, 0x22, 0x33};

    private final CorsClientManage cors = CorsClientManage.INSTANCE;
    private ServerSocket caster;
    private final List<String> header = new ArrayList<>();
    private final BlockingQueue<String> ggaAtCaster = new LinkedBlockingQueue<>();
    private final BlockingQueue<NetworkState> states = new LinkedBlockingQueue<>();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private final CorsSocketStateListener stateListener = states::add;
    private final CorsSocketDataListener dataListener = (size, buf) -> {
        synchronized (data) {
            data.write(buf, 0, size);
        }
    };

    @Before
    public void setUp() {
        // no account server type: the account is given directly
        cors.init(RuntimeEnvironment.getApplication(), "SN2026121500001", "860000000000001", 0, false);
        cors.addCorsStateListener(stateListener);
        cors.addCorsDataListener(dataListener);
    }

    @After
    public void tearDown() throws Exception {
        cors.closeCors();
        cors.removeStateListener(stateListener);
        cors.removeDataListener(dataListener);
        if (caster != null) {
            caster.close();
        }
    }

    private void startCaster(final byte[] reply) throws Exception {
        startCaster(reply, false);
    }

    private void startCaster(final byte[] reply, final boolean reset) throws Exception {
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
                out.write(reply);
                out.flush();
                if (reset) {
                    Thread.sleep(300);
                    // the caster drops the link with a reset, as a broken mobile link does
                    s.setSoLinger(true, 0);
                    return;
                }
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.startsWith("$")) {
                        ggaAtCaster.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private boolean awaitState(NetworkState wanted) throws InterruptedException {
        for (NetworkState s = states.poll(10, TimeUnit.SECONDS); s != null; s = states.poll(10, TimeUnit.SECONDS)) {
            if (s == wanted) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logsInReceivesCorrectionsAndSendsGga() throws Exception {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        reply.write(RTCM);
        startCaster(reply.toByteArray());
        cors.setLoginParameter("127.0.0.1", caster.getLocalPort(), "u1", "p1", "RTCM32");
        cors.onCorsClientLogin();

        assertTrue(awaitState(NetworkState.NETWORK_STATE_LOGON_SUCCEED));
        assertEquals(CorsClientManage.STATE_LOGIN_SUCCESS, cors.getLoginState());
        synchronized (header) {
            assertEquals("GET /RTCM32 HTTP/1.1", header.get(0));
            String auth = Base64.encodeToString("u1:p1".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
            assertTrue(header.toString(), header.contains("Authorization: Basic " + auth));
        }
        // the corrections may come in a later read than the login reply
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && data.size() < reply.size()) {
            Thread.sleep(20);
        }
        synchronized (data) {
            byte[] got = data.toByteArray();
            byte[] tail = new byte[RTCM.length];
            System.arraycopy(got, got.length - RTCM.length, tail, 0, RTCM.length);
            assertArrayEquals(RTCM, tail);
        }

        cors.setGGAData(GGA);
        assertEquals(GGA, ggaAtCaster.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void casterResettingTheLinkIsReportedAsDisconnect() throws Exception {
        startCaster("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII), true);
        cors.setLoginParameter("127.0.0.1", caster.getLocalPort(), "u1", "p1", "RTCM32");
        cors.onCorsClientLogin();

        assertTrue(awaitState(NetworkState.NETWORK_STATE_LOGON_SUCCEED));
        assertTrue(awaitState(NetworkState.NETWORK_STATE_SERVER_DISCONNECT));
    }

    @Test
    public void refusedAccountAndNoCaster() throws Exception {
        startCaster("HTTP 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        cors.setLoginParameter("127.0.0.1", caster.getLocalPort(), "u1", "wrong", "RTCM32");
        cors.onCorsClientLogin();
        assertTrue(awaitState(NetworkState.NETWORK_STATE_LOGON_FAILLD));
        assertEquals(CorsClientManage.STATE_LOGIN_FAIL, cors.getLoginState());
        cors.closeCors();

        int freePort = caster.getLocalPort();
        caster.close();
        cors.setLoginParameter("127.0.0.1", freePort, "u1", "p1", "RTCM32");
        cors.onCorsClientLogin();
        assertTrue(awaitState(NetworkState.NETWORK_STATE_CONNECT_FAILLD));
    }
}
