/*
 * Shows a dialog-sized confirmation prompt: OK returns result code 100 to the caller, while Cancel
 * closes without setting a result, so the caller sees the default canceled result. Like the
 * calibration screen, it widens the window to 95% of the screen width with a 0.2 dim on creation
 * and on configuration changes, and restores the first saved window settings when destroyed.
 */
package com.melvilor.device.setting;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

public class CorsSettingPromptActivity extends CommonBaseActivity
{    
    private WindowManager.LayoutParams          m_savedWindowParams = null;

    /**
     * 根据屏幕尺寸重新调整窗口大小
     */
    private void adjustDialogWindow()
    {
        Display   display = getWindowManager().getDefaultDisplay();
        Point size    = new Point();
        display.getSize(size);
        
        // 获取当前窗口的参数
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 保存当前窗口参数
        // The window settings are copied before they are first changed so onDestroy can restore
        // them.
        if (m_savedWindowParams == null)
        {
            m_savedWindowParams = new WindowManager.LayoutParams();
            m_savedWindowParams.copyFrom(lp);
        }
        // 设置宽度为屏幕的95%
        lp.width    = (int)(size.x*0.95);
        // 设置背景变暗程度
        lp.dimAmount    = 0.2f;
        // The copy above is taken only on the first call, so later resizes keep the original
        // settings for onDestroy.
        getWindow().setAttributes(lp);
    }

    /**
     * 监控配置变化，调整窗口尺寸
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        adjustDialogWindow();
    }

    /**
     * 处理活动创建事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cors_setting_prompt);

        // 绑定取消按钮
        bindClickListener(R.id.button_Cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // 绑定确认按钮
        bindClickListener(R.id.button_OK, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 100 is the only result set here, so a caller can tell a confirm apart from
                // Cancel or back, which leave RESULT_CANCELED.
                setResult(100);
                finish();
            }
        });
        
        // 根据屏幕尺寸调整窗口大小
        adjustDialogWindow();
    }

    /**
     * 销毁时执行
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // 恢复原始窗口参数
        if (null != m_savedWindowParams)
        {
            getWindow().setAttributes(m_savedWindowParams);
        }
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
