/*
 * Binds a caller-owned list of CAD block entries to grid rows: a symbol drawing of the block, its
 * label, and a count of its child entities. Each bind also rereads the symbol colours from
 * SoftwareSettings and marks the row selected when its position equals the inherited
 * selectedPosition. The adapter has no checkbox or long-press handling, so only single selection
 * through itemClickListener is shown.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.cad.mxcad.EntityInfo;
import com.melvilor.cad.symbol.SymbolView;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class BlockAdapter extends SelectableListAdapter
{
	/**
	 * Kept by reference and never copied, so edits to the caller's list are what getCount and
	 * getView see; it must not be null because getCount calls size() on it.
	 */
	private ArrayList<EntityInfo>	blocks = null;

	public BlockAdapter(Context context, SelectionListener selectionListener, ArrayList<EntityInfo> blockList)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		
		this.blocks = blockList;
	}

	@Override
	public int getCount()
	{
		return this.blocks.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions yield null instead of an IndexOutOfBoundsException.
		if (position < 0 || position >= this.getCount())
		{
			return null;
		}
		
		return this.blocks.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;

		// Row views are inflated once and then recycled; the ViewHolder stored as the tag avoids
		// repeating the findViewById lookups.
		if (convertView == null) 
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_gridview_block_item, null);

			holder = new ViewHolder();
			holder.gridItemLayout = convertView.findViewById(R.id.grid_item_layout);
			holder.symbolView = (SymbolView) convertView.findViewById(R.id.symbolView_Symbol);
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_Name);
			holder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);

			holder.itemButtonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);

			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position tag and click listener are rewritten on every bind because a recycled view
		// may have shown a different position before.
		holder.gridItemLayout.setTag(position);
		holder.gridItemLayout.setOnClickListener(itemClickListener);

		EntityInfo blockInfo = (EntityInfo)this.getItem(position);

		// Colours are read from settings on each bind so a changed colour also reaches recycled
		// rows.
		holder.symbolView.setColors( SoftwareSettings.getInstance().getSymbolColor(), SoftwareSettings.getInstance().getSymbolBackgroundColor());
		holder.symbolView.setEntityCadBlock(blockInfo.owner);

		holder.nameView.setText(blockInfo.label);
		// For example, a block with 3 children shows the count label followed by ":3".
		holder.labelView.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), blockInfo.children.size()));

		// Set to true or false on every bind so a recycled row never keeps another row's
		// highlight.
		holder.gridItemLayout.setSelected(this.selectedPosition == position);

        return convertView;
	}

	public class ViewHolder
	{
		View                            gridItemLayout;
		
		SymbolView						symbolView;
		TextView                        nameView;
		TextView						labelView;

		View                            itemButtonLayout;
	}
}
