/*
 * Shows the design point for one mileage and side offset typed by the user, with a cross-section
 * drawing, and at a double mileage a second set of results for the back chainage. Each edit of the
 * mileage or offset field, and each change of the left radio button, calls refreshResult. That
 * method reads the fields, asks the MultiStakeRoadManage calculator for the node and rebuilds the
 * result lists from scratch. The view is inflated once in onCreateView, where listeners and
 * input-view bindings are attached. setCalculator may swap the calculator, and later refreshes use
 * the new one.
 */
package com.melvilor.survey.road;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

public class RoadCheckInputMileageOffsetFragment extends CommonV4Fragment {
    /**
     * Starts as the instance from MultiStakeRoadManage.getInstance() and can be replaced by
     * setCalculator; every lookup in refreshResult and the mileage hint goes through it.
     */
    private MultiStakeRoadManage calculator = null;

    public RoadCheckInputMileageOffsetFragment() {
        calculator = MultiStakeRoadManage.getInstance();
    }

    /**
     * Rebuilds both result panels and both cross-section views from the current field values.
     * Items are cleared before rows are added, so repeated calls never stack rows. It returns
     * quietly before inflation or when either result layout is not found.
     */
    private void refreshResult() {
        if (null == rootView) {
            return;
        }

        CustomTextViewListLayout viewListLayoutResult = (CustomTextViewListLayout) rootView.findViewById(R.id.viewListLayout_Result);
        CustomTextViewListLayout viewListLayoutResult2 = (CustomTextViewListLayout) rootView.findViewById(R.id.viewListLayout_Result2);
        if (null == viewListLayoutResult || null == viewListLayoutResult2) {
            return;
        }

        // With no mileage text there is nothing to compute, so all four result views are hidden
        // rather than left showing the previous mileage.
        if (getTextById(R.id.editText_Mileage).isEmpty()) {
            viewListLayoutResult.setVisibility(View.GONE);
            viewListLayoutResult2.setVisibility(View.GONE);
            setVisibilityById(R.id.sectionItemView, View.GONE);
            setVisibilityById(R.id.sectionItemView2, View.GONE);
            return;
        }

        double dMileage = getDoubleById(R.id.editText_Mileage);
        // A mileage that existmileage rejects hides the same four views; since this runs on every
        // keystroke, intermediate text that is not a mileage on the road also lands here.
        if (!calculator.existmileage(dMileage)) {
            viewListLayoutResult.setVisibility(View.GONE);
            viewListLayoutResult2.setVisibility(View.GONE);
            setVisibilityById(R.id.sectionItemView, View.GONE);
            setVisibilityById(R.id.sectionItemView2, View.GONE);
            return;
        }

        viewListLayoutResult.setVisibility(View.VISIBLE);
        viewListLayoutResult.clearItems();

        double dOffset = getDoubleById(R.id.editText_Offset);
        // Left offsets are passed as negative values: an entry of 3.5 with the left button checked
        // becomes -3.5, and with it unchecked stays 3.5. The same signed value feeds the node, the
        // road design height and the regular cross-section.
        double dLeftOffset = getBooleanById(R.id.radio_button_left) ? dOffset * -1.0 : dOffset;

        // Coordinates and heights come back in meters and are converted to the project length unit
        // only for display.
        UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 codeTypeAngle = ProjectManager.getInstance().getAngleFormatType();

        boolean bHaveBack = false;

        tagStakeNode nodeItem = new tagStakeNode();
        // The false flag selects the front chainage; nodeItem is filled in place with north, east,
        // height and azimuth, and is refilled for the back chainage further down.
        calculator.getNodeFormMileage(dMileage, false, dLeftOffset, 90.0, nodeItem);

        // At a double mileage the same number exists on both the front and back chainage, so the
        // first panel is tagged front and the second is shown and tagged back. Otherwise only the
        // untagged first panel is shown.
        if (calculator.isDoubleMileage(dMileage)) {
            viewListLayoutResult2.setVisibility(View.VISIBLE);
            viewListLayoutResult2.clearItems();
            bHaveBack = true;

            viewListLayoutResult.setText(StringUtils.format2("%s[%s]", AppUtils.getStringRes(R.string.button_result),
                    AppUtils.getStringRes(R.string.string_mileage_front)));
            viewListLayoutResult2.setText(StringUtils.format2("%s[%s]", AppUtils.getStringRes(R.string.button_result),
                    AppUtils.getStringRes(R.string.string_mileage_back)));
        } else {
            viewListLayoutResult.setText(AppUtils.getStringRes(R.string.button_result));
            viewListLayoutResult2.setVisibility(View.GONE);
            setVisibilityById(R.id.sectionItemView2, View.GONE);
        }

        // The north-first setting only swaps the order of the two coordinate rows; the same choice
        // is repeated for the back panel.
        if (SettingsStore.getInstance().isDisplayNorthFirst()) {
            viewListLayoutResult.addTextItem(AppUtils.getStringRes(R.string.string_export_field_define_north),
                    StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getNorth())));

            viewListLayoutResult.addTextItem(AppUtils.getStringRes(R.string.string_export_field_define_east),
                    StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getEast())));
        } else {
            viewListLayoutResult.addTextItem(AppUtils.getStringRes(R.string.string_export_field_define_east),
                    StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getEast())));

            viewListLayoutResult.addTextItem(AppUtils.getStringRes(R.string.string_export_field_define_north),
                    StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getNorth())));
        }

        viewListLayoutResult.addTextItem(AppUtils.getStringRes(R.string.string_display_bar_design_height),
                StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getHeight())));

        // The extra road design height row needs an offset beyond 0.0001 in magnitude plus at
        // least one road section and one slope cross-section; with an offset of 0.00005, or with
        // no sections, the row is left out.
        if (Math.abs(dLeftOffset) > 0.0001 && calculator.getRoadSectionCount() > 0 && calculator.getSlopeCrossSectionCount() > 0) {
            viewListLayoutResult.addTextItem(getString(R.string.string_display_bar_road_design_height),
                    StringUtils.formatDefault(unitConverter.convertFromMeters(calculator.getVtcSectionDesignHeight(dMileage, false))));
        }

        viewListLayoutResult.addTextItem(AppUtils.getStringRes(R.string.string_road_direction), codeTypeAngle.formatDefault(nodeItem.getAzimuth()));

        //绘制断面
        DrawCrossSectionItemView sectionItemView = rootView.findViewById(R.id.sectionItemView);
        sectionItemView.setDisplayText(true);

        // 获取曲面断面
        tagCrossSectSurfItem crossSectionSurfItem = calculator.getCrossSectionItem(dMileage, false);
        // A non-empty surface cross-section takes precedence; only when it is null or empty is the
        // regular cross-section built for the signed offset.
        if (crossSectionSurfItem != null && crossSectionSurfItem.size() > 0) {
            sectionItemView.setVisibility(View.VISIBLE);
            sectionItemView.setCrossSectionSurfItem(crossSectionSurfItem);
        } else {
            // 获取常规断面
            tagCrossSectionItem crossSectionItem = calculator.getRoadCrossSectionItem(dMileage, false, 0.0, dLeftOffset);
            // The regular cross-section is drawn only with two or more sections; with fewer, or
            // when it is null, the view is hidden.
            sectionItemView.setVisibility(crossSectionItem != null && crossSectionItem.getSectionCount() >= 2 ? View.VISIBLE : View.GONE);
            sectionItemView.setCrossSectionItem(crossSectionItem);
        }

        // The back panel repeats the same rows with the back flag set to true and reuses nodeItem;
        // the front values are overwritten only after they were added to the first panel.
        if (bHaveBack) {
            calculator.getNodeFormMileage(dMileage, true, dLeftOffset, 90.0, nodeItem);

            if (SettingsStore.getInstance().isDisplayNorthFirst()) {
                viewListLayoutResult2.addTextItem(AppUtils.getStringRes(R.string.string_export_field_define_north),
                        StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getNorth())));

                viewListLayoutResult2.addTextItem(AppUtils.getStringRes(R.string.string_export_field_define_east),
                        StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getEast())));
            } else {
                viewListLayoutResult2.addTextItem(AppUtils.getStringRes(R.string.string_export_field_define_east),
                        StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getEast())));

                viewListLayoutResult2.addTextItem(AppUtils.getStringRes(R.string.string_export_field_define_north),
                        StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getNorth())));
            }

            viewListLayoutResult2.addTextItem(AppUtils.getStringRes(R.string.string_display_bar_design_height),
                    StringUtils.formatDefault(unitConverter.convertFromMeters(nodeItem.getHeight())));

            if (Math.abs(dLeftOffset) > 0.0001 && calculator.getRoadSectionCount() > 0 && calculator.getSlopeCrossSectionCount() > 0) {
                viewListLayoutResult2.addTextItem(getString(R.string.string_display_bar_road_design_height),
                        StringUtils.formatDefault(unitConverter.convertFromMeters(calculator.getVtcSectionDesignHeight(dMileage, true))));
            }

            viewListLayoutResult2.addTextItem(AppUtils.getStringRes(R.string.string_road_direction), codeTypeAngle.formatDefault(nodeItem.getAzimuth()));

            //绘制断面
            DrawCrossSectionItemView sectionItemView2 = (DrawCrossSectionItemView) rootView.findViewById(R.id.sectionItemView2);
            sectionItemView2.setDisplayText(true);

            // 获取曲面断面
            crossSectionSurfItem = calculator.getCrossSectionItem(dMileage, true);
            if (crossSectionSurfItem != null && crossSectionSurfItem.size() > 0) {
                sectionItemView2.setVisibility(View.VISIBLE);
                sectionItemView2.setCrossSectionSurfItem(crossSectionSurfItem);
            } else {
                // 获取常规断面
                tagCrossSectionItem crossSectionItem = calculator.getRoadCrossSectionItem(dMileage, true, 0.0, dLeftOffset);
                sectionItemView2.setCrossSectionItem(crossSectionItem);
                sectionItemView2.setVisibility(crossSectionItem != null && crossSectionItem.getSectionCount() >= 2 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Attaches the three triggers for refreshResult and sets the mileage hint; it reads rootView,
     * so it must run after inflation.
     */
    public void bindListeners() {
        CustomEditTextLayout editTextMileage = rootView.findViewById(R.id.editText_Mileage);
        // onTextChanged fires on every edit, so results follow each keystroke; the other two
        // callbacks do nothing.
        editTextMileage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshResult();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
        double dStartMileage = calculator.getStartMileage();
        double dEndMileage = calculator.getEndMileage();

        // The hint is the mileage label followed by the road's start and end mileage in
        // parentheses, joined by ~, both in the project length unit. It is computed once here from
        // the calculator held at binding time.
        editTextMileage.setHintText(StringUtils.format2("%s(%s~%s)", AppUtils.getStringRes(R.string.string_mileage),
                StringUtils.formatWithPrecision(unitConverter.convertFromMeters(dStartMileage), true),
                StringUtils.formatWithPrecision(unitConverter.convertFromMeters(dEndMileage), true))
        );

        ((CustomEditTextLayout) rootView.findViewById(R.id.editText_Offset)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
            @Override
            public void onChanged() {
                refreshResult();
            }
        });

        // Only the left button is watched, because the offset sign depends on its checked state
        // alone.
        RadioButton radioButtonLeft = (RadioButton) rootView.findViewById(R.id.radio_button_left);
        radioButtonLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshResult();
            }
        });
    }

    @Override
    public String getTitle() {return AppUtils.getStringRes(R.string.string_check_type_mileage_offset); }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is returned as is, so listeners and input bindings are
        // attached only once per inflation.
        if (null != rootView)
            return rootView;

        rootView = inflater.inflate(R.layout.layout_road_check_input_mileage_offset, container, false);

        // Listeners go on first, then the mileage and offset fields are bound to the shared input
        // view.
        bindListeners();
        bindInputView(inputView);

        return rootView;
    }

    @Override
    public void refresh() {
    }

    /**
     * Replaces the calculator used by later refreshes; results already shown and the mileage hint
     * are not recomputed here.
     */
    public void setCalculator(MultiStakeRoadManage s)
    {
        calculator = s;
    }

    @Override
    public void bindInputView(CustomInputView v) {
        super.bindInputView(v);

        bindEditTextById(R.id.editText_Mileage, v);
        bindEditTextById(R.id.editText_Offset, v);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
