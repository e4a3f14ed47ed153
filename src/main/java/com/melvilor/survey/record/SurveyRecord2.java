/*
 * Abstract base for point-recording workflows: callers set per-record metadata (point and station
 * names, remark, code, layer name, device info, raw bytes, flags), and a subclass's createPoint
 * supplies the measured PointRecord that buildRecord completes and stores. buildRecord makes sure
 * the record's layer exists, and may save the current reference station as a base point and write
 * its log lines. It then copies the metadata onto the record and attaches stake-out results chosen
 * by the current work mode. Finally it inserts or updates the point, adds a road profile point
 * when one applies, and plays a success or error sound. createRecord picks one of two shared
 * singletons, so all metadata set through it persists between records until changed.
 */
package com.melvilor.survey.record;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.stakeout.CatchPointManager;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.survey.stakeout.StakeoutItem;
import com.melvilor.survey.stakeout.StakeoutType;
import com.melvilor.survey.curve.CurveDesignData;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.triangle.StakeTriangleLayer;
import com.melvilor.survey.triangle.TriangleNet;
import com.melvilor.survey.electric.ElectricDataFile;
import com.melvilor.survey.electric.ElectricLineLibrary;
import com.melvilor.survey.electric.ElectricLineStakeout;
import com.melvilor.survey.electric.StakeoutGuide;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.road.ProfilePoint;
import com.melvilor.survey.road.ProfilePointList;
import com.melvilor.survey.road.RoadDesignInfo;
import com.melvilor.survey.road.RoadStakeData;
import com.melvilor.survey.road.RoadStakeState;

import java.util.Calendar;
import java.util.Date;

import app.device.config.antenna.AntennaParam;
import app.device.config.NamedPosition;
import app.cad.element.CadEntity;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;

/** 测量记录基类，封装测量点记录的结果和回调接口。 */
public abstract class SurveyRecord2 {
    /** 记录成功或失败的回调接口 */
    public interface RecordCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Only stored and returned through its getter and setter; buildRecord never reads it.
     */
    protected RecordListener workInfo = null;
    /**
     * Copied to the record's name in buildRecord; in electric survey mode it is replaced by the
     * device info's description when device info is present.
     */
    protected String pointName = "";
    /**
     * Copied into the record's code field, not its name. applyStationName also uses it as the key
     * for a code-library lookup that can change projectName.
     */
    protected String stationName = "";
    /**
     * Written to the record's description in buildRecord, and cleared there in electric survey
     * mode when device info is present.
     */
    protected String remark = "";
    /**
     * Written to the record's attribute field in buildRecord, and cleared there in electric survey
     * mode when device info is present.
     */
    protected String code = "";
    /**
     * Becomes the record's label, which is its layer name. applyStationName with autoDatum
     * overwrites it with the current layer or the code's default layer.
     */
    protected String projectName = "";
    /**
     * Only stored and returned here; buildRecord does not use these bytes.
     */
    protected byte[] rawData = null;
    /**
     * In survey and null work modes, and in electric survey mode, buildRecord attaches this object
     * to the record. In electric survey mode it also supplies the record's name and code.
     */
    protected SurveyRecord3 deviceInfo = null;
    /**
     * Starts at RECORD_STATE_NULL and is only read through getRecordState in this class.
     */
    protected RecordState recordState = RecordState.RECORD_STATE_NULL;
    /**
     * buildRecord resets this and pending to false on every call that gets past createPoint.
     */
    protected boolean surveyed = false;
    protected boolean pending = false;
    /**
     * -1 until setRecordId is called; nothing in this class reads it back.
     */
    protected long recordId = -1;
    /**
     * In road transect stake-out it selects TYPE_ROAD_TRANSECT_MID over TYPE_ROAD_TRANSECT, and it
     * picks dAssistDis over dStationNo as the profile point's station.
     */
    protected boolean midPoint = false;

    /**
     * 根据当前设置获取对应的测量记录实例。
     *
     * @return 测量记录实例
     */
    public static SurveyRecord2 createRecord() {
        // Returns the SurveyRecorder singleton when the survey menu helper is enabled, and the
        // RecordSession singleton otherwise. Callers therefore share one instance and its fields,
        // and switching the helper's state switches which stored metadata is used.
        return SurveyMenuHelper.getInstance().isEnabled() ? SurveyRecorder.getInstance()
                : RecordSession.getInstance();
    }

    /**
     * 设置记录ID。
     *
     * @param id 记录ID
     */
    public void setRecordId(long id) {
        recordId = id;
    }

    /**
     * 设置待记录状态标志。
     *
     * @param flag true=待记录
     */
    public void setPending(boolean flag) {
        pending = flag;
    }

    /**
     * 设置测站名称。
     *
     * @param s 测站名称
     */
    public void setStationName(String s) {
        // Passes autoDatum false, so only the field changes; projectName and the layer hook are
        // left untouched.
        applyStationName(s, false);
    }

    /**
     * 设置测站名称。
     *
     * @param s 测站名称
     * @param autoDatum 设置测站名称后是否根据编码更新图层
     */
    public void applyStationName(String s, boolean autoDatum) {
        // The name is stored before the autoDatum check, so it is kept even when no layer update
        // follows.
        stationName = s;

        if (!autoDatum) return;

        // Stays 0 unless a matching code with a non-empty default layer supplies its own
        // transparency.
        short nTransparency = 0;

        // The layer defaults to the database's current layer. Example: station name "A1" whose
        // code entry has default layer "Road" gives projectName "Road" and that code's
        // transparency; an unknown name keeps the current layer and transparency 0.
        projectName = ProjectDatabase.getInstance().getCurrentLayerName();
        // An empty name skips the lookup and keeps the current layer; a null name would fail here
        // on isEmpty.
        if (!s.isEmpty()) {
            CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
            if (codeLibrary != null) {
                com.melvilor.project.CadEntity codeItem = codeLibrary.findCode(s);
                // A found code with an empty default layer is treated like a missing code, so the
                // current layer and transparency 0 stay.
                if (codeItem != null && !codeItem.defaultLayer.isEmpty()) {
                    projectName = codeItem.defaultLayer;
                    nTransparency = codeItem.transparency;
                }
            }
        }

        // Called even when no code matched, so the hook always receives the current layer's
        // default of 0 in that case. The short value widens to the int parameter.
        applyDatum(nTransparency);
    }

    /**
     * 设置测点名称。
     *
     * @param s 测点名称
     */
    public void setPointName(String s) {
        pointName = s;
    }

    /**
     * 设置备注。
     *
     * @param s 备注
     */
    public void setRemark(String s) {
        remark = s;
    }

    /**
     * 设置编码。
     *
     * @param s 编码
     */
    public void setCode(String s) {
        code = s;
    }

    /**
     * 设置测量状态标志。
     *
     * @param flag true=已测量
     */
    public void setSurveyed(boolean flag) {
        surveyed = flag;
    }

    /**
     * 设置中间点标识。
     *
     * @param flag true=中间点
     */
    public void setMidPoint(boolean flag) {
        midPoint = flag;
    }

    /**
     * 获取测量记录信息。
     *
     * @return 测量记录信息
     */
    public SurveyRecord3 getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 获取测量记录二进制数据。
     *
     * @return 二进制数据
     */
    public byte[] getRawData() {
        return rawData;
    }

    /**
     * 获取工程名称。
     *
     * @return 工程名称
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * 获取测站名称。
     *
     * @return 测站名称
     */
    public String getStationName() {
        return stationName;
    }

    /**
     * 获取测点名称。
     *
     * @return 测点名称
     */
    public String getPointName() {
        return pointName;
    }

    /**
     * 获取备注。
     *
     * @return 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 获取编码。
     *
     * @return 编码
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取记录状态。
     *
     * @return 记录状态
     */
    public RecordState getRecordState() {
        return recordState;
    }

    /**
     * 获取正在运行的进程信息。
     *
     * @return 正在运行的进程信息
     */
    public RecordListener getWorkInfo() {
        return workInfo;
    }

    /**
     * 设置正在运行的进程信息。
     *
     * @param workInfo 正在运行的进程信息
     */
    public void setWorkInfo(RecordListener workInfo) {
        this.workInfo = workInfo;
    }

    /**
     * 设置测量记录信息。
     *
     * @param info 测量记录信息
     */
    public void setDeviceInfo(SurveyRecord3 info) {
        deviceInfo = info;
    }

    /**
     * 设置测量记录二进制数据。
     *
     * @param rawData 二进制数据
     */
    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /**
     * 设置工程名称。
     *
     * @param projectName 工程名称
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /** 构建 PointRecord 记录（含自动保存基准站和仪器自动设置逻辑）。 */
    protected PointRecord buildRecord() {
        // The subclass builds the measured point. A null result returns at once, with no layer
        // creation, no base saving, no flag reset and no sound.
        PointRecord ptRecord = createPoint();
        if (ptRecord == null) return null;

        // Uses the label that createPoint set, because the metadata copy that overwrites label
        // with projectName happens later. A missing layer is created once with a colour taken from
        // the code library when possible.
        if (!ProjectDatabase.getInstance().hasLayer(ptRecord.getLabel())) {
            // -16777216 is 0xFF000000 as a signed int, opaque black in packed ARGB.
            int nColor = -16777216; // 默认黑色

            CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
            // The colour lookup keys on the code that createPoint put on the record, before
            // stationName is copied into that field.
            if (codeLibrary != null && !ptRecord.code.isEmpty()) {
                com.melvilor.project.CadEntity codeItem = codeLibrary.findCode(ptRecord.code);
                if (codeItem != null) {
                    nColor = codeItem.colorValue;
                }
            }

            ProjectDatabase.getInstance().findOrCreateLayer(ptRecord.getLabel(), nColor, true);
        }

        SurveyRecord dataPoint = ptRecord.getDataPoint();
        // The reference station is saved only when the point carries a non-empty station id, the
        // auto-save setting is on, and the id differs from the last saved id. As a result each
        // base station is written once until a different id arrives.
        if (dataPoint != null
                && !dataPoint.getRefStationId().isEmpty()
                && SoftwareSettings.getInstance().isAutoSaveBaseCoordinate()
                && !dataPoint.getRefStationId().equals(ProjectManager.getInstance().getSaveBaseKeyId())) {
            tagGnssRefStationItem baseStationItem = dataPoint.getRefStation();
            if (baseStationItem != null) {
                // The id is stored and the job config saved before the base point is built, so
                // later records with the same id skip this block.
                ProjectManager.getInstance().setSaveBaseKeyId(dataPoint.getRefStationId());

                // 保存设置文件
                ProjectManager.getInstance().saveJobConfig();

                // The base is stored as a static record with a fixed-position solution, holding
                // the station's raw latitude, longitude and altitude.
                StaticSurveyRecord baseRecord = new StaticSurveyRecord();
                baseRecord.setSolutionType(FixType.FIX_TYPE_FIXEDPOS);

                baseRecord.setLatitude(baseStationItem.getLatitude());
                baseRecord.setLongitude(baseStationItem.getLongitude());
                baseRecord.setAltitude(baseStationItem.getAltitude());

                tagBLHCoord blhBase = new tagBLHCoord();
                tagBLHCoord blhOffset = new tagBLHCoord();
                // The correction offset and coordinate system apply only when base correction is
                // enabled; otherwise blhOffset keeps its default-constructed values.
                if (BaseCorrectConfig.getInstance().isEnabled()) {
                    blhOffset.set(BaseCorrectConfig.getInstance().offset);

                    baseRecord.setCoordSystem(BaseCorrectConfig.getInstance());
                }

                // Mount type, measured height and active antenna come from the base antenna
                // configuration, and the corrected height becomes the phase height.
                AntennaParam antennaInfo = AntennaConfig.getInstance().getBaseInfoParam();

                // 自动设置安装参数
                baseRecord.setMountType(antennaInfo.getMeasureMode());
                baseRecord.setDistance(antennaInfo.getHeight());
                baseRecord.setCodeInfo(antennaInfo.getActiveAntenna());

                // 存储天线高
                baseRecord.setPhaseHeight(antennaInfo.getCorrectedHeight());

                // Horizontal coordinates add the correction offset. Altitude also subtracts the
                // phase height, moving the point from the antenna down to the mark. Example:
                // altitude 50.000 with offset 0.010 and phase height 1.800 gives 48.210.
                blhBase.setLatitude(
                        baseStationItem.getLatitude() + blhOffset.getLatitude());
                blhBase.setLongitude(
                        baseStationItem.getLongitude() + blhOffset.getLongitude());
                blhBase.setAltitude(
                        baseStationItem.getAltitude()
                                + blhOffset.getAltitude()
                                - baseRecord.getPhaseHeight());

                baseRecord.setBlhCoord(blhBase);

                tagDateTime dateTime = baseStationItem.getDateTime();

                // The grid conversion gets the station's own date, so any date-dependent
                // transformation uses the observation date rather than today.
                tagNEhCoord neCoord = new tagNEhCoord();
                CoordSystemSetting.getInstance()
                        .convertBlhToNeh(
                                blhBase, neCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                baseRecord.setNehCoord(neCoord);

                // Calendar months are zero-based, so the station month is reduced by 1 here and
                // increased by 1 again when read back.
                Calendar cal = Calendar.getInstance();
                cal.set(
                        dateTime.getYear(),
                        dateTime.getMonth() - 1,
                        dateTime.getDay(),
                        dateTime.getHour(),
                        dateTime.getMinute(),
                        dateTime.getSecond());

                Calendar calendar = Calendar.getInstance();
                // The offset is subtracted from the epoch milliseconds, so it acts as milliseconds
                // here. Example: an offset of 28,800,000 turns station time 10:00:00 into 02:00:00
                // of the same day.
                int nZoneTime = GeoMath.timeZoneOffset(Calendar.getInstance());
                calendar.setTime(new Date(cal.getTime().getTime() - nZoneTime));

                tagDateTime dateTimeAdjust = new tagDateTime();
                dateTimeAdjust.setYear(calendar.get(Calendar.YEAR));
                dateTimeAdjust.setMonth(1 + calendar.get(Calendar.MONTH));
                dateTimeAdjust.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                dateTimeAdjust.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                dateTimeAdjust.setMinute(calendar.get(Calendar.MINUTE));
                dateTimeAdjust.setSecond(calendar.get(Calendar.SECOND));

                // The shifted time is used as both record time and base time, and the offset
                // itself is stored alongside it.
                baseRecord.setDateTime(dateTimeAdjust);
                baseRecord.setBaseTime(dateTimeAdjust);
                baseRecord.setTimeOffset(nZoneTime);

                baseRecord.setCoordSystemType(CoordSystemSetting.getInstance().getCoordSystemType());

                // For an RTCM coordinate system the project's coordinate system id is kept. The
                // RTCM reference coordinate is attached only if fillRtcmBlh reports success; other
                // system types store id -1.
                if (baseRecord.getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
                    baseRecord.setCoordSystemId(ProjectDatabase.getInstance().getCoordSystemId());

                    // This is the corrected, mark-level BLH set on the record above, not the raw
                    // station position.
                    tagBLHCoord baseLocalCoord = baseRecord.getBlhCoord();
                    tagBLHCoord baseRtcmCoord = new tagBLHCoord();
                    if (CoordSystemSetting.getInstance()
                            .fillRtcmBlh(
                                    baseLocalCoord.getLatitude(),
                                    baseLocalCoord.getLongitude(),
                                    baseRtcmCoord)) {
                        baseRecord.setReferenceCoord(baseRtcmCoord);
                    }
                } else {
                    baseRecord.setCoordSystemId(-1);
                }
                // Model name and firmware are read from the connected device's command object when
                // the base is saved.
                baseRecord.setRefStation(baseStationItem);
                baseRecord.setInstrumentModel(DeviceCommandBase.getInstance().deviceInfo.modelName);
                baseRecord.setReceiverFirmware(DeviceCommandBase.getInstance().deviceInfo.firmware);

                // The base point takes its name from StakeoutManager and gets empty code,
                // attribute, description and label. Its NULL work mode keeps stake-out data off
                // it.
                PointRecord baseStation =
                        new PointRecord(PointType.POINT_TYPE_SURVEY_BASE);
                baseStation.name = StakeoutManager.getInstance().getBaseName();
                baseStation.code = "";
                baseStation.attribute = "";
                baseStation.description = "";
                baseStation.label = "";

                baseStation.surveyData = baseRecord;

                baseStation.workMode = WorkMode2.WORK_MODE_NULL;
                // The base point and its antenna are inserted straight away, bypassing the layer
                // check and metadata copy that the measured point goes through.
                ProjectDatabase.getInstance().insertPoint(baseStation);
                ProjectDatabase.getInstance().insertAntennaInfo(antennaInfo.getActiveAntenna());

                // Appends the log block in a fixed order: current date and time, entered height
                // and mode, antenna type, corrected height, geographic position, grid position and
                // GPS time window. The date and time here come from the device clock, not the base
                // observation time.
                String text =
                        TextFormat.format(
                                "--DT%s\r\n--TM%s\r\n",
                                TextFormat.formatDate(
                                        "MM-dd-yyyy", Calendar.getInstance().getTime()),
                                TextFormat.formatDate(
                                        "HH:mm:ss", Calendar.getInstance().getTime()));
                DataLogger.getInstance().append(text);

                String textMI =
                        TextFormat.format(
                                "--Entered Base HR:%.4f m, %s\r\n",
                                antennaInfo.getHeight(),
                                antennaInfo.getMeasureMode().getDisplayName());
                DataLogger.getInstance().append(textMI);

                NamedPosition antenna = antennaInfo.getActiveAntenna();
                String textMIAntenna =
                        TextFormat.format(
                                "--Antenna Type: [%s],RA%.4fm,SHMP%.4fm,L1%.4fm,L2%.4fm,--\r\n",
                                antenna.name,
                                antenna.radius,
                                antenna.slantHeightOffset,
                                antenna.phaseOffset1,
                                antenna.phaseOffset2);
                DataLogger.getInstance().append(textMIAntenna);

                String textLS =
                        TextFormat.format(
                                "LS,HR%.4f\r\n",
                                antennaInfo.getCorrectedHeight());
                DataLogger.getInstance().append(textLS);

                // The logged position is read back from the stored base point and printed in
                // degrees-minutes-seconds with hemisphere letters.
                tagBLHCoord blhStakePoint = baseStation.getBlhCoord();
                AngleFormat2 format = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
                String textGPS =
                        TextFormat.format(
                                "GPS,PN%s,LA%s,LN%s,EL%.6f,--BASE\r\n",
                                baseStation.name,
                                format.formatWithMode(
                                        blhStakePoint.getLatitude(),
                                        AngleFormat2.HEMISPHERE_LATITUDE),
                                format.formatWithMode(
                                        blhStakePoint.getLongitude(),
                                        AngleFormat2.HEMISPHERE_LONGITUDE),
                                blhStakePoint.getAltitude());
                DataLogger.getInstance().append(textGPS);

                // Converts the stored base point's BLH again, with the station's date, for the
                // grid line of the log.
                tagNEhCoord neBaseStakePoint = new tagNEhCoord();
                CoordSystemSetting.getInstance()
                        .convertBlhToNeh(
                                blhStakePoint,
                                neBaseStakePoint,
                                dateTime.getYear(),
                                dateTime.getMonth(),
                                dateTime.getDay());
                String textGS =
                        TextFormat.format(
                                "--GS,PN%s,N %.4f,E %.4f,EL%.4f,--Base\r\n",
                                baseStation.name,
                                neBaseStakePoint.getNorth(),
                                neBaseStakePoint.getEast(),
                                neBaseStakePoint.getHeight());
                DataLogger.getInstance().append(textGS);

                // Single-element arrays act as output parameters for the week number and time of
                // week that toGpsTime fills in.
                int[] weekStart = new int[1];
                int[] weekEnd = new int[1];
                double[] timeStart = new double[1];
                double[] timeEnd = new double[1];
                tagDateTime dateTimeBase = baseRecord.getDateTime();
                // Both values start from the same base time; the end call passes the zone offset
                // minus 1000, so the two results differ only through that argument.
                GeoMath.toGpsTime(
                        dateTimeBase,
                        GeoMath.timeZoneOffset(Calendar.getInstance()),
                        weekStart,
                        timeStart);
                GeoMath.toGpsTime(
                        dateTimeBase,
                        GeoMath.timeZoneOffset(Calendar.getInstance()) - 1000,
                        weekEnd,
                        timeEnd);
                // PN uses ptRecord.name as createPoint set it, since the metadata copy has not run
                // yet. Times are scaled by 1000 and truncated to int; for example 345600.25
                // becomes 345600250.
                String textGT =
                        TextFormat.format(
                                "--GT,PN%s,SW%d,ST%d,EW%d,ET%d\r\n",
                                ptRecord.name,
                                weekStart[0],
                                (int) (timeStart[0] * 1000),
                                weekEnd[0],
                                (int) (timeEnd[0] * 1000));
                DataLogger.getInstance().append(textGT);
            }
        }

        // Both flags are cleared for every record that reaches this point, whether or not a base
        // was saved.
        this.surveyed = false;
        this.pending = false;

        // Metadata overwrites what createPoint set: pointName goes to name, stationName to code,
        // remark to description, code to attribute and projectName to label.
        ptRecord.name = getPointName();
        ptRecord.code = getStationName();
        ptRecord.description = getRemark();
        ptRecord.attribute = getCode();
        ptRecord.label = getProjectName();

        // The work mode picks the stake-out branch below. Survey and null modes skip it and only
        // attach deviceInfo.
        ptRecord.workMode = WorkModeManager.getInstance().getWorkMode();
        // This measured north, east and height is the input to every stake-out result computed
        // below.
        tagNEhCoord neh = ptRecord.getNeCoord();
        // dStationNo is set only in road mode, and dAssistDis stays 0 throughout. profileList
        // becomes non-null only when a road transect or cross-section lookup finds a profile.
        double dStationNo = 0;
        double dAssistDis = 0;
        ProfilePointList profileList = null;

        if (ptRecord.workMode != WorkMode2.WORK_MODE_SURVEY
                && ptRecord.workMode != WorkMode2.WORK_MODE_NULL) {
            // Marks the target as staked before computing the result. The target's handle is used
            // as both the record's timestamp and the item's record id.
            if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
                // 标记当前放样点为已放样
                StakeoutManager.getInstance().markCurrentPointStaked();

                StakeoutItem stakeoutItem = new StakeoutItem();
                stakeoutItem.type = StakeoutType.TYPE_POINT;

                tagStakeResult stakeResult =
                        StakeoutManager.getInstance()
                                .computeStakeResult(neh.getNorth(), neh.getEast(), neh.getHeight());

                PointElement startPoint =
                        StakeoutManager.getInstance().getCurrentStakePoint();

                if (startPoint != null) {
                    ptRecord.timestamp = startPoint.getHandle();
                    stakeoutItem.recordId = startPoint.getHandle();
                    stakeoutItem.label = startPoint.pointName;

                    stakeoutItem.startX = startPoint.x;
                    stakeoutItem.startY = startPoint.y;
                    stakeoutItem.startZ = startPoint.z;
                }

                // When no result is returned, the easting, northing and elevation deltas keep
                // StakeoutItem's defaults.
                if (stakeResult != null) {
                    stakeoutItem.easting = stakeResult.getDeltaEast();
                    stakeoutItem.northing = stakeResult.getDeltaNorth();
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();
                }

                ptRecord.stakeoutData = stakeoutItem;
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT) {
                // The target comes from CatchPointManager, but the staked mark goes through
                // StakeoutManager's current point. This branch sets no record id or timestamp.
                StakeoutItem stakeoutItem = new StakeoutItem();

                tagStakeResult stakeResult =
                        CatchPointManager.getInstance()
                                .calculateStake(neh.getNorth(), neh.getEast(), neh.getHeight());

                PointEntity point = CatchPointManager.getInstance().getTarget();
                StakeoutManager.getInstance().markCurrentPointStaked();

                stakeoutItem.type = StakeoutType.TYPE_CATCH_POINT;

                if (point != null) {
                    stakeoutItem.label = point.pointName;

                    stakeoutItem.startX = point.x;
                    stakeoutItem.startY = point.y;
                    stakeoutItem.startZ = point.z;
                }

                if (stakeResult != null) {
                    stakeoutItem.easting = stakeResult.getDeltaEast();
                    stakeoutItem.northing = stakeResult.getDeltaNorth();
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();
                }

                ptRecord.stakeoutData = stakeoutItem;
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_LINE) {
                StakeoutItem stakeoutItem = new StakeoutItem();
                stakeoutItem.type = StakeoutType.TYPE_LINE;

                // The active polyline is inserted into the database to obtain its record id. The
                // type becomes TYPE_LINE_POINT only when a specific stake node is selected.
                tagPolylineItem stakeoutLine = LineStakeout.getInstance().getActiveItem();
                if (stakeoutLine != null) {
                    stakeoutItem.recordId =
                            ProjectDatabase.getInstance().insertStakePolyline(stakeoutLine);
                    stakeoutItem.label = stakeoutLine.getName();

                    tagStakeNode stakeLine = LineStakeout.getInstance().getCurrentStakeNode();
                    if (stakeLine != null) {
                        stakeoutItem.type = StakeoutType.TYPE_LINE_POINT;
                        stakeoutItem.mileage = stakeLine.getMileage();
                        stakeoutItem.distance = stakeLine.getOffset();
                    }
                }

                // Along-line and offset distances are recorded here in addition to the three
                // deltas.
                tagStakeResult stakeResult =
                        LineStakeout.getInstance()
                                .calculateStakeResult(neh.getNorth(), neh.getEast(), neh.getHeight());

                if (stakeResult != null) {
                    stakeoutItem.easting = stakeResult.getDeltaEast();
                    stakeoutItem.northing = stakeResult.getDeltaNorth();
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();

                    stakeoutItem.alongDistance = stakeResult.getForwardDistance();
                    stakeoutItem.offsetDistance = stakeResult.getOffsetDistance();
                }

                ptRecord.stakeoutData = stakeoutItem;
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_CURVE) {
                StakeoutItem stakeoutItem = new StakeoutItem();

                // Follows the line pattern, refined to TYPE_CURVE_POINT when a node is selected,
                // but sets no record id.
                stakeoutItem.type = StakeoutType.TYPE_CURVE;

                CurveDesignData curveData = CurveStakeout.getInstance().getCurveElement();
                if (curveData != null) {
                    stakeoutItem.label = curveData.name;

                    tagStakeNode stakeLine = CurveStakeout.getInstance().getCurrentStakeNode();
                    if (stakeLine != null) {
                        stakeoutItem.type = StakeoutType.TYPE_CURVE_POINT;
                        stakeoutItem.mileage = stakeLine.getMileage();
                        stakeoutItem.distance = stakeLine.getOffset();
                    }
                }

                tagStakeResult stakeResult =
                        CurveStakeout.getInstance()
                                .calculateStakeResult(neh.getNorth(), neh.getEast(), neh.getHeight());

                if (stakeResult != null) {
                    stakeoutItem.easting = stakeResult.getDeltaEast();
                    stakeoutItem.northing = stakeResult.getDeltaNorth();
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();

                    stakeoutItem.alongDistance = stakeResult.getForwardDistance();
                    stakeoutItem.offsetDistance = stakeResult.getOffsetDistance();
                }

                ptRecord.stakeoutData = stakeoutItem;
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_OBJECT) {
                // Without an alignment the whole branch is skipped, so stakeoutData keeps whatever
                // createPoint left on the record.
                CadEntity alignment = RoadStakeoutManager.getInstance().getAlignment();
                if (alignment != null) {
                    StakeoutItem stakeoutItem = new StakeoutItem();

                    stakeoutItem.type = StakeoutType.TYPE_OBJECT;

                    stakeoutItem.recordId = alignment.getHandle();

                    tagStakeNode node = RoadStakeoutManager.getInstance().getSelectedNode();
                    if (node != null) {
                        stakeoutItem.type = StakeoutType.TYPE_OBJECT_POINT;
                        stakeoutItem.mileage = node.getMileage();
                        stakeoutItem.distance = node.getOffset();
                    }

                    tagStakeResult stakeResult =
                            RoadStakeoutManager.getInstance()
                                    .calculateResult(neh.getNorth(), neh.getEast(), neh.getHeight());

                    if (stakeResult != null) {
                        stakeoutItem.easting = stakeResult.getDeltaEast();
                        stakeoutItem.northing = stakeResult.getDeltaNorth();
                        stakeoutItem.elevation = stakeResult.getDeltaHeight();

                        stakeoutItem.alongDistance = stakeResult.getForwardDistance();
                        stakeoutItem.offsetDistance = stakeResult.getOffsetDistance();
                    }

                    ptRecord.stakeoutData = stakeoutItem;
                }
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE) {
                StakeoutItem stakeoutItem = new StakeoutItem();
                // The surface file is registered by name, path and MD5 to obtain a record id. Only
                // the height delta is kept from the result.
                stakeoutItem.type = StakeoutType.TYPE_TRIANGLE;

                TriangleNet triangleAbstract =
                        StakeTriangleLayer.getInstance().getStakeSource();
                if (triangleAbstract != null) {
                    stakeoutItem.recordId =
                            ProjectDatabase.getInstance()
                                    .insertStakeFileItem(
                                            triangleAbstract.surfaceName,
                                            triangleAbstract.filePath,
                                            triangleAbstract.getMd5());
                    stakeoutItem.label = triangleAbstract.surfaceName;
                }

                tagStakeResult stakeResult =
                        StakeTriangleLayer.getInstance()
                                .stakeOut(neh.getNorth(), neh.getEast(), neh.getHeight());

                if (stakeResult != null) {
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();
                }

                ptRecord.stakeoutData = stakeoutItem;
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_ELECTRIC_SURVEY) {
                // The stake item is attached only when locateNearest returns a result. A segment
                // index of 0 or more names that segment's start point at that index and its end
                // point at index plus 1.
                StakeoutItem stakeoutItem = new StakeoutItem();

                stakeoutItem.type = StakeoutType.TYPE_ELECTRIC_LINE;

                ElectricDataFile lineAbstract =
                        ElectricLineLibrary.getInstance()
                                .findLineByName(
                                        ElectricLineConfig.getInstance().getElectricLineFilePath());
                if (lineAbstract != null) {
                    stakeoutItem.recordId =
                            ProjectDatabase.getInstance()
                                    .insertStakeFileItem(
                                            lineAbstract.name,
                                            lineAbstract.filePath,
                                            lineAbstract.getFileMd5());
                }

                tagStakeResult stakeResult =
                        StakeoutLineLayer.getInstance()
                                .locateNearest(neh.getNorth(), neh.getEast(), neh.getHeight());

                if (stakeResult != null) {
                    if (stakeResult.getSegmentIndex() >= 0) {
                        PointEntity startPoint =
                                StakeoutLineLayer.getInstance().getPoint(stakeResult.getSegmentIndex());
                        PointEntity endPoint =
                                StakeoutLineLayer.getInstance().getPoint(stakeResult.getSegmentIndex() + 1);

                        stakeoutItem.startPointName = startPoint.pointName;
                        stakeoutItem.endPointName = endPoint.pointName;
                    }

                    stakeoutItem.label = stakeResult.getLineName();
                    stakeoutItem.easting = stakeResult.getDeltaEast();
                    stakeoutItem.northing = stakeResult.getDeltaNorth();
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();
                    stakeoutItem.alongDistance = stakeResult.getForwardDistance();
                    stakeoutItem.offsetDistance = stakeResult.getOffsetDistance();

                    ptRecord.stakeoutData = stakeoutItem;
                }

                // Unlike the other stake-out modes, this one also attaches deviceInfo. When
                // present, its description and title replace the copied name and code, and
                // attribute and description are cleared.
                ptRecord.attachment = deviceInfo;

                if (deviceInfo != null) {
                    ptRecord.name = deviceInfo.getDescription();
                    ptRecord.code = deviceInfo.getTitle();

                    ptRecord.attribute = "";
                    ptRecord.description = "";
                }
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_TOWER) {
                // The line file is registered only when a current line exists. The tower's mileage
                // is the layer chainage at the tower's index in the stake-out line layer.
                StakeoutItem stakeoutItem = new StakeoutItem();

                stakeoutItem.type = StakeoutType.TYPE_ELECTRIC_TOWER;

                tagPolylineItem line = ElectricLineStakeout.getInstance().getCurrentLine();
                if (line != null) {
                    ElectricDataFile lineAbstract =
                            ElectricLineLibrary.getInstance()
                                    .findLineByName(
                                            ElectricLineConfig.getInstance()
                                                    .getElectricLineFilePath());
                    if (lineAbstract != null) {
                        stakeoutItem.recordId =
                                ProjectDatabase.getInstance()
                                        .insertStakeFileItem(
                                                lineAbstract.name,
                                                lineAbstract.filePath,
                                                lineAbstract.getFileMd5());
                    }

                    stakeoutItem.label = line.getName();
                    stakeoutItem.towerHeight = line.getTowerHeight();
                    stakeoutItem.bisectorAngle = line.getBisectorAngle();
                    stakeoutItem.sideOffset = line.getSideOffset();
                }

                PointEntity towerPoint = ElectricLineStakeout.getInstance().getCurrentPoint();
                if (towerPoint != null) {
                    int index = StakeoutLineLayer.getInstance().indexOfPoint(towerPoint);
                    stakeoutItem.mileage = StakeoutLineLayer.getInstance().getChainage(index);
                    stakeoutItem.towerName = towerPoint.pointName;
                    stakeoutItem.startX = towerPoint.x;
                    stakeoutItem.startY = towerPoint.y;
                    stakeoutItem.startZ = towerPoint.z;
                }

                tagStakeResult stakeResult =
                        ElectricLineStakeout.getInstance()
                                .calculateStake(neh.getNorth(), neh.getEast(), neh.getHeight());

                if (stakeResult != null) {
                    stakeoutItem.easting = stakeResult.getDeltaEast();
                    stakeoutItem.northing = stakeResult.getDeltaNorth();
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();
                    stakeoutItem.alongDistance = stakeResult.getForwardDistance();
                    stakeoutItem.offsetDistance = stakeResult.getOffsetDistance();
                }

                ptRecord.stakeoutData = stakeoutItem;
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_ANGLE_BISECTOR) {
                // The centre point's chainage and position are recorded, along with the guide
                // line's azimuth as the extra angle when a line item exists.
                StakeoutItem stakeoutItem = new StakeoutItem();

                stakeoutItem.type = StakeoutType.TYPE_ELECTRIC_ANGLE_BISECTOR;

                PointEntity center = StakeoutGuide.getInstance().getCurrentPoint();

                if (center != null) {
                    ElectricDataFile lineAbstract =
                            ElectricLineLibrary.getInstance()
                                    .findLineByName(
                                            ElectricLineConfig.getInstance()
                                                    .getElectricLineFilePath());
                    if (lineAbstract != null) {
                        stakeoutItem.recordId =
                                ProjectDatabase.getInstance()
                                        .insertStakeFileItem(
                                                lineAbstract.name,
                                                lineAbstract.filePath,
                                                lineAbstract.getFileMd5());
                    }

                    int index = StakeoutLineLayer.getInstance().indexOfPoint(center);

                    stakeoutItem.label = center.pointName;
                    stakeoutItem.mileage = StakeoutLineLayer.getInstance().getChainage(index);
                    stakeoutItem.startX = center.x;
                    stakeoutItem.startY = center.y;
                    stakeoutItem.startZ = center.z;

                    tagPolylineItem line = StakeoutGuide.getInstance().getLineItem();
                    if (line != null) {
                        stakeoutItem.extraAngle = line.getAzimuth();
                    }
                }

                tagStakeResult stakeResult =
                        StakeoutGuide.getInstance()
                                .computeStakeResult(neh.getNorth(), neh.getEast(), neh.getHeight());
                if (stakeResult != null) {
                    stakeoutItem.easting = stakeResult.getDeltaEast();
                    stakeoutItem.northing = stakeResult.getDeltaNorth();
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();
                    stakeoutItem.alongDistance = stakeResult.getForwardDistance();
                    stakeoutItem.offsetDistance = stakeResult.getOffsetDistance();
                }

                ptRecord.stakeoutData = stakeoutItem;
            } else if (ptRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_ROAD) {
                // dStationNo takes the result's mileage for the later profile point. The switch
                // then refines the type by road stake mode; any other mode keeps TYPE_ROAD.
                StakeoutItem stakeoutItem = new StakeoutItem();

                stakeoutItem.type = StakeoutType.TYPE_ROAD;

                RoadDesignInfo road = RoadStakeState.getInstance().getRoadInfo();
                if (road != null) {
                    stakeoutItem.recordId =
                            ProjectDatabase.getInstance()
                                    .insertStakeFileItem(road.label, road.path, road.getFileMd5());

                    stakeoutItem.label = road.label;
                }

                tagStakeResult stakeResult =
                        RoadStakeState.getInstance()
                                .computeStakeResult(neh.getNorth(), neh.getEast(), neh.getHeight());

                if (stakeResult != null) {
                    dStationNo = stakeResult.getMileage();

                    stakeoutItem.easting = stakeResult.getDeltaEast();
                    stakeoutItem.northing = stakeResult.getDeltaNorth();
                    stakeoutItem.elevation = stakeResult.getDeltaHeight();
                    stakeoutItem.alongDistance = stakeResult.getForwardDistance();
                    stakeoutItem.offsetDistance = stakeResult.getOffsetDistance();
                    stakeoutItem.designElevation = stakeResult.getDesignElevation();
                    stakeoutItem.cutFill = stakeResult.getHeightDiff();
                }

                // Point, transect and cross-section modes copy the current stake's station, offset
                // and height. Transect and cross-section also look up a profile by offset and
                // flag.
                switch (RoadStakeState.getInstance().getStakeMode()) {
                    case ROAD_STAKE_TYPE_POINT:
                        {
                            stakeoutItem.type = StakeoutType.TYPE_ROAD_POINT;
                            RoadStakeData stakeData =
                                    RoadStakeState.getInstance().getCurrentStake();
                            if (stakeData != null) {
                                stakeoutItem.mileage = stakeData.stationValue;
                                stakeoutItem.offset = stakeData.offsetValue;
                                stakeoutItem.distance = stakeData.heightValue;
                                stakeoutItem.height = stakeData.heightValue;
                            }
                        }
                        break;
                    case ROAD_STAKE_TYPE_TRANSECT:
                        {
                            stakeoutItem.type =
                                    midPoint
                                            ? StakeoutType.TYPE_ROAD_TRANSECT_MID
                                            : StakeoutType.TYPE_ROAD_TRANSECT;

                            RoadStakeData stakeData =
                                    RoadStakeState.getInstance().getCurrentStake();
                            if (stakeData != null) {
                                stakeoutItem.mileage = stakeData.stationValue;
                                stakeoutItem.offset = stakeData.offsetValue;
                                stakeoutItem.distance = stakeData.heightValue;
                                stakeoutItem.height = stakeData.heightValue;
                                stakeoutItem.startX = stakeData.coordX;
                                stakeoutItem.startY = stakeData.coordY;
                                stakeoutItem.startZ = stakeData.elevation;

                                // A profile found here makes its selected id the record's
                                // timestamp and later receives the measured point.
                                profileList =
                                        ProjectDatabase.getInstance()
                                                .findRoadTransect(stakeData.offsetValue, stakeData.flagEnabled);
                                if (profileList != null) {
                                    ptRecord.timestamp = profileList.selectedId;
                                }
                            }
                        }
                        break;
                    case ROAD_STAKE_TYPE_CROSS_SECTION:
                        {
                            stakeoutItem.type = StakeoutType.TYPE_ROAD_CROSS_SECTION;

                            RoadStakeData stakeData =
                                    RoadStakeState.getInstance().getCurrentStake();
                            if (stakeData != null) {
                                stakeoutItem.mileage = stakeData.stationValue;
                                stakeoutItem.offset = stakeData.offsetValue;
                                stakeoutItem.distance = stakeData.heightValue;
                                stakeoutItem.height = stakeData.heightValue;
                                stakeoutItem.startX = stakeData.coordX;
                                stakeoutItem.startY = stakeData.coordY;
                                stakeoutItem.startZ = stakeData.elevation;

                                profileList =
                                        ProjectDatabase.getInstance()
                                                .findRoadTransect(stakeData.offsetValue, stakeData.flagEnabled);
                                if (profileList != null) {
                                    ptRecord.timestamp = profileList.selectedId;
                                }
                            }
                        }

                        break;
                    case ROAD_STAKE_TYPE_ASSIST_ROAD:
                        {
                            // Assist-road mode reads mileage, distance and design height from the
                            // stake result instead of the current stake data.
                            stakeoutItem.type = StakeoutType.TYPE_ROAD_ASSIST;

                            if (stakeResult != null) {
                                stakeoutItem.assistMileage = stakeResult.getMileage();
                                stakeoutItem.distance = stakeResult.getDistance();
                                stakeoutItem.assistHeight = stakeResult.getDesignHeight();
                            }
                        }

                        break;
                    default:
                        break;
                }

                ptRecord.stakeoutData = stakeoutItem;
            }
        } else {
            ptRecord.attachment = deviceInfo;
        }

        // A pointNumber of 0 or more means the point already exists and is updated; otherwise the
        // id returned by insertPoint is stored, and a negative id counts as failure.
        if (ptRecord.pointNumber >= 0) {
            ProjectDatabase.getInstance().updatePoint(ptRecord);
        } else {
            ptRecord.pointNumber = ProjectDatabase.getInstance().insertPoint(ptRecord);
        }

        // The profile point is added only after the insert, so it can reference the assigned point
        // number; its elevation is the measured height.
        if (profileList != null) {
            ProfilePoint profilePoint = new ProfilePoint();
            profilePoint.pointId = ptRecord.pointNumber;
            profilePoint.label = ptRecord.name;

            // 记录里程桩号
            profilePoint.station = midPoint ? dAssistDis : dStationNo;
            profilePoint.elevation = ptRecord.getNeCoord().getHeight();

            profileList.insertPoint(profilePoint);
            ProjectDatabase.getInstance().updateRoadTransect(profileList);
        }

        // Success plays the current wave and returns the stored record; failure plays the error
        // sound and returns null.
        if (ptRecord.pointNumber >= 0) {
            WaveAlarmController.getInstance().playCurrentWave();
            return ptRecord;
        } else {
            WaveAlarmController.getInstance().playError();
            return null;
        }
    }

    /**
     * Starts a measurement in the concrete recording mode.
     */
    public abstract void startSurvey();

    public abstract boolean checkReady();

    /**
     * Hook run by applyStationName with the looked-up transparency; it does nothing unless a
     * subclass overrides it.
     */
    protected void applyDatum(int transparency) {}

    /**
     * Supplies the measured record for buildRecord. Returning null aborts the build, and a
     * pointNumber of 0 or more makes buildRecord update instead of insert.
     */
    protected abstract PointRecord createPoint();

    public abstract void clear();

    public abstract int getRecordType();

    public abstract PointRecordMode getDataSource();

    public abstract PointType getPointType();

    public abstract int getCount();

    public abstract void resetRecord();

    public abstract boolean isValid();

    /** 该测量方法是否需要基准站 */
    public boolean needsBaseStation() {
        return false;
    }

    public abstract PointRecord getCurrentPoint();

    /**
     * Requests a record; the callback reports the outcome through onSuccess or onError.
     */
    public abstract void requestRecord(boolean doControl, RecordCallback callback);
}
