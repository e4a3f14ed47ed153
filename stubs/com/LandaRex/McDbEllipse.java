package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbEllipse (the engine is a native CAD system, not rebuilt here):
 * an ellipse (arc) entity: center, major axis, radius ratio, start and end angle, kept on the Java side.
 */
public class McDbEllipse extends McDbCurve {
    public McDbEllipse(long lId) {
        super(lId);
    }

    public McGePoint3d center() {
        return (McGePoint3d) val("center", new McGePoint3d());
    }

    public void setCenter(McGePoint3d pt) {
        set("center", pt);
    }

    public McGeVector3d majorAxis() {
        return (McGeVector3d) val("majorAxis", new McGeVector3d());
    }

    public void setMajorAxis(McGeVector3d axis) {
        set("majorAxis", axis);
    }

    public double radiusRatio() {
        return (Double) val("radiusRatio", 1.0);
    }

    public double startAngle() {
        return (Double) val("startAngle", 0.0);
    }

    public double endAngle() {
        return (Double) val("endAngle", 2 * Math.PI);
    }
}
