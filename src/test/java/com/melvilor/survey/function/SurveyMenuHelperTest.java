package com.melvilor.survey.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomCodeSelectActivity;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.EntityCodeLibraryActivity;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The survey screens' function menu: an entry is dispatched by its FunctionType ordinal and starts
 * its screen. The code entry opens the code library while no code is known, and the code picker
 * (with the code typed so far) once codes have been used; the point library entry opens the
 * library in stakeout mode, answering under its own request code.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyMenuHelperTest {

    @Test
    public void codeEntryStartsTheLibraryThenThePicker() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.activity = host;
        AppUtils.currentActivity = host;
        CodeLibraryManager.getInstance().getRecentCodes().clear();
        int code = FunctionType.FUNCTION_TYPE_CODE_LIBRARY_SELECT.getOrdinal();

        SurveyMenuHelper.getInstance().handleMenuAction(code);
        ShadowActivity.IntentForResult first = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EntityCodeLibraryActivity.class.getName(), first.intent.getComponent().getClassName());
        assertEquals(1367, first.requestCode);

        CodeLibraryManager.getInstance().addRecentCode("TREE");
        SurveyMenuHelper.getInstance().handleMenuAction(code);
        Intent second = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CustomCodeSelectActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void pointLibraryEntryOpensTheLibraryToPickTheStakePoint() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.currentActivity = host;
        int code = FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal();

        SurveyMenuHelper.getInstance().handleMenuAction(code);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PointLibraryActivityV2.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PointLibraryMode.MODE_POINT_STAKEOUT.getValue(), started.intent.getIntExtra("PointLibraryMode", -2));
        assertEquals(code, started.requestCode);
    }
}
