package com.melvilor.gis;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;

import com.melvilor.gis.activity.DicAttributeEditActivity;
import com.melvilor.gis.activity.GisEntityItemDetailActivity;
import com.melvilor.gis.activity.GisEntityItemSaveInfoActivity;
import com.melvilor.gis.style.GisEntityStyleEditActivity;
import com.melvilor.project.Screens;

import app.cad.element.PointIdEntity;
import app.cad.polyline.PointElement;
import app.entity.table.EntityLayer;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GIS attribute, style and entity screens open with the intents their callers build
 * (GisEntityItemDetailActivity over a point feature saved in a GIS layer of the project).
 */
@RunWith(RobolectricTestRunner.class)
public class GisScreensTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    /** The GIS layers added here are dropped, as opening another project does. */
    @After
    public void closeLayers() {
        EntityLayer.getInstance().reset();
    }

    @Test
    public void gisScreensOpen() {
        int point = EntityType.ENTITY_TYPE_POINT.getValue();
        String failed = open(intent(DicAttributeEditActivity.class).putExtra("EntityType", point))
                + open(intent(GisEntityStyleEditActivity.class).putExtra("EntityType", point)
                .putExtra("EntityStyle", EntityType.ENTITY_TYPE_POINT.createStyle().toBytes()))
                + open(intent(GisEntityItemSaveInfoActivity.class))
                + open(intent(GisEntityItemSaveInfoActivity.class).putExtra("FinishEntity", true));
        assertEquals("", failed);
    }

    @Test
    public void gisEntityDetailOpensOnSavedFeature() {
        StyledEntityList layer = new StyledEntityList();
        layer.setName("Wells");
        layer.setStyleType(EntityType.ENTITY_TYPE_POINT);
        EntityLayer gis = EntityLayer.getInstance();
        assertEquals(true, gis.addEntity(layer));
        PointElement feature = new PointElement();
        PointIdEntity p = new PointIdEntity();
        p.east = 500100.0;
        p.north = 3400200.0;
        feature.addElement(p);
        feature.refreshBounds();
        gis.saveFeature(layer, feature, new ArrayList<String>());
        int layerIndex = gis.indexOfRecord(gis.getDxfLayer(layer));
        int count = gis.getDxfLayer(layer).getItemCount();
        assertEquals(1, count);
        // As GisEntityLibraryFragment.onEditItem builds it for the (only) list row 0.
        assertEquals("", open(intent(GisEntityItemDetailActivity.class)
                .putExtra("IndexDetailEntity", layerIndex)
                .putExtra("IndexDetailShpObject", count - 0 - 1)));
    }
}
