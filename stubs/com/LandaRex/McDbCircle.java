package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbCircle (the engine is a native CAD system, not rebuilt here):
 * a circle entity kept on the Java side.
 */
public class McDbCircle extends McDbCurve {
    public McDbCircle(long lId) {
        super(lId);
    }
}
