/*
 * Draws a circular calibration dial: a grey circle with crosshairs and a north label, and, once a
 * direction is selected, sectors 90° apart with ring patterns, a count out of 50 per direction and
 * a heading needle. setCounts and setSelection store state and invalidate, and onDraw reads that
 * state. setSelection fixes one direction's angle and code and derives the other three angles from
 * it. Each direction's code is a hex string whose bits choose which concentric arcs appear.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

public class CustomCalibrationView extends View
{
	public CustomCalibrationView(Context context)
	{
		super(context);
	}
	
	public CustomCalibrationView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public CustomCalibrationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Needle rotation in degrees; Canvas.rotate turns clockwise for positive values.
	 */
	private double					heading     = 0.0;
	/**
	 * Stays -1 until setSelection runs; while negative, onDraw draws only the circle, crosshairs
	 * and north label.
	 */
	private int						selectedIndex  = -1;	
	private int						count0 = 0;
	private int						count1 = 0;
	private int						count2 = 0;
	private int						count3 = 0;
	
	/**
	 * The four angles are always kept 90° apart; angle0 is the base for the sector outlines and
	 * the count labels.
	 */
	private double					angle0 = 0.0;
	private double					angle1 = 0.0;
	private double					angle2 = 0.0;
	private double					angle3 = 0.0;
	
	/**
	 * setSelection replaces only the selected index's code, so the other directions keep earlier
	 * codes; a code that fails to parse is skipped in onDraw.
	 */
	private String code0 = "";
	private String code1 = "";
	private String code2 = "";
	private String code3 = "";
	
	private Paint					paint       = null;
	
	public void setCounts(int count0, int count1, int count2, int count3)
	{
		this.count0 = count0;
		this.count1 = count1;
		this.count2 = count2;
		this.count3 = count3;
		
		invalidate();
	}
		
	// 设置方向和选择角度
	public void setSelection(int index, double selectedAngle, double selectedHeading, String code)
	{
		// Example: index 2 with selectedAngle 100 gives angle2 100, angle1 10, angle0 -80 and
		// angle3 190. An index outside 0 to 3 still sets selectedIndex and heading but changes no
		// angle or code.
		selectedIndex = index;
		heading = selectedHeading;
		
		if (index == 0)
		{
			angle0 = selectedAngle;
			code0 = code;
			
			angle1 = selectedAngle + 90.0;
			angle2 = angle1 + 90.0;
			angle3 = angle2 + 90.0;
		}
		else if (index == 1)
		{
			angle1 = selectedAngle;
			code1 = code;
			
			angle0 = selectedAngle - 90.0;
			angle2 = selectedAngle + 90.0;
			angle3 = angle2 + 90.0;
		}
		else if (index == 2)
		{
			angle2 = selectedAngle;
			code2 = code;
			
			angle1 = selectedAngle - 90.0;
			angle0 = angle1 - 90.0;
			angle3 = selectedAngle + 90.0;
		}
		else if (index == 3)
		{
			angle3 = selectedAngle;
			code3 = code;
			
			angle2 = selectedAngle - 90.0;
			angle1 = angle2 - 90.0;
			angle0 = angle1 - 90.0;
		}
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// The paint is built once and reused; the stroke width is reset on every draw because the
		// ring step below narrows it.
		if (null == paint)
		{
			paint = new Paint();
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
		}
		paint.setStrokeWidth(AppUtils.dpToPxStroke(2));
		
		float width	 = getWidth();
		float height = getHeight();
		float size   = Math.min(width, height);

		// The dial radius is 40% of the shorter side, centred in the view.
		float semiSize = size * 0.4f;
		float centerX = width / 2;
		float centerY = height / 2;
		
		// 圆轮廓
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(centerX, centerY, semiSize, paint);
		
		// 十字线
		canvas.drawLine(centerX, centerY - semiSize, centerX, centerY + semiSize, paint);
		canvas.drawLine(centerX - semiSize, centerY, centerX + semiSize, centerY, paint);
		
		double angle = 0.0;
		if(selectedIndex == 0)
		{
			angle = angle0;
		}
		else if(selectedIndex == 1)
		{
			angle = angle1;
		}
		else if(selectedIndex == 2)
		{
			angle = angle2;
		}
		else if(selectedIndex == 3)
		{
			angle = angle3;
		}
		
		// 旋转画布
	    if(selectedIndex >= 0)
	    {
	        canvas.save();
	        canvas.rotate((float)-angle, centerX, centerY);
	    }
	    
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(AppUtils.dpToPxStroke(16));
		canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_n), centerX, centerY - semiSize - AppUtils.dpToPxStroke(2), paint );
				
		// 已选则的方位-----------
		if(selectedIndex < 0)
		{
			return;
		}
		
		// 扇形轮廓
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0x400000ff);
		
		float halfAngle = 30.0f;	// 60/2
		RectF rect = new RectF(centerX - semiSize, centerY - semiSize, centerX + semiSize, centerY + semiSize);
		Path shape = new Path();
		// Android arcs start at 3 o'clock and run clockwise, so 270 is the top and 90 the bottom.
		// Each path joins a 60° arc on one side with the opposite one, outlining the pair along
		// angle0 and, in the second path, the pair at right angles.
		shape.arcTo(rect, (float)(angle0 + 270 - halfAngle), 60, false);
		shape.arcTo(rect, (float)(angle0 + 90 + halfAngle), -60, false);
		shape.close();
		canvas.drawPath(shape, paint);

		Path shape1 = new Path();
		shape1.arcTo(rect, (float)(angle0 + 180 - halfAngle), 60, false);
		shape1.arcTo(rect, (float)(angle0 + halfAngle), -60, false);
		shape1.close();
		canvas.drawPath(shape1, paint);

		// 128 ring steps span the radius, one per bit of the four 8-character chunks.
		float strokeSize = semiSize / 128;
		paint.setStrokeWidth(strokeSize);
		
		paint.setColor(Color.BLUE);
		for(int	nDirection = 0; nDirection < 4; ++nDirection)
		{
			String code = "";
			double shapeAngle = 0.0;
			if (nDirection == 0)
			{
				code = code0;
				shapeAngle = angle0;
			}
			else if (nDirection == 1)
			{
				code = code1;
				shapeAngle = angle1;
			}
			else if (nDirection == 2)
			{
				code = code2;
				shapeAngle = angle2;
			}
			else if (nDirection == 3)
			{
				code = code3;
				shapeAngle = angle3;
			}
			else
			{
				continue;
			}
			
			long slot8_1 = 0, slot8_2 = 0, slot8_3 = 0, slot8_4 = 0;
			try
			{
				// The last chunk is read first; a code of 24 or fewer characters, or one with
				// non-hex text, throws and the direction is skipped.
				slot8_1 = Long.valueOf(code.substring(24), 16);
				slot8_2 = Long.valueOf(code.substring(16, 24), 16);
				slot8_3 = Long.valueOf(code.substring(8, 16), 16);
				slot8_4 = Long.valueOf(code.substring(0, 8), 16);
			}
			catch (Exception e)
			{
				continue;
			}
			
			// Bit i of chunk k (k 0 for the last 8 characters) draws a 60° arc at radius
			// strokeSize*(i + 32k + 1). Example: bit 0 of the last chunk is the innermost ring at
			// one step; bit 31 of the first chunk is at 128 steps, the dial radius.
			for(int i = 0; i < 32; ++i)
			{
				// For i 31, 1 << i is a negative int that widens to a long with high bits set;
				// ANDed with an 8-character chunk it still leaves only bit 31, which tests
				// positive.
				if((slot8_1&(1 << i)) > 0)
				{
					float curSize = strokeSize * (i + 1);
					RectF rectCur = new RectF(centerX - curSize, centerY - curSize, centerX + curSize, centerY + curSize);
					canvas.drawArc(rectCur, (float)(shapeAngle + 270 - halfAngle), 60, false, paint);
				}
				
				if((slot8_2&(1 << i)) > 0)
				{
					float curSize = strokeSize * (i + 32 + 1);
					RectF rectCur = new RectF(centerX - curSize, centerY - curSize, centerX + curSize, centerY + curSize);
					canvas.drawArc(rectCur, (float)(shapeAngle + 270 - halfAngle), 60, false, paint);
				}

				if((slot8_3&(1 << i)) > 0)
				{
					float curSize = strokeSize * (i + 64 + 1);
					RectF rectCur = new RectF(centerX - curSize, centerY - curSize, centerX + curSize, centerY + curSize);
					canvas.drawArc(rectCur, (float)(shapeAngle + 270 - halfAngle), 60, false, paint);
				}

				if((slot8_4&(1 << i)) > 0)
				{
					float curSize = strokeSize * (i + 96 + 1);
					RectF rectCur = new RectF(centerX - curSize, centerY - curSize, centerX + curSize, centerY + curSize);
					canvas.drawArc(rectCur, (float)(shapeAngle + 270 - halfAngle), 60, false, paint);
				}
			}
		}
		
		// 测量个数文字标识
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(AppUtils.dpToPxStroke(20));
		paint.setColor(Color.RED);
		
		// Each count is drawn at the top after rotating to its direction's angle, so the labels
		// follow the directions; the /50 is fixed text.
		canvas.save();
		canvas.rotate((float)angle0, centerX, centerY);
		canvas.drawText(TextFormat.format2("%d/50", count0), centerX, centerY - semiSize - AppUtils.dpToPxStroke(2), paint );
		canvas.restore();
		
		canvas.save();
		canvas.rotate((float)(angle0 + 90.0), centerX, centerY);
		canvas.drawText(TextFormat.format2("%d/50", count1), centerX, centerY - semiSize - AppUtils.dpToPxStroke(2), paint );
		canvas.restore();
		
		canvas.save();
		canvas.rotate((float)(angle0 + 180.0), centerX, centerY);
		canvas.drawText(TextFormat.format2("%d/50", count2), centerX, centerY - semiSize - AppUtils.dpToPxStroke(2), paint );
		canvas.restore();
		
		canvas.save();
		canvas.rotate((float)(angle0 + 270.0), centerX, centerY);
		canvas.drawText(TextFormat.format2("%d/50", count3), centerX, centerY - semiSize - AppUtils.dpToPxStroke(2), paint );
		canvas.restore();
		
		// 指北针
		paint.setColor(Color.GREEN);
		// The needle is built pointing up and turned by heading inside the selected-direction
		// rotation.
		Path path = new Path();
		{
            path.moveTo(centerX, centerY);
			path.lineTo(centerX + semiSize * 0.05f, centerY - semiSize * 0.85f);
            path.lineTo(centerX, centerY - semiSize);
            path.lineTo(centerX - semiSize * 0.05f, centerY - semiSize * 0.85f);
			path.close();
		}
		canvas.save();
		canvas.rotate((float)heading, centerX, centerY);
		canvas.drawPath(path, paint);
		canvas.restore();
		
		// Pairs with the save made when selectedIndex was 0 or more.
		canvas.restore();
	}
}
