package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.stakeout.StakeoutItem;
import com.melvilor.survey.stakeout.StakeoutType;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import jxl.Sheet;
import jxl.Workbook;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Project points out through the export screen's exporter (ShapefileExporter.validateValue with
 * the format's value) and back in through the import screen's importer (SurveyFormatImporter).
 */
@RunWith(RobolectricTestRunner.class)
public class ShapefileExporterTest {

    private File dir;
    private final ArrayList<Long> ids = new ArrayList<>();

    @Before
    public void projectWithTwoPoints() throws Exception {
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "formats");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File db = new File(dir, "project.db");
        // an empty file: openDatabase lays out the point table in it
        assertTrue(db.createNewFile());
        assertTrue(ProjectDatabase.getInstance().openDatabase(db.getPath()));
        ids.add(insert("P1", "TREE", 3380123.125, 512345.5, 12.25));
        ids.add(insert("P2", "WELL", 3380150.75, 512399.875, 13.5));
    }

    @After
    public void close() {
        ProjectDatabase.getInstance().closeDatabase();
    }

    private static long insert(String name, String code, double north, double east, double height) {
        PointRecord point = new PointRecord(PointType.POINT_TYPE_INPUT);
        point.name = name;
        point.code = code;
        tagNEhCoord neh = new tagNEhCoord();
        neh.setNorth(north);
        neh.setEast(east);
        neh.setHeight(height);
        point.setNeCoord(neh);
        long id = ProjectDatabase.getInstance().insertPoint(point);
        assertTrue(id > 0);
        return id;
    }

    private List<PointRecord> exportThenImport(FormatType2 out, FormatType2 in, String fileName) {
        String path = new File(dir, fileName).getPath();
        ShapefileExporter exporter = ShapefileExporter.getInstance();
        exporter.setRecordIds(ids);
        assertTrue(exporter.validateValue(out.getValue(), path));
        SurveyFormatImporter importer = SurveyFormatImporter.getInstance();
        assertTrue(importer.applyValue(in.getValue(), path));
        return importer.getPointRecords();
    }

    private static void assertProjectPoints(List<PointRecord> read) {
        assertEquals(2, read.size());
        assertEquals("P1", read.get(0).name);
        assertEquals("P2", read.get(1).name);
        assertEquals("TREE", read.get(0).code);
        assertEquals("WELL", read.get(1).code);
        tagNEhCoord p2 = read.get(1).getNeCoord();
        assertEquals(3380150.75, p2.getNorth(), 1e-3);
        assertEquals(512399.875, p2.getEast(), 1e-3);
        assertEquals(13.5, p2.getHeight(), 1e-3);
    }

    // each format is a case of validateValue's dispatcher: the file it writes must be the one the
    // format's reader takes
    @Test
    public void cassNcnRoundTrip() {
        assertProjectPoints(exportThenImport(FormatType2.FormatType_CASS_NCN, FormatType2.FormatType_CASS_NCN, "pts.ncn"));
    }

    @Test
    public void pxyRoundTrip() {
        assertProjectPoints(exportThenImport(FormatType2.FormatType_PXY, FormatType2.FormatType_PXY, "pts.pxy"));
    }

    @Test
    public void sdrRoundTrip() {
        assertProjectPoints(exportThenImport(FormatType2.FormatType_SDR, FormatType2.FormatType_SDR, "pts.sdr"));
    }

    @Test
    public void crdRoundTrip() {
        assertProjectPoints(exportThenImport(FormatType2.FormatType_CRD, FormatType2.FormatType_CRD, "pts.crd"));
    }

    @Test
    public void surveyPointCsvRoundTrip() {
        assertProjectPoints(exportThenImport(FormatType2.FormatType_SURVEY_POINT_CSV, FormatType2.FormatType_SURVEY_POINT_CSV, "pts.csv"));
    }

    @Test
    public void csvRoundTrip() {
        assertProjectPoints(exportThenImport(FormatType2.FormatType_CSV, FormatType2.FormatType_CSV, "pts2.csv"));
    }

    // a user's own XLSX format (name and code columns), exported as the export screen does
    @Test
    public void xlsxCustomFormatHoldsThePointNames() throws Exception {
        FormatSetting format = new FormatSetting();
        format.fileType = FileType.TYPE_XLSX;
        format.hasHeader = true;
        ArrayList<FormatField> fields = new ArrayList<>();
        fields.add(FormatField.FORMAT_FIELD_NAME);
        fields.add(FormatField.FORMAT_FIELD_CODE);
        format.fieldSpec = FormatSetting.encodeFields(fields);
        ShapefileExporter exporter = ShapefileExporter.getInstance();
        exporter.addCustomItem(format);
        exporter.setRecordIds(ids);
        String path = new File(dir, "pts.xlsx").getPath();
        assertTrue(exporter.validateValue(format.index, path));

        ArrayList<String> names = new ArrayList<>();
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(path))) {
            for (Row row : book.getSheetAt(0)) {
                if (row.getCell(0) != null) names.add(row.getCell(0).getStringCellValue());
            }
        }
        assertTrue(names.toString(), names.contains("P1") && names.contains("P2"));
    }

    // a staked point whose survey was taken at 14:05:09 on 20 November: the stakeout report's
    // local time column (20) shows that time, not the month in the minutes
    @Test
    public void stakeReportXlsWritesTheSurveyTime() throws Exception {
        PointRecord point = new PointRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
        point.name = "S1";
        point.setNeCoord(new tagNEhCoord());
        point.stakeoutData = new StakeoutItem();
        point.stakeoutData.type = StakeoutType.TYPE_POINT;
        point.surveyData = new StaticSurveyRecord();
        tagDateTime time = new tagDateTime();
        time.setYear(2025);
        time.setMonth(11);
        time.setDay(20);
        time.setHour(14);
        time.setMinute(5);
        time.setSecond(9);
        point.surveyData.setDateTime(time);
        point.surveyData.setBaseTime(time);
        ids.clear();
        ids.add(ProjectDatabase.getInstance().insertPoint(point));

        String path = new File(dir, "stake.xls").getPath();
        ShapefileExporter exporter = ShapefileExporter.getInstance();
        exporter.setRecordIds(ids);
        assertTrue(exporter.validateValue(FormatType2.FormatType_STAKE_REPORT_XLS.getValue(), path));

        Sheet sheet = Workbook.getWorkbook(new File(path)).getSheet(0);
        assertEquals("S1", sheet.getCell(0, sheet.getRows() - 1).getContents());
        assertEquals("2025-11-20", sheet.getCell(19, sheet.getRows() - 1).getContents());
        assertEquals("14:05:09", sheet.getCell(20, sheet.getRows() - 1).getContents());
    }
}
