/*
 * Builds a vertically scrolling column of tool buttons, one per FunctionType, stacked from the
 * bottom of the view upward. addMenuItem only builds a button and records its function ordinal in
 * two parallel lists. relayoutButtons (or updateView) must then run to attach those buttons as
 * children. onMeasure sizes the column from the first child and sets mMaxScrollOffset;
 * onInterceptTouchEvent, onTouchEvent, the Scroller fling and computeScroll use it to keep scrollY
 * between -mMaxScrollOffset and 0. Clicks report the stored ordinal to the listener, and long
 * presses show a label popup that the next touch-up or drag on the menu closes.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.survey.function.FunctionType;

import java.util.ArrayList;

public class CustomToolMenu extends ViewGroup implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener
{
    /**
     * Built once in initPopup and reused for every long press; only the text and position change
     * between shows.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private TextView popupTextView;

    /**
     * Returns screen coordinates {x, y} for showAtLocation with TOP|START gravity. Example: screen
     * width 1080, anchor x 900, anchor width 100 and popup width 120 give 1080 - 900 - 100 = 80,
     * which is less than 120, so the popup goes left of the anchor at x = 900 - 120 - xdp2dip(4).
     */
    private int[] calculatePopupPosition(View anchorView, View popupView) {
        int[] result = new int[2];
        int[] anchorLocation = new int[2];
        // 获取锚点视图在屏幕上的位置
        anchorView.getLocationOnScreen(anchorLocation);

        // 获取锚点视图的宽度
        int anchorViewWidth = anchorView.getWidth();

        // 计算屏幕的宽度
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // 先测量 popupView 的大小（必须在显示前进行）
        popupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the popup its natural size even before its first
        // show, when it has never been laid out.
        int popupWidth = popupView.getMeasuredWidth();

        // 计算水平位置
        boolean isRightSpaceSufficient = screenWidth - anchorLocation[0] - anchorViewWidth >= popupWidth;
        // The right-side x is the anchor's screen x plus its width plus 40.
        if (!isRightSpaceSufficient) {
            // 右侧空间不够，放在锚点视图左侧
            result[0] = anchorLocation[0] - popupWidth - (int) AppUtils.xdp2dip(4);
        } else {
            // 放在按钮宽度之后，稍微留一点间隙
            result[0] = anchorLocation[0] + anchorViewWidth + 40;
        }

        // 计算垂直位置：向上偏移弹窗高度的0.8倍
        result[1] = anchorLocation[1] + -(int) (popupView.getMeasuredHeight() * 0.8f);

        return result;
    }
    
    /**
     * Inflated without a parent so the PopupWindow holds the view; the window is created focusable
     * and sized to wrap its content.
     */
    private void initPopup()
    {
        popupView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_popup_content_view, null);

        popupTextView = popupView.findViewById(R.id.textView_Content);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
    }

    private Scroller mScroller;

    /**
     * Number of buttons shown before scrolling starts; onMeasure replaces it whenever the height
     * spec is EXACTLY.
     */
    private int mVisibleCount = 7;

    /**
     * Replaced in the constructor by the device's scaled touch slop; a vertical drag must move
     * farther than this before the menu takes touches away from its buttons.
     */
    private int mTouchSlop = 10;

    private ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Parallel to mButtons: the button with tag i sits at index i there and its function ordinal
     * at index i here, so both lists are added to and cleared together.
     */
    private ArrayList<Integer> mFunctionTypes = new ArrayList<>();
    private ArrayList<View>   mButtons = new ArrayList<>();
    /**
     * Null until setToolMenuClickListener is called; clicks are ignored while it is null.
     */
    private ItemClickListener mListener = null;

    /**
     * Keeps the vertical scroll in [-mMaxScrollOffset, 0]; a negative scrollY moves the content
     * down and brings in the buttons that onLayout placed above the top edge. Example: with
     * mMaxScrollOffset 210, y = -300 becomes -210 and y = 15 becomes 0.
     */
    private void clampScrollTo(int x, int y) {
        if (y > 0) {
            y = 0;
        } else if (y < -mMaxScrollOffset) {
            y = (int) -mMaxScrollOffset;
        }
        scrollTo(x, y);
    }

    public CustomToolMenu(@NonNull Context context)
    {
        this(context, null);
    }

    public CustomToolMenu(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The Scroller and touch slop are set before any touch can arrive, and the popup is built here
     * so onLongClick can always use it.
     */
    public CustomToolMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        initPopup();
    }


    /**
     * Builds a button for the item but does not attach it; it shows only after relayoutButtons.
     * mTransparentBackground is read here, so setTransparentBackground has to be called before
     * items are added. Always returns true.
     */
    public boolean addMenuItem(FunctionType n)
    {
        // Square icon-only buttons are used when the settings ask for them or labels are not
        // supported; otherwise a labelled CustomImageButton is built.
        if (AppUtils.getSettings().isIconOnlyMenu() || !AppUtils.isMenuLabelSupported())
        {
            // 常规按钮
            ImageButton imageButton = new ImageButton(getContext());
            // The side length comes from the control_layout_height dimension; onMeasure and
            // onLayout add the margins to it to get each button's slot.
            int         nSizeLimited = getResources().getDimensionPixelSize(R.dimen.control_layout_height);
            ViewGroup.MarginLayoutParams viewGroup = new ViewGroup.MarginLayoutParams(nSizeLimited, nSizeLimited);
            if (mTransparentBackground)
                viewGroup.setMargins(0, 0, 0, 0);
            else
                viewGroup.setMargins(0, 8, 4, 0);
            
            imageButton.setPadding(2, 2, 2, 2);
            imageButton.setLayoutParams(viewGroup);
            imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
    
            imageButton.setImageBitmap(n.getIcon());
    
            // Active functions get the selected background whatever the transparency flag;
            // otherwise the flag picks between the menu and main selectors.
            int iBackground = n.isActive() ? R.drawable.selector_main_button_select : (mTransparentBackground ? R.drawable.selector_menu_button : R.drawable.selector_main_button);
            imageButton.setBackgroundResource(iBackground);
            // The tag is the index this button will take in mButtons, read before the add, so the
            // first button gets 0.
            imageButton.setTag(mButtons.size());
    
            // The menu listens for all three events so it can report clicks, close the popup on
            // touch-up and show labels on long press.
            imageButton.setOnClickListener(this);
            imageButton.setOnTouchListener(this);
            imageButton.setOnLongClickListener(this);
    
            mButtons.add(imageButton);
        }
        else
        {
            CustomImageButton imageButton = new CustomImageButton(getContext());
            int               nSizeLimited = getResources().getDimensionPixelSize(R.dimen.control_layout_height);
            // Labelled buttons are 1.2 times as tall as they are wide, leaving room for the label;
            // a 50 px dimension gives a 50 x 60 button before margins.
            ViewGroup.MarginLayoutParams viewGroup = new ViewGroup.MarginLayoutParams(nSizeLimited, (int)(nSizeLimited * 1.2f));
            if (mTransparentBackground)
                viewGroup.setMargins(0, 0, 0, 0);
            else
                viewGroup.setMargins(0, 8, 4, 0);

            imageButton.setLayoutParams(viewGroup);
            imageButton.setImageBitmap(n.getIcon());
            imageButton.setLabel(n.getLabel2());
    
            int iBackground = n.isActive() ? R.drawable.selector_main_button_select : (mTransparentBackground ? R.drawable.selector_menu_button : R.drawable.selector_main_button);
            imageButton.setBackgroundResource(iBackground);
            imageButton.setTag(mButtons.size());
    
            imageButton.setOnClickListener(this);
            imageButton.setOnTouchListener(this);
            imageButton.setOnLongClickListener(this);
    
            mButtons.add(imageButton);
        }

        // Added after the button so its index here matches the tag set above.
        mFunctionTypes.add(n.getOrdinal());
        
        return true;
    }

    public boolean addItem(FunctionType n)
    {
        return addMenuItem(n);
    }

    public void clear()
    {
        clearItems();
    }

    public void updateView()
    {
        relayoutButtons();
    }

    /**
     * Empties both parallel lists and detaches every child, so the menu shows nothing until items
     * are added and relayoutButtons runs again.
     */
    public void clearItems()
    {
        mButtons.clear();
        mFunctionTypes.clear();
        mBitmaps.clear();
        removeAllViews();
        requestLayout();
    }

    /**
     * Drives a fling started in onTouchEvent: each frame takes the Scroller's next position,
     * clamps it and invalidates to ask for the next frame, until the fling ends.
     */
    @Override
    public void computeScroll()
    {
        if (mScroller.computeScrollOffset())
        {
            clampScrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Attaches the recorded buttons again in list order, so child index equals tag and onLayout
     * puts button 0 at the bottom.
     */
    public void relayoutButtons()
    {
        removeAllViews();
        requestLayout();
        for (View button : mButtons)
        {
            addView(button);
        }
        requestLayout();
    }

    public int getItemCount()
    {
        return mButtons.size();
    }

    /**
     * Gives children declared in XML MarginLayoutParams, which onMeasure and onLayout cast to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }


    /**
     * Only button clicks are handled; the tag indexes mFunctionTypes, and the listener gets the
     * function ordinal rather than the position.
     */
    @Override
    public void onClick(View v)
    {
        if (v instanceof ImageButton || v instanceof CustomImageButton)
        {
            if (mListener != null)
            {
                mListener.onItemClick(this, mFunctionTypes.get((int)v.getTag()));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // A negative offset means every button fits, so any leftover scroll is undone before
        // drawing.
        if (mMaxScrollOffset < 0)
			scrollTo(0,0);
        super.onDraw(canvas);
    }

    //拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // When nothing can scroll, touches are never intercepted and always reach the buttons.
        if (mMaxScrollOffset < 0)
        {
            scrollTo(0, 0);
            invalidate();
            return false;
        }

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                //如果移动的距离超过了mTouchSlop那么把事件交给onTouchEvent
                if (Math.abs(ev.getRawY() - mDownRawY) > mTouchSlop)
                {
                    mLastMotionY = ev.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is not intercepted, so the button under the finger still gets its
                // press and click.
                mDownRawY = ev.getRawY();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Child j is placed at top - height*(j+1), so index 0 sits at the bottom and later items sit
     * above it. The base is getHeight(), the view's own bottom, for either background.
     */
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3)
    {
        int count   = getChildCount();
        int top     = getHeight();

        for(int j = 0; j < count; j++)
        {
            View view = getChildAt(j);

            if (view instanceof ImageButton || view instanceof CustomImageButton)
            {
                // The cast works because addMenuItem and generateLayoutParams give every button
                // MarginLayoutParams. Example: view height 500 and slot height 70 put child 0 at
                // top 430 and child 7 at -60, above the view, where only scrolling reveals it.
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                int width   = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                int height  = view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    
                // 从底部向上依次排列
                view.layout(layoutParams.leftMargin, top - height * (j + 1), layoutParams.leftMargin + view.getMeasuredWidth(), top - height * (j + 1) + view.getMeasuredHeight());
            }
        }
    }

    /**
     * Shows the function's label beside the pressed button; returning true consumes the long
     * press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v)
    {
        if (v instanceof ImageButton || v instanceof CustomImageButton)
        {
            // 显示弹出窗口
            String strText = FunctionType.fromOrdinal(mFunctionTypes.get((int)v.getTag())).getLabel();
            popupTextView.setText(strText);
            // 显示弹窗
            int[] location = calculatePopupPosition(v, popupView);

            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        }
        return true;
    }
    
    //滚动最大值
    private float   mMaxScrollOffset        = 0;
    
    /**
     * Sizes the menu from the first child's slot only. Example: an EXACTLY height of 500 and a 70
     * px slot give floor(500 / 70) = 7 visible buttons; with 10 children the content is 490 px and
     * mMaxScrollOffset becomes 700 - 490 = 210.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int parentWidth = 0;
        int parentHeight = 0;

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = this.getChildCount();
        if (count > 0)
        {
            View child = this.getChildAt(0);
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int buttonWidth     = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int buttonHeight    = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            parentWidth     = buttonWidth;
            if (modeHeight == MeasureSpec.EXACTLY)
            {
                mVisibleCount = (int)Math.floor((double)sizeHeight / buttonHeight);
            }
            int contentHeight = getChildCount() >= mVisibleCount ? mVisibleCount * buttonHeight : getChildCount() * buttonHeight;

            parentHeight = contentHeight;

            // Only more children than fit can scroll; otherwise -1 marks the menu as fixed, and
            // the draw and touch paths check for that.
            if (getChildCount() > mVisibleCount)
            {
                mMaxScrollOffset = getChildCount() * buttonHeight - contentHeight;
            }
            else
            {
                mMaxScrollOffset = -1.0f;
            }
        }

        // An EXACTLY height takes priority over the content height, while the width is always one
        // button slot, or 0 with no children.
        parentHeight = (MeasureSpec.EXACTLY == modeHeight) ? sizeHeight : parentHeight;

        //设置控件大小
        this.setMeasuredDimension(parentWidth, parentHeight);
    }

    //按下时候的Y坐标
    private float   mDownRawY = 0;

    //上一次触摸屏幕时Y的坐标
    private float   mLastMotionY = 0;

    //速度追踪器
    private VelocityTracker mVelocityTracker;

    /**
     * Set on each button: touch-up closes any label popup, and returning false lets the button
     * carry on with its own press, click and long-press handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            try
            {
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }
            }
            catch (Exception e)
            {
            }
            MessageDialog.hideMainActivityBars();
        }

        return false;
    }

    //触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // 关闭弹出窗
        if (popupWindow != null)
        {
            // Any touch that reaches the menu itself, including a drag taken from a button, first
            // closes the label popup; exceptions from dismiss are caught and ignored.
            try
            {
                popupWindow.dismiss();
            }
            catch (Exception e)
            {
            }
            MessageDialog.hideMainActivityBars();
        }

        // Returning false when nothing scrolls lets the touch go back to the parent.
        if (mMaxScrollOffset < 0)
        {
            scrollTo(0, 0);
            invalidate();
            return false;
        }

        // The tracker exists only from the first DOWN or MOVE until the UP that recycles it, so
        // the event that creates it is not recorded.
        if (mVelocityTracker != null)
        {
            mVelocityTracker.addMovement(event);
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // No break: DOWN falls through to MOVE, so the tracker is created and the scroll
                // is applied at once.
                mLastMotionY = event.getY();
                // 继续按移动处理

            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null)
                {
                    // 准备滑动
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.computeCurrentVelocity(1000);

                // A new touch stops any running fling, so the drag starts from where the content
                // is now.
                if (!mScroller.isFinished())
                {
                    mScroller.forceFinished(true);
                }

                // Target is the Scroller's current Y plus the distance moved since mLastMotionY,
                // which stays fixed during the drag. Example: scroller at -100, origin 300 and
                // finger at 340 give -100 + 300 - 340 = -140, moving the content 40 px down.
                float newY = mScroller.getCurrY() + mLastMotionY - event.getY();

                //在可滚动范围内滚动
                clampScrollTo(0, (int) newY);

                invalidate();

                break;

            case MotionEvent.ACTION_UP:

                // The velocity is negated because a downward swipe has positive Y velocity but
                // must make scrollY more negative; the Y bounds match clampScrollTo, and
                // computeScroll then animates the fling.
                if (mVelocityTracker != null)
                {
                    //以每秒像素为单位计算速度
                    mVelocityTracker.computeCurrentVelocity(1000);

                    //fling 此方法根据初速度来计算View，也就是手指抬起时的速度,这里以Y方向速度为例.
                    mScroller.fling(0,
                            getScrollY(),
                            0,
                            (int) -mVelocityTracker.getYVelocity(),
                            0,        // X方向的最小值
                            0,        // X方向的最大值
                            (int) -mMaxScrollOffset, // Y方向的最小值
                            0);       // Y方向的最大值

                    //回收VelocityTracker,并将其标记为null
                    mVelocityTracker.recycle();
                    // Set to null after recycling so the next gesture obtains a fresh tracker.
                    mVelocityTracker = null;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            default:
                break;
        }

        // Returns true to keep receiving the rest of the gesture.
        return true;
    }

    public void setToolMenuClickListener(ItemClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Read only when buttons are built, so changing it affects only buttons added afterwards.
     */
    private boolean mTransparentBackground = false;
    public void setTransparentBackground(boolean isTransparent)
    {
        this.mTransparentBackground = isTransparent;
    }
    
}
