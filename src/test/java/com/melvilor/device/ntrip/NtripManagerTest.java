package com.melvilor.device.ntrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.device.config.DataLinkType;

import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.software.settings.CorsParamConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Corrections over NTRIP: the program's NTRIP client asks a caster on 127.0.0.1 (a plain one the
 * test runs) for its mount points, logs in to one and hands the correction stream to the receiver
 * link; a refused login forwards nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NtripManagerTest {

    private static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x04, 0x3E, (byte) 0xD0, 0x00, 0x01, 0x11, 0x22, 0x33};

    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final ByteArrayOutputStream atReceiver = new ByteArrayOutputStream();

    @After
    public void tearDown() throws Exception {
        NtripManager.getInstance().stop();
        DeviceConnectionManager.getInstance().disconnect();
        for (ServerSocket s : servers) {
            s.close();
        }
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private ServerSocket listen() throws Exception {
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"));
        servers.add(server);
        return server;
    }

    /** A caster: reads one request (up to the empty line), answers it, sends the stream, then closes. */
    private int caster(final String answer, final byte[] stream) throws Exception {
        final ServerSocket server = listen();
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                StringBuilder request = new StringBuilder();
                for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                    request.append(line).append('\n');
                }
                synchronized (requests) {
                    requests.add(request.toString());
                }
                OutputStream out = s.getOutputStream();
                out.write(answer.getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(300);
                out.write(stream);
                out.flush();
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    /** The rover's receiver on a TCP link: it reports a fix every 200 ms and keeps what it is sent. */
    private void connectReceiver() throws Exception {
        final ServerSocket server = listen();
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                String gga = "GPGGA,040000.00,3000.0000000,N,12000.0000000,E,1,12,0.8,10.000,M,5.000,M,,";
                int sum = 0;
                for (char c : gga.toCharArray()) {
                    sum ^= c;
                }
                byte[] line = String.format("$%s*%02X\r\n", gga, sum).getBytes(StandardCharsets.US_ASCII);
                InputStream in = s.getInputStream();
                byte[] buf = new byte[256];
                while (!server.isClosed()) {
                    s.getOutputStream().write(line);
                    Thread.sleep(200);
                    int n = in.available() > 0 ? in.read(buf) : 0;
                    synchronized (atReceiver) {
                        atReceiver.write(buf, 0, n);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();

        // As the connect screen does (saveConnectParams, then connect). Commands an earlier link
        // left queued would hold the corrections back; a new link starts with none.
        CommandResponseHandler.getInstance().clearQueue();
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        manager.selectConnectionType(DeviceLinkType.NETWORK_TCP, 0);
        manager.setDeviceModel(DeviceModel.TYPE_MODEL_COMNAV_RTK);
        manager.writeText("127.0.0.1:" + server.getLocalPort());
        assertTrue(manager.connect());
        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.SUCCESS));
        assertTrue(waitFor(LocationManager2.getInstance()::isLocationValid));
        // Rover corrections come from the phone's network (the receiver's external source). This
        // receiver's set takes NTRIP from any caster (GEO receivers only once they report the
        // NTRIP authorization).
        DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.ExtendSource;
    }

    private void login(int casterPort) {
        CorsParamConfig cors = CorsParamConfig.getInstance();
        NtripManager.getInstance().connectWithSettings(NtripConnectType.CORS_CONNECT_MODE_NTRIP, "127.0.0.1", casterPort,
                "surveyor", "s3cret", "RTCM32", cors.nodeType, cors.coordSystem);
        NtripManager.getInstance().start();
    }

    @Test
    public void mountPointsAreFetchedFromTheSourceTable() throws Exception {
        int port = caster("SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\n",
                ("STR;RTCM32;Shanghai;RTCM 3.2;1004(1);2;GPS+BDS;NET;CHN;31.20;121.50;1;0;sNTRIP;none;B;N;9600;\r\n"
                        + "STR;CMR;Suzhou;CMR+;;2;GPS;NET;CHN;31.30;120.60;1;0;sNTRIP;none;B;N;2400;\r\n"
                        + "ENDSOURCETABLE\r\n").getBytes(StandardCharsets.US_ASCII));

        NtripManager.getInstance().connectWithCredentials(NtripConnectType.CORS_CONNECT_MODE_NTRIP, "127.0.0.1", port, "surveyor", "s3cret");
        NtripManager.getInstance().requestMountPoint();

        NtripSourceTable table = NtripSourceTable.getInstance();
        assertTrue(waitFor(() -> table.getCount() == 2));
        assertEquals("RTCM32", table.getMountPoint(0).name);
        assertEquals(31.20f, table.getMountPoint(0).latitude, 1e-4f);
        assertEquals(120.60f, table.getMountPoint(1).longitude, 1e-4f);
        assertTrue(requests.get(0).startsWith("GET / HTTP/1.0\n"));
    }

    @Test
    public void loggedInCorrectionsReachTheReceiverInItsFrame() throws Exception {
        connectReceiver();
        int port = caster("ICY 200 OK\r\n\r\n", RTCM);
        login(port);

        // The ComNav set wraps corrections: "$$VD", 24, length, data, XOR from "VD" on, CR LF.
        final ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[] {'$', '$', 'V', 'D', 24, (byte) RTCM.length});
        frame.write(RTCM);
        byte sum = 0;
        for (int i = 2; i < frame.size(); i++) {
            sum ^= frame.toByteArray()[i];
        }
        frame.write(new byte[] {sum, '\r', '\n'});
        final String framed = new String(frame.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(waitFor(() -> {
            synchronized (atReceiver) {
                return new String(atReceiver.toByteArray(), StandardCharsets.ISO_8859_1).contains(framed);
            }
        }));
        String request = requests.get(0);
        assertTrue(request, request.startsWith("GET /RTCM32 HTTP/1.0\n"));
        assertTrue(request, request.contains("Authorization: Basic "
                + Base64.encodeToString("surveyor:s3cret".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP)));
        assertEquals(2, NtripManager.getInstance().getLoginStatus());
    }

    @Test
    public void refusedLoginForwardsNothing() throws Exception {
        connectReceiver();
        int port = caster("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"/RTCM32\"\r\n\r\n", new byte[0]);
        login(port);

        assertTrue(waitFor(() -> NtripManager.getInstance().getLoginStatus() == 10));
        // The receiver link may carry the program's own commands; no correction frame reaches it.
        synchronized (atReceiver) {
            String sent = new String(atReceiver.toByteArray(), StandardCharsets.ISO_8859_1);
            assertTrue(sent, !sent.contains("$$VD"));
        }
    }
}
