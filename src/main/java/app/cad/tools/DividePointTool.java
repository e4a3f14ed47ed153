/*
 * Computes the points that split the horizontal segment between two picked points into equal
 * parts, previews them on the map, and stores each one as a calculated point record. Input comes
 * through addElement in a fixed order: first point, second point, division count, and then, when
 * CadConfig's mode is enabled, a starting point name. getNextElementType and getDescription both
 * decide what to ask for next from how many elements are held. computeSolutions builds the
 * interior points from that list, and both draw and performFinish use the same list, naming the
 * points from getStartName onward with StringUtils.nextSerial. saveResult writes one point to the
 * project database and appends lines to the raw, survey and point logs.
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
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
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
import app.cad.element.NumberElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

//等分点
public class DividePointTool extends ToolBase {

    /**
     * Returns the name for the first divide point; later points get their names by applying
     * StringUtils.nextSerial to this one.
     */
    private String getStartName() {
        // A fourth element can only be the name text that addElement accepts once three inputs are
        // held. If it is not a TextElement, the cast fails and the name falls back to an empty
        // string rather than throwing.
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
     * Once two points and the count are present, a TextElement is appended directly instead of
     * going through the base class. Any other element, or any text before the tool is ready, goes
     * to ToolBase.addElement.
     */
    @Override
    public boolean addElement(AbstractPoint sub) {
        if (isReady() && sub instanceof TextElement) {
            elements.add(sub);
            return true;
        }

        return super.addElement(sub);
    }

    /**
     * Inputs are requested strictly by position: indexes 0 and 1 are points, index 2 is the count,
     * and index 3 is the optional name.
     */
    @Override
    public ElementType2 getNextElementType() {
        switch (elements.size()) {
            case 0:
            case 1:
                return ElementType2.ELEMENT_TYPE_POINT;
            case 2:
                return ElementType2.ELEMENT_TYPE_NUMBER;
            default:
                // The name is only requested when exactly three inputs are held and the mode is
                // enabled. With four or more, or with the mode off, nothing further is requested.
                if (CadConfig.getInstance().isEnabledMode() && elements.size() == 3) {
                    return ElementType2.ELEMENT_TYPE_TEXT;
                }
                else {
                    return ElementType2.ELEMENT_TYPE_NULL;
                }
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_point_calculate_equal_point;
    }

    /**
     * The prompt is chosen by the same size checks as getNextElementType, so the text shown always
     * matches the input the tool will accept next.
     */
    @Override
    public String getDescription(Context context) {
        switch (elements.size()) {
            case 0:
                return context.getString(R.string.cad_element_type_first_point);
            case 1:
                return context.getString(R.string.cad_element_type_second_point);
            case 2:
                return context.getString(R.string.cad_element_type_divide_count);
            default:
                if (CadConfig.getInstance().isEnabledMode() && elements.size() == 3) {
                    return context.getString(R.string.cad_element_type_point_name_first);
                }
                else {
                    return context.getString(R.string.cad_element_type_can_finish);
                }
        }
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_DIVIDE_POINT;
    }

    @Override
    public void setEntity(CadElement entity) {
    }

    /**
     * This tool has no single selected result; all results come from computeSolutions.
     */
    @Override
    public Point3D computeSelectedSolution() {
        return null;
    }

    /**
     * Returns the interior division points only, in order from the first point toward the second.
     * The end points themselves are never included.
     */
    @Override
    public ArrayList<Point3D> computeSolutions() {
        ArrayList<Point3D> list = new ArrayList<>();

        if (!isReady()) {
            return list;
        }
        // Index 2 is always the count once isReady holds, because addElement only lets a
        // TextElement in after three entries.
        NumberElement countNumber = (NumberElement) elements.get(2);

        // A count below 2 gives no interior points, so an empty list is returned. performFinish
        // then tries its entity branch instead.
        if (countNumber.number < 2) {
            return list;
        }

        Point3D p1 = (Point3D) elements.get(0);
        Point3D p2 = (Point3D) elements.get(1);

        // The azimuth is converted from degrees to radians for Math.cos and Math.sin. The code
        // applies cos to the east offset and sin to the north offset.
        double azimuth = p1.azimuthTo(p2) * Math.PI / 180.0;
        double d = p1.horizontalDistanceTo(p2);

        // Example: with d = 10 and a count of 4, dstep is 2.5, and the loop yields s = 2.5, 5 and
        // 7.5. At s = 10 the test 10 < 9.9999 fails, so there are three points.
        double dstep = d / countNumber.number;
        // The 0.0001 margin keeps accumulated floating-point error from adding a point that lands
        // on the second point. When the two points coincide, d and dstep are 0, the test 0 <
        // -0.0001 fails at once, and the list comes back empty.
        for (double s = dstep; s < d - 0.0001; s += dstep) {
            Point3D pStep = new Point3D();

            pStep.east = p1.east + Math.cos(azimuth) * s;
            pStep.north = p1.north + Math.sin(azimuth) * s;
            // Height is interpolated linearly by the fraction s / d of the distance covered.
            pStep.height = p1.height + (p2.height - p1.height) * s / d;

            list.add(pStep);
        }

        return list;
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    /**
     * Ready means both points and the count have been entered; the name is optional.
     */
    @Override
    public boolean isReady() {
        return elements.size() >= 3;
    }

    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint p, Point3D startPos) {
        // Color, stroke width and text size of the shared Paint are saved here and restored at the
        // end, so later drawing is unaffected.
        super.draw(canvas, viewport, p, startPos);

        int oldColor = p.getColor();
        p.setColor(Color.RED);
        float lineWidth = p.getStrokeWidth();
        p.setStrokeWidth(AppUtils.dpToPx(2));

        float oldSize = p.getTextSize();
        // Text scales with the smaller canvas side. For example, a 720-pixel side gives a scale of
        // 3, which makes 8.0f * scale equal to 24.
        float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        p.setTextSize(8.0f * scale);

        if (elements.size() >= 2)
        {
            Point3D p1 = (Point3D) elements.get(0);
            Point3D p2 = (Point3D) elements.get(1);

            PointF ss1 = viewport.coordToScreenPoint(p1.east, p1.north);
            PointF ss2 = viewport.coordToScreenPoint(p2.east, p2.north);

            canvas.drawLine(ss1.x, ss1.y, ss2.x, ss2.y, p);

            // The distance label appears only until the count is entered; after that, the preview
            // points take its place.
            if (elements.size() < 3) {
                int oldWidth = p.getColor();
                p.setColor(viewport.getForegroundColor());

                p.setTextSize(12.0f * scale);

                Paint.Style oldStyle = p.getStyle();
                Paint.Align oldAlign = p.getTextAlign();
                p.setStyle(Paint.Style.FILL);
                p.setTextAlign(Paint.Align.CENTER);

                // The distance is measured in meters and converted to the project's length unit
                // before it is formatted with that unit's symbol.
                UnitType type = ProjectManager.getInstance().getLengthUnit();
                double distance = type.convertFromMeters(p1.horizontalDistanceTo(p2));

                canvas.drawText(StringUtils.formatWithPrecision(distance, true) + type.getSymbol(), (ss1.x + ss2.x) / 2.0f, (ss1.y + ss2.y) / 2.0f, p);

                p.setStyle(oldStyle);
                p.setTextAlign(oldAlign);
                p.setColor(oldWidth);
            }
        }

        ArrayList<Point3D> points = computeSolutions();
        if (points != null) {
            Paint.Style oldFillStyle = p.getStyle();
            p.setStyle(Paint.Style.FILL);

            // The label text size is set in dp here, replacing the canvas-scaled size set earlier.
            p.setTextSize(AppUtils.dpToPxStroke(12));

            // Names advance with nextSerial in the same way as in performFinish, so the preview
            // labels match the names that will be saved.
            String name = getStartName();
            for (int i = 0; i < points.size(); ++i) {
                Point3D point = points.get(i);

                PointF s = viewport.coordToScreenPoint(point.east, point.north);

                p.setColor(previewColor);
                canvas.drawCircle(s.x, s.y, pointRadius, p);
                canvas.drawText(name, s.x + pointRadius, s.y, p);

                name = StringUtils.nextSerial(name);

                // The small center dot is drawn in the caller's original color on top of the
                // preview-colored circle.
                p.setColor(oldColor);
                //中心点
                canvas.drawCircle(s.x, s.y, pointRadius*1.0f/4.0f, p);
            }

            p.setStyle(oldFillStyle);
        }

        p.setColor(oldColor);
        p.setStrokeWidth(lineWidth);
        p.setTextSize(oldSize);
    }

    /**
     * Builds a calculated PointRecord for one result point, inserts it into the project database,
     * and logs it. The return value reflects only whether the database insert gave a non-negative
     * id.
     */
    @Override
    public boolean saveResult(String pointName, Point3D resultPoint) {
        PointRecord record = new PointRecord();
        record.name = pointName;
        record.code = "";
        record.setPointType(PointType.POINT_TYPE_CALCULATE);

        // The record's inputPoint is cast to CalculatePointRecord; the code expects
        // setPointType(POINT_TYPE_CALCULATE) to have produced that type.
        CalculatePointRecord inputPoint = (CalculatePointRecord) record.inputPoint;

        //北坐标
        inputPoint.coordType = CoordType.TYPE_COORD_NEH;
        inputPoint.nehCoord.setNorth(resultPoint.east);
        inputPoint.nehCoord.setEast(resultPoint.north);
        inputPoint.nehCoord.setHeight(resultPoint.height);

        tagBLHCoord hBlHCoord = CoordSystemSetting.getInstance().nehToBlh(resultPoint.east, resultPoint.north, resultPoint.height);
        inputPoint.blhCoord.set(hBlHCoord);

        // The two source points are stored as the calculation's inputs. firstValue holds the
        // horizontal distance from the first point to this result point.
        if (elements.size() >= 2) {
            inputPoint.calculateType =  CalculateType.TYPE_CALCULATE_OFFSET_POINT;
            Point3D point = (Point3D) elements.get(0);
            PointEntity target = new PointEntity();
            target.x = point.east;
            target.y = point.north;
            target.z = point.height;
            inputPoint.points.add(target);

            inputPoint.firstValue = point.horizontalDistanceTo(resultPoint);

            point = (Point3D) elements.get(1);
            target = new PointEntity();
            target.x = point.east;
            target.y = point.north;
            target.z = point.height;
            inputPoint.points.add(target);

            inputPoint.secondValue = 0;
        }

        // An id below 0 is taken as a failed insert. The log lines below are still written either
        // way.
        long id = ProjectDatabase.getInstance().insertPoint(record);

        boolean result = (id >= 0);

        //记录原始记录
        String strOriginal = "";
        // The raw log receives a date and time header before each point's coordinate line.
        strOriginal += StringUtils.format2("--DT%s\r\n--TM%s\r\n", StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().appendRawLog(strOriginal);

        tagNEhCoord point = inputPoint.nehCoord;

        // The same GS line, with north, east and elevation to 4 decimals plus the calculation
        // type's title, goes to both the survey log and the raw log.
        strOriginal = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointName, point.getNorth(), point.getEast(), point.getHeight(), inputPoint.calculateType.getTitle());
        DataLogger.getInstance().appendSurveyLog(strOriginal);
        DataLogger.getInstance().appendRawLog(strOriginal);

        strOriginal = "Initialization time 0,00s\r\n";
        DataLogger.getInstance().appendSurveyLog(strOriginal);

        // The point log line uses fixed 16-character left-aligned columns for name, north, east,
        // height and code.
        String line = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", record.name, StringUtils.formatDefault(point.getNorth()), StringUtils.formatDefault(point.getEast()), StringUtils.formatDefault(point.getHeight()), record.code);
        DataLogger.getInstance().appendPointLog(line);

        return result;
    }

    /**
     * First tries to save every division point under consecutive names. It returns true once
     * points exist, without checking each saveResult result.
     */
    @Override
    public boolean performFinish() {
        ArrayList<Point3D> list = computeSolutions();
        if (list != null && !list.isEmpty()) {
            String name = getStartName();
            for (int i = 0; i < list.size(); ++i) {
                saveResult(name, list.get(i));

                name = StringUtils.nextSerial(name);
            }
            return true;
        }
        else if (entity != null && isReady()) {

            // This branch runs only when no points were computed but the tool is ready and an
            // entity is set. That happens, for example, when the count is at least 2 but the two
            // points coincide.
            NumberElement countNumber = (NumberElement) elements.get(2);

            if (countNumber.number < 2) {
                return false;
            }

            // Here scale is the length of one part. For example, an entity of length 12 with a
            // count of 3 gives 4.
            double length = entity.getLength();
            double scale = length / countNumber.number;

            CadElement newEntity = entity.getChildAt(scale);

            // The stored entity is swapped only when getChildAt returns a different, non-null
            // element, and the tool's entity field then follows that replacement.
            if (newEntity != null && newEntity != entity) {
                CadDataManager.getInstance().replaceEntity(entity, newEntity);
                entity = newEntity;
            }
            return true;
        }

        return false;
    }
}
