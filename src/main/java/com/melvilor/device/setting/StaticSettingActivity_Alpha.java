/*
 * Lets the user set up and start or stop static recording on a connected device. onCreate copies
 * the device's current static setting into recordParam, fills the form from it, and asks the
 * device for its logging status. Start validates the form back into recordParam, turns it into a
 * command list and runs it through the waiting layout. When the waiting layout is dismissed, the
 * handler either closes the screen or refreshes the buttons. Any CommandResultEvent also refreshes
 * the buttons. The extend-pole length is kept in SoftwareSettings and saved only when the screen
 * closes.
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
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.HeightMeasureMode;
import app.device.config.RadioConfig;
import app.device.config.WorkMode2;
import app.device.control.CommandResultEvent;

public class StaticSettingActivity_Alpha extends CommonEventBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener{
	
	/**
	 * Working copy of the static setting that the form edits and Start sends. Its fields hold the
	 * PDOP limit in interval, the cut angle in reconnectTimes, the record interval id in timeout
	 * and the record time in frequency.
	 */
	RadioConfig 	recordParam = new RadioConfig();
	/**
	 * Pole length read when the screen is created; finish() compares against it to decide whether
	 * the settings need saving.
	 */
	private double 					savedPoleLength = 0.0;
	
	
	/**
	 * Message 1 re-evaluates the running state and button layout. Message 0 closes the screen
	 * after the input view is hidden, so that finish() does not stop at its input-view check.
	 */
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case 1:
				updateButtonState();
				break;
			case 0:
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				finish();
				break;
			}
        };
    }; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_static_setting_alpha);
		
		// 显示到屏幕中
		savedPoleLength = SoftwareSettings.getInstance().getExtendPoleLength();
		
		setDistanceValue(R.id.editText_ExtendPoleLength, savedPoleLength);
		// Copies into the activity's own RadioConfig instance rather than working on
		// workState.staticSetting.
		recordParam.copyFrom(DeviceCommandBase.getInstance().workState.staticSetting);
		
		// Must run before refreshViews, because initListeners ends by calling initSelectors, and
		// refreshViews selects entries by id from the labels added there.
		initListeners();
		refreshViews();

		// 查询静态记录状态
		DeviceConnectionManager.getInstance().sendString("GET,DEVICE.STATIC.LOGSTATUS\r\n");
	}
	
	
	
	/**
	 * Label ids carry the values that collectAndValidateInput reads back. Record interval ids are
	 * milliseconds, so 5s maps to 5000. Record time ids are minutes, with 0 for no limit.
	 */
	private void initSelectors() {
		CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
		selectRecordInterval.addLabelWithId("1s", 1000);
		selectRecordInterval.addLabelWithId("5s", 5000);
		selectRecordInterval.addLabelWithId("10s", 10000);
		selectRecordInterval.addLabelWithId("15s", 15000);
		selectRecordInterval.addLabelWithId("30s", 30000);
		
		CustomTextViewLayoutSelect selectAntennaType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
		// This is the only selector that reports to onSelected, so onSelected can treat every id
		// it receives as a HeightMeasureMode code.
		selectAntennaType.setSelectListener(this);
		selectAntennaType.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
		selectAntennaType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
		selectAntennaType.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
		selectAntennaType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getTitle(), HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getCode());
		selectAntennaType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
		
		CustomTextViewLayoutSelectEdit selectPdop = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
		selectPdop.addLabelArray(new String[]{"0.5","1.0","2.0","3.0","5.0","10.0","15.0","20.0","50.0","99.9"});
		// When the PDOP field is hidden, collectAndValidateInput skips its 0 to 99.9 range check.
		if (!DeviceCommand2.getInstance().hasPdopLimit()) {
			setViewVisibility(R.id.editText_PDOP, View.GONE);
		}
		
		CustomTextViewLayoutSelectEdit selectElevation = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
		selectElevation.addLabelArray(new String[]{"1","2","3","5","10","15","20","25","30","35","40","45"});
		
		CustomTextViewLayoutSelectCustom selectRecordTime = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_RecordTime);
		selectRecordTime.addLabelWithId( getString(R.string.string_not_limit), 0);
		selectRecordTime.addLabelWithId( "15min", 15);
		selectRecordTime.addLabelWithId( "30min", 30);
		selectRecordTime.addLabelWithId( "60min", 60);
		selectRecordTime.addLabelWithId( "90min", 90);
		selectRecordTime.addLabelWithId("120min", 120);
		selectRecordTime.addLabelWithId("180min", 180);
		selectRecordTime.addLabelWithId("360min", 360);
		selectRecordTime.selectById(0);

		// 不支持时隐藏自动记录选项
		if (!DeviceCommand2.getInstance().hasAutoRecord()) {
			setViewVisibility(R.id.checkButtonStaticRecordAutoRec, View.GONE);
		}
	}

	// 初始化监听器
	private void initListeners() {
		{
			CustomCheckButton checkAutoRec = (CustomCheckButton) findViewById(R.id.checkButtonStaticRecordAutoRec);
			checkAutoRec.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
				@Override
				public void onCheckedChanged(Button checkButton, boolean isChecked) {
					// Auto recording needs no name, so the name field is hidden, and a hidden name
					// field skips all name validation.
					setViewVisibility(R.id.editText_Name, isChecked ? View.GONE : View.VISIBLE);
				}
			});
		}
		
		setClickListener(R.id.button_Start, this);
		setClickListener(R.id.button_Stop, this);
		
		// 判断是否输入法显示
		CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// Binds the custom input view to the three text fields only when it exists in the layout
		// and the settings report support.
		if (inputView != null && SoftwareSettings.getInstance().isSupported()) {
			bindInputView(R.id.editText_Name, inputView);
			bindInputView(R.id.editText_ExtendPoleLength, inputView);
			bindInputView(R.id.editText_MeasureHeight, inputView);
		}
		
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
			
			@Override
			public void onStopped() {
			}
			
			@Override
			public void onDismissed(boolean result) {
				// A true result sends message 0 and closes the screen. A false result sends
				// message 1, which only refreshes the buttons.
				handler.sendEmptyMessage(result ? 0 : 1);
			}
		});
		
		CustomEditTextLayout editTextMeasureHeight = (CustomEditTextLayout) findViewById(R.id.editText_MeasureHeight);
		editTextMeasureHeight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				final double dHeight = StaticSettingActivity_Alpha.this.getDoubleValue(R.id.editText_MeasureHeight);
				// Recomputes the antenna height on every edit, so the read-only height label
				// follows the measured height as it is typed.
				recordParam.antenna.setMeasureHeight(dHeight);
				StaticSettingActivity_Alpha.this.setDistanceValue(R.id.textView_AntennaHeight, recordParam.antenna.getAntennaHeight());
			}
		});
		
		CustomEditTextLayout editTextPoleLength = (CustomEditTextLayout) findViewById(R.id.editText_ExtendPoleLength);
		editTextPoleLength.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				final double dHeight = StaticSettingActivity_Alpha.this.getDoubleValue(R.id.editText_ExtendPoleLength);
				// Writes straight to SoftwareSettings, then recomputes the displayed antenna
				// height after the new pole length is stored. Saving to storage waits until
				// finish().
				SoftwareSettings.getInstance().setExtendPoleLength(dHeight);
				StaticSettingActivity_Alpha.this.setDistanceValue(R.id.textView_AntennaHeight, recordParam.antenna.getAntennaHeight());
			}
		});
		
		initSelectors();
	}
	
    // 发送静态测量开始命令
	private void  sendStartCommand() {
		// Nothing is sent unless every visible field passes validation.
		if (!collectAndValidateInput()) {
			return;
		}
		// A null command list leaves the command queue untouched and does not show the waiting
		// layout.
		ArrayList<CommandItem>  commandItems = DeviceCommand2.getInstance().getStaticCommands(recordParam);
		if (null != commandItems) {
			// Replaces any queued commands with this start sequence before the waiting layout
			// begins running them.
			CommandResponseHandler.getInstance().replaceItems(commandItems);
			((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
		}
	}
    
    // 发送静态测量结束
	private void  sendStopCommand() {
        // Clears the shared enabled flag before the stop commands go out, so that the next
        // updateButtonState shows Start and unlocks the form.
        DeviceCommandBase.getInstance().workState.staticSetting.enabled = false;
		ArrayList<CommandItem>  commandItems = DeviceCommand2.getInstance().getStopRecordingCommands();
		if (null != commandItems) {
			CommandResponseHandler.getInstance().replaceItems(commandItems);
			((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).startWithClose(false);
		}
	}


    private void updateButtonState() {
        // Recording counts as running only when the device is in Static work mode and its static
        // setting is enabled. In that case the settings are locked and only Stop is shown.
        boolean bRuning = DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static && DeviceCommandBase.getInstance().workState.staticSetting.enabled;

        setViewEnabled(R.id.editText_Name, !bRuning);
        setViewEnabled(R.id.editText_PDOP, !bRuning);
        setViewEnabled(R.id.editText_CutAngle, !bRuning);
        setViewEnabled(R.id.layoutSelect_RecordInterval, !bRuning);
        setViewEnabled(R.id.layoutSelect_RecordTime, !bRuning);
        setViewEnabled(R.id.checkButtonStaticRecordAutoRec, !bRuning);

        setViewEnabled(R.id.layoutSelect_MeasureType, !bRuning);
        setViewEnabled(R.id.editText_MeasureHeight, !bRuning);

        setViewVisibility(R.id.button_Start, bRuning ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.button_Stop, bRuning ? View.VISIBLE : View.GONE);
    }
	
	// 采集并验证输入控件
    private boolean collectAndValidateInput() {
        // The pin is read even when the name field is hidden, and it is stored whatever its
        // content.
        String pin = getInputText(R.id.editText_Name);
        if (getVisibility(R.id.editText_Name) == View.VISIBLE) {
            if (pin.isEmpty()) {
                requestFocusById(R.id.editText_Name);
                showToast(R.string.string_prompt_input_name_error);
                return false;
            }
            // A visible name must be exactly four alphanumeric characters: "AB12" passes, "AB1"
            // fails the length check and "AB-1" fails the character check.
            if (pin.length() != 4) {
                requestFocusById(R.id.editText_Name);
                showToast(R.string.string_prompt_input_value_error);
                return false;
            }
            if (!TextFormat.isAlphanumeric(pin)) {
                requestFocusById(R.id.editText_Name);
                showPrompt(getString(R.string.string_prompt_input_value_error));
                return false;
            }
        }

        CustomTextViewLayoutSelectEdit editPdop = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
        final double dPodp = editPdop.getDoubleValue();
        // Both ends are inclusive: 99.9 and 0.0 pass, while 100.0 is rejected.
        if (editPdop.getVisibility() == View.VISIBLE && (dPodp > 99.9 || dPodp < 0.0)) {
            showPrompt(getString(R.string.prompt_podp_limit));
            return false;
        }
        recordParam.pin = pin;
        recordParam.interval = dPodp;

        CustomTextViewLayoutSelectEdit editCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
        recordParam.reconnectTimes = editCutAngle.getIntValue();

        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        recordParam.timeout = selectRecordInterval.getSelectedId();

        CustomTextViewLayoutSelect recordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        if (recordTime.getVisibility() == View.VISIBLE) {
            int nRecordTime = recordTime.getSelectedId();
            // A negative id means the text was typed rather than picked, so the "min" suffix is
            // stripped and the rest parsed: "45min" gives 45.
            if (nRecordTime < 0) {
                nRecordTime = GeoMath.parseInt(recordTime.getText().replace("min", ""));
            }
            recordParam.frequency = nRecordTime;
        } else {
            // -1 marks record time as unsupported; refreshViews hides the selector for any
            // negative value, so the hidden state round-trips.
            recordParam.frequency = -1;
        }
        recordParam.autoRetry = isChecked(R.id.checkButtonStaticRecordAutoRec);
        return true;
    }

    private void refreshViews() {
        setText(R.id.editText_Name, recordParam.pin);
        ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP)).isValidText(TextFormat.formatFixed(recordParam.interval, 1));
        ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle)).isValidText(TextFormat.formatInt(recordParam.reconnectTimes));
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval)).selectById(recordParam.timeout);

        CustomTextViewLayoutSelectCustom CustomSelectRecordTime = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_RecordTime);
        // Negative hides the selector, 0 selects the no-limit entry, and any other value selects
        // its matching entry.
        if (recordParam.frequency < 0) {
            CustomSelectRecordTime.setVisibility(View.GONE);
        } else if (recordParam.frequency == 0 || recordParam.frequency == 0x0000) {
            CustomSelectRecordTime.selectById(0);
        } else {
            boolean bExist = false;
            for (int i = 0; i < CustomSelectRecordTime.size(); i++) {
                if (CustomSelectRecordTime.getValueId(i) == recordParam.frequency) {
                    bExist = true;
                    break;
                }
            }

            // A value missing from the preset list gets its own label first: 45 adds "45min" with
            // id 45, which selectById can then find.
            if (!bExist) {
                CustomSelectRecordTime.addLabelWithId(TextFormat.format2("%dmin", recordParam.frequency), recordParam.frequency);
            }
            CustomSelectRecordTime.selectById(recordParam.frequency);
        }

        // The stored autoRetry is shown only when the device supports auto recording; otherwise
        // the button is unchecked.
        if (getVisibility(R.id.checkButtonStaticRecordAutoRec) == View.VISIBLE) {
            setChecked(R.id.checkButtonStaticRecordAutoRec, recordParam.autoRetry);
        } else {
            setChecked(R.id.checkButtonStaticRecordAutoRec, false);
        }
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType)).selectById(recordParam.antenna.getMeasureType().getCode());
        setDistanceValue(R.id.editText_MeasureHeight, recordParam.antenna.getMeasureHeight());
        setDistanceValue(R.id.textView_AntennaHeight, recordParam.antenna.getAntennaHeight());
    }

    @Override
	public void onSelected(View view, String text, int id) {
		// The pole-length field matters only for SLANTING_FORM_ALTIMETRY, so it is shown only in
		// that mode. The height label is recomputed for the new mode.
		recordParam.antenna.setMeasureType(HeightMeasureMode.fromCode(id));
		setViewVisibility(R.id.editText_ExtendPoleLength, HeightMeasureMode.fromCode(id) == HeightMeasureMode.SLANTING_FORM_ALTIMETRY ? View.VISIBLE : View.GONE);
		setDistanceValue(R.id.textView_AntennaHeight, recordParam.antenna.getAntennaHeight());
	}

	@Override
	public void finish() {
		final View inputView = findViewById(R.id.inputViewCustom);
		// A back request while the input view is open closes the input view only and leaves the
		// screen open.
		if (null != inputView && inputView.getVisibility() == View.VISIBLE) {
			inputView.setVisibility(View.GONE);
			return;
		}

		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// The screen cannot be left while a command sequence is still showing in the waiting
		// layout.
		if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		// Detaches the waiting listener so a later dismissal cannot post messages to a finishing
		// activity.
		commandWaittingLayout.setOnCommandListener(null);

		// Saves only for a change of at least 0.0001: going from 1.8 to 1.85 saves, while
		// re-entering 1.8 does not.
		if (Math.abs(savedPoleLength - SoftwareSettings.getInstance().getExtendPoleLength()) >= 0.0001) {
			SoftwareSettings.getInstance().saveConfig();
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Start:
			final double dAntennaHeight = recordParam.antenna.getAntennaHeight();
			// Asks for confirmation only when the antenna section is visible and the height is
			// outside 0 up to but not including 3.0. For example, 3.2 asks first and 1.5 starts at
			// once; choosing No sends nothing.
			if (getVisibility(R.id.linearLayout_Antenna) == View.VISIBLE && (dAntennaHeight < 0.0 || dAntennaHeight >= 3.0) ) {
				MessageDialog messageDialog = new MessageDialog(StaticSettingActivity_Alpha.this, R.string.string_prompt, R.string.dialog_message_prompt_antenna_height, R.string.button_yes, R.string.button_no);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {

					@Override
					public void onPositiveClick(View button, DialogInterface dialog, int id) {
						sendStartCommand();
					}

					@Override
					public void onNegativeClick(View button, DialogInterface dialog, int id) {
					}
				}).showQuietly();
			} else {
				sendStartCommand();
			}
			break;
		case R.id.button_Stop:
			sendStopCommand();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflating the layout creates new views, so the pole length, listeners and selector
		// labels are set up again. recordParam and savedPoleLength keep their values from before.
		setContentView(R.layout.activity_static_setting_alpha);
		// 显示到屏幕中
		setDistanceValue(R.id.editText_ExtendPoleLength, SoftwareSettings.getInstance().getExtendPoleLength());
		
		initListeners();
		refreshViews();

		// 查询静态记录状态
		DeviceConnectionManager.getInstance().sendString("GET,DEVICE.STATIC.LOGSTATUS\r\n");
	}
	
	/**
	 * Any non-null result event re-evaluates the running state through the handler, which covers
	 * replies to the log-status query.
	 */
	public void onEventMainThread(CommandResultEvent event) {
    	if (null == event)
    	{
    		return;
    	}
		if (null != handler) {
	        handler.sendEmptyMessage(1);
		}
    }
}
