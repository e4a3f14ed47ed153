/*
 * Shows a label and a value of text, inflated from its own layout into this FrameLayout, and lets
 * callers read and change both texts and recolour the value. The constructor reads the label text,
 * text size and row height from the styled attributes, inflates the layout and then applies them.
 * The label and the value share one text size. Accessors find their TextView by id through
 * rootView on every call, and only the constructor sets rootView.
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

public class CustomValueView48 extends FrameLayout 
{
	/**
	 * Refers to this view, because inflate returns the parent when it attaches the layout to it.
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
	
	
	/**
	 * Returns the label as a plain String, falling back to an empty string when there is no label
	 * view.
	 */
	public String getLabelText() 
	{
		TextView textViewLabel = rootView.findViewById(R.id.textView_Label);

		if (null != textViewLabel)
		{
			return textViewLabel.getText().toString();
		}
		
		return "";
	}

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
	
	public CustomValueView48(@NonNull Context context)
	{
		this(context, null);
	}

	public CustomValueView48(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomValueView48(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,	com.melvilor.mapsurvey.R.styleable.CustomValueViewAttr);
		// Reads by index: 2 as the label string, and 0 and 4 as pixel dimensions defaulting to -1.
		final String strLabel = typedArray.getString(2);
		final float  fTextSize = typedArray.getDimension(0, -1.0f);
		final float  fHeight = typedArray.getDimension(4, -1.0f);
		typedArray.recycle();

		rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_value_view48, this);
		
		TextView textViewLabel = rootView.findViewById(R.id.textView_Label);
		TextView textViewValue = findViewById(R.id.textView_Value);

		textViewLabel.setText(strLabel);
		
		// The label and the value both take the attribute size unchanged. A value of 0 or less
		// leaves the layout's sizes alone.
		if (fTextSize > 0)
		{
			textViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
			textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
		}
		
		// Skipped only for the -1 default; otherwise the height, even 0, is truncated, so 48.9
		// becomes 48.
		if (fHeight != -1.0f)
		{
			View linearLayout = (View) rootView.findViewById(R.id.linearLayout);
			ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
			params.height = (int) fHeight;
			linearLayout.setLayoutParams(params);
		}
	}
}
