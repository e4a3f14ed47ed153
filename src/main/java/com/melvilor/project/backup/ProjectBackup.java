/*
 * Keeps an append-only binary change log beside each project's database and replays it to rebuild
 * a project. The log starts with a 128-byte header that holds a signature and the project name.
 * After the header come records, each an 8-byte big-endian type code and payload length followed
 * by the payload. writeChangePayload, writeStringRecord and saveRecord build payloads and pass
 * them to appendRecord. appendRecord writes under a shared static lock, using the stream kept open
 * by openStream or else one it opens for that call. restoreProject checks the header, requires a
 * project creation record first, then dispatches each record by type to database or settings
 * updates, logging many of them again into the current project's backup file.
 */
package com.melvilor.project.backup;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.GridToGroundConfig;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ProjectBackup {
    /**
     * Created lazily by getInstance. restoreProject also goes through getInstance() to log
     * replayed records into the current project's backup file.
     */
    private static ProjectBackup instance = null;

    /**
     * Stream kept open between openStream and closeStream. While it is null, appendRecord opens
     * and closes its own stream for each record.
     */
    private FileOutputStream m_outputStream = null;

    /**
     * Static monitor held around every write in appendRecord, so the headers and payloads of
     * concurrent callers do not interleave in the file.
     */
    private static Object lock = new Object();

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ProjectBackup getInstance() {
        if (instance == null) {
            instance = new ProjectBackup();
        }

        return instance;
    }

    /**
     * Removes the current project's backup file. The path is derived the same way as in openStream
     * and appendRecord. Afterwards appendRecord accepts only a project creation record, which
     * starts a new file with a fresh header.
     */
    public void deleteBackupFile() {
        // Derives the backup name from the database file name by substring replacement; for
        // example surveydata.db becomes backup.bak. A name containing neither substring is kept as
        // it is.
        String fileBackup = ProjectManager.getInstance().getFileDatabase().replace("surveydata", "backup").replace(".db", ".bak");

        // Places the derived name under the project data directory.
        String fileBackupPath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getProjectDataDir(), fileBackup);

        AppUtils.deleteFile(fileBackupPath);
    }

    /**
     * Opens the backup file for appending and keeps the stream, so a run of appendRecord calls
     * shares one stream until closeStream is called.
     */
    public void openStream() {
        String fileBackup = ProjectManager.getInstance().getFileDatabase().replace("surveydata", "backup").replace(".db", ".bak");

        String fileBackupPath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getProjectDataDir(), fileBackup);

        // Append mode keeps the existing records. If opening fails, the exception is swallowed and
        // m_outputStream keeps its previous value; while that value is null, appendRecord opens
        // streams per call.
        try {
            m_outputStream = new FileOutputStream(new File(fileBackupPath), true);
        } catch (FileNotFoundException e) {
        }
    }

    /**
     * Closes the held stream and clears the field so later appends open their own streams again.
     * Any exception from close is ignored, including the one raised when no stream is held.
     */
    public void closeStream() {
        try {
            m_outputStream.close();
        } catch (Exception e) {
        }

        // Cleared even when close throws, so appendRecord stops using this stream.
        m_outputStream = null;
    }

    /**
     * Returns the project name stored in a backup file's header. It returns an empty string when
     * the file does not exist, cannot be opened, is shorter than 128 bytes or has a different
     * signature. Only the header is read; no records are parsed.
     */
    public String readProjectName(String fileName) {
        // Every return path below calls commit on this file job before leaving.
        SafeFileWriter fileJob = new SafeFileWriter(fileName);

        if (!fileJob.exists()) {
            fileJob.commit();
            return "";
        }

        if (!fileJob.openForRead()) {
            fileJob.commit();
            return "";
        }

        // The header is exactly 128 bytes, as appendRecord writes it.
        byte[] lineData = new byte[128];

        if (fileJob.read(lineData) < 128) {
            fileJob.commit();
            return "";
        }

        // The signature is this text's bytes at offset 0 plus the md5HexPadded string of the same
        // text at offset 16. Both are rebuilt here and compared byte by byte with the header.
        String strHeader = "ProjectBackup";

        byte[] byteHead = strHeader.getBytes();
        byte[] byteCheck = TextFormat.md5HexPadded(strHeader).getBytes();

        boolean b = true;

        // 检查文件头是否匹配
        for (int i = 0; i < byteHead.length; ++i) {
            if (byteHead[i] != lineData[i]) {
                b = false;
                break;
            }
        }

        // The second part starts at offset 16, after the 13 bytes of the signature text. A
        // mismatch in either part leaves b false.
        for (int i = 0; i < byteCheck.length; ++i) {
            if (byteCheck[i] != lineData[16 + i]) {
                b = false;
                break;
            }
        }

        if (!b) {
            fileJob.commit();
            return "";
        }

        String strName = "";

        // 读取项目名称
        int iLength = ByteUtils.readIntBE(lineData, 64);
        if (iLength > 0) {
            try {
                strName = new String(Arrays.copyOfRange(lineData, 68, iLength + 68), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        fileJob.commit();
        return strName;
    }

    /**
     * Rebuilds a project by replaying a backup file record by record. It returns true only if a
     * project creation record succeeded. With an empty strProjectName the data goes into a new
     * survey file instead of a named project created in strProjectDir.
     */
    public boolean restoreProject(String fileName, String strProjectName, String strProjectDir) {
        SafeFileWriter fileJob = new SafeFileWriter(fileName);

        if (!fileJob.exists()) {
            fileJob.commit();
            return false;
        }

        if (!fileJob.openForRead()) {
            fileJob.commit();
            return false;
        }

        // lineData serves as the raw read buffer of up to 4096 bytes and as scratch space for the
        // header and each 8-byte record header. bytes holds data that has been read but not yet
        // consumed.
        byte[] lineData = new byte[4096];
        ByteBufferReader bytes = new ByteBufferReader();

        int lineBytes = fileJob.read(lineData);
        if (lineBytes > 0) {
            bytes.append(lineData, lineBytes);
        }

        // 读取文件头
        {
            // 136 is the 128-byte header plus one 8-byte record header, so a shorter first read
            // cannot hold even one record.
            if (bytes.available() < 136) {
                fileJob.commit();
                return false;
            }

            // Consumes the header. The signature is checked as in readProjectName; the stored name
            // is not used.
            bytes.readBytes(lineData, 128);

            String strHeader = "ProjectBackup";

            byte[] byteHead = strHeader.getBytes();
            byte[] byteCheck = TextFormat.md5HexPadded(strHeader).getBytes();

            boolean b = true;

            for (int i = 0; i < byteHead.length; ++i) {
                if (byteHead[i] != lineData[i]) {
                    b = false;
                    break;
                }
            }

            for (int i = 0; i < byteCheck.length; ++i) {
                if (byteCheck[i] != lineData[16 + i]) {
                    b = false;
                    break;
                }
            }

            if (!b) {
                Log.d("BackupProject", "Check Error");
                fileJob.commit();
                return false;
            }
        }

        // Set once the creation record has built the project. Until then, any other record type
        // ends the restore with false.
        boolean bCreateProject = false;

        // 读取数据
        while (bytes.available() >= 8) {
            bytes.readBytes(lineData, 8);

            int iType = ByteUtils.readIntBE(lineData, 0);
            int iLength = ByteUtils.readIntBE(lineData, 4);

            // Reads more chunks until the whole payload is buffered. At end of file this loop
            // stops, and the short read below ends the replay.
            while (bytes.available() < iLength) {
                lineBytes = fileJob.read(lineData);
                if (lineBytes > 0) {
                    bytes.append(lineData, lineBytes);
                } else {
                    // 文件已结束, 记录不完整
                    break;
                }
            }

            byte[] lineData2 = new byte[iLength];

            int iBytesRead = bytes.readBytes(lineData2, iLength);

            // A truncated last record stops the replay. The method still returns bCreateProject,
            // so a project built before the cut-off counts as restored.
            if (iBytesRead < iLength) {
                break;
            }

            // Maps the stored code back to a type. The first record must be the creation record,
            // otherwise nothing is replayed.
            BackupType backupType = BackupType.fromCode(iType);
            if (!bCreateProject && backupType != BackupType.TYPE_BACKUP_CREATE_PROJECT) {
                fileJob.commit();
                return false;
            }

            String strSql;
            switch (backupType) {
                // The payload is a big-endian length followed by that many UTF-8 bytes naming the
                // table. A length of zero or less gives an empty name.
                case TYPE_BACKUP_DROP_TABLE:
                    try {
                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        if (iLen > 0) {
                            strSql = new String(Arrays.copyOfRange(lineData2, 4, 4 + iLen), "UTF-8");
                        } else {
                            strSql = "";
                        }

                        // Drops the table in the current database, then writes the same record to
                        // the current project's backup file. appendRecord skips that write when no
                        // backup file exists.
                        ProjectDatabase.getInstance().dropTable(strSql);

                        // 保存至备份文件
                        getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, strSql);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // Same length-prefixed UTF-8 layout as the drop-table record, but the text is an
                // SQL statement.
                case TYPE_BACKUP_EXEC_SQL:
                    try {
                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        if (iLen > 0) {
                            strSql = new String(Arrays.copyOfRange(lineData2, 4, 4 + iLen), "UTF-8");
                        } else {
                            strSql = "";
                        }

                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        // Runs only against an open database. SQL errors are ignored so one bad
                        // statement does not stop the replay, and the statement is still logged
                        // below.
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.execSQL(strSql);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至备份文件
                        getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, strSql);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // The payload is read in this order: a length and the UTF-8 text of operator,
                // remark and creation time joined by commas; then the coordinate system type code;
                // then a length and the coordinate parameter text. This matches what
                // writeChangePayload builds.
                case TYPE_BACKUP_CREATE_PROJECT:
                    try {
                        // 操作日期|工程描述,坐标系类型,参数
                        String strOperateDate = "";
                        String strProjectRemark = "";
                        String strProjectDate = "";
                        int iCoordSystemType = 0;
                        String strCoordParameter = "";

                        // 日期
                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        int iOffset = 4;
                        if (iLen > 0) {
                            strOperateDate = new String(Arrays.copyOfRange(lineData2, iOffset, iOffset + iLen), "UTF-8");
                        }

                        // Example: a 20-byte text puts the type code at offset 24, the parameter
                        // length at 28 and the parameter text from 32.
                        iOffset += iLen;

                        // 坐标系类型
                        iCoordSystemType = ByteUtils.readIntBE(lineData2, iOffset);
                        iOffset += 4;

                        // 参数
                        iLen = ByteUtils.readIntBE(lineData2, iOffset);
                        iOffset += 4;
                        if (iLen > 0) {
                            strCoordParameter = new String(Arrays.copyOfRange(lineData2, iOffset, iOffset + iLen), "UTF-8");
                        }

                        tagCoordinateSystemParameter coordParameter = new tagCoordinateSystemParameter();
                        coordParameter.parseString((strCoordParameter));

                        // Splits the text on commas into operator, remark and creation time, the
                        // order in which writeChangePayload joins them.
                        DelimitedRecord parameters = new DelimitedRecord();
                        parameters.split(strOperateDate, ",", true);
                        // With no project name, only the creation time is passed on; the
                        // coordinate type and parameters are not used in that branch.
                        if (strProjectName.isEmpty()) {
                            bCreateProject =
                                    ProjectManager.getInstance().createNewSurveyFile("", "", parameters.getString(2));
                        } else {
                            bCreateProject =
                                    ProjectManager.getInstance().createProject(strProjectName, strProjectDir,
                                            parameters.getString(0), parameters.getString(1), parameters.getString(2),
                                            CoordSystemType.fromCode(iCoordSystemType), coordParameter);
                        }

                        // A failed creation ends the restore at once. If an exception is thrown
                        // instead, it is logged, bCreateProject stays false, and the next record
                        // ends the restore.
                        if (!bCreateProject) {
                            fileJob.commit();
                            return false;
                        }
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // The payload is one length-prefixed UTF-8 line, in the format writeChangePayload
                // builds. Its fields are operator, remark, an empty field, default point name,
                // length unit value, angle format index and latitude/longitude format index.
                case TYPE_BACKUP_PROJECT_INFO_UPDATE:
                    try {
                        String strProjectInfo = "";

                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        if (iLen > 0) {
                            strProjectInfo = new String(Arrays.copyOfRange(lineData2, 4, 4 + iLen), "UTF-8");
                        }

                        DelimitedRecord parameters = new DelimitedRecord();
                        parameters.split(strProjectInfo, ",", true);

                        // Field 2 is the empty placeholder and is skipped. Example: the line
                        // op,rm,,P1,1,0,2 sets operator op, remark rm, point name P1, unit value 1
                        // and format indexes 0 and 2.
                        ProjectManager.getInstance().setOperator(parameters.getString(0));
                        ProjectManager.getInstance().setRemark(parameters.getString(1));
                        ProjectManager.getInstance().setDefaultPointName(parameters.getString(3));
                        ProjectManager.getInstance().setLengthUnit(UnitType.fromValue(parameters.getInt(4)));
                        ProjectManager.getInstance().setAngleFormatType(AngleFormat2.fromIndex(parameters.getInt(5)));
                        ProjectManager.getInstance().setLatLonFormatType(AngleFormat2.fromIndex(parameters.getInt(6)));

                        // Persists the values set above to the job configuration.
                        ProjectManager.getInstance().saveJobConfig();
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // The payload holds the coordinate system type code at offset 0, the parameter
                // text length at 4 and the UTF-8 parameter text from 8.
                case TYPE_BACKUP_COORD_SYSTEM_CHANGE:
                    try {
                        String strCoordParameter = "";

                        int iCoordSystemType = ByteUtils.readIntBE(lineData2, 0);

                        // 参数
                        int iLen = ByteUtils.readIntBE(lineData2, 4);
                        int iOffset = 8;
                        if (iLen > 0) {
                            strCoordParameter = new String(Arrays.copyOfRange(lineData2, iOffset, iLen + iOffset), "UTF-8");
                        }

                        // The type is always stored. The parameters are loaded and applied only
                        // for the local system type; for any other type the parameter text is not
                        // used.
                        ProjectManager.getInstance().setCoordSystemType(CoordSystemType.fromCode(iCoordSystemType));
                        if (CoordSystemType.SYSTEM_TYPE_LOCAL == CoordSystemType.fromCode(iCoordSystemType)) {
                            tagCoordinateSystemParameter coordParameter = new tagCoordinateSystemParameter();
                            coordParameter.parseString((strCoordParameter));

                            CoordSystemSetting.getInstance().loadParameters(coordParameter);

                            CoordSystemSetting.getInstance().applyCoordSystem();
                        }

                        ProjectManager.getInstance().saveJobConfig();
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                case TYPE_BACKUP_BASE_CORRECT_CHANGE:
                    try {
                        String strConfig = "";
                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        if (iLen > 0) {
                            strConfig = new String(Arrays.copyOfRange(lineData2, 4, iLen + 4), "UTF-8");
                        }

                        // Replaces the in-memory configuration with the one parsed from its text
                        // form.
                        BaseCorrectConfig.getInstance().parse(strConfig);

                        // 研究是否在所有工程下生效
                        if (!BaseCorrectConfig.getInstance().isApplyAllProject()) {
                            // Saved only when the setting is not marked to apply to all projects.
                            // A shared setting is parsed into memory but not saved by this record.
                            BaseCorrectConfig.getInstance().save();
                            BaseCorrectConfig.getInstance().saveAndNotify();
                        }
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                case TYPE_BACKUP_OFFSET_POINT_CORRECT_CHANGE:
                    try {
                        String strConfig = "";
                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        if (iLen > 0) {
                            strConfig = new String(Arrays.copyOfRange(lineData2, 4, iLen + 4), "UTF-8");
                        }

                        // Parsed, saved and then applied, in the same order as the grid-to-ground
                        // and TPS setup records below.
                        OffsetPointCorrectConfig.getInstance().parse(strConfig);

                        OffsetPointCorrectConfig.getInstance().saveConfig();

                        // 应用生效
                        OffsetPointCorrectConfig.getInstance().applyChanges();
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                case TYPE_BACKUP_GRID_TO_GROUND_CHANGE:
                    try {
                        String strConfig = "";

                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        if (iLen > 0) {
                            strConfig = new String(Arrays.copyOfRange(lineData2, 4, iLen + 4), "UTF-8");
                        }

                        GridToGroundConfig.getInstance().parse(strConfig);

                        GridToGroundConfig.getInstance().saveConfig();

                        // 应用生效
                        GridToGroundConfig.getInstance().applyChanges();
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                case TYPE_BACKUP_TPS_SETUP_CHANGE:
                    try {
                        String strConfig = "";

                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        if (iLen > 0) {
                            strConfig = new String(Arrays.copyOfRange(lineData2, 4, iLen + 4), "UTF-8");
                        }

                        TpsOrientationSetup.getInstance().parseString(strConfig);

                        TpsOrientationSetup.getInstance().save();

                        // 应用生效
                        TpsOrientationSetup.getInstance().applyChanges();
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // Holds three length-prefixed UTF-8 strings in a row. Example: with lengths 2, 0
                // and 3, the second length sits at offset 6, the third at 10, and the third string
                // occupies bytes 14 to 16.
                case TYPE_BACKUP_FILE_INFO_UPDATE:
                    try {
                        // 三个字符串依次存储
                        int iLen = ByteUtils.readIntBE(lineData2, 0);
                        String strFirst = iLen > 0 ? new String(Arrays.copyOfRange(lineData2, 4, 4 + iLen), "UTF-8") : "";
                        int iOffset = 4 + iLen;

                        iLen = ByteUtils.readIntBE(lineData2, iOffset);
                        iOffset += 4;
                        String strSecond = iLen > 0 ? new String(Arrays.copyOfRange(lineData2, iOffset, iOffset + iLen), "UTF-8") : "";
                        iOffset += iLen;

                        iLen = ByteUtils.readIntBE(lineData2, iOffset);
                        iOffset += 4;
                        String strThird = "";
                        if (iLen > 0) {
                            strThird = new String(Arrays.copyOfRange(lineData2, iOffset, iLen + iOffset), "UTF-8");
                        }

                        ProjectDatabase.getInstance().insertFileInfo(strFirst, strSecond, strThird);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // A record that fails to parse is skipped. The description text is parsed into
                // RTCM coordinate system parameters before it is stored under the record's name.
                case TYPE_BACKUP_RTCM_COORD_SYSTEM_INSERT:
                    try {
                        RtcmCoordSystemInsertBackup stationInfo = new RtcmCoordSystemInsertBackup();

                        if (!stationInfo.fromBytes(lineData2)) {
                            break;
                        }

                        tagRtcmCoordinateSystemParameter rtcmParameter = new tagRtcmCoordinateSystemParameter();
                        rtcmParameter.parseString(stationInfo.description);

                        ProjectDatabase.getInstance().insertRtcmCoordSystem(stationInfo.name, rtcmParameter);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                case TYPE_BACKUP_APP_VERSION_INSERT:
                    try {
                        AppVersionBackup appVersionBackup = new AppVersionBackup();

                        appVersionBackup.fromBytes(lineData2);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // A record that fails to parse is skipped; a valid one is passed to
                // insertAntennaInfo.
                case TYPE_BACKUP_ANTENNA_INFO_INSERT:
                    try {
                        AntennaInfoBackup antennaInfoBackup = new AntennaInfoBackup();

                        if (!antennaInfoBackup.fromBytes(lineData2)) {
                            break;
                        }

                        ProjectDatabase.getInstance().insertAntennaInfo(antennaInfoBackup);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_REF_STATION_INFO_INSERT:
                    try {
                        RefStationInfoInsertBackup refStationInfoData = new RefStationInfoInsertBackup();

                        if (!refStationInfoData.fromBytes(lineData2)) {
                            break;
                        }

                        ProjectDatabase.getInstance().insertGnssRefStation(refStationInfoData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Point inserts and updates are replayed through ProjectDatabase. Unlike the layer
                // cases below, this method does not log them again.
                case TYPE_BACKUP_POINT_NODE_INSERT:
                    try {
                        PointRecord pointData = new PointRecord();

                        pointData.fromBytes(lineData2);

                        ProjectDatabase.getInstance().insertPoint(pointData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_POINT_NODE_UPDATE:
                    try {
                        PointRecord pointData = new PointRecord();

                        pointData.fromBytes(lineData2);
                        ProjectDatabase.getInstance().updatePoint(pointData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // The raw wrapper supplies a record id and a payload. Only when the wrapper parses
                // is the payload decoded as a survey record and stored as that point's
                // description.
                case TYPE_BACKUP_DESCRIPTION_UPDATE:
                    try {
                        RawDataBackup rawData = new RawDataBackup();

                        if (rawData.fromBytes(lineData2)) {
                            ProjectDatabase.getInstance().updatePointDescription(rawData.recordId,
                                    SurveyRecord3.fromBytes(rawData.payload));
                        }
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Insert records carry a time, a point type and coordinate data. The update case
                // below uses a subclass of the same class and keys the change by record id
                // instead.
                case TYPE_BACKUP_GNSS_POSITION_INSERT:
                    try {
                        GnssPositionInsertBackup gnssPositionInsertData = new GnssPositionInsertBackup();

                        if (!gnssPositionInsertData.fromBytes(lineData2)) {
                            break;
                        }

                        ProjectDatabase.getInstance().insertCoordinateBackup(gnssPositionInsertData.time,
                                gnssPositionInsertData.pointType, gnssPositionInsertData.data);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_GNSS_POSITION_UPDATE:
                    try {
                        GnssPositionInsertBackup gnssPositionUpdateData = new GnssPositionUpdateBackup();

                        if (gnssPositionUpdateData.fromBytes(lineData2)) {
                            ProjectDatabase.getInstance().updateCoordinateBackup(gnssPositionUpdateData.recordId,
                                    gnssPositionUpdateData.pointType, gnssPositionUpdateData.data);
                        }
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Delete-mark, delete and restore records each carry only an 8-byte big-endian
                // record id; shorter payloads are skipped.
                case TYPE_BACKUP_POINT_NODE_DELETE_SIGN:
                    try {
                        if (lineData2.length < 8) {
                            break;
                        }

                        long recordId = ByteUtils.readLongBE(lineData2, 0);

                        ProjectDatabase.getInstance().markPointDeleted(recordId);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_POINT_NODE_DELETE:
                    try {
                        if (lineData2.length < 8) {
                            break;
                        }

                        long recordId = ByteUtils.readLongBE(lineData2, 0);

                        ProjectDatabase.getInstance().deletePoint(recordId);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_POINT_NODE_RESTORE:
                    try {
                        if (lineData2.length < 8) {
                            break;
                        }

                        long recordId = ByteUtils.readLongBE(lineData2, 0);

                        ProjectDatabase.getInstance().restorePoint(recordId);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // The payload is an 8-byte record id followed by a 4-byte stake state, so it needs
                // at least 12 bytes.
                case TYPE_BACKUP_STAKE_STATE_UPDATE:
                    try {
                        if (lineData2.length < 12) {
                            break;
                        }

                        long recordId = ByteUtils.readLongBE(lineData2, 0);
                        int stakeState = ByteUtils.readIntBE(lineData2, 8);

                        ProjectDatabase.getInstance().updateStakeState(recordId, stakeState);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Needs 28 bytes: a double at offset 8, a 4-byte flag at 16 that counts as true
                // only when it equals 1, and a double at 20. Bytes 0 to 7 are not read.
                case TYPE_BACKUP_ROAD_TRANSECT_INSERT:
                    try {
                        if (lineData2.length < 28) {
                            break;
                        }

                        double stationStart = ByteUtils.readDoubleBE(lineData2, 8);

                        boolean conditionCheck = (ByteUtils.readIntBE(lineData2, 16) == 1);

                        double offset = ByteUtils.readDoubleBE(lineData2, 20);

                        ProjectDatabase.getInstance().findRoadTransect(stationStart, conditionCheck);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Parsed layer fields fill the point layer table's columns: name goes to
                // LayerName, remark to PointConfig and data to AttributeConfig.
                case TYPE_BACKUP_POINT_LAYER_INSERT:
                    try {
                        PointLayerInsertBackup layerData = new PointLayerInsertBackup();

                        if (!layerData.fromBytes(lineData2)) {
                            break;
                        }

                        ContentValues recordValues = new ContentValues();

                        recordValues.put("LayerName", layerData.name);
                        recordValues.put("PointConfig", layerData.remark);
                        recordValues.put("AttributeConfig", layerData.data);

                        // 添加一条新建图层数据
                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            try {
                                // Insert errors are ignored. The record is logged again through
                                // saveRecord either way.
                                ps.insert("[PointLayerTable]", null, recordValues);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().saveRecord(layerData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Updates the row whose ID equals the record id, then logs the original payload
                // bytes as received rather than re-encoding them.
                case TYPE_BACKUP_POINT_LAYER_UPDATE:
                    try {
                        PointLayerInsertBackup layerData = new PointLayerInsertBackup();

                        if (!layerData.fromBytes(lineData2)) {
                            break;
                        }

                        ContentValues recordValues = new ContentValues();

                        recordValues.put("LayerName", layerData.name);
                        recordValues.put("PointConfig", layerData.remark);
                        recordValues.put("AttributeConfig", layerData.data);

                        // 更新数据
                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.update("[PointLayerTable]", recordValues, "ID = ?",
                                        new String[]{TextFormat.formatLong(layerData.recordId)});
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().appendRecord(BackupType.TYPE_BACKUP_POINT_LAYER_UPDATE, lineData2);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // The payload has a flag in byte 0 (1 means the layer's points are deleted too), a
                // big-endian name length in bytes 2 and 3, and the UTF-8 name from byte 4. Byte 1
                // is not read.
                case TYPE_BACKUP_POINT_LAYER_DELETE:
                    try {
                        if (lineData2.length < 4) {
                            break;
                        }

                        // 标志是否删除点
                        boolean bDeletePoint = lineData2[0] == 1;

                        int iLen = ByteUtils.readShortBE(lineData2, 2);

                        String strLayerName = "";
                        if (iLen > 0) {
                            strLayerName = new String(Arrays.copyOfRange(lineData2, 4, 4 + iLen), "UTF-8");
                        }

                        ProjectDatabase.getInstance().deletePointLayer(strLayerName, bDeletePoint);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Layer fields fill CadLayerTable columns. locked goes to SelectEnable and
                // lineWeight to ConstantWidth, the same mapping as in the update case below.
                case TYPE_BACKUP_CAD_LAYER_INSERT:
                    try {
                        CadLayerBackup layerData = new CadLayerBackup();

                        if (!layerData.fromBytes(lineData2)) {
                            break;
                        }

                        ContentValues recordValues = new ContentValues();

                        recordValues.put("LayerName", layerData.layerName);
                        recordValues.put("LayerColor", layerData.color);
                        recordValues.put("LayerVisible", layerData.visible);
                        recordValues.put("SelectEnable", layerData.locked);
                        recordValues.put("ConstantWidth", layerData.lineWeight);
                        recordValues.put("LineStyle", layerData.lineStyle);
                        recordValues.put("AttributeConfig", layerData.extraData);

                        // 添加一条新建图层数据
                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.insert("[CadLayerTable]", null, recordValues);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().saveRecord(layerData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_CAD_LAYER_UPDATE:
                    try {
                        CadLayerBackup layerData = new CadLayerBackup();

                        if (!layerData.fromBytes(lineData2)) {
                            break;
                        }

                        ContentValues recordValues = new ContentValues();

                        recordValues.put("LayerName", layerData.layerName);
                        recordValues.put("LayerColor", layerData.color);
                        recordValues.put("LayerVisible", layerData.visible);
                        recordValues.put("SelectEnable", layerData.locked);
                        recordValues.put("ConstantWidth", layerData.lineWeight);
                        recordValues.put("LineStyle", layerData.lineStyle);
                        recordValues.put("AttributeConfig", layerData.extraData);

                        // 更新数据
                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.update("[CadLayerTable]", recordValues, "ID = ?",
                                        new String[]{TextFormat.formatLong(layerData.recordId)});
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().appendRecord(BackupType.TYPE_BACKUP_CAD_LAYER_UPDATE, layerData.toBytes());
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Deleting a CAD layer also deletes every entity whose LayerID matches. The 8-byte
                // big-endian id is then rebuilt from the parsed value and logged.
                case TYPE_BACKUP_CAD_LAYER_DELETE:
                    try {
                        long lLayerId = ByteUtils.readLongBE(lineData2, 0);

                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.execSQL("DELETE FROM [CadLayerTable] WHERE ID=" + lLayerId);
                                ps.execSQL("DELETE FROM [CadEntityTable] WHERE LayerID=" + lLayerId);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        byte[] recordValues = new byte[8];
                        ByteUtils.writeLongBE(lLayerId, recordValues, 0);
                        getInstance().appendRecord(BackupType.TYPE_BACKUP_CAD_LAYER_DELETE, recordValues);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Entity fields fill CadEntityTable: the layer id, the entity type's code, the
                // color, and the geometry in ValueDetails.
                case TYPE_BACKUP_CAD_ENTITY_INSERT:
                    try {
                        CadEntityBackup entityData = new CadEntityBackup();

                        if (!entityData.fromBytes(lineData2)) {
                            break;
                        }

                        ContentValues recordValues = new ContentValues();

                        recordValues.put("LayerID", entityData.layerId);
                        recordValues.put("EntityType", entityData.entityType.getCode());
                        recordValues.put("EntityColor", entityData.color);
                        recordValues.put("ValueDetails", entityData.geometry);

                        // 添加一条新建实体数据
                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.insert("[CadEntityTable]", null, recordValues);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().saveRecord(entityData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_CAD_ENTITY_UPDATE:
                    try {
                        CadEntityBackup entityData = new CadEntityBackup();

                        if (!entityData.fromBytes(lineData2)) {
                            break;
                        }

                        ContentValues recordValues = new ContentValues();

                        recordValues.put("LayerID", entityData.layerId);
                        recordValues.put("EntityType", entityData.entityType.getCode());
                        recordValues.put("EntityColor", entityData.color);
                        recordValues.put("ValueDetails", entityData.geometry);

                        // 更新数据
                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.update("[CadEntityTable]", recordValues, "ID = ?",
                                        new String[]{TextFormat.formatLong(entityData.recordId)});
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().appendRecord(BackupType.TYPE_BACKUP_CAD_ENTITY_UPDATE, entityData.toBytes());
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_CAD_ENTITY_DELETE:
                    try {
                        long lRecordId = ByteUtils.readLongBE(lineData2, 0);

                        // 更新数据
                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.execSQL("DELETE FROM [CadEntityTable] WHERE ID=" + lRecordId);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        byte[] recordValues = new byte[8];
                        ByteUtils.writeLongBE(lRecordId, recordValues, 0);
                        getInstance().appendRecord(BackupType.TYPE_BACKUP_CAD_ENTITY_DELETE, recordValues);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Uses the attribute subclass of the raw wrapper. When it parses, the decoded
                // survey record is saved as the entity record through CadDataManager.
                case TYPE_BACKUP_CAD_ATTRIBUTE_UPDATE:
                    try {
                        RawDataBackup rawDataBackup = new CadAttributeBackup();

                        if (rawDataBackup.fromBytes(lineData2)) {
                            CadDataManager.getInstance().saveEntityRecord(rawDataBackup.recordId,
                                    SurveyRecord3.fromBytes(rawDataBackup.payload));
                        }
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;

                // Each GIS layer row goes to the table named by layerData.name in brackets. path,
                // description, style, the two zoom values and the extra data fill Name, Note,
                // Style, Label1, Label2 and Description.
                case TYPE_BACKUP_GIS_LAYER_INSERT:
                    try {
                        GisLayerInsertBackup layerData = new GisLayerInsertBackup();

                        if (!layerData.fromBytes(lineData2)) {
                            break;
                        }

                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            ContentValues recordValues = new ContentValues();

                            recordValues.put("Name", layerData.path);
                            recordValues.put("Note", layerData.description);
                            recordValues.put("Style", layerData.style);
                            recordValues.put("Label1", layerData.minZoom);
                            recordValues.put("Label2", layerData.maxZoom);
                            recordValues.put("Description", layerData.extraData);

                            // 添加一条新建图层数据
                            try {
                                ps.insert(TextFormat.format2("[%s]", layerData.name), null, recordValues);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().saveRecord(layerData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_GIS_LAYER_UPDATE:
                    try {
                        GisLayerInsertBackup layerData = new GisLayerInsertBackup();

                        if (!layerData.fromBytes(lineData2)) {
                            break;
                        }

                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            ContentValues recordValues = new ContentValues();

                            recordValues.put("Name", layerData.path);
                            recordValues.put("Note", layerData.description);
                            recordValues.put("Style", layerData.style);
                            recordValues.put("Label1", layerData.minZoom);
                            recordValues.put("Label2", layerData.maxZoom);
                            recordValues.put("Description", layerData.extraData);

                            // 更新数据
                            try {
                                ps.update(TextFormat.format2("[%s]", layerData.name), recordValues, "ID = ?",
                                        new String[]{TextFormat.formatLong(layerData.recordId)});
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_LAYER_UPDATE, layerData.toBytes());
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // The entity goes to the table named by entityData.name. type, geometry and
                // attributes fill EntityColor, Boundary and Coordinates, and each label i fills
                // column [Field_i].
                case TYPE_BACKUP_GIS_ENTITY_INSERT:
                    try {
                        GisEntityInsertBackup entityData = new GisEntityInsertBackup();

                        if (!entityData.fromBytes(lineData2)) {
                            break;
                        }

                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();

                        ContentValues recordValues = new ContentValues();

                        recordValues.put("EntityColor", entityData.type);
                        recordValues.put("Boundary", entityData.geometry);
                        recordValues.put("Coordinates", entityData.attributes);

                        for (int i = 0; i < entityData.labels.size(); ++i) {
                            String strLabel = entityData.labels.get(i);

                            // entries gives each label's attribute style, so it needs at least as
                            // many items as labels. Integer and check box styles are stored as
                            // ints, the double style as a double, and any other style as text.
                            // Example: labels 5, 2.5 and abc with styles INT32, DOUBLE and another
                            // style fill Field_0 with 5, Field_1 with 2.5 and Field_2 with abc.
                            switch (entityData.entries.get(i)) {
                                case ENTITY_ATTRIBUTE_STYLE_INT32:
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    recordValues.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseInt(strLabel));
                                    break;
                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    recordValues.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseDouble(strLabel));
                                    break;
                                default:
                                    recordValues.put(TextFormat.format2("[Field_%d]", i), strLabel);
                                    break;
                            }
                        }

                        // 添加一条新建实体数据
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.insert(TextFormat.format2("[%s]", entityData.name), null, recordValues);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().saveRecord(entityData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_GIS_ENTITY_UPDATE:
                    try {
                        GisEntityInsertBackup entityData = new GisEntityInsertBackup();

                        if (!entityData.fromBytes(lineData2)) {
                            break;
                        }

                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();

                        ContentValues recordValues = new ContentValues();

                        recordValues.put("EntityColor", entityData.type);
                        recordValues.put("Boundary", entityData.geometry);
                        recordValues.put("Coordinates", entityData.attributes);

                        for (int i = 0; i < entityData.labels.size(); ++i) {
                            String strLabel = entityData.labels.get(i);

                            switch (entityData.entries.get(i)) {
                                case ENTITY_ATTRIBUTE_STYLE_INT32:
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    recordValues.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseInt(strLabel));
                                    break;
                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    recordValues.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseDouble(strLabel));
                                    break;
                                default:
                                    recordValues.put(TextFormat.format2("[Field_%d]", i), strLabel);
                                    break;
                            }
                        }

                        // 更新数据
                        if (ps != null && ps.isOpen()) {
                            try {
                                ps.update(TextFormat.format2("[%s]", entityData.name), recordValues, "ID = ?",
                                        new String[]{TextFormat.formatLong(entityData.recordId)});
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_ENTITY_UPDATE, entityData.toBytes());
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Coordinates go to the table named by pointName, together with the point data and
                // the point type's code.
                case TYPE_BACKUP_GIS_COORDINATE_INSERT:
                    try {
                        GisCoordinateBackup coordData = new GisCoordinateBackup();

                        if (!coordData.fromBytes(lineData2)) {
                            break;
                        }

                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            ContentValues recordValues = new ContentValues();

                            recordValues.put("PointData", coordData.data);
                            recordValues.put("PointType", coordData.pointType.getCode());

                            try {
                                ps.insert(TextFormat.format2("[%s]", coordData.pointName), null, recordValues);
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().saveRecord(coordData);
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BACKUP_GIS_COORDINATE_UPDATE:
                    try {
                        GisCoordinateBackup coordData = new GisCoordinateBackup();

                        if (!coordData.fromBytes(lineData2)) {
                            break;
                        }

                        SQLiteDatabase ps = ProjectDatabase.getInstance().getDatabase();
                        if (ps != null && ps.isOpen()) {
                            ContentValues recordValues = new ContentValues();

                            recordValues.put("PointData", coordData.data);
                            recordValues.put("PointType", coordData.pointType.getCode());

                            try {
                                ps.update(TextFormat.format2("[%s]", coordData.pointName), recordValues, "ID = ?",
                                        new String[]{TextFormat.formatLong(coordData.recordId)});
                            } catch (Exception e) {
                            }
                        }

                        // 保存至记录文件
                        getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_COORDINATE_UPDATE, coordData.toBytes());
                    } catch (Exception e) {
                        Log.d("BackupProject", "Exception: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                // Unhandled types are skipped; their payload has already been consumed, so the
                // next record header is read correctly.
                default:
                    break;
            }

            // Adds one more chunk of up to 4096 bytes when fewer than 1024 bytes remain, so the
            // loop condition still sees data while the file has more. Longer payloads are fetched
            // by the inner loop.
            if (bytes.available() < 1024) {
                lineBytes = fileJob.read(lineData);
                if (lineBytes > 0) {
                    bytes.append(lineData, lineBytes);
                }
            }
        }

        // Reports whether the creation record succeeded, even if later records failed or were
        // skipped.
        fileJob.commit();
        return bCreateProject;
    }

    // 数据变更记录
    public void writeChangePayload(BackupType backupType) {
        // Builds the payload for a project or settings change from the current state and appends
        // it. Any type not handled below leaves the payload null, so appendRecord writes an 8-byte
        // header with length 0 and no body.
        byte[] lineData2 = null;

        switch (backupType) {
            // Mirrors what restoreProject reads for creation. The layout is a length and the UTF-8
            // text of operator and remark (both passed through quoteForCsv) plus creation time
            // joined by commas; then the coordinate type code; then a length and the coordinate
            // parameter text.
            case TYPE_BACKUP_CREATE_PROJECT:
                // 操作日期|工程描述,坐标系类型,参数
                String strOperateDate = TextFormat.format2("%s,%s,%s", TextFormat.quoteForCsv(ProjectManager.getInstance().getOperator()),
                        TextFormat.quoteForCsv(ProjectManager.getInstance().getRemark()), ProjectManager.getInstance().getCreateDateTime());
                byte[] operateData = null;
                try {
                    operateData = strOperateDate.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                // Encoding failures fall back to an empty array, so the length field is written as
                // 0.
                if (operateData == null) {
                    operateData = new byte[0];
                }

                // Parameters come from the current coordinate system setting. A null result stores
                // an empty parameter text.
                tagCoordinateSystemParameter coordParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();

                byte[] coordSystemData = null;
                if (coordParameter != null) {
                    String strCoordSystem = coordParameter.toString();

                    try {
                        coordSystemData = strCoordSystem.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }

                if (coordSystemData == null) {
                    coordSystemData = new byte[0];
                }

                // Example: a 30-byte text and 100 bytes of parameters give 4 + 30 + 4 + 4 + 100 =
                // 142 bytes.
                int iSize = 4 + operateData.length + 4 + 4 + coordSystemData.length;

                lineData2 = new byte[iSize];

                int iOffset = 0;

                // 日期
                ByteUtils.writeIntBE(operateData.length, lineData2, iOffset);

                iOffset += 4;

                if (operateData.length > 0) {
                    System.arraycopy(operateData, 0, lineData2, iOffset, operateData.length);
                    iOffset += operateData.length;
                }

                // 坐标系类型
                ByteUtils.writeIntBE(ProjectManager.getInstance().getCoordSystemType().getCode(), lineData2, iOffset);
                iOffset += 4;

                // 参数
                ByteUtils.writeIntBE(coordSystemData.length, lineData2, iOffset);
                iOffset += 4;

                if (coordSystemData.length > 0) {
                    System.arraycopy(coordSystemData, 0, lineData2, iOffset, coordSystemData.length);
                    iOffset += coordSystemData.length;
                }
                break;

            // The third field is left empty; restoreProject skips field 2 when it applies these
            // values.
            case TYPE_BACKUP_PROJECT_INFO_UPDATE:
                String strProjectInfo =
                        TextFormat.format2("%s,%s,,%s,%d,%d,%d", TextFormat.quoteForCsv(ProjectManager.getInstance().getOperator()),
                                TextFormat.quoteForCsv(ProjectManager.getInstance().getRemark()), ProjectManager.getInstance().getDefaultPointName(),
                                ProjectManager.getInstance().getLengthUnit().getValue(), ProjectManager.getInstance().getAngleFormatType().getIndex(),
                                ProjectManager.getInstance().getLatLonFormatType().getIndex());

                try {
                    lineData2 = strProjectInfo.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                if (lineData2 == null) {
                    lineData2 = new byte[0];
                }

                // Wraps the text with a 4-byte big-endian length. The same wrapping is used by the
                // settings cases below and by writeStringRecord.
                iSize = 4 + lineData2.length;

                byte[] buffer = new byte[iSize];

                iOffset = 0;

                ByteUtils.writeIntBE(lineData2.length, buffer, iOffset);

                iOffset += 4;

                if (lineData2.length > 0) {
                    System.arraycopy(lineData2, 0, buffer, iOffset, lineData2.length);
                    iOffset += lineData2.length;
                }

                lineData2 = buffer;
                break;

            // The payload is the coordinate type code, the parameter length and the parameter
            // text, so its size is 8 plus the text length. restoreProject reads the three parts at
            // offsets 0, 4 and 8.
            case TYPE_BACKUP_COORD_SYSTEM_CHANGE:
                coordParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();

                if (coordParameter != null) {
                    String strCoordSystem = coordParameter.toString();

                    try {
                        lineData2 = strCoordSystem.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }

                if (lineData2 == null) {
                    lineData2 = new byte[0];
                }

                iSize = 8 + lineData2.length;

                buffer = new byte[iSize];

                iOffset = 0;

                // 坐标系类型
                ByteUtils.writeIntBE(ProjectManager.getInstance().getCoordSystemType().getCode(), buffer, iOffset);

                iOffset += 4;

                // 参数
                ByteUtils.writeIntBE(lineData2.length, buffer, iOffset);
                iOffset += 4;

                if (lineData2.length > 0) {
                    System.arraycopy(lineData2, 0, buffer, iOffset, lineData2.length);
                    iOffset += lineData2.length;
                }

                lineData2 = buffer;
                break;

            // Settings are stored in their toString form, which restoreProject passes back to
            // their parse methods.
            case TYPE_BACKUP_BASE_CORRECT_CHANGE:
                String strBaseCorrectConfig = BaseCorrectConfig.getInstance().toString();

                try {
                    lineData2 = strBaseCorrectConfig.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                if (lineData2 == null) {
                    lineData2 = new byte[0];
                }

                iSize = 4 + lineData2.length;

                buffer = new byte[iSize];

                iOffset = 0;

                ByteUtils.writeIntBE(lineData2.length, buffer, iOffset);

                iOffset += 4;

                if (lineData2.length > 0) {
                    System.arraycopy(lineData2, 0, buffer, iOffset, lineData2.length);
                    iOffset += lineData2.length;
                }

                lineData2 = buffer;
                break;

            case TYPE_BACKUP_OFFSET_POINT_CORRECT_CHANGE:
                // strBaseCorrectConfig is reused here and in the next case to hold the text of
                // other settings objects.
                strBaseCorrectConfig = OffsetPointCorrectConfig.getInstance().toString();

                try {
                    lineData2 = strBaseCorrectConfig.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                if (lineData2 == null) {
                    lineData2 = new byte[0];
                }

                iSize = 4 + lineData2.length;

                buffer = new byte[iSize];

                iOffset = 0;

                ByteUtils.writeIntBE(lineData2.length, buffer, iOffset);

                iOffset += 4;

                if (lineData2.length > 0) {
                    System.arraycopy(lineData2, 0, buffer, iOffset, lineData2.length);
                    iOffset += lineData2.length;
                }

                lineData2 = buffer;
                break;

            case TYPE_BACKUP_GRID_TO_GROUND_CHANGE:
                strBaseCorrectConfig = GridToGroundConfig.getInstance().toString();

                try {
                    lineData2 = strBaseCorrectConfig.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                if (lineData2 == null) {
                    lineData2 = new byte[0];
                }

                iSize = 4 + lineData2.length;

                buffer = new byte[iSize];

                iOffset = 0;

                ByteUtils.writeIntBE(lineData2.length, buffer, iOffset);

                iOffset += 4;

                if (lineData2.length > 0) {
                    System.arraycopy(lineData2, 0, buffer, iOffset, lineData2.length);
                    iOffset += lineData2.length;
                }

                lineData2 = buffer;
                break;

            case TYPE_BACKUP_TPS_SETUP_CHANGE:
                String strTpsOrientationConfig = TpsOrientationSetup.getInstance().toString();

                try {
                    lineData2 = strTpsOrientationConfig.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                if (lineData2 == null) {
                    lineData2 = new byte[0];
                }

                iSize = 4 + lineData2.length;

                buffer = new byte[iSize];

                iOffset = 0;

                ByteUtils.writeIntBE(lineData2.length, buffer, iOffset);

                iOffset += 4;

                if (lineData2.length > 0) {
                    System.arraycopy(lineData2, 0, buffer, iOffset, lineData2.length);
                    iOffset += lineData2.length;
                }

                lineData2 = buffer;
                break;
            default:
                break;
        }

        // Appends with this type's code. appendRecord drops the record when no backup file exists
        // yet and the type is not project creation.
        appendRecord(backupType, lineData2);
    }

    /**
     * Wraps a string as a 4-byte big-endian length plus its UTF-8 bytes and appends it. Example:
     * abc becomes the 7 bytes 00 00 00 03 61 62 63.
     */
    public void writeStringRecord(BackupType backupType, String strData) {
        byte[] lineData2 = null;

        try {
            lineData2 = strData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // If encoding fails, the payload becomes four zero bytes, which restoreProject reads as an
        // empty string.
        if (lineData2 == null) {
            lineData2 = new byte[0];
        }

        int iSize = 4 + lineData2.length;

        byte[] buffer = new byte[iSize];

        int iOffset = 0;

        ByteUtils.writeIntBE(lineData2.length, buffer, iOffset);

        iOffset += 4;

        if (lineData2.length > 0) {
            System.arraycopy(lineData2, 0, buffer, iOffset, lineData2.length);
            iOffset += lineData2.length;
        }

        appendRecord(backupType, buffer);
    }

    /**
     * Appends one record (the 8-byte big-endian type code and payload length, then the payload) to
     * the current project's backup file. A null payload writes length 0 and no body.
     */
    public void appendRecord(BackupType backupType, byte[] recordValues) {
        String fileBackup = ProjectManager.getInstance().getFileDatabase().replace("surveydata", "backup").replace(".db", ".bak");

        String fileBackupPath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getProjectDataDir(), fileBackup);

        File fOut = new File(fileBackupPath);

        boolean bNewFile = false;
        // Only a project creation record may start a backup file that does not exist; any other
        // type returns without writing, so every log begins with creation.
        if (!fOut.exists()) {
            if (backupType != BackupType.TYPE_BACKUP_CREATE_PROJECT) {
                return;
            }

            bNewFile = true;
        }

        // Holding the static lock makes writes from all threads take turns, so the header, record
        // header and payload of one call stay together.
        synchronized (lock) {
            // Reuses the stream from openStream when one is held. Otherwise it opens an append
            // stream for this call only and closes it at the end.
            FileOutputStream out = m_outputStream;
            if (out == null) {
                // 写入
                try {
                    out = new FileOutputStream(fOut, true);
                } catch (FileNotFoundException e) {
                }
            }

            if (out != null) {
                try {
                    // A new file gets the 128-byte header first. It holds the signature text at 0,
                    // its md5HexPadded string at 16, the name length at 64 and up to 60 name bytes
                    // at 68; the remaining bytes stay zero.
                    if (bNewFile) {
                        String strHeader = "ProjectBackup";

                        byte[] headBuffer = new byte[128];

                        byte[] byteHead = strHeader.getBytes();
                        byte[] byteCheck = TextFormat.md5HexPadded(strHeader).getBytes();

                        System.arraycopy(byteHead, 0, headBuffer, 0, byteHead.length);
                        System.arraycopy(byteCheck, 0, headBuffer, 16, byteCheck.length);

                        byte[] byteProjectName = null;
                        try {
                            byteProjectName = ProjectManager.getInstance().getProjectName().getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }

                        if (byteProjectName == null) {
                            byteProjectName = new byte[0];
                        }

                        int iOffset = 64;

                        // 工程名称
                        ByteUtils.writeIntBE(byteProjectName == null ? 0 : Math.min(60, byteProjectName.length), headBuffer, iOffset);

                        iOffset += 4;

                        if (byteProjectName != null && byteProjectName.length > 0) {
                            System.arraycopy(byteProjectName, 0, headBuffer, iOffset, Math.min(60, byteProjectName.length));
                        }

                        // 文件头
                        out.write(headBuffer, 0, 128);
                    }

                    // The record header follows; restoreProject reads these two ints to know how
                    // many payload bytes to take.
                    byte[] buffer = new byte[8];
                    ByteUtils.writeIntBE(backupType.getTypeCode(), buffer, 0);
                    ByteUtils.writeIntBE(recordValues == null ? 0 : recordValues.length, buffer, 4);

                    out.write(buffer, 0, 8);

                    if (recordValues != null) {
                        out.write(recordValues, 0, recordValues.length);
                    }
                } catch (IOException e) {
                    // A write failure is only logged, and any bytes already written stay in the
                    // file.
                    Log.e("BackupProject", "Exception: " + e.toString());
                    e.printStackTrace();
                }

                // Closes only a stream opened in this call; the held stream stays open for later
                // appends.
                if (m_outputStream == null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * 保存数据修改记录
     */
    public void saveRecord(BackupData recordData) {
        // Null data is ignored.
        if (recordData == null) {
            return;
        }

        // 判断是否备份对象
        if (!CadEntityBackup.isGeneralApp()) {
            // Unless isGeneralApp returns true, types whose code lies strictly between the CAD and
            // GIS marker types are not logged. All other types are appended in the object's own
            // byte form.
            if (recordData.getDataType().getTypeCode() > BackupType.TYPE_BACKUP_CAD_NULL.getTypeCode()
                    && recordData.getDataType().getTypeCode() < BackupType.TYPE_BACKUP_GIS_NULL.getTypeCode()) {
                return;
            }
        }

        appendRecord(recordData.getDataType(), recordData.toBytes());
    }
}
