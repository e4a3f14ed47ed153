/*
 * Draws a colored divider under RecyclerView rows: getItemOffsets reserves dividerHeight pixels
 * below each child, and onDraw paints a rectangle into that gap, spanning the parent's width
 * inside its horizontal padding.
 */
package com.qx.wz.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    private int dividerHeight;

    public SimpleDividerDecoration(Context context, int color, int height) {
        // color is a color resource id, not an ARGB value, and it is resolved once here.
        dividerPaint.setColor(context.getResources().getColor(color));
        dividerHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops at childCount - 1, so nothing is drawn under the last attached child even
        // though its gap is still reserved; with 3 children, rectangles go under indices 0 and 1.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            c.drawRect(left, view.getBottom(), right, view.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
