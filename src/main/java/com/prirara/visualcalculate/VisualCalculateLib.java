package com.prirara.visualcalculate;

/**
 * Loading the native library runs when the class is first touched; if it fails, every call to
 * calculatePixel fails.
 */
public class VisualCalculateLib {
    static {
        System.loadLibrary("VisualCalculateLib");
    }


    /**
     * @brief 处理并计算视觉数据
     * @param mountingAngleErr  imu 安装角误差值角度
     * @param translation       安装平移 距离
     * @param mountingAngleImu  相对于imu的安装角度（SR）
     * @param latlonHgt         AR 差分数据  最后结算结果    纬经高
     * @param deviceLla         设备的经度、纬度和高度（LLA）
     * @param image_x        像素x
     * @param image_y        像素y
     * @return 计算得到的坐标改正数（x, y, z）。
     */
     public static native double[] calculatePixel(double[] mountingAngleErr, double[] translation, double[] mountingAngleImu, double[] latlonHgt, double[] deviceLla, double image_x, double image_y);
}
