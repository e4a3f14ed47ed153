// Stand-in for the vendor's camera calibration engine (the native library CameraCalibSDK, not part of the
// program), for Robolectric as the host: the library is not loaded, and the engine is not rebuilt: every
// calibration reports error 1 (calibration parameters not initialised) in the slot its callers read; the
// pole's attitude is the roll and pitch, in degrees, of the gravity vector it is given.
package com.alpha.calibToolkit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CameraCalibSDK.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)
public class ShadowCameraCalibSDK {
  private static final double NOT_INITIALISED = 1;

  @Implementation
  protected static void __staticInitializer__() {
  }

  @Implementation
  protected double[] calibrateIntrinsics() {
    double[] result = new double[10];
    result[9] = NOT_INITIALISED;
    return result;
  }

  @Implementation
  protected double[] calibrateExtrinsics() {
    return new double[] {0, 0, 0, NOT_INITIALISED};
  }

  @Implementation
  protected double[] laserCameraCalib(double laserDistance, double angle) {
    return new double[] {0, 0, 0, NOT_INITIALISED};
  }

  @Implementation
  protected double[] accelToAttitude(double[] accel) {
    double roll = Math.toDegrees(Math.atan2(accel[1], accel[2]));
    double pitch = Math.toDegrees(Math.atan2(-accel[0], Math.hypot(accel[1], accel[2])));
    return new double[] {roll, pitch};
  }
}
