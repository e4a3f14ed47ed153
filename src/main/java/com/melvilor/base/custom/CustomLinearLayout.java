/*
 * Linear layout that by default claims every touch event for itself, so its children receive none;
 * setInterceptTouch(false) restores normal dispatch to the children.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    private boolean interceptTouch = true;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only with interception turned off does LinearLayout's own logic decide.
        if (!this.interceptTouch) {
            return super.onInterceptTouchEvent(ev);
        }

        return true;
    }

}
