package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.project.EntityProperty;

import java.util.ArrayList;

/**
 * Adapter of the items of one CAD draw library (name and entity type). A row tap goes to
 * onItemTap; on the selected row, edit reports onEdit, delete onItemClick(position) (then the
 * selection is cleared), and
 * the share and apply buttons are relabelled move up and move down.
 */
public class CadDrawListAdapter extends BaseListAdapter
{
	/** What the library screen does with a tapped row and with move down. */
	public interface ItemTapListener
	{
		void onItemTap(int position);

		void onMoveDown();
	}

	private ArrayList<EntityProperty> items = null;

	public CadDrawListAdapter(Context context, SelectionListener listener, ArrayList<EntityProperty> items)
	{
		selectionListener = listener;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int i)
	{
		return (i < 0 || i >= items.size()) ? null : items.get(i);
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewgroup)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// A long press starts the batch selection (when the screen allows it), checking the row.
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						toggleItem((Integer) v.getTag());
					}
					return true;
				}
			});
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
			viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
			viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
			viewHolder.shareButton = convertView.findViewById(R.id.button_Share);
			viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);
			((TextView) convertView.findViewById(R.id.textView_Share)).setText(R.string.button_move_up);
			((TextView) convertView.findViewById(R.id.textView_Apply)).setText(R.string.button_move_down);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(i));
		}

		EntityProperty item = items.get(i);
		viewHolder.nameText.setText(item.name);
		viewHolder.labelText.setText(item.entityType.getLabel());

		viewHolder.itemLayout.setTag(Integer.valueOf(i));
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (selectionListener instanceof ItemTapListener)
				{
					((ItemTapListener) selectionListener).onItemTap(i);
				}
			}
		});

		boolean selected = (selectedPosition == i && selectionListener != null);
		viewHolder.buttonLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
		if (selected)
		{
			viewHolder.editButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					selectionListener.onEdit();
				}
			});
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					selectionListener.onItemClick(i);
					setSelectedPosition(-1);
				}
			});
			viewHolder.shareButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					selectionListener.onMoveUp();
				}
			});
			viewHolder.applyButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					((ItemTapListener) selectionListener).onMoveDown();
				}
			});
		}
		return convertView;
	}
}
