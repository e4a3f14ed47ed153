/*
 * Lists Point3D coordinates as grid rows, each showing north, east and height in the project
 * length unit, with a selection check box visible in selection mode. getView reuses a row through
 * the holder stored in its tag and rebuilds the value area for the item at that position.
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
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import app.cad.element.Point3D;

import java.util.ArrayList;

public class CoordinateItemAdapter extends SelectableListAdapter {
	/**
	 * The caller's list itself; getCount and getItem read it directly, so its current size decides
	 * the row count.
	 */
	private final ArrayList<Point3D> items;

	/**
	 * Creates the adapter over the given coordinates.
	 * 
	 * @param context
	 *            The context.
	 */
	public CoordinateItemAdapter(Context context, SelectionListener listener, ArrayList<Point3D> itemlist) {
		items = itemlist;

		selectionListener = listener;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder 可复用的视图容器
		final ViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			viewHolder = new ViewHolder();

			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

			viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);

			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);

			viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

			viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
			viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
			viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
			viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

			// The shared common item layout has a title row this list does not use. Hiding it once
			// at inflation is enough, since a recycled view keeps that state.
			View titleLayout = convertView.findViewById(R.id.linearLayout_Title);
			titleLayout.setVisibility(View.GONE);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);

		Point3D item = (Point3D) getItem(position);
		if (null == item) {
			return null;
		}

		// 添加坐标信息
		viewHolder.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		// A fresh label view is created on each bind. The value area was just cleared, so a
		// recycled row shows only this item's values.
		CustomLabelTextView customLabelTextView4 = new CustomLabelTextView(context);

		// With north-first display N comes before E; otherwise E comes first. Height is always
		// last.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			customLabelTextView4.setThreeLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.north))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.east))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(item.height))));
		} else {
			customLabelTextView4.setThreeLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.east))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.north))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(item.height))));
		}
		viewHolder.valueLayout.addView(customLabelTextView4);

		return convertView;
	}

}
