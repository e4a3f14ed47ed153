/*
 * Places evenly spaced points along a selected CAD entity and saves each one as a calculated
 * survey point. The entity arrives through setEntity, then a spacing length, then a starting point
 * name if CadConfig's enabled mode is on. getNextElementType and getDescription choose the next
 * prompt from whether an entity is set and how many inputs elements holds. computeSolutions walks
 * the entity in multiples of the spacing. draw previews those points with serial names, and
 * performFinish passes each point to saveResult, which writes a database record and log lines.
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
import com.melvilor.project.data.CadDataManager;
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

//点距分段工具
public class EqualDistanceTool extends ToolBase {

    /**
     * The name comes from the text element in slot 1 when one is present. If that slot holds
     * another element type, the cast fails and an empty name is used. Before any name is entered,
     * getDefaultText supplies it.
     */
    private String getPointName() {
        if (this.elements.size() > 1) {
            try
            {
                return ((TextElement)this.elements.get(1)).text;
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
        // The input order is enforced here: slot 0 accepts only a length and slot 1 only a text.
        // Anything else is rejected with false and nothing is stored, such as a second length or a
        // text entered before the spacing.
        if (this.elements.size() == 0
            && abstractGeometry.getType() == ElementType2.ELEMENT_TYPE_LENGTH) {
            this.elements.add(abstractGeometry);
            return true;
        }

        if (this.elements.size() == 1
            && abstractGeometry.getType() == ElementType2.ELEMENT_TYPE_TEXT) {
            this.elements.add(abstractGeometry);
            return true;
        }

        return false;
    }

    @Override
    public void setEntity(CadElement cadElement) {
        // Only a non-null entity for which isEmpty2 is true replaces the current one. Any other
        // argument leaves the selection unchanged.
        if (cadElement != null && cadElement.isEmpty2()) {
            this.entity = cadElement;
        }
    }

    @Override
    public boolean removeLast() {
        // Undo removes entered inputs first and drops the entity only once elements is empty, so
        // repeated calls step back through the prompts. It returns false only when both are
        // already gone.
        if (this.elements.size() > 0) {
            return super.removeLast();
        }

        if (this.entity != null) {
            this.entity = null;
            return true;
        }

        return false;
    }

    @Override
    public ElementType2 getNextElementType() {
        if (this.entity == null) {
            return ElementType2.ELEMENT_TYPE_NULL;
        }

        if (this.elements.size() == 0) {
            return ElementType2.ELEMENT_TYPE_LENGTH;
        }

        // The name prompt appears only in enabled mode. Without it, the tool reports NULL as soon
        // as the spacing is set, so no further input is requested.
        if (CadConfig.getInstance().isEnabledMode() && this.elements.size() == 1) {
            return ElementType2.ELEMENT_TYPE_TEXT;
        }

        return ElementType2.ELEMENT_TYPE_NULL;
    }

    @Override
    public String getDescription(Context context) {
        if (this.entity == null) {
            return context.getString(R.string.cad_element_type_select_object);
        }

        if (this.elements.size() == 0) {
            return context.getString(R.string.cad_element_type_divide_length);
        }

        if (CadConfig.getInstance().isEnabledMode() && this.elements.size() == 1) {
            return context.getString(R.string.cad_element_type_point_name_first);
        }

        // These branches mirror getNextElementType, so the prompt text always matches the input
        // the tool will accept next.
        return context.getString(R.string.cad_element_type_can_finish);
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_DISTANCE_POINT;
    }

    @Override
    public Point3D computeSelectedSolution() {
        // There is no single choice to make, because performFinish saves the whole list from
        // computeSolutions.
        return null;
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

        // The spacing is the scale of the first length. Any value below 0.01, including zero or a
        // negative one, returns no points; with zero, the loop test i * 0 < length would never
        // end.
        double fDistance = ((LengthElement) this.elements.get(0)).scale;

        if (fDistance < 0.01) {
            return arrPnts;
        }

        double fFullLength = this.entity.getLength();

        // Points fall at whole multiples of the spacing that are strictly shorter than the full
        // length, so neither the start nor the end is included. Example: length 10 with spacing 3
        // gives 3, 6 and 9; spacing 2.5 gives 2.5, 5 and 7.5, because 10 is not less than 10.
        for (int i = 1; i * fDistance < fFullLength; ++i) {
            double dis = i * fDistance;
            tagStakeNode tagStakeNode = new tagStakeNode();
            // The entity's finish() value is the base chainage, and each point is located at
            // offset zero. If any locate fails, the walk stops and returns the points found so
            // far.
            if (!this.entity.locateAt(this.entity.finish() + dis, 0.0, tagStakeNode)) {
                return arrPnts;
            }

            Point3D point0 = new Point3D();

            // locateAt gives the node in the CAD order (northing in east), as the points are kept;
            // saveResult swaps them back.
            point0.east = tagStakeNode.getEast();
            point0.north = tagStakeNode.getNorth();
            point0.height = tagStakeNode.getHeight();

            arrPnts.add(point0);
        }

        return arrPnts;
    }

    @Override
    public CadElement getSelectedEntity() {
        return this.entity;
    }

    @Override
    public boolean isReady() {
        // The tool is ready once the spacing exists; the name is optional.
        return this.elements.size() >= 1;
    }

    @Override
    public boolean isIncomplete() {
        return this.elements.size() == 0;
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D constructionPoint) {
        // The caller's color, stroke width and text size are saved here and restored at the end,
        // so the shared Paint comes back unchanged.
        int nColor = paint.getColor();

        paint.setColor(Color.RED);
        float fWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(AppUtils.dpToPx(2));

        float fTextSize = paint.getTextSize();
        // Text scales with the shorter canvas side divided by 240. For a 1080-pixel side,
        // fPixelSize is 4.5, so the base text is 36 px and the length hint is 54 px.
        float fPixelSize = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        float fTextSizeDP = 8 * fPixelSize;
        paint.setTextSize(fTextSizeDP);

        if (this.entity != null) {
            this.entity.draw2(canvas, mapViewport, paint);

            // Before a spacing is entered, the entity's total length is drawn at one third of its
            // length, converted to the project's length unit, as a guide for choosing the spacing.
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

        if (arrCrossPoint != null) {
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(AppUtils.dpToPx(12));
            // Each point gets a preview-colored circle and its label, then a small dot in the
            // caller's color at a quarter of the radius.
            String strPointName = getPointName();

            // Preview labels advance with nextSerial, matching the names performFinish saves.
            for (int i = 0; i < arrCrossPoint.size(); ++i) {
                Point3D point0 = arrCrossPoint.get(i);

                PointF pointF = mapViewport.coordToScreenPoint(point0.east, point0.north);
                paint.setColor(previewColor);
                canvas.drawCircle(pointF.x, pointF.y, pointRadius, paint);
                canvas.drawText(strPointName, pointF.x + pointRadius, pointF.y, paint);
                strPointName = TextFormat.nextSerial(strPointName);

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
        // Builds a calculated point record in NEh form and adds BLH values from the coordinate
        // system setting.
        PointRecord pointRecord = new PointRecord();
        pointRecord.name = strPointName;
        pointRecord.code = "";
        pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);

        // The cast assumes inputPoint is a CalculatePointRecord once the calculate point type is
        // set.
        CalculatePointRecord calculatePointRecord = (CalculatePointRecord)pointRecord.inputPoint;
        calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;

        calculatePointRecord.nehCoord.setNorth(constructionPoint.east);
        calculatePointRecord.nehCoord.setEast(constructionPoint.north);
        calculatePointRecord.nehCoord.setHeight(constructionPoint.height);

        final tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(constructionPoint.east, constructionPoint.north, constructionPoint.height);
        calculatePointRecord.blhCoord.set(blhCoord);

        // Only a two-vertex polyline tags the record as an offset point and stores both vertices.
        // firstValue holds the horizontal distance from the first vertex, and secondValue is 0
        // because every point was located at offset zero. For other entities, calculateType keeps
        // whatever value the new record starts with, and the log line uses that value.
        if (this.entity instanceof CadPolylineEntity && this.entity.getElementCount2() == 2) {
            calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_OFFSET_POINT;

            Point3D pntBegin = (Point3D) this.entity.getElement(0);
            PointEntity pointD = new PointEntity();
            pointD.x = pntBegin.east;
            pointD.y = pntBegin.north;
            pointD.z = pntBegin.height;
            calculatePointRecord.points.add(pointD);
            calculatePointRecord.firstValue = pntBegin.horizontalDistanceTo(constructionPoint);

            Point3D pntEnd = (Point3D) this.entity.getElement(1);

            PointEntity pointD0 = new PointEntity();
            pointD0.x = pntEnd.east;
            pointD0.y = pntEnd.north;
            pointD0.z = pntEnd.height;

            calculatePointRecord.points.add(pointD0);
            calculatePointRecord.secondValue = 0.0;
        }

        // An insert result of zero or more counts as success. The log lines below are written
        // whatever the result.
        boolean result = ProjectDatabase.getInstance().insertPoint(pointRecord) >= 0;

        // 记录日志
        String strTemp = TextFormat.format2("--DT%s\r\n--TM%s\r\n", TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        // The log gets a date and time block, then the GS line written both as a line and as text,
        // then a fixed-width 08NM record with 16-character columns for name, north, east, height
        // and code.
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
        // computeSolutions never returns null, so this branch always runs and returns true, even when the
        // list is empty.
        ArrayList<Point3D> arrCrossPoint = computeSolutions();

        if (arrCrossPoint != null) {
            String strPointName = getPointName();

            // Each saved point advances the name with nextSerial, reproducing the labels shown in
            // draw. The result of saveResult is ignored, so one failed insert does not stop the
            // points after it.
            for (int i = 0; i < arrCrossPoint.size(); ++i) {
                Point3D point0 = arrCrossPoint.get(i);

                saveResult(strPointName, point0);
                strPointName = TextFormat.nextSerial(strPointName);
            }
            return true;
        }

        if (this.entity != null && isReady()) {
            double fDistance = ((LengthElement) this.elements.get(0)).scale;
            CadElement childElement = this.entity.getChildAt(fDistance);
            if (childElement != null && childElement != this.entity) {
                CadDataManager.getInstance().replaceEntity(this.entity, childElement);
                this.entity = childElement;
            }
            return true;
        }

        return false;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_cad_tools_equally_distance;
    }
}
