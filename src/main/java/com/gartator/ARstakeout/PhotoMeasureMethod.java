/*
 * Solves a target point from several photo observations in native code. Each PhotoInfo is
 * flattened into eight doubles, the whole array goes to nativeSolveTarget, and the returned values
 * are copied into an MvsResult. A null result counts as failure: it is logged with the native
 * error code and message, and null is returned.
 */
package com.gartator.ARstakeout;

import android.util.Log;

import com.gartator.ARstakeout.data.PhotoInfo;

import java.util.List;

public class PhotoMeasureMethod {
    private static final String TAG = "PhotoMeasureMethod";

    static {
        System.loadLibrary("photomeasure");
        System.loadLibrary("opencv_java4");
    }


    public static class MvsResult{
        public double x;
        public double y;
        public double z;
        public double ellipsoidalHeight;
        public double rox;
        public double roy;
        public double roz;
        public double lat_deg;
        public double lon_deg;

    }



    //算目标点坐标
    public static MvsResult calcTargetXYZ(List<PhotoInfo> photoInfos){
        int photoNum = photoInfos.size();

        // Uses a fixed stride of 8 per photo, in the order lon, lat, z, yaw, pitch, roll, imageX,
        // imageY. With three photos the array has 24 values and the third photo sits at 16–23. An
        // empty list sends an empty array.
        double[] data = new double[photoNum * 8];
        for (int i = 0; i < photoNum; ++i) {
            PhotoInfo photoInfo = photoInfos.get(i);
            int base = i * 8;
            data[base + 0] = photoInfo.getLon();
            data[base + 1] = photoInfo.getLat();
            data[base + 2] = photoInfo.getZ();
            data[base + 3] = photoInfo.getYaw();
            data[base + 4] = photoInfo.getPitch();
            data[base + 5] = photoInfo.getRoll();
            data[base + 6] = photoInfo.getImageX();
            data[base + 7] = photoInfo.getImageY();
        }

        double[] result = nativeSolveTarget(data);
        // The error details are read straight after the failing call.
        if (result == null) {
            Log.e(TAG, "calcTargetXYZ failed, code=" + nativeGetLastErrorCode()
                    + ", message=" + nativeGetLastErrorMessage());
            return null;
        }


        MvsResult mvsResult = new MvsResult();
        mvsResult.x = result[0];
        mvsResult.y = result[1];
        mvsResult.ellipsoidalHeight = result[2];
        mvsResult.rox = result[3];
        mvsResult.roy = result[4];
        mvsResult.roz = result[5];
        mvsResult.lat_deg = result[6];
        mvsResult.lon_deg = result[7];

        return mvsResult;
    }


    public static native double[] nativeSolveTarget(double[] data);
    public static native int nativeGetLastErrorCode();
    public static native String nativeGetLastErrorMessage();

}
