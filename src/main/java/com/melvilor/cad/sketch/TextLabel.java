/*
 * Text placed on the sketch: one or more lines drawn left-aligned inside a box sized from the
 * widest measured line and the line count, with an optional filled background. fontSize is kept in
 * unscaled units and multiplied by the inherited scale whenever it is measured, drawn or reported.
 * kind is stored by the constructor and only read back through getKind.
 */
package com.melvilor.cad.sketch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class TextLabel extends SketchItem {
	private int kind = 0; // 0 for a single text line
	private ArrayList<String> lines = new ArrayList<String>();
	private int textColor = Color.RED;
	private int backgroundColor = Color.TRANSPARENT; // transparent disables the background
	/**
	 * Unscaled size; the displayed size is fontSize * scale.
	 */
	private float fontSize = AppUtils.dpToPx(16);

	public TextLabel(String text) {
		lines.clear();
		lines.add(text);
		kind = 0;
	}

	public TextLabel(int k, ArrayList<String> arrMultiLines) {
		kind = k;
		lines.clear();
		lines.addAll(arrMultiLines);
	}

	@Override
	public void fitToClip() {
		if (clipBounds == null || clipBounds.width() <= 0 || clipBounds.height() <= 0) {
			return;
		}
		if (Math.abs(center.x) + Math.abs(center.y) > 0.0001) {
			return;
		}

		center.x = (clipBounds.left + clipBounds.right) / 2;
		center.y = (clipBounds.top + clipBounds.bottom) / 2;
	}

	@Override
	public int getColor() {
		return textColor;
	}

	@Override
	public void setColor(int color) {
		textColor = color;
	}

	@Override
	public Rect getRect() {
		return null;
	}

	@Override
	public RectF getBounds() {
		if (lines.size() <= 0) {
			return null;
		}

		Paint paint = new Paint();
		paint.setTextSize(fontSize * scale);
		float maxWidth = paint.measureText(lines.get(0));
		for (int i = 1; i < lines.size(); ++i) {
			maxWidth = Math.max(maxWidth, paint.measureText(lines.get(i)));
		}

		return new RectF(center.x - maxWidth / 2, center.y - fontSize * scale * lines.size() / 2, center.x + maxWidth / 2, center.y + fontSize * scale * lines.size() / 2);
	}

	@Override
	public void zoom(float factor, float pointx, float pointy) {
		fontSize = AppUtils.dpToPx(16) / factor;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);

		RectF rect = getBounds();
		if (rect == null) {
			return;
		}

		int oldColor = paint.getColor();
		// The background box is drawn without rotation.
		if (backgroundColor != Color.TRANSPARENT) {
			paint.setColor(backgroundColor);
			canvas.drawRect(rect, paint);
		}

		float oldTextSize = paint.getTextSize();
		paint.setTextSize(fontSize * scale);
		paint.setColor(textColor);
		if (Math.abs(rotation) > 1e-06) {
			canvas.save();
			canvas.rotate(rotation, center.x, center.y);
			for (int i = 0; i < lines.size(); ++i) {
				// The baseline of line i sits 0.8 + i font sizes below the box top, leaving room
				// for the first line's ascent.
				canvas.drawText(lines.get(i), center.x - (rect.width() / 2), center.y - rect.height() / 2 + fontSize * scale * (0.8f + i), paint);
			}
			canvas.restore();
		} else {
			for (int i = 0; i < lines.size(); ++i) {
				canvas.drawText(lines.get(i), center.x - (rect.width() / 2), center.y - rect.height() / 2 + fontSize * scale * (0.8f + i), paint);
			}
		}
		paint.setTextSize(oldTextSize);
		paint.setColor(oldColor);
	}

	public int getKind() {
		return kind;
	}

	/**
	 * Returns the live center point, so changing it moves the label.
	 */
	public PointF getCenter() {
		return center;
	}

	public void setCenter(float x, float y) {
		center.x = x;
		center.y = y;
	}

	public float getFontSize() {
		return fontSize * scale;
	}

	public void setFontSize(float fontSize) {
		// Divides by scale so that getFontSize returns the value passed in.
		this.fontSize = fontSize / scale;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public float getRotation() {
		return rotation;
	}

	@Override
	public void setRotation(float degree) {
		rotation = degree;
	}
}
