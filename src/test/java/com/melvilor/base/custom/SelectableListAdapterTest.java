package com.melvilor.base.custom;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvilor.project.ProjectManager;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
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

    /** Share mode of the file picker: a file outside the project, then one inside it. */
    @Test
    @Config(application = ProgramApplication.class)
    public void pickingAProjectFileHidesDeleteAgain() throws Exception {
        // The manager is rebuilt on this test's storage folder, as ProjectManagerTest does.
        java.lang.reflect.Field instance = ProjectManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        String programDir = ProjectManager.getInstance().getDefaultDir();
        String projectDir = ProjectManager.getInstance().getProjectDir();
        new File(projectDir).mkdirs();
        new File(programDir).mkdirs();
        new FileOutputStream(new File(programDir, "outside.txt")).close();
        new FileOutputStream(new File(projectDir, "inside.txt")).close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSelectActivity.class)
                .putExtra(FileSelectActivity.IS_SHARE_MODE_EXTRA, true);
        FileSelectActivity activity = Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();
        ListView listView = activity.findViewById(R.id.listView_FilePath);

        tapRow(listView, "outside.txt", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Delete).getVisibility());

        tapRow(listView, null, projectDir);
        tapRow(listView, "inside.txt", null);
        assertEquals(View.GONE, activity.findViewById(R.id.button_Delete).getVisibility());
    }

    private static void tapRow(ListView listView, String name, String path) {
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            FileItem item = (FileItem) adapter.getItem(i);
            if ((name != null && name.equals(item.name)) || (path != null && new File(path).equals(new File(item.path)))) {
                listView.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        assertTrue("no row " + name + path, false);
    }
}
