/*
 * Shows a list of strings, each row with its text and its own delete button. Row taps go to the
 * inherited itemClickListener. Delete taps go through one shared listener that first marks the
 * tapped row as selected and then calls onDelete. Both buttons find their position from the tag
 * that getView sets on each bind.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;

import java.util.ArrayList;

public class UsedStringListAdapter extends SelectableListAdapter
{
	private ArrayList<String>	items 		= null;

	public UsedStringListAdapter(Context context, SelectionListener selectionListener, ArrayList<String> items)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position < 0 || position >= items.size())
		{
			return null;
		}

		return items.get(position);
	}

	/**
	 * This one listener is shared by every row's delete button. It reads the row position from the
	 * button's tag and makes that row the selected position before calling onDelete, so the row to
	 * delete can be found from the selection. Nothing happens when no SelectionListener is set.
	 */
	protected View.OnClickListener	deleteListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (null != selectionListener)
			{
				setSelectedPosition((Integer) v.getTag());
				selectionListener.onDelete();
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		UsedViewHolder holder = null;

		if (null == convertView)
		{
			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.layout_gridview_used_item, null);

			holder = new UsedViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.textView_Name);

			holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);

			holder.deleteButton = convertView.findViewById(R.id.imageButton_Delete);

			convertView.setTag(holder);
		}
		else
		{
			holder = (UsedViewHolder) convertView.getTag();
		}

		String stringItem = (String) getItem(position);
		if (null == stringItem)
		{
			return null;
		}

		holder.nameView.setText(stringItem);

		// Both tags are updated on every bind, because a recycled row would otherwise report the
		// position of the string it last showed.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(deleteListener);

		return convertView;
	}


	/**
	 * Caches one row's text, clickable area and delete button, and is kept on the row view's tag.
	 */
	public class UsedViewHolder
	{
		TextView    nameView;
		View	    itemLayout;
		View	    deleteButton;
	}
}
