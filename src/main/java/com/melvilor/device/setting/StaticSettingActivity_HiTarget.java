/*
 * Android screen for setting up, starting and stopping static data recording on a connected
 * receiver, with a progress bar for elapsed recording time. onCreate copies the shared work-state
 * static settings into staticParams, builds the selectors and loads the values into them, then
 * starts a one-second polling loop on messageHandler. Start validates the widgets into
 * staticParams and queues the device's static command list behind a waiting overlay; the overlay's
 * dismissal posts message 0 (close) or 1 (resync from work state). Event-bus callbacks feed the
 * same handler, so all view updates run through its switch. finish stops the loop and saves the
 * extension pole length if it changed.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.HeightMeasureMode;
import app.device.config.RadioConfig;
import app.device.config.WorkMode2;
import app.device.control.CommandResultEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

public class StaticSettingActivity_HiTarget extends CommonEventBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener
{	
	/**
	 * Working copy of the static settings: filled from the work state in onCreate, overwritten
	 * from the widgets by checkInput, and passed to the device command builder by startRecord.
	 */
	private RadioConfig	staticParams					= new RadioConfig();
    
    /**
     * Extension pole length read once in onCreate; finish compares the current setting against it
     * to decide whether to save.
     */
    private double		savedPoleLength         = 0.0;
    
    /**
     * Keeps the message-15 polling loop alive; finish clears it so the loop stops re-posting
     * itself.
     */
    private boolean     isRunning               = true;
        
    /**
     * Every UI update from timers, command results and location events is posted here, so it runs
     * in one place on the handler's thread.
     */
    private Handler messageHandler = new Handler()
    {   
        @Override
        public void handleMessage(Message msg)
        {   
        	switch (msg.what) 
        	{        	
                // Polling step: the status query is sent only while the device is in Static mode,
                // but the message re-posts itself every 1000 ms whether or not it sent anything,
                // until isRunning is false.
                case 15: //查询静态测量状态
                    if (AppContext2.getInstance().workState.workMode == WorkMode2.Static)
                    {
                        DeviceConnectionManager.getInstance().sendCommand("HLOG MODE STC\r\n");
                    }
                    if (isRunning)
                    {
                        messageHandler.sendEmptyMessageDelayed(15, 1000);
                    }
                break;        
        		
        		// Posted when the waiting overlay reports success; the input view is hidden first
        		// so the overridden finish() takes its closing branch instead of just hiding that
        		// view.
        		case 0: //切换模式完成
        			setViewVisibility(R.id.inputViewCustom, View.GONE);
        			finish();
        			break;
        			
        		// Resync after a command result or a failed command run: pin and timeout are
        		// pushed into the widgets only when they differ from the local copy, so unchanged
        		// values do not reset the user's selection.
        		case 1: //执行命令完成
				{
					RadioConfig serverParams = AppContext2.getInstance().workState.staticSetting;
					if (!serverParams.pin.equals(staticParams.pin))
					{
						staticParams.pin = serverParams.pin;
						setEditText(R.id.editText_Name, staticParams.pin);
					}
					
					if (serverParams.timeout != staticParams.timeout)
					{
						staticParams.timeout = serverParams.timeout ;
						CustomTextViewLayoutSelect layout_RecordInterval = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordInterval);
						layout_RecordInterval.selectById(staticParams.timeout);
					}
                    
                    // Copied every time because the progress computation in message 2 parses this
                    // string as the recording start time.
                    staticParams.ssid = serverParams.ssid;
					
					refreshViewState();
					break;
				}
        		// Progress update, done only in Static mode with a valid fix and a start-time
        		// string of at least 20 characters, which keeps the substring calls below in
        		// range.
        		case 2: //更新流动站坐标
        			
        			//进度条更新
        			if(AppContext2.getInstance().workState.workMode == WorkMode2.Static 
        					&& staticParams.ssid.length()>=20
        					&& LocationManager2.getInstance().isLocationValid())
        			{
        				String strTime = staticParams.ssid;
        				
        				tagDateTime dateTime = LocationManager2.getInstance().getDateTime(); 

        				int h1 = dateTime.getHour();
        				int m1 = dateTime.getMinute();
        				int s1 = dateTime.getSecond();
        				
        				// Hour, minute and second are read from characters 11-12, 14-15 and 17-18
        				// of the start-time string.
        				int h0 = GeoMath.parseInt(strTime.substring(11,13));
        				int m0 = GeoMath.parseInt(strTime.substring(14,16));
        				int s0 = GeoMath.parseInt(strTime.substring(17,19));
        				
        				// Elapsed seconds from start time to the current fix time; a negative
        				// result means midnight was crossed, so one day is added. Example: start
        				// 23:59:50, now 00:00:10 gives -82800 - 3540 - 50 = -86390, plus 86400 =
        				// 10 s.
        				int sTotal = (h1-h0)*3600 + (m1-m0)*60 + (s1-s0);
        				if(sTotal < 0)
        				{
        					sTotal += 24*3600;
        				}
        	        	
        	        	int iSetptCount = sTotal;        		        	      		
        	      		
        	      		//进度条更新
        	      		CustomProgressBar progressBar = (CustomProgressBar)findViewById(R.id.progressBar_TimeCount);
        	      		progressBar.setProgress(iSetptCount);
        			}
        			break;
        			
        		default:
        			break;
        	}   
        }   
    };
  
    /**
     * Fills every selector with its options; the numeric id stored with each label is what the
     * rest of the screen reads back and writes to staticParams.
     */
    private void initSelectViews()
    {
        CustomTextViewLayoutSelect layout = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordInterval);
        // Record-interval ids are milliseconds, e.g. "5HZ" below is 200 and "1HZ" is 1000.
        layout.addLabelWithId("60s", 60*1000);        
        layout.addLabelWithId("30s", 30*1000);        
        layout.addLabelWithId("15s", 15*1000);        
        layout.addLabelWithId("10s", 10*1000);
        layout.addLabelWithId("5s", 5*1000);
        layout.addLabelWithId("2s", 2*1000);
        layout.addLabelWithId("1HZ", 1*1000);
        
        // Rates above 1 Hz are offered only up to the sensor's maximum; a missing or non-positive
        // maximum is treated as 50, which offers options up to 50HZ but not 100HZ.
        int iSampleRate = AppContext2.getInstance().deviceInfo.sensor.maxRate;
        if(iSampleRate<=0)
        {
        	iSampleRate = 50;
        }

        if(iSampleRate>=2)
        {
        	layout.addLabelWithId("2HZ", (int)(0.5*1000));
        }

        if(iSampleRate>=5)
        {
        	layout.addLabelWithId("5HZ", (int)(0.2*1000));
        }

        if(iSampleRate>=10)
        {
        	layout.addLabelWithId("10HZ", (int)(0.1*1000));
        }

        if(iSampleRate>=20)
        {
        	layout.addLabelWithId("20HZ", (int)(0.05*1000));
        }

        if(iSampleRate>=50)
        {
        	layout.addLabelWithId("50HZ", (int)(0.02*1000));
        }

        if(iSampleRate>=100)
        {
        	layout.addLabelWithId("100HZ", (int)(0.01*1000));
        }
                
        CustomTextViewLayoutSelect height_MeasureType = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_MeasureType);
        height_MeasureType.setSelectListener(this);
        // The available height measurement modes and their order depend on the device command
        // type; this command type gets three modes, all others get five.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS)
        {
        	height_MeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
        	height_MeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
        	height_MeasureType.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
        }
        else
        {
        	height_MeasureType.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());      
        	height_MeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
        	height_MeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
        	height_MeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getTitle(), HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getCode());
        	height_MeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
        }
        
        CustomTextViewLayoutSelectEdit pdop = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_PDOP);
        pdop.addLabelArray(new String[] { "0.5", "1.0", "2.0", "3.0", "5.0", "10.0", "15.0", "20.0", "50.0", "99.9" });
        // The PDOP field is hidden when the device has no PDOP limit; checkInput then skips its
        // range check.
        if(!DeviceCommand2.getInstance().hasPdopLimit())
        {
        	setViewVisibility(R.id.editText_PDOP, View.GONE);
        }
        
        CustomTextViewLayoutSelectEdit cutAngle = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_CutAngle);
        cutAngle.addLabelArray(new String[] { "1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45" });
        
        CustomTextViewLayoutSelect layout_RecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime);
        // Record-time ids are seconds; id 0 means no time limit.
        layout_RecordTime.addLabelWithId(getString(R.string.string_not_limit), 0);
        layout_RecordTime.addLabelWithId("15min", 15*60);
        layout_RecordTime.addLabelWithId("30min", 30*60);
        layout_RecordTime.addLabelWithId("60min", 60*60);
        layout_RecordTime.addLabelWithId("90min", 90*60);
        layout_RecordTime.addLabelWithId("120min", 120*60);
        layout_RecordTime.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() 
        {
			@Override
			public void onSelected(View v, String strText, int userData) 
			{
				CustomTextViewLayoutSelectCustom layout_recordTime = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_RecordTime);
				// A negative id marks a custom entry whose minutes are typed in the label; e.g.
				// "45min" becomes 45 * 60 = 2700 s, and the label is rewritten in the canonical
				// "%dmin" form.
				int iTime = userData;
				if(iTime < 0)
				{
					iTime = GeoMath.parseInt(strText.replace("min", "")) * 60;
					
					layout_recordTime.selectByLabel(TextFormat.format2("%dmin", iTime / 60), false);
				}
				//进度条更新
				CustomProgressBar progress_TimeCount = (CustomProgressBar)findViewById(R.id.progressBar_TimeCount);
				progress_TimeCount.setMaxTimeCount(iTime);
				
				// The finish-action row only makes sense for a limited duration, so it is shown
				// only when the record-time row is visible and the duration is above zero.
				setViewVisibility(R.id.layoutSelect_FinishExecute, (layout_recordTime.getVisibility() == View.VISIBLE && iTime > 0) ? View.VISIBLE : View.GONE);
			} 
        });
        // Default duration is 900 s (15min); the listener above is registered before this
        // selection.
        layout_RecordTime.selectById(900);
        
        CustomTextViewLayoutSelect layout_finish = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_FinishExecute);
        layout_finish.addLabel(getString(R.string.string_shut_down));
        layout_finish.selectById(0);   
    }
    
    /**
     * Inflates behaviour onto the freshly set layout: click handlers, optional input-view binding,
     * overlay result routing, height watchers and the selector options.
     */
    private void initViews()
    {
    	CustomSurveyTitle titleView = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
    	titleView.setStaticSetting(true);
    	
        setViewClickListener(R.id.button_Start, this);
        setViewClickListener(R.id.button_Stop, this);
        
        CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
        if (null != inputView)
        {
	        // The custom input view is bound to the three numeric fields only when the software
	        // settings report support for it.
	        if(SoftwareSettings.getInstance().isSupported())
	        {
		        bindInputView(R.id.editText_Name, inputView);
		        bindInputView(R.id.editText_ExtendPoleLength, inputView);
		        bindInputView(R.id.editText_MeasureHeight, inputView);
	        }
        }
        
        //进度条更新
  		CustomProgressBar progress_TimeCount = (CustomProgressBar)findViewById(R.id.progressBar_TimeCount);
  		// Zero until a recording duration is chosen or a recording starts.
  		progress_TimeCount.setMaxTimeCount(0);
  		
  		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
  		waittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() 
        {	
			@Override
			public void onStopped() 
			{	
			}
			
			@Override
			public void onDismissed(boolean bSuccess) 
			{ 
	      		// Success closes the screen through message 0; failure posts message 1 so the
	      		// widgets fall back to the device's current settings.
	      		if(bSuccess)
				{
	      			if (null != messageHandler)
	        		{
	      				messageHandler.sendEmptyMessage(0);
	        		}
				}
	      		else
				{
					if (null != messageHandler)
					{
						messageHandler.sendEmptyMessage(1);
					}
				}
			}
		});
        
        CustomEditTextLayout editText = (CustomEditTextLayout)findViewById(R.id.editText_MeasureHeight);
    	editText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Each edit to the measured height updates the antenna model and the displayed
				// antenna height immediately.
				double fValue = getDistanceValue(R.id.editText_MeasureHeight);
				staticParams.antenna.setMeasureHeight(fValue);
				setEditValue(R.id.textView_AntennaHeight, staticParams.antenna.getAntennaHeight());
			}
		});
    	
    	editText = (CustomEditTextLayout)findViewById(R.id.editText_ExtendPoleLength);
    	editText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// The pole length goes to the shared software settings rather than staticParams;
				// finish compares it with savedPoleLength before saving.
				double fValue = getDistanceValue(R.id.editText_ExtendPoleLength);
				SoftwareSettings.getInstance().setExtendPoleLength(fValue);
				setEditValue(R.id.textView_AntennaHeight, staticParams.antenna.getAntennaHeight());
			}
		});
    	
    	initSelectViews();
    }
    
    /**
     * checkInput must succeed first because it is what writes the widget values into staticParams
     * before the command list is built from it.
     */
    private void startRecord()
    {
    	if (!checkInput())
    	{
    		return ;
    	}

        //进度条更新
        CustomTextViewLayoutSelect layout_RecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime); 
        int iTime = layout_RecordTime.getSelectedId();
        if (iTime < 0)
        {
        	// Custom durations carry a negative id, so the minutes are parsed from the label text,
        	// as in the select listener.
        	iTime = 60 * GeoMath.parseInt(layout_RecordTime.getText().replace("min", ""));
        }
        
  		CustomProgressBar progress_TimeCount = (CustomProgressBar)findViewById(R.id.progressBar_TimeCount);
  		progress_TimeCount.setMaxTimeCount(iTime);
        
        ArrayList<CommandItem> commandList = DeviceCommand2.getInstance().getStaticCommands(staticParams);
        // A null list means the device type provides no static commands, and nothing is sent or
        // shown.
        if (null != commandList)
        {
    		// The queued commands are run while the waiting overlay is shown; its dismissal
    		// decides between closing the screen and resyncing.
    		CommandResponseHandler.getInstance().replaceItems(commandList);
    		
    		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
    		waittingLayout.startWithClose(false);
        }
    }
   
    /**
     * Sends the stop-recording commands through the same overlay flow as startRecord; no input is
     * validated.
     */
    private void stopRecord()
    {
    	ArrayList<CommandItem> commandList = DeviceCommand2.getInstance().getStopRecordingCommands();
        if (null != commandList)
        {
    		CommandResponseHandler.getInstance().replaceItems(commandList);
    		
    		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
    		waittingLayout.startWithClose(false);
        }
    }
    
    private void refreshViewState()
    {   	
    	// Settings are locked only while the device is in Static mode with static recording
    	// enabled, i.e. while recording is active.
    	boolean isEditable = (AppContext2.getInstance().workState.workMode != WorkMode2.Static || !AppContext2.getInstance().workState.staticSetting.enabled);
    	setViewEnabled(R.id.editText_Name, isEditable);
    	setViewEnabled(R.id.editText_PDOP, isEditable);
    	setViewEnabled(R.id.editText_CutAngle, isEditable);
    	setViewEnabled(R.id.layoutSelect_FinishExecute, isEditable);
    	setViewEnabled(R.id.layoutSelect_RecordInterval, isEditable);
    	setViewEnabled(R.id.layoutSelect_RecordTime, isEditable);
    	setViewEnabled(R.id.layoutSelect_MeasureType, isEditable);
    	setViewEnabled(R.id.editText_MeasureHeight, isEditable);
    	
    	CustomTextViewLayoutSelect layout_RecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime); 
        int iTime = layout_RecordTime.getSelectedId();
        if (iTime < 0)
        {
        	iTime = 60 * GeoMath.parseInt(layout_RecordTime.getText().replace("min", ""));
        }
        
        // The progress bar appears only while recording with a limited duration; Start and Stop
        // are shown one at a time according to the same state.
        setViewVisibility(R.id.progressBar_TimeCount, (!isEditable && iTime>0) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Start, isEditable ? View.VISIBLE : View.GONE);
    	setViewVisibility(R.id.button_Stop, isEditable ? View.GONE : View.VISIBLE);
    }
        
    /**
     * Validates the inputs and only then copies every widget into staticParams; a failed check
     * returns before any field of staticParams is written.
     */
    private boolean checkInput()
    {
    	String szName = getTextValue(R.id.editText_Name);
    	// Visibility 0 is View.VISIBLE, so the name is checked only when its field is shown; it
    	// must be non-empty and alphanumeric.
    	if(0 == getViewVisibility(R.id.editText_Name))
    	{
	    	if (szName.isEmpty())
	        {
	        	requestViewFocus(R.id.editText_Name);
	        	showPromptMessage(R.string.string_prompt_input_name_error);
	        	
	        	return false;
	        }
	        
	        if (!TextFormat.isAlphanumeric(szName))
	        {
	        	requestViewFocus(R.id.editText_Name);
	        	
	        	showPrompt(getString(R.string.string_prompt_input_value_error));
	        	return false;	
	        }
    	}
    	
    	CustomTextViewLayoutSelectEdit pdop = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_PDOP);
    	double fPDOP = pdop.getDoubleValue();
    	if (pdop.getVisibility() == View.VISIBLE)
    	{
	    	// Accepted PDOP range is 0.0 to 99.9 inclusive, checked only when the field is
	    	// visible; the value is still stored when hidden.
	    	if (fPDOP > 99.9 || fPDOP < 0.0)
	    	{
	    		showPrompt(getString(R.string.prompt_podp_limit));
	    		return false;
	    	}
    	}
    	
    	staticParams.pin = szName;
    	// The field names of RadioConfig are used as they stand: PDOP goes to interval, cut-off
    	// angle to reconnectTimes, record interval to timeout, record duration in seconds to
    	// frequency and the finish action to group.
    	staticParams.interval = fPDOP;
    	
    	CustomTextViewLayout cutAngle = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_CutAngle);
    	staticParams.reconnectTimes = cutAngle.getIntValue();
    	
    	CustomTextViewLayoutSelect layout_RecordInterval = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordInterval);
    	staticParams.timeout = layout_RecordInterval.getSelectedId();
    	
    	CustomTextViewLayoutSelect layout_RecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime);   	
    	int iTime = layout_RecordTime.getSelectedId();
        if (iTime < 0)
        {
        	iTime = 60 * GeoMath.parseInt(layout_RecordTime.getText().replace("min", ""));
        }
    	staticParams.frequency = iTime;
    	    	
    	CustomTextViewLayoutSelect layout_finish = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_FinishExecute);
    	staticParams.group = layout_finish.getSelectedId();
    	
    	return true;
    }
    
    /**
     * Pushes staticParams into the widgets, so it must run after initViews has created the
     * selector options.
     */
    private void loadParams()
    {
    	setEditText(R.id.editText_Name, staticParams.pin);
    	
    	CustomTextViewLayoutSelectEdit pdop = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_PDOP);
    	pdop.setValueText(TextFormat.formatFixed(staticParams.interval, 1));
    	
    	CustomTextViewLayoutSelectEdit cutAngle = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_CutAngle);
    	cutAngle.setValueText(TextFormat.formatInt(staticParams.reconnectTimes));
    	
    	CustomTextViewLayoutSelect layout_RecordInterval = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordInterval);
    	layout_RecordInterval.selectById(staticParams.timeout);

        boolean bSelectTime = false;
        // 查看选项中是否已有该记录时长
        CustomTextViewLayoutSelect layout_RecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime);
        // A stored duration that is not one of the preset ids gets its own option first, so
        // selectById below can find it.
        for (int i = 0; i < layout_RecordTime.size(); ++i)
        {
            if (layout_RecordTime.getValueId(i) == staticParams.frequency)
            {
                bSelectTime = true;
                break;
            }
        }

        if (!bSelectTime)
        {
            // The label is whole minutes by integer division, e.g. 2700 s gives "45min".
            layout_RecordTime.addLabelWithId(TextFormat.format2("%dmin", staticParams.frequency/60), staticParams.frequency);
        }
    	layout_RecordTime.selectById(staticParams.frequency);
    	
    	CustomTextViewLayoutSelect layout_finish = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_FinishExecute);
    	layout_finish.selectById(staticParams.group);
    	
    	CustomTextViewLayoutSelect layout_measureType = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_MeasureType);
    	layout_measureType.selectById(staticParams.antenna.getMeasureMode().getCode());
    	
    	setEditValue(R.id.editText_MeasureHeight, staticParams.antenna.getMeasureHeight());
    	setEditValue(R.id.textView_AntennaHeight, staticParams.antenna.getAntennaHeight());
    	
    	// Locks or unlocks the fields and toggles Start/Stop to match the device's current
    	// recording state.
    	refreshViewState();
    }

	/**
	 * Height-mode selector callback: updates the antenna model and recomputes the displayed
	 * antenna height.
	 */
	@Override
	public void onSelected(View v, String strText, int userData) 
	{
		staticParams.antenna.setMeasureMode(HeightMeasureMode.fromCode(userData));
		// The extension pole length field is shown only for the SLANTING_FORM_ALTIMETRY mode.
		setViewVisibility(R.id.editText_ExtendPoleLength, HeightMeasureMode.fromCode(userData) == HeightMeasureMode.SLANTING_FORM_ALTIMETRY ? View.VISIBLE : View.GONE);
		setEditValue(R.id.textView_AntennaHeight, staticParams.antenna.getAntennaHeight());
	}
	
	/**
	 * Also reached by the back action: the first call only hides a visible input view, and leaving
	 * is blocked while the command overlay is up.
	 */
	@Override
	public void finish() 
	{
		View inputView = findViewById(R.id.inputViewCustom);		
		if (null != inputView && inputView.getVisibility() == View.VISIBLE)
		{
			inputView.setVisibility(View.GONE);
		}
		else
		{
			CustomCommandWaittingLayout	waittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
			if (waittingLayout.getVisibility() == View.VISIBLE)
			{
				return;
			}
			
			// Detaching the overlay listener keeps a late dismissal from posting messages to a
			// closing screen.
			waittingLayout.setOnCommandListener(null);
			
			isRunning = false;
			
			// The settings are saved only when the pole length differs by at least 0.0001 from the
			// value read at creation.
			if (Math.abs(savedPoleLength - SoftwareSettings.getInstance().getExtendPoleLength()) >= 0.0001)
			{
				SoftwareSettings.getInstance().saveConfig();
			}
			
			super.finish();
		}		
	}
    
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.button_Start:
				{
					double fCurrentAntennaHeight = staticParams.antenna.getAntennaHeight();
					
					if(0==getViewVisibility(R.id.linearLayout_Antenna)
							&& (fCurrentAntennaHeight<0.0 || fCurrentAntennaHeight>=3.0))
					{
						MessageDialog  dialog = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_prompt_antenna_height, R.string.button_yes, R.string.button_no);
						dialog.setListener(new MessageDialog.OnDialogButtonListener() 
						{
							@Override
							public void onPositiveClick(View view, DialogInterface dialog, int id) 
							{
								startRecord();
							}
							
							@Override
							public void onNegativeClick(View view, DialogInterface dialog, int id) 
							{
							}
						}).showQuietly();
					}
					else
					{
						startRecord();
					}
				}
				break;
				
			case R.id.button_Stop:
				stopRecord();				
				break;

			default:
				break;
		}
	}
	
	/**
	 * The layout is re-inflated on rotation, so all listeners and options are rebuilt and the
	 * values come back from staticParams, which keeps unsaved edits; savedPoleLength is not
	 * re-read.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_record_static_data);	
		
        // Set before initViews attaches the pole-length watcher, so filling the field does not
        // write back to the settings.
        setEditValue(R.id.editText_ExtendPoleLength, SoftwareSettings.getInstance().getExtendPoleLength());
        
		initViews();		
		
		loadParams();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_static_data);
		
		// Captured before any watcher exists, so it holds the value from before this screen made
		// any change.
		savedPoleLength = SoftwareSettings.getInstance().getExtendPoleLength();
        setEditValue(R.id.editText_ExtendPoleLength, savedPoleLength);
		
		initViews();
		
		// Must precede loadParams, which reads staticParams into the freshly built widgets.
		staticParams.copyFrom(AppContext2.getInstance().workState.staticSetting);
        
		loadParams();
        
        // Starts the one-second status polling loop handled by message 15.
        this.messageHandler.sendEmptyMessage(15);
	}
	
    /**
     * Title bar power indicator refresh on the main thread.
     */
    public void onEventMainThread(TitleRefreshEvent event)
    {
        CustomSurveyTitle titleView = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
        titleView.refreshPower();
    }
    
    /**
     * Each location update refreshes the title status and triggers a progress-bar recomputation
     * through message 2.
     */
    public void onEventMainThread(LocationUpdateEvent event)
    {
        if (null == event)
        {
            return;
        }
        
        CustomSurveyTitle titleView = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
        titleView.refreshStatus();

        if (null != messageHandler)
        {
            messageHandler.sendEmptyMessage(2);
        }
    } 
    

	/**
	 * A device command result triggers the message-1 resync of pin, interval and start time from
	 * the work state.
	 */
	public void onEventMainThread(CommandResultEvent event)
	{
		if (null == event)
		{
			return;
		}
		
		if (null != messageHandler)
        {
        	messageHandler.sendEmptyMessage(1);
        }
	}
}
