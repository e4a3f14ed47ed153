/*
 * A single row of up to four icon-and-text buttons is filled from left to right. Each call to
 * addValueHighlighted takes the first empty slot that columnCount allows, records the caller's
 * position in valuePositions, and sets a click handler that reports the slot's text and recorded
 * position to the stored listener. clearValues frees every slot and hides its button, and
 * setColumnCount resets the row through it. The layout's own button backgrounds are saved at
 * construction, so a slot that is not highlighted gets its original background back.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;

import java.util.ArrayList;

public class CustomListIconItemRow extends FrameLayout {
	/**
	 * Limits slots 2 to 4; slot 1 is filled no matter what this value is.
	 */
	private int columnCount = 3;
	private View rootView = null;
	/**
	 * Appended on every add call, even when no slot is free. Index i matches slot i+1 only because
	 * slots fill in order and are all cleared together.
	 */
	private ArrayList<Integer> valuePositions = new ArrayList<>();
	/**
	 * A non-null field marks the slot as taken; clearValues sets all of them back to null.
	 */
	private LinearLayout valueButton1 = null;
	private LinearLayout valueButton2 = null;
	private LinearLayout valueButton3 = null;
	private LinearLayout valueButton4 = null;
	private CustomListItemRow.OnItemClickListener listener = null; 
	private final Drawable[] defaultBackgrounds = new Drawable[4];
	
	/**
	 * Adds a value with the default background.
	 */
	public void addValue(String strValue, Bitmap bitmap, int iPosition)
	{
		addValueHighlighted(strValue,bitmap, iPosition,false);
	}

	public void addValueHighlighted(final String strValue, Bitmap bitmap, final int iPosition, boolean highlighted)
	{
		// The position is appended before a slot is chosen. For example, with columnCount 2, a
		// third add finds no slot but still grows the list to three entries.
		valuePositions.add(iPosition);

		if (null == valueButton1)
		{
			valueButton1 = (LinearLayout) rootView.findViewById(R.id.button_Value1);
			// Sets the highlight or restores the layout's background, so a reused slot does not
			// keep an earlier highlight.
			if (highlighted) valueButton1.setBackgroundResource(R.drawable.selector_main_button_select); else valueButton1.setBackground(defaultBackgrounds[0]);
			ImageView imageview = (ImageView) rootView.findViewById(R.id.imageView_Value1);
			TextView textView = (TextView) rootView.findViewById(R.id.textView_Value1);
			textView.setText(strValue);
			imageview.setImageBitmap(bitmap);
			valueButton1.setVisibility(View.VISIBLE);
			// The listener and text are read when the click happens, so a listener set after the
			// values were added is still called.
			valueButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						TextView textView = (TextView) rootView.findViewById(R.id.textView_Value1);
						// Index 0 holds the position from the first add since the last clear.
						listener.onItemClick(textView.getText().toString(), valuePositions.get(0));
					}
				}});
		}
		else if (null == valueButton2 && columnCount >= 2)
		{
			valueButton2 = (LinearLayout) rootView.findViewById(R.id.button_Value2);
			if (highlighted) valueButton2.setBackgroundResource(R.drawable.selector_main_button_select); else valueButton2.setBackground(defaultBackgrounds[1]);
			ImageView imageview = (ImageView) rootView.findViewById(R.id.imageView_Value2);
			TextView textView = (TextView) rootView.findViewById(R.id.textView_Value2);
			textView.setText(strValue);
			imageview.setImageBitmap(bitmap);
			valueButton2.setVisibility(View.VISIBLE);
			valueButton2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						TextView textView = (TextView) rootView.findViewById(R.id.textView_Value2);
						listener.onItemClick(textView.getText().toString(), valuePositions.get(1));
					}
				}});
		}
		else if (null == valueButton3 && columnCount >= 3)
		{
			valueButton3 = (LinearLayout) rootView.findViewById(R.id.button_Value3);
			if (highlighted) valueButton3.setBackgroundResource(R.drawable.selector_main_button_select); else valueButton3.setBackground(defaultBackgrounds[2]);
			ImageView imageview = (ImageView) rootView.findViewById(R.id.imageView_Value3);
			TextView textView = (TextView) rootView.findViewById(R.id.textView_Value3);
			textView.setText(strValue);
			imageview.setImageBitmap(bitmap);
			valueButton3.setVisibility(View.VISIBLE);
			valueButton3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						TextView textView = (TextView) rootView.findViewById(R.id.textView_Value3);
						listener.onItemClick(textView.getText().toString(), valuePositions.get(2));
					}
				}});
		}
		else if (null == valueButton4 && columnCount >= 4)
		{
			valueButton4 = (LinearLayout) rootView.findViewById(R.id.button_Value4);
			if (highlighted) valueButton4.setBackgroundResource(R.drawable.selector_main_button_select); else valueButton4.setBackground(defaultBackgrounds[3]);
			ImageView imageview = (ImageView) rootView.findViewById(R.id.imageView_Value4);
			TextView textView = (TextView) rootView.findViewById(R.id.textView_Value4);
			textView.setText(strValue);
			imageview.setImageBitmap(bitmap);
			valueButton4.setVisibility(View.VISIBLE);
			valueButton4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						TextView textView = (TextView) rootView.findViewById(R.id.textView_Value4);
						listener.onItemClick(textView.getText().toString(), valuePositions.get(3));
					}
				}});
		}
	}
	
	/**
	 * Slots inside columnCount become INVISIBLE so they keep their width, and slots beyond it
	 * become GONE. With columnCount 2, slot 2 becomes invisible while slots 3 and 4 are removed
	 * from layout. Slot 1 is hidden only if it was filled.
	 */
	public void clearValues()
	{
		// Emptying the list lets the next adds start again at index 0, in step with the freed
		// slots.
		valuePositions.clear();

		if (null != valueButton1)
		{
			valueButton1.setVisibility(View.INVISIBLE);
			valueButton1 = null;
		}

		if (null != valueButton2)
		{
			valueButton2.setVisibility(columnCount>=2?View.INVISIBLE:View.GONE);
			valueButton2 = null;
		}
		else
		{
			// Slots that were never filled are still looked up, so a new columnCount also changes
			// whether they take space.
			rootView.findViewById(R.id.button_Value2).setVisibility(columnCount>=2?View.INVISIBLE:View.GONE);
		}

		if (null != valueButton3)
		{
			valueButton3.setVisibility(columnCount>=3?View.INVISIBLE:View.GONE);
			valueButton3 = null;
		}
		else
		{
			rootView.findViewById(R.id.button_Value3).setVisibility(columnCount>=3?View.INVISIBLE:View.GONE);
		}

		if (null != valueButton4)
		{
			valueButton4.setVisibility(columnCount>=4?View.INVISIBLE:View.GONE);
			valueButton4 = null;
		}
		else
		{
			rootView.findViewById(R.id.button_Value4).setVisibility(columnCount>=4?View.INVISIBLE:View.GONE);
		}
	}
	
	/**
	 * Clears every value, so callers must add them again after changing the count.
	 */
	public void setColumnCount(int iCount)
	{
		columnCount = iCount;
		
		clearValues();
	}
	
	/**
	 * Takes a row item listener instead of a View listener. It only stores the callback for the
	 * slot buttons and does not set a click handler on the row itself.
	 */
	public void setOnClickListener(CustomListItemRow.OnItemClickListener listener) {
		this.listener = listener; 
    }
	
	public CustomListIconItemRow(@NonNull Context context) {
		this(context, null);
	}

	public CustomListIconItemRow(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The backgrounds are saved right after inflation, before any highlight can replace them.
	 */
	public CustomListIconItemRow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater mInflater = LayoutInflater.from(context);
		rootView = mInflater.inflate(R.layout.layout_list_item_icon_row, this);
		defaultBackgrounds[0] = rootView.findViewById(R.id.button_Value1).getBackground();
		defaultBackgrounds[1] = rootView.findViewById(R.id.button_Value2).getBackground();
		defaultBackgrounds[2] = rootView.findViewById(R.id.button_Value3).getBackground();
		defaultBackgrounds[3] = rootView.findViewById(R.id.button_Value4).getBackground();
	}
}
