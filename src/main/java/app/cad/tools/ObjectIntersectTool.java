/*
 * Builds a point where two picked map elements meet. setEntity fills entity and then secondEntity,
 * and once both are set the tool is ready. getSolutions then asks the first element for its
 * related points against the second, and getSelectedSolution picks one of them: the first, or the
 * one nearest an anchor point. A TextElement added while ready gives the point its name, and
 * without one the serial name from getDefaultText is used. finish stores the chosen point in the
 * project database and writes it to the data logger, and draw paints both elements, every solution
 * and the chosen one.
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
import app.cad.element.CadEntity;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.AbstractPoint;
import app.cad.element.Point3D;
import app.cad.element.PointIdEntity;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

public class ObjectIntersectTool extends ToolBase {
    /**
     * Name for the saved and drawn point. When an element was added it is the first element's
     * text, or an empty string if that element is not a TextElement and the cast throws. When
     * nothing was added it is the next serial name.
     */
    private String getLabelText() {
        if (elements.size() > 0) {
            try {
                TextElement element = (TextElement)elements.get(0);
                return element.text;
            }
            catch (Exception e) {
                return "";
            }
        }
        
        return getDefaultText();
    }
    
    @Override
    public boolean addElement(AbstractPoint e) {
        // While both elements are picked, a Point3D is not stored in the list but replaces the
        // anchor used to choose among solutions, and a TextElement is appended as a label; only
        // the first label is ever read. Any other input, or any input before both picks, goes
        // through ToolBase's checks, which refuse everything once the tool is ready.
        if (isReady()) {
            if (e instanceof Point3D) {
                anchorPoint = (Point3D)e;
                return true;
            }
            
            if (e instanceof TextElement) {
                elements.add(e);
                return true;
            }
        }
        
        return super.addElement(e);
    }

    @Override
    public void setEntity(CadElement e) {
        // The first pick becomes entity. A repeat of it, by reference or by the same positive
        // entity id, is ignored, and any other pick sets or replaces secondEntity. An id of zero
        // or below never counts as a match, so two distinct objects with such ids are both
        // accepted.
        if (entity == null) {
            entity = e;
        }
        else if (entity == e || (e.getEntityId() > 0 && e.getEntityId() == entity.getEntityId())) {

        }
        else {
            secondEntity = e;
        }
    }
    
    @Override
    public boolean removeLast() {
        // Undo runs in reverse input order: added elements first, then the second pick together
        // with its anchor, then the first pick. Returns false only when nothing is left to undo.
        if (super.removeLast()) {
            // Readiness depends only on the two picks, so here the anchor is dropped only when the
            // picks are already incomplete.
            if (!isReady()) {
                anchorPoint = null;
            }
            
            return true;
        }
        
        if (secondEntity != null) {
            secondEntity = null;
            anchorPoint = null;
            return true;
        }
        else if (entity != null){
            entity = null;
            return true;
        }
        
        return false;
    }
    
    @Override
    public ElementType2 getElementType() {
        // NULL asks for another pick until both are set. TEXT asks once for a point name, only in
        // the mode CadConfig enables and while no element is stored. Otherwise the user is
        // choosing a solution.
        if (isIncomplete()) {
            return ElementType2.ELEMENT_TYPE_NULL;
        }
        else if (CadConfig.getInstance().isEnabledMode() && elements.size() == 0) {
            return ElementType2.ELEMENT_TYPE_TEXT;
        }
        else {
            return ElementType2.ELEMENT_TYPE_SELECT_SOL;
        }
    }

    @Override
    public String getDescription(Context context) {
        if (isIncomplete()) {
            return context.getString(R.string.cad_element_type_select_object);
        }
        else if (CadConfig.getInstance().isEnabledMode() && elements.size() == 0) {
            return context.getString(R.string.string_point_name);
        }
        else if (getSolutions().size() > 1) {
            return context.getString(R.string.cad_element_type_select_solution);
        }
        else if (getSolutions().size() > 0) {
            return context.getString(R.string.cad_element_type_can_finish);
        }

        return context.getString(R.string.cad_element_type_no_solution);
    }
    
    @Override
    public EntityType getEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_OBJECT_INTERSECT_POINT;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_cad_tools_object_intersect;
    }

    @Override
    public Point3D getSelectedSolution() {
        Point3D point = null;
        int index = 0;
        
        ArrayList<Point3D> solutions = getSolutions();
        if (solutions.size() <= 0) {
            return point;
        }

        if (anchorPoint != null) {
            // The nearest solution is chosen by horizontal distance; scanning from the end with a
            // strict comparison lets the highest index win a tie. For distances 3, 1, 1 at indexes
            // 0, 1, 2 the result is index 2. Without an anchor, or when every distance is at least
            // 1e10, index 0 is returned.
            double dSmallest = 1.e10;
            for (int i = solutions.size() - 1; i >= 0; --i) {
                double d = anchorPoint.horizontalDistanceTo(solutions.get(i));
                if (d < dSmallest) {
                    dSmallest = d;
                    index = i;
                }
            }
        }
        
        return solutions.get(index);
    }
    
    @Override
    public ArrayList<Point3D> getSolutions() {
        // A fresh list on every call. It stays empty until both picks exist, and also when the
        // first element returns null for the second.
        ArrayList<Point3D> solutions = new ArrayList<Point3D>();
        
        if (isReady()) {
            ArrayList<PointIdEntity> result = entity.getRelatedElements(secondEntity);
            if (result != null) {
                for (PointIdEntity pointIdEntity : result) {
                    solutions.add(pointIdEntity);
                }
            }
        }
        
        return solutions;
    }
    
    @Override
    public boolean isReady() {
        if (secondEntity == null || entity == null) {
            return false;
        }
        
        return true;
    }

    @Override
    public boolean isIncomplete() {
        return entity == null || secondEntity == null;
    }

    @Override
    public void draw(Canvas canvas, MapViewport view, Paint linePaint, Point3D firstDot) {
        int oldColor = linePaint.getColor();
        linePaint.setColor(Color.RED);
        
        float oldStrokeWidth = linePaint.getStrokeWidth();
        linePaint.setStrokeWidth(AppUtils.dpToPx(2));
        
        float oldTextSize = linePaint.getTextSize();
        // The starting text size scales with the smaller canvas side: a 1080 by 1920 canvas gives
        // 1080 / 240 * 8 = 36 pixels.
        linePaint.setTextSize((float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0) * 8);
        
        if (entity != null) {
            CadEntity cadEntity = entity;
            cadEntity.draw(canvas, view, linePaint, true);
        }
        
        if (secondEntity != null) {
            CadEntity cadEntity = secondEntity;
            cadEntity.draw(canvas, view, linePaint, true);
        }

        ArrayList<Point3D> solutions = getSolutions();
        if (solutions != null) {
            Paint.Style oldStyle = linePaint.getStyle();
            linePaint.setStyle(Paint.Style.FILL);
            
            // Labels use a fixed 12 dp size, so the canvas-scaled size set above only applies
            // while the two elements are drawn.
            linePaint.setTextSize(AppUtils.dpToPx(12));
            
            Point3D selectedPoint = getSelectedSolution();

            for (int i = solutions.size() - 1; i >= 0; --i) {
                Point3D point = solutions.get(i);
                // Points within 0.0001 of the selection, measured as the summed north and east
                // difference, are left to the selected marker below, so a solution that coincides
                // with it is not drawn twice.
                if (selectedPoint != null && Math.abs(selectedPoint.north - point.north) + Math.abs(selectedPoint.east - point.east) < 0.0001) {
                    continue;
                }

                float coord[] = view.coordsToScreen(new double[] {point.east, point.north});
                
                linePaint.setColor(0xBF888888);
                canvas.drawCircle(coord[0], coord[1], pointRadius, linePaint);
                
                // Labels are 1-based and keep each solution's list position, so index 0 shows
                // Sol.1.
                canvas.drawText("Sol." + (i + 1), coord[0] + pointRadius, coord[1], linePaint);
                
                linePaint.setColor(oldColor);
                canvas.drawCircle(coord[0], coord[1], pointRadius / 4, linePaint);
            }
            
            // The selection is drawn last, in the preview colour and labelled with the point name,
            // so it sits above the other markers.
            if (selectedPoint != null) {
                PointF point = view.coordToScreenPoint(selectedPoint.east, selectedPoint.north);
                
                linePaint.setColor(previewColor);
                
                canvas.drawCircle(point.x, point.y, pointRadius, linePaint);
                canvas.drawText(getLabelText(), point.x + pointRadius, point.y, linePaint);
                
                linePaint.setColor(oldColor);
                canvas.drawCircle(point.x, point.y, pointRadius / 4, linePaint);
            }
            
            linePaint.setStyle(oldStyle);
        }
        
        // Colour, stroke width and text size go back to their saved values, leaving the paint as
        // the caller passed it.
        linePaint.setColor(oldColor);
        linePaint.setStrokeWidth(oldStrokeWidth);
        
        linePaint.setTextSize(oldTextSize);
    }

    @Override
    public boolean saveResult(String linePtName, Point3D solutionPoint) {
        // Stores the point as a calculated point with an empty code. It carries an NEh coordinate
        // and the BLH that the current coordinate system setting converts from it.
        PointRecord pointRecord = new PointRecord();
        pointRecord.name = linePtName;
        pointRecord.code = "";
        pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);

        CalculatePointRecord calculatePoint = (CalculatePointRecord)pointRecord.inputPoint;
        calculatePoint.coordType = CoordType.TYPE_COORD_NEH;
        calculatePoint.nehCoord.setNorth(solutionPoint.east);
        calculatePoint.nehCoord.setEast(solutionPoint.north);
        calculatePoint.nehCoord.setHeight(solutionPoint.height);

        tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(solutionPoint.east, solutionPoint.north, solutionPoint.height);
        calculatePoint.blhCoord.set(blhCoord);

        calculatePoint.calculateType = CalculateType.TYPE_CALCULATE_NULL;

        // Success depends only on the database insert returning an index of zero or more; the log
        // lines below are written either way.
        boolean ret = ProjectDatabase.getInstance().insertPoint(pointRecord) >= 0;

        // 记录原始信息
        String line = TextFormat.format("--DT%s\r\n--TM%s\r\n",
                TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));

        // The date and time header goes to the log only. The GS line with four-decimal coordinates
        // goes to both record and log, a fixed initialization line goes to the record only, and
        // the padded column line goes to the data output.
        DataLogger.getInstance().writeLog(line);
        tagNEhCoord pt = calculatePoint.nehCoord;
        line = TextFormat.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
                linePtName,
                pt.getNorth(),
                pt.getEast(),
                pt.getHeight(),
                pointRecord.getPointType().getName());

        DataLogger.getInstance().writeRecord(line);
        DataLogger.getInstance().writeLog(line);

        line = "Initialization time 0,00s\r\n";
        DataLogger.getInstance().writeRecord(line);

        String strCode = TextFormat.format("08NM%-16s%-16s%-16s%-16s%-16s\r\n", pointRecord.name, TextFormat.formatDefault(pt.getNorth()), TextFormat.formatDefault(pt.getEast()),
        TextFormat.formatDefault(pt.getHeight()), pointRecord.code);
        DataLogger.getInstance().writeData(strCode);
        
        return ret;
    }

    @Override
    public boolean finish() {
        // Returns true whenever a solution exists, whatever saveResult reports; with no solution
        // nothing is saved.
        Point3D selectedPoint = getSelectedSolution();
        if (selectedPoint != null) {
            saveResult(getLabelText(), selectedPoint);
            return true;
        }
        
        return false;
    }

    /**
     * The second pick. Together with entity it decides readiness, and it is passed to
     * entity.getRelatedElements.
     */
    protected CadElement secondEntity = null;
    /**
     * Set by a Point3D added while ready. getSelectedSolution picks the solution nearest it, and
     * it is cleared when the second pick is undone.
     */
    private Point3D anchorPoint = null;
}
