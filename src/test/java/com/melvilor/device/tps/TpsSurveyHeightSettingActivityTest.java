package com.melvilor.device.tps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.QueuedCommands;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.setting.PrismList;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Target settings: from the menu OK sends the target type and prism constant to the total station; from a point save screen it only hands the values back. */
@RunWith(RobolectricTestRunner.class)
public class TpsSurveyHeightSettingActivityTest {

    @Before
    public void tpsMode() {
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
        TpsCommandBase.selectCommandType(DeviceModel.TYPE_MODEL_TPS_LEICA_GSI);
        TpsCommandManager.getInstance().replaceItems(new ArrayList<>());
    }

    @After
    public void leave() {
        ScreenCheck.leave();
        SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_GNSS);
    }

    private static Activity enter(Activity activity) {
        ((RadioButton) activity.findViewById(R.id.radio_button_prism)).setChecked(true);
        ((EditText) activity.findViewById(R.id.editText_PrismHeight)).setText("1.650");
        // the -30 mm prism of the list
        ((CustomTextViewLayoutSelect) activity.findViewById(R.id.editText_PrismConstant)).selectById(PrismList.getInstance().getPrism(4).packConstants());
        activity.findViewById(R.id.button_OK).performClick();
        return activity;
    }

    @Test
    public void fromTheMenuOkSendsTheTargetAndPrismConstant() {
        enter(ScreenCheck.open(TpsSurveyHeightSettingActivity.class, null).get());

        List<String> sent = QueuedCommands.of(TpsCommandManager.getInstance());
        assertTrue(sent.toString(), sent.contains("SET/130/0\r\n"));
        assertTrue(sent.toString(), sent.contains("PUT/58...-00000300_"));
    }

    @Test
    public void fromAPointSaveScreenOkReturnsTheHeightAndSendsNothing() {
        Activity activity = enter(ScreenCheck.open(TpsSurveyHeightSettingActivity.class, i -> {
            i.putExtra("TargetMode", 0);
            i.putExtra("TargetHeight", 1.2);
            i.putExtra("PrismConstant", -30.0);
        }).get());

        assertTrue(QueuedCommands.of(TpsCommandManager.getInstance()).isEmpty());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(998, shadow.getResultCode());
        assertEquals(1.65, shadow.getResultIntent().getDoubleExtra("TargetHeight", 0), 1e-9);
        assertEquals(-30.0, shadow.getResultIntent().getDoubleExtra("PrismConstant", 0), 1e-9);
    }
}
