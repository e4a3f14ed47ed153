package com.melvilor.device.setting;

import static com.melvilor.device.ScreenCheck.receive;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.RecordPointConfig;
import com.singular.survey.R;

import app.device.config.BaseStartMode;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The base mode page's Apply queues the connected receiver's base commands; started by a survey of its point, the
 * base is set up when the recording ends.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseModeSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    /** What the receiver's link hands the connection manager: a fixed solution at the given second, then the tick that posts it. */
    private static void fix(int second) throws Exception {
        String t = String.format("0300%02d.00", second % 60);
        receive(sentence("GPRMC," + t + ",A,3030.0000000,N,11418.0000000,E,0.02,0.0,151226,,,D")
                + sentence("GPGGA," + t + ",3030.0000000,N,11418.0000000,E,4,21,0.6,25.000,M,-3.120,M,1.0,0003"));
        // the connection manager's once-a-second tick tells the screens a new location is there
        EventDispatcher.postLocationUpdate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With a project open, the base page started with the start mode "survey point": Apply records the point from
     * the receiver's fixes, one a second, and the page is returned once the recording has ended (its progress
     * closed).
     */
    private BaseModeSettingActivity surveyTheBasePoint() throws Exception {
        com.melvilor.survey.ScreenCheck.openProject();
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        BaseModeSettingActivity activity = (BaseModeSettingActivity) ScreenCheck.open(BaseModeSettingActivity.class, null).get();
        ((CustomTextViewLayoutSelect) activity.findViewById(R.id.layoutSelect_BaseStartMode)).selectById(BaseStartMode.SURVEY_POINT.getCode());
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        activity.findViewById(R.id.button_Apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View progress = activity.findViewById(R.id.linearLayout_Progress);
        assertTrue(progress.getVisibility() == View.VISIBLE);
        for (int second = 0; second < 30 && progress.getVisibility() == View.VISIBLE; second++) {
            fix(second);
        }
        assertTrue(progress.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void surveyedBasePointStartsTheBaseWhenTheRecordingEnds() throws Exception {
        surveyTheBasePoint();

        assertTrue(CommandResponseHandler.getInstance().getCount() > 0);
    }

    @Test
    public void surveyedBasePointIsSavedOnceAndOnlyWhenBaseSurveySavingIsOn() throws Exception {
        boolean saving = RecordPointConfig.getInstance().isBaseSurveySave();
        try {
            // the store-condition page's "save survey point", off
            RecordPointConfig.getInstance().setBaseSurveySave(false);
            surveyTheBasePoint();
            assertEquals(0, ProjectDatabase.getInstance().getAllPointIds().size());
            ScreenCheck.leave();

            RecordPointConfig.getInstance().setBaseSurveySave(true);
            surveyTheBasePoint();
            assertEquals(1, ProjectDatabase.getInstance().getAllPointIds().size());
        } finally {
            RecordPointConfig.getInstance().setBaseSurveySave(saving);
        }
    }

    @Test
    public void applyQueuesTheBaseCommands() {
        // The device menu opens this page over the running main screen.
        AppUtils.mainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceCommandBase.ensureDeviceType(DeviceModel.TYPE_MODEL_GEO_RTK);
        DeviceCommand2.switchDevice(DeviceModel.TYPE_MODEL_GEO_RTK);

        BaseModeSettingActivity activity = Robolectric.buildActivity(BaseModeSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseModeSettingActivity.class)).setup().get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        activity.findViewById(R.id.button_Apply).performClick();

        assertTrue(CommandResponseHandler.getInstance().getCount() > 0);
    }

    @Test
    public void applyWithASouthSicReceiverQueuesTheBaseStart() {
        // A South SIC receiver formats the base interval into its base start command.
        AppUtils.mainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceCommandBase.ensureDeviceType(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC);
        DeviceCommand2.switchDevice(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC);

        BaseModeSettingActivity activity = Robolectric.buildActivity(BaseModeSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseModeSettingActivity.class)).setup().get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        activity.findViewById(R.id.button_Apply).performClick();

        assertTrue(CommandResponseHandler.getInstance().getCount() > 0);
    }
}
