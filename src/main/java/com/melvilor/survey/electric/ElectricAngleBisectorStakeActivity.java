/*
 * Shows the current stakeout point, lets the user pick another from the line's point list, and
 * reports the deflection, inner and outer angles and their halves at that point. The point comes
 * from StakeoutGuide at start and from ElectricLineActivity afterwards, and its position in
 * StakeoutLineLayer supplies the neighbours used by updateResult. Confirming hands the point to
 * StakeoutGuide.buildLine. It then either opens the main survey screen in angle-bisector stakeout
 * mode or returns result code 100 to a caller that came from that screen.
 */
package com.melvilor.survey.electric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;

import app.cad.element.PointEntity;

public class ElectricAngleBisectorStakeActivity extends CommonBaseActivity
{
	//来自主界面跳转
	private boolean							m_bReturnToSurveyMain				= false;
	  
	//当前选择点
	private PointEntity					    m_currentPoint 						= null;
	
	/**
	 * Angles appear only for a point with a neighbour on each side; the first point, the last
	 * point and any other index leave the result panel empty.
	 */
	private void updateResult()
	{
		int index = StakeoutLineLayer.getInstance().indexOfPoint(m_currentPoint);
		CustomTextViewListLayout viewListLayoutResult = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Result);
		viewListLayoutResult.clearItems();
		if (index > 0 && index < StakeoutLineLayer.getInstance().getPointCount() - 1)
		{
			AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

			PointEntity pointPre = StakeoutLineLayer.getInstance().getPoint(index - 1);
			PointEntity point = StakeoutLineLayer.getInstance().getPoint(index);
			PointEntity pointNext = StakeoutLineLayer.getInstance().getPoint(index + 1);
			
			double dwAzimuthPre = GeoMath.azimuth(pointPre.x, pointPre.y, point.x, point.y);
			double dwAzimuthNext = GeoMath.azimuth(point.x, point.y, pointNext.x, pointNext.y);
			
			// The outgoing azimuth minus the incoming one is the turn at the point, and the code
			// treats both as degrees.
			dwAzimuthNext -= dwAzimuthPre;
			
			// The loops bring the turn into the range above -180 up to 180, so a positive value is
			// a right turn; incoming 30 and outgoing 100 give 70, while incoming 350 and outgoing
			// 10 give -340, corrected to 20.
			while (dwAzimuthNext <= -180)
	        {
				dwAzimuthNext += 360.0;
	        }
			
			while (dwAzimuthNext > 180)
	        {
	        	dwAzimuthNext -= 360.0;
	        }
			
			String strDeflectionDirection = getString(dwAzimuthNext > 0 ? R.string.string_right_deviation : R.string.string_left_deviation);
			
			viewListLayoutResult.addTextItem(TextFormat.format2("%s(%s)", getString(R.string.string_offset_angle), strDeflectionDirection), angleFormat.formatDefault(Math.abs(dwAzimuthNext)));
			
			// The inner angle is 180 minus the size of the turn and the outer angle is its
			// complement to 360; a 70 degree turn gives 110 and 250, halved to 55 and 125.
			dwAzimuthNext = 180 - Math.abs(dwAzimuthNext);
			
			double dwBetweenAngle = 360 - dwAzimuthNext;
			viewListLayoutResult.addTextItem(getString(R.string.string_within_angle), angleFormat.formatDefault(dwAzimuthNext));
			viewListLayoutResult.addTextItem(getString(R.string.string_without_angle), angleFormat.formatDefault(dwBetweenAngle));
			viewListLayoutResult.addTextItem(getString(R.string.string_semi_within_angle), angleFormat.formatDefault(dwAzimuthNext / 2));
			viewListLayoutResult.addTextItem(getString(R.string.string_semi_without_angle), angleFormat.formatDefault(dwBetweenAngle / 2));
		}
	}
	
	/**
	 * Reads the entry flag, binds OK and the point panel, and fills the panel from StakeoutGuide's
	 * current point before showing the angles.
	 */
	protected void initViews()
	{
		//获取是否从主界面进入			
		m_bReturnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);
		
		bindClickListener(R.id.button_OK, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ElectricAngleBisectorStakeActivity.this.confirmSelection();
			}
		});
		
		//选择点按钮绑定
		CustomTextViewListLayout viewListLayoutBasePoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutTowerPoint);
		
		viewListLayoutBasePoint.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// The line's point list opens in selection mode, and the choice returns to
				// onActivityResult as a Position index.
				Intent intent = new Intent(ElectricAngleBisectorStakeActivity.this, ElectricLineActivity.class);
				intent.putExtra("AngleBisectorPoint", true);
				intent.putExtra("SelectPoint", true);
				startActivityForResult(intent, R.id.viewListLayoutTowerPoint);	
			}
		});
		
		{
			viewListLayoutBasePoint.clearItems();

			UnitType unitType = ProjectManager.getInstance().getUnitType();

			m_currentPoint = StakeoutGuide.getInstance().getCurrentPoint();
			// 转点信息显示
			if (m_currentPoint != null)
			{
				int index = StakeoutLineLayer.getInstance().indexOfPoint(m_currentPoint);
				// 显示点名称及里程
				viewListLayoutBasePoint.setName(TextFormat.format2(	"%s(%.4f)",
						m_currentPoint.pointName,
						unitType.convertFromMeters(StakeoutLineLayer.getInstance().getChainage(index))));

				if (SoftwareSettings.getInstance().isDisplayNorthFirst())
				{
					viewListLayoutBasePoint.addLabelTextItem(3,	TextFormat.format2("%s:%.4f", getString(R.string.string_n),
							unitType.convertFromMeters(m_currentPoint.x)),
							TextFormat.format2("%s:%.4f", getString(R.string.string_e),
							unitType.convertFromMeters(m_currentPoint.y)),
							TextFormat.format2("%s:%.4f", getString(R.string.string_h),
							unitType.convertFromMeters(m_currentPoint.z)),
							"");
				}
				else
				{
					viewListLayoutBasePoint.addLabelTextItem(3,	TextFormat.format2("%s:%.4f", getString(R.string.string_e),
							unitType.convertFromMeters(m_currentPoint.y)),
							TextFormat.format2("%s:%.4f", getString(R.string.string_n),
								unitType.convertFromMeters(m_currentPoint.x)),
							TextFormat.format2("%s:%.4f", getString(R.string.string_h),
								unitType.convertFromMeters(m_currentPoint.z)),
							"");
				}
			}
			else
			{
				viewListLayoutBasePoint.setName("");
			}
		}
		
		updateResult();
	}
	  
	//确认选择点
	protected void confirmSelection()
	{
		if (null == m_currentPoint)
		{
			showMessageById(R.string.string_tower_not_select);
			return;
		}

		// The line is built from the chosen point before any screen change, so the survey screen
		// opened next, or the caller receiving code 100, works on that line.
		StakeoutGuide.getInstance().buildLine(m_currentPoint);

		if (!m_bReturnToSurveyMain)
		{
			// 如果不是进入主测量界面，则新建测量界面
			Intent intent = new Intent(this, MainPointSurveyActivity.class);
			intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_ANGLE_BISECTOR.getValue());
			startActivity(intent);
		}
		else
		{
			setResult(100);
		}

		finish();
	}
	   
	@Override
	public void finish()
	{
	    super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 998 is handled; a missing Position extra yields index -1, and a null
		// point from the layer clears the panel title.
		switch (resultCode)
		{
		case 998:
			if (null != data)
			{  
				int nPosition = data.getIntExtra("Position", -1);
				
				switch (requestCode)
				{
				case R.id.viewListLayoutTowerPoint:
					
					m_currentPoint = StakeoutLineLayer.getInstance().getPoint(nPosition);
					
					CustomTextViewListLayout viewListLayoutTowerPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutTowerPoint);
					viewListLayoutTowerPoint.clearItems();
					{	
						UnitType unitType = ProjectManager.getInstance().getUnitType();
						if (m_currentPoint != null)
						{
							viewListLayoutTowerPoint.setName(TextFormat.format2("%s(%.4f)", m_currentPoint.pointName,
									unitType.convertFromMeters(StakeoutLineLayer.getInstance().getChainage(nPosition))));
							if (SoftwareSettings.getInstance().isDisplayNorthFirst())
							{
								viewListLayoutTowerPoint.addLabelTextItem(3,
										TextFormat.format2("%s:%.4f", getString(R.string.string_n), unitType.convertFromMeters(m_currentPoint.x)),
										TextFormat.format2("%s:%.4f", getString(R.string.string_e), unitType.convertFromMeters(m_currentPoint.y)),
										TextFormat.format2("%s:%.4f", getString(R.string.string_h), unitType.convertFromMeters(m_currentPoint.z)),
										"");
							}
							else
							{
								viewListLayoutTowerPoint.addLabelTextItem(3,
										TextFormat.format2("%s:%.4f", getString(R.string.string_e), unitType.convertFromMeters(m_currentPoint.y)),
										TextFormat.format2("%s:%.4f", getString(R.string.string_n), unitType.convertFromMeters(m_currentPoint.x)),
										TextFormat.format2("%s:%.4f", getString(R.string.string_h), unitType.convertFromMeters(m_currentPoint.z)),
										"");
							}
						}
						else
						{
							viewListLayoutTowerPoint.setName("");
						}
					}
					
					// The angles are recomputed for the new point, so its neighbours on the line
					// decide whether any result is shown.
					updateResult();
					break;
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_electric_angle_bisector);
		
		initViews();
		
		m_currentPoint = StakeoutGuide.getInstance().getCurrentPoint();
		
		updateResult();
		
	}

}
