/*
 * Mutable record of one survey sample: projected x and y, altitude z, measured laser distance, and
 * three attitude angles in radians, as LaserMath passes them straight to Math.sin and Math.cos.
 * The fields are public and also have getters and setters, and LaserCalculator reads them through
 * the getters.
 */
package laser;

public class LaserPoint {

    /**
     * row feeds the sin_roll and cos_roll terms in LaserMath; x and y come from
     * GaussKrugerProjection as north and east respectively.
     */
    public double x, y, z, laserDis, row, pitch, yaw;

    public LaserPoint(double x, double y, double z, double laserDis, double row, double pitch, double yaw) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.laserDis = laserDis;
        this.row = row;
        this.pitch = pitch;
        this.yaw = yaw;
    }

    /**
     * 激光距离
     */
    public double getLaserDis() {
        return laserDis;
    }

    public void setLaserDis(double laserDis) {
        this.laserDis = laserDis;
    }

    public double getPitch() {
        return pitch;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public double getRow() {
        return row;
    }

    public void setRow(double row) {
        this.row = row;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getYaw() {
        return yaw;
    }

    public void setYaw(double yaw) {
        this.yaw = yaw;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    @Override
    public String toString() {
        // Prints all seven fields in constructor order.
        return "{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", laserDis=" + laserDis +
                ", row=" + row +
                ", pitch=" + pitch +
                ", yaw=" + yaw +
                '}';
    }
}
