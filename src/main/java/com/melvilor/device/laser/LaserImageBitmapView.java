/*
 * Draws a red overlay on top of the image that ImageBitmapView renders, with the overlay picked by
 * a mode set from outside. Mode 0 draws a crosshair through the centre of the clip bounds. Mode 1
 * draws a zoom label and a circled reticle at an offset given in source-image pixels. Any other
 * mode, including the default -1, draws nothing extra. Neither setter invalidates the view, so a
 * change shows on the next draw.
 */
package com.melvilor.device.laser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.ImageBitmapView;

public class LaserImageBitmapView extends ImageBitmapView
{
    /**
     * -1 means no overlay; only 0 and 1 draw anything in onDraw.
     */
    private int mode = -1;
    /**
     * Offset of the reticle from the image centre, in source-image pixels; onDraw scales it to
     * view pixels.
     */
    private float offsetX = 0;
    private float offsetY = 0;


    public LaserImageBitmapView(Context context)
    {
        super(context);
    }

    public LaserImageBitmapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    @SuppressLint({ "DrawAllocation", "WrongCall" })
    public void onDraw(Canvas canvas)
    {
        // The image is drawn first so the overlay lies on top of it.
        super.onDraw(canvas);
        switch (mode)
        {
            case 0:
            {
                //画中心线
                Rect rect = canvas.getClipBounds();

                paint.setColor(Color.RED);
                paint.setStrokeWidth(AppUtils.dpToPxStroke(1));

                canvas.drawLine(rect.centerX(), rect.top, rect.centerX(), rect.bottom, paint);
                canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), paint);
            }
                break;

            case 1:
            {
                // The inherited rectangles are needed to map the offset, so mode 1 draws nothing
                // until an image has been laid out.
                if ((null == destRect) || (null == srcRect))
                {
                    break;
                }

                // The label only appears above 1x, for example "2.5X", centred horizontally with
                // its baseline 1.5 text heights from the top.
                if (zoomScale > 1.0f)
                {
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);

                    paint.setTextSize(AppUtils.dpToPxStroke(22));
                    paint.setTextAlign(Paint.Align.CENTER);

                    canvas.drawText(TextFormat.format2("%.1fX", zoomScale), canvas.getWidth() / 2, paint.getTextSize() * 1.5f, paint);
                }
                // The shared paint is reset here because the label left it in FILL style with a
                // white colour.
                paint.setStrokeWidth(AppUtils.dpToPx(2));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);

                // Converts source pixels to view pixels: with destRect 1000 wide and srcRect 500
                // wide the scale is 2, so offsetX 10 puts the reticle 20 px right of destRect's
                // centre.
                float scale =  destRect.width()* 1.0f / srcRect.width();
                float pointX = offsetX * scale;
                float pointY = offsetY * scale;

                pointX += destRect.centerX();
                pointY += destRect.centerY();

                float radius = AppUtils.dpToPx(6);

                canvas.drawCircle(pointX, pointY, radius, paint);

                // Each arm runs from half a radius to five radii out, so it starts inside the
                // circle and leaves the centre point open.
                canvas.drawLine(pointX - radius * 0.5f, pointY, pointX - radius * 5, pointY, paint);
                canvas.drawLine(pointX + radius * 0.5f, pointY, pointX + radius * 5, pointY, paint);
                canvas.drawLine(pointX, pointY - radius * 0.5f, pointX, pointY - radius * 5, paint);
                canvas.drawLine(pointX, pointY + radius * 0.5f, pointX, pointY + radius * 5, paint);
            }
                break;

            default:
                break;
        }

    }
    
    public void setDrawLineMode(int iMode)
    {
        // Resets to no overlay with a zero offset; the argument is not read.
        mode = -1;

        offsetX = 0;
        offsetY = 0;        
    }
    
    public void setModeAndOffset(int iMode, float offsetX, float offsetY)
    {
        mode = iMode;

        this.offsetX = offsetX;
        this.offsetY = offsetY;        
    }
}
