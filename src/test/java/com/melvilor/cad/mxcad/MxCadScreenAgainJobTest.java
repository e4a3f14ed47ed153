package com.melvilor.cad.mxcad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.MainCadStakeoutActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.piling.MainCadPilingStakeoutActivity;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An MxCAD screen opened a second time in one run: the CAD stakeout screen drawn once and closed, then it and piling stakeout open again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class, instrumentedPackages = {"com.LandaRex"})
public class MxCadScreenAgainJobTest {
    @Test
    public void cadStakeoutAndPilingOpenAfterTheFirstScreenWasDrawn() {
        ScreenCheck.openProject();
        Intent intent = ScreenCheck.intent(MainCadStakeoutActivity.class, "SurveyWordModeId", WorkMode2.WORK_MODE_CAD_FUNCTION.getValue());
        ActivityController<MainCadStakeoutActivity> first = Robolectric.buildActivity(MainCadStakeoutActivity.class, intent).setup();
        View panel = first.get().findViewById(R.id.view_DrawPanel);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1000, 1000);
        panel.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        first.pause().stop().destroy();

        ScreenCheck.assertShows(ScreenCheck.open(MainCadStakeoutActivity.class, intent), R.id.landarexResizeLayout);
        ScreenCheck.assertShows(ScreenCheck.open(MainCadPilingStakeoutActivity.class,
                ScreenCheck.intent(MainCadPilingStakeoutActivity.class)), R.id.button_Start);
    }
}
