/*
 * Builds and saves the piling stakeout settings page, which also holds the CAD length unit and CAD
 * background colour. onCreateView fills widgets once from CadConfig, SoftwareSettings and
 * PilingStakeoutConfig. saveSettings writes each group to its own config object and applies a
 * colour change to a ready CAD view straight away. saveSettings returns true only when the length
 * unit selection changed.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.cad.mxcad.CommandType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PilingStakeoutConfig;
import com.melvilor.software.settings.SoftwareSettings;

/**
 * 打桩放样设置界面
 */
public class SettingPilingStakeoutFragment extends SettingFragment {


    /**
     * The unit and the colour are saved only when they differ from the stored values.
     * PilingStakeoutConfig fields are set along the way and saved once at the end. The return
     * value is true only if the unit was replaced.
     */
    @Override
    public boolean saveSettings() {
        if (rootView == null)
            return false;

        boolean isUnitChanged = false;

        CustomTextViewLayoutSelect selectLengthUnit = rootView.findViewById(R.id.layoutSelect_Length_Unit);
        if (selectLengthUnit.getSelectedId() != CadConfig.getInstance().getLengthUnitType().getValue()) {
            CadConfig.getInstance().setLengthUnitType(UnitType.fromValue(selectLengthUnit.getSelectedId()));
            CadConfig.getInstance().saveConfig();

            isUnitChanged = true;
        }

        CustomTextViewLayoutSelect selectBackgroundColor = rootView.findViewById(R.id.linearLayout_BackgroundColor);
        final int colorIndex = selectBackgroundColor.getSelectedId();
        // The selector index maps to an ARGB colour: 0 is white, 1 is gray, and any other index is
        // black. onCreateView uses the reverse of this mapping.
        int newBackgroundColor = ((colorIndex == 0) ? 0xFFFFFFFF : (colorIndex == 1) ? 0xFF888888 : 0xFF000000);

        if (newBackgroundColor != SoftwareSettings.getInstance().getMxCadBackgroundColor()) {
            SoftwareSettings.getInstance().setMxCadBackgroundColor(newBackgroundColor);
            SoftwareSettings.getInstance().saveConfig();

            // A ready CAD view gets the new colour straight away. The ARGB value is split into
            // red, green and blue bytes, so 0xFF888888 gives 136, 136, 136, and then a regen
            // command redraws the view.
            if (MxCadView.viewReady) {
                MxFunction.setViewColor((newBackgroundColor >> 16) & 0xFF, (newBackgroundColor >> 8) & 0xFF, newBackgroundColor & 0xFF);
                MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_REGEN_EX.getValue());
            }
        }

        CustomCheckButton azimuth = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        if (azimuth.getVisibility() == View.VISIBLE) {
            PilingStakeoutConfig.getInstance().setCorrectedAzimuth(azimuth.isChecked());
        }


        // Type, azimuth and length are written whatever their visibility, so the angle is stored
        // even when its field is hidden.
        CustomTextViewLayoutSelect pilingType = rootView.findViewById(R.id.linearLayout_PipingType);
        PilingStakeoutConfig.getInstance().setPilingType(pilingType.getSelectedId());

        PilingStakeoutConfig.getInstance().setPilingAzimuth(getAngleById(R.id.editText_Angle));

        // Length is edited as whole millimeters and stored in meters, so an entry of 250 becomes
        // 0.25.
        PilingStakeoutConfig.getInstance().setPilingLength(0.001 * getIntText(R.id.editText_Length));

        CustomCheckButton skipCheck = rootView.findViewById(R.id.checkButton_JumpOverStakedPoint);
        if (skipCheck.getVisibility() == View.VISIBLE) {
            PilingStakeoutConfig.getInstance().setSkipStakedPoint(skipCheck.isChecked());
        }

        // Both distance fields show the project length unit and are converted to meters before
        // storing.
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        CustomTextViewLayoutSelectEdit promptRange = rootView.findViewById(R.id.linearLayout_PromptRange);
        if (promptRange.getVisibility() == View.VISIBLE) {
            PilingStakeoutConfig.getInstance().setPromptRange(lengthUnit.convertToMeters(promptRange.getDoubleValue()));
        }

        CustomTextViewLayoutSelectEdit pRecordRangeView = rootView.findViewById(R.id.linearLayout_RecordRange);
        if (pRecordRangeView.getVisibility() == View.VISIBLE) {
            PilingStakeoutConfig.getInstance().setStakeoutRecordRange(lengthUnit.convertToMeters((pRecordRangeView.getDoubleValue())));
        }

        CustomCheckButton checkButton_Stakeout_Direction = rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        if (checkButton_Stakeout_Direction.getVisibility() == View.VISIBLE) {
            PilingStakeoutConfig.getInstance().setStakeoutPromptDirection(checkButton_Stakeout_Direction.isChecked());
        }

        PilingStakeoutConfig.getInstance().save();

        return isUnitChanged;
    }

    /**
     * Only the widgets change here. The defaults are a 1 m prompt range, a 0.1 m record range, the
     * first piling type and a black background, while the unit, angle and length are left
     * unchanged.
     */
    @Override
    public void resetToDefault() {
        CustomCheckButton azimuth = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        azimuth.setChecked(false);

        CustomCheckButton checkButton_Stakeout_Direction = rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        checkButton_Stakeout_Direction.setChecked(false);

        CustomCheckButton skipCheck = rootView.findViewById(R.id.checkButton_JumpOverStakedPoint);
        skipCheck.setChecked(true);

        CustomTextViewLayoutSelect pilingType = rootView.findViewById(R.id.linearLayout_PipingType);
        pilingType.selectById(0);

        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        CustomTextViewLayoutSelectEdit pPromptRangeView = rootView.findViewById(R.id.linearLayout_PromptRange);
        pPromptRangeView.setText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(1.0), true));

        CustomTextViewLayoutSelectEdit pRecordRangeView = rootView.findViewById(R.id.linearLayout_RecordRange);
        pRecordRangeView.setText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(0.1), true));

        CustomTextViewLayoutSelect selectBackgroundColor = rootView.findViewById(R.id.linearLayout_BackgroundColor);
        selectBackgroundColor.selectById(2);
    }


    @Override
    public void onPageHidden() {

    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_piling_setting);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the labels from being added again and keeps any unsaved
        // edits.
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.layout_setting_stakeout_piling, container, false);

        CustomTextViewLayoutSelect selectLengthUnit = rootView.findViewById(R.id.layoutSelect_Length_Unit);
        selectLengthUnit.clear();
        // Every UnitType constant is listed and keyed by getValue, which saveSettings compares
        // against the stored unit.
        for (UnitType unitType : UnitType.class.getEnumConstants()) {
            selectLengthUnit.addLabelWithId(unitType.getDisplayName(), unitType.getValue());
        }
        selectLengthUnit.selectById(CadConfig.getInstance().getLengthUnitType().getValue());

        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        // This box is hidden at once, so saveSettings never writes the prompt-direction flag.
        CustomCheckButton directionType = rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        directionType.setChecked(PilingStakeoutConfig.getInstance().isStakeoutPromptDirection());
        directionType.setVisibility(View.GONE);


        CustomTextViewLayoutSelect pilingType = rootView.findViewById(R.id.linearLayout_PipingType);
        pilingType.addLabel(getString(R.string.string_piling_type_0));
        pilingType.addLabel(getString(R.string.string_piling_type_1));
        // Choosing index 1 shows the angle field and labels the length as a side length. Any other
        // index hides the angle and labels the length as a diameter. The listener is attached
        // before the stored type is selected.
        pilingType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String tag, int index) {
                CustomEditTextLayout pLentghView = rootView.findViewById(R.id.editText_Length);
                setVisibilityById(R.id.editText_Angle, (index == 1) ? View.VISIBLE : View.GONE);
                pLentghView.setHintText(AppUtils.getStringRes((index == 1) ? R.string.string_piling_side_length : R.string.string_piling_diameter));
            }
        });
        pilingType.selectById(PilingStakeoutConfig.getInstance().getPilingType());

        setAngleValue(R.id.editText_Angle, PilingStakeoutConfig.getInstance().getPilingAzimuth());
        // Stored meters are shown as whole millimeters, and the cast truncates, so 0.2505 m is
        // shown as 250.
        setNumberText(R.id.editText_Length, (int) (PilingStakeoutConfig.getInstance().getPilingLength() * 1000), 0);


        CustomTextViewLayoutSelectEdit promptRange = rootView.findViewById(R.id.linearLayout_PromptRange);
        promptRange.addLabelArray(new String[]{"0.5", "1", "1.5", "2", "3", "5", "10"});
        setDoubleById(R.id.linearLayout_PromptRange, PilingStakeoutConfig.getInstance().getPromptRange());

        CustomTextViewLayoutSelectEdit recordRange = rootView.findViewById(R.id.linearLayout_RecordRange);
        recordRange.addLabelArray(new String[]{"0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
        setDoubleById(R.id.linearLayout_RecordRange, PilingStakeoutConfig.getInstance().getStakeoutRecordRange());


        // An unrecognised stored colour falls back to index 0, white. Saving then stores white
        // unless another colour is chosen.
        int colorIndex = 0;
        switch (SoftwareSettings.getInstance().getMxCadBackgroundColor()) {
            case 0xFF000000: //黑色
                colorIndex = 2;
                break;
            case 0xFF888888: //灰色
                colorIndex = 1;
                break;
            case 0xFFFFFFFF: //白色
            default:
                colorIndex = 0;
                break;
        }
        CustomTextViewLayoutSelect selectBackgroundColor = rootView.findViewById(R.id.linearLayout_BackgroundColor);
        selectBackgroundColor.clear();
        selectBackgroundColor.addLabel(AppUtils.getStringRes(R.string.string_color_white));
        selectBackgroundColor.addLabel(AppUtils.getStringRes(R.string.string_color_gray));
        selectBackgroundColor.addLabel(AppUtils.getStringRes(R.string.string_color_black));

        // The labels were added in the order white, gray, black, so each index lines up with the
        // mapping used in saveSettings.
        selectBackgroundColor.selectById(colorIndex);

        CustomCheckButton azimuth = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        azimuth.setChecked(PilingStakeoutConfig.getInstance().isCorrectedAzimuth());


        CustomCheckButton skipChcek = rootView.findViewById(R.id.checkButton_JumpOverStakedPoint);
        skipChcek.setChecked(PilingStakeoutConfig.getInstance().isSkipStakedPoint());

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
