/*
 * Draws a black target panel that shows how closely a set of coordinates clusters around a centre
 * coordinate. Each onDraw hands the canvas clip to the viewport and rescales it through
 * updateViewScale. drawTarget then paints the rings, a radius label and one cross per point. The
 * tolerance in limitValue sets the size of the green inner circle and decides whether each point
 * is coloured green or red. The three setters only store their arguments, so nothing changes on
 * screen until the view is invalidated and redrawn.
 */
package com.melvilor.project.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class DrawCoordPointView extends View
{
	private ArrayList<tagNEhCoord> pointDatas = null;
	private tagNEhCoord centerCoord = null;
	/**
	 * Tolerance as a horizontal distance in coordinate units. Points whose North/East distance
	 * from centerCoord is at most this value are drawn green.
	 */
	private double limitValue = 0.02;

	private MapViewport						 viewTransform		  = new DefaultMapProjection();

	public DrawCoordPointView(Context context) {
		super(context);
	}

	public DrawCoordPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void drawTarget(Canvas canvas) {
		canvas.drawColor(Color.BLACK);

		Rect rectClip = canvas.getClipBounds();
		// The pen width scales with the smaller canvas side; a 480 px side gives 2 px. Text size,
		// cross arms and the label offset are all derived from it.
		float penWidth = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(penWidth);
		paint.setAntiAlias(true);

		Point	centerPosition = new Point((rectClip.left + rectClip.right) / 2, (rectClip.top + rectClip.bottom) / 2);
		// The outer ring radius is 45 percent of the smaller clip side, using integer division;
		// 400 px gives 180, and 410 px gives 184 because 184.5 is truncated.
		float radius = Math.min(rectClip.width(), rectClip.height()) * 9 / 20;

		// If the tolerance circle fits inside the outer ring, the ring is drawn orange with the
		// green tolerance circle inside it. Otherwise only the outer ring is drawn, in green.
		if (viewTransform.toScreenLengthX(limitValue) < radius)
		{
			paint.setColor(Color.rgb(255, 119, 51));
			canvas.drawCircle(centerPosition.x, centerPosition.y, radius, paint);

			paint.setColor(Color.BLACK);
			canvas.drawCircle(centerPosition.x, centerPosition.y, radius - penWidth, paint);

			paint.setColor(Color.rgb(119, 255, 51));
			paint.setStrokeWidth(3);
			canvas.drawCircle(centerPosition.x, centerPosition.y, viewTransform.toScreenLengthX(limitValue), paint);
		} else
		{
			paint.setColor(Color.rgb(119, 255, 51));
			canvas.drawCircle(centerPosition.x, centerPosition.y, radius, paint);

			paint.setColor(Color.BLACK);
			canvas.drawCircle(centerPosition.x, centerPosition.y, radius - penWidth, paint);
		}

		paint.setColor(Color.YELLOW);
		paint.setTextSize(penWidth * 8);

		// This radius marker runs from the centre to the left edge of the ring, and the label
		// below is centred over its midpoint, two pen widths above it.
		canvas.drawLine(centerPosition.x, centerPosition.y, centerPosition.x - radius, centerPosition.y, paint);

		paint.setStyle(Paint.Style.FILL);

		UnitType	unit = ProjectManager.getInstance().getLengthUnit();

		double  dbLimitRaduis;
		// Converts the ring's screen radius back to a ground length in metres. Below 1.0 the label
		// switches to the unit's alternate unit.
		dbLimitRaduis = viewTransform.toCoordLengthY(radius);
		if (dbLimitRaduis < 1.0)
		{
			unit = unit.getAlternateUnit();
		}

		String strRaduis = TextFormat.format2("R=%s%s", TextFormat.formatFixed(unit.convertFromMeters(dbLimitRaduis), unit.getPrecision()), unit.getSymbol());
		float centerPositionX = centerPosition.x - radius / 2.0f;

		canvas.drawText(strRaduis, centerPositionX - paint.measureText(strRaduis) / 2, centerPosition.y - penWidth * 2, paint);

		if (pointDatas != null && centerCoord != null)
		{
			for (int i = 0; i < pointDatas.size(); ++i)
			{
				tagNEhCoord coord = pointDatas.get(i);
				// A plain 2D distance on North and East; height plays no part in the green/red
				// test.
				if (Math.sqrt(Math.pow(centerCoord.getNorth() - coord.getNorth(), 2) + Math.pow(centerCoord.getEast() - coord.getEast(), 2)) <= limitValue)
				{
					paint.setColor(Color.GREEN);
				}
				else
				{
					paint.setColor(Color.RED);
				}

				PointF pointView = viewTransform.coordToScreenPoint(coord.getNorth(), coord.getEast());

				// Each point is drawn as a cross with arms two pen widths long, centred on the
				// point's screen position.
				canvas.drawLine(pointView.x - penWidth * 2, pointView.y, pointView.x + penWidth * 2, pointView.y, paint);
				canvas.drawLine(pointView.x, pointView.y - penWidth * 2, pointView.x, pointView.y + penWidth * 2, paint);

			}

			// The centre cross is drawn last, with a doubled stroke and longer arms, so it stays
			// on top of the point crosses.
			paint.setStrokeWidth(penWidth * 2);
			paint.setColor(Color.YELLOW);
			PointF pointView = viewTransform.coordToScreenPoint(centerCoord.getNorth(), centerCoord.getEast());

			canvas.drawLine(pointView.x - penWidth * 3, pointView.y, pointView.x + penWidth * 3, pointView.y, paint);
			canvas.drawLine(pointView.x, pointView.y - penWidth * 3, pointView.x, pointView.y + penWidth * 3, paint);
		}
	}

	/**
	 * Update the view scale based on point positions and limit value.
	 */
	private void updateViewScale() {
		// Without data, the scale is chosen so that half the tolerance spans 45 percent of the
		// smaller side; 0.02 on a 400 px view gives 0.01 / 180, about 0.0000556. The viewport
		// centre is left as it was.
		if (pointDatas == null || centerCoord == null) {
			// Use default scale based on view size
			double rawScaleValue = (limitValue*0.5) / (Math.min(viewTransform.getViewBounds().width(), viewTransform.getViewBounds().height())*0.45) ;

			// The 0.00001 floor keeps the scale above zero, for example when the tolerance is set
			// to 0.
			double scaleValue = rawScaleValue < 0.00001 ? 0.00001 : rawScaleValue;
			viewTransform.setScale(scaleValue);
			return;
		}

		// Calculate the maximum distance from center to all points
		double maxDistance = limitValue*0.5;
		// maxDistance starts at half the tolerance, so a single point on the centre still has an
		// extent. Any farther point raises it to its own distance plus 0.001.
		for (tagNEhCoord coord : pointDatas) {
			double distance = Math.sqrt(Math.pow(centerCoord.getNorth() - coord.getNorth(), 2) + Math.pow(centerCoord.getEast() - coord.getEast(), 2));
			if (distance > maxDistance) {
				maxDistance = distance+0.001;
			}
		}

		viewTransform.setCenter(centerCoord);

		// Calculate scale so all points fit within the view with some margin
		double margin = 0.45; // Use only 90% of the view to leave some margin
		// The farthest distance is mapped onto 45 percent of the smaller side. For example, a
		// farthest point at 0.05 on a 400 px view gives 0.051 / 180, about 0.000283.
		double rawScaleValue = maxDistance / (Math.min(viewTransform.getViewBounds().width(), viewTransform.getViewBounds().height()) * margin);

		// Set a minimum scale value
		double scaleValue = rawScaleValue < 0.00001 ? 0.00001 : rawScaleValue;
		viewTransform.setScale(scaleValue);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		Rect rectClip = canvas.getClipBounds();
		// The bounds are refreshed on every draw, so a size change is picked up before
		// updateViewScale divides by the view size.
		viewTransform.setViewBounds(rectClip);
		updateViewScale();

		drawTarget(canvas);

	}

	public void setCenterCoord(tagNEhCoord coord) {
		this.centerCoord = coord;
	}

	public void setLimitValue(double limit) {
		this.limitValue = limit;
	}

	public void setPointDatas(ArrayList<tagNEhCoord> points) {
		this.pointDatas = points;
	}
}
