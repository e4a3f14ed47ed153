/*
 * Turns a measured antenna height into a corrected height for the chosen measuring mode, and holds
 * the per-session height, height type, mode and an optional antenna override. getCorrectedHeight
 * chains three steps: getAdjustedHeight, which adds a fixed offset by height type on special
 * devices; getActiveAntenna, which uses the override, else the connected device's antenna, else
 * the settings default; and correctHeight. getAvailableModes picks the modes offered for the
 * current command set, then drops modes the active antenna's geometry cannot support.
 * Device-dependent results read the DeviceCommand2 and DeviceCommandBase singletons on each call,
 * so they follow the connected receiver.
 */
package app.device.config;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class AntennaConfig {
    /**
     * Defaults are Pole mode and a 1.8 m height; getHeightText treats height as metres.
     */
    protected AntennaType2 measureMode = AntennaType2.Pole;
    protected double height = 1.8;
    protected int heightType = 0;  // 1 and 2 add a fixed offset on special devices

    /**
     * Null means no override, so getActiveAntenna falls back to the device's antenna.
     */
    protected NamedPosition antenna = null;

    /**
     * Offsets and radius share rawHeight's unit. Each mode adds the mean of the two phase offsets,
     * except Upright, which returns rawHeight unchanged, and an unrecognised mode, which yields 0.
     * Example for Pole: raw 1.8, heightOffset 0.1 and phase offsets 0.06 and 0.08 give 1.8 + 0.1 +
     * 0.07 = 1.97.
     */
    private double correctHeight(NamedPosition antenna, AntennaType2 mode, double rawHeight) {
        double reduceValue = (antenna.phaseOffset1 + antenna.phaseOffset2) / 2.0;
        double newHeight = rawHeight;
        if (mode == AntennaType2.Pole) {
            newHeight = rawHeight + antenna.heightOffset + reduceValue;
        } else if (mode == AntennaType2.UprightLine) {
            newHeight = rawHeight + reduceValue;
        } else if (mode == AntennaType2.Slanting) {
            // The slant reading is the hypotenuse over the antenna radius, so the vertical part is
            // sqrt(raw² − radius²). Example: raw 0.5 and radius 0.3 give sqrt(0.16) = 0.4, then
            // the phase mean is added.
            double offset = rawHeight * rawHeight - antenna.radius * antenna.radius;
            // A slant no longer than the radius, or within 1e-6 of it, would need the root of zero
            // or a negative number, so only the phase mean is kept.
            if (offset > 1e-6) {
                newHeight = Math.sqrt(offset) + reduceValue;
            } else {
                newHeight = reduceValue;
            }
            // Squaring drops the sign, so a negative raw height is restored by negating the
            // result.
            if (rawHeight < 0) {
                newHeight *= -1;
            }
        } else if (mode == AntennaType2.Upright) {
            // measured height is used unchanged
        } else if (mode == AntennaType2.AltimetryTablet) {
            // Same right-triangle reduction as Slanting, but the horizontal leg is the extend pole
            // length from SoftwareSettings, and heightOffset is added as for Pole.
            double offset = rawHeight * rawHeight
                    - SoftwareSettings.getInstance().getExtendPoleLength() * SoftwareSettings.getInstance().getExtendPoleLength();
            if (offset > 1e-6) {
                newHeight = Math.sqrt(offset) + antenna.heightOffset + reduceValue;
            } else {
                newHeight = antenna.heightOffset + reduceValue;
            }
            if (rawHeight < 0) {
                newHeight *= -1;
            }
        } else {
            newHeight = 0;
        }

        return newHeight;
    }

    /**
     * Returns a one-element list: code 2 for the TX command set, otherwise 1.
     */
    public static ArrayList<Integer> getCommandCodes() {
        ArrayList<Integer> commandCodeList = new ArrayList<>();
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
            commandCodeList.add(2);
        } else {
            commandCodeList.add(1);
        }

        return commandCodeList;
    }

    /**
     * For the TX command set this is true only when the serial number starts with "SX2" or "MSR".
     * The app id is checked only for other command sets, where the survey-ping GIS app counts as
     * special.
     */
    public static boolean isSpecialDevice() {
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
            return ((DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("SX2") == 0) ||
                    (DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("MSR") == 0));
        } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS) {
            return true;
        }

        return false;
    }

    public int getHeightType() {
        return heightType;
    }

    /**
     * Full chain: adjusted height, then the active antenna's correction for the current mode.
     */
    public double getCorrectedHeight() {
        return correctHeight(getActiveAntenna(), getMeasureMode(), getAdjustedHeight());
    }

    /**
     * Works like getCorrectedHeight with a caller-given antenna. A null argument skips this
     * object's override and goes straight to the device antenna, then the settings default.
     */
    public double getCorrectedHeightFor(NamedPosition assignedAntenna) {
        NamedPosition activeAntenna = assignedAntenna;
        if (activeAntenna == null) {
            activeAntenna = DeviceCommandBase.getInstance().deviceInfo.antenna;
            if (activeAntenna.name.isEmpty()) {
                activeAntenna = com.melvilor.software.settings.AntennaConfig.getInstance().getDeviceAntennaInfo();
            }
        }

        return correctHeight(activeAntenna, getMeasureMode(), getAdjustedHeight());
    }

    /**
     * Fallback order: this object's override; else the connected device's antenna; else, when that
     * antenna's name is empty, the default from the settings class with the same simple name.
     */
    public NamedPosition getActiveAntenna() {
        NamedPosition activeAntenna = antenna;
        if (activeAntenna == null) {
            activeAntenna = DeviceCommandBase.getInstance().deviceInfo.antenna;
            if (activeAntenna.name.isEmpty()) {
                activeAntenna = com.melvilor.software.settings.AntennaConfig.getInstance().getDeviceAntennaInfo();
            }
        }
        return activeAntenna;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Formats the raw height, not the adjusted or corrected one. For metres it appends "m"; other
     * project length units are converted from metres and get their unit symbol.
     */
    public String getHeightText() {
        UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
        if (lengthUnitType == UnitType.UNIT_TYPE_METER) {
            return TextFormat.formatWithPrecision(height, true) + "m";
        } else {
            return TextFormat.formatWithPrecision(lengthUnitType.convertFromMeters(height), true) + lengthUnitType.getSymbol();
        }
    }

    /**
     * Example: height 1.8 with heightType 2 on a special device gives 1.932. On any other device,
     * or for heightType 0 or any other value, height is returned unchanged.
     */
    public double getAdjustedHeight() {
        double adjustHeight = height;
        switch (heightType) {
            case 2:
                adjustHeight += (isSpecialDevice()) ? 0.132 : 0;
                break;

            case 1:
                adjustHeight += (isSpecialDevice()) ? 0.018 : 0;
                break;

            default:
                break;
        }

        return adjustHeight;
    }

    /**
     * Maps the measuring mode to its HeightMeasureMode through getFormType.
     */
    public HeightMeasureMode getMeasureModeType() {
        return measureMode.getFormType();
    }

    public ArrayList<AntennaType2> getRoverModes() {
        return getAvailableModes(WorkMode2.Rover);
    }

    /**
     * When a rover has tilt survey on with these command types, only Pole is offered.
     */
    public ArrayList<AntennaType2> getAvailableModes(WorkMode2 workMode) {
        ArrayList<AntennaType2> modeList = new ArrayList<>();
        // This case is tested first, so a Tersus rover with NMEA parsing active gets Pole alone
        // rather than the Tersus list below.
        if ((workMode == WorkMode2.Rover) && (DeviceConnectionManager.getInstance().isNmeaParsing()) &&
                ((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) ||
                        (DeviceCommand2.getInstance().getCommandType().isHiTarget()) ||
                        (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA))) {
            modeList.add(AntennaType2.Pole);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
            modeList.add(AntennaType2.Pole);
            modeList.add(AntennaType2.Slanting);
            modeList.add(AntennaType2.Upright);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
            modeList.add(AntennaType2.Pole);
            modeList.add(AntennaType2.Slanting);
            modeList.add(AntennaType2.Upright);
            modeList.add(AntennaType2.AltimetryTablet);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ) {
            modeList.add(AntennaType2.Pole);
            modeList.add(AntennaType2.Slanting);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOKKIA) {
            modeList.add(AntennaType2.Pole);
            modeList.add(AntennaType2.Slanting);
        } else if ((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TRIMBLE) ||
                (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL)) {
            modeList.add(AntennaType2.Pole);
            modeList.add(AntennaType2.Upright);
            modeList.add(AntennaType2.AltimetryTablet);
        } else {
            modeList.add(AntennaType2.Pole);
            modeList.add(AntennaType2.Upright);
            modeList.add(AntennaType2.Slanting);
            modeList.add(AntennaType2.UprightLine);
            modeList.add(AntennaType2.AltimetryTablet);
        }

        // Slanting needs a nonzero radius for its reduction, so it is dropped below 0.0001.
        // ArrayList.remove of an absent mode is a no-op, so lists without Slanting are unaffected.
        if (getActiveAntenna().radius < 0.0001) {
            modeList.remove(AntennaType2.Slanting);
        } else {
            // The ZX command set also needs a height offset of at least 0.0001 to keep Slanting.
            if ((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) &&
                    (getActiveAntenna().heightOffset < 0.0001)) {
                modeList.remove(AntennaType2.Slanting);
            }
        }

        // UprightLine is offered only when the antenna's height offset is at least 0.0001.
        if (getActiveAntenna().heightOffset < 0.0001) {
            modeList.remove(AntennaType2.UprightLine);
        }

        return modeList;
    }

    public AntennaType2 getMeasureMode() {
        return measureMode;
    }

    public void setHeightType(int heightType) {
        this.heightType = heightType;
    }

    /**
     * Holds its own NamedPosition, filled by copyFrom from the argument, and reuses an existing
     * instance rather than keeping the caller's reference. Null clears the override.
     */
    public void setAntenna(NamedPosition antenna) {
        if (antenna == null) {
            this.antenna = null;
        } else {
            if (this.antenna == null) {
                this.antenna = new NamedPosition();
            }
            this.antenna.copyFrom(antenna);
        }
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setMeasureMode(AntennaType2 measureMode) {
        this.measureMode = measureMode;
    }

    // The names the command sets use for the same values.

    /**
     * The measured height as entered (see getHeight).
     */
    public double getAntennaHeight() {
        return getHeight();
    }

    /**
     * getAntennaType and getMeasureType both return the measuring mode itself.
     */
    public AntennaType2 getAntennaType() {
        return getMeasureMode();
    }

    public AntennaType2 getMeasureType() {
        return getMeasureMode();
    }

    public HeightMeasureMode getHeightMeasureMode() {
        return getMeasureModeType();
    }

    public NamedPosition getAntennaInfo() {
        return getActiveAntenna();
    }
}
