package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * An on/off switch drawn as a button: a tap flips it, the state shows through the selected state
 * of its background, and a listener hears each change (also when setChecked changes it).
 */
public class CustomCheckButton extends Button
{
    public interface CheckedChangeListener
    {
        void onCheckedChanged(Button buttonView, boolean isChecked);
    }

    /** The same listener under the name part of the code uses. */
    public interface OnCheckedChangeListener extends CheckedChangeListener
    {
    }

    /** A listener whose method is named onCheckChanged. */
    public interface OnCheckChangeListener extends CheckedChangeListener
    {
        void onCheckChanged(Button buttonView, boolean isChecked);

        @Override
        default void onCheckedChanged(Button buttonView, boolean isChecked)
        {
            onCheckChanged(buttonView, isChecked);
        }
    }

    private boolean checked = false;
    private CheckedChangeListener checkedChangeListener;

    public CustomCheckButton(Context context)
    {
        this(context, null);
    }

    public CustomCheckButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setChecked(!checked);
            }
        });
        setSelected(checked);
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean value)
    {
        if (checked == value)
            return;
        checked = value;
        setSelected(value);

        if (checkedChangeListener != null)
            checkedChangeListener.onCheckedChanged(this, value);
    }

    public void toggle()
    {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener)
    {
        checkedChangeListener = listener;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener)
    {
        checkedChangeListener = listener;
    }
}
