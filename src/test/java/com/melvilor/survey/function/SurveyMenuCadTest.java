package com.melvilor.survey.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melvilor.cad.three_dimensional.CadView3DActivity;
import com.melvilor.layer.LayerSettingActivity;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ClickMode;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.singular.survey.R;

import app.cad.element.EntityType;
import app.cad.tools.ToolManager;
import app.entity.table.EntityLayer;
import app.survey.model2.StyledEntityList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The CAD entries of the survey menu, tapped on the main survey screen in CAD edit: the layer and
 * 3D screens open; the draw and tools panels open and their items start in the host; the screen modes, the
 * CAD point catch and CAD point survey switch on and off again; a GIS template item selects its layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SurveyMenuCadTest {
    private MainPointSurveyActivity screen;

    @Before
    public void openCadEdit() {
        ScreenCheck.openProject();
        screen = ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(MainPointSurveyActivity.class,
                "SurveyWordModeId", WorkMode2.WORK_MODE_CAD_EDIT.getValue()));
    }

    private void tap(FunctionType type) {
        SurveyMenuHelper.getInstance().handleMenuAction(type.getOrdinal());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        tap(FunctionType.FUNCTION_TYPE_CAD_LAYER);
        ShadowActivity.IntentForResult layers = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LayerSettingActivity.class.getName(), layers.intent.getComponent().getClassName());
        assertEquals(FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal(), layers.requestCode);
        assertEquals(1, layers.intent.getIntExtra("CurrentItem", 0));

        tap(FunctionType.FUNCTION_TYPE_CAD_3D_VIEW);
        Intent view3d = shadowOf(screen).getNextStartedActivity();
        assertEquals(CadView3DActivity.class.getName(), view3d.getComponent().getClassName());
        assertEquals(WorkMode2.WORK_MODE_CAD_EDIT.getValue(), view3d.getIntExtra("SurveyWorkMode", -1));
    }

    @Test
    public void toolsPanelOpensAndItsToolsRunInTheHost() {
        tap(FunctionType.FUNCTION_TYPE_CAD_TOOLS);
        assertEquals(FunctionType.FUNCTION_TYPE_CAD_TOOLS, screen.getFunctionType());
        tap(FunctionType.FUNCTION_TYPE_CAD_TOOLS);
        assertEquals(FunctionType.FUNCTION_TYPE_NULL, screen.getFunctionType());

        tap(FunctionType.FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT);
        assertEquals(EntityType.ENTITY_TYPE_TOOLS_2CIRCLE_INTERSECT_POINT, ToolManager.getInstance().getEntityType());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_Function).getVisibility());

        // The quick-button tool ends on its second tap.
        tap(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_INVERT);
        assertTrue(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_INVERT.isActive());
        tap(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_INVERT);
        assertEquals(EntityType.ENTITY_TYPE_NULL, ToolManager.getInstance().getEntityType());

        tap(FunctionType.FUNCTION_TYPE_CAD_MULTI_SELECT);
        assertEquals(ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT, screen.getDrawPanel().getScreenClickMode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_MultiSelectButton).getVisibility());
    }

    @Test
    public void drawPanelItemStartsItsEntity() {
        tap(FunctionType.FUNCTION_TYPE_CAD_DRAW);
        assertEquals(FunctionType.FUNCTION_TYPE_CAD_DRAW, screen.getFunctionType());

        // The panel lists the current drawing library; its first item is CAD_ENTITY_START.
        assertFalse(CadDataManager.getInstance().hasCurrentEntity());
        tap(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START);
        assertTrue(CadDataManager.getInstance().hasCurrentEntity());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_Function).getVisibility());
    }

    @Test
    public void catchStaysOnWhenTheNextEntityIsStarted() {
        DrawPanelView panel = screen.getDrawPanel();
        tap(FunctionType.FUNCTION_TYPE_CAD_DRAW);
        tap(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START);
        assertEquals(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT, panel.getScreenClickMode());
        tap(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH);
        assertTrue(panel.isScreenCatchCadPoint());

        // The next entity pushes the point pick mode that is already active: nothing changes.
        tap(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START);
        assertEquals(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT, panel.getScreenClickMode());
        assertTrue(panel.isScreenCatchCadPoint());
    }

    @Test
    public void gisTemplateItemSelectsItsLayer() {
        // As opening a project does: no GIS layers of an earlier project stay.
        EntityLayer.getInstance().reset();
        for (String name : new String[]{"Wells", "Fences"}) {
            StyledEntityList layer = new StyledEntityList();
            layer.setName(name);
            layer.setStyleType(app.survey.model2.EntityType.ENTITY_TYPE_POINT);
            assertTrue(EntityLayer.getInstance().addEntity(layer));
        }
        ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(MainPointSurveyActivity.class,
                "SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_GIS.getValue()));
        // The GIS panel's second template item has the id GIS_ENTITY_START + 1.
        tap(FunctionType.FUNCTION_TYPE_ENTITY_A1);
        assertEquals("Fences", EntityLayer.getInstance().getCurrentLayer().getName());
    }

    @Test
    public void modesSwitchOnAndOff() {
        DrawPanelView panel = screen.getDrawPanel();
        ClickMode before = panel.getScreenClickMode();
        tap(FunctionType.FUNCTION_TYPE_SCREEN_AREA_MEASURE);
        assertEquals(ClickMode.MODE_CLICK_TOOLS_AREA_MEASURE, panel.getScreenClickMode());
        assertTrue(FunctionType.FUNCTION_TYPE_SCREEN_AREA_MEASURE.isActive());
        tap(FunctionType.FUNCTION_TYPE_SCREEN_AREA_MEASURE);
        assertEquals(before, panel.getScreenClickMode());

        tap(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH);
        assertTrue(panel.isScreenCatchCadPoint());
        tap(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH);
        assertFalse(panel.isScreenCatchCadPoint());

        boolean survey = CadConfig.getInstance().isEnableSurvey();
        int record = screen.findViewById(R.id.imageButton_Record).getVisibility();
        tap(FunctionType.FUNCTION_TYPE_CAD_POINT_SURVEY);
        assertEquals(!survey, CadConfig.getInstance().isEnableSurvey());
        assertNotEquals(record, screen.findViewById(R.id.imageButton_Record).getVisibility());
    }
}
