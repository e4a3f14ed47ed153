package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvilor.project.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A point shapefile shown as a map layer: its points listed, and the layer exported as a new shapefile. */
@RunWith(RobolectricTestRunner.class)
public class ShapefileLayerTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    /** A .shp of point records (type 1) at the given projected x, y pairs. */
    private static File pointShapefile(File dir, double... xy) throws Exception {
        int records = xy.length / 2;
        ByteBuffer bb = ByteBuffer.allocate(100 + records * 28);
        bb.putInt(9994).position(24);
        bb.putInt((100 + records * 28) / 2);
        bb.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(1);
        bb.putDouble(xy[0]).putDouble(xy[1]).putDouble(xy[xy.length - 2]).putDouble(xy[xy.length - 1]);
        bb.position(100);
        for (int i = 0; i < records; i++) {
            bb.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
            bb.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(xy[2 * i]).putDouble(xy[2 * i + 1]);
        }
        File shp = new File(dir, "wells.shp");
        try (FileOutputStream out = new FileOutputStream(shp)) {
            out.write(bb.array());
        }
        return shp;
    }

    @Test
    public void pointsAreListedAndTheExportIsKept() throws Exception {
        File dir = Files.createTempDirectory("shp").toFile();
        ShapefileLayer layer = new ShapefileLayer();
        layer.filePath = pointShapefile(dir, 500100.0, 3400200.0, 500300.0, 3400400.0).getPath();
        assertTrue(layer.load());

        assertNotNull(layer.getItems());
        assertEquals(2, layer.getItems().size());

        File out = new File(dir, "copy.shp");
        assertTrue(layer.exportShapefile(out.getPath()));
        assertTrue(out.exists());
        assertTrue(new File(dir, "copy.shx").exists());
    }
}
