/*
 * Binds coordinate-system entries to rows of a shared grid item layout and reuses each row's
 * ViewHolder through the view tag. getView reads the entry through getItem and shows its display
 * name and resolved path. For the row at the inherited selectedPosition, it also shows an action
 * bar whose buttons report to the SelectionListener. The value 256 for an entry's index decides
 * which rows get the checkbox and the edit, delete and share buttons.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.setting.coordsystem.CoordSystemEntry;

import java.util.ArrayList;

public class CoordSystemListAdapter extends SelectableListAdapter
{
	/**
	 * Kept by reference to the caller's list, so getCount and getItem always read its current
	 * contents.
	 */
	private ArrayList<CoordSystemEntry> items = null;

	public CoordSystemListAdapter(Context context, SelectionListener selectionListener, ArrayList<CoordSystemEntry> items)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.items = items;
	}

	@Override
	public boolean isItemSelectable(int position)
	{
		// Compares the entry's index with 256: index 12 gives true and index 300 gives false. This
		// relies on getItem returning an entry, which it does for positions 0 to getCount() - 1.
		return ((CoordSystemEntry) getItem(position)).index < 256;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// A null convertView means a new row. The row is inflated, its child views are found once
		// and stored in a ViewHolder on the tag, so recycled rows skip the lookups.
		if (null == convertView)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_gridview_common_item, null);

			holder = new ViewHolder();

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			holder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
			holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

			holder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			holder.editButton = convertView.findViewById(R.id.button_Edit);
			holder.deleteButton = convertView.findViewById(R.id.button_Delete);
			holder.shareButton = convertView.findViewById(R.id.button_Share);
			holder.applyButton = convertView.findViewById(R.id.button_Apply);

			// The edit label text and the share block's visibility are the same for every entry,
			// so they are set once when the row is inflated.
			TextView textEdit = (TextView) convertView.findViewById(R.id.textView_Edit);
			textEdit.setText(AppUtils.getStringRes(R.string.button_details));

			View layoutShare = convertView.findViewById(R.id.linearLayout_Share);
			layoutShare.setVisibility(View.VISIBLE);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		CoordSystemEntry coordSystemItem = (CoordSystemEntry) getItem(position);
		if (null == coordSystemItem)
		{
			return null;
		}

		// The checkbox appears only in selection mode and only for entries whose index is 256 or
		// more. Its checked state comes from the inherited isChecked.
		holder.checkBox.setVisibility((isSelectionMode() && coordSystemItem.index >= 256) ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}

		// The position is stored on the row so the shared itemClickListener can tell which row was
		// tapped.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

        // A recycled row still holds the labels from its last entry, so the value area is emptied
        // before the path label is added.
        holder.valueLayout.removeAllViews();

		holder.nameText.setText(coordSystemItem.getDisplayName());

        CustomLabelTextView label1 = new CustomLabelTextView(context);
        // An empty path gets a blank label, so the value area holds exactly one child after each
        // bind.
        if (!coordSystemItem.path.isEmpty())
        {
            label1.setPrimaryLabel(FileStorageUtils.toDisplayPath(coordSystemItem.resolvePath()), Color.GRAY);
        }
        else
        {
            label1.setLabel("");
        }
        holder.valueLayout.addView(label1);

		// 如果此项被单击
		if (selectedPosition == position)
		{
			// Only the row at selectedPosition shows the action bar. The callbacks pass no
			// position, so the row they act on is the selected one.
			holder.buttonLayout.setVisibility(View.VISIBLE);

			// Entries with index 256 or more get edit, delete and share buttons. Lower indices
			// hide all three and leave only apply.
			if (coordSystemItem.index >= 256)
			{
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (null != selectionListener)
						{
							selectionListener.onDelete();
						}
					}
				});

				holder.editButton.setVisibility(View.VISIBLE);
				holder.editButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (null != selectionListener)
						{
							selectionListener.onEdit();
						}
					}
				});

				holder.shareButton.setVisibility(View.VISIBLE);

				holder.shareButton.setOnClickListener(new View.OnClickListener()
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
				holder.editButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.shareButton.setVisibility(View.GONE);
			}

			holder.applyButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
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
			// Listeners are cleared on unselected rows so that a recycled view does not keep
			// callbacks bound while it was selected.
			holder.buttonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.shareButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}
		
		return convertView;
	}
}
