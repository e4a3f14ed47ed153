package com.LandaRex;


/**
 * Stand-in for the MxCAD engine's McDbSpline (the engine is a native CAD system, not rebuilt here):
 * a spline entity whose fit and NURBS data are kept on the Java side.
 */
public class McDbSpline extends McDbCurve {
    public McDbSpline(long lId) {
        super(lId);
    }

    /** Returns the fit points; the count goes to numFitData[0] and the fit tolerance to tolerance[0]. */
    public McGePoint3d[] getFitData(int[] numFitData, double[] tolerance) {
        McGePoint3d[] fit = (McGePoint3d[]) val("fitData", vertices().toArray(new McGePoint3d[0]));
        numFitData[0] = fit.length;
        tolerance[0] = (Double) val("fitTolerance", 0.0);
        return fit;
    }

    public void setFitData(McGePoint3d[] fitData, int numFitData, double tolerance) {
        McGePoint3d[] fit = new McGePoint3d[numFitData];
        System.arraycopy(fitData, 0, fit, 0, numFitData);
        set("fitData", fit);
        set("fitTolerance", tolerance);
    }

    public void setNurbsData(long id, int degree, boolean rational, boolean closed, boolean periodic,
                             McGePoint3d[] controlPoints, double[] knots, double[] weights,
                             double controlPtTol, double knotTol) {
        set("degree", degree);
        set("rational", rational);
        set("closed", closed);
        set("periodic", periodic);
        set("controlPoints", controlPoints);
        set("knots", knots);
        set("weights", weights);
        set("controlPtTol", controlPtTol);
        set("knotTol", knotTol);
    }

    /** Returns the control points and fills the one-element arrays and the lists the caller passes. */
    public McGePoint3d[] getNurbsData(int[] degree, boolean[] rational, boolean[] closed, boolean[] periodic,
                                      java.util.ArrayList<Double> weights, java.util.ArrayList<Double> knots,
                                      double[] controlPtTol, double[] knotTol) {
        McGePoint3d[] cps = (McGePoint3d[]) val("controlPoints", vertices().toArray(new McGePoint3d[0]));
        degree[0] = (Integer) val("degree", 3);
        rational[0] = (Boolean) val("rational", false);
        closed[0] = (Boolean) val("closed", false);
        periodic[0] = (Boolean) val("periodic", false);
        for (double w : (double[]) val("weights", new double[0])) {
            weights.add(w);
        }
        for (double k : (double[]) val("knots", new double[0])) {
            knots.add(k);
        }
        controlPtTol[0] = (Double) val("controlPtTol", 0.0);
        knotTol[0] = (Double) val("knotTol", 0.0);
        return cps;
    }
}
