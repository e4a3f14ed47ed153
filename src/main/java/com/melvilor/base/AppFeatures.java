package com.melvilor.base;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The edition's feature switches: what the screens show and offer in this build (layers,
 * import/export versions, antenna fields, map kinds...). They are read from the asset file
 * "app_features.properties" (name=true/false, plus a few values such as app_id); a switch not
 * named there is off, which is the standard edition. AppUtils.getInstance(), getConfig(),
 * getSettings(), getAppConfig() ... all hand out this one object.
 */
public class AppFeatures
{
    public static final String FEATURES_FILE = "app_features.properties";

    private static AppFeatures instance;

    private final Properties values = new Properties();

    public static synchronized AppFeatures getInstance() {
        if (instance == null) {
            instance = new AppFeatures();
            if (AppUtils.context != null)
                instance.load(AppUtils.context);
        }
        return instance;
    }

    /** Reads the features file from the assets; without one every switch stays off. */
    public void load(Context context) {
        values.clear();
        try {
            InputStream in = context.getAssets().open(FEATURES_FILE);
            try {
                values.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // no features file: the standard edition
        }
    }

    public boolean isEnabled(String name) {
        return Boolean.parseBoolean(values.getProperty(name, "false").trim());
    }

    public String getValue(String name, String defaultValue) {
        return values.getProperty(name, defaultValue);
    }

    public void setValue(String name, String value) {
        values.setProperty(name, value);
    }

    public AppId getAppId() {
        return AppUtils.getAppId();
    }

    public String getAppName() {
        return AppUtils.getAppName();
    }

    public String getSoftwareName() {
        return AppUtils.getAppName();
    }

    /** The edition's numeric code; the device-maker list key in the settings file carries it. */
    public int getAppType() {
        return AppUtils.getAppId().getCode();
    }

    public int getAppTypeIndex() {
        return AppUtils.getAppId().ordinal();
    }

    /** The sales channel's number that the version check sends (%d); the edition's code unless set. */
    public int getChannelCode() {
        return Integer.parseInt(getValue("channel_code", String.valueOf(AppUtils.getAppId().getCode())).trim());
    }

    /** The SLAM scanner's address (its rosbridge and project server); "ros_host" in the features file sets it. */
    public String getRosHost() {
        return getValue("ros_host", "10.201.126.1");
    }

    /** The file and version server ("host:port"); "file_server_host" in the features file sets it, unset the program's own. */
    public String getFileServerHost() {
        return getValue("file_server_host", "");
    }

    public String getFeedbackAddresses() {
        return getValue("feedback_addresses", "");
    }

    public int getDefaultAntennaIndex() {
        return Integer.parseInt(getValue("default_antenna_index", "0").trim());
    }

    /** Registration state of the instrument link; only the licence can make it registered (1). */
    public int getRegisterState() {
        return 0;
    }

    public int getDeviceState() {
        return getRegisterState();
    }

    /** Resets the export switches before an export run. */
    public void prepareExport() {
        values.remove("exportCancelled");
    }

    public boolean hasAntennaSetting() {
        return isEnabled("hasAntennaSetting");
    }

    public boolean hasTapAccess() {
        return isEnabled("hasTapAccess");
    }

    public boolean isAdvanceCorrectAltMode() {
        return isEnabled("isAdvanceCorrectAltMode");
    }

    public boolean isAdvanceCorrectMode() {
        return isEnabled("isAdvanceCorrectMode");
    }

    public boolean isAllowPointLibrarySelect() {
        return isEnabled("isAllowPointLibrarySelect");
    }

    public boolean isAlternateListStyle() {
        return isEnabled("isAlternateListStyle");
    }

    public boolean isAntennaHeightCompact() {
        return isEnabled("isAntennaHeightCompact");
    }

    public boolean isAntennaHeightDisplayed() {
        return isEnabled("isAntennaHeightDisplayed");
    }

    public boolean isAntennaOffsetEnabled() {
        return isEnabled("isAntennaOffsetEnabled");
    }

    public boolean isAntennaTypeDisplayed() {
        return isEnabled("isAntennaTypeDisplayed");
    }

    public boolean isAntennaTypeVisible() {
        return isEnabled("isAntennaTypeVisible");
    }

    public boolean isAppLocked() {
        return isEnabled("isAppLocked");
    }

    public boolean isAverageCountSupported() {
        return isEnabled("isAverageCountSupported");
    }

    public boolean isBackupEnabled() {
        return isEnabled("isBackupEnabled");
    }

    public boolean isBand384To511() {
        return isEnabled("isBand384To511");
    }

    public boolean isBaseLineEnabled() {
        return isEnabled("isBaseLineEnabled");
    }

    public boolean isBasicToolsOnly() {
        return isEnabled("isBasicToolsOnly");
    }

    public boolean isBluetoothVisible() {
        return isEnabled("isBluetoothVisible");
    }

    public boolean isCad3dViewAllowed() {
        return isEnabled("isCad3dViewAllowed");
    }

    public boolean isCad3dViewSupported() {
        return isEnabled("isCad3dViewSupported");
    }

    public boolean isCadBlockEnabled() {
        return isEnabled("isCadBlockEnabled");
    }

    public boolean isCadBlockSupported() {
        return isEnabled("isCadBlockSupported");
    }

    public boolean isCadEnabled() {
        return isEnabled("isCadEnabled");
    }

    public boolean isCadLayerEnabled() {
        return isEnabled("isCadLayerEnabled");
    }

    public boolean isCadMapEnabled() {
        return isEnabled("isCadMapEnabled");
    }

    public boolean isCadStakeoutMode() {
        return isEnabled("isCadStakeoutMode");
    }

    public boolean isCadSurveyMode() {
        return isEnabled("isCadSurveyMode");
    }

    public boolean isCadSymbolBlockEnabled() {
        return isEnabled("isCadSymbolBlockEnabled");
    }

    public boolean isCgcsLocked() {
        return isEnabled("isCgcsLocked");
    }

    public boolean isCheckMode() {
        return isEnabled("isCheckMode");
    }

    public boolean isCloseButtonEnabled() {
        return isEnabled("isCloseButtonEnabled");
    }

    public boolean isCloseButtonVisible() {
        return isEnabled("isCloseButtonVisible");
    }

    public boolean isCloseEnabled() {
        return isEnabled("isCloseEnabled");
    }

    public boolean isCloseMenuEnabled() {
        return isEnabled("isCloseMenuEnabled");
    }

    public boolean isCloseMenuVisible() {
        return isEnabled("isCloseMenuVisible");
    }

    public boolean isCodeSortEnabled() {
        return isEnabled("isCodeSortEnabled");
    }

    public boolean isCodeSpinnerEnabled() {
        return isEnabled("isCodeSpinnerEnabled");
    }

    public boolean isCommonUseHidden() {
        return isEnabled("isCommonUseHidden");
    }

    public boolean isCoordSystemLocked() {
        return isEnabled("isCoordSystemLocked");
    }

    public boolean isCoordTypeSwitchEnabled() {
        return isEnabled("isCoordTypeSwitchEnabled");
    }

    public boolean isCopyPointEnabled() {
        return isEnabled("isCopyPointEnabled");
    }

    public boolean isCorrectCalculateVisible() {
        return isEnabled("isCorrectCalculateVisible");
    }

    public boolean isCrossSectionHidden() {
        return isEnabled("isCrossSectionHidden");
    }

    public boolean isCustomBranding() {
        return isEnabled("isCustomBranding");
    }

    public boolean isCustomFrequencySupported() {
        return isEnabled("isCustomFrequencySupported");
    }

    public boolean isCustomMapDisabled() {
        return isEnabled("isCustomMapDisabled");
    }

    public boolean isDataFormatImportV2() {
        return isEnabled("isDataFormatImportV2");
    }

    public boolean isDataFormatV2Enabled() {
        return isEnabled("isDataFormatV2Enabled");
    }

    public boolean isDataImportV2() {
        return isEnabled("isDataImportV2");
    }

    public boolean isDefaultLayerStyleEnabled() {
        return isEnabled("isDefaultLayerStyleEnabled");
    }

    public boolean isDeviceInfoEnabled() {
        return isEnabled("isDeviceInfoEnabled");
    }

    public boolean isDeviceLocked() {
        return isEnabled("isDeviceLocked");
    }

    public boolean isDoubleClickEnabledByDefault() {
        return isEnabled("isDoubleClickEnabledByDefault");
    }

    public boolean isDualLocationEnabled() {
        return isEnabled("isDualLocationEnabled");
    }

    public boolean isEffectiveTimeHidden() {
        return isEnabled("isEffectiveTimeHidden");
    }

    public boolean isElectricEnabled() {
        return isEnabled("isElectricEnabled");
    }

    public boolean isEnabledE() {
        return isEnabled("isEnabledE");
    }

    public boolean isExportCoordSystem() {
        return isEnabled("isExportCoordSystem");
    }

    public boolean isExportDeviceInfo() {
        return isEnabled("isExportDeviceInfo");
    }

    public boolean isExportPointCode() {
        return isEnabled("isExportPointCode");
    }

    public boolean isExportV2Enabled() {
        return isEnabled("isExportV2Enabled");
    }

    public boolean isExtendedMapFunctionEnabled() {
        return isEnabled("isExtendedMapFunctionEnabled");
    }

    public boolean isFastHeartbeat() {
        return isEnabled("isFastHeartbeat");
    }

    public boolean isFeatureEnabled() {
        return isEnabled("isFeatureEnabled");
    }

    public boolean isFeatureLimited() {
        return isEnabled("isFeatureLimited");
    }

    public boolean isFixedAntennaHeight() {
        return isEnabled("isFixedAntennaHeight");
    }

    public boolean isFormatV2Enabled() {
        return isEnabled("isFormatV2Enabled");
    }

    public boolean isGnssAvailable() {
        return isEnabled("supportsGnss");
    }

    public boolean isGnssEnabled() {
        return isEnabled("supportsGnss");
    }

    public boolean isGnssSupported() {
        return isEnabled("supportsGnss");
    }

    public boolean isHeartbeatDisabled() {
        return isEnabled("isHeartbeatDisabled");
    }

    public boolean isHeightFieldDisabled() {
        return isEnabled("isHeightFieldDisabled");
    }

    public boolean isHeightOnlyDisplay() {
        return isEnabled("isHeightOnlyDisplay");
    }

    public boolean isHideCoordinateSystem() {
        return isEnabled("isHideCoordinateSystem");
    }

    public boolean isHideCrossSlope() {
        return isEnabled("isHideCrossSlope");
    }

    public boolean isHighlightEnabled() {
        return isEnabled("isHighlightEnabled");
    }

    public boolean isHorizontalMode() {
        return isEnabled("isHorizontalMode");
    }

    public boolean isHslPortEnabled() {
        return isEnabled("isHslPortEnabled");
    }

    public boolean isIconOnlyMenu() {
        return isEnabled("isIconOnlyMenu");
    }

    public boolean isImportV2Enabled() {
        return isEnabled("isImportV2Enabled");
    }

    public boolean isInputLocked() {
        return isEnabled("isInputLocked");
    }

    public boolean isInvertEnabled() {
        return isEnabled("isInvertEnabled");
    }

    public boolean isItrfLicensed() {
        return isEnabled("isItrfLicensed");
    }

    public boolean isItrfLocked() {
        return isEnabled("isItrfLocked");
    }

    public boolean isItrfParamHidden() {
        return isEnabled("isItrfParamHidden");
    }

    public boolean isKeepAllowed() {
        return isEnabled("isKeepAllowed");
    }

    public boolean isKeepImportUnit() {
        return isEnabled("isKeepImportUnit");
    }

    public boolean isKmlExtended() {
        return isEnabled("isKmlExtended");
    }

    public boolean isLayerEditDisabled() {
        return isEnabled("isLayerEditDisabled");
    }

    public boolean isLayerEnabled() {
        return isEnabled("isLayerEnabled");
    }

    public boolean isLayerLabelEnabled() {
        return isEnabled("isLayerLabelEnabled");
    }

    public boolean isLayerSelectEnabled() {
        return isEnabled("isLayerSelectEnabled");
    }

    public boolean isLayerStyleSupported() {
        return isEnabled("isLayerStyleSupported");
    }

    public boolean isLayerSupported() {
        return isEnabled("isLayerSupported");
    }

    public boolean isLayerSyncEnabled() {
        return isEnabled("isLayerSyncEnabled");
    }

    public boolean isLibraryOnlyMode() {
        return isEnabled("isLibraryOnlyMode");
    }

    public boolean isLibrarySelectEnabled() {
        return isEnabled("isLibrarySelectEnabled");
    }

    public boolean isLimitedVersion() {
        return isEnabled("isLimitedVersion");
    }

    public boolean isLiteEdition() {
        return isEnabled("isLiteEdition");
    }

    public boolean isLocation2DetailEnabled() {
        return isEnabled("isLocation2DetailEnabled");
    }

    public boolean isMapPointSurveyEnabled() {
        return isEnabled("isMapPointSurveyEnabled");
    }

    public boolean isModeValueDisabled() {
        return isEnabled("isModeValueDisabled");
    }

    public boolean isMoreMenuHidden() {
        return isEnabled("isMoreMenuHidden");
    }

    public boolean isMoveInitSupported() {
        return isEnabled("isMoveInitSupported");
    }

    public boolean isMxCadImportEnabled() {
        return isEnabled("isMxCadImportEnabled");
    }

    public boolean isMxCadProjectLayerEnabled() {
        return isEnabled("isMxCadProjectLayerEnabled");
    }

    public boolean isNetworkSupported() {
        return isEnabled("isNetworkSupported");
    }

    public boolean isNewFormatEnabled() {
        return isEnabled("isNewFormatEnabled");
    }

    public boolean isNewImportEnabled() {
        return isEnabled("isNewImportEnabled");
    }

    public boolean isDeviceConnectEnabled() {
        return isEnabled("isDeviceConnectEnabled");
    }

    public boolean isNoneItemEnabled() {
        return isEnabled("isNoneItemEnabled");
    }

    public boolean isOemEdition() {
        return isEnabled("isOemEdition");
    }

    public boolean isOfflineMode() {
        return isEnabled("isOfflineMode");
    }

    public boolean isOptionEnabled() {
        return isEnabled("isOptionEnabled");
    }

    public boolean isPickPointEnabled() {
        return isEnabled("isPickPointEnabled");
    }

    public boolean isPointLibraryEnabled() {
        return isEnabled("isPointLibraryEnabled");
    }

    public boolean isPointLibrarySelectOnly() {
        return isEnabled("isPointLibrarySelectOnly");
    }

    public boolean isPointListSelectMode() {
        return isEnabled("isPointListSelectMode");
    }

    public boolean isPointSelectAllowed() {
        return isEnabled("isPointSelectAllowed");
    }

    public boolean isPointSelectMode() {
        return isEnabled("isPointSelectMode");
    }

    public boolean isPointStakeOnly() {
        return isEnabled("isPointStakeOnly");
    }

    public boolean isPointSurveyEnabled() {
        return isEnabled("isPointSurveyEnabled");
    }

    public boolean isPollingEnabled() {
        return isEnabled("isPollingEnabled");
    }

    public boolean isProFeature() {
        return isEnabled("isProFeature");
    }

    public boolean isProjectDirectoryEnabled() {
        return isEnabled("isProjectDirectoryEnabled");
    }

    public boolean isProjectLocked() {
        return isEnabled("isProjectLocked");
    }

    public boolean isProjectPathEnabled() {
        return isEnabled("isProjectPathEnabled");
    }

    public boolean isProjectRetained() {
        return isEnabled("isProjectRetained");
    }

    public boolean isPropertyTypeEnabled() {
        return isEnabled("isPropertyTypeEnabled");
    }

    public boolean isReadOnlyMode() {
        return isEnabled("isReadOnlyMode");
    }

    public boolean isRightSelectEnabled() {
        return isEnabled("isRightSelectEnabled");
    }

    public boolean isRinexOnly() {
        return isEnabled("isRinexOnly");
    }

    public boolean isRoadConstructionMode() {
        return isEnabled("isRoadConstructionMode");
    }

    public boolean isSameNameAllowed() {
        return isEnabled("isSameNameAllowed");
    }

    public boolean isScreenCadTextEnabled() {
        return isEnabled("isScreenCadTextEnabled");
    }

    public boolean isSearchEnabled() {
        return isEnabled("isSearchEnabled");
    }

    public boolean isSelectFromLibraryAllowed() {
        return isEnabled("isSelectFromLibraryAllowed");
    }

    public boolean isSelectOnly() {
        return isEnabled("isSelectOnly");
    }

    public boolean isReportEnabled() {
        return isEnabled("isReportEnabled");
    }

    public boolean isSettingsHidden() {
        return isEnabled("isSettingsHidden");
    }

    public boolean isShapeExportEnabled() {
        return isEnabled("isShapeExportEnabled");
    }

    public boolean isShareEnabled() {
        return isEnabled("isShareEnabled");
    }

    public boolean isShowAntennaHeightOnly() {
        return isEnabled("isShowAntennaHeightOnly");
    }

    public boolean isShowAntennaMeasureMode() {
        return isEnabled("isShowAntennaMeasureMode");
    }

    public boolean isShowAntennaMeasureType() {
        return isEnabled("isShowAntennaMeasureType");
    }

    public boolean isShowAntennaMode() {
        return isEnabled("isShowAntennaMode");
    }

    public boolean isShowAntennaModel() {
        return isEnabled("isShowAntennaModel");
    }

    public boolean isShowAntennaName() {
        return isEnabled("isShowAntennaName");
    }

    public boolean isShowAntennaType() {
        return isEnabled("isShowAntennaType");
    }

    public boolean isShowBubbleCompass() {
        return isEnabled("isShowBubbleCompass");
    }

    public boolean isShowCloseButton() {
        return isEnabled("isShowCloseButton");
    }

    public boolean isShowColumnDivider() {
        return isEnabled("isShowColumnDivider");
    }

    public boolean isShowHeightOnly() {
        return isEnabled("isShowHeightOnly");
    }

    public boolean isShowLayerSelect() {
        return isEnabled("isShowLayerSelect");
    }

    public boolean isShowMeasureHeightOnly() {
        return isEnabled("isShowMeasureHeightOnly");
    }

    public boolean isShowMeasureType() {
        return isEnabled("isShowMeasureType");
    }

    public boolean isShowPointDistance() {
        return isEnabled("isShowPointDistance");
    }

    public boolean isShowProjectPath() {
        return isEnabled("isShowProjectPath");
    }

    public boolean isShowSelectedDistance() {
        return isEnabled("isShowSelectedDistance");
    }

    public boolean isSimpleAntennaMode() {
        return isEnabled("isSimpleAntennaMode");
    }

    public boolean isSlamAvailable() {
        return isEnabled("isSlamAvailable");
    }

    public boolean isSourceTableAnonymous() {
        return isEnabled("isSourceTableAnonymous");
    }

    public boolean isStakeTargetInfoEnabled() {
        return isEnabled("isStakeTargetInfoEnabled");
    }

    public boolean isStakeoutMode() {
        return isEnabled("isStakeoutMode");
    }

    public boolean isStationLayerEnabled() {
        return isEnabled("isStationLayerEnabled");
    }

    public boolean isStatusBarShown() {
        return isEnabled("isStatusBarShown");
    }

    public boolean isSurveyEnabled() {
        return isEnabled("isSurveyEnabled");
    }

    public boolean isSurveyLocked() {
        return isEnabled("isSurveyLocked");
    }

    public boolean isSurveyPointEnabled() {
        return isEnabled("isSurveyPointEnabled");
    }

    public boolean isTargetPointFixed() {
        return isEnabled("isTargetPointFixed");
    }

    public boolean isTopBarOverlay() {
        return isEnabled("isTopBarOverlay");
    }

    public boolean isTopBarShown() {
        return isEnabled("isTopBarShown");
    }

    public boolean isTpsAvailable() {
        return isEnabled("supportsTps");
    }

    public boolean isTpsEnabled() {
        return isEnabled("supportsTps");
    }

    public boolean isTpsSupported() {
        return isEnabled("supportsTps");
    }

    public boolean isTransparentMenu() {
        return isEnabled("isTransparentMenu");
    }

    public boolean isTrialUsed() {
        return isEnabled("isTrialUsed");
    }

    public boolean isTxRtk() {
        return isEnabled("isTxRtk");
    }

    public boolean isUnicoreLayout() {
        return isEnabled("isUnicoreLayout");
    }

    public boolean isV2FormatEnabled() {
        return isEnabled("isV2FormatEnabled");
    }

    public boolean isV2UiEnabled() {
        return isEnabled("isV2UiEnabled");
    }

    public boolean isVerticalCorrectionVisible() {
        return isEnabled("isVerticalCorrectionVisible");
    }

    public boolean isVerticalMode() {
        return isEnabled("isVerticalMode");
    }

    public boolean isWmsDisabled() {
        return isEnabled("isWmsDisabled");
    }

    public boolean isXtBluetoothEnabled() {
        return isEnabled("isXtBluetoothEnabled");
    }

    public boolean isZoomLayoutVisible() {
        return isEnabled("isZoomLayoutVisible");
    }

    public boolean showTpsFieldSuffix() {
        return isEnabled("showTpsFieldSuffix");
    }

    public boolean supportSurveySettings() {
        return isEnabled("supportSurveySettings");
    }

    public boolean supportsLayerSelect() {
        return isEnabled("supportsLayerSelect");
    }

    public boolean supportsSurveyPoint() {
        return isEnabled("supportsSurveyPoint");
    }

    public boolean supportsTpsPoint() {
        return isEnabled("supportsTpsPoint");
    }

    public boolean supportsTransectDhTxt() {
        return isEnabled("supportsTransectDhTxt");
    }

    public boolean useAlternateServer() {
        return isEnabled("useAlternateServer");
    }

    public boolean useNewImportActivity() {
        return isEnabled("useNewImportActivity");
    }

    public boolean useTapFrameAlias() {
        return isEnabled("useTapFrameAlias");
    }

    public boolean useTapFrameName() {
        return isEnabled("useTapFrameName");
    }

    public boolean isPointSelectOnly() {
        return isEnabled("isPointSelectOnly");
    }

    public boolean isListSelectMode() {
        return isEnabled("isListSelectMode");
    }
}
