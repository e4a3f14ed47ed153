/*
 * Builds the three remaining corners of an axis-aligned square from a first corner and an edge
 * length, previews them on the map and saves them as calculated survey points. Input arrives
 * through addElement in a fixed order: the corner as element 0, a LengthElement as element 1, and,
 * in CAD solution mode, a TextElement holding the name prefix. getNextElementType and
 * getDescription derive the current step from the element count. Once two elements exist, a
 * further Point3D only picks the quadrant the square opens into, through referencePoint.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppId;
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
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

public class SquareOffsetPointTool extends ToolBase {
    /**
     * The last point offered after the tool became ready. Its side of the corner, in east and in
     * north separately, chooses the square's direction. removeLast clears it once fewer than two
     * elements remain.
     */
    private Point3D referencePoint = null;

    /**
     * Reads the name prefix from element 2 when there is one, returning "" if that element is not
     * a TextElement. With two or fewer elements it falls back to getDefaultText().
     */
    private String getNamePrefix()
    {
        if(this.elements.size() > 2)
        {
            try {
                return ((TextElement) this.elements.get(2)).text;
            }
            catch(Exception e)
            {
               return "";
            }
        }

        return getDefaultText();
    }

    /**
     * Switches getNextElementType and getDescription between the flow that has a name step and the
     * flow without one.
     */
    protected boolean isCadSolutionEnabled() {
        return CadConfig.getInstance().isEnabledMode();
    }

    @Override
    public boolean addElement(AbstractPoint pointData) {
        // Once corner and length are set, a Point3D only chooses the square's quadrant and is not
        // stored in elements. A TextElement is appended as the name.
        if(isReady()) {
            if (pointData instanceof Point3D) {
                this.referencePoint = (Point3D)pointData;
                return true;
            } else if (pointData instanceof TextElement) {
                this.elements.add(pointData);
                return true;
            }
        }

        return super.addElement(pointData);
    }

    @Override
    public boolean removeLast() {
        // Reports success whatever super.removeLast returned.
        super.removeLast();
        if (!isReady()) {
            this.referencePoint = null;
        }
        return true;
    }

    @Override
    public ElementType2 getNextElementType() {
        // With CAD solution mode on, counts 2, 3 and 4 map to the name step and then two
        // solution-selection steps. With it off, counts 2 and 3 select solutions. Any other count
        // above 1 yields ELEMENT_TYPE_NULL.
        int nCount = this.elements.size();
        switch(nCount) {
            case 0:
                return ElementType2.ELEMENT_TYPE_POINT;
            case 1:
                return ElementType2.ELEMENT_TYPE_LENGTH;
            default:
                if(isCadSolutionEnabled() ) {
                    switch(this.elements.size()) {
                        case 2:
                            return ElementType2.ELEMENT_TYPE_TEXT;
                        case 3:
                        case 4:
                            return ElementType2.ELEMENT_TYPE_SELECT_SOL;
                        default :
                            break;
                    }
                } else {
                    switch(this.elements.size()) {
                        case 2:
                        case 3:
                            return ElementType2.ELEMENT_TYPE_SELECT_SOL;
                        default :
                            break;
                    }
                }

                break;
        }

        return ElementType2.ELEMENT_TYPE_NULL;
    }

    @Override
    public String getDescription(Context context) {
        int nCount = this.elements.size();

        switch(nCount) {
            case 0:
                return context.getString(R.string.cad_element_type_first_corner_point);
            case 1:
                return context.getString(R.string.string_square_edge_length);
            default:
                // Must stay in step with getNextElementType: the same element counts map to the same step.
                if(isCadSolutionEnabled() ) {
                    switch(this.elements.size()) {
                        case 2:
                            return context.getString(R.string.string_point_name);
                        case 3:
                        case 4:
                            return context.getString(R.string.cad_element_type_select_solution);
                        default :
                            break;
                    }
                } else {
                    // No default case here, so unmatched counts fall through to the empty string
                    // below.
                    switch(this.elements.size()) {
                        case 2:
                        case 3:
                            return context.getString(R.string.cad_element_type_select_solution);
                    }
                }
        }

        return "";
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_SQUARE_OFFSET_POINT;
    }

    @Override
    public Point3D computeSelectedSolution() {
        // Returns null; this tool saves every corner in performFinish rather than a single chosen
        // solution.
        return null;
    }

    /**
     * Needs the corner and the length, and returns null with fewer than two elements. Corners come
     * back in walking order: across in east, then up or down in north, then back to the corner's
     * east, all at the corner's height.
     */
    @Override
    public ArrayList<Point3D> computeSolutions() {
        if(this.elements.size() < 2) {
            return null;
        }

        ArrayList<Point3D> arrayPoint = new ArrayList<>();

        Point3D point = (Point3D)this.elements.get(0);
        // The LengthElement's scale is the edge length.
        double fLength = ((LengthElement)this.elements.get(1)).scale;

        boolean bORight = true;
        boolean bOTop = true;
        // Without a reference point the square opens toward larger east and north. The strict
        // comparison means a reference exactly level with the corner sends that axis negative.
        // Example: corner (east 100, north 200), length 10 and reference (95, 210) give (90,200),
        // (90,210), (100,210).
        if (this.referencePoint != null) {
            bORight = this.referencePoint.east > point.east;
            bOTop = this.referencePoint.north > point.north;
        }

        Point3D point1 = new Point3D();
        point1.east = point.east + (bORight ? fLength : -fLength);
        point1.north = point.north;
        point1.height = point.height;
        arrayPoint.add(point1);

        Point3D point2 = new Point3D();
        point2.east = point1.east;
        point2.north = point.north + (bOTop ? fLength : -fLength);
        point2.height = point.height;
        arrayPoint.add(point2);

        Point3D point3 = new Point3D();
        point3.east = point.east;
        point3.north = point2.north;
        point3.height = point.height;
        arrayPoint.add(point3);

        return arrayPoint;
    }

    @Override
    public boolean isReady() {
        return this.elements.size() >= 2;
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapView, Paint paint, Point3D offset) {
        super.draw(canvas, mapView, paint, offset);

        // Color, stroke width and text size are saved here and restored at the end, so the
        // caller's paint keeps them. Path effect and style are reset separately.
        int backColor = paint.getColor();
        paint.setColor(Color.RED);

        float backWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(AppUtils.dpToPx(2));

        float backTextSize = paint.getTextSize();
        // Text size scales with the shorter canvas side: 1080 px gives 1080 / 240 * 8 = 36.
        paint.setTextSize((float)(Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0) *8);

        if(this.elements.size() >= 1) {

            int nPreColor = paint.getColor();
            paint.setColor(mapView.getForegroundColor());

            // This local shadows the field and holds the first corner.
            Point3D referencePoint = (Point3D) this.elements.get(0);

            PointF pixelPoint = mapView.coordToScreenPoint(referencePoint.east, referencePoint.north);
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            // Dashed guide drawn in the map's foreground color from the corner straight up to the
            // canvas top (y = 0).
            canvas.drawLine(pixelPoint.x, pixelPoint.y, pixelPoint.x, 0, paint);

            paint.setPathEffect(null);
            paint.setColor(nPreColor);
        }

        ArrayList<Point3D> arrayPointPreview = computeSolutions();
        if(arrayPointPreview != null && arrayPointPreview.size() > 0) {
            paint.setColor(Color.GREEN);

            // Dashing applies only when the tool reports the square offset entity type.
            if(getToolEntityType() == EntityType.ENTITY_TYPE_TOOLS_SQUARE_OFFSET_POINT) {
                paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            }

            Point3D pointLast = (Point3D)this.elements.get(0);
            // Green segments run from the corner to the first, second and third solutions in turn;
            // the block below closes the outline back to the corner.
            for(int j = 0; j < arrayPointPreview.size(); ++j) {
                Point3D pos = arrayPointPreview.get(j);

                PointF pos0 = mapView.coordToScreenPoint(pointLast.east, pointLast.north);
                PointF pos1 = mapView.coordToScreenPoint(pos.east, pos.north);
                canvas.drawLine(pos0.x, pos0.y, pos1.x, pos1.y, paint);
                pointLast = pos;
            }

            if(arrayPointPreview.size() > 1) {
                Point3D pointFirst = (Point3D)this.elements.get(0);

                PointF pos0 = mapView.coordToScreenPoint(pointLast.east, pointLast.north);
                PointF pos1 = mapView.coordToScreenPoint(pointFirst.east, pointFirst.north);
                canvas.drawLine(pos0.x, pos0.y, pos1.x, pos1.y, paint);
            }

            paint.setPathEffect(null);

            Paint.Style paintStyle = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(AppUtils.dpToPxStroke(12));

            // Preview labels use the same prefix and nextSerial sequence as performFinish, so
            // the shown names match the saved ones.
            String strName = getNamePrefix();
            for(int j = 0; j < arrayPointPreview.size(); ++j) {
                Point3D pos = arrayPointPreview.get(j);
                PointF pixel = mapView.coordToScreenPoint(pos.east, pos.north);

                // Each solution gets a filled circle in previewColor and its name, then a
                // quarter-radius dot in the original paint color on top.
                paint.setColor(this.previewColor);
                canvas.drawCircle(pixel.x, pixel.y, this.pointRadius, paint);
                canvas.drawText(strName, pixel.x + this.pointRadius, pixel.y, paint);
                strName = TextFormat.nextSerial(strName);

                paint.setColor(backColor);
                canvas.drawCircle(pixel.x, pixel.y, this.pointRadius *1.0f /4, paint);
            }

            paint.setStyle(paintStyle);
        }

        paint.setColor(backColor);
        paint.setStrokeWidth(backWidth);
        paint.setTextSize(backTextSize);
    }

    @Override
    public void setEntity(CadElement entity) {
    }

    @Override
    public boolean saveResult(String strName, Point3D point3D) {
        // Stores one point as a calculated record in the project database and appends matching
        // lines to the data log.
        PointRecord pointRecord = new PointRecord();

        pointRecord.name = strName;
        pointRecord.code = "";

        pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);
        CalculatePointRecord calcPoint = (CalculatePointRecord)(pointRecord.inputPoint);
        calcPoint.coordType = CoordType.TYPE_COORD_NEH;
        // The point's east is written as the record's north and its north as the record's east.
        // nehToBlh receives them in that same order.
        calcPoint.nehCoord.setNorth(point3D.east);
        calcPoint.nehCoord.setEast(point3D.north);
        calcPoint.nehCoord.setHeight(point3D.height);

        // 重新计算BLH
        tagBLHCoord coordBLH = CoordSystemSetting.getInstance().nehToBlh(point3D.east, point3D.north, point3D.height);

        calcPoint.blhCoord.set(coordBLH);

        // 保存到数据库
        long lId = ProjectDatabase.getInstance().insertPoint(pointRecord);

        // 保存原始数据
        String strRecord2 = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
                TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        // The log lines are written whether or not the insert succeeded; the return value reflects
        // only the insert id.
        DataLogger.getInstance().write(strRecord2);


        tagNEhCoord coord = calcPoint.nehCoord;

        // This GS line is passed to both writeLine and write.
        String strData = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", strName, coord.getNorth(), coord.getEast(), coord.getHeight(), pointRecord.getPointType().getName());


        DataLogger.getInstance().writeLine(strData);
        DataLogger.getInstance().write(strData);
        DataLogger.getInstance().writeLine("Initialization time 0,00s\r\n");

        // Fixed-width record holding name, north, east, height and code, each left-aligned in 16
        // columns.
        strData = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", pointRecord.name,
                TextFormat.formatDefault(coord.getNorth()),
                TextFormat.formatDefault(coord.getEast()),
                TextFormat.formatDefault(coord.getHeight()), pointRecord.code);
        DataLogger.getInstance().writeRecord(strData);

        return lId >= 0;
    }

    @Override
    public boolean performFinish() {
        // saveResult's return values are not checked, so the method reports true as soon as
        // solutions exist.
        ArrayList<Point3D> arrayPoint = computeSolutions();
        if(arrayPoint == null) {
            return false;
        }

        String strName = getNamePrefix();
        for(int i = 0; i < arrayPoint.size(); ++i) {
            saveResult(strName, arrayPoint.get(i));

            strName = TextFormat.nextSerial(strName);
        }

        // In the cloud map app, the square's centre is also saved under the name after the last
        // corner. It is the mean of the four corners, at the first corner's height. Example:
        // corners (100,200), (110,200), (110,210) and (100,210) give (105,205).
        if(AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP && arrayPoint.size() >= 3) {
            Point3D point1 = (Point3D) this.elements.get(0);
            Point3D point2 = arrayPoint.get(0);
            Point3D point3 = arrayPoint.get(1);
            Point3D point4 = arrayPoint.get(2);
            Point3D point = new Point3D();
            point.east = (point1.east + point2.east + point3.east + point4.east) / 4;
            point.north = (point1.north + point2.north + point3.north + point4.north) / 4;
            point.height = point1.height;

            saveResult(strName, point);
        }

        return true;
    }

    @Override
    public boolean isIncomplete() {
        // No entity has to be selected, so the tool never waits for one.
        return false;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_square_offset_point;
    }
}
