/*
 * Binds entries of the AttributeLibrary singleton to grid cells, showing each CustomRecordSet's
 * name with an optional selection checkbox. The count and the items are read from the library on
 * every call, so the adapter holds no list of its own. getView inflates a cell once, caches its
 * child views in an ItemViewHolder kept as the view tag, and rebinds that cell on each later call.
 * Only the row equal to the inherited selectedPosition shows its action bar, whose delete, edit,
 * share and apply buttons forward to the SelectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.survey.custom.AttributeLibrary;
import com.melvilor.survey.custom.CustomRecordSet;

public class CustomFunctionAdapter extends BaseListAdapter
{	
	/**
	 * The listener may be null; every button handler checks it before calling.
	 */
	public CustomFunctionAdapter(Context context, SelectionListener selectionListener)
	{
		this.selectionListener = selectionListener;
		this.context = context;
	}
	
	@Override
	public boolean isItemSelectable(int position)
	{	
		return super.isItemSelectable(position);
	}
	
	@Override
	public int getCount()
	{		
		return AttributeLibrary.getInstance().getTotalCount();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions outside 0 to count-1 give null without reaching the library; with three
		// records, position 3 returns null.
		if (position >= 0 && position < this.getCount())
		{
			return AttributeLibrary.getInstance().getItem(position);
		}
		
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder viewHolder = null;
		if (convertView == null)
		{
			// Inflation happens only when no recycled view is offered, so the listeners and
			// visibility set in this block apply once per cell.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_gridview_custom_function_item, null);
			
			viewHolder = new ItemViewHolder();			
			
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			
			viewHolder.gridLayout = convertView.findViewById(R.id.grid_item_layout);
			viewHolder.gridLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// A long press outside selection mode, with long press enabled, starts
					// selection mode and feeds the cell to itemClickListener so the pressed row
					// takes part at once.
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			
			View displayButton = (View) convertView.findViewById(R.id.imageButton_Display);			

			viewHolder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);

			View itemImage = (View) convertView.findViewById(R.id.imageView_Item);
			
			// This list shows text only, so the display button and the item image are hidden on
			// every new cell.
			displayButton.setVisibility(View.GONE);
			itemImage.setVisibility(View.GONE);

			viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
			viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
			viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
			viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);
			// The apply container is made visible here so the selected row can offer apply.
			convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.VISIBLE);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		CustomRecordSet item = (CustomRecordSet)getItem(position);
		if (null == item)
		{
			return null;
		}
		
		// The checkbox is rebound on every call because a recycled cell may come from the other
		// selection state.
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(position));
		}
		// The row index rides in the cell's tag so one shared click listener can tell rows apart.
		viewHolder.gridLayout.setTag(position);
		viewHolder.gridLayout.setOnClickListener(itemClickListener);
		
		viewHolder.labelView.setText(item.getName());
		
		if (selectedPosition == position)
		{
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);

			viewHolder.deleteButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != selectionListener)
					{
						selectionListener.onDelete();
					}
				}
			});
			viewHolder.editButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != selectionListener)
					{
						selectionListener.onEdit();
					}
				}
			});
			viewHolder.shareButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != selectionListener)
					{
						// The share button is wired to onMoveUp.
						selectionListener.onMoveUp();
					}
				}
			});
			viewHolder.applyButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != selectionListener)
					{
						selectionListener.onApply();
					}
				}
			});
		}
		else
		{
			// A recycled cell may still carry listeners from when it showed the selected row;
			// clearing them keeps the hidden buttons inert.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}
		
		return convertView;
	}	

	/**
	 * Reads the row index stored in the cell's tag by getView and passes it to onItemClick; the
	 * cast assumes that tag is an Integer.
	 */
	protected View.OnClickListener	itemClickListener2 = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (selectionListener != null)
			{
				selectionListener.onItemClick((Integer) v.getTag());
			}
		}
	};
	
	/**
	 * Holds the child views of one inflated cell so rebinding skips findViewById; one instance
	 * lives in each cell's tag.
	 */
	public class ItemViewHolder
	{
		CheckBox checkBox;
		
		View gridLayout;
		
		TextView labelView;
		
		View buttonLayout;
		View editButton;
		View deleteButton;
		View shareButton;
		View applyButton;
	}
	
}
