package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.ElementType2;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSectionStakeResult;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.FormatSetting;
import com.melvilor.project.format.FormatType;
import com.melvilor.project.format.FormatType2;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.base.AppUtils;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Road design as the flat curve screens enter it (start point, elements or intersection points), the vertical
 * profile, and the stakeout of a designed road: stations, offsets, points at a station and design heights.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class RoadDesignJobTest {
    private final MultiStakeRoadManage road = MultiStakeRoadManage.getInstance();

    @Before
    public void setUp() {
        ScreenCheck.openProject();
        // The road library is opened as the main menu opens it: no survey screen is the menu helper's host (a
        // survey screen an earlier test left open would be refreshed from the library's loading thread).
        SurveyMenuHelper.getInstance().setHost(null);
        road.clear();
    }

    @After
    public void tearDown() {
        road.clear();
        RoadStakeState.getInstance().clear();
        try {
            // The road library and the stakeout state are made again for the next project.
            java.lang.reflect.Field index = RoadLibraryIndex.class.getDeclaredField("instance");
            index.setAccessible(true);
            index.set(null, null);
            java.lang.reflect.Field stake = RoadStakeState.class.getDeclaredField("instance");
            stake.setAccessible(true);
            stake.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Add on the flat curve screen: its edit screen filled and confirmed, the result handed back. */
    private static <T extends Activity> T add(DesignFlatCurveActivity design, Class<T> editor) {
        design.findViewById(R.id.button_Add).performClick();
        Intent intent = shadowOf(design).getNextStartedActivityForResult().intent;
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return ScreenCheck.open(editor, intent);
    }

    private static void confirm(DesignFlatCurveActivity design, Activity edit) {
        edit.findViewById(R.id.button_OK).performClick();
        design.onActivityResult(203, 998, shadowOf(edit).getResultIntent());
    }

    /** The calculate button (a worker thread), until the check screen opens. */
    private static Intent calculate(DesignFlatCurveActivity design) throws InterruptedException {
        design.findViewById(R.id.button_OK).performClick();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The edit screens' intents stay in the started list too: only the check screen ends the wait.
            Intent next = shadowOf(design).getNextStartedActivity();
            if (next != null && RoadCheckCalculateActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static DesignFlatCurveActivity designScreen(DesignType type) {
        MultiStakeRoadManage.getInstance().setRoadDesignType(type);
        return ScreenCheck.open(DesignFlatCurveActivity.class, ScreenCheck.intent(DesignFlatCurveActivity.class));
    }

    private static void element(CStakeRoadManage m, ElementType2 type, double length, double radius, boolean right) {
        tagElementItem item = new tagElementItem();
        item.setType(type);
        item.setLength(length);
        item.setStartRadius(radius);
        item.setEndRadius(radius);
        item.setDirectionR(right);
        m.addElementItem(item);
    }

    /** A road by elements: start point (north 1000, east 500, station 2000), azimuth 90, the given straight and right arc. */
    private static void straightThenArc(CStakeRoadManage m, double straight, double arc) {
        m.setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
        tagElementItem start = new tagElementItem();
        start.setType(ElementType2.ELEMENT_TYPE_POINT);
        start.setNorth(1000.0);
        start.setEast(500.0);
        start.setMileage(2000.0);
        start.setAzimuth(90.0);
        m.addElementItem(start);
        element(m, ElementType2.ELEMENT_TYPE_LINE, straight, 0, false);
        if (arc > 0) {
            element(m, ElementType2.ELEMENT_TYPE_CIRCLE, arc, 300.0, true);
        }
        m.setStartMileage(2000.0);
        assertEquals(RoadErrorType.SUCCEED, m.calculateElement());
    }

    @Test
    public void elementsEnteredOnTheFlatCurveScreenMakeTheRoad() throws Exception {
        DesignFlatCurveActivity design = designScreen(DesignType.DESIGN_TYPE_ELEMENT);
        Activity edit = add(design, EditElementActivity.class);
        type(edit, R.id.editText_Name, "BP");
        type(edit, R.id.editText_Mileage, "2000");
        type(edit, R.id.editText_North, "1000");
        type(edit, R.id.editText_East, "500");
        confirm(design, edit);

        edit = add(design, EditElementActivity.class);
        type(edit, R.id.editText_Azimuth, "90");
        type(edit, R.id.editText_Length, "120");
        confirm(design, edit);

        // After a straight the screen offers a transition; the arc is chosen, 300 m radius, turning right.
        edit = add(design, EditElementActivity.class);
        ((CustomTextViewLayoutSelect) edit.findViewById(R.id.viewLayoutSelect_LineType)).selectById(ElementType2.ELEMENT_TYPE_CIRCLE.swigValue());
        ((CustomTextViewLayoutSelect) edit.findViewById(R.id.viewLayoutSelect_Direction)).selectById(1);
        type(edit, R.id.editText_Radius, "300");
        type(edit, R.id.editText_Length, "80");
        confirm(design, edit);

        Intent check = calculate(design);
        assertNotNull("the check screen opens after the calculation", check);
        assertEquals(RoadCheckCalculateActivity.class.getName(), check.getComponent().getClassName());
        // The start point and two elements.
        assertEquals(3, road.getElementCount());
        assertEquals(200.0, road.getTotalLength(), 1e-6);
        assertEquals(2000.0, road.getStartMileage(), 1e-9);
        assertEquals(2200.0, road.getEndMileage(), 1e-6);
        tagElementItem arc = new tagElementItem();
        road.getElementItemAt(2, arc);
        assertEquals(2120.0, arc.getMileage(), 1e-6);
        assertEquals(1000.0, arc.getNorth(), 1e-6);
        assertEquals(620.0, arc.getEast(), 1e-6);
        // Turning right from east, the arc's centre lies 300 m south of its start.
        double phi = 80.0 / 300.0;
        assertEquals(90.0 + Math.toDegrees(phi), road.getElementEndAzimuth(2), 1e-6);

        tagStakeNode node = new tagStakeNode();
        assertTrue(road.getNodeFormMileage(2160.0, false, 0.0, 90.0, node));
        assertEquals(700.0 + 300.0 * Math.cos(40.0 / 300.0), node.getNorth(), 1e-4);
        assertEquals(620.0 + 300.0 * Math.sin(40.0 / 300.0), node.getEast(), 1e-4);
        // 5 m left of the line at 2050.
        assertTrue(road.getNodeFormMileage(2050.0, false, -5.0, 90.0, node));
        assertEquals(1005.0, node.getNorth(), 1e-6);
        assertEquals(550.0, node.getEast(), 1e-6);
        assertFalse(road.getNodeFormMileage(2250.0, false, 0.0, 90.0, node));
    }

    @Test
    public void intersectionPointsGetTransitionsAndArc() throws Exception {
        DesignFlatCurveActivity design = designScreen(DesignType.DESIGN_TYPE_INTERSECT);
        double[][] points = {{1000, 1000}, {1000, 1200}, {1200, 1400}};
        for (int i = 0; i < points.length; i++) {
            Activity edit = add(design, EditCrossPointActivity.class);
            type(edit, R.id.editText_Name, "JD" + i);
            type(edit, R.id.editText_North, String.valueOf(points[i][0]));
            type(edit, R.id.editText_East, String.valueOf(points[i][1]));
            if (i == 1) {
                type(edit, R.id.editText_RadiusFirstCircle, "300");
                type(edit, R.id.editText_LengthFirstCurve, "60");
                type(edit, R.id.editText_LengthSecondCurve, "60");
            }
            confirm(design, edit);
        }
        assertEquals(3, road.getIntersectCount());
        assertNotNull(calculate(design));

        // 45 degrees to the left: tangent length (R + p) tan(a/2) + q, curve length R a + Ls.
        double r = 300.0;
        double ls = 60.0;
        double p = ls * ls / (24 * r) - Math.pow(ls, 4) / (2688 * Math.pow(r, 3));
        double q = ls / 2 - Math.pow(ls, 3) / (240 * r * r);
        double t = (r + p) * Math.tan(Math.PI / 8) + q;
        double curve = r * Math.PI / 4 + ls;
        assertEquals(6, road.getElementCount());
        assertEquals(200.0 + Math.hypot(200, 200) - 2 * t + curve, road.getTotalLength(), 1e-4);
        tagIntersectItem ip = new tagIntersectItem();
        road.getIntersectItemAt(1, ip);
        assertEquals(200.0, ip.getMileage(), 1e-6);
        assertEquals(Math.sqrt(r * ls), ip.getValueA1(), 1e-9);
        // The road ends on the last point, in its direction.
        tagStakeNode end = new tagStakeNode();
        assertTrue(road.getNodeFormMileage(road.getEndMileage(), false, 0.0, 90.0, end));
        assertEquals(1200.0, end.getNorth(), 1e-4);
        assertEquals(1400.0, end.getEast(), 1e-4);
        assertEquals(45.0, end.getAzimuth(), 1e-6);

        // The stake nodes name the key points: ZH where the first transition starts.
        assertEquals(RoadErrorType.SUCCEED, road.calculateDesign(MakeType.MAKE_TYPE_INTEGRAL_MARK, 20.0, 0.0));
        boolean zh = false;
        for (int i = 0; i < road.getRoadNodeCount(); i++) {
            road.getRoadNodeItem(i, end);
            zh |= end.getName().equals("ZH") && Math.abs(end.getMileage() - (200.0 - t)) < 1e-4 && end.isKeyPoint();
        }
        assertTrue(zh);
        road.getRoadNodeItem(1, end);
        assertEquals(20.0, end.getMileage(), 1e-9);
        assertTrue(end.isCalcPoint());
    }

    @Test
    public void coordinatesGiveStraightsAndArcsThroughThePoints() {
        // From (0, 0) at station 500 east to (0, 100), then a quarter circle of 100 m to the left up to (100, 200).
        road.setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
        double[][] points = {{0, 0}, {0, 100}, {100, 200}};
        tagCoordinateItem.CoordinateType[] types = {tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT,
                tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE, tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE};
        for (int i = 0; i < 3; i++) {
            tagCoordinateItem item = new tagCoordinateItem();
            item.setType(types[i]);
            item.setNorth(points[i][0]);
            item.setEast(points[i][1]);
            item.setRadius(100.0);
            item.setMileage(500.0);
            road.addCoordinateItem(item);
        }
        assertEquals(RoadErrorType.SUCCEED, road.calculateElement());

        assertEquals(100.0 + 50.0 * Math.PI, road.getTotalLength(), 1e-9);
        tagCoordinateItem arc = new tagCoordinateItem();
        road.getCoordinateItem(2, arc);
        assertEquals(50.0 * Math.PI, arc.getLength(), 1e-9);
        assertEquals(600.0 + 50.0 * Math.PI, arc.getMileage(), 1e-9);
        tagStakeNode middle = new tagStakeNode();
        assertTrue(road.getNodeFormMileage(600.0 + 25.0 * Math.PI, false, 0.0, 90.0, middle));
        assertEquals(100.0 - 100.0 * Math.cos(Math.PI / 4), middle.getNorth(), 1e-6);
        assertEquals(100.0 + 100.0 * Math.sin(Math.PI / 4), middle.getEast(), 1e-6);
        assertEquals(45.0, middle.getAzimuth(), 1e-9);
    }

    @Test
    public void verticalCurveGivesTheParabolaHeight() {
        straightThenArc(road, 120.0, 80.0);
        double[][] sections = {{2000, 50}, {2100, 52}, {2200, 50.5}};
        for (double[] s : sections) {
            tagVtcSectionItem item = new tagVtcSectionItem();
            item.setMileage(s[0]);
            item.setElevation(s[1]);
            item.setRadius(2000.0);
            road.addVtcSectionItem(item);
        }
        road.setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
        assertEquals(RoadErrorType.SUCCEED, road.calculateElement());

        // Grades +2 % and -1.5 %: T = 2000 x 0.035 / 2 = 35 m.
        tagVtcSectionItem vip = new tagVtcSectionItem();
        road.getVtcSectionItem(1, vip);
        assertEquals(0.02, vip.getSlopeRatio1(), 1e-12);
        assertEquals(-0.015, vip.getSlopeRatio2(), 1e-12);
        assertEquals(35.0, vip.getTLength(), 1e-9);
        assertEquals(51.0, road.getVtcSectionDesignHeight(2050.0, false), 1e-9);
        assertEquals(52.0 - 35.0 * 35.0 / 4000.0, road.getVtcSectionDesignHeight(2100.0, false), 1e-9);
        assertEquals(51.6 - 0.035 * 15 * 15 / 140.0, road.getVtcSectionDesignHeight(2080.0, false), 1e-9);
        assertEquals(50.5 + 0.015 * 20, road.getVtcSectionDesignHeight(2180.0, false), 1e-9);
        // The circular curve lies within a millimetre of the parabola.
        road.setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR);
        assertEquals(51.69375, road.getVtcSectionDesignHeight(2100.0, false), 1e-3);
        assertEquals(51.0, road.getVtcSectionDesignHeight(2050.0, false), 1e-9);
    }

    @Test
    public void stakeoutGivesStationOffsetAndThePointAtAStation() throws Exception {
        straightThenArc(road, 300.0, 0.0);
        road.setRoadName("Straight");
        // The new design is saved to the road library, then opened there for stakeout along the road.
        RoadLibraryActivity library = ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class,
                "RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue(), "ReturnToSurveyMain", true));
        library.onActivityResult(R.id.button_Add, 998, new Intent());
        assertEquals(0, road.getElementCount());
        library.onItemClick(0);
        RoadStakeoutPanel stake = RoadStakeState.getInstance();
        for (int i = 0; i < 200 && stake.getRoadNodeCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Straight", stake.getRoadName());

        // 7 m right of the straight (south of it) at 120 m.
        tagStakeResult result = stake.computeStakeResult(993.0, 620.0, 0.0);
        assertEquals(2120.0, result.getMileage(), 1e-6);
        assertEquals(7.0, result.getOffset(), 1e-6);
        assertEquals(90.0, result.getRoadAzimuth(), 1e-9);
        // The way back to the centre line: 7 m north.
        assertEquals(7.0, result.getDistance(), 1e-6);
        assertEquals(1000.0, result.getDesignNorth(), 1e-6);
        assertEquals(620.0, result.getDesignEast(), 1e-6);
        // Before the start the position is on the start's extension.
        result = stake.computeStakeResult(1002.0, 490.0, 0.0);
        assertEquals(1990.0, result.getMileage(), 1e-6);
        assertEquals(-2.0, result.getOffset(), 1e-6);
        assertTrue(result.isExtended());

        tagStakeNode node = new tagStakeNode();
        assertTrue(stake.getNodeFormMileage(2150.0, false, -3.5, 90.0, node));
        assertEquals(1003.5, node.getNorth(), 1e-6);
        assertEquals(650.0, node.getEast(), 1e-6);
        // The default interval: a node every 20 m and the two ends.
        assertEquals(16, stake.getRoadNodeCount());
    }

    /** The screen's import button, the format picked on the format screen and the file chosen: the result handed back; the format screen's intent. */
    private static Intent importFile(Activity host, FormatType2 format, File file) {
        host.findViewById(R.id.button_Import).performClick();
        Intent formats = shadowOf(host).getNextStartedActivity();
        DataFormatImportActivity screen = ScreenCheck.open(DataFormatImportActivity.class, formats);
        ListView rows = screen.findViewById(R.id.listViewData);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((FormatSetting) rows.getAdapter().getItem(i)).index == format.getValue())
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.grid_item_layout).performClick();
        }
        screen.findViewById(R.id.button_OK).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(chooser, 998, new Intent().putExtra("RootPath", file.getPath())
                .putExtra("FormatKeyId", chooser.getIntExtra("FormatKeyId", -1)));
        shadowOf(host).receiveResult(formats, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return formats;
    }

    /** The batch coordinate check page of the road check screen with the file imported in the given format: its first row's texts. */
    private static String checkRow(FormatType2 format, String content) throws Exception {
        RoadCheckCalculateActivity check = ScreenCheck.open(RoadCheckCalculateActivity.class, ScreenCheck.intent(RoadCheckCalculateActivity.class));
        ((CustomTextViewLayoutSelect) check.findViewById(R.id.layoutSelect_CalculateMode)).selectById(5);
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(ProjectManager.getInstance().getProjectDir(), "Check.csv");
        Files.write(file.toPath(), content.getBytes());
        ShadowToast.reset();
        importFile(check, format, file);
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_import_file_succeed), ScreenCheck.awaitToast());
        for (Fragment page : check.getSupportFragmentManager().getFragments()) {
            if (page instanceof RoadCheckMultiCoordinateListFragment) {
                GridView list = page.getView().findViewById(R.id.gridView_DataList);
                return ScreenCheck.texts(list.getAdapter().getView(0, null, list));
            }
        }
        throw new AssertionError("no batch coordinate page");
    }

    @Test
    public void checkFilePointShowsItsDistanceFromTheDesignPoint() throws Exception {
        straightThenArc(road, 300.0, 0.0);
        // Measured 5 cm north and 3 cm east of the design point 7 m right of 2120 (north 993, east 620).
        String row = checkRow(FormatType2.FormatType_FIX_CSV1, "2120,7,993.05,620.03,0\r\n");
        assertTrue(row, row.contains("ΔN:50.0mm") && row.contains("ΔE:30.0mm"));
    }

    @Test
    public void checkFilePointWithoutMileageGetsItsStationFromItsCoordinates() throws Exception {
        straightThenArc(road, 300.0, 0.0);
        // Name, north, east, height: the point 7 m right of 2120.
        String row = checkRow(FormatType2.FormatType_SURVEY_NEH, "P1,993.0,620.0,0\r\n");
        assertTrue(row, row.contains("Mileage:2120.000m") && row.contains("N:993.000") && row.contains("E:620.000"));
    }

    @Test
    public void stakeFilePointWithoutMileageGetsItsStationFromItsCoordinates() throws Exception {
        straightThenArc(road, 300.0, 0.0);
        RoadLibraryActivity library = ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class,
                "RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue()));
        // The point list opens with no point; a file point given by name, north, east, height 7 m right of 2120.
        RoadStakePointNodeListActivity list = ScreenCheck.open(RoadStakePointNodeListActivity.class, CrossSectionPegStakeTest.tapRoad(library));
        File file = new File(ProjectManager.getInstance().getProjectDir(), "Points.csv");
        Files.write(file.toPath(), "P1,993.0,620.0,0\r\n".getBytes());
        importFile(list, FormatType2.FormatType_SURVEY_NEH, file);
        assertEquals(1, RoadStakeState.getInstance().getPbList().size());
        assertEquals(2120.0, RoadStakeState.getInstance().getPbList().get(0).stationValue, 1e-6);
    }

    @Test
    public void transitionCurveEndsAtItsClothoidPoint() {
        // Straight east, then a 100 m transition from straight to R 200 to the left: A^2 = 20000.
        road.setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
        tagElementItem start = new tagElementItem();
        start.setType(ElementType2.ELEMENT_TYPE_POINT);
        start.setAzimuth(90.0);
        road.addElementItem(start);
        element(road, ElementType2.ELEMENT_TYPE_LINE, 50.0, 0, false);
        tagElementItem ease = new tagElementItem();
        ease.setType(ElementType2.ELEMENT_TYPE_EASE);
        ease.setLength(100.0);
        ease.setStartRadius(-1);
        ease.setEndRadius(200.0);
        road.addElementItem(ease);
        assertEquals(RoadErrorType.SUCCEED, road.calculateElement());

        // The clothoid's series to its fourth terms.
        double a2 = 20000.0;
        double x = 100 - Math.pow(100, 5) / (40 * a2 * a2) + Math.pow(100, 9) / (3456 * Math.pow(a2, 4))
                - Math.pow(100, 13) / (599040 * Math.pow(a2, 6));
        double y = Math.pow(100, 3) / (6 * a2) - Math.pow(100, 7) / (336 * Math.pow(a2, 3))
                + Math.pow(100, 11) / (42240 * Math.pow(a2, 5)) - Math.pow(100, 15) / (9676800 * Math.pow(a2, 7));
        tagStakeNode end = new tagStakeNode();
        assertTrue(road.getNodeFormMileage(150.0, false, 0.0, 90.0, end));
        assertEquals(50.0 + x, end.getEast(), 1e-6);
        assertEquals(y, end.getNorth(), 1e-6);
        assertEquals(90.0 - Math.toDegrees(100.0 / 400.0), end.getAzimuth(), 1e-9);
        // Its end point back onto the road: station 150, on the centre line.
        tagStakeResult result = new tagStakeResult();
        assertEquals(RoadErrorType.SUCCEED, road.stakeCalculate(end.getNorth(), end.getEast(), 0.0, result));
        assertEquals(150.0, result.getMileage(), 1e-5);
        assertEquals(0.0, result.getOffset(), 1e-6);
    }

    @Test
    public void brokenChainRepeatsStationsAndSectionsTiltTheRoad() {
        straightThenArc(road, 300.0, 0.0);
        // A long chain: station 2100 is reached again after 2150.
        tagBrokenChainItem chain = new tagBrokenChainItem();
        chain.setBeforMileage(2150.0);
        chain.setAfterMileage(2100.0);
        road.addBrokenChainItem(chain);
        assertTrue(chain.isLongLink());
        assertEquals(2250.0, road.getEndMileage(), 1e-9);
        assertTrue(road.isDoubleMileage(2120.0));
        assertFalse(road.isDoubleMileage(2050.0));
        tagStakeNode node = new tagStakeNode();
        assertTrue(road.getNodeFormMileage(2120.0, true, 0.0, 90.0, node));
        assertEquals(670.0, node.getEast(), 1e-6);
        assertTrue(node.getAfterMileage());
        assertEquals(2170.0, road.getKeyMileage(2120.0, true), 1e-9);

        // A 3.5 m lane at -2 %, with 4 % superelevation from 2200 on (full from 2210).
        tagVtcSectionItem level = new tagVtcSectionItem();
        level.setMileage(2000.0);
        level.setElevation(100.0);
        road.addVtcSectionItem(level);
        tagRoadSectionItem lane = new tagRoadSectionItem();
        lane.setWidth(3.5);
        lane.setSlopeRatio(-0.02);
        tagSuperHighItem normal = new tagSuperHighItem();
        normal.setMileage(2200.0);
        normal.setSlopeRatio(-0.02);
        lane.addSuperHighItem(normal);
        tagSuperHighItem full = new tagSuperHighItem();
        full.setMileage(2210.0);
        full.setSlopeRatio(0.04);
        lane.addSuperHighItem(full);
        road.addRoadSectionItem(true, lane);
        assertEquals(3.5, road.getSectionWidth(true, 0, 2050.0, false), 1e-9);
        // The lane's edge, as the check screen computes a position 3.5 m right at 99.9 m.
        tagSectionStakeResult edge = new tagSectionStakeResult();
        road.getRoadCrossSectionItem(2050.0, false, 99.9, 3.5).stakeCalculate(3.5, 99.9, edge);
        assertEquals(100.0 - 0.07, edge.getDesignHeight(), 1e-9);
        assertEquals(0.03, edge.getDetalUp(), 1e-9);
        road.getRoadCrossSectionItem(2205.0, false, 99.9, 3.5).stakeCalculate(3.5, 99.9, edge);
        assertEquals(100.0 + 0.01 * 3.5, edge.getDesignHeight(), 1e-9);
    }

    /** The library's Import: CAD is tapped on the format screen it opens, whose file chooser hands back the drawing; the toast the library shows when its worker ends. */
    private static String importInto(RoadLibraryActivity library, File file) throws InterruptedException {
        ShadowToast.reset();
        Intent formats = importFile(library, FormatType2.FormatType_CAD, file);
        assertEquals(DataFormatImportActivity.class.getName(), formats.getComponent().getClassName());
        assertEquals(FormatType.FORMAT_TYPE_ROAD_DATA_IMPORT.getValue(), formats.getIntExtra("DataFormatType", -1));
        return ScreenCheck.awaitToast();
    }

    @Test
    public void cadDrawingImportsAsACoordinateRoadAlongItsPolyline() throws Exception {
        RoadLibraryActivity library = ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class));
        File empty = new File(ProjectManager.getInstance().getProjectDir(), "Empty.dxf");
        assertTrue(empty.createNewFile());
        assertEquals(AppUtils.getStringRes(R.string.note_import_fail), importInto(library, empty));

        File dxf = ScreenCheck.sampleDxf(ProjectManager.getInstance().getProjectDir(), "Outline.dxf");
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_import_file_succeed), importInto(library, dxf));
        assertEquals(1, RoadLibraryIndex.getInstance().getItemCount());
        RoadDesignInfo info = RoadLibraryIndex.getInstance().getItem(0);
        assertEquals(DesignType.DESIGN_TYPE_COORDINATE, info.designType);
        assertTrue(road.loadFile(info.getFilePath()));
        // The polyline's corners (the drawing's x is east) round from its first vertex, either way, then the line's ends.
        List<String> walked = new ArrayList<>();
        tagCoordinateItem item = new tagCoordinateItem();
        for (int i = 0; i < road.getCoordinateCount(); i++) {
            road.getCoordinateItem(i, item);
            walked.add(Math.round(item.getNorth()) + "/" + Math.round(item.getEast()));
        }
        assertEquals(walked.toString(), 7, walked.size());
        List<String> forth = Arrays.asList("2000/1000", "2000/1100", "2060/1100", "2060/1000", "2000/1000");
        List<String> back = Arrays.asList("2000/1000", "2060/1000", "2060/1100", "2000/1100", "2000/1000");
        assertTrue(walked.toString(), walked.subList(0, 5).equals(forth) || walked.subList(0, 5).equals(back));
    }

    @Test
    public void drawingsHalfCircleImportsAsAnArc() throws Exception {
        // An LWPOLYLINE from K1 to K2 with bulge -1: a half circle (radius 12.5) through N 3012.5 E 7012.5.
        File dxf = new File(ProjectManager.getInstance().getProjectDir(), "Arc.dxf");
        java.nio.file.Files.write(dxf.toPath(), ("0\nSECTION\n2\nENTITIES\n0\nLWPOLYLINE\n8\nRoad\n90\n2\n70\n0\n10\n7000.0\n20\n3000.0\n42\n-1.0\n"
                + "10\n7025.0\n20\n3000.0\n0\nENDSEC\n0\nEOF\n").getBytes());
        importInto(ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class)), dxf);
        assertTrue(road.loadFile(RoadLibraryIndex.getInstance().getItem(0).getFilePath()));
        assertEquals(12.5 * Math.PI, road.getTotalLength(), 1e-6);
        tagStakeNode node = new tagStakeNode();
        assertTrue(road.getNodeFormMileage(12.5 * Math.PI / 2, false, 0.0, 90.0, node));
        assertEquals(3012.5, node.getNorth(), 1e-6);
        assertEquals(7012.5, node.getEast(), 1e-6);
    }

    @Test
    public void aRoadWhoseFileIsGoneLeavesTheLibraryAndTheOthersStay() throws Exception {
        RoadLibraryActivity library = ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class,
                "RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue(), "ReturnToSurveyMain", true));
        straightThenArc(road, 300.0, 0.0);
        road.setRoadName("North");
        library.onActivityResult(R.id.button_Add, 998, new Intent());
        straightThenArc(road, 200.0, 0.0);
        road.setRoadName("South");
        library.onActivityResult(R.id.button_Add, 998, new Intent());
        // The list shows the latest road first (South), the index keeps the order of adding (North, South).
        RoadDesignInfo south = RoadLibraryIndex.getInstance().getItem(1);
        assertEquals("South", south.label);
        assertTrue(new File(south.getFilePath()).delete());

        ShadowToast.reset();
        library.onItemClick(0);
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_file_select_not_exist), ScreenCheck.awaitToast());
        assertEquals(1, RoadLibraryIndex.getInstance().getItemCount());
        assertEquals("North", RoadLibraryIndex.getInstance().getItem(0).label);
    }

    @Test
    public void aDamagedMultiRoadFileIsNotWrittenOverByTheNextSave() throws Exception {
        CStakeRoadManage first = new CStakeRoadManage();
        straightThenArc(first, 300.0, 0.0);
        CStakeRoadManage second = new CStakeRoadManage();
        straightThenArc(second, 200.0, 50.0);
        MultiStakeRoadManage both = new MultiStakeRoadManage();
        both.addRoad(first);
        both.addRoad(second);
        File file = new File(ProjectManager.getInstance().getProjectDir(), "Two.robx");
        assertTrue(both.saveFile(file.getPath()));

        // The second road's packed data is damaged: the first road still reads, the second does not.
        byte[] bytes = Files.readAllBytes(file.toPath());
        int header = -1;
        for (int i = 1, seen = 0; i + 3 < bytes.length; i++) {
            if (bytes[i] == 'P' && bytes[i + 1] == 'K' && bytes[i + 2] == 3 && bytes[i + 3] == 4 && ++seen == 1) {
                header = i;
                break;
            }
        }
        assertTrue(header > 0);
        int data = header + 30 + (bytes[header + 26] & 0xff) + ((bytes[header + 27] & 0xff) << 8)
                + (bytes[header + 28] & 0xff) + ((bytes[header + 29] & 0xff) << 8);
        for (int i = data; i < data + 8; i++) {
            bytes[i] = (byte) 0xff;
        }
        Files.write(file.toPath(), bytes);

        MultiStakeRoadManage opened = new MultiStakeRoadManage();
        assertFalse(opened.loadFile(file.getPath()));
        assertFalse(opened.save());
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void slopeSectionsKeepTheirDitchesOnEverySideWhenExported() throws Exception {
        // On each side, cut and fill: a 2 m slope at 1:1.5, then a ditch (in 0.5, bottom 1.2, out 0.6, depth 0.8).
        for (boolean right : new boolean[]{false, true}) {
            for (boolean fill : new boolean[]{false, true}) {
                tagSlopeCrossSectionItem section = new tagSlopeCrossSectionItem();
                section.setMileage(120.0);
                tagSlopeItem slope = new tagSlopeItem();
                slope.setType(SectionPartType.TYPE_SLOPE);
                slope.setHeight(2.0);
                slope.setSlope(1.5);
                section.addSlopeItem(slope);
                tagSlopeItem ditch = new tagSlopeItem();
                ditch.setType(SectionPartType.TYPE_DITCH);
                ditch.setInWidth(0.5);
                ditch.setWidth(1.2);
                ditch.setOutWidth(0.6);
                ditch.setHeight(0.8);
                section.addSlopeItem(ditch);
                road.addSlopeCrossSectionItem(right, fill, section);
            }
        }
        DesignSlopeCrossSectionActivity design = ScreenCheck.open(DesignSlopeCrossSectionActivity.class,
                ScreenCheck.intent(DesignSlopeCrossSectionActivity.class));
        design.findViewById(R.id.button_Export).performClick();
        Intent chooser = shadowOf(design).getNextStartedActivity();
        File out = new File(ProjectManager.getInstance().getExportDir(), "Slopes.txt");
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(design).receiveResult(chooser, 998, new Intent().putExtra("RootPath", out.getPath()));
        // The screen offers to share the file once it is written.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> lines = Files.readAllLines(out.toPath());
        // The header, then left cut, left fill, right cut, right fill: side, kind, station, the slope (3) and the ditch (5).
        assertEquals(lines.toString(), 5, lines.size());
        assertTrue(lines.get(0).startsWith("#"));
        for (String line : lines.subList(1, 5)) {
            String[] fields = line.split(",");
            assertEquals(line, 11, fields.length);
            assertEquals(line, 2, Integer.parseInt(fields[6]));
            assertEquals(line, 0.8, Double.parseDouble(fields[10]), 1e-9);
        }
    }
}
