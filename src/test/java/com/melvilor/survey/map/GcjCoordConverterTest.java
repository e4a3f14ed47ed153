package com.melvilor.survey.map;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

/** Baidu map display: a GCJ-02 position to BD-09 and back. */
public class GcjCoordConverterTest {

    @Test
    public void baiduOffsetAndBack() {
        LatLng bd = GcjCoordConverter.gcj02ToBd09(39.9087, 116.3975);

        // BD-09 lies about 0.006 degrees north-east of GCJ-02 around Beijing.
        assertEquals(0.006, bd.latitude - 39.9087, 0.0015);
        assertEquals(0.0065, bd.longitude - 116.3975, 0.0015);

        LatLng gcj = GcjCoordConverter.bd09ToGcj02(bd.latitude, bd.longitude);
        assertEquals(39.9087, gcj.latitude, 1e-5);
        assertEquals(116.3975, gcj.longitude, 1e-5);
    }

    @Test
    public void baiduOffsetOnItsAxes() {
        // 0.006 is the latitude offset and 0.0065 the longitude one, with the perturbations on the same axes.
        LatLng bd = GcjCoordConverter.gcj02ToBd09(39.9087, 116.3975);
        assertEquals(39.915043, bd.latitude, 1e-5);
        assertEquals(116.403873, bd.longitude, 1e-5);

        LatLng gcj = GcjCoordConverter.bd09ToGcj02(39.915043, 116.403873);
        assertEquals(39.9087, gcj.latitude, 1e-5);
        assertEquals(116.3975, gcj.longitude, 1e-5);
    }
}
