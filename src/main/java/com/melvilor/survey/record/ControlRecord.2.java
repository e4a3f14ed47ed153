package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ControlRecord extends RecordSession {
  //过滤参数
  private ToleranceSettings setting = null;

  //当前第几轮
  private int groupIndex = 0;

  //当前第几个点
  private int pointIndex = 0;

  //记录开始时间
  private long fixWaitStart = 0;
  private long lastRecordTime = 0;

  private int selectedIndex=-1;

  /**
   * In the local coordinate system each sample's plane coordinates are recomputed from its BLH
   * position using the sample's own date, before the list replaces the current samples.
   */
  public void replaceRecords(ArrayList<SurveyRecord> items, CoordSystemType coordSystemType)
  {
    this.samples.clear();
    for (int i = 0; i < items.size(); i++) {
      SurveyRecord sample = items.get(i);
      if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL) {
        tagDateTime surveyDateTime=sample.getDateTime();
        CoordSystemSetting.getInstance().convertBlhToNeh(sample.blhCoord, sample.nehCoord,surveyDateTime.getYear(), surveyDateTime.getMonth(), surveyDateTime.getDay());
      }
    }

    this.samples.addAll(items);
  }

  public void setCoordSystem(UnitType coordSystem) {
    this.coordSystem = coordSystem;
  }

  private UnitType coordSystem = null;

  public UnitType getCoordSystem() {
    // Falls back to the project length unit when no unit has been set.
    return coordSystem == null ? ProjectManager.getInstance().getLengthUnit() : coordSystem;
  }


  public void setFixFilter(AngleFormat2 angle) {
    fixFilter = angle;
  }

  private AngleFormat2 fixFilter = null;

  public void setGnssFilter(AngleFormat2 angle) {
    gnssFilter = angle;
  }

  private AngleFormat2 gnssFilter = null;

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  //过滤设置参数
  public void applySetting(tagDateTime startTime, ToleranceSettings setting) {
    this.startTime = new tagDateTime();
    this.startTime.set(startTime);

    this.setting = setting;
  }

  @Override
  protected boolean checkRecordable(SurveyRecord data) {
    //观测质量检核
    String strError = getRejectReason(data);

    if (strError != null) {
      if (this.listener != null) {
        this.listener.onMessage(data != null, strError);
      }

      return false;
    }

    return true;
  }

  @Override
  public CoordSystemType getCoordSystemType() {
    // Values from the applied tolerance settings take precedence over the stored record
    // configuration while a setting is present.
    return setting != null ? setting.coordType : super.getCoordSystemType();
  }

  //获取记录时长
  @Override
  public int getRecordInterval() {
    return setting != null ? setting.decimalPlaces : super.getRecordInterval();
  }

  //获取高程差阀值
  @Override
  public double getVerticalLimit() {
    return setting != null ? setting.verticalTolerance : settings.verticalNoise;
  }

  //获取平面距离阀值
  @Override
  public double getHorizontalLimit() {
    return setting != null ? setting.horizontalTolerance : settings.horizontalNoise;
  }



  //结束记录
  @Override
  public void clear() {
    // A successful result reports a reset; a failed one plays the error sound and reports a stop,
    // both only if a listener is set. The state becomes idle either way.
    if (buildResult()) {
      if (this.listener != null) {
        this.listener.onReset();
      }
    } else {
      if (this.listener != null) {
        //放音提示
        WaveAlarmController.getInstance().playError();
        this.listener.onStop2();
      }
    }

    recordState = RecordState.RECORD_STATE_NULL;
  }

  @Override
  public String getProfileName() {
    return setting != null ? setting.label : super.getProfileName();
  }

  //获取测回数
  @Override
  public int getReceiverCount() {
    return setting != null ? setting.minCount : settings.retryCount;
  }

  @Override
  public int getSampleLimit() {
    return setting != null ? setting.maxCount : settings.maxRetries;
  }

  //获取存储条件
  @Override
  public PointRecordConfig getSettings() {
    return RecordPointConfig.getInstance().getStoreConditionControl();
  }

  @Override
  public PointRecordMode getDataSource() {
    return PointRecordMode.POINT_RECORD_MODE_CONTROL;
  }

  @Override
  public ArrayList<SurveyRecord> getSamples() {
    ArrayList<SurveyRecord> recordSamples = new ArrayList<>();
    ArrayList<SurveyRecord> compareds = new ArrayList<>();
    tagNEhCoord averageCoord = getAverageCoord();

    for (int i = 0; i < samples.size(); i++) {
      tagNEhCoord nehCoord1 = samples.get(i).getNehCoord();
      double dblDistance = Math.sqrt(Math.pow(averageCoord.getE() - nehCoord1.getE(), 2) + Math.pow(averageCoord.getN() - nehCoord1.getN(), 2));
      double dblHeightDiff = Math.abs(averageCoord.getH() - nehCoord1.getH());

      // A sample is dropped only when it exceeds both the horizontal and the vertical limit;
      // exceeding just one keeps it.
      if (dblDistance > getHorizontalLimit() && dblHeightDiff > getVerticalLimit()) {
        continue;
      }
      compareds.add(samples.get(i));
    }

    // Fewer than four samples within tolerance gives an empty list rather than a partial result.
    if(compareds.size() < 4)
    {
      return recordSamples;
    }

    // Each coordinate is divided by the count as it is summed, so the running totals stay near
    // coordinate size; e.g. E values 10, 12, 14, 16 give centerE 13.
    double centerE = 0;
    double centerN = 0;
    for (int i = 0; i < compareds.size(); i++) {
      tagNEhCoord nehCoord1 = compareds.get(i).getNehCoord();
      centerE += nehCoord1.getE() / compareds.size();
      centerN += nehCoord1.getN() / compareds.size();
    }
    double e=centerE;
    double n=centerN;
    // Sorts by squared plan distance to the centroid of the kept samples, not to the average
    // coordinate used for filtering, so the four closest in plan are returned.
    Collections.sort(compareds, new Comparator<SurveyRecord>() {
          @Override
          public int compare(SurveyRecord lhs, SurveyRecord rhs) {
            double dist1 = Math.pow(lhs.getNehCoord().getE() - e, 2) + Math.pow(lhs.getNehCoord().getN() - n, 2);
            double dist2 = Math.pow(rhs.getNehCoord().getE() - e, 2) + Math.pow(rhs.getNehCoord().getN() - n, 2);
            if (dist1 < dist2) {
              return -1;
            } else if (dist1 > dist2) {
              return 1;
            }
            return 0;
          }
        }
    );

    recordSamples.clear();
    for (int i = 0; i < Math.min(compareds.size(), 4); i++)
    {
      recordSamples.add(compareds.get(i));
    }

    return recordSamples;
  }

  @Override
  public PointType getPointType() {
    return PointType.POINT_TYPE_SURVEY_CONTROL;
  }

  @Override
  public void resetRecord() {
    // Reloads the control-point record configuration so limits and counts reflect the latest
    // values for the new session.
    this.settings = this.getSettings();

    this.groupIndex = 0;
    this.pointIndex = 0;

    this.fixWaitStart = System.currentTimeMillis();
    this.lastRecordTime = 0;
    recordState = RecordState.RECORD_STATE_RECORDING;

    currentResult = null;
    samples.clear();
  }

  @Override
  public void onRecordStart() {
    //判断状态
    if (RecordState.RECORD_STATE_NULL == recordState) {
      return;
    }

    //判断记录完成
    if (getSampleCount() >= getTotalReadings() && currentResult == null) {
      return;
    }

    if (RecordState.RECORD_STATE_RECORDING != recordState) {
      return;
    }

    //获取差分数据
    SurveyRecord data = getLocationSource();
    if (null == data) {
      String strMsg = AppUtils.getStringRes(R.string.string_prompt_no_gnss_data);
      if (this.listener != null) {
        this.listener.onMessage(false, strMsg);
      }

      return;
    }

    // The start time is taken from the first epoch with a valid fix only when applySetting has not
    // supplied one.
    if (startTime == null) {
      if (data.getFixType() != FixType.FIX_TYPE_INVALID) {
        startTime = new tagDateTime();
        startTime.set(data.getDateTime());
      }
    }

    //判断是否同一历元数据
    if (samples.size() > 0 && data.getDateTime().getHour() == samples.get(0).getDateTime().getHour() && data.getDateTime().getMinute() == samples.get(0).getDateTime().getMinute()) {
      // Skips a sample whose hour and minute equal those of the first stored sample, so at most
      // one sample is taken in that clock minute; seconds and date are not compared.
      return;
    }

    //判断是否RTK Fixed解
    if (data.getFixType() != FixType.FIX_TYPE_FIXED && data.getFixType() != FixType.FIX_TYPE_NAV && data.getFixType() != FixType.FIX_TYPE_PPP && data.getFixType() != FixType.FIX_TYPE_FIXED_TAP) {
      String strMsg = AppUtils.getStringRes(R.string.string_record_fixed_wait);
      if (this.listener != null) {
        this.listener.onMessage(data != null, strMsg);
      }

      // Any non-fixed epoch restarts the fixed-solution wait, so the timeout counts only
      // continuous fixed time.
      fixWaitStart = System.currentTimeMillis();
      return;
    }

    //判断数据测量超时
    double fixInterval = (int) ((System.currentTimeMillis() - fixWaitStart) / 100) * 0.1;
    if (fixInterval < settings.timeout - 0.005) {
      String strMsg = TextFormat.format2(AppUtils.context.getString(R.string.string_record_fixed_delay_wait) + "%ss", TextFormat.formatWithPrecision(settings.timeout - fixInterval, true));

      if (this.listener != null) {
        this.listener.onMessage(false, strMsg);
      }

      return;
    }

    //判断记录时间间隔
    double recordInterval = (int) ((System.currentTimeMillis() - lastRecordTime) / 100) * 0.1;
    if (recordInterval < settings.retryDelay - 0.005) {
      String strMsg = TextFormat.format2(AppUtils.getStringRes(R.string.string_record_interval_wait) + "%ss", TextFormat.formatWithPrecision(settings.retryDelay - recordInterval, true));
      if (this.listener != null) {
        this.listener.onMessage(false, strMsg);
      }

      return;
    }

    if (false == checkRecordable(data)) {
      return;
    }

    onSampleAdded(data);

    lastRecordTime = System.currentTimeMillis();
  }

  @Override
  public PointRecord getCurrentPoint() {
    return createPointRecord();
  }

  @Override
  protected void onSampleAdded(SurveyRecord data) {
    //点名
    String strPointName = TextFormat.format2("%c%d", (char) ('a' + groupIndex), pointIndex + 1);

    //设置采点名称
    data.setName(strPointName);

    samples.add(data);
    pointIndex++;

    String msg = TextFormat.format2("<" + AppUtils.getStringRes(R.string.string_times) + "%d/%d," + AppUtils.getStringRes(R.string.string_counts) + "%d/%d>", groupIndex + 1, settings.retryCount, pointIndex, settings.maxRetries);

    if (this.listener != null) {
      this.listener.onError2(getSampleCount(), msg);
    }

    //判断当前测回完成
    if (pointIndex >= settings.maxRetries) {
      pointIndex = 0;
      groupIndex++;

      //判断轮次
      if (groupIndex >= settings.retryCount) {
        //记录完成
        clear();
      } else {
        // Between rounds, when a fixed-solution wait is configured, the device command list is
        // resent, presumably to re-acquire the fix before the next round.
        if (settings.timeout > 0) {
          ArrayList<CommandItem> commandItems = DeviceCommand2.getInstance().getCommandItems();

          if (commandItems != null && commandItems.size() > 0) {
            CommandResponseHandler.getInstance().replaceItems(commandItems);
            CommandResponseHandler.getInstance().startSending();
          }
        }
      }
    }
  }

}
