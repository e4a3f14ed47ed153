/*
 * Screen where the user records a railway survey point: a point type, an element code, a terrain
 * position and, for some types, a mileage or a nearby point. On creation it fills the point-type
 * spinner with five ids, the nearby-point spinner from PointAttributeList, and the position
 * spinner from fixed labels plus ones the user added earlier. The element code is edited in
 * RailwayElementActivity, and its result is copied back into railPoint. savePoint validates the
 * choice against the current stakeout result, writes the distance limit and nearby-point selection
 * into shared singletons, and remembers new position text in the "railway_config" preferences.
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
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.config.RailwayStakeoutConfig;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyRecord;

public class RecordPointRailwayActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Holds the codes and choices for the point being recorded. It is never reassigned to null
	 * here, so the null checks below always pass.
	 */
	PointSaveData			railPoint = new PointSaveData();
	
	private void setupPointTypeSpinner()
	{
		// Clicking the element row opens the code editor through onClick.
		bindClickListener(R.id.linearLayout_Element, this);
		
		CustomTextViewLayoutSelect PointTypeSpinner = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_PointType);
		PointTypeSpinner.addLabelWithId(getString(R.string.string_railway_zdm), 80);
		PointTypeSpinner.addLabelWithId(getString(R.string.string_railway_hdm), 83);
		PointTypeSpinner.addLabelWithId(getString(R.string.string_railway_xjw), 84);
		PointTypeSpinner.addLabelWithId(getString(R.string.string_railway_ljd), 85);
		PointTypeSpinner.addLabelWithId(getString(R.string.string_railway_ljd_department), 86);
		// Spinner ids drive the other fields. The mileage field is shown only for id 83, and never
		// in transect or skew-bridge stake modes. The nearby-point spinner is shown only for id
		// 86.
		PointTypeSpinner.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View view, String selectText, int identify) {
				int viewMode = View.GONE;
				
				RoadStakeType stakeMode = RailwayStakeout.getInstance().getStakeMode();
				if (stakeMode == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT || 
					stakeMode == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE ) 
				{
					viewMode = View.GONE;
				}
				else
				{
					viewMode = (identify == 83) ? View.VISIBLE : View.GONE;
				}
				
				RecordPointRailwayActivity.this.setViewVisibility(R.id.editText_Mileage, viewMode);

				viewMode = (identify == 86) ? View.VISIBLE : View.GONE;
				RecordPointRailwayActivity.this.setViewVisibility(R.id.spinner_adjacent_point, viewMode);
			}
		});
		
		// savePoint stores 1E10 when no mileage applies. Only a limit below 1e9 is a real entered
		// mileage and is put back into the field.
		if (RailwayStakeoutConfig.getInstance().getStakeoutDistanceLimit() < 1e9)
		{
			RecordPointRailwayActivity.this.setDistanceValue(R.id.editText_Mileage, RailwayStakeoutConfig.getInstance().getStakeoutDistanceLimit());
		}
		
		int defaultId = RailwayStakeoutConfig.getInstance().getSelectedIndex();
		// A stored 85 is shown as 86.
		if (defaultId == 85)
			defaultId = 86;
		
		// Any stored id below 80 is replaced by the default for the current stake mode. For
		// example, a stored 3 in transect mode becomes 83, and in an unlisted mode it becomes 80.
		switch(RailwayStakeout.getInstance().getStakeMode())
		{
		case ROAD_STAKE_TYPE_TRANSECT:
		case ROAD_STAKE_TYPE_SKEW_BRIDGE:
			defaultId = defaultId >= 80 ? defaultId : 83;
			break;
		case ROAD_STAKE_TYPE_SKEW_OJBECT:
			defaultId = defaultId >= 80 ? defaultId : 84;
			break;
		default:
			defaultId = defaultId >= 80 ? defaultId : 80;
			break;
		}
		
		PointTypeSpinner.selectById(defaultId);
		
		//附近点
		CustomTextViewLayoutSelect nearbyPointSpinner = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_adjacent_point);

		// The blank entry has id -1, so selectById(-1) below lands on it when nothing is selected.
		nearbyPointSpinner.addLabelWithId("", -1);
		// Points are added newest first, and each entry's id is its index in PointAttributeList,
		// labelled as "name(code)". savePoint writes that id straight back as the list's
		// selection.
		for(int i = PointAttributeList.getInstance().getCount() - 1 ; i >= 0; i--)
		{
			PointAttributeList.PointAttribute attribute = PointAttributeList.getInstance().getItem(i);
			
			nearbyPointSpinner.addLabelWithId(StringUtils.format2("%s(%s)", attribute.name, attribute.code), i);
		}
		
		nearbyPointSpinner.selectById(PointAttributeList.getInstance().getSelectedIndex());
		
		fillPositionSpinner();
	}
	
	private void openElementEditor()
	{
		// The request code is the element row's view id, which onActivityResult matches on to take
		// back the edited codes.
		Intent newActivity = new Intent(this, RailwayElementActivity.class);
		
		if(railPoint != null)
		{
			newActivity.putExtra("EditMode", true);
			newActivity.putExtra("CL", railPoint.clCode);
			newActivity.putExtra("SM", railPoint.smCode);
			newActivity.putExtra("MS", railPoint.msCode);
			newActivity.putExtra("FZ", railPoint.fzCode);
			newActivity.putExtra("BridgeCode", railPoint.bridgeCode);
		}
		startActivityForResult(newActivity, R.id.linearLayout_Element);
	}
	
	private boolean fillPositionSpinner()
	{
		// Clearing first lets the spinner be rebuilt without duplicate labels. The blank first
		// label allows no position to be chosen.
		CustomTextViewLayoutSelectCustom PositionSpinner = (CustomTextViewLayoutSelectCustom) findViewById(R.id.spinner_position);
		
		PositionSpinner.clear();
		PositionSpinner.addLabel("");
		
		// Chinese users get a fixed built-in list. Others get a list from string resources, which
		// differs in length and order.
		if (AppUtils.isChineseLanguage())
		{
			PositionSpinner.addLabel("田边");
			PositionSpinner.addLabel("田中");
			PositionSpinner.addLabel("田埂");
			PositionSpinner.addLabel("空地");
			PositionSpinner.addLabel("菜地");
			PositionSpinner.addLabel("麦地");
			PositionSpinner.addLabel("荒地");
			PositionSpinner.addLabel("油菜地");
			PositionSpinner.addLabel("水泥地");
			PositionSpinner.addLabel("大棚边");
			PositionSpinner.addLabel("公路边");
			PositionSpinner.addLabel("水泥路边");
			PositionSpinner.addLabel("高速路边");
			PositionSpinner.addLabel("小路边");
			
			PositionSpinner.addLabel("路中");
			PositionSpinner.addLabel("花坛中");
			PositionSpinner.addLabel("林中");
			PositionSpinner.addLabel("林边");
			PositionSpinner.addLabel("山顶");
			
			PositionSpinner.addLabel("房前");
			PositionSpinner.addLabel("房后");
			PositionSpinner.addLabel("房边");
			PositionSpinner.addLabel("房顶");
			PositionSpinner.addLabel("围墙边");
			
			PositionSpinner.addLabel("沟边");
			PositionSpinner.addLabel("沟底");
			PositionSpinner.addLabel("塘埂");
			PositionSpinner.addLabel("塘边");
			PositionSpinner.addLabel("水面");
			PositionSpinner.addLabel("水渠边");
			PositionSpinner.addLabel("河边");
			PositionSpinner.addLabel("河堤");
			PositionSpinner.addLabel("河滩");
			
			PositionSpinner.addLabel("果园");
			PositionSpinner.addLabel("茶园");
			PositionSpinner.addLabel("桔园");
			PositionSpinner.addLabel("半坡");
			PositionSpinner.addLabel("坡脚");
			PositionSpinner.addLabel("山谷");
			PositionSpinner.addLabel("凹地");
			PositionSpinner.addLabel("坎边");
			PositionSpinner.addLabel("荒坡");
			PositionSpinner.addLabel("谷场");
			PositionSpinner.addLabel("坟边");
			PositionSpinner.addLabel("护坡");
			
			PositionSpinner.addLabel("护栏边");
			PositionSpinner.addLabel("电杆边");
			PositionSpinner.addLabel("草堆边");
			PositionSpinner.addLabel("土堆边");
			PositionSpinner.addLabel("开挖地");
			PositionSpinner.addLabel("沼泽地");
			PositionSpinner.addLabel("大堤上");
			PositionSpinner.addLabel("山坡");
			PositionSpinner.addLabel("山坡树林");
			PositionSpinner.addLabel("干塘");
		}
		else
		{
			String[] arrayPosition = { getString(R.string.railway_position_field_side),
					getString(R.string.railway_position_field_inside),
					getString(R.string.railway_position_field_ridge),
					getString(R.string.railway_position_highway_side),
					getString(R.string.railway_position_small_roadside),
					getString(R.string.railway_position_road_inside),
					getString(R.string.railway_position_flower_bed_inside),
					getString(R.string.railway_position_house_front),
					getString(R.string.railway_position_house_back),
					getString(R.string.railway_position_house_side),
					getString(R.string.railway_position_house_roof),
					getString(R.string.railway_position_wall_side),
					getString(R.string.railway_position_trough_side),
					getString(R.string.railway_position_pool_ridge),
					getString(R.string.railway_position_pool_side),
					getString(R.string.railway_position_water_surface),
					getString(R.string.railway_position_canal),
					getString(R.string.railway_position_river_rapids),
					getString(R.string.railway_position_fruits_garden),
					getString(R.string.railway_position_tea_garden),
					getString(R.string.railway_position_orange_garden),
					
					getString(R.string.railway_position_woods_inside),
					getString(R.string.railway_position_woods_side),
					getString(R.string.railway_position_grass),
					getString(R.string.railway_position_peak),
					getString(R.string.railway_position_half_slope),
					getString(R.string.railway_position_slope_toe),
					getString(R.string.railway_position_valley),
					getString(R.string.railway_position_depression),
					getString(R.string.railway_position_vegetable_field),
					getString(R.string.railway_position_rape_field),
					getString(R.string.railway_position_wasteland),
					getString(R.string.railway_position_waste_slope),
					getString(R.string.railway_position_grain_place),
					getString(R.string.railway_position_grave),
					
					getString(R.string.railway_position_revetment),
					getString(R.string.railway_position_guardrail),
					getString(R.string.railway_position_electric_pole_side),
					getString(R.string.railway_position_mow_side),
					getString(R.string.railway_position_mound_side),
					getString(R.string.railway_position_excavation_site),
					getString(R.string.railway_position_marsh),
					getString(R.string.railway_position_reservoir_embankment),
					getString(R.string.railway_position_trench_bottom),
					getString(R.string.railway_position_kan_side),
					getString(R.string.railway_position_cement_road_side),
					getString(R.string.railway_position_river_wall),
					getString(R.string.railway_position_lakeside),
					getString(R.string.railway_position_vacant_land),
					getString(R.string.railway_position_slope_angle),
					getString(R.string.railway_position_slope),
					getString(R.string.railway_position_wood_slope),
					getString(R.string.railway_position_concrete_road),
					getString(R.string.railway_position_gan_tang),
					getString(R.string.railway_position_mad_field),
					getString(R.string.railway_position_cemetery),
			};
			
			for (String string : arrayPosition)
			{
				PositionSpinner.addLabel(string);
			}
		}

		SharedPreferences sharedPreferences = this.getSharedPreferences("railway_config", MODE_PRIVATE);
		
		// Entries the user typed before are stored as one ';'-separated string. Empty pieces, such
		// as those from a leading or doubled ';', are skipped.
		String stringConfig = sharedPreferences.getString("LocationItemConfig", "");
		if (stringConfig != null)
		{
			DelimitedRecord itemRecord = new DelimitedRecord();
			int nCount = itemRecord.split(stringConfig, ";");
			for  (int i = 0; i < nCount; i++)
			{
				if (!itemRecord.getString(i).isEmpty())
				{
					PositionSpinner.addLabel(itemRecord.getString(i));
				}
			}
		}
		
		// Always returns true.
		return true;
	}
	
	private void refreshElementText()
	{
		if (null == railPoint)
		{
			return;
		}
		
		// When all four element codes are empty, only the bridge code is shown. Otherwise all five
		// are joined. For example, CL "A", SM, MS and FZ empty, and bridge "B" gives "A,,,,B".
		String strCodeText = (railPoint.clCode.isEmpty() && 
				railPoint.smCode.isEmpty() && 
				railPoint.msCode.isEmpty() && 
				railPoint.fzCode.isEmpty() ) ? 
						railPoint.bridgeCode : 
						StringUtils.format2("%s,%s,%s,%s,%s", 
									railPoint.clCode, 
									railPoint.smCode,
									railPoint.msCode,
									railPoint.fzCode,
									railPoint.bridgeCode
						);
		
		//编码
		((CustomEventLayout)findViewById(R.id.linearLayout_Element)).setValue(strCodeText);
	}
	
	protected void savePoint()
	{
		//点类型
		CustomTextViewLayoutSelect PointTypeSpinner = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_PointType);
		// The point type is stored even if a check below rejects the save.
		railPoint.pointType = PointTypeSpinner.getSelectedId();
		
		// 1E10 is the "no limit" value that setupPointTypeSpinner ignores on the next visit
		// because it is not below 1e9.
		double railwayStakeDistanceLimit = 1E10;
		
		if (PointTypeSpinner.getSelectedId() == 83)	//横断面
		{
			RoadStakeType stakeMode = RailwayStakeout.getInstance().getStakeMode();
			
			if (stakeMode == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT || 
				stakeMode == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE ) 
			{
				railwayStakeDistanceLimit = 1E10;
			}
			else
			{
				// For type 83 outside transect and skew-bridge modes, the entered mileage is
				// checked against the mileage computed from the latest survey fix.
				railwayStakeDistanceLimit = getProjectDoubleValue(R.id.editText_Mileage);
				
				double dMileage = 0.0;
				
				SurveyRecord record = RecordSession.getInstance().getResult();
				if (null != record)
				{
					// The fix's north, east and height give the current stake result. If there is
					// no record or no result, dMileage stays 0.
					tagStakeResult result = RailwayStakeout.getInstance().updateStakeResult(
							record.getNehCoord().getNorth(), 
							record.getNehCoord().getEast(), 
							record.getNehCoord().getHeight() );
					
					if (null != result)
					{
						dMileage = result.getMileage();
					}
				}
				
				// For example, entered 1200.0 and computed 1203.5 give a difference of 3.5. This
				// passes with an allowed difference of 5 but is rejected with 2, and then nothing
				// below runs, including the limit and position updates.
				if (Math.abs(dMileage - railwayStakeDistanceLimit) > RailwayStakeoutConfig.getInstance().getMileageLimitDiff())
				{
					showMessageById(R.string.label_railway_setting_mileage_describe);
					return;
				}
			}
		}
		else if (PointTypeSpinner.getSelectedId() == 86)
		{
			//选择最邻近点
			CustomTextViewLayoutSelect nearbyPointSpinner = (CustomTextViewLayoutSelect) findViewById(R.id.spinner_adjacent_point);

			// Id -1 is the blank entry, so type 86 requires an actual nearby point.
			if (nearbyPointSpinner.getSelectedId() < 0)
			{
				showMessageById(R.string.label_railway_setting_nearby_point_null);
				return;
			}
			
			// The spinner id is the PointAttributeList index, so this selects that stored point.
			PointAttributeList.getInstance().setSelectedIndex(nearbyPointSpinner.getSelectedId());
		}
		
		RailwayStakeoutConfig.getInstance().setStakeoutDistanceLimit(railwayStakeDistanceLimit);
		
		//地物位置
		CustomTextViewLayoutSelectCustom PositionSpinner = (CustomTextViewLayoutSelectCustom) findViewById(R.id.spinner_position);
		railPoint.position = PositionSpinner.getText();
		
		// A negative id means the position text was typed rather than picked from the list. It is
		// appended to the saved entries so fillPositionSpinner offers it next time. For example,
		// "A;B" plus typed "C" becomes "A;B;C", and typed text containing ';' is read back as
		// several entries.
		if (PositionSpinner.getSelectedId() < 0)
		{
			SharedPreferences sharedPreferences = RecordPointRailwayActivity.this.getSharedPreferences("railway_config", MODE_PRIVATE);
			String stringConfig = sharedPreferences.getString("LocationItemConfig", "");
			
			if (stringConfig == null || stringConfig.isEmpty())
			{
				stringConfig = PositionSpinner.getText();
			}
			else
			{
				stringConfig += ";";
				stringConfig += PositionSpinner.getText();
			}
			
			SharedPreferences.Editor editor;
			editor = sharedPreferences.edit();
			editor.putString("LocationItemConfig", stringConfig);
			// commit writes synchronously, so the entry is stored before savePoint returns.
			editor.commit();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the element editor are used, and the result code is not checked. The
		// five codes are overwritten with the returned extras.
		if (requestCode == R.id.linearLayout_Element && data != null)
		{
			railPoint.clCode = data.getStringExtra("CL");
			railPoint.smCode = data.getStringExtra("SM");
			railPoint.msCode = data.getStringExtra("MS");
			railPoint.fzCode = data.getStringExtra("FZ");
			railPoint.bridgeCode = data.getStringExtra("BridgeCode");
			
			refreshElementText();
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent newActivity = null;
		
		switch(v.getId())
		{
		case R.id.button_Back:
			this.finish();
			break;
		case R.id.button_OK:
			savePoint();
			break;
		case R.id.linearLayout_Element:
			openElementEditor();
			break;
		case R.id.linearLayout_Antenna:
			newActivity = new Intent();
			newActivity.setClass(this, SettingRoverAntennaActivity.class);
			// The antenna settings result is passed only to super.onActivityResult.
			startActivityForResult(newActivity, R.id.linearLayout_Antenna);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupPointTypeSpinner();
	}

}
