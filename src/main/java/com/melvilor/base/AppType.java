package com.melvilor.base;

/**
 * The edition constants under the name part of the code compares AppUtils.getAppId() with.
 */
public final class AppType
{
    public static final AppId APP_ID_SURVEY_SINGULAR_PAD = AppId.APP_ID_SURVEY_SINGULAR_PAD;
    public static final AppId APP_ID_SURVEY_FOR_GEO = AppId.APP_ID_SURVEY_FOR_GEO;
    public static final AppId APP_ID_SURVEY_ART_GEO = AppId.APP_ID_SURVEY_ART_GEO;

    private AppType() {
    }
}
