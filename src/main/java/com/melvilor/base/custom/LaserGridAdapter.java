/*
 * Shows a list of SurveyPoint entries as numbered grid rows in the common grid item layout. Each
 * row has three label rows that pair a laser spread value with its error value. Row reuse, the
 * selection checkbox and the click routing follow SelectableListAdapter, and they work the same
 * way as in the curve adapter.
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
import com.melvilor.survey.SurveyPoint;

import java.util.ArrayList;

public class LaserGridAdapter extends SelectableListAdapter 
{	
	//数据集合
	private ArrayList<SurveyPoint> items = null;
	
	public LaserGridAdapter(Context context, SelectionListener selectionListener, ArrayList<SurveyPoint> arrayList) throws Exception 
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.items = arrayList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// An out-of-range position returns null, and getView then returns the row unchanged.
		if (position >= 0 && position < items.size())
		{
			return items.get(position);
		}
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		if (convertView == null) 
		{
			// 获得item布局
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
			holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() 
			{
				
				@Override
				public boolean onLongClick(View v) 
				{
					// A long press switches on selection mode only when it is off and long press
					// is enabled, then handles the pressed row as a click.
					if (!isSelectionMode() && longPressEnabled)
					{
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}

					return false;
				}
			});

			holder.nameView = (TextView) convertView.findViewById(R.id.textView_Name);	
			holder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);	
			holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		SurveyPoint item = (SurveyPoint) getItem(position);
		if (null == item)
		{
			// Here the null check comes before the checkbox, tag and listener are updated, so a
			// null item leaves a recycled row showing its previous state.
			return convertView;
		}
		
		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}
		// The position tag is how the shared click listener tells the rows apart.
		holder.itemLayout.setTag(Integer.valueOf(position));
		holder.itemLayout.setOnClickListener(itemClickListener);
		
		// Clears the labels left over from the item this recycled row showed before.
		holder.valueLayout.removeAllViews();
		
		// The title is a 1-based index, so position 0 shows "1".
		holder.nameView.setText(String.valueOf(position+1));
		
		// The values are formatted exactly as stored, with no unit conversion. The pairs are east
		// with horizontalDistance, north with verticalDistance and elevation with slopeDistance,
		// under the GNSS, IMU and distance labels.
		CustomLabelTextView label = new CustomLabelTextView(context);
		label.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_laser_gnss_spread), TextFormat.formatDefault(item.east)),
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_laser_gnss_error), TextFormat.formatDefault(item.horizontalDistance)));
		holder.valueLayout.addView(label);
		
		label = new CustomLabelTextView(context);
		label.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_laser_imu_spread), TextFormat.formatDefault(item.north)),
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_laser_imu_error), TextFormat.formatDefault(item.verticalDistance)));
		holder.valueLayout.addView(label);
		
		label = new CustomLabelTextView(context);
		label.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_laser_dist_spread), TextFormat.formatDefault(item.elevation)),
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_laser_dist_error), TextFormat.formatDefault(item.slopeDistance)));
		holder.valueLayout.addView(label);

		return convertView;
	}
}
