/*
 * Inflates a waiting layout into this FrameLayout and exposes a label setter and a stop button.
 * Click listeners given to this view go to the stop button, whose visibility follows whether a
 * listener is set. The constructor takes the label text from the styled attributes and applies it
 * only when it is non-empty.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.singular.survey.R;

public class CustomWaittingLayout extends FrameLayout
{
	protected View	rootView = null;	
	
	public void setLabel(final String strLabel) 
	{
		TextView textViewLabel = (TextView)rootView.findViewById(R.id.textView_Label);
		textViewLabel.setText(strLabel);
	}

	/**
	 * Attaches the listener to the stop button, not to this layout. A null listener makes the
	 * button INVISIBLE, so it still keeps its space in the layout.
	 */
	@Override
    public void setOnClickListener(OnClickListener listener) 
    {   
		View stopButton = rootView.findViewById(R.id.button_Stop);
		
		stopButton.setOnClickListener(listener);
		stopButton.setVisibility(null ==listener ? View.INVISIBLE : View.VISIBLE);
    }

	
	public CustomWaittingLayout(Context context)
	{
		this(context, null);
    }
	
    public CustomWaittingLayout(Context context, AttributeSet attrs) 
    {
        this(context, attrs, 0);
    }

    public CustomWaittingLayout(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTextViewAttr);
        // Index 2 of the text-view attribute set supplies the label text, or null when it is
        // unset.
        final String strLabel = typedArray.getString(2);
        typedArray.recycle();
        
        
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_waitting, this);
        
        // Null or empty text leaves the layout's own label text in place.
        if (null != strLabel && !strLabel.isEmpty())
        {
        	setLabel(strLabel);
        }
    }
}
