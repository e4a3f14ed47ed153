/*
 * Shows electric survey points, given as a list of ids, and loads each row's record from the
 * project database when the row is bound. Each row lists the point's type and geology and, for
 * some types, a code label. A reversed flag maps display positions onto the id list back to front:
 * getItemId does the mapping, getItem and getCheckedItemIds go through it, and setSelectedPosition
 * and getSelectedPosition apply it in both directions. The selected row shows edit and delete
 * buttons that call the inherited selection listener. setReversed only stores the flag and does
 * not notify, so rows keep their old order until the list is refreshed.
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
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.electric.sw.PointType;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

public class ElectricPointAdapter2 extends BaseListAdapter
{
	private ArrayList<Long> pointIds = null;
	
	/**
	 * When true, display position 0 is the last id in the list.
	 */
	protected boolean	reversed = false;

	public class ElectricPointViewHolder
	{
		CheckBox	checkBox;
		View	itemLayout;

		TextView	nameText;
		TextView	labelText;
		TextView	remarkText;

		LinearLayout	valueLayout;
		
		View	itemButtonLayout;
		View	editButton;
		View	deleteButton;
	}
	
	public ElectricPointAdapter2(Context context, SelectionListener selectionListener, ArrayList<Long> pointIds)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.pointIds = pointIds;
	}
	
	@Override
	public ArrayList<Integer> getCheckedItemIds()
	{
		// Walks positions from the last one down, so the ids come out ascending. With 4 rows and
		// positions 0 and 2 checked, it visits 2 and then 0 and returns ids 1 and 3. Positions at
		// or beyond either the row count or the checked-state size are not visited.
		if (this.reversed)
		{
			ArrayList<Integer> keys = new ArrayList<>();
	    	for (int i = Math.min(getCount(), checkedStates.size()) - 1; i >= 0; i--)
	    	{
	    		if (checkedStates.get(i))
	    		{
	    			keys.add((int)getItemId(i));
	    		}
	    	}
			
			return keys;
		}
		
		return super.getCheckedItemIds();
	}
	
	@Override
	public int getSelectedPosition()
	{
		// The stored selection is already reversed, so mapping it once more through getItemId
		// gives back the display position. With 5 rows, setSelectedPosition(1) stores 3 and this
		// returns 1; a negative selection gives -1.
		return (int)getItemId(this.selectedPosition);
	}
	
	@Override
	public int getCount()
	{
		return pointIds.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		if (arg0 < 0 || arg0 >= this.pointIds.size())
		{
			return null;
		}
		
		// Indexes pointIds by the mapped id, not by the position, so with reversed on and 5 ids,
		// position 0 returns the fifth id.
		return this.pointIds.get((int)getItemId(arg0));
	}

	@Override
	public long getItemId(int arg0)
	{
		// Any negative position gives -1, whatever the flag.
		if (arg0 < 0)
    	{
    		return -1;
    	}

		if(this.reversed)
		{
			// With 5 rows, position 0 maps to 4 and position 4 maps to 0.
			return getCount() - arg0 - 1;
		}
		
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		View view = arg1;
		ElectricPointViewHolder holder = null;
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.layout_gridview_electric_point_item, null);

			holder = new ElectricPointViewHolder();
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
						ElectricPointAdapter2.this.itemClickListener.onClick(v);
					}
					return false;
				}
			});
			
			holder.nameText = (TextView)view.findViewById(R.id.textView_Name);
			holder.labelText = (TextView)view.findViewById(R.id.textView_Label);
			holder.remarkText = (TextView)view.findViewById(R.id.textView_Remark);
			holder.valueLayout = (LinearLayout)view.findViewById(R.id.linearLayout_Value);
			holder.itemButtonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			holder.editButton = view.findViewById(R.id.button_Edit);
			holder.deleteButton = view.findViewById(R.id.button_Delete);
			
			view.setTag(holder);
		}
		else
		{
			holder = (ElectricPointViewHolder)view.getTag();
		}
		
	    holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
	    if (isSelectionMode())
	    {
	    	holder.checkBox.setChecked(this.isChecked(arg0));
	    }
		
	    holder.itemLayout.setTag(arg0);
	    holder.itemLayout.setOnClickListener(this.itemClickListener);
		
		// The id is unboxed directly, so positions passed here must lie in 0 to getCount()-1.
		Long pointId = (Long)(getItem(arg0));
		// Each row loads its record from the database every time it is bound; if the record is
		// missing, the view is returned with its name, values and buttons cleared.
		PointRecord pointRecord = ProjectDatabase.getInstance().loadPointRecord(pointId.longValue(), true, true);
		if (null == pointRecord)
		{
			holder.valueLayout.removeAllViews();
			holder.nameText.setText("");
			holder.remarkText.setText("");
			holder.itemButtonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			return view;
		}
		
		// Cleared on every bind because a recycled row still holds the previous point's labels.
		holder.valueLayout.removeAllViews();
		
		holder.nameText.setText(pointRecord.name);
		holder.remarkText.setText(pointRecord.code);
		
		ElectricSwRecord electricSwRecord = pointRecord.attachment instanceof ElectricSwRecord ? (ElectricSwRecord)pointRecord.attachment : null;
		if (null != electricSwRecord)
		{
			CustomLabelTextView label = new CustomLabelTextView(this.context);
			label.setTwoLabels(TextFormat.format2("%s:%s",  AppUtils.getStringRes(R.string.string_entity_type), electricSwRecord.type.getLabel()), 
					TextFormat.format2("%s:%s",  AppUtils.getStringRes(R.string.string_sw_geology), electricSwRecord.geology.getLabel()));
			holder.valueLayout.addView(label);
			
			// Only types whose code is above POINT_TYPE_7's code get the second label, which shows
			// the spec text.
			if (electricSwRecord.type.getCode() > PointType.POINT_TYPE_7.getCode())
			{
				label = new CustomLabelTextView(this.context);
				label.setLabel(TextFormat.format2("%s:%s",  AppUtils.getStringRes(R.string.string_code), electricSwRecord.getSpecText()));
				holder.valueLayout.addView(label);
			}
		}
		
		// Edit and delete appear only on the row whose position equals the stored selection. Other
		// rows drop their listeners, so a recycled row cannot act on an earlier selection.
		if (this.selectedPosition == arg0)
		{
			holder.itemButtonLayout.setVisibility(View.VISIBLE);

			holder.deleteButton.setVisibility(View.VISIBLE);
			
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
		} else
		{
			holder.itemButtonLayout.setVisibility(View.GONE);
			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
		}

		return view;
	}
	
	@Override
	public void setSelectedPosition(int position)
	{
		if (position >= 0)
		{
			if (this.reversed)
			{
				// Stores the reversed index: with 5 rows, position 1 is stored as 3. Negative
				// values are stored unchanged.
				this.selectedPosition = getCount() - position - 1;
			}
			else
				this.selectedPosition = position;
		}
		else
		{
			this.selectedPosition = position;
		}
		// Rebinds the rows so the button bar moves to the new selection.
		notifyDataSetChanged();
	}
	
	public void setReversed(boolean reversed)
	{
		this.reversed = reversed;
	}

}
