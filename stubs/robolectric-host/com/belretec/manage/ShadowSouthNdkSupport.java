// Stand-in for the instrument maker's native decoder, the library libbelretec behind
// SouthNdkSupport (not part of the program), for Robolectric as the host: the library is not
// loaded and the decoder is not rebuilt: each call decodes nothing (null), so the decoders that
// hold it are built and the others run.
package com.belretec.manage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SouthNdkSupport.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)
public class ShadowSouthNdkSupport {
  @Implementation
  protected static void __staticInitializer__() {
  }

  @Implementation
  protected String[] getAngle(int type, String data) {
    return null;
  }

  @Implementation
  protected String[] getCoords(int type, String data, int mode) {
    return null;
  }

  @Implementation
  protected String[] getDistance(int type, String data) {
    return null;
  }
}
