package com.LandaRex;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MxCAD engine's MxLibDraw (the engine is a native CAD system, not rebuilt
 * here): the drawing calls that add entities to the current drawing. Each call makes a new
 * object id and keeps the entity's data on the Java side (see McDbObject), with the current
 * color, layer, line type and line width; the path calls collect vertices until a drawPathTo*
 * call turns them into one polyline or spline.
 */
public class MxLibDraw {
    private static long[] s_drawColor = {0, 0, 0};
    private static String s_layerName = "0";
    private static String s_lineType = "";
    private static float s_lineWidth = 0;
    private static final List<String> s_layers = new ArrayList<>();
    private static final List<String> s_lineTypes = new ArrayList<>();
    private static final List<McGePoint3d> s_path = new ArrayList<>();
    private static final List<Double> s_pathWidths = new ArrayList<>();

    /** Sets the color of what is drawn next, as red, green and blue (0-255). */
    public static void setDrawColor(long[] color) {
        s_drawColor = color;
    }

    /** Sets the color of what is drawn next from a packed 0xRRGGBB value. */
    public static void setDrawColor(int color) {
        s_drawColor = new long[]{(color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF};
    }

    public static void setLayerName(String name) {
        s_layerName = name;
    }

    public static void setLineType(String name) {
        s_lineType = name;
    }

    public static String lineType() {
        return s_lineType;
    }

    public static void setLineWidth(float width) {
        s_lineWidth = width;
    }

    public static float lineWidth() {
        return s_lineWidth;
    }

    public static long addLayer(String name) {
        if (!s_layers.contains(name)) {
            s_layers.add(name);
        }
        return s_layers.indexOf(name) + 1;
    }

    public static long addLinetype(String name, String pattern, float scale) {
        if (!s_lineTypes.contains(name)) {
            s_lineTypes.add(name);
        }
        return s_lineTypes.indexOf(name) + 1;
    }

    private static long newEntity(String typeName) {
        long id = McDbObject.newObject(typeName);
        java.util.Map<String, Object> props = McDbObject.props(id);
        props.put("color", s_drawColor);
        props.put("layer", s_layerName);
        props.put("lineType", s_lineType);
        props.put("lineWidth", s_lineWidth);
        return id;
    }

    public static long drawLine(double x1, double y1, double x2, double y2) {
        long id = newEntity("McDbLine");
        McDbObject.props(id).put("startPoint", new McGePoint3d(x1, y1, 0));
        McDbObject.props(id).put("endPoint", new McGePoint3d(x2, y2, 0));
        return id;
    }

    public static long drawPoint(double x, double y, double z) {
        long id = newEntity("McDbPoint");
        McDbObject.props(id).put("position", new McGePoint3d(x, y, z));
        return id;
    }

    public static long drawText(double x, double y, double height, String text) {
        long id = newEntity("McDbText");
        McDbObject.props(id).put("position", new McGePoint3d(x, y, 0));
        McDbObject.props(id).put("height", height);
        McDbObject.props(id).put("textString", text);
        return id;
    }

    public static long drawMText(double x, double y, String text, double height) {
        long id = newEntity("McDbMText");
        McDbObject.props(id).put("location", new McGePoint3d(x, y, 0));
        McDbObject.props(id).put("height", height);
        McDbObject.props(id).put("contents", text);
        return id;
    }

    public static long drawArc(double x, double y, double radius, double startAngle, double endAngle) {
        long id = newEntity("McDbArc");
        McDbObject.props(id).put("center", new McGePoint3d(x, y, 0));
        McDbObject.props(id).put("radius", radius);
        McDbObject.props(id).put("startAngle", startAngle);
        McDbObject.props(id).put("endAngle", endAngle);
        return id;
    }

    public static long drawEllipseArc(double x, double y, double majorX, double majorY, double radiusRatio,
                                      double startAngle, double endAngle) {
        long id = newEntity("McDbEllipse");
        McDbObject.props(id).put("center", new McGePoint3d(x, y, 0));
        McDbObject.props(id).put("majorAxis", new McGeVector3d(majorX, majorY, 0));
        McDbObject.props(id).put("radiusRatio", radiusRatio);
        McDbObject.props(id).put("startAngle", startAngle);
        McDbObject.props(id).put("endAngle", endAngle);
        return id;
    }

    /** Inserts the block whose record is blockId at (x, y), scaled and rotated (radians). */
    public static long drawBlockReference2(double x, double y, long blockId, double scale, double angle) {
        long id = newEntity("McDbBlockReference");
        McDbObject.props(id).put("position", new McGePoint3d(x, y, 0));
        McDbObject.props(id).put("blockTableRecord", blockId);
        McDbObject.props(id).put("scaleFactors", new double[]{scale, scale, scale});
        McDbObject.props(id).put("rotation", angle);
        return id;
    }

    public static void pathMoveTo(double x, double y) {
        s_path.clear();
        s_pathWidths.clear();
        s_path.add(new McGePoint3d(x, y, 0));
        s_pathWidths.add(0.0);
    }

    public static void pathMoveToEx(double x, double y, double startWidth, double endWidth, double bulge) {
        pathMoveTo(x, y);
        s_pathWidths.set(0, startWidth);
    }

    public static void pathLineTo(double x, double y) {
        s_path.add(new McGePoint3d(x, y, 0));
        s_pathWidths.add(s_pathWidths.isEmpty() ? 0.0 : s_pathWidths.get(s_pathWidths.size() - 1));
    }

    public static void pathMoveTo3D(double x, double y, double z) {
        s_path.clear();
        s_pathWidths.clear();
        s_path.add(new McGePoint3d(x, y, z));
        s_pathWidths.add(0.0);
    }

    public static void pathLineTo3D(double x, double y, double z) {
        s_path.add(new McGePoint3d(x, y, z));
        s_pathWidths.add(s_pathWidths.isEmpty() ? 0.0 : s_pathWidths.get(s_pathWidths.size() - 1));
    }

    private static long drawPath(String typeName) {
        long id = newEntity(typeName);
        McDbObject.props(id).put("points", new ArrayList<>(s_path));
        McDbObject.props(id).put("widths", new ArrayList<>(s_pathWidths));
        s_path.clear();
        s_pathWidths.clear();
        return id;
    }

    public static long drawPathToPolyline() {
        return drawPath("McDbPolyline");
    }

    public static long drawPathTo3DPolyline() {
        return drawPath("McDb3dPolyline");
    }

    public static long drawPathToSpline() {
        return drawPath("McDbSpline");
    }
}
