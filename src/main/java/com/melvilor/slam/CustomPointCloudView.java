/*
 * Custom view that paints a list of coloured points, one dot each, flipped so that y grows upward
 * from the view's bottom edge. Callers fill the list with addPoint and empty it with clear. onDraw
 * paints the list while holding the same lock that clear takes.
 */
package com.melvilor.slam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CustomPointCloudView extends View
{
	private ArrayList<Point2>	points              = new ArrayList<Point2>();
	
	private Object				lock                = new Object();

	// 点大小
	private float				pointSize           = 2.0f;

	// 点个数
	private int					pointsNumber        = 2000000;

	private Paint				paint               = null;
	
	public CustomPointCloudView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public CustomPointCloudView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CustomPointCloudView(Context context)
	{
		super(context);
	}

	public void addPoint(Point2 pt)
	{
		this.points.add(pt);
	}
	
	public void clear()
	{
		synchronized (this.lock)
		{
			this.points.clear();
		}
	}

	public void setPointSize(float pointSize)
	{
		this.pointSize = pointSize;
	}

	public void setPointsNumber(int pointsNumber)
	{
		this.pointsNumber = pointsNumber;
	}

	public int getPointsNumber()
	{
		return this.pointsNumber;
	}

	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);

		if (this.points == null || this.points.size() < 1)
		{
			return;
		}

		// The paint is created once and kept; only its width and colour change during each draw,
		// so a new point size shows on the next redraw.
		if (null == this.paint)
		{
			this.paint = new Paint();

			this.paint.setAntiAlias(true);
			this.paint.setStyle(Paint.Style.FILL);
		}

		this.paint.setStrokeWidth(this.pointSize);

		synchronized (this.lock)
		{
			for (int i = 0; i < this.points.size(); i++)
			{
				Point2 pt = this.points.get(i);
				// Each point sets the paint colour before it is drawn; for example, in a view 500
				// high, a point at y 20 lands at canvas y 480.
				this.paint.setColor(pt.color);

				// y轴向上，按视图高度翻转
				c.drawPoint(pt.x, this.getHeight() - pt.y, this.paint);
			}
		}

	}

	public static class Point2
	{
		public float	x;
		public float	y;

		// 点颜色（Android: ARGB, ffff0000-->red）
		public int		color;

		public Point2(float x2, float y2, int color2)
		{
			this.x     = x2;
			this.y     = y2;
			this.color = color2;
		}
	};
}
