package app.cad.element;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points of an imported drawing come out of the document as point entities (x north, y east). */
@RunWith(RobolectricTestRunner.class)
public class CadDocumentTest {

    @Test
    public void drawingPointsBecomePointEntities() {
        Point3D p = new Point3D();
        p.north = 5000.0;
        p.east = 3000.0;
        p.height = 50.0;
        CadPointElement point = new CadPointElement();
        point.addElement(p);
        CadPointElement empty = new CadPointElement();   // not ready: left out
        DxfLayer layer = new DxfLayer();
        layer.addEntity(point);
        layer.addEntity(empty);
        CadDocument doc = new CadDocument();
        assertTrue(doc.addLayer(layer));
        assertFalse(doc.addLayer(null));

        ArrayList<PointEntity> items = doc.getItems();
        assertEquals(1, items.size());
        assertEquals(5000.0, items.get(0).x, 1e-9);
        assertEquals(3000.0, items.get(0).y, 1e-9);
        assertEquals(50.0, items.get(0).z, 1e-9);
        assertTrue(items.get(0).isSamePosition(p));
    }
}
