/*
 * Feeds settings pages to a fragment pager. Pages are appended with addFragment and returned by
 * position, and each page supplies its own tab title. Position i is the i-th fragment added, so
 * the order of the adds is the page order.
 */
package com.melvilor.survey.setting;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvilor.base.CommonV4Fragment;

import java.util.ArrayList;

public class SettingFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<CommonV4Fragment> fragments = new ArrayList<CommonV4Fragment>();

    public SettingFragmentAdapter(FragmentManager fm, Context ctPar) {
        super(fm);
    }

    public void addFragment(CommonV4Fragment fragmentPar) {
        fragments.add(fragmentPar);
    }

    @Override
    public CommonV4Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
