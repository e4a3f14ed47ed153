package com.melvilor.setting;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.project.config.SurveyRange;

import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * The project's survey range (SurveyRange): its polygon points or circle in the range point list
 * (CoordinateListFragment, mode 2) with a preview page; OK stores them in the project config.
 */
public class SurveyRangeSettingActivity extends CommonBaseFragmentActivity implements CoordinateListFragment.CoordinateListListener, View.OnClickListener
{
    private CoordinateListFragment listFragment = null;

    private CoordinateRangePreviewFragment previewFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey_range_setting);

        setViewClickListener(R.id.button_OK, this);
        setViewClickListener(R.id.button_Add, this);
        setViewVisibility(R.id.button_Import, View.GONE);
        setViewVisibility(R.id.button_Export, View.GONE);
        setViewVisibility(R.id.button_Library, View.GONE);

        listFragment = new CoordinateListFragment(this, 2);
        SurveyRange range = SurveyRange.getInstance();
        if (range.getPolygonType() == 1)
        {
            listFragment.setCircle(range.getCirclePoint(), range.getCircleRadius());
        }
        else
        {
            listFragment.setPoints(new ArrayList<PointEntity>(range.getPoints()));
        }

        previewFragment = new CoordinateRangePreviewFragment(this);
        previewFragment.setDataList(listFragment.getPoints());

        CommonFragmentAdapter fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.addFragment(listFragment);
        fragmentAdapter.addFragment(previewFragment);

        NoScrollViewPager fragmentViewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
        fragmentViewPager.setAdapter(fragmentAdapter);
        fragmentViewPager.setCurrentItem(0);

        TabLayout fragmentTabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
        fragmentTabLayout.setupWithViewPager(fragmentViewPager);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Add)
        {
            listFragment.startAddPointActivity();
        }
        else if (v.getId() == R.id.button_OK)
        {
            SurveyRange range = SurveyRange.getInstance();
            range.reset();
            range.setPolygonType(listFragment.getShapeType());
            if (listFragment.getShapeType() == 1)
            {
                range.setCirclePoint(listFragment.getCircleCenter());
                range.setCircleRadius(listFragment.getCircleRadius());
            }
            else
            {
                range.setPoints(listFragment.getPoints());
            }
            range.saveToFile();

            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void setBusy(boolean bBusy)
    {
        setViewVisibility(R.id.waittingLayout, bBusy ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataReady()
    {
        setViewVisibility(R.id.waittingLayout, View.GONE);
        previewFragment.setDataList(listFragment.getPoints());
    }

    @Override
    public void onShapeModeChanged()
    {
    }
}
