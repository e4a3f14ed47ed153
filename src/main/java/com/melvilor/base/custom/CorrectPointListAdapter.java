/*
 * Lists ControlPoint pairs, each row comparing a map point with its known point. A row has two
 * coordinate lines converted from meters into the project length unit, ordered north-first or
 * east-first by the software settings, and a residual label that turns red above 0.02. Selection
 * mode, check state and row clicks come from BaseListAdapter, and every row can be checked because
 * isItemSelectable is not overridden. The row at selectedPosition shows edit and delete buttons,
 * which report through the listener passed to the constructor.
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
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.correct.ControlPoint;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class CorrectPointListAdapter extends BaseListAdapter
{
	/**
	 * Holds the caller's list by reference; changes to it show after the next refresh.
	 */
	private ArrayList<ControlPoint> points = null;

	
	public CorrectPointListAdapter(Context context, SelectionListener listener, ArrayList<ControlPoint> point) throws Exception 
	{
		selectionListener 	= listener;
		
		this.context 	= context;
		this.points 	= point;

	}

	// override those functions
	@Override
	public int getCount() 
	{
		return points.size();
	}

	@Override
	public Object getItem(int i) 
	{
		if (i < 0 || i >= points.size())
		{
			return null;
		}
		else
		{
			return points.get(i);
		}
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewgroup) 
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			// 导入布局并初始化
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = (View) convertView.findViewById(R.id.grid_item_layout);
			// Outside selection mode, and when long press is enabled, it turns selection mode on
			// and sends the view to itemClickListener, which now toggles this row.
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (!isSelectionMode())
					{
						if (longPressEnabled)
						{
							startSelectionMode(true);
							itemClickListener.onClick(v);
						}
					}
					return false;
				}
				
			});
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
			viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
			viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
			viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

			// The title and apply blocks are hidden once, at inflation; a recycled view keeps them
			// hidden, so later binds need not repeat it.
			convertView.findViewById(R.id.linearLayout_Title).setVisibility(View.GONE);
			convertView.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);

			convertView.setTag(viewHolder);
		}
		else
		{
			// 通过Tag找到缓存的布局
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every row shows a checkbox in selection mode, since the base isItemSelectable excludes
		// none.
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(i));
		}

		// The position tag is read by itemClickListener and is reset on every bind for recycled
		// views.
		viewHolder.itemLayout.setTag(Integer.valueOf(i));
		viewHolder.itemLayout.setOnClickListener(this.itemClickListener);

		ControlPoint point = (ControlPoint)getItem(i);
		// Null only when the position is out of range.
		if(null == point)
		{
			return convertView;
		}

		// The name line is blanked; the row is identified by its labels instead.
		viewHolder.nameText.setText("");

		viewHolder.valueLayout.removeAllViews();
		
		// The unit is read on every bind, so a change to the project unit appears on the next
		// redraw.
		UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
		
		// 图上点 / 已知点
		CustomLabelTextView labelTextView = new CustomLabelTextView(context);
		labelTextView.setTwoLabels(AppUtils.getStringRes(R.string.string_map_point), AppUtils.getStringRes(R.string.string_known_point));
		viewHolder.valueLayout.addView(labelTextView);
		
		// 坐标
		labelTextView = new CustomLabelTextView(context);
		
		// With north first, the X values go under the N label on this line and the Y values under
		// E on the next. Otherwise the order flips, so each coordinate appears exactly once.
		if(SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			labelTextView.setTwoLabels(TextFormat.format2("%s:%s",AppUtils.getStringRes(R.string.string_n),
					TextFormat.formatDefault(unitLength.convertFromMeters(point.sourceX))),
					TextFormat.format2("%s:%s",AppUtils.getStringRes(R.string.string_n),
							TextFormat.formatDefault(unitLength.convertFromMeters(point.targetX))));
		}
		else
		{
			labelTextView.setTwoLabels(TextFormat.format2("%s:%s",AppUtils.getStringRes(R.string.string_e),
					TextFormat.formatDefault(unitLength.convertFromMeters(point.sourceY))),
					TextFormat.format2("%s:%s",AppUtils.getStringRes(R.string.string_e),
							TextFormat.formatDefault(unitLength.convertFromMeters(point.targetY))));
		}
		viewHolder.valueLayout.addView(labelTextView);

		// 坐标
		labelTextView = new CustomLabelTextView(context);
		
		if(SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			labelTextView.setTwoLabels(TextFormat.format2("%s:%s",AppUtils.getStringRes(R.string.string_e),
					TextFormat.formatDefault(unitLength.convertFromMeters(point.sourceY))),
					TextFormat.format2("%s:%s",AppUtils.getStringRes(R.string.string_e),
							TextFormat.formatDefault(unitLength.convertFromMeters(point.targetY))));
		}
		else
		{
			labelTextView.setTwoLabels(TextFormat.format2("%s:%s",AppUtils.getStringRes(R.string.string_n),
					TextFormat.formatDefault(unitLength.convertFromMeters(point.sourceX))),
					TextFormat.format2("%s:%s",AppUtils.getStringRes(R.string.string_n),
							TextFormat.formatDefault(unitLength.convertFromMeters(point.targetX))));
		}
		viewHolder.valueLayout.addView(labelTextView);

		// RMS
		int nTextColor = context.getResources().getColor(R.color .application_hint_text_color);
		
		// heightResidual is formatted as stored, without the meter conversion used for the
		// coordinates, and the 0.02 limit is compared with that raw value. For example, 0.025 or
		// -0.03 turn red, while 0.015 keeps the hint color.
		String strRms = "";
		strRms += TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_rms), 
				TextFormat.formatDefault(point.heightResidual));
		if (Math.abs(point.heightResidual) > 0.02)
		{
			nTextColor = Color.RED;
		}
		
		viewHolder.labelText.setText(strRms);
		// The color is set on every bind, so a recycled row that was red returns to the hint
		// color.
		viewHolder.labelText.setTextColor(nTextColor);
		
		
		// Only the selected row gets buttons. No apply listener is set, since the apply block was
		// hidden at inflation.
		if (this.selectedPosition == i)
		{
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			viewHolder.editButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 根据按钮ID处理相应的操作
					if (selectionListener != null)
					{
						selectionListener.onEdit();
					}
				}
			});
			
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 根据按钮ID处理相应的操作
					if (selectionListener != null)
					{
						selectionListener.onDelete();
					}
				}
			});
		}
		else
		{
			// Listeners are cleared so a recycled row's hidden buttons cannot act on another
			// point.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
		}

		return convertView;
	}

}
