/*
 * Displays CAD block symbols in a grid, each row drawing the block through a SymbolView above its
 * name. A long press can switch the adapter into selection mode, after which checkboxes reflect
 * the inherited checked state. Row views are reused through a SymbolViewHolder stored on the tag.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.cad.symbol.SymbolView;

import java.util.ArrayList;

import app.cad.element.CadBlockEntity;

public class SymbolListAdapter extends SelectableListAdapter
{
	private ArrayList<CadBlockEntity>	symbols 		= null;

	/**
	 * Caches the child views of one symbol row so getView need not search for them on each bind.
	 */
	public class SymbolViewHolder
	{
		CheckBox	checkBox;
		View 	    itemLayout;
		SymbolView	symbolView;
		TextView	labelView;
	}

	public SymbolListAdapter(Context context, SelectionListener selectionListener, ArrayList<CadBlockEntity> symbols)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.symbols = symbols;
	}

	@Override
	public int getCount()
	{
		return symbols.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position < 0 || position >= getCount())
		{
			return null;
		}

		return symbols.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SymbolViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.layout_gridview_code_symbol_item, null);

			holder = new SymbolViewHolder();

            holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);

            // A long press starts selection mode only if it is not already on and the inherited
            // longPressEnabled flag is set. It then passes the same view to the item click
            // listener, as a tap would.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					return false;
				}
			});

			holder.symbolView = (SymbolView) convertView.findViewById(R.id.symbolView_Symbol);
			holder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);

			convertView.setTag(holder);
		}
		else
		{
			holder = (SymbolViewHolder) convertView.getTag();
		}

		CadBlockEntity symbolItem = (CadBlockEntity) getItem(position);
		// A null symbol, which means an out-of-range position, hides the checkbox even in
		// selection mode.
		holder.checkBox.setVisibility((isSelectionMode() && symbolItem != null) ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}

		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

		// The symbol view is given the block even when it is null.
		holder.symbolView.setEntityCadBlock(symbolItem);
		// The label shows the string_none resource when there is no block.
		holder.labelView.setText(symbolItem != null ? symbolItem.getName() : AppUtils.getStringRes(R.string.string_none));

		holder.itemLayout.setSelected(selectedPosition == position);

		return convertView;
	}
}
