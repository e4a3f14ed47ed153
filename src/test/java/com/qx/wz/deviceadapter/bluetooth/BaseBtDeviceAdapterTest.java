package com.qx.wz.deviceadapter.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Finding the configured receiver by a Bluetooth discovery. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseBtDeviceAdapterTest {

    private BaseBtDeviceAdapter adapter;

    @After
    public void tearDown() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Test
    public void scanFindsTheReceiverByNameAndConnectsToIt() {
        Bundle extra = new Bundle();
        extra.putString("BTNAME", "RTK-01"); // a name, no MAC
        BtDeviceOption option = new BtDeviceOption.Builder()
                .context(RuntimeEnvironment.getApplication())
                .extra(extra)
                .build();
        final AtomicReference<BluetoothDevice> connected = new AtomicReference<>();
        adapter = new BaseBtDeviceAdapter(option) {
            @Override
            public boolean startConnectBt(BluetoothDevice device) {
                connected.set(device);
                return true;
            }
        };
        adapter.init();
        assertTrue(adapter.startScan());

        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("Headset");
        BluetoothDevice receiver = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(receiver).setName("RTK-01");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, receiver));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(receiver, connected.get());
    }
}
