/*
 * A floating road-section panel whose content layout is supplied by getFloatLayout. A long press
 * puts the window into move mode, and the close button asks FloatWindowManager to close the window
 * registered under FLOAT_ROAD_SECTION.
 */
package com.melvilor.device.laser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;

public class RoadSectionFloatLayout extends FloatLayout implements OnClickListener
{
    public RoadSectionFloatLayout(Context context)
    {
        super(context);
        // Requires button_Close to be present once the super constructor returns; otherwise
        // findViewById returns null and the listener setup throws.
        initListeners();
    }

    public RoadSectionFloatLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initListeners();
    }

    @Override
    public void stop()
    {

    }

    private void initListeners()
    {
        setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                setMoveMode(true);
                // Returning false leaves the long click unconsumed, so normal click handling still
                // applies.
                return false;
            }
        });

        findViewById(R.id.button_Close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.button_Close)
        {
            try
            {
                // Any exception from closing is printed and swallowed, so a failed close does not
                // crash the view.
                FloatWindowManager.getInstance().closeWindow(AppConfig.FLOAT_ROAD_SECTION);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getFloatLayout()
    {
        return R.layout.layout_float_road_section_window;
    }
}
