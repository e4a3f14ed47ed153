/*
 * Custom view that draws a red cross-hair marker at a point given in map coordinates, plus
 * optional comma-separated text rows below the map area. Callers set the map size, point position
 * and text; the setters do not request a redraw themselves. onDraw fits the map into the canvas
 * with one uniform scale, centres it horizontally and aligns it to the top. The marker is bigger,
 * with thicker strokes, when the app id is APP_ID_SURVEY_CLOUD_MAP.
 */
package com.melvilor.survey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;

public class DrawPanelPhotoSurveyView extends View {
    /**
     * -1 means unset; onDraw draws nothing while either map dimension is zero or less.
     */
    private int mapWidth = -1;
    private int mapHeight = -1;
    /**
     * Point coordinates are in map units, in the same space as mapWidth and mapHeight.
     */
    private int pointX = -1;
    private int pointY = -1;

    private String pointText = "";
    /**
     * Created on the first draw and reused afterwards; every draw resets its size, colour, style
     * and alignment.
     */
    private Paint  paint     = null;

    public DrawPanelPhotoSurveyView(Context context) {
        super(context);
    }

    public void setPointPosition(int x, int y) {
        pointX = x;
        pointY = y;
    }

    public void setMapSize(int mapSizeX, int mapSizeY) {
        mapWidth = mapSizeX;
        mapHeight = mapSizeY;
    }

    @Override
    @SuppressLint({"DrawAllocation", "WrongCall"})
    public void onDraw(Canvas canvas) {
        // Text size follows the canvas's smaller side: a 480 px side gives a unit of 2.0 and a
        // text size of 28.
        int drawBaseSize = Math.min(canvas.getWidth(), canvas.getHeight());
        float textSize = (float) (drawBaseSize / 240.0);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        paint.setTextSize(14.0f * textSize);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (mapWidth > 0 && mapHeight > 0) {
            // Example: a 1080x1920 canvas with a 2000x1000 map gives scale min(0.54, 1.92) = 0.54,
            // so the drawn area is 1080x540 with an x offset of 0.
            double MapScale = Math.min(((double) canvas.getWidth()) * 1.0d / ((double) mapWidth), (((double) canvas.getHeight()) * 1.0d) / ((double) mapHeight));
            int drawWidth = (int) (((double) mapWidth) * MapScale);
            int drawHeight = (int) (((double) mapHeight) * MapScale);
            // Centres the scaled map horizontally; the y offset stays 0, so the map sits at the
            // top.
            int Map_Offset_X = (canvas.getWidth() - drawWidth) / 2;
            int Map_Offset_Y = 0;

            // Example, continuing: pointX 1000 maps to 0.5 * 1080 + 0 = 540 px.
            float drawX = (float) (pointX * 1.0d / mapWidth) * drawWidth + Map_Offset_X;
            float drawY = (float) (pointY * 1.0d / mapHeight) * drawHeight + Map_Offset_Y;
            paint.setStyle(Paint.Style.STROKE);
            if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
                // One unit is 6 map units in pixels: 6 / 1000 * 540 = 3.24 px in the example. The
                // arms run from 1 to 16 units from the centre, leaving a gap around the circle,
                // whose radius is 2 units.
                float crossSizeUnit = ((float) ((6.0d / ((double) Math.min(mapWidth, mapHeight))) * ((double) Math.min(drawWidth, drawHeight))));
                paint.setStrokeWidth(0.5f * crossSizeUnit);
                canvas.drawLine(drawX, drawY - crossSizeUnit, drawX, drawY - (16.0f * crossSizeUnit), paint);
                canvas.drawLine(drawX, drawY + (16.0f * crossSizeUnit), drawX, drawY + crossSizeUnit, paint);
                canvas.drawLine(drawX - crossSizeUnit, drawY, drawX - (16.0f * crossSizeUnit), drawY, paint);
                canvas.drawLine(drawX + (16.0f * crossSizeUnit), drawY, drawX + crossSizeUnit, drawY, paint);
                canvas.drawCircle(drawX, drawY, 2.0f * crossSizeUnit, paint);
            } else {
                // Smaller marker: the unit is 4 map units, the arms reach 8 units and the stroke
                // is a quarter unit.
                float crossSizeUnit = ((float) ((4.0d / ((double) Math.min(mapWidth, mapHeight))) * ((double) Math.min(drawWidth, drawHeight))));
                paint.setStrokeWidth(0.25f * crossSizeUnit);
                canvas.drawLine(drawX, drawY - crossSizeUnit, drawX, drawY - (8.0f * crossSizeUnit), paint);
                canvas.drawLine(drawX, drawY + (8.0f * crossSizeUnit), drawX, drawY + crossSizeUnit, paint);
                canvas.drawLine(drawX - crossSizeUnit, drawY, drawX - (8.0f * crossSizeUnit), drawY, paint);
                canvas.drawLine(drawX + (8.0f * crossSizeUnit), drawY, drawX + crossSizeUnit, drawY, paint);
                canvas.drawCircle(drawX, drawY, 2.0f * crossSizeUnit, paint);
            }
            // pointText must not be null, since isEmpty is called on it directly.
            if (!pointText.isEmpty()) {
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                DelimitedRecord pointTextInfo = new DelimitedRecord();
                int textRows = pointTextInfo.split(pointText, ",");
                int i = 0;
                while (i < textRows) {
                    String textInfoNow = pointTextInfo.getString(i);
                    int i2 = i + 1;
                    // text rows are drawn below the picture area
                    canvas.drawText(textInfoNow, (float) (canvas.getWidth() / 2), (paint.getTextSize() * ((float) i2)) + ((float) drawHeight), paint);
                    i = i2;
                }
            }
        }
    }

    public void setPointText(String text) {
        pointText = text;
    }

    public DrawPanelPhotoSurveyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
