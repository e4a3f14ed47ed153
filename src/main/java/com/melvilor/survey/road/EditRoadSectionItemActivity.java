/*
 * Hosts a single RoadSectionItemFragment in a tabbed pager and returns the section item it builds.
 * If a "RoadSectionItem" extra is present it is parsed and handed to the fragment for editing.
 * When a button is pressed, the fragment's createItem result is serialized into the result intent
 * together with "Position" and "NextItem", under result code 998. Activity results are forwarded
 * to the visible fragment, and configuration changes only re-route the custom input panel.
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
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.software.settings.SoftwareSettings;

public class EditRoadSectionItemActivity extends CommonBaseFragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * Created in initViewPager during onCreate; onClick, onActivityResult and
     * onConfigurationChanged all read it afterwards.
     */
    private CommonFragmentAdapter fragmentAdapter;

    private void initViewPager() {

        // The button roles are swapped by label: button_Add shows OK, and button_OK shows Next.
        setViewVisibility(R.id.button_Add, View.VISIBLE);
        setViewText(R.id.button_Add, getString(R.string.button_ok));
        setViewText(R.id.button_OK, getString(R.string.button_next));
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Add, this);

        setViewVisibility(R.id.editText_Name, View.GONE);

        String surveyItemString = getIntent().getStringExtra("RoadSectionItem");

        // Next (button_OK) is offered only for new items, where Position is missing or negative.
        setViewVisibility(R.id.button_OK, (getIntent().getIntExtra("Position", -1) < 0) ? View.VISIBLE : View.GONE);

        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

        RoadSectionItemFragment roadSectionItemFragment = new RoadSectionItemFragment();
        if (surveyItemString != null && !surveyItemString.isEmpty()) {
            tagRoadSectionItem sectionItem = new tagRoadSectionItem();
            sectionItem.parseString(surveyItemString);
            roadSectionItemFragment.setSectionItem(sectionItem);
        }
        fragmentAdapter.addFragment(roadSectionItemFragment);

        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(viewPager);

        // With a single page, the fragment's title replaces the activity title, swiping is
        // disabled and the tab strip is hidden.
        if (fragmentAdapter.getCount() <= 1) {
            setTitleText(fragmentAdapter.getItem(0).getTitleName());

            viewPager.setNoScroll(true);
            tabLayout.setVisibility(View.GONE);
        }

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && SoftwareSettings.getInstance().isSupported()) {
            for (int i = 0; i < fragmentAdapter.getCount(); i++) {
                CommonV4Fragment fragment = fragmentAdapter.getItem(i);
                fragment.setInputView(inputViewCustom);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment cxgfFragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
        // Only the low 16 bits are passed on, so 0x10005 becomes 5, matching a code a fragment
        // started itself.
        cxgfFragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_OK || R.id.button_Add == v.getId()) {
            Intent intent = new Intent();

            for (int i = 0; i < fragmentAdapter.getCount(); i++) {
                CommonV4Fragment fragment = fragmentAdapter.getItem(i);
                if (fragment instanceof RoadSectionItemFragment) {
                    // A null item leaves the activity open with no result set.
                    tagRoadSectionItem sectionItem =
                            ((RoadSectionItemFragment) fragment).createItem();
                    if (sectionItem == null) {
                        return;
                    }

                    intent.putExtra("RoadSectionItem", sectionItem.toString());
                }
            }

            intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
            // True when the button labelled Next (button_OK) was pressed.
            intent.putExtra("NextItem", R.id.button_OK == v.getId());
            setResult(998, intent);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The panel is hidden on every configuration change. Outside landscape, the fragments are
        // handed null, and in landscape they keep the panel.
        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && SoftwareSettings.getInstance().isSupported()) {
            inputViewCustom.setVisibility(View.GONE);
            if (AppUtils.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                inputViewCustom = null;
            }

            for (int i = 0; i < fragmentAdapter.getCount(); i++) {
                CommonV4Fragment fragment = fragmentAdapter.getItem(i);
                fragment.setInputView(inputViewCustom);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_library);

        setTitleText(getString(R.string.title_road_standard_section));

        initViewPager();
    }
}
