package com.melvilor.project.format;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import app.device.config.NamedPosition;
import app.device.control.NetworkEventDispatcher;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.stakeout.StakeoutItem;
import java.io.File;
import java.util.ArrayList;

/**
 * Writes chosen project points into a new SQLite file with Antenna, Point, GPSCoordinate and
 * Stakeout tables. The cancelled flag is read on every pass of the export loop and decides whether
 * the finished file is kept.
 */
public class ShapefileExporter extends DataFormat {
    private boolean            exportImages    = false;
    private boolean            cancelled       = false;

    /**
     * Returns false at once for an empty list, without creating any file. Otherwise it returns
     * true unless the export was cancelled. Points that fail to load or throw while being written
     * are skipped, and they do not make the result false.
     */
    public boolean exportSurpadFile(ArrayList<Long> pointIdList, String filePath) {
        if (pointIdList.size() <= 0) {
            return false;
        }

        // Write to the project's temporary folder first, then move the file to the target path.
        String outputFile = filePath;
        // Only paths outside external storage are staged in the project cache dir and moved at the
        // end. Any stale file with the same name in the cache is deleted first, because the CREATE
        // TABLE statements below would fail on a database that already has these tables.
        if (FileStorageUtils.isOutsideExternalStorage(filePath)) {
            outputFile = ProjectManager.getInstance().getCacheDir() + "/" + new File(filePath).getName();
            File existing = new File(outputFile);
            if (existing.exists())
                existing.delete();
        }

        // From here on the file at outputFile exists. Every exit below either moves it to filePath
        // or deletes it.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(outputFile, null);
        database.execSQL("CREATE TABLE Antenna (ID CHAR NOT NULL,Type CHAR,H DOUBLE,R DOUBLE,HL1 DOUBLE,HL2 DOUBLE);");
        database.execSQL(
                "CREATE TABLE Point ("
                        + "ID INTEGER PRIMARY KEY,"
                        + "NAME CHAR,"
                        + "CODE CHAR,"
                        + "Latitude DOUBLE,"
                        + "Longitude DOUBLE,"
                        + "Altitude DOUBLE,"
                        + "North DOUBLE,"
                        + "East DOUBLE,"
                        + "Height DOUBLE,"
                        + "CoordinateType INT,"
                        + "PointType INT,"
                        + "DeleteSign INT,"
                        + "GPSID CHAR,"
                        + "EntityID INT64,"
                        + "NetConvertType INT,"
                        + "HostIMEI CHAR,"
                        + "TotalxyhDis DOUBLE DEFAULT 0,"
                        + "LastxyhDis DOUBLE DEFAULT 0,"
                        + "TotalspaceDis DOUBLE DEFAULT 0,"
                        + "LastspaceDis DOUBLE DEFAULT 0,"
                        + "ElevMask INT,"
                        + "StartTime CHAR,"
                        + "EndTime CHAR,"
                        + "EpochCount INT DEFAULT 1"
                        + ");");
        
        database.execSQL(
                "CREATE TABLE GPSCoordinate ("
                        + "ID CHAR NOTStringL,"
                        + "Sub_Index INT,"
                        + "Sub_Total INT,"
                        + "RecordMode INT,"
                        + "WGS84Latitude DOUBLE,"
                        + "WGS84Longitude DOUBLE,"
                        + "WGS84Altitude DOUBLE,"
                        + "Undulation DOUBLE,"
                        + "BaseChangeCorrect_Latitude DOUBLE,"
                        + "BaseChangeCorrect_Longitude DOUBLE,"
                        + "BaseChangeCorrect_Altitude DOUBLE,"
                        + "Satellite_Locked INT,"
                        + "Satellite_Tracked INT,"
                        + "HRMS DOUBLE,"
                        + "VRMS DOUBLE,"
                        + "PDOP DOUBLE,"
                        + "HDOP DOUBLE,"
                        + "VDOP DOUBLE,"
                        + "Pos_State CHAR,"
                        + "Pos_Type INT,"
                        + "Pos_Delay INT,"
                        + "LocalDate DATETIME,"
                        + "LocalTime DATETIME,"
                        + "UTCDate DATETIME,"
                        + "UTCTime DATETIME,"
                        + "Velocity DOUBLE,"
                        + "Direction DOUBLE,"
                        + "DistancetoBase DOUBLE,"
                        + "InstrumentID CHAR,"
                        + "Antenna_MeasureMode INT,"
                        + "Antenna_MeasureHeight DOUBLE,"
                        + "Antenna_AntennaHeight DOUBLE,"
                        + "Base_ID CHAR,"
                        + "Base_Latitude DOUBLE,"
                        + "Base_Longitude DOUBLE,"
                        + "Base_Altitude DOUBLE,"
                        + "CompensationType INT,"
                        + "Pitch DOUBLE,"
                        + "Roll DOUBLE,"
                        + "Rot DOUBLE,"
                        + "GyroX DOUBLE,"
                        + "GyroY DOUBLE,"
                        + "GyroZ DOUBLE,"
                        + "MagneticX DOUBLE,"
                        + "MagneticY DOUBLE,"
                        + "MagneticZ DOUBLE,"
                        + "Magnetic2X DOUBLE,"
                        + "Magnetic2Y DOUBLE,"
                        + "Magnetic2Z DOUBLE,"
                        + "Yaw DOUBLE,"
                        + "Yaw2 DOUBLE,"
                        + "CorrectX DOUBLE,"
                        + "CorrectY DOUBLE,"
                        + "CorrectH DOUBLE,"
                        + "BaseChangeCorrect_CorrectX DOUBLE DEFAULT 0,"
                        + "BaseChangeCorrect_CorrectY DOUBLE DEFAULT 0,"
                        + "BaseChangeCorrect_CorrectH DOUBLE DEFAULT 0 ,"
                        + "HostIMEI CHAR,"
                        + "NRMS DOUBLE DEFAULT 0,"
                        + "ERMS DOUBLE DEFAULT 0,"
                        + "Base_SN CHAR,"
                        + "Base_Time CHAR,"
                        + "[LBPosType] INTEGER"
                        + ");");
        database.execSQL("CREATE TABLE Stakeout ("
                        + "ID INTEGER PRIMARY KEY,"
                        + "GPSID CHAR NOT NULL,"
                        + "WorkMode INTEGER NOT NULL,"
                        + "Target CHAR,"
                        + "Dx DOUBLE,"
                        + "Dy DOUBLE,"
                        + "Dh DOUBLE,"
                        + "Mileage DOUBLE,"
                        + "Distance DOUBLE,"
                        + "Sub_WorkMode INTEGER,"
                        + "Sub_Target CHAR,"
                        + "Sub_Dx DOUBLE,"
                        + "Sub_Dy DOUBLE,"
                        + "Sub_Dh DOUBLE,"
                        + "Sub_Mileage DOUBLE,"
                        + "Sub_Distance DOUBLE,"
                        + "Sub_HorizontalDis DOUBLE,"
                        + "SublineOffset INT,"
                        + "HostIMEI CHAR"
                        + ");");
        
        // Antenna models already written in this export. Each distinct model is inserted into
        // Antenna only once.
        ArrayList<String> antennaTypeList = new ArrayList<String>();

        // The coordinate of the point handled just before, used for the per-step distances. It is
        // null until the first point has been written.
        tagNEhCoord lastCoord = null;
        
        String gpsId = "";
        int nLastProgress = 0;
        
        // Running sums over the export order. Each Point row stores the total reached so far.
        double totalSpaceDis = 0.0;
        double totalXyhDis = 0.0;
        
        for (int i = 0; i < pointIdList.size(); i++)
        {
            // Cancellation is checked only between points, so the current point is always
            // finished. Rows already written are discarded because the file is deleted after the
            // loop.
            if (cancelled) break;

            // Percentage through the list, counting the current point. With 3 points this gives
            // 33, 66 and 100. With 1000 points several indices map to the same value, and a
            // position is posted only when the value changes, so about 100 posts are made.
            int nProgress = 100 * (i + 1) / pointIdList.size();
            if (nLastProgress != nProgress)
            {
                NetworkEventDispatcher.postPosition(nProgress);
                nLastProgress = nProgress;
            }

            // A null record is skipped without any row, but it still counts toward the progress.
            PointRecord pointData = getProjectData().loadPointRecord(pointIdList.get(i), true, false);
            if (pointData != null) {
              // An exception drops only the rest of this point. Rows inserted before the failure
              // (for example the Point row) stay in the file, and the loop goes on with the next
              // id.
              try{
                tagBLHCoord blhCoord = pointData.getBlhCoord();
                tagNEhCoord coord = pointData.getNeCoord();
                tagDateTime time = pointData.getTime();
                
                // Timestamp key shared by this point's Point, GPSCoordinate and Stakeout rows. It
                // is 4 digits of year, then 2 each for month, day, hour, minute and second, with
                // "_" after the day and 3 digits of milliseconds. Two points recorded in the same
                // millisecond get the same key.
                gpsId = TextFormat.format2("%04d%02d%02d_%02d%02d%02d%03d", time.getYear(), time.getMonth(), time.getDay(), time.getHour(), time.getMinute(), time.getSecond(), time.getMillisecond());
                
                ContentValues initValues = new ContentValues();
                initValues.put("NAME", pointData.name);
                initValues.put("CODE", pointData.code);
                initValues.put("Latitude", Double.valueOf(blhCoord.getLatitude()));
                initValues.put("Longitude", Double.valueOf(blhCoord.getLongitude()));
                initValues.put("Altitude", Double.valueOf(blhCoord.getAltitude()));
                initValues.put("North", Double.valueOf(coord.getNorth()));
                initValues.put("East", Double.valueOf(coord.getEast()));
                initValues.put("Height", Double.valueOf(coord.getHeight()));
                initValues.put("CoordinateType", Integer.valueOf(pointData.getCoordType().getValue()));
                // Stays 0 for point types that no branch matches. The base type is tested before
                // isSurvey(), so it gets 7 even where isSurvey() would also hold.
                int pointType = 0;
                if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
                {
                    pointType = 7;
                }
                else if (pointData.getPointType().isSurvey())
                {
                    pointType = 1;
                }
                else if (pointData.getPointType().isTps())
                {
                    pointType = 8;
                }
                else if (pointData.getPointType() == PointType.POINT_TYPE_CALCULATE)
                {
                    pointType = 4;
                }
                else if (pointData.getPointType() == PointType.POINT_TYPE_INPUT)
                {
                    pointType = 3;
                }
                else if (pointData.getPointType() == PointType.POINT_TYPE_INPUT_CONTROL)
                {
                    pointType = 2;
                }
                else if (pointData.getPointType() == PointType.POINT_TYPE_SCREEN)
                {
                    pointType = 6;
                }
                // May be null. Every field taken from it below falls back to an empty string, 0 or
                // 1.
                StaticSurveyRecord pointSingleData = pointData.getDataPoint();
                initValues.put("PointType", Integer.valueOf(pointType));
                initValues.put("DeleteSign", Integer.valueOf(0));
                initValues.put("GPSID", gpsId);
                initValues.put("EntityID", "");
                initValues.put("NetConvertType", Integer.valueOf(0));
                initValues.put("HostIMEI", pointSingleData != null ? pointSingleData.getInstrumentModel() : "");
                
                double lastSpaceDis = 0.0;
                double lastXyhDis = 0.0;
                // Distances are measured only for these survey types and only once a previous
                // point exists. For all other points 0 is added, so the totals do not change.
                if (    (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_SMOOTH
                        || pointData.getPointType() == PointType.POINT_TYPE_SURVEY_TILT
                        || pointData.getPointType() == PointType.POINT_TYPE_SURVEY_PPK
                        || pointData.getPointType() == PointType.POINT_TYPE_SURVEY_CONTINUUM
                        || pointData.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE)
                        && lastCoord != null)
                {
                    // The two results differ only in the last flag, which selects between space
                    // distance and xyh distance for the matching columns.
                    lastSpaceDis = GeoMath.distanceNEhFlagged(lastCoord, coord, true);
                    lastXyhDis = GeoMath.distanceNEhFlagged(lastCoord, coord, false);
                }
                
                totalSpaceDis += lastSpaceDis;
                totalXyhDis += lastXyhDis;
                
                initValues.put("TotalxyhDis", Double.valueOf(totalXyhDis));
                initValues.put("LastxyhDis", Double.valueOf(lastXyhDis));
                initValues.put("TotalspaceDis", Double.valueOf(totalSpaceDis));
                initValues.put("LastspaceDis", Double.valueOf(lastSpaceDis));
                initValues.put("ElevMask", Integer.valueOf(pointSingleData!=null?pointSingleData.getMeasureCount():0));
                initValues.put("StartTime", pointSingleData!=null?pointSingleData.getAdjustedTime().toString():"");
                initValues.put("EndTime", pointSingleData!=null?pointSingleData.getRecordTime().toString():"");
                // With no static data this falls back to 1, the same as the column default.
                initValues.put("EpochCount", Integer.valueOf(pointSingleData!=null?pointSingleData.getSampleTotal():1));
                
                database.insert("Point", null, initValues);

                // The previous coordinate only advances once the point row has been written.
                lastCoord = coord;

                String hostImei = "";

                //GPSCoordinate;
                if (pointSingleData != null && pointType == 1) {
                    hostImei = pointSingleData.getInstrumentModel();
                    
                    com.melvilor.software.settings.PointRecord coordSystem = pointSingleData.getCoordSystem();
                    // gpsId contains only digits and "_", so quoting it directly is enough for the
                    // literal.
                    String strId = "'" + gpsId + "'";
                    String strPosition = TextFormat.format2("%.16f,%.16f,%.6f,%.6f,%.16f,%.16f,%.6f", pointSingleData.getLatitude(), pointSingleData.getLongitude(), pointSingleData.getAltitude(), pointSingleData.getUndulation(),
                            (coordSystem != null) ? coordSystem.correctBlh.getLatitude() : 0.0, (coordSystem != null) ? coordSystem.correctBlh.getLongitude() : 0.0, (coordSystem != null) ? coordSystem.correctBlh.getAltitude() : 0.0);
                    tagDateTime localTime = pointSingleData.getLocalTime();
                    tagDateTime baseTime = pointSingleData.getBaseTime();
                    // The values are inlined into SQL text, so any string from the record goes
                    // through escapeLiteral. The order of the fields must follow the GPSCoordinate
                    // column list further down.
                    String strStatus = TextFormat.format2("%d,%d,%.4f,%.4f,%.4f,%.4f,%.4f,'%s',%d,%d,'%02d-%02d-%02d','%02d:%02d:%02d.%03d','%d-%02d-%02d','%02d:%02d:%02d.%03d'",
                            Integer.valueOf(pointSingleData.getSampleCount()),
                            Integer.valueOf(pointSingleData.getEpochCount()),
                            Double.valueOf(pointSingleData.getHrms()),
                            Double.valueOf(pointSingleData.getVrms()),
                            Double.valueOf(pointSingleData.getPdop()),
                            Double.valueOf(pointSingleData.getHdop()),
                            Double.valueOf(pointSingleData.getVdop()),
                            escapeLiteral(pointSingleData.getFixStatusText()),
                            Integer.valueOf(pointSingleData.getPositionType().getValue()),
                            Integer.valueOf((int) pointSingleData.getPositionDelay()),
                            Integer.valueOf(localTime.getYear()), Integer.valueOf(localTime.getMonth()), Integer.valueOf(localTime.getDay()),
                            Integer.valueOf(localTime.getHour()), Integer.valueOf(localTime.getMinute()), Integer.valueOf(localTime.getSecond()), Integer.valueOf(localTime.getMillisecond()),
                            baseTime.getYear(), baseTime.getMonth(), baseTime.getDay(), baseTime.getHour(), baseTime.getMinute(), baseTime.getSecond(), baseTime.getMillisecond());
                    String strMotion = TextFormat.format2("%.4f,%.4f,%.4f", pointSingleData.getVelocity(), pointSingleData.getDirection(), pointSingleData.getDistanceToBase());
                    String strInstrument = TextFormat.format2("'%s',%d,%.4f,%.4f", escapeLiteral(pointSingleData.getInstrumentModel()), pointSingleData.getAntennaMeasureMode().getValue(),
                            pointSingleData.getDistance(), pointSingleData.getAntennaHeight());
                    NamedPosition cell = pointSingleData.getCodeInfo();
                    // Empty model names are never added to Antenna. The insert uses bound
                    // arguments, so the model name needs no escaping here.
                    if (antennaTypeList.indexOf(pointSingleData.getInstrumentModel()) < 0 && !pointSingleData.getInstrumentModel().isEmpty())
                    {
                        antennaTypeList.add(pointSingleData.getInstrumentModel());
                        database.execSQL("insert into Antenna(ID,Type,H,R,HL1,HL2) values(?,?,?,?,?,?);",
                                new Object[] { pointSingleData.getInstrumentModel(), cell.type, cell.height, cell.radius, cell.heightL1, cell.heightL2 });
                    }
                    tagGnssRefStationItem base = pointSingleData.getRefStation();
                    // When no reference station is set, the base id and position are written as 0.
                    String strBase = TextFormat.format2("%d,%.16f,%.16f,%.16f", Integer.valueOf(base != null ? GeoMath.parseInt(base.getBaseId()) : 0),
                            Double.valueOf(base != null ? base.getLatitude() : 0.0),
                            Double.valueOf(base != null ? base.getLongitude() : 0.0),
                            Double.valueOf(base != null ? base.getAltitude() : 0.0));
                    // Compensation type followed by attitude angles; the sensor fields are written as zero.
                    String strCompensation = TextFormat.format2("%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s",
                            Integer.valueOf(0),
                            TextFormat.formatFixed(pointSingleData.getPitch(), 16),
                            TextFormat.formatFixed(pointSingleData.getRoll(), 16),
                            TextFormat.formatFixed(pointSingleData.getRot(), 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16));
                    // When no coordinate system is set, the correction values are written as 0.
                    tagNEhCoord neh0 = (coordSystem != null) ? coordSystem.getCorrectNeh() : null;
                    String strCorrect = TextFormat.format2("%.4f,%.4f,%.4f", (neh0 != null) ? neh0.getNorth() : 0.0, (neh0 != null) ? neh0.getEast() : 0.0, (neh0 != null) ? neh0.getHeight() : 0.0);
                    int nRecordFlag = 0;
                    // Tilt and smooth are tested first, so they map to 0 before any later branch
                    // is considered.
                    if (pointData.getPointType().isTiltOrSmooth()) {
                        nRecordFlag = 0;
                    } else if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL) {
                        nRecordFlag = 1;
                    } else if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_CONTINUUM) {
                        nRecordFlag = 3;
                    } else if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_PPK) {
                        nRecordFlag = 6;
                    } else if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                        nRecordFlag = -1;
                    } else {
                        nRecordFlag = 0;
                    }
                    String strBaseSN = escapeLiteral(pointSingleData.getBaseSerialNumber());

                    // The column list and the concatenated value list are matched by position
                    // only. Adding, removing or reordering a column means changing the value
                    // strings above in step.
                    database.execSQL(TextFormat.format2("insert into %s(%s) values(%s);",
                            "GPSCoordinate",
                            //字段列名列表;
                            "[ID],"
                                    + "[Sub_Index],"
                                    + "[Sub_Total],"
                                    + "[RecordMode],"
                                    + "[WGS84Latitude],"
                                    + "[WGS84Longitude],"
                                    + "[WGS84Altitude],"
                                    + "[Undulation],"
                                    + "[BaseChangeCorrect_Latitude],"
                                    + "[BaseChangeCorrect_Longitude],"
                                    + "[BaseChangeCorrect_Altitude],"
                                    + "[Satellite_Locked],"
                                    + "[Satellite_Tracked],"
                                    + "[HRMS],"
                                    + "[VRMS],"
                                    + "[PDOP],"
                                    + "[HDOP],"
                                    + "[VDOP],"
                                    + "[Pos_State],"
                                    + "[Pos_Type],"
                                    + "[Pos_Delay],"
                                    + "[LocalDate],"
                                    + "[LocalTime],"
                                    + "[UTCDate],"
                                    + "[UTCTime],"
                                    + "[Velocity],"
                                    + "[Direction],"
                                    + "[DistancetoBase],"
                                    + "[InstrumentID],"
                                    + "[Antenna_MeasureMode],"
                                    + "[Antenna_MeasureHeight],"
                                    + "[Antenna_AntennaHeight],"
                                    + "[Base_ID],"
                                    + "[Base_Latitude],"
                                    + "[Base_Longitude],"
                                    + "[Base_Altitude],"
                                    + "[CompensationType],"
                                    + "[Pitch],"
                                    + "[Roll],"
                                    + "[Rot],"
                                    + "[GyroX],"
                                    + "[GyroY],"
                                    + "[GyroZ],"
                                    + "[MagneticX],"
                                    + "[MagneticY],"
                                    + "[MagneticZ],"
                                    + "[Magnetic2X],"
                                    + "[Magnetic2Y],"
                                    + "[Magnetic2Z],"
                                    + "[Yaw],"
                                    + "[Yaw2],"
                                    + "[CorrectX],"
                                    + "[CorrectY],"
                                    + "[CorrectH],"
                                    + "[BaseChangeCorrect_CorrectX],"
                                    + "[BaseChangeCorrect_CorrectY],"
                                    + "[BaseChangeCorrect_CorrectH],"
                                    + "[HostIMEI],"
                                    + "[NRMS],"
                                    + "[ERMS],"
                                    + "[Base_SN],"
                                    + "[Base_Time],"
                                    + "[LBPosType]",
                            //字段数值列表;
                            TextFormat.format2("%s,%d,%d,%d,%s,%s,%s,%s,%s,%s,%s,'%s',%.4f,%.4f,'%s','%s',%d",
                                    strId,
                                    Integer.valueOf(1),
                                    Integer.valueOf(1),
                                    Integer.valueOf(nRecordFlag),
                                    strPosition,
                                    strStatus,
                                    strMotion,
                                    strInstrument,
                                    strBase,
                                    strCompensation,
                                    strCorrect,
                                    escapeLiteral(pointSingleData.getInstrumentModel()),
                                    Float.valueOf(pointSingleData.getNrms()),
                                    Float.valueOf(pointSingleData.getErms()),
                                    strBaseSN, "", Integer.valueOf(0)
                                    )));
                }

                // A stakeout row is written for any loaded point that has stakeout data, including
                // points without a GPSCoordinate row. hostImei is then still empty.
                StakeoutItem stakeoutData = pointData.stakeoutData;
                if (stakeoutData != null) {

                    int nWorkMode = 0;
                    int nSubWorkMode = 0;
                    // Types with no case keep work mode 0 and sub work mode 0.
                    switch (stakeoutData.type) {
                        case TYPE_POINT:
                        case TYPE_CATCH_POINT:
                            nWorkMode = 12;
                            break;
                        case TYPE_TRIANGLE:
                            nWorkMode = 27;
                            break;
                        case TYPE_LINE:
                        case TYPE_LINE_POINT:
                            nWorkMode = 13;
                            break;
                        case TYPE_CURVE:
                        case TYPE_CURVE_POINT:
                            nWorkMode = 14;
                            break;
                        case TYPE_ROAD:
                        case TYPE_ROAD_POINT:
                            nWorkMode = 15;
                            break;
                        case TYPE_ROAD_TRANSECT:
                        case TYPE_ROAD_TRANSECT_MID:
                            nWorkMode = 15;
                            nSubWorkMode = 3;
                            break;
                        case TYPE_ROAD_CROSS_SECTION:
                            nWorkMode = 15;
                            nSubWorkMode = 7;
                            break;
                        case TYPE_ROAD_ASSIST:
                            nWorkMode = 15;
                            nSubWorkMode = 8;
                            break;
                        case TYPE_ROAD_SKEW_BRIDGE:
                            nWorkMode = 15;
                            nSubWorkMode = 5;
                            break;
                        case TYPE_ROAD_SKEW_OBJECT:
                            nWorkMode = 15;
                            nSubWorkMode = 9;
                            break;
                        case TYPE_ELECTRIC_LINE:
                            nWorkMode = 16;
                            break;
                        case TYPE_ELECTRIC_TOWER:
                            nWorkMode = 17;
                            break;
                        case TYPE_ELECTRIC_ANGLE_BISECTOR:
                            nWorkMode = 19;
                            break;
                        default:
                            break;
                    }
                    // Quotes in the target name are doubled so the SQL literal stays intact.
                    String target = String.valueOf(stakeoutData.label).replace("'", "''");
                    // When the sub work mode is 0, the sub target and all sub measures are written
                    // as empty or 0 instead of taken from the item.
                    String strTemp = TextFormat.format2("'%s',%d,'%s',%.4f,%.4f,%.4f,%.4f,%.4f,%d,'%s',%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%d,'%s'",
                            gpsId,
                            nWorkMode,
                            target,
                            stakeoutData.easting,
                            stakeoutData.northing,
                            stakeoutData.elevation,
                            stakeoutData.startStation,
                            stakeoutData.endStation,
                            nSubWorkMode,
                            nSubWorkMode == 0 ? "" : target,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.startX,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.startY,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.startZ,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.offset,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.height,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.rightWidth,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.leftWidth,
                            0,
                            escapeLiteral(hostImei)
                            );

                    // The leading null lets SQLite assign the INTEGER PRIMARY KEY ID, so the
                    // values in strTemp start at GPSID.
                    database.execSQL(TextFormat.format2("insert into %s(%s) values(null,%s);",
                            "Stakeout",
                            //字段列名列表;
                            "[ID],"
                                    + "[GPSID],"
                                    + "[WorkMode],"
                                    + "[Target],"
                                    + "[Dx],"
                                    + "[Dy],"
                                    + "[Dh],"
                                    + "[Mileage],"
                                    + "[Distance],"
                                    + "[Sub_WorkMode],"
                                    + "[Sub_Target],"
                                    + "[Sub_Dx],"
                                    + "[Sub_Dy],"
                                    + "[Sub_Dh],"
                                    + "[Sub_Mileage],"
                                    + "[Sub_Distance],"
                                    + "[Sub_HorizontalDis],"
                                    + "[SublineOffset],"
                                    + "[HostIMEI]",
                            //字段数值列表;
                            strTemp));
                }
                
              }
              catch (Exception e3) {
                Log.d("debugd", "exportSurpadFile: " + e3.toString());
              }
            }
        }

        // The database is closed before the file is moved or deleted, so the file on disk is
        // complete.
        database.close();
        
        // A cancelled export removes the file it wrote. When no staging was used, that file is the
        // one at filePath itself.
        if (cancelled) {
            try { new File(outputFile).delete(); } catch (Exception ignored) {}
        } else {
            // The file is moved only when it was staged in the cache. The notification below
            // always names the final path.
            if (!outputFile.equals(filePath)) {
                FileStorageUtils.moveFile(outputFile, filePath);
            }
            AppUtils.notifyFileCreated(filePath);
        }
        
        return !cancelled;
    }

    /**
     * Doubles single quotes for use inside a SQL literal. Because of String.valueOf, a null value
     * is written as the text "null" rather than an empty string.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
