/*
 * Runs the device connection screen. It holds a pager with one AssistDeviceConnectFragment, a
 * waiting overlay shown while connecting, and a command overlay started after a successful
 * connection. Connection events become messages for messageHandler. That handler hides the overlay
 * and then either reports the failure, or marks DeviceManager running, pushes parameters through
 * the fragment and starts the command overlay. A successful dismissal of that overlay finishes the
 * activity. finish refuses to close while either overlay is visible, and on closing it saves
 * AssistConfig and clears isRunning.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoListener;
import com.melvilor.software.settings.AssistConfig;
import app.device.control.EventMessages;

public class AssistDeviceConnectActivity extends CommonEventBaseFragmentActivity
{
    /**
     * Reached directly by the overlay listeners and the message handler instead of through the
     * adapter.
     */
    private DeviceConnectFragment connectFragment = null;
    
    //viewpage适配器;
    private CommonFragmentAdapter fragmentAdapter;

    /**
     * Static flag set at the start of onCreate and cleared only when finish actually proceeds, so
     * it stays true while finish is being refused.
     */
    public static boolean isRunning = false;

    private void initViews()
    {
        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        connectFragment = new AssistDeviceConnectFragment();

        fragmentAdapter.addFragment(connectFragment);

        ViewPager vp = (ViewPager)(findViewById(R.id.viewPager_Fragment));
        vp.setAdapter(fragmentAdapter);
        
        TabLayout tabLayout = (TabLayout)(findViewById(R.id.tabLayout_Fragment));
        tabLayout.setupWithViewPager(vp);
        // With a single page the tabs are hidden. Only with more pages does an existing successful
        // connection select a page: the CurrentItem extra, or page 1 when the extra is missing and
        // reads as the default -1.
        if (fragmentAdapter.getCount() <= 1)
        {
            tabLayout.setVisibility(View.GONE);
        }
        else
        {
            if (DeviceManager.getInstance().getConnectState() == IoListener.ConnectResult.SUCCESS)
            {
                int currentItem = getIntent().getIntExtra("CurrentItem", -1);
                if (currentItem < 0)
                {
                    vp.setCurrentItem(1);
                }
                else
                {
                    vp.setCurrentItem(currentItem);
                }
            }
        }

        CustomWaittingLayout wattingLayout = findViewById(R.id.waittingLayout);
        wattingLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Tapping the waiting overlay cancels the attempt: the link is dropped, the
                // overlay is hidden so finish is no longer blocked, and the fragment stops its
                // work.
                DeviceManager.getInstance().disconnect();

                onAdjustStateChanged(false);
                if (connectFragment != null)
                    connectFragment.stopAll();
            }
        });

        CustomCommandWaittingLayout commandWaittingLayout = findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
        {
            @Override
            public void onStopped()
            {
                connectFragment.stopAll();
            }

            @Override
            public void onDismissed(boolean success)
            {
                // The finish request is posted rather than called here, so it runs on a later pass
                // of the main loop after the dismiss callback has returned.
                if (success)
                    if (messageHandler != null)
                        messageHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Message codes: 0 finishes the activity, 1 carries a connect result in the boolean extra
     * success, and 2 follows a connection change by calling the fragment's isConnected.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    finish();
                }
                break;

                case 2:
                {
                    connectFragment.isConnected();
                }
                break;

                case 1:
                {
                    onAdjustStateChanged(false);

                    //连接成功
                    if (msg.getData().getBoolean("success"))
                    {
                        DeviceManager.getInstance().setRunning(true);

                        if (connectFragment != null)
                            connectFragment.updateConnectParams();

                        CustomCommandWaittingLayout commandWaittingLayout = findViewById(R.id.commandWaittingLayout);
                        commandWaittingLayout.startWithOptions(true, true);
                    }
                    else
                    {
                        // A failed local connection is reported as GPS not being enabled; any
                        // other link type gets the generic connection-failed prompt.
                        if (DeviceManager.getInstance().getConnectionType().isLocal())
                            showMessage(getString(R.string.toast_internal_gps_not_enabled));
                        else
                            showMessage(getString(R.string.string_prompt_connection_failed));
                    }
                }
                break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onAdjustStateChanged(boolean isSurveying)
    {
        setViewVisibility(R.id.waittingLayout, isSurveying ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish()
    {
        // Either overlay being visible makes finish a no-op, so a back press or the posted code 0
        // cannot close the screen mid-connection or mid-command.
        CustomWaittingLayout wattingLayout = findViewById(R.id.waittingLayout);
        if (wattingLayout.getVisibility() == View.VISIBLE)
        {
            return;
        }

        CustomCommandWaittingLayout commandWaittingLayout = findViewById(R.id.commandWaittingLayout);
        if (commandWaittingLayout.getVisibility() == View.VISIBLE)
        {
            return;
        }

        if (connectFragment != null)
            connectFragment.unregisterReceivers();

        // The command listener is cleared before closing so a late dismiss callback cannot post
        // another finish.
        commandWaittingLayout.setOnCommandListener(null);

        AssistConfig.getInstance().save();

        isRunning = false;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


        ViewPager vp = (ViewPager)(findViewById(R.id.viewPager_Fragment));

        // Results go only to the fragment on the current page. The mask keeps the low 16 bits of
        // the request code; for example 65637 (0x10065) becomes 101.
        Fragment f1 = fragmentAdapter.getItem(vp.getCurrentItem());

        f1.onActivityResult(requestCode & 0xffff, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so the flag is already true while the base class initialises.
        isRunning = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect);
        
        initViews();
    }

    public void onEventMainThread(EventMessages.ConnectionChangedEvent event)
    {
        if (event == null)
            return;

        if (messageHandler != null)
            messageHandler.sendEmptyMessage(2);
    }

    /**
     * Copies only the success flag into a code 1 message; the handler reads it back under the key
     * success.
     */
    public void onEventMainThread(EventMessages.ConnectResultEvent event)
    {
        if (event == null)
            return;

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", event.isSuccess());
        message.what = 1;
        message.setData(bundle);

        if (messageHandler != null)
            messageHandler.sendMessage(message);
    }

    public void onDeviceInfo(DeviceModel deviceModel, String commandText, String deviceInfo)
    {
    }
}
