/*
 * Specialises the smooth survey record for a base station: antenna height, corrected height, mount
 * mode and storage conditions come from the base parameters of the AntennaConfig singleton, with
 * PPK off. A location record from the parent is restamped with these values before its coordinates
 * are recomputed.
 */
package com.melvilor.survey.record;

import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.PointRecordMode;

public class BaseSurveyRecord extends SmoothSurveyRecord {

    @Override
    public double getDoubleSetting() {
        return AntennaConfig.getInstance().getBaseParam().getCorrectedHeightFor(getAntennaInfo());
    }

    @Override
    public double getAntennaHeight() {
        return AntennaConfig.getInstance().getBaseParam().getHeight();
    }

    @Override
    public AntennaType2 getMeasureMode() {
        return AntennaConfig.getInstance().getBaseParam().getMeasureMode();
    }

    @Override
    protected NamedPosition getAntennaInfo() {
        // Uses the antenna reported by the connected device unless its name is empty, in which
        // case the configured antenna is used.
        NamedPosition namedPosition = DeviceCommandBase.getInstance().deviceInfo.antenna;
        if (namedPosition.name.isEmpty())
            namedPosition = AntennaConfig.getInstance().getDeviceAntennaInfo();

        return namedPosition;
    }

    @Override
    protected SurveyRecord getLocationSource() {
        SurveyRecord record = super.getLocationSource();

        if (record != null) {
            record.setMountType(getMeasureMode());
            record.setDistance(getAntennaHeight());
            record.setCodeInfo(getAntennaInfo());
            // Recomputed last so the coordinates reflect the base mount type, height and antenna
            // set just above; a null record from the parent passes through unchanged.
            record.updateCoordinates();
        }

        return record;
    }

    @Override
    public PointRecordConfig getSettings() {
        return RecordPointConfig.getInstance().getStoreConditionBase();
    }

    @Override
    public PointRecordMode getDataSource() {
        return PointRecordMode.POINT_RECORD_MODE_BASE_SURVEY;
    }

    @Override
    protected boolean isPpkMode() {
        return false;
    }
}
