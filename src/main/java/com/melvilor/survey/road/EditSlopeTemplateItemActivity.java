/*
 * Lets the user create or edit a named slope template, whose slope items are edited inside one
 * RoadSlopeItemFragment hosted in a pager. The template arrives as a serialized string in the
 * "SlopeTemplateItem" extra: its name fills the name field and its items go to the fragment. Add
 * delegates to the fragment. OK validates the input, rebuilds a SlopeTemplateItem from the name
 * and the fragment's list, and returns it serialized with the caller's "Position" under result
 * code 998. finish() is overridden so that a visible custom input panel is dismissed before the
 * screen closes.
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
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.section.SlopeTemplateItem;

import java.util.ArrayList;

public class EditSlopeTemplateItemActivity extends CommonBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    /**
     * The only page in the pager, kept in a field so that Add and OK can reach its item list
     * directly.
     */
    private RoadSlopeItemFragment slopeItemFragment = null;

    private CommonFragmentAdapter pagerAdapter = null;

    /**
     * Runs once from onCreate after setContentView, because every lookup here needs the inflated
     * layout.
     */
    private void initViews()
    {
        setViewVisibility(R.id.button_Add, View.VISIBLE);

        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Add, this);

        setViewVisibility(R.id.editText_Name, View.VISIBLE);
        // The shared layout also contains a mileage field, which a template does not use, so it is
        // hidden.
        setViewVisibility(R.id.editText_Mileage, View.GONE);

        CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);

        if (null != customInputView && SoftwareSettings.getInstance().isSupported())
        {
            this.bindInputView(R.id.editText_Name, customInputView);
            this.bindInputView(R.id.editText_Mileage, customInputView);
        }

        ArrayList<tagSlopeItem> slopeItemList = new ArrayList<>();

        String strSlopeTemplateItem = getIntent().getStringExtra("SlopeTemplateItem");
        // A missing or empty extra means a new template: the name stays blank and the fragment
        // starts with an empty list.
        if ( null != strSlopeTemplateItem && !strSlopeTemplateItem.isEmpty() )
        {
            SlopeTemplateItem slopeTemplateItem = new SlopeTemplateItem();
            slopeTemplateItem.parseFrom(strSlopeTemplateItem);

            setText(R.id.editText_Name, slopeTemplateItem.name);

            for (int i = 0; i < slopeTemplateItem.slopeItems.size(); i++)
            {
                slopeItemList.add(slopeTemplateItem.slopeItems.get(i));
            }
        }

        pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        slopeItemFragment = new RoadSlopeItemFragment();
        // Fill defaults to false and right side to true when the caller passes neither flag.
        slopeItemFragment.setSlopeOptions(getIntent().getBooleanExtra("SlopeFill", false), getIntent().getBooleanExtra("SlopeRight", true));
        slopeItemFragment.setSlopeItems(slopeItemList);

        pagerAdapter.addFragment(slopeItemFragment);

        NoScrollViewPager viewPager = (NoScrollViewPager)findViewById(R.id.viewPager_Fragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(viewPager);

        // With a single page the tab strip serves no purpose, so the fragment's title becomes the
        // activity title, swiping is turned off and the tabs are hidden.
        if (pagerAdapter.getCount() <= 1)
        {
            setTitle(pagerAdapter.getItem(0).getTitle());

            viewPager.setNoScroll(true);
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish()
    {
        // Back presses and the OK path both end here. While the custom input panel is visible, the
        // first call only hides it, and a later call closes the activity.
        View viewInput = findViewById(R.id.inputViewCustom);
        if (null != viewInput && View.VISIBLE == viewInput.getVisibility())
        {
            viewInput.setVisibility(View.GONE);
        }
        else
        {
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        // FragmentActivity packs a fragment index into the upper bits of request codes started
        // from a fragment, so the mask recovers the page's own code; for example, 0x10005 becomes
        // 5.
        pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode& 0xffff, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_Add:
                slopeItemFragment.onAddItem();
                break;
            case R.id.button_OK:
                {
                    // OK keeps the screen open and shows a message if the name is empty, contains
                    // a line break, or the fragment holds no slope items.
                    if (isTextEmpty(R.id.editText_Name))
                    {
                        showMessageById(R.string.string_prompt_input_name_null);
                        return;
                    }

                    String strName =  getInputText(R.id.editText_Name);

                    if (StringUtils.containsLineBreak(strName))
                    {
                        showMessageById(R.string.string_prompt_name_error);
                        return;
                    }

                    if (slopeItemFragment.getSlopeItems().size() <= 0)
                    {
                        showMessageById(R.string.string_prompt_input_can_not_none);
                        return;
                    }

                    SlopeTemplateItem slopeTemplateItem = new SlopeTemplateItem();
                    slopeTemplateItem.name = strName;

                    ArrayList<tagSlopeItem> slopeItemList= slopeItemFragment.getSlopeItems();
                    if (slopeItemList.size() > 0)
                    {
                        for (int i = 0; i < slopeItemList.size(); i++)
                        {
                            slopeTemplateItem.slopeItems.add(slopeItemList.get(i));
                        }
                    }

                    Intent intent = new Intent();
                    // Position is echoed back unchanged, or -1 when the caller gave none, so the
                    // result can be matched to the entry it came from.
                    intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
                    intent.putExtra("SlopeTemplateItem", slopeTemplateItem.toString());

                    setResult(998, intent);

                    // Hidden first because finish() only closes the screen when this panel is not
                    // visible; otherwise the OK press would just dismiss the panel.
                    setViewVisibility(R.id.inputViewCustom, View.GONE);

                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // On rotation the panel is hidden and both fields are rebound: to the panel when
        // getScreenOrientation() returns 2, and to null otherwise. The layout is not re-inflated,
        // so the pager and fragment survive.
        CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);
        if (null != customInputView && SoftwareSettings.getInstance().isSupported())
        {
            customInputView.setVisibility(View.GONE);

            customInputView = (AppUtils.getScreenOrientation() == 2) ? customInputView : null;

            this.bindInputView(R.id.editText_Name, customInputView);
            this.bindInputView(R.id.editText_Mileage, customInputView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_slope_fragment);
        setTitle(getString(R.string.title_slope_template_library));

        initViews();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);

        pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
