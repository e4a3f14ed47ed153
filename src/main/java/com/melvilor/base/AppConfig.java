package com.melvilor.base;

/**
 * The application's helpers under the name part of the code uses: every static helper of
 * AppUtils is reached through this class too (AppConfig.getString, AppConfig.isTpsMode...).
 */
public class AppConfig extends AppUtils
{
    /** Tag of the floating road-section window (FloatWindowManager). */
    public static final String FLOAT_ROAD_SECTION = "FloatRoadSection";
}
