package com.LandaRex;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MxCAD engine's McDbCurve (the engine is a native CAD system, not rebuilt here):
 * the base of the curve entities; length and sample points are computed from the vertices kept for it.
 */
public class McDbCurve extends McDbEntity {
    public McDbCurve(long lId) {
        super(lId);
    }

    /** The curve's vertices as the stand-in keeps them (path entities keep "points"). */
    @SuppressWarnings("unchecked")
    protected List<McGePoint3d> vertices() {
        Object points = get("points");
        if (points == null) {
            points = new ArrayList<McGePoint3d>();
            set("points", points);
        }
        return (List<McGePoint3d>) points;
    }

    public double GetLength() {
        McGePoint3d[] pts = getSamplePoints(0);
        double len = 0;
        for (int i = 1; i < pts.length; i++) {
            len += pts[i - 1].distanceTo(pts[i]);
        }
        return len;
    }

    /** Points along the curve, no farther apart than step (a step of 0 or less gives the vertices). */
    public McGePoint3d[] getSamplePoints(double step) {
        List<McGePoint3d> pts = vertices();
        List<McGePoint3d> out = new ArrayList<>();
        for (int i = 0; i < pts.size(); i++) {
            McGePoint3d p = pts.get(i);
            if (i > 0 && step > 0) {
                McGePoint3d q = pts.get(i - 1);
                double d = q.distanceTo(p);
                int n = (int) Math.ceil(d / step);
                for (int k = 1; k < n; k++) {
                    double t = (double) k / n;
                    out.add(new McGePoint3d(q.x + (p.x - q.x) * t, q.y + (p.y - q.y) * t, q.z + (p.z - q.z) * t));
                }
            }
            out.add(new McGePoint3d(p.x, p.y, p.z));
        }
        return out.toArray(new McGePoint3d[0]);
    }
}
