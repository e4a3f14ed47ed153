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
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.LaserSample;

import java.util.ArrayList;

/**
 * Grid adapter over the samples of a laser cross survey (LaserCrossSurveyActivity_ZX); each cell
 * shows the sample name, its position (latitude, longitude, height) and its three laser offsets.
 * Built like LaserGridAdapter.
 */
public class LaserSampleAdapter extends SelectableListAdapter
{
	//数据集合
	private ArrayList<LaserSample> items = null;

	public LaserSampleAdapter(Context context, SelectionListener selectionListener, ArrayList<LaserSample> arrayList) throws Exception
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.items = arrayList;
	}

	/** Checkable cells: the check boxes show once selection mode starts (long press). */
	public void setCheckable(boolean checkable)
	{
		setCheckEnabled(checkable);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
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
					// Enters selection mode from normal mode, then handles the press as a click so
					// the pressed cell is checked.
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

		LaserSample item = (LaserSample) getItem(position);
		if (null == item)
		{
			return convertView;
		}

		holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode())
		{
			holder.checkBox.setChecked(isChecked(position));
		}
		holder.itemLayout.setTag(Integer.valueOf(position));
		holder.itemLayout.setOnClickListener(itemClickListener);

		holder.valueLayout.removeAllViews();

		// The instrument's sample name; cells without one are numbered from 1.
		holder.nameView.setText(item.name.isEmpty() ? String.valueOf(position + 1) : item.name);

		AngleFormat2 latLonFormat = ProjectManager.getInstance().getLatLonFormatType();
		CustomLabelTextView label = new CustomLabelTextView(context);
		label.setThreeLabels(
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lat), latLonFormat.formatWithMode(item.latitude, AngleFormat2.HEMISPHERE_LATITUDE)),
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lon), latLonFormat.formatWithMode(item.longitude, AngleFormat2.HEMISPHERE_LONGITUDE)),
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_height), TextFormat.formatDefault(item.height)));
		holder.valueLayout.addView(label);

		label = new CustomLabelTextView(context);
		label.setThreeLabels(
				TextFormat.format2("X:%s", TextFormat.formatDefault(item.offsetX)),
				TextFormat.format2("Y:%s", TextFormat.formatDefault(item.offsetY)),
				TextFormat.format2("Z:%s", TextFormat.formatDefault(item.offsetZ)));
		holder.valueLayout.addView(label);

		return convertView;
	}
}
