/*
 * Collects a name, code, layer and custom attribute values for a freshly measured point, then
 * commits them to the shared SurveyRecord2 record and closes. onCreate picks one of two sources by
 * SurveyMenuHelper.isEnabled(): an antenna-based result (staticRecord, antennaConfig, optional
 * pointList) or a reflector-target point (recordPoint, targetSettings), and exactly one of
 * staticRecord or recordPoint is expected to be non-null afterwards. It fills attributeList from
 * the current code library, prefills the info fragment through buildPointValues or
 * buildRecordValues, and then calls initViews to wire the buttons. Saving runs from the OK button
 * or key to checkAndSave, which validates, then through instantLaunchMeasure to savePoint, which
 * writes the record, updates antenna or target settings, renames pending photos and finishes.
 * onActivityResult applies edits returned from the antenna or target screen (1774), the photo
 * sketch (256), the code library (1367) and barcode scans.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.gis.activity.GisEntityItemInfoFragment;
import com.melvilor.gis.activity.GisEntityItemPreViewFragment;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.cad.element.DxfLayer;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DateTimeAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.IntAttribute;
import app.survey.model2.StyledEntityList;
import app.survey.model2.TextEntity;
import app.gis.attr.input.GisTextAttrEditor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PointAttributeCustomSaveActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener {
  /**
   * Set only on the antenna path; when non-null its coordinates override those of staticRecord,
   * and it locks the antenna row in initViews.
   */
  private PointList pointList = null;
  /**
   * Non-null selects the antenna path everywhere (onCreate, initViews, savePoint, the photo
   * button); null means the recordPoint path is in use.
   */
  private StaticSurveyRecord staticRecord = null;
  /**
   * Working copy seeded from staticRecord in onCreate and edited by the 1774 result; savePoint
   * compares it against staticRecord to decide whether coordinates must be recomputed. Its
   * non-null state is also how onActivityResult tells which settings screen replied.
   */
  private AntennaConfig antennaConfig = null;
  /**
   * Point taken from SurveyRecorder on the target path; its grid coordinate feeds
   * buildRecordValues and the fragment coordinate.
   */
  private PointRecord2 recordPoint = null;
  /**
   * Editable copy of the point's target settings, compared field by field in savePoint before
   * being copied back.
   */
  private TargetSettings targetSettings = null;

  private CommonFragmentAdapter pagerAdapter;

  /**
   * Filled in onCreate from the matched code's children; its index order is shared by the
   * prefilled values, the collected values and the names written in savePoint.
   */
  private StyledEntityList attributeList = new StyledEntityList();

  /**
   * Single page of the pager that edits attributeList; it supplies validation (isAllValid) and the
   * final values (collectValues).
   */
  private GisEntityItemInfoFragment infoFragment = null;

  /**
   * Returns one string per attribute, in attributeList order, for the antenna path. Each
   * attribute's value comes from its default type: ENTER uses the display text, LAST reuses the
   * previous record's value with an optional offset, and REAL is computed from the measurement.
   * Any other case leaves an empty string.
   */
  private ArrayList<String> buildPointValues(PointList point2, StaticSurveyRecord staticSurveyRecord) {
    ArrayList<String> result = new ArrayList<>();
    
    SurveyRecord3 customRecord = null;
    // The previous record for the selected layer is looked up at most once, and only if some
    // attribute actually uses DEFAULT_TYPE_LAST.
    for (int i = 0; i < attributeList.getEntityCount(); i++) {
      if (attributeList.getEntity(i).getDefaultType() != DefaultValueType.DEFAULT_TYPE_LAST) {
        continue;
      }
      customRecord = StakeoutManager.getInstance().findCustomRecord(getTextValue(R.id.layoutSelect_LayerName));
      break;
    }

    ArrayList<String> lastValues = null;
    // A record that is neither CustomLayerAttribute nor CustomAttribute still yields an empty
    // list, so every LAST attribute then falls back to its display text.
    if (customRecord != null) {
      lastValues = new ArrayList<>();
      if (customRecord instanceof CustomLayerAttribute) {
        lastValues.addAll(((CustomLayerAttribute) customRecord).values);
      } else if (customRecord instanceof CustomAttribute) {
        lastValues.addAll(((CustomAttribute) customRecord).values);
      }
    }

    for (int i = 0; i < attributeList.getEntityCount(); i++) {
      String value = "";

      AbstractAttribute attr = attributeList.getEntity(i);

      if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER) {
        // 输入框枚举, 用默认值
        value = attr.getDisplayText();
      } else if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
        // 上次输入的枚举值
        value = (lastValues == null || i >= lastValues.size()) ? "" : lastValues.get(i);
        // The previous value is advanced by the attribute's offset, e.g. an int "7" with offset 1
        // becomes "8", and text goes through nextSerial only when the offset is non-zero and a
        // previous value exists. File values are blanked so no previous attachment is carried
        // over.
        switch (attr.getStyle()) {
          case ENTITY_ATTRIBUTE_STYLE_INT32:
            IntAttribute attrInt = (IntAttribute) attr;
            if (attrInt.getOffset() != 0) {
              value = TextFormat.formatInt(GeoMath.parseInt(value)+attrInt.getOffset());
            }
            break;
          case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
            DoubleAttribute attrDouble = (DoubleAttribute) attr;
            // Offsets within 0.0001 of zero are treated as no offset, so the stored text is kept
            // exactly as it was instead of being reformatted.
            if (Math.abs(attrDouble.getOffset()) > 0.0001) {
              value = TextFormat.formatFixed(GeoMath.parseDouble(value)+attrDouble.getOffset(), attrDouble.getDecimals());
            }
            break;
          case ENTITY_ATTRIBUTE_STYLE_TEXT:
            TextEntity attrText = (TextEntity) attr;
            if (attrText.getOffset() != 0 && ! value.isEmpty()) {
              value = TextFormat.nextSerial(value, attrText.getOffset());
            }
          break;
          case ENTITY_ATTRIBUTE_STYLE_FILE:
            value = "";
            break;
          default:
            break;
        }
        
        // An empty result, whether from no previous record, an index beyond its list or a file
        // attribute, falls back to the attribute's display text.
        if (value.isEmpty()) {
          value = attr.getDisplayText();
        }
      } else if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL && attr.getDisplayItemType() != DisplayItemType.DISPLAY_ITEM_TYPE_NULL) {
        // 自动计算实时值
        final int digit = SoftwareSettings.getInstance().getDistanceDisplayDigits();
        final int digit2 = (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) ? ((DoubleAttribute) attr).getDecimals() : digit;
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 angleStyle = ProjectManager.getInstance().getLatLonFormatType();
        // Real-time values need the measurement; without staticSurveyRecord every REAL attribute
        // stays an empty string.
        if (staticSurveyRecord != null) {
          tagNEhCoord nehCoord = staticSurveyRecord.getNehCoord();
          tagBLHCoord blhCoord = staticSurveyRecord.getBlhCoord();
          // pointList coordinates take precedence over the record's own, matching the coordinate
          // given to the fragment in onCreate.
          if (point2 != null) {
            nehCoord = point2.nehCoord;
            blhCoord = point2.blhCoord;
          }

          switch (attr.getDisplayItemType()) {
            case DISPLAY_ITEM_TYPE_NULL: // 无
              break;
            case DISPLAY_ITEM_TYPE_MILEAGE: // 桩号
              tagStakeResult stakeResult =
                  StakeoutLineLayer.getInstance().locateNearest(nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
              // A result that is null or has an offset of 1e9 or more counts as no alignment
              // found, and the value stays empty.
              if (null != stakeResult && stakeResult.getOffset() < 1e9) {
                value = TextFormat.formatMileage(stakeResult.getMileage(), false, false);
              }
              break;
            case DISPLAY_ITEM_TYPE_OFFSET: // 偏距
              tagStakeResult stakeResult2 =
                  StakeoutLineLayer.getInstance().locateNearest(nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
              if (null != stakeResult2 && stakeResult2.getOffset() < 1e9) {
                value = TextFormat.formatDefault(unitType.convertFromMeters(stakeResult2.getOffset()));
              }
              break;
            case DISPLAY_ITEM_TYPE_NORTH: // 北坐标
              // Coordinates, heights, distances and RMS values are converted from metres to the
              // project length unit and formatted with the distance display digits.
              value = TextFormat.formatFixed(unitType.convertFromMeters(nehCoord.getNorth()), digit);
              break;
            case DISPLAY_ITEM_TYPE_EAST: // 东坐标
              value = TextFormat.formatFixed(unitType.convertFromMeters(nehCoord.getEast()), digit);
              break;
            case DISPLAY_ITEM_TYPE_ELEVATION: // 高程
              value = TextFormat.formatFixed(unitType.convertFromMeters(nehCoord.getHeight()), digit);
              break;
            case DISPLAY_ITEM_TYPE_LON: // 经度
              // A DOUBLE attribute receives plain decimal degrees; any other style gets the
              // project's angle format with a hemisphere marker.
              value = (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE)
                  ? TextFormat.formatFixed(blhCoord.getLongitude(), digit)
                  : angleStyle.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
              break;
            case DISPLAY_ITEM_TYPE_LAT: // 纬度
              value = (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE)
                  ? TextFormat.formatFixed(blhCoord.getLatitude(), digit)
                  : angleStyle.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
              break;
            case DISPLAY_ITEM_TYPE_ALT: // 椭球高
              value = TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), digit);
              break;
            case DISPLAY_ITEM_TYPE_AntennaHeight:// 天线高
              value = TextFormat.formatFixed(unitType.convertFromMeters(staticSurveyRecord.getPhaseHeight()), digit);
              break;
            case DISPLAY_ITEM_TYPE_RefStationDist:// 距离基站
              value = TextFormat.formatFixed(unitType.convertFromMeters(staticSurveyRecord.getGroundDistance()), digit);
              break;
            case DISPLAY_ITEM_TYPE_RefStationDist_3D:// 距离基站3D
              value = TextFormat.formatFixed(unitType.convertFromMeters(staticSurveyRecord.getGridDistance()), digit);
              break;
            case DISPLAY_ITEM_TYPE_HRMS:// 水平精度
              value = TextFormat.formatFixed(unitType.convertFromMeters(staticSurveyRecord.getHrms()), digit);
              break;
            case DISPLAY_ITEM_TYPE_VRHS:// 垂直精度
              value = TextFormat.formatFixed(unitType.convertFromMeters(staticSurveyRecord.getVrms()), digit);
              break;
            case DISPLAY_ITEM_TYPE_NRMS:// 北方向精度
              value = TextFormat.formatFixed(unitType.convertFromMeters(staticSurveyRecord.getNrms()), digit);
              break;
            case DISPLAY_ITEM_TYPE_ERMS:// 东方向精度
              value = TextFormat.formatFixed(unitType.convertFromMeters(staticSurveyRecord.getErms()), digit);
              break;
            case DISPLAY_ITEM_TYPE_PDOP: // PDOP
              // DOP values are unitless, so unlike the distance items they are not converted.
              value = TextFormat.formatFixed(staticSurveyRecord.getPdop(), digit);
              break;
            case DISPLAY_ITEM_TYPE_HDOP: // HDOP
              value = TextFormat.formatFixed(staticSurveyRecord.getHdop(), digit);
              break;
            case DISPLAY_ITEM_TYPE_VDOP: // VDOP
              value = TextFormat.formatFixed(staticSurveyRecord.getVdop(), digit);
              break;
            case DISPLAY_ITEM_TYPE_LOCAL_DATETIME: // 本地时间
              final tagDateTime dateTime1 = staticSurveyRecord.getLocalTime();
              if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {
                // The day is forced to 1 before year and month change so a current day such as 31
                // cannot overflow a shorter month (31 plus February would roll into March); the
                // real day is set last. Month is turned from 1-based to 0-based and the year is
                // stored relative to 1900, as java.util.Date expects.
                Date date = new Date();
                date.setDate(1);
                date.setYear(dateTime1.getYear()-1900);
                date.setMonth(dateTime1.getMonth()-1);
                date.setDate(dateTime1.getDay());
                // The attribute's own date-time pattern decides the output, and Locale.ENGLISH
                // keeps month and day names independent of the device language.
                SimpleDateFormat formatter = new SimpleDateFormat(((DateTimeAttribute) attr).getDateTimeType().getPattern(), Locale.ENGLISH);
                value = formatter.format(date);
              } else {
                // Non-date-time styles get a fixed year-month-day hour:minute:second text, with
                // each field padded to at least two digits.
                value = TextFormat.format2("%02d-%02d-%02d %02d:%02d:%02d", dateTime1.getYear(), dateTime1.getMonth(),
                    dateTime1.getDay(), dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond());
              }
              break;
            case DISPLAY_ITEM_TYPE_UTC_DATETIME: // UTC时间
              tagDateTime dateTime2 = staticSurveyRecord.getDateTime();
              if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {
                Date date = new Date();
                date.setDate(1);
                date.setYear(dateTime2.getYear()-1900);
                date.setMonth(dateTime2.getMonth()-1);
                date.setDate(dateTime2.getDay());
                SimpleDateFormat formatter = new SimpleDateFormat(((DateTimeAttribute) attr).getDateTimeType().getPattern(), Locale.ENGLISH);
                value = formatter.format(date);
              } else {
                value = TextFormat.format2("%02d-%02d-%02d %02d:%02d:%02d", dateTime2.getYear(), dateTime2.getMonth(),
                    dateTime2.getDay(), dateTime2.getHour(), dateTime2.getMinute(), dateTime2.getSecond());
              }
              break;
            default:
              break;
          }
        }
      }

      result.add(value);
    }
    
    return result;
  }
  
  /**
   * Same three-way selection as buildPointValues, but for the target path: real-time values come
   * from pointRecord's grid coordinate. Only mileage, offset, north, east, elevation and local
   * date-time are produced here; every other display item is left as an empty string.
   */
  private ArrayList<String> buildRecordValues(PointRecord2 pointRecord) {
    ArrayList<String> result = new ArrayList<>();
    
    SurveyRecord3 customRecord = null;
    // At most one lookup of the previous layer record, done only when some attribute is
    // DEFAULT_TYPE_LAST.
    for (int i = 0; i < attributeList.getEntityCount(); i++) {
      if (attributeList.getEntity(i).getDefaultType() != DefaultValueType.DEFAULT_TYPE_LAST) {
        continue;
      }
      customRecord = StakeoutManager.getInstance().findCustomRecord(getTextValue(R.id.layoutSelect_LayerName));
      break;
    }

    ArrayList<String> lastValues = null;
    if (customRecord != null) {
      lastValues = new ArrayList<>();
      if (customRecord instanceof CustomLayerAttribute) {
        lastValues.addAll(((CustomLayerAttribute) customRecord).values);
      } else if (customRecord instanceof CustomAttribute) {
        lastValues.addAll(((CustomAttribute) customRecord).values);
      }
    }

    for (int i = 0; i < attributeList.getEntityCount(); i++) {
      String value = "";

      AbstractAttribute attr = attributeList.getEntity(i);

      if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER) {
        // 输入框枚举, 用默认值
        value = attr.getDisplayText();
      } else if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
        // 上次输入的枚举值
        value = (lastValues == null || i >= lastValues.size()) ? "" : lastValues.get(i);
        // Offset handling matches buildPointValues: int and double values add the offset, text
        // advances its serial, and file values are cleared.
        switch (attr.getStyle()) {
          case ENTITY_ATTRIBUTE_STYLE_INT32:
            IntAttribute attrInt = (IntAttribute) attr;
            if (attrInt.getOffset() != 0) {
              value = TextFormat.formatInt(GeoMath.parseInt(value)+attrInt.getOffset());
            }
            break;
          case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
            DoubleAttribute attrDouble = (DoubleAttribute) attr;
            if (Math.abs(attrDouble.getOffset()) > 0.0001) {
              value = TextFormat.formatFixed(GeoMath.parseDouble(value)+attrDouble.getOffset(), attrDouble.getDecimals());
            }
            break;
          case ENTITY_ATTRIBUTE_STYLE_TEXT:
            TextEntity attrText = (TextEntity) attr;
            if (attrText.getOffset() != 0 && ! value.isEmpty()) {
              value = TextFormat.nextSerial(value, attrText.getOffset());
            }
          break;
          case ENTITY_ATTRIBUTE_STYLE_FILE:
            value = "";
            break;
          default:
            break;
        }
        
        if (value.isEmpty()) {
          value = attr.getDisplayText();
        }
      } else if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL && attr.getDisplayItemType() != DisplayItemType.DISPLAY_ITEM_TYPE_NULL) {
        // 自动计算实时值
        final int digit = SoftwareSettings.getInstance().getDistanceDisplayDigits();
        final int digit2 = (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) ? ((DoubleAttribute) attr).getDecimals() : digit;
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        // A null point leaves every REAL attribute empty.
        if (pointRecord != null) {

          switch (attr.getDisplayItemType()) {
            case DISPLAY_ITEM_TYPE_NULL: // 无
              break;
            case DISPLAY_ITEM_TYPE_MILEAGE: // 桩号
              tagStakeResult stakeResult =
                  StakeoutLineLayer.getInstance().locateNearest(pointRecord.getGridCoord().getNorth(), pointRecord.getGridCoord().getEast(), pointRecord.getGridCoord().getHeight());
              // An offset of 1e9 or more is read as no alignment match.
              if (null != stakeResult && stakeResult.getOffset() < 1e9) {
                value = TextFormat.formatMileage(stakeResult.getMileage(), false, false);
              }
              break;
            case DISPLAY_ITEM_TYPE_OFFSET: // 偏距
              tagStakeResult stakeResult2 =
                  StakeoutLineLayer.getInstance().locateNearest(pointRecord.getGridCoord().getNorth(), pointRecord.getGridCoord().getEast(), pointRecord.getGridCoord().getHeight());
              if (null != stakeResult2 && stakeResult2.getOffset() < 1e9) {
                value = TextFormat.formatDefault(unitType.convertFromMeters(stakeResult2.getOffset()));
              }
              break;
            case DISPLAY_ITEM_TYPE_NORTH: // 北坐标
              value = TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.getGridCoord().getNorth()), digit);
              break;
            case DISPLAY_ITEM_TYPE_EAST: // 东坐标
              value = TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.getGridCoord().getEast()), digit);
              break;
            case DISPLAY_ITEM_TYPE_ELEVATION: // 高程
              value = TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.getGridCoord().getHeight()), digit);
              break;
            case DISPLAY_ITEM_TYPE_AntennaHeight:// 天线高
              break;
            case DISPLAY_ITEM_TYPE_RefStationDist:// 距离基站
              break;
            case DISPLAY_ITEM_TYPE_RefStationDist_3D:// 距离基站3D
              break;
            case DISPLAY_ITEM_TYPE_HRMS:// 水平精度
              break;
            case DISPLAY_ITEM_TYPE_VRHS:// 垂直精度
              break;
            case DISPLAY_ITEM_TYPE_NRMS:// 北方向精度
              break;
            case DISPLAY_ITEM_TYPE_ERMS:// 东方向精度
              break;
            case DISPLAY_ITEM_TYPE_PDOP: // PDOP
              break;
            case DISPLAY_ITEM_TYPE_HDOP: // HDOP
              break;
            case DISPLAY_ITEM_TYPE_VDOP: // VDOP
              break;
            case DISPLAY_ITEM_TYPE_LOCAL_DATETIME: // 本地时间
              // The point's own date-time stands in for local time, converted the same way as in
              // buildPointValues; the UTC item produces no value on this path.
              tagDateTime dateTime1 = pointRecord.getDateTime();
              if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {
                Date date = new Date();
                date.setDate(1);
                date.setYear(dateTime1.getYear()-1900);
                date.setMonth(dateTime1.getMonth()-1);
                date.setDate(dateTime1.getDay());
                SimpleDateFormat formatter = new SimpleDateFormat(((DateTimeAttribute) attr).getDateTimeType().getPattern(), Locale.ENGLISH);
                value = formatter.format(date);
              } else {
                value = TextFormat.format2("%02d-%02d-%02d %02d:%02d:%02d", dateTime1.getYear(), dateTime1.getMonth(),
                    dateTime1.getDay(), dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond());
              }
              break;
            case DISPLAY_ITEM_TYPE_UTC_DATETIME: // UTC时间
              break;
            default:
              break;
          }
        }
      }

      result.add(value);
    }

    return result;
  }

  /**
   * Commits the screen into the shared SurveyRecord2 record. The order matters: attribute names
   * and values first, then antenna or target corrections, then photo renaming, which needs the
   * current point's number. Only after that does it set result 100 and close.
   */
  private void savePoint() {
    String pointCode = getTextValue(R.id.editText_Code);

    // Names are taken from attributeList in the same index order the fragment was given, so
    // names[i] pairs with values[i].
    ArrayList<String> attrValues = infoFragment.collectValues();
    CustomAttribute attr = new CustomAttribute();
    attr.names.clear();
    for (int i = 0; i < attributeList.getEntityCount(); i++) {
      attr.names.add(attributeList.getEntity(i).getName());
    }

    attr.values.clear();
    attr.values.addAll(attrValues);

    // Changing the code replaces the station name and clears the remark; saving with the code
    // unchanged keeps the existing remark.
    if (!pointCode.equals(SurveyRecord2.createRecord().getStationName())) {
      SurveyRecord2.createRecord().setStationName(pointCode);
      SurveyRecord2.createRecord().setRemark("");
    }

    SurveyRecord2.createRecord().setCode("");
    SurveyRecord2.createRecord().setProjectName(getTextValue(R.id.layoutSelect_LayerName));
    SurveyRecord2.createRecord().setDeviceInfo(attr);

    // Antenna data is rewritten only if mount type, height (beyond 0.0001) or antenna text differ,
    // because the change also stores the antenna in the database and recomputes the record's
    // coordinates.
    if (null != staticRecord) {
      // 更新天线信息
      if (staticRecord.getMountType() != antennaConfig.getMeasureMode()
          || Math.abs(staticRecord.getDistance() - antennaConfig.getHeight()) > 0.0001
          || !staticRecord.getCodeInfo().toString().equals(antennaConfig.getActiveAntenna().toString())) {
        staticRecord.setMountType(antennaConfig.getMeasureMode());
        staticRecord.setDistance(antennaConfig.getHeight());
        staticRecord.setCodeInfo(antennaConfig.getActiveAntenna());
        ProjectDatabase.getInstance().insertAntennaInfo(antennaConfig.getActiveAntenna());
        staticRecord.updateCoordinates();
      }
    } else if (recordPoint instanceof SurveyRecordPoint) {
      SurveyRecordPoint point2 = (SurveyRecordPoint) recordPoint;
      // Target type, height or prism distance differing by more than 0.0001 causes the edited
      // settings to be copied onto the point, followed by its isValid() call.
      if (point2.coord.targetSettings.type != targetSettings.type
          || Math.abs(point2.coord.targetSettings.getValue() - targetSettings.getValue()) > 0.0001
          || Math.abs(point2.coord.targetSettings.getPrismDistance() - targetSettings.getPrismDistance()) > 0.0001) {
        // 更新天线信息
        point2.coord.targetSettings.copyFrom(targetSettings);
        point2.isValid();
      }
    }

    PointRecord pointRecord = SurveyRecord2.createRecord().getCurrentPoint();
    // Without a current point the method returns early: nothing is renamed, no result is set and
    // the screen stays open.
    if (pointRecord == null) {
      return;
    }

    // 照片重命名
    String imageNameOld = com.melvilor.base.TextFormat.format2("%s/%d.jpg", ProjectManager.getInstance().getProjectImagesDir(),
        -1);
    // Photos taken before the point had a number are stored under -1; the loop moves them to the
    // point's name until the first gap. Trace: -1.jpg becomes P.jpg, then -1_2.jpg becomes
    // P_2.jpg, -1_3.jpg becomes P_3.jpg, and it stops at the first missing -1_n.jpg.
    int reIndex = 0;
    while (new File(imageNameOld).exists()) {
      if (reIndex == 0) {
        FileStorageUtils.moveFile(imageNameOld,
            com.melvilor.base.TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(),
                ProjectManager.getInstance().formatPointName(pointRecord.pointNumber)));
      } else {
        FileStorageUtils.moveFile(imageNameOld, com.melvilor.base.TextFormat.format2("%s/%s_%d.jpg",
            ProjectManager.getInstance().getProjectImagesDir(), ProjectManager.getInstance().formatPointName(pointRecord.pointNumber), reIndex + 1));
      }

      reIndex++;
      imageNameOld = com.melvilor.base.TextFormat.format2("%s/%d_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(),
          -1, reIndex + 1);
    }

    PointEntity pointEntity = StakeoutManager.getInstance().findPointById(pointRecord.pointNumber);
    if (null != pointEntity) {
      // The map entity's image flag is refreshed so it reflects the files just moved.
      pointEntity.showImage = ProjectDatabase.getInstance().hasPointImageFile(pointRecord.pointNumber);
    }

    setResult(100);
    // The custom input view is hidden first because finish() would otherwise only hide it and
    // leave the screen open.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    finish();
  }

  /**
   * Guards run in order: attribute values, then an empty name, then a name with a line break. Any
   * failure shows a message and returns without saving.
   */
  private void checkAndSave() {
    if (!infoFragment.isAllValid()) {
      this.showMessage(this.getString(R.string.string_prompt_input_value_error));
      return;
    }

    String pointName = getTextValue(R.id.editText_Name);
    if (null == pointName || pointName.isEmpty()) {
      AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
      return;
    }

    if (TextFormat.containsLineBreak(pointName)) {
      AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
      return;
    }

    {
      // The name is stored before the measurement is launched, and savePoint runs only from the
      // success callback; on error nothing is saved and the screen stays open.
      SurveyRecord2.createRecord().setPointName(pointName);

      SurveyRecord2.createRecord().instantLaunchMeasure(false, new SurveyRecord2.IInstantLaunchMeasure() {
        @Override
        public void onSuccess() {
          savePoint();
        }

        @Override
        public void onError() {
        }
      });
    }
  }

  /**
   * Fills the layer picker and the name and code fields, shows the antenna or target summary for
   * the active path, and installs the antenna, photo and OK handlers. It must run after onCreate
   * has set staticRecord, antennaConfig or targetSettings.
   */
  public void initViews() {
    CustomTextViewLayoutSelectCustom layerSelect = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
    for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
      layerSelect.addLabel(ProjectDatabase.getInstance().getLayerAt(i).layerName);
    }

    // CAD layers are added only when no project layer already has the same name, so each name
    // appears once.
    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
      DxfLayer layer2 = CadDataManager.getInstance().getLayer(i);
      if (layerSelect.containsLabel(layer2.getName())) {
        continue;
      }

      layerSelect.addLabel(layer2.getName());
    }

    layerSelect.enableSorting(true);
    // The first entry is selected by default; a non-empty session layer name replaces it a few
    // lines below.
    layerSelect.selectById(0);

    setViewText(R.id.editText_Name, SurveyRecord2.createRecord().getPointName());
    setViewText(R.id.editText_Code, SurveyRecord2.createRecord().getStationName());

    // A non-empty session note shows the record's remark and locks the code field.
    if (!RecordSession.getInstance().getNote().isEmpty()) {
      setViewText(R.id.textView_Note, SurveyRecord2.createRecord().getRemark());
      setViewVisibility(R.id.textView_Note, View.VISIBLE);

      setButtonClickable(R.id.editText_Code, false);
    }

    String layer = RecordSession.getInstance().getLayerName();
    if (!layer.isEmpty()) {
      setViewText(R.id.layoutSelect_LayerName, layer);
    }

    UnitType unitType = ProjectManager.getInstance().getLengthUnit();

    if (null != staticRecord) {
      ((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(antennaConfig.getMeasureMode().getIconRes());

      // In direct-height mode only the measured height and unit are shown; otherwise the text is
      // the measured height plus the difference to the corrected height, e.g. measured 1.800 and
      // corrected 1.865 gives a second part built from 0.065.
      String strAntennaHeightFixed = AppUtils.getAppContext().isDirectHeight() ?
          TextFormat.format2("%s%s", TextFormat.formatWithPrecision(unitType.convertFromMeters(antennaConfig.getHeight()), true), unitType.getSymbol()) :
          TextFormat.format2("%s+%s%s", TextFormat.formatWithPrecision(unitType.convertFromMeters(antennaConfig.getHeight()), true),
          TextFormat.formatDefault(unitType.convertFromMeters(antennaConfig.getCorrectedHeight() - antennaConfig.getHeight())), unitType.getSymbol());
      setViewText(R.id.textView_AntennaValue, strAntennaHeightFixed);

      // The antenna row is locked when pointList is present or when the sensor type value is at or
      // above TYPE_SENSOR_INCLINE.
      if (null != pointList) {
        setButtonClickable(R.id.linearLayout_Antenna, false);
      } else {
        if (staticRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue()) {
          setButtonClickable(R.id.linearLayout_Antenna, false);
        }
      }

      setClickListener(R.id.linearLayout_Antenna, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.putExtra("AntennaMeasureType", antennaConfig.getMeasureMode().getCode());
          intent.putExtra("AntennaMeasureHeight", antennaConfig.getHeight());
          intent.putExtra("AntennaInfo", antennaConfig.getActiveAntenna().toString());
          intent.setClass(PointAttributeCustomSaveActivity.this, SettingRoverAntennaActivity.class);

          // Code 1774 is shared with the target branch below; onActivityResult tells the two apart
          // by whether antennaConfig is null.
          startActivityForResult(intent, 1774);
        }
      });
    } else {
      ((ImageView) findViewById(R.id.imageView_AntennaImage))
          .setBackgroundResource(TpsAntennaConfig.getInstance().reflectorType.getIconResource());

      // The target summary is the prism add height in the project unit, and for prism or
      // remote-prism targets ", <distance>mm" is appended.
      String strAntennaHeightFixed = TextFormat.formatWithPrecision(unitType.convertFromMeters(TpsAntennaConfig.getInstance().getPrismAddHeight()), true)
          + unitType.getSymbol();

      if (targetSettings.type == ReflectorType.TYPE_TARGET_PRISM || targetSettings.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
        String strPrismDistStr = TextFormat.formatWithPrecision(targetSettings.getPrismDistance(), true) + "mm";
        strAntennaHeightFixed += "," + strPrismDistStr;
      }
      setViewText(R.id.textView_AntennaValue, strAntennaHeightFixed);

      setClickListener(R.id.linearLayout_Antenna, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.putExtra("TargetMode", targetSettings.type.getCode());
          intent.putExtra("TargetHeight", targetSettings.getValue());
          intent.putExtra("PrismConstant", targetSettings.prismAngle);
          intent.setClass(PointAttributeCustomSaveActivity.this, TpsSurveyHeightSettingActivity.class);

          startActivityForResult(intent, 1774);
        }
      });
    }

    setClickListener(R.id.button_ImageNote, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Builds a temporary PointRecord of the matching kind, copied from pointList, staticRecord
        // or recordPoint, and hands it over through the static PhotoSketchActivity.pointRecord
        // field, which the 256 result clears again.
        Intent intent = new Intent(PointAttributeCustomSaveActivity.this, PhotoSketchActivity.class);

        PointRecord pointRecord = null;
        if (null != staticRecord) {
          if (null != pointList) {
            pointRecord = new PointRecord(pointList.getPointType());

            pointRecord.offsetPoint.copyFrom(pointList);
          } else {
            pointRecord = new PointRecord(SurveyRecord2.createRecord().getPointType());

            pointRecord.surveyData.copyFrom(staticRecord);
          }
        } else {
          pointRecord = new PointRecord(recordPoint.getPointType());
          pointRecord.tpsPoint.copyFrom(recordPoint);
        }

        // The current, still unsaved name and code are passed along so the sketch screen sees what
        // the user has typed.
        pointRecord.name = getTextValue(R.id.editText_Name);
        pointRecord.code = getTextValue(R.id.editText_Code);
        pointRecord.workMode = WorkModeManager.getInstance().getWorkMode();
        PhotoSketchActivity.pointRecord = pointRecord;

        PointAttributeCustomSaveActivity.this.startActivityForResult(intent, 256);
      }
    });

    setClickListener(R.id.button_OK, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        checkAndSave();
      }
    });
  }

  /**
   * The hardware key runs the same save path as the OK button and returns true so the key is
   * consumed.
   */
  @Override
  protected boolean onCustomKeyDown() {
    checkAndSave();

    return true;
  }

  
  /**
   * While the custom input view is visible, the first finish() only hides it; a second call
   * actually closes the activity.
   */
  @Override
  public void finish() {
    View viewCustom = findViewById(R.id.inputViewCustom);
    if (null != viewCustom && viewCustom.getVisibility() == View.VISIBLE) {
      viewCustom.setVisibility(View.GONE);
      return;
    }

    super.finish();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Masking keeps the low 16 bits, which strips the fragment index FragmentActivity adds for
    // requests started from a fragment, e.g. 0x10100 becomes 256.
    int nRequestCode = requestCode & 0xFFFF;
    if (1774 == nRequestCode) {
      // A cancelled settings screen returns no data, so the current settings are left untouched.
      if (data == null) {
        return;
      }

      UnitType unitType = ProjectManager.getInstance().getLengthUnit();

      // A non-null antennaConfig means the antenna screen replied; otherwise the target height
      // screen did.
      if (null != antennaConfig) {
        antennaConfig.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
        antennaConfig.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.0));

        NamedPosition antennaInfo = new NamedPosition();
        // The antenna arrives as the same text that initViews sent with toString(), parsed back as
        // CSV.
        antennaInfo.parseCsv(data.getStringExtra("AntennaInfo"));

        antennaConfig.setAntenna(antennaInfo);

        ((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(antennaConfig.getMeasureMode().getIconRes());

        String strAntennaHeightFixed = AppUtils.getAppContext().isDirectHeight() ?
            TextFormat.format2("%s%s", TextFormat.formatWithPrecision(unitType.convertFromMeters(antennaConfig.getHeight()), true), unitType.getSymbol()) :
            TextFormat.format2("%s+%s%s", TextFormat.formatWithPrecision(unitType.convertFromMeters(antennaConfig.getHeight()), true),
            TextFormat.formatDefault(unitType.convertFromMeters(antennaConfig.getCorrectedHeight() - antennaConfig.getHeight())), unitType.getSymbol());
        setViewText(R.id.textView_AntennaValue, strAntennaHeightFixed);
      } else {
        // Missing extras fall back to a prism target and zero height and constant.
        targetSettings.type = ReflectorType.fromCode(data.getIntExtra("TargetMode", ReflectorType.TYPE_TARGET_PRISM.getCode()));
        targetSettings.setValue(data.getDoubleExtra("TargetHeight", 0.0));
        targetSettings.prismAngle = data.getDoubleExtra("PrismConstant", 0.0);

        ((ImageView) findViewById(R.id.imageView_AntennaImage))
            .setBackgroundResource(TpsAntennaConfig.getInstance().reflectorType.getIconResource());

        String strAntennaHeightFixed = TextFormat.formatWithPrecision(unitType.convertFromMeters(TpsAntennaConfig.getInstance().getPrismAddHeight()), true)
            + unitType.getSymbol();

        if (targetSettings.type == ReflectorType.TYPE_TARGET_PRISM || targetSettings.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
          String strPrismDistStr = TextFormat.formatWithPrecision(targetSettings.getPrismDistance(), true) + "mm";
          strAntennaHeightFixed += "," + strPrismDistStr;
        }
        setViewText(R.id.textView_AntennaValue, strAntennaHeightFixed);
      }
      return;
    } else {
      com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
      // A non-null scan result fills the pending text attribute and returns, so it is not
      // forwarded to the fragment.
      if (null != scanResult) {
        GisTextAttrEditor.fillScanTarget(scanResult.getContents());
        return;
      } else {
        if (256 == nRequestCode) {
          // 查看图片
          if (100 == resultCode) {
            Button itemImageButton = (Button) findViewById(R.id.button_ImageNote);
            // Photos for an unsaved point are stored under -1, so the button gets a bullet mark
            // while such a photo exists.
            if (ProjectDatabase.getInstance().hasPointImageFile(-1L)) {
              itemImageButton.setText(TextFormat.bulletLabel(getString(R.string.button_image_note)));
            } else {
              itemImageButton.setText(getString(R.string.button_image_note));
            }
          }

          // Clears the static hand-off set by the photo button whatever the result code.
          PhotoSketchActivity.pointRecord = null;
          return;
        } else if (nRequestCode == 1367) {
          // 编码库变更
          ((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).refreshCodes();

          if (null != data) {
            String selectValue = data.getStringExtra("resultValue");
            if (null != selectValue) {
              // With addCode the picked code is appended to the current one: "A" plus separator S
              // plus "B" gives "A" S "B". An empty current code is simply replaced.
              if (data.getBooleanExtra("addCode", false)) {
                String currentValue = getTextValue(R.id.editText_Code);
                if (!currentValue.isEmpty()) {
                  selectValue = currentValue + SoftwareSettings.getInstance().getCodeSeparator() + selectValue;
                }
              }
              setViewText(R.id.editText_Code, selectValue);
            }
          }

        }
      }
    }

    // Code 1367 and any unhandled code reach here; the current pager page also receives the
    // result, with the masked request code.
    super.onActivityResult(requestCode, resultCode, data);

    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
    pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(nRequestCode, resultCode, data);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // After rotation the input view is hidden and bound only in landscape; in portrait null is
    // passed, which unbinds the fields and fragments from it.
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
      inputViewCustom.setVisibility(View.GONE);
      CustomInputView inputOrientVertical = (AppUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? inputViewCustom : null;

      bindInputView(R.id.editText_Name, inputOrientVertical);
      bindInputView(R.id.editText_Code, inputOrientVertical);

      for (int i = 0; i < pagerAdapter.getCount(); ++i) {
        pagerAdapter.getItem(i).setInputView(inputOrientVertical);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_point_attribute_save_fragment);

    // The enabled menu selects the target path; otherwise the antenna path is read from
    // RecordSession and antennaConfig is seeded from the static record.
    if (SurveyMenuHelper.getInstance().isEnabled()) {
      recordPoint = SurveyRecorder.getInstance().getPoint();
      targetSettings = new TargetSettings();
      if (recordPoint instanceof SurveyRecordPoint) {
        SurveyRecordPoint point2 = (SurveyRecordPoint) recordPoint;
        targetSettings.copyFrom(point2.coord.targetSettings);
      } else {
        // A point that is not a SurveyRecordPoint has no target settings to edit, so the antenna
        // row is hidden.
        setViewVisibility(R.id.linearLayout_Antenna, View.GONE);
      }
    } else {
      pointList = RecordSession.getInstance().createPoint2();
      staticRecord = RecordSession.getInstance().getResult();

      antennaConfig = new AntennaConfig();
      antennaConfig.setMeasureMode(staticRecord.getMountType());
      antennaConfig.setHeight(staticRecord.getDistance());
      antennaConfig.setAntenna(staticRecord.getCodeInfo());
    }

    // With neither source available there is nothing to save, so the screen closes before any view
    // is built.
    if (null == staticRecord && null == recordPoint) {
      finish();
      return;
    }

    // 编码库相关
    {
      // With a code library present the code field is locked, and the matched code's children
      // become the attribute list; with no match the list stays empty.
      CodeLibrary library =CodeLibraryManager.getInstance().getCurrentLibrary();
      if (null != library) {
        CadEntity cadEntity = library.findCode(SurveyRecord2.createRecord().getStationName());

        setButtonClickable(R.id.editText_Code, false);

        // 编码扩展属性
        if (cadEntity != null && cadEntity.children.size() > 0) {
          for (int i = 0; i < cadEntity.children.size(); i++) {
            attributeList.addEntity(cadEntity.children.get(i));
          }
        }
      }
    }

    
    pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
    
    
    // 基本信息
    infoFragment = new GisEntityItemInfoFragment();
    infoFragment.setEntityItem(attributeList);
    pagerAdapter.addFragment(infoFragment);

    // 关联属性信息
    if (null != staticRecord) {
      // Values and coordinate come from the same source; pointList again overrides the static
      // record's coordinate.
      infoFragment.setValues(buildPointValues(pointList, staticRecord));
      tagNEhCoord nehCoord = staticRecord.getNehCoord();
      if (pointList != null) {
        nehCoord = pointList.nehCoord;
      }

      Point3D point3d = new Point3D();
      point3d.east = nehCoord.getNorth();
      point3d.north = nehCoord.getEast();
      point3d.height = nehCoord.getHeight();

      infoFragment.setCoordinate(point3d);
    } else {
      infoFragment.setValues(buildRecordValues(recordPoint));

      tagNEhCoord nehCoord = recordPoint.getGridCoord();

      Point3D point3d = new Point3D();
      point3d.east = nehCoord.getNorth();
      point3d.north = nehCoord.getEast();
      point3d.height = nehCoord.getHeight();

      infoFragment.setCoordinate(point3d);
    }
    

    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
    tabLayout.setupWithViewPager(viewPager);
    // Only one page is added here, so the tab bar is hidden whenever there are not several pages.
    if (pagerAdapter.getCount() <= 1) {
      tabLayout.setVisibility(View.GONE);
    }

    CustomInputView inputViewCustom2 = (CustomInputView) findViewById(R.id.inputViewCustom);

    CustomInputView inputOrientVertical = inputViewCustom2;
    // Name, code and every page share one custom input view when the settings support it.
    if (null != inputViewCustom2 && SoftwareSettings.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, inputOrientVertical);
      bindInputView(R.id.editText_Code, inputOrientVertical);

      for (int i = 0; i < pagerAdapter.getCount(); ++i) {
        pagerAdapter.getItem(i).setInputView(inputOrientVertical);
      }
    }

    // Runs last because it reads the source fields and attribute setup prepared above.
    initViews();
  }


  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Swiping is disabled while the current page is a preview fragment and enabled for any other
    // page.
    NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
    viewPager.setNoScroll(pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof GisEntityItemPreViewFragment);
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
