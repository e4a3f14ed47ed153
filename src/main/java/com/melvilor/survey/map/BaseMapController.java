/*
 * Holds the shared center coordinate and the map-to-viewport scale logic for concrete map
 * controllers, which supply the camera, rotation and zoom primitives through the abstract methods.
 * moveTo and updateCenter store the target in currentCoord, convert it from plane (NEh) to
 * geographic (BLH) coordinates through the coordinate system setting, and pass it to applyCamera.
 * computeZoomAndScale picks a zoom level for a distance by stepping down one level per doubling
 * from the maximum zoom. updateScale rescales the result of computeScale to a given zoom level and
 * pushes it to the viewport as its offset.
 */
package com.melvilor.survey.map;

import app.map.view.MapViewport;

import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

/**
 * 地图控制器基础抽象类。
 *
 * <p>
 * 封装了各地图提供商共享的通用地理计算逻辑和状态管理。
 * </p>
 */
public abstract class BaseMapController {

    /**
     * 将地图移动到指定的平面坐标（NEh坐标系）并设置缩放级别。
     *
     * @param coord 目标坐标 (NEh)
     * @param zoom  目标缩放级别
     */
    public void moveTo(tagNEhCoord coord, int zoom) {
        // Storing the target first makes it the reference that later updateCenter calls compare
        // new positions against.
        currentCoord.copyFrom(coord);
        // The same BLH value is converted back to NEh just below, and the distance between the
        // result and the input decides followCamera: a round-trip difference of 3.2 sets it true,
        // and one of 12 sets it false.
        tagBLHCoord blh = CoordSystemSetting.getInstance().toBlh(coord.getNorth(), coord.getEast(), coord.getHeight());
        // 经纬度往返转换后与原坐标的偏差
        followCamera = GeoMath.distanceNEhFlagged(coord,
                CoordSystemSetting.getInstance().toNeh(blh.getLatitude(), blh.getLongitude(), blh.getAltitude()),
                true) < 10.0;
        // The rotation passed is whatever getRotation returns now, so moveTo changes position and
        // zoom but leaves the bearing as it is.
        applyCamera(blh, zoom, getRotation());
    }

    /**
     * 获取屏幕中心点的地理坐标系。
     *
     * @return 中心点的经纬度, 若无则为 null.
     */
    public abstract tagBLHCoord getCenter();

    /**
     * 将地图中心点更新到指定坐标（NEh坐标系），保持当前缩放级别。
     *
     * @param coord   新的中心点坐标, 可为 null (沿用当前中心点).
     * @param autoAdjustScale 是否强制更新 (即使位置变化很小).
     */
    public void updateCenter(tagNEhCoord coord, boolean autoAdjustScale) {
        // The camera update is skipped only when isScaleMismatched is false, autoAdjustScale is
        // false, and either no coord was given or |dN|+|dE| from currentCoord is under 0.2.
        // Example: dN 0.1 and dE 0.05 sum to 0.15, so the method returns; dN 0.15 and dE 0.1 sum
        // to 0.25, so the update goes ahead.
        if (!isScaleMismatched() && !autoAdjustScale && (coord == null
                || Math.abs(coord.getNorth() - currentCoord.getNorth())
                + Math.abs(coord.getEast() - currentCoord.getEast()) < 0.2)) {
            return;
        }
        // With a null coord the stored center is reused, so a forced call re-applies the camera at
        // the last position.
        if (coord != null) {
            currentCoord.copyFrom(coord);
            MapViewport.getInstance().setCenter(coord);
        }
        // A zoom of -1 falls in applyCamera's "<=0 keeps current zoom" case; the third argument is
        // the value of getZoomLevel.
        applyCamera(CoordSystemSetting.getInstance().toBlh(currentCoord.getNorth(), currentCoord.getEast(),
                currentCoord.getHeight()), -1, getZoomLevel());
    }


    /**
     * 基于投影到屏幕中心点的两个地理坐标系控制点，计算当前地图比例尺（米/像素）。
     *
     * @param scale 用于输出结果的数组 [x轴缩放, y轴缩放].
     * @return true 如果计算成功; false 其它.
     */
    public abstract boolean computeScale(double[] scale);

    /**
     * 检查地图当前是否正在进行动画效果。
     *
     * @return true 正在动画; false 动画完成或空闲.
     */
    public abstract boolean isAnimating();

    /**
     * 检查目标缩放级别是否已超出地图原生可用的最大缩放级别。
     *
     * @return true 超出最大缩放; false 其它.
     */
    public abstract boolean isAtMaxZoom();

    /**
     * 放大地图一级。
     *
     * @return true 操作成功; false 其它.
     */
    public abstract boolean zoomIn();

    /**
     * 缩小地图一级。
     *
     * @return true 操作成功; false 其它.
     */
    public abstract boolean zoomOut();


    /** 最近一次移动的坐标经纬度往返转换后偏差是否小于 10 */
    protected boolean followCamera = true;
    /** 当前地图的中心点坐标 (NEh) */
    protected tagNEhCoord currentCoord = new tagNEhCoord();

    /**
     * 构造 BaseMapController 对象。
     *
     * @param mapView 地图视图对象.
     */
    public BaseMapController(Object mapView) {
        super();
    }

    /**
     * 判断视口记录的旋转角度与地图当前旋转角度是否不一致。
     *
     * @return true 如果不一致.
     */
    private boolean isScaleMismatched() {
        // A mismatch needs a gap above 0.01 and either a first value near zero (below 0.0001) or a
        // gap above 3. For example, 0 against 90 is a mismatch, 45 against 47 is not (gap 2), and
        // 45 against 50 is (gap 5).
        float mapScale = getZoomLevel();
        float diff = mapScale - getRotation();
        return Math.abs(diff) > 0.01 && (Math.abs(mapScale) < 0.0001 || Math.abs(diff) > 3);
    }

    /**
     * 根据给定距离计算合适的缩放级别及相应的比例尺。
     *
     * @param distance    参考距离.
     * @param scaleX      当前 X 轴比例尺.
     * @param scaleY      当前 Y 轴比例尺.
     * @param scaleCenter 用于输出结果的数组 [x轴比例尺, y轴比例尺], 可为 null.
     * @return 计算获得的新缩放级别, 比例尺无效时为 -1.
     */
    public int computeZoomAndScale(double distance, double scaleX, double scaleY, double[] scaleCenter) {

        // A scale below 1e-6, whether zero, negative or tiny, is rejected before it is used as the
        // unit for the bands below.
        if (scaleX < 1e-6) {
            return -1;
        }

        // The search starts at the map's maximum zoom. Each band below takes off one level and
        // doubles both scales, so after n levels the scales are multiplied by 2^n.
        float zoom = getMaxZoom();

        // Bands are multiples of scaleX that double from 1.25 up to 20480. Example: with scaleX
        // 0.1 and distance 0.6, the distance falls in (0.5, 1.0], which is the 5x–10x band, so the
        // scales are multiplied by 8 and zoom becomes max−3.
        if (distance <= 1.25 * scaleX) {
            // 距离不超过 1.25 倍比例尺时保持最大缩放级别
        } else if (distance > 1.25 * scaleX && distance <= 2.5 * scaleX) {
            scaleX *= 2.0;
            scaleY *= 2.0;
            zoom -= 1;
        } else if (distance > 2.5 * scaleX && distance <= 5.0 * scaleX) {
            scaleX *= 4.0;
            scaleY *= 4.0;
            zoom -= 2;
        } else if (distance > 5.0 * scaleX && distance <= 10.0 * scaleX) {
            scaleX *= 8.0;
            scaleY *= 8.0;
            zoom -= 3;
        } else if (distance > 10.0 * scaleX && distance <= 20.0 * scaleX) {
            scaleX *= 16.0;
            scaleY *= 16.0;
            zoom -= 4;

        } else if (distance > 20.0 * scaleX && distance <= 40.0 * scaleX) {
            scaleX *= 32.0;
            scaleY *= 32.0;
            zoom -= 5;
        } else if (distance > 40.0 * scaleX && distance <= 80.0 * scaleX) {
            scaleX *= 64.0;
            scaleY *= 64.0;
            zoom -= 6;
        } else if (distance > 80.0 * scaleX && distance <= 160.0 * scaleX) {
            scaleX *= 128.0;
            scaleY *= 128.0;
            zoom -= 7;
        } else if (distance > 160.0 * scaleX && distance <= 320.0 * scaleX) {
            scaleX *= 256.0;
            scaleY *= 256.0;
            zoom -= 8;
        } else if (distance > 320.0 * scaleX && distance <= 640.0 * scaleX) {
            scaleX *= 512.0;
            scaleY *= 512.0;
            zoom -= 9;
        } else if (distance > 640.0 * scaleX && distance <= 1280.0 * scaleX) {
            scaleX *= 1024.0;
            scaleY *= 1024.0;
            zoom -= 10;
        } else if (distance > 1280.0 * scaleX && distance <= 2560.0 * scaleX) {
            scaleX *= 2048.0;
            scaleY *= 2048.0;
            zoom -= 11;
        } else if (distance > 2560.0 * scaleX && distance <= 5120.0 * scaleX) {
            scaleX *= 4096.0;
            scaleY *= 4096.0;
            zoom -= 12;
        } else if (distance > 5120.0 * scaleX && distance <= 10240.0 * scaleX) {
            scaleX *= 8192.0;
            scaleY *= 8192.0;
            zoom -= 13;
        } else if (distance > 10240.0 * scaleX && distance <= 20480.0 * scaleX) {
            scaleX *= 16384.0;
            scaleY *= 16384.0;
            zoom -= 14;
        } else {
            // This branch takes every distance above 20480 times scaleX. A NaN distance also lands
            // here, because all the comparisons above are false for it.
            scaleX *= 32768.0;
            scaleY *= 32768.0;
            zoom -= 15;
        }

        // The output array is optional; the zoom is returned either way.
        if (null != scaleCenter) {
            scaleCenter[0] = scaleX;
            scaleCenter[1] = scaleY;
        }

        // The cast drops any fraction left from the maximum zoom: a maximum of 20.5 minus 3 gives
        // 17.
        return (int) zoom;
    }

    /**
     * 获取视口记录的旋转角度。
     *
     * @return 旋转角度.
     */
    public int getZoomLevel() {
        return MapViewport.getInstance().getRotation();
    }

    /**
     * 最近一次 {@link #moveTo} 的坐标往返转换偏差是否小于 10。
     *
     * @return true 偏差小于 10; false 其它.
     */
    public boolean isFollowing() {
        return followCamera;
    }

    /**
     * 按给定缩放级别与最大缩放级别之差换算比例尺，并传给视口。
     */
    protected void updateScale(float zoom) {
        // The scales from computeScale are multiplied by 2^(zoom − maxZoom). For example, zoom 16
        // with a maximum of 18 gives a factor of 0.25.
        float baseZoom = getMaxZoom();

        double[] scales = new double[2];
        // If computeScale fails, the viewport keeps its previous offset.
        if (computeScale(scales)) {
            double scaleX = scales[0];
            double scaleY = scales[1];

            scaleX = (float) (scaleX * Math.pow(2, zoom - baseZoom));
            scaleY = (float) (scaleY * Math.pow(2, zoom - baseZoom));

            MapViewport.getInstance().setOffset(scaleX, scaleY);
        }
    }

    // --- 待供应商实现的抽象方法 ---

    /** @return 当前地图旋转角度 */
    protected abstract int getRotation();

    /** @return 该地图可用的最大缩放级别 */
    protected abstract float getMaxZoom();

    /**
     * 在相机上应用新的地理坐标、缩放和旋转。
     *
     * @param coord    目标中心点坐标.
     * @param zoom     缩放级别 (<=0 表示保持不变).
     * @param rotation 目标旋转角度.
     */
    protected abstract void applyCamera(tagBLHCoord coord, int zoom, float rotation);

    /** 释放此监听器的所有者资源和清理操作。 */
    public abstract void release();
}
