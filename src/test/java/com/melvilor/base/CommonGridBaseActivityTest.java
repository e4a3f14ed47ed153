package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.ProjectManageActivity;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.stakeout.StakeoutLineLibraryActivity;
import com.melvilor.survey.curve.CurveDesignData;
import com.melvilor.survey.curve.CurveLibraryActivity;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.curve.EditCurveLineItemActivity;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list screens' own set-up runs, and the common Add and Edit buttons reach the screen's add and edit actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CommonGridBaseActivityTest {

    @Test
    public void addOnTheProjectListOpensProjectCreation() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        ProjectManageActivity screen = Robolectric.buildActivity(ProjectManageActivity.class).setup().get();
        screen.findViewById(R.id.button_Add).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProjectCreateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editOnTheCurveLibraryOpensTheSelectedCurve() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        CurveStakeout.getInstance().clear();
        CurveStakeout.getInstance().addCurve(new CurveDesignData());
        CurveLibraryActivity screen = Robolectric.buildActivity(CurveLibraryActivity.class).setup().get();
        screen.adapter.setSelectedPosition(0);
        screen.findViewById(R.id.button_Edit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EditCurveLineItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Position", -1));
    }

    @Test
    public void lineLibrarySetsUpItsList() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        StakeoutLineLibraryActivity screen = Robolectric.buildActivity(StakeoutLineLibraryActivity.class).setup().get();
        assertNotNull(screen.adapter);
        assertEquals(screen.adapter, screen.gridView != null && screen.gridView.getAdapter() != null
                ? screen.gridView.getAdapter() : screen.listView.getAdapter());
    }
}
