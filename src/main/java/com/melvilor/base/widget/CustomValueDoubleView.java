/*
 * Shows two label-and-value pairs of text, inflated from one layout into this FrameLayout, and
 * lets callers change both labels, both values and both value colours. The constructor first reads
 * the styled attributes, then inflates the layout into this view. It then applies the first
 * label's text, a shared text size and an optional row height. Each accessor looks up its TextView
 * by id again on every call through rootView, which only the constructor sets, so the accessors
 * work once construction has finished.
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

public class CustomValueDoubleView extends FrameLayout 
{
	/**
	 * Holds what inflate returns, and that is this view itself, because this view is passed as the
	 * parent to attach to; lookups through it therefore match plain findViewById calls.
	 */
	private View rootView = null;

	public void setLabel(final String strLabel) 
	{
		TextView textViewLabel = rootView.findViewById(R.id.textView_Label);

		if (null != textViewLabel)
		{
			textViewLabel.setText(strLabel);
		}
	}
	
	public void setLabel2(final String strLabel) 
	{
		TextView textViewLabel = rootView.findViewById(R.id.textView_Label2);

		if (null != textViewLabel)
		{
			textViewLabel.setText(strLabel);
		}
	}
	
	
	/**
	 * Reads the first value's text as a plain String, or returns an empty string when the inflated
	 * layout has no view with that id.
	 */
	public String getText()
	{
		TextView textViewValue = rootView.findViewById(R.id.textView_Value);
		
		if (null!=textViewValue)
		{
			return textViewValue.getText().toString();
		}
		
		return "";
	}
	
	public void setText(final String strValue) 
	{
		TextView textViewValue = rootView.findViewById(R.id.textView_Value);
		
		if (null!=textViewValue)
		{
			textViewValue.setText(strValue);
		}
	}

	public void setTextColor(int color) 
	{
		final TextView textViewValue = (TextView) rootView.findViewById(R.id.textView_Value);

		textViewValue.setTextColor(color);
	}
	
	/**
	 * Same lookup as getText, but against the second value's id, so the two values are read
	 * independently.
	 */
	public String getText2()
	{
		TextView textViewValue = rootView.findViewById(R.id.textView_Value2);
		
		if (null!=textViewValue)
		{
			return textViewValue.getText().toString();
		}
		
		return "";
	}
	
	public void setText2(final String strValue) 
	{
		TextView textViewValue = rootView.findViewById(R.id.textView_Value2);
		
		if (null!=textViewValue)
		{
			textViewValue.setText(strValue);
		}
	}

	public void setText2Color(int color) 
	{
		final TextView textViewValue = (TextView) rootView.findViewById(R.id.textView_Value2);

		textViewValue.setTextColor(color);
	}
	
	public CustomValueDoubleView(@NonNull Context context)
	{
		this(context, null);
	}

	public CustomValueDoubleView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomValueDoubleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,	com.melvilor.mapsurvey.R.styleable.CustomValueViewAttr);
		// The attributes are read by index: index 2 as the label string, and indices 0 and 4 as
		// dimensions converted to pixels, each falling back to -1 when unset.
		final String strLabel = typedArray.getString(2);
		final float  fTextSize = typedArray.getDimension(0, -1.0f);
		final float  fHeight = typedArray.getDimension(4, -1.0f);
		// Recycled straight away, because only the three copied values are used from here on.
		typedArray.recycle();

		rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_value_double_view, this);
		
		TextView textViewLabel = rootView.findViewById(R.id.textView_Label);
		TextView textViewValue = findViewById(R.id.textView_Value);
		
		TextView textViewLabel2 = rootView.findViewById(R.id.textView_Label2);
		TextView textViewValue2 = findViewById(R.id.textView_Value2);

		// Only the first label takes its text from the attributes; the second keeps the layout's
		// text until setLabel2 is called.
		textViewLabel.setText(strLabel);
		
		// A size of 0 or less, the -1 default included, keeps the layout's sizes. Otherwise both
		// labels get the size and both values get 1.1 times it, so 20 px labels give 22 px values.
		if (fTextSize > 0)
		{
			textViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
			textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (fTextSize * 1.1));
			
			textViewLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
			textViewValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (fTextSize * 1.1));
		}
		
		// Only the exact -1 default skips this. Any other height, 0 included, is truncated to
		// whole pixels, so 96.7 becomes 96.
		if (fHeight != -1.0f)
		{
			View linearLayout = (View) rootView.findViewById(R.id.linearLayout);
			ViewGroup.LayoutParams params1 = linearLayout.getLayoutParams();
			params1.height = (int) fHeight;
			linearLayout.setLayoutParams(params1);
		}
	}
}
