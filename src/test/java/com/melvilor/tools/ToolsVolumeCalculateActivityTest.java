package com.melvilor.tools;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.triangle.TriangleNet;
import com.melvilor.trianglelib.tagTriangleItem;
import com.singular.survey.R;

import app.cad.element.PointEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The volume tool: a surface picked from the triangle library (a net kept as the program saves it) and a reference
 * (a typed elevation, or the surface of the net's boundary points); Calculate shows the plan area and the volume
 * above (positive) and below (negative) the reference.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsVolumeCalculateActivityTest {

    @Before
    public void setUp() {
        ScreenCheck.openProject();
    }

    private static tagTriangleItem triangle(double[] a, double[] b, double[] c) {
        tagTriangleItem t = new tagTriangleItem();
        t.setN1(a[0]); t.setE1(a[1]); t.setH1(a[2]);
        t.setN2(b[0]); t.setE2(b[1]); t.setH2(b[2]);
        t.setN3(c[0]); t.setE3(c[1]); t.setH3(c[2]);
        return t;
    }

    /** The net saved as the program saves it. */
    private static void save(TriangleNet net) {
        net.surfaceName = "Surface" + System.nanoTime();
        net.filePath = "@/" + net.surfaceName + ".tnb";
        net.triangleCount = net.getTriangleCount();
        assertTrue(net.saveBinaryFile());
    }

    /** A net saved as the program saves it, picked in the tool; the reference chosen (and typed); Calculate. */
    private static String calculate(TriangleNet net, int referenceType, String reference) {
        save(net);

        ToolsVolumeCalculateActivity tool = ScreenCheck.open(ToolsVolumeCalculateActivity.class,
                ScreenCheck.intent(ToolsVolumeCalculateActivity.class));
        // the triangle library hands back the picked net's settings
        tool.onActivityResult(R.id.viewListLayout_Calculate, 998, new Intent().putExtra("NetTriangleItem", net.toString()));
        ((CustomTextViewLayoutSelect) tool.findViewById(R.id.layoutSelect_ElevationType)).selectById(referenceType);
        ((TextView) tool.findViewById(R.id.editText_ReferenceHeight)).setText(reference);
        tool.findViewById(R.id.button_Calculate).performClick();
        return ScreenCheck.texts(tool.findViewById(R.id.resultLayout_Result));
    }

    /** The results for the 10 x 10 m square with heights h at north 0 and h + rise at north 10, against a typed height. */
    private static String calculate(double h, double rise, String reference) {
        TriangleNet net = new TriangleNet();
        double[] a = {0, 0, h};
        double[] b = {0, 10, h};
        double[] c = {10, 10, h + rise};
        double[] d = {10, 0, h + rise};
        net.addTriangle(triangle(a, b, c));
        net.addTriangle(triangle(a, c, d));
        return calculate(net, 1, reference);
    }

    private static void assertShown(String shown, int label, String value) {
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(label) + "|" + value));
    }

    @Test
    public void flatSurfaceAboveTheReferenceIsAllPositiveVolume() {
        String shown = calculate(5.0, 0.0, "2");
        assertShown(shown, R.string.string_area, "100.000");
        assertShown(shown, R.string.string_positive_volume, "300.000");
        assertShown(shown, R.string.string_negative_volume, "0.000");
    }

    @Test
    public void surfaceCrossingTheReferenceSplitsIntoPositiveAndNegative() {
        // heights 1 to 3 over the square: above 2 on one half by 0.5 m on average, below it on the other
        String shown = calculate(1.0, 2.0, "2");
        assertShown(shown, R.string.string_positive_volume, "25.000");
        assertShown(shown, R.string.string_negative_volume, "25.000");
        assertShown(shown, R.string.string_net_volume, "0.000");
    }

    /** The 10 x 10 m square, flat at height h. */
    private static TriangleNet flat(double h) {
        TriangleNet net = new TriangleNet();
        double[][] corners = {{0, 0, h}, {0, 10, h}, {10, 10, h}, {10, 0, h}};
        net.addTriangle(triangle(corners[0], corners[1], corners[2]));
        net.addTriangle(triangle(corners[0], corners[2], corners[3]));
        for (int i = 0; i < 4; i++) {
            PointEntity corner = new PointEntity();
            corner.pointName = "C" + i;
            corner.x = corners[i][0];
            corner.y = corners[i][1];
            corner.z = corners[i][2];
            net.controlPoints.add(corner);
            net.points.add(corner);
        }
        save(net);
        return net;
    }

    @Test
    public void pickedReferenceSurfaceStaysAfterABoundaryCalculation() {
        TriangleNet surface = flat(5.0);
        TriangleNet reference = flat(2.0);
        ToolsVolumeCalculateActivity tool = ScreenCheck.open(ToolsVolumeCalculateActivity.class,
                ScreenCheck.intent(ToolsVolumeCalculateActivity.class));
        tool.onActivityResult(R.id.viewListLayout_Calculate, 998, new Intent().putExtra("NetTriangleItem", surface.toString()));
        tool.onActivityResult(R.id.viewListLayout_ReferencePolygon, 998, new Intent().putExtra("NetTriangleItem", reference.toString()));
        CustomTextViewLayoutSelect type = tool.findViewById(R.id.layoutSelect_ElevationType);
        // first against the surface of the boundary, then against the picked reference surface
        type.selectById(0);
        tool.findViewById(R.id.button_Calculate).performClick();
        type.selectById(3);
        tool.findViewById(R.id.button_Calculate).performClick();
        // 3 m between the two surfaces over 100 m2
        String shown = ScreenCheck.texts(tool.findViewById(R.id.resultLayout_Result));
        assertShown(shown, R.string.string_positive_volume, "300.000");
        assertShown(shown, R.string.string_negative_volume, "0.000");
    }

    @Test
    public void stockpileIsMeasuredAboveTheSurfaceOfItsBoundary() {
        // the boundary (control points) on a plane rising 0.1 m per metre north, the top 3 m above it in the middle
        TriangleNet net = new TriangleNet();
        double[][] corners = {{0, 0, 0}, {0, 10, 0}, {10, 10, 1}, {10, 0, 1}};
        double[] top = {5, 5, 3.5};
        for (int i = 0; i < 4; i++) {
            PointEntity corner = new PointEntity();
            corner.pointName = "B" + i;
            corner.x = corners[i][0];
            corner.y = corners[i][1];
            corner.z = corners[i][2];
            net.controlPoints.add(corner);
            net.addTriangle(triangle(corners[i], corners[(i + 1) % 4], top));
        }
        PointEntity peak = new PointEntity();
        peak.pointName = "T";
        peak.x = 5;
        peak.y = 5;
        peak.z = 3.5;
        net.points.add(peak);
        String shown = calculate(net, 0, "");
        // a pyramid of 100 m2 base and 3 m height
        assertShown(shown, R.string.string_positive_volume, "100.000");
        assertShown(shown, R.string.string_negative_volume, "0.000");
    }
}
