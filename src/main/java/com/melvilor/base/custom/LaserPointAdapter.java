/*
 * Binds laser point records into rows of the shared grid item layout. Each row shows the laser
 * distance, a 1-based index, the projected north, east and elevation, and three angles. getView
 * inflates the layout once per recycled row and caches its child views in a ViewHolder stored as
 * the row's tag. It then rebinds the texts, the value labels and the delete listener on every
 * call. selectedPosition and selectionListener come from SelectableListAdapter, so the delete
 * button works only on the row whose position matches selectedPosition.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.jalreza.lasercalculate.LaserPointData;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import java.util.ArrayList;

public class LaserPointAdapter extends SelectableListAdapter {
	/**
	 * Stored by reference as passed to the constructor, not copied, so getCount and getItem always
	 * reflect the caller's list as it is now.
	 */
	private ArrayList<LaserPointData>	items = null;

	public LaserPointAdapter(Context c, SelectionListener listener, ArrayList<LaserPointData> datas) throws Exception {
		selectionListener = listener;
		context = c;
		items = datas;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position yields null instead of throwing, and getView stops binding when
		// it gets null.
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this.context);
			view = layoutInflater.inflate(R.layout.layout_gridview_common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) view.findViewById(R.id.textView_Name);
			viewHolder.labelText = (TextView) view.findViewById(R.id.textView_Label);
			viewHolder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
			viewHolder.itemLayout = view.findViewById(R.id.grid_item_layout);
			viewHolder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
			viewHolder.deleteButton = view.findViewById(R.id.button_Delete);
			
			// Edit and apply are hidden once at inflation, which leaves delete as the only row
			// action. The hidden state stays with the recycled view, so later binds need not
			// repeat it.
			view.findViewById(R.id.linearLayout_Edit).setVisibility(View.GONE);	
			view.findViewById(R.id.linearLayout_Apply).setVisibility(View.GONE);	
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// The position is stored on the item layout on every bind, because a recycled row may have
		// shown another position before. The shared click listener receives only the view.
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);
		
		LaserPointData item = (LaserPointData) getItem(position);
		if (item == null) {
			return view;
		}
		
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		
		// Clears the previous row's labels before three new ones are added, so a recycled row does
		// not pile them up.
		viewHolder.valueLayout.removeAllViews();
		
		// The distance is kept in meters and converted to the project unit before formatting, then
		// the unit symbol is appended.
		viewHolder.nameText.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_laser_distance), TextFormat.formatDefault(unitType.convertFromMeters(item.getLaserDis())) + unitType.getSymbol()));	
		viewHolder.labelText.setText(TextFormat.formatInt(position+1));
		
		tagNEhCoord coord = CoordSystemSetting.getInstance().toNeh(item.getLat(), item.getLon(), item.getAlt());
		CustomLabelTextView labelText = new CustomLabelTextView(context);
		// Lat, lon and alt are projected to north, east and height by the current coordinate
		// system. Angles are stored in radians and shown in degrees, e.g. a getRow() of 0.5 shows
		// about 28.65.
		labelText.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_north), TextFormat.formatDefault(unitType.convertFromMeters(coord.getNorth()))), TextFormat.format2("Roll:%s", TextFormat.formatDefault(item.getRow() * 180.0 / Math.PI)) );
		viewHolder.valueLayout.addView(labelText);
		
		labelText = new CustomLabelTextView(context);
		labelText.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_east), TextFormat.formatDefault(unitType.convertFromMeters(coord.getEast()))), TextFormat.format2("Pitch:%s", TextFormat.formatDefault(item.getPitch() * 180.0 / Math.PI)));
		viewHolder.valueLayout.addView(labelText);
		
		labelText = new CustomLabelTextView(context);
		labelText.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_elevation), TextFormat.formatDefault(unitType.convertFromMeters(coord.getHeight()))), TextFormat.format2("Yaw:%s", TextFormat.formatDefault(item.getYaw() * 180.0 / Math.PI)));
		viewHolder.valueLayout.addView(labelText);
			
		// The delete listener is reassigned on every bind. The selected row gets a fresh handler,
		// and every other row gets null, so a recycled row cannot fire delete for a position it no
		// longer shows.
		if (selectedPosition == position) {
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (selectionListener != null)
						selectionListener.onDelete();
				}
			});
		} else {
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.deleteButton.setOnClickListener(null);
		}
	
		return view;
	}
	
	@Override
	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}
}
