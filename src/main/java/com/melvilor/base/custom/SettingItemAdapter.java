/*
 * Lists RootPathItem entries as rows of the shared grid item layout, each with a display name and
 * its path drawn in gray below it. Row views are found once per inflation and cached in a
 * ViewHolder kept as the view's tag. A long-press can start the multi-select mode inherited from
 * SelectableListAdapter. Unlike the sibling adapters, it assigns no listeners to row buttons; taps
 * go through the inherited item click listener.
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
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.software.setting.RootPathItem;

import java.util.ArrayList;

/**
 * 列表适配器
 */
public class SettingItemAdapter extends SelectableListAdapter {
	private ArrayList<RootPathItem>	items = null;

	public SettingItemAdapter(Context c, SelectionListener listener, ArrayList<RootPathItem> datas) {
		selectionListener = listener;
		context = c;
		items = datas;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this.context);
			view = layoutInflater.inflate(R.layout.layout_gridview_common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = view.findViewById(R.id.grid_item_layout);
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					// 进入多选模式
					if (!isSelectionMode() && longPressEnabled) {
						// Only starts selection mode when it is not already active and long-press
						// is enabled. It then sends v to the tap listener; v carries the position
						// tag set at bind time.
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					return false;
				}
			});
			viewHolder.nameText = (TextView) view.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
			viewHolder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.editButton = view.findViewById(R.id.button_Edit);
			viewHolder.deleteButton = view.findViewById(R.id.button_Delete);
			viewHolder.shareButton = view.findViewById(R.id.button_Share);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		RootPathItem item = (RootPathItem) getItem(position);
		if (item == null) {
			// For an out-of-range position this returns null rather than the view. It returns
			// before the checkbox, click tag and texts are bound.
			return null;
		}
		
		// 根据是否处于多选模式设置复选框的可见性
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		
		// 设置复选框的选中状态
		if (isSelectionMode()) {
			viewHolder.checkBox.setChecked(isChecked(position));
		}

		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);
		
		// Clears the previous path label so a recycled row shows exactly one.
		viewHolder.valueLayout.removeAllViews();

		viewHolder.nameText.setText(item.getDisplayName());

		CustomLabelTextView labelText = new CustomLabelTextView(context);
		// item.label is passed through FileStorageUtils.toDisplayPath before being shown in gray.
		labelText.setPrimaryLabel(FileStorageUtils.toDisplayPath(item.label), Color.GRAY);

		viewHolder.valueLayout.addView(labelText);
				
		return view;
	}

}
