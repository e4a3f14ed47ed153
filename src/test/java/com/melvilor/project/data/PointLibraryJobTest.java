package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melvilor.base.PointType;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.Screens;
import com.melvilor.survey.record.PointRecord;
import com.singular.survey.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Point library: a point added through the library's Add button and the add screen is saved to the project; a row's
 * Delete removes its point from the list and the project, a row's Edit opens the point's editor (as Details does), a
 * row's Share opens the share screen with its point's line.
 */
@RunWith(RobolectricTestRunner.class)
public class PointLibraryJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A library list once it shows that many rows (the library loads its points off the main thread). */
    static ListView rows(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void addedPointIsSavedAndFound() {
        PointLibraryActivityV2 library = Robolectric.buildActivity(PointLibraryActivityV2.class,
                Screens.intent(PointLibraryActivityV2.class).putExtra("MxCadDataExport", true)).setup().get();
        library.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(PointLibraryPointAddActivity.class.getName(), started.intent.getComponent().getClassName());

        PointLibraryPointAddActivity add = Robolectric.buildActivity(PointLibraryPointAddActivity.class,
                started.intent).setup().get();
        type(add, R.id.editText_Name, "K7");
        type(add, R.id.editText_Code, "WELL");
        type(add, R.id.editText_North, "1000.5");
        type(add, R.id.editText_East, "2000.25");
        type(add, R.id.editText_Elevation, "12.5");
        add.findViewById(R.id.button_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(998, shadowOf(add).getResultCode());

        shadowOf(library).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "K7");
        assertEquals(1, ids.size());
        PointRecord saved = ProjectDatabase.getInstance().getPointById(ids.get(0));
        assertEquals("WELL", saved.code);
        assertEquals(1000.5, saved.getNeCoord().getNorth(), 1e-6);
        assertEquals(2000.25, saved.getNeCoord().getEast(), 1e-6);
        assertEquals(12.5, saved.getNeCoord().getHeight(), 1e-6);
    }

    @Test
    public void pointWithoutNameIsNotSaved() {
        PointLibraryPointAddActivity add = Robolectric.buildActivity(PointLibraryPointAddActivity.class,
                Screens.intent(PointLibraryPointAddActivity.class).putExtra("PointLibrary", true)).setup().get();
        type(add, R.id.editText_Name, "");
        type(add, R.id.editText_North, "1.0");
        type(add, R.id.editText_East, "2.0");
        add.findViewById(R.id.button_OK).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        assertEquals(false, add.isFinishing());
    }

    @Test
    public void rowDeleteRemovesThePointAndRowEditOpensItsEditor() throws Exception {
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            PointRecord point = new PointRecord(PointType.POINT_TYPE_INPUT);
            point.name = "R" + (i + 1);
            ids[i] = ProjectDatabase.getInstance().insertPoint(point);
        }
        PointLibraryActivityV2 library = Robolectric.buildActivity(PointLibraryActivityV2.class,
                Screens.intent(PointLibraryActivityV2.class).putExtra("MxCadDataExport", true)).setup().get();
        ListView list = rows(library.findViewById(R.id.listViewData), 2);
        assertEquals(2, list.getAdapter().getCount());
        int r1 = ids[0] == (long) list.getAdapter().getItem(0) ? 0 : 1;

        Screens.rowButton(list, r1, R.id.button_Delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(ids[1], (long) list.getAdapter().getItem(0));
        // deleted as the library deletes: kept only for the restore screen
        assertEquals("[" + ids[1] + "]", ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_ALL, "").toString());

        Screens.rowButton(list, 0, R.id.button_Edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(PointLibraryPointAddActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("R2", PointLibraryPointAddActivity.pendingPoint.name);
        PointLibraryPointAddActivity.pendingPoint = null;
    }

    @Test
    public void rowShareOpensTheShareScreenWithItsPoint() throws Exception {
        ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("S1", 3000, 7000, 10));
        long s2 = ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("S2", 3000, 7025, 12.5));
        PointLibraryActivityV2 library = com.melvilor.setting.Screens.open(PointLibraryActivityV2.class, "MxCadDataExport", true);
        ListView list = rows(library.findViewById(R.id.listViewData), 2);
        int row = s2 == (long) list.getAdapter().getItem(0) ? 0 : 1;

        Screens.rowButton(list, row, R.id.button_Share).performClick();
        Intent share = shadowOf(library).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(ShareDataUploadActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(FunctionType.TYPE_FUNCTION_POINT_LIST.getCode(), share.getIntExtra("ShareFunctionType", 0));
        String line = share.getStringExtra("ShareContent");
        assertTrue(line, line.startsWith("S2,TREE,3000.0000,7025.0000,12.5000,,"));
    }
}
