package com.melvilor.survey.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomCodeSelectActivity;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.EntityCodeLibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The survey screens' function menu: an entry is dispatched by its FunctionType ordinal and starts
 * its screen. The code entry opens the code library while no code is known, and the code picker
 * (with the code typed so far) once codes have been used.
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
}
