/*
 * Screen for the electronic bubble that sends either a calibrate or a reset command to the device
 * and shows live roll and pitch. Each button puts one command into the shared CodeValueItem list
 * and starts the waiting layout. Each AngleEvent delivered on the main thread redraws the bubble
 * view.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEBubbleView;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;

import app.device.control.AngleEvent;

import java.util.ArrayList;

public class EBubbleCalibrationActivity_Tersus extends CommonEventBaseActivity implements View.OnClickListener {
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.button_Calibration: {
			ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

			CommandItem commandItem = new CommandItem();
			commandItem.command = "ebubble calibrate";
			// Calibrate and reset expect the same "<ebubble" response header.
			commandItem.responseHeader = "<ebubble";
			commandItem.sendMode = 3;
			commandItem.waitMode = 5;
			listCommand.add(commandItem);

			// replaceItems swaps in the new one-command list; startSending is not called here,
			// unlike in the calibration screen above.
			CodeValueItem.getInstance().replaceItems(listCommand);

			((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
		}
		break;
		case R.id.button_Reset: {
			ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

			CommandItem commandItem = new CommandItem();
			commandItem.command = "ebubble reset";
			commandItem.responseHeader = "<ebubble";
			commandItem.sendMode = 3;
			commandItem.waitMode = 5;

			listCommand.add(commandItem);

			CodeValueItem.getInstance().replaceItems(listCommand);

			((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
		}
		break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ebubble_calibration);

		bindClickListener(R.id.button_Reset, this);
		bindClickListener(R.id.button_Calibration, this);
	}
	
	/**
	 * Roll and pitch are passed to setAngles in that order; the view is looked up again on every
	 * event.
	 */
	public void onEventMainThread(AngleEvent ae) {
		((CustomEBubbleView) findViewById(R.id.e_bubble_view)).setAngles(ae.getRoll(), ae.getPitch());
	}
}
