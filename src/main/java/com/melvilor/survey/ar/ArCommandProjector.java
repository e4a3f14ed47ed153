/*
 * Sends AR targets to a connected device rather than projecting them itself. setTarget turns a NEH
 * coordinate into a latitude, longitude and altitude offset from the base position. Depending on
 * the DeviceCommand2 type, it then either writes that offset as a text command or parks it for
 * takePendingCoord. Screen positions come from the inherited scale and offset fields, and
 * getTargetAngle can be pinned through setFixedValue.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

public class ArCommandProjector extends ArViewBase {

    private tagBLHCoord pendingCoord = null;
    /**
     * Negative means no fixed angle; the default -1 is the unset state tested in getTargetAngle.
     */
    private double fixedValue = -1.0;
    private ArrayList<PointF> pixelPoints = new ArrayList<>();

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public PointF toScreen(double northing, double easting, double height) {
        return null;
    }

    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> coordList) {
        return null;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public double getHeightOffset() {
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA) {
            return -1;
        }
        return super.getHeightOffset();
    }

    @Override
    public double getTargetAngle() {
        // The fixed value wins only while mirrored and when it is non-negative, allowing for tiny
        // rounding below zero: after setFixedValue(30) it gives 30, while the default -1 falls
        // through to the base class.
        if (isMirrored() && fixedValue > -0.0001) {
            return fixedValue;
        }
        return super.getTargetAngle();
    }

    @Override
    public void setTarget(double northing, double easting, double height) {
        tagBLHCoord original = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord ewh = CoordSystemSetting.getInstance().nehToBlh(northing, easting, height);
        double lat = ewh.getLatitude() - original.getLatitude();
        double lon = ewh.getLongitude() - original.getLongitude();
        double alt = ewh.getAltitude() - original.getAltitude();

        // Alpha devices get the offset at once as a SET,AR.TARGET line with nine decimals for
        // latitude and longitude and four for altitude; ZX devices get it stored for a later
        // takePendingCoord; any other type drops it.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA) {
            DeviceConnectionManager.getInstance().sendString(
                    TextFormat.format2("SET,AR.TARGET,%.9f|%.9f|%.4f\r\n", lat, lon, alt));
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX) {
            pendingCoord = new tagBLHCoord();
            pendingCoord.setLatitude(lat);
            pendingCoord.setLongitude(lon);
            pendingCoord.setAltitude(alt);
        }
    }

    public void addPixelPoint(PointF pt) {
        pixelPoints.add(pt);
    }

    public void clearPixelPoints() {
        pixelPoints.clear();
    }

    /**
     * Hands out the parked offset once: the field is cleared, so a second call returns null until
     * setTarget runs again for a ZX device.
     */
    public tagBLHCoord takePendingCoord() {
        tagBLHCoord coord = pendingCoord;
        pendingCoord = null;
        return coord;
    }

    public void setBoundsPosition(float boundsX, float boundsY) {
        // Maps from bounds space to screen with the inherited scale and offset, e.g. boundsX 100,
        // scaleX 2, offsetX 10 gives x 210.
        position.x = boundsX * scaleX + offsetX;
        position.y = boundsY * scaleY + offsetY;
    }

    public void setPixelPosition(float pixelX, float pixelY) {
        if (targetPoint == null) {
            targetPoint = new PointF();
        }
        targetPoint.x = pixelX * scaleX + offsetX;
        targetPoint.y = pixelY * scaleY + offsetY;
    }

    public void setFixedValue(double value) {
        fixedValue = value;
    }
}
