package survey.core;

/**
 * 当前定位与姿态（RTK 位置、俯仰/横滚/偏航，弧度）、目标点位置，以及激光器的安装角度与平移校正。
 */
public final class CalibrationData {
    public double latitude;
    public double longitude;
    public double altitude;

    public double x;
    public double y;

    public double pitch;
    public double roll;
    public double yaw;

    public double targetX;
    public double targetY;
    public double targetZ;

    public double installAngleX;
    public double installAngleY;
    public double installAngleZ;

    public double translationX;
    public double translationY;
    public double translationZ;

    public CalibrationData() {
    }
}
