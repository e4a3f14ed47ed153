package com.melvilor.base;

import android.os.Bundle;

import java.lang.reflect.Method;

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

        // EventBus 2.x refuses a subscriber without onEvent... methods; screens that receive no
        // events are not registered.
        if (hasEventMethods() && !EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    private boolean hasEventMethods()
    {
        for (Method method : getClass().getMethods())
        {
            if (method.getName().startsWith("onEvent"))
                return true;
        }
        return false;
    }
}
