/*
 * Collects the input for adding stake pegs to a railway alignment and returns it to the caller
 * with result code 998. Single mode takes one mileage, offset and name, and it previews the peg's
 * coordinates and azimuth as the mileage or offset is edited. Batch mode takes a start, end,
 * interval, offset and make type. A single mileage that is a double mileage is not returned at
 * once: the user first picks front or back in CustomInputActivity, and onActivityResult then
 * returns the peg with BrokenChainAfter set from that choice. The stake mode in the intent hides
 * inputs that do not apply to it.
 */
package com.melvilor.survey.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.BearingMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class RailwayAddPegActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Builds the result for the selected mode; the single branch may hand off to the front/back
	 * picker instead of finishing.
	 */
	private void submitResult()
	{
		CustomTextViewLayoutSelect spinnerMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Mode);
		if (spinnerMode.getSelectedId() == 0)
		{
			double dDesignMileage = getDoubleValue(R.id.editText_Mileage);

			double dStartMileage = RailwayStakeout.getInstance().getStartMileage();
			double dEndMileage = RailwayStakeout.getInstance().getEndMileage();

			// Range check with a 0.001 tolerance at both ends. With a start of 100.000, a mileage
			// of 99.9995 gives -0.0005 and passes, while 99.998 gives -0.002 and is rejected.
			if (dDesignMileage - dStartMileage < -0.001 || dDesignMileage - dEndMileage > 0.001)
			{
				showMessageById(R.string.string_prompt_mileage_out_of_range);
				return;
			}

			// A double mileage needs front or back chosen first. Request code button_OK is what
			// onActivityResult waits for, and this list order decides the meaning of the index it
			// reads back.
			if (RailwayStakeout.getInstance().isDoubleMileage(dDesignMileage))
			{
				ArrayList<String> list = new ArrayList<String>();
				list.add(getString(R.string.string_stake_mileage_front));
				list.add(getString(R.string.string_stake_mileage_back));

				Intent intent = new Intent();
				intent.putExtra("title", getString(R.string.title_stake_mileage_is_double));
				intent.putExtra("mode", 2);
				intent.putStringArrayListExtra("valueList", list);
				intent.putExtra("SelectedValue", "");

				intent.setClass(this, CustomInputActivity.class);

				startActivityForResult(intent, R.id.button_OK);
				return;
			}

			// BrokenChainAfter is false on this path, because the mileage is not a double mileage
			// and has only one position.
			Intent intent = new Intent();
			intent.putExtra("AddPegMode", 0);
			intent.putExtra("BrokenChainAfter", false);
			intent.putExtra("Mileage", dDesignMileage);
			intent.putExtra("Offset", getDoubleValue(R.id.editText_Offset));
			intent.putExtra("PointName", getTextValue(R.id.editText_Name));

			setResult(998, intent);
			finish();
		}
		else
		{
			// Batch values are sent as typed, without the range check that single mode applies.
			CustomTextViewLayoutSelect spinnerChainAfter = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);

			Intent intent = new Intent();
			intent.putExtra("AddPegMode", 1);
			intent.putExtra("StartMileage", getDoubleValue(R.id.editText_StartMileage));
			intent.putExtra("EndMileage", getDoubleValue(R.id.editText_EndMileage));
			intent.putExtra("Interval", getDoubleValue(R.id.editText_Interval));
			intent.putExtra("Offset", getDoubleValue(R.id.editText_Offset2));
			// MakeType carries the enum value that initViews used as the id of each calculate-mode
			// entry.
			intent.putExtra("MakeType", spinnerChainAfter.getSelectedId());

			setResult(998, intent);
			finish();
		}
	}

	private void initViews()
	{
		CustomTextViewLayoutSelect spinnerMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Mode);
		spinnerMode.addLabel(getString(R.string.string_railway_add_pile_single));
		spinnerMode.addLabel(getString(R.string.string_railway_add_pile_batch));
		// Mode id 0 shows the single panel and id 1 the batch panel; submitResult uses the same
		// ids to pick its branch. Id 0 is then selected as the starting mode.
		spinnerMode.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String sString, int id)
			{
				setViewVisibility(R.id.linearLayout_Single, id == 0 ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.linearLayout_Batch, id == 1 ? View.VISIBLE : View.GONE);
			}
		});
		spinnerMode.selectById(0);

		((CustomEditTextLayout) findViewById(R.id.editText_Mileage)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener()
		{
			@Override
			public void onChanged()
			{
				updateResultList();
			}
		});

		((CustomEditTextLayout) findViewById(R.id.editText_Offset)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener()
		{
			@Override
			public void onChanged()
			{
				updateResultList();
			}
		});

		CustomTextViewLayoutSelect spinnerCalculateMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
		spinnerCalculateMode.addLabelWithId(getString(R.string.string_make_type_integral_mark), MakeType.MAKE_TYPE_INTEGRAL_MARK.getValue());
		spinnerCalculateMode.addLabelWithId(getString(R.string.string_make_type_integral_space), MakeType.MAKE_TYPE_INTEGRAL_SPACE.getValue());

		bindClickListener(R.id.button_OK, this);
	}

	/**
	 * Recomputes the single-peg preview from the current mileage and offset. Out of range, it
	 * hides the list and prompts, and the prompt repeats on each edit while the value stays out of
	 * range.
	 */
	private void updateResultList()
	{
		CustomTextViewListLayout viewResult = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);
		viewResult.clearItems();

		double dDesignMileage = getDoubleValue(R.id.editText_Mileage);
		// Same 0.001 tolerance as submitResult, written as start minus mileage on the lower end.
		if (RailwayStakeout.getInstance().getStartMileage() - dDesignMileage > 0.001 || dDesignMileage - RailwayStakeout.getInstance().getEndMileage() > 0.001)
		{
			viewResult.setVisibility(View.GONE);
			showMessageById(R.string.string_prompt_mileage_out_of_range);
			return;
		}

		viewResult.setVisibility(View.VISIBLE);

		double dOffset = getDoubleValue(R.id.editText_Offset);

		tagStakeNode pegNode = new tagStakeNode();
		// The name is rewritten on every preview as JZ followed by the formatted mileage, so a
		// typed name is replaced whenever the mileage or offset changes.
		setViewText(R.id.editText_Name, "JZ" + StringUtils.formatDefault(dDesignMileage));

		// Fills pegNode for this mileage and offset with the flag false; for a double mileage, the
		// loop below repeats the call with true to get the other position.
		RailwayStakeout.getInstance().getNodeFormMileage(dDesignMileage, false, dOffset, 90.0, pegNode);

		UnitType uc = ProjectManager.getInstance().getUnitType();

		// a double mileage gets a second result block
		int nResultNumber = 1;
		if (RailwayStakeout.getInstance().isDoubleMileage(dDesignMileage))
		{
			nResultNumber = 2;

			// Only a double mileage gets a mileage row, labelled front or back from the node's
			// after-mileage flag.
			String sFrontBack = StringUtils.format2("%s", pegNode.getAfterMileage() ? getString(R.string.string_stake_mileage_back) : getString(R.string.string_stake_mileage_front));
			viewResult.addTextItem(getString(R.string.string_display_bar_mileage), StringUtils.format2("(%s)%s", sFrontBack, StringUtils.formatMileage(dDesignMileage, false, false)));
		}

		// The order of the coordinate rows follows the north-first setting; height and azimuth
		// always come after them.
		if (SettingsStore.getInstance().isNorthFirst())
		{
			viewResult.addTextItem(getString(R.string.string_export_field_define_north), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getNorth())));
			viewResult.addTextItem(getString(R.string.string_export_field_define_east), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getEast())));
		}
		else
		{
			viewResult.addTextItem(getString(R.string.string_export_field_define_east), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getEast())));
			viewResult.addTextItem(getString(R.string.string_export_field_define_north), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getNorth())));
		}
		viewResult.addTextItem(getString(R.string.string_export_field_define_height), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getHeight())));

		AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();
		BearingMode bearingMode = SettingsStore.getInstance().getBearingMode();
		viewResult.addTextItem(getString(R.string.string_azimuth), bearingMode.formatBearing(codeType, pegNode.getAzimuth(), SettingsStore.getInstance().getAngleDecimal()));

		// Runs once when nResultNumber is 2 and not at all otherwise, reusing pegNode with the
		// flag set to true.
		for (int i = 1; i < nResultNumber; i++)
		{
			RailwayStakeout.getInstance().getNodeFormMileage(dDesignMileage, true, dOffset, 90.0, pegNode);

			String sFrontBack = StringUtils.format2("%s", pegNode.getAfterMileage() ? getString(R.string.string_stake_mileage_back) : getString(R.string.string_stake_mileage_front));
			viewResult.addTextItem(getString(R.string.string_display_bar_mileage), StringUtils.format2("(%s)%s", sFrontBack, StringUtils.formatMileage(dDesignMileage, false, false)));

			if (SettingsStore.getInstance().isNorthFirst())
			{
				viewResult.addTextItem(getString(R.string.string_export_field_define_north), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getNorth())));
				viewResult.addTextItem(getString(R.string.string_export_field_define_east), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getEast())));
			}
			else
			{
				viewResult.addTextItem(getString(R.string.string_export_field_define_east), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getEast())));
				viewResult.addTextItem(getString(R.string.string_export_field_define_north), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getNorth())));
			}
			viewResult.addTextItem(getString(R.string.string_export_field_define_height), StringUtils.formatDefault(uc.convertFromMeters(pegNode.getHeight())));

			viewResult.addTextItem(getString(R.string.string_azimuth), bearingMode.formatBearing(codeType, pegNode.getAzimuth(), SettingsStore.getInstance().getAngleDecimal()));
		}

		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the front/back picker's answer. Index 1, the second list entry, sets
		// BrokenChainAfter, and a missing index reads as 0. The mileage, offset and name are read
		// again from the fields.
		if (resultCode == 998 && requestCode == R.id.button_OK)
		{
			int nSelectedIndex = data.getIntExtra("selectedIndex", 0);

			Intent intent = new Intent();
			intent.putExtra("AddPegMode", 0);
			intent.putExtra("BrokenChainAfter", nSelectedIndex == 1);
			intent.putExtra("Mileage", getDoubleValue(R.id.editText_Mileage));
			intent.putExtra("Offset", getDoubleValue(R.id.editText_Offset));
			intent.putExtra("PointName", getTextValue(R.id.editText_Name));

			setResult(998, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_railway_add_peg);

		initViews();

		// A missing RoadStakeMode extra falls back to the way mode, which matches neither branch
		// below and so hides nothing.
		RoadStakeType roadStakeType = RoadStakeType.fromValue(getIntent().getIntExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()));

		double dStartMileage = RailwayStakeout.getInstance().getStartMileage();
		double dEndMileage = RailwayStakeout.getInstance().getEndMileage();
		// Shows the stakeout's mileage range, the same bounds that submitResult and
		// updateResultList check against.
		setViewText(R.id.textView_Range,
				getString(R.string.string_prompt_now_stakeout_peg_range) + StringUtils.format2("%s ~ %s;", StringUtils.formatMileage(dStartMileage, false, true),
						StringUtils.formatMileage(dEndMileage, false, true)));

		// The inputs start from the stakeout's current chainage, its full mileage range and its
		// peg interval.
		setDistanceValue(R.id.editText_Mileage, RailwayStakeout.getInstance().getCurrentChainage());
		setDistanceValue(R.id.editText_StartMileage, dStartMileage);
		setDistanceValue(R.id.editText_EndMileage, dEndMileage);
		setDistanceValue(R.id.editText_Interval, RailwayStakeout.getInstance().getPegMileageInterval());

		focusInput(R.id.editText_Mileage);

		// Point mode hides the mode picker, which leaves single mode selected. Transect mode also
		// hides the offset and name fields, although submitResult still reads their values.
		if (roadStakeType == RoadStakeType.ROAD_STAKE_TYPE_POINT)
		{
			setViewVisibility(R.id.layoutSelect_Mode, View.GONE);
		}
		else if (roadStakeType == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT)
		{
			setViewVisibility(R.id.layoutSelect_Mode, View.GONE);
			setViewVisibility(R.id.editText_Offset, View.GONE);
			setViewVisibility(R.id.editText_Name, View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only button_OK is bound in initViews, so any other id falls to the empty default.
		switch (v.getId())
		{
		case R.id.button_OK:
			submitResult();
			break;

		default:
			break;
		}
	}

}
