/*
 * Shows and edits railway stakeout options drawn from StakeoutConfig, RailwayStakeoutConfig and
 * the RailwayStakeout singleton. onCreateView inflates the layout once, fills the widgets, and
 * shows or hides rows according to RailwayStakeout's current stake mode. It also wires two
 * checkboxes to show or hide their bound-input panels. Values go back through saveRailwaySettings,
 * which converts lengths from the project unit to meters and writes every field regardless of
 * visibility; the saveSettings override writes nothing. resetToDefault changes widgets only.
 */
package com.melvilor.survey.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.RailwayStakeoutConfig;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.railway.RailwayStakeout;

/**
 * Shares rootView with the base class; resetToDefault dereferences it without a null check, so it
 * needs onCreateView to have run.
 */
public class SettingRailwayStakeoutFragment extends SettingFragment
{

	/**
	 * Nothing is flushed when the page is hidden; values are read back only by
	 * saveRailwaySettings.
	 */
	@Override
	public void onPageHidden()
	{
	}

	/**
	 * Resets on screen only. The stake type goes to id 0, and the direction reference goes to id 1
	 * in the lite edition and id 0 otherwise. The bound checkboxes are cleared, but the mileage
	 * and offset text fields keep their current text.
	 */
	@Override
	public void resetToDefault()
	{
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom)).setChecked(false);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth)).setChecked(false);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint)).setChecked(true);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowCalculatePoint)).setChecked(false);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowAllStakeSection)).setChecked(false);

		// Defaults are given in meters (25 m mileage limit, 1 m prompt range) and converted to the
		// project unit for display.
		final UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_MileageLimit)).setValueText(TextFormat.formatDefault(unitType.convertFromMeters(25)));
		((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange)).setValueText(TextFormat.formatDefault(unitType.convertFromMeters(1)));

		((CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedMileageBound)).setChecked(false);
		((CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedStakeoutBound)).setChecked(false);
		((CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Stakeout_Type)).selectById(0);

		CustomTextViewLayoutSelect viewLayoutSelect_Direction = ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference));
		if (AppUtils.isLiteVersion())
		{
			viewLayoutSelect_Direction.selectById(1);
		}
		else
		{
			viewLayoutSelect_Direction.selectById(0);
		}
	}

	/**
	 * Writes back every field, visible or not, unlike the point page's saveSettings; returns
	 * silently when the view was never inflated.
	 */
	public void saveRailwaySettings()
	{
		if (null == rootView)
		{
			return;
		}

		final CustomCheckButton checkButtonAutoZoom = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
		StakeoutConfig.getInstance().setAutoZoom(checkButtonAutoZoom.isChecked());

		final CustomCheckButton radioButtonCorrectedAzimuth = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
		StakeoutConfig.getInstance().setCorrectedAzimuth(radioButtonCorrectedAzimuth.isChecked());

		final CustomCheckButton radioButtonShowKeyPoint = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint);
		RailwayStakeoutConfig.getInstance().setDisplayKeyPoint(radioButtonShowKeyPoint.isChecked());

		final CustomCheckButton radioButtonShowCalculatePoint = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowCalculatePoint);
		RailwayStakeoutConfig.getInstance().setDisplayCalculatePoint(radioButtonShowCalculatePoint.isChecked());

		// The all-sections flag is written only in transect or cross-section stake mode; in other
		// modes the stored value stays as it was.
		if (RailwayStakeout.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT || RailwayStakeout.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION)
		{
			final CustomCheckButton radioButtonShowAllStakeSection = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowAllStakeSection);
			RailwayStakeoutConfig.getInstance().setDisplayAllCrossSection(radioButtonShowAllStakeSection.isChecked());
		}

		// The mileage limit and the prompt range are typed in the project unit and stored in
		// meters.
		final UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		final CustomTextViewLayout editTextMileageLimit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_MileageLimit);
		RailwayStakeoutConfig.getInstance().setMileageLimitDiff(unitType.convertToMeters(editTextMileageLimit.getDoubleValue()));
		final CustomTextViewLayout editTextPromptRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
		RailwayStakeoutConfig.getInstance().setPromptRange(unitType.convertToMeters(editTextPromptRange.getDoubleValue()));

		// The bound fields are plain text, parsed with GeoMath.parseDouble and then converted to
		// meters, so empty or non-numeric text saves whatever parseDouble returns for it.
		final EditText editTextMileageMin = (CustomEditText) rootView.findViewById(R.id.editText_MileageMin);
		final EditText editTextMileageMax = (CustomEditText) rootView.findViewById(R.id.editText_MileageMax);

		final CustomCheckButton checkButtonMileageBound = (CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedMileageBound);
		// The mileage-bound flag and both limits go to RailwayStakeout itself, not to
		// RailwayStakeoutConfig, and the limits are passed even when the flag is off.
		RailwayStakeout.getInstance().setMileageBound(checkButtonMileageBound.isChecked(), unitType.convertToMeters(GeoMath.parseDouble(editTextMileageMin.getText().toString())), unitType.convertToMeters(GeoMath.parseDouble(editTextMileageMax.getText().toString())));
		final CustomCheckButton checkButtonStakeoutBound = (CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedStakeoutBound);
		RailwayStakeoutConfig.getInstance().setUseStakeoutBound(checkButtonStakeoutBound.isChecked());

		final EditText editTextStakeoutMiniumMileage = (CustomEditText) rootView.findViewById(R.id.editText_RangeMileageMin);
		RailwayStakeoutConfig.getInstance().setStakeoutMinMileage(unitType.convertToMeters(GeoMath.parseDouble(editTextStakeoutMiniumMileage.getText().toString())));
		final EditText editTextStakeoutMaxiumMileage = (CustomEditText) rootView.findViewById(R.id.editText_RangeMileageMax);
		RailwayStakeoutConfig.getInstance().setStakeoutMaxMileage(unitType.convertToMeters(GeoMath.parseDouble(editTextStakeoutMaxiumMileage.getText().toString())));
		final EditText editTextStakeoutMiniumOffset = (CustomEditText) rootView.findViewById(R.id.editText_RangeOffsetMin);
		RailwayStakeoutConfig.getInstance().setStakeoutMinOffset(unitType.convertToMeters(GeoMath.parseDouble(editTextStakeoutMiniumOffset.getText().toString())));
		final EditText editTextStakeoutMaxiumOffset = (CustomEditText) rootView.findViewById(R.id.editText_RangeOffsetMax);
		RailwayStakeoutConfig.getInstance().setStakeoutMaxOffset(unitType.convertToMeters(GeoMath.parseDouble(editTextStakeoutMaxiumOffset.getText().toString())));

		CustomTextViewLayoutSelect viewLayoutSelect_Direction = ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference));
		// The selected id is stored as a plain int, matching the ids that resetToDefault selects.
		RailwayStakeoutConfig.getInstance().setStakeoutReference(viewLayoutSelect_Direction.getSelectedId());
		// delete() runs only after all the setters above, and RailwayStakeout.ensureConfigFile()
		// follows it, so this order is kept.
		RailwayStakeoutConfig.getInstance().delete();
		RailwayStakeout.getInstance().ensureConfigFile();
	}

	/**
	 * Returns false without writing anything; railway values are persisted only through
	 * saveRailwaySettings.
	 */
	@Override
	public boolean saveSettings()
	{
		return false;
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.title_stakeout_setting);
	}

	/**
	 * Builds the page on the first call and caches it in rootView; later calls return the same
	 * view without reloading values.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		if (null != rootView)
		{
			return rootView;
		}
		rootView = inflater.inflate(R.layout.layout_setting_stakeout_railway, container, false);

		final UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		// Auto zoom is loaded but always hidden, yet saveRailwaySettings still writes its checked
		// state back to StakeoutConfig.
		final CustomCheckButton checkButtonAutoZoom = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
		checkButtonAutoZoom.setChecked(StakeoutConfig.getInstance().isAutoZoom());
		checkButtonAutoZoom.setVisibility(View.GONE);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth)).setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());

		final CustomCheckButton radioButtonShowKeyPoint = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint);
		radioButtonShowKeyPoint.setChecked(RailwayStakeoutConfig.getInstance().isDisplayKeyPoint());
		// Key points are hidden only in skew-bridge mode, and calculated points are shown only in
		// point mode.
		if (RailwayStakeout.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE)
		{
			radioButtonShowKeyPoint.setVisibility(View.GONE);
		}

		final CustomCheckButton radioButtonShowCalculatePoint = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowCalculatePoint);
		radioButtonShowCalculatePoint.setChecked(RailwayStakeoutConfig.getInstance().isDisplayCalculatePoint());
		if (RailwayStakeout.getInstance().getStakeMode() != RoadStakeType.ROAD_STAKE_TYPE_POINT)
		{
			radioButtonShowCalculatePoint.setVisibility(View.GONE);
		}

		CustomTextViewLayoutSelectEdit editTextMileageLimit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_MileageLimit);
		editTextMileageLimit.addLabelArray(new String[] { "5", "10", "15", "20", "25", "30", "50" });
		editTextMileageLimit.setValueText(TextFormat.formatDefault(unitType.convertFromMeters(RailwayStakeoutConfig.getInstance().getMileageLimitDiff())));
		CustomTextViewLayoutSelectEdit editTextPromptRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
		editTextPromptRange.addLabelArray(new String[] { "0.5", "1", "1.5", "2", "3", "5", "10" });
		editTextPromptRange.setValueText(TextFormat.formatDefault(unitType.convertFromMeters(RailwayStakeoutConfig.getInstance().getPromptRange())));

		// The single-element arrays act as out-parameters: getMileageBound fills index 0 of each
		// with the meter limits and returns whether the bound is enabled.
		final double[] dMileageMin = new double[]{0.0};
		final double[] dMileageMax = new double[]{0.0};
		boolean bRailwayBoundEnable = RailwayStakeout.getInstance().getMileageBound(dMileageMin, dMileageMax);
		final EditText editTextMileageMin = (CustomEditText) rootView.findViewById(R.id.editText_MileageMin);
		editTextMileageMin.setText(TextFormat.formatDefault(unitType.convertFromMeters(dMileageMin[0])));
		final EditText editTextMileageMax = (CustomEditText) rootView.findViewById(R.id.editText_MileageMax);
		editTextMileageMax.setText(TextFormat.formatDefault(unitType.convertFromMeters(dMileageMax[0])));
		editTextMileageMax.requestFocus();

		CustomCheckButton checkButtonMileageBound = (CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedMileageBound);
		// The listener keeps the bound panel in step with later toggles; the visibility is also
		// set explicitly below, so the first state is right whether or not setChecked notifies the
		// listener.
		checkButtonMileageBound.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				rootView.findViewById(R.id.linearLayout_MileageBound).setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		checkButtonMileageBound.setChecked(bRailwayBoundEnable);
		View viewLayout = rootView.findViewById(R.id.linearLayout_MileageBound);
		viewLayout.setVisibility(bRailwayBoundEnable ? View.VISIBLE : View.GONE);
		// In conical-slope mode the mileage-bound checkbox and its panel are both hidden, though
		// saveRailwaySettings still saves their values.
		if (RailwayStakeout.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE)
		{
			checkButtonMileageBound.setVisibility(View.GONE);
			viewLayout.setVisibility(View.GONE);
		}

		// The stakeout bound limits come from RailwayStakeoutConfig in meters and are shown in the
		// project unit, whether or not the bound is enabled.
		boolean bStakeoutBoundEnable = RailwayStakeoutConfig.getInstance().isUseStakeoutBound();
		EditText editTextStakeoutMiniumMileage = (CustomEditText) rootView.findViewById(R.id.editText_RangeMileageMin);
		editTextStakeoutMiniumMileage.setText(TextFormat.formatDefault(unitType.convertFromMeters(RailwayStakeoutConfig.getInstance().getStakeoutMinMileage())));
		EditText editTextStakeoutMaxiumMileage = (CustomEditText) rootView.findViewById(R.id.editText_RangeMileageMax);
		editTextStakeoutMaxiumMileage.setText(TextFormat.formatDefault(unitType.convertFromMeters(RailwayStakeoutConfig.getInstance().getStakeoutMaxMileage())));
		EditText editTextStakeoutMiniumOffset = (CustomEditText) rootView.findViewById(R.id.editText_RangeOffsetMin);
		editTextStakeoutMiniumOffset.setText(TextFormat.formatDefault(unitType.convertFromMeters(RailwayStakeoutConfig.getInstance().getStakeoutMinOffset())));
		EditText editTextStakeoutMaxiumOffset = (CustomEditText) rootView.findViewById(R.id.editText_RangeOffsetMax);
		editTextStakeoutMaxiumOffset.setText(TextFormat.formatDefault(unitType.convertFromMeters(RailwayStakeoutConfig.getInstance().getStakeoutMaxOffset())));

		CustomCheckButton checkButtonStakeoutBound = (CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedStakeoutBound);
		checkButtonStakeoutBound.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				rootView.findViewById(R.id.linearLayout_StakeoutBound).setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// As with the mileage bound, the panel visibility is set directly after setChecked so it
		// matches the stored flag on first display.
		checkButtonStakeoutBound.setChecked(bStakeoutBoundEnable);
		rootView.findViewById(R.id.linearLayout_StakeoutBound).setVisibility(bStakeoutBoundEnable ? View.VISIBLE : View.GONE);

		// The all-sections checkbox is made visible and loaded only in transect mode; in every
		// other mode it keeps the layout's visibility and checked state.
		if (RailwayStakeout.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT)
		{
			CustomCheckButton radioButtonShowAllStakeSection = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowAllStakeSection);
			radioButtonShowAllStakeSection.setVisibility(View.VISIBLE);
			radioButtonShowAllStakeSection.setChecked(RailwayStakeoutConfig.getInstance().isDisplayAllCrossSection());
		}

		// The three labels are added in the order centre, left, right, but the selector is then
		// hidden; resetToDefault still selects id 0 on it.
		CustomTextViewLayoutSelect viewLayoutSelect_StakeoutType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Stakeout_Type);
		viewLayoutSelect_StakeoutType.addLabel(AppUtils.getStringRes(R.string.string_stakeout_type_centre));
		viewLayoutSelect_StakeoutType.addLabel(AppUtils.getStringRes(R.string.string_stakeout_type_left));
		viewLayoutSelect_StakeoutType.addLabel(AppUtils.getStringRes(R.string.string_stakeout_type_right));
		viewLayoutSelect_StakeoutType.setVisibility(View.GONE);

		return rootView;
	}
}
