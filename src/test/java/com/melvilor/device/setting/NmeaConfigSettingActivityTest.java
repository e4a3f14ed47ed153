package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.QueuedCommands;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NMEA output (ZKZT receiver): Default then Apply sends the default output list as one LOGLIST command. */
@RunWith(RobolectricTestRunner.class)
public class NmeaConfigSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void defaultThenApplySendsTheOutputList() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_ZKZT_RTK);
        Activity activity = ScreenCheck.open(NmeaConfigSettingActivity_ZKZT.class, null).get();
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        activity.findViewById(R.id.button_Default).performClick();
        activity.findViewById(R.id.button_Apply).performClick();

        assertEquals(Arrays.asList("SET,DEVICE.LOGLIST,GGA:1000|GSA:1000|GSV:5000|ZDA:1000|GST:1000|GLL:0|RMC:0|VTG:0"),
                QueuedCommands.of(CommandResponseHandler.getInstance()));
    }
}
