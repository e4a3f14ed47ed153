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
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagConicalSlopeItem;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

/**
 * Grid adapter for road conical slope items showing mileage, location, angle, elevation, slope
 * height and lengths, with edit, delete and move buttons on the selected cell (as the bridge list).
 */
public class ConicalSlopeListAdapter extends SelectableListAdapter
{

	private ArrayList<tagConicalSlopeItem> 	conicalSlopeItems = null;

	public ConicalSlopeListAdapter(Context context, SelectionListener selectionListener, ArrayList<tagConicalSlopeItem> listItem)
    {
        this.selectionListener = selectionListener;
		this.context = context;
		this.conicalSlopeItems = listItem;
    }

	public int getCount()
	{
		return conicalSlopeItems.size();
	}
	
	public Object getItem(int position)
	{
		if (position >= 0 && position < conicalSlopeItems.size())
		{
			return conicalSlopeItems.get(position);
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
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			ve = new ViewHolder();
			ve.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);

			ve.itemLayout = view.findViewById(R.id.grid_item_layout);
			ve.itemLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View itemView)
				{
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
			ve.deleteButton = view.findViewById(R.id.button_Delete);
			ve.editButton = view.findViewById(R.id.button_Edit);
			ve.shareButton = view.findViewById(R.id.button_Share);

			ve.applyButton = view.findViewById(R.id.button_Apply);
			// The apply container is hidden when the cell is inflated, even though move down is
			// later bound to the apply button.
			view.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);

			view.setTag(ve);
		}
		else
		{
			ve = (ViewHolder)view.getTag();
		}

		// Checkbox state is reset on every bind because cells are recycled.
		ve.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			ve.checkBox.setChecked(isChecked(position));
        }
        ve.itemLayout.setTag(Integer.valueOf(position));
        ve.itemLayout.setOnClickListener(itemClickListener);

		tagConicalSlopeItem item = (tagConicalSlopeItem)getItem(position);
		if (null == item)
		{
			return null;
		}

		// Dynamic rows are cleared first so recycled cells do not keep rows from earlier items.
		ve.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat2 = ProjectManager.getInstance().getAngleFormat();

		ve.nameText.setText(TextFormat.format2("%s(%s)", item.getName(), TextFormat.formatMileage(item.getMileage(), false, true)));

		// The location type has one string per value 0 to 3, in the order the edit screen offers them.
		int[] locationTypes = {R.string.string_location_type_0, R.string.string_location_type_1, R.string.string_location_type_2, R.string.string_location_type_3};
		int directionType = item.getDirectionType();
		ve.labelText.setText((directionType >= 0 && directionType < locationTypes.length) ? AppUtils.getStringRes(locationTypes[directionType]) : "");

		CustomLabelTextView labelAngleElevation = new CustomLabelTextView(context);
		labelAngleElevation.setTwoLabels(
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_intersect_angle), angleFormat2.formatDefaultSettings(item.getCrossAngle(), true)),
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_elevation), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getRoadElevation()), true) + unitType.getSymbol()));
		ve.valueLayout.addView(labelAngleElevation);

		CustomLabelTextView labelHeightLength = new CustomLabelTextView(context);
		labelHeightLength.setTwoLabels(
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_height), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getSlopeHeight()), true) + unitType.getSymbol()),
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_length), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getCrossLength()), true) + unitType.getSymbol()));
		ve.valueLayout.addView(labelHeightLength);

		if (this.selectedPosition == position)
		{
			ve.buttonLayout.setVisibility(View.VISIBLE);

			ve.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (null != selectionListener)
						selectionListener.onDelete();
				}
			});

			ve.editButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (null != selectionListener)
						selectionListener.onEdit();
				}
			});

			// The first item has no move up button.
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

			// The last item has no move down button.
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
			// Listeners are cleared on cells that are not selected, so only the selected cell can
			// edit, delete or move.
			ve.buttonLayout.setVisibility(View.GONE);
			ve.editButton.setOnClickListener(null);
			ve.deleteButton.setOnClickListener(null);
			ve.shareButton.setOnClickListener(null);
			ve.applyButton.setOnClickListener(null);
		}

		return view;
	}
}
