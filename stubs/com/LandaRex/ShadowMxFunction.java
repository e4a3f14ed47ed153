package com.LandaRex;

import org.robolectric.annotation.Implements;

/**
 * Stand-in, for Robolectric as the host, for the MxCAD engine's native library behind MxFunction
 * (a native CAD engine, not part of the program): its natives answer as an engine with no drawing
 * open (0, false, null), so the MxCAD screens can start. The drawing data the program keeps on the
 * Java side goes through the other stand-ins of this folder (MxLibDraw, McDbObject ...).
 */
@Implements(value = MxFunction.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)
public class ShadowMxFunction {
}
