package com.alpha.rtk.laserProjection;

/**
 * Holds no handle or state; each call to laserProjectneh is independent.
 */
public class laserProjection {

    static {
        // Shares the rtkAlgo library with ArLib and LaserLib.
        System.loadLibrary("rtkAlgo");
    }

    /**
     *
     * @param angle ： 编码器角度，角度制
     * @param camera ： 相机位姿XYZ
     * @param laserAux1 ： 激光位姿q0q1q2q3
     * @param laserAux2 ： 激光位姿yawPitchRoll
     * @param laserData ： 激光数据LineNumber,disA,disB,disC,angleA,angleB,angleC
     * @param numLasers ：激光线数
     * @param resultNehOut ： [0]: 正常得到结果 -1：无结果
     */
    public native void laserProjectneh(double angle, double[] camera, double[] laserAux1, double[] laserAux2,double[] laserData, int numLasers, double[] resultNehOut);

    public native void laserProjectneh(double distance, double[] attitude, double[] antennaNeh, double[] angularCalibration, double[] offsetAxisCalibration, double[] laserOffset, int projectionMode, double[] resultNehOut);
}
