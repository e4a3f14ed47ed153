// Stand-in for the total-station pad's board driver, the native library robotDriver-lib behind
// RobotDriver (a device's I2C/GPIO driver, not part of the program), for Robolectric as the host: the
// library is not loaded and no board answers: Init reports failure (1 is success), and every other
// native call is left to the host's defaults (0: nothing read or written, no GPIO level).
package com.rentalix.core.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RobotDriver.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)
public class ShadowRobotDriver {
  private static final int NO_BOARD = 0;

  @Implementation
  protected static void __staticInitializer__() {
  }

  @Implementation
  protected int Init() {
    return NO_BOARD;
  }
}
