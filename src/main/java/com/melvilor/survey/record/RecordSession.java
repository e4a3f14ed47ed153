/*
 * Runs the shared point-recording session that turns GNSS samples into one stored survey point and
 * its log text. Each incoming sample is judged by checkRecordable, which applies the quality
 * limits in settings and then the stakeout range, and moves recordState between RECORDING and two
 * wait states until the user accepts or a later sample passes. The abstract onRecordStart and
 * onSampleAdded are left to the implementations chosen by setMode. buildResult averages the
 * collected samples into currentResult, createPoint turns that result into a new PointRecord or
 * merges it into a stored average, and buildRecord writes backups, photo EXIF tags and the raw and
 * log lines. startSurvey and checkReady reset the shared per-point state between recordings.
 */
package com.melvilor.survey.record;

import androidx.exifinterface.media.ExifInterface;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.slam.SlamBridge;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.config.NamedPosition;
import app.device.config.antenna.AntennaParam;
import app.device.config.AntennaType2;
import app.device.config.DataLinkType;
import app.entity.table.EntityLayer;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * GNSS 观测记录核心管理类（单例）。
 * 负责协调采样质量检查、静态平滑处理，以及记录结果的生成与持久化。
 */
public abstract class RecordSession extends SurveyRecord2
{
    /**
     * Created on the first getInstance call and replaced by setMode; every caller shares this one
     * object, so its samples, flags and result are global to the app.
     */
    private static RecordSession instance = null;

    // 第一个采样点的时间戳，用于标记整次静态记录的开始时刻
    protected tagDateTime startTime = null;
    // 当前等待是否由放样范围超限引起（否则为质量检查阻塞）
    private boolean stakeWaiting = false;
    // 用户是否已手动确认"阻塞继续"（质量不达标但允许继续）
    protected boolean blockAccepted = false;
    // 用户是否已手动确认"超出桩范围继续"
    protected boolean stakeAccepted = false;
    // 放样桩号
    protected double stakeValue = 0;
    // 桩号备注信息
    protected String stakeNote = "";
    // 激光测距设备的附加观测值
    private double offsetX = 0;
    /**
     * offsetX, offsetY and offsetZ are written by setOffsets and, for one laser protocol, copied
     * into the point's tilt angle, roll angle and prism height by createPointFrom; checkReady and
     * createPoint put all three back to zero.
     */
    private double offsetY = 0;
    private double offsetZ = 0;

    // 由采样计算得到的最终记录结果
    protected StaticSurveyRecord currentResult = null;

    // Off: a laser point is stored without the camera snapshot / the tilt correction.
    protected boolean useImage = true;
    protected boolean useTilt = true;

    /**
     * useImage is read in buildRecord, which writes the laser snapshot to a file and tags it only
     * while this flag is true.
     */
    public void setUseImage(boolean useImage) {
        this.useImage = useImage;
    }

    public void setUseTilt(boolean useTilt) {
        this.useTilt = useTilt;
    }

    // 当前记录已采集的有效单点样本列表
    protected ArrayList<SurveyRecord> samples = new ArrayList<>();

    // 当前记录任务使用的质量阈值配置
    protected PointRecordConfig settings = null;

    /**
     * 获取记录会话单例。默认使用平滑静态记录模式。
     */
    public static RecordSession getInstance() {
        // The first call builds the smooth implementation, so code that never calls setMode gets
        // smoothing behaviour; later calls return the same object until setMode swaps it.
        if (instance == null) {
            instance = new SmoothSurveyRecord();
        }

        return instance;
    }

    /**
     * The quality checks in this class read the protected settings field directly rather than
     * calling this method, so that field must be filled before checkRecordable, getRejectReason or
     * getSampleLimit run, or they will dereference null.
     */
    public abstract PointRecordConfig getSettings();

    /**
     * 根据记录模式切换到对应的会话实现。
     * 若当前模式与目标一致，则不执行切换。
     */
    public static void setMode(PointRecordMode pointRecordMode)
    {
        // Asking for the mode the current session already reports through getDataSource keeps that
        // session, with its samples and acceptance flags, untouched.
        if (instance != null && instance.getDataSource() == pointRecordMode)
        {
            return;
        }

        RecordSession recordSession;

        // Only the continuum mode has its own class here; every other mode value falls through to
        // the smooth implementation.
        switch (pointRecordMode)
        {
            case POINT_RECORD_MODE_CONTINUUM:
                recordSession = new ContinuumSurveyRecord();
                break;

            default:
                recordSession = new SmoothSurveyRecord();
        }

        // Only the listener is carried across, so callbacks keep reaching the same workInfo;
        // samples, flags and currentResult start empty in the new session.
        if (instance != null && instance.workInfo != null)
        {
            recordSession.setWorkInfo(instance.workInfo);
        }

        instance = recordSession;
    }

    /**
     * 开始一次新的记录任务，重置所有状态
     */
    @Override
    public void startSurvey() {
        // Clearing startTime lets buildResult take the first sample's time as the base time of
        // this new recording instead of a time left over from the last point.
        startTime = null;

        resetRecord();

        // The snapshot is a static field shared with the drawing view; clearing it here means
        // buildRecord can only attach an image captured after this start.
        DrawLaserBitmapView.snapshotJpeg = null;

        deviceInfo = null;

        // Both acceptances last for one recording only: a user who let a low-quality or
        // out-of-range point through last time has to confirm again for this one.
        blockAccepted = false;
        stakeAccepted = false;
        midPoint = false;

        // checkRecordable only enters a wait state from RECORDING, so this assignment is what
        // makes blocking possible for the new recording.
        recordState = RecordState.RECORD_STATE_RECORDING;

        // 通知外层监听器记录已开始
        if (workInfo != null) {
            // getRecordType returns the total number of readings expected, so the listener
            // receives the target count together with the start notice.
            workInfo.onRangeChanged(getCount(), getRecordType());
        }
    }

    /**
     * 默认实现直接回调失败
     */
    @Override
    public void requestRecord(boolean average, RecordCallback callback) {
        // In this class every request fails at once through onError; nothing is recorded and the
        // callback gets no result.
        callback.onError();
    }

    /**
     * 重置当前记录状态，清空所有中间结果，准备下一次记录
     */
    @Override
    public boolean checkReady() {
        // samples are cleared even when nothing was recording, but the rest of the reset and the
        // onClear callback happen only if the state was not already NULL; the boolean tells the
        // caller which case occurred.
        samples.clear();

        if (recordState == RecordState.RECORD_STATE_NULL) {
            return false;
        }

        // surveyed and pending tell createPoint whether to reuse or merge with a stored point, so
        // they must be cleared here or the next point would attach to the old one.
        surveyed = false;
        pending = false;
        stakeValue = 0;
        stakeNote = "";

        offsetX = 0;
        offsetY = 0;
        offsetZ = 0;

        // Setting NULL makes a second checkReady call return false without notifying the listener
        // again.
        recordState = RecordState.RECORD_STATE_NULL;

        if (workInfo != null) {
            workInfo.onClear();
        }

        return true;
    }

    /**
     * 采样处理，由子类实现具体的记录逻辑
     */
    public abstract void onRecordStart();

    protected abstract void onSampleAdded(SurveyRecord surveyRecord);

    /**
     * 判断 value 是否低于 limit（带微小浮点误差容忍）。
     * 当 limit 接近 0 时视为不限制，直接返回 true。
     */
    private boolean isNotOverLimit(double value, double limit) {
        // A limit within 1e-6 of zero disables the check, so every value passes; a zero tolerance
        // in settings therefore means no limit at all.
        if (Math.abs(limit) < 1e-6)
        {
            return true;
        }

        // The value must be below the limit by more than 1e-6, so equality fails: with a limit of
        // 0.020 a value of 0.020 is rejected, while 0.019 passes.
        if (limit - value > 1.0e-6) {
            return true;
        }

        return false;
    }

    /**
     * 判断卫星数量是否满足最低要求。
     * 卫星数不大于 0 时直接放行。
     */
    private boolean isSatisfiedCount(int nLimit, int nValue) {
        // A count of zero or below passes whatever the limit is, so samples that report no
        // satellite count are not rejected by this check.
        if (nValue <= 0)
        {
            return true;
        }

        // Otherwise the count must reach the limit: with a limit of 5, a value of 5 passes and 4
        // fails.
        return ((nValue - nLimit) < 0) ? false : true;
    }

    /**
     * 判断实际解状态是否不低于指定的最低解状态。
     * 列表中位置越靠后代表解质量越高，通过列表下标比较即可。
     */
    private boolean isFixAtLeast(FixType fixType, FixType type) {
        // The list is rebuilt on every call and defines a quality order purely by position, from
        // FIX_TYPE_INVALID at index 0 up to the *_INS and ZUPT entries at the end; inserting an
        // entry shifts the rank of everything after it.
        ArrayList<FixType> level = new ArrayList<>();
        level.add(FixType.FIX_TYPE_INVALID);
        level.add(FixType.FIX_TYPE_GPS);
        level.add(FixType.FIX_TYPE_FIXEDPOS);
        level.add(FixType.FIX_TYPE_DGPS);
        level.add(FixType.FIX_TYPE_FRTK);
        level.add(FixType.FIX_TYPE_FSFIX);
        level.add(FixType.FIX_TYPE_PPP_CONVERGING);
        level.add(FixType.FIX_TYPE_FRTK_TAP);
        level.add(FixType.FIX_TYPE_FIXED);
        level.add(FixType.FIX_TYPE_SFIX);
        level.add(FixType.FIX_TYPE_NAV);
        level.add(FixType.FIX_TYPE_PPP);
        level.add(FixType.FIX_TYPE_FIXED_TAP);

        level.add(FixType.FIX_TYPE_INS);
        level.add(FixType.FIX_TYPE_GNSS_INS);
        level.add(FixType.FIX_TYPE_WS_INS);
        level.add(FixType.FIX_TYPE_ZUPT);
        level.add(FixType.FIX_TYPE_TS_INS);
        level.add(FixType.FIX_TYPE_LIDAR_INS);

        // indexOf gives -1 for a type not in the list, so an unlisted required type always passes
        // and an unlisted actual type passes only when the required one is also unlisted. Example:
        // required FRTK at index 4 and actual FIXED at index 8 give 4 <= 8, true; actual DGPS at
        // index 3 gives false.
        return (level.indexOf(type) <= level.indexOf(fixType));
    }

    /**
     * 判断当前解固定质量是否在允许范围内。
     * 若不足则将 recordState 设为 BLOCK_WAITING 并回调提示。
     */
    protected boolean checkRecordable(SurveyRecord surveyRecord) {
        // A null reason means the sample met every quality limit, and control goes straight on to
        // the stake range check below.
        String prompt = getRejectReason(surveyRecord);

        if (prompt != null)
        {
            // bFixType says whether an earlier user acceptance may override this rejection; it
            // starts true only when a sample exists, so a missing sample always blocks even after
            // acceptance.
            boolean bFixType = (surveyRecord != null);

            if (surveyRecord != null)
            {
                // With no required solution configured, any quality rejection blocks and cannot be
                // overridden by accepting.
                if (settings.fixType == FixType.FIX_TYPE_INVALID)
                {
                    bFixType = false;
                }
                else if (surveyRecord.getTiltState() == 0 || (surveyRecord.getTiltState() & 0x8000) > 0 || (surveyRecord.getTiltState() & 0x02) == 0x02)
                {
                }
                else
                {
                    // A non-zero tilt state with neither the 0x8000 bit nor the 0x02 bit set
                    // cannot be overridden; a zero state, or one with either bit set, keeps the
                    // override available.
                    bFixType = false;
                }

                // While isFixRequired stays true and a fixed solution is required, a sample ranked
                // below FRTK cannot be overridden; one at FRTK or above can be let through once
                // the user accepts.
                if (isFixRequired())
                {
                    if (settings.fixType == FixType.FIX_TYPE_FIXED && !isFixAtLeast(surveyRecord.getFixType(), FixType.FIX_TYPE_FRTK))
                    {
                        bFixType = false;
                    }
                }
            }

            // The sample is refused when the user has not accepted the block or when override is
            // not allowed; the state changes to BLOCK_WAITING only from RECORDING, so an existing
            // wait state is kept as it is.
            if (!blockAccepted || !bFixType)
            {
                if (recordState == RecordState.RECORD_STATE_RECORDING) {
                    recordState = RecordState.RECORD_STATE_BLOCK_WAITING;
                }

                // Clearing stakeWaiting makes onBlockResolved treat the next user confirmation as
                // accepting the quality block rather than the stake range.
                stakeWaiting = false;

                if (workInfo != null) {
                    // The listener receives the override flag and the reason text once for every
                    // refused sample, so a steady stream of poor samples produces a steady stream
                    // of messages.
                    workInfo.onMessage(bFixType, prompt);
                }

                return false;
            }
        }

        // The stake range check runs after the quality check, and also runs when a quality
        // rejection was let through by an earlier acceptance.
        String lineWarning = getStakeRangeWarning();
        if (lineWarning != null && !stakeAccepted) {
            if (recordState == RecordState.RECORD_STATE_RECORDING) {
                recordState = RecordState.RECORD_STATE_STAKE_WAITING;
            }

            // Setting stakeWaiting routes the next onBlockResolved call to stakeAccepted instead
            // of blockAccepted.
            stakeWaiting = true;

            if (workInfo != null) {
                workInfo.onMessage(true, lineWarning);
            }

            return false;
        }

        // Leaving either wait state notifies workInfo.onRecordStarted once. That happens on the first
        // sample that passes both checks.
        if (recordState == RecordState.RECORD_STATE_BLOCK_WAITING || recordState == RecordState.RECORD_STATE_STAKE_WAITING) {
            recordState = RecordState.RECORD_STATE_RECORDING;

            if (workInfo != null) {
                workInfo.onRecordStarted();
            }
        }

        // Only a true return lets the caller treat the sample as usable; both false paths have
        // already reported their message to the listener.
        return true;
    }

    /**
     * 检查单个采样是否满足记录条件，不满足时返回提示文字，否则返回 null
     */
    protected String getRejectReason(SurveyRecord surveyRecord) {
        // Checks run in a fixed order and the first failure wins: missing sample, tilt state,
        // solution level, satellite count, HRMS, VRMS, PDOP, tilt angle, then correction age.
        if (surveyRecord == null) {
            return AppUtils.getStringRes(R.string.string_prompt_no_gnss_data);
        }

        // A zero tilt state skips this check; any other state passes only when its 0x02 bit is
        // set.
        if (surveyRecord.getTiltState() != 0 && (surveyRecord.getTiltState() & 0x02) != 0x02) {
            return AppUtils.getStringRes(R.string.string_prompt_record_not_in_ready);
        }

        // The message names the required level for FIX_TYPE_GPS, DGPS, FRTK and FIXED; any other
        // required level yields the generic solution-limit message.
        if (!isFixAtLeast(surveyRecord.getFixType(), settings.fixType)) {
            FixType fixType = settings.fixType;

            if (fixType == FixType.FIX_TYPE_GPS) {
                return AppUtils.getStringRes(R.string.string_prompt_record_not_in_single);
            } else if (fixType == FixType.FIX_TYPE_DGPS) {
                return AppUtils.getStringRes(R.string.string_prompt_record_not_in_dgnss);
            } else if (fixType == FixType.FIX_TYPE_FRTK) {
                return AppUtils.getStringRes(R.string.string_prompt_record_not_in_float);
            } else if (fixType == FixType.FIX_TYPE_FIXED) {
                return AppUtils.getStringRes(R.string.string_prompt_record_not_in_fixed);
            }

            return AppUtils.getStringRes(R.string.string_prompt_record_over_solution_limit);
        }

        // The locked-satellite count is compared with settings.maxEpochs, and that same value is
        // printed in the message.
        if (!isSatisfiedCount(settings.maxEpochs, surveyRecord.getGgaSatInLock())) {
            return TextFormat.format(AppUtils.getStringRes(R.string.string_sate_over_limit), settings.maxEpochs);
        }

        // HRMS, VRMS and PDOP go through isNotOverLimit, so each is disabled by a zero limit; note
        // that PDOP is compared with settings.maxHdop.
        if (!isNotOverLimit(surveyRecord.getHrms(), settings.horizontalTolerance)) {
            return TextFormat.format(AppUtils.getStringRes(R.string.string_hrms_over_limit), settings.horizontalTolerance);
        }

        if (!isNotOverLimit(surveyRecord.getVrms(), settings.verticalTolerance)) {
            return TextFormat.format(AppUtils.getStringRes(R.string.string_vrms_over_limit), settings.verticalTolerance);
        }

        if (!isNotOverLimit(surveyRecord.getPdop(), settings.maxHdop)) {
            return TextFormat.format(AppUtils.getStringRes(R.string.string_pdop_over_limit), settings.maxHdop);
        }

        // The tilt-angle limit, read from settings.antennaHeight, applies only when the sample has
        // no laser distance (antenna height below 0.0001) and its tilt state is zero; a degree
        // sign is appended after formatting.
        if (surveyRecord.getAntennaHeight() < 0.0001 && surveyRecord.getTiltState() == 0 && !isNotOverLimit(surveyRecord.getTiltAngle(), settings.antennaHeight)) {
            return TextFormat.format(AppUtils.getStringRes(R.string.string_incline_over_limit), settings.antennaHeight) + "\u00b0";
        }

        // Correction age is checked against settings.minEpochs only when the required solution is
        // not FIX_TYPE_GPS, and a zero limit disables it; "%d" is appended to the resource text
        // before formatting.
        if (!isNotOverLimit(surveyRecord.getAgeOfDiff(), settings.minEpochs) && settings.fixType != FixType.FIX_TYPE_GPS) {
            return TextFormat.format(AppUtils.getStringRes(R.string.string_prompt_record_delay_value) + "%d", settings.minEpochs);
        }

        return null;
    }

    /**
     * 要求固定解时是否同时校验采样的解状态
     */
    protected boolean isFixRequired() {
        // Returning false from an implementation removes the extra guard in checkRecordable that
        // stops samples ranked below FRTK from being let through when a fixed solution is
        // required.
        return true;
    }

    /**
     * 获取累计样本列表
     */
    public ArrayList<SurveyRecord> getSampleList() {
        // Returns the live list rather than a copy, so a caller that changes it changes what
        // buildResult averages and what buildRecord logs.
        return samples;
    }

    /**
     * 获取天线设置中的真高
     */
    public double getDoubleSetting() {
        // Corrected height from the antenna config, as opposed to getAntennaHeight, which returns
        // the adjusted height; the log prints them as True and Meas.
        return AntennaConfig.getInstance().getCorrectedHeight();
    }

    /**
     * 获取天线设置中的量测高度
     */
    public double getAntennaHeight() {
        return AntennaConfig.getInstance().getAdjustedHeight();
    }

    /**
     * 获取当前天线量测模式
     */
    public AntennaType2 getMeasureMode() {
        return AntennaConfig.getInstance().getMeasureMode();
    }

    /**
     * 获取当前已添加样本的平均 NE 坐标
     */
    public tagNEhCoord getAverageCoord() {
        // Each coordinate is divided by the count inside the loop, so the sum is already the mean:
        // norths 10 and 12 add 5 and 6 for 11. An empty list leaves all three at zero.
        double north = 0;
        double east = 0;
        double h = 0;

        for (int i = 0; i < samples.size(); i++) {
            tagNEhCoord coord = samples.get(i).getNehCoord();

            north += coord.getNorth() / samples.size();
            east += coord.getEast() / samples.size();
            h += coord.getHeight() / samples.size();
        }

        tagNEhCoord result = new tagNEhCoord();
        result.setNorth(north);
        result.setEast(east);
        result.setHeight(h);

        return result;
    }

    /**
     * 获取最终记录结果（静态平均结果）
     */
    public StaticSurveyRecord getResult() {
        return currentResult;
    }

    /**
     * 获取当前坐标系类型
     */
    public CoordSystemType getCoordSystemType()
    {
        return ProjectManager.getInstance().getCoordSystemType();
    }

    public int getSampleCount() {
        return samples.size();
    }

    /**
     * 获取当前天线型号参数
     */
    protected NamedPosition getAntennaInfo() {
        return AntennaConfig.getInstance().getActiveAntenna();
    }

    /**
     * 获取设备工作参数中的记录间隔
     */
    public int getRecordInterval() {
        // Read from the device's rover setting and stored by buildResult as the result's measure
        // count.
        return DeviceCommandBase.getInstance().workState.roverSetting.duration;
    }

    /**
     * 获取一次记录所需的总读数
     */
    @Override
    public int getRecordType() {
        // The count given to the listener at startSurvey is therefore receivers times sample
        // limit, the same total printed in the log's readings lines.
        return getTotalReadings();
    }

    public int getReceiverCount() {
        // One receiver is assumed, so getTotalReadings equals getSampleLimit unless an
        // implementation overrides this.
        return 1;
    }

    public int getSampleLimit() {
        // settings.sampleInterval is the number of readings wanted per point; settings must be set
        // before this is called.
        return settings.sampleInterval;
    }

    public int getEpochCountLimit() {
        return getSampleLimit();
    }

    public int getTotalReadings() {
        // With one receiver and a sampleInterval of 10, ten readings are expected, and the Valid
        // and Fixed Readings log lines print their counts out of 10.
        return getReceiverCount() * getSampleLimit();
    }

    /**
     * 获取垂直质量阈值
     */
    public double getLimitW() {
        // This returns the vertical noise limit and getHeightLimit the horizontal one; buildResult
        // stores them as the vertical and horizontal tolerances of the result.
        return settings.verticalNoise;
    }

    /**
     * 获取平面质量阈值
     */
    public double getHeightLimit() {
        return settings.horizontalNoise;
    }

    @Override
    public int getCount() {
        return 1;
    }

    /**
     * 获取参与平均的样本列表
     */
    public ArrayList<SurveyRecord> getSamples() {
        // Same live list as getSampleList; buildResult sums over the list returned here, but takes
        // the start and end times and the one-or-many choice from the samples field itself.
        return samples;
    }

    public String getProfileName() {
        // The device link address is stored as the station name of every result built.
        return DeviceCommandBase.getInstance().getLinkAddress();
    }

    /**
     * 获取最新的定位数据
     */
    protected SurveyRecord getLocationSource() {
        // Returns the latest location record; nothing in this class adds it to samples.
        return LocationManager2.getInstance().getRecord();
    }

    /**
     * 由最终结果生成激光测量点，无激光距离时返回 null
     */
    public TimedCoordRecord createPoint2()
    {
        // Builds from the averaged result; createPoint calls this before it clears the offsets
        // that createPointFrom reads, so that order must be kept.
        return createPointFrom(currentResult);
    }

    public TimedCoordRecord createPointFrom(SurveyRecord surveyRecord)
    {
        // An antenna height above 0.0001 marks a laser measurement and becomes the measured
        // distance; returning null tells callers to store the result as an ordinary survey point.
        if (surveyRecord.antennaHeight > 0.0001)
        {
            LaserSurveyPoint result = new LaserSurveyPoint();

            result.surveyRecord.copyFrom(surveyRecord);
            // In single-line mode the configured stake offsets are copied into the point's
            // horizontal and vertical offsets.
            if (PointSurveyConfig.getInstance().isSingleLineFlag())
            {
                result.horizontalOffset = PointSurveyConfig.getInstance().getStakeOffsetX();
                result.verticalOffset = PointSurveyConfig.getInstance().getStakeOffsetY();
            }

            // For this protocol the distance and the three values from setOffsets are copied field
            // by field; every other protocol passes the distance and antenna type to setLaserData
            // instead.
            if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY)
            {
                result.laserType = DeviceCommandBase.getInstance().getProtocolType();
                result.distance = surveyRecord.antennaHeight;
                result.tiltAngle = offsetX;
                result.rollAngle = offsetY;
                result.prismHeight = offsetZ;

                result.isValid();
            }
            else
            {
                result.setLaserData(DeviceCommandBase.getInstance().getProtocolType(), surveyRecord.antennaHeight, surveyRecord.antennaType);
            }

            return result;
        }

        return null;
    }

    protected boolean buildResult()
    {
        // Cleared first so that any failed build leaves isValid false instead of keeping the
        // previous point's result.
        currentResult = null;

        // With no samples there is nothing to average and the method reports failure.
        if (samples.size() <= 0)
        {
            return false;
        }
        else if (samples.size() == 1)
        {
            // With one sample the result is a copy with an empty name: its minimum and maximum age
            // both equal its own age and the spread is zero.
            currentResult = new StaticSurveyRecord();

            currentResult.copyFrom(samples.get(0));

            currentResult.setName("");

            currentResult.setMaxAge(currentResult.getAgeOfDiff());
            currentResult.setMinAge(currentResult.getAgeOfDiff());

            currentResult.setDelta(0, 0, 0);

            // startTime is set only while still null, so the base time stays at the first result
            // built since startSurvey even when buildResult runs again on more samples.
            if (startTime == null)
            {
                startTime = new tagDateTime();
                startTime.set(currentResult.getDateTime());
            }
        }
        else
        {
            ArrayList<SurveyRecord> recordList = getSamples();

            if (recordList.size() < 1)
            {
                return false;
            }

            if (startTime == null)
            {
                startTime = new tagDateTime();
                startTime.set(samples.get(0).getDateTime());
            }

            // Reference coordinates are summed only when the first sample has one; bhlSum starts
            // at zero for that sum.
            tagBLHCoord bhlSum = null;
            if (samples.get(0).getReferenceCoord() != null)
            {
                bhlSum = new tagBLHCoord();
            }

            double north = 0;
            double east = 0;
            double h = 0;

            double offsetNorth = 0;
            double offsetEast = 0;
            double offsetH = 0;

            double n = 0;
            double e = 0;
            double h2 = 0;

            double Latitude = 0;
            double Longitude = 0;
            double H2 = 0;

            double vrms = 0;
            double pdop = 0;
            double hdop = 0;
            double vdop = 0;
            double hrms = 0;

            double pitch = 0;
            double roll = 0;
            double yaw = 0;
            double heading = 0;
            double tilt = 0;

            double antenna = 0;

            // fAgeMin starts at 999 and fAgeMax at -1, so when no sample has a positive age they
            // stay unset and the result keeps the age range copied from the last sample.
            float fAgeMin = 999;
            float fAgeMax = -1;
            int nAgeSum = 0;
            int nCount2 = 0;
            int nCount = 0;
            double fNrms = 0;
            double fErms = 0;
            double fBaseL = 0;
            double fHeading = 0;

            // n2 is the divisor for every mean below, and n2 - 1 indexes the last sample used as
            // the template.
            int n2 = recordList.size();

            for (int i = 0; i < recordList.size(); i++)
            {
                tagNEhCoord nehCoord = recordList.get(i).getNehCoord();
                n += nehCoord.getNorth();
                e += nehCoord.getEast();
                h2 += nehCoord.getHeight();

                offsetNorth += recordList.get(i).offsetCoord.getNorth();
                offsetEast += recordList.get(i).offsetCoord.getEast();
                offsetH += recordList.get(i).offsetCoord.getHeight();

                Latitude += recordList.get(i).getBlhCoord().getLatitude();
                Longitude += recordList.get(i).getBlhCoord().getLongitude();
                H2 += recordList.get(i).getBlhCoord().getAltitude();

                north += recordList.get(i).getLatitude();
                east += recordList.get(i).getLongitude();
                h += recordList.get(i).getAltitude();

                vrms += recordList.get(i).getVrms();
                pdop += recordList.get(i).getPdop();
                hdop += recordList.get(i).getHdop();
                vdop += recordList.get(i).getVdop();
                hrms += recordList.get(i).getHrms();

                nCount += recordList.get(i).getGgaSatInLock();
                nCount2 += recordList.get(i).getGgaSatInView();

                pitch += recordList.get(i).getSensorPitch();
                roll += recordList.get(i).getSensorRoll();
                yaw += recordList.get(i).getSensorYaw();
                heading += recordList.get(i).getSensorAzimuth();
                tilt += recordList.get(i).getSensorAngle();

                antenna += recordList.get(i).getAntennaHeight();

                float sDiffAge = recordList.get(i).getAgeOfDiff();
                // The running sum is truncated to int after each sample, so fractions are lost as
                // it goes: ages 1.6 and 1.6 give 1, then 2, and the rounded mean becomes 1.
                nAgeSum = (int) (nAgeSum + sDiffAge);

                // Only positive ages enter the range, so samples without a correction age do not
                // pull the minimum down to zero.
                if (sDiffAge > 0)
                {
                    fAgeMax = Math.max(sDiffAge, fAgeMax);
                    fAgeMin = Math.min(sDiffAge, fAgeMin);
                }

                fNrms += recordList.get(i).getNrms();
                fErms += recordList.get(i).getErms();
                fBaseL += recordList.get(i).getBaseLength();
                fHeading += recordList.get(i).getHeading();

                if (bhlSum != null)
                {
                    tagBLHCoord blhCoord = recordList.get(i).getReferenceCoord();

                    // Once any sample lacks a reference coordinate, bhlSum becomes null and stays
                    // null for the rest of the loop, and the result then gets no reference
                    // coordinate at all.
                    if (blhCoord != null)
                    {
                        bhlSum.setLatitude(bhlSum.getLatitude() + blhCoord.getLatitude());
                        bhlSum.setLongitude(bhlSum.getLongitude() + blhCoord.getLongitude());
                        bhlSum.setAltitude(bhlSum.getAltitude() + blhCoord.getAltitude());
                    }
                    else
                    {
                        bhlSum = null;
                    }
                }
            }

            currentResult = new StaticSurveyRecord();

            // The last sample is copied first and the averaged fields below then overwrite it, so
            // any field not set below keeps the last sample's value.
            currentResult.copyFrom(recordList.get(n2 - 1));
            currentResult.setName("");

            // The result's time is the last sample's time while startTime stays at the first, so
            // together they bound the observation span used by the log.
            currentResult.setDateTime(samples.get(samples.size() - 1).getDateTime());

            // Three coordinate sets are averaged independently: the BLH object, the record's own
            // latitude, longitude and altitude fields, and the NEh grid coordinate.
            currentResult.getBlhCoord().setLatitude(Latitude / n2);
            currentResult.getBlhCoord().setLongitude(Longitude / n2);
            currentResult.getBlhCoord().setAltitude(H2 / n2);

            currentResult.setLatitude(north / n2);
            currentResult.setLongitude(east / n2);
            currentResult.setAltitude(h / n2);

            tagNEhCoord coord2 = currentResult.getNehCoord();
            coord2.setNorth(n / n2);
            coord2.setEast(e / n2);
            coord2.setHeight(h2 / n2);

            currentResult.offsetCoord.setNorth(offsetNorth / n2);
            currentResult.offsetCoord.setEast(offsetEast / n2);
            currentResult.offsetCoord.setHeight(offsetH / n2);

            currentResult.setHrms((float) hrms / n2);
            currentResult.setVrms((float) vrms / n2);
            currentResult.setPdop((float) pdop / n2);
            currentResult.setHdop((float) hdop / n2);
            currentResult.setVdop((float) vdop / n2);

            // Satellite counts and correction age are rounded to the nearest whole number: 7 and 8
            // locked satellites average 7.5 and round to 8.
            currentResult.setGgaSatInLock((int) Math.round(nCount * 1.0 / n2));
            currentResult.setGgaSatInView((int) Math.round(nCount2 * 1.0 / n2));
            currentResult.setAgeOfDiff((int) Math.round(nAgeSum * 1.0 / n2));

            // The age range is written only when at least one sample had a positive age.
            if (fAgeMax > 0)
            {
                currentResult.setMaxAge(fAgeMax);
                currentResult.setMinAge(fAgeMin);
            }

            // These hold the largest absolute deviation from the mean on each axis: norths 100.00,
            // 100.02 and 100.04 give a mean of 100.02 and a delta of 0.02.
            double stdDevN = 0;
            double stdDevE = 0;
            double stdDevH = 0;

            for (int i = 0; i < recordList.size(); i++)
            {
                tagNEhCoord coord = recordList.get(i).getNehCoord();

                stdDevN = Math.max(stdDevN, Math.abs(coord2.getNorth() - coord.getNorth()));
                stdDevE = Math.max(stdDevE, Math.abs(coord2.getEast() - coord.getEast()));
                stdDevH = Math.max(stdDevH, Math.abs(coord2.getHeight() - coord.getHeight()));
            }

            currentResult.setDelta(stdDevN, stdDevE, stdDevH);

            currentResult.setSensorPitch(pitch / n2);
            currentResult.setSensorRoll(roll / n2);
            currentResult.setSensorYaw(yaw / n2);
            currentResult.setSensorAzimuth(heading / n2);
            currentResult.setSensorAngle(tilt / n2);

            // The antenna height is averaged while the antenna type copied from the last sample is
            // kept.
            currentResult.setAntennaInfo(antenna / n2, currentResult.antennaType);

            currentResult.setNrms((float) fNrms / n2);
            currentResult.setErms((float) fErms / n2);
            currentResult.setBaseLength((float) fBaseL / n2);
            currentResult.setHeading((float) fHeading / n2);

            //基站坐标均值
            if (bhlSum != null)
            {
                bhlSum.setLatitude(bhlSum.getLatitude() / n2);
                bhlSum.setLongitude(bhlSum.getLongitude() / n2);
                bhlSum.setAltitude(bhlSum.getAltitude() / n2);

                currentResult.setReferenceCoord(bhlSum);
            }
            else
            {
                currentResult.setReferenceCoord(null);
            }
        }

        // From here both branches share the same steps: base time, coordinate system, device
        // details and tolerance settings are attached to the result.
        currentResult.setBaseTime(startTime);
        currentResult.setCoordSystemType(getCoordSystemType());
        // Only the RTCM coordinate system type stores the project database's coordinate system id;
        // every other type stores -1.
        if (getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM)
        {
            currentResult.setCoordSystemId(ProjectDatabase.getInstance().getCoordSystemId());
        }
        else
        {
            currentResult.setCoordSystemId(-1);
        }

        currentResult.setMeasureCount(getRecordInterval());
        currentResult.setStationName(getProfileName());
        // These read the device's deviceInfo, which must be non-null here: the model name goes
        // into the instrument model and the serial number into the operator name.
        currentResult.setInstrumentModel(DeviceCommandBase.getInstance().deviceInfo.modelName);
        currentResult.setOperatorName(DeviceCommandBase.getInstance().deviceInfo.serialNumber);

        // Epochs per sample and sample count come from the receiver count and the sample limit, so
        // they match the totals reported elsewhere.
        currentResult.setEpochsPerSample(getReceiverCount());
        currentResult.setSampleCount2(getEpochCountLimit());
        currentResult.setHorizontalTolerance(getHeightLimit());
        currentResult.setVerticalTolerance(getLimitW());

        // For this protocol a positive antenna height is stored as a pole measurement: the height
        // becomes the distance, and the antenna info adds the model's height offset and the mean
        // of its two phase offsets, so 1.500 + 0.100 + (0.060 + 0.080) / 2 gives 1.670.
        if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GIM_MINI &&
                currentResult.getAntennaHeight() > 0.0001)
        {
            currentResult.setMountType(AntennaType2.Pole);
            currentResult.setDistance(currentResult.getAntennaHeight());

            NamedPosition antennaModel = AntennaConfig.getInstance().getActiveAntenna();

            currentResult.setAntennaInfo(currentResult.getAntennaHeight() +
                    antennaModel.heightOffset +
                    (antennaModel.phaseOffset1 + antennaModel.phaseOffset2) / 2.0, currentResult.getAntennaType());
        }
        else
        {
            // Otherwise mount type and distance come from the antenna config rather than from the
            // samples.
            currentResult.setMountType(getMeasureMode());
            currentResult.setDistance(getAntennaHeight());
        }
        currentResult.setCodeInfo(getAntennaInfo());

        return true;
    }

    @Override
    public boolean isValid() {
        // True after any successful buildResult; checkReady does not clear currentResult, so this
        // stays true until the next build.
        return (currentResult != null);
    }

    /**
     * 设置放样桩号及激光测距设备的附加观测值
     */
    public void setOffsets(double stake, double x, double y, double z) {
        // Values set here are read by createPointFrom and reset to zero by checkReady and
        // createPoint, so they must be set before the point is created.
        stakeValue = stake;
        offsetX = x;
        offsetY = y;
        offsetZ = z;
    }

    /**
     * 检查当前点位是否超出放样允许记录的范围。
     * 若超出，返回警告字符串，否则返回 null。
     */
    protected String getStakeRangeWarning() {
        tagStakeResult stakeResult = null;

        // Only the point stakeout work mode is checked; in every other mode no range limit applies
        // and the method returns null.
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
            stakeResult = StakeoutManager.getInstance().getStakeResult();
        }

        if (stakeResult != null) {
            // A distance strictly above the configured range triggers the warning; a distance
            // equal to the range passes.
            if (stakeResult.getDistance() > StakeoutConfig.getInstance().getStakeoutRecordRange()) {
                return AppUtils.getStringRes(R.string.string_stakeout_record_range_limit);
            }
        }

        return null;
    }

    /**
     * 判断本次记录是否关联到已有点（已测点，或可合并为平均点）。
     */
    @Override
    public boolean needsBaseStation() {
        // Follows the same rules createPoint uses: true when the new measurement will reuse the
        // number of, or merge into, the stored point identified by recordId.
        if (pending || surveyed) {
            PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(recordId);

            if (pointRecord != null) {
                // A re-measured point always reuses the stored point's number, whatever its type.
                if (surveyed) {
                    return true;
                }

                // A laser result can only join a stored laser point or a laser-type average; an
                // ordinary result can only join a tilt or smooth point or a survey-type average.
                TimedCoordRecord timedCoordRecord = createPoint2();

                if (timedCoordRecord != null) {
                    if (timedCoordRecord instanceof TimedCoordRecord) {
                        if (pointRecord.getPointType() == PointType.POINT_TYPE_LASER_SURVEY) {
                            return true;
                        } else if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && pointRecord.averagePoint.isLaserType()) {
                            return true;
                        }
                    }
                } else {
                    if (pointRecord.getPointType().isTiltOrSmooth()) {
                        return true;
                    } else if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && pointRecord.averagePoint.isSurveyType()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean hasTiltOffset() {
        // Uses the same 0.0001 threshold on antenna height that createPointFrom uses to decide on
        // a laser point.
        return (currentResult != null && currentResult.getAntennaHeight() > 0.0001);
    }

    /**
     * 采样回调，默认不处理
     */
    public void onSample(SurveyRecord surveyRecord) {}

    public void onBlockResolved() {
        // The flag left by the most recent rejection decides which acceptance this confirmation
        // grants; the state returns to RECORDING only from the matching wait state.
        if (stakeWaiting) {
            stakeAccepted = true;

            if (recordState == RecordState.RECORD_STATE_STAKE_WAITING) {
                recordState = RecordState.RECORD_STATE_RECORDING;
            }
        } else {
            blockAccepted = true;

            if (recordState == RecordState.RECORD_STATE_BLOCK_WAITING) {
                recordState = RecordState.RECORD_STATE_RECORDING;
            }
        }

        if (workInfo != null) {
            // The listener is told recording started on every confirmation, even when the state
            // was not a wait state.
            workInfo.onRecordStarted();
        }
    }

    /**
     * 根据最终结果生成待保存的点记录
     */
    @Override
    protected PointRecord createPoint()
    {
        // Without a built result nothing is saved: the user sees a toast and null is returned.
        if (currentResult == null)
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_record_no_finish));
            return null;
        }

        // The laser point has to be built before the offsets are cleared just below, since
        // createPointFrom reads them.
        TimedCoordRecord timedCoordRecord = createPoint2();

        stakeValue = 0;
        offsetX = 0;
        offsetY = 0;
        offsetZ = 0;

        long pointNumber = -1;

        // Listener and entity-layer side effects happen only for a new point, not when merging
        // into a pending one.
        if (!pending)
        {
            if (WorkModeManager.getInstance().getWorkMode().isGeometryType())
            {
                long nPointId = -1;

                // In geometry modes only a non-laser result is saved to the entity layer; a laser
                // result is reported with id -1.
                if (timedCoordRecord == null)
                {
                    nPointId = EntityLayer.getInstance().savePoint(currentResult, getPointType());
                }

                if (workInfo != null)
                {
                    tagNEhCoord nehCoord = (timedCoordRecord != null ? timedCoordRecord.nehCoord : currentResult.getNehCoord());
                    workInfo.onSample(nPointId, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
                }

                // When GIS survey-point saving is off, a sound plays and null is returned, so no
                // point record is created; only the entity-layer save and the onSample callback
                // remain.
                if (!PointSurveyConfig.getInstance().isGisSaveSurveyPoint())
                {
                    WaveAlarmController.getInstance().playCurrentWave();
                    return null;
                }
            } else if ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT ||
                    WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_FUNCTION ||
                    WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN ||
                    WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY ||
                    WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS ) && workInfo != null) {
                // In these modes the listener receives the coordinates with id -1, and a point
                // record is still created below.
                tagNEhCoord nehCoord = (timedCoordRecord != null ? timedCoordRecord.nehCoord : currentResult.getNehCoord());
                workInfo.onSample(-1, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
            }
        }

        AveragedPointRecord averagedPointRecord = null;

        PointRecord pointRecord = null;

        if (pending || surveyed)
        {
            // A missing stored point leaves pointRecord null, so a fresh record is created below
            // as if nothing were pending.
            pointRecord = ProjectDatabase.getInstance().getPointById(recordId);
            if (pointRecord != null)
            {
                if (surveyed)
                {
                    // 已测点：沿用原点号生成新记录
                    pointNumber = pointRecord.pointNumber;
                    // Dropping the stored record makes the code below create a new record carrying
                    // the old number.
                    pointRecord = null;
                }
                else
                {
                    // Pending merge: the stored point's name, code, description, attribute and
                    // label are copied into this session's fields.
                    this.pointName = pointRecord.name;
                    this.stationName = pointRecord.code;
                    this.remark = pointRecord.description;
                    this.code = pointRecord.attribute;

                    this.projectName = pointRecord.getLabel();

                    if (timedCoordRecord != null)
                    {
                        if (timedCoordRecord instanceof LaserSurveyPoint)
                        {
                            // A stored single laser point is wrapped into a new average as its
                            // first member and its type is changed to the average type.
                            if (pointRecord.getPointType() == PointType.POINT_TYPE_LASER_SURVEY)
                            {
                                averagedPointRecord = new AveragedPointRecord();
                                averagedPointRecord.addLaserPoint(pointRecord.pointNumber, (LaserSurveyPoint)pointRecord.offsetPoint);

                                // 转换为平均点记录
                                pointRecord.setPointType(PointType.POINT_TYPE_SURVEY_AVERAGE);
                            }
                            else if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && pointRecord.averagePoint.isLaserType())
                            {
                                averagedPointRecord = pointRecord.averagePoint;
                            }
                        }
                    } else
                    {
                        // A stored tilt or smooth point is wrapped the same way, with its survey
                        // data as the first member.
                        if (pointRecord.getPointType().isTiltOrSmooth())
                        {
                            averagedPointRecord = new AveragedPointRecord();

                            averagedPointRecord.addSurveyPoint(pointRecord.pointNumber, pointRecord.surveyData);

                            // 转换为平均点记录
                            pointRecord.setPointType(PointType.POINT_TYPE_SURVEY_AVERAGE);
                        }
                        else if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && pointRecord.averagePoint.isSurveyType())
                        {
                            averagedPointRecord = pointRecord.averagePoint;
                        }
                    }

                    // When no matching average was found, the stored record is returned unchanged
                    // and the new measurement is not added to it.
                    if (averagedPointRecord != null)
                    {
                        if (timedCoordRecord != null)
                        {
                            // The new member is added under the stored point's number, and
                            // recalcAverage then recomputes the averaged values from all members.
                            averagedPointRecord.addLaserPoint(pointRecord.pointNumber, (LaserSurveyPoint)timedCoordRecord);
                        }
                        else
                        {
                            averagedPointRecord.addSurveyPoint(pointRecord.pointNumber, currentResult);
                        }

                        averagedPointRecord.recalcAverage();

                        pointRecord.averagePoint = averagedPointRecord;
                    }
                }
            }
        }

        // New record: a laser result goes into offsetPoint with the laser point type, any other
        // into surveyData with getPointType(); pointNumber is -1 unless reused from a surveyed
        // point.
        if (pointRecord == null)
        {
            if (timedCoordRecord != null)
            {
                pointRecord = new PointRecord(timedCoordRecord.getPointType());
                pointRecord.pointNumber = pointNumber;
                pointRecord.offsetPoint.copyFrom(timedCoordRecord);
            }
            else
            {
                pointRecord = new PointRecord(getPointType());
                pointRecord.pointNumber = pointNumber;
                pointRecord.surveyData.copyFrom(currentResult);
            }
        }

        return pointRecord;
    }

    /**
     * 保存点记录后的处理：保存采样、写入照片属性及测量记录日志
     */
    @Override
    protected PointRecord buildRecord()
    {
        // A null from the base class ends the method with no export, backup, photo or log output.
        PointRecord pointRecord = super.buildRecord();

        if (pointRecord == null)
        {
            return null;
        }

        // The saved point's name and grid coordinate are passed to the SLAM bridge before any
        // flags change.
        SlamBridge.exportPoint(pointRecord.name, pointRecord.getNeCoord());

        // Single-line mode is cleared after one point unless set to stay in effect, and the menu
        // is refreshed to show the change.
        if (PointSurveyConfig.getInstance().isSingleLineFlag() && !PointSurveyConfig.getInstance().isAlwaysEffect())
        {
            PointSurveyConfig.getInstance().setSingleLineFlag(false);
            SurveyMenuHelper.getInstance().refreshMenu();
        }

        // Survey record mode is likewise cleared after each saved point.
        if (PointSurveyConfig.getInstance().isSurveyRecordEnabled())
        {
            PointSurveyConfig.getInstance().setSurveyRecordEnabled(false);
            SurveyMenuHelper.getInstance().refreshMenu();
        }

        // The point's survey data, when present, is backed up under the point's number.
        StaticSurveyRecord surveyData = pointRecord.surveyData;
        if (surveyData != null)
        {
            ProjectDatabase.getInstance().insertSurveyBackup(pointRecord.pointNumber, surveyData);
        }

        // Per-sample backups are written only for point types whose code is at most
        // POINT_TYPE_SURVEY_END's and only when more than one sample was taken.
        if (getPointType().getCode() <= PointType.POINT_TYPE_SURVEY_END.getCode() && samples.size() > 1)
        {
            for (int i = 0; i < samples.size(); i++)
            {
                ProjectDatabase.getInstance().insertSurveyBackup(pointRecord.pointNumber, samples.get(i));
            }
        }

        // A photo is saved only for laser survey points while images are enabled and a snapshot
        // exists, which startSurvey ensures came from this recording.
        if (useImage && pointRecord.getPointType() == PointType.POINT_TYPE_LASER_SURVEY && DrawLaserBitmapView.snapshotJpeg != null)
        {
            String photoPath = ProjectDatabase.getInstance().saveImageFile(pointRecord.pointNumber, DrawLaserBitmapView.snapshotJpeg);

            // An empty path from saveImageFile means no file to tag, and tagging is skipped.
            if (!photoPath.isEmpty())
            {
                try
                {
                    ExifInterface exif = new ExifInterface(photoPath);
                    // Any EXIF failure is printed and does not stop the rest of the method, so the
                    // log lines are still written.
                    exif.setAttribute("Make", "");
                    exif.setAttribute("Software", AppUtils.getSoftwareName());

                    tagBLHCoord blhCoord = pointRecord.getBlhCoord();
                    exif.setLatLong(blhCoord.getLatitude(), blhCoord.getLongitude());
                    exif.setAltitude(blhCoord.getAltitude());

                    // DateTime 只写到秒，毫秒部分单独写入 SubSecTime
                    String dateTime = pointRecord.getTime().toString();
                    exif.setAttribute("DateTime", dateTime.indexOf('.') > 0 ? dateTime.substring(0, dateTime.indexOf('.')) : dateTime);
                    // The milliseconds are written on their own as SubSecTime, matching the
                    // DateTime value cut at the decimal point.
                    exif.setAttribute("SubSecTime", TextFormat.formatInt(pointRecord.getTime().getMillisecond()));
                    exif.setAttribute("OffsetTime", String.valueOf(GeoMath.getTimeZoneOffset(Calendar.getInstance())));

                    exif.saveAttributes();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // 写入测量记录日志
        if (!AppUtils.isRawLogDisabled())
        {
            // The raw log begins with the instrument line: laser points say Laser, others say IMU
            // when the survey data has a positive tilt state and GNSS otherwise.
            String instrument = pointRecord.getPointType() == PointType.POINT_TYPE_LASER_SURVEY
                    ? TextFormat.format("--Instrument Selected:Type=Laser,profile=%s,Model=%s\r\n",
                            DeviceConnectConfig.getInstance().getCurrentProfile().getName(), DeviceModel.getName())
                    : TextFormat.format("--Instrument Selected:Type=%s,profile=%s,Model=%s\r\n",
                            surveyData != null && surveyData.getTiltState() > 0 ? "IMU" : "GNSS",
                            DeviceConnectConfig.getInstance().getCurrentProfile().getName(), DeviceModel.getName());
            DataLogger.getInstance().writeRaw(instrument);

            // The tolerance lines need settings; the PDOP figure printed is settings.maxHdop, the
            // same value used as the PDOP limit in getRejectReason.
            if (settings != null)
            {
                FixType limitFixType = settings.fixType;
                String limitSolution;

                // Maps the required solution to a label; any type not listed gives an empty label.
                if (limitFixType == FixType.FIX_TYPE_INVALID) {
                    limitSolution = "NONE";
                } else if (limitFixType == FixType.FIX_TYPE_GPS) {
                    limitSolution = "Autonomous";
                } else if (limitFixType == FixType.FIX_TYPE_DGPS) {
                    limitSolution = "DGPS";
                } else if (limitFixType == FixType.FIX_TYPE_FRTK) {
                    limitSolution = "RTK FLOAT";
                } else if (limitFixType == FixType.FIX_TYPE_PPP_CONVERGING || limitFixType == FixType.FIX_TYPE_FRTK_TAP) {
                    limitSolution = "PPP FLOAT";
                } else if (limitFixType == FixType.FIX_TYPE_FIXED) {
                    limitSolution = "RTK FIXED";
                } else if (limitFixType == FixType.FIX_TYPE_FSFIX) {
                    limitSolution = "SLAM FLOAT";
                } else if (limitFixType == FixType.FIX_TYPE_SFIX) {
                    limitSolution = "SLAM FIXED";
                } else if (limitFixType == FixType.FIX_TYPE_PPP || limitFixType == FixType.FIX_TYPE_FIXED_TAP) {
                    limitSolution = "PPP FIXED";
                } else if (limitFixType == FixType.FIX_TYPE_NAV) {
                    limitSolution = "INS NAV";
                } else {
                    limitSolution = "";
                }

                String tolerance = TextFormat.format("--GNSS Profile Tolerance RT: Solution=%s,PDOP=%.3f,RefID=Any,StdDevH=%.3fm,StdDevV=%.3fm\r\n",
                        limitSolution, settings.maxHdop, settings.horizontalTolerance, settings.verticalTolerance);
                DataLogger.getInstance().writeRaw(tolerance);
                DataLogger.getInstance().writeRaw("--GNSS Profile Tolerance PP: Not Active\r\n");
            }

            FixType resultFixType = currentResult.getFixType();
            String solution;
            int gmCode;

            // Maps the result's solution to a label and GM code: 4 for the fixed types, 3 for the
            // float types and INS NAV, 7 for DGPS, 2 for FIX_TYPE_GPS and 0 for none or an
            // unlisted type.
            if (resultFixType == FixType.FIX_TYPE_INVALID) {
                solution = "NONE";
                gmCode = 0;
            } else if (resultFixType == FixType.FIX_TYPE_GPS) {
                solution = "Autonomous";
                gmCode = 2;
            } else if (resultFixType == FixType.FIX_TYPE_DGPS) {
                solution = "DGPS";
                gmCode = 7;
            } else if (resultFixType == FixType.FIX_TYPE_FRTK) {
                solution = "RTK FLOAT";
                gmCode = 3;
            } else if (resultFixType == FixType.FIX_TYPE_FIXED) {
                solution = "RTK FIXED";
                gmCode = 4;
            } else if (resultFixType == FixType.FIX_TYPE_FSFIX) {
                solution = "SLAM FLOAT";
                gmCode = 3;
            } else if (resultFixType == FixType.FIX_TYPE_SFIX) {
                solution = "SLAM FIXED";
                gmCode = 4;
            } else if (resultFixType == FixType.FIX_TYPE_PPP_CONVERGING || resultFixType == FixType.FIX_TYPE_FRTK_TAP) {
                solution = "PPP FLOAT";
                gmCode = 3;
            } else if (resultFixType == FixType.FIX_TYPE_PPP || resultFixType == FixType.FIX_TYPE_FIXED_TAP) {
                solution = "PPP FIXED";
                gmCode = 4;
            } else if (resultFixType == FixType.FIX_TYPE_NAV) {
                solution = "INS NAV";
                gmCode = 3;
            } else {
                solution = "";
                gmCode = 0;
            }

            // Worst PDOP and fewest locked satellites over all samples, seeded with the averaged
            // result's values.
            double pdopMax = currentResult.getPdop();
            int satelliteMin = currentResult.getGgaSatInLock();
            for (int i = 0; i < samples.size(); i++)
            {
                pdopMax = Math.max(pdopMax, samples.get(i).getPdop());
                satelliteMin = Math.min(satelliteMin, samples.get(i).getGgaSatInLock());
            }

            String statistics = TextFormat.format("--GNSS Statistics RT: Obs=%d,Solution=%s,PDOPMax=%.3f,SVMin=%d,StdDevH=%.3fm,StdDevV=%.3fm",
                    getSampleCount(), solution, pdopMax, satelliteMin, currentResult.getHrms(), currentResult.getVrms());

            tagGnssRefStationItem refStation = currentResult.getRefStation();
            if (refStation != null)
            {
                // The mount point comes from the network config in NTRIP or LNTRIP mode, or from
                // the CORS config for an extended source in NTRIP mode; otherwise it is empty.
                String mountPoint = DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network
                        && (DeviceCommandBase.getInstance().workState.connection.networkConfig.mode == NtripConnectType.NTRIP
                        || DeviceCommandBase.getInstance().workState.connection.networkConfig.mode == NtripConnectType.LNTRIP)
                        ? DeviceCommandBase.getInstance().workState.connection.networkConfig.mountpoint
                        : DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.ExtendSource
                        && CorsParamConfig.getInstance().getConnectMode(app.device.config.WorkMode2.Rover) == NtripConnectType.CORS_CONNECT_MODE_NTRIP
                        ? CorsParamConfig.getInstance().getMountPoint() : "";

                // Any exception while formatting the reference part is swallowed, and the
                // statistics line is then written without it.
                try
                {
                    AngleFormat2 angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
                    statistics = statistics + TextFormat.format(",RefID=%s,RefLat=%s,RefLon=%s,RefHgt=%.3fm,RefFormat=%s,MountPoint=%s",
                            refStation.getBaseId(),
                            angleFormat.format(refStation.getLatitude(), AngleFormat2.LATITUDE),
                            angleFormat.format(refStation.getLongitude(), AngleFormat2.LONGITUDE),
                            refStation.getAltitude(), "", mountPoint);
                }
                catch (Exception e)
                {
                }
            }

            DataLogger.getInstance().writeRaw(statistics + "\r\n");
            DataLogger.getInstance().writeRaw("--GNSS Statistics PP: Not Active\r\n");

            // The single-element arrays serve as output parameters: the start is converted from
            // the base time and the stop from the record time.
            int[] startWeek = new int[1];
            double[] startSecond = new double[1];
            int[] stopWeek = new int[1];
            double[] stopSecond = new double[1];
            GeoMath.toGpsTime(currentResult.getBaseTime(), GeoMath.getTimeZoneOffset(Calendar.getInstance()), startWeek, startSecond);
            GeoMath.toGpsTime(currentResult.getRecordTime(), GeoMath.getTimeZoneOffset(Calendar.getInstance()) - 1000, stopWeek, stopSecond);

            String ppTime = TextFormat.format("--PP Time: StartWeek=%d,StartSec=%.1f,StopWeek=%d,StopSec=%.1f\r\n",
                    startWeek[0], startSecond[0], stopWeek[0], stopSecond[0]);
            DataLogger.getInstance().writeRaw(ppTime);

            AntennaParam antennaParams = AntennaConfig.getInstance();
            if (antennaParams != null)
            {
                // The two phase offsets are printed multiplied by 100 in the fields labelled mm,
                // and the ARP fields are always 0.0.
                String antennaLine = TextFormat.format("--Antenna: Desc=%s,True=%.3fm,Meas=%.3fm,ARP_V=%.1fmm,ARP_H=%.1fmm,NGS_ID=%s,NGS_L1=%.1fmm,NGS_L2=%.1fmm\r\n",
                        antennaParams.getActiveAntenna().name, antennaParams.getCorrectedHeight(), antennaParams.getAdjustedHeight(),
                        0.0, 0.0, "", antennaParams.getActiveAntenna().phaseOffset1 * 100.0, antennaParams.getActiveAntenna().phaseOffset2 * 100.0);
                DataLogger.getInstance().writeRaw(antennaLine);

                // The ME code is 2 for a pole, 1 for upright and 0 for any other measure mode.
                String heightLine = TextFormat.format("AH,DC2,MA%.3f,ME%d,RA%.3f\r\n", antennaParams.getAdjustedHeight(),
                        antennaParams.getMeasureMode() == AntennaType2.Pole ? 2 : antennaParams.getMeasureMode() == AntennaType2.Upright ? 1 : 0,
                        antennaParams.getCorrectedHeight());
                DataLogger.getInstance().writeRaw(heightLine);

                String antennaTypeLine = TextFormat.format("HCAT,AT  %s\r\n", antennaParams.getActiveAntenna().name);
                DataLogger.getInstance().writeRaw(antennaTypeLine);
            }

            tagDateTime observationTime = currentResult.getDateTime();
            // The epoch line holds the result's time, BLH coordinate and accuracy values, with
            // PDOP in the DH field, VDOP in DV and the GM code chosen above.
            String epochLine = TextFormat.format("EP,TM%02d:%02d:%02d.%03d,LA%.10f,LN%.10f,HT%.4f,RH%.4f,RN%.4f,RE%.4f,RV%.4f,DH%.4f,DV%.4f,GM%d,CL%d\r\n",
                    observationTime.getHour(), observationTime.getMinute(), observationTime.getSecond(), observationTime.getMillisecond(),
                    currentResult.getBlhCoord().getLatitude(), currentResult.getBlhCoord().getLongitude(), currentResult.getBlhCoord().getAltitude(),
                    currentResult.getHrms(), currentResult.getNrms(), currentResult.getErms(), currentResult.getVrms(),
                    currentResult.getPdop(), currentResult.getVdop(), gmCode, 1);
            DataLogger.getInstance().writeRaw(epochLine);

            // DIF carries the numeric value of the result's fix type.
            String dopLine = TextFormat.format("HCDP,DOP %.4f,DIF %d\r\n", currentResult.getPdop(), currentResult.getFixType().getValue());
            DataLogger.getInstance().writeRaw(dopLine);

            // The time text starts at the base time and, when there is more than one sample, gets
            // the record time appended as an end.
            tagDateTime recordTime = currentResult.getBaseTime();
            String timeText = TextFormat.format("%dY%02dM%02dD%02dH%02dM%02dS", recordTime.getYear(), recordTime.getMonth(),
                    recordTime.getDay(), recordTime.getHour(), recordTime.getMinute(), recordTime.getSecond());

            int duration;
            if (getSampleCount() > 1)
            {
                tagDateTime beginTime = currentResult.getBaseTime();
                recordTime = currentResult.getRecordTime();
                timeText = timeText + TextFormat.format("---%dY%02dM%02dD%02dH%02dM%02dS", recordTime.getYear(),
                        recordTime.getMonth(), recordTime.getDay(), recordTime.getHour(),
                        recordTime.getMinute(), recordTime.getSecond());

                // Duration counts whole seconds within the day, inclusive of both ends: 10:00:00
                // to 10:00:09 gives 9 + 1 = 10, and 23:59:58 to 00:00:02 gives -86396 + 86400 = 4,
                // plus 1 = 5.
                int seconds = recordTime.getHour() * 3600 + recordTime.getMinute() * 60 + recordTime.getSecond()
                        - (beginTime.getHour() * 3600 + beginTime.getMinute() * 60 + beginTime.getSecond());
                // 跨越零点时补一天
                duration = (seconds < 0 ? seconds + 86400 : seconds) + 1;
            }
            else
            {
                // A single sample counts as a one-second observation.
                duration = 1;
            }

            String roverLine = TextFormat.format("HCRV,HCTM%s,RVWB%.10f,RVWL%.10f,RVWH%.4f,DRTM%d,EPCH%d,NGPS0,NGNS0,NALL%d\r\n",
                    timeText, currentResult.getBlhCoord().getLatitude(), currentResult.getBlhCoord().getLongitude(),
                    currentResult.getBlhCoord().getAltitude(), duration, getSampleCount(), currentResult.getGgaSatInLock());
            DataLogger.getInstance().writeRaw(roverLine);

            tagGnssRefStationItem baseStation = currentResult.getRefStation();
            // Baseline and base lines are written only when the reference station's absolute
            // latitude plus absolute longitude exceeds 0.01, which skips a station reported at
            // zero.
            if (baseStation != null && Math.abs(baseStation.getLatitude()) + Math.abs(baseStation.getLongitude()) > 0.01)
            {
                // DX, DY and DZ are the rover's XYZ minus the base's XYZ, both converted by the
                // current coordinate system.
                tagXYZCoord roverXyz = CoordSystemSetting.getInstance().toXyz(currentResult.getBlhCoord());

                tagBLHCoord baseBlh = new tagBLHCoord();
                baseBlh.setLatitude(baseStation.getLatitude());
                baseBlh.setLongitude(baseStation.getLongitude());
                baseBlh.setAltitude(baseStation.getAltitude());

                tagXYZCoord baseXyz = CoordSystemSetting.getInstance().toXyz(baseBlh);

                String baselineLine = TextFormat.format("BL,DCROVER,PN%s,DX%.4f,DY%.4f,DZ%.4f,--RS,GM%d,CL%d,HP%.4f,VP%.4f\r\n",
                        pointName, roverXyz.getX() - baseXyz.getX(), roverXyz.getY() - baseXyz.getY(), roverXyz.getZ() - baseXyz.getZ(),
                        gmCode, 1, currentResult.getPdop(), currentResult.getVdop());
                DataLogger.getInstance().writeRaw(baselineLine);

                tagDateTime dateTime = currentResult.getDateTime();
                tagNEhCoord baseNeh = new tagNEhCoord();
                // The base grid coordinate is computed with the observation date of the result.
                CoordSystemSetting.getInstance().blhToNeh(baseBlh, baseNeh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                String baseLine = TextFormat.format("HCBS,BSNM%s,BSN %.6f,BSE %.6f,BSH %.6f,BSWB%.12f,BSWL%.12f,BSWH%.6f,BSATUNKNOWN,BSMA0.000000000000000,BSME2\r\n",
                        "base_" + baseStation.getBaseId(), baseNeh.getNorth(), baseNeh.getEast(), baseNeh.getHeight(),
                        baseStation.getLatitude(), baseStation.getLongitude(), baseStation.getAltitude());
                DataLogger.getInstance().writeRaw(baseLine);
            }

            // The grid line uses the saved point's NEh together with the session's pointName and
            // stationName, which createPoint fills when merging.
            tagNEhCoord nehCoord = pointRecord.getNeCoord();
            String gridLine = TextFormat.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointName, nehCoord.getNorth(),
                    nehCoord.getEast(), nehCoord.getHeight(), stationName);
            DataLogger.getInstance().writeRaw(gridLine);
            DataLogger.getInstance().writeRaw("Initialization time 0,00s\r\n");

            // From here lines go through writeLog instead of writeRaw.
            String roverHeight = TextFormat.format("--Entered Rover HR: %.4f m, %s\r\n", antennaParams.getAdjustedHeight(),
                    antennaParams.getMeasureMode().getDisplayName());
            DataLogger.getInstance().writeLog(roverHeight);

            NamedPosition antennaModel = antennaParams.getActiveAntenna();
            String antennaTypeText = TextFormat.format("--Antenna Type: [%s],RA%.4fm,SHMP%.4fm,L1%.4fm,L2%.4fm,--\r\n",
                    antennaModel.name, antennaModel.radius, antennaModel.heightOffset, antennaModel.phaseOffset1, antennaModel.phaseOffset2);
            DataLogger.getInstance().writeLog(antennaTypeText);

            String heightText = TextFormat.format("LS,HR%.4f\r\n", antennaParams.getCorrectedHeight());
            DataLogger.getInstance().writeLog(heightText);

            tagBLHCoord blhCoord = pointRecord.getBlhCoord();
            AngleFormat2 angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
            String gpsText = TextFormat.format("GPS,PN%s,LA%s,LN%s,EL%.6f,--%s\r\n", pointName,
                    angleFormat.format(blhCoord.getLatitude(), AngleFormat2.LATITUDE),
                    angleFormat.format(blhCoord.getLongitude(), AngleFormat2.LONGITUDE), blhCoord.getAltitude(), stationName);
            DataLogger.getInstance().writeLog(gpsText);

            String gridText = TextFormat.format("--GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointName, nehCoord.getNorth(),
                    nehCoord.getEast(), nehCoord.getHeight(), stationName);
            DataLogger.getInstance().writeLog(gridText);

            // GPS seconds are printed as whole milliseconds, cut by the int cast.
            String gpsTimeText = TextFormat.format("--GT,PN%s,SW%d,ST%d,EW%d,ET%d\r\n", pointName, startWeek[0],
                    (int) (startSecond[0] * 1000.0), stopWeek[0], (int) (stopSecond[0] * 1000.0));
            DataLogger.getInstance().writeLog(gpsTimeText);

            // 协方差矩阵以 "|" 分隔的文本保存
            DelimitedRecord covariance = new DelimitedRecord();
            // The covariance text is split on "|" only when survey data exists; otherwise the
            // record stays empty.
            if (surveyData != null)
            {
                covariance.split(surveyData.getCovarainceData(), "\\|");
            }

            // G2 takes elements 0, 4 and 8 and G3 elements 1, 2 and 5, which are the diagonal and
            // the upper off-diagonal when the text holds a row-major 3 by 3 matrix.
            String varianceText = TextFormat.format("G2,VX%.8f,VY%.8f,VZ%.8f\r\n", covariance.getDouble(0),
                    covariance.getDouble(4), covariance.getDouble(8));
            DataLogger.getInstance().writeLog(varianceText);

            String covarianceText = TextFormat.format("G3,XY%.8f,XZ%.8f,YZ%.8f\r\n", covariance.getDouble(1),
                    covariance.getDouble(2), covariance.getDouble(5));
            DataLogger.getInstance().writeLog(covarianceText);

            // One sample gets a single line of accuracy values, with the correction age rounded up
            // by Math.ceil.
            if (getSampleCount() <= 1)
            {
                String singleText = TextFormat.format("--HSDV:%.4f, VSDV:%.4f, STATUS:%s, SATS:%s, AGE:%d, PDOP:%.4f, HDOP:%.4f, VDOP:%.4f, NSDV:%.4f, ESDV:%.4f\r\n",
                        currentResult.getHrms(), currentResult.getVrms(), currentResult.getFixStatusText(),
                        currentResult.getGgaSatInLock(), (int) Math.ceil(currentResult.getAgeOfDiff()),
                        currentResult.getPdop(), currentResult.getHdop(), currentResult.getVdop(),
                        currentResult.getNrms(), currentResult.getErms());
                DataLogger.getInstance().writeLog(singleText);
            }
            else
            {
                String validText = TextFormat.format("--Valid Readings: %d of %d\r\n", getSampleCount(), getTotalReadings());
                DataLogger.getInstance().writeLog(validText);

                // Maxima start at -1E10 and minima at 1E10 so the first sample replaces every one
                // of them.
                double northMax = -1E10;
                double heightMax = -1E10;
                double vdopMax = -1E10;
                double eastMax = -1E10;
                double hdopMax = -1E10;
                double nrmsMax = -1E10;
                double pdopMaxValue = -1E10;
                double ageMax = -1E10;
                double satelliteMax = -1E10;
                double ermsMax = -1E10;
                double hrmsMax = -1E10;
                double vrmsMax = -1E10;
                double heightMin = 1E10;
                double eastMin = 1E10;
                double hdopMin = 1E10;
                double vdopMin = 1E10;
                double pdopMin = 1E10;
                double ageMin = 1E10;
                double satelliteMinValue = 1E10;
                double nrmsMin = 1E10;
                double ermsMin = 1E10;
                double hrmsMin = 1E10;
                double vrmsMin = 1E10;
                int fixedCount = 0;
                double vrmsAvg = 0;
                double hdopAvg = 0;
                double vdopAvg = 0;
                double pdopAvg = 0;
                double ageAvg = 0;
                double satelliteAvg = 0;
                double northAvg = 0;
                double eastAvg = 0;
                double heightAvg = 0;
                double nrmsAvg = 0;
                double ermsAvg = 0;
                double hrmsAvg = 0;
                double northMin = 1E10;

                for (int i = 0; i < samples.size(); i++)
                {
                    SurveyRecord sample = samples.get(i);

                    // Fixed readings count the FIXED, SFIX, PPP and FIXED_TAP solutions only.
                    if (sample.getFixType() == FixType.FIX_TYPE_FIXED
                            || sample.getFixType() == FixType.FIX_TYPE_SFIX
                            || sample.getFixType() == FixType.FIX_TYPE_PPP
                            || sample.getFixType() == FixType.FIX_TYPE_FIXED_TAP)
                    {
                        fixedCount++;
                    }

                    double sampleNorth = sample.getNehCoord().getNorth();
                    double sampleEast = sample.getNehCoord().getEast();
                    double sampleHeight = sample.getNehCoord().getHeight();

                    northMin = Math.min(northMin, sampleNorth);
                    northMax = Math.max(northMax, sampleNorth);
                    eastMin = Math.min(eastMin, sampleEast);
                    eastMax = Math.max(eastMax, sampleEast);
                    heightMin = Math.min(heightMin, sampleHeight);
                    heightMax = Math.max(heightMax, sampleHeight);

                    // Each term is divided by the count before adding, so the sums end as means.
                    northAvg += sampleNorth / samples.size();
                    eastAvg += sampleEast / samples.size();
                    heightAvg += sampleHeight / samples.size();

                    nrmsMin = Math.min(nrmsMin, sample.getNrms());
                    nrmsMax = Math.max(nrmsMax, sample.getNrms());
                    ermsMin = Math.min(ermsMin, sample.getErms());
                    ermsMax = Math.max(ermsMax, sample.getErms());
                    hrmsMin = Math.min(hrmsMin, sample.getHrms());
                    hrmsMax = Math.max(hrmsMax, sample.getHrms());
                    vrmsMin = Math.min(vrmsMin, sample.getVrms());
                    vrmsMax = Math.max(vrmsMax, sample.getVrms());

                    // Each value is divided as a float before being widened to double, so these
                    // means carry float precision.
                    nrmsAvg += (double) (sample.getNrms() / samples.size());
                    ermsAvg += (double) (sample.getErms() / samples.size());
                    hrmsAvg += (double) (sample.getHrms() / samples.size());
                    vrmsAvg += (double) (sample.getVrms() / samples.size());

                    hdopMin = Math.min(hdopMin, sample.getHdop());
                    hdopMax = Math.max(hdopMax, sample.getHdop());
                    vdopMin = Math.min(vdopMin, sample.getVdop());
                    vdopMax = Math.max(vdopMax, sample.getVdop());
                    pdopMin = Math.min(pdopMin, sample.getPdop());
                    pdopMaxValue = Math.max(pdopMaxValue, sample.getPdop());

                    hdopAvg += (double) (sample.getHdop() / samples.size());
                    vdopAvg += (double) (sample.getVdop() / samples.size());
                    pdopAvg += (double) (sample.getPdop() / samples.size());

                    ageMin = Math.min(ageMin, sample.getAgeOfDiff());
                    ageMax = Math.max(ageMax, sample.getAgeOfDiff());
                    ageAvg += sample.getAgeOfDiff() * 1.0 / samples.size();

                    // Satellite statistics use the in-view count, whereas the SVMin figure in the
                    // statistics line used the locked count.
                    satelliteMinValue = Math.min(satelliteMinValue, sample.getGgaSatInView());
                    satelliteMax = Math.max(satelliteMax, sample.getGgaSatInView());
                    satelliteAvg += sample.getGgaSatInView() * 1.0 / samples.size();
                }

                // recordTime here is the result's record time, since this branch runs only with
                // more than one sample, the same case that reassigned it above; the date is
                // printed month, day, year.
                String dateText = TextFormat.format("--DT%02d-%02d-%04d\r\n", recordTime.getMonth(), recordTime.getDay(), recordTime.getYear());
                DataLogger.getInstance().writeLog(dateText);

                String clockText = TextFormat.format("--TM%02d:%02d:%02d\r\n", recordTime.getHour(), recordTime.getMinute(), recordTime.getSecond());
                DataLogger.getInstance().writeLog(clockText);

                String fixedText = TextFormat.format("--Fixed Readings: %d of %d\r\n", fixedCount, getTotalReadings());
                DataLogger.getInstance().writeLog(fixedText);

                DataLogger.getInstance().writeLog(TextFormat.format("--Nor Min: %.4f  Max: %.4f\r\n", northMin, northMax));
                DataLogger.getInstance().writeLog(TextFormat.format("--Eas Min: %.4f  Max: %.4f\r\n", eastMin, eastMax));
                DataLogger.getInstance().writeLog(TextFormat.format("--Elv Min: %.4f  Max: %.4f\r\n", heightMin, heightMax));

                // Population variance: each squared deviation is divided by n and the square root
                // gives the SD. Norths 1.0 and 1.2 have mean 1.1, variance (0.01 + 0.01) / 2 =
                // 0.01 and SD 0.1.
                double northVariance = 0;
                double eastVariance = 0;
                double heightVariance = 0;
                double nrmsVariance = 0;
                double ermsVariance = 0;
                double hrmsVariance = 0;
                double vrmsVariance = 0;

                for (int i = 0; i < samples.size(); i++)
                {
                    SurveyRecord sample = samples.get(i);

                    northVariance += Math.pow(Math.abs(sample.getNehCoord().getNorth() - northAvg), 2.0) / samples.size();
                    eastVariance += Math.pow(Math.abs(sample.getNehCoord().getEast() - eastAvg), 2.0) / samples.size();
                    heightVariance += Math.pow(Math.abs(sample.getNehCoord().getHeight() - heightAvg), 2.0) / samples.size();
                    nrmsVariance += Math.pow(Math.abs(sample.getNrms() - nrmsAvg), 2.0) / samples.size();
                    ermsVariance += Math.pow(Math.abs(sample.getErms() - ermsAvg), 2.0) / samples.size();
                    hrmsVariance += Math.pow(Math.abs(sample.getHrms() - hrmsAvg), 2.0) / samples.size();
                    vrmsVariance += Math.pow(Math.abs(sample.getVrms() - vrmsAvg), 2.0) / samples.size();
                }

                double northSd = Math.sqrt(northVariance);
                double eastSd = Math.sqrt(eastVariance);
                double heightSd = Math.sqrt(heightVariance);
                double nrmsSd = Math.sqrt(nrmsVariance);
                double ermsSd = Math.sqrt(ermsVariance);
                double hrmsSd = Math.sqrt(hrmsVariance);
                double vrmsSd = Math.sqrt(vrmsVariance);

                DataLogger.getInstance().writeLog(TextFormat.format("--Nor Avg: %.4f  SD: %.4f\r\n", northAvg, northSd));
                DataLogger.getInstance().writeLog(TextFormat.format("--Eas Avg: %.4f  SD: %.4f\r\n", eastAvg, eastSd));
                DataLogger.getInstance().writeLog(TextFormat.format("--Elv Avg: %.4f  SD: %.4f\r\n", heightAvg, heightSd));
                DataLogger.getInstance().writeLog(TextFormat.format("--NRMS Avg: %.4f SD: %.4f Min: %.4f Max: %.4f\r\n", nrmsAvg, nrmsSd, nrmsMin,
                        nrmsMax));
                DataLogger.getInstance().writeLog(TextFormat.format("--ERMS Avg: %.4f SD: %.4f Min: %.4f Max: %.4f\r\n", ermsAvg, ermsSd, ermsMin,
                        ermsMax));
                DataLogger.getInstance().writeLog(TextFormat.format("--HSDV Avg: %.4f SD: %.4f Min: %.4f Max: %.4f\r\n", hrmsAvg, hrmsSd, hrmsMin,
                        hrmsMax));
                DataLogger.getInstance().writeLog(TextFormat.format("--VSDV Avg: %.4f SD: %.4f Min: %.4f Max: %.4f\r\n", vrmsAvg, vrmsSd, vrmsMin,
                        vrmsMax));
                DataLogger.getInstance().writeLog(TextFormat.format("--HDOP Avg: %.4f Min: %.4f Max: %.4f\r\n", hdopAvg, hdopMin, hdopMax));
                DataLogger.getInstance().writeLog(TextFormat.format("--VDOP Avg: %.4f Min: %.4f Max: %.4f\r\n", vdopAvg, vdopMin, vdopMax));
                DataLogger.getInstance().writeLog(TextFormat.format("--PDOP Avg: %.4f Min: %.4f Max: %.4f\r\n", pdopAvg, pdopMin, pdopMaxValue));
                DataLogger.getInstance().writeLog(TextFormat.format("--AGE Avg: %.4f Min: %.4f Max: %.4f\r\n", ageAvg, ageMin, ageMax));
                // The satellite average, minimum and maximum are cut to whole numbers by the int
                // cast.
                DataLogger.getInstance().writeLog(TextFormat.format("--Number of Satellites Avg: %d Min: %d Max: %d\r\n", (int) satelliteAvg,
                        (int) satelliteMinValue, (int) satelliteMax));
            }
        }

        return pointRecord;
    }

    /**
     * 设置放样桩号及备注
     */
    public void setStakeNote(double stake, String note) {
        // stakeValue is also cleared by checkReady and createPoint, while stakeNote is cleared
        // only by checkReady.
        stakeValue = stake;
        stakeNote = note;
    }
}
