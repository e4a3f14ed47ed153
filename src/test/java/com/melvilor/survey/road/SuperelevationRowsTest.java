package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.project.Screens;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The superelevation page of a road section, as the road section page opens it: a row's own Delete removes that row,
 * its Edit opens the item editor on that row, and its Insert adds the item entered in the editor at that row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SuperelevationRowsTest {
    private static tagSuperHighItem item(double mileage) {
        tagSuperHighItem item = new tagSuperHighItem();
        item.setMileage(mileage);
        item.setSlopeRatio(0.04);
        return item;
    }

    @Test
    public void rowDeleteEditAndInsertActOnThatRow() {
        ScreenCheck.openProject();
        String second = item(1050.0).toString();
        Intent intent = ScreenCheck.intent(EditRoadSectionSuperItemActivity.class, "Position", 0)
                .putExtra("SuperHighItems", new String[]{item(1000.0).toString(), second});
        EditRoadSectionSuperItemActivity screen = ScreenCheck.open(EditRoadSectionSuperItemActivity.class, intent);
        RoadSectionSuperHighFragment page = (RoadSectionSuperHighFragment) screen.getSupportFragmentManager().getFragments().get(0);
        GridView grid = page.getView().findViewById(R.id.gridView_DataList);

        Screens.rowButton(grid, 0, R.id.button_Delete).performClick();
        assertEquals(1, page.getSuperHighItems().size());
        assertEquals(1050.0, page.getSuperHighItems().get(0).getMileage(), 1e-9);

        Screens.rowButton(grid, 0, R.id.button_Edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditSuperHighItemActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(0, edit.intent.getIntExtra("Position", -1));
        assertEquals(second, edit.intent.getStringExtra("SuperHighItem"));

        Screens.rowButton(grid, 0, R.id.button_Share).performClick();
        ShadowActivity.IntentForResult insert = shadowOf(screen).getNextStartedActivityForResult();
        EditSuperHighItemActivity editor = ScreenCheck.open(EditSuperHighItemActivity.class, insert.intent);
        ((TextView) editor.findViewById(R.id.editText_Mileage)).setText("1020");
        editor.findViewById(R.id.button_OK).performClick();
        shadowOf(screen).receiveResult(insert.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(2, page.getSuperHighItems().size());
        assertEquals(1020.0, page.getSuperHighItems().get(0).getMileage(), 1e-9);
        assertEquals(1050.0, page.getSuperHighItems().get(1).getMileage(), 1e-9);
    }
}
