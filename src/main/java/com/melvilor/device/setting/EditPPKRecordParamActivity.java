/*
 * Edits the PPK recording settings passed in through the launching intent (enable flag, point
 * name, record interval) and returns the edited values as a result with code 998. initViews fills
 * the interval chooser, whose ids are milliseconds per record, limited by the receiver's output
 * frequency. It also ties the visibility of the name and interval fields to the checkbox and to
 * the CommandBase capability checks. saveAndReturn reads the widgets back into the same extra
 * keys, hides the on-screen input view and finishes; finish closes the screen only once that input
 * view is no longer visible.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandBase;
import com.melvilor.software.settings.SettingsStore;

public class EditPPKRecordParamActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Runs from onCreate and again after each configuration change against a freshly inflated
	 * layout, so the widgets start empty and every value is restored from the intent extras rather
	 * than from what was typed before.
	 */
	private void initViews()
	{		
		bindClickListener(R.id.button_OK, this);

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (inputView != null)
        {
			if (SettingsStore.getInstance().isSupported())
			{
        		// The point name field is bound to the in-app input view only when SettingsStore
        		// reports support; otherwise it is left unbound.
        		this.bindInputView (R.id.editText_PPKPointName, inputView);
			}
        }
		
		boolean bPPK_Enable = getIntent().getBooleanExtra("PPKEnable", false);
		String strPPKPointName = getIntent().getStringExtra("PointName");
		// Missing extras give disabled, a null point name and an interval of 0.
		int nPPKRecordInterval = getIntent().getIntExtra("RecordInterval", 0);

		{
	        CustomTextViewLayoutSelect layoutSelectPPKRecordInterval = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_PPKRecordInterval);
	        // Each label's id is the interval in milliseconds; the fixed options run from one
	        // record every 60 s (60000) down to 1000 ms (1 Hz).
	        layoutSelectPPKRecordInterval.addLabelWithId("60s", 60000);
	        layoutSelectPPKRecordInterval.addLabelWithId("30s", 30000);
	        layoutSelectPPKRecordInterval.addLabelWithId("15s", 15000);
	        layoutSelectPPKRecordInterval.addLabelWithId("10s", 10000);
	        layoutSelectPPKRecordInterval.addLabelWithId("5s", 5000);
	        layoutSelectPPKRecordInterval.addLabelWithId("2s", 2000);
	        layoutSelectPPKRecordInterval.addLabelWithId("1HZ", 1000);

	        // 未知输出频率时按5Hz处理
	        int nFrequency = AppContext2.getInstance().deviceInfo.gnssInfo.frequency;
	        if (nFrequency <= 0)
	        {
	        	nFrequency = 5;
	        }
	        
	        // Faster rates are offered only up to the receiver frequency. For example, a frequency
	        // of 10 adds 2HZ (500), 5HZ (200) and 10HZ (100) and stops before 20HZ, while a
	        // reported 0 becomes 5 and adds only 2HZ and 5HZ.
	        if (nFrequency >= 2)
	        {
                layoutSelectPPKRecordInterval.addLabelWithId("2HZ", 500);
	        }
	        if (nFrequency >= 5)
	        {
                layoutSelectPPKRecordInterval.addLabelWithId("5HZ", 200);
	        }
	        if (nFrequency >= 10)
	        {
                layoutSelectPPKRecordInterval.addLabelWithId("10HZ", 100);
	        }
			if (nFrequency >= 20)
			{
				layoutSelectPPKRecordInterval.addLabelWithId("20HZ", 50);
			}
			if (nFrequency >= 50)
			{
				layoutSelectPPKRecordInterval.addLabelWithId("50HZ", 20);
			}
	        if (nFrequency >= 100)
	        {
                layoutSelectPPKRecordInterval.addLabelWithId("100HZ", 10);
	        }

	        // Selection comes after every label is added, so a stored fast rate such as 200 can be
	        // matched.
	        layoutSelectPPKRecordInterval.selectById(nPPKRecordInterval);
	        
	        CustomCheckButton checkButtonPPK = (CustomCheckButton)findViewById(R.id.checkButton_PPK);
	        // Each field shows only when the checkbox is on and the device reports support for
	        // that option.
	        checkButtonPPK.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(Button buttonView, boolean isChecked)
				{
					setViewVisibility(R.id.editText_PPKPointName, (CommandBase.getInstance().hasPpkPointName() && isChecked) ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.layoutSelect_PPKRecordInterval, (CommandBase.getInstance().hasPpkInterval() && isChecked) ? View.VISIBLE : View.GONE);
				}
			});
	        // The explicit calls below set the same visibility from the incoming flag, so the
	        // layout matches it whether or not setChecked fires the listener.
	        checkButtonPPK.setChecked(bPPK_Enable);

			setViewVisibility(R.id.editText_PPKPointName, (CommandBase.getInstance().hasPpkPointName() && bPPK_Enable) ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.layoutSelect_PPKRecordInterval, (CommandBase.getInstance().hasPpkInterval() && bPPK_Enable) ? View.VISIBLE : View.GONE);
			// The name is written even when its field is hidden, so it is still returned on save.
			setViewText(R.id.editText_PPKPointName, strPPKPointName);
		}		
	}
	
	public void saveAndReturn()
	{
        // Hidden fields are read too: the name and interval are returned whatever the checkbox
        // state.
        boolean	bPPK_Enable = getCheckedState(R.id.checkButton_PPK);
        
        String strPPKPointName = this.getTextValue(R.id.editText_PPKPointName);

    	CustomTextViewLayoutSelect layoutSelectPPKRecordInterval = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_PPKRecordInterval);
    	int nPPKRecordInterval = layoutSelectPPKRecordInterval.getSelectedId();

        Intent intent = new Intent();
        intent.putExtra("PPKEnable", bPPK_Enable);
        intent.putExtra("PointName", strPPKPointName);
        intent.putExtra("RecordInterval", nPPKRecordInterval);
        // Result code 998, with the same extra keys the screen was started with.
        setResult(998, intent);
        
        // 隐藏输入窗口
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        // The input view is hidden just above so that this call closes the screen; finish only
        // hides a visible input view and returns.
        finish();
	}
	
	/**
	 * A call while the input view is visible only hides it and keeps the activity open; the
	 * activity closes on a later call, or when the view is missing or already hidden.
	 */
	@Override
	public void finish()
	{
        // 隐藏输入窗口
        {
			View view = findViewById(R.id.inputViewCustom);
			if (view != null)
			{
				if (view.getVisibility() == View.VISIBLE)
				{
					view.setVisibility(View.GONE);
					return;
				}
			}
        }
        
		super.finish();
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		int id  = view.getId();
		if(id == R.id.button_OK)
		{
			saveAndReturn();
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
         super.onConfigurationChanged(newConfig);
         setContentView(R.layout.activity_ppk_record_info);
         initViews();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ppk_record_info);
		
		// When isEnabledE is true, the title and the checkbox text switch to the static
		// working-mode and enabled strings.
		if(CommandBase.getInstance().isEnabledE())
		{
			setTitleText(getString(R.string.main_menu_device_working_mode_static));
			setViewText(R.id.checkButton_PPK, getString(R.string.string_enabled));
		}

		initViews();
	}
}
