package survey.core;

/**
 * AR 相机参数：内参矩阵、畸变系数、角度与安装偏差、旋转向量（见 VisualSurvey.setArCameraConfig）。
 */
public final class ArCameraConfig {
    public double[] arValues;
    public double[] lcValues;
    public double[] cameraMatrix;
    public double[] distCoeffs;
    public double[] rotationVector;

    public ArCameraConfig() {
    }
}
