package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

/** Point library: a point added through the library's Add button and the add screen is saved to the project. */
@RunWith(RobolectricTestRunner.class)
public class PointLibraryJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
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
}
