package com.gartator.tiltlaserlibrary;

import android.util.Log;

/**
 * Packs scalar coordinates into 3x1 column matrices for the TiltLaserMethod native calls.
 */
public class LaserMeasureUtil {


    /**
     * 激光计算相位点坐标
     *
     * @param x0 三棱镜1的X坐标
     * @param y0 三棱镜1的Y坐标
     * @param z0 三棱镜1的Z坐标
     * @param N  观测位置的N坐标
     * @param E  观测位置的E坐标
     * @param H1 观测位置的H1坐标
     * @param p  球面至大地点距离
     * @param x1 三棱镜2的X坐标
     * @param y1 三棱镜2的Y坐标
     * @param z1 三棱镜2的Z坐标
     * @param x2 三棱镜3的X坐标
     * @param y2 三棱镜3的Y坐标
     * @param z2 三棱镜3的Z坐标
     * @return -
     */
    public static double[][] calculateCalibrationCoordinate(double x0, double y0, double z0,
                                                            double N, double E, double H1,
                                                            double p,
                                                            double x1, double y1, double z1,
                                                            double x2, double y2, double z2) {
        double[][] lp = new double[3][1];
        lp[0][0] = N;
        lp[1][0] = E;
        lp[2][0] = H1;
        double[][] pl = new double[3][1];
        pl[0][0] = x1;
        pl[1][0] = y1;
        pl[2][0] = z1;
        double[][] p0 = new double[3][1];
        p0[0][0] = x2;
        p0[1][0] = y2;
        p0[2][0] = z2;
        // The distance p is repeated in all three rows to fill a 3x1 matrix, whereas
        // calculateCoordinate2 takes p as a scalar.
        double[][] load = new double[3][1];
        load[0][0] = p;
        load[1][0] = p;
        load[2][0] = p;
        return TiltLaserMethod.calculateCoordinate(x0, y0, z0, lp, pl, load, p0);
    }





    /**
     *
     * 激光计算相位点坐标
     * @param x0 三棱镜1的X坐标
     * @param y0 三棱镜1的Y坐标
     * @param z0 三棱镜1的Z坐标
     * @param N  观测位置的N坐标
     * @param E  观测位置的E坐标
     * @param H1 观测位置的H1坐标
     * @param p  球面至大地点距离
     * @param x1 三棱镜2的X坐标
     * @param y1 三棱镜2的Y坐标
     * @param z1 三棱镜2的Z坐标
     * @param x2 三棱镜3的X坐标
     * @param y2 三棱镜3的Y坐标
     * @param z2 三棱镜3的Z坐标
     * @return -
     */
    public static double[][] calculateCalibrationCoordinate2(double x0, double y0, double z0,
                                                             double N, double E, double H1,
                                                             double p,
                                                             double x1, double y1, double z1,
                                                             double x2, double y2, double z2) {
        double[][] lp = new double[3][1];
        lp[0][0] = N;
        lp[1][0] = E;
        lp[2][0] = H1;
        double[][] pl = new double[3][1];
        pl[0][0] = x1;
        pl[1][0] = y1;
        pl[2][0] = z1;
        double[][] p0 = new double[3][1];
        p0[0][0] = x2;
        p0[1][0] = y2;
        p0[2][0] = z2;
        return TiltLaserMethod.calculateCoordinate2(x0, y0, z0, lp, pl, p, p0);
    }




    /**
     * 计算距离
     *
     * @param x0 三棱镜1的X坐标
     * @param y0 三棱镜1的Y坐标
     * @param z0 三棱镜1的Z坐标
     * @param p  球面至大地点距离
     * @param x  点的X坐标
     * @param y  点的Y坐标
     * @param z  点的Z坐标
     * @return -
     */
    public static double[][] calculateDistance(double x0, double y0, double z0,
                                               double p,
                                               double x, double y, double z) {
        // Column order is x, y, z here, but the native signature names its scalars x0, z0, y0. The
        // order passed is unchanged.
        double[][] lp = new double[3][1];
        lp[0][0] = x;
        lp[1][0] = y;
        lp[2][0] = z;
        double[][] p0 = new double[3][1];
        p0[0][0] = p;
        p0[1][0] = p;
        p0[2][0] = p;
        return TiltLaserMethod.calculateDistanceJG0(x0, y0, z0, lp, p0);
    }





    /**
     * 旋转转相位点坐标(原始算法)
     *
     * @param x0 三棱镜1的X坐标
     * @param y0 三棱镜1的Y坐标
     * @param z0 三棱镜1的Z坐标
     * @param N  观测位置的N坐标
     * @param E  观测位置的E坐标
     * @param H1 观测位置的H1坐标
     * @param x1 三棱镜2的X坐标
     * @param y1 三棱镜2的Y坐标
     * @param z1 三棱镜2的Z坐标
     * @param x2 三棱镜3的X坐标
     * @param y2 三棱镜3的Y坐标
     * @param z2 三棱镜3的Z坐标
     * @param θ  旋转角rad
     * @param p  球面至大地点距离
     * @param A  旋转轴的方向向量
     * @param B  旋转轴过的点
     * @return -
     */
    public static double[][] calculateRotationCoordinate(double x0, double y0, double z0,
                                                         double N, double E, double H1,
                                                         double x1, double y1, double z1,
                                                         double x2, double y2, double z2,
                                                         double θ,
                                                         double p,
                                                         double[][] A, double[][] B) {
        // Argument order differs from this method's parameter order: the axis point B comes first
        // and the direction A comes fifth. The native call expects that order.
        return TiltLaserMethod.calculateRotationCoordinate(x0, y0, z0,
                B,
                new double[][]{{x1}, {y1}, {z1}},
                new double[][]{{x2}, {y2}, {z2}},
                A,
                new double[][]{{N}, {E}, {H1}},
                θ, p);
    }




    /**
     * 旋转转相位点坐标(新算法)
     *
     * @param x0 三棱镜1的X坐标
     * @param y0 三棱镜1的Y坐标
     * @param z0 三棱镜1的Z坐标
     * @param N  观测位置的N坐标
     * @param E  观测位置的E坐标
     * @param H1 观测位置的H1坐标
     * @param x1 三棱镜2的X坐标
     * @param y1 三棱镜2的Y坐标
     * @param z1 三棱镜2的Z坐标
     * @param x2 三棱镜3的X坐标
     * @param y2 三棱镜3的Y坐标
     * @param z2 三棱镜3的Z坐标
     * @param θ  旋转角rad
     * @param p  球面至大地点距离
     * @param A  旋转轴的方向向量
     * @param B  旋转轴过的点
     * @return -
     */
    public static double[][] calculateRotationCoordinate2(double x0, double y0, double z0,
                                                          double N, double E, double H1,
                                                          double x1, double y1, double z1,
                                                          double x2, double y2, double z2,
                                                          double θ,
                                                          double p,
                                                          double[][] A, double[][] B) {
        return TiltLaserMethod.calculateRotationCoordinate2(x0, y0, z0,
                B,
                new double[][]{{x1}, {y1}, {z1}},
                new double[][]{{x2}, {y2}, {z2}},
                A,
                new double[][]{{N}, {E}, {H1}},
                θ, p);
    }




    /**
     * 激光计算旋转点的贾里算法
     *
     * @param x0 三棱镜1的X坐标
     * @param y0 三棱镜1的Y坐标
     * @param z0 三棱镜1的Z坐标
     * @param x1 三棱镜2的X坐标
     * @param y1 三棱镜2的Y坐标
     * @param z1 三棱镜2的Z坐标
     * @param x2 三棱镜3的X坐标
     * @param y2 三棱镜3的Y坐标
     * @param z2 三棱镜3的Z坐标
     * @return -
     */
    public static double[][] calculate_JG(double x0, double y0, double z0,
                                          double x1, double y1, double z1,
                                          double x2, double y2, double z2) {
        // The third point is passed as the fourth argument, before the second point.
        double[][] p = new double[3][1];
        p[0][0] = x2;
        p[1][0] = y2;
        p[2][0] = z2;
        return TiltLaserMethod.calculate_JG(x0, y0, z0, p, new double[][]{{x1}, {y1}, {z1}});
    }








    /**
     * Manual check with fixed inputs and a 60° angle converted to radians; the output is written
     * to the log only.
     */
    public static void testRotationCoordinate() {
        double angle = 60;
        double radian = Math.toRadians(angle);
        double[][] axis = {
                {-0.0174649818442687},
                {-0.88207342268564},
                {0.470788117310559}
        };
        double[][] offset = {
                {0.999836178},
                {-0.013889172},
                {0.011606417}

        };
        double[][] p = LaserMeasureUtil.calculateRotationCoordinate(
                0.370432415, 0.111389463, 0.50043778, 2797959.0568, 431053.3912, 155.5527, 3.18306976746, 2.32047699426, 7.22053168395,
                -0.0072, -0.0654, -0.0959, radian, 11.515, axis, offset
        );

        // The native result may be null, so check before reading the rows.
        if (p == null) {
            Log.d("3DFaceCoordinate", "数组p为null，无数据");
            return;
        }

        Log.d("3DFaceCoordinate", "数组p的行数：" + p.length);
        for (int i = 0; i < p.length; i++) {
            if (p[i] != null) {
                StringBuilder line = new StringBuilder();
                line.append("第").append(i).append("行：[");
                for (int i1 = 0; i1 < p[i].length; i1++) {
                    line.append(p[i][i1]);
                    if (i1 < p[i].length - 1) {
                        line.append(", ");
                    }
                }
                line.append("]");
                Log.d("3DFaceCoordinate", line.toString());
            } else {
                Log.d("3DFaceCoordinate", "第" + i + "行：null");
            }
        }
    }







}
