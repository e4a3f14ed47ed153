/*
 * Computes the point where two lines cross: the first runs through picked points 0 and 1, the
 * second through points 2 and 3, and an optional name text can follow as a fifth element. Picks
 * arrive through addElement, while getNextElementType and getDescription prompt for the next one
 * based on the list's size. computeSelectedSolution refills both LinearFunction fields from the
 * current picks on each call. draw uses the same fields to extend each line across the screen and
 * mark the crossing. performFinish stores that crossing as a calculated point via saveResult,
 * which also writes it to the logs.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.AbstractPoint;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

public class FourPointIntersectTool extends ToolBase {

    /**
     * Shared by draw and computeSelectedSolution; it is created on first need and refilled from
     * points 0 and 1 before every use.
     */
    private LinearFunction mFirstLine = null;
    /**
     * Same reuse as the first line, but filled from points 2 and 3.
     */
    private LinearFunction mSecondLine = null;

    /**
     * Element 4 is read as the name only when a fifth element exists; if it is not a TextElement
     * the cast throws and the label becomes an empty string. With four or fewer elements the label
     * comes from getDefaultText.
     */
    private String getPointLabel() {
        if (elements.size() > 4) {
            try {
                return ((TextElement) elements.get(4)).text;
            } catch (Exception e) {
                return "";
            }
        }

        return getDefaultText();
    }


    @Override
    public boolean addElement(AbstractPoint element) {
        // Once four points are held, a TextElement is appended straight onto the list as the name;
        // anything else, including the first four picks, goes to the base class.
        if (isReady() && element instanceof TextElement) {
            elements.add(element);
            return true;
        } else {
            return super.addElement(element);
        }
    }

    @Override
    public ElementType2 getNextElementType() {
        // Sizes 0 to 3 ask for another point. At size 4 a name text is requested only when
        // CadConfig's enabled mode is on; size 4 with the mode off, or any larger size, returns
        // ELEMENT_TYPE_NULL.
        switch (elements.size()) {
            case 0:
            case 1:
            case 2:
            case 3:
                return ElementType2.ELEMENT_TYPE_POINT;

            default:
                if (CadConfig.getInstance().isEnabledMode() && elements.size() == 4) {
                    return ElementType2.ELEMENT_TYPE_TEXT;
                }
                break;
        }

        return ElementType2.ELEMENT_TYPE_NULL;
    }

    @Override
    public String getDescription(Context context) {
        // Prompts mirror getNextElementType: with the mode on, size 4 asks for the point name and
        // size 5 reports the tool can finish; with it off, size 4 already can finish. Any other
        // size falls through to an empty string.
        switch (elements.size()) {
            case 0:
                return context.getString(R.string.cad_element_type_first_point);
            case 1:
                return context.getString(R.string.cad_element_type_second_point);
            case 2:
                return context.getString(R.string.cad_element_type_third_point);
            case 3:
                return context.getString(R.string.cad_element_type_fourth_point);
            default:
                if (CadConfig.getInstance().isEnabledMode()) {
                    switch (elements.size()) {
                        case 4:
                            return context.getString(R.string.string_point_name);

                        case 5:
                            return context.getString(R.string.cad_element_type_can_finish);
                    }
                } else if (elements.size() == 4) {
                    return context.getString(R.string.cad_element_type_can_finish);
                }
                break;
        }

        return "";
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_4_POINTS_INTERSECT_POINT;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_point_calculate_4pt;
    }

    @Override
    public void setEntity(CadElement element) {
    }

    @Override
    public Point3D computeSelectedSolution() {

        // Fewer than four points gives null rather than a partial result.
        if (!isReady()) {
            return null;
        }

        if (mFirstLine == null) {
            mFirstLine = new LinearFunction();
        }

        // setFromPoints reports whether a line could be built from the two points; if either line
        // fails there is no crossing to return.
        if (!mFirstLine.setFromPoints((Point3D) elements.get(0), (Point3D) elements.get(1))) {
            return null;
        }

        if (mSecondLine == null) {
            mSecondLine = new LinearFunction();
        }

        if (!mSecondLine.setFromPoints((Point3D) elements.get(2), (Point3D) elements.get(3))) {
            return null;
        }

        // The intersect result is returned as is; computeSolutions and performFinish both check it
        // for null.
        return mFirstLine.intersect(mSecondLine);
    }

    @Override
    public ArrayList<Point3D> computeSolutions() {
        // The list holds one entry when a crossing is found and is empty otherwise, so it never
        // has more than one point.
        ArrayList<Point3D> points = new ArrayList<>();

        Point3D point = computeSelectedSolution();
        if (point != null) {
            points.add(point);
        }

        return points;
    }

    @Override
    public boolean isIncomplete() {
        // The tool never reports an incomplete state; readiness is decided only by isReady.
        return false;
    }

    @Override
    public boolean isReady() {
        // Stays true after the optional name is added, since that makes the size 5.
        return elements.size() >= 4;
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paintTmp, Point3D pointMove) {
        // The base drawing comes first, so the lines and marker below are painted over it.
        super.draw(canvas, mapViewport, paintTmp, pointMove);

        // The first line is shown as soon as two points exist, before the second pair is picked.
        if (elements.size() >= 2) {
            if (mFirstLine == null) {
                mFirstLine = new LinearFunction();
            }

            if (mFirstLine.setFromPoints((Point3D) elements.get(0), (Point3D) elements.get(1))) {
                // Screen corners (0,0) and (width,height) are converted to map coordinates so a
                // sloped line can be evaluated at both visible edges and span the whole view
                // instead of stopping at the picked points.
                tagNEhCoord ptLeftBottom = mapViewport.screenPointToCoord(0, 0);
                tagNEhCoord ptRightTop = mapViewport.screenPointToCoord(canvas.getWidth(), canvas.getHeight());

                // Line types from LinearFunction: TYPE_VERTICAL is drawn as a full-width horizontal
                // screen line, TYPE_HORIZONTAL as a full-height vertical one, TYPE_SLOPE as a sloped
                // line evaluated at the left and right east bounds.
                if (mFirstLine.getType() == LinearFunction.TYPE_VERTICAL) //水平直线
                {
                    PointF pointStart = mapViewport.coordToScreenPoint((float) mFirstLine.getYFromX(0), ptLeftBottom.getEast());
                    canvas.drawLine(0.0f, pointStart.y, canvas.getWidth(), pointStart.y, paintTmp);
                } else if (mFirstLine.getType() == LinearFunction.TYPE_HORIZONTAL) //竖直直线
                {
                    float coordX = (float) mFirstLine.getXFromY(0.0);
                    float coordX_screen = mapViewport.coordToScreenPoint(ptLeftBottom.getNorth(), coordX).x;
                    canvas.drawLine(coordX_screen, 0, coordX_screen, canvas.getHeight(), paintTmp);
                } else if (mFirstLine.getType() == LinearFunction.TYPE_SLOPE) //倾斜直线
                {
                    // For example, on a view whose corner east values are 100 and 200, the line is
                    // evaluated at those two values and the results are joined.
                    float startX = (float) mFirstLine.getYFromX(ptLeftBottom.getEast());
                    float endX = (float) mFirstLine.getYFromX(ptRightTop.getEast());

                    PointF pointStart = mapViewport.coordToScreenPoint(startX, ptLeftBottom.getEast());
                    PointF pointEnd = mapViewport.coordToScreenPoint(endX, ptRightTop.getEast());

                    canvas.drawLine(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y, paintTmp);
                }
            }

            // The picked segment itself is overlaid in red at 2 dp, so it stands out from the
            // extended line drawn above it.
            Point3D point1 = (Point3D) elements.get(0);
            Point3D point2 = (Point3D) elements.get(1);
            // paintTmp belongs to the caller, so its color and stroke width are saved here and
            // restored after the segment; without the restore, later drawing would stay red and
            // thick.
            int color = paintTmp.getColor();
            float strokeWith = paintTmp.getStrokeWidth();
            paintTmp.setStrokeWidth(AppUtils.dpToPx(2));
            paintTmp.setColor(Color.RED);
            PointF point1_screen = mapViewport.coordToScreenPoint(point1.east, point1.north);
            PointF point2_screen = mapViewport.coordToScreenPoint(point2.east, point2.north);
            canvas.drawLine(point1_screen.x, point1_screen.y, point2_screen.x, point2_screen.y, paintTmp);

            paintTmp.setStrokeWidth(strokeWith);
            paintTmp.setColor(color);
        }


        // The second line appears only once all four points exist and uses the same drawing steps
        // as the first.
        if (elements.size() >= 4) {
            if (mSecondLine == null) {
                mSecondLine = new LinearFunction();
            }

            if (mSecondLine.setFromPoints((Point3D) elements.get(2), (Point3D) elements.get(3))) {
                tagNEhCoord ptLeftBottom = mapViewport.screenPointToCoord(0, 0);
                tagNEhCoord ptRightTop = mapViewport.screenPointToCoord(canvas.getWidth(), canvas.getHeight());

                if (mSecondLine.getType() == LinearFunction.TYPE_VERTICAL) //水平直线
                {
                    PointF pointStart = mapViewport.coordToScreenPoint((float) mSecondLine.getYFromX(0), ptLeftBottom.getEast());
                    canvas.drawLine(0.0f, pointStart.y, canvas.getWidth(), pointStart.y, paintTmp);
                } else if (mSecondLine.getType() == LinearFunction.TYPE_HORIZONTAL) //竖直直线
                {
                    float coordX = (float) mSecondLine.getXFromY(0.0);
                    float coordX_screen = mapViewport.coordToScreenPoint(ptLeftBottom.getNorth(), coordX).x;
                    canvas.drawLine(coordX_screen, 0, coordX_screen, canvas.getHeight(), paintTmp);
                } else if (mSecondLine.getType() == LinearFunction.TYPE_SLOPE) //倾斜直线
                {
                    float startX = (float) mSecondLine.getYFromX(ptLeftBottom.getEast());
                    float endX = (float) mSecondLine.getYFromX(ptRightTop.getEast());

                    PointF pointStart = mapViewport.coordToScreenPoint(startX, ptLeftBottom.getEast());
                    PointF pointEnd = mapViewport.coordToScreenPoint(endX, ptRightTop.getEast());

                    canvas.drawLine(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y, paintTmp);
                }
            }

            // Red overlay for the second picked segment, with the same save and restore of
            // paintTmp.
            Point3D point1 = (Point3D) elements.get(2);
            Point3D point2 = (Point3D) elements.get(3);
            int color = paintTmp.getColor();
            float strokeWith = paintTmp.getStrokeWidth();
            paintTmp.setStrokeWidth(AppUtils.dpToPx(2));
            paintTmp.setColor(Color.RED);
            PointF point1_screen = mapViewport.coordToScreenPoint(point1.east, point1.north);
            PointF point2_screen = mapViewport.coordToScreenPoint(point2.east, point2.north);
            canvas.drawLine(point1_screen.x, point1_screen.y, point2_screen.x, point2_screen.y, paintTmp);

            paintTmp.setStrokeWidth(strokeWith);
            paintTmp.setColor(color);
        }

        if (isReady()) {
            // The crossing is recomputed on every draw, which also refreshes both line fields from
            // the current picks.
            Point3D point = computeSelectedSolution();

            if (point != null) {
                int color = paintTmp.getColor();
                float text_size = paintTmp.getTextSize();
                Paint.Style font_style = paintTmp.getStyle();
                // FILL makes the circle and label solid; the style, text size and color are put
                // back at the end.
                paintTmp.setStyle(Paint.Style.FILL);
                paintTmp.setTextSize(AppUtils.dpToPx(12));

                PointF point2_screen = mapViewport.coordToScreenPoint(point.east, point.north);

                paintTmp.setColor(previewColor);
                // The marker is a filled circle in previewColor with the label to its right, then
                // a dot of a quarter pointRadius in the original color; with pointRadius 8 the
                // dot's radius is 2.
                canvas.drawCircle(point2_screen.x, point2_screen.y, pointRadius, paintTmp);
                canvas.drawText(getPointLabel(), point2_screen.x + pointRadius, point2_screen.y, paintTmp);

                paintTmp.setColor(color);
                canvas.drawCircle(point2_screen.x, point2_screen.y, 1.0f * pointRadius / 4, paintTmp);

                paintTmp.setStyle(font_style);
                paintTmp.setTextSize(text_size);
                paintTmp.setColor(color);
            }
        }
    }

    @Override
    public boolean saveResult(String pointName, Point3D point) {
        // Builds a calculated point record holding the NEh result, its BLH conversion and, when
        // four picks exist, the four source points.
        PointRecord insertPoint = new PointRecord();
        insertPoint.name = pointName;
        insertPoint.code = "";
        insertPoint.setPointType(PointType.POINT_TYPE_CALCULATE);
        // The cast assumes inputPoint holds a CalculatePointRecord once setPointType has been
        // given POINT_TYPE_CALCULATE; otherwise it throws.
        CalculatePointRecord calculatePoint = (CalculatePointRecord) insertPoint.inputPoint;
        calculatePoint.coordType = CoordType.TYPE_COORD_NEH;
        calculatePoint.nehCoord.setNorth(point.east);
        calculatePoint.nehCoord.setEast(point.north);
        calculatePoint.nehCoord.setHeight(point.height);

        //坐标转换
        tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(point.east, point.north, point.height);
        // The BLH value comes from the active CoordSystemSetting, so the stored geodetic
        // coordinates depend on the coordinate system in use when saving.
        calculatePoint.blhCoord.set(blhCoord);

        // Each pick is copied into a new PointEntity in pick order, with x, y and z taken from
        // east, north and height, so the record keeps both defining lines.
        if (elements.size() >= 4) {
            calculatePoint.calculateType = CalculateType.TYPE_CALCULATE_FOUR_POINT;

            Point3D point1 = (Point3D) elements.get(0);
            PointEntity pointRef1 = new PointEntity();
            pointRef1.x = point1.east;
            pointRef1.y = point1.north;
            pointRef1.z = point1.height;
            calculatePoint.points.add(pointRef1);

            Point3D point2 = (Point3D) elements.get(1);
            PointEntity pointRef2 = new PointEntity();
            pointRef2.x = point2.east;
            pointRef2.y = point2.north;
            pointRef2.z = point2.height;
            calculatePoint.points.add(pointRef2);

            Point3D point3 = (Point3D) elements.get(2);
            PointEntity pointRef3 = new PointEntity();
            pointRef3.x = point3.east;
            pointRef3.y = point3.north;
            pointRef3.z = point3.height;
            calculatePoint.points.add(pointRef3);

            Point3D point4 = (Point3D) elements.get(3);
            PointEntity pointRef4 = new PointEntity();
            pointRef4.x = point4.east;
            pointRef4.y = point4.north;
            pointRef4.z = point4.height;
            calculatePoint.points.add(pointRef4);
        }

        //保存点
        boolean success = ProjectDatabase.getInstance().insertPoint(insertPoint) >= 0;

        //记录日志
        String szTmp = TextFormat.format("--DT%s\r\n--TM%s\r\n", TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        // Logging runs whether or not the insert succeeded; the record log first receives a date
        // and time header.
        DataLogger.getInstance().appendRecordLog(szTmp);

        tagNEhCoord pointResult = calculatePoint.nehCoord;
        szTmp = TextFormat.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
                pointName, pointResult.getNorth(), pointResult.getEast(), pointResult.getHeight(), calculatePoint.calculateType.getTitle());
        // The GS line, with coordinates to four decimals and the calculation type's title, goes to
        // both the raw and the record logs.
        DataLogger.getInstance().appendRawLog(szTmp);
        DataLogger.getInstance().appendRecordLog(szTmp);

        DataLogger.getInstance().appendRawLog("Initialization time 0,00s\r\n");
        // Name, north, east, height and code are each left-aligned and padded to 16 characters, so
        // a name such as A1 is followed by 14 spaces before the north value.
        szTmp = TextFormat.format("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
                insertPoint.name,
                TextFormat.formatDefault(pointResult.getNorth()),
                TextFormat.formatDefault(pointResult.getEast()),
                TextFormat.formatDefault(pointResult.getHeight()),
                insertPoint.code);
        DataLogger.getInstance().appendPointLog(szTmp);

        // Only the database insert decides the result; the logging calls are not checked.
        return success;
    }

    @Override
    public boolean performFinish() {
        // The point is saved under getPointLabel, so it takes the typed name, an empty string for
        // a non-text fifth element, or the default text; the method returns false when no crossing
        // exists.
        Point3D point = computeSelectedSolution();

        if (point != null) {
            return saveResult(getPointLabel(), point);
        }

        return false;
    }

}
