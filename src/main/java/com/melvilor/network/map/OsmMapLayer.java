/*
 * Drives an osmdroid MapView passed in as the constructor's callback parameter and mirrors its
 * view into the latitude, longitude and degrees-per-pixel fields inherited from MapAdapter.
 * Outgoing positions get the map-correction offset outside datum mode and, for satellite-like map
 * types, GcjCoordConverter's conversion. updateCenter approximately reverses both on every scroll
 * or zoom event. Zoom events also record lastZoom, which zoomToFit needs before it returns
 * anything but -1 and which moveTo reuses when no zoom is given.
 */
package com.melvilor.network.map;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.map.GcjCoordConverter;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class OsmMapLayer extends MapAdapter implements MapListener {
    protected MapView mapView = null;
    /**
     * Decides whether GcjCoordConverter is applied; set by the constructor and by setOverlay.
     */
    private NetworkMapType mapType = NetworkMapType.NETWORK_MAP_TYPE_OSM_NORMAL;

    /**
     * Last level reported by a zoom event, or -1 until the first one arrives.
     */
    private double lastZoom = -1;


    /**
     * mapType is stored before the cast, so the initial moveTo to latitude 23, longitude 114, zoom
     * 18 already uses it. Any failure leaves mapView null.
     */
    public OsmMapLayer(Object callbackParam, NetworkMapType mapType) {
        super(callbackParam);
        this.mapType = mapType;
        try {
            this.mapView = (MapView) callbackParam;
            this.mapView.addMapListener(this);
            this.moveTo(23, 114, 18);
        } catch (Exception e) {
            this.mapView = null;
        }
    }

    /**
     * A fixed 22 whenever a view exists, not read from the view.
     */
    private float getMaxZoom() {
        if (mapView == null) {
            return 0;
        }

        return 22.0f;
    }

    private void updateCenter()
    {
        if (viewport != null && mapView != null && mapView.getProjection() != null) {
            Point point1 = new Point((viewport.left + viewport.right) / 2, viewport.top);
            Point point2 = new Point(viewport.left, (viewport.top + viewport.bottom) / 2);
            IGeoPoint latLng1 = mapView.getProjection().fromPixels(point1.x, point1.y);
            IGeoPoint latLng2 = mapView.getProjection().fromPixels(point2.x, point2.y);

            // The centre is read from the middle pixel of viewport, not from the map's own centre.
            IGeoPoint center = mapView.getProjection().fromPixels((viewport.left + viewport.right) / 2, (viewport.top + viewport.bottom) / 2);

            latitude = center.getLatitude();
            longitude = center.getLongitude();

            if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
                tagBLHCoord basePoint = SettingsStore.getInstance().getMapCorrectParameter().offset;
                latitude -= basePoint.getLatitude();
                longitude -= basePoint.getLongitude();
            }

            if (mapType.isSatelliteLike()) {
                // Approximate the inverse of the conversion with one correction step.
                LatLng tmpLatLng2 = GcjCoordConverter.convertLatLng(latitude, longitude);

                double deltaLat = tmpLatLng2.latitude - latitude;
                double deltaLng = tmpLatLng2.longitude - longitude;

                LatLng tmpLatLng = new LatLng(latitude - deltaLat, longitude - deltaLng);

                LatLng convertedLatLng = GcjCoordConverter.convertLatLng(tmpLatLng.latitude, tmpLatLng.longitude);

                // With a shift of +0.0060 at the view point and +0.0058 at the point moved back by
                // it, the result is the view point minus 0.0058.
                deltaLat = convertedLatLng.latitude - tmpLatLng.latitude;
                deltaLng = convertedLatLng.longitude - tmpLatLng.longitude;
                latitude -= deltaLat;
                longitude -= deltaLng;
            }

            // Spans use the raw projected points, before the offset and GCJ steps.
            lonPerPixel = Math.abs(center.getLongitude() - latLng2.getLongitude()) * 2 / viewport.width();
            latPerPixel = Math.abs(center.getLatitude() - latLng1.getLatitude()) * 2 / viewport.height();
        }

        if (this.listener != null)
            this.listener.onToggled(false);
    }
    /**
     * Starts from lastZoom rather than asking the view, so it returns -1 until a zoom event has
     * arrived. Whole steps keep the fraction: lastZoom 14.6 at scale 0.3 returns 15.6, while 21.6
     * at scale 0.1 climbs to 22.6 and is clamped to 22.
     */
    @Override
    public float zoomToFit(double lat1, double lon1, double lat2, double lon2) {
        if (mapView == null || mapView.getProjection() == null || viewport == null || lastZoom < 0) {
            return -1;
        }

        Point point1 = new Point((viewport.left + viewport.right) / 2, viewport.top);
        Point point2 = new Point(viewport.left, (viewport.top + viewport.bottom) / 2);
        IGeoPoint latLng1 = mapView.getProjection().fromPixels(point1.x, point1.y);
        IGeoPoint latLng2 = mapView.getProjection().fromPixels(point2.x, point2.y);

        IGeoPoint center = mapView.getProjection().fromPixels((viewport.left + viewport.right) / 2, (viewport.top + viewport.bottom) / 2);

        float zoom = (float) lastZoom;
        double scale = Math.max(Math.abs(lat2 - lat1) / Math.abs(center.getLatitude() - latLng1.getLatitude()),
            Math.abs(lon2 - lon1) / Math.abs(center.getLongitude() - latLng2.getLongitude())) / 2;
        while (scale * 2 <= 1 && zoom < getMaxZoom()) {
            zoom++;
            scale *= 2;
        }
        while (scale > 1.5 && zoom > 8) {
            zoom--;
            scale /= 2;
        }

        if (zoom > getMaxZoom()) {
            zoom = getMaxZoom();
        }

        return zoom;
    }

    @Override
    public boolean supportsRotation() {
        return false;
    }

    @Override
    public void moveTo(double latitude, double longitude, float zoom) {
        if (this.mapView == null || this.mapView.getController() == null) {
            return;
        }

        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
            tagBLHCoord basePoint = SettingsStore.getInstance().getMapCorrectParameter().offset;
            latitude += basePoint.getLatitude();
            longitude += basePoint.getLongitude();
        }

        IMapController controller = this.mapView.getController();

        if (mapType.isSatelliteLike()) {
            LatLng tmpLatLng = GcjCoordConverter.convertLatLng(latitude, longitude);
            latitude = tmpLatLng.latitude;
            longitude = tmpLatLng.longitude;
        }
        GeoPoint geoPoint = new GeoPoint(latitude, longitude);

        // A zoom of 0 or less reuses lastZoom rounded to the nearest level, so 14.6 becomes 15.
        // Before any zoom event it leaves the zoom unchanged.
        if (zoom <= 0) {
            if (lastZoom > 0) {
                controller.setZoom((int) (lastZoom + 0.5) * 1f);
            }
        } else {
            controller.setZoom(zoom * 1d);
        }

        controller.setCenter(geoPoint);

        if (this.listener != null)
            this.listener.onToggled(false);
    }

    /**
     * Also nulls mapView, so the map-dependent methods return early afterwards.
     */
    @Override
    public void dispose() {
        if (mapView != null) {
            mapView.removeMapListener(this);
            mapView = null;
        }
    }

    /**
     * Only changes whether later moves and centre updates apply the GCJ conversion; tiles are not
     * touched here.
     */
    @Override
    public void setOverlay(NetworkMapType mapType) {
        this.mapType = mapType;
    }

    /**
     * Delegates to the controller and returns its result, with no level-8 floor on zoomOut.
     */
    @Override
    public boolean zoomIn() {
        if (mapView == null) {
            return false;
        }
        return mapView.getController().zoomIn();
    }

    @Override
    public boolean zoomOut() {
        if (mapView == null) {
            return false;
        }
        return mapView.getController().zoomOut();
    }

    /**
     * Scroll and zoom events both refresh the shared state and return false.
     */
    @Override
    public boolean onScroll(ScrollEvent event) {
        updateCenter();
        return false;
    }

    @Override
    public boolean onZoom(ZoomEvent event) {
        lastZoom = event.getZoomLevel();
        updateCenter();
        return false;
    }

}
