/*
 * Horizontal scroll view that reports each scroll position change to a list of registered
 * listeners, so other views can follow it. onScrollChanged forwards the new and old offsets to
 * every listener, in the order they were added, before the normal handling runs.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomHScrollView extends HorizontalScrollView {

    ScrollListenerList listenerList = new ScrollListenerList();

    public CustomHScrollView(Context context) {
        super(context);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addScrollListener(OnScrollListener listener) {
        // The list keeps a reference to each listener until it is removed.
        listenerList.addListener(listener);
    }

    public void removeScrollListener(OnScrollListener listener) {
        listenerList.removeListener(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        if (null != listenerList) {
            listenerList.dispatchScroll(l, t, oldl, oldt);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

     public static class ScrollListenerList {
        /**
         * Duplicates are kept, so a listener added twice is called twice, and removeListener drops
         * only its first occurrence.
         */
        List<OnScrollListener> listeners = new ArrayList<OnScrollListener>();

        public void addListener(OnScrollListener listener) {

            listeners.add(listener);
        }

        public void dispatchScroll(int l, int t, int oldl, int oldt) {
            if ( (listeners==null) || (listeners.size()==0) ) {
                return;
            }

            for(int i = 0; i < listeners.size(); i++) {
                // Null entries are skipped instead of throwing.
                if (listeners.get(i) != null) {
                    listeners.get(i).onScrolled(l, t, oldl, oldt);
                }
            }
        }

        public void removeListener(OnScrollListener listener) {
            listeners.remove(listener);
        }
    }

    public interface OnScrollListener {
        void onScrolled(int left, int top, int oldLeft, int oldTop);
    }
}
