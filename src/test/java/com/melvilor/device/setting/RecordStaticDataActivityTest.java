package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.device.config.AntennaType2;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.QueuedCommands;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.DeviceMenu;
import com.melvilor.splash.MenuType;
import com.singular.survey.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Static recording for a receiver with no screen of its own: the device menu hands it to the survey
 * menu's static record entry, which opens the generic screen; Start puts the typed name, PDOP limit
 * and cut-off angle into the receiver's static commands, Stop queues its stop commands. A ZX
 * receiver gets its own screen, whose Start/Stop follow the mode the receiver reports.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordStaticDataActivityTest {

    // A static start on a tilt receiver copies its antenna into the rover antenna settings; put them back.
    private double roverHeight;
    private AntennaType2 roverMode;

    @Before
    public void keepRoverAntenna() {
        roverHeight = AntennaConfig.getInstance().getHeight();
        roverMode = AntennaConfig.getInstance().getMeasureMode();
    }

    @After
    public void leave() {
        AntennaConfig.getInstance().setHeight(roverHeight);
        AntennaConfig.getInstance().setMeasureMode(roverMode);
        DeviceConnectionManager.getInstance().handleDisconnected();
        ScreenCheck.leave();
    }

    /** The screen the device menu's static survey entry opens for this receiver, its fields typed. */
    private static Activity openFromDeviceMenu(DeviceModel model, Class<? extends Activity> screen) {
        ScreenCheck.useDevice(model);
        ScreenCheck.open(Activity.class, null);
        DeviceConnectionManager.getInstance().handleConnectResult(true);
        assertNull(DeviceMenu.createMenuIntent(AppUtils.currentActivity, MenuType.MENU_TYPE_DEVICE_STATIC_SURVEY));
        Intent started = shadowOf(AppUtils.currentActivity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity activity = ScreenCheck.start(screen, started).get();
        CommandResponseHandler.getInstance().clearQueue();
        ((CustomTextViewLayout) activity.findViewById(R.id.editText_CutAngle)).setText("15");
        ((CustomTextViewLayout) activity.findViewById(R.id.editText_PDOP)).setText("3.5");
        return activity;
    }

    @Test
    public void startSendsTheTypedRecordSettingsAndStopEndsTheRecord() {
        Activity activity = openFromDeviceMenu(DeviceModel.TYPE_MODEL_GEO_RTK, RecordStaticDataActivity.class);
        ((EditText) activity.findViewById(R.id.editText_Name)).setText("ST01");
        activity.findViewById(R.id.button_Start).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertEquals("SET,DEVICE.SYS_MODE,STATIC", sent.get(0));
        assertTrue(sent.toString(), sent.contains("SET,GPS.ELE_MASK,15"));
        assertTrue(sent.toString(), sent.contains("SET,DEVICE.RECORD.PDOP_THRESHOLD,3.50"));
        assertTrue(sent.toString(), sent.contains("SET,DEVICE.RECORD.POINTNAME,ST01"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Stop).getVisibility());

        CommandResponseHandler.getInstance().clearQueue();
        activity.findViewById(R.id.button_Stop).performClick();
        assertEquals("[SET,DEVICE.RECORD.STOPRECORD]", QueuedCommands.of(CommandResponseHandler.getInstance()).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Start).getVisibility());
    }

    @Test
    public void noNameSendsNothing() {
        Activity activity = openFromDeviceMenu(DeviceModel.TYPE_MODEL_GEO_RTK, RecordStaticDataActivity.class);
        ((EditText) activity.findViewById(R.id.editText_Name)).setText("");
        activity.findViewById(R.id.button_Start).performClick();

        assertTrue(QueuedCommands.of(CommandResponseHandler.getInstance()).isEmpty());
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_input_name_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedExtendPoleLengthIsSavedOnLeaving() {
        double before = SoftwareSettings.getInstance().getExtendPoleLength();
        try {
            Activity activity = openFromDeviceMenu(DeviceModel.TYPE_MODEL_GEO_RTK, RecordStaticDataActivity.class);
            ((EditText) activity.findViewById(R.id.editText_ExtendPoleLength)).setText("0.437");
            activity.finish();

            PropertyFile saved = new PropertyFile();
            assertTrue(saved.load(ProjectManager.getInstance().getConfigDir() + "/ConfigSystem.ini"));
            assertEquals(0.437, saved.getDouble("[ExtendPoleLength]"), 1e-9);
        } finally {
            SoftwareSettings.getInstance().setExtendPoleLength(before);
        }
    }

    @Test
    public void aZxReceiverGetsItsOwnScreenWhichFollowsTheReceiversMode() {
        Activity activity = openFromDeviceMenu(DeviceModel.TYPE_MODEL_ZX_RTK, RecordStaticDataActivity_ZX.class);
        ((EditText) activity.findViewById(R.id.editText_Name)).setText("ST01");
        activity.findViewById(R.id.button_Start).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertEquals("SET,MODE,STATIC", sent.get(0));
        assertTrue(sent.get(1), sent.get(1).startsWith("SET,STATIC,15,3.5000,"));
        assertTrue(sent.get(1), sent.get(1).contains(",ST01,"));

        // The receiver reports static mode: the screen offers Stop, which returns it to rover.
        CommandResponseHandler.getInstance().onReceivedLine("#GET,MODE,STATIC");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Stop).getVisibility());
        CommandResponseHandler.getInstance().clearQueue();
        activity.findViewById(R.id.button_Stop).performClick();
        assertEquals("[SET,MODE,ROVER, GET,MODE]", QueuedCommands.of(CommandResponseHandler.getInstance()).toString());
        CommandResponseHandler.getInstance().onReceivedLine("#GET,MODE,ROVER");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Start).getVisibility());
    }
}
