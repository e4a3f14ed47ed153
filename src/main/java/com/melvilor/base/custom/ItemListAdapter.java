/*
 * Shows a caller-supplied list of FeatureTemplate objects in grid cells, each with its title, a
 * display form of its path and a count label. The adapter keeps the list reference it is given, so
 * getCount and getItem follow later changes to that list. Cells are inflated once, their views
 * cached in the inherited ViewHolder stored as the view tag, and rebound on every getView call.
 * The type value splits items at 256. Types from 256 up get a selection checkbox and delete, edit
 * and share buttons on the selected row. Lower types get neither and are the ones isItemSelectable
 * accepts.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.survey.model2.FeatureTemplate;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;

import java.util.ArrayList;

public class ItemListAdapter extends BaseListAdapter
{	
	/**
	 * The same list object passed to the constructor; it is not copied.
	 */
	private ArrayList<FeatureTemplate> items = null;
	
	public ItemListAdapter(Context context, SelectionListener selectionListener, ArrayList<FeatureTemplate> items)
	{		
		this.selectionListener = selectionListener;
		this.context = context;		
		this.items = items;
	}

	/**
	 * Only types below 256 report as selectable: type 255 gives true and type 256 gives false.
	 */
	@Override
	public boolean isItemSelectable(int position)
	{	
		FeatureTemplate item = (FeatureTemplate)getItem(position);
		return item.type < 256;
	}
	
	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions give null, for example position 2 of a two-item list.
		if (position >= 0 && position < this.items.size())
		{
			return this.items.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		BaseListAdapter.ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			viewHolder = new ViewHolder();

			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);

			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) convertView.findViewById(R.id.textView_Label); 
			viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);	
			viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
			viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
			viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
			viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

			// The share container is forced visible so that the selected row can show the share
			// button.
			convertView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (BaseListAdapter.ViewHolder) convertView.getTag();
		}

		FeatureTemplate item = (FeatureTemplate)getItem(position);
		if (null == item)
		{
			return null;
		}
		
		// In selection mode, the checkbox appears only for types of 256 and up, while isChecked is
		// still applied to every row.
		viewHolder.checkBox.setVisibility((isSelectionMode() && item.type >= 256)? View.VISIBLE : View.GONE);
		if(isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(position));
		}
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);	
		// Recycled cells keep the label views added earlier, so they are removed before this row's
		// label is added.
		viewHolder.valueLayout.removeAllViews();
		
		viewHolder.nameText.setText(item.title);
		
		CustomLabelTextView layoutOrigin = new CustomLabelTextView(context);
		// A non-empty path is shown through FileStorageUtils.toDisplayPath in a fixed colour; an
		// empty path gets an empty label so the row keeps its layout.
		if(!item.getPath().isEmpty())
		{
			layoutOrigin.setPrimaryLabel(FileStorageUtils.toDisplayPath(item.getPath()), 0xFF888888);
		}
		else
		{
			layoutOrigin.setLabel("");
		}
		viewHolder.valueLayout.addView(layoutOrigin);
		
		// Only a positive index prints a count: index 3 yields the count string followed by ":3",
		// while 0 or below clears the text.
		if(item.index > 0)
		{
			viewHolder.labelText.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), item.index));        
		}
		else
		{
			viewHolder.labelText.setText("");				
		}
		
		if (selectedPosition == position)
		{
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			// The three buttons are set visible again because a recycled cell may have had them
			// hidden by a low-type row.
			if (item.type >= 256)
			{
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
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
				
				viewHolder.editButton.setVisibility(View.VISIBLE);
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
				
				viewHolder.shareButton.setVisibility(View.VISIBLE);
				viewHolder.shareButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (null != selectionListener)
						{
							selectionListener.onMoveUp();
						}
					}
				});
			}
			else
			{
				// Rows with a type below 256 offer only apply.
				viewHolder.deleteButton.setVisibility(View.GONE);			
				viewHolder.editButton.setVisibility(View.GONE);			 
				viewHolder.shareButton.setVisibility(View.GONE);			 
			}

			// Apply is bound for every selected row, whatever its type.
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
			// Clearing listeners on rows that are not selected stops a recycled cell from firing
			// actions through hidden buttons.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return convertView;
	}
}
