/*
 * Projects survey points through LibARCore's remap calls, keyed by a remap key and optionally a
 * sync index. Each point becomes latitude, longitude and altitude differences from the base
 * station. It goes to posSyncRemap when syncIndex is 0 or more and to posRemap otherwise. The
 * comma-separated reply is split, and fields 2 and 3 give the projected point. Those fields, and
 * fields 4 and 5 used for the arrow position, are mapped to pixels with scaleX, scaleY, offsetX
 * and offsetY. All parsing locks on the shared parser, so calls from different threads do not read
 * each other's fields.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.fmi.theia.LibARCore;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

public class RemoteArProjector extends ArViewBase {
    private DelimitedRecord parser = new DelimitedRecord();
    /**
     * An empty key makes toScreenBatch and getTargetPoint return null.
     */
    private String remapKey = "";
    /**
     * A negative value means no sync index, so the default −1 selects posRemap.
     */
    private int syncIndex = -1;
    private double[] origin = null;   // 目标点相对基准点的纬度/经度/高程差

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public PointF toScreen(double north, double east, double height) {
        tagBLHCoord h = BaseCorrectConfig.getInstance().blhCoord;

        synchronized (parser) {
            tagBLHCoord ptBLHCoord = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

            double[] currentOrigin = new double[3];

            currentOrigin[0] = ptBLHCoord.getLatitude() - h.getLatitude();
            currentOrigin[1] = ptBLHCoord.getLongitude() - h.getLongitude();
            // Once a target is set, its altitude difference replaces the point's own, so points
            // are drawn at the target's height.
            currentOrigin[2] = (origin != null ? origin[2] : (ptBLHCoord.getAltitude() - h.getAltitude()));

            String strResult;
            // With a sync index set, this point's offset is remapped through the sync index.
            if (syncIndex >= 0) {
                strResult = LibARCore.getInstance().posSyncRemap(currentOrigin, true, remapKey, syncIndex);
            } else {
                strResult = LibARCore.getInstance().posRemap(currentOrigin, true, remapKey);
            }

            parser.split(strResult, ",");

            // Example: a raw x of 100 with scaleX 2 and offsetX 10 gives 210.
            float fx = (float) parser.getDouble(2) * scaleX + offsetX;
            float fy = (float) parser.getDouble(3) * scaleY + offsetY;

            return new PointF(fx, fy);
        }
    }

    // 批量转换为屏幕坐标
    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> points) {
        if (remapKey.isEmpty()) {
            return null;
        }
        PointF[] results = new PointF[points.size()];
        tagBLHCoord h = BaseCorrectConfig.getInstance().blhCoord;
        // One buffer is refilled for each point in the loop.
        double[] relPos = new double[3];

        synchronized (parser) {
            for (int i = 0; i < points.size(); i++) {
                tagNEhCoord pt = points.get(i);
                tagBLHCoord ptBLH = CoordSystemSetting.getInstance().nehToBlh(pt.getNorth(), pt.getEast(), pt.getHeight());
                relPos[0] = ptBLH.getLatitude() - h.getLatitude();
                relPos[1] = ptBLH.getLongitude() - h.getLongitude();
                // 已设置目标点时使用目标点的高程差，否则使用该点自身的高程差
                relPos[2] = origin != null ? origin[2] : (ptBLH.getAltitude() - h.getAltitude());

                String strResult = syncIndex >= 0
                        ? LibARCore.getInstance().posSyncRemap(relPos, true, remapKey, syncIndex)
                        : LibARCore.getInstance().posRemap(relPos, true, remapKey);
                parser.split(strResult, ",");
                float fx = (float) parser.getDouble(2) * scaleX + offsetX;
                float fy = (float) parser.getDouble(3) * scaleY + offsetY;
                results[i] = new PointF(fx, fy);
            }
        }
        return results;
    }

    @Override
    public void setTarget(double north, double east, double height) {
        tagBLHCoord h = BaseCorrectConfig.getInstance().blhCoord;

        tagBLHCoord ptBLHCoord = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

        if (origin == null) {
            origin = new double[3];
        }

        // Stores the target as differences from the base station; toScreen and toScreenBatch reuse
        // its altitude difference.
        origin[0] = ptBLHCoord.getLatitude() - h.getLatitude();
        origin[1] = ptBLHCoord.getLongitude() - h.getLongitude();
        origin[2] = ptBLHCoord.getAltitude() - h.getAltitude();
    }

    public void setSyncIndex(int index) {
        // Any index of 0 or more switches every projection to posSyncRemap.
        syncIndex = index;
    }

    public void setRemapKey(String key) {
        remapKey = key;
    }

    @Override
    public PointF getTargetPoint() {
        if (remapKey.isEmpty() || origin == null) {
            return null;
        }

        synchronized (parser) {
            String strResult;
            if (syncIndex >= 0) {
                strResult = LibARCore.getInstance().posSyncRemap(origin, true, remapKey, syncIndex);
            } else {
                strResult = LibARCore.getInstance().posRemap(origin, true, remapKey);
            }

            if (!AppUtils.CollectionUtil2.isEmpty())
                DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "AR").replace(".dbg", ".txt"), strResult);

            parser.split(strResult, ",");

            // 屏幕相对位置
            position.x = (float)parser.getDouble(4) * scaleX + offsetX;
            position.y = (float)parser.getDouble(5) * scaleY + offsetY;

            // 投影点
            float fx = (float)parser.getDouble(2);
            float fy = (float)parser.getDouble(3);

            // A raw point with |x| + |y| at or below 0.0001 counts as no projection and clears
            // targetPoint, so this returns null. For example, a reply with (0, 0) in fields 2 and
            // 3 gives null.
            if ((Math.abs(fx) + Math.abs(fy)) > 0.0001) {
                if (targetPoint == null) {
                    targetPoint = new PointF();
                }

                targetPoint.x = (float)parser.getDouble(2) * scaleX + offsetX;
                targetPoint.y = (float)parser.getDouble(3) * scaleY + offsetY;
            } else {
                targetPoint = null;
            }
        }

        return targetPoint;
    }
}
