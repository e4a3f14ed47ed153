/*
 * Builds a tabbed settings screen whose pages depend on the survey work mode, which is read from
 * the launching intent. During onCreate, initFragments picks a point record mode and fills the
 * shared fragmentAdapter with pages in a fixed order. It then binds the adapter to the ViewPager
 * and TabLayout and chooses the page that opens first. The bottom buttons always act on the page
 * the pager currently shows, and their visibility follows that page's type. OK saves every page,
 * returns a result code to the caller and closes the screen.
 */
package com.melvilor.survey.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;

public class SurveySettingActivity extends CommonBaseFragmentActivity implements View.OnClickListener
{
	/**
	 * Holds the pages in the order they were added, so a page's index here is its tab position; it
	 * is created in initFragments, so every method that reads it relies on onCreate having run
	 * first.
	 */
	private SettingFragmentAdapter fragmentAdapter;
	
	/**
	 * Asks before clearing; on OK it clears the selection only when the visible page is a
	 * SettingFragment, and cancel does nothing.
	 */
	private void confirmDeleteSetting()
	{
		MessageDialog messageBox = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_delete_setting, R.string.button_ok, R.string.button_cancel);
		messageBox.setListener(new MessageDialog.OnDialogButtonListener(){
			@Override
			public void onPositiveClick(View v, DialogInterface dialog, int which)
			{
				ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
				
				CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
				if (fragment instanceof SettingFragment){
					SettingFragment settingFragment = (SettingFragment) fragment;
					settingFragment.onClearSelection();
				}
			}
			@Override
			public void onNegativeClick(View v, DialogInterface dialog, int which)
			{
			}
		}).showQuietly();
	}

	/**
	 * Same confirm-then-act pattern as confirmDeleteSetting, but OK resets the visible
	 * SettingFragment to its defaults.
	 */
	private void confirmDefaultSetting()
	{
		MessageDialog messageBox = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_used_default_setting, R.string.button_ok, R.string.button_cancel);
		messageBox.setListener(new MessageDialog.OnDialogButtonListener(){
			@Override
			public void onPositiveClick(View v, DialogInterface dialog, int which)
			{
				ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
				
				CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
				if (fragment instanceof SettingFragment){
					SettingFragment settingFragment = (SettingFragment) fragment;
					settingFragment.resetToDefault();
				}
			}
			@Override
			public void onNegativeClick(View v, DialogInterface dialog, int which)
			{
			}
		}).showQuietly();
	}

	/**
	 * Needs the content view to be set already, because it looks up buttons, the pager, the tabs
	 * and the input view by id.
	 */
	private void initFragments()
	{
		setViewClickListener(R.id.button_OK, this);
		setViewClickListener(R.id.button_Default, this);
		setViewClickListener(R.id.button_Backspace, this);
		setViewClickListener(R.id.button_Add, this);
		setViewClickListener(R.id.button_Clear, this);

		// Uses the intent extra when present and otherwise falls back to the value of the work
		// mode currently held by WorkModeManager.
		WorkMode2 workMode = WorkMode2.fromValue(getIntent().getIntExtra("SurveyWorkMode", WorkModeManager.getInstance().getWorkMode().getValue()));
		
		// Smooth is the fallback, and it stays smooth for any mode that no branch below changes.
		PointRecordMode recordMode = PointRecordMode.POINT_RECORD_MODE_SMOOTH;
		
		if (workMode == WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT)
		{
			recordMode = PointRecordMode.POINT_RECORD_MODE_CONTROL;
		}
		else
		if (workMode == WorkMode2.WORK_MODE_SURVEY_BASE_POINT)
		{
			recordMode = PointRecordMode.POINT_RECORD_MODE_BASE_SURVEY;
		}
		else
		if (workMode == WorkMode2.WORK_MODE_SURVEY_AUTO_POINT)
		{
			recordMode = PointRecordMode.POINT_RECORD_MODE_CONTINUUM;
		}
		else
		if (workMode == WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET)
		{
			recordMode = PointRecordMode.POINT_RECORD_MODE_TPS_OFFSET;
		}
		else
        if (workMode == WorkMode2.WORK_MODE_SURVEY_TEXT_CONTROL)
        {
            recordMode = PointRecordMode.POINT_RECORD_MODE_SMOOTH_CONTROL;
        }
        else
        if (workMode == WorkMode2.WORK_MODE_SURVEY_TEXT)
        {
            recordMode = PointRecordMode.POINT_RECORD_MODE_SMOOTH;
        }
        else
        {
            // When the survey menu helper is enabled, the TPS survey record mode wins for every
            // mode not matched above, whatever the work mode is.
            if (SurveyMenuHelper.getInstance().isEnabled())
            {
                recordMode = PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY;
            }
            else
            if (workMode == WorkMode2.WORK_MODE_SURVEY || workMode == WorkMode2.WORK_MODE_STAKEOUT_POINT)
            {
                // Only plain survey and point stakeout reach this check. PPK takes priority over
                // the outline flag, and if neither is set the mode stays smooth.
                if (PointSurveyConfig.getInstance().isPpkEnabled())
                {
                    recordMode = PointRecordMode.POINT_RECORD_MODE_STOP_GO;
                }
                else
                if (ImageMarkUtil.showOutline)
                {
                    recordMode = PointRecordMode.POINT_RECORD_MODE_LASER;
                }
            }
        }
		fragmentAdapter = new SettingFragmentAdapter(getSupportFragmentManager(), this);
		
		{
			Bundle bundle = new Bundle();
			// The record page receives its mode as the enum's int value under the "mode" argument.
			bundle.putInt("mode", recordMode.getValue());
			SettingRecordItemConfigFragment settingFramgent = new SettingRecordItemConfigFragment();
			settingFramgent.setArguments(bundle);
			
			// The record page is left out for piling stakeout, and for CAD edit when CAD survey is
			// disabled. In every other mode it becomes page 0.
			if (!(workMode == WorkMode2.WORK_MODE_CAD_EDIT && !CadConfig.getInstance().isEnableSurvey()) && workMode != WorkMode2.WORK_MODE_STAKEOUT_PILING)
			{
				fragmentAdapter.addFragment(settingFramgent);
			}
		}
		
		 // This is the index of the page shown first. For road and object stakeout the record page
		 // sits at 0, so setting 1 opens on the mode-specific page added next.
		 int switchIndex = 0; 
		 switch (workMode)
		{
		case WORK_MODE_SURVEY:
		case WORK_MODE_SURVEY_TPS:
			fragmentAdapter.addFragment(new SettingCadFunctionFragment());
			break;
		case WORK_MODE_STAKEOUT_POINT:
			fragmentAdapter.addFragment(new SettingPointStakeoutFragment());
			break;
		case WORK_MODE_STAKEOUT_LINE:
			fragmentAdapter.addFragment(new SettingLineStakeoutFragment());
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			fragmentAdapter.addFragment(new SettingLineStakeoutFragment());
			break;
		case WORK_MODE_STAKEOUT_ROAD:
			fragmentAdapter.addFragment(new SettingRoadStakeoutFragment());
			switchIndex = 1;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
			fragmentAdapter.addFragment(new SettingObjectStakeoutFragment());
			switchIndex = 1;
			break;
			case WORK_MODE_STAKEOUT_TRIANGLE:
				fragmentAdapter.addFragment(new SettingTriangleStakeoutFragment());
				break;
		case WORK_MODE_STAKEOUT_MOUNTAIN:
		case WORK_MODE_CAD_FUNCTION:
			fragmentAdapter.addFragment(new SettingMxCadFunctionFragment());
			break;

		case WORK_MODE_CAD_EDIT:
			fragmentAdapter.addFragment(new SettingCadEditFragment());
			break;
		case WORK_MODE_STAKEOUT_RAILWAY:
			fragmentAdapter.addFragment(new SettingRailwayStakeoutFragment());
			break;
		case WORK_MODE_STAKEOUT_PILING:
			fragmentAdapter.addFragment(new SettingPilingStakeoutFragment());
			break;
		case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
			fragmentAdapter.addFragment(new SettingExcavationLineStakeoutFragment());
			break;
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			fragmentAdapter.addFragment(new SettingCatchPointStakeoutFragment());
			break;
			case WORK_MODE_ELECTRIC_SURVEY:
				fragmentAdapter.addFragment(new SettingElectricLineSurveyFragment());
				break;
			case WORK_MODE_STAKEOUT_TOWER:
			case WORK_MODE_STAKEOUT_ANGLE_BISECTOR:
				fragmentAdapter.addFragment(new SettingElectricTowerStakeFragment());
				break;
		default:
			break;
		}

		// The survey-only modes listed here, and the null mode, get no info or menu display pages.
		// CAD edit without survey gets only the menu page.
		if (!(workMode == WorkMode2.WORK_MODE_SURVEY_TEXT ||
				workMode == WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT||
				workMode == WorkMode2.WORK_MODE_SURVEY_AUTO_POINT ||
				workMode == WorkMode2.WORK_MODE_SURVEY_BASE_POINT||
				workMode == WorkMode2.WORK_MODE_SURVEY_TPS ||
				workMode == WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET ||
				workMode == WorkMode2.WORK_MODE_NULL )) {
            if (!(workMode == WorkMode2.WORK_MODE_CAD_EDIT && !CadConfig
                    .getInstance().isEnableSurvey()))
            {
                if (getIntent().getBooleanExtra("DisplayView", false))
                {
                    // Reading the count before the add gives the index the info page is about to
                    // take. In survey mode, for example, the record page is 0 and the CAD function
                    // page is 1, so with DisplayView set the screen opens on the info page at 2.
                    switchIndex = fragmentAdapter.getCount();
                }
                fragmentAdapter.addFragment(new SettingInfoDisplayFragment());
            }
            fragmentAdapter.addFragment(new SettingMenuDisplayFragment());
        }

		ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(fragmentAdapter);
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position)
			{
				// Reads the pager's current item rather than the position argument, and uses it to
				// decide which buttons this page shows.
				ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
				
				CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
				if (fragment instanceof SettingFragment){
					SettingFragment settingFragment = (SettingFragment) fragment;
					if ( settingFragment.hasResetAction() )
					{
						// Clear appears only when the page reports a reset action, and Backspace
						// only when the page is confirmable.
						SurveySettingActivity.this.setViewVisibility(R.id.button_Clear, View.VISIBLE);
					}
					else
					{
						SurveySettingActivity.this.setViewVisibility(R.id.button_Clear, View.GONE);
					}
					
					if ( settingFragment.isConfirmable() )
					{
						SurveySettingActivity.this.setViewVisibility(R.id.button_Backspace, View.VISIBLE);
					}
					else
					{
						SurveySettingActivity.this.setViewVisibility(R.id.button_Backspace, View.GONE);
					}
					
					SurveySettingActivity.this.setViewVisibility(R.id.button_Default, View.VISIBLE);
					SurveySettingActivity.this.setViewVisibility(R.id.button_Add, View.GONE);
				}
				else{
					// Pages that are not SettingFragments hide the editing buttons and show Add
					// instead.
					SurveySettingActivity.this.setViewVisibility(R.id.button_Clear, View.GONE);
					SurveySettingActivity.this.setViewVisibility(R.id.button_Backspace, View.GONE);
					SurveySettingActivity.this.setViewVisibility(R.id.button_Default, View.GONE);
					SurveySettingActivity.this.setViewVisibility(R.id.button_Add, View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
		
		// This must run after every page is added, because the index may point at the last page.
		viewPager.setCurrentItem(switchIndex);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPager);
		
		// With zero or one page there is nothing to switch between, so the tab strip is hidden.
		if (fragmentAdapter.getCount() <= 1)
		{
			tabLayout.setVisibility(View.GONE);
		}
		
		CustomInputView  inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (inputView != null)
		{
			// The custom input view is handed to every page only when the layout contains it and
			// SoftwareSettings supports it.
			if (SoftwareSettings.getInstance().isSupported())
			{
				for (int i = 0; i < fragmentAdapter.getCount(); i++) {
					fragmentAdapter.getItem(i).setInputView(inputView);
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager_Fragment);
		
		// Only the visible page receives the result, and the request code is masked to its low 16
		// bits, so 0x10005 arrives as 5.
		fragmentAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode & 0xFFFF, resultCode, data);
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) 
	{ 
		super.onConfigurationChanged(newConfig); 

		for (int i = 0; i < fragmentAdapter.getCount(); i++) {
			// The loop runs once per page and updates each page in turn.
			fragmentAdapter.getItem(i).updateView();
		}

		CustomInputView  inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (inputView != null)
		{
			if (SoftwareSettings.getInstance().isSupported())
			{
				// The view is hidden first. Pages then get either the view or null, which in turn
				// depends on the orientation check below.
				inputView.setVisibility(View.GONE);
				// the custom input view is only handed on for orientation value 2
				if (AppUtils.getOrientation() != 2)
				{
					inputView = null;
				}
				for (int i = 0; i < fragmentAdapter.getCount(); i++) {
					fragmentAdapter.getItem(i).setInputView(inputView);
				}
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout has to be inflated before initFragments, which finds all of its views by id.
		setContentView(R.layout.activity_survey_setting);

		initFragments();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_OK:
		{
			boolean bShowTip = false;
			for (int i = 0; i < fragmentAdapter.getCount(); i++)
			{
				// Every page is saved in order; the tip is shown if any saveSettings returns true.
				if (fragmentAdapter.getItem(i).saveSettings())
				{
					bShowTip = true;
				}
			}

			// The tip result is sent if at least one page asked for it. Otherwise the result is
			// 100, and the activity closes in both cases.
			this.setResult(bShowTip ? 998 : 100);
			finish();
		}
		break;
		case R.id.button_Default:
			confirmDefaultSetting();
			break;
		case R.id.button_Clear:
			confirmDeleteSetting();
			break;
		case R.id.button_Backspace:
		{
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
			
			CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
			// Backspace removes the last item only on SettingFragment pages, which are the only
			// pages where the button is shown.
			if (fragment instanceof SettingFragment){
				SettingFragment settingFragment = (SettingFragment) fragment;
				settingFragment.removeLastItem();
			}
		}
		break;
		case R.id.button_Add:
		{
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
			
			CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
			// Add works only on an attribute page. On any other page the click does nothing.
			if (fragment instanceof SettingAttributeFragment){
				SettingAttributeFragment settingFragment = (SettingAttributeFragment) fragment;
				settingFragment.addAttribute();
			}
		}
		break;
		default:
			break;
		}
	}

}
