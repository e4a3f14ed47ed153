package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TX firmware update prompt shows the version and notes the device information page hands it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateActivity_TXTest {

    @After
    public void leave() {
        ScreenCheck.leave();
    }

    @Test
    public void showsTheOfferedVersion() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_TX_RTK);
        Activity activity = ScreenCheck.open(DeviceUpdateActivity_TX.class, i -> {
            i.putExtra("Version", "V2.1.0");
            i.putExtra("UpdateInfo", "RTK engine fixes");
        }).get();

        assertEquals("V2.1.0", ((TextView) activity.findViewById(R.id.text_version_new)).getText().toString());
        assertEquals("RTK engine fixes", ((TextView) activity.findViewById(R.id.text_update_log)).getText().toString());
    }
}
