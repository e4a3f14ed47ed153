package com.melvilor.survey.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.NaverMap;

import app.map.view.MapViewport;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Network base maps: zooming past the map's own maximum and the scale read without a map view. */
@RunWith(RobolectricTestRunner.class)
public class MapAdaptersTest {

    @Test
    public void naverZoomPastMaximumStepsBackThroughViewport() {
        NaverMap map = new NaverMap();
        NaverMapAdapter adapter = new NaverMapAdapter(map);
        map.setCameraPosition(new CameraPosition(new LatLng(37.5666, 126.9784), map.getMaxZoom()));

        assertFalse(adapter.zoomIn());
        assertTrue(adapter.isAtMaxZoom());

        // Zooming out first undoes the viewport step; the camera stays at its maximum.
        assertFalse(adapter.zoomOut());
        assertFalse(adapter.isAtMaxZoom());
        assertEquals(map.getMaxZoom(), map.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void osmScaleWithoutMapView() throws Exception {
        Field bounds = MapViewport.class.getDeclaredField("viewBounds");
        bounds.setAccessible(true);
        Object saved = bounds.get(MapViewport.getInstance());
        try {
            bounds.set(MapViewport.getInstance(), new Rect(0, 0, 1080, 1920));
            assertFalse(new OsmMapAdapter(new Object()).computeScale(new double[2]));
        } finally {
            bounds.set(MapViewport.getInstance(), saved);
        }
    }
}
