/*
 * Binds each layer held by the LayerManager singleton to a grid cell, so a position is a layer
 * index and the count follows the manager on every call. getView inflates a cell once and caches
 * its child views in a LayerHolder on the view's tag. On every bind it refreshes the checkbox, the
 * visibility and lock icons, the name and the line color. The two shared listener fields read the
 * row position from the clicked view's tag and forward it to the SelectionListener. The delete,
 * edit and move buttons show only on the row equal to selectedPosition.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.layer.AbstractLayer;
import com.melvilor.layer.LayerManager;

public class BgLayerGridAdapter extends SelectableListAdapter {
	/**
	 * One instance serves every row: the position comes from the Integer tag that getView writes
	 * on the display button at each bind, so a recycled cell reports the row it currently shows.
	 */
	protected View.OnClickListener displayToggleListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			if (selectionListener != null)
		        selectionListener.onDisplayToggled((Integer) view.getTag());
		}
	};

	/**
	 * Same pattern for the lock icon, reported as onItemChecked with the row position taken from
	 * the tag.
	 */
	protected View.OnClickListener lockToggleListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			if (selectionListener != null)
		        selectionListener.onItemChecked((Integer) view.getTag());
		}
	};

	public BgLayerGridAdapter(Context context, SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
		this.context = context;
	}

	/**
	 * Nothing is cached here; the count is asked of the manager each time, so the adapter keeps no
	 * separate copy of the layer list to fall out of step.
	 */
	public int getCount() {
		return LayerManager.getInstance().getLayerCount();
	}

	public Object getItem(int position) {
		// Positions outside zero to getCount() - 1 give null, which getView turns into a null
		// view.
		if ((position < 0) || (position >= getCount())) {
			return null;
		}

		return LayerManager.getInstance().getLayer(position);
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		LayerHolder holder;
		// Inflation and the findViewById lookups run only for a new cell; a recycled cell gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.layout_gridview_bg_layer_item, null);

			holder = new LayerHolder();
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.checkButton_Value));
			holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			// Attached once at inflation because it does not depend on the position. A long press
			// outside selection mode, when longPressEnabled is set, starts selection mode and then
			// passes the view to the item click listener so the pressed row is handled too;
			// returning false leaves the long press unconsumed.
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					if ((!BgLayerGridAdapter.this.isSelectionMode()) && (BgLayerGridAdapter.this.longPressEnabled)) {
						BgLayerGridAdapter.this.startSelectionMode(true);
						BgLayerGridAdapter.this.itemClickListener.onClick(view);
					}
					return false;
				}
			});
			holder.displayButton = ((ImageView) convertView
					.findViewById(R.id.imageButton_Display));
			holder.lockButton = ((ImageView) convertView
					.findViewById(R.id.imageButton_Lock));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.textView_Layer_Name));
			holder.styleView = convertView.findViewById(R.id.imageButton_Style);
			holder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			holder.deleteButton = convertView.findViewById(R.id.button_Delete);
			
			holder.editButton = convertView.findViewById(R.id.button_Edit);
			holder.moveUpButton= convertView.findViewById(R.id.button_MoveUp);
			holder.moveDownButton = convertView.findViewById(R.id.button_MoveDown);

			convertView.setTag(holder);
		} else {
			holder = (LayerHolder) convertView.getTag();
		}

		// When the manager has no layer at this position the method returns null instead of a
		// view.
		AbstractLayer layer = (AbstractLayer) getItem(position);
		if (layer == null) {
			return null;
		}

		// Both branches set visibility explicitly because a recycled cell may still carry the
		// other mode's state; in selection mode the checkbox replaces the display and lock icons.
		holder.checkBox
				.setVisibility(isSelectionMode() ? View.VISIBLE
						: View.GONE);
		if (isSelectionMode()) {
			holder.checkBox.setChecked(isChecked(position));

			holder.displayButton.setVisibility(View.GONE);
			holder.lockButton.setVisibility(View.GONE);
		} else {
			holder.displayButton.setVisibility(View.VISIBLE);
			holder.lockButton.setVisibility(View.VISIBLE);
		}

		// Re-tagged on every bind so the item click listener reads the row this cell now shows,
		// not the one it was inflated for.
		holder.itemLayout.setTag(Integer.valueOf(position));
		holder.itemLayout.setOnClickListener(this.itemClickListener);

		if (layer.visible) {
			holder.displayButton.setImageResource(R.drawable.icon_view_display);
		} else {
			holder.displayButton.setImageResource(R.drawable.icon_view_hide);
		}

		holder.displayButton.setTag(Integer.valueOf(position));
		holder.displayButton.setOnClickListener(this.displayToggleListener);

		// A selectable layer shows the unlock icon, a non-selectable one the lock icon.
		if (layer.selectable) {
			holder.lockButton.setImageResource(R.drawable.icon_view_unlock);
		} else {
			holder.lockButton.setImageResource(R.drawable.icon_view_lock);
		}
		holder.lockButton.setTag(Integer.valueOf(position));
		holder.lockButton.setOnClickListener(this.lockToggleListener);

		holder.nameView.setText(layer.getName());

        // The layer's line color fills the style swatch as its background.
        int color = layer.lineColor;
        holder.styleView.setBackgroundColor(color); 

		// The listeners are rebuilt on each bind of the selected row and cleared in the else
		// branch, so only this row reacts to its action buttons.
		if (this.selectedPosition == position) {
			holder.buttonLayout.setVisibility(View.VISIBLE);

			{
		        holder.deleteButton.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View view) 
		            {
		                if (selectionListener != null)
		                {
		                    selectionListener.onDelete();
		                }
		            }
		        });
				holder.editButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (selectionListener != null)
		                {
		                    selectionListener.onEdit();
		                }
					}
				});
				// Move up is hidden on row 0 and move down on row getCount() - 1. With three
				// layers, row 0 shows only move down, row 2 only move up and row 1 both; a single
				// layer shows neither.
				if (position != 0)
				{
					holder.moveUpButton.setVisibility(View.VISIBLE);
					holder.moveUpButton.setOnClickListener(new View.OnClickListener() 
			        {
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
					holder.moveUpButton.setVisibility(View.GONE);
				}
				
				if (position != getCount() - 1)
				{
					holder.moveDownButton.setVisibility(View.VISIBLE);
					holder.moveDownButton.setOnClickListener(new View.OnClickListener() 
			        {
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
					holder.moveDownButton.setVisibility(View.GONE);
				}
				
			}
		} else {
			// Clearing the listeners matters for recycled cells: a cell that was once the selected
			// row would otherwise keep firing delete or edit.
			holder.buttonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.moveUpButton.setOnClickListener(null);
			holder.moveDownButton.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Holds the child views of one inflated cell; it lives on the cell's tag for as long as the
	 * cell is reused.
	 */
	public class LayerHolder {
	    CheckBox checkBox;
	    View itemLayout;
	    ImageView displayButton;
	    ImageView lockButton;
	    TextView nameView;
	    View styleView;
	    View buttonLayout;
	    View deleteButton;
	    View editButton;
	    View moveUpButton;
	    View moveDownButton;
	}

}
