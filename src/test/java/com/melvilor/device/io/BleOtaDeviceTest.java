package com.melvilor.device.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.melvilor.device.ota.OtaPacketBuilder;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The firmware-update link to a receiver over BLE (Robolectric's GATT shadow stands in for the
 * receiver): each step writes its frame to the OTA characteristic.
 */
@RunWith(RobolectricTestRunner.class)
public class BleOtaDeviceTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    @Test
    public void imageInfoAsksForTheStatusAndFinishSendsTheEndFrame() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleOtaDevice device = new BleOtaDevice(RuntimeEnvironment.getApplication());
        device.parseAddress("GNSS-R10|" + ADDRESS);
        device.open();

        // The receiver offers its OTA service and the link comes up.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ));
        ShadowBluetoothGatt gatt = shadowOf(device.gatt);
        gatt.addDiscoverableService(service);
        gatt.notifyConnection(ADDRESS);

        device.requestImageInfo();
        assertEquals(OtaPacketBuilder.TYPE_STATUS, gatt.getLatestWrittenBytes()[0]);

        device.sendFinish();
        assertEquals(OtaPacketBuilder.TYPE_END, gatt.getLatestWrittenBytes()[0]);
    }
}
