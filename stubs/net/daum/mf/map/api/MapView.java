package net.daum.mf.map.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.daum.android.map.MapController;

/**
 * Stand-in for the Kakao (Daum) Map SDK v1's MapView (vendor SDK, never on Maven; draws no map):
 * keeps the center, zoom level, rotation and map type and tells its listener of moves. Daum zoom
 * levels run the other way from Web Mercator zoom: level L shows Web Mercator zoom 20 - L.
 */
public class MapView extends FrameLayout {
    public enum MapType {
        Standard,
        Satellite,
        Hybrid
    }

    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);

        void onMapViewCenterPointMoved(MapView mapView, MapPoint point);

        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);

        void onMapViewSingleTapped(MapView mapView, MapPoint point);

        void onMapViewDoubleTapped(MapView mapView, MapPoint point);

        void onMapViewLongPressed(MapView mapView, MapPoint point);

        void onMapViewDragStarted(MapView mapView, MapPoint point);

        void onMapViewDragEnded(MapView mapView, MapPoint point);

        void onMapViewMoveFinished(MapView mapView, MapPoint point);
    }

    private MapType mapType = MapType.Standard;
    private MapPoint center = MapPoint.mapPointWithGeoCoord(37.5666102, 126.9783881);
    private float zoomLevel = 4;
    private float rotation = 0;
    private boolean aimEnabled = false;
    private boolean scaleControl = false;
    private boolean zoomControls = false;
    private MapViewEventListener listener;

    public MapView(Context context) {
        super(context);
        MapController.getInstance().setCurrentView(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapController.getInstance().setCurrentView(this);
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onMapViewInitialized(this);
        }
    }

    public void setMapType(MapType type) {
        mapType = type;
    }

    public MapType getMapType() {
        return mapType;
    }

    public MapPoint getMapCenterPoint() {
        return center;
    }

    public void setMapCenterPoint(MapPoint point, boolean animated) {
        center = point;
        if (listener != null) {
            listener.onMapViewCenterPointMoved(this, point);
            listener.onMapViewMoveFinished(this, point);
        }
    }

    public float getZoomLevelFloat() {
        return zoomLevel;
    }

    public int getZoomLevel() {
        return Math.round(zoomLevel);
    }

    public void setZoomLevelFloat(float level, boolean animated) {
        zoomLevel = level;
        if (listener != null) {
            listener.onMapViewZoomLevelChanged(this, Math.round(level));
        }
    }

    public void setZoomLevel(int level, boolean animated) {
        setZoomLevelFloat(level, animated);
    }

    public void zoomIn(boolean animated) {
        setZoomLevelFloat(zoomLevel - 1, animated);
    }

    public void zoomOut(boolean animated) {
        setZoomLevelFloat(zoomLevel + 1, animated);
    }

    public float getMapRotationAngle() {
        return rotation;
    }

    public void setMapRotationAngle(float angle, boolean animated) {
        rotation = angle;
    }

    public void setShowCurrentLocationMarker(boolean show) {
    }

    public void setAimEnabled(boolean enabled) {
        aimEnabled = enabled;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    /** Latitude and longitude under screen pixel (x, y), rotation ignored. */
    double[] screenToGeo(double x, double y) {
        double size = 256.0 * Math.pow(2, 20 - zoomLevel);
        MapPoint.GeoCoordinate c = center.getMapPointGeoCoord();
        double cx = (c.longitude + 180.0) / 360.0 * size;
        double sin = Math.sin(Math.toRadians(c.latitude));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        double wx = cx + x - Math.max(getWidth(), 1) / 2.0;
        double wy = cy + y - Math.max(getHeight(), 1) / 2.0;
        double n = Math.PI - 2.0 * Math.PI * wy / size;
        return new double[]{Math.toDegrees(Math.atan(Math.sinh(n))), wx / size * 360.0 - 180.0};
    }
}
