/*
 * A FragmentPagerAdapter that keeps pages and their tab titles in two parallel lists, appended
 * together by addFragment, so index i of each list belongs to the same page.
 */
package com.melvilor.layer;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class LayerSettingFragmentAdapter extends FragmentPagerAdapter{
 
    /**
     * ViewPage需要展示的页面Fragment集合
     */
    private ArrayList<Fragment> fragments;
    
    /**
     * 每页对应的标题
     */
    private ArrayList<String> pageTitles;
 
    public LayerSettingFragmentAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        pageTitles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
    }
 
    /**
     * 添加一个页面及对应的标题
     * @param fragment 页面
     * @param title 标题
     */
    public void addFragment(Fragment fragment, String title) {
    	fragments.add(fragment);
    	pageTitles.add(title);
    }

    @Override
    public int getCount() {
        // The smaller size guards against the lists being out of step. With only addFragment
        // adding to them, both sizes are always equal.
        return Math.min(pageTitles.size(), fragments.size());
    }
    
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }
}
