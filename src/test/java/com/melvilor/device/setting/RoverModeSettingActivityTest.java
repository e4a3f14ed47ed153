package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.QueuedCommands;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Rover page -> basic parameters page -> back: the typed cut-off angle goes out with the rover's Apply (GEO). */
@RunWith(RobolectricTestRunner.class)
public class RoverModeSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void typedCutAngleReachesTheRoverCommands() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        Activity rover = ScreenCheck.open(RoverModeSettingActivity.class, null).get();
        rover.findViewById(R.id.linearLayout_BasicInfo).findViewById(R.id.linearLayout_Content).performClick();
        ShadowActivity.IntentForResult started = shadowOf(rover).getNextStartedActivityForResult();
        assertEquals(EditRoverBasicParamActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity info = ScreenCheck.start(EditRoverBasicParamActivity.class, started.intent).get();
        ((CustomTextViewLayout) info.findViewById(R.id.editText_RoverCutAngle)).setText("15");
        info.findViewById(R.id.button_OK).performClick();
        shadowOf(rover).receiveResult(started.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());

        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        rover.findViewById(R.id.button_Apply).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertTrue(sent.toString(), sent.contains("SET,GPS.ELE_MASK,15"));
    }
}
