package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Yandex MapKit's Map (vendor SDK, not served; no tiles are drawn): keeps the map
 * type and camera, tells the camera listeners of each move and computes the visible region on a
 * Web Mercator map of 256-pixel tiles (azimuth ignored).
 */
public class Map {
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private MapType mapType = MapType.MAP;
    private CameraPosition cameraPosition = new CameraPosition(new Point(55.751244, 37.618423), 10, 0, 0);
    private final List<CameraListener> listeners = new ArrayList<>();
    private boolean rotateGestures = true;
    public int width = 1;
    public int height = 1;

    public void setMapType(MapType type) {
        mapType = type;
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public float getMaxZoom() {
        return 21;
    }

    public float getMinZoom() {
        return 0;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void move(CameraPosition position) {
        cameraPosition = position;
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraPositionChanged(this, position, CameraUpdateReason.APPLICATION, true);
        }
    }

    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        move(position);
        if (callback != null) {
            callback.onMoveFinished(true);
        }
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        listeners.remove(listener);
    }

    private Point screenToPoint(double sx, double sy) {
        double size = 256.0 * Math.pow(2, cameraPosition.getZoom());
        Point t = cameraPosition.getTarget();
        double cx = (t.getLongitude() + 180.0) / 360.0 * size;
        double sin = Math.sin(Math.toRadians(t.getLatitude()));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        double x = cx + sx - width / 2.0;
        double y = cy + sy - height / 2.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        return new Point(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(screenToPoint(0, 0), screenToPoint(width, 0), screenToPoint(0, height), screenToPoint(width, height));
    }
}
