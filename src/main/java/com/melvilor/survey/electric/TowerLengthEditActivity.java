/*
 * Edits four foundation lengths (OA to OD) passed in as intent extras and hands them back in a
 * result intent. When the launching intent sets "EightMode", it also edits four more (O-1# to
 * O-4#). A radio choice decides whether each field shows the stored length or that length divided
 * by √2. The checked-change listener on the √2 button refills every field from the original
 * extras, and saveAndFinish multiplies back before returning, so the caller receives undivided
 * lengths. The chosen mode is stored in ElectricLineConfig, and onCreate and every configuration
 * change both rebuild the layout and run initViews.
 */
package com.melvilor.survey.electric;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.software.settings.SettingsStore;

public class TowerLengthEditActivity extends CommonBaseActivity implements View.OnClickListener{
	
	/**
	 * Wires the buttons, the optional custom keyboard, the extra fields and the radio listener; it
	 * looks up views in the current layout, so it must run after setContentView.
	 */
	private void initViews() {
		bindClickListener(R.id.button_OK, this);
		
		bindClickListener(R.id.button_Clear, this);
		
		bindClickListener(R.id.button_Cancel, this);
		
		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input view is attached to the eight fields only when it exists in the layout
		// and the setting reports support; otherwise the fields keep their default input.
		if (null != customInputView && SettingsStore.getInstance().isSupported()) {
			this.bindInputView(R.id.editText_ALength, customInputView);
			this.bindInputView(R.id.editText_BLength, customInputView);
			this.bindInputView(R.id.editText_CLength, customInputView);
			this.bindInputView(R.id.editText_DLength, customInputView);
			
			this.bindInputView(R.id.editText_1_Length, customInputView);
			this.bindInputView(R.id.editText_2_Length, customInputView);
			this.bindInputView(R.id.editText_3_Length, customInputView);
			this.bindInputView(R.id.editText_4_Length, customInputView);
		}
		
		// Fields 1# to 4# keep their layout visibility unless "EightMode" is true; the same flag
		// gates the listener and the save, so these fields are neither filled nor returned in
		// four-field mode.
		if (getIntent().getBooleanExtra("EightMode", false)) {
			this.setViewVisibility(R.id.editText_1_Length, View.VISIBLE);
			this.setViewVisibility(R.id.editText_2_Length, View.VISIBLE);
			this.setViewVisibility(R.id.editText_3_Length, View.VISIBLE);
			this.setViewVisibility(R.id.editText_4_Length, View.VISIBLE);
		}
		
		// first select the opposite option, so that selecting the stored one below fires the listener
		if (!ElectricLineConfig.getInstance().isInputTowerWidth()) {
			this.setCheckedState(R.id.radioButton_Length_sqrt, true);
		}
		else {
			this.setCheckedState(R.id.radioButton_Length, true);			
		}
		
		RadioButton radioButton = (RadioButton) this.findViewById(R.id.radioButton_Length_sqrt);
		radioButton.setChecked(!ElectricLineConfig.getInstance().isInputTowerWidth());
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each value is read fresh from the launching intent rather than from the field,
				// so toggling never compounds: with "OALength" 10, checked shows 10/√2 ≈ 7.0711
				// and unchecked shows 10 again, while a missing extra shows 0; the hint gains
				// "/√2" only when checked.
				CustomEditTextLayout customEditText = (CustomEditTextLayout) findViewById(R.id.editText_ALength);
				customEditText.setHintText(StringUtils.format2("%s(OA)%s", getString(R.string.string_length),  (isChecked ? "/√2" : "")));
				customEditText.setUnitDoubleValue(getIntent().getDoubleExtra("OALength", 0.0) / (isChecked ? Math.sqrt(2.0) : 1.0));
				
				customEditText = (CustomEditTextLayout) findViewById(R.id.editText_BLength);
				customEditText.setHintText(StringUtils.format2("%s(OB)%s", getString(R.string.string_length),  (isChecked ? "/√2" : "")));
				customEditText.setUnitDoubleValue(getIntent().getDoubleExtra("OBLength", 0.0) / (isChecked ? Math.sqrt(2.0) : 1.0));
				
				customEditText = (CustomEditTextLayout) findViewById(R.id.editText_CLength);
				customEditText.setHintText(StringUtils.format2("%s(OC)%s", getString(R.string.string_length),  (isChecked ? "/√2" : "")));
				customEditText.setUnitDoubleValue(getIntent().getDoubleExtra("OCLength", 0.0) / (isChecked ? Math.sqrt(2.0) : 1.0));
				
				customEditText = (CustomEditTextLayout) findViewById(R.id.editText_DLength);
				customEditText.setHintText(StringUtils.format2("%s(OD)%s", getString(R.string.string_length),  (isChecked ? "/√2" : "")));
				customEditText.setUnitDoubleValue(getIntent().getDoubleExtra("ODLength", 0.0) / (isChecked ? Math.sqrt(2.0) : 1.0));
				
				if (getIntent().getBooleanExtra("EightMode", false)) {
					customEditText = (CustomEditTextLayout) findViewById(R.id.editText_1_Length);
					customEditText.setHintText(StringUtils.format2("%s(O-1#)%s", getString(R.string.string_length),  (isChecked ? "/√2" : "")));
					customEditText.setUnitDoubleValue(getIntent().getDoubleExtra("O1#Length", 0.0) / (isChecked ? Math.sqrt(2.0) : 1.0));
					
					customEditText = (CustomEditTextLayout) findViewById(R.id.editText_2_Length);
					customEditText.setHintText(StringUtils.format2("%s(O-2#)%s", getString(R.string.string_length),  (isChecked ? "/√2" : "")));
					customEditText.setUnitDoubleValue(getIntent().getDoubleExtra("O2#Length", 0.0) / (isChecked ? Math.sqrt(2.0) : 1.0));
					
					customEditText = (CustomEditTextLayout) findViewById(R.id.editText_3_Length);
					customEditText.setHintText(StringUtils.format2("%s(O-3#)%s", getString(R.string.string_length),  (isChecked ? "/√2" : "")));
					customEditText.setUnitDoubleValue(getIntent().getDoubleExtra("O3#Length", 0.0) / (isChecked ? Math.sqrt(2.0) : 1.0));
					
					customEditText = (CustomEditTextLayout) findViewById(R.id.editText_4_Length);
					customEditText.setHintText(StringUtils.format2("%s(O-4#)%s", getString(R.string.string_length),  (isChecked ? "/√2" : "")));
					customEditText.setUnitDoubleValue(getIntent().getDoubleExtra("O4#Length", 0.0) / (isChecked ? Math.sqrt(2.0) : 1.0));
				}
			}
		});

		// Selecting the stored mode after the listener is attached is what gives the fields their
		// first values.
		if (ElectricLineConfig.getInstance().isInputTowerWidth()) {
			this.setCheckedState(R.id.radioButton_Length_sqrt, true);
		}
		else {
			this.setCheckedState(R.id.radioButton_Length, true);			
		}
	}
	
	/**
	 * Reads the mode, stores it, and returns each edited length scaled back to its undivided form
	 * under the same extra keys the caller sent; for example, 7.0711 typed with √2 checked returns
	 * about 10.0.
	 */
	public void saveAndFinish() {
		boolean isDiagonal = this.getCheckedState(R.id.radioButton_Length_sqrt);
		ElectricLineConfig.getInstance().setInputTowerWidth(isDiagonal);
		
		Intent intent = new Intent();
		
		double dALength = this.getProjectDoubleValue(R.id.editText_ALength);
		intent.putExtra("OALength", dALength * ( isDiagonal ? Math.sqrt(2.0) : 1.0));

		double dBLength = this.getProjectDoubleValue(R.id.editText_BLength);
		intent.putExtra("OBLength", dBLength * ( isDiagonal ? Math.sqrt(2.0) : 1.0));
		
		double dCLength = this.getProjectDoubleValue(R.id.editText_CLength);
		intent.putExtra("OCLength", dCLength * ( isDiagonal ? Math.sqrt(2.0) : 1.0));
		
		double dDLength = this.getProjectDoubleValue(R.id.editText_DLength);
		intent.putExtra("ODLength", dDLength * ( isDiagonal ? Math.sqrt(2.0) : 1.0));
		
		// The 1# to 4# extras are added only when the launching intent had the flag, so a
		// four-field caller gets exactly four length keys.
		if (getIntent().getBooleanExtra("EightMode", false)) {
			double d1Length = this.getProjectDoubleValue(R.id.editText_1_Length);
			intent.putExtra("O1#Length", d1Length * ( isDiagonal ? Math.sqrt(2.0) : 1.0));
			
			double d2Length = this.getProjectDoubleValue(R.id.editText_2_Length);
			intent.putExtra("O2#Length", d2Length * ( isDiagonal ? Math.sqrt(2.0) : 1.0));
			
			double d3Length = this.getProjectDoubleValue(R.id.editText_3_Length);
			intent.putExtra("O3#Length", d3Length * ( isDiagonal ? Math.sqrt(2.0) : 1.0));
			
			double d4Length = this.getProjectDoubleValue(R.id.editText_4_Length);
			intent.putExtra("O4#Length", d4Length * ( isDiagonal ? Math.sqrt(2.0) : 1.0));
		}
		
		// Result code 998 is the value TowerPointLibraryActivity's onActivityResult tests for; the
		// Cancel path never calls setResult.
		this.setResult(998, intent);
		// The input view is hidden first because the overridden finish only closes the activity
		// when that view is not visible.
		this.setViewVisibility(R.id.inputViewCustom, View.GONE);
		this.finish();
	}
	
	@Override
	public void finish() {
		View view =  findViewById(R.id.inputViewCustom);
		if (null != view && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_OK:
			saveAndFinish();
			break;
			
		case R.id.button_Cancel:
			this.setViewVisibility(R.id.inputViewCustom, View.GONE);
			this.finish();
			break;
		// Clear empties all eight fields, including hidden ones; nothing is stored until OK.
		case R.id.button_Clear:
			this.setViewText(R.id.editText_ALength, "");
			this.setViewText(R.id.editText_BLength, "");
			this.setViewText(R.id.editText_CLength, "");
			this.setViewText(R.id.editText_DLength, "");

			this.setViewText(R.id.editText_1_Length, "");
			this.setViewText(R.id.editText_2_Length, "");
			this.setViewText(R.id.editText_3_Length, "");
			this.setViewText(R.id.editText_4_Length, "");
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.setContentView(R.layout.activity_tower_length_edit);
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tower_length_edit);
		initViews();
	}
	
}
