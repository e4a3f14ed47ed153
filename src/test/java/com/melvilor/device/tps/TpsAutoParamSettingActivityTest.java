package com.melvilor.device.tps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.QueuedCommands;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.setting.TpsAutoParamSettingActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robotic search parameters: OK sends the typed ATR and power-search ranges in one command to the total station. */
@RunWith(RobolectricTestRunner.class)
public class TpsAutoParamSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
    }

    private static void type(Activity activity, int id, String value) {
        ((CustomTextViewLayout) activity.findViewById(id)).setText(value);
    }

    @Test
    public void okSendsTheSearchRanges() {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
        Activity activity = ScreenCheck.open(TpsAutoParamSettingActivity.class, null).get();
        TpsCommandManager.getInstance().replaceItems(new ArrayList<>());
        ((CustomCheckButton) activity.findViewById(R.id.checkButton_Prediction)).setChecked(true);
        ((CustomCheckButton) activity.findViewById(R.id.checkButton_PowerSearch)).setChecked(true);
        type(activity, R.id.editText_AtrHzRange, "10");
        type(activity, R.id.editText_AtrVRange, "6");
        type(activity, R.id.editText_PSHzRange, "90");
        type(activity, R.id.editText_PSVRange, "20");
        activity.findViewById(R.id.button_OK).performClick();

        List<String> sent = QueuedCommands.of(TpsCommandManager.getInstance());
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("TS,SET,PREDIC,ON,"));
        assertTrue(sent.get(0), sent.get(0).contains(",10.000000,6.000000,1,90.000000,20.000000,"));
    }
}
