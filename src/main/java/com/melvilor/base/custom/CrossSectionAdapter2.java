/*
 * Lists road stations (RoadStakeData) as rows that show the station mileage, the section count and
 * the left and right widths of the cross-section found for that station. For each row the
 * cross-section is looked up in RoadStakeState, first as a surface item and otherwise as a plain
 * road section. Only the row whose position equals selectedPosition expands. It draws the section
 * in a DrawCrossSectionItemView together with any road transect that ProjectDatabase returns for
 * the station, while other rows hide and clear the drawing. Long press and checkbox handling
 * follow SelectableListAdapter.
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
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.road.DrawCrossSectionItemView;
import com.melvilor.survey.road.ProfilePointList;
import com.melvilor.survey.road.RoadStakeData;
import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

public class CrossSectionAdapter2 extends SelectableListAdapter
{
	private ArrayList<RoadStakeData>		items						= null;

	public CrossSectionAdapter2(Context context, SelectionListener listener, ArrayList<RoadStakeData> selectedItems) throws Exception
	{
		selectionListener = listener;
		this.context = context;
		items = selectedItems;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions outside the list, negative ones included, give null, and getView then returns
		// the row without filling its content.
		return ((position >= 0) && (position < items.size())) ? items.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CrossSectionHolder holder;
		View rowView = convertView;

		// reuse views
		if (convertView == null)
		{
			rowView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_cross_section_item, null);

			// configure view holder
			holder = new CrossSectionHolder();
			holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkButton_Value);
			holder.itemLayout = rowView.findViewById(R.id.grid_item_layout);
			// A long press outside selection mode, with long press enabled, enters selection mode
			// and runs the item click on this row straight away.
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
				public boolean onLongClick(View view)
				{
					if (!isSelectionMode())
                    {
						if (longPressEnabled)
                        {
                            startSelectionMode(true);
                            itemClickListener.onClick(view);
                        }
                    }
					// Returning false leaves the long press unconsumed, so the ordinary click can
					// still follow on release.
					return false;
				}
			});

			holder.nameView = (TextView) rowView.findViewById(R.id.textView_Name);
			holder.labelView = (TextView) rowView.findViewById(R.id.textView_Label);

			holder.valueLayout = (LinearLayout) rowView.findViewById(R.id.linearLayout_Value);

			holder.sectionView = (DrawCrossSectionItemView) rowView.findViewById(R.id.sectionItemView);

			rowView.setTag(holder);
		}
		else
		{
			holder = (CrossSectionHolder) rowView.getTag();
		}

		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}

		// The tag is reset on every bind because a recycled row may belong to another position,
		// and the shared click listener reads it.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

		RoadStakeData item = (RoadStakeData) getItem(position);
		if (null == item)
		{
			return rowView;
		}

		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

		// When flagEnabled is set, the mileage is followed by the back-mileage label in square
		// brackets. The same flag is passed to every section and transect lookup below.
		if (item.flagEnabled)
		{
			holder.nameView.setText(TextFormat.format2("%s[%s]", TextFormat.formatMileage(item.offsetValue, false, true), AppUtils.getStringRes(R.string.string_mileage_back)));
		}
		else
		{
			holder.nameView.setText(TextFormat.formatMileage(item.offsetValue, false, true));
		}

		// The surface item is preferred when it holds at least one entry, and its section at
		// offsets 0.0, 0.0 supplies the count and widths.
		tagCrossSectSurfItem crossSectionItemSurf = RoadStakeState.getInstance().getCrossSectionItem(item.offsetValue, item.flagEnabled);
		tagCrossSectionItem crossSectionItem = null;
		if (null != crossSectionItemSurf && crossSectionItemSurf.size() >0)
		{
			crossSectionItem = crossSectionItemSurf.getCrossSection(0.0, 0.0);
			
		}
		else
		{
			crossSectionItem = RoadStakeState.getInstance().getRoadCrossSectionItem(item.offsetValue, item.flagEnabled, 0.0, 0.0);
			// Setting the empty surface reference to null makes the drawing step below use the
			// plain section rather than an empty surface.
			crossSectionItemSurf = null;
		}

		if (null == crossSectionItem)
		{
			// With no section available the row keeps its name and shows no count, widths or drawing.
			holder.labelView.setText("");
			holder.valueLayout.removeAllViews();
			holder.sectionView.setVisibility(View.GONE);
			holder.sectionView.setCrossSectionItem(null);
			return rowView;
		}

		// A section with 4 parts, for example, shows the count label followed by ":4".
		holder.labelView.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), crossSectionItem.getSectionCount()));

		// Clearing first stops a recycled row from showing the previous station's widths next to
		// the new ones.
		holder.valueLayout.removeAllViews();
		CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
		// Both widths are converted to the project length unit, formatted with precision and
		// followed by the unit symbol, one after the left label and one after the right.
		customLabelTextView.setTwoLabels(
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_left),
						TextFormat.formatWithPrecision(lengthUnit.convert(crossSectionItem.getLeftOffset()), true) + lengthUnit.getUnitSymbol()),
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_right),
						TextFormat.formatWithPrecision(lengthUnit.convert(crossSectionItem.getRightOffset()), true) + lengthUnit.getUnitSymbol()));

		holder.valueLayout.addView(customLabelTextView);

		// Section and transect data are loaded into the drawing only for the selected row.
		if (selectedPosition == position)
		{
			holder.itemLayout.setSelected(true);
			holder.sectionView.setVisibility(View.VISIBLE);

			if (null != crossSectionItemSurf)
			{
				holder.sectionView.setCrossSectionSurfItem(crossSectionItemSurf);
			}
			else
			{
				holder.sectionView.setCrossSectionItem(crossSectionItem);
			}

			// A transect list that is null or empty gives the drawing null.
			ProfilePointList transectList = ProjectDatabase.getInstance().getOrCreateRoadTransect(item.offsetValue, item.flagEnabled, false);
			if (transectList != null && transectList.size() > 0)
				holder.sectionView.setRoadTransectItem(transectList);
			else
				holder.sectionView.setRoadTransectItem(null);
		}
		else
		{
			holder.itemLayout.setSelected(false);
			holder.sectionView.setVisibility(View.GONE);
			// Clearing the section on collapsed rows keeps a recycled row from holding on to the
			// previous station's drawing data.
			holder.sectionView.setCrossSectionItem(null);
		}

		return rowView;
	}

	public class CrossSectionHolder
	{
		CheckBox						checkBox;
		View							itemLayout;
		TextView						nameView;
		TextView						labelView;
		LinearLayout					valueLayout;
		DrawCrossSectionItemView		sectionView;
	}
}
