/*
 * Lists ConnectParam entries as rows that show each entry's name and value, with a checkbox while
 * selection mode is on. Row views are inflated once and then recycled through a holder kept in the
 * view tag. Each bind resets the checkbox, position tag, click listener and divider, because a
 * recycled row still carries the state of the last row it showed. A long press on a row outside
 * selection mode switches the adapter into selection mode.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.device.connect.ConnectParam;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends BaseListAdapter
{
	/**
	 * Held by reference, so this is the caller's own list and getCount reads its current size.
	 */
	private ArrayList<ConnectParam> devices = null;
	
	public class BluetoothViewHolder
	{
		CheckBox	checkBox;
		View	itemLayout;

		TextView	nameText;
		TextView	addressText;
		View viewLine;
	}
	
	public BluetoothDeviceAdapter(Context context, SelectionListener selectionListener, ArrayList<ConnectParam> devices)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.devices = devices;
	}
	
	@Override
	public int getCount()
	{
		return devices.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		// Out-of-range positions give null instead of throwing, and getView checks for that null
		// before binding.
		if (arg0 < 0 || arg0 >= this.devices.size())
		{
			return null;
		}
		return this.devices.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		//the newly created or old view to be reused.
		View view = arg1;
		BluetoothViewHolder holder = null;
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.layout_gridview_bluetooth_item, null);
			
			holder = new BluetoothViewHolder();
			holder.checkBox = (CheckBox)view.findViewById(R.id.checkButton_Value);
			holder.itemLayout = view.findViewById(R.id.grid_item_layout);
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
		    	@Override
		    	public boolean onLongClick(View v)
		    	{
					// Only a long press outside selection mode, with long press enabled, starts
					// selection mode. It then passes the pressed view to the item click listener,
					// so that row is handled like a tap. Returning false leaves the long press
					// unconsumed.
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						BluetoothDeviceAdapter.this.itemClickListener.onClick(v);
					}
					return false;
		    	}
		    });
			holder.nameText = (TextView)view.findViewById(R.id.textView_Name);
			holder.addressText = (TextView)view.findViewById(R.id.textView_Address);
			holder.viewLine = view.findViewById(R.id.viewLine);
			
			view.setTag(holder);
		}
		else
		{
			holder = (BluetoothViewHolder)view.getTag();
		}
		
		//bind data to view
		ConnectParam connectParam = (ConnectParam)getItem(arg0);
		if (null == connectParam)
		{
			return null;
		}
		
	    // The checked state is written only in selection mode; outside it the box is hidden, so a
	    // stale checked value never shows.
	    holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
	    if (isSelectionMode())
	    {
	    	holder.checkBox.setChecked(isChecked(arg0));
	    }
	    
	    holder.itemLayout.setTag(arg0);
	    holder.itemLayout.setOnClickListener(this.itemClickListener);

		holder.nameText.setText(connectParam.name);
		holder.addressText.setText(connectParam.value);
		// Every row except position 0 shows the divider.
		holder.viewLine.setVisibility(arg0 == 0 ? View.GONE : View.VISIBLE);
		
		return view;
	}
}
