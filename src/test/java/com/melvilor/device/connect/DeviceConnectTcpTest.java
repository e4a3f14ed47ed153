package com.melvilor.device.connect;

import static com.melvilor.device.ScreenCheck.connectTcp;
import static com.melvilor.device.ScreenCheck.disconnectTcp;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.singular.survey.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Connecting a receiver over TCP from the connect screen: the saved server setting points at a
 * loopback receiver, the Connect button opens the link, and the NMEA it sends ends in the position
 * the location manager computes; a receiver that is not there, or hangs up, leaves the link down.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTcpTest {

    private final DeviceConnectionManager manager = DeviceConnectionManager.getInstance();

    private ServerSocket receiver;

    @After
    public void tearDown() throws Exception {
        disconnectTcp(receiver);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10000);
    }

    private static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** A receiver that sends the given text to each client it accepts and then stays silent. */
    private final AtomicInteger accepted = new AtomicInteger();

    private void startReceiver(final String nmea) throws Exception {
        receiver = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
        Thread peer = new Thread(() -> {
            try {
                while (true) {
                    Socket s = receiver.accept();
                    accepted.incrementAndGet();
                    s.getOutputStream().write(nmea.getBytes(StandardCharsets.US_ASCII));
                    s.getOutputStream().flush();
                }
            } catch (Exception ignored) {
            }
        });
        peer.setDaemon(true);
        peer.start();
    }

    private static final String FIXED = sentence("GPRMC,031500.00,A,2232.5000000,N,11401.2500000,E,0.02,0.0,151226,,,D")
            + sentence("GPGGA,031500.00,2232.5000000,N,11401.2500000,E,4,21,0.6,45.678,M,-2.100,M,1.0,0003");

    @Test
    public void connectButtonOpensTheTcpLinkAndNmeaGivesThePosition() throws Exception {
        startReceiver(FIXED);
        connectTcp(receiver.getLocalPort());

        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.SUCCESS));
        assertEquals("127.0.0.1:" + receiver.getLocalPort(), manager.getDeviceIo().getAddress());
        LocationManager2 location = LocationManager2.getInstance();
        // RMC and GGA may arrive in two reads: the fix type comes with the GGA
        assertTrue(waitFor(() -> location.getFixType() == FixType.FIX_TYPE_FIXED));
        assertEquals(22 + 32.5 / 60, location.getLatitude(), 1e-9);
        assertEquals(114 + 1.25 / 60, location.getLongitude(), 1e-9);
        assertEquals(45.678 - 2.1, location.getAltitude(), 1e-6); // the ellipsoidal height
        assertEquals(21, location.getSampleCount());
    }

    @Test
    public void receiverBehindACasterSendsItsNmeaWithTheCastersReply() throws Exception {
        // A caster relaying the receiver: its "ICY 200 OK" comes in two reads, the second with the
        // receiver's NMEA behind the reply, and then nothing more.
        receiver = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
        Thread caster = new Thread(() -> {
            try (Socket s = receiver.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                }
                OutputStream out = s.getOutputStream();
                out.write("ICY 20".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(300);
                out.write(("0 OK\r\n" + FIXED).getBytes(StandardCharsets.US_ASCII));
                out.flush();
                while (!receiver.isClosed()) {
                    Thread.sleep(100);
                }
            } catch (Exception ignored) {
            }
        });
        caster.setDaemon(true);
        caster.start();

        LocationManager2.getInstance().clear();
        manager.selectConnectionType(DeviceLinkType.NETWORK_NTRIP_CLINT, 0);
        manager.setDeviceModel(DeviceModel.TYPE_MODEL_COMNAV_RTK);
        manager.writeText("127.0.0.1:" + receiver.getLocalPort() + ":RTCM32:surveyor:s3cret");
        assertTrue(manager.connect());

        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.SUCCESS));
        assertTrue(waitFor(() -> LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED));
    }

    @Test
    public void receiverSilentForTheReadTimeoutIsDroppedAndConnectedAgain() throws Exception {
        startReceiver(FIXED);
        connectTcp(receiver.getLocalPort());

        assertTrue(waitFor(LocationManager2.getInstance()::hasFix));
        assertEquals(1, accepted.get());
        // After 10 s without data the link closes; the connect screen, told the link is lost,
        // connects again.
        assertTrue(waitFor(() -> accepted.get() == 2, 20000));
    }

    @Test
    public void noReceiverListeningReportsTheFailedConnect() throws Exception {
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int freePort = probe.getLocalPort();
        probe.close();
        connectTcp(freePort);

        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.FAIL
                && ShadowToast.getLatestToast() != null));
        assertEquals("127.0.0.1:" + freePort, manager.getDeviceIo().getAddress());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_prompt_connection_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherLinkTypePickedWhileConnectedCanConnect() throws Exception {
        startReceiver(FIXED);
        connectTcp(receiver.getLocalPort());
        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.SUCCESS));

        // As the connect screen hands over a newly picked link before connecting: the old link
        // is closed, so the new one is not taken as already connected.
        manager.selectConnectionType(DeviceLinkType.BLUETOOTH, 0);
        assertEquals(IoCallback.ConnectResult.FAIL, manager.getConnectState());
    }
}
