/*
 * Drives a GoogleMap passed in as the constructor's callback parameter and mirrors the camera into
 * the latitude, longitude and degrees-per-pixel fields inherited from MapAdapter. Outgoing
 * positions get the map-correction offset added outside datum mode, and incoming ones have it
 * subtracted, with no further coordinate conversion. Camera idle, move and cancel events all end
 * in onCameraMoveCanceled, with moves throttled to one per 25 ms. supportsRotation also rebuilds
 * WMS tile overlays from WmsLayerStore, keyed on the concatenated layer URLs kept in tileUrl.
 */
package com.melvilor.network.map;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.base.StringUtils;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.layer.wms.TileProjection;
import com.melvilor.layer.wms.WmsLayerEntry;
import com.melvilor.layer.wms.WmsLayerStore;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkModeManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleMapLayer extends MapAdapter
        implements GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveCanceledListener {
    private GoogleMap map = null;

    /**
     * Concatenation of every WMS base URL used by the last rebuild; because it starts empty, a
     * rebuild with no layers changes nothing.
     */
    private String tileUrl = "";
    /**
     * Overlays added by the last rebuild, which are removed before the next rebuild adds its own.
     */
    private ArrayList<TileOverlay> tileOverlays = new ArrayList<>();
    /**
     * Milliseconds of the last processed camera event; -1 lets the first move through.
     */
    private long lastCameraTime = -1;

    /**
     * A failed cast to GoogleMap, or any exception during setup including the initial moveTo to
     * latitude 23, longitude 114, zoom 18, leaves map null.
     */
    public GoogleMapLayer(Object callbackParam) {
        super(callbackParam);
        try {
            this.map = (GoogleMap) callbackParam;
            this.map.setOnCameraIdleListener(this);
            this.map.setOnCameraMoveListener(this);
            this.map.setOnCameraMoveCanceledListener(this);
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
     * Same fit as the Baidu layer, computed without moving the camera, or -1 when map, viewport or
     * projection is missing. For example, scale 0.2 at zoom 15 doubles to 0.4 and then 0.8,
     * returning 17.
     */
    @Override
    public float zoomToFit(double lat1, double lon1, double lat2, double lon2) {
        if (map == null || this.viewport == null || map.getProjection() == null) {
            return -1;
        }

        CameraPosition cameraPosition = map.getCameraPosition();

        LatLng latLng = cameraPosition.target;
        Point point1 = new Point((viewport.left + viewport.right) / 2, viewport.top);
        Point point2 = new Point(viewport.left, (viewport.top + viewport.bottom) / 2);
        LatLng latLng1 = map.getProjection().fromScreenLocation(point1);
        LatLng latLng2 = map.getProjection().fromScreenLocation(point2);
        
        float zoom = cameraPosition.zoom;
        double scale = Math.max(Math.abs(lat2 - lat1) / Math.abs(latLng.latitude - latLng1.latitude),
                Math.abs(lon2 - lon1) / Math.abs(latLng.longitude - latLng2.longitude)) / 2;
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

    // Rebuilds the WMS tile overlays; returns true when the set of layer URLs changed.
    @Override
    public boolean supportsRotation() {

        if (map == null) {
            return false;
        }

        ArrayList<String> wmsLayerUrl = new ArrayList<>();

        // A custom WMS map type selects the single stored layer whose index is its code minus the
        // first custom code; otherwise every enabled stored layer is used.
        if (SettingsStore.getInstance().getValidNetworkMapType().isWmsCustom()) {
            WmsLayerEntry wmsLayerEntry = WmsLayerStore.getInstance().getLayer(
                    SettingsStore.getInstance().getValidNetworkMapType().getCode() - NetworkMapType.NETWORK_MAP_TYPE_WMS_CUSTOM.getCode());
            if (wmsLayerEntry != null) {
                wmsLayerUrl.add(wmsLayerEntry.url);
            }
        } else {
            for (int index = 0; index < WmsLayerStore.getInstance().size(); ++index) {
                WmsLayerEntry wmsLayerEntry = WmsLayerStore.getInstance().getLayer(index);
                if (wmsLayerEntry.enabled) {
                    wmsLayerUrl.add(wmsLayerEntry.url);
                }
            }
        }

        ArrayList<TileProvider> arrayTileProvider = new ArrayList<TileProvider>();
        String url = "";
        String version, srs;
        // Each base URL is appended to url, which serves only as the change key compared with
        // tileUrl below.
        for (int i = 0; i < wmsLayerUrl.size(); ++i) {
            final String baseUrl = wmsLayerUrl.get(i);
            url += baseUrl;

            // Group 2 is a dotted version such as 1.3.0, and group 7 is the CRS or SRS value up to
            // the next '&'. From VERSION=1.3.0&LAYERS=a&CRS=EPSG:3857 it takes 1.3.0 and
            // EPSG:3857. VERSION must come before CRS or SRS, or both values are empty.
            Matcher matcher = Pattern.compile("(VERSION=(\\d\\.\\d\\.\\d)).*(((CRS)|(SRS))=([^&]+))").matcher(baseUrl);
            if (matcher.find()) {
                version = matcher.group(2);
                srs = matcher.group(7);
            } else {
                version = "";
                srs = "";
            }

            final TileProjection projection = TileProjection.create(version, srs);

            // Each tile is 256 pixels, and its URL is the base URL with the projection's
            // bounding-box text appended verbatim. A malformed result surfaces as an
            // AssertionError from the tile request.
            arrayTileProvider.add(new UrlTileProvider(256, 256) {
                private boolean isZoomInRange(int x, int y, int zoom) {
                    return (zoom >= 12 && zoom <= 16);
                }

                @Override
                public URL getTileUrl(int x, int y, int zoom) {
                    String s = projection.getTileBBox(x, y, zoom);
                    s = StringUtils.format2("%s%s", baseUrl, s);
                    try {
                        return new URL(s);
                    } catch (MalformedURLException e) {
                        throw new AssertionError(e);
                    }
                }
            });

        }

        // Providers are built on every call but installed only when the URL set changed; otherwise
        // they are discarded and false is returned.
        if (!this.tileUrl.equals(url)) {
            this.tileUrl = url;

            for (int index = this.tileOverlays.size() - 1; index >= 0; --index) {
                this.tileOverlays.get(index).remove();
            }
            this.tileOverlays.clear();
            // GoogleMap.clear removes every marker, shape and overlay on the map, not just these
            // tile overlays.
            this.map.clear();

            for (int i = 0; i < arrayTileProvider.size(); ++i) {
                this.tileOverlays.add(this.map.addTileOverlay(new TileOverlayOptions().tileProvider(arrayTileProvider.get(i))));
            }

            return true;
        }
        return false;
    }

    /**
     * A zoom of 0 or less keeps the current zoom, and larger values are capped at the maximum. The
     * offset is the only adjustment, and listener is not called here.
     */
    @Override
    public void moveTo(double latitude, double longitude, float zoom) {
        if (this.map == null) {
            return;
        }

        LatLng latLng = null;
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
            tagBLHCoord basePoint = SettingsStore.getInstance().getMapCorrectParameter().offset;
            latLng = new LatLng(latitude + basePoint.getLatitude(), longitude + basePoint.getLongitude());
        } else {
            latLng = new LatLng(latitude, longitude);
        }

        if (zoom <= 0) {
            zoom = map.getCameraPosition().zoom;
        }
        if (zoom > getMaxZoom()) {
            zoom = getMaxZoom();
        }
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(zoom).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void dispose() {
        if (map != null) {
            // All camera listeners are detached here.
            map.setOnCameraIdleListener(null);
            map.setOnCameraMoveListener(null);
            map.setOnCameraMoveCanceledListener(null);
        }
    }

    /**
     * Steps one level in around the current target; no cap is applied in this method.
     */
    @Override
    public boolean zoomIn() {
        if (map == null) {
            return false;
        }
        CameraPosition cameraPosition = map.getCameraPosition();
        CameraPosition cameraPosition1 = new CameraPosition.Builder()
                .target(cameraPosition.target)
                .zoom(cameraPosition.zoom + 1)
                .build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition1));
        return true;
    }

    @Override
    public boolean zoomOut() {
        if (map == null) {
            return false;
        }
        CameraPosition cameraPosition = map.getCameraPosition();
        // Zooming out is refused at or below level 8.
        if (cameraPosition.zoom <= 8) {
            return false;
        }
        CameraPosition cameraPosition1 = new CameraPosition.Builder()
                .target(cameraPosition.target)
                .zoom(cameraPosition.zoom - 1).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition1));
        return true;
    }

    /**
     * Idle events are never throttled, and stamping the time makes any move within the next 25 ms
     * be dropped.
     */
    @Override
    public void onCameraIdle() {
        lastCameraTime = System.currentTimeMillis();
        onCameraMoveCanceled();
    }

    /**
     * Drops a move within 25 ms of the last processed event: moves at 0, 10 and 30 ms produce
     * updates at 0 and 30.
     */
    @Override
    public void onCameraMove() {
        if (lastCameraTime > 0 && System.currentTimeMillis() - lastCameraTime < 25) {
            return;
        }
        lastCameraTime = System.currentTimeMillis();
        onCameraMoveCanceled();
    }

    /**
     * Sets latitude and longitude from the camera target, minus the offset outside datum mode. The
     * spans come from the top-centre and left-middle pixels: 0.004 degrees of latitude to the top
     * over an 800 px tall viewport gives 0.004 × 2 / 800 = 0.00001. listener is called even when
     * nothing was refreshed.
     */
    @Override
    public void onCameraMoveCanceled() {
        if (viewport != null && map != null && map.getProjection() != null) {
            LatLng center = map.getCameraPosition().target;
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

            lonPerPixel = Math.abs(center.longitude - latLng2.longitude) * 2 / viewport.width();
            latPerPixel = Math.abs(center.latitude - latLng1.latitude) * 2 / viewport.height();
        }

        if (this.listener != null)
            this.listener.onToggled(false);
    }

}
