package com.melvilor.base;

/**
 * The edition constants under the name part of the code compares AppUtils.getAppId() with.
 */
public final class AppIdType
{
    public static final AppId APP_ID_LOCATION_SERVER = AppId.APP_ID_LOCATION_SERVER;
    public static final AppId APP_ID_PILING_SUNNAV = AppId.APP_ID_PILING_SUNNAV;
    public static final AppId APP_ID_SURVEY_ALPHA_SURPRO = AppId.APP_ID_SURVEY_ALPHA_SURPRO;
    public static final AppId APP_ID_SURVEY_ALPHA_SURPRO_RU = AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU;
    public static final AppId APP_ID_SURVEY_ALPHA_SURPRO_ZH = AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH;
    public static final AppId APP_ID_SURVEY_ART_GEO = AppId.APP_ID_SURVEY_ART_GEO;
    public static final AppId APP_ID_SURVEY_CARTOCAD = AppId.APP_ID_SURVEY_CARTOCAD;
    public static final AppId APP_ID_SURVEY_CLOUD_MAP = AppId.APP_ID_SURVEY_CLOUD_MAP;
    public static final AppId APP_ID_SURVEY_CUSTOMIZE_A = AppId.APP_ID_SURVEY_CUSTOMIZE_A;
    public static final AppId APP_ID_SURVEY_DIMAP = AppId.APP_ID_SURVEY_DIMAP;
    public static final AppId APP_ID_SURVEY_DI_MAP = AppId.APP_ID_SURVEY_DI_MAP;
    public static final AppId APP_ID_SURVEY_FOR_GEO = AppId.APP_ID_SURVEY_FOR_GEO;
    public static final AppId APP_ID_SURVEY_GEOMATOS = AppId.APP_ID_SURVEY_GEOMATOS;
    public static final AppId APP_ID_SURVEY_GEO_POSITION = AppId.APP_ID_SURVEY_GEO_POSITION;
    public static final AppId APP_ID_SURVEY_GINTEC = AppId.APP_ID_SURVEY_GINTEC;
    public static final AppId APP_ID_SURVEY_INFI_SURVEY = AppId.APP_ID_SURVEY_INFI_SURVEY;
    public static final AppId APP_ID_SURVEY_JALREZA = AppId.APP_ID_SURVEY_JALREZA;
    public static final AppId APP_ID_SURVEY_JALREZA_GONGTU = AppId.APP_ID_SURVEY_JALREZA_GONGTU;
    public static final AppId APP_ID_SURVEY_JALREZA_HUASI = AppId.APP_ID_SURVEY_JALREZA_HUASI;
    public static final AppId APP_ID_SURVEY_JALREZA_JINGDIAN = AppId.APP_ID_SURVEY_JALREZA_JINGDIAN;
    public static final AppId APP_ID_SURVEY_JALREZA_KPL = AppId.APP_ID_SURVEY_JALREZA_KPL;
    public static final AppId APP_ID_SURVEY_K_PAD = AppId.APP_ID_SURVEY_K_PAD;
    public static final AppId APP_ID_SURVEY_MERIDIAN = AppId.APP_ID_SURVEY_MERIDIAN;
    public static final AppId APP_ID_SURVEY_ON4GO = AppId.APP_ID_SURVEY_ON4GO;
    public static final AppId APP_ID_SURVEY_PING_GIS = AppId.APP_ID_SURVEY_PING_GIS;
    public static final AppId APP_ID_SURVEY_QXWZ = AppId.APP_ID_SURVEY_QXWZ;
    public static final AppId APP_ID_SURVEY_SOUTH_CH = AppId.APP_ID_SURVEY_SOUTH_CH;
    public static final AppId APP_ID_SURVEY_SUNNAV_QX = AppId.APP_ID_SURVEY_SUNNAV_QX;
    public static final AppId APP_ID_SURVEY_SURPRO_PN = AppId.APP_ID_SURVEY_SURPRO_PN;
    public static final AppId APP_ID_SURVEY_TX_APEK_SURVEY = AppId.APP_ID_SURVEY_TX_APEK_SURVEY;
    public static final AppId APP_ID_SURVEY_TX_INFI_SURVEY = AppId.APP_ID_SURVEY_TX_INFI_SURVEY;
    public static final AppId APP_ID_SURVEY_ZX_KPL_SURVEY = AppId.APP_ID_SURVEY_ZX_KPL_SURVEY;
    public static final AppId APP_ID_X_SURVEY_F = AppId.APP_ID_X_SURVEY_F;

    private AppIdType() {
    }
}
