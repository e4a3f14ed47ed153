package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbBlockReference (the engine is a native CAD system, not rebuilt here):
 * a block reference (insert) kept on the Java side.
 */
public class McDbBlockReference extends McDbEntity {
    public McDbBlockReference(long lId) {
        super(lId);
    }

    public long blockTableRecord() {
        return (Long) val("blockTableRecord", 0L);
    }

    public McGePoint3d position() {
        return (McGePoint3d) val("position", new McGePoint3d());
    }

    public void setPosition(McGePoint3d pt) {
        set("position", pt);
    }

    public double rotation() {
        return (Double) val("rotation", 0.0);
    }

    public void setRotation(double angle) {
        set("rotation", angle);
    }

    /** The x, y and z scale factors. */
    public double[] scaleFactors() {
        return (double[]) val("scaleFactors", new double[]{1, 1, 1});
    }

    public void setScaleFactors(double x, double y, double z) {
        set("scaleFactors", new double[]{x, y, z});
    }
}
