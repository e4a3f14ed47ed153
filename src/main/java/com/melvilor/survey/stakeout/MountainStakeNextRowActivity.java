/*
 * Dialog-style screen that sets the side offset for the next row in mountain stakeout. The last
 * entered offset is kept signed in the "MountainConfig" preferences under "Offset". When
 * StakeoutLineManager has an offset line, its distance and side are shown, and that distance is
 * used when the saved value is near zero. OK saves the signed offset and moves the manager's
 * offset by it, while the label's right-hand control switches side and resets the saved offset to
 * 0. The window is widened and dimmed each time its size is adjusted, and onDestroy restores the
 * attributes copied before the first change.
 */
package com.melvilor.survey.stakeout;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.project.ProjectManager;

public class MountainStakeNextRowActivity extends CommonBaseActivity implements View.OnClickListener{

	/**
	 * Copied only on the first adjustWindowSize call, so later calls after rotation cannot
	 * overwrite the original attributes with already-changed ones.
	 */
	private WindowManager.LayoutParams originalWindowParams = null;
	
	private void setupControls(){
		
		((CustomLabelLayout) findViewById(R.id.labelLayout_Offset)).setOnRightClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				StakeoutLineManager.getInstance().setSideSwitch(true);

				SharedPreferences prefs = AppUtils.appData.getApplication().getSharedPreferences("MountainConfig", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putFloat("Offset", 0);
				editor.commit();
				
				finish();
			}
		});
		
		// The saved offset is signed; without an offset line, its sign alone picks the radio side,
		// and zero selects left.
		double fOffset = AppUtils.appData.getApplication().getSharedPreferences("MountainConfig", MODE_PRIVATE).getFloat("Offset", (float)0.0);
		if(StakeoutLineManager.getInstance().hasOffsetLine())
		{
			CheckBox checkButton = (CheckBox)findViewById(R.id.checkButton_Multiple);
			checkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setViewVisibility(R.id.linearLayout_Param, isChecked ? View.VISIBLE : View.GONE);
				}
			});
			checkButton.setVisibility(View.VISIBLE);
			checkButton.setChecked(true);
			
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
			setViewText(R.id.textView_Add, "+" + StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(StakeoutLineManager.getInstance().getOffsetDistance()))) + lengthUnit.getSymbol());
			if(StakeoutLineManager.getInstance().getOffsetDistance() > 0.0)
			{
				setCheckedState(R.id.radio_button_right, true);
			}
			else
			{
				setCheckedState(R.id.radio_button_left, true);
			}
			
			// Values within 0.0001 of zero count as unset, so the manager's current offset
			// distance is used instead.
			if(Math.abs(fOffset) < 0.0001)
			{
				fOffset = StakeoutLineManager.getInstance().getOffsetDistance();
			}
		}
		else
		{
			if(fOffset > 0)
			{
				setCheckedState(R.id.radio_button_right, true);
			}
			else {
				setCheckedState(R.id.radio_button_left, true);
			}
		}
		
		// The field is filled only for a non-negligible offset; otherwise it keeps whatever the
		// layout starts with.
		if(Math.abs(fOffset) > 0.0001)
		{
			setDistanceValue(R.id.editText_Offset, Math.abs(fOffset));
		}

		bindClickListener(R.id.button_Cancel, this);
		bindClickListener(R.id.button_OK, this);
		
		((CustomActivityTitle) findViewById(R.id.customActivityTitle)).setBackVisibility(View.GONE);
		
		adjustWindowSize();
	}
	
	private void adjustWindowSize(){
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		WindowManager.LayoutParams p = getWindow().getAttributes();
		
		// keep a copy so the original window attributes can be restored in onDestroy
		if (originalWindowParams == null) {
			originalWindowParams = new WindowManager.LayoutParams();
			originalWindowParams.copyFrom(p);
		}

		// Width is 95% of the display width, so a 1080-pixel-wide display gives 1026; the dim
		// behind the window is light.
		p.width = (int)(size.x * 0.95);
		p.dimAmount = (float) 0.2;

		getWindow().setAttributes(p);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Cancel:
			finish();
			break;
			
		case R.id.button_OK:
			
			double offset = ((CustomEditTextLayout)findViewById(R.id.editText_Offset)).getDoubleValue();
			RadioButton radioLeft = ((RadioButton)findViewById(R.id.radio_button_left));
			if(radioLeft.isChecked())
			{
				offset *= -1.0;
			}
			
			SharedPreferences prefs = AppUtils.appData.getApplication().getSharedPreferences("MountainConfig", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat("Offset", (float)offset);
			editor.commit();
			
			// The new offset adds the typed value to the old magnitude, both on the chosen side,
			// and the old value's sign is dropped. For example, an existing -3 and 2 typed with
			// left checked gives -2 + 3 * -1 = -5, and the same with right gives 5.
			StakeoutLineManager.getInstance().setOffsetDistance(offset + Math.abs(StakeoutLineManager.getInstance().getOffsetDistance())*(radioLeft.isChecked() ? -1 : 1));
			
			finish();
			break;
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		adjustWindowSize();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mountain_stake_next_row);
		
		setupControls();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (null != originalWindowParams) {
			getWindow().setAttributes(originalWindowParams);
		}
	}
	
	/**
	 * Orientation requests are ignored only on API level 26 (Android 8.0); every other level
	 * passes them through.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
		{
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}
	
	@Override
	public boolean isExcludedFromTracking() {
		return true;
	}
}
