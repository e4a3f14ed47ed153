/*
 * Runs a receiver firmware update over the device connection and shows its progress on screen.
 * startFirmwareUpdate forwards raw data from DeviceConnectionManager into FirmwareUpdate as text
 * replies. The command callback sends each command to the device and posts progress to
 * updateHandler, and the status callback posts failures there. updateHandler uses message 0 for
 * progress, 1 for failure and 2 for the shared reset. The updating flag is set when the update
 * starts and cleared by message 2 or by an abort; while it is set, finish refuses to close the
 * screen.
 */
package com.melvilor.device.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.prirara.rtk.firmwareupdate.FirmwareUpdate;
import com.prirara.rtk.firmwareupdate.common.OnCommandResponseListener;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.ReceiverCallback;

public class DeviceUpdateActivity_TX extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * True from the moment an update is started until message 2 or an abort clears it; finish
	 * checks it to block leaving mid-update.
	 */
	private boolean	updating		= false;

	@SuppressLint("HandlerLeak")
	private Handler	updateHandler	= new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 更新进度
			case 0:
				setViewVisibility(R.id.progressBar_Download, View.VISIBLE);

				int step = msg.getData().getInt("step");
				int progress = msg.getData().getInt("progress");

				// Negative progress is shown as zero, e.g. -1 becomes 0 on the bar.
				if (progress < 0)
				{
					progress = 0;
				}

				CustomProgressBar progressBar = (CustomProgressBar) findViewById(R.id.progressBar_Download);
				progressBar.setProgress(progress);

				// Steps 1 to 3 show a bracketed stage label and step 4 shows the finish text; any
				// other step only moves the bar.
				if (1 == step)
				{
					setViewText(R.id.textView_info, StringUtils.format2("[%s]", getString(R.string.button_start)));
				}
				else if (2 == step)
				{
					setViewText(R.id.textView_info, StringUtils.format2("[%s]", getString(R.string.button_send)));
				}
				else if (3 == step)
				{
					setViewText(R.id.textView_info, StringUtils.format2("[%s]", getString(R.string.button_end)));
				}
				else if (4 == step)
				{
					setViewText(R.id.textView_info, getString(R.string.string_update_finish));

					// Finishing and failing both end in message 2, so the reset lives in one
					// place.
					updateHandler.sendEmptyMessage(2);
				}
				break;

			// 更新失败
			case 1:
				// Only the "prompt" text from status() is read here; the "code" value is ignored.
				String reson = msg.getData().getString("prompt");
				setViewText(R.id.textView_info, StringUtils.format2("%s[%s]", getString(R.string.string_update_failed), reson));

				updateHandler.sendEmptyMessage(2);
				break;

			case 2:
				// Detaching the listener stops later device data from being handed to
				// FirmwareUpdate.
				clearReceiver();

				updating = false;
				setViewEnabled(R.id.button_Download, true);
				setViewEnabled(R.id.button_ignore, true);
				setViewText(R.id.button_Download, getString(R.string.button_upgrade));
				break;

			default:
				break;
			}
		}
	};

	
	private void clearReceiver()
	{
		// Replaces the raw-data listener set in startFirmwareUpdate with null.
		DeviceConnectionManager.getInstance().setRawDataListener(null);
	}
	
	private void startFirmwareUpdate()
	{
		// The listener is installed before startUpdate, so replies to the first command sent are
		// not missed.
		DeviceConnectionManager.getInstance().setRawDataListener(new ReceiverCallback()
		{
			@Override
			public void onReceiverCallBack(int nLen, byte[] szBuffer)
			{
				// Only the first nLen bytes are decoded, using the platform default charset.
				FirmwareUpdate.getInstance().setCommandResponse(new String(szBuffer, 0, nLen));				
			}
		});
		
		FirmwareUpdate.getInstance().startUpdate(new OnCommandResponseListener()
		{
			@Override
			public void command(byte[] array, int step, int progress)
			{
				// Each command is written to the device whole, and then its step and progress are
				// posted for display.
				DeviceConnectionManager.getInstance().sendBytes(array.length, array);

				Bundle data = new Bundle();
				data.putInt("step", step);
				data.putInt("progress", progress);

				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				if (null != updateHandler)
				{
					updateHandler.sendMessage(msg);
				}
			}

			@Override
			public void status(int code, String reson)
			{
				// The code is stored, but handler case 1 reads only "prompt".
				Bundle data = new Bundle();
				data.putInt("code", code);
				data.putString("prompt", reson);

				Message msg = new Message();
				msg.what = 1;
				msg.setData(data);
				if (null != updateHandler)
				{
					updateHandler.sendMessage(msg);
				}
			}
		});		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_check_update);

		setViewText(R.id.button_ignore, getString(R.string.button_cancel));
		setViewText(R.id.button_Download, getString(R.string.button_upgrade));
		
		setViewText(R.id.text_version_new, getIntent().getStringExtra("Version"));
		
		setViewText(R.id.text_update_log, getIntent().getStringExtra("UpdateInfo"));

		bindClickListener(R.id.button_Download, this);
		bindClickListener(R.id.button_ignore, this);
	}

	@Override
	protected boolean needsBackgroundService()
	{
		return true;
	}

	@Override
	public void finish()
	{
		//更新时不允许返回
		if (updating)
		{
			// While an update runs, back or cancel shows a notice and the screen stays open.
			showMessageById(R.string.string_firmware_updating);
			return;
		}
		
		if (updating)
		{
			updating = false;
			clearReceiver();
		}

		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		if (R.id.button_Download == v.getId())
		{
			if (updating)
			{
				updating = false;
				
				clearReceiver();

				setViewText(R.id.button_Download, getString(R.string.button_upgrade));
				setViewText(R.id.textView_info, StringUtils.format2("[%s]", getString(R.string.button_download_abort)));
			}
			else
			{
				// The update is refused at 20 or lower, e.g. at 20 the low-power message shows,
				// while at 21 the update starts.
				if (DeviceCommandBase.getInstance().deviceInfo.getBatteryLevel() <= 20)
				{
					showMessageById(R.string.string_update_power_low);
					return;
				}
				
				startFirmwareUpdate();

				updating = true;
				setViewText(R.id.button_Download, getString(R.string.button_stop));
				setViewText(R.id.textView_info, getString(R.string.string_waiting_downLoad));
				setViewVisibility(R.id.textView_info, View.VISIBLE);
			}
			
			// Both buttons are disabled while updating and enabled after an abort; message 2
			// enables them again when the update ends.
			setViewEnabled(R.id.button_Download, !updating);
			setViewEnabled(R.id.button_ignore, !updating);
		}
		else if (R.id.button_ignore == v.getId())
		{
			finish();
		}
	}
}
