package com.melvilor.survey.triangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.FormatType2;
import com.melvilor.project.format.TriangleFileFormat;
import com.melvilor.setting.CoordinateListFragment;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.trianglelib.tagTriangleItem;
import com.singular.survey.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cad.element.PointEntity;

/**
 * The triangle net (TIN) jobs: a net built in its edit screen from surveyed points and saved, staked out (the
 * design height of a position on it and the height to fill or cut), and a TIN drawn as 3D faces in a DXF imported
 * into the triangle library.
 */
@RunWith(RobolectricTestRunner.class)
public class TriangleNetJobTest {

    @Before
    public void setUp() {
        ScreenCheck.openProject();
        EditTriangleFileActivity.sharedData = null;
    }

    @After
    public void tearDown() {
        StakeTriangleLayer.getInstance().setStakeSource(null);
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
        EditTriangleFileActivity.sharedData = null;
    }

    private static PointEntity point(String name, double north, double east, double height) {
        PointEntity point = new PointEntity();
        point.pointName = name;
        point.x = north;
        point.y = east;
        point.z = height;
        return point;
    }

    private static ArrayList<PointEntity> fourPoints() {
        ArrayList<PointEntity> points = new ArrayList<>();
        points.add(point("P1", 0, 0, 10));
        points.add(point("P2", 0, 40, 12));
        points.add(point("P3", 40, 40, 14));
        points.add(point("P4", 40, 0, 12));
        return points;
    }

    /** The points and range points typed into the edit screen's two lists, the net computed on its preview page and saved. */
    private static TriangleNet buildNet(ArrayList<PointEntity> points, ArrayList<PointEntity> range) throws Exception {
        EditTriangleFileActivity edit = ScreenCheck.open(EditTriangleFileActivity.class,
                ScreenCheck.intent(EditTriangleFileActivity.class));
        Field list = EditTriangleFileActivity.class.getDeclaredField("firstListFragment");
        list.setAccessible(true);
        ((CoordinateListFragment) list.get(edit)).appendPoints(points);
        list = EditTriangleFileActivity.class.getDeclaredField("secondListFragment");
        list.setAccessible(true);
        ((CoordinateListFragment) list.get(edit)).appendPoints(range);
        String name = "Site" + System.nanoTime();
        ((TextView) edit.findViewById(R.id.editText_Name)).setText(name);
        // turning to the preview page computes the net from the edited list; OK then saves it
        ((ViewPager) edit.findViewById(R.id.viewPager_Fragment)).setCurrentItem(2, false);
        Field preview = EditTriangleFileActivity.class.getDeclaredField("previewFragment");
        preview.setAccessible(true);
        for (int i = 0; i < 500 && ((TriangleNetPreviewFragment) preview.get(edit)).getTriangleItems().size() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.button_OK).performClick();
        assertTrue(edit.isFinishing());
        TriangleNet saved = new TriangleNet();
        saved.surfaceName = name;
        saved.filePath = "@/" + name + ".tnb";
        assertTrue(saved.reloadFile());
        return saved;
    }

    @Test
    public void rangePointsBoundTheNet() throws Exception {
        // an L-shaped range (300 m2, its hull 350 m2) around one point inside
        ArrayList<PointEntity> range = new ArrayList<>();
        range.add(point("R1", 0, 0, 1));
        range.add(point("R2", 0, 20, 1));
        range.add(point("R3", 10, 20, 1));
        range.add(point("R4", 10, 10, 1));
        range.add(point("R5", 20, 10, 1));
        range.add(point("R6", 20, 0, 1));
        ArrayList<PointEntity> points = new ArrayList<>();
        points.add(point("P", 5, 5, 2));
        TriangleNet net = buildNet(points, range);
        assertEquals(300.0, net.planArea, 1e-6);
        assertEquals(2.0, net.maxElevation, 1e-9);
    }

    @Test
    public void stakeoutGivesTheDesignHeightAndTheFill() throws Exception {
        // the four points make two triangles
        TriangleNet net = buildNet(fourPoints(), new ArrayList<>());
        assertEquals(2, net.getTriangleCount());
        assertEquals(1600.0, net.planArea, 1e-6);
        assertEquals(10.0, net.minElevation, 1e-9);
        assertEquals(14.0, net.maxElevation, 1e-9);
        assertTrue(StakeTriangleLayer.getInstance().setStakeSource(net));
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
        // the four points lie on one plane: 10 m at the origin, rising 5 cm per metre north and east
        tagStakeResult result = WorkModeManager.getInstance().calculateStakeResult(10.0, 20.0, 11.0);
        assertEquals(11.5, result.getDesignHeight(), 1e-9);
        assertEquals(0.5, result.getHeightDiff(), 1e-9);
        assertEquals(11.5, StakeTriangleLayer.getInstance().getDesignHeight(10.0, 20.0), 1e-9);
        // outside the net there is nothing to stake
        assertNull(WorkModeManager.getInstance().calculateStakeResult(50.0, 20.0, 11.0));
    }

    @Test
    public void dxfOfThreeDFacesIsImportedAsANet() throws Exception {
        String name = "Faces" + System.nanoTime();
        File dxf = new File(TriangleFileFormat.getInstance().getProjectDirectory(), name + ".dxf");
        // one face with four corners (two triangles) and one with three (the fourth corner repeats the third)
        Files.write(dxf.toPath(), ("0\nSECTION\n2\nENTITIES\n"
                + "0\n3DFACE\n8\nTIN\n10\n0\n20\n0\n30\n10\n11\n0\n21\n40\n31\n12\n12\n40\n22\n40\n32\n14\n13\n40\n23\n0\n33\n12\n"
                + "0\n3DFACE\n8\nTIN\n10\n40\n20\n0\n30\n12\n11\n40\n21\n40\n31\n14\n12\n60\n22\n20\n32\n13\n13\n60\n23\n20\n33\n13\n"
                + "0\nENDSEC\n0\nEOF\n").getBytes(StandardCharsets.US_ASCII));
        assertTrue(TriangleFileFormat.getInstance().applyValue(FormatType2.FormatType_CAD.getValue(), dxf.getPath()));
        TriangleNet imported = null;
        for (int i = 0; i < TriangleLibrary.getInstance().count(); i++) {
            if (TriangleLibrary.getInstance().getTriangle(i).surfaceName.equals(name)) {
                imported = TriangleLibrary.getInstance().getTriangle(i);
            }
        }
        TriangleLibrary.getInstance().removeTriangle(imported);
        assertTrue(imported.reloadFile());
        assertEquals(3, imported.getTriangleCount());
        assertEquals(1600.0 + 400.0, imported.planArea, 1e-6);
    }

    /** A DXF of one 3D face imported into the triangle library, as the library's import does; the net it made. */
    private static TriangleNet importFace(String name) throws Exception {
        File dxf = new File(TriangleFileFormat.getInstance().getProjectDirectory(), name + ".dxf");
        Files.write(dxf.toPath(), ("0\nSECTION\n2\nENTITIES\n"
                + "0\n3DFACE\n8\nTIN\n10\n0\n20\n0\n30\n10\n11\n0\n21\n40\n31\n12\n12\n40\n22\n40\n32\n14\n13\n40\n23\n40\n33\n14\n"
                + "0\nENDSEC\n0\nEOF\n").getBytes(StandardCharsets.US_ASCII));
        assertTrue(TriangleFileFormat.getInstance().applyValue(FormatType2.FormatType_CAD.getValue(), dxf.getPath()));
        for (int i = 0; i < TriangleLibrary.getInstance().count(); i++) {
            if (TriangleLibrary.getInstance().getTriangle(i).surfaceName.equals(name)) {
                return TriangleLibrary.getInstance().getTriangle(i);
            }
        }
        throw new AssertionError(name + " not in the library");
    }

    @Test
    public void aNetDeletedFromTheLibraryStaysDeletedWhenTheProjectOpensAgain() throws Exception {
        TriangleNet kept = importFace("Kept" + System.nanoTime());
        TriangleNet deleted = importFace("Deleted" + System.nanoTime());
        // the library screen saves the library when it closes, after the import and after the delete
        TriangleLibrary.getInstance().saveTriangles();
        TriangleLibrary.getInstance().removeTriangle(deleted);
        TriangleLibrary.getInstance().saveTriangles();
        String config = ProjectManager.getInstance().getProjectFolder() + "/config.job";
        ProjectManager.getInstance().closeProject();
        assertTrue(ProjectManager.getInstance().openProject(config));
        assertEquals(-1, TriangleLibrary.getInstance().indexOfName(deleted.getFilePath()));
        assertFalse(TriangleLibrary.getInstance().getPaths().contains(deleted.getFilePath()));
        assertEquals(kept.getFilePath(), TriangleLibrary.getInstance().getPaths().get(0));
    }

    @Test
    public void aLandXmlInUsSurveyFeetReloadsInTheSameMeters() throws Exception {
        // a face about 1,000,000 US survey feet north, where international feet would be 0.6 m off
        tagTriangleItem face = new tagTriangleItem();
        face.setN1(304800.0);
        face.setN2(304800.0);
        face.setE2(40.0);
        face.setN3(304840.0);
        TriangleNet net = new TriangleNet();
        net.addTriangle(face);
        File xml = new File(TriangleFileFormat.getInstance().getProjectDirectory(), "Feet" + System.nanoTime() + ".xml");
        assertTrue(net.saveLandXmlWithUnit(xml.getPath(), UnitType.UNIT_TYPE_FEET_USA, 4));
        TriangleNet reloaded = new TriangleNet();
        assertTrue(reloaded.loadFile(xml.getPath()));
        assertEquals(304800.0, reloaded.getTriangle(0).getN1(), 1e-3);
    }
}
