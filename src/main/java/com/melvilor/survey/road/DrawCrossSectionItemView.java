/*
 * An Android view that draws a road cross-section in local offset/height coordinates. It draws the
 * ground line, the left and right slope polylines, gradient lines labelled "1:n", an optional
 * profile point list, a selected node and a current position with its stake-result lines. A single
 * viewTransform turns each (first, second) coordinate pair into screen pixels. The touch handler
 * pans and zooms it, and its listener redraws the view. The setters store data and usually call
 * fitToBounds. onDraw sets the view bounds from the canvas once, fits the data on that first draw,
 * and then paints everything through drawSection.
 */
package com.melvilor.survey.road;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.VectorNodeText;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagNodeText;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSectionStakeResult;

public class DrawCrossSectionItemView extends View
{
	/**
	 * Shared world-to-screen mapping. It starts without view bounds until the first onDraw sets
	 * them, and every draw and fit goes through it.
	 */
	private MapViewport viewTransform = new DefaultMapProjection();
	/**
	 * Turns raw touch events into the gesture callbacks of gestureListener; init attaches it as
	 * this view's touch listener.
	 */
	private TouchHandler2 touchHandler = new TouchHandler2();

	/**
	 * Design surface whose cut and fill ratios drive the gradient lines and the bounds padding.
	 * Only setCrossSectionSurfItem sets it, and setCrossSectionItem clears it.
	 */
	private tagCrossSectSurfItem surfItem = null;
	private tagCrossSectionItem	sectionItem = null;
	/**
	 * Extra profile points drawn over the section. Their elevation goes in the first coordinate
	 * slot and their station in the second.
	 */
	private ProfilePointList	roadTransectItem = null;
	/**
	 * Current position. Its north carries the offset and its east the height, in the same order
	 * setSelectPosition writes into the center.
	 */
	private tagNEhCoord   curOffsetHeight = null;
	/**
	 * Index of the highlighted ground node; -1, or any value out of range, highlights nothing.
	 */
	private int     selectedIndex = -1;

	private	boolean m_bDisplayText = false;
	private	boolean m_bDisplayNode = false;

	/**
	 * Redraws whenever the transform reports a toggle or a completed change, so pan and zoom show
	 * up on screen.
	 */
	protected OverlayCallback viewListener = new OverlayCallback()
	{
		@Override
		public void onToggled(boolean visible)
		{
			invalidate();
		}

		@Override
		public void onCompleted()
		{
			invalidate();
		}
	};

	TouchHandler gestureListener = new TouchHandler()
	{
		// Only drag and zoom change the transform. Touch down redraws and reports the event
		// handled, while up and double tap report it unhandled.
		@Override
		public boolean onTouchDown(float x, float y)
		{
			invalidate();
			return true;
		}

		@Override
		public boolean onTouchMove(float x, float y)
		{
			return true;
		}

		@Override
		public boolean onTouchUp(float x, float y)
		{
			return false;
		}

		@Override
		public boolean onDoubleTap(float x, float y)
		{
			return false;
		}

		@Override
		public boolean onDrag(float x, float y, float dx, float dy)
		{
			viewTransform.panBy(dx, dy);
			return true;
		}

		@Override
		public boolean onZoom(float px, float py, float scale)
		{
			viewTransform.zoomAt(px, py, scale);
			return true;
		}
	};

	public DrawCrossSectionItemView(Context context)
	{
		super(context);
		init();
	}

	public DrawCrossSectionItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	///坐标区域
	private boolean computeBounds(double[] minE, double[] minN, double[] maxE, double[] maxN)
	{
		// Writes the data extent into the single-element arrays and returns true only if at least
		// one point was seen. Section nodes count only when there are at least two ground nodes.
		// The profile points are merged in either way.
		if (sectionItem == null)
		{
			return	false;
		}

		boolean	bInitial =	false;

		// The first point seeds min and max, and each later point widens them. The bInitial flag
		// carries across all four loops, so whichever source comes first does the seeding.
		if (sectionItem.getNodeCount() >= 2)
		{
			for (int i = 0; i < sectionItem.getNodeCount(); ++i)
			{
				tagSectionNode node = sectionItem.getNode(i);

				if (!bInitial)
				{
					minE[0] = maxE[0] = node.getOffset();
					minN[0] = maxN[0] = node.getHeight();
					bInitial =	true;
				}
				else
				{
					minE[0] = Math.min(minE[0], node.getOffset());
					maxE[0] = Math.max(maxE[0], node.getOffset());
					minN[0] = Math.min(minN[0], node.getHeight());
					maxN[0] = Math.max(maxN[0], node.getHeight());
				}
			}

			// Pads the height range for drawn gradient lines by scaling the extreme itself. For
			// example, a minN of -2 becomes -3.2, but a positive minN of 2 becomes 3.2 and shrinks
			// the range. It runs before the slope loops, which can still widen the range
			// afterwards.
			if (surfItem != null)
			{
				if (surfItem.getLeftCut() > 0.0001 || surfItem.getLeftFill() > 0.0001)
				{
					minN[0] *= 1.6f;
				}

				if (surfItem.getRightCut() > 0.0001 || surfItem.getRightFill() > 0.0001)
				{
					maxN[0] *= 1.6f;
				}
			}

			for (int i = 0; i < sectionItem.getLeftSlopeCount(); ++i)
			{
				tagSectionNode node = sectionItem.getLeftSlopeNode(i);

				if (!bInitial)
				{
					minE[0] = maxE[0] = node.getOffset();
					minN[0] = maxN[0] = node.getHeight();
					bInitial =	true;
				}
				else
				{
					minE[0] = Math.min(minE[0], node.getOffset());
					maxE[0] = Math.max(maxE[0], node.getOffset());
					minN[0] = Math.min(minN[0], node.getHeight());
					maxN[0] = Math.max(maxN[0], node.getHeight());
				}
			}

			for (int i = 0; i < sectionItem.getRightSlopeCount(); ++i)
			{
				tagSectionNode node = sectionItem.getRightSlopeNode(i);

				if (!bInitial)
				{
					minE[0] = maxE[0] = node.getOffset();
					minN[0] = maxN[0] = node.getHeight();
					bInitial =	true;
				}
				else
				{
					minE[0] = Math.min(minE[0], node.getOffset());
					maxE[0] = Math.max(maxE[0], node.getOffset());
					minN[0] = Math.min(minN[0], node.getHeight());
					maxN[0] = Math.max(maxN[0], node.getHeight());
				}
			}
		}

		// Profile points put elevation into the E range and station into the N range, the same
		// slots drawSection uses for them.
		if (roadTransectItem != null)
		{
			for (int i = 0; i < roadTransectItem.size(); ++i)
			{
				ProfilePoint node = roadTransectItem.getPoint(i);

				if (!bInitial)
				{
					minE[0] = maxE[0] = node.elevation;
					minN[0] = maxN[0] = node.station;
					bInitial =	true;
				}
				else
				{
					minE[0] = Math.min(minE[0], node.elevation);
					maxE[0] = Math.max(maxE[0], node.elevation);
					minN[0] = Math.min(minN[0], node.station);
					maxN[0] = Math.max(maxN[0], node.station);
				}
			}
		}

		return	bInitial;
	}

	private void init()
	{
		// Wires transform changes to redraws and touch gestures to pan and zoom; both constructors
		// call this.
		viewTransform.setListener(viewListener);
		touchHandler.setGestureListener(gestureListener);
		setOnTouchListener(touchHandler);
	}

	private void drawSection(Canvas canvas)
	{
		if (sectionItem == null)
		{
			return;
		}

		//缩放比例
		float	scale = canvas.getWidth()/240;

		// The scale above uses integer division, so a 1080-pixel-wide canvas gives 4 and text at
		// 32 px. A fresh Paint on each call keeps colour, dash and size changes from carrying into
		// the next frame.
		Paint paint = new Paint();
		paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
		paint.setAntiAlias(true);  				// 设置抗锯齿
		paint.setTextAlign(Paint.Align.CENTER);	//文字居中
		paint.setStyle(Paint.Style.FILL);  		// 设置填充样式
		paint.setTextSize(8 * scale);  			//设置字体大小

		if (sectionItem.getLeftSlopeCount() >= 2)
		{
			//绘制地形边坡
			double[] arrayENPoint = new double[sectionItem.getLeftSlopeCount() * 2];

			// Packs nodes as offset, height pairs; toScreen returns pixel pairs in the same order,
			// and each pair i-2..i+1 is one segment.
			for (int i = 0, k = 0; i < sectionItem.getLeftSlopeCount(); ++i)
			{
				tagSectionNode node = sectionItem.getLeftSlopeNode(i);

				arrayENPoint[k++] = node.getOffset();
				arrayENPoint[k++] = node.getHeight();
			}

			float[] points = viewTransform.toScreen(arrayENPoint);
			paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
			paint.setColor(Color.rgb(255, 119, 51));
			for (int i = 2; i < points.length; i += 2)
			{
				canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
			}
			// Clears the dash so later solid lines stay solid; every dashed block below ends the
			// same way.
			paint.setPathEffect(null);
		}

		if (sectionItem.getRightSlopeCount() >= 2)
		{
			//绘制地形边坡
			double[] arrayENPoint = new double[sectionItem.getRightSlopeCount() * 2];

			for (int i = 0, k = 0; i < sectionItem.getRightSlopeCount(); ++i)
			{
				tagSectionNode node = sectionItem.getRightSlopeNode(i);

				arrayENPoint[k++] = node.getOffset();
				arrayENPoint[k++] = node.getHeight();
			}

			float[] points = viewTransform.toScreen(arrayENPoint);
			paint.setColor(Color.rgb(255, 119, 51));
			paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
			for (int i = 2; i < points.length; i += 2)
			{
				canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
			}
			paint.setPathEffect(null);
		}

		if (sectionItem.getNodeCount() >= 2)
		{
			//绘制地形
			double[] arrayENPoint = new double[sectionItem.getNodeCount() * 2];

			for (int i = 0, k = 0; i < sectionItem.getNodeCount(); ++i)
			{
				tagSectionNode node = sectionItem.getNode(i);

				arrayENPoint[k++] = node.getOffset();
				arrayENPoint[k++] = node.getHeight();
			}

			// The ground line is drawn at 1 dp; the width then drops back to 1 px for the
			// reference lines and labels.
			paint.setStrokeWidth(AppUtils.dpToPx(1));
			float[] points = viewTransform.toScreen(arrayENPoint);
			for (int i = 2; i < points.length; i += 2)
			{
				canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
			}
			paint.setStrokeWidth(1);

			//各节点竖直参考线
			paint.setColor(Color.GREEN);
			paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
			// One full-height dashed line per ground node, at that node's screen x.
			for (int i = 0; i < points.length; i += 2)
			{
				canvas.drawLine(points[i], 0, points[i], canvas.getHeight(), paint);
			}
			paint.setPathEffect(null);

			if (m_bDisplayText)
			{
				//文字线上数据坐标
				paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
				// Pair index i maps back to node i / 2. Heights within 0.01 of zero get no label,
				// and labels sit in a fixed band near the top at 1.3 text heights.
				for (int i = 0; i < points.length; i += 2)
				{
					tagSectionNode node = sectionItem.getNode(i / 2);

					if (Math.abs(node.getHeight()) > 0.01)
					{
						canvas.drawText(StringUtils.formatWithPrecision(node.getHeight(), true), points[i], paint.getTextSize() * 1.3f, paint);
					}
				}
			}
		}

		//绘制文字描述
		double[] arrayENTText = new double[2];
		// Slope-scale texts pass north first and east second, matching how the current position is
		// laid out below. Each is shifted down by scale pixels.
		paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
		VectorNodeText text = sectionItem.getSlopeScaleDrawText();
		for(int i = 0; i < text.size(); ++i)
		{
			tagNodeText textInfo = text.get(i);
			arrayENTText[0] = textInfo.getNorth();
			arrayENTText[1] = textInfo.getEast();
			float[] fPoint = viewTransform.toScreen(arrayENTText);
			canvas.drawText(textInfo.getName(), fPoint[0], fPoint[1] + scale, paint);
		}

		//显示节点
		if (m_bDisplayNode)
		{
			paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
			// The selected node is skipped here, so it is drawn once, larger and red, in the next
			// block.
			for (int i = 0; i < sectionItem.getNodeCount(); ++i)
			{
				if (selectedIndex != i)
				{
					tagSectionNode node = sectionItem.getNode(i);

					PointF pointCenter = viewTransform.toScreenPoint(node.getOffset(), node.getHeight());
					canvas.drawCircle(pointCenter.x, pointCenter.y, AppUtils.dpToPx(2), paint);
					//文字描述
					canvas.drawText(node.getName(), pointCenter.x, pointCenter.y - paint.getTextSize() * 0.5f, paint);
				}
			}
		}

		// A 3 dp red dot marks the selection. Its name is drawn only when node display is on, and
		// in red because the colour was just set.
		if (selectedIndex >= 0 && selectedIndex < sectionItem.getNodeCount())
		{
			tagSectionNode node = sectionItem.getNode(selectedIndex);
			paint.setColor(Color.RED);
			PointF pointCenter = viewTransform.toScreenPoint(node.getOffset(), node.getHeight());
			canvas.drawCircle(pointCenter.x, pointCenter.y, AppUtils.dpToPx(3), paint);

			if (m_bDisplayNode)
			{
				//文字描述
				canvas.drawText(node.getName(), pointCenter.x, pointCenter.y - paint.getTextSize() * 0.5f, paint);
			}
		}

		//绘制边坡梯度
		if (surfItem != null && surfItem.getNodeCount() > 0)
		{
			paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
			paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));

			// Left gradient lines start at the first surface node and drop by |height| to a height
			// of h - |h|, running |h|/ratio across. For example, offset -5, height 2 and cut 1.5
			// give an end point of (-3.667, 0). Cut runs toward larger offset and fill toward
			// smaller.
			if (surfItem.getLeftCut() > 0.0001 || surfItem.getLeftFill() > 0.0001)
			{
				tagSectionNode node = surfItem.getNode(0);
				arrayENTText = new double[4];
				arrayENTText[0] = node.getOffset();
				arrayENTText[1] = node.getHeight();

				if (surfItem.getLeftCut() > 0.0001)
				{
					arrayENTText[2] = node.getOffset() + Math.abs(node.getHeight()) / surfItem.getLeftCut();
					arrayENTText[3] = node.getHeight() - Math.abs(node.getHeight());

					float[] points = viewTransform.toScreen(arrayENTText);
					for (int i = 2; i < points.length; i += 2)
					{
						canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
					}

					// The ratio label sits at the midpoint of the segment.
					canvas.drawText("1:" + StringUtils.formatDecimals(surfItem.getLeftCut(), 3, true), (points[0]+points[2])/2, (points[1]+points[3])/2, paint);
				}

				if (surfItem.getLeftFill() > 0.0001)
				{
					arrayENTText[2] = node.getOffset() - Math.abs(node.getHeight()) / surfItem.getLeftFill();
					arrayENTText[3] = node.getHeight() - Math.abs(node.getHeight());

					float[] points = viewTransform.toScreen(arrayENTText);
					for (int i = 2; i < points.length; i += 2)
					{
						canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
					}

					canvas.drawText("1:" + StringUtils.formatDecimals(surfItem.getLeftFill(), 3, true), (points[0]+points[2])/2, (points[1]+points[3])/2, paint);
				}
			}

			// Right gradient lines start at the last surface node and rise by |height| to h + |h|.
			// A node at height 2 ends at 4, with cut again to larger offset and fill to smaller.
			if (surfItem.getRightCut() > 0.0001 || surfItem.getRightFill() > 0.0001)
			{
				tagSectionNode node = surfItem.getNode(surfItem.getNodeCount() - 1);
				arrayENTText = new double[4];
				arrayENTText[0] = node.getOffset();
				arrayENTText[1] = node.getHeight();

				if (surfItem.getRightCut() > 0.0001)
				{
					arrayENTText[2] = node.getOffset() + Math.abs(node.getHeight()) / surfItem.getRightCut();
					arrayENTText[3] = node.getHeight() + Math.abs(node.getHeight());

					float[] points = viewTransform.toScreen(arrayENTText);
					for (int i = 2; i < points.length; i += 2)
					{
						canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
					}

					canvas.drawText("1:" + StringUtils.formatDecimals(surfItem.getRightCut(), 3, true), (points[0]+points[2])/2, (points[1]+points[3])/2, paint);
				}

				if (surfItem.getRightFill() > 0.0001)
				{
					arrayENTText[2] = node.getOffset() - Math.abs(node.getHeight()) / surfItem.getRightFill();
					arrayENTText[3] = node.getHeight() + Math.abs(node.getHeight());

					float[] points = viewTransform.toScreen(arrayENTText);
					for (int i = 2; i < points.length; i += 2)
					{
						canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
					}

					canvas.drawText("1:" + StringUtils.formatDecimals(surfItem.getRightFill(), 3, true), (points[0]+points[2])/2, (points[1]+points[3])/2, paint);
				}
			}

			paint.setPathEffect(null);
		}

		// The profile polyline is drawn in the foreground colour, then each point gets a 2 dp blue
		// dot with its label at the point itself.
		if (roadTransectItem != null)
		{
			arrayENTText = new double[roadTransectItem.size() * 2];

			for (int i = 0; i < roadTransectItem.size(); ++i)
			{
				ProfilePoint item = roadTransectItem.getPoint(i);
				arrayENTText[i * 2] = item.elevation;
				arrayENTText[i * 2 + 1] = item.station;
			}

			float[] points = viewTransform.toScreen(arrayENTText);
			paint.setColor(SoftwareSettings.getInstance().getForegroundColor());
			for (int i = 2; i < points.length; i += 2)
			{
				canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
			}

			paint.setColor(Color.BLUE);
			//绘制点
			for (int i = 0; i < points.length; i += 2)
			{
				ProfilePoint item = roadTransectItem.getPoint(i / 2);

				canvas.drawCircle(points[i], points[i + 1], AppUtils.dpToPx(2), paint);
				canvas.drawText(item.label, points[i], points[i + 1], paint);
			}
		}

		// calcStakeResult receives east then north, the reverse of the drawing order. It fills
		// sectionStakeResult with index flags and deltas that gate the three result lines.
		if (curOffsetHeight != null)
		{
			tagSectionStakeResult sectionStakeResult = new tagSectionStakeResult();
			sectionItem.calcStakeResult(curOffsetHeight.getEast(), curOffsetHeight.getNorth(), sectionStakeResult);

			arrayENTText = new double[2];
			arrayENTText[0] = curOffsetHeight.getNorth();
			arrayENTText[1] = curOffsetHeight.getEast();

			float[] fPiont = viewTransform.toScreen(arrayENTText);

			paint.setStyle(Paint.Style.FILL);  		// 设置填充样式
			paint.setColor(Color.RED);
			canvas.drawCircle(fPiont[0], fPiont[1], AppUtils.dpToPx(3), paint);

			// A red dashed full-height line marks the current position's screen x.
			paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
			canvas.drawLine(fPiont[0], 0, fPiont[0], canvas.getHeight(), paint);
			paint.setPathEffect(null);

			if (m_bDisplayText)
			{
				//文字
				paint.setTextSize(12 * scale);  //设置字体大小
				// Text size jumps to 12 * scale, and the larger size stays for the rest of this
				// draw.
				canvas.drawText(StringUtils.formatDecimals(curOffsetHeight.getEast(), 3, true), fPiont[0], paint.getTextSize() * 2, paint);
			}

			// Each result line runs from the current point to that point shifted by the matching
			// deltas. A line is drawn only when its index is above zero.
			paint.setColor(Color.rgb(255, 0, 255));
			paint.setStrokeWidth(2);
			//绘制结果
			if (sectionStakeResult.getRightIndex() > 0)
			{
				double[] dbPoint = new double[2];
				dbPoint[0] = curOffsetHeight.getNorth();
				dbPoint[1] = curOffsetHeight.getEast() + sectionStakeResult.getDetalRight();

				float[] fPt = viewTransform.toScreen(dbPoint);
				canvas.drawLine(fPiont[0], fPiont[1], fPt[0], fPt[1], paint);
			}
			if (sectionStakeResult.getUpIndex() > 0)
			{
				double[] dbPoint = new double[2];
				dbPoint[0] = curOffsetHeight.getNorth() + sectionStakeResult.getDetalUp();
				dbPoint[1] = curOffsetHeight.getEast();

				float[] fPt = viewTransform.toScreen(dbPoint);
				canvas.drawLine(fPiont[0], fPiont[1], fPt[0], fPt[1], paint);
			}
			if (sectionStakeResult.getFillIndex() > 0)
			{
				double[] dbPoint = new double[2];
				dbPoint[0] = curOffsetHeight.getNorth() + sectionStakeResult.getDetalH();
				dbPoint[1] = curOffsetHeight.getEast() + sectionStakeResult.getDetalR();

				float[] fPt = viewTransform.toScreen(dbPoint);
				canvas.drawLine(fPiont[0], fPiont[1], fPt[0], fPt[1], paint);
			}
		}

	}

	//全范围显示
	public void fitToBounds()
	{
		// Single-element arrays act as out-parameters for computeBounds. If it finds no points,
		// the transform is left unchanged.
		double[] minE = new double[1];
		double[] minN = new double[1];
		double[] maxE = new double[1];
		double[] maxN = new double[1];
		
		if ( computeBounds(minE, minN, maxE, maxN) )
		{
			viewTransform.fitRectWithMargin(minE[0], maxE[0], minN[0], maxN[0], false);
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// With no section, nothing is drawn, even if profile points are set.
		if (sectionItem == null)
		{
			return;
		}

		// The first draw with data takes the canvas clip as view bounds and then fits. Fits made
		// by setters before then run without view bounds.
		if (viewTransform.getViewBounds() == null)
		{
			// 初始化 ViewTransform
			Rect rect = canvas.getClipBounds();
			viewTransform.setViewBounds(rect);
			// 缩放至全范围显示
			this.fitToBounds();
		}

		// 设置背景色
		setBackgroundColor(SoftwareSettings.getInstance().getBackgroundColor());
		drawSection(canvas);
	}

	/**
	 * Clears any surface item, so gradient lines and bounds padding go away. It does not
	 * invalidate, so the caller must request a redraw.
	 */
	public void setCrossSectionItem(tagCrossSectionItem sectionItem)
	{
		this.surfItem = null;
		this.sectionItem = sectionItem;
		if ( sectionItem != null )
		{
			// 初始化显示比例
			this.fitToBounds();
		}
	}
	
	public void setCrossSectionSurfItem(tagCrossSectSurfItem sectionSurfItem)
	{
		// A null or empty surface clears both the surface and the section. Otherwise the section
		// becomes getCrossSection(0, 0) and the view refits.
		if (sectionSurfItem == null || sectionSurfItem.getNodeCount() <= 0)
		{
			this.surfItem = null;
			this.sectionItem = null;
		}
		else
		{
			surfItem = sectionSurfItem;
			sectionItem = surfItem.getCrossSection(0, 0);
			this.fitToBounds();
		}
	}

	public void	setRoadTransectItem(ProfilePointList station)
	{
		this.roadTransectItem = station;
		// Refits only when the section cannot supply bounds by itself, meaning it is missing or
		// has fewer than two nodes.
		if ((sectionItem == null || sectionItem.getNodeCount() < 2) && station != null)
		{
			// 初始化显示比例
			this.fitToBounds();
		}
	}

	public void	setSelectPosition(int selectIndex)
	{
		selectedIndex = selectIndex;
		// Centres the view on the selected node, writing offset into north and height into east of
		// the center the transform returned. The value is stored and the view redrawn even when it
		// is out of range.
		if (sectionItem != null && selectedIndex >= 0 && selectedIndex < sectionItem.getNodeCount())
		{
			tagSectionNode node = sectionItem.getNode(selectedIndex);
			tagNEhCoord p = viewTransform.getCenter();
			p.setNorth(node.getOffset());
			p.setEast(node.getHeight());

			viewTransform.setCenter(p);
		}
		this.invalidate();
	}

	public void	setCurOffsetHeight(tagNEhCoord offsetHeight)
	{
		// Stored only; the change appears on the next redraw. The two display flags below work the
		// same way.
		this.curOffsetHeight = offsetHeight;
	}

	public void	setDisplayText(boolean	bDisplay)
	{
		m_bDisplayText = bDisplay;
	}

	public void	setDisplayNode(boolean	bDisplay)
	{
		m_bDisplayNode = bDisplay;
	}
}
