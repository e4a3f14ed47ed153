/*
 * Holds one station orientation setup as a lazily created singleton and persists it in
 * ConfigTpsOrientationSetup.ini under the project's config directory. load resets the fields and
 * reads back the station, backsight and azimuth values, while save writes the same keys, so the
 * two must stay in step key for key. The observations use one of two layouts, chosen by the
 * backsight type. A single backsight keeps its distance items under DistanceItem keys; a list of
 * backsight points gives each point its own numbered keys. saveToProject records the current setup
 * in the project database and queues a backup change for it.
 */
package com.melvilor.software.settings;

import app.survey.model.Observation;
import app.survey.model.ObservationSet;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.ProjectDatabase;

public class PointList extends OrientationData {

    private static PointList    instance    = null;
    private PropertyFile        iniFile     = new PropertyFile();


    /**
     * The first call builds a TpsOrientationSetup and loads it from the file; later calls return
     * that same object without reloading.
     */
    public static PointList getInstance() {
        if (instance == null) {
            instance = new TpsOrientationSetup();

            // load it.
            instance.load();
        }

        return instance;
    }

    // 读取配置文件
    public boolean load() {
        // Reset first, so a missing or unreadable file leaves default values and load returns
        // false.
        reset();

        String iniFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigTpsOrientationSetup.ini";

        if (!iniFile.load(iniFileName))
        {
            return false;
        }

        // The version is read, but it does not change how the rest is parsed.
        iniFile.getString("[Version]");

        // Each key read here must match a key written in save, since nothing else ties the two
        // methods together.
        timeKey = iniFile.getString("[KeyId]");
        recordId = iniFile.getInt("[StationPointID]");

        coord.pointName = iniFile.getString("[StationPointName]");
        coord.x = iniFile.getDouble("[StationCoordNorth]");
        coord.y = iniFile.getDouble("[StationCoordEast]");
        coord.z = iniFile.getDouble("[StationCoordHeight]");

        antennaHeight = iniFile.getDouble("[StationHeight]");

        type = BacksightType.fromValue(iniFile.getInt("[BackSightType]"));

        point.instrument.pointName = iniFile.getString("[BackSightPointName]");
        point.instrument.x = iniFile.getDouble("[BackSightCoordNorth]");
        point.instrument.y = iniFile.getDouble("[BackSightCoordEast]");
        point.instrument.z = iniFile.getDouble("[BackSightCoordHeight]");

        azimuth = iniFile.getDouble("[DirectionAzimuth]");

        angleCorrection = iniFile.getDouble("[DatumAzimuth]");

        flipped = iniFile.getBoolean("[BackwardAzimuth]");

        displayTime2 = iniFile.getString("[CorrectTime]");

        // The points list is emptied here; only the list-type branch below refills it.
        points.clear();

        if (type == BacksightType.TYPE_POINT) {

            // The stored count drives the loop, so a count of 4 reads DistanceItem0 to
            // DistanceItem3.
            int nItemCount = iniFile.getInt("[DistanceItemCount]");

            for (int i = 0; i < nItemCount; ++i) {
                Observation observation = new Observation();
                String keyValue = StringUtils.format2("[DistanceItem%d]", i);

                observation.parse(iniFile.getString(keyValue));
                point.observations.add(observation);
            }

            // Half the observation count is passed to resize, so 6 stored items give resize(3,
            // false).
            point.resize(nItemCount/2, false);
        }
        else if (type == BacksightType.TYPE_POINT_LIST){

            int nPointCount = iniFile.getInt("[BackSightPointCount]");

            for (int i = 0; i < nPointCount; ++i) {

                ObservationSet item = new ObservationSet();

                // Resized to 0 first, so the item starts with no observation slots before its
                // distance items are added.
                item.resize(0, true);
                String keyValue = StringUtils.format2("[BackSight%dPointName]", i);
                item.instrument.pointName = iniFile.getString(keyValue);

                keyValue = StringUtils.format2("[BackSight%dCoordNorth]", i);
                item.instrument.x = iniFile.getDouble(keyValue);

                keyValue = StringUtils.format2("[BackSight%dCoordEast]", i);
                item.instrument.y = iniFile.getDouble(keyValue);

                keyValue = StringUtils.format2("[BackSight%dCoordHeight]", i);
                item.instrument.z = iniFile.getDouble(keyValue);

                keyValue = StringUtils.format2("[BackSight%dDistanceItemCount]", i);

                int nItemCount = iniFile.getInt(keyValue);

                for (int j = 0; j < nItemCount; ++j) {
                    Observation observation = new Observation();
                    // Two indexes form the key; point 1, item 0 reads "[BackSight1DistanceItem0]".
                    keyValue = StringUtils.format2("[BackSight%dDistanceItem%d]", i, j);

                    observation.parse(iniFile.getString(keyValue));
                    item.observations.add(observation);
                }

                item.resize(nItemCount/2, false);
                points.add(item);
            }
        }

        return true;
    }

    // 保存配置文件
    public boolean save() {
        // Same path as load, so a saved file is what the next load reads.
        String iniFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigTpsOrientationSetup.ini";

        // Fixed version string written on every save.
        iniFile.putString("[Version]", "V1.0.0");

        iniFile.putString("[KeyId]", timeKey);
        iniFile.putLong("[StationPointID]", recordId);

        iniFile.putString("[StationPointName]", coord.pointName);
        iniFile.putDouble("[StationCoordNorth]", coord.x);
        iniFile.putDouble("[StationCoordEast]", coord.y);
        iniFile.putDouble("[StationCoordHeight]", coord.z);

        iniFile.putDouble("[StationHeight]", antennaHeight);

        iniFile.putInt("[BackSightType]", type.getValue());

        iniFile.putString("[BackSightPointName]", point.instrument.pointName);
        iniFile.putDouble("[BackSightCoordNorth]", point.instrument.x);
        iniFile.putDouble("[BackSightCoordEast]", point.instrument.y);
        iniFile.putDouble("[BackSightCoordHeight]", point.instrument.z);

        iniFile.putDouble("[DirectionAzimuth]", azimuth);

        iniFile.putDouble("[DatumAzimuth]", angleCorrection);

        iniFile.putBoolean("[BackwardAzimuth]", flipped);

        iniFile.putString("[CorrectTime]", displayTime2);

        // Counts are written from the live list sizes, matching the counts that load uses to drive
        // its loops.
        if (type == BacksightType.TYPE_POINT) {
            iniFile.putInt("[DistanceItemCount]", point.observations.size());

            for (int i = 0; i < point.observations.size(); ++i) {
                Observation observation = point.observations.get(i);

                String keyValue = StringUtils.format2("[DistanceItem%d]", i);

                iniFile.putString(keyValue, observation.toString());
            }
        }
        else if (type == BacksightType.TYPE_POINT_LIST){
            // The point count comes first, since load reads it before any per-point key.
            iniFile.putInt("[BackSightPointCount]", points.size());

            for (int i = 0; i < points.size(); ++i) {
                ObservationSet item = points.get(i);

                String keyValue = StringUtils.format2("[BackSight%dPointName]", i);

                iniFile.putString(keyValue, item.instrument.pointName);

                keyValue = StringUtils.format2("[BackSight%dCoordNorth]", i);

                iniFile.putDouble(keyValue, item.instrument.x);

                keyValue = StringUtils.format2("[BackSight%dCoordEast]", i);

                iniFile.putDouble(keyValue, item.instrument.y);

                keyValue = StringUtils.format2("[BackSight%dCoordHeight]", i);

                iniFile.putDouble(keyValue, item.instrument.z);

                keyValue = StringUtils.format2("[BackSight%dDistanceItemCount]", i);

                iniFile.putInt(keyValue, item.observations.size());

                for (int j = 0; j < item.observations.size(); ++j) {
                    Observation observation = item.observations.get(j);

                    keyValue = StringUtils.format2("[BackSight%dDistanceItem%d]", i, j);

                    iniFile.putString(keyValue, observation.toString());
                }
            }
        }

        // Returns whether the property file could be written.
        return iniFile.save(iniFileName);
    }

    // 保存进项目数据库
    public void saveToProject() {
        // The database insert comes before the backup change is queued.
        ProjectDatabase.getInstance().insertTpsNewOrientation(this);

        // update to backup queue
        ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_TPS_SETUP_CHANGE);
    }
}
