/*
 * A label-and-image button that inflates the layout returned by getLayoutView into itself. It
 * applies the label text, color, size and icon from CustomImageAttr. Subclasses can supply another
 * layout, provided it contains textView_Label and imageView_Item.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;

public class CustomImageButton extends LinearLayout 
{
	protected View			contentView			= null;
	
	public CustomImageButton(Context context) 
	{
		this(context, null);
	}
	
	public CustomImageButton(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public  CustomImageButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		// Index 0 is read as text size, 1 as text color, 2 as the icon and 3 as the label string.
		TypedArray a = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomImageAttr);
		
		Drawable icon = a.getDrawable(2);
		String itemName = a.getString(3);
		// Without the attribute, the text color falls back to application_main_text_color.
		int textColor = a.getColor(1, getResources().getColor(R.color.application_main_text_color));
		// Defaults to -1, so the label keeps the size from the layout unless a positive size is
		// given.
		float textSize = a.getDimension(0, -1);
		
		a.recycle();
		
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(getLayoutView(), this);

		TextView labelView = contentView.findViewById(R.id.textView_Label);
		labelView.setTextColor(textColor);
		labelView.setText(itemName);
		
		if (textSize > 0)
		{
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		if (icon != null)
		{
			// Resolves to the Drawable overload, because icon is declared as a Drawable.
			setImageBitmap(icon);
		}
	}
	
	public boolean setLabel(String value)
	{
		TextView labelView = contentView.findViewById(R.id.textView_Label);
		labelView.setText(value);
		return true;
	}
	
	public void setImageBitmap(Bitmap bmp)
	{
		ImageView imageView = (ImageView) contentView.findViewById(R.id.imageView_Item);
		
		imageView.setImageBitmap(bmp);
	}
	
	public void setImageBitmap(Drawable icon)
	{
		ImageView imageView = (ImageView) contentView.findViewById(R.id.imageView_Item);
		
		imageView.setImageDrawable(icon);
	}
	
	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are
	 * initialised and must not depend on them.
	 */
	protected int getLayoutView()
	{
		return R.layout.layout_custom_image_buttom;
	}
}
