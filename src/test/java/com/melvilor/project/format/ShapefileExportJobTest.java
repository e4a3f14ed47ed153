package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.project.Screens;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.singular.survey.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointZShape;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shapefile export (NEh) from the project export screen as the menu opens it: two points of the project
 * come out as a PointZ .shp with its .shx index and a .dbf whose rows hold each point's name and
 * coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapefileExportJobTest {

    private static void addPoint(String name, String north, String east, String height) {
        Activity add = Robolectric.buildActivity(PointLibraryPointAddActivity.class,
                Screens.intent(PointLibraryPointAddActivity.class)).setup().get();
        ((TextView) add.findViewById(R.id.editText_Name)).setText(name);
        ((TextView) add.findViewById(R.id.editText_North)).setText(north);
        ((TextView) add.findViewById(R.id.editText_East)).setText(east);
        ((TextView) add.findViewById(R.id.editText_Elevation)).setText(height);
        add.findViewById(R.id.button_OK).performClick();
    }

    /** The .dbf rows as field name to trimmed text. */
    private static Map<String, String>[] readDbf(File file) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int records = b.getInt(4);
        int headerLength = b.getShort(8);
        int recordLength = b.getShort(10);
        @SuppressWarnings("unchecked")
        Map<String, String>[] rows = new Map[records];
        for (int r = 0; r < records; r++) {
            rows[r] = new HashMap<>();
            int at = headerLength + r * recordLength + 1;
            for (int f = 32; b.get(f) != 0x0D; f += 32) {
                int end = f;
                while (end < f + 11 && b.get(end) != 0) {
                    end++;
                }
                String name = new String(b.array(), f, end - f, StandardCharsets.UTF_8);
                int length = b.get(f + 16) & 0xFF;
                rows[r].put(name, new String(b.array(), at, length, StandardCharsets.UTF_8).trim());
                at += length;
            }
        }
        return rows;
    }

    @Test
    public void twoPointsReadBackFromTheExportedShapefile() throws Exception {
        Screens.openProject();
        addPoint("S1", "3450000.125", "500100.5", "12.25");
        addPoint("S2", "3450020", "500130.75", "13.5");

        Intent intent = Screens.intent(DataFormatExportActivityV2.class).putExtra("MxCadDataExport", true)
                .putExtra("DataFormatType", ShapefileExporter.getInstance().getFormatType().getValue());
        DataFormatExportActivityV2 screen = Robolectric.buildActivity(DataFormatExportActivityV2.class, intent)
                .setup().get();
        // the format picked in the format list the screen opens
        screen.findViewById(R.id.linearLayout_FormatParam).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, 998, new Intent()
                .putExtra("DataFormatType", picker.getIntExtra("DataFormatType", -1))
                .putExtra("FormatKeyId", FormatType2.FormatType_SHP_NEh.getValue()));
        ((TextView) screen.findViewById(R.id.editText_FileName)).setText("pts");
        File dir = new File(((CustomTextViewLayoutFilePath) screen.findViewById(R.id.editText_FilePath)).getText());
        screen.findViewById(R.id.button_OK).performClick();

        File[] shp = null;
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shp = dir.listFiles((d, n) -> n.endsWith(".shp"));
            if (shp != null && shp.length > 0 && screen.findViewById(R.id.waittingLayout).getVisibility() != View.VISIBLE) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(shp);
        assertEquals(1, shp.length);
        String base = shp[0].getPath().substring(0, shp[0].getPath().length() - 4);

        try (FileInputStream in = new FileInputStream(shp[0])) {
            ShapeFileReader reader = new ShapeFileReader(in);
            PointZShape first = (PointZShape) reader.getNextShape();
            PointZShape second = (PointZShape) reader.getNextShape();
            assertEquals(500100.5, first.getX(), 1e-6);
            assertEquals(3450000.125, first.getY(), 1e-6);
            assertEquals(12.25, first.getZ(), 1e-6);
            assertEquals(500130.75, second.getX(), 1e-6);
            assertEquals(3450020.0, second.getY(), 1e-6);
            assertEquals(null, reader.getNextShape());
        }
        // the index: two records, the second after the first's 8 + 36 bytes
        ByteBuffer shx = ByteBuffer.wrap(Files.readAllBytes(new File(base + ".shx").toPath()));
        assertEquals(9994, shx.getInt(0));
        assertEquals(58, shx.getInt(24));
        assertEquals(50, shx.getInt(100));
        assertEquals(72, shx.getInt(108));

        Map<String, String>[] rows = readDbf(new File(base + ".dbf"));
        assertEquals(2, rows.length);
        assertEquals("S1", rows[0].get("Point name"));
        assertEquals("S2", rows[1].get("Point name"));
        assertEquals(3450000.125, Double.parseDouble(rows[0].get("Northing")), 1e-6);
        assertEquals(500130.75, Double.parseDouble(rows[1].get("Easting")), 1e-6);
        assertEquals(13.5, Double.parseDouble(rows[1].get("Elevation")), 1e-6);
    }
}
