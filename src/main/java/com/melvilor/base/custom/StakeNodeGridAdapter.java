/*
 * Lists stake nodes in a grid, each row showing the node name with its mileage, its height, and
 * its north and east coordinates in the project's length unit. Rows have no checkbox, long press
 * or action button. They only forward clicks to the item click listener from
 * SelectableListAdapter, and the row at selectedPosition is marked through the view's selected
 * state.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class StakeNodeGridAdapter extends SelectableListAdapter
{
	/**
	 * Stored as given; the count and item lookups read it directly.
	 */
	private ArrayList<tagStakeNode> stakeNodes = null;

	public StakeNodeGridAdapter(Context context, SelectionListener selectionListener, ArrayList<tagStakeNode> listItem) throws Exception
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.stakeNodes = listItem;
	}

	public int getCount()
	{
		return stakeNodes.size();
	}

	public Object getItem(int position)
	{
		// A position outside the list returns null.
		if (position >= 0 && position < stakeNodes.size())
		{
			return stakeNodes.get(position);
		}
		else
		{
			return null;
		}
	}

	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ViewHolder ve = null;
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			ve = new ViewHolder();

			// Only the name, label, value and item views are looked up; this adapter never uses
			// the holder's other fields.
			ve.nameText = (TextView) view.findViewById(R.id.textView_Name);
			ve.labelText = (TextView) view.findViewById(R.id.textView_Label);

			ve.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
			ve.itemLayout = view.findViewById(R.id.grid_item_layout);
			view.setTag(ve);
		}
		else
		{
			ve = (ViewHolder)view.getTag();
		}

		// The tag is refreshed on each bind so the shared click listener reads the current
		// position.
		ve.itemLayout.setTag(Integer.valueOf(position));
        ve.itemLayout.setOnClickListener(itemClickListener);

		tagStakeNode item = (tagStakeNode) getItem(position);
		if (null == item)
		{
			// With no item, the view is returned unbound, while the other grid adapters return
			// null here.
			return view;
		}

		// Removes the coordinate label left from the item this row showed before.
		ve.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		// 无效里程时只显示名称
		if (item.getMileage() < -1e9)
        {
            // Any mileage below -1e9 is treated as missing.
            ve.nameText.setText(item.getName());
        }
		else
        {
            ve.nameText.setText(TextFormat.format2("%s(%s)", item.getName(), TextFormat.formatMileage(item.getMileage(), false, true)));
        }

        // The height is converted from meters, printed with formatWithPrecision and followed by
        // the unit symbol, while the coordinates below use formatDefault and no symbol.
        ve.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getHeight()), true) + unitType.getSymbol()));

		CustomLabelTextView label = new CustomLabelTextView(context);

        boolean northFirst = SoftwareSettings.getInstance().isDisplayNorthFirst();

        // The display setting decides whether north or east fills the first label slot.
        if (northFirst) {
            label.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),
                            TextFormat.formatDefault(unitType.convertFromMeters(item.getNorth()))),
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),
                            TextFormat.formatDefault(unitType.convertFromMeters(item.getEast()))));
        } else {
            label.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e),
                            TextFormat.formatDefault(unitType.convertFromMeters(item.getEast()))),
                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n),
                            TextFormat.formatDefault(unitType.convertFromMeters(item.getNorth()))));
        }

		ve.valueLayout.addView(label);

		// The selected state is set to true or false on every bind, so a recycled row does not
		// keep the highlight of another position.
		ve.itemLayout.setSelected(this.selectedPosition == position);

		return view;
	}
}
