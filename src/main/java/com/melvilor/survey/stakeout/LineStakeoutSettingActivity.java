/*
 * Settings screen for line stakeout. initViews fills the form from the launching Intent (chainage
 * range, current stake chainage, auto-stake flag), from LineStakeoutConfig (stake options) and
 * from LineStakeout (offset and gradient). On OK, saveAndReturnResult checks the input, saves part
 * of it to the config singletons and returns everything as Intent extras with result code 998.
 * initViews runs after every setContentView, both on creation and on each configuration change, so
 * the new views show intent and config values again rather than what was typed. finish first
 * closes the custom input panel if it is showing, and only a later call closes the activity.
 */
package com.melvilor.survey.stakeout;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.SettingsStore;

public class LineStakeoutSettingActivity extends CommonBaseActivity implements View.OnClickListener{

	/**
	 * Chainage range shown in the mileage hint. endMileage is startMileage plus the Intent's
	 * "Length", or plus "Length3D" while the 3D radio button is checked.
	 */
	double		startMileage = 0.0;
	double		endMileage = 0.0;
	
	/**
	 * Two checks return early and save nothing: an empty interval while its row is visible, and
	 * stake points enabled with an interval below 0.1 (for example 0.05). Only the auto-stake
	 * flag, stake-point flag, make type, interval and 3D flag are persisted; mileage, offset and
	 * slope go back only through the result Intent.
	 */
	private void saveAndReturnResult() {
		if (getViewVisibility(R.id.linearLayout_Interval) == View.VISIBLE && isTextEmpty(R.id.editText_Interval)) {
			showMessageById(R.string.string_prompt_input_can_not_none);
			return;
		}
		
		double crossSectionSlope = 0.0;
		if (((CustomEditTextLayout)findViewById(R.id.editText_CrossSectionSlope)).getVisibility() == View.VISIBLE) {
			// Converts the typed slope from the user's slope unit to a ratio. It stays 0 when the
			// field is hidden, for example by isHideCrossSlope.
			crossSectionSlope = SettingsStore.getInstance().getSlopeUnitType().toRatio(getDoubleText(R.id.editText_CrossSectionSlope));
		}
		
		double offset = getProjectDoubleValue(R.id.editText_Offset);
		// The field holds only the magnitude and the radio button gives the sign, so 2.5 with left
		// checked is returned as -2.5. initViews splits the stored offset the same way.
		if (getCheckedState(R.id.radio_button_left)) {
			offset *= -1;
		}
		
		boolean autoStakePointFlag = getCheckedState(R.id.checkButton_AutoStakePoint);
		boolean stakePointFlag = getCheckedState(R.id.checkButton_StakePoint);
		double mileage = getProjectDoubleValue(R.id.editText_Mileage);
		double interval = getProjectDoubleValue(R.id.editText_Interval);

		MakeType eMakeType = MakeType.fromValue(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode)).getSelectedId());
		if (stakePointFlag && (interval < 0.1)) {
			showMessageById(R.string.string_prompt_stake_peg_Interval_more_than_0);
			return;
		}
		
		StakeoutConfig.getInstance().setStakeoutEnabled(autoStakePointFlag);
		
		LineStakeoutConfig.getInstance().setStakePoint(stakePointFlag);
		LineStakeoutConfig.getInstance().setMakeType(eMakeType);
		LineStakeoutConfig.getInstance().setStakeInterval(interval);
		LineStakeoutConfig.getInstance().setSlopeDistance(getCheckedState(R.id.radio_button_3d));
		LineStakeoutConfig.getInstance().save();
		
		Intent intent = new Intent();

		// Echoes the caller's position back unchanged, or -1 if the caller sent none.
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		intent.putExtra("AutoStakePoint", autoStakePointFlag);
		intent.putExtra("StakePoint", stakePointFlag);
		
		intent.putExtra("StakeMileage", mileage);
		intent.putExtra("StakeOffset", offset);
		intent.putExtra("CrossSectionSlope", crossSectionSlope);
		intent.putExtra("MakeType", eMakeType.getValue());
		intent.putExtra("StakeInterval", interval);
		
		setResult(998, intent);
		
		// Hides the input panel first because the overridden finish only hides a visible panel and
		// returns, which would leave the activity open after a save.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
			
		finish();
	}
	
	/**
	 * A starting mileage outside [startMileage, endMileage] is reset to the start. For example,
	 * MinMileage 100, Length 50 and StakeMileage 200 give 100. The range here always uses the 2D
	 * "Length".
	 */
	private void initViews() {
		startMileage = getIntent().getDoubleExtra("MinMileage", 0);
		endMileage = startMileage + getIntent().getDoubleExtra("Length", 0);
		
		double mileage = getIntent().getDoubleExtra("StakeMileage", 0);
		if (mileage < startMileage || mileage > endMileage)
		{
			mileage = startMileage;
		}
		
		boolean stakePointFlag = LineStakeoutConfig.getInstance().isStakePoint();
		CustomCheckButton button = (CustomCheckButton) findViewById(R.id.checkButton_StakePoint);
		button.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener(){
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				setViewVisibility(R.id.linearLayout_Param, isChecked ? View.VISIBLE : View.GONE);
			}
		});
		button.setChecked(stakePointFlag);
		
		if (AppUtils.getConfig().isHideCrossSlope()) {
			setViewVisibility(R.id.editText_CrossSectionSlope, View.GONE);
		}

		// Sets the parameter panel's visibility directly, so it matches the saved flag whether or
		// not setChecked above fired the listener.
		setViewVisibility(R.id.linearLayout_Param, stakePointFlag ? View.VISIBLE : View.GONE);
		
		boolean autoStakePointFlag = getIntent().getBooleanExtra("AutoStakePoint", false);
		button = (CustomCheckButton) findViewById(R.id.checkButton_AutoStakePoint);
		button.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener(){
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				setViewVisibility(R.id.editText_Mileage, isChecked ? View.GONE : View.VISIBLE);
			}
		});
		
		// When the auto-stake button is hidden, the flag is forced false, so a hidden button
		// cannot leave auto-stake on, and saving will return false.
		if (AppUtils.isHideAutoStakeButton()) {
			button.setVisibility(View.GONE);
			autoStakePointFlag = false;
		}
		button.setChecked(autoStakePointFlag);
		
		bindClickListener(R.id.button_OK, this);

		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);

		// Mileage, slope, interval and offset fields use the custom input panel only if the layout
		// contains it and SettingsStore reports support.
		if (null != customInputView && SettingsStore.getInstance().isSupported()) {
			bindInputView(R.id.editText_Mileage, customInputView);
			bindInputView(R.id.editText_CrossSectionSlope, customInputView);
			bindInputView(R.id.editText_Interval, customInputView);
			bindInputView(R.id.editText_Offset, customInputView);
		}
		
		((CustomEditTextLayout) findViewById(R.id.editText_Mileage)).setHintText(StringUtils.format2("%s(%s~%s)", getString(R.string.string_mileage), StringUtils.formatMileage(startMileage, false, true), StringUtils.formatMileage(endMileage, false, true)));

		RadioButton d3D = (RadioButton)findViewById(R.id.radio_button_3d);
		// Switching between 2D and 3D recomputes the range end from "Length3D" or "Length". It
		// then re-reads the typed mileage and writes it back, so the value is reformatted under
		// the new hint.
		d3D.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked)
					endMileage = startMileage + getIntent().getDoubleExtra("Length3D", 0);
				else
					endMileage = startMileage + getIntent().getDoubleExtra("Length", 0);
				
				double mileage = getProjectDoubleValue(R.id.editText_Mileage);
				
				((CustomEditTextLayout) findViewById(R.id.editText_Mileage)).setHintText(StringUtils.format2("%s(%s~%s)", getString(R.string.string_mileage), StringUtils.formatMileage(startMileage, false, false), StringUtils.formatMileage(endMileage, false, false)));
				
				setDistanceValue(R.id.editText_Mileage, mileage);
			}
		});
		
		RatioUnit unit = SettingsStore.getInstance().getSlopeUnitType();
		((CustomEditTextLayout) findViewById(R.id.editText_CrossSectionSlope)).setUnit(unit.getAsciiSymbol());
		// The stored gradient is shown in the user's slope unit with 6 decimals, the reverse of
		// toRatio in saveAndReturnResult.
		setFormattedNumber(R.id.editText_CrossSectionSlope, unit.toPercentScale(LineStakeout.getInstance().getGradient()), 6);
		
		// The stored offset is signed. Negative means left, so -1.2 shows 1.2 with the left radio
		// button checked.
		double offset = LineStakeout.getInstance().getExtraDistance();
		setDistanceValue(R.id.editText_Offset, Math.abs(offset));
		if(offset < 0)
		{
			setCheckedState(R.id.radio_button_left, true);
		}
		
		setDistanceValue(R.id.editText_Mileage, mileage);
		
		// 初始化样桩间距
		double stakeInterval = LineStakeoutConfig.getInstance().getStakeInterval();
		((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Interval)).addLabelArray(new String[] { "2", "5", "10", "20", "25", "50", "100", "200" });

		setDistanceValue(R.id.editText_Interval, stakeInterval);
		
		if(LineStakeoutConfig.getInstance().isSlopeDistance())
		{
			setCheckedState(R.id.radio_button_3d, true);
		}
		
		// The list is cleared before the two make types are added, so rebuilding on a
		// configuration change does not duplicate entries. Selecting a type only reapplies the
		// mileage field's visibility from the auto-stake button.
		CustomTextViewLayoutSelect selectLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
		selectLayout.clear();
		selectLayout.addLabelWithId(getString(R.string.string_make_type_integral_mark), MakeType.MAKE_TYPE_INTEGRAL_MARK.getValue());
		selectLayout.addLabelWithId(getString(R.string.string_make_type_integral_space), MakeType.MAKE_TYPE_INTEGRAL_SPACE.getValue());
		selectLayout.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			@Override
			public void onSelected(View v, String strName, int nValue) {
				CustomCheckButton button = (CustomCheckButton) findViewById(R.id.checkButton_AutoStakePoint);

				setViewVisibility(R.id.editText_Mileage, button.isChecked() ? View.GONE : View.VISIBLE);
			}
		});
		selectLayout.selectById(LineStakeoutConfig.getInstance().getMakeType().getValue());
		
	}

	@Override
	public void finish() {
		View view = findViewById(R.id.inputViewCustom);
		if (null != view && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	/**
	 * Re-inflates the layout and reruns initViews, so listeners are attached to the new views and
	 * any unsaved input is replaced.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_stakeout_line_setting_point);
		
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stakeout_line_setting_point);
		
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_OK:
			saveAndReturnResult();
			break;
		}

	}

}
