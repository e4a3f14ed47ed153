package com.melvilor.device.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.setting.Screens;
import com.melvilor.software.settings.SoftwareSettings;
import com.singular.survey.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connect screen as the device menu opens it: a device type picked in its row's list is shown and stored. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectRowsTest {

    private final DeviceType2 before = SoftwareSettings.getInstance().getValidDeviceType();

    @After
    public void tearDown() {
        ScreenCheck.leave();
        SoftwareSettings.getInstance().setDeviceType(before);
        SoftwareSettings.getInstance().saveConfig();
    }

    @Test
    public void pickedDeviceTypeIsShownAndStored() {
        Activity screen = ScreenCheck.open(DeviceConnectActivity.class, null).get();
        CustomTextViewLayoutSelect row = screen.findViewById(R.id.linearLayout_DeviceType);
        assertEquals("GNSS", row.getText());

        Screens.pick(screen, R.id.linearLayout_DeviceType, DeviceType2.TYPE_TPS.getName());

        assertEquals(DeviceType2.TYPE_TPS.getName(), row.getText());
        SoftwareSettings stored = new SoftwareSettings();
        stored.loadConfig();
        assertEquals(DeviceType2.TYPE_TPS, stored.getValidDeviceType());
    }

    @Test
    public void backWhileWaitingForBluetoothLeavesTheScreenListening() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        for (Class<? extends Activity> connect : Arrays.asList(AssistDeviceConnectActivity.class, DeviceConnectActivity.class, ExpandDeviceConnectActivity.class)) {
            // Bluetooth is off: Connect asks to turn it on and waits behind the busy overlay.
            BluetoothAdapter.getDefaultAdapter().disable();
            Activity screen = ScreenCheck.open(connect, null).get();
            screen.findViewById(R.id.button_Connect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View waiting = screen.findViewById(R.id.waittingLayout);
            assertEquals(View.VISIBLE, waiting.getVisibility());

            // Back (the title's back button) is refused while the overlay shows.
            screen.findViewById(R.id.button_Back).performClick();
            assertFalse(screen.isFinishing());

            // Bluetooth comes on: the screen hears it and leaves the wait.
            screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(connect.getSimpleName(), View.GONE, waiting.getVisibility());
            ScreenCheck.leave();
        }
    }
}
