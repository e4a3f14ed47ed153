/*
 * Result container returned by LaserCalculate.startCalculate: averages and variances for vector
 * and start data, per-point lists of double arrays, residuals, error flag arrays, an angle and a
 * result string. The list fields start null and are created on first use by the add methods, so
 * getters can return null until something is added or set. Setters and add methods store the given
 * references as they are, without copying arrays or lists.
 */
package com.jalreza.lasercalculate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaserResultData {

    private String command;

    private double[] vectorAvers;
    private double[] vectorVaris;
    private List<double[]> vectorPoints;

    private double[] startAvers;
    private double[] startVaris;
    private List<double[]> startPoints;

    private List<double[]> residualPoints;

    private List<boolean[]> errs;

    private double angle;

    private String resultStr;


    /**
     * Creates the list on the first call so callers need not initialize it; each call appends one
     * flag array by reference, and duplicates are kept.
     */
    public void addErrs(boolean[] errs) {
        if (this.errs == null) {
            this.errs = new ArrayList<>();
        }

        this.errs.add(errs);
    }

    public void addResidualPoints(double[] residualPoints) {
        if (this.residualPoints == null) {
            this.residualPoints = new ArrayList<>();
        }

        this.residualPoints.add(residualPoints);
    }

    public void addStartPoints(double[] startPoints) {
        if (this.startPoints == null) {
            this.startPoints = new ArrayList<>();
        }

        this.startPoints.add(startPoints);
    }

    /**
     * Appends to the same list object that getVectorPoints returns, creating it first if it is
     * still null.
     */
    public void addVectorPoint(double[] vectorPoints) {
        if (this.vectorPoints == null) {
            this.vectorPoints = new ArrayList<>();
        }

        this.vectorPoints.add(vectorPoints);
    }


    /**
     * Empties the list but keeps it non-null; if no vector point was ever added the field stays
     * null and nothing happens. Since the same list object is reused, a list obtained earlier from
     * getVectorPoints is emptied too.
     */
    public void clearVectorPoint() {

        if (this.vectorPoints != null) {
            this.vectorPoints.clear();
        }

    }

    public double getAngle() {
        return angle;
    }

    public String getCommand() {
        return command;
    }

    public List<boolean[]> getErrs() {
        return errs;
    }

    public List<double[]> getResidualPoints() {
        return residualPoints;
    }

    public String getResultStr() {
        return resultStr;
    }

    public double[] getStartAvers() {
        return startAvers;
    }

    public List<double[]> getStartPoints() {
        return startPoints;
    }

    public double[] getStartVaris() {
        return startVaris;
    }

    public double[] getVectorAvers() {
        return vectorAvers;
    }

    public List<double[]> getVectorPoints() {
        return vectorPoints;
    }

    public double[] getVectorVaris() {
        return vectorVaris;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Replaces the list reference, so later addErrs calls append into the caller's list, or start
     * a new one if null was passed.
     */
    public void setErrs(List<boolean[]> errs) {
        this.errs = errs;
    }

    public void setResidualPoints(List<double[]> residualPoints) {
        this.residualPoints = residualPoints;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public void setStartAvers(double[] startAvers) {
        this.startAvers = startAvers;
    }

    public void setStartPoints(List<double[]> startPoints) {
        this.startPoints = startPoints;
    }

    public void setStartVaris(double[] startVaris) {
        this.startVaris = startVaris;
    }

    public void setVectorAvers(double[] vectorAvers) {
        this.vectorAvers = vectorAvers;
    }

    public void setVectorPoints(List<double[]> vectorPoints) {
        this.vectorPoints = vectorPoints;
    }

    public void setVectorVaris(double[] vectorVaris) {
        this.vectorVaris = vectorVaris;
    }

    @Override
    public String toString() {
        // Prints command and the vector, start and residual fields; errs, angle and resultStr are
        // not included, and point lists print the array references, not their contents.
        return "ImuResultData{" +
                "command='" + command + '\'' +
                ", vectorAvers=" + Arrays.toString(vectorAvers) +
                ", vectorVaris=" + Arrays.toString(vectorVaris) +
                ", vectorPoints=" + vectorPoints +
                ", startAvers=" + Arrays.toString(startAvers) +
                ", startVaris=" + Arrays.toString(startVaris) +
                ", startPoints=" + startPoints +
                ", residualPoints=" + residualPoints +
                '}';
    }
}
