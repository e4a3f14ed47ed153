package com.melvilor.device.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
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

/** The receiver settings page: the time zone picked on a TX receiver goes out as its offset in hours. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void aHalfHourTimeZoneGoesOutAsAFractionOfAnHour() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_TX_RTK);
        Activity page = ScreenCheck.open(DeviceSettingActivity.class, null).get();
        ((CustomTextViewLayoutSelect) page.findViewById(R.id.layoutSelect_TimeZone)).selectByLabel("UTC+10:30", true);
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        page.findViewById(R.id.button_OK).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertTrue(sent.toString(), sent.contains("#car,,set,gnss.timezone,10.5"));
    }
}
