package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.melvilor.project.Screens;

import app.cad.element.DxfLayer;
import app.cad.element.EntityType;
import app.cad.element.PolygonElement;
import app.cad.element.Point3D;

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
}
