package com.alpha.calibToolkit;

/**
 * 相机标定SDK
 * Android版本的CameraCalibSDK封装，提供相机内参、畸变系数及外参的标定。
 */
public class CameraCalibSDK {
    
    static {
        // Runs once when the class is first initialized; every native method below fails with
        // UnsatisfiedLinkError if this library cannot be loaded.
        System.loadLibrary("CameraCalibSDK");
    }
    

    
    /**
     * 导入数据
     * @param data 数据
     * @param type 数据类型
     * @param timestamp 时间戳
     * @param azimuth 方位角
     * @param pitch 俯仰角
     * @return 结果码
     */
    public native int importData(byte[] data, int type, int timestamp, double azimuth, double pitch);
    
   /**
     * 标定相机内参
     * @return 内参标定结果
     */
    public native double[] calibrateIntrinsics();
    
    /**
     * CAMERA的标定，设置标定参数（不含相机矩阵与投影矩阵）
     * @param squareSize 标定板方格尺寸
     * @param width 图像宽度
     * @param height 图像高度
     * @param intrinsics 相机内参
     * @param distCoeffs 畸变系数数组
     */
    public void setParams(double squareSize, int width, int height, double[] intrinsics,
                         double[] distCoeffs) {
        // Passes null for both matrices, so the native side must accept a call without camera and
        // projection matrices.
        nativeSetParams(squareSize, width, height, intrinsics, distCoeffs, null, null);
    }
    
    /**
     * CAMERA的标定，设置标定参数（含相机矩阵与投影矩阵）
     * @param squareSize 标定板方格尺寸
     * @param width 图像宽度
     * @param height 图像高度
     * @param intrinsics 相机内参
     * @param distCoeffs 畸变系数数组
     * @param cameraMatrix 相机矩阵
     * @param projMatrix 投影矩阵
     */
    public void setParamsWithDistortion(double squareSize, int width, int height, double[] intrinsics,
                         double[] distCoeffs, double[] cameraMatrix, double[] projMatrix) {
        // Same native entry as setParams; the only difference is that both matrices are forwarded
        // instead of null.
        nativeSetParams(squareSize, width, height, intrinsics, distCoeffs, cameraMatrix, projMatrix);
    }
    
    /**
     * 标定相机外参
     * @return 外参标定结果
     */
    public native double[] calibrateExtrinsics();
    
    
    /**
     * 加速度到姿态解算
     * @param accel 加速度数据
     * @return 姿态解算结果
     */
    public native double[] accelToAttitude(double[] accel);
    
    /**
     * 激光相机标定
     * @param laserDistance 激光距离
     * @param angle 角度
     * @return 标定结果
     */
    public native double[] laserCameraCalib(double laserDistance, double angle);

    /**
     * 更新标定参数
     * @param squareSize 标定板方格尺寸
     * @param width 图像宽度
     * @param height 图像高度
     * @param intrinsics 相机内参
     * @return 结果码
     */
    public native int updateParams(double squareSize, int width, int height, double[] intrinsics);
    
    /**
     * 清除标定数据
     */
    public native void clearCalibrationData();
    
    /**
     * 标定状态常量
     */
    public static final int STATUS_IDLE = 0;              // IDLE 状态
    /**
     * Status codes are not contiguous or ordered (RUNNING is 4, FAILED is 9, TIMEOUT is 13), so
     * compare by equality, never by range.
     */
    public static final int STATUS_INIT = 1;              // INIT 状态
    public static final int STATUS_RUNNING = 4;           // RUNNING 状态
    public static final int STATUS_FAILED = 9;            // FAILED 状态
    public static final int STATUS_SUCCESS = 6;           // SUCCESS 状态
    public static final int STATUS_PARTIAL = 7;           // PARTIAL 状态
    public static final int STATUS_INVALID_INPUT = 10;    // INVALID_INPUT 状态
    public static final int STATUS_TIMEOUT = 13;           // TIMEOUT 状态
    public static final int STATUS_BUSY = 11;             // BUSY 状态
    public static final int STATUS_ABORTED = 12;          // ABORTED 状态
    public static final int STATUS_LOW_QUALITY = 14;      // LOW_QUALITY 状态
    public static final int STATUS_CANCELLED = 15;        // CANCELLED 状态
    
    
    
    
    /**
     * Single native setter shared by both public overloads; callers reach it only through
     * setParams or setParamsWithDistortion.
     */
    private native void nativeSetParams(double squareSize, int width, int height, double[] intrinsics,
                         double[] distCoeffs, double[] cameraMatrix, double[] projMatrix);
    
    /**
     * 标定结果（Java层封装类）
     */
    public static class CalibResult {
        public int status;              // 状态码
        public double fx, fy;           // 焦距
        public double cx, cy;           // 主点
        /**
         * Fixed at five entries because toString reads indices 0 to 4; replacing it with a shorter
         * array makes toString throw.
         */
        public double[] distCoeffs = new double[5];  // 畸变系数
        
        @Override
        public String toString() {
            // Intrinsics print with two decimals and distortion with four, for example fx
            // 1234.5678 prints as 1234.57.
            return String.format(
                "Status: %d, Intrinsics: [%.2f, %.2f, %.2f, %.2f], DistCoeffs: [%.4f, %.4f, %.4f, %.4f, %.4f]",
                status, fx, fy, cx, cy,
                distCoeffs[0], distCoeffs[1], distCoeffs[2], distCoeffs[3], distCoeffs[4]
            );
        }
    }
}
