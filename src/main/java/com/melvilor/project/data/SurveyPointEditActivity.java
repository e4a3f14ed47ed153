/*
 * Shows one stored survey point in full and lets the user edit its name, code, remark, layer,
 * per-point attribute values and antenna setup, then writes the changes back. The caller places
 * the point in the static sharedPoint before starting the screen. onCreate copies the point's
 * survey data into a working StaticSurveyRecord and loads the point's extra data from
 * ProjectDatabase. loadInputFields builds the editable form, and refreshPointDetail fills the
 * read-only panels from the working record. Antenna edits, whether made here or returned by
 * SettingRoverAntennaActivity through onActivityResult, change only the working copy. saveInput
 * compares everything with sharedPoint, writes any differences into it and the database, and sets
 * a result for the caller.
 */
package com.melvilor.project.data;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.SpeedUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.gis.activity.GisEntityItemInfoFragment;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.CadEntity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.GridToGroundConfig;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.record.SurveyRecord3;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import app.cad.element.DxfLayer;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import device.radar.RadarInfo;
import app.survey.model2.StyledEntityList;
import app.gis.attr.input.AttributeView;
import app.gis.attr.input.GisTextAttrEditor;
import app.gis.attr.input.FileAttrInput.AttrHost;

import java.util.ArrayList;

public class SurveyPointEditActivity extends CommonBaseActivity implements View.OnClickListener, AttrHost {

    /**
     * Point under edit, handed over through this static field rather than the intent. onCreate
     * closes the screen at once when it is null or has no surveyData. saveInput changes this
     * object in place, so the caller sees the edits through its own reference. The same object is
     * also passed by reference to PhotoSketchActivity.
     */
    public static PointRecord sharedPoint = null;

    /**
     * Extra per-point data read from ProjectDatabase by point number; it may be null. Its runtime
     * type decides which attribute definitions are loaded, how row values are filled and saved,
     * and which rows appear in the description panel.
     */
    private SurveyRecord3 pointExtra = null;

    /**
     * Working copy of sharedPoint.surveyData. Antenna type, height and antenna info are changed
     * here first and copied back only in saveInput. If the user leaves without saving, sharedPoint
     * keeps its original antenna data.
     */
    private StaticSurveyRecord surveyRecord = null;

    /**
     * Attribute definitions behind the dynamic input rows. They are filled from a layer, a code
     * library entry or the radar parameter list, depending on the type of pointExtra. Whether it
     * is empty also decides how CustomAttribute data is shown in refreshPointDetail.
     */
    private StyledEntityList codeList = new StyledEntityList();

    /**
     * Layer whose definitions were loaded for a CustomLayerAttribute. It is the attribute's own
     * name, or the point label when that name is empty.
     */
    private String layerName = "";

    /**
     * Input rows in display order. saveInput reads their values back in this same order.
     */
    private ArrayList<AttributeView> inputItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the null check below, because finish() looks up a view by
        // id.
        setContentView(R.layout.activity_survey_point_edit);

        // Without a point and its survey data there is nothing to show, so the screen closes
        // before any field is read.
        if (SurveyPointEditActivity.sharedPoint == null || SurveyPointEditActivity.sharedPoint.surveyData == null) {
            finish();
            return;
        }

        // Edits go to a separate record, so sharedPoint.surveyData stays as it was until saveInput
        // copies the antenna fields back.
        surveyRecord = new StaticSurveyRecord();
        surveyRecord.copyFrom(SurveyPointEditActivity.sharedPoint.surveyData);

        // Returns the stored extra data for this point number. When it is null, no attribute rows
        // and no description panel rows are built.
        pointExtra = ProjectDatabase.getInstance().getPointRecordData(SurveyPointEditActivity.sharedPoint.pointNumber);

        // A bullet is added to the image-note button label when the point already has an image
        // file. onConfigurationChanged repeats this after it re-inflates the layout.
        if (ProjectDatabase.getInstance().hasPointImageFile(SurveyPointEditActivity.sharedPoint.pointNumber)) {
            Button button = (Button) findViewById(R.id.button_ImageNote);
            button.setText(StringUtils.bulletLabel(button.getText().toString()));
        }
        loadInputFields();

        // Puts focus on the name field, which is also the only field that saveInput requires.
        focusInput(R.id.editText_Name);

    }

    /**
     * These overrides answer with the name and code labels and with the point's name, code and
     * plane coordinate, all read from sharedPoint each time they are called.
     */
    @Override
    public String getLabelTitle1()
    {
        return getString(R.string.string_point_name);
    }

    @Override
    public String getLabelTitle2()
    {
        return getString(R.string.string_point_code);
    }

    @Override
    public String getName() {
        return SurveyPointEditActivity.sharedPoint.name;
    }

    @Override
    public String getDescription() {
        return SurveyPointEditActivity.sharedPoint.code;
    }

    @Override
    public tagNEhCoord getCoord() {
        return SurveyPointEditActivity.sharedPoint.getNeCoord();
    }


    /**
     * Fills the whole form from sharedPoint, pointExtra and surveyRecord. It is called from
     * onCreate and again from onConfigurationChanged after a fresh setContentView, so every view
     * state must be rebuilt here and must not be assumed from an earlier call. It ends by calling
     * refreshPointDetail.
     */
    protected void loadInputFields() {
        setViewText(R.id.editText_Name, SurveyPointEditActivity.sharedPoint.name);
        setViewText(R.id.editText_Code, SurveyPointEditActivity.sharedPoint.code);
        setViewText(R.id.editText_Remark, SurveyPointEditActivity.sharedPoint.attribute);
        setViewText(R.id.textView_Note, SurveyPointEditActivity.sharedPoint.description);
        // The note view is made visible only when there is a description. Otherwise it keeps the
        // visibility set in the layout.
        if (!SurveyPointEditActivity.sharedPoint.description.isEmpty()) {
            setViewVisibility(R.id.textView_Note, View.VISIBLE);
        }

        bindClickListener(R.id.button_ImageNote, this);
        bindClickListener(R.id.linearLayout_Antenna, this);
        bindClickListener(R.id.button_OK, this);

        // With no extra data, codeList stays empty. No attribute rows are built and the remark
        // field stays visible.
        if (pointExtra != null) {
            codeList.clearEntities();

            // CustomLayerAttribute is tested before CustomAttribute, so an object that matches
            // both types takes the layer branch.
            if (pointExtra instanceof CustomLayerAttribute) {
                CustomLayerAttribute customAttribute = (CustomLayerAttribute) pointExtra;
                layerName = customAttribute.name;
                if (layerName.isEmpty()) {
                    layerName = SurveyPointEditActivity.sharedPoint.getLabel();
                }

                // Definitions come from the named project layer. A null result leaves codeList
                // empty, so no rows are built.
                SlopeParams slopeLayer = ProjectDatabase.getInstance().getLayerOrNull(layerName, false);
                if (slopeLayer != null) {
                    codeList.addAllEntities(slopeLayer.entities);
                }
            } else if (pointExtra instanceof CustomAttribute) {
                CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
                if (codeLibrary != null) {
                    // The code field is locked whenever a current library exists, even when the
                    // point's code is not found in it. In that case no rows are added either.
                    setViewEnabled(R.id.editText_Code, false);
                    CadEntity item = codeLibrary.findCode(SurveyPointEditActivity.sharedPoint.code);
                    if (item != null) {
                        codeList.addAllEntities(item.children);
                    }
                }
            } else if (pointExtra instanceof RadarInfo) {
                // Radar points always get the fixed parameter list. The value mapping below fills
                // only indexes 0 to 2.
                codeList.addAllEntities(RadarInfo.createParamList());
            }
        }

        // one input row per attribute of the point's extra data
        if (codeList.getEntityCount() > 0) {
            // When attribute rows are shown the remark field is hidden. It still holds its loaded
            // text, so saveInput reads that unchanged remark back.
            setViewVisibility(R.id.editText_Remark, View.GONE);
            LinearLayout linearLayout = findViewById(R.id.linearLayout_Content);
            linearLayout.setVisibility(View.VISIBLE);
            // Old rows and inputItems are cleared first, so rebuilding after a configuration
            // change does not duplicate them.
            linearLayout.removeAllViews();

            inputItems.clear();
            int count = codeList.getEntityCount();
            for (int i = 0; i < count; i++) {
                // A null view for an index means no row for that definition. Such an index is
                // skipped and gets no entry in inputItems.
                AttributeView inputLayout = GisEntityItemInfoFragment.createAttributeView(codeList, i, this);
                if (inputLayout != null) {
                    inputItems.add(inputLayout);
                    linearLayout.addView(inputLayout.createEditLayout(this));

                    if (pointExtra instanceof CustomLayerAttribute) {
                        CustomLayerAttribute attributes = (CustomLayerAttribute) pointExtra;
                        // Layer values are matched to rows by position. For example, five
                        // definitions with three stored values fill rows 0 to 2 and leave rows 3
                        // and 4 empty.
                        if (i < attributes.values.size()) {
                            inputLayout.setValueText(attributes.values.get(i));
                        }
                    } else if (pointExtra instanceof RadarInfo) {
                        RadarInfo radarInfo = (RadarInfo) pointExtra;

                        // Fixed radar mapping: row 0 shows current, row 1 depth and row 2
                        // frequency. saveInput reads the same three indexes back.
                        if (i == 0) {
                            inputLayout.setValueText(StringUtils.formatWithPrecision(radarInfo.current, true));
                        }

                        if (i == 1) {
                            inputLayout.setValueText(StringUtils.formatWithPrecision(radarInfo.depth, true));
                        }

                        if (i == 2) {
                            String valueText = StringUtils.formatWithPrecision(radarInfo.frequency, true);
                            // A zero frequency is shown as an empty field, not as "0". The unit
                            // text is shown as the row's message.
                            if ("0".equals(valueText)) {
                                valueText = "";
                            }

                            inputLayout.setValueText(valueText);
                            inputLayout.onShowMessage(radarInfo.getUnitString());
                        }
                    } else if (pointExtra instanceof CustomAttribute) {
                        CustomAttribute attributes = (CustomAttribute) pointExtra;

                        // CustomAttribute values are matched by name, and the first name match
                        // wins. The loop stops at the shorter of the two lists, so names [A, B]
                        // with values [x] can fill only the row named A.
                        for (int j = 0; j < attributes.names.size() && j < attributes.values.size(); ++j) {
                            if (codeList.getEntity(i).getName().equals(attributes.names.get(j))) {
                                inputLayout.setValueText(attributes.values.get(j));
                                break;
                            }
                        }
                    }
                }
            }
        }

        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
        // The custom input view is bound only when it exists in the layout and the setting reports
        // support. Otherwise the fields use their default input.
        if (inputViewCustom != null && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name,inputViewCustom);
            bindInputView(R.id.editText_Code,inputViewCustom);
            bindInputView(R.id.editText_Remark,inputViewCustom);
            bindInputView(R.id.linearLayout_MeasureHeight,inputViewCustom);

            for (AttributeView item : inputItems) {
                item.onInputViewSet(inputViewCustom);
            }
        }

        CustomTextViewLayoutSelectCustom labelTextView1 = findViewById(R.id.layoutSelect_LayerName);
        // Layer choices are all project layers, followed by any CAD layer names not already
        // present. This way a name used in both sources appears once.
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
            labelTextView1.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
        }
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i) {
            DxfLayer layer = CadDataManager.getInstance().getLayer(i);
            if (!labelTextView1.containsLabel(layer.getName())) {
                labelTextView1.addLabel(layer.getName());
            }
        }

        labelTextView1.enableSorting(true);
        // The first entry is selected, then the point's own label is set as the text. The label is
        // what saveInput compares against.
        labelTextView1.selectById(0);
        setViewText(R.id.layoutSelect_LayerName, SurveyPointEditActivity.sharedPoint.getLabel());

        // Without layer selection, the layer picker is hidden and the measured-height field is
        // shown instead. From here on, whether that field is visible is used as the mode switch
        // for how antenna data is shown and edited.
        if (!AppUtils.getAppConfig().supportsLayerSelect()) {
            setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
            setViewVisibility(R.id.linearLayout_MeasureHeight, View.VISIBLE);

            CustomEditText editText_MeasureHeight = (CustomEditText) findViewById(R.id.editText_MeasureHeight);
            editText_MeasureHeight.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every text change writes the new height into the working record and
                    // recalculates its averaged values straight away, so refreshPointDetail and
                    // saveInput see the latest height.
                    double height = getProjectDoubleValue(R.id.editText_MeasureHeight);

                    surveyRecord.setDistance(height);

                    surveyRecord.averageRecordsAt(SurveyPointEditActivity.sharedPoint.pointNumber);
                }
            });
        }

        UnitType unitLength = ProjectManager.getInstance().getLengthUnit();

        ((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(surveyRecord.getMountType().getIconRes());

        String antennaInfo;
        // In measured-height mode only the mount type name is shown here, because the height has
        // its own edit field.
        if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
            antennaInfo = surveyRecord.getMountType().getDisplayName();

            setDistanceValue(R.id.editText_MeasureHeight, surveyRecord.getDistance());
        } else {
            if (AppUtils.getAppConfig().isShowAntennaHeightOnly()) {
                antennaInfo = StringUtils.format("%s%s",
                        StringUtils.formatWithPrecision(unitLength.convertFromMeters(surveyRecord.getDistance()), true),
                        unitLength.getSymbol());
            } else {
                // Without measured-height mode the summary reads as distance, a plus sign, the
                // phase-height offset, then the unit symbol. For example, a 1.8 m distance with a
                // 1.865 m phase height reads 1.8, then +, then 0.065, then the metre symbol.
                // onActivityResult rebuilds the same text after an antenna change.
                antennaInfo = StringUtils.format("%s+%s%s", StringUtils.formatWithPrecision(unitLength.convertFromMeters(surveyRecord.getDistance()), true),
                        StringUtils.formatDefault(unitLength.convertFromMeters(surveyRecord.getPhaseHeight() - surveyRecord.getDistance())),
                        unitLength.getSymbol());
            }
        }
        setViewText(R.id.textView_AntennaValue, antennaInfo);

        // Antenna editing stays enabled only for sensor types whose value is at most
        // TYPE_SENSOR_TILT_COMVAV, or for the two types listed by name. Even for those types it is
        // disabled when the fix type is FIX_TYPE_FSFIX or FIX_TYPE_SFIX.
        if (SurveyPointEditActivity.sharedPoint.surveyData.getSensorType().getValue() <= GnssSensorType.TYPE_SENSOR_TILT_COMVAV.getValue()
                ||SurveyPointEditActivity.sharedPoint.surveyData.getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_EMILID
                ||SurveyPointEditActivity.sharedPoint.surveyData.getSensorType() == GnssSensorType.TYPE_SENSOR_UNICORE) {
            if (SurveyPointEditActivity.sharedPoint.surveyData.getFixType() == FixType.FIX_TYPE_FSFIX
                    || SurveyPointEditActivity.sharedPoint.surveyData.getFixType() == FixType.FIX_TYPE_SFIX) {
                setViewEnabled(R.id.linearLayout_Antenna, false);
            }
        } else {
            setViewEnabled(R.id.linearLayout_Antenna, false);
        }

        // Called last so the read-only panels reflect the working record as loaded above.
        refreshPointDetail();
    }

    /**
     * Rebuilds the read-only coordinate, precision, other and description lists from the working
     * record. Each list is cleared first, so the method can run again after an antenna change
     * without duplicating rows. It also refreshes sharedPoint.stakeoutData from the database as a
     * side effect.
     */
    public void refreshPointDetail() {
        final StaticSurveyRecord dataRecord = surveyRecord;

        String solution = "";

        // Sample count alone when there are no epochs, otherwise samples/epochs. For example, 5
        // samples and 10 epochs show as "(5/10)", and 5 samples with 0 epochs as "(5)".
        if (dataRecord.getEpochCount() == 0) {
            solution = StringUtils.format("%d", dataRecord.getSampleCount());
        } else {
            solution = StringUtils.format("%d/%d", dataRecord.getSampleCount(), dataRecord.getEpochCount());
        }

        setViewText(R.id.editText_SolutionState, dataRecord.getFixStatusText());

        if (solution.length() > 0) {
            setViewText(R.id.editText_SatelliteNum, StringUtils.format("(%s)", solution));
        } else {
            setViewText(R.id.editText_SatelliteNum, solution);
        }

        UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getLatLonFormat();

        CustomTextViewListLayout layoutCoordinate = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);
        layoutCoordinate.clearItems();
        tagBLHCoord blhCoord = dataRecord.getBlhCoord();
        tagNEhCoord xyzCoord = dataRecord.getNehCoord();
        {
            String value = angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
            // The north-first setting changes which plane coordinate is paired with latitude.
            // North-first puts N beside latitude and E beside longitude; otherwise E goes beside
            // latitude and N beside longitude.
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                layoutCoordinate.addDualTextItem(getString(R.string.string_lat), value, getString(R.string.string_n), StringUtils.formatDefault(unitLength.convertFromMeters(xyzCoord.getNorth())) + unitLength.getSymbol());
            } else {
                layoutCoordinate.addDualTextItem(getString(R.string.string_lat), value, getString(R.string.string_e), StringUtils.formatDefault(unitLength.convertFromMeters(xyzCoord.getEast())) + unitLength.getSymbol());
            }

            value = angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                layoutCoordinate.addDualTextItem(getString(R.string.string_lon), value, getString(R.string.string_e), StringUtils.formatDefault(unitLength.convertFromMeters(xyzCoord.getEast())) + unitLength.getSymbol());
            } else {
                layoutCoordinate.addDualTextItem(getString(R.string.string_lon), value, getString(R.string.string_n), StringUtils.formatDefault(unitLength.convertFromMeters(xyzCoord.getNorth())) + unitLength.getSymbol());
            }

            layoutCoordinate.addDualTextItem(getString(R.string.string_alt), StringUtils.formatDefault(unitLength.convertFromMeters(blhCoord.getHeight())) + unitLength.getSymbol(), getString(R.string.string_h), StringUtils.formatDefault(unitLength.convertFromMeters(xyzCoord.getHeight())) + unitLength.getSymbol());

            // Stakeout data is reloaded on every refresh and stored on sharedPoint. The mileage
            // and offset row appears only when its type value is at least 10.
            SurveyPointEditActivity.sharedPoint.stakeoutData = ProjectDatabase.getInstance().getPointStakeoutData(SurveyPointEditActivity.sharedPoint.pointNumber);
            if (SurveyPointEditActivity.sharedPoint.stakeoutData != null
                    && SurveyPointEditActivity.sharedPoint.stakeoutData.type.getValue() >= 10) {
                layoutCoordinate.addDualTextItem(getString(R.string.string_mileage),
                        StringUtils.formatMileage(SurveyPointEditActivity.sharedPoint.stakeoutData.startStation, false, true),
                        getString(R.string.string_offset_distance), StringUtils.formatDefault(unitLength.convertFromMeters(SurveyPointEditActivity.sharedPoint.stakeoutData.endStation))
                                                                                  + unitLength.getSymbol());
            }
        }

        AngleFormat2 angleFormatBearing = ProjectManager.getInstance().getAngleFormat();

        // The rows grow with the sensor type value. Types from BUBBLE up show the tilt angle, and
        // types from INCLINE up also show the projection azimuth in the current azimuth mode.
        if (dataRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue()) {
            layoutCoordinate.addTextItem(getString(R.string.string_incline_angle), angleFormatBearing.formatDefault(dataRecord.getTiltAngle()));
        }
        if (dataRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue()) {
            layoutCoordinate.addTextItem(getString(R.string.string_projection_azimuth_angle),
                    SoftwareSettings.getInstance().getAzimuthMode()
                                    .formatBearingDefault(angleFormatBearing, dataRecord.getTiltAzimuth()));
        }

        if (SurveyPointEditActivity.sharedPoint.surveyData != null) {
            tagRtcmCoordinateSystemParameter rtcmParameter = SurveyPointEditActivity.sharedPoint.surveyData.getRtcmParameter();
            // With RTCM coordinate system parameters, the row value is the grid scale factor at
            // the point's latitude, longitude and height. Without them it is the result of
            // CoordSystemSetting.getCorrectedHeight at the same position. Both are shown with 10
            // decimals.
            if (rtcmParameter != null) {
                CRtcm31Convert rtcmConvert = new CRtcm31Convert();
                rtcmConvert.setCoordinateSystemParameter(rtcmParameter);

                double scaleFactor = rtcmConvert.getGridScaleFactor(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight());

                layoutCoordinate.addTextItem(getString(R.string.label_point_detail_scale_factor), StringUtils.formatFixed(scaleFactor, 10));
            } else {
                double xyzHeight = CoordSystemSetting.getInstance().getCorrectedHeight(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight());

                layoutCoordinate.addTextItem(getString(R.string.label_point_detail_scale_factor), StringUtils.formatFixed(xyzHeight, 10));
            }

            // The combined scale is shown only while grid-to-ground is enabled, and it comes from
            // the global setting, not from the point.
            if (GridToGroundConfig.getInstance().isEnabled()) {
                layoutCoordinate.addTextItem(getString(R.string.string_combined_scale_factor), StringUtils.formatFixed(GridToGroundConfig.getInstance().combinedScale, 10));
            }
        }

        com.melvilor.software.settings.PointRecord pointRecord = dataRecord.getCoordSystem();
        MeasureRecord measureRecord = dataRecord.getTransformParam();

        // Four cases. With both records, adjustment offsets and measured differences are shown
        // side by side. With only one record, just its values are shown. With neither, no rows are
        // added.
        if (pointRecord != null && measureRecord != null) {
            tagNEhCoord xyzOffset = pointRecord.getNehOffset();
            tagNEhCoord xyzMeasureDiff = dataRecord.offsetCoord;

            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                layoutCoordinate.addDualTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getNorth())) + unitLength.getSymbol(),
                        getString(R.string.string_display_bar_transect_diff_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getNorth())) + unitLength.getSymbol());
                layoutCoordinate.addDualTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getEast())) + unitLength.getSymbol(),
                        getString(R.string.string_display_bar_transect_diff_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getEast())) + unitLength.getSymbol());
            } else {
                layoutCoordinate.addDualTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getEast())) + unitLength.getSymbol(),
                        getString(R.string.string_display_bar_transect_diff_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getEast())) + unitLength.getSymbol());
                layoutCoordinate.addDualTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getNorth())) + unitLength.getSymbol(),
                        getString(R.string.string_display_bar_transect_diff_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getNorth())) + unitLength.getSymbol());
            }

            layoutCoordinate.addDualTextItem(getString(R.string.label_adjustment_value_height), StringUtils.formatNumberText(unitLength.convertFromMeters(xyzOffset.getHeight())) + unitLength.getSymbol(),
                    getString(R.string.string_offset_label_offset_height), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getHeight())) + unitLength.getSymbol());

            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getNorth())) + unitLength.getSymbol());
                layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getEast())) + unitLength.getSymbol());
            } else {
                layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getEast())) + unitLength.getSymbol());
                layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getNorth())) + unitLength.getSymbol());
            }
            layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_height), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getHeight())) + unitLength.getSymbol());
        } else if (pointRecord != null) {
            tagNEhCoord xyzOffset = pointRecord.getNehOffset();

            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getNorth())) + unitLength.getSymbol());
                layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getEast())) + unitLength.getSymbol());
            } else {
                layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getEast())) + unitLength.getSymbol());
                layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getNorth())) + unitLength.getSymbol());
            }
            layoutCoordinate.addTextItem(getString(R.string.label_adjustment_value_height), StringUtils.formatDefault(unitLength.convertFromMeters(xyzOffset.getHeight())) + unitLength.getSymbol());
        } else if (measureRecord != null) {
            tagNEhCoord xyzMeasureDiff = dataRecord.offsetCoord;

            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                layoutCoordinate.addTextItem(getString(R.string.string_display_bar_transect_diff_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getNorth())) + unitLength.getSymbol());
                layoutCoordinate.addTextItem(getString(R.string.string_display_bar_transect_diff_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getEast())) + unitLength.getSymbol());
            } else {
                layoutCoordinate.addTextItem(getString(R.string.string_display_bar_transect_diff_east), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getEast())) + unitLength.getSymbol());
                layoutCoordinate.addTextItem(getString(R.string.string_display_bar_transect_diff_north), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getNorth())) + unitLength.getSymbol());
            }
            layoutCoordinate.addTextItem(getString(R.string.string_offset_label_offset_height), StringUtils.formatDefault(unitLength.convertFromMeters(xyzMeasureDiff.getHeight())) + unitLength.getSymbol());
        }

        GridToGroundConfig.getInstance().getGridCoord();

        CustomTextViewListLayout layoutPrecision = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Precision);
        layoutPrecision.clearItems();

        SpeedUnit speedLabel = SoftwareSettings.getInstance().getSpeedUnitType();

        // Speed is converted to the unit chosen in settings before it is formatted, and the unit
        // label is appended.
        String value = StringUtils.formatDefault(speedLabel.convert(dataRecord.getVelocity())) + speedLabel.getLabel();

        BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();
        String bearingValue = null;
        // while moving the course is shown, otherwise the heading
        if (dataRecord.getVelocity() > 0.0001) {
            bearingValue = bearingMode.formatBearingDefault(angleFormatBearing, dataRecord.getAzimuth());
        } else {
            bearingValue = bearingMode.formatBearingDefault(angleFormatBearing, dataRecord.getHeading());
        }
        layoutPrecision.addDualTextItem(getString(R.string.label_point_detail_speed),
                value,
                getString(R.string.label_point_detail_heading),
                bearingValue);

        // Any DOP or RMS value of 0.0001 or less is shown as "NA" rather than as a number. RMS
        // values are converted to the precision unit and shown with that unit's number of
        // decimals.
        value = dataRecord.getPdop() > 0.0001 ? StringUtils.formatDefault(dataRecord.getPdop()) : "NA";
        UnitType unitDop = ProjectManager.getInstance().getPrecisionUnit();
        String value2 = dataRecord.getHrms() > 0.0001 ? StringUtils.formatFixed(unitDop.convertFromMeters(dataRecord.getHrms()), unitDop.getPrecision()) + unitDop.getSymbol() : "NA";
        layoutPrecision.addDualTextItem(getString(R.string.label_point_detail_pdop), value, getString(R.string.label_point_detail_hrms), value2);

        value = dataRecord.getHdop() > 0.0001 ? StringUtils.formatDefault(dataRecord.getHdop()) : "NA";
        value2 = dataRecord.getVrms() > 0.0001 ? StringUtils.formatFixed(unitDop.convertFromMeters(dataRecord.getVrms()), unitDop.getPrecision()) + unitDop.getSymbol() : "NA";
        layoutPrecision.addDualTextItem(getString(R.string.label_point_detail_hdop), value, getString(R.string.label_point_detail_vrms), value2);

        value = dataRecord.getVdop() > 0.0001 ? StringUtils.formatDefault(dataRecord.getVdop()) : "NA";
        // Age of differential is rounded up to whole units, so 1.2 becomes 2 and exactly 3.0 stays
        // 3.
        value2 = StringUtils.formatWithPrecision(Math.ceil(dataRecord.getAgeOfDiff()), true);
        layoutPrecision.addDualTextItem(getString(R.string.label_point_detail_vdop), value, getString(R.string.label_point_detail_diff_delay), value2);

        layoutPrecision.addDualTextItem(getString(R.string.string_record_average_count), StringUtils.formatInt(dataRecord.getSampleCount()), getString(R.string.string_cut_angle), StringUtils.formatInt(dataRecord.getMeasureCount()));

        layoutPrecision.addTextItem(getString(R.string.label_point_detail_utc_time), dataRecord.getDateTime().toString());
        layoutPrecision.addTextItem(getString(R.string.label_point_detail_local_time), dataRecord.getLocalTime().toString());

        CustomTextViewListLayout layoutOther = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Other);
        layoutOther.clearItems();
        {
            tagGnssRefStationItem data = dataRecord.getRefStation();
            // Base station rows appear only when the record has a reference station. They show its
            // id, ground distance, position, altitude and zero-padded date and time.
            if (data != null) {
                layoutOther.addDualTextItem(getString(R.string.label_point_detail_base_id), data.getBaseId(), getString(R.string.label_point_detail_ref_distance),
                        StringUtils.formatDefault(unitLength.convertFromMeters(dataRecord.getGroundDistance())) + unitLength.getSymbol());

                layoutOther.addDualTextItem(getString(R.string.string_lat),
                        angleFormat.formatWithMode(data.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
                        getString(R.string.string_lon),
                        angleFormat.formatWithMode(data.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));

                tagDateTime refStationTime = data.getDateTime();
                String dateValue = StringUtils.format("%04d-%02d-%02d %02d:%02d:%02d", refStationTime.getYear(), refStationTime.getMonth(),
                        refStationTime.getDay(), refStationTime.getHour(), refStationTime.getMinute(),
                        refStationTime.getSecond());

                layoutOther.addDualTextItem(getString(R.string.string_alt), StringUtils.formatDefault(unitLength.convertFromMeters(data.getAltitude())) + unitLength.getSymbol(), "", dateValue);
            }

            tagItrfParameter itrfParameter = dataRecord.getItrfParameter();
            // A frame row is added only for a real ITRF type. When the app config asks for it,
            // every "ITRF2014" in the label is replaced with "TAP".
            if (itrfParameter != null && itrfParameter.getType() != ItrfType.TYPE_ITRF_NULL) {
                String label = CoordSystemText.itrfName(itrfParameter.getType());
                if (AppUtils.getAppConfig().useTapFrameName()) {
                    label = label.replaceAll("ITRF2014", "TAP");
                }
                layoutOther.addTextItem(
                    getString(R.string.string_coordinate_frame), label);
            }

            layoutOther.addTextItem(getString(R.string.string_instrument_serial_no), dataRecord.getOperatorName());
        }


        CustomTextViewListLayout layoutCustom = findViewById(R.id.linearLayout_DescriptionData);
        layoutCustom.clearItems();
        // The description panel is made visible only when there is extra data. Its rows depend on
        // the extra data's runtime type.
        if (pointExtra != null) {
            layoutCustom.setVisibility(View.VISIBLE);

            if (pointExtra instanceof ElectricSwRecord) {
                ElectricSwRecord swRecord = (ElectricSwRecord) pointExtra;

                layoutCustom.addDualTextItem(AppUtils.getStringRes(R.string.string_entity_type), swRecord.type.getLabel(), AppUtils.getStringRes(R.string.string_sw_geology), swRecord.geology.getLabel());

                // The code row is added only for sw point types whose code is above that of
                // POINT_TYPE_7.
                if (swRecord.type.getCode() > com.melvilor.survey.electric.sw.PointType.POINT_TYPE_7.getCode()) {
                    layoutCustom.addTextItem(AppUtils.getStringRes(R.string.string_code), swRecord.getSpecText());
                }
            } else if (pointExtra instanceof ElectricDhRecord) {
                ElectricDhRecord dhRecord = (ElectricDhRecord) pointExtra;

                // Types with more than one phase also show the variant, counted from 1. For
                // example, variant 0 is shown as "(1)".
                if (dhRecord.pointType.getPhaseCount() <= 1) {
                    layoutCustom.addTextItem(getString(R.string.string_data_type), dhRecord.pointType.getLabel());
                } else {
                    layoutCustom.addTextItem(getString(R.string.string_data_type), StringUtils.format("%s(%d)", dhRecord.pointType.getLabel(), dhRecord.variant + 1));
                }

                // Only the types listed below add extra rows. Any other dh point type shows just
                // the data type row above.
                switch (dhRecord.pointType) {
                    case POINT_TYPE_3: {
                        layoutCustom.addDualTextItem(AppUtils.getStringRes(R.string.string_flag_span),
                                dhRecord.spanType.getDisplayName(),
                                AppUtils.getStringRes(R.string.string_pole_type),
                                dhRecord.poleType.getLabel());

                        layoutCustom.addDualTextItem(AppUtils.getStringRes(R.string.string_pole_height),
                                StringUtils.formatDefault(unitLength.convertFromMeters(dhRecord.distance)) + unitLength.getSymbol(),
                                AppUtils.getStringRes(R.string.string_span_angle),
                                angleFormatBearing.formatDefault(dhRecord.angle));
                    }
                    break;
                    case POINT_TYPE_4: {
                        layoutCustom.addDualTextItem(AppUtils.getStringRes(R.string.string_pole_height),
                                StringUtils.formatDefault(unitLength.convertFromMeters(dhRecord.distance)) + unitLength.getSymbol(),
                                AppUtils.getStringRes(R.string.string_width),
                                StringUtils.formatDefault(unitLength.convertFromMeters(dhRecord.offset)) + unitLength.getSymbol());

                        // A series-200 gutter shows its width in the second column. Any other
                        // gutter type shows the span angle there instead.
                        if (dhRecord.gutterType.isSeries200()) {
                            layoutCustom.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code),
                                    dhRecord.gutterType.getDisplayName(),
                                    AppUtils.getStringRes(R.string.label_detail_electric_room_length),
                                    StringUtils.formatDefault(unitLength.convertFromMeters(dhRecord.gutterWidth)) + unitLength.getSymbol());
                        } else {
                            layoutCustom.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code),
                                    dhRecord.gutterType.getDisplayName(),
                                    AppUtils.getStringRes(R.string.string_span_angle),
                                    angleFormatBearing.formatDefault(dhRecord.angle));
                        }
                    }
                    break;
                    case POINT_TYPE_5: {
                        // Type 5 adds rows only for variant 1, and type 6 only for variant 2.
                        // Other variants show the data type row alone.
                        if (dhRecord.variant == 1) {
                            if (dhRecord.gutterType.isSeries200()) {
                                layoutCustom.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code),
                                        dhRecord.gutterType.getDisplayName(),
                                        AppUtils.getStringRes(R.string.label_detail_electric_room_length),
                                        StringUtils.formatDefault(unitLength.convertFromMeters(dhRecord.gutterWidth)));
                            } else {
                                layoutCustom.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code),
                                        dhRecord.gutterType.getDisplayName(),
                                        AppUtils.getStringRes(R.string.string_span_angle),
                                        angleFormatBearing.formatDefault(dhRecord.angle));
                            }

                            layoutCustom.addTextItem(AppUtils.getStringRes(R.string.string_pole_height),
                                    StringUtils.formatDefault(unitLength.convertFromMeters(dhRecord.distance)) + unitLength.getSymbol());
                        }
                    }
                    break;
                    case POINT_TYPE_6: {
                        if (dhRecord.variant == 2) {
                            layoutCustom.addTextItem(AppUtils.getStringRes(R.string.string_pole_height),
                                    StringUtils.formatDefault(unitLength.convertFromMeters(dhRecord.distance)) + unitLength.getSymbol());
                        }
                    }
                    break;
                    case POINT_TYPE_F: {
                        layoutCustom.addTextItem(AppUtils.getStringRes(R.string.string_point_code),
                                dhRecord.pointCode.getLabel());
                    }
                    break;
                }
            } else if (pointExtra instanceof ElectricCustomList) {
                ElectricCustomList customList = (ElectricCustomList) pointExtra;

                // The custom function index is the current survey data type code minus the
                // SURVEY_TYPE_CUSTOM code. For example, a data type two codes past
                // SURVEY_TYPE_CUSTOM selects function 2.
                StyledEntityList customItemList = ElectricFunctionLibrary.getInstance().getCustomFunction(ElectricLineConfig.getInstance().getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
                if (customItemList != null) {
                    for (int i = 0; i < customItemList.getEntityCount(); ++i) {
                        // The loop stops once the stored names run out. The primary and secondary
                        // definition indexes are skipped, and each remaining definition name is
                        // shown with the stored entry at the same index.
                        if (i >= customList.names.size()) {
                            break;
                        }
                        if (i == customItemList.getPrimaryIndex() || i ==  customItemList.getSecondaryIndex()) {
                            continue;
                        }

                        layoutCustom.addTextItem(customItemList.getEntity(i).getName(), customList.names.get(i));
                    }
                }
            } else if (pointExtra instanceof CustomAttribute) {
                // A plain CustomAttribute is listed read-only only when no edit rows were built
                // for it, that is, when there is no current library or its code is not found.
                if (codeList.getEntityCount() <= 0) {
                    final CustomAttribute customAttribute = (CustomAttribute) pointExtra;

                    for (int i = 0; i < customAttribute.names.size() && i < customAttribute.values.size(); ++i) {
                        layoutCustom.addTextItem(customAttribute.names.get(i), customAttribute.values.get(i));
                    }
                }
            }
        }
    }

    /**
     * The custom key saves just as the OK button does, and returning true marks the key as
     * handled.
     */
    @Override
    protected boolean onCustomKeyDown() {
        saveInput();

        return true;
    }

    /**
     * Checks the input, writes attribute rows back into pointExtra and the database, applies name,
     * code, remark, layer and antenna changes to sharedPoint, and then closes the screen. Any
     * failed check returns early with nothing written and the screen left open.
     */
    private void saveInput() {
        String name = getTextValue(R.id.editText_Name);
        // An empty name stops the save with a toast. A name that contains a line break is rejected
        // the same way below.
        if (name == null || name.isEmpty()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
            return;
        }

        if (StringUtils.containsLineBreak(name)) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
            return;
        }

        // Attribute handling runs only when rows were built. A single row with a warning aborts
        // the whole save before any value is stored.
        if(inputItems.size()>0) {
            ArrayList<String> userDataList = new ArrayList<>();

            for (AttributeView input : inputItems) {
                String error = input.getWarning();
                if (!error.isEmpty()) {
                    showMessage(getString(R.string.string_prompt_input_value_error));
                    return;
                }

                // Values are collected in row order. Each row receives the list built so far when
                // it produces its text.
                userDataList.add(input.getValueText(userDataList));
            }

            if (pointExtra instanceof CustomLayerAttribute) {
                CustomLayerAttribute layerAttribute = (CustomLayerAttribute) pointExtra;

                if (!layerName.equals(getTextValue(R.id.layoutSelect_LayerName))) {
                    layerAttribute.name = layerName;
                }

                layerAttribute.values.clear();
                layerAttribute.values.addAll(userDataList);
            } else if (pointExtra instanceof RadarInfo) {
                RadarInfo radarInfo = (RadarInfo) pointExtra;

                try {
                    // The three radar fields are parsed in row order. If one of these calls
                    // throws, the fields after it keep their earlier values, and saving continues
                    // with the rest of the input.
                    radarInfo.current = GeoMath.parseDouble(inputItems.get(0).readValue());
                    radarInfo.depth = GeoMath.parseDouble(inputItems.get(1).readValue());
                    radarInfo.frequency = GeoMath.parseDouble(inputItems.get(2).readValue());
                }
                catch (Exception ex) {

                }
            } else if (pointExtra instanceof CustomAttribute) {
                CustomAttribute customAttribute = (CustomAttribute) pointExtra;

                // Names are rebuilt from every definition and values from the rows, replacing
                // whatever the attribute held before.
                customAttribute.names.clear();
                for (int i = 0; i < codeList.getEntityCount(); ++i) {
                    customAttribute.names.add(codeList.getEntity(i).getName());
                }

                customAttribute.values.clear();
                customAttribute.values.addAll(userDataList);
            }

            // The extra data is written to the database whenever rows exist, even if no value
            // changed. This write is separate from the isModified check below.
            ProjectDatabase.getInstance().updatePointDescription(SurveyPointEditActivity.sharedPoint.pointNumber, pointExtra);
        }

        String code = getTextValue(R.id.editText_Code);
        String attribute = getTextValue(R.id.editText_Remark);
        String layer = getTextValue(R.id.layoutSelect_LayerName);

        boolean isModified = false;
        // Any difference in name, code, remark or layer causes all four to be written to
        // sharedPoint together.
        if (!name.equals(SurveyPointEditActivity.sharedPoint.name)
                || !code.equals(SurveyPointEditActivity.sharedPoint.code)
                || !attribute.equals(SurveyPointEditActivity.sharedPoint.attribute)
                || !layer.equals(SurveyPointEditActivity.sharedPoint.getLabel())) {
            SurveyPointEditActivity.sharedPoint.name = name;

            SurveyPointEditActivity.sharedPoint.code = code;

            SurveyPointEditActivity.sharedPoint.attribute = attribute;

            SurveyPointEditActivity.sharedPoint.label = layer;

            isModified = true;
        }

        // Antenna data counts as changed when the mount type differs, when the distance differs by
        // more than 0.0001, or when the antenna info text differs. So 1.80004 against 1.8 counts
        // as unchanged.
        if (SurveyPointEditActivity.sharedPoint.surveyData.getMountType() != surveyRecord.getMountType()
                || Math.abs(SurveyPointEditActivity.sharedPoint.surveyData.getDistance() - surveyRecord.getDistance()) > 0.0001
                || !SurveyPointEditActivity.sharedPoint.surveyData.getCodeInfo().toString().equals(surveyRecord.getCodeInfo().toString())) {
            SurveyPointEditActivity.sharedPoint.surveyData.setMountType(surveyRecord.getMountType());
            SurveyPointEditActivity.sharedPoint.surveyData.setDistance(surveyRecord.getDistance());
            SurveyPointEditActivity.sharedPoint.surveyData.setCodeInfo(surveyRecord.getCodeInfo());

            // The new antenna info is stored in the database, and the point's averaged values are
            // recalculated with the new antenna before the point is saved.
            ProjectDatabase.getInstance().insertAntennaInfo(surveyRecord.getCodeInfo());

            SurveyPointEditActivity.sharedPoint.surveyData.averageRecordsAt(SurveyPointEditActivity.sharedPoint.pointNumber);

            isModified = true;
        }

        if (isModified) {
            // When the caller sets the "PointLibrary" extra to true, the point is not written to
            // the database here; only the in-memory point and the result are updated.
            if (!getIntent().getBooleanExtra("PointLibrary",false)) {
                ProjectDatabase.getInstance().updatePoint(SurveyPointEditActivity.sharedPoint);
            }

            Intent intent = new Intent();
            // The caller's "Position" extra is echoed back, or -1 when absent, together with the
            // survey point type code. The result code 998 is set only when something changed.
            intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
            intent.putExtra("PointType", PointType.POINT_TYPE_SURVEY.getCode());

            SurveyPointEditActivity.this.setResult(998, intent);
        }

        // The input view is hidden first, because finish() only hides it and returns while it is
        // still visible.
        setViewVisibility(R.id.inputViewCustom,View.GONE);

        finish();
    }

    /**
     * The first close request while the custom input view is showing just hides that view. Only a
     * later call actually finishes the activity.
     */
    @Override
    public void finish() {
        final View viewInput = findViewById(R.id.inputViewCustom);
        if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
            viewInput.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scan results are checked first. Their contents go to the shared scan target in
        // GisTextAttrEditor, and no other handling follows.
        com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            GisTextAttrEditor.fillScanTarget(scanResult.getContents());
            return;
        }
        // Only the low 16 bits of the request code are compared against the antenna request. The
        // image-note check below uses the unmasked code.
        int request = requestCode & 0xffff;

        // The base class sees every result except the antenna one, including image-note and code
        // results.
        if (1774 != request) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (R.id.button_ImageNote == requestCode) {
            // On result code 100 the bullet on the button label is set or removed to match whether
            // an image file now exists. The static point handed to PhotoSketchActivity is cleared
            // whatever the result was.
            if (100 == resultCode) {
                Button button = (Button) findViewById(R.id.button_ImageNote);
                if (ProjectDatabase.getInstance().hasPointImageFile(SurveyPointEditActivity.sharedPoint.pointNumber)) {
                    button.setText(StringUtils.bulletLabel(getString(R.string.button_image_note)));
                } else {
                    button.setText(getString(R.string.button_image_note));
                }
            }

            PhotoSketchActivity.pointRecord = null;

            return;
        } else if (0x557 == request) {
            CustomEditTextCodeSpinner editText_Code = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
            editText_Code.refreshCodes();

            if (data != null) {
                String code = data.getStringExtra("resultValue");
                if (code != null) {
                    if (data.getBooleanExtra("addCode", false)) {
                        String oldCode = getTextValue(R.id.editText_Code);
                        if (!oldCode.isEmpty()) {
                            code = oldCode + SoftwareSettings.getInstance().getCodeSeparator() + code;
                        }
                    }
                    setViewText(R.id.editText_Code, code);
                }
            }
            return;
        } else {
            // This is the result of the SettingRoverAntennaActivity launch in onClick. Type,
            // height and antenna info are applied to the working record only, which is then
            // re-averaged.
            if (1774 == request) {
                if (data == null) {
                    return;
                }
                surveyRecord.setMountType(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
                surveyRecord.setDistance(data.getDoubleExtra("AntennaMeasureHeight", 0.0));

                NamedPosition antennaInfo = new NamedPosition();
                antennaInfo.parseCsv(data.getStringExtra("AntennaInfo"));
                surveyRecord.setCodeInfo(antennaInfo);

                surveyRecord.averageRecordsAt(SurveyPointEditActivity.sharedPoint.pointNumber);

                // The panels and the antenna summary are redrawn from the updated working record,
                // using the same rules as loadInputFields.
                refreshPointDetail();

                UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
                ((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(surveyRecord.getMountType().getIconRes());

                String antennaInfo2;
                if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                    antennaInfo2 = surveyRecord.getMountType().getDisplayName();

                    setDistanceValue(R.id.editText_MeasureHeight, surveyRecord.getDistance());
                } else {
                    if (AppUtils.getAppConfig().isShowAntennaHeightOnly()) {
                        antennaInfo2 = StringUtils.format("%s%s",
                                StringUtils.formatWithPrecision(unitLength.convertFromMeters(surveyRecord.getDistance()), true),
                                unitLength.getSymbol());
                    } else {
                        antennaInfo2 = StringUtils.format("%s+%s%s", StringUtils.formatWithPrecision(unitLength.convertFromMeters(surveyRecord.getDistance()), true),
                                StringUtils.formatDefault(unitLength.convertFromMeters(surveyRecord.getPhaseHeight() - surveyRecord.getDistance())),
                                unitLength.getSymbol());
                    }
                }
                setViewText(R.id.textView_AntennaValue, antennaInfo2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_OK) {
            saveInput();
        } else if (v.getId() == R.id.button_ImageNote) {
            Intent intent = new Intent(this, PhotoSketchActivity.class);
            // The point is handed over through a static field. onActivityResult clears it when
            // that screen returns.
            PhotoSketchActivity.pointRecord = SurveyPointEditActivity.sharedPoint;

            this.startActivityForResult(intent, R.id.button_ImageNote);
        } else if (R.id.linearLayout_Antenna == v.getId()) {
            // In measured-height mode the mount type is picked from a list in place, and the
            // height stays in its own field. Otherwise the full antenna settings screen is started
            // with the current values and request code 1774.
            if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                final ArrayList<AntennaType2> antennas = AntennaConfig.getInstance().getRoverModes();
                ArrayList<String> items = new ArrayList<>();
                for (int i = 0; i < antennas.size(); ++i) {
                    items.add(antennas.get(i).getDisplayName());
                }

                // The index is -1 when the current mount type is not among the rover modes.
                int position = antennas.indexOf(surveyRecord.getMountType());

                CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
                    @Override
                    public void onResult(String result, int position) {
                        // Only the mount type, summary text and icon are updated here. The
                        // distance is unchanged, and the record is re-averaged with the new type.
                        surveyRecord.setMountType(antennas.get(position));
                        setViewText(R.id.textView_AntennaValue, surveyRecord.getMountType().getDisplayName());

                        ((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(surveyRecord.getMountType().getIconRes());

                        surveyRecord.averageRecordsAt(SurveyPointEditActivity.sharedPoint.pointNumber);
                    }
                };

                new CustomInputActivity.Builder(AppUtils.currentActivity)
                        .setTitle(AppUtils.getStringRes(R.string.string_antenna_measure_type))
                        .setMode(2)
                        .setValueList(items)
                        .setSelectedIndex(position)
                        .setResultListener(resultListener)
                        .startActivity();
            } else {
                Intent intent = new Intent();

                intent.putExtra("AntennaMeasureType", surveyRecord.getMountType().getCode());
                intent.putExtra("AntennaMeasureHeight", surveyRecord.getDistance());
                intent.putExtra("AntennaInfo", surveyRecord.getCodeInfo().toString());

                intent.setClass(this, SettingRoverAntennaActivity.class);
                startActivityForResult(intent, 1774);
            }
        }
    }

    /**
     * After re-inflating the layout the whole form is rebuilt. Field text reloads from
     * sharedPoint, while antenna changes held in surveyRecord are kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_survey_point_edit);

        if (ProjectDatabase.getInstance().hasPointImageFile(SurveyPointEditActivity.sharedPoint.pointNumber)) {
            Button button = (Button) findViewById(R.id.button_ImageNote);
            button.setText(StringUtils.bulletLabel(button.getText().toString()));
        }
        loadInputFields();
    }

    @Override
    public void onDestroy() {
        // Clears the shared scan target so later scan results are not delivered to this screen's
        // fields.
        GisTextAttrEditor.fillScanTarget(null);
        super.onDestroy();
    }
}
