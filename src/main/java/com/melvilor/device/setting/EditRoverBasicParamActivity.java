/*
 * Edits the rover settings passed as intent extras (elevation mask, signal mask, differential age
 * limit and the PPK recording options) and returns all of them under the same keys with result
 * code 998. initViews fills the three select-edit lists and the interval chooser, and hides
 * controls the device does not report support for through CommandBase. It also ties the PPK point
 * name and interval fields to the PPK checkbox. saveAndReturn reads every control back, hidden
 * ones included, hides the input view and finishes; finish closes the screen only when the input
 * view is not showing.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandBase;
import com.melvilor.software.settings.SettingsStore;

public class EditRoverBasicParamActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Runs from onCreate and after each configuration change on a fresh layout, restoring every
	 * control from the intent extras.
	 */
	private void initViews()
	{		
		bindClickListener(R.id.button_OK, this);

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (inputView != null)
        {
			if (SettingsStore.getInstance().isSupported())
			{
        		this.bindInputView (R.id.editText_RoverPPKPointName, inputView);
			}
        }
		
		int nRoverCutAngle = getIntent().getIntExtra("ElevationMask", 0);
		int nRoverMinSignal = getIntent().getIntExtra("SignalMask", 0);
		// Missing extras give 0 for both masks and 30 for the differential age, which is the first
		// entry of the age list.
		int nRoverDiffAge = getIntent().getIntExtra("DiffAge", 30);

		boolean bPPK_Enable = getIntent().getBooleanExtra("PPKEnable", false);
		String strPPKPointName = getIntent().getStringExtra("PointName");
		int nPPKRecordInterval = getIntent().getIntExtra("RecordInterval", 0);

		// RTK参数
		{
	        CustomTextViewLayoutSelectEdit textViewRoverCutAngle = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_RoverCutAngle);
	        // The incoming value, formatted as text, is passed to isValidText after the label list
	        // is filled.
	        textViewRoverCutAngle.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});
	        textViewRoverCutAngle.isValidText(StringUtils.formatInt(nRoverCutAngle));

	        CustomTextViewLayoutSelectEdit textViewMinSignal = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_MinSignal);
	        textViewMinSignal.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});
	        textViewMinSignal.isValidText(StringUtils.formatInt(nRoverMinSignal));
	        // The signal mask is hidden when hasMinSignal is false, but its value is still read and
	        // returned on save.
	        if (!CommandBase.getInstance().hasMinSignal())
	        {
	        	textViewMinSignal.setVisibility(View.GONE);
	        }

	        //  差分数据龄期
	        CustomTextViewLayoutSelectEdit textViewRoverDiffAge = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_RoverDiffAge);
	        // Age choices run from 30 to 1200; when hasDiffAgeLimit is false the control is hidden
	        // but is still read on save.
	        textViewRoverDiffAge.addLabelArray(new String[]{"30", "60", "90", "120", "240", "300", "600", "1200"});
	        textViewRoverDiffAge.isValidText(StringUtils.formatInt(nRoverDiffAge));
	        if (!CommandBase.getInstance().hasDiffAgeLimit())
	        {
                textViewRoverDiffAge.setVisibility(View.GONE);
	        }

	        // Interval ids are milliseconds per record: 60000 for one record a minute down to 1000
	        // for 1 Hz.
	        CustomTextViewLayoutSelect layoutSelectPPKRecordInterval = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RoverPPKRecordInterval);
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

	        // Rates above 1 Hz depend on the receiver frequency. A frequency of 20 adds 500, 200,
	        // 100 and 50 ms, while 5, including a reported 0, stops after 200 ms.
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

	        // Selection follows the full label list, so any offered rate can be matched.
	        layoutSelectPPKRecordInterval.selectById(nPPKRecordInterval);
	        
	        CustomCheckButton checkButtonPPK = (CustomCheckButton)findViewById(R.id.checkButton_RoverPPK);
	        // Toggling the checkbox shows each PPK option only if the device reports support for
	        // it.
	        checkButtonPPK.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(Button buttonView, boolean isChecked)
				{
					setViewVisibility(R.id.editText_RoverPPKPointName, (CommandBase.getInstance().hasPpkPointName() && isChecked) ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.layoutSelect_RoverPPKRecordInterval, (CommandBase.getInstance().hasPpkInterval() && isChecked) ? View.VISIBLE : View.GONE);
				}
			
			});
	        
            // With isEnabledE, the checkbox text switches to the static working-mode string.
            if(CommandBase.getInstance().isEnabledE())
            {
        		checkButtonPPK.setText(getString(R.string.main_menu_device_working_mode_static));
            }
	        
            // PPK is forced off and hidden unless hasPpk is true and at least one of the two
            // option checks passes, so an incoming true flag is dropped.
            if(!CommandBase.getInstance().hasPpk() || (!CommandBase.getInstance().hasPpkPointName() && !CommandBase.getInstance().hasPpkInterval()))
            {
            	checkButtonPPK.setVisibility(View.GONE);
            	bPPK_Enable = false;
            }
	        
	        // Set after the capability check, so a forced false reaches both the checkbox and the
	        // visibility lines below.
	        checkButtonPPK.setChecked(bPPK_Enable);

			setViewVisibility(R.id.editText_RoverPPKPointName, (CommandBase.getInstance().hasPpkPointName() && bPPK_Enable) ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.layoutSelect_RoverPPKRecordInterval, (CommandBase.getInstance().hasPpkInterval() && bPPK_Enable) ? View.VISIBLE : View.GONE);
			
			// The name is filled even when hidden and is returned on save.
			setViewText(R.id.editText_RoverPPKPointName, strPPKPointName);
		}		
	}
	
	public void saveAndReturn()
	{
        boolean	bPPK_Enable = getCheckedState(R.id.checkButton_RoverPPK);
        
        String strPPKPointName = this.getTextValue(R.id.editText_RoverPPKPointName);

    	CustomTextViewLayoutSelect layoutSelectPPKRecordInterval = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_RoverPPKRecordInterval);
    	int nPPKRecordInterval = layoutSelectPPKRecordInterval.getSelectedId();

        Intent intent = new Intent();
        // getIntText reads each select-edit control, including ones hidden for lack of device
        // support.
        intent.putExtra("ElevationMask", getIntText(R.id.editText_RoverCutAngle));
        intent.putExtra("SignalMask", getIntText(R.id.editText_MinSignal));
        intent.putExtra("DiffAge", getIntText(R.id.editText_RoverDiffAge));
        intent.putExtra("PPKEnable", bPPK_Enable);
        intent.putExtra("PointName", strPPKPointName);
        intent.putExtra("RecordInterval", nPPKRecordInterval);
        setResult(998, intent);
        
        // 隐藏输入窗口
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        // The input view is hidden just above so that this call closes the screen; finish
        // otherwise only hides a visible input view.
        finish();
	}
	
	/**
	 * A call while the input view is visible only hides it; the activity closes on the next call,
	 * or when the view is missing or already hidden.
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
	
    /**
     * Re-inflates the layout and reruns initViews, so values come back from the intent rather than
     * from the previous widgets.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
         super.onConfigurationChanged(newConfig);
         setContentView(R.layout.activity_rover_basic_info);
         initViews();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_rover_basic_info);
		
		initViews();
	}
}
