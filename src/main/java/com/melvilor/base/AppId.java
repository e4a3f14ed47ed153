package com.melvilor.base;

/**
 * The editions (brandings) this program is built as. AppUtils.getAppId() gives the one in use;
 * the predicates below say what the edition offers. A brand family is known from the constant's
 * name; the other switches are read from the features file (AppFeatures), off by default.
 */
public enum AppId
{
    APP_ID_FACTORY_CALIBRATION(1, "Android_Factory_Calibration"),
    APP_ID_LOCATION_SERVER(2, "Android_Location_Server"),
    APP_ID_MINI_SURVEY_JIEBO(3, "Android_Mini_Survey_Jiebo"),
    APP_ID_MINI_SURVEY_TERSUS(4, "Android_Mini_Survey_Tersus"),
    APP_ID_PILING_SUNNAV(5, "Android_Piling_Sunnav"),
    APP_ID_SURVEY_ALLYNAV(6, "Android_Survey_Allynav"),
    APP_ID_SURVEY_ALLYNAV_GEOCELL(7, "Android_Survey_Allynav_Geocell"),
    APP_ID_SURVEY_ALLYNAV_LOGO(8, "Android_Survey_Allynav_Logo"),
    APP_ID_SURVEY_ALLYNAV_SMA(9, "Android_Survey_Allynav_Sma"),
    APP_ID_SURVEY_ALPHA_SURPRO(10, "Android_Survey_Alpha_Surpro"),
    APP_ID_SURVEY_ALPHA_SURPRO_RU(11, "Android_Survey_Alpha_Surpro_Ru"),
    APP_ID_SURVEY_ALPHA_SURPRO_ZH(12, "Android_Survey_Alpha_Surpro_Zh"),
    APP_ID_SURVEY_ART_GEO(13, "Android_Survey_Art_Geo"),
    APP_ID_SURVEY_CARTOCAD(14, "Android_Survey_Cartocad"),
    APP_ID_SURVEY_CLOUD_MAP(15, "Android_Survey_Cloud_Map"),
    APP_ID_SURVEY_CUSTOMIZE(16, "Android_Survey_Customize"),
    APP_ID_SURVEY_CUSTOMIZE_A(17, "Android_Survey_Customize_A"),
    APP_ID_SURVEY_CUSTOMIZE_B(18, "Android_Survey_Customize_B"),
    APP_ID_SURVEY_DIMAP(19, "Android_Survey_Dimap"),
    APP_ID_SURVEY_DI_MAP(20, "Android_Survey_Di_Map"),
    APP_ID_SURVEY_FOIF_SPERO(21, "Android_Survey_Foif_Spero"),
    APP_ID_SURVEY_FOIF_SURV_STAR(22, "Android_Survey_Foif_Surv_Star"),
    APP_ID_SURVEY_FOR_GEO(23, "Android_Survey_For_Geo"),
    APP_ID_SURVEY_GEODEX(24, "Android_Survey_Geodex"),
    APP_ID_SURVEY_GEOMATOS(25, "Android_Survey_Geomatos"),
    APP_ID_SURVEY_GEO_POSITION(26, "Android_Survey_Geo_Position"),
    APP_ID_SURVEY_GEO_POSITION_LAYCOM(27, "Android_Survey_Geo_Position_Laycom"),
    APP_ID_SURVEY_GEO_POSITION_MUYA(28, "Android_Survey_Geo_Position_Muya"),
    APP_ID_SURVEY_GINTEC(29, "Android_Survey_Gintec"),
    APP_ID_SURVEY_GZG_GNSS(30, "Android_Survey_Gzg_Gnss"),
    APP_ID_SURVEY_INFI_SURVEY(31, "Android_Survey_Infi_Survey"),
    APP_ID_SURVEY_JALREZA(32, "Android_Survey_Jalreza"),
    APP_ID_SURVEY_JALREZA_GONGTU(33, "Android_Survey_Jalreza_Gongtu"),
    APP_ID_SURVEY_JALREZA_HUASI(34, "Android_Survey_Jalreza_Huasi"),
    APP_ID_SURVEY_JALREZA_JINGDIAN(35, "Android_Survey_Jalreza_Jingdian"),
    APP_ID_SURVEY_JALREZA_KPL(36, "Android_Survey_Jalreza_Kpl"),
    APP_ID_SURVEY_JALRIVEL(37, "Android_Survey_Jalrivel"),
    APP_ID_SURVEY_K_PAD(38, "Android_Survey_K_Pad"),
    APP_ID_SURVEY_LOGO_FIELD_PRO(39, "Android_Survey_Logo_Field_Pro"),
    APP_ID_SURVEY_MERIDIAN(40, "Android_Survey_Meridian"),
    APP_ID_SURVEY_MERIDIAN_METTA(41, "Android_Survey_Meridian_Metta"),
    APP_ID_SURVEY_MERIDIAN_NFIELD(42, "Android_Survey_Meridian_Nfield"),
    APP_ID_SURVEY_MERIDIAN_PRECISE(43, "Android_Survey_Meridian_Precise"),
    APP_ID_SURVEY_MERIDIAN_TGIS(44, "Android_Survey_Meridian_Tgis"),
    APP_ID_SURVEY_NTS(45, "Android_Survey_Nts"),
    APP_ID_SURVEY_ON4GO(46, "Android_Survey_On4go"),
    APP_ID_SURVEY_PENTAX(47, "Android_Survey_Pentax"),
    APP_ID_SURVEY_PILOT_SURV(48, "Android_Survey_Pilot_Surv"),
    APP_ID_SURVEY_PING_GIS(49, "Android_Survey_Ping_Gis"),
    APP_ID_SURVEY_QUECTEL(50, "Android_Survey_Quectel"),
    APP_ID_SURVEY_QXWZ(51, "Android_Survey_Qxwz"),
    APP_ID_SURVEY_RUNIONE(52, "Android_Survey_Runione"),
    APP_ID_SURVEY_SINGULAR_PAD(53, "Android_Survey_Singular_Pad"),
    APP_ID_SURVEY_SINGULAR_PAD_LOGO(54, "Android_Survey_Singular_Pad_Logo"),
    APP_ID_SURVEY_SINGULAR_SURVPAD(55, "Android_Survey_Singular_Survpad"),
    APP_ID_SURVEY_SOUTH_CH(56, "Android_Survey_South_Ch"),
    APP_ID_SURVEY_SOUTH_FIELD_PRO(57, "Android_Survey_South_Field_Pro"),
    APP_ID_SURVEY_SOUTH_SURVX(58, "Android_Survey_South_Survx"),
    APP_ID_SURVEY_SUNNAV(59, "Android_Survey_Sunnav"),
    APP_ID_SURVEY_SUNNAV_QX(60, "Android_Survey_Sunnav_Qx"),
    APP_ID_SURVEY_SURPRO_PN(61, "Android_Survey_Surpro_Pn"),
    APP_ID_SURVEY_TERSUS(62, "Android_Survey_Tersus"),
    APP_ID_SURVEY_TERSUS_BEIDOU(63, "Android_Survey_Tersus_Beidou"),
    APP_ID_SURVEY_TOKNAV(64, "Android_Survey_Toknav"),
    APP_ID_SURVEY_TOOL_TS(65, "Android_Survey_Tool_Ts"),
    APP_ID_SURVEY_TX_APEK_SURVEY(66, "Android_Survey_Tx_Apek_Survey"),
    APP_ID_SURVEY_TX_GEORISE(67, "Android_Survey_Tx_Georise"),
    APP_ID_SURVEY_TX_INFI_SURVEY(68, "Android_Survey_Tx_Infi_Survey"),
    APP_ID_SURVEY_TX_INPAD(69, "Android_Survey_Tx_Inpad"),
    APP_ID_SURVEY_TX_INSURVEY(70, "Android_Survey_Tx_Insurvey"),
    APP_ID_SURVEY_TX_RIGS(71, "Android_Survey_Tx_Rigs"),
    APP_ID_SURVEY_TX_SURPLUS(72, "Android_Survey_Tx_Surplus"),
    APP_ID_SURVEY_TX_TMAP(73, "Android_Survey_Tx_Tmap"),
    APP_ID_SURVEY_TX_VERTAX_NAV(74, "Android_Survey_Tx_Vertax_Nav"),
    APP_ID_SURVEY_TX_XFIELD_PRO(75, "Android_Survey_Tx_Xfield_Pro"),
    APP_ID_SURVEY_VERTAX_NAV(76, "Android_Survey_Vertax_Nav"),
    APP_ID_SURVEY_ZX_FIELD_MAPPER(77, "Android_Survey_Zx_Field_Mapper"),
    APP_ID_SURVEY_ZX_KPL_SURVEY(78, "Android_Survey_Zx_Kpl_Survey"),
    APP_ID_SURVEY_ZX_NAVIGO(79, "Android_Survey_Zx_Navigo"),
    APP_ID_X_SURVEY(80, "Android_X_Survey"),
    APP_ID_X_SURVEY_F(81, "Android_X_Survey_F"),
    APP_ID_MINI_SURVEY(82, "Android_Mini_Survey"),
    APP_ID_SURVEY_ALPHA_HORIZON(83, "Android_Survey_Alpha_Horizon"),
    APP_ID_SURVEY_ALPHA_SURVPAL(84, "Android_Survey_Alpha_Survpal"),
    APP_ID_SURVEY_ALPHA_TRUST(85, "Android_Survey_Alpha_Trust"),
    APP_ID_SURVEY_DI_MAP_GZG(86, "Android_Survey_Di_Map_Gzg"),
    APP_ID_SURVEY_DI_MAP_TJ(87, "Android_Survey_Di_Map_Tj"),
    APP_ID_SURVEY_GUOQING_SURMAP(88, "Android_Survey_Guoqing_Surmap"),
    APP_ID_SURVEY_MERIDIAN_XFIELD(89, "Android_Survey_Meridian_Xfield"),
    APP_ID_SURVEY_SURMAP_LOGO(90, "Android_Survey_Surmap_Logo"),
    APP_ID_SURVEY_SURPRO_JANAK(91, "Android_Survey_Surpro_Janak"),
    APP_ID_SURVEY_TX_MOBA(92, "Android_Survey_Tx_Moba"),
    APP_ID_X_PILING(93, "Android_X_Piling"),
    APP_ID_X_SURVEY_LOGO(94, "Android_X_Survey_Logo"),
    APP_ID_X_SURVEY_PRO(95, "Android_X_Survey_Pro");

    /** Default of the [ExportShareApp] setting. */
    public static boolean isExportShareAppDefault = false;

    private final int code;
    private final String tag;

    AppId(int code, String tag) {
        this.code = code;
        this.tag = tag;
    }

    private boolean has(String part) {
        return name().contains(part);
    }

    public static AppId fromCode(int code) {
        for (AppId id : values()) {
            if (id.code == code)
                return id;
        }
        return null;
    }

    public boolean defaultsToRtcm32() {
        return AppUtils.feature("defaultsToRtcm32");
    }

    public boolean defaultsToRtcm32Family() {
        return AppUtils.feature("defaultsToRtcm32Family");
    }

    public boolean disableZxHeartbeat() {
        return AppUtils.feature("disableZxHeartbeat");
    }

    public int getAppLogoRes() {
        return AppUtils.context.getApplicationInfo().icon;
    }

    public String getAppName() {
        return AppUtils.getAppName();
    }

    public String getAppTag() {
        return tag;
    }

    public String getBrandName() {
        return AppUtils.getAppName();
    }

    public String getChannel() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public String getCompanyName() {
        return AppFeatures.getInstance().getValue("company_name", "");
    }

    public String getCopyright() {
        return AppFeatures.getInstance().getValue("copyright", "");
    }

    public String getDisplayName() {
        return AppUtils.getAppName();
    }

    public String getFolderName() {
        return AppFeatures.getInstance().getValue("folder_name", "SurveyData");
    }

    public int getLicenseMode() {
        return 0;
    }

    public int getModelCode() {
        return code;
    }

    public String getName() {
        return tag;
    }

    public int getQrCodeRes() {
        return AppUtils.context.getApplicationInfo().icon;
    }

    public int getTypeCode() {
        return code;
    }

    public String getUmengKey() {
        return AppFeatures.getInstance().getValue("umeng_key", "");
    }

    public String getWebsite() {
        return AppFeatures.getInstance().getValue("website", "");
    }

    public boolean hasCadStakeDisplayByDefault() {
        return AppUtils.feature("hasCadStakeDisplayByDefault");
    }

    public boolean hasCadSurveyByDefault() {
        return AppUtils.feature("hasCadSurveyByDefault");
    }

    public boolean hasCorsLogin() {
        return AppUtils.feature("hasCorsLogin");
    }

    public boolean hasCorsServices() {
        return AppUtils.feature("hasCorsServices");
    }

    public boolean hasCustomRadioNames() {
        return AppUtils.feature("hasCustomRadioNames");
    }

    public boolean hasEbubbleCalibration() {
        return AppUtils.feature("hasEbubbleCalibration");
    }

    public boolean hasEdgeButtons() {
        return AppUtils.feature("hasEdgeButtons");
    }

    public boolean hasExtendedLaserFeatures() {
        return AppUtils.feature("hasExtendedLaserFeatures");
    }

    public boolean hasExtendedStakeout() {
        return AppUtils.feature("hasExtendedStakeout");
    }

    public boolean hasExtraImportFormats() {
        return AppUtils.feature("hasExtraImportFormats");
    }

    public boolean hasExtraSymbolCodes() {
        return AppUtils.feature("hasExtraSymbolCodes");
    }

    public boolean hasExtraWmsServer() {
        return AppUtils.feature("hasExtraWmsServer");
    }

    public boolean hasFourParameterDefault() {
        return AppUtils.feature("hasFourParameterDefault");
    }

    public boolean hasFunctionRegister() {
        return AppUtils.feature("hasFunctionRegister");
    }

    public boolean hasLateExtendPoleSetting() {
        return AppUtils.feature("hasLateExtendPoleSetting");
    }

    public boolean hasLoraRadioNames() {
        return AppUtils.feature("hasLoraRadioNames");
    }

    public boolean hasMissLineSurvey() {
        return AppUtils.feature("hasMissLineSurvey");
    }

    public boolean hasNarrowFrequencyList() {
        return AppUtils.feature("hasNarrowFrequencyList");
    }

    public boolean hasRegionalFormats() {
        return AppUtils.feature("hasRegionalFormats");
    }

    public boolean hasSimDataQuery() {
        return AppUtils.feature("hasSimDataQuery");
    }

    public boolean hasStrictConvertLimits() {
        return AppUtils.feature("hasStrictConvertLimits");
    }

    public boolean hasWideFrequencyList() {
        return AppUtils.feature("hasWideFrequencyList");
    }

    public boolean hidesCorsDateTime() {
        return AppUtils.feature("hidesCorsDateTime");
    }

    public boolean isAboutHidden() {
        return AppUtils.feature("isAboutHidden");
    }

    public boolean isAllynav() {
        return has("ALLYNAV");
    }

    public boolean isAlphaBrand() {
        return AppUtils.feature("isAlphaBrand");
    }

    public boolean isAlphaGeo() {
        return has("ALPHA");
    }

    public boolean isAlphaServer() {
        return AppUtils.feature("isAlphaServer");
    }

    public boolean isArAzimuthSupported() {
        return AppUtils.feature("isArAzimuthSupported");
    }

    public boolean isBrandedEdition() {
        return AppUtils.feature("isBrandedEdition");
    }

    public boolean isCloudCapable() {
        return AppUtils.feature("isCloudCapable");
    }

    public boolean isCloudCorsSupported() {
        return AppUtils.feature("isCloudCorsSupported");
    }

    public boolean isCloudMap() {
        return this == APP_ID_SURVEY_CLOUD_MAP;
    }

    public boolean isCodeDownloadEnabled() {
        return AppUtils.feature("isCodeDownloadEnabled");
    }

    public boolean isCustomEdition() {
        return has("CUSTOMIZE");
    }

    public boolean isCustomize() {
        return AppUtils.feature("isCustomize");
    }

    public boolean isCustomizedEdition() {
        return has("CUSTOMIZE");
    }

    public boolean isDeviceCorsSupported() {
        return AppUtils.feature("isDeviceCorsSupported");
    }

    public boolean isDiMap() {
        return has("DI_MAP") || has("DIMAP");
    }

    public boolean isDirectIpPreferred() {
        return AppUtils.feature("isDirectIpPreferred");
    }

    public boolean isEditWholeCoordinateSystem() {
        return AppUtils.feature("isEditWholeCoordinateSystem");
    }

    public boolean isExportShareAppDefault() {
        return AppUtils.feature("isExportShareAppDefault");
    }

    public boolean isExtendedEdition() {
        return AppUtils.feature("isExtendedEdition");
    }

    public boolean isFileBrowserSupported() {
        return AppUtils.feature("isFileBrowserSupported");
    }

    public boolean isFileExplorerEnabled() {
        return AppUtils.feature("isFileExplorerEnabled");
    }

    public boolean isFileExportEnabled() {
        return AppUtils.feature("isFileExportEnabled");
    }

    public boolean isFullMenuApp() {
        return AppUtils.feature("isFullMenuApp");
    }

    public boolean isFunctionLocked() {
        return AppUtils.feature("isFunctionLocked");
    }

    public boolean isGartaTorCameraLaser() {
        return AppUtils.feature("isGartaTorCameraLaser");
    }

    public boolean isGridToGroundHidden() {
        return AppUtils.feature("isGridToGroundHidden");
    }

    public boolean isHideAntennaOffset() {
        return AppUtils.feature("isHideAntennaOffset");
    }

    public boolean isImportV2Enabled() {
        return AppUtils.feature("isImportV2Enabled");
    }

    public boolean isImuKeySupported() {
        return AppUtils.feature("isImuKeySupported");
    }

    public boolean isJalreZaFamily() {
        return has("JALREZA");
    }

    public boolean isJalrivelFamily() {
        return AppUtils.feature("isJalrivelFamily");
    }

    public boolean isKnownPointSelectMode() {
        return AppUtils.feature("isKnownPointSelectMode");
    }

    public boolean isKoreaGeoidEdition() {
        return AppUtils.feature("isKoreaGeoidEdition");
    }

    public boolean isLaserMultiSample() {
        return AppUtils.feature("isLaserMultiSample");
    }

    public boolean isListSelectMode() {
        return AppUtils.feature("isListSelectMode");
    }

    public boolean isLiteEdition() {
        return AppUtils.feature("isLiteEdition");
    }

    public boolean isMainBrand() {
        return has("SINGULAR");
    }

    public boolean isMainMenuHidden() {
        return AppUtils.feature("isMainMenuHidden");
    }

    public boolean isMappingEdition() {
        return AppUtils.feature("isMappingEdition");
    }

    public boolean isMenuBarHidden() {
        return AppUtils.feature("isMenuBarHidden");
    }

    public boolean isMenuLongClickDisabled() {
        return AppUtils.feature("isMenuLongClickDisabled");
    }

    public boolean isMeridian() {
        return has("MERIDIAN");
    }

    public boolean isMxCadUcsShortcutEnabled() {
        return AppUtils.feature("isMxCadUcsShortcutEnabled");
    }

    public boolean isMxSaveSaEnabled() {
        return AppUtils.feature("isMxSaveSaEnabled");
    }

    public boolean isNewPowerDisplay() {
        return AppUtils.feature("isNewPowerDisplay");
    }

    public boolean isNonPiling() {
        return !has("PILING");
    }

    public boolean isOemEdition() {
        return AppUtils.feature("isOemEdition");
    }

    public boolean isOemFamily() {
        return !has("SINGULAR");
    }

    public boolean isOneKeyFixAccount() {
        return AppUtils.feature("isOneKeyFixAccount");
    }

    public boolean isPadEdition() {
        return AppUtils.feature("isPadEdition");
    }

    public boolean isPadFamily() {
        return has("PAD");
    }

    public boolean isPadModel() {
        return has("PAD");
    }

    public boolean isPartnerEdition() {
        return AppUtils.feature("isPartnerEdition");
    }

    public boolean isPartnerVariant() {
        return !has("SINGULAR");
    }

    public boolean isPiling() {
        return has("PILING");
    }

    public boolean isPointStakeAlwaysActive() {
        return AppUtils.feature("isPointStakeAlwaysActive");
    }

    public boolean isPreviewSaveEnabled() {
        return AppUtils.feature("isPreviewSaveEnabled");
    }

    public boolean isPreviewSaveSupported() {
        return AppUtils.feature("isPreviewSaveSupported");
    }

    public boolean isPrimaryFamily() {
        return has("SINGULAR");
    }

    public boolean isProSeries() {
        return AppUtils.feature("isProSeries");
    }

    public boolean isProjectFileSupported() {
        return AppUtils.feature("isProjectFileSupported");
    }

    public boolean isProjectLocked() {
        return AppUtils.feature("isProjectLocked");
    }

    public boolean isProjectManageShortcutEnabled() {
        return AppUtils.feature("isProjectManageShortcutEnabled");
    }

    public boolean isReceiverVendorEdition() {
        return !has("SINGULAR");
    }

    public boolean isReducedSurveyMenu() {
        return AppUtils.feature("isReducedSurveyMenu");
    }

    public boolean isRegionalEdition() {
        return AppUtils.feature("isRegionalEdition");
    }

    public boolean isRegular() {
        return AppUtils.feature("isRegular");
    }

    public boolean isResellerEdition() {
        return AppUtils.feature("isResellerEdition");
    }

    public boolean isRestricted() {
        return AppUtils.feature("isRestricted");
    }

    public boolean isRestricted2() {
        return AppUtils.feature("isRestricted2");
    }

    public boolean isSettingMenuApp() {
        return AppUtils.feature("isSettingMenuApp");
    }

    public boolean isSingularPadFamily() {
        return has("SINGULAR");
    }

    public boolean isSouthBrand() {
        return AppUtils.feature("isSouthBrand");
    }

    public boolean isSouthFamily() {
        return AppUtils.feature("isSouthFamily");
    }

    public boolean isSp6Edition() {
        return AppUtils.feature("isSp6Edition");
    }

    public boolean isStakeTargetInfoEnabled() {
        return AppUtils.feature("isStakeTargetInfoEnabled");
    }

    public boolean isSubButtonHidden() {
        return AppUtils.feature("isSubButtonHidden");
    }

    public boolean isSurmap() {
        return AppUtils.feature("isSurmap");
    }

    public boolean isSurproFamily() {
        return has("SURPRO");
    }

    public boolean isSurveyMode() {
        return AppUtils.feature("isSurveyMode");
    }

    public boolean isTersus() {
        return has("TERSUS");
    }

    public boolean isTiltSupported() {
        return AppUtils.feature("isTiltSupported");
    }

    public boolean isTpsCheckApp() {
        return AppUtils.feature("isTpsCheckApp");
    }

    public boolean isTpsCheckFamily() {
        return AppUtils.feature("isTpsCheckFamily");
    }

    public boolean isTrackDisabled() {
        return AppUtils.feature("isTrackDisabled");
    }

    public boolean isUnsupported() {
        return AppUtils.feature("isUnsupported");
    }

    public boolean isZxRtkFamily() {
        return AppUtils.feature("isZxRtkFamily");
    }

    public boolean keepsArViewSettings() {
        return AppUtils.feature("keepsArViewSettings");
    }

    public boolean needsRadioAntennaPrompt() {
        return AppUtils.feature("needsRadioAntennaPrompt");
    }

    public boolean needsSpecialMode() {
        return AppUtils.feature("needsSpecialMode");
    }

    public boolean prefersRtcm32() {
        return AppUtils.feature("prefersRtcm32");
    }

    public boolean queryCadSupport() {
        return AppUtils.feature("queryCadSupport");
    }

    public boolean requiresLinkCode() {
        return AppUtils.feature("requiresLinkCode");
    }

    public boolean resetsDefaultFrequency() {
        return AppUtils.feature("resetsDefaultFrequency");
    }

    public boolean shiftsColombiaMagnaOrigin() {
        return AppUtils.feature("shiftsColombiaMagnaOrigin");
    }

    public boolean showMeasureType() {
        return AppUtils.feature("showMeasureType");
    }

    public boolean showPointStakeCompass() {
        return AppUtils.feature("showPointStakeCompass");
    }

    public boolean showsAllCorsOptions() {
        return AppUtils.feature("showsAllCorsOptions");
    }

    public boolean showsCorsExpireDate() {
        return AppUtils.feature("showsCorsExpireDate");
    }

    public boolean skipsProjectCreate() {
        return AppUtils.feature("skipsProjectCreate");
    }

    public boolean supportOemUpdate() {
        return AppUtils.feature("supportOemUpdate");
    }

    public boolean supportsBaseCoordinateDisplay() {
        return AppUtils.feature("supportsBaseCoordinateDisplay");
    }

    public boolean supportsCadStakeout() {
        return AppUtils.feature("supportsCadStakeout");
    }

    public boolean supportsCameraSurvey() {
        return AppUtils.feature("supportsCameraSurvey");
    }

    public boolean supportsCloudConnect() {
        return AppUtils.feature("supportsCloudConnect");
    }

    public boolean supportsComSetting() {
        return AppUtils.feature("supportsComSetting");
    }

    public boolean supportsCors() {
        return AppUtils.feature("supportsCors");
    }

    public boolean supportsCorsLogin() {
        return AppUtils.feature("supportsCorsLogin");
    }

    public boolean supportsCorsTrial() {
        return AppUtils.feature("supportsCorsTrial");
    }

    public boolean supportsDownloadCode() {
        return AppUtils.feature("supportsDownloadCode");
    }

    public boolean supportsGnss() {
        return AppUtils.feature("supportsGnss");
    }

    public boolean supportsMxCad() {
        return AppUtils.feature("supportsMxCad");
    }

    public boolean supportsOffsetCalibration() {
        return AppUtils.feature("supportsOffsetCalibration");
    }

    public boolean supportsPpk() {
        return AppUtils.feature("supportsPpk");
    }

    public boolean supportsProjectDownload() {
        return AppUtils.feature("supportsProjectDownload");
    }

    public boolean supportsRoadDesign() {
        return AppUtils.feature("supportsRoadDesign");
    }

    public boolean supportsSelfCheck() {
        return AppUtils.feature("supportsSelfCheck");
    }

    public boolean supportsSlam() {
        return AppUtils.feature("supportsSlam");
    }

    public boolean supportsSlopeStakeout() {
        return AppUtils.feature("supportsSlopeStakeout");
    }

    public boolean supportsSpFormat() {
        return AppUtils.feature("supportsSpFormat");
    }

    public boolean supportsStakePointNameK() {
        return AppUtils.feature("supportsStakePointNameK");
    }

    public boolean supportsTecMap() {
        return AppUtils.feature("supportsTecMap");
    }

    public boolean supportsTps() {
        return AppUtils.feature("supportsTps");
    }

    public boolean supportsZxVpn() {
        return AppUtils.feature("supportsZxVpn");
    }

    public boolean useComNavRmsScale() {
        return AppUtils.feature("useComNavRmsScale");
    }

    public boolean useFullCoordinateEditor() {
        return AppUtils.feature("useFullCoordinateEditor");
    }

    public boolean useHalfRms() {
        return AppUtils.feature("useHalfRms");
    }

    public boolean useSecondaryServer() {
        return AppUtils.feature("useSecondaryServer");
    }

    public boolean useShortHeartbeat() {
        return AppUtils.feature("useShortHeartbeat");
    }

    public boolean useSimpleSurveyMenu() {
        return AppUtils.feature("useSimpleSurveyMenu");
    }

    public boolean useSmoothedPosition() {
        return AppUtils.feature("useSmoothedPosition");
    }

    public boolean usesAlternateCorsLogin() {
        return AppUtils.feature("usesAlternateCorsLogin");
    }

    public boolean usesAltimetrySlantingIcon() {
        return AppUtils.feature("usesAltimetrySlantingIcon");
    }

    public boolean usesArTargetIcon() {
        return AppUtils.feature("usesArTargetIcon");
    }

    public boolean usesArTargetV2Style() {
        return AppUtils.feature("usesArTargetV2Style");
    }

    public boolean usesCloudCors() {
        return AppUtils.feature("usesCloudCors");
    }

    public boolean usesCmccFixCors() {
        return AppUtils.feature("usesCmccFixCors");
    }

    public boolean usesCorsDeviceId() {
        return AppUtils.feature("usesCorsDeviceId");
    }

    public boolean usesCyrillicZoneLabels() {
        return AppUtils.feature("usesCyrillicZoneLabels");
    }

    public boolean usesItrf2014() {
        return AppUtils.feature("usesItrf2014");
    }

    public boolean usesKnownPointList() {
        return AppUtils.feature("usesKnownPointList");
    }

    public boolean usesLegacyLayout() {
        return AppUtils.feature("usesLegacyLayout");
    }

    public boolean usesLongExtendPole() {
        return AppUtils.feature("usesLongExtendPole");
    }

    public boolean usesMalaysiaStateGrids() {
        return AppUtils.feature("usesMalaysiaStateGrids");
    }

    public boolean usesMediumExtendPole() {
        return AppUtils.feature("usesMediumExtendPole");
    }

    public boolean usesPairedDeviceList() {
        return AppUtils.feature("usesPairedDeviceList");
    }

    public boolean usesPresetProject() {
        return AppUtils.feature("usesPresetProject");
    }

    public boolean usesUnifiedLicense() {
        return AppUtils.feature("usesUnifiedLicense");
    }
}
