package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's Projection (vendor SDK, not served): screen pixels to and from
 * latitude/longitude on a Web Mercator map of 256-pixel tiles, centred on the map's target.
 */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double[] toWorld(LatLng latLng, double size) {
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double[] c = toWorld(map.getMapStatus().target, size);
        double x = c[0] + point.x - map.width / 2.0;
        double y = c[1] + point.y - map.height / 2.0;
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double[] c = toWorld(map.getMapStatus().target, size);
        double[] p = toWorld(latLng, size);
        return new Point((int) Math.round(p[0] - c[0] + map.width / 2.0), (int) Math.round(p[1] - c[1] + map.height / 2.0));
    }
}
