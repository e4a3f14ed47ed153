/*
 * Abstract base for converters that turn N/E/h coordinates into screen points for an AR camera
 * view. It holds the shared screen state: a reference position, a target point, the heading, a
 * mirror flag and a scale/offset transform. Subclasses fill position and targetPoint when
 * projecting. The default hooks report valid and ready and ignore image size and reset.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager2;

import java.util.ArrayList;

public abstract class ArViewBase {

    private boolean mirrored = false;

    protected PointF position = new PointF();

    /**
     * Null until a subclass computes a target. While it is null, getTargetAngle returns 0.
     */
    protected PointF targetPoint = null;

    protected float heading = 0.0f;

    protected float scaleX = 1.0f;

    protected float scaleY = 1.0f;

    protected float offsetX = 0.0f;

    protected float offsetY = 0.0f;

    public abstract PointF toScreen(double n, double e, double h);
    public abstract PointF[] toScreenBatch(ArrayList<tagNEhCoord> coordList);
    public abstract void setTarget(double north, double east, double h);
    public boolean isValid() { return true; }
    public boolean isReady() { return true; }
    public void setImageSize(int height, int width) {

    }
    public void reset() {
    }
    public double getDefaultRatio() { return 0.50; }

    public double getHeightOffset() {
        // Sum of the current heading and the device's minimum elevation, passed through
        // normalizeAngle360.
        return GeoMath.normalizeAngle360(LocationManager2.getInstance().getHeading() + DeviceCommandBase.getInstance().getMinElevation());
    }
    public PointF getPosition() { return this.position; }
    public float getHeading() { return this.heading; }
    public double getTargetAngle() {
        if (null != targetPoint) {
            // Screen y grows downward, so the vector is (dx, -dy). With heading 0, position (0,0)
            // and target (100,0), atan2(100, 0) gives 90°. A target straight above gives 0°.
            return GeoMath.normalizeAngle360(this.heading + Math.atan2(targetPoint.x - position.x, position.y - targetPoint.y) * 180.0 / Math.PI);
        }

        return 0.0;
    }

    public  PointF getTargetPoint() { return targetPoint; }

    public boolean isMirrored() { return this.mirrored; }

    public void setMirrored(boolean mirrored) { this.mirrored = mirrored; }

    /**
     * Adds 360 once to a negative heading: -30 becomes 330, but -400 becomes only -40.
     */
    public void setHeading(float heading) { this.heading = heading >= 0 ? heading : 360.0f + heading; }

    /**
     * Stores scale and offset for subclasses. CameraStakeoutActivity_Zkzt sets them for FmiArView.
     */
    public void setTransform(float scaleX, float scaleY, float offsetX, float offsetY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
