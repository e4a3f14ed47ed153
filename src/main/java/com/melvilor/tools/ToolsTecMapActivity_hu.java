package com.melvilor.tools;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;

import java.util.Calendar;

/**
 * The ionosphere TEC chart for the Hungarian and Polish users (layout activity_tools_tec_map_pl):
 * TEC values of the day as bars by hour in DrawTecMapView, the day shown above. The values come from
 * an outside service this program does not have, so the chart stays empty.
 */
public class ToolsTecMapActivity_hu extends CommonEventBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools_tec_map_pl);

        setViewVisibility(R.id.waittingLayout, View.GONE);

        ((CustomTextViewLayoutEdit) findViewById(R.id.textViewDateTime)).setText(StringUtils.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime()));

        DrawTecMapView tecMapView = (DrawTecMapView) findViewById(R.id.drawTecMapView);
        tecMapView.clearBars();
        tecMapView.invalidate();
    }
}
