/*
 * Supplies fallback defaults for a receiver with no dedicated protocol handler, since
 * createCommand maps PARSE_TYPE_UNKNOWN to this class. initDefaults starts from the base defaults
 * and then forces rover mode with tilt survey off. It takes the data link type from
 * CorsParamConfig, clears the base position coordinates, and fills a name plus height and accuracy
 * figures chosen by the model type read from DeviceConnectConfig. Only two link types are offered
 * to callers.
 */
package com.melvilor.device.command;

import java.util.ArrayList;

import app.device.config.DataLinkType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;

public class UnknownReceiverCommand extends DeviceCommandBase {

    @Override
    public void initDefaults() {
        // Base defaults run first, so every assignment below overrides them instead of being
        // overwritten by them.
        super.initDefaults();

        // Starts as None; only the default branch of the model switch below changes it.
        this.deviceInfo.tiltMode = TiltSensorType.None;

        // Acts on the shared connection manager rather than on this object, and runs for every
        // model type.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(false);

        this.workState.workMode = WorkMode2.Rover;
        this.workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();

        // Coordinates are zeroed before the switch, so models that set only a name, height and
        // accuracy end with longitude and latitude of 0.0; TYPE_MODEL_FGS_LITE is the only case
        // that then sets latitude, to 0.076.
        this.deviceInfo.basePosition.longitude = 0.0;
        this.deviceInfo.basePosition.latitude = 0.0;

        // The model type comes from the connection config singleton, so the values picked depend
        // on that setting when initDefaults runs, not on anything the device reports.
        switch (DeviceConnectConfig.getInstance().getModelType()) {
            case TYPE_MODEL_FGS_LITE:
                this.deviceInfo.basePosition.name = "GAT300";
                this.deviceInfo.basePosition.latitude = 0.076;
                this.deviceInfo.basePosition.height = 0.053;
                this.deviceInfo.basePosition.accuracy = 0.0524;
                break;

            case TYPE_MODEL_GZG_GNSS_1:
                this.deviceInfo.basePosition.name = "GZG-GNSS-1";
                this.deviceInfo.basePosition.height = 0.0352;
                this.deviceInfo.basePosition.accuracy = 0.0352;
                break;

            case TYPE_MODEL_GZG_GNSS_1P:
                this.deviceInfo.basePosition.name = "GZG-GNSS-1P";
                this.deviceInfo.basePosition.height = 0.0352;
                this.deviceInfo.basePosition.accuracy = 0.0352;
                break;

            case TYPE_MODEL_GZG_GNSS_1J:
                this.deviceInfo.basePosition.name = "GZG-GNSS-1J";
                this.deviceInfo.basePosition.height = 0.0594;
                this.deviceInfo.basePosition.accuracy = 0.0594;
                break;

            case TYPE_MODEL_GZG_GNSS_1JP:
                this.deviceInfo.basePosition.name = "GZG-GNSS-1JP";
                this.deviceInfo.basePosition.height = 0.0594;
                this.deviceInfo.basePosition.accuracy = 0.0594;
                break;

            // Gets the same empty name and zero figures as the default branch, but keeps tiltMode
            // at None.
            case TYPE_MODEL_EMLID_FORA_FIX2:
                this.deviceInfo.basePosition.name = "";
                this.deviceInfo.basePosition.height = 0.0;
                this.deviceInfo.basePosition.accuracy = 0.0;
                break;

            case TYPE_MODEL_EMLID_REACH_RS_M:
                this.deviceInfo.basePosition.name = "Emlid Reach RS+";
                this.deviceInfo.basePosition.height = 0.085;
                this.deviceInfo.basePosition.accuracy = 0.085;
                break;

            case TYPE_MODEL_EMLID_REACH_RS2:
                this.deviceInfo.basePosition.name = "Emlid Reach RS2";
                this.deviceInfo.basePosition.height = 0.134;
                this.deviceInfo.basePosition.accuracy = 0.134;
                break;

            case TYPE_MODEL_EMLID_REACH_RS3:
                this.deviceInfo.basePosition.name = "Emlid Reach RS3";
                this.deviceInfo.basePosition.height = 0.134;
                this.deviceInfo.basePosition.accuracy = 0.134;
                break;

            case TYPE_MODEL_EMLID_REACH_RX:
                this.deviceInfo.basePosition.name = "Emlid Reach RX";
                this.deviceInfo.basePosition.height = 0.134;
                this.deviceInfo.basePosition.accuracy = 0.134;
                break;

            case TYPE_MODEL_EMLID_REACH_RX2:
                this.deviceInfo.basePosition.name = "Emlid Reach RX2";
                this.deviceInfo.basePosition.height = 0.1471;
                this.deviceInfo.basePosition.accuracy = 0.1490;
                break;

            case TYPE_MODEL_HUASI_GDM:  //gdm
                this.deviceInfo.basePosition.name = "GDM";
                this.deviceInfo.basePosition.height = 0.06725400000000001;
                this.deviceInfo.basePosition.accuracy = 0.06582299999999999;
                break;

            // Both PiGO model types receive identical values.
            case TYPE_MODEL_NMEA_PIGO:
            case TYPE_MODEL_NMEA_PIGO_V2:
                this.deviceInfo.basePosition.name = "PiGO";
                this.deviceInfo.basePosition.height = 0.08;
                this.deviceInfo.basePosition.accuracy = 0.08;
                break;

            case TYPE_MODEL_NMEA_FMI:
                this.deviceInfo.basePosition.name = "MG30";
                this.deviceInfo.basePosition.height = 0.12;
                this.deviceInfo.basePosition.accuracy = 0.12;
                break;

            case TYPE_MODEL_NMEA_YZBD_NAV:
                this.deviceInfo.basePosition.name = "YZBD";
                this.deviceInfo.basePosition.height = 0.08700000000000001;
                this.deviceInfo.basePosition.accuracy = 0.08700000000000001;
                break;

            // Unlisted models fall back to an empty name with zero height and accuracy, and they
            // are the only ones whose tiltMode ends as TiltSurvey rather than None.
            default:
                this.deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
                this.deviceInfo.basePosition.name = "";
                this.deviceInfo.basePosition.height = 0.0;
                this.deviceInfo.basePosition.accuracy = 0.0;
                break;
        }
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_UNKNOWN;
    }

    /**
     * Ignores workMode and builds a fresh two-entry list on each call, None first and then
     * ExtendSource, so a caller's changes to it do not carry over to later calls.
     */
    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
        ArrayList<DataLinkType> linkTypes = new ArrayList<>();
        linkTypes.add(DataLinkType.None);
        linkTypes.add(DataLinkType.ExtendSource);

        return linkTypes;
    }

    @Override
    public void sendCommand(String strFrequency) {
    }

}
