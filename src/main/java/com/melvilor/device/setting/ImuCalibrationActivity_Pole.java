/*
 * Drives a face-by-face IMU calibration screen on the shared calibration layout. Start, and then
 * Next once per face, each confirmed by a dialog, ask Alpha-type devices for an IMU sample and
 * show a waiting dialog. Progress arrives as ConfigEvent type 96: its text after the first seven
 * characters is shown, and its prefix decides whether the waiting dialog closes, the run restarts
 * or OK appears. Other command types get no commands, but the buttons still advance.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.device.control.EventMessages.ConfigEvent;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.MessageDialog.OnDialogButtonListener;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectionManager;

public class ImuCalibrationActivity_Pole extends CommonEventBaseActivity implements View.OnClickListener
{
	private void setButtonListeners()
	{
		findViewById(R.id.button_Start).setOnClickListener(ImuCalibrationActivity_Pole.this);
		findViewById(R.id.button_Next).setOnClickListener(ImuCalibrationActivity_Pole.this);
		findViewById(R.id.button_OK).setOnClickListener(ImuCalibrationActivity_Pole.this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.button_Start:
			{
				// The clear command goes out on the Start press itself, before the dialog, so
				// Alpha devices are cleared even if the dialog is cancelled.
				if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					String strSend = "A3,IMU,AT+IMU_CLEAR\r\n";
					DeviceConnectionManager.getInstance().sendString(strSend);
				}

				MessageDialog messageDialog = new MessageDialog(this, getString(R.string.string_prompt), "将设备放置于六面体支架！", getString(R.string.button_ok), getString(R.string.button_cancel));
				messageDialog.setListener(new OnDialogButtonListener()
				{
					@Override
					public void onPositiveClick(View button, DialogInterface dialog, int which)
					{
						String strSend = "";
						if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
						{
							strSend = "A3,IMU,AT+IMU_GET\r\n";
							DeviceConnectionManager.getInstance().sendString(strSend);
						}
						
						// Next replaces Start, and the waiting dialog stays up until a report
						// starting with idx= or calib pos invalid closes it.
						setViewVisibility(R.id.button_Start, View.GONE);
						setViewVisibility(R.id.button_Next, View.VISIBLE);
						
						showWaitingDialog(true);
					}
					
					@Override
					public void onNegativeClick(View button, DialogInterface dialog, int which) 
					{
					}
				});
				messageDialog.showQuietly();
			}
			break;
		case R.id.button_Next:
			{
				MessageDialog messageDialog = new MessageDialog(this, getString(R.string.string_prompt), "请翻转六面体！", getString(R.string.button_ok), getString(R.string.button_cancel));
				messageDialog.setListener(new OnDialogButtonListener()
				{
					@Override
					public void onPositiveClick(View button, DialogInterface dialog, int which)
					{
						// Each Next confirmation repeats the same sample request; faces are not
						// counted here, because the device's reports decide when the run ends.
						String strSend = "";
						if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
						{
							strSend = "A3,IMU,AT+IMU_GET\r\n";
							DeviceConnectionManager.getInstance().sendString(strSend);
						}
						
						showWaitingDialog(true);
					}
					
					@Override
					public void onNegativeClick(View button, DialogInterface dialog, int which) 
					{
					}
				});
				messageDialog.showQuietly();
			}
			break;
		case R.id.button_OK:
			finish(); 
			break;
		
		default:
			break;
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_imu_calibration);  

		setViewText(R.id.textView_Note, "开始前，请先开机静置10分钟，等待温升稳定");
		
		// init controls
		setButtonListeners();
	}

	//receive message
	public void onEventMainThread(ConfigEvent event) 
	{
		if (event == null)
		{
			return;
		}
		
		if(event.getType() != 96)
		{
			return;
		}
		
		// The first seven characters of the report are dropped before both display and prefix
		// matching.
		String strText = event.getData().substring(7);
		setViewText(R.id.textView_Prompt, strText);
		
		// indexOf(...) == 0 is a prefix test. An invalid-position report restores a relabelled
		// Start and hides Next, so the run can begin again.
		if(strText.indexOf("calib pos invalid") == 0)
		{
			setViewText(R.id.button_Start, getString(R.string.button_re_start));
			setViewVisibility(R.id.button_Start, View.VISIBLE);
			setViewVisibility(R.id.button_Next, View.GONE);
			
			showWaitingDialog(false);
		}
		else if(strText.indexOf("calib finish") == 0)
		{
			setViewVisibility(R.id.button_Next, View.GONE);
			setViewVisibility(R.id.button_OK, View.VISIBLE);

			showToast("标定完成！");
		}
		else if(strText.indexOf("idx=") == 0)
		{
			showWaitingDialog(false);
		}
	}
}
