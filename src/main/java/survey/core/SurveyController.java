/*
 * Central singleton that stores survey state and turns a measured distance into a laser-point
 * coordinate. The coordinate is computed only while started is true and the remotely controlled
 * syncEnabled flag is also true. scheduleTimeSync arms TimeSyncHandler, which periodically fetches
 * that flag on a background thread and writes it back here.
 */
package survey.core;

import android.os.Looper;

import com.prirara.visual.surveying.TxVisualSurveyLib;

public final class SurveyController {

    private SurveyController() {
    }

    // lets SurveyControllerHolder create the single instance
    public SurveyController(TimeSyncHandler handler) {
        this();
    }

    /**
     * Returns the instance built when SurveyControllerHolder first loads; the handler argument
     * passed there is ignored.
     */
    public static SurveyController getInstance() {
        return SurveyControllerHolder.instance;
    }

    public DeviceConfig2 deviceConfig = new DeviceConfig2();

    public LaserPose laserPose = new LaserPose();

    public CalibrationData calibration = new CalibrationData();

    public String pid = "";

    public boolean started = false;

    public boolean syncEnabled = true;

    public int[] pointIndices;

    public int[] sampleIndices;

    public int[] cacheIndices;

    public final StringBuilder logBuffer = new StringBuilder();

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whatever thread calls
     * scheduleTimeSync.
     */
    public final TimeSyncHandler timeHandler = new TimeSyncHandler(this, Looper.getMainLooper());

    /**
     * Passes pose and calibration to the library in one call; otherwise it returns a new {0,0,0},
     * so callers cannot tell disabled mode from a point at the origin. Example: once a fetch sets
     * syncEnabled to false, every distance yields zeros.
     */
    public final double[] calculateLaserCoordinate(double distance) {
        if (started && syncEnabled) {
            return TxVisualSurveyLib.calLaserCoordinateLocation2(
                    distance,
                    laserPose.angleX,
                    laserPose.angleY,
                    laserPose.angleZ,
                    laserPose.originX,
                    laserPose.originY,
                    laserPose.originZ,
                    calibration.installAngleX,
                    calibration.installAngleY,
                    calibration.installAngleZ,
                    calibration.translationX,
                    calibration.translationY,
                    calibration.translationZ);
        } else {
            return new double[] { 0, 0, 0 };
        }
    }

    /**
     * Removing any pending message 1 first keeps a single timer; the first fetch runs after 60 s,
     * and TimeSyncHandler then re-arms it every 10 minutes.
     */
    public final void scheduleTimeSync() {
        timeHandler.removeMessages(1);
        timeHandler.sendEmptyMessageDelayed(1, 60000L);
    }
}
