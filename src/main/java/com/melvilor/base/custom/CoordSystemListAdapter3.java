/*
 * Turns a list of ModeOption entries into rows of the shared common grid item layout, using the
 * selection state, listener and ViewHolder type inherited from SelectableListAdapter. Each row
 * shows the option's label and, when its path is non-empty, the resolved path in display form and
 * in gray. The value 256 on the entry's index splits the rows: isItemSelectable is true below it,
 * while the selection-mode check box and the edit, delete and share buttons appear only at 256 or
 * above. The button callbacks pass no position to the SelectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.setting.coordsystem.ModeOption;

import java.util.ArrayList;

public class CoordSystemListAdapter3 extends SelectableListAdapter
{
	/**
	 * Backing list, held by reference to the caller's list, so getCount and getItem read its
	 * current contents.
	 */
	private ArrayList<ModeOption> coordSystems		= null;

	public CoordSystemListAdapter3(Context context, SelectionListener selectionListener, ArrayList<ModeOption> localCoordSystems)
	{
		this.selectionListener		= selectionListener;
		this.context	= context;
		coordSystems		= localCoordSystems;		
	}
	
	/**
	 * getItem returns null for an out-of-range position, so such a position throws
	 * NullPointerException on the index read here.
	 */
	@Override
	public boolean isItemSelectable(int position)
	{
		ModeOption cogo = (ModeOption) getItem(position);
		// built-in entries use an index below 256
		return cogo.index < 256;
	}
	
	@Override
	public int getCount()
	{
		return coordSystems.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions yield null rather than throwing, and getView returns null in that
		// case.
		if (position >= 0 && position < coordSystems.size())
		{
			return coordSystems.get(position);
		}
		
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view					= convertView;
		ViewHolder viewHolder		= null;
		// Views are inflated and looked up only for a new row; the holder is kept in the view's
		// tag so recycled rows skip the findViewById calls.
		if(null == view)
		{
			//通过LayoutInflater实例化布局
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			
			viewHolder				= new ViewHolder();
			viewHolder.checkBox		= (CheckBox)view.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout		= view.findViewById(R.id.grid_item_layout);
			viewHolder.nameText			= (TextView)view.findViewById(R.id.textView_Name);
			viewHolder.labelText			= (TextView)view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout		= (LinearLayout)view.findViewById(R.id.linearLayout_Value);
			viewHolder.buttonLayout		= view.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.editButton		= view.findViewById(R.id.button_Edit);
			viewHolder.deleteButton		= view.findViewById(R.id.button_Delete);
			viewHolder.shareButton		= view.findViewById(R.id.button_Share);
			viewHolder.applyButton		= view.findViewById(R.id.button_Apply);
			
			
			((TextView)view.findViewById(R.id.textView_Edit)).setText(AppUtils.getStringRes(R.string.button_details));

			// The share container is made visible once per inflated row; the share button inside
			// it is still shown or hidden per item further down.
			view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
			
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)view.getTag();
		}
		
		ModeOption cogo = (ModeOption) getItem(position);
		if (cogo == null)
		{
			return null;
		}
		
		// show check box
		viewHolder.checkBox.setVisibility((isSelectionMode() && cogo.index >= 256) ? View.VISIBLE : View.GONE);		
		// The checked state is refreshed only in selection mode; outside it the box is GONE, so a
		// stale state from a recycled row is not visible.
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(position));
		}
		
		// The row position travels in the item layout's tag so that the single shared
		// itemClickListener can tell which row was tapped.
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);
		
		// Without clearing, a recycled row would gain one more CustomLabelTextView on every bind.
		viewHolder.valueLayout.removeAllViews();
		viewHolder.nameText.setText(cogo.getLabel());
		
		CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
		// An entry with a non-empty path gets its resolved path as a gray primary label; an empty
		// path leaves the label text empty.
		if (!cogo.path.isEmpty())
		{
			customLabelTextView.setPrimaryLabel(FileStorageUtils.toDisplayPath(cogo.resolvePath()), Color.GRAY);
		}
		else
		{
			customLabelTextView.setLabel("");
		}
		viewHolder.valueLayout.addView(customLabelTextView);
		
		// show button
		if (selectedPosition == position)
		{
			// The button bar shows only on the row equal to selectedPosition; every other row
			// hides it and drops its listeners in the else branch.
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			if (cogo.index >= 256)
			{
				// show delete button
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (selectionListener != null)
						{
							selectionListener.onDelete();
						}
					}
				});
				
				// show edit button
				viewHolder.editButton.setVisibility(View.VISIBLE);
				viewHolder.editButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (selectionListener != null)
						{
							selectionListener.onEdit();
						}
					}
				});
				
				// show share button
				viewHolder.shareButton.setVisibility(View.VISIBLE);
				// The share button reports onMoveUp, not a share callback.
				viewHolder.shareButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (selectionListener != null)
						{
							selectionListener.onMoveUp();
						}
					}
				});
			}
			else
			{
				// These must be hidden explicitly because a recycled view may come from an index
				// 256+ row that showed them.
				viewHolder.editButton.setVisibility(View.GONE);
				viewHolder.deleteButton.setVisibility(View.GONE);

				viewHolder.shareButton.setVisibility(View.GONE);
			}
			// The apply listener is attached for the selected row whatever its index.
			viewHolder.applyButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (selectionListener != null)
					{
						selectionListener.onApply();
					}
				}
			});
		}
		else
		{
			// Clearing the listeners keeps a recycled, unselected row from firing callbacks meant
			// for the selected one.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return view;
	}

}
