package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.DefaultValueFormatter;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;

/**
 * Stand-in for MPAndroidChart v1's BarChart (the pre-2.0 API; only on JitPack): draws the data
 * sets as grouped bars from zero to the highest value, with the x labels below or above and the
 * values over the bars.
 */
public class BarChart extends View {
    private final XLabels xLabels = new XLabels();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "";
    private String unit = "";
    private boolean startAtZero = true;
    private boolean drawYValues = true;
    private boolean drawXLabels = true;
    private boolean pinchZoom = true;
    private boolean drawBarShadow = true;
    private boolean drawGridBackground = true;
    private boolean drawHorizontalGrid = true;
    private boolean drawVerticalGrid = true;
    private ValueFormatter valueFormatter = new DefaultValueFormatter();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setDrawYValues(boolean draw) {
        drawYValues = draw;
    }

    public void setDrawXLabels(boolean draw) {
        drawXLabels = draw;
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setDrawBarShadow(boolean draw) {
        drawBarShadow = draw;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setDrawHorizontalGrid(boolean draw) {
        drawHorizontalGrid = draw;
    }

    public void setDrawVerticalGrid(boolean draw) {
        drawVerticalGrid = draw;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            return;
        }
        int groups = data.getXVals().size();
        int sets = data.getDataSets().size();
        float labelHeight = drawXLabels ? xLabels.getTextSize() * 2 : 0;
        float top = labelHeight;
        float bottom = getHeight() - labelHeight;
        float max = Math.max(data.getYMax(), 1);
        float barWidth = getWidth() / (groups * (sets + data.getGroupSpace() / 100f));
        float groupWidth = barWidth * (sets + data.getGroupSpace() / 100f);
        paint.setTextSize(xLabels.getTextSize());
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor());
            for (BarEntry e : set.getYVals()) {
                float left = e.getXIndex() * groupWidth + s * barWidth;
                float h = (bottom - top) * e.getVal() / max;
                canvas.drawRect(left, bottom - h, left + barWidth, bottom, paint);
                if (drawYValues) {
                    canvas.drawText(valueFormatter.getFormattedValue(e.getVal()), left, bottom - h - 2, paint);
                }
            }
        }
        if (drawXLabels) {
            paint.setColor(xLabels.getTextColor());
            for (int i = 0; i < groups; i++) {
                float y = xLabels.getPosition() == XLabels.XLabelPosition.TOP ? xLabels.getTextSize() : getHeight() - 2;
                canvas.drawText(data.getXVals().get(i), i * groupWidth, y, paint);
            }
        }
    }
}
