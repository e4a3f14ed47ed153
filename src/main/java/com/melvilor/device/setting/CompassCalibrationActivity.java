/*
 * Shows a dialog-sized compass calibration screen with an animation while the accelerometer and
 * magnetic field sensors feed a HeadingSensorListener. The sensors are registered in onResume and
 * unregistered in onPause, so they run only while the screen is in front. The screen closes when
 * OK is tapped, or when a NetworkFlagEvent with a false flag arrives before OK, and okClicked
 * stops the event path from acting after either. The window is widened to 95% of the screen on
 * creation and on every configuration change, and its first settings are put back in onDestroy.
 */
package com.melvilor.device.setting;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.device.control.NetworkFlagEvent;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.survey.HeadingSensorListener;

public class CompassCalibrationActivity extends CommonEventBaseActivity
{
    // 是否完成校验
    public static boolean calibrationFinished   = false;
    // 是否点击按钮
    boolean okClicked   = false;

    /**
     * Created once in initViews; the null checks in onResume and onPause skip sensor work if it
     * was never made.
     */
    private HeadingSensorListener   sensorListener  = null;
    
    private WindowManager.LayoutParams          m_savedWindowParams = null;

    /**
     *  初始化界面
     */
    private void initViews()
    {
        // 隐藏返回按钮
        CustomActivityTitle titleBar   = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
        titleBar.setBackVisibility(View.GONE);
        
        // 启动资源动画
        ImageView   imageView   = (ImageView)findViewById(R.id.imageView_Drawable);
        // The layout must give this ImageView an AnimationDrawable or the cast fails; start begins
        // playing its frames.
        AnimationDrawable   animationDrawable   = (AnimationDrawable)imageView.getDrawable();
        animationDrawable.start();

        // 初始化传感器监听
        if (null == sensorListener)
        {
            sensorListener  = new HeadingSensorListener(this, null);
        }

        // 绑定按钮事件
        bindClickListener(R.id.button_OK, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Set before finish so a NetworkFlagEvent arriving while closing does not also
                // clear calibrationFinished and finish again.
                okClicked   = true;
                finish();
            }
        });

        //根据屏幕尺寸调整窗口大小
        adjustDialogWindow();
    }

    /**
     * 根据屏幕尺寸调整窗口大小
     */
    private void adjustDialogWindow()
    {
        // The display size is read on each call, so after rotation the width follows the new size;
        // a 1080-pixel-wide display gives (int)(1080 * 0.95) = 1026.
        Display   display = getWindowManager().getDefaultDisplay();
        Point   size    = new Point();
        display.getSize(size);
        
        // 获取当前窗口的参数
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 保存当前窗口参数
        // A copy of the window settings is taken before they are first changed so onDestroy can
        // restore them.
        if (m_savedWindowParams == null)
        {
            m_savedWindowParams = new WindowManager.LayoutParams();
            m_savedWindowParams.copyFrom(lp);
        }
        // 设置宽度为屏幕的95%
        lp.width    = (int)(size.x*0.95);
        // 设置背景变暗程度
        lp.dimAmount    = 0.2f;
        getWindow().setAttributes(lp);
    }

    /**
     *  监控配置变化，
     *  调整窗口尺寸
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Reruns the resize after a change such as rotation; the saved copy stays the original
        // because it is taken only while null.
        adjustDialogWindow();
    }

    /**
     *  处理活动创建事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_calibration);

        // 初始化界面
        initViews();
    }

    /**
     * 销毁活动
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Runs after super.onDestroy and puts back the attributes captured before the first
        // resize.
        if (null != m_savedWindowParams)
        {
            // 恢复原始窗口参数
            getWindow().setAttributes(m_savedWindowParams);
        }
    }

    /**
     * 接收状态事件，标志为假且未点击按钮时关闭窗口
     */
    public void onEventMainThread(NetworkFlagEvent event)
    {
        if (event == null )
        {
            return;
        }
        
        // A false flag before OK counts as an unfinished calibration: the static flag is cleared
        // for other code to read, and okClicked blocks a repeat.
        if( !event.getFlag() && !okClicked)
        {
            okClicked   = true;
            calibrationFinished = false;
            finish();
        }
    }

    /**
     * 退出显示
     * 注销传感器
     */
    @Override
    public void onPause()
    {
        if (null != sensorListener)
        {
            SensorManager   sensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);
            sensorMgr.unregisterListener(sensorListener);
        }
        super.onPause();
    }

    /**
     * 进入显示
     * 注册并启动传感器
     */
    @Override
    public void onResume()
    {
        if (null != sensorListener)
        {
            SensorManager   sensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);
            Sensor gravityDefault   = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magneticDefault   = sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // Both sensors report to the same listener at the normal rate, and onPause removes the
            // listener from both at once.
            sensorMgr.registerListener(sensorListener, gravityDefault, SensorManager.SENSOR_DELAY_NORMAL);
            sensorMgr.registerListener(sensorListener, magneticDefault, SensorManager.SENSOR_DELAY_NORMAL);
        }
        super.onResume();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // android 8.0 上忽略方向请求
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }
}
