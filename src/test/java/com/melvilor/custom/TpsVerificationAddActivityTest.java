package com.melvilor.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.project.Screens;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A baseline of the total-station verification: short readings are completed from the known distance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class TpsVerificationAddActivityTest {

    @Test
    public void shortReadingsTakeTheKnownDistancesWholeMetres() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        // As the verification list builds it when a baseline is edited.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TpsVerificationAddActivity.class);
        intent.putExtra("Position", 2);
        intent.putExtra("KeyId", 3);
        intent.putExtra("KnownDistance", 100.5);
        intent.putExtra("PrismValue", -35.7);
        intent.putExtra("TpsPrismValue", -30.0);
        intent.putExtra("DistanceArray", "");
        TpsVerificationAddActivity screen = Robolectric.buildActivity(TpsVerificationAddActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.editText_Value1)).setText("2345");
        ((TextView) screen.findViewById(R.id.editText_Value2)).setText("100.2351");
        ((TextView) screen.findViewById(R.id.editText_Value3)).setText("0");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("100.2345,100.2351", result.getStringExtra("DistanceArray"));
        assertEquals(-35.7, result.getDoubleExtra("PrismValue", 0.0), 1e-9);
        assertEquals(-30.0, result.getDoubleExtra("TpsPrismValue", 0.0), 1e-9);
        assertEquals(2, result.getIntExtra("Position", -1));
    }

    @Test
    public void calculateWaitsUntilEveryBaselineIsMeasured() throws Exception {
        AppUtils.context = RuntimeEnvironment.getApplication();
        Screens.openProject();
        // The list starts with the five baselines of the default type, none measured yet.
        TpsMetrologyVerificationActivity screen = Robolectric.buildActivity(TpsMetrologyVerificationActivity.class).setup().get();
        screen.findViewById(R.id.button_Calculate).performClick();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("存在未测量的基线数据！", ShadowToast.getTextOfLatestToast());
    }
}
