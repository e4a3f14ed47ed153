/*
 * Lists point records by their database index and renders each one from a freshly loaded
 * PointRecord. When the record carries an ElectricDhRecord attachment, the row adds detail lines
 * chosen by point type and variant. An optional reverse order maps display positions to list
 * indices through getItemId. getItem, getCheckedItemIds, getSelectedPosition and
 * setSelectedPosition all pass through that mapping, so callers work with list indices while the
 * inherited selectedPosition and checkedStates stay in display positions. The selected row shows
 * edit and delete buttons that report to the SelectionListener.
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
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

public class ElectricPointAdapter extends SelectableListAdapter
{
	/**
	 * Database indices of the point records, held by reference from the constructor; a position
	 * resolves to an index here, and that index is passed to loadPointRecord.
	 */
	private ArrayList<Long>			items		= null;
	
	/**
	 * When true, display position p shows list index getCount() - p - 1; it defaults to the list's
	 * own order.
	 */
	protected boolean               reverseOrder = false;

	public ElectricPointAdapter(Context context, SelectionListener selectionListener, ArrayList<Long> pointList)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		
		this.items = pointList;
	}
	
	@Override
    public ArrayList<Integer> getCheckedItemIds() 
	{
		// checkedStates is indexed by display position, so the walk runs from the highest display
		// position down to 0. Each checked position is converted to a list index. For example,
		// with 3 items and display positions 0 and 2 checked, i=2 gives index 0 and i=0 gives
		// index 2, so the result is [0, 2] in ascending index order. The bound also takes
		// checkedStates.size() into account, in case it holds fewer entries than getCount().
		if (reverseOrder)
		{
			ArrayList<Integer> inList = new ArrayList<>();
			for ( int i = Math.min(getCount(), checkedStates.size()) - 1; i>=0; i--)
			{
				if( checkedStates.get(i))
					inList.add((int) getItemId(i));
			}
	
			return inList;
		}

		return super.getCheckedItemIds();
	}

	/**
	 * Converts the stored display position back to a list index; no selection (-1) stays -1
	 * because getItemId returns -1 for negative positions.
	 */
	@Override
	public int getSelectedPosition()
	{
		return (int)getItemId(selectedPosition);
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position < 0 || position >= this.items.size())
		{
			return null;
		}
		
		// The position is bounds-checked before it is mapped, so in reverse order with 5 items,
		// position 0 returns items.get(4).
		return this.items.get((int)getItemId(position));
	}
	
	// In reverse order, position 0 maps to the last item
	@Override
    public long getItemId(int position) 
	{
		// Negative positions, such as an unset selection, map to -1 in either order.
		if (position < 0)
		{
			return -1;
		}

		if( reverseOrder)
		{
			return getCount() - position - 1;
		}
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null) 
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_gridview_electric_point_item, null);

			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

			holder.gridItemLayout = convertView.findViewById(R.id.grid_item_layout);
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
			holder.remarkView = (TextView) convertView.findViewById(R.id.textView_Remark);
			holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

			holder.itemButtonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			holder.editButton = convertView.findViewById(R.id.button_Edit);
			holder.deleteButton = convertView.findViewById(R.id.button_Delete);
			
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.checkBox.setVisibility(this.isSelectionMode()?View.VISIBLE:View.GONE);
		if (this.isSelectionMode())
		{
			holder.checkBox.setChecked(this.isChecked(position));
		}
		
		holder.gridItemLayout.setTag(position);
		holder.gridItemLayout.setOnClickListener(itemClickListener);

		// The list element is a database index, unboxed here for the record lookup.
		long lPointIndex = (long)getItem(position);

		// A missing record shows an empty row without item buttons.
		PointRecord pointRecord = ProjectDatabase.getInstance().loadPointRecord(lPointIndex, true, true);
		if(pointRecord == null)
		{
			holder.valueLayout.removeAllViews();
			holder.nameView.setText("");
			holder.labelView.setText("");
			holder.remarkView.setText("");
			holder.itemButtonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			return convertView;
		}
		// Rows are rebuilt from scratch on each bind; without this, a recycled view would keep
		// adding detail lines to the ones it already holds.
		holder.valueLayout.removeAllViews();
		
		holder.nameView.setText(pointRecord.name);
		holder.remarkView.setText(pointRecord.code);

		ElectricDhRecord pointDH = null;
		// Only an ElectricDhRecord attachment produces the type label and detail lines; any other
		// attachment leaves the label and value area as the previous bind or the layout left them.
		if ( null != pointRecord.attachment && pointRecord.attachment instanceof ElectricDhRecord)
		{
			pointDH = (ElectricDhRecord)pointRecord.attachment;
		}

		if ( null != pointDH)
		{
			// The variant suffix is shown only for types with more than one variant, and it is
			// 1-based: variant 0 appears as "(1)".
			if (pointDH.pointType.getVariantCount() <= 1)
				holder.labelView.setText(pointDH.pointType.getName());
			else
				holder.labelView.setText(TextFormat.format2("%s(%d)", pointDH.pointType.getName(), pointDH.variant+1));

			// Lengths are converted from metres to the project unit and printed with four
			// decimals. Types without a case here get only the name, code and type label.
			switch (pointDH.pointType)
			{
				// Two lines: span and pole type, then pole height and span angle.
				case POINT_TYPE_3:
				{
					CustomLabelTextView valueTextView2 = new CustomLabelTextView(this.context);
					valueTextView2.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_flag_span), pointDH.spanType.getName()),
							TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_pole_type), pointDH.poleType.getName()));
					holder.valueLayout.addView(valueTextView2);

					UnitType unitType = ProjectManager.getInstance().getLengthUnit();

					AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
					valueTextView2 = new CustomLabelTextView(this.context);
					valueTextView2.setTwoLabels(TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_pole_height), unitType.convertFromMeters(pointDH.distance)),
							TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_span_angle), angleFormat.formatDefault(pointDH.angle)));
					holder.valueLayout.addView(valueTextView2);
				}
				break;
				// Pole height with width, then the gutter code paired with either the room length
				// or the span angle, depending on whether the gutter type has a room length.
				case POINT_TYPE_4:
				{
					UnitType unitType = ProjectManager.getInstance().getLengthUnit();
					CustomLabelTextView valueTextView2 = new CustomLabelTextView(this.context);
					valueTextView2.setTwoLabels(TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_pole_height), unitType.convertFromMeters(pointDH.distance)),
							TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_width), unitType.convertFromMeters(pointDH.offset)));
					holder.valueLayout.addView(valueTextView2);

					if ( pointDH.gutterType.hasRoomLength())
					{
						valueTextView2 = new CustomLabelTextView(this.context);
						valueTextView2.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_gutter_road_code), pointDH.gutterType.getCode()),
								TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.label_detail_electric_room_length), unitType.convertFromMeters(pointDH.gutterWidth)));
						holder.valueLayout.addView(valueTextView2);
					}
					else
					{
						AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
						valueTextView2 = new CustomLabelTextView(this.context);
						valueTextView2.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_gutter_road_code), pointDH.gutterType.getCode()),
								TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_span_angle), angleFormat.formatDefault(pointDH.angle)));
						holder.valueLayout.addView(valueTextView2);
					}
				}
				break;
				// Detail lines appear only for variant 1; other variants of this type show no
				// values.
				case POINT_TYPE_5:
				{
					if (pointDH.variant == 1)
					{
						UnitType unitType = ProjectManager.getInstance().getLengthUnit();
						CustomLabelTextView valueTextView2 = new CustomLabelTextView(this.context);
						valueTextView2.setLabel(TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_pole_height), unitType.convertFromMeters(pointDH.distance)));
						holder.valueLayout.addView(valueTextView2);

						if ( pointDH.gutterType.hasRoomLength())
						{
							valueTextView2 = new CustomLabelTextView(this.context);
							valueTextView2.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_gutter_road_code), pointDH.gutterType.getCode()),
									TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.label_detail_electric_room_length), unitType.convertFromMeters(pointDH.gutterWidth)));
							holder.valueLayout.addView(valueTextView2);
						}
						else
						{
							AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
							valueTextView2 = new CustomLabelTextView(this.context);
							valueTextView2.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_gutter_road_code), pointDH.gutterType.getCode()),
									TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_span_angle), angleFormat.formatDefault(pointDH.angle)));
							holder.valueLayout.addView(valueTextView2);
						}
					}
				}
				break;
				// Only variant 2 shows a single pole height line.
				case POINT_TYPE_6:
				{
					if (pointDH.variant == 2)
					{
						UnitType unitType = ProjectManager.getInstance().getLengthUnit();
						CustomLabelTextView valueTextView2 = new CustomLabelTextView(this.context);
						valueTextView2.setLabel(TextFormat.format2("%s:%.4f", AppUtils.getStringRes(R.string.string_pole_height), unitType.convertFromMeters(pointDH.distance)));
						holder.valueLayout.addView(valueTextView2);
					}
				}
				break;
				case POINT_TYPE_F:
				{
					CustomLabelTextView valueTextView2 = new CustomLabelTextView(this.context);
					valueTextView2.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_point_code), pointDH.pointCode.getName()));
					holder.valueLayout.addView(valueTextView2);
				}
				break;
				default:
					break;
			}
		}

		// selectedPosition is in display terms here, which matches the position argument in either
		// order.
		if(this.selectedPosition == position)
		{
			holder.itemButtonLayout.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			// The handlers pass no position to onDelete or onEdit.
			holder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if( selectionListener != null)
					{
						selectionListener.onDelete();
					}
				}
			});

			holder.editButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (selectionListener != null)
					{
						selectionListener.onEdit();
					}
				}
			});
		}
		else
		{
			// Listeners are cleared when the buttons are hidden so a recycled row cannot fire
			// actions meant for the selected one.
			holder.itemButtonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
		}

        return convertView;
	}

	/**
	 * Callers pass a list index; in reverse order it is turned into a display position before
	 * storage, and the list is redrawn so the highlight and buttons move. For example, with 5
	 * items, index 1 is stored as display position 3. A negative value is stored unchanged.
	 */
	@Override
    public void setSelectedPosition(int position) 
	{
		if( position >= 0 && reverseOrder)
		{
			selectedPosition = getCount() - position - 1;
		}
		else
		{
			selectedPosition = position;
		}
		notifyDataSetChanged();
	}

	/**
	 * Only flips the mapping. A selectedPosition or checkedStates already stored keep their
	 * display positions, and no redraw is requested here.
	 */
	public void setReverseOrder(boolean reverse)
	{
		this.reverseOrder = reverse;
	}

	public class ViewHolder
	{
		CheckBox                        checkBox;

		View                            gridItemLayout;

		TextView                        nameView;
		TextView						labelView;
		TextView						remarkView;
		LinearLayout					valueLayout;

		View                            itemButtonLayout;
		View			                editButton;
		View			                deleteButton;
	}
}
