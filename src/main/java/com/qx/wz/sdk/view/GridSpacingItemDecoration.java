/*
 * Spaces RecyclerView grid items evenly by setting each item's offsets from its column, taken as
 * position modulo spanCount, so it matches grids where each item takes one span and rows fill in
 * order.
 */
package com.qx.wz.sdk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     description : RecyclerView的GridItem等间距
 * </pre>
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    /**
     *      设置item的偏移量，等价于设置item的padding
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //获取view在adapter中的位置
        int adapterPosition = parent.getChildAdapterPosition(view);
        // Falls back to the layout position when the adapter position is unavailable, and leaves
        // the offsets unset if both are missing.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            adapterPosition = parent.getChildLayoutPosition(view);
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
        }
        //获取view所在的列
        int column = adapterPosition % spanCount;
        // With spanCount 3 and spacing 30, left/right come out as 30/10, 20/20 and 10/30: each
        // item loses 40 and every gap, outer edges included, is 30.
        if (includeEdge) {//包含边界
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            //第一排
            if (adapterPosition < spanCount) {
                outRect.top = spacing;
            }
            //底部
            outRect.bottom = spacing;
        } else {
            // With the same numbers and no edges: 0/20, 10/10 and 20/0, so inner gaps are 30 and
            // outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (adapterPosition >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
