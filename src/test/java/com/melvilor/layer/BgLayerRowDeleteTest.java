package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.melvilor.layer.image.BitmapLayer;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.singular.survey.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The background layer screen: a layer row's own Delete removes that layer. */
@RunWith(RobolectricTestRunner.class)
public class BgLayerRowDeleteTest {
    private static BitmapLayer image(String name) throws Exception {
        File dir = new File(ProjectManager.getInstance().getMapDir());
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File file = new File(dir, name + ".jpg");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        BitmapLayer layer = new BitmapLayer();
        layer.filePath = file.getPath();
        layer.layerName = name;
        return layer;
    }

    @Test
    public void rowDeleteRemovesThatLayer() throws Exception {
        Screens.openProject();
        LayerManager layers = LayerManager.getInstance();
        int before = layers.getLayerCount();
        assertTrue(layers.addLayer(image("north")));
        assertTrue(layers.addLayer(image("south")));
        try {
            LayerSettingActivity screen = Robolectric.buildActivity(LayerSettingActivity.class,
                    Screens.intent(LayerSettingActivity.class).putExtra("BgLayer", true)).setup().get();
            GridView grid = screen.findViewById(R.id.gridView_DataList);

            grid.getAdapter().getView(before, null, grid).findViewById(R.id.grid_item_layout).performClick();
            grid.getAdapter().getView(before, null, grid).findViewById(R.id.button_Delete).performClick();
            assertEquals(before + 1, layers.getLayerCount());
            assertEquals("south", layers.getLayer(before).layerName);
        } finally {
            while (layers.getLayerCount() > before)
                layers.removeLayer(before);
        }
    }
}
