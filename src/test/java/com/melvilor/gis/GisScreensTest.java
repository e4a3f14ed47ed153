package com.melvilor.gis;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;

import com.melvilor.gis.activity.DicAttributeEditActivity;
import com.melvilor.gis.activity.GisEntityItemDetailActivity;
import com.melvilor.gis.activity.GisEntityItemSaveInfoActivity;
import com.melvilor.gis.style.GisEntityStyleEditActivity;
import com.melvilor.project.Screens;

import app.survey.model2.EntityType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GIS attribute, style and entity screens open with the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class GisScreensTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @Test
    public void gisScreensOpen() {
        int point = EntityType.ENTITY_TYPE_POINT.getValue();
        String failed = open(intent(DicAttributeEditActivity.class).putExtra("EntityType", point))
                + open(intent(GisEntityStyleEditActivity.class).putExtra("EntityType", point)
                .putExtra("EntityStyle", EntityType.ENTITY_TYPE_POINT.createStyle().toBytes()))
                + open(intent(GisEntityItemSaveInfoActivity.class))
                + open(intent(GisEntityItemSaveInfoActivity.class).putExtra("FinishEntity", true))
                + open(intent(GisEntityItemDetailActivity.class).putExtra("IndexDetailEntity", 0)
                .putExtra("IndexDetailShpObject", 0).putExtra("SimpleDetail", true));
        assertEquals("", failed);
    }
}
