/*
 * Shows two label/value text pairs inflated from one layout. The constructors read a label, a text
 * size and a height from styled attributes. The setters look up the matching TextView each time
 * they are called.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;

public class CustomDoubleTextView extends FrameLayout {
	/**
	 * Refers to this view itself, because inflate with a root and attach returns that root; it is
	 * set in the three-argument constructor, which every constructor reaches.
	 */
	private View rootView = null;

	public CustomDoubleTextView(@NonNull Context context) {
		this(context, null);

		// Runs only for views built in code from a context alone; XML inflation uses the
		// two-argument constructor, which skips this.
		this.setFocusable(false);
	}

	/**
	 * Each setter does nothing if the layout has no view with the id it looks up.
	 */
	public void setColor(int color) {
		TextView textView = rootView.findViewById(R.id.textView_Value);
		if (textView != null) textView.setTextColor(color);
	}

	public void setColor2(int color) {
		TextView textView = rootView.findViewById(R.id.textView_Value2);
		if (textView != null) textView.setTextColor(color);
	}

	public void setLabel(String label) {
		TextView textView = rootView.findViewById(R.id.textView_Label);
		if (textView != null) textView.setText(label);
	}

	public void setLabel2(String label) {
		TextView textView = rootView.findViewById(R.id.textView_Label2);
		if (textView != null) textView.setText(label);
	}

	public void setText(String text) {
		TextView textView = rootView.findViewById(R.id.textView_Value);
		if (textView != null) textView.setText(text);
	}

	public void setText2(String text) {
		TextView textView = rootView.findViewById(R.id.textView_Value2);
		if (textView != null) textView.setText(text);
	}

	public CustomDoubleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDoubleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// 获取我们都自定义属性
		TypedArray type = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomValueViewAttr);
		// The indices are positions in the CustomValueViewAttr styleable; getDimension returns
		// pixels, or -1 when the attribute is absent.
		String label = type.getString(2);
		float textSize = type.getDimension(0, -1);
		float layoutheight = type.getDimension(4, -1);
		// The TypedArray must not be read after recycle, so every value is copied out first.
		type.recycle();

		rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_double_textview, this);

		final TextView textViewLabel = rootView.findViewById(R.id.textView_Label);
		final TextView textViewValue = rootView.findViewById(R.id.textView_Value);
		final TextView textViewLabel2 = rootView.findViewById(R.id.textView_Label2);
		final TextView textViewValue2 = rootView.findViewById(R.id.textView_Value2);

		// Only the first label comes from attributes; the second is set through setLabel2.
		textViewLabel.setText(label);
		if (textSize > 0) {
			textViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Values are drawn 10% larger than labels, for example 20px labels give 22px values;
			// PX units are used because getDimension has already converted to pixels.
			textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * 1.1));

			textViewLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textViewValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * 1.1));
		}

		{
			// The height applies only when the attribute was given, and the cast truncates it, for
			// example 48.7 becomes 48.
			if (layoutheight != -1) {
				View view = rootView.findViewById(R.id.linearLayout);
				ViewGroup.LayoutParams param = view.getLayoutParams();
				param.height = (int) layoutheight;
				view.setLayoutParams(param);
			}
		}
	}
}
