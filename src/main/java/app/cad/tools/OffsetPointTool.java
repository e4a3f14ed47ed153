/*
 * Computes a point at a given chainage and perpendicular offset from a selected CAD entity and
 * saves it as a calculated survey point. The inputs arrive in order: the entity, a chainage
 * length, an offset length, a name text in enabled mode, then optional picked points that steer
 * the choice of solution. computeSolutions yields one point for the offset and, when the offset is
 * not near zero, a second for its negation. computeSelectedSolution picks the point nearest
 * referencePoint, draw highlights that choice, and performFinish saves it through saveResult.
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
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

import java.util.ArrayList;
import java.util.Calendar;

//偏距点工具
public class OffsetPointTool extends ToolBase {
    /**
     * Nearest-point hint for choosing among the solutions; set only once two lengths are entered,
     * and cleared by removeLast when fewer remain.
     */
    Point3D referencePoint =null;

    /**
     * The name comes from the text element in slot 2. If that slot is not a TextElement, the cast
     * fails and an empty name is used; with fewer than three inputs, getDefaultText supplies it.
     */
    private String getPointName() {
        if (this.elements.size() > 2) {
            try
            {
                return ((TextElement)this.elements.get(2)).text;
            }
            catch (Exception e)
            {
                return "";
            }
        }

        return getDefaultText();
    }

    @Override
    public boolean addElement(AbstractPoint abstractGeometry) {
        // Lengths are accepted only for the first two inputs (chainage and offset), so the name
        // slot is never filled with a length.
        if (this.elements.size() < 2
            && ElementType2.ELEMENT_TYPE_LENGTH == abstractGeometry.getType()) {
            this.elements.add(abstractGeometry);
            return true;
        }

        // With both lengths present, a point only sets the reference and is not stored, so
        // elements stays at size 2 or 3.
        if (isReady()) {
            if (abstractGeometry instanceof Point3D) {
                this.referencePoint = (Point3D) abstractGeometry;
                return true;
            }
            // A text is appended after the two lengths; only the text in slot 2 is read as the
            // point name.
            if (abstractGeometry instanceof TextElement) {
                this.elements.add(abstractGeometry);
                return true;
            }
        }
        // Inputs not handled above fall back to ToolBase's own acceptance rules.
        return super.addElement(abstractGeometry);
    }

    @Override
    public void setEntity(CadElement cadElement) {
        // Unlike the equal-distance tool, any entity is taken as it is, including null, which
        // returns the tool to its select-object step.
        this.entity = cadElement;
    }

    @Override
    public boolean removeLast() {
        if (super.removeLast()) {
            if (!isReady()) {
                this.referencePoint = null;
            }
            return true;
        }

        // When there is nothing left to remove, the entity is dropped. The call returns true even
        // when both inputs and entity were already gone.
        if (this.entity != null)
        {
            this.entity = null;
        }

        return true;
    }

    @Override
    public ElementType2 getNextElementType() {
        if (this.entity == null) {
            return ElementType2.ELEMENT_TYPE_NULL;
        }

        if (this.elements.size() == 0 || this.elements.size() == 1) {
            return ElementType2.ELEMENT_TYPE_LENGTH;
        }

        // After both lengths, enabled mode asks for a name at size 2 and offers solution selection
        // at sizes 3 and 4. Without enabled mode, selection is offered at sizes 2 and 3. Any other
        // size gives NULL.
        if (CadConfig.getInstance().isEnabledMode()) {
            if (this.elements.size() == 2) {
                return ElementType2.ELEMENT_TYPE_TEXT;
            }

            if (this.elements.size() == 3 || this.elements.size() == 4) {
                return ElementType2.ELEMENT_TYPE_SELECT_SOL;
            }
        }
        else {
            if (this.elements.size() == 2 || this.elements.size() == 3) {
                return ElementType2.ELEMENT_TYPE_SELECT_SOL;
            }
        }

        return ElementType2.ELEMENT_TYPE_NULL;
    }

    @Override
    public String getDescription(Context context) {
        if (this.entity == null) {
            return context.getString(R.string.cad_element_type_select_object);
        }

        // Prompts follow the same size steps as getNextElementType: chainage, then offset, then
        // name or solution choice.
        if (this.elements.size() == 0) {
            return context.getString(R.string.string_mileage);
        }
        if (this.elements.size() == 1) {
            return context.getString(R.string.string_offset_distance);
        }

        if (CadConfig.getInstance().isEnabledMode()) {
            if (this.elements.size() == 2) {
                return context.getString(R.string.string_point_name);
            }

            if (this.elements.size() == 3 || this.elements.size() == 4) {
                return context.getString(R.string.cad_element_type_select_solution);
            }
        }
        else {
            if (this.elements.size() == 2 || this.elements.size() == 3) {
                return context.getString(R.string.cad_element_type_select_solution);
            }
        }

        return "";
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_DIST_OFFSET_POINT;
    }

    @Override
    public Point3D computeSelectedSolution() {
        ArrayList<Point3D> arrPnts = computeSolutions();

        if (arrPnts.size() <= 0) {
            return null;
        }

        // Without a reference point, the first solution is used. With one, the loop keeps the
        // solution with the smallest horizontal distance, starting from a very large sentinel.
        // Because it runs from the last index down and needs a strictly smaller distance, a tie
        // keeps the higher index: distances 5 and 5 select index 1.
        int nMinIndex = 0;
        if (this.referencePoint != null) {
            double fDis = 10000000000.0;
            for (int i = arrPnts.size() - 1; i >= 0; --i) {
                double fTempDis = this.referencePoint.horizontalDistanceTo(arrPnts.get(i));
                if (fTempDis < fDis) {
                    nMinIndex = i;
                    fDis = fTempDis;
                }
            }
        }

        return arrPnts.get(nMinIndex);
    }

    @Override
    public ArrayList<Point3D> computeSolutions() {
        ArrayList<Point3D> arrPnts = new ArrayList<Point3D>();

        if (this.entity == null) {
            return arrPnts;
        }

        if (!isReady()) {
            return arrPnts;
        }

        // Slot 0 is read as the chainage and slot 1 as the offset; isReady guarantees both exist.
        LengthElement lengthElement1 = (LengthElement) this.elements.get(0);
        LengthElement lengthElement2 = (LengthElement) this.elements.get(1);

        tagStakeNode tagStakeNode = new tagStakeNode();
        // Chainage is measured from the entity's start value plus the entered distance. locateAt
        // yields the node in the CAD order (northing in east), kept as it is; saveResult swaps
        // them back.
        if (this.entity.locateAt(this.entity.finish() + lengthElement1.scale, lengthElement2.scale, tagStakeNode)) {
            Point3D point0 = new Point3D();
            point0.east = tagStakeNode.getEast();
            point0.north = tagStakeNode.getNorth();
            point0.height = tagStakeNode.getHeight();
            arrPnts.add(point0);
        }

        // A second solution is computed only when the offset's magnitude exceeds 0.0001, since
        // plus and minus zero would give the same point. Example: offset 2.5 gives points at +2.5
        // and -2.5, while offset 0 gives one point. The stake node is reused, which works because
        // the first point's values are copied out beforehand.
        if (Math.abs(lengthElement2.scale) > 0.0001) {
            if (this.entity.locateAt(this.entity.finish() + lengthElement1.scale, -lengthElement2.scale, tagStakeNode)) {
                Point3D point0 = new Point3D();
                point0.east = tagStakeNode.getEast();
                point0.north = tagStakeNode.getNorth();
                point0.height = tagStakeNode.getHeight();
                arrPnts.add(point0);
            }
        }

        return arrPnts;
    }

    @Override
    public CadElement getSelectedEntity() {
        return this.entity;
    }

    @Override
    public boolean isReady() {
        // The tool is ready once both chainage and offset exist; the name and the reference point
        // are optional.
        return this.elements.size() >= 2;
    }

    @Override
    public boolean isIncomplete() {
        return this.elements.size() == 0;
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D constructionPoint) {
        // The caller's color, stroke width and text size are saved here and restored at the end,
        // so the shared Paint is left as it was found.
        int nColor = paint.getColor();

        paint.setColor(Color.RED);
        float fWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(AppUtils.dpToPx(2));

        float fTextSize = paint.getTextSize();
        // Text scales with the shorter canvas side divided by 240. A 1080-pixel side gives
        // fPixelSize 4.5, so base text is 36 px.
        float fPixelSize = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        float fTextSizeDP = 8 * fPixelSize;
        paint.setTextSize(fTextSizeDP);

        if (this.entity != null) {
            this.entity.draw2(canvas, mapViewport, paint);

            // Before the chainage is entered, the entity's total length is shown in the project
            // unit at one third of its length, as a guide for the chainage.
            if (this.elements.size() <= 0) {
                double fLength = this.entity.getLength();
                tagStakeNode tagStakeNode = new tagStakeNode();
                this.entity.locateAt(this.entity.finish() + fLength / 3.0, 0.0, tagStakeNode);
                PointF pointF = mapViewport.coordToScreenPoint(tagStakeNode.getEast(), tagStakeNode.getNorth());

                int nColor2 = paint.getColor();
                paint.setColor(mapViewport.getForegroundColor());
                paint.setTextSize(12 * fPixelSize);

                Paint.Style style = paint.getStyle();
                Paint.Align align = paint.getTextAlign();

                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);

                UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
                canvas.drawText(TextFormat.formatWithPrecision(unitLength.convertFromMeters(fLength), true) + unitLength.getSymbol(), pointF.x, pointF.y, paint);
                paint.setStyle(style);
                paint.setTextAlign(align);

                paint.setColor(nColor2);
            }
        }

        ArrayList<Point3D> arrCrossPoint = computeSolutions();

        // computeSolutions never returns null; an empty list draws nothing.
        if (arrCrossPoint != null) {
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(AppUtils.dpToPx(12));

            Point3D hasPnt = computeSelectedSolution();

            // Unchosen solutions are drawn in grey, labeled Sol. with their 1-based index. The
            // chosen solution is skipped here and drawn afterwards with the preview color and the
            // point name, so it appears on top.
            for (int i = arrCrossPoint.size() - 1; i >= 0; --i) {
                Point3D point0 = arrCrossPoint.get(i);

                // the chosen solution is drawn separately below
                if (hasPnt != null && hasPnt.isSamePoint(point0)) {
                    continue;
                }

                float[] pointD = mapViewport.coordsToScreen(new double[]{point0.east, point0.north});

                paint.setColor(0xBF888888);
                canvas.drawCircle(pointD[0], pointD[1], pointRadius, paint);
                canvas.drawText("Sol." + (i + 1), pointD[0] + pointRadius, pointD[1], paint);

                paint.setColor(nColor);
                canvas.drawCircle(pointD[0], pointD[1], pointRadius * 1.0f / 4.0f, paint);
            }

            if (hasPnt != null) {
                PointF pointF = mapViewport.coordToScreenPoint(hasPnt.east, hasPnt.north);
                paint.setColor(previewColor);
                canvas.drawCircle(pointF.x, pointF.y, pointRadius, paint);
                canvas.drawText(getPointName(), pointF.x + pointRadius, pointF.y, paint);

                paint.setColor(nColor);
                canvas.drawCircle(pointF.x, pointF.y, pointRadius * 1.0f / 4.0f, paint);
            }

            paint.setStyle(style);
        }

        paint.setColor(nColor);
        paint.setStrokeWidth(fWidth);
        paint.setTextSize(fTextSize);
    }

    @Override
    public boolean saveResult(String strPointName, Point3D constructionPoint) {
        PointRecord pointRecord = new PointRecord();
        pointRecord.name = strPointName;
        pointRecord.code = "";
        pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);

        // The cast assumes inputPoint is a CalculatePointRecord once the calculate point type is
        // set.
        CalculatePointRecord calculatePointRecord = (CalculatePointRecord)pointRecord.inputPoint;
        calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;

        // The point's east/north fields hold north/east values (see computeSolutions), so they are
        // swapped back here.
        calculatePointRecord.nehCoord.setNorth(constructionPoint.east);
        calculatePointRecord.nehCoord.setEast(constructionPoint.north);
        calculatePointRecord.nehCoord.setHeight(constructionPoint.height);

        // The BLH conversion receives the point's east, north and height fields in their stored
        // order.
        final tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(constructionPoint.east, constructionPoint.north, constructionPoint.height);
        calculatePointRecord.blhCoord.set(blhCoord);

        // For a two-vertex polyline, the record stores both vertices, the entered chainage as
        // firstValue and the entered offset as secondValue. For other entities, only coordinates
        // are stored, and calculateType keeps the new record's starting value.
        if (this.entity instanceof CadPolylineEntity && this.entity.getElementCount2() == 2) {
            calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_OFFSET_POINT;

            Point3D pntBegin = (Point3D) this.entity.getElement(0);
            PointEntity sourcePoint = new PointEntity();
            sourcePoint.x = pntBegin.east;
            sourcePoint.y = pntBegin.north;
            sourcePoint.z = pntBegin.height;
            calculatePointRecord.points.add(sourcePoint);

            Point3D pntEnd = (Point3D) this.entity.getElement(1);

            PointEntity pointD0 = new PointEntity();
            pointD0.x = pntEnd.east;
            pointD0.y = pntEnd.north;
            pointD0.z = pntEnd.height;

            calculatePointRecord.points.add(pointD0);

            if (this.elements.size() > 0) {
                LengthElement lengthElement1 = (LengthElement) this.elements.get(0);
                calculatePointRecord.firstValue = lengthElement1.scale;
            }

            if (this.elements.size() > 1) {
                LengthElement lengthElement1 = (LengthElement) this.elements.get(1);
                calculatePointRecord.secondValue = lengthElement1.scale;
            }
        }

        // An insert result of zero or more counts as success. The log lines below are written
        // whatever the result.
        boolean result = ProjectDatabase.getInstance().insertPoint(pointRecord) >= 0;

        // 记录日志
        String strTemp = TextFormat.format2("--DT%s\r\n--TM%s\r\n", TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        // The log gets a date and time block, then the GS line as both a line and text, then a
        // fixed-width 08NM record with 16-character columns.
        DataLogger.getInstance().logText(strTemp);
        tagNEhCoord nehCoord = calculatePointRecord.nehCoord;
        strTemp = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", strPointName, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight(),
                calculatePointRecord.calculateType.getTitle());
        DataLogger.getInstance().logLine(strTemp);
        DataLogger.getInstance().logText(strTemp);
        DataLogger.getInstance().logLine("Initialization time 0,00s\r\n");

        strTemp = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
                pointRecord.name,
                TextFormat.formatDefault(nehCoord.getNorth()),
                TextFormat.formatDefault(nehCoord.getEast()),
                TextFormat.formatDefault(nehCoord.getHeight()),
                pointRecord.code);
        DataLogger.getInstance().logRecord(strTemp);
        return result;
    }

    @Override
    public boolean performFinish() {
        // Only the selected solution is saved, under the current name. The method returns false
        // when there is no solution: no entity, fewer than two lengths, or both locates failing.
        Point3D constructionPoint = computeSelectedSolution();
        if (constructionPoint != null) {
            return this.saveResult(getPointName(), constructionPoint);
        }
        return false;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_cad_tools_offset_point;
    }
}
