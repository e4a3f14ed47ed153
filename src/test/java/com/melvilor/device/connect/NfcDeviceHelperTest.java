package com.melvilor.device.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.melvilor.device.command.DeviceModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pairing by NFC: the receiver's tag (or its advertised packet) gives the Bluetooth name and
 * address the connect starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcDeviceHelperTest {

    private final List<String> found = new ArrayList<>();
    private final NfcDeviceHelper.DeviceInfoListener listener =
            (model, name, address) -> found.add(model + " " + name + " " + address);

    private void tagRead(DeviceModel model, NdefRecord... records) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NfcDeviceHelper helper = new NfcDeviceHelper();
        helper.setListener(listener);
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {new NdefMessage(records)});
        helper.onNewIntent(activity, model, intent);
    }

    @Test
    public void tagOfTheChosenModelGivesNameAndAddress() {
        tagRead(DeviceModel.TYPE_MODEL_COMNAV_RTK,
                NdefRecord.createMime("application/octet-stream", "SINOA1B2C3D4E5F6R90001234".getBytes(StandardCharsets.US_ASCII)));
        tagRead(DeviceModel.TYPE_MODEL_QUECTEL_RTK,
                NdefRecord.createTextRecord("en", "S:QR-1 "), NdefRecord.createTextRecord("en", "BM:11:22:33:44:55:66"));

        assertEquals(2, found.size());
        assertEquals("TYPE_MODEL_COMNAV_RTK R90001234 A1:B2:C3:D4:E5:F6", found.get(0));
        assertEquals("TYPE_MODEL_QUECTEL_RTK QR-1 11:22:33:44:55:66", found.get(1));
    }

    @Test
    public void advertisedPacketNamesItsModel() {
        byte[] hiTarget = "V200::HT-R9::11:22:33:44:55:66".getBytes(StandardCharsets.US_ASCII);
        assertTrue(NfcDeviceHelper.parseDevicePacket(DeviceModel.TYPE_UNKNOWN, hiTarget, hiTarget.length, listener));
        assertEquals("TYPE_MODEL_HI_TARGET_RTK_V200 HT-R9 11:22:33:44:55:66", found.get(0));

        byte[] shortPacket = "SINOA1".getBytes(StandardCharsets.US_ASCII);
        assertFalse(NfcDeviceHelper.parseDevicePacket(DeviceModel.TYPE_UNKNOWN, shortPacket, shortPacket.length, listener));
        byte[] unknown = "nothing we know".getBytes(StandardCharsets.US_ASCII);
        assertFalse(NfcDeviceHelper.parseDevicePacket(DeviceModel.TYPE_UNKNOWN, unknown, unknown.length, listener));
        assertEquals(1, found.size());
    }
}
