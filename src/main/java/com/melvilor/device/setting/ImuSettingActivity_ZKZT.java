/*
 * Android screen for choosing between two IMU modes (FSS or FMI), an IMU factor that applies only
 * in FSS mode, and four image angles of 0, 90, 180 or 270, which it sends to the receiver as text
 * commands. On creation it preselects the angle radio buttons from AppContext2 angle limits and
 * queues GET,IMU.INFO and GET,IMU.FACTOR through the shared CodeValueItem list and the waiting
 * layout. Replies arrive as ConfigEvent on the main thread, go through the handler as message 3,
 * and are parsed into the IMU controls. Apply replaces the queued list with SET commands plus
 * GET,LENS, and a successful run posts message 1, which shows a toast and closes the screen.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import app.device.control.ConfigEvent;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;

import java.util.ArrayList;

public class ImuSettingActivity_ZKZT extends CommonEventBaseActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imu_setting_zkzt);

		// Must follow setContentView, since initViews looks up views in the inflated layout.
		initViews();
	}

	private void initViews() 
	{
        setViewClickListener(R.id.button_Apply, this);
        
        //是否使用IMU
        ((RadioButton)findViewById(R.id.radioButton_FSS)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				// The factor field shows only while FSS is checked, which matches applySettings
				// sending SET,IMU.FACTOR only in FSS mode.
				setViewVisibility(R.id.editText_ImuFactor, isChecked ? View.VISIBLE : View.GONE);
			}
		});

        //画面视角
        float rangeStrip = AppContext2.getInstance().getAngleLimit(0);
        // The float is compared with a 0.0001 tolerance rather than with ==. Any value not near
        // 90, 180 or 270 falls back to the 0 button, so 45 selects 0.
        if ( Math.abs(rangeStrip - 90) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonAR_90, true);
        }
        else if ( Math.abs(rangeStrip - 180) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonAR_180, true);
        }
        else if ( Math.abs(rangeStrip - 270) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonAR_270, true);
        }
        else
        {
        	setCheckedState(R.id.radioButtonAR_0, true);
        }

        //画面视角
        float laserAngle = AppContext2.getInstance().getAngleLimit(1);
        if ( Math.abs(laserAngle - 90) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonLaser_90, true);
        }
        else if ( Math.abs(laserAngle - 180) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonLaser_180, true);
        }
        else if ( Math.abs(laserAngle - 270) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonLaser_270, true);
        }
        else
        {
        	setCheckedState(R.id.radioButtonLaser_0, true);
        }

        //画面视角
        float imsAngle = AppContext2.getInstance().getAngleLimit(2);
        if ( Math.abs(imsAngle - 90) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonIS_90, true);
        }
        else if ( Math.abs(imsAngle - 180) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonIS_180, true);
        }
        else if ( Math.abs(imsAngle - 270) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonIS_270, true);
        }
        else
        {
        	setCheckedState(R.id.radioButtonIS_0, true);
        }
        
        //画面视角
        float frontAngle = AppContext2.getInstance().getAngleLimit(4);
        if ( Math.abs(frontAngle - 90) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonFront_90, true);
        }
        else if ( Math.abs(frontAngle - 180) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonFront_180, true);
        }
        else if ( Math.abs(frontAngle - 270) < 0.0001 )
        {
        	setCheckedState(R.id.radioButtonFront_270, true);
        }
        else
        {
        	setCheckedState(R.id.radioButtonFront_0, true);
        }

        //指令集
		ArrayList<CommandItem>	commandItemList = new ArrayList<CommandItem>();
		//初始化要查询的指令
		CommandItem commandInfo01 = new CommandItem();
		commandInfo01.command = "GET,IMU.INFO";
		// Yields "@GNSS,GET,IMU.INFO,OK". Every command in this class builds its expected reply
		// header the same way, from its own command text.
		commandInfo01.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandInfo01.command);
		commandInfo01.waitMode = 3;
		commandInfo01.timeout = 9;
		commandInfo01.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandInfo01);

		CommandItem commandInfo02 = new CommandItem();
		commandInfo02.command = "GET,IMU.FACTOR";
		commandInfo02.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandInfo02.command);
		commandInfo02.waitMode = 3;
		commandInfo02.timeout = 9;
		commandInfo02.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandInfo02);
		
		// The shared list is replaced before the waiting layout starts, as in applySettings.
		CodeValueItem.getInstance().replaceItems(commandItemList);

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
        // No listener is set, so finishing these start-up queries never reaches commandListener
        // and so never posts message 1, which would close the screen.
        commandWaittingLayout.setOnCommandListener(null);
        commandWaittingLayout.start();
	}
	
	private void applySettings()
	{
		ArrayList<CommandItem>	commandItemList = new ArrayList<CommandItem>();
		{
			CommandItem commandInfo = new CommandItem();
			// FMI is sent whenever FSS is not checked.
			commandInfo.command = StringUtils.format2("SET,IMU.INFO,%s", isViewChecked(R.id.radioButton_FSS) ? "FSS" : "FMI");
			commandInfo.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandInfo.command);
			commandInfo.waitMode = 3;
			commandInfo.timeout = 9;
			commandInfo.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			commandItemList.add(commandInfo);
		}

		if ( isViewChecked(R.id.radioButton_FSS) )
		{
			CommandItem commandInfo = new CommandItem();
			// The factor goes out with four decimals: 1.5 becomes "SET,IMU.FACTOR,1.5000", with
			// expected header "@GNSS,SET,IMU.FACTOR,1.5000,OK".
			commandInfo.command = StringUtils.format2("SET,IMU.FACTOR,%.4f", getEditTextDouble(R.id.editText_ImuFactor));
			commandInfo.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandInfo.command);
			commandInfo.waitMode = 3;
			commandInfo.timeout = 9;
			commandInfo.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			commandItemList.add(commandInfo);
		}

		//AR视角
		int rangeStrip = 0;
		if ( isViewChecked(R.id.radioButtonAR_90) )
		{
			rangeStrip = 90;
		}
		else if ( isViewChecked(R.id.radioButtonAR_180) )
		{
			rangeStrip = 180;
		}
		else if ( isViewChecked(R.id.radioButtonAR_270) )
		{
			rangeStrip = 270;
		}

		//IS视角
		int imsAngle = 0;
		if ( isViewChecked(R.id.radioButtonIS_90) )
		{
			imsAngle = 90;
		}
		else if ( isViewChecked(R.id.radioButtonIS_180) )
		{
			imsAngle = 180;
		}
		else if ( isViewChecked(R.id.radioButtonIS_270) )
		{
			imsAngle = 270;
		}
		
		//激光视角
		int laserAngle = 0;
		if ( isViewChecked(R.id.radioButtonLaser_90) )
		{
			laserAngle = 90;
		}
		else if ( isViewChecked(R.id.radioButtonLaser_180) )
		{
			laserAngle = 180;
		}
		else if ( isViewChecked(R.id.radioButtonLaser_270) )
		{
			laserAngle = 270;
		}

		//前视相机视角
		int frontAngle = 0;
		if ( isViewChecked(R.id.radioButtonFront_90) )
		{
			frontAngle = 90;
		}
		else if ( isViewChecked(R.id.radioButtonFront_180) )
		{
			frontAngle = 180;
		}
		else if ( isViewChecked(R.id.radioButtonFront_270) )
		{
			frontAngle = 270;
		}
		
		{
			 CommandItem commandInfo = new CommandItem();
			 // The fields run AR, IS, laser, front. So AR 90, IS 0, laser 180 and front 270 give
			 // "SET,LENS,90|0|180|270".
			 commandInfo.command = StringUtils.format2("SET,LENS,%d|%d|%d|%d", rangeStrip, imsAngle, laserAngle, frontAngle);
			 commandInfo.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandInfo.command);
			 commandInfo.waitMode = 3;
			 commandInfo.timeout = 9;
			 commandInfo.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			 commandItemList.add(commandInfo);
		}

		{
			CommandItem commandInfo = new CommandItem();
			// Queued after the SET to read the lens setting back. parseConfigResponse handles only
			// IMU.INFO and IMU.FACTOR, so this reply changes no control here.
			commandInfo.command = "GET,LENS";
			commandInfo.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandInfo.command);
			commandInfo.waitMode = 3;
			commandInfo.timeout = 9;
			commandInfo.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commandItemList.add(commandInfo);
		}
		
		CodeValueItem.getInstance().replaceItems(commandItemList);

		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        // Unlike initViews, the listener is attached, so a successful run of this list closes the
        // screen through message 1.
        commandWaittingLayout.setOnCommandListener(commandListener);
        commandWaittingLayout.start();
	}

	private void parseConfigResponse(String strPackageAnswer) 
	{
		// The reply is split on commas. For "@GNSS,GET,IMU.INFO,OK,FSS", field 1 is GET, field 2
		// is IMU.INFO, field 3 is OK and field 4 is FSS.
		DelimitedRecord r = new DelimitedRecord();
		r.split(strPackageAnswer, ",");
		// Any reply that is not a successful GET, such as a SET echo, is ignored.
		if (!r.getString(1).equalsIgnoreCase("GET") || !r.getString(3).equalsIgnoreCase("OK"))
		{
			return;
		}

		if (r.getString(2).equalsIgnoreCase("IMU.INFO"))
		{
			if( r.getString(4).equalsIgnoreCase("FSS") )
			{
				setCheckedState(R.id.radioButton_FSS, true);
			}
			else
			{
				// Any mode text other than FSS checks the Fmi button.
				setCheckedState(R.id.radioButton_Fmi, true);
			}
			return;
		}

		if (r.getString(2).equalsIgnoreCase("IMU.FACTOR"))
		{
			// The factor is shown with four decimals, the same precision applySettings sends.
			setDoubleValue(R.id.editText_ImuFactor, r.getDouble(4), 4);
			return;
		}
	}

	@Override
	public void finish() 
	{
		CustomCommandWaittingLayout layout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		// Closing is refused while the waiting layout is visible, so the screen stays open while
		// commands are running.
		if ( layout.getVisibility() == View.VISIBLE )
		{
			return;
		}

		// The listener is cleared before finishing, so a later dismissal cannot post to the
		// handler.
		layout.setOnCommandListener(null);

		super.finish();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.button_Apply:
			// Only the Apply button is registered with this listener.
			applySettings();
			break;

		default:
			break;
		}
	}

	CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {
		
		@Override
		public void onStopped() 
		{
		}
		
		@Override
		public void onDismissed(boolean bSuccess) 
		{
			// Only a successful run posts message 1. On failure the screen stays open and its
			// selections are kept.
			if ( bSuccess && handler != null )
			{
				handler.sendEmptyMessage(1);
			}
		}
	};

	public void onEventMainThread(ConfigEvent event) {
		// Null events and events with a nonzero code are dropped.
		if (event == null || event.getCode() != 0) {
			return;
		}

		// The reply text goes into a bundle under "ConfigParam", and handleMessage reads it back
		// by that same key.
		Message msg = new Message();
		msg.what = 3;
		Bundle b = new Bundle();
		b.putString("ConfigParam", event.getConfigParam());
		msg.setData(b);

		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * A Handler built with no looper binds to the looper of the thread that creates the activity,
	 * so both messages are handled on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(R.string.string_prompt_message_succeeded);
				// finish still checks the waiting layout, so the screen closes here only if that
				// layout is no longer visible.
				finish();
				break;
			case 3:
				parseConfigResponse(msg.getData().getString("ConfigParam"));
				// The waiting indicator is hidden after each parsed reply.
				showWaiting(false);
				break;
			default:
				break;
			}
		}
	};

}
