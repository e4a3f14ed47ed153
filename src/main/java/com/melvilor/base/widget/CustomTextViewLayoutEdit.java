/*
 * Edits a free-text value through CustomInputActivity. onClicked sends the title, the current
 * text, the input type and a length limit, then starts the activity for a result under a request
 * code that mappedValues records against this view's id. When the result comes back, handleIntent
 * reads the "inputValue" extra and isValidText writes it into the value TextView.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CustomInputActivity;

public class CustomTextViewLayoutEdit extends CustomTextViewLayout {
	public CustomTextViewLayoutEdit(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutEdit(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextViewLayoutEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getSelectedId() {
		return -1;
	}

	@Override
	public boolean handleIntent(Intent data) {
		if (data == null) {
			return false;
		}

		// A result without the extra yields null, which isValidText rejects, leaving the shown
		// text unchanged.
		return isValidText(data.getStringExtra("inputValue"));
	}

	@Override
	public boolean isValidText(String text) {
		if (text == null) {
			return false;
		}

		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);

		textView.setText(text);

		return true;
	}

	@Override
	public void onClicked() {
		TextView textViewlView = (TextView) rootView.findViewById(R.id.textView_Title);

		Intent intent = new Intent();
		intent.putExtra("title", textViewlView.getText());
		intent.putExtra("mode", 0);
		intent.putExtra("SelectedValue", getText());
		intent.putExtra("inputType", inputType);
		// selectionId is what the input activity receives as its maximum length.
		intent.putExtra("maxLength", selectionId);
		intent.setClass(context, CustomInputActivity.class);

		int requestId = (CustomTextViewLayoutEdit.this).requestCode;
		if (requestId == -1) {
			// Falls back to the low 16 bits of the view id when no request code was set, e.g.
			// 0x7F0A0123 gives 0x0123.
			requestId = rootView.getId() & 0xFFFF;
		}

		{
			mappedValues.put(requestId, (CustomTextViewLayoutEdit.this).rootView.getId());
			((Activity) context).startActivityForResult(intent, requestId);
		}
	}

	@Override
	public String getText() {
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);

		return textView.getText().toString();
	}

	@Override
	public void setEnabled(boolean isUpateable) {
		View imageView = rootView.findViewById(R.id.imageView);
		// INVISIBLE hides the edit icon when the row is read-only but keeps its space, so the row
		// layout does not shift.
		imageView.setVisibility(isUpateable ? VISIBLE : INVISIBLE);

		super.setEnabled(isUpateable);
	}
}
