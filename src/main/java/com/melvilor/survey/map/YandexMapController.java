/*
 * Drives a MapKit MapView for the shared controller: it moves the camera to converted coordinates,
 * reads back the center and rotation, and measures scale per pixel from the visible region. As a
 * camera listener it notifies the viewport and pushes an updated scale, with in-progress events
 * throttled. Zoom steps past the native maximum are recorded in targetZoom and turned into
 * viewport zoomBy calls instead of camera moves; while targetZoom is above the maximum, scale
 * measurement and camera events are suppressed. Outside datum mode a configured latitude/longitude
 * offset is added when moving the camera and subtracted when reading the center.
 */
package com.melvilor.survey.map;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.map.view.MapViewport;

import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateReason;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.VisibleRegion;
import com.yandex.mapkit.mapview.MapView;

import org.jetbrains.annotations.NotNull;

public class YandexMapController extends BaseMapController implements CameraListener {

    /**
     * Requested zoom. It is the first camera zoom, and zoomIn and zoomOut change it only at or
     * above the native maximum.
     */
    protected float targetZoom = 18;

    private MapView mapView;

    public YandexMapController(Object mapView) {
        super(mapView);

        // The listener is attached before the first moveTo. Any exception here, such as a view of
        // another type, leaves mapView null, which the null checks below treat as having no map.
        try {
            this.mapView = (MapView) mapView;
            this.mapView.getMap().addCameraListener(this);
            // With rotate gestures off, the azimuth stays at zero unless applyCamera sets a
            // rotation. computeScale, zoomIn, zoomOut and the camera callback all require zero
            // rotation.
            this.mapView.getMap().setRotateGesturesEnabled(false);

            this.moveTo(MapViewport.getInstance().getCenter(), (int) targetZoom);
        } catch (Exception e) {
            this.mapView = null;
        }
    }

    /**
     * 获取屏幕中心点的地理坐标系。
     *
     * @return 中心点的经纬度, 若无则为 null.
     */
    public tagBLHCoord getCenter() {
        if (null == MapViewport.getInstance().getViewBounds()) {
            return null;
        }

        if (null == this.mapView || null == this.mapView.getMap()) {
            return null;
        }

        Point ll = this.mapView.getMap().getCameraPosition().getTarget();
        tagBLHCoord blh = new tagBLHCoord();
        // Outside datum mode the camera sits at the correction offset from the true point, so the
        // offset is subtracted here, mirroring the addition in applyCamera.
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
            tagBLHCoord ptCorrent = SoftwareSettings.getInstance().getMapCorrectParameter().offset;

            blh.setLatitude(ll.getLatitude() - ptCorrent.getLatitude());
            blh.setLongitude(ll.getLongitude() - ptCorrent.getLongitude());
        } else {
            blh.setLatitude(ll.getLatitude());
            blh.setLongitude(ll.getLongitude());
        }
        // The camera target carries no height, so altitude is fixed at 0.
        blh.setAltitude(0.0);

        return blh;
    }

    /**
     * 获取当前地图的旋转角度 (0-360).
     *
     * @return 旋转角度.
     */
    protected int getRotation() {
        if (null == this.mapView || null == this.mapView.getMap()) {
            return 0;
        }

        // The azimuth is truncated to whole degrees (359.7 becomes 359). An exact 360 folds to 0
        // so a full turn counts as unrotated.
        int nRotation = (int) this.mapView.getMap().getCameraPosition().getAzimuth();

        if (nRotation == 360) {
            nRotation = 0;
        }

        return nRotation;
    }

    protected float getMaxZoom() {
        // With no view the maximum is 0, which makes isAtMaxZoom true for any positive targetZoom.
        return null == this.mapView ? 0 : this.mapView.getMap().getMaxZoom();
    }

    /**
     * 基于投影到屏幕中心点的两个地理坐标系控制点，计算当前地图比例尺（米/像素）。
     *
     * @param scaleCenter 用于输出结果的数组 [x轴缩放, y轴缩放].
     * @return true 如果计算成功; false 其它.
     */
    public boolean computeScale(double[] scaleCenter) {

        Rect rc = MapViewport.getInstance().getViewBounds();

        // No measurement is taken while the viewport has no bounds or the viewport is zoomed past
        // the native maximum.
        if (null == rc || this.isAtMaxZoom()) {
            return false;
        }

        CameraPosition cameraPosition = this.mapView.getMap().getCameraPosition();

        // The edge midpoints below only lie on the screen axes when the view is unrotated.
        if (this.getRotation() != 0) {
            return false;
        }

        VisibleRegion visibleRegion = this.mapView.getMap().getVisibleRegion();
        if (null == visibleRegion) {
            return false;
        }

        Point topLeft = visibleRegion.getTopLeft();
        Point topRight = visibleRegion.getTopRight();
        Point bottomLeft = visibleRegion.getBottomLeft();
        // top and left are the midpoints of the top and left edges, each half a view from the
        // center along one axis. Doubling that distance and dividing by the pixel width or height
        // gives scale per pixel: a left midpoint 150 units from the center on a 1000-pixel-wide
        // view gives 150·2/1000 = 0.3.
        Point top = new Point((topLeft.getLatitude() + topRight.getLatitude()) / 2,
                (topLeft.getLongitude() + topRight.getLongitude()) / 2);
        Point left = new Point((bottomLeft.getLatitude() + topLeft.getLatitude()) / 2,
                (bottomLeft.getLongitude() + topLeft.getLongitude()) / 2);
        Point ptCenter = cameraPosition.getTarget();

        tagNEhCoord coordCenterTop = CoordSystemSetting.getInstance().toNeh(top.getLatitude(), top.getLongitude(), 0.0);
        tagNEhCoord coordCenterLeft = CoordSystemSetting.getInstance().toNeh(left.getLatitude(),
                left.getLongitude(), 0.0);
        tagNEhCoord coordCenter = CoordSystemSetting.getInstance().toNeh(ptCenter.getLatitude(),
                ptCenter.getLongitude(), 0.0);

        scaleCenter[0] = Math.abs(GeoMath.distanceNEhFlagged(coordCenterLeft, coordCenter, true)) * 2 / rc.width();
        scaleCenter[1] = Math.abs(GeoMath.distanceNEhFlagged(coordCenterTop, coordCenter, true)) * 2 / rc.height();

        // A near-zero vertical scale would make the ratio below blow up.
        if (Math.abs(scaleCenter[1]) < 0.0001) {
            return false;
        }

        double ratio = scaleCenter[0] / scaleCenter[1];

        // Results whose axes differ by more than a factor of 1.25 either way are rejected. For
        // example, 0.3 and 0.25 give 1.2 and pass, while 0.3 and 0.2 give 1.5 and fail.
        if (ratio < 0.8 || ratio > 1.25) {
            return false;
        }

        return true;
    }


    public boolean isAnimating() {
        return false;
    }

    public boolean isAtMaxZoom() {
        // targetZoom rises above the native maximum only through zoomIn, which then enlarges the
        // viewport instead of the map.
        return this.targetZoom > getMaxZoom();
    }

    /**
     * 在相机上应用新的地理坐标、缩放和旋转。
     *
     * @param ptCenter 目标中心点坐标.
     * @param zoom     缩放级别 (<=0 表示保持不变).
     * @param rotation 目标旋转角度.
     */
    protected void applyCamera(tagBLHCoord ptCenter, int zoom, float rotation) {

        if (null == this.mapView || null == this.mapView.getMap()) {
            return;
        }

        double dLatitude = ptCenter.getLatitude();
        double dLongitude = ptCenter.getLongitude();

        // The offset added here is subtracted again by getCenter.
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode()) {
            tagBLHCoord ptCorrent = SoftwareSettings.getInstance().getMapCorrectParameter().offset;
            dLatitude += ptCorrent.getLatitude();
            dLongitude += ptCorrent.getLongitude();
        }

        float fZoom = zoom;
        // A zoom of 0 or less keeps the camera's zoom. While the map is rotated it is rounded to
        // the nearest whole level (15.6 becomes 16); otherwise it is taken unchanged.
        if (zoom <= 0) {
            CameraPosition cameraPosition = this.mapView.getMap().getCameraPosition();
            if (this.getRotation() != 0) {
                fZoom = (int) (cameraPosition.getZoom() + 0.5);
            } else {
                fZoom = cameraPosition.getZoom();
            }
        }

        CameraPosition googleCameraPosition = new CameraPosition(new Point(dLatitude, dLongitude), fZoom, rotation, 0.0f);
        Animation animation = new Animation(Animation.Type.SMOOTH, 0.0f);
        this.mapView.getMap().move(googleCameraPosition, animation, null);
    }

    /**
     * 释放此监听器的所有者资源和清理操作。
     */
    public void release() {

        // The listener is removed before the view is dropped, so no more camera events reach a
        // released controller. A second release call finds null and does nothing.
        if (null != this.mapView) {
            this.mapView.getMap().removeCameraListener(this);
            this.mapView = null;
        }
    }

    /**
     * Time in milliseconds of the last in-progress camera event that was handled; 0 means none
     * yet.
     */
    long lastMoveTime = 0;

    @Override
    public void onCameraPositionChanged(@NonNull @NotNull Map map, @NonNull @NotNull CameraPosition cameraPosition, @NonNull @NotNull CameraUpdateReason cameraUpdateReason, boolean finished) {
        // While the viewport is zoomed past the native maximum, camera events are ignored
        // entirely.
        if (this.isAtMaxZoom()) {
            return;
        }

        // An in-progress event is dropped if it comes less than 100 ms after the last handled one.
        // The event that finishes a move always passes this throttle.
        if (!finished) {
            if (lastMoveTime > 0) {
                if ((System.currentTimeMillis() - lastMoveTime) < 100) {
                    return;
                }
            }
            lastMoveTime = System.currentTimeMillis();
        }

        // The viewport is notified before the view and rotation checks, so it hears of the change
        // even when no scale update follows.
        MapViewport.getInstance().notifyStateChanged(false);

        if (null == this.mapView || null == this.mapView.getMap()) {
            return;
        }

        if (this.getRotation() != 0) {
            return;
        }

        // The zoom is rounded to the nearest whole level before updateScale: 16.4 becomes 16 and
        // 16.5 becomes 17.
        int nZoom = (int) (cameraPosition.getZoom() + 0.5);
        if (nZoom != (int) (cameraPosition.getZoom() + 0.5)) {
            return;
        }

        this.updateScale(nZoom);
    }

    /**
     * 放大地图一级；已达最大缩放级别时改为放大视口。
     *
     * @return true 操作成功; false 其它.
     */
    public boolean zoomIn() {
        // Zooming is refused while the map is rotated or when there is no map.
        if (null == this.mapView || this.getRotation() != 0 || null == this.mapView.getMap()) {
            return false;
        }

        CameraPosition pos = this.mapView.getMap().getCameraPosition();
        // At or past the native maximum the camera cannot zoom further, so targetZoom is set one
        // above the larger of itself and the maximum, and the viewport is magnified 2x. false
        // reports that the camera did not move. Example: max 19 and targetZoom 18 give targetZoom
        // 20.
        if (pos.getZoom() >= getMaxZoom()) {
            this.targetZoom = Math.max(this.targetZoom, getMaxZoom()) + 1.0f;
            MapViewport.getInstance().zoomBy(2.0);

            return false;
        }
        // The target and azimuth are kept, and tilt is reset to 0.
        CameraPosition cameraPosition = new CameraPosition(pos.getTarget(), pos.getZoom() + 1.0f, pos.getAzimuth(), 0.0f);
        Animation animation = new Animation(Animation.Type.SMOOTH, 0.0f);
        this.mapView.getMap().move(cameraPosition, animation, null);

        return true;
    }

    /**
     * 缩小地图一级；超出最大缩放级别时改为缩小视口。
     *
     * @return true 操作成功; false 其它.
     */
    public boolean zoomOut() {
        if (null == this.mapView || this.getRotation() != 0 || null == this.mapView.getMap()) {
            return false;
        }

        // Viewport-only steps are undone first: each call lowers targetZoom by one and halves the
        // viewport, until targetZoom is back at or below the maximum.
        if (this.isAtMaxZoom()) {
            this.targetZoom -= 1.0;
            MapViewport.getInstance().zoomBy(0.5);

            return false;
        }

        CameraPosition pos = this.mapView.getMap().getCameraPosition();
        // The camera still goes from 6.0 to 5.0, but from 5.0 or 5.9 it refuses, so it never drops
        // below 5.
        if (pos.getZoom() < 6.0) {
            return false;
        }
        CameraPosition cameraPosition = new CameraPosition(pos.getTarget(), pos.getZoom() - 1.0f, pos.getAzimuth(), 0.0f);
        Animation animation = new Animation(Animation.Type.SMOOTH, 0.0f);
        this.mapView.getMap().move(cameraPosition, animation, null);

        return true;
    }
}
