/*
 * Binds a list of CurveDesignData to grid rows built from the common grid item layout, and reuses
 * each row through a ViewHolder kept in the view's tag. getView fills the title with the item's
 * name and formatted mileage. It then rebuilds the value area with zero to three label rows,
 * chosen by the ordinal of the curve type, with coordinates converted from meters into the
 * project's unit type. Selection mode, the click listeners and the callbacks come from
 * SelectableListAdapter. The row's action bar is shown only on the row whose position equals
 * selectedPosition.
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
import com.melvilor.base.BearingMode;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.curve.CurveDesignData;

import java.util.ArrayList;

public class CurveItemGridAdapter extends SelectableListAdapter 
{	
	//数据集合
	private ArrayList<CurveDesignData> items = null;
	
	public CurveItemGridAdapter(Context context, SelectionListener selectionListener, ArrayList<CurveDesignData> arrayList) throws Exception 
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.items = arrayList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// An out-of-range position gives null, and getView then leaves that row's values unfilled.
		if (position >= 0 && position < items.size())
		{
			return items.get(position);
		}
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its views looked up; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) 
		{
			// 获得item布局
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() 
			{
				
				@Override
				public boolean onLongClick(View v) 
				{
					// A long press only switches on selection mode when the adapter is not already
					// in it and long press is enabled, then forwards the view to the normal click
					// listener so the pressed row is handled at once.
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
	
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

			holder.nameView = (TextView) convertView.findViewById(R.id.textView_Name);	
			holder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);	
			holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);

			holder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			holder.deleteButton = convertView.findViewById(R.id.button_Delete);
			holder.editButton = convertView.findViewById(R.id.button_Edit);
			holder.shareButton = convertView.findViewById(R.id.button_Share);
			holder.applyButton = convertView.findViewById(R.id.button_Apply);
			
			// This is decided once, when the row is inflated, so a recycled row keeps the delete
			// visibility it had then.
			holder.deleteButton.setVisibility(selectable ? View.VISIBLE : View.GONE);

			TextView shareLabel = (TextView) convertView.findViewById(R.id.textView_Share);
			TextView applyLabel = (TextView) convertView.findViewById(R.id.textView_Apply);
			
			applyLabel.setText(R.string.button_stakeout);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// This runs on every bind, not just on inflation, because a recycled row may come from a
		// different selection state or position.
		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}
		// The same itemClickListener is set on every row, so the position stored here is what
		// tells the rows apart.
		holder.itemLayout.setTag(Integer.valueOf(position));
		holder.itemLayout.setOnClickListener(itemClickListener);
		
		CurveDesignData item = (CurveDesignData) getItem(position);
		if (null == item)
		{
			return convertView;
		}
		
		// Recycled rows still hold the label rows of their previous item, so they are cleared
		// before new ones are added.
		holder.valueLayout.removeAllViews();
		
		// Unit type and angle format are read on each bind, so a settings change shows up the next
		// time the rows redraw.
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		
		// The title reads as name(mileage label:mileage), with the mileage formatted from
		// item.parameter.
		holder.nameView.setText(TextFormat.format2("%s(%s:%s)", item.name, AppUtils.getStringRes(R.string.string_mileage), TextFormat.formatMileage(item.parameter, false, true)));
		holder.labelView.setText(item.curveType.getDisplayName());
		
		// switch on the curve type's ordinal
		switch (item.curveType.ordinal()) 
		{
		// Ordinals 0 and 2 show two coordinate rows, from firstSegment and thirdSegment, each
		// converted from meters before formatting.
		case 0:
		case 2:
			CustomLabelTextView label = new CustomLabelTextView(context);
			label.setThreeLabels(TextFormat.format2("N1:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.firstSegment.x))), 
					TextFormat.format2("E1:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.firstSegment.y))), 
					TextFormat.format2("h1:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.firstSegment.z))));
			holder.valueLayout.addView(label);
			
			label = new CustomLabelTextView(context);
			label.setThreeLabels(TextFormat.format2("N2:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.thirdSegment.x))), 
					TextFormat.format2("E2:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.thirdSegment.y))), 
					TextFormat.format2("h2:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.thirdSegment.z))));
			holder.valueLayout.addView(label);
			break;
		// Ordinal 1 shows a radius taken from startStake and a corner angle taken from
		// totalLength, formatted with the project's angle format, then the secondSegment
		// coordinates.
		case 1:
			label = new CustomLabelTextView(context);
			label.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radius), TextFormat.formatDefault(unitType.convertFromMeters(item.startStake))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_corner_angle), angleFormat.formatDefault(item.totalLength)));
			holder.valueLayout.addView(label);
			
			label = new CustomLabelTextView(context);
			label.setThreeLabels(TextFormat.format2("N:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.x))), 
					TextFormat.format2("E:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.y))), 
					TextFormat.format2("h:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.z))));
			holder.valueLayout.addView(label);
			
			// The start azimuth row is added only when extraFlag is 0. It formats extraValue by
			// the azimuth mode with the configured number of angle decimals, giving 3 rows in all,
			// or 2 otherwise.
			if (item.extraFlag == 0)
			{
				BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();
				CustomLabelTextView labelView = new CustomLabelTextView(context);
				labelView.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_start_azimuth), 
						bearingMode.formatBearing(angleFormat, item.extraValue, SoftwareSettings.getInstance().getAngleDecimal())));
				holder.valueLayout.addView(labelView);
			}
			break;
		// Ordinal 3 shows three coordinate rows, numbered 1 to 3, from firstSegment, secondSegment
		// and thirdSegment.
		case 3:
			label = new CustomLabelTextView(context);
			label.setThreeLabels(TextFormat.format2("N1:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.firstSegment.x))), 
					TextFormat.format2("E1:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.firstSegment.y))), 
					TextFormat.format2("h1:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.firstSegment.z))));
			holder.valueLayout.addView(label);
			
			label = new CustomLabelTextView(context);
			label.setThreeLabels(TextFormat.format2("N2:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.x))), 
					TextFormat.format2("E2:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.y))), 
					TextFormat.format2("h2:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.z))));
			holder.valueLayout.addView(label);
			
			label = new CustomLabelTextView(context);
			label.setThreeLabels(TextFormat.format2("N3:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.thirdSegment.x))), 
					TextFormat.format2("E3:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.thirdSegment.y))), 
					TextFormat.format2("h3:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.thirdSegment.z))));
			holder.valueLayout.addView(label);
			break;
		// Ordinal 4 shows a radius taken from startStake and a transition curve length taken from
		// endStake, both converted from meters, then the secondSegment coordinates.
		case 4:
			label = new CustomLabelTextView(context);
			label.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radius), TextFormat.formatDefault(unitType.convertFromMeters(item.startStake))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_transition_curve_length), TextFormat.formatDefault(unitType.convertFromMeters(item.endStake))));
			holder.valueLayout.addView(label);
			
			label = new CustomLabelTextView(context);
			label.setThreeLabels(TextFormat.format2("N:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.x))), 
					TextFormat.format2("E:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.y))), 
					TextFormat.format2("h:%s", TextFormat.formatDefault(unitType.convertFromMeters(item.secondSegment.z))));
			holder.valueLayout.addView(label);
			
			if (item.extraFlag == 0)
			{
				BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();
				CustomLabelTextView labelView = new CustomLabelTextView(context);
				labelView.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_start_azimuth), 
						bearingMode.formatBearing(angleFormat, item.extraValue, SoftwareSettings.getInstance().getAngleDecimal())));
				holder.valueLayout.addView(labelView);
			}
			break;
		// Any other ordinal leaves the value area empty after the clear above.
		default:
			break;
		}
		
		// Only the row at selectedPosition gets the action bar and live button listeners.
		if(selectedPosition == position)
		{
			holder.buttonLayout.setVisibility(View.VISIBLE);			
			
			//删除
			holder.deleteButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Each action button forwards to the listener only when one was given, so a
					// null listener just makes the buttons do nothing.
					if(null != selectionListener)
					{
						selectionListener.onDelete();
					}				
				}
			});
			
			//编辑
			holder.editButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(null != selectionListener)
					{
						selectionListener.onEdit();
					}				
				}
			});
			
			//分享
			holder.shareButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(null != selectionListener)
					{
						selectionListener.onMoveUp();
					}				
				}
			});
			
			//应用
			holder.applyButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(null != selectionListener)
					{
						selectionListener.onApply();
					}				
				}
			});
		}
		else
		{
			// Listeners are cleared here as well as hidden, so a recycled row that was once
			// selected cannot fire callbacks for its old position.
			holder.buttonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.shareButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}

		return convertView;
	}
}
