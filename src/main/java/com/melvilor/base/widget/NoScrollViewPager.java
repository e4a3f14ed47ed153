/*
 * ViewPager whose user swiping can be turned off with setNoScroll. While it is off, touches are
 * neither intercepted nor handled, so child views still get them. setCurrentItem and scrollTo pass
 * straight to ViewPager and still change pages.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
	
	private boolean noScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}


	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the gesture, so the pager does not move under the finger.
		if (noScroll) 
			return false;
		else
			return super.onTouchEvent(ev);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		else {
			return super.onInterceptTouchEvent(ev);
		}

	}



	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
}
