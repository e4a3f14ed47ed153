/*
 * Adapts a Baidu map to BaseMapController. It moves points between the app's BLH coordinates and
 * the map's own coordinates, applying the configured correction offset outside datum mode. It also
 * tracks an integer zoom level that may go past the map's maximum; in that case zooming is handed
 * to MapViewport.zoomBy instead of the map. Status-change callbacks push throttled notifications
 * to MapViewport and refresh the scale bar. release() must be called to detach the listener the
 * constructor registers.
 */
package com.melvilor.survey.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import app.map.view.MapViewport;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class BaiduMapProvider extends BaseMapController implements BaiduMap.OnMapStatusChangeListener
{
    private BaiduMap	map = null;

    /**
     * Whole-number zoom level. Values above getMaxZoom() mean the view is enlarged by MapViewport
     * past what the map itself can show.
     */
    private float zoomLevel = 18;

    /**
     * Time of the last forwarded status change; -1 means none yet, so the first event is always
     * forwarded.
     */
    private long lastStatusTime = -1;

    private ArrayList<TileOverlay> tileOverlays = new ArrayList<>();

    public BaiduMapProvider(Object map) {
        super(map);
        // Any failure here, including a wrong object type in the cast, leaves map null. The
        // methods below then fall back to defaults or do nothing.
        try
        {
            this.map = (BaiduMap) map;

            UiSettings mapSettings = this.map.getUiSettings();

            // 地图倾斜角度
            mapSettings.setOverlookingGesturesEnabled(false);

            // 旋转角度手势可用否
            mapSettings.setRotateGesturesEnabled(false);

            this.map.setOnMapStatusChangeListener(this);

            // Starts at zoomLevel 18; the map's maximum zoom is applied as a cap inside
            // applyCamera.
            moveTo(MapViewport.getInstance().getCenter(), (int) zoomLevel);
        }
        catch (Exception ignored)
        {
            this.map = null;
        }
    }

    @Override
    protected int getRotation()
    {
        if (this.map == null)
            return 0;

        int rotation = (int) this.map.getMapStatus().rotate;
        // The bearing is truncated to an int, and 360 is folded to 0 so that a full turn counts as
        // unrotated.
        return rotation == 360 ? 0 :  rotation;
    }

    @Override
    protected float getMaxZoom()
    {
        // With no map the maximum is 0, and zoomLevel starts at 18 and only changes while a map
        // exists. isAtMaxZoom() is therefore true in that case, and computeScale returns early
        // before it reaches map.
        return this.map == null ? 0 : this.map.getMaxZoomLevel();
    }

    @Override
    public tagBLHCoord getCenter()
    {
        if (this.map == null || this.map.getProjection() == null)
        {
            return null;
        }

        // Baidu map coordinates come from a GPS-to-Baidu conversion. This inverts it by
        // fixed-point steps: measure the shift the conversion adds at the target, step back by
        // that shift, measure the shift again at the new estimate, and subtract it from the
        // target. For example, if converting adds 0.006 to latitude, the first estimate is target
        // minus 0.006.
        MapStatus mapStatus = this.map.getMapStatus();

        LatLng originGoogleLatLng = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
        CoordinateConverter coordinateConverter = new CoordinateConverter();
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(originGoogleLatLng);

        LatLng fakeGoogleLatLng = coordinateConverter.convert();

        double offsetLat = fakeGoogleLatLng.latitude - originGoogleLatLng.latitude;
        double offsetLng = fakeGoogleLatLng.longitude - originGoogleLatLng.longitude;

        LatLng originLatLng = new LatLng(mapStatus.target.latitude - offsetLat, mapStatus.target.longitude - offsetLng);

        coordinateConverter.coord(originLatLng);
        fakeGoogleLatLng = coordinateConverter.convert();

        offsetLat = fakeGoogleLatLng.latitude - originLatLng.latitude;
        offsetLng = fakeGoogleLatLng.longitude - originLatLng.longitude;

        originLatLng = new LatLng(originGoogleLatLng.latitude - offsetLat, originGoogleLatLng.longitude - offsetLng);
        tagBLHCoord blhLatLng = new tagBLHCoord();
        // Outside datum mode the map correction offset is removed here, the reverse of the
        // addition in applyCamera.
        if (WorkModeManager.getInstance().getWorkMode().isDatumMode())
        {
            blhLatLng.setLatitude(originLatLng.latitude);
            blhLatLng.setLongitude(originLatLng.longitude);
        }
        else
        {
            tagBLHCoord markDeltaBLH = SoftwareSettings.getInstance().getMapCorrectParameter().offset;
            blhLatLng.setLatitude(originLatLng.latitude - markDeltaBLH.getLatitude());
            blhLatLng.setLongitude(originLatLng.longitude - markDeltaBLH.getLongitude());
        }

        blhLatLng.setHeight(0.0);

        return blhLatLng;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus)
    {
        // Forwards at most one notification per 100 ms while the map is moving.
        if(this.lastStatusTime > 0 && System.currentTimeMillis() - this.lastStatusTime < 100)
        {
            return;
        }
        this.lastStatusTime = System.currentTimeMillis();
        MapViewport.getInstance().notifyStateChanged(false);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus)
    {
        // While zoomed past the map's maximum, the map-reported zoom must not overwrite the
        // enlarged zoomLevel.
        if (isAtMaxZoom())
        {
            return;
        }

        MapViewport.getInstance().notifyStateChanged(false);

        if(this.map != null && getRotation() == 0 && this.map.getProjection() != null)
        {
            float currentZoomLevel = mapStatus.zoom;

            if ((int) (currentZoomLevel + 0.5) == (int) (currentZoomLevel + 0.5))
            {
                // Rounds to the nearest level, for example 17.6 becomes (int) 18.1 = 18 and 17.4
                // becomes 17.
                this.zoomLevel = (int) (currentZoomLevel + 0.5);

                // 更新比例尺显示
                this.updateScale(this.zoomLevel);
            }
        }
    }

    @Override
    public boolean computeScale(double[] dLonLatScale)
    {
        // Computes metres per pixel on each axis. The distance from the centre to the top-centre
        // point and to the left-middle point is doubled to span the whole view, then divided by
        // the view's height or width. For example, 270 m to the left edge on a 1080-pixel-wide
        // view gives 540 / 1080 = 0.5. It returns false when overzoomed, rotated, when the
        // vertical scale is near zero, or when the two axes differ by more than a factor of 1.25.
        Rect viewBounds = MapViewport.getInstance().getViewBounds();
        if (viewBounds == null || isAtMaxZoom())
            return false;

        MapStatus mapStatus = this.map.getMapStatus();

        // 计算两点之间的距离
        Point	point1 = new Point((viewBounds.left + viewBounds.right) / 2, viewBounds.top);		// 计算纬度
        Point	point2 = new Point(viewBounds.left, (viewBounds.top + viewBounds.bottom) / 2);// 计算经度

        // 当前出于旋转状态
        if (getRotation() != 0)
        {
            return false;
        }

        LatLng latLngTopLeft = this.map.getProjection().fromScreenLocation(point1);
        LatLng latLngBottomRight = this.map.getProjection().fromScreenLocation(point2);
        LatLng latLngCenter = mapStatus.target;

        tagNEhCoord	originNeh1 = CoordSystemSetting.getInstance().toNeh(latLngTopLeft.latitude, latLngTopLeft.longitude, 0.0);
        tagNEhCoord	originNeh2 = CoordSystemSetting.getInstance().toNeh(latLngBottomRight.latitude, latLngBottomRight.longitude, 0.0);
        tagNEhCoord	originCenterNeh = CoordSystemSetting.getInstance().toNeh(latLngCenter.latitude, latLngCenter.longitude, 0.0);

        dLonLatScale[0] = (2.0 * GeoMath.distanceNEhFlagged(originNeh2, originCenterNeh, true)) / viewBounds.width();
        dLonLatScale[1] = (2.0 * GeoMath.distanceNEhFlagged(originNeh1, originCenterNeh, true)) / viewBounds.height();

        if(Math.abs(dLonLatScale[1]) < 0.0001)
        {
            return false;
        }

        double ratio = dLonLatScale[0] / dLonLatScale[1];

        if(ratio < 0.8 || ratio > 1.25)
        {
            return false;
        }

        return true;
    }

    @Override
    public boolean isAtMaxZoom()
    {
        return this.zoomLevel > getMaxZoom();
    }

    @Override
    protected void applyCamera(tagBLHCoord positionBLH, int zoomLevel, float rotateAngle)
    {
        if (this.map == null)
        {
            return;
        }

        LatLng	position;
        // Adds the correction offset outside datum mode, then converts the GPS point into Baidu
        // map coordinates. This mirrors getCenter.
        if (WorkModeManager.getInstance().getWorkMode().isDatumMode())
        {
            position = new LatLng(positionBLH.getLatitude(), positionBLH.getLongitude());
        }
        else
        {
            tagBLHCoord markDeltaBLH = SoftwareSettings.getInstance().getMapCorrectParameter().offset;

            position = new LatLng(positionBLH.getLatitude() + markDeltaBLH.getLatitude(), positionBLH.getLongitude() + markDeltaBLH.getLongitude());
        }

        CoordinateConverter coordinateConverter = new CoordinateConverter();
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(position);
        LatLng fakeGoogleLatLng = coordinateConverter.convert();

        float zoom = zoomLevel;
        // A zoomLevel of 0 or less keeps the current zoom; while rotated, that zoom is rounded to
        // a whole level.
        if (zoom <= 0)
        {
            MapStatus mapStatus = this.map.getMapStatus();

            // 如果地图处于旋转状态，强制转为最近的整数级别
            if (getRotation() != 0)
            {
                zoom = (int) (mapStatus.zoom + 0.5);
            }
            else
            {
                zoom = mapStatus.zoom;
            }
        }

        // Caps at the map's maximum, so a request for 21 on a map whose maximum is 20 uses 20.
        if(zoom > getMaxZoom())
            zoom = getMaxZoom();

        MapStatus mapStatus = new MapStatus.Builder()
                .rotate(rotateAngle)
                .target(fakeGoogleLatLng)
                .zoom(zoom)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        this.map.setMapStatus(mapStatusUpdate);
    }

    @Override
    public boolean zoomIn()
    {
        if(this.map != null && getRotation() == 0)
        {
            MapStatus mapStatus = this.map.getMapStatus();

            // Once the map is at its own maximum, further zoom-in only raises zoomLevel and
            // doubles the viewport scale, leaving the map untouched.
            if(mapStatus.zoom >= this.map.getMaxZoomLevel())
            {
                this.zoomLevel += 1;
                MapViewport.getInstance().zoomBy(2.0);
                return true;
            }
            else
            {
                // zoomLevel is not changed here; onMapStatusChangeFinish picks up the new level
                // once the map settles.
                MapStatus pos = new MapStatus.Builder()
                        .rotate(mapStatus.rotate)
                        .target(mapStatus.target)
                        .zoom(mapStatus.zoom + 1)
                        .build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(pos);

                this.map.setMapStatus(mapStatusUpdate);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean zoomOut()
    {
        if(this.map != null && getRotation() == 0)
        {
            // While overzoomed, zoom-out steps back one enlarged level and halves the viewport
            // scale; it returns false because the map itself did not move.
            if(isAtMaxZoom())
            {
                this.zoomLevel -= 1;
                MapViewport.getInstance().zoomBy(0.5);
                return false;
            }
            else
            {
                MapStatus mapStatus = this.map.getMapStatus();

                // Refuses to zoom out below map level 8.
                if(mapStatus.zoom < 8)
                {
                    return false;
                }
                MapStatus postion = new MapStatus.Builder()
                        .rotate(mapStatus.rotate)
                        .target(mapStatus.target)
                        .zoom(mapStatus.zoom - 1)
                        .build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(postion);

                this.map.setMapStatus(mapStatusUpdate);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAnimating()
    {
        return false;
    }

    @Override
    public void release()
    {
        // Detaches the status listener registered in the constructor, so later map events no
        // longer reach this object.
        if(this.map != null)
        {
            this.map.setOnMapStatusChangeListener(null);
        }
    }
}
