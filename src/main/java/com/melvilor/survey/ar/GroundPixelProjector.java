/*
 * Maps north/east/height survey points to screen pixels. Each point is converted to
 * latitude/longitude/altitude and the BaseCorrectConfig base coordinate is subtracted from it.
 * ReceiverControl.transformCoordinates then turns that difference into a position, whose first two
 * values are rescaled from a fixed reference resolution to the current image size. setTarget
 * stores one such difference in offsetCoord for getTargetPoint to project. Once a target is set,
 * its altitude difference replaces each point's own altitude in toScreen and toScreenBatch.
 * isMirrored() picks the reference size: 1920x1080 with doubling of points whose third value is
 * negative, or 640x960 otherwise.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

/**
 * 描    述: 像素投影算法，将地面坐标投影的屏幕坐标
 */
public class GroundPixelProjector extends ArViewBase {
    /**
     * Image width used for rescaling until setImageSize replaces it; the height below works the
     * same way.
     */
    private int screenWidth = 720;

    private int screenHeight = 1280;

    /**
     * Base-relative latitude, longitude and altitude difference of the target, written by
     * setTarget; while null, getTargetPoint returns null and each projected point keeps its own
     * altitude.
     */
    private tagBLHCoord offsetCoord = null;

    @Override
    public PointF getTargetPoint() {
        if (offsetCoord == null) {
            return null;
        }

        // offsetCoord already holds differences from the base, so it is passed through without
        // subtracting the base again.
        double[] position = ReceiverControl.transformCoordinates(offsetCoord.getLatitude(), offsetCoord.getLongitude(),
                offsetCoord.getAltitude());
        if (position == null) {
            return null;
        }

        if (targetPoint == null) {
            targetPoint = new PointF();
        }

        if (isMirrored()) {
            // Example: screenWidth 720 and position[0] 960 give x = 720 * 960 / 1920 = 360, the
            // horizontal centre.
            targetPoint.x = (float) (screenWidth * position[0] / 1920.0);
            targetPoint.y = (float) (screenHeight * position[1] / 1080.0);
            if (position[2] < 0.0)  // 坐标在后方时坐标放大2倍
            {
                targetPoint.x *= 2.0;
                targetPoint.y *= 2.0;
            }
        } else {
            // Unmirrored reference is 640x960; for example position[1] 480 with screenHeight 1280
            // gives y = 1280 * 480 / 960 = 640.
            targetPoint.x = (float) (screenWidth * position[0] / 640.0);
            targetPoint.y = (float) (screenHeight * position[1] / 960.0);
        }

        return targetPoint;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public PointF toScreen(double north, double east, double height) {

        tagBLHCoord baseCoord = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord BLH = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

        double B = BLH.getLatitude() - baseCoord.getLatitude();
        double L = BLH.getLongitude() - baseCoord.getLongitude();
        // With a target set, every point is projected at the target's altitude difference, so all
        // of them share the target's height.
        double H = (offsetCoord != null) ? offsetCoord.getAltitude() : BLH.getAltitude() - baseCoord.getAltitude();

        double[] position = ReceiverControl.transformCoordinates(B, L, H);

        if (position == null) {
            return null;
        }

        float x = 0, y = 0;
        if (isMirrored()) {
            x = (float) (screenWidth * position[0] / 1920.0);
            y = (float) (screenHeight * position[1] / 1080.0);

            if (position[2] < 0.0)  // 坐标在后方时坐标放大2倍
            {
                x *= 2.0;
                y *= 2.0;
            }
        } else {
            x = (float) (screenWidth * position[0] / 640.0);
            y = (float) (screenHeight * position[1] / 960.0);
        }

        return new PointF(x, y);
    }

    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> neh0CoordArray) {

        // An entry whose transform returns null is left null, so index i still matches input i and
        // callers must null-check each element.
        PointF[] pointArray = new PointF[neh0CoordArray.size()];

        tagBLHCoord baseCoord = BaseCorrectConfig.getInstance().blhCoord;

        for (int i = 0; i < neh0CoordArray.size(); ++i) {
            tagNEhCoord neh = neh0CoordArray.get(i);
            tagBLHCoord BLH = CoordSystemSetting.getInstance().nehToBlh(neh.getNorth(), neh.getEast(), neh.getHeight());

            double B = BLH.getLatitude() - baseCoord.getLatitude();
            double L = BLH.getLongitude() - baseCoord.getLongitude();
            double H = (offsetCoord != null) ? offsetCoord.getAltitude() : BLH.getAltitude() - baseCoord.getAltitude();

            double[] position = ReceiverControl.transformCoordinates(B, L, H);

            if (position == null) {
                continue;
            }

            float x = 0, y = 0;
            if (isMirrored()) {
                x = (float) (screenWidth * position[0] / 1920.0);
                y = (float) (screenHeight * position[1] / 1080.0);

                if (position[2] < 0.0)  // 坐标在后方时坐标放大2倍
                {
                    x *= 2.0;
                    y *= 2.0;
                }
            } else {
                x = (float) (screenWidth * position[0] / 640.0);
                y = (float) (screenHeight * position[1] / 960.0);
            }

            pointArray[i] = new PointF(x, y);
        }

        return pointArray;
    }

    @Override
    public void setImageSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void setTarget(double north, double east, double height) {
        // Subtracting the base here makes offsetCoord hold the same kind of difference that
        // toScreen computes per point.
        tagBLHCoord baseCoord = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord BLH = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

        if (offsetCoord == null) {
            offsetCoord = new tagBLHCoord();
        }

        offsetCoord.setLatitude(BLH.getLatitude() - baseCoord.getLatitude());
        offsetCoord.setLongitude(BLH.getLongitude() - baseCoord.getLongitude());
        offsetCoord.setAltitude(BLH.getAltitude() - baseCoord.getAltitude());
    }

    @Override
    public void reset() {

        // Mirrored mode anchors the current position at the horizontal centre and 1.2 times the
        // height, below the bottom edge; 720x1280 gives (360, 1536).
        if (isMirrored()) {
            position.x = screenWidth / 2;
            position.y = screenHeight * 1.2F;
        } else {
            double[] p = ReceiverControl.getCurrentPosition();
            // With no current position available, position keeps whatever it held before.
            if (p != null) {
                position.x = (float) (screenWidth * p[0] / 640.0);
                position.y = (float) (screenHeight * p[1] / 960.0);
            }
        }
    }

}
