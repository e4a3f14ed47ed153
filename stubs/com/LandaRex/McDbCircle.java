package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbCircle (the engine is a native CAD system, not rebuilt here):
 * a circle entity (center, radius) kept on the Java side.
 */
public class McDbCircle extends McDbCurve {
    public McDbCircle(long lId) {
        super(lId);
    }

    public McGePoint3d getCenter() {
        return (McGePoint3d) val("center", new McGePoint3d());
    }

    public void setCenter(McGePoint3d pt) {
        set("center", pt);
    }

    public double getRadius() {
        return (Double) val("radius", 0.0);
    }
}
