/*
 * A free-text field whose label list only serves as suggestions on the input screen. A click
 * either goes to customClickListener or opens CustomInputActivity in mode 1 for editing, or mode 2
 * when editing is off. The returned text is written straight into the value view, which holds the
 * field's only state: getText reads it back and getSelectedId is always -1.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CustomInputActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomTextViewLayoutSelectEdit extends CustomTextViewLayout
{
	/**
	 * Ids are stored alongside the labels but used here only to continue the numbering for new
	 * labels.
	 */
	private ArrayList<Integer>	valueIds = new ArrayList<Integer>();
	
	private ArrayList<String>		labels = new ArrayList<String>();

	protected OnClickListener	customClickListener = null;

	private boolean	editEnabled = true;
	
	public CustomTextViewLayoutSelectEdit(Context context)
	{
		this(context, null);
	}
	
	public CustomTextViewLayoutSelectEdit(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CustomTextViewLayoutSelectEdit(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public boolean handleIntent(Intent data) 
	{
		if (null == data)
			return false;
		
		// Any non-null returned text is accepted as-is, without matching it against the labels.
		return isValidText(data.getStringExtra("inputValue"));
	}

	@Override
	public boolean isValidText(String szText) 
	{
		if (null == szText)
			return false;
		
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
		textView.setText(szText);
		
		return true;
	}

	@Override
	public void onClicked() 
	{
		// A custom listener replaces the input screen entirely, and nothing below runs.
		if (null != customClickListener)
		{
			customClickListener.onClick(this);
			return;
		}
		
		TextView titleView = (TextView) rootView.findViewById(R.id.textView_Title);
		
		Intent intent = new Intent();
		
		intent.putExtra("title", titleView.getText());
		// Mode 1 opens the input screen for editing text, with the labels as a list to choose from
		// and selectionId as the length limit.
		intent.putExtra("mode", editEnabled ? 1 : 2);
		intent.putStringArrayListExtra("valueList", labels);
		intent.putExtra("SelectedValue", getText());
		intent.putExtra("inputType", this.inputType);
		intent.putExtra("maxLength", selectionId);
		intent.setClass(context, CustomInputActivity.class);
		int nRequestCode = requestCode == -1 ? (rootView.getId() & 0xFFFF) : requestCode;
		// remember which view started the request
		CustomTextViewLayout.mappedValues.put(nRequestCode, rootView.getId());
		((Activity) context).startActivityForResult(intent, nRequestCode);
	}
	
	public void addLabel(String szLabel)
	{
		if (null == szLabel)
			return;
		
		// Here the id is the current count, unlike addLabels, which continues from the last id:
		// after addLabelWithId("A",7), addLabel gives id 1, while addLabels would give 8.
		valueIds.add(valueIds.size());
		labels.add(szLabel);
	}

	@Override
	public String getText()
	{
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
		return textView.getText().toString();
	}
	
	public void addLabelWithId(String szLabel, int nId)
	{
		if (null == szLabel)
			return;
		
		valueIds.add(nId);
		labels.add(szLabel);
	}
		
	public void addLabels(List<String> labelList)
	{
		if (null == labelList)
			return;
		
		int nId = 0;
		if (valueIds.size() > 0)
			nId = valueIds.get(valueIds.size() - 1) + 1;
		
		for (int nIndex = 0; nIndex < labelList.size(); ++nIndex, ++nId)
		{
			valueIds.add(nId);
			labels.add(labelList.get(nIndex));
		}
	}
	
	public void addLabelArray(String arrayLabel[])
	{
		if (null == arrayLabel)
			return;
		
		int nId = 0;
		if (valueIds.size() > 0)
			nId = valueIds.get(valueIds.size() - 1) + 1;
		
		for (int nIndex = 0; nIndex < arrayLabel.length; ++nIndex, ++nId)
		{
			valueIds.add(nId);
			labels.add(arrayLabel[nIndex]);
		}
	}
	
	public void clear()
	{
		valueIds.clear();
		labels.clear();
	}

	/** Replaces the entries with these labels. */
	public void setOptions(String arrayLabel[])
	{
		// Clearing first makes the new ids start again at 0.
		clear();
		addLabelArray(arrayLabel);
	}

	public void setSelectItems(String arrayLabel[])
	{
		setOptions(arrayLabel);
	}
	
	public int getLabelCount()
	{
		return labels.size();
	}
	
	@Override
	public int getSelectedId()
	{
		// The field keeps no selected entry, so no id is ever reported.
		return -1;
	}
	
	/** With editing off the input screen only offers the labels (mode 2), no free typing. */
	public void setEditEnabled(boolean editEnabled)
	{
		this.editEnabled = editEnabled;
	}

	public void setCustomClickListener(OnClickListener customClickListener) 
	{
		this.customClickListener = customClickListener;
	}
	
	@Override
	public void setTitle(String title)
	{
		TextView titleView = (TextView) rootView.findViewById(R.id.textView_Title);
		// The title view is null-checked here before use, unlike the other lookups in these
		// widgets.
		if (null != titleView)
		{
			titleView.setText(title);
		}
	}
}
