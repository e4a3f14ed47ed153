/*
 * Renders road cross-section items as rows of the shared grid item layout. Each row shows the
 * name, the elevation difference, the width and the slope, and whether super-elevation or widening
 * entries exist. getView builds and caches the row views once per inflated view and attaches a
 * long-press that can switch the inherited SelectableListAdapter into multi-select mode. On every
 * bind it refreshes the checkbox, the texts and the button listeners. Four actions go to the
 * inherited SelectionListener, and only on the row matching selectedPosition: delete, edit, the
 * relabeled share slot calling onMoveUp, and apply.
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
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.config.SoftwareSettings;

import java.util.ArrayList;

public class RoadSectionAdapter2 extends SelectableListAdapter {
	private ArrayList<tagRoadSectionItem>	items = null;

	public RoadSectionAdapter2(Context c, SelectionListener listener, ArrayList<tagRoadSectionItem> datas) throws Exception {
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
			// Attached once at inflation. The handler reads the selection mode at press time
			// rather than at bind time, so it stays correct after the row is recycled.
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					// 进入多选模式
					if (!isSelectionMode() && longPressEnabled) {
						// Enters selection mode only when not already in it and only when
						// long-press is enabled. It then passes v, which carries the position tag
						// set in getView, to the same listener a tap reaches.
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					// Returning false reports the long press as not consumed.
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
			
			((TextView)view.findViewById(R.id.textView_Apply)).setText(TextFormat.format2("%s&\r\n%s", AppUtils.getStringRes(R.string.title_road_add_height), AppUtils.getStringRes(R.string.title_road_add_width)));
			
			// The share slot is made visible after being relabeled with the insert string. The
			// apply label joins two titles with "&" and a CRLF, so it spans two lines.
			view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据是否处于多选模式设置复选框的可见性
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		
		// 设置复选框的选中状态
		if (isSelectionMode()) {
			// The checked state is synced only in selection mode. Outside it the box is gone, so a
			// stale checked value on a recycled row is never visible.
			viewHolder.checkBox.setChecked(isChecked(position));
		}

		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		// The click tag and listener are set before this null check, so a row is wired for clicks
		// even when its position has no item.
		tagRoadSectionItem item = (tagRoadSectionItem) getItem(position);
		if (item == null) {
			return view;
		}
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		
		viewHolder.nameText.setText(item.getSectionName());
		
		// Differences within ±0.0001 m count as zero and blank the label. For example, 0.00005
		// shows nothing, while -0.002 is converted to the project unit and shown.
		if(Math.abs(item.getHeightDiff()) > 0.0001){
			viewHolder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_cross_section_elevation_diff), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getHeightDiff()), true) + unitType.getSymbol()));
		}
		else {
			viewHolder.labelText.setText("");
		}
		
		viewHolder.valueLayout.removeAllViews();	
		CustomLabelTextView labelText = new CustomLabelTextView(context);
		// The width is converted from meters. Super-elevation shows the exist string with the
		// count in parentheses when getSuperHighCount() is above zero, and the none string
		// otherwise.
		labelText.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_cross_section_width), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getWidth()), true) + unitType.getSymbol()), TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_add_height), item.getSuperHighCount() > 0 ?  TextFormat.format2("%s(%d)", AppUtils.getStringRes(R.string.string_exist), item.getSuperHighCount()):  AppUtils.getStringRes(R.string.string_none)));
		viewHolder.valueLayout.addView(labelText);
		
		RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
		labelText = new CustomLabelTextView(context);
		// The slope ratio is scaled by the configured slope unit, fixed to that unit's decimals
		// and followed by its symbol. Widening reports only presence, with no count.
		labelText.setTwoLabels(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.title_road_cross_section_slope), TextFormat.formatFixed(ratioUnit.toPercentScale(item.getSlopeRatio()), ratioUnit.getDecimals()), ratioUnit.getAsciiSymbol()), TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_add_width), item.getSuperWidenCount() > 0 ? AppUtils.getStringRes(R.string.string_exist) : AppUtils.getStringRes(R.string.string_none)));
		viewHolder.valueLayout.addView(labelText);
		
		// Listeners are rebuilt on each bind so that they act for the row currently selected.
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
			
			// This button was relabeled with the insert string at inflation, but it calls
			// onMoveUp.
			viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (selectionListener != null)
						selectionListener.onMoveUp();
				}
			});
			
			viewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (selectionListener != null)
						selectionListener.onApply();
				}
			});

		} else {
			// All four listeners are cleared on unselected rows, so a recycled row cannot trigger
			// an action meant for its previous position.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}
	
		return view;
	}

}
