package com.melvilor.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.record.RecordSession;
import com.singular.survey.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The point survey screen's record button, as the main menu opens the screen: without a receiver
 * it refuses with the "not connected" prompt; with a receiver but an RTCM project whose system
 * the receiver has not sent yet, it opens the project's coordinate system instead of recording.
 */
@RunWith(RobolectricTestRunner.class)
public class PointSurveyRecordButtonTest {

    private static MainPointSurveyActivity open() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "ButtonJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        Intent intent = new Intent(AppUtils.currentActivity, MainPointSurveyActivity.class);
        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue());
        MainPointSurveyActivity activity = Robolectric.buildActivity(MainPointSurveyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.editText_Name)).setText("K1");
        return activity;
    }

    @Test
    public void recordRefusedWithoutReceiverThenWithoutTheRtcmSystem() throws Exception {
        MainPointSurveyActivity activity = open();
        activity.onClick(activity.findViewById(R.id.imageButton_Record));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(RecordState.RECORD_STATE_NULL, RecordSession.getInstance().getRecordState());

        // The receiver link reports its connection; a second tap within 500 ms would be dropped.
        DeviceConnectionManager.getInstance().handleConnectResult(true);
        Thread.sleep(600);
        try {
            activity.onClick(activity.findViewById(R.id.imageButton_Record));
            shadowOf(Looper.getMainLooper()).idle();
            // The connection may start its own screens first (the receiver's init commands).
            Intent started = shadowOf(AppUtils.currentActivity).getNextStartedActivity();
            while (started != null && !ProjectDetailsActivity.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(AppUtils.currentActivity).getNextStartedActivity();
            }
            assertTrue(started != null && started.getBooleanExtra("CoordinateSystemEdit", false));
            assertEquals(RecordState.RECORD_STATE_NULL, RecordSession.getInstance().getRecordState());
        } finally {
            DeviceConnectionManager.getInstance().handleDisconnected();
            // The receiver's start-up commands queued on connect are never answered here.
            CommandResponseHandler.getInstance().clearQueue();
        }
    }
}
