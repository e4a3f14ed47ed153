package com.melvilor.cad.mxcad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.project.ProjectManager;
import com.melvilor.survey.ScreenCheck;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cad.element.CadBlockEntity;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.Point3D;
import app.cad.element.TextEntity2;

/** A DXF drawing read into the CAD drawing loader: its layers with the entities drawn on them, and its blocks. */
@RunWith(RobolectricTestRunner.class)
public class CadDrawingLoaderTest {

    @After
    public void tearDown() {
        CadDrawingLoader.getInstance().clear();
    }

    @Test
    public void dxfLayersEntitiesAndBlocksAreLoaded() throws Exception {
        ScreenCheck.openProject();
        File dxf = new File(ProjectManager.getInstance().getProjectDir(), "site" + System.nanoTime() + ".dxf");
        Files.write(dxf.toPath(), String.join("\n",
                "0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER", "70", "2",
                "0", "LAYER", "2", "Roads", "70", "0", "62", "1", "6", "DASHED", "370", "25",
                "0", "LAYER", "2", "Points", "70", "0", "62", "3", "6", "CONTINUOUS",
                "0", "ENDTAB", "0", "ENDSEC",
                "0", "SECTION", "2", "BLOCKS",
                "0", "BLOCK", "8", "0", "2", "Tree", "70", "0", "10", "1.0", "20", "2.0", "30", "0.0",
                "0", "CIRCLE", "8", "0", "10", "1.0", "20", "2.0", "30", "0.0", "40", "1.5",
                "0", "ENDBLK", "8", "0", "0", "ENDSEC",
                "0", "SECTION", "2", "ENTITIES",
                "0", "LINE", "8", "Roads", "10", "100.0", "20", "200.0", "30", "0.0", "11", "130.0", "21", "240.0", "31", "0.0",
                "0", "POINT", "8", "Points", "10", "5.0", "20", "6.0", "30", "7.0",
                "0", "LWPOLYLINE", "8", "Roads", "90", "4", "70", "1",
                "10", "0.0", "20", "0.0", "10", "10.0", "20", "0.0", "10", "10.0", "20", "10.0", "10", "0.0", "20", "10.0",
                "0", "TEXT", "8", "Points", "10", "5.0", "20", "6.0", "30", "7.0", "40", "2.5", "1", "P1",
                "0", "ENDSEC", "0", "EOF", "").getBytes(StandardCharsets.US_ASCII));

        assertTrue(CadDrawingLoader.getInstance().loadFile(dxf.getPath()));

        assertEquals(2, CadDrawingLoader.getInstance().getLayerCount());
        DxfLayer roads = CadDrawingLoader.getInstance().getLayer(0);
        assertEquals("Roads", roads.getName());
        assertEquals(1, roads.getLineType());
        assertEquals(2, roads.getEntityCount());
        CadLineElement line = (CadLineElement) roads.getEntity(0);
        assertEquals(100.0, ((Point3D) line.getElement(0)).north, 1e-9);
        assertEquals(240.0, ((Point3D) line.getElement(1)).east, 1e-9);
        CadPolylineEntity outline = (CadPolylineEntity) roads.getEntity(1);
        assertTrue(outline.isClosed());
        assertEquals(40.0, outline.getLength(), 1e-9);

        DxfLayer points = CadDrawingLoader.getInstance().getLayer(1);
        assertEquals("Points", points.getName());
        assertEquals(2, points.getEntityCount());
        assertEquals(7.0, ((Point3D) points.getEntity(0).getElement(0)).height, 1e-9);
        assertEquals("P1", ((TextEntity2) points.getEntity(1)).getTextInfo().pointName);

        assertEquals(1, CadDrawingLoader.getInstance().getBlockCount());
        CadBlockEntity tree = CadDrawingLoader.getInstance().getBlock(0);
        assertEquals("Tree", tree.getName());
        assertEquals(1, tree.getElementCount2());
    }
}
