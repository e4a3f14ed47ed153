package com.melvilor.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The base station's point storing condition: choosing a solution type sets its limits, OK hands them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class PointStoreConditionActivityTest {

    @Test
    public void fixedSolutionComesBackWithItsLimits() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        // As the base mode settings screen opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointStoreConditionActivity.class);
        intent.putExtra("RecordStoreCondition", new PointRecordConfig().toString());
        intent.putExtra("BaseStartUpType", 0);
        intent.putExtra("StartUpLimit", 5.0);
        PointStoreConditionActivity screen = Robolectric.buildActivity(PointStoreConditionActivity.class, intent).setup().get();
        ((CustomTextViewLayoutSelect) screen.findViewById(R.id.linearLayout_SolutionType)).selectById(FixType.FIX_TYPE_FIXED.getValue(), true);
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(screen).getResultCode());
        PointRecordConfig back = new PointRecordConfig();
        back.parse(shadowOf(screen).getResultIntent().getStringExtra("RecordStoreCondition"));
        assertEquals(FixType.FIX_TYPE_FIXED, back.fixType);
        assertEquals(0.05, back.horizontalTolerance, 1e-9);
        assertEquals(0.1, back.verticalTolerance, 1e-9);
        assertEquals(3.0, back.maxHdop, 1e-9);
        assertEquals(5, back.minEpochs);
    }
}
