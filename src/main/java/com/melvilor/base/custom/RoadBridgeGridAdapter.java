/*
 * Binds a list of road-bridge records to rows of the shared grid-item layout and sends row actions
 * to the given SelectionListener. Each row shows the bridge name with its mileage and the bridge
 * type. It also shows label pairs for crossing angle and cross slope, front and back width, and
 * left and right length. Distances use the project's length unit, and the slope uses the slope
 * unit from SoftwareSettings. The base class supplies selection mode, checked state, the item
 * click listener and the selected position. Only the selected row shows action buttons, and their
 * callbacks take no position.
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
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.lineroadlib.tagRoadBridgeItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class RoadBridgeGridAdapter extends SelectableListAdapter
{

	/**
	 * Stored as passed in; the count and item lookups read it directly.
	 */
	private ArrayList<tagRoadBridgeItem> 	roadBridgeItems = null;

	public RoadBridgeGridAdapter(Context context, SelectionListener selectionListener, ArrayList<tagRoadBridgeItem> listItem)
    {
        this.selectionListener = selectionListener;
		this.context = context;
		this.roadBridgeItems = listItem;
    }

	public int getCount()
	{
		return roadBridgeItems.size();
	}
	
	public Object getItem(int position)
	{
		// A position outside the list returns null, and getView checks for that.
		if (position >= 0 && position < roadBridgeItems.size())
		{
			return roadBridgeItems.get(position);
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
					// When selection mode is off and long press is enabled, a long press starts
					// selection mode. It then forwards the view to the item click listener, so the
					// pressed row is picked first. Returning false leaves the event unconsumed.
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
			// The container of the apply slot is hidden once for each inflated row. The share slot
			// keeps its default label here.
			view.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);

			view.setTag(ve);
		}
		else
		{
			ve = (ViewHolder)view.getTag();
		}

		// Rebound on every call, since a recycled row keeps the checkbox state of its previous
		// position.
		ve.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			ve.checkBox.setChecked(isChecked(position));
        }
        // The position tag is updated on each bind so that listeners made at inflation act on this
        // row.
        ve.itemLayout.setTag(Integer.valueOf(position));
        ve.itemLayout.setOnClickListener(itemClickListener);

		tagRoadBridgeItem item = (tagRoadBridgeItem)getItem(position);
		if (null == item)
		{
			// With no item for this position, the row is left unbound and null is returned.
			return null;
		}

		// Removes the labels left from the item this row showed before.
		ve.valueLayout.removeAllViews();

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat2 = ProjectManager.getInstance().getAngleFormat();

		String strMileage = "";
		// When getAfterMileage is true, the back-mileage text is added in brackets, giving
		// name(mileage[back text]). Otherwise the row shows name(mileage).
		if (item.getAfterMileage())
        {
            strMileage = TextFormat.format2("%s[%s]", TextFormat.formatMileage(item.getMileage(), false, true), AppUtils.getStringRes(R.string.string_mileage_back), true);
        }
        else
        {
            strMileage = TextFormat.format2("%s", TextFormat.formatMileage(item.getMileage(), false, true));
        }

		ve.nameText.setText(TextFormat.format2("%s(%s)", item.getName(), strMileage));

		// Bridge types 0 and 1 each have their own string, and any other value, such as 2 or -1,
		// uses the type_2 string.
		ve.labelText.setText(AppUtils.getStringRes(item.getBridgeType()==0? R.string.string_bridge_type_0 : (item.getBridgeType()==1? R.string.string_bridge_type_1 : R.string.string_bridge_type_2)));

		RatioUnit slopeUnit = SoftwareSettings.getInstance().getSlopeUnitType();
		CustomLabelTextView labelAngleSlope = new CustomLabelTextView(context);
		// The crossing angle uses the project angle format. The slope is scaled with the slope
		// unit's toPercentScale, printed with that unit's decimal count, and followed by its ASCII
		// symbol.
		labelAngleSlope.setTwoLabels(
                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_intersect_angle), angleFormat2.formatDefaultSettings(item.getCrossAngle(), true)),
                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_cross_section_slope), TextFormat.formatFixed(slopeUnit.toPercentScale(item.getCrossSlope()), slopeUnit.getDecimals())) + slopeUnit.getAsciiSymbol());
		ve.valueLayout.addView(labelAngleSlope);

		CustomLabelTextView labelLink = new CustomLabelTextView(context);
		// Widths and lengths are stored in meters and are converted to the project unit before
		// they are formatted.
		labelLink.setTwoLabels(
				TextFormat.format2("%s:%s",   AppUtils.getStringRes(R.string.string_front_width), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getFrontWidth()), true) + unitType.getSymbol()),
				TextFormat.format2("%s:%s",   AppUtils.getStringRes(R.string.string_back_width), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getBackWidth()), true) + unitType.getSymbol()));
		ve.valueLayout.addView(labelLink);

		CustomLabelTextView labelLength = new CustomLabelTextView(context);
		labelLength.setTwoLabels(
				TextFormat.format2("%s:%s",   AppUtils.getStringRes(R.string.string_left_length), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getLeftLength()), true) + unitType.getSymbol()),
				TextFormat.format2("%s:%s",   AppUtils.getStringRes(R.string.string_right_length), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getRightLength()), true) + unitType.getSymbol()));
		ve.valueLayout.addView(labelLength);

		if (this.selectedPosition == position)
		{
			ve.buttonLayout.setVisibility(View.VISIBLE);

			// The selected row wires delete and edit without checking selectable, and wires move
			// up and move down according to position.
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

			// Move up is hidden at position 0 and move down at getCount() - 1, so a single item
			// hides both. The move-down button fires onApply.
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
			// Clearing the listeners keeps a recycled row that was once selected from firing
			// actions for another item.
			ve.buttonLayout.setVisibility(View.GONE);
			ve.editButton.setOnClickListener(null);
			ve.deleteButton.setOnClickListener(null);
			ve.shareButton.setOnClickListener(null);
			ve.applyButton.setOnClickListener(null);
		}

		return view;
	}
}
