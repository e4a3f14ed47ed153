package com.alpha.rtk.liblaser;

/**
 * Owns one native instance, built from the camera and laser geometry given at construction.
 */
public class LaserLib {

    static {
        System.loadLibrary("rtkAlgo");
    }

    /**
     * Zero means not created or already released.
     */
    private long native_handle = 0;

    public LaserLib(double[] intrinsicMatrix, double[] distCoeffs, double[] laserAttitudeQuat, double[] laserOriginOffset, double[] rotatePlaneFromCameraAxis) {
        // All five arrays go straight to native code; their expected lengths are documented on
        // nativeCreate.
        this.native_handle = nativeCreate(intrinsicMatrix, distCoeffs, laserAttitudeQuat, laserOriginOffset, rotatePlaneFromCameraAxis);
    }

    public void close() {
        // The zero check makes close idempotent, so a second call does nothing.
        if(native_handle != 0) {
            nativeDestroy(native_handle);
            native_handle = 0;
        }
    }

    /**
     * 中心跟踪
     * @param cameraPitchDeg ： 编码器角度，角度制
     * @param codeCenter ： 识别的二维码中心xuv
     */
    public native void CenterTracking(double cameraPitchDeg , double[] codeCenter);


    /**
     * @param intrinsicMatrix      3x3 K（row-major，长度 9）
     * @param distCoeffs           畸变系数（ [k1,k2,p1,p2,k3,(k4,k5,k6)] 任意长度）
     * @param laserAttitudeQuat    激光系姿态四元数 [w,x,y,z]
     * @param laserOriginOffset    激光系原点在相机系的位置 [x,y,z]，单位m
     * @param rotatePlaneFromCameraAxis 旋转基准平面
     */
    private native long nativeCreate(double[] intrinsicMatrix, double[] distCoeffs, double[] laserAttitudeQuat, double[] laserOriginOffset, double[] rotatePlaneFromCameraAxis);

    /**
     * 销毁
     * @param nativeHandle 原生句柄
     */
    private native void nativeDestroy(long nativeHandle);
}
