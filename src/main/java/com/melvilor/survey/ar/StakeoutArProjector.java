/*
 * Projects survey points through ARStakeoutMethod.cameraProject, using the sensor roll, pitch and
 * heading with pitch and roll negated, and a camera position held in stakeCoord. getTargetPoint
 * derives that position in several steps. It turns the attitude into a tilt direction and builds a
 * pole vector one antenna height long. It rotates that vector into Earth-centered axes at the
 * current latitude and longitude and subtracts it from the antenna position. The result is
 * converted to north, east and height. toScreen, toScreenBatch and getPosition do nothing useful
 * until getTargetPoint has run once, because only getTargetPoint fills stakeCoord.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.gartator.ARstakeout.ARStakeoutMethod;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.AntennaConfig;

import java.util.ArrayList;

public class StakeoutArProjector extends ArViewBase {
    /**
     * Set by setTarget. When present, its height replaces the height of every point projected by
     * toScreen and toScreenBatch.
     */
    private tagNEhCoord targetCoord = null;

    /**
     * The point one antenna height from the antenna along the tilt, in north, east and height;
     * null until getTargetPoint first runs.
     */
    private tagNEhCoord stakeCoord = null;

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
    public PointF toScreen(double north, double east, double height) {
        if (stakeCoord == null) {
            return null;
        }
        double dRollAngle = LocationManager2.getInstance().getSensorRoll();
        double dPitchAngle = LocationManager2.getInstance().getSensorPitch();
        // Attitude is read on each call, so consecutive calls can use different orientations.
        double dYawAngle = LocationManager2.getInstance().getHeading();

        // 已设置目标点时使用目标点高程
        double[] arrayResult = ARStakeoutMethod.cameraProject(dYawAngle, -dPitchAngle, -dRollAngle,
                stakeCoord.getEast(), stakeCoord.getNorth(), stakeCoord.getHeight(),
                east, north, targetCoord != null ? targetCoord.getHeight() : height);
        return new PointF((float) arrayResult[0], (float) arrayResult[1]);
    }

    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> arrayPointNeh) {
        if (stakeCoord == null) {
            return null;
        }
        PointF[] results = new PointF[arrayPointNeh.size()];
        // The attitude is read once here, so the whole batch shares one orientation.
        double dRollAngle = LocationManager2.getInstance().getSensorRoll();
        double dPitchAngle = LocationManager2.getInstance().getSensorPitch();
        double dYawAngle = LocationManager2.getInstance().getHeading();
        for (int i = 0; i < arrayPointNeh.size(); i++) {
            tagNEhCoord pt = arrayPointNeh.get(i);
            double[] arrayResult = ARStakeoutMethod.cameraProject(dYawAngle, -dPitchAngle, -dRollAngle,
                    stakeCoord.getEast(), stakeCoord.getNorth(), stakeCoord.getHeight(),
                    pt.getEast(), pt.getNorth(), targetCoord != null ? targetCoord.getHeight() : pt.getHeight());
            results[i] = new PointF((float) arrayResult[0], (float) arrayResult[1]);
        }
        return results;
    }

    @Override
    public PointF getPosition() {
        // Projects the current north, east and height position. With no camera position yet,
        // position is returned unchanged.
        if (stakeCoord != null) {
            double dRollAngle = LocationManager2.getInstance().getSensorRoll();
            double dPitchAngle = LocationManager2.getInstance().getSensorPitch();
            double dYawAngle = LocationManager2.getInstance().getHeading();
            tagNEhCoord ptScreenCenter = LocationManager2.getInstance().getNehCoord();

            double [] arrayResult = ARStakeoutMethod.cameraProject(dYawAngle, -dPitchAngle, -dRollAngle,
                    stakeCoord.getEast(), stakeCoord.getNorth(), stakeCoord.getHeight(),
                    ptScreenCenter.getEast(), ptScreenCenter.getNorth(), ptScreenCenter.getHeight());

            position.x = (float)arrayResult[0];
            position.y = (float)arrayResult[1];
        }

        return position;
    }

    @Override
    public PointF getTargetPoint() {
        double dRollAngle = LocationManager2.getInstance().getSensorRoll();
        double dPitchAngle = LocationManager2.getInstance().getSensorPitch();
        double dYawAngle = LocationManager2.getInstance().getHeading();

        // Converted to radians for the trigonometry below, while the unconverted values still go
        // to cameraProject.
        double dPitchAngleRad = Math.PI * dPitchAngle / 180.0;
        double dRollAngleRad = Math.PI * dRollAngle / 180.0;
        double dYawAngleRad = Math.PI * dYawAngle / 180.0;

        // 由姿态角计算方向向量，再求方位角和高度角
        double ux = -Math.cos(dYawAngleRad) * Math.sin(dRollAngleRad) + Math.sin(dYawAngleRad) * Math.sin(dPitchAngleRad) * Math.cos(dRollAngleRad);
        double uy = Math.sin(dYawAngleRad) * Math.sin(dRollAngleRad) + Math.cos(dYawAngleRad) * Math.sin(dPitchAngleRad) * Math.cos(dRollAngleRad);
        double uz = Math.cos(dPitchAngleRad) * Math.cos(dRollAngleRad);

        double dAzimuth;
        // When uy is near zero the azimuth is fixed at π/2. Example: pitch = roll = 0 gives ux =
        // uy = 0 and uz = 1. The azimuth is then π/2, the elevation stays π/2, and the pole vector
        // is (0, 0, antenna height), straight up.
        if (Math.abs(uy) > 1e-15) {
            dAzimuth = Math.atan2(ux, uy);
        } else {
            dAzimuth = Math.PI / 2;
        }
        double dElevation = Math.PI / 2;
        double uxy = ux * ux + uy * uy;
        if (Math.abs(uxy) > 1e-15) {
            dElevation = Math.atan(uz / Math.sqrt(uxy));
        }
        double distance = AntennaConfig.getInstance().getHeight();

        // North (nx), east (ny) and up (nz) parts of the pole vector.
        double nx = Math.cos(dElevation) * distance * Math.cos(dAzimuth);
        double ny = Math.cos(dElevation) * distance * Math.sin(dAzimuth);
        // The pole vector points upward from the pole tip to the antenna, so the vertical component is positive.
        double nz = distance * Math.sin(dElevation);

        // Despite their names, these hold the current latitude and longitude in radians.
        double pitch = LocationManager2.getInstance().getLatitude() * Math.PI / 180.0;
        double roll = LocationManager2.getInstance().getLongitude() * Math.PI / 180.0;

        // Rotates the north, east and up vector into Earth-centered X, Y and Z at that latitude
        // and longitude, so it can be subtracted from the antenna's Earth-centered position.
        double bux = - Math.sin(pitch) * Math.cos(roll) * nx - Math.sin(roll) * ny + Math.cos(pitch) * Math.cos(roll) * nz;
        double buy = - Math.sin(pitch) * Math.sin(roll) * nx + Math.cos(roll) * ny + Math.cos(pitch) * Math.sin(roll) * nz;
        double buz = Math.cos(pitch) * nx + Math.sin(pitch) * nz;

        double[] xOut1 = new double[1], yOut1 = new double[1], zOut1= new double[1];
        double[] latOut = new double[1], lngOut = new double[1], hOut = new double[1];
        tagBLHCoord ptCurBLH = LocationManager2.getInstance().getBlhCoord();
        GeoMath.blhToXyzWgs84(ptCurBLH.getLatitude(), ptCurBLH.getLongitude(), ptCurBLH.getAltitude(), xOut1, yOut1, zOut1);

        // Antenna position minus the pole vector gives the point at the lower end of the pole,
        // which is converted back to latitude, longitude and height.
        GeoMath.xyzToBlhWgs84(xOut1[0] - bux, yOut1[0] - buy, zOut1[0] - buz, latOut, lngOut, hOut);
        tagBLHCoord ptCheckBLH = new tagBLHCoord();
        ptCheckBLH.setLatitude(latOut[0]);
        ptCheckBLH.setLongitude(lngOut[0]);
        ptCheckBLH.setAltitude(hOut[0]);

        tagDateTime cDateTime = LocationManager2.getInstance().getDateTime();

        if (stakeCoord == null) {
            stakeCoord = new tagNEhCoord();
        }
        // The receiver's current date is passed to the coordinate conversion.
        CoordSystemSetting.getInstance().convertBlhToNeh(ptCheckBLH, stakeCoord, cDateTime.getYear(), cDateTime.getMonth(), cDateTime.getDay());

        // The camera position is updated before this check, so a call with no target still
        // prepares toScreen and getPosition.
        if (targetCoord == null) {
            return null;
        }

        double[] arrayResult = ARStakeoutMethod.cameraProject(dYawAngle, -dPitchAngle, -dRollAngle,
                stakeCoord.getEast(), stakeCoord.getNorth(), stakeCoord.getHeight(),
                targetCoord.getEast(), targetCoord.getNorth(), targetCoord.getHeight());

        // The same PointF is reused across calls.
        if (targetPoint == null) {
            targetPoint = new PointF();
        }

        targetPoint.x = (float)arrayResult[0];
        targetPoint.y = (float)arrayResult[1];

        return targetPoint;
    }
}
