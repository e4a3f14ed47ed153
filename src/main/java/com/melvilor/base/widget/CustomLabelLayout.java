/*
 * Shows a label row with a title text and up to three image buttons, each visible only while a
 * click listener is attached. The constructor inflates the label layout into this frame and
 * applies the text and right-hand image from two attribute slots. Later setters change the title,
 * the button images and the listeners.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.singular.survey.R;

/**
 * 自定义标签控件
 * 
 * 属性读取自 CustomTextViewAttr
 * 
 */
public class CustomLabelLayout extends FrameLayout {

	/**
	 * The inflated layout, which is this frame itself since inflate attaches to it; all child
	 * lookups go through it.
	 */
	protected View	rootView	= null;

	public CustomLabelLayout(Context context) {
		this(context, null);
	}

	public CustomLabelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLabelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取XML布局参数
		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTextViewAttr);

		// Attribute slots 1 and 2 are read by index from the styleable; an absent or empty text
		// leaves the layout's own title.
		Drawable drawable2 = typedArray.getDrawable(1);
		String strText2 = typedArray.getString(2);

		typedArray.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.layout_custom_label, this);

		if (null != strText2 && !strText2.isEmpty()) {
			setLabelText(strText2);
		}

		if (null != drawable2) {
			View imageViewRight = rootView.findViewById(R.id.imageView_Right);
			// The image is applied only on API 16 and above, and the frame's own background is
			// then cleared.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imageViewRight.setBackground(drawable2);
				this.setBackground(null);
			}
		}
	}

	/**
	 * Always returns true.
	 */
	public boolean setLabelText(String strText) {
		TextView textViewTitle = (TextView) rootView.findViewById(R.id.textView_Title);
		textViewTitle.setText(strText);
		return true;
	}

	public String getText() {
		TextView textViewTitle = (TextView) rootView.findViewById(R.id.textView_Title);
		return textViewTitle.getText().toString();
	}

	/**
	 * Only the right and first function buttons change; the frame's own enabled flag and the
	 * second function button stay as they are.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		rootView.findViewById(R.id.imageButton_Right).setEnabled(enabled);
		rootView.findViewById(R.id.imageButton_Func).setEnabled(enabled);
	}

	public void setFunc2Background(int drawable) {
		View imageViewFunc2 = rootView.findViewById(R.id.imageView_Func2);
		imageViewFunc2.setBackgroundResource(drawable);
	}

	public void setFuncBackground(int drawable) {
		View imageViewFunc = rootView.findViewById(R.id.imageView_Func);
		imageViewFunc.setBackgroundResource(drawable);
	}

	/**
	 * Null removes the listener and hides the button.
	 */
	public void setOnFunc2ClickListener(OnClickListener listener) {
		View imageButton_Func2 = rootView.findViewById(R.id.imageButton_Func2);
		imageButton_Func2.setOnClickListener(listener);
		imageButton_Func2.setVisibility(listener != null ? View.VISIBLE : View.GONE);
	}

	public void setOnFuncClickListener(OnClickListener listener) {
		View imageButton_Func = rootView.findViewById(R.id.imageButton_Func);
		imageButton_Func.setOnClickListener(listener);
		imageButton_Func.setVisibility(listener != null ? View.VISIBLE : View.GONE);
	}

	public void setOnRightClickListener(OnClickListener listener) {
		View imageButton_Right = rootView.findViewById(R.id.imageButton_Right);
		imageButton_Right.setOnClickListener(listener);
		imageButton_Right.setVisibility(listener != null ? View.VISIBLE : View.GONE);
	}

	public void setRightBackground(int drawable) {
		View imageView_Right = rootView.findViewById(R.id.imageView_Right);
		imageView_Right.setBackgroundResource(drawable);
	}
}
