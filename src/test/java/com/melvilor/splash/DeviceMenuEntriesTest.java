package com.melvilor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ToolsInputAngleActivity;
import com.melvilor.setting.correct.CalibrationModelSettingActivity;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Menu entries the menus list, clicked in their menu: each opens its screen. The survey entries stand behind the
 * licence, so on this unregistered device each click now reaches the licence prompt (before, it was ignored); the
 * tools entry and piling without a calibration model open their screens directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class DeviceMenuEntriesTest {

    private static String started(Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void listedEntriesOpenTheirScreens() {
        ScreenCheck.openProject();
        Activity main = AppUtils.currentActivity;
        DeviceMenu menu = new DeviceMenu(main);

        menu.openMenuItem(MenuType.MENU_TYPE_MAIN_TOOLS, MenuType.MENU_TYPE_TOOLS_ANGLE_CONVERSION);
        assertEquals(ToolsInputAngleActivity.class.getName(), started(main));

        menu.openMenuItem(MenuType.MENU_TYPE_MAIN_SURVEY, MenuType.MENU_TYPE_SURVEY_PILING);
        assertEquals(CalibrationModelSettingActivity.class.getName(), started(main));

        for (MenuType entry : new MenuType[]{MenuType.MENU_TYPE_SURVEY_ROAD_DESIGN, MenuType.MENU_TYPE_SURVEY_ROAD_TRANSECT_SURVEY,
                MenuType.MENU_TYPE_SURVEY_SLOPE_STATEOUT, MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT, MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION}) {
            ShadowDialog.reset();
            menu.openMenuItem(MenuType.MENU_TYPE_MAIN_SURVEY, entry);
            assertNull(entry.name(), started(main));
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(entry.name(), prompt != null && prompt.isShowing()
                    && ScreenCheck.texts(prompt.getWindow().getDecorView()).contains(main.getString(R.string.toast_register_inform_title)));
        }
    }
}
