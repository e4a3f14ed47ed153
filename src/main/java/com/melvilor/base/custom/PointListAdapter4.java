/*
 * Binds a list of PointEntity objects to common grid rows showing the point name, its attribute
 * text and three coordinates converted from meters into the project's length unit. The coordinate
 * order follows the north-first display setting, with x labelled N, y labelled E and z labelled H.
 * On the selected row the bar offers delete and edit, plus the share and apply slots relabelled
 * move up and move down, which call onMoveUp and onApply. A long press outside selection mode,
 * when longPressEnabled is set, starts selection mode and forwards the press to itemClickListener.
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
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.cad.element.PointEntity;

import java.util.ArrayList;

public class PointListAdapter4 extends SelectableListAdapter
{
	/**
	 * Backing list of points, held by reference to the caller's list; its order is the display
	 * order.
	 */
	private ArrayList<PointEntity> 			points			= null;

	public PointListAdapter4(Context context, SelectionListener selectionListener, ArrayList<PointEntity> pointList)
	{
		this.selectionListener		= selectionListener;
		this.context	= context;
		points		= pointList;		
	}
	
	@Override
	public int getCount()
	{
		return points.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position >= 0 && position < points.size())
		{
			return points.get(position);
		}
		
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view					= convertView;
		ViewHolder viewHolder		= null;
		if(null == view)
		{
			//通过LayoutInflater实例化布局
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			
			viewHolder				= new ViewHolder();
			viewHolder.checkBox		= (CheckBox)view.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout		= view.findViewById(R.id.grid_item_layout);
			// Attached once per inflated row; the row is identified by the position tag refreshed
			// on every bind, and returning false leaves the press unconsumed.
			viewHolder.itemLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (!isSelectionMode() && longPressEnabled)
					{
						// for start select mode
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					return false;
				}
			});
			viewHolder.nameText			= (TextView)view.findViewById(R.id.textView_Name);
			viewHolder.labelText			= (TextView)view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout		= (LinearLayout)view.findViewById(R.id.linearLayout_Value);
			viewHolder.buttonLayout		= view.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton			= view.findViewById(R.id.button_Delete);
			viewHolder.editButton			= view.findViewById(R.id.button_Edit);
			viewHolder.shareButton			= view.findViewById(R.id.button_Share);
			viewHolder.applyButton			= view.findViewById(R.id.button_Apply);
			
			// The share container and the two relabelled texts are the same for every row, so they
			// are set once at inflation.
			view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);

			((TextView)view.findViewById(R.id.textView_Share)).setText(R.string.button_move_up);
			((TextView)view.findViewById(R.id.textView_Apply)).setText(R.string.button_move_down);

			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)view.getTag();
		}
		
		// show check box
		viewHolder.checkBox.setVisibility((isSelectionMode()) ? View.VISIBLE : View.GONE);		
		// The check box and the position tag are set before the null check below, so an
		// out-of-range position still updates them before returning null.
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(position));
		}
		
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);
		
		PointEntity point = (PointEntity) getItem(position);
		if (point == null)
		{
			return null;
		}
		
		// Clearing prevents a recycled row from gaining one more coordinate label on each bind.
		viewHolder.valueLayout.removeAllViews();
		
		// The unit is read on every bind, so a change of project unit shows the next time rows are
		// drawn.
		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		
		viewHolder.nameText.setText(point.pointName);
		viewHolder.labelText.setText(point.attributeText);
		
		CustomLabelTextView customLabelTextView = new CustomLabelTextView(context);
		
		// With north-first on, a row reads N:(x), E:(y), H:(z); otherwise E:(y), N:(x), H:(z), and
		// each value is converted from meters first.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			customLabelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(point.x))),
												TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(point.y))),
												TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(point.z))));
		}
		else
		{
			customLabelTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(point.y))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(point.x))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(point.z))));
		}
		viewHolder.valueLayout.addView(customLabelTextView);
			
		if (selectedPosition == position)
		{
			// The bar appears only on the row equal to selectedPosition; the delete and edit
			// buttons keep their layout visibility and only get listeners here.
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			// show delete button
			viewHolder.deleteButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (selectionListener != null)
					{
						selectionListener.onDelete();
					}
				}
			});
			
			// show edit button
			viewHolder.editButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (selectionListener != null)
					{
						selectionListener.onEdit();
					}
				}
			});
			
			// show share button
			if (position != 0)
			{
				// Rows after the first get move up; row 0 hides it because nothing lies above it.
				viewHolder.shareButton.setVisibility(View.VISIBLE);
				viewHolder.shareButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (selectionListener != null)
						{
							selectionListener.onMoveUp();
						}
					}
				});
			}
			else
			{
				viewHolder.shareButton.setVisibility(View.GONE);
			}
			
			// show apply button
			if (position != getCount() - 1)
			{
				// With 5 points, rows 0 to 3 get move down and row 4, equal to getCount() - 1,
				// hides it.
				viewHolder.applyButton.setVisibility(View.VISIBLE);
				viewHolder.applyButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (selectionListener != null)
						{
							selectionListener.onApply();
						}
					}
				});
			}
			else
			{
				viewHolder.applyButton.setVisibility(View.GONE);				
			}
		}
		else
		{
			// Listeners are dropped so a recycled, unselected row cannot fire actions for the
			// selected one.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.shareButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return view;
	}

}
