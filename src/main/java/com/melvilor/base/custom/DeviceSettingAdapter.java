/*
 * Shows a list of radio channel entries in the common grid item layout, rebinding each recycled
 * row from the entry at its position. Each entry's frequency list is laid out as label rows of up
 * to four values. The selected row's action buttons call the selection listener, and edit and
 * delete appear only for entries with index 256 or above.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.device.setting.RadioChannel2;

import java.util.ArrayList;

/**
 * 自定义View 适配器. 
 */
public class DeviceSettingAdapter extends SelectableListAdapter {
	/**
	 * Kept by reference; getCount and getItem read the caller's list directly, so its size at call
	 * time decides the row count.
	 */
	private ArrayList<RadioChannel2>	deviceSettingList		= null;
    
	public DeviceSettingAdapter(Context context, SelectionListener listener, ArrayList<RadioChannel2> dataList) {
        this.selectionListener = listener;
		this.context = context;
		this.deviceSettingList = dataList;
	}
    
    /**
     * True only for index below 256. It assumes an in-range position, since an out-of-range one
     * makes getItem return null.
     */
    @Override
    public boolean isItemSelectable(int position) {
        final RadioChannel2 deviceSetting = (RadioChannel2) getItem(position);
        return deviceSetting.index < 256;
    }
	
	@Override
	public int getCount() {
		return this.deviceSettingList.size();
	}

	@Override
	public Object getItem(int index) {
		// Out-of-range positions return null; getView then returns null instead of a row.
		if (index < 0 || index >= this.deviceSettingList.size()) {
			return null;
		}
		
		return this.deviceSettingList.get(index);
	}

	@Override
	public View getView(final int positon, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (null == view) {
	        view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
	        holder = new ViewHolder();
	        
	        holder.checkBox = (CheckBox)view.findViewById(R.id.checkButton_Value);
	        
	        holder.itemLayout = view.findViewById(R.id.grid_item_layout);
	        // Entering selection mode also sends the press to itemClickListener. The listener
	        // returns false, so the press is not consumed by the long-click handler.
	        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
						itemClickListener.onClick(view);
					}
					return false;
				}
			});

	        holder.nameText = (TextView) view.findViewById(R.id.textView_Name);
	        holder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
	        holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
	        holder.editButton = view.findViewById(R.id.button_Edit);
	        holder.deleteButton = view.findViewById(R.id.button_Delete);
	        holder.applyButton = view.findViewById(R.id.button_Apply);
	        
	        view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final RadioChannel2 deviceSetting = (RadioChannel2) getItem(positon);
        if (deviceSetting == null)
        {
        	return null;
        }
        
        // In selection mode only entries at index 256 or above show a checkbox; the visibility is
        // reset on every bind because rows are reused.
        if (isSelectionMode() && deviceSetting.index >= 256) {
        	holder.checkBox.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.checkBox.setVisibility(View.GONE);
        }
        
        if (isSelectionMode())
        {
        	holder.checkBox.setChecked(isChecked(positon));
        }

		// The tag holds the position so the one shared click listener can map the tap back to an
		// entry.
		holder.itemLayout.setTag(Integer.valueOf(positon));
		holder.itemLayout.setOnClickListener(itemClickListener);
		
		holder.nameText.setText(deviceSetting.name);
		
		// Old frequency rows are removed first; a reused row would otherwise keep the previous
		// channel's values.
		holder.valueLayout.removeAllViews();
		// Steps four at a time, one label row per group. Six frequencies give two rows: indices
		// 0–3, then 4 and 5 plus two empty strings. An empty list adds no rows.
		for (int i=0; i<deviceSetting.frequencies.size(); i+=4)
		{
			CustomLabelTextView labelTextView0 = new CustomLabelTextView(context);
			labelTextView0.setFocusable(false);
			labelTextView0.setFiveLabels(
					TextFormat.formatDecimals(deviceSetting.frequencies.get(i), 5, true), 
					(i+1 < deviceSetting.frequencies.size()) ? TextFormat.formatDecimals(deviceSetting.frequencies.get(i+1), 5, true) : "",
					(i+2 < deviceSetting.frequencies.size()) ? TextFormat.formatDecimals(deviceSetting.frequencies.get(i+2), 5, true) : "",
					(i+3 < deviceSetting.frequencies.size()) ? TextFormat.formatDecimals(deviceSetting.frequencies.get(i+3), 5, true) : ""						                 
					);
			holder.valueLayout.addView(labelTextView0);
		}
		
		// Only the row at selectedPosition shows the action bar and gets fresh listeners.
		if (selectedPosition == positon) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
            // Index 256 or above reveals edit and delete; lower indices hide them, so only apply
            // remains.
            if (deviceSetting.index >= 256) {
	            holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != selectionListener) {
							selectionListener.onDelete();
						}
					}
				});

	            holder.editButton.setVisibility(View.VISIBLE);
				holder.editButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != selectionListener) {
							selectionListener.onEdit();
						}
					}
				});
            } else {
	            holder.deleteButton.setVisibility(View.GONE);
	            holder.editButton.setVisibility(View.GONE);
            }
            

			holder.applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != selectionListener) {
						selectionListener.onApply();
					}
				}
			});
		} else {
			// Listeners are cleared on unselected rows so recycled views cannot trigger actions
			// for the wrong entry.
			holder.buttonLayout.setVisibility(View.GONE);

			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}
		
		return view;
	}
}
