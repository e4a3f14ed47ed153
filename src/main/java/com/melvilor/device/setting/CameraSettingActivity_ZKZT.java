/*
 * Lets the user read and change one camera's frame rate and resolution on a connected GNSS
 * receiver by exchanging text commands. onCreate reads a camera type from the intent, and that
 * type picks the command key prefix used by every command (FRONT, IS, VIDEOLASER or CAMERA).
 * setupViews fills the selectors and queues GET commands, whose replies come back as ConfigEvents
 * and are routed through the handler into parseGetResponse to select the current values. The Apply
 * button calls sendCameraSettings, which queues SET commands with commandListener attached, so a
 * successful run ends in a toast and finish().
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomCommandWaittingLayout.WaittingListener;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.GnssSettingCommand;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.AppContext2;
import app.device.control.ConfigEvent;

import java.util.ArrayList;

public class CameraSettingActivity_ZKZT extends CommonEventBaseActivity implements OnClickListener
{
	/**
	 * Camera type from the "CalibrationCameraType" extra, 0 when the extra is absent; 4 maps to
	 * FRONT, 2 to IS, any odd value (1 or 3) to VIDEOLASER, and everything else to CAMERA in every
	 * command built below.
	 */
	private int cameraType = 0;
	
	/**
	 * Attached only for the SET run in sendCameraSettings; the initial GET run in setupViews
	 * passes null instead, so reading values never closes the page.
	 */
	CustomCommandWaittingLayout.WaittingListener commandListener = new WaittingListener()
	{
		@Override
		public void onStopped()
		{
		}
		
		@Override
		public void onDismissed(boolean bResult)
		{
			// Only a successful run posts message 1; a failed or cancelled run leaves the page
			// open with the edited values in place.
			if(bResult)
			{
				if(null == handler)
				{
					return;
				}
				
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Runs both the success path (message 1) and the reply path (message 3) on the thread that
	 * created the activity.
	 */
	private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{

				switch (msg.what)
				{
				// Posted by commandListener after the SET commands succeed.
				case 1:// 写入成功
				{
					showToast(R.string.string_prompt_message_succeeded);

					finish();
				}
					break;

				// Posted by onEventMainThread for each reply with status 0; the raw reply text is
				// stored under "ConfigParam".
				case 3:
					{
						Bundle bundle = msg.getData();
						parseGetResponse(bundle.getString("ConfigParam"));
						// Called after every reply, including replies that parseGetResponse
						// ignores.
						showWaitingDialog(false);
					}
					break;
				
				default:
					break;
				}
		}};

	/**
	 * Must run after cameraType is set in onCreate, because both the preselected pixel value and
	 * the GET command keys depend on it.
	 */
	private void setupViews()
	{
		setViewClickListener(R.id.button_Apply, this);
		
		RadioButton radioButton_Camera = (RadioButton)findViewById(R.id.radioButton_Camera);
		radioButton_Camera.setOnCheckedChangeListener(new OnCheckedChangeListener() {            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// Camera mode edits length and width separately, while the other mode allows only
            	// the combined pixel preset; the enabled state here matches the branch chosen in
            	// sendCameraSettings.
            	setViewEnabled(R.id.layoutSelect_CameraLength, isChecked);
            	setViewEnabled(R.id.layoutSelect_CameraWidth, isChecked);
            	setViewEnabled(R.id.layoutSelect_CameraPixels, !isChecked);
            }
        });

		// Each label's id is the rate number itself, so selectById(10) on a reply value of 10
		// selects "10hz" and getSelectedId() returns the value to send.
		CustomTextViewLayoutSelect framerateArray = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraRate);
		framerateArray.addLabelWithId("5hz", 5);
		framerateArray.addLabelWithId("10hz", 10);
		framerateArray.addLabelWithId("15hz", 15);
		framerateArray.addLabelWithId("20hz", 20);
		framerateArray.addLabelWithId("30hz", 30);
		
		// Length holds the smaller dimension (240 to 1080) and width the larger (320 to 1920);
		// each id equals its label, so reply values select entries directly.
		CustomTextViewLayoutSelect layoutSelect_CameraLength = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraLength);
		layoutSelect_CameraLength.addLabelWithId("240", 240);
		layoutSelect_CameraLength.addLabelWithId("480", 480);
		layoutSelect_CameraLength.addLabelWithId("720", 720);
		layoutSelect_CameraLength.addLabelWithId("1080", 1080);
		
		CustomTextViewLayoutSelect layoutSelect_CameraWidth = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraWidth);
		layoutSelect_CameraWidth.addLabelWithId("320", 320);
		layoutSelect_CameraWidth.addLabelWithId("640", 640);
		layoutSelect_CameraWidth.addLabelWithId("1280", 1280);
		layoutSelect_CameraWidth.addLabelWithId("1920", 1920);
		
		// Preset ids hold only the width, so the height has to be parsed back out of the label
		// text, as the select listener and sendCameraSettings do.
		CustomTextViewLayoutSelect layoutSelect_CameraPixels = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraPixels);
		layoutSelect_CameraPixels.addLabelWithId("320*240", 320);
		layoutSelect_CameraPixels.addLabelWithId("640*480", 640);
		layoutSelect_CameraPixels.addLabelWithId("1280*720", 1280);
		layoutSelect_CameraPixels.addLabelWithId("1920*1080", 1920);
		
		String strCurrentPixels = "";
		// Type 2 and type 4 are tested before the odd-bit test; both are even, so this order gives
		// the same prefix mapping as the command branches below.
		if (2 == cameraType)
		{
			strCurrentPixels = ((GnssSettingCommand) DeviceCommandBase.getInstance()).isPixels;
		}
		else if (4 == cameraType)
		{
			strCurrentPixels = ((GnssSettingCommand) DeviceCommandBase.getInstance()).frontPixels;
		}
		else if (0x01 == (cameraType&0x01))
		{
			strCurrentPixels = ((GnssSettingCommand) DeviceCommandBase.getInstance()).videoLaserPixels;
		}
		else
		{
			strCurrentPixels = ((GnssSettingCommand) DeviceCommandBase.getInstance()).cameraPixels;
		}
		layoutSelect_CameraPixels.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View view, String value, int nValue) {
				// Syncs length and width to the chosen preset only in pixel mode, for example
				// "640*480" selects length 480 and width 640.
				if (isChecked(R.id.radioButton_Pixels))
				{
					DelimitedRecord record = new DelimitedRecord();
					// The '*' is turned into '|' and the split pattern is escaped, because a bare
					// "|" is a regex alternation that would not split on the pipe character.
					record.split(value.replace('*', '|'), "\\|");
					((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraLength)).selectById(record.getInt(1));
					((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraWidth)).selectById(record.getInt(0));
				}
			}
		});
		// The stored pixel value uses '|' between width and height, while the labels use '*', so
		// "1280|720" becomes "1280*720" to match the label.
		layoutSelect_CameraPixels.setSelectedText(strCurrentPixels.replace('|', '*'));

        // Queues one read each for rate, length and width; their replies are what parseGetResponse
        // applies to the selectors.
        ArrayList<CommandItem> itemArray = new ArrayList<>();
        CommandItem commandItem;
		commandItem= new CommandItem();
		if (4 == cameraType)
		{
			commandItem.command = "GET,FRONT.RATE";
		}
		else if (2 == cameraType)
		{
			commandItem.command = "GET,IS.RATE";
		}
		else if (0x01 == (cameraType&0x01))
		{
			commandItem.command = "GET,VIDEOLASER.RATE";
		}
		else
		{
			commandItem.command = "GET,CAMERA.RATE";
		}
		// The expected reply header is the command wrapped as "@GNSS,<command>,OK", for example
		// "@GNSS,GET,CAMERA.RATE,OK".
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
		// Every item in this activity, read or write, uses these same send and wait modes.
		commandItem.sendMode = 0x03;
		commandItem.waitMode = 0X09;
		commandItem.description = AppUtils.getString(R.string.command_function_set_getall_output);
        itemArray.add(commandItem);
        
		commandItem= new CommandItem();
		if (4 == cameraType)
		{
			commandItem.command = "GET,FRONT.LENGTH";
		}
		else if (2 == cameraType)
		{
			commandItem.command = "GET,IS.LENGTH";
		}
		else if (0x01 == (cameraType&0x01))
		{
			commandItem.command = "GET,VIDEOLASER.LENGTH";
		}
		else
		{
			commandItem.command = "GET,CAMERA.LENGTH";
		}
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
		commandItem.sendMode = 0x03;
		commandItem.waitMode = 0X09;
		commandItem.description = AppUtils.getString(R.string.command_function_set_getall_output);
        itemArray.add(commandItem);
        
		commandItem= new CommandItem();
		if (4 == cameraType)
		{
			commandItem.command = "GET,FRONT.WIDTH";
		}
		else if (2 == cameraType)
		{
			commandItem.command = "GET,IS.WIDTH";
		}
		else if (0x01 == (cameraType&0x01))
		{
			commandItem.command = "GET,VIDEOLASER.WIDTH";
		}
		else
		{
			commandItem.command = "GET,CAMERA.WIDTH";
		}
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
		commandItem.sendMode = 0x03;
		commandItem.waitMode = 0X09;
		commandItem.description = AppUtils.getString(R.string.command_function_set_getall_output);
        itemArray.add(commandItem);
        
		// Replaces the shared command queue as a whole, so the waiting layout sends only these
		// three reads.
		CodeValueItem.getInstance().replaceItems(itemArray);

		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		// No listener for the read run, so finishing it neither posts message 1 nor closes the
		// page.
		waittingLayout.setOnCommandListener(null);
		waittingLayout.start();
	}

	/**
	 * Builds the write queue from the current selections: the rate is always sent, then either the
	 * separate length and width, or, in pixel mode, length, width, a combined PIXELS value and a
	 * PIXELS read back.
	 */
	private void sendCameraSettings()
	{
        ArrayList<CommandItem> itemArray = new ArrayList<>();
        CommandItem commandItem;
        
        // 一般设置
		commandItem= new CommandItem();
		// The rate is sent as the selected id, so choosing "15hz" produces "SET,CAMERA.RATE,15"
		// for camera type 0.
		CustomTextViewLayoutSelect layoutSelect_CameraRate = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraRate);
		if (4 == cameraType)
		{
			commandItem.command = StringUtils.format2("SET,FRONT.RATE,%d", layoutSelect_CameraRate.getSelectedId());
		}
		else if (2 == cameraType)
		{
			commandItem.command = StringUtils.format2("SET,IS.RATE,%d", layoutSelect_CameraRate.getSelectedId());
		}
		else if (0x01 == (cameraType&0x01))
		{
			commandItem.command = StringUtils.format2("SET,VIDEOLASER.RATE,%d", layoutSelect_CameraRate.getSelectedId());
		}
		else
		{
			commandItem.command = StringUtils.format2("SET,CAMERA.RATE,%d", layoutSelect_CameraRate.getSelectedId());
		}
		// For a SET the value sits inside the header, for example "@GNSS,SET,CAMERA.RATE,15,OK",
		// so each write waits for a reply echoing its own value.
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
		commandItem.sendMode = 0x03;
		commandItem.waitMode = 0X09;
		commandItem.description = AppUtils.getString(R.string.command_function_set_data_output);
        itemArray.add(commandItem);
        
		// The radio state decides which of the two write sets is built; the two branches are
		// mutually exclusive.
		if (isChecked(R.id.radioButton_Camera))
		{
			commandItem= new CommandItem();
			CustomTextViewLayoutSelect layoutSelect_CameraLength = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraLength);
			if (4 == cameraType)
			{
				commandItem.command = StringUtils.format2("SET,FRONT.LENGTH,%d", layoutSelect_CameraLength.getSelectedId());
			}
			else if (2 == cameraType)
			{
				commandItem.command = StringUtils.format2("SET,IS.LENGTH,%d", layoutSelect_CameraLength.getSelectedId());
			}
			else if (0x01 == (cameraType&0x01))
			{
				commandItem.command = StringUtils.format2("SET,VIDEOLASER.LENGTH,%d", layoutSelect_CameraLength.getSelectedId());
			}
			else
			{
				commandItem.command = StringUtils.format2("SET,CAMERA.LENGTH,%d", layoutSelect_CameraLength.getSelectedId());
			}
			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
			commandItem.sendMode = 0x03;
			commandItem.waitMode = 0X09;
			commandItem.description = AppUtils.getString(R.string.command_function_set_data_output);
	        itemArray.add(commandItem);
	        
			commandItem= new CommandItem();
			CustomTextViewLayoutSelect layoutSelect_CameraWidth = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraWidth);
			if (4 == cameraType)
			{
				commandItem.command = StringUtils.format2("SET,FRONT.WIDTH,%d", layoutSelect_CameraWidth.getSelectedId());
			}
			else if (2 == cameraType)
			{
				commandItem.command = StringUtils.format2("SET,IS.WIDTH,%d", layoutSelect_CameraWidth.getSelectedId());
			}
			else if (0x01 == (cameraType&0x01))
			{
				commandItem.command = StringUtils.format2("SET,VIDEOLASER.WIDTH,%d", layoutSelect_CameraWidth.getSelectedId());
			}
			else
			{
				commandItem.command = StringUtils.format2("SET,CAMERA.WIDTH,%d", layoutSelect_CameraWidth.getSelectedId());
			}
			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
			commandItem.sendMode = 0x03;
			commandItem.waitMode = 0X09;
			commandItem.description = AppUtils.getString(R.string.command_function_set_data_output);
	        itemArray.add(commandItem);
		}
		else
		{
			CustomTextViewLayoutSelect layoutSelect_CameraPixels = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraPixels);
			DelimitedRecord record = new DelimitedRecord();
			// Parses the displayed preset text, so "1280*720" gives field 0 = 1280 (width) and
			// field 1 = 720 (length).
			record.split(layoutSelect_CameraPixels.getText().replace('*', '|'), "\\|");

			commandItem= new CommandItem();
			if (4 == cameraType)
			{
				// Length takes field 1 and width takes field 0 below, matching how the select
				// listener in setupViews fills the two selectors.
				commandItem.command = StringUtils.format2("SET,FRONT.LENGTH,%d", record.getInt(1));
			}
			else if (2 == cameraType)
			{
				commandItem.command = StringUtils.format2("SET,IS.LENGTH,%d", record.getInt(1));
			}
			else if (0x01 == (cameraType&0x01))
			{
				commandItem.command = StringUtils.format2("SET,VIDEOLASER.LENGTH,%d", record.getInt(1));
			}
			else
			{
				commandItem.command = StringUtils.format2("SET,CAMERA.LENGTH,%d", record.getInt(1));
			}
			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
			commandItem.sendMode = 0x03;
			commandItem.waitMode = 0X09;
			commandItem.description = AppUtils.getString(R.string.command_function_set_data_output);
	        itemArray.add(commandItem);
	        
			commandItem= new CommandItem();
			if (4 == cameraType)
			{
				commandItem.command = StringUtils.format2("SET,FRONT.WIDTH,%d", record.getInt(0));
			}
			else if (2 == cameraType)
			{
				commandItem.command = StringUtils.format2("SET,IS.WIDTH,%d", record.getInt(0));
			}
			else if (0x01 == (cameraType&0x01))
			{
				commandItem.command = StringUtils.format2("SET,VIDEOLASER.WIDTH,%d", record.getInt(0));
			}
			else
			{
				commandItem.command = StringUtils.format2("SET,CAMERA.WIDTH,%d", record.getInt(0));
			}
			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
			commandItem.sendMode = 0x03;
			commandItem.waitMode = 0X09;
			commandItem.description = AppUtils.getString(R.string.command_function_set_data_output);
	        itemArray.add(commandItem);

			commandItem= new CommandItem();
			if (4 == cameraType)
			{
				// The combined value is sent width first, for example
				// "SET,CAMERA.PIXELS,1280|720", which is the same '|' form read back into the
				// preset in setupViews.
				commandItem.command = StringUtils.format2("SET,FRONT.PIXELS,%d|%d", record.getInt(0), record.getInt(1));
			}
			else if (2 == cameraType)
			{
				commandItem.command = StringUtils.format2("SET,IS.PIXELS,%d|%d", record.getInt(0), record.getInt(1));
			}
			else if (0x01 == (cameraType&0x01))
			{
				commandItem.command = StringUtils.format2("SET,VIDEOLASER.PIXELS,%d|%d", record.getInt(0), record.getInt(1));
			}
			else
			{
				commandItem.command = StringUtils.format2("SET,CAMERA.PIXELS,%d|%d", record.getInt(0), record.getInt(1));
			}
			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
			commandItem.sendMode = 0x03;
			commandItem.waitMode = 0X09;
			commandItem.description = AppUtils.getString(R.string.command_function_set_data_output);
	        itemArray.add(commandItem);
	        
			// 参数获取
			commandItem= new CommandItem();
			// The PIXELS reply has a key that matches none of the tests in parseGetResponse, so it
			// leaves the selectors as they are.
			if (4 == cameraType)
			{
				commandItem.command = "GET,FRONT.PIXELS";
			}
			else if (2 == cameraType)
			{
				commandItem.command = "GET,IS.PIXELS";
			}
			else if (0x01 == (cameraType&0x01))
			{
				commandItem.command = "GET,VIDEOLASER.PIXELS";
			}
			else
			{
				commandItem.command = "GET,CAMERA.PIXELS";
			}
			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
			commandItem.sendMode = 0x03;
			commandItem.waitMode = 0X09;
			commandItem.description = AppUtils.getString(R.string.command_function_set_getall_output);
	        itemArray.add(commandItem);
		}
        
		// The write queue replaces the earlier read queue in the same shared list.
		CodeValueItem.getInstance().replaceItems(itemArray);

		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		// Attaching commandListener here is what lets a successful write run toast and close the
		// page.
		waittingLayout.setOnCommandListener(commandListener);
		waittingLayout.start();
	}
	
	private void parseGetResponse(String strText)
	{
		DelimitedRecord record = new DelimitedRecord();
		record.split(strText, ",");

		// This makes the echoed SET replies, whose field 1 is SET, fall out here.
		if (!record.getString(1).equalsIgnoreCase("GET"))
		{
			return;
		}

		if (!record.getString(3).equalsIgnoreCase("OK"))
		{
			return;
		}

		// Keys for all four prefixes are accepted no matter what cameraType is, so any matching
		// reply updates the selector.
		if (record.getString(2).equalsIgnoreCase("CAMERA.RATE")
				|| record.getString(2).equalsIgnoreCase("VIDEOLASER.RATE")
				|| record.getString(2).equalsIgnoreCase("IS.RATE")
				|| record.getString(2).equalsIgnoreCase("FRONT.RATE"))
		{
			CustomTextViewLayoutSelect layoutSelect_CameraRate = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraRate);
			layoutSelect_CameraRate.selectById(record.getInt(4));
		}
		
		
		if (record.getString(2).equalsIgnoreCase("CAMERA.LENGTH")
				|| record.getString(2).equalsIgnoreCase("VIDEOLASER.LENGTH")
				|| record.getString(2).equalsIgnoreCase("IS.LENGTH")
				|| record.getString(2).equalsIgnoreCase("FRONT.LENGTH"))
		{
			CustomTextViewLayoutSelect layoutSelect_CameraLength = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraLength);
			layoutSelect_CameraLength.selectById(record.getInt(4));
		}
		
		if (record.getString(2).equalsIgnoreCase("CAMERA.WIDTH")
				|| record.getString(2).equalsIgnoreCase("VIDEOLASER.WIDTH")
				|| record.getString(2).equalsIgnoreCase("IS.WIDTH")
				|| record.getString(2).equalsIgnoreCase("FRONT.WIDTH"))
		{
			CustomTextViewLayoutSelect layoutSelect_CameraWidth = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CameraWidth);
			layoutSelect_CameraWidth.selectById(record.getInt(4));
		}
	}

	/**
	 * Refuses to close while the waiting layout is visible, so a back press or a finish() call
	 * during a command run does nothing.
	 */
	@Override
	public void finish()
	{
		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		if(View.VISIBLE == waittingLayout.getVisibility())
		{
			return;
		}

		// Detaches the listener before closing, so a run that ends later cannot post message 1 to
		// a finished activity.
		waittingLayout.setOnCommandListener(null);
		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_Apply)
		{
			sendCameraSettings();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera_setting_zkzt);

		// Read before setupViews runs; a missing extra falls back to 0, which means the plain AR
		// title and CAMERA commands.
		cameraType = getIntent().getIntExtra("CalibrationCameraType", 0);		
		if (3 == cameraType)
		{
			setTitleText(StringUtils.format2("%s[Laser+IS]", getString(R.string.title_setting)));

			// The value 0 is View.VISIBLE; the laser colour row is shown for types 1, 3 and 4,
			// while type 3 still uses VIDEOLASER commands because it is odd.
			setViewVisibility(R.id.linearLayout_LaserColor, 0);
		}
		else if (2 == cameraType)
		{
			setTitleText(StringUtils.format2("%s[IS]", getString(R.string.title_setting)));
		}
		else if (1 == cameraType)
		{
			setTitleText(StringUtils.format2("%s[Laser]", getString(R.string.title_setting)));

			setViewVisibility(R.id.linearLayout_LaserColor, 0);
		}
		else if (4 == cameraType)
		{
			setTitleText(StringUtils.format2("%s[Front AR]", getString(R.string.title_setting)));

			setViewVisibility(R.id.linearLayout_LaserColor, 0);
		}
		else
		{
			setTitleText(StringUtils.format2("%s[AR]", getString(R.string.title_setting)));
		}

		setupViews();
	}

	// 接收GNSS接收机返回信息  
	public void onEventMainThread(ConfigEvent event)
	{
		if (null == event)
		{
			return;
		}

		// Only status 0 events are forwarded; any other status is dropped and the selectors keep
		// their previous values.
		if(0 == event.getStatus())
		{
			// Posting through the handler instead of parsing here sends every reply through the
			// same message-3 path, which also hides the waiting dialog.
			Message msg = new Message();  
	        msg.what = 3;  
	        
			Bundle bundle = new Bundle();  
	        bundle.putString("ConfigParam", event.getContent()); 
	        
	        msg.setData(bundle);  
	        if(null != handler)
	        {
	        	handler.sendMessage(msg);
	        }
		}
	}
}
