/*
 * Shows a total-station point held by SurveyRecorder so it can be named, coded, put on a layer,
 * given attribute values and given new target settings before it is recorded. onCreate takes the
 * point, and initViews fills the fields, builds the attribute editors through loadPointByCode and
 * rebuildAttributeList, and draws the figures through refreshCoordinateInfo. The edited reflector
 * settings live in targetSettings. They are applied to a copy for display and are written into the
 * point only by saveRecord. saveRecord checks the input, pushes the field values into
 * SurveyRecorder, packs the attribute values into a record and calls requestRecord. The callback's
 * onError handler renames the photos taken before saving and closes the screen.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.DisplayItemType;

import app.gis.attr.input.AttributeView;
import app.gis.attr.input.CheckBoxAttributeView;
import app.gis.attr.input.DateTimeAttributeView;
import app.gis.attr.input.DoubleAttrInput;
import app.gis.attr.input.FileAttrInput;
import app.gis.attr.input.GisTextAttrEditor;
import app.gis.attr.input.IntAttrInput;
import app.gis.attr.input.MenuAttrInput;
import app.gis.attr.input.MulCheckBoxAttrInput;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DateTimeAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.IntAttribute;
import app.survey.model2.StyledEntityList;
import app.survey.model2.TextEntity;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;
import app.survey.model.VerticalAngleMode;
import app.cad.element.DxfLayer;
import app.cad.element.PointEntity;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TpsPointSaveActivity extends CommonBaseActivity implements FileAttrInput.AttrHost, View.OnClickListener
{
    /**
     * Working copy of the reflector type, target height and prism constant. It is seeded from the
     * point in initViews and replaced by the result of the height-settings screen.
     * refreshCoordinateInfo and saveRecord compare it with the point's own settings.
     */
    private TargetSettings targetSettings = new TargetSettings();
    
    /**
     * Set once in onCreate from SurveyRecorder. The activity finishes at once when it is null, so
     * the rest of the code reads it without null checks.
     */
    private PointRecord2 point = null;

    /**
     * Attribute definitions for the current code or layer. Only rebuildAttributeList replaces
     * them.
     */
    private StyledEntityList attributes = new StyledEntityList();
    /**
     * One editor for each attribute whose style createAttributeView supports. Unsupported styles
     * get no entry, so a position here only matches a position in attributes when every style has
     * an editor.
     */
    private ArrayList<AttributeView> attributeViews = new ArrayList<>();
    
    /**
     * The labels and values below are read live from the edit fields, so a caller sees text the
     * user has typed but not yet saved.
     */
    @Override
    public String getLabelTitle1() {
        return getString(R.string.string_point_name);
    }

    @Override
    public String getLabelTitle2() {
        return getString(R.string.string_code);
    }

    @Override
    public tagNEhCoord getCoord() {
        // Returns the point's stored grid coordinate. It does not include unsaved target-setting
        // edits, because refreshCoordinateInfo applies those only to a copy.
        return point.getGridCoord();
    }

    @Override
    public String getName() {
        return getTextValue(R.id.editText_Name);
    }

    /**
     * Returns the text of the Code field, not the Remark field.
     */
    @Override
    public String getDescription() {
        return getTextValue(R.id.editText_Code);
    }

    /**
     * Maps each attribute style to its editor class and returns null for any other style;
     * rebuildAttributeList skips null results. Only file editors get the host, so they can ask
     * this activity for the point's name, code and coordinate.
     */
    private AttributeView createAttributeView(StyledEntityList list, int index, FileAttrInput.AttrHost host) {
        AbstractAttribute entity = list.getEntity(index);
        AttributeStyle style = entity.getStyle();
        switch (style) {
            case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:   return new CheckBoxAttributeView(entity);
            case ENTITY_ATTRIBUTE_STYLE_DATETIME:    return new DateTimeAttributeView(entity);
            case ENTITY_ATTRIBUTE_STYLE_DOUBLE:      return new DoubleAttrInput(entity);
            case ENTITY_ATTRIBUTE_STYLE_FILE:
                FileAttrInput file = new FileAttrInput(entity);
                file.setHost(host);
                return file;
            case ENTITY_ATTRIBUTE_STYLE_INT32:       return new IntAttrInput(entity);
            case ENTITY_ATTRIBUTE_STYLE_MENU:        return new MenuAttrInput(entity);
            case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:return new MulCheckBoxAttrInput(entity);
            case ENTITY_ATTRIBUTE_STYLE_TEXT:        return new GisTextAttrEditor(entity);
            default:
                break;
        }
        return null;
    }

    /**
     * Returns exactly one starting text per attribute, in attribute order, so index i matches
     * attributes.getEntity(i). ENTER defaults use the attribute's display text. LAST defaults
     * reuse the values saved in the last custom record for the selected layer, shifted by the
     * attribute's offset. REAL defaults with a display item are computed from the record. Every
     * other case stays empty.
     */
    private ArrayList<String> buildDisplayValues(PointRecord2 record) {
        ArrayList<String> displayValues = new ArrayList<>();
        ArrayList<String> lastAttrValues = null;

        // Find the last layer attribute values if DEFAULT_TYPE_LAST is used in attributes
        boolean needLast = false;
        // The layer's last record is only looked up when at least one attribute asks for it.
        for (int i = 0; i < attributes.getEntityCount(); ++i) {
            if (attributes.getEntity(i).getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
                needLast = true;
                break;
            }
        }
        if (needLast) {
            // The lookup key is whatever text the layer selector holds right now. If no record is
            // found, lastAttrValues stays null and every LAST default starts from an empty string.
            String layerName = getTextValue(R.id.layoutSelect_LayerName);
            SurveyRecord3 recordType = StakeoutManager.getInstance().findCustomRecord(layerName);
            if (recordType != null) {
                lastAttrValues = new ArrayList<>();
                // Both record kinds carry a values list in attribute order, so either one can feed
                // the defaults.
                if (recordType instanceof CustomLayerAttribute) {
                    lastAttrValues.addAll(((CustomLayerAttribute) recordType).values);
                } else if (recordType instanceof CustomAttribute) {
                    lastAttrValues.addAll(((CustomAttribute) recordType).values);
                }
            }
        }

        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
        for (int i = 0; i < attributes.getEntityCount(); ++i) {
            AbstractAttribute entity = attributes.getEntity(i);
            String last = "";
            if (entity.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER) {
                last = entity.getDisplayText();
            } else if (entity.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
                String val = "";
                // Last values are matched by position. When the layer's previous record had fewer
                // values, the missing ones count as empty.
                if (lastAttrValues != null && i < lastAttrValues.size()) {
                    val = lastAttrValues.get(i);
                }

                switch (entity.getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32: {
                        IntAttribute intAttribute = (IntAttribute) entity;
                        // An integer offset advances the previous value, for example a last value
                        // of "12" with offset 1 becomes "13".
                        if (intAttribute.getOffset() != 0) {
                            int n = GeoMath.parseInt(val) + intAttribute.getOffset();
                            val = TextFormat.formatInt(n);
                        }
                        break;
                    }

                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE: {
                        DoubleAttribute doubleAttribute = (DoubleAttribute) entity;
                        // Offsets smaller than 0.0001 in size count as zero. Otherwise the sum is
                        // formatted to the attribute's decimals, for example "2.50" plus 0.5 with
                        // 2 decimals gives "3.00".
                        if (Math.abs(doubleAttribute.getOffset()) > 0.0001) {
                            double d = GeoMath.parseDouble(val) + doubleAttribute.getOffset();
                            val = TextFormat.formatFixed(d, doubleAttribute.getDecimals());
                        }
                        break;
                    }

                    case ENTITY_ATTRIBUTE_STYLE_TEXT: {
                        TextEntity textEntity = (TextEntity) entity;
                        // Text is only advanced through TextFormat.nextSerial when there is a
                        // previous value to advance.
                        if (textEntity.getOffset() != 0 && !val.isEmpty()) {
                            val = TextFormat.nextSerial(val, textEntity.getOffset());
                        }
                        break;
                    }

                    case ENTITY_ATTRIBUTE_STYLE_FILE:
                        // file attributes never reuse the last value
                        val = "";
                        break;
                    default:
                        break;
                }
                // If the reused value ends up empty, the attribute's own display text becomes the
                // default instead.
                last = val;
                if (last.isEmpty()) {
                    last = entity.getDisplayText();
                }
            } else if (entity.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL && entity.getDisplayItemType() != DisplayItemType.DISPLAY_ITEM_TYPE_NULL) {
                // Computed values use the distance display digits, except double attributes, which
                // use their own decimals.
                int decimals = SoftwareSettings.getInstance().getDistanceDisplayDigits();
                if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) {
                    decimals = ((DoubleAttribute) entity).getDecimals();
                }
                switch (entity.getDisplayItemType()) {
                    case DISPLAY_ITEM_TYPE_NORTH:
                        // Coordinates are stored in meters and converted to the project distance
                        // unit before formatting. A null record leaves the value empty.
                        if (record != null) {
                            last = TextFormat.formatFixed(unitType.convertFromMeters(record.getGridCoord().getNorth()), decimals);
                        }
                        break;
                    case DISPLAY_ITEM_TYPE_EAST:
                        if (record != null) {
                            last = TextFormat.formatFixed(unitType.convertFromMeters(record.getGridCoord().getEast()), decimals);
                        }
                        break;
                    case DISPLAY_ITEM_TYPE_ELEVATION:
                        if (record != null) {
                            last = TextFormat.formatFixed(unitType.convertFromMeters(record.getGridCoord().getHeight()), decimals);
                        }
                        break;
                    case DISPLAY_ITEM_TYPE_LOCAL_DATETIME: {
                        if (record != null) {
                            tagDateTime time = record.getDateTime();
                            if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {
                                Date date = new Date();
                                // The day is set to 1 before the year and month change so a
                                // day-of-month that the new month lacks cannot roll the date
                                // forward. For example, a Date created on the 31st and then set to
                                // a 30-day month would otherwise move into the next month. Only
                                // year, month and day come from the record; the time of day stays
                                // that of the new Date.
                                date.setDate(1);
                                date.setYear(time.getYear() - 1900);
                                date.setMonth(time.getMonth() - 1);
                                date.setDate(time.getDay());
                                DateFormat formatter = new SimpleDateFormat(((DateTimeAttribute) entity).getDateTimeType().getPattern(), Locale.ENGLISH);
                                last = formatter.format(date);
                            } else {
                                // Attributes that are not date-time get a fixed year-month-day
                                // hour:minute:second text, with each field padded to at least two
                                // digits.
                                last = TextFormat.format2("%02d-%02d-%02d %02d:%02d:%02d",
                                        time.getYear(), time.getMonth(), time.getDay(),
                                        time.getHour(), time.getMinute(), time.getSecond());
                            }
                        }
                        break;
                    }
                    case DISPLAY_ITEM_TYPE_MILEAGE:
                        if (record != null) {
                            // Finds the nearest position on the stakeout line. A missing result,
                            // or an offset of 1e9 or more, leaves the default empty.
                            tagStakeResult result = StakeoutLineLayer.getInstance().locateNearest(
                                    record.getGridCoord().getNorth(),
                                    record.getGridCoord().getEast(),
                                    record.getGridCoord().getHeight());
                            if (result != null && result.getOffset() < 1000000000) {
                                last = TextFormat.formatMileage(result.getMileage(), false, false);
                            }
                        }
                        break;
                    case DISPLAY_ITEM_TYPE_OFFSET:
                        if (record != null) {
                            tagStakeResult result = StakeoutLineLayer.getInstance().locateNearest(
                                    record.getGridCoord().getNorth(),
                                    record.getGridCoord().getEast(),
                                    record.getGridCoord().getHeight());
                            if (result != null && result.getOffset() < 1000000000) {
                                last = TextFormat.formatDefault(unitType.convertFromMeters(result.getOffset()));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            displayValues.add(last);
        }
        return displayValues;
    }

    /**
     * Called by the OK button and the custom key. It stops with a toast on an empty name or a name
     * containing a line break. It stops without a message of its own when any attribute editor
     * reports a warning.
     */
    private void saveRecord() {
        String pointName = getTextValue(R.id.editText_Name);
        if (pointName == null || pointName.isEmpty()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
            return;
        }
        if (TextFormat.containsLineBreak(pointName)) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
            return;
        }
        if (!checkAttributesEmpty()) {
            return;
        }

        // The Code field is stored as the station name, the Remark field as the code and the layer
        // text as the project name.
        SurveyRecorder.getInstance().setPointName(pointName);
        String stationName = getTextValue(R.id.editText_Code);
        // The recorder's remark is cleared only when the station name really changes.
        if (!stationName.equals(SurveyRecorder.getInstance().getStationName())) {
            SurveyRecorder.getInstance().setStationName(stationName);
            SurveyRecorder.getInstance().setRemark("");
        }
        SurveyRecorder.getInstance().setCode(getTextValue(R.id.editText_Remark));
        SurveyRecorder.getInstance().setProjectName(getTextValue(R.id.layoutSelect_LayerName));

        // The edited target settings are written into the point only when the type differs or the
        // height or prism constant differs by more than 0.0001. After that, isValid is called on
        // the point, as refreshCoordinateInfo does after changing its copy.
        if (point instanceof SurveyRecordPoint) {
            SurveyRecordPoint tpsPoint = (SurveyRecordPoint) point;
            TargetSettings recordTarget = tpsPoint.coord.targetSettings;
            if (recordTarget.type != targetSettings.type
                    || Math.abs(recordTarget.getValue() - targetSettings.getValue()) > 0.0001
                    || Math.abs(tpsPoint.coord.targetSettings.getPrismAngle() - targetSettings.getPrismAngle()) > 0.0001) {
                tpsPoint.coord.targetSettings.copyFrom(targetSettings);
                tpsPoint.isValid();
            }
        }

        // Stays null when there are no attributes. In entity-attribute mode the record holds names
        // and values; in layer mode it holds values only.
        SurveyRecord3 deviceInfo = null;
        if (attributes.getEntityCount() > 0) {
            if (PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
                CustomAttribute customAttr = new CustomAttribute();
                deviceInfo = customAttr;
                customAttr.names.clear();
                for (int i = 0; i < attributes.getEntityCount(); ++i) {
                    customAttr.names.add(attributes.getEntity(i).getName());
                }

                customAttr.values.clear();
                for (AttributeView attributeView : attributeViews) {
                    // Each editor is handed the values collected so far. Values are taken from
                    // attributeViews, so an attribute without an editor adds no value.
                    customAttr.values.add(attributeView.getValueText(customAttr.values));
                }
            } else {
                CustomLayerAttribute layerAttr = new CustomLayerAttribute();
                deviceInfo = layerAttr;
                layerAttr.values.clear();
                for (AttributeView attributeView : attributeViews) {
                    layerAttr.values.add(attributeView.getValueText(layerAttr.values));
                }
            }
        }
        // The attribute record is attached to SurveyRecord2.createRecord() before requestRecord
        // runs.
        SurveyRecord2.createRecord().setDeviceInfo(deviceInfo);

        SurveyRecorder.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() {
            @Override
            public void onError() {
                PointRecord pointRecord = SurveyRecorder.getInstance().getCurrentPoint();
                // With no current point the handler returns early: photos are not renamed and the
                // screen stays open.
                if (pointRecord == null) return;

                // photos taken before saving are stored under id -1; rename them after the saved point
                String tempFile =
                        TextFormat.format2("%s/%d.jpg",
                                ProjectManager.getInstance().getProjectImagesDir(),
                                -1);
                int image = 0;
                while ((new File(tempFile)).exists()) {
                    String newFile;
                    if (image == 0) {
                        newFile = TextFormat.format2("%s/%s.jpg",
                                ProjectManager.getInstance().getProjectImagesDir(),
                                ProjectManager.getInstance().getPointFileName(pointRecord.pointNumber));
                    } else {
                        newFile = TextFormat.format2("%s/%s_%d.jpg",
                                ProjectManager.getInstance().getProjectImagesDir(),
                                ProjectManager.getInstance().getPointFileName(pointRecord.pointNumber),
                                image + 1);
                    }
                    FileStorageUtils.moveFile(tempFile, newFile);
                    image++;
                    tempFile = TextFormat.format2("%s/%d_%d.jpg",
                            ProjectManager.getInstance().getProjectImagesDir(),
                            -1, image + 1);
                }

                // Updates the in-memory point entity so its image flag matches the files now on
                // disk.
                PointEntity ioItem = StakeoutManager.getInstance().findPointById(pointRecord.pointNumber);
                if (ioItem != null) {
                    ioItem.showImage = ProjectDatabase.getInstance().hasPointImageFile(pointRecord.pointNumber);
                }
                // The input view is hidden before finish because the overridden finish only hides
                // a visible input view and would not close the screen.
                setResult(100);
                setViewVisibility(R.id.inputViewCustom, View.GONE);
                finish();
            }

            @Override
            public void onSuccess() {
            }
        });
    }
    
    /**
     * Replaces the attribute definitions, treating null as an empty list. It then rebuilds every
     * editor from scratch with its starting values. The Remark field is shown only while there are
     * no attributes, and the attribute panel only while there are some.
     */
    private void rebuildAttributeList(ArrayList<AbstractAttribute> newAttributes) {
        attributes.clearEntities();
        if (newAttributes != null) {
            attributes.addAllEntities(newAttributes);
        }

        // Layout Update Logic
        setViewVisibility(R.id.editText_Remark, attributes.getEntityCount() > 0 ? View.GONE : View.VISIBLE);
        
        LinearLayout layout = findViewById(R.id.linearLayout_Content);
        layout.setVisibility(attributes.getEntityCount() > 0 ? View.VISIBLE : View.GONE);
        layout.removeAllViews();
        
        attributeViews.clear();
        
        if (attributes.getEntityCount() > 0) {
            // Starting values are computed once, before the editors are created, and matched to
            // them by attribute index.
            ArrayList<String> displayValues = buildDisplayValues(point);
            for (int i = 0; i < attributes.getEntityCount(); ++i) {
                AttributeView attributeView = createAttributeView(attributes, i, this);
                if (attributeView != null) {
                    attributeViews.add(attributeView);
                    layout.addView(attributeView.createEditLayout(this));
                    
                    if (i < displayValues.size()) {
                        attributeView.setValueText(displayValues.get(i));
                    }
                }
            }
            
            // Editors are bound to the custom input view only when that view exists in the layout
            // and the setting supports it, as initViews does for the text fields.
            CustomInputView inputView = findViewById(R.id.inputViewCustom);
            if (inputView != null && SoftwareSettings.getInstance().isSupported()) {
                for (AttributeView attributeView : attributeViews) {
                    attributeView.onInputViewSet(inputView);
                }
            }
        }
    }

    /**
     * Looks up the Code field in the current code library. A match with a non-empty default layer
     * moves the layer selector first, so that LAST defaults in rebuildAttributeList read that
     * layer's previous record. Attributes are rebuilt only in entity-attribute mode, and an empty
     * code or no match clears them.
     */
    private void loadPointByCode() {
        final String code = getTextValue(R.id.editText_Code);
        CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
        ArrayList<AbstractAttribute> codeAttributes = null;
        if (codeLibrary != null && !code.isEmpty()) {
            CadEntity cadEntityRoot = codeLibrary.findCode(code);
            if (cadEntityRoot != null) {
                if (!cadEntityRoot.defaultLayer.isEmpty()) {
                    setViewText(R.id.layoutSelect_LayerName, cadEntityRoot.defaultLayer);
                }
                codeAttributes = cadEntityRoot.children;
            }
        }

        if (PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
            rebuildAttributeList(codeAttributes);
        }
    }

    /**
     * Returns false when any editor has a non-empty warning, and true when there are no editors at
     * all. All editors are checked even after a warning is found.
     */
    public boolean checkAttributesEmpty() {
        boolean valid = true;
        for (AttributeView attrInput : attributeViews) {
            if (!attrInput.getWarning().isEmpty()) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Clears and refills the coordinate list from the point with the edited target settings
     * applied. Nothing more is shown unless the point is a SurveyRecordPoint.
     */
    public void refreshCoordinateInfo() {
        UnitType unit = ProjectManager.getInstance().getDistanceUnit();
        AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormat();

        // 直角坐标
        CustomTextViewListLayout coordinateDisplayLayout =
                (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);
        coordinateDisplayLayout.clearItems();
        
        SurveyRecordPoint recordTpsPoint = null;
        if (point instanceof SurveyRecordPoint) {
            SurveyRecordPoint tpsPoint = (SurveyRecordPoint) point;
            TargetSettings recordTarget = tpsPoint.coord.targetSettings;
            // When the edited settings differ from the point's settings, they are applied to a
            // copy, so the stored point changes only in saveRecord.
            if (recordTarget.type != targetSettings.type
                    || Math.abs(recordTarget.getValue() - targetSettings.getValue()) > 0.0001
                    || Math.abs(tpsPoint.coord.targetSettings.getPrismAngle() - targetSettings.getPrismAngle()) > 0.0001) {
                recordTpsPoint = new SurveyRecordPoint();
                recordTpsPoint.copyFrom(point);
                recordTpsPoint.coord.targetSettings.copyFrom(targetSettings);
                recordTpsPoint.isValid();
            } else {
                recordTpsPoint = tpsPoint;
            }
        }

        if (recordTpsPoint != null) {
            Observation observation = recordTpsPoint.computeOffset();
            tagNEhCoord coord = recordTpsPoint.getGridCoord();
            if (observation != null && coord != null) {
                VerticalAngleMode verticalMode = SoftwareSettings.getInstance().getVerticalAngleMode();
                HorizontalDirection horizontalMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
                double displayZenith = observation.getDisplayZenith();
                // The displayed horizontal angle is the observed angle plus the point's offset,
                // normalized to 0–360. For example, 350 plus 20 gives 10.
                double displayAzimuth = GeoMath.normalizeAngle360(observation.horizontalAngle + recordTpsPoint.getHeightOffset());

                coordinateDisplayLayout.addItemPair(
                        AppUtils.getStringRes(R.string.string_tps_va) + ":",
                        angleFormatter.formatWithMode(verticalMode.toDisplayAngle(displayZenith), AngleFormat2.HEMISPHERE_PAD_DEGREES)
                        + verticalMode.getSideLabel(displayZenith),
                        AppUtils.getStringRes(R.string.string_tps_ha) + ":",
                        angleFormatter.formatWithMode(horizontalMode.mirrorAngle(displayAzimuth), AngleFormat2.HEMISPHERE_PAD_DEGREES)
                        + horizontalMode.getSuffix());

                // The north-first setting decides whether the N or the E row comes first, paired
                // with slope and horizontal distance.
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    coordinateDisplayLayout.addItemPair(
                            getString(R.string.string_tps_sd) + ":",
                            TextFormat.formatDefault(unit.convertFromMeters(observation.slopeDistance)) + unit.getSymbol(),
                            getString(R.string.string_n) + ":",
                            TextFormat.formatDefault(unit.convertFromMeters(coord.getNorth())) + unit.getSymbol());
                    coordinateDisplayLayout.addItemPair(
                            getString(R.string.string_tps_hd) + ":",
                            TextFormat.formatDefault(unit.convertFromMeters(observation.getHorizontalDistance())) + unit.getSymbol(),
                            getString(R.string.string_e) + ":",
                            TextFormat.formatDefault(unit.convertFromMeters(coord.getEast())) + unit.getSymbol());
                } else {
                    coordinateDisplayLayout.addItemPair(
                            getString(R.string.string_tps_sd) + ":",
                            TextFormat.formatDefault(unit.convertFromMeters(observation.slopeDistance)) + unit.getSymbol(),
                            getString(R.string.string_e) + ":",
                            TextFormat.formatDefault(unit.convertFromMeters(coord.getEast())) + unit.getSymbol());
                    coordinateDisplayLayout.addItemPair(
                            getString(R.string.string_tps_hd) + ":",
                            TextFormat.formatDefault(unit.convertFromMeters(observation.getHorizontalDistance())) + unit.getSymbol(),
                            getString(R.string.string_n) + ":",
                            TextFormat.formatDefault(unit.convertFromMeters(coord.getNorth())) + unit.getSymbol());
                }

                coordinateDisplayLayout.addItemPair(
                        getString(R.string.string_tps_vd) + ":",
                        TextFormat.formatDefault(unit.convertFromMeters(observation.getHorizontalDistance())) + unit.getSymbol(),
                        getString(R.string.string_h) + ":",
                        TextFormat.formatDefault(unit.convertFromMeters(coord.getHeight())) + unit.getSymbol());
            }

            coordinateDisplayLayout.addItem(getString(R.string.label_point_detail_local_time), point.getDateTime().toString());

            // Stakeout Target
            PointEntity targetPoint = DisplayItemText.getInstance().getTargetPoint();
            if (targetPoint != null) {
                setViewVisibility(R.id.linearLayout_StakeoutTarget, View.VISIBLE);
                setViewText(R.id.editText_Target, targetPoint.pointName);
                int textColor = Color.BLACK;
                // Only in point-stakeout mode, the differences turn red when the plan distance to
                // the target exceeds the record range. For example, dN 0.03 and dE 0.04 give 0.05,
                // which is red if the range is 0.02.
                if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
                    if (Math.sqrt((coord.getNorth() - targetPoint.x) * (coord.getNorth() - targetPoint.x)
                            + (coord.getEast() - targetPoint.y) * (coord.getEast() - targetPoint.y)) > StakeoutConfig.getInstance().getStakeoutRecordRange()) {
                        textColor = Color.RED;
                    }
                }
                final int color = textColor;
                CustomTextViewListLayout stakeoutDisplayLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Stakeout);
                // Each difference is measured minus target, converted to the distance unit and
                // shown at the unit's precision.
                final String valueFormat = TextFormat.formatFixed(unit.convertFromMeters(coord.getNorth() - targetPoint.x), unit.getPrecision()) + unit.getSymbol();
                stakeoutDisplayLayout.addDoubleTextItem(getString(R.string.string_northing),
                        TextFormat.formatDefault(unit.convertFromMeters(targetPoint.x)) + unit.getSymbol(),
                        Color.BLACK,
                        getString(R.string.string_display_bar_transect_diff_north), valueFormat, color);

                final String valueFormat2 = TextFormat.formatFixed(unit.convertFromMeters(coord.getEast() - targetPoint.y), unit.getPrecision()) + unit.getSymbol();
                stakeoutDisplayLayout.addDoubleTextItem(getString(R.string.string_easting),
                        TextFormat.formatDefault(unit.convertFromMeters(targetPoint.y)) + unit.getSymbol(),
                        Color.BLACK,
                        getString(R.string.string_display_bar_transect_diff_east), valueFormat2, color);

                // The height row shows cut when the point is above the target and fill otherwise,
                // including when they are equal, with the absolute difference. For example, 10.30
                // against 10.00 shows cut 0.30.
                final String formatPattern3 = TextFormat.format2("[%s]", getString((coord.getHeight() > targetPoint.z) ? R.string.string_display_bar_to_cut : R.string.string_display_bar_to_fill))
                        + TextFormat.formatFixed(unit.convertFromMeters(Math.abs(coord.getHeight() - targetPoint.z)), unit.getPrecision()) + unit.getSymbol();
                stakeoutDisplayLayout.addDoubleTextItem(getString(R.string.string_elevation),
                        TextFormat.formatDefault(unit.convertFromMeters(targetPoint.z)) + unit.getSymbol(),
                        Color.BLACK,
                        getString(R.string.string_display_bar_transect_diff_height), formatPattern3, color);
            }

            // 站点参数
            CustomTextViewListLayout stationInfoLayout =
                    (CustomTextViewListLayout) findViewById(R.id.linearLayout_Param);
            stationInfoLayout.clearItems();

            // Station figures come from the settings carried by the point or its copy: station
            // point, coordinates, instrument height, setup time and azimuth difference.
            OrientationData stationSettings = recordTpsPoint.getCoordSetting();
            stationInfoLayout.addItem(getString(R.string.string_station_setup_point), stationSettings.coord.pointName);
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                stationInfoLayout.addItemPair(
                        getString(R.string.string_northing),
                        TextFormat.formatDefault(unit.convertFromMeters(stationSettings.coord.x)) + unit.getSymbol(),
                        getString(R.string.string_easting),
                        TextFormat.formatDefault(unit.convertFromMeters(stationSettings.coord.y)) + unit.getSymbol());
            } else {
                stationInfoLayout.addItemPair(
                        getString(R.string.string_easting),
                        TextFormat.formatDefault(unit.convertFromMeters(stationSettings.coord.y)) + unit.getSymbol(),
                        getString(R.string.string_northing),
                        TextFormat.formatDefault(unit.convertFromMeters(stationSettings.coord.x)) + unit.getSymbol());
            }
            stationInfoLayout.addItemPair(
                    getString(R.string.string_elevation),
                    TextFormat.formatDefault(unit.convertFromMeters(stationSettings.coord.z)) + unit.getSymbol(),
                    getString(R.string.string_instrument_height),
                    TextFormat.formatDefault(unit.convertFromMeters(stationSettings.antennaHeight)) + unit.getSymbol());
            stationInfoLayout.addItem(getString(R.string.string_station_setup_point_time),
                    stationSettings.displayTime2);
            stationInfoLayout.addItem(getString(R.string.string_azimuth_diff),
                                    angleFormatter.formatDefaultSettings(stationSettings.getNehOffset(), true));
        }
    }

    /**
     * Fills the fields from SurveyRecorder and runs the code lookup. It binds input and clicks,
     * seeds targetSettings from the point, fills the layer selector and the antenna line, then
     * draws the figures. It runs from onCreate and again after every configuration change.
     */
    protected void initViews() {
        setViewText(R.id.editText_Name, SurveyRecorder.getInstance().getPointName());
        setViewText(R.id.editText_Code, SurveyRecorder.getInstance().getStationName());
        setViewText(R.id.editText_Remark, SurveyRecorder.getInstance().getCode());

        loadPointByCode();

        // When the recorder holds a remark, a note is shown and the Code field is locked, so the
        // code stays fixed.
        if (!SurveyRecorder.getInstance().getRemark().isEmpty()) {
            setViewText(R.id.textView_Note, SurveyRecord2.createRecord().getRemark());
            setViewVisibility(R.id.textView_Note, View.VISIBLE);
            setViewEnabled(R.id.editText_Code, false);
        }

        if (findViewById(R.id.inputViewCustom) != null && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, (CustomInputView) findViewById(R.id.inputViewCustom));
            bindInputView(R.id.editText_Code, (CustomInputView) findViewById(R.id.inputViewCustom));
            bindInputView(R.id.editText_Remark, (CustomInputView) findViewById(R.id.inputViewCustom));
            for (AttributeView attributeView : attributeViews) {
                attributeView.onInputViewSet((CustomInputView) findViewById(R.id.inputViewCustom));
            }
        }

        bindClickListener(R.id.linearLayout_Antenna, this);
        bindClickListener(R.id.button_ImageNote, this);

        bindClickListener(R.id.button_OK, this);

        // Only a SurveyRecordPoint shows the survey-settings panel and seeds targetSettings; other
        // points keep the default settings.
        if (point instanceof SurveyRecordPoint) {
            setViewVisibility(R.id.linearLayout_SurveySettings, View.VISIBLE);

            targetSettings.copyFrom(((SurveyRecordPoint) point).coord.targetSettings);

            if (point instanceof TpsAngleOffsetRecord) {
                setTitleText(TextFormat.format2("%s - %s",
                        getString(R.string.title_measurement_point_information),
                                getString(R.string.string_title_angle_offset_measure)));
            }
        }

        // 选择图层
        CustomTextViewLayoutSelectCustom layerSelector = (CustomTextViewLayoutSelectCustom) findViewById(
                R.id.layoutSelect_LayerName);
        // The layer listener is used only outside entity-attribute mode, where attributes follow
        // the layer rather than the code. Project layers are added first, so a selected index
        // below the project layer count is a project layer. CAD layers and custom text fall
        // outside that range and clear the attributes.
        if (!PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
            layerSelector.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
                @Override
                public void onSelected(View view, String selectedValue, int selectedIndex) {
                    ArrayList<AbstractAttribute> codeAttributes = null;
                    if (selectedIndex >= 0 && selectedIndex < ProjectDatabase.getInstance().getLayerCount()) {
                        codeAttributes = ProjectDatabase.getInstance().getLayerAt(selectedIndex).entities;
                    }
                    rebuildAttributeList(codeAttributes);
                }
            });
        }

        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
            layerSelector.addItem(ProjectDatabase.getInstance().getLayerAt(i).name);
        }
        // CAD layers are appended only when no item with the same name exists yet.
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i) {
            DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
            if (!layerSelector.containsLabel(dxfLayer.getName())) {
                layerSelector.addItem(dxfLayer.getName());
            }
        }
        layerSelector.setEnableCustom(true);
        // The first item is selected, then the text is overwritten with the project's current
        // layer name, which can be typed text because custom entry is on.
        layerSelector.selectById(0);
        setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());

        UnitType unit = ProjectManager.getInstance().getDistanceUnit();

        ImageView imageView = findViewById(R.id.imageView_AntennaImage);
        imageView.setBackgroundResource(targetSettings.type.getIconResource());
        // The antenna line shows the target height in the distance unit. Prism and remote-prism
        // types also show the prism constant in mm. onActivityResult builds the same text after
        // the settings change.
        String antennaValue = TextFormat.formatWithPrecision(unit.convertFromMeters(targetSettings.getValue()), true) + unit.getSymbol();
        if (targetSettings.type == ReflectorType.TYPE_TARGET_PRISM || targetSettings.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
            antennaValue += "," + TextFormat.formatWithPrecision(targetSettings.getPrismAngle(), true) + "mm";
        }
        setViewText(R.id.textView_AntennaValue, antennaValue);

        refreshCoordinateInfo();
    }

    /**
     * If the custom input view is visible, closing only hides it and the screen stays open.
     * saveRecord hides it first so that its finish really closes the screen.
     */
    @Override
    public void finish() {
        View inputViewCustom = (View) findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && View.VISIBLE == inputViewCustom.getVisibility()) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }
        super.finish();
    }

    @Override
    protected boolean onCustomKeyDown() {
        // The custom key saves just as the OK button does, and the key press counts as handled.
        saveRecord();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Barcode scan results are checked first and handed to the text attribute editor; all
        // other results fall through.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            GisTextAttrEditor.fillScanTarget(result.getContents());
            return;
        }

        // Only the low 16 bits are compared, so the request still matches when a fragment started
        // it and Android set upper bits.
        if (1774 == (requestCode & 0x0000ffff)) {
            if (data == null) return;

            // Missing extras fall back to a prism target with zero height and zero prism constant.
            targetSettings.type = ReflectorType.fromCode(data.getIntExtra("TargetMode", ReflectorType.TYPE_TARGET_PRISM.getCode()));
            targetSettings.setValue(data.getDoubleExtra("TargetHeight", 0));
            targetSettings.prismAngle = data.getDoubleExtra("PrismConstant", 0);

            // The figures are redrawn with the new settings; the point itself stays unchanged
            // until saving.
            refreshCoordinateInfo();

            UnitType unit = ProjectManager.getInstance().getDistanceUnit();

            ImageView imageView = findViewById(R.id.imageView_AntennaImage);
            imageView.setBackgroundResource(targetSettings.type.getIconResource());
            String antennaValue = TextFormat.formatWithPrecision(unit.convertFromMeters(targetSettings.getValue()), true) + unit.getSymbol();
            if (targetSettings.type == ReflectorType.TYPE_TARGET_PRISM || targetSettings.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                antennaValue += "," + TextFormat.formatWithPrecision(targetSettings.getPrismAngle(), true) + "mm";
            }
            setViewText(R.id.textView_AntennaValue, antennaValue);

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // The photo screen is started with the button's view id as request code. Result 100 marks
        // the button with a bullet when a temporary photo with id -1 exists. The shared point
        // record is cleared whatever the result.
        if (R.id.button_ImageNote == requestCode) {
            if (100 == resultCode) {
                Button buttonImageNote = (Button) findViewById(R.id.button_ImageNote);
                final boolean ishasImage = ProjectDatabase.getInstance().hasPointImageFile(-1L);
                if (ishasImage) {
                    buttonImageNote.setText(TextFormat.bulletLabel(getString(R.string.button_image_note)));
                } else {
                    buttonImageNote.setText(getString(R.string.button_image_note));
                }
            }

            PhotoSketchActivity.pointRecord = null;

            return;
        }

        // After the code picker returns, the code list is refreshed. With addCode set and a
        // non-empty current code, the choice is appended after the code separator. For example,
        // current "A" and choice "B" give "A", the separator, then "B". The attributes are then
        // reloaded for the new code.
        if ((requestCode & 0x0000ffff) == 1367) {
            ((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).refreshCodes();
            if (data != null) {
                String resultCode1 = data.getStringExtra("resultValue");
                if (resultCode1 != null) {
                    // 是否需要拼接
                    boolean isAddResultCode = data.getBooleanExtra("addCode", false);
                    if (isAddResultCode) {
                        String currentCode = getTextValue(R.id.editText_Code);
                        if (!currentCode.isEmpty()) {
                            resultCode1 = currentCode + SoftwareSettings.getInstance().getCodeSeparator() + resultCode1;
                        }
                    }

                    setViewText(R.id.editText_Code, resultCode1);

                    loadPointByCode();
                }
            }
        }
    }

    @Override
    public void onClick(View clickView) {
        if (clickView.getId() == R.id.button_OK) {
            saveRecord();
        } else if ((clickView.getId() == R.id.button_ImageNote)) {
            // The photo screen gets a new record copied from the point, with the unsaved name,
            // code and remark. It is passed through a static field that onActivityResult clears
            // again.
            Intent intent = new Intent(this, PhotoSketchActivity.class);
            PointRecord record = new PointRecord(point.getPointType());
            record.tpsPoint.copyFrom(point);
            record.name = getTextValue(R.id.editText_Name);
            record.code = getTextValue(R.id.editText_Code);
            record.attribute = getTextValue(R.id.editText_Remark);
            record.workMode = WorkModeManager.getInstance().getWorkMode();
            PhotoSketchActivity.pointRecord = record;
            startActivityForResult(intent, R.id.button_ImageNote);
        } else if (R.id.linearLayout_Antenna == clickView.getId()) {
            // The settings screen gets the current edited values, and its answer comes back under
            // request code 1774.
            Intent intentTargetSettings = new Intent();
            intentTargetSettings.putExtra("TargetMode", targetSettings.type.getCode());
            intentTargetSettings.putExtra("TargetHeight", targetSettings.getValue());
            intentTargetSettings.putExtra("PrismConstant", targetSettings.prismAngle);
            intentTargetSettings.setClass(this, TpsSurveyHeightSettingActivity.class);
            startActivityForResult(intentTargetSettings, 1774);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout is inflated again, and initViews refills every field from SurveyRecorder and
        // the point.
        setContentView(R.layout.activity_tps_point_edit);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tps_point_edit);
        setTitleText(getString(R.string.title_measurement_point_information));

        // Every later step reads the point, so the screen closes before any view is set up when
        // the recorder has none.
        point = SurveyRecorder.getInstance().getPoint();
        if (point == null) {
            finish();
            return;
        }

        initViews();
        focusInput(R.id.editText_Name);
    }

    @Override
    public void onDestroy() {
        // Passes null to GisTextAttrEditor.fillScanTarget, the same call that delivers scan
        // results, before the activity is destroyed.
        GisTextAttrEditor.fillScanTarget(null);
        super.onDestroy();
    }

}
