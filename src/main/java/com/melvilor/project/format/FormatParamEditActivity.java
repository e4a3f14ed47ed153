package com.melvilor.project.format;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager;

/**
 * Edits the unit parameters of an import or export format, passed in as "LengthUnitType" (a
 * UnitType value) and "AngleFormatType" (an AngleFormat2 index), and for transect formats
 * ("TransectFormat") also "OffsetSort" and "HeightDiffType". The values are returned under the
 * same extras with result code 998, which the format screens read back.
 */
public class FormatParamEditActivity extends CommonBaseActivity implements View.OnClickListener
{
	private void initViews()
	{
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Default, this);

		CustomTextViewLayoutSelect unitSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_unit_type);
		unitSelect.clear();
		for (UnitType unit : UnitType.class.getEnumConstants())
		{
			unitSelect.addLabelWithId(unit.getDisplayName(), unit.getValue());
		}
		unitSelect.selectById(getIntent().getIntExtra("LengthUnitType", UnitType.UNIT_TYPE_METER.getValue()));

		// The same choice of angle formats as the project settings page.
		CustomTextViewLayoutSelect angleSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_angle_format_type);
		angleSelect.clear();
		for (AngleFormat2 format : AngleFormat2.class.getEnumConstants())
		{
			if (format == AngleFormat2.FORMAT_ANGLE_DU_FEN)
			{
				continue;
			}
			if (format.getIndex() < AngleFormat2.FORMAT_ANGLE_G.getIndex() || !AppUtils.isTrialMode())
			{
				angleSelect.addLabelWithId(format.getLabel(), format.getIndex());
			}
		}
		angleSelect.selectById(getIntent().getIntExtra("AngleFormatType", AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms.getIndex()));

		boolean transectFormat = getIntent().getBooleanExtra("TransectFormat", false);

		CustomTextViewLayoutSelect sortSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_sort_type);
		sortSelect.clear();
		sortSelect.addLabelWithId(getString(R.string.string_not_sort), 0);
		sortSelect.addLabelWithId(getString(R.string.string_sort), 1);
		sortSelect.selectById(getIntent().getBooleanExtra("OffsetSort", false) ? 1 : 0);

		CustomTextViewLayoutSelect heightDiffSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_height_diff_type);
		heightDiffSelect.clear();
		heightDiffSelect.addLabelWithId(getString(R.string.string_display_bar_relative_middle), 1);
		heightDiffSelect.addLabelWithId(getString(R.string.string_display_bar_relative_pre_point), 0);
		heightDiffSelect.selectById(getIntent().getIntExtra("HeightDiffType", 1));

		// Angle format applies to point formats; sort and height difference only to transects.
		setViewVisibility(R.id.layout_select_angle_format_type, transectFormat ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.layout_select_sort_type, transectFormat ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.layout_select_height_diff_type, transectFormat ? View.VISIBLE : View.GONE);
	}

	/** Back to the project's units, no sorting and heights relative to the middle point. */
	private void resetDefaults()
	{
		((CustomTextViewLayoutSelect) findViewById(R.id.layout_select_unit_type)).selectById(ProjectManager.getInstance().getLengthUnit().getValue());
		((CustomTextViewLayoutSelect) findViewById(R.id.layout_select_angle_format_type)).selectById(ProjectManager.getInstance().getAngleFormatType().getIndex());
		((CustomTextViewLayoutSelect) findViewById(R.id.layout_select_sort_type)).selectById(0);
		((CustomTextViewLayoutSelect) findViewById(R.id.layout_select_height_diff_type)).selectById(1);
	}

	private void saveAndReturn()
	{
		Intent intent = new Intent();
		intent.putExtra("LengthUnitType", ((CustomTextViewLayoutSelect) findViewById(R.id.layout_select_unit_type)).getSelectedId());
		intent.putExtra("AngleFormatType", ((CustomTextViewLayoutSelect) findViewById(R.id.layout_select_angle_format_type)).getSelectedId());
		intent.putExtra("OffsetSort", ((CustomTextViewLayoutSelect) findViewById(R.id.layout_select_sort_type)).getSelectedId() == 1);
		intent.putExtra("HeightDiffType", ((CustomTextViewLayoutSelect) findViewById(R.id.layout_select_height_diff_type)).getSelectedId());
		setResult(998, intent);
		finish();
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.button_OK)
		{
			saveAndReturn();
		}
		else if (id == R.id.button_Default)
		{
			resetDefaults();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_format_param_edit);
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_format_param_edit);

		initViews();
	}
}
