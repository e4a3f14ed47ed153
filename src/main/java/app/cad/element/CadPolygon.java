/*
 * Closed polygon entity that treats its stored vertices as a ring, where the last vertex joins
 * back to the first without being stored twice. onChanged strips a duplicated closing vertex. Once
 * the shape is ready, getElementCount2 and getElement add that vertex back virtually, so loops
 * over getElementCount2 visit every edge including the closing one. draw, drawHighlight,
 * drawPoints and drawOutline convert vertices to screen coordinates and render filled or outlined
 * paths with edge lengths, perimeter and area labels. drawDetailed previews the shape while it is
 * being digitized, and centroid labels use the vertex mean from getCentroid.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;

import com.LandaRex.McDbPolyline;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import app.map.view.MapViewport;

public class CadPolygon extends CadPolylineEntity
{
	public CadPolygon()
	{
		super();
	}

	public CadPolygon(McDbPolyline a_object)
	{
		super(a_object);
	}	
	
	@Override
	public boolean intersectsGeometry(Geometry geometry)
	{
		// Reset before testing, because this override checks whether one point lies inside the
		// polygon rather than which edge is near.
		hitSegmentIndex = -1;
		final Coordinate[] points = geometry.getCoordinates();
		// Geometries with fewer than four coordinates are treated as no hit.
		if (null == points || points.length < 4)
		{
			return false;
		}
		
		// Uses the midpoint of the first and third coordinates. For a rectangular query ring
		// (0,0),(10,0),(10,10),(0,10),(0,0) that is its centre (5,5), and the polygon is hit when
		// it contains that point.
		return this.containsPoint((points[0].x + points[2].x) / 2.0, (points[0].y+ points[2].y) / 2.0);
	}
	
	@Override
	public int getIconResId()
	{
		return R.drawable.icon_menu_cad_polygon;
	}
	
	@Override
	public boolean isConnected()
	{
		return false;
	}
	
	@Override
	public double distanceTo(Point3D pointData)
	{
		return 0.0;
	}
	
	@Override
	public boolean needsRedraw()
	{
		return false;
	}
	
	@Override
	public boolean isClosed()
	{
		// Closure depends only on vertex count, since the closing edge is implicit and three
		// vertices already form a triangle.
		return this.elements.size() >= 3;
	}
	
	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint paint)
	{
		// Shapes not yet ready are drawn by the parent's routine instead, without this method's
		// fill and labels.
		if (!isReady())
		{
			super.draw(canvas, viewport, paint);
			return;
		}

		// A ready shape with fewer than three vertices has no area, so nothing is drawn.
		if (this.elements.size() < 3)
		{
			return;
		}
		
		int displayColor = Color.BLACK;
		// A non-zero colorIndex overrides the paint color, and the old color is kept so the end of
		// the method can put it back. An entity color equal to the background is swapped for the
		// foreground so the outline stays visible.
		if (0 != this.colorIndex)
		{
			displayColor = paint.getColor();
			if (this.colorIndex == viewport.getBackgroundColor())
			{
				paint.setColor(viewport.getForegroundColor());
			}
			else
			{
				paint.setColor(this.colorIndex);
			}
		}

		double[] ds = new double[this.elements.size() * 2];
		for (int i = 0; i < this.elements.size(); ++i)
		{
			final Point3D point = (Point3D) this.getElement(i);;
			ds[2 * i] = point.east;
			ds[2 * i + 1] = point.north;
		}

		// The loops below read the result as interleaved x,y pairs in vertex order.
		float[] sd = viewport.coordsToScreen(ds);

		Path path = new Path();
		path.moveTo(sd[0], sd[1]);
		for (int i = 2; i < sd.length; i += 2)
		{
			path.lineTo(sd[i], sd[i+1]);
		}
		// Closing the path adds the edge from the last vertex back to the first, since that vertex
		// is not stored twice.
		path.close();

		// The fill is drawn first at alpha 48 of 255, about 19 percent opacity. Alpha and stroke
		// style are then set back for the outline drawn next.
		if (this.isFilled2())
		{
	        paint.setStyle(Style.FILL);
	        paint.setAlpha(48);
	        canvas.drawPath(path, paint);
	        
	        paint.setAlpha(255);
	        paint.setStyle(Style.STROKE);
		}
		canvas.drawPath(path, paint);

		//绘制各顶点的信息
		if (this.isReady())
		{
			//显示边长
			Style oldStyle = paint.getStyle();
			Align textAlign = paint.getTextAlign();
			paint.setStyle(Style.FILL);
			paint.setTextAlign(Align.CENTER);

			float fTextSize = paint.getTextSize();
			// Edge labels follow the configured point text height, scaled to 80 percent and
			// converted to screen pixels. This applies only while the overlay is paused and the
			// height is positive.
			if (0.0001 < SoftwareSettings.getInstance().getPointTextHeight() && SurveyOverlayDrawer.paused)
			{
				paint.setTextSize(viewport.toScreenLengthY(SoftwareSettings.getInstance().getPointTextHeight() * 0.8f));
			}

			int textColor = paint.getColor();
			// Text is black unless the background is black, in which case the foreground color is
			// used.
			if (Color.BLACK == viewport.getBackgroundColor())
			{
				paint.setColor(viewport.getForegroundColor());
			}
			else
			{
				paint.setColor(Color.BLACK);
			}

			UnitType unitLength = ProjectManager.getInstance().getLengthUnit();

			// While paused every edge is labelled; otherwise only the centroid labels selected by
			// label mode bits are drawn.
			if (SurveyOverlayDrawer.paused)
			{
				// getElementCount2 is the vertex count plus one here, so the loop covers every
				// edge including the closing one. On the last pass getElement(i + 1) wraps to
				// vertex 0.
				for (int i = 0; i < this.getElementCount2() - 1; ++i)
				{
					if (SoftwareSettings.getInstance().isLength3D())
					{
						// The modulo on the screen array wraps the last edge's midpoint to the
						// first vertex. For a triangle sd has 6 values, so at i = 2 the x midpoint
						// uses sd[4] and sd[6 % 6] = sd[0].
						canvas.drawText(	TextFormat.formatDefault(unitLength.convertFromMeters(	((Point3D)this.getElement(i)).distance3dTo(this.getElement(i + 1)))) 
																+ unitLength.getSymbol(),
																(sd[2 * i] + sd[(2 * i + 2) % sd.length]) / 2.0f, 
																(sd[2 * i + 1] + sd[(2 * i + 3) % sd.length]) / 2.0f, paint);
					}
					else
					{
						canvas.drawText(	TextFormat.formatDefault(unitLength.convertFromMeters(	((Point3D)this.getElement(i)).horizontalDistanceTo(this.getElement(i + 1)))) 
																+ unitLength.getSymbol(), 
																(sd[2 * i] + sd[(2 * i + 2) % sd.length]) / 2.0f, 
																(sd[2 * i + 1] + sd[(2 * i + 3) % sd.length]) / 2.0f, paint);
					}
				}

				// Perimeter is drawn slightly above the centroid and area below it, with offsets
				// scaled by the text size.
				Point3D ptCenter = this.getCentroid();
				if (null != ptCenter)
				{
					final AreaUnit unitArea = ProjectManager.getInstance().getAreaUnit();
					PointF ptScreenPos = viewport.coordToScreenPoint(ptCenter.east, ptCenter.north);
					if (SoftwareSettings.getInstance().isLength3D())
					{
						canvas.drawText(TextFormat.formatDefault(unitLength.convertFromMeters(this.getTotalLength3D())) + unitLength.getSymbol(), ptScreenPos.x, ptScreenPos.y - paint.getTextSize() * 0.2f, paint);
						canvas.drawText(TextFormat.formatDefault(unitArea.fromSquareMeters(this.get3DArea())) + unitArea.getSymbol(), ptScreenPos.x, ptScreenPos.y + paint.getTextSize() * 0.6f, paint);
					}
					else
					{
						canvas.drawText(TextFormat.formatDefault(unitLength.convertFromMeters(this.getLength())) + unitLength.getSymbol(), ptScreenPos.x, ptScreenPos.y - paint.getTextSize() * 0.2f, paint);
						canvas.drawText(TextFormat.formatDefault(unitArea.fromSquareMeters(this.getArea())) + unitArea.getSymbol(), ptScreenPos.x, ptScreenPos.y + paint.getTextSize() * 0.6f, paint);
					}
				}
			}
			else if (0 < (getLabelMode() & 0x0C))
			{
				Point3D ptCenter = this.getCentroid();
				if (null != ptCenter)
				{
					// Bit 0x04 selects the perimeter label and bit 0x08 the area label; the 0x0C
					// mask on the branch above admits either.
					int labelMode = getLabelMode();
					double dArea = 0.0;
					final AreaUnit unitArea = ProjectManager.getInstance().getAreaUnit();
					PointF ptScreenPos = viewport.coordToScreenPoint(ptCenter.east, ptCenter.north);
					if (SoftwareSettings.getInstance().isLength3D())
					{
						// The area is kept in dArea so the optional mu line below reuses the same
						// 3D or plan value.
						dArea = this.get3DArea();

						if (0 < (labelMode & 0x04))
						{
							canvas.drawText(TextFormat.formatDefault(unitLength.convertFromMeters(this.getTotalLength3D())) + unitLength.getSymbol(), ptScreenPos.x, ptScreenPos.y - paint.getTextSize() * 0.3f, paint);
						}

						if (0 < (labelMode & 0x08))
						{
							canvas.drawText(TextFormat.formatDefault(unitArea.fromSquareMeters(dArea)) + unitArea.getSymbol(), ptScreenPos.x, ptScreenPos.y + paint.getTextSize() * 0.6f, paint);
						}
					}
					else
					{
						dArea = this.getArea();

						if (0 < (labelMode & 0x04))
						{
							canvas.drawText(TextFormat.formatDefault(unitLength.convertFromMeters(this.getLength())) + unitLength.getSymbol(), ptScreenPos.x, ptScreenPos.y - paint.getTextSize() * 0.3f, paint);
						}

						if (0 < (labelMode & 0x08))
						{
							canvas.drawText(TextFormat.formatDefault(unitArea.fromSquareMeters(dArea)) + unitArea.getSymbol(), ptScreenPos.x, ptScreenPos.y + paint.getTextSize() * 0.6f, paint);
						}
					}

					// An extra line in Chinese mu, with six decimals, goes under the area. It
					// appears only when areas display in square meters, the area bit is set and mu
					// display is enabled.
					if (AreaUnit.UNIT_TYPE_SQUARE_METER == unitArea && 0 < (labelMode & 0x08) && AppUtils.isChineseMuEnabled())
					{
						canvas.drawText(TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol()), ptScreenPos.x, ptScreenPos.y + paint.getTextSize() * 1.5f, paint);
					}
				}
			}

			// Restores the text settings changed for labels before the drag indicator and the
			// final color reset.
			paint.setColor(textColor);
			paint.setStyle(oldStyle);
			paint.setTextAlign(textAlign);
			paint.setTextSize(fTextSize);
		}

		//绘制拖动的指示线框
		if( SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible)
		{
			// While a drag is in progress and the shared visible flag is clear, the first vertex
			// within k pixels of the indicator point on both axes gets a red X. Setting the flag
			// stops this check in any entity's draw until the flag is cleared.
			float k = AppUtils.dpToPx(6);
			PointF indicatorPoint = SurveyOverlayDrawer.getIndicatorPoint();
			for(int i = 0; i < sd.length; i += 2)
			{
				if( indicatorPoint.x - k < sd[i] && sd[i] < indicatorPoint.x +  k && indicatorPoint.y - k < sd[i+1] && sd[i+1] < indicatorPoint.y +  k)
				{
					SurveyOverlayDrawer.visible = true;

					int c = paint.getColor();
					paint.setColor(Color.RED);
					canvas.drawLine(sd[i] - k, sd[i+1] - k, sd[i] + k, sd[i+1] + k, paint);
					canvas.drawLine(sd[i] - k, sd[i+1] + k, sd[i] + k, sd[i+1] - k, paint);
					paint.setColor(c);
					break;
				}
			}
		}

		// Puts back the color saved at the start; when colorIndex is zero the paint color was
		// never overridden.
		if (0 != this.colorIndex)
		{
			paint.setColor(displayColor);
		}
	}

	/**
	 * Draws the outline around a given screen anchor instead of through the viewport transform.
	 * Each vertex is offset from ptScreenPos by its difference from ptPrjCenterPos divided by the
	 * viewport's Y scale: x from the north difference, and y, subtracted, from the east
	 * difference. Those offsets are optionally weighted by coordSystem[0] and [1]. With scale 0.5
	 * and no coordSystem, a vertex 10 north and 4 east of the centre lands 20 pixels right of and
	 * 8 pixels above the anchor.
	 */
	@Override
	public void drawHighlight(PointF ptScreenPos, Point3D ptPrjCenterPos, double[] coordSystem, Canvas canvas, MapViewport viewport, Paint paint)
	{
		if( !isReady())
		{
			return;
		}

		if (this.elements.size() < 3)
		{
			return;
		}

		// Same color override as in draw, restored at the end.
		int displayColor = Color.BLACK;
		if (0 != this.colorIndex)
		{
			displayColor = paint.getColor();
			if (this.colorIndex == viewport.getBackgroundColor())
			{
				paint.setColor(viewport.getForegroundColor());
			}
			else
			{
				paint.setColor(this.colorIndex);
			}
		}

		Path path = new Path();

		for (int i = 0; i < this.elements.size(); ++i)
		{
			final Point3D point = (Point3D) this.getElement(i);
			
			float x = ptScreenPos.x;
			float y = ptScreenPos.y;
			if(null != coordSystem)
			{
				x += (float)((point.north - ptPrjCenterPos.north) / viewport.getYScale() * coordSystem[0]);
				y -= (float)((point.east - ptPrjCenterPos.east) / viewport.getYScale() * coordSystem[1]);
			}
			else
			{
				x += (float)((point.north - ptPrjCenterPos.north) / viewport.getYScale());
				y -= (float)((point.east - ptPrjCenterPos.east) / viewport.getYScale());
			}
			
			if (0 == i)
			{
				path.moveTo(x, y);
			}
			else
			{
				path.lineTo(x, y);
			}
		}
		path.close();

		// Fill uses the same translucent pass as draw.
		if (this.isFilled2())
		{
			paint.setStyle(Style.FILL);
			paint.setAlpha(48);
			canvas.drawPath(path, paint);

			paint.setAlpha(255);
			paint.setStyle(Style.STROKE);
		}
		
		canvas.drawPath(path, paint);

		if (0 != this.colorIndex)
		{
			paint.setColor(displayColor);
		}
	}

	/**
	 * Whether the interior is shaded; subclasses may override this to skip the translucent fill
	 * pass.
	 */
	protected boolean isFilled2()
	{
		return true;
	}
	
	/**
	 * Draws the parent's preview first. It then adds a dashed closing edge from the current point
	 * back to the first vertex, that edge's length, and the area the polygon would have with the
	 * live point added.
	 */
	@Override
	public void drawDetailed(Canvas canvas, MapViewport viewport, Paint paint, Point3D ptStartPosition)
	{
		super.drawDetailed(canvas, viewport, paint, ptStartPosition);

		// Without a live position, the last stored vertex serves as the current point once there
		// are more than two vertices.
		Point3D ptCurrent = ptStartPosition;
		if (null == ptCurrent && this.elements.size() > 2)
		{
			ptCurrent = (Point3D) this.elements.get(this.elements.size() - 1);
		}

		//绘制当前点与首点的连线
		if (this.elements.size() > 1 && null != ptCurrent)
		{
			double[] ds = new double[4];
			ds[0] = ptCurrent.east;
			ds[1] = ptCurrent.north;
			final Point3D point2 = (Point3D) this.elements.get(0);
			ds[2] = point2.east;
			ds[3] = point2.north;

			float[] sd = viewport.coordsToScreen(ds);

			paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
			// Skips the dashed line when its screen extent, |dx| + |dy|, reaches 100000 pixels.
			if ((Math.abs((sd[2] - sd[0])) + Math.abs((sd[3] - sd[1]))) < 100000)
			{
				canvas.drawLine(sd[0], sd[1], sd[2], sd[3], paint);
			}
			// The dash effect is cleared right away so later drawing with this paint stays solid.
			paint.setPathEffect(null);

			//显示边长
			Style oldStyle = paint.getStyle();
			Align textAlign = paint.getTextAlign();
			int textColor = paint.getColor();
			paint.setStyle(Style.FILL);
			paint.setTextAlign(Align.CENTER);
			paint.setColor(viewport.getForegroundColor());

			UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
			
			// The canvas is rotated about the edge midpoint by the azimuth from the first vertex
			// to the current point, plus 90 degrees when the current point lies right of the first
			// vertex on screen and minus 90 otherwise. save and restore undo the rotation after
			// the text.
			double dAz = point2.azimuthTo(ptCurrent);
			canvas.save();
			canvas.rotate((float)dAz + (sd[0] > sd[2] ? 90: -90), (sd[0] + sd[2]) / 2.0f, (sd[1] + sd[3]) / 2.0f);
			canvas.drawText(TextFormat.formatWithPrecision(unitLength.convertFromMeters(point2.horizontalDistanceTo(ptCurrent)), true) + unitLength.getSymbol(),
											(sd[0] + sd[2]) / 2.0f, 
											(sd[1] + sd[3]) / 2.0f, paint);
			canvas.restore();
			
			// The original color is put back before the area text, so the area uses the caller's
			// paint color while the length used the foreground.
			paint.setColor(textColor);
			
			//显示面积
			CadPolygon polygon = new CadPolygon();
			for(int i = 0; i < this.elements.size(); ++i)
			{
				polygon.addElement(this.elements.get(i));
			}
			
			if( null != ptStartPosition )
			{
				polygon.addElement(ptStartPosition);
			}
			polygon.onChanged();
			
			Point3D ptCenter = polygon.getCentroid();
			// The centroid is non-null because the temporary polygon has at least two vertices.
			float[] sdCenter = viewport.coordsToScreen(new double[]{ptCenter.east, ptCenter.north});

			final AreaUnit unitArea = ProjectManager.getInstance().getAreaUnit();
			double dArea = (SoftwareSettings.getInstance().isLength3D() ? polygon.get3DArea():polygon.getArea());
			canvas.drawText(TextFormat.format2("%s%s", TextFormat.formatDefault(unitArea.fromSquareMeters(dArea)), unitArea.getSymbol() ), sdCenter[0], sdCenter[1], paint);

			if (AreaUnit.UNIT_TYPE_SQUARE_METER == unitArea && AppUtils.isChineseMuEnabled())
			{
				canvas.drawText(TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol() ), sdCenter[0], sdCenter[1] + paint.getTextSize() + 2, paint);
			}

			// Style and alignment are restored; the color was already reset above.
			paint.setStyle(oldStyle);
			paint.setTextAlign(textAlign);
		}
	}
	
	@Override
	public boolean onChanged()
	{
		// A trailing vertex equal to the first is dropped when there are more than three, because
		// closure is implicit. A,B,C,A becomes A,B,C, while A,B,A is kept, and only one duplicate
		// is removed per call.
		if (this.elements.size() > 3 && this.elements.get(0).isSamePoint(this.elements.get(this.elements.size() - 1)))
		{
			this.elements.remove(this.elements.size() - 1);
		}
		
		return super.onChanged();
	}
	
	@Override
	public int getElementCount2()
	{
		// Counts the first vertex again as a virtual closing point, so four stored vertices report
		// five; getElement maps the extra index back to vertex 0.
		if( this.elements.size() >= 3 && isReady())
		{
			return this.elements.size() + 1;
		}
		
		return super.getElementCount2();
	}
	
	@Override
	public boolean closeShape()
	{
		//元素数量不少于3时返回true
		return this.elements.size() >= 3;
	}
	
	@Override
	public boolean isComplete()
	{
		return isClosed();
	}
	
	/**
	 * Returns the plain mean of vertex east and north values, not the area-weighted centroid. For
	 * example, (0,0),(4,0),(4,2),(0,2) gives (2,1). Only east and north are set, and an empty
	 * polygon gives null.
	 */
	@Override
	public Point3D getCentroid()
	{
		if ( this.elements.size() <= 0)
		{
			return null;
		}
		
		Point3D ptCenter = new Point3D();
		for(int i = 0; i < this.elements.size(); ++i)
		{
			ptCenter.east += ((Point3D)this.elements.get(i)).east;
			ptCenter.north += ((Point3D)this.elements.get(i)).north;
		}
		
		ptCenter.east /= this.elements.size();
		ptCenter.north /= this.elements.size();

		return ptCenter;
	}
	
	/**
	 * Indexes past the stored vertices wrap modulo getElementCount2() - 1, which equals the vertex
	 * count when the shape is ready. With four vertices, index 4 gives vertex 0 and index 5 gives
	 * vertex 1. Negative indexes give null.
	 */
	@Override
	public AbstractPoint getElement(int index)
	{
		if (0 > index)
		{
			return null;
		}
		else if (index >= this.elements.size())
		{
			//超出存储数量的索引回绕到首点
			return this.elements.get(index % (getElementCount2() - 1));
		}
		else
		{
			return super.getElement(index);
		}
	}
	
	@Override
	public EntityType getEntityType()
	{
		return EntityType.ENTITY_TYPE_CAD_POLYGON;
	}
	
	/**
	 * Draws the edges as separate segments through getElementCount2 points, so the closing edge
	 * appears once the shape is ready. Optional edge, perimeter and area labels and vertex numbers
	 * follow.
	 */
	@Override
	public void drawPoints(Canvas canvas, MapViewport viewport, Paint paint, boolean showLabel)
	{
		// A single vertex has no edge to draw.
		if (this.elements.size() < 2)
		{
			return;
		}

		//实际相连的节点
		double[] dPointSorceArray = new double[2 * getElementCount2()];
		for (int i = 0; i < getElementCount2(); ++i)
		{
			final Point3D point = (Point3D) this.getElement(i);
			dPointSorceArray[i * 2] = point.east;
			dPointSorceArray[i * 2 + 1] = point.north;
		}

		float[] sd = viewport.coordsToScreen(dPointSorceArray);

		// Two points give exactly one segment, already in drawLines' x0,y0,x1,y1 layout.
		if (sd.length == 4)
		{
			canvas.drawLines(sd, paint);
		}
		else
		{
			//要绘制的点链
			float[] df = new float[sd.length * 2 - 4]; //注意是连线, n个坐标值有2*n-4个数据
			// drawLines needs each segment's four values separately, so shared vertices are
			// duplicated. m points (2m values) make m - 1 segments and 4(m - 1) = 2·2m - 4 values,
			// and the first segment is copied here.
			for (int i = 0; i < 4; i++)
			{
				df[i] = sd[i];
			}
			// Segment i/2 goes to df[2i..2i+3]. With four points (sd length 8), i takes 2 and 4,
			// filling df[4..7] from sd[2..5] and df[8..11] from sd[4..7].
			for (int i = 2; i < sd.length - 3; i+=2)
			{
				df[i * 2 + 0] = sd[i];
				df[i * 2 + 1] = sd[i + 1];
				df[i * 2 + 2] = sd[i + 2];
				df[i * 2 + 3] = sd[i + 3];
			}

			canvas.drawLines(df, paint);
		}

		// Labels are drawn only when requested and when the setting to display marks on selection
		// is on. Text is 20 percent larger, centred and in the foreground color, and all four
		// paint settings are restored afterwards.
		if (showLabel && SoftwareSettings.getInstance().isDisplayMarkSelected())
		{
			Style oldStyle = paint.getStyle();
			Align textAlign = paint.getTextAlign();
			int textColor = paint.getColor();
			float fTextSize = paint.getTextSize();

			paint.setTextSize(fTextSize * 1.2f);
			paint.setStyle(Style.FILL);
			paint.setTextAlign(Align.CENTER);
			paint.setColor(viewport.getForegroundColor());
			
			// Edge lengths appear only while label mode bits 0x30 are clear.
			if( 0 >= (getLabelMode() & 0x30 ))
			{
				//显示边长
				drawSegmentLabels(canvas, viewport, paint, 3);
			}
			
			// This centroid block is the opposite of draw's: it shows when bits 0x0C are clear,
			// leaving centroid labels to draw when they are set.
			if( 0 >= (getLabelMode() & 0x0C ) && this.isClosed())
			{
				//如果闭合多边形，显示面积
				Point3D ptCenter = getCentroid();
				if (null != ptCenter)
				{
	                paint.setColor(Color.RED);
	                double l = (SoftwareSettings.getInstance().isLength3D() ? this.getTotalLength3D():this.getLength());
					// Text height is capped at 20 percent of the mean edge length on screen. A 400
					// pixel perimeter with four edges allows at most 20 pixels.
					paint.setTextSize(Math.min(fTextSize * 1.2f, viewport.toScreenLengthY(l) /  (getElementCount2() - 1) * 0.2f));
					PointF ptScreenPos = viewport.coordToScreenPoint(ptCenter.east, ptCenter.north);
					// Lines stack from one text height above the centroid: perimeter first, then
					// area at the centroid, then the optional mu value one height below.
					float fScreenLength = -paint.getTextSize();

					//显示周长
					UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
					canvas.drawText(	TextFormat.formatDefault(unitLength.convertFromMeters(l)) 
													+ unitLength.getSymbol(), ptScreenPos.x, ptScreenPos.y + fScreenLength, paint);
					
					//显示面积
					fScreenLength += paint.getTextSize();
					final AreaUnit unitArea = ProjectManager.getInstance().getAreaUnit();
					double dArea = (SoftwareSettings.getInstance().isLength3D() ? this.get3DArea():this.getArea());
					canvas.drawText(TextFormat.format2("%s%s", TextFormat.formatDefault(unitArea.fromSquareMeters(dArea)), unitArea.getSymbol()), ptScreenPos.x, ptScreenPos.y + fScreenLength, paint);

					//显示亩面积
					fScreenLength += paint.getTextSize();
					if (AreaUnit.UNIT_TYPE_SQUARE_METER == unitArea && AppUtils.isChineseMuEnabled())
					{
						canvas.drawText(TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol()), ptScreenPos.x, ptScreenPos.y + fScreenLength, paint);
					}
				}
			}

			paint.setTextSize(fTextSize);
			paint.setStyle(oldStyle);
			paint.setTextAlign(textAlign);
			paint.setColor(textColor);
		}

		if (showLabel)
		{
			// Vertex numbers receive the same screen array, which includes the repeated first
			// vertex when the shape is ready.
			drawVertexNumbers(canvas, sd, paint);
		}
	}
	
	/**
	 * Draws the polygon with caller-supplied paints: paintArea fills the closed path and
	 * paintBoundLine strokes the edges as segments. Passing null for either skips that layer.
	 */
	public void drawOutline(Canvas canvas, MapViewport viewport, Paint paintArea, Paint paintBoundLine)
	{
		if (this.elements.size() < 2)
		{
			return;
		}
		
		//实际相连的节点
		double[] dPointSorceArray = new double[2 * getElementCount2()];
		for (int i = 0; i < getElementCount2(); ++i)
		{
			final Point3D point = (Point3D) this.getElement(i);;
			dPointSorceArray[i * 2] = point.east;
			dPointSorceArray[i * 2 + 1] = point.north;
		}
		
		float[] sd = viewport.coordsToScreen(dPointSorceArray);
		
		//面
		if (null != paintArea)
		{
			Path path = new Path();
			path.moveTo(sd[0], sd[1]);
			// Each pass consumes an x,y pair. The loop's ++i and the ++i in the argument advance i
			// by two, and Java evaluates sd[i] before sd[++i].
			for (int i = 2; i < sd.length; ++i)
			{
				path.lineTo(sd[i], sd[++i]);
			}
			path.close();
			
			canvas.drawPath(path, paintArea);
		}

		//线
		if (null != paintBoundLine)
		{
			// Same segment expansion as in drawPoints.
			if (sd.length == 4)
			{
				canvas.drawLines(sd, paintBoundLine);
			}
			else
			{
				//要绘制的点链
				float[] df = new float[sd.length * 2 - 4]; //注意是连线, n个坐标值有2*n-4个数据
				for (int i = 0; i < 4; ++i)
				{
					df[i] = sd[i];
				}
				for (int i = 2; i < sd.length - 3; i += 2)
				{
					df[i * 2 + 0] = sd[i];
					df[i * 2 + 1] = sd[i + 1];
					df[i * 2 + 2] = sd[i + 2];
					df[i * 2 + 3] = sd[i + 3];
				}
				
				canvas.drawLines(df, paintBoundLine);
			}
		}
	}
	
}
