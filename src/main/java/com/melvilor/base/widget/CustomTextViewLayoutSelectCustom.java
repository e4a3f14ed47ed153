/*
 * A selection field that also accepts free text: with custom input enabled, the input screen opens
 * in mode 3 instead of 2. When a range is set, typed numbers are clamped into it. Text that
 * matches no label clears the selection to -1 but stays on screen and is reported with id -1, and
 * getText then returns that displayed text. Unlike the base class, no lookup falls back to
 * defaultIndex.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CadPoint;
import com.melvilor.base.CustomInputActivity;

public class CustomTextViewLayoutSelectCustom extends CustomTextViewLayoutSelect
{
	/**
	 * Picks mode 3 or mode 2 when the input screen is launched.
	 */
	private boolean enableCustom = true;

	/**
	 * Clamping applies only when minValue < maxValue, so the default -1/-1, or setRange(0,0),
	 * leaves it off.
	 */
	public int minValue = -1;
	public int maxValue = -1;
	
	public CustomTextViewLayoutSelectCustom(Context context)
	{
		this(context, null);
	}
	
	public CustomTextViewLayoutSelectCustom(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CustomTextViewLayoutSelectCustom(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public boolean handleIntent(Intent data) 
	{
		if (null == data)
			return false;
		
		selectedIndex = data.getIntExtra("selectedIndex", -1);	
		if (selectedIndex >= 0 && selectedIndex < valueIds.size())
		{
			TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
			// The label is shown without a sub-label bracket, unlike the base class.
			textView.setText(labels.get(selectedIndex));
			if (selectedIndex < labels.size() && selectedIndex < valueIds.size())
			{	
				if (null != selectListener)
					selectListener.onSelected(rootView, labels.get(selectedIndex), valueIds.get(selectedIndex));
			}
			return true;
		}
		else
		{
			String szText = data.getStringExtra("inputValue");
			// clamp a typed value into the range, if one is set
			if (this.minValue < this.maxValue)
			{
				// For example, with range 1..10, "25" becomes "10" and "0.5" becomes "1"; an
				// in-range value such as "2.5" keeps its text.
				double dValue = CadPoint.parseDouble(szText);
				if (dValue < this.minValue)
				{
					szText = String.valueOf(this.minValue);
				}
				else if (dValue > this.maxValue)
				{
					szText = String.valueOf(this.maxValue);
				}
			}
			return isValidText(szText);
		}
	}

	@Override
	public void onClicked() 
	{
		TextView titleView = (TextView) rootView.findViewById(R.id.textView_Title);
		TextView edittextView = (TextView) rootView.findViewById(R.id.textView_Value);
		
		CustomInputActivity.settingClickListener = settingClickListener;
		
		Intent intent = new Intent();
		intent.putExtra("title", titleView.getText());
		intent.putExtra("mode", enableCustom ? 3 : 2);
		intent.putStringArrayListExtra("valueList", labels);
		// Sends the text currently shown, which may be a custom value that is not in the labels.
		intent.putExtra("SelectedValue", edittextView.getText().toString());
		intent.putExtra("inputType", this.inputType);
		
		if (null != sortListener)
		{
			long nListenerFlag = CustomInputActivity.currentTimeId();
			intent.putExtra("sort_change_listener_flag", nListenerFlag);
			CustomInputActivity.registerSortChangeListener(nListenerFlag, sortListener);
		}
		
		intent.setClass(context, CustomInputActivity.class);
		// The request code is recorded in mappedValues only when it is derived from the view id;
		// an explicit requestCode is passed through unrecorded.
		int nRequestCode = requestCode;
		if (nRequestCode == -1)
		{
			nRequestCode = rootView.getId() & 0xFFFF;
			CustomTextViewLayout.mappedValues.put(nRequestCode, rootView.getId());
		}
		((Activity) context).startActivityForResult(intent, nRequestCode);
	}
		
	@Override
	public String getText()
	{
		// When no entry is selected, the custom text in the value view is returned.
		if (selectedIndex >= 0 && selectedIndex < labels.size())
		{
			return labels.get(selectedIndex);
		}
		else
		{
			TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
			return textView.getText().toString();
		}
	}
	
	public void setEnableCustom(boolean enableCustom) 
	{
		this.enableCustom = enableCustom;
	}

	public void setCustomInputEnabled(boolean enableCustom)
	{
		setEnableCustom(enableCustom);
	}

	public void setCustomEnabled(boolean enableCustom)
	{
		setEnableCustom(enableCustom);
	}

	public void setCustomInput(boolean enableCustom)
	{
		setEnableCustom(enableCustom);
	}
	
	@Override
	public boolean selectById(int nId)
	{
		boolean bResult = false;
		for (int nIndex = 0; nIndex < valueIds.size(); ++nIndex)
		{
			if (valueIds.get(nIndex) == nId)
			{
				selectedIndex = nIndex;
				bResult = true;
				break;
			}
		}
		
		if (!bResult && valueIds.size() > 0)
		{
			// No defaultIndex fallback here: an unknown id clears the selection, and with an empty
			// list the index is left as it was.
			selectedIndex = -1;	
		}
		
		String szLabel = "";
		if (bResult)
		{
			szLabel = labels.get(selectedIndex);
		}
		
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
		textView.setText(szLabel);
		
		// There is no notify flag on this path; a listener set here always hears the result,
		// getting "" and -1 when nothing matched.
		if (selectListener != null)
		{
			if (selectedIndex >= 0 && selectedIndex < labels.size() && selectedIndex < valueIds.size())
			{	
				selectListener.onSelected(rootView, labels.get(selectedIndex), valueIds.get(selectedIndex));
			}
			else
			{
				selectListener.onSelected(rootView, "", -1);
			}
		}
		
		return bResult;
	}
		
	@Override
	public boolean selectByLabel(String szLabel, boolean bNotify)
	{
		// Input longer than selectionId is cut down before matching, so only the first
		// selectionId characters are compared and shown.
		if (selectionId > 0)
		{
			int nTextLen = szLabel.length();
			if (nTextLen > selectionId)
			{
				szLabel = szLabel.substring(0, selectionId);
			}
		}
		
		boolean bResult = false;
		for (int nIndex = 0; nIndex < labels.size(); ++nIndex)
		{
			if (szLabel.equalsIgnoreCase(labels.get(nIndex)))
			{
				selectedIndex = nIndex;
				bResult = true;
				break;
			}
		}
		
		// An unmatched label is kept as a custom value rather than replaced by a default entry.
		if (!bResult)
		{
			selectedIndex = -1;
		}
		
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
		// The input text, truncated if needed, is shown even on a match, so its casing is kept.
		textView.setText(szLabel);
		
		if (bNotify)
		{
			if (selectedIndex < labels.size() && selectedIndex >= 0 && selectedIndex < valueIds.size())
			{
				if (null != selectListener)
					selectListener.onSelected(rootView, labels.get(selectedIndex), valueIds.get(selectedIndex));
			}
			else
			{
				// For a custom value the listener receives the typed text with id -1.
				if (null != selectListener)
					selectListener.onSelected(rootView, szLabel, -1);
			}
		}
		
		return bResult;
	}
	
	public void setRange(int minValue, int maxValue)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
}
