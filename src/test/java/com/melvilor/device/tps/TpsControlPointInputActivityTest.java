package com.melvilor.device.tps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.tps.setting.TpsControlPointInputActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.SoftwareSettings;
import com.singular.survey.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Free station: a typed control point is handed back to the setup page and, when asked, saved in the project. */
@RunWith(RobolectricTestRunner.class)
public class TpsControlPointInputActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
    }

    @Test
    public void typedControlPointIsReturnedAndSaved() throws Exception {
        // a fresh project, as the user opens one before setting up the station
        Field instance = ProjectManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "StationJob", "", "", "2026-12-15 03:00:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);

        Activity activity = ScreenCheck.open(TpsControlPointInputActivity.class, i -> i.putExtra("SavePointPrompt", true)).get();
        ((EditText) activity.findViewById(R.id.editText_Name)).setText("CP1");
        ((CustomCheckButton) activity.findViewById(R.id.checkButton_Save)).setChecked(true);
        ((EditText) activity.findViewById(R.id.editText_North)).setText("3456.789");
        ((EditText) activity.findViewById(R.id.editText_East)).setText("1234.567");
        ((EditText) activity.findViewById(R.id.editText_Elevation)).setText("45.6");
        activity.findViewById(R.id.button_OK).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(998, shadowOf(activity).getResultCode());
        assertEquals("CP1", result.getStringExtra("PointName"));
        assertEquals(3456.789, result.getDoubleExtra("PointNorth", 0), 1e-6);
        assertEquals(1234.567, result.getDoubleExtra("PointEast", 0), 1e-6);
        assertEquals(45.6, result.getDoubleExtra("PointHeight", 0), 1e-6);
        assertEquals(1, ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "CP1").size());
    }
}
