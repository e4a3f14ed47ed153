package com.LandaRex;

/**
 * Stand-in for the MxCAD engine's McGeVector3d (the engine is a native CAD system, not rebuilt
 * here): a plain 3D vector value.
 */
public class McGeVector3d {
    public double x;
    public double y;
    public double z;

    public McGeVector3d() {
    }

    public McGeVector3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
