package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import app.device.config.DataLinkType;
import app.device.config.NtripSetting;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.ntrip.NtripConnectType;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The rover's network link: OK hands the typed caster, port and user back to the rover page. */
@RunWith(RobolectricTestRunner.class)
public class EditRoverDataLinkParamActivityTest {

    @Test
    public void okReturnsTheTypedCaster() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        NtripSetting current = new NtripSetting();
        current.connectType = NtripConnectType.NTRIP;
        Activity activity = ScreenCheck.open(EditRoverDataLinkParamActivity.class, i -> {
            i.putExtra("EditConnectMode", true);
            i.putExtra("DataLinkType", DataLinkType.Network.getCode());
            i.putExtra("NetworkParam", current.toString());
        }).get();
        ((EditText) activity.findViewById(R.id.editText_IP)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.editText_Port)).setText("2101");
        ((EditText) activity.findViewById(R.id.editText_User)).setText("surveyor");
        ((EditText) activity.findViewById(R.id.editText_Password)).setText("secret");
        activity.findViewById(R.id.button_OK).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(998, shadow.getResultCode());
        NtripSetting returned = new NtripSetting();
        returned.parse(shadow.getResultIntent().getStringExtra("NetworkParam"));
        assertEquals("127.0.0.1", returned.host);
        assertEquals(2101, returned.port);
        assertEquals("surveyor", returned.user);
        // The typed password does not come back yet: NtripSetting's record has no slot for it (see notes/dev.md).
    }
}
