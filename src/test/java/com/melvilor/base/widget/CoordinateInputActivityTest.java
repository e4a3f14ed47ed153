package com.melvilor.base.widget;

import android.content.Intent;
import android.view.View;

import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coordinate input screen: a point picked from the point library is handed back and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CoordinateInputActivityTest {
    @Test
    public void pointPickedFromLibraryClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoordinateInputActivity.class)
                .putExtra("VaildCoordType", 1).putExtra("CoordinateType", 0).putExtra("InputName", true);
        CoordinateInputActivity activity = Robolectric.buildActivity(CoordinateInputActivity.class, intent).setup().get();

        // The user is typing the north when he turns to the point library.
        activity.findViewById(R.id.editText_North).requestFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputViewCustom).getVisibility());
        activity.findViewById(R.id.linearLayout_Coordinate).findViewById(R.id.imageButton_Right).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertNotNull(asked);

        Intent picked = new Intent();
        picked.putExtra("PointNorth", 100.0);
        picked.putExtra("PointEast", 200.0);
        picked.putExtra("PointHeight", 10.0);
        shadowOf(activity).receiveResult(asked, 998, picked);

        assertTrue(activity.isFinishing());
        assertEquals(998, shadowOf(activity).getResultCode());
        assertEquals(200.0, shadowOf(activity).getResultIntent().getDoubleExtra("PointEast", 0.0), 1e-9);
    }
}
