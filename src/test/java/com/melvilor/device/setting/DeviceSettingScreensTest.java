package com.melvilor.device.setting;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/** Every receiver setting screen opens with the intent its caller builds, while a receiver of its make is current. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeviceSettingScreensTest {

    private final Class<? extends Activity> screen;
    private final DeviceModel model;
    private final Consumer<Intent> extras;

    public DeviceSettingScreensTest(String name, Class<? extends Activity> screen, DeviceModel model, Consumer<Intent> extras) {
        this.screen = screen;
        this.model = model;
        this.extras = extras;
    }

    private static Object[] s(Class<? extends Activity> screen, DeviceModel model, Consumer<Intent> extras) {
        return new Object[] {screen.getSimpleName(), screen, model, extras};
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                s(ApnOperatorManageActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(BaseCoordinateSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> { i.putExtra("BaseStartUpType", 0); i.putExtra("StartUpLimit", 0.5); i.putExtra("StartCoordinate", "30.500000000|114.300000000|25.0000|0|1.8000"); }),
                s(BaseModeSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(BasePointStoreConditionActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(CameraCalibrationActivity_Fmi.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> i.putExtra("CalibrationCameraType", 0)),
                s(CameraCalibrationActivity_Pole.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> i.putExtra("CalibrationCameraType", 0)),
                s(CameraCalibrationActivity_Unicode.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> i.putExtra("CalibrationCameraType", 0)),
                s(CompassCalibrationActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(TiltSurveyMagneticActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(CameraSettingActivity_ZKZT.class, DeviceModel.TYPE_MODEL_ZKZT_RTK, i -> i.putExtra("CalibrationCameraType", 0)),
                s(CenterPointSurveyActivity_Tersus.class, DeviceModel.TYPE_MODEL_TERSUS_RTK, null),
                s(ComConfigSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(ComConfigSettingActivity_SV100.class, DeviceModel.TYPE_MODEL_SINGULAR_RTK_SV100, null),
                s(CorsSettingPromptActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(DeviceBackSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(DeviceCorsLoginActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(DeviceCorsLoginActivity_Tersus.class, DeviceModel.TYPE_MODEL_TERSUS_RTK, null),
                s(DeviceCorsRegisterActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(DeviceInformationActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(DeviceSelfCheckActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(DeviceSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(DeviceUpdateActivity_TX.class, DeviceModel.TYPE_MODEL_TX_RTK, i -> { i.putExtra("Version", "V2.1.0"); i.putExtra("UpdateInfo", "fixes"); }),
                s(DeviceWifiSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(DeviceWorkModeConfigManageActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(EBubbleCalibrationActivity_South.class, DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC, null),
                s(EBubbleCalibrationActivity_Tersus.class, DeviceModel.TYPE_MODEL_TERSUS_RTK, null),
                s(EditApnOperatorItemActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(EditBaseBasicInfoActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> { i.putExtra("BaseSiteID", "0012"); i.putExtra("DiffType", "RTCM32"); i.putExtra("PDOPThreshold", 3.0); i.putExtra("ElevationMask", 10); i.putExtra("SignalMask", 0); i.putExtra("DelayStartup", 0); }),
                s(EditBaseDataLinkParamActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> { i.putExtra("EditConnectMode", true); i.putExtra("DataLinkType", 0); }),
                s(EditDeviceWorkModeConfigActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> i.putExtra("DeviceWordMode", 0)),
                s(EditMQTTParamConfigActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> i.putExtra("MQTTParamConfig", SoftwareSettings.getInstance().getMqttParamConfig())),
                s(EditPPKRecordParamActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> { i.putExtra("PPKEnable", true); i.putExtra("PointName", "B1"); i.putExtra("RecordInterval", 1); }),
                s(EditRadioChannelActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(EditRoverBasicParamActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> { i.putExtra("ElevationMask", 10); i.putExtra("SignalMask", 0); i.putExtra("DiffAge", 30); i.putExtra("PPKEnable", false); i.putExtra("PointName", "P1"); i.putExtra("RecordInterval", 1); }),
                s(EditRoverDataLinkParamActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> { i.putExtra("EditConnectMode", true); i.putExtra("DataLinkType", 0); }),
                s(FirmwareUpdateActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> { i.putExtra("mustUpdate", false); i.putExtra("versionName", "2.0.1"); i.putExtra("versionUrl", "http://127.0.0.1/fw.bin"); i.putExtra("size", "1.2M"); i.putExtra("log", "fixes\\r\\nmore"); }),
                s(FunctionRegisterActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(ImuActivateActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(ImuCalibrationActivity_Fmi.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(ImuCalibrationActivity_Pole.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(ImuSettingActivity_ZKZT.class, DeviceModel.TYPE_MODEL_ZKZT_RTK, null),
                s(InstrumentRegisterActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(NetworkInformationActivity_Tersus.class, DeviceModel.TYPE_MODEL_TERSUS_RTK, null),
                s(NmeaConfigSettingActivity_AllyNav.class, DeviceModel.TYPE_MODEL_ALLYNAV_RTK_V2, null),
                s(NmeaConfigSettingActivity_Fora.class, DeviceModel.TYPE_MODEL_FORA_RTK, null),
                s(NmeaConfigSettingActivity_GartaTor.class, DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK, null),
                s(NmeaConfigSettingActivity_HiTarget.class, DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200, null),
                s(NmeaConfigSettingActivity_IceGps.class, DeviceModel.TYPE_MODEL_ICEGPS_NEW_RTK, null),
                s(NmeaConfigSettingActivity_Jms.class, DeviceModel.TYPE_MODEL_JMS_RTK, null),
                s(NmeaConfigSettingActivity_Quectel.class, DeviceModel.TYPE_MODEL_QUECTEL_RTK, null),
                s(NmeaConfigSettingActivity_TX.class, DeviceModel.TYPE_MODEL_TX_RTK, null),
                s(NmeaConfigSettingActivity_Tersus.class, DeviceModel.TYPE_MODEL_TERSUS_RTK, null),
                s(NmeaConfigSettingActivity_XSG.class, DeviceModel.TYPE_MODEL_XSG_RTK, null),
                s(NmeaConfigSettingActivity_ZKZT.class, DeviceModel.TYPE_MODEL_ZKZT_RTK, null),
                s(NtripCasterSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> { i.putExtra("Enabled", true); i.putExtra("NtripUser", "user"); i.putExtra("NtripPassword", "pass"); i.putExtra("NtripMountPoint", "RTCM32"); }),
                s(RadioChannelManageActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(RadioDefaultSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(RecordStaticDataActivity_ComNav.class, DeviceModel.TYPE_MODEL_COMNAV_RTK, null),
                s(RecordStaticDataActivity_GartaTor_K6.class, DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK, null),
                s(RecordStaticDataActivity_Singular.class, DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1, null),
                s(RecordStaticDataActivity_Unicode.class, DeviceModel.TYPE_MODEL_YPP980, null),
                s(RoverModeSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(SatelliteSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(SdkRegisterActivity_GartaTor.class, DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK, null),
                s(StaticSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(StaticSettingActivity_Alpha.class, DeviceModel.TYPE_MODEL_ALPHA_RTK, null),
                s(StaticSettingActivity_HiTarget.class, DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200, null),
                s(StaticSettingActivity_ZX.class, DeviceModel.TYPE_MODEL_ZX_RTK, null),
                s(TapSettingActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(TiltSurveyAccuracyTestActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(TiltSurveyCalibrationActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, i -> i.putExtra("FactoryCalibration", true)),
                s(TiltSurveyCalibrationActivity_Tersus.class, DeviceModel.TYPE_MODEL_TERSUS_RTK, null),
                s(TiltSurveyCalibrationActivity_Unicore.class, DeviceModel.TYPE_MODEL_YPP980, null),
                s(TiltSurveyCalibrationActivity_ZX.class, DeviceModel.TYPE_MODEL_ZX_RTK, null),
                s(TiltSurveyInitializeActivity.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(TiltSurveyInitializeActivity_ComNav.class, DeviceModel.TYPE_MODEL_COMNAV_RTK, null),
                s(TiltSurveyInitializeActivity_Emilid.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(TiltSurveyInitializeActivity_Fmi.class, DeviceModel.TYPE_MODEL_GEO_RTK, null),
                s(TiltSurveyInitializeActivity_HiTarget.class, DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200, null),
                s(TiltSurveyInitializeActivity_Unicore.class, DeviceModel.TYPE_MODEL_YPP980, null),
                s(VpnSettingActivity_ZX.class, DeviceModel.TYPE_MODEL_ZX_RTK, null),
                s(WorkModeSettingActivity_Singular.class, DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1, null));
    }

    @Test
    public void opens() {
        ScreenCheck.useDevice(model);
        ScreenCheck.opens(screen, extras);
    }
}
