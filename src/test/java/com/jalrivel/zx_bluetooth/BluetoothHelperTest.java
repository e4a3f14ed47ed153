package com.jalrivel.zx_bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.connect.BluetoothSearchActivity;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The low-energy scan of the Bluetooth search screen: a receiver the LE scan reports gets a row; leaving stops the scan. Classic discovery reports the devices it finds. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothHelperTest {

    @After
    public void leave() {
        ScreenCheck.leave();
        BluetoothHelper.getInstance().release();
    }

    @Test
    public void leScanResultsAreListedByTheSearchScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothHelper.getInstance().init();
        Activity activity = ScreenCheck.open(BluetoothSearchActivity.class, i -> {
            i.putExtra("DeviceConfigType", DeviceType2.TYPE_GNSS.getId());
            i.putExtra("DeviceModelType", DeviceModel.TYPE_MODEL_GEO_RTK.getRank());
            i.putExtra("DeviceFactoryType", DeviceFactory.TYPE_FACTORY_GEO.getCode());
        }).get();
        assertTrue(BluetoothHelper.getInstance().isLeScanning());

        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(device).setName("GEO-RTK-BLE7");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();

        CustomTextViewListLayout list = activity.findViewById(R.id.viewListLayoutAvailable);
        assertEquals(1, list.getCount());
        TextView name = ((ViewGroup) list.findViewById(R.id.linearLayout_Value)).getChildAt(0).findViewById(R.id.textView_Name);
        assertEquals("GEO-RTK-BLE7", name.getText().toString());

        ScreenCheck.leave();
        assertFalse(BluetoothHelper.getInstance().isLeScanning());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void releaseStopsARunningLeScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothHelper.getInstance().init();
        assertTrue(BluetoothHelper.getInstance().startLeScan());

        BluetoothHelper.getInstance().release();
        assertFalse(BluetoothHelper.getInstance().isLeScanning());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void classicDiscoveryWithoutAFilterReportsFoundDevices() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        List<String> found = new ArrayList<>();
        BluetoothHelper helper = BluetoothHelper.getInstance();
        helper.init();
        helper.setCallback(new BluetoothHelper.Callback2() {
            @Override public void onStateChanged(int state) {}
            @Override public void onBondStateChanged(BluetoothDevice device, int bondState) {}
            @Override public void onDataReceived(byte[] operation, int what, int arg1) {}
            @Override public void onDiscoveryChanged(boolean d) {}
            @Override public void onAdapterStateChanged(boolean d) {}
            @Override public void onDeviceFound(BluetoothDevice d, int rssi) { found.add(d.getName()); }
            @Override public void onLeScanChanged(boolean scan) {}
            @Override public void onLeDeviceFound(BluetoothDevice d, int rssi) {}
        });
        assertTrue(helper.startDiscovery());

        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:88");
        shadowOf(device).setName("GEO-RTK-SPP8");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        shadowOf(Looper.getMainLooper()).idle();
        helper.setCallback(null);

        assertEquals(List.of("GEO-RTK-SPP8"), found);
    }
}
