/*
 * Shows a measured railway point before it is saved. The caller passes the point's name,
 * coordinates and type in the intent, and the screen lists the point's mileage and offset from
 * RailwayStakeout next to its coordinates in project units. It fills three pickers: point type, an
 * adjacent point drawn from PointAttributeList, and a location description list that user entries
 * from shared preferences extend. The element codes in pointData go out to RailwayElementActivity
 * and come back through onActivityResult, which stores them and refreshes the element line.
 * pointData.pointType must be set before initViews runs.
 */
package com.melvilor.survey.railway;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;

import java.io.UnsupportedEncodingException;

public class MeasurePointSaveActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Holds the point type and the five element codes; onActivityResult overwrites the codes and
	 * refreshElementText reads them to build the element line.
	 */
	PointSaveData	pointData	= new PointSaveData();
	
	/**
	 * Point coordinates from the intent, in meters; they are passed to RailwayStakeout as they are
	 * and converted to project units only for display.
	 */
	double northing = 0.0;
	double easting = 0.0;
	double elevation = 0.0;
	
	private void initViews()
	{
		bindClickListener(R.id.button_Save, this);
		bindClickListener(R.id.linearLayout_Element, this);

		CustomTextViewLayoutSelect spinnerPointType = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_PointType);
		RoadStakeType roadType = RailwayStakeout.getInstance().getStakeMode();
		// The first type entry depends on the stake mode: transect and skew-bridge modes get id 83
		// and every other mode gets id 80, and that entry starts selected before the shared
		// entries 84, 85 and 86 are appended.
		if (roadType == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT || roadType == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE)
		{
			spinnerPointType.addLabelWithId(getString(R.string.string_railway_hdm), 83);
			spinnerPointType.selectById(83);
		}
		else
		{
			spinnerPointType.addLabelWithId(getString(R.string.string_railway_zdm), 80);
			spinnerPointType.selectById(80);
		}
		spinnerPointType.addLabelWithId(getString(R.string.string_railway_xjw), 84);
		spinnerPointType.addLabelWithId(getString(R.string.string_railway_ljd), 85);
		spinnerPointType.addLabelWithId(getString(R.string.string_railway_ljd_department), 86);
		spinnerPointType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String content, int id)
			{
				// The adjacent-point picker is visible only while id 86 is the chosen type.
				setViewVisibility(R.id.spinner_adjacent_point, id == 86 ? View.VISIBLE : View.GONE);
			}
		});
		// An incoming type of 85 or 86 is both stored and selected as 86, the one id the listener
		// pairs with the adjacent-point picker; any other incoming value leaves the stake-mode
		// default selected.
		if (pointData.pointType == 85||
				pointData.pointType == 86)
		{
			pointData.pointType = 86;
			spinnerPointType.selectById(86);
		}

		CustomTextViewLayoutSelect spinnerAdjacentPoint = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_adjacent_point);
		// The blank first entry, id -1, stands for no adjacent point.
		spinnerAdjacentPoint.addLabelWithId("", -1);

		int pointCount = PointAttributeList.getInstance().getCount();
		// Points are listed from the last index to the first, but each keeps its list index as its
		// id, so selecting by id still maps back to PointAttributeList; with three points, the
		// entries after the blank read items 2, 1 and 0.
		for (int i = pointCount - 1; i >= 0; --i)
		{
			PointAttributeList.PointAttribute p = PointAttributeList.getInstance().getItem(i);
			
			spinnerAdjacentPoint.addLabelWithId(StringUtils.format2("%s(%s)", p.name, p.code), i);
		}
		// Preselects the list's current selection, which works because the entry ids above are
		// list indices.
		spinnerAdjacentPoint.selectById(PointAttributeList.getInstance().getSelectedIndex());
		
		CustomEventLayout viewElement = (CustomEventLayout) findViewById(R.id.linearLayout_Element);
		// The element line starts as the none label; onCreate then calls refreshElementText, which
		// replaces it with the codes from pointData.
		viewElement.setValue(getString(R.string.string_none));

		initPositionSpinner();
	}

	/**
	 * Opens the element editor in edit mode with the current codes. The request code is this row's
	 * view id, and onActivityResult matches on it before it reads the returned codes.
	 */
	private void startElementActivity()
	{
		Intent intent = new Intent(this, RailwayElementActivity.class);

		if (null != pointData)
		{
			intent.putExtra("EditMode", true);
			intent.putExtra("CL", pointData.clCode);
			intent.putExtra("SM", pointData.smCode);
			intent.putExtra("MS", pointData.msCode);
			intent.putExtra("FZ", pointData.fzCode);
			intent.putExtra("BridgeCode", pointData.bridgeCode);
		}

		startActivityForResult(intent, R.id.linearLayout_Element);
	}

	private void closeActivity()
	{
		this.finish();
	}


	private String encodeForUrl(String sIn)
	{
		return encodeGb18030(sIn, true);
	}

	private String encodeGb18030(String sIn, boolean bEncodeForUrl)
	{
		byte[] byteArray = null;
		String sResult = "";
		try
		{
			byteArray = sIn.getBytes("GB18030");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		if (null != byteArray && byteArray.length > 1)
		{
			for (int i = 0; i < byteArray.length; ++i)
			{
				if (byteArray[i] >= 0 && byteArray[i] <= 127)
				{
					sResult += StringUtils.format2("%c", byteArray[i]);
				}
				else
				{
					String sHex = StringUtils.format2("%02X", byteArray[i]);
					if (bEncodeForUrl)
					{
						sResult += "%";
					}
					sResult += sHex;
				}
			}

			return sResult;
		}

		return sIn;
	}

	private void refreshDetails()
	{
		CustomTextViewListLayout viewListDetails = (CustomTextViewListLayout) findViewById(R.id.relativeLayout_Details);

		// Rows are cleared first so repeated calls rebuild the list instead of stacking rows.
		viewListDetails.clearItems();

		UnitType unitConverter = ProjectManager.getInstance().getUnitType();

		// updateStakeResult places the point against the alignment; when it returns null, only the
		// three coordinate rows are shown.
		tagStakeResult stakeResult = RailwayStakeout.getInstance().updateStakeResult(northing, easting, elevation);
		if (null != stakeResult)
		{
			// Mileage and offset go through the project unit converter, as do the northing,
			// easting and elevation rows below.
			viewListDetails.addTextItem(getString(R.string.string_mileage), StringUtils.formatDefault(unitConverter.convertFromMeters(stakeResult.getMileage())));
			viewListDetails.addTextItem(getString(R.string.string_offset_distance),
					StringUtils.formatDefault(unitConverter.convertFromMeters(stakeResult.getOffset())));
		}

		viewListDetails.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(northing)));
		viewListDetails.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(easting)));
		viewListDetails.addTextItem(getString(R.string.string_elevation), StringUtils.formatDefault(unitConverter.convertFromMeters(elevation)));
	}

	private boolean initPositionSpinner()
	{
		// Rebuilds the location choices in a fixed order: clear, a blank first entry, a built-in
		// list, then user entries. Calling it again therefore never duplicates the built-in items.
		CustomTextViewLayoutSelect spinnerPosition = (CustomTextViewLayoutSelectCustom) findViewById(R.id.spinner_position);

		spinnerPosition.clear();

		spinnerPosition.addLabel("");

		// The Chinese branch uses literal labels, and the other branch uses string resources. The
		// two lists differ in length (55 and 56 entries) and in order, so a position's index is
		// not the same across languages.
		if (AppUtils.isChineseLanguage())
		{
			spinnerPosition.addLabel("田边");
			spinnerPosition.addLabel("田中");
			spinnerPosition.addLabel("田埂");
			spinnerPosition.addLabel("空地");
			spinnerPosition.addLabel("菜地");
			spinnerPosition.addLabel("麦地");
			spinnerPosition.addLabel("荒地");
			spinnerPosition.addLabel("油菜地");
			spinnerPosition.addLabel("水泥地");
			spinnerPosition.addLabel("大棚边");
			spinnerPosition.addLabel("公路边");
			spinnerPosition.addLabel("水泥路边");
			spinnerPosition.addLabel("高速路边");
			spinnerPosition.addLabel("小路边");
			spinnerPosition.addLabel("路中");
			spinnerPosition.addLabel("花坛中");
			spinnerPosition.addLabel("林中");
			spinnerPosition.addLabel("林边");
			spinnerPosition.addLabel("山顶");
			spinnerPosition.addLabel("房前");
			spinnerPosition.addLabel("房后");
			spinnerPosition.addLabel("房边");
			spinnerPosition.addLabel("房顶");
			spinnerPosition.addLabel("围墙边");
			spinnerPosition.addLabel("沟边");
			spinnerPosition.addLabel("沟底");
			spinnerPosition.addLabel("塘埂");
			spinnerPosition.addLabel("塘边");
			spinnerPosition.addLabel("水面");
			spinnerPosition.addLabel("水渠边");
			spinnerPosition.addLabel("河边");
			spinnerPosition.addLabel("河堤");
			spinnerPosition.addLabel("河滩");
			spinnerPosition.addLabel("果园");
			spinnerPosition.addLabel("茶园");
			spinnerPosition.addLabel("桔园");
			spinnerPosition.addLabel("半坡");
			spinnerPosition.addLabel("坡脚");
			spinnerPosition.addLabel("山谷");
			spinnerPosition.addLabel("凹地");
			spinnerPosition.addLabel("坎边");
			spinnerPosition.addLabel("荒坡");
			spinnerPosition.addLabel("谷场");
			spinnerPosition.addLabel("坟边");
			spinnerPosition.addLabel("护坡");
			spinnerPosition.addLabel("护栏边");
			spinnerPosition.addLabel("电杆边");
			spinnerPosition.addLabel("草堆边");
			spinnerPosition.addLabel("土堆边");
			spinnerPosition.addLabel("开挖地");
			spinnerPosition.addLabel("沼泽地");
			spinnerPosition.addLabel("大堤上");
			spinnerPosition.addLabel("山坡");
			spinnerPosition.addLabel("山坡树林");
			spinnerPosition.addLabel("干塘");
		}
		else
		{
			spinnerPosition.addLabel(getString(R.string.railway_position_field_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_field_inside));
			spinnerPosition.addLabel(getString(R.string.railway_position_field_ridge));
			spinnerPosition.addLabel(getString(R.string.railway_position_highway_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_small_roadside));
			spinnerPosition.addLabel(getString(R.string.railway_position_road_inside));
			spinnerPosition.addLabel(getString(R.string.railway_position_flower_bed_inside));
			spinnerPosition.addLabel(getString(R.string.railway_position_house_front));
			spinnerPosition.addLabel(getString(R.string.railway_position_house_back));
			spinnerPosition.addLabel(getString(R.string.railway_position_house_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_house_roof));
			spinnerPosition.addLabel(getString(R.string.railway_position_wall_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_trough_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_pool_ridge));
			spinnerPosition.addLabel(getString(R.string.railway_position_pool_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_water_surface));
			spinnerPosition.addLabel(getString(R.string.railway_position_canal));
			spinnerPosition.addLabel(getString(R.string.railway_position_river_rapids));
			spinnerPosition.addLabel(getString(R.string.railway_position_fruits_garden));
			spinnerPosition.addLabel(getString(R.string.railway_position_tea_garden));
			spinnerPosition.addLabel(getString(R.string.railway_position_orange_garden));
			spinnerPosition.addLabel(getString(R.string.railway_position_woods_inside));
			spinnerPosition.addLabel(getString(R.string.railway_position_woods_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_grass));
			spinnerPosition.addLabel(getString(R.string.railway_position_peak));
			spinnerPosition.addLabel(getString(R.string.railway_position_half_slope));
			spinnerPosition.addLabel(getString(R.string.railway_position_slope_toe));
			spinnerPosition.addLabel(getString(R.string.railway_position_valley));
			spinnerPosition.addLabel(getString(R.string.railway_position_depression));
			spinnerPosition.addLabel(getString(R.string.railway_position_vegetable_field));
			spinnerPosition.addLabel(getString(R.string.railway_position_rape_field));
			spinnerPosition.addLabel(getString(R.string.railway_position_wasteland));
			spinnerPosition.addLabel(getString(R.string.railway_position_waste_slope));
			spinnerPosition.addLabel(getString(R.string.railway_position_grain_place));
			spinnerPosition.addLabel(getString(R.string.railway_position_grave));
			spinnerPosition.addLabel(getString(R.string.railway_position_revetment));
			spinnerPosition.addLabel(getString(R.string.railway_position_guardrail));
			spinnerPosition.addLabel(getString(R.string.railway_position_electric_pole_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_mow_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_mound_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_excavation_site));
			spinnerPosition.addLabel(getString(R.string.railway_position_marsh));
			spinnerPosition.addLabel(getString(R.string.railway_position_reservoir_embankment));
			spinnerPosition.addLabel(getString(R.string.railway_position_trench_bottom));
			spinnerPosition.addLabel(getString(R.string.railway_position_kan_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_cement_road_side));
			spinnerPosition.addLabel(getString(R.string.railway_position_river_wall));
			spinnerPosition.addLabel(getString(R.string.railway_position_lakeside));
			spinnerPosition.addLabel(getString(R.string.railway_position_vacant_land));
			spinnerPosition.addLabel(getString(R.string.railway_position_slope_angle));
			spinnerPosition.addLabel(getString(R.string.railway_position_slope));
			spinnerPosition.addLabel(getString(R.string.railway_position_wood_slope));
			spinnerPosition.addLabel(getString(R.string.railway_position_concrete_road));
			spinnerPosition.addLabel(getString(R.string.railway_position_gan_tang));
			spinnerPosition.addLabel(getString(R.string.railway_position_mad_field));
			spinnerPosition.addLabel(getString(R.string.railway_position_cemetery));
		}

		// 获取自定义参数
		SharedPreferences sharedPreferences = this.getSharedPreferences("railway_config", MODE_PRIVATE);

		// User entries are stored as one semicolon-separated string under LocationItemConfig in
		// railway_config, and an absent key yields the default. For example, Work;;Yard appends
		// Work and Yard after the built-ins, and the empty middle piece is skipped.
		String sItem = sharedPreferences.getString("LocationItemConfig", "");
		int nLength;

		if (sItem != null)
		{
			DelimitedRecord clRecord = new DelimitedRecord();
			nLength = clRecord.split(sItem, ";");
			// Loops over the piece count that split returns and reads each piece by index.
			for (int i = 0; i < nLength; i++)
			{
				// 如果配置文件中的当前字键值为空字符串，则添加下一个配置项
				if (clRecord.getString(i).isEmpty())
				{
					continue;
				}
				spinnerPosition.addLabel(clRecord.getString(i));
			}
		}

		// Always returns true; initViews ignores the result.
		return true;
	}

	/**
	 * Builds the element line. When any of the four non-bridge codes is set, it joins all five
	 * codes with commas; otherwise it shows the bridge code alone. With CL set to A, the others
	 * empty and the bridge code B, the line reads A,,,,B.
	 */
	private void refreshElementText()
	{
		if (null == pointData)
		{
			return;
		}

		String sElement = "";
		if (!pointData.clCode.isEmpty() || !pointData.smCode.isEmpty() || !pointData.msCode.isEmpty() || !pointData.fzCode.isEmpty())
		{
			sElement = StringUtils.format2("%s,%s,%s,%s,%s", pointData.clCode, pointData.smCode, pointData.msCode, pointData.fzCode, pointData.bridgeCode);
		}
		else
		{
			sElement = pointData.bridgeCode;
		}

		CustomEventLayout viewElement = (CustomEventLayout) findViewById(R.id.linearLayout_Element);
		viewElement.setValue(sElement);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the element editor's result is taken, matched on request code and a non-null
		// intent. The result code is not checked, so any returned intent replaces all five codes.
		if (requestCode == R.id.linearLayout_Element && data != null)
		{
			pointData.clCode = data.getStringExtra("CL");
			pointData.smCode = data.getStringExtra("SM");
			pointData.msCode = data.getStringExtra("MS");
			pointData.fzCode = data.getStringExtra("FZ");
			pointData.bridgeCode = data.getStringExtra("BridgeCode");

			// Redraws the element line right away, since the codes just changed.
			refreshElementText();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_railway_save_offset_point);

		// pointData.pointType is read from the intent before initViews, so its check of 85/86
		// sees the passed value. Absent extra gives 0, which matches neither 85 nor 86.
		pointData.pointType = getIntent().getIntExtra("BridgePtType", 0);

		initViews();

		// The name and coordinates are read after initViews. The coordinates must be in place
		// before refreshDetails computes the stake result, and a missing coordinate extra defaults
		// to 0.0.
		setViewText(R.id.editText_Name, getIntent().getStringExtra("PointName"));

		northing = getIntent().getDoubleExtra("PointNorth", 0.0);
		easting = getIntent().getDoubleExtra("PointEast", 0.0);
		elevation = getIntent().getDoubleExtra("PointHeight", 0.0);

		refreshDetails();
		refreshElementText();
	}

	@Override
	public void onClick(View v)
	{
		// The element row opens the editor. Save finishes the activity, and this handler sets no
		// result intent.
		switch (v.getId())
		{
		case R.id.linearLayout_Element:
			startElementActivity();
			break;
		case R.id.button_Save:
			closeActivity();
			break;
		}
	}
}
