/*
 * Models a CAD text label as a two-element entity: elements index 0 holds the anchor Point3D and
 * index 1 the TextElement with content, height (scale), rotation in radians (originY), width
 * factor (originX) and two alignment codes. The entity is built from a byte buffer by readFrom or
 * from a CAD McDbText by the converting constructor, and leaves through toBytes or drawToCad;
 * readFrom and toBytes share one binary layout. recalcBounds estimates the min/max box from the
 * text length, while draw and draw2 measure the rendered width into textWidth, which intersects
 * needs for hit testing. Most methods return early or a neutral value until both elements exist.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.math.Vector2D;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemText;
import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文本实体（位置点 + 文本内容）。
 */
public class TextEntity2 extends CadElement {

    public TextEntity2() {
    }

    /**
     * One-element output buffers that coordToScreenArrays fills with the anchor's screen position;
     * drawHighlight writes its own computed position into them instead, and every draw method
     * overwrites them.
     */
    private float[] screenX = new float[1];
    private float[] screenY = new float[1];

    /**
     * Rendered text width in map units, set by draw and draw2 from the measured pixel width; it
     * stays -1.0 until one of them has run.
     */
    private double textWidth = -1.0;

    /**
     * Tests only the center of the given polygon, not its whole area, so a large selection box
     * that covers the text but whose center lies outside it does not hit.
     */
    @Override
    public boolean intersects(Geometry pGeometry) {
        Coordinate[] coordinateList = pGeometry.getCoordinates();
        // textWidth is only set after a draw or draw2, so until then, or after a
        // zero-length text, this hit test always fails.
        if (coordinateList == null || coordinateList.length < 4 || elements.size() < 2 || textWidth <= 0.0) {
            return false;
        }

        // The center takes x from corners 0 and 1 and y from corners 0 and 2, so the polygon must
        // be a rectangle whose corners are ordered that way.
        double centerPointX = (coordinateList[0].x + coordinateList[1].x) / 2.0;
        double centerPointY = (coordinateList[0].y + coordinateList[2].y) / 2.0;

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);

        // Project the polygon center into the text-local coordinate system.
        Vector2D v2 = new Vector2D(centerPointY - p.east, centerPointX - p.north)
                .rotate(-textElement.originY);

        // Compute world coordinates from local offsets.
        double x = v2.getY() + p.north;
        double y = v2.getX() + p.east;

        // Strict comparisons: a center lying exactly on the box edge is not a hit, and the box
        // spans the text height (scale) by the measured textWidth.
        return (x > minY && x < minY + textElement.scale && y < minX + textWidth && y > minX);
    }

    @Override
    public boolean isReady() {
        return elements.size() >= 2;
    }

    /**
     * Draws the text at its anchor, turned by originY, and records textWidth; when the text has no
     * usable height it also draws the configured point symbol at the anchor.
     */
    @Override
    public void draw(Canvas canvas, MapViewport ourMap, Paint pen, boolean nomal_color) {
        if (elements.size() < 2) {
            return;
        }

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);

        // color
        int oldColor = Color.BLACK;
        // A colorIndex of 0 or nomal_color true leaves the pen color alone; a color equal to the
        // map background is swapped for the foreground so the text stays visible.
        if (colorIndex != 0 && !nomal_color) {
            oldColor = pen.getColor();
            if (colorIndex == ourMap.getBackgroundColor()) {
                pen.setColor(ourMap.getForegroundColor());
            } else {
                pen.setColor(colorIndex);
            }
        }

        ourMap.coordToScreenArrays(p.north, p.east, screenX, screenY);

        float fFontSize = pen.getTextSize();
        float fViewTextHeight = fFontSize;
        // Heights of 0.0001 or less count as unset: the pen's current text size is used instead
        // and the anchor is marked with the point symbol.
        if (textElement.scale > 0.0001) {
            fViewTextHeight = ourMap.toScreenLengthY(textElement.scale);
        } else {
            float fPointSymbolSize = ourMap
                    .toScreenLengthY(CadConfig.getInstance().getPointSymbolSize());
            PointStyleView.drawPointSymbol(canvas, screenX[0], screenY[0], pen,
                    CadConfig.getInstance().getPointStyle(), fPointSymbolSize);
        }

        Paint.Style old_style = pen.getStyle();
        pen.setStyle(Paint.Style.FILL);

        // Style index 1 centers the text on the anchor, 2 ends it there, any other value starts it
        // there.
        if (textElement.getStyleIndex() == 1) {
            pen.setTextAlign(Paint.Align.CENTER);
        } else if (textElement.getStyleIndex() == 2) {
            pen.setTextAlign(Paint.Align.RIGHT);
        } else {
            pen.setTextAlign(Paint.Align.LEFT);
        }

        float fTextOffset = 0;
        // The offset moves the text down in screen pixels, since canvas y grows downward:
        // alignment 2 by half the height, 3 by the full height, any other value by none. For a 20
        // px height, alignment 2 gives 10 px.
        if (textElement.getAlignment() != 1) {
            if (textElement.getAlignment() == 2) {
                fTextOffset = fViewTextHeight / 2.0f;
            } else if (textElement.getAlignment() == 3) {
                fTextOffset = fViewTextHeight;
            }
        }

        pen.setTextSize(fViewTextHeight);
        // Rotations of 1e-10 radians or less are drawn straight without transforming the canvas,
        // and textWidth is measured in both cases.
        if (Math.abs(textElement.originY) > 1e-10) {
            canvas.save();
            canvas.translate(screenX[0], screenY[0]);
            // canvas.rotate turns clockwise in degrees, so 360 minus the angle in degrees gives a
            // counter-clockwise turn; originY = π/2 becomes 270, which makes the text read upward.
            canvas.rotate((float) (360 - textElement.originY * 180.0 / Math.PI));
            canvas.drawText(textElement.text, 0, fTextOffset, pen);

            // Measured inside the rotated frame before restore; the pixel length is turned into
            // map units with the y scale, the same scale used for the text height.
            textWidth = ourMap.toCoordLengthY(pen.measureText(textElement.text));
            canvas.restore();
        } else {
            canvas.drawText(textElement.text, screenX[0], screenY[0] + fTextOffset, pen);
            textWidth = ourMap.toCoordLengthY(pen.measureText(textElement.text));
        }

        // While the overlay is being dragged, the first entity whose anchor lies within 6 dp of
        // the indicator point gets a red cross and sets visible, so later entities skip this block
        // while the flag stays set.
        if (SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible) {
            float fLen = AppUtils.dpToPx(6);
            PointF touchPoint = SurveyOverlayDrawer.getIndicatorPoint();
            if (touchPoint.x - fLen < screenX[0] && screenX[0] < touchPoint.x + fLen
                    && touchPoint.y - fLen < screenY[0] && screenY[0] < touchPoint.y + fLen) {
                SurveyOverlayDrawer.visible = true;
                int oldTempColor = pen.getColor();
                pen.setColor(Color.RED);
                canvas.drawLine(screenX[0] - fLen, screenY[0] - fLen, screenX[0] + fLen, screenY[0] + fLen,
                        pen);
                canvas.drawLine(screenX[0] - fLen, screenY[0] + fLen, screenX[0] + fLen, screenY[0] - fLen,
                        pen);
                pen.setColor(oldTempColor);
            }
        }
        // Restores the color only under the same condition that changed it, keeping oldColor's
        // BLACK default from ever being applied.
        if (colorIndex != 0 && !nomal_color) {
            pen.setColor(oldColor);
        }
        pen.setStyle(old_style);
        pen.setTextSize(fFontSize);
    }

    /**
     * 判断该要素的尺寸是否小于给定大小（太小时绘制后分辨不出）
     */
    @Override
    public boolean isBelowSize(double dSize) {
        // Uses twice the north extent as the size; a text spanning 0.4 in north against dSize 1.0
        // gives 0.8 < 1.0, so it counts as too small.
        return 2.0 * (maxY - minY) < dSize;
    }

    /**
     * Draws the text at a position relative to anchorPoint rather than through the map transform,
     * always left-aligned with no vertical offset and no point symbol.
     */
    @Override
    public void drawHighlight(PointF anchorPoint, Point3D offsetPoint, double[] fLocationScaleXY, Canvas canvas,
            MapViewport ourMap, Paint pen) {
        if (elements.size() < 2) {
            return;
        }

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);

        float fFontSize = pen.getTextSize();
        float fViewTextHeight = fFontSize;
        if (textElement.scale > 0.0001) {
            fViewTextHeight = ourMap.toScreenLengthY(textElement.scale);

            // Index 1 of fLocationScaleXY scales the height; it is applied only when the text has
            // its own height, not to the pen's fallback size.
            if (fLocationScaleXY != null) {
                fViewTextHeight *= fLocationScaleXY[1];
            }
        }

        int oldColor = Color.BLACK;
        if (colorIndex != 0) {
            oldColor = pen.getColor();
            if (colorIndex == ourMap.getBackgroundColor()) {
                pen.setColor(ourMap.getForegroundColor());
            } else {
                pen.setColor(colorIndex);
            }
        }

        Paint.Style old_style = pen.getStyle();
        pen.setStyle(Paint.Style.FILL);
        pen.setTextAlign(Paint.Align.LEFT);

        screenX[0] = anchorPoint.x;
        screenY[0] = anchorPoint.y;

        // Offsets from offsetPoint are divided by getYScale for both axes and north is negated for
        // downward screen y; for example east 5 units past offsetPoint at a y scale of 0.5 and
        // factor 1 moves the text 10 px right.
        if (fLocationScaleXY != null) {
            screenX[0] += (float) ((p.east - offsetPoint.east) / ourMap.getYScale() * fLocationScaleXY[0]);

            screenY[0] += (float) (-(p.north - offsetPoint.north) / ourMap.getYScale() * fLocationScaleXY[1]);
        } else {
            screenX[0] += (float) ((p.east - offsetPoint.east) / ourMap.getYScale());

            screenY[0] += (float) (-(p.north - offsetPoint.north) / ourMap.getYScale());
        }

        pen.setTextSize(fViewTextHeight);
        if (Math.abs(textElement.originY) > 1e-10) {
            canvas.save();
            canvas.translate(screenX[0], screenY[0]);
            canvas.rotate((float) (360 - textElement.originY * 180.0 / Math.PI));
            canvas.drawText(textElement.text, 0, 0, pen);
            canvas.restore();
        } else {
            canvas.drawText(textElement.text, screenX[0], screenY[0], pen);
        }

        if (colorIndex != 0) {
            pen.setColor(oldColor);
        }

        pen.setStyle(old_style);
        pen.setTextSize(fFontSize);
    }

    /**
     * Draws the text like draw but without color handling or point symbol, and adds a stroked box
     * around it.
     */
    @Override
    public void draw2(Canvas canvas, MapViewport ourMap, Paint pen) {
        if (elements.size() < 2) {
            return;
        }

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);

        float fFontSize = pen.getTextSize();
        float fViewTextHeight = fFontSize;
        if (textElement.scale > 0.0001) {
            fViewTextHeight = ourMap.toScreenLengthY(textElement.scale);
        }

        Paint.Style old_style = pen.getStyle();
        pen.setStyle(Paint.Style.FILL);

        if (textElement.getStyleIndex() == 1) {
            pen.setTextAlign(Paint.Align.CENTER);
        } else if (textElement.getStyleIndex() == 2) {
            pen.setTextAlign(Paint.Align.RIGHT);
        } else {
            pen.setTextAlign(Paint.Align.LEFT);
        }

        float fTextOffset = 0;
        if (textElement.getAlignment() != 1) {
            if (textElement.getAlignment() == 2) {
                fTextOffset = fViewTextHeight / 2.0f;
            } else if (textElement.getAlignment() == 3) {
                fTextOffset = fViewTextHeight;
            }
        }

        ourMap.coordToScreenArrays(p.north, p.east, screenX, screenY);

        pen.setTextSize(fViewTextHeight);
        canvas.save();
        canvas.translate(screenX[0], screenY[0]);
        // Unlike draw, the canvas is rotated even for a zero angle, so the box below is built in
        // text-local pixels around the anchor at (0, 0).
        canvas.rotate((float) (360 - textElement.originY * 180.0 / Math.PI));
        canvas.drawText(textElement.text, 0, fTextOffset, pen);

        // 计算文本宽度
        textWidth = ourMap.toCoordLengthY(pen.measureText(textElement.text));

        // Pushes the box's lower edge 15% of the height below the baseline; with a 20 px height
        // and offset 0 the box runs from y -17 to 3.
        fTextOffset += fViewTextHeight * 0.15f;

        // 绘制文本矩形边框

        pen.setStyle(Paint.Style.STROKE);
        float fTextLength = pen.measureText(textElement.text);
        // The box's x range follows the alignment set above: centered spans half the length on
        // each side, LEFT starts at the anchor, RIGHT ends at it.
        if (pen.getTextAlign() == Paint.Align.CENTER) {
            canvas.drawRect(-fTextLength / 2.0f, fTextOffset - fViewTextHeight, +fTextLength / 2.0f,
                    fTextOffset, pen);
        } else if (pen.getTextAlign() == Paint.Align.LEFT) {
            canvas.drawRect(0, fTextOffset - fViewTextHeight, fTextLength, fTextOffset, pen);
        } else if (pen.getTextAlign() == Paint.Align.RIGHT) {
            canvas.drawRect(-fTextLength, fTextOffset - fViewTextHeight, 0, fTextOffset, pen);
        }

        ourMap.toCoordLengthY(fTextLength);

        canvas.restore();
        pen.setStyle(old_style);
        pen.setTextSize(fFontSize);
    }

    /**
     * Returns the anchor itself, not a copy, when it lies in the inclusive range, otherwise null.
     */
    @Override
    public Point3D findNearestPoint(double minNorth, double maxNorth, double minEast, double maxEast) {
        if (!isReady()) {
            return null;
        }
        Point3D p0 = (Point3D) elements.get(0);
        if (p0.north < minNorth || p0.north > maxNorth || p0.east < minEast || p0.east > maxEast) {
            return null;
        }

        return p0;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public boolean canEdit() {
        return false;
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    @Override
    public boolean locateAt(double dX, double dY, tagStakeNode nodeHit) {
        return false;
    }

    @Override
    public boolean adjustToLength(double dDistance, boolean bChainage) {
        return false;
    }

    @Override
    public boolean fillNodes(tagRect rectHit, double dX, double dY, VectorNodeNE vectorNE,
            boolean bWithInRect) {
        return false;
    }

    /**
     * Requires an exact zero angle, whereas the draw methods treat angles up to 1e-10 as
     * unrotated.
     */
    public boolean isHorizontal() {
        return elements.size() >= 2 && ((TextElement) elements.get(1)).originY == 0;
    }

    /**
     * Changes the height in place and recomputes the box, but leaves needsLayout and dirty
     * untouched.
     */
    public boolean setTextHeight(double textScale) {
        if (elements.size() < 2) {
            return false;
        }

        ((TextElement) elements.get(1)).scale = textScale;
        recalcBounds();
        return true;
    }

    @Override
    public CadElement getParent() {
        return null;
    }

    @Override
    public CadElement getChildAt(double dChainage) {
        return null;
    }

    /**
     * 从数据缓冲区读取文本实体
     */
    @Override
    public boolean readFrom(byte[] pData) {
        // Layout: a 4-byte text length, that many UTF-8 bytes, five 8-byte doubles (height,
        // rotation, north, east, elevation), then two optional single bytes for kind and subKind.
        if (pData == null || pData.length < 4) {
            return false;
        }

        int nTextLength = readInt(pData, 0);

        // For a 3-byte text the buffer must hold at least 4 + 3 + 40 = 47 bytes, or nothing is
        // read.
        if (pData.length < 4 + nTextLength + 40) {
            return false;
        }

        TextElement textElement = new TextElement();

        try {
            // On the UnsupportedEncodingException path the content becomes empty and reading goes
            // on with the numeric fields.
            textElement.text = new String(Arrays.copyOfRange(pData, 4, 4 + nTextLength), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            textElement.text = "";
        }

        textElement.scale = readDouble(pData, 4 + nTextLength);
        textElement.originY = readDouble(pData, 4 + nTextLength + 8);

        Point3D p = new Point3D();
        p.north = readDouble(pData, 4 + nTextLength + 16);
        p.east = readDouble(pData, 4 + nTextLength + 24);
        p.height = readDouble(pData, 4 + nTextLength + 32);

        // A buffer without the two trailing bytes is still accepted; kind and subKind then keep
        // whatever values a new TextElement starts with.
        if (pData.length >= 4 + nTextLength + 40 + 2) {
            textElement.kind = pData[4 + nTextLength + 40];
            textElement.subKind = pData[4 + nTextLength + 40 + 1];
        }

        if (Double.isNaN(p.height)) {
            p.height = 0.0;
        }

        // Anchor first, text second, matching the index order every other method casts to.
        addElement(p);
        addElement(textElement);

        // 计算最大尺寸
        onChanged();
        // Cleared after onChanged so a freshly read entity does not count as modified.
        dirty = false;
        return true;
    }

    @Override
    public boolean resetState() {
        // Clears the layout flag that onChanged sets; always reports false.
        needsLayout = false;

        return false;
    }

    /**
     * Builds an approximate box from the anchor and three rotated corners rather than measured
     * glyphs; real width is known only after drawing.
     */
    @Override
    protected void recalcBounds() {
        if (elements.size() < 2) {
            return;
        }
        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);

        minZ = maxZ = p.height;

        // Assumes each character is half as wide as the height: "ABCD" at height 2 gives 0.5 × 2 ×
        // 4 = 4.
        double halfTextLength = 0.5 * textElement.scale * (double) textElement.text.length();

        // Corner vectors (width, 0), (0, height) and (width, height) rotated counter-clockwise by
        // originY; with zero rotation, an anchor at east 100, north 50 and the example above gives
        // x 100..104 and y 50..52.
        Vector2D v1 = new Vector2D(halfTextLength, 0.0);
        Vector2D v2 = new Vector2D(0.0, textElement.scale);
        Vector2D v3 = new Vector2D(halfTextLength, textElement.scale);
        v1 = v1.rotate(textElement.originY);
        v2 = v2.rotate(textElement.originY);
        v3 = v3.rotate(textElement.originY);

        minX = p.east;
        minX = Math.min(minX, p.east + v1.getX());
        minX = Math.min(minX, p.east + v3.getX());
        minX = Math.min(minX, p.east + v2.getX());

        maxX = p.east;
        maxX = Math.max(maxX, p.east + v1.getX());
        maxX = Math.max(maxX, p.east + v3.getX());
        maxX = Math.max(maxX, p.east + v2.getX());

        minY = p.north;
        minY = Math.min(minY, p.north + v1.getY());
        minY = Math.min(minY, p.north + v3.getY());
        minY = Math.min(minY, p.north + v2.getY());

        maxY = p.north;
        maxY = Math.max(maxY, p.north + v1.getY());
        maxY = Math.max(maxY, p.north + v3.getY());
        maxY = Math.max(maxY, p.north + v2.getY());

        // 调整最大，最小北坐标
        if (textElement.getAlignment() == 2) {
            // Shifts the north range down to mirror the vertical text offset in draw: alignment 2
            // by half the extent, so 50..52 becomes 49..51, and 3 by the full extent.
            double delta = 0.5 * (maxY - minY);
            minY -= delta;
            maxY -= delta;
        } else if (textElement.getAlignment() == 3) {
            double delta = (maxY - minY);
            minY -= delta;
            maxY -= delta;
        }
        // 调整最大，最小东坐标
        if (textElement.getStyleIndex() == 1) {
            // Shifts the east range left to mirror the horizontal alignment: style 1 by half the
            // width, style 2 by the full width.
            double delta = 0.5 * (maxX - minX);
            minX -= delta;
            maxX -= delta;
        } else if (textElement.getStyleIndex() == 2) {
            double delta = (maxX - minX);
            minX -= delta;
            maxX -= delta;
        }
    }

    /**
     * Set by onChanged and cleared by resetState; nothing else in this class reads it.
     */
    protected boolean needsLayout = false;

    /**
     * 标记需要更新，并重新计算显示范围
     *
     * @return 是否需要更新显示
     */
    @Override
    public boolean onChanged() {
        // recalcBounds does not touch needsLayout, so this always returns true.
        needsLayout = true;
        recalcBounds();

        return needsLayout;
    }

    @Override
    public boolean isComplete() {
        return elements.size() >= 2;
    }

    @Override
    public CadElement getPointAt(double x, double y) {
        if (!isReady()) {

        }
        return null;
    }

    /**
     * Horizontal distance to the anchor; not-ready entities and a null point both give 0, the same
     * as a coincident point.
     */
    @Override
    public double distanceTo3(Point3D point) {
        if (elements.size() < 2 || point == null) {
            return 0;
        }

        Point3D p0 = (Point3D) elements.get(0);
        return p0.horizontalDistanceTo(point);
    }

    @Override
    public Point3D getNearestPoint(Point3D point) {
        if (elements.size() < 2 || point == null) {
            return null;
        }

        return (Point3D) elements.get(0);
    }

    @Override
    public ElementType2 getElementType() {
        // Depends on how many elements are present: 0 yields POINT, 1 yields TEXT, and a complete
        // entity yields NULL.
        switch (elements.size()) {
        case 0:
            return ElementType2.ELEMENT_TYPE_POINT;
        case 1:
            return ElementType2.ELEMENT_TYPE_TEXT;
        default:
            break;
        }

        return ElementType2.ELEMENT_TYPE_NULL;
    }

    @Override
    public String getCode() {
        if (elements.size() < 2) {
            return "";
        }

        return ((TextElement) elements.get(1)).text;
    }

    @Override
    public String getDisplayText(Context context) {
        // Same element-count scheme as getElementType: the position label for 0 elements, the
        // content label for 1, empty once both exist.
        switch (elements.size()) {
        case 0:
            return context.getString(R.string.cad_element_type_text_position);
        case 1:
            return context.getString(R.string.cad_element_type_text_content);
        default:
            break;
        }

        return "";
    }

    @Override
    public ArrayList<StringPair> getProjectItems() {
        ArrayList<StringPair> itemList = new ArrayList<>();

        if (!isReady()) {
            return itemList;
        }

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);
        // Every length is stored in meters and converted to the project's unit only for display.
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        StringPair item0 = new StringPair();
        item0.first = AppUtils.getStringRes(R.string.cad_element_type_text_content);
        item0.second = textElement.text;
        itemList.add(item0);

        // Height and azimuth rows appear only when the text has its own height above 0.0001; the
        // azimuth is the rotation formatted with the project's angle format.
        if (textElement.scale > 0.0001) {
            StringPair item = new StringPair();
            item.first = AppUtils.getStringRes(R.string.title_text_height);
            item.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(textElement.scale));
            itemList.add(item);

            StringPair item2 = new StringPair();
            item2.first = AppUtils.getStringRes(R.string.string_azimuth);
            item2.second = ProjectManager.getInstance().getAngleFormatType().format(textElement.originY);
            itemList.add(item2);
        }

        // The order of the north and east rows follows the user's display setting; the elevation
        // row always comes last.
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            StringPair item3 = new StringPair();
            item3.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            item3.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(p.north));
            itemList.add(item3);

            StringPair item2 = new StringPair();
            item2.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            item2.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(p.east));
            itemList.add(item2);
        } else {
            StringPair item3 = new StringPair();
            item3.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            item3.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(p.east));
            itemList.add(item3);

            StringPair item2 = new StringPair();
            item2.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            item2.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(p.north));
            itemList.add(item2);
        }

        StringPair item4 = new StringPair();
        item4.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
        item4.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(p.height));
        itemList.add(item4);

        return itemList;
    }

    @Override
    public boolean stakeOut(double dEast, double dNorth, double dHeight, tagStakeResult stakeResult) {
        if ((stakeResult == null) || (elements.size() < 2)) {
            return false;
        }

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);

        stakeResult.setName(textElement.text);
        // The position comes as the CAD module keeps points (the northing in east, as p has it).
        stakeResult.setDetalE(p.north - dNorth);
        stakeResult.setDetalN(p.east - dEast);
        stakeResult.setHeightDiff(p.height - dHeight);

        // Horizontal distance from the given position to the anchor, using the same coordinate
        // pairs as the two differences above.
        double distance = Math.sqrt(Math.pow(p.north - dNorth, 2) + Math.pow(p.east - dEast, 2));
        // atan2 with the east difference first gives a clockwise azimuth from north in degrees:
        // east 1, north -1 gives 135; east -1, north 0 gives -90, which becomes 270.
        double angle = Math.atan2(stakeResult.getEastDiff(), stakeResult.getNorthDiff()) * 180.0 / Math.PI;
        if (angle < 0) {
            angle += 360.0;
        }

        stakeResult.setDistance(distance);
        stakeResult.setAzimuth(angle);

        // 修正值和相对值
        double fGridAngle = CoordSystemSetting.getInstance().getGridConvergence();
        // Rotates the north/east differences by the grid convergence, which the cos and sin calls
        // use as radians, to get grid-corrected components.
        stakeResult.setDetalNorth(stakeResult.getNorthDiff() * Math.cos(fGridAngle)
                + stakeResult.getEastDiff() * Math.sin(fGridAngle));

        stakeResult.setDetalEast(stakeResult.getNorthDiff() * (-Math.sin(fGridAngle))
                + stakeResult.getEastDiff() * Math.cos(fGridAngle));

        // The convergence is turned to degrees before subtracting, and the result is normalized
        // into the 0–360 range.
        stakeResult.setCorrectedAzimuth(
                GeoMath.normalizeAngle360(stakeResult.getAzimuth() - fGridAngle / Math.PI * 180.));

        // The value from getTargetDistance is used as a reference azimuth in degrees; the
        // difference is folded into (0, 360], so an exact match gives 360.
        double fTargetAzimuth = DisplayItemText.getInstance().getTargetDistance();
        angle = stakeResult.getAzimuth() - fTargetAzimuth;
        if (angle <= 0.0) {
            angle += 360.0;
        }

        double fHorizontalDistance = stakeResult.getDistance();
        angle = angle * Math.PI / 180.0;

        // Splits the distance along and across the reference direction: distance 10 at azimuth 90
        // with reference 0 gives front about 0 and right 10.
        stakeResult.setDetalFront(fHorizontalDistance * Math.cos(angle));
        stakeResult.setDetalRight(fHorizontalDistance * Math.sin(angle));

        return true;
    }

    @Override
    public ArrayList<tagStakeNode> getStakeNodes() {
        ArrayList<tagStakeNode> nodeList = new ArrayList<>();

        Point3D p = getCenter();
        if (p != null) {
            tagStakeNode stationPoint = new tagStakeNode();
            // North and east are filled from the swapped fields, the same pairing stakeOut uses;
            // the list is empty when the entity is not ready.
            stationPoint.setNorth(p.east);
            stationPoint.setEast(p.north);
            stationPoint.setHeight(p.height);
            stationPoint.setName("C");
            stationPoint.setMileage(-10000000000.);
            nodeList.add(stationPoint);
        }

        return nodeList;
    }

    /**
     * 将文本实体序列化为字节数组。
     *
     * @see #readFrom(byte[])
     */
    @Override
    public byte[] toBytes() {
        // Always writes the two trailing bytes; text "AB" gives 48 bytes, with the doubles at
        // offsets 6, 14, 22, 30 and 38, kind at 46 and subKind at 47.
        if (!isReady()) {
            return null;
        }

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);
        byte[] textBuffer = null;
        try {
            textBuffer = textElement.text.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            return null;
        }

        // The array size uses the encoded byte count, not the character count, so multi-byte
        // characters are sized correctly.
        byte[] pData = new byte[4 + textBuffer.length + 40 + 2];

        // String
        writeInt(textBuffer.length, pData, 0);
        System.arraycopy(textBuffer, 0, pData, 4, textBuffer.length);

        writeDouble(textElement.scale, pData, 4 + textBuffer.length);
        writeDouble(textElement.originY, pData, 4 + textBuffer.length + 8);

        writeDouble(p.north, pData, 4 + textBuffer.length + 8 + 8);
        writeDouble(p.east, pData, 4 + textBuffer.length + 8 + 8 + 8);
        writeDouble(p.height, pData, 4 + textBuffer.length + 8 + 8 + 8 + 8);

        // The byte cast keeps only the low 8 bits of each code.
        pData[4 + textBuffer.length + 40] = (byte) textElement.kind;
        pData[4 + textBuffer.length + 40 + 1] = (byte) textElement.subKind;

        return pData;
    }

    @Override
    public void refreshGeometry() {
    }

    /**
     * Converts a CAD text into an entity, turning height and position from the configured CAD
     * length unit into meters.
     */
    public TextEntity2(McDbText cadText) {
        // CAD color index 256 leaves colorIndex at 0; drawToCad writes 256 back when colorIndex is
        // 0, so the pair round-trips.
        if (cadText.getColorIndex() != 256) {
            int[] colorArray = cadText.getColor();
            colorIndex = Color.rgb(colorArray[0], colorArray[1], colorArray[2]);
        }

        UnitType lengthUnit = CadConfig.getInstance().getLengthUnitType();

        TextElement textElement = new TextElement();
        textElement.text = cadText.textString();
        textElement.scale = lengthUnit.convertToMeters(cadText.height());
        textElement.originX = cadText.widthFactor();
        textElement.originY = cadText.rotation();
        textElement.subKind = cadText.verticalMode();
        // Horizontal mode 1 is kept in kind; every other horizontal mode is stored as 0.
        if (cadText.horizontalMode() == 1) {
            textElement.kind = cadText.horizontalMode();
        } else {
            textElement.kind = 0;
        }

        McGePoint3d position = cadText.position();

        // With useUcs set, x and y are replaced by the wcsToUcs result before unit conversion; z
        // is passed unchanged.
        if (MxCadView.useUcs) {
            double[] pdataWorld = MxFunction.wcsToUcs(position.x, position.y, 0);
            position.x = pdataWorld[0];
            position.y = pdataWorld[1];
        }

        Point3D p = new Point3D();
        // CAD y becomes north and CAD x becomes east, the pairing drawToCad reverses.
        p.north = lengthUnit.convertToMeters(position.y);
        p.east = lengthUnit.convertToMeters(position.x);
        p.height = lengthUnit.convertToMeters(position.z);
        if (Double.isNaN(p.height)) {
            p.height = 0.0;
        }

        addElement(p);
        addElement(textElement);
    }

    /**
     * The anchor stands in as the center; the estimated box is not used.
     */
    @Override
    public Point3D getCenter() {
        if (elements.size() < 2) {
            return null;
        }

        return (Point3D) elements.get(0);
    }

    @Override
    public PointEntity getTextInfo() {
        if (elements.size() < 2) {
            return null;
        }

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);
        PointEntity code = new PointEntity();
        code.pointName = textElement.text;
        // x takes the north field and y the east field, the same pairing used elsewhere in this
        // class.
        code.x = p.north;
        code.y = p.east;
        code.z = p.height;

        return code;
    }

    @Override
    public long drawToCad(int nAnchorType, double fCAD_Unit_Scale_To_Meters) {
        if (!isReady()) {
            return 0;
        }

        if (this.colorIndex != 0) {
            MxLibDraw.setDrawColor(toRgb(this.colorIndex));
        }

        Point3D p = (Point3D) elements.get(0);
        TextElement textElement = (TextElement) elements.get(1);

        // Writes east as CAD x and north as CAD y, rounded with roundToPrecision, in stored meter
        // values.
        long lTextId = MxLibDraw.drawText(roundToPrecision(p.east),
                roundToPrecision(p.north),
                roundToPrecision(textElement.scale), textElement.text);
        McDbText cadText = new McDbText(lTextId);
        // Bit 0x80 of nAnchorType decides whether the elevation is written into the CAD position's
        // z.
        if ((nAnchorType & 0x80) > 0) {
            McGePoint3d position = cadText.position();
            position.z = roundToPrecision(p.height);
            cadText.setPosition(position);
        }
        cadText.setHeight(roundToPrecision(textElement.scale));
        cadText.setWidthFactor(textElement.originX);
        cadText.setRotation(textElement.originY);
        cadText.setHorizontalMode(textElement.kind);
        cadText.setVerticalMode(textElement.subKind);

        // colorIndex 0 is written as CAD color index 256, matching the converting constructor.
        if (this.colorIndex == 0) {
            cadText.setColorIndex(256);
        }

        return lTextId;
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.ENTITY_TYPE_CAD_TEXT;
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_menu_cad_text;
    }

    @Override
    public boolean isPoint() {
        return true;
    }
}
