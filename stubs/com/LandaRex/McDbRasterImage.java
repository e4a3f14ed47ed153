package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbRasterImage (the engine is a native CAD system, not rebuilt here):
 * a raster image entity kept on the Java side.
 */
public class McDbRasterImage extends McDbEntity {
    public McDbRasterImage(long lId) {
        super(lId);
    }

    public McGePoint3d origin() {
        return (McGePoint3d) val("origin", new McGePoint3d());
    }

    public void setOrigin(McGePoint3d pt) {
        set("origin", pt);
    }

    public double width() {
        return (Double) val("width", 0.0);
    }

    public double height() {
        return (Double) val("height", 0.0);
    }

    public double rotation() {
        return (Double) val("rotation", 0.0);
    }

    public void setRotation(double angle) {
        set("rotation", angle);
    }
}
