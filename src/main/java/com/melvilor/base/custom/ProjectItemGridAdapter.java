/*
 * Shows a list of StringPair entries as always-checkable grid rows that use the check item layout
 * and its own CheckItemHolder. getView binds the checkbox and the click tag, then picks a one-line
 * or two-line layout depending on whether the pair's first string is empty. Which rows are checked
 * comes from the SelectableListAdapter base.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.project.StringPair;

import java.util.ArrayList;

public class ProjectItemGridAdapter extends SelectableListAdapter 
{	
	//数据集合
	private ArrayList<StringPair> items = null;
	
	public ProjectItemGridAdapter(Context context, SelectionListener selectionListener, ArrayList<StringPair> arrayList) throws Exception 
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.items = arrayList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		if (position >= 0 && position < items.size())
		{
			return items.get(position);
		}
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// This adapter uses its own holder class, not the shared ViewHolder, because the check
		// item layout has only these four views.
		CheckItemHolder holder = null;
		if (convertView == null) 
		{
			// 获得item布局
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_check_item, null);
			holder = new CheckItemHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			holder.gridItemLayout = convertView.findViewById(R.id.grid_item_layout);
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_Name);
			holder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (CheckItemHolder) convertView.getTag();
		}
		
		// The checkbox is shown on every row whatever the selection mode, so its checked state is
		// always refreshed from isChecked.
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setChecked(isChecked(position));
		// The position tag is how the shared click listener tells the rows apart.
		holder.gridItemLayout.setTag(Integer.valueOf(position));
		holder.gridItemLayout.setOnClickListener(itemClickListener);
			
		StringPair item = (StringPair) getItem(position);
		if (null == item)
		{
			return convertView;
		}
		
		// For example, ("A", "B") shows the name A with the label B. For ("", "B") the else branch
		// shows B as the name and hides the label.
		if (!item.first.isEmpty())
		{
			holder.nameView.setText(item.first);
			
			holder.labelView.setText(item.second);
			// The label is made visible again because a recycled row may have been hidden by the
			// empty-first case.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		else
		{
			// no first text: show the second one as the name
			holder.nameView.setText(item.second);
			
			holder.labelView.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	/**
	 * Holds the looked-up views of one row so that recycled rows skip findViewById.
	 */
	public class CheckItemHolder
	{
		CheckBox			checkBox;
		View 				gridItemLayout;
		TextView 			nameView;
		TextView 			labelView;
	}
}
