package com.melvilor.layer;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;

import com.melvilor.layer.wfs.WfsLayerConfigActivity;
import com.melvilor.layer.wfs.WfsMapDownloadActivity;
import com.melvilor.layer.wfs.WfsMapUploadActivity;
import com.melvilor.layer.wfs.WfsServerConfigManageActivity;
import com.melvilor.layer.wms.AddWmsServerActivity;
import com.melvilor.layer.wms.WmsLayerSelectActivity;
import com.melvilor.layer.wms.WmsServerConfigManageActivity;
import com.melvilor.layer.wms.WmsServerManageActivity;
import com.melvilor.project.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The layer, image layer and WMS/WFS screens open with the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class LayerScreensTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @Test
    public void layerScreensOpen() {
        String failed = open(intent(LayerSettingActivity.class))
                + open(intent(LayerSettingActivity.class).putExtra("BgLayer", true))
                + open(intent(CreateCadLayerActivity.class))
                + open(intent(CreatePointLayerActivity.class))
                + open(intent(EditLayersConfigActivity.class).putExtra("Position", 0))
                + open(intent(ImageLayerConfigActivity.class).putExtra("Position", 0))
                + open(intent(ImageControlPointActivity.class).putExtra("LayerObjectIndex", 0))
                + open(intent(ImageSelectPointActivity.class).putExtra("LayerObjectIndex", 0));
        assertEquals("", failed);
    }

    @Test
    public void serverScreensOpen() {
        String failed = open(intent(NetworkServerConfigActivity.class))
                + open(intent(WmsServerManageActivity.class))
                + open(intent(WmsServerManageActivity.class).putExtra("WfsServer", true))
                + open(intent(AddWmsServerActivity.class).putExtra("ServerUrl", "http://127.0.0.1:9/wms")
                .putExtra("UserName", "").putExtra("Password", ""))
                + open(intent(WmsLayerSelectActivity.class))
                + open(intent(WmsServerConfigManageActivity.class))
                + open(intent(WfsServerConfigManageActivity.class))
                + open(intent(WfsMapDownloadActivity.class))
                + open(intent(WfsMapUploadActivity.class).putExtra("ExportPointData", true).putExtra("ExportCadMap", false))
                + open(intent(WfsLayerConfigActivity.class).putExtra("Position", 0).putExtra("LayerName", "roads")
                .putExtra("EntityType", 1).putExtra("BorderColor", 0xFF0000).putExtra("LayerColor", 0x00FF00)
                .putExtra("FillTransparency", 50).putExtra("LabelIndex", 0).putExtra("LabelColor", 0)
                .putStringArrayListExtra("FieldNameList", new java.util.ArrayList<>(java.util.Arrays.asList("NAME", "TYPE"))));
        assertEquals("", failed);
    }
}
