/*
 * Image button variant that supplies the large image button layout through getLayoutView; the two
 * shorter constructors chain to the three-argument one with null attributes and style 0.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;

public class CustomBigImageButton extends CustomImageButton
{
	public CustomBigImageButton(Context context)
	{
		this(context, null);
	}
	
	public CustomBigImageButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CustomBigImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	protected View contentView2 = null;
	
	@Override
	protected int getLayoutView()
	{
		return R.layout.layout_big_image_button;
	}
}
