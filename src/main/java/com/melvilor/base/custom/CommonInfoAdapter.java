/*
 * Shows a list of ProjectDataItem records as rows with a reference-station title, a timestamp
 * count and a block of coordinate lines. getView builds the title from the station's base id and
 * adds its date and time when the year is after 2000; the count is the size of the item's
 * timestamps list. Latitude, longitude and altitude are formatted with the project's angle format
 * and length unit. A north/east/height offset from the item's point record is added when that
 * record reports one. How these lines are laid out depends on AppUtils.getDisplayMode(), and
 * selection and long-press handling follow SelectableListAdapter.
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
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.PointRecord;
import com.melvilor.tools.ProjectDataItem;

import java.util.ArrayList;

public class CommonInfoAdapter extends SelectableListAdapter
{
	private ArrayList<ProjectDataItem>		items						= null;

	public CommonInfoAdapter(Context context, SelectionListener listener, ArrayList<ProjectDataItem> selectedItems) throws Exception
	{
		selectionListener = listener;
		this.context = context;
		items = selectedItems;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions outside the list, negative ones included, give null, and getView then returns
		// the row without filling its content.
		return ((position >= 0) && (position < items.size())) ? items.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View rowView = convertView;

		// reuse views
		if (convertView == null)
		{
			rowView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);

			// configure view holder
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkButton_Value);
			holder.itemLayout = rowView.findViewById(R.id.grid_item_layout);
			// A long press outside selection mode, with long press enabled, switches the list into
			// selection mode and runs the item click on this row at once.
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
				public boolean onLongClick(View view)
				{
					if (!isSelectionMode())
                    {
						if (longPressEnabled)
                        {
                            startSelectionMode(true);
                            itemClickListener.onClick(view);
                        }
                    }
					// Returning false leaves the long press unconsumed, so the ordinary click can
					// still follow when the finger lifts.
					return false;
				}
			});

			holder.nameText = (TextView) rowView.findViewById(R.id.textView_Name);
			holder.labelText = (TextView) rowView.findViewById(R.id.textView_Label);
			holder.valueLayout = (LinearLayout) rowView.findViewById(R.id.linearLayout_Value);

			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}

		// Checkbox state, the position tag and the click listener are set on every bind, because a
		// recycled row may now stand for a different position.
		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}

		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(itemClickListener);

		ProjectDataItem item = (ProjectDataItem) getItem(position);
		if (null == item)
		{
			return rowView;
		}

		{
			// Rows are recycled, so the coordinate lines built for a previous item are removed
			// first; without this, lines would pile up on each rebind.
			holder.valueLayout.removeAllViews();

			tagGnssRefStationItem refStationItem = item.getRefStation();
            PointRecord pointRecord = item.getProject();
			tagNEhCoord nehCoord = null;
            // The offset stays null unless the item has a point record that reports an offset, and
            // each branch below checks it before adding offset text.
            if (null != pointRecord && pointRecord.hasOffset())
            {
            	nehCoord = pointRecord.getNehOffset();
            }

			tagDateTime dateTime = refStationItem.getDateTime();

			// A year of 2000 or earlier is treated as having no usable time, so the title then
			// shows only the base label and id.
			if (dateTime.getYear() > 2000)
			{
                holder.nameText.setText(TextFormat.format2("%s:%s[%04d-%02d-%02d %02d:%02d:%02d]", AppUtils.getStringRes(R.string.title_gnss_info_base),
                		refStationItem.getBaseId(), dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()));
			}
			else
			{
				holder.nameText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_gnss_info_base), refStationItem.getBaseId()));
			}
			// An item with 3 timestamps, for example, shows the counts label followed by ":3".
			holder.labelText.setText(TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.string_counts), item.timestamps.size()));

			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
			AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();
			
			// coordinates in one row, offsets in a second row
			if (AppUtils.getDisplayMode() == 2)
			{
				CustomLabelTextView textView = new CustomLabelTextView(context);
				textView.setThreeLabels(TextFormat.format2("B:%s", angleFormatType.format(refStationItem.getLatitude())),
						TextFormat.format2("L:%s", angleFormatType.format(refStationItem.getLongitude())),
						TextFormat.format2("H:%s", TextFormat.formatDefault(lengthUnit.convert(refStationItem.getAltitude()))));
				holder.valueLayout.addView(textView);

				// The offset line is added even when there is no offset, in which case it stays
				// blank.
				textView = new CustomLabelTextView(context);
				if (null != nehCoord)
				{
					textView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_adjustment_value_north), TextFormat.formatDefault(lengthUnit.convert(nehCoord.getN()))),
							TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_adjustment_value_east), TextFormat.formatDefault(lengthUnit.convert(nehCoord.getE()))),
							TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_adjustment_value_height), TextFormat.formatDefault(lengthUnit.convert(nehCoord.getH()))));
				}
				holder.valueLayout.addView(textView);
			}
			// one row per coordinate, with its offset beside it
			else
			{
				// B is paired with the north offset, L with east and H with height; each line
				// shows the coordinate alone when there is no offset. Latitude and longitude carry
				// a hemisphere marker in this mode.
				CustomLabelTextView textView = new CustomLabelTextView(context);
				if (null != nehCoord)
				{
					textView.setTwoLabels(TextFormat.format2("B:%s", angleFormatType.formatWithHemisphere(refStationItem.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)),
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_adjustment_value_north), TextFormat.formatDefault(lengthUnit.convert(nehCoord.getN()))));
				}
				else
					textView.setLabel(TextFormat.format2("B:%s", angleFormatType.formatWithHemisphere(refStationItem.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)));
				holder.valueLayout.addView(textView);

				textView = new CustomLabelTextView(context);
				if (null != nehCoord)
				{
					textView.setTwoLabels(TextFormat.format2("L:%s", angleFormatType.formatWithHemisphere(refStationItem.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)),
							TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_adjustment_value_east), TextFormat.formatDefault(lengthUnit.convert(nehCoord.getE()))));
				}
				else
					textView.setLabel(TextFormat.format2("L:%s", angleFormatType.formatWithHemisphere(refStationItem.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)));
				holder.valueLayout.addView(textView);

				textView = new CustomLabelTextView(context);
				if (null != nehCoord)
				{
					textView.setTwoLabels(TextFormat.format2("H:%s", TextFormat.formatDefault(lengthUnit.convert(refStationItem.getAltitude()))),
							TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_adjustment_value_height), TextFormat.formatDefault(lengthUnit.convert(nehCoord.getH()))));
				}
				else
					textView.setLabel(TextFormat.format2("H:%s", TextFormat.formatDefault(lengthUnit.convert(refStationItem.getAltitude()))));
				holder.valueLayout.addView(textView);
			}
		}

		return rowView;
	}
}
