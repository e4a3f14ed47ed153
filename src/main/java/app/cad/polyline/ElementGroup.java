/*
 * Abstract base for CAD entities made of an ordered list of coordinate nodes, which also keeps an
 * axis-aligned bounding box and a list of text labels. Subclasses decide through hasData when the
 * nodes form valid data, and the bounds-based methods check that first. The bounds drive picking,
 * centring, box merging and a 48-byte big-endian encoding. The nodes have their own versioned
 * encoding, which decodeElements reads back by appending through addElement. Name and description
 * text are chosen from the labels by two indices that are set apart from the labels themselves.
 */
package app.cad.polyline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.cad.element.CadEntity;
import app.cad.element.ElementType2;
import app.cad.element.Point3D;
import app.cad.element.PointIdEntity;
import app.cad.element.TransectPoint;
import app.map.view.MapViewport;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.gis.style.DrawStyle;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.project.StringPair;

import java.util.ArrayList;
import java.util.List;

public abstract class ElementGroup extends CadEntity {
    /**
     * Nodes in order; encoding, bounds passes and vertex drawing walk it by index, and the
     * decoders append to it, so decoding into a non-empty group keeps the existing nodes ahead of
     * the decoded ones.
     */
    protected ArrayList<PointIdEntity> elements = new ArrayList<>();

    /**
     * Bounds start inverted so the first Math.min/Math.max in recalcBounds takes the first node's
     * value; until then overlaps reports no overlap for any ordinary rectangle, since maxX stays
     * below left.
     */
    protected double minX = 10000000000.0d;
    protected double maxX = -10000000000.0d;
    protected double minY = 10000000000.0d;
    protected double maxY = -10000000000.0d;
    protected double minZ = 10000000000.0d;
    protected double maxZ = -10000000000.0d;

    /**
     * nameIndex and descIndex pick entries from this list; the default -1, or any index outside
     * the list, makes getName/getCode return an empty string.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private int nameIndex = -1;
    private int descIndex = -1;

    // ── 公开成员 ──────────────────────────────────────────────────

    public abstract ElementType2 getElementType();

    public abstract boolean hasData();

    public abstract boolean releaseResources();

    public abstract void drawSymbol(Canvas canvas, MapViewport viewport, DrawStyle drawStyle, boolean drawPoint);

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void draw2(Canvas canvas, MapViewport viewport, Paint paint) {
        draw(canvas, viewport, paint, true);
    }

    public abstract int getIconResId();

    public abstract String getTypeName(Context context);

    public abstract ArrayList<StringPair> getDetailItems();

    /** 在指定索引处插入节点。 */
    public boolean insertElement(int index, PointIdEntity node) {
        // ArrayList.add(index, …) shifts later nodes right and throws for an index outside
        // 0..size; none of the node mutators here update the bounds.
        elements.add(index, node);
        return true;
    }

    /** 在末尾追加节点。 */
    public boolean addElement(PointIdEntity node) {
        elements.add(node);
        return true;
    }


    /** 移除末尾节点。 */
    public boolean removeLastElement() {
        // An empty list returns false instead of throwing.
        if (elements.size() <= 0) return false;
        elements.remove(elements.size() - 1);
        return true;
    }

    /** 根据当前节点重新计算范围框。 */
    protected void recalcBounds() {
        // Without valid data the previous bounds are kept rather than reset to the inverted
        // defaults.
        if (!hasData()) {
            return;
        }
        // Resetting before the scan lets the box shrink when nodes are removed; nodes (east 1,
        // north 5, height 0) and (4, 2, 3) give X 1..4, Y 2..5, Z 0..3.
        minX = minY = minZ = 10_000_000_000.0;
        maxX = maxY = maxZ = -10_000_000_000.0;
        Point3D p0;
        for (int i = 0; i < elements.size(); i++) {
            p0 = this.elements.get(i);
            this.minX = Math.min(this.minX, p0.east);
            this.maxX = Math.max(this.maxX, p0.east);
            this.minY = Math.min(this.minY, p0.north);
            this.maxY = Math.max(this.maxY, p0.north);
            this.minZ = Math.min(this.minZ, p0.height);
            this.maxZ = Math.max(this.maxZ, p0.height);
        }
    }

    public boolean isReady() {
        return hasData();
    }

    /** 释放资源并清空节点列表。 */
    public void clear() {
        // Only subclass resources and nodes go; labels, indices and bounds stay as they were.
        releaseResources();
        elements.clear();
    }

    /** 按索引获取节点。 */
    public PointIdEntity getElement(int index) {
        return elements.get(index);
    }

    // ── 绘制操作 ────────────────────────────────────────────────────

    /** 范围框与给定矩形是否相交。 */
    @Override
    public boolean overlaps(double left, double right, double bottom, double top) {
        // Closed-interval test on X and Y only, so boxes touching at an edge overlap, e.g. maxX =
        // 5 with left = 5.
        return !(this.maxX < left) && !(this.minX > right) &&
                !(this.maxY < bottom) && !(this.minY > top);
    }

    public byte[] encodeBounds() {
        // Six big-endian doubles, 8 bytes apart, in the order minX, maxX, minY, maxY, minZ, maxZ,
        // the layout decodeBounds reads.
        byte[] data = new byte[48];
        ByteUtils.writeDoubleBE(this.minX, data, 0);
        ByteUtils.writeDoubleBE(this.maxX, data, 8);
        ByteUtils.writeDoubleBE(this.minY, data, 16);
        ByteUtils.writeDoubleBE(this.maxY, data, 24);
        ByteUtils.writeDoubleBE(this.minZ, data, 32);
        ByteUtils.writeDoubleBE(this.maxZ, data, 40);
        return data;
    }

    /** 编码节点数据为字节数组。 */
    public byte[] encodeElements() {
        int recordSize;
        int version;
        // The format follows the first node alone; when it is a TransectPoint every later node
        // must be one too, because the version 2 loop casts each of them.
        if (this.elements.size() > 0 && (this.elements.get(0) instanceof TransectPoint)) {
            version = 2;
            // Version 2 record: int index then six doubles (east, north, height, chainage, offset,
            // elevation), 4 + 6×8 = 52 bytes; version 1 keeps index, east, north, height, 4 + 3×8
            // = 28 bytes.
            recordSize = 52;
        } else {
            version = 1;
            recordSize = 28;
        }
        // A 4-byte version header plus one record per node; three version 1 nodes take 4 + 3×28 =
        // 88 bytes, and an empty list yields just the header with version 1.
        byte[] buffer = new byte[((this.elements.size() * recordSize) + 4)];
        ByteUtils.writeIntBE(version, buffer, 0);
        if (version == 2) {
            int offset = 4;
            for (int i = 0; i < this.elements.size(); i++) {
                TransectPoint node = (TransectPoint) this.elements.get(i);
                ByteUtils.writeIntBE(node.index, buffer, offset);
                ByteUtils.writeDoubleBE(node.east, buffer, offset + 4);
                ByteUtils.writeDoubleBE(node.north, buffer, offset + 12);
                ByteUtils.writeDoubleBE(node.height, buffer, offset + 20);
                ByteUtils.writeDoubleBE(node.chainage, buffer, offset + 28);
                ByteUtils.writeDoubleBE(node.offset, buffer, offset + 36);
                ByteUtils.writeDoubleBE(node.elevation, buffer, offset + 44);
                offset += recordSize;
            }
        } else {
            int offset = 4;
            for (int i = 0; i < this.elements.size(); i++) {
                PointIdEntity node = this.elements.get(i);
                ByteUtils.writeIntBE(node.index, buffer, offset);
                ByteUtils.writeDoubleBE(node.east, buffer, offset + 4);
                ByteUtils.writeDoubleBE(node.north, buffer, offset + 12);
                ByteUtils.writeDoubleBE(node.height, buffer, offset + 20);
                offset += recordSize;
            }
        }
        return buffer;
    }

    // ── GIS 操作 ────────────────────────────────────────────────────

    @Override
    public boolean fillNodes(tagRect rect, double tol, double scale, VectorNodeNE node, boolean snapAll) {
        return false;
    }

    /** 默认返回 0。 */
    public double getOffsetAt(Point3D v) {
        return 0D;
    }

    /** 默认返回 0。 */
    public double getStakeLength() {
        return 0D;
    }

    /** 返回范围框的中心点。 */
    @Override
    public Point3D getCenter() {
        // Midpoint of the box on each axis; while the inverted defaults are still in place each
        // coordinate comes out 0.
        Point3D v = new Point3D();
        v.east = (this.maxX + this.minX) / 2D;
        v.north = (this.maxY + this.minY) / 2D;
        v.height = (this.maxZ + this.minZ) / 2D;
        return v;
    }

    /** 返回中心点坐标（快捷方法）。 */
    public Point3D getCenterCopy() {
        // Returns whatever getCenter returns, so a subclass override that gives null makes
        // drawLabels draw nothing.
        return getCenter();
    }

    // ── 样式操作 ────────────────────────────────────────────────────

    /** 获取描述标签（描述列索引有效时）。 */
    @Override
    public String getCode() {
        if (descIndex < 0 || descIndex >= labels.size()) {
            return "";
        }
        return labels.get(descIndex);
    }

    /** 获取指定索引的自定义标签。 */
    public String getLabel(int index) {
        if (index < 0 || index >= labels.size()) {
            return "";
        }
        return labels.get(index);
    }

    @Override
    public abstract Point3D findNearestPoint(double left, double right, double bottom, double top);

    private static final float VERTEX_RADIUS_PX = 6f;

    /**
     * 绘制顶点（每个节点画橙色圆点 + 内部小圆点）。
     * 有效时再绘制图形本身。
     *
     * @param canvas 画布
     * @param viewport 坐标转换器
     * @param paint Paint
     */
    public void drawVertices(Canvas canvas, MapViewport viewport, Paint paint, Point3D centerPt) {
        int originalColor = paint.getColor();
        // Semi-transparent orange outer disc; the paint's own colour is put back for the inner dot
        // and again after the loop, together with the style, so the caller's paint is unchanged.
        int vertexColor = Color.parseColor("#DEff9900");
        Paint.Style originalStyle = paint.getStyle();

        paint.setStyle(Paint.Style.FILL);
        float outerR = AppUtils.dpToPx((int) VERTEX_RADIUS_PX);
        // The inner dot is a quarter of the outer radius, e.g. 24 px outer gives 6 px inner.
        float innerR = (float) 1 * outerR / 4.0f;

        for (int i = 0; i < this.elements.size(); i++) {
            Point3D p2 = this.elements.get(i);
            float[] coord = viewport.coordsToScreen(new double[]{p2.east, p2.north});
            paint.setColor(vertexColor);
            canvas.drawCircle(coord[0], coord[1], outerR, paint);
            paint.setColor(originalColor);
            canvas.drawCircle(coord[0], coord[1], innerR, paint);
        }

        paint.setColor(originalColor);
        paint.setStyle(originalStyle);

        // Vertices are drawn even without valid data; the shape itself is drawn only when hasData
        // holds.
        if (hasData()) {
            draw(canvas, viewport, paint, true);
        }
    }


    /**
     * 绘制图形标签（名称 + 描述）。
     *
     * @param canvas 画布
     * @param viewport 坐标转换器
     * @param paint Paint
     */
    public void drawLabels(Canvas canvas, MapViewport viewport, Paint paint) {
        Point3D centerPt = getCenterCopy();
        if (centerPt == null) {
            return;
        }
        float[] coord = new float[1];
        float[] coordY = new float[1];
        viewport.coordToScreenArrays(centerPt.east, centerPt.north, coord, coordY);

        String name = getName();
        String desc = getCode();

        // 第一行：名称
        float ly = coordY[0];
        // With both strings present the name is raised half a text size and the description drawn
        // one text size lower, centring the pair on the point; a lone string sits at the centre.
        if (!name.isEmpty() && !desc.isEmpty()) {
            ly -= paint.getTextSize() / 2.0F;
        }
        canvas.drawText(name, coord[0], ly, paint);

        // 第二行：描述
        if (!name.isEmpty()) {
            ly += paint.getTextSize();
        }
        canvas.drawText(desc, coord[0], ly, paint);
    }

    /** 获取名称标签（名称列索引有效时）。 */
    @Override
    public String getName() {
        if (nameIndex < 0 || nameIndex >= labels.size()) {
            return "";
        }
        return labels.get(nameIndex);
    }

    public abstract boolean refreshBounds();

    public void decodeBounds(byte[] data) {
        // Under 32 bytes nothing changes; 32 to 47 bytes restore only the X and Y limits and keep
        // the current Z limits.
        if (data.length < 32) {
            return;
        }
        this.minX = ByteUtils.readDoubleBE(data, 0);
        this.maxX = ByteUtils.readDoubleBE(data, 8);
        this.minY = ByteUtils.readDoubleBE(data, 16);
        this.maxY = ByteUtils.readDoubleBE(data, 24);
        if (data.length < 48) {
            return;
        }
        this.minZ = ByteUtils.readDoubleBE(data, 32);
        this.maxZ = ByteUtils.readDoubleBE(data, 40);
    }

    /** 从字节数组解码节点数据（版本 1、版本 2，其余按不带序号的旧格式读取）。 */
    public void decodeElements(byte[] data) {
        // Records are appended through addElement, and a trailing partial record shorter than the
        // record size is ignored.
        if (data.length < 4) {
            return;
        }
        // Any header other than 1 or 2 falls through to the 24-byte layout below, which still
        // starts at offset 4, so the first four bytes are skipped rather than read as coordinates.
        int version = ByteUtils.readIntBE(data, 0);
        int offset;
        if (version == 1) {
            offset = 4;
            while (data.length - offset >= 28) {
                PointIdEntity node = new PointIdEntity();
                node.index = ByteUtils.readIntBE(data, offset);
                node.east = ByteUtils.readDoubleBE(data, offset + 4);
                node.north = ByteUtils.readDoubleBE(data, offset + 12);
                node.height = ByteUtils.readDoubleBE(data, offset + 20);
                addElement(node);
                offset += 28;
            }
            return;
        }
        if (version == 2) {
            offset = 4;
            while (data.length - offset >= 52) {
                TransectPoint node = new TransectPoint();
                node.index = ByteUtils.readIntBE(data, offset);
                node.east = ByteUtils.readDoubleBE(data, offset + 4);
                node.north = ByteUtils.readDoubleBE(data, offset + 12);
                node.height = ByteUtils.readDoubleBE(data, offset + 20);
                node.chainage = ByteUtils.readDoubleBE(data, offset + 28);
                node.offset = ByteUtils.readDoubleBE(data, offset + 36);
                node.elevation = ByteUtils.readDoubleBE(data, offset + 44);
                addElement(node);
                offset += 52;
            }
            return;
        }
        offset = 4;
        // Only east, north and height (3×8 = 24 bytes); no index is read.
        while (data.length - offset >= 24) {
            PointIdEntity node = new PointIdEntity();
            node.east = ByteUtils.readDoubleBE(data, offset);
            node.north = ByteUtils.readDoubleBE(data, offset + 8);
            node.height = ByteUtils.readDoubleBE(data, offset + 16);
            addElement(node);
            offset += 24;
        }
    }

    /** 设置名称所在的标签索引。 */
    public void setNameIndex(int index) {
        nameIndex = index;
    }

    /** 设置描述所在的标签索引。 */
    public void setDescIndex(int index) {
        descIndex = index;
    }

    /** 设置标签列表。 */
    public void setLabels(List<String> list) {
        // Elements are copied into the owned list, so later changes to the caller's list do not
        // reach it; null just empties it.
        labels.clear();
        if (list != null) {
            labels.addAll(list);
        }
    }

    // ── 扩展（可选）操作 ───────────────────────────────────────────

    @Override
    public boolean hitTest3d(BoundingBox bb, boolean merge) {
        // With no data the incoming merge flag comes back unchanged, so a caller folding several
        // entities into one box keeps its state; otherwise the box is overwritten (merge false) or
        // widened (merge true) and true is returned.
        if (!hasData()) return merge;
        if (!merge) {
            bb.minX[0] = this.minX;
            bb.minY[0] = this.minY;
            bb.minZ[0] = this.minZ;
            bb.maxX[0] = this.maxX;
            bb.maxY[0] = this.maxY;
            bb.maxZ[0] = this.maxZ;
        } else {
            bb.minX[0] = Math.min(bb.minX[0], this.minX);
            bb.maxX[0] = Math.max(bb.maxX[0], this.maxX);
            bb.minY[0] = Math.min(bb.minY[0], this.minY);
            bb.maxY[0] = Math.max(bb.maxY[0], this.maxY);
            bb.minZ[0] = Math.min(bb.minZ[0], this.minZ);
            bb.maxZ[0] = Math.max(bb.maxZ[0], this.maxZ);
        }
        return true;
    }

    @Override
    public boolean intersectsBox(double[] minXArr, double[] maxXArr, double[] minYArr, double[] maxYArr, boolean merge) {
        // Same contract as hitTest3d, limited to X and Y and written through slot 0 of each array.
        if (!hasData()) return merge;
        if (!merge) {
            minXArr[0] = this.minX;
            minYArr[0] = this.minY;
            maxXArr[0] = this.maxX;
            maxYArr[0] = this.maxY;
        } else {
            minXArr[0] = Math.min(minXArr[0], this.minX);
            maxXArr[0] = Math.max(maxXArr[0], this.maxX);
            minYArr[0] = Math.min(minYArr[0], this.minY);
            maxYArr[0] = Math.max(maxYArr[0], this.maxY);
        }
        return true;
    }

    /** 返回图形中的节点/顶点数量。 */
    public int getElementCount3() {
        return elements.size();
    }

    /** 返回图形的总长度，默认返回 0。 */
    public double getTotalLength() {
        return 0.0;
    }

    /** 返回图形的总面积，默认返回 0。 */
    public double getTotalArea() {
        return 0.0;
    }

    /** 检查范围框的最大边长是否小于给定值。 */
    public boolean fitsWithin(double sideLength) {
        // Strict test on the larger side: a box 3 wide and 7 tall fits within 8 but not within 7.
        return Math.max(this.maxX - this.minX, this.maxY - this.minY) < sideLength;
    }

    @Override
    public boolean isFilled() {
        return false;
    }

    @Override
    public long drawEntity(int infolong, double textHeight) {
        return 0L;
    }

    /** 空实现，供子类覆盖。 */
    public void update() {
    }
}
