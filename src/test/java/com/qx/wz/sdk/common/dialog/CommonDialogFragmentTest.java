package com.qx.wz.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qx.wz.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The SDK's confirmation dialog: shows its text, reports the button pressed and closes. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogFragmentTest {

    @Test
    public void positiveButtonIsReportedAndClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CommonDialogFragment dialog = new CommonDialogFragment.Builder(activity)
                .setTitle("Tilt")
                .setBody("Close tilt measuring?")
                .setPositive("OK").setNegative("Cancel")
                .setOnClickListener(new CommonDialogFragment.Builder.OnButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        clicks.add("positive");
                    }

                    @Override
                    public void onNegativeClick() {
                        clicks.add("negative");
                    }

                    @Override
                    public void onCloseClick() {
                        clicks.add("close");
                    }
                }).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Close tilt measuring?",
                ((TextView) dialog.getDialog().findViewById(R.id.content_tv)).getText().toString());
        dialog.getDialog().findViewById(R.id.pos_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[positive]", clicks.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void shownDialogSurvivesActivityRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new CommonDialogFragment.Builder(controller.get())
                .setTitle("Tilt")
                .setBody("Close tilt measuring?")
                .setPositive("OK").create();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(controller.get().getSupportFragmentManager()
                .findFragmentByTag(CommonDialogFragment.class.getName()));
    }

    @Test
    public void noTitleAndNoBodyGivesNoDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNull(new CommonDialogFragment.Builder(activity).setPositive("OK").create());
    }
}
