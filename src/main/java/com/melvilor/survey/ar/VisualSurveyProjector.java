/*
 * Projects north/east/height points to pixels with VisualSurvey.calculatePixelLocation, seen from
 * the receiver's own position and attitude. Each projection call rebuilds that station position:
 * the LocationManager2 latitude, longitude and altitude plus the base correction coordinate. That
 * sum is converted to north/east/height for the receiver's current date, and pitch, roll and
 * heading go from degrees to radians. setTarget stores the target, and once it is set its height
 * replaces each point's own height. position is anchored either by an "x|y" string from
 * setPixelText or, without one, by projecting the receiver's own coordinate inside getTargetPoint.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.prirara.visual.surveying.VisualSurvey;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

/**
 * 描    述: 视觉测量设备, 输出像素坐标
 */
public class VisualSurveyProjector extends ArViewBase {

    /**
     * Null until setTarget is called, which makes getTargetPoint return null.
     */
    protected tagNEhCoord targetCoord = null;

    /**
     * Last accepted "x|y" text; while empty, getTargetPoint derives position by projection
     * instead.
     */
    protected String pixelText = "";

    private int screenWidth = 720;

    private int screenHeight = 1280;

    /**
     * Passed unchanged as the first argument of every calculatePixelLocation call; default 2,
     * changed by setProjectionMode.
     */
    private int projectionMode = 2;

    public VisualSurveyProjector() {
        super();
    }

    @Override
    public PointF getTargetPoint() {

        if (targetCoord == null) {
            return null;
        }

        tagBLHCoord deltaCoord = BaseCorrectConfig.getInstance().blhCoord;

        tagBLHCoord BLH = new tagBLHCoord();
        // Here the base correction is added to the receiver fix before conversion.
        BLH.setLatitude(LocationManager2.getInstance().getLatitude() + deltaCoord.getLatitude());
        BLH.setLongitude(LocationManager2.getInstance().getLongitude() + deltaCoord.getLongitude());
        BLH.setAltitude(LocationManager2.getInstance().getAltitude() + deltaCoord.getAltitude());

        tagNEhCoord NEH = new tagNEhCoord();

        tagDateTime dateTime = LocationManager2.getInstance().getDateTime();

        // The conversion is given the receiver's current year, month and day.
        CoordSystemSetting.getInstance().convertBlhToNeh(BLH, NEH, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

        // 获取平台姿态（传入度）
        double pitch = (LocationManager2.getInstance().getSensorPitch()) * Math.PI / 180.0;
        double roll = (LocationManager2.getInstance().getSensorRoll()) * Math.PI / 180.0;
        // Degrees to radians, so a heading of 90 becomes about 1.5708.
        double taw = (LocationManager2.getInstance().getHeading()) * Math.PI / 180.0;

        // Without pixel text, the receiver's own north/east/height is projected to anchor
        // position; a failed projection leaves position as it was.
        if (pixelText.isEmpty()) {
            tagNEhCoord startCoord = LocationManager2.getInstance().getNehCoord();
            double[] pixelList = VisualSurvey.getInstance().calculatePixelLocation(projectionMode, NEH.getNorth(), NEH.getEast(), NEH.getHeight(), roll, pitch, taw, startCoord.getNorth(), startCoord.getEast(),
                    startCoord.getHeight(), screenWidth, screenHeight);
            if (null != pixelList && pixelList.length >= 2) {
                position.x = (float) pixelList[0];
                position.y = (float) pixelList[1];
            }
        }

        double[] pixelList = VisualSurvey.getInstance().calculatePixelLocation(projectionMode, NEH.getNorth(), NEH.getEast(), NEH.getHeight(), roll, pitch, taw, targetCoord.getNorth(), targetCoord.getEast(), targetCoord.getHeight(),
                screenWidth, screenHeight);

        // A failed projection clears targetPoint, so a stale point is never returned.
        if (null == pixelList || pixelList.length < 2) {
            targetPoint = null;
        } else {
            if (targetPoint == null) {
                targetPoint = new PointF();
            }

            targetPoint.x = (float) pixelList[0];
            targetPoint.y = (float) pixelList[1];
        }

        return targetPoint;
    }

    @Override
    public PointF toScreen(double north, double east, double height) {
        tagBLHCoord deltaCoord = BaseCorrectConfig.getInstance().blhCoord;

        tagBLHCoord BLH = new tagBLHCoord();
        BLH.setLatitude(LocationManager2.getInstance().getLatitude() + deltaCoord.getLatitude());
        BLH.setLongitude(LocationManager2.getInstance().getLongitude() + deltaCoord.getLongitude());
        BLH.setAltitude(LocationManager2.getInstance().getAltitude() + deltaCoord.getAltitude());

        tagNEhCoord NEH = new tagNEhCoord();

        tagDateTime dateTime = LocationManager2.getInstance().getDateTime();

        CoordSystemSetting.getInstance().convertBlhToNeh(BLH, NEH, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

        // 获取平台姿态（度）
        double pitch = (LocationManager2.getInstance().getSensorPitch()) * Math.PI / 180.0;
        double roll = (LocationManager2.getInstance().getSensorRoll()) * Math.PI / 180.0;
        double taw = (LocationManager2.getInstance().getHeading()) * Math.PI / 180.0;

        // A set target's height overrides the height argument.
        double[] pixelList = VisualSurvey.getInstance().calculatePixelLocation(projectionMode, NEH.getNorth(), NEH.getEast(), NEH.getHeight(), roll, pitch, taw, north, east,
                targetCoord == null ? height : targetCoord.getHeight(), screenWidth, screenHeight);

        if (null != pixelList && pixelList.length >= 2) {
            return new PointF((float) pixelList[0], (float) pixelList[1]);
        }

        return null;
    }

    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> neh0CoordArray) {

        // Entries whose projection fails stay null.
        PointF[] pointArray = new PointF[neh0CoordArray.size()];

        tagBLHCoord deltaCoord = BaseCorrectConfig.getInstance().blhCoord;

        tagBLHCoord BLH = new tagBLHCoord();
        BLH.setLatitude(LocationManager2.getInstance().getLatitude() + deltaCoord.getLatitude());
        BLH.setLongitude(LocationManager2.getInstance().getLongitude() + deltaCoord.getLongitude());
        BLH.setAltitude(LocationManager2.getInstance().getAltitude() + deltaCoord.getAltitude());

        tagNEhCoord NEH = new tagNEhCoord();

        tagDateTime dateTime = LocationManager2.getInstance().getDateTime();

        CoordSystemSetting.getInstance().convertBlhToNeh(BLH, NEH, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

        // 获取平台姿态（度）
        double pitch = (LocationManager2.getInstance().getSensorPitch()) * Math.PI / 180.0;
        double roll = (LocationManager2.getInstance().getSensorRoll()) * Math.PI / 180.0;
        double taw = (LocationManager2.getInstance().getHeading()) * Math.PI / 180.0;

        // Station and attitude are computed once before the loop, so every point in the batch
        // shares one pose.
        for (int i = 0; i < neh0CoordArray.size(); ++i) {
            tagNEhCoord neh = neh0CoordArray.get(i);
            double[] pixelList = VisualSurvey.getInstance().calculatePixelLocation(projectionMode, NEH.getNorth(), NEH.getEast(), NEH.getHeight(), roll, pitch, taw, neh.getNorth(), neh.getEast(),
                    targetCoord == null ? neh.getHeight() : targetCoord.getHeight(), screenWidth, screenHeight);
            if (null != pixelList && pixelList.length >= 2) {
                pointArray[i] = new PointF((float) pixelList[0], (float) pixelList[1]);
            }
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
        if (targetCoord == null) {
            targetCoord = new tagNEhCoord();
        }

        targetCoord.setNorth(north);
        targetCoord.setEast(east);
        targetCoord.setHeight(height);
    }

    public void setProjectionMode(int projectionMode) {
        this.projectionMode = projectionMode;
    }

    public void setPixelText(String text) {
        // 文本格式为 x|y 的像素坐标
        if (text.indexOf('|') > 0) {
            pixelText = text;
            DelimitedRecord record = new DelimitedRecord();
            record.split(text, "\\|");
            position.x = (float) record.getDouble(0);
            position.y = (float) record.getDouble(1);
        } else {
            pixelText = "";
        }
    }
}
