/*
 * Stores a surveyed polyline whose vertices can be marked as the middle point of a three-point
 * arc, and presents it either as straight segments or as an equivalent bulged CadPolylineElement.
 * A Boolean list runs parallel to the inherited vertex list, and addElement, removeLast, copyFrom,
 * readFrom and refreshGeometry each keep it in step. getParent turns each marked vertex into a
 * bulge on the vertex before it, and onChanged caches that result. Once the cache exists, most
 * geometry, measurement, staking and drawing calls forward to it instead of the straight-line base
 * class. The class also writes and reads its own binary record and draws the live drawing preview
 * with length and bearing labels.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.BearingMode;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.software.settings.SoftwareSettings;

import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A labelled polyline whose arc-aware behaviour depends on the cached bulged shape being rebuilt
 * by onChanged after edits.
 */
public class MixedPolyline extends LabeledPolyline
{
    /**
     * Cached bulged polyline built by getParent during onChanged. It is null while no vertex is
     * flagged, after resetState, or until the next successful onChanged. The style setters below
     * mirror their values into it so it does not need rebuilding.
     */
    private  CadPolylineElement    arcPolyline = null;

    /**
     * One flag per vertex, at the same index as elements: true marks the vertex as the middle
     * point of an arc through its two neighbours. isArcNode reads indices past the end as false.
     */
    private ArrayList<Boolean>    arcFlags = new ArrayList<>();

    // 0: 直线连接，1：单画圆弧模式，2：锁定连续画弧模式
    private int                   arcMode = 0;

    public MixedPolyline()
    {
    }

    public MixedPolyline(boolean bArcMode)
    {
        // A true argument selects the locked mode 2, so arc flags keep alternating for every
        // vertex added afterwards.
        arcMode = bArcMode ? 2 : 0;
    }

    @Override
    public boolean resetState()
    {
        // Drops the cached arc shape, so queries fall back to straight segments until onChanged
        // rebuilds it.
        arcPolyline = null;

        return super.resetState();
    }

    @Override
    public double getLineWidth()
    {
        return lineWidth;
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_LWPOLYLINE;
    }

    @Override
    public void draw(Canvas canvas, MapViewport viewPort, Paint paint, boolean bSelected)
    {
        // Prefers the cache. If the cache is absent, a bulged polyline is built on the spot. This
        // covers shapes that never went through onChanged, such as the temporary preview copy in
        // drawDetailed.
        CadPolylineElement polyline = arcPolyline;
        if (polyline == null)
        {
            polyline = (CadPolylineElement)(getParent());
        }

        if (polyline != null)
        {
            polyline.draw(canvas, viewPort, paint, bSelected);

            // 高4位为分段标注模式
            if ((getLabelMode() & 0x30) > 0)
            {
                // Bits 4 and 5 of the label mode select segment labels. Shifted down they give 1
                // for length, 2 for bearing and 3 for both, which is what drawSegmentLabels tests.
                // Fill style and centred text are set only for the labels and restored afterwards
                // for later stroke drawing with the same Paint.
                Paint.Align align = paint.getTextAlign();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);

                drawSegmentLabels(canvas, viewPort, paint, (getLabelMode() & 0x30) >> 4);

                paint.setTextAlign(align);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        else
        {
            // With no arc vertex, or fewer than two points, getParent gave null and the shape is
            // drawn as plain straight segments.
            super.draw(canvas, viewPort, paint, bSelected);
        }
    }

    @Override
    public boolean canSplit()
    {
        // Splitting is refused while arcs are present; only straight-segment shapes reach the base
        // implementation.
        if (arcPolyline != null)
        {
            return false;
        }

        return super.canSplit();
    }
    
    @Override
    public boolean onChanged()
    {
        // Clearing first means a failed base update leaves no stale arc shape. On success the
        // bulged polyline is rebuilt from the current vertices and flags, and it stays null if no
        // vertex is flagged.
        arcPolyline = null;
        
        if (super.onChanged())
        {
            arcPolyline = (CadPolylineElement)(getParent());

            return true;
        }
        
        return false;
    }

    @Override
    public double getArea()
    {
        // Area, lengths, nearest point, distance and intersection below all use the bulged shape
        // when it exists. Each arc therefore counts as a curve rather than as two chords through
        // its middle point.
        if (arcPolyline != null)
        {
            return arcPolyline.getArea();
        }
        
        return super.getArea();
    }

    @Override
    public double get3DArea()
    {
        if (arcPolyline != null)
        {
            return arcPolyline.get3DArea();
        }

        return super.get3DArea();
    }

    @Override
    public Point3D getNearestPoint(Point3D pt)
    {
        if (arcPolyline != null)
        {
            return arcPolyline.getNearestPoint(pt);
        }
                
        return super.getNearestPoint(pt);
    }

    @Override
    public double getLength()
    {
        if (arcPolyline != null)
        {
            return arcPolyline.getLength();
        }

        return super.getLength();
    }

    @Override
    public double getTotalLength3D()
    {
        if (arcPolyline != null)
        {
            return arcPolyline.getTotalLength3D();
        }

        return super.getTotalLength3D();
    }
    
    @Override
    public double distanceTo(Point3D pt3D)
    {
        // Unlike the other queries, this rebuilds the bulged shape instead of reading the cache.
        // It does so only when the probe is more than 0.02 from the last vertex horizontally.
        // Within that distance, or when no vertex is flagged and getParent returns null, the base
        // straight-segment distance is used.
        if (elements.size() > 0)
        {
            if (pt3D != null)
            {
                if (pt3D.horizontalDistanceTo(elements.get(elements.size() - 1)) > 0.02)
                {
                    CadElement element = getParent();

                    if (element != null)
                    {
                        return element.distanceTo(pt3D);
                    }
                }
            }
        }

        return super.distanceTo(pt3D);
    }

    @Override
    public double distanceTo3(Point3D pt3D)
    {
        if (arcPolyline != null)
        {
            return arcPolyline.distanceTo3(pt3D);
        }

        return super.distanceTo3(pt3D);
    }

    @Override
    public boolean intersectsGeometry(Geometry geometry)
    {
        if (arcPolyline != null)
        {
            return arcPolyline.intersectsGeometry(geometry);
        }

        return super.intersectsGeometry(geometry);
    }

    @Override
    public String getDisplayText(Context context)
    {
        // With no vertex yet, the prompt asks for the first point. In an arc mode, when the last
        // vertex is not an arc node, the next click is prompted as an arc's middle node, matching
        // the flag addElement will assign.
        if (elements.size() == 0)
        {
            return context.getString(R.string.cad_element_type_first_point);
        }
        else if (arcMode > 0 && !isArcNode(elements.size() -1))
        {
            return context.getString(R.string.string_arc_node);
        }

        return context.getString(R.string.cad_element_type_next_point);
    }

    @Override
    public boolean isComplete()
    {
        // Two points are enough; arc flags do not affect completeness.
        return (elements.size() >= 2);
    }

    public boolean isArcNode(int nIndex)
    {
        // Indices at or beyond the flag count give false rather than throwing.
        return (nIndex < arcFlags.size()) ? arcFlags.get(nIndex) : false;
    }

    public int getArcMode()
    {
        return arcMode;
    }

    public void setArcMode(int arcMode)
    {
        // The value is not validated. In addElement any positive value acts as an arc mode, and
        // every value except 2 is reset to 0 after the next vertex is added.
        this.arcMode = arcMode;
    }

    @Override
    public long drawEntity(int nColorIndex, double dSymbolSize)
    {
        // Uses the bulged shape when present, otherwise the straight-segment base.
        if (arcPolyline != null)
        {
            return arcPolyline.drawEntity(nColorIndex, dSymbolSize);
        }

        return super.drawEntity(nColorIndex, dSymbolSize);
    }

    @Override
    public void copyFrom(CadElement element)
    {
        // Flags are cleared even when the source is not a MixedPolyline, which leaves an
        // all-straight shape. Otherwise they are copied one by one before the base copy runs.
        arcFlags.clear();
        if (element instanceof MixedPolyline)
        {
            for (int i = 0; i < ((MixedPolyline)element).arcFlags.size(); ++i)
            {
                arcFlags.add(((MixedPolyline)element).arcFlags.get(i));
            }
        }

        super.copyFrom(element);
    }

    @Override
    public void setStartStation(double dStartStation)
    {
        // Changes under 0.0001 count as no change, so the shape is not marked dirty. A real change
        // is also applied to the cached arc shape so it matches without a rebuild.
        if (Math.abs(dStartStation - this.startStation) < 0.0001)
        {
            return;
        }

        this.startStation = dStartStation;

        if (arcPolyline != null)
        {
            arcPolyline.setStartStation(dStartStation);
        }

        dirty = true;
    }

    @Override
    public void setLineWidth(double dLineWidth)
    {
        if (Math.abs(this.lineWidth - dLineWidth) < 0.0001)
        {
            return;
        }
        
        this.lineWidth = dLineWidth;
        
        if (arcPolyline != null)
        {
            arcPolyline.setLineWidth(getLineWidth());
        }
        
        dirty = true;
    }

    @Override
    public void setLineStyle(short style)
    {
        if (this.lineStyle == style)
        {
            return;
        }

        this.lineStyle = style;

        if (arcPolyline != null)
        {
            arcPolyline.setLineStyle(style);
        }

        dirty = true;
    }

    @Override
    public void setColorIndex(int nColorIndex)
    {
        // The base handles the element's own colour; the cache gets the same index so drawing
        // through it matches.
        super.setColorIndex(nColorIndex);

        if (arcPolyline != null)
        {
            arcPolyline.setColorIndex(nColorIndex);
        }
    }

    @Override
    public boolean addElement(AbstractPoint pt)
    {
        // The new vertex is flagged only in an arc mode, when it is not the first vertex and the
        // previous vertex is not flagged. Arc nodes added here therefore never sit next to each
        // other. Example in mode 2: p0 false, p1 true, p2 false, p3 true, giving arcs p0-p1-p2 and
        // p2-p3-p4. Mode 1 then resets to 0, so one request yields one arc node.
        if (super.addElement(pt))
        {
            arcFlags.add(arcMode > 0 && arcFlags.size() > 0 && !arcFlags.get(arcFlags.size() - 1));

            if (arcMode != 2)
            {
                arcMode = 0;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean removeLast()
    {
        // A flag is removed only when the base removal left the flag list longer than the vertex
        // list. Before that, a non-locked mode is set to 1 if the removed vertex was an arc node,
        // so the next click redoes that node, or to 0 otherwise.
        if (super.removeLast())
        {
            if (arcFlags.size() > elements.size())
            {
                if (arcMode != 2)
                {
                    arcMode = arcFlags.get(arcFlags.size() - 1) ? 1 : 0;
                }

                arcFlags.remove(arcFlags.size() - 1);
            }

            return true;
        }

        return false;
    }

    @Override
    public void refreshGeometry()
    {
        // Reverses the flag list in place by swapping from both ends before the base refresh runs.
        // Example: [F,T,F,F] becomes [F,F,T,F]; with an odd count the middle flag stays put.
        for (int i = 0; i < arcFlags.size() / 2; ++i)
        {
            Boolean bTemp = arcFlags.get(i);
            arcFlags.set(i, arcFlags.get(arcFlags.size() - 1 - i));
            arcFlags.set(arcFlags.size() - 1 - i, bTemp);
        }

        super.refreshGeometry();
    }

    @Override
    public byte[] toBytes()
    {
        // Record layout: the startStation double at 0, the closed byte at 8, the arcMode byte at
        // 9, and the two label byte lengths at 10 and 11. Label bytes follow from 12, then the
        // vertex count int, then 28 bytes per vertex (north, east and height doubles plus an int
        // arc flag), then a 20-byte tail.
        byte[]  startLabelBytes;
        byte[]  endLabelBytes;

        try
        {
            // Labels are clipped to 255 UTF-8 bytes so each length fits the single byte written at
            // 10 and 11, which readFrom reads back with & 0xFF.
            startLabelBytes = clipUtf8(startLabel.getBytes("UTF-8"), 255);
            endLabelBytes = clipUtf8(endLabel.getBytes("UTF-8"), 255);
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }

        final int   nElementCount = elements.size();
        // The size is 16 fixed bytes for the header and count, plus the labels, plus 28 per
        // vertex, plus the 20-byte tail. Example: labels of 3 and 0 bytes and 2 vertices give
        // 16+3+0+56+20 = 95 bytes.
        byte[]      data = new byte[16 + startLabelBytes.length + endLabelBytes.length + 28 * nElementCount + 20];

        writeDouble(startStation, data, 0);
        data[8] = (byte)(closed ? 1 : 0);

        // arcMode is stored, and readFrom restores it, so a locked arc mode is still active after
        // reloading.
        data[9] = (byte) arcMode;

        data[10] = (byte) startLabelBytes.length;
        data[11] = (byte) endLabelBytes.length;

        System.arraycopy(startLabelBytes, 0, data, 12, startLabelBytes.length);
        System.arraycopy(endLabelBytes, 0, data, 12 + startLabelBytes.length, endLabelBytes.length);

        writeInt(nElementCount, data, 12 + startLabelBytes.length + endLabelBytes.length);

        for(int i = 0, nStart = 16 + startLabelBytes.length + endLabelBytes.length; i < nElementCount;++i)
        {
            Point3D     pt = (Point3D)(elements.get(i));

            writeDouble(pt.north, data, nStart + i * 28);
            writeDouble(pt.east, data, nStart + i * 28 + 8);
            writeDouble(pt.height, data, nStart + i * 28 + 16);
            writeInt(isArcNode(i) ? 1 : 0, data, nStart + i * 28 + 24);
        }

        // Tail offsets are relative to the tail start T = 16 + label bytes + 28n: lineWidth at T,
        // lineStyle at T+10, color at T+12 and opacity at T+18. Bytes T+8, T+9, T+16 and T+17 are
        // not written and stay zero.
        writeDouble(lineWidth, data, 16 + startLabelBytes.length + endLabelBytes.length + nElementCount * 28);
        writeShort(lineStyle, data, 26 + startLabelBytes.length + endLabelBytes.length + nElementCount * 28);

        writeInt(color, data, 28 + startLabelBytes.length + endLabelBytes.length + nElementCount * 28);
        writeShort(opacity, data, 34 + startLabelBytes.length + endLabelBytes.length + nElementCount * 28);

        return data;
    }

    @Override
    public boolean readFrom(byte[] data)
    {
        // The record needs more than the 16 header bytes. Elements and flags are cleared before
        // the length checks below, so a record that fails them leaves this polyline empty.
        if (null == data || data.length <= 16)
        {
            return false;
        }

        startStation = readDouble(data, 0);

        elements.clear();
        arcFlags.clear();

        closed = (data[8] == 1);
        arcMode = data[9] & 0xFF;

        int nStartLabelLength = data[10] & 0xFF;
        int nEndLabelLength = data[11] & 0xFF;

        // First checks that both labels fit, then that the count and every vertex record fit.
        // Color and opacity have their own length tests further down.
        if (data.length < 16 + nStartLabelLength + nEndLabelLength)
        {
            return false;
        }

        int nElementCount = readInt(data,12 + nStartLabelLength + nEndLabelLength);
        if (data.length < 16 + nStartLabelLength + nEndLabelLength + nElementCount * 28)
        {
            return false;
        }

        try
        {
            // A decoding failure leaves the previous label unchanged.
            startLabel = new String(Arrays.copyOfRange(data, 12, 12 + nStartLabelLength), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }

        try
        {
            endLabel = new String(Arrays.copyOfRange(data, 12 + nStartLabelLength, 12 + nStartLabelLength + nEndLabelLength), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }

        for(int i = 0; i < nElementCount;++i)
        {
            Point3D     pt = new Point3D();

            pt.north = readDouble(data, 16 + nStartLabelLength + nEndLabelLength + i * 28 + 0);
            pt.east = readDouble(data, 16 + nStartLabelLength + nEndLabelLength + i * 28 + 8);

            pt.height = readDouble(data, 16 + nStartLabelLength + nEndLabelLength + i * 28 + 16);
            // A NaN height is read as 0.0 so that later 3D lengths and areas stay numeric.
            if (Double.isNaN(pt.height))
            {
                pt.height = 0.0;
            }

            elements.add(pt);

            // Only the exact value 1 marks an arc node; any other int reads as a straight vertex.
            arcFlags.add(readInt(data, 16 + nStartLabelLength + nEndLabelLength + i * 28 + 24) == 1);
        }

        lineWidth = readDouble(data, 16 + nStartLabelLength + nEndLabelLength + nElementCount * 28);
        lineStyle = readShort(data, 26 + nStartLabelLength + nEndLabelLength + nElementCount * 28);

        // Shorter records without a color get 0, and those without an opacity get 100.
        if (data.length > 28 + nStartLabelLength + nEndLabelLength + nElementCount * 28)
        {
            color = readInt(data, 28 + nStartLabelLength + nEndLabelLength + nElementCount * 28);
        }
        else
        {
            color = 0x0;
        }

        if (data.length > 32 + nStartLabelLength + nEndLabelLength + nElementCount * 28)
        {
            opacity = readShort(data, 34 + nStartLabelLength + nEndLabelLength + nElementCount * 28);
        }
        else
        {
            opacity = 100;
        }

        // Rebuilds the cached arc shape from the loaded vertices and flags. dirty is cleared
        // afterwards because the loaded state matches its stored form.
        onChanged();

        dirty = false;

        return true;
    }

    @Override
    protected void drawPolyline(Canvas canvas, MapViewport viewPort, Paint paint, float[] verticalCoords, boolean nodeMode, boolean bLabelMode)
    {
        if (arcPolyline != null)
        {
            // The arc shape is always drawn with the last argument true, whatever bLabelMode
            // holds.
            arcPolyline.drawPolyline(canvas, viewPort, paint, verticalCoords, nodeMode, true);
        }
        else
        {
            super.drawPolyline(canvas, viewPort, paint, verticalCoords, nodeMode, bLabelMode);
        }
    }

    @Override
    protected void drawSegmentLabels(Canvas canvas, MapViewport viewPort, Paint paint, int nMode)
    {
        // nMode bit 0 draws the length and bit 1 the bearing; with neither bit set nothing is
        // drawn.
        if ((nMode & 0x3) <= 0)
        {
            return;
        }

        if (arcPolyline != null)
        {
            // Half of the line width in screen units is added as a margin so both labels sit clear
            // of the stroke.
            final float fLabelMargin = viewPort.toScreenLengthY(lineWidth);

            UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
            AngleFormat2 angleUnitType = ProjectManager.getInstance().getAngleFormatType();
            BearingMode azimuthMode = SoftwareSettings.getInstance().getAzimuthMode();

            float fSizeOld = paint.getTextSize();

            // Walks each pair of consecutive vertices of the bulged shape. getParent stores the
            // bulge for the span from i to i+1 on vertex i.
            for (int i = 0; i < arcPolyline.getElementCount2() - 1; ++i)
            {
                Point3D ptStart = (Point3D)(arcPolyline.getElement(i));
                Point3D ptEnd = (Point3D)(arcPolyline.getElement(i + 1));

                double dVectorLen = SoftwareSettings.getInstance().isLength3D() ? ptStart.distance3dTo(ptEnd) :
                        ptStart.horizontalDistanceTo(ptEnd);

                // Text height is 12% of the chord's on-screen length, capped at the paint's
                // current size, so short segments get smaller text. Example: a 100 px chord gives
                // 12 px text unless the paint size is smaller.
                float   fLabelSize = viewPort.toScreenLengthY(dVectorLen) * 0.12f;
                if (fLabelSize > fSizeOld)
                {
                    fLabelSize = fSizeOld;
                }

                paint.setTextSize(fLabelSize);

                double dorientationAnge = ptStart.azimuthTo(ptEnd);

                PointF  ptTextAnchor;

                double  dCircleRadius = 0.0;

                double  dSpanBulge = arcPolyline.getBulge(i);
                double  dHypotenuse1 = 0.0;

                // For an arc span, the chord length is replaced by the arc length; the text size
                // above still comes from the chord. With half-chord c and sagitta h = |bulge|·c,
                // the radius is (c²+h²)/(2h) and the arc length is 2·atan2(c, r−h)·r. Example:
                // chord 2 and bulge 1 give c = 1, h = 1 and r = 1; atan2(1, 0) = π/2, so the
                // length is π, a half circle.
                if (Math.abs(dSpanBulge) > 0.00000001)
                {
                    // 弦半长
                    dHypotenuse1 = dVectorLen / 2;

                    // 弦高
                    double h1 = Math.abs(dSpanBulge) * dHypotenuse1;

                    // 半径
                    dCircleRadius = (dHypotenuse1 * dHypotenuse1 + h1 * h1) / (2 * h1);

                    // 弧长
                    double  dArcLen = 2 * Math.atan2(dHypotenuse1, dCircleRadius - h1) * dCircleRadius;

                    dVectorLen = dArcLen;

                    // For a positive bulge the azimuth is turned by 180 degrees only while the
                    // anchor offset is computed, so positive and negative bulges push the anchor
                    // to opposite sides. It is turned back afterwards so the bearing text still
                    // shows the chord direction.
                    if (dSpanBulge > 0.0)
                    {
                        dorientationAnge += 180.0;
                    }

                    // 文字标注在弧的中点
                    ptTextAnchor = viewPort.coordToScreenPoint(
                            (ptStart.north + ptEnd.north) / 2.0 - h1 * Math.cos(Math.PI * dorientationAnge / 180.0),
                            (ptStart.east + ptEnd.east) / 2.0 + h1 * Math.sin(Math.PI * dorientationAnge / 180.0));

                    if (dSpanBulge > 0.0)
                    {
                        dorientationAnge -= 180.0;
                    }
                }
                else
                {
                    ptTextAnchor = viewPort.coordToScreenPoint(
                            (ptStart.north + ptEnd.north) / 2.0,
                            (ptStart.east + ptEnd.east) / 2.0);
                }

                canvas.save();

                // Rotates by the azimuth plus or minus 90, depending on whether the segment runs
                // toward lower east, to lay the text along the segment. Length goes above the
                // anchor and bearing below it.
                canvas.rotate((float) dorientationAnge + (ptStart.east > ptEnd.east ? 90 : -90),
                        ptTextAnchor.x, ptTextAnchor.y);

                if ((nMode & 0x1) > 0)
                {
                    canvas.drawText(TextFormat.formatWithPrecision(lengthUnitType.convertFromMeters(dVectorLen),true) + lengthUnitType.getSymbol(),
                            ptTextAnchor.x,
                            ptTextAnchor.y - fLabelSize * 0.20f - fLabelMargin * 0.5f, paint);
                }

                if ((nMode & 0x2) > 0)
                {
                    canvas.drawText(azimuthMode.formatBearing(angleUnitType, dorientationAnge, 2),
                            ptTextAnchor.x,
                            ptTextAnchor.y + fLabelSize * 1.10f + fLabelMargin * 0.5f, paint);
                }

                canvas.restore();
            }

            // Restores the text size that was changed for each segment.
            paint.setTextSize(fSizeOld);
        }
        else
        {
            super.drawSegmentLabels(canvas, viewPort, paint, nMode);
        }
    }

    @Override
    public void drawDetailed(Canvas canvas, MapViewport viewPort, Paint paint, Point3D ptMouseWorld)
    {
        // Marks how many existing vertices form the fixed part. It starts at all of them and drops
        // the last one when that vertex is previewed as the middle of an arc.
        int nStartCheckIndex = elements.size();
        if (elements.size() > 0 && ptMouseWorld != null)
        {
            double  dVectorLen = 0.0;

            // The rubber-band part toward the cursor is dashed; the effect is removed again before
            // the fixed part is drawn.
            paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));

            // If the last vertex is an arc node and the cursor is more than 0.02 away, a
            // three-point arc is previewed: from the vertex before, through the last vertex, to
            // the cursor, with its length shown. At 0.02 or closer nothing is drawn for this part
            // and the shown length stays 0.
            if (elements.size() > 1 && isArcNode(elements.size() - 1))
            {
                Point3D ptElementLast = (Point3D)elements.get(elements.size() - 1);
                if (ptMouseWorld.horizontalDistanceTo(ptElementLast) > 0.02)
                {
                    nStartCheckIndex = elements.size() - 1;

                    ThreePointArc   tpArc = new ThreePointArc();
                    tpArc.addElement(elements.get(elements.size() - 2));
                    tpArc.addElement(ptElementLast);
                    tpArc.addElement(ptMouseWorld);

                    tpArc.onChanged();
                    tpArc.draw(canvas, viewPort, paint,true);

                    dVectorLen = SoftwareSettings.getInstance().isLength3D() ? tpArc.getLength3D() : tpArc.getLength();
                }
            }
            else
            {
                double[]    coords = new double[4];
                Point3D     ptElementLast = (Point3D)elements.get(elements.size() - 1);

                coords[0] = ptElementLast.north;
                coords[1] = ptElementLast.east;

                coords[2] = ptMouseWorld.north;
                coords[3] = ptMouseWorld.east;

                float[]     v = viewPort.coordsToScreen(coords);

                // The line is skipped when its screen span (the sum of the x and y differences)
                // reaches 100000 pixels, but its length is still computed.
                if (Math.abs(v[2] - v[0]) + Math.abs(v[3] - v[1]) < 100000)
                {
                    canvas.drawLine(v[0], v[1], v[2], v[3], paint);
                }

                dVectorLen = SoftwareSettings.getInstance().isLength3D() ? ptElementLast.distance3dTo(ptMouseWorld) : ptElementLast.horizontalDistanceTo(ptMouseWorld);
            }

            paint.setPathEffect(null);

            // Temporary copy of the fixed vertices. Setting mode 1 or 0 before each add makes
            // addElement reproduce each stored flag whenever the vertex before it is unflagged,
            // since mode 1 resets to 0 after every add.
            MixedPolyline   polyline = new MixedPolyline();

            for (int i = 0; i < nStartCheckIndex; ++i)
            {
                polyline.setArcMode(isArcNode(i) ? 1 : 0);
                polyline.addElement(elements.get(i));
            }
            // The copy never goes through onChanged, so its draw builds the bulged shape through
            // getParent. The next line calls getParent again to get that shape for labelling.
            polyline.draw(canvas, viewPort, paint,true);

            CadPolylineElement pline = (CadPolylineElement)(polyline.getParent());

            //绘制文本
            Paint.Style styleOld = paint.getStyle();
            Paint.Align align = paint.getTextAlign();
            int nColor = paint.getColor();
            float fSizeOld = paint.getTextSize();

            paint.setStyle(Paint.Style.FILL);

            UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
            AngleFormat2 angleUnitType = ProjectManager.getInstance().getAngleFormatType();
            BearingMode azimuthMode = SoftwareSettings.getInstance().getAzimuthMode();

            //绘制到鼠标位置的当前段长度
            paint.setColor(0xFFFF0000);
            // The current length is drawn in red at full text size, left-aligned just to the right
            // of the cursor.
            paint.setTextAlign(Paint.Align.LEFT);

            PointF pt = viewPort.coordToScreenPoint(ptMouseWorld.north, ptMouseWorld.east);

            final float fTextSize2 = fSizeOld;

            canvas.drawText(TextFormat.formatWithPrecision(lengthUnitType.convertFromMeters(dVectorLen), true) + lengthUnitType.getSymbol(),
                    pt.x + fTextSize2 * 0.5f,
                    pt.y + fTextSize2 * 0.3f,
                    paint);

            // Labels for the fixed part use the viewport foreground colour and start at 80% text
            // size; each segment then sets its own size.
            paint.setColor(viewPort.getForegroundColor());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(fSizeOld * 0.80f);

            // With arcs, labels follow the bulged shape using the same arc-length and anchor
            // method as drawSegmentLabels. Unlike there, both length and bearing are always shown
            // and no line-width margin is added.
            if (pline != null)
            {
                for (int i = 0; i < pline.getElementCount2() - 1; ++i)
                {
                    Point3D ptStart = (Point3D)(pline.getElement(i));
                    Point3D ptEnd = (Point3D)(pline.getElement(i + 1));

                    dVectorLen = SoftwareSettings.getInstance().isLength3D() ? ptStart.distance3dTo(ptEnd) :
                            ptStart.horizontalDistanceTo(ptEnd);

                    float   fLabelSize = viewPort.toScreenLengthY(dVectorLen) * 0.12f;
                    if (fLabelSize > fSizeOld)
                    {
                        fLabelSize = fSizeOld;
                    }

                    paint.setTextSize(fLabelSize);

                    double dorientationAnge = ptStart.azimuthTo(ptEnd);

                    PointF  ptTextAnchor;

                    double  dCircleRadius = 0.0;

                    double  dSpanBulge = pline.getBulge(i);
                    double  dHypotenuse1 = 0.0;

                    if (Math.abs(dSpanBulge) > 0.00000001)
                    {
                        // 弦半长
                        dHypotenuse1 = dVectorLen / 2;

                        // 弦高
                        double h1 = Math.abs(dSpanBulge) * dHypotenuse1;

                        // 半径
                        dCircleRadius = (dHypotenuse1 * dHypotenuse1 + h1 * h1) / (2 * h1);

                        // 弧长
                        double  dArcLen = 2 * Math.atan2(dHypotenuse1, dCircleRadius - h1) * dCircleRadius;

                        dVectorLen = dArcLen;

                        if (dSpanBulge > 0.0)
                        {
                            dorientationAnge += 180.0;
                        }

                        // 文字标注在弧的中点
                        ptTextAnchor = viewPort.coordToScreenPoint(
                                (ptStart.north + ptEnd.north) / 2.0 - h1 * Math.cos(Math.PI * dorientationAnge / 180.0),
                                (ptStart.east + ptEnd.east) / 2.0 + h1 * Math.sin(Math.PI * dorientationAnge / 180.0));

                        if (dSpanBulge > 0.0)
                        {
                            dorientationAnge -= 180.0;
                        }
                    }
                    else
                    {
                        ptTextAnchor = viewPort.coordToScreenPoint(
                                (ptStart.north + ptEnd.north) / 2.0,
                                (ptStart.east + ptEnd.east) / 2.0);
                    }

                    canvas.save();

                    canvas.rotate((float) dorientationAnge + (ptStart.east > ptEnd.east ? 90 : -90),
                            ptTextAnchor.x, ptTextAnchor.y);

                    canvas.drawText(TextFormat.formatWithPrecision(lengthUnitType.convertFromMeters(dVectorLen), true) + lengthUnitType.getSymbol(),
                            ptTextAnchor.x,
                            ptTextAnchor.y - fLabelSize * 0.20f, paint);

                    canvas.drawText(azimuthMode.formatBearing(angleUnitType, dorientationAnge, 2),
                            ptTextAnchor.x,
                            ptTextAnchor.y + fLabelSize * 1.10f, paint);

                    canvas.restore();
                }
            }
            else
            {
                // Without arcs, each straight segment is labelled at its midpoint. Text is sized
                // at 15% of the segment's screen length instead of 12%, still capped at the
                // original size.
                for (int i = 0; i < polyline.getElementCount2() - 1; ++i)
                {
                    Point3D ptStart = (Point3D)(polyline.getElement(i));
                    Point3D ptEnd = (Point3D)(polyline.getElement(i + 1));

                    dVectorLen = SoftwareSettings.getInstance().isLength3D() ? ptStart.distance3dTo(ptEnd) :
                            ptStart.horizontalDistanceTo(ptEnd);

                    pt = viewPort.coordToScreenPoint((ptStart.north + ptEnd.north) / 2, (ptStart.east + ptEnd.east) / 2);

                    float   fLabelSize = viewPort.toScreenLengthY(dVectorLen) * 0.15f;
                    if (fLabelSize > fSizeOld)
                    {
                        fLabelSize = fSizeOld;
                    }

                    paint.setTextSize(fLabelSize);

                    double dorientationAnge = ptStart.azimuthTo(ptEnd);

                    canvas.save();

                    canvas.rotate((float) dorientationAnge + (ptStart.east > ptEnd.east ? 90 : -90),
                            pt.x, pt.y);

                    canvas.drawText(TextFormat.formatWithPrecision(lengthUnitType.convertFromMeters(dVectorLen), true) + lengthUnitType.getSymbol(),
                            pt.x,
                            pt.y - fLabelSize * 0.20f, paint);

                    canvas.drawText(azimuthMode.formatBearing(angleUnitType, dorientationAnge, 2),
                            pt.x,
                            pt.y + fLabelSize * 1.10f, paint);

                    canvas.restore();
                }
            }

            // Restores every Paint property changed above before the vertex markers are drawn.
            paint.setTextSize(fSizeOld);
            paint.setStyle(styleOld);
            paint.setTextAlign(align);
            paint.setColor(nColor);

            drawPoints(canvas, viewPort, paint);
        }
        else
        {
            // With no vertices or no cursor position, the base preview is used.
            super.drawDetailed(canvas, viewPort, paint, ptMouseWorld);
        }
    }

    @Override
    public ArrayList<StringPair> getProjectItems()
    {
        // The list is built here only for shapes with arcs, so lengths and areas come from the
        // bulged shape through the overridden getters.
        if (null == arcPolyline)
        {
            return super.getProjectItems();
        }

        ArrayList<StringPair>   valueStringPairs = new ArrayList<>();

        // A shape that is not ready yields an empty list rather than the base items.
        if (!this.isReady())
        {
            return valueStringPairs;
        }

        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        StringPair lengthPair = new StringPair();

        lengthPair.first = AppUtils.getStringRes(R.string.label_cad_is_closed);
        lengthPair.second = AppUtils.getStringRes(this.isClosed() ? R.string.label_line_close : R.string.label_line_open);
        valueStringPairs.add(lengthPair);

        StringPair pointCountPair = new StringPair();

        pointCountPair.first = AppUtils.getStringRes(R.string.label_vertexes);
        // A closed shape reports one vertex fewer than getElementCount2 returns.
        pointCountPair.second = TextFormat.formatInt(this.getElementCount2() - (this.isClosed() ? 1 : 0));
        valueStringPairs.add(pointCountPair);

        // Slope is shown only for exactly two points: height difference over horizontal distance,
        // then converted by the slope unit. Example: a 1 m rise over 50 m gives the ratio 0.02
        // before conversion.
        if (this.getElementCount2() == 2)
        {
            Point3D pt1 = (Point3D)this.getElement(0);
            Point3D pt2 = (Point3D)this.getElement(1);

            RatioUnit   slopeUnit = SoftwareSettings.getInstance().getSlopeUnitType();

            StringPair slopePair = new StringPair();

            slopePair.first = AppUtils.getStringRes(R.string.string_slope);
            slopePair.second = TextFormat.formatFixed(slopeUnit.toPercentScale((pt2.height - pt1.height) / pt1.horizontalDistanceTo(pt2)), slopeUnit.getDecimals()) + slopeUnit.getAsciiSymbol();
            valueStringPairs.add(slopePair);
        }

        StringPair  pair = new StringPair();

        // The label switches between perimeter and total length by the closed flag. The values
        // come from getLength and getTotalLength3D, which include arcs here.
        pair.first = AppUtils.getStringRes(this.isClosed() ? R.string.label_perimeter_2d : R.string.label_total_length_2d);
        pair.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(getLength())) + lengthUnit.getSymbol();
        valueStringPairs.add(pair);

        pair = new StringPair();
        pair.first = AppUtils.getStringRes(this.isClosed() ? R.string.label_perimeter_3d : R.string.label_total_length_3d);
        pair.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(getTotalLength3D())) + lengthUnit.getSymbol();
        valueStringPairs.add(pair);

        if (this.isClosed())
        {
            AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();

            //面积
            pair = new StringPair();
            pair.first = AppUtils.getStringRes(R.string.label_area);

            double  dArea = this.getArea();
            pair.second = TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(dArea)), areaUnit.getSymbol());

            // When the unit is square metres and the language is Chinese, the area in mu is
            // appended in brackets with 6 decimals. The same rule is repeated for the 3D area.
            if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER)
            {
                if (AppUtils.isChineseLanguage())
                {
                    AreaUnit    areaUnitTemp = AreaUnit.UNIT_TYPE_CHINESE_MU;
                    pair.second += TextFormat.format2("(%s%s)", TextFormat.formatFixed(areaUnitTemp.fromSquareMeters(dArea), 6), areaUnitTemp.getSymbol());
                }
            }
            valueStringPairs.add(pair);

            pair = new StringPair();
            pair.first = AppUtils.getStringRes(R.string.string_area_3d);

            dArea = this.get3DArea();
            pair.second = TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(dArea)), areaUnit.getSymbol());

            if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER)
            {
                if (AppUtils.isChineseLanguage())
                {
                    AreaUnit    areaUnitTemp = AreaUnit.UNIT_TYPE_CHINESE_MU;
                    pair.second += TextFormat.format2("(%s%s)", TextFormat.formatFixed(areaUnitTemp.fromSquareMeters(dArea), 6), areaUnitTemp.getSymbol());
                }
            }
            valueStringPairs.add(pair);
        }

        return valueStringPairs;
    }

    @Override
    public ArrayList<Point3D> getPoints(Point3D ptBasePoint)
    {
        // Point lists, node filling, stake nodes, staking, locating and child and point lookups
        // below all forward to the bulged shape when present.
        if (arcPolyline != null)
        {
            return arcPolyline.getPoints(ptBasePoint);
        }

        return super.getPoints(ptBasePoint);
    }


    @Override
    public boolean fillNodes(tagRect rectRange, double dStartStation, double dl, VectorNodeNE vNodeList, boolean bOnlyCount)
    {
        if (arcPolyline != null)
        {
            return arcPolyline.fillNodes(rectRange, dStartStation, dl, vNodeList, bOnlyCount);
        }

        return super.fillNodes(rectRange, dStartStation, dl, vNodeList, bOnlyCount);
    }

    @Override
    public ArrayList<tagStakeNode> getStakeNodes()
    {
        if (arcPolyline != null)
        {
            return arcPolyline.getStakeNodes();
        }

        return super.getStakeNodes();
    }

    @Override
    public int getHitSegmentIndex()
    {
        // With arcs, no single straight segment is reported as hit: the index is -1 and the
        // segment is null.
        if (arcPolyline != null)
        {
            return -1;
        }
        
        return super.getHitSegmentIndex();
    }

    @Override
    public CadLineElement getHitSegment()
    {
        if (arcPolyline != null)
        {
            return null;
        }

        return super.getHitSegment();
    }

    @Override
    public boolean stakeOut(double dPositionX, double dPositionY, double dPositionZ, tagStakeResult stakeResult)
    {
        if (arcPolyline != null)
        {
            return arcPolyline.stakeOut(dPositionX, dPositionY, dPositionZ, stakeResult);
        }

        return super.stakeOut(dPositionX, dPositionY, dPositionZ, stakeResult);
    }

    @Override
    public short getLineStyle()
    {
        return lineStyle;
    }

    @Override
    public boolean locateAt(double dPositionX, double dPositionY, tagStakeNode nearNode)
    {
        if (arcPolyline != null)
        {
            return arcPolyline.locateAt(dPositionX, dPositionY, nearNode);
        }

        return super.locateAt(dPositionX, dPositionY, nearNode);
    }

    @Override
    public CadElement getParent()
    {
        // Returns null for fewer than two points or when no vertex is flagged; callers then fall
        // back to straight segments.
        if (getElementCount2() < 2)
        {
            return null;
        }

        boolean bArcExisted = false;
        for (int i = 0; i < elements.size(); ++i)
        {
            if (isArcNode(i))
            {
                bArcExisted = true;

                break;
            }
        }

        if (!bArcExisted)
        {
            return null;
        }

        // A new bulged polyline is built on every call. It takes the colour index, line width and
        // style, and uses the value of finish() as its start station.
        CadPolylineElement   pline = new CadPolylineElement();

        pline.setColorIndex(getColorIndex());
        pline.setStartStation(finish());
        pline.setLineWidth(getLineWidth());
        pline.setLineStyle(getLineStyle());

        double  dPreArcBulge = 0.0;
        // First and last vertices are always copied. An interior flagged vertex with a
        // circumcenter is not copied; it becomes a bulge on the vertex before it, set when the
        // next vertex is added. When circumcenter returns null, the flagged vertex is copied as an
        // ordinary corner.
        for (int i = 0; i < getElementCount2(); ++i)
        {
            Point3D ptCenter = null;
            Point3D ptNode = (Point3D)(getElement(i));
            if (i != 0 && i != getElementCount2() - 1)
            {
                if (isArcNode(i))
                {
                    Point3D ptPre = (Point3D)(getElement(i - 1));
                    Point3D ptNodeCenter = (Point3D)(getElement(i));
                    Point3D ptNext = (Point3D)(getElement(i + 1));

                    ptCenter = ThreePointArc.circumcenter(ptPre, ptNodeCenter, ptNext);
                    if (ptCenter != null)
                    {
                        // Azimuths from the centre to the start, middle and end points are raised
                        // by 360 where needed so that middle and end are not below start. If the
                        // middle then lies beyond the end, the arc runs through decreasing azimuth
                        // and the bulge is positive; otherwise it is negative.
                        double  dStartAngle = ptCenter.azimuthTo(ptPre);
                        double  dOrientationAngle = ptCenter.azimuthTo(ptNodeCenter);
                        double  dEndAngle = ptCenter.azimuthTo(ptNext);

                        if (dOrientationAngle < dStartAngle)
                        {
                            dOrientationAngle += 360;
                        }
                        if (dEndAngle < dStartAngle)
                        {
                            dEndAngle += 360;
                        }

                        // r is the radius and h is half the chord from the previous to the next
                        // vertex. The minor-arc bulge (r − √(r² − h²))/h is the sagitta over the
                        // half-chord, and the major-arc bulge uses r + √ instead. The choice
                        // depends on whether the swept azimuth exceeds 180. Example: r = 5 and h =
                        // 3 give √16 = 4, so the bulge is 1/3 for the minor arc and 3 for the
                        // major arc.
                        double  r = ptCenter.horizontalDistanceTo(ptPre);
                        double  h = ptPre.horizontalDistanceTo(ptNext) / 2.0;

                        if (dOrientationAngle > dEndAngle)
                        {
                            if (dStartAngle < dEndAngle)
                            {
                                dStartAngle += 360;
                            }

                            if (dStartAngle - dEndAngle > 180.0)
                            {
                                dPreArcBulge = (r + Math.sqrt(r * r - h * h)) / h;
                            }
                            else
                            {
                                dPreArcBulge = (r - Math.sqrt(r * r - h * h)) / h;
                            }
                        }
                        else
                        {
                            if (dEndAngle < dStartAngle)
                            {
                                dEndAngle += 360;
                            }

                            if (dEndAngle - dStartAngle > 180.0)
                            {
                                dPreArcBulge = -(r + Math.sqrt(r * r - h * h)) / h;
                            }
                            else
                            {
                                dPreArcBulge = -(r - Math.sqrt(r * r - h * h)) / h;
                            }
                        }

                        // Skips adding the middle vertex; dPreArcBulge carries the bulge into the
                        // next iteration.
                        continue;
                    }
                }
            }

            if (i != 0)
            {
                // Sets the bulge on the last vertex already added, so the span from it to this
                // vertex becomes the arc. The value is 0 for straight spans.
                pline.setBulge(pline.getElementCount2() - 1, dPreArcBulge);
            }

            pline.addElement(ptNode);
            dPreArcBulge = 0.0;
        }

        // Lets the built polyline update its derived state before it is returned.
        pline.onChanged();

        return pline;
    }

    @Override
    public CadElement getChildAt(double dStation)
    {
        if (arcPolyline != null)
        {
            return arcPolyline.getChildAt(dStation);
        }

        return super.getChildAt(dStation);
    }

    @Override
    public CadElement getPointAt(double dPositionX, double dPositionY)
    {
        if (arcPolyline != null)
        {
            return arcPolyline.getPointAt(dPositionX, dPositionY);
        }

        return super.getPointAt(dPositionX, dPositionY);
    }
}
