/*
 * Builds and saves the triangle stakeout settings page, which has two widgets: the record range
 * from StakeoutConfig and the hide-triangle flag from TriangleStakeoutConfig. onCreateView fills
 * them once and caches the inflated view in rootView, resetToDefault only changes the widgets, and
 * saveSettings writes both values and saves both configs.
 */
package com.melvilor.survey.setting;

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
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.TriangleStakeoutConfig;
import com.melvilor.software.settings.StakeoutConfig;

public class SettingTriangleStakeoutFragment extends SettingFragment {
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
        // Returning the cached view skips the setup, so a repeated call keeps any unsaved widget
        // edits.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.layout_setting_stakeout_triangle, container, false);

        bindInputView(inputView);

        // 记录范围
        CustomTextViewLayoutSelectEdit editSelect_RecordRange = rootView.findViewById(R.id.linearLayout_RecordRange);
        editSelect_RecordRange.addLabelArray(new String[]{"0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
        setEditValue(R.id.linearLayout_RecordRange, StakeoutConfig.getInstance().getStakeoutRecordRange());

        // 隐藏三角网
        CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_HideTriangle);
        checkButton.setChecked(TriangleStakeoutConfig.getInstance().isTriangleHidden());

        return rootView;
    }

    @Override
    public void resetToDefault() {
        // Needs rootView from onCreateView. The 0.02 m default is converted to the project unit
        // for display, matching convertToMeters in saveSettings.
        UnitType unitType = ProjectManager.getInstance().getUnitType();

        CustomTextViewLayoutSelectEdit editSelect_RecordRange = rootView.findViewById(R.id.linearLayout_RecordRange);
        editSelect_RecordRange.setValueText(StringUtils.formatWithPrecision(unitType.convertFromMeters(0.02), true));

        CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_HideTriangle);
        checkButton.setChecked(false);
    }

    @Override
    public boolean saveSettings() {
        if (null == rootView) {
            return false;
        }

        UnitType unitType = ProjectManager.getInstance().getUnitType();

        CustomTextViewLayoutSelectEdit editTextView_RecordRange = rootView.findViewById(R.id.linearLayout_RecordRange);
        // No visibility checks are made here, so both widgets are always written. The record range
        // is the same StakeoutConfig value that the road settings page edits.
        StakeoutConfig.getInstance().setStakeoutRecordRange(unitType.convertToMeters(editTextView_RecordRange.getDoubleValue()));

        CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_HideTriangle);
        TriangleStakeoutConfig.getInstance().setTriangleHidden(checkButton.isChecked());
        TriangleStakeoutConfig.getInstance().save();
        StakeoutConfig.getInstance().save();
        // Returns false on every path.
        return false;
    }

    @Override
    public void bindInputView(CustomInputView inputView) {
        super.bindInputView(inputView);
    }
}
