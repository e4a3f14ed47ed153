/*
 * Binds the shared projection state to a NaverMap. Each camera change reads the camera target and
 * two projected viewport points to refresh latitude, longitude and the degrees-per-pixel scales,
 * then notifies the listener. moveTo, zoomIn and zoomOut set new camera positions with zero tilt
 * and bearing. Outside datum mode, moveTo adds the map correction offset and the camera callback
 * subtracts it. minZoom returns the map's getMaxZoom value, and moveTo and zoomToFit use it as an
 * upper cap.
 */
package com.melvilor.network.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.NaverMap;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkModeManager;

/**
 * Naver Map Adapter
 */
 public class NaverMapAdapter extends  MapAdapter implements NaverMap.OnCameraChangeListener {

    /**
     * Null when the constructor argument was not a NaverMap or registration threw, and again after
     * dispose.
     */
    private NaverMap naverMap = null;

    /*** @param map Expected to be a NaverMap; anything else leaves the adapter unbound */
    public NaverMapAdapter(Object map) {
        super(map);
        try {
            naverMap = (NaverMap) map;
            naverMap.addOnCameraChangeListener(this);
            // Starts at 37.0, 127.0 with zoom 18, which moveTo caps at minZoom.
            moveTo(37.0,127.0, 18.f);;
        } catch (Exception e) {
            this.naverMap = null;
        }
    }

    private float	   minZoom(){
        // Returns 0 when unbound. Callers treat the result as the highest level allowed.
        return naverMap == null ? (float)0. : (float)naverMap.getMaxZoom();
    }

    @Override
    public void onCameraChange(int reason, boolean animated) {
        if (null != viewport && null != naverMap && null != naverMap.getCameraPosition()) {
            LatLng coord0 = naverMap.getCameraPosition().target;

            // The top-middle and left-middle points lie half the viewport height and width from
            // the center. Doubling their distance from the target and dividing by height or width
            // therefore gives degrees per pixel.
            PointF screenCenter = new PointF((viewport.left + viewport.right) / 2, (viewport.top));
            PointF screenLeft = new PointF((viewport.left), (viewport.top + viewport.bottom) / 2);
            LatLng coord1 = naverMap.getProjection().fromScreenLocation(screenCenter);
            LatLng coord2 = naverMap.getProjection().fromScreenLocation(screenLeft);

            {
                latitude = coord0.latitude;
                longitude = coord0.longitude;
                // Removes the correction offset that moveTo adds, so the stored center is in
                // uncorrected coordinates.
                if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
                    tagBLHCoord locationOffset = SettingsStore.getInstance().getMapCorrectParameter().offset;
                    latitude -= locationOffset.getLatitude();
                    longitude -= locationOffset.getLongitude();
                }

                lonPerPixel = Math.abs(coord0.longitude - coord2.longitude) * 2.f / viewport.width();
                latPerPixel = Math.abs(coord0.latitude - coord1.latitude) * 2.f / viewport.height();
            }
        }

        // Called on every camera change, even when the viewport or camera position is missing and
        // nothing was recomputed.
        if (null != listener) listener.onToggled(false);

    }

    /**
     * Divides the box spans by the half-extents measured from the camera target to the two
     * projected points, keeps the larger ratio and halves it. It then steps the level from the
     * current camera zoom. Returns -1 when unbound, when there is no viewport, or when there is no
     * camera position.
     */
    @Override
    public float zoomToFit(double lat1, double lng1, double lat2, double lng2) {

        if (null == naverMap || null == viewport) return -1.0f;
        NaverMap naverMap = this.naverMap;

        CameraPosition cameraPosition = naverMap.getCameraPosition();
        if (null == cameraPosition) {
            return -1.0f;
        }
        PointF screenCenter = new PointF((viewport.left + viewport.right) / 2, (viewport.top));
        PointF screenLeft = new PointF((viewport.left), (viewport.top + viewport.bottom) / 2);
        LatLng coord1 = naverMap.getProjection().fromScreenLocation(screenCenter);
        LatLng coord2 = naverMap.getProjection().fromScreenLocation(screenLeft);

        LatLng coord3 = cameraPosition.target;

        float levelFloat = (float)cameraPosition.zoom;

        double ratio = Math.max(Math.abs(lat2 - lat1) / Math.abs(coord3.latitude - coord1.latitude),	Math.abs(lng2 - lng1) / Math.abs(coord3.longitude - coord2.longitude));

        ratio /= 2.;

        // Here the first loop raises the level while the box fills at most half the screen.
        // Example: zoom 10 with ratio 0.3 goes to 11 with ratio 0.6 and stops, because 1.2 exceeds
        // 1.
        for (; (ratio * 2. <= 1.) && (levelFloat < minZoom()); levelFloat += 1.f, ratio *= 2.) {
        }
        // Lowers the level by one per halving while the ratio exceeds 1.5, stopping once the level
        // reaches 8.
        for (; (ratio > 1.5) && (levelFloat > 8.f); levelFloat -= 1.f, ratio *= 0.5) {
        }
        if (levelFloat > minZoom()) {
            levelFloat = minZoom();
        }
        return levelFloat;
    }

    /*** @param zoom The new zoom level */
    @Override
    public void moveTo(double lat, double lng, float zoom) {
        if (null == naverMap) return;
        LatLng coord = null;

        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
            tagBLHCoord locationOffset = SettingsStore.getInstance().getMapCorrectParameter().offset;
            lat += locationOffset.getLatitude();
            lng += locationOffset.getLongitude();
            coord = new LatLng(lat, lng);
        } else {
            coord = new LatLng(lat, lng);
        }

        float mapZoom = zoom;
        // A zoom of zero or less keeps the camera's current zoom. Either way the result is then
        // capped at minZoom.
        if (mapZoom <= 0)
            mapZoom = (float) naverMap.getCameraPosition().zoom;
        if (mapZoom > minZoom())
            mapZoom = minZoom();

        // Tilt and bearing are passed as 0, so any tilt or bearing the camera had is reset.
        CameraPosition position = new CameraPosition(
                coord,mapZoom,
                0,
                0);

        naverMap.setCameraPosition(position);
    }

    @Override
    public boolean zoomIn() {
        if (null == naverMap)
            return false;

        CameraPosition position = naverMap.getCameraPosition();
        // Adds one level to the current zoom without applying minZoom.
        CameraPosition cp = new CameraPosition(position.target, 1.0 + position.zoom, 0, 0);
        naverMap.setCameraPosition(cp);
        return true;
    }

    @Override
    public boolean zoomOut() {
        if (null == naverMap)
            return false;

        CameraPosition position = naverMap.getCameraPosition();
        // Zoom-out stops at level 8, the same floor zoomToFit uses.
        if (position.zoom <= (float) 8)
            return false;

        CameraPosition cp = new CameraPosition(position.target, position.zoom - 1.0, 0, 0);
        naverMap.setCameraPosition(cp);
        return true;
    }

    @Override
    public boolean supportsRotation() {
        return false;
    }

    @Override
    public void dispose() {
        // Removing the listener and clearing the map makes every later call return early.
        if (null != naverMap) {
            naverMap.removeOnCameraChangeListener(this);
            naverMap = null;
        }
    }
}
