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

    public interface OnCheckedChangeListener
    {
        void onCheckedChanged(Button buttonView, boolean isChecked);
    }

    public interface OnCheckChangeListener
    {
        void onCheckChanged(Button buttonView, boolean isChecked);
    }

    private boolean checked = false;
    private CheckedChangeListener checkedChangeListener;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnCheckChangeListener onCheckChangeListener;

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
        if (onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, value);
        if (onCheckChangeListener != null)
            onCheckChangeListener.onCheckChanged(this, value);
    }

    public void toggle()
    {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener)
    {
        checkedChangeListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        onCheckedChangeListener = listener;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener)
    {
        onCheckChangeListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckChangeListener listener)
    {
        onCheckChangeListener = listener;
    }
}
