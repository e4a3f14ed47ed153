/*
 * Shows and edits the point-stakeout options held in the StakeoutConfig and PointStakeoutConfig
 * singletons. onCreateView inflates the layout once and fills each widget from stored values. It
 * also decides which optional rows appear, based on the app edition, the device link, AR
 * availability and the survey menu mode. saveSettings reads back only the widgets that are
 * visible, converts the prompt and record ranges from the project unit to meters, and saves both
 * configs, so an option hidden on this page keeps its stored value. resetToDefault changes widgets
 * only, and nothing is stored until the next saveSettings.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointStakeoutConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

/**
 * Works on the rootView and the view helpers (getViewVisibility, isViewChecked, getViewDouble,
 * setViewVisibility, setViewChecked, setViewDouble) inherited from SettingFragment; resetToDefault
 * and onActivityResult use rootView without a null check, so onCreateView must have run first.
 */
public class SettingPointStakeoutFragment extends SettingFragment
{
	/**
	 * Nothing is flushed when the page is hidden; widget values are read back only in
	 * saveSettings.
	 */
	@Override
	public void onPageHidden()
	{
	}

	/**
	 * Returns false on both paths, including after both configs have been saved.
	 */
	@Override
	public boolean saveSettings()
	{
		// With no inflated view there are no widgets to read, so the stored configs are left as
		// they were.
		if (null == rootView)
		{
			return false;
		}

		// Each write is gated on visibility, so a widget that onCreateView hid leaves its config
		// value unchanged instead of saving whatever the hidden widget holds.
		CustomCheckButton radioButtonAutoStakeCompass = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass);
		if (radioButtonAutoStakeCompass.getVisibility() == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setAutoEnterStakeCompass(radioButtonAutoStakeCompass.isChecked());
		}

		CustomCheckButton radioButtonAutoZoom = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
		if (radioButtonAutoZoom.getVisibility() == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setAutoZoom(radioButtonAutoZoom.isChecked());
		}

		CustomCheckButton radioButtonCorrectedAzimuth = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
		if (radioButtonCorrectedAzimuth.getVisibility() == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setCorrectedAzimuth(radioButtonCorrectedAzimuth.isChecked());
		}
		final CustomCheckButton radioButtonCloseCompass = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass);
		if (radioButtonCloseCompass.getVisibility() == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setHideCompass(radioButtonCloseCompass.isChecked());
		}

		final CustomCheckButton radioButtonAutoStakedPoint = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoMarkStakeout);
		if (radioButtonAutoStakedPoint.getVisibility() == View.VISIBLE)
		{
			// The auto-mark and skip-staked flags belong to PointStakeoutConfig; every other
			// option here goes to StakeoutConfig.
			PointStakeoutConfig.getInstance().setAutoMarkStakeout(radioButtonAutoStakedPoint.isChecked());
		}

		final CustomCheckButton radioButtonSkipStakedPoint = (CustomCheckButton) rootView.findViewById(R.id.checkButton_JumpOverStakedPoint);
		if (radioButtonSkipStakedPoint.getVisibility() == View.VISIBLE)
		{
			PointStakeoutConfig.getInstance().setSkipStakedPoint(radioButtonSkipStakedPoint.isChecked());
		}

		// The prompt and record ranges are typed in the project's length unit and stored in
		// meters, the reverse of the convertFromMeters used when resetting defaults.
		final UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		CustomTextViewLayoutSelectEdit editTextPromptRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
		if (editTextPromptRange.getVisibility() == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setPromptRange(unitType.convertToMeters(editTextPromptRange.getDoubleValue()));
		}

		if (getViewVisibility(R.id.checkButton_CorrectionArHeight) == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setEnableCorrectArHeight(isViewChecked(R.id.checkButton_CorrectionArHeight));
		}

		// The enable flag and the distance are saved together, keyed on the row container's
		// visibility rather than the check button's; the distance is stored as the field's number
		// without unit conversion.
		if (getViewVisibility(R.id.linearLayout_ArDistance) == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setEnableAutoArStakeout(isViewChecked(R.id.checkButton_ArDistance));
			StakeoutConfig.getInstance().setStakeoutArDistance(getViewDouble(R.id.editText_ArDistance));
		}

		if (getViewVisibility(R.id.linearLayout_IsDistance) == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setEnableAutoIsStakeout(isViewChecked(R.id.checkButton_IsDistance));
			StakeoutConfig.getInstance().setStakeoutIsDistance(getViewDouble(R.id.editText_IsDistance));
		}

		if (getViewVisibility(R.id.linearLayout_ArSwitchDistance) == View.VISIBLE)
		{
			// Stored as read from the select-edit, without unit conversion, unlike the prompt and
			// record ranges.
			StakeoutConfig.getInstance().setStakeoutArSwitchDistance(getViewDouble(R.id.linearLayout_ArSwitchDistance));
		}

		CustomTextViewLayoutSelectEdit editTextRecordRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
		if (editTextRecordRange.getVisibility() == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setStakeoutRecordRange(unitType.convertToMeters(editTextRecordRange.getDoubleValue()));
		}

		// onCreateView shows this checkbox only when the stored prompt-close flag is false, so
		// this write can only start from that state.
		if (getViewVisibility(R.id.checkButton_PromptDialog) == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setPromptCloseDialog(isViewChecked(R.id.checkButton_PromptDialog));
		}

		final CustomCheckButton radioButtonStakeoutDirection = (CustomCheckButton) rootView.findViewById(R.id.checkButton_Stakeout_Direction);
		if (radioButtonStakeoutDirection.getVisibility() == View.VISIBLE)
		{
			StakeoutConfig.getInstance().setStakeoutPromptDirection(radioButtonStakeoutDirection.isChecked());
		}
		final CustomTextViewLayoutSelect viewLayoutSelect_Reference = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
		if (viewLayoutSelect_Reference.getVisibility() == View.VISIBLE)
		{
			// The selected id is a DirectionType code, because onCreateView added each option with
			// getCode() as its id; fromCode turns it back into the enum.
			StakeoutConfig.getInstance().setStakeoutReference(DirectionType.fromCode(viewLayoutSelect_Reference.getSelectedId()));
		}
		// Both configs are saved on every call that gets past the null check, even when no visible
		// widget changed.
		PointStakeoutConfig.getInstance().save();
		StakeoutConfig.getInstance().save();
		return false;
	}

	/**
	 * Resets only the widgets listed here; the AR distance, AR height and prompt-dialog options
	 * keep their current widget state. Auto stake compass defaults to on only for the
	 * APP_ID_SURVEY_ON4GO build, and the direction prompt is on for that build or when the survey
	 * menu helper is enabled.
	 */
	@Override
	public void resetToDefault()
	{
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass)).setChecked(AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom)).setChecked(false);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth)).setChecked(false);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass)).setChecked(false);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoMarkStakeout)).setChecked(false);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_JumpOverStakedPoint)).setChecked(true);
		
		// The default ranges are defined in meters (1 m prompt, 0.02 m record) and converted to
		// the project unit for display, so saveSettings converts them back to the same meter
		// values.
		final UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		((CustomCheckButton) rootView.findViewById(R.id.checkButton_Stakeout_Direction)).setChecked(SurveyMenuHelper.getInstance().isEnabled() || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) );
		CustomTextViewLayoutSelect viewLayoutSelect_Reference = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
		// The reference defaults to the PDA compass entry, selected by its DirectionType code.
		viewLayoutSelect_Reference.selectById(DirectionType.TYPE_PDA_COMPASS.getCode());

		((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange)).setValueText(TextFormat.formatWithPrecision(unitType.convertFromMeters(1), true));
		((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange)).setValueText(TextFormat.formatWithPrecision(unitType.convertFromMeters(0.02), true));
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.title_stakeout_setting);
	}

	/**
	 * After returning from another screen, refreshes only the unit label of the switch-distance
	 * field to match its current value.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the low 16 bits are compared, so a request code whose upper bits were set while
		// being routed through the fragment still matches 1778; any other request returns here.
		if (!((requestCode & 0x0000FFFF) == 1778))
		{
			return;
		}

		CustomTextViewLayout customTextViewLayoutIsRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_ArSwitchDistance);

		// A near-zero switch distance means the option is turned off, so no unit is shown
		if (getViewDouble(R.id.linearLayout_ArSwitchDistance) < 0.0001)
		{
			customTextViewLayoutIsRange.setUnit("");
		}
		else
		{
			customTextViewLayoutIsRange.setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());
		}
	}

	/**
	 * Builds the page on the first call and caches it in rootView; later calls return that same
	 * view with its current widget state and do not read the configs again.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		if (null != rootView)
		{
			return rootView;
		}
		rootView = inflater.inflate(R.layout.layout_setting_stakeout_point, container, false);

		// bindInputView receives the inherited inputView before any widget is filled from the
		// configs.
		bindInputView(inputView);

		// The prompt-dialog checkbox becomes visible only while the stored flag is off.
		if (!StakeoutConfig.getInstance().isPromptCloseDialog())
		{
			setViewVisibility(R.id.checkButton_PromptDialog, View.VISIBLE);
		}

		setViewChecked(R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());
		CustomTextViewLayoutSelect viewLayoutSelect_Reference = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
		// Cleared first so repeated filling cannot duplicate entries; the options come from
		// DeviceCommand's default list, each keyed by its DirectionType code.
		viewLayoutSelect_Reference.clear();
		ArrayList<DirectionType> options = DeviceCommand.createDefault().getOptions();
		for (int i = 0; i < options.size(); i++)
		{
			DirectionType viewType  = options.get(i);
			viewLayoutSelect_Reference.addLabelWithId(viewType.getDisplayName(), viewType.getCode());
		}
		viewLayoutSelect_Reference.selectById(StakeoutConfig.getInstance().getStakeoutReference().getCode());

		// When the stored reference is AR azimuth the selector is hidden, so saveSettings skips it
		// and that reference stays stored.
		if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH)
		{
			viewLayoutSelect_Reference.setVisibility(View.GONE);
		}

		((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange)).addLabelArray(new String[] { "0.5", "1", "1.5", "2", "3", "5", "10" });
		setViewDouble(R.id.linearLayout_PromptRange, StakeoutConfig.getInstance().getPromptRange());

		((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange)).addLabelArray(new String[] { "0.02", "0.05", "0.1", "0.2", "0.5", "1", "10" });
		setViewDouble(R.id.linearLayout_RecordRange, StakeoutConfig.getInstance().getStakeoutRecordRange());

		((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_ArDistance)).addLabelArray(new String[] { "2", "3", "5", "8", "10" });
		setViewDouble(R.id.editText_ArDistance, StakeoutConfig.getInstance().getStakeoutArDistance());
		setViewChecked(R.id.checkButton_ArDistance, StakeoutConfig.getInstance().isEnableAutoArStakeout());
		// The AR distance row appears only when AR azimuth is available; its visibility then
		// decides below whether separate near and far AR entry distances or the single
		// switch-distance row is offered.
		if (StakeoutConfig.getInstance().isArAzimuthAvailable())
		{
			setViewVisibility(R.id.linearLayout_ArDistance, View.VISIBLE);
		}

		((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_IsDistance)).addLabelArray(new String[] { "3", "5", "10", "30", "50" });
		setViewDouble(R.id.editText_IsDistance, StakeoutConfig.getInstance().getStakeoutIsDistance());
		setViewChecked(R.id.checkButton_IsDistance, StakeoutConfig.getInstance().isEnableAutoIsStakeout());

		// Requires a non-lite edition and a connectable device; with neither met, the near/far
		// rows and the switch-distance row all keep the layout's visibility.
		if (!AppUtils.isLiteVersion() && DeviceCommandBase.getInstance().isConnectable())
		{
			if (getViewVisibility(R.id.linearLayout_ArDistance) == View.VISIBLE)
			{
				((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_ArDistance)).setTitle(
						TextFormat.format2("%s[%s]", getString(R.string.string_enter_ar_stakeout), getString(R.string.string_near)));
				((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_IsDistance)).setTitle(
						TextFormat.format2("%s[%s]", getString(R.string.string_enter_ar_stakeout), getString(R.string.string_far)));
				// Both distance fields get "near"/"far" titles, and the far row is shown next to
				// the already visible near row.
				setViewVisibility(R.id.linearLayout_IsDistance, View.VISIBLE);
			}
			else
			{
				CustomTextViewLayoutSelectEdit customTextViewLayoutIsRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_ArSwitchDistance);

				customTextViewLayoutIsRange.setVisibility(View.VISIBLE);
				customTextViewLayoutIsRange.addLabelArray(new String[] { getString(R.string.button_close), "3", "5", "10", "15" });

				// A stored distance below 0.0001 is shown as the "close" label with no unit; for
				// example 0 shows "close", while 5 shows 5 with the unit symbol.
				if (StakeoutConfig.getInstance().getStakeoutArSwitchDistance() < 0.0001)
				{
					customTextViewLayoutIsRange.setUnit("");
					customTextViewLayoutIsRange.setValueText(getString(R.string.button_close));
				}
				else
				{
					customTextViewLayoutIsRange.setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());
					setViewDouble(R.id.linearLayout_ArSwitchDistance, StakeoutConfig.getInstance().getStakeoutArSwitchDistance());
				}
			}
		}

		// The AR height correction option needs a non-lite edition and a primary link type other
		// than TYPE_NULL.
		if (!AppUtils.isLiteVersion() && DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL)
		{
			setViewVisibility(R.id.checkButton_CorrectionArHeight, View.VISIBLE);
			setViewChecked(R.id.checkButton_CorrectionArHeight, StakeoutConfig.getInstance().isEnableCorrectArHeight());
		}

		((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass)).setChecked(StakeoutConfig.getInstance().isAutoEnterStakeCompass());
		CustomCheckButton checkButtonAutoZoom = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
		checkButtonAutoZoom.setChecked(StakeoutConfig.getInstance().isAutoZoom());
		// The value is loaded, but the button is hidden, so saveSettings skips the auto-zoom flag
		// while it stays hidden.
		checkButtonAutoZoom.setVisibility(View.GONE);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth)).setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass)).setChecked(StakeoutConfig.getInstance().isHideCompass());

		CustomCheckButton checkButtonAutoMarkStakeout = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoMarkStakeout);
		checkButtonAutoMarkStakeout.setChecked(PointStakeoutConfig.getInstance().isAutoMarkStakeout());
		// Hidden like auto zoom, so the stored auto-mark flag is not rewritten by saveSettings
		// while hidden.
		checkButtonAutoMarkStakeout.setVisibility(View.GONE);
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_JumpOverStakedPoint)).setChecked(PointStakeoutConfig.getInstance().isSkipStakedPoint());

		// In survey menu mode the azimuth-correction and direction options are hidden, so their
		// stored values survive saveSettings.
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			setViewVisibility(R.id.checkButton_CorrectedAzimuth, View.GONE);
			setViewVisibility(R.id.checkButton_Stakeout_Direction, View.GONE);
			setViewVisibility(R.id.layoutSelect_Direction_Reference, View.GONE);
		}

		return rootView;
	}
}
