/*
 * Shows the details of one design point and every stakeout record stored for it, with per-axis
 * differences and a plot of the staked positions. Callers set the static stakePoint before
 * starting the activity; onCreate finishes at once when it is null, fillDetails reads it, and the
 * finish override clears it. Records come from ProjectDatabase by the point's number, each adding
 * rows to a text list and a coordinate to the drawing view centred on the design point.
 */
package com.melvilor.project.data;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

public class StakePointDetailsActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Handed in through this static field rather than the intent; finish resets it to null, so a
	 * later launch without a new point closes immediately.
	 */
	public static PointRecord stakePoint = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stake_point_details);

		if(null == stakePoint)
		{
			finish();
			return;
		}

		fillDetails();
		
		// Runs after fillDetails, so the swap acts on fields that already hold their values.
		this.swapViewsById(R.id.editText_North, R.id.editText_East);
	}
		
	protected void fillDetails()
	{		
		setViewText(R.id.editText_Name, stakePoint.name);
		setViewText(R.id.editText_Code, stakePoint.code);
		
		// Absolute coordinates use the coordinate unit, while the differences below use the
		// separate difference unit with its own precision.
		UnitType unitConverterLength = ProjectManager.getInstance().getCoordinateUnit();
		
		// 北东坐标
		tagNEhCoord pointNE = stakePoint.getNeCoord();
		setDistanceValue(R.id.editText_North, pointNE.getNorth());
		setDistanceValue(R.id.editText_East, pointNE.getEast());
		setDistanceValue(R.id.editText_Height, pointNE.getHeight());
			
		// 经纬高
		tagBLHCoord pointBLH = stakePoint.getBlhCoord();
		AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();
		setViewText(R.id.editText_Latitude, codeType.formatAngle(pointBLH.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
		setViewText(R.id.editText_Longitude, codeType.formatAngle(pointBLH.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
		setDistanceValue(R.id.editText_Altitude, pointBLH.getAltitude());
		
		// 记录时间
		setViewText(R.id.editText_LocalDateTime, stakePoint.getTime().toString());		
		
		ArrayList<PointRecord> pointList = ProjectDatabase.getInstance().getStakeoutPointRecords(stakePoint.pointNumber);
		
		CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Record);
		// With no records both the record list and the map panel are hidden, though the drawing
		// view below is still given an empty point list.
		customTextViewListLayout.setVisibility(pointList.size() > 0 ? View.VISIBLE : View.GONE);
		
		UnitType unitConverterDiff = ProjectManager.getInstance().getDifferenceUnit();

		// 放样结果
		double maxDistance = -1.0e10;
		
		ArrayList<tagNEhCoord> stakeoutPoints = new ArrayList<>();
		for (int i = 0; i < pointList.size(); i++)
		{
			PointRecord stakeoutPoint = pointList.get(i);
			
			tagNEhCoord stakeCoord = stakeoutPoint.getNeCoord();
			stakeoutPoints.add(stakeCoord);
			
			maxDistance = Math.max(GeoMath.distance2d(stakeCoord.getNorth(), stakeCoord.getEast(), pointNE.getNorth(), pointNE.getEast()), maxDistance);
			
			// Each record adds five rows: a one-based sequence number with the point name, then
			// northing, easting and elevation with their differences, then the record time.
			String strPointText = StringUtils.formatInt(i + 1);
			customTextViewListLayout.addDualTextItem(getString(R.string.string_number), strPointText, 
					getString(R.string.string_point_name), stakeoutPoint.name);
			
			// 北坐标
			strPointText = StringUtils.formatFixed(unitConverterDiff.convertFromMeters(stakeCoord.getNorth() - pointNE.getNorth()), unitConverterDiff.getPrecision()) + unitConverterDiff.getSymbol();
			customTextViewListLayout.addDualTextItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverterLength.convertFromMeters(stakeCoord.getNorth())) + unitConverterLength.getSymbol(),
					getString(R.string.string_display_bar_transect_diff_north), strPointText);

			// 东坐标
			strPointText = StringUtils.formatFixed(unitConverterDiff.convertFromMeters(stakeCoord.getEast() - pointNE.getEast()), unitConverterDiff.getPrecision()) + unitConverterDiff.getSymbol();
			customTextViewListLayout.addDualTextItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverterLength.convertFromMeters(stakeCoord.getEast())) + unitConverterLength.getSymbol(),
					getString(R.string.string_display_bar_transect_diff_east), strPointText);

			// 高程
			strPointText = StringUtils.formatFixed(unitConverterDiff.convertFromMeters(stakeCoord.getHeight() - pointNE.getHeight()), unitConverterDiff.getPrecision()) + unitConverterDiff.getSymbol();
			customTextViewListLayout.addDualTextItem(getString(R.string.string_elevation), StringUtils.formatDefault(unitConverterLength.convertFromMeters(stakeCoord.getHeight())) + unitConverterLength.getSymbol(),
					getString(R.string.string_display_bar_transect_diff_height), strPointText);
			
			customTextViewListLayout.addTextItem(
					StringUtils.format2("%s:%s",
							getString(R.string.string_display_bar_time),
							stakeoutPoint.getTime().toString()),
					"");
		}		
		
        setViewVisibility(R.id.linearLayout_Map, pointList.size() > 0 ? View.VISIBLE : View.GONE);
		
		DrawCoordPointView coordinatePointView = (DrawCoordPointView)findViewById(R.id.view_DrawPanel);
		coordinatePointView.setCenterCoord(pointNE);
		coordinatePointView.setPointDatas(stakeoutPoints);
		// The view is centred on the design point and limited by the stakeout record range from
		// StakeoutConfig; invalidate forces a redraw with the new data.
		coordinatePointView.setLimitValue(StakeoutConfig.getInstance().getStakeoutRecordRange());
		coordinatePointView.invalidate();
        
		this.bindClickListener(R.id.button_OK, this);		
	}
	
	@Override
	public void finish()
	{
		// Cleared on every finish call, including the early one in onCreate, so the static field
		// does not carry this point into the next launch.
		stakePoint = null;		
		super.finish();
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.button_OK:
			finish();
			break;
		}
	}
}
