/*
 * Draws overlays on an ImageBitmapView: a placeholder panel with a status message while no bitmap
 * is set, and otherwise up to four marks chosen by bits in drawMarkMode. A press turns the touched
 * view point into image coordinates and stores it as the selection, calling the listener when bit
 * 0x08 is on. setDrawMarkMode, setMarkPosition and the press handler set the state that drawImage
 * reads.
 */
package com.melvilor.survey.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.ImageBitmapView;

public class FmiImageBitmapView extends ImageBitmapView {
    /**
     * Notified on a press while bit 0x08 is set; its return value is ignored.
     */
    public interface SelectPointListener
    {
        public abstract boolean onSelectPoint();
    }
    
    /**
     * Bit flags: 0x01 a blue circle at the mark position, 0x02 a red square at the image centre,
     * 0x04 a red full-size crosshair, 0x08 a box at the last pressed point.
     */
    private int drawMarkMode = 0;
    private float markX = 0f;
    private float markY = 0f;
    /**
     * Last pressed point in image coordinates; -1 means none, and any value not above 0 counts as
     * no selection.
     */
    private float selectX = -1.0f;
    private float selectY = -1.0f;
    
    private SelectPointListener  selectPointListener = null;
    
    public FmiImageBitmapView(Context context)
    {
        super(context);
    }

    public FmiImageBitmapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    

    @Override
    protected void drawImage(Canvas canvas) {
        super.drawImage(canvas);
        
        // With no bitmap, a translucent grey rounded panel inset by 10% per side holds the centred
        // status text, and no marks are drawn.
        if (imageBitmap == null) {
            Rect clipBorder = canvas.getClipBounds();
            

            paint.setStyle(Paint.Style.FILL);
            
            paint.setColor(Color.parseColor("#A0C9CACB"));
            canvas.drawRoundRect(clipBorder.left + clipBorder.width() * 0.1f, clipBorder.top + clipBorder.height() * 0.1f,
                    clipBorder.right - clipBorder.width() * 0.1f, clipBorder.bottom - clipBorder.height() * 0.1f, 20f, 20f, paint);
            
            
            paint.setColor(Color.RED);
            paint.setTextSize(AppUtils.dpToPxStroke(22));            
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(AppUtils.getStringRes(R.string.toast_camera_starting_up), clipBorder.centerX(), clipBorder.centerY() + paint.getTextSize() * 0.2f, paint);            
            return;
        }
        
        // Marks need both rectangles to turn image sizes into view sizes.
        if (destRect == null || srcRect == null) {
            return;
        }

        // Mark size is 3% of the shorter drawn side: for a 1000 by 750 destination, factor 22.5
        // gives a 4.5 px stroke, an 18 px circle radius and a 45 px square.
        final float factor = Math.min(destRect.width(), destRect.height()) * 0.03f;
        
        paint.setStrokeWidth(0.2f *factor);
        paint.setStyle(Paint.Style.STROKE);
       
        if ((drawMarkMode & 0x01) > 0) {
            paint.setColor(Color.BLUE);
            
            PointF center = imageToViewPointAtAngle(new PointF(markX, markY), 0.0f);

            canvas.drawCircle(center.x, center.y, 0.8f * factor, paint);
        }
        
        if ((drawMarkMode & 0x02) > 0) {
            paint.setColor(Color.RED);

            PointF center = imageToViewPointAtAngle(new PointF(getImageWidth() / 2, getImageHeight() / 2), 0.0f);

            Path path = new Path();
            
            path.moveTo((float) (center.x - factor), (float) (center.y - factor));
            path.lineTo((float) (center.x + factor), (float) (center.y - factor));
            path.lineTo((float) (center.x + factor), (float) (center.y + factor));
            path.lineTo((float) (center.x - factor), (float) (center.y + factor));
            path.close();
            
            canvas.drawPath(path, paint);
        }
        
        if ((drawMarkMode & 0x04) > 0) {
            paint.setColor(Color.RED);
            
            PointF center = imageToViewPointAtAngle(new PointF(getImageWidth() / 2, getImageHeight() / 2), 0.0f);
            
            // Image size times the view-per-source scale, so the crosshair arms span the full
            // drawn width and height through the centre.
            float factorW  = getImageWidth() * destRect.width() / srcRect.width();
            float factorH  = getImageHeight() * destRect.height() / srcRect.height();
            canvas.drawLine(center.x, center.y - factorH / 2, center.x, center.y + factorH / 2, paint);
            canvas.drawLine(center.x - factorW / 2, center.y, center.x + factorW / 2, center.y, paint);
        }
        
        if ((drawMarkMode & 0x08) > 0 && selectX > 0f && selectY > 0f) {
            paint.setColor(Color.RED);
            
            PointF center = imageToViewPointAtAngle(new PointF(selectX, selectY), 0.0f);
            
            // A half-side of 90 image pixels in view pixels; both use the horizontal scale, so the
            // box stays square.
            float factorW  = 90f * destRect.width() / srcRect.width();
            float factorH  = 90f * destRect.width() / srcRect.width();

            Path path = new Path();
            
            path.moveTo((float) (center.x - factorW), (float) (center.y - factorH));
            path.lineTo((float) (center.x + factorW), (float) (center.y - factorH));
            path.lineTo((float) (center.x + factorW), (float) (center.y + factorH));
            path.lineTo((float) (center.x - factorW), (float) (center.y + factorH));
            path.close();
            
            canvas.drawPath(path, paint);
        }
    }
    
    /**
     * Non-null only while bit 0x08 is on and a point with positive x and y has been pressed.
     */
    public PointF getSelectPoint()
    {
        if ((drawMarkMode & 0x08) > 0 && selectX > 0f && selectY > 0f)
        {
            return new PointF(selectX, selectY);
        }
        
        return null;
    }
    
    @Override
    protected boolean onPointerDown(float sx, float sy) {
        // Stores the point whatever the mode, so turning 0x08 on later shows an earlier press;
        // always consumes the event.
        PointF pt = viewToImagePoint(new PointF(sx, sy), 0.0f);
        
        selectX = pt.x;
        selectY = pt.y;
        if (selectPointListener != null && (drawMarkMode & 0x08) > 0) {
            selectPointListener.onSelectPoint();
        }
        
        return true;
    }
    

    public void setDrawMarkMode(int drawMarkMode) {
        this.drawMarkMode = drawMarkMode;
        
        // Dropping bit 0x08 clears the selection.
        if ((drawMarkMode & 0x08) <= 0) {
            this.selectX = -1.0f;
            this.selectY = -1.0f;
        }
    }
    
    public void setSelectPointListener(SelectPointListener selectPointListener) {
        this.selectPointListener = selectPointListener;
    }
    
    /**
     * Image coordinates of the 0x01 circle; no redraw is requested.
     */
    public void setMarkPosition(float x, float y) {
        this.markX = x;
        this.markY = y;
    }
}
