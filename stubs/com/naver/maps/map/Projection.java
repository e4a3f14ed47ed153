package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;

/**
 * Stand-in for the Naver Map SDK's Projection (vendor SDK, only in Naver's own repository): screen
 * pixels to and from latitude/longitude on a Web Mercator map of 256-pixel tiles, centred on the
 * camera target (tilt and bearing ignored). Shrunk name: j(latLng, zoom, tilt, bearing, flag) =
 * toScreenLocation with the camera at that zoom (the trailing flag is not used).
 */
public class Projection {
    private final NaverMap map;

    Projection(NaverMap map) {
        this.map = map;
    }

    private double worldSize() {
        return worldSize(map.getCameraPosition().zoom);
    }

    private static double worldSize(double zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    private static double[] toWorld(LatLng latLng, double size) {
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    public LatLng fromScreenLocation(PointF point) {
        double size = worldSize();
        double[] c = toWorld(map.getCameraPosition().target, size);
        double x = c[0] + point.x - map.width / 2.0;
        double y = c[1] + point.y - map.height / 2.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360.0 - 180.0);
    }

    public PointF toScreenLocation(LatLng latLng) {
        return j(latLng, map.getCameraPosition().zoom, 0, 0, false);
    }

    public PointF j(LatLng latLng, double zoom, double tilt, double bearing, boolean flag) {
        double size = worldSize(zoom);
        double[] c = toWorld(map.getCameraPosition().target, size);
        double[] p = toWorld(latLng, size);
        return new PointF((float) (p[0] - c[0] + map.width / 2.0), (float) (p[1] - c[1] + map.height / 2.0));
    }
}
