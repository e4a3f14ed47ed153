/*
 * A FrameLayout wraps an inflated layout that holds five label text views, a linear layout and a
 * delete image button, and its setters fill some labels and hide others. All constructors end in
 * the three-argument one, which reads two dimensions from styled attributes, inflates the layout
 * into this view, and applies them to every label and to the linear layout. Each setter finds its
 * views through layoutView, so it works only after construction. A setter changes only the labels
 * it names; the others keep the text, color and visibility left by an earlier call.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

public class CustomLabelTextView extends FrameLayout {
	/**
	 * Set once in the three-argument constructor. Because inflate is given this view as parent,
	 * the layout is attached to it and this view itself is returned, so each lookup searches the
	 * whole inflated tree.
	 */
	private View layoutView = null;
	
	public void setLabel(String strLabel) {
		this.setPrimaryLabel(strLabel, Color.BLACK);
	}
	
	/**
	 * Hides labels 2 and 3, so a view that earlier showed two or three labels now shows one.
	 * Labels 4 and 5 are left as they were.
	 */
	public void setPrimaryLabel(String strLabel, int color1) {
		TextView textView1 = (TextView) this.layoutView.findViewById(R.id.textView_Label1);
		if (null != textView1) {
			textView1.setText(strLabel);
			textView1.setTextColor(color1);
		}
		
		TextView textView2 = (TextView) this.layoutView.findViewById(R.id.textView_Label2);
		textView2.setVisibility(View.GONE);
		
		TextView textView3 = (TextView) this.layoutView.findViewById(R.id.textView_Label3);
		textView3.setVisibility(View.GONE);
	}
	
	public void setTwoLabels(String strLabel1, String strLabel2) {
		setTwoColoredLabels(strLabel1, Color.BLACK, strLabel2, Color.BLACK);
	}
	
	/**
	 * Label 2 is made visible again because setPrimaryLabel may have hidden it; label 3 is hidden
	 * so only the two given texts show.
	 */
	public void setTwoColoredLabels(String strLabel1, int colorLabel1, String strLabel2, int colorLabel2) {
		TextView textView1 = (TextView) this.layoutView.findViewById(R.id.textView_Label1);
		textView1.setText(strLabel1);
		textView1.setTextColor(colorLabel1);
		
		TextView textView2 = (TextView) this.layoutView.findViewById(R.id.textView_Label2);
		textView2.setVisibility(View.VISIBLE);
		textView2.setText(strLabel2);
		textView2.setTextColor(colorLabel2);
		
		TextView textView3 = (TextView) this.layoutView.findViewById(R.id.textView_Label3);
		textView3.setVisibility(View.GONE);
	}

	/**
	 * Passing false sends the third text to label 3. No text colors are changed on this path.
	 */
	public void setThreeLabels(String strLabel1, String strLabel2, String strLabel3) {
		setLabelsSwitchable(strLabel1, strLabel2, strLabel3, false);
	}

	public void setThreeColoredLabels(String strLabel1, int colorLabel1, String strLabel2, int colorLabel2, String strLabel3, int colorLabel3) {
		setColoredLabels(strLabel1, colorLabel1, strLabel2, colorLabel2, strLabel3, colorLabel3, false);
	}
	
	/**
	 * bFifthLabel picks the view that gets the third text and color: with false it is label 3;
	 * with true label 3 is hidden and label 4 gets them.
	 */
	public void setColoredLabels(String strLabel1, int colorLabel1, String strLabel2, int colorLabel2, String strLabel3, int colorLabel3, boolean bFifthLabel) {
		TextView textView1 = (TextView) this.layoutView.findViewById(R.id.textView_Label1);
		if (null != textView1) {
			textView1.setText(strLabel1);
			textView1.setTextColor(colorLabel1);
		}
		
		TextView textView2 = (TextView) this.layoutView.findViewById(R.id.textView_Label2);
		if (null != textView2) {
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(strLabel2);
			textView2.setTextColor(colorLabel2);
		}
		
		TextView textView3 = (TextView) this.layoutView.findViewById(R.id.textView_Label3);
		if (bFifthLabel) {
			textView3.setVisibility(View.GONE);
			textView3 = (TextView) this.layoutView.findViewById(R.id.textView_Label4);
			textView3.setVisibility(View.VISIBLE);
		}
		if (null != textView3) {
			// On the true path label 4 was already made visible; on the false path this shows
			// label 3 again after an earlier setter hid it.
			textView3.setVisibility(View.VISIBLE);
			textView3.setText(strLabel3);
			textView3.setTextColor(colorLabel3);
		}
	}	

	/**
	 * A null listener hides the button; otherwise the button shows, and iTag is stored on it, so
	 * the listener can read it from the clicked view.
	 */
	public void setDeleteListener(int iTag, OnClickListener listener) {
		View buttonDelete = this.layoutView.findViewById(R.id.imageButton_Delete);
		buttonDelete.setVisibility(listener != null ? View.VISIBLE : View.GONE);
		buttonDelete.setTag(iTag);
		buttonDelete.setOnClickListener(listener);
	}

	/**
	 * The four texts go to labels 1, 2, 4 and 5 in that order; label 3 is hidden. Text colors are
	 * not changed.
	 */
	public void setFiveLabels(String strLabel1, String strLabel2, String strLabel3, String strLabel4) {
		TextView textView1 = (TextView) this.layoutView.findViewById(R.id.textView_Label1);
		if (null != textView1) {
			textView1.setText(strLabel1);
		}
		
		TextView textView2 = (TextView) this.layoutView.findViewById(R.id.textView_Label2);
		if (null != textView2) {
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(strLabel2);
		}
		
		TextView textView3 = (TextView) this.layoutView.findViewById(R.id.textView_Label3);
		textView3.setVisibility(View.GONE);
		
		TextView textView4 = (TextView) this.layoutView.findViewById(R.id.textView_Label4);
		textView4.setVisibility(View.VISIBLE);
		if (null != textView4) {
			textView4.setText(strLabel3);
		}
		
		TextView textView5 = (TextView) this.layoutView.findViewById(R.id.textView_Label5);
		textView5.setVisibility(View.VISIBLE);
		if (null != textView5) {
			textView5.setText(strLabel4);
		}
	}

	/**
	 * Same label routing as setColoredLabels, but without colors, so each label keeps its current
	 * text color.
	 */
	public void setLabelsSwitchable(String strLabel1, String strLabel2, String strLabel3, boolean bFifthLabel) {
		TextView textView1 = (TextView) this.layoutView.findViewById(R.id.textView_Label1);
		if (null != textView1) {
			textView1.setText(strLabel1);
		}
		
		TextView textView2 = (TextView) this.layoutView.findViewById(R.id.textView_Label2);
		if (null != textView2) {
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(strLabel2);
		}
		
		TextView textView3 = (TextView) this.layoutView.findViewById(R.id.textView_Label3);
		if (bFifthLabel) {
			textView3.setVisibility(View.GONE);
			textView3 = (TextView) this.layoutView.findViewById(R.id.textView_Label4);
			textView3.setVisibility(View.VISIBLE);
		}
		if (null != textView3) {
			textView3.setVisibility(View.VISIBLE);
			textView3.setText(strLabel3);
		}
	}	

	/**
	 * Only this constructor makes the view non-focusable; the two-argument path used for XML
	 * inflation does not.
	 */
	public CustomLabelTextView(@NonNull Context context) {
		this(context, null);
		this.setFocusable(false);
	}
	
	public CustomLabelTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomLabelTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// -1 marks "not set" for both values; the checks below test against it.
		float fMaxTextSize = -1;
		float fFixHeight = -1;
		// load attr
		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomValueViewAttr);

		// getDimension turns the attribute into pixels, using the display metrics, and returns -1
		// when the attribute at that index is absent.
		fMaxTextSize = typedArray.getDimension(0, -1);
		fFixHeight = typedArray.getDimension(4, -1);

		// The typed array is recycled only after both values are read from it.
		typedArray.recycle();
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		this.layoutView = mInflater.inflate(R.layout.layout_custom_label_textview, this);

		TextView textView1 = (TextView) layoutView.findViewById(R.id.textView_Label1);
		TextView textView2 = (TextView) layoutView.findViewById(R.id.textView_Label2);
		TextView textView3 = (TextView) layoutView.findViewById(R.id.textView_Label3);
		TextView textView4 = (TextView) layoutView.findViewById(R.id.textView_Label4);
		TextView textView5 = (TextView) layoutView.findViewById(R.id.textView_Label5);
		// The size is already in pixels, so COMPLEX_UNIT_PX stops a second scaling. For example,
		// 14sp at a scale of 2.0 arrives as 28.0 and is set as 28 px.
		if (fMaxTextSize > 0) {
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fMaxTextSize);
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fMaxTextSize);
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fMaxTextSize);
			textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fMaxTextSize);
			textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fMaxTextSize);
		}

		// Any value other than -1, including 0, replaces the height. The cast cuts the fraction,
		// so 48.7 px becomes 48.
		if (fFixHeight != -1) {
			// set LinearLayout height
			View view = layoutView.findViewById(R.id.linearLayout);
			// Writing the changed params back with setLayoutParams asks for a new layout pass, so
			// the new height takes effect.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = (int) fFixHeight;
			view.setLayoutParams(params);
		}
	}
}
