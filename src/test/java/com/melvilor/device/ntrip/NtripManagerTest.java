package com.melvilor.device.ntrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import app.device.config.DataLinkType;

import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.EditRoverDataLinkParamActivity;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.software.settings.CorsParamConfig;
import com.singular.survey.R;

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
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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

    /** A caster: reads each request (up to the empty line) and answers it; a logged-in client gets the stream until it leaves. */
    private int caster(final Function<String, String> answer, final byte[] stream) throws Exception {
        final ServerSocket server = listen();
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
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
                    String reply = answer.apply(request.toString());
                    out.write(reply.getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    while (reply.startsWith("ICY 200")) {
                        Thread.sleep(300);
                        out.write(stream);
                        out.flush();
                    }
                    Thread.sleep(500);
                } catch (Exception ignored) {
                }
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

    /** The receiver got the caster's corrections in the ComNav frame: "$$VD", 24, length, data, XOR from "VD" on, CR LF. */
    private boolean correctionsReachedTheReceiver() {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[] {'$', '$', 'V', 'D', 24, (byte) RTCM.length}, 0, 6);
        frame.write(RTCM, 0, RTCM.length);
        byte sum = 0;
        for (int i = 2; i < frame.size(); i++) {
            sum ^= frame.toByteArray()[i];
        }
        frame.write(new byte[] {sum, '\r', '\n'}, 0, 3);
        synchronized (atReceiver) {
            return new String(atReceiver.toByteArray(), StandardCharsets.ISO_8859_1)
                    .contains(new String(frame.toByteArray(), StandardCharsets.ISO_8859_1));
        }
    }

    private void login(int casterPort) {
        CorsParamConfig cors = CorsParamConfig.getInstance();
        NtripManager.getInstance().connectWithSettings(NtripConnectType.CORS_CONNECT_MODE_NTRIP, "127.0.0.1", casterPort,
                "surveyor", "s3cret", "RTCM32", cors.nodeType, cors.coordSystem);
        NtripManager.getInstance().start();
    }

    @Test
    public void mountPointsAreFetchedFromTheSourceTable() throws Exception {
        int port = caster(request -> "SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\n"
                + "STR;RTCM32;Shanghai;RTCM 3.2;1004(1);2;GPS+BDS;NET;CHN;31.20;121.50;1;0;sNTRIP;none;B;N;9600;\r\n"
                + "STR;CMR;Suzhou;CMR+;;2;GPS;NET;CHN;31.30;120.60;1;0;sNTRIP;none;B;N;2400;\r\n"
                + "ENDSOURCETABLE\r\n", new byte[0]);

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
        int port = caster(request -> "ICY 200 OK\r\n\r\n", RTCM);
        login(port);

        assertTrue(waitFor(this::correctionsReachedTheReceiver));
        String request = requests.get(0);
        assertTrue(request, request.startsWith("GET /RTCM32 HTTP/1.0\n"));
        assertTrue(request, request.contains("Authorization: Basic "
                + Base64.encodeToString("surveyor:s3cret".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP)));
        assertEquals(2, NtripManager.getInstance().getLoginStatus());
    }

    @Test
    public void refusedLoginForwardsNothing() throws Exception {
        connectReceiver();
        int port = caster(request -> "HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"/RTCM32\"\r\n\r\n", new byte[0]);
        login(port);

        assertTrue(waitFor(() -> NtripManager.getInstance().getLoginStatus() == 10));
        // The receiver link may carry the program's own commands; no correction frame reaches it.
        synchronized (atReceiver) {
            String sent = new String(atReceiver.toByteArray(), StandardCharsets.ISO_8859_1);
            assertTrue(sent, !sent.contains("$$VD"));
        }
    }

    /** The rover's link page for corrections over the phone's network: NTRIP, the caster, its account. */
    private void typeTheCaster(Activity rover, int port, String password) {
        rover.findViewById(R.id.linearLayout_DataLink).findViewById(R.id.linearLayout_Content).performClick();
        ShadowActivity.IntentForResult started = shadowOf(rover).getNextStartedActivityForResult();
        Activity link = ScreenCheck.start(EditRoverDataLinkParamActivity.class, started.intent).get();
        ((CustomTextViewLayoutSelect) link.findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode)).selectById(NtripConnectType.CORS_CONNECT_MODE_NTRIP.getIndex(), true);
        ((EditText) link.findViewById(R.id.editText_Bluetooth_IP)).setText("127.0.0.1");
        ((EditText) link.findViewById(R.id.editText_Bluetooth_Port)).setText(String.valueOf(port));
        ((EditText) link.findViewById(R.id.editText_Bluetooth_User)).setText("mapper");
        ((EditText) link.findViewById(R.id.editText_Bluetooth_Password)).setText(password);
        link.findViewById(R.id.button_OK).performClick();
        shadowOf(rover).receiveResult(started.intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
    }

    @Test
    public void roverPageTakesTheMountListAndCorrectionsFromTheCaster() throws Exception {
        String account = "Authorization: Basic " + Base64.encodeToString("mapper:Ntr1p-7".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
        int port = caster(request -> request.startsWith("GET / ") ? "SOURCETABLE 200 OK\r\n\r\n"
                + "STR;KUNM00;Kunming;RTCM 3.2;1004(1);2;GPS+BDS;NET;CHN;25.04;102.71;1;0;sNTRIP;none;B;N;9600;\r\nENDSOURCETABLE\r\n"
                : request.contains(account) ? "ICY 200 OK\r\n\r\n" : "HTTP/1.1 401 Unauthorized\r\n\r\n", RTCM);
        try {
            Activity rover = ScreenCheck.open(RoverModeSettingActivity.class, null).get();
            connectReceiver();
            shadowOf(Looper.getMainLooper()).idle();
            ((CustomTextViewLayoutSelect) rover.findViewById(R.id.layoutSelect_DataLink)).selectById(DataLinkType.ExtendSource.getCode(), true);
            typeTheCaster(rover, port, "Ntr1p-7");
            rover.findViewById(R.id.button_MountPoint).performClick();
            assertTrue(requests.toString(), waitFor(() -> NtripSourceTable.getInstance().getCount() == 1));
            assertEquals("KUNM00", NtripSourceTable.getInstance().getMountPoint(0).name);

            assertTrue(waitFor(() -> !NtripManager.getInstance().isClientConnected()));
            ((CustomTextViewLayout) rover.findViewById(R.id.layoutSelectEdit_MountPoint)).setText("KUNM00");
            rover.findViewById(R.id.button_Apply).performClick();
            // The main screen's tick sends the rover's commands one by one (this receiver answers none).
            assertTrue(waitFor(() -> {
                CommandResponseHandler.getInstance().onTick();
                shadowOf(Looper.getMainLooper()).idle();
                return correctionsReachedTheReceiver();
            }));
            assertTrue(requests.toString(), requests.get(1).startsWith("GET /KUNM00 HTTP/1.0\n"));

            NtripManager.getInstance().stop();
            typeTheCaster(rover, port, "Ntr1p-8");
            rover.findViewById(R.id.button_Apply).performClick();
            assertTrue(requests.toString(), waitFor(() -> NtripManager.getInstance().getLoginStatus() == 10));
        } finally {
            ScreenCheck.leave();
        }
    }
}
