/*
 * Edits horizontal, longitudinal and vertical stake offsets and a rotation angle, starting from
 * values passed in the launching Intent and returning the edited values with result code 998. Each
 * offset field holds a magnitude while a radio button holds its sign. initViewsFromIntent splits
 * the signed values apart and submitOffsetResult joins them again. onConfigurationChanged reads
 * the current values, re-inflates the layout and writes the values back.
 */
package com.melvilor.survey.stakeout;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.software.setting.SoftwareSettings;

public class OffsetAndRotateSettingActivity extends CommonBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offset_and_rotate_setting);

		// 变量初始化
		initViewsFromIntent();
	}

	@Override
	public void finish() {
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE) {
			inputViewCustom.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	/**
	 * 初始化dialog上的各个控件
	 */
	private void initViewsFromIntent() {
		setViewOnClickListener(R.id.button_Clear, this);
		setViewOnClickListener(R.id.button_OK, this);

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom) {
			if (SoftwareSettings.getInstance().isCustomInputEnabled()) {
				bindInputView(R.id.editText_Offset, inputViewCustom);
				bindInputView(R.id.editText_OffsetL, inputViewCustom);
				bindInputView(R.id.editText_OffsetV, inputViewCustom);
				bindInputView(R.id.editText_RotateAngle, inputViewCustom);
			}
		}

		// 加载上次的偏差值
		double dOffsetH = getIntent().getDoubleExtra("StakeOffsetH", 0.0);
		double dOffsetL = getIntent().getDoubleExtra("StakeOffsetL", 0.0);
		double dOffsetV = getIntent().getDoubleExtra("StakeOffsetV", 0.0);
		double dRotateAngle = getIntent().getDoubleExtra("StakeRotate", 0.0);

		// A negative value is shown as its magnitude with the matching radio button checked: -1.5
		// appears as 1.5 with left selected.
		setEditTextDouble(R.id.editText_Offset, Math.abs(dOffsetH));
		if (dOffsetH < 0.0) {
			setViewChecked(R.id.radio_button_left, true);
		}

		setEditTextDouble(R.id.editText_OffsetL, Math.abs(dOffsetL));
		if (dOffsetL < 0.0) {
			setViewChecked(R.id.radio_button_back, true);
		}

		setEditTextDouble(R.id.editText_OffsetV, Math.abs(dOffsetV));
		if (dOffsetV < 0.0) {
			setViewChecked(R.id.radio_button_down, true);
		}

		// The angle is read and written through the angle helpers rather than the plain double
		// ones.
		setEditTextAngle(R.id.editText_RotateAngle, dRotateAngle);
	}
	
	private void resetFields() {
		// Clear returns every value to zero and every sign to its positive button (right, four,
		// up).
		setEditTextDouble(R.id.editText_Offset, 0.0);
		setViewChecked(R.id.radio_button_right, true);

		setEditTextDouble(R.id.editText_OffsetL, 0.0);
		setViewChecked(R.id.radio_button_four, true);

		setEditTextDouble(R.id.editText_OffsetV, 0.0);
		setViewChecked(R.id.radio_button_up, true);

		setEditTextAngle(R.id.editText_RotateAngle, 0.0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Values are read before setContentView, since the new layout is refilled from the Intent
		// values and would lose edits made since opening.
		double dOffsetH = getEditTextDouble(R.id.editText_Offset);
		boolean bLeft = isViewChecked(R.id.radio_button_left);
		double dOffsetL = getEditTextDouble(R.id.editText_OffsetL);
		boolean bBack = isViewChecked(R.id.radio_button_back);
		double dOffsetV = getEditTextDouble(R.id.editText_OffsetV);
		boolean bDown = isViewChecked(R.id.radio_button_down);
		double dRotateAngle = getEditTextAngle(R.id.editText_RotateAngle);
		setContentView(R.layout.activity_offset_and_rotate_setting);

		// Rebinds the new views, then puts back the values edited since opening.
		initViewsFromIntent();
		setEditTextDouble(R.id.editText_Offset, dOffsetH);
		// Sign buttons are set on both branches, so a positive choice overrides any negative side
		// loaded from the Intent.
		setViewChecked(bLeft ? R.id.radio_button_left : R.id.radio_button_right, true);
		setEditTextDouble(R.id.editText_OffsetL, dOffsetL);
		setViewChecked(bBack ? R.id.radio_button_back : R.id.radio_button_four, true);
		setEditTextDouble(R.id.editText_OffsetV, dOffsetV);
		setViewChecked(bDown ? R.id.radio_button_down : R.id.radio_button_up, true);
		setEditTextAngle(R.id.editText_RotateAngle, dRotateAngle);
	}

	@Override
	public void onClick(View v) {
		int nViewID = v.getId();

		if (R.id.button_Clear == nViewID) {
			resetFields();
		} else if (R.id.button_OK == nViewID) {
			submitOffsetResult();
		}
	}

	private void submitOffsetResult() {
		// Each magnitude is negated when its negative-side button is checked, reversing the split
		// done on load; 2.0 with down checked is returned as -2.0.
		double dOffsetH = getEditTextDouble(R.id.editText_Offset);
		if (isViewChecked(R.id.radio_button_left)) {
			dOffsetH = -dOffsetH;
		}

		double dOffsetL = getEditTextDouble(R.id.editText_OffsetL);
		if (isViewChecked(R.id.radio_button_back)) {
			dOffsetL = -dOffsetL;
		}

		double dOffsetV = getEditTextDouble(R.id.editText_OffsetV);
		if (isViewChecked(R.id.radio_button_down)) {
			dOffsetV = -dOffsetV;
		}

		// 角度偏转
		double dRotateAngle = getEditTextAngle(R.id.editText_RotateAngle);

		Intent intent = new Intent();
		// The result uses the same keys that are read on launch, so the caller can pass it back
		// unchanged next time.
		intent.putExtra("StakeOffsetH", dOffsetH);
		intent.putExtra("StakeOffsetL", dOffsetL);
		intent.putExtra("StakeOffsetV", dOffsetV);
		intent.putExtra("StakeRotate", dRotateAngle);
		OffsetAndRotateSettingActivity.this.setResult(998, intent);

		// Hiding the panel first lets the overridden finish close the activity.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		OffsetAndRotateSettingActivity.this.finish();
	}
}
