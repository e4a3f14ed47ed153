package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import app.device.config.RadioConfig2;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The radio channel page opens a stored channel record on a receiver whose radio has more channels than the record. */
@RunWith(RobolectricTestRunner.class)
public class EditRadioChannelActivityTest {

    private double[] table;

    @After
    public void leave() {
        ScreenCheck.leave();
        if (table != null) {
            RadioConfig2.setFrequencies(table);
        }
    }

    @Test
    public void anEightFrequencyRecordOpensOnASixteenChannelRadio() {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        table = RadioConfig2.getFrequencies();
        double[] sixteen = new double[16];
        for (int i = 0; i < sixteen.length; i++) {
            sixteen[i] = 438.125 + i;
        }
        RadioConfig2.setFrequencies(sixteen);

        Activity page = ScreenCheck.open(EditRadioChannelActivity.class,
                i -> i.putExtra("RadioChannel", "CH8,460.0500,461.0500,462.0500,463.0500,464.0500,465.0500,466.0500,467.0500")).get();

        assertFalse(page.isFinishing());
        assertEquals("CH8", ((EditText) page.findViewById(R.id.editText_Name)).getText().toString());
    }
}
