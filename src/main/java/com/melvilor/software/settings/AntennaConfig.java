/*
 * Keeps one shared set of antenna height settings, persisted to ConfigAntennaParam.ini in the
 * project's config directory. The inherited fields hold the rover values, and two separate
 * AntennaParam objects hold the base and base-info values. getInstance builds the instance, fills
 * defaults and then loads the file, so the defaults stay in place when the file cannot be read.
 * The rover's antenna is not restored by load. Instead, the serial number of the device it was
 * chosen for is saved with a copy of that antenna, and refreshBaseState re-applies the copy only
 * while a device with that serial is connected. The trailing methods are alternative names that
 * forward to the inherited height getters and setters.
 */
package com.melvilor.software.settings;

import app.device.config.antenna.AntennaParam;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import com.melvilor.base.PropertyFile;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;

public class AntennaConfig extends AntennaParam {
    private static AntennaConfig instance;

    /**
     * Base settings with their own height and measure mode, stored under the Base* keys.
     */
    private AntennaParam baseParam = new AntennaParam();
    /**
     * Base-info settings; unlike baseParam, load also restores their antenna from the
     * [BaseInfoAntennaInfo] CSV.
     */
    private AntennaParam baseInfoParam = new AntennaParam();

    /**
     * Serial of the device that was connected when setAntenna last ran; it is empty after the
     * antenna is cleared.
     */
    private String serialNumber = "";
    /**
     * Copy of the last antenna given to setAntenna; refreshBaseState hands this object back to the
     * inherited setter.
     */
    private NamedPosition deviceAntennaInfo = new NamedPosition();

    private PropertyFile iniFile = new PropertyFile();

    public static AntennaConfig getInstance() {
        if (instance == null) {
            instance = new AntennaConfig();
            // Defaults come before load so that a missing or unreadable file still leaves usable
            // values, because load returns false without touching them.
            instance.initDefaults();
            instance.load();
        }
        return instance;
    }

    /**
     * Called again by load, so every successful reload starts from these values: pole mode at 1.8
     * for the rover, and upright mode with an empty antenna for both base objects.
     */
    private void initDefaults() {
        this.measureMode = AntennaType2.Pole;
        this.height = 1.800;
        this.heightType = 0;
        antenna = null;

        this.baseParam = new AntennaParam();
        this.baseParam.setAntenna(new NamedPosition());
        this.baseParam.setMeasureMode(AntennaType2.Upright);

        this.baseInfoParam = new AntennaParam();
        this.baseInfoParam.setAntenna(new NamedPosition());
        this.baseInfoParam.setHeight(0.0);
        this.baseInfoParam.setMeasureMode(AntennaType2.Upright);
    }

    /**
     * Overrides antenna setter to also update device antenna info and persist.
     */
    @Override
    public void setAntenna(NamedPosition antenna) {
        if (antenna != null) {
            // Pairs the antenna with the device connected right now; refreshBaseState compares
            // against this serial later.
            this.serialNumber = DeviceCommandBase.getInstance().deviceInfo.serialNumber;
            // copyFrom fills the existing object, so references obtained from getDeviceAntennaInfo
            // keep seeing the current values.
            this.deviceAntennaInfo.copyFrom(antenna);
        } else {
            this.serialNumber = "";
            // Copies an empty position rather than storing null, so save and refreshBaseState can
            // always dereference deviceAntennaInfo.
            this.deviceAntennaInfo.copyFrom(new NamedPosition());
        }

        super.setAntenna(antenna);
        // Runs after the serial and the copy are both set, so the file always stores them as a
        // pair.
        save();
    }

    public AntennaParam getBaseParam() {
        return this.baseParam;
    }

    public AntennaParam getBaseInfoParam() {
        return this.baseInfoParam;
    }

    public NamedPosition getDeviceAntennaInfo() {
        return this.deviceAntennaInfo;
    }

    public boolean load() {
        String configFilake = ProjectManager.getInstance().getConfigDir() + "/ConfigAntennaParam.ini";
        // On failure, the in-memory values stay as they were and no defaults are re-applied.
        if (!this.iniFile.load(configFilake)) {
            return false;
        }

        // Resets everything before reading, so no value from the previous state survives a reload.
        initDefaults();

        NamedPosition baseInfoAntenna = new NamedPosition();

        this.height = this.iniFile.getDouble("[MeasureHeight]");
        // save writes getCode(), and fromCode maps that integer back to the mode.
        this.measureMode = AntennaType2.fromCode(this.iniFile.getInt("[MeasureType]"));
        this.heightType = this.iniFile.getInt("[AddHeightType]");
        this.baseParam.setHeight(this.iniFile.getDouble("[BaseMeasureHeight]"));
        this.baseParam.setMeasureMode(AntennaType2.fromCode(this.iniFile.getInt("[BaseMeasureType]")));

        this.baseInfoParam.setHeight(this.iniFile.getDouble("[BaseInfoMeasureHeight]"));
        this.baseInfoParam.setMeasureMode(AntennaType2.fromCode(this.iniFile.getInt("[BaseInfoMeasureType]")));

        baseInfoAntenna.parseCsv(this.iniFile.getString("[BaseInfoAntennaInfo]"));
        // An empty name marks "no antenna", so the base-info antenna becomes null rather than an
        // empty position.
        if (!baseInfoAntenna.name.isEmpty()) {
            this.baseInfoParam.setAntenna(baseInfoAntenna);
        } else {
            this.baseInfoParam.setAntenna(null);
        }

        this.serialNumber = this.iniFile.getString("[AntennaInfoSerial]");
        this.deviceAntennaInfo.parseCsv(this.iniFile.getString("[DeviceInfoAntenna]"));

        // The rover antenna stays null until refreshBaseState decides, based on the connected
        // device's serial.
        this.antenna = null;

        return true;
    }

    public boolean save() {
        String configFilake = ProjectManager.getInstance().getConfigDir() + "/ConfigAntennaParam.ini";

        // A fixed version tag is written on every save, ahead of the values.
        this.iniFile.putString("[Version]", "V1.0.0");
        this.iniFile.putDouble("[MeasureHeight]", this.height);
        this.iniFile.putInt("[MeasureType]", this.measureMode.getCode());
        this.iniFile.putInt("[AddHeightType]", this.heightType);

        this.iniFile.putDouble("[BaseMeasureHeight]", this.baseParam.getHeight());
        this.iniFile.putInt("[BaseMeasureType]", this.baseParam.getMeasureMode().getCode());
        // The active antenna of each base object is written through its toString form.
        NamedPosition baseAntenna = this.baseParam.getActiveAntenna();
        this.iniFile.putString("[BaseAntennaInfo]", baseAntenna.toString());

        this.iniFile.putDouble("[BaseInfoMeasureHeight]", this.baseInfoParam.getHeight());
        this.iniFile.putInt("[BaseInfoMeasureType]", this.baseInfoParam.getMeasureMode().getCode());
        NamedPosition baseInfoAntenna = this.baseInfoParam.getActiveAntenna();
        this.iniFile.putString("[BaseInfoAntennaInfo]", baseInfoAntenna.toString());

        this.iniFile.putString("[AntennaInfoSerial]", this.serialNumber);
        this.iniFile.putString("[DeviceInfoAntenna]", (this.deviceAntennaInfo != null) ? this.deviceAntennaInfo.toString() : "");

        this.iniFile.save(configFilake);

        return true;
    }

    /**
     * Calls the inherited setter directly, bypassing the override, so nothing is saved and the
     * stored serial and antenna copy stay unchanged.
     */
    public void refreshBaseState() {
        if (this.serialNumber.equals(DeviceCommandBase.getInstance().deviceInfo.serialNumber)) {
            super.setAntenna(getDeviceAntennaInfo());
        } else {
            super.setAntenna(null);
        }
    }

    // The names the survey screens and command sets use for the same values.

    /**
     * The measured height as entered ("[MeasureHeight]", see getHeight).
     */
    public double getMeasureHeight() {
        return getHeight();
    }

    public double getMeasuredHeight() {
        return getHeight();
    }

    public void setMeasureHeight(double height) {
        setHeight(height);
    }

    public void setAntennaType(AntennaType2 measureMode) {
        setMeasureMode(measureMode);
    }

    /**
     * The height corrected to the antenna phase centre (see getCorrectedHeight).
     */
    public double getPhaseCenterHeight() {
        return getCorrectedHeight();
    }

    /**
     * Returns the same value as getPhaseCenterHeight. getPhaseHeight, getDeviceHeight and
     * getAntennaOffset below also return getCorrectedHeight unchanged.
     */
    public double getTotalHeight() {
        return getCorrectedHeight();
    }

    public double getPhaseHeight() {
        return getCorrectedHeight();
    }

    public double getDeviceHeight() {
        return getCorrectedHeight();
    }

    public double getAntennaOffset() {
        return getCorrectedHeight();
    }
}
