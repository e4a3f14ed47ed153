/*
 * Keeps one shared, ordered list of picked map points and, depending on the current click mode,
 * draws them over the map while working out distances, azimuth, height difference, slope, the
 * angle at a vertex or the enclosed area. setMode picks the tool and empties the list, addPoint
 * appends picks (starting over once a distance or angle measurement is complete), and draw reads
 * the list on every frame, projects each coordinate through the viewport and prints the summary
 * lines at the top centre of the canvas. polygonArea builds a WKT polygon string and lets JTS
 * compute its planar area. All callers share the list and mode through the getInstance singleton.
 */
package app.map.view;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.BearingMode;
import com.melvilor.base.GeoMath;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.ClickMode;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.cad.element.PointEntity;

import java.util.ArrayList;

/**
 * Draws temporary measurement overlays such as distance or angle lines.
 */
public class MeasureOverlay {
    /**
     * Created lazily on the first getInstance call and then reused, so every caller sees the same
     * points and mode.
     */
    private static MeasureOverlay instance;
    /**
     * Points in pick order; x is drawn as the N value, y as E and z as h, and the order decides
     * which segments, angle rays and polygon edges are formed.
     */
    private ArrayList<PointEntity> points = new ArrayList();
    /**
     * Starts at the null click mode, for which draw only sets up its paint and isMeasureReady
     * returns false.
     */
    private ClickMode mode = ClickMode.MODE_CLICK_NULL;

    /**
     * Builds a closed WKT ring from the points' x/y only, so the area is planar and ignores
     * height. For (0,0),(10,0),(10,10) the text becomes "POLYGON((0.0 0.0,10.0 0.0,10.0 10.0,0.0
     * 0.0))" and JTS returns 50 regardless of winding direction.
     */
    private double polygonArea()
    {
        // Two or fewer vertices cannot enclose anything, and JTS would reject such a ring, so the
        // area is reported as 0.
        if (this.points.size() < 3)
        {
            return 0;
        }

        GeometryFactory factory = new GeometryFactory();

        WKTReader wktReader = new WKTReader(factory);

        String strWkt = "POLYGON((";
        for (int i = 0; i < points.size(); ++i)
        {
            if (0 != i)
            {
                strWkt += ",";
            }
            strWkt += Double.toString(points.get(i).x);
            strWkt += " ";
            strWkt += Double.toString(points.get(i).y);
        }

        // WKT polygon rings must end on their first coordinate, so the first point is appended
        // again to close the ring.
        strWkt += ",";
        strWkt += Double.toString(points.get(0).x);
        strWkt += " ";
        strWkt += Double.toString(points.get(0).y);
        strWkt += "))";

        Polygon polygon;
        // Any parse or geometry exception yields 0, which draw treats as no area to show because
        // it only lists areas above 0.0001.
        try {
            polygon = (Polygon) wktReader.read(strWkt);
        } catch (Exception e) {
            return 0;
        }

        return polygon.getArea();
    }

    /**
     * Returns the singleton instance of the measure overlay.
     */
    public static MeasureOverlay getInstance() {
        // No locking is used, so the singleton relies on callers reaching it from one thread.
        if (instance == null) {
            instance = new MeasureOverlay();
        }
        return instance;
    }

    /**
     * Adds a new measurement point.
     */
    public void addPoint(PointEntity pt) {
        // Once a distance measurement has its two points or an angle measurement its three, the
        // next pick starts a new measurement: the list is cleared first, so a third tap in
        // distance mode leaves a single point. Other modes keep accumulating.
        if (this.isMeasureReady())
        {
            if ((this.mode == ClickMode.MODE_CLICK_TOOLS_DISTANCE_MEASURE) || (this.mode == ClickMode.MODE_CLICK_TOOLS_ANGLE_MEASURE))
            {
                this.points.clear();
            }
        }

        points.add(pt);
    }

    /**
     * Removes the last measurement point.
     */
    public boolean removeLastPoint() {
        // Returns false on an empty list so the caller can tell that nothing was undone.
        if(points.size() > 0) {
            points.remove(points.size() - 1);
            return true;
        }
        return false;
    }

    /**
     * Clears all measurement points.
     */
    /** Reverses the order of the picked points. */
    public void reversePoints() {
        // Changes which points the distance and angle tools read (they use the first two or three)
        // and the direction of the drawn polyline; the polygon area keeps the same magnitude.
        java.util.Collections.reverse(points);
    }

    public void clearPoints() {
        // Leaves the mode as it is, so the next pick starts a fresh measurement in the same tool.
        points.clear();
    }

    /**
     * Returns a measurement point by index.
     */
    public PointEntity getPoint(int index) {
        // Index must be within 0..getPointCount()-1; ArrayList throws IndexOutOfBoundsException
        // otherwise.
        return points.get(index);
    }

	/**
	 * Reports whether the current tool has all the points its result needs: two for distance,
	 * three for angle. Every other mode returns false, which is why addPoint never auto-clears
	 * them.
	 */
	public boolean isMeasureReady()
	{
        switch (this.mode)
        {
            case MODE_CLICK_TOOLS_DISTANCE_MEASURE:
            {
                if(this.points.size() >= 2)
                {
                    return true;
                }
                break;
            }

            case MODE_CLICK_TOOLS_ANGLE_MEASURE:
            {
                if(this.points.size() >= 3)
                {
                    return true;
                }
                break;
            }
            default :
                break;
        }
        return false;
    }

    /**
     * Draws the measurement overlay.
     */
    @SuppressLint("DrawAllocation")
    public void draw(Canvas canvas, MapViewport vp, PointF pintRotateCenter, float angle) {
        // Sizes scale with the shorter canvas side divided by 240; a 480 px side gives scale 2.0,
        // so the point labels are 20 px tall and each dot has a 4 px radius.
        float scale = (float) ((float) Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(AppUtils.dpToPx(1));

        paint.setColor(Color.GREEN);
        paint.setTextSize(10 * scale);

        ArrayList<String> listMeasureData = new ArrayList<>();

        // Holds one segment as previous x,y then current x,y; coordsToScreen returns screen
        // coordinates in the same order. When i is 0 slots 0 and 1 are not refreshed, but only the
        // current point's slots 2 and 3 are read then.
        double[] vLine = new double[4];
        UnitType lengthUnitConverter = ProjectManager.getInstance().getLengthUnit();

        switch (this.mode)
        {
            case MODE_CLICK_TOOLS_DISTANCE_MEASURE:
            {
                // With no points nothing is drawn, not even the summary block at the end.
                if (this.points.size() <= 0)
                {
                    return;
                }

                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.BLUE);

                //绘制各测量点
                for (int i = 0; i < this.points.size(); ++i)
                {
                    PointEntity node = this.points.get(i);
                    vLine[2] = node.x;
                    vLine[3] = node.y;

                    if (0 != i)
                    {
                        vLine[0] = this.points.get(i - 1).x;
                        vLine[1] = this.points.get(i - 1).y;
                    }
                    float[] screenPoints = vp.coordsToScreen(vLine);

                    if (0 != i)
                    {
                        canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);
                    }

                    canvas.drawCircle(screenPoints[2], screenPoints[3], 2 * scale, paint);

                    // Only unnamed points get coordinate labels; the three lines start one text
                    // height above the dot and step down one text height each, so the h line sits
                    // one line below the dot's centre.
                    if (node.pointName.isEmpty())
                    {
                        float fontBase = -paint.getTextSize();
                        paint.setTextAlign(Paint.Align.LEFT);
                        String strTitle = "N:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.x));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);

                        fontBase += paint.getTextSize();
                        strTitle = "E:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.y));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);

                        fontBase += paint.getTextSize();
                        strTitle = "h:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.z));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);
                    }
                }

                // A single point shows only its dot and labels; the numeric results need a second
                // point.
                if (this.points.size() < 2)
                {
                    return;
                }

                paint.setTextSize((int) (12 * scale));
                paint.setTextAlign(Paint.Align.CENTER);

                //参数化计算并显示数据
                PointEntity pt1 = this.points.get(0);
                PointEntity pt2 = this.points.get(1);

                // The configured prompt colour would vanish on a background of the same colour, so
                // the viewport's foreground colour is used instead; the same fallback is repeated
                // before every summary.
                int nTextColor = SettingsStore.getInstance().getPromptTextColor();
                if (nTextColor == vp.getBackgroundColor())
                {
                    nTextColor = vp.getForegroundColor();
                }

                paint.setColor(nTextColor);

                AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();

                // The 2D value compares only x/y, the 3D value includes the z difference; both are
                // in meters and converted to the project length unit for display.
                double d2D = pt1.distance2DTo(pt2);
                double d3D = pt1.distance3DTo(pt2);

                //2D水平距离
                listMeasureData.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.label_length_2d), StringUtils.formatWithPrecision(lengthUnitConverter.convertFromMeters(d2D), true), lengthUnitConverter.getSymbol()));

                //3D斜距
                listMeasureData.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.label_length_3d), StringUtils.formatWithPrecision(lengthUnitConverter.convertFromMeters(d3D), true), lengthUnitConverter.getSymbol()));

                //方位角
                BearingMode azimuthFormatType = SettingsStore.getInstance().getAzimuthMode();
                listMeasureData.add(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_azimuth), azimuthFormatType.formatBearingDefault(angleFormatType, pt1.azimuthTo(pt2))));

                //高差
                if(Math.abs(pt2.z - pt1.z) > 0.0001)
                {
                    double deltaZ = pt2.z - pt1.z;
                    listMeasureData.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_elevation_difference), StringUtils.formatWithPrecision(lengthUnitConverter.convertFromMeters(deltaZ), true), lengthUnitConverter.getSymbol()));

                    //坡度
                    RatioUnit slopeUnitType = SettingsStore.getInstance().getSlopeUnitType();

                    double slopeRatio = deltaZ / d2D;
                    listMeasureData.add(StringUtils.format2("%s:%s(1:%s)", AppUtils.getStringRes(R.string.string_slope_distance),
                            StringUtils.formatFixed(slopeUnitType.toPercentScale(slopeRatio), slopeUnitType.getDecimals()) + slopeUnitType.getAsciiSymbol(),
                            StringUtils.formatDefault(d2D / deltaZ)));
                }
                break;
            }

            // Area mode draws the picked polyline with per-segment and running lengths, then
            // closes the polygon and lists its area.
            case MODE_CLICK_TOOLS_AREA_MEASURE:
            {
                if (this.points.size() <= 0)
                {
                    return;
                }

                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.BLUE);

                //绘制各测量点
                for (int i = 0; i < this.points.size(); ++i)
                {
                    PointEntity node = this.points.get(i);
                    vLine[2] = node.x;
                    vLine[3] = node.y;

                    if (0 != i)
                    {
                        vLine[0] = this.points.get(i - 1).x;
                        vLine[1] = this.points.get(i - 1).y;
                    }
                    float[] screenPoints = vp.coordsToScreen(vLine);

                    if (0 != i)
                    {
                        canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);
                    }

                    canvas.drawCircle(screenPoints[2], screenPoints[3], 2 * scale, paint);

                    if (node.pointName.isEmpty())
                    {
                        float fontBase = -paint.getTextSize();
                        paint.setTextAlign(Paint.Align.LEFT);
                        String strTitle = "N:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.x));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);

                        fontBase += paint.getTextSize();
                        strTitle = "E:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.y));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);

                        fontBase += paint.getTextSize();
                        strTitle = "h:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.z));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);
                    }
                }

                //绘制测量线
                paint.setColor(Color.RED);

                // Running perimeter in pick order; each segment is measured in 3D or 2D according
                // to the length setting, and the first point adds nothing.
                double distanceTotal = 0.0;
                for (int i = 0; i < this.points.size(); ++i)
                {
                    double distance = 0.0;

                    if (0 != i)
                    {
                        vLine[0] = this.points.get(i - 1).x;
                        vLine[1] = this.points.get(i - 1).y;
                        if (SettingsStore.getInstance().isLength3D())
                        {
                            distance = this.points.get(i - 1).distance3DTo(this.points.get(i));
                        }
                        else
                        {
                            distance = this.points.get(i - 1).distance2DTo(this.points.get(i));
                        }
                    }
                    else
                    {
                        // The first point has no preceding segment, so the unused start slots are
                        // zeroed.
                        vLine[0] = 0.0;
                        vLine[1] = 0.0;
                    }

                    vLine[2] = this.points.get(i).x;
                    vLine[3] = this.points.get(i).y;

                    distanceTotal += distance;

                    float[] screenPoints = vp.coordsToScreen(vLine);

                    if (0 != i)
                    {
                        paint.setTextAlign(Paint.Align.CENTER);
                        String strTitle = StringUtils.format2("%.2f", lengthUnitConverter.convertFromMeters(distance)) + lengthUnitConverter.getSymbol();

                        //旋转标注文字
                        double fLineAngle = this.points.get(i - 1).azimuthTo(this.points.get(i)) - 90.0;
                        canvas.save();
                        canvas.rotate((float)fLineAngle + (screenPoints[0] > screenPoints[2] ? 180 : 0), (screenPoints[0] + screenPoints[2]) / 2, (screenPoints[1] + screenPoints[3]) / 2);

                        //文字大小按线段长度比例显示
                        float fTextSize = (float) GeoMath.distance2d(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3]) * 0.1f;
                        if (fTextSize > 10 * scale)
                        {
                            fTextSize = 10 * scale;
                        }
                        paint.setTextSize(fTextSize);
                        canvas.drawText(strTitle, (screenPoints[0] + screenPoints[2]) / 2, (screenPoints[1] + screenPoints[3]) / 2 - scale, paint);
                        canvas.restore();

                        paint.setTextAlign(Paint.Align.RIGHT);
                        // The cumulative length up to this vertex is drawn right-aligned just left
                        // of the vertex and slightly below it.
                        canvas.drawText(StringUtils.format2("%.2f", lengthUnitConverter.convertFromMeters(distanceTotal)) + lengthUnitConverter.getSymbol(), screenPoints[2] - scale, screenPoints[3] + 4 * scale, paint);
                    }

                }

                //封闭多边形的最后一边连线
                if (this.points.size() <= 2)
                {
                    return;
                }

                int nTextColor = SettingsStore.getInstance().getPromptTextColor();
                if (nTextColor == vp.getBackgroundColor())
                {
                    nTextColor = vp.getForegroundColor();
                }
                paint.setColor(nTextColor);

                //计算闭合线长度
                vLine[0] = this.points.get(this.points.size() - 1).x;
                vLine[1] = this.points.get(this.points.size() - 1).y;
                vLine[2] = this.points.get(0).x;
                vLine[3] = this.points.get(0).y;

                float[] screenPoints = vp.coordsToScreen(vLine);
                canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);

                double distance = 0.0;
                if (SettingsStore.getInstance().isLength3D())
                {
                    distance = this.points.get(this.points.size() - 1).distance3DTo(this.points.get(0));
                }
                else
                {
                    distance = this.points.get(this.points.size() - 1).distance2DTo(this.points.get(0));
                }

                // A closing edge shorter than 0.0001 m gets no label; otherwise the label is
                // followed by the full perimeter, open polyline plus closing edge, at the first
                // point.
                if (distance > 0.0001)
                {
                    paint.setTextAlign(Paint.Align.CENTER);
                    String strTitle = StringUtils.format2("%.2f", lengthUnitConverter.convertFromMeters(distance)) + lengthUnitConverter.getSymbol();

                    //旋转标注文字
                    double fLineAngle = this.points.get(this.points.size() - 1).azimuthTo(this.points.get(0)) - 90.0;
                    canvas.save();
                    canvas.rotate((float)fLineAngle, (screenPoints[0] + screenPoints[2]) / 2, (screenPoints[1] + screenPoints[3]) / 2);
                    canvas.drawText(strTitle, (screenPoints[0] + screenPoints[2]) / 2, (screenPoints[1] + screenPoints[3]) / 2 - scale, paint);
                    canvas.restore();

                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(StringUtils.format2("%.2f", lengthUnitConverter.convertFromMeters(distanceTotal + distance)) + lengthUnitConverter.getSymbol(), screenPoints[2] - scale, screenPoints[3] + 4 * scale, paint);
                }

                //面积计算
                double fArea = polygonArea();

                //计算面积
                if (fArea > 0.0001)
                {
                    paint.setTextSize((int) (12 * scale));
                    paint.setTextAlign(Paint.Align.CENTER);

                    AreaUnit areaUnitType = ProjectManager.getInstance().getAreaUnit();
                    listMeasureData.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_area), StringUtils.formatWithPrecision(areaUnitType.fromSquareMeters(fArea), true), areaUnitType.getSymbol()));

                    // When the project shows square meters, hectares are listed too with six
                    // decimals, plus mu when the app language is Chinese.
                    if (areaUnitType == AreaUnit.UNIT_TYPE_SQUARE_METER)
                    {
                        AreaUnit areaUnitType2 = AreaUnit.UNIT_TYPE_HECTARE;
                        listMeasureData.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_area), StringUtils.formatDecimals(areaUnitType2.fromSquareMeters(fArea), 6, true), areaUnitType2.getSymbol()));

                        if (AppUtils.isChineseLanguage())
                        {
                            AreaUnit areaUnitType3 = AreaUnit.UNIT_TYPE_CHINESE_MU;
                            listMeasureData.add(StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_area), StringUtils.formatDecimals(areaUnitType3.fromSquareMeters(fArea), 6, true), areaUnitType3.getSymbol()));
                        }
                    }
                }
                break;
            }

            // Angle mode draws each ray from the first point (the vertex) to every later point
            // instead of chaining consecutive points.
            case MODE_CLICK_TOOLS_ANGLE_MEASURE:
            {
                if (this.points.size() <= 0)
                {
                    return;
                }

                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.BLUE);

                //绘制各测量点
                for (int i = 0; i < this.points.size(); ++i)
                {
                    PointEntity node = this.points.get(i);
                    vLine[2] = node.x;
                    vLine[3] = node.y;

                    if (0 != i)
                    {
                        // Every ray starts at the vertex, so the start slots always take point 0
                        // rather than the previous point.
                        vLine[0] = this.points.get(0).x;
                        vLine[1] = this.points.get(0).y;
                    }
                    float[] screenPoints = vp.coordsToScreen(vLine);

                    if (0 != i)
                    {
                        canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);
                    }

                    canvas.drawCircle(screenPoints[2], screenPoints[3], 2 * scale, paint);

                    if (node.pointName.isEmpty())
                    {
                        float fontBase = -paint.getTextSize();
                        paint.setTextAlign(Paint.Align.LEFT);
                        String strTitle = "N:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.x));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);

                        fontBase += paint.getTextSize();
                        strTitle = "E:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.y));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);

                        fontBase += paint.getTextSize();
                        strTitle = "h:" + StringUtils.formatDefault(lengthUnitConverter.convertFromMeters(node.z));
                        canvas.drawText(strTitle, screenPoints[2] + 5 * scale, screenPoints[3] + fontBase, paint);
                    }
                }

                // The angle needs the vertex and both ray ends; with fewer points only the dots
                // and rays are shown.
                if (this.points.size() < 3)
                {
                    return;
                }

                //参数化计算并显示数据
                PointEntity pt1 = this.points.get(0);
                PointEntity pt2 = this.points.get(1);
                PointEntity pt3 = this.points.get(2);

                // The angle is the difference between the azimuths of the second and first rays,
                // wrapped into (0, 360]. For azimuths 30 and 300 the result is 270; for 300 and 30
                // it is -270 + 360 = 90; identical rays give 360.
                double fAngle1 = pt1.azimuthTo(pt2);
                double fAngle2 = pt1.azimuthTo(pt3);

                double fAngle = fAngle2 - fAngle1;
                if(fAngle <= 0.0)
                {
                    fAngle += 360.0;
                }

                AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();

                listMeasureData.add(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_angle_clockwise), angleFormatType.formatDefault(fAngle)));
                // The second line shows the remainder to a full circle, so identical rays show 360
                // and 0.
                listMeasureData.add(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_angle_compl), angleFormatType.formatDefault(360 - fAngle)));

                break;
            }

            // Multi-point distance measures each picked point from the device's current position;
            // there are no summary lines, and without a usable position only the dots are drawn.
            case MODE_CLICK_TOOLS_MULTI_POINT_DISTANCE:
            {
                if (this.points.size() <= 0)
                {
                    return;
                }

                //绘制测量线
                tagNEhCoord ptStart = null;
                PointF pointStart = null;

                // Lines are drawn from the current location only when the survey menu helper is
                // not enabled and the location manager reports a valid fix.
                if (!SurveyMenuHelper.getInstance().isEnabled() && LocationManager2.getInstance().isLocationValid())
                {
                    ptStart = LocationManager2.getInstance().getCurrentCoord();
                    pointStart = vp.coordToScreenPoint(ptStart.getNorth(), ptStart.getEast());
                }

                for (int i = 0; i < this.points.size(); ++i)
                {
                    PointEntity node = this.points.get(i);
                    // The dash pattern (8 on, 8 off) is set on the shared paint and stays active
                    // for everything drawn afterwards in this mode, dots included.
                    paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));

                    //绘制点
                    paint.setColor(Color.BLUE);
                    PointF pointCurrent = vp.coordToScreenPoint(node.x, node.y);
                    canvas.drawCircle(pointCurrent.x, pointCurrent.y, 2 * scale, paint);

                    if (ptStart != null)
                    {
                        paint.setColor(Color.RED);
                        canvas.drawLine(pointStart.x, pointStart.y, pointCurrent.x, pointCurrent.y, paint);

                        //计算长度
                        double distance = 0.0;
                        if(SettingsStore.getInstance().isLength3D())
                        {
                            // Distance is computed directly from the coordinate components,
                            // pairing north with x and east with y, and adds the height term only
                            // when the 3D length setting is on.
                            distance = Math.sqrt(((ptStart.getNorth() - node.x) * (ptStart.getNorth() - node.x)) + ((ptStart.getEast() - node.y) * (ptStart.getEast() - node.y)) +  ((ptStart.getHeight() - node.z) * (ptStart.getHeight() - node.z)));
                        }
                        else
                        {
                            distance = Math.sqrt(((ptStart.getNorth() - node.x) * (ptStart.getNorth() - node.x)) + ((ptStart.getEast() - node.y) * (ptStart.getEast() - node.y)));
                        }

                        paint.setTextAlign(Paint.Align.CENTER);
                        String strTitle = StringUtils.format2("%.2f", lengthUnitConverter.convertFromMeters(distance)) + lengthUnitConverter.getSymbol();

                        //旋转标注文字
                        double fLineAngle = 0.0;
                        // The text direction is the bearing from north, atan2(dE, dN) in degrees,
                        // taken from whichever end lies further left on screen so the label reads
                        // left-to-right; subtracting 90 then aligns it with the line.
                        if (pointStart.x < pointCurrent.x)
                        {
                            fLineAngle = 180 * Math.atan2(node.y - ptStart.getEast(), node.x - ptStart.getNorth()) / 3.141592653589793;
                        }
                        else
                        {
                            fLineAngle = 180 * Math.atan2(ptStart.getEast() - node.y, ptStart.getNorth() - node.x) / 3.141592653589793;
                        }
                        fLineAngle -= 90.0;

                        canvas.save();
                        canvas.rotate((float)fLineAngle, (pointCurrent.x + pointStart.x) / 2, (pointCurrent.y + pointStart.y) / 2);
                        canvas.drawText(strTitle, (pointCurrent.x + pointStart.x) / 2, (pointCurrent.y + pointStart.y) / 2 - scale, paint);
                        canvas.restore();
                    }
                }
                break;
            }

            // Point-list mode draws the picks as a solid polyline in the default green paint, with
            // no labels or results.
            case MODE_CLICK_TOOLS_SELECT_POINT_LIST:
            {
                for (int i = 0; i < this.points.size(); ++i)
                {
                    vLine[2] = this.points.get(i).x;
                    vLine[3] = this.points.get(i).y;

                    if (0 != i)
                    {
                        vLine[0] = this.points.get(i - 1).x;
                        vLine[1] = this.points.get(i - 1).y;
                    }
                    float[] screenPoints = vp.coordsToScreen(vLine);

                    if (0 != i)
                    {
                        canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);
                    }

                    canvas.drawCircle(screenPoints[2], screenPoints[3], 2 * scale, paint);
                }

                // With three or more points a dashed closing edge joins the last point back to the
                // first; the dash is removed afterwards so the effect does not leak onto later
                // drawing.
                if(this.points.size() > 2)
                {
                    paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

                    //绘制闭合线
                    vLine[0] = this.points.get(this.points.size() - 1).x;
                    vLine[1] = this.points.get(this.points.size() - 1).y;
                    vLine[2] = this.points.get(0).x;
                    vLine[3] = this.points.get(0).y;

                    float[] screenPoints = vp.coordsToScreen(vLine);
                    canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);

                    paint.setPathEffect(null);
                }

                break;
            }

            default :
                break;
        }


        //绘制注释文字
        if(listMeasureData.size() > 0)
        {
            int nTextColor = SettingsStore.getInstance().getPromptTextColor();
            if (nTextColor == vp.getBackgroundColor())
            {
                nTextColor = vp.getForegroundColor();
            }
            paint.setColor(nTextColor);

            // When a rotation centre is given the block is turned by angle degrees around it; the
            // same null check guards both save and restore so they stay paired.
            if (null != pintRotateCenter)
            {
                canvas.save();
                canvas.rotate(angle, pintRotateCenter.x, pintRotateCenter.y);
            }

            paint.setTextSize((int) (12 * scale));
            paint.setTextAlign(Paint.Align.CENTER);
            for(int i = 0; i < listMeasureData.size(); ++i)
            {
                String strTitle = listMeasureData.get(i);
                canvas.drawText(strTitle, canvas.getWidth() / 2, 0 + (i + 1) * paint.getTextSize(), paint);
            }

            if (null != pintRotateCenter)
            {
                canvas.restore();
            }
        }
    }

    /**
     * Finds a nearby point to snap to.
     */
    public PointEntity findPointNear(PointF screenPos, MapViewport vp) {
        // Returns null when the viewport or its visible bounds are missing, so callers must handle
        // having no snap target.
        if (vp == null || vp.getViewBounds() == null) return null;

        float snapRadius = vp.getPointSize();
        // The touch area is a rectangle around the tapped screen position, sized by the viewport's
        // point size; its entries are passed to overlaps in the order 0, 2, 1, 3.
        double[] viewRect = vp.getTouchArea(screenPos.x, screenPos.y, snapRadius);

        // Checks points in pick order and returns the first one inside the rectangle; the last
        // point in the list is not checked, and an empty list gives a bound of -1, so the loop
        // never runs.
        for (int i = 0; i < points.size() - 1; i++) {
            PointEntity node = points.get(i);
            if (node.overlaps(viewRect[0], viewRect[2], viewRect[1], viewRect[3])){
                return node;
            }
		}
        return null;
    }

	/**
	 * Selecting the current mode again keeps the picked points; switching to another mode discards
	 * them so a new tool never reads picks made for a different measurement.
	 */
	public void setMode(ClickMode mode)
	{
		if(this.mode == mode)
		{
			return ;
		}
		
		this.mode = mode;
        this.points.clear();
	}
	
	/**
	 * Lets callers test how many picks exist before calling getPoint or removeLastPoint.
	 */
	public int getPointCount()
	{
		return this.points.size();
	}
}
