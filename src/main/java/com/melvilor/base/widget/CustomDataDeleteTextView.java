/*
 * Wraps an inflated row that holds a value text, an item area and a delete button, set up from
 * CustomValueViewAttr attributes. Listeners on the item area and the delete button are each tagged
 * with a position, so one shared listener can find the row from the clicked view's tag.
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

public class CustomDataDeleteTextView extends FrameLayout
{
	private View contentView = null;

	/**
	 * Only this constructor makes the view non-focusable; the attribute-based ones leave focus at
	 * its default.
	 */
	public CustomDataDeleteTextView(@NonNull Context context)
	{
		this(context,null);

		setFocusable(false);
	}

	public CustomDataDeleteTextView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomDataDeleteTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		//加载自定义属性
		final TypedArray a = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomValueViewAttr);

		String title = a.getString(2);

		// Unset dimensions come back as -1: text size is applied only when positive, height only
		// when not -1.
		float fFontSize = a.getDimension(0, -1);

		float fHeight = a.getDimension(4, -1);

		a.recycle();

		contentView = LayoutInflater.from(context).inflate(R.layout.layout_data_delete_textview, this);

		TextView textView = findViewById(R.id.textView_Value);

		textView.setText(title);

		// The text size is set in pixels at 1.1 times the attribute value, e.g. 20 px becomes 22
		// px.
		if(fFontSize > 0)
		{
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(fFontSize * 1.1));
		}
		
		if(fHeight != -1)
		{
			final View linearLayout = contentView.findViewById(R.id.linearLayout);
			ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
			layoutParams.height = (int) fHeight;
			linearLayout.setLayoutParams(layoutParams);
		}
	}

	public void setItemClickListener(int position, OnClickListener listener)
	{
		final View layout = contentView.findViewById(R.id.grid_item_layout);
		layout.setTag(position);
		layout.setOnClickListener(listener);
	}

	public void setDeleteClickListener(int position, OnClickListener listener)
	{
		final View layout = contentView.findViewById(R.id.imageButton_Delete);
		layout.setTag(position);
		layout.setOnClickListener(listener);
	}

	public void setText(String text)
	{
		final TextView textView = contentView.findViewById(R.id.textView_Value);
		if (textView != null)
		{
			textView.setText(text);
		}
	}
}
