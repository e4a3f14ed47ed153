/*
 * Projects a stakeout target into camera-image pixels through a native AR library, giving it
 * camera intrinsics, antenna extrinsics, the current INS pose and a target, with every position
 * taken as an offset from the base station's BLH coordinate. loadCalibration must run and
 * setTarget must be called before any projection. Until then calibOrigin or targetBlh is null, and
 * getTargetPoint, toScreen and toScreenBatch return null. getTargetPoint re-initialises the native
 * handle on each call and writes its results into the inherited targetPoint and position fields
 * and into lastYaw. toScreen and toScreenBatch only change the target before calculating, so they
 * use whatever calibration, extrinsics and INS data the handle last received.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.alpha.rtk.ArLib.ArLib;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

public class ArLibView extends ArViewBase {
    /**
     * Shared parse buffer: getTargetPoint splits calibText into it, and loadCalibration splits its
     * own text into it, so each call overwrites the other's fields.
     */
    private DelimitedRecord calibParams = new DelimitedRecord();

    private ArLib arLib = new ArLib();

    /**
     * Target latitude, longitude and altitude minus the base's, filled by setTarget. Its height
     * also overrides the height of every point projected by toScreen and toScreenBatch.
     */
    private double[] targetBlh = null;

    /**
     * Defaults of 1280x720 apply until setImageSize is called.
     */
    private int imageHeight = 720;
    private int imageWidth = 1280;

    /**
     * Pipe-delimited intrinsics that getTargetPoint re-parses on every call, so a new value from
     * setCalibText takes effect on the next frame.
     */
    public String calibText = "";

    /**
     * These three arrays are created together by loadCalibration from fields 0-2, 3-5 and 6-8 of
     * its text. calibOrigin being null is the "not calibrated" test.
     */
    private double[] calibOrigin = null;
    private double[] extrinsicRotation = null;
    private double[] extrinsicTranslation = null;

    /**
     * A zero offset handed to extrinsicParamInit on every frame.
     */
    private double[] defaultOffset = {0, 0, 0};

    /**
     * Yaw in degrees from the last getTargetPoint call; it stays 0 until the first successful
     * call.
     */
    private double lastYaw = 0;

    @Override
    public double getTargetAngle() {
        // When mirrored, the angle comes from the native yaw and not from the base class's
        // on-screen geometry.
        return isMirrored() ? lastYaw : super.getTargetAngle();
    }

    @Override
    public PointF getTargetPoint() {
        if (null == calibOrigin || null == targetBlh)
            return null;

        calibParams.split(calibText, "\\|");

        // The fields are not passed in text order: the order is 0, 2, 1, 3, 4, 5, 8, 6, 7. Width
        // is passed before height here.
        arLib.camCalibrationParamInit(arLib.getNativeHandle(), imageWidth, imageHeight, calibParams.getDouble(0), calibParams.getDouble(2), calibParams.getDouble(1), calibParams.getDouble(3), calibParams.getDouble(4), calibParams.getDouble(5), calibParams.getDouble(8), calibParams.getDouble(6), calibParams.getDouble(7));


        // The antenna height is read from settings on each frame, so a changed height applies at
        // once.
        arLib.extrinsicParamInit(arLib.getNativeHandle(), AntennaConfig.getInstance().getAntennaHeight(), calibOrigin, extrinsicRotation, defaultOffset, extrinsicTranslation);

        tagBLHCoord coordBase = BaseCorrectConfig.getInstance().blhCoord;

        double[] ins = new double[3];
        double[] att = new double[3];

        // INS position is sent as the rover value minus the base; attitude is converted from
        // degrees to radians.
        ins[0] = LocationManager2.getInstance().getLatitude() - coordBase.getLatitude();
        ins[1] = LocationManager2.getInstance().getLongitude() - coordBase.getLongitude();
        ins[2] = LocationManager2.getInstance().getAltitude() - coordBase.getAltitude();
        att[0] = LocationManager2.getInstance().getSensorRoll() * Math.PI / 180.0;
        att[1] = LocationManager2.getInstance().getSensorPitch() * Math.PI / 180.0;
        att[2] = LocationManager2.getInstance().getHeading() * Math.PI / 180.0;

        // The pose must be pushed before calculateArPos, or the projection would use the previous
        // frame's pose.
        arLib.updateCurrentInsData(arLib.getNativeHandle(), ins, att);

        arLib.setTargetBlh(arLib.getNativeHandle(), targetBlh);

        int[] arParam = new int[6];
        // arParam holds six ints: 0-1 are the target pixel, 2-3 are the reference position, and 4
        // is the yaw scaled by 1000. Index 5 is not read here.
        arLib.calculateArPos(arLib.getNativeHandle(), AntennaConfig.getInstance().getAntennaHeight(), imageWidth, imageHeight, arParam);

        // The same PointF is reused, so a caller that keeps the returned object sees later
        // updates.
        if (targetPoint == null) {
            targetPoint = new PointF();
        }
        targetPoint.x = arParam[0];
        targetPoint.y = arParam[1];

        if (isMirrored()) {
            // Mirrored mode fixes the reference point to (-width/2, height/2) with integer
            // division. For 1280x720 that gives (-640, 360).
            position.x = -imageWidth / 2;
            position.y = imageHeight / 2;
        } else {
            position.x = arParam[2];
            position.y = arParam[3];
        }

        // Converts the yaw from thousandths of a radian to degrees. For example, 1571 becomes
        // 1.571 rad, which is about 90.0°.
        lastYaw = (double)arParam[4] * 0.001 * 180.0 / Math.PI;

        return targetPoint;
    }

    @Override
    public PointF toScreen(double n, double e, double h) {
        if (null == calibOrigin || null == targetBlh)
            return null;

        int[] arParam = new int[6];

        tagBLHCoord coordBase = BaseCorrectConfig.getInstance().blhCoord;

        // The N/E/h point is converted to BLH and then made relative to the base, the same way
        // setTarget does it.
        tagBLHCoord coordTargetMeasure = CoordSystemSetting.getInstance().nehToBlh(n, e, h);

        double[] targetBlh = new double[3];
        targetBlh[0] = coordTargetMeasure.getLatitude() - coordBase.getLatitude();
        targetBlh[1] = coordTargetMeasure.getLongitude() - coordBase.getLongitude();
        targetBlh[2] = coordTargetMeasure.getAltitude() - coordBase.getAltitude();

        // Once a target is set, its height replaces the point's own height.
        if (this.targetBlh != null)
            targetBlh[2] = this.targetBlh[2];

        // This replaces the native target. getTargetPoint sets its own target again before each
        // calculation.
        arLib.setTargetBlh(arLib.getNativeHandle(), targetBlh);
        arLib.calculateArPos(arLib.getNativeHandle(), AntennaConfig.getInstance().getAntennaHeight(), imageHeight, imageWidth, arParam);

        return new PointF(arParam[0], arParam[1]);
    }

    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> coordList) {
        if (null == calibOrigin || null == targetBlh)
            return null;

        PointF[] pointList = new PointF[coordList.size()];

        tagBLHCoord coordBase = BaseCorrectConfig.getInstance().blhCoord;

        // A single targetBlh and arParam serve every iteration, while each result gets a new
        // PointF.
        double[] targetBlh = new double[3];
        int[] arParam = new int[6];

        for (int i = 0; i < coordList.size(); ++i) {
            tagNEhCoord pointMeasure = coordList.get(i);
            tagBLHCoord coordTargetMeasure = CoordSystemSetting.getInstance().nehToBlh(pointMeasure.getNorth(), pointMeasure.getEast(), pointMeasure.getHeight());

            targetBlh[0] = coordTargetMeasure.getLatitude() - coordBase.getLatitude();
            targetBlh[1] = coordTargetMeasure.getLongitude() - coordBase.getLongitude();
            // As in toScreen, the stored target's height is used whenever a target exists.
            targetBlh[2] = this.targetBlh != null ? this.targetBlh[2] : coordTargetMeasure.getAltitude() - coordBase.getAltitude();

            arLib.setTargetBlh(arLib.getNativeHandle(), targetBlh);
            arLib.calculateArPos(arLib.getNativeHandle(), AntennaConfig.getInstance().getAntennaHeight(), imageHeight, imageWidth, arParam);

            pointList[i] = new PointF(arParam[0], arParam[1]);
        }

        return pointList;
    }

    @Override
    public void setImageSize(int height, int width) {
        // Height comes first in the parameters, matching the base signature.
        imageHeight = height;
        imageWidth = width;
    }

    @Override
    public void setTarget(double n, double e, double h) {
        tagBLHCoord coordBase = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord coordTargetMeasure = CoordSystemSetting.getInstance().nehToBlh(n, e, h);

        // The array is allocated once and then updated in place, so later calls only overwrite its
        // values.
        if (targetBlh == null) {
            targetBlh = new double[3];
        }

        targetBlh[0] = coordTargetMeasure.getLatitude() - coordBase.getLatitude();
        targetBlh[1] = coordTargetMeasure.getLongitude() - coordBase.getLongitude();
        targetBlh[2] = coordTargetMeasure.getAltitude() - coordBase.getAltitude();
    }

    public void setCalibText(String text) {
        this.calibText = text;
    }

    /**
     * The text needs at least nine pipe-separated fields. Each call replaces all three arrays.
     */
    public void loadCalibration(String text) {
        calibParams.split(text, "\\|");

        calibOrigin = new double[3];
        extrinsicRotation = new double[3];
        extrinsicTranslation = new double[3];

        calibOrigin[0] = calibParams.getDouble(0);
        calibOrigin[1] = calibParams.getDouble(1);
        calibOrigin[2] = calibParams.getDouble(2);
        extrinsicRotation[0] = calibParams.getDouble(3);
        extrinsicRotation[1] = calibParams.getDouble(4);
        extrinsicRotation[2] = calibParams.getDouble(5);
        extrinsicTranslation[0] = calibParams.getDouble(6);
        extrinsicTranslation[1] = calibParams.getDouble(7);
        extrinsicTranslation[2] = calibParams.getDouble(8);
    }

    @Override
    public double getHeightOffset() {
        // Overrides the base's heading-based value with a fixed -1.
        return -1;
    }

}
