package com.melvilor.gis;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.gis.activity.DicAttributeEditActivity;
import com.melvilor.gis.activity.GisEntityItemDetailActivity;
import com.melvilor.gis.activity.GisEntityItemSaveInfoActivity;
import com.melvilor.gis.style.GisEntityStyleEditActivity;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.Screens;
import com.melvilor.survey.record.StaticSurveyRecord;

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

    /** A survey record stored for a GIS vertex, at a position whose east and north differ. */
    private static long savedRecord(EntityLayer gis) {
        StaticSurveyRecord record = new StaticSurveyRecord();
        record.setBaseTime(new tagDateTime());
        tagBLHCoord blh = new tagBLHCoord();
        blh.setLatitude(30.5);
        blh.setLongitude(114.3);
        blh.setAltitude(20.0);
        record.setBlhCoord(blh);
        return gis.savePoint(record, PointType.POINT_TYPE_SURVEY);
    }

    /** Recomputing a linked vertex from its survey record stores east as east and north as north. */
    @Test
    public void updatedCoordinatesKeepEastAndNorth() {
        StyledEntityList layer = new StyledEntityList();
        layer.setName("Wells");
        layer.setStyleType(EntityType.ENTITY_TYPE_POINT);
        EntityLayer gis = EntityLayer.getInstance();
        assertTrue(gis.addEntity(layer));
        long recordId = savedRecord(gis);
        PointElement well = new PointElement();
        PointIdEntity surveyed = new PointIdEntity();
        surveyed.index = (int) recordId;
        surveyed.east = 500100.0;
        surveyed.north = 3400200.0;
        well.addElement(surveyed);
        well.refreshBounds();
        gis.saveFeature(layer, well, new ArrayList<String>());

        gis.updateCoordinates();
        tagNEhCoord neh = ((StaticSurveyRecord) gis.findRecord(recordId)).getNehCoord();
        assertEquals(neh.getEast(), gis.getDxfLayer(layer).getItem(0).getElement(0).east, 1e-6);
        assertEquals(neh.getNorth(), gis.getDxfLayer(layer).getItem(0).getElement(0).north, 1e-6);
    }

    /** Emptying one layer keeps the survey records that another layer's vertices point to. */
    @Test
    public void emptyingOneLayerKeepsTheOtherLayersSurveyRecords() {
        EntityLayer gis = EntityLayer.getInstance();
        StyledEntityList wells = new StyledEntityList();
        wells.setName("Wells");
        wells.setStyleType(EntityType.ENTITY_TYPE_POINT);
        StyledEntityList poles = new StyledEntityList();
        poles.setName("Poles");
        poles.setStyleType(EntityType.ENTITY_TYPE_POINT);
        assertTrue(gis.addEntity(wells));
        assertTrue(gis.addEntity(poles));

        long recordId = savedRecord(gis);
        PointElement well = new PointElement();
        PointIdEntity surveyed = new PointIdEntity();
        surveyed.index = (int) recordId;
        surveyed.east = 500100.0;
        surveyed.north = 3400200.0;
        well.addElement(surveyed);
        well.refreshBounds();
        gis.saveFeature(wells, well, new ArrayList<String>());
        PointElement pole = new PointElement();
        PointIdEntity p = new PointIdEntity();
        p.east = 500300.0;
        p.north = 3400400.0;
        pole.addElement(p);
        pole.refreshBounds();
        gis.saveFeature(poles, pole, new ArrayList<String>());

        gis.removeFeature(poles, pole);
        assertNotNull(gis.findRecord(recordId));
    }
}
