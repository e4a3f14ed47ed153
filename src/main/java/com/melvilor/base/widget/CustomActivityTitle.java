/*
 * A title bar view that inflates layout_custom_title and reads a title, a right-button text and a
 * boolean from its styled attributes. The default back button hides the current activity's custom
 * input view and then finishes the host context, which must be an Activity. The public setters let
 * the host change listeners, texts and visibility afterwards.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public class CustomActivityTitle extends FrameLayout
{
    public CustomActivityTitle(@NonNull Context context)
    {
        this(context, null);
    }

    public CustomActivityTitle(@NonNull final Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomActivityTitle(@NonNull final Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Attribute index 0 is the boolean passed to setRightButtonEnable, 1 is the title and 2 is
        // the right-button text. A missing string comes back null and leaves the layout's own text
        // in place.
        TypedArray arr = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTitleAttr);
        String sConfigTitle = arr.getString(1);
        boolean hasBackVisibility = arr.getBoolean(0, false);
        String sConfigRight = arr.getString(2);
        arr.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_custom_title, this);

        // The input view is hidden before finishing because CoordinateInputActivity.finish only
        // hides that view while it is visible. This way one press of back closes the screen.
        findViewById(R.id.button_Back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Activity activity = AppUtils.currentActivity;
                if (activity != null)
                {
                    View inputView = activity.findViewById(R.id.inputViewCustom);
                    if (inputView != null)
                    {
                        inputView.setVisibility(View.GONE);
                    }
                }
                
                ((Activity)context).finish();
            }
        });

        if (sConfigTitle != null)
        {
            TextView textView = (TextView) findViewById(R.id.custom_title_text_title);
            textView.setText(sConfigTitle);
        }
        
        {
            TextView textView = (TextView) findViewById(R.id.button_Right);
            if (sConfigRight != null)
            {
                textView.setText(sConfigRight);
            }
        }
        
        setRightButtonEnable(hasBackVisibility);
    }
    
    public void setRightImageButton(String label, Drawable drawable)
    {
        // An empty label hides the image button. A null label throws a NullPointerException at
        // isEmpty.
        CustomImageButton imageButton = (CustomImageButton)findViewById(R.id.imageButton_Right);
        
        imageButton.setLabel(label); 
        imageButton.setImageBitmap(drawable);
        imageButton.setVisibility(label.isEmpty() ? GONE : VISIBLE);
    }
    
    public void setBackVisibility(int visibility)
    {
        findViewById(R.id.button_Back).setVisibility(visibility);
    }
    
    public void setOnBackClickListener(View.OnClickListener listener)
    {
        // This replaces the default back handler, including its hiding of the input view.
        findViewById(R.id.button_Back).setOnClickListener(listener);
    }
    
    public void setOnImageRightClickListener(View.OnClickListener listener)
    {
        findViewById(R.id.imageButton_Right).setOnClickListener(listener);
    }
    
    public void setOnRightClickListener(View.OnClickListener listener)
    {
        TextView textView = (TextView) findViewById(R.id.button_Right);
        textView.setOnClickListener(listener);
    }
    
    public void setRightButtonEnable(boolean enable)
    {
        TextView textView = (TextView) findViewById(R.id.button_Right);
        // A disabled button is set to INVISIBLE rather than GONE, so it keeps its space in the
        // title layout.
        textView.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setRightButtonText(String text)
    {
        TextView textView = (TextView) findViewById(R.id.button_Right);
        textView.setText(text);
    }

    public void setTitle(String title)
    {
        ((TextView) findViewById(R.id.custom_title_text_title)).setText(title);
    }
}
