/*
 * Declares three native methods that work on point, rotation and translation arrays across frame
 * B, camera frame C and the image frame, each returning an int. The static block loads three
 * native libraries when the class initializes, so these methods can link.
 */
package com.galvevex.survey.fragment;

public class PointLoftMapFragment {

    static {
        System.loadLibrary("gflags_nothreads");
        System.loadLibrary("gflags");
        System.loadLibrary("native-libminimal");
    }


    //JNI 接口函数声明
    public native int jniPLTGetPoleCameraFrame(double[] pointFrameB, double[] image_r,
                                               double[] stereo_t, double[] param, double[] pointFrameC);

    public native int jniPLTConvertPointToCameraFrameDirect(double[] pointFrameB, double[] image_r,
                                                            double[] stereo_t, double[] pointFrameC);

    public native int jniPLTConvertCameraToImageFrame(double[] pointFrameC, int camera_id, double[] imageFrame, double[] k);

}
