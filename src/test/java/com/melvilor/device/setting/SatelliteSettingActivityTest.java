package com.melvilor.device.setting;

import static org.junit.Assert.assertTrue;

import com.melvilor.base.widget.CustomCheckButton;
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

/** Satellite systems: OK sends each system's box as the receiver's track switch (Alpha, GEO). */
@RunWith(RobolectricTestRunner.class)
public class SatelliteSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void okSendsTheTickedSystems() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_ALPHA_RTK);
        SatelliteSettingActivity activity = (SatelliteSettingActivity) ScreenCheck.open(SatelliteSettingActivity.class, null).get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        ((CustomCheckButton) activity.findViewById(R.id.checkButton_GPS)).setChecked(true);
        ((CustomCheckButton) activity.findViewById(R.id.checkButton_GLONASS)).setChecked(false);
        ((CustomCheckButton) activity.findViewById(R.id.checkButton_GALILEO)).setChecked(false);
        activity.findViewById(R.id.button_OK).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertTrue(sent.toString(), sent.contains("SET,GPS.GPS,ENABLE"));
        assertTrue(sent.toString(), sent.contains("SET,GPS.GLONASS,DISABLE"));
        assertTrue(sent.toString(), sent.contains("SET,GPS.GALILEO,DISABLE"));
    }

    @Test
    public void geoReceiverGetsTheGalileoBox() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        SatelliteSettingActivity activity = (SatelliteSettingActivity) ScreenCheck.open(SatelliteSettingActivity.class, null).get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        ((CustomCheckButton) activity.findViewById(R.id.checkButton_GALILEO)).setChecked(false);
        activity.findViewById(R.id.button_OK).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertTrue(sent.toString(), sent.contains("SET,GPS.GALILEO,DISABLE"));
    }
}
