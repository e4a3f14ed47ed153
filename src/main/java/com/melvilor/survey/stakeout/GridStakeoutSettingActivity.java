package com.melvilor.survey.stakeout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.project.config.DefaultValues;
import com.melvilor.software.setting.SoftwareSettings;

/**
 * Edits grid stakeout direction and line/point intervals. Values persist in the "GridStakeConfig"
 * preferences and are returned with result code 998.
 */
public class GridStakeoutSettingActivity extends CommonBaseActivity implements View.OnClickListener
{

	private void loadSettingsToView()
	{
		//"OK" button
		setViewOnClickListener(R.id.button_Clear, this);
		setViewOnClickListener(R.id.button_OK, this);
		
		CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The custom keypad is bound only when its view exists and the setting enables it.
		if (null != customInputView && SoftwareSettings.getInstance().isCustomInputEnabled())
		{
			bindCustomInputView(R.id.editText_LineInterval, customInputView);
			bindCustomInputView(R.id.editText_PointInterval, customInputView);
		}
		
		SharedPreferences sharedPreferences = this.getSharedPreferences("GridStakeConfig", Context.MODE_PRIVATE);
		// Intent extras take precedence over stored preferences. Preferences fall back to the
		// default interval.
		boolean bDirectionR = getIntent().getBooleanExtra("DirectionR", sharedPreferences.getBoolean("DirectionR", true));
		// Preferences hold floats, so a stored 0.1 reads back as 0.10000000149011612.
		double fLineInterval = getIntent().getDoubleExtra("LineInterval", sharedPreferences.getFloat("LineInterval", (float)DefaultValues.getInstance().getDefaultInterval()));
		double fPointInterval = getIntent().getDoubleExtra("PointInterval", sharedPreferences.getFloat("PointInterval", (float)DefaultValues.getInstance().getDefaultInterval()));

		setRadioButtonChecked(R.id.radio_button_right, bDirectionR);
		setEditTextValue(R.id.editText_LineInterval, fLineInterval);
		setEditTextValue(R.id.editText_PointInterval, fPointInterval);
	}
	
	private void saveSettingsAndFinish()
	{
		SharedPreferences sharedPreferences = this.getSharedPreferences("GridStakeConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("DirectionR", isRadioButtonChecked(R.id.radio_button_right));
		// The saved preferences keep float precision, while the result intent below carries the
		// full double.
		editor.putFloat("LineInterval", (float)getEditTextDouble(R.id.editText_LineInterval));
		editor.putFloat("PointInterval", (float)getEditTextDouble(R.id.editText_PointInterval));
		// commit writes synchronously, so the values are stored before the activity closes.
		editor.commit();

		Intent intentResult = new Intent();
		intentResult.putExtra("DirectionR", isRadioButtonChecked(R.id.radio_button_right));
		intentResult.putExtra("LineInterval", getEditTextDouble(R.id.editText_LineInterval));
		intentResult.putExtra("PointInterval", getEditTextDouble(R.id.editText_PointInterval));
		this.setResult(998, intentResult);	

		// The keypad must be hidden first. Otherwise finish() would only close the keypad and
		// return.
		this.setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	// 退出页面
	@Override
	public void finish()
	{
		View inputViewCustom = findViewById(R.id.inputViewCustom);
        // A visible custom keypad is closed first instead of leaving the screen.
        if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE)
        {
        	inputViewCustom.setVisibility(View.GONE);
        	return;
        }
        
        super.finish();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())	
		{
		case R.id.button_OK:	
			saveSettingsAndFinish();
			break;
			
		default:
			break;
		}
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		//重新加载设置界面资源给新屏幕，以自动适应分辨率
	    setContentView(R.layout.activity_grid_stakeout_setting);
	    loadSettingsToView();
	}
	
	// 创建activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_stakeout_setting);

        loadSettingsToView();
    }
}
