/*
 * Drives a BaiduMap passed in as the constructor's callback parameter and mirrors its view into
 * the latitude, longitude and degrees-per-pixel fields inherited from MapAdapter. Outgoing
 * positions get the map-correction offset added outside datum mode and are converted from GPS to
 * Baidu coordinates. Incoming positions have both steps approximately undone. Status-change events
 * are throttled and funnel into onMapStatusChangeFinish, which refreshes those fields and calls
 * listener.
 */
package com.melvilor.network.map;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkModeManager;

import java.util.ArrayList;

public class BaiduMapLayer extends MapAdapter implements BaiduMap.OnMapStatusChangeListener {
    private BaiduMap map = null;

    private ArrayList<TileOverlay> tileOverlays = new ArrayList<>();
    /**
     * Milliseconds of the last forwarded status change; -1 means none yet, so the first event
     * always passes.
     */
    private long lastChangeTime = -1;


    /**
     * A failed cast to BaiduMap, or any exception during setup including the initial moveTo, is
     * caught and leaves map null, so map-dependent methods return early. Tilt and rotation
     * gestures are disabled, and the start view is latitude 23, longitude 114, zoom 18.
     */
    public BaiduMapLayer(Object callbackParam) {
        super(callbackParam);
        try {
            this.map = (BaiduMap) callbackParam;
            UiSettings uiSettings = this.map.getUiSettings();
            uiSettings.setOverlookingGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);

            this.map.setOnMapStatusChangeListener(this);
            this.moveTo(23, 114, 18);
        } catch (Exception e) {
            this.map = null;
        }
    }

    private float getMaxZoom() {
        if (map == null) {
            return 0;
        }
        return map.getMaxZoomLevel();
    }

    /**
     * Computes a zoom at which the box fits the viewport without moving the map, or returns -1 if
     * map, viewport or status is missing. Projecting the top-centre and left-middle pixels gives
     * half the visible span, so scale is the box span over the full visible span on the tighter
     * axis.
     */
    @Override
    public float zoomToFit(double lat1, double lon1, double lat2, double lon2) {
        if (map == null || viewport == null)
        {
            return -1;
        }

        MapStatus mapStatus = map.getMapStatus();
        if (mapStatus == null)
        {
            return -1;
        }

        LatLng latLng = mapStatus.target;
        Point point1 = new Point((viewport.left + viewport.right) / 2, viewport.top);
        Point point2 = new Point(viewport.left, (viewport.top + viewport.bottom) / 2);
        LatLng latLng1 = map.getProjection().fromScreenLocation(point1);
        LatLng latLng2 = map.getProjection().fromScreenLocation(point2);
        
        float zoom = mapStatus.zoom;
        double scale = Math.max(Math.abs(lat2 - lat1) / Math.abs(latLng.latitude - latLng1.latitude),
                Math.abs(lon2 - lon1) / Math.abs(latLng.longitude - latLng2.longitude)) / 2;
        // Each zoom step doubles the scale, so zoom in while the box still fits the view,
        // capped at max zoom.
        while (scale * 2 <= 1 && zoom < getMaxZoom()) {
            zoom++;
            scale *= 2;
        }
        // Zoom out while the box exceeds 1.5 views, never below level 8: scale 3.2 at zoom 12
        // becomes 1.6 at 11 and 0.8 at 10, returning 10.
        while (scale > 1.5 && zoom > 8) {
            zoom--;
            scale /= 2;
        }

        // Whole steps from a fractional zoom can overshoot: 20.5 passes the loop test against a
        // maximum of 21 and becomes 21.5, which is clamped here to 21.
        if (zoom > getMaxZoom()) {
            zoom = getMaxZoom();
        }
        return zoom;
    }

    @Override
    public boolean supportsRotation() {
        return false;
    }

    /**
     * A zoom of 0 or less keeps the current zoom, and larger values are capped at the SDK maximum.
     * listener is told only after the new status is set.
     */
    @Override
    public void moveTo(double latitude, double longitude, float zoom) {
        if (this.map == null) {
            return;
        }

        LatLng transLatLng = null;
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
            tagBLHCoord basePoint = SettingsStore.getInstance().getMapCorrectParameter().offset;
            transLatLng = new LatLng(latitude + basePoint.getLatitude(), longitude + basePoint.getLongitude());
        }else
        {
            transLatLng = new LatLng(latitude, longitude);
        }
        // Source type GPS yields Baidu map coordinates; onMapStatusChangeFinish approximately
        // reverses this step.
        CoordinateConverter cc = new CoordinateConverter();
        cc.from(CoordinateConverter.CoordType.GPS);
        cc.coord(transLatLng);
        LatLng latLng = cc.convert();
        
        if (zoom <= 0) {
            zoom = map.getMapStatus().zoom;
        }

        if (zoom > getMaxZoom()) {
            zoom = getMaxZoom();
        }

        MapStatusUpdate mapStatusUp = MapStatusUpdateFactory
            .newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build());
        map.setMapStatus(mapStatusUp);

        if (this.listener != null)
            this.listener.onToggled(false);
    }

    /**
     * Only unregisters the listener; map is kept and remains usable by the other methods.
     */
    @Override
    public void dispose() {
        if (map != null) {
            map.setOnMapStatusChangeListener(null);
        }
    }

    @Override
    public boolean zoomIn() {
        if (map == null) {
            return false;
        }
        MapStatus mapStatus = map.getMapStatus();
        MapStatusUpdate mapStatusUp = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
            .target(mapStatus.target)
            .zoom(mapStatus.zoom + 1).build());
        map.setMapStatus(mapStatusUp);
        return true;
    }

    /**
     * Returns false without moving once zoom is 8 or less, the same floor zoomToFit keeps.
     */
    @Override
    public boolean zoomOut() {
        if (map == null) {
            return false;
        }
        MapStatus mapStatus = map.getMapStatus();
        if (mapStatus.zoom <= 8) {
            return false;
        }
        MapStatusUpdate mapStatusUp = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
            .target(mapStatus.target)
            .zoom(mapStatus.zoom - 1).build());
        map.setMapStatus(mapStatusUp);
        return true;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {

    }

    /**
     * At most one event per 25 ms passes: of events at 0, 10 and 30 ms, the one at 10 is dropped.
     * Finish events are not throttled and do not reset lastChangeTime.
     */
    @Override
    public void onMapStatusChange(MapStatus status) {
        if (lastChangeTime > 0 && System.currentTimeMillis() - lastChangeTime < 25) {
            return;
        }
        lastChangeTime = System.currentTimeMillis();
        onMapStatusChangeFinish(status);
    }

    /**
     * listener is called even when viewport or map is missing and no field was refreshed.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (viewport != null && map != null && map.getProjection() != null) {
            LatLng center = status.target;
            Point point1 = new Point((viewport.left + viewport.right) / 2, viewport.top);
            Point point2 = new Point(viewport.left, (viewport.top + viewport.bottom) / 2);
            LatLng latLng1 = map.getProjection().fromScreenLocation(point1);
            LatLng latLng2 = map.getProjection().fromScreenLocation(point2);

            latitude = center.latitude;
            longitude = center.longitude;

            if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
                tagBLHCoord basePoint = SettingsStore.getInstance().getMapCorrectParameter().offset;
                latitude -= basePoint.getLatitude();
                longitude -= basePoint.getLongitude();
            }

            // Approximate the inverse of the GPS-to-Baidu conversion with one correction step.
            CoordinateConverter cc = new CoordinateConverter();
            cc.from(CoordinateConverter.CoordType.GPS);
            LatLng tmpLatLng2 = new LatLng(latitude, longitude);
            cc.coord(tmpLatLng2);
            LatLng deltaLatLng = cc.convert();

            double deltaLat = deltaLatLng.latitude - latitude;
            double deltaLng = deltaLatLng.longitude - longitude;

            // Convert the point moved back by that shift and use its shift instead, which is
            // nearer the shift at the unknown source point. With +0.0060 at the map point and
            // +0.0058 at the moved point, the result is the map point minus 0.0058.
            LatLng tmpLatLng = new LatLng(latitude - deltaLat, longitude - deltaLng);
            cc.coord(tmpLatLng);
            deltaLatLng = cc.convert();
            deltaLat = deltaLatLng.latitude - tmpLatLng.latitude;
            deltaLng = deltaLatLng.longitude - tmpLatLng.longitude;
            latitude -= deltaLat;
            longitude -= deltaLng;

            // Spans use the Baidu-coordinate target and edge points: 0.01 degrees from target to
            // left edge over a 1000 px wide viewport gives 0.01 × 2 / 1000 = 0.00002 per pixel.
            lonPerPixel = Math.abs(center.longitude - latLng2.longitude) * 2 / viewport.width();
            latPerPixel = Math.abs(center.latitude - latLng1.latitude) * 2 / viewport.height();
        }

        if (this.listener != null)
            this.listener.onToggled(false);
    }

}
