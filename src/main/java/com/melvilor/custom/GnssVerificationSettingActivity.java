/*
 * Lets the user edit GNSS point-acceptance limits and device details for a verification run, then
 * hands them back to the caller. onCreate parses the incoming "RecordStoreCondition" extra into
 * recordStoreCondition, fills the option lists in initViews, and then seeds each widget and text
 * field from the config and the other extras. Tapping OK runs saveAndFinish. It reads the widgets
 * back into the same config object, serializes it with toString, copies the text fields into a
 * result intent and closes with result code 998.
 */
package com.melvilor.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.software.settings.PointRecordConfig;

public class GnssVerificationSettingActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Kept as a field so saveAndFinish updates the instance parsed in onCreate. It overwrites only
	 * fixType, both tolerances, maxHdop and minEpochs, so whatever else parse set on it goes back
	 * through toString unchanged.
	 */
	protected PointRecordConfig							recordStoreCondition = new PointRecordConfig();

	// 初始化控件参数
	private void initViews()
	{
		bindClickListener(R.id.button_OK, this);

		// Each label is tied to a FixType's integer value, so onCreate's selectById and
		// saveAndFinish's getSelectedId convert between the widget and FixType through getValue
		// and fromValue.
		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_SolutionType);

		customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_single), FixType.FIX_TYPE_GPS.getValue());
		customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_dgnss), FixType.FIX_TYPE_DGPS.getValue());
		customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_float), FixType.FIX_TYPE_FRTK.getValue());
		customTextViewLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_fixed), FixType.FIX_TYPE_FIXED.getValue());

		CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_HRMS);
		customTextViewLayoutSelectEdit.addLabelArray(new String[] { "0.02", "0.05", "0.1", "0.2", "0.5", "1", "2", "5", "10"});

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_VRMS);
		customTextViewLayoutSelectEdit.addLabelArray(new String[] { "0.02", "0.05", "0.1", "0.2", "0.5", "1", "2", "5", "10"});

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_PDOP);
		customTextViewLayoutSelectEdit.addLabelArray(new String[] { "2", "3", "5", "10", "30", "50", "100"});

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Delayed);
		// The first entry is the no-limit label rather than a number; onCreate shows this same
		// label whenever minEpochs is zero or below.
		customTextViewLayoutSelectEdit.addLabelArray(new String[] { AppUtils.getStringRes(R.string.string_not_limit), "5", "10", "15", "20", "30", "60"});
	}

	// 保存当前设置并结束
	private void saveAndFinish()
	{
		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_SolutionType);

		// fromValue maps the selected label's id, one of the four added in initViews, back to a
		// FixType.
		recordStoreCondition.fixType = FixType.fromValue(customTextViewLayoutSelect.getSelectedId());

		// The value widgets are read through the CustomTextViewLayout type, which is where
		// getDoubleValue and getIntValue are called; the PDOP widget's value is stored in maxHdop.
		CustomTextViewLayout customTextViewLayout = (CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS);

		recordStoreCondition.horizontalTolerance = customTextViewLayout.getDoubleValue();

		customTextViewLayout = (CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS);

		recordStoreCondition.verticalTolerance = customTextViewLayout.getDoubleValue();

		customTextViewLayout = (CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP);

		recordStoreCondition.maxHdop = customTextViewLayout.getDoubleValue();

		customTextViewLayout = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);

		recordStoreCondition.minEpochs = customTextViewLayout.getIntValue();

		Intent intent = new Intent(); // 意图对象：动作 + 数据
		// The config goes back as a single string under the same key and in the same form that
		// onCreate parses.
		intent.putExtra("RecordStoreCondition", recordStoreCondition.toString());

		intent.putExtra("CustomerName", getTextValue(R.id.editText_CustomerName));
		intent.putExtra("DeviceName", getTextValue(R.id.editText_DeviceName));
		intent.putExtra("DeviceModel", getTextValue(R.id.editText_DeviceModel));
		intent.putExtra("DeviceSerial", getTextValue(R.id.editText_DeviceSerial));
		intent.putExtra("AssetNumber", getTextValue(R.id.editText_AssetNumber));
		intent.putExtra("Manufacturer", getTextValue(R.id.editText_Manufacturer));
		intent.putExtra("Temperature", getDoubleText(R.id.editText_Temperature));
		intent.putExtra("Humidity", getDoubleText(R.id.editText_Humidity));

		// 设置结果数据
		setResult(998, intent);
		// The caller receives this intent with result code 998 in its onActivityResult, provided
		// it started this screen for a result.
		finish();
	}

	@Override
	public void onClick(View v)
	{
		int i = v.getId();

		// Only the OK button is bound in initViews, so clicks from any other view do nothing.
		if (i == R.id.button_OK)
		{
			saveAndFinish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_verification);

		// Must run before the seeding below, since every preset value shown is read from the
		// parsed config.
		recordStoreCondition.parse(getIntent().getStringExtra("RecordStoreCondition"));

		// The labels have to exist before selectById and the preset text are applied, so initViews
		// runs first.
		initViews();

		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_SolutionType);
		customTextViewLayoutSelect.selectById(recordStoreCondition.fixType.getValue());

		CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_HRMS);
		customTextViewLayoutSelectEdit.isValidText(StringUtils.formatWithPrecision(recordStoreCondition.horizontalTolerance, true));

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_VRMS);
		customTextViewLayoutSelectEdit.isValidText(StringUtils.formatWithPrecision(recordStoreCondition.verticalTolerance, true));

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_PDOP);
		customTextViewLayoutSelectEdit.isValidText(StringUtils.formatWithPrecision(recordStoreCondition.maxHdop, true));

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Delayed);
		// Zero or a negative count shows the no-limit label, the first entry added in initViews; a
		// positive count such as 10 is shown as "10".
		if(recordStoreCondition.minEpochs <= 0)
		{
			customTextViewLayoutSelectEdit.isValidText(AppUtils.getStringRes(R.string.string_not_limit));
		}
		else
		{
			customTextViewLayoutSelectEdit.isValidText(StringUtils.formatInt(recordStoreCondition.minEpochs));
		}

		setViewText(R.id.editText_CustomerName, getIntent().getStringExtra("CustomerName"));
		setViewText(R.id.editText_DeviceName, getIntent().getStringExtra("DeviceName"));
		setViewText(R.id.editText_DeviceModel, getIntent().getStringExtra("DeviceModel"));
		setViewText(R.id.editText_DeviceSerial, getIntent().getStringExtra("DeviceSerial"));
		setViewText(R.id.editText_AssetNumber, getIntent().getStringExtra("AssetNumber"));
		setViewText(R.id.editText_Manufacturer, getIntent().getStringExtra("Manufacturer"));

		double dTemperature = getIntent().getDoubleExtra("Temperature", 0.0);
		double dHumidity = getIntent().getDoubleExtra("Humidity", 0.0);

		// A missing extra reads as 0.0, so any value within 1e-4 of zero is not written to the
		// field rather than shown as zero; temperature uses 2 decimals and humidity, below, uses
		// 3.
		if (Math.abs(dTemperature) > 1e-4)
		{
			setFormattedNumber(R.id.editText_Temperature, dTemperature, 2);
		}

		if (Math.abs(dHumidity) > 1e-4)
		{
			setFormattedNumber(R.id.editText_Humidity, dHumidity, 3);
		}

	}

}
