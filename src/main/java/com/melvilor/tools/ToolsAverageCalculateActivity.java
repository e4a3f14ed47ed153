/*
 * Averages a set of north/east/height points into one mean point, shows the mean and each point's
 * deviation from it, and can pass the result on for saving. Points enter pointList in three ways:
 * from the point library, with ids handed back through the static
 * PointLibraryActivityV2.selectedPointIds, or from CoordinateInputActivity when adding or editing.
 * onActivityResult routes each result by using the button id as the request code. onOkClick
 * computes the mean, writes each point's offsets into the list objects themselves, refreshes the
 * adapter and fills the result layout. saveAveragePoint repeats that work, then packs the mean,
 * its BLH form and all source points into a CalculatePointRecord.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.view.View;

import app.cad.element.PointEntity;
import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.CommonItemAdapter;
import com.melvilor.base.widget.CoordinateInputActivity;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

public class ToolsAverageCalculateActivity extends CommonGridBaseActivity {

	/**
	 * Backing list shared with the adapter built in initListeners; every add, edit and removal
	 * changes it in place.
	 */
	private ArrayList<PointValue> pointList = new ArrayList<PointValue>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tools_average_calculate;
	}

	@Override
	protected void onPrepareData() {

	}

	@Override
	protected void initListeners() {
		bindClickListener(R.id.button_Library, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared before launching so onActivityResult only sees ids chosen in this visit.
				PointLibraryActivityV2.selectedPointIds = null;

				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
				intent.setClass(ToolsAverageCalculateActivity.this, PointLibraryActivityV2.class);
				// The button id doubles as request code, which onActivityResult matches to tell
				// library results from add and edit results.
				startActivityForResult(intent, R.id.button_Library);
			}
		});

		bindClickListener(R.id.button_Save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveAveragePoint();
			}
		});

		// The adapter is built once and reused; if construction throws, the method returns before
		// listView is given an adapter.
		try {
			//adapter
			if (adapter == null) {
				adapter = new CommonItemAdapter(this, this, pointList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		listView.setAdapter(adapter);
	}

	@Override
	protected void onItemDelete(int position) {

	}

	@Override
	protected void onAddItem() {
		Intent intent = new Intent();
		// Requests north/east/height entry with a name field; the reply returns under request code
		// button_Add.
		intent.putExtra("VaildCoordType", 1);
		intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
		intent.putExtra("InputName", true);
		intent.setClass(this, CoordinateInputActivity.class);
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void removeItem(int position) {
		pointList.remove(position);
	}

	@Override
	protected void removeItems(ArrayList<Integer> items) {
		// Walks items from last to first; with ascending indices such as [1,3], index 3 is removed
		// before 1, so the first removal does not shift the second.
		for (int i = items.size() - 1; i >= 0; --i) {
			// intValue() selects the remove(int index) overload; passing the Integer would call
			// remove(Object) and search for an equal element instead.
			pointList.remove(items.get(i).intValue());
		}
	}

	@Override
	protected void editItem(int position) {
		if (position < 0) {
			return;
		}

		PointEntity pointValue = (PointEntity) adapter.getItem(position);

		//手工编辑点
		Intent intent = new Intent();
		intent.putExtra("VaildCoordType", 1);
		intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
		intent.putExtra("InputName", true);
		intent.putExtra("PointName", pointValue.pointName);
		intent.putExtra("PointNorth", pointValue.x);
		intent.putExtra("PointEast", pointValue.y);
		intent.putExtra("PointHeight", pointValue.z);
		// Position travels out with the request and comes back in the result, so onActivityResult
		// knows which slot to overwrite.
		intent.putExtra("Position", position);
		intent.setClass(this, CoordinateInputActivity.class);
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onOkClick() {
		// An empty list would divide by zero below, so it is reported as a calculation error
		// instead.
		if (pointList.size() <= 0) {
			showMessageById(R.string.string_calculation_error);
			return;
		}

		double dNS = 0.0;
		double dEW = 0.0;
		double dZ = 0.0;
		// Sums each axis; x holds north, y east and z height, as onActivityResult fills them.
		for (int i = 0; i < pointList.size(); ++i) {
			PointValue pointValue = pointList.get(i);

			dNS += pointValue.x;
			dEW += pointValue.y;
			dZ += pointValue.z;
		}

		PointEntity pointResult = new PointEntity();
		// Arithmetic mean per axis; for example, norths of 100.0 and 102.0 give 101.0.
		pointResult.x = dNS / pointList.size();
		pointResult.y = dEW / pointList.size();
		pointResult.z = dZ / pointList.size();

		//计算点较差
		for (int i = 0; i < pointList.size(); ++i) {
			PointValue pointEntity = pointList.get(i);
			// Deviation is mean minus point, so with a mean of 101.0 a point at 100.0 gets north
			// +1.0 and one at 102.0 gets -1.0; the values are stored on the items for the adapter
			// to show.
			pointEntity.north = pointResult.x - pointEntity.x;
			pointEntity.east = pointResult.y - pointEntity.y;
			pointEntity.height = pointResult.z - pointEntity.z;
		}
		adapter.notifyDataSetChanged();

		// Results stay in meters and are converted to the project unit only for display.
		UnitType unit = ProjectManager.getInstance().getUnitType();

		CustomTextViewListLayout viewItems = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		viewItems.clearItems();
		// The setting changes only the order of northing and easting; elevation is always added
		// last.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			viewItems.addTextItem(this.getString(R.string.string_northing), TextFormat.formatDefault(unit.convertFromMeters(pointResult.x)) + unit.getSymbol());
			viewItems.addTextItem(this.getString(R.string.string_easting), TextFormat.formatDefault(unit.convertFromMeters(pointResult.y)) + unit.getSymbol());
		} else {
			viewItems.addTextItem(this.getString(R.string.string_easting), TextFormat.formatDefault(unit.convertFromMeters(pointResult.y)) + unit.getSymbol());
			viewItems.addTextItem(this.getString(R.string.string_northing), TextFormat.formatDefault(unit.convertFromMeters(pointResult.x)) + unit.getSymbol());

		}

		viewItems.addTextItem(this.getString(R.string.string_elevation), TextFormat.formatDefault(unit.convertFromMeters(pointResult.z)) + unit.getSymbol());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 998 is handled; any other result code leaves the list untouched.
		switch (resultCode) {
			case 998: {
				if (requestCode == R.id.button_Library) {
					ArrayList<Long> idList = PointLibraryActivityV2.selectedPointIds;
					if (idList != null) {
						// Each selected id is looked up in the project database and its NE
						// coordinates are copied into a new PointValue appended to the list.
						for (long id : idList) {
							PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(id);

							PointValue pointValue = new PointValue();
							pointValue.pointName = pointRecord.name;
							tagNEhCoord coord = pointRecord.getNeCoord();
							pointValue.x = coord.getNorth();
							pointValue.y = coord.getEast();
							pointValue.z = coord.getHeight();

							pointList.add(pointValue);
						}
						// Cleared after use so a later result cannot add the same points again.
						PointLibraryActivityV2.selectedPointIds = null;
					}
				} else if (requestCode == R.id.button_Add || requestCode == R.id.button_Edit) {
					if (intent != null) {
						PointValue pointValue = new PointValue();
						// An ObjectID of zero or more means a stored point was picked, so its
						// coordinates come from the database; otherwise the typed values arrive as
						// extras.
						long id = intent.getLongExtra("ObjectID", -1);

						if (id >= 0) {
							PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(id);
							if (null == pointRecord) {
								// break leaves the switch, so an unknown id adds nothing and also
								// skips resetting the adapter selection.
								break;
							}
							pointValue.pointName = pointRecord.name;
							tagNEhCoord coord = pointRecord.getNeCoord();
							pointValue.x = coord.getNorth();
							pointValue.y = coord.getEast();
							pointValue.z = coord.getHeight();
						} else {
							pointValue.pointName = intent.getStringExtra("PointName");
							pointValue.x = intent.getDoubleExtra("PointNorth", 0.0);
							pointValue.y = intent.getDoubleExtra("PointEast", 0.0);
							pointValue.z = intent.getDoubleExtra("PointHeight", 0.0);
						}

						if (requestCode == R.id.button_Add) {
							pointList.add(pointValue);
						} else if (requestCode == R.id.button_Edit) {
							int position = intent.getIntExtra("Position", -1);
							// Overwrites the entry at the position sent out by editItem instead of
							// appending.
							pointList.set(position, pointValue);
						}
					}
				}

				adapter.setSelectedPosition(-1);
				break;
			}
		}

	}

	@Override
	public void onItemClick(int position) {
		// In selection mode a tap toggles the row for bulk removal; otherwise it opens the point
		// for editing.
		if (adapter.isSelectionMode()) {
			adapter.toggleItem(position);
		} else {
			editItem(position);
		}
	}

	@Override
	protected void onRefreshData() {
	}

	@Override
	protected void onSaveData() {

	}

	@Override
	protected void onRefreshView() {

	}

	@Override
	public void onDataChanged() {

	}

	private void saveAveragePoint() {
		// Repeats the averaging from onOkClick so the saved point and the per-point deltas match
		// what would be displayed, even if onOkClick was never run.
		if (pointList.size() <= 0) {
			showMessageById(R.string.string_calculation_error);
			return;
		}

		double dNS = 0.0;
		double dEW = 0.0;
		double dZ = 0.0;
		for (int i = 0; i < pointList.size(); ++i) {
			PointValue pointValue = pointList.get(i);

			dNS += pointValue.x;
			dEW += pointValue.y;
			dZ += pointValue.z;
		}

		PointEntity pointResult = new PointEntity();
		pointResult.x = dNS / pointList.size();
		pointResult.y = dEW / pointList.size();
		pointResult.z = dZ / pointList.size();

		//计算点较差
		for (int i = 0; i < pointList.size(); ++i) {
			PointValue pointEntity = pointList.get(i);
			pointEntity.north = pointResult.x - pointEntity.x;
			pointEntity.east = pointResult.y - pointEntity.y;
			pointEntity.height = pointResult.z - pointEntity.z;
		}
		adapter.notifyDataSetChanged();

		CalculatePointRecord calculatePointRecord = new CalculatePointRecord();
		calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
		calculatePointRecord.nehCoord.setNorth(pointResult.x);
		calculatePointRecord.nehCoord.setEast(pointResult.y);
		calculatePointRecord.nehCoord.setHeight(pointResult.z);
		// The mean is stored both as north/east/height and as latitude/longitude/height converted
		// through the current coordinate system.
		tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(pointResult.x, pointResult.y, pointResult.z);
		calculatePointRecord.blhCoord.set(blhCoord);
		calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_AVERAGE_POINT;

		// Every source point, carrying the deviations just computed, goes into the record.
		for (int i = 0; i < pointList.size(); ++i) {
			calculatePointRecord.points.add(pointList.get(i));
		}

		Intent intent = new Intent();
		// Suggests a name by stepping the last stakeout point name by the configured increment;
		// the record itself is passed as the bytes from toBytes().
		intent.putExtra("PointName", TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
		intent.putExtra("PointCode", "");
		intent.putExtra("CalculatePositionData", calculatePointRecord.toBytes());
		intent.setClass(this, ToolsCalculatePointSaveActivity.class);
		startActivity(intent);
	}
}
