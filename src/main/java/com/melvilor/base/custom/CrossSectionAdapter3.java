/*
 * Shows road stake entries as grid rows, each with the stake name and mileage marks, a formatted
 * angle, and N/E coordinates in the project length unit. Long press enters a multi-select mode
 * inherited from SelectableListAdapter, and checkboxes appear only while that mode is on. Only the
 * row at selectedPosition looks up section geometry through RoadStakeState and ProjectDatabase and
 * draws it. Every other row hides its drawing and clears the data, so recycled views do not draw
 * stale sections.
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
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.road.DrawCrossSectionItemView;
import com.melvilor.survey.road.ProfilePointList;
import com.melvilor.survey.road.RoadStakeData;
import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

public class CrossSectionAdapter3 extends SelectableListAdapter
{
	/**
	 * Held by reference from the constructor; getCount calls size() on it, so it must not be null.
	 */
	private ArrayList<RoadStakeData>	sections = null;

	public CrossSectionAdapter3(Context context, SelectionListener selectionListener, ArrayList<RoadStakeData> sectionList) throws Exception
	{
		this.selectionListener = selectionListener;
		this.context = context;
		
		this.sections = sectionList;
	}

	@Override
	public int getCount()
	{
		return this.sections.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position < 0 || position >= this.sections.size())
		{
			return null;
		}
		
		return this.sections.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null) 
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_gridview_cross_section_item, null);

			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

			holder.gridItemLayout = convertView.findViewById(R.id.grid_item_layout);
			// Attached once per inflated view because it does not depend on the position. It acts
			// only when selection mode is off and longPressEnabled is set: it turns selection mode
			// on, then forwards the same view to itemClickListener as a click. Returning false
			// leaves the long press unconsumed.
			holder.gridItemLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if(!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					return false;
				}
			});

			holder.nameView = (TextView) convertView.findViewById(R.id.textView_Name);
			holder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);
			holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
			
			holder.sectionItemView = (DrawCrossSectionItemView) convertView.findViewById(R.id.sectionItemView);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Outside selection mode the checkbox is GONE and its checked state is left untouched;
		// inside it, the state comes from isChecked for this position.
		holder.checkBox.setVisibility(this.isSelectionMode()?View.VISIBLE:View.GONE);
		if (this.isSelectionMode())
		{
			holder.checkBox.setChecked(this.isChecked(position));
		}
		
		holder.gridItemLayout.setTag(position);
		holder.gridItemLayout.setOnClickListener(itemClickListener);

		RoadStakeData stakeData = (RoadStakeData)getItem(position);
		// getItem returns null only for an out-of-range position; the row is then returned without
		// rebinding its texts.
		if (null == stakeData)
		{
			return convertView;
		}
		
		UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		// Bit 0 of flagBits adds the mileage formatted from offsetValue in parentheses, and
		// flagEnabled adds a bracketed back-mileage string. With both set the name reads
		// name(mileage[back]); with neither it is the bare name.
		if ((stakeData.flagBits & 1) > 0)
		{
			if (stakeData.flagEnabled)
				holder.nameView.setText(TextFormat.format2("%s(%s[%s])", stakeData.stakeName, TextFormat.formatMileage(stakeData.offsetValue,false, true), AppUtils.getStringRes(R.string.string_mileage_point_back)));
			else
				holder.nameView.setText(TextFormat.format2("%s(%s)", stakeData.stakeName, TextFormat.formatMileage(stakeData.offsetValue, false, true)));
		}
		else
		{
			if (stakeData.flagEnabled)
				holder.nameView.setText(TextFormat.format2("%s[%s]", stakeData.stakeName, AppUtils.getStringRes(R.string.string_mileage_back)));
			else
				holder.nameView.setText(TextFormat.format2("%s", stakeData.stakeName));
		}
		
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
		holder.labelView.setText(angleFormat.formatDefaultSettings(stakeData.angle, true));
		
		holder.valueLayout.removeAllViews();

		CustomLabelTextView valueTextView = new CustomLabelTextView(this.context);
		// coordX is always labelled N and coordY E, both converted from metres to the project
		// unit; the setting only decides which of the two comes first.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
			valueTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(stakeData.coordX))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(stakeData.coordY))));
		else
			valueTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(stakeData.coordY))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(stakeData.coordX))));
		holder.valueLayout.addView(valueTextView);

		if (selectedPosition == position)
		{
			holder.gridItemLayout.setSelected(true);

			// The section is taken at offsets 0.0, 0.0, preferring the surface item when it holds
			// at least one entry.
			tagCrossSectSurfItem surfItem = RoadStakeState.getInstance().getCrossSectionItem(stakeData.offsetValue, stakeData.flagEnabled);
			tagCrossSectionItem sectionItem = null;
			if ( null != surfItem && surfItem.size()>0)
			{
				sectionItem = surfItem.getCrossSection(0.0, 0.0);
			}
			else
			{
				sectionItem = RoadStakeState.getInstance().getRoadCrossSectionItem(stakeData.offsetValue, stakeData.flagEnabled, 0.0, 0.0);
				// Clearing surfItem makes an empty surface item count as absent, so the drawing
				// branch below falls back to the plain section item.
				surfItem = null;
			}

			ProfilePointList roadTransect = ProjectDatabase.getInstance().getOrCreateRoadTransect(stakeData.offsetValue, stakeData.flagEnabled, false);
			// Because && binds tighter than ||, this reads: a section exists and it has at least
			// two parts, or it has a non-empty road transect.
			if (sectionItem != null && (sectionItem.getSectionCount() >=2 || roadTransect != null && roadTransect.size()>0))
			{
				holder.sectionItemView.setVisibility(View.VISIBLE);
				if (surfItem != null)
					holder.sectionItemView.setCrossSectionSurfItem(surfItem);
				else
					holder.sectionItemView.setCrossSectionItem(sectionItem);
				holder.sectionItemView.setRoadTransectItem(roadTransect);
			}
			else
			{
				holder.sectionItemView.setVisibility(View.GONE);
				// Passing null drops the reference to the previous section so a hidden view holds
				// no stale geometry.
				holder.sectionItemView.setCrossSectionItem(null);
			}
		}
		else
		{
			holder.gridItemLayout.setSelected(false);
			holder.sectionItemView.setVisibility(View.GONE);
			holder.sectionItemView.setCrossSectionItem(null);
		}

        return convertView;
	}
	
	public class ViewHolder
	{
		CheckBox						checkBox;
		
		View                            gridItemLayout;
		
		TextView                        nameView;
		TextView						labelView;
		LinearLayout					valueLayout;
		
		DrawCrossSectionItemView		sectionItemView;
	}

}
