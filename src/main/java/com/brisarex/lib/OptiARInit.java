package com.brisarex.lib;

import android.graphics.Bitmap;
import android.util.Log;

import com.brisarex.lib.entities.ArImuPose;
import com.brisarex.lib.entities.ArOutputParameters;
import com.brisarex.lib.entities.ArPoint;

import java.util.ArrayList;

/**
 * OptiAR SDK 初始化入口类。
 * <p>
 * 作为 App 与底层 native 算法库之间的桥梁，负责：
 * <ul>
 *   <li>加载 native 库 brisarex</li>
 *   <li>SDK 授权验证</li>
 *   <li>初始化相机参数（单相机或双相机）</li>
 *   <li>线程安全的单例管理</li>
 * </ul>
 */
public class OptiARInit {

    private static final String TAG = "OptiARInit";

    /** 单例实例 */
    private static OptiARInit instance;

    /** SDK 是否已完成初始化（即 challenge 成功返回后才为 true） */
    private boolean mInitialized = false;

    /** 是否为双相机模式 */
    private boolean mDualCamera = false;

    /** 标识授权码验证（verifyAuth）是否成功，未调用或失败时为 false */
    private boolean mAuthorized = false;

    /** 上次初始化时传入的图像宽度（camera0） */
    private int mImageWidth = 0;

    /** 上次初始化时传入的图像高度（camera0） */
    private int mImageHeight = 0;

    /**
     * verifyAuthAsync 的回调接口。
     */
    public interface AuthCallback {
        void onSuccess();
        void onFailure(String reason);
    }

    /** 验证授权码的最多尝试次数 **/
    private static final int MAX_AUTH_RETRIES = 3;
    /** 每次重试间隔（毫秒） **/
    private static final int AUTH_RETRY_INTERVAL_MS = 500;

    private OptiARInit() {}

    /**
     * 验证授权码并触发对应回调（供异步接口使用）。
     *
     * @param verifyCode 授权码
     * @param callback   验证结果回调，若为 null 则只执行验证
     */
    private void verifyAuthThenNotify(String verifyCode, AuthCallback callback) {
        boolean ok = verifyAuth(verifyCode);
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFailure("请检查设备连接状态");
            }
        }
    }

    /**
     * 将 float 数组转为字符串（用于打印原始传入值）。
     */
    private static String arrayToString(float[] arr) {
        if (arr == null) return "null";
        if (arr.length == 0) return "[]";

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i]);
            if (i < arr.length - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    // 加载so动态库
    static {
        System.loadLibrary("brisarex");
    }

    /**
     * 调试日志开关
     */
    private static final boolean DEBUG = true;
    private static void logD(String msg) { if (DEBUG) Log.d(TAG, msg); }
    private static void logI(String msg) { if (DEBUG) Log.i(TAG, msg); }
    private static void logW(String msg) { if (DEBUG) Log.w(TAG, msg); }
    private static void logE(String msg) { if (DEBUG) Log.e(TAG, msg); }

    /**
     * 将 BGR 字节数组转换为 Bitmap。
     *
     * @param data BGR 字节数组，长度为 width * height * 3
     * @param width 图像宽度
     * @param height 图像高度
     * @return 对应的 Bitmap 对象（ARGB_8888）
     */
    public static Bitmap bgrArrayToBitmap(byte[] data, int width, int height) {
        int[] argbData = new int[width * height];

        for (int i = 0; i < argbData.length; i++) {
            // buffer中是BGR顺序，需要转换为ARGB
            int b = data[i * 3 + 0] & 0xFF;
            int g = data[i * 3 + 1] & 0xFF;
            int r = data[i * 3 + 2] & 0xFF;
            argbData[i] = 0xFF000000 | (r << 16) | (g << 8) | b; // ARGB
        }

        return Bitmap.createBitmap(argbData, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 将 Bitmap 转换为 byte[]（BGR 格式）。
     *
     * @param bitmap 输入位图
     * @return BGR 格式的字节数组，长度为 width * height * 3
     */
    public static byte[] bitmapToBgrArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argbData = new int[width * height];
        bitmap.getPixels(argbData, 0, width, 0, 0, width, height);

        byte[] bgrData = new byte[width * height * 3];
        for (int i = 0; i < argbData.length; i++) {
            int argb = argbData[i];
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = argb & 0xFF;

            bgrData[i * 3 + 0] = (byte) b;
            bgrData[i * 3 + 1] = (byte) g;
            bgrData[i * 3 + 2] = (byte) r;
        }
        return bgrData;
    }

    /**
     * 获取 OptiARInit 单例（线程安全，同步方法）。
     */
    public static synchronized OptiARInit getInstance() {
        if (instance == null) {
            instance = new OptiARInit();
        }
        return instance;
    }

    /**
     * 初始化算法模型（单相机模式）。
     *
     * @param cameraID         相机 ID
     * @param intrinsics       相机内参（至少 4 个元素）
     * @param distModel        畸变模型
     * @param distParams       畸变系数（至少 5 个元素）
     * @param imu2camTransform IMU 到相机的变换矩阵（至少 12 个元素）
     * @param imageWidth       图像宽度（像素）
     * @param imageHeight      图像高度（像素）
     * @return challenge 字符串，初始化失败时返回 null
     */
    public String init(
            String cameraID,
            float[] intrinsics,
            int distModel,
            float[] distParams,
            float[] imu2camTransform,
            int imageWidth,
            int imageHeight) {

        logI("init(single): ===== ENTER init(single) =====");
        // 打印传入的原始参数值
        logI("init(single): [RAW] cameraId='" + cameraID + "', cameraModel=" + distModel +
                ", width=" + imageWidth + ", height=" + imageHeight);
        logI("init(single): [RAW] cameraIntrinsic[" + (intrinsics != null ? intrinsics.length : "null") +
                "]=" + arrayToString(intrinsics));
        logI("init(single): [RAW] cameraDistortion[" + (distParams != null ? distParams.length : "null") +
                "]=" + arrayToString(distParams));
        logI("init(single): [RAW] imu2CamTransform[" + (imu2camTransform != null ?
                imu2camTransform.length : "null") + "]=" + arrayToString(imu2camTransform));

        if (cameraID == null || cameraID.isEmpty()) {
            logE("init(single): invalid cameraId (null or empty)");
            return null;
        }
        if (intrinsics == null || intrinsics.length < 4) {
            logE("init(single): invalid cameraIntrinsic (null or length=" +
                    (intrinsics != null ? intrinsics.length : "null") + ", need>=4)");
            return null;
        }
        if (distParams == null || distParams.length < 5) {
            logE("init(single): invalid cameraDistortion (null or length=" +
                    (distParams != null ? distParams.length : "null") + ", need>=5)");
            return null;
        }
        if (imu2camTransform == null || imu2camTransform.length < 12) {
            logE("init(single): invalid imu2CamTransform (null or length=" +
                    (imu2camTransform != null ? imu2camTransform.length : "null") + ", need>=12)");
            return null;
        }
        if (imageWidth <= 0 || imageHeight <= 0) {
            logE("init(single): invalid size (" + imageWidth + "x" + imageHeight + ")");
            return null;
        }

        // 捕获 native 层抛出的异常
        String result;
        try {
            result = nativeInit(cameraID, intrinsics, distModel, distParams, imu2camTransform, imageWidth, imageHeight);
        } catch (Throwable t) {
            logE("init EXCEPTION: " + t.getClass().getName() + ": " + t.getMessage());
            mInitialized = false;
            return null;
        }

        if (result != null && !result.isEmpty()) {
            mInitialized = true;
            mDualCamera = false;
            mImageWidth = imageWidth;
            mImageHeight = imageHeight;
            logI("init succeeded: cameraId=" + cameraID +
                    " " + imageWidth + "x" + imageHeight);
        } else {
            logE("init failed");
            mInitialized = false;
        }

        return result;
    }

    /**
     * 初始化算法模型（双相机模式）。
     *
     * @param cameraID0          相机 A 的 ID
     * @param intrinsics0        相机 A 内参（至少 4 个元素）
     * @param distModel0         相机 A 畸变模型
     * @param distParams0        相机 A 畸变系数（至少 5 个元素）
     * @param imu2camTransform0  相机 A 的 IMU 到相机变换矩阵（至少 12 个元素）
     * @param imageWidth0        相机 A 图像宽度
     * @param imageHeight0       相机 A 图像高度
     * @param cameraID1          相机 B 的 ID
     * @param intrinsics1        相机 B 内参（至少 4 个元素）
     * @param distModel1         相机 B 畸变模型
     * @param distParams1        相机 B 畸变系数（至少 5 个元素）
     * @param imu2camTransform1  相机 B 的 IMU 到相机变换矩阵（至少 12 个元素）
     * @param imageWidth1        相机 B 图像宽度
     * @param imageHeight1       相机 B 图像高度
     * @return challenge 字符串，初始化失败时返回 null
     */
    public String init(
            String cameraID0,
            float[] intrinsics0,
            int distModel0,
            float[] distParams0,
            float[] imu2camTransform0,
            int imageWidth0,
            int imageHeight0,
            String cameraID1,
            float[] intrinsics1,
            int distModel1,
            float[] distParams1,
            float[] imu2camTransform1,
            int imageWidth1,
            int imageHeight1) {

        logI("init(dual): ===== ENTER init(dual) =====");
        // 打印相机 0 的原始参数
        logI("init(dual): [RAW] camera0: cameraId_0='" + cameraID0 + "', cameraModel_0=" + distModel0 +
                ", width_0=" + imageWidth0 + ", height_0=" + imageHeight0);
        logI("init(dual): [RAW] camera0: cameraIntrinsic_0[" + (intrinsics0 != null ? intrinsics0.length : "null") +
                "]=" + arrayToString(intrinsics0));
        logI("init(dual): [RAW] camera0: cameraDistortion_0[" + (distParams0 != null ? distParams0.length : "null") +
                "]=" + arrayToString(distParams0));
        logI("init(dual): [RAW] camera0: imu2CamTransform_0[" + (imu2camTransform0 != null ?
                imu2camTransform0.length : "null") + "]=" + arrayToString(imu2camTransform0));
        // 打印相机 1 的原始参数
        logI("init(dual): [RAW] camera1: cameraId_1='" + cameraID1 + "', cameraModel_1=" + distModel1 +
                ", width_1=" + imageWidth1 + ", height_1=" + imageHeight1);
        logI("init(dual): [RAW] camera1: cameraIntrinsic_1[" + (intrinsics1 != null ? intrinsics1.length : "null") +
                "]=" + arrayToString(intrinsics1));
        logI("init(dual): [RAW] camera1: cameraDistortion_1[" + (distParams1 != null ? distParams1.length : "null") +
                "]=" + arrayToString(distParams1));
        logI("init(dual): [RAW] camera1: imu2CamTransform_1[" + (imu2camTransform1 != null ?
                imu2camTransform1.length : "null") + "]=" + arrayToString(imu2camTransform1));

        if (cameraID0 == null || cameraID0.isEmpty()) {
            logE("init(dual): invalid cameraId_0 (null or empty)");
            return null;
        }
        if (intrinsics0 == null || intrinsics0.length < 4) {
            logE("init(dual): invalid cameraIntrinsic_0 (null or length=" +
                    (intrinsics0 != null ? intrinsics0.length : "null") + ", need>=4)");
            return null;
        }
        if (distParams0 == null || distParams0.length < 5) {
            logE("init(dual): invalid cameraDistortion_0 (null or length=" +
                    (distParams0 != null ? distParams0.length : "null") + ", need>=5)");
            return null;
        }
        if (imu2camTransform0 == null || imu2camTransform0.length < 12) {
            logE("init(dual): invalid imu2CamTransform_0 (null or length=" +
                    (imu2camTransform0 != null ? imu2camTransform0.length : "null") + ", need>=12)");
            return null;
        }
        if (imageWidth0 <= 0 || imageHeight0 <= 0) {
            logE("init(dual): invalid size_0 (" + imageWidth0 + "x" + imageHeight0 + ")");
            return null;
        }
        if (cameraID1 == null || cameraID1.isEmpty()) {
            logE("init(dual): invalid cameraId_1 (null or empty)");
            return null;
        }
        if (intrinsics1 == null || intrinsics1.length < 4) {
            logE("init(dual): invalid cameraIntrinsic_1 (null or length=" +
                    (intrinsics1 != null ? intrinsics1.length : "null") + ", need>=4)");
            return null;
        }
        if (distParams1 == null || distParams1.length < 5) {
            logE("init(dual): invalid cameraDistortion_1 (null or length=" +
                    (distParams1 != null ? distParams1.length : "null") + ", need>=5)");
            return null;
        }
        if (imu2camTransform1 == null || imu2camTransform1.length < 12) {
            logE("init(dual): invalid imu2CamTransform_1 (null or length=" +
                    (imu2camTransform1 != null ? imu2camTransform1.length : "null") + ", need>=12)");
            return null;
        }
        if (imageWidth1 <= 0 || imageHeight1 <= 0) {
            logE("init(dual): invalid size_1 (" + imageWidth1 + "x" + imageHeight1 + ")");
            return null;
        }

        // 捕获 native 层抛出的异常
        String result;
        try {
            result = nativeInitDual(
                    cameraID0, intrinsics0, distModel0, distParams0, imu2camTransform0,
                    imageWidth0, imageHeight0,
                    cameraID1, intrinsics1, distModel1, distParams1, imu2camTransform1,
                    imageWidth1, imageHeight1);
        } catch (Throwable t) {
            logE("init(dual) EXCEPTION: " + t.getClass().getName() + ": " + t.getMessage());
            mInitialized = false;
            mDualCamera = false;
            return null;
        }

        if (result != null && !result.isEmpty()) {
            mInitialized = true;
            mDualCamera = true;
            mImageWidth = imageWidth0;
            mImageHeight = imageHeight0;
            logI("init(dual) succeeded: camera0=" + cameraID0 +
                    " " + imageWidth0 + "x" + imageHeight0 +
                    ", camera1=" + cameraID1 + " " + imageWidth1 + "x" + imageHeight1);
        } else {
            logE("init(dual) failed: challenge is null or empty");
            mInitialized = false;
            mDualCamera = false;
        }

        return result;
    }

    /**
     * 验证授权码（失败时按间隔重试）。
     * <p>
     * 需要先成功调用 init 后再调用。
     *
     * @param verifyCode 授权码字符串
     * @return true 表示验证成功，授权有效；false 表示失败
     */
    public boolean verifyAuth(String verifyCode) {
        if (!mInitialized) {
            logE("verifyAuth: SDK not initialized");
            return false;
        }
        if (verifyCode == null || verifyCode.isEmpty()) {
            logE("verifyAuth: verifyCode is empty");
            return false;
        }
        for (int attempt = 1; attempt <= MAX_AUTH_RETRIES; attempt++) {
            try {
                mAuthorized = nativeVerifyAuth(verifyCode);
            } catch (Throwable t) {
                logE("verifyAuth EXCEPTION: " + t.getClass().getName() + ": " + t.getMessage());
                mAuthorized = false;
            }
            logI("verifyAuth attempt " + attempt + "/" + MAX_AUTH_RETRIES + " result: " + mAuthorized);
            if (mAuthorized) {
                return true;
            }
            if (attempt < MAX_AUTH_RETRIES) {
                try {
                    Thread.sleep(AUTH_RETRY_INTERVAL_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        logE("verifyAuth failed after " + MAX_AUTH_RETRIES + " attempts");
        return false;
    }

    /**
     * 在后台线程中验证授权码，结果通过回调通知调用方。
     *
     * @param verifyCode 授权码
     * @param callback   验证结果回调，可为 null
     */
    public void verifyAuthAsync(String verifyCode, AuthCallback callback) {
        new Thread(() -> verifyAuthThenNotify(verifyCode, callback)).start();
    }

    /**
     * 判断 SDK 是否已完成初始化。
     */
    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * 判断是否为双相机模式。
     */
    public boolean isDualCamera() {
        return mDualCamera;
    }

    /**
     * 判断授权码验证是否成功。
     * <p>
     * 在 {@link #verifyAuth(String)} 返回 true 后才为 true。
     */
    public boolean isAuthorized() {
        return mAuthorized;
    }

    /**
     * 获取图像宽度（由 init 时传入）。
     */
    public int getImageWidth() {
        return mImageWidth;
    }

    /**
     * 获取图像高度（由 init 时传入）。
     */
    public int getImageHeight() {
        return mImageHeight;
    }

    /**
     * 将 JPEG 字节流解码为 BGR 字节数组。
     *
     * @param jpegData JPEG 字节数组
     * @param width   图像宽度（像素）
     * @param height  图像高度（像素）
     * @return BGR 格式的字节数组
     */
    public byte[] decodeJpeg(byte[] jpegData, int width, int height) {
        return nativeDecodeJpeg(jpegData, width, height);
    }

    /**
     * 对图像进行畸变校正（去畸变）。
     * <p>
     * 输入 BGR 格式的畸变图像，输出校正后的 BGR 格式图像。
     *
     * @param cameraID   相机 ID，标识使用哪组内参进行校正
     * @param bgrData    畸变图像的 BGR 字节数组
     * @param width      图像宽度
     * @param height     图像高度
     * @return 校正后的 BGR 格式图像字节数组
     */
    public byte[] undistortImage(String cameraID, byte[] bgrData, int width, int height) {
        return nativeUndistortImage(cameraID, bgrData, width, height);
    }

    /**
     * 执行 AR 计算，需先完成 init。
     * @param cameraID 当前使用的相机 ID
     * @param jpegData 图像数据
     * @param arPointList 输入的 AR 点列表
     * @param ImuPose 当前的 IMU 姿态
     * @param arGroundPoint 参考点
     * @return AR 输出参数，包括返回码、消息，成功时还包括 AR 点列表
     */
    public ArOutputParameters compute(String cameraID, byte[] jpegData, ArrayList<ArPoint> arPointList, ArImuPose ImuPose, ArPoint arGroundPoint) {
        ArOutputParameters returnParameters = new ArOutputParameters();

        if (!mInitialized) {
            returnParameters.setCode(65538);
            returnParameters.setMessage("SDK not initialized");
            return returnParameters;
        }
        if (!mAuthorized) {
            logW("compute: proceeding without authorization (test mode)");
        }
        if (cameraID == null || cameraID.isEmpty()) {
            returnParameters.setCode(65537);
            returnParameters.setMessage("Invalid activeCameraId");
            return returnParameters;
        }
        if (arPointList == null || arPointList.isEmpty() || ImuPose == null || arGroundPoint == null) {
            returnParameters.setCode(65537);
            returnParameters.setMessage("Invalid input parameters");
            return returnParameters;
        }

        int returnCode = nativeCompute(cameraID, arPointList, ImuPose, arGroundPoint, jpegData);

        returnParameters.setCode(returnCode);
        if (returnCode == 0) {
            // native 层直接更新传入的点列表
            returnParameters.setArPoints(arPointList);
            returnParameters.setMessage("Success");
        } else {
            returnParameters.setMessage("Error: " + returnParameters.getCodeDescription());
        }

        return returnParameters;
    }

    // ======================== native 方法声明 ========================

    /**
     * 单相机初始化（具体实现定义在 JNI 层）。
     */
    private native String nativeInit(
            String cameraID,
            float[] intrinsics,
            int distModel,
            float[] distParams,
            float[] imu2camTransform,
            int imageWidth,
            int imageHeight);

    /**
     * 双相机初始化（具体实现定义在 JNI 层）。
     *
     * @param cameraID0           相机 A 的 ID
     * @param intrinsics0         相机 A 内参
     * @param distModel0          相机 A 畸变模型
     * @param distParams0         相机 A 畸变系数
     * @param imu2camTransform0   相机 A 的 IMU 到相机变换矩阵
     * @param imageWidth0         相机 A 图像宽度
     * @param imageHeight0        相机 A 图像高度
     * @param cameraID1           相机 B 的 ID
     * @param intrinsics1         相机 B 内参
     * @param distModel1          相机 B 畸变模型
     * @param distParams1         相机 B 畸变系数
     * @param imu2camTransform1   相机 B 的 IMU 到相机变换矩阵
     * @param imageWidth1         相机 B 图像宽度
     * @param imageHeight1        相机 B 图像高度
     * @return challenge 字符串，失败返回 null 或空串
     */
    private native String nativeInitDual(
            String cameraID0,
            float[] intrinsics0,
            int distModel0,
            float[] distParams0,
            float[] imu2camTransform0,
            int imageWidth0,
            int imageHeight0,
            String cameraID1,
            float[] intrinsics1,
            int distModel1,
            float[] distParams1,
            float[] imu2camTransform1,
            int imageWidth1,
            int imageHeight1);

    /**
     * compute 的 native 层实现。
     */
    private native int nativeCompute(String cameraID, ArrayList<ArPoint> arPointList, ArImuPose ImuPose, ArPoint arGroundPoint, byte[] jpegData);

    /**
     * 校验授权码（native 层实现）。
     */
    private native boolean nativeVerifyAuth(String authCode);

    /**
     * 将 JPEG 字节流解码为 BGR 字节数组（native 层实现）。
     */
    private native byte[] nativeDecodeJpeg(byte[] jpegData, int width, int height);

    /**
     * 对 BGR 图像进行畸变校正（native 层实现）。
     */
    private native byte[] nativeUndistortImage(String cameraID, byte[] bgrData, int width, int height);

}
