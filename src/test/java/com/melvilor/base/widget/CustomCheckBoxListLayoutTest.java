package com.melvilor.base.widget;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The layer and data-type filters: the checked boxes are saved as ids or as a comma list and restored. */
@RunWith(RobolectricTestRunner.class)
public class CustomCheckBoxListLayoutTest {
    @Test
    public void checkedIdsAndValuesRoundTrip() {
        CustomCheckBoxListLayout list = new CustomCheckBoxListLayout(RuntimeEnvironment.getApplication(), null);
        list.setColumnCount(2);
        list.addItem("North", 256);
        list.addItem("East", 512);
        list.addItem("Elevation", 1024);
        assertEquals(2, list.getChildCount());
        assertTrue(list.isNoneSelected());

        ((CheckBox) ((LinearLayout) list.getChildAt(1)).getChildAt(0)).setChecked(true);
        list.setSelectIndexs(Arrays.asList(256, 1024));
        assertEquals(Arrays.asList(256, 1024), list.getSelectIndexs());

        CustomCheckBoxListLayout layers = new CustomCheckBoxListLayout(RuntimeEnvironment.getApplication(), null);
        layers.addValue("L1");
        layers.addValue("L2");
        layers.addValue("L3");
        layers.setSelectValues("L1,L3");
        assertEquals("L1,L3", layers.getSelectValues());
        layers.selectAll(true);
        assertTrue(layers.isAllSelected());
    }
}
