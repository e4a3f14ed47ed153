/*
 * Holds the live GNSS position as one shared SurveyRecord: updateLocation takes each incoming fix,
 * rescales it by receiver command type, attaches the antenna, ITRF and coordinate-system settings,
 * and converts it to local north/east/height. It then appends the point to the track, picks a
 * heading source and adds any transform offset. The status objects from setGpsFixInfo and
 * setDeviceModel, plus the fix type, drive the displayed and spoken fix text. isLocationValid
 * expires a fix 2.5 s after its last update and announces the change. The coordinate getters read
 * under the static lock and return either reused holder objects or new copies.
 */
package com.melvilor.device.location;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.ParseType;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.track.TrackRecorder;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.ItrfParameterConfig;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TtsConfig;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.SurveyRecord;

import java.util.Calendar;

import app.cad.element.Point3D;
import app.device.config.AntennaType2;
import app.device.config.DeviceStatus2;
import app.device.config.GpsFixInfo;
import app.device.config.WorkMode2;

/**
 * Extends SurveyRecord so the current fix lives in the inherited fields (blhCoord, nehCoord, tilt
 * state, RMS values), which getRecord snapshots into a separate SurveyRecord.
 */
public class LocationManager2 extends SurveyRecord
{
  /**
   * Created lazily by getInstance or resetSession; no locking guards its creation.
   */
  private static LocationManager2 instance = null;
  /**
   * Shared monitor for every read of nehCoord and for the record copy in getRecord, so a reader
   * sees one whole coordinate rather than a mix of two fixes.
   */
  public static final Object lock = new Object();
  public static double laserDistance;
  public static long lastLaserTime;
  /**
   * When set, updateLocation refreshes its survey record and offsets on every fix, and getNehCoord
   * and the heading choice may take their values from it.
   */
  public static LaserSurveyPoint laserSurveyPoint;
  public static String lastStaticText = "";
  public static String lastSigmaText = "";
  /**
   * Set by updateLocation; isLocationValid compares it with the clock to expire the fix.
   */
  long lastFixTime = 0;
  /**
   * Shared by setGpsFixInfo and setDeviceModel, so a call to either one keeps both status objects
   * usable for another 2.5 s.
   */
  long lastStatusTime = 0;

  /**
   * Local BLH computed on demand by getBlhLocal and reset to null on each fix, so it is converted
   * at most once per fix.
   */
  private tagBLHCoord cachedBlh = null;

  private HeadingCalculator headingCalc = new HeadingCalculator();

  private String lastVoiceText = "";
  String fixText = "";
  private GpsFixInfo gpsFixInfo = null;
  private GpsFixInfo deviceModel = null;
  private DeviceStatus2 deviceStatus = null;

  private boolean locationValid = false;
  private tagSatelliteInfoListItem satelliteInfo = null;
  /**
   * Only kept while the SLAM state is above zero; getNehCoord prefers it when SLAM is active.
   */
  private tagNEhCoord offsetNeh = null;
  /**
   * Reused holder that getNehCoord fills and returns, so its contents change with the next call.
   */
  private tagNEhCoord nehResult = new tagNEhCoord();
  private tagNEhCoord nehCopy = new tagNEhCoord();

  // 值为0：直接返回 headingValue；为1：使用 HeadingCalculator 的反向罗盘角；为2：使用
  // HeadingCalculator 的 PDA 方位角；
  private int headingMode = 0;
  /**
   * updateLocation also stores a snapshot here in modes 1 and 2, but getHeadingValue rereads the
   * calculator in those modes and returns this field only in mode 0.
   */
  private double headingValue = 0;

  public static LocationManager2 getInstance() {
    if (instance == null) {
      instance = new LocationManager2();
    }
    return instance;
  }

  /**
   * Builds a '|'-joined list of INS status strings, one per set flag bit, with wording chosen by
   * the connected command type. Example for a generic command without tilt enabled: status 0x06
   * gives the Ready string, then '|', then the Inaccurate string. It returns an empty string when
   * status is 0 and the device is not connected.
   */
  public static String getInsStatusText(int status) {
    String strInfo = "";

    if (status != 0) {
      if ((status & 0x02) > 0) {
        strInfo += AppUtils.getStringRes(R.string.string_ins_status_Ready);
      }

      if ((status & 0x04) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        // For these command types, or whenever tilt is enabled, the same bit reads as not ready
        // instead of inaccurate.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI
            || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ
            || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3
            || DeviceCommand2.getInstance().isTiltEnabled()) {
          strInfo += AppUtils.getStringRes(R.string.string_ins_status_not_Ready);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
          strInfo += AppUtils.getStringRes(R.string.string_insufficient_accuracy);
        } else {
          strInfo += AppUtils.getStringRes(R.string.string_ins_status_Inaccurate);
        }
      }

      if ((status & 0x08) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        strInfo += AppUtils.getStringRes(R.string.string_ins_status_TiltReject);
      }

      if ((status & 0x10) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        if (DeviceCommand2.getInstance().isTiltEnabled()) {
          strInfo += AppUtils.getStringRes(R.string.string_ins_status_non_rtk_compensation);
        } else {
          strInfo += AppUtils.getStringRes(R.string.string_ins_status_GnssReject);
        }
      }

      if ((status & 0x20) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        strInfo += AppUtils.getStringRes(R.string.string_ins_status_GyrOverRange);
      }

      if ((status & 0x40) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3) {
          strInfo += AppUtils.getStringRes(R.string.string_ins_status_MovingToFast);
        } else {
          strInfo += AppUtils.getStringRes(R.string.string_ins_status_NeedMoving);
        }
      }

      if ((status & 0x80) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        strInfo += AppUtils.getStringRes(R.string.string_ins_status_GnssLost);
      }

      if ((status & 0x100) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        strInfo += AppUtils.getStringRes(R.string.string_ins_status_AccOverRange);
      }

      if ((status & 0x200) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        strInfo += AppUtils.getStringRes(R.string.string_ins_status_MemsOnly);
      }

      if ((status & 0x400) > 0) {
        if (!strInfo.isEmpty()) {
          strInfo += "|";
        }
        strInfo += AppUtils.getStringRes(R.string.string_ins_status_MagEnvChange);
      }

      // The initialising string is added in one of three ways: COMNAV and JMS use it only when no
      // other bit produced text, even if bit 0x01 is clear. RS3 shows a wait string instead. All
      // other types put it first whenever bit 0x01 is set.
      if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV
          || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_JMS) {
        if (strInfo.isEmpty()) {
          strInfo = AppUtils.getStringRes(R.string.string_ins_status_Finit);
        }
      } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3) {
        if (strInfo.isEmpty()) {
          strInfo = AppUtils.getStringRes(R.string.string_record_wait);
        }
      } else if ((status & 0x01) > 0) {
        if (strInfo.isEmpty()) {
          strInfo = AppUtils.getStringRes(R.string.string_ins_status_Finit);
        } else {
          strInfo = AppUtils.getStringRes(R.string.string_ins_status_Finit) + "|" + strInfo;
        }
      }

      // With bit 0x02 clear and the center flag 0x8000 set, the whole text built so far is
      // replaced, not appended to.
      if ((status & 0x02) <= 0) {
        if ((status & 0x8000) > 0) {
          strInfo = AppUtils.getStringRes(R.string.string_ins_status_not_ready_center);
        }
      }
    } else if (DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
      // A connected device that reports a zero status shows the no-data text rather than an empty
      // string.
      strInfo = AppUtils.getStringRes(R.string.string_solution_no_data);
    }

    return strInfo;
  }

  public GpsFixInfo getGpsFixInfo() {
    return gpsFixInfo;
  }

  public SurveyRecord getRecord() {
    return getRecord(true);
  }

  /**
   * Returns null when the fix has expired, or, with bFixed, when the fix type is invalid.
   * Otherwise it returns a new SurveyRecord copied under the lock, so callers can keep it while
   * later fixes arrive.
   */
  public SurveyRecord getRecord(boolean bFixed) {
    if (!isLocationValid()) {
      return null;
    }

    if (bFixed && FixType.FIX_TYPE_INVALID == getFixType()) {
      return null;
    }

    SurveyRecord surveyRecord;
    synchronized (lock) {
      surveyRecord = new SurveyRecord();
      surveyRecord.copyFrom(this);
    }

    //倾斜数据中若INS未就绪且置了中心标志(ins.status & 32768)，则去掉倾斜信息
    if (bFixed
        && surveyRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_TILT.getValue()
        && surveyRecord.getTiltState() > 0
        && (surveyRecord.getTiltState() & 0x03) <= 0
        && (surveyRecord.getTiltState() & 0x8000) > 0) {
      surveyRecord.setTiltState(0);
      surveyRecord.setSensorType(GnssSensorType.TYPE_SENSOR_NULL);
    }

    // In the RTCM coordinate system the reference coordinate is only set when fillRtcmBlh reports
    // success; otherwise the copied record keeps whatever it held.
    if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
      tagBLHCoord blhCoord = surveyRecord.getBlhCoord();
      tagBLHCoord refBlhCoord = new tagBLHCoord();
      // The latitude is passed together with the longitude of blhCoord, so the fill sees the
      // record's own position.
      if (CoordSystemSetting.getInstance().fillRtcmBlh(blhCoord.getLatitude(), blhCoord.getLongitude(), refBlhCoord)) {
        surveyRecord.setReferenceCoord(refBlhCoord);
      }
    }
    return surveyRecord;
  }

  public tagSatelliteInfoListItem getSatelliteInfo() {
    return satelliteInfo;
  }

  /**
   * Converts blhCoord with the current coordinate system on the first call after each fix, then
   * returns the same cached object until updateLocation clears it.
   */
  public tagBLHCoord getBlhLocal() {
    if (cachedBlh == null) {
      cachedBlh = CoordSystemSetting.getInstance().blhToLocal(blhCoord);
    }
    return cachedBlh;
  }

  public GpsFixInfo getDeviceModel() {
    return deviceModel;
  }

  /**
   * Has side effects as well as returning the flag. It expires a fix older than 2500 ms, e.g. last
   * fix at t=10000 and call at t=12600 gives 2600 > 2500. It then sets the no-data or base fix
   * type, re-announces the status and asks the connection manager for a status check. It also
   * marks the two status objects unusable once their own 2.5 s lapses.
   */
  public boolean isLocationValid() {
    long currentTime = System.currentTimeMillis();
    if (locationValid) {
      if (currentTime - lastFixTime > 2500) { // time out
        locationValid = false;                // expired
        // Only ALLYNAV parsing in Base work mode keeps a fixed-position type after timeout; every
        // other case, Static included, becomes no data.
        if (DeviceCommandBase.getInstance().getParseType() == ParseType.PARSE_TYPE_ALLYNAV) {
          if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
            setFixType(FixType.FIX_TYPE_FIXEDPOS);
          } else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
            setFixType(FixType.FIX_TYPE_NO_DATA);
          } else {
            setFixType(FixType.FIX_TYPE_NO_DATA);
          }
        } else {
          setFixType(FixType.FIX_TYPE_NO_DATA);
        }
        updateVoiceText();
        DeviceConnectionManager.getInstance().requestStatusCheck();
      }
    }

    if (gpsFixInfo != null && gpsFixInfo.usable && currentTime - lastStatusTime > 2500) { // time out
      gpsFixInfo.usable = false;
    }

    if (deviceModel != null && deviceModel.usable && currentTime - lastStatusTime > 2500) { // time out
      deviceModel.usable = false;
    }
    return locationValid;
  }

  /**
   * Clears the inherited record but puts the transform parameter back afterwards, so an offset set
   * up earlier survives the reset. Heading mode returns to 0 with value 0.
   */
  public void resetSession() {
    if (instance == null) {
      instance = new LocationManager2();
    } else {
      MeasureRecord measureRecord = instance.getTransformParam();

      instance.clear();

      instance.setTransformParam(measureRecord);

      satelliteInfo = null;
      gpsFixInfo = null;
      deviceModel = null;
      deviceStatus = null;

      headingCalc.reset();

      refStation = null;

      headingMode = 0;
      headingValue = 0;
    }
  }

  public void resetHeading() {
    headingCalc.reset();
  }

  public void setDeviceStatus(DeviceStatus2 deviceStatus) {
    this.deviceStatus = deviceStatus;
  }

  public void setGpsFixInfo(GpsFixInfo gpsFixInfo) {
    lastStatusTime = System.currentTimeMillis();
    this.gpsFixInfo = gpsFixInfo;
  }

  /**
   * Order matters here: the counters, antenna and ITRF settings and tilt flags are set before
   * updateVoiceText and correctCoordinate. The NEh conversion comes next, then the heading,
   * because the transform offset uses that heading and is added to the freshly converted NEh.
   */
  public void updateLocation(tagGnssLocationItem location) {
    lastFixTime = System.currentTimeMillis();
    locationValid = true;
    super.assign(location);
    // A fixed or float solution never reports an age of differential below 1; e.g. age 0.4 with
    // FIXED becomes 1.0.
    if (getAgeOfDiff() < 1 && (getFixType() == FixType.FIX_TYPE_FIXED || getFixType() == FixType.FIX_TYPE_FRTK)) {
      setAgeOfDiff(1.0f);
    }

    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV
        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2
        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10
        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200
        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
      // These command types always halve both RMS values; e.g. hrms 0.02 is stored as 0.01.
      setHrms((float) (location.getHrms() * 0.5));
      setVrms((float) (location.getVrms() * 0.5));
    } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX
        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) {
      // For these three types the halving happens only when the app ID asks for it.
      if (AppUtils.getAppId().useHalfRms() || AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_GEORISE) {

        setHrms((float) (location.getHrms() * 0.5));
        setVrms((float) (location.getVrms() * 0.5));
      }
    } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
      // Halves the age and rounds it toward the next whole number: age 3 gives 1.5 + 0.9 = 2.4,
      // truncated to 2; age 4 gives 2.9, truncated to 2. Only hrms is rescaled here, by 0.3125.
      setAgeOfDiff((int) (location.getAgeOfDiff() / 2.0f + 0.9));
      setHrms((float) (location.getHrms() * 0.3125));

    } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV) {
      if (AppUtils.getAppId().useComNavRmsScale()) {
        setHrms((float) (location.getHrms() / 2.176));
      }
    }

    // sampleCount and epochCount carry the satellites in lock and in view. The GGA values come
    // first, and the satellite list fills in any value that is zero or less.
    sampleCount = getGgaSatInLock();

    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX
        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
      // For ZX and TX without the UGypsophila setting, the satellite list replaces the GGA lock
      // count even when that count is positive.
      if (!SoftwareSettings.getInstance().isEnableUGypsophila()) {
        if (satelliteInfo != null) {
          sampleCount = satelliteInfo.getSatInLock();
        }
      }
    }

    epochCount = getGgaSatInView();

    if (sampleCount <= 0) {
      if (satelliteInfo != null) {
        sampleCount = satelliteInfo.getSatInLock();
      }
    }

    if (epochCount <= 0) {
      if (satelliteInfo != null) {
        epochCount = satelliteInfo.getSatInView();
        // When the in-view count comes from the satellite list, it is raised to at least the lock
        // count; e.g. 8 in view with 10 in lock gives 10.
        if (epochCount < sampleCount) {
          epochCount = sampleCount;
        }
      }
    }

    tagDateTime dateTime = getDateTime();

    Calendar calendar = Calendar.getInstance();
    // Calendar months are zero-based, hence month - 1; the time-zone offset is taken at the fix's
    // own date and time.
    calendar.set(
        dateTime.getYear(),
        dateTime.getMonth() - 1,
        dateTime.getDay(),
        dateTime.getHour(),
        dateTime.getMinute(),
        dateTime.getSecond());

    timeOffset = GeoMath.timeZoneOffset(calendar);

    // The antenna description and height come from AntennaConfig on every fix, so a settings
    // change takes effect with the next fix.
    codeInfo = AntennaConfig.getInstance().getAntennaInfo();

    mountType = AntennaConfig.getInstance().getMeasureType();
    distance = AntennaConfig.getInstance().getMeasureHeight();
    setAntennaHeight(AntennaConfig.getInstance().getAntennaHeight());

    // In this mode the record uses the phase-center position with an upright, zero-height antenna,
    // so no antenna reduction is applied.
    if (ImageMarkUtil.showOutline && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
      mountType = AntennaType2.Upright;
      distance = 0;
      setAntennaHeight(0);
      setLatitude(getPhaseLatitude());
      setLongitude(getPhaseLongitude());
      setAltitude(getPhaseAltitude());
    }

    // With the 2014-to-1997 TAP transformation, the ITRF parameters apply only to the two TAP fix
    // types; any other fix gets none.
    if (ItrfParameterConfig.getInstance().getType() == ItrfType.TYPE_ITRF2014To1997_TAP) {
      if (getFixType() == FixType.FIX_TYPE_FIXED_TAP
          || getFixType() == FixType.FIX_TYPE_FRTK_TAP)  // ITRF2014To1997_TAP
      {
        setItrfParameter(ItrfParameterConfig.getInstance());
      } else{
        setItrfParameter(null);
      }
    } else {
      setItrfParameter(ItrfParameterConfig.getInstance());
    }

    coordSystem = BaseCorrectConfig.getInstance();
    coordSystemName = coordSystem.name;

    // 倾斜传感器数据且INS未就绪时的处理
    if (getTiltState() > 0 && (getTiltState() & 0x01) <= 0 && (getSensorType() == GnssSensorType.TYPE_SENSOR_TILT
        || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_COMVAV
        || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_TERSUS
        || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_GREEN)) {
      // Only when bit 0x02 is also clear; GEO receivers get the undulation added to their altitude
      // here.
      if ((getTiltState() & 0x02) <= 0) {
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO) {
          super.setAltitude(getAltitude() + getUndulation());
        }

        //倾斜角小于阈值时置中心标志
        if (Math.abs(getTiltAngle()) < RecordPointConfig.getInstance().getTiltLimit()
            && DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALLYNAV
            && DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALLYNAV_V2
            && DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_HUASI
            && DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_QXWZ) {
          // Sets the center flag on the incoming location's tilt state; getRecord and
          // getInsStatusText react to that flag while the INS is not ready.
          super.setTiltState(location.getTiltState() | 0x8000);
        }
      }
    }

    updateVoiceText();

    correctCoordinate();
    // Clears the cache before the new blhCoord is used, so getBlhLocal converts the corrected
    // position. convertBlhToNeh takes the 1-based month as given.
    cachedBlh = null;
    CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(),
        dateTime.getMonth(),
        dateTime.getDay());

    TrackRecorder.getInstance().appendPoint(dateTime, blhCoord, nehCoord, getFixType(), getAgeOfDiff(), getGgaSatInLock());

    if (getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue()) {
      // 显示激光的距离
      if (laserSurveyPoint != null
          && ImageMarkUtil.showOutline
          && laserSurveyPoint.distance > 0.0001
          && (laserSurveyPoint.surveyRecord.getTiltState() & 0x02) > 0) {
        // Stores the laser horizontal distance; headingMode keeps its value from earlier fixes, so
        // getHeadingValue returns this only while the mode is 0.
        headingValue = laserSurveyPoint.getHorizontalDistance();
      } else {
        if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_RTK_TILT_HEADING) {
          headingMode = 0;
          headingValue = getHeading() + DeviceCommandBase.getInstance().getMaxElevation();
        } else if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_RTK_TILT_AZIMUTH
            && getTiltAngle() > 5) {
          headingMode = 0;
          headingValue = getAzimuth() + 180;
        } else if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH) {
          headingMode = 2;
          headingValue = headingCalc.getPdaAzimuth();
        } else {
          headingMode = 1;
          headingValue = headingCalc.getReversePdaCompass();
        }
      }
    } else {
      headingMode = 1;
      headingValue = headingCalc.getReversePdaCompass();
    }

    if (transformParam != null) {
      // The offset direction is the current heading unless the transform has type flags, in which
      // case the configured offset azimuth is used. The resulting offset is kept in offsetCoord
      // and added to nehCoord.
      float fAzimuth = (float) getHeadingValue();
      if (transformParam.typeFlags != 0) {
        fAzimuth = (float) OffsetPointCorrectConfig.getInstance().getAzimuth();
      }
      offsetCoord.set(transformParam.toCoord(fAzimuth));

      nehCoord.setNorth(nehCoord.getNorth() + offsetCoord.getNorth());
      nehCoord.setEast(nehCoord.getEast() + offsetCoord.getEast());
      nehCoord.setHeight(nehCoord.getHeight() + offsetCoord.getHeight());
    } else {
      // Without a transform the offset is zeroed so stale values from an earlier transform are not
      // reported.
      offsetCoord.setNorth(0);
      offsetCoord.setEast(0);
      offsetCoord.setHeight(0);
    }

    if (laserSurveyPoint != null) {
      // Takes a fixed-only snapshot through getRecord, so the laser point gets the tilt stripping
      // and RTCM reference applied there.
      laserSurveyPoint.surveyRecord.copyFrom(getRecord());

      if (PointSurveyConfig.getInstance().isSingleLineFlag())  // 修正中心偏心
      {
        laserSurveyPoint.horizontalOffset = PointSurveyConfig.getInstance().getStakeOffsetX();
        laserSurveyPoint.verticalOffset = PointSurveyConfig.getInstance().getStakeOffsetY();
      } else {
        laserSurveyPoint.horizontalOffset = 0;
        laserSurveyPoint.verticalOffset = 0;
      }

      // For a known laser type, the three values that fillCoordinates writes are stored as Erms,
      // Nrms and Vrms, replacing the values set earlier in this fix.
      if (laserSurveyPoint.laserType != DeviceType4.TYPE_NULL) {
        double[] xyh = new double[3];
        laserSurveyPoint.fillCoordinates(xyh);
        setErms((float) xyh[0]);
        setNrms((float) xyh[1]);
        setVrms((float) xyh[2]);
      }
    }
  }

  public void setSatelliteInfo(tagSatelliteInfoListItem satelliteInfo) {
    this.satelliteInfo = satelliteInfo;
  }

  /**
   * The offset is only kept while the SLAM state is above zero; otherwise it is dropped so
   * getNehCoord stops using it.
   */
  public void setNehOffset(double north, double east, double height) {
    if (getSlamState() > 0) {
      if (offsetNeh == null) {
        offsetNeh = new tagNEhCoord();
      }
      offsetNeh.setNorth(north);
      offsetNeh.setEast(east);
      offsetNeh.setHeight(height);
    } else {
      offsetNeh = null;
    }
  }

  public void setDeviceModel(GpsFixInfo deviceModel) {
    lastStatusTime = System.currentTimeMillis();
    this.deviceModel = deviceModel;
  }

  @Override
  public tagNEhCoord getNehCoord() {
    synchronized (lock) {
      if (DeviceConnectionManager.getInstance().isSlamActive() && offsetNeh != null)
      {
        nehResult.set(offsetNeh);
      } else if (null != laserSurveyPoint
          && ImageMarkUtil.showOutline
          && laserSurveyPoint.distance > 0.0001
          && (laserSurveyPoint.surveyRecord.getTiltState() & 0x02) > 0) {
        nehResult.set(laserSurveyPoint.nehCoord);
      } else {
        nehResult.set(nehCoord);
      }
    }

    return nehResult;
  }

  /** The current local position (see getNehCoord) under the other names its callers use. */
  public tagNEhCoord getCurrentCoord() {
    return getNehCoord();
  }

  public tagNEhCoord getNEhCoord() {
    return getNehCoord();
  }

  public tagNEhCoord getCurrentNEhCoord() {
    return getNehCoord();
  }

  public tagNEhCoord getLocalCoord() {
    return getNehCoord();
  }

  public tagNEhCoord getCoord() {
    return getNehCoord();
  }

  /** A live fix: a location received within the last 2.5 s (see isLocationValid). */
  public boolean hasFix() {
    return isLocationValid();
  }

  /**
   * Resolves two texts. fixText is the status message from a usable gpsFixInfo, overridden by a
   * usable deviceModel with a FIXED fix, and falls back to the fix-status text. voiceText is the
   * same message or a spoken string per fix type. The text is enqueued only when it differs from
   * the last one, ignoring case, so an unchanged status is not repeated.
   */
  public void updateVoiceText() {
    String voiceText = "";

    if (getFixType() != FixType.FIX_TYPE_NO_DATA && getFixType() != FixType.FIX_TYPE_INVALID) {
      if (gpsFixInfo != null && gpsFixInfo.usable) {
        voiceText = gpsFixInfo.message;
      }

      if (deviceModel != null && deviceModel.usable && deviceModel.fixType == FixType.FIX_TYPE_FIXED) {
        voiceText = deviceModel.message;
      }
    }

    fixText = voiceText;

    if (voiceText.isEmpty()) {
      fixText = super.getFixStatusText();

      if (getFixType() == FixType.FIX_TYPE_OUTDATE) {
        voiceText = AppUtils.getStringRes(R.string.string_device_expired);
      } else if (getFixType() == FixType.FIX_TYPE_NO_DATA) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_no_data);
      } else if (getFixType() == FixType.FIX_TYPE_INVALID) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_no_signal);
      } else if (getFixType() == FixType.FIX_TYPE_GPS) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_single);
      } else if (getFixType() == FixType.FIX_TYPE_DGPS) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_dgnss);
      } else if (getFixType() == FixType.FIX_TYPE_SFIX || getFixType() == FixType.FIX_TYPE_FSFIX) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_sfix);
      } else if (getFixType() == FixType.FIX_TYPE_FRTK) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_float);
      } else if (getFixType() == FixType.FIX_TYPE_FIXED) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_fixed);
      } else if (getFixType() == FixType.FIX_TYPE_FIXEDPOS) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_base);
      } else if (getFixType() == FixType.FIX_TYPE_NAV) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_nav);
      } else if (getFixType() == FixType.FIX_TYPE_PPP_CONVERGING || getFixType() == FixType.FIX_TYPE_FRTK_TAP) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_ppp_converging);
      } else if (getFixType() == FixType.FIX_TYPE_PPP || getFixType() == FixType.FIX_TYPE_FIXED_TAP) {
        voiceText = AppUtils.getStringRes(R.string.string_solution_voice_ppp);
      }
    }

    // Disabling solution speech silences the spoken text but leaves fixText for display.
    if (!TtsConfig.getInstance().isTtsEnableSolutionStatus()) {
      voiceText = "";
    }

    // The INS suffix is appended after that check, so with only INS speech enabled a fixed tilt
    // solution speaks just the bracketed ready or not-ready text.
    if (getTiltState() != 0 && getFixType() == FixType.FIX_TYPE_FIXED) {
      if (TtsConfig.getInstance().isTtsEnableInsStatus()) {
        if ((getTiltState() & 0x02) > 0) {// ready
          voiceText += TextFormat.format2("(%s)", AppUtils.getStringRes(R.string.string_ins_status_Ready));
        } else {
          voiceText += TextFormat.format2("(%s)", AppUtils.getStringRes(R.string.string_ins_status_not_Ready));
        }
      }
    }

    // An empty text is also enqueued when it replaces a non-empty one.
    if (!lastVoiceText.equalsIgnoreCase(voiceText)) {
      SpeechHelper.getInstance().enqueue(voiceText);
      lastVoiceText = voiceText;
    }
  }

  @Override
  public tagGnssRefStationItem getRefStation() {
    // No reference station is reported for a solution without differential age unless it is fixed
    // or float, nor for the PPP and TAP solution types.
    if (getAgeOfDiff() <= 0.0001
        && getFixType() != FixType.FIX_TYPE_FIXED
        && getFixType() != FixType.FIX_TYPE_FRTK) {
      return null;
    }

    if (getFixType() == FixType.FIX_TYPE_PPP_CONVERGING
        || getFixType() == FixType.FIX_TYPE_PPP
        || getFixType() == FixType.FIX_TYPE_FIXED_TAP
        || getFixType() == FixType.FIX_TYPE_FRTK_TAP) {
      return null;
    } else {
      return refStation;
    }
  }

  @Override
  public String getFixStatusText() {
    return fixText;
  }

  @Override
  public void setRefStation(tagGnssRefStationItem refStation) {
    if (refStation == null) {
      this.refStation = null;
    } else {
      if (this.refStation == null) {
        this.refStation = new tagGnssRefStationItem();
      }
      this.refStation.assign(refStation);
    }
  }

  /**
   * Unlike getNehCoord, always copies the fix's own NEh, ignoring the SLAM and laser positions. It
   * reuses one holder object across calls.
   */
  public tagNEhCoord getNehCoordCopy() {
    synchronized (lock) {
      nehCopy.set(nehCoord);
    }
    return nehCopy;
  }

  public String getFullStatusText() {
    if (getTiltState() != 0) {
      return fixText + TextFormat.format2("(%s)", getInsStatusText(getTiltState()));
    }
    return fixText;
  }

  /**
   * Builds a new Point3D on each call from the fix's own NEh, so the result does not change with
   * later fixes.
   */
  public Point3D getPoint3D() {
    Point3D point3d = new Point3D();
    synchronized (lock) {
      point3d.setNorth(nehCoord.getNorth());
      point3d.setEast(nehCoord.getEast());
      point3d.setHeight(nehCoord.getHeight());
    }
    return point3d;
  }

  public double getHeadingValue() {
    // Modes 1 and 2 read the heading calculator live at call time; mode 0 returns the value stored
    // by the last fix.
    switch (headingMode) {
      case 1:
        return headingCalc.getReversePdaCompass();
      case 2:
        return headingCalc.getPdaAzimuth();
    }

    return headingValue;
  }

  public DeviceStatus2 getDeviceStatus() {
    return deviceStatus;
  }

  public float getAdjustedAngle() {
    // With a transform, the heading is passed through its adjustAngle; without one, the heading is
    // returned unchanged.
    return transformParam == null ? (float) getHeadingValue() : (float) transformParam.adjustAngle(getHeadingValue());
  }
}
