package com.melvilor.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melvilor.base.AppUtils;

/**
 * The application: sets up the shared context (AppUtils) and keeps track of the screen in front.
 */
public class ProgramApplication extends Application
{
    /** Usage statistics switch, set by the main screen from the user's consent. */
    public static boolean analyticsEnabled = false;
    public static boolean b = false;
    /** When set, crashes are not reported. */
    public static boolean exceptionDisabled = false;
    /** Set once the camera SDK has been started. */
    public static boolean cameraInitialized = false;
    /** Set while the program is shutting down. */
    public static boolean isExiting = false;
    public static boolean useIsCore = false;

    @Override
    public void onCreate()
    {
        super.onCreate();

        AppUtils.initialize(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                // The input views set the soft-input mode of mainActivity while the screen that
                // holds them is being created, so it is the screen being created from here on.
                AppUtils.mainActivity = activity;
                AppUtils.appData = activity;
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                AppUtils.startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                AppUtils.topActivity = activity;
                AppUtils.activity = activity;
                AppUtils.activityContext = activity;
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                AppUtils.startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                if (AppUtils.currentActivity == activity)
                    AppUtils.currentActivity = null;
                if (AppUtils.topActivity == activity)
                    AppUtils.topActivity = null;
                if (AppUtils.activity == activity)
                    AppUtils.activity = null;
                if (AppUtils.mainActivity == activity)
                    AppUtils.mainActivity = null;
                if (AppUtils.appData == activity)
                    AppUtils.appData = null;
                if (AppUtils.activityContext == activity)
                    AppUtils.activityContext = null;
            }
        });
    }
}
