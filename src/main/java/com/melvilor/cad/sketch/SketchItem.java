/*
 * Base for anything placed on the sketch: each item has a center, a uniform scale and a rotation
 * in degrees. Its drawn box is getRect() scaled by scale and centered on center. Subclasses supply
 * getRect, the color and the drawing, while the base handles hit testing, moving, rotating,
 * scaling about a point and the dashed selection outline. On its first draw an item captures the
 * canvas clip, and fitToClip sizes it to fit.
 */
package com.melvilor.cad.sketch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melvilor.base.AppUtils;

public abstract class SketchItem {
	protected float rotation = 0;
	/**
	 * Uniform factor from getRect units to drawing units.
	 */
	protected float scale = 1;
	protected PointF center = new PointF();
	private boolean selected = false;
	/**
	 * Area to fit into; null until setClip sets it or the first draw captures it, and either one
	 * then calls fitToClip.
	 */
	protected Rect clipBounds = null;

	public abstract Rect getRect();

	public abstract int getColor();

	public abstract void setColor(int color);

	public RectF getBounds() {
		Rect r = getRect();
		return r != null ? new RectF(center.x - r.width() * scale / 2, center.y - (float) r.height() * scale / 2, center.x + (float) r.width() * scale / 2, center.y + (float) r.height() * scale / 2) : null;
	}

	public void zoom(float factor, float pointx, float pointy) {
	}

	public void release() {
	}

	/**
	 * The point is rotated about center by rotation into the item's unrotated frame, then tested
	 * against the axis-aligned bounds; points on an edge count as inside.
	 */
	public boolean hitTest(float x, float y) {
		RectF rect = getBounds();
		if (rect == null) {
			return false;
		}

		if (Math.abs(rotation) > 1e-06) {
			float ry = (float) ((y - center.y) * Math.cos(rotation * Math.PI / 180) - (x - center.x) * Math.sin(rotation * Math.PI / 180) + center.y);
			float rx = (float) ((y - center.y) * Math.sin(rotation * Math.PI / 180) + (x - center.x) * Math.cos(rotation * Math.PI / 180) + center.x);
			x = rx;
			y = ry;
		}
		return rect.left <= x && x <= rect.right && rect.top <= y && y <= rect.bottom;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean move(float dx, float dy) {
		center.x += dx;
		center.y += dy;
		return true;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (clipBounds == null) {
			clipBounds = canvas.getClipBounds();
			fitToClip();
		}
	}

	/**
	 * The bounds are in the item's own units; scale and dx/dy map them onto the canvas before the
	 * rotated, dashed red outline is drawn.
	 */
	public void drawSelection(Canvas canvas, Paint paint, float scale, float dx, float dy) {
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(AppUtils.dpToPxStroke(1));

		RectF rectF = getBounds();
		if (rectF == null) {
			return;
		}
		rectF.left = rectF.left * scale + dx;
		rectF.right = rectF.right * scale + dx;
		rectF.top = rectF.top * scale + dy;
		rectF.bottom = rectF.bottom * scale + dy;
		paint.setPathEffect(new DashPathEffect(new float[] { 12, 12 }, 0));
		canvas.save();
		canvas.rotate(rotation, center.x * scale + dx, center.y * scale + dy);
		canvas.drawRect(rectF, paint);
		canvas.restore();
	}

	/**
	 * Keeps rotation in [0, 360): 350 plus 20 gives 10, and -30 gives 330.
	 */
	public void rotate(float angle) {
		rotation += angle;
		while (rotation >= 360) {
			rotation -= 360;
		}
		while (rotation < 0) {
			rotation += 360;
		}
	}

	public void setClip(Rect rect) {
		clipBounds = rect;
		fitToClip();
	}

	public void setRotation(float degree) {
		rotation = degree;
	}

	public void setSelected(boolean s) {
		selected = s;
	}

	/**
	 * Scales about (x, y) so that point stays fixed: with center 100, pivot 0 and ratio 2, the
	 * center moves to 200.
	 */
	public boolean scaleAt(float x, float y, float ratio) {
		center.x += (x - center.x) * (1 - ratio);
		center.y += (y - center.y) * (1 - ratio);
		scale *= ratio;
		return true;
	}

	/**
	 * Picks the scale that fits both dimensions, the smaller of the two ratios: a 1000 x 500 clip
	 * and a 2000 x 2000 rect give 0.5 and 0.25, so 0.25. The item is then centered in the clip.
	 * Nothing happens unless both the clip and the rect are non-empty.
	 */
	public void fitToClip() {
		Rect rect = getRect();
		if (clipBounds == null || clipBounds.width() <= 0 || clipBounds.height() <= 0 || rect == null || rect.width() <= 0 || rect.height() <= 0) {
			return;
		}
		scale = clipBounds.width() * 1.0f / rect.width();
		float zoomY = clipBounds.height() * 1.0f / rect.height();
		if (zoomY < scale) {
			scale = zoomY;
		}

		center.x = (clipBounds.left + clipBounds.right) / 2;
		center.y = (clipBounds.top + clipBounds.bottom) / 2;
	}
}
