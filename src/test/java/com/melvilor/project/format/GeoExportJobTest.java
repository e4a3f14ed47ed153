package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.singular.survey.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.NodeList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * KML and GeoJSON exports write a point's position in lat/lon as the project's own coordinate system
 * (here a local transverse Mercator on 121.5 E) converts its grid coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoExportJobTest {
    private tagBLHCoord expected;

    @Before
    public void localProjectWithOnePoint() throws Exception {
        Screens.openProject();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("TM 121.5");
        p.getProjectionParameter().setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
        p.getProjectionParameter().setCentralMeridian(121.5);
        p.getProjectionParameter().setTE(500000);
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Geo", "Ann", "site A", "2026-12-15 03:00:00",
                CoordSystemType.SYSTEM_TYPE_LOCAL, p));

        // a point on the central meridian, added through the point library's add screen
        Activity add = Robolectric.buildActivity(PointLibraryPointAddActivity.class,
                Screens.intent(PointLibraryPointAddActivity.class)).setup().get();
        ((TextView) add.findViewById(R.id.editText_Name)).setText("G1");
        ((TextView) add.findViewById(R.id.editText_North)).setText("3450000");
        ((TextView) add.findViewById(R.id.editText_East)).setText("500000");
        ((TextView) add.findViewById(R.id.editText_Elevation)).setText("12.5");
        add.findViewById(R.id.button_OK).performClick();

        tagNEhCoord neh = new tagNEhCoord();
        neh.setNorth(3450000);
        neh.setEast(500000);
        neh.setHeight(12.5);
        expected = new tagBLHCoord();
        CoordSystemController.getInstance().convertNehToBlh(neh, expected, 2026, 12, 15);
        assertEquals(121.5, expected.getLongitude(), 1e-9);
        assertEquals(31.17, expected.getLatitude(), 0.05);
    }

    private String export(FormatType2 type, String name) throws Exception {
        File file = new File(ProjectManager.getInstance().getExportDir(), name);
        ShapefileExporter exporter = ShapefileExporter.getInstance();
        exporter.setRecordIds(new ArrayList<Long>());
        assertTrue(exporter.validateValue(type.getValue(), file.getPath()));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void kmlPlacemarkAtTheProjectedPosition() throws Exception {
        String kml = export(FormatType2.FormatType_KML, "pts.kml");
        assertTrue(kml, kml.contains("G1"));
        Matcher m = Pattern.compile("<coordinates>\\s*([-0-9.]+),([-0-9.]+),([-0-9.]+)").matcher(kml);
        assertTrue(kml, m.find());
        assertEquals(expected.getLongitude(), Double.parseDouble(m.group(1)), 1e-9);
        assertEquals(expected.getLatitude(), Double.parseDouble(m.group(2)), 1e-9);
    }

    @Test
    public void kmlKeepsANameWithAmpersandAndBrackets() throws Exception {
        Activity add = Robolectric.buildActivity(PointLibraryPointAddActivity.class,
                Screens.intent(PointLibraryPointAddActivity.class)).setup().get();
        ((TextView) add.findViewById(R.id.editText_Name)).setText("A&B<2>");
        ((TextView) add.findViewById(R.id.editText_North)).setText("3450010");
        ((TextView) add.findViewById(R.id.editText_East)).setText("500010");
        ((TextView) add.findViewById(R.id.editText_Elevation)).setText("12.5");
        add.findViewById(R.id.button_OK).performClick();

        export(FormatType2.FormatType_KML, "names.kml");
        File file = new File(ProjectManager.getInstance().getExportDir(), "names.kml");
        NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getElementsByTagName("name");
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < names.getLength(); i++) texts.add(names.item(i).getTextContent());
        assertTrue(texts.toString(), texts.contains("A&B<2>"));
    }

    @Test
    public void geoJsonFeatureAtTheProjectedPosition() throws Exception {
        JSONObject json = new JSONObject(export(FormatType2.FormatType_GEOJSON, "pts.geojson"));
        JSONObject feature = json.getJSONArray("features").getJSONObject(0);
        assertEquals("G1", feature.getJSONObject("properties").getString("ptName"));
        JSONArray at = feature.getJSONObject("geometry").getJSONArray("coordinates");
        assertEquals(expected.getLongitude(), at.getDouble(0), 1e-9);
        assertEquals(expected.getLatitude(), at.getDouble(1), 1e-9);
    }
}
