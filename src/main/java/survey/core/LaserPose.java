/*
 * Mutable pose of the laser: an origin on three axes and three rotation angles, which
 * SurveyController passes straight into the coordinate calculation. The no-argument constructor
 * leaves all six at 0.0.
 */
package survey.core;

public final class LaserPose {
    public double originX;
    public double originY;
    public double originZ;

    public double angleX;
    public double angleY;
    public double angleZ;

    public LaserPose() {
    }

    public LaserPose(double originX, double originY, double originZ, double longtitude, double latitude, double altitude, double angleX, double angleY, double angleZ) {
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }
}
