/*
 * Lets the user save a surveyed point as an electric SW record with a point type, geology type,
 * width, height or depth, crossing angle and remark. onCreate takes the pending point from one of
 * two sources: a SurveyRecorder point when the survey menu helper is enabled, otherwise the
 * RecordSession static result. That source decides whether the antenna row edits target settings
 * or antenna settings. loadPointData then finds the nearest stakeout line to derive stakeDistance
 * and lineAzimuth, and refills the form from the last stored SW record. savePoint builds the
 * record, writes any changed antenna or target settings back to the source record, and asks
 * SurveyRecord2 to record it; the antenna and crossing-angle screens report back through
 * onActivityResult.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.survey.electric.CrossingAngleCalculationActivity;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.SurveyRecorder;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;

public class ElectricPointSaveActivity_SW extends CommonBaseActivity implements View.OnClickListener {

  // 需要再用户界面更改的参数
  private AntennaConfig antennaSetting = null;
  /**
   * Created only in survey-menu mode, as a copy of the point's target settings when it is a
   * SurveyRecordPoint and as defaults otherwise; edits stay here until savePoint copies them back.
   * In the other mode it stays null and antennaSetting, set only there, is edited instead, so
   * whether antennaSetting is null picks the branch in openAntennaSetting and onActivityResult.
   */
  private TargetSettings targetSetting = null;
  /**
   * Signed offset from the nearest stakeout line, saved as param4; stays 0.0 when no line is
   * located.
   */
  private double stakeDistance = 0.0;
  /**
   * Direction at right angles to the nearest stakeout line, chosen by the offset's sign, kept in
   * [0, 360) degrees and passed to the crossing-angle screen.
   */
  private double lineAzimuth = 0.0;

  /**
   * Source record in static-result mode; null in survey-menu mode, which is what loadPointData and
   * savePoint test.
   */
  private StaticSurveyRecord surveyRecord = null;

  /**
   * Grid position of the point; loadPointData clears it when no stakeout line is found, which
   * makes openCrossingAngle do nothing.
   */
  private tagNEhCoord pointCoord = null;

  /**
   * Source record in survey-menu mode; null otherwise.
   */
  private PointRecord2 recordItem = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_electric_point_save_sw);

    setTitleText(
        StringUtils.format2("%s-%s", getString(R.string.string_electric_point), ElectricSurveyType.SURVEY_TYPE_SW.getDescription()));

    // Exactly one of recordItem and surveyRecord ends up non-null, and the activity closes at once
    // if the chosen source has no pending point.
    if (SurveyMenuHelper.getInstance().isEnabled()) {
      recordItem = SurveyRecorder.getInstance().getPoint();
      if (recordItem == null) {
        finish();
        return;
      }
      pointCoord = recordItem.getGridCoord();

      targetSetting = new TargetSettings();
      // Only a SurveyRecordPoint carries target settings; for any other record targetSetting keeps
      // its defaults and setupViews hides the antenna row.
      if (recordItem instanceof SurveyRecordPoint) {
        SurveyRecordPoint rec1 = (SurveyRecordPoint) recordItem;
        targetSetting.copyFrom(rec1.coord.targetSettings);
      }
    } else {
      surveyRecord = RecordSession.getInstance().getResult();
      if (surveyRecord == null) {
        finish();
        return;
      }
      pointCoord = surveyRecord.getNehCoord();

      // Built from the record's mount type, height and antenna; savePoint compares it with the
      // record to decide whether coordinates must be recomputed.
      antennaSetting = new AntennaConfig();
      antennaSetting.setMeasureMode(surveyRecord.getMountType());
      antennaSetting.setHeight(surveyRecord.getDistance());
      antennaSetting.setAntenna(surveyRecord.getCodeInfo());
    }

    setupViews();
    loadPointData();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reinflating the layout replaces the views, so lists, listeners and displayed values are set
    // up again from the fields, and loadPointData reruns the stakeout lookup.
    setContentView(R.layout.activity_electric_point_save_sw);

    setTitleText(
        StringUtils.format2("%s-%s", getString(R.string.string_electric_point), ElectricSurveyType.SURVEY_TYPE_SW.getDescription()));

    setupViews();
    loadPointData();
  }

  private void setupViews() {
    if (SurveyMenuHelper.getInstance().isEnabled()) {
      // Without a SurveyRecordPoint, savePoint has no record to write target edits into, so the
      // row is hidden.
      if (!(recordItem instanceof SurveyRecordPoint)) {
        setViewVisibility(R.id.linearLayout_AntennaSetting, View.GONE);
      }
    }

    bindClickListener(R.id.button_OK, this);
    bindClickListener(R.id.imageView_CalcAngle, this);

    final CustomTextViewLayoutSelect layoutSelect = findViewById(R.id.layoutSelect_PointType);
    layoutSelect.clear();
    for (PointType type : PointType.values()) {
      // The null type and POINT_TYPE_32 and POINT_TYPE_33 are not offered.
      if (type == PointType.POINT_TYPE_NULL || type == PointType.POINT_TYPE_32 || type == PointType.POINT_TYPE_33) {
        continue;
      }
      layoutSelect.addLabelWithId(type.getLabel(), type.getCode());
    }
    layoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
      @Override
      public void onSelected(View v, String strLabel, int nId) {
        PointType type = PointType.fromCode(nId);

        final CustomEditTextLayout editText_Height = findViewById(R.id.editText_Height);
        // These six types label the height field as depth; every other type labels it height.
        if (type == PointType.POINT_TYPE_19 || type == PointType.POINT_TYPE_20 || type == PointType.POINT_TYPE_21
            || type == PointType.POINT_TYPE_26 || type == PointType.POINT_TYPE_27 || type == PointType.POINT_TYPE_28) {
          editText_Height.setHintText(getString(R.string.string_depth));
        } else {
          editText_Height.setHintText(getString(R.string.string_height));
        }

        // Types coded below POINT_TYPE_7, plus POINT_TYPE_23 and POINT_TYPE_29, hide width, height
        // and angle. The rest fall into groups that show the angle with height only, with width
        // and height, with width only, or alone; a type in none of these groups leaves the fields
        // as they were.
        if (type.getCode() >= PointType.POINT_TYPE_7.getCode() && type != PointType.POINT_TYPE_23 && type != PointType.POINT_TYPE_29) {
          if ((type.getCode() >= PointType.POINT_TYPE_7.getCode() && type.getCode() < PointType.POINT_TYPE_14.getCode())
              || type == PointType.POINT_TYPE_32 || type == PointType.POINT_TYPE_33) {
            setViewVisibility(R.id.editText_Width, View.GONE);
            setViewVisibility(R.id.editText_Height, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_angle, View.VISIBLE);

          } else if (type == PointType.POINT_TYPE_15 || type == PointType.POINT_TYPE_19 || type == PointType.POINT_TYPE_20
              || type == PointType.POINT_TYPE_21 || (type.getCode() >= PointType.POINT_TYPE_25.getCode()
                  && type.getCode() <= PointType.POINT_TYPE_28.getCode())
              || type == PointType.POINT_TYPE_30) {
            setViewVisibility(R.id.editText_Width, View.VISIBLE);
            setViewVisibility(R.id.editText_Height, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_angle, View.VISIBLE);

          } else if (type == PointType.POINT_TYPE_16 || type == PointType.POINT_TYPE_17 || type == PointType.POINT_TYPE_24
              || type == PointType.POINT_TYPE_31) {
            setViewVisibility(R.id.editText_Width, View.VISIBLE);
            setViewVisibility(R.id.editText_Height, View.GONE);
            setViewVisibility(R.id.linearLayout_angle, View.VISIBLE);

          } else if (type == PointType.POINT_TYPE_18 || type == PointType.POINT_TYPE_22) {
            setViewVisibility(R.id.editText_Width, View.GONE);
            setViewVisibility(R.id.editText_Height, View.GONE);
            setViewVisibility(R.id.linearLayout_angle, View.VISIBLE);
          }

        } else {
          setViewVisibility(R.id.editText_Width, View.GONE);
          setViewVisibility(R.id.editText_Height, View.GONE);
          setViewVisibility(R.id.linearLayout_angle, View.GONE);
        }
      }
    });
    // Default type; loadPointData may replace it with the last saved record's type.
    layoutSelect.selectById(PointType.POINT_TYPE_0.getCode());

    final CustomTextViewLayoutSelect selectGeologyType = findViewById(R.id.layoutSelect_GeologyType);
    selectGeologyType.clear();
    for (GeologyType p : GeologyType.values()) {
      if (p == GeologyType.GEOLOGY_TYPE_NULL) {
        continue;
      }
      selectGeologyType.addLabelWithId(p.getLabel(), p.getCode());
    }

    selectGeologyType.selectById(GeologyType.GEOLOGY_TYPE_0.getCode());

    // Angle starts at 90 degrees, the same fallback used when the crossing-angle screen returns no
    // angle.
    setAngleValue(R.id.editText_Angle, 90.0);
  }

  private void loadPointData() {
    if (pointCoord != null) {
      // 最近的放样定位点
      final tagStakeResult result =
          StakeoutLineLayer.getInstance().locateNearest(pointCoord.getN(), pointCoord.getE(), pointCoord.getH());
      // An offset of 1e9 or more is handled like no result and clears pointCoord.
      if (result != null && result.getOffset() < 1000000000) {
        stakeDistance = result.getOffset();

        // The line azimuth is turned 90 degrees, and 180 more when the offset is negative, then
        // wrapped into [0, 360). For example, azimuth 300 with offset 2.0 gives 390, wrapped to
        // 30; azimuth 30 with offset -2.0 gives 120 - 180 = -60, wrapped to 300.
        double az = result.getAzimuth() + 90.0;

        if (result.getOffset() < 0.0) {
          az -= 180.0;
        }

        if (az < 0.0) {
          az += 360.0;
        }

        if (az >= 360.0) {
          az -= 360.0;
        }

        lineAzimuth = az;
      } else {
        pointCoord = null;
      }
    }

    // The last stored SW record carries its point type and geology into the new point; its remark
    // is copied only when the current mode's code default type is DEFAULT_TYPE_SAME_PRE.
    final ElectricSwRecord lastItem = StakeoutManager.getInstance().findSwRecord();
    if (null != lastItem) {
      final CustomTextViewLayoutSelect layoutSelect = findViewById(R.id.layoutSelect_PointType);
      layoutSelect.selectById(lastItem.type.getCode());

      final CustomTextViewLayoutSelect geologySelect = findViewById(R.id.layoutSelect_GeologyType);
      geologySelect.selectById(lastItem.geology.getCode());

      if (PointSurveyConfig.getInstance().getCodeTypeForCurrentMode() == DefaultValueType.DEFAULT_TYPE_SAME_PRE) {
        setViewText(R.id.editText_Remark, lastItem.remark);
      }
    }

    // Suggested name is the next serial after the last visible point name, advanced by the
    // configured step.
    setViewText(R.id.editText_Name, StringUtils.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(),
        PointSurveyConfig.getInstance().getPointNameAddStep()));

    UnitType uc = ProjectManager.getInstance().getUnitType();

    if (surveyRecord != null) {
      // Heights are held in meters and converted to the project unit. With the measure-type option
      // the text is height, unit symbol and mount name in brackets; otherwise it is height plus
      // correction, e.g. measured 1.800 m with corrected 1.850 m shows the measured height, then +
      // and the 0.050 m difference, then the unit symbol.
      setViewText(R.id.textView_AntennaValue, AppUtils.getAppSettings().isShowMeasureType()
          ? StringUtils.format2("%s%s[%s]",
              StringUtils.formatWithPrecision(uc.convertFromMeters(antennaSetting.getHeight()), true), uc.getSymbol(),
              antennaSetting.getMeasureMode().getDisplayName())
          : StringUtils.format2("%s+%s%s",
              StringUtils.formatWithPrecision(uc.convertFromMeters(antennaSetting.getHeight()), true),
              StringUtils.formatDefault(
                  uc.convertFromMeters(antennaSetting.getCorrectedHeight() - antennaSetting.getHeight())),
              uc.getSymbol()));

      if (surveyRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue()) {
        setViewEnabled(R.id.linearLayout_Antenna, false);
      }

      bindClickListener(R.id.linearLayout_Antenna, new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          openAntennaSetting();
        }
      });
    } else {
      // In survey-menu mode the row shows the reflector label and height; prism types also append
      // the getPrismAngle value followed by mm.
      String strTarget = targetSetting.type.getLabel() + "," +
          StringUtils.formatWithPrecision(uc.convertFromMeters(targetSetting.getValue()), true) + uc.getSymbol();

      if (targetSetting.type == ReflectorType.TYPE_TARGET_PRISM
          || targetSetting.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
        strTarget += "," + StringUtils.formatWithPrecision(targetSetting.getPrismAngle(), true) + "mm";
      }

      setViewText(R.id.textView_AntennaValue, strTarget);

      bindClickListener(R.id.linearLayout_Antenna, new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          openAntennaSetting();
        }
      });
    }
  }

  private void openAntennaSetting() {
    // Both screens share request code 1774; onActivityResult tells their results apart by whether
    // antennaSetting is set, not by the code. The antenna is sent as its toString text and read
    // back with parseCsv.
    if (null != antennaSetting) {
      Intent intent1 = new Intent();
      intent1.putExtra("AntennaMeasureType", antennaSetting.getMeasureMode().getCode());
      intent1.putExtra("AntennaMeasureHeight", antennaSetting.getHeight());
      intent1.putExtra("AntennaInfo", antennaSetting.getActiveAntenna().toString());
      intent1.setClass(ElectricPointSaveActivity_SW.this, SettingRoverAntennaActivity.class);
      startActivityForResult(intent1, 1774);
    } else {
      Intent intent1 = new Intent();
      intent1.putExtra("TargetMode", targetSetting.type.getCode());
      intent1.putExtra("TargetHeight", targetSetting.getValue());
      intent1.putExtra("PrismConstant", targetSetting.prismAngle);
      intent1.setClass(ElectricPointSaveActivity_SW.this, TpsSurveyHeightSettingActivity.class);
      startActivityForResult(intent1, 1774);
    }
  }

  private void openCrossingAngle() {
    // pointCoord is null when no stakeout line was located, and the button then does nothing.
    if (null == pointCoord) {
      return;
    }

    Intent intent = new Intent();
    intent.setClass(ElectricPointSaveActivity_SW.this, CrossingAngleCalculationActivity.class);
    intent.putExtra("LineAzimuth", lineAzimuth);
    intent.putExtra("PointName", getTextValue(R.id.editText_Name));
    intent.putExtra("PointNorth", pointCoord.getN());
    intent.putExtra("PointEast", pointCoord.getE());

    // The view id doubles as the request code; a result code of 998 with an Angle extra fills the
    // angle field.
    ElectricPointSaveActivity_SW.this.startActivityForResult(intent, R.id.imageView_CalcAngle);
  }

  protected void savePoint() {
    // 输入点名
    String strName = getTextValue(R.id.editText_Name);
    // Names must be non-empty and free of line breaks; either failure shows a message and saves
    // nothing.
    if (null == strName || strName.isEmpty()) {
      AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
      return;
    }

    if (StringUtils.containsLineBreak(strName)) {
      AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_name_error));
      return;
    }

    final CustomTextViewLayoutSelect layoutSelect = findViewById(R.id.layoutSelect_PointType);
    final CustomTextViewLayoutSelect geologySelect = findViewById(R.id.layoutSelect_GeologyType);

    // 保存入库
    ElectricSwRecord pointRecord = new ElectricSwRecord();
    pointRecord.name = strName;
    pointRecord.remark = getTextValue(R.id.editText_Remark);
    pointRecord.type = PointType.fromCode(layoutSelect.getSelectedId());
    pointRecord.geology = GeologyType.fromCode(geologySelect.getSelectedId());
    // All four parameters are read whichever fields the point type shows: width, height or depth,
    // angle, and the signed stakeout offset.
    pointRecord.param1 = getProjectDoubleValue(R.id.editText_Width);
    pointRecord.param2 = getProjectDoubleValue(R.id.editText_Height);
    pointRecord.param3 = getAngleValue(R.id.editText_Angle);
    pointRecord.param4 = stakeDistance;

    // Each setter goes through SurveyRecord2.createRecord(), the same call later used for
    // requestRecord.
    SurveyRecord2.createRecord().setPointName(strName);
    SurveyRecord2.createRecord().setStationName(pointRecord.remark);
    SurveyRecord2.createRecord().setStationName("");
    SurveyRecord2.createRecord().setCode("");
    SurveyRecord2.createRecord().setDeviceInfo(pointRecord);
    SurveyRecord2.createRecord().setProjectName("0");

    if (surveyRecord != null) {
      // The source record changes only when mount type, height (by more than 0.0001) or antenna
      // text differ; then the antenna is stored in the project database and coordinates are
      // recomputed with the new antenna.
      if (surveyRecord.getMountType() != antennaSetting.getMeasureMode()
          || Math.abs(surveyRecord.getDistance() - antennaSetting.getHeight()) > 0.0001
          || !surveyRecord.getCodeInfo().toString().equals(antennaSetting.getActiveAntenna().toString())) {
        surveyRecord.setMountType(antennaSetting.getMeasureMode());
        surveyRecord.setDistance(antennaSetting.getHeight());
        surveyRecord.setCodeInfo(antennaSetting.getActiveAntenna());

        ProjectDatabase.getInstance().insertAntennaInfo(antennaSetting.getActiveAntenna());

        surveyRecord.updateCoordinates();
      }
    } else if (recordItem instanceof SurveyRecordPoint) {
      SurveyRecordPoint rec = (SurveyRecordPoint) recordItem;

      // Same rule for target settings: a different type, or a height or prism value differing by
      // more than 0.0001, copies them into the point before isValid is called.
      if (rec.coord.targetSettings.type != targetSetting.type
          || Math.abs(rec.coord.targetSettings.getValue() - targetSetting.getValue()) > 0.0001
          || Math.abs(rec.coord.targetSettings.getPrismAngle() - targetSetting.getPrismAngle()) > 0.0001) {
        rec.coord.targetSettings.copyFrom(targetSetting);

        rec.isValid();
      }
    }

    // Hiding the custom input view first lets finish in onError close the activity instead of only
    // hiding that view.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    SurveyRecord2.createRecord().requestRecord(false, new SurveyRecord2.RecordCallback() {
      @Override
      public void onSuccess() {
      }

      @Override
      public void onError() {
        SurveyRecord2.createRecord().getCurrentPoint();

        finish();
      }
    });
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.button_OK) {
      savePoint();
    } else if (id == R.id.imageView_CalcAngle) {
      openCrossingAngle();
    }
  }

  @Override
  public void finish() {
    View viewInputCustom = findViewById(R.id.inputViewCustom);
    // While the custom input view is shown, finish only hides it, so a back step closes that view
    // before the activity.
    if (viewInputCustom != null && viewInputCustom.getVisibility() == View.VISIBLE) {
      viewInputCustom.setVisibility(View.GONE);
      return;
    }

    super.finish();
  }

  @Override
  protected boolean onCustomKeyDown() {
    // The custom hardware key saves the point and consumes the event.
    savePoint();
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Both the GNSS and the TPS antenna shortcut open whichever settings screen the current mode
    // uses.
    FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
    if (functionType == FunctionType.FUNCTION_TYPE_ANTENNA_SETTING
        || functionType == FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING) {
      openAntennaSetting();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the low 16 bits of the request code are compared with 1774; a null Intent returns
    // without changing anything.
    if (1774 == (requestCode & 0xFFFF)) {
      if (null == data) {
        return;
      }

      UnitType uc = ProjectManager.getInstance().getUnitType();

      if (antennaSetting != null) {
        // Missing extras default to code 0 and height 0.0; the antenna text is parsed back from
        // the string openAntennaSetting sent.
        antennaSetting.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
        antennaSetting.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.0f));

        NamedPosition antenna = new NamedPosition();
        antenna.parseCsv(data.getStringExtra("AntennaInfo"));
        antennaSetting.setAntenna(antenna);

        setViewText(R.id.textView_AntennaValue, AppUtils.getAppSettings().isShowMeasureType()
            ? StringUtils.format2("%s%s[%s]",
                StringUtils.formatWithPrecision(uc.convertFromMeters(antennaSetting.getHeight()), true), uc.getSymbol(),
                antennaSetting.getMeasureMode().getDisplayName())
            : StringUtils.format2("%s+%s%s",
                StringUtils.formatWithPrecision(uc.convertFromMeters(antennaSetting.getHeight()), true),
                StringUtils.formatDefault(
                    uc.convertFromMeters(antennaSetting.getCorrectedHeight() - antennaSetting.getHeight())),
                uc.getSymbol()));
      } else {
        // A missing target mode falls back to prism; height and prism value default to 0.0.
        targetSetting.type =
            ReflectorType.fromCode(data.getIntExtra("TargetMode", ReflectorType.TYPE_TARGET_PRISM.getCode()));
        targetSetting.setValue(data.getDoubleExtra("TargetHeight", 0.0f));
        targetSetting.prismAngle = data.getDoubleExtra("PrismConstant", 0.0f);

        String strTarget = targetSetting.type.getLabel() + "," +
            StringUtils.formatWithPrecision(uc.convertFromMeters(targetSetting.getValue()), true) + uc.getSymbol();

        if (targetSetting.type == ReflectorType.TYPE_TARGET_PRISM
            || targetSetting.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
          strTarget += "," + StringUtils.formatWithPrecision(targetSetting.getPrismAngle(), true) + "mm";
        }

        setViewText(R.id.textView_AntennaValue, strTarget);
      }

      return;
    }

    // Other requests go to the base class first; then result 998 from the crossing-angle screen
    // sets the angle, using 90 degrees when the Angle extra is absent.
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == 998) {
      if (requestCode == R.id.imageView_CalcAngle) {
        if (data != null) {
          setAngleValue(R.id.editText_Angle, data.getDoubleExtra("Angle", 90.0));
        }
      }
    }
  }
}
