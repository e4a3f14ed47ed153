package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.QueuedCommands;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Static recording: Apply puts the typed point name, PDOP limit and cut-off angle into the receiver's static commands. */
@RunWith(RobolectricTestRunner.class)
public class StaticSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    private StaticSettingActivity activity;

    @Before
    public void open() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        activity = (StaticSettingActivity) ScreenCheck.open(StaticSettingActivity.class, null).get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        ((CustomTextViewLayout) activity.findViewById(R.id.editText_CutAngle)).setText("15");
        ((CustomTextViewLayout) activity.findViewById(R.id.editText_PDOP)).setText("3.5");
    }

    @Test
    public void applySendsTheTypedRecordSettings() {
        ((EditText) activity.findViewById(R.id.editText_Name)).setText("ST01");
        activity.findViewById(R.id.button_Apply).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertEquals("SET,DEVICE.SYS_MODE,STATIC", sent.get(0));
        assertTrue(sent.toString(), sent.contains("SET,GPS.ELE_MASK,15"));
        assertTrue(sent.toString(), sent.contains("SET,DEVICE.RECORD.PDOP_THRESHOLD,3.50"));
        assertTrue(sent.toString(), sent.contains("SET,DEVICE.RECORD.POINTNAME,ST01"));
    }

    @Test
    public void aPdopLimitOutOfRangeSendsNothing() {
        ((EditText) activity.findViewById(R.id.editText_Name)).setText("ST01");
        ((CustomTextViewLayout) activity.findViewById(R.id.editText_PDOP)).setText("120");
        activity.findViewById(R.id.button_Apply).performClick();

        assertTrue(QueuedCommands.of(CommandResponseHandler.getInstance()).isEmpty());
    }
}
