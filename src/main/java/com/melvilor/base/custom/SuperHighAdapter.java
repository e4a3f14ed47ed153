/*
 * Shows super-elevation entries as rows of the shared grid item layout. Each row shows the
 * mileage, with a bracketed suffix when getAfterMileage() is true, the slope in the configured
 * slope unit, and the name of the gradient model. A long-press can switch the inherited
 * SelectableListAdapter into multi-select mode. On the row matching selectedPosition, delete, edit
 * and the share slot relabeled as insert (which calls onMoveUp) go to the inherited
 * SelectionListener. The apply slot is hidden at inflation, and its listener is only cleared.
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
import com.melvilor.base.AppUtils;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.software.config.SoftwareSettings;

import java.util.ArrayList;

public class SuperHighAdapter extends SelectableListAdapter {
	private ArrayList<tagSuperHighItem>	items = null;

	public SuperHighAdapter(Context c, SelectionListener listener, ArrayList<tagSuperHighItem> datas) throws Exception {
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
						// Entered only when not already in selection mode and long-press is
						// enabled. v is then forwarded to the tap listener with the position tag
						// from getView.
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
			viewHolder.deleteButton = view.findViewById(R.id.button_Delete);
			viewHolder.editButton = view.findViewById(R.id.button_Edit);
			viewHolder.shareButton = view.findViewById(R.id.button_Share);
			viewHolder.applyButton = view.findViewById(R.id.button_Apply);
			
			((TextView)view.findViewById(R.id.textView_Share)).setText(R.string.button_insert);
			
			view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);			
			// Hiding apply at inflation leaves delete, edit and insert as the visible row actions.
			view.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);			
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据是否处于多选模式设置复选框的可见性
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		
		// 设置复选框的选中状态
		if (isSelectionMode()) {
			viewHolder.checkBox.setChecked(isChecked(position));
		}

		// The position tag is refreshed each bind, because a recycled row may have held a
		// different position.
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		tagSuperHighItem item = (tagSuperHighItem) getItem(position);
		if (item == null) {
			return view;
		}
		
		// Both branches format the mileage with formatMileage(mileage, false, true). The true
		// branch adds the string_mileage_back text in square brackets.
		if(item.getAfterMileage()){
			viewHolder.nameText.setText(TextFormat.format2("%s:%s[%s]", AppUtils.getStringRes(R.string.string_mileage), TextFormat.formatMileage(item.getMileage(), false, true), AppUtils.getStringRes(R.string.string_mileage_back)));
		}
		else
		{
			viewHolder.nameText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_mileage), TextFormat.formatMileage(item.getMileage(), false, true)));
		}	
		
		RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
		// The ratio is scaled by the configured slope unit, fixed to that unit's decimals, and
		// followed by its symbol.
		viewHolder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_cross_section_slope), TextFormat.formatFixed(ratioUnit.toPercentScale(item.getSlopeRatio()), ratioUnit.getDecimals()) + ratioUnit.getAsciiSymbol()));
		
		String str = "";
		// fromValue maps the stored mode to the enum. A mode matching none of the three cases
		// leaves str empty, so the label shows only the caption and colon.
		switch (SurerMode.fromValue(item.getMode())) {
		case SURER_MODE_LINEAR:
			str = AppUtils.getStringRes(R.string.string_ultra_model_linear);
			break;
		case SURER_MODE_PARABOLA_3:
			str = AppUtils.getStringRes(R.string.string_ultra_model_Parabola3);
			break;
		case SURER_MODE_PARABOLA_4:
			str = AppUtils.getStringRes(R.string.string_ultra_model_Parabola4);
			break;
		default:
			break;
		}
		
		// Clears the old model label so a recycled row holds only the current one.
		viewHolder.valueLayout.removeAllViews();
		CustomLabelTextView labelText = new CustomLabelTextView(context);
		labelText.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_ultra_gradient_model), str));
		viewHolder.valueLayout.addView(labelText);
		
		// Listeners are created only for the selected row, so each handler acts for that row.
		if (selectedPosition == position) {
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (selectionListener != null)
						selectionListener.onDelete();
				}
			});

			viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (selectionListener != null)
						selectionListener.onEdit();
				}
			});
			
			viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (selectionListener != null)
						selectionListener.onMoveUp();
				}
			});

		} else {
			// Every listener, apply included, is cleared on unselected rows, so a recycled row
			// never keeps a handler from its previous position.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}
	
		return view;
	}

}
