/*
 * Holds one complete receiver setup, the work mode plus mode-specific and connection settings, and
 * converts it to and from one semicolon-separated string. format writes ten fields in a fixed
 * order, and parseConfig reads them back by the same positions; the link type decides which
 * connection parts fill fields 4 to 7. A shared profile gets a "Shared+" radio prefix, and its
 * whole string is byte-rotated and Base64-encoded. parseConfig recognises that form by the absence
 * of any ';' and reverses it before splitting. switchFromBase rewrites a base profile as a rover
 * one.
 */
package app.device.config;

import android.util.Base64;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.ntrip.NtripConnectType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Stores receiver profile configuration that can be saved and reloaded.
 */
public class ReceiverProfile {
    /**
     * Values 0 to 2 select built-in names in getConfigName; -1 and any other value mean a user
     * profile named by description.
     */
    public int configIndex = -1;
    public String description = "";
    public WorkMode2 workMode = WorkMode2.Rover;
    public RadioConfig staticSetting = new RadioConfig();
    public AntennaHeightSettings roverSetting = new AntennaHeightSettings();
    public BaseSettings baseSetting = new BaseSettings();
    public RadioSettings connection = new RadioSettings();
    /**
     * Set by parseConfig from a "Shared+" prefix; toString uses it to choose the encoded output.
     */
    private boolean sharedMode = false;
    public String extraConfig = "";
    /** The solution (fix) mode the receiver reports, e.g. "EXTRA_SAFE"; empty when it reports none. */
    public String fixMode = "";
    /**
     * copyFrom replaces it wholesale; format does not serialize it.
     */
    public ArrayList<WorkMode2> workModeHistory = new ArrayList<>();

    /**
     * Acts only in Base mode. The rover takes the current command set, and the DUAL,
     * ExtendSerialPort and UHF_BLE links fall back to UHF. On a Network link whose default radio
     * is NTRIP in its Base role, that radio is copied into networkConfig in NTRIP client mode,
     * with the remark refreshed first when it has a source; the link type stays Network.
     */
    public void switchFromBase() {
        if (workMode == WorkMode2.Base) {
            workMode = WorkMode2.Rover;

            connection.commandType = DeviceCommand2.getInstance().getCommandType();
            if ((connection.linkType == DataLinkType.DUAL) ||
                    (connection.linkType == DataLinkType.ExtendSerialPort)
                    || (connection.linkType == DataLinkType.UHF_BLE)) {
                connection.linkType = DataLinkType.UHF;
            } else if (connection.linkType == DataLinkType.Network) {
                if (connection.defaultRadio.getModeForRole(WorkMode2.Base) == NtripConnectType.NTRIP) {
                    if (null != connection.defaultRadio.remarkSource) {
                        connection.defaultRadio.remark = connection.defaultRadio.getRemark();
                    }
                    connection.networkConfig.copyFrom(connection.defaultRadio);
                    connection.networkConfig.mode = NtripConnectType.CORS_CONNECT_MODE_NTRIP;
                }
            }
        }
    }

    /**
     * Example: configIndex 1 returns the localized string_default_config_2, and -1 returns
     * description.
     */
    public String getConfigName() {
        String configName = "";
        switch (configIndex) {
            case 0:
                configName = AppUtils.getStringRes(R.string.string_default_config_1);
                break;

            case 1:
                configName = AppUtils.getStringRes(R.string.string_default_config_2);
                break;

            case 2:
                configName = AppUtils.getStringRes(R.string.string_default_config_3);
                break;

            default:
                configName = description;
                break;
        }

        return configName;
    }

    public boolean isShared() {
        return sharedMode;
    }

    /**
     * Fields by position: 0 description, 1 work mode code, 2 settings for that mode, 3 connection,
     * 4 radio, 5 protocol, 6 serial port, 7 link-specific source, 8 static settings, 9 NTRIP
     * config.
     */
    public void parseConfig(String inputConfig) {
        if ((null == inputConfig) || inputConfig.isEmpty()) {
            return;
        }

        // This local holds the position of the first ';', not the configIndex field. A string with
        // no ';' is taken as the encoded shared form.
        int configIndex = inputConfig.indexOf(';');
        String newInputConfig = inputConfig;
        if (configIndex < 0) {
            // If Base64 decoding throws, the exception is swallowed and the original text is
            // parsed unchanged.
            try {
                byte[] receiverConfigBuffer = Base64.decode(newInputConfig, Base64.NO_WRAP);
                byte[] decodeConfigBuffer = new byte[receiverConfigBuffer.length];

                for (int i = 0; i < receiverConfigBuffer.length; i++) {
                    // The rotation width cycles from 1 to 5 by byte index: i = 0..4 give 1..5, i =
                    // 5 gives 1 again, i = 12 gives 3, and i = 13 restarts the 13-byte pattern at
                    // 1.
                    int j = (i % 13) % 5 + 1;

                    int inputData = ((int) receiverConfigBuffer[i]) & 0xFF;
                    // Rotates left by j, undoing format's right rotation; 0xC0 at i = 0 (j = 1)
                    // becomes 0x81.
                    int outputData = (inputData << j) | (inputData >> (8 - j));
                    outputData = outputData & 0xFF;

                    decodeConfigBuffer[i] = (byte) outputData;
                }

                newInputConfig = new String(decodeConfigBuffer);
            } catch (Exception ignored) {
            }
        }

        DelimitedRecord radioSetting = new DelimitedRecord();
        radioSetting.split(newInputConfig, ";", true);
        description = radioSetting.getString(0);
        workMode = WorkMode2.fromCode(radioSetting.getInt(1));
        // Field 2 goes to the settings object for the parsed mode, and the other two keep their
        // values; for non-static modes, field 8 refills staticSetting below.
        switch (workMode) {
            case Static:
                staticSetting.parseFrom(radioSetting.getString(2));
                break;

            case Rover:
                roverSetting.parseFrom(radioSetting.getString(2));
                break;

            case Base:
                baseSetting.parse(radioSetting.getString(2));
                break;
        }

        connection.parseSettings(radioSetting.getString(3));

        String value = radioSetting.getString(4);
        // The seven-character "Shared+" prefix marks a shared profile and is stripped before the
        // radio is parsed.
        sharedMode = value.indexOf("Shared+") == 0;
        connection.defaultRadio.parse(sharedMode ? value.substring(7) : value, connection.getMaskedFlags());
        // Any override radio from an earlier state is dropped.
        connection.overrideRadio = null;

        connection.protocolConfig.parse(radioSetting.getString(5));
        connection.serialConfig.parseFrom(radioSetting.getString(6));

        // Field 7 is read only for PPP, LONGLINK and ExtendSource. For ExtendSource, the shared
        // flag is decided again from this field's prefix, replacing the one from field 4.
        switch (connection.linkType) {
            case PPP:
                connection.ntripConfig.parse(radioSetting.getString(7));
                break;

            case LONGLINK:
                connection.ntripAccount.parseFrom(radioSetting.getString(7));
                break;

            case ExtendSource:
                value = radioSetting.getString(7);
                sharedMode = value.indexOf("Shared+") == 0;
                connection.networkConfig.parse(sharedMode ? value.substring(7) : value, connection.getMaskedFlags());
                break;

            default:
                break;
        }

        if (workMode != WorkMode2.Static) {
            staticSetting.parseFrom(radioSetting.getString(8));
        }

        // For PPP the NTRIP config already came from field 7, so field 9 is skipped.
        if (connection.linkType != DataLinkType.PPP) {
            connection.ntripConfig.parse(radioSetting.getString(9));
        }
    }

    /**
     * Copies the work mode, the four settings groups, the shared flag and the mode history.
     * description, configIndex, extraConfig and fixMode keep their current values.
     */
    public void copyFrom(ReceiverProfile receiverConfig) {
        workMode = receiverConfig.workMode;
        staticSetting.copyFrom(receiverConfig.staticSetting);
        roverSetting.copyFrom(receiverConfig.roverSetting);
        baseSetting.copyFrom(receiverConfig.baseSetting);
        connection.copyFrom(receiverConfig.connection);
        sharedMode = receiverConfig.sharedMode;

        // The history is copied element by element, so the two profiles do not share one list.
        workModeHistory.clear();
        workModeHistory.addAll(receiverConfig.workModeHistory);
    }

    public void setShared(boolean value) {
        sharedMode = value;
    }

    /**
     * forceShared both adds the "Shared+" prefix to the Network or ExtendSource field and encodes
     * the whole result.
     */
    public String format(boolean forceShared) {
        String workModeConfig = "";
        switch (workMode) {
            case Base:
                workModeConfig = baseSetting.toString();
                break;

            case Static:
                workModeConfig = staticSetting.toString();
                break;

            case Rover:
                workModeConfig = roverSetting.toString();
                break;
        }

        String gprsConfig = "";
        String radioConfig = "";
        String protocolConfig = "";
        String portConfig = "";
        String lonLinkConfig = connection.ntripConfig.toString();
        // Fields the link type does not use stay empty, yet all ten positions are still written,
        // so parseConfig's indexes stay aligned.
        switch (connection.linkType) {
            case DUAL:
                radioConfig = connection.defaultRadio.toString();
                protocolConfig = connection.protocolConfig.toString();
                portConfig = connection.serialConfig.toString();
                break;

            case Network:
                // A base writes the effective radio, which may be an override, while other modes
                // write the default radio.
                if (workMode == WorkMode2.Base) {
                    radioConfig = (forceShared ? "Shared+" : "") + connection.getEffectiveRadio().describe(connection.getMaskedFlags());
                } else {
                    radioConfig = (forceShared ? "Shared+" : "") + connection.defaultRadio.describe(connection.getMaskedFlags());
                }
                portConfig = connection.serialConfig.toString();
                break;

            case ExtendSerialPort:
                portConfig = connection.serialConfig.toString();
                break;

            case UHF:
                protocolConfig = connection.protocolConfig.toString();
                break;

            case LONGLINK:
                gprsConfig = connection.ntripAccount.toString();
                break;

            case ExtendSource:
                gprsConfig = (forceShared ? "Shared+" : "") + connection.networkConfig.describe(connection.getMaskedFlags());
                break;

            case PPP:
                gprsConfig = connection.ntripConfig.toString();
                break;
        }
        // Ten fields, each followed by ';'; all but the last pass through
        // TextFormat.quoteIfContains with ';'.
        String configString = TextFormat.format2("%s;%d;%s;%s;%s;%s;%s;%s;%s;%s;", TextFormat.quoteIfContains(description, ";"), workMode.getCode(), TextFormat.quoteIfContains(workModeConfig, ";"),
                TextFormat.quoteIfContains(connection.toString(), ";"), TextFormat.quoteIfContains(radioConfig, ";"), TextFormat.quoteIfContains(protocolConfig, ";"), TextFormat.quoteIfContains(portConfig, ";"), TextFormat.quoteIfContains(gprsConfig, ";"),
                TextFormat.quoteIfContains(staticSetting.toString(), ";"), lonLinkConfig);

        if (forceShared) {
            byte[] radioConfigBuffer = null;
            try {
                radioConfigBuffer = configString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }

            if (null != radioConfigBuffer) {
                byte[] encodeConfigBuffer = new byte[radioConfigBuffer.length];

                for (int i = 0; i < radioConfigBuffer.length; i++) {
                    // Uses the same index-based width as parseConfig but rotates right; 0x81 at i
                    // = 0 (j = 1) becomes 0xC0, which parseConfig turns back into 0x81.
                    int j = (i % 13) % 5 + 1;

                    int inputData = (int) radioConfigBuffer[i] & 0xFF;
                    int outputData = (inputData << (8 - j)) | (inputData >> j);
                    outputData = outputData & 0xFF;
                    encodeConfigBuffer[i] = (byte) outputData;
                }
                // NO_WRAP keeps the result on one line, and Base64 output has no ';', which is how
                // parseConfig tells the encoded form apart.
                configString = Base64.encodeToString(encodeConfigBuffer, Base64.NO_WRAP);
            }
        }

        return configString;
    }

    @Override
    public String toString() {
        // Uses the profile's own shared flag, so a shared profile's toString is the encoded form.
        return format(sharedMode);
    }

    // The names the command sets use for the same operations.

    public void applyConfig(ReceiverProfile receiverConfig) {
        copyFrom(receiverConfig);
    }

    public void applyProfile(ReceiverProfile receiverConfig) {
        copyFrom(receiverConfig);
    }

    public void parse(String inputConfig) {
        // Same as parseConfig, so both plain and encoded shared strings are accepted.
        parseConfig(inputConfig);
    }
}
