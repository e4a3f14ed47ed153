/*
 * Lists point entities in their given order, each with a running 2D mileage and its N, E and H
 * coordinates converted to the project length unit. setStartMileage fills a mileage list that runs
 * in step with the points, and getView reads it by position. It must be called again after the
 * points change, or rows past the end of the mileage list show an empty mileage. The selected row
 * shows edit and delete plus move up and move down, which reuse the common layout's share and
 * apply buttons. Each of these buttons reports to the inherited selection listener.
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
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.cad.element.PointEntity;

import java.util.ArrayList;

public class MileagePointAdapter extends BaseListAdapter
{
	private ArrayList<PointEntity> points = null;
	
	/**
	 * Indexed in step with points and filled only by setStartMileage; it is empty until that runs.
	 */
	private ArrayList<Double> mileages = new ArrayList<>();
	
	public MileagePointAdapter(Context context, SelectionListener selectionListener, ArrayList<PointEntity> points)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.points = points;
	}
	
	@Override
	public int getCount()
	{
		return points.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		if (arg0 < 0 || arg0 >= this.points.size())
		{
			return null;
		}
		return this.points.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		View view = arg1;
		CommonItemHolder holder = null;
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.layout_gridview_common_item, null);

			holder = new CommonItemHolder();
			holder.checkBox = (CheckBox)view.findViewById(R.id.checkButton_Value);
			holder.itemLayout = view.findViewById(R.id.grid_item_layout);
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
		    	@Override
		    	public boolean onLongClick(View v)
		    	{
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						MileagePointAdapter.this.itemClickListener.onClick(v);
					}
					return false;
		    	}
		    });
			holder.nameText = (TextView)view.findViewById(R.id.textView_Name);
			holder.labelText = (TextView)view.findViewById(R.id.textView_Label);
			holder.valueLayout = (LinearLayout)view.findViewById(R.id.linearLayout_Value);
			holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			holder.deleteButton = view.findViewById(R.id.button_Delete);
			holder.editButton = view.findViewById(R.id.button_Edit);
			holder.shareButton = view.findViewById(R.id.button_Share);
			holder.applyButton = view.findViewById(R.id.button_Apply);

			// In the common layout, the share slot is shown and relabelled move up, and the apply
			// slot is relabelled move down. This happens at inflation, so recycled rows keep the
			// labels.
			view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
			TextView textView = (TextView) view.findViewById(R.id.textView_Share);
			textView.setText(R.string.button_move_up);
			textView = (TextView) view.findViewById(R.id.textView_Apply);
			textView.setText(R.string.button_move_down);

			view.setTag(holder);
		}
		else
		{
			holder = (CommonItemHolder)view.getTag();
		}

		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(arg0));
		}

		holder.itemLayout.setTag(arg0);
		holder.itemLayout.setOnClickListener(itemClickListener);
		
		PointEntity pointEntitiy = (PointEntity)(getItem(arg0));
		if (null == pointEntitiy)
		{
			return null;
		}

		// Cleared first because a recycled row still holds the previous point's coordinate label.
		holder.valueLayout.removeAllViews();
		
		UnitType unit = ProjectManager.getInstance().getLengthUnit();
		
		holder.nameText.setText(pointEntitiy.pointName);

		// Covers a mileage list shorter than the points, for example before setStartMileage has
		// run.
		if (arg0 < this.mileages.size())
		{
			holder.labelText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_mileage), TextFormat.formatMileage(this.mileages.get(arg0), false, true)));
		}
		else
		{
			holder.labelText.setText("");
		}
		
		CustomLabelTextView valueLabel = new CustomLabelTextView(context);

		 // North always comes from x, east from y and height from z. The setting only decides
		 // whether north or east is listed first; height is always last.
		 if(SoftwareSettings.getInstance().isDisplayNorthFirst())
		 {
			valueLabel.setThreeLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unit.convertFromMeters(pointEntitiy.x))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unit.convertFromMeters(pointEntitiy.y))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unit.convertFromMeters(pointEntitiy.z))));
		 }
		 else
		 {
			valueLabel.setThreeLabels(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unit.convertFromMeters(pointEntitiy.y))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unit.convertFromMeters(pointEntitiy.x))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unit.convertFromMeters(pointEntitiy.z))));
				}
		 
		holder.valueLayout.addView(valueLabel);
		
		
		if (this.selectedPosition == arg0)
		{
			holder.buttonLayout.setVisibility(View.VISIBLE);

			holder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					if (null != selectionListener)
					{
						selectionListener.onDelete();
					}
				}
			});

			holder.editButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					if (null != selectionListener)
					{
						selectionListener.onEdit();
					}
				}
			});

			// The first row cannot move up, so its move-up button is hidden.
			if (arg0 != 0)
			{
				holder.shareButton.setVisibility(View.VISIBLE);
				holder.shareButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View arg0)
					{
						if (null != selectionListener)
						{
							selectionListener.onMoveUp();
						}
					}
				});
			} else
			{
				holder.shareButton.setVisibility(View.GONE);
			}

			// The last row cannot move down, so its move-down button is hidden.
			if (arg0 != this.getCount() - 1)
			{
				holder.applyButton.setVisibility(View.VISIBLE);
				holder.applyButton.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View arg0)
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
				holder.applyButton.setVisibility(View.GONE);
			}

		}
		else
		{
			// Unselected rows drop all four listeners, so a recycled view cannot fire an action
			// for a row that was selected earlier.
			holder.buttonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.shareButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}

		return view;
	}
	
	public void setStartMileage(double mileage)
	{
		// Cleared first, so calling this again replaces the list instead of appending to it.
		this.mileages.clear();
		
		double mile = mileage;
		// Each entry is the start value plus the 2D distances between consecutive points so far. A
		// start of 100 with gaps of 5 and 3 gives 100, 105 and 108. An empty point list leaves the
		// mileage list empty.
		for (int i = 0; i < this.points.size(); ++i) 
		{
			mileages.add(mile);

			if (i < this.points.size() - 1) 
			{
				mile += this.points.get(i).distance2DTo(this.points.get(i + 1));
			}
		}
	}
}
