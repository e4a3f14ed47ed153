/*
 * Lets the user configure and run a static data recording on the receiver. It copies the device's
 * static setting into a local RadioConfig, shows it in the form, and on Start reads the form back,
 * sends the static commands built from it and locks the inputs. A CustomCommandWaittingLayout
 * reports when the command exchange ends: a successful dismissal closes the screen, and an
 * unsuccessful one starts a one-second timer that fills the progress bar until the configured
 * record time is reached and then sends the stop commands. bRecordStarting and recordInterval are
 * shared by the timer, the buttons and finish(), which will not close while recording or while
 * commands are pending.
 */
package com.melvilor.device.setting;

import com.melvilor.device.command.CommandResponseHandler;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleMath;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.AntennaCommandBuilder;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.software.config.SoftwareSettings;
import com.melvilor.software.settings.RecordPointConfig;

import java.util.ArrayList;

import app.device.config.HeightMeasureMode;
import app.device.config.RadioConfig;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

public class RecordStaticDataActivity extends CommonEventBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.OnSelectChangeListener {

	/**
	 * Working copy of the static settings. It is filled from the device work state in onCreate,
	 * edited by the form and its listeners, and passed to AntennaCommandBuilder on start; a
	 * configuration change does not reload it.
	 */
	private RadioConfig	 				recordInfo = new RadioConfig();
	/**
	 * Pole length as read at creation; finish() compares the current setting against it to decide
	 * whether SoftwareSettings needs saving.
	 */
	private double                      extendPoleLength;
	
	/**
	 * True from startRecording until stopRecording; it gates the timer, the enabled state of the
	 * inputs and whether finish() asks for confirmation.
	 */
	private boolean						bRecordStarting = false;
	/**
	 * Seconds counted by timerRunnable, also used as the progress bar value.
	 */
	private int							recordInterval = 0;

	/**
	 * Runs on the thread that created the activity: message 0 closes the screen and message 1
	 * pushes recordInterval to the progress bar.
	 */
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				// The keyboard is hidden first because finish() returns early while it is visible,
				// which would keep the screen open.
				setViewVisibility(R.id.inputViewCustom, View.GONE);

				finish();
				break;
			case 1:
				((CustomProgressBar)findViewById(R.id.progressBar_TimeCount)).setProgress(recordInterval);
				break;
			}
		}
	};
	
	/**
	 * Self-rescheduling one-second tick that stops rescheduling once recording is off. It calls
	 * stopRecording when the count reaches the stored record time in seconds: for a 300 s time the
	 * ticks carry 0 through 299, and the run that sees 300 sends the stop commands, about 301
	 * seconds after the first post.
	 */
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			if (!bRecordStarting)
			{
				return;
			}
			
			if(recordInterval >= RecordPointConfig.getInstance().getStaticRecordTimeCount())
			{
				stopRecording();
				return;
			}
	    	
			if (null != timerHandler)
			{
				timerHandler.sendEmptyMessage(1);				
			}
			recordInterval++;
			
			if (null != timerHandler)
			{
				timerHandler.postDelayed(this, 1000);
			}
	    }
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_static_data);

		// Remembered so that finish() can tell whether the user changed the pole length.
		extendPoleLength = SoftwareSettings.getInstance().getExtendPoleLength();
		setDistanceValue(R.id.editText_ExtendPoleLength, extendPoleLength);

		setupViews();

		// Must run before loadSettingsToView, which fills the form from recordInfo.
		recordInfo.copyFrom(DeviceCommandManager2.getInstance().workState.staticSetting);
		loadSettingsToView();
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);		  
		// The layout is inflated again, so setupViews rebuilds every listener and selector item.
		// recordInfo is not reloaded from the device, so the values already stored in it are shown
		// again.
		setContentView(R.layout.activity_record_static_data);

		setDistanceValue(R.id.editText_ExtendPoleLength, SoftwareSettings.getInstance().getExtendPoleLength());

		setupViews();

		loadSettingsToView();
	}
	
	// UI 控制 ==========================================
	private void setupViews()
	{
		CustomSurveyTitle surveyTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
		surveyTitle.setStaticSetting(true);
		
		bindClickListener(R.id.button_Start, this);
		bindClickListener(R.id.button_Stop, this);
		
		CustomInputView	customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		// Fields are bound to the in-app keyboard only when that keyboard is enabled in settings
		// and the layout contains it.
		if (null != customInputView && SoftwareSettings.getInstance().useCustomKeyboard())
		{
			bindInputView(R.id.editText_Name, customInputView);
			bindInputView(R.id.editText_ExtendPoleLength, customInputView);
			bindInputView(R.id.editText_MeasureHeight, customInputView);
		}

		// 进度条先隐藏
		((CustomProgressBar)findViewById(R.id.progressBar_TimeCount)).setMaxTimeCount(0);
		
		// 设置触发事件函数
		((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).setOnCommandListener(new CustomCommandWaittingLayout.OnCommandListener() {
			
			@Override
			public void onDismissed(boolean bSuccess) {
				// Called when the command wait ends. Success posts message 0, which closes the
				// screen; otherwise the count is reset to zero and the per-second timer is
				// started.
				if (bSuccess)
				{
					if (null != timerHandler)
					{
						timerHandler.sendEmptyMessage(0);
					}
				}
				else
				{
					recordInterval = 0;
					
					if (null != timerHandler)
					{
						timerHandler.postDelayed(timerRunnable, 1000);
					}
				}
			}
			
			@Override
			public void onStopped() {
			}
		});

		((CustomEditTextLayout)findViewById(R.id.editText_MeasureHeight)).addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {                                    
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						// Each edit of the measured height updates recordInfo at once and
						// recomputes the displayed antenna height for the current measure type.
						double dMeasureHeight = getDistanceValue(R.id.editText_MeasureHeight);
						recordInfo.antenna.setMeasureHeight(dMeasureHeight);
						
						setDistanceValue(R.id.textView_AntennaHeight, recordInfo.antenna.getAntennaHeight());
					}
				});	
		
		((CustomEditTextLayout)findViewById(R.id.editText_ExtendPoleLength)).addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {                                    
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						double dValue = getDistanceValue(R.id.editText_ExtendPoleLength);
						// The pole length is kept in SoftwareSettings, not in recordInfo, and is
						// saved only in finish(). The antenna height is redisplayed after it
						// changes.
						SoftwareSettings.getInstance().setExtendPoleLength(dValue);
						
						setDistanceValue(R.id.textView_AntennaHeight, recordInfo.antenna.getAntennaHeight());
					}
				});	
		
		setupSelectors();
	}
	
	private void setupSelectors()
	{
		// 静态记录间隔
		CustomTextViewLayoutSelect selectViewIntercal = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordInterval);
		
		// Item values are milliseconds between records. Labels ending in s are whole seconds and
		// HZ labels are rates, so 5HZ maps to 200 ms.
		selectViewIntercal.addItem("60s", 60000);
		selectViewIntercal.addItem("30s", 30000);
		selectViewIntercal.addItem("15s", 15000);
		selectViewIntercal.addItem("10s", 10000);
		selectViewIntercal.addItem("5s", 5000);
		selectViewIntercal.addItem("2s", 2000);
		selectViewIntercal.addItem("1HZ", 1000);
		
		int nFrequence = DeviceCommandManager2.getInstance().deviceInfo.receiver.maxFrequency;
		// An unknown or zero receiver rate is treated as 50, which offers every rate up to 50HZ. A
		// receiver reporting 10 gets 2HZ, 5HZ and 10HZ added after 1HZ, and 100HZ appears only
		// when the receiver reports 100 or more.
		if (nFrequence <= 0)
		{
			nFrequence = 50;
		}
		if (nFrequence >= 2)
		{
			selectViewIntercal.addItem("2HZ", 500);
		}
		if (nFrequence >= 5)
		{
			selectViewIntercal.addItem("5HZ", 200);
		}
		if (nFrequence >= 10)
		{
			selectViewIntercal.addItem("10HZ", 100);
		}
		if (nFrequence >= 20)
		{
			selectViewIntercal.addItem("20HZ", 50);
		}
		if (nFrequence >= 50)
		{
			selectViewIntercal.addItem("50HZ", 20);
		}
		if (nFrequence >= 100)
		{
			selectViewIntercal.addItem("100HZ", 10);
		}
		
		// 记录点势
		CustomTextViewLayoutSelect selectViewMeasureType = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_MeasureType);
		
		selectViewMeasureType.setOnSelectChangeListener(this);
		AntennaCommandBuilder.getInstance().getCommandType();
		selectViewMeasureType.addItem(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
		selectViewMeasureType.addItem(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
		selectViewMeasureType.addItem(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
		selectViewMeasureType.addItem(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getTitle(), HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getCode());			
		selectViewMeasureType.addItem(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
		
		// With fewer than two measure types there is nothing to choose, so the selector is
		// disabled; with the five items added above it stays enabled.
		if (selectViewMeasureType.size() <= 1)
		{
			selectViewMeasureType.setEnabled(false);
		}

		// PDOP值
		CustomTextViewLayoutSelectEdit selectViewPDOP = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_PDOP);
		selectViewPDOP.setSelectItems(new String[]{"0.5", "1.0", "2.0", "3.0", "5.0", "10.0", "15.0", "20.0", "50.0", "99.9"});
		
		// 卫星截止角
		CustomTextViewLayoutSelectEdit selectViewCutAngle = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_CutAngle);
		selectViewCutAngle.setSelectItems(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});
		
		// 静态记录时间
		CustomTextViewLayoutSelect selectViewRecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime);
		// Record time values are seconds, the same unit as the progress bar maximum and the count
		// stored in RecordPointConfig.
		selectViewRecordTime.addItem("5min", 60 * 5);
		selectViewRecordTime.addItem("10min", 60 * 10);
		selectViewRecordTime.addItem("15min", 60 * 15);
		selectViewRecordTime.addItem("30min", 60 * 30);
		selectViewRecordTime.addItem("60min", 60 * 60);
		
		selectViewRecordTime.setOnSelectChangeListener(new CustomTextViewLayoutSelect.OnSelectChangeListener() {
			
			@Override
			public void onSelectChanged(View v, String sName, int nValue) {
				CustomTextViewLayoutSelectCustom customRecordTime = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_RecordTime);
				
				//! 如果选项中不存在
				if (nValue < 0)
				{
					// A negative value means the label is not one of the items, so its minutes are
					// parsed from the label: 45min gives 2700 seconds. The label is then
					// re-selected as formatted from that value.
					nValue = 60 * AngleMath.toInt(sName.replace("min", ""));
					
					customRecordTime.selectByLabel(FormatUtils.format("%dmin", nValue / 60), false);
				}
				
				((CustomProgressBar)findViewById(R.id.progressBar_TimeCount)).setMaxTimeCount(nValue);
			}
		});
		
		selectViewRecordTime.setSelectedId(RecordPointConfig.getInstance().getStaticRecordTimeCount());
		
		setViewVisibility(R.id.layoutSelect_FinishExecute, View.GONE);
	}
	
	/**
	 * Locks every recording input while bRecordStarting is set and swaps Start for Stop. The
	 * progress bar appears only during recording and only for a positive record time, which is
	 * parsed from the label when the selection is custom.
	 */
	private void updateControlState()
	{
		setViewEnabled(R.id.editText_Name, !bRecordStarting);
		setViewEnabled(R.id.editText_PDOP, !bRecordStarting);
		setViewEnabled(R.id.editText_CutAngle, !bRecordStarting);
		setViewEnabled(R.id.layoutSelect_RecordInterval, !bRecordStarting);
		setViewEnabled(R.id.layoutSelect_RecordTime, !bRecordStarting);
		setViewEnabled(R.id.layoutSelect_MeasureType, !bRecordStarting);
		setViewEnabled(R.id.editText_MeasureHeight, !bRecordStarting);
		
		CustomTextViewLayoutSelect selectViewRecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime);
		
		int nRecordTime = selectViewRecordTime.getSelectedId();
		if (nRecordTime < 0)
		{
			nRecordTime = 60 * AngleMath.toInt(selectViewRecordTime.getText().replace("min", ""));
		}		

		setViewVisibility(R.id.progressBar_TimeCount, bRecordStarting && (nRecordTime > 0) ? View.VISIBLE : View.GONE);
		
		setViewVisibility(R.id.button_Start, bRecordStarting ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.button_Stop, bRecordStarting ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Validates the form and reads it into recordInfo, stores the record time if it has changed,
	 * then sends the static commands and waits for them without closing. The flag is set even when
	 * no command list is built, so the inputs lock either way.
	 */
	private void startRecording()
	{
		//! 判断输入是否正确
		if (!checkAndReadInput())
		{
			return;
		}

		CustomTextViewLayoutSelect selectViewRecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime);
		
		int nRecordTime = selectViewRecordTime.getSelectedId();
		if (nRecordTime < 0)
		{
			nRecordTime = 60 * AngleMath.toInt(selectViewRecordTime.getText().replace("min", ""));
		}
		((CustomProgressBar)findViewById(R.id.progressBar_TimeCount)).setMaxTimeCount(nRecordTime);
		
		// The limit must be stored before the timer starts, because timerRunnable reads it from
		// RecordPointConfig and not from the selector.
		if (nRecordTime != RecordPointConfig.getInstance().getStaticRecordTimeCount())
		{
			RecordPointConfig.getInstance().setStaticRecordTimeCount(nRecordTime);
			RecordPointConfig.getInstance().save();
		}

		ArrayList<CommandItem> listCommand = AntennaCommandBuilder.getInstance().getStaticCommands(recordInfo);
		if (null != listCommand)
		{
			CommandResponseHandler.getInstance().sendCommands(listCommand);
			
			((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).startWithClose(false);
		}

		bRecordStarting = true;
		updateControlState();
	}

	/**
	 * Sends the stop commands and waits with closing enabled; clearing the flag also halts
	 * timerRunnable at its next run. Called from the Stop button, from the timer when the time is
	 * reached, and from the confirm dialog in finish().
	 */
	private void stopRecording()
	{
		ArrayList<CommandItem> listCommand = AntennaCommandBuilder.getInstance().getStopStaticCommands();
		if (null != listCommand)
		{
			CommandResponseHandler.getInstance().sendCommands(listCommand);
			
			((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).startWithClose(true);
		}
		
		bRecordStarting = false;
		updateControlState();
	}

	/**
	 * Closing proceeds in stages, and each can stop it: an open custom keyboard is only hidden, a
	 * running recording only asks for confirmation, and pending commands block closing.
	 */
	@Override
	public void finish() {
		//! 关闭键盘子窗口
		View viewCustomKeyboard = findViewById(R.id.inputViewCustom);
		if (null != viewCustomKeyboard && viewCustomKeyboard.getVisibility() == View.VISIBLE)
		{
			viewCustomKeyboard.setVisibility(View.GONE);
			return;
		}

		if (bRecordStarting)
		{
			ConfirmDialog dialog = new ConfirmDialog(this, R.string.string_prompt, R.string.static_stop_record_data, R.string.button_ok, R.string.button_cancel);
			dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
				
				@Override
				public void onConfirm(View view,DialogInterface dialog, int which) {
					stopRecording();
				}

				@Override
				public void onCancel(View view,DialogInterface dialog, int which) {
				}
			}).show();
			return;
		}
		
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		if (commandWaittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}
		// Detached before closing so that its callbacks no longer reach this screen.
		commandWaittingLayout.setOnCommandListener(null);
		
		// A tolerance of 0.0001 is used instead of equality, so 1.80000 against 1.80004 skips the
		// save.
		if (Math.abs(extendPoleLength - SoftwareSettings.getInstance().getExtendPoleLength()) >= 0.0001)
		{
			SoftwareSettings.getInstance().save();
		}
		
		//! 注销事件
		if (null != timerHandler && null != timerRunnable)
		{
			// Removing the pending tick keeps timerRunnable from running after the screen is gone.
			timerHandler.removeCallbacks(timerRunnable);
		}

		super.finish();
	}
	
	//! 界面按钮按下
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.button_Start:
			// Holds the antenna height computed from recordInfo, not the entered measure height.
			final double dMeasureHeight = recordInfo.antenna.getAntennaHeight();
			// A value of 0 is View.VISIBLE, so the range check applies only while the antenna
			// section is shown. A height below 0 or of 3.0 or more asks for confirmation and
			// starts only on yes: 3.2 prompts, 1.5 starts at once.
			if (getViewVisibility(R.id.linearLayout_Antenna) == 0)
			{
				if (dMeasureHeight < 0.0 || dMeasureHeight >= 3.0)
				{
					ConfirmDialog dialog = new ConfirmDialog(this, R.string.string_prompt, R.string.dialog_message_prompt_antenna_height, R.string.button_yes, R.string.button_no);
					dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
						
						@Override
						public void onConfirm(View view,DialogInterface dialog, int which) {
							startRecording();
						}

						@Override
						public void onCancel(View view,DialogInterface dialog, int which) {
						}
					}).show();
					return;
				}
			}

			startRecording();
			break;
			
		case R.id.button_Stop:
			stopRecording();
			break;
			
		}
	}
	
	// 读取界面上的值
	private boolean checkAndReadInput()
	{
		//! 点名称
		if (getViewVisibility(R.id.editText_Name) == 0)
		{
			// The name is required only while its field is visible.
			if (isTextEmpty(R.id.editText_Name))
			{
				showMessageById(R.string.string_prompt_input_name_error);
				return false;
			}
		}

		// The PDOP is read before its visibility check but validated only when shown. A value
		// outside 0 to 99.9 shows a notice that cannot be cancelled and aborts the start.
		double dPDOP = ((CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_PDOP)).getDoubleValue();
		if (getViewVisibility(R.id.editText_PDOP) == 0)
		{
			if (dPDOP > 99.9 || dPDOP < 0.0)
			{
				ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.string_prompt), getString(R.string.prompt_podp_limit), getString(R.string.button_ok), null);
				dialog.setCancelable(false).show();
				return false;
			}
		}
		
		// Form values go into the recordInfo fields as they stand: PDOP into interval, the cut
		// angle into reconnectTimes and the record interval in milliseconds into timeout.
		// loadSettingsToView reads the same fields back.
		recordInfo.pin = getViewText(R.id.editText_Name);
		recordInfo.interval = dPDOP;

		recordInfo.reconnectTimes = ((CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_CutAngle)).getIntValue();
		recordInfo.timeout = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordInterval)).getSelectedId();
		
		return true;
	}
	
	// 把静态设置装入界面
	private void loadSettingsToView()
	{
		//! 点名称
		setViewText(R.id.editText_Name, recordInfo.pin);
		
		//! PDOP
		((CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_PDOP)).setValueText(FormatUtils.formatDouble(recordInfo.interval));
		
		//! 卫星截止角
		((CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_CutAngle)).setValueText(FormatUtils.formatInt(recordInfo.reconnectTimes));
		
		//! 静态记录间隔
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordInterval)).setSelectedId(recordInfo.timeout);
		
		//! 静态记录时间
		int nRecordTime = RecordPointConfig.getInstance().getStaticRecordTimeCount();
		
		// A stored record time that is not among the preset items is added as its own item so it
		// can be selected; 1200 seconds becomes 20min.
		CustomTextViewLayoutSelect selectViewRecordTime = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RecordTime);
		boolean bRecordTimeExist = false;
		for( int i=0; i < selectViewRecordTime.size(); i++)
		{
			if (selectViewRecordTime.getValueId(i) == nRecordTime)
			{
				bRecordTimeExist = true;
				break;
			}
		}
		if (!bRecordTimeExist)
		{
			selectViewRecordTime.addItem(FormatUtils.format("%dmin", nRecordTime / 60), nRecordTime);
		}
		
		selectViewRecordTime.setSelectedId(nRecordTime);
		
		//! 记录点势
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_MeasureType)).setSelectedId(recordInfo.antenna.getMeasureType().getCode());
		
		//! 天线高
		setDistanceValue(R.id.editText_MeasureHeight, recordInfo.antenna.getMeasureHeight());
		setDistanceValue(R.id.textView_AntennaHeight, recordInfo.antenna.getAntennaHeight());
		
		updateControlState();
	}

	/**
	 * Listener for the measure type selector only. The pole length field is shown just for
	 * SLANTING_FORM_ALTIMETRY, and the antenna height is recomputed for the new type.
	 */
	@Override
	public void onSelectChanged(View v, String sName, int nValue) {
		recordInfo.antenna.setMeasureType(HeightMeasureMode.fromCode(nValue));

		setViewVisibility(R.id.editText_ExtendPoleLength, (HeightMeasureMode.fromCode(nValue) == HeightMeasureMode.SLANTING_FORM_ALTIMETRY) ? View.VISIBLE : View.GONE);
		
		setDistanceValue(R.id.textView_AntennaHeight, recordInfo.antenna.getAntennaHeight());
	}
	
	/**
	 * Refreshes the power display in the title bar.
	 */
	public void onEventMainThread(TitleRefreshEvent event) {
		CustomSurveyTitle	surveyTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
		
		surveyTitle.refreshPower();
	}
	
	public void onEventMainThread(LocationUpdateEvent event){
		// Null events are ignored; otherwise the title status is refreshed.
		if(null == event)
		{
			return;
		}

		CustomSurveyTitle	surveyTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
		
		surveyTitle.refreshStatus();
	}
}
