package net.daum.mf.map.api;

import net.daum.android.map.MapController;

/**
 * Stand-in for the Kakao (Daum) Map SDK v1's MapPoint (vendor SDK, never on Maven): a point on
 * the map; screen locations are resolved against the current map view.
 */
public class MapPoint {
    public static class GeoCoordinate {
        public double latitude;
        public double longitude;

        public GeoCoordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private final GeoCoordinate geo;

    private MapPoint(double latitude, double longitude) {
        geo = new GeoCoordinate(latitude, longitude);
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }

    /** The point under screen pixel (x, y) of the current map view. */
    public static MapPoint mapPointWithScreenLocation(double x, double y) {
        MapView view = MapController.getInstance().currentView();
        if (view == null) {
            return new MapPoint(0, 0);
        }
        double[] ll = view.screenToGeo(x, y);
        return new MapPoint(ll[0], ll[1]);
    }

    public GeoCoordinate getMapPointGeoCoord() {
        return new GeoCoordinate(geo.latitude, geo.longitude);
    }
}
