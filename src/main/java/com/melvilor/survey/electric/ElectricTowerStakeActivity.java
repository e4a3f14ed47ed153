package com.melvilor.survey.electric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;

import app.cad.element.PointEntity;

/**
 * 杆塔放样: picks the tower point of the current electric line (the last one by default), shows the
 * tower's front/side stake distances of the line settings, and starts the survey screen in tower
 * stakeout mode with the tower's stake lines loaded (as the angle-bisector screen does for its mode).
 */
public class ElectricTowerStakeActivity extends CommonBaseActivity
{
	//来自主界面跳转
	private boolean							m_bReturnToSurveyMain				= false;

	//当前杆塔点
	private PointEntity					    m_towerPoint 						= null;

	protected void initViews()
	{
		m_bReturnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

		setViewVisibility(R.id.button_Save_As, View.GONE);

		bindClickListener(R.id.button_OK, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ElectricTowerStakeActivity.this.confirmSelection();
			}
		});

		//选择杆塔点
		CustomTextViewListLayout viewListLayoutTowerPoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutTowerPoint);
		viewListLayoutTowerPoint.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ElectricTowerStakeActivity.this, ElectricLineActivity.class);
				intent.putExtra("SelectPoint", true);
				startActivityForResult(intent, R.id.viewListLayoutTowerPoint);
			}
		});

		//放样参数
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		CustomTextViewListLayout viewListLayoutParameter = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutParameter);
		viewListLayoutParameter.clearItems();
		viewListLayoutParameter.addTextItem(getString(R.string.string_length),
				TextFormat.format2("%.4f%s", unitType.convertFromMeters(ElectricLineConfig.getInstance().getOptionLength()), unitType.getSymbol()));
		viewListLayoutParameter.addTextItem(getString(R.string.string_width),
				TextFormat.format2("%.4f%s", unitType.convertFromMeters(ElectricLineConfig.getInstance().getOptionWidth()), unitType.getSymbol()));

		m_towerPoint = ElectricLineConfig.getInstance().getTowerPoint();
		if (m_towerPoint != null && StakeoutLineLayer.getInstance().indexOfPoint(m_towerPoint) < 0)
		{
			m_towerPoint = null;
		}
		showTowerPoint();
	}

	private void showTowerPoint()
	{
		CustomTextViewListLayout viewListLayoutTowerPoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutTowerPoint);
		viewListLayoutTowerPoint.clearItems();
		if (m_towerPoint == null)
		{
			viewListLayoutTowerPoint.setName("");
			return;
		}

		UnitType unitType = ProjectManager.getInstance().getUnitType();
		int index = StakeoutLineLayer.getInstance().indexOfPoint(m_towerPoint);
		viewListLayoutTowerPoint.setName(TextFormat.format2("%s(%.4f)", m_towerPoint.pointName,
				unitType.convertFromMeters(StakeoutLineLayer.getInstance().getChainage(index))));
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			viewListLayoutTowerPoint.addLabelTextItem(3,
					TextFormat.format2("%s:%.4f", getString(R.string.string_n), unitType.convertFromMeters(m_towerPoint.x)),
					TextFormat.format2("%s:%.4f", getString(R.string.string_e), unitType.convertFromMeters(m_towerPoint.y)),
					TextFormat.format2("%s:%.4f", getString(R.string.string_h), unitType.convertFromMeters(m_towerPoint.z)),
					"");
		}
		else
		{
			viewListLayoutTowerPoint.addLabelTextItem(3,
					TextFormat.format2("%s:%.4f", getString(R.string.string_e), unitType.convertFromMeters(m_towerPoint.y)),
					TextFormat.format2("%s:%.4f", getString(R.string.string_n), unitType.convertFromMeters(m_towerPoint.x)),
					TextFormat.format2("%s:%.4f", getString(R.string.string_h), unitType.convertFromMeters(m_towerPoint.z)),
					"");
		}
	}

	//确认杆塔点
	protected void confirmSelection()
	{
		if (null == m_towerPoint)
		{
			showMessageById(R.string.string_tower_not_select);
			return;
		}

		ElectricLineStakeout.getInstance().loadElectricLine(StakeoutLineLayer.getInstance().indexOfPoint(m_towerPoint));

		// From the main survey screen result code 100 switches it to tower stakeout; otherwise a new
		// survey screen is started in that mode.
		if (!m_bReturnToSurveyMain)
		{
			Intent intent = new Intent(this, MainPointSurveyActivity.class);
			intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_TOWER.getValue());
			startActivity(intent);
		}
		else
		{
			setResult(100);
		}

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (998 == resultCode && null != data && requestCode == R.id.viewListLayoutTowerPoint)
		{
			PointEntity point = StakeoutLineLayer.getInstance().getPoint(data.getIntExtra("Position", -1));
			if (point != null)
			{
				m_towerPoint = point;
				showTowerPoint();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_electric_tower_stakeout);

		initViews();
	}
}
