/*
 * Places an on-screen arrow for a target using the receiver's current coordinate, tilt angle, tilt
 * azimuth and antenna height. setTarget stores the target coordinate. setImageSize and
 * setLayoutConfig set the anchor position from the screen size and an "x|y" layout string.
 * getTargetPoint turns the geometry into a screen point scaled from that anchor. In the heading
 * string, the second and third fields are scaled by 0.001 before they are used as lengths. The one
 * parser is reused by each of these calls without any locking.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.software.settings.AntennaConfig;

import java.util.ArrayList;

public class HeadingArrowProjector extends ArViewBase {
    /**
     * Null until setTarget runs, and getTargetPoint returns null while it stays null.
     */
    private tagNEhCoord targetCoord = null;

    private int screenWidth = 720;
    private int screenHeight = 1280;
    private String layoutConfig = "342|615";
    private String headingConfig = "0.0|47.83|-53.3";

    /**
     * One parser instance is shared, so each split overwrites the fields that the previous split
     * left to be read.
     */
    private DelimitedRecord parser = new DelimitedRecord();

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setTarget(double north, double east, double height) {
        if (targetCoord == null) {
            targetCoord = new tagNEhCoord();
        }

        targetCoord.setNorth(north);
        targetCoord.setEast(east);
        targetCoord.setHeight(height);
    }

    @Override
    public void setImageSize(int width, int height) {
        // The anchor is rebuilt only when the size really changes, so a call with the default 720
        // by 1280 leaves position as it was.
        if (Math.abs(screenHeight - height) + Math.abs(screenWidth - width) > 0) {
            screenWidth = width;
            screenHeight = height;

            // This is integer division, so a width of 721 gives x = 360.
            position.x = width / 2;
            position.y = height * 0.63f;

            // Example: layout "342|615" on a 720 by 1280 screen gives x = 360 + (342 − 360) = 342
            // and y = 806.4 + 0 = 806.4. A string with no "|" after its first character keeps the
            // centered default.
            if (layoutConfig.indexOf('|') > 0) {
                parser.split(layoutConfig, "\\|");
                position.x = screenWidth / 2 + (float)(parser.getDouble(0) - 360.0);
                position.y = screenHeight * 0.63f + (float)(parser.getDouble(1) - 615);
            }
        }
    }

    @Override
    public PointF toScreen(double north, double east, double height) {
        return null;
    }

    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> arrayPointNeh) { return null; }

    @Override
    public PointF getTargetPoint() {
        if (targetCoord == null) {
            return null;
        }

        parser.split(headingConfig, "\\|");

        tagNEhCoord ptCur = LocationManager2.getInstance().getCurrentCoord();
        // Pole length is the antenna height plus the heading string's third field scaled by 0.001.
        double dLength = AntennaConfig.getInstance().getHeight() + 0.001 * parser.getDouble(2);
        double dTrend = LocationManager2.getInstance().getTiltAngle() * Math.PI / 180.0;       //天顶距
        double dDirAngle = LocationManager2.getInstance().getTiltAzimuth() * Math.PI / 180.0;
        tagNEhCoord ptScreenCenter = new tagNEhCoord();
        // Moves from the current coordinate along the tilt. The horizontal part, length·sin(tilt),
        // is split into north and east by the tilt azimuth, and the vertical part is
        // length·cos(tilt).
        ptScreenCenter.setNorth(ptCur.getNorth() + dLength * Math.sin(dTrend) * Math.cos(dDirAngle));
        ptScreenCenter.setEast(ptCur.getEast() + dLength * Math.sin(dTrend) * Math.sin(dDirAngle));
        ptScreenCenter.setHeight(ptCur.getHeight() + dLength * Math.cos(dTrend));

        parser.split(headingConfig, "\\|");
        double dHeadAngle = getHeightOffset() * Math.PI / 180.0;
        // The second field of the heading string, scaled by 0.001, is the offset length used to
        // build the imaging point.
        double dLS = 0.001 * parser.getDouble(1);

        double dVerticalError = dTrend;
        double dHorizenError = dDirAngle;

        // 实际成像位置
        double dVerticalOffset = Math.cos(dVerticalError) * dLS * Math.cos(dHeadAngle - dHorizenError);
        double dHorizenOffset = dLS * Math.sin(dHeadAngle - dHorizenError);
        double dLSOEY = Math.sqrt(dVerticalOffset * dVerticalOffset + dHorizenOffset * dHorizenOffset);

        tagNEhCoord ptScreenTop = new tagNEhCoord();
        ptScreenTop.setNorth(ptScreenCenter.getNorth() + dLSOEY * Math.cos(dHeadAngle));
        ptScreenTop.setEast(ptScreenCenter.getEast() + dLSOEY * Math.sin(dHeadAngle));
        ptScreenTop.setHeight(ptScreenCenter.getHeight() - dLSOEY * Math.sin(dVerticalError) * Math.cos(dHeadAngle - dHorizenError));


        // Height of the computed top point above the current position; the atan terms below divide
        // by it.
        double deltaH = ptScreenTop.getHeight() - ptCur.getHeight();


        // Bearing from the current position to the target, made relative to the heading angle. The
        // check below maps it into (0, 2π], so −π/2 becomes 3π/2 and exactly 0 becomes 2π.
        double dAngle = Math.atan2(targetCoord.getEast() - ptCur.getEast(), targetCoord.getNorth() - ptCur.getNorth());
        dAngle -= dHeadAngle;
        if (!(dAngle > 0.0)) {
            dAngle += 2.0 * Math.PI;
        }

        double t1 = GeoMath.distance2d(ptCur.getNorth(), ptCur.getEast(), targetCoord.getNorth(), targetCoord.getEast());
        // Splits the horizontal distance into a component along the heading (t1S) and a component
        // across it (t1E).
        double t1S = t1 * Math.cos(dAngle);
        double t1E = t1 * Math.sin(dAngle);

        // Splits the tilt again into parts along and across the heading angle, so from here both
        // names hold these parts and not the raw tilt and azimuth.
        dVerticalError = dTrend * Math.cos(dHeadAngle - dHorizenError);
        dHorizenError = dTrend * Math.sin(dHeadAngle - dHorizenError);

        double dPictureX = dVerticalOffset + Math.tan(dVerticalError) * deltaH;
        double dPictureY = dHorizenOffset + Math.tan(dHorizenError) * deltaH;
        double T1S = t1S * Math.cos(dVerticalError) - Math.abs(t1E * Math.sin(dVerticalError));

        float fPositionY;
        double dAngleS = 0;
        // Picks a formula by which side of the imaging point the target falls along the heading.
        // Each branch turns an angle into y as position.y·(1 − angle/span), so an angle of zero
        // lands on the anchor row.
        if (T1S < dPictureX) {
            double dPlusDAngle = Math.atan((dPictureX - T1S) / (deltaH));
            dAngleS = dVerticalError - dPlusDAngle;

            double dAngleS1 = 0.8203047484373349 + Math.atan(dVerticalOffset / dLength);

            fPositionY = (float) (position.y * (1 - dAngleS / (dAngleS1)));
        } else {
            double dPlusDAngle = Math.atan((T1S - dPictureX) / (deltaH));
            double dAngleE = Math.atan(dVerticalOffset / dLength) + dVerticalError + dPlusDAngle;

            double dAngleE1;
            // The span depends on the sign of the along-heading tilt.
            if (dVerticalError > 0) {
                dAngleE1 = 0.9424777960769379 - Math.atan(dVerticalOffset / dLength);
            } else {
                dAngleE1 = 0.9075712110370514 + Math.atan(dVerticalOffset / dLength);
            }

            fPositionY = (float)(position.y * (1 - dAngleE / dAngleE1));
        }


        double dOtherError = 0;
        // Same side test across the heading, which gives the sideways angle.
        if (t1E < dPictureY) {
            double dPlusDAngle = Math.atan((dPictureY - t1E) / (deltaH));
            dOtherError = dHorizenError - dPlusDAngle;
        } else {
            double dPlusDAngle = Math.atan((t1E - dPictureY) / (deltaH));
            dOtherError = dHorizenError + dPlusDAngle;
        }
        double dCosV = Math.cos(dVerticalError);
        // When the along-heading tilt is zero or negative, the sideways angle is damped by cos to
        // the seventh power instead of the first.
        dOtherError *= (dVerticalError > 0) ? dCosV : dCosV * dCosV * dCosV * dCosV * dCosV * dCosV * dCosV;

        float fPositionX = (float)(position.x * (1 + dOtherError / 0.4886921905584123));

        // The returned PointF is reused on every call, so a caller's copy changes on the next
        // call.
        if (targetPoint == null) {
            targetPoint = new PointF();
        }

        targetPoint.x = fPositionX;
        targetPoint.y = fPositionY;

        return targetPoint;
    }

    /**
     * Replaces both config strings and recomputes the anchor straight away from the current screen
     * size, using the same rule as setImageSize but without its size-change check.
     */
    public void setLayoutConfig(String config, String configHeading) {
        layoutConfig = config;
        headingConfig = configHeading;

        position.x = screenWidth / 2;
        position.y = screenHeight * 0.63f;

        if (config.indexOf('|') > 0) {
            parser.split(layoutConfig, "\\|");
            position.x = screenWidth / 2 + (float)(parser.getDouble(0) - 360.0);
            position.y = screenHeight * 0.63f + (float)(parser.getDouble(1) - 615);
        }
    }
}
