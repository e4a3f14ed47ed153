/*
 * Persists one survey project in a single SQLite file: measured points, point layers, road
 * transects, RTCM coordinate systems, TPS orientation setups, base and offset-point corrections,
 * antenna and reference-station records, and file metadata. One shared instance holds the open
 * database handle and several caches: the point layer list, the current layer name, the last RTCM
 * parameter text and row ID, the last base-change and offset corrections, and the current road
 * transect. openDatabase or createDatabase must run first, and nearly every method returns an
 * empty list, false, -1 or null while no database is open. Most writes follow one pattern: change
 * the table, append a matching record to the ProjectBackup log, and for points mirror the change
 * into StakeoutManager's point list and the CAD data. Point rows are read by column position
 * rather than by name, so the column order of CoordinatePointTable is part of the contract between
 * the insert, migration and read paths.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.ProjectSettings2;
import app.device.control.NetworkEventDispatcher;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.backup.AntennaInfoBackup;
import com.melvilor.project.backup.AppVersionBackup;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.FileInfoBackup;
import com.melvilor.project.backup.GnssPositionInsertBackup;
import com.melvilor.project.backup.GnssPositionUpdateBackup;
import com.melvilor.project.backup.PointLayerInsertBackup;
import com.melvilor.project.backup.PolylineNodeInsertBackup;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.backup.RawDataBackup;
import com.melvilor.project.backup.RefStationInfoInsertBackup;
import com.melvilor.project.backup.RtcmCoordSystemInsertBackup;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.PointDisplayConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.photo.CameraSurveyTaskActivity;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.SurveyRecord3;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.TpsAngleOffsetRecord;
import com.melvilor.survey.record.TpsMultipleRecord;
import com.melvilor.survey.road.ProfilePoint;
import com.melvilor.survey.road.ProfilePointList;
import com.melvilor.survey.stakeout.StakeoutItem;
import com.melvilor.survey.stakeout.StakeoutType;

import app.cad.element.CadEntity;
import app.cad.element.LineElement;
import app.cad.element.PointEntity;
import app.device.config.NamedPosition;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.VerticalAngleMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every piece of state lives in instance fields of the object returned by getInstance, so all
 * callers share one open database, one layer list and one set of caches.
 */
public class ProjectDatabase {

    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static ProjectDatabase instance;

    /**
     * Path of the currently open file; reopenDatabase does nothing while it is empty, and
     * closeDatabase resets it to empty.
     */
    private String databasePath = "";
    /**
     * Row ID of the RTCM coordinate-system row last matched or inserted, or -1 when none is known;
     * openDatabase and createDatabase reset it so nothing from a previous project leaks in.
     */
    private long coordSystemId = -1;
    /**
     * Parameter text of the RTCM system in coordSystemId; an empty value tells
     * insertRtcmCoordSystem to look the text up in the table before comparing.
     */
    private String coordSystemParam = "";
    /**
     * Last result of getBaseChangeCorrect; a lookup that finds nothing sets this back to null, so
     * a miss is never served from the cache.
     */
    private com.melvilor.software.settings.PointRecord cachedBaseChange = null;
    /**
     * Last result of getOffsetPointCorrect, with the same rule as the base-change cache: only a
     * non-null record whose key equals the requested key is returned without a query.
     */
    private MeasureRecord cachedOffsetCorrect = null;
    /**
     * Transect last fetched or created with insertion enabled; getOrCreateRoadTransect returns it
     * when mileage and side match, and opening any database clears it.
     */
    private ProfilePointList cachedRoadTransect = null;
    /**
     * Null whenever no database is open; isDatabaseOpen checks both for null and for the handle's
     * own open state.
     */
    private SQLiteDatabase database = null;
    /**
     * In-memory mirror of PointLayerTable, refilled by loadPointLayers and appended to by
     * insertPointLayer; the index used by getLayerAt is an index into this list.
     */
    private ArrayList<SlopeParams> pointLayers = new ArrayList<>();
    /**
     * An empty name means no layer has been chosen yet, in which case getCurrentLayerName reports
     * the default layer "0".
     */
    private String currentLayerName = "";

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static ProjectDatabase getInstance() {
        if (instance == null) {
            instance = new ProjectDatabase();
        }
        return instance;
    }

    /**
     * Writes the transect's serialized point list back into the row whose ID equals
     * transect.selectedId; no backup record is written, and any database error is swallowed,
     * leaving the row as it was.
     */
    public void updateRoadTransect(ProfilePointList transect) {
        if (!isDatabaseOpen()) {
            return;
        }

        // update database
        ContentValues cv = new ContentValues();
        cv.put("PointData", transect.toBytes());
        try {
            database.update(
                    "[RoadTransectTable]",
                    cv,
                    "ID = ?",
                    new String[] {TextFormat.formatLong(transect.selectedId)});
        } catch (Exception ignored) {}
    }

    /**
     * Loads one transect row by ID, discards its stored points and rebuilds them from the live
     * road-stakeout points whose TargetIndex equals the ID, saves the rebuilt list, and refreshes
     * the cache when the cached transect has the same mileage and side. Returns null when the row
     * does not exist.
     */
    private ProfilePointList getRoadTransectById(long transectId) {
        Cursor cursor = null;

        try {
            // The ID is numeric, so it is formatted straight into the SQL text instead of being
            // bound as an argument.
            String sql = TextFormat.format2("select * from [RoadTransectTable] where ID==%d", transectId);
            cursor = database.rawQuery(sql, null);
        } catch (Exception ignored) {}

        ProfilePointList transect = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                transect = new ProfilePointList();
                transect.selectedId = cursor.getLong(0);
                // Mileage is stored as a whole number of thousandths; a stored 1234567 becomes
                // 1234.567 here, the inverse of the multiply by 1000 in getOrCreateRoadTransect.
                transect.stakeValue = cursor.getLong(1) * 0.001;
                // The side flag is stored as 1 or 0; any other stored value reads as false.
                transect.flagged = cursor.getInt(2) == 1;
                // Column 4 holds the serialized point list; the column between the side flag and
                // the blob is not read here.
                transect.fromBytes(cursor.getBlob(4));

                // Closed early on success; the finally block only closes a cursor that is still
                // open, so the cursor is never closed twice.
                cursor.close();
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The rebuild runs only when the row itself was found.
        if (transect != null) {
            // Points decoded from the stored blob are dropped because the live point rows below
            // are the source of truth for the rebuilt list.
            transect.clear();

            try {
                // Selects non-deleted road-stakeout points that were staked against this transect,
                // matched through the TargetIndex column.
                String sql =
                        TextFormat.format2(
                                "select * from [CoordinatePointTable] where TargetIndex==%d and"
                                + " SurveyMode==%d and DeleteSign = 0;",
                                transectId,
                                WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue());
                cursor = database.rawQuery(sql, null);

            } catch (Exception ignored) {}

            // Both objects are reused for every row; each row overwrites the fields read below
            // before they are used.
            PointRecord pointRecord = new PointRecord();
            StakeoutItem stakePoint = new StakeoutItem();
            // Iterates the point rows; nothing stops early, so every matching row is examined.
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                pointRecord.pointNumber = cursor.getLong(0);
                pointRecord.name = cursor.getString(2);
                pointRecord.code = cursor.getString(3);
                pointRecord.description = cursor.getString(4);
                pointRecord.sequence = cursor.getInt(5);
                pointRecord.timestamp = cursor.getInt(6);
                pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
                pointRecord.workMode = WorkMode2.fromValue(cursor.getInt(8));
                pointRecord.setCoordBytes(cursor.getBlob(9));
                // Column 10 holds the stakeout blob; only its type and offset are used below.
                stakePoint.fromBytes(cursor.getBlob(10));

                StakeoutType stakeoutType = stakePoint.type;
                // Only the three transect-related stakeout types become profile points; any other
                // stakeout point staked with this target is ignored.
                if (stakeoutType == StakeoutType.TYPE_ROAD_TRANSECT
                        || stakeoutType == StakeoutType.TYPE_ROAD_TRANSECT_MID
                        || stakeoutType == StakeoutType.TYPE_ROAD_CROSS_SECTION) {
                    ProfilePoint transectPoint = new ProfilePoint();
                    transectPoint.pointId = cursor.getLong(0);
                    transectPoint.label = cursor.getString(2);
                    // The profile elevation is the height of the point's stored NE coordinate.
                    transectPoint.elevation = pointRecord.getNeCoord().getHeight();

                    // Mid points always sit at station 0, while the other types use their stored
                    // offset; a TYPE_ROAD_TRANSECT point staked at offset -3.5 lands at station
                    // -3.5.
                    transectPoint.station =
                            (stakePoint.type == StakeoutType.TYPE_ROAD_TRANSECT_MID)
                                    ? 0.0
                                    : stakePoint.stakeOffset;

                    transect.insertPoint(transectPoint);
                }
            }

            try {
                cursor.close();
            } catch (Exception ignored) {}

            // Saving here keeps the stored blob consistent with the live points, so the next plain
            // read of the row sees the same list.
            updateRoadTransect(transect);
        }

        // The cache is replaced only when it already describes the same mileage and side; a cache
        // holding a different transect is left untouched.
        if (transect != null && cachedRoadTransect != null) {
            if (cachedRoadTransect.matches(transect.stakeValue, transect.flagged)) {

                cachedRoadTransect = transect;
            }
        }

        return transect;
    }

    // data
    public ProfilePointList findRoadTransect(double dStakeValue, boolean bAfterMileage) {
        return getOrCreateRoadTransect(dStakeValue, bAfterMileage, true);
    }

    /**
     * coordSystemID is an in/out single-element array: a negative value selects by parameter text,
     * or any RTCM row when the text is empty, while a non-negative value selects that row ID. The
     * last row returned wins, its ID is written back into the array, and its parameter text is
     * returned, or an empty string when nothing matched.
     */
    public String queryCoordSystemParam(long[] coordSystemID, String coordSystemParam) {
        Cursor cursor = null;

        try {
            // A negative ID means the row is unknown, so the lookup falls back to the parameter
            // text.
            if (coordSystemID[0] < 0) {
                if (coordSystemParam.isEmpty()) {
                    String sql =
                            TextFormat.format2(
                                    "select * from [CoordinateSystemTable] where Type = %d",
                                    CoordSystemType.SYSTEM_TYPE_RTCM.getCode());
                    cursor = database.rawQuery(sql, null);
                } else {
                    String sql =
                            TextFormat.format2(
                                    "select * from [CoordinateSystemTable] where Type = %d and"
                                    + " ParamValue = ?",
                                    CoordSystemType.SYSTEM_TYPE_RTCM.getCode());
                    // The parameter text is bound as an argument, so quotes inside it need no
                    // escaping.
                    cursor = database.rawQuery(sql, new String[] {coordSystemParam});
                }
            } else {
                String sql =
                        TextFormat.format2(
                                "select * from [CoordinateSystemTable] where Type = %d and ID ="
                                + " %d",
                                CoordSystemType.SYSTEM_TYPE_RTCM.getCode(),
                                coordSystemID[0]);
                cursor = database.rawQuery(sql, null);
            }
        } catch (Exception ignored) {}

        String paramValue = "";
        // moveToLast takes the last row of the result, so with several matching rows the one the
        // query returns last is used.
        if (cursor != null && cursor.moveToLast()) {
            // Writing the found ID back lets the caller learn which row matched; when nothing
            // matched the array keeps its input value.
            coordSystemID[0] = cursor.getLong(0);
            cursor.getInt(1);
            cursor.getString(2);
            paramValue = cursor.getString(3);
        }

        try {
            // The cursor is null when the query threw, and the resulting exception from close is
            // swallowed along with any other close failure.
            cursor.close();
        } catch (Exception ignored) {}

        return paramValue;
    }

    /**
     * Reads the stakeout blob of one point row by ID and returns it decoded into a StakeoutItem,
     * or null when the database is closed, the row is missing or the blob is empty.
     */
    public StakeoutItem getPointStakeoutData(long pointId) {
        if (!isDatabaseOpen()) {
            return null;
        }

        Cursor cursor = null;
        try {
            String sql = TextFormat.format2("select * from [CoordinatePointTable] where ID==%d;", pointId);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {}

        StakeoutItem pointStakeout = null;
        // A point saved without stakeout data has no StakeoutData blob: it has no stakeout item.
        if (cursor != null && cursor.moveToFirst() && cursor.getBlob(10) != null) {
            pointStakeout = new StakeoutItem();

            pointStakeout.fromBytes(cursor.getBlob(10));
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return pointStakeout;
    }

    /**
     * Returns the raw handle for callers that run their own SQL; it is null while no database is
     * open.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Recomputes the derived coordinates of every non-deleted point under the current coordinate
     * system, writes each record's coordinate blob back, logs a point-update backup record per
     * row, and posts progress percentages while it runs.
     */
    public void recomputeAllPointCoords() {
        if (!isDatabaseOpen()) {
            return;
        }

        Cursor cursor = null;

        // query db
        try {
            String sql = TextFormat.format2("select * from [CoordinatePointTable] where DeleteSign = %d;", 0);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {}

        // A failed query leaves nothing to recompute.
        if (cursor == null) {
            return;
        }

        // The row count feeds the progress percentage and is never zero inside the loop, since the
        // loop body runs only when a row exists.
        int nRecordCount = cursor.getCount();
        int nPos = 0;

        PointRecord pointRecord = new PointRecord();
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            // Integer progress: the 3rd of 8 rows posts 100*3/8 = 37, and the last row always
            // posts exactly 100.
            NetworkEventDispatcher.postPosition(100 * (++nPos) / nRecordCount);

            pointRecord.pointNumber = cursor.getInt(0);
            pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
            pointRecord.setCoordBytes(cursor.getBlob(9));

            // The branch depends on what the coordinate blob decoded into: survey data, an offset
            // point, an average point, an intersection point, or plain coordinates.
            if (pointRecord.surveyData != null) {
                // Only survey records taken in a local system are recomputed; survey records in
                // any other system keep their stored NE values.
                if (pointRecord.surveyData.getCoordSystemType()
                        == CoordSystemType.SYSTEM_TYPE_LOCAL) {

                    // 根据当前坐标系文件，重新计算点的NE坐标
                    tagBLHCoord pointBLH = pointRecord.getBlhCoord();
                    // Converts with the date of the base time, so the conversion uses the epoch
                    // the point was measured under.
                    tagNEhCoord pointNE = pointRecord.getNeCoord();
                    tagDateTime time = pointRecord.surveyData.getBaseTime();
                    CoordSystemSetting.getInstance().convertBlhToNeh(pointBLH, pointNE, time.getYear(), time.getMonth(), time.getDay());

                    // add the stored local offset
                    pointNE.setNorth(pointNE.getNorth() + pointRecord.surveyData.offsetCoord.getNorth());
                    pointNE.setEast(pointNE.getEast() + pointRecord.surveyData.offsetCoord.getEast());
                    pointNE.setHeight(pointNE.getHeight() + pointRecord.surveyData.offsetCoord.getHeight());

                    pointRecord.setNeCoord(pointNE);
                }
            } else if (pointRecord.offsetPoint != null) {
                // Hands the offset point its own row ID; any recalculation happens inside that
                // call.
                pointRecord.offsetPoint.setPointId(pointRecord.pointNumber);
            } else if (pointRecord.averagePoint != null) {
                // Average points recompute themselves from their member points.
                pointRecord.averagePoint.convertLocalPoints();
            } else if (pointRecord.intersectionPoint != null) {
                // Intersection points recompute themselves from their defining points.
                pointRecord.intersectionPoint.updatePoints();
            } else {
                // For plain points the stored coordinate type is the source, and the other
                // representation is derived from it with the point's own date.
                tagDateTime time = pointRecord.getTime();
                if (pointRecord.getCoordType() == CoordType.TYPE_COORD_BLH) {
                    // 根据当前坐标系文件，重新计算点的NE坐标
                    tagBLHCoord pointBLH = pointRecord.getBlhCoord();
                    tagNEhCoord pointNE = new tagNEhCoord();
                    CoordSystemSetting.getInstance().convertBlhToNeh(pointBLH, pointNE, time.getYear(), time.getMonth(), time.getDay());

                    pointRecord.setNeCoord(pointNE);
                } else {
                    // 根据当前坐标系文件，重新计算点的BLH坐标
                    tagNEhCoord pointNE = pointRecord.getNeCoord();
                    tagBLHCoord pointBLH = new tagBLHCoord();
                    CoordSystemSetting.getInstance().convertNehToBlh(pointNE, pointBLH, time.getYear(), time.getMonth(), time.getDay());

                    pointRecord.setBlhCoord(pointBLH);
                }
            }

            // update db
            ContentValues cv = new ContentValues();
            // The whole coordinate blob is written back for every row, including branches that
            // changed nothing.
            cv.put("PointData", pointRecord.getCoordBytes());
            try {
                database.update(
                        "[CoordinatePointTable]",
                        cv,
                        "ID = ?",
                        new String[] {TextFormat.formatLong(pointRecord.pointNumber)});
            } catch (Exception ignored) {}

            // record backup
            ProjectBackup.getInstance()
                    .appendRecord(
                            BackupType.TYPE_BACKUP_POINT_NODE_UPDATE, pointRecord.toBytes());
        }

        // Closed in a try because close on a cursor can throw and the method has nothing useful to
        // report.
        try {
            cursor.close();
        } catch (Exception ignored) {}
    }

    /**
     * After a station's reference azimuth changes, walks non-deleted points from the station point
     * onward and, for each TPS survey point oriented by azimuth, copies in the new station
     * coordinate and height, sets the angle correction from the old azimuth, updates the matching
     * row of TpsOrientationSetupTable, and rewrites the point's coordinate blob with a backup
     * record.
     */
    public void updateStationOrientation(long lastStationPointId, double dAzimuthBefore, OrientationData sourceOrientationData) {
        // A negative station ID means there is no station, so nothing is updated.
        if (!isDatabaseOpen() || lastStationPointId < 0) {
            return;
        }

        Cursor cursor = null;

        // query db
        try {
            String sql = TextFormat.format2("select * from [CoordinatePointTable] where DeleteSign = %d;", 0);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {}

        if (cursor == null) {
            return;
        }

        int nRecordCount = cursor.getCount();
        int nPos = 0;

        String lastModifyTimeKey = "";

        PointRecord pointRecord = new PointRecord();
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            NetworkEventDispatcher.postPosition(100 * (++nPos) / nRecordCount);

            // Rows before the station are skipped but still counted for progress; with station ID
            // 120, rows 1 to 119 only advance the progress bar.
            if (cursor.getInt(0) < lastStationPointId) {
                continue;
            }

            pointRecord.pointNumber = cursor.getInt(0);
            pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
            pointRecord.setCoordBytes(cursor.getBlob(9));

            PointRecord2 pointRecord2 = pointRecord.tpsPoint;
            // The instanceof test already rejects null; only survey-point TPS records carry an
            // orientation setup.
            if (pointRecord2 != null && pointRecord2 instanceof SurveyRecordPoint) {
                OrientationData orientationData = ((SurveyRecordPoint) pointRecord2).getCoordSetting();
                // Only azimuth backsights are corrected; setups of other backsight types keep
                // their values.
                if (orientationData != null && orientationData.type == BacksightType.TYPE_AZIMUTH) {
                    orientationData.coord.copyFrom(sourceOrientationData.coord);

                    orientationData.antennaHeight = sourceOrientationData.antennaHeight;
                    // The correction is the setup's azimuth minus the azimuth before the change;
                    // an azimuth of 45.0 with a previous value of 44.5 gives 0.5.
                    orientationData.angleCorrection = orientationData.azimuth - dAzimuthBefore;

                    // Consecutive points usually share one setup, so the setup row is written only
                    // when the key differs from the last one written; if keys alternate, the same
                    // row is written again.
                    if (!lastModifyTimeKey.equals(orientationData.timeKey)) {
                        lastModifyTimeKey = orientationData.timeKey;

                        // update db
                        ContentValues cv = new ContentValues();
                        // The station coordinate fields map x, y and z to the north, east and
                        // height columns.
                        cv.put("StationPointName", orientationData.coord.pointName);
                        cv.put("StationCoordNorth", orientationData.coord.x);
                        cv.put("StationCoordEast", orientationData.coord.y);
                        cv.put("StationCoordHeight", orientationData.coord.z);
                        cv.put("StationHeight", orientationData.antennaHeight);
                        cv.put("DatumAzimuth", orientationData.angleCorrection);
                        try {
                            database.update(
                                    "[TpsOrientationSetupTable]",
                                    cv,
                                    "KeyId = ?",
                                    new String[]{lastModifyTimeKey});
                        } catch (Exception ignored) {
                        }
                    }

                    pointRecord.tpsPoint.isValid();

                    // update db
                    ContentValues cv = new ContentValues();
                    // The point's coordinate blob is written back whether or not the setup row was
                    // written for this point.
                    cv.put("PointData", pointRecord.getCoordBytes());
                    try {
                        database.update(
                                "[CoordinatePointTable]",
                                cv,
                                "ID = ?",
                                new String[]{TextFormat.formatLong(pointRecord.pointNumber)});
                    } catch (Exception ignored) {
                    }

                    // record backup
                    ProjectBackup.getInstance()
                            .appendRecord(
                                    BackupType.TYPE_BACKUP_POINT_NODE_UPDATE, pointRecord.toBytes());
                }
            }
        }

        // Closed in a try because a failure on close has nothing to report.
        try {
            cursor.close();
        } catch (Exception ignored) {}

    }

    /**
     * Refills the layer list from PointLayerTable. When that yields no layers, it builds a default
     * set: layer "0", one layer per distinct label of the points in StakeoutManager, and layers
     * from CadLayerTable that carry point entities. Each of these is then inserted, which also
     * stores it and adds it back to the list. Finally the configured active layer is selected.
     */
    public void loadPointLayers() {
        // Cleared first so repeated calls do not duplicate layers.
        pointLayers.clear();

        Cursor mCursor = null;

        // query db
        try {
            // A missing table makes the query throw; the cursor stays null and the method falls
            // through to building defaults.
            mCursor = database.rawQuery("select * from [PointLayerTable];", null);
        } catch (Exception ignored) {}

        if (mCursor != null) {
            for (boolean hasNext = mCursor.moveToFirst(); hasNext; hasNext = mCursor.moveToNext()) {
                SlopeParams pointLayer = new SlopeParams();

                // fill points data
                pointLayer.parseCsv(mCursor.getString(2));
                pointLayer.parseBytes(mCursor.getBlob(3));
                pointLayer.name = mCursor.getString(1);

                pointLayers.add(pointLayer);
            }
            mCursor.close();
        }

        // No stored layers, either because the table is missing or empty, so a default set is
        // built.
        if (pointLayers.size() <= 0) {
            ArrayList<SlopeParams> layerArrayList = new ArrayList<>();

            SlopeParams pointLayer0 = new SlopeParams();
            // Each default layer starts as a copy of the display template for that name, with the
            // name then forced.
            pointLayer0.copyFrom(PointDisplayConfig.getInstance().findLayer("0"));
            pointLayer0.name = "0";

            layerArrayList.add(pointLayer0);

            // One layer per distinct label; labels "A", "0", "A", "B" give layers "0", "A" and "B"
            // in that order.
            ArrayList<PointEntity> pointList = StakeoutManager.getInstance().getPoints();
            if (pointList.size() > 0) {
                for (int i = 0; i < pointList.size(); ++i) {
                    PointEntity pointEntity = pointList.get(i);

                    boolean insertPointData = false;
                    // find exist layer
                    for (int i1 = 0; i1 < layerArrayList.size(); ++i1) {
                        // Label matching here is case-sensitive, while hasLayer compares names
                        // ignoring case.
                        if (pointEntity.getDisplayLabel().equals(layerArrayList.get(i1).name)) {
                            insertPointData = true;
                            break;
                        }
                    }

                    if (!insertPointData) {
                        SlopeParams pointLayer = new SlopeParams();
                        pointLayer.copyFrom(PointDisplayConfig.getInstance().findLayer(pointEntity.getDisplayLabel()));
                        pointLayer.name = pointEntity.getDisplayLabel();

                        layerArrayList.add(pointLayer);
                    }
                }
            }

                // query db
                try {
                    // The first cursor was already closed, so reusing the variable drops no open
                    // cursor.
                    mCursor = database.rawQuery("select * from [CadLayerTable];", null);
                } catch (Exception ignored) {
                }

                // Column 7 holds the layer's text config, so tables with 7 or fewer columns are
                // skipped entirely; openDatabase's migration adds these columns to older tables.
                if (mCursor != null && mCursor.getColumnCount() > 7) {
                    for (boolean hasNext = mCursor.moveToFirst(); hasNext; hasNext = mCursor.moveToNext()) {
                        String layerName = mCursor.getString(1);

                        // Column 8, the attribute blob, exists only in tables with more than 8
                        // columns.
                        if (mCursor.getColumnCount() > 8) {
                            SlopeParams pointLayer = new SlopeParams();
                            pointLayer.parseBytes(mCursor.getBlob(8));

                            // Only CAD layers holding entities contribute; their entities are
                            // merged into a same-named layer or start a new one.
                            if (pointLayer.entities.size() > 0) {
                                boolean bExisted = false;
                                for (int iPos = 0; iPos < layerArrayList.size(); ++iPos) {
                                    SlopeParams existingLayer = layerArrayList.get(iPos);

                                    if (layerName.equals(existingLayer.name)) {
                                        existingLayer.entities.addAll(pointLayer.entities);
                                        bExisted = true;
                                        break;
                                    }
                                }

                                if (!bExisted) {
                                    SlopeParams newLayer = new SlopeParams();
                                    newLayer.copyFrom(PointDisplayConfig.getInstance().findLayer(layerName));
                                    newLayer.entities.addAll(pointLayer.entities);
                                    newLayer.name = layerName;

                                    layerArrayList.add(newLayer);
                                }
                            }
                        }

                        // For any CAD layer whose name matches a collected layer, including one
                        // without entities, the CAD layer's text config from column 7 replaces
                        // that layer's config.
                        for (int iPos = 0; iPos < layerArrayList.size(); ++iPos) {
                            SlopeParams existingLayer = layerArrayList.get(iPos);

                            if (layerName.equals(existingLayer.name)) {
                                // fill points data
                                existingLayer.parseCsv(mCursor.getString(7));
                                // The name is set again because parsing the config may have
                                // changed it.
                                existingLayer.name = layerName;
                                break;
                            }
                        }
                    }

                    mCursor.close();
                }

            // The list is empty at this point, so insertPointLayer rebuilds it in the same order
            // while storing each layer.
            for (int i = 0; i < layerArrayList.size(); ++i) {
                insertPointLayer(layerArrayList.get(i));
            }
        }

        // create is false, so a configured layer that no longer exists falls back to layer "0".
        setCurrentLayer(CadConfig.getInstance().getPointActivityLayer(), Color.BLACK, false);
    }

    public int getLayerCount() {
        return pointLayers.size();
    }

    /**
     * Names are compared ignoring case, so "Road" and "ROAD" count as the same layer here.
     */
    public boolean hasLayer(final String layerName) {
        for (int i = 0; i < getLayerCount(); ++i) {
            SlopeParams pointLayer = getLayerAt(i);

            if (layerName.equalsIgnoreCase(pointLayer.name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The index must lie within 0 to getLayerCount() - 1, otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public SlopeParams getLayerAt(int nIndex) {
        return pointLayers.get(nIndex);
    }

    /**
     * Creates and stores the layer when missing; color 0 keeps the template's color.
     */
    public SlopeParams getPointLayer(String layerName) {
        return findOrCreateLayer(layerName, 0, true);
    }

    /**
     * With createIfMissing false a missing layer yields null instead of a new row.
     */
    public SlopeParams getLayerOrNull(String layerName, boolean createIfMissing) {
        return findOrCreateLayer(layerName, 0, createIfMissing);
    }

    /**
     * Reads one point row by ID into a new record. buildStakeout decodes the stakeout blob, and
     * readPoint chooses between parsing the full attachment and reading only its record-type code.
     * Returns null when the database is closed or no row has that ID; deleted rows are returned
     * too, since DeleteSign is not checked.
     */
    public PointRecord loadPointRecord(long pointId, boolean buildStakeout, boolean readPoint) {
        if (!isDatabaseOpen()) {
            return null;
        }

        Cursor cursor = null;

        try {
            String sql = TextFormat.format2("select * from [CoordinatePointTable] where ID==%d;", pointId);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {}

        PointRecord pointRecord = null;
        if (cursor != null && cursor.moveToFirst()) {
            pointRecord = new PointRecord();
            // The ID comes from the argument rather than column 0, as the query matched on it.
            pointRecord.pointNumber = pointId;

            pointRecord.name = cursor.getString(2);
            pointRecord.code = cursor.getString(3);
            pointRecord.description = cursor.getString(4);
            pointRecord.sequence = cursor.getInt(5);
            pointRecord.timestamp = cursor.getInt(6);
            pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
            pointRecord.workMode = WorkMode2.fromValue(cursor.getInt(8));
            pointRecord.setCoordBytes(cursor.getBlob(9));
            pointRecord.setLabel(cursor.getString(14));
            pointRecord.setAttribute(cursor.getString(15));
            pointRecord.adjustTiltType();

            if (buildStakeout) {
                pointRecord.setStakeoutBytes(cursor.getBlob(10));
            }

            // Column 12 holds the attachment blob, which is passed on even when null.
            byte[] pointData = cursor.getBlob(12);
            if (readPoint) {
                pointRecord.setAttachment(pointData);
            } else if (pointData != null && pointData.length >= 4) {
                // only the record type stored in the first four bytes
                pointRecord.dataType =
                        RecordDataType.fromCode(ByteUtils.readIntBE(pointData, 0));
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return pointRecord;
    }

    /**
     * Collects non-deleted point-stakeout rows whose TargetIndex equals targetIndex, each as a
     * full record without stakeout or attachment decoding.
     */
    public ArrayList<PointRecord> getStakeoutPointRecords(long targetIndex) {
        ArrayList<PointRecord> pointRecordArrayList = new ArrayList<>();
        if (!isDatabaseOpen()) {
            return pointRecordArrayList;
        }

        Cursor cursor = null;

        try {
            String sql =
                    TextFormat.format2(
                            "select * from [CoordinatePointTable] where TargetIndex==%d and"
                            + " SurveyMode==%d and DeleteSign = 0;",
                            targetIndex,
                            WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue());
            cursor = database.rawQuery(sql, null);
        } catch (Exception ignored) {}

        // Each row gets its own record object, because the list keeps them all.
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            PointRecord pointRecord = new PointRecord();
            pointRecord.pointNumber = targetIndex;
            pointRecord.name = cursor.getString(2);
            pointRecord.code = cursor.getString(3);
            pointRecord.description = cursor.getString(4);
            pointRecord.sequence = cursor.getInt(5);
            pointRecord.timestamp = cursor.getInt(6);
            pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
            pointRecord.workMode = WorkMode2.fromValue(cursor.getInt(8));
            pointRecord.setCoordBytes(cursor.getBlob(9));
            pointRecord.setLabel(cursor.getString(14));
            pointRecord.setAttribute(cursor.getString(15));

            pointRecordArrayList.add(pointRecord);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return pointRecordArrayList;
    }

    /**
     * Sets the StakeState column of one point and logs a 12-byte backup record: the ID as 8
     * big-endian bytes followed by the state as 4; ID 5 with state 2 becomes 00 00 00 00 00 00 00
     * 05 00 00 00 02. The map is not touched.
     */
    public void updateStakeState(final long pointId, int nStakeState) {
        if (!isDatabaseOpen()) {
            return;
        }

        // update db
        try {
            String sql =
                    TextFormat.format2(
                            "Update [CoordinatePointTable] set StakeState = %d Where ID = %d;",
                            nStakeState, pointId);

            database.execSQL(sql);
        } catch (Exception ignored) {
        }

        // record backup
        byte[] backupBuffer = new byte[8 + 4];
        ByteUtils.writeLongBE(pointId, backupBuffer, 0);
        ByteUtils.writeIntBE(nStakeState, backupBuffer, 8);

        ProjectBackup.getInstance()
                .appendRecord(BackupType.TYPE_BACKUP_STAKE_STATE_UPDATE, backupBuffer);
    }

    /**
     * Returns full records for non-deleted points whose attachment blob parses into a
     * SurveyRecord3, with stakeout data and the parsed attachment filled in.
     */
    public ArrayList<PointRecord> getPointsWithDescription() {
        String sql = TextFormat.format2("select * from [CoordinatePointTable] where DeleteSign = 0;");
        ArrayList<PointRecord> pointRecordArrayList = new ArrayList<>();
        if (!isDatabaseOpen()) {
            return pointRecordArrayList;
        }

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return pointRecordArrayList;
        }

        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            WorkMode2 workMode = WorkMode2.fromValue(cursor.getInt(8));
            // Rows whose attachment does not parse are skipped before any other column is read.
            SurveyRecord3 description = SurveyRecord3.fromBytes(cursor.getBlob(12));
            if (description == null) {
                continue;
            }

            PointRecord pointRecord = new PointRecord();
            pointRecord.pointNumber = cursor.getLong(0);
            pointRecord.name = cursor.getString(2);
            pointRecord.code = cursor.getString(3);
            pointRecord.description = cursor.getString(4);
            pointRecord.sequence = cursor.getInt(5);
            pointRecord.timestamp = cursor.getLong(6);
            pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
            pointRecord.workMode = workMode;
            pointRecord.setCoordBytes(cursor.getBlob(9));
            pointRecord.setStakeoutBytes(cursor.getBlob(10));
            // The parsed attachment is kept so callers need not decode the blob again.
            pointRecord.attachment = description;
            pointRecord.setLabel(cursor.getString(14));
            pointRecord.setAttribute(cursor.getString(15));

            pointRecordArrayList.add(pointRecord);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return pointRecordArrayList;
    }

    /**
     * IDs of non-deleted tower-stakeout points; the local list is only used for the
     * closed-database return.
     */
    public ArrayList<Long> getStakeoutTowerPointIds() {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();

        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        String sql =
                TextFormat.format2(
                        "select * from [CoordinatePointTable] where SurveyMode = %d and DeleteSign ="
                        + " 0;",
                        WorkMode2.WORK_MODE_STAKEOUT_TOWER.getValue());
        return queryIds(sql);
    }

    /**
     * IDs of non-deleted electric-survey points whose attachment parses into an
     * ElectricCustomList.
     */
    public ArrayList<Long> getElectricPointIds() {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();

        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        String sql =
                TextFormat.format2(
                        "select * from [CoordinatePointTable] where SurveyMode = %d and DeleteSign ="
                        + " 0;",
                        WorkMode2.WORK_MODE_ELECTRIC_SURVEY.getValue());
        return queryElectricPointIds(sql);
    }

    /**
     * Same selection, kept only when the attachment parses into an ElectricDhRecord.
     */
    public ArrayList<Long> getDhElectricPointIds() {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();

        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        String sql =
                TextFormat.format2(
                        "select * from [CoordinatePointTable] where SurveyMode = %d and DeleteSign ="
                        + " 0;",
                        WorkMode2.WORK_MODE_ELECTRIC_SURVEY.getValue());
        return queryDhElectricPointIds(sql);
    }

    /**
     * Same selection, kept only when the attachment parses into an ElectricSwRecord.
     */
    public ArrayList<Long> getSwElectricPointIds() {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();

        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        String sql =
                TextFormat.format2(
                        "select * from [CoordinatePointTable] where SurveyMode = %d and DeleteSign ="
                        + " 0;",
                        WorkMode2.WORK_MODE_ELECTRIC_SURVEY.getValue());
        return querySwElectricPointIds(sql);
    }

    /**
     * DH electric points that were soft-deleted, selected by DeleteSign = 1.
     */
    public ArrayList<Long> getDeletedDhElectricPointIds() {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();

        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        String sql =
                TextFormat.format2(
                        "select * from [CoordinatePointTable] where SurveyMode = %d and DeleteSign ="
                        + " 1;",
                        WorkMode2.WORK_MODE_ELECTRIC_SURVEY.getValue());
        return queryDhElectricPointIds(sql);
    }

    /**
     * SW electric points that were soft-deleted, selected by DeleteSign = 1.
     */
    public ArrayList<Long> getDeletedSwElectricPointIds() {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();

        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        String sql =
                TextFormat.format2(
                        "select * from [CoordinatePointTable] where SurveyMode = %d and DeleteSign ="
                        + " 1;",
                        WorkMode2.WORK_MODE_ELECTRIC_SURVEY.getValue());
        return querySwElectricPointIds(sql);
    }

    /**
     * An empty query text adds no name or code filter, so this returns every non-deleted point ID.
     */
    public ArrayList<Long> getAllPointIds() {
        return queryIdsByName(PointQueryType.TYPE_QUERY_ALL, "");
    }

    /**
     * Loads points with a non-zero StakeState through the image-extracting query, so any stored
     * photos are also moved to files. It then keeps those whose sequence value, the value
     * insertPoint stores as StakeState, has bit 4 or bit 5 set. A value of 0x12 gives 0x30 & 0x12
     * = 0x10 and is kept, while 0x0F gives 0 and is removed.
     */
    public ArrayList<PointRecord> getStakeoutPointsByFlagA() {
        ArrayList<PointRecord> pointRecordArrayList = new ArrayList<>();
        String exeSql = "select * from [CoordinatePointTable] where StakeState != 0 and DeleteSign = 0;";
        pointRecordArrayList.addAll(queryActivePointsAndExtractImages(exeSql));

        // Walking from the end means a removal never shifts an element that is still to be
        // visited.
        for (int i = pointRecordArrayList.size(); i-- > 0; ) {
            if ((0x30 & pointRecordArrayList.get(i).sequence) == 0) {
                pointRecordArrayList.remove(i);
            }
        }
        return pointRecordArrayList;
    }

    /**
     * Same load, keeping points whose sequence value has any of its low four bits set; 0x20 is
     * removed while 0x21 is kept.
     */
    public ArrayList<PointRecord> getStakeoutPointsByFlagB() {
        ArrayList<PointRecord> pointRecordArrayList = new ArrayList<>();

        String exeSql = "select * from [CoordinatePointTable] where StakeState != 0 and DeleteSign = 0;";

        pointRecordArrayList.addAll(queryActivePointsAndExtractImages(exeSql));

        for (int nIndex = pointRecordArrayList.size(); nIndex-- > 0; ) {
            if ((0xF & pointRecordArrayList.get(nIndex).sequence) == 0) {
                pointRecordArrayList.remove(nIndex);
            }
        }

        return pointRecordArrayList;
    }

    /**
     * Returns non-deleted road-stakeout points whose stakeout type is transect or transect mid;
     * cross-section points are left out here, although getRoadTransectById includes them.
     */
    public ArrayList<PointRecord> getStakeoutRoadPoints() {
        ArrayList<PointRecord> pointRecordArrayList = new ArrayList<>();
        if (!isDatabaseOpen()) {
            return pointRecordArrayList;
        }

        Cursor cursor = null;

        try {
            String sql = "select * from [CoordinatePointTable] where DeleteSign = 0;";
            cursor = database.rawQuery(sql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return pointRecordArrayList;
        }

        // An explicit while loop: every continue path must advance the cursor itself, or the loop
        // would repeat the same row forever.
        boolean hasNext = cursor.moveToFirst();
        while (hasNext) {
            WorkMode2 workMode = WorkMode2.fromValue(cursor.getInt(8));
            if (workMode != WorkMode2.WORK_MODE_STAKEOUT_ROAD) {
                hasNext = cursor.moveToNext();
                continue;
            }

            PointRecord pointRecord = new PointRecord();
            // The first decode only decides whether the row qualifies; the full record is filled
            // in afterwards.
            pointRecord.setStakeoutBytes(cursor.getBlob(10));
            StakeoutItem rpAlignment = pointRecord.stakeoutData;
            if (rpAlignment == null
                    || (rpAlignment.type != StakeoutType.TYPE_ROAD_TRANSECT
                    && rpAlignment.type != StakeoutType.TYPE_ROAD_TRANSECT_MID)) {
                hasNext = cursor.moveToNext();
                continue;
            }

            pointRecord.pointNumber = cursor.getLong(0);
            pointRecord.name = cursor.getString(2);
            pointRecord.code = cursor.getString(3);
            pointRecord.description = cursor.getString(4);
            pointRecord.sequence = cursor.getInt(5);
            pointRecord.timestamp = cursor.getLong(6);
            pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
            pointRecord.workMode = WorkMode2.fromValue(cursor.getInt(8));
            pointRecord.setCoordBytes(cursor.getBlob(9));
            pointRecord.setStakeoutBytes(cursor.getBlob(10));
            pointRecord.setLabel(cursor.getString(14));
            pointRecord.setAttribute(cursor.getString(15));

            pointRecordArrayList.add(pointRecord);

            hasNext = cursor.moveToNext();
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return pointRecordArrayList;
    }

    // update point instance
    public void updatePointStakeout(PointRecord pointRecord) {
        if (!isDatabaseOpen()) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("Name", pointRecord.name);
        cv.put("Code", pointRecord.code);
        cv.put("Note", pointRecord.description);
        cv.put("Remark", pointRecord.attribute);
        cv.put("PointType", pointRecord.getPointType().getCode());
        cv.put("SurveyMode", pointRecord.workMode.getValue());
        cv.put("PointData", pointRecord.getCoordBytes());

        // StakeoutData is written only when present, so a record without stakeout data keeps the
        // blob already stored.
        if (pointRecord.stakeoutData != null) {
            cv.put("StakeoutData", pointRecord.getStakeoutBytes());
        }
        // ImageRemark is always written from the record's extra data, even when that is null.
        cv.put("ImageRemark", pointRecord.getExtraData());
        // The attachment column is likewise left as stored when the record has no attachment.
        if (pointRecord.attachment != null) {
            cv.put("Description", pointRecord.getAttachmentBytes());
        }

        cv.put("LayerName", pointRecord.getLabel());

        try {
            database.update(
                    "[CoordinatePointTable]",
                    cv,
                    "ID = ?",
                    new String[] {TextFormat.formatLong(pointRecord.pointNumber)});
        } catch (Exception ignored) {}

        // record backup
        ProjectBackup.getInstance()
                .appendRecord(BackupType.TYPE_BACKUP_POINT_NODE_UPDATE, pointRecord.toBytes());

        // update map
        PointEntity pointEntity = new PointEntity();
        pointEntity.setHandle(pointRecord.pointNumber);
        pointEntity.pointName = pointRecord.name;
        pointEntity.symbolName = pointRecord.code;
        pointEntity.attributeText = pointRecord.description;
        pointEntity.text = pointRecord.attribute;
        pointEntity.label = pointRecord.getLabel();

        tagNEhCoord pointNE = pointRecord.getNeCoord();
        pointEntity.x = pointNE.getNorth();
        pointEntity.y = pointNE.getEast();
        pointEntity.z = pointNE.getHeight();

        // Flagged only for point-stakeout points whose name has an underscore after its first
        // character: "P1_2" has index 2 and is flagged, "_P1" has index 0 and is not.
        pointEntity.flag =
                (pointRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_POINT
                        && pointEntity.pointName.indexOf('_') > 0);
        pointEntity.pointType = pointRecord.getPointType();

        // The CAD edit applies only while entities are selected, and then only when the note panel
        // is visible or automatic point connection is on.
        if (CadDataManager.getInstance().hasSelectedEntities()) {
            View view = AppUtils.currentActivity.findViewById(R.id.linearLayout_Note);
            if ((view != null && view.getVisibility() == View.VISIBLE)
                    || PointSurveyConfig.getInstance().getPointAutoLineType()
                            != ConnectType2.TYPE_CONNECT_NULL) {
                PointEntity oldEntity =
                        StakeoutManager.getInstance().findPointById(pointRecord.pointNumber);
                // Only when the point's old position is the last vertex of the selected entity is
                // that vertex undone and replaced with the new position, so the line follows the
                // edited point.
                if (oldEntity != null
                        && CadDataManager.getInstance().isAtLastPoint(oldEntity.x, oldEntity.y)) {
                    CadDataManager.getInstance().undoSelectedEntities();
                    CadDataManager.getInstance().updateSelectedPoint(pointEntity.toCadPoint3d());
                }
            }
        }

        StakeoutManager.getInstance().replacePoint(pointEntity);
    }

    /**
     * Runs the given point query, builds full records, and moves any image blob it meets out of
     * the database. The image is written to <images dir>/<ID>.jpg and the column is cleared once
     * the file is written, so reading also migrates image storage from the table to files.
     */
    private ArrayList<PointRecord> queryActivePointsAndExtractImages(String exeSql) {

        ArrayList<PointRecord> pointRecordArrayList = new ArrayList<>();

        // open database
        if (!isDatabaseOpen()) {
            return pointRecordArrayList;
        }

        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(exeSql, null);

            // larger window so big image blobs can be read
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The CursorWindow constructor taking a size exists from API level 28; on older
                // versions the default window size applies.
                CursorWindow cursorWindow = new CursorWindow("ImageRemark", 5000000L);
                ((AbstractWindowedCursor) cursor).setWindow(cursorWindow);
            }
        } catch (Exception ignored) {}

        if (cursor == null) {
            return pointRecordArrayList;
        }

        // fetch point records
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            PointRecord pointRecord = new PointRecord();
            pointRecord.pointNumber = cursor.getLong(0);
            pointRecord.name = cursor.getString(2);
            pointRecord.code = cursor.getString(3);
            pointRecord.description = cursor.getString(4);
            pointRecord.sequence = cursor.getInt(5);
            pointRecord.timestamp = cursor.getLong(6);
            pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
            pointRecord.workMode = WorkMode2.fromValue(cursor.getInt(8));
            pointRecord.setCoordBytes(cursor.getBlob(9));
            pointRecord.setLabel(cursor.getString(14));
            pointRecord.setAttribute(cursor.getString(15));

            // read photo
            byte[] imageRemark = cursor.getBlob(11);
            if (imageRemark != null) {
                long pointId = pointRecord.pointNumber;
                // With images directory "/p/img" and ID 42 the path is "/p/img/42.jpg".
                String imgPath =
                        TextFormat.format2(
                                "%s/%d.jpg",
                                ProjectManager.getInstance().getProjectImagesDir(), pointId);

                // save image to file
                File imageFile = new File(imgPath);
                // Any existing file is removed first so the new image replaces it.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                boolean imageSaved = false;
                // try-with-resources closes the stream even when write throws.
                try (FileOutputStream streamWriter = new FileOutputStream(imageFile)) {
                    streamWriter.write(imageRemark, 0, imageRemark.length);
                    streamWriter.flush();
                    streamWriter.close();
                    imageSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // update db
                ContentValues cv = new ContentValues();
                // The column is cleared only after the file was written, so the image stays in
                // the table when writing the file failed.
                cv.put("ImageRemark", (byte[]) null);
                if (imageSaved) {
                    database.update(
                            "[CoordinatePointTable]",
                            cv,
                            "ID = ?",
                            new String[] {TextFormat.formatLong(pointId)});
                }
            }

            // add point record to result list
            pointRecordArrayList.add(pointRecord);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return pointRecordArrayList;
    }

    /**
     * All non-deleted points; as a side effect any image blobs are moved to files.
     */
    public ArrayList<PointRecord> getActivePoints() {
        return queryActivePointsAndExtractImages("select * from [CoordinatePointTable] where DeleteSign = 0;");
    }

    /**
     * Reads without stakeout decoding and with only the attachment's type code.
     */
    public PointRecord getPointById(long pointId) {
        return loadPointRecord(pointId, false, false);
    }

    /**
     * Same as getPointById.
     */
    public PointRecord getPointRecord(long pointId) {
        return getPointById(pointId);
    }

    /**
     * Same as updatePointStakeout, including the backup record and the map update.
     */
    public void updatePoint(PointRecord pointRecord) {
        updatePointStakeout(pointRecord);
    }

    /**
     * Checks for the image file named through ProjectManager.getImageName.
     */
    public boolean hasPointImageFile(long pointId) {
        return imageFileExists(pointId);
    }

    /**
     * Same check as hasPointImageFile.
     */
    public boolean hasImageNote(long pointId) {
        return imageFileExists(pointId);
    }

    /**
     * Same as getActivePoints, including the image migration.
     */
    public ArrayList<PointRecord> getValidPoints() {
        return getActivePoints();
    }

    /**
     * Same as getLayerAt, with the same index range.
     */
    public SlopeParams getLayer(int nIndex) {
        return getLayerAt(nIndex);
    }

    /**
     * Same as getLayerOrNull.
     */
    public SlopeParams getLayer(String layerName, boolean createIfMissing) {
        return getLayerOrNull(layerName, createIfMissing);
    }

    /**
     * Same as getCurrentLayerName, so an unset layer reads as "0".
     */
    public String getCurrentLayer() {
        return getCurrentLayerName();
    }

    /**
     * Same as queryIdsByName: text filtering only, non-deleted rows.
     */
    public ArrayList<Long> queryPointIds(PointQueryType type, String queryText) {
        return queryIdsByName(type, queryText);
    }

    /**
     * Returns the parameter text of the last RTCM row stored for this mount point, or an empty
     * string when none exists or the query fails.
     */
    public String getRtcmParamByMountPoint(String mountPoint) {
        Cursor cursor = null;

        try {
            String sql =
                    TextFormat.format2(
                            "select * from [CoordinateSystemTable] where Type = %d and MountPoint ="
                            + " ?",
                            CoordSystemType.SYSTEM_TYPE_RTCM.getCode());
            cursor = database.rawQuery(sql, new String[] {mountPoint});
        } catch (Exception ignored) {}

        String paramValue = "";
        if (cursor != null && cursor.moveToLast()) {
            cursor.getInt(1);
            paramValue = cursor.getString(3);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return paramValue;
    }

    /**
     * Writes the coordinate-system name into the FileInfoTable row with ID 1; does nothing when
     * the table is missing, and no backup record is written.
     */
    public void updateCoordSystemName(String coordSystemName) {
        if (!tableExists("FileInfoTable")) {
            return;
        }

        // update db
        ContentValues cv = new ContentValues();
        cv.put("CoordinateSystem", coordSystemName);
        database.update("[FileInfoTable]", cv, "ID = ?", new String[] {TextFormat.formatInt(1)});
    }

    /**
     * Same as updateCoordSystemName but for the grid-to-ground name.
     */
    public void updateGridToGround(String gridToGroundName) {
        if (!tableExists("FileInfoTable")) {
            return;
        }

        // update db
        ContentValues cv = new ContentValues();
        cv.put("GridToGround", gridToGroundName);
        database.update("[FileInfoTable]", cv, "ID = ?", new String[] {TextFormat.formatInt(1)});
    }

    /**
     * True only when the file for this point exists in the project images directory.
     */
    public boolean imageFileExists(long pointId) {
        String filename =
                TextFormat.format2(
                        "%s/%s.jpg",
                        ProjectManager.getInstance().getProjectImagesDir(),
                        ProjectManager.getInstance().getImageName(pointId));
        return new File(filename).exists();
    }

    /**
     * Returns the point's image bytes, preferring the file <images dir>/<ID>.jpg. Without a file
     * it reads the blob from the point row, writes it to that file and clears the column once the
     * write succeeded. Returns null when there is neither a file nor a blob.
     */
    public byte[] getPointImage(long pointId) {
        String filename =
                TextFormat.format2(
                        "%s/%d.jpg", ProjectManager.getInstance().getProjectImagesDir(), pointId);

        File file1 = new File(filename);
        if (file1.exists()) {
            byte[] imageData = null;
            try {
                FileInputStream streamReader = new FileInputStream(file1);

                // The file length is cast to int and read with a single read call into a buffer of
                // that size.
                int imageSize = (int) file1.length();
                imageData = new byte[imageSize];
                streamReader.read(imageData, 0, imageSize);
                streamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return imageData;
        }

        // The database is consulted only when there is no image file.
        if (!isDatabaseOpen()) {
            return null;
        }

        Cursor cursor = null;

        try {
            String sql = TextFormat.format2("select * from [CoordinatePointTable] where ID==%d;", pointId);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {}

        byte[] imageData = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Column 11 holds the image blob.
            imageData = cursor.getBlob(11);
            if (imageData != null) {
                Log.d("imageRemark", "getImageRemark: " + imageData.length);
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        // Bytes found in the table are still returned when writing the file fails; the column is
        // then left as it was.
        if (imageData != null) {
            // save image to file
            boolean imageSaved = false;
            try (FileOutputStream streamWriter = new FileOutputStream(file1)) {
                streamWriter.write(imageData, 0, imageData.length);
                streamWriter.flush();
                streamWriter.close();
                imageSaved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // update db
            ContentValues cv = new ContentValues();
            cv.put("ImageRemark", (byte[]) null);
            if (imageSaved) {
                database.update(
                        "[CoordinatePointTable]",
                        cv,
                        "ID = ?",
                        new String[] {TextFormat.formatLong(pointId)});
            }
        }

        return imageData;
    }

    /**
     * Reads one CoordinateBackupTable row by ID and decodes it into the TPS record class matching
     * its point type: plain survey, multiple or angle offset. Any other point type gives null.
     */
    public SurveyRecordPoint getTpsBackupRecord(long pointId) {
        if (!isDatabaseOpen()) {
            return null;
        }

        Cursor cursor = null;

        try {
            String sql =
                    TextFormat.format2(
                            "select * from [CoordinateBackupTable] where ID==%d;", pointId);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {}

        SurveyRecordPoint tpsRecord = null;
        // A failed query leaves cursor null, which yields no record.
        if (cursor != null && cursor.moveToFirst()) {
            PointType pointType = PointType.fromCode(cursor.getInt(2));
            if (pointType == PointType.POINT_TYPE_TPS_SURVEY) {
                tpsRecord = new SurveyRecordPoint();
            } else if (pointType == PointType.POINT_TYPE_TPS_MULTIPLE) {
                tpsRecord = new TpsMultipleRecord();
            } else if (pointType == PointType.POINT_TYPE_TPS_ANGLE_OFFSET) {
                tpsRecord = new TpsAngleOffsetRecord();
            }

            if (tpsRecord != null) {
                // The record takes the row ID, then decodes its payload from column 3.
                tpsRecord.pointId = cursor.getLong(0);
                tpsRecord.fromBytes(cursor.getBlob(3));
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return tpsRecord;
    }

    /**
     * Builds a WHERE clause from parts that each end in "and ", closes it with "DeleteSign = 0",
     * and returns the matching IDs. The text filters name and/or code by type, pointTypes are
     * OR-ed together, rtcmTypes are matched against LayerName, and a date range applies only when
     * both bounds are given. For a numeric name search, names ending in the number come first and
     * the exact name is appended by a second query.
     */
    public ArrayList<Long> queryIdsByFilterFull(
            PointQueryType type,
            String queryText,
            PointType[] pointTypes,
            String[] rtcmTypes,
            String s,
            String s1) {
        String sqlHeader = "select * from [CoordinatePointTable] where ";
        // Single quotes are doubled so the text cannot close the SQL literal; '%' and '_' in the
        // text still act as LIKE wildcards.
        String escapedText = escapeSql(queryText);

        boolean tmp = false;
        if (!queryText.isEmpty()) {
            boolean bQueryNumber = false;
            // check name is a number
            try {
                // "007" counts as a number, while "12a", " 12" and "2147483648", which overflows
                // int, do not.
                Integer.parseInt(queryText);
                bQueryNumber = true;
            } catch (Exception ignored) {
            }

            // Query "12" finds "A12" and "112" but not "12" itself, which the second query adds at
            // the end of the list.
            if (type == PointQueryType.TYPE_QUERY_NAME && bQueryNumber) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "') and (Name != '"
                        + escapedText
                        + "') and ";

                tmp = true;
            } else if (type == PointQueryType.TYPE_QUERY_ALL) {
                sqlHeader = "select * from [CoordinatePointTable] where ((Name like '%"
                        + escapedText
                        + "%') or (Code like '%"
                        + escapedText
                        + "%')) and ";

            } else if (type == PointQueryType.TYPE_QUERY_NAME) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "%') and ";

            } else if (type == PointQueryType.TYPE_QUERY_CODE) {
                sqlHeader = "select * from [CoordinatePointTable] where (Code like '%"
                        + escapedText
                        + "%') and ";

            } else if (type == PointQueryType.TYPE_EQUAL_NAME) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name = '"
                        + escapedText
                        + "') and ";

            }
        }

        // Codes 1 and 3 give "(PointType = 1 or PointType = 3) and "; a null or empty array adds
        // no type filter.
        if (pointTypes != null && pointTypes.length > 0) {
            String exeSql = TextFormat.format2("(PointType = %d", pointTypes[0].getCode());
            for (int i = 1; i < pointTypes.length; ++i) {
                exeSql = exeSql + TextFormat.format2(" or PointType = %d", pointTypes[i].getCode());
            }

            exeSql = exeSql + ") and ";
            sqlHeader = sqlHeader + exeSql;
        }

        // Each value is escaped and compared with LayerName, so this filters by layer.
        if (rtcmTypes != null && rtcmTypes.length > 0) {
            String exeSql = TextFormat.format2("(LayerName = '%s'", escapeSql(rtcmTypes[0]));
            for (int i = 1; i < rtcmTypes.length; ++i) {
                exeSql = exeSql + TextFormat.format2(" or LayerName = '%s'", escapeSql(rtcmTypes[i]));
            }

            exeSql = exeSql + ") and ";
            sqlHeader = sqlHeader + exeSql;
        }

        // DateTime is compared as text, so both bounds need the same format as the stored value,
        // and both ends are inclusive.
        if (s != null && !s.isEmpty() && s1 != null && !s1.isEmpty()) {

            sqlHeader = sqlHeader + TextFormat.format2("(DateTime >= '%s' and DateTime <= '%s') and ", escapeSql(s), escapeSql(s1));
        }

        sqlHeader = sqlHeader + "DeleteSign = 0;";
        ArrayList<Long> list = queryIds(sqlHeader);
        // The exact-name pass applies only the point-type filter, not the layer or date filters.
        if (tmp) {
            String sqlHeader2 = "select * from [CoordinatePointTable] where (Name = '"
                    + escapedText
                    + "') and ";

            if (pointTypes != null && pointTypes.length > 0) {
                String exeSql = TextFormat.format2("(PointType = %d", pointTypes[0].getCode());
                for (int i = 1; i < pointTypes.length; ++i) {
                    exeSql = exeSql + TextFormat.format2(" or PointType = %d", pointTypes[i].getCode());
                }

                exeSql = exeSql + ") and ";
                sqlHeader2 = sqlHeader2 + exeSql;
            }

            sqlHeader2 = sqlHeader2 + "DeleteSign = 0;";
            list.addAll(queryIds(sqlHeader2));
        }
        return list;
    }

    /**
     * Same clause building and numeric-name handling as queryIdsByFilterFull, but returns map
     * entities built by queryPoints, with the exact-name matches appended last.
     */
    public ArrayList<PointEntity> queryFullPoints(
            PointQueryType type,
            String queryText,
            PointType[] pointTypes,
            String[] rtcmTypes,
            String dateStart,
            String dateEnd) {
        String sqlMain = "select * from [CoordinatePointTable] where ";
        String escapedText = escapeSql(queryText);
        boolean tmp = false;
        if (!queryText.isEmpty()) {
            boolean bQueryNumber = false;
            // check name is a number
            try {
                Integer.parseInt(queryText);
                bQueryNumber = true;
            } catch (Exception ignored) {
            }

            if (type == PointQueryType.TYPE_QUERY_NAME && bQueryNumber) {
                sqlMain = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "') and (Name != '"
                        + escapedText
                        + "') and ";

                tmp = true;
            } else if (type == PointQueryType.TYPE_QUERY_ALL) {
                sqlMain = "select * from [CoordinatePointTable] where ((Name like '%"
                        + escapedText
                        + "%') or (Code like '%"
                        + escapedText
                        + "%')) and ";

            } else if (type == PointQueryType.TYPE_QUERY_NAME) {
                sqlMain = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "%') and ";

            } else if (type == PointQueryType.TYPE_QUERY_CODE) {
                sqlMain = "select * from [CoordinatePointTable] where (Code like '%"
                        + escapedText
                        + "%') and ";

            } else if (type == PointQueryType.TYPE_EQUAL_NAME) {
                sqlMain = "select * from [CoordinatePointTable] where (Name = '"
                        + escapedText
                        + "') and ";

            }
        }

        if (pointTypes != null && pointTypes.length > 0) {
            String exeSql = TextFormat.format2("(PointType = %d", pointTypes[0].getCode());
            for (int i = 1; i < pointTypes.length; ++i) {
                exeSql = exeSql + TextFormat.format2(" or PointType = %d", pointTypes[i].getCode());
            }

            exeSql = exeSql + ") and ";
            sqlMain = sqlMain + exeSql;
        }

        if (rtcmTypes != null && rtcmTypes.length > 0) {
            String exeSql = TextFormat.format2("(LayerName = '%s'", escapeSql(rtcmTypes[0]));
            for (int i = 1; i < rtcmTypes.length; ++i) {
                exeSql = exeSql + TextFormat.format2(" or LayerName = '%s'", escapeSql(rtcmTypes[i]));
            }

            exeSql = exeSql + ") and ";
            sqlMain = sqlMain + exeSql;
        }

        if (dateStart != null && !dateStart.isEmpty() && dateEnd != null && !dateEnd.isEmpty()) {

            sqlMain =
                    sqlMain
                            + TextFormat.format2(
                                    "(DateTime >= '%s' and DateTime <= '%s') and ",
                                    escapeSql(dateStart), escapeSql(dateEnd));
        }

        sqlMain = sqlMain + "DeleteSign = 0;";
        ArrayList<PointEntity> querySub = queryPoints(sqlMain);
        if (tmp) {
            String sqlHeader2 = "select * from [CoordinatePointTable] where (Name = '"
                    + escapedText
                    + "') and ";

            if (pointTypes != null && pointTypes.length > 0) {
                String exeSql = TextFormat.format2("(PointType = %d", pointTypes[0].getCode());
                for (int i = 1; i < pointTypes.length; ++i) {
                    exeSql = exeSql + TextFormat.format2(" or PointType = %d", pointTypes[i].getCode());
                }

                exeSql = exeSql + ") and ";
                sqlHeader2 = sqlHeader2 + exeSql;
            }

            sqlHeader2 = sqlHeader2 + "DeleteSign = 0;";
            querySub.addAll(queryPoints(sqlHeader2));
        }

        return querySub;
    }

    /**
     * Stores an orientation setup as key plus text, unless the key is empty or already found in
     * either setup table by getTpsOrientation. The table is created on demand, and no backup
     * record is written.
     */
    public boolean insertTpsNewOrientation(OrientationData orientationData) {
        if (!isDatabaseOpen() || orientationData == null || orientationData.timeKey.isEmpty()) {
            return false;
        }

        // query from db
        OrientationData existing = getTpsOrientation(orientationData.timeKey);
        if (existing != null) {
            return false;
        }

        if (!tableExists("TpsNewOrientationSetupTable")) {
            database.execSQL(SqlScripts.TPS_NEW_ORIENTATION_TABLE);
        }

        // insert db
        ContentValues cv = new ContentValues();

        cv.put("KeyId", orientationData.timeKey);
        // Stored as the object's text form, which getTpsOrientation reads back with parse2.
        cv.put("SetupParamValue", orientationData.toString());

        database.insert("[TpsNewOrientationSetupTable]", null, cv);

        return true;
    }

    /**
     * Stores antenna data under the antenna's key, unless a row with that key already exists.
     * Returns true only when a row was inserted, and logs a backup record only then.
     */
    public boolean insertAntennaInfo(NamedPosition antennaInfo) {
        if (!isDatabaseOpen() || antennaInfo == null) {
            return false;
        }

        // check table
        if (!tableExists("AntennaInfoTable")) {
            database.execSQL(SqlScripts.ANTENNA_INFO_TABLE);
        }

        // query from db
        NamedPosition antennaInfo2 = getAntennaInfo(antennaInfo.toKey());
        if (antennaInfo2 != null) {
            return false;
        }

        AntennaInfoBackup antennaInfoBackup = new AntennaInfoBackup();
        antennaInfoBackup.copyFrom(antennaInfo);

        // insert db
        ContentValues cv = new ContentValues();

        cv.put("KeyId", antennaInfo.toKey());
        cv.put("Type", antennaInfo.name);
        cv.put("H", antennaInfo.longitude);
        cv.put("R", antennaInfo.latitude);
        cv.put("HL1", antennaInfo.height);
        cv.put("Hl2", antennaInfo.accuracy);

        // insert returns -1 on failure, so a non-positive ID means nothing was stored and no
        // backup is logged.
        antennaInfoBackup.recordId = database.insert("[AntennaInfoTable]", null, cv);
        if (antennaInfoBackup.recordId <= 0) {
            return false;
        }

        // record backup
        ProjectBackup.getInstance().saveRecord(antennaInfoBackup);

        return true;
    }

    /**
     * Stores a reference-station record under its key, unless the key is empty or already stored.
     * The backup record is logged only after a successful insert.
     */
    public boolean insertGnssRefStation(tagGnssRefStationItem refStationInfo) {
        if (!isDatabaseOpen() || refStationInfo == null) {
            return false;
        }

        String keyId = refStationInfo.getKeyId();
        if (keyId.isEmpty()) {
            return false;
        }

        // query from db
        tagGnssRefStationItem stationInfo = getGnssRefStation(keyId);
        if (stationInfo != null) {
            return false;
        }

        // check table
        if (!tableExists("GnssRefStationTable")) {
            database.execSQL(SqlScripts.GNSS_REF_STATION_TABLE);
        }

        RefStationInfoInsertBackup refStationInfoBackup = new RefStationInfoInsertBackup();
        refStationInfoBackup.assign(refStationInfo);

        // insert db
        ContentValues cv = new ContentValues();

        cv.put("KeyId", keyId);
        cv.put("BaseId", refStationInfo.getBaseId());
        cv.put("DiffType", refStationInfo.getDiffType());
        cv.put("Latitude", refStationInfo.getLatitude());
        cv.put("Longitude", refStationInfo.getLongitude());
        cv.put("Altitude", refStationInfo.getAltitude());
        // Stored as text and parsed back by getGnssRefStation through GeoMath.parseDateTime.
        cv.put("DateTime", refStationInfo.getDateTime().toString());

        refStationInfoBackup.recordId = database.insert("[GnssRefStationTable]", null, cv);
        if (refStationInfoBackup.recordId <= 0) {
            return false;
        }

        // record backup
        ProjectBackup.getInstance().saveRecord(refStationInfoBackup);

        return true;
    }

    /**
     * Drops the named table; IF EXISTS makes a missing table a no-op, and errors are swallowed.
     */
    public void dropTable(String tableName) {
        if (tableName == null || !isDatabaseOpen()) {
            return;
        }

        try {
            String sql = TextFormat.format2("DROP TABLE IF EXISTS %s", tableName);
            database.execSQL(sql);
        } catch (Exception ignored) {}
    }

    /**
     * Stores a GNSS survey record in CoordinateBackupTable, keyed by recordId and tagged as a
     * survey point; returns the new row ID or -1.
     */
    public long insertSurveyBackup(long recordId, SurveyRecord surveyRecord) {
        if (!isDatabaseOpen()) {
            return -1;
        }

        return insertCoordinateBackup(
                recordId, PointType.POINT_TYPE_SURVEY, surveyRecord.toBytes());
    }

    /**
     * Same as insertSurveyBackup but tagged as a laser survey point.
     */
    public long insertLaserBackup(long recordId, LaserSurveyPoint surveyRecord) {
        if (!isDatabaseOpen()) {
            return -1;
        }

        return insertCoordinateBackup(
                recordId, PointType.POINT_TYPE_LASER_SURVEY, surveyRecord.toBytes());
    }

    /**
     * Undoes a soft delete. The point's derived coordinates are recomputed under the current
     * coordinate system, the row is marked not deleted and its blob rewritten, the point is
     * re-added to the map, and an 8-byte restore record holding the big-endian ID is logged.
     * Returns false only when the database is closed or the row is missing.
     */
    public boolean restorePoint(long pointId) {
        if (!isDatabaseOpen()) {
            return false;
        }

        // getPointById does not filter on DeleteSign, so deleted points can be loaded here.
        PointRecord pointRecord = getPointById(pointId);
        if (pointRecord == null) {
            return false;
        }

        // The same recalculation as recomputeAllPointCoords, without its average and intersection
        // branches; such points fall to the plain-coordinate branch.
        if (pointRecord.surveyData != null) {
            if (pointRecord.surveyData.getCoordSystemType()
                    == CoordSystemType.SYSTEM_TYPE_LOCAL) {
                tagBLHCoord pointBLH = pointRecord.getBlhCoord();
                tagNEhCoord pointNE = pointRecord.getNeCoord();
                tagDateTime time = pointRecord.surveyData.getBaseTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(pointBLH, pointNE, time.getYear(), time.getMonth(), time.getDay());

                // add the stored local offset
                pointNE.setNorth(pointNE.getNorth() + pointRecord.surveyData.offsetCoord.getNorth());
                pointNE.setEast(pointNE.getEast() + pointRecord.surveyData.offsetCoord.getEast());
                pointNE.setHeight(pointNE.getHeight() + pointRecord.surveyData.offsetCoord.getHeight());

                pointRecord.setNeCoord(pointNE);
            }
        } else if (pointRecord.offsetPoint != null) {
            // Hands the offset point its row ID; any recalculation happens inside that call.
            pointRecord.offsetPoint.setPointId(pointId);
        } else {
            tagDateTime time = pointRecord.getTime();
            if (pointRecord.getCoordType() == CoordType.TYPE_COORD_BLH) {
                tagBLHCoord pointBLH = pointRecord.getBlhCoord();
                tagNEhCoord pointNE = new tagNEhCoord();
                CoordSystemSetting.getInstance().convertBlhToNeh(pointBLH, pointNE, time.getYear(), time.getMonth(), time.getDay());

                pointRecord.setNeCoord(pointNE);
            } else {
                tagNEhCoord pointNE = pointRecord.getNeCoord();
                tagBLHCoord pointBLH = new tagBLHCoord();
                CoordSystemSetting.getInstance().convertNehToBlh(pointNE, pointBLH, time.getYear(), time.getMonth(), time.getDay());

                pointRecord.setBlhCoord(pointBLH);
            }
        }

        // update db
        ContentValues cv = new ContentValues();
        cv.put("DeleteSign", 0);
        cv.put("PointData", pointRecord.getCoordBytes());
        try {
            database.update(
                    "[CoordinatePointTable]",
                    cv,
                    "ID = ?",
                    new String[] {TextFormat.formatLong(pointRecord.pointNumber)});
        } catch (Exception ignored) {}

        // update map
        StakeoutManager.getInstance().appendPoint(pointId);

        // record backup
        byte[] backupBuffer = new byte[8];
        ByteUtils.writeLongBE(pointId, backupBuffer, 0);

        ProjectBackup.getInstance()
                .appendRecord(BackupType.TYPE_BACKUP_POINT_NODE_RESTORE, backupBuffer);

        return true;
    }

    /**
     * Replaces the type and payload of an existing CoordinateBackupTable row and logs an
     * update-type backup record; returns true whenever the database is open, whether or not a row
     * matched.
     */
    public boolean updateCoordinateBackup(long recordId, PointType pointType, byte[] data) {
        if (!isDatabaseOpen()) {
            return false;
        }

        // update db
        ContentValues cv = new ContentValues();
        cv.put("PointType", pointType.getCode());
        cv.put("PointData", data);

        database.update(
                "[CoordinateBackupTable]",
                cv,
                "ID = ?",
                new String[] {TextFormat.formatLong(recordId)});

        // record backup
        GnssPositionInsertBackup coordinateBackup = new GnssPositionUpdateBackup();
        coordinateBackup.recordId = recordId;
        coordinateBackup.pointType = pointType;
        coordinateBackup.data = data;

        ProjectBackup.getInstance().saveRecord(coordinateBackup);

        return true;
    }

    /**
     * Selects the current layer, creating it when create is true, and otherwise falling back to
     * layer "0", which is created if missing. The choice is saved to CadConfig only when the name
     * actually changes.
     */
    public void setCurrentLayer(String layerName, int color, boolean create) {
        SlopeParams pointLayer = findOrCreateLayer(layerName, color, create);
        if (pointLayer == null) {
            pointLayer = getPointLayer("0");
        }

        // currentLayerName starts empty, so the first call after start always saves the config.
        if (!currentLayerName.equals(pointLayer.name)) {
            currentLayerName = pointLayer.name;

            CadConfig.getInstance().setPointActivityLayer(getCurrentLayerName());
            CadConfig.getInstance().saveConfig();
        }
    }

    /**
     * Stores a new layer and appends it to the in-memory list without checking for an existing
     * layer of the same name.
     */
    public void insertPointLayer(SlopeParams pointLayer) {
        if (!isDatabaseOpen()) {
            return;
        }

        // check table
        if (!tableExists("PointLayerTable")) {
            database.execSQL(SqlScripts.POINT_LAYER_TABLE);

            // The CREATE statement itself is logged, so replaying the backup creates the table
            // before the layer insert record is applied.
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, SqlScripts.POINT_LAYER_TABLE);
        }

        // insert db
        ContentValues cv = new ContentValues();

        cv.put("LayerName", pointLayer.name);
        String configData = pointLayer.toString();
        byte[] layerData = pointLayer.toBytes();
        cv.put("PointConfig", configData);
        cv.put("AttributeConfig", layerData);
        database.insert("PointLayerTable", null, cv);

        pointLayers.add(pointLayer);

        // record backup
        PointLayerInsertBackup pointLayerInsert = new PointLayerInsertBackup();
        pointLayerInsert.name = pointLayer.name;
        pointLayerInsert.remark = configData;
        pointLayerInsert.data = layerData;

        ProjectBackup.getInstance()
                .appendRecord(
                        BackupType.TYPE_BACKUP_POINT_LAYER_INSERT, pointLayerInsert.toBytes());
    }

    /**
     * Removes a layer and soft-deletes its points. With onlyClearPoints, or for layer "0", the
     * layer row and list entry stay and only the points are marked deleted. Returns false only
     * when the database is closed.
     */
    public boolean deletePointLayer(String layerName, boolean onlyClearPoints) {
        if (!isDatabaseOpen()) {
            return false;
        }

        // Tells the camera survey screen to reload its data, since points may have gone.
        CameraSurveyTaskActivity.needsReload = true;

        // find exist layer
        if (!onlyClearPoints && !layerName.equals("0")) {
            // update db
            database.execSQL(
                    "DELETE FROM [PointLayerTable] WHERE LayerName = ?;",
                    new Object[] {layerName});

            for (int i = 0; i < pointLayers.size(); ++i) {
                if (layerName.equals(pointLayers.get(i).name)) {

                    // current layer has been deleted, use default layer.
                    if (layerName.equals(currentLayerName)) {
                        // Clearing the name makes getCurrentLayerName report "0"; CadConfig is not
                        // updated here.
                        currentLayerName = "";
                    }

                    pointLayers.remove(i);
                    break;
                }
            }
        }

        // update db
        database.execSQL(
                "Update [CoordinatePointTable] set DeleteSign = 1 Where LayerName = ?;",
                new Object[] {layerName});

        // update point activity
        StakeoutManager.getInstance().removePointsByName(layerName);

        // record backup
        byte[] layerBytes = null;
        try {
            // Java always supports UTF-8, so the catch is only there to satisfy the checked
            // exception.
            layerBytes = layerName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {}

        if (layerBytes != null) {
            // Record layout: byte 0 is the clear-only flag, byte 1 stays zero, bytes 2 and 3 hold
            // the name length big-endian, then the name bytes; "AB" with the flag off gives 00 00
            // 00 02 41 42.
            byte[] backupBuffer = new byte[4 + layerBytes.length];
            backupBuffer[0] = (byte) (onlyClearPoints ? 1 : 0);
            ByteUtils.writeShortBE((short) layerBytes.length, backupBuffer, 2);
            if (layerBytes.length > 0) {
                System.arraycopy(layerBytes, 0, backupBuffer, 4, layerBytes.length);
            }

            ProjectBackup.getInstance()
                    .appendRecord(
                            BackupType.TYPE_BACKUP_POINT_LAYER_DELETE, backupBuffer);
        }

        return true;
    }

    /**
     * layerName is the layer's current name and pointLayer its new contents, which may carry a new
     * name; an empty or null layerName means the name is unchanged. Updates the stored row, logs a
     * backup, updates the list entry in place and, on a rename, moves the points to the new name
     * in both the table and the map.
     */
    public void updatePointLayer(String layerName, SlopeParams pointLayer) {

        if (!isDatabaseOpen()) {
            return;
        }

        if (layerName == null || layerName.isEmpty()) {
            layerName = pointLayer.name;
        }

        // query db
        int layerId = -1;
        // When no row has that name, layerId stays -1 and the update below matches no row.
        try {
            // query db
            Cursor cursor =
                    database.rawQuery(
                            "select * from [PointLayerTable] Where LayerName = ?;",
                            new String[] {layerName});
            if (cursor.moveToFirst()) {
                layerId = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception ignored) {}

        // update db
        ContentValues cv = new ContentValues();

        cv.put("LayerName", pointLayer.name);
        String configData = pointLayer.toString();
        byte[] layerData = pointLayer.toBytes();
        cv.put("PointConfig", configData);
        cv.put("AttributeConfig", layerData);

        database.update(
                "[PointLayerTable]",
                cv,
                "ID = ?",
                new String[] {TextFormat.formatInt(layerId)});

        // record backup
        PointLayerInsertBackup pointLayerInsert = new PointLayerInsertBackup();
        pointLayerInsert.recordId = layerId;
        pointLayerInsert.name = pointLayer.name;
        pointLayerInsert.remark = configData;
        pointLayerInsert.data = layerData;

        ProjectBackup.getInstance()
                .appendRecord(
                        BackupType.TYPE_BACKUP_POINT_LAYER_UPDATE, pointLayerInsert.toBytes());

        // update layer list
        for (int i = 0; i < pointLayers.size(); ++i) {
            if (layerName.equals(pointLayers.get(i).name)) {

                // The current layer follows a rename; CadConfig is not saved here.
                if (layerName.equals(currentLayerName)) {
                    currentLayerName = pointLayer.name;
                }

                SlopeParams pointLayer0 = pointLayers.get(i);

                // copyFrom updates the existing object, so references already held elsewhere see
                // the change.
                pointLayer0.copyFrom(pointLayer);

                break;
            }
        }

        // 更新点坐标管理器相关点名的图层
        if (!layerName.equals(pointLayer.name)) {
            database.execSQL(
                    "Update [CoordinatePointTable] set LayerName = ? Where LayerName = ?;",
                    new Object[] {pointLayer.name, layerName});

            StakeoutManager.getInstance().setPointCodeByName(layerName, pointLayer.name);
        }
    }

    /**
     * Records the project's file name, path and description. The first call creates FileInfoTable
     * and inserts a row, and later calls update the row with ID 1. A backup record is logged
     * either way.
     */
    public void insertFileInfo(String fileName, String filePath, String description) {
        boolean needCreateTable = false;
        if (!tableExists("FileInfoTable")) {
            database.execSQL(SqlScripts.FILE_INFO_TABLE);
            needCreateTable = true;
        }

        // update db
        ContentValues cv = new ContentValues();

        cv.put("FileName", fileName);
        cv.put("FileRemark", filePath);
        cv.put("DateTime", description);

        if (needCreateTable) {
            database.insert("[FileInfoTable]", null, cv);
        } else {
            database.update(
                    "[FileInfoTable]", cv, "ID = ?", new String[] {TextFormat.formatInt(1)});
        }

        FileInfoBackup fileInfoBackup = new FileInfoBackup();
        fileInfoBackup.fileName = fileName;
        fileInfoBackup.filePath = filePath;
        fileInfoBackup.fileDescription = description;

        // record backup
        ProjectBackup.getInstance().saveRecord(fileInfoBackup);
    }

    /**
     * Opens an existing project file, or creates one when the path does not exist. Older tables
     * get missing columns added, the app version is recorded, the caches are reset, and the
     * current reference station, corrections and TPS setup are stored if they are new. Returns
     * false only when the handle fails to open.
     */
    public boolean openDatabase(String strDatabaseName) {
        File file = new File(strDatabaseName);
        if (!file.exists()) {
            return createDatabase(strDatabaseName);
        }

        // Closing resets databasePath, so it is set again after the open succeeds.
        closeDatabase();

        database = SQLiteDatabase.openOrCreateDatabase(strDatabaseName, null);
        if (!isDatabaseOpen()) {
            return false;
        }

        databasePath = strDatabaseName;

        if (!tableExists("CoordinatePointTable")) {
            database.execSQL(SqlScripts.COORDINATE_POINT_TABLE);

        } else {
            Cursor mCursor = null;
            try {
                mCursor = database.rawQuery("select * from [CoordinatePointTable];", null);
            } catch (Exception ignored) {}

            if (mCursor != null) {
                // Migration by column count: below 14 adds DateTime, LayerName and Remark and
                // fills DateTime from each point's time; 14 adds LayerName and Remark; 15 adds
                // Remark. A 14-column table ends with 16.
                int nColumnCount = mCursor.getColumnCount();
                if (nColumnCount < 14) {
                    database.execSQL("ALTER TABLE [CoordinatePointTable] ADD [DateTime] CHAR;");

                    database.execSQL(
                            "ALTER TABLE [CoordinatePointTable] ADD [LayerName] CHAR DEFAULT '0';");

                    database.execSQL("ALTER TABLE [CoordinatePointTable] ADD [Remark] CHAR;");

                    try {
                        PointRecord pointRecord = new PointRecord();
                        for (boolean hasNext = mCursor.moveToFirst(); hasNext; hasNext = mCursor.moveToNext()) {
                            pointRecord.pointNumber = mCursor.getLong(0);
                            pointRecord.setPointType(PointType.fromCode(mCursor.getInt(7)));
                            pointRecord.setCoordBytes(mCursor.getBlob(9));

                            // update db
                            ContentValues cv = new ContentValues();
                            // Backfills DateTime with the text form of the time decoded from each
                            // point's coordinate blob.
                            cv.put("DateTime", pointRecord.getTime().toString());
                            try {
                                database.update(
                                        "[CoordinatePointTable]",
                                        cv,
                                        "ID = ?",
                                        new String[] {TextFormat.formatLong(pointRecord.pointNumber)});
                            } catch (Exception ignored) {}
                        }
                    } catch (Exception ignored) {}

                } else if (nColumnCount < 15) {
                    database.execSQL(
                            "ALTER TABLE [CoordinatePointTable] ADD [LayerName] CHAR DEFAULT '0';");

                    database.execSQL("ALTER TABLE [CoordinatePointTable] ADD [Remark] CHAR;");

                } else if (nColumnCount < 16) {
                    database.execSQL("ALTER TABLE [CoordinatePointTable] ADD [Remark] CHAR;");
                }

                try {
                    mCursor.close();
                } catch (Exception ignored) {}
            }
        }

        if (tableExists("CadLayerTable")) {
            Cursor mCursor = null;
            try {
                mCursor = database.rawQuery("select * from [CadLayerTable];", null);
            } catch (Exception ignored) {}

            if (mCursor != null) {
                int nColumnCount = mCursor.getColumnCount();
                // These checks are independent, unlike the else-if chain above; a 5-column table
                // gets all four new columns and ends with 9.
                if (nColumnCount < 6) {
                    database.execSQL("ALTER TABLE [CadLayerTable] ADD [ConstantWidth] DOUBLE;");
                    database.execSQL("ALTER TABLE [CadLayerTable] ADD [LineStyle] int;");
                }

                if (nColumnCount < 8) {
                    database.execSQL("ALTER TABLE [CadLayerTable] ADD [PointConfig] CHAR;");
                }

                if (nColumnCount < 9) {
                    database.execSQL("ALTER TABLE [CadLayerTable] ADD [AttributeConfig] BLOB;");
                }

                try {
                    mCursor.close();
                } catch (Exception ignored) {}
            }
        }

        if (tableExists("CadEntityTable")) {
            Cursor mCursor = null;
            try {
                mCursor = database.rawQuery("select * from [CadEntityTable];", null);
            } catch (Exception ignored) {}

            if (mCursor != null) {
                int nColumnCount = mCursor.getColumnCount();
                // A table with five or fewer columns gets the entity attribute blob.
                if (nColumnCount <= 5) {
                    database.execSQL("ALTER TABLE [CadEntityTable] ADD [EntityAttributes] BLOB;");
                }

                try {
                    mCursor.close();
                } catch (Exception ignored) {}
            }
        }

        if (tableExists("FileInfoTable")) {
            Cursor mCursor = null;
            try {
                mCursor = database.rawQuery("select * from [FileInfoTable];", null);
            } catch (Exception ignored) {}

            if (mCursor != null) {
                // Adds the two name columns read by getCoordinateSystemName and getGridToGround.
                if (mCursor.getColumnCount() < 5) {
                    database.execSQL("ALTER TABLE [FileInfoTable] ADD [CoordinateSystem] CHAR;");
                    database.execSQL("ALTER TABLE [FileInfoTable] ADD [GridToGround] CHAR;");
                }

                try {
                    mCursor.close();
                } catch (Exception ignored) {}
            }
        }

        ensureAppVersionRecorded();

        // Caches from a previously open project must not be matched against this one.
        coordSystemParam = "";
        coordSystemId = -1;
        cachedRoadTransect = null;

        // Each insert below skips records whose key is already stored, so reopening the same
        // project adds nothing new.
        insertGnssRefStation(LocationManager2.getInstance().getRefStation());

        insertBaseChangeCorrect(BaseCorrectConfig.getInstance());

        insertOffsetPointCorrect(OffsetPointCorrectConfig.getInstance());

        // 增加TPS新建仪器站设置到数据表
        insertTpsNewOrientation(TpsOrientationSetup.getInstance());

        return true;
    }

    /**
     * Creates a new project file through the current Activity's openOrCreateDatabase, passing an
     * SQLiteDatabase flag where a Context mode is expected, which is why the lint check is
     * suppressed. Only CoordinatePointTable is created up front; the other tables are created by
     * the methods that first need them. Returns false when there is no current Activity.
     */
    @SuppressLint("WrongConstant")
    public boolean createDatabase(String strDatabaseName) {
        if (AppUtils.currentActivity == null) {
            return false;
        }

        closeDatabase();

        int flags = SQLiteDatabase.CREATE_IF_NECESSARY;
        database = AppUtils.currentActivity.openOrCreateDatabase(strDatabaseName, flags, null);

        databasePath = strDatabaseName;

        if (!tableExists("CoordinatePointTable")) {
            database.execSQL(SqlScripts.COORDINATE_POINT_TABLE);
        }

        ensureAppVersionRecorded();

        coordSystemParam = "";
        coordSystemId = -1;
        cachedRoadTransect = null;

        insertGnssRefStation(LocationManager2.getInstance().getRefStation());

        insertBaseChangeCorrect(BaseCorrectConfig.getInstance());

        insertOffsetPointCorrect(OffsetPointCorrectConfig.getInstance());

        // 增加TPS新建仪器站设置到数据表
        insertTpsNewOrientation(TpsOrientationSetup.getInstance());

        // Only the create path notifies AppUtils of the opened database.
        AppUtils.onDatabaseOpened(strDatabaseName);

        return isDatabaseOpen();
    }

    /**
     * Closes and reopens the same file without migrations or cache resets; when the reopen throws,
     * the handle stays closed and isDatabaseOpen reports false.
     */
    public void reopenDatabase() {
        if (databasePath.isEmpty()) {
            return;
        }

        try {
            database.close();
        } catch (Exception ignored) {}

        try {
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        } catch (Exception ignored) {}

    }

    /**
     * Safe to call when nothing is open; always leaves the path empty and the handle null.
     */
    public void closeDatabase() {
        if (isDatabaseOpen()) {
            database.close();
        }

        databasePath = "";
        database = null;
    }

    public boolean isDatabaseOpen() {
        return (database != null && database.isOpen());
    }

    /**
     * Returns the parameter text of that coordinate system.
     */
    public String getCoordSystemParamById(long coordSystemID) {
        // Passing an empty text with a negative ID returns the last RTCM row of any kind; the
        // cached coordSystemId is not changed.
        return queryCoordSystemParam(new long[] {coordSystemID}, "");
    }

    /**
     * Returns the base-change correction stored under the key, from the cache when the cached
     * record has the same key, otherwise from BaseChangeCorrectTable. The columns map in order to
     * key, GNSS point, known point, base key and correction values.
     */
    public com.melvilor.software.settings.PointRecord getBaseChangeCorrect(String baseChangeKey) {
        if (cachedBaseChange != null) {
            if (cachedBaseChange.timeCode.equals(baseChangeKey)) {
                return cachedBaseChange;
            }
        }

        Cursor cursor = null;

        // query db
        try {
            cursor =
                    database.rawQuery(
                            "select * from [BaseChangeCorrectTable] where KeyId == ?",
                            new String[] {baseChangeKey});
        } catch (Exception ignored) {}

        com.melvilor.software.settings.PointRecord baseChangeCorrect = null;
        if (cursor != null && cursor.moveToFirst()) {
            baseChangeCorrect = new com.melvilor.software.settings.PointRecord();

            baseChangeCorrect.timeCode = cursor.getString(0);
            baseChangeCorrect.name = cursor.getString(1);
            baseChangeCorrect.blhCoord.setLatitude(cursor.getDouble(2));
            baseChangeCorrect.blhCoord.setLongitude(cursor.getDouble(3));
            baseChangeCorrect.blhCoord.setAltitude(cursor.getDouble(4));

            baseChangeCorrect.remark = cursor.getString(5);
            baseChangeCorrect.nehCoord.setNorth(cursor.getDouble(6));
            baseChangeCorrect.nehCoord.setEast(cursor.getDouble(7));
            baseChangeCorrect.nehCoord.setHeight(cursor.getDouble(8));

            baseChangeCorrect.code = cursor.getString(9);
            baseChangeCorrect.displayTime = cursor.getString(10);
            baseChangeCorrect.offset.setLatitude(cursor.getDouble(11));
            baseChangeCorrect.offset.setLongitude(cursor.getDouble(12));
            baseChangeCorrect.offset.setAltitude(cursor.getDouble(13));
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        // A miss stores null, so the next lookup for any key queries again.
        cachedBaseChange = baseChangeCorrect;
        return baseChangeCorrect;
    }

    /**
     * Stores a valid base-change correction unless its key is already stored; the table is created
     * on demand and no backup record is written.
     */
    public boolean insertBaseChangeCorrect(com.melvilor.software.settings.PointRecord correct) {
        if (!isDatabaseOpen()
                || correct == null
                || !correct.isValid()) {
            return false;
        }

        // query from db
        com.melvilor.software.settings.PointRecord baseDatumCorrect = getBaseChangeCorrect(correct.timeCode);
        if (baseDatumCorrect != null) {
            return false;
        }

        if (!tableExists("BaseChangeCorrectTable")) {
            database.execSQL(SqlScripts.BASE_CHANGE_CORRECT_TABLE);
        }

        // insert db
        ContentValues cv = new ContentValues();

        cv.put("KeyId", correct.timeCode);
        cv.put("GnssPointName", correct.name);
        cv.put("GnssLatitude", correct.blhCoord.getLatitude());
        cv.put("GnssLongitude", correct.blhCoord.getLongitude());
        cv.put("GnssAltitude", correct.blhCoord.getAltitude());

        cv.put("KnownPointName", correct.remark);
        cv.put("KnownNorth", correct.nehCoord.getNorth());
        cv.put("KnownEast", correct.nehCoord.getEast());
        cv.put("KnownHeight", correct.nehCoord.getHeight());

        cv.put("BaseKeyId", correct.code);
        cv.put("CorrectTime", correct.displayTime);
        cv.put("CorrectLatitude", correct.offset.getLatitude());
        cv.put("CorrectLongitude", correct.offset.getLongitude());
        cv.put("CorrectAltitude", correct.offset.getAltitude());

        database.insert("[BaseChangeCorrectTable]", null, cv);

        return true;
    }

    /**
     * Returns the offset-point correction stored under the key, from the cache when its key
     * matches, otherwise from OffsetPointCorrectTable, reading the columns in the order
     * insertOffsetPointCorrect writes them.
     */
    public MeasureRecord getOffsetPointCorrect(String offsetPointKey) {
        if (cachedOffsetCorrect != null) {
            if (cachedOffsetCorrect.timeCode.equals(offsetPointKey)) {
                return cachedOffsetCorrect;
            }
        }

        Cursor cursor = null;

        // query db
        try {
            cursor =
                    database.rawQuery(
                            "select * from [OffsetPointCorrectTable] where KeyId == ?",
                            new String[] {offsetPointKey});
        } catch (Exception ignored) {}

        MeasureRecord offsetPointCorrect = null;
        if (cursor != null && cursor.moveToFirst()) {
            offsetPointCorrect = new MeasureRecord();

            offsetPointCorrect.timeCode = cursor.getString(0);
            offsetPointCorrect.typeFlags = cursor.getInt(1);

            offsetPointCorrect.remark = cursor.getString(2);
            offsetPointCorrect.nehCoord.setNorth(cursor.getDouble(3));
            offsetPointCorrect.nehCoord.setEast(cursor.getDouble(4));
            offsetPointCorrect.nehCoord.setHeight(cursor.getDouble(5));
            offsetPointCorrect.referenceAngle = cursor.getDouble(6);

            offsetPointCorrect.antennaSerial = cursor.getString(7);
            offsetPointCorrect.targetCoord.setNorth(cursor.getDouble(8));
            offsetPointCorrect.targetCoord.setEast(cursor.getDouble(9));
            offsetPointCorrect.targetCoord.setHeight(cursor.getDouble(10));

            offsetPointCorrect.displayTime = cursor.getString(11);
            offsetPointCorrect.angleOffset = cursor.getDouble(12);
            offsetPointCorrect.radius = cursor.getDouble(13);
            offsetPointCorrect.heightOffset = cursor.getDouble(14);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        cachedOffsetCorrect = offsetPointCorrect;
        return offsetPointCorrect;
    }

    /**
     * Stores a valid offset-point correction unless its key is already stored; the table is
     * created on demand and no backup record is written.
     */
    public boolean insertOffsetPointCorrect(MeasureRecord measureRecord) {
        if (!isDatabaseOpen()
                || measureRecord == null
                || !measureRecord.isValid()) {
            return false;
        }

        // query from db
        MeasureRecord offsetPointCorrect = getOffsetPointCorrect(measureRecord.timeCode);
        if (offsetPointCorrect != null) {
            return false;
        }

        // check table
        if (!tableExists("OffsetPointCorrectTable")) {
            database.execSQL(SqlScripts.OFFSET_POINT_CORRECT_TABLE);
        }

        // insert db
        ContentValues cv = new ContentValues();

        cv.put("KeyId", measureRecord.timeCode);
        cv.put("OrientationType", measureRecord.typeFlags);
        cv.put("GnssPointName", measureRecord.remark);
        cv.put("GnssCoordNorth", measureRecord.nehCoord.getNorth());
        cv.put("GnssCoordEast", measureRecord.nehCoord.getEast());
        cv.put("GnssCoordHeight", measureRecord.nehCoord.getHeight());
        cv.put("ReferenceAzimuth", measureRecord.referenceAngle);

        cv.put("TargetPointName", measureRecord.antennaSerial);
        cv.put("TargetCoordNorth", measureRecord.targetCoord.getNorth());
        cv.put("TargetCoordEast", measureRecord.targetCoord.getEast());
        cv.put("TargetCoordHeight", measureRecord.targetCoord.getHeight());

        cv.put("CorrectTime", measureRecord.displayTime);
        cv.put("CornerAngle", measureRecord.angleOffset);
        cv.put("Length", measureRecord.radius);
        cv.put("HeightDiff", measureRecord.heightOffset);

        database.insert("[OffsetPointCorrectTable]", null, cv);

        return true;
    }

    /**
     * Returns an orientation setup by key, or the last stored one when the key is null. The newer
     * text-based table is tried first, then the older column-based table, whose layout depends on
     * its column count. Returns null when neither holds a match.
     */
    public OrientationData getTpsOrientation(String orientationKey) {
        Cursor cursor = null;

        // query db
        try {
            if (orientationKey == null) {
                cursor =
                        database.rawQuery(
                                TextFormat.format2("select * from [TpsNewOrientationSetupTable]"),
                                null);
            } else {
                cursor =
                        database.rawQuery(
                                "select * from [TpsNewOrientationSetupTable] where KeyId =="
                                + " ?",
                                new String[] {orientationKey});
            }
        } catch (Exception ignored) {}

        OrientationData orientationData = null;
        if (cursor != null) {
            if (cursor.moveToLast()) {
                orientationData = new OrientationData();
                orientationData.timeKey = cursor.getString(0);
                // parse2 reads the text that insertTpsNewOrientation stored with toString.
                orientationData.parse2(cursor.getString(1));
            }

            try {
                cursor.close();
            } catch (Exception ignored) {}

            if (orientationData != null) {
                return orientationData;
            }
        }

        // fall back to the older setup table
        try {
            if (orientationKey == null) {
                cursor =
                        database.rawQuery(
                                TextFormat.format2("select * from [TpsOrientationSetupTable]"),
                                null);
            } else {
                cursor =
                        database.rawQuery(
                                "select * from [TpsOrientationSetupTable] where KeyId =="
                                + " ?",
                                new String[] {orientationKey});
            }
        } catch (Exception ignored) {}

        // A query that failed leaves the cursor null, which yields null.
        if (cursor != null && cursor.moveToLast()) {
            orientationData = new OrientationData();
            orientationData.timeKey = cursor.getString(0);
            // The reader walks the columns with one index; tables with more than 16 columns have a
            // record ID in column 1, which shifts every later column by one.
            int i = 1;
            if (cursor.getColumnCount() > 16) {
                orientationData.recordId = cursor.getInt(1);
                ++i;
            }
            orientationData.coord.pointName = cursor.getString(i++);
            orientationData.coord.x = cursor.getDouble(i++);
            orientationData.coord.y = cursor.getDouble(i++);
            orientationData.coord.z = cursor.getDouble(i++);
            orientationData.antennaHeight = cursor.getDouble(i++);

            orientationData.type = BacksightType.fromValue(cursor.getInt(i++));
            orientationData.point.instrument.pointName = cursor.getString(i++);
            orientationData.point.instrument.x = cursor.getDouble(i++);
            orientationData.point.instrument.y = cursor.getDouble(i++);
            orientationData.point.instrument.z = cursor.getDouble(i++);

            orientationData.azimuth = cursor.getDouble(i++);
            orientationData.angleCorrection = cursor.getDouble(i++);
            // One double column is read and not kept.
            cursor.getDouble(i++);
            orientationData.flipped = (cursor.getInt(i++) == 1);
            orientationData.displayTime2 = cursor.getString(i++);

            // Tables with more than 25 columns also hold a single backsight observation, read from
            // the following nine columns.
            if (cursor.getColumnCount() > 25) {
                Observation observationData = new Observation();

                observationData.angleMode = VerticalAngleMode.fromCode(cursor.getInt(i++));
                observationData.slopeDistance = cursor.getDouble(i++);
                observationData.eastOffset = cursor.getDouble(i++);
                observationData.northOffset = cursor.getDouble(i++);
                observationData.horizontalAngle = cursor.getDouble(i++);
                observationData.zenithAngle = cursor.getDouble(i++);
                observationData.targetSettings.type = ReflectorType.fromCode(cursor.getInt(i++));
                observationData.targetSettings.setValue(cursor.getDouble(i++));
                // The last column read does not advance the index, as nothing follows it.
                observationData.targetSettings.prismAngle = cursor.getDouble(i);

                orientationData.point.observations.add(observationData);
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return orientationData;
    }

    /**
     * Column 4 of the last FileInfoTable row, added by openDatabase's migration; an empty string
     * when there is no row or table.
     */
    public String getCoordinateSystemName() {
        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(TextFormat.format2("select * from [FileInfoTable]"), null);
        } catch (Exception ignored) {}

        String coordinateSystemName = "";
        if (cursor != null && cursor.moveToLast()) {
            coordinateSystemName = cursor.getString(4);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return coordinateSystemName;
    }

    /**
     * Column 5 of the last FileInfoTable row; an empty string when there is no row or table.
     */
    public String getGridToGround() {
        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(TextFormat.format2("select * from [FileInfoTable]"), null);
        } catch (Exception ignored) {}

        String gridToGround = "";
        if (cursor != null && cursor.moveToLast()) {
            gridToGround = cursor.getString(5);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return gridToGround;
    }

    /**
     * Narrowed from long to int; -1 means no RTCM system is known.
     */
    public int getCoordSystemId() {
        return (int) coordSystemId;
    }

    /**
     * Parses the attachment blob of one point row; null when the database is closed, the row is
     * missing or the blob does not parse.
     */
    public SurveyRecord3 getPointRecordData(long nPointId) {
        if (!isDatabaseOpen()) {
            return null;
        }

        Cursor cursor = null;

        try {
            String sql = TextFormat.format2("select * from [CoordinatePointTable] where ID==%d;", nPointId);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {}

        SurveyRecord3 surveyRecord2 = null;
        if (cursor != null && cursor.moveToFirst()) {
            surveyRecord2 = SurveyRecord3.fromBytes(cursor.getBlob(12));
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return surveyRecord2;
    }

    /**
     * Replaces a point's attachment blob and logs a raw-data backup keyed by the point ID; a null
     * record or a closed database does nothing, and the map is not touched.
     */
    public void updatePointDescription(long nPointId, SurveyRecord3 surveyRecord) {
        if (isDatabaseOpen() && surveyRecord != null) {

            byte[] bytes = surveyRecord.toBytes();

            // update db
            ContentValues cv = new ContentValues();
            cv.put("Description", bytes);
            try {
                database.update(
                        "[CoordinatePointTable]",
                        cv,
                        "ID = ?",
                        new String[] {TextFormat.formatLong(nPointId)});
            } catch (Exception ignored) {}

            // record backup
            RawDataBackup rawDataBackup = new RawDataBackup();
            rawDataBackup.recordId = nPointId;
            rawDataBackup.payload = bytes;

            ProjectBackup.getInstance().saveRecord(rawDataBackup);
        }
    }

    /**
     * Returns the antenna data stored under the key, or null; column 0, the key itself, is not
     * read back.
     */
    public NamedPosition getAntennaInfo(String antennaTypeKey) {
        Cursor cursor = null;

        // query db
        try {
            cursor =
                    database.rawQuery(
                            "select * from [AntennaInfoTable] where KeyId == ?",
                            new String[] {antennaTypeKey});
        } catch (Exception ignored) {}

        NamedPosition antennaInfo = null;
        if (cursor != null && cursor.moveToFirst()) {
            antennaInfo = new NamedPosition();

            antennaInfo.name = cursor.getString(1);
            antennaInfo.longitude = cursor.getDouble(2);
            antennaInfo.latitude = cursor.getDouble(3);
            antennaInfo.height = cursor.getDouble(4);
            antennaInfo.accuracy = cursor.getDouble(5);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return antennaInfo;
    }

    /**
     * A null key returns the last stored station, and an empty key returns null without querying.
     * The date column is read only from tables that have more than six columns.
     */
    public tagGnssRefStationItem getGnssRefStation(String baseStationKey) {
        Cursor cursor = null;

        // query db
        try {
            if (baseStationKey == null) {
                cursor =
                        database.rawQuery(
                                TextFormat.format2("select * from [GnssRefStationTable]"), null);
            } else {
                if (baseStationKey.isEmpty()) {
                    return null;
                }
                cursor =
                        database.rawQuery(
                                "select * from [GnssRefStationTable] where KeyId =="
                                + " ?",
                                new String[] {baseStationKey});
            }
        } catch (Exception ignored) {}

        tagGnssRefStationItem refStationInfo = null;
        if (cursor != null && cursor.moveToLast()) {
            refStationInfo = new tagGnssRefStationItem();

            refStationInfo.setBaseId(cursor.getString(1));

            refStationInfo.setDiffType(cursor.getInt(2));
            refStationInfo.setLatitude(cursor.getDouble(3));
            refStationInfo.setLongitude(cursor.getDouble(4));
            refStationInfo.setAltitude(cursor.getDouble(5));

            if (cursor.getColumnCount() > 6) {
                refStationInfo.setDateTime(GeoMath.parseDateTime(cursor.getString(6)));
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return refStationInfo;
    }

    /**
     * Counts entries named like this in sqlite_master, with the name trimmed first; a null name, a
     * closed database or a failing query gives false.
     */
    public boolean tableExists(String strTableName) {
        if (strTableName == null) {
            return false;
        }

        if (!isDatabaseOpen()) {
            return false;
        }

        Cursor cursor = null;
        boolean tableExist = false;
        try {
            String sql =
                    "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            cursor = database.rawQuery(sql, new String[] {strTableName.trim()});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    tableExist = cursor.getInt(0) > 0;
                }
            }
        } catch (Exception ignored) {
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return tableExist;
    }

    /**
     * Title, path and remark from the last FileInfoTable row, or null when there is none.
     */
    public ProjectSettings2 getFileInfo() {
        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(TextFormat.format2("select * from [FileInfoTable]"), null);
        } catch (Exception ignored) {}

        ProjectSettings2 fileInfo = null;
        if (cursor != null && cursor.moveToLast()) {
            fileInfo = new ProjectSettings2();
            fileInfo.title = cursor.getString(1);
            fileInfo.path = cursor.getString(2);
            fileInfo.remark = cursor.getString(3);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return fileInfo;
    }

    /**
     * Soft-deletes one point: DeleteSign becomes 1, the point leaves the map, and an 8-byte
     * big-endian ID record is logged so restorePoint can undo it.
     */
    public boolean markPointDeleted(long pointId) {
        if (!isDatabaseOpen()) {
            return false;
        }

        CameraSurveyTaskActivity.needsReload = true;
        // update db
        database.execSQL(
                "Update [CoordinatePointTable] set DeleteSign = 1 Where ID = " + pointId + ";");

        // update map
        StakeoutManager.getInstance().removePointById(pointId);

        // record backup
        byte[] backupBuffer = new byte[8];
        ByteUtils.writeLongBE(pointId, backupBuffer, 0);

        ProjectBackup.getInstance()
                .appendRecord(BackupType.TYPE_BACKUP_POINT_NODE_DELETE_SIGN, backupBuffer);

        return true;
    }

    /**
     * Removes the row outright and logs a delete record; unlike markPointDeleted it does not touch
     * the map or the camera-screen reload flag.
     */
    public boolean deletePoint(long nId) {
        if (!isDatabaseOpen()) {
            return false;
        }

        // update db
        database.execSQL(TextFormat.format2("DELETE FROM [CoordinatePointTable] WHERE ID ="
                        + " %d", nId));

        // record backup
        byte[] backupBuffer = new byte[8];
        ByteUtils.writeLongBE(nId, backupBuffer, 0);

        ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_POINT_NODE_DELETE, backupBuffer);

        return true;
    }

    /**
     * Same text filters as the other ID queries but over soft-deleted rows. A numeric name search
     * matches names ending in the number, the number itself included, in a single query.
     */
    public ArrayList<Long> queryDeletedPointIds(PointQueryType queryType, String searchQueryText) {
        String sqlHeader = "select * from [CoordinatePointTable] where ";
        if (!searchQueryText.isEmpty()) {
            String escapedText = escapeSql(searchQueryText);
            boolean bQueryNumber = true;
            // check name is a number
            try {
                // Any text that does not parse as an int, such as "A1", clears the number flag.
                Integer.parseInt(searchQueryText);
            } catch (Exception ignored) {
                bQueryNumber = false;
            }

            if (queryType == PointQueryType.TYPE_QUERY_NAME && bQueryNumber) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "') and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_ALL) {
                sqlHeader = "select * from [CoordinatePointTable] where ((Name like '%"
                        + escapedText
                        + "%') or (Code like '%"
                        + escapedText
                        + "%')) and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_NAME) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "%') and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_CODE) {
                sqlHeader = "select * from [CoordinatePointTable] where (Code like '%"
                        + escapedText
                        + "%') and ";

            } else if (queryType == PointQueryType.TYPE_EQUAL_NAME) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name = '"
                        + escapedText
                        + "') and ";
            }
        }

        return queryIds(sqlHeader + "DeleteSign = 1;");
    }

    /**
     * An unset current layer is reported as "0", the default layer.
     */
    public String getCurrentLayerName() {
        if (currentLayerName.isEmpty()) {
            return "0";
        }

        return currentLayerName;
    }

    /**
     * Finds a layer by exact, case-sensitive name. When it is missing and creation is allowed, a
     * new layer is built from the display template, given the color unless color is 0, stored and
     * added to the list. Returns null only when the layer is missing and creation is off.
     */
    public SlopeParams findOrCreateLayer(String layerName, int color, boolean createIfMissing) {
        SlopeParams result = null;

        for (int i = 0; i < pointLayers.size(); ++i) {
            if (layerName.equals(pointLayers.get(i).name)) {
                result = getLayerAt(i);
                break;
            }
        }

        if (result == null && createIfMissing) {
            result = new SlopeParams();
            result.copyFrom(PointDisplayConfig.getInstance().findLayer(layerName));
            result.name = layerName;

            if (color != 0) {
                result.color = color;
            }

            // getInstance() is this same object, so the new layer lands in this instance's list.
            getInstance().insertPointLayer(result);
        }

        return result;
    }

    public ArrayList<Long> queryIdsByTypes(
            PointQueryType queryType, String searchQueryText, PointType[] pointTypes) {
        return queryIdsByFilterFull(queryType, searchQueryText, pointTypes, null, null, null);
    }

    /**
     * Writes the image to <images dir>/<ID>.jpg, removing any old file first; null data just
     * removes the old file. The path is returned whether or not anything was written.
     */
    public String saveImageFile(long pointId, byte[] imageData) {
        String filename =
                TextFormat.format2(
                        "%s/%d.jpg", ProjectManager.getInstance().getProjectImagesDir(), pointId);

        File file1 = new File(filename);
        if (file1.exists()) {
            file1.delete();
        }

        if (imageData != null) {
            // save image to file
            try (FileOutputStream streamWriter = new FileOutputStream(file1)) {
                streamWriter.write(imageData, 0, imageData.length);
                streamWriter.flush();
                streamWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filename;
    }

    /**
     * Inserts a point row and returns its new ID, or -1 when the database is closed or the insert
     * fails. Any image goes to a file named by the ID rather than into the table. A backup is
     * logged after a successful insert, then the point is mirrored into the map, and depending on
     * settings the CAD entity being drawn starts or a line is drawn from an earlier point.
     */
    public long insertPoint(PointRecord pointRecord) {
        if (!isDatabaseOpen()) {
            return -1;
        }

        ContentValues cv = new ContentValues();
        cv.put("DeleteSign", 0);
        cv.put("Name", pointRecord.name);
        cv.put("Code", pointRecord.code);
        cv.put("Note", pointRecord.description);
        cv.put("Remark", pointRecord.attribute);
        // The record's sequence value is stored as StakeState, the column the stake-state queries
        // filter on.
        cv.put("StakeState", pointRecord.sequence);
        // The timestamp field is stored in TargetIndex, the column that the stakeout and
        // road-transect lookups match against.
        cv.put("TargetIndex", pointRecord.timestamp);
        cv.put("PointType", pointRecord.getPointType().getCode());
        cv.put("SurveyMode", pointRecord.workMode.getValue());
        cv.put("PointData", pointRecord.getCoordBytes());
        cv.put("StakeoutData", pointRecord.getStakeoutBytes());

        // Images are stored as files, so the blob column starts empty.
        cv.put("ImageRemark", (byte[]) null);

        cv.put("Description", pointRecord.getAttachmentBytes());

        cv.put("DateTime", pointRecord.getTime().toString());
        cv.put("LayerName", pointRecord.getLabel());

        long lastId = database.insert("[CoordinatePointTable]", null, cv);
        // save to photo file
        byte[] imageData = pointRecord.getExtraData();
        if (imageData != null) {
            saveImageFile(lastId, imageData);
        }
        // The record takes the new ID so the backup record and later updates refer to the right
        // row.
        pointRecord.pointNumber = lastId;
        if (lastId > 0) {
            // record backup
            ProjectBackup.getInstance()
                    .appendRecord(BackupType.TYPE_BACKUP_POINT_NODE_INSERT, pointRecord.toBytes());
        }

        // add to activity map
        PointEntity pointEntity = new PointEntity();
        pointEntity.setHandle(lastId);
        pointEntity.pointName = pointRecord.name;
        pointEntity.symbolName = pointRecord.code;
        pointEntity.attributeText = pointRecord.description;
        pointEntity.text = pointRecord.attribute;
        pointEntity.label = pointRecord.getLabel();

        tagNEhCoord pointNE = pointRecord.getNeCoord();
        pointEntity.x = pointNE.getNorth();
        pointEntity.y = pointNE.getEast();
        pointEntity.z = pointNE.getHeight();
        pointEntity.flag =
                (pointRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_POINT
                        && pointEntity.pointName.indexOf('_') > 0);
        pointEntity.pointType = pointRecord.getPointType();

        boolean hasCadEntity = CadDataManager.getInstance().hasCurrentEntity();
        // A connected CAD entity is started only when none is active, the point has a description
        // or automatic connection is on, and the backup setting is enabled.
        if (!hasCadEntity
                && (!pointEntity.attributeText.isEmpty()
                        || PointSurveyConfig.getInstance().getPointAutoLineType()
                                != ConnectType2.TYPE_CONNECT_NULL)
                && AppUtils.getSettings().isBackupEnabled()) {
            CadDataManager.getInstance().createConnectedEntities(pointEntity);
        }

        // auto create line
        if (PointSurveyConfig.getInstance().getPointType() > 0
                && (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY
                        || WorkModeManager.getInstance().getWorkMode()
                                == WorkMode2.WORK_MODE_SURVEY_TPS)) {
            PointEntity lastPoint = null;
            // Setting 1 starts from the hovered CAD entity, provided it is a point.
            if (PointSurveyConfig.getInstance().getPointType() == 1) {
                CadEntity lastEntity = CadDataManager.getInstance().getHoverEntity();
                if (lastEntity instanceof PointEntity) {
                    lastPoint = (PointEntity) lastEntity;
                }
            } else if (PointSurveyConfig.getInstance().getPointType() == 2) {
                ArrayList<PointEntity> surveyPointEntities =
                        StakeoutManager.getInstance().getPoints();
                for (int i = surveyPointEntities.size(); i-- > 0; ) {
                    if (pointEntity.symbolName.equals(surveyPointEntities.get(i).symbolName)) {
                        lastPoint = surveyPointEntities.get(i);
                        break;
                    }
                }
            } else if (PointSurveyConfig.getInstance().getPointType() == 3) {
                lastPoint = StakeoutManager.getInstance().getLastPoint();
            } else if (PointSurveyConfig.getInstance().getPointType() == 4) {
                ArrayList<PointEntity> surveyPointEntities =
                        StakeoutManager.getInstance().getPoints();
                // Setting 4 starts from the second-to-last earlier point; with five points in the
                // list it takes the fourth, at index 3.
                if (surveyPointEntities.size() > 1) {
                    lastPoint = surveyPointEntities.get(surveyPointEntities.size() - 2);
                }
            }

            if (lastPoint != null) {
                LineElement cadEntity = new LineElement();
                cadEntity.addElement(lastPoint.toCadPoint3d());
                cadEntity.addElement(pointEntity.toCadPoint3d());
                // onChanged runs after both vertices are added, before the line joins the current
                // CAD layer.
                cadEntity.onChanged();

                CadDataManager.getInstance().getCurrentLayer().addEntity(cadEntity);
            }
        }

        StakeoutManager.getInstance().addPoint(pointEntity);

        return lastId;
    }

    /**
     * Stores a payload in CoordinateBackupTable under KeyId recordId, creating the table when
     * needed; returns the new row ID, or -1 on failure. The backup record is logged only for a
     * successful insert.
     */
    public long insertCoordinateBackup(long recordId, PointType pointType, byte[] data) {
        if (!isDatabaseOpen()) {
            return -1;
        }

        // check table
        if (!tableExists("CoordinateBackupTable")) {
            database.execSQL(SqlScripts.COORDINATE_BACKUP_TABLE);
        }

        GnssPositionInsertBackup gnssPosition = new GnssPositionInsertBackup();
        // The caller's record ID goes into the backup's time field, while the backup's recordId
        // takes the new row ID.
        gnssPosition.time = recordId;
        gnssPosition.pointType = pointType;
        gnssPosition.data = data;

        // insert db
        ContentValues cv = new ContentValues();
        cv.put("KeyId", recordId);
        cv.put("PointType", gnssPosition.pointType.getCode());
        cv.put("PointData", gnssPosition.data);

        long insertId = database.insert("CoordinateBackupTable", null, cv);
        gnssPosition.recordId = insertId;
        if (insertId > 0) {
            // record backup
            ProjectBackup.getInstance().saveRecord(gnssPosition);
        }

        return insertId;
    }

    /**
     * Returns the row ID of the polyline stored under the same key, or inserts it and returns the
     * new ID. A backup record is logged for each insert attempt; -1 is returned when the database
     * is closed or the polyline is null.
     */
    public long insertStakePolyline(tagPolylineItem stakePolyline) {
        if (!isDatabaseOpen() || stakePolyline == null) {
            return -1;
        }

        // check table
        if (!tableExists("StakePolylineTable")) {
            database.execSQL(SqlScripts.STAKE_POLYLINE_TABLE);
        }

        // check sqlite
        Cursor mCursor = null;
        try {
            mCursor =
                    database.rawQuery(
                            "select * from [StakePolylineTable] where KeyId == ?",
                            new String[] {stakePolyline.getKeyId()});
        } catch (Exception ignored) {
        }

        int recordId = -1;
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                recordId = mCursor.getInt(0);
            }
        }

        // close cursor
        try {
            mCursor.close();
        } catch (Exception ignored) {
        }

        // A row with this key already exists, so its ID is returned and nothing is inserted.
        if (recordId >= 0) {
            return recordId;
        }

        ContentValues cv = new ContentValues();

        cv.put("KeyId", stakePolyline.getKeyId());
        cv.put("Name", stakePolyline.getName());
        cv.put("StartMileage", stakePolyline.getStartMileage());
        // swigValue gives the integer behind the SWIG-wrapped enum.
        cv.put("InputType", stakePolyline.getInputType().swigValue());
        cv.put("StartName", stakePolyline.getStartName());
        cv.put("StartNorth", stakePolyline.getStartNorth());
        cv.put("StartEast", stakePolyline.getStartEast());
        cv.put("StartHeight", stakePolyline.getStartHeight());
        cv.put("EndName", stakePolyline.getEndName());
        cv.put("EndNorth", stakePolyline.getEndNorth());
        cv.put("EndEast", stakePolyline.getEndEast());
        cv.put("EndHeight", stakePolyline.getEndHeight());
        cv.put("Azimuth", stakePolyline.getAzimuth());
        cv.put("Length", stakePolyline.getLength());
        cv.put("HeightDiff", stakePolyline.getHeightDiff());

        // update db
        long insertId = database.insert("[StakePolylineTable]", null, cv);

        // record backup
        PolylineNodeInsertBackup polylineNodeInsert = new PolylineNodeInsertBackup();
        polylineNodeInsert.set(stakePolyline);
        polylineNodeInsert.recordId = insertId;

        ProjectBackup.getInstance().saveRecord(polylineNodeInsert);

        return insertId;
    }

    /**
     * Same key-based lookup-or-insert as insertStakePolyline for a stake file entry, without a
     * backup record.
     */
    public long insertStakeFileItem(String name, String filePath, String keyId) {
        if (!isDatabaseOpen()) {
            return -1;
        }

        // check table
        if (!tableExists("StakeFileItemTable")) {
            database.execSQL(SqlScripts.STAKE_FILE_ITEM_TABLE);
        }

        // check sqlite
        Cursor mCursor = null;
        try {
            mCursor =
                    database.rawQuery(
                            "select * from [StakeFileItemTable] where KeyId == ?",
                            new String[] {keyId});
        } catch (Exception ignored) {
        }

        int recordId = -1;
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                recordId = mCursor.getInt(0);
            }
        }

        // close cursor
        try {
            mCursor.close();
        } catch (Exception ignored) {
        }

        if (recordId >= 0) {
            return recordId;
        }

        ContentValues cv = new ContentValues();

        cv.put("KeyId", keyId);
        cv.put("Name", name);
        cv.put("FilePath", filePath);

        // update db
        return database.insert("[StakeFileItemTable]", null, cv);
    }

    /**
     * Text filtering only, with no type, layer or date filter.
     */
    public ArrayList<Long> queryIdsByName(PointQueryType queryType, String searchQueryText) {
        return queryIdsByTypes(queryType, searchQueryText, null);
    }

    /**
     * Same text filters as queryDeletedPointIds over non-deleted rows, then keeps rows whose
     * column-5 value shares at least one bit with flag; with flag 3, a value of 2 gives 2 & 3 = 2
     * and is kept.
     */
    public ArrayList<Long> getStaked(PointQueryType queryType, String searchQueryText, int flag) {
        String sqlHeader = "select * from [CoordinatePointTable] where ";

        if (!searchQueryText.isEmpty()) {
            String escapedText = escapeSql(searchQueryText);
            boolean bQueryNumber = true;
            // check name is a number
            try {
                Integer.parseInt(searchQueryText);
            } catch (Exception ignored) {
                bQueryNumber = false;
            }

            if (queryType == PointQueryType.TYPE_QUERY_NAME && bQueryNumber) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "') and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_ALL) {
                sqlHeader = "select * from [CoordinatePointTable] where ((Name like '%"
                        + escapedText
                        + "%') or (Code like '%"
                        + escapedText
                        + "%')) and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_NAME) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "%') and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_CODE) {
                sqlHeader = "select * from [CoordinatePointTable] where (Code like '%"
                        + escapedText
                        + "%') and ";

            } else if (queryType == PointQueryType.TYPE_EQUAL_NAME) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name = '"
                        + escapedText
                        + "') and ";
            }
        }

        String exeSql = sqlHeader + TextFormat.format2("DeleteSign = 0;");

        return queryIdsWithStakeFlag(exeSql, flag);
    }

    /**
     * Returns false when the parameters are invalid or match the cached or stored text, ignoring
     * case. A new system is inserted and logged, and the cache then holds its text.
     */
    /** Stores the RTCM coordinate system received on a mount point (see insertRtcmCoordSystem). */
    public boolean saveRtcmParam(String mountPoint, tagRtcmCoordinateSystemParameter coordinateSystemParam) {
        return insertRtcmCoordSystem(mountPoint, coordinateSystemParam);
    }

    /**
     * Stores an RTCM coordinate system received under a mount point name. On the first call after
     * opening, the cache is primed by searching the table for this exact text. A match with the
     * cached text, ignoring case, returns false without an insert. Otherwise a row is inserted,
     * the cache is updated after a successful insert, and true is returned.
     */
    public boolean insertRtcmCoordSystem(String name, tagRtcmCoordinateSystemParameter coordinateSystemParam) {
        if (!isDatabaseOpen() || !coordinateSystemParam.isValid()) {
            return false;
        }

        final String coordinateSystemParamContent = coordinateSystemParam.toString();

        // Once the cache holds text, other stored rows are not searched; switching back to an
        // earlier system after using another one inserts it again.
        if (coordSystemParam.isEmpty()) {
            long[] coordId = new long[1];
            coordId[0] = -1;
            // When the table is missing the query fails quietly, giving an empty text and leaving
            // the ID at -1.
            coordSystemParam = queryCoordSystemParam(coordId, coordinateSystemParamContent);
            coordSystemId = coordId[0];
        }
        // Example: the table holds text T and the first call brings T, so the primed cache equals
        // T and false is returned; a later call bringing T2 inserts it.
        if (coordSystemParam.equalsIgnoreCase(coordinateSystemParamContent)) {
            return false;
        }

        CoordSystemType type = CoordSystemType.SYSTEM_TYPE_RTCM;
        if (!tableExists("CoordinateSystemTable")) {
            database.execSQL(SqlScripts.COORD_SYSTEM_TABLE);
        }

        RtcmCoordSystemInsertBackup rtcmCoordSystemInsert = new RtcmCoordSystemInsertBackup();
        rtcmCoordSystemInsert.systemType = type;
        rtcmCoordSystemInsert.name = name;
        rtcmCoordSystemInsert.description = coordinateSystemParamContent;

        // insert db
        ContentValues cv = new ContentValues();
        cv.put("Type", type.getCode());
        cv.put("MountPoint", name);
        cv.put("ParamValue", coordinateSystemParamContent);

        rtcmCoordSystemInsert.recordId = database.insert("[CoordinateSystemTable]", null, cv);
        if (rtcmCoordSystemInsert.recordId > 0) {
            coordSystemParam = coordinateSystemParamContent;
            coordSystemId = rtcmCoordSystemInsert.recordId;
            // record backup
            ProjectBackup.getInstance().saveRecord(rtcmCoordSystemInsert);
        }

        return true;
    }

    /**
     * Returns every GNSS survey record stored in CoordinateBackupTable under KeyId nId, each
     * carrying its row ID as pointIndex; empty when the database is closed or nothing matches.
     */
    public ArrayList<SurveyRecord> getSurveyBackupRecords(long nId) {
        ArrayList<SurveyRecord> surveyRecordArrayList = new ArrayList<>();

        // open database
        if (!isDatabaseOpen()) {
            return surveyRecordArrayList;
        }

        Cursor cursor = null;

        // query db
        try {
            String sql =
                    TextFormat.format2(
                            "select * from [CoordinateBackupTable] where KeyId==%d and PointType =="
                                    + " %d;",
                            nId, PointType.POINT_TYPE_SURVEY.getCode());
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {
        }

        // fetch survey records
        for (boolean hasNext = cursor != null && cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            SurveyRecord surveyRecord = new SurveyRecord();
            surveyRecord.pointIndex = cursor.getLong(0);
            surveyRecord.fromBytes(cursor.getBlob(3));

            // add record to result list
            surveyRecordArrayList.add(surveyRecord);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return surveyRecordArrayList;
    }

    /**
     * Reads a CoordinateBackupTable row by row ID and returns it as a static survey record only
     * when it is tagged as a GNSS survey point; otherwise null.
     */
    public StaticSurveyRecord getSurveyRecord(long nPointId) {
        if (!isDatabaseOpen()) {
            return null;
        }

        Cursor cursor = null;

        try {
            String sql =
                    TextFormat.format2(
                            "select * from [CoordinateBackupTable] where ID==%d;", nPointId);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {
        }

        StaticSurveyRecord surveyRecord = null;
        if (cursor != null && cursor.moveToFirst()
                && PointType.fromCode(cursor.getInt(2)) == PointType.POINT_TYPE_SURVEY) {
            surveyRecord = new StaticSurveyRecord();
            surveyRecord.pointIndex = cursor.getLong(0);
            surveyRecord.fromBytes(cursor.getBlob(3));
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return surveyRecord;
    }

    /**
     * Same as getSurveyRecord but for rows tagged as laser survey points.
     */
    public LaserSurveyPoint getLaserSurveyRecord(long nPointId) {
        if (!isDatabaseOpen()) {
            return null;
        }

        Cursor cursor = null;

        try {
            String sql =
                    TextFormat.format2(
                            "select * from [CoordinateBackupTable] where ID==%d;", nPointId);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {
        }

        LaserSurveyPoint laserPoint = null;
        if (cursor != null && cursor.moveToFirst()
                && PointType.fromCode(cursor.getInt(2)) == PointType.POINT_TYPE_LASER_SURVEY) {
            laserPoint = new LaserSurveyPoint();
            laserPoint.surveyRecord.pointIndex = cursor.getLong(0);
            laserPoint.parseBytes(cursor.getBlob(3));
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return laserPoint;
    }

    /**
     * Appends a row with the current time and app version when the last stored row has a different
     * version or the table is empty; returns true when the version is recorded, false when closed
     * or the insert fails.
     */
    public boolean ensureAppVersionRecorded() {
        // 检查数据库打开状态
        if (!isDatabaseOpen()) {
            return false;
        }

        String currentVersionCode = AppUtils.getAppVersion();

        if (!tableExists("AppVersionTable")) {
            database.execSQL(SqlScripts.APP_VERSION_TABLE);
        }

        // 检查是否有版本记录
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(TextFormat.format2("select * from [AppVersionTable]"), null);
        } catch (Exception ignored) {
        }

        // Only the last row is compared; with a last row of "2.1" and a running version of "2.2",
        // a new row is added.
        boolean versionRecorded =
                cursor != null && cursor.moveToLast() && currentVersionCode.equals(cursor.getString(2));

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        if (versionRecorded) {
            return true;
        }

        // insert db
        AppVersionBackup appVersionBackup = new AppVersionBackup();
        // versionName holds the timestamp text and versionCode the app version, matching the
        // DateTime and AppVersion columns.
        appVersionBackup.versionName =
                TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
        appVersionBackup.versionCode = currentVersionCode;

        // update db
        ContentValues cv = new ContentValues();
        cv.put("DateTime", appVersionBackup.versionName);
        cv.put("AppVersion", currentVersionCode);

        appVersionBackup.recordId = database.insert("[AppVersionTable]", null, cv);
        if (appVersionBackup.recordId <= 0) {
            return false;
        }

        // record backup
        ProjectBackup.getInstance().saveRecord(appVersionBackup);

        return true;
    }

    /**
     * Returns the transect for a mileage and side: from the cache when it matches, otherwise from
     * RoadTransectTable. When no row exists and bInsertIfMissing is true, a row with an empty
     * point list is inserted and logged. Returns null when the database is closed, or when the row
     * is missing and insertion is off.
     */
    public ProfilePointList getOrCreateRoadTransect(
            double dStakeValue, boolean bAfterMileage, boolean bInsertIfMissing) {
        // open db
        if (!isDatabaseOpen()) {
            return null;
        }

        if (cachedRoadTransect != null
                && cachedRoadTransect.matches(dStakeValue, bAfterMileage)) {
            return cachedRoadTransect;
        }

        if (!tableExists("RoadTransectTable")) {
            database.execSQL(SqlScripts.ROAD_TRANSECT_TABLE);
        }

        // query db
        Cursor cursor = null;

        try {
            // query db
            String sql =
                    TextFormat.format2(
                            "select * from [RoadTransectTable] where Mileage==%d and AfterMileage=="
                                    + "%d",
                            (long) (dStakeValue * 1000), bAfterMileage ? 1 : 0);
            cursor = database.rawQuery(sql, null);

        } catch (Exception ignored) {
        }

        ProfilePointList transect = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                transect = new ProfilePointList();
                transect.selectedId = cursor.getLong(0);
                transect.stakeValue = cursor.getLong(1) * 0.001;
                transect.flagged = cursor.getInt(2) == 1;
                // Column 4 holds the serialized points; unlike getRoadTransectById, no rebuild
                // from live points happens here.
                transect.fromBytes(cursor.getBlob(4));

                cursor.close();
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        if (transect == null && bInsertIfMissing) {
            transect = new ProfilePointList();

            ContentValues cv = new ContentValues();
            cv.put("Mileage", (long) (1000.0 * dStakeValue));
            cv.put("AfterMileage", bAfterMileage ? 1 : 0);
            cv.put("OffsetAngle", 9000000000L);
            cv.put("PointData", (byte[]) null);

            transect.selectedId = database.insert("[RoadTransectTable]", null, cv);
            transect.stakeValue = dStakeValue;
            transect.flagged = bAfterMileage;

            // Backup layout, 28 bytes: row ID as 8 big-endian bytes, mileage as an 8-byte double,
            // the side as a 4-byte int, then the 8-byte double 90.0.
            byte[] backupBuffer = new byte[8 + 8 + 4 + 8];
            ByteUtils.writeLongBE(transect.selectedId, backupBuffer, 0);
            ByteUtils.writeDoubleBE(dStakeValue, backupBuffer, 8);
            ByteUtils.writeIntBE(bAfterMileage ? 1 : 0, backupBuffer, 8 + 8);
            ByteUtils.writeDoubleBE(90.0, backupBuffer, 8 + 8 + 4);

            ProjectBackup.getInstance()
                    .appendRecord(
                            BackupType.TYPE_BACKUP_ROAD_TRANSECT_INSERT, backupBuffer);
        }

        // The cache is replaced only when insertion was allowed, in which case the transect is
        // never null.
        if (bInsertIfMissing) {
            cachedRoadTransect = transect;
        }

        return transect;
    }

    /**
     * Runs a point query and returns lightweight map entities built from each row's name, code,
     * description, remark, label, type and NE coordinate, with the handle set from the row ID.
     */
    public ArrayList<PointEntity> queryPoints(String exeSql) {
        ArrayList<PointEntity> queryResult = new ArrayList<>();
        // open database
        if (!isDatabaseOpen()) {
            return queryResult;
        }

        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(exeSql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return queryResult;
        }

        // fetch point records
        PointRecord pointRecord = new PointRecord();
        // One record object is reused for every row. Fields not set here, such as remark, are
        // not reset between rows, so they keep the values of a fresh record.
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            pointRecord.setPointType(PointType.fromCode(cursor.getInt(7)));
            pointRecord.setCoordBytes(cursor.getBlob(9));
            pointRecord.name = cursor.getString(2);
            pointRecord.code = cursor.getString(3);
            pointRecord.description = cursor.getString(4);
            pointRecord.workMode = WorkMode2.fromValue(cursor.getInt(8));
            pointRecord.setLabel(cursor.getString(14));
            pointRecord.setAttribute(cursor.getString(15));

            PointEntity pointEntity = new PointEntity();
            // The entity's handle is the row ID from column 0, since the reused record's own ID is
            // not set in this loop.
            pointEntity.setHandle(cursor.getLong(0));
            pointEntity.pointName = pointRecord.name;
            pointEntity.symbolName = pointRecord.code;
            pointEntity.attributeText = pointRecord.description;
            pointEntity.text = pointRecord.attribute;
            pointEntity.label = pointRecord.getLabel();

            tagNEhCoord pointNE = pointRecord.getNeCoord();
            pointEntity.x = pointNE.getNorth();
            pointEntity.y = pointNE.getEast();
            pointEntity.z = pointNE.getHeight();
            pointEntity.flag =
                    (pointRecord.workMode == WorkMode2.WORK_MODE_STAKEOUT_POINT
                            && pointEntity.pointName.indexOf('_') > 0);
            pointEntity.pointType = pointRecord.getPointType();

            // add point record to result list
            queryResult.add(pointEntity);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return queryResult;
    }

    /**
     * Same text filters as getStaked over non-deleted rows, but keeps only the rows whose column-5
     * value shares no bit with nActivitySubType.
     */
    public ArrayList<Long> queryIdsByFilter(
            PointQueryType queryType, String searchQueryText, int nActivitySubType) {
        String sqlHeader = "select * from [CoordinatePointTable] where ";

        if (!searchQueryText.isEmpty()) {
            String escapedText = escapeSql(searchQueryText);
            boolean bQueryNumber = true;
            // check name is a number
            try {
                Integer.parseInt(searchQueryText);
            } catch (Exception ignored) {
                bQueryNumber = false;
            }

            if (queryType == PointQueryType.TYPE_QUERY_NAME && bQueryNumber) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "') and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_ALL) {
                sqlHeader = "select * from [CoordinatePointTable] where ((Name like '%"
                        + escapedText
                        + "%') or (Code like '%"
                        + escapedText
                        + "%')) and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_NAME) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name like '%"
                        + escapedText
                        + "%') and ";

            } else if (queryType == PointQueryType.TYPE_QUERY_CODE) {
                sqlHeader = "select * from [CoordinatePointTable] where (Code like '%"
                        + escapedText
                        + "%') and ";

            } else if (queryType == PointQueryType.TYPE_EQUAL_NAME) {
                sqlHeader = "select * from [CoordinatePointTable] where (Name = '"
                        + escapedText
                        + "') and ";
            }
        }

        String exeSql = sqlHeader + TextFormat.format2("DeleteSign = 0;");

        return queryIdsWithoutStakeFlag(exeSql, nActivitySubType);
    }

    /**
     * Runs the query and keeps IDs of rows whose attachment parses into an ElectricCustomList;
     * rows with other or unparseable attachments are skipped.
     */
    public ArrayList<Long> queryElectricPointIds(String exeSql) {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();
        // open database
        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(exeSql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return pointIdArrayList;
        }

        // fetch point records
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            SurveyRecord3 surveyRecord = SurveyRecord3.fromBytes(cursor.getBlob(12));

            if (surveyRecord != null && surveyRecord instanceof ElectricCustomList) {
                pointIdArrayList.add(cursor.getLong(0));
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return pointIdArrayList;
    }

    /**
     * Same as queryElectricPointIds, keeping only ElectricDhRecord attachments.
     */
    public ArrayList<Long> queryDhElectricPointIds(String exeSql) {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();
        // open database
        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(exeSql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return pointIdArrayList;
        }

        // fetch point records
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            SurveyRecord3 surveyRecord = SurveyRecord3.fromBytes(cursor.getBlob(12));

            if (surveyRecord != null && surveyRecord instanceof ElectricDhRecord) {
                pointIdArrayList.add(cursor.getLong(0));
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return pointIdArrayList;
    }

    /**
     * Same as queryElectricPointIds, keeping only ElectricSwRecord attachments.
     */
    public ArrayList<Long> querySwElectricPointIds(String exeSql) {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();
        // open database
        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(exeSql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return pointIdArrayList;
        }

        // fetch point records
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            SurveyRecord3 surveyRecord = SurveyRecord3.fromBytes(cursor.getBlob(12));

            if (surveyRecord != null && surveyRecord instanceof ElectricSwRecord) {
                pointIdArrayList.add(cursor.getLong(0));
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return pointIdArrayList;
    }

    /**
     * Collects column 0 of each result row as an ID; the query must select the ID as its first
     * column, which "select *" on the point table does.
     */
    public ArrayList<Long> queryIds(String exeSql) {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();
        // open database
        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(exeSql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return pointIdArrayList;
        }

        // fetch point records
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            pointIdArrayList.add(cursor.getLong(0));
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return pointIdArrayList;
    }

    /**
     * Keeps rows whose column-5 value shares a bit with the mask; with mask 0x30 a value of 0x10
     * is kept and 0x01 dropped.
     */
    public ArrayList<Long> queryIdsWithStakeFlag(String exeSql, int nActivitySubType) {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();
        // open database
        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(exeSql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return pointIdArrayList;
        }

        // fetch point records
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            int nSubType = cursor.getInt(5);
            if ((nSubType & nActivitySubType) > 0) {
                pointIdArrayList.add(cursor.getLong(0));
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return pointIdArrayList;
    }

    /**
     * The inverse filter: keeps rows sharing no bit with the mask, so a mask of 0 keeps every row.
     */
    public ArrayList<Long> queryIdsWithoutStakeFlag(String exeSql, int flags) {
        ArrayList<Long> pointIdArrayList = new ArrayList<>();
        // open database
        if (!isDatabaseOpen()) {
            return pointIdArrayList;
        }

        Cursor cursor = null;

        // query db
        try {
            cursor = database.rawQuery(exeSql, null);
        } catch (Exception ignored) {
        }

        if (cursor == null) {
            return pointIdArrayList;
        }

        // fetch point records
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            int nSubType = cursor.getInt(5);
            if ((nSubType & flags) <= 0) {
                pointIdArrayList.add(cursor.getLong(0));
            }
        }

        try {
            cursor.close();
        } catch (Exception ignored) {
        }

        return pointIdArrayList;
    }

    // doubles single quotes so the value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // Null passes through unchanged; "O'Hara" becomes "O''Hara".
        return value == null ? null : value.replace("'", "''");
    }
}
