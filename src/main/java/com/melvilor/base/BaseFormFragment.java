/*
 * Gives form screens helpers that read and write values in views found by id under rootView. Each
 * setter formats a number as text and hands it to setText2, and each getter reads text through
 * getText2 and parses it, so both sides choose what to do by the widget's type. The project-value
 * helpers turn meters into the unit ProjectManager reports on write, and turn it back into meters
 * on read. While rootView is null or the id is not found under it, every helper does nothing,
 * returns an empty string or returns false.
 */
package com.melvilor.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.project.ProjectManager;

public abstract class BaseFormFragment extends Fragment
{
	/**
	 * Views are looked up only under this root, so a subclass must assign it before any helper can
	 * reach a view.
	 */
	protected View rootView = null;

	protected void setDoublePrecision(int viewId, double value, int precision)
	{
		setText2(viewId, StringUtils.formatDecimals(value, precision, true));
	}

	protected void setDoubleValue(int viewId, double value)
	{
		setDoublePrecision(viewId, value, 6);
	}

	protected void setDoubleFixed(int viewId, double value, int fixPoints)
	{
		setText2(viewId, StringUtils.formatDecimals(value, fixPoints, true));
	}
	
	protected void setProjectValueWithDecimals(int viewId, double value, int fixPoints)
	{
		// The value arrives in meters and is shown in the project's unit, which is the inverse of
		// getProjectValue.
		setDoubleFixed(viewId, ProjectManager.getInstance().getUnitType().convertFromMeters(value), fixPoints);
	}
	
	protected void setProjectValue(int viewId, double value)
	{
		setProjectValueWithDecimals(viewId, value, 4);
	}

	protected void setIntText(int viewId, int value)
	{
		setText2(viewId, StringUtils.formatInt(value));
	}
	

	protected double getDouble(int viewId)
	{
		// A missing view gives the empty string here, so the result is whatever
		// CadPoint.parseDouble returns for empty text.
		return CadPoint.parseDouble(getText2(viewId));
	}

	protected double getProjectValue(int viewId)
	{
		// The number shown in the project unit is converted back to meters, so a value written
		// with setProjectValue reads back as meters, rounded to the four decimals it was shown
		// with.
		return ProjectManager.getInstance().getUnitType().convertToMeters(getDouble(viewId));
	}
	
	protected int getInt(int viewId)
	{
		return CadPoint.parseInt(getText2(viewId));
	}


	protected String getText2(int viewId)
	{
		if (rootView == null)
		{
			return "";
		}

		View view = rootView.findViewById(viewId);
		if (view == null)
		{
			return "";
		}

		// Branches are tested in order and the first instanceof match wins, so a view that fits
		// several types is read by the earliest branch. Custom widgets are checked before the
		// generic TextView case, and an unknown view type gives an empty string.
		if (view instanceof CustomEditTextLayout)
		{
			return ((CustomEditTextLayout) view).getText().toString();
		}
		else if (view instanceof CustomEditTextCodeSpinner)
		{
			return ((CustomEditTextCodeSpinner) view).getText();
		}
		else if (view instanceof CustomPasswordEditText)
		{
			return ((CustomPasswordEditText) view).getText().toString();
		}
		else if (view instanceof CustomTextViewLayout)
		{
			return ((CustomTextViewLayout) view).getText();
		}
		else if (view instanceof CustomAngleEditTextLayout)
		{
			return ((CustomAngleEditTextLayout) view).getText().toString();
		}
		else if (view instanceof TextView)
		{
			return ((TextView) view).getText().toString();
		}
		else if (view instanceof CustomValueView)
		{
			return ((CustomValueView) view).getText();
		}

		return "";
	}

	protected Boolean getCheck(int viewId)
	{
		// False is also the answer for a missing view or for a view that is neither
		// CustomCheckButton nor ToggleButton.
		Boolean bResult = false;

		if (rootView == null)
		{
			return bResult;
		}

		View view = rootView.findViewById(viewId);
		if (view == null)
		{
			return bResult;
		}

		if (view instanceof CustomCheckButton)
		{
			bResult = ((CustomCheckButton) view).isChecked();
		}
		else if (view instanceof ToggleButton)
		{
			bResult = ((ToggleButton) view).isChecked();
		}

		return bResult;
	}

	protected void setCheck(int viewId, Boolean bCheck)
	{
		if (rootView == null)
		{
			return;
		}

		View view = rootView.findViewById(viewId);
		if (view == null)
		{
			return;
		}

		if (view instanceof CustomCheckButton)
		{
			((CustomCheckButton) view).setChecked(bCheck);
		}
		else if (view instanceof ToggleButton)
		{
			((ToggleButton) view).setChecked(bCheck);
		}
	}

	protected void setText2(int viewId, String strValue)
	{
		if (rootView == null)
		{
			return;
		}

		View view = rootView.findViewById(viewId);
		if (view == null)
		{
			return;
		}

		// Null becomes empty text, so the widget setters and the length call in the EditText
		// branch never receive null.
		if (strValue == null)
		{
			strValue = "";
		}

		// The first match wins, as in getText2, but the type list differs: CustomEditText and
		// CustomTextView have branches here and none there. Editable widgets also get a cursor or
		// selection update after the text changes, and a plain EditText puts its cursor at the end
		// of the new text.
		if (view instanceof CustomEditText)
		{
			((CustomEditText) view).setText(strValue);
			((CustomEditText) view).placeCursor(false);
		}
		else if (view instanceof CustomEditTextCodeSpinner)
		{
			((CustomEditTextCodeSpinner) view).setText(strValue);
			((CustomEditTextCodeSpinner) view).placeCursor(false);
		}
		else if (view instanceof CustomEditTextLayout)
		{
			((CustomEditTextLayout) view).setTextInternal(strValue);
			((CustomEditTextLayout) view).selectAllOrEnd(false);
		}
		else if (view instanceof CustomTextView)
		{
			((CustomTextView) view).setText(strValue);
		}
		else if (view instanceof CustomPasswordEditText)
		{
			((CustomPasswordEditText) view).setPasswordText(strValue);
		}
		else if (view instanceof CustomTextViewLayout)
		{
			((CustomTextViewLayout) view).isValidText(strValue);
		}
		else if (view instanceof EditText)
		{
			((EditText) view).setText(strValue);
			((EditText) view).setSelection(strValue.length());
		}
		else if (view instanceof TextView)
		{
			((TextView) view).setText(strValue);
		}
		else if (view instanceof CustomValueView)
		{
			((CustomValueView) view).setText(strValue);
		}
	}

	protected void setVisibility(int viewId, int visibility)
	{
		if (rootView == null)
		{
			return;
		}

		View view = rootView.findViewById(viewId);
		if (view == null)
		{
			return;
		}

		view.setVisibility(visibility);
	}

	protected void setEnabledById(int viewId, boolean bEnabled)
	{
		if (rootView == null)
		{
			return;
		}

		View view = rootView.findViewById(viewId);
		if (view == null)
		{
			return;
		}

		view.setEnabled(bEnabled);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result that has no Intent is dropped before the result code is checked.
		if (null == data)
		{
			return;
		}

		// Only this one result code is handled, and every other code is ignored.
		if (resultCode == 998)
		{
			Activity activity = getActivity();

			// CustomTextViewLayout.mapId turns the request code into a view id, and the lookup
			// runs over the whole activity rather than rootView. The widget that matches then
			// reads the Intent itself.
			View view = activity.findViewById(CustomTextViewLayout.mapId(requestCode));
			if (view != null && view instanceof CustomTextViewLayout)
			{
				((CustomTextViewLayout) view).handleIntent(data);
			}
			else if (view != null && view instanceof CustomAngleEditTextLayout)
			{
				((CustomAngleEditTextLayout) view).handleIntent(data);
			}
		}
	}

	protected void setOnClick(int viewId, View.OnClickListener listener)
	{
		if (rootView == null)
		{
			return;
		}

		View view = rootView.findViewById(viewId);
		if (view == null)
		{
			return;
		}

		view.setOnClickListener(listener);
	}

	public abstract void initData();

	public abstract void applyChanges();
}
