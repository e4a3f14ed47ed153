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
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.Screens;
import com.melvilor.setting.correct.CalibrationModelSettingActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Menu entries the menus list, clicked in their menu: each opens its screen. The survey entries stand behind the
 * licence, so on this unregistered device each click now reaches the licence prompt (before, it was ignored); the
 * tools entry and piling without a calibration model open their screens directly. The survey menu follows the device
 * type picked on the connect screen.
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

    @Test
    public void withoutAProjectProjectEntriesStayShutAndTheDeviceLinkOpens() {
        ScreenCheck.openProject();
        ProjectManager.getInstance().closeProject();
        Activity main = AppUtils.currentActivity;
        DeviceMenu menu = new DeviceMenu(main);

        menu.openMenuItem(MenuType.MENU_TYPE_MAIN_PROJECT, MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY);
        assertNull(started(main));

        // the combined root menu (simple grid, hidden main menu) holds the device entries too
        menu.openMenuItem(MenuType.MENU_TYPE_NULL, MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
        assertEquals(DeviceConnectActivity.class.getName(), started(main));
    }

    @After
    public void gnssAgain() {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
    }

    /** The main survey menu as the main screen loads it: its entries, then those under More. */
    private static List<MenuType> surveyMenu(Activity main) {
        DeviceMenu menu = new DeviceMenu(main);
        CustomMenuGridAdapter grid = menu.loadMenu(MenuType.MENU_TYPE_MAIN_SURVEY);
        List<MenuType> items = new ArrayList<>();
        for (int mode : new int[]{0, 2}) {
            menu.setSelectedPosition(mode);
            for (int i = 0; i < grid.getItemCount(); i++) {
                items.add(grid.getMenuItem(i));
            }
        }
        return items;
    }

    @Test
    public void pickedTotalStationListsItsSurveyEntries() {
        ScreenCheck.openProject();
        Activity main = AppUtils.currentActivity;
        Activity connect = ScreenCheck.open(DeviceConnectActivity.class, DeviceMenu.createMenuIntent(main, MenuType.MENU_TYPE_DEVICE_COMMUNICATION));
        List<MenuType> tps = Arrays.asList(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS, MenuType.MENU_TYPE_SURVEY_TPS_MULTIPLE_SURVEY,
                MenuType.MENU_TYPE_SURVEY_TPS_ANGLE_OFFSET, MenuType.MENU_TYPE_SURVEY_TPS_DISTANCE_OFFSET, MenuType.MENU_TYPE_SURVEY_TPS_PLANE_OFFSET,
                MenuType.MENU_TYPE_SURVEY_TPS_CYLINDER_OFFSET, MenuType.MENU_TYPE_SURVEY_TPS_REMOTE_HEIGHT);
        List<MenuType> gnss = Arrays.asList(MenuType.MENU_TYPE_SURVEY_POLYLINE_SURVEY, MenuType.MENU_TYPE_SURVEY_POLYGON_SURVEY);

        Screens.pick(connect, R.id.linearLayout_DeviceType, DeviceType2.TYPE_TPS.getName());
        List<MenuType> menu = surveyMenu(main);
        assertTrue(menu.toString(), menu.containsAll(tps) && Collections.disjoint(menu, gnss));

        Screens.pick(connect, R.id.linearLayout_DeviceType, DeviceType2.TYPE_GNSS.getName());
        menu = surveyMenu(main);
        assertTrue(menu.toString(), menu.containsAll(gnss) && Collections.disjoint(menu, tps));
    }
}
