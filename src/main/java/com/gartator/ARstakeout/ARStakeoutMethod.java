/*
 * Projects 3D points to pixel coordinates with OpenCV, using a camera pose, intrinsics and
 * distortion that the native library supplies. cameraProject_2point gets one packed array from the
 * native cameraProject3. It then runs projectScaled once for each of the two points. projectScaled
 * calls projectPoint, which builds rvec and tvec through EAM and toLeftHandedMat, builds the
 * camera matrix, and passes a single point to projectToImage.
 */
package com.gartator.ARstakeout;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.MatOfPoint3f;
import org.opencv.core.Point;
import org.opencv.core.Point3;

public class ARStakeoutMethod {
    static {
        // Both libraries load when the class is initialized, so a missing library fails there with
        // UnsatisfiedLinkError rather than at the first native call. A repeated loadLibrary call
        // for the same name from the same class loader, such as the one PhotoMeasureMethod makes,
        // is ignored.
        System.loadLibrary("photomeasure");
        System.loadLibrary("opencv_java4");
    }

    /**
     * Turns a 3×3 array and a camera position into OpenCV rvec/tvec. The array goes through
     * toLeftHandedMat, which reorders and negates rows, so rvec describes the reordered matrix and
     * not R as given.
     */
    public static void EAM(double[][] R,
                                       double cx, double cy, double cz,
                                       Mat rvecOut, Mat tvecOut) {

        // 由输入的 3×3 数组构建旋转矩阵
        Mat R_mat = toLeftHandedMat(R);

        // 旋转矩阵 -> rvec
        Calib3d.Rodrigues(R_mat, rvecOut);

        // 相机位置向量
        Mat Cpos = new Mat(3, 1, CvType.CV_64F);
        // The camera position is a 3×1 column so that gemm can multiply it by the 3×3 matrix. If
        // that matrix were the identity and C = (1, 2, 3), tvec would be (−1, −2, −3).
        Cpos.put(0, 0, cx);
        Cpos.put(1, 0, cy);
        Cpos.put(2, 0, cz);

        // tvecOut = -R * C
        Mat Rt = R_mat;
        // tvec = -R·C with no transpose, despite the name Rt; R_mat is the reordered matrix from
        // toLeftHandedMat.
        Core.gemm(Rt, Cpos, -1.0, new Mat(), 0.0, tvecOut);
    }


    /**
     * Returns {x2, y2, x1, y1}, so the pixel of the second point comes first. The native array
     * must hold at least 28 values, or the reads below throw ArrayIndexOutOfBoundsException. The
     * projected coordinates come from indices 12–14 and 24–26 of that array, not directly from the
     * x1..z2 arguments.
     */
    public static  double[] cameraProject_2point(double camx, double camy, double camz, double yaw, double pitch, double roll,
                                                     double x1, double y1, double z1,
                                                     double x2, double y2, double z2) {

        // 返回: [0..8] 旋转矩阵, [9..11] 相机位置, [12..14] 点1, [15..23] 内参与畸变, [24..26] 点2, [27] 缩放
        double[] camera_priject1 = cameraProject3(camx, camy, camz, yaw, pitch, roll, x1, y1, z1, x2, y2, z2);

        double r11 = camera_priject1[0];
        double r12 = camera_priject1[1];
        double r13 = camera_priject1[2];
        double r21 = camera_priject1[3];
        double r22 = camera_priject1[4];
        double r23 = camera_priject1[5];
        double r31 = camera_priject1[6];
        double r32 = camera_priject1[7];
        double r33 = camera_priject1[8];
        double camx_n = camera_priject1[9];
        double camy_n = camera_priject1[10];
        double camz_n = camera_priject1[11];
        double x1_buf = camera_priject1[12];
        double y1_buf = camera_priject1[13];
        double z1_buf = camera_priject1[14];
        double fx_p = camera_priject1[15];
        double fy_p = camera_priject1[16];
        double cx_p = camera_priject1[17];
        double cy_p = camera_priject1[18];
        double k1_p = camera_priject1[19];
        double k2_p = camera_priject1[20];
        double p1_p = camera_priject1[21];
        double p2_p = camera_priject1[22];
        double k3_p = camera_priject1[23];
        double x2_buf = camera_priject1[24];
        double y2_buf = camera_priject1[25];
        double z2_buf = camera_priject1[26];
        double model_scale_p = camera_priject1[27];

        // The second point is projected first, so its pixel lands in final_buf[0..1].
        double[] xx_out_buf = projectScaled(r11, r12, r13, r21, r22, r23, r31, r32, r33, camx_n, camy_n, camz_n, x2_buf, y2_buf, z2_buf, fx_p, fy_p, cx_p, cy_p,k1_p,k2_p, p1_p, p2_p, k3_p, model_scale_p);
        double x_buf = xx_out_buf[0];
        double y_buf = xx_out_buf[1];

        xx_out_buf = projectScaled(r11, r12, r13, r21, r22, r23, r31, r32, r33, camx_n, camy_n, camz_n, x1_buf, y1_buf, z1_buf, fx_p, fy_p, cx_p, cy_p,k1_p,k2_p, p1_p, p2_p, k3_p, model_scale_p);
        double x_buf_1 = xx_out_buf[0];
        double y_buf_1 = xx_out_buf[1];

        double[] final_buf = new double[4];
        final_buf[0] = x_buf;
        final_buf[1] = y_buf;
        final_buf[2] = x_buf_1;
        final_buf[3] = y_buf_1;


        return final_buf;
    }

    /**
     * 投影 3D 点到图像坐标
     */
    public static Point[] projectToImage(double X, double Y, double Z,
                                   Mat cameraMatrix,
                                   Mat rvec,
                                   Mat tvec,
                                   MatOfDouble distCoeffs) {

        // MatOfPoint3f stores 32-bit floats, so the coordinates are rounded to float precision
        // before projection. Large world values lose detail here.
        MatOfPoint3f pts3d = new MatOfPoint3f();
        pts3d.fromArray(new Point3(X, Y, Z));

        MatOfPoint2f pts2d = new MatOfPoint2f();
        // projectPoints applies rvec and tvec, then the distortion coefficients, then the camera
        // matrix. The output holds one point.
        Calib3d.projectPoints(pts3d, rvec, tvec, cameraMatrix, distCoeffs, pts2d);

        return pts2d.toArray();  // out_x, out_y
    }

    /**
     * Builds M as the transpose of R with its first two columns swapped and its third row negated:
     * row 0 = (r21, r11, r31), row 1 = (r22, r12, r32), row 2 = −(r23, r13, r33). For R =
     * identity, M = [[0,1,0],[1,0,0],[0,0,−1]]. The swap and the negation each flip the sign of
     * the determinant, so a proper rotation stays a proper rotation for Rodrigues in EAM.
     */
    public static Mat toLeftHandedMat(double[][] R)
    {

        double r11 = R[0][0];
        double r12 = R[0][1];
        double r13 = R[0][2];
        double r21 = R[1][0];
        double r22 = R[1][1];
        double r23 = R[1][2];
        double r31 = R[2][0];
        double r32 = R[2][1];
        double r33 = R[2][2];



        Mat R_mat = new Mat(3, 3, CvType.CV_64F);

        // 3×3 列优先填充   右手系 --> 左手系
        R_mat.put(0, 0, r21);
        R_mat.put(0, 1, r11);
        R_mat.put(0, 2, r31);

        R_mat.put(1, 0, r22);
        R_mat.put(1, 1, r12);
        R_mat.put(1, 2, r32);

        R_mat.put(2, 0, -r23);  //反方向
        R_mat.put(2, 1, -r13);
        R_mat.put(2, 2, -r33);

        return R_mat;


    }

    /**
     * 输入：摄像机几何位姿 + 点坐标 + 内参 + 畸变
     * 输出：像素坐标 (x, y)
     */
    public static double[] projectPoint(
            double r11, double r12, double r13,
            double r21, double r22, double r23,
            double r31, double r32, double r33,
            double camx, double camy, double camz,
            double x_point, double y_point, double z_point,
            double fx, double fy, double cx, double cy,
            double k1, double k2, double p1, double p2, double k3) {

        // Both start empty; EAM fills them through Rodrigues and gemm.
        Mat rvec = new Mat();
        Mat tvec = new Mat();


        // Repacked into a 2D array only because EAM takes double[][].
        double[][] R = new double[3][3];
        R[0][0] = r11;
        R[0][1] = r12;
        R[0][2] = r13;
        R[1][0] = r21;
        R[1][1] = r22;
        R[1][2] = r23;
        R[2][0] = r31;        // 第三行
        R[2][1] = r32;
        R[2][2] = r33;

        EAM(R, camx, camy, camz, rvec, tvec);

        // ---- 相机内参 K ----
        Mat cameraMatrix = new Mat(3, 3, CvType.CV_64F);
        cameraMatrix.put(0, 0, fx);
        cameraMatrix.put(0, 1, 0.0);
        cameraMatrix.put(0, 2, cx);
        cameraMatrix.put(1, 0, 0.0);
        cameraMatrix.put(1, 1, fy);
        cameraMatrix.put(1, 2, cy);
        cameraMatrix.put(2, 0, 0.0);
        cameraMatrix.put(2, 1, 0.0);
        cameraMatrix.put(2, 2, 1.0);

        // ---- 畸变 ----
        MatOfDouble distCoeffs = new MatOfDouble(k1, k2, p1, p2, k3);

        // ---- 投影 ----
        Point[] imgPts = projectToImage(
                x_point, y_point, z_point,
                cameraMatrix, rvec, tvec, distCoeffs
        );

        // Exactly one point was projected, so index 0 holds the result.
        double out_x = imgPts[0].x;
        double out_y = imgPts[0].y;



        return new double[] {out_x, out_y};
    }

    /**
     * Projects one point and multiplies both pixel coordinates by model_scale. A pinhole
     * projection without distortion runs first to decide whether to apply distortion. Only a point
     * whose undistorted pixel lies strictly inside (0, 2·cx) × (0, 2·cy) goes through the
     * distortion model. The point (0, 0, 0) returns {0, 0} at once.
     */
    private static double[] projectScaled(
            double r11, double r12, double r13,
            double r21, double r22, double r23,
            double r31, double r32, double r33,
            double camx, double camy, double camz,
            double x_point, double y_point, double z_point,
            double fx, double fy, double cx, double cy,
            double k1, double k2, double p1, double p2, double k3,
            double model_scale)
    {
        // 特殊的点：原点直接返回 (0, 0)
        if (x_point == 0.0 && y_point == 0.0 && z_point == 0.0 ){
            // Java zero-initializes the array, so this is {0.0, 0.0}, and it is not multiplied by
            // model_scale.
            double pixel_wgs84[] =  new double[2];
            return pixel_wgs84;
        }

        //  先按针孔模型投影（无畸变），用于安全检查
        double []pixel_pure = projectPoint(
                r11, r12, r13,
                r21, r22, r23,
                r31, r32, r33,
                camx, camy, camz,
                x_point, y_point, z_point,
                fx, fy, cx, cy,
                0.0, 0.0, 0.0, 0.0, 0.0  // 针孔投影
        );

        // 检查是否在图像范围内，范围外不加畸变
        if (!(pixel_pure[0] > 0 && pixel_pure[0] < (cx*2) && pixel_pure[1] > 0 && pixel_pure[1] < (cy*2))) {
            // The bounds assume the principal point sits at the image centre. With cx = 960 and cy
            // = 540, a pinhole pixel of (1000, 500) passes the check. A pixel of (1950, 500)
            // fails, so it is returned undistorted and scaled, for example by 0.5 to (975, 250).
            for (int i = 0; i < pixel_pure.length; i++) {
                pixel_pure[i] *= model_scale;
            }
            return pixel_pure;
        }

        // 正常投影（加畸变）

        double[] pixel_wgs84 = projectPoint(
                r11, r12, r13,
                r21, r22, r23,
                r31, r32, r33,
                camx, camy, camz,
                x_point, y_point, z_point,
                fx, fy, cx, cy,
                k1, k2, p1, p2, k3
        );

        // Scaling comes after distortion, so distortion works in the camera's own pixels. A
        // model_scale of 0.5 turns (1000, 500) into (500, 250).
        for (int i = 0; i < pixel_wgs84.length; i++) {
            pixel_wgs84[i] *= model_scale;
        }


        return pixel_wgs84;

    }


    /**
     * These are implemented in the photomeasure library. cameraProject_2point reads
     * cameraProject3's result by the index layout noted there.
     */
    public static native boolean setCameraParameter(String a);
    public static native double[] cameraProject(double camx,double camy,double camz,double yaw,double pitch,double roll,double height, double lon, double lan);
    public static native double[] cameraProject3(double camx,double camy,double camz,double yaw,double pitch,double roll,double height, double lon, double lan, double height_poi, double lon_poi, double lan_poi);
    public static native double[] cameraPos(double x, double y,double z, double heading, double pitic, double roll);
    public static native double[] cameraPosBLH(double x, double y,double z, double heading, double pitic, double roll);
    public static native double[] getCameraParameter();
}
