package com.melvilor.project.format;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import java.io.File;
import java.util.ArrayList;

import app.device.control.NetworkEventDispatcher;

public class ShapefileExporter extends DataFormat {
    protected static ShapefileExporter instance;

    private ProjectDatabase dataSource = null;

    private boolean enabled = true;

    private boolean useCustomOption = false;

    private String customOptionText = "";

    private boolean exportHeader = false;

    private boolean exportDetails = false;

    private int exportMode = 0;

    private boolean cancelled = false;

    class CoordAverager {
        public ArrayList<PointRecord> records = new ArrayList<>();

        public tagNEhCoord average() {
            double north = 0.0;
            double east = 0.0;
            double height = 0.0;

            for (int i = 0; i < records.size(); i++) {
                tagNEhCoord coord = records.get(i).getNeCoord();

                // Each term is divided by the count before it is added, so large projected
                // coordinates are never summed in full. For example, N values of 4500000.10 and
                // 4500000.30 add 2250000.05 and 2250000.15, which gives 4500000.20. An empty group
                // returns 0,0,0, because the loop body never runs.
                north += coord.getN() / records.size();

                east += coord.getE() / records.size();

                height += coord.getH() / records.size();
            }
            tagNEhCoord coord = new tagNEhCoord();
            coord.setN(north);
            coord.setE(east);
            coord.setH(height);

            return coord;
        }
    }

    private boolean exportSurveyToFile(ArrayList<Long> pointIdList, String fileToExport, String templateFile) {
        String temporaryFile = fileToExport;

        // Get all the points
        ArrayList<PointRecord> pointRecords = new ArrayList<>();
        int lastProgress = 0;
        for (int i = 0; i < pointIdList.size(); i++) {
            if (cancelled)
                return false;

            // The three phases map to progress bands of 0–50, 50–70 and 70–100. A position is
            // posted only when the integer percentage changes. With 3 ids, this phase posts 16, 33
            // and 50.
            int progress = (i + 1) * 50 / pointIdList.size();
            if (lastProgress != progress) {
                NetworkEventDispatcher.postPosition(progress);
                lastProgress = progress;
            }

            PointRecord rec = getProjectData().getPointById(pointIdList.get(i));
            if (rec != null) {
                pointRecords.add(rec);
            }
        }

        UnitType unitShow = getLengthUnit();

        class Aux {
            public jxl.write.WritableCellFormat m_TableTextStyleTitle;
            public jxl.write.WritableCellFormat m_TableTextStyle;

            void Init() {
                try {
                    jxl.write.WritableFont TableTextFontTitle = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
                    m_TableTextStyleTitle = new jxl.write.WritableCellFormat(TableTextFontTitle);
                    m_TableTextStyleTitle.setAlignment(jxl.format.Alignment.CENTRE);
                    m_TableTextStyleTitle.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
                    m_TableTextStyleTitle.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
                    m_TableTextStyleTitle.setBackground(jxl.format.Colour.DARK_PURPLE);

                    jxl.write.WritableFont TableTextFont = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
                    m_TableTextStyle = new jxl.write.WritableCellFormat(TableTextFont);
                    m_TableTextStyle.setAlignment(jxl.format.Alignment.CENTRE);
                    m_TableTextStyle.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
                } catch (jxl.write.WriteException e) {
                    e.printStackTrace();
                }
            }
        }
        Aux autoClass = new Aux();
        autoClass.Init();

        // Destinations outside external storage are first written to a cache file with the same
        // name. The file is moved into place only after a successful export. Any stale cache copy
        // is deleted so the workbook starts empty.
        if (FileStorageUtils.isOutsideExternalStorage(fileToExport)) {
            temporaryFile = ProjectManager.getInstance().getCacheDir() + "/"
                    + new File(fileToExport).getName();
            File cachedFile = new File(temporaryFile);
            if (cachedFile.exists()) {
                cachedFile.delete();
            }
        }

        jxl.write.WritableWorkbook workbook = null;
        boolean bSuccess = false;
        try {
            new jxl.WorkbookSettings().setEncoding(templateFile);

            File fileToWrite = new File(temporaryFile);
            if (!fileToWrite.exists())
                fileToWrite.createNewFile();

            workbook = jxl.Workbook.createWorkbook(fileToWrite);

            jxl.write.WritableSheet sheet = workbook.createSheet("Turkish", 0);

            // Header merges: columns 12–14 and 15–17 each share one group title in row 0. Each of
            // columns 0–11 spans rows 0 and 1, because only the coordinate columns have a second
            // header row.
            sheet.mergeCells(15, 0, 17, 0);
            sheet.mergeCells(12, 0, 14, 0);
            sheet.mergeCells(0, 0, 0, 1);
            sheet.mergeCells(1, 0, 1, 1);
            sheet.mergeCells(2, 0, 2, 1);
            sheet.mergeCells(3, 0, 3, 1);
            sheet.mergeCells(4, 0, 4, 1);
            sheet.mergeCells(5, 0, 5, 1);
            sheet.mergeCells(6, 0, 6, 1);
            sheet.mergeCells(7, 0, 7, 1);
            sheet.mergeCells(8, 0, 8, 1);
            sheet.mergeCells(9, 0, 9, 1);
            sheet.mergeCells(10, 0, 10, 1);
            sheet.mergeCells(11, 0, 11, 1);

            sheet.addCell(new jxl.write.Label(0, 0, "POINT NAME", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(1, 0, "SESSION NO", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(2, 0, "SESSION TIME(UTC)",
                    autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(3, 0, "EPOCHS", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(4, 0, "DATA COLLECT INTERVAL",
                    autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(5, 0, "SV NO", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(6, 0, "HRMS(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(7, 0, "VRMS(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(8, 0, "PDOP", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(9, 0, "SOLUTION", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(10, 0, "MOUNT POINT", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(11, 0, "ANTENNA HEIGHT", autoClass.m_TableTextStyleTitle));

            String strCoordinateName = "ABSOLUTE COORDINATES";
            tagCoordinateSystemParameter coordinateParameter = CoordSystemSetting
                    .getInstance().buildCoordinateParameter();
            if (coordinateParameter != null) {
                strCoordinateName += TextFormat.format2("(%s)", coordinateParameter.getName());
            }
            sheet.addCell(new jxl.write.Label(12, 0, "COORDINATES", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(15, 0, strCoordinateName, autoClass.m_TableTextStyleTitle));

            sheet.addCell(new jxl.write.Label(12, 1, "EASTING(Y)(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(13, 1, "NORTHING(X)(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(14, 1, "ELIPSOIDAL HEIGHT(H)(m)",
                    autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(15, 1, "EASTING(Y)(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(16, 1, "NORTHING(X)(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(17, 1, "ELIPSOIDAL HEIGHT(H)(m)",
                    autoClass.m_TableTextStyleTitle));

            // Data starts below the two header rows.
            int nRow = 2;

            // Try to find pointRecords that are almost in the same place and export them into
            // a single group
            ArrayList<CoordAverager> groups = new ArrayList<>();
            for (int i = 0; i < pointRecords.size(); i++) {
                if (cancelled)
                    break;

                int progress = (i + 1) * 20 / pointRecords.size() + 50;
                if (lastProgress != progress) {
                    NetworkEventDispatcher.postPosition(progress);
                    lastProgress = progress;
                }

                PointRecord pointRecord = pointRecords.get(i);
                // A smoothed point becomes one group of its own, holding one copy per stored
                // static or laser record. The copy carries that record so its coordinate is
                // recomputed from it.
                if (pointRecord.smoothData != null) {
                    CoordAverager current = new CoordAverager();

                    if (pointRecord.smoothData.isStaticSurvey()) {
                        for (int k = 0; k < pointRecord.smoothData.recordIds.size(); k++) {
                            StaticSurveyRecord surveyRecord = getProjectData()
                                    .getSurveyRecord(pointRecord.smoothData.recordIds.get(k));
                            if (surveyRecord != null) {
                                PointRecord rec = new PointRecord();
                                rec.copyFrom(pointRecord);
                                rec.setPointType(PointType.POINT_TYPE_SURVEY_SMOOTH);
                                rec.staticRecord = surveyRecord;
                                rec.updateCoord();
                                current.records.add(rec);
                            }
                        }
                    } else if (pointRecord.smoothData.isLaserSurvey()) {
                        for (int k = 0; k < pointRecord.smoothData.recordIds.size(); k++) {
                            LaserSurveyPoint surveyRecord = getProjectData()
                                    .getLaserSurveyRecord(pointRecord.smoothData.recordIds.get(k));
                            if (surveyRecord != null) {
                                PointRecord rec = new PointRecord();
                                rec.copyFrom(pointRecord);
                                rec.setPointType(PointType.POINT_TYPE_LASER_SURVEY);
                                rec.laserRecord = surveyRecord;
                                current.records.add(rec);
                            }
                        }
                    }
                    groups.add(current);
                }

                // Laser-averaged points always form their own group and skip the proximity merge
                // below, because of the continue.
                if (pointRecord.laserData != null) {
                    CoordAverager current = new CoordAverager();

                    for (int k = 0; k < pointRecord.laserData.laserIds.size(); k++) {
                        LaserSurveyPoint surveyRecord = getProjectData()
                                .getLaserSurveyRecord(pointRecord.laserData.laserIds.get(k));
                        if (surveyRecord != null) {
                            PointRecord rec = new PointRecord();
                            rec.copyFrom(pointRecord);
                            rec.setPointType(PointType.POINT_TYPE_LASER_SURVEY);
                            rec.laserRecord = surveyRecord;
                            current.records.add(rec);
                        }
                    }

                    groups.add(current);
                    continue;
                }

                // A point with smoothData but no laserData and a direct record also enters
                // proximity grouping. It can then be merged into the group it just created.
                if (pointRecord.staticRecord != null || pointRecord.laserRecord != null) {
                    tagNEhCoord coord = pointRecord.getNeCoord();

                    boolean bFound = false;

                    for (int k = 0; k < groups.size(); k++) {
                        CoordAverager current = groups.get(k);
                        // Groups are never empty when reached here, unless a smooth or laser group
                        // found none of its stored records. In that case get(0) throws, and the
                        // outer catch fails the whole export.
                        tagNEhCoord temp = current.records.get(0).getNeCoord();

                        // Two records join a group when N, E and H all differ from the group's
                        // first record by less than 0.07 in stored coordinate units. Each record
                        // is compared only with that first record, not with the running average,
                        // and it joins the first group that matches. Records with identical names
                        // can still land in separate groups when they are 0.07 or more apart.
                        if (Math.abs(temp.getN() - coord.getN()) < 0.07
                                && Math.abs(temp.getE() - coord.getE()) < 0.07
                                && Math.abs(temp.getH() - coord.getH()) < 0.07) {
                            current.records.add(pointRecords.get(i));
                            bFound = true;
                            break;
                        }
                    }

                    if (!bFound) {
                        CoordAverager current = new CoordAverager();
                        current.records.add(pointRecords.get(i));
                        groups.add(current);
                    }
                }
            }

            // Number of records in all groups, for the progress of the writing phase
            int nTotalRecords = 0;
            for (int k = 0; k < groups.size(); k++) {
                nTotalRecords += groups.get(k).records.size();
            }

            int nCurrentRecord = 0;
            for (int currentGroup = 0; currentGroup < groups.size(); currentGroup++) {
                if (cancelled)
                    break;

                tagNEhCoord totalAverage = groups.get(currentGroup).average();
                // Column 0 is merged over the group's rows only when every record shares one name.
                // The name is then written once, on the first row.
                boolean bSamePoint = true;
                for (int i = 1; i < groups.get(currentGroup).records.size(); i++) {
                    if (!groups.get(currentGroup).records.get(i - 1).name
                            .equals(groups.get(currentGroup).records.get(i).name)) {
                        bSamePoint = false;
                    }
                }

                // The merge ranges span every record in the group. Records with no static record
                // are skipped below and write no row, so a merge can reach into the next group's
                // rows.
                if (groups.get(currentGroup).records.size() > 1) {
                    if (bSamePoint) {
                        sheet.mergeCells(0, nRow, 0,
                                groups.get(currentGroup).records.size() + nRow - 1);
                    }
                    sheet.mergeCells(15, nRow, 15,
                            groups.get(currentGroup).records.size() + nRow - 1);
                    sheet.mergeCells(16, nRow, 16,
                            groups.get(currentGroup).records.size() + nRow - 1);
                    sheet.mergeCells(17, nRow, 17,
                            groups.get(currentGroup).records.size() + nRow - 1);
                }

                for (int i = 0; i < groups.get(currentGroup).records.size(); i++) {
                    if (cancelled)
                        break;

                    nCurrentRecord++;
                    // nTotalRecords is not zero here, because this line runs only for a group that
                    // has records. Rows skipped below for lack of a static record still count, so
                    // the final progress is still 100.
                    int progress = nCurrentRecord * 30 / nTotalRecords + 70;
                    if (lastProgress != progress) {
                        NetworkEventDispatcher.postPosition(progress);
                        lastProgress = progress;
                    }

                    PointRecord rec = groups.get(currentGroup).records.get(i);

                    StaticSurveyRecord staticRecord = rec.getStaticRecord();
                    // Only static records produce a row. Laser-only records still count toward the
                    // group average and the merge heights.
                    if (staticRecord == null) {
                        continue;
                    }

                    tagNEhCoord coord = rec.getNeCoord();

                    // The session number restarts at 1 for each group.
                    if (!bSamePoint || i == 0) {
                        sheet.addCell(new jxl.write.Label(0, nRow, rec.name, autoClass.m_TableTextStyle));
                    }
                    sheet.addCell(new jxl.write.Label(1, nRow, TextFormat.formatInt(i + 1),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(2, nRow, staticRecord.getSessionTime().toString(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(3, nRow, "" + staticRecord.getEpochCount(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(4, nRow, "1", autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(5, nRow, "" + staticRecord.getSatelliteCount(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(6, nRow,
                            TextFormat.formatDefault(staticRecord.getHrms()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(7, nRow,
                            TextFormat.formatDefault(staticRecord.getVrms()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(8, nRow,
                            TextFormat.formatDefault(staticRecord.getPdop()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(9, nRow, staticRecord.getSolutionName(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(10, nRow, staticRecord.getMountPoint(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(11, nRow,
                            TextFormat.formatFixed(
                                    unitShow.convertLength(staticRecord.getAntennaHeight()),
                                    getPrecision()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(12, nRow,
                            TextFormat.formatFixed(
                                    unitShow.convertLength(coord.getE()),
                                    getPrecision()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(13, nRow,
                            TextFormat.formatFixed(unitShow.convertLength(coord.getN()),
                                    getPrecision()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(14, nRow,
                            TextFormat.formatFixed(unitShow.convertLength(coord.getH()),
                                    getPrecision()),
                            autoClass.m_TableTextStyle));

                    // The group average is written once, on the group's first written record. This
                    // lines up with the merged cells in columns 15–17.
                    if (i == 0) {
                        sheet.addCell(new jxl.write.Label(15, nRow,
                                TextFormat.formatFixed(
                                        unitShow.convertLength(totalAverage.getE()),
                                        getPrecision()),
                                autoClass.m_TableTextStyle));
                        sheet.addCell(new jxl.write.Label(16, nRow,
                                TextFormat.formatFixed(
                                        unitShow.convertLength(totalAverage.getN()),
                                        getPrecision()),
                                autoClass.m_TableTextStyle));
                        sheet.addCell(new jxl.write.Label(17, nRow,
                                TextFormat.formatFixed(
                                        unitShow.convertLength(totalAverage.getH()),
                                        getPrecision()),
                                autoClass.m_TableTextStyle));
                    }

                    nRow++;
                }
            }

            for (int i = 0; i < nRow; i++) {
                sheet.setRowView(i, 360);
            }

            sheet.setColumnView(0, 12);
            sheet.setColumnView(1, 12);

            sheet.setColumnView(2, 32);
            sheet.setColumnView(3, 16);
            sheet.setColumnView(4, 24);
            sheet.setColumnView(5, 16);
            sheet.setColumnView(6, 16);
            sheet.setColumnView(7, 16);
            sheet.setColumnView(8, 16);
            sheet.setColumnView(9, 24);
            sheet.setColumnView(10, 24);
            sheet.setColumnView(11, 24);
            sheet.setColumnView(12, 24);
            sheet.setColumnView(13, 24);
            sheet.setColumnView(14, 24);
            sheet.setColumnView(15, 24);
            sheet.setColumnView(16, 24);
            sheet.setColumnView(17, 24);

            workbook.write();

            bSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }

        // A partial or failed output is removed. This deletes the cache file, or the destination
        // itself when no cache was used.
        if (cancelled || !bSuccess) {
            try {
                File f = new File(temporaryFile);
                f.delete();
            } catch (Exception e) {
                // Ignore
            }
            // A failed export that was not cancelled also returns true here, so callers cannot
            // tell it from success; a cancelled export returns false after the partial file is
            // removed.
            return !cancelled;
        }
        if (!temporaryFile.equals(fileToExport)) {
            FileStorageUtils.moveFile(temporaryFile, fileToExport);
        }

        AppUtils.notifyFileChanged(fileToExport);

        return true;
    }

}
