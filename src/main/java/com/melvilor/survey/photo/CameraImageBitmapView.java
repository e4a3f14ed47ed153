/*
 * Draws the base image and, while no bitmap has been set, covers it with a rounded panel and a
 * centred red camera-starting message.
 */
package com.melvilor.survey.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.ImageBitmapView;

public class CameraImageBitmapView  extends ImageBitmapView
{

	public CameraImageBitmapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CameraImageBitmapView(Context context)
	{
		super(context);
	}
    
	@Override
	protected void drawImage(Canvas canvas)
	{
		super.drawImage(canvas);
		
		if (null == imageBitmap)
		{
			Rect rcClient = canvas.getClipBounds();
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#A0C9CACB"));
			// The panel is inset by 10% of the clip size on each side. A 1000x600 clip gives a
			// panel spanning x 100..900 and y 60..540, with 20px corner radii.
			canvas.drawRoundRect(rcClient.left + rcClient.width() * 0.1f, rcClient.top  + rcClient.height() * 0.1f, rcClient.right - rcClient.width() * 0.1f, rcClient.bottom  - rcClient.height() * 0.1f, 20.0f, 20.0f, paint);
	
			paint.setColor(Color.RED);			
			paint.setTextSize(AppUtils.dpToPxStroke(22));
			paint.setTextAlign(Paint.Align.CENTER);			
			// drawText places text by its baseline, so moving the baseline down by 20% of the text
			// size brings the glyphs close to the vertical centre.
			canvas.drawText(AppUtils.getStringRes(R.string.toast_camera_starting_up), rcClient.centerX(), rcClient.centerY() + paint.getTextSize() * 0.2f, paint);
		}
	}	
}
