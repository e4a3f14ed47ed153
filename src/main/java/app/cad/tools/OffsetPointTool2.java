/*
 * Computes a point from two picked points, a distance along the line through them and a
 * perpendicular offset, then saves it as a calculated point record and logs it. Inputs collect in
 * elements as start point, end point, distance, offset and then, in solution mode, a name text;
 * getNextElementType and getDescription walk the same order. computeSolutions yields one point, or
 * two mirrored across the line when the offset is non-zero. computeSelectedSolution picks the one
 * nearest referencePoint, which addElement sets from any point picked after the fourth input. draw
 * previews the line and solutions, and performFinish passes the selected one to saveResult.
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
import app.map.view.MapViewport;

public class OffsetPointTool2 extends ToolBase {
    /**
     * Set by a point picked once four inputs exist. It is not added to elements and only steers
     * which solution is selected; removeLast clears it when fewer than four inputs remain.
     */
    private Point3D referencePoint = null;

    /**
     * Name for the saved point: the text at index 4 when present, empty if that entry is not a
     * TextElement, and otherwise the base default text.
     */
    private String getRecordName() {
        if (this.elements.size() > 4) {
            try {
                return ((TextElement) this.elements.get(4)).text;
            } catch (Exception e) {
                return "";
            }
        } else {
            return getDefaultText();
        }
    }

    protected boolean isSolutionMode() {
        return CadConfig.getInstance().isEnabledMode();
    }

    /**
     * After four inputs, a Point3D chooses a solution rather than becoming an input, and a
     * TextElement is appended, serving as the name when it lands at index 4. Everything else,
     * including all input before that stage, goes through the base class.
     */
    @Override
    public boolean addElement(AbstractPoint element) {
        if (isReady()) {
            if (element instanceof Point3D) {
                referencePoint = (Point3D) element;
                return true;
            } else if (element instanceof TextElement) {
                this.elements.add(element);
                return true;
            }
        }
        return super.addElement(element);
    }

    @Override
    public boolean removeLast() {
        // Returns true even when nothing was removed. Once fewer than four inputs remain, the
        // reference point is cleared so computeSelectedSolution falls back to the first solution.
        super.removeLast();

        if (this.elements.size() < 4) {
            referencePoint = null;
        }
        return true;
    }

    // 元素类型
    @Override
    public ElementType2 getNextElementType() {
        // The sequence is two points, two lengths, then at four either a name (solution mode) or a
        // solution choice. At six a further choice is offered only in solution mode; otherwise
        // NULL ends input.
        switch (this.elements.size()) {

            case 6:
                if (isSolutionMode()) {
                    return ElementType2.ELEMENT_TYPE_SELECT_SOL;
                }
                break;
            case 5:
                return ElementType2.ELEMENT_TYPE_SELECT_SOL;
            case 4:
                if (isSolutionMode()) {
                    return ElementType2.ELEMENT_TYPE_TEXT;
                } else {
                    return ElementType2.ELEMENT_TYPE_SELECT_SOL;
                }

            case 3:
            case 2:
                return ElementType2.ELEMENT_TYPE_LENGTH;

            case 1:
            case 0:
                return ElementType2.ELEMENT_TYPE_POINT;
        }
        return ElementType2.ELEMENT_TYPE_NULL;
    }

    // 输入提示
    @Override
    public String getDescription(Context context) {
        // At five, at six in solution mode, and at four outside solution mode, the prompt reflects
        // the solution count: more than one asks for a choice, one says the tool can finish, and
        // none reports no solution. Six outside solution mode falls through to an empty string.
        switch (elements.size()) {
            case 6:
            case 5:
                if (CadConfig.getInstance().isEnabledMode() || elements.size() == 5) {
                    if (computeSolutions().size() > 1) {
                        return context.getString(R.string.cad_element_type_select_solution);
                    }
                    if (computeSolutions().size() > 0) {
                        return context.getString(R.string.cad_element_type_can_finish);
                    }
                    return context.getString(R.string.cad_element_type_no_solution);
                }
                break;
            case 4:
                if (CadConfig.getInstance().isEnabledMode()) {
                    return context.getString(R.string.string_point_name);
                } else {
                    if (computeSolutions().size() > 1) {
                        return context.getString(R.string.cad_element_type_select_solution);
                    }
                    if (computeSolutions().size() > 0) {
                        return context.getString(R.string.cad_element_type_can_finish);
                    }
                    return context.getString(R.string.cad_element_type_no_solution);
                }

            case 3:
                return context.getString(R.string.string_offset_distance);

            case 2:
                return context.getString(R.string.string_distance);

            case 1:
                return context.getString(R.string.cad_element_type_second_point);

            case 0:
                return context.getString(R.string.cad_element_type_first_point);

        }
        return "";
    }

    @Override
    public EntityType getToolEntityType() {
        return EntityType.ENTITY_TYPE_TOOLS_OFFSET_POINT;
    }

    // 右侧列表中描述的图标
    @Override
    public int getIconRes() {
        return R.drawable.icon_menu_point_calculate_offset_point;
    }

    // 是否有方案
    @Override
    public Point3D computeSelectedSolution() {
        // Without a reference point the first solution is used. Otherwise the horizontally nearest
        // solution wins; the loop runs from the last index down with a strict comparison, so on a
        // tie the higher index is kept.
        ArrayList<Point3D> pointList = computeSolutions();
        if (pointList.size() <= 0) {
            return null;
        }
        int index = 0;
        if (referencePoint != null) {
            double distanceMin = 1.0e10;
            for (int i = pointList.size() - 1; i >= 0; i--) {
                double distance = referencePoint.horizontalDistanceTo(pointList.get(i));
                if (distance < distanceMin) {
                    distanceMin = distance;
                    index = i;
                }
            }
        }
        return pointList.get(index);
    }

    // 所有的合法方案
    @Override
    public ArrayList<Point3D> computeSolutions() {
        // Returns an empty list until four inputs exist, or when the two points are within 0.0001
        // horizontally, which also keeps the division by length below from hitting zero.
        ArrayList<Point3D> rectList = new ArrayList<>();

        if (!isReady())
            return rectList;

        Point3D startPoint =  (Point3D)this.elements.get(0);
        Point3D endPoint =  (Point3D)this.elements.get(1);
        if (startPoint.horizontalDistanceTo(endPoint) < 0.0001) {
            return rectList;
        }

        // The azimuth in degrees is converted to radians; (cos, sin) is the unit direction in
        // (east, north) and (−sin, cos) the perpendicular one. For example, with angle 0, distance
        // 3, offset 2, start at (0, 0, height 10) and end at height 20 ten units away, the first
        // solution is east 3, north 2, height 13.
        double angle = startPoint.azimuthTo(endPoint) * Math.PI / 180;
        double length = startPoint.horizontalDistanceTo(endPoint);

        double valueDist = ((LengthElement)this.elements.get(2)).scale;
        double valueHeight = ((LengthElement)this.elements.get(3)).scale;

        Point3D tempPoint = new Point3D();
        tempPoint.east = startPoint.east + Math.cos(angle) * valueDist - Math.sin(angle) * valueHeight;
        tempPoint.north = startPoint.north + Math.sin(angle) * valueDist   + Math.cos(angle) * valueHeight;
        // Height is interpolated linearly by distance/length, extrapolating when the distance is
        // negative or beyond the end point.
        tempPoint.height = startPoint.height + (endPoint.height - startPoint.height) * valueDist / length;
        rectList.add(tempPoint);

        // A second, mirrored solution exists only when the offset differs from zero by more than
        // 0.0001; in the example above it lies at east 3, north −2.
        if (Math.abs( valueHeight) > 0.0001) {
            tempPoint = new Point3D();
            tempPoint.east = startPoint.east + Math.cos(angle) * valueDist + Math.sin(angle) * valueHeight;
            tempPoint.north = startPoint.north + Math.sin(angle) * valueDist  -  valueHeight * Math.cos(angle);
            tempPoint.height = startPoint.height + (endPoint.height - startPoint.height) * valueDist / length;
            rectList.add(tempPoint);
        }

        return rectList;
    }

    // 必要输入完成
    @Override
    public boolean isReady() {
        // Four inputs (two points and two lengths) are all computeSolutions needs; the name and
        // the choice are optional.
        return this.elements.size() >= 4;
    }

    // 必要输入尚未完成
    @Override
    public boolean isIncomplete() {
        // Never blocks input, because no entity has to be selected first.
        return false;
    }

    // 画面显示
    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint paint, Point3D ptScreen) {
        // Draws the base preview first, then saves color, stroke width and text size so they can
        // be restored at the end.
        super.draw(canvas, viewport, paint, ptScreen);
        int nColorBak = paint.getColor();
        paint.setColor(Color.RED);

        float fStrokeWidthBak = paint.getStrokeWidth();
        paint.setStrokeWidth(AppUtils.dpToPx(2));

        float fTextSizeBak = paint.getTextSize();
        float scale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
        paint.setTextSize(8 * scale);

        // With both points, a dashed line joins them. With the distance as well, a solid segment
        // runs from the start to the point at that distance along the line, marked by a filled dot
        // of half the point radius. With only the two points, their horizontal length is written
        // at the midpoint in the project's length unit.
        if (this.elements.size() >= 2) {
            Point3D startPoint = (Point3D) this.elements.get(0);
            Point3D endPoint = (Point3D) this.elements.get(1);

            PointF startScreen = viewport.coordToScreenPoint(startPoint.east, startPoint.north);
            PointF endScreen = viewport.coordToScreenPoint(endPoint.east, endPoint.north);
            paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
            canvas.drawLine(startScreen.x, startScreen.y, endScreen.x, endScreen.y, paint);
            // Clears the dash so later lines are drawn solid.
            paint.setPathEffect(null);

            if (this.elements.size() >= 3) {
                LengthElement lengthDist = (LengthElement) this.elements.get(2);
                if (startPoint.horizontalDistanceTo(endPoint) > 0.0001) {
                    double angle = startPoint.azimuthTo(endPoint) * Math.PI / 180;
                    double length = startPoint.horizontalDistanceTo(endPoint);

                    double valueDist = lengthDist.scale;

                    Point3D tempPoint = new Point3D();
                    tempPoint.east = startPoint.east + Math.cos(angle) * valueDist;
                    tempPoint.north = startPoint.north + Math.sin(angle) * valueDist;
                    tempPoint.height = startPoint.height + (endPoint.height - startPoint.height) * valueDist / length;

                    PointF pointScreen = viewport.coordToScreenPoint(tempPoint.east, tempPoint.north);
                    canvas.drawLine(startScreen.x, startScreen.y, pointScreen.x, pointScreen.y, paint);

                    Paint.Style style = paint.getStyle();
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(pointScreen.x, pointScreen.y, 1.0f * pointRadius / 2, paint);
                    paint.setStyle(style);
                }
            } else {
                int nColor2 = paint.getColor();
                paint.setColor(viewport.getForegroundColor());
                paint.setTextSize(12 * scale);

                Paint.Style oldStyle = paint.getStyle();
                Paint.Align oldAlign = paint.getTextAlign();

                paint.setStyle(Paint.Style.FILL);

                paint.setTextAlign(Paint.Align.CENTER);
                UnitType lengthUintType = ProjectManager.getInstance().getLengthUnit();
                double length = startPoint.horizontalDistanceTo(endPoint);
                length = lengthUintType.convertFromMeters(length);
                String strText = TextFormat.formatWithPrecision(length, true) + lengthUintType.getSymbol();

                canvas.drawText(strText,
                        (startScreen.x + endScreen.x) / 2,
                        (startScreen.y + endScreen.y) / 2, paint);

                paint.setStyle(oldStyle);
                paint.setTextAlign(oldAlign);

                paint.setColor(nColor2);
            }
        }

        // Every solution except the selected one gets a gray circle, a 1-based label such as Sol.2
        // and a small center dot. The selected one is drawn last in previewColor and labeled with
        // the record name. A solution counts as the selected one when the sum of its east and
        // north differences from it is under 0.0001.
        ArrayList<Point3D> pointList = computeSolutions();
        if (null != pointList) {
            Paint.Style oldStyle = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);

            paint.setTextSize(AppUtils.dpToPx(12));

            Point3D pointTool = computeSelectedSolution();

            // nColorDefault is the red set above, used for the center dots.
            int nColorDefault = paint.getColor();
            int nColorCircle = 0xBF888888;

            // 所有解
            for (int i = pointList.size() - 1; i >= 0; i--) {
                Point3D point = pointList.get(i);

                // 选中的解单独绘制
                if (null != pointTool && Math.abs(pointTool.east - point.east) + Math.abs(pointTool.north - point.north) < 0.0001) {
                    continue;
                }

                float[] coordScreen = viewport.coordsToScreen(new double[] { point.east, point.north });
                paint.setColor(nColorCircle);
                canvas.drawCircle(coordScreen[0], coordScreen[1], pointRadius, paint);
                canvas.drawText("Sol." + (i + 1), coordScreen[0] + pointRadius, coordScreen[1], paint);
                paint.setColor(nColorDefault);
                canvas.drawCircle(coordScreen[0], coordScreen[1], 1.0f * pointRadius / 4, paint);
            }

            // 移动点标注实际点名
            if (null != pointTool) {
                PointF pointScreen = viewport.coordToScreenPoint(pointTool.east, pointTool.north);
                paint.setColor(previewColor);
                canvas.drawCircle(pointScreen.x, pointScreen.y, pointRadius, paint);
                canvas.drawText(getRecordName(), pointScreen.x + pointRadius, pointScreen.y, paint);
                paint.setColor(nColorDefault);
                canvas.drawCircle(pointScreen.x, pointScreen.y, 1.0f * pointRadius / 4, paint);
            }

            paint.setStyle(oldStyle);
        }

        paint.setColor(nColorBak);
        paint.setStrokeWidth(fStrokeWidthBak);
        paint.setTextSize(fTextSizeBak);
    }

    /**
     * Builds a calculated point record from the given point and inserts it into the project
     * database. The cast assumes setPointType gave the record a CalculatePointRecord as its input
     * point. Returns true whatever insertPoint returns.
     */
    @Override
    public boolean saveResult(String name, Point3D point) {
        PointRecord pointRecord = new PointRecord();
        pointRecord.name = name;
        pointRecord.code = "";
        pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);

        CalculatePointRecord calculatePointRecord = (CalculatePointRecord)pointRecord.inputPoint;
        calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
        calculatePointRecord.nehCoord.setNorth(point.east);
        calculatePointRecord.nehCoord.setEast(point.north);
        calculatePointRecord.nehCoord.setHeight(point.height);

        tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(point.east, point.north, point.height);
        calculatePointRecord.blhCoord.set(blhCoord);

        //追加计算资料
        if (elements.size() >= 3) {
                calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_OFFSET_POINT;

                Point3D pointA = (Point3D) this.elements.get(0);
                PointEntity pointEntityA = new PointEntity();
                pointEntityA.x = pointA.east;
                pointEntityA.y = pointA.north;
                pointEntityA.z = pointA.height;
                calculatePointRecord.points.add(pointEntityA);

                Point3D pointB = (Point3D) this.elements.get(1);
                PointEntity pointEntityB = new PointEntity();
                pointEntityB.x = pointB.east;
                pointEntityB.y = pointB.north;
                pointEntityB.z = pointB.height;
                calculatePointRecord.points.add(pointEntityB);

                calculatePointRecord.firstValue = ((LengthElement) this.elements.get(2)).scale;

                LengthElement lengthDist = (LengthElement) this.elements.get(3);

                ArrayList<Point3D> pointSolutions = computeSolutions();
                if (pointSolutions.size() > 1 && point.isSamePoint(pointSolutions.get(1))) {
                    calculatePointRecord.secondValue = -lengthDist.scale;
                } else {
                    calculatePointRecord.secondValue = lengthDist.scale;
                }
            }

            //保存点资料
            long rt = ProjectDatabase.getInstance().insertPoint(pointRecord);
            int nAddResult = rt < 0 ? -1 : rt == 0 ? 0 : 1;

            // 记录文件
            String strRecord = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
                    TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                    TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
            DataLogger.getInstance().write(strRecord);

            tagNEhCoord neh = calculatePointRecord.nehCoord;
            strRecord = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", name,
                                                    neh.getNorth(),
                                                    neh.getEast(),
                                                    neh.getHeight(),
                                                    calculatePointRecord.calculateType.getTitle());
            DataLogger.getInstance().writeLine(strRecord);

            DataLogger.getInstance().write(strRecord);
            DataLogger.getInstance().writeLine("Initialization time 0,00s\r\n");

            // 记录变站记录
            strRecord = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
                    pointRecord.name,
                    TextFormat.formatDefault(neh.getNorth()),
                    TextFormat.formatDefault(neh.getEast()),
                    TextFormat.formatDefault(neh.getHeight()),
                    pointRecord.code);
            DataLogger.getInstance().writeRecord(strRecord);

        return true;
    }

    @Override
    public boolean performFinish() {
        // Fails only when there is no solution, that is, fewer than four inputs or coincident
        // points; the record name is the typed text or the default.
        Point3D point = computeSelectedSolution();
        if (point != null) {
            saveResult(getRecordName(), point);
            return true;
        }
        return false;
    }

    /**
     * Ignored; the tool works only from picked points and typed values.
     */
    @Override
    public void setEntity(CadElement element) {

    }

}
