package com.LandaRex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, for Robolectric as the host, for the MxCAD engine's native library behind MxFunction
 * (a native CAD engine, not part of the program): its natives answer as an engine with no drawing
 * open (0, false, null), so the MxCAD screens can start; the view, document and UCS conversions
 * answer as the engine does with an empty drawing at scale 1 (the view point as the document
 * point, UCS = WCS). The drawing data the program keeps on the Java side goes through the other
 * stand-ins of this folder (MxLibDraw, McDbObject ...).
 */
@Implements(value = MxFunction.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)
public class ShadowMxFunction {
    @Implementation
    protected static double[] viewToDoc(double vx, double vy) {
        return new double[] {vx, vy};
    }

    @Implementation
    protected static double[] docToView(double docX, double docY) {
        return new double[] {docX, docY};
    }

    @Implementation
    protected static double[] wcsToUcs(double x, double y, double z) {
        return new double[] {x, y, z};
    }

    @Implementation
    protected static double[] ucsToWcs(double x, double y, double z) {
        return new double[] {x, y, z};
    }
}
