package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbArc (the engine is a native CAD system, not rebuilt here):
 * an arc entity (center, radius, start and end angle in radians) kept on the Java side.
 */
public class McDbArc extends McDbCurve {
    public McDbArc(long lId) {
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

    public double getStartAngle() {
        return (Double) val("startAngle", 0.0);
    }

    public void setStartAngle(float angle) {
        set("startAngle", (double) angle);
    }

    public double getEndAngle() {
        return (Double) val("endAngle", 0.0);
    }

    public void setEndAngle(float angle) {
        set("endAngle", (double) angle);
    }

    /** Normalises the arc to the world coordinate system; the stand-in keeps arcs in the XY plane already. */
    public void correctOCS() {
    }

    @Override
    public McGePoint3d[] getSamplePoints(double step) {
        McGePoint3d c = getCenter();
        double r = getRadius(), a0 = getStartAngle(), a1 = getEndAngle();
        if (a1 < a0) {
            a1 += 2 * Math.PI;
        }
        int n = step > 0 ? Math.max(1, (int) Math.ceil(r * (a1 - a0) / step)) : 32;
        McGePoint3d[] pts = new McGePoint3d[n + 1];
        for (int i = 0; i <= n; i++) {
            double a = a0 + (a1 - a0) * i / n;
            pts[i] = new McGePoint3d(c.x + r * Math.cos(a), c.y + r * Math.sin(a), c.z);
        }
        return pts;
    }
}
