/*
 * Binds the shared projection state to a Yandex MapKit MapView. Camera position events refresh
 * latitude, longitude and the degrees-per-pixel scales from the camera target and the visible
 * region's corners, then notify the listener. moveTo, zoomIn and zoomOut issue SMOOTH camera moves
 * with zero duration. Outside datum mode, moveTo adds the map correction offset and the camera
 * listener subtracts it again. Rotation gestures are switched off at construction, and minZoom
 * returns the map's getMaxZoom value as an upper bound for zoomToFit.
 */
package com.melvilor.network.map;

import androidx.annotation.NonNull;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkModeManager;
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateReason;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.VisibleRegion;
import com.yandex.mapkit.mapview.MapView;

public class YandexMapAdapter extends  MapAdapter implements CameraListener {

    /**
     * Null when construction threw or after dispose.
     */
    private MapView yandexMapView = null;
    /**
     * Time of the last intermediate camera sync in milliseconds. It starts at 0, so the first
     * intermediate event is never throttled.
     */
    private long lastCameraEventTime = 0;

    /*** @param map Expected to be a Yandex MapView; anything else leaves the adapter unbound */
    public YandexMapAdapter(Object map) {
        super(map);
        try {
            yandexMapView = (MapView) map;
            yandexMapView.getMap().addCameraListener(this);
            yandexMapView.getMap().setRotateGesturesEnabled(false);
            // Starts at 55.75, 37.6 at zoom 18.
            moveTo(55.75,37.6, 18);
        } catch (Exception e) {
            this.yandexMapView = null;
        }
    }

    @Override
    public boolean supportsRotation() {
        return false;
    }

    private float	   minZoom(){
        // Returns 0 when unbound. zoomToFit treats the result as the highest level allowed.
        return yandexMapView == null ? (float)0 : yandexMapView.getMap().getMaxZoom();
    }

    @Override
    public float zoomToFit(double geoLatitude1, double geoLongitude1, double geoLatitude2, double geoLongitude2) {
        // Unlike the other adapters, this takes its reference points from the visible region's
        // corners rather than from screen pixels. It then steps the level the same way as the
        // Naver adapter. Returns -1 when unbound or when the camera position or visible region is
        // missing.
        if (null == yandexMapView || null == yandexMapView.getMap()) return -1.0f;

        CameraPosition cameraPosition = yandexMapView.getMap().getCameraPosition();
        VisibleRegion visibleRegion = yandexMapView.getMap().getVisibleRegion();

        if (null == visibleRegion || null == cameraPosition) {
            return -1.0f;
        }

        Point northWestPoint = visibleRegion.getTopLeft();
        Point northEastPoint = visibleRegion.getTopRight();
        Point southwestPoint = visibleRegion.getBottomLeft();
        Point centerPoint = cameraPosition.getTarget();

        // The midpoint of the top edge serves as the latitude reference and the midpoint of the
        // left edge as the longitude reference.
        Point mapPoint1 = new Point((northWestPoint.getLatitude() + northEastPoint.getLatitude()) / 2., (northWestPoint.getLongitude() + northEastPoint.getLongitude()) / 2.);
        Point mapPoint2 = new Point((southwestPoint.getLatitude() + northWestPoint.getLatitude()) / 2., (southwestPoint.getLongitude() + northWestPoint.getLongitude()) / 2.);

        float levelFloat = cameraPosition.getZoom();

        double ratio = Math.max(Math.abs(geoLatitude2 - geoLatitude1) / Math.abs(centerPoint.getLatitude() - mapPoint1.getLatitude()),	Math.abs(geoLongitude2 - geoLongitude1) / Math.abs(centerPoint.getLongitude() - mapPoint2.getLongitude()));

        // After halving, the ratio compares the box with the full visible extent. Example: a
        // 0.02-degree span against a 0.05 half-extent gives 0.4/2 = 0.2, which the next loop
        // doubles twice, raising the level by 2 and ending at 0.8.
        ratio /= 2.;

        for (; (ratio * 2. <= 1.) && (levelFloat < minZoom()); levelFloat += 1., ratio *= 2.) {
        }

        // Lowers the level one step per halving while the box exceeds 1.5 times the extent, never
        // going below 8.
        for (; (ratio > 1.5) && (levelFloat > 8); levelFloat -= 1., ratio *= 0.5) {
        }

        if (levelFloat > minZoom()) {
            levelFloat = minZoom();
        }

        return levelFloat;
    }

    @Override
    public void moveTo(double geoLatitude, double geoLongitude, float zoom) {
        if (null == yandexMapView || null == yandexMapView.getMap()) return;

        double offsetLatitude = 0.0;
        double offsetLongitude = 0.0;

        // Only the offset values are read here. The requested coordinates are left unchanged until
        // they are added together in the camera position.
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
            tagBLHCoord locationOffset = SettingsStore.getInstance().getMapCorrectParameter().offset;
            offsetLatitude = locationOffset.getLatitude();
            offsetLongitude = locationOffset.getLongitude();
        }


        float mapZoom = zoom;
        // A zoom of zero or less keeps the current zoom. Unlike the Naver adapter, no minZoom cap
        // is applied here.
        if (mapZoom <= 0)
            mapZoom = yandexMapView.getMap().getCameraPosition().getZoom();

        // Azimuth and tilt are both passed as 0, so the camera returns to north-up and flat.
        CameraPosition position = new CameraPosition(
                new Point(
                        geoLatitude + offsetLatitude,
                        geoLongitude + offsetLongitude),
                mapZoom,
                0,
                0);
        // The SMOOTH type is used with a zero duration, and the null callback means nothing is
        // notified when the move ends.
        Animation animation = new Animation(Animation.Type.SMOOTH,0);
        yandexMapView.getMap().move(position, animation, null);
    }

    @Override
    public boolean zoomIn() {
        if (null == yandexMapView || null == yandexMapView.getMap())
            return false;

        CameraPosition position = yandexMapView.getMap().getCameraPosition();

        // Keeps the current azimuth, resets tilt to 0, and adds one level without a cap.
        CameraPosition cp = new CameraPosition(position.getTarget(), position.getZoom() + 1, position.getAzimuth(), 0);
        Animation animation = new Animation(Animation.Type.SMOOTH,0);
        yandexMapView.getMap().move(cp, animation, null);
        return true;
    }

    @Override
    public boolean zoomOut() {
        if (null == yandexMapView || null == yandexMapView.getMap())
            return false;

        CameraPosition position = yandexMapView.getMap().getCameraPosition();
        // Returns false once the zoom is below 6. From exactly 6, one more step still reaches 5.
        if (position.getZoom() < (float) 6)
            return false;

        CameraPosition cp = new CameraPosition(position.getTarget(), position.getZoom() - 1, position.getAzimuth(), 0);
        Animation animation = new Animation(Animation.Type.SMOOTH,0);
        yandexMapView.getMap().move(cp, animation, null);
        return true;
    }


    @Override
    public void dispose() {
        if (null != yandexMapView) {
            // Removing the listener and clearing the view makes every later call return early.
            yandexMapView.getMap().removeCameraListener(this);
            yandexMapView = null;
        }
    }


    @Override
    public void onCameraPositionChanged(@NonNull @org.jetbrains.annotations.NotNull Map map, @NonNull @org.jetbrains.annotations.NotNull CameraPosition cameraPosition, @NonNull @org.jetbrains.annotations.NotNull CameraUpdateReason cameraUpdateReason, boolean finished) {
        // throttle intermediate updates; the final one always goes through
        if(!finished) {
            // Intermediate events within 25 ms of the last processed one are dropped. Events with
            // finished set always sync and do not update the timestamp.
            if (lastCameraEventTime > 0 && System.currentTimeMillis() - lastCameraEventTime < 25)
                return;
            lastCameraEventTime = System.currentTimeMillis();
        }

        VisibleRegion visibleRegion = map.getVisibleRegion();

        if (null != visibleRegion && null != viewport) {

        Point northWestPoint = visibleRegion.getTopLeft();
        Point northEastPoint = visibleRegion.getTopRight();
        Point southwestPoint = visibleRegion.getBottomLeft();
        Point centerPoint = cameraPosition.getTarget();

        {
            latitude = centerPoint.getLatitude();
            longitude = centerPoint.getLongitude();
            if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
                tagBLHCoord locationOffset = SettingsStore.getInstance().getMapCorrectParameter().offset;
                latitude -= locationOffset.getLatitude();
                longitude -= locationOffset.getLongitude();
            }

            // The left-edge midpoint lies half the viewport width from the center, hence the
            // doubling. Example: a 0.005-degree gap over 1000 px gives 0.00001 degrees per pixel.
            lonPerPixel = Math.abs(centerPoint.getLongitude() - (southwestPoint.getLongitude() + northWestPoint.getLongitude()) / 2) * 2.f/ viewport.width();
            latPerPixel = Math.abs(centerPoint.getLatitude() - (northWestPoint.getLatitude() + northEastPoint.getLatitude()) / 2) * 2.f / viewport.height();
        }
        }

        // Called for every event that passes the throttle, even when the region or viewport was
        // missing.
        if (null != listener) listener.onToggled(false);

    }
}
