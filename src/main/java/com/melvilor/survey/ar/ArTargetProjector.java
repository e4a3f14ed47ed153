/*
 * Projects survey coordinates onto the camera image through VisualSurvey.calculatePointPixel. Each
 * point is turned from NEH to BLH by CoordSystemSetting and made relative to the base BLH from
 * BaseCorrectConfig. The device pose is read either live from LocationManager2 or from the
 * six-value '|' string given to setLocationSpec. setTarget stores one such offset, which
 * getTargetPoint re-projects on each call with the pose of that moment. While a target is set, its
 * height offset replaces the height of every point passed to toScreen and toScreenBatch.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.prirara.visual.surveying.VisualSurvey;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

public class ArTargetProjector extends ArViewBase {
    /**
     * Shared by applyAnchor and all pose parsing; each split replaces its contents, so the
     * getDouble reads must follow their own split directly.
     */
    private DelimitedRecord valueParser = new DelimitedRecord();
    protected String anchorText = "";
    /**
     * Latitude, longitude and altitude differences from the base position; null until setTarget,
     * after which the same array is overwritten.
     */
    protected double[] targetOffset = null;
    /**
     * Empty selects the live LocationManager2 pose; otherwise holds latitude, longitude, altitude,
     * roll, pitch and azimuth in that order.
     */
    protected String locationSpec = "";

    /**
     * Projects targetOffset (BLH offset from the base origin) to screen pixels
     * using the VisualSurvey SDK.
     * Returns null if no target is set.
     */
    @Override
    public PointF getTargetPoint() {
        if (targetOffset == null)
            return null;

        double[] gnssPose = new double[3];
        double[] rotation = new double[3];
        if (locationSpec.isEmpty()) {
            LocationManager2 loc = LocationManager2.getInstance();
            gnssPose[0] = loc.getLatitude();
            gnssPose[1] = loc.getLongitude();
            gnssPose[2] = loc.getAltitude();
            rotation[0] = loc.getSensorRoll();
            rotation[1] = loc.getSensorPitch();
            rotation[2] = loc.getAzimuth();
        } else {
            // Only the first six fields are read; any fields after them are ignored.
            valueParser.split(locationSpec, "\\|");
            gnssPose[0] = valueParser.getDouble(0);
            gnssPose[1] = valueParser.getDouble(1);
            gnssPose[2] = valueParser.getDouble(2);
            rotation[0] = valueParser.getDouble(3);
            rotation[1] = valueParser.getDouble(4);
            rotation[2] = valueParser.getDouble(5);
        }
        double[] pixelCoord = VisualSurvey.getInstance().calculatePointPixel(
                targetOffset, gnssPose, rotation);
        // The inherited targetPoint object is updated in place, so a caller holding an earlier
        // result sees the new position; a failed projection sets it to null, and that null is
        // returned.
        if (pixelCoord != null && pixelCoord.length >= 2) {
            if (targetPoint == null) {
                targetPoint = new PointF();
            }
            targetPoint.x = (float) pixelCoord[0];
            targetPoint.y = (float) pixelCoord[1];
        } else {
            targetPoint = null;
        }
        return targetPoint;
    }

    /**
     * Project a coordinate (NEH) to screen pixel position
     * using the VisualSurvey SDK.
     */
    @Override
    public PointF toScreen(double northing, double easting, double height) {
        tagBLHCoord original = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord ewh = CoordSystemSetting.getInstance().nehToBlh(northing, easting, height);
        double[] pos = new double[3];
        pos[0] = ewh.getLatitude() - original.getLatitude();
        pos[1] = ewh.getLongitude() - original.getLongitude();
        pos[2] = ewh.getAltitude() - original.getAltitude();
        // All points are drawn at the target's height offset: with the target 12.5 above the base
        // and this point 3.0 above it, pos[2] becomes 12.5.
        if (targetOffset != null)
            pos[2] = targetOffset[2];

        double[] gnssPose = new double[3];
        double[] rotation = new double[3];
        if (locationSpec.isEmpty()) {
            LocationManager2 loc = LocationManager2.getInstance();
            gnssPose[0] = loc.getLatitude();
            gnssPose[1] = loc.getLongitude();
            gnssPose[2] = loc.getAltitude();
            rotation[0] = loc.getSensorRoll();
            rotation[1] = loc.getSensorPitch();
            rotation[2] = loc.getAzimuth();
        } else {
            valueParser.split(locationSpec, "\\|");
            gnssPose[0] = valueParser.getDouble(0);
            gnssPose[1] = valueParser.getDouble(1);
            gnssPose[2] = valueParser.getDouble(2);
            rotation[0] = valueParser.getDouble(3);
            rotation[1] = valueParser.getDouble(4);
            rotation[2] = valueParser.getDouble(5);
        }
        double[] pixelCoord = VisualSurvey.getInstance().calculatePointPixel(
                pos, gnssPose, rotation);
        if (pixelCoord != null && pixelCoord.length >= 2) {
            // A fresh PointF is returned on each call, unlike getTargetPoint, which reuses
            // targetPoint.
            return new PointF((float) pixelCoord[0], (float) pixelCoord[1]);
        }
        return null;
    }

    /**
     * Batch-project multiple coordinates (NEH) to screen pixel positions.
     * Entries that cannot be projected stay null.
     */
    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> coordList) {
        // Results keep the list's order and size; an empty list gives an empty array.
        PointF[] results = new PointF[coordList.size()];

        tagBLHCoord original = BaseCorrectConfig.getInstance().blhCoord;
        double[] gnssPose = new double[3];
        double[] rotation = new double[3];
        // The pose is read once before the loop, so every point in the batch is projected against
        // the same snapshot even if the live location moves meanwhile.
        if (locationSpec.isEmpty()) {
            LocationManager2 loc = LocationManager2.getInstance();
            gnssPose[0] = loc.getLatitude();
            gnssPose[1] = loc.getLongitude();
            gnssPose[2] = loc.getAltitude();
            rotation[0] = loc.getSensorRoll();
            rotation[1] = loc.getSensorPitch();
            rotation[2] = loc.getAzimuth();
        } else {
            valueParser.split(locationSpec, "\\|");
            gnssPose[0] = valueParser.getDouble(0);
            gnssPose[1] = valueParser.getDouble(1);
            gnssPose[2] = valueParser.getDouble(2);
            rotation[0] = valueParser.getDouble(3);
            rotation[1] = valueParser.getDouble(4);
            rotation[2] = valueParser.getDouble(5);
        }

        for (int i = 0; i < coordList.size(); i++) {
            tagNEhCoord neh = coordList.get(i);
            tagBLHCoord ewh = CoordSystemSetting.getInstance().nehToBlh(
                    neh.getNorth(), neh.getEast(), neh.getHeight());
            double[] pos = new double[3];
            pos[0] = ewh.getLatitude() - original.getLatitude();
            pos[1] = ewh.getLongitude() - original.getLongitude();
            pos[2] = ewh.getAltitude() - original.getAltitude();
            // Same substitution as toScreen: with a target set, every entry takes the target's
            // height offset.
            if (targetOffset != null)
                pos[2] = targetOffset[2];

            double[] pixelCoord = VisualSurvey.getInstance().calculatePointPixel(
                    pos, gnssPose, rotation);
            if (pixelCoord != null && pixelCoord.length >= 2) {
                results[i] = new PointF((float) pixelCoord[0], (float) pixelCoord[1]);
            }
        }
        return results;
    }

    /**
     * Set the target from NEH coordinates, stored as a BLH offset from the base origin.
     * The targetPoint is computed from it in getTargetPoint().
     */
    @Override
    public void setTarget(double northing, double easting, double height) {
        tagBLHCoord original = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord ewh = CoordSystemSetting.getInstance().nehToBlh(northing, easting, height);
        // Allocated once; later calls overwrite the same array.
        if (targetOffset == null) {
            targetOffset = new double[3];
        }
        targetOffset[0] = ewh.getLatitude() - original.getLatitude();
        targetOffset[1] = ewh.getLongitude() - original.getLongitude();
        targetOffset[2] = ewh.getAltitude() - original.getAltitude();
    }

    // Apply an anchor string ("x|y") to the position; anything else clears the anchor text.
    public void applyAnchor(String newAnchor) {
        // The separator must sit after at least one character: "120|45" sets position to (120,
        // 45), while "|45" or "12" only clears anchorText and leaves position as it was.
        if (newAnchor.indexOf('|') > 0) {
            this.anchorText = newAnchor;
            valueParser.split(newAnchor, "\\|");
            this.position.x = (float) valueParser.getDouble(0);
            this.position.y = (float) valueParser.getDouble(1);
        } else {
            this.anchorText = "";
        }
    }

    /**
     * Set the location data (position + rotation) for AR projection as six
     * '|'-separated values. This overrides LocationManager2 for position/rotation.
     * Call with "" to revert to using LocationManager2.
     */
    public void setLocationSpec(String locationData) {
        this.locationSpec = locationData;
    }

}
