package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvilor.cad.activity.CadEntityAttributeActivity;
import com.melvilor.cad.activity.CadEntityDetailActivity;
import com.melvilor.cad.activity.PointNodeEditActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.layer.LayerManager;
import com.melvilor.layer.LayerSettingActivity;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.road.MultiStakeRoadManage;
import com.melvilor.survey.road.RoadLibraryIndex;
import com.melvilor.survey.stakeout.ObjectRoadRailStakeoutJobTest;
import com.singular.survey.R;

import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A CAD entity's vertex or centre (northing in Point3D.east) handed out of the module by the
 * map's vertex edit, the detail screen's Save to road and the coordinate the detail and attribute screens give.
 */
@RunWith(RobolectricTestRunner.class)
public class CadDetailJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @After
    public void roadLibrary() throws ReflectiveOperationException {
        java.lang.reflect.Field index = RoadLibraryIndex.class.getDeclaredField("instance");
        index.setAccessible(true);
        index.set(null, null);
    }

    /** A drawing of the given DXF entities imported on the layer screen as a background layer. */
    public static void drawing(String entities) throws Exception {
        File dxf = new File(ProjectManager.getInstance().getMapDir(), "kerbs.dxf");
        assertTrue(dxf.getParentFile().mkdirs() || dxf.getParentFile().isDirectory());
        Files.write(dxf.toPath(), ("0\nSECTION\n2\nENTITIES\n" + entities + "0\nENDSEC\n0\nEOF\n").getBytes());
        LayerSettingActivity screen = Robolectric.buildActivity(LayerSettingActivity.class,
                Screens.intent(LayerSettingActivity.class).putExtra("BgLayer", true)).setup().get();
        screen.findViewById(R.id.button_Import).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, 998, new Intent().putExtra("RootPath", dxf.getPath()));
        for (int i = 0; i < 500 && LayerManager.getInstance().getLayerCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The entity tapped at N, E and the selection bar's details: the detail screen it opens. */
    private static CadEntityDetailActivity details(MainPointSurveyActivity screen, double north, double east) {
        screen.findViewById(R.id.button_function_close).performClick();
        CadToolsJobTest.tap(screen, north, east);
        screen.findViewById(R.id.button_selected_details).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CadEntityDetailActivity.class, intent).setup().get();
    }

    /** The detail screen's page "Coordinate information", Save to road with the name: the road saved. */
    private static MultiStakeRoadManage saveToRoad(CadEntityDetailActivity detail, String name) {
        ((ViewPager) detail.findViewById(R.id.viewPager_Fragment)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.button_Save_to_Road).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText_Name)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        RoadLibraryIndex index = RoadLibraryIndex.getInstance();
        MultiStakeRoadManage road = new MultiStakeRoadManage();
        assertTrue(road.loadFile(index.getItem(index.getItemCount() - 1).getFilePath()));
        return road;
    }

    private static void assertNode(MultiStakeRoadManage road, double station, double north, double east, double azimuth) {
        tagStakeNode node = new tagStakeNode();
        assertTrue(road.getNodeFormMileage(station, false, 0.0, 90.0, node));
        assertEquals(north, node.getNorth(), 1e-4);
        assertEquals(east, node.getEast(), 1e-4);
        assertEquals(azimuth, node.getAzimuth(), 1e-4);
    }

    @Test
    public void vertexEditOfALayerPolylineShowsAndWritesItsNorthAndEast() throws Exception {
        // A background drawing's polyline K1-K2-K3 (the drawing's x is east), read as the CAD module keeps it.
        drawing("0\nPOLYLINE\n8\nKerbs\n66\n1\n70\n0\n0\nVERTEX\n8\nKerbs\n10\n7000.0\n20\n3000.0\n0\nVERTEX\n8\nKerbs\n10\n7025.0\n20\n3000.0\n"
                + "0\nVERTEX\n8\nKerbs\n10\n7025.0\n20\n3030.0\n0\nSEQEND\n");
        MainPointSurveyActivity screen = CadToolsJobTest.show(ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(MainPointSurveyActivity.class)));
        // The polyline tapped, then its vertex K3, and the selection bar's edit: the node editor shows N 3030 E 7025.
        CadToolsJobTest.tap(screen, 3000.0, 7012.5);
        CadToolsJobTest.tap(screen, 3030.0, 7025.0);
        screen.findViewById(R.id.button_selected_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        PointNodeEditActivity node = Robolectric.buildActivity(PointNodeEditActivity.class, edit.intent).setup().get();
        assertEquals("3030", ((TextView) node.findViewById(R.id.editText_North)).getText().toString());
        assertEquals("7025", ((TextView) node.findViewById(R.id.editText_East)).getText().toString());
        // Typed N 3031 E 7026 and OK: the vertex lies there, the northing in Point3D.east.
        ((TextView) node.findViewById(R.id.editText_North)).setText("3031");
        ((TextView) node.findViewById(R.id.editText_East)).setText("7026");
        node.findViewById(R.id.button_OK).performClick();
        shadowOf(screen).receiveResult(edit.intent, shadowOf(node).getResultCode(), shadowOf(node).getResultIntent());
        Point3D k3 = (Point3D) ((CadPolylineEntity) CadDataManager.getInstance().getSelectedEntityRef().entity).getElement(2);
        assertEquals(3031.0, k3.east, 1e-6);
        assertEquals(7026.0, k3.north, 1e-6);
    }

    @Test
    public void vertexEditOnTheCoordinatePageOfAClosedPolylineMovesThatVertex() throws Exception {
        // A background drawing's closed polyline K1-K2-K3; its coordinate page lists the centre C, then K1, K2, K3.
        drawing("0\nPOLYLINE\n8\nKerbs\n66\n1\n70\n1\n0\nVERTEX\n8\nKerbs\n10\n7000.0\n20\n3000.0\n0\nVERTEX\n8\nKerbs\n10\n7025.0\n20\n3000.0\n"
                + "0\nVERTEX\n8\nKerbs\n10\n7025.0\n20\n3030.0\n0\nSEQEND\n");
        MainPointSurveyActivity screen = CadToolsJobTest.show(ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(MainPointSurveyActivity.class)));
        CadEntityDetailActivity detail = details(screen, 3000.0, 7012.5);
        ((ViewPager) detail.findViewById(R.id.viewPager_Fragment)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView rows = detail.findViewById(R.id.gridView_DataList);
        assertEquals("C", ((tagStakeNode) rows.getAdapter().getItem(0)).getName());
        // Row K2 picked and Edit node: the editor shows N 3000 E 7025; typed N 3001 E 7026 and OK.
        ((com.melvilor.base.custom.BaseListAdapter) rows.getAdapter()).setSelectedPosition(2);
        detail.findViewById(R.id.button_EditNode).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        PointNodeEditActivity node = Robolectric.buildActivity(PointNodeEditActivity.class, edit.intent).setup().get();
        assertEquals("3000", ((TextView) node.findViewById(R.id.editText_North)).getText().toString());
        assertEquals("7025", ((TextView) node.findViewById(R.id.editText_East)).getText().toString());
        ((TextView) node.findViewById(R.id.editText_North)).setText("3001");
        ((TextView) node.findViewById(R.id.editText_East)).setText("7026");
        node.findViewById(R.id.button_OK).performClick();
        shadowOf(detail).receiveResult(edit.intent, shadowOf(node).getResultCode(), shadowOf(node).getResultIntent());
        // K2 (vertex 1) moved there, the northing in Point3D.east; K3 stays.
        CadPolylineEntity polyline = (CadPolylineEntity) CadDataManager.getInstance().getHoverSelection().entity;
        Point3D k2 = (Point3D) polyline.getElement(1);
        Point3D k3 = (Point3D) polyline.getElement(2);
        assertEquals(3001.0, k2.east, 1e-6);
        assertEquals(7026.0, k2.north, 1e-6);
        assertEquals(3030.0, k3.east, 1e-6);
        assertEquals(7025.0, k3.north, 1e-6);
    }

    @Test
    public void polylineSavedAsARoadRunsAlongIt() throws Exception {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        // A drawing's half circle from K1 to K2 (bulge -1, clockwise, so through N 3012.5 E 7012.5) in the CAD layers; its
        // design (CadPolylineElement.buildRoadDesign) also draws and hit-tests it, so a tap there finds it.
        ObjectRoadRailStakeoutJobTest.importDxf("0\nLWPOLYLINE\n8\nRoad\n90\n2\n70\n0\n10\n7000.0\n20\n3000.0\n42\n-1.0\n10\n7025.0\n20\n3000.0\n");
        CadToolsJobTest.draw(screen, 1, CadToolsJobTest.k1, CadToolsJobTest.k2, CadToolsJobTest.k3);
        MultiStakeRoadManage road = saveToRoad(details(screen, 3000.0, 7012.5), "Kerb road");
        assertEquals(55.0, road.getTotalLength(), 1e-6);
        assertNode(road, 0.0, 3000.0, 7000.0, 90.0);
        assertNode(road, 10.0, 3000.0, 7010.0, 90.0);
        road = saveToRoad(details(screen, 3012.5, 7012.5), "Arc road");
        assertEquals(12.5 * Math.PI, road.getTotalLength(), 1e-6);
        assertNode(road, 0.0, 3000.0, 7000.0, 0.0);
        assertNode(road, 12.5 * Math.PI / 2, 3012.5, 7012.5, 90.0);
    }

    @Test
    public void lineCentreGoesToTheAttributeInputs() {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        CadToolsJobTest.draw(screen, 0, CadToolsJobTest.k1, CadToolsJobTest.k3);
        // The coordinate a photo-sketch input's point record takes from the detail screen of the tapped line K1-K3 and
        // from the attribute screen of the line (open once its layer has an attribute): the line's centre.
        tagNEhCoord detail = details(screen, 3007.5, 7006.25).getCoord();
        app.survey.model2.AbstractAttribute sketch = app.survey.model2.AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT.createEditor();
        sketch.setName("Sketch");
        CadDataManager.getInstance().getOrCreateLayer("Kerbs").setExtensions(new java.util.ArrayList<>(java.util.Arrays.asList(sketch)));
        long handle = CadDataManager.getInstance().getOrCreateLayer("Kerbs").getEntity(0).getHandle();
        tagNEhCoord attributes = Robolectric.buildActivity(CadEntityAttributeActivity.class,
                Screens.intent(CadEntityAttributeActivity.class).putExtra("EntityObjectID", handle)).setup().get().getCoord();
        for (tagNEhCoord centre : new tagNEhCoord[] {detail, attributes}) {
            assertEquals(3015.0, centre.getNorth(), 1e-6);
            assertEquals(7012.5, centre.getEast(), 1e-6);
        }
    }
}
