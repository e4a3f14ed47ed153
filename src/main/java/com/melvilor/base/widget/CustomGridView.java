/*
 * A GridView that, when its height is wrap_content, measures with an effectively unlimited height,
 * so it reports the full height of all rows instead of shrinking to the available space.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView 
{
	public CustomGridView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public CustomGridView(Context context)
	{
		super(context);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
		int expandspace = heightMeasureSpec;
		
		// Requires layout params to be set, because this reads getLayoutParams() on each measure
		// pass.
		if(getLayoutParams().height == LayoutParams.WRAP_CONTENT)
			expandspace = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandspace);
    }
}
