/*
 * Rectangle defined by three picked points: an origin, a second point fixing one side and its
 * direction, and a third whose offset from that side sets the other side. createSubElement turns
 * the stored points into a closed polyline; getParent rebuilds one on every call, while the
 * delegate field caches one built during recalcBounds once the element is ready, and resetState
 * drops it. Drawing, hit testing and distance fall back to a fresh polyline when none is cached,
 * whereas stake-out, locating and node queries answer only from the cache. The style fields are
 * kept here, written by toBytes, read back by readFrom and copied onto each built polyline.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import app.map.view.MapViewport;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;

import java.util.ArrayList;

/**
 * 矩形图元：原点、宽度点、高度点
 */
public class RectElement extends CadElement {

	public RectElement() {
		super();
	}

    /**
     * 子图元
     */
    private CadPolylineEntity delegate = null;

	/**
	 * 旋转角度
	 */
	private double rotation = 0.0;

	/**
	 * When true, getParent builds a labelled polyline instead of a plain one; toBytes stores it as
	 * the flag byte right after the rotation.
	 */
	protected boolean centered = false;

	/**
	 * 偏移量
	 */
	protected double offset = 0.0;

	/**
	 * 是否镜像切换
	 */
	protected boolean flipped = false;
	
	/**
	 * 线型
	 */
	protected short kind = -1;

	/**
	 * 颜色
	 */
	protected int color = 0;

	/**
	 * 线宽
	 */
	protected short lineWidth = 1 * 100;

	// -------------辅助变量-----------------
    private boolean ready = false;

	@Override
	public EntityType getEntityType() {
		return EntityType.ENTITY_TYPE_RECT_BASE;
	}

	@Override
	public ElementType2 getElementType() {
		// While 0, 1 or 2 points exist the element asks for another point; once complete it asks
		// for nothing.
		int nCount = elements.size();
		if (nCount == 0 || nCount == 1 || nCount == 2)
			return ElementType2.ELEMENT_TYPE_POINT;

		return ElementType2.ELEMENT_TYPE_NULL;
	}

	/**
	 * 清除矩形所有状态数据
	 * 
	 * @return
	 */
	@Override
	public boolean resetState() {
		// Dropping the cached polyline forces the next recalcBounds to rebuild it from the current
		// points; otherwise an existing delegate stays as it was built.
		delegate = null;
        ready = false;
		return true;
	}

	/**
	 * 到子图元的距离
	 * 
	 * @param point
	 * @return
	 */
	@Override
	public double distanceTo3(Point3D point) {
        // Prefers the cached polyline and otherwise builds a temporary one through getParent,
        // which is null with fewer than three points.
        CadPolylineEntity complexEntity = (delegate != null) ? delegate : (CadPolylineEntity) getParent();
        if (complexEntity != null) {
            return complexEntity.distanceTo3(point);
        }
        
		// With no polyline buildable the rectangle is reported as infinitely far from any point.
		return Double.MAX_VALUE;
	}

	/**
	 * 由三个点构造闭合的矩形多段线
	 * 
	 * @param withDescription 为 true 时生成带标注的多段线
	 * @return 子图元
	 */
    public CadElement createSubElement(boolean withDescription) {
		// All three points are needed; callers treat the null result as nothing to draw or
		// measure.
		if (this.elements.size() < 3)
			return null;

		Point3D pointFrom = (Point3D) this.elements.get(0);
		Point3D pointTo = (Point3D) this.elements.get(1);
		// Heading of the origin to the second point, from east towards north; (−sin, cos) of it is
		// the perpendicular pointing to the left.
		double dAngle = Math.atan2(pointTo.north - pointFrom.north, pointTo.east - pointFrom.east);

		CadPolylineEntity delegate1 = new CadLineElement();
		delegate1.addElement(this.elements.get(0));
		delegate1.addElement(this.elements.get(1));

		tagStakeResult stakeResult = new tagStakeResult();
		Point3D pointPick = (Point3D) this.elements.get(2);
		// Staking the third point against the line from the origin to the second point yields its
		// offset from that side, which becomes the length of the rectangle's other side.
		delegate1.stakeOut(pointPick.east, pointPick.north, pointPick.height, stakeResult);
		double dDistance = stakeResult.getOffset();

        CadPolylineEntity delegate;
        if (withDescription) {
            delegate = new LabeledPolyline();
        } else {
            delegate = new CadPolylineEntity();
        }
        
        // Copies styling onto the polyline: finish, getLineStyle, getElementCount, getLineWidth
        // and getOpacity return rotation, kind, flipped, offset and lineWidth from this class.
        delegate.setColorIndex(getColorIndex());
        delegate.setStartStation(finish());
        delegate.setLineStyle(getLineStyle());
        delegate.setFilled(getElementCount());
        delegate.setLineWidth(getLineWidth());
        if (delegate instanceof LabeledPolyline) {
            LabeledPolyline labeledPolyline = (LabeledPolyline)delegate;
            labeledPolyline.setColor(getColor());
            labeledPolyline.setOpacity(getOpacity());
        }
		
		// Corners go origin, second point, shifted second point, shifted origin, so the outline is
		// traced in order around the rectangle.
		delegate.addElement(this.elements.get(0));
		delegate.addElement(this.elements.get(1));

		Point3D pointToOffset = new Point3D();
		// A positive offset shifts the side toward the left of the heading; for example origin
		// (0,0), second point (10,0) and offset 4 give corners (0,0), (10,0), (10,4) and (0,4).
		pointToOffset.east = pointTo.east - Math.sin(dAngle) * dDistance;
		pointToOffset.north = pointTo.north + Math.cos(dAngle) * dDistance;
		pointToOffset.height = pointTo.height;
		delegate.addElement(pointToOffset);

		Point3D pointFromOffset = new Point3D();
		pointFromOffset.east = pointFrom.east - Math.sin(dAngle) * dDistance;
		pointFromOffset.north = pointFrom.north + Math.cos(dAngle) * dDistance;
		pointFromOffset.height = pointFrom.height;
		delegate.addElement(pointFromOffset);

        delegate.closeShape();
		
        return delegate;
    }

    @Override
    public void refreshGeometry() {

    }

	@Override
	public boolean onChanged() {
        // Nothing is computed until exactly three points exist; ready is set before recalcBounds
        // so that call keeps its polyline as the cache.
        if (!isReady()) {
            return false;
        }

		ready = true;
        
        recalcBounds();

		return ready;
	}

	@Override
	protected void recalcBounds() {
        if (!isReady()) {
			return;
		}

        if (this.delegate == null) {
            this.delegate = (CadPolylineEntity) getParent();
        }

        // These sentinel bounds stay inverted when no polyline can be built or the box query
        // fails; only X and Y are then filled in from the polyline.
        minX = minY = minZ = 1e10;
        maxX = maxY = maxZ = -1e10;
        if (this.delegate != null) {
            // Single-element arrays act as out parameters for intersectsBox.
            double[] aXMin = new double[1];
            double[] aXMax = new double[1];
            double[] aYMin = new double[1];
            double[] aYMax = new double[1];
            boolean success = this.delegate.intersectsBox(aXMin, aXMax, aYMin, aYMax, false);
            if (success) {
                minX = aXMin[0];
                maxX = aXMax[0];
                minY = aYMin[0];
                maxY = aYMax[0];
            }
        }

        // When not ready, the polyline built above served only this bounds pass and is not kept.
        if (!ready) {
            this.delegate = null;
        }
	}

	@SuppressWarnings("unused")
	@Override
	public boolean locateAt(final double x, final double y, tagStakeNode node) {
        // Answers only from the cached polyline; with no cache it returns false rather than
        // building one.
        if (this.delegate == null) {
            return false;
        }
		return this.delegate.locateAt(x, y, node);
	}

	@Override
	public boolean fillNodes(tagRect rect, double dCenterX, double dCenterY, final VectorNodeNE nodeList, boolean bLeft) {
        // The forwarded call's result is ignored, and false is returned in every case.
        if (delegate != null) {
            delegate.fillNodes(rect, dCenterX, dCenterY, nodeList, bLeft);
        }
		return false;
	}

	@Override
	public short getLineStyle() {
		return kind;
	}

	/**
	 * These accessors expose fields under the inherited names: getElementCount gives flipped,
	 * finish gives rotation, getOpacity gives lineWidth and getLineWidth gives offset.
	 */
	@Override
	public boolean getElementCount() {
		return flipped;
	}

	@Override
	public double finish() {
		return this.rotation;
	}

	@Override
	public boolean isReady() {
		return (this.elements.size() == 3);
	}

	public int getColor() {
		return color;
	}

	public short getOpacity() {
		return lineWidth;
	}

	@SuppressWarnings("unused")
	@Override
	public CadElement getParent() {
		// Builds a new polyline from the current points on each call, labelled when centered is
		// set; nothing here caches the result.
		return createSubElement(centered);
	}

	@Override
	public double getLineWidth() {
		return offset;
	}

	@Override
	public CadElement getRootElement() {
        // The root is the same freshly built polyline, or null before three points exist.
        return getParent();
	}

	@Override
	public boolean stakeOut(double dBaseX, double dBaseY, double dElementHeight, tagStakeResult stakeResult) {
		if (delegate == null) {
			return false;
		}

        return delegate.stakeOut(dBaseX, dBaseY, dElementHeight, stakeResult);
    }

	@Override
	public long drawToCad(int index, double height) {
		// Returns 0 when nothing is cached.
		if (delegate != null) {
			return delegate.drawToCad(index, height);
		}
		return 0;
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
	public boolean isClosed() {
        // Closed exactly when the three defining points exist.
        return isReady();
	}

	@Override
	public Point3D nearestPoint(final Point3D pt) {
        if (delegate != null) {
            return delegate.nearestPoint(pt);
        }
        return null;
	}

	@Override
	public CadElement getPointAt(double x, double y) {
        if (delegate != null) {
            return delegate.getPointAt(x, y);
        }
        return null;
	}

    @Override
    public void setColorIndex(int colorIndex) {
        // The cached polyline gets the new colour index too; a later build picks it up through
        // createSubElement.
        super.setColorIndex(colorIndex);

        if (this.delegate != null) {
            this.delegate.setColorIndex(colorIndex);
        }
    }

    @Override
    public boolean adjustToLength(double length, boolean skipFinished) {
        return false;
    }

    @Override
    public void setStartStation(double rotation) {
        // Changes below 0.0001 are ignored so rounding noise does not mark the element dirty; the
        // value is stored in the rotation field.
        if (Math.abs(rotation - this.rotation) < 0.0001) {
            return;
        }
        this.rotation = rotation;

        this.dirty = true;
    }

    @Override
    public void setLineStyle(short kind) {
		if (this.kind == kind) {
			return;
		}

		this.kind = kind;

        this.dirty = true;
	}

	public void setColor(int color) {
		if (this.color == color) {
			return;
		}

		this.color = color;

        this.dirty = true;
	}

	public void setLineWidth(short lineWidth) {
		if (this.lineWidth == lineWidth) {
			return;
		}

		this.lineWidth = lineWidth;

        this.dirty = true;
	}

    /**
     * setLineWidth(short) sets lineWidth while setLineWidth(double) sets offset, so the argument
     * type decides which field changes.
     */
    @Override
    public void setLineWidth(double offset) {
        if (Math.abs(this.offset - offset) < 0.0001) {
            return;
        }

        this.offset = offset;

        this.dirty = true;
    }

    @Override
    public void setFilled(boolean flipped) {
        this.flipped = flipped;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    @Override
    public boolean isPoint() {
        return false;
    }

    @Override
    public ArrayList<tagStakeNode> getStakeNodes() {
        if (delegate != null) {
            return delegate.getStakeNodes();
        }
        return new ArrayList<tagStakeNode>();
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    @Override
    public ArrayList<StringPair> getProjectItems() {
		return new ArrayList<StringPair>();
	}

	// 布局：旋转角(8)、标志(1+1)、点数(2)、点坐标(24*n)、偏移量(8)、镜像(1+1)、线型(2)、颜色(4)、线宽(2)
	@Override
	public byte[] toBytes() {
        // Worked size for three points: 3×24 for the points, 12 for the header, 8 for the offset,
        // 2 for the flag, 2 for kind, 4 for colour and 2 for the width give 102 bytes.
        short remainPointCount = (short)this.elements.size();
        int numInfoLen = 2;
        // iPtCount starts at 12, the first point's position after the rotation (8), the flag with
        // its spare byte (2) and the count (2), and then serves as the write cursor through the
        // buffer.
        int i, iPtCount = 8 + 2 * numInfoLen;
        byte[] writeBuffer = new byte[remainPointCount * 8 * 3 + iPtCount + 8 + 2 + 2 + 4 + 2];

        writeDouble(this.rotation, writeBuffer, 0);
        // Byte 9 is left zero as padding in the flag slot.
        writeBuffer[8] = (byte) (this.centered ? 1 : 0);
        writeShort(remainPointCount, writeBuffer, 10);

        for (i = 0; i < remainPointCount; i++, iPtCount += 24) {
            Point3D point = (Point3D) this.elements.get(i);
            writeDouble(point.east, writeBuffer, iPtCount + 8 * 0);
            writeDouble(point.north, writeBuffer, iPtCount + 8 * 1);
            writeDouble(point.height, writeBuffer, iPtCount + 8 * 2);
        }

        // With three points the cursor is at 84 here, so offset, flipped, kind, colour and
        // lineWidth land at 84, 92, 94, 96 and 100.
        writeDouble(this.offset, writeBuffer, iPtCount);
        iPtCount += 8;

        writeBuffer[iPtCount] = (byte) (this.flipped ? 1 : 0);
        iPtCount += 2;
        writeShort(this.kind, writeBuffer, iPtCount);
        iPtCount += numInfoLen;

        writeInt(this.color, writeBuffer, iPtCount);
        iPtCount += 4;
        writeShort(this.lineWidth, writeBuffer, iPtCount);

        return writeBuffer;
	}

	@Override
	public boolean readFrom(byte[] aRecord) {
		// The 12-byte header plus at least one more byte must be present before anything is read.
		if (aRecord == null || aRecord.length <= 12) {
			return false;
		}

		int nNumberInfoLen = 2;

		int nIndex = 0;
		rotation = readDouble(aRecord, nIndex);
		nIndex += 8;

		centered = (aRecord[nIndex] == 1);
		// Skips the flag and its padding byte, matching toBytes.
		nIndex += 2;
		
		short nPointNum;
		nPointNum = readShort(aRecord, nIndex);
		nIndex += nNumberInfoLen;

		// Rejects a record too short for the declared points before any point is added.
		if (aRecord.length < nIndex + 24 * nPointNum) {
			return false;
		}

		Point3D pt1;
		for (int i = 0; i < nPointNum; i++) {
			pt1 = new Point3D();

			pt1.east = readDouble(aRecord, nIndex);
			nIndex += 8;

			pt1.north = readDouble(aRecord, nIndex);
			nIndex += 8;

			pt1.height = readDouble(aRecord, nIndex);
			nIndex += 8;

			// Points are appended to the elements already held; they do not replace them.
			addElement(pt1);
		}

		// Trailing fields are optional: a record that ends after the points, after the offset, or
		// before the colour gets defaults for whatever is missing, namely 0.0, then false with
		// kind −1, then black with lineWidth 90.
		if (aRecord.length > nIndex) {
			offset = readDouble(aRecord, nIndex);
			nIndex += 8;
		} else {
			offset = 0.0;
		}
		
		if (aRecord.length > nIndex) {
			flipped = (aRecord[nIndex] == 1);
			nIndex += 2;
			kind = readShort(aRecord, nIndex);
			nIndex += nNumberInfoLen;
		}
		else {
			flipped = false;
			kind = -1;
		}

		if (aRecord.length <= nIndex) {
			color = Color.BLACK;
			lineWidth = 9 * 10;
		}
		else {
			color = readInt(aRecord, nIndex);
			nIndex += 4;

			lineWidth = readShort(aRecord, nIndex);
			nIndex += nNumberInfoLen;
		}

        // Recomputes bounds and, with three points, caches the polyline; dirty is then cleared
        // because the state matches the record just read.
        onChanged();

        this.dirty = false;

		return true;
	}

    @Override
    public CadElement getChildAt(double dDistance) {
        return null;
    }

    @Override
    public String getDisplayText(Context context) {
        int nCount = elements.size();

        // Prompt for the next pick: the origin, then the width point, then the height point.
        switch (nCount) {
            case 0:
                return context.getString(R.string.cad_element_type_origin_point);
            case 2:
                return context.getString(R.string.cad_element_type_height_point);
            case 1:
                return context.getString(R.string.cad_element_type_width_point);
            default:
                break;
        }
        return "";
    }

    @Override
    public void draw(Canvas canvas, MapViewport viewport, Paint paint, boolean selected) {
        // With fewer than three points both the cache and the temporary build are null, so nothing
        // is drawn.
        CadEntity pComplexEntity = (delegate != null) ? delegate : (CadEntity) getParent();
        if (pComplexEntity != null) {
            pComplexEntity.draw(canvas, viewport, paint, selected);
        }
    }

    @Override
    public void drawHighlight(PointF screenPt, Point3D ptPick, double[] screenPixelSize, Canvas canvas, MapViewport viewport, Paint paint) {
        CadEntity pComplexEntity = (delegate != null) ? delegate : (CadEntity) getParent();
        if (pComplexEntity != null) {
            pComplexEntity.drawHighlight(screenPt, ptPick, screenPixelSize, canvas, viewport, paint);
        }
    }

    @Override
    public Point3D findNearestPoint(double minx, double maxx, double miny, double maxy) {
        Point3D pointTemp;
        // Returns the first stored point strictly inside the box, in storage order rather than by
        // closeness; points lying on an edge are not matched.
        for (int i = 0; i < this.getElementCount2(); i++){
            pointTemp = (Point3D) this.getElement(i);
            if (pointTemp.east > minx && pointTemp.east < maxx && pointTemp.north > miny && pointTemp.north < maxy){
                return pointTemp;
            }
        }
        return null;
    }

    @Override
    public void drawDetailed(Canvas canvas, MapViewport viewport, Paint paint, Point3D dCoordinate) {
        // The preview runs only while picking with a cursor; super receives null so the base class
        // does not repeat it.
        if (!isReady() && null != dCoordinate) {
            int nCount = elements.size();
            if (nCount == 2) {
                paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));

                // The cursor is taken as the third point of a throwaway rectangle, which is drawn
                // dashed as the preview.
                RectElement hRectangle = new RectElement();
                hRectangle.addElement(elements.get(0));
                hRectangle.addElement(elements.get(1));
                hRectangle.addElement(dCoordinate);
                hRectangle.draw(canvas, viewport, paint, true);

                paint.setPathEffect(null);

                // A second build of the same polyline supplies its first three corners, the
                // origin, the second point and the shifted second point, to place the side labels.
                CadElement pParent = hRectangle.getParent();

                if (pParent != null && pParent.getElementCount2() >= 3) {
                    Point3D pointA = (Point3D) pParent.getElement(0);
                    Point3D pointB = (Point3D) pParent.getElement(1);
                    Point3D pointC = (Point3D) pParent.getElement(2);

                    float[] fScreenCoords = viewport.coordsToScreen(new double[] { pointA.east, pointA.north, //
                            pointB.east, pointB.north, pointC.east, pointC.north });

                    // Paint colour, style and alignment are saved here and restored after the
                    // labels.
                    int color = paint.getColor();
                    paint.setColor(viewport.getForegroundColor());
                    Paint.Style style = paint.getStyle();
                    Paint.Align align = paint.getTextAlign();

                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextAlign(Paint.Align.CENTER);

                    UnitType unitType = ProjectManager.getInstance().getUnitType();

                    {
                        // First label: the length of the side from the origin to the second point,
                        // at its screen midpoint, converted from metres into the project's unit.
                        float x = (fScreenCoords[0] + fScreenCoords[2]) / 2.0f;
                        float y = (fScreenCoords[1] + fScreenCoords[3]) / 2.0f;
                        double dValue = pointA.horizontalDistanceTo(pointB);
                        dValue = unitType.convertFromMeters(dValue);
                        String strValue = TextFormat.formatWithPrecision(dValue, true) + unitType.getSymbol();
                        canvas.drawText(strValue, x, y, paint);
                    }

                    {
                        // Second label: the other side, from the second point to its shifted copy,
                        // whose length equals the cursor's offset from the first side.
                        float x = (fScreenCoords[2] + fScreenCoords[4]) / 2.0f;
                        float y = (fScreenCoords[3] + fScreenCoords[5]) / 2.0f;
                        double dValue = pointB.horizontalDistanceTo(pointC);
                        dValue = unitType.convertFromMeters(dValue);
                        String strValue = TextFormat.formatWithPrecision(dValue, true) + unitType.getSymbol();
                        canvas.drawText(strValue, x, y, paint);
                    }

                    paint.setStyle(style);
                    paint.setTextAlign(align);
                    paint.setColor(color);
                }
            } else if (nCount == 1) {
                // With only the origin placed, the preview is a dashed line to the cursor,
                // labelled with its horizontal length.
                paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));

                Point3D pointFrom = (Point3D) elements.get(0);
                double[] dPolyCoords = new double[4];
                dPolyCoords[0] = pointFrom.east;
                dPolyCoords[1] = pointFrom.north;
                dPolyCoords[2] = dCoordinate.east;
                dPolyCoords[3] = dCoordinate.north;

                float[] fScreenCoords = viewport.coordsToScreen(dPolyCoords);

                canvas.drawLines(fScreenCoords, paint);
                paint.setPathEffect(null);

                int color = paint.getColor();
                paint.setColor(viewport.getForegroundColor());
                Paint.Style style = paint.getStyle();
                Paint.Align align = paint.getTextAlign();

                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);

                UnitType unitType = ProjectManager.getInstance().getUnitType();

                {
                    float x = (fScreenCoords[0] + fScreenCoords[2]) / 2.0f;
                    float y = (fScreenCoords[1] + fScreenCoords[3]) / 2.0f;
                    double dValue = dCoordinate.horizontalDistanceTo(elements.get(0));
                    dValue = unitType.convertFromMeters(dValue);
                    String strValue = TextFormat.formatWithPrecision(dValue, true) + unitType.getSymbol();
                    canvas.drawText(strValue, x, y, paint);
                }

                paint.setStyle(style);
                paint.setTextAlign(align);
                paint.setColor(color);
            }
        }

        super.drawDetailed(canvas, viewport, paint, null);
    }

    @Override
    public boolean intersects(Geometry geo) {
        // Same fallback as distanceTo3, giving false when fewer than three points exist.
        CadPolylineEntity complexEntity = (delegate != null) ? delegate : (CadPolylineEntity) getParent();
        if (complexEntity != null) {
            return complexEntity.intersects(geo);
        }
        return false;
    }

    /**
     * 获取表示矩形的图标
     * @return 图标Id
     */
	@Override
	public int getIconResId()
	{
		return R.drawable.icon_menu_cad_rect;
	}
}
