package com.belretec.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Looper;

import com.belretec.blue.BlueConnection;
import com.belretec.station.CommandCode;
import com.belretec.station.LinkType;
import com.belretec.station.MeasureType;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.tps.command.TpsDeviceManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A South robotic total station on Bluetooth through the vendor's instrument manager (Robolectric's
 * shadows stand in for the radio): the link the connect screen opens and its connected state, the lock-on command set.
 */
@RunWith(RobolectricTestRunner.class)
public class InstrumentManagerTest {

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    @After
    public void tearDown() {
        TpsDeviceManager.getInstance().disconnect();
        // and drops the link, as a fresh start has none
        TpsDeviceManager.getInstance().selectIoType(DeviceLinkType.UNKNOWN, 0);
        DeviceController.getInstance(null).release();
        DataManager.getInstance(0, null).release();
    }

    @Test
    public void lockOnSendsRobotModeEdmAndApf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        String address = "00:22:44:66:88:BB";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setBondState(BluetoothDevice.BOND_BONDED);
        DataManager.getInstance(0, null).release();

        // As the connect screen does for a robotic station.
        TpsDeviceManager manager = TpsDeviceManager.getInstance();
        manager.selectIoType(DeviceLinkType.BLUETOOTH_SOUTH_TSAUTO, 0);
        manager.setDeviceType(DeviceModel.TYPE_MODEL_TPS_SOUTH_AUTO);
        assertTrue(manager.parseAddress("NTS-R|" + address));
        // the link reports its result once the connect screen's listener is in place
        synchronized (BlueConnection.LOCK) {
            assertTrue(manager.startConnect());
        }
        assertTrue(waitFor(() -> manager.getConnectState() == IoCallback.ConnectResult.SUCCESS));
        // the robotic tracking panel sends lock-on only to a link that says it is connected
        assertTrue(DeviceConnection.getInstance().isConnected());

        InputStream sink = shadowOf(DeviceController.getInstance(null).getConnection().socket).getOutputStreamSink();
        sink.skip(sink.available());
        DeviceConnection.getInstance().lockOn();
        String expected = "TS,SET,ROBOT_MODE,3\r\nTS,SET,EDM,2\r\nTS,CRCL,ROBOT,APF\r\n";
        byte[] sent = new byte[expected.length()];
        assertEquals(sent.length, sink.read(sent, 0, sent.length));
        assertEquals(expected, new String(sent, StandardCharsets.US_ASCII));

        manager.disconnect();
        assertFalse(DeviceConnection.getInstance().isConnected());
    }

    /** The vendor's manager driven directly: a station of the given type on Bluetooth, connected. */
    private static InstrumentManager connectStation(String address, int type) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setBondState(BluetoothDevice.BOND_BONDED);
        DataManager.getInstance(0, null).release();
        InstrumentManager station = InstrumentManager.getInstance(RuntimeEnvironment.getApplication());
        station.setConnectType(LinkType.BLUETOOTH, type);
        station.setBluetoothMac(address);
        synchronized (BlueConnection.LOCK) {
            station.connect();
        }
        assertTrue(waitFor(station::isConnected));
        return station;
    }

    @Test
    public void batteryReplyReachesTheListenerAsPower() throws Exception {
        // A robotic station (type 3)
        InstrumentManager station = connectStation("00:22:44:66:88:BC", 3);

        List<double[]> power = new ArrayList<>();
        station.setDataListener(new InstrumentManager.DataListener() {
            @Override public void onData(MeasureType type, Bundle data) { if (type == MeasureType.power) power.add(data.getDoubleArray("power")); }
            @Override public void onMessage(String message) { }
        });
        // the instrument's answer to TS,GET,POWER, as the receiver hands it over
        byte[] reply = "TS,POWER,80%,E\r\n".getBytes(StandardCharsets.US_ASCII);
        DeviceController.getInstance(null).getDataListener().onBytesRead(reply, reply.length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, power.size());
        assertEquals(80.0, power.get(0)[0], 0);

        station.setDataListener(null);
        station.disconnect();
    }

    @Test
    public void coordinateRequestSendsTheReadCommandOrNothing() throws Exception {
        InstrumentManager station = connectStation("00:22:44:66:88:BD", 1);
        InputStream sink = shadowOf(DeviceController.getInstance(null).getConnection().socket).getOutputStreamSink();
        sink.skip(sink.available());

        station.switchFeature(CommandCode.COORDINATE, true);
        byte[] sent = new byte[4];
        assertEquals(4, sink.read(sent, 0, 4));
        assertEquals("Ed\r\n", new String(sent, StandardCharsets.US_ASCII));
        assertEquals(0, sink.available());

        // a station of type 7 has no read command: nothing goes out, and nothing throws
        station.setConnectType(LinkType.BLUETOOTH, 7);
        DeviceController.getInstance(null).instrumentType = 7;
        station.switchFeature(CommandCode.COORDINATE, true);
        assertEquals(0, sink.available());

        station.disconnect();
    }
}
