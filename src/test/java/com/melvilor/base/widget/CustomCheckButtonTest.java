package com.melvilor.base.widget;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The on/off buttons of the settings screens: a tap flips them and the screen hears each change. */
@RunWith(RobolectricTestRunner.class)
public class CustomCheckButtonTest {
    @Test
    public void tapFlipsStateAndNotifiesOnce() {
        CustomCheckButton button = new CustomCheckButton(RuntimeEnvironment.getApplication(), null);
        final ArrayList<Boolean> heard = new ArrayList<Boolean>();
        button.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                heard.add(isChecked);
            }
        });

        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(button.isSelected());

        button.setChecked(true);
        button.performClick();
        assertFalse(button.isChecked());
        assertEquals(2, heard.size());
        assertEquals(Boolean.FALSE, heard.get(1));
    }
}
