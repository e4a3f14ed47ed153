package com.melvilor.device.io;

import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A receiver paired over Bluetooth (Robolectric's Bluetooth shadows stand in for the radio): the
 * connect parameters the connect screen writes open the serial link, the receiver's NMEA gives the
 * position and a command reaches the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothChannelTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().disconnect();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void pairedReceiverConnectsSendsNmeaAndTakesCommands() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);

        // As the connect screen does for a Bluetooth link ("name|address", then connect).
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        manager.selectConnectionType(DeviceLinkType.BLUETOOTH, 0);
        manager.setDeviceModel(DeviceModel.TYPE_MODEL_COMNAV_RTK);
        manager.writeText("GNSS-R10|" + ADDRESS);
        // no fix left by an earlier test's link (the program clears it when a link goes down)
        LocationManager2.getInstance().clear();
        assertTrue(manager.connect());
        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.SUCCESS));
        assertEquals("GNSS-R10|" + ADDRESS, manager.getDeviceIo().getAddress());

        BluetoothChannel channel = (BluetoothChannel) manager.getDeviceIo();
        shadowOf(channel.socket).getInputStreamFeeder().write(
                (sentence("GNRMC,050000.00,A,3959.9000000,N,11623.4000000,E,0.01,0.0,151226,,,D")
                        + sentence("GNGGA,050000.00,3959.9000000,N,11623.4000000,E,5,16,0.9,52.100,M,-9.000,M,1.5,0002"))
                        .getBytes(StandardCharsets.US_ASCII));
        LocationManager2 location = LocationManager2.getInstance();
        assertTrue(waitFor(() -> location.getFixType() == FixType.FIX_TYPE_FRTK));
        assertEquals(39 + 59.9 / 60, location.getLatitude(), 1e-9);
        assertEquals(116 + 23.4 / 60, location.getLongitude(), 1e-9);

        assertTrue(manager.sendCommand("log gpgga ontime 1\r\n"));
        InputStream sink = shadowOf(channel.socket).getOutputStreamSink();
        byte[] got = new byte[20];
        int n = 0;
        while (n < got.length) {
            n += sink.read(got, n, got.length - n);
        }
        assertEquals("log gpgga ontime 1\r\n", new String(got, 0, n, StandardCharsets.US_ASCII));
    }
}
