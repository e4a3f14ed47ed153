package com.LandaRex;

import org.robolectric.annotation.Implements;

/**
 * Stand-in, for Robolectric as the host, for the MxCAD engine's native matrix behind McGeMatrix3d
 * (part of the native CAD engine, not of the program): as ShadowMxFunction, its natives answer as an
 * engine with no drawing open (0, false, null), so the screens that hand a UCS matrix to the engine
 * (CAD correct) can run.
 */
@Implements(value = McGeMatrix3d.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)
public class ShadowMcGeMatrix3d {
}
