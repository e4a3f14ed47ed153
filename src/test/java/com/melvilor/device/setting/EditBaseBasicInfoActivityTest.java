package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

/** Base page -> basic info page -> back: the typed site ID and cut-off angle go out with the base's Apply; a site ID out of the format's range is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditBaseBasicInfoActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void typedSiteIdAndCutAngleReachTheBaseCommands() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        Activity base = ScreenCheck.open(BaseModeSettingActivity.class, null).get();
        base.findViewById(R.id.linearLayout_BasicInfo).findViewById(R.id.linearLayout_Content).performClick();
        ShadowActivity.IntentForResult started = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(EditBaseBasicInfoActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity info = ScreenCheck.start(EditBaseBasicInfoActivity.class, started.intent).get();
        ((EditText) info.findViewById(R.id.editText_BaseID)).setText("0123");
        ((CustomTextViewLayout) info.findViewById(R.id.editText_BaseCutAngle)).setText("15");
        info.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(info).getResultCode());

        shadowOf(base).receiveResult(started.intent, 998, shadowOf(info).getResultIntent());
        CommandResponseHandler.getInstance().replaceItems(new ArrayList<>());
        base.findViewById(R.id.button_Apply).performClick();

        List<String> sent = QueuedCommands.of(CommandResponseHandler.getInstance());
        assertTrue(sent.toString(), sent.contains("SET,GPS.BASE.SITE_ID,0123"));
        assertTrue(sent.toString(), sent.contains("SET,GPS.ELE_MASK,15"));
    }

    @Test
    public void aSiteIdBeyondTheFormatsRangeIsRefused() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        Activity info = ScreenCheck.open(EditBaseBasicInfoActivity.class, i -> {
            i.putExtra("BaseSiteID", "0012");
            i.putExtra("DiffType", "RTCM32");
        }).get();
        ((EditText) info.findViewById(R.id.editText_BaseID)).setText("5000");
        info.findViewById(R.id.button_OK).performClick();

        assertFalse(info.isFinishing());
        assertNull(shadowOf(info).getResultIntent());
    }
}
