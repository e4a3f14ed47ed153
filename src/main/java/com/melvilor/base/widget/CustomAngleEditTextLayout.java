package com.melvilor.base.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.melvilor.base.AngleFormat2;
import com.melvilor.project.ProjectManager;

/**
 * An input field for an angle: the text is written and read in the project's angle format
 * (degrees-minutes-seconds, decimal degrees, gon...), and getValue gives the angle in degrees.
 */
public class CustomAngleEditTextLayout extends CustomEditTextLayout
{
	public CustomAngleEditTextLayout(Context context)
	{
		super(context);
	}

	public CustomAngleEditTextLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private AngleFormat2 getAngleFormat()
	{
		return ProjectManager.getInstance().getAngleFormat();
	}

	/** The angle in degrees. */
	public double getValue()
	{
		return getAngleFormat().parse(getText().toString().trim());
	}

	/** Shows the angle (degrees) in the project's format; mode is one of AngleFormat2.HEMISPHERE_*. */
	public void setValue(double degrees, int mode)
	{
		setTextInternal(getAngleFormat().formatWithMode(degrees, mode));
	}

	/** Whether the text is an angle: digits with the separators, signs and letters the formats write. */
	public boolean isInputValid()
	{
		String text = getText().toString().trim();
		return !text.isEmpty() && text.matches("[-+0-9.:°′″'\"dmsgcNSEW ]+");
	}

	public void focusEditText()
	{
		requestFocus();
		selectAllOrEnd(true);
	}

	public void requestEditFocus()
	{
		focusEditText();
	}

	public void setHint(String hint)
	{
		setHintText(hint);
	}

	public void setInputView(CustomInputView inputView)
	{
		bindInputView(inputView);
	}

	public void setTextChangedListener(TextWatcher watcher)
	{
		addTextChangedListener(watcher);
	}

	/** Takes the value an input screen returned ("inputValue"). */
	public boolean handleIntent(Intent intent)
	{
		if (intent == null || intent.getStringExtra("inputValue") == null)
			return false;
		return setTextInternal(intent.getStringExtra("inputValue"));
	}

	public boolean applyIntent(Intent intent)
	{
		return handleIntent(intent);
	}
}
