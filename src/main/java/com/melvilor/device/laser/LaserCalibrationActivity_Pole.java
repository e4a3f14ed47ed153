/*
 * Guides a four-step laser calibration on the IMU using millimetre values entered by the operator.
 * Start asks for confirmation, enters step 0 and turns on laser ranging; each Next sends that
 * step's AT command, and a config reply with id 0x60 advances the step. Steps 0 and 2 send fields
 * A and B, steps 1 and 3 send C minus A, and the reply that reaches step 2 switches from yaw to
 * pitch. After the fourth acknowledgement the device is told to finish and save, and ranging
 * stops.
 */
package com.melvilor.device.laser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import app.device.control.EventMessages;

public class LaserCalibrationActivity_Pole extends CommonEventBaseActivity implements
		View.OnClickListener {

    /**
     * -1 means no run is in progress; 0 to 3 are the active steps, and only device replies advance
     * them.
     */
    private int stepIndex = -1;
    
	private void initViews() {

		findViewById(R.id.button_Next).setOnClickListener(this);
		findViewById(R.id.button_Start).setOnClickListener(this);
		findViewById(R.id.button_OK).setOnClickListener(this);

		((CustomEditTextLayout)findViewById(R.id.editText_A)).setUnit("mm");
        ((CustomEditTextLayout)findViewById(R.id.editText_B)).setUnit("mm");
        ((CustomEditTextLayout)findViewById(R.id.editText_C)).setUnit("mm");
	}
	
	/**
	 * Stops the ranging turned on by Start, but only while a run is still in progress.
	 */
	@Override
	public void finish() {
	    
        if (stepIndex >= 0)
        {
            stepIndex = -1;
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
            {
                DeviceConnectionManager.getInstance().sendString("SET,LASER.AUTO.STOP\r\n");
            } 
        }
        
		super.finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_Next:
	        // Example: in step 1 with A = 1500 and C = 1520 the command carries L_DIFF=20. A step
	        // outside 0 to 3 sends nothing but still shows the wait indicator.
	        switch (stepIndex) {
            case 0:
                
                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("A3,IMU,AT+LCALIB_PARAM=%d,0,%d\r\n", getEditTextInt(R.id.editText_A), getEditTextInt(R.id.editText_B)));
                break;

            case 1:
                
                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("A3,IMU,AT+L_DIFF=%d\r\n", getEditTextInt(R.id.editText_C) - getEditTextInt(R.id.editText_A)));
                break;
            case 2:
                
                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("A3,IMU,AT+LCALIB_PARAM=%d,%d,0\r\n", getEditTextInt(R.id.editText_A), getEditTextInt(R.id.editText_B)));
                break;
            case 3:
                
                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("A3,IMU,AT+H_DIFF=%d\r\n", getEditTextInt(R.id.editText_C) - getEditTextInt(R.id.editText_A)));
                break;
	        }
            
	        // The indicator stays up until the matching reply is handled in onEventMainThread.
	        showWaiting(true);
			
		    break;
		case R.id.button_OK:
		    // Sends a save command to the IMU, then closes.
		    DeviceConnectionManager.getInstance().sendString("A3,IMU,AT+SAVE\r\n");
		    
			finish();
			break;
		case R.id.button_Start:
		    MessageDialog dialog = new MessageDialog(this, getString(R.string.string_prompt), "开始进行激光标定！", getString(R.string.button_ok),
                    getString(R.string.button_cancel));
            dialog.setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View rootView, DialogInterface dialog, int whichButton) {
            
                    // Confirming starts step 0 on yaw, showing fields A and B with C hidden.
                    stepIndex = 0;
                    setViewChecked(R.id.radioButton_Yaw, true);
                    
                    setViewText(R.id.editText_A, "");
                    setViewText(R.id.editText_B, "");
                    
                    setViewVisibility(R.id.editText_B, View.VISIBLE);
                    setViewVisibility(R.id.editText_C, View.GONE);
                    
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
                    {
                    	DeviceConnectionManager.getInstance().sendString(TextFormat.format2("GET,LASER.DIST,AUTO_FAST\r\n"));
                    }

                    setViewVisibility(R.id.button_Start, View.GONE);
                    setViewVisibility(R.id.button_Next, View.VISIBLE);
                }
    
                @Override
                public void onNegativeClick(View rootView, DialogInterface dialog, int whichButton) {
                }
            }).showQuietly();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_laser_calibration_pole);

		initViews();
	}

	/**
	 * Handles config replies; only id 0x60 is used, and its content loses a fixed seven-character
	 * prefix before it is shown and matched.
	 */
	public void onEventMainThread(EventMessages.ConfigEvent event)
    {
        if (event == null)
        {
            return;
        }
        
        if (event.getCommandId() != 0x60)
        {
            return;
        }

        String strPrompt = event.getContent().substring(7);
		setViewText(R.id.textView_Prompt, strPrompt);
		
		// Only replies starting with HL=, l_d or h_d count as step acknowledgements; other 0x60
		// replies just update the prompt.
		if (strPrompt.indexOf("HL=") == 0 || strPrompt.indexOf("l_d") == 0 || strPrompt.indexOf("h_d") == 0)
		{
			stepIndex++;
			showWaiting(false);
			// After the fourth acknowledgement, sends LASER_CALIB_H, waits one second and saves.
			// It then sets stepIndex back to -1 and stops ranging, so finish does not send the
			// stop a second time.
			if (stepIndex >= 4)
			{
	            setViewText(R.id.editText_A, "");
                setViewText(R.id.editText_B, "");
                
                setViewVisibility(R.id.editText_B, View.VISIBLE);
                setViewVisibility(R.id.editText_C, View.GONE);

				setViewVisibility(R.id.button_Next,  View.GONE);
				setViewVisibility(R.id.button_OK,  View.VISIBLE);

		        DeviceConnectionManager.getInstance().sendString("A3,IMU,AT+LASER_CALIB_H\r\n");
		        
		        try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DeviceConnectionManager.getInstance().sendString("A3,IMU,AT+SAVE\r\n");
		        
		        setViewText(R.id.textView_Prompt2, "标定完成！");
		        
		        if (stepIndex >= 0)
                {
                    stepIndex = -1;
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
                    {
                        DeviceConnectionManager.getInstance().sendString("SET,LASER.AUTO.STOP\r\n");
                    } 
                }
		        
			}
			else if (stepIndex == 1)
            {
                // Steps 1 and 3 ask for A and C in place of B.
                setViewText(R.id.editText_A, "");
                setViewText(R.id.editText_C, "");
                
                setViewVisibility(R.id.editText_C, View.VISIBLE);
                setViewVisibility(R.id.editText_B, View.GONE);
            }
			else if (stepIndex == 2)
			{		
	            // Step 2 clears the inputs, moves to pitch and sends LASER_CALIB_L before the
	            // pitch values are entered.
	            setViewText(R.id.editText_A, "");
	            setViewText(R.id.editText_B, "");
	            
	            setViewChecked(R.id.radioButton_Pitch, true);
	            
                setViewVisibility(R.id.editText_B, View.VISIBLE);
	            setViewVisibility(R.id.editText_C, View.GONE);
		        
	            DeviceConnectionManager.getInstance().sendString("A3,IMU,AT+LASER_CALIB_L\r\n");
	            
                setViewText(R.id.textView_Prompt2, "软件提示将设备摆正激光朝前");
			}
			else if (stepIndex == 3)
            {
                setViewText(R.id.editText_A, "");
                setViewText(R.id.editText_C, "");
                
                setViewVisibility(R.id.editText_C, View.VISIBLE);
                setViewVisibility(R.id.editText_B, View.GONE);
            }
		}
    }
}
