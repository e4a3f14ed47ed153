package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Saved work modes: Add -> work mode page -> OK stores the named profile in the work mode list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWorkModeConfigManageActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void addedWorkModeIsStored() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        Activity list = ScreenCheck.open(DeviceWorkModeConfigManageActivity.class, null).get();
        int before = WorkModeManager.getInstance().getModeCount();
        list.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();

        Activity edit = ScreenCheck.start(EditDeviceWorkModeConfigActivity.class, started.intent).get();
        ((EditText) edit.findViewById(R.id.editText_Name)).setText("Site A rover");
        edit.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(started.intent, 998, shadowOf(edit).getResultIntent());

        assertEquals(before + 1, WorkModeManager.getInstance().getModeCount());
        boolean found = false;
        for (int i = 0; i < WorkModeManager.getInstance().getModeCount(); i++) {
            found |= "Site A rover".equals(WorkModeManager.getInstance().getMode(i).description);
        }
        assertTrue(found);
    }
}
