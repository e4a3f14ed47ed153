/*
 * Electric line survey settings page: it loads stakeout options from the StakeoutConfig singleton
 * into the widgets of its layout, lets the user edit them, and writes them back. onCreateView
 * builds the view once and caches it in rootView. It fills the check buttons, the direction
 * reference list and the tolerance fields, and hides widgets that don't apply here. saveSettings
 * copies back only the widgets that are VISIBLE and then calls save once, so a hidden widget
 * leaves its stored value alone. resetToDefault changes only the widgets, so its defaults reach
 * the config only through a later saveSettings. onActivityResult rereads the survey data type
 * label and refreshes the unit of the AR switch distance field.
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
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.electric.ElectricCustomManageActivity;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

public class SettingElectricLineSurveyFragment extends SettingFragment
{
	@Override
	public boolean saveSettings()
	{
		// No view means no widgets to read, so nothing is stored; false is returned here just as
		// it is after a full save.
		if (this.rootView == null)
		{
			return false;
		}		
		
		CustomCheckButton checkButtonAutoEnterStakeCompass = this.rootView.findViewById(R.id.checkButton_AutoStakeCompass);
		// The visibility test is the rule for every field below: a widget hidden by onCreateView,
		// such as AutoZoom or the ones hidden when SurveyMenuHelper is enabled, never overwrites
		// its stored setting.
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

		// Read by id through the base-class helpers; a value below 1e-4 is what onCreateView and
		// onActivityResult treat as the closed state.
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
			// The field shows a length in the project's length unit, so convertToMeters brings it
			// back to meters before storing; the defaults in resetToDefault start from meters too.
			StakeoutConfig.getInstance().setPromptRange(unitConverter.convertToMeters(promptRange.getDoubleValue()));
		}

		// 采点距离限差
		CustomTextViewLayoutSelectEdit checkDx = this.rootView.findViewById(R.id.linearLayout_RecordRange);
		if (View.VISIBLE == checkDx.getVisibility())
		{
			// Same conversion for the record range; a reset default of 0.02 m goes out through
			// convertFromMeters and comes back here as 0.02 m.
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
			// The selected id is a DirectionType code added in onCreateView, which fromCode maps
			// back; when the stored reference was TYPE_AR_AZIMUTH the list is hidden and this
			// write is skipped, keeping that reference.
			StakeoutConfig.getInstance().setStakeoutReference(DirectionType.fromCode(layoutSelectDirectionReference.getSelectedId()));
		}
		
		// One save persists all the setters above together; skipped widgets leave their earlier
		// values in what is saved.
		StakeoutConfig.getInstance().save();
		return false;
	}

	/**
	 * Sets widgets to defaults without touching StakeoutConfig, and reads rootView directly, so
	 * onCreateView must have run first.
	 */
	@Override
	public void resetToDefault()
	{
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
		// TYPE_PDA_COMPASS is the default reference; selectById picks the entry whose id is that
		// code among the options onCreateView added.
		layoutSelectDirectionReference.selectById(DirectionType.TYPE_PDA_COMPASS.getCode());

		// 限差
		CustomTextViewLayoutSelectEdit promptRange = this.rootView.findViewById(R.id.linearLayout_PromptRange);
		// Defaults are kept in meters and converted to the display unit: 1.0 m here and 0.02 m for
		// the record range, formatted by formatWithPrecision and passed to the widget through
		// isValidText.
		promptRange.isValidText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(1.0), true));

		// 采点距离限差
		CustomTextViewLayoutSelectEdit checkDx = this.rootView.findViewById(R.id.linearLayout_RecordRange);
		checkDx.isValidText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(0.02), true));
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.main_menu_survey_electric_line);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (this.rootView == null)
		{
			return;
		}

		// Only the low 16 bits are compared, so a request code with extra high bits still matches:
		// 0x10516 & 0xFFFF is 0x516, which is 1302.
		switch (requestCode & 0xFFFF)
		{
			case 1302:
				// 1302 is the code used when the survey data type row opens
				// ElectricCustomManageActivity; the label is reread from ElectricLineConfig
				// whatever resultCode is.
				CustomEventLayout layoutEventSurveyDataType = this.rootView.findViewById(R.id.eventLayout_SurveyDataType);
				layoutEventSurveyDataType.setValue(ElectricLineConfig.getInstance().getSurveyDataType().getDescription());

				break;

			case 1778:
				CustomTextViewLayoutSelectEdit editArDistance = this.rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
				// Below 1e-4 the distance counts as closed and gets no unit, matching
				// onCreateView: 0 shows no unit, 5 shows the project unit symbol.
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
			// The view is built once; later calls return the cached rootView, so all setup below
			// runs only on the first call.
			return this.rootView;
		}

		this.rootView = inflater.inflate(R.layout.layout_setting_electric_line, container, false);

		this.bindInputView(this.inputView);

		// 设置测量数据项
		CustomEventLayout layoutEventSurveyDataType = this.rootView.findViewById(R.id.eventLayout_SurveyDataType);
		// Tapping the survey data type row starts the custom manage screen with request code 1302,
		// which onActivityResult handles.
		layoutEventSurveyDataType.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 设置测量数据项
				Intent intent = new Intent(getContext(), ElectricCustomManageActivity.class);
				AppUtils.startActivityForResult(intent, 1302);
			}
		});

		layoutEventSurveyDataType.setValue(ElectricLineConfig.getInstance().getSurveyDataType().getDescription());

		ProjectManager.getInstance().getLengthUnit();

		// 测边提示圆心方向
		this.setCheckedById(R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());

		// 角度控制
		CustomTextViewLayoutSelect layoutSelectDirectionReference = this.rootView.findViewById(R.id.layoutSelect_Direction_Reference);
		// Cleared before filling so the list holds only the DeviceCommand options, each labeled
		// with its display name and carrying its DirectionType code as id.
		layoutSelectDirectionReference.clear();
		ArrayList<DirectionType> arrayDirectionOption = DeviceCommand.createDefault().getOptions();
		for (int i = 0; i < arrayDirectionOption.size(); ++i)
		{
			DirectionType type = arrayDirectionOption.get(i);
			layoutSelectDirectionReference.addLabelWithId(type.getDisplayName(), type.getCode());
		}
		layoutSelectDirectionReference.selectById(StakeoutConfig.getInstance().getStakeoutReference().getCode());
		// With an AR azimuth reference the list is hidden, so saveSettings leaves that stored
		// reference untouched.
		if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH)
		{
			layoutSelectDirectionReference.setVisibility(View.GONE);
		}

		// 限差
		CustomTextViewLayoutSelectEdit promptRange = this.rootView.findViewById(R.id.linearLayout_PromptRange);
		// Preset labels give quick choices; the stored value is then put into the field through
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
			// The AR switch distance is set up only when the app is not restricted and the device
			// command has a link type set.
			if (DeviceCommandBase.getInstance().isLinkTypeSet())
			{
				CustomTextViewLayoutSelectEdit editArDistance = this.rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
				// The first label is the close text, which stands for a distance below 1e-4; the
				// others are distances.
				editArDistance.addLabelArray(new String[]{getString(R.string.button_close), "3", "5", "10", "15"});

				// A stored distance below 1e-4 shows the close label with no unit; otherwise the
				// unit symbol is set and the stored value shown.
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
		
		// With SurveyMenuHelper enabled these three widgets are hidden, and saveSettings then
		// keeps their stored values.
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			this.setVisibilityById(R.id.checkButton_CorrectedAzimuth, View.GONE);
			this.setVisibilityById(R.id.checkButton_Stakeout_Direction, View.GONE);
			this.setVisibilityById(R.id.layoutSelect_Direction_Reference, View.GONE);
		}

		return this.rootView;
	}

	/**
	 * Nothing happens when the page is hidden; in this class settings are written only by
	 * saveSettings.
	 */
	@Override
	public void onPageHidden()
	{
	}
}
