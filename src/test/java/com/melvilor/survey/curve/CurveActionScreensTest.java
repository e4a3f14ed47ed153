package com.melvilor.survey.curve;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The curve stakeout's "add peg" screen, opened from the survey screen for the curve picked in the curve
 * library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CurveActionScreensTest {

    @Test
    public void addPegOpensForThePickedCurve() {
        ScreenCheck.openProject();
        CurveDesignData arc = new CurveDesignData();
        arc.name = "Arc 1";
        arc.curveType = CurveType.CURVE_TYPE_CIRCLE_RADIUS;
        arc.parameter = 250.0;
        arc.firstSegment.pointName = "A";
        arc.firstSegment.x = 1000.0;
        arc.firstSegment.y = 2000.0;
        arc.secondSegment.pointName = "B";
        arc.secondSegment.x = 1050.0;
        arc.secondSegment.y = 2080.0;
        arc.startStake = 100.0;
        arc.endStake = 194.25;
        arc.totalLength = 94.2477796077;
        CurveStakeout curves = CurveStakeout.getInstance();
        curves.clear();
        curves.setCurrentIndex(-1);
        curves.addCurve(arc);
        curves.setCurrentIndex(0);

        StakeoutCurveAddPegActivity peg = ScreenCheck.open(StakeoutCurveAddPegActivity.class,
                ScreenCheck.intent(StakeoutCurveAddPegActivity.class, "ReturnToSurveyMain", true));
        ScreenCheck.assertShows(peg, R.id.editText_Mileage);
        // The pick of the current mileage is bound only once the screen has its curve.
        assertNotNull(shadowOf((View) peg.findViewById(R.id.imageView_Mileage)).getOnClickListener());
    }
}
