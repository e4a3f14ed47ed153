/*
 * Excavation line stakeout settings page: it shows StakeoutConfig values in the widgets of
 * layout_setting_stakeout_excavation_line and writes them back. onCreateView inflates and caches
 * rootView once, fills the tolerance fields and the AR switch distance, and hides AutoZoom.
 * saveSettings stores only the widgets that are VISIBLE, including the AR height correction
 * switch, converts lengths from the project unit to meters, and calls save once. resetToDefault
 * changes only the widgets, and onActivityResult refreshes the AR switch distance unit label.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.SurveyMenuHelper;

public class SettingExcavationLineStakeoutFragment extends SettingFragment
{
	@Override
	public boolean saveSettings()
	{
		// Without a view there is nothing to read; false is returned as it is after saving.
		if (this.rootView == null)
		{
			return false;
		}

		CustomCheckButton checkButtonAutoEnterStakeCompass = this.rootView.findViewById(R.id.checkButton_AutoStakeCompass);
		// Every field below is written only when its widget is VISIBLE, so a hidden widget leaves
		// its stored value unchanged.
		if (View.VISIBLE == checkButtonAutoEnterStakeCompass.getVisibility())
		{
			StakeoutConfig.getInstance().setAutoEnterStakeCompass(checkButtonAutoEnterStakeCompass.isChecked());
		}

		CustomCheckButton checkButtonAutoZoom = this.rootView.findViewById(R.id.checkButton_AutoZoom);
		if (View.VISIBLE == checkButtonAutoZoom.getVisibility())
		{
			StakeoutConfig.getInstance().setAutoZoom(checkButtonAutoZoom.isChecked());
		}

		CustomCheckButton checkButtonCorrectedAzimuth = this.rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
		if (View.VISIBLE == checkButtonCorrectedAzimuth.getVisibility())
		{
			StakeoutConfig.getInstance().setCorrectedAzimuth(checkButtonCorrectedAzimuth.isChecked());
		}

		CustomCheckButton checkButtonCloseCompass = this.rootView.findViewById(R.id.checkButton_CloseCompass);
		if (View.VISIBLE == checkButtonCloseCompass.getVisibility())
		{
			StakeoutConfig.getInstance().setHideCompass(checkButtonCloseCompass.isChecked());
		}

		if (View.VISIBLE == getVisibilityById(R.id.checkButton_CorrectionArHeight))
		{
			// Read through the base-class helper by id rather than a looked-up button.
			StakeoutConfig.getInstance().setEnableCorrectArHeight(this.isCheckedById(R.id.checkButton_CorrectionArHeight));
		}

		if (View.VISIBLE == getVisibilityById(R.id.linearLayout_ArSwitchDistance))
		{
			// A value below 1e-4 is the closed state shown by onCreateView and onActivityResult.
			StakeoutConfig.getInstance().setStakeoutArSwitchDistance(getDoubleById(R.id.linearLayout_ArSwitchDistance));
		}

		// 限差
		UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

		// 限差
		CustomTextViewLayoutSelectEdit promptRange = this.rootView.findViewById(R.id.linearLayout_PromptRange);
		if (View.VISIBLE == promptRange.getVisibility())
		{
			// The field shows a length in the project unit; convertToMeters turns it back into
			// meters before storing.
			StakeoutConfig.getInstance().setPromptRange(unitConverter.convertToMeters(promptRange.getDoubleValue()));
		}

		// 采点距离限差
		CustomTextViewLayoutSelectEdit checkDx = this.rootView.findViewById(R.id.linearLayout_RecordRange);
		if (View.VISIBLE == checkDx.getVisibility())
		{
			// Same conversion: a 0.02 m default formatted in the project unit is stored again as
			// 0.02 m.
			StakeoutConfig.getInstance().setStakeoutRecordRange(unitConverter.convertToMeters(checkDx.getDoubleValue()));
		}
		
		// 测边提示圆心方向
		CustomCheckButton checkStakeoutDirection = this.rootView.findViewById(R.id.checkButton_Stakeout_Direction);
		if (View.VISIBLE == checkStakeoutDirection.getVisibility())
		{
			StakeoutConfig.getInstance().setStakeoutPromptDirection(checkStakeoutDirection.isChecked());
		}

		// One save persists every value set above; skipped widgets keep their earlier values.
		StakeoutConfig.getInstance().save();

		return false;
	}

	@Override
	public void resetToDefault()
	{
		// Reads rootView directly, so onCreateView must have run; StakeoutConfig changes only when
		// saveSettings later reads these widgets.
		CustomCheckButton checkButtonAutoEnterStakeCompass = this.rootView.findViewById(R.id.checkButton_AutoStakeCompass);
		checkButtonAutoEnterStakeCompass.setChecked(false);

		CustomCheckButton checkButtonAutoZoom = this.rootView.findViewById(R.id.checkButton_AutoZoom);
		checkButtonAutoZoom.setChecked(false);

		CustomCheckButton checkButtonCorrectedAzimuth = this.rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
		checkButtonCorrectedAzimuth.setChecked(false);

		CustomCheckButton checkButtonCloseCompass = this.rootView.findViewById(R.id.checkButton_CloseCompass);
		checkButtonCloseCompass.setChecked(false);
		
		UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

		// 测边提示圆心方向
		CustomCheckButton checkStakeoutDirection = this.rootView.findViewById(R.id.checkButton_Stakeout_Direction);
		// The default follows SurveyMenuHelper.isEnabled; when that is true onCreateView hides
		// this button, so saveSettings skips it.
		checkStakeoutDirection.setChecked(SurveyMenuHelper.getInstance().isEnabled());

		// 限差
		CustomTextViewLayoutSelectEdit promptRange = this.rootView.findViewById(R.id.linearLayout_PromptRange);
		// Defaults are in meters, 1.0 m here and 0.02 m for the record range, converted to the
		// project unit, formatted, and passed to the widget through isValidText.
		promptRange.isValidText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(1.0), true));

		// 采点距离限差
		CustomTextViewLayoutSelectEdit checkDx = this.rootView.findViewById(R.id.linearLayout_RecordRange);
		checkDx.isValidText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(0.02), true));
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.title_stakeout_setting);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the low 16 bits are compared, so 0x106F2 & 0xFFFF is 0x6F2, which is 1778.
		switch (requestCode & 0xFFFF)
		{
			case 1778:
				CustomTextViewLayoutSelectEdit editArDistance = this.rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
				// Below 1e-4 the distance counts as closed and shows no unit; a distance such as
				// 10 shows the project unit symbol.
				if (getDoubleById(R.id.linearLayout_ArSwitchDistance) < 1e-4)
				{
					editArDistance.setUnit("");
				}
				else
				{
					String strUnit = ProjectManager.getInstance().getLengthUnit().getSymbol();
					editArDistance.setUnit(strUnit);
				}
				break;

			default:
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		if (this.rootView != null)
		{
			// The view is inflated once; later calls return the cached rootView and skip the setup
			// below.
			return this.rootView;
		}

		this.rootView = inflater.inflate(R.layout.layout_setting_stakeout_excavation_line, container, false);

		this.bindInputView(this.inputView);

		// 测边提示圆心方向
		this.setCheckedById(R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());

		// 限差
		CustomTextViewLayoutSelectEdit promptRange = this.rootView.findViewById(R.id.linearLayout_PromptRange);
		// Preset labels for quick choice; the stored prompt range is then shown through
		// setValueById.
		promptRange.addLabelArray(new String[]{"0.5", "1", "1.5", "2", "3", "5", "10"});
		this.setValueById(R.id.linearLayout_PromptRange, StakeoutConfig.getInstance().getPromptRange());

		// 采点距离限差
		CustomTextViewLayoutSelectEdit checkDx = this.rootView.findViewById(R.id.linearLayout_RecordRange);
		checkDx.addLabelArray(new String[]{"0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
		this.setValueById(R.id.linearLayout_RecordRange, StakeoutConfig.getInstance().getStakeoutRecordRange());

		// 自适应距离
		if (!AppUtils.isRestricted())
		{
			// The AR switch distance is set up only when the app isn't restricted and a link type
			// is set on the device command.
			if (DeviceCommandBase.getInstance().isLinkTypeSet())
			{
				CustomTextViewLayoutSelectEdit editArDistance = this.rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
				// The close label stands for a distance below 1e-4; the other labels are
				// distances.
				editArDistance.addLabelArray(new String[]{getString(R.string.button_close), "3", "5", "10", "15"});

				// A stored distance below 1e-4 shows the close label with no unit; otherwise the
				// unit symbol is set and the value shown.
				if (StakeoutConfig.getInstance().getStakeoutArSwitchDistance() < 1e-4)
				{
					editArDistance.setUnit("");
					editArDistance.isValidText(getString(R.string.button_close));
				}
				else
				{
					String strUnit = ProjectManager.getInstance().getLengthUnit().getSymbol();
					editArDistance.setUnit(strUnit);
					this.setValueById(R.id.linearLayout_ArSwitchDistance, StakeoutConfig.getInstance().getStakeoutArSwitchDistance());
				}
			}
		}

		CustomCheckButton checkButtonAutoEnterStakeCompass = this.rootView.findViewById(R.id.checkButton_AutoStakeCompass);
		checkButtonAutoEnterStakeCompass.setChecked(StakeoutConfig.getInstance().isAutoEnterStakeCompass());

		CustomCheckButton checkButtonAutoZoom = this.rootView.findViewById(R.id.checkButton_AutoZoom);
		checkButtonAutoZoom.setChecked(StakeoutConfig.getInstance().isAutoZoom());
		// AutoZoom is loaded but hidden, so saveSettings skips it on this page.
		checkButtonAutoZoom.setVisibility(View.GONE);

		CustomCheckButton checkButtonCorrectedAzimuth = this.rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
		checkButtonCorrectedAzimuth.setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());

		CustomCheckButton checkButtonCloseCompass = this.rootView.findViewById(R.id.checkButton_CloseCompass);
		checkButtonCloseCompass.setChecked(StakeoutConfig.getInstance().isHideCompass());
		
		// When SurveyMenuHelper is enabled only the direction prompt is hidden, so saveSettings
		// keeps its stored value.
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			this.setVisibilityById(R.id.checkButton_Stakeout_Direction, View.GONE);
		}

		return this.rootView;
	}

	/**
	 * Nothing happens when the page is hidden; settings are stored through saveSettings.
	 */
	@Override
	public void onPageHidden()
	{
	}
}
