package com.melvilor.survey.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.track.TrackRecordManageActivity;
import com.melvilor.setting.correct.CalibrationModelSettingActivity;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.photo.CameraSurveyActivity;
import com.melvilor.survey.photo.TpsUsbCameraSurveyActivity;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.stakeout.StakeTargetHeightSettingActivity;
import com.singular.survey.R;

import app.device.config.TiltSensorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The point survey screen's recording and camera menu entries, tapped as the screen passes them on:
 * each screen entry starts its screen under the request code the host answers; a switch entry flips
 * its setting and the host redraws (quick codes show their panel); the tilt entry steps the
 * receiver's sensor modes; the camera button opens and closes the laser camera view; the receiver
 * reset refuses without a receiver and asks to reposition it with one.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyMenuRecTest {

    private static MainPointSurveyActivity open() {
        ScreenCheck.openProject();
        MainPointSurveyActivity host = ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(
                MainPointSurveyActivity.class, "SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue()));
        AppUtils.currentActivity = host;
        return host;
    }

    private static ShadowActivity.IntentForResult tap(Activity host, FunctionType entry) {
        ((MainPointSurveyActivity) host).onItemClick(null, entry.getOrdinal());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivityForResult();
    }

    private static void assertOpens(Activity host, FunctionType entry, Class<?> screen, boolean forResult) {
        ShadowActivity.IntentForResult started = tap(host, entry);
        assertEquals(entry.name(), screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(entry.name(), forResult ? entry.getOrdinal() : -1, started.requestCode);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainPointSurveyActivity host = open();
        assertOpens(host, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY, TextPointSurveyActivity.class, true);
        assertOpens(host, FunctionType.FUNCTION_TYPE_CAMERA_SURVEY, CameraSurveyActivity.class, true);
        assertOpens(host, FunctionType.FUNCTION_TYPE_PILING_CALIBRATION, CalibrationModelSettingActivity.class, true);
        assertOpens(host, FunctionType.FUNCTION_TYPE_TRACK_RECORD, TrackRecordManageActivity.class, false);
        // No camera in the device model: the USB camera screen, in the host's work mode.
        ShadowActivity.IntentForResult camera = tap(host, FunctionType.FUNCTION_TYPE_TPS_CAMERA);
        assertEquals(TpsUsbCameraSurveyActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(WorkMode2.WORK_MODE_SURVEY.getValue(), camera.intent.getIntExtra("SurveyWordModeId", -1));

        Intent height = tap(host, FunctionType.FUNCTION_TYPE_ENTER_REFERENCE_HEIGHT).intent;
        assertEquals(StakeTargetHeightSettingActivity.class.getName(), height.getComponent().getClassName());
        assertEquals(WorkMode2.WORK_MODE_SURVEY.getValue(), height.getIntExtra("SurveyWorkMode", -1));
    }

    @Test
    public void switchEntriesFlipTheirSettingAndTheHostShowsIt() {
        MainPointSurveyActivity host = open();
        boolean quick = PointSurveyConfig.getInstance().isEnableQuickCode();
        boolean pause = PointSurveyConfig.getInstance().isPauseCodeLine();

        tap(host, FunctionType.FUNCTION_TYPE_CODE_QUICK);
        assertEquals(!quick, PointSurveyConfig.getInstance().isEnableQuickCode());
        assertEquals(!quick, host.findViewById(R.id.linearLayout_QuickCode).getVisibility() == View.VISIBLE);
        tap(host, FunctionType.FUNCTION_TYPE_CODE_QUICK);
        assertEquals(quick, host.findViewById(R.id.linearLayout_QuickCode).getVisibility() == View.VISIBLE);

        tap(host, FunctionType.FUNCTION_TYPE_PAUSE_LINE);
        assertEquals(!pause, FunctionType.FUNCTION_TYPE_PAUSE_LINE.isActive());
        tap(host, FunctionType.FUNCTION_TYPE_SLAM_SURVEY);
        assertTrue(FunctionType.FUNCTION_TYPE_SLAM_SURVEY.isActive());
        tap(host, FunctionType.FUNCTION_TYPE_SLAM_SURVEY);
        assertFalse(FunctionType.FUNCTION_TYPE_SLAM_SURVEY.isActive());
    }

    @Test
    public void cameraButtonOpensAndClosesTheLaserCameraView() {
        MainPointSurveyActivity host = open();
        View laserView = host.findViewById(R.id.drawLaserBitmapView);
        host.onClick(host.findViewById(R.id.imageButton_LaserCamera));
        assertEquals(View.VISIBLE, laserView.getVisibility());
        assertTrue(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive());
        host.onClick(host.findViewById(R.id.imageButton_LaserCamera));
        assertEquals(View.GONE, laserView.getVisibility());
    }

    @Test
    public void tiltEntryStepsTheReceiversSensorModes() {
        MainPointSurveyActivity host = open();
        TiltSensorType before = DeviceCommandBase.getInstance().deviceInfo.tiltMode;
        DeviceCommandBase.getInstance().deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
        try {
            SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
            host.onClick(host.findViewById(R.id.imageButton_Imu));
            assertEquals(MeasureMode2.MODE_SENSOR_INS, SoftwareSettings.getInstance().getValidCoordinateSensorMode());
            host.onClick(host.findViewById(R.id.imageButton_Imu));
            assertEquals(MeasureMode2.MODE_SENSOR_NULL, SoftwareSettings.getInstance().getValidCoordinateSensorMode());
        } finally {
            DeviceCommandBase.getInstance().deviceInfo.tiltMode = before;
        }
    }

    @Test
    public void tiltEntryOnAHuasiReceiverOverClassicBluetooth() {
        MainPointSurveyActivity host = open();
        DeviceModel model = DeviceConnectionManager.getInstance().getDeviceModel();
        DeviceConnectionManager.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_HUASI_GDM);
        DeviceConnectionManager.getInstance().setConnectionType(DeviceLinkType.BLUETOOTH);
        try {
            // Without the BLE tilt link the receiver lists no sensor mode, so the entry stays off.
            SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
            host.onClick(host.findViewById(R.id.imageButton_Imu));
            assertEquals(MeasureMode2.MODE_SENSOR_NULL, SoftwareSettings.getInstance().getValidCoordinateSensorMode());
        } finally {
            DeviceConnectionManager.getInstance().setDeviceModel(model);
        }
    }

    @Test
    public void receiverResetAsksToRepositionOnlyWithTheReceiver() {
        MainPointSurveyActivity host = open();
        tap(host, FunctionType.FUNCTION_TYPE_DEVICE_RESET);
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        DeviceConnectionManager.getInstance().handleConnectResult(true);
        try {
            tap(host, FunctionType.FUNCTION_TYPE_DEVICE_RESET);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(ScreenCheck.texts(prompt.getWindow().getDecorView())
                    .contains(AppUtils.getStringRes(R.string.string_prompt_message_receiver_to_reposition)));
        } finally {
            DeviceConnectionManager.getInstance().handleDisconnected();
        }
    }
}
