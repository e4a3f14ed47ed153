/*
 * A FrameLayout composite that shows a label and a value from layout_custom_textview, configured
 * through CustomValueViewAttr attributes. The constructor inflates the layout into this view and
 * applies the label, text sizes and row height. The setters look up the label or value child on
 * each call and do nothing if it is missing.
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

public class CustomTextView extends FrameLayout {
    /**
     * Inflating with this view as root attaches the children and returns this view, so contentView
     * is the widget itself.
     */
    private View contentView = null;

    public CustomTextView(@NonNull Context context) {
        this(context, null);

        // Runs only in the one-argument constructor; the other constructors chain past it.
        setFocusable(false);
    }

    public CustomTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomValueViewAttr);

        // Styleable indexes: 2 label, 0 text size, 4 row height; -1 marks an absent dimension.
        final String pLabel = typedArray.getString(2);
        float fTextSize = typedArray.getDimension(0, -1.0f);
        float fTextNewLineHeight = typedArray.getDimension(4, -1.0f);

        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);

        contentView = inflater.inflate(R.layout.layout_custom_textview, this);

        TextView textViewLable = (TextView) contentView.findViewById(R.id.textView_Label);

        TextView textViewValue = (TextView) findViewById(R.id.textView_Value);

        textViewLable.setText(pLabel);

        if (fTextSize > 0)
        {
            textViewLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);

            // The value text is 10% larger than the label, e.g. 20 px gives 22 px.
            textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (fTextSize * 1.1));
        }

        // Row height goes onto the linearLayout child only when the attribute is given, truncated
        // to whole pixels.
        if (fTextNewLineHeight != -1.0f)
        {
            View layoutView = contentView.findViewById(R.id.linearLayout);

            ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
            layoutParams.height = (int )fTextNewLineHeight;

            layoutView.setLayoutParams(layoutParams);
        }
    }


    public void setColor(int color) {
        TextView textViewValue = (TextView) contentView.findViewById(R.id.textView_Value);
        if (null != textViewValue)
        {
            textViewValue.setTextColor(color);
        }
    }

    public void setLabel(String strLable) {
        TextView textViewLable = (TextView) contentView.findViewById(R.id.textView_Label);
        if (null != textViewLable) {
            textViewLable.setText(strLable);
        }
    }

    public void setText(CharSequence text) {
        TextView textViewValue = (TextView) contentView.findViewById(R.id.textView_Value);
        if (null != textViewValue) {
            textViewValue.setText(text);
        }
    }

    /**
     * String arguments bind to this overload, which behaves like the CharSequence one.
     */
    public void setText(String pTitle) {
        TextView textViewValue = (TextView) contentView.findViewById(R.id.textView_Value);
        if (null != textViewValue) {
            textViewValue.setText(pTitle);
        }
    }
}
