/*
 * Builds and saves the object stakeout settings page. onCreateView inflates the layout once and
 * fills its widgets from the StakeoutConfig and CadStakeoutConfig singletons. It hides some
 * widgets depending on the free edition, the device link, SurveyMenuHelper and the road stake
 * type. saveSettings writes values back only from widgets that are still visible, converting
 * distances from the project length unit to meters. resetToDefault changes widgets only, so
 * nothing is stored until saveSettings runs.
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
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadStakeoutConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.stakeout.RoadStakeoutManager;

import java.util.ArrayList;

/**
 * 对象放样设置界面
 */
public class SettingObjectStakeoutFragment  extends SettingFragment {

    /**
     * Each widget is written back only while it is visible, so a widget hidden in onCreateView
     * leaves its stored value untouched. CadStakeoutConfig is saved as soon as its two fields are
     * set, and StakeoutConfig is saved once at the end. Every path returns false, including the
     * one where the view was never created.
     */
    @Override
    public boolean saveSettings() {
        // A null view means the page was never inflated, so there are no widget values to read.
        if (rootView == null)
            return false;

        CustomCheckButton pConfigView_AutoStake = rootView.findViewById(R.id.checkButton_AutoStakeCompass);
        if (pConfigView_AutoStake.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setAutoEnterStakeCompass(pConfigView_AutoStake.isChecked());
        }

        CustomCheckButton pConfigView_AutoZoom = rootView.findViewById(R.id.checkButton_AutoZoom);
        if (pConfigView_AutoZoom.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setAutoZoom(pConfigView_AutoZoom.isChecked());
        }

        CustomCheckButton pConfigView_Azimuth = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        if (pConfigView_Azimuth.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setCorrectedAzimuth(pConfigView_Azimuth.isChecked());
        }

        CustomCheckButton pConfigView_CloseCompass = rootView.findViewById(R.id.checkButton_CloseCompass);
        if (pConfigView_CloseCompass.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setHideCompass(pConfigView_CloseCompass.isChecked());
        }

        // This box is hidden when the road stake type is not point stakeout, and then the stored
        // display-all flag is kept.
        CustomCheckButton pConfigView_DisplayAll = rootView.findViewById(R.id.checkButton_DisplayAllPoint);
        if (pConfigView_DisplayAll.getVisibility() == View.VISIBLE) {
            CadStakeoutConfig.getInstance().setDisplayAllPoint(pConfigView_DisplayAll.isChecked());
        }

        // Unlike the widgets around it, this flag is written whatever its visibility.
        CustomCheckButton pConfigView_ShowKeyPoint = rootView.findViewById(R.id.checkButton_ShowKeyPoint);
        CadStakeoutConfig.getInstance().setDisplayKeyPoint(pConfigView_ShowKeyPoint.isChecked());

        CadStakeoutConfig.getInstance().save();


        // The distance fields show values in the project length unit, so an entry of 1.5 is stored
        // as convertToMeters(1.5) meters.
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        CustomTextViewLayoutSelectEdit promptRange = rootView.findViewById(R.id.linearLayout_PromptRange);
        if (promptRange.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setPromptRange(lengthUnit.convertToMeters(promptRange.getDoubleValue()));
        }

        // The prompt-dialog box is shown only while the stored flag is false. Once it is saved as
        // true, the box stays hidden on later visits and this write is skipped.
        if (getVisibilityById(R.id.checkButton_PromptDialog) == View.VISIBLE) {
            StakeoutConfig.getInstance().setPromptCloseDialog(isCheckedById(R.id.checkButton_PromptDialog));
        }

        CustomTextViewLayoutSelectEdit pRecordRangeView = rootView.findViewById(R.id.linearLayout_RecordRange);
        if (pRecordRangeView.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setStakeoutRecordRange(lengthUnit.convertToMeters((pRecordRangeView.getDoubleValue())));
        }

        if (getVisibilityById(R.id.checkButton_CorrectionArHeight) == View.VISIBLE) {
            StakeoutConfig.getInstance().setEnableCorrectArHeight(isCheckedById(R.id.checkButton_CorrectionArHeight));
        }

        // This row is visible only outside the free version and only when a device link type is
        // set. Its value is stored as read, with no unit conversion.
        if (getVisibilityById(R.id.linearLayout_ArSwitchDistance) == View.VISIBLE) {
            StakeoutConfig.getInstance().setStakeoutArSwitchDistance(getDoubleById(R.id.linearLayout_ArSwitchDistance));
        }

        CustomCheckButton newStakeType = rootView.findViewById(R.id.checkButton_NewStakeType);
        if (newStakeType.getVisibility() == View.VISIBLE)
            StakeoutConfig.getInstance().setNewObjectStakeType(newStakeType.isChecked());

        CustomCheckButton directionType = rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        if (directionType.getVisibility() == View.VISIBLE)
            StakeoutConfig.getInstance().setStakeoutPromptDirection(directionType.isChecked());

        // The selector is hidden when the stored reference is AR azimuth or the survey menu helper
        // is enabled, and the stored reference is then kept. Each option's id is a DirectionType
        // code, so fromCode turns the selection back into the enum.
        CustomTextViewLayoutSelect selectDirection = rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        if (selectDirection.getVisibility() == View.VISIBLE)
            StakeoutConfig.getInstance().setStakeoutReference(DirectionType.fromCode(selectDirection.getSelectedId()));

        StakeoutConfig.getInstance().save();

        return false;
    }

    /**
     * Only the widgets change here. The prompt dialog, new stake type, AR, pile interval,
     * include-key-point and display-all widgets keep their current state.
     */
    @Override
    public void resetToDefault() {
        CustomCheckButton pConfigView_AutoStake = rootView.findViewById(R.id.checkButton_AutoStakeCompass);
        pConfigView_AutoStake.setChecked(false);

        CustomCheckButton pConfigView_AutoZoom = rootView.findViewById(R.id.checkButton_AutoZoom);
        pConfigView_AutoZoom.setChecked(false);

        CustomCheckButton pConfigView_Azimuth = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        pConfigView_Azimuth.setChecked(false);

        CustomCheckButton pConfigView_CloseCompass = rootView.findViewById(R.id.checkButton_CloseCompass);
        pConfigView_CloseCompass.setChecked(false);

        CustomCheckButton pConfigView_showKeyPoint = rootView.findViewById(R.id.checkButton_ShowKeyPoint);
        pConfigView_showKeyPoint.setChecked(true);


        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        // The default follows the menu helper's enabled state. When the helper is enabled, this
        // box is hidden, so the reset value is never saved.
        CustomCheckButton checkButton_Stakeout_Direction = rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        checkButton_Stakeout_Direction.setChecked(SurveyMenuHelper.getInstance().isEnabled());

        CustomTextViewLayoutSelect selectDirection = rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        selectDirection.selectById(DirectionType.TYPE_PDA_COMPASS.getCode());

        // Defaults are given in meters and displayed in the project unit: 1 m for the prompt range
        // and 0.02 m for the record range.
        CustomTextViewLayoutSelectEdit pPromptRangeView = rootView.findViewById(R.id.linearLayout_PromptRange);
        pPromptRangeView.setText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(1.0), true));

        CustomTextViewLayoutSelectEdit pRecordRangeView = rootView.findViewById(R.id.linearLayout_RecordRange);
        pRecordRangeView.setText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(0.02), true));
    }


    @Override
    public void onPageHidden() {

    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_stakeout_setting);
    }

    /**
     * Only the low 16 bits of the request code are compared, so a code that also carries bits
     * above them still reaches its case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode & 0xFFFF) {
            case 1778:
                // refresh the unit shown for the AR switch distance
                CustomTextViewLayout pSetting = rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
                // This uses the same threshold as onCreateView: a distance under 0.0001 counts as
                // off and is shown without a unit symbol.
                if (getDoubleById(R.id.linearLayout_ArSwitchDistance) < 0.0001) {
                    pSetting.setUnit("");
                } else {
                    pSetting.setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Later calls return the cached view, so widgets are filled from the configs only once per
     * fragment and keep any unsaved edits.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.layout_setting_stakeout_object, container, false);

        bindInputView(inputView);

        setCheckedById(R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());

        setCheckedById(R.id.checkButton_NewStakeType, StakeoutConfig.getInstance().isNewObjectStakeType());

        if (!StakeoutConfig.getInstance().isPromptCloseDialog()) {
            setVisibilityById(R.id.checkButton_PromptDialog, View.VISIBLE);
        }

        CustomTextViewLayoutSelect selectDirection = rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        selectDirection.clear();
        // The reference options come from the default device command. Each label is keyed by its
        // DirectionType code, which is the id that saveSettings reads back.
        ArrayList<DirectionType> optionList = DeviceCommand.createDefault().getOptions();
        for(int i = 0; i < optionList.size(); ++i) {
            DirectionType dType = optionList.get(i);
            selectDirection.addLabelWithId(dType.getDisplayName(), dType.getCode());
        }
        selectDirection.selectById(StakeoutConfig.getInstance().getStakeoutReference().getCode());
        // When AR azimuth is stored, the selector is hidden, so saveSettings skips it and AR
        // azimuth stays selected.
        if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH) {
            selectDirection.setVisibility(View.GONE);
        }

        CustomTextViewLayoutSelectEdit promptRange = rootView.findViewById(R.id.linearLayout_PromptRange);
        promptRange.addLabelArray(new String[]{"0.5", "1", "1.5", "2", "3", "5", "10"});
        setDoubleById(R.id.linearLayout_PromptRange, StakeoutConfig.getInstance().getPromptRange());

        // The AR switch distance row appears only outside the free version when a link type is
        // set. Its labels offer off plus 3, 5, 10 and 15.
        if (!AppUtils.isFreeVersion()) {
            if (DeviceCommandBase.getInstance().isLinkTypeSet()) {
                CustomTextViewLayoutSelectEdit pSetting = rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
                pSetting.setVisibility(View.VISIBLE);
                pSetting.addLabelArray(new String[]{getString(R.string.button_close), "3", "5", "10", "15"});
                // Stored values below 0.0001 display the off label with no unit. For example, 0
                // shows off, while 5 shows 5 with the project unit symbol.
                if (StakeoutConfig.getInstance().getStakeoutArSwitchDistance() < 0.0001){
                    pSetting.setUnit("");
                    pSetting.setText(getString(R.string.button_close));
                }
                else {
                    pSetting.setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());
                    setDoubleById(R.id.linearLayout_ArSwitchDistance, StakeoutConfig.getInstance().getStakeoutArSwitchDistance());
                }

            }
        }

        // AR height correction is offered only outside the free version and only when the primary
        // link uses a serial link.
        if (!AppUtils.isFreeVersion() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
            setVisibilityById(R.id.checkButton_CorrectionArHeight, View.VISIBLE);
            setCheckedById(R.id.checkButton_CorrectionArHeight, StakeoutConfig.getInstance().isEnableCorrectArHeight());
        }


        CustomCheckButton pConfigView_AutoStake = rootView.findViewById(R.id.checkButton_AutoStakeCompass);
        pConfigView_AutoStake.setChecked(StakeoutConfig.getInstance().isAutoEnterStakeCompass());


        CustomTextViewLayoutSelectEdit pinterval = rootView.findViewById(R.id.editText_PileInterval);
        pinterval.addLabelArray(new String[]{"1", "2", "5", "10", "15", "25", "50"});
        setDoubleById(R.id.editText_PileInterval, CadStakeoutConfig.getInstance().getStakePileInterval());

        CustomCheckButton includeKeyPoint = rootView.findViewById(R.id.checkButton_IncludeKeyPoint);
        includeKeyPoint.setChecked(CadStakeoutConfig.getInstance().isIncludeKeyPoint());

        CustomCheckButton displayAll = rootView.findViewById(R.id.checkButton_DisplayAllPoint);
        displayAll.setChecked(CadStakeoutConfig.getInstance().isDisplayAllPoint());

        CustomCheckButton showKeyPoint = rootView.findViewById(R.id.checkButton_ShowKeyPoint);
        showKeyPoint.setChecked(CadStakeoutConfig.getInstance().isDisplayKeyPoint());


        CustomTextViewLayoutSelectEdit recordRange = rootView.findViewById(R.id.linearLayout_RecordRange);
        recordRange.addLabelArray(new String[]{"0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
        setDoubleById(R.id.linearLayout_RecordRange, StakeoutConfig.getInstance().getStakeoutRecordRange());

        // The box is filled from config and then hidden. As a result, saveSettings never writes
        // auto-zoom, even though resetToDefault unchecks it.
        CustomCheckButton autoZomm = rootView.findViewById(R.id.checkButton_AutoZoom);
        autoZomm.setChecked(StakeoutConfig.getInstance().isAutoZoom());
        autoZomm.setVisibility(View.GONE);

        CustomCheckButton correctAzimuth = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        correctAzimuth.setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());

        CustomCheckButton closeCompass = rootView.findViewById(R.id.checkButton_CloseCompass);
        closeCompass.setChecked(StakeoutConfig.getInstance().isHideCompass());

        // When the menu helper is enabled, these three widgets are hidden, so their stored values
        // survive a save.
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            setVisibilityById(R.id.checkButton_CorrectedAzimuth, View.GONE);
            setVisibilityById(R.id.checkButton_Stakeout_Direction, View.GONE);
            setVisibilityById(R.id.layoutSelect_Direction_Reference, View.GONE);
        }

        // Pile interval, include-key-point and display-all are shown only for point road stakeout
        // and are hidden for every other stake type.
        RoadStakeType roadStakeType = RoadStakeoutManager.getInstance().getStakeType();
        if (roadStakeType != RoadStakeType.ROAD_STAKE_TYPE_POINT) {
            setVisibilityById(R.id.editText_PileInterval, View.GONE);
            setVisibilityById(R.id.checkButton_IncludeKeyPoint, View.GONE);
            setVisibilityById(R.id.checkButton_DisplayAllPoint, View.GONE);
        }

        return rootView;
    }

    @Override
    public void bindInputView(CustomInputView inputView) {
        super.bindInputView(inputView);
    }
}
