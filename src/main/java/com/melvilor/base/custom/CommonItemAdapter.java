/*
 * Binds a list of PointValue entries to rows of a selectable grid, showing each point's name, its
 * north/east/height values in the project distance unit, and a deviation label in millimetres that
 * turns red past a threshold. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the row's tag, and on each bind refreshes the selection state, the values and the
 * action buttons. Selection mode, checked states, long-press and click handling come from
 * SelectableListAdapter. The selected row reveals delete, edit, move-up and move-down buttons
 * whose taps reach the SelectionListener with no position argument, so the listener has to know
 * the selected row by other means.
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
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class CommonItemAdapter extends SelectableListAdapter {
	/**
	 * Backing list, kept by reference, so changes the caller makes show after
	 * notifyDataSetChanged; it must be non-null because getCount calls size() on it directly.
	 */
	private ArrayList<com.melvilor.tools.PointValue> items = null;

	public CommonItemAdapter(Context context, SelectionListener listener, ArrayList<com.melvilor.tools.PointValue> pointList) {
		selectionListener = listener;
		this.context = context;
		this.items = pointList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing, which lets getView notice a
		// position outside the list.
		if (0 > position || position >= items.size()) {
			return null;
		}

		return items.get(position);
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup viewGroup) {
		SelectableListAdapter.ViewHolder testItemViewCache = null;
		// Only a freshly inflated row needs its child views looked up and its long-press listener
		// attached; recycled rows reuse the holder kept in the tag.
		if (itemView == null) {
			itemView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			testItemViewCache = new SelectableListAdapter.ViewHolder();

			testItemViewCache.checkBox = (CheckBox) itemView.findViewById(R.id.checkButton_Value);

			testItemViewCache.itemLayout = itemView.findViewById(R.id.grid_item_layout);
			testItemViewCache.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					// A long press outside selection mode, when enabled, switches into selection
					// mode and forwards the view to the shared click listener so the pressed row
					// is handled as if tapped; returning false leaves the long press unconsumed.
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
						itemClickListener.onClick(arg0);
					}

					return false;
				}
			});

			testItemViewCache.nameText = (TextView) itemView.findViewById(R.id.textView_Name);
			testItemViewCache.labelText = (TextView) itemView.findViewById(R.id.textView_Label);

			testItemViewCache.valueLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_Value);

			testItemViewCache.buttonLayout = itemView.findViewById(R.id.linearLayout_ItemButton);

			testItemViewCache.deleteButton = itemView.findViewById(R.id.button_Delete);
			testItemViewCache.editButton = itemView.findViewById(R.id.button_Edit);
			testItemViewCache.shareButton = itemView.findViewById(R.id.button_Share);
			testItemViewCache.applyButton = itemView.findViewById(R.id.button_Apply);

			// The share and apply buttons are repurposed as move-up and move-down: the share block
			// is made visible and both captions are replaced once here, because they never change
			// from row to row.
			itemView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
			TextView textButton = (TextView) itemView.findViewById(R.id.textView_Share);
			textButton.setText(R.string.button_move_up);

			textButton = (TextView) itemView.findViewById(R.id.textView_Apply);
			textButton.setText(R.string.button_move_down);

			itemView.setTag(testItemViewCache);
		} else {
			testItemViewCache = (SelectableListAdapter.ViewHolder) itemView.getTag();
		}

		// Checkbox visibility and state are reset on every bind because a recycled row may have
		// shown another position or an earlier mode.
		testItemViewCache.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode()) {
			testItemViewCache.checkBox.setChecked(isChecked(position));
		}

		// 设置序号
		testItemViewCache.itemLayout.setTag(position);
		// The row layout is tagged with its current position just above and given the shared click
		// listener on every bind, since a recycled row changes position.
		testItemViewCache.itemLayout.setOnClickListener(itemClickListener);

		// 获取数据
		com.melvilor.tools.PointValue testItem = (com.melvilor.tools.PointValue) getItem(position);
		if (null == testItem) {
			return null;
		}

		// Emptied before a new CustomLabelTextView is added, otherwise each rebind of a recycled
		// row would stack another value label.
		testItemViewCache.valueLayout.removeAllViews();
		UnitType unit = ProjectManager.getInstance().getDistanceUnit();

		testItemViewCache.nameText.setText(testItem.pointName);

		// A sum of absolute components below 1e-10 counts as no deviation and blanks the label;
		// otherwise each delta is multiplied by 1000 for the millimetre label.
		if (Math.abs(testItem.north) + Math.abs(testItem.east) + Math.abs(testItem.height) > 0.0000000001) {
			double ds = Math.sqrt(testItem.north * testItem.north + testItem.east * testItem.east);
			// Red when the horizontal offset sqrt(N²+E²) or the height offset exceeds 0.02; for
			// example N=0.015 and E=0.015 give about 0.0212, so the label turns red even though
			// each component alone is below 0.02.
			if (ds > 0.02 || Math.abs(testItem.height) > 0.02) {
				testItemViewCache.labelText.setTextColor(Color.RED);
			} else {
				testItemViewCache.labelText.setTextColor(Color.BLACK);
			}

			testItemViewCache.labelText.setText(TextFormat.format2("ΔN:%smm/ΔE:%smm/ΔH:%smm", TextFormat.formatFixed(testItem.north * 1000.0, 1), TextFormat.formatFixed(testItem.east * 1000.0, 1), TextFormat.formatFixed(testItem.height * 1000.0, 1)));
		} else {
			testItemViewCache.labelText.setText("");
		}

		CustomLabelTextView labelView = new CustomLabelTextView(context);

		// The north-first setting changes only the order of the three labels; each value stays
		// paired with its own N, E or H label.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			labelView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unit.toDisplayValue(testItem.north))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unit.toDisplayValue(testItem.east))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unit.toDisplayValue(testItem.height)))
			);
		} else {
			labelView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unit.toDisplayValue(testItem.east))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unit.toDisplayValue(testItem.north))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unit.toDisplayValue(testItem.height)))
			);
		}
		testItemViewCache.valueLayout.addView(labelView);

		// Only the selected row shows the button bar, and its listeners are rebuilt on each bind
		// so they belong to the row being shown.
		if (selectedPosition == position) {
			testItemViewCache.buttonLayout.setVisibility(View.VISIBLE);
			testItemViewCache.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectionListener != null) {
						selectionListener.onDelete();
					}
				}
			});

			testItemViewCache.editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectionListener != null) {
						selectionListener.onEdit();
					}
				}
			});

			// Move-up is hidden on the first row and move-down on the last, where there is no
			// neighbour to swap with.
			if (position != 0) {
				testItemViewCache.shareButton.setVisibility(View.VISIBLE);
				testItemViewCache.shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectionListener != null) {
							selectionListener.onMoveUp();
						}
					}
				});
			} else {
				testItemViewCache.shareButton.setVisibility(View.GONE);
			}

			// The repurposed apply button calls onApply, which acts as the move-down action for
			// this adapter.
			if (position != getCount() - 1) {
				testItemViewCache.applyButton.setVisibility(View.VISIBLE);
				testItemViewCache.applyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectionListener != null) {
							selectionListener.onApply();
						}
					}
				});
			} else {
				testItemViewCache.applyButton.setVisibility(View.GONE);
			}
		} else {
			// Unselected rows drop every button listener so a recycled view that was selected
			// earlier cannot fire callbacks for the wrong row.
			testItemViewCache.buttonLayout.setVisibility(View.GONE);

			testItemViewCache.editButton.setOnClickListener(null);
			testItemViewCache.deleteButton.setOnClickListener(null);
			testItemViewCache.shareButton.setOnClickListener(null);
			testItemViewCache.applyButton.setOnClickListener(null);
		}

		return itemView;
	}
}
