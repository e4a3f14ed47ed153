/*
 * Runs one of two device sensor calibrations, bubble (the SENSOR.ACC command) or magnetic
 * (SENSOR.MAG), chosen with a pair of radio buttons. Start builds a single command and hands it to
 * the shared CodeValueItem queue, and the calibrating flag is raised. Progress then arrives as
 * BubbleAngleEvent values that drive the selected progress bar and label. At 100 the run's finish
 * time is stored in the "Calibration_Config" preferences and the controls are re-enabled. Once
 * both bars reach 100, a notification sound plays and the activity closes. Cancel asks for
 * confirmation and then sends SENSOR.EXITCAL and resets both bars.
 */
package com.melvilor.device.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;

import app.device.control.BubbleAngleEvent;

import java.util.ArrayList;
import java.util.Calendar;

public class EBubbleCalibrationActivity_South extends CommonEventBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Set true by startCalibration and cleared by resetCalibration or by a completed run;
	 * onEventMainThread drops every event while it is false.
	 */
	private boolean			calibrating	= false;

	/**
	 * Both bars keep their value between runs, so finishing one sensor and then the other leaves
	 * both at 100, which closes the screen.
	 */
	private CustomProgressBar magneticProgressBar;
	private CustomProgressBar bubbleProgressBar;

	/**
	 * Zeroes both bars, so after a cancel both sensors must be calibrated again before the screen
	 * closes on its own.
	 */
	private void resetCalibration() {
		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

		bubbleProgressBar.setProgress(0);
		magneticProgressBar.setProgress(0);

		CommandItem commandItem = new CommandItem();
		commandItem.command = "#SIC,,SET,SENSOR.EXITCAL";
		commandItem.responseHeader = "SIC,,SET,SENSOR.EXITCAL,OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = "";

		listCommand.add(commandItem);

		CodeValueItem.getInstance().replaceItems(listCommand);
		CodeValueItem.getInstance().startSending();

		setViewVisibility(R.id.button_Start, View.VISIBLE);
		setViewVisibility(R.id.button_Cancel, View.GONE);

		setViewEnabled(R.id.layout_bubble, true);
		setViewEnabled(R.id.layout_magnetic, true);

		calibrating = false;

		// Unlike onCreate, an empty stored time writes a fixed placeholder here, which replaces
		// any percentage shown during the cancelled run.
		SharedPreferences sharedPref = getSharedPreferences("Calibration_Config", Context.MODE_PRIVATE);
		String calibrationTimeBubble = sharedPref.getString("bubble_last_calibration_time", "");
		String calibrationTimeMagnetic = sharedPref.getString("magnetic_last_calibration_time", "");

		if (calibrationTimeBubble.length() > 0)
			setViewText(R.id.text_bubble, StringUtils.format2("%s:%s", getString(R.string.string_calibration_last_time_prompt), calibrationTimeBubble));
		else
			setViewText(R.id.text_bubble, "Not calibration!");

		if (calibrationTimeMagnetic.length() > 0)
			setViewText(R.id.text_magnetic, StringUtils.format2("%s:%s", getString(R.string.string_calibration_last_time_prompt), calibrationTimeMagnetic));
		else
			setViewText(R.id.text_magnetic, "Not calibration!");
	}

	/**
	 * Zeroes only the selected bar. For example, with bubble already at 100, a magnetic run that
	 * reaches 100 makes both bars full and finishes the activity.
	 */
	private void startCalibration() {
		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

		if (getCheckedState(R.id.Radio_bubble)) {
			bubbleProgressBar.setProgress(0);

			CommandItem commandItem = new CommandItem();
			commandItem.command = "#SIC,,SET,SENSOR.ACC";
			commandItem.responseHeader = "SIC,,SET,SENSOR.ACC,OK";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = "";

			listCommand.add(commandItem);
		} else {
			magneticProgressBar.setProgress(0);

			CommandItem commandItem = new CommandItem();
			commandItem.command = "#SIC,,SET,SENSOR.MAG";
			commandItem.responseHeader = "SIC,,SET,SENSOR.MAG,OK";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = "";

			listCommand.add(commandItem);
		}

		setViewVisibility(R.id.button_Start, View.GONE);
		setViewVisibility(R.id.button_Cancel, View.VISIBLE);

		// Locking both rows keeps the radio selection fixed for the run, because onEventMainThread
		// routes each value by whichever radio is checked.
		setViewEnabled(R.id.layout_bubble, false);
		setViewEnabled(R.id.layout_magnetic, false);

		CodeValueItem.getInstance().replaceItems(listCommand);
		CodeValueItem.getInstance().startSending();
		// The flag is raised only after the command is queued and sending has started, so events
		// from before this point are ignored.
		calibrating = true;
	}

	public void playFinishSound() {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// getRingtone can return null, for example when no default notification sound is set, so
		// play is skipped in that case.
		Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);

		if (ringtone != null) {
			ringtone.play();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The unchecked half of a radio swap is ignored, so each selection change swaps the two
		// prompt texts once.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.Radio_bubble:
				setViewVisibility(R.id.text_prompt_bubble, View.VISIBLE);
				setViewVisibility(R.id.text_prompt_magnetic, View.GONE);
				break;

			case R.id.Radio_magnetic:
				setViewVisibility(R.id.text_prompt_bubble, View.GONE);
				setViewVisibility(R.id.text_prompt_magnetic, View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Boolean bButtonCheckFalse = false;
		Boolean bButtonCheckTrue = true;
		
		switch (v.getId()) {
		case R.id.button_Start: {
			startCalibration();
		}
			break;

		case R.id.button_Cancel: {
			// Only the positive button resets; the negative one leaves the run and the calibrating
			// flag untouched.
			MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_cancel_calibrate, R.string.button_yes, R.string.button_no);
			dialog.setListener(new MessageDialog.OnDialogButtonListener() {
				@Override
				public void onPositiveClick(View view, DialogInterface dialog, int which) {
					resetCalibration();
				}

				@Override
				public void onNegativeClick(View view, DialogInterface dialog, int which) {
				}
			}).showQuietly();

		}
			break;

		// Tapping either whole row checks its own radio and clears the other, so exactly one
		// sensor stays selected.
		case R.id.layout_bubble: {
			setCheckedState(R.id.Radio_bubble, bButtonCheckTrue);
			setCheckedState(R.id.Radio_magnetic, bButtonCheckFalse);
		}
			break;

		case R.id.layout_magnetic: {
			setCheckedState(R.id.Radio_magnetic, bButtonCheckTrue);
			setCheckedState(R.id.Radio_bubble, bButtonCheckFalse);
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_south_calibration);

		bindClickListener(R.id.button_Cancel, this);
		bindClickListener(R.id.button_Start, this);

		bindClickListener(R.id.layout_bubble, this);
		bindClickListener(R.id.layout_magnetic, this);

		RadioButton layoutLine = (RadioButton) findViewById(R.id.Radio_bubble);
		layoutLine.setOnCheckedChangeListener(this);

		layoutLine = (RadioButton) findViewById(R.id.Radio_magnetic);
		layoutLine.setOnCheckedChangeListener(this);

		// Only a non-empty stored time replaces the label from the layout.
		SharedPreferences sharedPref = getSharedPreferences("Calibration_Config", Context.MODE_PRIVATE);
		String calibrationTimeBubble = sharedPref.getString("bubble_last_calibration_time", "");
		String calibrationTimeMagnetic = sharedPref.getString("magnetic_last_calibration_time", "");

		if (calibrationTimeBubble.length() > 0)
			setViewText(R.id.text_bubble, StringUtils.format2("%s:%s", getString(R.string.string_calibration_last_time_prompt), calibrationTimeBubble));

		if (calibrationTimeMagnetic.length() > 0)
			setViewText(R.id.text_magnetic, StringUtils.format2("%s:%s", getString(R.string.string_calibration_last_time_prompt), calibrationTimeMagnetic));

		bubbleProgressBar = (CustomProgressBar) findViewById(R.id.progressbar_bubble);
		// A maximum of 100 matches the percentage values that onEventMainThread passes to
		// setProgress.
		bubbleProgressBar.setMaxTimeCount(100);
		bubbleProgressBar.setDrawText(false);

		magneticProgressBar = (CustomProgressBar) findViewById(R.id.progressbar_magnetic);
		magneticProgressBar.setMaxTimeCount(100);
		magneticProgressBar.setDrawText(false);

	}

	public void onEventMainThread(BubbleAngleEvent bea) {
		if (bea == null) {
			return;
		}

		// The event value is truncated to an int and read as a percentage.
		int nAng = (int) bea.getValue();
		// Zero or negative values are dropped, so a bar returns to 0 only through startCalibration
		// or resetCalibration.
		if (nAng <= 0) {
			return;
		}

		if (!calibrating) {
			return;
		}

		// A 100 ends the run and restores the Start button and the rows. In a magnetic run whose
		// bar is still 0, the whole event is ignored and calibrating stays true.
		if (nAng == 100) {
			if (getCheckedState(R.id.Radio_magnetic)) {
				if (magneticProgressBar.getProgress() == 0) {
					return;
				}
			}

			setViewVisibility(R.id.button_Start, View.VISIBLE);
			setViewVisibility(R.id.button_Cancel, View.GONE);

			setViewEnabled(R.id.layout_bubble, true);
			setViewEnabled(R.id.layout_magnetic, true);
		}

		if (getCheckedState(R.id.Radio_bubble)) {

			// A bar that is already full ignores further values, so the stored time is not
			// rewritten.
			if (bubbleProgressBar.getProgress() == 100) {
				return;
			}

			if (nAng == 100) {

				this.calibrating = false;

				setViewText(R.id.text_bubble, getString(R.string.string_prompt_finished));

				SharedPreferences sharedPref = getSharedPreferences("Calibration_Config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				// The time is saved as "yyyy-MM-dd HH:mm" with a synchronous commit, so
				// resetCalibration and onCreate read it back at once.
				editor.putString("bubble_last_calibration_time", StringUtils.formatDate("yyyy-MM-dd HH:mm", Calendar.getInstance().getTime()));
				editor.commit();
			} else {
				// An intermediate value such as 42 is shown as "42%".
				setViewText(R.id.text_bubble, Integer.toString(nAng) + "%");
			}

			bubbleProgressBar.setProgress(nAng);

			// The activity closes only when both sensors are done. Bubble at 100 with magnetic at
			// 0 keeps it open.
			if (bubbleProgressBar.getProgress() == 100 && magneticProgressBar.getProgress() == 100) {
				this.playFinishSound();

				finish();
			}
		} else {
			// This branch mirrors the bubble one, using the magnetic bar, label and preference
			// key.
			if (magneticProgressBar.getProgress() == 100) {
				return;
			}

			if (nAng == 100) {

				this.calibrating = false;

				setViewText(R.id.text_magnetic, getString(R.string.string_prompt_finished));

				SharedPreferences sharedPref = getSharedPreferences("Calibration_Config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				// The magnetic finish time goes under its own key in the same "Calibration_Config"
				// file that onCreate and resetCalibration read.
				editor.putString("magnetic_last_calibration_time", StringUtils.formatDate("yyyy-MM-dd HH:mm", Calendar.getInstance().getTime()));
				editor.commit();
			} else {
				setViewText(R.id.text_magnetic, Integer.toString(nAng) + "%");
			}

			magneticProgressBar.setProgress(nAng);

			// The same both-complete check as in the bubble branch, so either sensor can be the
			// one that closes the screen.
			if (bubbleProgressBar.getProgress() == 100 && magneticProgressBar.getProgress() == 100) {
				this.playFinishSound();

				finish();
			}
		}
	}
}
