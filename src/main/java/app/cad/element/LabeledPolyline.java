/*
 * Extends the base polyline with a start label and end label, a closed flag, an ended flag, a fill
 * color and an opacity, and keeps a list of points where the line crosses itself. The labels
 * double as the element's code and name through the overridden getters and setters. onChanged
 * rebuilds the crossing list, and draw, findNearestPoint and isFilledClosed read it. readFrom and
 * toBytes share one binary layout with an optional 20-byte style tail. Setters mark the element
 * dirty only when a value changes, and readFrom clears dirty after loading.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.software.settings.SoftwareSettings;
import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class LabeledPolyline extends CadPolylineEntity {

    /**
     * Fill color; 0 equals Color.TRANSPARENT, which drawPolyline treats as "keep the paint's
     * current color".
     */
    protected int color = 0;
    /**
     * Works as a transparency percent: 100 means no fill, and lower values give a more solid fill
     * (alpha = (100 - opacity) * 255 / 100).
     */
    protected short opacity = 100;
    protected String startLabel = "";
    protected String endLabel = "";
    protected boolean closed = false;
    /** A coded line that takes no more survey points (as the splines' locked flag). */
    protected boolean ended = false;

    /**
     * Self-crossing points of the line, rebuilt from scratch on every onChanged call.
     */
    protected ArrayList<Point3D> intersections = new ArrayList<>();

    public void setOpacity(short value) {
        if (opacity == value)
            return;
        opacity = value;
        dirty = true;
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean drawPoint) {

        // draw lines
        super.draw(canvas, mapViewport, paint, drawPoint);

        // The same 6 dp is both the half-size of the hit box around the indicator and the arm
        // length of the crosshair.
        final float touchLength = AppUtils.dpToPx(6);
        // The crosshair appears only while the indicator is dragged and no other entity has
        // claimed it this frame; setting SurveyOverlayDrawer.visible below makes later entities
        // skip this block.
        if (SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible && intersections.size() > 0) {

            PointF pointF = SurveyOverlayDrawer.getIndicatorPoint();
            double[] groundPoints = mapViewport.getTouchArea(pointF.x, pointF.y, touchLength);
            for (int index = 0; index < intersections.size(); ++index) {
                Point3D point = intersections.get(index);

                double dE = point.east;
                double dN = point.north;
                // groundPoints holds min east, min north, max east, max north, and points on the
                // box edge are excluded.
                if (dE <= groundPoints[0] || dE >= groundPoints[2])
                    continue;

                if (dN <= groundPoints[1] || dN >= groundPoints[3])
                    continue;

                PointF screenPoint = mapViewport.coordToScreenPoint(dE, dN);

                SurveyOverlayDrawer.visible = true;
                // Draw crosshair
                int nColor = paint.getColor();
                paint.setColor(Color.RED);
                canvas.drawLine(screenPoint.x - touchLength, screenPoint.y - touchLength, screenPoint.x + touchLength, screenPoint.y + touchLength, paint);
                canvas.drawLine(screenPoint.x - touchLength, screenPoint.y + touchLength, screenPoint.x + touchLength, screenPoint.y - touchLength, paint);
                paint.setColor(nColor);
                // Only the first crossing inside the box gets a crosshair.
                break;
            }
        }

        // Screen labels are drawn only for open lines with at least two vertices and with one of
        // the two low label-mode bits set; getLabelMode returns 0 until the line is computed.
        if (elements.size() >= 2
                && (getLabelMode() & 0x03) > 0
                && !isClosed()
                && !SurveyOverlayDrawer.paused) {
            // draw label
            Paint.Style paintStyle = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);

            // The labels sit at the midpoint of the first segment, not the middle of the whole
            // line.
            double dE = 1 / 2.0 * (((Point3D) elements.get(0)).east + ((Point3D) elements.get(1)).east);
            double dN = 1 / 2.0 * (((Point3D) elements.get(0)).north + ((Point3D) elements.get(1)).north);

            float fOldTextSize = paint.getTextSize();
            if (SoftwareSettings.getInstance().getPointTextHeight() > 0.0001) {
                if (SurveyOverlayDrawer.paused) {
                    paint.setTextSize(mapViewport.toScreenLengthY(SoftwareSettings.getInstance().getPointTextHeight() * 0.8f));
                }
            }

            PointF screenPoint = mapViewport.coordToScreenPoint(dE, dN);
            // The start label's baseline sits 0.2 text heights above the anchor and the end
            // label's baseline 0.6 below, so the two stack around the segment midpoint.
            canvas.drawText(startLabel, screenPoint.x, screenPoint.y - paint.getTextSize() * 0.2f, paint);
            canvas.drawText(endLabel, screenPoint.x, screenPoint.y + paint.getTextSize() * 0.6f, paint);

            // Style and text size are restored because the Paint is shared with the other entities
            // drawn after this one.
            paint.setStyle(paintStyle);
            paint.setTextSize(fOldTextSize);
        }
    }

    @Override
    public Point3D findNearestPoint(double minEast, double maxEast, double minNorth, double maxNorth) {
        Point3D point = super.findNearestPoint(minEast, maxEast, minNorth, maxNorth);
        if (null != point)
            return point;

        // Vertices found by the base search win; a self-crossing point is returned only when no
        // vertex lies strictly inside the box.
        for (int index = 0; index < intersections.size(); ++index) {

            point = intersections.get(index);
            if (point.east <= minEast || point.east >= maxEast)
                continue;

            if (point.north <= minNorth || point.north >= maxNorth)
                continue;

            return point;
        }

        return null;
    }

    @Override
    public void copyFrom(final CadElement element) {

        // The labels are read through getCode and getName, which this class overrides to
        // return its start and end labels. They are copied before the base copy runs.
        startLabel = element.getCode();
        endLabel = element.getName();

        if (element instanceof LabeledPolyline) {
            LabeledPolyline polyline = (LabeledPolyline) element;

            // Color and opacity are copied only from another LabeledPolyline; other element types
            // leave this line's values unchanged.
            color = polyline.color;
            opacity = polyline.opacity;
        }

        super.copyFrom(element);
    }

    @Override
    public void setName(String name) {
        endLabel = name;

        dirty = true;
    }

    @Override
    public void setCode(String code) {
        startLabel = code;

        dirty = true;
    }

    @Override
    public boolean readFrom(final byte[] bytes) {
        // Layout: 8-byte start station, closed flag at byte 8, ended flag at byte 9, code and name byte
        // lengths at 10 and 11, the two UTF-8 labels, a 4-byte vertex count, 24 bytes per vertex
        // (east, north, height), then an optional 20-byte tail. Buffers of 12 bytes or fewer are
        // refused.
        if (null == bytes || bytes.length <= 12)
            return false;

        // station
        startStation = readDouble(bytes, 0);
        closed = bytes[8] == 1;
        ended = bytes[9] == 1;

        // attribute label string length
        int lengthSource = bytes[10] & 0xff; // code length
        int lengthTarget = bytes[11] & 0xff; // name length
        // Example: code 3 bytes and name 2 bytes puts the vertex count at offset 17 and the
        // vertices at 21, so two vertices need at least 21 + 48 = 69 bytes.
        if (bytes.length < (12 + lengthSource + lengthTarget + 4))
            return false;

        int vertexCount = readInt(bytes, 12 + lengthSource + lengthTarget);

        if (bytes.length < (12 + lengthSource + lengthTarget + 4 + vertexCount * 24))
            return false;

        try {
            byte[] data = Arrays.copyOfRange(bytes, 12, 12 + lengthSource);
            // 进行解码
            startLabel = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }

        try {
            byte[] data = Arrays.copyOfRange(bytes, 12 + lengthSource, 12 + lengthSource + lengthTarget);
            // 进行解码
            endLabel = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }

        int vertexStartIndex = 12 + lengthSource + lengthTarget + 4;
        for (int index = 0; index < vertexCount; ++index) {
            int offset = vertexStartIndex + index * 24;
            Point3D vertex = new Point3D();
            vertex.setEast(readDouble(bytes, offset + 0));
            vertex.setNorth(readDouble(bytes, offset + 8));
            vertex.setHeight(readDouble(bytes, offset + 16));
            // Vertices are appended to whatever elements the object already holds.
            addElement(vertex);
        }

        // Each tail field is read only if the buffer reaches past the previous field; in the
        // example above, width is read at 69, style at 79, color at 81 and opacity at 87. Missing
        // fields fall back to 0, 0, transparent and 90 or 100.
        if (bytes.length > 12 + lengthSource + lengthTarget + 4 + vertexCount * 24) {
            lineWidth = readDouble(bytes, 12 + lengthSource + lengthTarget + 4 + vertexCount * 24);
        }
        else {
            lineWidth = 0.;
        }

        if (bytes.length > 12 + lengthSource + lengthTarget + 4 + vertexCount * 24 + 8) {
            lineStyle = readShort(bytes, 12 + lengthSource + lengthTarget + 4 + vertexCount * 24 + 10);
        }
        else {
            lineStyle = 0;
        }

        if (bytes.length > 12 + lengthSource + lengthTarget + 4 + vertexCount * 24 + 12) {
            color = readInt(bytes, 12 + lengthSource + lengthTarget + 4 + vertexCount * 24 + 12);
        }
        else {
            color = Color.TRANSPARENT;
        }

        if (bytes.length > 12 + lengthSource + lengthTarget + 4 + vertexCount * 24 + 16) {
            opacity = readShort(bytes, 12 + lengthSource + lengthTarget + 4 + vertexCount * 24 + 18);
        }
        else {
            // A polygon without a stored opacity defaults to 90, giving a fill alpha of 25 in
            // drawPolyline; other lines default to 100, which means no fill.
            if (this instanceof PolygonElement)
                opacity = 90;
            else
                opacity = 100;
        }

        // Rebuilding the crossing list here makes a freshly read line ready for drawing and hit
        // testing; dirty is then cleared because the object matches its stored bytes.
        onChanged();

        dirty = false;
        return true;
    }

    @Override
    protected void drawPolyline(Canvas mapCanvas, MapViewport mapViewport, Paint paint, float[] pointBuffer, boolean floatRedraw, boolean drawPoint) {

        float[] pf;
        // The fill is skipped during float redraws, for open lines and at opacity 100, and the
        // stroke is drawn by the base in every case.
        if (!floatRedraw && isClosed() && opacity < 100) {

            if (null == pointBuffer) {
                // With no cached screen buffer, the vertices are projected here and the same array
                // is passed on to the base, so it does not project them again.
                int count = getElementCount2();
                // screen pixel coords
                double[] pointDoubles = new double[2 * count];
                for (int ii = 0; ii < count; ++ii) {
                    Point3D coordinate = (Point3D) getElement(ii);

                    pointDoubles[2 * ii] = coordinate.getEast();
                    pointDoubles[2 * ii + 1] = coordinate.getNorth();
                }

                pf = mapViewport.coordsToScreen(pointDoubles);
            } else {
                pf = pointBuffer;
            }

            // fill the closed area with the configured transparency
            int nOldColor = paint.getColor();

            if (color != Color.TRANSPARENT) {
                paint.setColor(color);
            }

            float fOldLineWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(0.1f);

            paint.setStyle(Paint.Style.FILL);
            // Example: opacity 90 gives (10 * 255) / 100 = 25 with integer division, a faint fill.
            paint.setAlpha((100 - opacity) * 255 / 100);
            Path pathFill = new Path();
            //设置路径起点
            pathFill.moveTo(pf[0], pf[1]);

            for (int jj = 2; jj < pf.length; jj += 2) {
                pathFill.lineTo(pf[jj], pf[jj + 1]);
            }
            mapCanvas.drawPath(pathFill, paint);
            // Alpha, style, width and color are reset so the stroke drawn by the base uses the
            // caller's paint settings.
            paint.setAlpha(0xff);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(fOldLineWidth);
            paint.setColor(nOldColor);
        } else {
            pf = pointBuffer;
        }

        super.drawPolyline(mapCanvas, mapViewport, paint, pf, floatRedraw, drawPoint);
    }

    @Override
    public long drawEntity(int drawOption, double dNameTextHeight) {

        long result = super.drawEntity(drawOption, dNameTextHeight);

        // Bit 0x01 asks for the start label and 0x08 for the end label; labels are added only
        // after the base drew something and when there are at least two vertices.
        if (result > 0 && elements.size() >= 2 && (drawOption & 0x09) > 0) {

            MxLibDraw.setDrawColor(toRgb(Color.BLACK));
            Point3D point0 = (Point3D) elements.get(0);
            Point3D point1 = (Point3D) elements.get(1);

            Point3D textPoint = new Point3D();
            // The text anchor is 30% of the way along the first segment, with height interpolated
            // the same way.
            textPoint.setEast(point0.getEast() + 0.3 * (point1.getEast() - point0.getEast()));
            textPoint.setNorth(point0.getNorth() + 0.3 * (point1.getNorth() - point0.getNorth()));
            textPoint.setHeight(point0.getHeight() + 0.3 * (point1.getHeight() - point0.getHeight()));

            // When no positive text height is given, it becomes a tenth of the first segment's
            // horizontal length; a 50 m segment gives 5.
            if (!(dNameTextHeight > 0.0001)) {
                dNameTextHeight = point0.horizontalDistanceTo(point1) * 0.1;
            }

            if (!startLabel.isEmpty() && (drawOption & 0x01) > 0) {
                // MxLibDraw.drawText takes north before east.
                long pNewText = MxLibDraw.drawText(roundToPrecision(textPoint.getNorth()), roundToPrecision(textPoint.getEast()), roundToPrecision(dNameTextHeight), startLabel);

                McDbText text = new McDbText(pNewText);
                McGePoint3d ptPos = text.position();

                // Bit 0x80 raises the text to the interpolated height; otherwise the z value from
                // the library is kept.
                if ((drawOption & 0x80) > 0) {
                    ptPos.z = roundToPrecision(textPoint.getHeight());
                }

                text.setPosition(ptPos);
                text.setHeight(dNameTextHeight);

                text.setWidthFactor(1);
                // The azimuth in degrees is turned into a math angle in radians; azimuth 0 gives
                // 90° = π/2, and azimuth 90 gives 0.
                text.setRotation((90.0 - point0.azimuthTo(point1)) * Math.PI / 180);
                text.setHorizontalMode(1);
                text.setVerticalMode(1);
            }

            if (!endLabel.isEmpty() && (drawOption & 0x08) > 0) {
                long pNewText = MxLibDraw.drawText(roundToPrecision(textPoint.getNorth()), roundToPrecision(textPoint.getEast()), roundToPrecision(dNameTextHeight), endLabel);

                McDbText text = new McDbText(pNewText);
                McGePoint3d ptPos = text.position();

                if ((drawOption & 0x80) > 0) {
                    ptPos.z = roundToPrecision(textPoint.getHeight());
                }

                text.setPosition(ptPos);
                text.setHeight(dNameTextHeight);

                text.setWidthFactor(1);
                text.setRotation((90.0 - point0.azimuthTo(point1)) * Math.PI / 180);
                text.setHorizontalMode(1);
                // The end label differs from the start label only in the vertical mode passed, 3
                // instead of 1.
                text.setVerticalMode(3);
            }
        }

        return result;
    }


    @Override
    public String getName() {
        return endLabel;
    }

    @Override
    protected int getLabelMode() {
        if (!computed)
            return 0;

        return super.getLabelMode();
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_POLYLINE;
    }

    @Override
    public boolean onChanged() {
        // The list is cleared before the base check, so a failed base update leaves no stale
        // crossings.
        intersections.clear();
        if (!super.onChanged()) {
            return false;
        }

        // Each segment ii is tested against every later segment that does not share a vertex with
        // it, jj starting at ii + 2. With fewer than four vertices no pairs are tested.
        for (int ii = 0; ii < getElementCount2() - 3; ++ii) {
            Point3D guidePoint0 = (Point3D) getElement(ii);
            Point3D guidePoint1 = (Point3D) getElement(ii + 1);

            for(int jj = ii + 2; jj < getElementCount2() - 1; ++jj) {
                Point3D point0 = (Point3D) getElement(jj);
                Point3D point1 = (Point3D) getElement(jj + 1);

                // The first segment is not tested against a segment that ends on its own start
                // point, so a line returning to its first vertex is not counted as crossing
                // itself.
                if (ii == 0 && guidePoint0.isSamePoint(point1)) {
                    continue;
                }

                if (segmentsIntersect(guidePoint0, guidePoint1, point0.getEast(), point0.getNorth(), point1.getEast(), point1.getNorth())) {
                    Point3D point = intersectLines(guidePoint0, guidePoint1, point0, point1);
                    if (null != point) {
                        intersections.add(point);
                    }
                }
            }
        }

        return true;
    }

    @Override
    public String getCode() {
        return startLabel;
    }

    @Override
    public ArrayList<StringPair> getProjectItems()
    {
        ArrayList<StringPair> infoItems = new ArrayList<>();

        // Returns an empty list until the line is ready.
        if (!isReady())
            return infoItems;

        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

        StringPair infoItem0 = new StringPair();
        infoItem0.first = AppUtils.getStringRes(R.string.label_cad_is_closed);
        infoItem0.second = AppUtils.getStringRes(this.isClosed() ? R.string.label_line_close : R.string.label_line_open);
        infoItems.add(infoItem0);

        StringPair infoItem1 = new StringPair();
        infoItem1.first = AppUtils.getStringRes(R.string.label_vertexes);
        // Closed lines report one vertex fewer than are stored.
        infoItem1.second = TextFormat.formatInt(this.getElementCount2() - (isClosed() ? 1 : 0));
        infoItems.add(infoItem1);

        if (this.getElementCount2() == 2) {
            Point3D point0 = (Point3D) getElement(0);
            Point3D point1 = (Point3D) getElement(1);

            RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();

            StringPair infoItem2 = new StringPair();
            infoItem2.first = AppUtils.getStringRes(R.string.string_slope);
            // The slope row appears only for a two-vertex line: rise over horizontal run, e.g.
            // heights 10 and 12 over 40 m give 0.05 before the ratio unit scales it.
            final double dSlope = (point1.getHeight() - point0.getHeight()) / point0.horizontalDistanceTo(point1);
            infoItem2.second = TextFormat.formatFixed(ratioUnit.toPercentScale(dSlope), ratioUnit.getDecimals()) + ratioUnit.getAsciiSymbol();

            infoItems.add(infoItem2);
        }


        StringPair infoItem3 = new StringPair();
        infoItem3.first = AppUtils.getStringRes(isClosed() ? R.string.label_perimeter_2d : R.string.label_total_length_2d);
        infoItem3.second = TextFormat.formatDefault(unitType.convertFromMeters(getLength())) + unitType.getSymbol();
        infoItems.add(infoItem3);

        StringPair infoItem5 = new StringPair();
        infoItem5.first = AppUtils.getStringRes(isClosed() ? R.string.label_perimeter_3d : R.string.label_total_length_3d);
        infoItem5.second = TextFormat.formatDefault(unitType.convertFromMeters(getTotalLength3D())) + unitType.getSymbol();
        infoItems.add(infoItem5);

        if (isClosed()) {
            AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();

            StringPair infoItem6 = new StringPair();
            infoItem6.first = AppUtils.getStringRes(R.string.label_area);
            double area2d = getArea();
            int digits = SoftwareSettings.getInstance().getDistanceDisplayDigits();
            infoItem6.second = TextFormat.format2("%s%s", TextFormat.formatFixed(areaUnit.fromSquareMeters(area2d), digits), areaUnit.getSymbol());

            // In square meters within the Chinese region, the mu value is appended in brackets
            // with six decimals.
            if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseRegion()) {
                infoItem6.second += TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(area2d), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
            }

            infoItems.add(infoItem6);

            StringPair infoItem7 = new StringPair();
            infoItem7.first = AppUtils.getStringRes(R.string.string_area_3d);
            double area3d = get3DArea();
            infoItem7.second = TextFormat.format2("%s%s", TextFormat.formatFixed(areaUnit.fromSquareMeters(area3d), digits),  areaUnit.getSymbol());

            if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseRegion()) {
                infoItem7.second += TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(area3d), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
            }

            infoItems.add(infoItem7);
        }

        return infoItems;
    }

    @Override
    protected boolean hasExtraLabelsFlag() {
        return true;
    }

    @Override
    protected boolean isFilledClosed() {
        // A self-crossing closed line is not treated as filled, even when its opacity would call
        // for a fill.
        return opacity < 100 && intersections.size() <= 0;
    }

    @Override
    public boolean canSplit() {
        return true;
    }

    public void close() {
        if (!this.closed) {
            this.closed = true;
            dirty = true;
        }
    }

    /**
     * Returns this class's own closed flag, which is read and written with the bytes, as distinct
     * from isClosed() in the base.
     */
    public boolean isClosed4() {
        return this.closed;
    }

    /** Ends the coded line: later points with its code and name start a new line. */
    public void endLine() {
        if (!this.ended) {
            this.ended = true;
            dirty = true;
        }
    }

    public boolean isLineEnded() {
        return this.ended;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int value) {
        if (this.color == value)
            return;
        this.color = value;
        dirty = true;
    }

    public short getOpacity() {
        return opacity;
    }

    @Override
    public byte[] toBytes() {

        byte[] bytes = null;

        final int vertexCount = elements.size();

        byte[] labelBytesS = null;
        byte[] labelBytesT = null;
        try {
            // 进行编码
            labelBytesS = startLabel.getBytes("UTF-8");
            labelBytesT = endLabel.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // Returns null if UTF-8 encoding is unavailable.
            return bytes;
        }
        // Each label is clipped to 255 bytes because its length is stored in a single byte, and
        // readFrom reads that byte back as 0–255.
        labelBytesS = clipUtf8(labelBytesS, 255);
        labelBytesT = clipUtf8(labelBytesT, 255);

        // Example: labels of 3 and 2 bytes and two vertices give 8 + 4 + 3 + 2 + 4 + 48 + 20 = 89
        // bytes, with the tail starting at 69.
        int nBufferSize = 8 + 4 + labelBytesS.length + labelBytesT.length + 4 + 24 * vertexCount + 20;
        bytes = new byte[nBufferSize];

        writeDouble(this.startStation, bytes, 0);
        bytes[8] = (byte) (this.closed ? 1 : 0);
        bytes[9] = (byte) (this.ended ? 1 : 0);
        // The lengths are written as one byte each, so labels are cut to at most 255 UTF-8 bytes
        // above, at a character boundary.
        bytes[10] = (byte) labelBytesS.length;
        bytes[11] = (byte) labelBytesT.length;
        System.arraycopy(labelBytesS, 0, bytes, 12, labelBytesS.length);
        System.arraycopy(labelBytesT, 0, bytes, 12 + labelBytesS.length, labelBytesT.length);

        writeInt(vertexCount, bytes, (12 + labelBytesS.length + labelBytesT.length));

        for (int index = 0; index < vertexCount; ++index) {

            final int offset = 12 + labelBytesS.length + labelBytesT.length + 4 + index * 24;

            final Point3D vertex = (Point3D) elements.get(index);
            writeDouble(vertex.getEast(), bytes, offset + 0);
            writeDouble(vertex.getNorth(), bytes, offset + 8);
            writeDouble(vertex.getHeight(), bytes, offset + 16);
        }

        writeDouble(this.lineWidth, bytes, (12 + labelBytesS.length + labelBytesT.length + 4 + 24 * vertexCount));
        // The tail holds width at +0, style at +10, color at +12 and opacity at +18 from the tail
        // start, the same offsets readFrom uses.
        writeShort(this.lineStyle, bytes, (22 + labelBytesS.length + labelBytesT.length + 4 + 24 * vertexCount));
        // style
        writeInt(this.color, bytes, (24 + labelBytesS.length + labelBytesT.length + 4 + 24 * vertexCount));
        writeShort(this.opacity, bytes, (30 + labelBytesS.length + labelBytesT.length + 4 + 24 * vertexCount));
        return bytes;
    }

    /**
     * Returns the input array itself when it already fits within max bytes.
     */
    static byte[] clipUtf8(byte[] data, int max) {
        if (data.length <= max)
            return data;
        int end = max;
        // Steps back over UTF-8 continuation bytes (10xxxxxx) so the cut lands before a
        // character's first byte. Example: a three-byte character at 253–255 with max 255 moves
        // end from 255 to 253, keeping 253 bytes.
        while (end > 0 && (data[end] & 0xC0) == 0x80)
            end--;
        return Arrays.copyOf(data, end);
    }

    /**
     * Returns null for no vertices, the only vertex for one, and otherwise the midpoint of the
     * first two vertices, the same anchor draw uses for the screen labels.
     */
    public Point3D getCenter2() {

        if (elements.size() <= 0)
            return null;

        if (elements.size() <= 1)
            return (Point3D) elements.get(0);

        Point3D point = new Point3D();
        point.setEast(1 / 2.0 * (((Point3D) elements.get(0)).getEast() + ((Point3D) elements.get(1)).getEast()));
        point.setNorth(1 / 2.0 * (((Point3D) elements.get(0)).getNorth() + ((Point3D) elements.get(1)).getNorth()));
        point.setHeight(1 / 2.0 * (((Point3D) elements.get(0)).getHeight() + ((Point3D) elements.get(1)).getHeight()));
        return point;
    }
}
