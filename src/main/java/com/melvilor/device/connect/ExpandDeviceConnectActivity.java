/*
 * Hosts the connection screen for the expansion device and turns connection events into UI steps
 * through one Handler. A ConnectResultEvent2 becomes message 1, which hides the busy overlay. On
 * success it also marks DeviceManager connected, refreshes the fragment's parameters and starts
 * the command-waiting overlay. When that overlay reports it is dismissed, message 0 finishes the
 * activity. finish refuses to close while either overlay is visible; otherwise it unregisters the
 * fragment's receivers, saves ExpandDeviceConnectConfig and clears isShowing.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.software.settings.ExpandDeviceConnectConfig;

import app.device.control.EventMessages;
import device.radar.DeviceManager;

public class ExpandDeviceConnectActivity extends CommonEventBaseFragmentActivity
{
    private DeviceConnectFragment connectFragment = null;
    /**
     * Static flag set in onCreate and cleared only in finish, once finish gets past both busy
     * checks.
     */
    public static boolean isShowing = false;
    private CommonFragmentAdapter fragmentAdapter;

    /**
     * Message codes: 0 finishes the activity, 1 carries a connection result in the "success"
     * boolean, and 2 is sent on a refresh event.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0: {
                    finish();
                }
                break;
                case 1:
                    // Hides the waiting overlay whatever the result, so the user can act again.
                    onDismissed(false);

                    boolean bResult = msg.getData().getBoolean("success");
                    if (bResult)
                    {
                        //设置连接
                        DeviceManager.getInstance().setConnected(true);

                        if (connectFragment != null)
                        {
                            connectFragment.updateConnectParams();
                        }

                        //启动通讯测试
                        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                        // Starts the communication test overlay; its listener in initViews
                        // finishes the activity once the test is dismissed.
                        commandWaittingLayout.startWithOptions(true, true);
                    }
                    else
                    {
                        showMessage(getString(R.string.string_prompt_connection_failed));
                    }
                    break;

                case 2: {
                    if (connectFragment.isConnected())
                    {

                    }
                }
                break;
            }
        }
    };

    /**
     * Refresh events are not handled here directly; they are passed on to the handler as message
     * 2.
     */
    public void onEventMainThread(EventMessages.RefreshEvent event)
    {
        if(event == null)
            return;

        if (messageHandler != null)
        {
            messageHandler.sendEmptyMessage(2);
        }
    }

    // 通讯连接结果
    public void onEventMainThread(EventMessages.ConnectResultEvent2 event)
    {
        if(event == null)
            return;

        // Wraps the event's result in message 1, so it is handled by the handler's handleMessage.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", event.isSuccess());
        message.what = 1;
        message.setData(bundle);

        if (messageHandler != null)
        {
            messageHandler.sendMessage(message);
        }
    }

    //设置控件
    private void initViews()
    {
        this.fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
        // Only one fragment is added, so the count check below hides the tab strip.
        this.connectFragment = new ExpandDeviceConnectFragment();
        this.fragmentAdapter.addFragment(connectFragment);

        ViewPager viewPagerFragment = (ViewPager) this.findViewById(R.id.viewPager_Fragment);
        viewPagerFragment.setAdapter(this.fragmentAdapter);

        TabLayout tabLayoutFragment = (TabLayout) this.findViewById(R.id.tabLayout_Fragment);
        tabLayoutFragment.setupWithViewPager(viewPagerFragment);
        if (this.fragmentAdapter.getCount() <= 1)
        {
            tabLayoutFragment.setVisibility(View.GONE);
        }

        CustomWaittingLayout waittingLayout = (CustomWaittingLayout) this.findViewById(R.id.waittingLayout);
        // Tapping the busy overlay cancels the connect attempt: it disconnects, hides the overlay
        // and stops the fragment's work.
        waittingLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DeviceManager.getInstance().disconnect();

                onDismissed(false);

                if (connectFragment != null)
                {
                    connectFragment.stopAll();
                }
            }
        });

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) this.findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
            @Override
            public void onStopped() //通讯测试取消
            {
                connectFragment.stopAll();
            }

            @Override
            public void onDismissed(boolean bDismiss)   //通讯测试结束
            {
                // Only a dismissal with true closes the activity, and it goes through the handler,
                // so finish runs from message 0.
                if (bDismiss && messageHandler != null)
                {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    //界面禁止交互 || 允许交互
    protected void onDismissed(boolean bDismissed)
    {
        setViewVisibility(R.id.waittingLayout, bDismissed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish()
    {
        CustomWaittingLayout waittingLayout = findViewById(R.id.waittingLayout);
        // While this overlay is visible, finish returns without closing, so callers must hide it
        // first.
        if (waittingLayout.getVisibility() == View.VISIBLE)
        {
            //忙状态不处理 finish
            return;
        }

        CustomCommandWaittingLayout commandWaittingLayout1 = findViewById(R.id.commandWaittingLayout);
        if (commandWaittingLayout1.getVisibility() == View.VISIBLE)
        {
            //忙状态不处理 finish
            return;
        }

        if(connectFragment != null)
        {
            connectFragment.unregisterReceivers();
        }
        // Clears the listener so the overlay no longer calls back into this activity.
        commandWaittingLayout1.setOnCommandListener(null);

        ExpandDeviceConnectConfig.getInstance().save();//保存测量扩展机连接配置参数

        isShowing = false;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        ViewPager viewPagerFragment = (ViewPager) this.findViewById(R.id.viewPager_Fragment);
        // Keeps only the low 16 bits of the request code before passing the result to the fragment
        // on the current page; for example, 0x10005 arrives as 5.
        this.fragmentAdapter.getItem(viewPagerFragment.getCurrentItem()).onActivityResult(requestCode&0xFFFF, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so the flag is already true during base-class setup.
        isShowing = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_connect);

        this.initViews();
    }

    //通讯模块命令查询返回
    public void onCommandCompleted(DeviceModel deviceModel, String strCommand, String strValue)
    {

    }
}
