/*
 * Lets the user add a road stake peg, either one at a time from a mileage, side offset and offset
 * angle, or as a batch over a start and end mileage with an interval. As the single-peg inputs
 * change, refreshStakeResult previews either the road cross-section or the computed coordinates
 * and azimuth. It reads the road range and geometry from the RoadStakeState singleton and stores
 * batch settings in RoadStakeoutConfig. The result goes back to the caller under result code 998.
 * onCreate and onConfigurationChanged both inflate the layout, then run initViews, then
 * initFromIntent, because initFromIntent selects labels that initViews adds.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.software.settings.SettingsStore;

public class RoadCalcStakeNodeActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Set to true by initFromIntent for the transect and cross-section modes, and never reset.
     * refreshStakeResult reads it to decide whether to draw a cross-section instead of listing
     * coordinates.
     */
    private boolean isSectionMode = false;
    /**
     * Read from the launch intent in onCreate before initViews runs. When true, the save checkbox
     * also shows or hides the peg name field.
     */
    private boolean returnToSurveyMain = false;

    /**
     * Looks up widgets in the current content view, fills the selectors with labels and wires
     * listeners. Every single-peg input listener ends in refreshStakeResult, so the preview
     * follows each edit. Needs setContentView to run first.
     */
    private void initViews() {
        bindClickListener(R.id.button_OK, this);

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom keypad is bound only when the layout has it and the setting is supported.
        // Otherwise the fields keep their default input.
        if (null != inputViewCustom && SettingsStore.getInstance().isSupported()) {
            bindInputView(R.id.editText_Mileage, inputViewCustom);
            bindInputView(R.id.editText_Offset, inputViewCustom);
            bindInputView(R.id.editText_OffsetAngle, inputViewCustom);
            bindInputView(R.id.editText_Name, inputViewCustom);
            bindInputView(R.id.editText_StartMileage, inputViewCustom);
            bindInputView(R.id.editText_EndMileage, inputViewCustom);
            bindInputView(R.id.editText_Interval, inputViewCustom);
            bindInputView(R.id.editText_TargetOffset, inputViewCustom);
            bindInputView(R.id.editText_OffsetLeft, inputViewCustom);
            bindInputView(R.id.editText_OffsetRight, inputViewCustom);
        }

        CustomTextViewLayoutSelect layoutSelect_Mode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Mode);
        layoutSelect_Mode.addLabel(getString(R.string.string_railway_add_pile_single));
        layoutSelect_Mode.addLabel(getString(R.string.string_railway_add_pile_batch));
        layoutSelect_Mode.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String text, int pos) {
                // Position 0 (single) shows the single-peg panel and position 1 (batch) shows the
                // batch panel. Only one panel is visible at a time.
                setViewVisibility(R.id.linearLayout_Single, (0 == pos ? View.VISIBLE : View.GONE));
                setViewVisibility(R.id.linearLayout_Batch, (1 == pos ? View.VISIBLE : View.GONE));
            }
        });


        CustomEditTextLayout editText_Mileage = (CustomEditTextLayout) findViewById(R.id.editText_Mileage);
        editText_Mileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The front/back selector is shown only while isDoubleMileage is true for the
                // typed value. Every isAfterMileage computation in this class treats a hidden
                // selector as front (false), whatever it has selected.
                boolean bValidMileage = RoadStakeState.getInstance().isDoubleMileage(getProjectDoubleValue(R.id.editText_Mileage));
                setViewVisibility(R.id.layoutSelect_MileageType, bValidMileage ? View.VISIBLE : View.GONE);

                refreshStakeResult();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        bindClickListener(R.id.imageView_Mileage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the mileage of the current stake result into the field. It selects back
                // (id 1) when that result is after the mileage and front (id 0) otherwise. Nothing
                // happens when there is no stake result.
                tagStakeResult pStakeResult = RoadStakeState.getInstance().getStakeResult();
                if (null != pStakeResult) {
                    setDistanceValue(R.id.editText_Mileage, pStakeResult.getMileage());
                    ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MileageType)).selectById(pStakeResult.isAfterMileage() ? 1 : 0);
                }
            }
        });

        //里程显示界限范围
        UnitType unitConverter = ProjectManager.getInstance().getUnitType();
        // The hint shows the valid range in display units, as the mileage label followed by the
        // start and end in parentheses, joined by "~". This is the same range that existmileage
        // later checks.
        double dStartMileage = RoadStakeState.getInstance().getStartMileage();
        double dEndMileage = RoadStakeState.getInstance().getEndMileage();
        editText_Mileage.setHintText(StringUtils.format2("%s(%s~%s)", getString(R.string.string_mileage), StringUtils.formatWithPrecision(unitConverter.toDisplayValue(dStartMileage), true), StringUtils.formatWithPrecision(unitConverter.toDisplayValue(dEndMileage), true)));

        CustomEditTextLayout editText_Offset = (CustomEditTextLayout) findViewById(R.id.editText_Offset);
        // Offset and offset-angle edits only trigger a recompute. Their values are read inside
        // refreshStakeResult.
        editText_Offset.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
            @Override
            public void onChanged() {
                refreshStakeResult();
            }
        });

        CustomEditTextLayout editText_OffsetAngle = (CustomEditTextLayout) findViewById(R.id.editText_OffsetAngle);
        editText_OffsetAngle.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
            @Override
            public void onChanged() {
                refreshStakeResult();
            }
        });


        // The listener sits only on the left button. It fires on both checking and unchecking, so
        // switching to the other side also refreshes the preview.
        RadioButton radio_button_left = (RadioButton) findViewById(R.id.radio_button_left);
        radio_button_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshStakeResult();
            }
        });

        CustomTextViewLayoutSelect layoutSelect_MileageType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MileageType);
        layoutSelect_MileageType.addLabel(getString(R.string.string_mileage_front));
        layoutSelect_MileageType.addLabel(getString(R.string.string_mileage_back));
        // Front is the default. Ids 0 and 1 match the order of the labels added above.
        layoutSelect_MileageType.selectById(0);
        layoutSelect_MileageType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String text, int pos) {
                refreshStakeResult();
            }
        });

        //间距插桩
        CustomTextViewLayoutSelect layoutSelect_CalculateMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
        // The label ids are the MakeType values, so initFromIntent can select by the stored
        // MakeType and confirmAndReturn can convert the selected id back with MakeType.fromValue.
        layoutSelect_CalculateMode.addLabelWithId(getString(R.string.string_make_type_integral_mark), MakeType.MAKE_TYPE_INTEGRAL_MARK.getValue());
        layoutSelect_CalculateMode.addLabelWithId(getString(R.string.string_make_type_integral_space), MakeType.MAKE_TYPE_INTEGRAL_SPACE.getValue());

        CustomTextViewLayoutSelectEdit editText_Interval = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Interval);
        // These are preset choices. The field stays editable, so any interval can be typed.
        editText_Interval.addLabelArray(new String[]{"2", "5", "10", "20", "25", "50", "100", "200"});

        //目标偏移
        CustomTextViewLayoutSelectEdit editText_OffsetLeft = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_OffsetLeft);
        editText_OffsetLeft.addLabelArray(new String[]{"0", "5", "10", "15", "20", "30"});

        CustomTextViewLayoutSelectEdit editText_OffsetRight = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_OffsetRight);
        editText_OffsetRight.addLabelArray(new String[]{"0", "5", "10", "15", "20", "30"});

        // Starts checked. When the checkbox is visible at confirm time, its state is both
        // persisted to config and returned as SaveToList.
        setCheckedState(R.id.checkButton_Save, true);

        // Only in this case does the checkbox control whether the name field shows. Unchecking it
        // hides the name, which is still sent back as PointName.
        if (returnToSurveyMain) {
            CustomCheckButton checkButton = findViewById(R.id.checkButton_Save);
            checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
                @Override
                public void onCheckedChanged(Button button, boolean bChecked) {
                    setViewVisibility(R.id.editText_Name, bChecked ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Sets up the initial content from the launch extras and stored config: RoadStakeMode (default
     * point) decides which offset widgets stay, AddPegMode decides single or batch, and
     * RoadStakeoutConfig fills the batch fields.
     */
    private void initFromIntent() {
        //点位类型
        RoadStakeType pathType = RoadStakeType.fromValue(getIntent().getIntExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue()));
        switch (pathType) {
            // Transect mode keeps the offset angle but hides the side offset, the target offset,
            // the peg title and the left/right offsets. Cross-section mode below also hides the
            // angle, so it stays at the 90 set later.
            case ROAD_STAKE_TYPE_TRANSECT:
                isSectionMode = true;
                setViewVisibility(R.id.linearLayout_Offset, View.GONE);
                setViewVisibility(R.id.linearLayout_TargetOffset, View.GONE);
                setViewVisibility(R.id.labelLayout_PegTitle, View.GONE);

                setViewVisibility(R.id.editText_OffsetLeft, View.GONE);
                setViewVisibility(R.id.editText_OffsetRight, View.GONE);

                break;
            case ROAD_STAKE_TYPE_CROSS_SECTION:
                isSectionMode = true;
                setViewVisibility(R.id.linearLayout_Offset, View.GONE);
                setViewVisibility(R.id.editText_OffsetAngle, View.GONE);
                setViewVisibility(R.id.linearLayout_TargetOffset, View.GONE);
                setViewVisibility(R.id.labelLayout_PegTitle, View.GONE);

                setViewVisibility(R.id.editText_OffsetLeft, View.GONE);
                setViewVisibility(R.id.editText_OffsetRight, View.GONE);

                break;

            default:
                break;
        }

        //点位方式
        int iAddPegMode = getIntent().getIntExtra("AddPegMode", -1);
        CustomTextViewLayoutSelect layoutMode = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Mode));
        layoutMode.selectById(iAddPegMode);

        if (1 == iAddPegMode) {
            layoutMode.setVisibility(View.GONE);
        } else if (0 == iAddPegMode) {
            setTitleText(getString(R.string.button_add_peg));
            layoutMode.setVisibility(View.GONE);
        } else {
            layoutMode.setVisibility(View.VISIBLE);
        }

        // Defaults to 90. In section modes refreshStakeResult draws the cross-section only while
        // the angle stays within 1e-8 of 90.
        setAngleValue(R.id.editText_OffsetAngle, 90.0);


        //计算方式
        CustomTextViewLayoutSelect layoutSelect_CalculateMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
        layoutSelect_CalculateMode.selectById(RoadStakeoutConfig.getInstance().getMakeType().getValue());

        //间隔
        setDistanceValue(R.id.editText_Interval, RoadStakeoutConfig.getInstance().getMileageInterval());

        //目标偏移
        setDistanceValue(R.id.editText_TargetOffset, Math.abs(RoadStakeoutConfig.getInstance().getPointTargetOffset()));
        if (RoadStakeoutConfig.getInstance().getPointTargetOffset() < 0.0) {
            setCheckedState(R.id.radio_button_target_left, true);
        }

        setDistanceValue(R.id.editText_OffsetLeft, RoadStakeoutConfig.getInstance().getRoadLeftOffset());
        setDistanceValue(R.id.editText_OffsetRight, RoadStakeoutConfig.getInstance().getRoadRightOffset());

        // The batch start and end default to the full road range held by RoadStakeState.
        double dStartMileage = RoadStakeState.getInstance().getStartMileage();
        double dEndMileage = RoadStakeState.getInstance().getEndMileage();

        setDistanceValue(R.id.editText_StartMileage, dStartMileage);
        setDistanceValue(R.id.editText_EndMileage, dEndMileage);
    }

    /**
     * Reads the mode selector to pick a path. Single mode checks the mileage, builds a fresh
     * result intent with the peg parameters and closes. Batch mode saves its settings to config
     * and returns only the mileage range. Both paths use result code 998.
     */
    private void confirmAndReturn() {
        int mode = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Mode)).getSelectedId();

        boolean bPointMode = (0 == mode);
        if (bPointMode) {
            double dMileage = getProjectDoubleValue(R.id.editText_Mileage);

            // An out-of-range mileage shows a message and returns before any result is set, so the
            // activity stays open for correction.
            if (!RoadStakeState.getInstance().existmileage(dMileage)) {
                showMessageById(R.string.string_prompt_mileage_out_of_range);
                return;
            }

            CustomTextViewLayoutSelect layoutSelect_MileageType = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MileageType));
            // A back mileage is reported only while the selector is visible and id 1 is chosen. A
            // hidden selector always means front.
            boolean isAfterMileage = (layoutSelect_MileageType.getVisibility() == View.VISIBLE && layoutSelect_MileageType.getSelectedId() == 1);

            Intent intent = getIntent();

            RoadStakeType pathType = RoadStakeType.fromValue(intent.getIntExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue()));

            // The save preference is persisted only when the checkbox is on screen.
            if (((CustomCheckButton) findViewById(R.id.checkButton_Save)).getVisibility() == View.VISIBLE) {
                RoadStakeoutConfig.getInstance().setSaveAddPegToStakeList(getCheckedState(R.id.checkButton_Save));
                RoadStakeoutConfig.getInstance().save();
            }

            // The launch intent was needed only for RoadStakeMode. A new intent is returned, so no
            // launch extras leak into the result.
            intent = new Intent();

            intent.putExtra("AddPegMode", 0);
            intent.putExtra("PointName", getTextValue(R.id.editText_Name));
            intent.putExtra("Mileage", dMileage);
            intent.putExtra("AfterMileage", isAfterMileage);
            intent.putExtra("OffsetAngle", getAngleValue(R.id.editText_OffsetAngle));

            // Offset is sent only in point mode, signed negative for left. For example, 3.5 with
            // left checked is sent as -3.5. Section modes return no Offset extra.
            if (pathType == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
                double dOffset = getProjectDoubleValue(R.id.editText_Offset);
                intent.putExtra("Offset", getCheckedState(R.id.radio_button_left) ? dOffset * -1.0 : dOffset);
            }
            intent.putExtra("RoadStakeMode", pathType.getValue());
            intent.putExtra("SaveToList", getCheckedState(R.id.checkButton_Save));

            setResult(998, intent);

            // Hides the keypad first. If it were still visible, the finish override would only
            // hide it and the activity would not close.
            setViewVisibility(R.id.inputViewCustom, View.GONE);

            finish();
        } else {
            // The batch path persists the make type, the interval, the signed target offset and
            // the left/right offsets before returning. The start and end mileages are returned
            // without a range check.
            CustomTextViewLayoutSelect layoutCalculateMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);

            RoadStakeoutConfig.getInstance().setMakeType(MakeType.fromValue(layoutCalculateMode.getSelectedId()));
            RoadStakeoutConfig.getInstance().setMileageInterval(getProjectDoubleValue(R.id.editText_Interval));

            double dTargetOffset = getProjectDoubleValue(R.id.editText_TargetOffset);
            if (getCheckedState(R.id.radio_button_target_left)) {
                dTargetOffset *= -1.0;
            }

            RoadStakeoutConfig.getInstance().setPointTargetOffset(dTargetOffset);
            RoadStakeoutConfig.getInstance().setRoadLeftOffset(getProjectDoubleValue(R.id.editText_OffsetLeft));
            RoadStakeoutConfig.getInstance().setRoadRightOffset(getProjectDoubleValue(R.id.editText_OffsetRight));

            RoadStakeoutConfig.getInstance().save();

            Intent intent = new Intent();

            intent.putExtra("AddPegMode", 1);
            intent.putExtra("StartMileage", getProjectDoubleValue(R.id.editText_StartMileage));
            intent.putExtra("EndMileage", getProjectDoubleValue(R.id.editText_EndMileage));

            setResult(998, intent);

            setViewVisibility(R.id.inputViewCustom, View.GONE);

            finish();
        }
    }


    /**
     * A call while the keypad is showing only hides the keypad and keeps the activity open. The
     * next call closes the activity.
     */
    @Override
    public void finish() {
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }


    private void refreshStakeResult() {
        DrawCrossSectionItemView sectionItemView = (DrawCrossSectionItemView) findViewById(R.id.sectionItemView);
        // Layouts without the section view skip the whole preview, including the coordinate list.
        if (null == sectionItemView) {
            return;
        }

        // Section mode with any angle other than 90 falls through to the coordinate list below.
        if (isSectionMode) {
            if (Math.abs(getAngleValue(R.id.editText_OffsetAngle) - 90.0) < 1.0e-8) {
                if (isTextEmpty(R.id.editText_Mileage)) {
                    sectionItemView.setVisibility(View.GONE);
                    return;
                }

                double dMileage = getProjectDoubleValue(R.id.editText_Mileage);
                if (!RoadStakeState.getInstance().existmileage(dMileage)) {
                    sectionItemView.setVisibility(View.GONE);
                    return;
                }

                // The name is an optional "JZ" prefix followed by the formatted mileage. Any name
                // typed earlier is replaced on each refresh.
                setViewText(R.id.editText_Name, StringUtils.format2("%s%s", AppUtils.usePegNamePrefix() ? "JZ" : "", StringUtils.formatMileage(dMileage, true, false)));

                CustomTextViewLayoutSelect layoutSelect_MileageType = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MileageType));
                boolean isAfterMileage = (layoutSelect_MileageType.getVisibility() == View.VISIBLE && layoutSelect_MileageType.getSelectedId() == 1);


                sectionItemView.setDisplayText(true);
                // Surface cross-section data is preferred when present and non-empty. Otherwise
                // the road cross-section at zero offsets is used, and it is shown only when it has
                // at least two nodes to draw.
                tagCrossSectSurfItem pCrossSectSurfItem = RoadStakeState.getInstance().getCrossSectionItem(dMileage, isAfterMileage);
                if (null != pCrossSectSurfItem && pCrossSectSurfItem.size() > 0) {
                    sectionItemView.setVisibility(View.VISIBLE);
                    sectionItemView.setCrossSectionSurfItem(pCrossSectSurfItem);
                } else {
                    tagCrossSectionItem crossSectionItem = RoadStakeState.getInstance().getRoadCrossSectionItem(dMileage, isAfterMileage, 0.0, 0.0);
                    sectionItemView.setVisibility(null != crossSectionItem && crossSectionItem.getNodeCount() >= 2 ? View.VISIBLE : View.GONE);
                    sectionItemView.setCrossSectionItem(crossSectionItem);
                }
                return;
            }
        }

        // This is the coordinate path, so any section drawing is hidden first.
        sectionItemView.setVisibility(View.GONE);

        CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);
        // Old rows are cleared before any early return, so an invalid mileage never leaves stale
        // coordinates on screen.
        viewListLayout.clearItems();

        if (isTextEmpty(R.id.editText_Mileage)) {
            viewListLayout.setVisibility(View.GONE);
            return;
        }

        double dMileage = getProjectDoubleValue(R.id.editText_Mileage);
        if (!RoadStakeState.getInstance().existmileage(dMileage)) {
            viewListLayout.setVisibility(View.GONE);
            return;
        }

        viewListLayout.setVisibility(View.VISIBLE);

        setViewText(R.id.editText_Name, StringUtils.format2("%s%s", AppUtils.usePegNamePrefix() ? "JZ" : "", StringUtils.formatMileage(dMileage, true, false)));

        // The signed offset follows the same convention as the returned Offset extra, with left
        // negative.
        double dOffset = getProjectDoubleValue(R.id.editText_Offset);
        if (getCheckedState(R.id.radio_button_left)) {
            dOffset *= -1.0;
        }

        tagStakeNode pStakeNode = new tagStakeNode();

        CustomTextViewLayoutSelect layoutSelect_MileageType = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MileageType));
        boolean isAfterMileage = (layoutSelect_MileageType.getVisibility() == View.VISIBLE && layoutSelect_MileageType.getSelectedId() == 1);
        // pStakeNode is filled in place with the computed north, east, height and azimuth.
        RoadStakeState.getInstance().getNodeFormMileage(dMileage, isAfterMileage, dOffset, getAngleValue(R.id.editText_OffsetAngle), pStakeNode);


        UnitType pUnitConvert = ProjectManager.getInstance().getUnitType();
        // The settings choose whether north or east is listed first. Height always follows the
        // two.
        if (SettingsStore.getInstance().isDisplayNorthFirst()) {
            viewListLayout.addTextItem(getString(R.string.string_export_field_define_north), StringUtils.formatDefault(pUnitConvert.toDisplayValue(pStakeNode.getNorth())));
            viewListLayout.addTextItem(getString(R.string.string_export_field_define_east), StringUtils.formatDefault(pUnitConvert.toDisplayValue(pStakeNode.getEast())));
        } else {
            viewListLayout.addTextItem(getString(R.string.string_export_field_define_east), StringUtils.formatDefault(pUnitConvert.toDisplayValue(pStakeNode.getEast())));
            viewListLayout.addTextItem(getString(R.string.string_export_field_define_north), StringUtils.formatDefault(pUnitConvert.toDisplayValue(pStakeNode.getNorth())));
        }
        viewListLayout.addTextItem(getString(R.string.string_export_field_define_height), StringUtils.formatDefault(pUnitConvert.toDisplayValue(pStakeNode.getHeight())));

        AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();
        BearingMode bearingMode = SettingsStore.getInstance().getAzimuthMode();

        // The azimuth is formatted with the project angle format, the bearing mode and the
        // configured number of decimals.
        viewListLayout.addTextItem(getString(R.string.string_azimuth), bearingMode.formatBearing(codeType, pStakeNode.getAzimuth(), SettingsStore.getInstance().getAngleDecimal()));
    }


    @Override
    public void onClick(View v) {
        if (R.id.button_OK == v.getId()) {
            confirmAndReturn();
        }
    }

    /**
     * Inflates the layout again and reruns both init steps in the same order as onCreate. The new
     * views are filled from the intent and config, so typed entries are not carried over.
     * isSectionMode and returnToSurveyMain keep their earlier values.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_road_calc_stake_point_node);
        initViews();
        initFromIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_road_calc_stake_point_node);

        // Must be read before initViews, which decides from this flag whether to wire the save
        // checkbox.
        returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

        initViews();

        initFromIntent();
    }
}
