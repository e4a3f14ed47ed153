package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDb3DPolyline (the engine is a native CAD system, not rebuilt here):
 * a 3D polyline entity whose vertices are kept on the Java side.
 */
public class McDb3DPolyline extends McDbCurve {
    public McDb3DPolyline(long lId) {
        super(lId);
    }

    public int numVerts() {
        return vertices().size();
    }

    public McGePoint3d getVertexAt(int index) {
        return vertices().get(index);
    }

    public void setVertexAt(int index, McGePoint3d pt) {
        vertices().set(index, pt);
    }

    public boolean isClosed() {
        return (Boolean) val("closed", false);
    }

    public void makeClosed() {
        set("closed", true);
    }

    public void makeOpen() {
        set("closed", false);
    }
}
