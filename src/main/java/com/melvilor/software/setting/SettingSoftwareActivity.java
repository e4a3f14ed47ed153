/*
 * Hosts one or more settings pages in a tabbed ViewPager and saves or discards them together.
 * onCreate chooses the pages from the FragmentType extra, then setupListeners wires the Cancel,
 * Add and OK buttons and hands the custom input view to the pages. OK asks each page to save,
 * persists SettingsStore and finishes with result 100, while finish itself is held back when the
 * shortcut page is current and in selection mode. Results of activities started by the pages come
 * back here and are forwarded to the page currently shown.
 */
package com.melvilor.software.setting;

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
import com.melvilor.software.settings.SettingsStore;

public class SettingSoftwareActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener
{
    private CommonFragmentAdapter fragmentAdapter;
    private SettingShortCutsFragment shortCutsFragment = null;

    private void saveAndFinish()
    {
        // Pages save in adapter order; the first that returns false stops the loop, so
        // SettingsStore is not written and the activity stays open.
        for (int i = 0; i < fragmentAdapter.getCount(); i++)
        {
            CommonV4Fragment fragment = fragmentAdapter.getItem(i);
            if (fragment != null)
            {
                if (!fragment.saveSettings())
                {
                    return;
                }
            }
        }

        SettingsStore.getInstance().saveConfig();

        // 100 is the result the caller receives after a save; Cancel finishes without setting it.
        setResult(100);
        finish();
    }

    public void setupListeners()
    {
        setClickListener(R.id.button_Cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        setClickListener(R.id.button_Add, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // shortCutsFragment is null when only the TTS page was chosen, so Add does nothing
                // then.
                if (null!= shortCutsFragment)
                {
                    shortCutsFragment.addShortCut();
                }
            }
        });

        setClickListener(R.id.button_OK, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveAndFinish();
            }
        });

        CustomInputView customInputView = findViewById(R.id.inputViewCustom);
        if (null != customInputView && SettingsStore.getInstance().isSupported())
        {
            // This runs after onCreate has filled fragmentAdapter, so each page added there
            // receives the view.
            for (int i = 0; i < fragmentAdapter.getCount(); i++)
            {
                CommonV4Fragment fragment = fragmentAdapter.getItem(i);
                fragment.setInputView(customInputView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_fragment);

        setTitleText(getString(R.string.main_menu_project_setting));

        int fragmentType = getIntent().getIntExtra("FragmentType", -1);

        // 添加Frament
        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
        // FragmentType 2 shows only the TTS page and 3 only the shortcut page with its Add button;
        // any other value, including the -1 of a missing extra, shows the full set.
        if (fragmentType == 2)
        {
            fragmentAdapter.addFragment(new SettingTTSFragment());
        }
        else if (fragmentType == 3)
        {
            shortCutsFragment = new SettingShortCutsFragment();
            fragmentAdapter.addFragment(shortCutsFragment);
            setVisibilityById(R.id.button_Add, View.VISIBLE);
        }
        else
        {
            fragmentAdapter.addFragment(new SettingSystemFragmentV2());
            // Cloud sharing is left out on OEM and lite editions.
            if (!AppUtils.getAppInfo().isOemEdition() && !AppUtils.getAppInfo().isLiteEdition())
            {
                fragmentAdapter.addFragment(new SettingCloudShareFragment());
            }

            fragmentAdapter.addFragment(new SettingTTSFragment());

            shortCutsFragment = new SettingShortCutsFragment();
            fragmentAdapter.addFragment(shortCutsFragment);
        }

        ViewPager viewPager = findViewById(R.id.viewPager_Fragment);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(this);

        final TabLayout tabLayout = findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(viewPager);
        // With a single page, as for FragmentType 2 or 3, the tab strip is hidden.
        if (fragmentAdapter.getCount() <= 1)
        {
            //仅一个选项卡则隐藏
            tabLayout.setVisibility(View.GONE);
        }

        // Listeners come last because setupListeners walks the pages added above.
        setupListeners();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageSelected(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
        ViewPager mViewPager = findViewById(R.id.viewPager_Fragment);

        // Add stays visible only while the current page is the shortcut page, and this is
        // rechecked on every scroll callback.
        setVisibilityById(R.id.button_Add, (fragmentAdapter.getItem(mViewPager.getCurrentItem()) == shortCutsFragment ? View.VISIBLE : View.GONE));
    }

    @Override
    public void finish()
    {
        ViewPager viewPager = findViewById(R.id.viewPager_Fragment);
        // While shortcuts are being selected, finish is ignored, so Cancel and OK leave the page
        // open; with OK, the pages and SettingsStore have already been saved by then.
        if (shortCutsFragment == fragmentAdapter.getItem(viewPager.getCurrentItem()))
        {
            if (shortCutsFragment.isEditing())
            {
                return;
            }
        }

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        CustomInputView customInputView = findViewById(R.id.inputViewCustom);
        if (null != customInputView && SettingsStore.getInstance().isSupported())
        {
            // The input view is hidden first; pages get it back only in landscape and receive null
            // in portrait.
            customInputView.setVisibility(View.GONE);

            customInputView = (AppUtils.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) ? null : customInputView;
            for (int i = 0; i < fragmentAdapter.getCount(); i++)
            {
                CommonV4Fragment fragment = fragmentAdapter.getItem(i);
                fragment.setInputView(customInputView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        final ViewPager mViewPager = findViewById(R.id.viewPager_Fragment);
        CommonV4Fragment fragment = (CommonV4Fragment) fragmentAdapter.getItem(mViewPager.getCurrentItem());

        // The result goes to the page currently shown, not necessarily the one that started the
        // request, with the code cut to its low 16 bits.
        fragment.onActivityResult(requestCode & 0XFFFF, resultCode, data);
    }
}
