/*
 * A drop-down style field that keeps parallel lists of labels, integer ids and optional
 * sub-labels, and shows the chosen entry in its value text view as "label" or "label[sub]". A
 * click opens CustomInputActivity in mode 2 with the labels and the current index. handleIntent
 * then applies the returned index, or matches returned text against the labels. selectById and
 * selectByLabel pick an entry directly, fall back to defaultIndex when nothing matches, and report
 * the plain label and id to one SelectListener. enableSorting gives the input screen a listener
 * that reorders the lists by name, keeping entries with negative ids in front.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomTextViewLayoutSelect extends CustomTextViewLayout
{
	/**
	 * The single callback the widget invokes; it receives the root view, the plain label without
	 * any sub-label, and that entry's id.
	 */
	public interface SelectListener
	{
		void onSelected(View view, String szLabel, int nId);
	}

	/** The same callback under the name part of the screens implement. */
	public interface OnSelectChangeListener extends SelectListener
	{
		void onSelectChanged(View view, String szLabel, int nId);

		/**
		 * Only onSelected is ever called by the widget, so this default forwards it and an
		 * implementer writes just onSelectChanged; the three interfaces below follow the same
		 * pattern.
		 */
		default void onSelected(View view, String szLabel, int nId)
		{
			onSelectChanged(view, szLabel, nId);
		}
	}

	/** The same callback under the name part of the screens implement. */
	public interface SelectChangeListener extends SelectListener
	{
		void onSelectChanged(View view, String szLabel, int nId);

		default void onSelected(View view, String szLabel, int nId)
		{
			onSelectChanged(view, szLabel, nId);
		}
	}

	/** The same callback under the name part of the screens implement. */
	public interface OnItemSelectedListener extends SelectListener
	{
		void onItemSelected(View view, String szLabel, int nId);

		default void onSelected(View view, String szLabel, int nId)
		{
			onItemSelected(view, szLabel, nId);
		}
	}

	/** The same callback under the name part of the screens implement. */
	public interface ItemSelectListener extends SelectListener
	{
		void onItemSelected(View view, String szLabel, int nId);

		default void onSelected(View view, String szLabel, int nId)
		{
			onItemSelected(view, szLabel, nId);
		}
	}
	
	/**
	 * Pairs a label with an id; addEntry stores it through addLabelWithId, so the id is kept
	 * exactly as given.
	 */
	public static class LabelEntry
	{
		public LabelEntry(String szLabel, int nValue)
		{
			label = szLabel;
			value = nValue;
		}

		public String label = "";
		public int value = -1;
	}
	
	/**
	 * Index into the parallel lists, or -1 for no selection; every reader checks it against the
	 * list sizes before use.
	 */
	protected int	selectedIndex = -1;
	
	/**
	 * Entry i is described by valueIds[i] and labels[i]; the add methods append to both so the two
	 * stay the same length.
	 */
	protected ArrayList<Integer>	valueIds = new ArrayList<Integer>();

	/**
	 * Used only when selectById or selectByLabel find no match; an out-of-range value sends
	 * selectById to index 0, while selectByLabel leaves the selection unchanged.
	 */
	private int defaultIndex = 0;
	
	protected ArrayList<String>		labels = new ArrayList<String>();

	/**
	 * Filled only by addLabelWithSub and read by position, so it may be shorter than labels; an
	 * index without a sub-label shows the bare label.
	 */
	protected ArrayList<String>		subLabels = new ArrayList<String>();

	protected SelectListener		selectListener = null;

	/**
	 * Handed to CustomInputActivity through a static field on each click, so the field clicked
	 * last decides which listener the input screen sees.
	 */
	protected OnClickListener		settingClickListener = null;
	
	/**
	 * Non-null only after enableSorting(true); when set, onClicked registers it for the input
	 * screen.
	 */
	protected CustomInputActivity.SortChangeListener	sortListener = null;

	public CustomTextViewLayoutSelect(Context context)
	{
		this(context, null);
	}
	
	public CustomTextViewLayoutSelect(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CustomTextViewLayoutSelect(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public boolean handleIntent(Intent data) 
	{
		if (null == data)
			return false;
		
		// A missing extra gives -1, which routes to the typed-text branch below.
		selectedIndex = data.getIntExtra("selectedIndex", -1);	
		if (selectedIndex >= 0 && selectedIndex < valueIds.size())
		{
			TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);

			String szLabel = labels.get(selectedIndex);
			if (selectedIndex >=0 && selectedIndex < subLabels.size())
			{
				// For example, label "A" with sub-label "x" is shown as "A[x]", while the listener
				// still receives plain "A".
				szLabel = StringUtils.format2("%s[%s]", szLabel, subLabels.get(selectedIndex));
			}
			
			textView.setText(szLabel);
			if (selectedIndex < labels.size() && selectedIndex < valueIds.size())
			{	
				if (null != selectListener)
					selectListener.onSelected(rootView, labels.get(selectedIndex), valueIds.get(selectedIndex));
			}
			return true;
		}
		else
		{
			// The returned text is matched case-insensitively through selectByLabel, which also
			// notifies the listener.
			return isValidText(data.getStringExtra("inputValue"));
		}
	}

	@Override
	public boolean isValidText(String szText) 
	{
		// True on a label match, or when defaultIndex supplied a fallback; false otherwise.
		return selectByLabel(szText, true);
	}

	@Override
	public void onClicked() 
	{
		TextView titleView = (TextView) rootView.findViewById(R.id.textView_Title);
		
		CustomInputActivity.settingClickListener = settingClickListener;
		
		Intent intent = new Intent();
		
		intent.putExtra("title", titleView.getText());
		// Mode 2 makes the input screen a pick-from-list dialog; handleIntent later reads its
		// "selectedIndex" or "inputValue".
		intent.putExtra("mode", 2);
		intent.putStringArrayListExtra("valueList", labels);
		// The sub-label column is sent only when at least one sub-label exists.
		if (0 < subLabels.size())
		{
			intent.putStringArrayListExtra("labelList", subLabels);
		}
		intent.putExtra("selectedIndex", selectedIndex);
		
		if (null != sortListener)
		{
			// The time-based key travels in the intent and identifies the registered listener, so
			// the input screen can fetch this widget's sort listener.
			long nListenerFlag = CustomInputActivity.currentTimeId();
			intent.putExtra("sort_change_listener_flag", nListenerFlag);
			CustomInputActivity.registerSortChangeListener(nListenerFlag, sortListener);
		}
		
		intent.setClass(context, CustomInputActivity.class);
		// Without an explicit requestCode, only the low 16 bits of the view id are used; for
		// example, id 0x7F0A0123 gives request code 0x0123.
		int nRequestCode = requestCode == -1 ? (rootView.getId() & 0xFFFF) : requestCode;
		// remember which view started the request
		CustomTextViewLayout.mappedValues.put(nRequestCode, rootView.getId());
		((Activity) context).startActivityForResult(intent, nRequestCode);
	}
	
	public void addEntry(LabelEntry entry)
	{
		if (null != entry)
		{
			addLabelWithId(entry.label, entry.value);
		}
	}
	
	/**
	 * Joins the labels with "|" and drops the trailing separator, e.g. ["A","B"] gives "A|B"; an
	 * empty list gives "".
	 */
	public String getAllLabelString()
	{
		String szAllStr = "";
		
		for (int nIndex = 0; nIndex < labels.size(); ++nIndex)
		{
			szAllStr += labels.get(nIndex) + "|";
		}
		
		if (0 < szAllStr.length())
		{
			return szAllStr.substring(0, szAllStr.length() - 1); 
		}
		
		return szAllStr;
	}
	
	/**
	 * Alternates each id with its label, e.g. ids [3,5] and labels ["A","B"] give "3|A|5|B".
	 */
	public String getDetailValue()
	{
		String szAllStr = "";
		
		for (int nIndex = 0; nIndex < valueIds.size(); ++nIndex)
		{
			szAllStr += String.valueOf(valueIds.get(nIndex)) + "|" + labels.get(nIndex) + "|";	
		}
		
		if (0 < szAllStr.length())
		{
			return szAllStr.substring(0, szAllStr.length() - 1); 
		}
		
		return szAllStr;
	}
	
	@Override
	public int getSelectedId()
	{
		if (selectedIndex >= 0 && selectedIndex < valueIds.size())
		{
			return valueIds.get(selectedIndex);
		}
		return -1;
	}
	
	@Override
	public String getText()
	{
		// Returns the stored label without its sub-label, or "" when nothing is selected.
		if (selectedIndex >= 0 && selectedIndex < labels.size())
		{
			return labels.get(selectedIndex);
		}		
		return "";
	}
	
	public void addLabel(String szLabel)
	{
		if (null == szLabel)
			return;
		
		// The new id continues from the last id rather than from the count: after ids [10] the
		// next is 11, and an empty list starts at 0.
		if (valueIds.size() <= 0)
			valueIds.add(0);
		else
			valueIds.add(valueIds.get(valueIds.size() - 1) + 1);
		labels.add(szLabel);
	}
	
	public void addLabelWithId(String szLabel, int nId)
	{
		if (null == szLabel)
			return;
		
		valueIds.add(nId);
		labels.add(szLabel);
	}
	
	/**
	 * Sub-labels are matched to labels by position, so the lists line up only while every entry is
	 * added through this method.
	 */
	public void addLabelWithSub(String szLabel, String szSubLabel, int nId)
	{
		if (null == szSubLabel)
			return;
		
		valueIds.add(nId);
		labels.add(szLabel);
		subLabels.add(szSubLabel);
	}
	
	public void addEntries(List<LabelEntry> entryList)
	{
		if (null == entryList)
			return;
		
		for (LabelEntry entry : entryList)
		{
			addEntry(entry);
		}
	}
	
	public void addLabels(List<String> labelList)
	{
		if (null == labelList)
			return;
		
		// Uses the same numbering rule as addLabel, e.g. last id 4 plus two labels gives ids 5 and
		// 6.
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
	
	/**
	 * selectedIndex is not reset here; because the getters bound-check it, they report no
	 * selection while the lists are empty.
	 */
	public void clear()
	{
		valueIds.clear();
		labels.clear();
		subLabels.clear();
	}

	public boolean containsLabel(String szLabel)
	{
		// An exact, case-sensitive comparison, unlike the case-insensitive match in selectByLabel.
		return labels.contains(szLabel);
	}

	public boolean containsItem(String szLabel)
	{
		return containsLabel(szLabel);
	}
	
	/**
	 * subLabels is shortened too when it holds an entry at that index, so the lists stay parallel.
	 */
	public void removeAt(int index)
	{
		if (index >= 0 && index < labels.size())
		{
			// Because index is an int, this call removes by position rather than removing an
			// Integer equal to it.
			valueIds.remove(index);
			labels.remove(index);
			if (index < subLabels.size())
				subLabels.remove(index);
		}
	}
	
	/**
	 * The listener works on its own snapshot of the entries; sort state 0 keeps the list order, 1
	 * sorts by name ascending and 2 descending, matching the three choices from getSortValues.
	 */
	public void enableSorting(boolean value)
	{
		if (value)
		{
			sortListener = new CustomInputActivity.SortChangeListener(){
				
				// The last sort choice, which the input screen reads back through
				// getSelectedIndex.
				private int sortIndex = 0;
			
				class Entry
				{
					public Integer index = -1;
					public String label = "";
					public String subLabel = null;
				}
				
				// Built lazily from the widget's lists and reused afterwards, so later changes to
				// the lists reach it only when choice 0 rebuilds it or enableSorting(true) creates
				// a new listener.
				ArrayList<Entry> entries = new ArrayList<Entry>();
				
				Comparator<Entry> ascComparator = new Comparator<Entry>() {

					@Override
					public int compare(Entry lhs, Entry rhs) {
						// String.compareTo orders by character code and is case-sensitive, so "Z"
						// sorts before "a".
						return lhs.label.compareTo(rhs.label);
					}					
				};
				
				Comparator<Entry> descComparator = new Comparator<Entry>() {

					@Override
					public int compare(Entry lhs, Entry rhs) {
						return rhs.label.compareTo(lhs.label);
					}					
				};
				
				@Override
				public void setSelectedIndex(int selectedIndex) {
					this.sortIndex = selectedIndex;
					
					// Choosing 0 rebuilds the snapshot in list order, which undoes an earlier
					// sort; an empty snapshot is built first so a sort has entries to work on.
					if (selectedIndex == 0 || entries.size() <= 0)
					{
						buildEntries();
					}
					
					// Collections.sort is stable, so entries with equal labels keep their list
					// order.
					if (selectedIndex == 1)
					{
						Collections.sort(entries, ascComparator);
					}
					else if (selectedIndex == 2)
					{
						Collections.sort(entries, descComparator);
					}
				}
				
				private void buildEntries()
				{
					entries.clear();
					
					// only items with a non-negative id take part in sorting
					for (int i = 0; i < labels.size(); ++i)
					{
						if (valueIds.get(i) >= 0)
						{
							Entry newEntry = new Entry();
							newEntry.index = i;
							newEntry.label = labels.get(i);
							if (i < subLabels.size())
							{
								newEntry.subLabel = subLabels.get(i);
							}
							entries.add(newEntry);
						}
					}
				}
				
				@Override
				public ArrayList<Integer> getIndexList()
				{
					// build the entries on first use
					if (entries.size() <= 0)
					{
						buildEntries();
					}
					
					// Example: ids [-1,2,1] and labels [X,B,A] sorted ascending give index list
					// [0,2,1], and getValueList then returns [X,A,B].
					ArrayList<Integer> indexList = new ArrayList<Integer>();
					
					// items with a negative id stay unsorted in front
					for (int i = 0; i < labels.size(); ++i)
					{
						if (valueIds.get(i) < 0)
						{
							indexList.add(i);
						}
					}
					
					for (int i = 0; i < entries.size(); ++i)
					{
						indexList.add(entries.get(i).index);
					}	
					
					return indexList;
				}

				@Override
				public ArrayList<String> getLabelList()
				{
					// Returns null when there are no sub-labels, in line with onClicked, which
					// leaves out labelList in that case.
					if (subLabels.size() <= 0)
					{
						return null;
					}
					
					// build the entries on first use
					if (entries.size() <= 0)
					{
						buildEntries();
					}
						
					ArrayList<String> labelList = new ArrayList<String>();
					
					// items with a negative id stay unsorted in front
					for (int i = 0; i < subLabels.size(); ++i)
					{
						if (valueIds.get(i) < 0)
						{
							labelList.add(subLabels.get(i));
						}
					}
					
					for (int i = 0; i < entries.size(); ++i)
					{
						// An entry beyond the end of the sub-label list contributes null here.
						labelList.add(entries.get(i).subLabel);
					}
					
					return labelList;
				}
				
				@Override
				public ArrayList<String> getValueList() 
				{					
					// build the entries on first use
					if (entries.size() <= 0)
					{
						buildEntries();
					}
											
					// This local list shadows the field, so the widget's labels are reached
					// through CustomTextViewLayoutSelect.this.
					ArrayList<String> labels = new ArrayList<String>();
					
					// items with a negative id stay unsorted in front
					for (int i = 0; i < CustomTextViewLayoutSelect.this.labels.size(); ++i)
					{
						if (valueIds.get(i) < 0)
						{
							labels.add(CustomTextViewLayoutSelect.this.labels.get(i));
						}
					}
					
					for (int i = 0; i < entries.size(); ++i)
					{
						labels.add(entries.get(i).label);
					}
					
					return labels;
				}

				@Override
				public ArrayList<String> getSortValues() 
				{
					// The order of these three strings must match the indices handled in
					// setSelectedIndex.
					ArrayList<String> labels = new ArrayList<String>();
					labels.add(AppUtils.getStringRes(R.string.string_default));
					labels.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
					labels.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
											
					return labels;
				}
				
				@Override
				public int getSelectedIndex()
				{
					return sortIndex;
				}
			};
		}
		else
		{
			sortListener = null;
		}
	}
	
	public String getLabel(int index)
	{
		// Unlike the selection getters, this does no bounds check, so ArrayList.get throws for a
		// bad index.
		return labels.get(index);
	}
	
	public int getValueId(int index)
	{
		return valueIds.get(index);
	}
	
	public int size()
	{
		return labels.size();
	}
	
	public void setDefaultIndex(int defaultIndex)
	{
		this.defaultIndex = defaultIndex;
	}
	
	public void setLabelColor(int color)
	{
		TextView labelView = (TextView) rootView.findViewById(R.id.textView_Title);
		labelView.setTextColor(color);
	}
	
	public void setLabelVisibility(int visibility)
	{
		TextView labelView = (TextView) rootView.findViewById(R.id.textView_Title);
		labelView.setVisibility(visibility);
		TextView valueView = (TextView) rootView.findViewById(R.id.textView_Value);
		// With the title gone, the value is left-aligned across the row; otherwise it sits
		// right-aligned beside the title.
		valueView.setGravity((visibility == GONE) ? (Gravity.CENTER_VERTICAL | Gravity.LEFT) : (Gravity.CENTER_VERTICAL | Gravity.RIGHT));
	}
	
	public void setOnSettingClickListener(OnClickListener settingClickListener)
	{
		this.settingClickListener = settingClickListener;
	}
	
	/**
	 * These setters and their aliases all store into the one selectListener field, so a later call
	 * replaces the earlier listener.
	 */
	public void setOnSelectChangeListener(SelectListener selectListener)
	{
		setSelectListener(selectListener);
	}

	public void setOnItemSelectedListener(SelectListener selectListener)
	{
		setSelectListener(selectListener);
	}

	public void setItemSelectListener(SelectListener selectListener)
	{
		setSelectListener(selectListener);
	}

	public void setOnItemSelectListener(SelectListener selectListener)
	{
		setSelectListener(selectListener);
	}

	public void setSelectListener(SelectListener selectListener) 
	{
		this.selectListener = selectListener;
	}
	
	public boolean selectById(int nId)
	{
		return selectById(nId, true);
	}
	
	public boolean selectById(int nId, boolean bNotify)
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
		
		// With entries present a fallback always happens: defaultIndex 5 with 3 entries selects
		// index 0, and the method returns true even though the id was not found; with no entries
		// it returns false and leaves the selection as it was.
		if (!bResult && valueIds.size() > 0)
		{
			if (0 <= defaultIndex && defaultIndex < valueIds.size())
			{
				selectedIndex = defaultIndex;
			}
			else
			{
				selectedIndex = 0;	
			}
			bResult = true;
		}
		
		String szLabel = "";
		if (bResult && selectedIndex < labels.size())
		{
			szLabel = labels.get(selectedIndex);
		}
		
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
		if (selectedIndex >=0 && selectedIndex < subLabels.size())
		{
			szLabel = StringUtils.format2("%s[%s]", szLabel, subLabels.get(selectedIndex));
		}
		
		textView.setText(szLabel);
		
		if (bNotify)
		{
			if (selectedIndex >= 0 && selectedIndex < labels.size() && selectedIndex < valueIds.size())
			{
				if (null != selectListener)
					selectListener.onSelected(rootView, labels.get(selectedIndex), valueIds.get(selectedIndex));
			}
		}
		
		return bResult;
	}

	public boolean selectByLabel(String szLabel, boolean bNotify)
	{
		// A null label is treated as "", so it matches only an empty label.
		if (null == szLabel)
			szLabel = "";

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
		
		// Unlike selectById, an out-of-range defaultIndex leaves the previous selection in place
		// and the result false.
		if (!bResult && valueIds.size() > 0)
		{
			if (0 <= defaultIndex && defaultIndex < valueIds.size())
			{
				selectedIndex = defaultIndex;
				szLabel = labels.get(selectedIndex);
				bResult = true;
			}
		}
		
		TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
		if (selectedIndex >= 0 && selectedIndex < labels.size())
		{
			// On a match szLabel still holds the caller's text, so input "abc" matching label
			// "ABC" is shown as "abc"; only the unmatched case shows the stored label.
			if (!bResult)
				szLabel = labels.get(selectedIndex);
			if (selectedIndex >= 0 && selectedIndex < subLabels.size())
			{
				szLabel = StringUtils.format2("%s[%s]", szLabel, subLabels.get(selectedIndex));
			}
			textView.setText(szLabel);
		}
		else
		{
			textView.setText("");
		}
		
		// When nothing matched and there was no default, the listener can still fire for the
		// previously selected entry.
		if (bNotify && selectedIndex < labels.size())
		{
			if (selectedIndex >= 0 && selectedIndex < valueIds.size())
			{
				if (null != selectListener)
					selectListener.onSelected(rootView, labels.get(selectedIndex), valueIds.get(selectedIndex));
			}
		}
		
		return bResult;
	}

	// ---- the same entries under the names the screens add and select them by ----

	public void addItem(String szLabel)
	{
		addLabel(szLabel);
	}

	public void addItem(String szLabel, int nId)
	{
		addLabelWithId(szLabel, nId);
	}

	/** Selects the entry with this label. */
	public boolean setSelectedText(String szLabel)
	{
		// Goes through isValidText, so the listener is notified.
		return isValidText(szLabel);
	}

	public boolean setSelectedId(int nId)
	{
		return selectById(nId);
	}

	public void appendItem(String szLabel)
	{
		addLabel(szLabel);
	}

	public void addOption(String szLabel, int nId)
	{
		addLabelWithId(szLabel, nId);
	}

	public void addItemWithId(String szLabel, int nId)
	{
		addLabelWithId(szLabel, nId);
	}

	public boolean setSelectById(int nId)
	{
		return selectById(nId);
	}

	public void clearItems()
	{
		clear();
	}
}
