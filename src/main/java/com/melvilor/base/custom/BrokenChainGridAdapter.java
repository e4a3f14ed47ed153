/*
 * Binds a list of broken-chain records to rows of the shared grid-item layout and sends row
 * actions to the SelectionListener passed in. Each row shows a 1-based index with a long or short
 * chain type, the chain length in the project's length unit, and the mileages before and after the
 * break. SelectableListAdapter supplies selection mode, checked state, the item click listener and
 * the selected position. Only the row at selectedPosition shows its edit, delete, move-up and
 * move-down buttons, and their callbacks carry no position, so the listener must act on the
 * selected item.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class BrokenChainGridAdapter extends SelectableListAdapter
{

	/**
	 * The caller's list is stored as given, so rows reflect whatever it holds when the grid next
	 * asks for them.
	 */
	private ArrayList<tagBrokenChainItem> brokenChainItems = null;

	public BrokenChainGridAdapter(Context context, SelectionListener selectionListener, ArrayList<tagBrokenChainItem> listItem)
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.brokenChainItems = listItem;
	}

	public int getCount()
	{
		return brokenChainItems.size();
	}

	public Object getItem(int position)
	{
		// An out-of-range position gives null instead of throwing, and getView checks for that
		// before binding.
		if (position >= 0 && position < brokenChainItems.size())
		{
			return brokenChainItems.get(position);
		}
		else
		{
			return null;
		}
	}

	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ViewHolder ve = null;
		if (view == null)
		{
			// Inflation runs only for a new row view. A recycled row gets back the holder stored
			// by setTag below, so these lookups and the long-press listener are set up once per
			// row view.
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			ve = new ViewHolder();
			ve.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);
			
			ve.itemLayout = view.findViewById(R.id.grid_item_layout);
			ve.itemLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View itemView)
				{
					// Outside selection mode, and with long press enabled, a long press turns
					// selection mode on. It then passes the same view to the item click listener,
					// whose tag holds the current position, so the pressed row becomes the first
					// pick. Returning false leaves the long press unconsumed.
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(itemView);
					}
					return false;
				}
			});

			ve.nameText = (TextView) view.findViewById(R.id.textView_Name);
			ve.labelText = (TextView) view.findViewById(R.id.textView_Label);

			ve.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);

			ve.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			ve.editButton = view.findViewById(R.id.button_Edit);
			ve.deleteButton = view.findViewById(R.id.button_Delete);
			ve.shareButton = view.findViewById(R.id.button_Share);
			ve.applyButton = view.findViewById(R.id.button_Apply);

			// The share and apply slots are reused: the share slot is made visible and relabeled
			// as move up, and the apply slot is relabeled as move down.
			view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);

			((TextView)view.findViewById(R.id.textView_Share)).setText(R.string.button_move_up);
			((TextView)view.findViewById(R.id.textView_Apply)).setText(R.string.button_move_down);

			view.setTag(ve);
		}
		else
		{
			ve = (ViewHolder)view.getTag();
		}

		// The checkbox is rebound on every call because a recycled row may still carry the checked
		// state of another position.
		ve.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			ve.checkBox.setChecked(isChecked(position));
        }
        // The tag is refreshed on each bind so that listeners created once at inflation read the
        // row's current position.
        ve.itemLayout.setTag(Integer.valueOf(position));
        ve.itemLayout.setOnClickListener(itemClickListener);

		tagBrokenChainItem item = (tagBrokenChainItem) getItem(position);
		if (null == item)
		{
			// A position with no item leaves the row unbound and returns null.
			return null;
		}

		// Clears the labels added when this row view last showed another item; without this step
		// they would pile up.
		ve.valueLayout.removeAllViews();

		// Position 0 is shown as "1." followed by the long or short chain type text.
		ve.nameText.setText(TextFormat.format2("%d.%s", position + 1, AppUtils.getStringRes(item.isLongLink() ? R.string.string_road_broken_chain_type_long : R.string.string_road_broken_chain_type_short)));

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		// The length is converted from meters to the project unit and shown as an absolute value,
		// so a stored -12.5 in a meter project appears as 12.5 plus the unit symbol.
		ve.labelText.setText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_length), TextFormat.formatDefault(Math.abs(unitType.convertFromMeters(item.getLength()))), unitType.getSymbol()));

		CustomLabelTextView labelBeforeMileage = new CustomLabelTextView(context);
		labelBeforeMileage.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_broken_chain_before_mileage), TextFormat.formatMileage(item.getBeforMileage(), false, true)));
		ve.valueLayout.addView(labelBeforeMileage);

		CustomLabelTextView labelAfterMileage = new CustomLabelTextView(context);
		labelAfterMileage.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_broken_chain_after_mileage), TextFormat.formatMileage(item.getAfterMileage(), false, true)));
		ve.valueLayout.addView(labelAfterMileage);

		if (this.selectedPosition == position)
		{
			ve.buttonLayout.setVisibility(View.VISIBLE);

			// Delete is offered only when the adapter is selectable, while edit is always offered
			// on the selected row.
			if (selectable)
			{
				ve.deleteButton.setVisibility(View.VISIBLE);
				ve.deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != selectionListener)
							selectionListener.onDelete();
					}
				});
			}
			else
			{
				ve.deleteButton.setVisibility(View.GONE);
			}

			ve.editButton.setVisibility(View.VISIBLE);
			ve.editButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (null != selectionListener)
						selectionListener.onEdit();
				}
			});

			// Move up is hidden on the first row and move down on the last. With three items,
			// position 0 hides move up and position 2 hides move down, and a single item hides
			// both. The move-down button fires onApply.
			if (position != 0)
			{
				ve.shareButton.setVisibility(View.VISIBLE);
				ve.shareButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						if (null != selectionListener)
							selectionListener.onMoveUp();
					}
				});
			}
			else
			{
				ve.shareButton.setVisibility(View.GONE);
			}

			if (position != getCount() - 1)
			{
				ve.applyButton.setVisibility(View.VISIBLE);
				ve.applyButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						if (null != selectionListener)
							selectionListener.onApply();
					}
				});
			}
			else
			{
				ve.applyButton.setVisibility(View.GONE);
			}
		}
		else
		{
			// Listeners are dropped so that a recycled row that was once selected cannot fire
			// actions while it shows another item.
			ve.buttonLayout.setVisibility(View.GONE);

			ve.editButton.setOnClickListener(null);
			ve.deleteButton.setOnClickListener(null);
			ve.shareButton.setOnClickListener(null);
			ve.applyButton.setOnClickListener(null);
		}

		return view;
	}

}
