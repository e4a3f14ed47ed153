/*
 * Draws an in-app keyboard over other views and types into whichever EditText was last given to
 * setTarget. The constructor inflates the key layout into this frame and sends every key to one
 * onClick. That handler deals with hiding and with switching between the number and letter pages
 * itself, then edits the target through deleteChar, insertText or toggleCase and copies the result
 * into the preview text. The page last chosen is kept in a static flag shared by all instances, so
 * setTarget reopens on that page unless the field is numeric only. A long press on the
 * return-to-numbers key hands the field back to the system keyboard.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomInputView extends FrameLayout implements View.OnClickListener {

	/**
	 * The field being edited, or null while no field is attached; with null, editing keys do
	 * nothing and only hiding and page switching respond.
	 */
	private EditText				targetEditText	= null;
	/**
	 * Static, so the letter/number page choice is shared by every instance and carries over from
	 * one field to the next; setTarget reads it and the two page-switch keys write it.
	 */
	private static boolean			abcMode			= false;

	public CustomInputView(Context context) {
		this(context, null);
	}

	public CustomInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as root attaches the layout to this frame, so the returned view is this
		// frame itself and each key lookup below searches its children.
		View view = inflater.inflate(R.layout.layout_input_view, this);

		// 拦截点击, 防止点击穿透到下层控件
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// All keys share this instance as listener and onClick tells them apart by id. Keys not
		// handled by id type the text held in their tag, so each typing key must carry its
		// character as the tag.
		view.findViewById(R.id.btn_numeral_1).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_2).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_3).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_left).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_4).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_5).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_6).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_right).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_7).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_8).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_9).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_equal).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_dot).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_0).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_line).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_add).setOnClickListener(this);

		view.findViewById(R.id.btn_numeral_abc).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_clear).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_del).setOnClickListener(this);
		view.findViewById(R.id.btn_numeral_hide).setOnClickListener(this);

		view.findViewById(R.id.btn_abc_mark).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_as).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_well).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_percent).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_dollar).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_amp).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_bracket_left).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_bracket_right).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_vertical_line).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_oblique).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_q).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_w).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_e).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_r).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_t).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_y).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_u).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_i).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_o).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_p).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_a).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_s).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_d).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_f).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_g).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_h).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_j).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_k).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_l).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_upward).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_z).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_x).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_c).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_v).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_b).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_n).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_m).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_del).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_123).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_comma).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_star).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_space).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_underline).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_colon).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_hide).setOnClickListener(this);
		view.findViewById(R.id.btn_abc_clear).setOnClickListener(this);

		// Long press on the return-to-numbers key: detaches the current field from this keyboard
		// through the method each custom edit type provides, asks the system to show its own soft
		// keyboard for that field, and hides this view.
		View.OnLongClickListener onClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (null != targetEditText) {
					if (targetEditText instanceof CustomEditText) {
						((CustomEditText) targetEditText).setInputView(null);
					} else if (targetEditText instanceof CustomEditTextLayout) {
						((CustomEditTextLayout) targetEditText).bindInputView(null);
					} else if (targetEditText instanceof CustomAngleEditTextLayout) {
						((CustomAngleEditTextLayout) targetEditText).bindInputView(null);
					} else if (targetEditText instanceof CustomPasswordEditText) {
						((CustomPasswordEditText) targetEditText).bindInputView(null);
					}

					InputMethodManager imm = (InputMethodManager) AppUtils.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(targetEditText, InputMethodManager.SHOW_IMPLICIT);
				}

				setVisibility(View.GONE);
				// Returning false leaves the long press unconsumed, so the ordinary click on
				// release can still follow and switch to the number page.
				return false;
			}
		};

		view.findViewById(R.id.btn_abc_123).setOnLongClickListener(onClickListener);
	}

	/**
	 * Attaches a field, or detaches with null, and prepares the keyboard for it. Example: a
	 * numeric-only field shows the number page and disables the letter key even if the last field
	 * left abcMode true; abcMode itself is not changed, so the next free-text field opens on
	 * letters again.
	 */
	public void setTarget(EditText editText, boolean numericOnly) {
		targetEditText = editText;

		setVisibility(editText != null ? View.VISIBLE : View.GONE);

		if (numericOnly) {
			// 仅显示数字键盘
			findViewById(R.id.keyboard_numeral).setVisibility(View.VISIBLE);
			findViewById(R.id.keyboard_abc).setVisibility(View.GONE);

		} else {
			findViewById(R.id.keyboard_numeral).setVisibility(abcMode ? View.GONE : View.VISIBLE);
			findViewById(R.id.keyboard_abc).setVisibility(abcMode ? View.VISIBLE : View.GONE);
		}
		findViewById(R.id.btn_numeral_abc).setEnabled(!numericOnly);

		// set value text
		TextView textViewTitle = (TextView) findViewById(R.id.textView_Value);
		// The preview starts with the field's current content, or empty when detaching.
		textViewTitle.setText(editText != null ? editText.getText() : "");

		// Hide System keyboard
		if (null != targetEditText) {
			// The system keyboard is hidden through the field's window token so only this keyboard
			// stays on screen; skipped when detaching.
			InputMethodManager imm = (InputMethodManager) AppUtils.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(targetEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Hide and page-switch keys are handled before the target check so they work with no field
		// attached.
		if (v.getId() == R.id.btn_numeral_hide || v.getId() == R.id.btn_abc_hide) {
			setVisibility(View.GONE);
			return;
		} else if (v.getId() == R.id.btn_numeral_abc) {
			abcMode = true;
			findViewById(R.id.keyboard_numeral).setVisibility(View.GONE);
			findViewById(R.id.keyboard_abc).setVisibility(View.VISIBLE);
			return;
		} else if (v.getId() == R.id.btn_abc_123) {
			abcMode = false;
			findViewById(R.id.keyboard_numeral).setVisibility(View.VISIBLE);
			findViewById(R.id.keyboard_abc).setVisibility(View.GONE);
			return;
		}

		if (null == targetEditText) {
			return;
		}

		if (v.getId() == R.id.btn_numeral_del || v.getId() == R.id.btn_abc_del) {
			deleteChar();
		} else if (v.getId() == R.id.btn_abc_upward) {
			toggleCase();
		} else if (v.getId() == R.id.btn_numeral_clear || v.getId() == R.id.btn_abc_clear) {
			targetEditText.setText("");
		} else if (v.getId() == R.id.btn_numeral_left) {
			// Arrow keys move a single cursor from the selection start, one step within 0..length,
			// collapsing any selected range. Example: a cursor at 0 ignores left, a cursor at the
			// end ignores right.
			int nSelectionStart = targetEditText.getSelectionStart();
			if (nSelectionStart > 0) {
				targetEditText.setSelection(nSelectionStart - 1);
			}
		} else if (v.getId() == R.id.btn_numeral_right) {
			int nSelectionStart = targetEditText.getSelectionStart();
			if (nSelectionStart < targetEditText.getText().length()) {
				targetEditText.setSelection(nSelectionStart + 1);
			}
		} else {
			// Letter keys' tags are rewritten by toggleCase, so the case typed here follows the
			// shift state.
			insertText((CharSequence) v.getTag());
		}

		// The preview mirrors the field after every action, including arrow moves that leave the
		// text unchanged.
		TextView textViewTitle = (TextView) findViewById(R.id.textView_Value);
		textViewTitle.setText(targetEditText.getText());
	}

	/**
	 * Backspace: removes the character before the selection start, then places the cursor. If the
	 * character now before the cursor is a space or newline, the cursor steps back over it too.
	 * Example: "ab c" with the cursor at 4 deletes 'c' to give "ab "; charAt(2) is a space, so the
	 * cursor ends at 2. At cursor 0 nothing happens.
	 */
	private void deleteChar() {
		int nSelectionStart = targetEditText.getSelectionStart();

		if (nSelectionStart > 0) {
			targetEditText.getText().delete(nSelectionStart - 1, nSelectionStart);

			// Sets a valid cursor right after the deletion; the branch below may move it once
			// more.
			targetEditText.setSelection(nSelectionStart - 1);

			// With the cursor at 1 there is no earlier character to inspect, since index
			// nSelectionStart - 2 would be -1.
			if (nSelectionStart == 1) {
				targetEditText.setSelection(0);
			} else {
				String strContext = targetEditText.getText().toString();
				char char1 = strContext.charAt(nSelectionStart - 2);

				if (char1 == ' ' || char1 == '\n') {
					targetEditText.setSelection(nSelectionStart - 2);
				} else {
					targetEditText.setSelection(nSelectionStart - 1);
				}
			}
		}

	}

	/**
	 * Inserts at the selection start without deleting any selected text.
	 */
	private void insertText(CharSequence text) {
		int nSelectionStart = targetEditText.getSelectionStart();

		targetEditText.getText().insert(nSelectionStart, text);
	}

	/**
	 * Shift key: its selected state is the case flag, and its label shows the case the next press
	 * switches to. Each of the 26 letter keys has its tag and label recased by offset arithmetic,
	 * e.g. 'q' - 'a' + 'A' gives 'Q'; keys whose first tag character is already in the target case
	 * are left alone.
	 */
	private void toggleCase() {
		TextView btn_abc_upward = (TextView) findViewById(R.id.btn_abc_upward);

		btn_abc_upward.setSelected(!btn_abc_upward.isSelected());
		btn_abc_upward.setText(btn_abc_upward.isSelected() ? "abc" : "ABC");

		// Only these ids are recased; symbol keys keep their tags.
		List<Integer> listLetter = new ArrayList<>();
		listLetter.add(R.id.btn_abc_a);
		listLetter.add(R.id.btn_abc_b);
		listLetter.add(R.id.btn_abc_c);
		listLetter.add(R.id.btn_abc_d);
		listLetter.add(R.id.btn_abc_e);
		listLetter.add(R.id.btn_abc_f);
		listLetter.add(R.id.btn_abc_g);
		listLetter.add(R.id.btn_abc_h);
		listLetter.add(R.id.btn_abc_i);
		listLetter.add(R.id.btn_abc_j);
		listLetter.add(R.id.btn_abc_k);
		listLetter.add(R.id.btn_abc_l);
		listLetter.add(R.id.btn_abc_m);
		listLetter.add(R.id.btn_abc_n);
		listLetter.add(R.id.btn_abc_o);
		listLetter.add(R.id.btn_abc_p);
		listLetter.add(R.id.btn_abc_q);
		listLetter.add(R.id.btn_abc_r);
		listLetter.add(R.id.btn_abc_s);
		listLetter.add(R.id.btn_abc_t);
		listLetter.add(R.id.btn_abc_u);
		listLetter.add(R.id.btn_abc_v);
		listLetter.add(R.id.btn_abc_w);
		listLetter.add(R.id.btn_abc_x);
		listLetter.add(R.id.btn_abc_y);
		listLetter.add(R.id.btn_abc_z);

		for (int i = 0; i < listLetter.size(); ++i) {
			TextView textView = (TextView) findViewById(listLetter.get(i));

			if (btn_abc_upward.isSelected()) {
				char ch = ((CharSequence) textView.getTag()).charAt(0);
				if (ch >= 'a' && ch <= 'z') {
					char chNew = (char) (ch - 'a' + 'A');
					textView.setTag(StringUtils.charToString(chNew));
					textView.setText((CharSequence) textView.getTag());
				}
			} else {
				char ch = ((CharSequence) textView.getTag()).charAt(0);
				if (ch >= 'A' && ch <= 'Z') {
					char chNew = (char) (ch - 'A' + 'a');
					textView.setTag(StringUtils.charToString(chNew));
					textView.setText((CharSequence) textView.getTag());
				}
			}
		}
	}
}
