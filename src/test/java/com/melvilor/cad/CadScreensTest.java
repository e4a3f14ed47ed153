package com.melvilor.cad;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;

import android.provider.MediaStore;

import com.melvilor.cad.activity.AreaDivisionSettingActivity;
import com.melvilor.cad.activity.CADExportActivity;
import com.melvilor.cad.activity.CADObjectInfoActivity;
import com.melvilor.cad.activity.CadDrawEditActivity;
import com.melvilor.cad.activity.CadEntityAttributeActivity;
import com.melvilor.cad.activity.CadEntityInfoActivity;
import com.melvilor.cad.activity.InputCadTextActivity;
import com.melvilor.cad.activity.NodeTypeSettingActivity;
import com.melvilor.cad.activity.PointNodeEditActivity;
import com.melvilor.cad.mxcad.MxCadExportActivity;
import com.melvilor.cad.mxcad.MxCadFileOpenRecordActivity;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.cad.mxcad.MxCadImportActivity;
import com.melvilor.cad.sketch.PhotoCameraActivityV2;
import com.melvilor.cad.sketch.PhotoCameraActivityV3;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.cad.sketch.PhotoUsbCameraActivity;
import com.melvilor.cad.sketch.PhotoUsbCameraActivityV2;
import com.melvilor.cad.sketch.PointInfoSettingActivity;
import com.melvilor.cad.sketch.PointTextInfoActivity;
import com.melvilor.cad.three_dimensional.CadView3DActivity;
import com.melvilor.cad.three_dimensional.DisplayView3DSettingActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CAD, MxCAD, sketch and 3D screens open with the intents the map screen and their callers build. */
@RunWith(RobolectricTestRunner.class)
public class CadScreensTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @Test
    public void cadToolScreensOpen() {
        // the map screen's attribute button: the entity being drawn on a layer with an attribute
        com.melvilor.project.data.CadDataManager cad = com.melvilor.project.data.CadDataManager.getInstance();
        cad.setActiveLayer("Walls", 0xFF0000, (short) 0, 0.0, true);
        app.survey.model2.AbstractAttribute material = app.survey.model2.AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT.createEditor();
        material.setName("Material");
        cad.getActiveLayer().setExtensions(new ArrayList<>(Arrays.asList(material)));
        cad.startNewEntity(cad.getActiveLayer(), app.cad.element.EntityType.ENTITY_TYPE_POLYGON);
        app.cad.element.Point3D p = new app.cad.element.Point3D();
        p.north = 1000.0;
        p.east = 2000.0;
        cad.handleInput(p);
        String failed = open(intent(AreaDivisionSettingActivity.class).putExtra("Perpendicular", false)
                .putExtra("SelectLine", true).putExtra("SaveDivisionPoint", true).putExtra("SaveDivisionPolygon", false))
                + open(intent(CADExportActivity.class).putExtra("RootPath", ProjectManager.getInstance().getMapDir()))
                + open(intent(CADObjectInfoActivity.class))
                + open(intent(CadDrawEditActivity.class))
                + open(intent(CadEntityAttributeActivity.class))
                + open(intent(CadEntityInfoActivity.class).putExtra("Position", 0).putExtra("PointNorth", 100.0)
                .putExtra("PointEast", 200.0).putExtra("PointHeight", 10.0))
                + open(intent(InputCadTextActivity.class))
                + open(intent(NodeTypeSettingActivity.class).putExtra("NodeMode", 0))
                + open(intent(PointNodeEditActivity.class).putExtra("Position", 0).putExtra("PointNorth", 100.0)
                .putExtra("PointEast", 200.0).putExtra("PointHeight", 10.0));
        assertEquals("", failed);
    }

    @Test
    public void entityDetailScreensOpen() {
        // The map screen opens the detail screen on the entity under the cursor.
        app.cad.element.Point3D p = new app.cad.element.Point3D();
        p.north = 5000.0;
        p.east = 3000.0;
        app.cad.element.CadPointElement point = new app.cad.element.CadPointElement();
        point.addElement(p);
        app.cad.element.DxfLayer layer = new app.cad.element.DxfLayer();
        layer.addEntity(point);
        app.cad.element.EntityRef ref = new app.cad.element.EntityRef();
        ref.style = layer;
        ref.entity = point;
        com.melvilor.project.data.CadDataManager.getInstance().setHoverSelection(ref);
        String failed = open(intent(com.melvilor.cad.activity.CadEntityDetailActivity.class))
                + open(intent(com.melvilor.layer.EntityItemDetailActivity.class));
        assertEquals("", failed);
    }

    @Test
    public void mxCadScreensOpen() {
        ArrayList<String> formats = new ArrayList<>(Arrays.asList("CAD(*.dxf,*.dwg)", "KML(*.kml,*.kmz)"));
        String failed = open(intent(MxCadFileSelectActivity.class).putExtra("RootPath", ProjectManager.getInstance().getMapDir())
                .putExtra("ImportBlock", true).putStringArrayListExtra("FileFormatList", formats))
                + open(intent(MxCadImportActivity.class).putExtra("RootPath", ProjectManager.getInstance().getMapDir())
                .putStringArrayListExtra("FileFormatList", formats))
                + open(intent(MxCadExportActivity.class))
                + open(intent(MxCadFileOpenRecordActivity.class));
        assertEquals("", failed);
    }

    @Test
    public void sketchAnd3dScreensOpen() {
        String photo = ProjectManager.getInstance().getProjectFolder() + "/photo1.jpg";
        String failed = open(intent(PhotoSketchActivity.class).putExtra("RootPath", photo))
                + open(intent(PhotoCameraActivityV3.class).putExtra("AutoFinish", false).putExtra(MediaStore.EXTRA_OUTPUT, photo))
                + open(intent(PhotoCameraActivityV2.class).putExtra("AutoFinish", false).putExtra(MediaStore.EXTRA_OUTPUT, photo))
                + open(intent(PhotoUsbCameraActivityV2.class).putExtra(MediaStore.EXTRA_OUTPUT, photo))
                + open(intent(PhotoUsbCameraActivity.class).putExtra(MediaStore.EXTRA_OUTPUT, photo))
                + open(intent(PointTextInfoActivity.class))
                + open(intent(PointInfoSettingActivity.class))
                + open(intent(CadView3DActivity.class))
                + open(intent(DisplayView3DSettingActivity.class).putExtra("DisplayName", true).putExtra("DisplayGrid", false));
        assertEquals("", failed);
    }
}
