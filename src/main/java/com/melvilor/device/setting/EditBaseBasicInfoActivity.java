/*
 * Edits base station settings: base ID, differential format, PDOP limit, elevation cut angle,
 * minimum signal and start delay. Values arrive as intent extras and fill the fields, and fields
 * the device lacks, according to DeviceCommand2, are hidden. saveSettings checks the base ID
 * against a range set by the chosen format and returns all six values under the same keys with
 * result code 998.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CadPoint;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class EditBaseBasicInfoActivity extends CommonBaseActivity implements View.OnClickListener {
	// 初始化界面
	private void initViews() {
		bindClickListener(R.id.button_OK, this);

		CustomInputView inputviewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (inputviewCustom != null && SettingsStore.getInstance().isSupported()) {
			bindInputView(R.id.editText_BaseID, inputviewCustom);
		}

		String strBaseID = getIntent().getStringExtra("BaseSiteID");
		String strDifMode = getIntent().getStringExtra("DiffType");
		// Numeric extras fall back to 0 when the caller leaves them out.
		double dPDOP = getIntent().getDoubleExtra("PDOPThreshold", 0.0);
		int nElevationCutDegrees = getIntent().getIntExtra("ElevationMask", 0);
		int nSignalLimit = getIntent().getIntExtra("SignalMask", 0);
		int nBaseDelayTime = getIntent().getIntExtra("DelayStartup", 0);

		setViewText(R.id.editText_BaseID, strBaseID);
		if (!DeviceCommand2.getInstance().hasBaseId())
			setViewVisibility(R.id.editText_BaseID, View.GONE);

		// The differential format choices come from AppContext2's getWarningList; the select view
		// is cleared first, so a second initViews call after a configuration change does not
		// duplicate labels.
		ArrayList<String> listDiff = AppContext2.getInstance().getWarningList();
		CustomTextViewLayoutSelect textviewSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseDifMode);
		textviewSelect.clear();
		for (int i = 0; i < listDiff.size(); ++i) {
			textviewSelect.addLabel(listDiff.get(i));
		}
		textviewSelect.isValidText(strDifMode);

		// With no choices available, the whole format selector is hidden.
		if (listDiff.size() <= 0) {
			textviewSelect.setVisibility(View.GONE);
		}

		CustomTextViewLayoutSelectEdit textviewSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_BasePDOP);
		// Preset PDOP values offered in the selector; the incoming threshold is formatted by
		// formatWithPrecision before it is passed to isValidText.
		String[] allValuePdop = { "0.5", "1", "2.5", "3.5", "5", "10", "15", "20", "50", "99.9" };
		textviewSelectEdit.addLabelArray(allValuePdop);
		textviewSelectEdit.isValidText(StringUtils.formatWithPrecision(dPDOP, true));

		if (!DeviceCommand2.getInstance().hasBasePdopLimit())
			textviewSelectEdit.setVisibility(View.GONE);

		CustomTextViewLayoutSelectEdit textviewSelectEditCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_BaseCutAngle);
		String[] allValueCutAngle = { "1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45" };
		textviewSelectEditCutAngle.addLabelArray(allValueCutAngle);
		textviewSelectEditCutAngle.isValidText(StringUtils.formatInt(nElevationCutDegrees));

		if (!DeviceCommand2.getInstance().hasCutAngle())
			textviewSelectEditCutAngle.setVisibility(View.GONE);

		CustomTextViewLayoutSelectEdit textviewSelectEditSignal = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_MinSignal);
		String[] allValueSignal = { "1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45" };
		textviewSelectEditSignal.addLabelArray(allValueSignal);
		textviewSelectEditSignal.isValidText(StringUtils.formatInt(nSignalLimit));

		if (!DeviceCommand2.getInstance().hasMinSignal())
			textviewSelectEditSignal.setVisibility(View.GONE);

		CustomTextViewLayoutSelectEdit textviewSelectEditDelayTime = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_BaseDelay);
		String[] allValueDelay = { "1", "2", "3", "5", "10", "15", "20", "25", "30", "60", "120", "180", "240", "300", "600" };
		textviewSelectEditDelayTime.addLabelArray(allValueDelay);
		textviewSelectEditDelayTime.isValidText(StringUtils.formatInt(nBaseDelayTime));

		if (!DeviceCommand2.getInstance().hasBaseStartDelay())
			textviewSelectEditDelayTime.setVisibility(View.GONE);

	}

	// 保存设置参数
	public void saveSettings() {
		String strDifMode = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseDifMode)).getText();
		String strBaseID = getTextValue(R.id.editText_BaseID);

		// The range check runs only when the device has a base ID. Limits are CMR 0–31, RTCM23 and
		// DGPS 0–1023, and RTCM3, RTCM30, RTCM32 and RTCM33 0–4095, with format names compared
		// case-insensitively. For example, RTCM3 with ID 5000 shows the over-limit message and
		// stays open. Other formats are not checked.
		if (DeviceCommand2.getInstance().hasBaseId()) {
			int nBaseID = CadPoint.parseInt(strBaseID);
			if ((strDifMode.equalsIgnoreCase("CMR") && (nBaseID < 0 || nBaseID > 31)) || (strDifMode.equalsIgnoreCase("RTCM23") && (nBaseID < 0 || nBaseID > 1023))
					|| (strDifMode.equalsIgnoreCase("DGPS") && (nBaseID < 0 || nBaseID > 1023)) || (strDifMode.equalsIgnoreCase("RTCM3") && (nBaseID < 0 || nBaseID > 4095))
					|| (strDifMode.equalsIgnoreCase("RTCM30") && (nBaseID < 0 || nBaseID > 4095)) || (strDifMode.equalsIgnoreCase("RTCM32") && (nBaseID < 0 || nBaseID > 4095))
					|| (strDifMode.equalsIgnoreCase("RTCM33") && (nBaseID < 0 || nBaseID > 4095))) {
				showMessageById(R.string.string_base_id_over_limit);
				return;
			}
		}

		// Hidden fields are still read and returned, so unsupported settings go back with whatever
		// values they were filled with.
		double dPdop = getDoubleText(R.id.editText_BasePDOP);
		int nElevationCutDegrees = getIntText(R.id.editText_BaseCutAngle);
		int nSignalLimit = getIntText(R.id.editText_MinSignal);
		int nBaseDelayTime = getIntText(R.id.editText_BaseDelay);

		Intent intent = new Intent();
		intent.putExtra("BaseSiteID", strBaseID);
		intent.putExtra("DiffType", strDifMode);
		intent.putExtra("PDOPThreshold", dPdop);
		intent.putExtra("ElevationMask", nElevationCutDegrees);
		intent.putExtra("SignalMask", nSignalLimit);
		intent.putExtra("DelayStartup", nBaseDelayTime);
		setResult(998, intent);
		// The input box is hidden so the overridden finish closes the screen instead of only
		// hiding the box.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	@Override
	public void finish() {
		// While the custom input box is visible, finish only hides it; a second call closes the
		// activity.
		View viewInputBox = findViewById(R.id.inputViewCustom);
		if (null != viewInputBox && viewInputBox.getVisibility() == View.VISIBLE) {
			viewInputBox.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (R.id.button_OK == v.getId()) {
			saveSettings();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// The layout is inflated again and every field is refilled from the original intent
		// extras.
		setContentView(R.layout.activity_base_basic_info);

		initViews();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_basic_info);

		initViews();

	}
}
