package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbLine (the engine is a native CAD system, not rebuilt here):
 * a line entity whose end points are kept on the Java side.
 */
public class McDbLine extends McDbCurve {
    public McDbLine(long lId) {
        super(lId);
    }

    public McGePoint3d getStartPoint() {
        return (McGePoint3d) val("startPoint", new McGePoint3d());
    }

    public void setStartPoint(McGePoint3d pt) {
        set("startPoint", pt);
    }

    public McGePoint3d getEndPoint() {
        return (McGePoint3d) val("endPoint", new McGePoint3d());
    }

    public void setEndPoint(McGePoint3d pt) {
        set("endPoint", pt);
    }

    @Override
    public McGePoint3d[] getSamplePoints(double step) {
        vertices().clear();
        vertices().add(getStartPoint());
        vertices().add(getEndPoint());
        return super.getSamplePoints(step);
    }
}
