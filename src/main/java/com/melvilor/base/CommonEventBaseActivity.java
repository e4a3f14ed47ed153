package com.melvilor.base;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * A screen that receives the program's events (device data, connection, survey results): its
 * onEventMainThread(...) methods are registered on the EventBus while the screen exists.
 */
public class CommonEventBaseActivity extends CommonBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
