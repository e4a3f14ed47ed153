/*
 * Camera intrinsics, distortion and mounting parameters, with a fixed binary form of 18 doubles
 * exchanged through NvUtil. parseStringData and getCorrectedBytes use the same field order, so one
 * inverts the other.
 */
package com.prirara.visualcalculate.nv;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class CameraConfig {
    /**
     * 3x3 matrix whose parser sets only [0][0], [1][1], [0][2] and [1][2] from data, plus [2][2]
     * as 1.
     */
    public double[][] cameraMatrix;
    /**
     * Five distortion coefficients, indexed as toPixel reads them.
     */
    public double[] dist;
    public double[] translation;    // 安装平移 距离
    public double[] mountingAngleErr;  // IMU安装角误差值
    public double[] cameraMountingAngle;  // 相机安装角

    public CameraConfig() {
    }

    /**
     *
     * @param cameraMatrix 相机内参矩阵
     * @param dist 畸变参数
     * @param translation IMU 与相机安装的距离值
     * @param mountingAngleErr  IMU安装角误差值
     * @param cameraMountingAngle  相机安装角
     */
    public CameraConfig(double[][] cameraMatrix, double[] dist, double[] translation, double[] mountingAngleErr, double[] cameraMountingAngle) {
        this.cameraMatrix = cameraMatrix;
        this.dist = dist;
        this.translation = translation;
        this.mountingAngleErr = mountingAngleErr;
        this.cameraMountingAngle = cameraMountingAngle;
    }


    /**
     * Reads doubles in ByteBuffer's default big-endian order. Input holding fewer than 18 doubles
     * (144 bytes), or null input, throws inside the try and returns null. Trailing bytes after the
     * 18th double are ignored.
     */
    public static CameraConfig parseStringData(byte[] stringData) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(stringData);
            int doubleCount = stringData.length / Double.BYTES;
            double[] params = new double[doubleCount];
            for (int i = 0; i < doubleCount; i++) {
                params[i] = buffer.getDouble();
            }
            CameraConfig lastMountingErrTmp = new CameraConfig();
            // The new matrix is zero-filled, so every entry not set below stays 0.
            double[][] valueCameraMatrix = (double[][]) Array.newInstance(double.class, 3, 3);
            valueCameraMatrix[0][0] = params[0];
            valueCameraMatrix[1][1] = params[1];
            valueCameraMatrix[0][2] = params[2];
            valueCameraMatrix[1][2] = params[3];
            valueCameraMatrix[2][2] = 1.0;

            lastMountingErrTmp.cameraMatrix = valueCameraMatrix;
            lastMountingErrTmp.dist = new double[]{params[4], params[5], params[6], params[7], params[8]};
            lastMountingErrTmp.translation = new double[]{params[9], params[10], params[11]};
            lastMountingErrTmp.mountingAngleErr = new double[]{params[12], params[13], params[14]};
            lastMountingErrTmp.cameraMountingAngle = new double[]{params[15], params[16], params[17]};

            return lastMountingErrTmp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the same 18 values in parse order into a 144-byte array. It returns null if any array
     * is null or too short.
     */
    public byte[] getCorrectedBytes() {
        try {
            double[] doubleArray = new double[]{
                    cameraMatrix[0][0], cameraMatrix[1][1], cameraMatrix[0][2], cameraMatrix[1][2],
                    dist[0], dist[1], dist[2], dist[3], dist[4],
                    translation[0], translation[1], translation[2],
                    mountingAngleErr[0], mountingAngleErr[1], mountingAngleErr[2],
                    cameraMountingAngle[0], cameraMountingAngle[1], cameraMountingAngle[2]};

            ByteBuffer buffer = ByteBuffer.allocate(doubleArray.length * Double.BYTES);
            for (double d : doubleArray) {
                buffer.putDouble(d);
            }

            return buffer.array();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "CameraConfig{" +
                "cameraMatrix=" + Arrays.toString(cameraMatrix[0]) + " "+ Arrays.toString(cameraMatrix[1]) + " "+ Arrays.toString(cameraMatrix[2]) + " " +
                ", dist=" + Arrays.toString(dist) +
                ", translation=" + Arrays.toString(translation) +
                ", mountingAngleErr=" + Arrays.toString(mountingAngleErr) +
                ", cameraMountingAngle=" + Arrays.toString(cameraMountingAngle) +
                '}';
    }
}
