package com.melvilor.survey.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvilor.base.AppUtils;
import com.melvilor.cloud.DownloadShareDataActivity;
import com.melvilor.cloud.InputDownloadCodeActivity;
import com.melvilor.cloud.InputShareCodeActivity;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.layer.LayerSettingActivity;
import com.melvilor.layer.NetworkServerConfigActivity;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.PointSearchActivity;
import com.melvilor.setting.coordsystem.ScanActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.splash.MainNavigationActivity;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.setting.GridLineSettingActivity;
import com.melvilor.survey.setting.SurveySettingActivity;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The point survey screen's menu entries for views, libraries, settings and maps, tapped as the
 * screen passes them to the menu helper: each library/setting entry opens its screen under the
 * request code the screen's result handler expects; the view toggles switch their setting (shown
 * as active in the menu), and the map lock lets no other entry through until it is released. The main
 * screen's share-code, scan and download-code entries go through the same dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyMenuLibTest {

    private static MainPointSurveyActivity open() {
        ScreenCheck.openProject();
        return ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(MainPointSurveyActivity.class,
                "SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue()));
    }

    private static void tap(MainPointSurveyActivity activity, FunctionType type) {
        activity.onItemClick(null, type.getOrdinal());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opened(MainPointSurveyActivity activity, FunctionType type, Class<?> screen, int requestCode) {
        tap(activity, type);
        ShadowActivity.IntentForResult started = shadowOf(AppUtils.currentActivity).getNextStartedActivityForResult();
        assertEquals(type.name(), screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(type.name(), requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainPointSurveyActivity activity = open();
        for (Object[] entry : new Object[][] {
                {FunctionType.FUNCTION_TYPE_SURVEY_SETTING, SurveySettingActivity.class},
                {FunctionType.FUNCTION_TYPE_GRID_LINE, GridLineSettingActivity.class},
                {FunctionType.FUNCTION_TYPE_WMS_WFS_MAP, NetworkServerConfigActivity.class},
                {FunctionType.FUNCTION_TYPE_POINT_SEARCH, PointSearchActivity.class},
                {FunctionType.FUNCTION_TYPE_POINT_LAYER, LayerSettingActivity.class}}) {
            FunctionType type = (FunctionType) entry[0];
            opened(activity, type, (Class<?>) entry[1], type.getOrdinal());
        }
        Intent select = opened(activity, FunctionType.FUNCTION_TYPE_POINT_LIBRARY_SELECT, PointLibraryActivityV2.class,
                FunctionType.FUNCTION_TYPE_POINT_LIBRARY_SELECT.getOrdinal());
        assertEquals(PointLibraryMode.MODE_SELECT_POINT.getValue(), select.getIntExtra("PointLibraryMode", -2));
        opened(activity, FunctionType.FUNCTION_TYPE_POINT_ADD, PointLibraryPointAddActivity.class, 203);
        // The instrument's target height returns as the antenna setting (1774) the screen refreshes on.
        opened(activity, FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING, TpsSurveyHeightSettingActivity.class, 1774);

        tap(activity, FunctionType.FUNCTION_TYPE_BG_LAYER);
        Intent bg = shadowOf(AppUtils.currentActivity).getNextStartedActivity();
        assertEquals(LayerSettingActivity.class.getName(), bg.getComponent().getClassName());
        assertTrue(bg.getBooleanExtra("BgLayer", false));
    }

    @Test
    public void mainScreenShareCodeScanAndDownloadCode() {
        ActivityController<MainNavigationActivity> screen = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        MainNavigationActivity main = screen.get();
        AppUtils.currentActivity = main;
        // What the main screen started on its own (the start-up) is passed over.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_SHARE_CODE.getOrdinal());
        assertEquals(InputShareCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_QR_SCAN.getOrdinal());
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The code looked up comes back to the main screen, which starts the file's download.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_DOWNLOAD_CODE.getOrdinal());
        ShadowActivity.IntentForResult code = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(InputDownloadCodeActivity.class.getName(), code.intent.getComponent().getClassName());
        Intent found = new Intent().putExtra("downloadUrl", "http://127.0.0.1/f/7").putExtra("fileName", "job.zip");
        shadowOf(main).receiveResult(code.intent, 998, found);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadShareDataActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("job.zip", download.getStringExtra("fileName"));

        // Closed as leaving the program closes it: onDestroy releases the Bluetooth receiver the start registered.
        screen.pause().stop().destroy();
    }

    @Test
    public void scannedTextOfHttpWithoutASlashStartsNoDownload() {
        ActivityController<MainNavigationActivity> screen = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        MainNavigationActivity main = screen.get();
        AppUtils.currentActivity = main;
        while (shadowOf(main).getNextStartedActivity() != null) { }
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_QR_SCAN.getOrdinal());
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        // The scanner reads a text that begins with http but has no path.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "httpserver"));
        assertNull(shadowOf(main).getNextStartedActivity());
        screen.pause().stop().destroy();
    }

    @Test
    public void viewTogglesSwitchTheirSettingAndTheMapCancelsThem() {
        MainPointSurveyActivity activity = open();
        boolean center = SoftwareSettings.getInstance().isAutoMoveCenter();
        tap(activity, FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO);
        assertEquals(!center, FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.isActive());
        if (center) {
            tap(activity, FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO);
        }
        // Zooming the whole map by hand stops following the position.
        assertTrue(SoftwareSettings.getInstance().isAutoMoveCenter());
        tap(activity, FunctionType.FUNCTION_TYPE_ZOOM_ALL);
        assertFalse(SoftwareSettings.getInstance().isAutoMoveCenter());

        StakeoutConfig.getInstance().setAutoZoom(false);
        tap(activity, FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO);
        assertTrue(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.isActive());
        // Zooming in by hand ends the automatic stake zoom.
        tap(activity, FunctionType.FUNCTION_TYPE_ZOOM_IN);
        assertFalse(StakeoutConfig.getInstance().isAutoZoom());

        tap(activity, FunctionType.FUNCTION_TYPE_SELECT_DISABLE);
        assertTrue(FunctionType.FUNCTION_TYPE_SELECT_DISABLE.isActive());
        tap(activity, FunctionType.FUNCTION_TYPE_SELECT_DISABLE);
        assertFalse(FunctionType.FUNCTION_TYPE_SELECT_DISABLE.isActive());
        // Hiding the points (and the map's entities) holds until the entry is tapped again.
        for (FunctionType hide : new FunctionType[] {FunctionType.FUNCTION_TYPE_POINT_HIDE, FunctionType.FUNCTION_TYPE_MAP_HIDE}) {
            tap(activity, hide);
            assertTrue(hide.isActive());
            tap(activity, hide);
            assertFalse(hide.isActive());
        }
        SoftwareSettings.getInstance().setAutoMoveCenter(1);
    }

    @Test
    public void moveLockHoldsTheMapAndLetsNoOtherEntryThrough() {
        MainPointSurveyActivity activity = open();
        tap(activity, FunctionType.FUNCTION_TYPE_MOVE_LOCK);
        assertTrue(activity.getDrawPanel().isHoldPosition());
        assertFalse(activity.findViewById(R.id.editText_Name).isEnabled());
        tap(activity, FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
        assertNull(shadowOf(AppUtils.currentActivity).getNextStartedActivityForResult());

        tap(activity, FunctionType.FUNCTION_TYPE_MOVE_LOCK);
        assertFalse(FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive());
        assertTrue(activity.findViewById(R.id.editText_Name).isEnabled());
    }
}
