/*
 * A smooth scroller that aligns the target view with the start of the list instead of the nearest
 * edge.
 */
package com.qx.wz.sdk.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller{

	public TopLinearSmoothScroller(Context context) {
		super(context);
	}
	@Override
	public int getVerticalSnapPreference() {
		return LinearSmoothScroller.SNAP_TO_START;
	}
}
