/*
 * Takes a four-digit code from an on-screen keypad. The four slot TextViews are the only state.
 * Digit keys fill the first empty slot, the f1 key clears the rightmost filled slot, and the clear
 * key empties all slots. The callback gets true when the fourth slot is filled and false on a full
 * clear. getText joins the slots in order.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.singular.survey.R;

public class CustomDownloadCodeInputView extends FrameLayout implements View.OnClickListener {
	public interface InputCallback {
		void onStateChanged(boolean isFull);
	}

	private InputCallback callback = null;

	public CustomDownloadCodeInputView(Context context) {
		this(context, null);
	}

	/**
	 * Checks slots 4 down to 1 and clears the first one that is not empty; when all are empty it
	 * does nothing.
	 */
	private void deleteLastDigit() {
		TextView text4 = findViewById(R.id.textView_4);
		if (!text4.getText().toString().isEmpty()) {
			text4.setText("");
			return;
		}

		TextView text3 = findViewById(R.id.textView_3);
		if (!text3.getText().toString().isEmpty()) {
			text3.setText("");
			return;
		}

		TextView text2 = findViewById(R.id.textView_2);
		if (!text2.getText().toString().isEmpty()) {
			text2.setText("");
			return;
		}

		TextView text1 = findViewById(R.id.textView_1);
		if (!text1.getText().toString().isEmpty()) {
			text1.setText("");
		}
	}

	private void clearAll() {
		TextView text1 = findViewById(R.id.textView_1);
		text1.setText("");

		TextView text2 = findViewById(R.id.textView_2);
		text2.setText("");

		TextView text3 = findViewById(R.id.textView_3);
		text3.setText("");

		TextView text4 = findViewById(R.id.textView_4);
		text4.setText("");

		// Reports false on every clear, even when the slots were already empty.
		if (callback != null) {
			callback.onStateChanged(false);
		}
	}

	/**
	 * Fills the first empty slot; with all four filled, the digit is dropped. Example: after
	 * "1","2","3", a "4" fills slot 4 and reports true, and a fifth digit changes nothing.
	 */
	public void appendDigit(CharSequence s) {
		TextView text1 = findViewById(R.id.textView_1);
		if (text1.getText().toString().isEmpty()) {
			text1.setText(s);
			return;
		}

		TextView text2 = findViewById(R.id.textView_2);
		if (text2.getText().toString().isEmpty()) {
			text2.setText(s);
			return;
		}

		TextView text3 = findViewById(R.id.textView_3);
		if (text3.getText().toString().isEmpty()) {
			text3.setText(s);
			return;
		}

		TextView text4 = findViewById(R.id.textView_4);
		if (text4.getText().toString().isEmpty()) {
			text4.setText(s);

			if (callback != null) {
				callback.onStateChanged(true);
			}
		}
	}

	/**
	 * Empty slots add nothing, so an incomplete code gives fewer than four characters.
	 */
	public String getText() {
		String text = "";
		TextView text1 = findViewById(R.id.textView_1);
		text += text1.getText();

		TextView text2 = findViewById(R.id.textView_2);
		text += text2.getText();

		TextView text3 = findViewById(R.id.textView_3);
		text += text3.getText();

		TextView text4 = findViewById(R.id.textView_4);
		text += text4.getText();

		return text;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_hex_f1) {
			deleteLastDigit();
		} else if (v.getId() == R.id.btn_hex_clear) {
			// 数字清零
			clearAll();
		} else {
			// Any other registered button is a digit key whose tag holds its character, so that
			// tag must be a CharSequence.
			appendDigit((CharSequence) v.getTag());
		}
	}

	public void setInputCallback(InputCallback cb) {
		callback = cb;
	}

	/**
	 * Clears, then appends at most the first four characters. Example: "12345" stores "1234",
	 * reporting false and then true; "12" reports only false.
	 */
	public void setText(String content) {
		clearAll();

		if (content.length() > 0) {
			appendDigit("" + content.charAt(0));
		}

		if (content.length() > 1) {
			appendDigit("" + content.charAt(1));
		}

		if (content.length() > 2) {
			appendDigit("" + content.charAt(2));
		}

		if (content.length() > 3) {
			appendDigit("" + content.charAt(3));
		}
	}

	public CustomDownloadCodeInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDownloadCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_download_code_input_view, this);

		rootView.findViewById(R.id.btn_hex_1).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_2).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_3).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_4).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_5).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_6).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_7).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_8).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_9).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_0).setOnClickListener(this);
		// Clear and f1 share this listener with the digit keys; onClick tells them apart by id.
		rootView.findViewById(R.id.btn_hex_clear).setOnClickListener(this);
		rootView.findViewById(R.id.btn_hex_f1).setOnClickListener(this);
	}
}
