/*
 * Keeps the points picked on a photo for one measuring mode at a time and draws the running result
 * onto a canvas. Each PhotoPosRecord supplies yawAngle and pitchAngle, which drawMeasure maps to
 * the screen through PhotoOverlay.imageToScreen, and a north/east/height coordinate used for the
 * numbers. The single shared instance holds the point list, the current FunctionType and a cached
 * triangulated area. addPoint, removeLastPoint and clear change the list and drop the cache so
 * that calcTriangleArea rebuilds it. Distance mode uses the first two points, angle mode the first
 * three, and area mode all points as a closed polygon.
 */
package com.melvilor.survey.photo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.BearingMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.PhotoPosRecord;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import com.melvilor.trianglelib.tagTriangleItem;

import java.util.ArrayList;

public class MeasureManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MeasureManager instance = null;

    /**
     * Cached triangulation of measurePoints; null means it must be rebuilt. addPoint,
     * removeLastPoint and clear reset it.
     */
    private CTriangleNetCalculate triangleNet = null;
    /**
     * Sum of the triangle areas; meaningful only while triangleNet is non-null.
     */
    private double triangleArea = 0.;

    private ArrayList<PhotoPosRecord> measurePoints = new ArrayList<>();
    /**
     * Selects how points are accepted and what drawMeasure shows; FUNCTION_TYPE_NULL draws
     * nothing.
     */
    private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;


    /**
     * Returns 0 for fewer than three points. Otherwise it triangulates the points once, sums each
     * triangle's area, and returns the cached sum until the point list changes.
     */
    private double calcTriangleArea() {

        if (measurePoints.size() < 3) {
            return 0;
        }

        if (triangleNet == null) {
            triangleNet = new CTriangleNetCalculate();
            triangleArea = 0.;

            //计算1：建立点集
            for (int i = 0; i < measurePoints.size(); i++) {
                tagNEhCoord bp_coord = measurePoints.get(i).nehCoord;
                triangleNet.addRangePoint(bp_coord.getNorth(), bp_coord.getEast(), bp_coord.getHeight());
            }

            triangleNet.calculateTriangulate(true);

            // 海伦公式累加各三角形面积
            for (int i = 0; i < triangleNet.size(); i++) {
                tagTriangleItem triangle = triangleNet.getItem(i);
                // Each edge length uses all three coordinates, so the result is the area of the
                // triangles in space, including any tilt.
                double dLengthPQ = Math.sqrt((triangle.getZ1() - triangle.getZ2()) * (triangle.getZ1() - triangle.getZ2()) + (triangle.getX1() - triangle.getX2()) * (triangle.getX1() - triangle.getX2()) + (triangle.getY1() - triangle.getY2()) * (triangle.getY1() - triangle.getY2()));
                double dLengthPR = Math.sqrt((triangle.getZ1() - triangle.getZ3()) * (triangle.getZ1() - triangle.getZ3()) + (triangle.getX1() - triangle.getX3()) * (triangle.getX1() - triangle.getX3()) + (triangle.getY1() - triangle.getY3()) * (triangle.getY1() - triangle.getY3()));
                double dLengthQR = Math.sqrt((triangle.getZ2() - triangle.getZ3()) * (triangle.getZ2() - triangle.getZ3()) + (triangle.getX2() - triangle.getX3()) * (triangle.getX2() - triangle.getX3()) + (triangle.getY2() - triangle.getY3()) * (triangle.getY2() - triangle.getY3()));
                double u = (dLengthPQ + dLengthPR + dLengthQR) / 2.0;
                // Heron's formula: for sides 3, 4 and 5 the half perimeter u is 6, and
                // sqrt(6*3*2*1) gives an area of 6.
                triangleArea += Math.sqrt(u * (u - dLengthPQ) * (u - dLengthPR) * (u - dLengthQR));
            }
        }

        return triangleArea;
    }


    public static MeasureManager getInstance() {
        if (instance == null) {
            instance = new MeasureManager();
        }

        return instance;
    }

    /**
     * Ignores a point that differs from the previous one by less than 1 in both yawAngle and
     * pitchAngle, which avoids duplicates from repeated taps on the same spot.
     */
    public void addPoint(PhotoPosRecord estimator) {

        if (measurePoints.size() > 0) {
            PhotoPosRecord lastEstimator = measurePoints.get(measurePoints.size() - 1);
            if (Math.abs(lastEstimator.yawAngle - estimator.yawAngle) < 1.f && Math.abs(lastEstimator.pitchAngle - estimator.pitchAngle) < 1.f) {
                return;
            }
        }

        // Once a distance or angle measurement is complete, the next point starts a new one. For
        // example, in distance mode with two points, a third tap leaves the list holding only the
        // new point. Area mode is never ready, so its points keep accumulating.
        if (isMeasureReady()) {
            if (functionType == FunctionType.FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE || functionType == FunctionType.FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE) {
                measurePoints.clear();
            } else {
                return;
            }
        }
        measurePoints.add(estimator);

        // The point set changed, so the cached area is stale.
        triangleNet = null;
    }

    /**
     * Returns false when there is nothing to remove.
     */
    public boolean removeLastPoint() {
        if (measurePoints.size() > 0) {

            measurePoints.remove(measurePoints.size() - 1);

            triangleNet = null;

            return true;
        }

        return false;
    }

    public void clear() {

        measurePoints.clear();

        triangleNet = null;
    }

    public PhotoPosRecord getPoint(int pointIndex) {
        // An index outside 0 to getPointCount()-1 throws IndexOutOfBoundsException.
        return measurePoints.get(pointIndex);
    }


    public FunctionType getFunctionType() {
        return functionType;
    }

    /**
     * Distance mode needs two points and angle mode three; every other mode reports false.
     */
    public boolean isMeasureReady() {
        switch (functionType) {
            case FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE:
                if (measurePoints.size() >= 2) {
                    return true;
                }
                break;

            case FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE:
                if (measurePoints.size() >= 3) {
                    return true;
                }
                break;

            default:
                break;
        }

        return false;
    }

    public void drawMeasure(Canvas canvas, PhotoOverlay viewPhoto) {

        if (functionType == FunctionType.FUNCTION_TYPE_NULL || viewPhoto == null) {
            return;
        }

        // The scale factor is the canvas's shorter side over 240. A 1080 by 1920 canvas gives 4.5,
        // so maxTextSize is 45, point circles have radius 9 and result lines are 54 pixels high.
        float fZoomRatio = (float)(Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

        float maxTextSize = fZoomRatio * 10.0f * 1;

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStrokeWidth(AppUtils.dpToPx(1));

        paint.setColor(Color.GREEN);
        paint.setTextSize(maxTextSize);

        ArrayList<String> listMeasureInfo = new ArrayList<>();

        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

        switch (functionType) {
            case FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE:
                if (measurePoints.size() <= 0) {
                    return;
                }

                paint.setTextAlign(Align.LEFT);
                paint.setColor(Color.BLUE);

                // Consecutive points are joined as a polyline, although only the first two feed
                // the numbers.
                for (int i = 0; i < measurePoints.size(); ++i) {
                    float[] fPoint = viewPhoto.imageToScreen(measurePoints.get(i).yawAngle, measurePoints.get(i).pitchAngle);

                    if (i != 0) {
                        float[] fPointPrev = viewPhoto.imageToScreen(measurePoints.get(i - 1).yawAngle, measurePoints.get(i - 1).pitchAngle);
                        canvas.drawLine(fPointPrev[0], fPointPrev[1], fPoint[0], fPoint[1], paint);
                    }

                    canvas.drawCircle(fPoint[0], fPoint[1], fZoomRatio * 2.f, paint);
                }

                if (measurePoints.size() < 2) {
                    return;
                }

                paint.setTextSize((int)(fZoomRatio * 12));
                paint.setTextAlign(Align.CENTER);

                // Only the first two points are measured; addPoint restarts the list before a
                // third can be added.
                tagNEhCoord point1 = measurePoints.get(0).nehCoord;
                tagNEhCoord point2 = measurePoints.get(1).nehCoord;

                paint.setColor(Color.RED);

                //角度单位
                AngleFormat2 angleUnitType = ProjectManager.getInstance().getAngleFormatType();

                // 水平距离
                double horizontalDistance = GeoMath.distanceNEhFlagged(point1, point2, true);
                listMeasureInfo.add(StringUtils.format2("%s:%s%s"
                        , AppUtils.getStringRes(R.string.label_length_2d)
                        , StringUtils.formatWithPrecision(unitType.convertFromMeters(horizontalDistance), true)
                        , unitType.getSymbol()));

                // 斜距
                listMeasureInfo.add(StringUtils.format2("%s:%s%s"
                        , AppUtils.getStringRes(R.string.label_length_3d)
                        , StringUtils.formatWithPrecision(unitType.convertFromMeters(GeoMath.distanceNEh(point1, point2)), true)
                        , unitType.getSymbol()));

                // 方位角
                BearingMode azimuthMode = SoftwareSettings.getInstance().getAzimuthMode();
                // Bearing from the first point to the second, from north and east only.
                double bearingDegrees = GeoMath.azimuth(point1.getNorth(), point1.getEast(),
                        point2.getNorth(), point2.getEast());
                listMeasureInfo.add(StringUtils.format2("%s:%s"
                        , AppUtils.getStringRes(R.string.string_azimuth)
                        , azimuthMode.formatBearingDefault(angleUnitType, bearingDegrees)));

                // 高差 + 坡度
                double heightDiff = point2.getHeight() - point1.getHeight();
                // Height difference and slope are shown only when the two heights differ by more
                // than 1E-4 meters.
                if (Math.abs(heightDiff) > 1E-4) {
                    listMeasureInfo.add(StringUtils.format2("%s:%s%s"
                            , AppUtils.getStringRes(R.string.string_elevation_difference)
                            , StringUtils.formatWithPrecision(unitType.convertFromMeters(heightDiff), true)
                            , unitType.getSymbol()));

                    RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
                    // The slope is rise over horizontal run. A rise of 2 over 40 gives 0.05, shown
                    // through the slope unit and as 1:20; a drop of 2 gives 1:-20.
                    double slopeRatio = heightDiff / horizontalDistance;
                    listMeasureInfo.add(StringUtils.format2("%s:%s(1:%s)"
                            , AppUtils.getStringRes(R.string.string_slope_distance)
                            , StringUtils.formatFixed(
                                    ratioUnit.toPercentScale(slopeRatio),
                                    ratioUnit.getDecimals()) + ratioUnit.getAsciiSymbol()
                            , StringUtils.formatDefault(horizontalDistance / heightDiff)));
                }
                break;
            case FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE:
                if (measurePoints.size() <= 0) {
                    return;
                }

                paint.setTextAlign(Align.LEFT);
                paint.setColor(Color.BLUE);

                // The first point is the vertex, so each later point is joined to it rather than
                // to its predecessor.
                for (int i = 0; i < measurePoints.size(); ++i) {
                    float[] fPoint = viewPhoto.imageToScreen(measurePoints.get(i).yawAngle, measurePoints.get(i).pitchAngle);

                    if (i != 0) {
                        float[] fFirstPoint = viewPhoto.imageToScreen(measurePoints.get(0).yawAngle, measurePoints.get(0).pitchAngle);
                        canvas.drawLine(fFirstPoint[0], fFirstPoint[1], fPoint[0], fPoint[1], paint);
                    }

                    canvas.drawCircle(fPoint[0], fPoint[1], fZoomRatio * 2.f, paint);
                }

                if (measurePoints.size() < 3) {
                    return;
                }

                tagNEhCoord point1Angle = measurePoints.get(0).nehCoord;
                tagNEhCoord pointA = measurePoints.get(1).nehCoord;
                tagNEhCoord pointB = measurePoints.get(2).nehCoord;

                // Both bearings are taken from the vertex. Their difference is wrapped into (0,
                // 360]: bearings 350 to A and 20 to B give -330, which becomes 30. A difference of
                // exactly 0 becomes 360.
                double dAngle1 = GeoMath.azimuth(point1Angle.getNorth(), point1Angle.getEast(), pointA.getNorth(), pointA.getEast());
                double dAngle2 = GeoMath.azimuth(point1Angle.getNorth(), point1Angle.getEast(), pointB.getNorth(), pointB.getEast());
                double dAngleBetween = dAngle2 - dAngle1;
                dAngleBetween = dAngleBetween > 0 ? dAngleBetween : 360 + dAngleBetween;

                //角度单位
                AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();
                String strAngleBetween = angleFormatType.formatDefault(dAngleBetween);

                //第1行：夹角
                listMeasureInfo.add(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_angle_clockwise), strAngleBetween));

                // 计算补角
                dAngleBetween = 360.0 - dAngleBetween;
                // The second line shows the remaining angle to a full turn, for example 330 when
                // the clockwise angle is 30.
                strAngleBetween = angleFormatType.formatDefault(dAngleBetween);

                //第2行：补角
                listMeasureInfo.add(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_angle_compl), strAngleBetween));

                break;
            case FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE:
                if (measurePoints.size() <= 0) {
                    return;
                }

                paint.setTextAlign(Align.LEFT);
                paint.setColor(Color.BLUE);

                // Points are joined in order; the closing edge is drawn separately below.
                for (int i = 0; i < measurePoints.size(); ++i) {
                    float[] fPoint = viewPhoto.imageToScreen(measurePoints.get(i).yawAngle, measurePoints.get(i).pitchAngle);

                    if (i != 0) {
                        float[] fFirstPoint = viewPhoto.imageToScreen(measurePoints.get(i - 1).yawAngle, measurePoints.get(i - 1).pitchAngle);
                        canvas.drawLine(fFirstPoint[0], fFirstPoint[1], fPoint[0], fPoint[1], paint);
                    }

                    canvas.drawCircle(fPoint[0], fPoint[1], fZoomRatio * 2.f, paint);
                }

                if (measurePoints.size() > 2) {
                    // With three or more points, the edge from the last point back to the first is
                    // dashed, 8 pixels on and 8 off. The effect is cleared afterwards so that
                    // later strokes are solid.
                    paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

                    float[] fPoint1 = viewPhoto.imageToScreen(measurePoints.get(measurePoints.size() - 1).yawAngle, measurePoints.get(measurePoints.size() - 1).pitchAngle);
                    float[] fPoint2 = viewPhoto.imageToScreen(measurePoints.get(0).yawAngle, measurePoints.get(0).pitchAngle);

                    canvas.drawLine(fPoint1[0], fPoint1[1], fPoint2[0], fPoint2[1], paint);

                    paint.setPathEffect(null);
                }

                paint.setColor(Color.RED);

                float[] fPointB = null;

                //统计总长
                double dTotalLength = 0.0;

                // Labels each edge with its 3D length and the end vertex with the running
                // perimeter. Three points give edges 0-1, 1-2 and 2-0. With one or two points the
                // last point has no outgoing edge and is skipped.
                for (int i = 0; i < measurePoints.size(); i++) {
                    float[] point = viewPhoto.imageToScreen(measurePoints.get(i).yawAngle, measurePoints.get(i).pitchAngle);
                    tagNEhCoord ptBeg = measurePoints.get(i).nehCoord;
                    tagNEhCoord ptEnd = null;

                    if (i < measurePoints.size() - 1) {
                        fPointB = viewPhoto.imageToScreen(measurePoints.get(i + 1).yawAngle, measurePoints.get(i + 1).pitchAngle);
                        ptEnd = measurePoints.get(i + 1).nehCoord;
                    } else if (measurePoints.size() > 2) {
                        fPointB = viewPhoto.imageToScreen(measurePoints.get(0).yawAngle, measurePoints.get(0).pitchAngle);
                        ptEnd = measurePoints.get(0).nehCoord;
                    } else {
                        continue;
                    }

                    if (ptEnd != null) {
                        double dLength = GeoMath.distanceNEh(ptBeg, ptEnd);
                        dTotalLength += dLength;

                        paint.setTextAlign(Align.CENTER);

                        String labelMeasure = StringUtils.format2("%.2f", unitType.convertFromMeters(dLength)) + unitType.getSymbol();

                        // The screen-space direction of the edge sets the label rotation, plus 180
                        // degrees when the edge starts to the right of its end. save and restore
                        // confine the rotation to this label.
                        double fAngle = GeoMath.azimuth(point[0], point[1], fPointB[0], fPointB[1]);

                        canvas.save();
                        canvas.rotate((float)fAngle + (point[0] > fPointB[0] ? 180 : 0), (point[0] + fPointB[0]) / 2.0f, (point[1] + fPointB[1]) / 2.0f);
                        // The label size is 10% of the on-screen edge length, capped at
                        // maxTextSize: a 200-pixel edge gives 20, and a 600-pixel edge gives 60,
                        // capped at 45 on a 1080-wide canvas.
                        float fWidthRatio = (float) GeoMath.distance2d(point[0], point[1], fPointB[0], fPointB[1]) * 0.1f;
                        if (fWidthRatio > maxTextSize) {
                            fWidthRatio = maxTextSize;
                        }

                        paint.setTextSize(fWidthRatio);
                        canvas.drawText(labelMeasure, (point[0] + fPointB[0]) / 2.0f, (point[1] + fPointB[1]) / 2.0f - fZoomRatio * 1.f, paint);

                        canvas.restore();

                        paint.setTextAlign(Align.RIGHT);

                        // The cumulative length is right-aligned just left of and below the edge's
                        // end vertex, so vertex k shows the perimeter so far.
                        labelMeasure = StringUtils.format2("%.2f", unitType.convertFromMeters(dTotalLength)) + unitType.getSymbol();

                        canvas.drawText(labelMeasure, fPointB[0] - fZoomRatio * 1.f, fPointB[1] + fZoomRatio * 4.f,
                                paint);
                    }
                }

                // An area needs at least three points.
                if (measurePoints.size() <= 2) {
                    return;
                }

                //计算面积
                double dArea = calcTriangleArea();
                // Areas of 1E-4 square meters or less are treated as degenerate and not listed.
                if (dArea > 1.0E-4) {
                    paint.setTextSize((int)(fZoomRatio * 12));
                    paint.setTextAlign(Align.CENTER);

                    // 超过三顶点的面积
                    AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
                    listMeasureInfo.add(StringUtils.format2("%s:%s%s"
                            , AppUtils.getStringRes(R.string.string_area), StringUtils.formatWithPrecision(areaUnit.fromSquareMeters(dArea), true)
                            , areaUnit.getSymbol()));

                    // When the project unit is square meters, hectares are added, and Chinese mu
                    // as well when the app language is Chinese.
                    if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER) {
                        listMeasureInfo.add(StringUtils.format2("%s:%s%s"
                                , AppUtils.getStringRes(R.string.string_area)
                                , StringUtils.formatDecimals(AreaUnit.UNIT_TYPE_HECTARE.fromSquareMeters(dArea), 6, true)
                                , AreaUnit.UNIT_TYPE_HECTARE.getSymbol()));

                        if (AppUtils.isChineseLanguage()) {
                            // 汉语版，增加显示亩
                            listMeasureInfo.add(StringUtils.format2("%s:%s%s"
                                    , AppUtils.getStringRes(R.string.string_area)
                                    , StringUtils.formatDecimals(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6, true)
                                    , AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol()));
                        }
                    }
                }

                break;
            default:
                break;
        }

        // 绘制测量结果
        if (listMeasureInfo.size() > 0) {
            // Result lines are centered horizontally and stacked from the top, one text height
            // apart; at size 54 the baselines fall at 54, 108 and so on.
            paint.setColor(Color.RED);
            paint.setTextSize((int)(fZoomRatio * 12));
            paint.setTextAlign(Align.CENTER);

            for (int i = 0; i < listMeasureInfo.size(); i++) {
                canvas.drawText(listMeasureInfo.get(i), canvas.getWidth() / 2, 0 + paint.getTextSize() * (i + 1), paint);
            }
        }
    }

    /**
     * Setting the current type again keeps the points; switching to a different type discards
     * them.
     */
    public void setFunctionType(FunctionType functionType) {
        if (this.functionType == functionType)
            return;

        this.functionType = functionType;

        measurePoints.clear();
    }

    public int getPointCount() {
        return measurePoints.size();
    }
}
