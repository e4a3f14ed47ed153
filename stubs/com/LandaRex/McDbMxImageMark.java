package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbMxImageMark (the engine is a native CAD system, not rebuilt here):
 * an image mark entity (picture file placed at a point) kept on the Java side.
 */
public class McDbMxImageMark extends McDbEntity {
    public McDbMxImageMark(long lId) {
        super(lId);
    }

    public McGePoint3d position() {
        return (McGePoint3d) val("position", new McGePoint3d());
    }

    public String imagFile() {
        return (String) val("imageFile", "");
    }

    public double angel() {
        return (Double) val("angle", 0.0);
    }

    public double scale() {
        return (Double) val("scale", 1.0);
    }
}
