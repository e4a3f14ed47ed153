/*
 * Shows a command-waiting layout as soon as it is created and closes once that layout reports it
 * has stopped or been dismissed. The "ConnectSuccess" intent extra drives three things: the flag
 * the layout starts with, whether stopping disconnects the device and turns off auto-reconnect,
 * and whether finishing refreshes the antenna config's base state. Both listener callbacks close
 * the screen by posting message 0 to a Handler, not by calling finish directly.
 */
package com.melvilor.device.command;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.software.SoftwareSettings;

public class CommandSendActivity extends CommonBaseActivity {
    private boolean connectSuccess = false;

    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, so the
     * posted finish runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0)
            {
                finish();
            }
        }
    };

    @Override
    public void finish() {
        CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        // Finishing is refused while the waiting layout is still VISIBLE, so a close request,
        // whether from a message or from the system, only takes effect once the layout is no
        // longer visible.
        if (customCommandWaittingLayout.getVisibility() == View.VISIBLE)
            return;

        // Detaching the listener stops further callbacks from posting finish messages after this
        // point.
        customCommandWaittingLayout.setOnCommandListener(null);

        if (connectSuccess) {
            SoftwareSettings.AntennaConfig.getInstance().refreshBaseState();
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.setContentView(R.layout.activity_command_send);

        connectSuccess = getIntent().getBooleanExtra("ConnectSuccess", false);

        CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

        customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {

            @Override
            public void onStopped() {
                // Only a session that arrived connected is torn down on stop, and auto-reconnect
                // is turned off so the link does not come back by itself.
                if (connectSuccess) {
                    DeviceConnectionManager.getInstance().disconnect();
                    DeviceConnectionManager.getInstance().setAutoReconnect(false);
                }

                if(null != handler) {
                  handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onDismissed(boolean result) {

                if(null != handler) {
                    handler.sendEmptyMessage(0);
                }
            }
        });

        customCommandWaittingLayout.startWithOptions(true, connectSuccess);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped only on API level 26; every other level passes them on
        // unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }
}
