package com.melvilor.tools;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;

/**
 * The ionosphere TEC map of the tools menu (layout activity_tools_tec_map): the map image in the
 * zoomable DrawTecBitmapView. The map comes from an outside service this program does not have,
 * so the view stays empty.
 */
public class ToolsTecMapActivity extends CommonEventBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools_tec_map);

        setViewVisibility(R.id.waittingLayout, View.GONE);
    }
}
