package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.EditText;

import com.melvilor.base.GeoMath;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.software.settings.SettingsStore;
import com.singular.survey.R;

import app.device.config.BaseStartMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The base start point page: a typed extension pole length stays in its field when the screen is turned, and a
 * smart base's start-up limit picked there goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCoordinateSettingActivityTest {

    private double storedLength = Double.NaN;

    @After
    public void leave() {
        ScreenCheck.leave();
        if (!Double.isNaN(storedLength)) {
            SettingsStore.getInstance().setExtendPoleLength(storedLength);
        }
    }

    @Test
    public void typedPoleLengthIsShownAgainAfterTurning() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        storedLength = SettingsStore.getInstance().getExtendPoleLength();
        double typed = storedLength + 1.25;
        BaseCoordinateSettingActivity page = (BaseCoordinateSettingActivity) ScreenCheck.open(BaseCoordinateSettingActivity.class, i -> {
            i.putExtra("BaseStartUpType", 0);
            i.putExtra("StartUpLimit", 0.5);
            i.putExtra("StartCoordinate", "30.500000000|114.300000000|25.0000|0|1.8000");
        }).get();
        ((EditText) page.findViewById(R.id.editText_ExtendPoleLength)).setText(String.valueOf(typed));

        page.onConfigurationChanged(new Configuration(page.getResources().getConfiguration()));

        String shown = ((EditText) page.findViewById(R.id.editText_ExtendPoleLength)).getText().toString();
        assertEquals(typed, GeoMath.parseDouble(shown.replaceAll("[^0-9.\\-]", "")), 1e-3);
    }

    @Test
    public void pickedStartUpLimitGoesBack() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        BaseCoordinateSettingActivity page = (BaseCoordinateSettingActivity) ScreenCheck.open(BaseCoordinateSettingActivity.class, i -> {
            i.putExtra("BaseStartUpType", BaseStartMode.SMARTBASE.getCode());
            i.putExtra("StartUpLimit", 0.05);
            i.putExtra("StartCoordinate", "30.500000000|114.300000000|25.0000|0|1.8000");
        }).get();

        page.findViewById(R.id.editText_StartUpLimit).performClick();
        ShadowActivity.IntentForResult input = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(input.intent, 998, new Intent().putExtra("inputValue", "0.3"));
        page.findViewById(R.id.button_OK).performClick();

        assertEquals(0.3, shadowOf(page).getResultIntent().getDoubleExtra("StartUpLimit", -1), 1e-9);
    }
}
