package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.widget.EditText;

import com.melvilor.base.GeoMath;
import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.software.settings.SettingsStore;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The base start point page: a typed extension pole length stays in its field when the screen is turned. */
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
}
