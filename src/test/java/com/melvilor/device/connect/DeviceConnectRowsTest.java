package com.melvilor.device.connect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.setting.Screens;
import com.melvilor.software.settings.SoftwareSettings;
import com.singular.survey.R;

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
}
