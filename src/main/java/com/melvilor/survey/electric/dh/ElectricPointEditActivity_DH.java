/*
 * Edits one surveyed electric point held in the static pointRecord, whose attachment is an
 * ElectricDhRecord, then writes the edits back and closes with result code 998. onCreate copies
 * the point's antenna setup into antennaConfig, initPointViews fills the selectors and binds
 * clicks, and fillPointViews loads the record's values and shows only the inputs that belong to
 * its point type and variant. The antenna screen and the crossing-angle calculator are opened for
 * results, and onActivityResult feeds their answers back into antennaConfig or the angle field.
 * savePoint checks the name, copies only the fields that belong to the point type, and recomputes
 * coordinates only when the antenna setup changed.
 */
package com.melvilor.survey.electric.dh;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.electric.CrossingAngleCalculationActivity;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.PointRecord;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;

public class ElectricPointEditActivity_DH extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Direction perpendicular to the nearest stakeout line, in degrees within [0, 360).
     * fillPointViews sets it and openCrossingAngleCalc passes it on.
     */
    private double lineAzimuth = 0.0;
    /**
     * The point's coordinate, but only while a nearest line was found; null otherwise. It gates
     * the crossing-angle calculator and its icon.
     */
    private tagNEhCoord stakeCoord = null;

    /**
     * Working copy of the point's antenna setup. The antenna screen edits it, and savePoint copies
     * it back into surveyData only when it differs.
     */
    private AntennaConfig antennaConfig = new AntennaConfig();

    /**
     * Builds the static parts of the screen: the option lists, the default selections and the
     * click bindings. It runs again after every configuration change, so each selector is cleared
     * before it is filled to avoid duplicate entries.
     */
    private void initPointViews() {
        // 点编辑
        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom on-screen input is attached to the text fields only when the view exists in
        // the layout and the setting enables it.
        if (null != customInputView && SettingsStore.getInstance().isCustomInputViewEnabled()) {
            bindInputView(R.id.editText_Name, customInputView);
            bindInputView(R.id.editText_Remark, customInputView);
            bindInputView(R.id.editText_MeasureHeight, customInputView);
            bindInputView(R.id.editText_Room_Length, customInputView);
            bindInputView(R.id.editText_Angle, customInputView);
            bindInputView(R.id.editText_Width, customInputView);
        }

        CustomTextViewLayoutSelect textviewPointType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointType);
        textviewPointType.clear();
        for (PointType type : PointType.values()) {
            textviewPointType.addLabelWithId(type.getLabel(), type.getCode());
        }

        CustomTextViewLayoutSelect textviewPointCode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointCode);
        textviewPointCode.clear();
        for (PointCode code : PointCode.values()) {
            textviewPointCode.addLabelWithId(code.getLabel(), code.getCode());
        }

        CustomTextViewLayoutSelect textviewSpan = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Span);
        textviewSpan.clear();
        for (SpanType spanType : SpanType.values()) {
            textviewSpan.addLabelWithId(spanType.getDisplayName(), spanType.getCode());
        }
        // The span selector starts on the empty span type until fillPointViews selects the
        // record's value.
        textviewSpan.selectById(SpanType.SPAN_TYPE_NULL.getCode());

        CustomTextViewLayoutSelect textViewPoleType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PoleType);
        textViewPoleType.clear();
        for (PoleType poleType : PoleType.values()) {
            textViewPoleType.addLabelWithId(poleType.getLabel(), poleType.getCode());
        }

        CustomTextViewLayoutSelect textViewGutterRoad = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GutterRoad);
        textViewGutterRoad.clear();
        for (GutterRoadType poleType : GutterRoadType.values()) {
            textViewGutterRoad.addLabelWithId(poleType.getDisplayName(), poleType.getCode());
        }

        // Series-200 gutter types take a room length instead of an angle. The angle-calculator
        // icon also needs a nearest line (stakeCoord non-null), so picking a gutter type swaps
        // which inputs are visible.
        textViewGutterRoad.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View relativeView, String selectName, int selectID) {
                GutterRoadType type = GutterRoadType.fromCode(selectID);
                setViewVisibility(R.id.editText_Room_Length, type.isSeries200() ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Angle, type.isSeries200() ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.imageView_CalcAngle, !type.isSeries200() && null != stakeCoord ? View.VISIBLE : View.GONE);
            }
        });

        // Default angle shown before fillPointViews overwrites it with the record's angle.
        setAngleValue(R.id.editText_Angle, 90.0);

        bindClickListener(R.id.linearLayout_Antenna, this);
        bindClickListener(R.id.imageView_CalcAngle, this);

        bindClickListener(R.id.button_OK, this);
    }


    /**
     * Loads the record into the views built by initPointViews, so it must run after it. It first
     * finds the nearest stakeout line to get lineAzimuth, then sets values and visibility by point
     * type and variant, then shows the antenna label.
     */
    private void fillPointViews() {
        stakeCoord = pointRecord.getNeCoord();
        tagStakeResult stakeResult = StakeoutLineLayer.getInstance().locateNearest(stakeCoord.getNorth(), stakeCoord.getEast(), stakeCoord.getHeight());

        // An offset of 1e9 or more is treated the same as no result: stakeCoord is cleared and the
        // crossing-angle calculator cannot open.
        if (null != stakeResult && stakeResult.getOffset() < 1000000000.0) {
            // Turns the line azimuth by 90 degrees, and by a further -180 when the point lies on
            // the negative-offset side, then wraps the result into [0, 360). For example, azimuth
            // 30 with offset -1 gives 120 - 180 = -60, which wraps to 300. Azimuth 280 with offset
            // 3 gives 370, which wraps to 10.
            lineAzimuth = stakeResult.getAzimuth() + 90.0;
            if (stakeResult.getOffset() < 0.0) {
                lineAzimuth -= 180.0;
            }

            if (lineAzimuth < 0.0) {
                lineAzimuth += 360.0;
            }

            if (lineAzimuth >= 360.0) {
                lineAzimuth -= 360.0;
            }
        } else {
            stakeCoord = null;
        }

        ElectricDhRecord electricRecord = (ElectricDhRecord) pointRecord.attachment;
        // Without an electric attachment there is nothing to edit, so the screen closes before any
        // field is read.
        if (null == electricRecord) {
            finish();
            return;
        }

        // 重复点类型
        if (electricRecord.pointType.getPhaseCount() > 1) {
            CustomEditTextLayout customEdittextLayout = (CustomEditTextLayout) findViewById(R.id.editText_Name);
            PointType pType = electricRecord.pointType;
            // For these two types the name hint names the phase: variant 0, 1 and 2 map to the
            // first, second and third point, and any other variant leaves the phase text empty.
            if (pType == PointType.POINT_TYPE_5 || pType == PointType.POINT_TYPE_6) {
                int varint = electricRecord.variant;
                String phase = "";
                phase = varint == 0 ? getString(R.string.cad_element_type_first_point)
                        : phase;
                phase = varint == 1 ? getString(R.string.cad_element_type_second_point)
                        : phase;
                phase = varint == 2 ? getString(R.string.cad_element_type_third_point)
                        : phase;
                customEdittextLayout.setHintText(StringUtils
                        .format2("%s(%s)", getString(R.string.string_point_name), phase));
            }
        }

        CustomTextViewLayoutSelect textviewPointType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointType);
        textviewPointType.selectById(electricRecord.pointType.getCode());
        // The point type is shown but locked, so the value savePoint reads back from this selector
        // is always the record's own type.
        textviewPointType.setEnabled(false);

        CustomTextViewLayoutSelect textviewPointCode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointCode);
        textviewPointCode.selectById(electricRecord.pointCode.getCode());

        CustomTextViewLayoutSelect textviewSpan = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Span);
        textviewSpan.selectById(electricRecord.spanType.getCode());

        CustomTextViewLayoutSelect textViewPoleType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PoleType);
        textViewPoleType.selectById(electricRecord.poleType.getCode());

        CustomTextViewLayoutSelect textViewGutterRoad = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GutterRoad);
        textViewGutterRoad.selectById(electricRecord.gutterType.getCode());

        setViewText(R.id.editText_Name, electricRecord.name);
        setViewText(R.id.editText_Remark, electricRecord.remark);

        // The room length and the angle are both loaded here; the gutter listener decides which of
        // the two is visible.
        setDistanceValue(R.id.editText_Room_Length, electricRecord.gutterWidth);
        setAngleValue(R.id.editText_Angle, electricRecord.angle);
        setDistanceValue(R.id.editText_MeasureHeight, electricRecord.distance);
        setDistanceValue(R.id.editText_Width, electricRecord.offset);

        // 挂点编码
        setViewVisibility(R.id.layoutSelect_PointCode, (electricRecord.pointType == PointType.POINT_TYPE_F) ? View.VISIBLE
                : View.GONE);

        // 杆段
        setViewVisibility(R.id.layoutSelect_Span, (electricRecord.pointType == PointType.POINT_TYPE_3) ? View.VISIBLE
                : View.GONE);

        // 杆型
        setViewVisibility(R.id.layoutSelect_PoleType, (electricRecord.pointType == PointType.POINT_TYPE_3) ? View.VISIBLE
                : View.GONE);

        // 已量距离
        if (electricRecord.pointType == PointType.POINT_TYPE_3 || electricRecord.pointType == PointType.POINT_TYPE_4
                || electricRecord.pointType == PointType.POINT_TYPE_5 && electricRecord.variant == 1
                || electricRecord.pointType == PointType.POINT_TYPE_6 && electricRecord.variant == 2) {
            // The measured-distance field appears for types 3 and 4, type 5 variant 1 and type 6
            // variant 2. These are the same cases in which savePoint reads it back.
            setViewVisibility(R.id.editText_MeasureHeight, View.VISIBLE);
        } else {
            setViewVisibility(R.id.editText_MeasureHeight, View.GONE);
        }

        // The length/angle row uses the same cases as the distance field above, except type 6
        // variant 2.
        if (electricRecord.pointType == PointType.POINT_TYPE_3 || electricRecord.pointType == PointType.POINT_TYPE_4
                || electricRecord.pointType == PointType.POINT_TYPE_5 && electricRecord.variant == 1) {
            setViewVisibility(R.id.linearLayout_Length_Angle, View.VISIBLE);
        } else {
            setViewVisibility(R.id.linearLayout_Length_Angle, View.GONE);
        }

        // 带宽
        setViewVisibility(R.id.editText_Width, (electricRecord.pointType == PointType.POINT_TYPE_4) ? View.VISIBLE
                : View.GONE);

        // 槽道和房架
        if (electricRecord.pointType == PointType.POINT_TYPE_4
                || electricRecord.pointType == PointType.POINT_TYPE_5 && electricRecord.variant == 1
                || electricRecord.pointType == PointType.POINT_TYPE_6 && electricRecord.variant == 2) {
            // Type 6 is forced to GUTTER_ROAD_201 and locked here; savePoint stores the same value
            // for type 6 variant 2.
            setViewVisibility(R.id.layoutSelect_GutterRoad, View.VISIBLE);
            if (electricRecord.pointType == PointType.POINT_TYPE_6) {
                final CustomTextViewLayoutSelect layoutGutterRoad = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GutterRoad);
                layoutGutterRoad.selectById(GutterRoadType.GUTTER_ROAD_201.getCode());
                layoutGutterRoad.setEnabled(false);
            }
        } else {
            setViewVisibility(R.id.layoutSelect_GutterRoad, View.GONE);
        }

        // The label has two forms. With the measure type shown it reads height, unit and mode name
        // in brackets; otherwise it reads height, a plus sign and the correction (corrected height
        // minus height). Both heights are converted from meters to the project unit first. For
        // example, height 1.8 and corrected height 1.85 give the height followed by +0.05 and the
        // unit symbol.
        UnitType convertString = ProjectManager.getInstance().getUnitType();
        setViewText(R.id.textView_AntennaValue,
                AppUtils.getAppSettings().isShowAntennaMeasureType() ?
                        StringUtils.format2("%s%s[%s]", StringUtils.formatWithPrecision(convertString.convertFromMeters(antennaConfig.getHeight()), true),
                                convertString.getSymbol(),
                                antennaConfig.getMeasureMode().getDisplayName())
                        :
                        StringUtils.format2("%s+%s%s", StringUtils.formatWithPrecision(convertString.convertFromMeters(antennaConfig.getHeight()), true),
                                StringUtils.formatDefault(convertString.convertFromMeters(antennaConfig.getCorrectedHeight() - antennaConfig.getHeight())),
                                convertString.getSymbol()));
    }


    /**
     * The antenna travels as its toString text and comes back through parseCsv in
     * onActivityResult, so these two must keep the same format. Request code 1774 is matched
     * there.
     */
    private void openAntennaSetting() {
        Intent intent = new Intent();
        intent.putExtra("AntennaMeasureType", antennaConfig.getMeasureMode().getCode());
        intent.putExtra("AntennaMeasureHeight", antennaConfig.getHeight());
        intent.putExtra("AntennaInfo", antennaConfig.getActiveAntenna().toString());
        intent.setClass(this, SettingRoverAntennaActivity.class);
        this.startActivityForResult(intent, 1774);
    }

    /**
     * Does nothing when no nearest line was found. The request code is the icon's view id, and
     * onActivityResult matches the result on that id.
     */
    private void openCrossingAngleCalc() {
        if (null == stakeCoord) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, CrossingAngleCalculationActivity.class);
        intent.putExtra("LineAzimuth", lineAzimuth);
        intent.putExtra("PointName", getTextValue(R.id.editText_Name));
        intent.putExtra("PointNorth", stakeCoord.getNorth());
        intent.putExtra("PointEast", stakeCoord.getEast());
        this.startActivityForResult(intent, R.id.imageView_CalcAngle);
    }

    /**
     * Validates the name, then copies back only the fields that belong to the point type and
     * variant. Fields of other types keep their previous values. It recomputes coordinates only if
     * the antenna changed, and returns the list position to the caller.
     */
    protected void savePoint() {
        String pointName = getTextValue(R.id.editText_Name);
        // A null or empty name, or one with a line break, stops the save with a toast, and the
        // record is left untouched.
        if ((null == pointName) || pointName.isEmpty()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
            return;
        }

        if (StringUtils.containsLineBreak(pointName)) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
            return;
        }

        ElectricDhRecord electricRecord = (ElectricDhRecord) pointRecord.attachment;
        electricRecord.name = pointName;
        electricRecord.remark = getTextValue(R.id.editText_Remark);

        // The selector is locked in fillPointViews, so this normally gives back the record's
        // existing type.
        electricRecord.pointType = PointType.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointType)).getSelectedId());

        switch (electricRecord.pointType) {
            case POINT_TYPE_F:
                electricRecord.pointCode = PointCode
                        .fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointCode))
                                .getSelectedId());
                break;

            case POINT_TYPE_3:
                electricRecord.spanType = SpanType.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Span)).getSelectedId());
                electricRecord.poleType = PoleType
                        .fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PoleType))
                                .getSelectedId());
                electricRecord.distance = getProjectDoubleValue(R.id.editText_MeasureHeight);
                electricRecord.angle = getAngleValue(R.id.editText_Angle);
                break;

            case POINT_TYPE_4:
                electricRecord.distance = getProjectDoubleValue(R.id.editText_MeasureHeight);
                electricRecord.offset = getProjectDoubleValue(R.id.editText_Width);
                electricRecord.gutterType = GutterRoadType
                        .fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GutterRoad))
                                .getSelectedId());
                // As in the gutter listener, a series-200 gutter stores the room length as
                // gutterWidth and leaves angle unchanged; any other gutter stores the angle
                // instead.
                if(electricRecord.gutterType.isSeries200()){
                    electricRecord.gutterWidth = getProjectDoubleValue(R.id.editText_Room_Length);
                }else {
                    electricRecord.angle = getAngleValue(R.id.editText_Angle);
                }
                break;

            case POINT_TYPE_5:
                // Only variant 1 of type 5 carries distance and gutter data; other variants save
                // nothing beyond name, remark and type.
                if (electricRecord.variant == 1) {
                    electricRecord.distance = getProjectDoubleValue(R.id.editText_MeasureHeight);

                    electricRecord.gutterType = GutterRoadType
                            .fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GutterRoad))
                                    .getSelectedId());
                    if(electricRecord.gutterType.isSeries200()){
                        electricRecord.gutterWidth = getProjectDoubleValue(R.id.editText_Room_Length);
                    }else {
                        electricRecord.angle = getAngleValue(R.id.editText_Angle);
                    }
                }
                break;

            case POINT_TYPE_6:
                if (electricRecord.variant == 2) {
                    electricRecord.distance = getProjectDoubleValue(R.id.editText_MeasureHeight);
                    electricRecord.gutterType = GutterRoadType.GUTTER_ROAD_201;
                }
                break;

            default:
                break;
        }

        pointRecord.name = electricRecord.name;
        // The remark is stored as the point's code.
        pointRecord.code = electricRecord.remark;

        // The antenna counts as changed when the mount type differs, the height differs by more
        // than 0.0001, or the antenna text differs. Only then are surveyData updated, the antenna
        // info stored in the project database and the coordinates recomputed.
        if (pointRecord.surveyData.getMountType() != antennaConfig.getMeasureMode()
                || Math.abs(pointRecord.surveyData.getDistance() - antennaConfig.getHeight()) > 0.0001
                || !pointRecord.surveyData.getCodeInfo().toString().equals(antennaConfig.getActiveAntenna().toString())) {
            pointRecord.surveyData.setMountType(antennaConfig.getMeasureMode());
            pointRecord.surveyData.setDistance(antennaConfig.getHeight());
            pointRecord.surveyData.setCodeInfo(antennaConfig.getActiveAntenna());

            ProjectDatabase.getInstance().insertAntennaInfo(antennaConfig.getActiveAntenna());

            // 更新坐标值
            pointRecord.surveyData.updateCoordinates();
        }

        Intent intent = new Intent();
        // Echoes the caller's list position, or -1 when none was given, so the caller can find the
        // edited row.
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        intent.putExtra("PointType", com.melvilor.base.PointType.POINT_TYPE_SURVEY.getCode());
        setResult(998, intent);

        // Hides the custom input first; otherwise the finish override below would only hide it and
        // the screen would stay open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        finish();
    }


    /**
     * When the custom input is visible, closing first hides it; only a call made while it is
     * hidden or absent closes the screen.
     */
    @Override
    public void finish() {
        // 隐藏编辑界面
        View viewInputCustom = findViewById(R.id.inputViewCustom);

        // 如果编辑窗口存在且正显示则隐藏编辑界面
        if (null != viewInputCustom && View.VISIBLE == viewInputCustom.getVisibility()) {
            viewInputCustom.setVisibility(View.GONE);
        } else {
            super.finish();
        }
    }


    /**
     * The custom key saves the point and reports the key as handled.
     */
    @Override
    protected boolean onCustomKeyDown() {
        savePoint();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits of the request code are compared to the antenna request code 1774.
        // A missing result leaves antennaConfig unchanged.
        if ((requestCode & 0xFFFF) == 1774) {
            if (null == data) {
                return;
            }

            // Missing extras fall back to mode code 0 and height 0.0. The new setup is only held
            // in antennaConfig until savePoint writes it to the record.
            antennaConfig.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
            antennaConfig.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.0));
            NamedPosition info = new NamedPosition();
            info.parseCsv(data.getStringExtra("AntennaInfo"));
            antennaConfig.setAntenna(info);

            UnitType convertString = ProjectManager.getInstance().getUnitType();
            setViewText(R.id.textView_AntennaValue,
                    AppUtils.getAppSettings().isShowAntennaMeasureType() ?
                            StringUtils.format2("%s%s[%s]", StringUtils.formatWithPrecision(convertString.convertFromMeters(antennaConfig.getHeight()), true),
                                    convertString.getSymbol(),
                                    antennaConfig.getMeasureMode().getDisplayName())
                            :
                            StringUtils.format2("%s+%s%s", StringUtils.formatWithPrecision(convertString.convertFromMeters(antennaConfig.getHeight()), true),
                                    StringUtils.formatDefault(convertString.convertFromMeters(antennaConfig.getCorrectedHeight() - antennaConfig.getHeight())),
                                    convertString.getSymbol()));

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // The angle result is accepted only with result code 998. A missing Angle extra falls back
        // to 90 degrees.
        if (resultCode == 998 && requestCode == R.id.imageView_CalcAngle) {
            // 计算交跨角度
            if (null == data) {
                return;
            }

            setAngleValue(R.id.editText_Angle, data.getDoubleExtra("Angle", 90.0));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_CalcAngle:
                openCrossingAngleCalc();
                break;

            case R.id.button_OK:
                savePoint();
                break;

            case R.id.linearLayout_Antenna:
                openAntennaSetting();
                break;

            default:
                break;
        }
    }


    /**
     * Re-inflating the layout rebuilds every view, so init and fill run again. Field edits not yet
     * saved are replaced by the record's values, while antennaConfig survives as a field and the
     * label shows the latest antenna.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_electric_point_save_dh);
        initPointViews();
        fillPointViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_point_save_dh);
        // The caller must set the static pointRecord, with survey data, before starting this
        // screen; without it the screen closes at once.
        if (null == pointRecord || null == pointRecord.surveyData) {
            finish();
            return;
        }

        // Seeds the working antenna copy from the point, so savePoint can later tell whether it
        // changed.
        antennaConfig.setMeasureMode(pointRecord.surveyData.getMountType());
        antennaConfig.setHeight(pointRecord.surveyData.getDistance());
        antennaConfig.setAntenna(pointRecord.surveyData.getCodeInfo());

        initPointViews();
        fillPointViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware key mapped to the antenna-setting function opens the antenna screen here; all
        // other keys go to the base class.
        if (ShortCutSettings.getInstance().getFunctionByKey(keyCode) == FunctionType.FUNCTION_TYPE_ANTENNA_SETTING) {
            openAntennaSetting();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared with the caller, which sets it before launch; this screen edits the same object in
     * place.
     */
    public static PointRecord pointRecord;
}
