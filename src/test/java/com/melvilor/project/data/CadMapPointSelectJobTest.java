package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.melvilor.base.CustomInputActivity;
import com.melvilor.project.Screens;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.MainPointSurveyActivity_Map;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.triangle.EditTriangleFileActivity;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Map point selection: the TIN editor's point list, select from map, the CAD
 * polyline K1-K2-K3 tapped and OK fill the list with its vertices.
 */
@RunWith(RobolectricTestRunner.class)
public class CadMapPointSelectJobTest {

    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @Test
    public void polylinePickedOnTheMapFillsTheTinPointList() throws Exception {
        MainPointSurveyActivity cad = CadToolsJobTest.openCad();
        CadToolsJobTest.draw(cad, 1, CadToolsJobTest.k1, CadToolsJobTest.k2, CadToolsJobTest.k3);
        EditTriangleFileActivity edit = ScreenCheck.open(EditTriangleFileActivity.class,
                ScreenCheck.intent(EditTriangleFileActivity.class));
        GridView list = (GridView) edit.findViewById(R.id.gridView_DataList);
        ((View) list.getParent()).findViewById(R.id.labelList).findViewById(R.id.imageButton_Right).performClick();
        // the first choice, select point [map]
        CustomInputActivity choice = ScreenCheck.open(CustomInputActivity.class, shadowOf(edit).getNextStartedActivity());
        shadowOf((ListView) choice.findViewById(R.id.list_items)).performItemClick(0);
        ShadowActivity.IntentForResult select = shadowOf(edit).getNextStartedActivityForResult();
        MainPointSurveyActivity map = ScreenCheck.open(MainPointSurveyActivity_Map.class, select.intent);
        CadToolsJobTest.tap(map, 3000.0, 7012.5);
        map.findViewById(R.id.button_multi_selected_ok).performClick();
        shadowOf(edit).receiveResult(select.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        String[] rows = {"N:3000.000|E:7000.000|", "N:3000.000|E:7025.000|", "N:3030.000|E:7025.000|"};
        for (int i = 0; i < rows.length; i++) {
            String row = ScreenCheck.texts(list.getAdapter().getView(i, null, list));
            assertTrue(row, row.contains(rows[i]));
        }
    }
}
