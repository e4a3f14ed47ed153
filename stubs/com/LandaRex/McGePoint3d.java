package com.LandaRex;

/**
 * Stand-in for the MxCAD engine's McGePoint3d (the engine is a native CAD system, not rebuilt
 * here): a plain 3D point value.
 */
public class McGePoint3d {
    public static final McGePoint3d kOrigin = new McGePoint3d(0, 0, 0);

    public double x;
    public double y;
    public double z;

    public McGePoint3d() {
    }

    public McGePoint3d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public McGePoint3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceTo(McGePoint3d pt) {
        double dx = pt.x - x, dy = pt.y - y, dz = pt.z - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
