/*
 * Provides the screen for defining a skew object along the railway line from three chosen points.
 * It derives a mileage, a crossing angle and a width from them and stores the result in
 * SkewSectionStore. Points come from the point library through activity results, from a stored
 * object in edit mode, or from the latest stakeout points. Each change of point or mode reruns
 * refreshPointFields, which sets widthCalculated. saveSkewObject refuses to save until a
 * calculation has succeeded, and returns the store index with result code 998.
 */
package com.melvilor.survey.railway;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * 斜交设置页面
 * 用三个点，按照顺序给定
 */
public class EditSkewObjectActivity extends CommonBaseActivity implements View.OnClickListener
{
	private boolean 							editMode		= false;
	private int									position 		= -1;

	private boolean								hasPoint1		= false;
	private boolean								hasPoint2		= false;
	private boolean 							hasPoint3		= false;

	/**
	 * Set only when refreshPointFields completes a calculation with all three points; saving is
	 * refused otherwise.
	 */
	private boolean 							widthCalculated	= false;
	/**
	 * Start mileage returned by the last successful calculateMileageAndAngle call.
	 */
	private double								mileage			= 0.0;
	private PointEntity 						point1			= new PointEntity();
	private PointEntity							point2			= new PointEntity();
	private PointEntity							point3			= new PointEntity();
	
	/**
	 * Fills the description selector with an empty first entry followed by the non-empty entries
	 * of the semicolon-separated saved list. For "a;;b" the labels are "", "a" and "b".
	 */
	private void loadDescribeOptions()
	{
		CustomTextViewLayoutSelect linearLayout = (CustomTextViewLayoutSelectCustom) findViewById(R.id.linearLayout_Describe);
		
		linearLayout.addLabel("");
		
		SharedPreferences preference = getSharedPreferences("railway_config", Activity.MODE_PRIVATE);
		String strData = preference.getString("SkewObjectDescribeItemConfig", "");
		if (strData != null)
		{
			DelimitedRecord r = new DelimitedRecord();
			int count = r.split(strData, ";");
			for (int i = 0; i < count; ++i)
			{
				if (!r.getString(i).isEmpty())
				{
					linearLayout.addLabel(r.getString(i));
				}
			}
		}
	}
	
	/**
	 * Collects the points, the mileages and the read-only mileage and angle fields into a new
	 * calculator object. It then stores or replaces that object and closes the screen with the
	 * store index as the result.
	 */
	private void saveSkewObject()
	{
		if (!widthCalculated)
		{
			showMessageById(R.string.toast_bridge_line_calculate_failed);
			return;
		}
		RailwayCurveCalculator curveObject = new RailwayCurveCalculator();

		// 选择的模式
		curveObject.mode = ((CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_WidthIndex)).getSelectedId();
		// 三个设置点
		curveObject.pointFirst.copyFrom(point1);
		curveObject.pointSecond.copyFrom(point2);
		curveObject.pointThird.copyFrom(point3);

		// 三个点里程
		tagStakeResult stakeResult = new tagStakeResult();

		// When a stake calculation fails, the matching mileage field is left unchanged. The same
		// result object is reused for all three points.
		if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(point1.x, point1.y, point1.z, stakeResult))
		{
			curveObject.valueFirst = stakeResult.getMileage();
		}

		if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(point2.x, point2.y, point2.z, stakeResult))
		{
			curveObject.valueSecond = stakeResult.getMileage();
		}

		if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(point3.x, point3.y, point3.z, stakeResult))
		{
			curveObject.valueThird = stakeResult.getMileage();
		}

		// 设计里程
		curveObject.currentPosition = mileage;

		// 里程
		curveObject.offsetValue = getDistanceValue(R.id.editText_Mileage);

		// 角度
		curveObject.distanceValue = getAngleValue(R.id.editText_Angle);

		// 里程处的节点方位角及坐标
		tagStakeNode node = new tagStakeNode();
		// A mileage outside the line aborts the save before the description list or the store is
		// touched.
		if (!RailwayStakeout.getInstance().getNodeFormMileage(curveObject.offsetValue, false, 0.0, 90.0, node))
		{
			showMessageById(R.string.string_prompt_mileage_out_of_range);
			return;
		}
		curveObject.azimuthOffset = node.getAzimuth();
		curveObject.angleValue = curveObject.getLateralOffset();
		curveObject.coordinate.setNorth(node.getNorth());
		curveObject.coordinate.setEast(node.getEast());
		curveObject.coordinate.setHeight(node.getHeight());

		// 描述
		CustomTextViewLayoutSelectCustom describeLayout = (CustomTextViewLayoutSelectCustom) findViewById(R.id.linearLayout_Describe);
		curveObject.label = describeLayout.getText();
		// A description typed rather than picked from the list is appended to the saved list with
		// a ";" separator, so it appears as an option next time.
		if (describeLayout.getSelectedId() < 0)
		{
			// 输入的描述不在备选列表中，直接缓存到选项中
			SharedPreferences preference = getSharedPreferences("railway_config", Activity.MODE_PRIVATE);
			String strConfig = preference.getString("SkewObjectDescribeItemConfig", "");
			if (strConfig != null && !strConfig.isEmpty())
			{
				strConfig += ";";
				strConfig += describeLayout.getText();
			}
			else
			{
				strConfig = describeLayout.getText();
			}

			SharedPreferences.Editor editor = preference.edit();
			editor.putString("SkewObjectDescribeItemConfig", strConfig);
			editor.commit();
		}

		int stackIndex;
		// In edit mode the stored object at the incoming position is replaced. Otherwise a new one
		// is added, and the returned index is sent back.
		if (editMode)
		{
			stackIndex = SkewSectionStore.getInstance().replace(position, curveObject);
		}
		else
		{
			stackIndex = SkewSectionStore.getInstance().add(curveObject);
		}

		Intent intent = new Intent();
		intent.putExtra("StakeIndex", stackIndex);
		setResult(998, intent);

		finish();
	}
	
	/**
	 * The request code is the id of the button pressed, and onActivityResult uses it to decide
	 * which of the three points receives the chosen point.
	 */
	private void openPointLibrary(int id)
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();

		mBundle.putInt("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());

		intent.putExtras(mBundle);
		intent.setClass(this, PointLibraryActivityV2.class);
		startActivityForResult(intent, id);
	}
	
	/**
	 * Shows each point as its name followed by "(mileage,offset)" when the stake calculation
	 * succeeds, or a "none" text when the point is unset. With all three points set, it recomputes
	 * mileage, angle and width. widthCalculated is cleared first so that a failed run blocks
	 * saving.
	 */
	private void refreshPointFields()
	{
		if (hasPoint1)
		{
			String strPointName1 = point1.pointName;

			tagStakeResult stakeResult = new tagStakeResult();

			if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(point1.x, point1.y, point1.z, stakeResult))
			{
				strPointName1 += StringUtils.format2("(%s,%s)", StringUtils.formatDefault(stakeResult.getMileage()), StringUtils.formatDefault(stakeResult.getOffset()));
			}

			setViewText(R.id.editText_Point1, strPointName1);
		}
		else
		{
			setViewText(R.id.editText_Point1, getString(R.string.string_none));
		}

		if (hasPoint2)
		{
			String strPointName2 = point2.pointName;

			tagStakeResult stakeResult = new tagStakeResult();

			if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(point2.x, point2.y, point2.z, stakeResult))
			{
				strPointName2 += StringUtils.format2("(%s,%s)", StringUtils.formatDefault(stakeResult.getMileage()), StringUtils.formatDefault(stakeResult.getOffset()));
			}

			setViewText(R.id.editText_Point2, strPointName2);
		}
		else
		{
			setViewText(R.id.editText_Point2, getString(R.string.string_none));
		}

		if (hasPoint3)
		{
			String strPointName3 = point3.pointName;

			tagStakeResult stakeResult = new tagStakeResult();

			if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(point3.x, point3.y, point3.z, stakeResult))
			{
				strPointName3 += StringUtils.format2("(%s,%s)", StringUtils.formatDefault(stakeResult.getMileage()), StringUtils.formatDefault(stakeResult.getOffset()));
			}

			setViewText(R.id.editText_Point3, strPointName3);
		}
		else
		{
			setViewText(R.id.editText_Point3, getString(R.string.string_none));
		}

		widthCalculated = false;
		if (hasPoint1 && hasPoint2 && hasPoint3)
		{
			// 三个点确定了之后，直接计算里程、角度、宽度
			CustomTextViewLayoutSelect testLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_WidthIndex);
			
			PointEntity p1 = null;	//长度方向满量起点
			PointEntity p2 = null;	//长度方向满量终点
			PointEntity p3 = null;	//用于计算退距
			// The selected mode chooses which two points define the length direction and which
			// gives the setback. Id 1 uses 3→1 with point 2, id 2 uses 1→2 with point 3, and
			// anything else uses 2→3 with point 1.
			if (testLayoutSelect.getSelectedId() == 1)
			{
				p1 = point3;
				p2 = point1;
				p3 = point2;
			}
			else if (testLayoutSelect.getSelectedId() == 2)
			{
				p1 = point1;
				p2 = point2;
				p3 = point3;
			}
			else
			{
				p1 = point2;
				p2 = point3;
				p3 = point1;
			}

			double[] startMileage = new double[1];
			boolean[] bClockwise = new boolean[1];
			double[] startAngle = new double[1];
			if (!RailwayStakeout.getInstance().calculateMileageAndAngle(p1.x, p1.y, p2.x, p2.y, startMileage, bClockwise, startAngle))
			{
				//计算起点和终点方向存在问题
				showMessageById(R.string.toast_bridge_line_calculate_failed);
				return;
			}
			
			mileage = startMileage[0];
			tagStakeResult stakeResult = new tagStakeResult();
			double d1 = 0.0;
			double d2 = 0.0;
			double d3 = 0.0;

			if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(p1.x, p1.y, p1.z, stakeResult))
			{
				d1 = stakeResult.getMileage();
			}
			if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(p2.x, p2.y, p2.z, stakeResult))
			{
				d2 = stakeResult.getMileage();

				// Keeps whichever of the two end mileages is closer to the start mileage. Then the
				// mileage shown is the average of that and the third point's mileage. For example,
				// with start 100, d1 98 and d2 103, d1 stays 98; with d3 102 the result is 100.
				if (Math.abs(mileage - d2) < Math.abs(mileage - d1))
				{
					d1 = d2;
				}
			}

			if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().stakeCalculate(p3.x, p3.y, p3.z, stakeResult))
			{
				d3 = stakeResult.getMileage();
			}
			d1 += d3;
			d1 /= 2.0;

			setDistanceValue(R.id.editText_Mileage, d1);

			setAngleValue(R.id.editText_Angle, startAngle[0]);
			
			widthCalculated = true;

			//计算起点终点和退距方向
			double azimuth_12 = p1.azimuthTo(p2);
			double azimuth_13 = p1.azimuthTo(p3);
			
			// The width is the perpendicular distance of p3 from the line p1→p2, |p1p3| ·
			// sin(angle between the azimuths). A distance of 10 at 30° gives 5. Adding 360 does
			// not change the sine.
			double az_diff = azimuth_13 - azimuth_12;
			if (!(az_diff > 0.0))
			{
				az_diff += 360.0;
			}
			setDistanceValue(R.id.editText_Width, Math.abs(p1.distance2DTo(p3) * Math.sin(az_diff * Math.PI / 180.0)));
		}
	}
	
	// 可能返回的对象
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A return from the mode selector only triggers a recalculation with the new point roles.
		if (CustomTextViewLayout.mapId(requestCode) == R.id.linearLayout_WidthIndex)
		{
			// 更换已知计算方式
			refreshPointFields();

			return;
		}

		// 从点库选择点返回
		if (resultCode == 998 && data != null)
		{
			// Point-library results need result code 998 and intent data. A missing or unknown
			// ObjectID leaves every point unchanged. North is stored in x, east in y and height in
			// z.
			PointRecord pointItem = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1));
			if (pointItem == null)
			{
				return;
			}
			long fid = pointItem.pointNumber;
			String strPointName = pointItem.name;
			tagNEhCoord neh = pointItem.getNeCoord();

			switch (requestCode)
			{
			case R.id.button_GetLocationByLibrary1:
				point1.setHandle(fid);
				point1.pointName = strPointName;
				point1.x = neh.getNorth();
				point1.y = neh.getEast();
				point1.z = neh.getHeight();
				hasPoint1 = true;
				refreshPointFields();
				break;
			case R.id.button_GetLocationByLibrary2:
				point2.setHandle(fid);
				point2.pointName = strPointName;
				point2.x = neh.getNorth();
				point2.y = neh.getEast();
				point2.z = neh.getHeight();
				hasPoint2 = true;
				refreshPointFields();
				break;
			case R.id.button_GetLocationByLibrary3:
				point3.setHandle(fid);
				point3.pointName = strPointName;
				point3.x = neh.getNorth();
				point3.y = neh.getEast();
				point3.z = neh.getHeight();
				hasPoint3 = true;
				refreshPointFields();
			default:
				break;
			}
		}
	}	

	@Override
	public void onClick(View v)
	{
		if (R.id.button_OK == v.getId())
		{
			saveSkewObject();
		}
		else if (R.id.button_GetLocationByLibrary1 == v.getId() ||
				R.id.button_GetLocationByLibrary2 == v.getId() ||
				R.id.button_GetLocationByLibrary3 == v.getId())
		{
			openPointLibrary(v.getId());
		}
		else if (R.id.button_Back == v.getId())
		{
			finish();
		}
	}

	/**
	 * Sets up the selector with ids 0 to 2, defaulting to 0, then loads the points and runs the
	 * first calculation. In edit mode all three points, the mode and the description come from the
	 * stored object at the incoming position, and the derived values are recomputed rather than
	 * read back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_skew_object);
		
		loadDescribeOptions();
		
		Intent intent = this.getIntent();
		editMode = intent.getBooleanExtra("EditMode", false);
		position = intent.getIntExtra("Position", -1);

		CustomTextViewLayoutSelect testLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_WidthIndex);
		testLayoutSelect.addLabelWithId(getString(R.string.label_point1), 0);
		testLayoutSelect.addLabelWithId(getString(R.string.label_point2), 1);
		testLayoutSelect.addLabelWithId(getString(R.string.label_point3), 2);
		testLayoutSelect.selectById(0);

		if (editMode)
		{
			RailwayCurveCalculator object = SkewSectionStore.getInstance().get(position);
			point1.copyFrom(object.pointFirst);
			point2.copyFrom(object.pointSecond);
			point3.copyFrom(object.pointThird);

			hasPoint1 = true;
			hasPoint2 = true;
			hasPoint3 = true;

			testLayoutSelect.selectById(object.mode);

			setViewText(R.id.linearLayout_Describe, object.label);
		}
		else
		{
			ArrayList<PointEntity> pointList = StakeoutManager.getInstance().getPoints();
			if (pointList != null)
			{
				// Walks the stakeout points from the end of the list, taking only TPS or survey
				// points. The newest becomes point 3, the next point 2, then point 1. With fewer
				// than three such points, the remaining points stay unset.
				for (int i = pointList.size(); --i >= 0; )
				{
					if (pointList.get(i).pointType.isTps() || pointList.get(i).pointType.isSurvey())
					{
						if (!hasPoint3)
						{
							hasPoint3 = true;
							point3.copyFrom(pointList.get(i));
						}
						else if (!hasPoint2)
						{
							hasPoint2 = true;
							point2.copyFrom(pointList.get(i));
						}
						else if (!hasPoint1)
						{
							hasPoint1 = true;
							point1.copyFrom(pointList.get(i));
						}
						else
						{
							break;
						}
					}
				}
			}
		}
		
		refreshPointFields();

		// 里程方向不允许修改
		setViewEnabled(R.id.editText_Mileage, false);
		// 角度不允许修改
		setViewEnabled(R.id.editText_Angle, false);
		// 宽度只能显示
		setViewEnabled(R.id.editText_Width, false);

		bindClickListener(R.id.button_GetLocationByLibrary1, this);
		bindClickListener(R.id.button_GetLocationByLibrary2, this);
		bindClickListener(R.id.button_GetLocationByLibrary3, this);
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Back, this);
	}
}
