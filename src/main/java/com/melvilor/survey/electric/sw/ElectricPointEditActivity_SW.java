/*
 * Edits the electric attachment of the surveyed point held in the static currentRecord: its name,
 * remark, point type, geology type, width, height or depth, crossing angle and the antenna setup.
 * onCreate copies the antenna settings from the record's survey data into antennaInfo. initViews
 * then builds the selectors and their visibility rules, and loadPointData fills the fields and
 * works out an azimuth at right angles to the nearest stakeout line. Antenna editing and angle
 * calculation run in other activities started for a result, and onActivityResult applies what they
 * return. savePoint writes the fields back, recomputes coordinates only when the antenna setup
 * changed, and returns result code 998.
 */
package com.melvilor.survey.electric.sw;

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
import com.melvilor.survey.record.SurveyRecord;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;

public class ElectricPointEditActivity_SW extends CommonBaseActivity implements View.OnClickListener {
    /**
     * The caller must set this before starting the activity, because onCreate finishes at once
     * when it or its survey data is null. Being static, it is shared by every instance of this
     * activity.
     */
    public static PointRecord currentRecord;
    /**
     * Degrees in the range [0, 360), at right angles to the nearest stakeout line. It is
     * meaningful only while pointCoord is non-null.
     */
    private double lineAzimuth = 0.0;
    /**
     * Set to null when no nearest line is found, which makes startAngleCalculation do nothing.
     */
    private tagNEhCoord pointCoord = null;
    /**
     * Working copy of the antenna setup. savePoint compares it with the survey data to decide
     * whether coordinates need recomputing.
     */
    private AntennaConfig antennaInfo = new AntennaConfig();

    /**
     * Runs after each setContentView, both in onCreate and onConfigurationChanged, because the
     * layout is re-inflated and its listeners and selector entries must be set up again.
     */
    private void initViews() {
        setOnClickListener(R.id.linearLayout_Antenna, this);
        setOnClickListener(R.id.button_OK, this);
        setOnClickListener(R.id.imageView_CalcAngle, this);

        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
        // The shared custom input view is bound to the five text fields only when the layout
        // contains it and the settings report support.
        if (inputViewCustom != null && SettingsStore.getInstance().isSupported()) {
            setInputViewBind(R.id.editText_Name, inputViewCustom);
            setInputViewBind(R.id.editText_Remark, inputViewCustom);
            setInputViewBind(R.id.editText_Width, inputViewCustom);
            setInputViewBind(R.id.editText_Height, inputViewCustom);
            setInputViewBind(R.id.editText_Angle, inputViewCustom);
        }

        CustomTextViewLayoutSelect layoutSelect1 = findViewById(R.id.layoutSelect_PointType);
        layoutSelect1.clear();
        for (PointType ptType: PointType.values()) {
            // The NULL, 32 and 33 types are never offered in the selector.
            if (ptType == PointType.POINT_TYPE_NULL || ptType == PointType.POINT_TYPE_32 || ptType == PointType.POINT_TYPE_33) {
                continue;
            }

            layoutSelect1.addLabelWithId(ptType.getLabel(), ptType.getCode());
        }

        layoutSelect1.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String text, int id) {
                final PointType ptType = PointType.fromCode(id);
                CustomEditTextLayout editHeight = findViewById(R.id.editText_Height);
                // For types 19, 20, 21, 26, 27 and 28 the height field is labelled as depth. Its
                // value is still stored in param2.
                if (ptType ==  PointType.POINT_TYPE_19 || ptType == PointType.POINT_TYPE_20 || ptType == PointType.POINT_TYPE_21 || ptType == PointType.POINT_TYPE_26 || ptType == PointType.POINT_TYPE_27 || ptType == PointType.POINT_TYPE_28) {
                    editHeight.setHintText(getString(R.string.string_depth));
                } else {
                    editHeight.setHintText(getString(R.string.string_height));
                }

                // Visibility depends on code ranges of the enum. A code below type 7's code hides
                // width, height and angle. Codes from 7 up to, but not including, 14 show height
                // and angle only. A type that matches none of the branches leaves the current
                // visibility as it is.
                if (ptType.getCode() < PointType.POINT_TYPE_7.getCode() || ptType == PointType.POINT_TYPE_23 || ptType == PointType.POINT_TYPE_29) {
                    setViewVisibility(R.id.editText_Width, View.GONE);
                    setViewVisibility(R.id.editText_Height, View.GONE);
                    setViewVisibility(R.id.linearLayout_angle, View.GONE);
                } else {
                    if (ptType.getCode() >= PointType.POINT_TYPE_7.getCode() && ptType.getCode() < PointType.POINT_TYPE_14.getCode() || ptType == PointType.POINT_TYPE_32 || ptType == PointType.POINT_TYPE_33) {
                        setViewVisibility(R.id.editText_Width, View.GONE);
                        setViewVisibility(R.id.editText_Height, View.VISIBLE);
                        setViewVisibility(R.id.linearLayout_angle, View.VISIBLE);
                    } else if (ptType == PointType.POINT_TYPE_15 || ptType == PointType.POINT_TYPE_19 ||
                            ptType == PointType.POINT_TYPE_20 || ptType == PointType.POINT_TYPE_21 ||
                            (ptType.getCode() >= PointType.POINT_TYPE_25.getCode() && ptType.getCode() <= PointType.POINT_TYPE_28.getCode()) ||
                            ptType == PointType.POINT_TYPE_30) {
                        setViewVisibility(R.id.editText_Width, View.VISIBLE);
                        setViewVisibility(R.id.editText_Height, View.VISIBLE);
                        setViewVisibility(R.id.linearLayout_angle, View.VISIBLE);
                    } else if (ptType == PointType.POINT_TYPE_16 || ptType == PointType.POINT_TYPE_17 ||
                            ptType == PointType.POINT_TYPE_24 || ptType == PointType.POINT_TYPE_31) {
                        setViewVisibility(R.id.editText_Width, View.VISIBLE);
                        setViewVisibility(R.id.editText_Height, View.GONE);
                        setViewVisibility(R.id.linearLayout_angle, View.VISIBLE);
                    } else if (ptType == PointType.POINT_TYPE_18 || ptType == PointType.POINT_TYPE_22) {
                        setViewVisibility(R.id.editText_Width, View.GONE);
                        setViewVisibility(R.id.editText_Height, View.GONE);
                        setViewVisibility(R.id.linearLayout_angle, View.VISIBLE);
                    }
                }
            }
        });

        CustomTextViewLayoutSelect layoutSelect2 = findViewById(R.id.layoutSelect_GeologyType);
        layoutSelect2.clear();
        for (GeologyType geologyType: GeologyType.values()) {
            if (geologyType == GeologyType.GEOLOGY_TYPE_NULL) {
                continue;
            }

            layoutSelect2.addLabelWithId(geologyType.getLabel(), geologyType.getCode());
        }

        // Default crossing angle. loadPointData then overwrites it with the record's param3.
        setAngleValue(R.id.editText_Angle, 90.0);
    }

    /**
     * Finishes when the record has no ElectricSwRecord attachment, and otherwise copies its fields
     * and the antenna text into the views. It expects antennaInfo to be filled already.
     */
    private void loadPointData() {
        pointCoord = currentRecord.getNeCoord();
        // 计算方位角
        tagStakeResult stakeResult = StakeoutLineLayer.getInstance().locateNearest(pointCoord.getNorth(), pointCoord.getEast(), pointCoord.getHeight());
        // An offset of 1e9 or more is treated as meaning no line was found.
        if (stakeResult != null && stakeResult.getOffset() < 1e9) {
            // Adding 90 turns the line direction into its perpendicular, and a negative offset
            // flips it by 180 to the point's side. The result is then wrapped into [0, 360). For
            // example, azimuth 300 with offset -2 gives 390, then 210. With offset 5 it gives 390,
            // then 30.
            lineAzimuth = stakeResult.getAzimuth() + 90;
            if (stakeResult.getOffset() < 0) {
                lineAzimuth = lineAzimuth - 180;
            }

            if (lineAzimuth < 0) {
                lineAzimuth = lineAzimuth + 360;
            }

            if (lineAzimuth >= 360) {
                lineAzimuth = lineAzimuth - 360;
            }
        } else {
            pointCoord = null;
        }

        ElectricSwRecord record = (ElectricSwRecord)currentRecord.attachment;
        if (record == null) {
            finish();
            return;
        }

        setViewText(R.id.editText_Name, record.name);
        setViewText(R.id.editText_Remark, record.remark);
        CustomTextViewLayoutSelect layoutSelect1 = findViewById(R.id.layoutSelect_PointType);
        layoutSelect1.selectById(record.type.getCode());

        CustomTextViewLayoutSelect layoutSelect2 = findViewById(R.id.layoutSelect_GeologyType);
        layoutSelect2.selectById(record.geology.getCode());

        // param1 holds width, param2 holds height or depth, and param3 holds angle, the same
        // mapping that savePoint writes back.
        setDistanceValue(R.id.editText_Width, record.param1);
        setDistanceValue(R.id.editText_Height, record.param2);
        setAngleValue(R.id.editText_Angle, record.param3);

        // Shows either the height with its unit and mount mode, or the height plus the mounting
        // constant, which is the corrected height minus the raw height. For example, 1.8 and 1.85
        // show as 1.8 plus 0.05.
        UnitType mConverter = ProjectManager.getInstance().getUnitType();
        setViewText(R.id.textView_AntennaValue, AppUtils.getSettings().isShowAntennaMode() ?
                StringUtils.format("%s%s[%s]",
                        StringUtils.formatDistance(mConverter.toDisplayUnit(antennaInfo.getHeight()), true),
                        mConverter.getUnitName(),
                        antennaInfo.getMeasureMode().getDisplayName()) :
                StringUtils.format("%s+%s%s",
                        StringUtils.formatDistance(mConverter.toDisplayUnit(antennaInfo.getHeight()), true),
                        StringUtils.formatNumber(mConverter.toDisplayUnit(antennaInfo.getCorrectedHeight() - antennaInfo.getHeight())), // 安置常数
                        mConverter.getUnitName()));
    }

    /**
     * Hands over the current antenna setup. The result comes back under request code 1774.
     */
    private void startAntennaSetting() {
        Intent intent = new Intent();
        intent.putExtra("AntennaMeasureType", antennaInfo.getMeasureMode().getCode());
        intent.putExtra("AntennaMeasureHeight", antennaInfo.getHeight());
        intent.putExtra("AntennaInfo", antennaInfo.getActiveAntenna().toString());
        intent.setClass(this, SettingRoverAntennaActivity.class);
        startActivityForResult(intent, 1774);
    }

    private void startAngleCalculation() {
        // No angle calculation is possible without a nearest line, because both the azimuth and
        // the coordinates depend on it.
        if (pointCoord == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, CrossingAngleCalculationActivity.class);
        intent.putExtra("LineAzimuth", lineAzimuth);
        intent.putExtra("PointName", getTextValue(R.id.editText_Name));
        intent.putExtra("PointNorth", pointCoord.getNorth());
        intent.putExtra("PointEast", pointCoord.getEast());

        // The view id doubles as the request code, and onActivityResult matches it to apply the
        // returned angle.
        startActivityForResult(intent, R.id.imageView_CalcAngle);
    }

    /**
     * Checks that the name is non-empty and has no invalid characters before changing anything, so
     * a rejected name leaves the record untouched.
     */
    protected void savePoint() {
        String name = getTextValue(R.id.editText_Name);
        if (name == null || name.isEmpty()) {
            AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_input_name_null));
            return;
        }

        if (StringUtils.hasInvalidChar(name)) {
            AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_name_error));
            return;
        }

        // The attachment is cast without a null check. This relies on loadPointData having already
        // finished the activity when it was null.
        ElectricSwRecord record = (ElectricSwRecord)currentRecord.attachment;
        record.name = name;
        record.remark = getTextValue(R.id.editText_Remark);
        CustomTextViewLayoutSelect layoutSelect1 = findViewById(R.id.layoutSelect_PointType);
        CustomTextViewLayoutSelect layoutSelect2 = findViewById(R.id.layoutSelect_GeologyType);
        record.type = PointType.fromCode(layoutSelect1.getSelectedId());
        record.geology = GeologyType.fromCode(layoutSelect2.getSelectedId());
        record.param1 = getProjectDoubleValue(R.id.editText_Width);
        record.param2 = getProjectDoubleValue(R.id.editText_Height);
        record.param3 = getAngleValue(R.id.editText_Angle);

        // The record's remark is stored as the point's code.
        currentRecord.name = record.name;
        currentRecord.code = record.remark;

        SurveyRecord surveyData = currentRecord.surveyData;
        // The antenna counts as changed when the mount mode differs, the height differs by more
        // than 1e-4, or the antenna text differs. Only then is the new antenna stored in the
        // project database and the coordinates recomputed.
        if (surveyData.getMountType() != antennaInfo.getMeasureMode()
                || Math.abs(surveyData.getDistance() - antennaInfo.getHeight()) > 1e-4
                || !surveyData.getCodeInfo().toString().equals(antennaInfo.getActiveAntenna().toString())) {
            surveyData.setMountType(antennaInfo.getMeasureMode());
            surveyData.setDistance(antennaInfo.getHeight());
            surveyData.setCodeInfo(antennaInfo.getActiveAntenna());
            ProjectDatabase.getInstance().insertAntennaInfo(antennaInfo.getActiveAntenna());

            // 计算点坐标
            surveyData.updateCoordinates();
        }

        // The caller gets back the position it passed in, or -1 if none, together with the survey
        // point type.
        Intent intent = new Intent();
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        intent.putExtra("PointType", com.melvilor.base.PointType.POINT_TYPE_SURVEY.getCode());
        setResult(998, intent);
        // The input view is hidden first, because the finish override would otherwise only hide it
        // and return without closing.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
    }

    /**
     * When the custom input view is visible, the first finish only hides it. A later call actually
     * closes the activity.
     */
    @Override
    public void finish() {
        View viewInput = findViewById(R.id.inputViewCustom);
        if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
            viewInput.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }

    @Override
    protected boolean onCustomKeyDown() {
        savePoint();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent result) {
        // Only the low 16 bits of the request code are compared. The antenna result is applied
        // whenever data is returned, whatever the result code.
        if (1774 == (requestCode & 0xffff)) {
            if (result == null) {
                return;
            }

            // Extras that are missing fall back to 0, so a result without them resets the mode
            // code and the height to 0.
            antennaInfo.setMeasureMode(AntennaType2.fromCode(result.getIntExtra("AntennaMeasureType", 0)));
            antennaInfo.setHeight(result.getDoubleExtra("AntennaMeasureHeight", 0));
            NamedPosition namedPosition = new NamedPosition();
            namedPosition.parseCsv(result.getStringExtra("AntennaInfo"));
            antennaInfo.setAntenna(namedPosition);

            UnitType mConverter = ProjectManager.getInstance().getUnitType();
            // Uses the same display format as loadPointData, so the label reflects the new antenna
            // setup at once.
            setViewText(R.id.textView_AntennaValue, AppUtils.getSettings().isShowAntennaMode() ?
                    StringUtils.format("%s%s[%s]",
                            StringUtils.formatDistance(mConverter.toDisplayUnit(antennaInfo.getHeight()), true),
                            mConverter.getUnitName(),
                            antennaInfo.getMeasureMode().getDisplayName()) :
                    StringUtils.format("%s+%s%s",
                            StringUtils.formatDistance(mConverter.toDisplayUnit(antennaInfo.getHeight()), true),
                            StringUtils.formatNumber(mConverter.toDisplayUnit(antennaInfo.getCorrectedHeight() - antennaInfo.getHeight())), // 安置常数
                            mConverter.getUnitName()));

            return;
        }

        // Every other request goes to the base class first.
        super.onActivityResult(requestCode, resultCode, result);

        // The angle is applied only when the calculation returns 998 with data. It defaults to 90
        // if the extra is missing.
        if (resultCode == 998 && requestCode == R.id.imageView_CalcAngle) {
            if (result == null) {
                return;
            }

            double angle = result.getDoubleExtra("Angle", 90.0);
            setAngleValue(R.id.editText_Angle, angle);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.linearLayout_Antenna) {
            startAntennaSetting();
        } else if (id == R.id.button_OK) {
            savePoint();
        } else if (id == R.id.imageView_CalcAngle) {
            startAngleCalculation();
        }
    }

    /**
     * Re-inflates the layout and reloads from the record, so unsaved field edits are replaced by
     * the record's values. The antennaInfo field keeps any antenna changes not yet saved.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_electric_point_save_sw);

        initViews();

        loadPointData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_electric_point_save_sw);

        if (currentRecord == null || currentRecord.surveyData == null) {
            finish();
            return;
        }

        // antennaInfo must be filled before loadPointData, which displays it.
        antennaInfo.setMeasureMode(currentRecord.surveyData.getMountType());
        antennaInfo.setHeight(currentRecord.surveyData.getDistance());
        antennaInfo.setAntenna(currentRecord.surveyData.getCodeInfo());

        initViews();

        loadPointData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A shortcut key mapped to antenna setting opens that screen. Any other key gets the
        // default handling.
        if (ShortCutSettings.getInstance().getFunctionByKey(keyCode) == FunctionType.FUNCTION_TYPE_ANTENNA_SETTING) {
            startAntennaSetting();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
