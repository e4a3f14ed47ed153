/*
 * Shows a list of widening entries as grid cells, each with its mileage, a width converted to the
 * project's length unit, and the name of its gradient model. Selection mode, checked state, the
 * selected position and the listeners are used from BaseListAdapter. Each cell is bound through a
 * ViewHolder, and its checkbox shows only in selection mode. The cell at the selected position
 * also shows a button bar whose delete, edit and share buttons call onDelete, onEdit and onMoveUp
 * on the SelectionListener.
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
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagSuperWidenItem;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class SuperWidenGridAdapter extends BaseListAdapter {
	private ArrayList<tagSuperWidenItem>	items   = null;

	public SuperWidenGridAdapter(Context context, SelectionListener listener, ArrayList<tagSuperWidenItem> items) throws Exception {
		selectionListener = listener;
		this.context = context;
		// The list is held by reference and must not be null, since getCount reads its size
		// directly.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing; getView then returns the cell with
		// only its checkbox and click handling bound.
		if (position < 0 || position >= items.size()) {
			return null;
		}

		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

			viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			// A long press enters selection mode only when not already in it and long presses are
			// enabled, then passes the view to the item click listener; returning false reports
			// the long press as not consumed.
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
						itemClickListener.onClick(view);
					}
					return false;
				}
			});

			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

			viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
			viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
			viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
			viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

			((TextView) convertView.findViewById(R.id.textView_Share)).setText(R.string.button_insert);
			convertView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		// The checked state is refreshed only in selection mode; a hidden checkbox keeps its old
		// value.
		if (isSelectionMode()) {
			viewHolder.checkBox.setChecked(isChecked(position));
		}

		// The tag and listener are set on every bind, because a recycled cell may now stand for
		// another position.
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		tagSuperWidenItem item = (tagSuperWidenItem) getItem(position);
		if (item == null) {
			return convertView;
		}

		UnitType unitType = ProjectManager.getInstance().getUnitType();

		// Entries placed after a mileage get the back-mileage marker in brackets after the
		// formatted mileage.
		if (item.getAfterMileage()) {
			viewHolder.nameText.setText(TextFormat.format("%s:%s[%s]",
				AppUtils.getString(R.string.string_mileage),
				TextFormat.formatMileage(item.getMileage(), false, true),
				AppUtils.getString(R.string.string_mileage_back)));
		} else {
			viewHolder.nameText.setText(TextFormat.format("%s:%s",
				AppUtils.getString(R.string.string_mileage),
				TextFormat.formatMileage(item.getMileage(), false, true)));
		}
		
		viewHolder.labelText.setText(TextFormat.format("%s:%s", 
			AppUtils.getString(R.string.title_road_cross_section_width), 
			TextFormat.formatNumber(unitType.convertLength(item.getWiden()), true) + unitType.getUnitName()));

		String strModelName = "";
		// Unknown modes fall to default and leave the name empty, so the label shows only its
		// prefix.
		switch (SurerMode.fromValue(item.getMode())) {
		case SURER_MODE_LINEAR:
			strModelName = AppUtils.getString(R.string.string_ultra_model_linear);
			break;
		case SURER_MODE_PARABOLA_3:
			strModelName = AppUtils.getString(R.string.string_ultra_model_Parabola3);
			break;
		case SURER_MODE_PARABOLA_4:
			strModelName = AppUtils.getString(R.string.string_ultra_model_Parabola4);
			break;
		default:
			break;
		}


		// A recycled cell still holds the label views from earlier binds; without clearing they
		// would pile up.
		viewHolder.valueLayout.removeAllViews();

		CustomLabelTextView labelTextView = new CustomLabelTextView(context);
		labelTextView.setLabel(TextFormat.format("%s:%s",
			AppUtils.getString(R.string.string_road_ultra_gradient_model),
			strModelName));
		viewHolder.valueLayout.addView(labelTextView);


		// Listeners are attached afresh for the selected cell. Other cells have theirs removed, so
		// a recycled cell that was once selected no longer reacts.
		if (selectedPosition == position) {
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);

			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (selectionListener != null) {
						selectionListener.onDelete();
					}
				}
			});
			viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (selectionListener != null) {
						selectionListener.onEdit();
					}
				}
			});
			viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (selectionListener != null) {
						// The share button, captioned as insert, reports a move-up.
						selectionListener.onMoveUp();
					}
				}
			});

		} else {
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return convertView;
	}
}
