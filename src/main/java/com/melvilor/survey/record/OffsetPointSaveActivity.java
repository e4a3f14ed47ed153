/*
 * Shows a just-measured offset or laser point for review, lets the user set its name, code, layer
 * and custom attribute values, and then asks RecordSession to record it. onCreate takes the GNSS
 * result and the point from RecordSession, and initContent fills the form, loads attribute
 * definitions from the code library or the selected layer, and calls showPointDetail to list
 * coordinates, offset parameters, precision and station data. refreshItemViews rebuilds the
 * attribute editors and pre-fills them through buildDisplayValues, and savePoint reads them back
 * in the same order. The image note button and the code picker come back through onActivityResult,
 * which updates the button label or sets the code and reloads its attributes.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.UnitType;
import com.melvilor.base.FileUtils;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SpeedUnit;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.GridToGroundConfig;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.function.DisplayItemType;

import app.cad.element.DxfLayer;
import app.cad.element.PointEntity;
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

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements FileAttrInput.AttrHost so file attribute editors can call back into this screen, and
 * handles the OK and image note buttons itself through onClick.
 */
public class OffsetPointSaveActivity extends CommonBaseActivity implements FileAttrInput.AttrHost, View.OnClickListener {
    /**
     * GNSS solution for the measurement, taken once from RecordSession in onCreate;
     * showPointDetail and buildDisplayValues read its precision, time, baseline and station values
     * from it.
     */
    private StaticSurveyRecord      gnssResult     = null;
    /**
     * Point being saved, from RecordSession.createPoint2; its coordinates take precedence over
     * gnssResult's in buildDisplayValues and feed the coordinate list in showPointDetail.
     */
    private TimedCoordRecord surveyPoint    = null;

    /**
     * Attribute definitions for the current code or layer; refreshItemViews replaces them
     * wholesale, and buildDisplayValues and savePoint read them by position.
     */
    private StyledEntityList attributeList = new StyledEntityList();
    /**
     * Editors built from attributeList in the same order; savePoint collects values from these and
     * isAllItemsEmpty checks their warnings.
     */
    private ArrayList<AttributeView> itemViews = new ArrayList<AttributeView>();

    /**
     * Picks the editor class from the attribute's style. Only file editors get the host, which
     * gives them access to getCoord, getName and getDescription on this screen. Styles not matched
     * fall to default and return null, and refreshItemViews then adds no editor for that
     * attribute, so itemViews can hold fewer entries than attributeList.
     */
    private AttributeView createItemView(StyledEntityList attributes, int index, FileAttrInput.AttrHost host)
    {
        AttributeView attributeView = null;

        AbstractAttribute attr = attributes.getEntity(index);
        AttributeStyle itemType = attr.getStyle();
        switch (itemType)
        {
            case ENTITY_ATTRIBUTE_STYLE_TEXT:
                attributeView = new GisTextAttrEditor(attr);
                break;
            case ENTITY_ATTRIBUTE_STYLE_MENU:
                attributeView = new MenuAttrInput(attr);
                break;
            case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                attributeView = new CheckBoxAttributeView(attr);
                break;
            case ENTITY_ATTRIBUTE_STYLE_FILE:
                FileAttrInput fileAttrInput = new FileAttrInput(attr);
                // The host is set here, before refreshItemViews calls createEditLayout on the
                // editor.
                fileAttrInput.setHost(host);
                attributeView = fileAttrInput;
                break;
            case ENTITY_ATTRIBUTE_STYLE_DATETIME:
                attributeView = new DateTimeAttributeView(attr);
                break;
            case ENTITY_ATTRIBUTE_STYLE_INT32:
                attributeView = new IntAttrInput(attr);
                break;
            case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                attributeView = new DoubleAttrInput(attr);
                break;
            case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
                attributeView = new MulCheckBoxAttrInput(attr);
                break;
            default:
                break;
        }

        return attributeView;
    }

    /**
     * Works out the start text for each attribute and returns one string per entry of
     * attributeList, at the same index. DEFAULT_TYPE_ENTER uses the attribute's own display text.
     * DEFAULT_TYPE_LAST reuses the value stored in the last record for the current layer name,
     * shifted by the attribute's offset. DEFAULT_TYPE_REAL takes a live value from the point or
     * the GNSS result. Any other default type, or a real value with no matching item, yields an
     * empty string.
     */
    private ArrayList<String> buildDisplayValues(
            TimedCoordRecord surveyPoint,
            StaticSurveyRecord gnssResult
    ) {
        ArrayList<String> result = new ArrayList<>();

        ArrayList<String> lastValues = null;
        boolean useLast = false;
        // The last record is looked up only if at least one attribute asks for it, so a form with
        // no DEFAULT_TYPE_LAST entry never queries StakeoutManager.
        for (int j = 0; j < attributeList.getEntityCount(); j++) {
            if (attributeList.getEntity(j).getDefaultType()
                    == DefaultValueType.DEFAULT_TYPE_LAST) {
                useLast = true;
                break;
            }
        }
        if (useLast) {
            // The lookup key is the layer name currently shown in the selector, so a different
            // layer choice reuses a different stored record.
            String code = getTextValue(R.id.layoutSelect_LayerName);
            SurveyRecord3 record =
                    StakeoutManager.getInstance().findCustomRecord(code);
            // If no record is found, lastValues stays null, and a record of neither custom type
            // leaves it empty; in both cases every last-value attribute falls back to its display
            // text below.
            if (record != null) {
                lastValues = new ArrayList<>();
                if (record instanceof CustomLayerAttribute) {
                    CustomLayerAttribute customAttr =
                            (CustomLayerAttribute) record;
                    lastValues.addAll(customAttr.values);
                } else if (record instanceof CustomAttribute) {
                    CustomAttribute customAttr =
                            (CustomAttribute) record;
                    lastValues.addAll(customAttr.values);
                }
            }
        }

        for (int i = 0; i < attributeList.getEntityCount(); i++) {
            AbstractAttribute attr = attributeList.getEntity(i);
            // Starts empty, so any branch that assigns nothing adds an empty string for this
            // attribute.
            String displayText = "";

            if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER) {
                displayText = attr.getDisplayText();
            } else if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
                // Stored values are matched by position: entry i of the last record feeds
                // attribute i, and a shorter stored list leaves the remaining attributes empty at
                // this point.
                displayText = (lastValues != null && i < lastValues.size())
                        ? lastValues.get(i) : "";

                switch (attr.getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE: {
                        DoubleAttribute a = (DoubleAttribute) attr;
                        // Offsets within 0.0001 of zero count as none, so the stored text is kept
                        // exactly as it was. For example, stored 12.5 with offset 0.5 gives 13.0,
                        // printed with the attribute's own number of decimals.
                        if (Math.abs(a.getOffset()) > 0.0001) {
                            double value = GeoMath.parseDouble(displayText) + a.getOffset();
                            displayText = FormatUtils.formatDecimal(value, a.getDecimals());
                        }
                        break;
                    }
                    case ENTITY_ATTRIBUTE_STYLE_INT32: {
                        IntAttribute a = (IntAttribute) attr;
                        // Stored 7 with offset 1 gives 8; a zero offset leaves the stored text
                        // untouched.
                        if (a.getOffset() != 0) {
                            int value = GeoMath.parseInt(displayText) + a.getOffset();
                            displayText = FormatUtils.formatInt(value);
                        }
                        break;
                    }
                    case ENTITY_ATTRIBUTE_STYLE_TEXT: {
                        TextEntity t = (TextEntity) attr;
                        // An empty stored text is not incremented, so it reaches the display-text
                        // fallback below.
                        if (t.getOffset() != 0 && !displayText.isEmpty()) {
                            displayText = FormatUtils.incrementText(displayText, t.getOffset()
                            );
                        }
                        break;
                    }
                    case ENTITY_ATTRIBUTE_STYLE_FILE:
                        // 文件属性不沿用上次的值
                        displayText = "";
                        break;
                    default:
                        break;
                }

                // Whatever the last-value path produced, an empty result is replaced by the
                // attribute's own display text, which covers a missing record, a short value list
                // and file attributes.
                if (displayText.isEmpty()) {
                    displayText = attr.getDisplayText();
                }
            } else if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL) {
                // A real-value attribute whose display item type is NULL is left empty.
                if (attr.getDisplayItemType() != DisplayItemType.DISPLAY_ITEM_TYPE_NULL) {
                    // This digit count is used for every real value below, including the DOP
                    // values and the plain degree values, not only for distances.
                    int decimal = SoftwareSettings.getInstance().getDistanceDisplayDigits();

                    if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) {
                        DoubleAttribute a =
                                (DoubleAttribute) attr;
                        a.getDecimals();
                    }

                    // Distance unit and angle format are read from the project on each call, so a
                    // changed setting shows up the next time the editors are rebuilt.
                    UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
                    AngleFormat2 angleType = ProjectManager.getInstance().getAngleFormat();

                    // Without a GNSS result no real value is filled, even for items that would
                    // only need the point's coordinates.
                    if (gnssResult != null) {
                        tagBLHCoord blh = gnssResult.getBlhCoord();
                        tagNEhCoord neh = gnssResult.getNehCoord();

                        // The point's coordinates replace the solution's, so north, east, height,
                        // latitude, longitude, altitude, mileage and offset come from surveyPoint
                        // rather than from gnssResult whenever surveyPoint is present.
                        if (surveyPoint != null) {
                            neh = surveyPoint.nehCoord;
                            blh = surveyPoint.blhCoord;
                        }

                        // Each case writes the text for one display item; items not listed leave
                        // displayText empty.
                        switch (attr.getDisplayItemType()) {
                            case DISPLAY_ITEM_TYPE_NORTH:
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(neh.getNorth()),
                                                decimal);
                                break;
                            case DISPLAY_ITEM_TYPE_EAST:
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(neh.getEast()),
                                                decimal);
                                break;
                            case DISPLAY_ITEM_TYPE_ELEVATION:
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(neh.getHeight()),
                                                decimal);
                                break;
                            // For a double attribute, longitude and latitude are stored as plain
                            // decimal numbers with no unit conversion; any other style gets the
                            // project angle format with a hemisphere marker.
                            case DISPLAY_ITEM_TYPE_LON:
                                displayText =
                                        attr.getStyle()
                                                == AttributeStyle
                                                .ENTITY_ATTRIBUTE_STYLE_DOUBLE
                                                ? FormatUtils.formatDecimal(blh.getLongitude(), decimal)
                                                : angleType.format(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
                                break;
                            case DISPLAY_ITEM_TYPE_LAT:
                                displayText =
                                        attr.getStyle()
                                                == AttributeStyle
                                                .ENTITY_ATTRIBUTE_STYLE_DOUBLE
                                                ? FormatUtils.formatDecimal(blh.getLatitude(), decimal)
                                                : angleType.format(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
                                break;
                            case DISPLAY_ITEM_TYPE_ALT:
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(blh.getAltitude()),
                                                decimal);
                                break;
                            // Antenna height, baseline lengths and the RMS values always come from
                            // gnssResult and are converted to the project distance unit, unlike
                            // the DOP values further down, which are written without conversion.
                            case DISPLAY_ITEM_TYPE_AntennaHeight:
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(gnssResult.getAntennaHeight()),
                                                decimal);
                                break;
                            // getBaseLength fills the plain station distance item and
                            // getBaselineLength fills the 3D item.
                            case DISPLAY_ITEM_TYPE_RefStationDist: {
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(gnssResult.getBaseLength()),
                                                decimal);
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_RefStationDist_3D: {
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(gnssResult.getBaselineLength()),
                                                decimal);
                                break;
                            }
                            // Mileage and offset both locate the point's north, east and height on
                            // the stakeout line layer. A missing result, or an offset of 1e9 or
                            // more, leaves the text empty instead of printing a value.
                            case DISPLAY_ITEM_TYPE_MILEAGE: {
                                tagStakeResult stakeResult =
                                        StakeoutLineLayer.getInstance()
                                                .locateNearest(
                                                        neh.getNorth(),
                                                        neh.getEast(),
                                                        neh.getHeight());

                                if (stakeResult != null
                                        && stakeResult.getOffset() < 1e9) {
                                    displayText =
                                            FormatUtils.formatMileage(
                                                    stakeResult.getMileage(),
                                                    false,
                                                    false);
                                }
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_OFFSET: {
                                tagStakeResult stakeResult =
                                        StakeoutLineLayer.getInstance()
                                                .locateNearest(
                                                        neh.getNorth(),
                                                        neh.getEast(),
                                                        neh.getHeight());

                                if (stakeResult != null
                                        && stakeResult.getOffset() < 1e9) {
                                    // Unlike the other distances here, the offset uses
                                    // formatValue, so it does not follow the distance display
                                    // digit setting.
                                    displayText =
                                            FormatUtils.formatValue(
                                                    unitType.convert(stakeResult.getOffset()));
                                }
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_HRMS: {
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(gnssResult.getHrms()),
                                                decimal);
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_VRHS: {
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(gnssResult.getVrms()),
                                                decimal);
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_NRMS: {
                                displayText =
                                        FormatUtils.formatDecimal(
                                                unitType.convert(gnssResult.getNrms()),
                                                decimal);
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_ERMS: {
                                displayText =
                                        FormatUtils.formatDecimal(unitType.convert(gnssResult.getErms()), decimal);
                                break;
                            }
                            // DOP values are dimensionless and are written as they come, rounded
                            // only to the display digits.
                            case DISPLAY_ITEM_TYPE_PDOP: {
                                displayText =
                                        FormatUtils.formatDecimal(gnssResult.getPdop(), decimal);
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_HDOP: {
                                displayText =
                                        FormatUtils.formatDecimal(gnssResult.getHdop(), decimal);
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_VDOP: {
                                displayText =
                                        FormatUtils.formatDecimal(gnssResult.getVdop(), decimal);

                                break;
                            }
                            // Local and UTC items differ only in where the time comes from:
                            // getLocalTime here and getDateTime in the next case.
                            case DISPLAY_ITEM_TYPE_LOCAL_DATETIME: {
                                tagDateTime datetime = gnssResult.getLocalTime();
                                if (attr.getStyle()
                                        == AttributeStyle
                                        .ENTITY_ATTRIBUTE_STYLE_DATETIME) {
                                    // Setting the day to 1 first keeps the lenient Date from
                                    // rolling into the following month when today's day number is
                                    // larger than the target month has, such as a 31st when moving
                                    // to a 30-day month. The year is stored as its value minus
                                    // 1900 and the month counts from zero, so month 3 is set as 2.
                                    Date date = new Date();
                                    date.setDate(1);
                                    date.setYear(datetime.getYear() - 1900);
                                    date.setMonth(datetime.getMonth() - 1);
                                    date.setDate(datetime.getDay());
                                    // The pattern comes from the attribute's date-time type;
                                    // Locale.ENGLISH keeps month and day names independent of the
                                    // device language.
                                    DateFormat format = new SimpleDateFormat(((DateTimeAttribute) attr).getDateTimeType().getPattern(),
                                                    Locale.ENGLISH);

                                    displayText = format.format(date);
                                } else {
                                    displayText =
                                            FormatUtils.format(
                                                    "%02d-%02d-%02d %02d:%02d:%02d",
                                                    datetime.getYear(),
                                                    datetime.getMonth(),
                                                    datetime.getDay(),
                                                    datetime.getHour(),
                                                    datetime.getMinute(),
                                                    datetime.getSecond());
                                }
                                break;
                            }
                            case DISPLAY_ITEM_TYPE_UTC_DATETIME: {
                                // Same conversion as the local case, using the solution's date
                                // time instead.
                                tagDateTime datetime = gnssResult.getDateTime();
                                if (attr.getStyle()
                                        == AttributeStyle
                                        .ENTITY_ATTRIBUTE_STYLE_DATETIME) {
                                    Date date = new Date();
                                    date.setDate(1);
                                    date.setYear(datetime.getYear() - 1900);
                                    date.setMonth(datetime.getMonth() - 1);
                                    date.setDate(datetime.getDay());
                                    DateFormat format = new SimpleDateFormat(((DateTimeAttribute) attr).getDateTimeType().getPattern(),
                                                    Locale.ENGLISH);

                                    displayText = format.format(date);
                                } else {
                                    displayText =
                                            FormatUtils.format(
                                                    "%02d-%02d-%02d %02d:%02d:%02d",
                                                    datetime.getYear(),
                                                    datetime.getMonth(),
                                                    datetime.getDay(),
                                                    datetime.getHour(),
                                                    datetime.getMinute(),
                                                    datetime.getSecond());
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }

            // One entry is added per attribute, so the result always has the same length as
            // attributeList.
            result.add(displayText);
        }

        return result;
    }

    /**
     * Validates the form, copies name, code, remark and layer into RecordSession, builds the
     * attribute record from the editors and asks RecordSession to record the point. Returns early
     * and records nothing when the name is empty or contains characters FormatUtils rejects, or
     * when any editor reports a warning. Image copying, the marker update and closing the screen
     * all run in the onError callback; onSuccess does nothing here.
     */
    private void savePoint()
    {
        TextView editText_Name = (TextView) findViewById(R.id.editText_Name);

        String name = "";
        // If the layout has no name field, the name stays empty and is not checked.
        if(null != editText_Name)
        {
            name = editText_Name.getText().toString();
            if (name == null || name.isEmpty()) {
                AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_input_name_null));
                return;
            }

            // Only names that pass the empty check reach this test.
            if (FormatUtils.containsIllegalChar(name)) {
                AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_name_error));
                return;
            }
        }

        // isAllItemsEmpty is true only when no editor has warning text, so any editor warning
        // stops the save before the session is changed.
        if(!isAllItemsEmpty())
        {
            return;
        }

        String strCode = getTextValue(R.id.editText_Code);

        RecordSession.getInstance()
                .setPointName(name);

        // Changing the code clears the session remark; with the remark empty, initContent later
        // neither shows the note nor locks the code field.
        if (!strCode.equals(RecordSession.getInstance().getStationName())) {
            RecordSession.getInstance()
                    .setStationName(strCode);
            RecordSession.getInstance()
                    .setRemark("");
        }

        // The remark field's text goes through setCode and the layer selector's text through
        // setProjectName; initContent reads them back into the same fields from getCode and
        // getProjectName.
        RecordSession.getInstance()
                .setCode(getTextValue(R.id.editText_Remark));
        RecordSession.getInstance()
                .setProjectName(getTextValue(R.id.layoutSelect_LayerName));

        SurveyRecord3 deviceAttributes = null;

        // With no attribute definitions deviceAttributes stays null and is still passed on to
        // setDeviceInfo.
        int attributeCount = attributeList.getEntityCount();
        if (attributeCount > 0) {
            // Entity attribute mode stores names and values together in a CustomAttribute; the
            // other mode stores values only in a CustomLayerAttribute. These are the two record
            // types buildDisplayValues reads back for last values.
            if (PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
                CustomAttribute customLayerAttr = new CustomAttribute();
                deviceAttributes = customLayerAttr;

                customLayerAttr.names.clear();
                // Names come from attributeList while values come from itemViews, each in its own
                // list order.
                for (int i = 0; i < attributeList.getEntityCount(); i++) {
                    AbstractAttribute attr = attributeList.getEntity(i);
                    customLayerAttr.names.add(attr.getName());
                }
                customLayerAttr.values.clear();

                for (AttributeView view : itemViews) {
                    // Each editor receives the values collected so far, before its own value is
                    // appended.
                    customLayerAttr.values.add(view.getValueText(customLayerAttr.values));
                }
            } else {
                CustomLayerAttribute   customAttr = new CustomLayerAttribute();
                deviceAttributes = customAttr;
                customAttr.values.clear();

                for (AttributeView view : itemViews) {
                    customAttr.values.add(view.getValueText(customAttr.values));
                }
            }
        }

        // The attribute data is attached to the record from SurveyRecord2.createRecord before the
        // record request is made.
        SurveyRecord2.createRecord().setDeviceInfo(deviceAttributes);

        // Hiding the custom input first lets the finish call in the callback close the screen,
        // because the finish override only hides this view while it is visible.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        RecordSession.getInstance()
                .requestRecord(
                        false,
                        new SurveyRecord2.RecordCallback() {
                            @Override
                            public void onError() {
                                PointRecord pointRecord =
                                        RecordSession.getInstance().getCurrentPoint();

                                // Without a current point nothing is copied and the screen stays
                                // open.
                                if (pointRecord == null) {
                                    return;
                                }

                                // 复制图片
                                String strImageNoteSource =
                                        FormatUtils.format(
                                                "%s/%d.jpg",
                                                ProjectManager.getInstance().getProjectImagesDir(),
                                                -1);

                                // Images taken before saving sit under number -1 and are copied
                                // onto the point's file name: -1.jpg goes to NAME.jpg, then
                                // -1_2.jpg to NAME_2.jpg, then -1_3.jpg to NAME_3.jpg, and so on.
                                // The loop stops at the first missing source file, so a gap in the
                                // numbering ends the copy.
                                for (int j = 0;
                                     new File(strImageNoteSource).exists();
                                     j++) {
                                    FileUtils.copyFile(
                                            strImageNoteSource,
                                            0 == j
                                                    ? FormatUtils.format(
                                                            "%s/%s.jpg",
                                                            ProjectManager.getInstance().getProjectImagesDir(),
                                                            ProjectManager.getInstance().getPointFileName(pointRecord.pointNumber))
                                                    : FormatUtils.format(
                                                            "%s/%s_%d.jpg",
                                                            ProjectManager.getInstance().getProjectImagesDir(),
                                                            ProjectManager.getInstance().getPointFileName(pointRecord.pointNumber),
                                                            Integer.valueOf(j + 1)));

                                    strImageNoteSource =
                                            FormatUtils.format(
                                                    "%s/%d_%d.jpg",
                                                    ProjectManager.getInstance().getProjectImagesDir(),
                                                    -1,
                                                    j + 2);
                                }

                                // If the point is loaded in StakeoutManager, its entity shows an
                                // image marker only when the database now finds an image file for
                                // its number.
                                PointEntity pointEntity =
                                        StakeoutManager.getInstance().findPointById(pointRecord.pointNumber);

                                if (null != pointEntity) {
                                    pointEntity.showImage =
                                            ProjectDatabase.getInstance().hasPointImageFile(pointRecord.pointNumber);
                                }

                                // Closes with result code 100; finish reaches super.finish here
                                // because inputViewCustom was set to GONE before the request.
                                setResult(100);
                                finish();
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
    }

    /**
     * Replaces the attribute definitions with attrs and rebuilds the editor list and its layout
     * from scratch; a null or empty attrs clears everything. Editors are created in order,
     * pre-filled from buildDisplayValues by the same index, and bound to the custom input view
     * when that feature is on.
     */
    private void refreshItemViews(ArrayList<AbstractAttribute> attrs) {
        attributeList.clearEntities();
        if (attrs != null) {
            attributeList.addAllEntities(attrs);
        }

        boolean supportAttr = attributeList.getEntityCount() > 0;

        // The free-text remark field is shown only when there are no attributes, so the attribute
        // editors take its place.
        setViewVisibility(R.id.editText_Remark, supportAttr ? View.GONE : View.VISIBLE);
        LinearLayout layoutAttr = (LinearLayout) findViewById(R.id.linearLayout_Content);
        layoutAttr.setVisibility(
                attributeList.getEntityCount() > 0
                        ? View.VISIBLE
                        : View.GONE);
        // Old editors are removed from both the layout and itemViews, so savePoint never reads
        // values left over from a previous code or layer.
        layoutAttr.removeAllViews();
        itemViews.clear();

        if (attributeList.getEntityCount() > 0) {
            // Pre-fill values are computed from the attribute definitions and the point before any
            // editor exists.
            ArrayList<String> displayValues = buildDisplayValues(
                    surveyPoint, gnssResult
            );

            int attributeSize = attributeList.getEntityCount();
            for (int i = 0; i < attributeSize; i++) {
                AttributeView attrView = createItemView(
                        attributeList, i, this);

                // A null editor from createItemView is skipped, leaving no row for that attribute.
                if (attrView != null) {
                    itemViews.add(attrView);

                    layoutAttr.addView(attrView.createEditLayout(this));

                    // An editor is filled only when a value exists at its attribute index i.
                    if (i < displayValues.size()) {
                        attrView.setValueText(displayValues.get(i));
                    }
                }
            }

            // Binding is repeated here because initContent binds only the editors that exist
            // during its own run, while this method also runs later after a code or layer change.
            CustomInputView inputViewGroup = (CustomInputView) findViewById(R.id.inputViewCustom);
            if (null != inputViewGroup && SoftwareSettings.getInstance().isCustomInputEnabled()) {
                for (AttributeView view : itemViews) {
                    view.setInputView(inputViewGroup);
                }
            }
        }
    }

    /**
     * Looks up the code field text in the current code library and, when the code is known, uses
     * its child attributes and applies its default layer to the layer selector. An empty code, a
     * missing library or an unknown code leaves settings null. Attributes are refreshed here only
     * in entity attribute mode; otherwise they follow the layer selection through the listener set
     * in initContent.
     */
    private void loadCodeAttributes() {
        String code = getTextValue(R.id.editText_Code);
        ArrayList<AbstractAttribute> settings = null;

        CodeLibrary library =
                CodeLibraryManager.getInstance().getCurrentLibrary();
        if (library != null && !code.isEmpty()) {
            CadEntity codeEntity = library.findCode(code);
            if (codeEntity != null) {
                settings = codeEntity.children;

                // An empty default layer leaves the current layer choice unchanged.
                if(!codeEntity.defaultLayer.isEmpty())
                {
                    setViewText(R.id.layoutSelect_LayerName, codeEntity.defaultLayer);
                }
            }
        }

        // 自定义属性
        if (PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
            // A null settings list clears all editors, so an unknown code removes the previous
            // code's attributes.
            refreshItemViews(settings);
        }
    }

    /**
     * Returns true when no editor has warning text, including when there are no editors at all;
     * savePoint proceeds only on true.
     */
    public boolean isAllItemsEmpty() {
        boolean allEmpty = true;

        for (AttributeView item : itemViews) {
            if (!item.getWarning().isEmpty()) {
                allEmpty = false;
            }
        }

        return allEmpty;
    }

    /**
     * Fills the coordinate, parameter, precision and other lists from surveyPoint and gnssResult,
     * converting distances to the project unit and formatting angles with the project angle and
     * azimuth formats. Each list is cleared before it is filled, so another call does not
     * duplicate rows. The solution, precision and other sections are shown only when gnssResult is
     * present.
     */
    public void showPointDetail() {
        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
        AngleFormat2 angleType = ProjectManager.getInstance().getAngleFormat();
        AngleFormat2 bearingType = ProjectManager.getInstance().getAzimuthFormat();

        //位置信息
        CustomTextViewListLayout layout_coordinate =
                (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);
        layout_coordinate.clearItems();

        // Needs surveyPoint to be set; onCreate finishes before calling initContent when it is
        // null.
        tagBLHCoord blhRecord = surveyPoint.blhCoord;
        tagNEhCoord nehRecord = surveyPoint.nehCoord;

        //latitude
        String strLatitudeDegree = angleType.format(blhRecord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
        // With north first, latitude shares a row with north and longitude with east; otherwise
        // the plane columns swap and east sits beside latitude.
        if (SoftwareSettings.getInstance()
                .isNorthFirst()) {
            layout_coordinate.addRow(
                    getString(R.string.string_lat), strLatitudeDegree,
                    getString(R.string.string_n),
                    FormatUtils.formatValue(unitType.convert(nehRecord.getNorth()))
                            + unitType.getSymbol());
        } else {
            layout_coordinate.addRow(
                    getString(R.string.string_lat), strLatitudeDegree,
                    getString(R.string.string_e),
                    FormatUtils.formatValue(unitType.convert(nehRecord.getEast()))
                            + unitType.getSymbol());
        }

        //longitude
        String strLogitudeDegree = angleType.format(blhRecord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);

        if (SoftwareSettings.getInstance()
                .isNorthFirst()) {
            layout_coordinate.addRow(
                    getString(R.string.string_lon), strLogitudeDegree,
                    getString(R.string.string_e),
                    FormatUtils.formatValue(unitType.convert(nehRecord.getEast()))
                            + unitType.getSymbol());
        } else {
            layout_coordinate.addRow(
                    getString(R.string.string_lon), strLogitudeDegree,
                    getString(R.string.string_n),
                    FormatUtils.formatValue(unitType.convert(nehRecord.getNorth()))
                            + unitType.getSymbol());
        }

        //alt;
        layout_coordinate.addRow(
                getString(R.string.string_alt),
                        FormatUtils.formatValue(unitType.convert(blhRecord.getAltitude()))
                                + unitType.getSymbol(),
                getString(R.string.string_h),
                        FormatUtils.formatValue(unitType.convert(nehRecord.getHeight()))
                                + unitType.getSymbol());

        //参数信息
        CustomTextViewListLayout layout_param =
                (CustomTextViewListLayout) findViewById(R.id.linearLayout_Param);
        layout_param.clearItems();

        // Laser points show slant distance and azimuth, then horizontal distance and height
        // difference; offset records show bearing, offset distance and offset height; other point
        // types add no parameter rows before the time.
        if (surveyPoint instanceof LaserSurveyPoint) {
            BearingMode bearingModel =
                    SoftwareSettings.getInstance().getAzimuthMode();
            layout_param.addRow(
                    getString(R.string.string_laser_distance),
                            FormatUtils.formatValue(
                                    unitType.convert(((LaserSurveyPoint) surveyPoint).distance))
                                    + unitType.getSymbol(),
                    getString(R.string.string_azimuth),
                    bearingModel.formatBearingDefault(
                            bearingType,
                            ((LaserSurveyPoint) surveyPoint)
                                    .getAzimuth()));

            layout_param.addRow(
                    getString(R.string.string_display_bar_level_distance),
                    FormatUtils.formatValue(
                                    unitType.convert(
                                            ((LaserSurveyPoint) surveyPoint)
                                                    .getHorizontalDistance()))
                            + unitType.getSymbol(),
                    getString(R.string.string_display_bar_height_diff),
                            FormatUtils.formatValue(
                                    unitType.convert(((LaserSurveyPoint) surveyPoint).getHeightDifference()))
                                    + unitType.getSymbol());
        } else if (surveyPoint instanceof OffsetSurveyRecord) {
            BearingMode bearingModel =
                    SoftwareSettings.getInstance().getAzimuthMode();
            layout_param.addItem(
                    getString(R.string.string_azimuth),
                    bearingModel.formatBearingDefault(
                            bearingType,
                            ((OffsetSurveyRecord) surveyPoint)
                                    .getBearing()));

            layout_param.addRow(
                    getString(R.string.string_offset_distance),
                            FormatUtils.formatValue(
                                    unitType.convert(
                                            ((OffsetSurveyRecord) surveyPoint)
                                                    .getOffsetDistance()))
                                    + unitType.getSymbol(),
                    getString(R.string.string_display_bar_height_diff),
                            FormatUtils.formatValue(
                                    unitType.convert(
                                            ((OffsetSurveyRecord) surveyPoint)
                                                    .getOffsetHeight()))
                                    + unitType.getSymbol());
        }
        // The local time row is added for every point type.
        layout_param.addItem(
                getString(R.string.label_point_detail_local_time),
                        surveyPoint.dateTime
                                .toString());

        if (gnssResult != null) {
            //接收机
            setViewVisibility(R.id.linearLayout_Solution, View.VISIBLE);

            String strSatelliteNum = "";
            // With a zero satellites-in-view count, only the locked count is shown, such as 12;
            // otherwise it is locked over in view, such as 12/20, and the text is then wrapped in
            // parentheses as (12/20).
            if (gnssResult.getGgaSatInView() == 0) {
                strSatelliteNum =
                        FormatUtils.format(
                                "%d",
                                gnssResult.getGgaSatInLock());
            } else {
                strSatelliteNum =
                        FormatUtils.format(
                                "%d/%d",
                                gnssResult.getGgaSatInLock(),
                                gnssResult.getGgaSatInView());
            }

            setViewText(
                    R.id.editText_SolutionState,
                    gnssResult.getFixStatusText());

            if (strSatelliteNum.length() > 0) {
                setViewText(
                        R.id.editText_SatelliteNum,
                        FormatUtils.format("(%s)", strSatelliteNum));
            } else {
                setViewText(
                        R.id.editText_SatelliteNum,
                        strSatelliteNum);
            }

            // Tilt rows are added only for results with at most one sample. Sensor types are
            // compared by numeric value: a type at or above the bubble level adds the tilt angle,
            // and a type at or above the incline level adds the projection azimuth.
            if (gnssResult.getSampleCount() <= 1) {
                if (gnssResult.getSensorType().getValue()
                        >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue()) {
                    layout_coordinate.addItem(
                            getString(R.string.string_incline_angle),
                            bearingType.formatAngle(gnssResult.getTiltAngle()));
                }

                if (gnssResult.getSensorType().getValue()
                        >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue())

                {
                    String strAzimuthAngle =
                            SoftwareSettings
                                    .getInstance()
                                    .getAzimuthMode()
                                    .formatBearingDefault(
                                            bearingType,
                                            gnssResult.getTiltAzimuth());

                    layout_coordinate.addItem(
                            getString(R.string.string_projection_azimuth_angle),
                            strAzimuthAngle);
                }
            }

            // 比例尺
            tagRtcmCoordinateSystemParameter rtcmCoordTransParam =
                    gnssResult.getRtcmParameter();
            // With RTCM coordinate parameters in the solution, the grid scale factor is computed
            // from them at the point's latitude, longitude and altitude; otherwise the value comes
            // from CoordSystemSetting. Both are shown with 10 decimals.
            if (rtcmCoordTransParam != null) {
                CRtcm31Convert RTCM31Convert = new CRtcm31Convert();
                RTCM31Convert.setCoordinateSystemParameter(
                        rtcmCoordTransParam);

                double dScaleValue =
                        RTCM31Convert.getGridScaleFactor(
                                blhRecord.getLatitude(),
                                blhRecord.getLongitude(),
                                blhRecord.getAltitude());

                layout_coordinate.addItem(
                        getString(
                                R.string.label_point_detail_scale_factor),
                        FormatUtils.formatDecimal(
                                dScaleValue,
                                10));
            } else {
                double dScaleValue =
                        CoordSystemSetting.getInstance()
                                .getCorrectedHeight(
                                        blhRecord.getLatitude(),
                                        blhRecord.getLongitude(),
                                        blhRecord.getAltitude());

                layout_coordinate.addItem(
                        getString(R.string.label_point_detail_scale_factor),
                        FormatUtils.formatDecimal(
                                dScaleValue,
                                10));
            }

            // The combined scale factor row appears only while grid-to-ground conversion is
            // enabled.
            if (GridToGroundConfig.getInstance()
                    .isEnabled()) {
                layout_coordinate.addItem(
                        getString(
                                R.string.string_combined_scale_factor),
                        FormatUtils.formatDecimal(
                                GridToGroundConfig.getInstance()
                                        .scaleFactor,
                                10));
            }

            com.melvilor.software.settings.PointRecord adjustmentRecord =
                    gnssResult.getCoordSystem();
            MeasureRecord measureRecord =
                    gnssResult.getTransformParam();

            // Adjustment values are the coordinate system record's NEh offset and transect
            // differences are gnssResult.offsetCoord. With both records present, rows pair each
            // adjustment with its difference and the differences are then listed again as single
            // items under the adjustment labels; with only one present, only that one's values are
            // listed. Only the north and east order follows isNorthFirst, and height always comes
            // last.
            if (adjustmentRecord != null && measureRecord != null) {
                tagNEhCoord nehCoord = adjustmentRecord.getNehOffset();
                tagNEhCoord nehDiff = gnssResult.offsetCoord;

                if (SoftwareSettings.getInstance().isNorthFirst()) {
                    layout_coordinate.addRow(
                            getString(R.string.label_adjustment_value_north),
                            FormatUtils.formatValue(
                                    unitType.convert(nehCoord.getNorth()))
                                    + unitType.getSymbol(),
                            getString(
                                    R.string.string_display_bar_transect_diff_north),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getNorth()))
                                    + unitType.getSymbol());

                    layout_coordinate.addRow(
                            getString(R.string.label_adjustment_value_east),
                            FormatUtils.formatValue(
                                    unitType.convert(nehCoord.getEast()))
                                    + unitType.getSymbol(),
                            getString(
                                    R.string.string_display_bar_transect_diff_east),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getEast()))
                                    + unitType.getSymbol());
                } else {
                    layout_coordinate.addRow(
                            getString(R.string.label_adjustment_value_east),
                            FormatUtils.formatValue(
                                    unitType.convert(nehCoord.getEast()))
                                    + unitType.getSymbol(),
                            getString(
                                    R.string.string_display_bar_transect_diff_east),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getEast()))
                                    + unitType.getSymbol());

                    layout_coordinate.addRow(
                            getString(R.string.label_adjustment_value_north),
                            FormatUtils.formatValue(
                                    unitType.convert(
                                            nehCoord.getNorth()))
                                    + unitType.getSymbol(),
                            getString(
                                    R.string.string_display_bar_transect_diff_north),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getNorth()))
                                    + unitType.getSymbol());
                }

                layout_coordinate.addRow(
                        getString(R.string.label_adjustment_value_height),
                        FormatUtils.formatValue(
                                unitType.convert(nehCoord.getHeight()))
                                + unitType.getSymbol(),
                        getString(
                                R.string.string_display_bar_transect_diff_height),
                        FormatUtils.formatValue(
                                unitType.convert(nehDiff.getHeight()))
                                + unitType.getSymbol());

                if (SoftwareSettings.getInstance().isNorthFirst()) {
                    layout_coordinate.addItem(
                            getString(R.string.label_adjustment_value_north),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getNorth()))
                                    + unitType.getSymbol());
                    layout_coordinate.addItem(
                            getString(R.string.label_adjustment_value_east),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getEast()))
                                    + unitType.getSymbol());
                } else {
                    layout_coordinate.addItem(
                            getString(R.string.label_adjustment_value_east),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getEast()))
                                    + unitType.getSymbol());
                    layout_coordinate.addItem(
                            getString(R.string.label_adjustment_value_north),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getNorth()))
                                    + unitType.getSymbol());
                }

                layout_coordinate.addItem(
                        getString(
                                R.string.label_adjustment_value_height),
                        FormatUtils.formatValue(
                                unitType.convert(nehDiff.getHeight()))
                                + unitType.getSymbol());
            } else if (adjustmentRecord != null) {
                tagNEhCoord nehCoord = adjustmentRecord.getNehOffset();
                if (SoftwareSettings.getInstance().isNorthFirst()) {
                    layout_coordinate.addItem(
                            getString(R.string.label_adjustment_value_north),
                            FormatUtils.formatValue(
                                    unitType.convert(nehCoord.getNorth()))
                                    + unitType.getSymbol());
                    layout_coordinate.addItem(
                            getString(R.string.label_adjustment_value_east),
                            FormatUtils.formatValue(
                                    unitType.convert(nehCoord.getEast()))
                                    + unitType.getSymbol());
                } else {
                    layout_coordinate.addItem(
                            getString(R.string.label_adjustment_value_east),
                            FormatUtils.formatValue(
                                    unitType.convert(
                                            nehCoord.getEast()))
                                    + unitType.getSymbol());
                    layout_coordinate.addItem(
                            getString(R.string.label_adjustment_value_north),
                            FormatUtils.formatValue(
                                    unitType.convert(nehCoord.getNorth()))
                                    + unitType.getSymbol());
                }

                layout_coordinate.addItem(
                        getString(R.string.label_adjustment_value_height),
                        FormatUtils.formatValue(
                                unitType.convert(nehCoord.getHeight()))
                                + unitType.getSymbol());
            } else if (measureRecord != null) {
                tagNEhCoord nehDiff = gnssResult.offsetCoord;

                if (SoftwareSettings.getInstance().isNorthFirst()) {
                    layout_coordinate.addItem(
                            getString(
                                    R.string.string_display_bar_transect_diff_north),
                            FormatUtils.formatValue(unitType.convert(
                                            nehDiff.getNorth()))
                                    + unitType.getSymbol());
                    layout_coordinate.addItem(
                            getString(
                                    R.string.string_display_bar_transect_diff_east),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getEast()))
                                    + unitType.getSymbol());
                } else {
                    layout_coordinate.addItem(
                            getString(
                                    R.string.string_display_bar_transect_diff_east),
                            FormatUtils.formatValue(unitType.convert(
                                            nehDiff.getEast()))
                                    + unitType.getSymbol());
                    layout_coordinate.addItem(
                            getString(
                                    R.string.string_display_bar_transect_diff_north),
                            FormatUtils.formatValue(
                                    unitType.convert(nehDiff.getNorth()))
                                    + unitType.getSymbol());
                }

                layout_coordinate.addItem(
                        getString(R.string.string_offset_label_offset_height),
                        FormatUtils.formatValue(
                                unitType.convert(nehDiff.getHeight()))
                                + unitType.getSymbol());
            }

            GridToGroundConfig.getInstance().updateScaleFactors();

            CustomTextViewListLayout layout_precision =
                    (CustomTextViewListLayout) findViewById(R.id.linearLayout_Precision);
            // The precision list is made visible here because it is only filled when a GNSS result
            // exists.
            layout_precision.setVisibility(View.VISIBLE);
            layout_precision.clearItems();

            SpeedUnit
                    speedUnitType =
                    SoftwareSettings.getInstance().getSpeedUnit();

            String strHeading =
                    FormatUtils.formatValue(speedUnitType.convert(gnssResult.getVelocity()))
                            + speedUnitType.getLabel();

            layout_precision.addRow(
                    getString(R.string.label_point_detail_speed),
                    FormatUtils.formatNumber(Math.ceil(gnssResult.getAgeOfDiff()), true),
                    getString(
                            R.string.label_point_detail_heading),
                    strHeading);

            // DOP and RMS values of 0.0001 or less print as NA; RMS values are converted to the
            // distance unit while DOP values are not.
            String strPDOP =
                    gnssResult.getPdop() > 0.0001
                            ? (FormatUtils.formatValue(gnssResult.getPdop()))
                            : "NA";
            String strHRMS =
                    gnssResult.getHrms() > 0.0001
                            ? (FormatUtils.formatValue(unitType.convert(gnssResult.getHrms())) + unitType.getSymbol())
                            : "NA";

            layout_precision.addRow(
                    getString(R.string.label_point_detail_pdop),
                    strPDOP,
                    getString(R.string.label_point_detail_hrms),
                    strHRMS);

            String strHDOP =
                    gnssResult.getHdop() > 0.0001
                            ? FormatUtils.formatValue(gnssResult.getHdop())
                            : "NA";
            String strVRMS =
                    gnssResult.getVrms() > 0.0001
                            ? (FormatUtils.formatValue(unitType.convert(gnssResult.getVrms())) + unitType.getSymbol())
                            : "NA";

            layout_precision.addRow(
                    getString(R.string.label_point_detail_hdop),
                    strHDOP,
                    getString(R.string.label_point_detail_vrms),
                    strVRMS);

            String strVDOP =
                    gnssResult.getVdop() > 0.0001
                            ? FormatUtils.formatValue(gnssResult.getVdop())
                            : "NA";

            layout_precision.addRow(
                    getString(R.string.label_point_detail_vdop),
                    strVDOP,
                    getString(R.string.label_point_detail_diff_delay),
                    FormatUtils.formatNumber(Math.ceil(gnssResult.getAgeOfDiff()), true));

            // The sample count shown here is the same value that decides above whether tilt rows
            // are added.
            layout_precision.addRow(
                    getString(R.string.string_record_average_count),
                    FormatUtils.formatInt(gnssResult.getSampleCount()),
                    getString(R.string.string_cut_angle),
                    FormatUtils.formatInt(gnssResult.getCutAngle()));

            CustomTextViewListLayout layout_other =
                    (CustomTextViewListLayout) findViewById(R.id.linearLayout_Other);
            layout_other.setVisibility(View.VISIBLE);
            layout_other.clearItems();

            // The base station row is shown only when the solution has reference station data,
            // while the instrument row below is always added.
            tagGnssRefStationItem ref = gnssResult.getRefStation();
            if (ref != null) {
                layout_other.addRow(
                        getString(
                                R.string.label_point_detail_base_id),
                        ref.getBaseId(),
                        getString(R.string.label_point_detail_ref_distance),
                        FormatUtils.formatValue(unitType.convert(
                                        gnssResult.getBaseLength()))
                                + unitType.getSymbol());
            }

            layout_other.addItem(
                    getString(
                            R.string.string_instrument_serial_no),
                    gnssResult.getOperatorName());
        }
    }

    /**
     * Builds the form from the session and the project: restores name, code and remark, loads the
     * code's attributes, fills the layer selector, binds input and click handlers, and ends with
     * showPointDetail. It runs from onCreate and again after each configuration change on a
     * freshly inflated layout, so everything it sets up is rebuilt on every call.
     */
    protected void initContent() {
        setViewText(R.id.editText_Name, RecordSession.getInstance().getPointName());
        setViewText(R.id.editText_Code, RecordSession.getInstance().getStationName());
        setViewText(R.id.editText_Remark, RecordSession.getInstance().getCode());

        // Runs after the code text is set because it reads that field, and before the input
        // binding below so the attribute editors it creates are bound as well.
        loadCodeAttributes();

        // A non-empty session remark shows the record's remark as a note and locks the code field;
        // savePoint clears the remark whenever the code changes.
        if (!RecordSession.getInstance().getRemark().isEmpty()) {
            setViewText(
                    R.id.textView_Note,
                    SurveyRecord2.createRecord()
                            .getRemark());

            setViewVisibility(R.id.textView_Note, View.VISIBLE);

            setViewEnabled(R.id.editText_Code, false);
        }


        CustomInputView inputViewGroup = (CustomInputView)findViewById(R.id.inputViewCustom);
        // Name, code, remark and any existing attribute editors share the one custom input view,
        // and only when that input mode is enabled.
        if (null != inputViewGroup && SoftwareSettings.getInstance().isCustomInputEnabled()) {
            bindInputView(
                    R.id.editText_Name,
                    inputViewGroup);
            bindInputView(
                    R.id.editText_Code,
                    inputViewGroup);
            bindInputView(
                    R.id.editText_Remark,
                    inputViewGroup);

            for (AttributeView view : itemViews) {
                view.setInputView(inputViewGroup);
            }
        }

        CustomTextViewLayoutSelectCustom textViewLayoutSelect =
                (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_LayerName);

        // Without entity attribute mode, attributes follow the layer choice: an index within the
        // project database's layers loads that layer's entities, while a negative index or one
        // past them, such as a CAD-only layer appended below, gives null and clears the editors.
        if (!PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
            textViewLayoutSelect.setOnItemSelectedListener(
                    new CustomTextViewLayoutSelect.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(
                                View view,
                                String selectName,
                                int selectIndex) {
                            ArrayList<AbstractAttribute> settings = null;

                            if (selectIndex >= 0
                                    && selectIndex < ProjectDatabase.getInstance().getLayerCount()) {
                                settings = ProjectDatabase.getInstance().getLayerAt(selectIndex).entities;
                            }

                            refreshItemViews(settings);
                        }
                    });
        }

        // Project layers are added first so their selector indices match
        // ProjectDatabase.getLayerAt in the listener above.
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
            textViewLayoutSelect.addItem(
                    ProjectDatabase.getInstance().getLayerAt(i).name);
        }

        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i) {
            DxfLayer tempLayer =
                    CadDataManager.getInstance().getLayer(i);

            // CAD layers are appended only when no item with the same name already exists, so a
            // layer known to both lists appears once, at its project index.
            if (!textViewLayoutSelect.containsLabel(tempLayer.getName())) {
                textViewLayoutSelect.addItem(tempLayer.getName());
            }
        }

        // Custom text is allowed, then the first item is selected, and a layer name saved in the
        // session overrides that choice.
        textViewLayoutSelect.setEnableCustom(true);
        textViewLayoutSelect.selectById(0);

        String strLayerName =
                RecordSession.getInstance().getProjectName();
        if (!strLayerName.isEmpty()) {
            setViewText(R.id.layoutSelect_LayerName, strLayerName);
        }

        setViewVisibility(
                R.id.linearLayout_Antenna,
                View.GONE);

        // The survey settings section is hidden when the app configuration does not support it.
        if (!AppUtils.getAppConfig().supportSurveySettings()) {
            setViewVisibility(
                    R.id.linearLayout_SurveySettings,
                    View.GONE);
        }

        // Both buttons go to onClick, which tells them apart by view id.
        bindClickListener(R.id.button_ImageNote, this);
        bindClickListener(R.id.button_OK, this);

        showPointDetail();
    }

    @Override
    public String getLabelTitle1() {
        return getString(R.string.string_point_name);
    }

    /**
     * While the custom input view is visible, any finish call only hides it and the screen stays
     * open. savePoint hides the view before recording for this reason, so its later finish closes
     * the screen.
     */
    @Override
    public void finish() {
        View view = findViewById(R.id.inputViewCustom);
        if(view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }

    @Override
    public String getLabelTitle2() {
        return getString(R.string.string_code);
    }

    /**
     * The custom key saves the point and reports the key as handled.
     */
    @Override
    protected boolean onCustomKeyDown() {

        savePoint();
        return true;
    }

    /**
     * Plane coordinates of the point being saved; surveyPoint is set in onCreate before any editor
     * exists.
     */
    @Override
    public tagNEhCoord getCoord() {
        return surveyPoint.nehCoord;
    }

    /**
     * Reports the current code field text, read fresh on every call.
     */
    @Override
    public String getDescription() {
        return getTextValue(R.id.editText_Code);
    }

    /**
     * Reports the current name field text, so it reflects edits made after the editors were
     * created.
     */
    @Override
    public String getName() {
        return getTextValue(R.id.editText_Name);
    }

    /**
     * Handles returning results in order: a barcode scan fills the waiting text editor, the image
     * note screen updates its button label, and the code picker sets the code and reloads
     * attributes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // IntentIntegrator returns null for results that are not its own scan request, so those
        // fall through to the checks below.
        com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            GisTextAttrEditor.fillScanTarget(scanResult.getContents());
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        if (R.id.button_ImageNote == requestCode) {
            // On result 100 the button is marked when an image now exists under number -1, the
            // same number savePoint copies from; otherwise it shows the plain label.
            if (100 == resultCode) {
                Button button = (Button) findViewById(R.id.button_ImageNote);

                boolean hasImage =
                        ProjectDatabase.getInstance().hasPointImageFile(-1L);

                if (hasImage) {
                    button.setText(
                            FormatUtils.markText(getString(R.string.button_image_note)));
                } else {
                    button.setText(
                            getString(R.string.button_image_note));
                }
            }
            // The shared record handed to PhotoSketchActivity is cleared after every result of
            // that request, whatever the result code.
            PhotoSketchActivity.pointRecord = null;
            return;
        }

        // Only the low 16 bits are compared, since requests started from a fragment carry extra
        // bits in the high half of the code.
        if (1367 == (requestCode & 0x0000FFFF)) {
            CustomEditTextCodeSpinner customEditTextCodeSpinner =
                    (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
            // The code list is refreshed even when the picker returned no data.
            customEditTextCodeSpinner.refreshCodes();
            if (data != null) {
                String strCode = data.getStringExtra("resultValue");
                if (strCode != null) {
                    // With addCode set, the picked code is appended to the existing code with the
                    // configured separator; for code A, picked B and separator '/', the field
                    // becomes A/B. An empty field takes the picked code alone.
                    if (data.getBooleanExtra("addCode", false)) {
                        String strParentCode = getTextValue(R.id.editText_Code);
                        if (!strParentCode.isEmpty()) {
                            strCode =
                                    strParentCode
                                            + SoftwareSettings.getInstance().getCodeSeparator()
                                            + strCode;
                        }
                    }

                    setViewText(R.id.editText_Code, strCode);

                    // Reloading after the text is set makes the attribute editors and the default
                    // layer match the new code.
                    loadCodeAttributes();
                }
            }

            return;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_OK) {
            savePoint();
        } else if (view.getId() == R.id.button_ImageNote) {
            // The image note screen receives the point through the static
            // PhotoSketchActivity.pointRecord, built from the current point plus the current name,
            // code and work mode; onActivityResult clears it again. The button's view id serves as
            // the request code.
            Intent intent = new Intent(this, PhotoSketchActivity.class);

            PointRecord pointRecord =
                    new PointRecord(surveyPoint.getPointType());
            pointRecord.offsetPoint.copyFrom(surveyPoint);
            pointRecord.name = getTextValue(R.id.editText_Name);
            pointRecord.code = getTextValue(R.id.editText_Code);
            pointRecord.workMode =
                    WorkModeManager.getInstance().getWorkMode();
            PhotoSketchActivity.pointRecord = pointRecord;

            startActivityForResult(intent, R.id.button_ImageNote);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again and initContent refills every view from the session and
        // project; gnssResult and surveyPoint stay as loaded in onCreate.
        setContentView(R.layout.activity_offset_point_edit);

        setTitleText(getString(R.string.title_measurement_point_information));

        initContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offset_point_edit);

        setTitleText(getString(R.string.title_measurement_point_information));

        // Both the solution and the point come from RecordSession; if either is missing the screen
        // closes before any content is built.
        gnssResult = RecordSession.getInstance().getResult();
        surveyPoint = RecordSession.getInstance().createPoint2();
        if (gnssResult == null || surveyPoint == null) {
            finish();
            return;
        }

        initContent();

        // The name field gets focus so entry starts with the point name.
        focusInput(R.id.editText_Name);
    }

    @Override
    public void onDestroy() {
        // Passes null to GisTextAttrEditor.fillScanTarget before teardown, the same call
        // onActivityResult makes with the scanned contents.
        GisTextAttrEditor.fillScanTarget(null);
        super.onDestroy();
    }
}
