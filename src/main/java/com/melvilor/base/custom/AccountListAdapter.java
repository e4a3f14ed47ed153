/*
 * Feeds a list of RadioChannelItem records into the shared row layout. Each row shows a name and
 * two label lines, and the row at selectedPosition also gets a strip of action buttons. Check
 * state, selection mode and the row click handler come from BaseListAdapter. The item's index
 * splits the rows: index below 256 cannot be checked and offers only the apply action, while 256
 * and above can be checked, edited and deleted. Row clicks and button presses are reported through
 * the selection listener passed to the constructor.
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
import com.melvilor.device.setting.RadioChannelItem;

import java.util.ArrayList;

public class AccountListAdapter extends BaseListAdapter
{
	/**
	 * Holds the caller's list by reference, so items added or removed there appear after the next
	 * refresh or notifyDataSetChanged; getCount reads its size, so it must not be null.
	 */
	private ArrayList<RadioChannelItem> accounts = null;

	public AccountListAdapter(Context context, SelectionListener listener, ArrayList<RadioChannelItem> accounts)
	{
		selectionListener = listener;
		this.context = context;
		this.accounts = accounts;
	}

	// override those functions
	@Override
	public boolean isItemSelectable(int position)
	{
		// In BaseListAdapter a true result keeps the row out of checking, so toggleItem, selectAll
		// and isAllChecked skip it: index 12 gives true and cannot be checked, index 300 gives
		// false and can. The position must be in range, since getItem returns null otherwise.
		RadioChannelItem item = (RadioChannelItem) getItem(position);
		if (item.index < 256)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int getCount()
	{
		return accounts.size();
	}

	@Override
	public Object getItem(int i)
	{
		if (i >= 0 && i < accounts.size())
		{
			return accounts.get(i);
		}
		else
		{
			return null;
		}
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewgroup)
	{
		ViewHolder viewHolder = null;
		// The layout is inflated and its views looked up only when no recycled row is given; the
		// holder is stored in the view's tag so later binds reuse it.
		if (convertView == null)
		{
			// 导入布局并初始化
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			viewHolder.itemLayout = (View) convertView.findViewById(R.id.grid_item_layout);
			// Works only outside selection mode and when long press is enabled. It turns selection
			// mode on, then passes the same view to itemClickListener, which now toggles this row,
			// so a row with index 256 or more starts out checked. Returning true consumes the
			// press, so no ordinary click follows on release to toggle the row back.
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
							return true;
						}
					}
					return false;
				}
				
			});
			
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
			viewHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
			viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
			viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
			viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);

			convertView.setTag(viewHolder);
		}
		else
		{
			// 通过Tag找到缓存的布局
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RadioChannelItem item = (RadioChannelItem) getItem(i);
		// Null only for an out-of-range position.
		if (item == null)
		{
			return null;
		}

		// The checkbox shows only in selection mode and only on rows with index 256 or more, the
		// same rows isItemSelectable leaves checkable.
		viewHolder.checkBox.setVisibility(isSelectionMode() && item.index >= 256? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(i));
		}

		// itemClickListener reads the position from this tag; it is set on every bind because a
		// recycled view may have belonged to another position.
		viewHolder.itemLayout.setTag(Integer.valueOf(i));
		viewHolder.itemLayout.setOnClickListener(this.itemClickListener);

		viewHolder.nameText.setText(item.name);

		// A recycled row still holds the label views of its previous item, so they are removed
		// before new ones are added.
		viewHolder.valueLayout.removeAllViews();

		// 名称与用户
		{
			CustomLabelTextView labelTextView = new CustomLabelTextView(context);
			labelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_name), item.description), TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_user), item.address));
			viewHolder.valueLayout.addView(labelTextView);
		}
		
		// 密码
		{
			CustomLabelTextView labelTextView = new CustomLabelTextView(context);
			labelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_password), item.comment), "");
			viewHolder.valueLayout.addView(labelTextView);
		}

		// Only the row at selectedPosition shows buttons; the value -1 shows them on no row.
		if (this.selectedPosition == i)
		{
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			
			// Edit and delete exist only for rows with index 256 or more; both branches set
			// visibility because a recycled view keeps whatever state it last had.
			if (item.index >= 256)
			{
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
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
				
				viewHolder.editButton.setVisibility(View.VISIBLE);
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
			}
			else
			{
				viewHolder.deleteButton.setVisibility(View.GONE);
				viewHolder.editButton.setVisibility(View.GONE);
			}

			viewHolder.applyButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 根据按钮ID处理相应的操作
					if (selectionListener != null)
					{
						selectionListener.onApply();
					}
				}
			});
		}
		else
		{
			// Listeners are cleared so a recycled, hidden button cannot fire an action meant for
			// the row it showed before.
			viewHolder.buttonLayout.setVisibility(View.GONE);
			
			viewHolder.editButton.setOnClickListener(null);
			viewHolder.deleteButton.setOnClickListener(null);
			viewHolder.applyButton.setOnClickListener(null);
		}

		return convertView;
	}

}
