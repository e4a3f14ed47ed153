package com.qx.wz.sdk.imu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The tilt-sensor connect dialog across an activity recreation. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceConnectDialogFragmentTest {

    @Test
    public void shownDialogSurvivesActivityRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DeviceConnectDialogFragment dialog = new DeviceConnectDialogFragment.Builder(controller.get()).create();
        dialog.setArguments(new Bundle());
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(controller.get().getSupportFragmentManager()
                .findFragmentByTag(DeviceConnectDialogFragment.class.getName()));
    }
}
