/*
 * Computes a point from two known points and a horizontal distance to each, which is the crossing
 * of two circles, as an interactive CAD tool. Input arrives through addElement in a fixed order:
 * point, length, point, length, then an optional point name. getNextElementType and getDescription
 * read the element count to decide the next prompt. computeSolutions derives up to two candidates
 * from the first four elements, and a tapped point held in selectedPoint chooses among them in
 * computeSelectedSolution, which both draw and performFinish use. performFinish saves the chosen
 * point as a calculated point record and writes matching lines to the log, raw and point files.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.survey.model.IntersectionSolver;
import app.map.view.MapViewport;

public class CalcTwoPointTwoLine extends ToolBase {
    /**
     * Point the user tapped after input was complete. Only its position matters, since
     * computeSelectedSolution picks the solution nearest to it, and null means the first solution
     * is used.
     */
    private Point3D selectedPoint = null;
    private LinearFunction pointA = null;
    private LinearFunction pointB = null;

    /**
     * Name for the result: the text at index 4 when one was entered, or getDefaultText()
     * otherwise. Only index 4 is read, so a later text element does not change the name. A
     * non-text element at that index yields an empty name instead of an exception.
     */
    private String currentPointName() {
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
        // Before the four inputs are complete, every element is handed to the base class. After
        // that, element types other than point and text also fall through to it.
        if (isReady()) {
            if (element instanceof Point3D) {
                // Once both points and both lengths are in, a tapped point only picks the nearest
                // solution and is never stored in elements. A text element is appended as the
                // point name.
                selectedPoint = (Point3D) element;
                return true;
            } else if (element instanceof TextElement) {
                elements.add(element);
                return true;
            }
        }
        return super.addElement(element);
    }

    @Override
    public boolean removeLast() {
        // The base result is ignored and true is always returned. Dropping below four elements
        // also clears the tapped point, so a pick made for an earlier set of inputs does not steer
        // the next solution.
        super.removeLast();
        if (!isReady()) {
            selectedPoint = null;
        }
        return true;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_point_calculate_2pt_2line;
    }

    @Override
    public ElementType2 getNextElementType() {
        // Even counts below four expect a point and odd counts a length. So elements 0 and 2 are
        // the centres and 1 and 3 their lengths, which computeSolutions and saveResult read by
        // these indices.
        int count = elements.size();

        switch (count) {
            case 0:
            case 2:
                return ElementType2.ELEMENT_TYPE_POINT;

            case 1:
            case 3:
                return ElementType2.ELEMENT_TYPE_LENGTH;
        }

        if (CadConfig.getInstance().isEnabledMode()) {
            // an extra step takes the point name before the solution is chosen
            switch (elements.size()) {
                case 4:
                    return ElementType2.ELEMENT_TYPE_TEXT;

                case 5:
                case 6:
                    return ElementType2.ELEMENT_TYPE_SELECT_SOL;
            }
        } else {
            // Without the naming step, the tool moves straight to choosing a solution at four
            // elements. Count five is reached only if a text element is appended anyway, which
            // addElement allows once ready.
            switch (elements.size()) {
                case 4:
                case 5:
                    return ElementType2.ELEMENT_TYPE_SELECT_SOL;
            }
        }
        // Any larger count asks for no further input.
        return ElementType2.ELEMENT_TYPE_NULL;
    }

    @Override
    public String getDescription(Context context) {
        // Prompts follow the same count steps as getNextElementType. At the selection step they
        // report whether there are several solutions, exactly one, or none.
        switch (elements.size()) {
            case 0:
                return context.getString(R.string.cad_element_type_first_point);
            case 1:
                return context.getString(R.string.string_length_l1);
            case 2:
                return context.getString(R.string.cad_element_type_second_point);
            case 3:
                return context.getString(R.string.string_length_l2);
            default:
                if (CadConfig.getInstance().isEnabledMode()) {
                    switch (elements.size()) {
                        case 4:
                            return context.getString(R.string.string_point_name);

                        case 5:
                        case 6:
                            // computeSolutions runs again for each check, so the circle crossing
                            // is solved up to twice per call.
                            if (computeSolutions().size() > 1) {
                                return context.getString(R.string.cad_element_type_select_solution);
                            } else if (computeSolutions().size() > 0) {
                                return context.getString(R.string.cad_element_type_can_finish);
                            } else {
                                return context.getString(R.string.cad_element_type_no_solution);
                            }
                    }
                } else {
                    switch (elements.size()) {
                        case 4:
                        case 5:
                            if (computeSolutions().size() > 1) {
                                return context.getString(R.string.cad_element_type_select_solution);
                            } else if (computeSolutions().size() > 0) {
                                return context.getString(R.string.cad_element_type_can_finish);
                            } else {
                                return context.getString(R.string.cad_element_type_no_solution);
                            }
                    }
                }
                return "";
        }

    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_2PT_2LINE;
    }

    @Override
    public void setEntity(CadElement entity) {
    }


    @Override
    public boolean isReady() {
        // both points and both lengths have been entered
        return elements.size() >= 4;
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    @Override
    public Point3D computeSelectedSolution() {
        ArrayList<Point3D> points = computeSolutions();
        // The list is empty when inputs are incomplete or the circles do not meet. Callers treat
        // the resulting null as nothing to highlight or save.
        if (points.size() <= 0) {
            return null;
        }

        // With no tapped point, the first solution is chosen. Otherwise the scan runs from the
        // last index down with a strict less-than, so on a tie the higher index stays: two
        // candidates both 5 m from the tap give index 1. The 1.0E10 start means a tap farther than
        // that from every candidate keeps index 0.
        int iSol = 0;
        if (selectedPoint != null) {
            double dLength = 1.0E10;
            for (int i = points.size() - 1; i >= 0; i--) {
                double d = selectedPoint.horizontalDistanceTo(points.get(i));
                if (d < dLength) {
                    dLength = d;
                    iSol = i;
                }
            }
        }

        return points.get(iSol);
    }

    @Override
    public ArrayList<Point3D> computeSolutions() {
        // A fresh list is returned on every call, empty rather than null when nothing can be
        // solved.
        ArrayList<Point3D> resultPoints = new ArrayList<>();
        if (!isReady()) {
            return resultPoints;
        }

        // 计算相交圆结果
        Point3D point1 = (Point3D) elements.get(0);
        Point3D point2 = (Point3D) elements.get(2);
        // LengthElement.scale holds the distance entered for each centre. At least four elements
        // are present here, in the order set by getNextElementType.
        double r1 = ((LengthElement) elements.get(1)).scale;
        double r2 = ((LengthElement) elements.get(3)).scale;

        // Only horizontal distance is used, so heights do not affect whether the circles meet.
        double distance = point1.horizontalDistanceTo(point2);

        // no solution when a length is zero or the two circles do not cross
        if (r1 < 0.0001 || r2 < 0.0001 || r1 + r2 - distance < 0.0001 || distance - Math.abs(r1 - r2) < 0.0001) {
            return resultPoints;
        }

        // Reaching here means the circles cross at two distinct points within the 0.0001
        // tolerance. Centres 5 apart with lengths 3 and 4 pass, since 3 + 4 - 5 = 2 and 5 - |3 -
        // 4| = 4. Centres 10 apart with the same lengths fail on 7 - 10, coincident centres fail
        // the second test, and touching circles are rejected too.
        PointEntity c1 = new PointEntity();
        c1.x = point1.east;
        c1.y = point1.north;
        c1.z = point1.height;

        PointEntity c2 = new PointEntity();
        c2.x = point2.east;
        c2.y = point2.north;
        c2.z = point2.height;

        PointEntity sol = IntersectionSolver.circleIntersectionPoint(c1, c2, r1, r2);
        if (sol != null) {
            Point3D point = new Point3D();
            point.east = sol.x;
            point.north = sol.y;
            point.height = sol.z;

            resultPoints.add(point);
        }

        // The second call swaps the circles and their lengths. Each non-null result is appended,
        // so the list holds up to two points in call order, which labels and saveResult rely on.
        sol = IntersectionSolver.circleIntersectionPoint(c2, c1, r2, r1);
        if (sol != null) {
            Point3D point = new Point3D();
            point.east = sol.x;
            point.north = sol.y;
            point.height = sol.z;

            resultPoints.add(point);
        }

        return resultPoints;
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D point) {
        super.draw(canvas, mapViewport, paint, point);

        // The caller's colour, stroke width and text size are saved here and restored at the end,
        // so the passed paint comes back unchanged in those three settings.
        int color = paint.getColor();
        paint.setColor(Color.RED);

        float stroke = paint.getStrokeWidth();
        paint.setStrokeWidth(AppUtils.dpToPx(2));

        float textSize = paint.getTextSize();
        // Text scales with the smaller canvas side: a 720-pixel side gives scale 3, so 24-pixel
        // base text and 36-pixel labels.
        float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        paint.setTextSize(8.0f * scale);

        // Draw current distance
        if (elements.size() >= 3) {
            final Point3D p1 = (Point3D) elements.get(0);
            final Point3D p2 = (Point3D) elements.get(2);

            PointF sPoint1 = mapViewport.coordToScreenPoint(p1.east, p1.north);
            PointF sPoint2 = mapViewport.coordToScreenPoint(p2.east, p2.north);

            // The dash is switched off straight after the line, so later circles and text are
            // drawn solid.
            paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
            canvas.drawLine(sPoint1.x, sPoint1.y, sPoint2.x, sPoint2.y, paint);
            paint.setPathEffect(null);

            // Colour, style and alignment are saved for the label and put back before the solution
            // markers are drawn, leaving the paint red again.
            int colorBak = paint.getColor();
            paint.setColor(mapViewport.getForegroundColor());
            paint.setTextSize(scale * 12.0f);

            Paint.Style styleBak = paint.getStyle();
            Paint.Align alignBak = paint.getTextAlign();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);

            // 绘制标注
            UnitType unitType = ProjectManager.getInstance().getLengthUnit();

            double distance = p1.horizontalDistanceTo(p2);
            // Stored lengths are in metres and are converted to the project's length unit only for
            // display.
            String value = TextFormat.formatWithPrecision(unitType.convertFromMeters(distance), true) + unitType.getSymbol();

            canvas.drawText(value, (sPoint1.x + sPoint2.x) / 2.0f, (sPoint1.y + sPoint2.y) / 2.0f, paint);

            paint.setStyle(styleBak);
            paint.setTextAlign(alignBak);
            paint.setColor(colorBak);
        }

        ArrayList<Point3D> points = computeSolutions();
        // computeSolutions never returns null, so this block always runs and simply draws nothing when
        // the list is empty.
        if (points != null) {
            Paint.Style styleBak = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);

            paint.setTextSize(AppUtils.dpToPx(12));

            // the other solutions are drawn as candidates, the chosen one is highlighted below
            Point3D calcPoint = computeSelectedSolution();

            // c is the red set at the start, since the label block restored it. It colours the
            // small inner dot of every marker.
            final int c = paint.getColor();
            for (int i = points.size() - 1; i >= 0; i--) {
                // Candidates equal to the chosen solution within a summed east and north
                // difference of 0.0001 are skipped, since that one is drawn separately in the
                // preview colour.
                if (calcPoint != null && Math.abs(calcPoint.east - points.get(i).east) + Math.abs(calcPoint.north - points.get(i).north) < 0.0001) {
                    continue;
                }

                float[] p = mapViewport.coordsToScreen(new double[]{points.get(i).east, points.get(i).north});

                // Semi-transparent grey marks a solution that is not chosen.
                paint.setColor(0xBF888888);
                canvas.drawCircle(p[0], p[1], pointRadius, paint);

                // Labels are 1-based and keep the list order, so Sol.1 is the first-call result
                // from computeSolutions.
                canvas.drawText("Sol." + (i + 1), p[0] + pointRadius, p[1], paint);

                paint.setColor(c);
                canvas.drawCircle(p[0], p[1], pointRadius * 1.0f / 4, paint);
            }

            if (calcPoint != null) {
                PointF p = mapViewport.coordToScreenPoint(calcPoint.east, calcPoint.north);
                paint.setColor(previewColor);
                canvas.drawCircle(p.x, p.y, pointRadius, paint);

                // 绘制点名
                canvas.drawText(currentPointName(), p.x + pointRadius, p.y, paint);

                paint.setColor(c);
                canvas.drawCircle(p.x, p.y, pointRadius * 1.0f / 4, paint);

                // calcPoint is non-null only when computeSolutions found solutions, which requires at
                // least four elements, so indices 0 and 2 exist here.
                final Point3D p1 = (Point3D) elements.get(0);
                final Point3D p2 = (Point3D) elements.get(2);

                PointF sPoint1 = mapViewport.coordToScreenPoint(p1.east, p1.north);
                PointF sPoint2 = mapViewport.coordToScreenPoint(p2.east, p2.north);

                // Dashed lines join each centre to the chosen point, and each line is labelled at
                // its midpoint with the computed distance from that centre.
                paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
                canvas.drawLine(sPoint1.x, sPoint1.y, p.x, p.y, paint);
                canvas.drawLine(sPoint2.x, sPoint2.y, p.x, p.y, paint);
                paint.setPathEffect(null);

                int colorBak = paint.getColor();
                paint.setColor(mapViewport.getForegroundColor());
                paint.setTextSize(12.0f * scale);

                Paint.Align alignBak = paint.getTextAlign();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);

                // 绘制标注
                UnitType unitType = ProjectManager.getInstance().getLengthUnit();

                double distance = p1.horizontalDistanceTo(calcPoint);
                String value = TextFormat.formatWithPrecision(unitType.convertFromMeters(distance), true) + unitType.getSymbol();

                canvas.drawText(value, (sPoint1.x + p.x) / 2.0f, (sPoint1.y + p.y) / 2.0f, paint);

                distance = calcPoint.horizontalDistanceTo(p2);
                value = TextFormat.formatWithPrecision(unitType.convertFromMeters(distance), true) + unitType.getSymbol();

                canvas.drawText(value, (p.x + sPoint2.x) / 2.0f, (p.y + sPoint2.y) / 2.0f, paint);

                paint.setTextAlign(alignBak);
                paint.setColor(colorBak);
            }

            paint.setStyle(styleBak);
        }

        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        paint.setTextSize(textSize);
    }

    @Override
    public boolean saveResult(String pointName, Point3D point) {
        // Builds a calculated point record for the given point, stores it, then writes log lines
        // from the stored north, east and height values.
        PointRecord pointRecord = new PointRecord();
        pointRecord.name = pointName;
        pointRecord.code = "";
        pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);

        // The cast depends on setPointType having given the record a CalculatePointRecord as its
        // input point.
        CalculatePointRecord calculatePointRecord = (CalculatePointRecord) pointRecord.inputPoint;
        calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
        calculatePointRecord.nehCoord.setNorth(point.east);
        calculatePointRecord.nehCoord.setEast(point.north);
        calculatePointRecord.nehCoord.setHeight(point.height);

        // Geodetic coordinates come from the current coordinate system setting, converted from the
        // point's east, north and height.
        tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(point.east, point.north, point.height);
        calculatePointRecord.blhCoord.set(blhCoord);

        // In either branch, the centres are added to points in the same order as their lengths go
        // into firstValue and secondValue. This keeps each length paired with its own centre.
        if (elements.size() >= 4) {
            calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_TWO_LINE;

            ArrayList<Point3D> points = computeSolutions();
            // When the second solution is the one chosen, the two centres and their lengths are
            // stored in reverse order, matching the argument order that produced that solution in
            // computeSolutions.
            if (points.size() > 1 && point.isSamePoint(points.get(1))) {
                Point3D pointTemp = (Point3D) elements.get(2);
                PointEntity pointEntity = new PointEntity();
                pointEntity.x = pointTemp.east;
                pointEntity.y = pointTemp.north;
                pointEntity.z = pointTemp.height;

                calculatePointRecord.points.add(pointEntity);
                calculatePointRecord.firstValue = ((LengthElement) elements.get(3)).scale;

                pointTemp = (Point3D) elements.get(0);
                pointEntity = new PointEntity();
                pointEntity.x = pointTemp.east;
                pointEntity.y = pointTemp.north;
                pointEntity.z = pointTemp.height;

                calculatePointRecord.points.add(pointEntity);
                calculatePointRecord.secondValue = ((LengthElement) elements.get(1)).scale;

            } else {
                Point3D pointTemp = (Point3D) elements.get(0);
                PointEntity pointEntity = new PointEntity();
                pointEntity.x = pointTemp.east;
                pointEntity.y = pointTemp.north;
                pointEntity.z = pointTemp.height;

                calculatePointRecord.points.add(pointEntity);
                calculatePointRecord.firstValue = ((LengthElement) elements.get(1)).scale;

                pointTemp = (Point3D) elements.get(2);
                pointEntity = new PointEntity();
                pointEntity.x = pointTemp.east;
                pointEntity.y = pointTemp.north;
                pointEntity.z = pointTemp.height;

                calculatePointRecord.points.add(pointEntity);
                calculatePointRecord.secondValue = ((LengthElement) elements.get(3)).scale;
            }
        }

        // The log files below are written whatever the insert returns. Only the return value
        // reflects whether the insert gave a non-negative id.
        long id = ProjectDatabase.getInstance().insertPoint(pointRecord);

        // The raw file first gets the current date and time lines, then the same GS line that goes
        // to the log file.
        String measTime = TextFormat.format2("--DT%s\r\n--TM%s\r\n", TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().writeRawFile(measTime);

        tagNEhCoord nehCoord = calculatePointRecord.nehCoord;
        String message = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointName, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight(),
                calculatePointRecord.calculateType.getTitle());
        DataLogger.getInstance().writeLogFile(message);
        DataLogger.getInstance().writeRawFile(message);

        message = "Initialization time 0,00s\r\n";
        DataLogger.getInstance().writeLogFile(message);

        // The point-file line holds name, north, east, height and code, each left-justified in a
        // 16-character field.
        message = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", pointRecord.name,
                TextFormat.formatDefault(nehCoord.getNorth()), TextFormat.formatDefault(nehCoord.getEast()),
                TextFormat.formatDefault(nehCoord.getHeight()), pointRecord.code);
        DataLogger.getInstance().writePointFile(message);

        return id >= 0;
    }

    @Override
    public boolean performFinish() {
        // Null means the inputs are incomplete or the circles do not meet, in which case nothing
        // is saved and false is returned.
        Point3D point = computeSelectedSolution();
        if (point != null) {
            // The name comes from the text step when one was given, else the default text.
            String pointName = currentPointName();
            return saveResult(pointName, point);
        }

        return false;
    }
}
