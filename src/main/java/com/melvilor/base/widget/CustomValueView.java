/*
 * Shows one label and one value of text inside this FrameLayout, with accessors that read and
 * change both and recolour the value. The constructor reads a label, a text size and a row height
 * from the styled attributes. It then inflates its layout into this view and applies those values.
 * Each accessor repeats its id lookup through rootView on every call, and only the constructor
 * sets rootView.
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

public class CustomValueView extends FrameLayout 
{
	/**
	 * This is the return value of inflate; because this view is the attach parent, it refers to
	 * this view itself.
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
	 * Returns the label as a plain String, or an empty string when the layout has no label view.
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

	/**
	 * Accepts any CharSequence, so styled text with spans can be shown; getText still hands back
	 * only its plain String form.
	 */
	public void setText(final CharSequence charSequence) 
	{
		TextView textViewValue = rootView.findViewById(R.id.textView_Value);
		
		if (null!=textViewValue)
		{
			textViewValue.setText(charSequence);
		}
	}
	
	
	public void setTextColor(int color) 
	{
		final TextView textViewValue = (TextView) rootView.findViewById(R.id.textView_Value);

		textViewValue.setTextColor(color);
	}
	
	public CustomValueView(@NonNull Context context)
	{
		this(context, null);
	}

	public CustomValueView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomValueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,	com.melvilor.mapsurvey.R.styleable.CustomValueViewAttr);
		// Reads by index: 2 as the label text, and 0 and 4 as pixel dimensions that come back as
		// -1 when unset.
		final String strLabel = typedArray.getString(2);
		final float  fTextSize = typedArray.getDimension(0, -1.0f);
		final float  fHeight = typedArray.getDimension(4, -1.0f);
		typedArray.recycle();

		rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_value_view, this);
		
		TextView textViewLabel = rootView.findViewById(R.id.textView_Label);
		TextView textViewValue = findViewById(R.id.textView_Value);

		textViewLabel.setText(strLabel);
		
		// The value is drawn at 1.1 times the label size, so 20 px gives 22 px. A size of 0 or
		// less leaves both at the layout's sizes.
		if (fTextSize > 0)
		{
			textViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
			textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (fTextSize * 1.1));
		}
		
		// Any height except the -1 default, 0 included, replaces the inner container's height
		// after truncation to an int.
		if (fHeight != -1.0f)
		{
			View linearLayout = (View) rootView.findViewById(R.id.linearLayout);
			ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
			params.height = (int) fHeight;
			linearLayout.setLayoutParams(params);
		}
	}
}
