/*
 * Dialog-sized screen that asks for a text value and a text height and hands both to a static
 * TextInputCallback set before launch. The height is kept in a static field, so the last confirmed
 * height is shown again on the next launch, and zero is shown as the auto-adjust label. OK reports
 * through onTextConfirmed and closes with dismiss, while every other close goes through finish,
 * which reports onCancel first. dismiss clears the callback on both paths, so a callback set once
 * receives at most one report.
 */
package com.melvilor.cad.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.project.ProjectManager;

public class InputCadTextActivity extends CommonBaseActivity
{
	/**
	 * Displayed through convertFromMeters, so it is read as meters; a value within 0.0001 of zero
	 * is shown as the auto-adjust entry with no unit.
	 */
	private static double textHeight;

	private WindowManager.LayoutParams windowParams = null;
	private static TextInputCallback callback;




	private void initView()
	{
		// show textHeight
		CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
		String[] textItems = {getString(R.string.string_auto_adjust), "0.2", "0.5", "1.0", "2.0", "3.0", "5.0", "8.0", "10.0"};
		customTextViewLayoutSelectEdit.clear();
		customTextViewLayoutSelectEdit.addLabelArray(textItems);

		
		if (Math.abs(textHeight) < 0.0001)
		{
			customTextViewLayoutSelectEdit.setUnit("");
			customTextViewLayoutSelectEdit.isValidText(getString(R.string.string_auto_adjust));
		}
		else
		{
			UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
			customTextViewLayoutSelectEdit.setUnit(unitConverter.getSymbol());				
			customTextViewLayoutSelectEdit.isValidText(StringUtils.formatDefault(unitConverter.convertFromMeters(textHeight)));
		}

		bindClickListener(R.id.button_OK, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onOkButton();
			}
		});

		bindClickListener(R.id.button_Cancel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onCancelButton();
			}
		});

		adjustWindowSize();
	}


	private void adjustWindowSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		WindowManager.LayoutParams p = getWindow().getAttributes();
		windowParams = new WindowManager.LayoutParams();
		windowParams.copyFrom(p);
		// The width is 90% of the screen width, capped at 90% of the height when it exceeds the
		// height. On a 2000 by 1000 screen, 1800 is more than 1000, so the width becomes 900.
		p.width = (int) (point.x * 0.9);

		if (p.width > point.y)
		{
			p.width = (int) (point.y * 0.9);
		}

		p.dimAmount = 0.2f;
		getWindow().setAttributes(p);
	}


	private void onCancelButton()
	{
		this.finish();
	}



	private void onOkButton()
	{
		if (isTextEmpty(R.id.editText_TextValue))
		{
			showMessageById(R.string.string_prompt_input_name_error);
			return;
		}

		textHeight = getProjectDoubleValue(R.id.editText_TextHeight);
		if (callback != null)
		{
			callback.onTextConfirmed(getTextValue(R.id.editText_TextValue), textHeight);
		}

		// dismiss is called instead of finish so the callback is not also sent onCancel after a
		// confirm.
		dismiss();
	}

	public static void setCallback(TextInputCallback callback)
	{
		InputCadTextActivity.callback = callback;
	}

	public void dismiss()
	{
		// The callback is cleared before closing, so a later finish cannot reach it again.
		callback = null;
		super.finish();
	}

	/**
	 * Receives the entered text and its height, or a cancel.
	 */
	public interface TextInputCallback
	{
		void onTextConfirmed(String inputText, double textHeight);
		void onCancel();
	}

	@Override
	public void finish()
	{
		if (callback != null)
		{
			// Every close that is not a confirm, including back, reports onCancel before dismiss
			// clears the callback.
			callback.onCancel();
		}

		dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the low 16 bits of the request code are compared; after this result the unit label
		// is shown or hidden to match the entered height.
		if ((requestCode & 0xFFFF) == 1208)
		{
			CustomTextViewLayout customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
			double  dValue = getProjectDoubleValue(R.id.editText_TextHeight);
			if (dValue < 0.0001)
			{
				customTextViewLayoutSelectEdit.setUnit("");
			}
			else
			{
				customTextViewLayoutSelectEdit.setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		adjustWindowSize();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_input_cad_text);
		
		initView();
	}
	
	@Override
	public void setRequestedOrientation(int requestedOrientation)
	{
		// Orientation requests are ignored only on API level 26; every other level passes them on.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
		{
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public boolean isExcludedFromTracking()
	{
		return true;
	}

}
