/*
 * Lists the elements of a road slope, each a tagSlopeItem, in grid cells and describes each one by
 * its mode: slope, platform, ditch or arc slope. Lengths are converted from meters into the
 * project length unit taken from ProjectManager. Platform slopes use the ratio unit from
 * SoftwareSettings. Both settings are read each time a cell is bound. A direction label says
 * whether the element's height runs up or down, and setReverseDirection flips that sign for the
 * whole list. Cells are inflated once, with the share button relabelled as insert and the apply
 * container hidden. A long press outside selection mode starts selection mode.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class SlopeElementAdapter extends BaseListAdapter
{
	/**
	 * Read on each getView, so cells already on screen keep their old direction label until they
	 * are bound again.
	 */
	private boolean reverseDirection = false;
	/**
	 * The caller's list itself, so edits to it change what getCount and getItem report.
	 */
	private ArrayList<tagSlopeItem>	slopeItems = null;
	
	public SlopeElementAdapter(Context context, SelectionListener selectionListener, ArrayList<tagSlopeItem> items) throws Exception
	{		
		this.selectionListener = selectionListener;
		this.context = context;
		this.slopeItems = items;
	}

	@Override
	public int getCount()
	{
		return this.slopeItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions give null, which getView treats as an empty row.
		if (position >= 0 && position < this.slopeItems.size())
		{
			return this.slopeItems.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		BaseListAdapter.ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			viewHolder = new ViewHolder();

			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			viewHolder.itemLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// Starting selection mode and then sending the cell to itemClickListener makes
					// the long-pressed row part of the new selection.
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					// Returning false leaves the long press unconsumed.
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
			// Only delete, edit and the relabelled insert button remain in the action bar, since
			// the apply container is hidden.
			convertView.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (BaseListAdapter.ViewHolder) convertView.getTag();
		}		
		
		// The checkbox and the tag are bound before the item is fetched, so even an empty row gets
		// them.
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(position));
		}
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);
		
		tagSlopeItem slopeItem = (tagSlopeItem)getItem(position);
		
		// With no item, the recycled view is returned with its old texts and value rows untouched.
		if (null == slopeItem)
		{
			return convertView;
		}
		
		// Read on every bind so a change of project unit shows the next time cells are drawn.
		UnitType	lengthUnit = ProjectManager.getInstance().getLengthUnit();	
		
		// Cleared so that value rows from an earlier bind of this recycled cell do not pile up.
		viewHolder.valueLayout.removeAllViews();
		
		// The sign picks the label: height -2.0 gives down, or up once reversed (2.0); a height of
		// 0 gives up both ways, since -0.0 < 0.0 is false.
		if (slopeItem.getValueSlopeHeight() * ((reverseDirection) ? (-1.0) : 1.0) < 0.0)
		{
			viewHolder.labelText.setText(AppUtils.getStringRes(R.string.string_display_bar_to_down));
		}
		else
		{
			viewHolder.labelText.setText(AppUtils.getStringRes(R.string.string_display_bar_to_up));
		}
		
		// Slope rows show the height as an absolute value, because its sign is already carried by
		// the direction label; the ratio is shown to 4 decimals.
		if (slopeItem.getMode() == SectionPartType.TYPE_SLOPE)
		{
			viewHolder.nameText.setText(AppUtils.getStringRes(R.string.string_road_slope_element_slope));

			CustomLabelTextView layoutOrigin = new CustomLabelTextView(context);
			layoutOrigin.setTwoLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_elevation), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(Math.abs(slopeItem.getSlopeHeight())), true) + lengthUnit.getSymbol()),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_ratio), TextFormat.formatDecimals(slopeItem.getSlopeRatio(), 4, true)));
			viewHolder.valueLayout.addView(layoutOrigin);
		}
		else if (slopeItem.getMode() == SectionPartType.TYPE_PLATFORM)
		{
			viewHolder.nameText.setText(AppUtils.getStringRes(R.string.string_road_slope_element_platform));

			// The platform slope is scaled to percent by the ratio unit, shown as an absolute
			// value, and rounded to that unit's decimals; its symbol is appended.
			RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
			CustomLabelTextView layoutOrigin = new CustomLabelTextView(context);
			layoutOrigin.setTwoLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getWidth()), true) + lengthUnit.getSymbol()),
					TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.title_road_cross_section_slope), TextFormat.formatFixed(Math.abs(ratioUnit.toPercentScale(slopeItem.getSlopeRatio())), ratioUnit.getDecimals()), ratioUnit.getAsciiSymbol()));
				viewHolder.valueLayout.addView(layoutOrigin);
		}
		else if (slopeItem.getMode() == SectionPartType.TYPE_DITCH)
		{
			viewHolder.nameText.setText(AppUtils.getStringRes(R.string.string_road_slope_element_ditch));
			// Ditches clear the direction label set above. Their depth uses the signed height,
			// with no absolute value.
			viewHolder.labelText.setText("");

			CustomLabelTextView layoutOrigin = new CustomLabelTextView(context);
			layoutOrigin.setTwoLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getWidth()), true) + lengthUnit.getSymbol()),
					TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_depth), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getSlopeHeight()), true), lengthUnit.getSymbol()));
			viewHolder.valueLayout.addView(layoutOrigin);
			
			// A second row adds the inner and outer widths.
			CustomLabelTextView layoutOrigin1 = new CustomLabelTextView(context);
			layoutOrigin1.setTwoLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_in_width), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getInWidth()), true) + lengthUnit.getSymbol()),
					TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_out_width), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getOutWidth()), true), lengthUnit.getSymbol()));
			viewHolder.valueLayout.addView(layoutOrigin1);
		}
		else if (slopeItem.getMode() == SectionPartType.TYPE_ARC_SLOPE)
		{
			// Arc slopes show width and signed height, plus the radius on a row of its own.
			viewHolder.nameText.setText(AppUtils.getStringRes(R.string.string_road_slope_element_arc_slope));

			CustomLabelTextView layoutOrigin = new CustomLabelTextView(context);
			layoutOrigin.setTwoLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getWidth()), true) + lengthUnit.getSymbol()),
					TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_slope_elevation), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getSlopeHeight()), true), lengthUnit.getSymbol()));
			viewHolder.valueLayout.addView(layoutOrigin);
			
			CustomLabelTextView layoutRadius = new CustomLabelTextView(context);			
			layoutRadius.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.cad_element_type_radius), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(slopeItem.getRadius()), true) + lengthUnit.getSymbol()));
			viewHolder.valueLayout.addView(layoutRadius);			
		}
		else
		{
			// Any other mode clears the direction label and adds no value rows.
			viewHolder.labelText.setText("");
		}

		// Only the selected row shows and wires the action bar.
		if (selectedPosition == position)
		{
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			
			viewHolder.deleteButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != selectionListener)
					{
						selectionListener.onDelete();
					}
				}
			});
			viewHolder.editButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != selectionListener)
					{
						selectionListener.onEdit();
					}
				}
			});
			viewHolder.shareButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (null != selectionListener)
					{
						// The button relabelled as insert is wired to onMoveUp.
						selectionListener.onMoveUp();
					}
				}
			});
		}
		else
		{
			// Clearing listeners on rows that are not selected keeps the hidden buttons of a
			// recycled cell from firing.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return convertView;
	}
	
	/**
	 * Only the direction label depends on this flag, not the values shown.
	 */
	public void setReverseDirection(boolean bReverse)
	{
		reverseDirection = bReverse;
	}
}
