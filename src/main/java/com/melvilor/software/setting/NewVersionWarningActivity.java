/*
 * Shows a waiting screen, stops the network client when created, and closes when a
 * connection-state event arrives or the waiting layout is tapped. finish returns early while the
 * waiting layout is visible. Both closing paths call onAdjustStateChanged(false) before finish.
 */
package com.melvilor.software.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.network.ActivateNetworkClient;
import app.device.control.NetworkEvents.ConnectionStateEvent;

public class NewVersionWarningActivity extends CommonEventBaseActivity {

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }

    @Override
    public void finish() {
        CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);

        // Every finish request is ignored while the waiting layout is visible.
        if (waittingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_warning);

        CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        waittingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdjustStateChanged(false);
                finish();
            }
        });

        // 关闭连接
        ActivateNetworkClient.getInstance().stopClient();
    }

    public void onEventMainThread(ConnectionStateEvent connectionStateEvent) {
        // A false state shows the connect-timeout prompt; either state then closes the screen.
        if (!connectionStateEvent.getState()) {
            showMessage(getString(R.string.string_prompt_connect_server_overtime));
        }

        onAdjustStateChanged(false);

        finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API level 26, orientation requests are dropped instead of passed to the base class.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onNewIntent(Intent intent) {
    }
}
