/*
 * NumberPicker that gives black text to every EditText child it adds through any of the three
 * addView overloads it overrides.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 *  将添加的EditText子控件文字颜色设为黑色
 */
public class TextColorNumberPicker extends NumberPicker {
    public TextColorNumberPicker(Context context) {
        super(context);
    }


    public TextColorNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Non-EditText children are left unchanged. It reads no fields, so it works even when addView
     * runs during the superclass constructor.
     */
    public void applyTextColor(View child){

        if(child instanceof EditText){

            ((EditText) child).setTextColor(Color.BLACK);
        }

    }

    @Override
    public void addView(View child) {
        super.addView(child);
        applyTextColor(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyTextColor(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyTextColor(child);
    }

}
