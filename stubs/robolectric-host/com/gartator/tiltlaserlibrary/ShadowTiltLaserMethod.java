// Stand-in for the native tilt-laser SDK library libGartatorLaser (not part of the program), for
// Robolectric as the host: the library is never activated here (an activation attempt is refused
// through the SDK's own callback); the other native calls are left to the host's defaults.
package com.gartator.tiltlaserlibrary;

import android.content.Context;
import java.lang.reflect.Method;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = TiltLaserMethod.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)
public class ShadowTiltLaserMethod {
  @Implementation
  protected static boolean isActivated() {
    return false;
  }

  @Implementation
  protected static void activateGartaTorLaserSdk(Context ctx, String code) throws Exception {
    Method callback = TiltLaserMethod.class.getDeclaredMethod("activateCallback", boolean.class, String.class);
    callback.setAccessible(true);
    callback.invoke(null, false, "not activated");
  }
}
