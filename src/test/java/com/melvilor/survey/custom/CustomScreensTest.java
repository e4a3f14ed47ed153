package com.melvilor.survey.custom;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;

import com.singular.survey.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The custom attribute screens open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CustomScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {AttributeCustomManageActivity.class, R.id.button_Add, new Object[]{}},
                {AttributeEntityEditActivity.class, R.id.button_Share, new Object[]{"AttributeCustom", true}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public CustomScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
        this.screen = screen;
        this.viewId = viewId;
        this.extras = extras;
    }

    @Test
    public void opensAndShowsItsView() {
        ScreenCheck.openProject();
        ScreenCheck.assertShows(ScreenCheck.open(screen, ScreenCheck.intent(screen, extras)), viewId);
    }
}
