/*
 * Shows each cross-section surface as a grid row: its name, a node count, and one label per node
 * with the node's offset and height. Lengths are converted from meters into the project's current
 * length unit. Selection checkboxes and the highlighted row follow the inherited selection state,
 * and row views are reused through a ViewHolder kept on the tag.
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
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSectionSurfItem;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class SectionSurfListAdapter extends SelectableListAdapter
{
	private ArrayList<tagSectionSurfItem>	items 		= null;


	public SectionSurfListAdapter(Context context, SelectionListener selectionListener, ArrayList<tagSectionSurfItem> items) throws Exception
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position < 0 || position >= items.size())
		{
			return null;
		}

		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		if (null == convertView)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_gridview_common_item, null);

			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			holder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
			holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The checkbox is shown for every row whenever selection mode is on, with no per-item
		// filter.
		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}

		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

		// getItem gives null only for positions outside the list. The row is then returned with
		// its checkbox and tag already bound.
		tagSectionSurfItem sectionItem = (tagSectionSurfItem) getItem(position);
		if (null == sectionItem)
		{
			return convertView;
		}

		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

		holder.nameText.setText(sectionItem.getName());
		// An empty name is replaced by the string_null resource in angle brackets, so the row
		// never shows a blank title.
		if (sectionItem.getName().isEmpty())
		{
			holder.nameText.setText(TextFormat.format2("<%s>", AppUtils.getStringRes(R.string.string_null)));
		}
		holder.labelText.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), sectionItem.size()));

		// Recycled rows keep their old node labels, so they are cleared before one label per node
		// is added.
		holder.valueLayout.removeAllViews();
		for (int i = 0; i < sectionItem.size(); ++i)
		{
			tagSectionNode sectionNode = sectionItem.getNode(i);

			CustomLabelTextView label1 = new CustomLabelTextView(context);
			// Each node label pairs the node name with "offset,height". Both values are converted
			// from meters with convertFromMeters and followed by the unit symbol, so a surface
			// with three nodes gives three such labels.
			label1.setTwoLabels(sectionNode.getNodeName(),
					TextFormat.format2("%s,%s",
							TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(sectionNode.getOffset()), true) + lengthUnit.getSymbol(),
							TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(sectionNode.getHeight()), true) + lengthUnit.getSymbol()));
			holder.valueLayout.addView(label1);
		}

		// The row is highlighted only when it is the adapter's selectedPosition.
		holder.itemLayout.setSelected(selectedPosition == position);

		return convertView;
	}
}
