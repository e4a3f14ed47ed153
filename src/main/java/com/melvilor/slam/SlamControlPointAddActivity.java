/*
 * Shows a dialog-sized screen where the user names a SLAM control point, picks pole or cross, and
 * reviews the rover antenna height, then returns these to the caller with result code 998. The
 * FirstControlPoint extra sets the mode: the first point is named Pt1 and may change its type and
 * antenna, while later points keep the passed-in name with those controls disabled. The antenna
 * row opens the antenna settings screen, and its return refreshes the height text. The window is
 * resized on creation and on each configuration change, and its original attributes are put back
 * on destroy.
 */
package com.melvilor.slam;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.settings.AntennaConfig;

public class SlamControlPointAddActivity extends CommonBaseActivity 
{
	/**
	 * Copy of the window attributes taken before the first resize, restored in onDestroy; it stays
	 * null until adjustWindowSize first runs.
	 */
	private WindowManager.LayoutParams wParams = null;

	private void initViews()
	{
		CustomActivityTitle customActivityTitle = (CustomActivityTitle) this.findViewById(R.id.customActivityTitle);
		customActivityTitle.setBackVisibility(View.GONE);
		
		((RadioButton)findViewById(R.id.radio_button_pole)).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The antenna settings row is shown only while pole is checked.
				setViewVisibility(R.id.linearLayout_AntennaSetting, isChecked ? View.VISIBLE : View.GONE);
			}
		});
		
		String strName = getIntent().getStringExtra("PointName");
		
		boolean bFirstPoint = getIntent().getBooleanExtra("FirstControlPoint", false);
		
		// A later point cannot change its type or open the antenna settings; the first point
		// ignores any PointName extra and is always called Pt1.
		if(bFirstPoint)
		{
			strName = "Pt1";			
		}
		else
		{
			setViewEnabled(R.id.radio_button_pole, false);
			setViewEnabled(R.id.radio_button_cross, false);
			
			setViewEnabled(R.id.linearLayout_Antenna, false);
		}
		
		setViewText(R.id.editText_Name, strName);
		
		// A stored SLAM point type of 0 means pole, so pole starts checked only when the saved
		// type is 0.
		setCheckedState(R.id.radio_button_pole, PointSurveyConfig.getInstance().getSlamPointType() == 0);

		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		// With the antenna model shown, the text is the height, the unit symbol and the antenna
		// name in brackets. Otherwise it is the height, a plus sign, the corrected height minus
		// the height, and the symbol, so a corrected height of 1.865 over a height of 1.8 m adds
		// 0.065.
		setViewText(R.id.textView_AntennaValue, 
				AppUtils.getInstance().isShowAntennaModel() ? 
					StringUtils.format2("%s%s[%s]",
							StringUtils.formatWithPrecision(unitConverter.convertFromMeters(AntennaConfig.getInstance().getHeight()), true),
							unitConverter.getSymbol(),
							AntennaConfig.getInstance().getAntennaInfo().name)
							:
					StringUtils.format2("%s+%s%s",
							StringUtils.formatWithPrecision(unitConverter.convertFromMeters(AntennaConfig.getInstance().getHeight()), true),
							StringUtils.formatDefault(unitConverter.convertFromMeters(AntennaConfig.getInstance().getCorrectedHeight() - AntennaConfig.getInstance().getHeight())),
							unitConverter.getSymbol())
		);
		
		this.bindClickListener(R.id.linearLayout_Antenna,  new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SlamControlPointAddActivity.this, SettingRoverAntennaActivity.class);
				startActivityForResult(intent, 1760+14);	
			}
		});
		
		this.bindClickListener(R.id.button_OK,  new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmPoint();
			}
		});
	
		this.bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				cancelAndClose();
			}
		});
		
		adjustWindowSize();
	}
	
    /**
     * Sets the width to 95% of the screen width, or to 95% of the screen height when the first
     * value is larger than the whole height, and dims what lies behind to 0.2. For example, a
     * 2340x1080 screen first gives 2223, which exceeds 1080, so the width becomes 1026.
     */
    private void adjustWindowSize()
    {
		Display display = this.getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Only the first call saves the attributes, so a resize after rotation does not overwrite
		// the original values that onDestroy restores.
		if (wParams == null)
		{
			wParams = new WindowManager.LayoutParams();
			wParams.copyFrom(p);
		}
		p.width = (int)(outSize.x * 0.95);
		if (p.width > outSize.y)
		{
			p.width = (int)(outSize.y * 0.95);
		}
		p.dimAmount = 0.2f;
		getWindow().setAttributes(p); // 设置生效
    }
    	
	private void cancelAndClose()
	{
		finish();
	}
	
	/**
	 * An empty name, or one with a line break, shows a message and keeps the dialog open.
	 */
	private void confirmPoint()
	{				
		String strPointName = getTextValue(R.id.editText_Name);
		if (strPointName.isEmpty())
		{
			showMessageById(R.string.string_prompt_input_can_not_none);
			return;
		}
		
		if (StringUtils.containsLineBreak(strPointName))
		{
			showMessageById(R.string.string_prompt_name_error);
			return;
		}
		
		boolean bFirstPoint = getIntent().getBooleanExtra("FirstControlPoint", false);
		if (bFirstPoint)
		{
			// Only the first control point stores its type as the default, with pole saved as 0
			// and cross as 1.
			PointSurveyConfig.getInstance().setSlamPointType(getCheckedState(R.id.radio_button_pole) ? 0 : 1);
		}

		Intent intent = new Intent();
		intent.putExtra("PointName", strPointName);
		// The result uses the opposite codes under hcy_type: pole is sent as 1 and cross as 0.
		intent.putExtra("hcy_type", getCheckedState(R.id.radio_button_pole) ? 1 : 0);
		intent.putExtra("AntennaHeight", AntennaConfig.getInstance().getAntennaHeight());
		setResult(998, intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		// Masking keeps the low 16 bits, so a request code with higher bits set still matches
		// 1774. The text is refreshed whatever the result code, and super is not called for this
		// request.
		if ((requestCode & 0xFFFF) == 1760+14)
		{
			UnitType unitConverter = ProjectManager.getInstance().getUnitType();
			setViewText(R.id.textView_AntennaValue, 
					AppUtils.getInstance().isShowAntennaModel() ? 
						StringUtils.format2("%s%s[%s]",
								StringUtils.formatWithPrecision(unitConverter.convertFromMeters(AntennaConfig.getInstance().getHeight()), true),
								unitConverter.getSymbol(),
								AntennaConfig.getInstance().getAntennaInfo().name)
								:
						StringUtils.format2("%s+%s%s",
								StringUtils.formatWithPrecision(unitConverter.convertFromMeters(AntennaConfig.getInstance().getHeight()), true),
								StringUtils.formatDefault(unitConverter.convertFromMeters(AntennaConfig.getInstance().getCorrectedHeight() - AntennaConfig.getInstance().getHeight())),
								unitConverter.getSymbol())
			);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean isExcludedFromTracking() {
		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	    adjustWindowSize();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_slam_control_point_add);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (wParams != null)
		{
			getWindow().setAttributes(wParams);
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// On API 26 only, orientation requests are dropped; every other release passes them on.
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O)
		{
			return;
		}
	    super.setRequestedOrientation(requestedOrientation);
	}
}
