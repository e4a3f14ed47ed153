/*
 * Shows a road preview in a full-screen activity, as the only page of a non-swiping view pager
 * with tabs. The road design drawn comes from one of two singletons, picked by an intent extra.
 * Page scroll callbacks turn preview drawing on and pager swiping off while the preview is the
 * current page. A visible custom input view is closed by the first finish() call before the
 * activity can close. On configuration change the custom keyboard is rebound to every page in
 * landscape and unbound in portrait.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.software.settings.SettingsStore;

public class RoadDesignMapActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener
{
	private CommonFragmentAdapter   		fragmentAdapter = null;
	/**
	 * Kept so scroll callbacks can compare the current page against the preview by identity.
	 */
	private RoadPreviewFragment         	previewFragment = null;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{
		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);

		CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());

		// When the current page is the preview, swiping is locked and drawing is enabled; on any
		// other page both are reversed.
		viewPager.setNoScroll(fragment == previewFragment);

		if (null != previewFragment)
		{
			previewFragment.setDisplayDraw(fragment == previewFragment);
		}

	}

	@Override
	public void onPageSelected(int position) 
	{

	}

	@Override
	public void onPageScrollStateChanged(int state) 
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment_library);

		initViews();
	}

	@Override
	public void finish()
	{
		View view = findViewById(R.id.inputViewCustom);
		// The first finish() call hides the visible input view and returns, so the activity only
		// closes on a later call.
		if (null != view && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        CustomInputView inputView = findViewById(R.id.inputViewCustom);
        // Nothing is rebound when the layout has no custom input view or the keyboard setting
        // reports it unsupported.
        if(null == inputView || !SettingsStore.getInstance().isSupported())
        {
            return;
        }

        inputView.setVisibility(View.GONE);
        // In portrait every page receives null, which unbinds the keyboard; only landscape rebinds
        // the real view.
        if(AppUtils.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE)
        {
            inputView = null;
        }

        for(int i = 0; i < fragmentAdapter.getCount(); ++i)
        {
            fragmentAdapter.getItem(i).bindInputView(inputView);
        }
    }

	private void initViews()
	{
		setViewVisibility(R.id.linearLayout_Button, View.GONE);
		setViewVisibility(R.id.editText_Name, View.GONE);

		fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
		
		previewFragment = new RoadPreviewFragment();
		
		Intent intent = getIntent();
		
		// With the extra set to true the preview draws RoadStakeState's design; when it is absent
		// or false, it draws MultiStakeRoadManage's.
		if (intent.getBooleanExtra("ReturnToSurveyMain", false)) 
		{
			previewFragment.setRoadDesign(RoadStakeState.getInstance());
		}
		else
		{
			previewFragment.setRoadDesign(MultiStakeRoadManage.getInstance());
		}
			
		fragmentAdapter.addFragment(previewFragment);

		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(fragmentAdapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPager);

		// Only the preview is added, so the count is 1 and this branch always runs: the title
		// comes from that page, and paging and tabs are turned off.
		if(fragmentAdapter.getCount() <= 1)
		{
			setTitleText(fragmentAdapter.getItem(0).getTitle());
			viewPager.setNoScroll(true);
			tabLayout.setVisibility(View.GONE);
		}


		//自定义键盘
		CustomInputView inputView = findViewById(R.id.inputViewCustom);
		// The initial binding ignores orientation, unlike onConfigurationChanged, which binds only
		// in landscape.
		if(null != inputView && SettingsStore.getInstance().isSupported())
		{
			for(int i = 0; i < fragmentAdapter.getCount(); ++i)
			{
				fragmentAdapter.getItem(i).bindInputView(inputView);
			}
		}
	}
}
