/*
 * Static numeric helpers for LaserCalculator. One rotation matrix built from three Euler angles is
 * used both ways: solveTranslation solves against it by Gauss-Jordan elimination, and
 * rotateByEuler multiplies by it, so each undoes the other. The remaining helpers turn point pairs
 * into unit directions, build segments around a centre and choose an endpoint by its y value, and
 * average or take variances over the first n entries of an array. solveTranslation and printMatrix
 * write diagnostics to standard output.
 */
package laser;

public class LaserMath {

    /**
     * Size of the square system; matrices used with it have DIM rows and DIM+1 columns, the last
     * being the right-hand side.
     */
    public static final int DIM = 3;

    /**
     * 计算方差
     */
    public static double variance(double[] tmpData, double avg, int size) {
        // Population variance over the first size entries: {1,2,3} with mean 2 gives (1+0+1)/3 ≈
        // 0.667, and size 0 gives NaN.
        double sum = 0;
        for (int i = 0; i < size; i++) {
            sum += Math.pow((tmpData[i] - avg), 2);
        }
        return sum / (double) size;
    }

    /**
     * 计算均值
     */
    public static double mean(double[] tmpData, int size) {
        // Only the first size entries count, so callers can average a partly filled array; size 0
        // yields 0/0 = NaN.
        double sum = 0;
        for (int i = 0; i < size; i++) {
            sum += tmpData[i];
        }
        return sum / (double) size;
    }

    /**
     * 高斯约旦消元法计算三元一次方程
     */
    public static void gaussJordan(double gauss[][]) {
        // Works in place without row swaps, dividing each row by its diagonal entry, so a zero
        // pivot gives infinity or NaN. Example: rows {2,1,-1,8}, {-3,-1,2,-11}, {-2,1,2,-3} end
        // with the last column 2, 3, -1.
        for (int i = 0; i < DIM; i++) {
            double compute = gauss[i][i];
            // Columns before i are already zero in row i, so scaling starts at column i.
            for (int j = i; j < DIM + 1; j++) {
                gauss[i][j] = gauss[i][j] / compute;
            }
            for (int k = 0; k < DIM; k++) {
                if (k != i) {
                    // compute2 is read before row k changes, because the loop overwrites
                    // gauss[k][i] itself.
                    double compute2 = gauss[k][i];
                    for (int j = i; j < DIM + 1; j++) {
                        gauss[k][j] = gauss[k][j] - (compute2 * gauss[i][j]);
                    }
                }
            }
        }
    }

    /**
     * 判断点是否在预期范围内
     */
    public static boolean isOutlier(double a, double limiter, double limiter2) {
        // True exactly when |a| is at least limiter and greater than limiter2; with 0.001 and
        // 0.01, 0.0005 and 0.005 give false and 0.02 gives true.
        return Math.abs(a) < limiter ? false : Math.abs(a) > limiter2;
    }


    /**
     * 计算方向余弦
     */
    public static double[] directionCosines(double x1, double y1, double z1, double x2, double y2, double z2) {
        double[] result = new double[3];
        // 使得y较大点为起始点
        if (!(y1 > y2)) {
            double temp = x1;
            x1 = x2;
            x2 = temp;
            temp = y1;
            y1 = y2;
            y2 = temp;
            temp = z1;
            z1 = z2;
            z2 = temp;
        }
        //方向余弦计算
        double x = x2 - x1;
        double y = y2 - y1;
        double z = z2 - z1;
        // Coincident points give L = 0 and a NaN result.
        double L = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
        result[0] = x / L;
        result[1] = y / L;
        result[2] = z / L;
        return result;
    }

    /**
     * 获取以定点为中心，长度为length的向量两端点坐标
     */
    public static double[] getLineEndpoints(double centerx, double centery, double centerz, double a1, double a2, double a3, double length) {
        // The direction need not be unit length because it is rescaled to length, so the endpoints
        // are 2·length apart. Centre (0,0,0), direction (0,-0.6,0.8) and length 1 give
        // (0,0.6,-0.8) and (0,-0.6,0.8); a zero direction gives NaN.
        double L = Math.sqrt(Math.pow(a1, 2) + Math.pow(a2, 2) + Math.pow(a3, 2));
        double init1 = a1 * length / L;
        double init2 = a2 * length / L;
        double init3 = a3 * length / L;
        //向量以定点为中心的两端点坐标
        double point1x = centerx - init1;
        double point1y = centery - init2;
        double point1z = centerz - init3;
        double point2x = centerx + init1;
        double point2y = centery + init2;
        double point2z = centerz + init3;
        return new double[]{point1x, point1y, point1z, point2x, point2y, point2z};
    }

    /**
     * 打印矩阵
     */
    public static void printMatrix(double[][] matrix) {
        // Prints the DIM by DIM+1 augmented layout, one row per line.
        for (int i = 0; i < DIM; i++) {
            for (int j = 0; j < DIM + 1; j++) {
                System.out.print(matrix[i][j] + "  ");
            }
            System.out.println();
        }
    }


    /**
     * 坐标旋转
     */
    public static double[] rotateByEuler(double xx, double yy, double zz, double row, double pitch, double yaw) {
        double[] result = new double[3];
        double sin_yaw = Math.sin(yaw);
        double cos_yaw = Math.cos(yaw);
        double sin_pitch = Math.sin(pitch);
        double cos_pitch = Math.cos(pitch);
        double sin_roll = Math.sin(row);
        double cos_roll = Math.cos(row);
        // Entries of Rz(yaw)·Ry(pitch)·Rx(roll), with angles in radians, row by row;
        // solveTranslation builds the identical matrix.
        double a1 = cos_yaw * cos_pitch;
        double b1 = cos_yaw * sin_pitch * sin_roll - sin_yaw * cos_roll;
        double c1 = cos_yaw * sin_pitch * cos_roll + sin_yaw * sin_roll;
        double a2 = sin_yaw * cos_pitch;
        double b2 = sin_yaw * sin_pitch * sin_roll + cos_yaw * cos_roll;
        double c2 = sin_yaw * sin_pitch * cos_roll - cos_yaw * sin_roll;
        double a3 = -sin_pitch;
        double b3 = cos_pitch * sin_roll;
        double c3 = cos_pitch * cos_roll;
        // Matrix times (xx, yy, zz); e.g. yaw π/2 with zero pitch and roll maps (1,0,0) to about
        // (0,1,0).
        result[0] = a1 * xx + b1 * yy + c1 * zz;
        result[1] = a2 * xx + b2 * yy + c2 * zz;
        result[2] = a3 * xx + b3 * yy + c3 * zz;
        return result;
    }

    /**
     *  筛选点
     */
    public static double[] selectIntersection(double cx, double cy, double cz, double a1, double a2, double a3, double laser) {
        double[] linePoints = new double[3];
        //两个交点坐标
        double[] points = getLineEndpoints(cx, cy, cz, a1, a2, a3, laser);
        double p1x = points[0];
        double p1y = points[1];
        double p1z = points[2];
        double p2x = points[3];
        double p2y = points[4];
        double p2z = points[5];
        // An endpoint counts when |y| < 0.2, and the first wins if both qualify. Example: centre y
        // 0.5, direction (0,-0.6,0.8) and laser 1 give endpoint y values 1.1 and -0.1, so the
        // second is returned.
        double baseY = 0.2;
        if (Math.abs(p1y) < baseY) {
            linePoints[0] = p1x;
            linePoints[1] = p1y;
            linePoints[2] = p1z;
        } else if (Math.abs(p2y) < baseY) {
            linePoints[0] = p2x;
            linePoints[1] = p2y;
            linePoints[2] = p2z;
        } else {
            // 99 in all three components marks no hit; LaserCalculator tests for exactly this
            // triple.
            linePoints[0] = 99;
            linePoints[1] = 99;
            linePoints[2] = 99;
        }

        return linePoints;
    }


    /**
     * 由欧拉角构造旋转矩阵，用高斯约旦消元求解旋转前坐标
     */
    public static double[] solveTranslation(double x, double y, double z, double row, double pitch, double yaw) {
        double sin_yaw = Math.sin(yaw);
        double cos_yaw = Math.cos(yaw);
        double sin_pitch = Math.sin(pitch);
        double cos_pitch = Math.cos(pitch);
        double sin_roll = Math.sin(row);
        double cos_roll = Math.cos(row);
        // These diagnostics go to standard output on every call.
        System.out.println("sin_yaw " + sin_yaw + " cos_yaw " + cos_yaw + " yaw " + yaw);
        System.out.println("sin_pitch " + sin_pitch + " cos_pitch " + cos_pitch + " pitch " + pitch);
        System.out.println("sin_roll " + sin_roll + " cos_roll " + cos_roll + " roll " + row);
        double a1 = cos_yaw * cos_pitch;
        double b1 = cos_yaw * sin_pitch * sin_roll - sin_yaw * cos_roll;
        double c1 = cos_yaw * sin_pitch * cos_roll + sin_yaw * sin_roll;
        double a2 = sin_yaw * cos_pitch;
        double b2 = sin_yaw * sin_pitch * sin_roll + cos_yaw * cos_roll;
        double c2 = sin_yaw * sin_pitch * cos_roll - cos_yaw * sin_roll;
        double a3 = -sin_pitch;
        double b3 = cos_pitch * sin_roll;
        double c3 = cos_pitch * cos_roll;
        System.out.println("a1 " + a1 + " b1 " + b1 + " c1 " + c1);
        System.out.println("a2 " + a2 + " b2 " + b2 + " c2 " + c2);
        System.out.println("a3 " + a3 + " b3 " + b3 + " c3 " + c3);
        double gauss[][] = {
                {2, 1, -1, 8},
                {-3, -1, 2, -11},
                {-2, 1, 2, -3}
        };
        // Rows of the rotation matrix with the input vector as right-hand side, so the solution is
        // the vector before rotation: rotateByEuler of the result gives back (x, y, z).
        gauss[0][0] = a1;
        gauss[0][1] = b1;
        gauss[0][2] = c1;
        gauss[0][3] = x;
        gauss[1][0] = a2;
        gauss[1][1] = b2;
        gauss[1][2] = c2;
        gauss[1][3] = y;
        gauss[2][0] = a3;
        gauss[2][1] = b3;
        gauss[2][2] = c3;
        gauss[2][3] = z;
        System.out.println("原始矩阵：");
        printMatrix(gauss);
        gaussJordan(gauss);
        System.out.println("高斯消元后的矩阵：");
        printMatrix(gauss);
        System.out.println("解为：" + gauss[0][3] + " " + gauss[1][3] + " " + gauss[2][3]);
        // After elimination the last column holds the three unknowns in order.
        return new double[]{gauss[0][3],gauss[1][3],gauss[2][3]};
    }

    /**
     * 筛选其中一个满足条件的点
     */
    public static double[] selectForwardPoint(double cx, double cy, double cz, double a1, double a2, double a3, double laser) {
        //选中的点
        double[] linePoint = new double[3];
        //两个交点坐标
        double[] points = LaserMath.getLineEndpoints(cx, cy, cz, a1, a2, a3, laser);
        double p1x = points[0];
        double p1y = points[1];
        double p1z = points[2];
        double p2x = points[3];
        double p2y = points[4];
        double p2z = points[5];
        //选择y轴小于0的那个点
        if (p1y < 0) {
            linePoint[0] = p1x;
            linePoint[1] = p1y;
            linePoint[2] = p1z;
        } else {
            linePoint[0] = p2x;
            linePoint[1] = p2y;
            linePoint[2] = p2z;
        }
        return linePoint;
    }


}
