/*
 * Feeds a list view with string values, optionally paired with labels, and remembers one selected
 * row. setValues drops the labels, while setLabelsAndValues installs both lists; either one
 * refreshes the view. getView builds a one-line row without labels and a two-line row with them,
 * and marks the selected row.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.singular.survey.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
	private Context				context = null;

	/**
	 * Null means single-line rows; when set, it is indexed by the same positions as values, so it
	 * needs at least as many entries.
	 */
	private ArrayList<String>	labels = null;
	private ArrayList<String>	values  = new ArrayList<String>();

	/**
	 * -1 means nothing is selected; the index is not adjusted when the lists are replaced or
	 * cleared.
	 */
	private int					selectedPosition    = -1;

	public StringListAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		if (labels != null) {
			labels.clear();
		}
		values.clear();
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		// Only the upper bound is checked: with 3 values a stored 5 yields -1.
		if (selectedPosition >= values.size()) {
			return -1;
		}

		return selectedPosition;
	}

	public String getSelectedLabel() {
		if (getSelectedPosition() >= 0) {
			// Without labels this returns an empty string even when a row is selected.
			if (labels != null) {
				return labels.get(selectedPosition);
			}
		}

		return "";
	}

	public String getSelectedValue() {
		if (getSelectedPosition() >= 0) {
			return values.get(selectedPosition);
		}

		return "";
	}

	/**
	 * 设置选中项. 从0开始
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;

		notifyDataSetChanged();
	}
	
	/**
	 * 更新list中的值
	 */
	public void setValues(ArrayList<String> valueList) {
		labels = null;
		// The caller's list itself is held, so later changes to it show after the next notify.
		values = valueList;
		
		notifyDataSetChanged();
	}

	/**
	 * 更新list中的标识与值
	 */
	public void setLabelsAndValues(ArrayList<String> labelList, ArrayList<String> valueList) {
		labels = labelList;
		values = valueList;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (values == null) {
			return 0;
		} else {
			return values.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		View v = null;
		// Any exception is printed and the view built so far is returned, which is null if it
		// failed before a view was assigned.
		try {
			// The layout is picked at inflation; a recycled view whose layout no longer matches
			// the presence of labels is inflated again.
			if (convertView == null || !Boolean.valueOf(labels != null).equals(convertView.getTag())) {
				LayoutInflater infalter = LayoutInflater.from(context);
				if (labels == null) {
					v = (View) infalter.inflate(R.layout.layout_listview_item, null);
				}
				else {
					v = (View) infalter.inflate(R.layout.layout_listview_item_double, null);
				}
				v.setTag(labels != null);
			} else {
				v = convertView;
			}

			TextView xLabel = (TextView) v.findViewById(R.id.textView_Label);
			TextView xValue = (TextView) v.findViewById(R.id.textView_Value);

			// The single-line layout may have no label view, hence the null check.
			if (xLabel != null && labels != null) {
				xLabel.setText(labels.get(position));
			}

			xValue.setText(values.get(position));

			v.setSelected(selectedPosition == position);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}
}
