/*
 * Takes a share code of at least six characters, typed, keyed in, or passed as the "ShareCode"
 * Intent extra, and asks CloudShareManager to fetch it. The request is fire-and-forget from here.
 * The outcome comes back through the two onEventMainThread handlers, which clear the waiting state
 * and either close the screen or show a prompt. The window is widened to 95% of the display width,
 * and the attributes saved on first use are restored in onDestroy.
 */
package com.melvilor.cloud;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomShareCodeInputView;
import com.melvilor.network.CloudShareManager;
import com.melvilor.network.ResultCode;

import app.device.control.NetworkEvents;

public class InputShareCodeActivity extends CommonEventBaseActivity implements View.OnClickListener
{
    /**
     * Set only on the first adjustWindowSize call, so it keeps the pre-resize attributes even
     * though initViews runs again on configuration change.
     */
    private WindowManager.LayoutParams mParams = null;
    
    private void initViews()
    {
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Cancel, this);

        CustomShareCodeInputView editDownloadCodeInput = (CustomShareCodeInputView) findViewById(R.id.edit_share_code_input);
        editDownloadCodeInput.setInputCallback(new CustomShareCodeInputView.InputCallback()
        {
            @Override
            public void onCodeChanged(boolean isCompleted)
            {
                setViewEnabled(R.id.button_OK, isCompleted);

                if (isCompleted)
                {
                    onClick(findViewById(R.id.button_OK));
                }
            }
        });

        // A code passed in the Intent is filled in and submitted at once. Removing the extra stops
        // the second initViews call, from onConfigurationChanged, from submitting it again.
        String strShareCode = getIntent().getStringExtra("ShareCode");
        if (strShareCode != null)
        {
            editDownloadCodeInput.setText(strShareCode);
            getIntent().removeExtra("ShareCode");
            // The code still goes through onClick's length check, so a passed code under six
            // characters is only filled in.
            onClick(findViewById(R.id.button_OK));
        }

        adjustWindowSize();
    }

    private void adjustWindowSize()
    {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);

        // 修改窗口大小
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        if (mParams == null)
        {
            mParams = new WindowManager.LayoutParams();
            mParams.copyFrom(params);
        }
        params.width = (int) (point.x * 0.95);
        params.dimAmount = 0.2f;
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Cancel)
        {
            finish();
        }
        else if (v.getId() == R.id.button_OK)
        {
            CustomShareCodeInputView editDownloadCodeInput = (CustomShareCodeInputView) findViewById(R.id.edit_share_code_input);
            String downloadCode = editDownloadCodeInput.getText();
            if (downloadCode.length() < 6)
            {
                return;
            }

            onAdjustStateChanged(true);

            // The result is not returned here. It arrives later as a NetworkEvents.ClientEvent or
            // ActiveEvent.
            CloudShareManager.getInstance().requestShareCode(downloadCode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The layout is inflated again and the callbacks rebound. The "ShareCode" extra is gone by
        // now, so no request is repeated.
        setContentView(R.layout.activity_input_share_code);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_share_code);

        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mParams != null)
        {
            getWindow().setAttributes(mParams);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Acts only while the waiting layout is visible, that is, while a request is pending. It then
     * clears the waiting state, and shows the timeout prompt only when a non-null event reports
     * getEnabled() as false.
     */
    public void onEventMainThread(NetworkEvents.ActiveEvent event)
    {
        if (findViewById(R.id.waittingLayout).getVisibility() == View.VISIBLE)
        {
            onAdjustStateChanged(false);
            
            if (event != null)
            {
                if (true != event.getEnabled())
                {
                    showMessageById(R.string.string_prompt_connect_server_overtime);
                }
            }
        }
    }

    public void onEventMainThread(NetworkEvents.ClientEvent event)
    {
        if (findViewById(R.id.waittingLayout).getVisibility() == View.VISIBLE)
        {
            onAdjustStateChanged(false);
        }
    
        // Result codes are checked whether or not the waiting layout was visible. SUCCESS closes
        // the screen, two error codes show prompts, and any other code does nothing further.
        if (event.getConnection() == ResultCode.SUCCESS)
        {
            finish();
        }
        else if (event.getConnection() == ResultCode.ERROR_FUNCTION_NO_SUPPORT)
        {
            showPrompt(getString(R.string.string_function_no_support));
        }
        else if (event.getConnection() == ResultCode.ERROR_DATA_NO_EXIST)
        {
            showMessageById(R.string.string_share_code_no_vaild);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
        {
            CustomShareCodeInputView editShareCodeInput = (CustomShareCodeInputView) findViewById(R.id.edit_share_code_input);
            editShareCodeInput.appendText(TextFormat.formatInt(keyCode - KeyEvent.KEYCODE_0));
        }
        else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_F)
        {
            CustomShareCodeInputView editShareCodeInput = (CustomShareCodeInputView) findViewById(R.id.edit_share_code_input);
            editShareCodeInput.appendText(TextFormat.format2("%c", keyCode + 'A' - KeyEvent.KEYCODE_A));
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }
}
