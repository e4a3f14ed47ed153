package com.melvilor.device.tps.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.survey.model.VerticalAngleMode;

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.QueuedCommands;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rotate to a typed position: the typed vertical angle goes to the robotic total station as a zenith angle. */
@RunWith(RobolectricTestRunner.class)
public class TpsAutoRotatePositionActivityTest {

    @After
    public void leave() {
        ScreenCheck.leave();
        SoftwareSettings.getInstance().setTpsSwapSides(false);
        SoftwareSettings.getInstance().setVerticalDisplayAngleMode(VerticalAngleMode.TYPE_VERTICAL);
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
    }

    @Test
    public void elevationOnTheOtherFaceGoesAsTheMirroredZenith() {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
        SoftwareSettings.getInstance().setVerticalDisplayAngleMode(VerticalAngleMode.TYPE_HORIZONTAL);
        SoftwareSettings.getInstance().setTpsSwapSides(true);
        TpsDeviceManager.getInstance().setDeviceType(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
        Activity activity = ScreenCheck.open(TpsAutoRotatePositionActivity.class, null).get();
        TpsCommandManager.getInstance().replaceItems(new ArrayList<>());
        // elevation 10 is zenith 80, which is 280 on the other face
        ((CustomAngleEditTextLayout) activity.findViewById(R.id.editText_VerticalAngle)).setText("10");
        ((CustomAngleEditTextLayout) activity.findViewById(R.id.editText_HorizontalAngle)).setText("0");
        activity.findViewById(R.id.imageButton_Rotate).performClick();

        List<String> sent = QueuedCommands.of(TpsCommandManager.getInstance());
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains(",4.88692191,")); // 280 degrees in radians
    }
}
