/*
 * Binds a list of point entities into grid rows built from the common item layout, inflating a row
 * only when no recycled view is passed in. The row's child views are kept in a ViewHolder tag.
 * Each bind resets the checkbox, the position tag and the value lines. It then shows the point
 * name, the text field read as a length, and the three coordinates converted from meters into the
 * project's length unit.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cad.element.PointEntity;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class PointItemAdapter extends BaseListAdapter {

	/**
	 * Holds the caller's list by reference, so later changes to that list appear when the rows are
	 * next bound.
	 */
	private ArrayList<PointEntity> items = null;

	public PointItemAdapter(Context context, SelectionListener selectionListener, ArrayList<PointEntity> arrayPointEntity) {
		this.selectionListener = selectionListener;
		this.context = context;
		items = arrayPointEntity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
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
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// A long press starts selection mode only when not already selecting and when
					// long press is enabled. It then passes the view to itemClickListener so the
					// pressed row is handled as clicked.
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

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// The checkbox is set on every bind because a recycled view may come from another position
		// or an earlier selection state.
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode()) {
			viewHolder.checkBox.setChecked(isChecked(position));
		}

		// The shared itemClickListener reads the row from this tag, so it is rewritten for each
		// position a view is reused for.
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		// 获得当前项
		final PointEntity item = (PointEntity) getItem(position);
		// An out-of-range position returns null here rather than the row view.
		if (item == null) {
			return null;
		}

		// Removes the value lines from an earlier bind so a recycled row does not stack them.
		viewHolder.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		viewHolder.nameText.setText(item.pointName);
		// The text field is parsed as a number in meters and shown converted, with the unit
		// symbol. An empty text leaves the label blank.
		if (!item.text.isEmpty()) {
			double value = GeoMath.parseDouble(item.text);
			viewHolder.labelText.setText(TextFormat.formatDefault(unitType.convertFromMeters(value)) + unitType.getSymbol());
		} else {
			viewHolder.labelText.setText("");
		}
		CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
		// x is shown as N, y as E and z as H. The north-first setting only decides whether N or E
		// comes first, and H is always last.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			customLabelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.x))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.y))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(item.z))));
		} else {
			customLabelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.y))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.x))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(item.z))));
		}
		viewHolder.valueLayout.addView(customLabelTextView);

		// Highlights the row at selectedPosition and clears the highlight on every other row,
		// recycled ones included.
		viewHolder.itemLayout.setSelected(selectedPosition == position);

		return view;
	}
}
