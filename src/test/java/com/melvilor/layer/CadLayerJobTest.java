package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvilor.project.Screens;
import com.melvilor.project.data.CadDataManager;
import com.singular.survey.R;

import app.cad.element.DxfLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Map layers: a CAD layer added on the layer screen (Add, layer editor, OK), then hidden from its row. */
@RunWith(RobolectricTestRunner.class)
public class CadLayerJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    private static DxfLayer layer(String name) {
        CadDataManager cad = CadDataManager.getInstance();
        for (int i = 0; i < cad.getLayerCount(); i++)
            if (cad.getLayer(i).getName().equals(name))
                return cad.getLayer(i);
        return null;
    }

    @Test
    public void addedCadLayerIsKeptAndCanBeHidden() {
        LayerSettingActivity screen = Robolectric.buildActivity(LayerSettingActivity.class,
                Screens.intent(LayerSettingActivity.class)).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager_Fragment);
        pager.setCurrentItem(1);   // the CAD layer page
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(started);

        CreateCadLayerActivity create = Robolectric.buildActivity(CreateCadLayerActivity.class, started.intent).setup().get();
        ((TextView) create.findViewById(R.id.editText_Name)).setText("Fences");
        create.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(create).getResultCode());
        shadowOf(screen).receiveResult(started.intent, 998, shadowOf(create).getResultIntent());

        DxfLayer fences = layer("Fences");
        assertNotNull(fences);
        assertTrue(fences.isVisible());

        // The row's display button hides the layer.
        CADLayerSettingFragment page = (CADLayerSettingFragment) ((com.melvilor.base.CommonFragmentAdapter) pager.getAdapter()).getItem(1);
        GridView grid = page.getView().findViewById(R.id.gridView_DataList);
        int row = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (grid.getAdapter().getItem(i) == fences)
                row = i;
        View item = grid.getAdapter().getView(row, null, grid);
        item.findViewById(R.id.imageButton_Display).performClick();
        assertFalse(layer("Fences").isVisible());
    }

    @Test
    public void layerWithExistingNameIsRefused() {
        DxfLayer roads = new DxfLayer();
        roads.setLayerName("Roads");
        CadDataManager.getInstance().addLayer(roads);
        CreateCadLayerActivity create = Robolectric.buildActivity(CreateCadLayerActivity.class,
                Screens.intent(CreateCadLayerActivity.class)).setup().get();
        ((TextView) create.findViewById(R.id.editText_Name)).setText("Roads");
        create.findViewById(R.id.button_OK).performClick();
        assertFalse(create.isFinishing());
    }
}
