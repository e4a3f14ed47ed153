/*
 * Finds bright, roughly square spots near the middle of a camera frame, such as a laser dot, using
 * OpenCV. Image bytes or a file path are decoded into a BGR Mat. findBrightContours thresholds and
 * cleans that Mat into outer contours, and extractLaserPoints filters the contours by vertex
 * count, aspect, width and position and returns their bounding-box centers. detectLaser then picks
 * one candidate per frame: it prefers a lone candidate and otherwise compares the candidates with
 * the point it accepted last, which is kept in static state shared by all callers.
 * drawLaserContours is a separate path that outlines every bright contour on the image for
 * inspection.
 */
package com.melvilor.survey.photo;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Holds only static members; the static initializer loads the OpenCV native library before any Mat
 * can be created.
 */
class LaserDetector {

    static {
        // 加载 OpenCV JNI 库
        System.loadLibrary("opencv_java4");
    }

    /**
     * The last accepted point, kept across calls. detectLaser keeps at most one entry here and
     * replaces it only when it accepts a new point.
     */
    private static ArrayList<PointF> lastDetected = new ArrayList<>();

    /**
     * 将 byte[] 转换为 Mat 对象
     */
    public static Mat decodeImage(byte[] buffer) {
        MatOfByte mob = new MatOfByte();
        mob.fromArray(buffer);
        // 0 = 灰度，1 = 彩色
        Mat img = Imgcodecs.imdecode(mob, Imgcodecs.IMREAD_COLOR);
        // An undecodable buffer yields an empty Mat, which extractLaserPoints turns into an empty
        // list.
        mob.release();
        return img;
    }

    public static Bitmap matToBitmap(Mat mat) {
        // The bitmap is sized to the Mat's columns by rows so that Utils.matToBitmap can fill it
        // pixel for pixel.
        Bitmap bmp = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bmp);
        return bmp;
    }

    // 图像中心区域的一部分，长 边的1/4，宽边的1/4，从坐标3/8 至5/8 设为中心范围
    public static PointF detectLaser(byte[] buffer) {
        // Candidates come back as bounding-box centers in image pixels. An empty list returns null
        // and leaves the remembered point unchanged.
        ArrayList<PointF> listDetectFrom = detectLaserFromBytes(buffer);

        if(listDetectFrom.size() <= 0) {
            return null;
        }

        PointF previous = null;

        if( lastDetected.size() > 0 ) {
            previous = lastDetected.get(0);
        }

        PointF pointFound = null;

        //如果目标只有1个，则优先
        if( listDetectFrom.size() == 1 ) {
            pointFound = listDetectFrom.get(0);
        }

        // 如果之前有对比目标，则取与之前目标距离在阈值内的最后一个目标为判定结果
        if( previous != null && pointFound == null ) {
            // With several candidates the loop keeps overwriting pointFound, so the last candidate
            // whose x-plus-y distance to the previous point is below the bound wins. Without a
            // previous point nothing is chosen and null is returned.
            for(int i = 0; i < listDetectFrom.size() ; ++i) {
                PointF point = listDetectFrom.get(i);

                if( Math.abs(point.x - previous.x) + Math.abs(point.y - previous.y) < 1E10 ) {
                    pointFound = point;
                }
            }
        }

        // The remembered point changes only on success. If the first frames each have several
        // candidates, every call returns null until a frame with exactly one candidate seeds it.
        if( pointFound != null ) {
            lastDetected.clear();
            // Clearing first keeps the list at exactly one entry.
            lastDetected.add(0, pointFound);
        }

        return pointFound;
    }


    // 直接读文件检测
    public static ArrayList<PointF> detectLaserFromFile(String imgPath) {

        // imread loads a 3-channel BGR image by default and gives an empty Mat when the file
        // cannot be read.
        Mat img = Imgcodecs.imread(imgPath);

        return extractLaserPoints(img);
    }

    // -------------------
    // 内部：通用点提取
    // -------------------
    private static ArrayList<PointF> extractLaserPoints(Mat img) {

        ArrayList<PointF> result = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (img == null || img.empty())
            return result;

        // 查找亮点轮廓
        List<MatOfPoint> contours = findBrightContours(img, 250, 255);

        // Only pixels brighter than 250 survive thresholding, so each contour is a near-saturated
        // blob; the checks below reject blobs by vertex count, aspect, width and position.
        for (int i = 0; i < contours.size(); i++) {


            MatOfPoint matOfPoint = contours.get(i);
            Point[] ptList = matOfPoint.toArray();
            // CHAIN_APPROX_SIMPLE leaves few vertices for tiny blobs such as single pixels or
            // one-pixel lines; contours with fewer than four points are dropped.
            if( ptList == null || ptList.length < 4)
                continue;

            // The bounds are seeded from the first vertex so that the minimum and maximum are not
            // pulled toward zero.
            double dMaxX = 0;
            double dMinX = 0;
            double dMaxY = 0;
            double dMinY = 0;
            for (int j = 0; j < ptList.length; j++) {
                if( j == 0) {
                    dMaxX = ptList[j].x;
                    dMaxY = ptList[j].y;
                    dMinX = dMaxX;
                    dMinY = dMaxY;
                } else {
                    dMinX = Math.min(dMinX, ptList[j].x);
                    dMaxX = Math.max(dMaxX, ptList[j].x);

                    dMinY = Math.min(dMinY, ptList[j].y);
                    dMaxY = Math.max(dMaxY, ptList[j].y);
                }
            }

            // Width over height must lie between 0.66 and 1.5: a 10 by 12 box gives 0.83 and is
            // kept, while a 10 by 20 box gives 0.5 and is rejected.
            if( ( dMaxX - dMinX ) / ( dMaxY - dMinY) < 0.66 || ( dMaxX - dMinX ) / ( dMaxY - dMinY) > 1.5)
                continue;

            if( ( dMaxX - dMinX) > 100 )
                continue;

            // The bounding-box center is the candidate. Its x must fall within the middle quarter
            // of the columns; by integer division that is 720 to 1200 for 1920 columns.
            float fCenterX = (float)(dMaxX + dMinX) / 2.0f;
            float fCenterY = (float)(dMinY + dMaxY) / 2.0f;

            // 接近画面中心区域的一部分
            if( fCenterX < img.cols() * 3 / 8 || fCenterX > img.cols() * 5 / 8 )
                continue;

            // Narrower blobs get a tighter vertical window. Under 15 pixels wide the window is 3/8
            // to 5/8 of the rows (405 to 675 for 1080 rows); under 25 it is 1/3 to 2/3 (360 to
            // 720); from 25 to 100 pixels there is no vertical limit.
            if( ( dMaxX - dMinX) < 15 ) {
                if( fCenterY < img.rows() * 3 / 8 || fCenterY > img.rows() * 5 / 8 )
                    continue;
            } else if( ( dMaxX - dMinX) < 25 ) {
                if (fCenterY < img.rows() / 3 || fCenterY > img.rows() * 2 / 3)
                    continue;
            }

            PointF ptFound = new PointF(fCenterX, fCenterY);

            result.add(ptFound);
        }

        // 释放内存
        for (MatOfPoint c : contours) c.release();
        // This also releases the Mat passed in, so ownership of img passes to this method.
        img.release();

        return result;
    }


    /**
     * Returns every candidate in the frame, without the previous-point selection that detectLaser
     * adds.
     */
    public static ArrayList<PointF> detectLaserFromBytes(byte[] buffer) {
        Mat img = decodeImage(buffer);

        return extractLaserPoints(img);
    }

    // 亮点检测（固定阈值二值化）
    private static List<MatOfPoint> findBrightContours(Mat img, double dMinGray, double dMaxGray) {
        Mat gray = new Mat();
        // BGR2GRAY expects a 3-channel image, as produced by imread and by decodeImage with their
        // color flags.
        Imgproc.cvtColor(img, gray, Imgproc.COLOR_BGR2GRAY);

        Mat mask = new Mat(gray.size(), CvType.CV_8UC1);
        // THRESH_BINARY sets pixels strictly above dMinGray to dMaxGray and all others to 0,
        // giving a 0/255 mask.
        Imgproc.threshold(gray, mask, dMinGray, dMaxGray, Imgproc.THRESH_BINARY);

        // 形态学处理：先膨胀后腐蚀
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3));
        // Dilating with a 3x3 kernel and eroding with only a 2x2 kernel does not fully undo the
        // growth, so specks one pixel apart merge and spots end up slightly larger.
        Mat kernelSmall = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(2, 2));

        Mat dilate = new Mat();
        Mat erode = new Mat();
        //第一次膨胀亮点

        Imgproc.dilate(mask, dilate, kernel);

        //第二次腐蚀还原

        Imgproc.erode(dilate, erode, kernelSmall);

        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        // RETR_EXTERNAL returns only outer outlines, so a hole inside a spot adds no extra
        // contour.
        Imgproc.findContours(erode, contours, hierarchy,
                Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        // All intermediates are freed here. The returned contours belong to the caller, which must
        // release them.
        gray.release();
        mask.release();
        kernel.release();
        kernelSmall.release();
        dilate.release();
        erode.release();
        hierarchy.release();

        return contours;
    }

    /**
     * Debug path: it thresholds at 245, slightly looser than detection, and outlines every contour
     * without the shape and position filters. Scalar(255,0,0) is blue in BGR. The caller owns the
     * returned Mat.
     */
    public static Mat drawLaserContours(String imgPath) {

        Mat img = Imgcodecs.imread(imgPath);
        // A file that cannot be read gives an empty Mat, which becomes a null result here.
        if (img.empty()) {
            return null;
        }

        // 查找亮点轮廓
        List<MatOfPoint> contours = findBrightContours(img, 245, 255);
        Log.d("debugd", "detectLasers: " + contours.size());

        for (int i = 0; i < contours.size(); i++) {
            // --- 在原图上标出轮廓 ---
            Imgproc.drawContours(img, contours, i, new Scalar(255, 0, 0), 2);
        }
        for (MatOfPoint c : contours) c.release();

        return img;
    }

}
