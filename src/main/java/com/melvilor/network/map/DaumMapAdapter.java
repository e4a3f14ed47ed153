/*
 * Binds the shared projection state of MapAdapter to a Daum MapView. The view's center-moved,
 * zoom-changed and move-finished callbacks each call syncFromView, which reads the on-screen
 * center and two viewport edge points, recomputes latitude, longitude and the degrees-per-pixel
 * scales used by toScreen and toGeo, and then notifies the overlay listener. moveTo works in the
 * other direction: outside datum mode it adds the map correction offset before moving the view,
 * and syncFromView subtracts the same offset, so the two stay consistent. setViewport must be
 * called first, because syncing and zoomToFit skip their work while the viewport is null.
 */
package com.melvilor.network.map;

import android.graphics.PointF;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkModeManager;

import net.daum.android.map.MapController;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class DaumMapAdapter extends  MapAdapter implements MapView.MapViewEventListener{

    /**
     * Null when the constructor argument was not a MapView or registering the listener threw;
     * every public operation checks it before touching the view.
     */
    private MapView mapView               = null;

    /**
     * Time of the last center-move sync in milliseconds. It starts at -1, so the first move is
     * never throttled.
     */
    private long    lastSyncTime          = -1L;

    /*** @param map Expected to be a Daum MapView; anything else leaves the adapter unbound */
    public DaumMapAdapter(Object map) {
        super(map);
        try {
            // A ClassCastException here, or any exception while registering the listener, reaches
            // the catch and leaves the adapter unbound.
            mapView = (MapView) map;
            mapView.setMapViewEventListener(this);
            // This is called directly rather than through the view's callback, so the initial
            // center and zoomLevel are set as soon as construction finishes.
            onMapViewInitialized(mapView);
        } catch (Exception e) {
            this.mapView = null;
        }
    }

    @Override
    public boolean supportsRotation() {
        return false;
    }

    @Override
    public boolean zoomIn() {
        if (mapView == null) return false;
        mapView.zoomIn(false);
        return true;
    }

    @Override
    public boolean zoomOut() {
        if (mapView == null) return false;

        // Returns false without touching the view once the cached zoom level is above 11.
        if (zoomLevel > 11.f) return false;
        mapView.zoomOut(false);
        return true;
    }

    @Override
    public void dispose() {
        // Only the listener is detached here and mapView keeps its reference, so later zoom and
        // move calls still reach the view.
        if (mapView != null) mapView.setMapViewEventListener(null);
    }

    /**
     * Each scale comes from one sampled point: the top-middle point for latitude and the
     * left-middle point for longitude. Each point lies half the viewport from the center, so the
     * gap is doubled and divided by the height or width. Example: center longitude 127.00, left
     * point 126.90 and width 1000 px give 0.10*2/1000 = 0.0002 degrees per pixel.
     */
    private void syncFromView(MapView map){
            if (null != viewport) {
                MapPoint mp0 = map.getMapCenterPoint();
                PointF screenCenter = new PointF((viewport.left + viewport.right) / 2, (viewport.top));
                PointF screenLeft = new PointF((viewport.left), (viewport.top + viewport.bottom) / 2);
                MapPoint mp1 = MapPoint.mapPointWithScreenLocation(screenCenter.x, screenCenter.y);
                MapPoint mp2 = MapPoint.mapPointWithScreenLocation(screenLeft.x, screenLeft.y);

                MapPoint.GeoCoordinate coord1 = mp1.getMapPointGeoCoord();
                MapPoint.GeoCoordinate coord2 = mp2.getMapPointGeoCoord();
                MapPoint.GeoCoordinate coord0 = mp0.getMapPointGeoCoord();

                {
                    latitude = coord0.latitude;
                    longitude = coord0.longitude;
                    // Outside datum mode the view shows positions shifted by the correction
                    // offset. Subtracting it here stores the uncorrected center that toScreen and
                    // toGeo work from, mirroring the addition in moveTo.
                    if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
                        tagBLHCoord locationOffset = SettingsStore.getInstance().getMapCorrectParameter().offset;
                        latitude -= locationOffset.getLatitude();
                        longitude -= locationOffset.getLongitude();
                    }

                    lonPerPixel = Math.abs(coord0.longitude - coord2.longitude) * 2.f / viewport.width();
                    latPerPixel = Math.abs(coord0.latitude - coord1.latitude) * 2.f / viewport.height();
                }
            }

        // Runs even when the viewport is null, so onToggled(false) is called on every sync whether
        // or not anything was recomputed.
        if (null != listener) {
            listener.onToggled(false);
        }
    }

    @Override
    public void onMapViewInitialized(MapView mapView) {
        // The map opens at 37.0, 127.0 at level 2. zoomLevel is assigned after moveTo, so moveTo
        // still compares against the field's initial -2 and applies the zoom.
        float initialZoom = 2.f;
        moveTo(37.0,127.0, (int)initialZoom);
        zoomLevel = initialZoom;
    }

    @Override
    public void onMapViewCenterPointMoved(MapView mapView, MapPoint point) {
        // throttle syncs while the map is moving
        if(lastSyncTime > 0 && System.currentTimeMillis() - lastSyncTime < 25)
            return;
        lastSyncTime = System.currentTimeMillis();
        syncFromView(mapView);
    }

    /**
     * Cached view zoom. It starts at -2, so the first moveTo with a positive zoom differs from it
     * and applies that zoom.
     */
    private float    zoomLevel              =   -2.f;

    @Override
    public void onMapViewZoomLevelChanged(MapView mapView, int level) {
        // Takes the fractional level from the controller singleton rather than the integer
        // argument.
        zoomLevel = MapController.getInstance().getZoomLevelFloat();
        syncFromView(mapView);
    }

    @Override
    public void onMapViewSingleTapped(MapView mapView, MapPoint point) {

    }

    @Override
    public void onMapViewDoubleTapped(MapView mapView, MapPoint point) {

    }

    @Override
    public void onMapViewLongPressed(MapView mapView, MapPoint point) {

    }

    @Override
    public void onMapViewDragStarted(MapView mapView, MapPoint point) {

    }

    @Override
    public void onMapViewMoveFinished(MapView mapView, MapPoint point) {
        syncFromView(mapView);
    }

    @Override
    public void onMapViewDragEnded(MapView mapView, MapPoint point) {

    }

    /**
     * Constant -1, used as the lower bound in zoomToFit and moveTo.
     */
    private float	   minZoom(){
        return -1.f;
    }

    /**
     * Divides the box's latitude and longitude spans by the gaps from the center to the top-middle
     * and left-middle viewport points, keeps the larger ratio, and halves it. It then steps the
     * level one unit at a time until the box fits, and returns that level without moving the map.
     * It returns -1 when unbound, when there is no viewport or center, or when the cached zoom is
     * below minZoom.
     */
    @Override
    public float zoomToFit(double lat1, double lng1, double lat2, double lng2) {
        if (mapView == null || viewport == null) return -1.0f;

        if (zoomLevel < minZoom()) {
            return -1.0f;
        }

        MapPoint mpCenter = mapView.getMapCenterPoint();
        if (mpCenter == null) {
            return -1.0f;
        }
        PointF screenCenter = new PointF((viewport.left + viewport.right) / 2, (viewport.top));
        PointF screenLeft = new PointF((viewport.left), (viewport.top + viewport.bottom) / 2);
        MapPoint mapPointCenter = MapPoint.mapPointWithScreenLocation(screenCenter.x, screenCenter.y);
        MapPoint mapPointLeft = MapPoint.mapPointWithScreenLocation(screenLeft.x, screenLeft.y);

        MapPoint.GeoCoordinate coordCenter = mapPointCenter.getMapPointGeoCoord();
        MapPoint.GeoCoordinate coordLeft = mapPointLeft.getMapPointGeoCoord();
        MapPoint.GeoCoordinate coordScreenCenter = mpCenter.getMapPointGeoCoord();

        float levelFloat = zoomLevel;

        double ratio = Math.max(Math.abs(lat2 - lat1) / Math.abs(coordScreenCenter.latitude - coordCenter.latitude),	Math.abs(lng2 - lng1) / Math.abs(coordScreenCenter.longitude - coordLeft.longitude));

        ratio /= 2.;

        // While the box fills at most half the screen, the level drops by one and the ratio
        // doubles. Example: level 5 with ratio 0.1 passes through 4 (0.2), 3 (0.4) and 2 (0.8),
        // then stops because 1.6 exceeds 1.
        for (; (ratio * 2. <= 1.) && (levelFloat > minZoom()); levelFloat -= 1.f, ratio *= 2.) {
        }

        // While the box is more than 1.5 times the screen, the level rises by one per halving of
        // the ratio, but only while the level stays above 8.
        for (; (ratio > 1.5) && (levelFloat > 8.f); levelFloat += 1.f, ratio *= 0.5) {
        }
        if (levelFloat < minZoom()) {
            levelFloat = minZoom();
        }
        return levelFloat;
    }

    /*** @param zoom The new zoom level */
    @Override
    public void moveTo(double lat, double lng, float zoom) {
        if (mapView == null) return;

        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
            tagBLHCoord locationOffset = SettingsStore.getInstance().getMapCorrectParameter().offset;
            lat += locationOffset.getLatitude();
            lng += locationOffset.getLongitude();
        }

        // A zoom of zero or less, as moveToCenter passes, keeps the cached level.
        if (zoom <= 0) zoom = zoomLevel;

        mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(lat, lng), false);
        // The center is always set first, without animation. The zoom is applied only when it
        // differs from the cached level by more than 0.0001 and is at least minZoom.
        if ((Math.abs(zoom - zoomLevel) > 0.0001) && zoom >= minZoom())
            mapView.setZoomLevelFloat(zoom, false);
    }
}
