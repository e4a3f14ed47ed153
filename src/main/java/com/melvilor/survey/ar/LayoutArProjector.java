/*
 * Projects survey points to screen pixels through LayoutProjection.layout2Image, using an origin
 * and a w-x-y-z quaternion supplied by setOriginAndQuat. Every point, including the target and the
 * current location, is first turned into latitude, longitude and altitude differences from the
 * base station position. It then passes through GeoMath.blhToXyzWgs84 before projection. setTarget
 * caches the target's converted vector and its height, and once set, that height replaces the
 * height of every other point projected. layout2Image is called with camera index 0 when mirrored
 * and 3 otherwise, and only a return of 1 is taken as a screen point.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.example.layoutprojection.LayoutProjection;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

// AR 放样投影器
// 用 LayoutProjection.layout2Image 把 XYZ 坐标投影到屏幕像素
public class LayoutArProjector extends ArViewBase {
    /**
     * Set by setImageSize and used only for debug output and for the fallback arrow position in
     * reset.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private double[] targetXyz = null;      // null: 未设置目标点
    private double[] originXyz = null;
    private double[] quatWxyz = null;

    @Override
    public boolean isValid() {
        return false;
    }

    // 把目标点投影到屏幕像素，失败（未初始化 / 不在视野内）返回 null
    @Override
    public PointF getTargetPoint() {
        // All three vectors are needed, so this returns null until both setTarget and
        // setOriginAndQuat have run.
        if (targetXyz == null || originXyz == null || quatWxyz == null)
            return null;

        // 本地 debug 入参
        if (!AppUtils.CollectionUtil2.isEmpty()) {
            String strOut = StringUtils.format2(
                    "cameraIndex:%d(%d,%d), targetXYZ:%.4f,%.4f,%.4f, originXYZ:%.4f,%.4f,%.4f, quatWxyz:%.4f,%.4f,%.4f,%.4f",
                    isMirrored() ? 0 : 3, screenWidth, screenHeight,
                    targetXyz[0], targetXyz[1], targetXyz[2],
                    originXyz[0], originXyz[1], originXyz[2],
                    quatWxyz[0], quatWxyz[1], quatWxyz[2], quatWxyz[3]);
            DebugFileManager.writeLogLine(
                    AppUtils.CollectionUtil2.replace("Debug", "AR").replace(".dbg", ".txt"), strOut);
        }

        int[] xy = new int[2];

        int ret = LayoutProjection.layout2Image(
                isMirrored() ? 0 : 3, 1.0f, targetXyz, originXyz, quatWxyz, xy);

        // 本地 debug 返回值
        if (!AppUtils.CollectionUtil2.isEmpty()) {
            String r2 = StringUtils.format2("result:%d(%d,%d)", ret, xy[0], xy[1]);
            DebugFileManager.writeLogLine(
                    AppUtils.CollectionUtil2.replace("Debug", "AR").replace(".dbg", ".txt"), r2);
        }

        // Any result other than 1, such as a point outside the view, gives null and leaves
        // targetPoint as it was.
        if (ret != 1)
            return null;

        // The same PointF is reused across calls.
        if (targetPoint == null)
            targetPoint = new PointF();
        targetPoint.x = xy[0];
        targetPoint.y = xy[1];
        return targetPoint;
    }

    @Override
    public PointF toScreen(double north, double east, double height) {
        if (originXyz == null || quatWxyz == null)
            return null;

        // Once a target is set, the passed height is ignored and the cached target height is used,
        // so every point is drawn at the target's level.
        double heightUsed = targetXyz != null ? targetHeight : height;
        tagBLHCoord h = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord ptBLHCoord = CoordSystemSetting.getInstance().nehToBlh(north, east, heightUsed);
        double[] ptX = new double[1], ptY = new double[1], ptZ = new double[1];
        GeoMath.blhToXyzWgs84(ptBLHCoord.getLatitude() - h.getLatitude(),
                ptBLHCoord.getLongitude() - h.getLongitude(),
                ptBLHCoord.getAltitude() - h.getAltitude(),
                ptX, ptY, ptZ);
        double[] ptXyz = {ptX[0], ptY[0], ptZ[0]};
        int[] xy = new int[2];
        int ret = LayoutProjection.layout2Image(
                isMirrored() ? 0 : 3, 1.0f, ptXyz, originXyz, quatWxyz, xy);
        // No PointF is cached here; each success returns a new object.
        if (ret != 1)
            return null;
        return new PointF(xy[0], xy[1]);
    }

    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> arrayPointNeh) {
        // Returns null, not an array, when no pose has been set.
        if (originXyz == null || quatWxyz == null)
            return null;

        double[] bufX = new double[1], bufY = new double[1], bufZ = new double[1];
        // The array has the same length as the list. Entries whose projection fails stay null, so
        // callers must check each slot.
        PointF[] results = new PointF[arrayPointNeh.size()];
        // The base station position is read once for the whole batch.
        tagBLHCoord h = BaseCorrectConfig.getInstance().blhCoord;

        for (int i = 0; i < arrayPointNeh.size(); i++) {
            tagNEhCoord pt = arrayPointNeh.get(i);

            // 高程默认用点自己；targetXyz 不为 null 时 override
            double heightUsed = pt.getHeight();
            if (targetXyz != null)
                heightUsed = targetHeight;

            tagBLHCoord ptBLHCoord = CoordSystemSetting.getInstance().nehToBlh(pt.getNorth(), pt.getEast(), heightUsed);

            GeoMath.blhToXyzWgs84(ptBLHCoord.getLatitude() - h.getLatitude(),
                    ptBLHCoord.getLongitude() - h.getLongitude(),
                    ptBLHCoord.getAltitude() - h.getAltitude(),
                    bufX, bufY, bufZ);

            double[] ptXyz = {bufX[0], bufY[0], bufZ[0]};

            int[] xy = new int[2];
            int ret = LayoutProjection.layout2Image(
                    isMirrored() ? 0 : 3, 1.0f, ptXyz, originXyz, quatWxyz, xy);

            if (ret == 1)
                results[i] = new PointF(xy[0], xy[1]);
        }
        return results;
    }

    @Override
    public void setImageSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Stores the caller's arrays themselves, not copies, so later changes the caller makes to them
     * affect the projections that follow.
     */
    public void setOriginAndQuat(double[] origin, double[] quat) {
        originXyz = origin;
        quatWxyz = quat;
    }

    @Override
    public void setTarget(double north, double east, double height) {
        tagBLHCoord h = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord ptBLHCoord = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

        // The array is allocated once and overwritten in place by later targets.
        if (targetXyz == null)
            targetXyz = new double[3];

        double[] tgtX = new double[1], tgtY = new double[1], tgtZ = new double[1];
        GeoMath.blhToXyzWgs84(ptBLHCoord.getLatitude() - h.getLatitude(),
                ptBLHCoord.getLongitude() - h.getLongitude(),
                ptBLHCoord.getAltitude() - h.getAltitude(),
                tgtX, tgtY, tgtZ);

        targetXyz[0] = tgtX[0];
        targetXyz[1] = tgtY[0];
        targetXyz[2] = tgtZ[0];

        // 缓存目标高程，投影其他点时使用
        targetHeight = height;
    }

    /**
     * Read only after targetXyz is non-null, and setTarget writes both together, so its default of
     * 0 never reaches a projection.
     */
    private double targetHeight = 0;

    @Override
    public void reset() {
        // Without a pose, position keeps its previous value.
        if (originXyz == null || quatWxyz == null)
            return;

        // 把当前位置投影到屏幕，作为箭头位置
        double[] tipX = new double[1], tipY = new double[1], tipZ = new double[1];
        // Like the other projections, the current position is passed as differences in latitude,
        // longitude and altitude from the base station position.
        tagBLHCoord h = BaseCorrectConfig.getInstance().blhCoord;
        GeoMath.blhToXyzWgs84(LocationManager2.getInstance().getLatitude() - h.getLatitude(),
                LocationManager2.getInstance().getLongitude() - h.getLongitude(),
                LocationManager2.getInstance().getAltitude() - h.getAltitude(),
                tipX, tipY, tipZ);
        double[] tipXYZ = {tipX[0], tipY[0], tipZ[0]};

        int[] xy = new int[2];
        int ret = LayoutProjection.layout2Image(
                isMirrored() ? 0 : 3, 1.0f, tipXYZ, originXyz, quatWxyz, xy);

        if (!AppUtils.CollectionUtil2.isEmpty()) {
            String strOut = StringUtils.format2(
                    "result:%d(%d,%d)  tipXYZ:%.4f,%.4f,%.4f",
                    ret, xy[0], xy[1],
                    tipXYZ[0], tipXYZ[1], tipXYZ[2]);
            DebugFileManager.writeLogLine(
                    AppUtils.CollectionUtil2.replace("Debug", "AR").replace(".dbg", ".txt"), strOut);
        }

        // Fallback example: a mirrored 1080 by 1920 view gives (740, 2304), which is 1.2 times the
        // height and so beyond the image height.
        if (ret == 1) {
            position.x = xy[0];
            position.y = xy[1];
        } else {
            // 镜像时水平多向右偏移 200 像素
            position.x = screenWidth / 2 + (isMirrored() ? 200 : 0);
            position.y = screenHeight * 1.2f;
        }
    }
}
