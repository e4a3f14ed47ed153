/*
 * Keeps all selection behaviour of CustomTextViewLayoutSelect and changes only the inflated
 * layout, returning the double layout resource from getLayoutView, while the constructors chain to
 * the three-argument super constructor.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.singular.survey.R;

public class CustomTextViewLayoutDoubleSelect extends CustomTextViewLayoutSelect {
	public CustomTextViewLayoutDoubleSelect(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutDoubleSelect(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextViewLayoutDoubleSelect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutView() {
		return R.layout.layout_custom_double_layoutview;
	}
}
