package com.prirara.visual.surveying;

/**
 * JNI entry points of the vendor's native visual-survey library (camera/laser geometry). The native
 * library itself is not part of the program; without it every call ends in UnsatisfiedLinkError.
 * The signatures are the ones VisualSurvey and SurveyController call.
 */
public class TxVisualSurveyLib
{
    /** Camera offset (body frame) turned into the local frame by yaw, pitch and roll. */
    public static native double[] calCameraXYZ(double offsetX, double offsetY, double offsetZ,
                                               double yaw, double pitch, double roll);

    /** Vector from the camera position to the target, in the camera frame given by its attitude. */
    public static native double[] calVectorXYZ(double cameraX, double cameraY, double cameraZ,
                                               double targetX, double targetY, double targetZ,
                                               double yaw, double pitch, double roll);

    /** Image pixel of a point through the AR camera model. */
    public static native double[] toPixels(double[] arValues, double[] cameraMatrix, double[] distCoeffs,
                                           double[] point, double[] totalRotation, double[] translation,
                                           double[] lcValues, double[] rotationVector);

    /** Pixel of the laser spot in the video frame at the given time (ms) from the sample tables. */
    public static native double[] calVideoPixelLocation(int timeMs, int count, int[] cacheIndices,
                                                        int[] pointIndices, int[] sampleIndices);

    /** WGS84 position of the laser target at the given distance from the laser pose and calibration. */
    public static native double[] calLaserCoordinateLocation2(double distance,
                                                              double angleX, double angleY, double angleZ,
                                                              double originX, double originY, double originZ,
                                                              double installAngleX, double installAngleY, double installAngleZ,
                                                              double translationX, double translationY, double translationZ);
}
