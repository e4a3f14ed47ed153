/*
 * Binds stake nodes to common grid rows showing the formatted mileage as the name and the offset,
 * converted into the project's length unit, as the label. The value area is hidden once at
 * inflation, and no check box, action buttons or click listeners are wired here. The row matching
 * the inherited selected position is marked through setSelected on its item layout.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class StakeNodeListAdapter extends SelectableListAdapter
{
	private ArrayList<tagStakeNode> 			stakeNodes			= null;
	/**
	 * Declared with throws Exception, so every caller must catch or declare Exception.
	 */
	public StakeNodeListAdapter(Context context, SelectionListener selectionListener, ArrayList<tagStakeNode> nodeList)  throws Exception
	{
		this.selectionListener		= selectionListener;
		this.context	= context;
		stakeNodes		= nodeList;		
	}
	
	@Override
	public int getCount()
	{
		return stakeNodes.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position >= 0 && position < stakeNodes.size())
		{
			return stakeNodes.get(position);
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
			viewHolder.itemLayout		= view.findViewById(R.id.grid_item_layout);
			viewHolder.nameText			= (TextView)view.findViewById(R.id.textView_Name);
			viewHolder.labelText			= (TextView)view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout		= (LinearLayout)view.findViewById(R.id.linearLayout_Value);
			// Hidden once per inflated row; the removeAllViews call during bind still clears any
			// children.
			viewHolder.valueLayout.setVisibility(View.GONE);
			
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)view.getTag();
		}
		
		tagStakeNode point = (tagStakeNode) getItem(position);
		if (point == null)
		{
			// An out-of-range position returns the view unchanged, which may still show a recycled
			// row's old content.
			return view;
		}
		
		viewHolder.valueLayout.removeAllViews();
		
		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		
		// Nodes flagged by getAfterMileage get the back-mileage text in brackets after the
		// mileage, following the "%s[%s]" pattern.
		if (point.getAfterMileage())
		{
			viewHolder.nameText.setText(TextFormat.format2("%s[%s]", TextFormat.formatMileage(point.getMileage(), false, true), AppUtils.getStringRes(R.string.string_mileage_back)));
		}
		else
		{
			viewHolder.nameText.setText(TextFormat.format2("%s", TextFormat.formatMileage(point.getMileage(), false, true)));
		}
		
		// The unit symbol is appended straight after the formatted offset, with no space between
		// them.
		viewHolder.labelText.setText(TextFormat.formatDefault(unitType.convertFromMeters(point.getOffset())) + unitType.getSymbol());
		
		// The selection highlight is recomputed on every bind, so a recycled row loses it when its
		// position is no longer the selected one.
		viewHolder.itemLayout.setSelected((this.getSelectedPosition() == position));
		
		return view;
	}
}
