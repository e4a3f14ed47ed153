/*
 * Settings page for line stakeout. onCreateView loads StakeoutConfig and LineStakeoutConfig values
 * into checkboxes, selectors and range fields, and shows or hides controls by demo mode, device
 * link, stakeout mode, work mode and menu state. saveSettings writes back only the controls that
 * are visible, so a hidden option keeps its stored value, and then saves StakeoutConfig. Prompt
 * and record ranges are entered in the project's length unit and converted to meters for storage.
 * resetToDefault changes only the widgets, so values persist only through saveSettings.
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
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.stakeout.LineStakeout;

import java.util.ArrayList;

public class SettingLineStakeoutFragment extends SettingFragment {
	
    /**
     * Writes nothing when the view was never created.
     */
    @Override
    public boolean saveSettings() {
        if (rootView == null) {
            return false;
        }

        CustomCheckButton checkButtonAutoStakeCompass = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass);
        // Each setting below follows the same rule: it is written only when its control is
        // visible, so options hidden by onCreateView keep their stored values.
        if (checkButtonAutoStakeCompass.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setAutoEnterStakeCompass(checkButtonAutoStakeCompass.isChecked());
        }

        CustomCheckButton checkButtonAutoZoom = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
        if (checkButtonAutoZoom.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setAutoZoom(checkButtonAutoZoom.isChecked());
        }

        CustomCheckButton checkButtonCorrectedAzimuth = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        if (checkButtonCorrectedAzimuth.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setCorrectedAzimuth(checkButtonCorrectedAzimuth.isChecked());
        }

        CustomCheckButton checkButtonCloseCompass = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass);
        if (checkButtonCloseCompass.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setHideCompass(checkButtonCloseCompass.isChecked());
        }

        CustomCheckButton checkButtonShowAllLine = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowAllLine);
        // Display-all-lines belongs to LineStakeoutConfig, which is saved here on its own. The
        // final save covers StakeoutConfig only.
        if (checkButtonShowAllLine.getVisibility() == View.VISIBLE) {
            LineStakeoutConfig.getInstance().setDisplayAllLine(checkButtonShowAllLine.isChecked());
            LineStakeoutConfig.getInstance().save();
        }

        if (getViewVisibility(R.id.checkButton_CorrectionArHeight) == View.VISIBLE) {
            StakeoutConfig.getInstance().setEnableCorrectArHeight(getCheckState(R.id.checkButton_CorrectionArHeight));
        }

        if (getViewVisibility(R.id.linearLayout_ArSwitchDistance) == View.VISIBLE) {
            StakeoutConfig.getInstance().setStakeoutArSwitchDistance(getEditValue(R.id.linearLayout_ArSwitchDistance));
        }

        // Both ranges are read in the project's length unit and converted to meters before
        // storing.
        UnitType promptRangeUnit = ProjectManager.getInstance().getLengthUnit();
        CustomTextViewLayoutSelectEdit editPromptRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
        if (editPromptRange.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setPromptRange(promptRangeUnit.convertToMeters(editPromptRange.getDoubleValue()));
        }

        CustomTextViewLayoutSelectEdit editRecordRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
        if (editRecordRange.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setStakeoutRecordRange(promptRangeUnit.convertToMeters(editRecordRange.getDoubleValue()));
        }

        CustomCheckButton checkButtonShowStakeoutDirection = (CustomCheckButton) rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        if (checkButtonShowStakeoutDirection.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setStakeoutPromptDirection(checkButtonShowStakeoutDirection.isChecked());
        }

        CustomTextViewLayoutSelect layoutSelectPromptDirectionReference = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        if (layoutSelectPromptDirectionReference.getVisibility() == View.VISIBLE) {
            // The selector ids are DirectionType codes, as added in onCreateView.
            StakeoutConfig.getInstance().setStakeoutReference(DirectionType.fromCode(layoutSelectPromptDirectionReference.getSelectedId()));
        }

        StakeoutConfig.getInstance().save();

        return false;
    }

    /**
     * The view must already exist, because rootView is used without a null check. Defaults set:
     * auto compass, auto zoom, corrected azimuth and hide-compass off; direction prompt on only
     * when the survey menu helper is enabled; reference set to PDA compass; prompt range 1 m and
     * record range 0.02 m, shown in the project unit; all lines shown.
     */
    @Override
	public void resetToDefault() {
    	((CustomCheckButton)this.rootView.findViewById(R.id.checkButton_AutoStakeCompass)).setChecked(false);
    	((CustomCheckButton)this.rootView.findViewById(R.id.checkButton_AutoZoom)).setChecked(false);
    	((CustomCheckButton)this.rootView.findViewById(R.id.checkButton_CorrectedAzimuth)).setChecked(false);
    	((CustomCheckButton)this.rootView.findViewById(R.id.checkButton_CloseCompass)).setChecked(false);

        UnitType promptRangeUnit = ProjectManager.getInstance().getLengthUnit();

        ((CustomCheckButton)this.rootView.findViewById(R.id.checkButton_Stakeout_Direction)).setChecked(SurveyMenuHelper.getInstance().isEnabled());
        ((CustomTextViewLayoutSelect)this.rootView.findViewById(R.id.layoutSelect_Direction_Reference)).selectById(DirectionType.TYPE_PDA_COMPASS.getCode());
        ((CustomTextViewLayoutSelectEdit) this.rootView.findViewById(R.id.linearLayout_PromptRange)).setValueText(TextFormat.formatWithPrecision(promptRangeUnit.convertFromMeters(1.0), true));
        ((CustomTextViewLayoutSelectEdit) this.rootView.findViewById(R.id.linearLayout_RecordRange)).setValueText(TextFormat.formatWithPrecision(promptRangeUnit.convertFromMeters(0.02), true));

        ((CustomCheckButton)this.rootView.findViewById(R.id.checkButton_ShowAllLine)).setChecked(true);
    }    

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_stakeout_setting);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits of the request code are compared, so bits set above them do not
        // affect the match.
        super.onActivityResult(requestCode, resultCode, data);
        if((requestCode & 0xFFFF) == 1778){
            CustomTextViewLayout edit = (CustomTextViewLayoutSelectEdit)rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
            // A distance below 0.0001 means the switch is closed and shows no unit. Any other
            // value, such as 5, shows the project length unit symbol.
            if(getEditValue(R.id.linearLayout_ArSwitchDistance) < 0.0001){
                edit.setUnit("");
            }
            else{
                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                edit.setUnit(lengthUnit.getSymbol());
            }
        }
    }


    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		// Reuses an already inflated view, so the setup below runs once per fragment instance.
		if (null != rootView) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.layout_setting_stakeout_line, container, false);
		bindInputView(inputView);

        setCheckState(R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());

        CustomTextViewLayoutSelect layoutSelectPromptDirectionReference = (CustomTextViewLayoutSelect) rootView
                .findViewById(R.id.layoutSelect_Direction_Reference);
        layoutSelectPromptDirectionReference.clear();
        // Reference options come from the default device command, each labelled by display name
        // and keyed by its code. The stored reference is then selected by that code.
        ArrayList<DirectionType> directionTypes = DeviceCommand.createDefault().getOptions();
        for (int i = 0; i < directionTypes.size(); ++i) {
            DirectionType type = directionTypes.get(i);
            layoutSelectPromptDirectionReference.addLabelWithId(type.getDisplayName(), type.getCode());
        }
        layoutSelectPromptDirectionReference.selectById(StakeoutConfig.getInstance().getStakeoutReference().getCode());

        // When the stored reference is AR azimuth the selector is hidden, so saveSettings leaves
        // the reference unchanged.
        if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH) {
            layoutSelectPromptDirectionReference.setVisibility(View.GONE);
        }

        CustomTextViewLayoutSelectEdit editPromptRange = (CustomTextViewLayoutSelectEdit) rootView
                .findViewById(R.id.linearLayout_PromptRange);
        // Preset choices for the prompt range, after which the stored value is loaded into the
        // field.
        editPromptRange.addLabelArray(new String[]{"0.5", "1", "1.5", "2", "3", "5", "10"});
        setEditValue(R.id.linearLayout_PromptRange, StakeoutConfig.getInstance().getPromptRange());

        CustomTextViewLayoutSelectEdit editRecordRange = (CustomTextViewLayoutSelectEdit) rootView
                .findViewById(R.id.linearLayout_RecordRange);
        editRecordRange.addLabelArray(new String[]{"0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
        setEditValue(R.id.linearLayout_RecordRange, StakeoutConfig.getInstance().getStakeoutRecordRange());

        // The AR switch distance field is made visible only outside demo mode and when a link type
        // is set.
        if (!AppUtils.isDemoMode() && DeviceCommandBase.getInstance().isLinkTypeSet()) {
            CustomTextViewLayoutSelectEdit arSwitchDistance = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
            arSwitchDistance.setVisibility(View.VISIBLE);

            // The first preset is the close label. A stored distance below 0.0001 is shown as that
            // label with no unit.
            arSwitchDistance.addLabelArray(new String[]{getString(R.string.button_close), "3", "5", "10", "15"});
            if(StakeoutConfig.getInstance().getStakeoutArSwitchDistance() < 0.0001){
                arSwitchDistance.setUnit("");
                arSwitchDistance.setValueText(getString(R.string.button_close));
            }
            else{
                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                arSwitchDistance.setUnit(lengthUnit.getSymbol());
                setEditValue(R.id.linearLayout_ArSwitchDistance, StakeoutConfig.getInstance().getStakeoutArSwitchDistance());
            }
        }

        // The AR height correction checkbox is made visible only outside demo mode when the
        // primary link uses a serial link.
        if (!AppUtils.isDemoMode() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
            setViewVisibility(R.id.checkButton_CorrectionArHeight, View.VISIBLE);

            setCheckState(R.id.checkButton_CorrectionArHeight, StakeoutConfig.getInstance().isEnableCorrectArHeight());
        }

        CustomCheckButton checkButtonAutoStakeCompass = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass);
        checkButtonAutoStakeCompass.setChecked(StakeoutConfig.getInstance().isAutoEnterStakeCompass());
        // The auto stake-compass option is made visible only in fixed mode.
        if (LineStakeout.getInstance().isFixedMode()) {
            checkButtonAutoStakeCompass.setVisibility(View.VISIBLE);
        }

        CustomCheckButton checkButtonAutoZoom = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
        checkButtonAutoZoom.setChecked(StakeoutConfig.getInstance().isAutoZoom());
        // Auto zoom is loaded but then hidden, so saveSettings skips it while it stays hidden.
        checkButtonAutoZoom.setVisibility(View.GONE);

        CustomCheckButton checkButtonCorrectedAzimuth = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        checkButtonCorrectedAzimuth.setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());


        CustomCheckButton checkButtonCloseCompass = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass);
        checkButtonCloseCompass.setChecked(StakeoutConfig.getInstance().isHideCompass());

        CustomCheckButton checkButtonShowAllLine = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowAllLine);
        checkButtonShowAllLine.setChecked(LineStakeoutConfig.getInstance().isDisplayAllLine());
        // Show-all-lines is hidden outside line-stakeout work mode, and saveSettings then neither
        // writes nor saves LineStakeoutConfig.
        if (WorkModeManager.getInstance().getWorkMode() != WorkMode2.WORK_MODE_STAKEOUT_LINE) {
            checkButtonShowAllLine.setVisibility(View.GONE);
        }

        // When the survey menu helper is enabled, corrected azimuth and both direction-prompt
        // controls are hidden, so they keep their stored values.
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            setViewVisibility(R.id.checkButton_CorrectedAzimuth, View.GONE);
            setViewVisibility(R.id.checkButton_Stakeout_Direction, View.GONE);
            setViewVisibility(R.id.layoutSelect_Direction_Reference, View.GONE);
        }

        return rootView;
	}

    @Override
    public void refreshView() {

    }

}
