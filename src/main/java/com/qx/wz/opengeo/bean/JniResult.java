/*
 * Flat result object that gathers, in one instance, outputs that are otherwise split across
 * Coordinates.Result and GeoMetry.Result: four, seven and height-fitting parameters, an angle,
 * point-to-line and coordinate-reverse results, plus two extra doubles. Every field stays null or
 * 0.0 until its setter runs.
 */
package com.qx.wz.opengeo.bean;

public class JniResult extends Result {
    private com.qx.wz.opengeo.bean.Parameters.Four four;
    private com.qx.wz.opengeo.bean.Parameters.Seven seven;
    private com.qx.wz.opengeo.bean.Parameters.HeightFitting heightFitting;
    /**
     * 方位角
     */
    private GeoMetry.Angle angle;

    private GeoMetry.Result.PointToLine pointToLine;

    /**
     * backup1 and backup2 are plain doubles that read 0.0 unless a setter fills them.
     */
    private double backup1;

    private double backup2;

    public GeoMetry.Angle getAngle() {
        return angle;
    }

    public double getBackup1() {
        return backup1;
    }

    public double getBackup2() {
        return backup2;
    }

    public GeoMetry.Result.CoordinateReverse getCoordinateReverse() {
        return coordinateReverse;
    }

    public Parameters.Four getFour() {
        return four;
    }

    public Parameters.HeightFitting getHeightFitting() {
        return heightFitting;
    }

    public GeoMetry.Result.PointToLine getPointToLine() {
        return pointToLine;
    }

    public Parameters.Seven getSeven() {
        return seven;
    }

    public void setAngle(GeoMetry.Angle angle) {
        this.angle = angle;
    }

    public void setBackup1(double backup1) {
        this.backup1 = backup1;
    }

    public void setBackup2(double backup2) {
        this.backup2 = backup2;
    }

    public void setCoordinateReverse(GeoMetry.Result.CoordinateReverse coordinateReverse) {
        this.coordinateReverse = coordinateReverse;
    }

    public void setFour(Parameters.Four four) {
        this.four = four;
    }

    public void setHeightFitting(Parameters.HeightFitting heightFitting) {
        this.heightFitting = heightFitting;
    }

    public void setPointToLine(GeoMetry.Result.PointToLine pointToLine) {
        this.pointToLine = pointToLine;
    }

    public void setSeven(Parameters.Seven seven) {
        this.seven = seven;
    }

    @Override
    public String toString() {
        // Reads methodCode, status, message, x, y and z directly as inherited fields, so those
        // fields must be visible from the superclass. coordinateReverse is not included in the
        // text.
        return "JniResult{" +
                "four=" + four +
                ", seven=" + seven +
                ", heightFitting=" + heightFitting +
                ", angle=" + angle +
                ", pointToLine=" + pointToLine +
                ", backup1=" + backup1 +
                ", backup2=" + backup2 +

                ", methodCode=" + methodCode +
                ", status=" + status +
                ", message='" + message + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                '}';
    }


    /**
     * Declared after the methods, which Java allows. It backs getCoordinateReverse and
     * setCoordinateReverse.
     */
    private GeoMetry.Result.CoordinateReverse coordinateReverse;

}
