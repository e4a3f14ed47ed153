package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melvilor.base.PointType;
import com.melvilor.project.Screens;
import com.melvilor.survey.record.PointRecord;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The point library's tabs as their callers open them: on the input tab of a control point pick, OK returns the
 * selected point to the caller; on the piling tab, a row's Navigation leaves its point in the library.
 */
@RunWith(RobolectricTestRunner.class)
public class PointLibraryPickTest {
    private long plain;
    private long piling;

    @Before
    public void points() throws Exception {
        Screens.openProject();
        PointRecord point = new PointRecord(PointType.POINT_TYPE_INPUT);
        point.name = "P1";
        plain = ProjectDatabase.getInstance().insertPoint(point);
        point = new PointRecord(PointType.POINT_TYPE_INPUT);
        point.name = "P2";
        point.sequence = 0x0010;
        piling = ProjectDatabase.getInstance().insertPoint(point);
    }

    /** The library's tab of that class, once its list shows the given number of rows. */
    private static View tab(PointLibraryActivityV2 library, Class<?> tab, int rows) throws Exception {
        View page = null;
        for (Fragment f : library.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f))
                page = f.getView();
        PointLibraryJobTest.rows(page.findViewById(R.id.listViewData), rows);
        return page;
    }

    @Test
    public void okOnTheInputTabReturnsThePickedPoint() throws Exception {
        PointLibraryActivityV2 library = com.melvilor.setting.Screens.open(PointLibraryActivityV2.class, "PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
        View page = tab(library, PointLibraryInputFragment.class, 2);
        ListView list = page.findViewById(R.id.listViewData);
        assertEquals(2, list.getAdapter().getCount());
        int row = piling == (long) list.getAdapter().getItem(0) ? 0 : 1;

        list.getAdapter().getView(row, null, list).findViewById(R.id.grid_item_layout).performClick();
        page.findViewById(R.id.button_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(998, shadowOf(library).getResultCode());
        Intent result = shadowOf(library).getResultIntent();
        assertEquals(piling, result.getLongExtra("ObjectID", -1));
        assertTrue(library.isFinishing());
    }

    @Test
    public void pilingRowNavigationLeavesThePointInTheLibrary() throws Exception {
        PointLibraryActivityV2 library = com.melvilor.setting.Screens.open(PointLibraryActivityV2.class, "PointLibraryMode", PointLibraryMode.MODE_POINT_PILING.getValue());
        ListView list = tab(library, PointLibraryPilingPointFragment.class, 1).findViewById(R.id.listViewData);
        // the piling tab lists the points flagged for piling only
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(piling, (long) list.getAdapter().getItem(0));

        Screens.rowButton(list, 0, R.id.button_Delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + plain + ", " + piling + "]",
                ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_ALL, "").toString());
    }
}
