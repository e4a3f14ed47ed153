/*
 * Shows a busy overlay while TpsDeviceManager connects, and closes once the result event arrives.
 * onCreate starts the connect attempt. A successful TpsConnectResultEvent marks the manager
 * connected and sets result code 100; a failed one shows a message; both then finish. finish is
 * ignored while the overlay is visible, so every path hides it first, and tapping the overlay
 * cancels the attempt.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.tps.command.TpsDeviceManager;

import app.device.control.EventMessages;

public class TpsConnectWarningActivity extends CommonEventBaseActivity
{
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static boolean isShowing = false;
    // 通讯连接结果
    public void onEventMainThread(EventMessages.TpsConnectResultEvent event)
    {
        // The overlay must be hidden first, or the finish calls below would return without
        // closing.
        showWaiting(false);

        if (event.isSuccess())
        {
            TpsDeviceManager.getInstance().setConnected(true);
            setResult(100);
            //成功，返回
            this.finish();
        }
        else
        {
            showMessage(getString(R.string.string_prompt_connection_failed));
            //失败，返回
            this.finish();
        }
    }

    @Override
    public void finish()
    {
        CustomWaittingLayout waittingLayout = findViewById(R.id.waittingLayout);
        if(waittingLayout.getVisibility() == View.VISIBLE)
        {
            //忙状态不处理 finish
            return;
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowing = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_warning);

        CustomWaittingLayout waittingLayout = findViewById(R.id.waittingLayout);
        waittingLayout.setLabel(getString(R.string.string_prompt_connecting));
        waittingLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the connected flag, disconnects, then hides the overlay so that finish
                // can close.
                TpsDeviceManager.getInstance().setConnected(false);
                TpsDeviceManager.getInstance().disconnect();
                showWaiting(false);
                finish();
            }
        });

        // Starts the attempt last, after the overlay's cancel handler is in place.
        TpsDeviceManager.getInstance().startConnect();
    }

    @Override
    public void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }

    /**
     * Left empty, so new intents delivered to this activity are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // On API level 26 the orientation request is dropped; on other levels it is passed on.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            return;

        super.setRequestedOrientation(requestedOrientation);
    }
}
