/*
 * Shows a horizontally scrolling strip of image thumbnails. Each thumbnail is a CustomImageView
 * kept in itemViews in display order, and each view's tag equals its list position. Items arrive
 * in one of two ways: addImageFromFile decodes the file at once and inserts the view at the front,
 * while addImagePath appends an empty view whose image setSelectIndex later decodes from
 * imagePaths for a window around the selected position. onMeasure derives the visible count and
 * maxScrollX from the first child's size, and the touch handlers, the Scroller and computeScroll
 * turn drags and flings into offsets held to that range. Views become children only through
 * refreshViews.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Scroller;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CustomImageHorizontalLayout extends ViewGroup implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Number of cells that fit across. onMeasure replaces it when the width spec is exact;
     * otherwise it stays at 6.
     */
    private int maxVisibleCount = 6;

    /**
     * Largest scroll offset in pixels, set in onMeasure. A value of -1 means all children fit, and
     * the draw and touch handlers test for that as below 0.
     */
    private float maxScrollX;
    /**
     * Screen-relative X of the last down event, used only for the slop test in
     * onInterceptTouchEvent.
     */
    private float lastRawX;

    /**
     * View-relative X of the previous handled event; each drag step scrolls by its difference from
     * the new X.
     */
    private float lastTouchX;
    private int touchSlop = 10;

    private View popupContentView;

    private PopupWindow popupWindow;

    private ArrayList<CustomImageView> itemViews = new ArrayList<>();

    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Positions in itemViews whose decoded bitmaps sit at the same index in bitmaps; only
     * setSelectIndex fills it.
     */
    private ArrayList<Integer> bitmapIndexes = new ArrayList<>();
    /**
     * Used by both ways of adding items: addImageFromFile keeps it aligned with the front of
     * itemViews, while setSelectIndex pairs it with bitmapIndexes. Entries are recycled when
     * removed.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    private ItemClickListener toolMenuClickListener = null;

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * Position drawn with the selected background; -1 means none.
     */
    private int selectIndex = -1;


    public CustomImageHorizontalLayout(@NonNull Context context) {
        this(context, null);
    }


    public CustomImageHorizontalLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageHorizontalLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        initPopupWindow();
    }


    private void initPopupWindow() {
        popupContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_content_view, null);

        // Wrap-content size; the last argument makes the popup focusable.
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
    }


    /**
     * Keeps scrollX within 0..maxScrollX. The upper bound is checked only when the lower one
     * passes, so while maxScrollX is -1 a request for 0 ends at -1; onDraw and the touch handlers
     * reset that state with a plain scrollTo(0, 0).
     */
    private void clampScrollTo(int scrollX, int scrollY) {
        if (scrollX < 0) {
            scrollX = 0;
        } else if (scrollX > maxScrollX) {
            scrollX = (int) maxScrollX;
        }

        scrollTo(scrollX, scrollY);
    }

    /**
     * Decodes the file now and shows its thumbnail first and highlighted. Returns true even when
     * decoding fails.
     */
    public boolean addImageFromFile(final String strImagePath) {
        if (itemViews.size() > 0) {
            // The previous front item gives up its highlight to the new one.
            itemViews.get(0).setBackgroundResource(R.drawable.selector_main_button);
        }

        // Caps the cache at about eleven bitmaps by recycling the oldest one at the end. Its view
        // is cleared first, so it never draws a recycled bitmap. A null entry (unreadable file)
        // has nothing to recycle.
        if (bitmaps.size() > 10) {
            final int last = bitmaps.size() - 1;
            itemViews.get(last).setImageBitmap(null);
            if (null != bitmaps.get(last) && !bitmaps.get(last).isRecycled()) {
                bitmaps.get(last).recycle();
            }
            bitmaps.remove(last);
        }

        CustomImageView imageView = new CustomImageView(getContext());

        // Cells are 1.25 times as wide as tall: a 200 px height gives a 250 px width.
        int slipHeight = (int) AppUtils.dpToPxStroke(80);
        MarginLayoutParams layoutParams = new MarginLayoutParams((int) (slipHeight*1.25f), slipHeight);
        // These margins count into the cell width that onMeasure and onLayout use.
        layoutParams.setMargins(4, 4, 4, 4);

        imageView.setPadding(2, 2, 2, 2);
        imageView.setLayoutParams(layoutParams);


        // set image following
        Bitmap bitmap = null;
        try (FileInputStream inputStream = new FileInputStream(strImagePath)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable file leaves the view empty and adds a null bitmap, so bitmaps stays in
        // step with the front of itemViews, which the eviction above relies on.
        bitmaps.add(0, bitmap);
        imageView.setImageBitmap(bitmap);

        imageView.setBackgroundResource(R.drawable.selector_main_button_select);
        // The view goes to index 0, so every tag is renumbered after insertion to keep tags equal
        // to list positions, and onClick reports the tag.
        imageView.setTag(itemViews.size());

        imageView.setOnClickListener(this);
        imageView.setOnTouchListener(this);

        itemViews.add(0, imageView);
        for (int i = 0; i < itemViews.size(); ++i) {
            itemViews.get(i).setTag(i);
        }

        // Jumps back to the start so the new front item is visible.
        clampScrollTo(0, 0);

        refreshViews();

        return true;
    }

    /**
     * Appends an empty cell without decoding the file. Its image appears once setSelectIndex
     * covers its position, and the cell becomes a child on the next refreshViews.
     */
    public boolean addImagePath(final String strImagePath) {
        imagePaths.add(strImagePath);

        CustomImageView layout = new CustomImageView(getContext());

        int slipHeight = (int) AppUtils.dpToPxStroke(80);
        MarginLayoutParams layoutParams = new MarginLayoutParams((int) (slipHeight*1.25f), slipHeight);
        layoutParams.setMargins(4, 4, 4, 4);

        layout.setPadding(2, 2, 2, 2);
        layout.setLayoutParams(layoutParams);

        layout.setTag(itemViews.size());

        layout.setOnClickListener(this);
        layout.setOnTouchListener(this);

        itemViews.add(layout);

        return true;
    }

    /**
     * Drops all items, recycles the cached bitmaps and detaches the children.
     */
    public void clearItems() {
        imagePaths.clear();

        itemViews.clear();

        for (int i = 0; i < bitmaps.size(); ++i) {
            if (null != bitmaps.get(i) && !bitmaps.get(i).isRecycled()) {
                bitmaps.get(i).recycle();
            }
        }
        bitmaps.clear();
        bitmapIndexes.clear();

        removeAllViews();
        requestLayout();
    }


    @Override
    public void computeScroll() {
        // Advances a running fling; invalidate schedules the next frame, which calls computeScroll
        // again until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            clampScrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }


    /**
     * Re-adds all views in itemViews order when the child count differs; with equal counts it only
     * requests layout.
     */
    public void refreshViews() {
        if (itemViews.size() != getChildCount()) {
            removeAllViews();
            requestLayout();

            for (View view : itemViews) {
                addView(view);
            }
        }

        requestLayout();
    }



    public void resetScrollPosition() {
        clampScrollTo(0, 0);
        invalidate();
    }

    /**
     * XML children get MarginLayoutParams because onMeasure and onLayout cast children's params to
     * that type.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setItemSelectMode(int index, int mode) {
        if (index >= 0 && index < itemViews.size()) {
            itemViews.get(index).setSelectMode(mode);
        }
    }

    public int getItemCount() {
        return itemViews.size();
    }

    @Override
    public void onClick(View view) {
        // Acts only when a listener is set. The tag is the position, so the cell is highlighted
        // before the listener receives that position.
        if (view instanceof ImageButton || view instanceof CustomImageView) {
            if (null != toolMenuClickListener) {
                setSelectIndex((int) view.getTag());

                toolMenuClickListener.onItemClick(this, (int) view.getTag());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (maxScrollX < 0.0f) {
            scrollTo(0, 0);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With nothing to scroll, children keep every touch.
        if (maxScrollX < 0.0f) {
            scrollTo(0, 0);
            invalidate();
            return false;
        }

        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = ev.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                // A horizontal move past the slop takes over the gesture. lastTouchX is stored in
                // view coordinates, so the first move in onTouchEvent scrolls from here without a
                // jump.
                if (Math.abs(ev.getRawX() - lastRawX) > touchSlop) {
                    lastTouchX = ev.getX();
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onLongClick(View v) {

        return true;
    }

    /**
     * Places children left to right from x 0, each at index times its own margin-inclusive width,
     * with its top at the top margin. Example: a 250 px cell with 4 px side margins gives 258 px
     * steps, so the third child starts at 516.
     */
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        final int count = getChildCount();

        int parentLeft = 0;
        int curLeft = parentLeft;

        for (int index = 0; index < count; ++index) {

            final View view = getChildAt(index);
            if (view instanceof ImageButton || view instanceof CustomImageView) {
                final MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();

                final int width = lp.leftMargin + view.getMeasuredWidth() + lp.rightMargin;

                curLeft = parentLeft + index * width;
                int top = lp.topMargin;
                int bottom = top + view.getMeasuredHeight();

                view.layout(curLeft, top, curLeft + view.getMeasuredWidth(), bottom);
            }
        }
    }


    /**
     * The first child's margin-inclusive size is used as the cell size for all children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentWidth = 0;
        int parentHeight = 0;

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        if (count > 0) {
            View child = getChildAt(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            final int width = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            final int viewHeight = child.getMeasuredHeight();
            final int height = lp.topMargin + viewHeight + lp.bottomMargin;

            if (measureModeWidth == MeasureSpec.EXACTLY) {
                // Example: a 1000 px exact width with 258 px cells gives 3 visible cells.
                this.maxVisibleCount = (int) Math.floor(measureWidth / (double) width);
            }

            if (getChildCount() >= maxVisibleCount) {
                parentWidth = maxVisibleCount * width;
            } else {
                parentWidth = getChildCount() * width;
            }

            parentHeight = height;

            // Example: 5 children, 3 visible, 258 px cells give parentWidth 774 and maxScrollX
            // 1290 - 774 = 516.
            if (getChildCount() > maxVisibleCount) {
                maxScrollX = getChildCount() * width - parentWidth;
            } else {
                maxScrollX = -1.0f;
            }
        }

        // An exact width is kept as given; otherwise the strip is as wide as the visible cells.
        // The height is one cell's height.
        setMeasuredDimension(measureModeWidth == MeasureSpec.EXACTLY ? measureWidth : parentWidth,
                parentHeight);
    }

    /**
     * Touch listener for each cell. On release it dismisses the popup and calls
     * MessageDialog.hideMainActivityBars. Returning false lets the cell still handle its click.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {

            }

            MessageDialog.hideMainActivityBars();
        }

        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (null != popupWindow) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {

            }
            MessageDialog.hideMainActivityBars();
        }

        if (maxScrollX < 0.0f) {
            scrollTo(0, 0);
            invalidate();
            return false;
        }

        // The tracker exists only from the first handled event until release, and the event that
        // creates it is not added to it.
        if (null != velocityTracker) {
            velocityTracker.addMovement(event);
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;

            // Release starts a fling from the current offset, bounded to 0..maxScrollX. The
            // velocity is negated because a finger moving right scrolls toward 0. computeScroll
            // then animates the fling.
            case MotionEvent.ACTION_UP:
                if (null != velocityTracker) {

                    velocityTracker.computeCurrentVelocity(1000);
                    scroller.fling(getScrollX(), 0,
                            (int) -velocityTracker.getXVelocity(), 0,
                            0, (int) maxScrollX,
                            0, 0);

                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;

            // Other actions, such as cancel, are consumed without scrolling.
            default:
                return true;
        }

        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.computeCurrentVelocity(1000);

        // Drag offset is applied to the current scroll position, moving by the finger's travel
        // since the last handled event.
        int x = (int) (getScrollX() + lastTouchX - event.getX());
        lastTouchX = event.getX();

        // Example: with scrollX 100, lastTouchX 300 and a new X of 250, x is 150, so a 50 px drag
        // left scrolls 50 px right; the clamp then holds it within range.
        clampScrollTo(x, 0);
        invalidate();

        return true;
    }

    /**
     * Moves the highlight to index. When imagePaths is not empty, it also decodes bitmaps for
     * positions index-10 to index+9 and evicts cached ones outside index-10..index+10.
     */
    public void setSelectIndex(int index) {
        if (selectIndex >= 0 && selectIndex < itemViews.size()) {
            itemViews.get(selectIndex).setBackgroundResource(R.drawable.selector_main_button);
        }

        selectIndex = index;
        if (selectIndex >= 0 && selectIndex < itemViews.size()) {
            itemViews.get(selectIndex).setBackgroundResource(R.drawable.selector_main_button_select);
        }

        if (imagePaths.size() > 0) {
            final int bitmapIndexMin = index - 10;
            final int bitmapIndexMax = index + 10;
            // Example: index 15 loads positions 5 to 24; positions outside the list are skipped.
            for (int i = bitmapIndexMin; i < bitmapIndexMax; ++i) {
                if (i < 0 || i >= itemViews.size()) {
                    continue;
                }

                Bitmap bitmapCache = null;
                for (int j = 0; j < bitmapIndexes.size(); ++j) {
                    if (bitmapIndexes.get(j) == i) {
                        bitmapCache = bitmaps.get(j);
                        break;
                    }
                }

                // A null decode result is not cached, so that file is tried again on the next call
                // and its cell is set to null meanwhile.
                if (bitmapCache == null) {
                    // set image following
                    try (FileInputStream inputStream = new FileInputStream(imagePaths.get(i))) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        bitmapCache = bitmap;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (null != bitmapCache) {
                        bitmaps.add(bitmapCache);
                        bitmapIndexes.add(i);
                    }
                }

                itemViews.get(i).setImageBitmap(bitmapCache);
            }


            // Walks backwards so that removals do not shift entries still to be checked. Each
            // evicted cell is cleared before its bitmap is recycled.
            for (int j = bitmapIndexes.size() - 1; j >= 0; --j) {
                if (bitmapIndexes.get(j) < bitmapIndexMin
                    || bitmapIndexes.get(j) > bitmapIndexMax) {
                    itemViews.get(bitmapIndexes.get(j)).setImageBitmap(null);

                    if (!bitmaps.get(j).isRecycled()) {
                        bitmaps.get(j).recycle();
                    }
                    bitmaps.remove(j);
                    bitmapIndexes.remove(j);
                }
            }
        }

        // Attaches any views appended by addImagePath since the last refresh.
        refreshViews();
    }

    /**
     * The listener gets this layout and the clicked position; while it is null, clicks are
     * ignored.
     */
    public void setToolMenuClickListener(ItemClickListener toolMenuClickListener) {
        this.toolMenuClickListener = toolMenuClickListener;
    }
}
