/*
 * Drives a two-step IMU calibration screen. Start, after a confirmation dialog, sends a step-1
 * command, and Next sends a step-2 command, each in the format of the connected device's command
 * type. Progress reports arrive as ConfigEvent type 96; they fill the prompt views and unlock Next
 * and OK as stages advance. The buttons, the shared view state and CommandBase's current type tie
 * the flow together, so Next stays disabled until a report shows stage 2 and OK stays disabled
 * until stage 4. For ZKZT devices, live pitch, roll and yaw lines are shown before and after the
 * run, and extra SET,CALIBRATE codes 3 and 4 are sent on results or on an early exit.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.device.control.EventMessages.ConfigEvent;
import app.device.control.EventMessages.LocationUpdateEvent;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.MessageDialog.OnDialogButtonListener;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;

public class ImuCalibrationActivity_Fmi extends CommonEventBaseActivity implements View.OnClickListener
{
	private void setButtonListeners()
	{
		findViewById(R.id.button_Start).setOnClickListener(ImuCalibrationActivity_Fmi.this);
		findViewById(R.id.button_Next).setOnClickListener(ImuCalibrationActivity_Fmi.this);
		findViewById(R.id.button_OK).setOnClickListener(ImuCalibrationActivity_Fmi.this);
	}
	
	/**
	 * OK is disabled by Start's confirmation and re-enabled only by a stage-4 report, so a
	 * disabled OK here means the screen is closing between those points; for ZKZT devices
	 * SET,CALIBRATE,4 is then sent before closing.
	 */
	@Override
	public void finish() 
	{
		View viewButtonOK = findViewById(R.id.button_OK);
		if (null != viewButtonOK && !viewButtonOK.isEnabled())
		{
			if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				String strSend;
				strSend = StringUtils.format2("SET,CALIBRATE,4\r\n");
				DeviceConnectionManager.getInstance().sendString(strSend);
			}
		}
		
		super.finish();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.button_Start:
			{
				MessageDialog messageDialog = new MessageDialog(this, getString(R.string.string_prompt), "将设备放置于水平基准！", getString(R.string.button_ok), getString(R.string.button_cancel));
				messageDialog.setListener(new OnDialogButtonListener()
				{
					@Override
					public void onPositiveClick(View button, DialogInterface dialog, int which)
					{
						String strSend = "";
						// One command is sent, chosen by the device's command type; a type outside
						// these four sends nothing, yet the buttons below still advance.
						if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
						{
							strSend = "A3,IMU,AT+CALIBRATE_MODE=STEP1\r\n";
							DeviceConnectionManager.getInstance().sendString(strSend);
						}
						else if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT)
						{
							strSend = StringUtils.format2("SET,CALIBRATE,1\r\n");
							DeviceConnectionManager.getInstance().sendString(strSend);
						}
						else if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
						{
							strSend = StringUtils.format2("AT+CALIBRATIONSTEP1\r\n");
							DeviceConnectionManager.getInstance().sendString(strSend);
						}
						else if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR)
						{
							// Singular devices get a binary packet instead of text: a 4-byte
							// payload whose first byte is 1 for step 1 (step 2 uses 2), with the
							// other bytes left zero.
							byte[] byBuffer = new byte[4];
							byBuffer[0] = 0x01;		// MODE OF IMU CALIBRATION TYPE

							String strCommand = CommandPacketBuilder.buildPacket((short) 98, byBuffer, 2, 0);

							DeviceConnectionManager.getInstance().sendString(strCommand);
						}
						// Start is replaced by Next, and both Next and OK are disabled; only the
						// progress handler re-enables them, at stages 2 and 4.
						setViewVisibility(R.id.button_Start, View.GONE);
						setViewVisibility(R.id.button_Next, View.VISIBLE);
						
						setViewEnabled(R.id.button_Next, false);
						setViewEnabled(R.id.button_OK, false);
						
						// For ZKZT devices the live attitude lines are hidden while the run is in
						// progress and shown again at stage 4.
						if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT)
						{
							setViewVisibility(R.id.textView_Prompt1_1, View.GONE);
							setViewVisibility(R.id.textView_Prompt1_2, View.GONE);
							setViewVisibility(R.id.textView_Prompt1_3, View.GONE);
						}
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
				MessageDialog messageDialog = new MessageDialog(this, getString(R.string.string_prompt), "将设备放置于倾斜单轴转台！", getString(R.string.button_ok), getString(R.string.button_cancel));
				messageDialog.setListener(new OnDialogButtonListener()
				{
					@Override
					public void onPositiveClick(View button, DialogInterface dialog, int which)
					{
						String strSend = "";
						// Same per-type dispatch as step 1, now with the step-2 variant of each
						// command.
						if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
						{
							strSend = "A3,IMU,AT+CALIBRATE_MODE=STEP2\r\n";
							DeviceConnectionManager.getInstance().sendString(strSend);
						}
						else if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT)
						{
							strSend = StringUtils.format2("SET,CALIBRATE,2\r\n");
							DeviceConnectionManager.getInstance().sendString(strSend);
						}
						else if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
						{
							strSend = StringUtils.format2("AT+CALIBRATIONSTEP2\r\n");
							DeviceConnectionManager.getInstance().sendString(strSend);
						}
						else if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR)
						{
							byte[] byBuffer = new byte[4];
							byBuffer[0] = 0x02;		// MODE OF IMU CALIBRATION TYPE

							String strCommand = CommandPacketBuilder.buildPacket((short) 98, byBuffer, 2, 0);

							DeviceConnectionManager.getInstance().sendString(strCommand);
						}
						// Next is hidden and OK shown, but OK stays disabled from step 1 until a
						// stage-4 report arrives.
						setViewVisibility(R.id.button_Next, View.GONE);
						setViewVisibility(R.id.button_OK, View.VISIBLE);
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
		
		// init controls
		setButtonListeners();
		
		// ZKZT devices show three live attitude lines, which the LocationUpdateEvent handler
		// fills.
		if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT)
		{
			setViewVisibility(R.id.textView_Prompt1_1, View.VISIBLE);
			setViewVisibility(R.id.textView_Prompt1_2, View.VISIBLE);
			setViewVisibility(R.id.textView_Prompt1_3, View.VISIBLE);
		}
	}

	/**
	 * On each location update, rewrites the three attitude lines from LocationManager2's current
	 * sensor pitch, roll and yaw at six decimals; the event is only checked for null, and the
	 * lines are updated even while hidden.
	 */
	public void onEventMainThread(LocationUpdateEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		setViewText(R.id.textView_Prompt1_1, StringUtils.format2("俯仰角:%.6f°", LocationManager2.getInstance().getSensorPitch())); 
		setViewText(R.id.textView_Prompt1_2, StringUtils.format2("横滚角:%.6f°", LocationManager2.getInstance().getSensorRoll())); 
		setViewText(R.id.textView_Prompt1_3, StringUtils.format2("航向角:%.6f°", LocationManager2.getInstance().getSensorYaw()));   
  
	}
	
	// calibration progress report (type 96), comma separated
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
		
		// The raw report is shown as-is, then split on commas into fields read by index; field 0
		// is never read.
		setViewText(R.id.textView_Prompt, event.getData());
		DelimitedRecord BusinessData = new DelimitedRecord();
		BusinessData.split(event.getData(), ",");
		setViewText(R.id.textView_Prompt1, "时间:" + BusinessData.getString(1));  
		setViewText(R.id.textView_Prompt2, StringUtils.format2("平均温度:%s", BusinessData.getString(2))); 
		setViewText(R.id.textView_Prompt2_2, StringUtils.format2("采集IMU的平均温度:%s", BusinessData.getString(3))); 
		setViewText(R.id.textView_Prompt3, StringUtils.format2("标准差:%s,%s", BusinessData.getString(4), BusinessData.getString(5)));  
		setViewText(R.id.textView_Prompt4, StringUtils.format2("转动角度:%s", BusinessData.getString(6)));  
		String strNote = "";
		// Field 9 is the stage code. Values 0 to 4 each get a fixed note, with 2 enabling Next and
		// 4 enabling OK; any other value leaves the note empty but still shows the number.
		if(BusinessData.getInt(9) == 0)
		{
			strNote = "温升判断阶段";
		}
		else if(BusinessData.getInt(9) == 1)
		{
			strNote = "静态数据采集";
		}
		else if(BusinessData.getInt(9) == 2)
		{
			setViewEnabled(R.id.button_Next, true);
			
			strNote = "静态数据采集完成，等待指令触发转台标定过程";
		}
		else if(BusinessData.getInt(9) == 3)
		{
			strNote = "转台标定过程数据采集";
		}
		else if(BusinessData.getInt(9) == 4)
		{
			setViewEnabled(R.id.button_OK, true);
			
			if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				setViewVisibility(R.id.textView_Prompt1_1, View.VISIBLE);
				setViewVisibility(R.id.textView_Prompt1_2, View.VISIBLE);
				setViewVisibility(R.id.textView_Prompt1_3, View.VISIBLE);
			}
			strNote = "转台数据采集完成";
		}
		setViewText(R.id.textView_Prompt5, StringUtils.format2("阶段[%d]指示:%s", BusinessData.getInt(9), strNote));  
		
		String strMessage = "";
		// Field 11 equal to 1 asks for the turntable to be rotated, and any other value asks the
		// user to hold still; field 10 is the sample count shown with it. For example, fields 10
		// and 11 of 150 and 0 show sample count 150 with the hold-still text.
		if(BusinessData.getInt(11) == 1)
		{
			strMessage = "请转动转台60度";
		}
		else
		{
			strMessage = "请保持静止";
		}
		setViewText(R.id.textView_Prompt6, StringUtils.format2("样本数[%d],%s", BusinessData.getInt(10), strMessage));  
		
		// Field 13 is the result status. A value of 1 shows in progress, and 2 shows success and
		// sends SET,CALIBRATE,3 to ZKZT devices. Any other value is treated as a finished result
		// whose reason is in field 12.
		if(BusinessData.getInt(13) == 1)
		{
			setViewText(R.id.textView_Prompt7, "标定中。。");  
		}
		else if(BusinessData.getInt(13) == 2)
		{
			setViewText(R.id.textView_Prompt7, "标定成功！");  
			if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				String strSend;
				strSend = StringUtils.format2("SET,CALIBRATE,3\r\n");
				DeviceConnectionManager.getInstance().sendString(strSend);
			}
		}
		else
		{
			// ZKZT devices are sent SET,CALIBRATE,4 for every status other than 1 or 2, the same
			// code that finish sends when OK is still disabled.
			if(CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				String strSend;
				strSend = StringUtils.format2("SET,CALIBRATE,4\r\n");
				DeviceConnectionManager.getInstance().sendString(strSend);
			}
			
			strMessage = "";
			// Reason 0 writes the success text directly and leaves strMessage empty, so the
			// failure line below is skipped; reasons 1 to 11 map to fixed texts.
			if(BusinessData.getInt(12) == 0)
			{
				setViewText(R.id.textView_Prompt7, "标定成功，无任何失败原因！");  
			}
			else if(BusinessData.getInt(12) == 1)
			{
				strMessage = "标定结果核对不通过，判定为异常设备";
			}
			else if(BusinessData.getInt(12) == 2)
			{
				strMessage = "参数存储失败";
			}
			else if(BusinessData.getInt(12) == 3)
			{
				strMessage = "温升过大失败";
			}
			else if(BusinessData.getInt(12) == 4)
			{
				strMessage = "数值计算错误";
			}
			else if(BusinessData.getInt(12) == 5)
			{
				strMessage = "采集到异常数据";
			}
			else if(BusinessData.getInt(12) == 6)
			{
				strMessage = "残差检测失败1";
			}
			else if(BusinessData.getInt(12) == 7)
			{
				strMessage = "方差检测失败1";
			}
			else if(BusinessData.getInt(12) == 8)
			{
				strMessage = "残差检测失败2";
			}
			else if(BusinessData.getInt(12) == 9)
			{
				strMessage = "方差检测失败2";
			}
			else if(BusinessData.getInt(12) == 10)
			{
				strMessage = "采集样本数量不足";
			}
			else if(BusinessData.getInt(12) == 11)
			{
				strMessage = "标定过程超时";
			}
			else
			{
				// Unknown reason codes are shown as the bare number; for example, 15 appears as 15
				// after the failure prefix.
				strMessage = StringUtils.formatInt(BusinessData.getInt(12));
			}
			
			if(!strMessage.isEmpty())
			{
				setViewText(R.id.textView_Prompt7, StringUtils.format2("标定失败--%s", strMessage));  
			}

		}
	}
}
