/*
 * Draws a photo through the BitmapShape base class, then overlays labeled blue marks, and converts
 * between image pixel coordinates and screen coordinates. The mapping uses the base class's
 * center, scale and rotation. Image coordinates are measured from the image's top-left corner, the
 * image center sits at the screen point center, and one image pixel spans scale screen pixels.
 * MeasureManager relies on imageToScreen to place its points.
 */
package com.melvilor.survey.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melvilor.base.AppUtils;
import com.melvilor.cad.sketch.BitmapShape;

import java.util.ArrayList;

public class PhotoOverlay extends BitmapShape {

    /**
     * A labeled point given in image pixel coordinates.
     */
    public static class MarkPoint {
        public float imageX, imageY;
        public String label = "";
    }

    /**
     * Stays null until setBitmapAndMarks provides a list; while null, only the bitmap is drawn.
     */
    private ArrayList<MarkPoint> marks = null;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);

        // 绘制点位
        if (marks != null) {
            paint.setColor(Color.BLUE);
            for (int i = 0; i < marks.size(); ++i) {
                PhotoOverlay.MarkPoint markPoint = marks.get(i);
                float[] pos = imageToScreen(markPoint.imageX, markPoint.imageY);
                if (pos != null) {
                    paint.setTextSize(AppUtils.dpToPxStroke(18));
                    canvas.drawCircle(pos[0], pos[1], AppUtils.dpToPxStroke(3), paint);
                    canvas.drawText(markPoint.label, pos[0] + AppUtils.dpToPxStroke(5), pos[1] + paint.getTextSize() * 0.2f, paint);
                }
            }
        }
    }


    public int getImageHeight() {
        if (bitmap == null) return 0;

        // A rotation of 90 or 270 degrees, within 1E-4, swaps the bitmap's width and height for
        // all image-coordinate math.
        if (Math.abs(rotation - 90.f) < 1.0E-4 || Math.abs(rotation - 270.f) < 1.0E-4) {
            return bitmap.getWidth();
        }

        return bitmap.getHeight();
    }

    public int getImageWidth() {
        if (bitmap == null) return 0;

        if (Math.abs(rotation - 90.f) < 1.0E-4 || Math.abs(rotation - 270.f) < 1.0E-4) {
            return bitmap.getHeight();
        }

        return bitmap.getWidth();
    }

    public float[] screenToImage(float screenX, float screenY) {
        if (bitmap == null)
            return null;
        float iw = getImageWidth();
        float ih = getImageHeight();
        // This is the inverse of imageToScreen. For an image 4000 wide at scale 0.25, a tap 100
        // pixels right of center gives 2000 + 400 = 2400.
        float ox = iw / 2.f  + (screenX - center.x) / scale;
        float oy = ih / 2.f  + (screenY - center.y) / scale;
        float[] res = {ox, oy};
        // Points outside the image return null, not clamped coordinates.
        if (res[0] < 0 || res[0] > iw || res[1] < 0 || res[1] > ih)
            return null;
        return res;
    }

    public float[] imageToScreen(float x, float y) {

        if (bitmap == null)
            return null;

        // No bounds check is made, so points off the image still map to screen positions.
        float[] res = {
                (float) (x - getImageWidth() / 2.f) * scale + center.x,
                (float) (y - getImageHeight() / 2.f) * scale + center.y
        };

        return res;
    }

    public float[] imageToScreenArray(float[] dataList) {

        if (bitmap == null)
            return null;

        float[] resultList = new float[dataList.length];

        // dataList holds interleaved x,y pairs and must have an even length.
        for (int i = 0; i < dataList.length; i += 2) {
            resultList[i] = (float) (dataList[i] - getImageWidth() / 2.f) * scale + center.x;
            resultList[i + 1] = (float) (dataList[i + 1] - getImageHeight() / 2.f) * scale + center.y;

        }

        return resultList;
    }

    public void setBitmap(Bitmap image) {
        // Swaps the image without recycling the old one or refitting the view.
        bitmap = image;
    }

    public void setBitmapAndMarks(Bitmap newBitmap, ArrayList<MarkPoint> newMarks) {
        // fitToClip runs only for the first image, so later images keep the current pan and zoom.
        boolean firstLoad = (bitmap == null);

        // 释放旧 Bitmap 内存
        if (bitmap != null && !bitmap.isRecycled()) {
            // The previous bitmap is recycled, so no other holder may keep drawing it.
            bitmap.recycle();
        }

        bitmap = newBitmap;
        marks = newMarks;

        if (firstLoad) {
            fitToClip();
        }
    }
}
