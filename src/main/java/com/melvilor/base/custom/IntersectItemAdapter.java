/*
 * Binds a list of intersection items into grid rows built from the common item layout. getView
 * inflates a row only when no recycled view is passed in, and keeps the row's child views in a
 * ViewHolder stored as the view's tag. It then rebinds every per-row value on each call, so a
 * recycled row keeps nothing from an earlier position. Each row shows a numbered name with
 * optional mileage, a radius, an N/E pair and the two Ls lengths, all converted from meters into
 * the project's length unit. The inherited selection state decides whether the checkbox shows and
 * whether the row's action buttons are wired to selectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class IntersectItemAdapter extends BaseListAdapter {

	/**
	 * Holds the caller's list by reference, so later changes to that list show up the next time
	 * the rows are bound.
	 */
	private ArrayList<tagIntersectItem> items = null;

	public IntersectItemAdapter(Context context, SelectionListener selectionListener, ArrayList<tagIntersectItem> arrayIntersectItem) throws Exception {
		this.selectionListener = selectionListener;
		this.context = context;
		items = arrayIntersectItem;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..size-1 give null, and getView then returns the row with nothing
		// bound.
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;

		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			viewHolder = new ViewHolder();
			viewHolder.checkBox = view.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = view.findViewById(R.id.grid_item_layout);
			// A long press enters selection mode only when the list is not already in it and long
			// press is enabled. It then hands the pressed view to itemClickListener, which reads
			// the row from the position tag set in getView.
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
			viewHolder.nameText = view.findViewById(R.id.textView_Name);
			viewHolder.labelText = view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = view.findViewById(R.id.linearLayout_Value);

			viewHolder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton = view.findViewById(R.id.button_Delete);
			viewHolder.editButton = view.findViewById(R.id.button_Edit);
			viewHolder.shareButton = view.findViewById(R.id.button_Share);
			viewHolder.applyButton = view.findViewById(R.id.button_Apply);
			
			// The share slot is relabelled with button_insert and shown, and the apply slot is
			// hidden. These are the same for every row, so they are set once at inflation rather
			// than on each bind.
			TextView labelTextView = (TextView)view.findViewById(R.id.textView_Share);
			labelTextView.setText(R.string.button_insert);
			view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
			view.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode()) {
			viewHolder.checkBox.setChecked(isChecked(position));
		}

		// The position tag tells the shared itemClickListener which row was pressed. It must be
		// rewritten on each bind because a recycled view may now stand for another position.
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		// 获得当前项
		final tagIntersectItem item = (tagIntersectItem) getItem(position);
		if (item == null) {
			return view;
		}

		// Clears the label views added on an earlier bind; without this a recycled row would stack
		// old and new value lines.
		viewHolder.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		// A mileage within 1e-06 of zero counts as absent. A first item named A1 with mileage 0
		// shows "1. A1", while a nonzero mileage is added in parentheses after the name.
		if (Math.abs(item.getMileage()) > 1e-06) {
			viewHolder.nameText.setText(TextFormat.format2("%d. %s(%s)", position + 1, item.getName(), TextFormat.formatMileage(item.getMileage(), false, true)));
		} else {
			viewHolder.nameText.setText(TextFormat.format2("%d. %s", position + 1, item.getName()));
		}
		
		// The first item gets an empty label instead of a radius. Later items show the radius
		// label, the value converted from meters, and the unit symbol.
		if (position != 0) {
			viewHolder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radius), 
					TextFormat.formatDefault(unitType.convertFromMeters(item.getRadius()))+unitType.getSymbol()));
		} else {
			viewHolder.labelText.setText("");
		}
		
		CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
		// The north-first setting only swaps the order of the N and E labels; both values get the
		// same conversion.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			customLabelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getNorth()))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getEast()))));
		} else {
			customLabelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getEast()))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getNorth()))));
		}
		viewHolder.valueLayout.addView(customLabelTextView);
		
		CustomLabelTextView customLabelTextView2 = new CustomLabelTextView(context);
		customLabelTextView2.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_ls1_len), TextFormat.formatDefault(unitType.convertFromMeters(item.getValueLs1()))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_ls2_len), TextFormat.formatDefault(unitType.convertFromMeters(item.getValueLs2()))));
		viewHolder.valueLayout.addView(customLabelTextView2);

		// Only the row at selectedPosition shows its button bar. Its delete, edit and share
		// buttons call onDelete, onEdit and onMoveUp, and each call is skipped when there is no
		// selectionListener.
		if (selectedPosition == position) {
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);

			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != selectionListener)
						selectionListener.onDelete();
				}
			});

			viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != selectionListener)
						selectionListener.onEdit();
				}
			});

			viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != selectionListener)
						selectionListener.onMoveUp();
				}
			});
		} else {
			// Clearing the listeners on a hidden bar stops a recycled row from keeping the
			// handlers it had while it was the selected row.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return view;
	}

}
