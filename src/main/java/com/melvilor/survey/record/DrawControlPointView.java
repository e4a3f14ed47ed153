package com.melvilor.survey.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.coordconvert.tagNEhCoord;

import java.util.ArrayList;

/**
 * 控制点采集散点图: the plane positions of a control point's GNSS samples around their mean, with
 * the plane tolerance drawn as a circle. Samples that entered the mean are drawn in green, the
 * others in grey; the scale keeps every sample and the circle inside the view.
 */
public class DrawControlPointView extends View {

    private tagNEhCoord centerCoord = null;
    private ArrayList<SurveyRecord> positionList = null;
    private ArrayList<SurveyRecord> usedList = null;
    private double planeTolerance = 0.0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawControlPointView(Context context) {
        super(context);
    }

    public DrawControlPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterCoord(tagNEhCoord coord) {
        centerCoord = coord;
    }

    public void setGnssPositionDatas(ArrayList<SurveyRecord> list) {
        positionList = list;
    }

    public void setUsedPositionDatas(ArrayList<SurveyRecord> list) {
        usedList = list;
    }

    public void setTolerance(double plane, double height) {
        // A plan view shows the plane tolerance only.
        planeTolerance = plane;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float radius = Math.min(cx, cy) * 0.8f;
        if (radius <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, paint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, paint);

        if (centerCoord == null) {
            return;
        }

        // 比例: the farthest sample or the tolerance circle reaches 80% of the half size
        double maxOffset = planeTolerance;
        if (positionList != null) {
            for (SurveyRecord record : positionList) {
                tagNEhCoord coord = record.getNehCoord();
                maxOffset = Math.max(maxOffset, Math.abs(coord.getNorth() - centerCoord.getNorth()));
                maxOffset = Math.max(maxOffset, Math.abs(coord.getEast() - centerCoord.getEast()));
            }
        }
        if (maxOffset <= 0.0) {
            maxOffset = 0.01;
        }
        double scale = radius / maxOffset;

        if (planeTolerance > 0.0) {
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, (float) (planeTolerance * scale), paint);
        }

        paint.setStyle(Paint.Style.FILL);
        if (positionList != null) {
            for (SurveyRecord record : positionList) {
                tagNEhCoord coord = record.getNehCoord();
                float x = (float) (cx + (coord.getEast() - centerCoord.getEast()) * scale);
                float y = (float) (cy - (coord.getNorth() - centerCoord.getNorth()) * scale);
                paint.setColor(usedList != null && usedList.contains(record) ? Color.GREEN : Color.GRAY);
                canvas.drawCircle(x, y, 4.0f, paint);
            }
        }

        paint.setColor(Color.BLUE);
        canvas.drawCircle(cx, cy, 3.0f, paint);
    }
}
