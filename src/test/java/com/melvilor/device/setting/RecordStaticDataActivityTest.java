package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.QueuedCommands;
import com.melvilor.splash.DeviceMenu;
import com.melvilor.splash.MenuType;
import com.singular.survey.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Static recording for a receiver with no screen of its own: the device menu hands it to the survey
 * menu's static record entry, which opens the generic screen; Start puts the typed name, PDOP limit
 * and cut-off angle into the receiver's static commands, Stop queues its stop commands.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordStaticDataActivityTest {

    @After
    public void leave() {
        DeviceConnectionManager.getInstance().handleDisconnected();
        ScreenCheck.leave();
    }

    private RecordStaticDataActivity openFromDeviceMenu() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        ScreenCheck.open(android.app.Activity.class, null);
        DeviceConnectionManager.getInstance().handleConnectResult(true);
        assertNull(DeviceMenu.createMenuIntent(AppUtils.currentActivity, MenuType.MENU_TYPE_DEVICE_STATIC_SURVEY));
        Intent started = shadowOf(AppUtils.currentActivity).getNextStartedActivity();
        assertEquals(RecordStaticDataActivity.class.getName(), started.getComponent().getClassName());
        RecordStaticDataActivity activity = (RecordStaticDataActivity) ScreenCheck.start(RecordStaticDataActivity.class, started).get();
        CommandResponseHandler.getInstance().clearQueue();
        ((CustomTextViewLayout) activity.findViewById(R.id.editText_CutAngle)).setText("15");
        ((CustomTextViewLayout) activity.findViewById(R.id.editText_PDOP)).setText("3.5");
        return activity;
    }

    @Test
    public void startSendsTheTypedRecordSettingsAndStopEndsTheRecord() {
        RecordStaticDataActivity activity = openFromDeviceMenu();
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
        RecordStaticDataActivity activity = openFromDeviceMenu();
        ((EditText) activity.findViewById(R.id.editText_Name)).setText("");
        activity.findViewById(R.id.button_Start).performClick();

        assertTrue(QueuedCommands.of(CommandResponseHandler.getInstance()).isEmpty());
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_input_name_error), ShadowToast.getTextOfLatestToast());
    }
}
