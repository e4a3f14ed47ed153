package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.ProjectManageActivity;
import com.melvilor.project.Screens;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.stakeout.StakeoutLineLibraryActivity;
import com.melvilor.survey.curve.CurveDesignData;
import com.melvilor.survey.curve.CurveLibraryActivity;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.curve.EditCurveLineItemActivity;
import com.melvilor.survey.road.DesignBrokenChainActivity;
import com.melvilor.survey.road.MultiStakeRoadManage;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The list screens' own set-up runs, and the common buttons and row buttons reach the screen's actions, also where
 * the screen wrote them under another name than the one the button calls.
 */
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
    public void okOnTheBrokenChainListRunsItsSaveAndCloses() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        MultiStakeRoadManage.getInstance().clear();
        // The road design screen opens the list without extras; the list writes its OK as onSaveData.
        DesignBrokenChainActivity screen = Robolectric.buildActivity(DesignBrokenChainActivity.class).setup().get();
        screen.findViewById(R.id.button_OK).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(100, shadowOf(screen).getResultCode());
    }

    @Test
    public void rowDeleteOnTheCurveLibraryRemovesThatCurveOnly() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        CurveStakeout.getInstance().clear();
        for (String name : new String[]{"C1", "C2", "C3"}) {
            CurveDesignData curve = new CurveDesignData();
            curve.name = name;
            CurveStakeout.getInstance().addCurve(curve);
        }
        // The library writes both a single delete (onDelete) and a batch delete (onDeleteItems).
        CurveLibraryActivity screen = Robolectric.buildActivity(CurveLibraryActivity.class).setup().get();
        Screens.rowButton(screen.gridView, 1, R.id.button_Delete).performClick();
        assertEquals(2, CurveStakeout.getInstance().getCount());
        assertEquals("C1", CurveStakeout.getInstance().getCurve(0).name);
        assertEquals("C3", CurveStakeout.getInstance().getCurve(1).name);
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
