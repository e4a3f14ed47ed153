/*
 * Turns Android sensor events into a heading and a pitch, corrects the heading for screen
 * rotation, smooths it lightly and delivers it through HeadingCallback. Orientation-sensor events
 * are used directly, and the first one with a nonzero heading switches off the
 * accelerometer-plus-magnetometer path for good. Until then, accelerometer and magnetic-field
 * events update cached readings, and each one recomputes azimuth from a rotation matrix.
 * Magnetic-field events also check field strength at most once per second and post an interference
 * flag through NetworkEventDispatcher. Both heading paths share one 15-slot history.
 */
package com.melvilor.survey;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import app.device.control.NetworkEventDispatcher;

/**
 * 陀螺仪（方向传感器）监听器
 * 负责处理磁力计和加速度计数据，计算航向角
 * 添加数据平滑过滤，减少跳变和噪点
 */
public class HeadingSensorListener implements SensorEventListener {

    /**
     * Read on every heading computation to get the current display rotation, so it must be
     * non-null and provide a window service.
     */
    private Context context = null;

    // 航向角更新回调接口
    public interface HeadingCallback {
        /**
         * heading has the screen rotation added back, gyroHeading is the wrapped
         * rotation-corrected value, and pitch is in degrees with its sign flipped.
         */
        void onHeadingChanged(float heading, float gyroHeading, float pitch);
    }

    private HeadingCallback callback = null;

    // 传感器数据缓存
    float[] accelerometerValues = new float[3];       // 加速度计数据
    /**
     * Each event replaces the array with a copy of event.values; both start as zeros until that
     * sensor has reported.
     */
    float[] magnetometerValues = new float[3];        // 磁力计数据

    // 航向角平滑相关
    float[] headingHistory = new float[15]; // 保存最近15次航向角
    /**
     * Next slot to write; it wraps to 0 once it reaches 15, so the buffer holds the latest 15
     * headings in circular order.
     */
    int historyIndex = 0;

    /**
     * Set by the first orientation event whose heading is not near zero; nothing in this class
     * clears it, so after that accelerometer and magnetic-field events only refresh their caches.
     */
    private boolean m_bHasRotationVector = false;

    /**
     * Starts at -1 so the first magnetic-field event always passes the one-second check.
     */
    long mSensorTimeStamp = -1;

    public HeadingSensorListener(Context context, HeadingCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 对航向角进行平滑处理
     * 采用移动平均算法减少噪点
     *
     * @param newHeading 新的航向角度
     * @return 平滑后的航向角度
     */
    private float smoothHeading(float newHeading) {
        
        
        
        //Reset the history if it gets full
        if(historyIndex >= headingHistory.length)
        {
        	historyIndex = 0;
        }
        // 简单移动平均
        headingHistory[historyIndex] = newHeading;
        historyIndex++;
        
        
        // Mean, min and max cover all 15 slots, including any still at their initial 0. Smoothing
        // applies only when max - min is at most 5: a window of values from 100 to 104 returns its
        // mean, while a single slot at 0 beside values near 100 returns newHeading unchanged.
        float aver = 0, max = -Integer.MAX_VALUE, min = Integer.MAX_VALUE;
        for(int i = 0; i < headingHistory.length; i++)
        {    
        	min = Math.min(min,headingHistory[i]);
        	max = Math.max(max,headingHistory[i]);	
        	aver = aver+headingHistory[i];
        }
        //If the range between the max and min is larger than 5 don't smooth the data
        if((max-min) <= 5)
        	newHeading = aver / headingHistory.length;
        
        return newHeading;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 保存加速度计数据用于计算倾斜角
            accelerometerValues = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // 保存磁力计数据用于计算航向角
            magnetometerValues = event.values.clone();

            // 每秒计算磁场总量，将强度大于200检测到有设备干扰
            if(System.currentTimeMillis() - mSensorTimeStamp > 1000)
            {
                mSensorTimeStamp = System.currentTimeMillis();
                // Magnitude of the field vector; readings (30, 40, 0) give 50 and post false, and
                // any magnitude above 200 posts true.
                double aver = Math.sqrt(magnetometerValues[0]*magnetometerValues[0] + magnetometerValues[1]*magnetometerValues[1] + magnetometerValues[2]*magnetometerValues[2]);
                if(aver > 200.0)
                {
                    NetworkEventDispatcher.postFlag(true);
                }
                else
                    NetworkEventDispatcher.postFlag(false);
            }



        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            if (null != callback) {
                float gyroHeading = - event.values[0];
                // Returning here skips the reading before m_bHasRotationVector is set, so
                // near-zero headings leave the magnetometer path in use.
                if(Math.abs(gyroHeading) < 0.01)   // 方向接近于0时忽略该数据
                {
                    return;
                }

                m_bHasRotationVector = true;  // 只要陀螺仪有数据产生（不为0）,就停用磁力计

                // 重新映射坐标系统
                int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                int deviceDeclination = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        deviceDeclination = 0;
                        break;
                    case Surface.ROTATION_90:
                        deviceDeclination = 90;
                        break;
                    case Surface.ROTATION_180:
                        deviceDeclination = 180;
                        break;
                    case Surface.ROTATION_270:
                        deviceDeclination = 270;
                        break;
                    default:
                        break;
                }


                // 根据屏幕方向矫正航向角
                gyroHeading -= deviceDeclination;


                // 对航向角进行平滑处理
                float smoothedHeading = smoothHeading(gyroHeading);
                // 确保航向角在0-360范围内
                if (smoothedHeading < 0) smoothedHeading += 360;
                if (smoothedHeading >= 360) smoothedHeading -= 360;

                // Example: rotation 90 and values[0] 30 give -30 - 90 = -120, which is left
                // unsmoothed if the window spans more than 5 and wraps to 240, so the callback
                // receives 330 and 240.
                gyroHeading = smoothedHeading + deviceDeclination;

                callback.onHeadingChanged(
                        gyroHeading,
                        smoothedHeading,
                        -event.values[1]);
            }
            // Orientation events stop here whether or not a callback is set, so they never reach
            // the rotation-matrix path.
            return;
        }

        // 如果陀螺仪有数据更新，就不会计算磁力计数据
        if(m_bHasRotationVector)
            return;


        // 计算旋转矩阵R，描述设备坐标系到世界坐标系的变换
        float[] R = new float[9];     // 旋转矩阵
        // getRotationMatrix fills R from the cached readings and returns false when it cannot
        // build one; the event then ends with no callback.
        float[] values = new float[3]; // 方向角数组

        // 从加速度计和磁力计数据计算旋转矩阵
        if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, magnetometerValues))
            return;

        // 使用旋转矩阵计算方位角，值为相对于磁北极的角度
        SensorManager.getOrientation(R, values);
        // values[0] is azimuth in radians; it is converted to degrees and negated, as the
        // orientation path also negates its heading.
        float neorth = (float) (-Math.toDegrees(values[0]));


        // 获取设备当前的屏幕方向（旋转角度）
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int deviceDeclination = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                // 正常竖屏
                deviceDeclination = 0;
                break;
            case Surface.ROTATION_90:
                // 屏幕向右旋转90度
                deviceDeclination = 90;
                break;
            case Surface.ROTATION_180:
                // 倒置
                deviceDeclination = 180;
                break;
            case Surface.ROTATION_270:
                // 屏幕向左旋转90度
                deviceDeclination = 270;
                break;
            default:
                break;
        }


        // 根据屏幕方向矫正航向角
        neorth -= deviceDeclination;


        if (null != callback) {
            // 对航向角进行平滑处理
            float smoothedHeading = smoothHeading(neorth);
            // 确保航向角在0-360范围内
            if (smoothedHeading < 0) smoothedHeading += 360;
            if (smoothedHeading >= 360) smoothedHeading -= 360;


            // values[1] is pitch in radians, converted to degrees and negated like the orientation
            // path's pitch.
            callback.onHeadingChanged(smoothedHeading + deviceDeclination, smoothedHeading, (float)(- Math.toDegrees(values[1])));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
