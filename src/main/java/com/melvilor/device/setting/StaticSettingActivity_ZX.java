/*
 * Lets the user configure, start and stop static data recording on a connected receiver, and shows
 * live recording progress. onCreate copies the device's current static setting into staticConfig,
 * builds the option lists, shows the values and pauses NMEA output; finish resumes it. Form values
 * reach staticConfig through readInputParams, and startRecord turns staticConfig into a command
 * list that the waiting layout runs. Device state reaches the screen through event-bus callbacks
 * and a self-repeating poll, all fed into one main-thread Handler whose message code picks the
 * refresh step. Which controls, commands and progress rules apply depends on the device command
 * type.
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
import com.melvilor.base.DelimitedRecord;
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
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.device.config.HeightMeasureMode;
import app.device.config.RadioConfig;
import app.device.config.WorkMode2;
import app.device.control.CommandResultEvent;
import app.device.control.ConfigEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

/**
 * Also serves as the select listener for the height measure type list, wired in
 * initSettingControls.
 */
public class StaticSettingActivity_ZX extends CommonEventBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener {

	/**
	 * Working copy of the static settings. It is filled from the device work state in onCreate,
	 * updated by the form and the antenna watchers, and passed to getStaticCommands on start.
	 * onConfigurationChanged reapplies it rather than re-reading the device.
	 */
	private RadioConfig staticConfig = new RadioConfig();
	/**
	 * Extend pole length as read at creation; finish saves the settings store only when the
	 * current value differs from it by 0.0001 or more.
	 */
	private double poleLength = 0.0;

	/**
	 * Cleared by finish so the once-a-second poll (message 15) stops re-posting itself.
	 */
	private boolean timerEnabled = true;
	/**
	 * Message codes: 0 closes the screen after a successful command run, 1 refreshes control
	 * state, 2 updates the time-count bar after a location update, 3 shows a record-state reply,
	 * and 15 polls the device and reschedules itself.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Hide the custom input view first, because finish returns early while it is
				// visible.
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				finish();
			} break;

			case 1: {
				updateControlState();
			} break;

			case 2: {
				if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
						CustomProgressBar countBar = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);

						String baseName = DeviceCommandBase.getInstance().workState.staticSetting.ssid;
						// An empty ssid resets the bar to zero. A non-empty one updates it only
						// while the location is valid; otherwise the bar keeps its last value.
						if (!baseName.isEmpty()) {
							// get base time
							if (LocationManager2.getInstance().isLocationValid()) {
								tagDateTime baseTime = LocationManager2.getInstance().getDateTime();
								int baseSeconds = baseTime.getHour() * 3600 + baseTime.getMinute() * 60 + baseTime.getSecond();

								// The last six characters of the ssid are read as HHMMSS. Example:
								// an ssid ending 103015 gives 10*3600+30*60+15 = 37815; with a
								// location time of 10:31:00 (37860) the count is 37860-37815+18 =
								// 63 seconds.
								int roverSeconds = GeoMath.parseInt(baseName.substring(baseName.length() - 6, baseName.length() - 4)) * 3600
										+ GeoMath.parseInt(baseName.substring(baseName.length() - 4, baseName.length() - 2)) * 60 + GeoMath.parseInt(baseName.substring(baseName.length() - 2));

								// 发送接收有18秒时延
								int timeCount = baseSeconds - roverSeconds + 18;
								// Wraps past midnight. An ssid ending 235950 (86390) and a
								// location time of 00:00:05 (5) give 5-86390+18 = -86367, plus
								// 86400 = 33.
								if (timeCount < 0) {
									timeCount += 86400;
								}

								countBar.setProgress(timeCount);
							}
						} else {
							countBar.setProgress(0);
						}

					} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
						CustomProgressBar countBar = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
						// This break leaves the whole switch, so nothing else in case 2 runs while
						// static recording is not enabled.
						if (!DeviceCommandBase.getInstance().workState.staticSetting.enabled) {
							break;
						}
						if (countBar.getVisibility() == View.VISIBLE) {
							countBar.setProgress(DeviceCommandBase.getInstance().workState.staticSetting.offset);
						}
					}
				}
			} break;

			case 3: {
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) {
					// Record-state text arrives in the message bundle under "ConfigParam", put
					// there by the ConfigEvent handler.
					updateRecordState(msg.getData().getString("ConfigParam"));
				}
			} break;

			case 15: {
				if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) {
						String strCommand = "GET,STATIC_STATE\r\n";
						DeviceConnectionManager.getInstance().sendString(strCommand);
					} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
						// ZKZT polls the timer only while static recording is enabled, but queries
						// record status on every cycle.
						if (DeviceCommandBase.getInstance().workState.staticSetting.enabled) {
							String strCommand = "GET,STATIC.TIMER\r\n";
							DeviceConnectionManager.getInstance().sendString(strCommand);
						}
						{
							String strCommand = "GET,DEVICE.RECORD.STATUS\r\n";
							DeviceConnectionManager.getInstance().sendString(strCommand);
						}
					} else {
						// Other command types break out of the switch here and skip the re-post
						// below, so in static mode polling ends after this cycle. Outside static
						// mode the poll keeps re-posting without sending anything.
						break;
					}
				}
				// Re-posts every 1000 ms until finish clears timerEnabled.
				if (timerEnabled) {
					messageHandler.sendEmptyMessageDelayed(15, 1000);
				}
			} break;

			default:
				break;
			}
		}
	};

	/**
	 * Fills the option lists. showSettings depends on them because it selects entries by the ids
	 * added here.
	 */
	private void initSettingControls() {
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
		// Interval ids are milliseconds per epoch; rates above 1 Hz use 1000 divided by the rate,
		// e.g. 5HZ gives 200.
		layoutSelect.addLabelWithId("60s", 60 * 1000);
		layoutSelect.addLabelWithId("30s", 30 * 1000);
		layoutSelect.addLabelWithId("15s", 15 * 1000);
		layoutSelect.addLabelWithId("10s", 10 * 1000);
		layoutSelect.addLabelWithId("5s", 5 * 1000);
		layoutSelect.addLabelWithId("2s", 2 * 1000);
		layoutSelect.addLabelWithId("1HZ", 1 * 1000);

		// A device reporting a max rate of zero or less is treated as 50, so the list then runs up
		// to 50HZ but not 100HZ.
		int nMaxRate = 50;
		if (DeviceCommandBase.getInstance().deviceInfo.rateInfo.maxRate > 0) {
			nMaxRate = DeviceCommandBase.getInstance().deviceInfo.rateInfo.maxRate;
		}

		if (nMaxRate >= 2) {
			layoutSelect.addLabelWithId("2HZ", 500);
		}

		if (nMaxRate >= 5) {
			layoutSelect.addLabelWithId("5HZ", 200);
		}

		if (nMaxRate >= 10) {
			layoutSelect.addLabelWithId("10HZ", 100);
		}

		if (nMaxRate >= 20) {
			layoutSelect.addLabelWithId("20HZ", 50);
		}

		if (nMaxRate >= 50) {
			layoutSelect.addLabelWithId("50HZ", 20);
		}

		if (nMaxRate >= 100) {
			layoutSelect.addLabelWithId("100HZ", 10);
		}

		layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
		// Measure type changes go to onSelected, which updates staticConfig.antenna.
		layoutSelect.setSelectListener(this);
		// Each branch offers a different set and order of height measure modes. The ids are the
		// mode codes, so showSettings can select by getMeasureMode().getCode().
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
			layoutSelect.addLabelWithId(getString(R.string.string_antenna_measure_type_pole), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
			layoutSelect.addLabelWithId(getString(R.string.string_antenna_measure_type_slanting), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
			layoutSelect.addLabelWithId(getString(R.string.string_antenna_measure_type_upright), HeightMeasureMode.PHASE_CENTER.getCode());
		} else if (DeviceCommand2.getInstance().getCommandType().isHiTarget()) {
			layoutSelect.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
			layoutSelect.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
			layoutSelect.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
		} else {
			layoutSelect.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
			layoutSelect.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
			layoutSelect.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
			layoutSelect.addLabelWithId(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getTitle(), HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getCode());
			layoutSelect.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
		}

		CustomTextViewLayoutSelectEdit podpEditText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
		podpEditText.addLabelArray(new String[] { "0.5", "1.0", "2.0", "3.0", "5.0", "10.0", "15.0", "20.0", "50.0", "99.9" });
		// A hidden PDOP field also skips the range check in readInputParams.
		if (!DeviceCommand2.getInstance().hasPdopLimit()) {
			setViewVisibility(R.id.editText_PDOP, View.GONE);
		}

		CustomTextViewLayoutSelectEdit cutAngleEditText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
		cutAngleEditText.addLabelArray(new String[] { "1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45" });

		layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		// Record time ids are seconds, with 0 meaning no limit.
		layoutSelect.addLabelWithId(getString(R.string.string_not_limit), 0);
		layoutSelect.addLabelWithId("15min", 15 * 60);
		layoutSelect.addLabelWithId("30min", 30 * 60);
		layoutSelect.addLabelWithId("60min", 60 * 60);
		layoutSelect.addLabelWithId("90min", 90 * 60);
		layoutSelect.addLabelWithId("120min", 120 * 60);
		layoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			@Override
			public void onSelected(View view, String label, int value) {
				CustomTextViewLayoutSelectCustom layoutSelect = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_RecordTime);
				// A negative value marks a custom entry. Its label, e.g. "45min", is parsed to
				// 45*60 = 2700 seconds and reselected in the normalized "%dmin" form.
				if (value < 0) {
					value = GeoMath.parseInt(label.replace("min", "")) * 60;
					layoutSelect.selectByLabel(TextFormat.format2("%dmin", value / 60), false);
				}

				CustomProgressBar countBar = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
					// ZX and TX bars get 18 extra seconds to match the offset added to the count
					// in message 2, e.g. 15min gives a maximum of 918.
					countBar.setMaxTimeCount(value + 18);
				} else {
					countBar.setMaxTimeCount(value);
				}

				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS || DeviceCommand2.getInstance().getCommandType().isHiTarget()) {
					setViewVisibility(R.id.layoutSelect_FinishExecute, View.GONE);
				} else {
					// Otherwise the finish action is offered only while the record time list is
					// visible and a time limit is set.
					setViewVisibility(R.id.layoutSelect_FinishExecute, (layoutSelect.getVisibility() == View.VISIBLE && (value > 0)) ? View.VISIBLE : View.GONE);
				}
			}
		});
		// The default record time is the 900-second (15min) entry.
		layoutSelect.selectById(900);

		layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);

		// Data format labels come from the device's staticSetting.remark as a "|"-separated list
		// with empty entries skipped, e.g. "A||B" yields two labels.
		String[] formatArray = DeviceCommandBase.getInstance().workState.staticSetting.remark.split("\\|");
		if (formatArray != null && formatArray.length > 0) {
			for (int i = 0; i < formatArray.length; i++) {
				if (!formatArray[i].isEmpty()) {
					layoutSelect.addLabel(formatArray[i]);
				}
			}
		}

		// Made visible only when at least one label was added; otherwise its visibility stays as
		// the layout set it.
		if (layoutSelect.size() > 0) {
			layoutSelect.setVisibility(View.VISIBLE);
		}
		layoutSelect.selectById(0);

		// finish execute
		layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FinishExecute);
		layoutSelect.addLabel(getString(R.string.string_shut_down));
		// ZKZT offers shut down and shut on. Other types offer shut down, switch to rover, and
		// both combined.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
			layoutSelect.addLabel(getString(R.string.string_shut_on));
		} else {
			layoutSelect.addLabel(getString(R.string.string_switch_to_rover));
			layoutSelect.addLabel(TextFormat.format2("%s&%s", getString(R.string.string_switch_to_rover), getString(R.string.string_shut_down)));
		}
		layoutSelect.selectById(1);
	}

	/**
	 * Sets visibility per command type, click and input bindings, the waiting-layout and text
	 * listeners, then the option lists. It runs from onCreate and again on a fresh layout after
	 * every configuration change.
	 */
	private void initViews() {
		CustomSurveyTitle theSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		theSurveyTitle.setStaticSetting(true);

		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
			((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat)).setTitle(getString(R.string.string_rinex_record));
			setViewVisibility(R.id.layoutSelect_FinishExecute, View.GONE);
			setViewVisibility(R.id.checkButton_RecordAntenna, View.VISIBLE);
		} else if (DeviceCommand2.getInstance().getCommandType().isHiTarget()) {
			setViewVisibility(R.id.layoutSelect_FinishExecute, View.GONE);
		}

		if (DeviceCommand2.getInstance().hasAutoRecord()) {
			setViewVisibility(R.id.checkButtonStaticRecordAutoRec, View.VISIBLE);
		}

		setViewClickListener(R.id.button_Start, this);
		setViewClickListener(R.id.button_Stop, this);

		CustomInputView theInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (theInputView != null) {
			// Fields are bound to the custom input view only when the view exists and the settings
			// store reports support.
			if (SettingsStore.getInstance().isSupported()) {
				bindInputView(R.id.editText_Name, theInputView);
				bindInputView(R.id.editText_ExtendPoleLength, theInputView);
				bindInputView(R.id.editText_MeasureHeight, theInputView);
			}
		}

		CustomProgressBar countBar = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
		// The maximum stays zero until a record time is selected or a recording is started.
		countBar.setMaxTimeCount(0);

		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		waittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
			@Override
			public void onStopped() {
			}

			@Override
			public void onDismissed(boolean bSucessful) {
				// Success closes the screen through message 0. Failure only refreshes the controls
				// through message 1, leaving the form open for another try.
				if (bSucessful) {
					if (messageHandler != null) {
						messageHandler.sendEmptyMessage(0);
					}
				} else {
					if (messageHandler != null) {
						messageHandler.sendEmptyMessage(1);
					}
				}
			}
		});

		CustomEditTextLayout antennaHeightEdit = (CustomEditTextLayout) findViewById(R.id.editText_MeasureHeight);
		antennaHeightEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps staticConfig.antenna in step with the typed measure height and refreshes
				// the derived antenna height display.
				double measureHeight = getDoubleText(R.id.editText_MeasureHeight);
				staticConfig.antenna.setMeasureHeight(measureHeight);
				setDistanceValue(R.id.textView_AntennaHeight, staticConfig.antenna.getAntennaHeight());
			}
		});

		CustomEditTextLayout extendPoleEdit = (CustomEditTextLayout) findViewById(R.id.editText_ExtendPoleLength);
		extendPoleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				double extendValue = getDoubleText(R.id.editText_ExtendPoleLength);
				// The pole length is stored in the settings store rather than staticConfig; finish
				// decides whether to persist it.
				SettingsStore.getInstance().setExtendPoleLength(extendValue);
				setDistanceValue(R.id.textView_AntennaHeight, staticConfig.antenna.getAntennaHeight());
			}
		});

		initSettingControls();
	}

	/**
	 * Validates the form and copies it into staticConfig, then sets the bar maximum from the
	 * record time. It then hands the device's static command list to the response handler and
	 * shows the waiting layout, whose dismissal calls back through onDismissed. When
	 * getStaticCommands returns null, nothing is sent.
	 */
	private void startRecord() {
		if (!readInputParams()) {
			return;
		}

		CustomTextViewLayoutSelect sampleLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		int frequency = sampleLayout.getSelectedId();
		// Custom record times have a negative id and are parsed from their label, as in the record
		// time listener.
		if (frequency < 0) {
			frequency = GeoMath.parseInt(sampleLayout.getText().replace("min", "")) * 60;
		}

		CustomProgressBar countBar = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
			countBar.setMaxTimeCount(frequency + 18);
		} else {
			countBar.setMaxTimeCount(frequency);
		}

		ArrayList<CommandItem> commandList = DeviceCommand2.getInstance().getStaticCommands(staticConfig);
		if (commandList != null) {
			CommandResponseHandler.getInstance().replaceItems(commandList);

			CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			commandWaittingLayout.startWithClose(false);
		}
	}

	/**
	 * Runs the device's stop command list through the same waiting layout; a null list leaves the
	 * screen unchanged.
	 */
	private void stopRecord() {
		ArrayList<CommandItem> commandList = DeviceCommand2.getInstance().getStopRecordingCommands();
		if (commandList != null) {
			CommandResponseHandler.getInstance().replaceItems(commandList);

			CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			commandWaittingLayout.startWithClose(false);
		}
	}

	/**
	 * Decides whether recording is active and locks the settings while it is.
	 */
	private void updateControlState() {
		// The base rule is static work mode. TERSUS uses only staticSetting.enabled, whatever the
		// work mode, while HiTarget and ZKZT need both static mode and enabled.
		boolean bRecording = (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static);

		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
			bRecording = DeviceCommandBase.getInstance().workState.staticSetting.enabled;
		} else if (bRecording && (DeviceCommand2.getInstance().getCommandType().isHiTarget() || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)) {
			bRecording = DeviceCommandBase.getInstance().workState.staticSetting.enabled;
		}

		setEnabledById(R.id.editText_Name, !bRecording);
		setEnabledById(R.id.editText_PDOP, !bRecording);
		setEnabledById(R.id.editText_CutAngle, !bRecording);
		setEnabledById(R.id.layoutSelect_RecordInterval, !bRecording);
		setEnabledById(R.id.layoutSelect_RecordTime, !bRecording);
		setEnabledById(R.id.layoutSelect_DataFormat, !bRecording);
		setEnabledById(R.id.layoutSelect_FinishExecute, !bRecording);
		setEnabledById(R.id.checkButtonStaticRecordAutoRec, !bRecording);
		setEnabledById(R.id.checkButton_RecordAntenna, !bRecording);
		setEnabledById(R.id.layoutSelect_MeasureType, !bRecording);
		setEnabledById(R.id.editText_MeasureHeight, !bRecording);

		CustomTextViewLayoutSelect timeLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		int frequency = timeLayoutSelect.getSelectedId();
		if (frequency < 0) {
			frequency = GeoMath.parseInt(timeLayoutSelect.getText().replace("min", "")) * 60;
		}

		// The countdown bar shows only while recording with a time limit above zero.
		setViewVisibility(R.id.progressBar_TimeCount, (bRecording && (frequency > 0)) ? View.VISIBLE : View.GONE);

		// TERSUS and GOOD_SURVEY take progress from staticSetting.offset here; ZX, TX and ZKZT
		// update it in message 2.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
			setViewVisibility(R.id.textView_Prompt, bRecording ? View.VISIBLE : View.GONE);
			setTextById(R.id.textView_Prompt, DeviceCommandBase.getInstance().workState.staticSetting.label);
			CustomProgressBar countBar = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
			countBar.setProgress(DeviceCommandBase.getInstance().workState.staticSetting.offset);
		} else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
			CustomProgressBar countBar = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
			countBar.setProgress(DeviceCommandBase.getInstance().workState.staticSetting.offset);
		}

		// Exactly one of Start and Stop is shown.
		setViewVisibility(R.id.button_Start, bRecording ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.button_Stop, bRecording ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns false when the name or PDOP check fails, before any field of staticConfig is
	 * written. On success it copies every form value into staticConfig.
	 */
	private boolean readInputParams() {
		String pin = getTextById(R.id.editText_Name);
		// The name is checked only when its field is visible: it must be non-empty and
		// alphanumeric.
		if (getVisibility(R.id.editText_Name) == View.VISIBLE) {
			if (pin.isEmpty()) {
				requestFocusById(R.id.editText_Name);
				showToastById(R.string.string_prompt_input_name_error);
				return false;
			} else if (!TextFormat.isAlphanumeric(pin)) {
				requestFocusById(R.id.editText_Name);
				showToast(getString(R.string.string_prompt_input_value_error));
				return false;
			}
		}

		CustomTextViewLayoutSelectEdit podpLayout = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
		double podp = podpLayout.getDoubleValue();
		if (podpLayout.getVisibility() == View.VISIBLE) {
			// The accepted PDOP range is 0 to 99.9 inclusive, checked only when the field is
			// visible.
			if (podp > 99.9 || podp < 0) {
				showToast(getString(R.string.prompt_podp_limit));
				return false;
			}
		}

		// PDOP goes to staticConfig.interval, cut angle to reconnectTimes, interval id to timeout,
		// record time to frequency, format id to mode and finish action id to group; showSettings
		// reads the same fields back.
		staticConfig.pin = pin;
		staticConfig.interval = podp;

		CustomTextViewLayout cutAngleLayout = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
		staticConfig.reconnectTimes = cutAngleLayout.getIntValue();

		CustomTextViewLayoutSelect intervalLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
		staticConfig.timeout = intervalLayout.getSelectedId();

		CustomTextViewLayoutSelect timeLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		int frequency = timeLayoutSelect.getSelectedId();
		if (frequency < 0) {
			frequency = GeoMath.parseInt(timeLayoutSelect.getText().replace("min", "")) * 60;
		}
		staticConfig.frequency = frequency;

		CustomTextViewLayoutSelect formatLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
		staticConfig.mode = formatLayout.getSelectedId();

		// finish execute
		CustomTextViewLayoutSelect finishLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FinishExecute);
		staticConfig.group = finishLayout.getSelectedId();

		staticConfig.autoRetry = isViewChecked(R.id.checkButtonStaticRecordAutoRec);

		staticConfig.useSerial = isViewChecked(R.id.checkButton_RecordAntenna);

		return true;
	}

	/**
	 * Writes staticConfig back into the controls, the reverse of readInputParams, then refreshes
	 * the enabled state.
	 */
	private void showSettings() {
		setTextById(R.id.editText_Name, staticConfig.pin);

		CustomTextViewLayoutSelectEdit podpLayout = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
		podpLayout.setText(TextFormat.formatFixed(staticConfig.interval, 1));

		CustomTextViewLayoutSelectEdit cutAngleLayout = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
		cutAngleLayout.setText(TextFormat.formatInt(staticConfig.reconnectTimes));

		CustomTextViewLayoutSelect intervalLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
		intervalLayout.selectById(staticConfig.timeout);

		CustomTextViewLayoutSelect timeLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
		boolean bFound = false;
		for (int i = 0; i < timeLayoutSelect.size(); i++) {
			if (timeLayoutSelect.getValueId(i) == staticConfig.frequency) {
				bFound = true;
				break;
			}
		}
		// not found, add and display
		if (!bFound) {
			// For example, a device value of 2700 seconds adds "45min" with id 2700, so selectById
			// below finds it.
			timeLayoutSelect.addLabelWithId(TextFormat.format2("%dmin", staticConfig.frequency / 60), staticConfig.frequency);
		}
		timeLayoutSelect.selectById(staticConfig.frequency);

		CustomTextViewLayoutSelect formatLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
		formatLayout.selectById(staticConfig.mode);

		// finish execute
		CustomTextViewLayoutSelect finishLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FinishExecute);
		finishLayout.selectById(staticConfig.group);

		setViewChecked(R.id.checkButtonStaticRecordAutoRec, staticConfig.autoRetry);

		setViewChecked(R.id.checkButton_RecordAntenna, staticConfig.useSerial);

		CustomTextViewLayoutSelect layoutSelectHeightMeasureMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
		// This works because the measure type ids were added as mode codes in initSettingControls.
		layoutSelectHeightMeasureMode.selectById(staticConfig.antenna.getMeasureMode().getCode());

		setDistanceValue(R.id.editText_MeasureHeight, staticConfig.antenna.getMeasureHeight());
		setDistanceValue(R.id.textView_AntennaHeight, staticConfig.antenna.getAntennaHeight());

		updateControlState();
	}

	/**
	 * Shows the device's comma-separated record-state reply: field 3 is the start time, 4 the
	 * count and 5 the file name.
	 */
	private void updateRecordState(String recordState) {
		setViewVisibility(R.id.linearLayout_State, View.VISIBLE);

		DelimitedRecord dr = new DelimitedRecord();
		dr.split(recordState, ",");
		boolean bRecording = (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static);

		String startTime = dr.getString(3);
		String strStatus1 = getString(R.string.SYS_STATIC_NOT_REC);
		// In static work mode, an empty start time reads as pending and a present one as
		// recording; any other mode reads as not recording.
		if (bRecording) {
			strStatus1 = startTime.isEmpty() ? getString(R.string.SYS_STATIC_PENDING_REC) : getString(R.string.SYS_STATIC_IN_REC);
		}
		setTextById(R.id.textView_RecordState, strStatus1);
		setTextById(R.id.textView_StartTime, startTime);

		String endTime;

		// The end time comes from the stored staticSetting.address, not from the reply, and is
		// hidden when empty.
		endTime = DeviceCommandBase.getInstance().workState.staticSetting.address;

		setViewVisibility(R.id.textView_EndTime, endTime.isEmpty() ? View.GONE : View.VISIBLE);
		setTextById(R.id.textView_EndTime, endTime);

		setTextById(R.id.textView_Count, dr.getString(4));
		setTextById(R.id.textView_FileName, dr.getString(5));
	}

	/**
	 * Listener for the measure type list. It stores the chosen mode, shows the extend pole field
	 * only for SLANTING_FORM_ALTIMETRY, and refreshes the antenna height.
	 */
	@Override
	public void onSelected(View view, String label, int value) {
		staticConfig.antenna.setMeasureMode(HeightMeasureMode.fromCode(value));
		setViewVisibility(R.id.editText_ExtendPoleLength, (HeightMeasureMode.fromCode(value) == HeightMeasureMode.SLANTING_FORM_ALTIMETRY) ? View.VISIBLE : View.GONE);
		setDistanceValue(R.id.textView_AntennaHeight, staticConfig.antenna.getAntennaHeight());
	}

	/**
	 * Back navigation first closes an open custom input view and is ignored while a command run is
	 * shown. Only after both checks is the screen torn down.
	 */
	@Override
	public void finish() {
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
			inputViewCustom.setVisibility(View.GONE);
			return;
		}

		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		if (waittingLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		// Detaches the dismissal listener before teardown.
		waittingLayout.setOnCommandListener(null);

		// Stops the poll and undoes the pauseNmea call from onCreate.
		timerEnabled = false;
		DeviceConnectionManager.getInstance().resumeNmea();

		// Saves only if the pole length moved by at least 0.0001 from the value read in onCreate.
		if (Math.abs(poleLength - SettingsStore.getInstance().getExtendPoleLength()) >= 0.0001) {
			SettingsStore.getInstance().saveConfig();
		}

		super.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_Start: {
			double dAntennaHeight = staticConfig.antenna.getAntennaHeight();
			// When the antenna section is visible and the antenna height is below 0 or at least
			// 3.0, the user must confirm; only the positive button starts recording.
			if ((getVisibility(R.id.linearLayout_Antenna) == View.VISIBLE) && (dAntennaHeight < 0.0 || dAntennaHeight >= 3.0)) {
				MessageDialog messageDialog = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_prompt_antenna_height, R.string.button_yes, R.string.button_no);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(android.view.View view, DialogInterface dialog, int id) {
						startRecord();
					}

					@Override
					public void onNegativeClick(android.view.View view, DialogInterface dialog, int id) {
					}
				});
				messageDialog.showQuietly();
			} else {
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
	 * Re-inflates the layout and rebuilds all views, then reapplies the in-memory staticConfig.
	 * The pole field is refilled from the settings store, not from poleLength.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.activity_record_static_data);

		setDistanceValue(R.id.editText_ExtendPoleLength, SettingsStore.getInstance().getExtendPoleLength());
		initViews();
		showSettings();
	}

	/**
	 * Order matters here. poleLength is captured for finish, and initViews must run before
	 * showSettings so the ids it selects exist. NMEA output is then paused for this screen, and
	 * message 15 starts the poll.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_static_data);

		poleLength = SettingsStore.getInstance().getExtendPoleLength();
		setDistanceValue(R.id.editText_ExtendPoleLength, poleLength);
		initViews();

		staticConfig.copyFrom(DeviceCommandBase.getInstance().workState.staticSetting);
		showSettings();

		DeviceConnectionManager.getInstance().pauseNmea();

		messageHandler.sendEmptyMessage(15);
	}

	/**
	 * Title refresh events only update the power display.
	 */
	public void onEventMainThread(TitleRefreshEvent theEvent) {
		CustomSurveyTitle theSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		theSurveyTitle.refreshPower();
	}

	/**
	 * Each location update refreshes the title status and the time-count bar through message 2.
	 */
	public void onEventMainThread(LocationUpdateEvent theEvent) {
		if (null == theEvent) {
			return;
		}

		CustomSurveyTitle theSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		theSurveyTitle.refreshStatus();

		if (messageHandler != null) {
			messageHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Any command result refreshes control state through message 1.
	 */
	public void onEventMainThread(CommandResultEvent theEvent) {
		if (null == theEvent) {
			return;
		}

		if (messageHandler != null) {
			messageHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Only events with code 80 are forwarded; their config parameter goes to message 3 as the
	 * record-state text.
	 */
	public void onEventMainThread(ConfigEvent theEvent) {
		if (null == theEvent) {
			return;
		}

		if (theEvent.getCode() == 80) {
			Message cmdMessage = new Message();
			cmdMessage.what = 3;
			Bundle textBundle = new Bundle();
			textBundle.putString("ConfigParam", theEvent.getConfigParam());
			cmdMessage.setData(textBundle);
			if (messageHandler != null) {
				messageHandler.sendMessage(cmdMessage);
			}
		}
	}

}
