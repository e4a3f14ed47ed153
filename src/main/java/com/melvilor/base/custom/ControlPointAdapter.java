/*
 * Binds each control point in a caller-supplied list to a grid row. Each row shows the point's
 * name, its GNSS coordinates, its known north/east/height and, when conversion parameters exist,
 * its horizontal and vertical residuals. getView inflates or reuses a row, caches its child views
 * in a ControlPointViewHolder stored as the row tag, then rewrites every field from the item at
 * that position. The plane and height check boxes write straight back into the shared item objects
 * and redraw the whole list, so toggling them changes both the colours here and the list the
 * caller holds. Long press enters selection mode, which swaps those check boxes for a selection
 * check box.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.project.config.ConvertConfig;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class ControlPointAdapter extends SelectableListAdapter {
	/**
	 * The caller's list itself, not a copy; items are read and changed in place, and getCount
	 * follows its current size.
	 */
	private final ArrayList<tagControlPointItem> items;

	/**
	 * Creates the adapter over the given control points.
	 * 
	 * @param context
	 *            The context.
	 */
	public ControlPointAdapter(Context context, SelectionListener listener, ArrayList<tagControlPointItem> itemlist) throws Exception {
		items = itemlist;

		// selectionListener and context are inherited fields; context has to be set here because
		// every getView inflates through it.
		selectionListener = listener;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null instead of throwing; getView stops binding and returns
		// the bare row when it gets null.
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = null;

		// Holder 可复用的视图容器
		final ControlPointViewHolder controlPointViewHolder;

		if (convertView == null) {

			// Inflated without a parent, so the row is not attached here; the AdapterView adds the
			// returned view itself.
			localView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_control_item, null);

			controlPointViewHolder = new ControlPointViewHolder();

			controlPointViewHolder.checkValue = (CheckBox) localView.findViewById(R.id.checkButton_Value);

			controlPointViewHolder.itemLayout = localView.findViewById(R.id.grid_item_layout);
			controlPointViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Only a long press outside selection mode, with long press enabled, starts
					// selection. The pressed row is then handed to the item click listener at
					// once, so its click handling runs right after selection mode starts.
					// Returning false leaves the long press unconsumed.
					if (!isSelectionMode()) {
						if (longPressEnabled) {
							// 设置可选择
							startSelectionMode(true);
							itemClickListener.onClick(v);
						}
					}
					return false;
				}

			});

			controlPointViewHolder.nameText = (TextView) localView.findViewById(R.id.textView_Name);
			controlPointViewHolder.hrmsText = (TextView) localView.findViewById(R.id.textView_hrms);
			controlPointViewHolder.vrmsText = (TextView) localView.findViewById(R.id.textView_vrms);

			controlPointViewHolder.latitudeText = (TextView) localView.findViewById(R.id.textView_Latitude);
			controlPointViewHolder.longitudeText = (TextView) localView.findViewById(R.id.textView_Longitude);
			controlPointViewHolder.altitudeText = (TextView) localView.findViewById(R.id.textView_Altitude);
			controlPointViewHolder.northText = (TextView) localView.findViewById(R.id.textView_North);
			controlPointViewHolder.eastText = (TextView) localView.findViewById(R.id.textView_East);
			controlPointViewHolder.heightText = (TextView) localView.findViewById(R.id.textView_Height);

			controlPointViewHolder.planeCheck = (CheckBox) localView.findViewById(R.id.checkButton_Plane);
			controlPointViewHolder.heightCheck = (CheckBox) localView.findViewById(R.id.checkButton_Height);

			controlPointViewHolder.planeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The position is read from the tag at change time because holders are
					// recycled across rows; getView refreshes the tag before it sets the checked
					// state.
					int position = (Integer) buttonView.getTag();
					tagControlPointItem item = (tagControlPointItem) getItem(position);
					// Equal values mean the change came from getView restoring the item's own
					// state, so nothing is written and no redraw loop starts. A real toggle
					// updates the shared item and redraws all rows so name, coordinate and
					// residual colours follow.
					if (isChecked != item.isUsePlane()) {
						item.setUsePlane(isChecked);
						// 重绘
						notifyDataSetChanged();
					}

				}
			});

			controlPointViewHolder.heightCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer) buttonView.getTag();
					tagControlPointItem item = (tagControlPointItem) getItem(position);
					// Same pattern as the plane box, applied to the height flag.
					if (isChecked != item.isUseHeight()) {
						item.setUseHeight(isChecked);
						// 重绘
						notifyDataSetChanged();
					}

				}
			});

			localView.setTag(controlPointViewHolder);

		} else {
			localView = convertView;

			controlPointViewHolder = (ControlPointViewHolder) localView.getTag();
		}

		// In selection mode the selection box shows the position's checked state; outside it the
		// box is hidden and its state is left untouched.
		controlPointViewHolder.checkValue.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode()) {
			controlPointViewHolder.checkValue.setChecked(isChecked(position));
		}

		// Tag and click listener are reassigned on every bind, since a recycled layout may have
		// served another position.
		controlPointViewHolder.itemLayout.setTag(position);
		controlPointViewHolder.itemLayout.setOnClickListener(itemClickListener);

		tagControlPointItem item = (tagControlPointItem) getItem(position);
		if (null == item) {
			return localView;
		}

		controlPointViewHolder.nameText.setText(item.getName());
		// Grey marks a point used for neither plane nor height fitting; either flag alone is
		// enough for black.
		controlPointViewHolder.nameText.setTextColor(item.isUsePlane() || item.isUseHeight() ? Color.BLACK : Color.GRAY);

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getLatLonFormatType();

		// Plane GNSS values are treated as lengths in metres and shown in the project length unit
		// with N/E/H labels; otherwise they are latitude/longitude angles formatted with their
		// hemisphere, and altitude is shown as a length.
		if (item.isPlaneGnss()) {
			if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
				controlPointViewHolder.latitudeText
						.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getGnssLatitude()))));
				controlPointViewHolder.longitudeText
						.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getGnssLongitude()))));
			} else {
				// With east-first display the N value goes into the second slot and the E value
				// into the first, so the on-screen order becomes E then N without moving any view.
				controlPointViewHolder.longitudeText
						.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getGnssLatitude()))));
				controlPointViewHolder.latitudeText
						.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getGnssLongitude()))));
			}
			controlPointViewHolder.altitudeText.setText(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(item.getGnssAltitude()))));
		} else {
			controlPointViewHolder.latitudeText.setText(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lat), angleFormat.formatWithMode(item.getGnssLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)));
			controlPointViewHolder.longitudeText.setText(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lon), angleFormat.formatWithMode(item.getGnssLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)));
			controlPointViewHolder.altitudeText.setText(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_alt), TextFormat.formatDefault(unitType.convertFromMeters(item.getGnssAltitude()))));
		}

		// Coordinate colours follow the flags separately: latitude and longitude follow the plane
		// flag, altitude follows the height flag.
		controlPointViewHolder.latitudeText.setTextColor(item.isUsePlane() ? Color.BLACK : Color.GRAY);
		controlPointViewHolder.longitudeText.setTextColor(item.isUsePlane() ? Color.BLACK : Color.GRAY);
		controlPointViewHolder.altitudeText.setTextColor(item.isUseHeight() ? Color.BLACK : Color.GRAY);


		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			controlPointViewHolder.northText
					.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getKnownNorth()))));
			controlPointViewHolder.eastText
					.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getKnownEast()))));
		} else {
			// Same slot swap as for the GNSS values, applied to the known coordinates.
			controlPointViewHolder.eastText
					.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(item.getKnownNorth()))));
			controlPointViewHolder.northText
					.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(item.getKnownEast()))));
		}

		controlPointViewHolder.heightText
				.setText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(item.getKnownHeight()))));

		controlPointViewHolder.northText.setTextColor(item.isUsePlane() ? Color.BLACK : Color.GRAY);
		controlPointViewHolder.eastText.setTextColor(item.isUsePlane() ? Color.BLACK : Color.GRAY);
		controlPointViewHolder.heightText.setTextColor(item.isUseHeight() ? Color.BLACK : Color.GRAY);

		// The tag must be set before setChecked, because setChecked on a recycled box fires the
		// listener, which reads the tag to find its item.
		controlPointViewHolder.planeCheck.setTag(position);
		controlPointViewHolder.planeCheck.setChecked(item.isUsePlane());

		controlPointViewHolder.heightCheck.setTag(position);
		controlPointViewHolder.heightCheck.setChecked(item.isUseHeight());

		// The use-plane and use-height boxes make way for the selection box while in selection
		// mode.
		controlPointViewHolder.planeCheck.setVisibility(isSelectionMode() ? View.GONE : View.VISIBLE);
		controlPointViewHolder.heightCheck.setVisibility(isSelectionMode() ? View.GONE : View.VISIBLE);

		boolean isSetHorizontalParam = false;
		boolean isSetVerticalParam = false;

		// A datum transformation counts as both horizontal and vertical parameters; a horizontal
		// or vertical mode only enables its own residual. Example: no datum, horizontal mode set
		// and vertical mode null give an hrms line and no vrms line.
		if (ConvertConfig.getInstance().getDatumMode() != DatumType.TYPE_DATUM_NULL) {
			isSetHorizontalParam = true;
			isSetVerticalParam = true;
		}

		if (ConvertConfig.getInstance().getHorizontalMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
			isSetHorizontalParam = true;
		}

		if (ConvertConfig.getInstance().getVerticalMode() != VerticalMode.TYPE_VERTUCAL_NULL) {
			isSetVerticalParam = true;
		}

		UnitType residualLengthUnit = ProjectManager.getInstance().getResidualUnit();

		String hrmsTips = "";
		String vrmsTips = "";
		// A residual colour starts black only when the point is used and matching parameters
		// exist; otherwise it is grey.
		int nHrmsColor = item.isUsePlane() && isSetHorizontalParam ? Color.BLACK : Color.GRAY;
		int nVrmsColor = item.isUseHeight() && isSetVerticalParam ? Color.BLACK : Color.GRAY;

		if (isSetHorizontalParam) {
			hrmsTips = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_hrms),
					TextFormat.formatFixed(residualLengthUnit.convertFromMeters(item.getResidualPlane()), residualLengthUnit.getPrecision()) + residualLengthUnit.getSymbol());

			// The limit is compared with the raw residual before unit conversion, and only for
			// points in use. Example: residual -0.05 against a limit of 0.03 gives abs 0.05 >
			// 0.03, so the text turns red.
			if (item.isUsePlane() && Math.abs(item.getResidualPlane()) > ConvertConfig.getInstance().getDLimitH()) {
				nHrmsColor = Color.RED;
			}
		}

		if (isSetVerticalParam) {
			vrmsTips = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_vrms),
					TextFormat.formatFixed(residualLengthUnit.convertFromMeters(item.getResidualHeight()), residualLengthUnit.getPrecision()) + residualLengthUnit.getSymbol());

			if (item.isUseHeight() && Math.abs(item.getResidualHeight()) > ConvertConfig.getInstance().getDLimitV()) {
				nVrmsColor = Color.RED;
			}

		}

		controlPointViewHolder.hrmsText.setText(hrmsTips);
		controlPointViewHolder.hrmsText.setTextColor(nHrmsColor);
		// Empty text means no matching parameters, so the line is removed from the layout instead
		// of being left blank.
		controlPointViewHolder.hrmsText.setVisibility(hrmsTips.isEmpty() ? View.GONE : View.VISIBLE);

		controlPointViewHolder.vrmsText.setText(vrmsTips);
		controlPointViewHolder.vrmsText.setTextColor(nVrmsColor);
		controlPointViewHolder.vrmsText.setVisibility(vrmsTips.isEmpty() ? View.GONE : View.VISIBLE);

		return localView;
	}

	/**
	 * 视图容器
	 */
	public class ControlPointViewHolder {
		CheckBox checkValue;

		View itemLayout;

		TextView nameText;
		
		TextView hrmsText;
		TextView vrmsText;

		TextView latitudeText;
		TextView longitudeText;
		TextView altitudeText;

		TextView northText;
		TextView eastText;
		TextView heightText;

		CheckBox planeCheck;
		CheckBox heightCheck;
	}
}
