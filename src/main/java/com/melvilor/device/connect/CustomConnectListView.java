/*
 * A ListView with its own adapter that shows one row per value and tracks one selected index. A
 * row shows its matching label instead of the value when labels are set and that label is
 * non-empty. A tap selects a row, and tapping the selected row again sets the index back to -1.
 * Every constructor runs initList, which creates the adapter once, attaches it with the click
 * listener and clears it; the public methods then forward to that adapter.
 */
package com.melvilor.device.connect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.singular.survey.R;

import java.util.ArrayList;

public class CustomConnectListView extends ListView {

	/**
	 * Created once in initList and shared by every public method.
	 */
	private SelectListAdapter adapter = null;
	
	/**
	 * adapter showing a label (or the value when the label is empty) per item
	 */
	class SelectListAdapter extends BaseAdapter
	{
		private Context         		context = null;
		private ArrayList<String>      	labels = null;
		private ArrayList<String>      	values = new ArrayList<String>();
		/**
		 * -1 means no row is selected.
		 */
		private int              	selectedIndex 	= -1;

		/**
		 * constructor declaration
		 * @param context
		 */
		public SelectListAdapter(Context context) {

			this.context           = context;
		}

		/**
		 * clear all items
		 */
		public void clear()
		{
			if(labels != null)
			{
				labels.clear();
			}
			values.clear();
			
			notifyDataSetChanged();
		}
		
		/**
		 * get selected index
		 * @return selected index
		 */
		public int getSelectedIndex() {

			// An index past the end reads as -1, so index 3 after setValues with two items gives
			// -1.
			return (selectedIndex >= values.size()) ? -1 : selectedIndex;
		}
		
		/**
		 * get selected label
		 * @return selected label
		 */
		public String getSelectedLabel() {

			// Returns an empty string when nothing is selected or when only values were set.
			return getSelectedIndex() >= 0 && labels != null ? labels.get(selectedIndex) : "";
		}

		/**
		 * get selected value
		 * @return selected value
		 */
		public String getSelectedValue() {

			return getSelectedIndex() >= 0 ? values.get(selectedIndex) : "";
		}
		
		/**
		 * set selected index
		 * @param selectedIndex
		 */
		public void setSelectedIndex(int selectedIndex) {

			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}
		
		/**
		 * Drops any labels, so rows show the values themselves.
		 */
		public void setValues(ArrayList<String> values) {
			this.labels = null;
			this.values = values;

			notifyDataSetChanged();
		}
		
		/**
		 * labels is read at the same positions as values, so it needs at least as many entries.
		 */
		public void setLabelsAndValues(ArrayList<String> labels, ArrayList<String> values) {
			this.labels = labels;
			this.values = values;

			notifyDataSetChanged();
		}
		
		/**
		 * get item count
		 * @return item count in the list
		 */
		@Override
		public int getCount() {

			// A null values list counts as empty.
			return (values == null) ? 0 : values.size();
		}

		@Override
		public Object getItem(int position) {

			return values.get(position);
		}


		/**
		 * get item id
		 * @param position
		 */
		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * get item view.
		 * @param position	index of the item
		 * @param convertView	item view
		 * @param parent	list
		 * @return item view 
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View    item = convertView;

			try
			{
				if (item == null) 
				{
					// Rows are inflated only when no view is handed in for reuse.
					item = LayoutInflater.from(context).inflate(com.singular.survey.R.layout.layout_bluetooth_item, null);
				}
				
		    	TextView nameLabel = (TextView) item.findViewById(com.singular.survey.R.id.textView_Value);
		    	// An empty label falls back to the value at the same position.
		    	if (labels != null && !labels.get(position).isEmpty())
		    	{
		    		nameLabel.setText(labels.get(position));
		    	}
		    	else
		    	{
		    		nameLabel.setText(values.get(position));
		    	}
		    	
		    	// The selection state is set on every bind, so reused rows do not keep an old
		    	// highlight.
		    	item.setSelected(selectedIndex == position);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return item;
		}
	}
	
	public CustomConnectListView(Context context) {
		super(context);
		
		initList(context);
	}

	public CustomConnectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initList(context);
	}
	
	public CustomConnectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initList(context);
	}
	
	private void initList(Context context)
	{
    	if (adapter == null)
    	{
    		adapter = new SelectListAdapter(context);
    	}
    	
		setAdapter(adapter);
		setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.getSelectedIndex() == position)
				{
					adapter.setSelectedIndex(-1);
				}
				else
				{
					adapter.setSelectedIndex(position);
				}

			}});
		
		// clear list
		adapter.clear();
    }
	
	public void clearItems()
	{
		adapter.clear();
	}
	
	/**
	 * Replaces both lists by reference and keeps the current selected index.
	 */
	public void setItems(ArrayList<String> labels, ArrayList<String> values)
	{
		adapter.setLabelsAndValues(labels, values);
	}
	
	public int getSelected()
	{
		return adapter.getSelectedIndex();
	}
	
	public String getSelectedLabel()
	{
		return adapter.getSelectedLabel();
	}
	
	public String getSelectedValue()
	{
		return adapter.getSelectedValue();
	}
	
	/**
	 * The index is stored without a range check; getSelected reports indexes past the end as -1.
	 */
	public void setSelected(int index)
	{
		adapter.setSelectedIndex(index);
	}
	
	public void setValueList(ArrayList<String> values)
	{
		adapter.setValues(values);
	}
}
