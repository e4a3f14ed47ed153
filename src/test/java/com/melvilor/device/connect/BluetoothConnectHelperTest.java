package com.melvilor.device.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Searching for a receiver over Bluetooth: the helper reports the named devices the adapter finds
 * (Robolectric's Bluetooth shadows stand in for the radio).
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectHelperTest {

    static class Recorder implements BluetoothConnectHelper.DiscoveryListener {
        final List<ConnectParam> found = new ArrayList<>();
        final List<String> events = new ArrayList<>();

        @Override public void onDeviceFound(ConnectParam deviceFound) { found.add(deviceFound); }
        @Override public void onDiscoveryStarted() { events.add("started"); }
        @Override public void onDiscoveryFinished() { events.add("finished"); }
        @Override public void onDiscoveryError(String error) { events.add("error"); }
    }

    private Activity activity;
    private BluetoothConnectHelper helper;
    private Recorder recorder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new BluetoothConnectHelper();
        recorder = new Recorder();
        helper.register(activity);
    }

    private void found(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void namedReceiversAreReportedWithTheirAddressAndUnnamedOnesDropped() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(helper.startDiscovery(recorder));
        assertTrue(helper.isDiscovering());

        found("00:11:22:33:44:55", "GNSS-R10");
        found("66:77:88:99:AA:BB", "");
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.found.size());
        assertEquals("GNSS-R10", recorder.found.get(0).name);
        assertEquals("00:11:22:33:44:55", recorder.found.get(0).value);
        assertEquals("finished", recorder.events.get(recorder.events.size() - 1));
    }

    @Test
    public void aSearchAfterReleaseAndRegisterAgainStillReportsReceivers() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        helper.release();
        helper.register(activity);
        assertTrue(helper.startDiscovery(recorder));

        found("00:11:22:33:44:55", "GNSS-R10");

        assertEquals(1, recorder.found.size());
        assertEquals("00:11:22:33:44:55", recorder.found.get(0).value);
    }

    @Test
    public void withoutLocationPermissionTheSearchFails() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(helper.startDiscovery(recorder));
        assertEquals("error", recorder.events.get(0));
        assertTrue(recorder.found.isEmpty());
    }
}
