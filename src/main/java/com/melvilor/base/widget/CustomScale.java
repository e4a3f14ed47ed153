/*
 * Draws a map scale bar in the lower-right corner of the view. On each redraw it takes a fixed
 * on-screen length and asks the MapViewport from setConverter how long that is on the map. It
 * expresses this in the project's length unit, rounds it up with snapToScale to a 1-2-5 value, and
 * sends that value back through the viewport to get the bar's pixel width. The bar and its label
 * are drawn in red, and nothing is drawn until a viewport has been set.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.map.view.MapViewport;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;

/**
 * @ClassName CustomScale
 * @Description 自定义地图比例尺
 */
public class CustomScale extends View {

    /**
     * Created on the first draw that has a viewport and reused for every later draw.
     */
    private Paint paint = null;
    /**
     * Translates lengths between screen pixels and map coordinates; while null, onDraw returns
     * without drawing.
     */
    private MapViewport converter = null;

    public CustomScale(Context context) {
        super(context);
    }

    public CustomScale(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScale(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConverter(MapViewport converter){
        this.converter = converter;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas){
        if(converter == null)
        {
            return;
        }

        // Reference length: the bar's width before snapping, and the source of the stroke width
        // (1/36), the text size (1/4) and the text offset (1/12).
        final float lengthUnit = AppUtils.dpToPx(52);

        if(paint == null)
        {
            paint =  new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(lengthUnit / 36);
            paint.setTextSize((int)(lengthUnit / 4));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);
        }

        UnitType tempUnitType = ProjectManager.getInstance().getLengthUnit();

        // Map length spanned vertically by the reference length, in the project unit; e.g. if 52
        // dp spans 37 m and the unit is metres, dx is 37 and snapping gives 50.
        double dx = tempUnitType.convertFromMeters(converter.toCoordLengthY(lengthUnit));
        double dbFixedSize = snapToScale(dx);
        // The snapped value goes back through the viewport and unit type to give the bar's pixel
        // width, so the bar stretches to fit the rounded value.
        float fLength = (float)tempUnitType.convertToMeters(converter.toScreenLengthY(dbFixedSize));


        // Right-aligns the bar 12 dp in from the right edge of the clip bounds. The tick tops sit
        // 8 dp above the bottom and the baseline 6 dp below them, which is 2 dp above the bottom.
        float xStart = canvas.getClipBounds().right - AppUtils.dpToPx(12) - fLength;
        float xEnd = xStart + fLength;
        float y = canvas.getClipBounds().bottom - AppUtils.dpToPx(8);


        canvas.drawLine(xStart, y, xStart, y + AppUtils.dpToPx(6), paint);
        canvas.drawLine(xEnd, y, xEnd, y + AppUtils.dpToPx(6), paint);

        canvas.drawLine(xStart, y + AppUtils.dpToPx(6), xEnd, y + AppUtils.dpToPx(6), paint);

        String scaleString = null;

        // Metre values of 1000 or more switch to kilometres, so 2000 prints as 2 followed by km;
        // every other case uses the unit's own symbol.
        if(UnitType.UNIT_TYPE_METER == tempUnitType && dbFixedSize >= 1000.0)
        {
            scaleString = TextFormat.formatNumber(dbFixedSize / 1000.0, true) + "km";
        }
        else
        {
            scaleString = TextFormat.format2("%s%s", TextFormat.formatNumber(dbFixedSize, true), tempUnitType.getSymbol());
        }

        // Centred over the bar, with the text baseline lengthUnit/12 pixels above the bottom line.
        if(scaleString != null)
            canvas.drawText(scaleString, (xStart + xEnd) / 2, y + AppUtils.dpToPx(6) - (int)(lengthUnit / 12), paint);
    }

    /**
     * 将实际距离对齐到地图比例尺的常用数值
     * 规则：取不小于实际距离的最小常用数值，超过 500000 时取 1000000
     */
    public static double snapToScale(double dActualDistanceM) {
        // 常用比例尺等级
        double dbNewLength = 10000.0;              // 默认返回值
        // Steps run 1, 2, 5 in each decade from 0.001 to 500000, and each bound is inclusive: 37
        // becomes 50, exactly 20 stays 20, zero or negative input gives 0.001, and NaN fails every
        // test and ends at 1000000.
        if (dActualDistanceM <= 0.001) {
            dbNewLength = 0.001;
        } else if (dActualDistanceM <= 0.002) {
            dbNewLength = 0.002;
        } else if (dActualDistanceM <= 0.005) {
            dbNewLength = 0.005;
        } else if (dActualDistanceM <= 0.01) {
            dbNewLength = 0.01;
        } else if (dActualDistanceM <= 0.02) {
            dbNewLength = 0.02;
        } else if (dActualDistanceM <= 0.05) {
            dbNewLength = 0.05;
        } else if (dActualDistanceM <= 0.1) {
            dbNewLength = 0.1;
        } else if (dActualDistanceM <= 0.2) {
            dbNewLength = 0.2;
        } else if (dActualDistanceM <= 0.5) {
            dbNewLength = 0.5;
        } else if (dActualDistanceM <= 1) {
            dbNewLength = 1.0;
        } else if (dActualDistanceM <= 2) {
            dbNewLength = 2.0;
        } else if (dActualDistanceM <= 5) {
            dbNewLength = 5.0;
        } else if (dActualDistanceM <= 10) {
            dbNewLength = 10.0;
        } else if (dActualDistanceM <= 20) {
            dbNewLength = 20.0;
        } else if (dActualDistanceM <= 50) {
            dbNewLength = 50.0;
        } else if (dActualDistanceM <= 100) {
            dbNewLength = 100.0;
        } else if (dActualDistanceM <= 200) {
            dbNewLength = 200.0;
        } else if (dActualDistanceM <= 500) {
            dbNewLength = 500.0;
        } else if (dActualDistanceM <= 1000) {
            dbNewLength = 1000.0;
        } else if (dActualDistanceM <= 2000) {
            dbNewLength = 2000.0;
        } else if (dActualDistanceM <= 5000) {
            dbNewLength = 5000.0;
        } else if (dActualDistanceM <= 10000) {
            dbNewLength = 10000.0;
        } else if (dActualDistanceM <= 20000) {
            dbNewLength = 20000.0;
        } else if (dActualDistanceM <= 50000) {
            dbNewLength = 50000.0;
        } else if (dActualDistanceM <= 100000) {
            dbNewLength = 100000.0;
        } else if (dActualDistanceM <= 200000) {
            dbNewLength = 200000.0;
        } else if (dActualDistanceM <= 500000) {
            dbNewLength = 500000.0;
        } else  {
            dbNewLength = 1000000.0;
        }
        return dbNewLength;
    }
}
