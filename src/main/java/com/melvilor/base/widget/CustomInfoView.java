/*
 * Draws text labels as a grid of columnCount columns, filling each row left to right, with every
 * row textSizePx*1.1 + linePadding tall. Labels come ready-made through setLabels, or from
 * display-item codes through setItemsByIds, which maps the codes to DisplayItemType values and
 * formats them with DisplayItemText. onMeasure sizes the height from the row count, and onDraw
 * clips each label to its cell and squeezes text that is too wide.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvilor.base.AppUtils;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.DisplayItemType;

import java.util.ArrayList;

public class CustomInfoView extends View {

    /**
     * Columns per row; setRowCount changes it within 1..maxColumnCount.
     */
    private int columnCount = 2;
    private int maxColumnCount = 10;

    private ArrayList<String> labels = new ArrayList<>();

    private ArrayList<DisplayItemType> infoItems = new ArrayList<>();

    private Paint paint = null;


    /**
     * Read only by initPaint, so changing it afterwards does not resize the text.
     */
    private int textSizeDp = 18;
    private float textSizePx = 0.0f;
    private int linePadding = 8;

    /**
     * Reused cell rectangle, so onDraw allocates nothing per label.
     */
    private Rect tempRect = new Rect();


    public void setItemsByIds(final ArrayList<Integer> listInfoId) {
        infoItems.clear();
        for (int i = 0; i < listInfoId.size(); ++i) {

            infoItems.add(DisplayItemType.fromCode(listInfoId.get(i)));
        }

        reloadLabels();
        requestLayout();
    }

    /**
     * Only redraws. Callers that change the label count must request layout themselves, as
     * setItemsByIds does.
     */
    public void reloadLabels() {
        labels.clear();

        for (int i = 0; i < infoItems.size(); ++i) {
            String info = DisplayItemText.getInstance().formatItem(infoItems.get(i));

            labels.add(info);
        }

        invalidate();
    }

    public CustomInfoView(Context context) {
        super(context);

        initPaint();
    }

    public CustomInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public CustomInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

        textSizePx = AppUtils.spToPx(getContext(), textSizeDp);
        paint.setStrokeWidth(0.5f);
        paint.setTextSize(textSizePx);
        paint.setColor(Color.parseColor("#323232"));
    }

    /**
     * A changed count needs a new layout because the height depends on the row count; the same
     * count only redraws.
     */
    public void setLabels(ArrayList<String> listLabel) {
        int countOld = labels.size();
        labels.clear();
        labels.addAll(listLabel);

        if (countOld != listLabel.size()) {
            requestLayout();
        } else {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (labels.size() <= 0) {
            return;
        }

        // Integer division, so leftover pixels stay at the right edge.
        final int textCellWidth = getWidth() / columnCount;

        for (int i = 0; i < labels.size(); ++i) {
            // x is the cell's top and y its left. Both branches give row i / columnCount: with 2
            // columns, i 0 and 1 fall in row 0 and i 2 in row 1.
            int x = (int) (((i + 1) % columnCount == 0) ? (((i + 1) / columnCount - 1) * (textSizePx * 1.1f + linePadding)) : ((i + 1) / columnCount) * (textSizePx * 1.1f + linePadding));
            int y = textCellWidth * (i % columnCount);

            // save/restore undoes both the clip and any scale that drawFittedText applies.
            canvas.save();
            tempRect.left   = (int) y;
            tempRect.top    = x;
            tempRect.right  = y + textCellWidth;
            tempRect.bottom = (int) (x + textSizePx*1.1f + linePadding);
            canvas.clipRect(tempRect);
            drawFittedText(canvas, tempRect, labels.get(i));
            canvas.restore();
        }

        // The divider sits at mid-width, inset by 0.3 of the text size at top and bottom.
        if (columnCount == 2 && AppUtils.getSettings().isShowColumnDivider()) {
            canvas.drawLine(getWidth() / 2,
                    textSizePx * 0.3f,
                    getWidth() / 2,
                    getHeight() - textSizePx * 0.3f,
                    paint);
        }
    }


    /**
     * Draws the text at the cell's left padding, with its baseline one text size below the top.
     * Wider text is scaled horizontally around that start point so that text plus both paddings
     * spans the cell. Example: a 200 px cell, padding 8 and 240 px text give a scale of 200/256,
     * about 0.78.
     */
    private void drawFittedText(final Canvas canvas, final Rect bounds, final String text) {
        // 获取文本的宽度
        float textWidth = paint.measureText(text);

        if (textWidth <= bounds.width() - linePadding*2) {
            // 绘制文本到画布上
            canvas.drawText(text, bounds.left + linePadding, bounds.top + textSizePx, paint);

        } else {
            // 缩放到边界宽度
            float scale = bounds.width() / (textWidth + linePadding*2);
            canvas.scale(scale, 1, bounds.left + linePadding, bounds.top + textSizePx);

            // 绘制文本到画布上
            canvas.drawText(text, bounds.left + linePadding, bounds.top + textSizePx, paint);
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth = 0;
        int parentHeight = 0;

        if (labels.size() > 0) {
            // Rows round up: 5 labels in 2 columns make 3 rows.
            int rowCount = (labels.size() % columnCount == 0) ? labels.size() / columnCount : (labels.size() / columnCount + 1);

            // Example: textSizePx 54 and padding 8 give 3 * 59.4 + 24 = 202 px.
            parentHeight = (int) (rowCount * (textSizePx*1.1f) + rowCount * linePadding);
        }

        // The width comes only from an exact spec; otherwise it is 0.
        parentWidth = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : 0;
        parentHeight = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : parentHeight;

        setMeasuredDimension(parentWidth, parentHeight);
    }

    public void setLinePadding(int linePadding) {
        this.linePadding = linePadding;
        requestLayout();
        invalidate();
    }

    /**
     * Sets columnCount despite its name; values outside 1..maxColumnCount are ignored.
     */
    public void setRowCount(int rowCount) {
        if (0 < rowCount && rowCount <= maxColumnCount) {
            this.columnCount = rowCount;
            requestLayout();
        }
    }
}
