package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melvilor.project.data.CadToolsJobTest.draw;
import static com.melvilor.project.data.CadToolsJobTest.finish;
import static com.melvilor.project.data.CadToolsJobTest.pick;
import static com.melvilor.project.data.CadToolsJobTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;

import com.melvilor.cad.three_dimensional.CadView3DActivity;
import com.melvilor.project.Screens;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.singular.survey.R;

import app.cad.element.CadCircle;
import app.cad.element.CadElement;
import app.cad.element.DxfLayer;
import app.cad.element.EntityType;
import app.cad.element.LineElement;
import app.cad.element.MixedPolyline;
import app.cad.element.PolygonElement;
import app.cad.element.Point3D;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CAD drawing: a shape drawn with the map screen's tool (start on a layer, points, finish), as
 * MainPointSurveyActivity calls the CAD data manager, is kept in its layer and saved to the project.
 */
@RunWith(RobolectricTestRunner.class)
public class CadDrawJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    private static Point3D at(double north, double east) {
        Point3D p = new Point3D();
        p.north = north;
        p.east = east;
        return p;
    }

    @Test
    public void drawnPolygonIsSavedInItsLayer() {
        CadDataManager cad = CadDataManager.getInstance();
        cad.setActiveLayer("Walls", 0xFF0000, (short) 0, 0.0, true);
        DxfLayer walls = cad.getActiveLayer();
        cad.startNewEntity(walls, EntityType.ENTITY_TYPE_POLYGON);
        assertTrue(cad.handleInput(at(1000.0, 2000.0)));
        assertTrue(cad.handleInput(at(1030.0, 2000.0)));
        assertTrue(cad.handleInput(at(1030.0, 2040.0)));
        assertTrue(cad.canFinishEntity());
        assertTrue(cad.commitCurrentEntity(true));
        cad.applyPendingEntity();

        assertEquals(1, walls.getEntityCount());
        assertEquals(600.0, ((PolygonElement) walls.getEntity(0)).getArea(), 1e-6);
        assertFalse(cad.hasCurrentEntity());

        try (Cursor rows = ProjectDatabase.getInstance().getDatabase().rawQuery(
                "select ValueDetails from [CadEntityTable] where EntityType == ?",
                new String[] {String.valueOf(walls.getEntity(0).getEntityType().getCode())})) {
            assertTrue(rows.moveToFirst());
            PolygonElement saved = new PolygonElement();
            assertTrue(saved.readFrom(rows.getBlob(0)));
            assertEquals(600.0, saved.getArea(), 1e-6);
        }
    }

    @Test
    public void polygonWithTwoPointsIsNotFinished() {
        CadDataManager cad = CadDataManager.getInstance();
        cad.setActiveLayer("Walls", 0xFF0000, (short) 0, 0.0, true);
        DxfLayer walls = cad.getActiveLayer();
        cad.startNewEntity(walls, EntityType.ENTITY_TYPE_POLYGON);
        cad.handleInput(at(1000.0, 2000.0));
        cad.handleInput(at(1030.0, 2000.0));
        assertFalse(cad.canFinishEntity());
        cad.commitCurrentEntity(true);
        assertEquals(0, walls.getEntityCount());
    }

    @Test
    public void polylineLineAndPolygonFromLibraryPointsAreFinishedKeptAndReopened() {
        long k1 = ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("K1", 3000.0, 7000.0, 0.0));
        long k2 = ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("K2", 3000.0, 7025.0, 0.0));
        long k3 = ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("K3", 3030.0, 7025.0, 0.0));
        CadDataManager cad = CadDataManager.getInstance();
        // As opening the project does: no layers of an earlier project stay.
        cad.loadFromDatabase();
        cad.setActiveLayer("Kerbs", 0xFF0000, (short) 0, 0.0, true);
        MainPointSurveyActivity screen = ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(
                MainPointSurveyActivity.class, "SurveyWordModeId", WorkMode2.WORK_MODE_CAD_EDIT.getValue()));
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());
        // The built-in library's second item is the polyline.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal() + 1);
        pick(screen, k1);
        // One point does not make a polyline: Finish stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.button_function_finish).getVisibility());
        pick(screen, k2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_function_finish).getVisibility());
        pick(screen, k3);
        screen.findViewById(R.id.button_function_finish).performClick();
        draw(screen, 0, k1, k2);
        draw(screen, 3, k1, k2, k3);

        DxfLayer kerbs = cad.getOrCreateLayer("Kerbs");
        assertEquals(3, kerbs.getEntityCount());
        assertEquals(55.0, kerbs.getEntity(0).getLength(), 1e-6);
        try (Cursor rows = ProjectDatabase.getInstance().getDatabase().rawQuery(
                "select count(*) from [CadEntityTable]", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(3, rows.getInt(0));
        }

        kerbs = CadToolsJobTest.reopen();
        assertEquals(3, kerbs.getEntityCount());
        CadElement back = kerbs.getEntity(0);
        assertTrue(back instanceof MixedPolyline);
        assertEquals(3, back.getElementCount2());
        assertEquals(55.0, back.getLength(), 1e-6);
        back = kerbs.getEntity(1);
        assertTrue(back instanceof LineElement);
        assertEquals(2, back.getElementCount2());
        assertEquals(25.0, back.getLength(), 1e-6);
        back = kerbs.getEntity(2);
        assertTrue(back instanceof PolygonElement);
        // Closed: the count takes the first vertex again.
        assertEquals(4, back.getElementCount2());
        assertEquals(55.0 + Math.hypot(25.0, 30.0), back.getLength(), 1e-6);
    }

    @Test
    public void the3dViewLaysADrawnLineOnItsPoints() {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        draw(screen, 0, CadToolsJobTest.k1, CadToolsJobTest.k3);
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_3D_VIEW.getOrdinal());
        CadView3DActivity view = ScreenCheck.open(CadView3DActivity.class, shadowOf(screen).getNextStartedActivity());
        // The view's frame drawn on a GL that keeps what each line strip is drawn with.
        FloatBuffer[] pointer = new FloatBuffer[1];
        ArrayList<float[]> strips = new ArrayList<>();
        view.draw((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (gl, call, args) -> {
            if (call.getName().equals("glVertexPointer")) {
                pointer[0] = (FloatBuffer) args[3];
            } else if (call.getName().equals("glDrawArrays") && (int) args[0] == GL10.GL_LINE_STRIP) {
                float[] vertices = new float[3 * (int) args[2]];
                pointer[0].get(0, vertices);
                strips.add(vertices);
            }
            return call.getReturnType() == int.class ? 0 : null;
        }));
        // K1 and K3 where the view puts points (PointMarkers, toLocal): easting along x, northing along y, from the
        // centre of N 3000..3030 E 7000..7025 at 3 m a unit.
        assertEquals(1, strips.size());
        assertEquals(-12.5 / 3, strips.get(0)[0], 1e-4);
        assertEquals(-5.0, strips.get(0)[1], 1e-4);
        assertEquals(12.5 / 3, strips.get(0)[3], 1e-4);
        assertEquals(5.0, strips.get(0)[4], 1e-4);
    }

    @Test
    public void afterFinishTheNextPicksMakeANewPolylineAndCirclesAreKeptAsCircles() {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        long k1 = CadToolsJobTest.k1, k2 = CadToolsJobTest.k2, k3 = CadToolsJobTest.k3, k4 = CadToolsJobTest.k4;
        CadDataManager cad = CadDataManager.getInstance();
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal() + 1);
        cad.getCurrentEntity().setColorIndex(0x00FF00);
        pick(screen, k1, k2, k3);
        finish(screen);
        // No tool again: Finish leaves a fresh polyline of the same style for the next picks.
        pick(screen, k3, k4);
        finish(screen);
        // The circle by centre and typed radius (drawing entry 8), then by three points (entry 9).
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal() + 8);
        pick(screen, k1);
        type(screen, "10");
        finish(screen);
        draw(screen, 9, k1, k2, k3);

        DxfLayer kerbs = cad.getOrCreateLayer("Kerbs");
        assertEquals(4, kerbs.getEntityCount());
        assertEquals(25.0, kerbs.getEntity(1).getLength(), 1e-6);
        assertEquals(0x00FF00, kerbs.getEntity(1).getColorIndex());
        assertEquals(10.0, ((CadCircle) kerbs.getEntity(2)).getRadius(), 1e-9);
        assertEquals(62.83, kerbs.getEntity(2).getLength(), 0.005);
        try (Cursor rows = ProjectDatabase.getInstance().getDatabase().rawQuery(
                "select EntityType from [CadEntityTable] order by ID", null)) {
            assertTrue(rows.moveToPosition(2));
            assertEquals(EntityType.ENTITY_TYPE_CAD_CIRCLE.getCode(), rows.getInt(0));
        }

        kerbs = CadToolsJobTest.reopen();
        assertEquals(10.0, ((CadCircle) kerbs.getEntity(2)).getRadius(), 1e-9);
        assertTrue(kerbs.getEntity(3) instanceof CadCircle);
    }
    @Test
    public void polygonWithANameOver255BytesKeepsItsFirst255BytesAndItsVertices() {
        CadDataManager cad = CadDataManager.getInstance();
        cad.setActiveLayer("Walls", 0xFF0000, (short) 0, 0.0, true);
        DxfLayer walls = cad.getActiveLayer();
        cad.startNewEntity(walls, EntityType.ENTITY_TYPE_POLYGON);
        assertTrue(cad.handleInput(at(1000.0, 2000.0)));
        assertTrue(cad.handleInput(at(1030.0, 2000.0)));
        assertTrue(cad.handleInput(at(1030.0, 2040.0)));
        assertTrue(cad.commitCurrentEntity(true));
        cad.applyPendingEntity();
        PolygonElement wall = (PolygonElement) walls.getEntity(0);
        // 100 characters of 3 UTF-8 bytes each: 300 bytes, more than the one length byte holds.
        String name = new String(new char[100]).replace('\0', '\u6d4b');
        wall.setName(name);
        wall.setCode("W1");

        PolygonElement saved = new PolygonElement();
        assertTrue(saved.readFrom(wall.toBytes()));
        assertEquals(name.substring(0, 85), saved.getName());
        assertEquals("W1", saved.getCode());
        assertEquals(wall.getElementCount2(), saved.getElementCount2());
        assertEquals(600.0, saved.getArea(), 1e-6);
    }

    @Test
    public void lineWithAStartStationIsDensifiedAlongItself() {
        LineElement line = new LineElement();
        line.addElement(at(1000.0, 2000.0));
        line.addElement(at(1000.0, 2010.0));
        line.setStartStation(100.0);
        line.onChanged();

        CadElement dense = line.getChildAt(2.5);
        assertEquals(5, dense.getElementCount2());
        for (int i = 0; i < 5; i++) {
            Point3D p = (Point3D) dense.getElement(i);
            assertEquals(1000.0, p.north, 1e-6);
            assertEquals(2000.0 + 2.5 * i, p.east, 1e-6);
        }
    }
}
