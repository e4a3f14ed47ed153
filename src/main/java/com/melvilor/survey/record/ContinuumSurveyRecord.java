/*
 * Collects survey points continuously, one point per trigger, from the live GNSS source. Each call
 * to onRecordStart checks the source and the trigger rule chosen by settings.smoothMode. Mode 0
 * waits for a time interval, modes 1 and 3 wait for a distance, and modes 2 and 4 wait for a
 * distance and then for the position to stay still for a set time. When the rule is met,
 * onSampleAdded stores the single sample, counts it and calls clear, which finalizes the point,
 * advances the default name and resumes recording. currentResult is the reference for the next
 * interval or distance, lastCoord and lastTime track the stillness check, and resetRecord empties
 * all of this state.
 */
package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WorkModeManager;

public class ContinuumSurveyRecord extends RecordSession
{
    /**
     * Number of points stored since the last resetRecord; progress messages show it plus one as
     * the index of the point being waited for.
     */
    private int                     collectedCount = 0;

    /**
     * Anchor position and time for modes 2 and 4, taken where the position settled; onSampleAdded
     * and resetRecord null them.
     */
    private  tagNEhCoord            lastCoord = null;
    private  tagDateTime            lastTime = null;

    /**
     * Settings are read once here; resetRecord reads them again, so a changed continuum store
     * condition applies from the next reset.
     */
    public ContinuumSurveyRecord()
    {
        settings = getSettings();
    }

    @Override
    public int getRecordType()
    {
        // Fixed type code 100, which onSampleAdded also passes as the progress value when a point
        // is stored.
        return 100;
    }

    @Override
    public void clear()
    {
        // Pausing first makes onRecordStart return at once while the point is finalized and the
        // names are advanced.
        recordState = RecordState.RECORD_STATE_PAUSE;

        if(buildResult())
        {
            getCurrentPoint();
        }

        if(null != workInfo)
        {
            workInfo.onRecordFinished();
        }

        stakeValue = 0.0;

        setPointName(WorkModeManager.getInstance().getCurrentDefaultName());
        setStationName(WorkModeManager.getInstance().getCurrentNameText());
        setCode("");

        try
        {
            // For these 100 ms recordState stays PAUSE, so any onRecordStart call in this window
            // collects nothing.
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        // If recordState was set to NULL in the meantime, recording stays stopped; otherwise it
        // resumes and reports the next index.
        if(RecordState.RECORD_STATE_NULL != recordState)
        {
            recordState = RecordState.RECORD_STATE_RECORDING;

            if(null != workInfo)
            {
                workInfo.onRecordProgress(0, AppUtils.getStringRes(R.string.string_collecting) + "<" + (collectedCount + 1) + ">");
            }
        }
    }

    @Override
    public PointRecordConfig getSettings()
    {
        return RecordPointConfig.getInstance().getStoreConditionContinuum();
    }

    @Override
    public PointRecordMode getDataSource()
    {
        return PointRecordMode.POINT_RECORD_MODE_CONTINUUM;
    }

    @Override
    public PointType getPointType()
    {
        return PointType.POINT_TYPE_SURVEY_CONTINUUM;
    }

    @Override
    public void resetRecord()
    {
        settings = getSettings();

        //采集平滑状态清空
        currentResult = null;
        lastCoord = null;
        lastTime = null;
        collectedCount = 0;
        samples.clear();
    }

    @Override
    public void onRecordStart()
    {
        // Collects only while actively recording; NULL and PAUSE both skip the call without a
        // message.
        if(RecordState.RECORD_STATE_NULL == recordState || RecordState.RECORD_STATE_PAUSE == recordState)
        {
            return;
        }

        SurveyRecord locationSource = getLocationSource();
        if(null == locationSource)
        {
            String message =  AppUtils.getStringRes(R.string.string_prompt_no_gnss_data);
            if(null != workInfo)
            {
                workInfo.onMessage(false, message);
            }
            return ;
        }

        // With showOutline set, bit 0x02 of the tilt state must be on and stakeValue must be above
        // 0.0001 before the antenna info is applied; otherwise a message is shown and nothing is
        // collected.
        if(ImageMarkUtil.showOutline)
        {
            if(0 == (locationSource.getTiltState() & 0x02))
            {
                if(null != workInfo)
                {
                    workInfo.onMessage(false, AppUtils.context.getString(R.string.string_ins_status_not_Ready));
                }
                return ;
            }

            if(stakeValue < 0.0001)
            {
                if(null != workInfo)
                {
                    workInfo.onMessage(false, AppUtils.context.getString(R.string.string_record_wait));
                }
                return;
            }

            locationSource.setAntennaInfo(stakeValue, stakeNote);
        }

        //检查是否可记录的状态
        if (!checkRecordable(locationSource))
        {
            return;
        }

        // Modes 2 and 4 take the two-stage branch below; every other value goes through the
        // single-condition branch.
        int liMode = settings.smoothMode;
        if(2 != liMode && 4 != liMode)
        {
            // Without a reference point, no condition is checked and the sample is stored right
            // away.
            if(null != currentResult)
            {
                if(0 == liMode)
                {
                    // record by time interval
                    tagDateTime loLastTime = currentResult.getDateTime();
                    tagDateTime loCurrentTime = locationSource.getDateTime();
                    // Seconds since midnight, current minus reference, ignoring the date. For
                    // example, a reference of 23:59:58.500 and a current time of 00:00:01.000 give
                    // -86397.5, which the wrap below turns into 2.5 s.
                    double lfIntervalSeconds = loCurrentTime.getHour() * 3600 + loCurrentTime.getMinute() * 60 + loCurrentTime.getSecond() + loCurrentTime.getMillisecond() * 0.001 -
                            (loLastTime.getHour() * 3600 + loLastTime.getMinute() * 60 + loLastTime.getSecond() + loLastTime.getMillisecond() * 0.001);
                    if(lfIntervalSeconds < 0)
                    {
                        lfIntervalSeconds += 24.0 * 60 * 60;
                    }

                    // A tolerance of 0.005 s lets an interval of 0.996 s satisfy a factor of 1.0.
                    // Progress is interval over factor, so 0.4 s of 1.0 gives 40, and the label is
                    // cut down to tenths.
                    if(lfIntervalSeconds < settings.smoothFactor - 0.005)
                    {
                        if(null != workInfo)
                        {
                            workInfo.onRecordProgress( (int) (100.0 * lfIntervalSeconds / settings.smoothFactor), AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + "> [" + TextFormat.formatWithPrecision((int) (lfIntervalSeconds * 10) * 0.1, true) + "s]");
                        }

                        return ;
                    }
                }
                else
                {
                    // record by distance
                    if(1 != liMode && 3 != liMode)
                    {
                        return;
                    }

                    // The reference coordinate comes from currentResult unless createPoint2
                    // supplies one; the current coordinate is replaced in the same way by
                    // createPointFrom.
                    tagNEhCoord loCoord = currentResult.getNehCoord();
                    {
                        TimedCoordRecord selectPoint = createPoint2();
                        if(null != selectPoint)
                        {
                            loCoord = selectPoint.nehCoord;
                        }
                    }

                    // 测量点坐标
                    tagNEhCoord loCurrentCoord = locationSource.getNehCoord();
                    {
                        TimedCoordRecord selectPoint = createPointFrom(locationSource);
                        if(null != selectPoint)
                        {
                            loCurrentCoord = selectPoint.nehCoord;
                        }
                    }

                    // Modes 1 and 3 differ only in this flag, which is true for mode 1 alone.
                    // Progress is distance over limit, so 3 m against a 5 m limit gives 60.
                    double lfDistance = GeoMath.distanceNEhFlagged(loCoord, loCurrentCoord, 1 == settings.smoothMode);
                    if (lfDistance < settings.smoothLimit)
                    {
                        if(null != workInfo)
                        {
                            workInfo.onRecordProgress( (int) (100.0 * lfDistance / settings.smoothLimit), AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + "> [" + TextFormat.formatDefault(lfDistance) + "m]");
                        }
                        return;
                    }
                }
            }
        }
        else
        {
            // record by distance, then wait until the position stays put for the set time
            // 测量点坐标
            tagNEhCoord loCurrentCoord = locationSource.getNehCoord();
            {
                TimedCoordRecord selectPoint = createPointFrom(locationSource);
                if(null != selectPoint)
                {
                    loCurrentCoord = selectPoint.nehCoord;
                }
            }
            
            // Stage one: the distance from the reference must reach smoothLimit; progress here
            // uses 0 to 50, and the flag is true only for mode 2.
            if(null != currentResult)
            {
                tagNEhCoord loCoord = currentResult.getNehCoord();
                {
                    TimedCoordRecord selectPoint = createPoint2();
                    if(null != selectPoint)
                    {
                        loCoord = selectPoint.nehCoord;
                    }
                }

                double distance = GeoMath.distanceNEhFlagged(loCoord, loCurrentCoord, 2 == settings.smoothMode);
                if (distance < settings.smoothLimit)
                {
                    if(null != workInfo)
                    {
                        workInfo.onRecordProgress( (int)(50 * distance / settings.smoothLimit), AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + "> [" + TextFormat.formatDefault(distance)  + "m]");
                    }
                    return ;
                }
            }

            // 1E10 makes the first fix after a stored point always exceed filterWeight, so it
            // becomes the anchor. Any later drift beyond filterWeight moves the anchor and
            // restarts the stillness timer.
            double distance = 1E10;
            if(lastCoord != null)
            {
                distance = GeoMath.distanceNEh(lastCoord, loCurrentCoord);
            }

            if(distance > settings.filterWeight)
            {
                lastCoord = loCurrentCoord;

                lastTime = locationSource.getDateTime();

                if(null != workInfo)
                {
                    workInfo.onRecordProgress( 50, AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + ">");
                }

                return ;
            }

            tagDateTime loCurrentTime = locationSource.getDateTime();
            // The same seconds-of-day difference with a midnight wrap, measured from the anchor
            // time.
            double lfIntervalSeconds = loCurrentTime.getHour() * 3600 + loCurrentTime.getMinute() * 60 + loCurrentTime.getSecond() + loCurrentTime.getMillisecond() * 0.001 -
                    (lastTime.getHour() * 3600 + lastTime.getMinute() * 60 + lastTime.getSecond() + lastTime.getMillisecond() * 0.001);
            if (lfIntervalSeconds < 0)
            {
                lfIntervalSeconds += 24.0 * 60 * 60;
            }

            // Stage two waits filterCount seconds at rest, with progress in 50 to 100; for
            // example, 3 s of 6 gives 75.
            if(lfIntervalSeconds < (double)settings.filterCount - 0.005)
            {
                if(null != workInfo)
                {
                    workInfo.onRecordProgress( (int) (50 * lfIntervalSeconds / settings.filterCount + 50), AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + "> [" + TextFormat.formatWithPrecision((int) (lfIntervalSeconds * 10) * 0.1, true) + "s]");
                }

                return ;
            }
        }

        onSampleAdded (locationSource);
    }

    @Override
    public PointRecord getCurrentPoint()
    {
        // Each call builds a fresh record from the current state.
        return buildRecord();
    }

    @Override
    protected void onSampleAdded (SurveyRecord record)
    {
        // Clearing the reference and the anchor, and emptying samples, leaves this record as the
        // only sample, in line with getSampleLimit returning 1.
        lastCoord = null;
        lastTime = null;
        currentResult = null;

        samples.clear();

        startTime = new tagDateTime();
        // The start time is copied from the sample, not from the reference point.
        startTime.set(record.getDateTime());

        // Every sample gets the same name, "a1", plus the current mount type, antenna height and
        // antenna info before it is added.
        record.setName("a1");
        record.setMountType(getMeasureMode());
        record.setDistance(getAntennaHeight());
        record.setCodeInfo(getAntennaInfo());
        samples.add(record);
        collectedCount += 1;

        if(null != workInfo)
        {
            workInfo.onRecordProgress(getRecordType(), AppUtils.getStringRes(R.string.string_collected) + "<" + collectedCount + ">");
        }

        //连续测量 执行完更新点号
        clear();
    }

    @Override
    public int getSampleLimit()
    {
        return 1;
    }


    @Override
    public int getCount()
    {
        // Returns 0 whatever collectedCount holds.
        return 0;
    }

}
