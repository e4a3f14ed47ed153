/*
 * Builds and saves the road stakeout settings page. onCreateView inflates the layout once and
 * fills each widget from the StakeoutConfig and RoadStakeoutConfig singletons and from
 * RoadStakeState. It then shows or hides widgets according to the current road stake mode and
 * SurveyMenuHelper. resetToDefault only rewrites widget contents, and nothing reaches the configs
 * until saveSettings runs. saveSettings copies back only the widgets that are visible at that
 * moment, so a setting hidden for the current mode keeps its stored value, and then saves both
 * configs. The mileage bound is read from and written to RoadStakeState rather than to a config.
 */
package com.melvilor.survey.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

public class SettingRoadStakeoutFragment extends SettingFragment {

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_stakeout_setting);
    }

    @Override
    public void onPageHidden() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a later call returns it with its current
        // widget state and none of the setup below runs again.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.layout_setting_stakeout_road, container, false);

        // Binds the inherited input view before the widgets are filled; this class's override also
        // binds the mileage minimum and maximum fields to it.
        bindInputView(inputView);

        // 放样方向
        setCheckedById(R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());

        // 道路方向
        setCheckedById(R.id.checkButton_Road_Direction, RoadStakeoutConfig.getInstance().isStakeoutForward());

        // 方向基准
        CustomTextViewLayoutSelect textViewLayoutSelect = rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        // Clears any earlier labels so the device options are the only entries, and each option's
        // code is used as its id, which saveSettings turns back into a DirectionType with
        // fromCode.
        textViewLayoutSelect.clear();
        ArrayList<DirectionType> options = DeviceCommand.createDefault().getOptions();
        for (int i = 0; i < options.size(); i++) {
            DirectionType option = options.get(i);
            textViewLayoutSelect.addLabelWithId(option.getDisplayName(), option.getCode());
        }
        textViewLayoutSelect.selectById(StakeoutConfig.getInstance().getStakeoutReference().getCode());

        // When the stored reference is the AR azimuth type, the selector is hidden, so
        // saveSettings skips it and that reference stays as stored.
        if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH) {
            textViewLayoutSelect.setVisibility(View.GONE);
        }

        // 提示范围
        CustomTextViewLayoutSelectEdit editSelect_PromptRange = rootView.findViewById(R.id.linearLayout_PromptRange);
        // The preset labels are plain strings, while the current value comes from StakeoutConfig;
        // saveSettings reads this field back through the project unit's convertToMeters.
        editSelect_PromptRange.addLabelArray(new String[]{"0.5", "1", "1.5", "2", "3", "5", "10"});
        setEditValue(R.id.linearLayout_PromptRange, StakeoutConfig.getInstance().getPromptRange());

        // 记录范围
        CustomTextViewLayoutSelectEdit editSelect_RecordRange = rootView.findViewById(R.id.linearLayout_RecordRange);
        editSelect_RecordRange.addLabelArray(new String[]{"0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
        setEditValue(R.id.linearLayout_RecordRange, StakeoutConfig.getInstance().getStakeoutRecordRange());

        // 桩号间距
        CustomTextViewLayoutSelectEdit editSelect_PileInterval = rootView.findViewById(R.id.editText_PileInterval);
        editSelect_PileInterval.addLabelArray(new String[]{"1", "2", "5", "10", "15", "25", "50"});
        setEditValue(R.id.editText_PileInterval, RoadStakeoutConfig.getInstance().getRoadPileInterval());

        // 坡点间距
        CustomTextViewLayoutSelectEdit editSelect_PointInterval = rootView.findViewById(R.id.editText_PointInterval);
        editSelect_PointInterval.addLabelArray(new String[]{"0.25", "0.5", "1", "2", "5"});
        setEditValue(R.id.editText_PointInterval, RoadStakeoutConfig.getInstance().getConicalSlopeInterval());

        // 断面长度
        CustomTextViewLayoutSelectEdit editSelect_TransectLength = rootView.findViewById(R.id.editText_TransectLength);
        editSelect_TransectLength.addLabelArray(new String[]{"25", "50", "100", "200", "500", "1000"});
        setEditValue(R.id.editText_TransectLength, RoadStakeoutConfig.getInstance().getTransectNormalLength());

        // 自动缩放
        CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_AutoZoom);
        checkButton.setChecked(StakeoutConfig.getInstance().isAutoZoom());
        // Auto zoom is filled in but then hidden in every case, so the visibility test in
        // saveSettings never writes it from this page.
        checkButton.setVisibility(View.GONE);

        // 方位角改正
        checkButton = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        checkButton.setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());

        // 关闭罗盘
        checkButton = rootView.findViewById(R.id.checkButton_CloseCompass);
        checkButton.setChecked(StakeoutConfig.getInstance().isHideCompass());

        // 设置按测量模式进行显隐
        RoadStakeType stakeModel = RoadStakeState.getInstance().getStakeMode();
        // Each case changes only the views it names, and any other view keeps the visibility it
        // has from the layout or from the steps above. For example, in skew bridge mode the road
        // direction and mileage bound checkboxes are hidden, so saving leaves the stored forward
        // direction and mileage bound untouched, while the stakeout direction is shown and saved.
        switch (stakeModel) {
            case ROAD_STAKE_TYPE_WAY:
            case ROAD_STAKE_TYPE_POINT:
                setViewVisibility(R.id.editText_PileInterval, View.VISIBLE);
                setViewVisibility(R.id.checkButton_CloseCompass, View.VISIBLE);
                setViewVisibility(R.id.checkButton_IncludeKeyPoint, View.VISIBLE);
                setViewVisibility(R.id.checkButton_DisplayAllPoint, View.VISIBLE);
                break;

            case ROAD_STAKE_TYPE_TRANSECT:
            case ROAD_STAKE_TYPE_CROSS_SECTION:
                setViewVisibility(R.id.editText_PileInterval, View.VISIBLE);
                setViewVisibility(R.id.checkButton_IncludeKeyPoint, View.VISIBLE);
                setViewVisibility(R.id.editText_TransectLength, View.VISIBLE);
                break;

            case ROAD_STAKE_TYPE_SKEW_BRIDGE:
                setViewVisibility(R.id.checkButton_Stakeout_Direction, View.VISIBLE);
                setViewVisibility(R.id.checkButton_Road_Direction, View.GONE);
                setViewVisibility(R.id.checkBox_UsedMileageBound, View.GONE);
                break;

            case ROAD_STAKE_TYPE_CONICAL_SLOPE:
                setViewVisibility(R.id.editText_PointInterval, View.VISIBLE);
                setViewVisibility(R.id.checkButton_Stakeout_Direction, View.VISIBLE);
                setViewVisibility(R.id.checkButton_Road_Direction, View.GONE);
                setViewVisibility(R.id.checkBox_UsedMileageBound, View.GONE);
                break;

            default:
                break;
        }

        // 包含关键点
        checkButton = rootView.findViewById(R.id.checkButton_IncludeKeyPoint);
        checkButton.setChecked(RoadStakeoutConfig.getInstance().isIncludeKeyPoint());

        CustomCheckButton checkButton_DisplayAllPoint = rootView.findViewById(R.id.checkButton_DisplayAllPoint);
        checkButton_DisplayAllPoint.setChecked(RoadStakeoutConfig.getInstance().isDisplayAllPoint());

        // 里程限制
        double [] lengthMin = new double[1];
        // One-element arrays act as out parameters: getMileageBound fills lengthMin[0] and
        // lengthMax[0], and its boolean result says whether a bound is set.
        double [] lengthMax = new double[1];
        final CustomCheckButton checkButton_UsedMileageBound = rootView.findViewById(R.id.checkBox_UsedMileageBound);
        // The listener keeps the min and max panel in step with later toggles of the checkbox.
        checkButton_UsedMileageBound.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                rootView.findViewById(R.id.linearLayout_MileageBound).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // The bound counts as on only when the mode left the checkbox visible. Because &&
        // short-circuits, getMileageBound is not called in skew bridge or conical slope mode and
        // the arrays stay at 0.0.
        boolean check = (checkButton_UsedMileageBound.getVisibility() == View.VISIBLE) && RoadStakeState.getInstance().getMileageBound(lengthMin, lengthMax);

        if (check) {
            setEditValue(R.id.editText_MileageMin, lengthMin[0]);
            setEditValue(R.id.editText_MileageMax, lengthMax[0]);
        }

        checkButton_UsedMileageBound.setChecked(check);

        // The panel visibility is set directly from check here, so it matches the starting state
        // whether or not setChecked above reaches the listener.
        rootView.findViewById(R.id.linearLayout_MileageBound).setVisibility(check ? View.VISIBLE : View.GONE);

        // Conical slope mode hides both the checkbox and its panel, so saveSettings never writes
        // the mileage bound in that mode.
        if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
            checkButton_UsedMileageBound.setVisibility(View.GONE);
            rootView.findViewById(R.id.linearLayout_MileageBound).setVisibility(View.GONE);
        }

        // With SurveyMenuHelper enabled, the azimuth correction and the direction reference are
        // hidden, so they keep their stored values when saving.
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            setViewVisibility(R.id.checkButton_CorrectedAzimuth, View.GONE);
            setViewVisibility(R.id.layoutSelect_Direction_Reference, View.GONE);
        }

        return rootView;
    }

    @Override
    public void resetToDefault() {
        // Uses rootView without a null check, so onCreateView must already have run. Only the
        // widgets change here, and the defaults take effect once saveSettings copies back the
        // visible ones.
        CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_AutoZoom);
        checkButton.setChecked(false);

        checkButton = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        checkButton.setChecked(false);

        checkButton = rootView.findViewById(R.id.checkButton_CloseCompass);
        checkButton.setChecked(false);

        UnitType unitType = ProjectManager.getInstance().getUnitType();

        checkButton = rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        // The default for the stakeout direction prompt follows whether SurveyMenuHelper is
        // enabled.
        checkButton.setChecked(SurveyMenuHelper.getInstance().isEnabled());

        checkButton = rootView.findViewById(R.id.checkButton_Road_Direction);
        checkButton.setChecked(true);

        CustomTextViewLayoutSelect textViewLayoutSelect_Reference = rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        textViewLayoutSelect_Reference.selectById(DirectionType.TYPE_PDA_COMPASS.getCode());

        CustomTextViewLayoutSelectEdit editSelect_PromptRange = rootView.findViewById(R.id.linearLayout_PromptRange);
        // Range defaults are given in metres and converted to the project unit for display, the
        // reverse of the convertToMeters calls in saveSettings; for example, the record range
        // default is 0.02 m.
        editSelect_PromptRange.setValueText(StringUtils.formatWithPrecision(unitType.convertFromMeters(1.0), true));

        CustomTextViewLayoutSelectEdit editSelect_RecordRange = rootView.findViewById(R.id.linearLayout_RecordRange);
        editSelect_RecordRange.setValueText(StringUtils.formatWithPrecision(unitType.convertFromMeters(0.02), true));

        setEditValue(R.id.editText_PileInterval, 10.0);
        setEditValue(R.id.editText_PointInterval, 1.0);

        checkButton = rootView.findViewById(R.id.checkButton_IncludeKeyPoint);
        checkButton.setChecked(false);

        checkButton = rootView.findViewById(R.id.checkButton_DisplayAllPoint);
        checkButton.setChecked(false);

        setEditValue(R.id.editText_TransectLength, 50.0);

        // The mileage fields are reset to the road's start and end mileage from RoadStakeState,
        // with the bound switched off.
        setEditValue(R.id.editText_MileageMin, RoadStakeState.getInstance().getStartMileage());
        setEditValue(R.id.editText_MileageMax, RoadStakeState.getInstance().getEndMileage());
        checkButton = rootView.findViewById(R.id.checkBox_UsedMileageBound);
        checkButton.setChecked(false);
    }

    @Override
    public boolean saveSettings() {
        // Without an inflated view there is nothing to read, so nothing is saved.
        if (null == rootView) {
            return false;
        }

        CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_AutoZoom);
        // Each setting below is written only when its widget is visible. Widgets hidden by the
        // stake mode, the AR azimuth reference or SurveyMenuHelper leave the stored value as it
        // was.
        if (checkButton.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setAutoZoom(checkButton.isChecked());
        }

        checkButton = rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        if (checkButton.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setCorrectedAzimuth(checkButton.isChecked());
        }

        checkButton = rootView.findViewById(R.id.checkButton_CloseCompass);
        if (checkButton.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setHideCompass(checkButton.isChecked());
        }

        UnitType unitType = ProjectManager.getInstance().getUnitType();

        CustomTextViewLayoutSelectEdit editTextView_PromptRange = rootView.findViewById(R.id.linearLayout_PromptRange);
        if (editTextView_PromptRange.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setPromptRange(unitType.convertToMeters(editTextView_PromptRange.getDoubleValue()));
        }

        CustomTextViewLayoutSelectEdit editTextView_RecordRange = rootView.findViewById(R.id.linearLayout_RecordRange);
        if (editTextView_RecordRange.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setStakeoutRecordRange(unitType.convertToMeters(editTextView_RecordRange.getDoubleValue()));
        }

        checkButton = rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        if (checkButton.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setStakeoutPromptDirection(checkButton.isChecked());
        }

        checkButton = rootView.findViewById(R.id.checkButton_Road_Direction);
        if (checkButton.getVisibility() == View.VISIBLE) {
            RoadStakeoutConfig.getInstance().setStakeoutForward(checkButton.isChecked());
        }

        CustomTextViewLayoutSelect selectButton_Reference = rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        if (selectButton_Reference.getVisibility() == View.VISIBLE) {
            StakeoutConfig.getInstance().setStakeoutReference(DirectionType.fromCode(selectButton_Reference.getSelectedId()));
        }

        // The pile and point intervals are saved only in modes that show their fields.
        if (rootView.findViewById(R.id.editText_PileInterval).getVisibility() == View.VISIBLE) {
            RoadStakeoutConfig.getInstance().setRoadPileInterval(getEditValue(R.id.editText_PileInterval));
        }
        if (rootView.findViewById(R.id.editText_PointInterval).getVisibility() == View.VISIBLE) {
            RoadStakeoutConfig.getInstance().setConicalSlopeInterval(getEditValue(R.id.editText_PointInterval));
        }

        checkButton = rootView.findViewById(R.id.checkButton_IncludeKeyPoint);
        if (checkButton.getVisibility() == View.VISIBLE) {
            RoadStakeoutConfig.getInstance().setIncludeKeyPoint(checkButton.isChecked());
        }

        checkButton = rootView.findViewById(R.id.checkButton_DisplayAllPoint);
        if (checkButton.getVisibility() == View.VISIBLE) {
            RoadStakeoutConfig.getInstance().setDisplayAllPoint(checkButton.isChecked());
        }

        if (rootView.findViewById(R.id.editText_TransectLength).getVisibility() == View.VISIBLE) {
            RoadStakeoutConfig.getInstance().setTransectNormalLength(getEditValue(R.id.editText_TransectLength));
        }

        checkButton = rootView.findViewById(R.id.checkBox_UsedMileageBound);
        if (checkButton.getVisibility() == View.VISIBLE) {
            // The checked state and both mileage values are passed together, so the typed min and
            // max are handed over even when the bound is switched off.
            RoadStakeState.getInstance().setMileageBound(checkButton.isChecked(), getEditValue(R.id.editText_MileageMin), getEditValue(R.id.editText_MileageMax));
        }

        // Both configs are saved once, after every setter above has run.
        RoadStakeoutConfig.getInstance().save();
        StakeoutConfig.getInstance().save();
        // Returns false on every path, including after the configs have been saved.
        return false;
    }

    @Override
    public void bindInputView(CustomInputView inputView) {
        super.bindInputView(inputView);

        // Adds the mileage min and max fields to the input view after the superclass binding.
        bindInput(R.id.editText_MileageMin, inputView);
        bindInput(R.id.editText_MileageMax, inputView);
    }
}
