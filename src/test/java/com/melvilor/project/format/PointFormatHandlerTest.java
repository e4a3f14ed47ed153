package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cad.element.PointEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The point files of the CAD/electric screens: they hand their points to PointFormatHandler
 * (setPoints + validateValue) and read a file back with applyValue + getPoints.
 */
@RunWith(RobolectricTestRunner.class)
public class PointFormatHandlerTest {

    /** A file in the app's own storage (a path outside it is written through the project cache). */
    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    private static ArrayList<PointEntity> madeUpPoints() {
        ArrayList<PointEntity> list = new ArrayList<>();
        list.add(point("P1", 3380123.125, 512345.5, 12.25, "TREE"));
        list.add(point("P2", 3380150.75, 512399.875, 13.5, "WELL"));
        return list;
    }

    private static PointEntity point(String name, double north, double east, double height, String code) {
        PointEntity p = new PointEntity();
        p.pointName = name;
        p.x = north;
        p.y = east;
        p.z = height;
        p.symbolName = code;
        return p;
    }

    private static List<PointEntity> roundTrip(FormatType2 type, File file) {
        PointFormatHandler handler = PointFormatHandler.getInstance();
        handler.setPoints(madeUpPoints());
        assertTrue(handler.validateValue(type.getValue(), file.getPath()));
        assertTrue(handler.applyValue(type.getValue(), file.getPath()));
        return handler.getPoints();
    }

    private static void assertSamePoints(List<PointEntity> read) {
        ArrayList<PointEntity> expected = madeUpPoints();
        assertEquals(expected.size(), read.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).pointName, read.get(i).pointName);
            assertEquals(expected.get(i).symbolName, read.get(i).symbolName);
            assertEquals(expected.get(i).x, read.get(i).x, 1e-3);
            assertEquals(expected.get(i).y, read.get(i).y, 1e-3);
            assertEquals(expected.get(i).z, read.get(i).z, 1e-3);
        }
    }

    @Test
    public void pxyRoundTrip() throws Exception {
        File file = file("points.pxy");
        List<PointEntity> read = roundTrip(FormatType2.FormatType_PXY, file);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("XYZ-COORD-FILE ,V1.0,"));
        assertSamePoints(read);
    }

    @Test
    public void cassNcnWritesEastFirstAndReadsBack() throws Exception {
        File file = file("points.ncn");
        List<PointEntity> read = roundTrip(FormatType2.FormatType_CASS_NCN, file);
        String first = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r\n")[0];
        assertEquals("P1   512345.5000  3380123.1250  12.2500 0 \"TREE\" \"\" \"\"", first);
        assertSamePoints(read);
    }

    @Test
    public void existingFileIsNotOverwritten() throws Exception {
        File file = file("taken.pxy");
        Files.write(file.toPath(), "keep".getBytes(StandardCharsets.UTF_8));
        PointFormatHandler handler = PointFormatHandler.getInstance();
        handler.setPoints(madeUpPoints());
        assertFalse(handler.validateValue(FormatType2.FormatType_PXY.getValue(), file.getPath()));
        assertEquals("keep", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fileWithoutPointsIsRefused() throws Exception {
        File file = file("empty.ncn");
        Files.write(file.toPath(), "only a title\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        PointFormatHandler handler = PointFormatHandler.getInstance();
        assertFalse(handler.applyValue(FormatType2.FormatType_CASS_NCN.getValue(), file.getPath()));
        assertTrue(handler.getPoints().isEmpty());
    }

    @Test
    public void sdrRoundTrip() throws Exception {
        File file = file("points.sdr");
        List<PointEntity> read = roundTrip(FormatType2.FormatType_SDR, file);
        assertSamePoints(read);
    }

    @Test
    public void sdrPointRecordWithTrailingSpacesTrimmedIsRead() throws Exception {
        File file = file("trimmed.sdr");
        String record = "08NM" + String.format("%-16s%-16s%-16s%s", "P1", "3380123.125", "512345.5", "12.25");
        Files.write(file.toPath(), (record + "\r\n").getBytes(StandardCharsets.UTF_8));
        PointFormatHandler handler = PointFormatHandler.getInstance();
        assertTrue(handler.applyValue(FormatType2.FormatType_SDR.getValue(), file.getPath()));
        List<PointEntity> read = handler.getPoints();
        assertEquals(1, read.size());
        assertEquals("P1", read.get(0).pointName);
        assertEquals(12.25, read.get(0).z, 1e-9);
        assertEquals("", read.get(0).symbolName);
    }

    @Test
    public void pointWithEmptyNameKeepsItsColumns() throws Exception {
        File file = file("noname.txt");
        ArrayList<PointEntity> list = new ArrayList<>();
        list.add(point("", 3380123.125, 512345.5, 12.25, "TREE"));
        PointFormatHandler handler = PointFormatHandler.getInstance();
        handler.setPoints(list);
        assertTrue(handler.validateValue(FormatType2.FormatType_SURVEY_NEH.getValue(), file.getPath()));
        assertTrue(handler.applyValue(FormatType2.FormatType_SURVEY_NEH.getValue(), file.getPath()));
        PointEntity read = handler.getPoints().get(0);
        assertEquals(3380123.125, read.x, 1e-3);
        assertEquals(512345.5, read.y, 1e-3);
        assertEquals(12.25, read.z, 1e-3);
        assertEquals("TREE", read.symbolName);
    }
}
