/*
 * Drives a static-recording screen: the user picks a name, interval, duration and antenna height,
 * a command list is sent to the receiver through the command-waiting layout, and raw bytes from
 * the device connection are appended to a .XYZ or .dat file in the project data directory. A
 * non-empty recordFilePath is the shared recording flag. The raw-data callback writes only while
 * it is set, the once-a-second timeCountTask keeps running only while it is set, and
 * updateButtonState locks the inputs from it. elapsedSeconds stays at -1 until the first raw chunk
 * is written, so the duration counts from received data rather than from the button press.
 * stopRecord clears the path and can be reached from the Stop button, the back-navigation dialog,
 * or the timer once the stored duration is reached.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;

import app.device.config.HeightMeasureMode;
import app.device.config.RadioConfig;
import app.device.control.TitleRefreshEvent;

public class RecordStaticDataActivity_Unicode extends CommonEventBaseActivity
											  implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener
{
	/**
	 * Holds the screen's inputs: pin keeps the point name, reconnectTimes the cut-angle field
	 * value, timeout the record interval in milliseconds, and antenna the measure mode and height.
	 * It outlives a configuration change, so restoreInputState can refill the rebuilt views from
	 * it.
	 */
	private RadioConfig	recordData				= new RadioConfig();
	/**
	 * Empty means not recording. prepareRecordFile sets it and stopRecord clears it. Raw-data
	 * writes, the timer task and the enabled state of the inputs all depend on it.
	 */
	private String		recordFilePath			= "";
	/**
	 * -1 means no raw data has been written yet for the current recording. The raw-data callback
	 * lifts it to 0, and timeCountTask then adds one per second.
	 */
	private int			elapsedSeconds		= -1;
	/**
	 * Extend-pole length read from SoftwareSettings in onCreate. finish compares the current
	 * setting against it to decide whether to save. onConfigurationChanged does not refresh it.
	 */
	private double        extendPoleLength = 0.0;


	/**
	 * Fills the selectors. It is called last in initViews, so it runs again after each layout
	 * reload.
	 */
	private void initSelectors()
	{
		CustomTextViewLayoutSelect altitudeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
		// With antenna settings the measure-type ids are fixed to 1, 2 and 3, and no select
		// listener is attached. onSelected therefore never runs for this selector in that branch,
		// and the antenna-height readout is hidden.
		if(AppUtils.getInstance().hasAntennaSetting())
		{
            setViewVisibility(R.id.linearLayout_Antenna, View.VISIBLE);

            altitudeSelect.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), 1);
            altitudeSelect.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), 2);
            altitudeSelect.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), 3);

            altitudeSelect.selectById(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
            altitudeSelect.selectById(1);

            setViewVisibility(R.id.textView_AntennaHeight, View.GONE);
		}
		else
        {
            // Only this branch routes selections to onSelected, which stores the mode and toggles
            // the extend-pole field.
            altitudeSelect.setSelectListener(this);

            altitudeSelect.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
            altitudeSelect.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
        }

        // A selector with a single option has nothing to choose, so it is disabled.
        if (altitudeSelect.size() <= 1)
        {
            altitudeSelect.setEnabled(false);
        }

        final CustomTextViewLayoutSelectEdit cutAngleSelect = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
        // The cut-angle field is hidden in initViews, but checkAndReadInput still reads its value
        // into reconnectTimes.
        cutAngleSelect.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});
        cutAngleSelect.isValidText(TextFormat.formatInt(recordData.reconnectTimes));

        CustomTextViewLayoutSelect recordIntervalSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        // Interval ids are milliseconds. The same id becomes recordData.timeout, and for TX
        // receivers it is sent as seconds, so 5000 is sent as 5.
        recordIntervalSelect.addLabelWithId("60s", 60000);
        recordIntervalSelect.addLabelWithId("30s", 30000);
        recordIntervalSelect.addLabelWithId("15s", 15000);
		recordIntervalSelect.addLabelWithId("10s", 10000);
        recordIntervalSelect.addLabelWithId("5s", 5000);

        // The T8PRO command type gets only the 5 s and longer intervals. Other types also get 2 s
        // down to 5 Hz, which is 200 ms.
        if (CommandBase.getInstance().getCommandType() != CommandType.TYPE_COMMAND_SINGULAR_T8PRO
			)
        {
			recordIntervalSelect.addLabelWithId("2s", 2000);
			recordIntervalSelect.addLabelWithId("1HZ", 1000);
            recordIntervalSelect.addLabelWithId("2HZ", 500);
            recordIntervalSelect.addLabelWithId("5HZ", 200);
        }

        recordIntervalSelect.selectById(5000);

        // Duration ids are seconds, so "15min" is 900.
        CustomTextViewLayoutSelect recordTimeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        recordTimeSelect.addLabelWithId("5min", 5 * 60);
        recordTimeSelect.addLabelWithId("10min", 10 * 60);
        recordTimeSelect.addLabelWithId("15min", 15 * 60);
        recordTimeSelect.addLabelWithId("30min", 30 * 60);
        recordTimeSelect.addLabelWithId("60min", 60 * 60);
		recordTimeSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() 
		{
			@Override
			public void onSelected(View v, String s, int nIndex) 
			{
				CustomTextViewLayoutSelectCustom customTextViewLayoutSelect = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_RecordTime);
				// A negative index means typed text rather than a listed option. "20min" parses to
				// 20, becomes 1200 seconds, and the label is reselected in the "%dmin" form before
				// the progress-bar maximum follows it.
				if(nIndex<0)
				{
					nIndex = GeoMath.parseInt(s.replace("min", "")) * 60;
					customTextViewLayoutSelect.selectByLabel(TextFormat.format2("%dmin", nIndex / 60), false);
				}
				
				((CustomProgressBar)findViewById(R.id.progressBar_TimeCount)).setMaxTimeCount(nIndex);
			}
		});
        // Starts on the duration stored in RecordPointConfig. If that value is not among the
        // listed options, restoreInputState adds it afterwards.
        recordTimeSelect.selectById(RecordPointConfig.getInstance().getStaticRecordTimeCount());
	}

	/**
	 * Builds the screen's listeners and selectors. onConfigurationChanged calls it after reloading
	 * the layout, so every listener here is registered again on the new views and on the device
	 * connection.
	 */
	private void initViews()
	{
		setViewVisibility(R.id.editText_CutAngle, View.GONE);
		
		setViewClickListener(R.id.button_Start, this);

		setViewClickListener(R.id.button_Stop, this);
		
		//键盘
		CustomInputView myInputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom keyboard is bound only when the view exists in the layout and
		// SoftwareSettings reports support.
		if(null != myInputViewCustom && SoftwareSettings.getInstance().isSupported())
		{
            bindCustomInput(R.id.editText_Name, myInputViewCustom);

            bindCustomInput(R.id.editText_ExtendPoleLength, myInputViewCustom);
            bindCustomInput(R.id.editText_MeasureHeight, myInputViewCustom);
		}

		setViewText(R.id.textView_FilePath, FileStorageUtils.toDisplayPath(ProjectManager.getInstance().getProjectDataDir()));

		CustomProgressBar progressBarCount = (CustomProgressBar)findViewById(R.id.progressBar_TimeCount);
		// The maximum stays zero until a duration is chosen; the duration selector listener and
		// startRecord set the real value.
		progressBarCount.setMaxTimeCount(0);

		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
		{
			@Override
			public void onDismissed(boolean success)
			{
				// The waiting layout reports how the command exchange ended. A true flag only
				// hides the custom keyboard through message 0. A false flag resets the counter to
				// -1, sets the .dat path when there is no antenna setting (the .XYZ path was
				// already set in startRecord), and first runs timeCountTask one second later.
				if(success)
				{
					if(null != timeHandler)
                    {
                        timeHandler.sendEmptyMessage(0);
                    }
				}
				else
				{
		            elapsedSeconds = -1;

		            //创建记录文件
		            if(!AppUtils.getInstance().hasAntennaSetting())
		            {
		            	// Setting recordFilePath here is what lets the raw-data callback start
		            	// appending bytes.
		            	prepareRecordFile();
		            }
		            
		            if(null != timeHandler)
                    {
                        timeHandler.postDelayed(timeCountTask, 1000L);
                    }
				}
			}

			@Override
			public void onStopped()
			{
				
			}
		});

		CustomEditTextLayout editText_MeasureHeight = (CustomEditTextLayout)findViewById(R.id.editText_MeasureHeight);
		editText_MeasureHeight.addTextChangedListener(new TextWatcher()
		{
			@Override			
			public void onTextChanged(CharSequence s, int start, int before, int count){}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Feeds the typed height into the antenna model and shows the antenna height it
				// derives. That readout is hidden when antenna settings exist.
				double dHeight = getViewDouble(R.id.editText_MeasureHeight);
                recordData.antenna.setMeasureHeight(dHeight);

                setViewValue(R.id.textView_AntennaHeight, recordData.antenna.getAntennaHeight());
			}
		});

		CustomEditTextLayout editText_ExtendPoleLength = (CustomEditTextLayout)findViewById(R.id.editText_ExtendPoleLength);
		editText_ExtendPoleLength.addTextChangedListener(new TextWatcher()
		{
			@Override			
			public void onTextChanged(CharSequence s, int start, int before, int count){}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Writes the pole length straight into the shared SoftwareSettings. It is
				// persisted only in finish, and only when it differs from the value captured in
				// onCreate.
				double dHeight = getViewDouble(R.id.editText_ExtendPoleLength);
				SoftwareSettings.getInstance().setExtendPoleLength(dHeight);

                setViewValue(R.id.textView_AntennaHeight, recordData.antenna.getAntennaHeight());
			}
		});

		// One raw-data listener on the connection manager serves the whole screen, and onDestroy
		// calls clearReceiver. The listener is registered again each time initViews runs.
		DeviceConnectionManager.getInstance().setRawDataListener(new ReceiveCallback()
        {
            private ByteBufferReader reader = new ByteBufferReader();

            @Override
            public void onReceiverCallBack(int length, byte[] temp)
            {
            	// While not recording, incoming bytes are discarded.
            	if(recordFilePath.isEmpty())
                {
                    reader.reset();

                }
                else
                {
                	// The first chunk written after prepareRecordFile starts the duration count at
                	// 0, because timeCountTask does not advance a -1 counter.
                	if(elapsedSeconds < 0)
                    {
                        elapsedSeconds = 0;
                    }
                	
            		// For .XYZ files, bytes land after the header that prepareRecordFile appended
            		// to the same path.
            		DebugFileManager.appendBytesToFile(recordFilePath, temp, length);
                }
            }
        });
		
		initSelectors();
	}

	/**
	 * Validates input, stores the duration, and hands the start commands to the waiting layout.
	 * For antenna-setting devices the file and its header are created here, before the commands go
	 * out.
	 */
	private void startRecord()
	{
		// 输入框数据校验
		if (!checkAndReadInput())
		{
			return;
		}

		CustomTextViewLayoutSelect recordTimeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		int nTimeCount = recordTimeSelect.getSelectedId();
		if (nTimeCount < 0)
        {
            // A negative id means custom text, parsed as minutes: "45min" gives 2700 seconds.
            nTimeCount = GeoMath.parseInt(recordTimeSelect.getText().replace("min", "")) * 60;
        }

        CustomProgressBar progressBarCount = (CustomProgressBar)findViewById(R.id.progressBar_TimeCount);
        progressBarCount.setMaxTimeCount(nTimeCount);
        
		// The duration is saved only when it changed. timeCountTask reads this stored value as its
		// stop limit.
		if(nTimeCount!=RecordPointConfig.getInstance().getStaticRecordTimeCount())
		{
			RecordPointConfig.getInstance().setStaticRecordTimeCount(nTimeCount);
			RecordPointConfig.getInstance().save();
		}
		
		if(AppUtils.getInstance().hasAntennaSetting())
		{
        	//创建记录文件
			prepareRecordFile();
		}
		
		ArrayList<CommandItem> listCommand = null;
		if(CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			listCommand = new ArrayList<CommandItem>();

			CommandItem commandItem = new CommandItem();
			// TX receivers get one hand-built command carrying the interval in seconds, so a
			// timeout of 1000 ms is sent as 1. The expected reply is the same text prefixed with
			// '#'.
			commandItem.command = TextFormat.format2("SET,BLUE_STATIC,%s", TextFormat.formatWithPrecision(recordData.timeout/1000.0, true));
			commandItem.responseHeader = TextFormat.format2("#%s", commandItem.command);
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
			listCommand.add(commandItem);
		}
		else
        {
			// Other command types build their list from recordData: name, cut angle, interval and
			// antenna.
			listCommand = CommandBase.getInstance().getStaticCommands(recordData);
        }
		
		if(null!= listCommand)
		{
			// The handler's pending items are replaced before the waiting layout runs them. Start
			// passes false to startWithClose and stopRecord passes true.
			CommandResponseHandler.getInstance().replaceItems(listCommand);

			CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
            customCommandWaittingLayout.startWithClose(false);
		}
	}
	
	/**
	 * Sends the stop commands, then ends the local recording state immediately without waiting for
	 * the device reply.
	 */
	private void stopRecord()
	{
		ArrayList<CommandItem> listCommand = null;
		if(CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			listCommand = new ArrayList<CommandItem>();

			CommandItem commandItem = new CommandItem();
			// TX receivers are stopped with an interval of 0 in the same command, using the same
			// reply prefix.
			commandItem.command = TextFormat.format2("SET,BLUE_STATIC,0");
			commandItem.responseHeader = TextFormat.format2("#%s", commandItem.command);
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
			listCommand.add(commandItem);
		}
		else
        {
        	listCommand = CommandBase.getInstance().getStopRecordingCommands();
        }
		
		if(null!= listCommand)
		{
			CommandResponseHandler.getInstance().replaceItems(listCommand);

			CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
            customCommandWaittingLayout.startWithClose(true);
		}

		// 刷新任务名
		setViewText(R.id.editText_Name, TextFormat.nextSerial(getViewText(R.id.editText_Name)));
		// Clearing the path stops raw writes. The next timeCountTask run then returns without
		// rescheduling itself.
		recordFilePath = "";

		updateButtonState();
	}
	
	/**
	 * Builds the target path from the displayed folder and the name field, then marks recording
	 * active by setting recordFilePath.
	 */
	private void prepareRecordFile()
	{
		String filePath;
		// Antenna-setting devices get a .XYZ file with a CRLF-separated text header written first.
		// Other devices get a .dat path with no header.
		if(AppUtils.getInstance().hasAntennaSetting())
		{
			filePath = TextFormat.format2("%s/%s.XYZ", FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_FilePath)), getViewText(R.id.editText_Name));

			String strContent = "SingularXYZ Unicore DATA FILE\r\nver 1.0\r\n";
                
			strContent += TextFormat.format2("ReceiverID:%s\r\n", SoftwareLicense.getInstance().getProductName());
			strContent += TextFormat.format2("TYPE:%s\r\n", AppContext2.getInstance().deviceInfo.type);
			strContent += TextFormat.format2("VER:%s\r\n", "");

			tagDateTime dt = LocationManager2.getInstance().getDateTime();
			// The year is padded to four digits; month and day are unpadded.
			strContent += TextFormat.format2("Date:%04d/%d/%d\r\n", dt.getYear(), dt.getMonth(), dt.getDay());
			strContent += TextFormat.format2("MarkerName:%s\r\n", getViewText(R.id.editText_Name));

			// One-element arrays act as out-parameters for the Cartesian X, Y and Z converted from
			// latitude, longitude and altitude.
			double[] x = new double[1];
			double[] y = new double[1];
			double[] z = new double[1];

			GeoMath.blhToXyzWgs84(LocationManager2.getInstance().getLatitude(),
					LocationManager2.getInstance().getLongitude(),
					LocationManager2.getInstance().getAltitude(), x, y,
					z);

			strContent += TextFormat.format2("X:%.6f\r\n", x[0]);
			strContent += TextFormat.format2("Y:%.6f\r\n", y[0]);
			strContent += TextFormat.format2("Z:%.6f\r\n", z[0]);

			strContent += TextFormat.format2("Antenna Type:%s\r\n", AppContext2.getInstance().deviceInfo.antennaInfo.antennaType);
			// Writes the measure-type selector's id (1, 2 or 3 in this branch) and the raw
			// measured height, not the derived antenna height.
			strContent += TextFormat.format2("Antenna Measure:%d\r\n", ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_MeasureType)).getSelectedId());
			strContent += TextFormat.format2("Antenna High:%.6f\r\n", getViewDouble(R.id.editText_MeasureHeight));

			// getBytes uses the platform default charset.
			byte[] byteContent = strContent.getBytes();
            DebugFileManager.appendBytesToFile(filePath, byteContent, byteContent.length);
		}
		else
		{
			filePath = TextFormat.format2("%s/%s.dat", FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_FilePath)), getViewText(R.id.editText_Name));
		}
		// The path is set only after the header is written, so raw data, which the callback writes
		// only once this is non-empty, always follows the header.
		recordFilePath = filePath;
		
		updateButtonState();
	}

	/**
	 * Derives every control's state from recordFilePath, so it must run after each change to that
	 * field.
	 */
	private void updateButtonState()
	{
		boolean isRecord = !recordFilePath.isEmpty();
		setViewEnabled(R.id.editText_Name, !isRecord);
		setViewEnabled(R.id.editText_CutAngle, !isRecord);
		setViewEnabled(R.id.layoutSelect_RecordInterval, !isRecord);
		setViewEnabled(R.id.layoutSelect_RecordTime, !isRecord);
		setViewEnabled(R.id.textView_FilePath, !isRecord);
		setViewEnabled(R.id.layoutSelect_MeasureType, !isRecord);
		setViewEnabled(R.id.editText_MeasureHeight, !isRecord);
		
		CustomTextViewLayoutSelect recordTimeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		int nTimeCount = recordTimeSelect.getSelectedId();
		if (nTimeCount < 0)
        {
            nTimeCount = GeoMath.parseInt(recordTimeSelect.getText().replace("min", "")) * 60;
        }
		
		// The progress bar is shown only while recording and only with a positive duration.
		setViewVisibility(R.id.progressBar_TimeCount, (isRecord&&nTimeCount>0)?View.VISIBLE:View.GONE);

		setViewVisibility(R.id.button_Start, isRecord?View.GONE:View.VISIBLE);
		setViewVisibility(R.id.button_Stop, isRecord?View.VISIBLE:View.GONE);
	}
	
	/**
	 * 输入数据有效性校验
	 */
	private boolean checkAndReadInput()
	{
		// 0 is View.VISIBLE, so an empty name blocks the start only when the field is shown.
		if(0==getViewVisibility(R.id.editText_Name) && isViewTextEmpty(R.id.editText_Name))
		{
			showToast(R.string.string_prompt_input_name_error);
			return false;
		}
			
		String strFirstFile = getViewText(R.id.editText_Name);
		// The existence check uses the same extension the record will be written with.
		String strExt = AppUtils.getInstance().hasAntennaSetting() ? "XYZ" : "dat";
		String strFirstFilePath = TextFormat.format2("%s/%s.%s", FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_FilePath)), strFirstFile, strExt);
		// If the file exists, the name is advanced with nextSerial until a free path is found.
		// That name is put in the field and false is returned, so nothing is overwritten and the
		// user presses Start again.
		if(new File(strFirstFilePath).exists())
		{
			showToast(R.string.SYS_FS_EXIST);
			for (; new File(strFirstFilePath).exists(); strFirstFilePath = TextFormat.format2("%s/%s.%s", FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_FilePath)), strFirstFile, strExt))
			{
				strFirstFile = TextFormat.nextSerial(strFirstFile);
			}
			
			setViewText(R.id.editText_Name, strFirstFile);
			
			return false;
		}

		// recordData is written only after every check has passed.
		recordData.pin = getViewText(R.id.editText_Name);

		recordData.reconnectTimes = getViewIntValue(R.id.editText_CutAngle);

        CustomTextViewLayoutSelect recordIntervalSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        recordData.timeout = recordIntervalSelect.getSelectedId();

		return true;
	}

	/**
	 * Refills the views from recordData and RecordPointConfig after initViews has rebuilt them.
	 */
	private void restoreInputState()
	{
		setViewText(R.id.editText_Name, recordData.pin);
		setViewText(R.id.editText_CutAngle, TextFormat.formatInt(recordData.reconnectTimes));

		int nCurTime = RecordPointConfig.getInstance().getStaticRecordTimeCount();
		CustomTextViewLayoutSelect recordTimeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		boolean bFind = false;
		// A stored duration not among the options is added as a label so selectById can find it.
		// Integer division means 90 seconds is labelled "1min" while keeping id 90.
		for(int i = 0; i<recordTimeSelect.size(); i++)
		{
			if(recordTimeSelect.getValueId(i) == nCurTime)
            {
                bFind = true;
                break;
            }
		}
	
		if(!bFind)
        {
            recordTimeSelect.addLabelWithId(TextFormat.format2("%dmin", nCurTime/60), nCurTime);
        }
		recordTimeSelect.selectById(nCurTime);

        CustomTextViewLayoutSelect recordMeaureSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
        recordMeaureSelect.selectById(recordData.antenna.getMeasureMode().getCode());

        setViewValue(R.id.editText_MeasureHeight, recordData.antenna.getMeasureHeight());

        setViewValue(R.id.textView_AntennaHeight, recordData.antenna.getAntennaHeight());

		updateButtonState();
	}

    @Override
    public void onSelected(View v, String s, int nIndex)
    {
        // nIndex carries the selected id, which in the non-antenna branch is the mode code.
        recordData.antenna.setMeasureMode(HeightMeasureMode.fromCode(nIndex));
        // The extend-pole field is shown only for SLANTING_FORM_ALTIMETRY.
        setViewVisibility(R.id.editText_ExtendPoleLength, (HeightMeasureMode.fromCode(nIndex)==HeightMeasureMode.SLANTING_FORM_ALTIMETRY)?View.VISIBLE:View.GONE);

        setViewValue(R.id.textView_AntennaHeight, recordData.antenna.getAntennaHeight());
    }


    public void onEventMainThread(TitleRefreshEvent event)
	{
	}

	/**
	 * Each call does at most one thing: hide the keyboard, ask to stop recording, ignore the call
	 * while commands are pending, or persist and close. Confirming the dialog only stops
	 * recording, so closing the screen takes another call.
	 */
	@Override
	public void finish()
	{
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom && View.VISIBLE == inputViewCustom.getVisibility())
		{
			inputViewCustom.setVisibility(View.GONE);
			return;
		}
		
		if (!recordFilePath.isEmpty())
		{
			
			new MessageDialog(this, R.string.string_prompt, R.string.static_stop_record_data, R.string.button_ok, R.string.button_cancel)
					.setListener(new MessageDialog.OnDialogButtonListener()
					{
						@Override
						public void onPositiveClick(View v, DialogInterface dlg, int position)
						{
							stopRecord();
						}

						@Override
						public void onNegativeClick(View v, DialogInterface dlg, int position)
						{
						}
					}).showQuietly();
			return;
		}
		
		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		if(View.VISIBLE == customCommandWaittingLayout.getVisibility())
		{
			return;
		}
		// Detached before closing, so a later dismissal no longer reaches this screen's listener.
		customCommandWaittingLayout.setOnCommandListener(null);

		// Settings are saved only when the extend-pole length differs from the value captured at
		// creation by 0.0001 or more.
		if(Math.abs(extendPoleLength-SoftwareSettings.getInstance().getExtendPoleLength())>=0.0001)
		{
			SoftwareSettings.getInstance().saveConfig();
		}

		// 记住上次选择的标签名
		SharedPreferences sharedPreferences = getSharedPreferences("Static_Config", 0);
		// The name is kept in "Static_Config" and read back by onCreate and
		// onConfigurationChanged. commit writes synchronously before the screen closes.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("PointName", getViewText(R.id.editText_Name));
		editor.commit();
		
		//停止刷新
		if(null != timeHandler && null != timeCountTask)
        {
            // Removes any pending timer tick.
            timeHandler.removeCallbacks(timeCountTask);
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
				// 测杆高度校验
				double dAntennaHeight = recordData.antenna.getAntennaHeight();
				// Antenna height is checked only while the antenna layout is visible. A value
				// below 0 or at least 3.0, such as 3.2, needs a Yes before recording starts.
				if (0==getViewVisibility(R.id.linearLayout_Antenna) && (dAntennaHeight < 0.0 || dAntennaHeight >= 3.0))
				{
					// 信息确认
					new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_prompt_antenna_height, R.string.button_yes, R.string.button_no)
							.setListener(new MessageDialog.OnDialogButtonListener()
							{
								@Override
								public void onPositiveClick(View v, DialogInterface dlg, int positon)
								{
									startRecord();
								}

								@Override
								public void onNegativeClick(View v, DialogInterface dlg, int positon)
								{
								}
							}).showQuietly();
					return;
				}
				
				startRecord();
			}
				break;

			case R.id.button_Stop:
				stopRecord();
				break;

			default:
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Reloads the layout and repeats the onCreate setup. recordData and recordFilePath
		// survive, so restoreInputState and updateButtonState bring back the visible state. The
		// extend-pole baseline is not reset.
		setContentView(R.layout.activity_record_static_data_gartator_k6);

		setViewValue(R.id.editText_ExtendPoleLength, SoftwareSettings.getInstance().getExtendPoleLength());

		initViews();

		// 遍历是否在列表中
		restoreInputState();

		// 获得记住上次选择的任务名
		SharedPreferences sharedPreferences = getSharedPreferences("Static_Config", 0);
		// The saved name overrides the one restored from recordData; the current field text is
		// only the fallback.
		String strFirst = sharedPreferences.getString("PointName", getViewText(R.id.editText_Name));
		setViewText(R.id.editText_Name, strFirst);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_static_data_gartator_k6);

		// Records the baseline that finish compares against.
		setViewValue(R.id.editText_ExtendPoleLength, extendPoleLength = SoftwareSettings.getInstance().getExtendPoleLength());

		initViews();

		// 遍历是否在列表中
		restoreInputState();

		// 获得记住上次选择的任务名
		SharedPreferences sharedPreferences = getSharedPreferences("Static_Config", 0);
		String strFirst = sharedPreferences.getString("PointName", getViewText(R.id.editText_Name));
		setViewText(R.id.editText_Name, strFirst);
	}
	
	@Override
	public void onDestroy()
	{
		// Clears the receivers on the shared connection manager, where initViews registered the
		// raw-data listener.
		DeviceConnectionManager.getInstance().clearReceiver();
		
		super.onDestroy();
	}
	
	/**
	 * Created with the no-argument constructor while the activity is constructed, so its messages
	 * and posted tasks run on that thread. Message 0 hides the keyboard and message 1 redraws the
	 * progress bar.
	 */
	private Handler timeHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					setViewVisibility(R.id.inputViewCustom, View.GONE);
					break;
				case 1:
					CustomProgressBar progressBarCount = (CustomProgressBar)findViewById(R.id.progressBar_TimeCount);
					// A counter still at -1 before data arrives is shown as 0.
					progressBarCount.setProgress(elapsedSeconds>0?elapsedSeconds:0);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Runs once a second while recording. It stops recording when the count reaches the stored
	 * duration; otherwise it advances the count if data has started, refreshes the bar and
	 * reschedules itself. With 300 s stored, the tick that finds elapsedSeconds at 300 calls
	 * stopRecord instead of rescheduling.
	 */
	Runnable timeCountTask = new Runnable() 
	{
		public void run() 
		{			
            // Returning without reposting here is what ends the loop after stopRecord.
            if (recordFilePath.isEmpty())
            {
                return;
            }
            
            if (elapsedSeconds >= RecordPointConfig.getInstance().getStaticRecordTimeCount())
			{
				stopRecord();
			}
            else
            {
                if(elapsedSeconds >= 0)
                {
                    elapsedSeconds++;
                }
			
				if(null != timeHandler)
                {
                    timeHandler.sendEmptyMessage(1);
                }
                
                if (null != timeHandler)
                {
                    timeHandler.postDelayed(this, 1000);
                }
			}
		}
	};
}
