/*
 * Bridges the app to a native laser-measurement library. Loading the class loads the library and
 * creates the shared handler. init and setActivateCode store a context and callback in static
 * fields, then start a new thread for native setup or activation. The native side reports back
 * through the private static initCallback and activateCallback, which wrap the result in a Bundle
 * and post it to mHandler for MessageHandler. The remaining native methods are measurement
 * calculations, most exchanging 3×1 column matrices as double[][].
 */
package com.gartator.tiltlaserlibrary;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class TiltLaserMethod {
    //加载so库
    static {
        // Runs once on first use of the class; if the library cannot load, UnsatisfiedLinkError
        // escapes and the class fails to initialise, so no method here is usable.
        System.loadLibrary("GartatorLaser");
    }

    /**
     * Written by init and setActivateCode before their threads start and read by InitSdkTask;
     * Thread.start makes the earlier write visible to the new thread.
     */
    static Context context;
    /**
     * One InitSdkTask shared by every init call; it reads context when it runs, not when init was
     * called.
     */
    private static Runnable mRunnable = new InitSdkTask();
    private static Callback callback;
    /**
     * Overwritten by each init or setActivateCode call and read by MessageHandler when message 2
     * arrives, so the most recent callback gets the result.
     */
    static ActivateCallback activateCallback;
    /**
     * Handler() binds to the Looper of the thread that initialises this class and throws if that
     * thread has none; messages are handled on that thread.
     */
    static Handler mHandler = new MessageHandler();

    // 由本地代码回调
    private static void activateCallback(boolean isOk, String errMessage) {
        // what = 2 and the keys isOk and errorCode must match what MessageHandler reads; posting
        // moves the result off whatever thread the native code calls from.
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOk", isOk);
        bundle.putString("errorCode", errMessage);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    /**
     * Returns at once; the callback given here is invoked only for activation results (message 2),
     * not for the init outcome, which arrives as message 1.
     */
    public static void init(Context ctx, ActivateCallback call) {
        context = ctx;
        activateCallback = call;
        // 开启一个线程来初始化 SDK
        Thread newThread = new Thread(mRunnable);
        newThread.start();
    }

    // 由本地代码回调
    private static void initCallback(boolean isOk) {
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOk", isOk);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }


    /**
     * ctx goes into the static field and straight into the task, so activation uses this ctx even
     * if context is later overwritten.
     */
    public static void setActivateCode(Context ctx, String activateCode, ActivateCallback call) {
        context = ctx;
        activateCallback = call;
        ActivateSdkTask activeThread = new ActivateSdkTask(ctx, activateCode);
        // 开启一个线程来进行设置激活码
        Thread newThread = new Thread(activeThread);
        newThread.start();
    }




    public static native float[] testCrypto();

    /**
     * Package-private; reached through InitSdkTask on the thread init starts.
     */
    static native void initGartaTorLaserSdk(Context context);

    /**
     * ActivateSdkTask calls this on the thread setActivateCode starts, so a slow activation does
     * not block the caller.
     */
    public static native void activateGartaTorLaserSdk(Context ctx, String code);

    // 激活码是否有效（否：false，是：true）
    public static native boolean isActivated();

    public static native boolean initMySdk(Context ctx);

    /**
     * 计算标定参数
     */
    public static native double[][] calculateParameters(double x0, double z0, double y0,
                                                        double[][] x1y1z1,
                                                        double[][] p0,
                                                        double[][] p
    );


    /**
     * 绕轴转动整理
     *
     * @param θ  旋转角
     */
    public static native double[][] calculateRotationCoordinate(double x0, double z0, double y0,
                                                                double[][] yP,
                                                                double[][] xK,
                                                                double[][] pZ,
                                                                double[][] abc,
                                                                double[][] p0,
                                                                double θ,
                                                                double p
    );

    /**
     * 绕轴转动整理新版
     *
     * @param θ  旋转角
     */
    public static native double[][] calculateRotationCoordinate2(double x0, double z0, double y0,
                                                                 double[][] yP,
                                                                 double[][] xK,
                                                                 double[][] pZ,
                                                                 double[][] abc,
                                                                 double[][] p0,
                                                                 double θ,
                                                                 double p
    );

    /**
     * 计算距离
     */
    public static native double[][] calculateDistanceJG0(double x0, double z0, double y0,
                                                         double[][] x,
                                                         double[][] p0);


    /**
     * 计算点的坐标
     */
    public static native double[][] calculateCoordinate(double x, double z, double y,
                                                        double[][] xx,
                                                        double[][] abc,
                                                        double[][] p,
                                                        double[][] x0);

    /**
     * 计算点的坐标的替代方程
     */
    public static native double[][] calculateCoordinate2(double x, double z, double y,
                                                         double[][] xx,
                                                         double[][] abc,
                                                         double p,
                                                         double[][] x0);


    /**
     * 计算点的坐标的贾理法方程
     */
    public static native double[][] calculate_JG(double x, double z, double y,
                                                 double[][] abc,
                                                 double[][] x0);


    /**
     * 计算差值
     */
    public static native double[][] calculateDifference(double[][] xx,
                                                        double[][] x0);


    /**
     * 计算旋转轴
     */
    public static native double[][] calculateRotationAxis(double[][] m);

    /**
     * 加权计算旋转标定
     */
    public static native double[][] calculateRotaryCalibrationWeighted(double[] xx0, double[] yy0, double[] zz0,
                                                                       double[] i1, double[] x1, double[] y1, double[] z1,
                                                                       double[] i2, double[] x2, double[] y2, double[] z2,
                                                                       double[][] a1, double[][] b1, double[][] c1, double[][] a2);

    public static native double getDx(double L);


    public static native double getDy(double L);

    public static native double getDz(double L);


    /**
     * MessageHandler invokes this on the handler's thread with the activation flag and the error
     * string passed to activateCallback.
     */
    public interface ActivateCallback {
        void callback(boolean status, String code);
    }

}
