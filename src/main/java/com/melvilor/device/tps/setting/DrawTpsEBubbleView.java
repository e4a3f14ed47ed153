/*
 * Draws a two-axis electronic bubble level from the tilt values passed to setTilt, which stores
 * them and calls invalidate so that onDraw repaints. onDraw sizes everything from the smaller
 * canvas side: a bullseye with two rings and a dashed cross, and the two tilt readings as text in
 * the project's angle format. It also draws a horizontal vial below the bullseye for tiltY and a
 * vertical vial to its right for tiltX. Bubbles are green while the tilt is under ArcCurve's tilt
 * limit and red otherwise, and on the ring and on both vials three times that limit is full
 * deflection.
 */
package com.melvilor.device.tps.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.StringUtils;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.ArcCurve;

public class DrawTpsEBubbleView extends View
{
	/**
	 * Tilt about each axis, which onDraw reads as degrees: it multiplies by 60 for minutes and by
	 * 3600 for seconds.
	 */
	private float	tiltX	= 0f;
	private float	tiltY	= 0f;

	/**
	 * Created on the first onDraw and reused on every later one, so each drawing step sets every
	 * attribute it relies on instead of trusting what an earlier step or frame left behind.
	 */
	private Paint	paint	= null;
	
	public DrawTpsEBubbleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DrawTpsEBubbleView(Context context)
	{
		super(context);
	}
	
	/**
	 * Stores both tilts and invalidates, so the new values show on the next frame; there is no
	 * range check.
	 */
	public void setTilt(float fTildX, float filtY)
	{
		tiltX = fTildX;
		tiltY = filtY;
		
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		if(paint == null)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		
		// Sizes come from half the smaller canvas side; on a 400×300 px canvas fDrawSize is 150,
		// the outer ring radius fHalfRadius is 105, the inner ring is 52.5, and the dashed cross
		// reaches 115.5 from the centre.
		float fDrawSize = Math.min(canvas.getWidth(), canvas.getHeight()) / 2.0f;
		float fHalfRadius = fDrawSize * 0.7f;
		
		float fCenterX = canvas.getWidth() / 2;
		float fCenterY = canvas.getHeight() / 2;

		// 绘制同心圆
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(AppUtils.dpToPxStroke(2));
		canvas.drawCircle(fCenterX, fCenterY, fHalfRadius, paint);
		
		paint.setStrokeWidth(AppUtils.dpToPxStroke(1));
		canvas.drawCircle(fCenterX, fCenterY, fHalfRadius / 2f, paint);
		
		// The dash effect is cleared right after the cross so that the text, vials and bubbles
		// drawn later with the same Paint come out solid.
		paint.setPathEffect(new DashPathEffect( new float[]{10, 10}, 0 ));
		// 绘制十字线
		canvas.drawLine(fCenterX - fHalfRadius * 1.1f, fCenterY, fCenterX + fHalfRadius * 1.1f, fCenterY, paint);
		canvas.drawLine(fCenterX, fCenterY - fHalfRadius * 1.1f, fCenterX, fCenterY + fHalfRadius * 1.1f, paint);
		paint.setPathEffect(null);
		
		// 绘制倾斜显示值
		paint.setStyle(Style.FILL);
		paint.setTextSize(fHalfRadius * 0.15f);
		paint.setTextAlign(Paint.Align.LEFT);
		
		AngleFormat2 codeAngleFormat = ProjectManager.getInstance().getAngleFormatType();
		// Any of the three centesimal formats switches the readout to c/cc; every other format
		// prints minutes and seconds.
		if(codeAngleFormat == AngleFormat2.FORMAT_ANGLE_G || codeAngleFormat == AngleFormat2.FORMAT_ANGLE_G_C_CC || codeAngleFormat == AngleFormat2.FORMAT_ANGLE_C)
		{
			// Dividing degrees by 0.9 gives gon; ×100 gives whole c, and the rest of ×10000 gives
			// cc. tiltX = -0.5 is -0.5556 gon, so 55 c and 5555 − 5500 = 55 cc, printed as
			// "-55c55cc".
			double dTiltX_C = tiltX / 0.9d;
			double dTiltY_C = tiltY / 0.9d;
			String strValue = StringUtils.format2("%s:%s%02dc%02dcc",
					AppUtils.getStringRes(R.string.string_tps_tilt_x),
					dTiltX_C < 0.0 ? "-" : "",
							(int) Math.abs(dTiltX_C * 100.0),
							(int) (Math.abs(dTiltX_C * 10000.0) - (int) Math.abs(dTiltX_C * 100.0) * 100));
			// Both lines start at the left edge of the square drawing area, with baselines one and
			// 2.1 text heights from the top.
			canvas.drawText(strValue, fCenterX - fDrawSize, paint.getTextSize(), paint);
			strValue = StringUtils.format2("%s:%s%02dc%02dcc",
					AppUtils.getStringRes(R.string.string_tps_tilt_y),
					dTiltY_C < 0.0 ? "-" : "",
							(int) Math.abs(dTiltY_C * 100.0),
							(int) (Math.abs(dTiltY_C * 10000.0) - (int) Math.abs(dTiltY_C * 100.0) * 100));
			canvas.drawText(strValue, fCenterX - fDrawSize, paint.getTextSize() * 2.1f, paint);
		}
		else
		{
			// Sexagesimal split: ×60 gives whole minutes, and ×3600 minus those minutes gives
			// seconds, so tiltX = -0.5 prints "-30′00″". Whole degrees stay in the minute field,
			// so 1.5 prints "90′00″".
			String strValue = StringUtils.format2("%s:%s%02d′%02d″",
					AppUtils.getStringRes(R.string.string_tps_tilt_x),
					tiltX < 0.0 ? "-" : "",
							(int) Math.abs(tiltX * 60),
							(int) (Math.abs(tiltX * 3600) - (int) Math.abs(tiltX * 60) * 60));
			canvas.drawText(strValue, fCenterX - fDrawSize, paint.getTextSize(), paint);
			strValue = StringUtils.format2("%s:%s%02d′%02d″",
					AppUtils.getStringRes(R.string.string_tps_tilt_y),
					tiltY < 0.0 ? "-" : "",
							(int) Math.abs(tiltY * 60),
							(int) (Math.abs(tiltY * 3600) - (int) Math.abs(tiltY * 60) * 60));
			canvas.drawText(strValue, fCenterX - fDrawSize, paint.getTextSize() * 2.1f, paint);
		}
		
		// 绘制轴标签
		paint.setTextSize(0.1f * fHalfRadius);
		paint.setTextAlign(Paint.Align.CENTER);
		// The X label sits above the bullseye; the Y label is right-aligned so it ends just left
		// of the outer ring.
		canvas.drawText(AppUtils.getStringRes(R.string.string_tps_tilt_x), canvas.getWidth() / 2, fCenterY - 1.15f * fHalfRadius, paint);
		
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(AppUtils.getStringRes(R.string.string_tps_tilt_y), fCenterX - 1.05f * fHalfRadius, fCenterY + 0.04f*fHalfRadius, paint);
		
		// 画电子水准管
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLACK);
		// Each vial is 2.2 ring radii long and 0.2 radii wide, centred 1.25 radii below the
		// bullseye centre (the tiltY vial) or to its right (the tiltX vial).
		float fOneLevel = fHalfRadius * 0.2f;
		float fTwoLevel = fHalfRadius * 0.2f;
		float fBubbleLengh = fHalfRadius * 2.2f;
		float fDeltaDrawYBubble = fHalfRadius * 1.25f;

		// BubbleY
		float fBubbleYCenter = fCenterY + fDeltaDrawYBubble;
		canvas.drawRect(fCenterX - fBubbleLengh / 2, fBubbleYCenter - (fOneLevel * 0.5f), fCenterX + fBubbleLengh / 2, fBubbleYCenter + (fOneLevel * 0.5f), paint);
		
		// BubbleX
		float fBubbleXCenter = fCenterX + fDeltaDrawYBubble;
		canvas.drawRect(fBubbleXCenter - (fTwoLevel * 0.5f), fCenterY - fBubbleLengh / 2, fBubbleXCenter + (fTwoLevel * 0.5f), fCenterY + fBubbleLengh / 2, paint);

		// Each vial has 34 steps with its centre at step 17. The longer marks at steps 14 and 20
		// bound the 6-step bubble when it sits centred.
		float fbubbleStep = fBubbleLengh / 34.0f;
		
		// 绘制刻度
		canvas.drawLine(fCenterX - fBubbleLengh / 2 + fbubbleStep * 14, fBubbleYCenter - (fOneLevel * 0.2f), fCenterX - fBubbleLengh / 2 + fbubbleStep * 14, fBubbleYCenter + (fOneLevel * 0.2f), paint);
		canvas.drawLine(fCenterX - fBubbleLengh / 2 + fbubbleStep * 20, fBubbleYCenter - (fOneLevel * 0.2f), fCenterX - fBubbleLengh / 2 + fbubbleStep * 20, fBubbleYCenter + (fOneLevel * 0.2f), paint);
		
		canvas.drawLine(fBubbleXCenter - (fOneLevel * 0.2f), fCenterY - fBubbleLengh / 2 + fbubbleStep * 14, fBubbleXCenter + (fOneLevel * 0.2f), fCenterY - fBubbleLengh / 2 + fbubbleStep * 14, paint);
		canvas.drawLine(fBubbleXCenter - (fOneLevel * 0.2f), fCenterY - fBubbleLengh / 2 + fbubbleStep * 20, fBubbleXCenter + (fOneLevel * 0.2f), fCenterY - fBubbleLengh / 2 + fbubbleStep * 20, paint);
		
		// Minor ticks at steps 1 to 33 use a 1 px stroke, unlike the dp-based strokes above.
		paint.setStrokeWidth(1);
		for(int i = 1; i < 34; i++)
		{
			canvas.drawLine(fCenterX - fBubbleLengh / 2 + fbubbleStep * i, fBubbleYCenter - (fOneLevel * 0.15f), fCenterX - fBubbleLengh / 2 + fbubbleStep * i, fBubbleYCenter + (fOneLevel * 0.15f), paint);
			canvas.drawLine(fBubbleXCenter - (fOneLevel * 0.15f), fCenterY - fBubbleLengh / 2 + fbubbleStep * i, fBubbleXCenter + (fOneLevel * 0.15f), fCenterY - fBubbleLengh / 2 + fbubbleStep * i, paint);
		}
		
		// The limit is compared with tilt×60, the same unit as the minute figure in the readout.
		float fLimit = (float) ArcCurve.getInstance().getTiltLimit();

		float fX = tiltX * 60.0f;
		float fY = tiltY * 60.0f;
		float fSlantAngle = fLimit;

		paint.setStyle(Style.FILL);
		// The round bubble is green only when both axes are under the limit; if either axis is at
		// or past it, the bubble is red.
		if(Math.abs(fX) < fSlantAngle && Math.abs(fY) < fSlantAngle)
		{
			paint.setColor(Color.GREEN);
		}
		else
		{
			paint.setColor(Color.RED);
		}
		
		// Screen x follows fY and screen y follows fX. Three times the limit maps to the outer
		// ring, and anything beyond saturates; with limit 1 and fY = 1.5, x = 1.5/3×fHalfRadius,
		// which lands on the inner ring.
		float x = fY > fSlantAngle * 3.0f ? fHalfRadius : (fY < -fSlantAngle * 3.0f ? -fHalfRadius : fY / 3.0f / fLimit * fHalfRadius);
		float y = fX > fSlantAngle * 3.0f ? fHalfRadius : (fX < -fSlantAngle * 3.0f ? -fHalfRadius : fX / 3.0f / fLimit * fHalfRadius);
		// Each component is clamped to the ring point in the same direction, which keeps the
		// bubble inside the outer ring. With both axes saturated at 105 the angle is 45° and both
		// are cut to about 74.2, a point on the ring; points already inside stay unchanged.
		float fAngle = (float) Math.atan2(y, x);
		float fAbsX = (float) Math.abs(fHalfRadius * Math.cos(fAngle));
		float fAbsY = (float) Math.abs(fHalfRadius * Math.sin(fAngle));
		x = x < -fAbsX ? -fAbsX : x;
		x = x > fAbsX ? fAbsX : x;
		y = y < -fAbsY ? -fAbsY : y;
		y = y > fAbsY ? fAbsY : y;
		// 0xBF draws the round bubble at about 75% opacity; the later setColor calls bring alpha
		// back to opaque for the vial bubbles.
		paint.setAlpha(0xBF);
		// y is subtracted because canvas y grows downward, so a positive fX moves the bubble up.
		canvas.drawCircle(fCenterX + x, fCenterY - y, fOneLevel, paint);
		
		// y
		if(Math.abs(fY) < fSlantAngle)
		{
			paint.setColor(Color.GREEN);
		}
		else
		{
			paint.setColor(Color.RED);
		}
		// The vial bubble's centre can travel 17 − 3 = 14 steps each way, so at ±3×limit its end
		// meets the vial end. fY equal to the limit moves it 14/3 ≈ 4.7 steps right.
		float dd = fY / 3.0f / fLimit * (fBubbleLengh / 2 - fbubbleStep * 3.0f);
		dd = fY > fSlantAngle * 3.0f ? (fBubbleLengh / 2 - fbubbleStep * 3.0f) : (fY < -fSlantAngle * 3.0f ? -(fBubbleLengh / 2 - fbubbleStep * 3.0f) : dd);
		float fDrawPositionX = fCenterX + dd;
		canvas.drawOval(fDrawPositionX - fbubbleStep * 3.0f, fBubbleYCenter - (fOneLevel * 0.5f), fDrawPositionX + fbubbleStep * 3.0f, fBubbleYCenter + (fOneLevel * 0.5f), paint);
		
		// x
		if(Math.abs(fX) < fSlantAngle)
		{
			paint.setColor(Color.GREEN);
		}
		else
		{
			paint.setColor(Color.RED);
		}
		// Same mapping for fX along the vertical vial; it is subtracted from fCenterY, so a
		// positive tilt moves the bubble up.
		float ddX = fX > fSlantAngle * 3.0f ? (fBubbleLengh / 2 - fbubbleStep * 3.0f) : (fX < -fSlantAngle * 3.0f ? -(fBubbleLengh / 2 - fbubbleStep * 3.0f) : (fBubbleLengh / 2 - fbubbleStep * 3.0f) * (fX / 3.0f / fLimit));
		float fDrawPositionY = fCenterY - ddX;
		canvas.drawOval(fBubbleXCenter - (fTwoLevel * 0.5f), fDrawPositionY - fbubbleStep * 3.0f, fBubbleXCenter + (fTwoLevel * 0.5f), fDrawPositionY + fbubbleStep * 3.0f, paint);
		
		// Restores full alpha on the reused Paint before the next frame.
		paint.setAlpha(0xff);
	}
}
