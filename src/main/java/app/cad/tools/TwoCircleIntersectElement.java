/*
 * Finds where two circles meet and saves the chosen intersection as a calculated point; each
 * circle is given by a centre point followed by a radius. The element list fills in a fixed order:
 * centre 1, radius 1, centre 2, radius 2, then, when CadConfig's enabled mode is on, a text
 * element holding the point name. Once four elements exist, computeSolutions builds two CadCircle
 * objects and collects their intersection points. computeSelectedSolution picks the one nearest an
 * optional reference point, and draw shows the circles, centres, candidates and the pick.
 * performFinish passes the pick to saveResult, which stores it in the project database and writes
 * log records.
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

import app.cad.element.AbstractPoint;
import app.cad.element.CadCircle;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.PointEntity;
import app.cad.element.PointIdEntity;
import app.cad.element.Point3D;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

/**
 * Apart from the base element list, the only state is referencePoint, which addElement sets and
 * removeLast clears; every query recomputes the intersections from the first four elements.
 */
public class TwoCircleIntersectElement extends ToolBase {

    // 两圆面交会点，最接近该点处
    private Point3D referencePoint = null;

    @Override
    public boolean addElement(AbstractPoint element) {
        // At positions 1 and 3 a radius is expected. A point given instead becomes a LengthElement
        // whose scale is the horizontal distance from the centre just added, e.g. centre (0,0) and
        // point (3,4) give radius 5. Non-point input here goes to the base class.
        if ((this.elements.size() == 1) || (this.elements.size() == 3)) {
            if (ElementType2.ELEMENT_TYPE_POINT == element.getType()) {
                LengthElement plus = new LengthElement();

                plus.scale = ((Point3D) elements.get(elements.size() - 1)).horizontalDistanceTo(element);
                return super.addElement(plus);
            }
        } else if (isReady()) {
            if (element instanceof Point3D) {
                referencePoint = (Point3D) element;
                return true;
            }else if (element instanceof TextElement) {
                this.elements.add((TextElement) element);
                return true;
            }
        }

        return super.addElement(element);
    }

    @Override
    public boolean removeLast() {
        // The base result is ignored and true is always returned. Dropping below four elements
        // clears the reference point, so an old pick does not carry over to new circles.
        super.removeLast();

        if (!isReady()) {
            referencePoint = null;
        }
        return true;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_cad_tools_2circle_intersect;
    }

    @Override
    public ElementType2 getNextElementType() {
        // Input alternates point and length for the two circles, and size 4 asks for the name text
        // only in enabled mode. At size 6 outside enabled mode, the case has no return and falls
        // through to default, giving ELEMENT_TYPE_NULL.
        switch (elements.size()) {
            case 0:
            case 2:
                return ElementType2.ELEMENT_TYPE_POINT;

            case 1:
            case 3:
                return ElementType2.ELEMENT_TYPE_LENGTH;
            case 4:
                if (CadConfig.getInstance().isEnabledMode()) {
                    return ElementType2.ELEMENT_TYPE_TEXT;
                }else {
                    return ElementType2.ELEMENT_TYPE_SELECT_SOL;
                }
            case 5:
                return ElementType2.ELEMENT_TYPE_SELECT_SOL;
            case 6:
                if (CadConfig.getInstance().isEnabledMode()) {
                    return ElementType2.ELEMENT_TYPE_SELECT_SOL;
                }

            default:
                return ElementType2.ELEMENT_TYPE_NULL;
        }
    }

    @Override
    public String getDescription(Context context) {
        // Prompts track getNextElementType. At the solution stage the text depends on the
        // intersection count: two or more ask for a choice, one says the tool can finish, and none
        // reports no solution. Each count check recomputes the solutions. Size 6 outside enabled
        // mode falls through to the empty default.
        switch (elements.size()) {
            case 0:
                return context.getString(R.string.cad_element_type_first_point);
            case 1:
                return context.getString(R.string.cad_element_type_first_distance);

            case 2:
                return context.getString(R.string.cad_element_type_second_point);
            case 3:
                return context.getString(R.string.cad_element_type_second_distance);
            case 4:
                if (CadConfig.getInstance().isEnabledMode()) {
                    return context.getString(R.string.string_point_name);
                }else {
                    if (computeSolutions().size() > 1) {
                        return context.getString(R.string.cad_element_type_select_solution);
                    } else if (computeSolutions().size() > 0) {
                        return context.getString(R.string.cad_element_type_can_finish);
                    } else {
                        return context.getString(R.string.cad_element_type_no_solution);
                    }
                }
            case 5:
                if (computeSolutions().size() > 1) {
                    return context.getString(R.string.cad_element_type_select_solution);
                } else if (computeSolutions().size() > 0) {
                    return context.getString(R.string.cad_element_type_can_finish);
                } else {
                    return context.getString(R.string.cad_element_type_no_solution);
                }
            case 6:
                if (CadConfig.getInstance().isEnabledMode()) {
                    if (computeSolutions().size() > 1) {
                        return context.getString(R.string.cad_element_type_select_solution);
                    } else if (computeSolutions().size() > 0) {
                        return context.getString(R.string.cad_element_type_can_finish);
                    } else {
                        return context.getString(R.string.cad_element_type_no_solution);
                    }
                }
            default:
                return "";
        }
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_2CIRCLE_INTERSECT_POINT;
    }

    @Override
    public void setEntity(CadElement entity) {
    }

    @Override
    public Point3D computeSelectedSolution() {
        // With no reference point the first solution is returned; an empty list yields null.
        ArrayList<Point3D> lstPoint = computeSolutions();

        if (lstPoint.size() <= 0) {
            return null;
        }
        int nIndex = 0;
        if (referencePoint != null) {
            // The scan runs from the last solution down with a strict comparison, so on equal
            // distances the later solution in the list is kept.
            double fDistance = 10000000000.0;
            for (int i = lstPoint.size() - 1; i >= 0; --i) {
                double d = referencePoint.horizontalDistanceTo(lstPoint.get(i));
                if (d < fDistance) {
                    fDistance = d;
                    nIndex = i;
                }
            }
        }
        return lstPoint.get(nIndex);
    }

    @Override
    public ArrayList<Point3D> computeSolutions() {
        // An empty list, not null, comes back whenever the inputs are incomplete or either circle
        // cannot be built.
        ArrayList<Point3D> lstResult = new ArrayList<Point3D>();
        if (!isReady()) {
            return lstResult;
        }

        CadCircle cadCircle = new CadCircle();
        cadCircle.addElement(elements.get(0));
        cadCircle.addElement(elements.get(1));

        CadCircle cadCircle2 = new CadCircle();
        cadCircle2.addElement(elements.get(2));
        cadCircle2.addElement(elements.get(3));

        // Each CadCircle must have accepted its centre and radius before intersection is
        // attempted.
        if (!cadCircle.isReady() || !cadCircle2.isReady()) {
            return lstResult;
        }

        // The intersection points are added directly, since each PointIdEntity is usable as a
        // Point3D.
        ArrayList<PointIdEntity> lstIdEntity = cadCircle.getRelatedElements(cadCircle2);
        if (lstIdEntity != null && lstIdEntity.size() > 0) {
            for (PointIdEntity point : lstIdEntity) {
                lstResult.add(point);
            }
        }

        return lstResult;
    }

    @Override
    public boolean isReady() {
        // Ready once both centres and both radii are present; the name text or later elements do
        // not change this.
        return (elements.size() >= 4);
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint paintTool, Point3D previewPoint) {
        int oldColor = paintTool.getColor();
        int nCircleNum = 0;

        // A circle is drawn only when both its centre and its radius exist: two or three elements
        // give one circle, four or more give two.
        if (this.elements.size() >= 4) {
            nCircleNum = 2;
        } else if (this.elements.size() >= 2) {
            nCircleNum = 1;
        }

        for (int i = 0; i < nCircleNum; ++i) {
            // Colour is set before alpha because setColor also replaces the alpha; the circle is
            // filled at alpha 48 and then outlined opaque.
            paintTool.setColor(Color.BLUE);
            paintTool.setStyle(Paint.Style.FILL);
            paintTool.setAlpha(48);
            Point3D center = (Point3D) this.elements.get(i * 2);
            float[] fRet = viewport.coordsToScreen(new double[]{center.east, center.north});
            // The radius is converted to pixels with the viewport's Y scale.
            float fRadius = viewport.toScreenLengthY(((LengthElement) this.elements.get(i * 2 + 1)).scale);
            canvas.drawCircle(fRet[0], fRet[1], fRadius, paintTool);

            paintTool.setStyle(Paint.Style.STROKE);
            paintTool.setAlpha(255);
            canvas.drawCircle(fRet[0], fRet[1], fRadius, paintTool);
        }

        paintTool.setStyle(Paint.Style.FILL);
        for (int i = 0; i < this.elements.size(); ++i) {
            // Only the first four slots are scanned, and of those only the point-type ones, the
            // two centres, get a marker; the name text in slot 4 is skipped.
            if (i == 4)
                break;
            if (this.elements.get(i).getType() == ElementType2.ELEMENT_TYPE_POINT) {
                Point3D point = (Point3D) this.elements.get(i);
                float[] fPos = viewport.coordsToScreen(new double[]{point.east, point.north});

                paintTool.setColor(pointColor);
                canvas.drawCircle(fPos[0], fPos[1], pointRadius, paintTool);
                paintTool.setColor(oldColor);
                canvas.drawCircle(fPos[0], fPos[1], 1.0f * pointRadius / 4, paintTool);
            }
        }

        ArrayList<Point3D> lstPoint = computeSolutions();
        if (lstPoint != null) {
            // 绘制交点
            paintTool.setStyle(Paint.Style.FILL);
            paintTool.setTextSize(AppUtils.dpToPx(12));

            // The selected solution is found first, so the loop below can leave it out and draw it
            // once afterwards in the preview colour with its name.
            Point3D tool = computeSelectedSolution();

            for (int i = lstPoint.size() - 1; i >= 0; --i) {
                Point3D ptinPrev = lstPoint.get(i);
                // A candidate counts as the selected one when its east and north differences add
                // up to less than 0.0001.
                if ((tool != null) && (Math.abs(tool.east - ptinPrev.east) + Math.abs(tool.north - ptinPrev.north) < 0.0001)) {
                    continue;
                }

                float[] fPos = viewport.coordsToScreen(new double[]{ptinPrev.east, ptinPrev.north});

                // Other candidates get a translucent grey marker labelled Sol. with their 1-based
                // position in the list.
                paintTool.setColor(0xBF888888);
                canvas.drawCircle(fPos[0], fPos[1], pointRadius, paintTool);
                canvas.drawText("Sol." + (i + 1), fPos[0] + pointRadius, fPos[1], paintTool);
                paintTool.setColor(oldColor);
                canvas.drawCircle(fPos[0], fPos[1], 1.0f * pointRadius / 4, paintTool);
            }

            if (tool != null) {
                PointF pt = viewport.coordToScreenPoint(tool.east, tool.north);
                paintTool.setColor(previewColor);
                canvas.drawCircle(pt.x, pt.y, pointRadius, paintTool);

                canvas.drawText(getCustomLabel(), pt.x + pointRadius, pt.y, paintTool);

                paintTool.setColor(oldColor);
                canvas.drawCircle(pt.x, pt.y, 1.0f * pointRadius / 4, paintTool);
            }
        }
        // The paint is left opaque, in stroke style and with its earlier colour.
        paintTool.setAlpha(255);
        paintTool.setColor(oldColor);
        paintTool.setStyle(Paint.Style.STROKE);
    }

    /**
     * The name comes from slot 4 when more than four elements exist; if that slot cannot be read
     * as a TextElement, the name is empty. Otherwise the base default text is used.
     */
    private String getCustomLabel() {
        String ptName;
        if (elements.size() > 4) {
            try {
                TextElement defPnt = (TextElement)this.elements.get(4);
                ptName = defPnt.text;
            } catch (Exception e) {
                ptName = "";
            }
        }  else {
            ptName = getDefaultText();
        }
        return ptName;
    }

    @Override
    public boolean saveResult(String strName, Point3D previewPoint) {
        PointRecord pointRecord = new PointRecord();
        pointRecord.name = strName;
        pointRecord.code = "";
        pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);
        CalculatePointRecord calculatePointRecord = (CalculatePointRecord)pointRecord.inputPoint;
        calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
        calculatePointRecord.nehCoord.setNorth(previewPoint.east);
        calculatePointRecord.nehCoord.setEast(previewPoint.north);
        calculatePointRecord.nehCoord.setHeight(previewPoint.height);

        tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(previewPoint.east, previewPoint.north, previewPoint.height);
        calculatePointRecord.blhCoord.set(blhCoord);

        // With both circles known, the record stores the two centres as points and their radii as
        // firstValue and secondValue, under the two-point two-line calculation type.
        if (elements.size() >= 4) {
            calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_TWO_LINE;

            Point3D element1 = (Point3D) (this.elements.get(0));
            LengthElement lineToElement1 = (LengthElement) (this.elements.get(1));
            PointEntity pt1 = new PointEntity();
            pt1.x = element1.east;
            pt1.y = element1.north;
            pt1.z = element1.height;
            calculatePointRecord.points.add(pt1);
            calculatePointRecord.firstValue = lineToElement1.scale;

            Point3D element2 = (Point3D) (this.elements.get(2));
            LengthElement lineToElement2 = (LengthElement) (this.elements.get(3));
            PointEntity pt2 = new PointEntity();
            pt2.x = element2.east;
            pt2.y = element2.north;
            pt2.z = element2.height;
            calculatePointRecord.points.add(pt2);
            calculatePointRecord.secondValue = lineToElement2.scale;
        }

        // The database id decides the return value, where a negative id counts as failure; the log
        // lines below are written either way.
        long lPointID = ProjectDatabase.getInstance().insertPoint(pointRecord);

        // The log gets a date and time block, then the GS header line through both writeLine and
        // writeText, then a fixed initialization line. Last comes an 08NM record with name,
        // northing, easting, height and code, each left-aligned in a 16-character field.
        String strRecord = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
                TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().writeText(strRecord);
        tagNEhCoord pCoord = calculatePointRecord.nehCoord;
        String strHeader = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", strName, pCoord.getNorth(), pCoord.getEast(), pCoord.getHeight(), calculatePointRecord.calculateType.getTitle());
        DataLogger.getInstance().writeLine(strHeader);
        DataLogger.getInstance().writeText(strHeader);

        DataLogger.getInstance().writeLine("Initialization time 0,00s\r\n");

        strRecord = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", pointRecord.name, TextFormat.formatDefault(pCoord.getNorth()),
                TextFormat.formatDefault(pCoord.getEast()), TextFormat.formatDefault(pCoord.getHeight()), pointRecord.code);
        DataLogger.getInstance().writeRecord(strRecord);

        return (lPointID >= 0);
    }

    @Override
    public boolean performFinish() {
        // Returns true whenever a solution exists, whatever saveResult reports; the point is saved
        // under the same label that draw shows beside it.
        Point3D tool = computeSelectedSolution();
        if (tool != null) {
            saveResult(getCustomLabel(), tool);
            return true;
        }else {
            return false;
        }
    }
}
