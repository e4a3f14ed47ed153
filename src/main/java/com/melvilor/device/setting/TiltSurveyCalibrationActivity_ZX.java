/*
 * Drives a tilt-sensor calibration screen: onClick checks the fix or tilt state, then starts
 * calibration either by switching a TiltBleDevice into calibration mode or by handing a
 * per-command-type list of CommandItems to the shared CommandResponseHandler. Progress then
 * arrives as events on the main thread: BubbleAngleEvent drives a 0–100 progress bar with four
 * direction prompts, CalibrationPointEvent drives the four-direction CustomCalibrationView, and
 * LocationUpdateEvent refreshes the solution text and can end a stalled run. Each path ends in
 * endCalibration, which either cancels and closes (true) or saves and leaves the screen open with
 * a close button (false). The isCalibrating and calibrationFinished flags decide what the OK
 * button does, and which of the two views is visible decides the start check and whether finish()
 * turns tilt output off.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCalibrationView;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.command.ParseType;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.device.command.ZvCommandBuilder;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.control.EventDispatcher;
import app.device.control.BubbleAngleEvent;
import app.device.control.EventMessages.CalibrationPointEvent;
import app.device.control.LocationUpdateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Requires the device singletons to hold the current command type and FMI type before onCreate,
 * because setupViews and every handler branch on them.
 */
public class TiltSurveyCalibrationActivity_ZX extends CommonEventBaseActivity implements View.OnClickListener {

	
	/**
	 * 记录是否正在校准
	 */
	private boolean		isCalibrating	= false;
	/**
	 * Set only after a successful save in endCalibration(false); the next OK press then calls
	 * finish() instead of starting a new run.
	 */
	private boolean		calibrationFinished = false;

	/**
	 * Bubble progress bar, range 0–100 from setupViews; its visibility also gates the stall check
	 * in the location handler.
	 */
	private ProgressBar		progressBar	= null;
	/**
	 * Four-direction view; while it is visible the FMI-style start check and CalibrationPointEvent
	 * updates apply, and once it is GONE finish() turns tilt output off.
	 */
	private CustomCalibrationView calibrationView = null;
	
	/**
	 * Stamped on every BubbleAngleEvent during calibration; the location handler treats more than
	 * 1500 ms since this time as a stalled bubble feed.
	 */
	private long lastBubbleUpdateTime = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_tilt_survey_calibration_zx);
		
		// Forces INS sensor mode before the views are built, so the device is in a mode that can
		// report tilt progress.
		if (SettingsStore.getInstance().getMeasureMode() != MeasureMode2.MODE_SENSOR_INS) {
			SurveyMenuHelper.getInstance().applySensorMode(MeasureMode2.MODE_SENSOR_INS);
		}

		setupViews();
	}


	/**
	 * 设备配置改变时
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflates the layout after a configuration change, so setupViews must run again to
		// rebind progressBar and calibrationView to the new views.
		setContentView(R.layout.activity_tilt_survey_calibration_zx);

		setupViews();
	}


	private void setupViews() {
		this.calibrationView = (CustomCalibrationView) findViewById(R.id.calibrationView);
		// Devices other than the FMI type use the progress-bar layout: the calibration view is
		// hidden, the direction image and bubble bar are shown and tilt output is switched on;
		// finish() later switches it off again because the view is GONE.
		if (DeviceCommandBase.getInstance().getFmiType() != DeviceType3.TYPE_FMI) {
			this.calibrationView.setVisibility(View.GONE);
			setViewVisibility(R.id.imageView_Direction, View.VISIBLE);
			setViewVisibility(R.id.progressbar_bubble, View.VISIBLE);

			DeviceConnectionManager.getInstance().setTiltOutput(true);
		}
		
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
			setViewText(R.id.text_prompt_bubble, getString(R.string.string_tilt_survey_calibration_prompt_quectel));
		}

		this.progressBar = (ProgressBar) findViewById(R.id.progressbar_bubble);
		// Matches the 0–100 range that BubbleAngleEvent progress values are written into, with 25,
		// 50, 75 and 100 as the checkpoints.
		this.progressBar.setMax(100);

		setViewOnClickListener(R.id.linearLayout_Antenna, this);
		setViewOnClickListener(R.id.button_OK, this);
		
		UnitType uniType = ProjectManager.getInstance().getUnitType();
		
		String sPoleArmLength = "";
		
		if (AppUtils.getInstance().isShowAntennaType()) {
			// Shows the measured height in project units, followed by the unit symbol and the
			// antenna name in brackets; onActivityResult rebuilds the same text after the antenna
			// settings return.
			sPoleArmLength = StringUtils.format2("%s%s[%s]",
					StringUtils.formatWithPrecision(uniType.convertFromMeters(AntennaConfig.getInstance().getMeasuredHeight()), true),
					uniType.getSymbol(),
					AntennaConfig.getInstance().getAntennaInfo().name);
		}else {
			// Shows the measured height plus the phase-center offset, for example 1.8 m measured
			// and 1.9 m phase center gives "1.8" and "0.1" before formatting and the unit symbol.
			sPoleArmLength = StringUtils.format2("%s+%s%s",
					StringUtils.formatWithPrecision(uniType.convertFromMeters(AntennaConfig.getInstance().getMeasuredHeight()), true),
					StringUtils.formatDefault(uniType.convertFromMeters(AntennaConfig.getInstance().getPhaseCenterHeight() - AntennaConfig.getInstance().getMeasuredHeight())),
					uniType.getSymbol());
		}
				
		setViewText(R.id.textView_AntennaValue, sPoleArmLength);

		setViewText(R.id.button_OK, getString(R.string.button_start));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.button_OK:
				 {
					// A press while calibrating cancels: endCalibration(true) sends the cancel
					// commands and closes the screen.
					if (this.isCalibrating) {
						endCalibration(true);
						break;
					}
					
					// After a saved run the button reads close, so this press simply leaves.
					if (this.calibrationFinished) {
						finish();
						
						break;
					}

					// 判断校准开始条件，判断GNSS状态等
					if (this.calibrationView.getVisibility() == View.VISIBLE) {
						// In calibration-view mode, a non-positive tilt state or any of the masked
						// bits set blocks the start; for example state 0x0002 passes while 0x0003
						// fails because bit 0x0001 is set.
						if (LocationManager2.getInstance().getTiltState() <= 0
								|| (LocationManager2.getInstance().getTiltState() & (0x0400 | 0x0001 | 0x0004)) > 0) {
							SurveyMenuHelper.getInstance().showGnssStatusWarning();
							break;
						}
					}else
					{
						// In progress-bar mode, only a fixed or PPP solution may start
						// calibration; any other fix shows a wait toast and nothing is sent.
						if (LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_FIXED
								&&  LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_PPP) {
							showToast(getString(R.string.string_record_fixed_wait));
							
							break;
						}
					}

					// Enters the calibrating state; the antenna row is disabled so the antenna
					// height cannot change mid-run, and endCalibration re-enables it.
					this.progressBar.setProgress(0);
					setViewText(R.id.button_OK, getString(R.string.button_stop));
					setViewEnabled(R.id.linearLayout_Antenna, false);
					this.isCalibrating = true;

					// android 获取一个资源图片, 做成帧动画
					ImageView imageView_Drawable1 =  (ImageView) findViewById(R.id.imageView_Drawable1);
					// Casts the image's drawable to AnimationDrawable; the null check skips
					// starting the animation when the view has no drawable.
					AnimationDrawable animationDrawable1 = (AnimationDrawable) imageView_Drawable1.getDrawable();
					if (null != animationDrawable1) {
						animationDrawable1.start();
					}
					
					ImageView imageView_Drawable2 =  (ImageView) findViewById(R.id.imageView_Drawable2);
					AnimationDrawable animationDrawable2 = (AnimationDrawable) imageView_Drawable2.getDrawable();
					if (null != animationDrawable2) {
						animationDrawable2.start();
					}
					
					// 开始校准
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI)
					{
						// Direct-BLE command type: no command list is sent, the TiltBleDevice is
						// set to work mode 3 with calibration enabled, and endCalibration later
						// returns it to work mode 2.
						AbstractDeviceIo mDeviceIO =  DeviceConnectionManager.getInstance().getDeviceIo();
						if (mDeviceIO != null
								&& mDeviceIO instanceof TiltBleDevice) {
							((TiltBleDevice) mDeviceIO).setWorkMode(3);
							((TiltBleDevice) mDeviceIO).setCalibrationEnabled(true);
						}
					} else {
						// Every other command type builds a command list; each item starts with
						// sendMode 3 and waitMode 5 unless a branch overrides them, and carries
						// the response header for that device.
						List<CommandItem> commandItemList = new ArrayList<CommandItem>();

						CommandItem commandItem = new CommandItem();
						commandItem.sendMode = 3;
						commandItem.waitMode = 5;
						if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
								|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
						{
							commandItem.command = "$set_INS_calibrate,start*1D";
							commandItem.responseHeader = "$set_INS_calibrate";
						}else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
						{
							commandItem.command = "SET,INS.CAL.START,ON";
							commandItem.responseHeader = StringUtils.format2("@GNSS,");
						}else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR
								|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2) {
							// Four-byte payload for packet 38; the start path puts 0x01 in the
							// first byte, the cancel path 0x02 and the save path 0x03, with the
							// remaining bytes zero.
							byte[] comandBytes = new byte[4];
							comandBytes[0] = 0x01;
							commandItem.command = CommandPacketBuilder.buildPacket((short) 38, comandBytes, 2, 0);
							commandItem.responseHeader = "@GECN26;";

						} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200) {
							commandItem.command = "HLOG RODCAL 0.2";
							commandItem.responseHeader = "<LOG ";
						} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
							commandItem.command = "SET,IMU.AUTOFIX,ENABLE";
							commandItem.responseHeader = StringUtils.format2("@GNSS,%s", "SET,IMU.AUTOFIX,ENABLE");
						} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_NMEA_IM19) {
							commandItem.command = "AT+AUTO_FIX=ENABLE";
							commandItem.responseHeader = "@GEOK;";
							// This type is the only start branch that overrides waitMode, setting
							// it to -1.
							commandItem.waitMode = -1;
						} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
							// For this type the OK button is disabled during the run, so it cannot
							// be cancelled from here; endCalibration re-enables the button.
							setViewEnabled(R.id.button_OK, false);
							commandItem.command = "AT+ANGLECALIBRATIONCONFIG";
							commandItem.responseHeader = "OK";
						} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZV_NAV) {
							JsonObject jsonData = new JsonObject();

							jsonData.addProperty("cmd", "deviation_calib");
							commandItem.command = ZvCommandBuilder.encodeCommand((byte) 1,
									jsonData.toString());
							commandItem.responseHeader = "@ZVSET,";
						} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
							commandItem.command = QuectelCommandBuilder.withChecksum(StringUtils.format2("++EX,IMU_CALI,%d", 1));
							commandItem.responseHeader = "@IMU_CALI,";
						} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10 || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV) {
							commandItem.command = "AT+AUTO_FIX=ENABLE";
							commandItem.responseHeader = "@GEAN00;";
						} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2) {
							// This type sends three commands: the first item is queued here, the
							// arm-length item uses the antenna height with four decimals (1.8
							// becomes "SET ARMLEN 0,0,1.8000"), and the third item, SET CALIB, is
							// added by the common add below.
							commandItem.command = "SYS CONFIG";
							commandItem.responseHeader = "@SYS CONFIG";
							
							commandItemList.add(commandItem);
							
							commandItem = new CommandItem();
							commandItem.sendMode = 3;
							commandItem.waitMode = 5;
							commandItem.command = StringUtils.format2("SET ARMLEN 0,0,%.4f", AntennaConfig.getInstance().getAntennaHeight());
							commandItem.responseHeader = "@SET ARMLEN";
							
							commandItemList.add(commandItem);
							
							commandItem = new CommandItem();
							commandItem.sendMode = 3;
							commandItem.waitMode = 5;
							commandItem.command = "SET CALIB";
							commandItem.responseHeader = "@SET CALIB;";
						} else {
							// Fallback start command for any command type not matched above.
							commandItem.command = "SET,INS.INSTALLANGLE,CALIBRATE";
							commandItem.responseHeader = StringUtils.format2("#%s", "SET,INS.INSTALLANGLE,CALIBRATE");
						}
						
						commandItem.description = "";
						// Adds the item built by the matching branch; in the three-command branch
						// this is the third item, because commandItem was reassigned twice.
						commandItemList.add(commandItem);

						// One type also needs the IMU report switched on with value 1; both the
						// cancel and save paths send the same command with value 0.
						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
							CommandItem commandItem2 = new CommandItem();
							commandItem2.command = QuectelCommandBuilder.withChecksum(StringUtils.format2("++EX,IMU_REPORT,%d", 1));
							commandItem2.responseHeader = "@IMU_REPORT,";
							commandItem2.sendMode = 3;
							commandItem2.waitMode = 5;
							commandItem2.description = "";
							commandItemList.add(commandItem2);
						}

						// Gives the list to the shared CommandResponseHandler and starts it; the
						// device replies then arrive as the events handled below.
						CommandResponseHandler.getInstance().setCommandList(commandItemList);
						CommandResponseHandler.getInstance().start();
					}

					if (DeviceCommandBase.getInstance().getFmiType() != DeviceType3.TYPE_FMI) {
						// In progress-bar mode, posts a bubble angle of 0.0 when calibration
						// starts.
						EventDispatcher.postBubbleAngle(0.0f);
					}
				}
				break;

			
			// Opens the antenna settings menu; onActivityResult refreshes the antenna text when
			// request code 1774 returns.
			case R.id.linearLayout_Antenna: {
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
			}
			
			default:
				break;
		}
	}
	
	/**
	 * Handles each location update: it always refreshes the solution status and can also end
	 * calibration when bubble updates stop near the end.
	 */
	public void onEventMainThread(LocationUpdateEvent e) {
		if (e == null) {
			return;
		}

		// state状态
		setViewText(R.id.textView_SolutionStates, LocationManager2.getInstance().getFixStatusText());
		
		// 进度超过75且气泡数据超过1.5秒未更新时，根据传感器状态结束校准
		if (this.isCalibrating &&  this.progressBar.getVisibility() == View.VISIBLE)  {
			// Stall completion: progress above 75 with no bubble event for over 1500 ms ends the
			// run, for example progress 80 with the last update 2000 ms ago.
			if (this.progressBar.getProgress() > 75  &&  (System.currentTimeMillis() - this.lastBubbleUpdateTime > 1500 ))  {
				// Limited to the three command types listed; the same three are excluded from
				// enabling tilt output in the bubble handler.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX
						|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV
						|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10 ) {
					
					if (this.calibrationView.getVisibility() == View.GONE) {
						// Completes only when the reported sensor type ranks above the bubble
						// type; the bar is then set to 100 and the result is saved through
						// endCalibration(false).
						if (LocationManager2.getInstance().getSensorType().getValue() > GnssSensorType.TYPE_SENSOR_BUBBLE.getValue())
						{
							this.progressBar.setProgress(100);
							setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_finished));
							endCalibration(false);
						}
					}
				}
			}
		}
	}	

	/**
	 * Bubble events are ignored unless a run is active; the first one switches the screen from the
	 * calibration view to the progress-bar layout.
	 */
	public void onEventMainThread(BubbleAngleEvent e) {
		if (e == null) {
			return;
		}
		
		if (!this.isCalibrating) {
			return;
		}
		
		
		if (this.calibrationView.getVisibility() == View.VISIBLE) {
			this.calibrationView.setVisibility(View.GONE);
			setViewVisibility(R.id.imageView_Direction, View.VISIBLE);
			setViewVisibility(R.id.progressbar_bubble, View.VISIBLE);

			// Tilt output is switched on when switching layouts, except for the three command
			// types also checked by the stall completion in the location handler.
			if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_TX
					&& DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALLYNAV
					&& DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALLYNAV_R10) {
				DeviceConnectionManager.getInstance().setTiltOutput(true);
			}
		}

		// The value is treated as progress from 0 to 100; setProgress truncates it, so 49.7 shows
		// as 49.
		float fBubbleAngle = e.getProgress();
		
		this.lastBubbleUpdateTime = System.currentTimeMillis();

		this.progressBar.setProgress((int) fBubbleAngle);
		// At exactly 25, 50 or 75 (within 0.0001) the user is asked to rotate 90 degrees and the
		// second animation is shown; other values pick a direction by quarter, for example 30
		// gives direction b.
		if (Math.abs(fBubbleAngle - 25) < 0.0001 || Math.abs(fBubbleAngle - 50) < 0.0001
				|| Math.abs(fBubbleAngle - 75) < 0.0001) {
			setViewText(R.id.textView_Prompt, getString(R.string.string_rtk_rotate_90));

			ImageView imageView_Drawable1 = (ImageView) findViewById(R.id.imageView_Drawable1);
			if (imageView_Drawable1.getVisibility() == View.VISIBLE) {
				setViewVisibility(R.id.imageView_Drawable1, View.GONE);
				setViewVisibility(R.id.imageView_Drawable2, View.VISIBLE);
			}
		} else {

			ImageView imageView_Drawable1 = (ImageView) findViewById(R.id.imageView_Drawable1);
			if (imageView_Drawable1.getVisibility() == View.GONE) {
				setViewVisibility(R.id.imageView_Drawable1, View.VISIBLE);
				setViewVisibility(R.id.imageView_Drawable2, View.GONE);
			}

			ImageView imageView = (ImageView) findViewById(R.id.imageView_Direction);
			if (fBubbleAngle < 25) {
				setViewText(R.id.textView_Prompt, getString(R.string.string_direction_a));
				imageView.setImageResource(R.drawable.picture_tilt_survey_calibration_a);
			} else if (fBubbleAngle < 50) {
				setViewText(R.id.textView_Prompt, getString(R.string.string_direction_b));
				imageView.setImageResource(R.drawable.picture_tilt_survey_calibration_b);
			} else if (fBubbleAngle < 75) {
				setViewText(R.id.textView_Prompt, getString(R.string.string_direction_c));
				imageView.setImageResource(R.drawable.picture_tilt_survey_calibration_c);
			} else {
				setViewText(R.id.textView_Prompt, getString(R.string.string_direction_d));
				imageView.setImageResource(R.drawable.picture_tilt_survey_calibration_d);
			}
		}

		// A value of 100 (within 0.0001) completes the run and saves through
		// endCalibration(false), after the direction-d prompt has already been set.
		if (Math.abs(fBubbleAngle - 100) < 0.0001) {
			setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_finished));
			endCalibration(false);
		}
	}

	/**
	 * Point events update the four-direction view; per-direction counts reaching 50 mark progress,
	 * and all four at 50 finish the run.
	 */
	public void onEventMainThread(CalibrationPointEvent e) {
		if (e == null) {
			return;
		}
		
		if (!this.isCalibrating) {
			return;
		}

		// A negative direction leaves the current selection unchanged, but the counts below are
		// still updated.
		if (e.getDirection() >= 0) {
			this.calibrationView.setSelection(e.getDirection(), e.getCurrentAngle(), e.getTargetAngle(), e.getMessage().trim());
		}

		this.calibrationView.setCounts(e.getCountA(), e.getCountB(), e.getCountC(), e.getCountD());

		int nValue;
		// Picks the count for the active direction, 0–3 mapping to A–D; any other direction gives
		// 0, which never triggers the rotate prompt by count.
		if (e.getDirection() == 0) {
			nValue = e.getCountA();
		} else if (e.getDirection() == 1) {
			nValue = e.getCountB();
		} else if (e.getDirection() == 2) {
			nValue = e.getCountC();
		} else if (e.getDirection() == 3) {
			nValue = e.getCountD();
		} else {
			nValue = 0;
		}

		// Asks the user to rotate when the active direction's count reaches 50 or the current
		// angle is more than 30 degrees from the target, for example current 10 and target 45
		// differ by 35.
		if (nValue == 50 || Math.abs(e.getCurrentAngle() - e.getTargetAngle()) > 30.0) {
			setViewText(R.id.textView_Prompt, getString(R.string.string_rtk_rotate_90));

			ImageView imageView_Drawable1 = (ImageView) findViewById(R.id.imageView_Drawable1);
			if (imageView_Drawable1.getVisibility() == View.VISIBLE) {
				setViewVisibility(R.id.imageView_Drawable1, View.GONE);
				setViewVisibility(R.id.imageView_Drawable2, View.VISIBLE);
			}
		} else {

			ImageView imageView_Drawable1 = (ImageView) findViewById(R.id.imageView_Drawable1);
			if (imageView_Drawable1.getVisibility() == View.GONE) {
				setViewVisibility(R.id.imageView_Drawable1, View.VISIBLE);
				setViewVisibility(R.id.imageView_Drawable2, View.GONE);
			}

			if (e.getDirection() == 0) {
				setViewText(R.id.textView_Prompt, getString(R.string.string_direction_a));
			} else if (e.getDirection() == 1) {
				setViewText(R.id.textView_Prompt, getString(R.string.string_direction_b));
			} else if (e.getDirection() == 2) {
				setViewText(R.id.textView_Prompt, getString(R.string.string_direction_c));
			} else if (e.getDirection() == 3) {
				setViewText(R.id.textView_Prompt, getString(R.string.string_direction_d));
			}
		}
		
		// Completion requires all four counts to be exactly 50; the prompt then shows finished and
		// the result is saved.
		if (e.getCountA() == 50 && e.getCountB() == 50 && e.getCountC() == 50 && e.getCountD() == 50) {
			setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_finished));
			endCalibration(false);
		}
	}

	@Override
	public void finish() {
		
		// Ignores finish() while a run is active; endCalibration clears the flag before it calls
		// finish() on cancel.
		if (this.isCalibrating) {
			return;
		}

		// Progress-bar mode switched tilt output on, so closing switches it off; in
		// calibration-view mode output was never enabled here.
		if (this.calibrationView.getVisibility() == View.GONE) {
			DeviceConnectionManager.getInstance().setTiltOutput(false);
		}
		
		//ALLYNAV设备退出时，恢复到普通GNSS模式
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10 || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV) {
			// For the two command types checked, measurement mode is reset to no sensor on exit,
			// undoing the INS mode forced in onCreate.
			if (SettingsStore.getInstance().getMeasureMode() != MeasureMode2.MODE_SENSOR_NULL) {
				SurveyMenuHelper.getInstance().applySensorMode(MeasureMode2.MODE_SENSOR_NULL);
			}
		}
		
		super.finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the low 16 bits of the request code are compared; code 1774 rebuilds the antenna
		// text exactly as setupViews does and returns without calling the parent.
		switch (requestCode & 0x0FFFF) {
		case 1774: {
			UnitType uniType = ProjectManager.getInstance().getUnitType();
			
			String sPoleArmLength = "";
			
			if (AppUtils.getInstance().isShowAntennaType()) {
				sPoleArmLength = StringUtils.format2("%s%s[%s]",
						StringUtils.formatWithPrecision(uniType.convertFromMeters(AntennaConfig.getInstance().getMeasuredHeight()), true),
						uniType.getSymbol(),
						AntennaConfig.getInstance().getAntennaInfo().name);
			}else {
				sPoleArmLength = StringUtils.format2("%s+%s%s",
						StringUtils.formatWithPrecision(uniType.convertFromMeters(AntennaConfig.getInstance().getMeasuredHeight()), true),
						StringUtils.formatDefault(uniType.convertFromMeters(AntennaConfig.getInstance().getPhaseCenterHeight() - AntennaConfig.getInstance().getMeasuredHeight())),
						uniType.getSymbol());
			}
					
			setViewText(R.id.textView_AntennaValue, sPoleArmLength);
			return;
		}
		}

		// 其他请求交给父类处理
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 校准结束
	 * 
	 * @param bWriteFile
	 *            true 取消校准并关闭界面，false 保存校准结果
	 */
	private void endCalibration(boolean bWriteFile) {
		// Cleared first so that finish() on the cancel path is not blocked by the guard in
		// finish().
		this.isCalibrating = false;

		setViewEnabled(R.id.linearLayout_Antenna, true);
		// Re-enables the OK button, which the start path disables for one command type.
		setViewEnabled(R.id.button_OK, true);
		
		// Restores the first animation and hides the second, whichever one the rotate prompts left
		// visible.
		setViewVisibility(R.id.imageView_Drawable1, View.VISIBLE);
		setViewVisibility(R.id.imageView_Drawable2, View.GONE);

		// 停止帧动画
		ImageView imageView_Drawable1 =  (ImageView) findViewById(R.id.imageView_Drawable1);
		AnimationDrawable animationDrawable1 = (AnimationDrawable) imageView_Drawable1.getDrawable();
		if (null != animationDrawable1) {
			animationDrawable1.stop();
			// Stops the frame animation and invalidates the drawable so the stopped frame is
			// redrawn.
			animationDrawable1.invalidateDrawable(imageView_Drawable1.getDrawable());
		}
		
		ImageView imageView_Drawable2 =  (ImageView) findViewById(R.id.imageView_Drawable2);
		AnimationDrawable animationDrawable2 = (AnimationDrawable) imageView_Drawable2.getDrawable();
		if (null != animationDrawable2) {
			animationDrawable2.stop();
			animationDrawable2.invalidateDrawable(imageView_Drawable2.getDrawable());
		}
		
		//退出校准模式
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI)
		{
			// The direct-BLE device always leaves calibration work mode 3 for work mode 2, on both
			// cancel and save.
			AbstractDeviceIo mDeviceIO =  DeviceConnectionManager.getInstance().getDeviceIo();
			if (mDeviceIO != null
					&& mDeviceIO instanceof TiltBleDevice) {
				((TiltBleDevice) mDeviceIO).setWorkMode(2);
			}
		}
		
		// True is the cancel path: cancel commands are sent and the screen closes; false keeps the
		// screen and saves the result.
		if (bWriteFile) {
			// 取消校准
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI)
			{
				AbstractDeviceIo mDeviceIO =  DeviceConnectionManager.getInstance().getDeviceIo();
				if (mDeviceIO != null
						&& mDeviceIO instanceof TiltBleDevice) {
					((TiltBleDevice) mDeviceIO).setCalibrationEnabled(false);
				}
			} else {
				
				List<CommandItem> commandItemList = new ArrayList<CommandItem>();

				CommandItem commandItem = new CommandItem();
				commandItem.sendMode = 3;
				commandItem.waitMode = 5;
				if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
						|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
				{
					// Each command type gets the cancel counterpart of its start command, using
					// the same response header.
					commandItem.command = "$set_INS_calibrate,cancel*7B";
					commandItem.responseHeader = "$set_INS_calibrate";
				}else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
					commandItem.command = "SET,INS.CAL.CANCEL,ON";
					commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", "SET,INS.CAL.CANCEL,ON");
				}else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2) {
					byte[] comandBytes = new byte[4];
					comandBytes[0] = 0x02;
					commandItem.command = CommandPacketBuilder.buildPacket((short) 38, comandBytes, 2, 0);
					commandItem.responseHeader = "@GECN26;";
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200) {
					commandItem.command = "HLOG RODCAL OFF";
					commandItem.responseHeader = "<LOG ";
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
					commandItem.command = "SET,IMU.AUTOFIX,DISABLE";
					commandItem.responseHeader = StringUtils.format2("@GNSS,%s", "SET,IMU.AUTOFIX,DISABLE");
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_NMEA_IM19) {
					commandItem.command = "AT+AUTO_FIX=DISABLE";
					commandItem.responseHeader = "@GEOK;";
					commandItem.waitMode = -1;
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
					// 该设备不发送取消命令
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZV_NAV) {
					JsonObject jsonData = new JsonObject();

					jsonData.addProperty("cmd", "deviation_calib_stop");
					commandItem.command = ZvCommandBuilder.encodeCommand((byte) 1, jsonData.toString());
					commandItem.responseHeader = "@ZVSET,";
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
					commandItem.command = QuectelCommandBuilder.withChecksum(StringUtils.format2("++EX,IMU_CALI,%d", 0));
					commandItem.responseHeader = "@IMU_CALI,";
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10 || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV) {
					commandItem.command = "AT+AUTO_FIX=DISABLE";
					commandItem.responseHeader = "@GEAN00;";
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2) {
					// For this type, cancelling sends the same SET INSAVE command that the save
					// path uses.
					commandItem.command = "SET INSAVE";
					commandItem.responseHeader = "@SET INSAVE";
				} else {
					commandItem.command = "SET,INS.INSTALLANGLE,CANCLE";
					commandItem.responseHeader = StringUtils.format2("#%s", "SET,INS.INSTALLANGLE,CANCLE");
				}
				
				commandItem.description = "";
				if (!commandItem.command.isEmpty()) {
					commandItemList.add(commandItem);
				}

				// Switches the IMU report back off with value 0, matching the value 1 sent at
				// start.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
					CommandItem commandItem2 = new CommandItem();
					commandItem2.command = QuectelCommandBuilder.withChecksum(StringUtils.format2("++EX,IMU_REPORT,%d", 0));
					commandItem2.responseHeader = "@IMU_REPORT,";
					commandItem2.sendMode = 3;
					commandItem2.waitMode = 5;
					commandItem2.description = "";
					commandItemList.add(commandItem2);
				}
				
				CommandResponseHandler.getInstance().setCommandList(commandItemList);
				CommandResponseHandler.getInstance().start();
			}
			// Closes the screen after the cancel commands have been handed to the handler;
			// isCalibrating is already false, so finish() proceeds.
			finish();
		} else {
			// 保存校准结果
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI)
			{
				// Direct-BLE device: the result is persisted by calling saveAllSettings on the
				// TiltBleDevice, with no command list.
				AbstractDeviceIo mDeviceIO =  DeviceConnectionManager.getInstance().getDeviceIo();
				if (mDeviceIO != null
						&& mDeviceIO instanceof TiltBleDevice) {
					((TiltBleDevice) mDeviceIO).saveAllSettings();
				}
			} else {
				
				List<CommandItem> commandItemList = new ArrayList<CommandItem>();
				// Chosen by parse type and the pole FMI type rather than by command type: packet
				// 38 with 0x03 saves the result, then the antenna commands for the current mode
				// and heights are appended to reset the antenna height.
				if ((DeviceCommandBase.getInstance().getParseType() == ParseType.PARSE_TYPE_SINGULAR && DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE))
				{
					CommandItem commandItem = new CommandItem();
					byte[] comandBytes = new byte[4];
					comandBytes[0] = 0x03;
					commandItem.command = CommandPacketBuilder.buildPacket((short) 38, comandBytes, 2, 0);
					commandItem.responseHeader = "@GECN26;";
					commandItem.sendMode = 3;
					commandItem.waitMode = 5;
					commandItem.description = "";
					commandItemList.add(commandItem);
					
					//重置天线高
					List<CommandItem> itemListAntenna = DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getMeasureHeight(), AntennaConfig.getInstance().getAntennaHeight());
					
					commandItemList.addAll(itemListAntenna);
				} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
					CommandItem commandItem = new CommandItem();
					commandItem.command = QuectelCommandBuilder.withChecksum(StringUtils.format2("++EX,IMU_REPORT,%d", 0));
					commandItem.responseHeader = "@IMU_REPORT,";
					commandItem.sendMode = 3;
					commandItem.waitMode = 5;
					commandItem.description = "";
					commandItemList.add(commandItem);
				} else {
					// Remaining types get a save command if one is defined; for other types the
					// item is queued only when its command text is non-empty.
					CommandItem commandItem = new CommandItem();
					commandItem.sendMode = 3;
					commandItem.waitMode = 5;
					if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_NMEA_IM19) {
						commandItem.command = "AT+SAVE_ALL";
						commandItem.responseHeader = "@GEOK;";
						commandItem.waitMode = -1;
					} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10 || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV) {
						commandItem.command = "AT+SAVE_ALL";
						commandItem.responseHeader = "@GEAN00;";
					} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
						commandItem.command = "AT+SAVEANGLECALIBRATIONCONFIG";
						commandItem.responseHeader = "OK;";
						commandItem.waitMode = -1;
					} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2) {
						commandItem.command = "SET INSAVE";
						commandItem.responseHeader = "@SET INSAVE";
					}
					
					commandItem.description = "";
					if (!commandItem.command.isEmpty()) {
						commandItemList.add(commandItem);
					}
				}

				// The handler is started only when something was queued, so types without a save
				// command send nothing.
				if (commandItemList.size() > 0) {
					CommandResponseHandler.getInstance().setCommandList(commandItemList);
					CommandResponseHandler.getInstance().start();
				}

			}
			// Marks the run finished, so the next OK press closes the screen; the close label and
			// finish toast show that the result was saved.
			this.calibrationFinished = true;
			setViewText(R.id.button_OK, getString(R.string.button_close));
			showToast(getString(R.string.string_calibration_finish));
		}
	}
}
