/*
 * A crosshair mark, red by default: a small circle with four arms, sized by radius and oriented by
 * rotation. It has no source rect, so it supplies its own square bounds and ignores fitting.
 * dragTo lets a drag between two points set its span, angle and center. zoom converts a mark
 * placed in screen space into the container's image space.
 */
package com.melvilor.cad.sketch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melvilor.base.AppUtils;

public class TargetMark extends SketchItem {

	/**
	 * Side length of the square bounds before scale, not half of it.
	 */
	private float radius = AppUtils.dpToPx(60);
	private int color = Color.RED;
	private PointF dragStart = null;

	public int getColor() {
		return color;
	}

	@Override
	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void fitToClip() {
	}

	@Override
	public Rect getRect() {
		return null;
	}

	@Override
	public RectF getBounds() {
		return new RectF(center.x - radius * scale / 2, center.y - radius * scale / 2, center.x + radius * scale / 2, center.y + radius * scale / 2);
	}

	@Override
	public void zoom(float factor, float pointx, float pointy) {
		radius /= factor;
		center.x = (center.x - pointx) / factor;
		center.y = (center.y - pointy) / factor;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);

		RectF rect = getBounds();
		if (rect == null) {
			return;
		}

		int oldColor = paint.getColor();
		paint.setColor(color);
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		float oldWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(rect.height() * 0.04f);
		if (Math.abs(rotation) > 1e-06) {
			canvas.save();
			canvas.rotate(rotation, center.x, center.y);
			canvas.drawCircle(center.x, center.y, rect.height() * 0.1f, paint);
			canvas.drawLine(center.x - rect.width() * 0.5f, center.y, center.x - rect.width() * 0.05f, center.y, paint);
			canvas.drawLine(center.x + rect.width() * 0.5f, center.y, center.x + rect.width() * 0.05f, center.y, paint);
			canvas.drawLine(center.x, center.y - rect.height() * 0.05f, center.x, center.y - rect.height() * 0.5f, paint);
			canvas.drawLine(center.x, center.y + rect.height() * 0.05f, center.x, center.y + rect.height() * 0.5f, paint);
			canvas.restore();
		} else {
			canvas.drawCircle(center.x, center.y, rect.height() * 0.1f, paint);
			canvas.drawLine(center.x - rect.width() * 0.5f, center.y, center.x - rect.width() * 0.05f, center.y, paint);
			canvas.drawLine(center.x + rect.width() * 0.5f, center.y, center.x + rect.width() * 0.05f, center.y, paint);
			canvas.drawLine(center.x, center.y - rect.height() * 0.05f, center.x, center.y - rect.height() * 0.5f, paint);
			canvas.drawLine(center.x, center.y + rect.height() * 0.05f, center.x, center.y + rect.height() * 0.5f, paint);
		}
		paint.setStrokeWidth(oldWidth);
		paint.setStyle(oldStyle);
		paint.setColor(oldColor);
	}

	/**
	 * A -1 coordinate is ignored. The first call records the start point. Each later call centers
	 * the mark midway between the start and the current point. Once the two are more than 5 dp
	 * apart, it also sets radius to their distance and rotation to the drag angle in degrees, so
	 * the arms lie along the drag line and rotation can be negative.
	 */
	public void dragTo(float x, float y) {
		if (x == -1 || y == -1) {
			return;
		}

		if (dragStart == null) {
			dragStart = new PointF(x, y);
			return;
		}

		float d = (float) Math.sqrt((dragStart.x - x) * (dragStart.x - x) + (dragStart.y - y) * (dragStart.y - y));
		if (d > AppUtils.dpToPx(5)) {
			radius = d;
			rotation = (float) (Math.atan2(y - dragStart.y, x - dragStart.x) * 180 / Math.PI);
		}
		center.x = (x + dragStart.x) / 2;
		center.y = (y + dragStart.y) / 2;
	}
}
