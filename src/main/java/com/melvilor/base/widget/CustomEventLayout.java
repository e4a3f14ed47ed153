/*
 * A framed row inflated from layout_custom_event showing a title, a value and an optional icon.
 * The title and icon come from CustomTextViewAttr at construction. Afterwards the value, title and
 * icon are read and written through the child views, looked up by id on every call.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;

public class CustomEventLayout extends FrameLayout 
{
	protected View			itemView			= null;
	
	public CustomEventLayout(Context context) 
	{
		this(context, null);
	}
	
	public CustomEventLayout(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public  CustomEventLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		// Index 1 is read as the icon drawable and index 2 as the title string.
		TypedArray a = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTextViewAttr);

		Drawable icon = a.getDrawable(1);
		String itemName = a.getString(2);

		a.recycle();
		
        LayoutInflater inflater = LayoutInflater.from(context);
        itemView = inflater.inflate(R.layout.layout_custom_event, this);

        TextView titleView = (TextView) itemView.findViewById(R.id.textView_Title);
        titleView.setText(itemName);
        
        // Given an icon, the row shows it and drops its background; without one, the image view
        // keeps whatever visibility the layout gives it.
        if (icon != null)
        {
        	// Calls setImageDrawable, which depends on itemView, so this must come after the
        	// inflate above.
        	setImageDrawable(icon);
        	setBackground(null);
        }
	}
	
	public boolean setValue(String value)
	{
        TextView  textView = (TextView) itemView.findViewById(R.id.textView_Value);
        textView.setText(value);
		return true;
	}

	public boolean setTitle(CharSequence value)
	{
        TextView  textView = (TextView) itemView.findViewById(R.id.textView_Title);
        textView.setText(value);
		return true;
	}
	
    /**
     * Returns the value view's text, not the title; this name does not override any superclass
     * method, since FrameLayout has no getText.
     */
    public String getText()
    {
        TextView  textView = (TextView) itemView.findViewById(R.id.textView_Value);
        return textView.getText().toString();
    }
    
    public String getTitle()
    {
        TextView  textView = (TextView) itemView.findViewById(R.id.textView_Title);
        return textView.getText().toString();
    }

    public void setImageDrawable(Drawable icon)
    {
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView_Src);
        
        // A null icon collapses the image view with GONE, so it takes no space; a later non-null
        // icon makes it visible again.
        if (icon == null)
        {
            imageView.setVisibility(android.view.View.GONE);
        }
        else
        {
            imageView.setImageDrawable(icon);
            imageView.setVisibility(android.view.View.VISIBLE);
        }
    }
}
