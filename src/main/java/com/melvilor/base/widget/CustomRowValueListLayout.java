/*
 * Fills a list with label/value rows. Each add method finds the LinearLayout with id
 * linearLayout_Value inside the inherited rootView and builds a non-focusable CustomValueView for
 * one column or a CustomValueDoubleView for two. It sets the row's labels, texts and any colours
 * given, then appends it, so rows appear in call order.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.singular.survey.R;

public class CustomRowValueListLayout extends CustomTextViewListLayout {

	public CustomRowValueListLayout(Context context) {
		// The shorter constructors chain to the three-argument one with null attributes and style
		// 0.
		this(context, null);
	}

	public CustomRowValueListLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRowValueListLayout(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加一条列表文本
	 * @param label 信息标签
	 * @param text 显示文本
	 */
	@Override
	public void addTextItem(String label, CharSequence text) {

		// The container is looked up on every call; rootView must already hold it, or the addView
		// below fails.
		LinearLayout linearLayout = this.rootView.findViewById(R.id.linearLayout_Value);

		//  添加条目
		CustomValueView customValueView = new CustomValueView(linearLayout.getContext());

		customValueView.setFocusable(false);
		customValueView.setLabel(label);
		customValueView.setText(text);

		// Appended after any existing rows; nothing here removes earlier ones.
		linearLayout.addView(customValueView);
	}

	/**
	 * 添加一条彩色列表文本
	 * @param label 信息标签
	 * @param text 显示文本
	 * @param textColor 文本颜色
	 */
	@Override
	public void addColoredTextItem(String label, String text, int textColor) {
		LinearLayout linearLayout = this.rootView.findViewById(R.id.linearLayout_Value);

		//  添加条目
		CustomValueView customValueView = new CustomValueView(linearLayout.getContext());

		customValueView.setFocusable(false);
		customValueView.setLabel(label);
		customValueView.setText(text);
		customValueView.setTextColor(textColor);

		linearLayout.addView(customValueView);
	}

	/**
	 * 添加一条双列彩色列表文本
	 * @param label 信息标签
	 * @param text 显示文本
	 * @param textColor 文本颜色
	 * @param label2 信息标签
	 * @param text2 显示文本
	 * @param textColor2 文本颜色
	 */
	@Override
	public void addDoubleTextItem(String label, String text, int textColor, String label2, String text2, int textColor2) {

		LinearLayout linearLayout = this.rootView.findViewById(R.id.linearLayout_Value);

		// 添加条目
		CustomValueDoubleView customValueView = new CustomValueDoubleView(linearLayout.getContext());

		customValueView.setFocusable(false);
		customValueView.setLabel(label);
		customValueView.setText(text);
		customValueView.setTextColor(textColor);

		customValueView.setLabel2(label2);
		customValueView.setText2(text2);
		// The second column gets its colour from its own setter, separate from setTextColor for
		// the first column.
		customValueView.setText2Color(textColor2);

		linearLayout.addView(customValueView);
	}

	/**
	 * 添加一条列表文本
	 * @param label 信息标签
	 * @param text 显示文本
	 * @param label2 信息标签
	 * @param text2 显示文本
	 */
	@Override
	public void addDualTextItem(String label, String text, String label2, String text2) {

		LinearLayout linearLayout = this.rootView.findViewById(R.id.linearLayout_Value);

		// 添加条目
		CustomValueDoubleView layoutValueDouble = new CustomValueDoubleView(linearLayout.getContext());

		// No colours are set here, so both columns keep the view's default text colours.
		layoutValueDouble.setFocusable(false);
		layoutValueDouble.setLabel(label);
		layoutValueDouble.setText(text);

		layoutValueDouble.setLabel2(label2);
		layoutValueDouble.setText2(text2);

		linearLayout.addView(layoutValueDouble);
	}

}
