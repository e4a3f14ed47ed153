/*
 * A two-tab screen for editing the WMS and WFS network server configurations, built on the shared
 * fragment adapter. The Add button calls addItem on whichever page is showing. On finish, the
 * showing page can first take the back action. Otherwise every page is asked whether it changed
 * anything, and if any did, both the WMS and WFS stores are saved and result code 100 is set
 * before closing.
 */
package com.melvilor.layer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.layer.wfs.WfsConfigSettingFragment;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.layer.wms.WmsConfigSettingFragment;
import com.melvilor.layer.wms.WmsLayerStore;

public class NetworkServerConfigActivity extends CommonBaseFragmentActivity 
{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_common_fragment);
        
        setActionBarTitle(getString(R.string.string_wms_wfs_map_manage));
        
        // Only Add is shown. OK stays hidden even though bindButtons still binds it to finish.
        setViewVisibility(R.id.button_Cancel, View.GONE);
		setViewVisibility(R.id.button_Add, View.VISIBLE);
        setViewVisibility(R.id.button_OK, View.GONE);
		
        pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
		
        WmsConfigSettingFragment wmsSettingFragment = new WmsConfigSettingFragment();
        pagerAdapter.addFragment(wmsSettingFragment);
        WfsConfigSettingFragment wfsSettingFragment = new WfsConfigSettingFragment();
        pagerAdapter.addFragment(wfsSettingFragment);
        
      //初始化ViewPager
      	ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
      	viewPagerFragment.setAdapter(pagerAdapter);
      	
      	//关联ViewPager到TabLayout上
      	TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
      	tabLayout.setupWithViewPager(viewPagerFragment);
      	// With the WMS and WFS pages added, the count is two, so the tabs stay visible.
      	if (pagerAdapter.getCount() <= 1)
  	    {
  	    	tabLayout.setVisibility(View.GONE);
  	    }
      	 
		bindButtons();
    }
    
    public void bindButtons()
	{
		bindClick(R.id.button_Add, 
		    new View.OnClickListener() 
            {
                @Override
                public void onClick(android.view.View target) 
                {
                	ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
                	// The cast requires every page to be a CommonGridBaseFragment; a page of any
                	// other type would throw ClassCastException here and in finish.
                	CommonGridBaseFragment fragmentPage = (CommonGridBaseFragment)pagerAdapter.getItem(viewPagerFragment.getCurrentItem());
                	
                	fragmentPage.addItem();
                }
            }
        );
		
		
		bindClick(R.id.button_OK, 
		    new View.OnClickListener() 
            {
                @Override
                public void onClick(android.view.View target) 
                {
                	finish();
                }
            }
        );
	}
    
    @Override
    public void finish()
    {
    	ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
    	CommonGridBaseFragment fragmentPage = (CommonGridBaseFragment)pagerAdapter.getItem(viewPagerFragment.getCurrentItem());
    	
    	// When the current page takes the back action, the activity stays open and no save
    	// happens. A later finish call is needed to close it.
    	if (fragmentPage.handleBackPressed())
    	{
    		return;
    	}

    	// The |= keeps any change seen on either page. For example, an unchanged WMS page and a
    	// changed WFS page give true, and then both stores are saved.
    	boolean bChange = false;
        for(int i=0;i<pagerAdapter.getCount();i++)
        {
        	fragmentPage = (CommonGridBaseFragment)pagerAdapter.getItem(i);
	    	if (fragmentPage instanceof WmsConfigSettingFragment)
			{
				bChange |= ((WmsConfigSettingFragment)fragmentPage).isConfigChanged();		
			}

	    	else if (fragmentPage instanceof WfsConfigSettingFragment)
			{
				bChange |= ((WfsConfigSettingFragment)fragmentPage).isDataChanged();		
			}
        }
    	
        if (bChange)
        {
        	WmsLayerStore.getInstance().saveDefault();
        	WfsLayerManager.getInstance().saveConfig();
        	// Code 100 is set only when something changed; otherwise the caller gets the default
        	// result.
        	setResult(100);
        }
    	super.finish();
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
    	ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
    	CommonV4Fragment fragmentPage = pagerAdapter.getItem(viewPagerFragment.getCurrentItem());

		// The mask keeps the low 16 bits of the request code before passing it only to the page
		// that is showing.
		fragmentPage.onActivityResult(requestCode&0xFFFF, resultCode, data);
	}
    
    /**
     * Assigned in onCreate. bindButtons, finish and onActivityResult all index it by the
     * ViewPager's current item.
     */
    private CommonFragmentAdapter pagerAdapter;
}
