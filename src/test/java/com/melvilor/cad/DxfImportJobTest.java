package com.melvilor.cad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.melvilor.base.AppUtils;
import com.melvilor.layer.DxfLayer;
import com.melvilor.layer.LayerManager;
import com.melvilor.layer.LayerSettingActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.format.FormatType2;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.record.PointRecord;
import com.singular.survey.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * A DXF drawing (a closed polyline and a line on Outline, points on SIMB_COOR labelled on Name and NUM_COOR) picked for the point
 * import in CAD format, the CAD data import and a background layer: each reads the drawing's layers.
 */
@RunWith(RobolectricTestRunner.class)
public class DxfImportJobTest {
    private File dxf;

    @Before
    public void drawingInTheMapFolder() throws Exception {
        Screens.openProject();
        File dir = new File(ProjectManager.getInstance().getMapDir());
        assertTrue(dir.mkdirs() || dir.isDirectory());
        dxf = ScreenCheck.sampleDxf(dir.getPath(), "site.dxf");
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static PointRecord point(String name) {
        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, name);
        return ids.size() == 1 ? ProjectDatabase.getInstance().getPointById(ids.get(0)) : null;
    }

    @Test
    public void pointImportInCadFormatGivesThePointsOnSimbCoor() throws Exception {
        PointLibraryActivityV2 library = Robolectric.buildActivity(PointLibraryActivityV2.class,
                Screens.intent(PointLibraryActivityV2.class).putExtra("MxCadDataExport", true)).setup().get();
        library.findViewById(R.id.button_Import).performClick();
        ShadowActivity.IntentForResult importScreen = shadowOf(library).getNextStartedActivityForResult();
        Intent cad = new Intent().putExtra("FormatKeyId", FormatType2.FormatType_CAD.getValue());

        // a file that is not there: the import fails
        ShadowToast.reset();
        shadowOf(library).receiveResult(importScreen.intent, 998, new Intent(cad).putExtra("RootPath", dxf.getPath() + "x"));
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_import_file_failed), ScreenCheck.awaitToast());

        shadowOf(library).receiveResult(importScreen.intent, 998, new Intent(cad).putExtra("RootPath", dxf.getPath()));
        await(() -> point("BM2") != null);
        PointRecord bm1 = point("BM1"), bm2 = point("BM2");
        // the drawing's y is north, as in the road and range imports; BM2's label sits beside its point on NUM_COOR
        assertEquals(2010.0, bm1.getNeCoord().getNorth(), 1e-6);
        assertEquals(1020.0, bm1.getNeCoord().getEast(), 1e-6);
        assertEquals(12.5, bm1.getNeCoord().getHeight(), 1e-6);
        assertEquals(2050.0, bm2.getNeCoord().getNorth(), 1e-6);
        assertEquals(1080.0, bm2.getNeCoord().getEast(), 1e-6);
        assertEquals(13.25, bm2.getNeCoord().getHeight(), 1e-6);
        assertEquals(2, ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_ALL, "").size());
    }

    @Test
    public void cadDataImportAddsTheDrawingsLayers() throws Exception {
        LayerSettingActivity screen = Robolectric.buildActivity(LayerSettingActivity.class,
                Screens.intent(LayerSettingActivity.class)).setup().get();
        ((ViewPager) screen.findViewById(R.id.viewPager_Fragment)).setCurrentItem(1);   // the CAD layer page
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.button_Import).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();

        shadowOf(screen).receiveResult(picker.intent, 998, new Intent().putExtra("RootPath", dxf.getPath()));
        CadDataManager cad = CadDataManager.getInstance();
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_import_file_succeed), ScreenCheck.awaitToast());
        StringBuilder layers = new StringBuilder();
        for (int i = 0; i < cad.getLayerCount(); i++)
            layers.append(cad.getLayer(i).getName()).append(' ').append(cad.getLayer(i).getEntityCount()).append(';');
        assertTrue(layers.toString(), layers.toString().contains("Outline 2;SIMB_COOR 2;Name 1;NUM_COOR 1;"));
    }

    @Test
    public void backgroundLayerFromDxfShowsItsLayers() throws Exception {
        LayerSettingActivity screen = Robolectric.buildActivity(LayerSettingActivity.class,
                Screens.intent(LayerSettingActivity.class).putExtra("BgLayer", true)).setup().get();
        screen.findViewById(R.id.button_Import).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();

        shadowOf(screen).receiveResult(picker.intent, 998, new Intent().putExtra("RootPath", dxf.getPath()));
        LayerManager manager = LayerManager.getInstance();
        await(() -> manager.getLayerCount() > 0);
        DxfLayer site = (DxfLayer) manager.getLayer(manager.getLayerCount() - 1);
        assertEquals("site", site.layerName);
        assertEquals(4, site.getEntityCount());
        assertEquals("Outline", site.getEntity(0).getName());
        assertEquals(2, site.getEntity(0).getEntityCount());
        assertEquals("SIMB_COOR", site.getEntity(1).getName());
        assertEquals("Name", site.getEntity(2).getName());
        assertEquals("NUM_COOR", site.getEntity(3).getName());
    }
}
