package com.melvilor.cad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvilor.project.CadDrawLibrary;
import com.melvilor.project.CadDrawLibraryManager;
import com.melvilor.project.EntityProperty;
import com.melvilor.setting.correct.ControlPoint;
import com.melvilor.setting.correct.ControlPointManager;
import com.melvilor.setting.correct.MxCadControlPointActivity;
import com.melvilor.setting.correct.MxCadCorrectParameterActivity;
import com.melvilor.setting.correct.MxCadCorrectParameterResultActivity;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.singular.survey.R;

import app.cad.element.EntityType;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The draw panel's library entry (CAD_DRAW_SETTING) on the main survey screen in CAD edit: it opens the
 * draw-library screen on the current library; through its library manager a new library is made, its
 * items added, reordered and removed, saved on OK, and picked as the current one. The CAD correct entry (MX_CAD_UCS) opens the control
 * point list; the points fit a transform that its result screen shows and saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CadLibMenuTest {
    private MainPointSurveyActivity host;

    @Before
    public void openCadEdit() {
        ScreenCheck.openProject();
        host = ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(MainPointSurveyActivity.class,
                "SurveyWordModeId", WorkMode2.WORK_MODE_CAD_EDIT.getValue()));
    }

    @Test
    public void entryOpensTheCurrentLibraryReadOnly() {
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.getOrdinal());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EntityCadDrawLibraryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.getOrdinal(), started.requestCode);

        CadDrawLibraryManager.getInstance().setCurrentLibrary(0);
        EntityCadDrawLibraryActivity screen = ScreenCheck.open(EntityCadDrawLibraryActivity.class, started.intent);
        ListView list = screen.findViewById(R.id.listViewData);
        // The built-in library lists its 11 drawing tools; it can't be edited.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.button_Add).getVisibility());
        assertFalse(screen.findViewById(R.id.editText_Name).isEnabled());
    }

    @Test
    public void newLibraryIsMadeThroughTheManager() {
        EntityCadDrawLibraryActivity current = ScreenCheck.open(EntityCadDrawLibraryActivity.class,
                new Intent(host, EntityCadDrawLibraryActivity.class));
        current.findViewById(R.id.imageView_Select).performClick();
        Intent manage = shadowOf(current).getNextStartedActivityForResult().intent;
        assertEquals(EntityCadDrawFileManageActivity.class.getName(), manage.getComponent().getClassName());

        EntityCadDrawFileManageActivity manager = ScreenCheck.open(EntityCadDrawFileManageActivity.class, manage);
        int count = CadDrawLibraryManager.getInstance().getLibraryCount();
        manager.findViewById(R.id.button_Add).performClick();
        Intent create = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(count, create.getIntExtra("CadDrawLibraryIndex", -1));

        EntityCadDrawLibraryActivity screen = ScreenCheck.open(EntityCadDrawLibraryActivity.class, create);
        ((TextView) screen.findViewById(R.id.editText_Name)).setText("Fences" + count);
        // Three items as the item editor returns them.
        for (EntityType type : new EntityType[]{EntityType.ENTITY_TYPE_LINE, EntityType.ENTITY_TYPE_CAD_CIRCLE, EntityType.ENTITY_TYPE_CIRCLE_3P}) {
            screen.findViewById(R.id.button_Add).performClick();
            ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(CadDrawEditActivity.class.getName(), add.intent.getComponent().getClassName());
            shadowOf(screen).receiveResult(add.intent, 998, new Intent().putExtra("CadDrawItem", new EntityProperty(type).toBytes()));
        }
        ListView list = screen.findViewById(R.id.listViewData);
        assertEquals(3, list.getAdapter().getCount());

        // Select the circle and move it up; a tap clears the selection, the next selects the line to delete.
        tapRow(list, 1, R.id.grid_item_layout);
        tapRow(list, 1, R.id.button_Share);
        tapRow(list, 1, R.id.grid_item_layout);
        tapRow(list, 1, R.id.grid_item_layout);
        tapRow(list, 1, R.id.button_Delete);
        assertEquals(2, list.getAdapter().getCount());
        // A long press checks the last one for the batch delete.
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.grid_item_layout).performLongClick();
        screen.findViewById(R.id.button_Delete).performClick();
        assertEquals(1, list.getAdapter().getCount());

        screen.findViewById(R.id.button_OK).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(998, shadowOf(screen).getResultCode());
        CadDrawLibrary saved = CadDrawLibraryManager.getInstance().getLibrary(count);
        assertEquals("Fences" + count, saved.libraryName);
        assertEquals(1, saved.itemCount);
        assertTrue(new File(saved.getPath()).exists());
        saved.loadItems();
        assertEquals(EntityType.ENTITY_TYPE_CAD_CIRCLE, saved.getItem(0).entityType);
        assertNull(saved.getItem(1));

        // Back in the manager, the new library is picked (its apply button): it becomes current and the
        // library screen shows it.
        shadowOf(manager).receiveResult(create, 998, null);
        ListView libraries = manager.findViewById(R.id.listViewData);
        tapRow(libraries, count, R.id.grid_item_layout);
        tapRow(libraries, count, R.id.button_Apply);
        assertTrue(manager.isFinishing());
        assertEquals(saved, CadDrawLibraryManager.getInstance().getCurrentLibrary());
        shadowOf(current).receiveResult(manage, 0, null);
        assertEquals(1, ((ListView) current.findViewById(R.id.listViewData)).getAdapter().getCount());
    }

    @Test
    public void cadCorrectFitsTheControlPoints() {
        ControlPointManager.getInstance().clear();
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MxCadCorrectParameterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal(), started.requestCode);

        MxCadCorrectParameterActivity list = ScreenCheck.open(MxCadCorrectParameterActivity.class, started.intent);
        // Two points as the point editor returns them: map (0,0) and (10,0) are known (100,200) and (100,210).
        for (double[] p : new double[][]{{0, 0, 100, 200}, {10, 0, 100, 210}}) {
            list.findViewById(R.id.button_Add).performClick();
            ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
            assertEquals(MxCadControlPointActivity.class.getName(), add.intent.getComponent().getClassName());
            ControlPoint point = new ControlPoint();
            point.sourceX = p[0];
            point.sourceY = p[1];
            point.targetX = p[2];
            point.targetY = p[3];
            shadowOf(list).receiveResult(add.intent, 998, new Intent().putExtra("ControlPointItem", point.toString()));
        }
        assertEquals(2, ControlPointManager.getInstance().getPointCount());

        list.findViewById(R.id.button_OK).performClick();
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MxCadCorrectParameterResultActivity.class.getName(), next.intent.getComponent().getClassName());
        MxCadCorrectParameterResultActivity result = ScreenCheck.open(MxCadCorrectParameterResultActivity.class, next.intent);
        assertTrue(ScreenCheck.texts(result.findViewById(R.id.editText_OffsetNorth)), ScreenCheck.texts(result.findViewById(R.id.editText_OffsetNorth)).startsWith("100"));
        assertTrue(ScreenCheck.texts(result.findViewById(R.id.editText_Rotation)), ScreenCheck.texts(result.findViewById(R.id.editText_Rotation)).startsWith("90"));

        result.findViewById(R.id.button_OK).performClick();
        assertEquals(100, shadowOf(result).getResultCode());
        shadowOf(list).receiveResult(next.intent, 100, null);
        // The saved result goes up to the menu's host.
        assertTrue(list.isFinishing());
        assertEquals(100, shadowOf(list).getResultCode());
    }

    @Test
    public void cadControlPointEditConfirmsWithoutANewMapPick() {
        ControlPointManager.getInstance().clear();
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal());
        MxCadCorrectParameterActivity list = ScreenCheck.open(MxCadCorrectParameterActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent);
        list.findViewById(R.id.button_Add).performClick();
        ControlPoint point = new ControlPoint();
        point.sourceX = 10;
        point.targetX = 100;
        point.targetY = 200;
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 998,
                new Intent().putExtra("ControlPointItem", point.toString()));

        // The stored point is opened and confirmed as it is.
        list.onItemClick(0);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        MxCadControlPointActivity editor = ScreenCheck.open(MxCadControlPointActivity.class, edit.intent);
        editor.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(editor).getResultCode());
        assertEquals(0, shadowOf(editor).getResultIntent().getIntExtra("Position", -1));
    }

    private static void tapRow(ListView list, int row, int viewId) {
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(viewId).performClick();
    }
}
