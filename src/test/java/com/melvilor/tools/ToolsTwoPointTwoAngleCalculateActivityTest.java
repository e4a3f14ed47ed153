package com.melvilor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Two points, two angles: A (0, 0) and B (0, 100) as north/east with 45 degrees at each give P (50, 50);
 * Save hands the record, angles included, to the point save screen, which shows P.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsTwoPointTwoAngleCalculateActivityTest {

    @Before
    public void setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication();
    }

    private static Intent save() {
        ToolsTwoPointTwoAngleCalculateActivity activity =
                Robolectric.buildActivity(ToolsTwoPointTwoAngleCalculateActivity.class).setup().get();
        String[][] input = {
                {"0", "0", "10"}, {"0", "100", "20"}, {"45", "45"}};
        int[][] ids = {
                {R.id.editText_StartNorth, R.id.editText_StartEast, R.id.editText_StartElevation},
                {R.id.editText_EndNorth, R.id.editText_EndEast, R.id.editText_EndElevation},
                {R.id.editText_A1, R.id.editText_A2}};
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < ids[i].length; j++) {
                ((TextView) activity.findViewById(ids[i][j])).setText(input[i][j]);
            }
        }
        activity.findViewById(R.id.button_Save).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ToolsCalculatePointSaveActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void savedRecordCarriesPointAndAngles() {
        CalculatePointRecord record = new CalculatePointRecord();
        record.parseBytes(save().getByteArrayExtra("CalculatePositionData"));
        assertEquals(CalculateType.TYPE_CALCULATE_TWO_POINT_TWO_ANGLE, record.calculateType);
        assertEquals(50.0, record.nehCoord.getNorth(), 1e-6);
        assertEquals(50.0, record.nehCoord.getEast(), 1e-6);
        assertEquals(15.0, record.nehCoord.getHeight(), 1e-6);
        assertEquals(2, record.points.size());
        assertEquals(100.0, record.points.get(1).y, 1e-6);
        assertEquals(45.0, record.fourthValue, 1e-6);
        assertEquals(45.0, record.fifthValue, 1e-6);
    }

    @Test
    public void saveScreenShowsThePoint() {
        ToolsCalculatePointSaveActivity.pointRecord = null;
        ToolsCalculatePointSaveActivity screen =
                Robolectric.buildActivity(ToolsCalculatePointSaveActivity.class, save()).setup().get();
        assertEquals(50.0, Double.parseDouble(((TextView) screen.findViewById(R.id.editText_North)).getText().toString()), 1e-3);
        assertEquals(50.0, Double.parseDouble(((TextView) screen.findViewById(R.id.editText_East)).getText().toString()), 1e-3);
    }
}
