package com.melvilor.device.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bluetooth search: each receiver the scan finds gets a row (unnamed ones none); a tap returns its name and address. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSearchActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    private static void found(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFoundReceiversAndReturnsTheTappedOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = ScreenCheck.open(BluetoothSearchActivity.class, i -> {
            i.putExtra("DeviceConfigType", DeviceType2.TYPE_GNSS.getId());
            i.putExtra("DeviceModelType", DeviceModel.TYPE_MODEL_GEO_RTK.getRank());
            i.putExtra("DeviceFactoryType", DeviceFactory.TYPE_FACTORY_GEO.getCode());
        }).get();

        found("00:11:22:33:44:55", "GEO-RTK-0042");
        found("00:11:22:33:44:66", null);

        CustomTextViewListLayout list = activity.findViewById(R.id.viewListLayoutAvailable);
        assertEquals(1, list.getCount());
        View row = ((ViewGroup) list.findViewById(R.id.linearLayout_Value)).getChildAt(0);
        assertEquals("GEO-RTK-0042", ((TextView) row.findViewById(R.id.textView_Name)).getText().toString());

        row.performClick();
        assertEquals(998, shadowOf(activity).getResultCode());
        assertEquals("GEO-RTK-0042", shadowOf(activity).getResultIntent().getStringExtra("BluetoothName"));
        assertEquals("00:11:22:33:44:55", shadowOf(activity).getResultIntent().getStringExtra("BluetoothAddress"));
    }

    @Test
    public void deletingTheFiveShownHistoryEntriesKeepsTheSixthStored() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceConnectConfig config = DeviceConnectConfig.getInstance();
        config.clearBluetoothDevices();
        for (int i = 0; i < 6; i++) {
            config.addBluetoothDevice("GEO-RTK-000" + i, "00:11:22:33:44:0" + i, 1);
        }
        try {
            BluetoothSearchActivity activity = (BluetoothSearchActivity) ScreenCheck.open(BluetoothSearchActivity.class, i -> {
                i.putExtra("DeviceConfigType", DeviceType2.TYPE_GNSS.getId());
                i.putExtra("DeviceModelType", DeviceModel.TYPE_MODEL_GEO_RTK.getRank());
                i.putExtra("DeviceFactoryType", DeviceFactory.TYPE_FACTORY_GEO.getCode());
            }).get();

            // The history shows five of the six; all five are picked and deleted.
            View delete = activity.findViewById(R.id.button_Delete);
            delete.performClick();
            for (int i = 0; i < 5; i++) {
                activity.onItemClick(i);
            }
            delete.performClick();

            assertEquals(1, config.getBluetoothDeviceCount());
            assertEquals("00:11:22:33:44:00", config.getBluetoothDevice(0).value);
        } finally {
            config.clearBluetoothDevices();
        }
    }
}
