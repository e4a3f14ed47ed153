/*
 * Computes residuals for a candidate station position. For each target, it compares the observed
 * coordinates with a point predicted from the station, the measured angles and the
 * station-to-target distance. It then reduces these residuals to one weighted RMS per residual
 * kind. computeResiduals fills a caller-supplied n-by-6 matrix in place and returns six RMS values
 * in the same column order as createWeightMatrix, while the constructor only forwards its data to
 * ResidualFunction.
 */
package com.belretec.solver;

import java.util.Map;

import app.calibration.CalibrationBase;
import app.calibration.ResidualFunction;

public class GeometryResiduals extends ResidualFunction {

    public GeometryResiduals(double[] template,
                                 Map<Integer, Double> horizontalAngles,
                                 Map<Integer, Double> verticalAngles,
                                 Map<Integer, Double> slopeDistances,
                                 double[][] prisms) {
        super(template, horizontalAngles, verticalAngles, slopeDistances, prisms);
    }

    /**
     * Builds n rows of six weights, one per residual column (X, Y, Z, azimuth, elevation,
     * distance). All weights are 1.0, so the RMS values are effectively unweighted.
     */
    public static double[][] createWeightMatrix(int n) {
        double[][] arr = new double[n][6];
        for (int i = 0; i < arr.length; i++) {
            // 坐标观测权重
            arr[i][0] = 1.0; // X观测权重
            arr[i][1] = 1.0; // Y观测权重
            arr[i][2] = 1.0; // Z观测权重
            // 角度观测权重
            arr[i][3] = 1.0; // 方位角观测权重
            arr[i][4] = 1.0; // 俯仰角观测权重
            // 距离观测权重
            arr[i][5] = 1.0; // 距离观测权重
        }
        return arr;
    }

    /**
     * Gives the direction from the first point to the second, measured from the longitude axis
     * toward latitude and mapped into [0, 360). Example: dLon 0 and dLat -1 give atan2 = -90
     * degrees, which is returned as 270.
     */
    public static double bearing(double lon1, double lat1, double lon2, double lat2) {
        double dLon = lon2 - lon1;
        double dLat = lat2 - lat1;
        double angle = Math.atan2(dLat, dLon);
        double bearing = Math.toDegrees(angle);
        return bearing < 0 ? 360 + bearing : bearing;
    }

    /**
     * Gives the angle in degrees between the difference vector and the latitude axis; a difference
     * of (0, 1, 0) gives 0 and (1, 0, 0) gives 90. Identical points give 0/0 and a NaN result.
     */
    public static double angle(double lon, double lat, double alt, double lon2, double lat2, double alt2) {
        double num = lat2 - lat;
        double dLon = lon2 - lon;
        double dAlt = alt2 - alt;
        double denominator = Math.sqrt(dLon * dLon + num * num + dAlt * dAlt);
        double a = Math.acos(num / denominator);
        return Math.toDegrees(a);
    }

    /**
     * 计算残差
     */
    public double[] computeResiduals(
            Map<Integer, Double> horizontalAngles,
            Map<Integer, Double> verticalAngles,
            Map<Integer, Double> slopeDistances,
            double[][] prismData,
            double[] parameters,
            double[][] residualMatrix) {

        // 提取参数
        double stationX = parameters[0];
        double stationY = parameters[1];
        double stationZ = parameters[2];
        // parameters must hold at least four values.
        double clockOffset = parameters[3];

        // residualMatrix must have at least prismData.length rows of six columns, and each row is
        // overwritten with that target's residuals.
        for (int i = 0; i < prismData.length; i++) {
            // 目标点观测坐标
            double obsX = prismData[i][0];
            double obsY = prismData[i][1];
            double obsZ = prismData[i][2];

            // 角度观测值
            double hAngle = horizontalAngles.get(i);
            // Both angle maps must contain every index from 0 to prismData.length - 1; a missing
            // key unboxes null and throws NullPointerException.
            double vAngle = verticalAngles.get(i);

            // 计算预测坐标 (基于角度和距离)
            double dist = distance(
                    new double[] {stationX, stationY, stationZ},
                    new double[] {obsX, obsY, obsZ}
            );
            // Math.cos and Math.sin take radians, so the stored angles are used as radians here.
            double predX = stationX + dist * Math.cos(hAngle);
            double predY = stationY + dist * Math.sin(hAngle);
            double predZ = stationZ + dist * Math.sin(vAngle);

            // 计算角度
            double[] angles = CalibrationBase.angleErrors(
                    new double[] {obsX, obsY, obsZ},
                    new double[] {stationX, stationY, stationZ},
                    new double[] {predX, predY, predZ}
            );

            // 坐标残差
            double deltaX = obsX - predX;
            double deltaY = obsY - predY;
            double deltaZ = obsZ - predZ;

            // 距离残差
            double distResidual = dist - distance(
                    new double[] {stationX, stationY, stationZ},
                    new double[] {predX, predY, predZ}
            );

            // 存储残差
            residualMatrix[i][0] = deltaX;
            residualMatrix[i][1] = deltaY;
            residualMatrix[i][2] = deltaZ;
            residualMatrix[i][3] = angles[0]; // 方位角残差
            residualMatrix[i][4] = angles[1]; // 俯仰角残差
            residualMatrix[i][5] = distResidual;
        }

        // 应用权重
        double[][] weights = createWeightMatrix(prismData.length);
        double sumX = 0, sumY = 0, sumZ = 0;
        double sumAngleH = 0, sumAngleV = 0, sumDist = 0;

        for (int i = 0; i < prismData.length; i++) {
            sumX += residualMatrix[i][0] * residualMatrix[i][0] * weights[i][0];
            sumY += residualMatrix[i][1] * residualMatrix[i][1] * weights[i][1];
            sumZ += residualMatrix[i][2] * residualMatrix[i][2] * weights[i][2];
            sumAngleH += residualMatrix[i][3] * residualMatrix[i][3] * weights[i][3];
            sumAngleV += residualMatrix[i][4] * residualMatrix[i][4] * weights[i][4];
            sumDist += residualMatrix[i][5] * residualMatrix[i][5] * weights[i][5];
        }

        // Each result is sqrt(sum of w·r² / n); X residuals 3 and 4 with weight 1 give sqrt((9 +
        // 16) / 2) ≈ 3.54. With no targets n is 0 and every entry is NaN.
        int n = prismData.length;
        return new double[] {
                Math.sqrt(sumX / n),
                Math.sqrt(sumY / n),
                Math.sqrt(sumZ / n),
                Math.sqrt(sumAngleH / n),
                Math.sqrt(sumAngleV / n),
                Math.sqrt(sumDist / n)
        };
    }
    public double distance(double[] p1, double[] p2) {
        double dx = p1[0] - p2[0];
        double dy = p1[1] - p2[1];
        double dz = p1[2] - p2[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
