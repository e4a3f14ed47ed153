package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Naver Map SDK's NaverMap (vendor SDK, only in Naver's own repository; no tiles
 * are drawn): keeps the map type, the enabled layer groups and the camera, and tells the camera
 * listeners of each change; the camera moves at once, so it is idle right after each change. Some
 * callers use the SDK's shrunk names: T0 = setMapType, N0 = setLayerGroupEnabled, c = MapType,
 * z = getCameraPosition, e0 = getProjection, F/B = width/height in pixels, X/Y = max/min zoom,
 * J = ids of the items shown at a zoom, d = camera change listener (i adds, v0 removes),
 * e = camera idle listener (j adds, w0 removes).
 */
public class NaverMap {
    public enum MapType {
        Basic,
        Navi,
        Satellite,
        Hybrid,
        Terrain,
        None
    }

    /** The shrunk name of MapType. */
    public enum c {
        Basic,
        Navi,
        Satellite,
        Hybrid,
        Terrain,
        None
    }

    public interface OnCameraChangeListener {
        void onCameraChange(int reason, boolean animated);
    }

    /** The shrunk name of the camera change listener: a(reason, animated). */
    public interface d {
        void a(int reason, boolean animated);
    }

    /** The shrunk name of the camera idle listener. */
    public interface e {
        void onCameraIdle();
    }

    public static final int REASON_DEVELOPER = 0;

    private MapType mapType = MapType.Basic;
    private final Set<String> layerGroups = new HashSet<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(37.5666102, 126.9783881), 14);
    private final List<OnCameraChangeListener> listeners = new ArrayList<>();
    private final List<d> changeListeners = new ArrayList<>();
    private final List<e> idleListeners = new ArrayList<>();
    private final Projection projection = new Projection(this);
    int width = 1;
    int height = 1;

    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(MapType type) {
        mapType = type;
    }

    public void T0(c type) {
        setMapType(MapType.valueOf(type.name()));
    }

    public void setLayerGroupEnabled(String group, boolean enabled) {
        if (enabled) {
            layerGroups.add(group);
        } else {
            layerGroups.remove(group);
        }
    }

    public void N0(String group, boolean enabled) {
        setLayerGroupEnabled(group, enabled);
    }

    public boolean isLayerGroupEnabled(String group) {
        return layerGroups.contains(group);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
        for (OnCameraChangeListener listener : new ArrayList<>(listeners)) {
            listener.onCameraChange(REASON_DEVELOPER, false);
        }
        for (d listener : new ArrayList<>(changeListeners)) {
            listener.a(REASON_DEVELOPER, false);
        }
        for (e listener : new ArrayList<>(idleListeners)) {
            listener.onCameraIdle();
        }
    }

    public CameraPosition z() {
        return getCameraPosition();
    }

    public double getMaxZoom() {
        return 21;
    }

    public double getMinZoom() {
        return 0;
    }

    public double X() {
        return getMaxZoom();
    }

    public double Y() {
        return getMinZoom();
    }

    public Projection getProjection() {
        return projection;
    }

    public Projection e0() {
        return getProjection();
    }

    public int F() {
        return width;
    }

    public int B() {
        return height;
    }

    /** No map is drawn, so no item (symbol) is shown at any zoom. */
    public long[] J(int zoom) {
        return new long[0];
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        listeners.remove(listener);
    }

    public void i(d listener) {
        changeListeners.add(listener);
    }

    public void v0(d listener) {
        changeListeners.remove(listener);
    }

    public void j(e listener) {
        idleListeners.add(listener);
    }

    public void w0(e listener) {
        idleListeners.remove(listener);
    }
}
