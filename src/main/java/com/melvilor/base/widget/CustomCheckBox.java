/*
 * Check box row built from an inflated layout with a check box, label text and an optional icon,
 * configured from XML attributes. Tapping anywhere on the row toggles the check box, and the
 * public methods read or set the check state, text, icon and change listener through that layout.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;

public class CustomCheckBox extends LinearLayout
{
	public CustomCheckBox(Context context)
	{
		this(context, null);
	}
	
	public CustomCheckBox(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CustomCheckBox(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
    	// Index 3 holds the icon, 4 the label, 1 the text colour (main text colour by default), 0
    	// the text size (-1 when unset) and 2 the initial checked state.
    	TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomCheckBoxAttr);
    	Drawable imageDrawable  = typedArray.getDrawable(3);
    	String textViewValue = typedArray.getString(4);
    	int textColor = typedArray.getColor(1, getResources().getColor(R.color.application_main_text_color));
    	float textSize = typedArray.getDimension(0, -1);
    	
    	boolean checked = typedArray.getBoolean(2, false);
		
    	typedArray.recycle();
		
    	// Inflating with this as root attaches the children here and returns this, so contentView
    	// and findViewById search the same children.
    	contentView = LayoutInflater.from(context).inflate(R.layout.layout_custom_check_box, this);
    	
    	View contentLayout = contentView.findViewById(R.id.linearLayout);
    	// A tap toggles the check box through setChecked, which notifies any change listener when
    	// the state changes.
    	contentLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CheckBox checkBox = (CheckBox)findViewById(R.id.checkButton_Value);
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
    	
    	TextView valueText = (TextView) contentView.findViewById(R.id.textView_Value);
		valueText.setTextColor(textColor);	
		valueText.setText(textViewValue);	
		
		// Runs before any change listener can be set, so the initial state is applied without
		// notification.
		setChecked(checked);
		
		// Only a positive dimension overrides the layout's text size; the -1 default leaves it.
		if (textSize > 0.0f)
		{
			valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);	
		}
		
		// 设置图标
		if (null != imageDrawable)
		{
			// The icon view is made visible only when a drawable is given.
			setImageBitmap(imageDrawable);
		}
	}
	
	protected View contentView = null;
	
	public boolean isChecked()
	{
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkButton_Value);
		return checkBox.isChecked();
	}
	
	/**
	 * Always returns true.
	 */
	public boolean setValueText(String strText)
	{
		TextView valueText = (TextView) contentView.findViewById(R.id.textView_Value);
		valueText.setText(strText);
	
		return true;
	}
	
	public void setChecked(boolean checked)
	{
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkButton_Value);
		checkBox.setChecked(checked);
	}
	
	public void setImageBitmap(Drawable drawableImage)
	{
		ImageView imageButton = (ImageView) contentView.findViewById(R.id.imageButton_Image);
		
		imageButton.setVisibility(View.VISIBLE);
		imageButton.setImageDrawable(drawableImage);
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
	{
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkButton_Value);
		checkBox.setOnCheckedChangeListener(listener);
	}
}
