package com.melvilor.survey.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.io.BluetoothChannel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.setting.DeviceSettingActivity;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.setting.*;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.*;
import com.melvilor.tools.*;
import com.singular.survey.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The total-station and tool entries of the survey menus, tapped on the total-station point survey
 * screen with a Leica instrument on Bluetooth (Robolectric's shadows stand in for the radio): each
 * entry opens its screen (under its own code where the host takes a result; a survey screen with
 * the code typed on the host); the instrument
 * switches send their command and flip the state the menu shows; Save flips the point-save setting.
 * On the survey screen in total-station mode, the continuous survey records after its settings' OK.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyMenuTpsTest {

    private BluetoothSocket socket;
    private final StringBuilder sent = new StringBuilder();

    @Before
    public void connectInstrument() throws Exception {
        // The project is open (and a screen up) when the instrument connects.
        ScreenCheck.openProject();
        String address = "00:22:44:66:88:AB";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setBondState(BluetoothDevice.BOND_BONDED);
        TpsDeviceManager manager = TpsDeviceManager.getInstance();
        manager.selectIoType(DeviceLinkType.BLUETOOTH, 0);
        manager.setDeviceType(DeviceModel.TYPE_MODEL_TPS_LEICA_GEOCOM);
        manager.parseAddress("TS16|" + address);
        assertTrue(manager.startConnect());
        long end = System.currentTimeMillis() + 5000;
        while (manager.getConnectState() != IoCallback.ConnectResult.SUCCESS && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Field field = BluetoothChannel.class.getDeclaredField("socket");
        field.setAccessible(true);
        socket = (BluetoothSocket) field.get(manager.getIoDevice());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        TpsDeviceManager.getInstance().disconnect();
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
        TpsOrientationSetup.getInstance().applyChanges(); // the saved station setup again
    }

    private static TpsPointSurveyActivity openHost() {
        TpsPointSurveyActivity host = ScreenCheck.open(TpsPointSurveyActivity.class, ScreenCheck.intent(TpsPointSurveyActivity.class));
        while (shadowOf(host).getNextStartedActivityForResult() != null) {
            // screens the host opened on its own
        }
        return host;
    }

    /** True once the instrument has received the text (among what else the program sends it). */
    private boolean instrumentGot(String text) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        long end = System.currentTimeMillis() + 3000;
        while (sent.indexOf(text) < 0 && System.currentTimeMillis() < end) {
            while (sink.available() > 0) {
                sent.append((char) sink.read());
            }
            Thread.sleep(10);
        }
        return sent.indexOf(text) >= 0;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        TpsPointSurveyActivity host = openHost();
        Object[][] entries = {
                // entry, screen, taken for a result under the entry's code, a flag extra the screen gets
                {FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW, TpsRemoteViewActivity.class, true, null},
                {FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE, TpsEnterValueActivity.class, true, "EnterAngle"},
                {FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE, TpsEnterValueActivity.class, true, null},
                {FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO, TpsAutoControlActivity.class, false, null},
                {FunctionType.FUNCTION_TYPE_TPS_BUBBLE, TpsEBubbleSettingActivity.class, false, null},
                {FunctionType.FUNCTION_TYPE_TPS_SETUP, TpsOrientationSetupSettingActivity.class, false, null},
                {FunctionType.FUNCTION_TYPE_TPS_QUICK_SETUP, TpsOrientationSetupSettingActivity.class, false, "QuickSetup"},
                {FunctionType.FUNCTION_TYPE_TPS_FREE_SETUP, TpsFreeSetupSettingActivity.class, false, null},
                {FunctionType.FUNCTION_TYPE_TPS_SETTING, DeviceSettingActivity.class, false, null},
                {FunctionType.FUNCTION_TYPE_TPS_MULTIPLE_SURVEY, TpsMultiplePointSurveyActivity.class, true, null},
                {FunctionType.FUNCTION_TYPE_TPS_ANGLE_OFFSET, TpsAngleOffsetPointSurveyActivity.class, true, null},
                {FunctionType.FUNCTION_TYPE_TPS_DISTANCE_OFFSET, TpsDistanceOffsetPointSurveyActivity.class, true, null},
                {FunctionType.FUNCTION_TYPE_TPS_PLANE_OFFSET, TpsPlaneOffsetPointSurveyActivity.class, true, null},
                {FunctionType.FUNCTION_TYPE_TPS_CYLINDER_OFFSET, TpsCylinderOffsetPointSurveyActivity.class, true, null},
                {FunctionType.FUNCTION_TYPE_TPS_REMOTE_HEIGHT, TpsRemoteHeightSurveyActivity.class, true, null},
                // the tools open as from the survey screen and return under their code
                {FunctionType.FUNCTION_TYPE_TOOL_COORD_CONVERT, ToolsTransformCoordinateActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_AREA_CALCULATE, ToolsAreaCalculateActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_CALCULATOR, ToolsCalculatorActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_AZIMUTH_DIST, ToolsAzimuthAngleActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_ANGLE_OFFSET, ToolsOffSetAngleActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_SPACE_DIST, ToolsSpaceDistanceActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_INTERSECT_ANGLE, ToolsIncludedAngleActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_4PT, ToolsFourKnownPointCalculateActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2LINE, ToolsTwoPointTwoLineCalculateActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2ANGLE, ToolsTwoPointTwoAngleCalculateActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_LINE_ANGLE, ToolsTwoPointLineAngleCalculateActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_OFFSET_POINT, ToolsOffsetPointCalculateActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_EQUAL_POINT, ToolsEqualPointCalculateActivity.class},
                {FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_EXTEND_POINT, ToolsExtendPointCalculateActivity.class},
        };
        for (Object[] entry : entries) {
            FunctionType type = (FunctionType) entry[0];
            boolean tool = entry.length == 2;
            host.onItemClick(null, type.getOrdinal());
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            assertNotNull(type.name(), started);
            assertEquals(type.name(), ((Class<?>) entry[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(type.name(), tool || (Boolean) entry[2] ? type.getOrdinal() : -1, started.requestCode);
            String flag = tool ? "ReturnToSurveyMain" : (String) entry[3];
            assertTrue(type.name(), flag == null || started.intent.getBooleanExtra(flag, false));
        }

        // A survey screen takes the code typed on the host.
        ((CustomEditTextCodeSpinner) host.findViewById(R.id.editText_Code)).setText("WALL");
        host.onItemClick(null, FunctionType.FUNCTION_TYPE_TPS_ANGLE_OFFSET.getOrdinal());
        assertEquals("WALL", shadowOf(host).getNextStartedActivityForResult().intent.getStringExtra("PointCode"));

        // Without the instrument the setup screens stay closed.
        TpsDeviceManager.getInstance().disconnect();
        host.onItemClick(null, FunctionType.FUNCTION_TYPE_TPS_FREE_SETUP.getOrdinal());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instrumentSwitchesSendTheirCommands() throws Exception {
        TpsPointSurveyActivity host = openHost();
        SoftwareSettings.getInstance().setTpsLaserLevel(0);
        SoftwareSettings.getInstance().setTpsPlummetLevel(3);

        host.onItemClick(null, FunctionType.FUNCTION_TYPE_TPS_LASER.getOrdinal());
        assertTrue(instrumentGot("%R1Q,1004:1\r\n"));
        assertTrue(FunctionType.FUNCTION_TYPE_TPS_LASER.isActive());
        host.onItemClick(null, FunctionType.FUNCTION_TYPE_TPS_LASER.getOrdinal());
        assertTrue(instrumentGot("%R1Q,1004:0\r\n"));
        assertFalse(FunctionType.FUNCTION_TYPE_TPS_LASER.isActive());

        // The plummet at the level its setting stored; the guide light on.
        host.onItemClick(null, FunctionType.FUNCTION_TYPE_TPS_PLUMMET.getOrdinal());
        assertTrue(instrumentGot("%R1Q,1004:3\r\n"));
        host.onItemClick(null, FunctionType.FUNCTION_TYPE_TPS_PILOT.getOrdinal());
        assertTrue(instrumentGot("%R1Q,1059:2\r\n"));
    }

    @Test
    public void saveButtonFlipsThePointSaveSetting() {
        TpsPointSurveyActivity host = openHost();
        boolean before = PointSurveyConfig.getInstance().isEnableSaveSurveyPoint();

        host.findViewById(R.id.imageButton_Save).performClick();
        assertEquals(!before, PointSurveyConfig.getInstance().isEnableSaveSurveyPoint());
        host.findViewById(R.id.imageButton_Save).performClick();
        assertEquals(before, PointSurveyConfig.getInstance().isEnableSaveSurveyPoint());
    }

    @Test
    public void continuousSurveyRecordsByDistanceAfterItsSettingsOk() throws Exception {
        // The survey screen in total-station mode; the station at N 3000 E 6990 oriented to azimuth 0.
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
        MainPointSurveyActivity host = ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(
                MainPointSurveyActivity.class, "SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue()));
        AppUtils.currentActivity = host;
        TpsOrientationSetup setup = TpsOrientationSetup.getInstance();
        setup.coord.x = 3000;
        setup.coord.y = 6990;
        setup.type = BacksightType.TYPE_AZIMUTH;
        ((TextView) host.findViewById(R.id.editText_Name)).setText("T7");
        Thread.sleep(600);
        host.onItemClick(null, FunctionType.FUNCTION_TYPE_TPS_CONTINUUM_SURVEY.getOrdinal());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        while (started.requestCode != 225) { // the screen opens its own screens first
            started = shadowOf(host).getNextStartedActivityForResult();
        }
        ConnectionPointSurveySettingActivity settings = ScreenCheck.open(ConnectionPointSurveySettingActivity.class, started.intent);
        settings.findViewById(R.id.radio_button_dist_interval).performClick();
        ((CustomTextViewLayout) settings.findViewById(R.id.linearLayout_Record_Step_Length)).setText("10");
        settings.findViewById(R.id.button_OK).performClick();
        shadowOf(host).receiveResult(started.intent, shadowOf(settings).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // Hz 90, V 90, 10, 14 and 22 m: E 7000 stored, E 7004 (4 m on) skipped, E 7012 stored.
        int[] stored = {1, 1, 2};
        double[] distance = {10, 14, 22};
        for (int i = 0; i < distance.length; i++) {
            shadowOf(socket).getInputStreamFeeder().write(("%R1P,0,2108:0,1.5707963267949,1.5707963267949,"
                    + distance[i] + "\r\n").getBytes(StandardCharsets.US_ASCII));
            for (int k = 0; k < 100 && ProjectDatabase.getInstance().getAllPointIds().size() < stored[i]; k++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(stored[i], ProjectDatabase.getInstance().getAllPointIds().size());
        }
        ArrayList<Long> ids = ProjectDatabase.getInstance().getAllPointIds();
        for (int i = 0; i < 2; i++) {
            PointRecord point = ProjectDatabase.getInstance().getPointById(ids.get(i));
            assertEquals("T" + (7 + i), point.name);
            assertEquals(3000.0, point.getNeCoord().getNorth(), 1e-3);
            assertEquals(i == 0 ? 7000.0 : 7012.0, point.getNeCoord().getEast(), 1e-3);
        }
    }
}
