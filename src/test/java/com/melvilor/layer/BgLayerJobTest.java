package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.layer.image.BitmapLayer;
import com.melvilor.layer.image.TiffImageLayer;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.melvilor.project.data.CadDetailJobTest;
import com.singular.survey.R;

import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Map layers from a file: an image with its world file, imported on the background layer screen, lies where the world
 * file puts it; a layer row's own Delete removes that layer; a drawing's LWPOLYLINE keeps its vertices and bulges.
 */
@RunWith(RobolectricTestRunner.class)
public class BgLayerJobTest {
    private File image;

    @Before
    public void imageInTheMapFolder() throws Exception {
        Screens.openProject();
        File dir = new File(ProjectManager.getInstance().getMapDir());
        assertTrue(dir.mkdirs() || dir.isDirectory());
        image = new File(dir, "site.jpg");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", image);
        // 0.5 m pixels, upper left corner at east 512000, north 3380100
        Files.write(new File(dir, "site.jgw").toPath(),
                "0.5\n0\n0\n-0.5\n512000\n3380100\n".getBytes(StandardCharsets.US_ASCII));
    }

    @After
    public void noLayers() {
        while (LayerManager.getInstance().getLayerCount() > 0)
            LayerManager.getInstance().removeLayer(0);
    }

    @Test
    public void importedImageLiesWhereItsWorldFileSays() throws Exception {
        LayerSettingActivity screen = Robolectric.buildActivity(LayerSettingActivity.class,
                Screens.intent(LayerSettingActivity.class).putExtra("BgLayer", true)).setup().get();
        screen.findViewById(R.id.button_Import).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MxCadFileSelectActivity.class.getName(), picker.intent.getComponent().getClassName());

        // the file picker returns the chosen file
        shadowOf(screen).receiveResult(picker.intent, 998, new Intent().putExtra("RootPath", image.getPath()));
        LayerManager layers = LayerManager.getInstance();
        for (int i = 0; i < 500 && layers.getLayerCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, layers.getLayerCount());
        assertTrue(layers.getLayer(0) instanceof BitmapLayer);
        assertEquals("site", layers.getLayer(0).layerName);

        double[] minX = new double[1], maxX = new double[1], minY = new double[1], maxY = new double[1];
        assertTrue(layers.getLayer(0).fillBounds(minX, maxX, minY, maxY, false));
        assertEquals(3380100.0, (minX[0] + maxX[0]) / 2, 100.0);
        assertEquals(512000.0, (minY[0] + maxY[0]) / 2, 100.0);
    }

    @Test
    public void worldPointsMapBackToTheImagesPixels() throws Exception {
        BitmapLayer layer = new BitmapLayer();
        layer.filePath = image.getPath();
        assertTrue(layer.load());
        float[] x = new float[1], y = new float[1];
        // upper left corner, then lower right corner (40 x 20 pixels of 0.5 m)
        layer.worldToScreen(3380100.0, 512000.0, x, y);
        assertEquals(0.0, x[0], 1e-3);
        assertEquals(0.0, y[0], 1e-3);
        layer.worldToScreen(3380090.0, 512020.0, x, y);
        assertEquals(40.0, x[0], 1e-3);
        assertEquals(20.0, y[0], 1e-3);
    }

    @Test
    public void bigEndianGeoTiffLiesWhereItsTagsSay() throws Exception {
        // A 40 x 20 grey GeoTIFF in Motorola byte order, its size in SHORT tags: 0.5 m pixels, upper left corner at
        // east 512000, north 3380100.
        ByteBuffer tiff = ByteBuffer.allocate(218 + 40 * 20);
        tiff.put((byte) 'M').put((byte) 'M').putShort((short) 42).putInt(8).putShort((short) 11);
        int[][] tags = {{256, 3, 1, 40}, {257, 3, 1, 20}, {258, 3, 1, 8}, {259, 3, 1, 1}, {262, 3, 1, 1}, {273, 4, 1, 218},
                {277, 3, 1, 1}, {278, 3, 1, 20}, {279, 4, 1, 800}, {33550, 12, 3, 146}, {33922, 12, 6, 170}};
        for (int[] tag : tags) {
            tiff.putShort((short) tag[0]).putShort((short) tag[1]).putInt(tag[2]);
            if (tag[1] == 3)
                tiff.putShort((short) tag[3]).putShort((short) 0);
            else
                tiff.putInt(tag[3]);
        }
        tiff.putInt(0);
        tiff.putDouble(0.5).putDouble(0.5).putDouble(0.0);
        tiff.putDouble(0).putDouble(0).putDouble(0).putDouble(512000.0).putDouble(3380100.0).putDouble(0);
        File file = new File(image.getParent(), "site.tif");
        Files.write(file.toPath(), tiff.array());

        TiffImageLayer layer = new TiffImageLayer();
        layer.filePath = file.getPath();
        assertTrue(layer.load());
        double[] minX = new double[1], maxX = new double[1], minY = new double[1], maxY = new double[1];
        assertTrue(layer.fillBounds(minX, maxX, minY, maxY, false));
        assertEquals(3380090.0, minX[0], 1e-6);
        assertEquals(3380100.0, maxX[0], 1e-6);
        assertEquals(512000.0, minY[0], 1e-6);
        assertEquals(512020.0, maxY[0], 1e-6);
    }

    @Test
    public void rowDeleteRemovesThatLayer() throws Exception {
        LayerManager layers = LayerManager.getInstance();
        int before = layers.getLayerCount();
        for (String name : new String[] {"north", "south"}) {
            BitmapLayer layer = new BitmapLayer();
            layer.filePath = new File(image.getParent(), name + ".jpg").getPath();
            layer.layerName = name;
            Files.copy(image.toPath(), new File(layer.filePath).toPath());
            assertTrue(layers.addLayer(layer));
        }
        try {
            LayerSettingActivity screen = Robolectric.buildActivity(LayerSettingActivity.class,
                    Screens.intent(LayerSettingActivity.class).putExtra("BgLayer", true)).setup().get();
            GridView grid = screen.findViewById(R.id.gridView_DataList);

            Screens.rowButton(grid, before, R.id.button_Delete).performClick();
            assertEquals(before + 1, layers.getLayerCount());
            assertEquals("south", layers.getLayer(before).layerName);
        } finally {
            while (layers.getLayerCount() > before)
                layers.removeLayer(before);
        }
    }

    @Test
    public void lwpolylinesKeepTheirVerticesAndBulgesAfterTheLayersLoadAgain() throws Exception {
        // On layer Kerbs: K1-K2-K3 (25 m and 30 m) and a half circle from K1 to K2 (bulge -1).
        CadDetailJobTest.drawing("0\nLWPOLYLINE\n8\nKerbs\n90\n3\n70\n0\n10\n7000.0\n20\n3000.0\n10\n7025.0\n20\n3000.0\n10\n7025.0\n20\n3030.0\n"
                + "0\nLWPOLYLINE\n8\nKerbs\n90\n2\n70\n0\n10\n7000.0\n20\n3000.0\n42\n-1.0\n10\n7025.0\n20\n3000.0\n");
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                // The layer screen closed (saveConfig) and the project opened again (loadConfig).
                Robolectric.buildActivity(LayerSettingActivity.class, Screens.intent(LayerSettingActivity.class).putExtra("BgLayer", true)).setup().get().finish();
                assertTrue(ProjectManager.getInstance().openRecentProject());
            }
            app.cad.element.DxfLayer kerbs = ((DxfLayer) LayerManager.getInstance().getLayer(0)).getEntity(0);
            assertEquals("Kerbs", kerbs.getName());
            CadElement line = kerbs.getEntity(0), arc = kerbs.getEntity(1);
            assertEquals(3, line.getElementCount2());
            assertEquals(55.0, line.getLength(), 1e-6);
            assertEquals(12.5 * Math.PI, arc.getLength(), 1e-6);
            assertEquals(-1.0, ((CadPolylineEntity) arc).getBulge(0), 1e-9);
        }
    }
}
