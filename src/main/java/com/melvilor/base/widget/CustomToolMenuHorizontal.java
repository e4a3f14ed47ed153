/*
 * Builds a horizontally scrolling row of tool buttons, one per FunctionType, laid out left to
 * right. addMenuItem only builds a button and records its function ordinal in two parallel lists,
 * and relayoutButtons (or updateView) attaches them as children. Once the close function has been
 * added, that item and every later one use the labelled button style. onMeasure sizes the row from
 * the first child and sets mMaxScrollOffset, and the touch handlers, the Scroller fling and
 * computeScroll keep scrollX between 0 and that offset. Clicks report the stored ordinal to the
 * listener, and long presses show a label popup centred over the button.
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

public class CustomToolMenuHorizontal extends ViewGroup implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener
{
    /**
     * Built once in initPopup and reused for every long press; only the text and position change
     * between shows.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private TextView popupTextView;
    
    /**
     * Returns screen coordinates {x, y} for showAtLocation with TOP|START gravity. x centres the
     * popup on the anchor: anchor x 200, width 60 and popup width 100 give 200 + 30 - 50 = 180. y
     * is the anchor's screen y minus the anchor's width minus half the popup height: 1800 - 60 -
     * 40 = 1700 for a popup 80 px high.
     */
    private int[] calculatePopupPosition(View anchorView, View popupView) {
        int[] result = new int[2];
        int[] anchorLocation = new int[2];
        // 获取锚点视图在屏幕上的位置
        anchorView.getLocationOnScreen(anchorLocation);
    
        // 先测量 popupView 的大小（必须在显示前进行）
        popupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();
    
        // 计算水平位置：与锚点视图水平居中
        result[0] = anchorLocation[0] + (anchorView.getWidth() / 2 - popupView.getMeasuredWidth() / 2);

        // 计算垂直位置：放在锚点视图上方
        result[1] = (int)(anchorLocation[1] - anchorView.getWidth() - popupHeight / 2);
    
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
     * Number of buttons shown before scrolling starts; onMeasure replaces it whenever the width
     * spec is EXACTLY.
     */
    private int mVisibleCount = 6;

    /**
     * Replaced in the constructor by the device's scaled touch slop; a horizontal drag must move
     * farther than this before the menu takes touches away from its buttons.
     */
    private int mTouchSlop = 10;

    private ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Parallel to mButtons: the button with tag i sits at index i there and its function ordinal
     * at index i here.
     */
    private ArrayList<Integer> mFunctionTypes = new ArrayList<>();
    private ArrayList<View>   mButtons = new ArrayList<>();
    /**
     * Null until setToolMenuClickListener is called; clicks are ignored while it is null.
     */
    private ItemClickListener mListener = null;

    /**
     * Keeps the horizontal scroll in [0, mMaxScrollOffset]; a positive scrollX moves the content
     * left, bringing in buttons laid out past the right edge. Example: with mMaxScrollOffset 174,
     * x = 200 becomes 174 and x = -5 becomes 0.
     */
    private void clampScrollTo(int x, int y) {
        if (x < 0) {
            x = 0;
        } else if (x > mMaxScrollOffset) {
            x = (int) mMaxScrollOffset;
        }
        scrollTo(x, y);
    }

    public CustomToolMenuHorizontal(@NonNull Context context)
    {
        this(context, null);
    }

    public CustomToolMenuHorizontal(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The Scroller and touch slop are set before any touch can arrive, and the popup is built here
     * so onLongClick can always use it.
     */
    public CustomToolMenuHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        initPopup();
    }
    
    // 添加过关闭按钮后，之后的按钮都使用带标签的样式
    boolean closed = false;

    /**
     * The closed flag is set before the style check, so the close item itself is already labelled;
     * clearItems does not reset the flag. mTransparentBackground is read here, so it must be set
     * before items are added. Always returns true.
     */
    public boolean addMenuItem(FunctionType n)
    {
        if (n == FunctionType.FUNCTION_TYPE_CLOSE)
            closed = true;
        
        if (!closed && (AppUtils.getSettings().isIconOnlyMenu() || !AppUtils.isMenuLabelSupported()))
        {
            // 常规按钮
            ImageButton imageButton = new ImageButton(getContext());
            int         nSizeLimited = getResources().getDimensionPixelSize(R.dimen.control_layout_height);
            ViewGroup.MarginLayoutParams viewGroup = new ViewGroup.MarginLayoutParams(nSizeLimited, nSizeLimited);
            // Without transparency each button gets a 4 px top and 8 px right margin; onLayout
            // offsets by the top margin and steps by the full slot width.
            if (mTransparentBackground)
                viewGroup.setMargins(0, 0, 0, 0);
            else
                viewGroup.setMargins(0, 4, 8, 0);
    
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
        
            imageButton.setOnClickListener(this);
            imageButton.setOnTouchListener(this);
            imageButton.setOnLongClickListener(this);
        
            mButtons.add(imageButton);
        }
        else
        {
            CustomImageButton imageButton = new CustomImageButton(getContext());
            int               nSizeLimited = getResources().getDimensionPixelSize(R.dimen.control_layout_height);
            // Labelled buttons are 1.2 times as tall as they are wide; a 50 px dimension gives a
            // 50 x 60 button before margins.
            ViewGroup.MarginLayoutParams viewGroup = new ViewGroup.MarginLayoutParams(nSizeLimited, (int)(nSizeLimited * 1.2f));
            if (mTransparentBackground)
                viewGroup.setMargins(0, 0, 0, 0);
            else
                viewGroup.setMargins(0, 4, 8, 0);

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
     * Attaches the recorded buttons again in list order, so child index equals tag and button 0 is
     * leftmost.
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
     * Only button clicks are handled; the listener gets the function ordinal found through the
     * tag, not the position.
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
            // Compares raw screen X with the down position, so the menu's own scroll does not
            // affect the test; once true is returned, mLastMotionX is the drag origin for
            // onTouchEvent.
            case MotionEvent.ACTION_MOVE:
                //如果移动的距离超过了mTouchSlop那么把事件交给onTouchEvent
                if (Math.abs(ev.getRawX() - mDownRawX) > mTouchSlop)
                {
                    mLastMotionX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Touching the row stops a running fling at once; DOWN itself is not intercepted,
                // so the button still gets its press.
                mDownRawX = ev.getRawX();
                mScroller.forceFinished(true);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Child j is placed at j*width + left, where left is 0 in the view's own coordinates.
     */
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3)
    {
        int count   = getChildCount();
        int left    = 0;

        for(int j = 0; j < count; j++)
        {
            View view = getChildAt(j);

            if (view instanceof ImageButton || view instanceof CustomImageButton)
            {
                // Example: a 58 px slot puts child 6 at x = 348, which is exactly the right edge
                // when six buttons are visible, so it appears only after scrolling.
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                int width   = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                int height  = view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    
                // 从左向右依次排列
                view.layout(j * width + left, layoutParams.topMargin, j * width + left + view.getMeasuredWidth(), layoutParams.topMargin + view.getMeasuredHeight());
            }
        }
    }

    /**
     * Shows the function's label over the pressed button; returning true consumes the long press,
     * so no click follows it.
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
     * Sizes the menu from the first child's slot only. Example: an EXACTLY width of 400 and a 58
     * px slot give floor(400 / 58) = 6 visible buttons; with 9 children the content is 348 px and
     * mMaxScrollOffset becomes 522 - 348 = 174.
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

            parentHeight     = buttonHeight;
            if (modeWidth == MeasureSpec.EXACTLY)
            {
                mVisibleCount = (int)Math.floor((double)sizeWidth / buttonWidth);
            }
            int contentWidth = getChildCount() >= mVisibleCount ? mVisibleCount * buttonWidth : getChildCount() * buttonWidth;

            parentWidth = contentWidth;

            // Only more children than fit can scroll; otherwise -1 marks the row as fixed, and the
            // draw and touch paths check for that.
            if (getChildCount() > mVisibleCount)
            {
                mMaxScrollOffset = getChildCount() * buttonWidth - contentWidth;
            }
            else
            {
                mMaxScrollOffset = -1.0f;
            }
        }

        // An EXACTLY width takes priority over the content width, while the height is always one
        // button slot, or 0 with no children.
        parentWidth = (MeasureSpec.EXACTLY == modeWidth) ? sizeWidth : parentWidth;

        //设置控件大小
        this.setMeasuredDimension(parentWidth, parentHeight);
    }

    //按下时候的X坐标
    private float   mDownRawX = 0;

    //上一次触摸屏幕时X的坐标
    private float   mLastMotionX = 0;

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
        // Any touch that reaches the row itself, including a drag taken from a button, first
        // closes the label popup; exceptions from dismiss are caught and ignored.
        if (popupWindow != null)
        {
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

        // The tracker exists only from the first DOWN or MOVE until the UP that recycles it.
        if (mVelocityTracker != null)
        {
            mVelocityTracker.addMovement(event);
        }
        switch (event.getAction())
        {
            // No break: DOWN records the origin, stops any fling and falls through to MOVE, so the
            // scroll is applied at once.
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = event.getX();
                mScroller.forceFinished(true);
                // 继续按移动处理

            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null)
                {
                    // 准备滑动
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.computeCurrentVelocity(1000);

                // Target is the Scroller's current X plus the distance moved since mLastMotionX,
                // which stays fixed during the drag. Example: scroller at 100, origin 300 and
                // finger at 260 give 100 + 300 - 260 = 140, moving the content 40 px left.
                float newX = mScroller.getCurrX() + mLastMotionX - event.getX();

                //在可滚动范围内滚动
                clampScrollTo((int)newX, 0);

                invalidate();

                break;

            case MotionEvent.ACTION_UP:
                // The velocity is negated because a leftward swipe has negative X velocity but
                // must raise scrollX; the X bounds match clampScrollTo, and computeScroll then
                // animates the fling.
                if (mVelocityTracker != null)
                {
                    //以每秒像素为单位计算速度
                    mVelocityTracker.computeCurrentVelocity(1000);

                    //fling 此方法根据初速度来计算View，也就是手指抬起时的速度,这里以X方向速度为例.
                    mScroller.fling(getScrollX(),
                            0,
                            (int) -mVelocityTracker.getXVelocity(),
                            0,
                            0,        // X方向的最小值
                            (int) mMaxScrollOffset, // X方向的最大值
                            0, // Y方向的最小值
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
