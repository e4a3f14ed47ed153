/*
 * Stakeout settings page: it loads StakeoutConfig values into the widgets of
 * layout_setting_stakeout_line and writes the edited values back. onCreateView builds and caches
 * rootView once, fills the tolerance fields and the direction reference list, and hides AutoZoom,
 * CorrectedAzimuth and ShowAllLine. saveSettings stores only the widgets that are VISIBLE,
 * converting lengths from the project unit to meters, and ends with a single save. resetToDefault
 * sets widgets to defaults without touching the config, and onActivityResult refreshes the unit
 * label of the AR switch distance.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

public class SettingElectricTowerStakeFragment extends SettingFragment
{
	@Override
	public boolean saveSettings()
	{
		// No view means nothing to read; false is returned here as after a completed save.
		if (this.rootView == null)
		{
			return false;
		}

		CustomCheckButton checkButtonAutoEnterStakeCompass = this.rootView.findViewById(R.id.checkButton_AutoStakeCompass);
		// Each field below is written only when its widget is VISIBLE, so widgets hidden in
		// onCreateView leave their stored values unchanged.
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

		// A value below 1e-4 is what onCreateView and onActivityResult show as the close state.
		if (View.VISIBLE == getVisibilityById(R.id.linearLayout_ArSwitchDistance))
		{
			StakeoutConfig.getInstance().setStakeoutArSwitchDistance(getDoubleById(R.id.linearLayout_ArSwitchDistance));
		}

		// 限差
		UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

		// 限差
		CustomTextViewLayoutSelectEdit promptRange = this.rootView.findViewById(R.id.linearLayout_PromptRange);
		if (View.VISIBLE == promptRange.getVisibility())
		{
			// The field shows a length in the project unit; convertToMeters stores it in meters,
			// the unit the resetToDefault defaults are written in.
			StakeoutConfig.getInstance().setPromptRange(unitConverter.convertToMeters(promptRange.getDoubleValue()));
		}

		// 采点距离限差
		CustomTextViewLayoutSelectEdit checkDx = this.rootView.findViewById(R.id.linearLayout_RecordRange);
		if (View.VISIBLE == checkDx.getVisibility())
		{
			// Same conversion: a default of 0.02 m formatted in the project unit comes back here
			// as 0.02 m.
			StakeoutConfig.getInstance().setStakeoutRecordRange(unitConverter.convertToMeters(checkDx.getDoubleValue()));
		}

		// 测边提示圆心方向
		CustomCheckButton checkStakeoutDirection = this.rootView.findViewById(R.id.checkButton_Stakeout_Direction);
		if (View.VISIBLE == checkStakeoutDirection.getVisibility())
		{
			StakeoutConfig.getInstance().setStakeoutPromptDirection(checkStakeoutDirection.isChecked());
		}
		
		// 角度参考
		CustomTextViewLayoutSelect layoutSelectDirectionReference = this.rootView.findViewById(R.id.layoutSelect_Direction_Reference);
		if (View.VISIBLE == layoutSelectDirectionReference.getVisibility())
		{
			// The selected id is the DirectionType code added in onCreateView; if the list was
			// hidden for an AR azimuth reference this write is skipped and that reference stays.
			StakeoutConfig.getInstance().setStakeoutReference(DirectionType.fromCode(layoutSelectDirectionReference.getSelectedId()));
		}

		// One save persists every value set above; skipped widgets keep their previous values.
		StakeoutConfig.getInstance().save();
		return false;
	}

	@Override
	public void resetToDefault()
	{
		// Reads rootView directly, so onCreateView must have run; only widgets change here until
		// saveSettings stores them.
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
		
		// 角度参考
		CustomTextViewLayoutSelect layoutSelectDirectionReference = this.rootView.findViewById(R.id.layoutSelect_Direction_Reference);
		// TYPE_PDA_COMPASS is the default; selectById finds it by its code among the options added
		// in onCreateView.
		layoutSelectDirectionReference.selectById(DirectionType.TYPE_PDA_COMPASS.getCode());

		// 限差
		CustomTextViewLayoutSelectEdit promptRange = this.rootView.findViewById(R.id.linearLayout_PromptRange);
		// Defaults are in meters, 1.0 m here and 0.02 m for the record range, converted to the
		// project unit and formatted before being passed to the widget through isValidText.
		promptRange.isValidText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(1.0), true));

		// 采点距离限差
		CustomTextViewLayoutSelectEdit checkDx = this.rootView.findViewById(R.id.linearLayout_RecordRange);
		checkDx.isValidText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(0.02), true));
		
		CustomCheckButton checkButtonShowAllLine = this.rootView.findViewById(R.id.checkButton_ShowAllLine);
		// Only the widget changes: saveSettings does not read ShowAllLine, and onCreateView hides
		// it.
		checkButtonShowAllLine.setChecked(true);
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

		// Only the low 16 bits are compared, so 0x106F2 & 0xFFFF gives 0x6F2, which is 1778.
		switch (requestCode & 0xFFFF)
		{
			case 1778:
				CustomTextViewLayoutSelectEdit editArDistance = this.rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
				// Below 1e-4 the distance counts as closed and shows no unit; 3 or more shows the
				// project unit symbol.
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
			// The view is inflated once; later calls return the cached rootView and skip all setup
			// below.
			return this.rootView;
		}

		this.rootView = inflater.inflate(R.layout.layout_setting_stakeout_line, container, false);

		this.bindInputView(this.inputView);

		// 测边提示圆心方向
		this.setCheckedById(R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());

		// 角度控制
		CustomTextViewLayoutSelect layoutSelectDirectionReference = this.rootView.findViewById(R.id.layoutSelect_Direction_Reference);
		// Cleared first so the list holds only the DeviceCommand options, each carrying its
		// DirectionType code as id for saveSettings to map back.
		layoutSelectDirectionReference.clear();
		ArrayList<DirectionType> arrayDirectionOption = DeviceCommand.createDefault().getOptions();
		for (int i = 0; i < arrayDirectionOption.size(); ++i)
		{
			DirectionType type = arrayDirectionOption.get(i);
			layoutSelectDirectionReference.addLabelWithId(type.getDisplayName(), type.getCode());
		}
		layoutSelectDirectionReference.selectById(StakeoutConfig.getInstance().getStakeoutReference().getCode());
		// An AR azimuth reference hides the list, so saveSettings keeps that reference as stored.
		if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH)
		{
			layoutSelectDirectionReference.setVisibility(View.GONE);
		}

		// 限差
		CustomTextViewLayoutSelectEdit promptRange = this.rootView.findViewById(R.id.linearLayout_PromptRange);
		// Preset labels for quick choice, then the stored prompt range is shown through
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
				// The close label stands for a distance below 1e-4; the rest are distances.
				editArDistance.addLabelArray(new String[]{getString(R.string.button_close), "3", "5", "10", "15"});
				
				// A stored distance below 1e-4 shows the close label with no unit; any other value
				// gets the unit symbol and is shown.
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

		CustomCheckButton checkButtonAutoZoom = this.rootView.findViewById(R.id.checkButton_AutoZoom);
		checkButtonAutoZoom.setChecked(StakeoutConfig.getInstance().isAutoZoom());
		// AutoZoom and, below, CorrectedAzimuth are loaded but hidden, so saveSettings skips both.
		checkButtonAutoZoom.setVisibility(View.GONE);

		CustomCheckButton checkButtonCorrectedAzimuth = this.rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
		checkButtonCorrectedAzimuth.setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());
		checkButtonCorrectedAzimuth.setVisibility(View.GONE);

		CustomCheckButton checkButtonCloseCompass = this.rootView.findViewById(R.id.checkButton_CloseCompass);
		checkButtonCloseCompass.setChecked(StakeoutConfig.getInstance().isHideCompass());
		
		CustomCheckButton checkButtonShowAllLine = this.rootView.findViewById(R.id.checkButton_ShowAllLine);
		checkButtonShowAllLine.setVisibility(View.GONE);
				
		// With SurveyMenuHelper enabled these widgets are hidden as well, so saveSettings keeps
		// their stored values.
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			this.setVisibilityById(R.id.checkButton_CorrectedAzimuth, View.GONE);
			this.setVisibilityById(R.id.checkButton_Stakeout_Direction, View.GONE);
			this.setVisibilityById(R.id.layoutSelect_Direction_Reference, View.GONE);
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
