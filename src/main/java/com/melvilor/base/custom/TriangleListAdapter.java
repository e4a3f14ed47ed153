/*
 * Lists triangulated surfaces and elevation-control areas as grid rows. The numeric formatType
 * chooses what the value area shows: a surface's file path, height range and triangle count, or
 * the datum point, extra points and slopes of a one-, two- or three-point area. Lengths use the
 * project's length unit and slopes use the software's slope unit. The row at selectedPosition
 * shows an action bar whose buttons call the SelectionListener. The action bar is built the same
 * way as in the coordinate-system list, but the delete button depends on the inherited selectable
 * flag instead of a per-item index.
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
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.triangle.TriangleNet;

import java.util.ArrayList;

public class TriangleListAdapter extends SelectableListAdapter
{
	private ArrayList<TriangleNet> items = null;

	public TriangleListAdapter(Context context, SelectionListener selectionListener, ArrayList<TriangleNet> items)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.items = items;
	}

	@Override
	public boolean isItemSelectable(int position)
	{
		// A net is selectable when its sourceIndex is below 256, for example 0 gives true and 256
		// gives false.
		return ((TriangleNet) getItem(position)).sourceIndex < 256;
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
		TriangleViewHolder holder = null;

		if (null == convertView)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_gridview_common_item_more, null);

			holder = new TriangleViewHolder();

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

			holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);

			holder.moreLayout = convertView.findViewById(R.id.linearLayout_More);

			holder.itemLayout2 = convertView.findViewById(R.id.linearLayout_Item);

			holder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);

			holder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);

			holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

			holder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			holder.editButton = convertView.findViewById(R.id.button_Edit);
			holder.deleteButton = convertView.findViewById(R.id.button_Delete);
			holder.shareButton = convertView.findViewById(R.id.button_Share);
			holder.applyButton = convertView.findViewById(R.id.button_Apply);

			TextView textEdit = (TextView) convertView.findViewById(R.id.textView_Edit);
			textEdit.setText(AppUtils.getStringRes(R.string.button_details));

			TextView textDelete = (TextView) convertView.findViewById(R.id.textView_Delete);
			textDelete.setText(AppUtils.getStringRes(R.string.button_remove));

			TextView textApply = (TextView) convertView.findViewById(R.id.textView_Apply);
			// selectMode is read only when a row is first inflated, and recycled rows keep the
			// apply text they were built with. setSelectMode therefore has to be called before the
			// list creates its rows.
			if (selectMode)
			{
				textApply.setText(AppUtils.getStringRes(R.string.button_select));
			}
			else
			{
				textApply.setText(AppUtils.getStringRes(R.string.button_stakeout));
			}

			View layoutShare = convertView.findViewById(R.id.linearLayout_Share);
			layoutShare.setVisibility(View.VISIBLE);

			convertView.setTag(holder);
		}
		else
		{
			holder = (TriangleViewHolder) convertView.getTag();
		}

		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}

		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

		TriangleNet triangleItem = (TriangleNet) getItem(position);
		if (null == triangleItem)
		{
			return null;
		}

		// The two layouts are exclusive: an empty surfaceName shows moreLayout and hides the
		// normal item layout, and any other name does the reverse.
		holder.moreLayout.setVisibility(triangleItem.surfaceName.isEmpty() ? View.VISIBLE : View.GONE);
		holder.itemLayout2.setVisibility(triangleItem.surfaceName.isEmpty() ? View.GONE : View.VISIBLE);

		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

		// Recycled rows hold the previous net's labels, so the value area is cleared before the
		// case branch adds new ones.
		holder.valueLayout.removeAllViews();
		holder.nameText.setText(triangleItem.surfaceName);
		CustomLabelTextView label1;


		// formatType 0 is a surface file, and 1, 2 and 3 are areas with one, two and three control
		// points. Any other value adds no labels.
		switch (triangleItem.formatType)
		{
		case 0:
			label1 = new CustomLabelTextView(context);
			// An empty filePath gets a blank label so the path line is still present.
			if (!triangleItem.filePath.isEmpty())
			{
				label1.setPrimaryLabel(FileStorageUtils.toDisplayPath(triangleItem.getFilePath()), Color.GRAY);
			}
			else
			{
				label1.setLabel("");
			}
			holder.valueLayout.addView(label1);

			// The height range is shown only if it exceeds 0.0001 meters before unit conversion.
			// For example, min 12.0000 and max 12.00005 give 0.00005, so the line is skipped.
			if (triangleItem.maxElevation - triangleItem.minElevation > 0.0001)
			{
				label1 = new CustomLabelTextView(context);
				label1.setTwoColoredLabels(
						TextFormat.format2("%s:%.4f%s", AppUtils.getStringRes(R.string.string_min_height), lengthUnit.convertFromMeters(triangleItem.minElevation), lengthUnit.getSymbol()),
						Color.GRAY,
						TextFormat.format2("%s:%.4f%s", AppUtils.getStringRes(R.string.string_max_height), lengthUnit.convertFromMeters(triangleItem.maxElevation),
								lengthUnit.getSymbol()), Color.GRAY);
				holder.valueLayout.addView(label1);
			}

			// A triangle count of zero or less clears the count text instead of showing "0".
			if (0 < triangleItem.triangleCount)
			{
				holder.labelText.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), triangleItem.triangleCount));
			}
			else
			{
				holder.labelText.setText("");
			}
			break;
		case 1:
			holder.labelText.setText(AppUtils.getStringRes(R.string.string_elevation_control_type_one_point_area));

			label1 = new CustomLabelTextView(context);
			// The datum's north, east and height are each converted from meters and printed with
			// four decimals.
			label1.setThreeColoredLabels(TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_n), lengthUnit.convertFromMeters(triangleItem.datum.getNorth())),
					Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_e), lengthUnit.convertFromMeters(triangleItem.datum.getEast())), Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_h), lengthUnit.convertFromMeters(triangleItem.datum.getHeight())), Color.GRAY);
			holder.valueLayout.addView(label1);

			// The slope unit is read from SoftwareSettings on each bind, so a change to the
			// setting shows on the next redraw.
			RatioUnit slopeUnit = SoftwareSettings.getInstance().getSlopeUnitType();

			label1 = new CustomLabelTextView(context);
			// Slopes are scaled by the unit's toPercentScale, formatted with that unit's decimal
			// count, and followed by its ASCII symbol. The x grade comes from getSlope and the y
			// grade from getVerticalSlope.
			label1.setTwoColoredLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_elevation_control_grade_x),
							TextFormat.formatFixed(slopeUnit.toPercentScale(triangleItem.datum.getSlope()), slopeUnit.getDecimals()))
							+ slopeUnit.getAsciiSymbol(),
					Color.GRAY,
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_elevation_control_grade_y),
							TextFormat.formatFixed(slopeUnit.toPercentScale(triangleItem.datum.getVerticalSlope()), slopeUnit.getDecimals()))
							+ slopeUnit.getAsciiSymbol(),
					Color.GRAY);
			holder.valueLayout.addView(label1);
			break;
		case 2:
			holder.labelText.setText(AppUtils.getStringRes(R.string.string_elevation_control_type_two_point_area));

			label1 = new CustomLabelTextView(context);
			// The two-point area shows the datum, then startCoord, then one grade taken only from
			// the datum's vertical slope.
			label1.setThreeColoredLabels(TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_n), lengthUnit.convertFromMeters(triangleItem.datum.getNorth())),
					Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_e), lengthUnit.convertFromMeters(triangleItem.datum.getEast())), Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_h), lengthUnit.convertFromMeters(triangleItem.datum.getHeight())), Color.GRAY);
			holder.valueLayout.addView(label1);

			label1 = new CustomLabelTextView(context);
			label1.setThreeColoredLabels(
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_n), lengthUnit.convertFromMeters(triangleItem.startCoord.getNorth())), Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_e), lengthUnit.convertFromMeters(triangleItem.startCoord.getEast())), Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_h), lengthUnit.convertFromMeters(triangleItem.startCoord.getHeight())), Color.GRAY);
			holder.valueLayout.addView(label1);

			RatioUnit slopeUnit2 = SoftwareSettings.getInstance().getSlopeUnitType();

			label1 = new CustomLabelTextView(context);
			label1.setPrimaryLabel(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_elevation_control_grade),
							TextFormat.formatFixed(slopeUnit2.toPercentScale(triangleItem.datum.getVerticalSlope()), slopeUnit2.getDecimals()))
							+ slopeUnit2.getAsciiSymbol(),
					Color.GRAY);
			holder.valueLayout.addView(label1);
			break;
		case 3:
			holder.labelText.setText(AppUtils.getStringRes(R.string.string_elevation_control_type_three_point_area));

			label1 = new CustomLabelTextView(context);
			// The three-point area shows the datum, startCoord and endCoord with no slope line,
			// since its slope follows from the three points.
			label1.setThreeColoredLabels(TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_n), lengthUnit.convertFromMeters(triangleItem.datum.getNorth())),
					Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_e), lengthUnit.convertFromMeters(triangleItem.datum.getEast())), Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_h), lengthUnit.convertFromMeters(triangleItem.datum.getHeight())), Color.GRAY);
			holder.valueLayout.addView(label1);

			label1 = new CustomLabelTextView(context);
			label1.setThreeColoredLabels(
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_n), lengthUnit.convertFromMeters(triangleItem.startCoord.getNorth())), Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_e), lengthUnit.convertFromMeters(triangleItem.startCoord.getEast())), Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_h), lengthUnit.convertFromMeters(triangleItem.startCoord.getHeight())), Color.GRAY);
			holder.valueLayout.addView(label1);

			label1 = new CustomLabelTextView(context);
			label1.setThreeColoredLabels(TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_n), lengthUnit.convertFromMeters(triangleItem.endCoord.getNorth())),
					Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_e), lengthUnit.convertFromMeters(triangleItem.endCoord.getEast())), Color.GRAY,
					TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_h), lengthUnit.convertFromMeters(triangleItem.endCoord.getHeight())), Color.GRAY);
			holder.valueLayout.addView(label1);
			break;
		default:
			break;
		}

		// 如果此项被单击
		if (selectedPosition == position)
		{
			// The button row is shown only for the selected position. The callbacks pass no
			// position, so the listener acts on the selected row.
			holder.buttonLayout.setVisibility(View.VISIBLE);

			// Delete is shown only when the inherited selectable flag is set, while edit, share
			// and apply are shown for every selected row.
			if (selectable)
			{
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (null != selectionListener)
						{
							selectionListener.onDelete();
						}
					}
				});
			}
			else
			{
				holder.deleteButton.setVisibility(View.GONE);
			}

			holder.editButton.setVisibility(View.VISIBLE);
			holder.editButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (null != selectionListener)
					{
						selectionListener.onEdit();
					}
				}
			});

			holder.shareButton.setVisibility(View.VISIBLE);

			holder.shareButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (null != selectionListener)
					{
						selectionListener.onMoveUp();
					}
				}
			});

			holder.applyButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (null != selectionListener)
					{
						selectionListener.onApply();
					}
				}
			});
		}
		else
		{
			// Clearing the listeners on unselected rows keeps a recycled view from calling back
			// for a row that is no longer selected.
			holder.buttonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.shareButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Adds the two layouts that getView switches between by whether the surface name is empty.
	 */
	private class TriangleViewHolder extends ViewHolder
	{
		View moreLayout;
		View itemLayout2;
	}

	/**
	 * Chooses the apply button's text: the select string when true, the stakeout string when
	 * false.
	 */
	private boolean selectMode = false;

	public void setSelectMode(boolean selectMode)
	{
		this.selectMode = selectMode;
	}
}
