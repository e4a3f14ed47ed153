/*
 * Screen for configuring and starting or stopping static data recording for one of two record
 * slots on a connected receiver, plus optional antenna height settings. On creation it sends a
 * command 50 query. Choosing a record slot starts a one-second polling loop in the handler that
 * resends a command 21 query for that slot until a reply arrives or about ten seconds pass.
 * Replies arrive as CommandResponseEvent objects, are forwarded to the handler as messages 3 or 4,
 * and are parsed into the form by applyRecordParam or applyAntennaParam. Start and Stop pack the
 * form into a 50-byte record block and queue it with follow-up queries behind a waiting overlay
 * whose successful dismissal posts message 2.
 */
package com.melvilor.device.setting;

import gnss.model.config.antenna.MeasureLineType;
import gnss.model.event.CommandResponseEvent;
import app.device.control.EventMessages.RefreshEvent;
import app.device.control.TitleRefreshEvent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.ByteArrayWriter;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandFactory;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandQueue;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class RecordStaticDataActivity_SV100 extends CommonEventBaseActivity implements View.OnClickListener {

	/**
	 * Main-thread message loop that serializes all UI updates: 1 is a polling tick, 2 is the
	 * success notice after queued commands finish, 3 carries record parameters and 4 carries
	 * antenna parameters, both read from the "ConfigParam" bundle key set in onEventMainThread.
	 */
	private Handler	handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A negative count means a command 21 response has arrived, so polling stops
				// and no further tick is scheduled.
				if (messageCount < 0)
				{
					break;
				}
				
				// Query the record parameters every third tick
				if (0 == messageCount % 3)
				{
					CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
					
					// Query payload is two bytes with the selected record slot id in the first
					// byte and zero in the second, the same short form used after the set commands
					// in startRecord and stopRecord.
					byte[] byData=new byte[2];
					byData[0] = (byte)customTextViewLayoutSelect.getSelectedId();
					DeviceCommandManager.getInstance().sendCommand(CommandFactory.buildCommand((short)21, byData, 0, 0));
				}
				
				// Starting from 0, queries go out on ticks with counts 0, 3, 6 and 9; the tick
				// seen with count 10 raises it to 11 and reports failure, so about ten seconds
				// pass before giving up and no further tick is scheduled.
				++messageCount;
				
				if (messageCount > 10)
				{
					showToast(R.string.string_prompt_message_get_failed);
					showWaiting(false);
				}
				else
				{
				handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			// Posted only when the waiting overlay reports success; it closes the custom input
			// panel before showing the success toast.
			case 2:
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				
				showToast(R.string.string_prompt_message_succeeded);
				break;
			// The waiting indicator is hidden here even when applyRecordParam ignores the reply
			// because its slot id differs from the selected one.
			case 3:
				applyRecordParam(msg.getData().getString("ConfigParam"));
				
				showWaiting(false);
				break;
			case 4:
				applyAntennaParam(msg.getData().getString("ConfigParam"));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Polling tick counter shared by the handler and onEventMainThread; 0 restarts polling, -1
	 * means a command 21 reply has arrived, and values above 10 end polling with a failure.
	 */
	private int		messageCount = 0;

    /**
     * Back handling: an open custom input panel is closed first, and while the command overlay is
     * visible the call is ignored so queued commands are not abandoned; only then is the overlay
     * listener cleared and the activity closed.
     */
    @Override
    public void finish() {
        View view = findViewById(R.id.inputViewCustom);
        if (view != null && view.getVisibility()==View.VISIBLE) {
            view.setVisibility(View.GONE);
            return ;
        }

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        if (commandWaittingLayout.getVisibility()==View.VISIBLE) {
            return ;
        }
        
        commandWaittingLayout.setOnCommandListener(null);

        super.finish();
    }

    /**
     * Builds the form from the current layout; called from onCreate and again after a
     * configuration change, because the layout is reinflated there and every selector must be
     * filled again. The antenna section starts hidden until an antenna reply is parsed.
     */
    private void setupViews() {
        setViewVisibility(R.id.editText_RecordName, View.VISIBLE);
        setViewVisibility(R.id.editText_DiskSize, View.GONE);
        setViewVisibility(R.id.linearLayout_Antenna, View.GONE);
        
        CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setStaticSetting(true);

        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
        customTextViewLayoutSelect.addItem("Record1", 1);
        customTextViewLayoutSelect.addItem("Record2", 2);
        customTextViewLayoutSelect.setOnItemSelectListener(new CustomTextViewLayoutSelect.ItemSelectListener() {

			@Override
			public void onItemSelected(View view, String strText, int nIndex) {
				messageCount = 0;
				showWaiting(true);
				// Removing pending ticks before posting a new one keeps a single polling loop
				// alive when the slot changes quickly; the counter reset gives the new slot a full
				// ten-second window.
				handler.removeMessages(1);
				handler.sendEmptyMessage(1);
			}
		});
        customTextViewLayoutSelect.setSelectedId(1);
        customTextViewLayoutSelect.setVisibility(View.VISIBLE);

        setViewClickListener(R.id.button_Start, this);
        setViewClickListener(R.id.button_Stop, this);

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null) {
			if (SoftwareSettings.getInstance().isCustomInputEnabled())
			{
	            bindCustomInput(R.id.editText_RecordName, inputViewCustom);
	            bindCustomInput(R.id.editText_Name, inputViewCustom);

				bindCustomInput(R.id.editText_RecordSpace, inputViewCustom);
				bindCustomInput(R.id.editText_MeasureHeight, inputViewCustom);
			}
        }

        CustomTextViewLayoutSelect selectDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
        selectDataFormat.addItem("XYZ", 0);
        selectDataFormat.addItem("Rinex3.02", 2);
        selectDataFormat.setSelectedId(0);

        // Positive ids are rates in Hz and negative ids are periods in seconds; they are sent as
        // one signed byte, so -5 goes out as 251, and applyRecordParam maps values above 128 back
        // by subtracting 256.
        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        selectRecordInterval.addItem("20Hz", 20);
        selectRecordInterval.addItem("10Hz", 10);
        selectRecordInterval.addItem("5Hz", 5);
        selectRecordInterval.addItem("2Hz", 2);
        selectRecordInterval.addItem("1Hz", 1);
        selectRecordInterval.addItem("1S", -1);
        selectRecordInterval.addItem("2S", -2);
        selectRecordInterval.addItem("5S", -5);
        selectRecordInterval.addItem("10S", -10);
        selectRecordInterval.setSelectedId(1);

        // Not limited uses -1 and 15 minutes uses 0, while other ids are hours; -1 travels as byte
        // 255 and is mapped back to -1 when read.
        CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        selectRecordTime.addItem(getString(R.string.string_not_limit), -1);
        selectRecordTime.addItem("15 min", 0);
        selectRecordTime.addItem("1 hour", 1);
        selectRecordTime.addItem("2 hour", 2);
        selectRecordTime.addItem("4 hour", 4);
        selectRecordTime.addItem("24 hour", 24);
        selectRecordTime.setSelectedId(1);

        CustomTextViewLayoutSelect selectMeasureType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
		selectMeasureType.addItem(MeasureLineType.UPRIGHT_FORM_MEASEURING_LINE.getName(), 1);
		selectMeasureType.addItem(MeasureLineType.PHASE_CENTER.getName(), 2);
		selectMeasureType.addItem(MeasureLineType.SLANTING_FORM_MEASEURING_LINE.getName(), 3);
		selectMeasureType.setSelectedId(MeasureLineType.SLANTING_FORM_MEASEURING_LINE.getCode());
		selectMeasureType.setSelectedId(1);
    }

    /**
     * Layout first, then views, then a command 50 query with an empty two-byte payload, whose
     * reply reveals and fills the antenna section.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_static_data_comnav);
        
        setupViews();

        byte[] byData=new byte[2];
        DeviceCommandManager.getInstance().sendCommand(CommandFactory.buildCommand((short)50, byData, 0, 0));
    }

    /**
     * The layout is reinflated after applying display settings, so the form loses its values; the
     * antenna query is resent and the counter reset, but the record parameters are only queried
     * again if a slot selection triggers polling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

    	SoftwareSettings.getInstance().getDisplaySetting().apply(this);

    	setContentView(R.layout.activity_record_static_data_comnav);

    	setupViews();

        messageCount = 0;
        byte[] byData=new byte[2];
        DeviceCommandManager.getInstance().sendCommand(CommandFactory.buildCommand((short)50, byData, 0, 0));
    }

    /**
     * Listener attached to the waiting overlay by startRecord and stopRecord and detached in
     * finish; only a successful dismissal has an effect.
     */
    CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {
		
		@Override
		public void onStopped() {
		}
		
		@Override
		public void onDismissed(boolean bSuccess) {
			if (bSuccess && handler != null) {
				handler.sendEmptyMessage(2);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Start:
			startRecord();
			break;
		case R.id.button_Stop:
			stopRecord();
			break;
		default:
			break;
		}
	}

	
    /**
     * Queues a write of the full record block with the start flag set, then a slot query whose
     * command 21 reply refreshes the form, and when the antenna section is shown also an antenna
     * write and query, before showing the waiting overlay.
     */
    private void startRecord() {
        CustomTextViewLayoutSelect customTextViewLayoutSelectRecord = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
        CustomTextViewLayoutSelect selectDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		// Byte layout: 0 slot, 2 auto flag, 3 start or stop flag, 4 format, 5 loop, 8 to 23 record
		// name, 26 and 27 record space as a short, 28 interval, 31 record time, 38 to 49 name;
		// every other byte stays zero since new arrays are zero-filled.
		byte[] recordConfig = new byte[50];
		recordConfig[0] = (byte) customTextViewLayoutSelectRecord.getSelectedId();//Record line number;
		recordConfig[1] = 0;
		recordConfig[2] = (byte) (getCheckValue(R.id.checkButtonStaticRecordAutoRec) ? 1 : 0);//Record automatically;
		recordConfig[3] = 1;//Start recording;
		recordConfig[4] = (byte) selectDataFormat.getSelectedId();	//Record format;
		recordConfig[5] = (byte) (getCheckValue(R.id.checkButtonLoop) ? 1 : 0);	//Loop recording;

		//Record name.
		byte[] byLineName = getEditTextValue(R.id.editText_RecordName).getBytes();
		// The name bytes come from the default charset and are cut at 16 bytes, not characters;
		// shorter names leave the rest zero, which acts as padding.
		System.arraycopy (byLineName, 0, recordConfig, 8, Math.min(byLineName.length, 16));

		//Record space.
		ByteArrayWriter.writeShort((short)getEditTextIntValue(R.id.editText_RecordSpace), recordConfig, 26);

		//Record interval;
		recordConfig[28] = (byte)selectRecordInterval.getSelectedId();
		recordConfig[30] = 0;
		//Record time;
		recordConfig[31] = (byte)selectRecordTime.getSelectedId();

		//Name
		byte[] byRev = getEditTextValue(R.id.editText_Name).getBytes();
		// Same rule as the record name, but capped at 12 bytes so the copy ends exactly at the
		// last byte of the 50-byte block.
		System.arraycopy (byRev, 0, recordConfig, 38, Math.min(byRev.length, 12));
		
		ArrayList<CommandItem>			listCommand = new ArrayList<CommandItem>();
		
		CommandItem commandItem = new CommandItem();
		// The write passes 2 where the queries pass 0; each queued item waits for a reply starting
		// with the given header, with the same wait mode and timeout.
		commandItem.command = CommandFactory.buildCommand((short)21, recordConfig, 2, 0);
		commandItem.responseHeader = "@GECN15;";
		commandItem.waitMode = 3;
		commandItem.timeout = 9;
		commandItem.description = AppConfig.getString(R.string.string_device_param);
		listCommand.add(commandItem);
		
		
		byte[] byData=new byte[2];
		byData[0] = (byte) customTextViewLayoutSelectRecord.getSelectedId();
		commandItem = new CommandItem();
		commandItem.command = CommandFactory.buildCommand((short)21, byData, 0, 0);
		commandItem.responseHeader = "@GECN15;";
		commandItem.waitMode = 3;
		commandItem.timeout = 9;
		commandItem.description = AppConfig.getString(R.string.string_device_param);
		listCommand.add(commandItem);

		// Antenna settings are sent only when the section is visible, which happens only after
		// applyAntennaParam parsed a command 50 reply with at least two fields.
		if (View.VISIBLE == getViewVisibility(R.id.linearLayout_Antenna))
		{
			// 16-byte antenna block: the height as an eight-byte double at offset 0 and the
			// measure type id at offset 8.
			byte[] aIntegerSessionParam = new byte[16];

			//Antenna height;
			ByteArrayWriter.writeDouble(getEditTextDoubleValue(R.id.editText_MeasureHeight), aIntegerSessionParam, 0);

			CustomTextViewLayoutSelect customTextViewLayoutSelectPhaseCenterType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
			aIntegerSessionParam[8] = (byte)customTextViewLayoutSelectPhaseCenterType.getSelectedId();
			
			commandItem = new CommandItem();
			commandItem.command = CommandFactory.buildCommand((short)50, aIntegerSessionParam, 2, 0);
			commandItem.responseHeader = "@GECN32;";
			commandItem.waitMode = 3;
			commandItem.timeout = 9;
			commandItem.description = AppConfig.getString(R.string.string_device_param);
			listCommand.add(commandItem);
			
			byte[] byData1=new byte[2];
			commandItem = new CommandItem();
			commandItem.command = CommandFactory.buildCommand((short)50, byData1, 0, 0);
			commandItem.responseHeader = "@GECN32;";
			commandItem.waitMode = 3;
			commandItem.timeout = 9;
			commandItem.description = AppConfig.getString(R.string.string_device_param);
			listCommand.add(commandItem);
		}

		// The queue sends items in list order, so the write for each command id precedes its
		// matching query.
		CommandQueue.getInstance().addCommandList(listCommand);
		
		// The listener is attached before start so a success result is not missed; on success it
		// posts handler message 2.
		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    	customCommandWaittingLayout.setOnCommandListener(commandListener);
    	customCommandWaittingLayout.start();
	}

	
    /**
     * Builds the same record block as startRecord, but with the start and auto-record flags
     * cleared, and never resends antenna settings.
     */
    private void stopRecord() {
        CustomTextViewLayoutSelect customTextViewLayoutSelectRecord = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
        CustomTextViewLayoutSelect selectDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		byte[] byRecordConfig = new byte[50];
		byRecordConfig[0] = (byte) customTextViewLayoutSelectRecord.getSelectedId();//Record line number;
		byRecordConfig[1] = 0;
		byRecordConfig[2] = 0;//Record automatically;
		byRecordConfig[3] = 0;//Stop recording;
		byRecordConfig[4] = (byte) selectDataFormat.getSelectedId();	//Record format;
		byRecordConfig[5] = (byte) (getCheckValue(R.id.checkButtonLoop) ? 1 : 0);	//Loop recording;

		byte[] byLineName = getEditTextValue(R.id.editText_RecordName).getBytes();
		System.arraycopy (byLineName, 0, byRecordConfig, 8, Math.min(byLineName.length, 16));//Record name;

		//Record space.
		ByteArrayWriter.writeShort((short)getEditTextIntValue(R.id.editText_RecordSpace), byRecordConfig, 26);

		//Record interval;
		byRecordConfig[28] = (byte)selectRecordInterval.getSelectedId();
		byRecordConfig[30] = 0;
		//Record time;
		byRecordConfig[31] = (byte)selectRecordTime.getSelectedId();

		//Name
		byte[] byRev = getEditTextValue(R.id.editText_Name).getBytes();
		System.arraycopy (byRev, 0, byRecordConfig, 38, Math.min(byRev.length, 12));

		ArrayList<CommandItem>			listCommand = new ArrayList<CommandItem>();
		
		CommandItem commandItem = new CommandItem();
		commandItem.command = CommandFactory.buildCommand((short)21, byRecordConfig, 2, 0);
		commandItem.responseHeader = "@GECN15;";
		commandItem.waitMode = 3;
		commandItem.timeout = 9;
		commandItem.description = AppConfig.getString(R.string.string_device_param);
		listCommand.add(commandItem);
		
		
		byte[] byData=new byte[2];
		byData[0] = (byte) customTextViewLayoutSelectRecord.getSelectedId();
		commandItem = new CommandItem();
		commandItem.command = CommandFactory.buildCommand((short)21, byData, 0, 0);
		commandItem.responseHeader = "@GECN15;";
		commandItem.waitMode = 3;
		commandItem.timeout = 9;
		commandItem.description = AppConfig.getString(R.string.string_device_param);
		listCommand.add(commandItem);

		CommandQueue.getInstance().addCommandList(listCommand);
		
		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    	customCommandWaittingLayout.setOnCommandListener(commandListener);
    	customCommandWaittingLayout.start();
	}
	
	
    /**
     * Needs at least two semicolon-separated fields, height then measure type id; shorter replies
     * are ignored and the antenna section stays hidden.
     */
    private void applyAntennaParam(String szParam) {
    	DelimitedText delimitedText = new DelimitedText();
    	if (delimitedText.split(szParam, ";")<2) {
			return;
		}

    	setViewVisibility(R.id.linearLayout_Antenna, View.VISIBLE);

    	setEditTextDoubleValue(R.id.editText_MeasureHeight, delimitedText.getDouble(0));

    	CustomTextViewLayoutSelect selectMeasureType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
    	selectMeasureType.setSelectedId(delimitedText.getInt(1));
    }
    
    /**
     * Applies a command 21 reply: field 0 is the slot, 2 auto flag, 3 recording state, 4 format, 5
     * loop, 6 record name, 7 record space, 8 interval, 10 record time and 11 name.
     */
    private void applyRecordParam(String szParam) {
    	DelimitedText delimitedText = new DelimitedText();
    	if (delimitedText.split(szParam, ";")<5) {
			return;
		}
    	
        CustomTextViewLayoutSelect customTextViewLayoutSelectRecord = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Record);
    	// Replies for the slot that is not selected are dropped, so a late answer for the other
    	// slot cannot overwrite the form.
    	if (delimitedText.getInt(0)!=customTextViewLayoutSelectRecord.getSelectedId()) {
			return;
		}
    	
    	// While recording, only Stop is shown and the editable fields are disabled; when idle,
    	// only Start is shown and editing is allowed.
    	boolean bRecording = delimitedText.getBoolean(3);
    	
    	int nVisibility = (bRecording ? View.VISIBLE : View.GONE);
    	setViewVisibility(R.id.button_Start, bRecording ? View.GONE : View.VISIBLE);
    	setViewVisibility(R.id.button_Stop, nVisibility);

        setViewEnabled(R.id.editText_RecordName, !bRecording);
        setViewEnabled(R.id.editText_Name, !bRecording);
    	setViewEnabled(R.id.layoutSelect_RecordInterval, !bRecording);
    	setViewEnabled(R.id.layoutSelect_RecordTime, !bRecording);
    	setViewEnabled(R.id.layoutSelect_DataFormat, !bRecording);
        setViewEnabled(R.id.checkButtonLoop, !bRecording);
    	setViewEnabled(R.id.editText_RecordSpace, !bRecording);
    	setViewEnabled(R.id.checkButtonStaticRecordAutoRec, !bRecording);
    	
    	// Record space shown is at least 50; for example 0 becomes 50 while 120 stays 120.
    	int nSpace = delimitedText.getInt(7);
    	setEditTextIntValue(R.id.editText_RecordSpace, (nSpace<50 ? 50 : nSpace) );
    	
    	setCheckValue(R.id.checkButtonStaticRecordAutoRec, delimitedText.getBoolean(2));

    	CustomTextViewLayoutSelect selectDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
    	selectDataFormat.setSelectedId(delimitedText.getInt(4));

        setCheckValue(R.id.checkButtonLoop, delimitedText.getBoolean(5));
        
        setEditTextValue(R.id.editText_RecordName,delimitedText.getString(6));

    	// Values above 128 are signed bytes
    	CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
    	int msSecond = delimitedText.getInt(8);
    	// Example: an interval field of 251 becomes 251 - 256 = -5 and selects 5S, while 20 stays
    	// 20 and selects 20Hz.
    	selectRecordInterval.setSelectedId(msSecond>128 ? msSecond-256 : msSecond);
    	
    	CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
    	msSecond = delimitedText.getInt(10);
    	selectRecordTime.setSelectedId(msSecond>128 ? msSecond-256 : msSecond);
    	
        setEditTextValue(R.id.editText_Name, delimitedText.getString(11));
    }
	
	
	/**
	 * Redraws the title bar when a title refresh event arrives.
	 */
	public void onEventMainThread(TitleRefreshEvent titleUpdateEvent) {
		CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		customActivityTitle.updateTitle();
	}

	
	/**
	 * Refreshes the title bar's contents on a non-null refresh event.
	 */
	public void onEventMainThread(RefreshEvent refreshEvent){
		if (refreshEvent == null) {
			return ;
		}
		CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		customActivityTitle.refresh();
	}
	
	/**
	 * Only replies to command 21, record parameters, and command 50, antenna parameters, are
	 * handled; the raw parameter string is handed to the handler rather than parsed here.
	 */
	public void onEventMainThread(CommandResponseEvent commandRespEvent){
		if (commandRespEvent==null ||(commandRespEvent.getCommandId() != 21 && commandRespEvent.getCommandId() != 50)) {
			return;
		}
		
		// Setting the count to -1 stops the polling loop in the handler at its next tick, because
		// a response with the record parameters has arrived.
		if (commandRespEvent.getCommandId() == 21) {
			messageCount = -1;
		}
		
		// Refresh information;
		Message message = new Message();
    	// Command 21 maps to message 3 for applyRecordParam and command 50 to message 4 for
    	// applyAntennaParam.
    	message.what = ((commandRespEvent.getCommandId() == 21) ? 3 : 4);
    	Bundle data = new Bundle ();
    	data.putString("ConfigParam", commandRespEvent.getParam());
    	message.setData(data);
    	if (handler != null) {
    		
    		handler.sendMessage(message);
		}
	}
}
