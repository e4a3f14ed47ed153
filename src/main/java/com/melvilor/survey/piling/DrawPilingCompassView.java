/*
 * Draws a stakeout compass: a red ring with grey ticks and labels at 0, 90, 180 and 270 degrees, a
 * blue pile outline with crosshair axes, the prompt range as text, and an optional target marker
 * placed by scaled offsets. setTarget stores both absolute and relative offsets and picks
 * navigation mode from the config, while setDisplayNav can override that mode until the next
 * setTarget. In navigation mode the dial turns by the negative device heading and the marker uses
 * the relative offsets. Every change calls invalidate so onDraw repaints from the fields.
 */
package com.melvilor.survey.piling;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vividsolutions.jts.math.Vector2D;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.config.PilingStakeoutConfig;

import app.cad.element.PilingPointEntity;

public class DrawPilingCompassView extends View
{
	public DrawPilingCompassView(Context context)
	{
		super(context);
	}
	
	public DrawPilingCompassView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Hides the marker but keeps the stored offsets; the ring, axes and range text still draw.
	 */
	public void clearTarget()
	{
		m_bTarget	= false;
		
		invalidate();
	}
	
	/**
	 * Resets navigation mode from the config on each call, discarding any earlier setDisplayNav
	 * choice.
	 */
	public void setTarget(double x, double y, double xRelative, double yRelative)
	{
		if (PilingStakeoutConfig.getInstance().isStakeoutPromptDirection())
		{
			m_bNavigation	= true;
		}
		else
		{
			m_bNavigation	= false;
		}
		
		m_dTargetX		= x;
		m_dTargetY		= y;
		m_dTargetXRel	= xRelative;
		m_dTargetYRel	= yRelative;
		
		m_bTarget		= true;
		
		invalidate();
	}

	public void onDraw(Canvas canvas)
	{
		if (null == paint)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
		}

		// The ring fills 90% of the shorter side, so a 400x300 canvas gives a radius of 135 px.
		final float fRadius = 0.45f * (float) Math.min(canvas.getWidth(), canvas.getHeight());

		paint.setStrokeWidth(AppUtils.dpToPx(1));
		paint.setColor(0xffff0000);
		paint.setStyle(Paint.Style.STROKE);

		// 绘制圆圈
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, fRadius, paint);
		
		float rotation	= 0.0f;
		if (m_bNavigation)
		{
			// Negating the heading turns the dial against the device so its labels stay fixed to
			// true directions.
			rotation	= -LocationManager2.getInstance().getHeading();
		}

		// 绘制刻度
		{
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(fRadius * 0.2f);

			double dRotateAngle = 0.0;
			for (int i = 0; i < 360; i += 90)
			{
				paint.setStyle(Paint.Style.STROKE);
				canvas.save();
				
				canvas.rotate(rotation + i, canvas.getWidth() / 2, canvas.getHeight() / 2);
				paint.setColor(0xff888888);
				// Each tick runs from the ring inward to 0.8 of the radius, which is 108 px from
				// the centre when the radius is 135.
				canvas.drawLine(canvas.getWidth() / 2, canvas.getHeight() / 2 - fRadius, canvas.getWidth() / 2, canvas.getHeight() / 2 - 0.8f * fRadius, paint);

				canvas.restore();

				paint.setStrokeWidth(2f);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xff000000);

				dRotateAngle = (rotation + i) * Math.PI / 180.0;

				Vector2D vector2d;

				// Labels sit at 0.9 of the radius, between the tick ends, rotated by the same
				// angle as their tick.
				vector2d = new Vector2D(0.0, -0.9f * fRadius);

				vector2d = vector2d.rotate(dRotateAngle);

				float fX = canvas.getWidth() / 2 + (float) vector2d.getX();
				float fY = canvas.getHeight() / 2 + (float) vector2d.getY();

				// Adding a third of the text size to the baseline roughly centres the digits on
				// the label point.
				canvas.drawText(String.valueOf(i) + "°", fX, fY + paint.getTextSize() / 3, paint);
			}
		}
		
		int pilingShapeType		= PilingStakeoutConfig.getInstance().getPilingType();
		double pilingAngle		= PilingStakeoutConfig.getInstance().getPilingAzimuth();
		PilingPointEntity currentPoint	= PilingManager.getInstance().getCurrentPoint();
		if (null != currentPoint)
		{
			// A non-negative solutionType on the current point overrides the configured shape,
			// using its low byte as the shape and its longitude field as the rotation angle.
			if (currentPoint.piling.solutionType >= 0)
			{
				pilingShapeType		= currentPoint.piling.solutionType & 0xFF;
				pilingAngle			= currentPoint.piling.longitude;
			}
		}
		
		// draw axis
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff0000ff);
		// Shape 1 is a square rotated by the pile angle, and any other value is an unrotated
		// circle.
		if (pilingShapeType == 1)
		{
			canvas.save();
			canvas.rotate((float)(rotation + pilingAngle), canvas.getWidth() / 2, canvas.getHeight() / 2);
			canvas.drawRect(canvas.getWidth() / 2 - fRadius * 0.2f, canvas.getHeight() / 2 - fRadius * 0.2f, canvas.getWidth() / 2 + fRadius * 0.2f, canvas.getHeight() / 2 + fRadius * 0.2f, paint);
			canvas.restore();
		}
		else
		{
			canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, fRadius * 0.2f, paint);
		}
		canvas.drawLine(canvas.getWidth() / 2 - fRadius, canvas.getHeight() / 2, canvas.getWidth() / 2 + fRadius, canvas.getHeight() / 2, paint);
		canvas.drawLine(canvas.getWidth() / 2, canvas.getHeight() / 2 - fRadius, canvas.getWidth() / 2, canvas.getHeight() / 2 + fRadius, paint);

		// draw prompt range
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xff000000);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(fRadius * 0.3f);
		double promptRange = PilingStakeoutConfig.getInstance().getPromptRange();
		// Values below 0.1 fall back to 1.0, which keeps the scale divisors below away from zero.
		if (promptRange < 0.1)
		{
			promptRange = 1.0;
		}

		canvas.drawText(StringUtils.formatWithPrecision(promptRange, true) + "m", canvas.getWidth() / 2 + fRadius / 2, canvas.getHeight() / 2, paint);

		// draw target
		if (m_bTarget)
		{
			// The green or red choice always tests the absolute offsets against the record range,
			// even in navigation mode.
			if (Math.sqrt(m_dTargetY * m_dTargetY + m_dTargetX * m_dTargetX) < PilingStakeoutConfig.getInstance().getStakeoutRecordRange())
			{
				paint.setColor(0xff00ff00);
			}
			else
			{
				paint.setColor(0xffff0000);
			}

			float fX;
			float fY;
			if (m_bNavigation)
			{
				// One prompt range of offset maps to one ring radius, so with range 1.0 and a
				// radius of 135 px a 0.5 y offset lands 67.5 px left of centre.
				fX = canvas.getWidth() / 2 - (float) (m_dTargetYRel * fRadius / promptRange);
				fY = canvas.getHeight() / 2 + (float) (m_dTargetXRel * fRadius / promptRange);
			}
			else
			{
				fX = canvas.getWidth() / 2 - (float) (m_dTargetY * fRadius / promptRange);
				fY = canvas.getHeight() / 2 + (float) (m_dTargetX * fRadius / promptRange);
			}

			if (pilingShapeType == 1)
			{
				float	fRotationTemp	= 0.0f;
				if (m_bNavigation == false)
				{
					// Outside navigation mode the square turns by the raw heading, and in
					// navigation mode it stays unrotated.
					fRotationTemp	= LocationManager2.getInstance().getHeading();
				}
				canvas.save();
				canvas.rotate(fRotationTemp, fX, fY);
				canvas.drawRect(fX - fRadius * 0.2f, fY - fRadius * 0.2f, fX + fRadius * 0.2f, fY + fRadius * 0.2f, paint);
				canvas.restore();
			}
			else
			{
				canvas.drawCircle(fX, fY, fRadius * 0.2f, paint);
			}
		}
	}
	
	public void setDisplayNav(boolean bNavigation)
	{
		m_bNavigation	= bNavigation;
		
		invalidate();
	}

	private double	m_dTargetX;
	private double	m_dTargetY;
	private boolean	m_bNavigation	= false;
	
	private double	m_dTargetXRel;
	private double	m_dTargetYRel;
	
	private boolean	m_bTarget		= false;
	
	/**
	 * One static Paint is shared by every instance and created on the first draw, so each draw
	 * sets every property it relies on.
	 */
	private static Paint	paint	= null;
}
