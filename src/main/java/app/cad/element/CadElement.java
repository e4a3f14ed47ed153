/*
 * Abstract base for CAD elements built from an ordered list of points. It keeps an axis-aligned
 * bounding box, a handle to a native drawn entity, a dirty flag and a cached 3D line strip. Points
 * go in through addElement, and the bounds are only recomputed once the subclass reports isReady.
 * Those bounds then drive overlaps, intersectsBox, hitTest3d, getCenter and isBelowSize.
 * createEntity draws the native entity once the element is ready, and setElement or recreateEntity
 * replace or drop it after edits. It also supplies big-endian byte read/write helpers alongside
 * the abstract toBytes/readFrom pair.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbEntity;
import com.LandaRex.MxFunction;
import com.vividsolutions.jts.math.Vector2D;
import com.melvilor.base.AppUtils;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.cad.three_dimensional.LineStrip;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.StringPair;
import app.map.view.MapViewport;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class CadElement extends CadEntity
{

    /**
     * Zero means no own color: draw3d then uses the caller's default color, and setColorIndex
     * gives the native entity color index 256.
     */
    protected int        colorIndex = 0;
    /**
     * Handle of the native drawn entity. A value of 0 or below means none exists; isFilled,
     * createEntity and recreateEntity all test for a value above 0.
     */
    protected long       entityId   = 0;
    /**
     * Cached 3D strip. draw3d reuses it until it is null or a rebuild is requested.
     */
    private LineStrip model3d = null;
    protected ArrayList<AbstractPoint> elements = new ArrayList<>();
    /**
     * The bounds start inverted (min 1E10, max -1E10), so the first point counted replaces both
     * ends. With no points counted, overlaps rejects any window inside ±1E10.
     */
    protected double     minX       = 1E10;
    protected double     maxX       = -1E10;
    protected double     minY       = 1E10;
    protected double     maxY       = -1E10;
    protected double     minZ       = 1E10;
    protected double     maxZ       = -1E10;
    protected boolean    dirty      = false;
    protected boolean    editing    = false;

    public boolean isDirty()
    {
        return dirty;
    }

    /**
     * Compares the larger of width and height with fSize. For bounds x 0..3 and y 0..5, this is 5
     * < fSize. Inverted bounds give -2E10, so any positive fSize returns true.
     */
    public boolean isBelowSize(double fSize)
    {
        return Math.max(maxX - minX, maxY - minY) < fSize;
    }

    @Override
    public void draw2(Canvas canvas, MapViewport viewport, Paint paint)
    {
        draw(canvas, viewport,paint, true);
    }

    /**
     * The vertex markers are always drawn; the full shape is drawn over them only once the element
     * is ready.
     */
    public void drawDetailed(Canvas canvas, MapViewport viewport, Paint paint, Point3D location)
    {
        drawPoints(canvas, viewport, paint);
        if (this.isReady())
        {
            draw(canvas, viewport, paint, true);
        }
    }

    @Override
    public void setHandle(long entityId)
    {
        super.setHandle(entityId);
    }

    /**
     * Returns false when no native entity exists. In batch mode it draws a fresh entity and copies
     * color, layer, linetype, arc density, linetype scale and width from the old one. It then
     * deletes the old entity and keeps the new handle. Otherwise it only deletes and zeroes the
     * handle, which lets createEntity draw again later.
     */
    public boolean recreateEntity(boolean bBatch)
    {
        if (0 < this.entityId)
        {
            //删除实体
            McDbEntity dbEntity = new McDbEntity(this.entityId);
            if (bBatch)
            {
                // The new entity is drawn before the old one is deleted, because its display
                // properties are still read from the old one.
                long id = drawEntity(0x80, 0);
                McDbEntity batchEntity = new McDbEntity(id);
                batchEntity.setColorIndex(dbEntity.getColorIndex());
                batchEntity.setLayer(dbEntity.layer());
                batchEntity.setLinetype(dbEntity.linetype());
                batchEntity.setArcDensityAngle(dbEntity.arcDensityAngle());
                batchEntity.setLinetypeScale(dbEntity.linetypeScale());
                batchEntity.setFixdLineWidth(dbEntity.fixdLineWidth());
                MxFunction.deleteObject(this.entityId);
                this.entityId = id;
            }
            else
            {
                MxFunction.deleteObject(this.entityId);
                this.entityId = 0;
            }

            return true;
        }
        return false;
    }

    /**
     * An out-of-range index is ignored without any change. onChanged runs before the redraw so the
     * subclass can rebuild derived geometry first. recreateEntity does nothing while no native
     * entity exists.
     */
    public void setElement(int index, AbstractPoint elementPoint)
    {
        if (!(0 <= index && index < this.elements.size()))
        {
            return;
        }

        this.dirty = true;
        this.elements.set(index, elementPoint);

        this.onChanged();

        this.recreateEntity(true);
    }

    public void copyFrom(CadElement sourceObject)
    {
        this.colorIndex = sourceObject.colorIndex;
        // The new element's start station continues from where the source finishes.
        this.setStartStation(sourceObject.finish());

        this.elements.clear();
        // resetState runs while the list is empty, so subclass state is cleared before the points
        // are refilled.
        this.resetState();
        for (int i = 0; i < sourceObject.elements.size(); ++i)
        {
            // The point objects are added by reference, so both elements share them; changing a
            // point in place affects both.
            this.elements.add(sourceObject.elements.get(i));
        }

        this.onChanged();
    }

    public void draw3d(GL10 gl, float fScaleH, float fScaleV, BoundingBox extend, boolean recreate, int defaultColor)
    {
        // Example: with colorIndex 0 and defaultColor 5, the strip uses 5; with colorIndex 3 it
        // uses 3.
        int color = this.colorIndex != 0 ? this.colorIndex : defaultColor;

        // The cached strip is only recolored and redrawn. Geometry changes need recreate set to
        // true.
        if (this.model3d != null && !recreate)
        {
            this.model3d.setColor(color);
            this.model3d.draw(gl);
        }
        else
        {
            if (this.isReady())
            {
                CadPolylineEntity parentEntity = (CadPolylineEntity) this.getParent();
                // When the parent is itself a polyline element, the strip is built from that
                // element's parent instead, which is one level higher.
                if (parentEntity instanceof CadPolylineElement)
                {
                    parentEntity = (CadPolylineEntity) parentEntity.getParent();
                }

                // Without a usable parent nothing is drawn, and any earlier cached strip is left
                // in place.
                if (null != parentEntity)
                {
                    this.model3d = new LineStrip(fScaleH, fScaleV, extend, color);
                    this.model3d.setData(parentEntity);
                    this.model3d.draw(gl);
                }
            }
        }
    }

    public void setColorIndex(int index)
    {
        this.colorIndex = index;
        // The element is marked dirty even when there is no native entity to update.
        this.dirty = true;

        if (0 < this.entityId)
        {
            McDbEntity dbEntity = new McDbEntity(this.entityId);

            if (0 == index)
            {
                dbEntity.setColorIndex(256);
            }
            else
            {
                // The nonzero index is turned into three color components via toRgb, and these are
                // set on the entity.
                long[] codeRGB = this.toRgb(index);
                dbEntity.setColor((int) codeRGB[0], (int) codeRGB[1], (int) codeRGB[2]);
            }
        }
    }

    public boolean addElement(AbstractPoint elementPoint)
    {
        // Once the element is ready no more points are accepted. The shape is treated as complete.
        if (this.isReady())
        {
            return false;
        }

        if (this.getElementType() != elementPoint.getType())
        {
            return false;
        }

        // Length elements with a scale below 0.0001 are rejected. This covers zero and negative
        // scales.
        if (ElementType2.ELEMENT_TYPE_LENGTH == elementPoint.getType())
        {
            if (0.0001 > ((LengthElement) elementPoint).scale)
            {
                return false;
            }
        }

        if (0 < this.elements.size())
        {
            AbstractPoint lastElement = this.elements.get(this.elements.size() - 1);
            // A point equal to the last one is rejected, so consecutive duplicates never enter the
            // list. Non-adjacent repeats are still allowed.
            if (elementPoint.isSamePoint(lastElement))
            {
                return false;
            }
        }

        this.elements.add(elementPoint);
        dirty = true;
        // After this add, the bounds are recomputed only if the new point made the element ready.
        updateBounds();

        return true;
    }

    protected void updateBounds()
    {
        // While the element is incomplete, the bounds keep their previous values.
        if (isReady())
        {
            recalcBounds();
        }
    }

    public void clearDirty()
    {
        dirty = false;
    }

    public void setDirty(boolean value)
    {
        dirty = value;
    }

    /** Marks the element as the one being drawn or extended (CadDataManager's current or selected entity). */
    public void beginEdit()
    {
        editing = true;
    }

    /** Leaves the editing state. */
    public void endEdit()
    {
        editing = false;
    }

    /** An element with no vertices yet. */
    @Override
    public boolean isEmpty()
    {
        return elements.isEmpty();
    }

    public boolean removeLast()
    {
        // Returns false on an empty list. The bounds and the native entity are not touched here.
        if (0 >= this.elements.size())
        {
            return false;
        }
        this.elements.remove(this.elements.size() - 1);
        this.dirty = true;
        return true;
    }

    /**
     * Write a short value to the specified offset
     *
     * @param value      value to write
     * @param data       target buffer
     * @param dataOffset position to write at
     */
    protected boolean writeShort(final short value, final byte[] data, final int dataOffset)
    {
        // High byte first (big-endian): 0x1234 becomes 0x12 at dataOffset and 0x34 at dataOffset +
        // 1. Two bytes must fit from dataOffset.
        data[dataOffset + 0] = (byte) (value >> 8);
        data[dataOffset + 1] = (byte) (value >> 0);
        return true;
    }

    /**
     * convert eight bytes at position to a double.
     *
     * @param data
     * @param dataOffset
     * @return the double
     */
    public double readDouble(final byte[] data, final int dataOffset)
    {
        // Big-endian inverse of writeDouble. Each byte is sign-extended when cast to long, so it
        // is masked to its own 8-bit slot before the OR. Otherwise a byte such as 0xFF would set
        // every higher bit.
        return Double.longBitsToDouble(((long) data[dataOffset + 0] << 56) & (0xFFL << 56) | ((long) data[dataOffset + 1] << 48) & (0xFFL << 48) | ((long) data[dataOffset + 2] << 40) & (0xFFL << 40) | ((long) data[dataOffset + 3] << 32) & (0xFFL << 32) | ((long) data[dataOffset + 4] << 24) & (0xFFL << 24) | ((long) data[dataOffset + 5] << 16) & (0xFFL << 16)
                | ((long) data[dataOffset + 6] << 8) & (0xFFL << 8) | ((long) data[dataOffset + 7] << 0) & (0xFFL << 0));
    }

    /**
     * @return 获取点数
     */
    public int getElementCount2()
    {
        return this.elements.size();
    }

    /**
     * convert four bytes at position to an int.
     *
     * @param data
     * @param dataOffset
     * @return the int
     */
    public int readInt(final byte[] data, final int dataOffset)
    {
        // Same masking as readDouble, over four bytes. A first byte of 0x80 or above yields a
        // negative int.
        return (data[dataOffset + 0] << 24) & (0xFF << 24) | (data[dataOffset + 1] << 16) & (0xFF << 16) | (data[dataOffset + 2] << 8) & (0xFF << 8) | (data[dataOffset + 3] << 0) & (0xFF << 0);
    }


    /**
     * convert two bytes at position to a short.
     *
     * @param data
     * @param dataOffset
     * @return the short
     */
    public short readShort(final byte[] data, final int dataOffset)
    {
        // Bytes 0x12, 0x34 give 0x1234. The masks stop a negative low byte from overwriting the
        // high byte.
        return (short) ((data[dataOffset + 0] << 8) & (0xFF << 8) | (data[dataOffset + 1] << 0) & (0xFF << 0));
    }

    protected void recalcBounds()
    {
        // The box is reset to the inverted sentinels and rebuilt only from point-type elements.
        // Other element types never widen it.
        minX = minY = minZ = 1e10;
        maxX = maxY = maxZ = -1e10;

        for (int nIndex = 0; nIndex < this.elements.size(); ++nIndex)
        {
            if (ElementType2.ELEMENT_TYPE_POINT == this.elements.get(nIndex).getType())
            {
                Point3D pt3d = (Point3D) this.getElement(nIndex);

                this.minX = Math.min(this.minX, pt3d.east);
                this.maxX = Math.max(this.maxX, pt3d.east);

                this.minY = Math.min(this.minY, pt3d.north);
                this.maxY = Math.max(this.maxY, pt3d.north);

                this.minZ = Math.min(this.minZ, pt3d.height);
                this.maxZ = Math.max(this.maxZ, pt3d.height);
            }
        }
    }

    public boolean isComplete()
    {
        return this.isReady();
    }

    public void clearElements()
    {
        this.elements.clear();
        this.resetState();
        this.dirty = true;
    }

    @Override
    public Point3D getCenter()
    {
        Point3D point = new Point3D();
        // Midpoint per axis: x bounds 2..6 give east 4. With inverted sentinels every coordinate
        // comes out 0.
        point.east = (this.maxX + this.minX) / 2;
        point.north = (this.maxY + this.minY) / 2;
        point.height = (this.maxZ + this.minZ) / 2;
        return point;
    }

    public void clearEntityId()
    {
        this.entityId = 0;
    }

    public long getEntityId()
    {
        return this.entityId;
    }

    /**
     * Write a double value to the specified offset
     */
    protected boolean writeDouble(double value, byte[] data, int dataOffset)
    {
        // Stores the IEEE 754 bit pattern over eight bytes, high byte first, matching readDouble.
        final long l = Double.doubleToLongBits(value);
        data[dataOffset + 0] = (byte) (l >> 56);
        data[dataOffset + 1] = (byte) (l >> 48);
        data[dataOffset + 2] = (byte) (l >> 40);
        data[dataOffset + 3] = (byte) (l >> 32);
        data[dataOffset + 4] = (byte) (l >> 24);
        data[dataOffset + 5] = (byte) (l >> 16);
        data[dataOffset + 6] = (byte) (l >> 8);
        data[dataOffset + 7] = (byte) (l >> 0);
        return true;
    }

    public void drawPoints(Canvas canvas, MapViewport mapViewport, Paint paint)
    {
        // The caller's paint color and style are saved here and restored at the end, so the paint
        // comes back unchanged.
        int backColor = paint.getColor();
        int pointColor = Color.parseColor("#DEff9900");

        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        float fRadius = AppUtils.dpToPx(6);

        // Only point-type elements get markers. Each is projected to screen space through the
        // viewport.
        for (int i = 0; i < elements.size(); ++i)
        {
            if (elements.get(i).getType() == ElementType2.ELEMENT_TYPE_POINT)
            {
                Point3D showElementPoint = (Point3D) elements.get(i);

                float[] points = mapViewport.coordsToScreen(new double[]{showElementPoint.east, showElementPoint.north});

                //point outer circle
                paint.setColor(pointColor);
                canvas.drawCircle(points[0], points[1], fRadius, paint);

                //point inner circle
                paint.setColor(backColor);
                // Inner dot at a quarter of the 6 dp outer radius, 1.5 dp, in the paint's original
                // color. This leaves a ring in the marker color.
                canvas.drawCircle(points[0], points[1], 1.0f * fRadius / 4, paint);
            }
        }
        paint.setColor(backColor);
        paint.setStyle(style);
    }

    public boolean canEdit()
    {
        return true;
    }

    public boolean createEntity()
    {
        if (!this.canEdit())
        {
            return false;
        }

        // A native entity is drawn only for an editable, ready element that has none yet. The
        // returned handle becomes entityId.
        if (!this.isFilled() && this.isReady())
        {
            this.entityId = drawEntity(0x80, 0);
            return true;
        }
        return false;
    }

    public AbstractPoint getElement(int index)
    {
        return this.elements.get(index);
    }

    public int getColorIndex()
    {
        return this.colorIndex;
    }

    protected float[] computeArrowPoints(float startX, float startY, double dAngle)
    {
        Vector2D head = new Vector2D(100, 0);
        // dAngle is in degrees; dividing by 180/π converts it to radians. The result is normalized
        // to a unit direction.
        head = head.rotate(dAngle / (180.0 / Math.PI)).normalize();

        float fArrowSize = AppUtils.dpToPx(6);

        //绘制箭头
        PointF headPoint = new PointF((float) (startX + fArrowSize * head.getX()), (float) (startY + fArrowSize * head.getY()));

        //箭头两直线
        Vector2D lineVector = head.rotate(0.75 * Math.PI);
        // The back corners sit at ±135° from the tip direction. For dAngle 0 with size s, the tip
        // is at (startX+s, startY) and the corners at (startX-0.707s, startY±0.707s).
        PointF linePoint = new PointF((float) (startX + fArrowSize * lineVector.getX()), (float) (startY + fArrowSize * lineVector.getY()));

        lineVector = head.rotate(-0.75 * Math.PI);
        PointF centerPoint = new PointF((float) (startX + fArrowSize * lineVector.getX()), (float) (startY + fArrowSize * lineVector.getY()));

        // Twelve floats form three line segments (tip to corner, corner to corner, corner back to
        // tip). Together they close a triangle in the pairwise endpoint layout that
        // Canvas.drawLines takes.
        float[] bufPoint = new float[12];
        bufPoint[0] = headPoint.x;
        bufPoint[1] = headPoint.y;
        bufPoint[2] = linePoint.x;
        bufPoint[3] = linePoint.y;
        bufPoint[4] = linePoint.x;
        bufPoint[5] = linePoint.y;
        bufPoint[6] = centerPoint.x;
        bufPoint[7] = centerPoint.y;
        bufPoint[8] = centerPoint.x;
        bufPoint[9] = centerPoint.y;
        bufPoint[10] = headPoint.x;
        bufPoint[11] = headPoint.y;

        return bufPoint;
    }

    public ArrayList<PointIdEntity> getRelatedElements(final CadElement linkElement)
    {
        // Climbs to the owning polyline the same way draw3d does. Returns an empty list when no
        // such parent is found.
        CadPolylineEntity parentEntity = (CadPolylineEntity) this.getParent();
        if (null == parentEntity)
        {
            return new ArrayList<>();
        }
        if (parentEntity instanceof CadPolylineElement)
        {
            parentEntity = (CadPolylineEntity) parentEntity.getParent();
        }
        if (null == parentEntity)
        {
            return new ArrayList<>();
        }
        return parentEntity.getRelatedElements(linkElement);
    }

    @Override
    public boolean hitTest3d(BoundingBox extend, boolean continuous)
    {
        // An incomplete element leaves the box untouched and passes continuous back. A caller
        // chaining over many elements therefore keeps its accumulation flag.
        if (!this.isReady())
        {
            return continuous;
        }
        // On the first contributor the box is overwritten; later ones only widen it. Element index
        // 0 of each array is the output slot.
        if (!continuous)
        {
            extend.minX[0] = this.minX;
            extend.minY[0] = this.minY;
            extend.minZ[0] = this.minZ;
            extend.maxX[0] = this.maxX;
            extend.maxY[0] = this.maxY;
            extend.maxZ[0] = this.maxZ;
        }
        else
        {
            extend.minX[0] = Math.min(extend.minX[0], this.minX);
            extend.maxX[0] = Math.max(extend.maxX[0], this.maxX);
            extend.minY[0] = Math.min(extend.minY[0], this.minY);
            extend.maxY[0] = Math.max(extend.maxY[0], this.maxY);
            extend.minZ[0] = Math.min(extend.minZ[0], this.minZ);
            extend.maxZ[0] = Math.max(extend.maxZ[0], this.maxZ);
        }
        return true;
    }

    @Override
    public boolean isFilled()
    {
        return this.entityId > 0;
    }

    @Override
    public boolean intersectsBox(double[] abMinX, double[] abMaxX, double[] abMinY, double[] abMaxY,boolean continuous)
    {
        // Same accumulation pattern as hitTest3d, in two dimensions. The arrays act as
        // out-parameters through index 0.
        if (this.isReady() == false)
        {
            return continuous;
        }
        if (continuous == false)
        {
            abMinX[0] = this.minX;
            abMinY[0] = this.minY;
            abMaxX[0] = this.maxX;
            abMaxY[0] = this.maxY;
        }
        else
            {
            abMinX[0] = Math.min(abMinX[0], this.minX);
            abMaxX[0] = Math.max(abMaxX[0], this.maxX);
            abMinY[0] = Math.min(abMinY[0], this.minY);
            abMaxY[0] = Math.max(abMaxY[0], this.maxY);
        }

        return true;
    }

    /**
     * Write an int value to the specified offset
     */
    protected boolean writeInt(final int value, final byte[] data, final int dataOffset)
    {
        // 0x01020304 is written as bytes 01, 02, 03, 04 from dataOffset.
        data[dataOffset + 0] = (byte) (value >> 24);
        data[dataOffset + 1] = (byte) (value >> 16);
        data[dataOffset + 2] = (byte) (value >> 8);
        data[dataOffset + 3] = (byte) (value >> 0);
        return true;
    }

    @Override
    public boolean overlaps(double fLeft, double fRight, double fBottom, double fTop)
    {
        // Separating-axis test on each axis. The comparisons are strict, so boxes that only touch
        // count as overlapping: maxX 5 against fLeft 5 passes.
        if (maxX < fLeft || minX > fRight)
        {
            return false;
        }

        if (maxY < fBottom || minY > fTop)
        {
            return false;
        }

        return true;
    }

    @Override
    public boolean isWithin(double fLeft, double fRight, double fBottom, double fTop)
    {
        return false;
    }

    public abstract void refreshGeometry();

    @Override
    public boolean isLocked()
    {
        return false;
    }

    /**
     * The element stored and drawn for this one: itself, or the shape a construction element
     * (three-point circle, ellipse, ...) builds from its points.
     */
    public CadElement getRootElement() {
        return this;
    }

    public abstract boolean isClosed();

    /**
     * Gates bounds updates, native entity creation, 3D building and box tests. addElement also
     * stops accepting points once this is true.
     */
    public abstract boolean isReady();

    public abstract boolean isConnected();

    public abstract boolean isFinished();

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public abstract Point3D findNearestPoint(double east, double north, double height, double radius);

    @Override
    public abstract boolean stakeOut(double east, double north, double radius, tagStakeResult elementInfo);

    public void applyCoordinateConvert(boolean indexPoint, final CCoordinateConvert coordinateConvert)
    {
        return;
    }

    public void setName(final String name)
    {
    }

    public void setCode(final String code)
    {
    }

    public void reset()
    {
    }

    public double distanceTo(Point3D point)
    {
        return 0;
    }

    public abstract boolean readFrom(byte[] stream);

    /**
     * Called by copyFrom and clearElements right after the point list is emptied.
     */
    public abstract boolean resetState();

    public abstract boolean adjustToLength(double dLength, boolean bLeft);

    /**
     * Called by setElement before the entity is recreated, and by copyFrom after the list is
     * refilled.
     */
    public abstract boolean onChanged();

    public boolean hitTest(double fWorldX, double fWorldY)
    {
        return false;
    }

    public boolean needsRedraw()
    {
        return false;
    }

    public CadElement getSelf()
    {
        return this;
    }

    public abstract ElementType2 getElementType();

    public abstract int getIconResId();

    @Override
    public String getCode()
    {
        return "";
    }

    public abstract String getDisplayText(Context context);

    public boolean canSplit()
    {
        return false;
    }

   public abstract boolean isEmpty2();

    public abstract ArrayList<tagStakeNode> getStakeNodes();

    public abstract CadElement getPointAt(double fWorldX, double fWorldY);

    public abstract CadElement getParent();

    public abstract CadElement getChildAt(double fWorldX);

    public abstract ArrayList<StringPair> getProjectItems();

    /**
     * Pairs with readFrom. The big-endian helpers above can produce and parse this byte layout.
     */
    public abstract byte[] toBytes();

}
