package survey.core;

/**
 * 相机安装参数：内参（焦距、光心）、相对天线的偏移与安装角度校正，以及图像高度。
 */
public final class DeviceConfig2 {
    public double focalX;
    public double focalY;

    public double principalX;
    public double principalY;

    public double offsetX;
    public double offsetY;
    public double offsetZ;

    public double pitchOffset;
    public double rollOffset;
    public double yawOffset;

    public int imageHeight;

    public DeviceConfig2() {
    }
}
