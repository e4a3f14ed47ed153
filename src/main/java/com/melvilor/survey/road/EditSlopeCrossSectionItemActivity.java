/*
 * Edits one slope cross-section: a mileage plus a list of slope items shown in a single
 * RoadSlopeItemFragment. The entry arrives as a string in the SlopeCrossSectionItem extra and
 * leaves the same way on OK with result code 998. Mileage is stored in meters but shown in the
 * project unit. Items can be added one at a time or replaced as a whole from a template picked in
 * CustomSlopeManageActivity. When a supported CustomInputView exists, the name and mileage fields
 * use it, and finish first closes that view if open.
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
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.section.CustomSlopeManageActivity;
import com.melvilor.survey.section.SlopeTemplateItem;

import java.util.ArrayList;

public class EditSlopeCrossSectionItemActivity extends CommonBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	private CommonFragmentAdapter		fragmentAdapter;
	/**
	 * Kept directly because the template result, Add and OK read and write its list without going
	 * through the pager.
	 */
	private RoadSlopeItemFragment		slopeFragment	= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_road_slope_fragment);
		
		initActionBar(getString(R.string.title_road_slope));

		initView();
		
	}
	
	private void initView()
	{
		setViewVisibility(R.id.button_Add, View.VISIBLE);
		setViewVisibility(R.id.button_Template, View.VISIBLE);
		
		setViewClickListener(R.id.button_OK, this);
		setViewClickListener(R.id.button_Add, this);
		setViewClickListener(R.id.button_Template, this);
		
		CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The custom input view is bound only when the layout has one and the settings report
		// support.
		if (inputViewCustom != null && SettingsStore.getInstance().isSupported())
		{
			bindCustomInputView(R.id.editText_Name, inputViewCustom);
			bindCustomInputView(R.id.editText_Mileage, inputViewCustom);
		}
		
		ArrayList<tagSlopeItem>	slopeItems	= new ArrayList<tagSlopeItem>();

		String strInput = getIntent().getStringExtra("SlopeCrossSectionItem");
		// A null or empty extra leaves the mileage blank and the list empty.
		if (null != strInput && strInput.isEmpty() == false)
		{
			tagSlopeCrossSectionItem slopeCrossSectionItem = new tagSlopeCrossSectionItem();
			slopeCrossSectionItem.parse(strInput);
		
			// Stored mileage is in meters and is shown converted to the project unit; a stored
			// 1000 shows as 1000 when that unit is meters.
			setText(R.id.editText_Mileage, TextFormat.formatDefault(ProjectManager.getInstance().getUnitType().convertFromMeters(slopeCrossSectionItem.getMileage())));
			
			for (int j = 0; j < slopeCrossSectionItem.getSlopeCount(); ++j)
			{
				slopeItems.add(slopeCrossSectionItem.getSlopeItem(j));
			}
		}
		
		setViewVisibility(R.id.editText_Name, View.GONE);
		
		// Initialize Fragment Library
		fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		slopeFragment = new RoadSlopeItemFragment();
		// SlopeFill defaults to false and SlopeRight to true; the same two flags go to the
		// template screen.
		slopeFragment.setSlopeOptions(getIntent().getBooleanExtra("SlopeFill", false), getIntent().getBooleanExtra("SlopeRight", true));
		slopeFragment.setSlopeItems(slopeItems);
		fragmentAdapter.addFragment(slopeFragment);
		
		NoScrollViewPager pager = (NoScrollViewPager)findViewById(R.id.viewPager_Fragment);    
        pager.setAdapter(fragmentAdapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(0);
    
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(pager);//将其与ViewPager联系起来,这两者必须是同一个adapter,否则联动不起来
        
        // With one fragment, swiping is disabled and the tab strip hidden.
        if (fragmentAdapter.getCount() <= 1)
        {
        	pager.setNoScroll(true);
        	tabLayout.setVisibility(View.GONE);
        }
	}
	

	/**
	 * Request code 0x014B routes the chosen template back to onActivityResult.
	 */
	private void openTemplateManage()
	{
		Intent intent = new Intent(this, CustomSlopeManageActivity.class);
		intent.putExtra("SlopeFill", getIntent().getBooleanExtra("SlopeFill", false));
		intent.putExtra("SlopeRight", getIntent().getBooleanExtra("SlopeRight", true));
		startActivityForResult(intent, 0x014B);
	}

	/**
	 * If the custom input view is showing, this call only hides it and returns; a later call
	 * closes the activity.
	 */
	@Override
	public void finish()
	{
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE)
		{
			inputViewCustom.setVisibility(View.GONE);
			return;
		}
		
		super.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ViewPager pager = (ViewPager)findViewById(R.id.viewPager_Fragment);    

		CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());
		fragment.onActivityResult(requestCode & 0x0000FFFF, resultCode, data);
		
		// A 998 template result with a non-empty SlopeTemplateItem string replaces the whole slope
		// list; otherwise the list is left unchanged.
		if ((requestCode & 0x0000FFFF) == 0x014B && 998 == resultCode && data != null)
		{
			String	strSlopeTemplateItem	= data.getStringExtra("SlopeTemplateItem");
			if (null == strSlopeTemplateItem || strSlopeTemplateItem.isEmpty())
			{
				return;
			}
			
			SlopeTemplateItem slopeTemplateItem = new SlopeTemplateItem();
			slopeTemplateItem.parseFrom(strSlopeTemplateItem);
			
			ArrayList<tagSlopeItem>	slopeItems	= new ArrayList<tagSlopeItem>();
			// Items are copied into a new list, so the fragment does not hold the template's own
			// list object.
			for (int j = 0; j < slopeTemplateItem.slopeItems.size(); ++j)
			{
				slopeItems.add(slopeTemplateItem.slopeItems.get(j));
			}
			
			slopeFragment.setSlopeItems(slopeItems);
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.button_OK:
			{
				// A blank mileage shows a prompt and keeps the screen open.
				if (isEditTextEmpty(R.id.editText_Mileage))
				{
                	showToastById(R.string.string_prompt_input_name_null);
    	            break;
				}
				
				tagSlopeCrossSectionItem	slopeSectionItem = new tagSlopeCrossSectionItem();
				
				// The entered text is parsed and converted back to meters, the inverse of the
				// display conversion.
				slopeSectionItem.setMileage(ProjectManager.getInstance().getUnitType().convertToMeters(GeoMath.parseDouble(getEditTextValue(R.id.editText_Mileage))));
				
				ArrayList<tagSlopeItem> slopeItems = slopeFragment.getSlopeItems();
				if(slopeItems.size() > 0)
				{
					for(int j = 0; j < slopeItems.size(); ++j)
					{
						slopeSectionItem.addSlopeItem(slopeItems.get(j));
					}
				}
				
				Intent intent = new Intent();

				intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
				intent.putExtra("SlopeCrossSectionItem", slopeSectionItem.toString());
				
				setResult(998,intent);		
				// The input view is hidden first, so the finish call below closes the activity
				// instead of only hiding that view.
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				
				finish();
			}
				break;
				
			case R.id.button_Add:
				slopeFragment.onAddItem();
				break;
				
			case R.id.button_Template:
				openTemplateManage();
				break;

			default:
				break;
		}
	}
	
    /**
     * After a configuration change the input view is hidden and rebound only when
     * getScreenOrientation returns 2; any other value binds null to both fields.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && SettingsStore.getInstance().isSupported())
		{
			inputViewCustom.setVisibility(View.GONE);

			inputViewCustom = AppUtils.getScreenOrientation() == 2 ? ((CustomInputView)findViewById(R.id.inputViewCustom)) : null;
			bindCustomInputView(R.id.editText_Name, inputViewCustom);
			bindCustomInputView(R.id.editText_Mileage, inputViewCustom);
		}
    }

	@Override
	public void onPageScrolled(int position, float offset, int vlue) 
	{
		NoScrollViewPager pager = (NoScrollViewPager)findViewById(R.id.viewPager_Fragment);    

		CommonV4Fragment fragment = (CommonV4Fragment)fragmentAdapter.getItem(pager.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int productId) 
	{
		
	}

	@Override
	public void onPageSelected(int productId) 
	{
			
	}
}
