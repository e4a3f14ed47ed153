package com.melvilor.gis.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.gis.style.DrawStyle;

import java.util.ArrayList;

import app.cad.element.Point3D;

/**
 * Preview of one GIS entity: its points drawn with the entity's draw style, fitted to the view,
 * in plan or (3D) with the heights lifted; optionally numbered. createBitmap draws the same into
 * an image with the length and area lines the export options ask for.
 */
public class GisEntityObjectView extends View
{
	private ArrayList<Point3D> items = new ArrayList<>();
	private DrawStyle style = null;
	private boolean display3D = false;
	private boolean displayTextMark = false;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GisEntityObjectView(Context context)
	{
		super(context);
	}

	public GisEntityObjectView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GisEntityObjectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public void setData(ArrayList<Point3D> items, DrawStyle style)
	{
		this.items = (items != null) ? items : new ArrayList<Point3D>();
		this.style = style;
	}

	public void setDisplay3D(boolean display3D)
	{
		this.display3D = display3D;
		invalidate();
	}

	public void setDisplayTextMark(boolean displayTextMark)
	{
		this.displayTextMark = displayTextMark;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawEntity(canvas, getWidth(), getHeight());
	}

	// Screen coordinates (x, y pairs) of the points, fitted into width x height with a 10% margin.
	private float[] toScreen(int width, int height)
	{
		double minE = 1e20, maxE = -1e20, minN = 1e20, maxN = -1e20, minH = 1e20, maxH = -1e20;
		for (Point3D p : items)
		{
			minE = Math.min(minE, p.east);
			maxE = Math.max(maxE, p.east);
			minN = Math.min(minN, p.north);
			maxN = Math.max(maxN, p.north);
			minH = Math.min(minH, p.height);
			maxH = Math.max(maxH, p.height);
		}
		double rangeH = display3D ? (maxH - minH) : 0.0;
		double range = Math.max(Math.max(maxE - minE, maxN - minN + rangeH), 1e-6);
		float margin = 0.1f * Math.min(width, height);
		double scale = (Math.min(width, height) - 2 * margin) / range;
		double offsetX = (width - (maxE - minE) * scale) / 2.0;
		double offsetY = (height - (maxN - minN + rangeH) * scale) / 2.0;

		float[] coords = new float[items.size() * 2];
		for (int i = 0; i < items.size(); i++)
		{
			Point3D p = items.get(i);
			double lift = display3D ? (p.height - minH) : 0.0;
			coords[i * 2] = (float) (offsetX + (p.east - minE) * scale);
			coords[i * 2 + 1] = (float) (height - offsetY - (p.north - minN + lift) * scale);
		}
		return coords;
	}

	private void drawEntity(Canvas canvas, int width, int height)
	{
		if (items.isEmpty() || width <= 0 || height <= 0)
		{
			return;
		}
		float[] coords = toScreen(width, height);
		if (style != null)
		{
			style.drawStyle(canvas, coords);
		}
		if (displayTextMark)
		{
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(Math.max(12.0f, Math.min(width, height) / 30.0f));
			for (int i = 0; i < items.size(); i++)
			{
				canvas.drawText(String.valueOf(i + 1), coords[i * 2] + 6, coords[i * 2 + 1] - 6, textPaint);
			}
		}
	}

	/**
	 * Draws the entity on a white image of the view's size and writes the measures the options
	 * select: 0x01 length, 0x02 3D length, 0x04 area, 0x08 3D area; areas also in hectares (0x10)
	 * and mu (0x20).
	 */
	public Bitmap createBitmap(int options)
	{
		int width = getWidth() > 0 ? getWidth() : 800;
		int height = getHeight() > 0 ? getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		drawEntity(canvas, width, height);

		double length = 0.0, length3D = 0.0, area = 0.0, area3D = 0.0;
		for (int i = 0; i + 1 < items.size(); i++)
		{
			length += items.get(i).horizontalDistanceTo(items.get(i + 1));
			length3D += items.get(i).distance3dTo(items.get(i + 1));
		}
		// Planar area by the shoelace formula over the closed ring; the 3D area scales it by the
		// ratio of the 3D to the plan length.
		for (int i = 0; i < items.size(); i++)
		{
			Point3D a = items.get(i);
			Point3D b = items.get((i + 1) % items.size());
			area += a.east * b.north - b.east * a.north;
		}
		area = Math.abs(area) / 2.0;
		area3D = (length > 0.0) ? area * (length3D / length) : area;

		ArrayList<String> lines = new ArrayList<>();
		if ((options & 0x01) > 0)
			lines.add(TextFormat.formatDefault(length) + "m");
		if ((options & 0x02) > 0)
			lines.add(TextFormat.formatDefault(length3D) + "m");
		if ((options & 0x04) > 0)
			lines.add(areaText(area, options));
		if ((options & 0x08) > 0)
			lines.add(areaText(area3D, options));

		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(Math.max(12.0f, Math.min(width, height) / 30.0f));
		float y = textPaint.getTextSize() * 1.5f;
		for (String line : lines)
		{
			canvas.drawText(line, textPaint.getTextSize(), y, textPaint);
			y += textPaint.getTextSize() * 1.5f;
		}
		return bitmap;
	}

	private String areaText(double area, int options)
	{
		String text = TextFormat.formatDefault(area) + AreaUnit.UNIT_TYPE_SQUARE_METER.getSymbol();
		if ((options & 0x10) > 0)
			text += " (" + TextFormat.formatDefault(AreaUnit.UNIT_TYPE_HECTARE.fromSquareMeters(area)) + AreaUnit.UNIT_TYPE_HECTARE.getSymbol() + ")";
		if ((options & 0x20) > 0)
			text += " (" + TextFormat.formatDefault(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(area)) + AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol() + ")";
		return text;
	}
}
