/*
 * Computes a point beyond the second of two picked points, continuing along the direction from the
 * first point to the second for an entered length, and saves it as a calculated point. Inputs are
 * added in a fixed order: first point, second point, length, and then, when CadConfig's mode is
 * enabled, a point name. computeSelectedSolution derives the single result from those inputs, and
 * computeSolutions, draw and performFinish all build on that method. draw shows the base segment
 * with its distance and a dashed preview of the extension. saveResult stores the point in the
 * project database and appends it to the raw, survey and point logs.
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
import com.melvilor.base.StringUtils;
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
import app.map.view.MapViewport;

//延伸点
public class ExtendPointTool extends ToolBase {

    /**
     * A fourth element can only be the name text accepted by addElement. If the cast fails, an
     * empty name is used; with fewer than four elements, the default text is used instead.
     */
    private String getStartName() {
        if (elements.size() > 3) {
            try {
                return ((TextElement) elements.get(3)).text;
            } catch (Exception e) {
                return "";
            }
        }
        else {
            return getDefaultText();
        }
    }

    /**
     * Wraps the config flag so that getNextElementType and getDescription read the mode from one
     * place.
     */
    protected boolean isCadPointMode() {
        return CadConfig.getInstance().isEnabledMode();
    }

    @Override
    public boolean addElement(AbstractPoint sub) {
        // After the two points and the length are held, a TextElement is appended directly. Any
        // other input goes to the base class.
        if (isReady() && sub instanceof TextElement) {
            elements.add(sub);
            return true;
        }

        return super.addElement(sub);
    }

    @Override
    public ElementType2 getNextElementType() {
        switch (elements.size()) {
            case 0:
            case 1:
                return ElementType2.ELEMENT_TYPE_POINT;
            case 2:
                return ElementType2.ELEMENT_TYPE_LENGTH;
            default:
                if (isCadPointMode() && elements.size() == 3) {
                    return ElementType2.ELEMENT_TYPE_TEXT;
                }
                else {
                    return ElementType2.ELEMENT_TYPE_NULL;
                }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_point_calculate_extend_point;
    }

    /**
     * With the mode on, three elements ask for the point name and four allow finishing. With the
     * mode off, only exactly three allow finishing. Every other count falls through to an empty
     * string.
     */
    @Override
    public String getDescription(Context context) {
        switch (elements.size()) {
            case 0:
                return context.getString(R.string.cad_element_type_first_point);
            case 1:
                return context.getString(R.string.cad_element_type_second_point);
            case 2:
                return context.getString(R.string.string_distance);
            default:
                if (isCadPointMode()) {
                    int nSize = elements.size();
                    if (nSize == 3) {
                        return context.getString(R.string.string_point_name);
                    }
                    if (nSize == 4) {
                        return context.getString(R.string.cad_element_type_can_finish);
                    }
                }
                else if (elements.size() == 3) {
                    return context.getString(R.string.cad_element_type_can_finish);
                }
                else {
                    return "";
                }
        }
        return "";
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_EXTEND_POINT;
    }

    @Override
    public void setEntity(CadElement entity) {
    }

    /**
     * Returns null until the tool is ready, or when the two points are closer than 0.0001
     * horizontally. That guard avoids the division by d below and an undefined azimuth.
     */
    @Override
    public Point3D computeSelectedSolution() {
        if (!isReady()) {
            return null;
        }

        Point3D p1 = (Point3D) elements.get(0);
        Point3D p2 = (Point3D) elements.get(1);

        LengthElement countLengthElement = (LengthElement) elements.get(2);

        if (p1.horizontalDistanceTo(p2) < 0.0001) {
            return null;
        }

        double azimuth = p1.azimuthTo(p2) * Math.PI / 180.0;
        double d = p1.horizontalDistanceTo(p2);

        // The length element's scale is the extension distance measured from the second point. A
        // negative value would place the result back toward the first point.
        double s = countLengthElement.scale;

        Point3D pStep = new Point3D();

        pStep.east = p2.east + Math.cos(azimuth) * s;
        pStep.north = p2.north + Math.sin(azimuth) * s;
        // Height continues the grade between the two points. For example, heights 10 and 12 with d
        // = 20 and s = 5 give 12 + 2 * 5 / 20 = 12.5.
        pStep.height = p2.height + (p2.height - p1.height) * s / d;

        return pStep;
    }

    /**
     * The list has at most one entry and is empty whenever computeSelectedSolution returns null.
     */
    @Override
    public ArrayList<Point3D> computeSolutions() {
        Point3D pStep = computeSelectedSolution();

        ArrayList<Point3D> list = new ArrayList<>();
        if (pStep != null) {
            list.add(pStep);
        }

        return list;
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    @Override
    public boolean isReady() {
        return elements.size() >= 3;
    }

    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint p, Point3D startPos) {
        // Color, stroke width and text size of the shared Paint are saved here and restored at the
        // end.
        super.draw(canvas, viewport, p, startPos);

        int oldColor = p.getColor();
        p.setColor(Color.RED);
        float lineWidth = p.getStrokeWidth();
        p.setStrokeWidth(AppUtils.dpToPx(2));

        float oldSize = p.getTextSize();
        // Text scales with the smaller canvas side. A 480-pixel side gives a scale of 2, so the
        // first text size is 16.
        float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        p.setTextSize(8.0f * scale);

        if (elements.size() >= 2) {
            Point3D p1 = (Point3D) elements.get(0);
            Point3D p2 = (Point3D) elements.get(1);

            PointF ss1 = viewport.coordToScreenPoint(p1.east, p1.north);
            PointF ss2 = viewport.coordToScreenPoint(p2.east, p2.north);

            canvas.drawLine(ss1.x, ss1.y, ss2.x, ss2.y, p);

            {
                int oldWidth = p.getColor();
                p.setColor(viewport.getForegroundColor());

                p.setTextSize(12.0f * scale);

                Paint.Style oldStyle = p.getStyle();
                Paint.Align oldAlign = p.getTextAlign();
                p.setStyle(Paint.Style.FILL);
                p.setTextAlign(Paint.Align.CENTER);

                UnitType type = ProjectManager.getInstance().getLengthUnit();
                double distance = type.convertFromMeters(p1.horizontalDistanceTo(p2));

                canvas.drawText(StringUtils.formatWithPrecision(distance, true) + type.getSymbol(), (ss1.x + ss2.x) / 2.0f, (ss1.y + ss2.y) / 2.0f, p);

                p.setStyle(oldStyle);
                p.setTextAlign(oldAlign);
                p.setColor(oldWidth);
            }
        }

        if (isReady()) {
            Point3D startPoint = computeSelectedSolution();
            if (startPoint != null) {
                // The extension from the second point to the result is drawn dashed, 8 pixels on
                // and 8 off. The path effect is cleared right after so that later strokes with
                // this Paint are solid.
                p.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

                Point3D p2 = (Point3D) elements.get(1);

                PointF ss2 = viewport.coordToScreenPoint(p2.east, p2.north);
                PointF ss1 = viewport.coordToScreenPoint(startPoint.east, startPoint.north);

                canvas.drawLine(ss2.x, ss2.y, ss1.x, ss1.y, p);

                p.setPathEffect(null);

                int oldWidth = p.getColor();
                Paint.Style oldStyle = p.getStyle();
                p.setStyle(Paint.Style.FILL);
                p.setTextSize(AppUtils.dpToPx(12));

                p.setColor(previewColor);
                canvas.drawCircle(ss1.x, ss1.y, pointRadius, p);
                // The preview label uses the same name that performFinish will save under.
                canvas.drawText(getStartName(), ss1.x + pointRadius, ss1.y, p);

                p.setColor(oldWidth);
                //中心点
                canvas.drawCircle(ss1.x, ss1.y, pointRadius*1.0f/4.0f, p);

                p.setStyle(oldStyle);
            }
        }

        p.setColor(oldColor);
        p.setStrokeWidth(lineWidth);
        p.setTextSize(oldSize);
    }

    /**
     * Builds a calculated PointRecord for the result, inserts it, and logs it. It returns false
     * only when the database insert gives a negative id.
     */
    @Override
    public boolean saveResult(String pointName, Point3D resultPoint) {
        PointRecord record = new PointRecord();
        record.name = pointName;
        record.code = "";
        record.setPointType(PointType.POINT_TYPE_CALCULATE);

        CalculatePointRecord inputPoint = (CalculatePointRecord) record.inputPoint;

        //北坐标
        inputPoint.coordType = CoordType.TYPE_COORD_NEH;
        inputPoint.nehCoord.setNorth(resultPoint.east);
        inputPoint.nehCoord.setEast(resultPoint.north);
        inputPoint.nehCoord.setHeight(resultPoint.height);

        tagBLHCoord hBlHCoord = CoordSystemSetting.getInstance().nehToBlh(resultPoint.east, resultPoint.north, resultPoint.height);
        inputPoint.blhCoord.set(hBlHCoord);

        // Both base points are stored as inputs, and firstValue records the entered extension
        // length rather than a measured distance.
        if (elements.size() >= 3) {
            inputPoint.calculateType =  CalculateType.TYPE_CALCULATE_EXTEND_POINT;
            Point3D point = (Point3D) elements.get(0);
            PointEntity target = new PointEntity();
            target.x = point.east;
            target.y = point.north;
            target.z = point.height;
            inputPoint.points.add(target);

            point = (Point3D) elements.get(1);
            target = new PointEntity();
            target.x = point.east;
            target.y = point.north;
            target.z = point.height;
            inputPoint.points.add(target);

            inputPoint.firstValue = ((LengthElement)elements.get(2)).scale;
        }

        // The log lines below are written whether or not the insert succeeded.
        long id = ProjectDatabase.getInstance().insertPoint(record);

        boolean isSuccess = true;
        if (id < 0) {
            isSuccess = false;
        }

        //记录原始记录
        String strOriginal = "";
        // The raw log receives a date and time header before each point's coordinate line.
        strOriginal += StringUtils.format2("--DT%s\r\n--TM%s\r\n", StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().appendRawLog(strOriginal);

        tagNEhCoord point = inputPoint.nehCoord;

        // The same GS line goes to both the survey log and the raw log, with coordinates to 4
        // decimals and the calculation title.
        strOriginal = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointName, point.getNorth(), point.getEast(), point.getHeight(), inputPoint.calculateType.getTitle());
        DataLogger.getInstance().appendSurveyLog(strOriginal);
        DataLogger.getInstance().appendRawLog(strOriginal);

        strOriginal = "Initialization time 0,00s\r\n";
        DataLogger.getInstance().appendSurveyLog(strOriginal);

        // The point log uses fixed 16-character left-aligned columns for name, north, east, height
        // and code.
        String line = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", record.name, StringUtils.formatDefault(point.getNorth()), StringUtils.formatDefault(point.getEast()), StringUtils.formatDefault(point.getHeight()), record.code);
        DataLogger.getInstance().appendPointLog(line);

        return isSuccess;
    }

    /**
     * Saves the single extension point under the start name. It returns false when there is no
     * result, and otherwise returns whether the save succeeded.
     */
    @Override
    public boolean performFinish() {
        Point3D p = computeSelectedSolution();
        if (p != null) {
            return saveResult(getStartName(), p);
        }

        return false;
    }
}
