package com.melvilor.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.ProtocolType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.CompassCalibrationActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_ComNav;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Emilid;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Fmi;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_HiTarget;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Unicore;
import com.melvilor.device.setting.TiltSurveyMagneticActivity;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.slam.SlamPointSaveActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.record.MultiPointAverageRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import app.device.config.AntennaType2;
import app.device.config.RadioConfig;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import app.device.control.AngleEvent;
import app.device.control.ConnectionChangedEvent;
import app.device.control.DataEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.CountValueEvent;
import app.device.control.NamedPointEvent;
import app.device.control.NetworkFlagEvent;
import java.util.ArrayList;

public class MainNavigationActivity extends CommonEventBaseActivity implements SoftwareLicense.IdentityProvider, View.OnTouchListener,
		GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private MenuType		currentMenuType = null;

	private CustomFunctionReceiver	functionReceiver = null;
	
	final private int MSG_SHOW_WAITING;

	@SuppressLint("HandlerLeak")
	Handler messageHandler;

	public long lastActionTime = 0;
	
	int tempCounter = 0;
	long lastLengthTime = 0;

	private boolean connecting;
	private boolean optionFlag;

	
	//位置信息更新事件
	public void onEventMainThread(LocationUpdateEvent locationEvent)
	{
		if(null == locationEvent)
			return;

		//全站仪模式，跳过不处理
		if (AppUtils.isTpsMode())
			return;

		((CustomSurveyTitle)findViewById(R.id.linearLayout_Custom)).refreshStatus();
		
		if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX 
				|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX)
		{
			//判断当前是静态模式
			if (DeviceCommandBase.getInstance().workState.mode == WorkMode2.Static)
			{
				RadioConfig radioConfig = DeviceCommandBase.getInstance().workState.radio;
				
				if (radioConfig.frequency > 0)
				{
					// The interval is (offset + 1) × timeout / 1000. For example, offset 4 and
					// timeout 2000 give 10.0. A mode query is sent when the interval exceeds
					// frequency + 18.
					double interval = (radioConfig.offset + 1) * radioConfig.timeout / 1000.0;
					
					if (interval > radioConfig.frequency + 18)
					{
						String command_get = "GET,MODE\r\n";
						DeviceConnectionManager.getInstance().sendString(command_get);
					}
	
				}
			}
		}
		
		if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX)
		{
			EventDispatcher.postState(1);
		}
		
		// While connecting, message 31 is posted to the handler on every location update that has
		// a FIXEDPOS solution.
		if (this.connecting)
		{
			if (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXEDPOS)
			{
				messageHandler.sendEmptyMessage(31);
			}
		}
		
		int statusFlag = LocationManager2.getInstance().getStatusFlags();
		
		ProtocolType fmiType = DeviceCommandBase.getInstance().getFmiType();
		// GEOSUN returns here, so it skips the tilt checks below and also the lastFinishTime
		// clearing at the end.
		if (fmiType == ProtocolType.TYPE_GEOSUN)
		{
			return;
		}
		
		if (fmiType == ProtocolType.TYPE_UNICORE)
		{
			// This needs bit 0 and bit 26 of the status flags set, a fixed, PPP or fixed-TAP
			// solution, and an empty command queue.
			if ((statusFlag & 0x01) > 0
					&& ((statusFlag >> 26) & 0x01) > 0
					&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				// Together with the else branch below, which keeps resetting lastActionTime, the
				// commands go out only after the conditions have held for more than 2500 ms in a
				// row. After a send, the timer restarts, so they repeat at most every 2.5 s while
				// the conditions still hold.
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();
					if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						CommandItem slantMeasCommand = new CommandItem();
						slantMeasCommand.command = "SET,DEVICE.SLANTMEAS,ON";
						slantMeasCommand.response = TextFormat.format2("@GNSS,%s,OK", slantMeasCommand.command);
						slantMeasCommand.retryCount = 3;
						slantMeasCommand.timeout = 5;
						listCommand.add(slantMeasCommand);

						CommandItem slantApbCommand = new CommandItem();
						slantApbCommand.command = "SET,IMU.SLANTAPB,ON";
						slantApbCommand.response = TextFormat.format2("@GNSS,%s,OK", slantApbCommand.command);
						slantApbCommand.retryCount = 3;
						slantApbCommand.timeout = 5;
						listCommand.add(slantApbCommand);
						
						CommandItem slantStatusCommand = new CommandItem();
						slantStatusCommand.command = "LOG,SLANTSTATUSB,ONTIME,1HZ";
						slantStatusCommand.response = "@GNSS,LOG,SLANTSTATUSB";
						slantStatusCommand.retryCount = 3;
						slantStatusCommand.timeout = 5;
						listCommand.add(slantStatusCommand);
						
						//杆高
						CommandItem poleHeightCommand = new CommandItem();
						poleHeightCommand.command = TextFormat.format2("SET,DEVICE.POLE_HEIGHT,%s", TextFormat.formatWithPrecision(AntennaConfig.getInstance().getHeight(), true));
						poleHeightCommand.response = TextFormat.format2("@GNSS,%s,OK", poleHeightCommand.command);
						poleHeightCommand.retryCount = 3;
						poleHeightCommand.timeout = 5;
						listCommand.add(poleHeightCommand);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
						listCommand.addAll(DeviceCommand2.getInstance().buildSingularCommands(
								 AntennaConfig.getInstance().getAntennaType(), AntennaConfig.getInstance().getHeight(), AntennaConfig.getInstance().getHeightMode()));
					}
					
					if(listCommand.size()>0)
					{
						// replaceItems is used rather than adding, so any pending items are
						// swapped out for this list before sending starts.
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}
		else if (fmiType == ProtocolType.TYPE_POLE)
		{
			if ((statusFlag & 0x01) > 0
					&& ((statusFlag >> 26) & 0x01) > 0
					&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();
					if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						//初始化IMU指令
						CommandItem imuInitCommand = new CommandItem();
						imuInitCommand.command = "SET,IMU.INIT";
						imuInitCommand.response = TextFormat.format2("@GNSS,%s,OK", imuInitCommand.command);
						imuInitCommand.retryCount = 3;
						imuInitCommand.timeout = 5;
						listCommand.add(imuInitCommand);
					}
					
					if(listCommand.size()>0)
					{
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}
		else if (fmiType == ProtocolType.TYPE_TERSUS)
		{
			//判断倾斜模式是否正确
			if (statusFlag == 0 && SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS && (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();
					CommandItem tiltCommand = new CommandItem();
					if (AntennaConfig.getInstance().getMeasureMode() != AntennaType2.Pole)
					{
						AntennaConfig.getInstance().setMeasureMode(AntennaType2.Pole);
						AntennaConfig.getInstance().save();
					}
					// The height is written with four decimals, for example 1.8 becomes "tilt on
					// 1.8000".
					tiltCommand.command = TextFormat.format2("tilt on %.4f", AntennaConfig.getInstance().getHeight());
					tiltCommand.response = "<tilt";
					tiltCommand.retryCount = 3;
					// Tersus is given a 9 s timeout, where the other commands here use 5.
					tiltCommand.timeout = 9;
					listCommand.add(tiltCommand);
					
					if(listCommand.size()>0)
					{
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}
		else if (fmiType == ProtocolType.TYPE_COMNAV)
		{
			if ((statusFlag & 0x01) > 0
					&& ((statusFlag >> 26) & 0x01) > 0
					&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();
					if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
					}
					
					if(listCommand.size()>0)
					{
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}
		else if (fmiType == ProtocolType.TYPE_ALLYNAV_V2 
				|| fmiType == ProtocolType.TYPE_HI_TARGET
				|| fmiType == ProtocolType.TYPE_JMS)
		{
			if ((statusFlag & 0x01) > 0
					&& ((statusFlag >> 26) & 0x01) > 0
					&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();

					if (DeviceCommandBase.getInstance().getFmiType() == ProtocolType.TYPE_ALLYNAV_V2)
					{
						CommandItem imuCommand = new CommandItem();
						// Bit 26 is already required by the enclosing condition, so on this path
						// the command chosen is always SET ININIT.
						if (((statusFlag >> 26) & 0x01) > 0)
						{
							imuCommand.command = "SET ININIT";
							imuCommand.response = "@SET ININIT";
						}
						else
						{
							//打开固定后校正IMU指令
							imuCommand.command = "SET CALIB";
							imuCommand.response = "@SETCALIB";
						}
						imuCommand.retryCount = 3;
						imuCommand.timeout = 5;
						listCommand.add(imuCommand);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V200 
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V300
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_SDK)
					{
						//倾斜测量模式，固定解时启动
						CommandItem tiltCommand = new CommandItem();
						tiltCommand.command = "HSET CFG TILT ON";
						tiltCommand.response = "<SET ";
						tiltCommand.retryCount = 3;
						tiltCommand.timeout = 5;
						listCommand.add(tiltCommand);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_JMS)
					{
					}
					
					if(listCommand.size()>0)
					{
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}

		//正在向下位机发送指令时，不检测是否需要初始化倾斜
		if (CommandResponseHandler.getInstance().getQueueSize() <= 0
				&& !DeviceConnectionManager.getInstance().isAntennaDialogShown()
				&& !TiltSurveyInitializeActivity.active)
		{
			//判断是否需要倾斜初始化
			if ((statusFlag & 0x405) > 0)
			{
				// This return also skips the flag clearing at the end of the method, so while IMU
				// pushing is stopped, neither lastFinishTime is reset to 0.
				if (SoftwareSettings.getInstance().isStopImuPushing())
				{
					return;
				}

				//倾斜模块初始化
				Intent it = null;
				// The magnetic screen opens only while its lastFinishTime is 0 or less. The
				// flag-clearing block at the end of this method resets it to 0 once bit 0x400
				// drops, so the screen can be offered again the next time the bit rises.
				if ((statusFlag & 0x400) > 0 && 0 >= TiltSurveyMagneticActivity.lastFinishTime)
				{
					it = new Intent(AppUtils.currentActivity,TiltSurveyMagneticActivity.class);
				}
				else if ((statusFlag & 0x05) > 0 && 0 >= TiltSurveyInitializeActivity.lastFinishTime
						&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED
							|| LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP
							|| LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP))
				{
					// Bit 0x40000000 is tested before the receiver type, so when it is set the Fmi
					// initialize screen wins over every command-type branch below; with bit 0x08
					// also set, nothing is opened.
					if ((statusFlag & 0x40000000) != 0)
					{
						if ((statusFlag & 0x08) > 0)
						{
							return;
						}
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_Fmi.class);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_JMS)
					{
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_ComNav.class);
					}
					else if (DeviceCommand2.getInstance().getType().isHiTarget())
					{
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_HiTarget.class);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3)
					{
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_Emilid.class);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA 
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
						if (DeviceCommandBase.getInstance().getFmiType() == ProtocolType.TYPE_UNICORE)
						{
							it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_Unicore.class);
						}
						else
						{
							if ((statusFlag & 0x08) > 0)
							{
								return;
							}
							it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity.class);
						}
					}
					else
					{
						if ((statusFlag & 0x08) > 0)
						{
							return;
						}
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity.class);
					}
				}
				
				//启动Activity
				if (null != it)
				{
					// The screen is started only over the two point-survey activities. On any
					// other screen the status is checked again on the next location update.
					if (AppUtils.currentActivity instanceof MainPointSurveyActivity || AppUtils.currentActivity instanceof TextPointSurveyActivity)
						startActivity(it);
				}
			}
		}
		
		//清除标志
		if ((statusFlag & 0x400) <= 0)
		{
			TiltSurveyMagneticActivity.lastFinishTime = 0;
		}
		// This resets the initialize screen's lastFinishTime only after both bits 0x01 and 0x04
		// are clear. While either bit stays set after a finish, the screen is not reopened.
		if ((statusFlag & 0x05) <= 0)
		{
			TiltSurveyInitializeActivity.lastFinishTime = 0;
		}
	}
	
	
	
	//角度信息更新事件
	public void onEventMainThread(AngleEvent angleEvent)
	{
		if(null == angleEvent)
			return;

		//非全站仪模式，跳过不处理
		if (!AppUtils.isTpsMode())
			return;
		
		double horizontalAngle = angleEvent.getHorizontalAngle();
		// The orientation offset is added to the vertical angle, and the result is normalised into
		// 360. The horizontal angle is passed on unchanged.
		double verticalAngle = GeoMath.normalizeAngle360(angleEvent.getVerticalAngle()+TpsOrientationSetup.getInstance().getOffset()); 
		((CustomSurveyTitle)findViewById(R.id.linearLayout_Custom)).refreshTpsAngle(horizontalAngle ,verticalAngle);
	}
	
	
	//标志信息更新事件
	public void onEventMainThread(NetworkFlagEvent networkflagEvent)
	{
		if(null == networkflagEvent)
			return;
		
		//未选择目标点时，跳出
		if (!WorkModeManager.getInstance().hasActiveTarget())
			return;
		
		if(networkflagEvent.getFlag())
		{
			//弹出磁力计校正窗口
			if(!CompassCalibrationActivity.calibrationFinished)
			{
				// The flag is set before the activity is started, so later true events do not open
				// the calibration screen again until calibrationFinished is cleared.
				CompassCalibrationActivity.calibrationFinished = true;

				Intent intent = new Intent(this,CompassCalibrationActivity.class);
				this.startActivity(intent);
			}
		}
	}
	
	//连接变化事件
	public void onEventMainThread(ConnectionChangedEvent connectionUpdateEvent)
	{
		if(null == connectionUpdateEvent)
			return;

		refreshMenu(currentMenuType);
	}
	
	//向外设发送数据发送后，触发事件
	public void onEventMainThread(DataEvent dataEvent)
	{
		if(null == dataEvent)
			return;
		
		// Only data whose source matches the current work mode is counted.
		if (dataEvent.getSource() != DeviceCommandBase.getInstance().workState.mode)
			return;
		
		// Lengths are summed within one wall-clock second. For example, events of 100 and 50 bytes
		// in the same second give a totalLength of 150; the first event in a new second restarts
		// the sum at its own length.
		if ( lastLengthTime / 1000 == System.currentTimeMillis() / 1000 )
		{
			tempCounter += dataEvent.getLength();
		}
		else
		{
			lastLengthTime = System.currentTimeMillis();
			tempCounter = dataEvent.getLength();
		}
		
		Message message = new Message();  
	    Bundle bundle = new Bundle();  
	    bundle.putInt("length", dataEvent.getLength()); 
	    bundle.putInt("totalLength", tempCounter);

	    // Message 6 carries the length of this event and the running total for the current second.
	    message.what=6;
	    message.setData(bundle);  
	    messageHandler.sendMessage(message);
	}
	
	public void onEventMainThread(CountValueEvent countValueEvent)
	{
		//等待界面未显示时关闭等待
		if (null == countValueEvent || AppUtils.currentActivity  != this || getVisibility(R.id.waittingLayout) != View.VISIBLE)
		{
			setWaiting(false);
			return;
		}
		
		// Only counts from 80 to 111, or exactly 767, are forwarded, and each is sent as the
		// message code itself.
		if (!((countValueEvent.getCount() >= 80 && countValueEvent.getCount() <= 111) || countValueEvent.getCount() == 767))
		{
			return;
		}
		
		if (messageHandler != null)
			messageHandler.sendEmptyMessage(countValueEvent.getCount());
	}

	
	/// 接收到点名信息后，跳转保存数据窗口
	public void onEventMainThread(NamedPointEvent namedPointEvent)
	{
		if (null == namedPointEvent)
			return;

		// While a SlAM save screen is active, new named points are ignored rather than opening a
		// second screen.
		if(!SlamPointSaveActivity.isActive)
		{
			//创建数据
			String strData = TextFormat.format2(
				"%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f",
				namedPointEvent.getName(),
				namedPointEvent.getMinX(),
				namedPointEvent.getMinY(),
				namedPointEvent.getMinZ(),
				namedPointEvent.getMaxY(),
				namedPointEvent.getMaxX(),
				namedPointEvent.getMaxZ());
			
			MultiPointAverageRecord	recordAverage	= new MultiPointAverageRecord();
			recordAverage.addLine(strData);
			
			//启动画面保存数据
			Intent intent = new Intent();
			// The point name is the next serial after the last stakeout point name, advanced by
			// the configured step.
			intent.putExtra("PointName", TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
			intent.putExtra("PointCode", "");
			intent.putExtra("SlamPositionData", recordAverage.toBytes());
			intent.setClass(this, SlamPointSaveActivity.class);
			
			this.startActivity(intent);
		}
	}
}
