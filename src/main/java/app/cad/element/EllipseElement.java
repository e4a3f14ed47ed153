/*
 * Defines an ellipse or elliptical arc from up to five elements: a center point, a major-axis
 * point, a third point that sets the minor/major ratio, and optional start and end angles in
 * degrees. getRootElement turns these into an EllipseArcElement, with the major point shifted to
 * an offset from the center and the angles converted to radians. Once three or five elements
 * exist, onChanged marks the element ready and caches that arc through recalcBounds. Bounds,
 * staking and locating go through the cached arc, while distance, nearest-point, parent and CAD
 * output build a fresh arc on each call. toBytes and readFrom store the fields and elements in a
 * fixed byte layout.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.StringPair;

import app.map.view.MapViewport;

import java.util.ArrayList;

public class EllipseElement extends CadElement {
    /**
     * Cached arc built by recalcBounds; null before that and after resetState. The setters forward
     * scale, angle, line style and colour to it so it stays in step.
     */
    private EllipseArcElement arc = null;
    private double scale = 0.0;
    protected double angle = 0.0;
    protected boolean reversed = false;
    protected short lineStyle = -1;

    /**
     * Set by onChanged once the element count is 3 or 5, and cleared only by resetState; isReady
     * and draw depend on it.
     */
    private boolean bReady = false;

    /**
     * Three elements mean no angles were entered, so the ellipse is full. With five, it is closed
     * only when the end angle lies 360 degrees past the start, e.g. start 30 and end 390.
     */
    @Override
    public boolean isClosed() {
        if (elements.size() == 5) {
            AngleElement angleStart = (AngleElement) getElement(3);
            AngleElement angleEnd = (AngleElement) getElement(4);
            if (Math.abs(angleEnd.angle - angleStart.angle - 360.0) < 0.0001) {
                return true;
            }
        } else if (elements.size() == 3) {
            return true;
        }

        return false;
    }

    @Override
    public ElementType2 getElementType() {
        // Keyed on how many elements exist: counts 0 to 2 report a point and 3 and 4 an angle,
        // matching the labels in getDisplayText. Five or more gives ELEMENT_TYPE_NULL.
        switch (elements.size()) {
            case 0: // 圆点
            case 1: // 长轴点
            case 2:
                return ElementType2.ELEMENT_TYPE_POINT;
            case 3: // 起点
            case 4: // 终点
                return ElementType2.ELEMENT_TYPE_ANGLE;
            default:
                return ElementType2.ELEMENT_TYPE_NULL;
        }
    }

    @Override
    public boolean isReady() {
        // Five elements count as ready even before onChanged has run, while three also need
        // bReady.
        if ((elements.size() == 3 && bReady)
                || elements.size() == 5) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Returns the reversed flag, which getRootElement hands to the arc through setReversed.
     */
    @Override
    public boolean getElementCount() {
        return reversed;
    }

    @Override
    public double getAngle() {
        return angle;
    }

    @Override
    public short getLineStyle() {
        return lineStyle;
    }

    @Override
    public boolean adjustToLength(double distance, boolean extend) {
        return false;
    }

    /**
     * Returns the scale field; getRootElement and setScale pass this value to the arc.
     */
    @Override
    public double finish() {
        return scale;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public boolean isPoint() {
        return false;
    }

    @Override
    public void setScale(double scale) {
        // Changes under 0.0001 are ignored, so neither the arc nor the dirty flag is touched.
        if (Math.abs(scale - this.scale) < 0.0001) {
            return;
        }

        this.scale = scale;

        if (arc != null) {
            arc.setScale(finish());
        }

        dirty = true;
    }

    @Override
    public void setAngle(double angle) {
        if (Math.abs(this.angle - angle) < 0.0001) {
            return;
        }

        this.angle = angle;

        if (arc != null) {
            arc.setAngle(getAngle());
        }

        dirty = true;
    }

    @Override
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public void setLineStyle(short lineStyle) {
        if (this.lineStyle == lineStyle) {
            return;
        }

        this.lineStyle = lineStyle;

        if (arc != null) {
            arc.setLineStyle(lineStyle);
        }

        dirty = true;
    }

    @Override
    public boolean isComplete() {
        // Four elements (a start angle without an end angle) is not complete, so onChanged does
        // nothing in that state.
        return elements.size() == 3 || elements.size() == 5;
    }

    @Override
    public CadElement getParent() {
        // Asks a freshly built arc, so the result is null whenever the ellipse cannot be built.
        CadElement element = getRootElement();
        if (element != null) {
            return element.getParent();
        }
        return null;
    }

    @Override
    public CadElement getChildAt(double y) {
        return null;
    }

    @Override
    public void setColorIndex(int colorIndex) {
        super.setColorIndex(colorIndex);

        if (arc != null) {
            arc.setColorIndex(colorIndex);
        }
    }

    @Override
    public CadElement getPointAt(double east, double north) {
        CadElement element = getRootElement();
        if (element != null) {
            return element.getPointAt(east, north);
        }
        return null;
    }

    // 返回第一个严格位于给定范围内的点
    @Override
    public Point3D findNearestPoint(double minEast, double maxEast, double minNorth, double maxNorth) {
        // Angle elements at indices 3 and 4 are skipped by the instanceof test.
        for (int i = 0; i < getElementCount2(); i++) {
            if (getElement(i) instanceof Point3D) {
                Point3D point = (Point3D) getElement(i);
                if (point.east > minEast && point.east < maxEast) {
                    if (point.north > minNorth && point.north < maxNorth) {
                        return point;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public CadElement getRootElement() {
        // Returns null when fewer than three points exist, when center and major point coincide,
        // or when the third point lies on the major axis line.
        if (elements.size() < 3) {
            return null;
        }
        Point3D pointCenter = (Point3D) elements.get(0);
        Point3D pointMajor = (Point3D) elements.get(1);
        if (pointCenter.horizontalDistanceTo(pointMajor) < 0.0001) {
            return null;
        }
        Point3D pointFlat = (Point3D) elements.get(2);

        double angle0 = pointCenter.azimuthTo(pointMajor);
        double angle1 = pointCenter.azimuthTo(pointFlat) - angle0;
        if (!(angle1 > 0.0)) {
            angle1 += 360.0;
        }
        // Perpendicular distance from the third point to the major axis. E.g. a
        // center-to-third-point distance of 5 with a 30 degree azimuth difference gives 5 × sin
        // 30° = 2.5.
        double length = Math.abs(pointCenter.horizontalDistanceTo(pointFlat) * Math.sin(angle1 * Math.PI / 180.0));

        if (Math.abs(length) < 0.0001) {
            return null;
        }

        EllipseArcElement arc1 = new EllipseArcElement();
        arc1.setColorIndex(this.getColorIndex());
        arc1.setScale(this.finish());
        arc1.setAngle(getAngle());
        arc1.setReversed(getElementCount());
        arc1.setLineStyle(getLineStyle());
        arc1.addElement(pointCenter);

        // The arc takes the major point as an offset from the center, so a copy is shifted and the
        // stored point is left unchanged.
        Point3D majorPoint = new Point3D();
        majorPoint.copyFrom(pointMajor);
        majorPoint.east -= pointCenter.east;
        majorPoint.north -= pointCenter.north;
        majorPoint.height -= pointCenter.height;

        arc1.addElement(majorPoint);

        // 短轴/长轴比
        LengthElement scale = new LengthElement();
        // With a major distance of 10 and a length of 2.5, the ratio is 0.25.
        scale.scale = length / pointCenter.horizontalDistanceTo(pointMajor);
        arc1.addElement(scale);

        // Missing angles default to 0 and 360 degrees, giving a full ellipse. Stored angles are in
        // degrees and are converted to radians for the arc.
        double angleStart = 0.0;
        if (elements.size() > 3) {
            AngleElement startElement = (AngleElement) elements.get(3);
            angleStart = startElement.angle;
        }

        double angleEnd = 360.0;
        if (elements.size() > 4) {
            AngleElement endElement = (AngleElement) elements.get(4);
            angleEnd = endElement.angle;
        }

        // 起始角度
        AngleElement angleStartElement = new AngleElement();
        angleStartElement.angle = angleStart * Math.PI / 180.0;
        arc1.addElement(angleStartElement);

        // 终止角度
        AngleElement angleEndElement = new AngleElement();
        angleEndElement.angle = angleEnd * Math.PI / 180.0;
        arc1.addElement(angleEndElement);

        arc1.onChanged();
        return arc1;
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.ENTITY_TYPE_ELLIPSE;
    }

    @Override
    public boolean onChanged() {
        if (!isComplete()) {
            return false;
        }

        bReady = true;

        recalcBounds();

        return bReady;
    }

    @Override
    protected void recalcBounds() {
        if (arc == null) {
            arc = (EllipseArcElement) getRootElement();
        }

        // These sentinel extremes remain when no arc can be built or when intersectsBox returns
        // false. The Z bounds are never updated here.
        minZ = 10000000000.0;
        minY = 10000000000.0;
        minX = 10000000000.0;
        maxZ = -10000000000.0;
        maxY = -10000000000.0;
        maxX = -10000000000.0;

        if (arc != null) {
            // One-element arrays serve as out-parameters for intersectsBox.
            double[] tmpMinX = new double[1];
            double[] tmpMaxX = new double[1];
            double[] tmpMinY = new double[1];
            double[] tmpMaxY = new double[1];
            if (arc.intersectsBox(tmpMinX, tmpMaxX, tmpMinY, tmpMaxY, false)) {
                minX = tmpMinX[0];
                maxX = tmpMaxX[0];
                minY = tmpMinY[0];
                maxY = tmpMaxY[0];
            }
        }

        // When the element is not ready, the arc built here is used only for the bounds and is not
        // kept.
        if (!bReady) {
            arc = null;
        }
    }

    @Override
    public void refreshGeometry() {
    }

    @Override
    public boolean intersects(Geometry geom) {
        // Without a cached arc, a temporary one is built for this test and then discarded.
        if (arc == null) {
            EllipseArcElement element = (EllipseArcElement) getRootElement();
            if (element != null) {
                return element.intersects(geom);
            }

            return false;
        }

        return arc.intersects(geom);
    }

    @Override
    public double distanceTo3(Point3D pt) {
        // Builds a new arc on every call and returns 0.0 when the ellipse cannot be built.
        CadElement element = getRootElement();
        if (element != null) {
            return element.distanceTo3(pt);
        }
        return 0.0;
    }

    @Override
    public Point3D nearestPoint(Point3D pt) {
        CadElement element = getRootElement();
        if (element != null) {
            return element.nearestPoint(pt);
        }

        return null;
    }

    @Override
    public boolean locateAt(double hitPointXL, double hitPointYL, tagStakeNode nodeStake) {
        // Needs the cached arc, so it returns false until onChanged has built it.
        if (arc == null) {
            return false;
        }

        return arc.locateAt(hitPointXL, hitPointYL, nodeStake);
    }

    @Override
    public boolean fillNodes(tagRect rectArea, double hitPointXL, double hitPointYL, VectorNodeNE nodeList, boolean bForceHitAll) {
        // The arc's result is ignored; this method always returns false.
        if (arc != null) {
            arc.fillNodes(rectArea, hitPointXL, hitPointYL, nodeList, bForceHitAll);
        }

        return false;
    }

    @Override
    public ArrayList<tagStakeNode> getStakeNodes() {
        // Gives an empty list until the arc is cached.
        if (arc != null) {
            return arc.getStakeNodes();
        }

        return new ArrayList<tagStakeNode>();
    }

    @Override
    public long drawToCad(int category, double key) {
        // Returns 0 when no arc can be built.
        CadEntity entity = getRootElement();
        if (entity != null) {
            return entity.drawToCad(category, key);
        }
        return 0;
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_menu_cad_ellipse;
    }

    @Override
    public ArrayList<StringPair> getProjectItems() {
        return new ArrayList<StringPair>();
    }

    @Override
    public String getDisplayText(Context context) {
        switch (elements.size()) {
            case 0: // 圆点
                return context.getString(R.string.string_center_point);
            case 1: // 长轴点
                return context.getString(R.string.string_major_point);
            case 2: // 扁率
                return context.getString(R.string.string_flattening);
            case 3: // 起点
                return context.getString(R.string.label_start_azimuth);
            case 4: // 终点
                return context.getString(R.string.label_end_azimuth);
            default:
                return "";
        }
    }

    @Override
    public void drawDetailed(Canvas canvas, MapViewport viewport, Paint paint, Point3D pointF) {
        // With only the center and major point entered, the cursor point serves as the third
        // point, and a dashed preview (8 on, 8 off) is drawn through a temporary ellipse.
        if (elements.size() == 2 && pointF != null) {
            paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
            // The temporary ellipse never runs onChanged, so its bReady is false and its draw
            // builds the arc from these three points.
            EllipseElement newElement = new EllipseElement();
            for (int i = 0; i < elements.size(); i++) {
                newElement.addElement(elements.get(i));
            }
            newElement.addElement(pointF);

            newElement.draw(canvas, viewport, paint, true);
            // Clearing the effect keeps later drawing with this paint solid.
            paint.setPathEffect(null);
        }

        super.drawDetailed(canvas, viewport, paint, null);
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean isSelected) {
        // The cached arc is used only once the element is ready. Before that a fresh arc is built
        // on each call, which is how the preview in drawDetailed gets drawn.
        CadEntity arc = this.arc;
        if (!bReady) {
            arc = getRootElement();
        }
        if (arc ==null) {
            return;
        }
        arc.draw(canvas, mapViewport, paint, isSelected);
    }

    @Override
    public void drawHighlight(PointF pointF, Point3D point3D, double[] varArray, Canvas canvas, MapViewport mapViewport, Paint paint) {
        // Falls back to a fresh arc when none is cached, and skips drawing if that cannot be built
        // either.
        CadEntity entity = arc;
        if (entity == null) {
            entity = getRootElement();
        }

        if (entity == null) {
            return;
        }
        entity.drawHighlight(pointF, point3D, varArray, canvas, mapViewport, paint);
    }

    @Override
    public boolean stakeOut(double x, double y, double z, tagStakeResult stakeResult) {
        // Like locateAt, this returns false until the arc is cached.
        if (arc == null) {
            return false;
        }

        return arc.stakeOut(x, y, z, stakeResult);
    }

    @Override
    public byte[] toBytes() {
        // Layout: the scale double at 0, the element count int at 8, and three points of east,
        // north and height doubles at 12, 36 and 60. With five elements, the start and end angles
        // follow at 84 and 92. The angle field, the reversed byte and the line style short then
        // sit at nDataBase, +8 and +10, leaving byte +9 zero. Totals are 96 bytes for three
        // elements and 112 for five.
        int elementCount1 = elements.size();

        int nDataBase = 84;
        if (elements.size() == 5) {
            nDataBase += 2 * 8;
        }

        int dataSize = nDataBase + 12;

        byte[] pValue = new byte[dataSize];
        writeDouble(scale, pValue, 0);
        writeInt(elementCount1, pValue, 8);

        // The first three elements must be Point3D, or the cast or index fails.
        for (int i = 0; i < 3; ++i) {
            int index2 = 24 * i + 12;

            Point3D point = (Point3D)this.elements.get(i);
            writeDouble(point.east, pValue, index2 + 0);
            writeDouble(point.north, pValue, index2 + 8);
            writeDouble(point.height, pValue, index2 + 16);
        }

        if (elements.size() == 5) {
            for (int i = 3; i < 5; ++i) {
                AngleElement item = (AngleElement) elements.get(i);
                writeDouble(item.angle, pValue, 84 + (i - 3) * 8 + 0);
            }
        }

        writeDouble(angle, pValue,  nDataBase);
        pValue[nDataBase + 8] = (byte)(reversed ? 1 : 0);
        writeShort(lineStyle, pValue, nDataBase + 10);

        return pValue;
    }

    /**
     * Drops the cached arc and readiness so that the next onChanged or recalcBounds rebuilds the
     * arc from the current elements.
     */
    @Override
    public boolean resetState() {
        arc = null;
        bReady = false;

        return true;
    }

    @Override
    public boolean readFrom(byte[] pValue) {
        // Buffers of 12 bytes or fewer fail before anything is read. Those under 84 bytes fail
        // after scale is set but before any element is added.
        if (pValue == null
                || pValue.length <= 12) {
            return false;
        }

        scale = readDouble(pValue, 0);
        int elementCount1 = readInt(pValue, 8);

        if (pValue.length < 84) {
            return false;
        }

        // Points and angles are appended with addElement, so the element list is expected to be
        // empty beforehand. The stored count decides how many angles are read from offset 84.
        for (int i = 0; i < 3; ++i) {
            int index2 = 24 * i + 12;

            Point3D point = new Point3D();

            point.east = readDouble(pValue, index2 + 0);
            point.north = readDouble(pValue, index2 + 8);
            point.height = readDouble(pValue, index2 + 16);
            addElement(point);
        }

        for (int i = 3; i < elementCount1; ++i) {
            AngleElement item = new AngleElement();
            item.angle = readDouble(pValue, 84 + (i - 3) * 8 + 0);
            addElement(item);
        }

        int index2;
        // The tail offset follows toBytes: 100 with five elements, 84 otherwise.
        if (elements.size() == 5) {
            index2 = 84 + 2 * 8;
        }
        else {
            index2 = 84;
        }

        // Shorter tails fall back to defaults. A 96-byte three-element buffer reads the angle at
        // 84, the reversed byte at 92 and the line style at 94. A 92-byte buffer reads the angle
        // but keeps reversed false and line style -1.
        if (pValue.length > index2) {
            angle = readDouble(pValue, index2);
        }
        else {
            angle = 0.0;
        }

        if (pValue.length > index2 + 8) {
            reversed = pValue[index2 + 8] == 1;
            lineStyle = readShort(pValue, index2 + 10);
        }
        else {
            reversed = false;
            lineStyle =-1;
        }

        // onChanged marks the loaded element ready and builds its arc and bounds. dirty is then
        // cleared because the state matches the bytes just read.
        onChanged();

        dirty = false;

        return true;
    }
}
