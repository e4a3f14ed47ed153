package com.melvilor.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a tabbed screen, in the order added; each tab is titled by its page.
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter
{
    private final ArrayList<CommonV4Fragment> fragments = new ArrayList<CommonV4Fragment>();

    public CommonFragmentAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(CommonV4Fragment fragment)
    {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void clear()
    {
        fragments.clear();
        notifyDataSetChanged();
    }

    public ArrayList<CommonV4Fragment> getFragments()
    {
        return fragments;
    }

    @Override
    public CommonV4Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public long getItemId(int position)
    {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object)
    {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return fragments.get(position).getTitle();
    }
}
