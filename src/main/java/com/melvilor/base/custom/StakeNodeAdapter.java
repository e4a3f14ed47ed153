/*
 * Binds a list of stake nodes into display-only grid rows from the common item layout. It sets up
 * no checkbox, click or long-press handling, so its ViewHolder fills only the name, label and
 * value views. Each bind writes the node name, with mileage and a back-mileage marker depending on
 * node type and flag. It also writes the azimuth, formatted by the current bearing mode, angle
 * format and decimal setting. Last come the N/E/H coordinates, converted from meters into the
 * project's length unit.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class StakeNodeAdapter extends BaseListAdapter {

	/**
	 * Holds the caller's list by reference; rows show its contents as of each bind.
	 */
	private ArrayList<tagStakeNode> items = null;

	public StakeNodeAdapter(Context context, SelectionListener selectionListener, ArrayList<tagStakeNode> arrayStakeNode) throws Exception {
		this.selectionListener = selectionListener;
		this.context = context;
		items = arrayStakeNode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..size-1 give null, and getView then returns the view as it is.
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
			viewHolder.nameText = view.findViewById(R.id.textView_Name);
			viewHolder.labelText = view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = view.findViewById(R.id.linearLayout_Value);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// 获得当前项
		final tagStakeNode item = (tagStakeNode) getItem(position);
		if (item == null) {
			return view;
		}

		// Clears the value lines from an earlier bind; otherwise a recycled row would show both
		// old and new coordinates.
		viewHolder.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

		// Nodes of type Z, H or Y show only the name. Any other type also shows its mileage in
		// parentheses. When getAfterMileage is set, the string_mileage_back text is added in
		// brackets: a node A1 of another type reads "A1(mileage[back text])".
		if (item.getType() == com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_Z || item.getType() == com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_H || item.getType() == com.melvilor.lineroadlib.tagStakeNode.NodeType.NODE_TYPE_Y) {
			if (item.getAfterMileage()) {
				viewHolder.nameText.setText(TextFormat.format2("%s[%s]", item.getName(), AppUtils.getStringRes(R.string.string_mileage_back)));
			} else {
				viewHolder.nameText.setText(TextFormat.format2("%s", item.getName()));
			}
		} else {
			if (item.getAfterMileage()) {
				viewHolder.nameText.setText(TextFormat.format2("%s(%s[%s])", item.getName(), TextFormat.formatMileage(item.getMileage(), true, false), AppUtils.getStringRes(R.string.string_mileage_back)));
			} else {
				viewHolder.nameText.setText(TextFormat.format2("%s(%s)", item.getName(), TextFormat.formatMileage(item.getMileage(), true, false)));
			}
		}

		BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();

		// The angle format comes from the project, while the bearing mode and the number of
		// decimals come from the software settings. All three are read on every bind, so a changed
		// setting shows on the next redraw.
		viewHolder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_display_bar_to_azimuth), bearingMode.formatBearing(angleFormat, item.getAzimuth(), SoftwareSettings.getInstance().getAngleDecimal())));

		CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
		// The north-first setting swaps only N and E; H stays last in both orders.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			customLabelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getNorth()))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getEast()))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(item.getHeight()))));
		} else {
			customLabelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getEast()))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getNorth()))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(item.getHeight()))));
		}
		viewHolder.valueLayout.addView(customLabelTextView);

		return view;
	}
}
