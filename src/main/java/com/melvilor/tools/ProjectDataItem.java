/*
 * Holds one project's data: its name and station key, timestamps and point records, and a settings
 * object and reference station that are loaded on demand. getProject and getRefStation each query
 * ProjectDatabase on the first call and cache the result. setProjectName drops the cached settings
 * so that the next getProject reloads them.
 */
package com.melvilor.tools;

import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.base.DelimitedRecord;

import java.util.ArrayList;

/**
 * 记录一个工程的数据
 */
public class ProjectDataItem
{
    public String stationKey = "";

    private String projectName = "";
    private tagGnssRefStationItem refStation = null;

    private com.melvilor.software.settings.PointRecord project = null;

    public ArrayList<Long> timestamps = new ArrayList<>();
    public ArrayList<PointRecord> records = new ArrayList<>();

    public String getProjectName()
    {
        return projectName;
    }

    public com.melvilor.software.settings.PointRecord getProject()
    {
        // A null result is not cached, so every call with a non-empty name queries the database
        // again.
        if (null == project && !projectName.isEmpty())
        {
            project = ProjectDatabase.getInstance().getBaseChangeCorrect(projectName);
        }

        return project;
    }

    public tagGnssRefStationItem getRefStation()
    {
        // The cached station is not cleared when stationKey is reassigned, so set the key before
        // the first call.
        if (null == refStation && !stationKey.isEmpty())
        {
            refStation = ProjectDatabase.getInstance().getGnssRefStation(stationKey);
            if(refStation == null)
            {
                // 未找到时从键值解析基站信息
                DelimitedRecord recordValue = new DelimitedRecord();
                // Key fields are separated by underscores in the order id, differential type,
                // latitude, longitude, altitude. For example, B1_2_30.5_114.3_20.0 gives id B1,
                // type 2 and latitude 30.5.
                recordValue.split(stationKey, "_");

                refStation = new tagGnssRefStationItem();
                refStation.setBaseId(recordValue.getString(0));
                refStation.setDiffType(recordValue.getInt(1));
                refStation.setLatitude(recordValue.getDouble(2));
                refStation.setLongitude(recordValue.getDouble(3));
                refStation.setAltitude(recordValue.getDouble(4));
            }
        }

        return refStation;
    }


    public void setProjectName(String projectName)
    {
        project = null;
        this.projectName = projectName;
    }
}
