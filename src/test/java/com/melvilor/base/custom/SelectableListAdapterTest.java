package com.melvilor.base.custom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Multi-select in the lists: checking a second row selects the range from the first one. */
@RunWith(RobolectricTestRunner.class)
public class SelectableListAdapterTest {
    @Test
    public void secondCheckSelectsTheRange() {
        final int[] changes = {0};
        BaseListAdapter.SelectionListener listener = new BaseListAdapter.SelectionListener() {
            public void onItemChecked(int checkedCount) {}
            public void onSelectionModeChanged() {}
            public void onPositionSelected(int position) {}
            public void onEdit() {}
            public void onDelete() {}
            public void onApply() {}
            public void onMoveUp() {}
            public void onItemClick(int index) {}
            public void onPositionChanged(int position) {}
            public void onSelectionChanged() {
                changes[0]++;
            }
        };
        ArrayList<String> items = new ArrayList<String>(Arrays.asList("P1", "P2", "P3", "P4", "P5", "P6"));
        UsedStringListAdapter adapter = new UsedStringListAdapter(RuntimeEnvironment.getApplication(), listener, items);
        adapter.startSelectionMode(true);
        adapter.setMultiSelect(true);
        assertTrue(adapter.isSelectMode());

        adapter.toggleItem(4);
        adapter.toggleItem(1);

        assertEquals(Arrays.asList(4, 3, 2, 1), adapter.getCheckedItemIds());
        assertEquals(4, adapter.getSelectedIndexes().length);
        assertTrue(changes[0] >= 2);
    }
}
