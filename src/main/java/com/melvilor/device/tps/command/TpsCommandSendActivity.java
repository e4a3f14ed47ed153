/*
 * Shows the command-waiting layout bound to TpsCommandManager and closes when that layout reports
 * it stopped or was dismissed. The ConnectSuccess extra decides whether a stop also disconnects
 * the device and clears its connected flag. Both callbacks post message 0 to finishHandler, but
 * finish refuses to close while the layout is still visible.
 */
package com.melvilor.device.tps.command;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomCommandWaittingLayout;

public class TpsCommandSendActivity extends CommonBaseActivity
{
	// 收到消息后关闭界面
	private Handler	finishHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only what == 0 closes the screen. Handler() binds to the looper of the thread that
			// creates the activity, so finish runs there and not on the listener's thread.
			if (msg.what == 0)
			{
				finish();
			}
		}
	};

	private boolean 	connectSuccess = false;

	@Override
	public void finish()
	{
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// While the waiting layout is visible, finish does nothing, so an early close request is
		// dropped, not retried.
		if (commandWaittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}

		// Detached before closing so later callbacks can't post another finish.
		commandWaittingLayout.setOnCommandListener(null);

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 设置布局文件
		setContentView(R.layout.activity_command_send);
		
        connectSuccess = getIntent().getBooleanExtra("ConnectSuccess", false);

		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
		commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {

			@Override
			public void onStopped()
			{
				// Stopping tears the link down only when the screen was opened after a successful
				// connect.
				if (connectSuccess)
				{
					TpsDeviceManager.getInstance().disconnect();
					TpsDeviceManager.getInstance().setConnected(false);
				}
				
				if (finishHandler != null)
				{
					finishHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onDismissed(boolean hasNext)
			{
				if (finishHandler != null)
				{
					finishHandler.sendEmptyMessage(0);
				}
			}
		});

		commandWaittingLayout.startWithOptions(true, connectSuccess);
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation)
	{
		// Orientation requests are ignored on Android 8.0 (API 26) only.
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O)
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
