package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Naver Map SDK's NaverMap (vendor SDK, only in Naver's own repository; no tiles
 * are drawn): keeps the map type, the enabled layer groups and the camera, and tells the camera
 * listeners of each change. Some callers use the SDK's shrunk names: T0 = setMapType,
 * N0 = setLayerGroupEnabled, c = MapType.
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

    public static final int REASON_DEVELOPER = 0;

    private MapType mapType = MapType.Basic;
    private final Set<String> layerGroups = new HashSet<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(37.5666102, 126.9783881), 14);
    private final List<OnCameraChangeListener> listeners = new ArrayList<>();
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
    }

    public double getMaxZoom() {
        return 21;
    }

    public double getMinZoom() {
        return 0;
    }

    public Projection getProjection() {
        return projection;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        listeners.remove(listener);
    }
}
