/*
 * Shows configured keyboard shortcuts in a grid, each row with the function's icon and label and
 * the name of its assigned key. It uses its own holder and layout but follows the same binding
 * pattern as the other selectable adapters. The base class supplies selection mode, checked state,
 * the item click listener and the selected position. Only the selected row exposes edit and
 * delete, which call the SelectionListener without a position.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.setting.ShortCutItem;
import com.melvilor.software.setting.ShortCutSettings;

import java.util.ArrayList;

public class ShortcutGridAdapter extends SelectableListAdapter
{
	private ArrayList<ShortCutItem> shortcutItems = null;
	
	/**
	 * Caches a row's child views so that a recycled row skips the findViewById calls.
	 */
	private class ShortcutViewHolder
	{
		View 		itemLayout;
		CheckBox 	checkBox;
		ImageView	imageView;
		TextView 	nameView;
		TextView 	keyView;
		
		View itemButtonLayout;
		View editButton;
		View deleteButton;
	}
	
	public ShortcutGridAdapter(Context context, SelectionListener selectionListener, ArrayList<ShortCutItem> listItem)
    {
		this.selectionListener = selectionListener;
		this.context = context;
        this.shortcutItems = listItem;
    }

	public int getCount()
	{
		return  shortcutItems.size();
	}
	
	public Object getItem(int position)
	{
		// An out-of-range position gives null, which getView checks.
		if (position >= 0 && position < shortcutItems.size())
		{
			return shortcutItems.get(position);
		}
		else
		{
			return null;
		}
	}
	
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ShortcutViewHolder ve = null;
		
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_shortcut_item, null);
		
			ve = new ShortcutViewHolder();
			ve.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);
			
			ve.itemLayout = view.findViewById(R.id.grid_item_layout);
			ve.itemLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View itemView)
				{
					// A long press starts selection mode when long press is enabled and the mode
					// is not already on. It then forwards the view to the item click listener so
					// the pressed row is picked first. Returning false leaves the event
					// unconsumed.
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(itemView);
					}
					return false;
				}
			});

			ve.imageView = (ImageView) view.findViewById(R.id.imageView_Bitmap);
			ve.nameView = (TextView) view.findViewById(R.id.textView_Name);
			ve.keyView = (TextView) view.findViewById(R.id.textView_Key);
			
			ve.itemButtonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			ve.editButton = view.findViewById(R.id.button_Edit);
			ve.deleteButton = view.findViewById(R.id.button_Delete);
			
			view.setTag(ve);
		}
		else
		{
			ve = (ShortcutViewHolder)view.getTag();
		}

		// Checkbox visibility and state are rebound each time because the row may have shown
		// another position.
		ve.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			ve.checkBox.setChecked(isChecked(position));
        }
        // Refreshed on each bind so the click listener reads this row's position.
        ve.itemLayout.setTag(Integer.valueOf(position));
        ve.itemLayout.setOnClickListener(itemClickListener);
		
		
		ShortCutItem item = (ShortCutItem)getItem(position);
		if (null == item)
		{
			// With no item, null is returned and nothing is bound.
			return null;
		}

		// Every shown field is overwritten on each bind, so no clearing step is needed for a
		// recycled row.
		ve.imageView.setImageBitmap(item.function.getIcon());
		ve.nameView.setText(item.function.getLabel());
        // ShortCutSettings.getKeyName turns the stored key code into display text.
        ve.keyView.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_keyboard_shortcuts_key), ShortCutSettings.getKeyName(item.key)));

        if (this.selectedPosition == position)
		{
			ve.itemButtonLayout.setVisibility(View.VISIBLE);
			
			ve.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (null != selectionListener)
						selectionListener.onDelete();
				}
			});
			
			ve.editButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (null != selectionListener)
						selectionListener.onEdit();
				}
			});
		}
		else
		{
			// Listeners are cleared so a recycled row cannot trigger edit or delete for another
			// item.
			ve.itemButtonLayout.setVisibility(View.GONE);
			ve.editButton.setOnClickListener(null);
			ve.deleteButton.setOnClickListener(null);
		}
		
		return view;
	}
}
