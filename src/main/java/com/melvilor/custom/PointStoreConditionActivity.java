/*
 * Edits the conditions under which a point is accepted and returns them as a serialized
 * PointRecordConfig. initViews parses the incoming "RecordStoreCondition" extra into a local
 * config, builds the solution-type and value lists, and shows each value, converting the two
 * tolerances from meters into the project's length unit. Picking a solution type calls onSelected,
 * which overwrites the tolerance, PDOP and delay fields with presets for that type. The Default
 * button shows the values of a fresh config set to the smooth record mode. OK runs saveCondition,
 * which converts the tolerances back to meters and returns the new config string with result code
 * 998.
 */
package com.melvilor.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.survey.PointRecordMode;

public class PointStoreConditionActivity extends CommonBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener
{
	// 初始化控件参数
	private void initViews()
	{
		bindClickListener(R.id.button_Default, this);
		bindClickListener(R.id.button_OK, this);

		// A local config used only for display; saveCondition builds its own fresh config, so the
		// incoming string affects only what the screen starts with.
		PointRecordConfig recordStoreCondition = new PointRecordConfig();
		recordStoreCondition.parse(getIntent().getStringExtra("RecordStoreCondition"));

		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_SolutionType);

		customTextViewLayoutSelect.setSelectListener(this);

		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_solution_limit_single), FixType.FIX_TYPE_GPS.getValue());
		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_solution_limit_dgnss), FixType.FIX_TYPE_DGPS.getValue());
		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_solution_limit_float), FixType.FIX_TYPE_FRTK.getValue());
		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_solution_limit_fixed), FixType.FIX_TYPE_FIXED.getValue());

		customTextViewLayoutSelect.selectById(recordStoreCondition.fixType.getValue());

		// 长度单位
		UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();

		CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_HRMS);
		customTextViewLayoutSelectEdit.setUnit(lengthUnitType.getSymbol());
		// Centimeter, millimeter and the inch type get whole-number presets from 1 to 1000, while
		// any other unit gets the 0.02 to 10 list. The list only offers choices; the value shown
		// comes from the converted tolerance below.
		if(lengthUnitType == UnitType.UNIT_TYPE_CENTIMETER || lengthUnitType == UnitType.UNIT_TYPE_MILLIMETER || lengthUnitType == UnitType.UNIT_TYPE_INCH_IOS)
		{
			customTextViewLayoutSelectEdit.addLabelArray(new String[] { "1", "2", "5", "10", "20", "50", "100", "200", "500", "1000"});
		}
		else
		{
			customTextViewLayoutSelectEdit.addLabelArray(new String[] { "0.02", "0.05", "0.1", "0.2", "0.5", "1", "2", "5", "10"});
		}
		// Tolerances are kept in meters and shown in the project unit by passing them through
		// convertFromMeters before formatting; saveCondition undoes this with convertToMeters.
		customTextViewLayoutSelectEdit.isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(recordStoreCondition.horizontalTolerance), true));

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_VRMS);
		customTextViewLayoutSelectEdit.setUnit(lengthUnitType.getSymbol());
		if(lengthUnitType == UnitType.UNIT_TYPE_CENTIMETER || lengthUnitType == UnitType.UNIT_TYPE_MILLIMETER || lengthUnitType == UnitType.UNIT_TYPE_INCH_IOS)
		{
			customTextViewLayoutSelectEdit.addLabelArray(new String[] { "1", "2", "5", "10", "20", "50", "100", "200", "500", "1000"});
		}
		else
		{
			customTextViewLayoutSelectEdit.addLabelArray(new String[] { "0.02", "0.05", "0.1", "0.2", "0.5", "1", "2", "5", "10"});
		}
		customTextViewLayoutSelectEdit.isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(recordStoreCondition.verticalTolerance), true));

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_PDOP);
		// PDOP and the delay have no length unit, so they are shown without conversion; the PDOP
		// value is the config's maxHdop.
		customTextViewLayoutSelectEdit.addLabelArray(new String[] { "2", "3", "5", "10", "30", "50", "100"});
		customTextViewLayoutSelectEdit.isValidText(StringUtils.formatWithPrecision(recordStoreCondition.maxHdop, true));

		customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Delayed);
		customTextViewLayoutSelectEdit.addLabelArray(new String[] { AppUtils.getStringRes(R.string.string_not_limit), "5", "10", "15", "20", "30", "60"});
		// The "s" unit marks the delay value; resetToDefault, onSelected and onActivityResult hide
		// it whenever the no-limit label is shown.
		customTextViewLayoutSelectEdit.setUnit("s");
		// Zero or a negative count means no limit and shows the first preset label instead of a
		// number.
		if(recordStoreCondition.minEpochs <= 0)
		{
			customTextViewLayoutSelectEdit.isValidText(AppUtils.getStringRes(R.string.string_not_limit));
		}
		else
		{
			customTextViewLayoutSelectEdit.isValidText(StringUtils.formatInt(recordStoreCondition.minEpochs));
		}
	}

	// 恢复默认设置
	public void resetToDefault()
	{
		// Defaults come from a fresh config with the smooth record mode applied; the incoming
		// extra is not consulted.
		PointRecordConfig recordStoreCondition = new PointRecordConfig();

		recordStoreCondition.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);

		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_SolutionType);

		customTextViewLayoutSelect.selectById(recordStoreCondition.fixType.getValue());

		// 长度单位
		UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();

		((CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_HRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(recordStoreCondition.horizontalTolerance), true));

		((CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_VRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(recordStoreCondition.verticalTolerance), true));

		((CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_PDOP)).isValidText(StringUtils.formatWithPrecision(recordStoreCondition.maxHdop, true));

		CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Delayed);
		// The unit is shown only for a positive count, so the no-limit label appears without "s".
		customTextViewLayoutSelectEdit.setUnitVisible(recordStoreCondition.minEpochs > 0);
		if(recordStoreCondition.minEpochs <= 0)
		{
			customTextViewLayoutSelectEdit.isValidText(AppUtils.getStringRes(R.string.string_not_limit));
		}
		else
		{
			customTextViewLayoutSelectEdit.isValidText(StringUtils.formatInt(recordStoreCondition.minEpochs));
		}

	}

	// 保存当前设置
	public void saveCondition()
	{
		// Starts from the smooth-mode defaults and then overwrites the five edited values, so any
		// other setting in the result comes from that mode rather than from the incoming extra.
		PointRecordConfig recordStoreCondition = new PointRecordConfig();

		recordStoreCondition.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);

		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_SolutionType);

		recordStoreCondition.fixType = FixType.fromValue(customTextViewLayoutSelect.getSelectedId());

		// 长度单位
		UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();

		// The widget holds the value in the project unit; convertToMeters turns it back into
		// meters, the inverse of the step in initViews.
		recordStoreCondition.horizontalTolerance = lengthUnitType.convertToMeters(((CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS)).getDoubleValue());

		recordStoreCondition.verticalTolerance = lengthUnitType.convertToMeters(((CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS)).getDoubleValue());

		recordStoreCondition.maxHdop = ((CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP)).getDoubleValue();

		// A minEpochs of zero or below is what initViews and resetToDefault later show as the
		// no-limit label.
		recordStoreCondition.minEpochs = ((CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed)).getIntValue();
		

		Intent intent = new Intent(); // 意图对象：动作 + 数据
		// The serialized config is the only extra in the result.
		intent.putExtra("RecordStoreCondition", recordStoreCondition.toString());
		// 设置结果数据
		setResult(998, intent);
		finish();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melvilor.base.widget.CustomTextViewLayoutSelect.SelectListener#onSelected(android.view.View, java.lang.String, int)
	 */
	@Override
	public void onSelected(View v, String strText, int nId)
	{
		// Presets are written in meters and converted to the project unit. Moving from single to
		// DGNSS, float and fixed tightens them: horizontal 10, 3, 0.5 and 0.05 meters, vertical
		// 20, 5, 1 and 0.1 meters, PDOP 10, 10, 5 and 3.
		UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();

		if (nId == FixType.FIX_TYPE_GPS.getValue())
		{
			((CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(10.0), true));
			((CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(20.0), true));
			((CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP)).isValidText("10");

			// Single solutions get no delay limit, so the unit is hidden and the no-limit label
			// shown; the other three types use 5 with the unit visible.
			CustomTextViewLayout customTextViewLayout = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
			customTextViewLayout.setUnitVisible(false);
			customTextViewLayout.isValidText(AppUtils.getStringRes(R.string.string_not_limit));
		}
		else
		{
			// An id other than the four added in initViews falls through every branch and changes
			// nothing.
			if (nId == FixType.FIX_TYPE_DGPS.getValue())
			{
				((CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(3.0), true));
				((CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(5.0), true));
				((CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP)).isValidText("10");

				CustomTextViewLayout customTextViewLayout = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
				customTextViewLayout.setUnitVisible(true);
				customTextViewLayout.isValidText("5");
			}
			else if (nId == FixType.FIX_TYPE_FRTK.getValue())
			{
				((CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(0.5), true));
				((CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(1.0), true));
				((CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP)).isValidText("5");

				CustomTextViewLayout customTextViewLayout = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
				customTextViewLayout.setUnitVisible(true);
				customTextViewLayout.isValidText("5");
			}
			else if (nId == FixType.FIX_TYPE_FIXED.getValue())
			{
				((CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(0.05), true));
				((CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS)).isValidText(StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(0.1), true));
				((CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP)).isValidText("3");

				CustomTextViewLayout customTextViewLayout = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
				customTextViewLayout.setUnitVisible(true);
				customTextViewLayout.isValidText("5");
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// mapId turns the request code back into a widget id; only a result for the delay widget
		// is handled here, after the superclass call.
		if (CustomTextViewLayout.mapId(requestCode) == R.id.linearLayout_Delayed)
		{
			CustomTextViewLayoutSelectEdit customTextViewLayout = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Delayed);
			// A value of zero or below is replaced by the no-limit label, and the unit stays
			// visible only for a positive value, so a chosen 15 keeps its text and shows "s".
			if(customTextViewLayout.getIntValue() <= 0)
			{
				customTextViewLayout.isValidText(AppUtils.getStringRes(R.string.string_not_limit));
			}
			customTextViewLayout.setUnitVisible(customTextViewLayout.getIntValue() > 0);
		}
	}

	@Override
	public void onClick(View v)
	{
		int i = v.getId();

		// Default and OK are the two buttons bound in initViews; clicks from any other view are
		// ignored.
		if (i == R.id.button_Default)
		{
			resetToDefault();
		} 
		else if (i == R.id.button_OK)
		{
			saveCondition();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_point_store_condition);

		// initViews needs the layout set just above, because it looks up every widget by id.
		initViews();
	}

}
