/*
 * Turns text lines from a receiver into shared device state, and supplies the option lists this
 * receiver family offers. sendCommand first matches three plain-text forms by their content. It
 * splits every other line on semicolons and picks a branch from the first token. The branches
 * write deviceInfo, workState, modeSetting and the static channel list in DeviceCommandBase, and
 * post events through EventDispatcher. initDefaults resets that state and leaves workMode at NULL
 * and the station name empty, so the first mode and station reports after it take effect. The
 * other overrides report capabilities and lists, mostly constant; getMaxChannels and
 * fillDeviceDetails read values the parser stored.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NamedOption;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Map;

/**
 * A command handler whose state lives mostly in fields inherited from DeviceCommandBase; the three
 * fields below are the only state of its own.
 */
public class ComnavDeviceCommand extends DeviceCommandBase
{
    public long lastResetTime = 0;

    /**
     * Holds the integer part of the last "Registered Function Number:" line and is returned by
     * getFunctionNumber; it is never reset by initDefaults.
     */
    private int functionNumber = 0;

    private int signalLevel = 0;

    /**
     * Parses a single line. The three plain-text forms are tested first and each returns early, so
     * their text never reaches the semicolon split; every later branch reads fields by index from
     * the same split.
     */
    @Override
    public void sendCommand(String sCommand)
    {
        if(sCommand.indexOf("Registered Function Number:") >= 0)
        {
            // Takes the text after the first colon, e.g. "Registered Function Number: 12.0" gives
            // "12.0".
            String sNumber = sCommand.substring(sCommand.indexOf(':') + 1).trim();

            // Cuts off a fractional part so the parse sees only the integer, e.g. "12.0" becomes
            // "12"; a dot at index 0 is left in place.
            if(sNumber.indexOf('.') > 0)
            {
                sNumber = sNumber.substring(0, sNumber.indexOf('.'));
            }

            functionNumber = GeoMath.parseInt(sNumber);
            return;
        }

        if(sCommand.indexOf("Function:") >= 0)
        {
            // Each of these content tests uses "> 0", so a keyword matches only when it does not
            // start the line.
            if(sCommand.indexOf("ROVER") > 0)
            {
                if((sCommand.indexOf("Expired time") > 0) || (sCommand.indexOf("Status") > 0))
                {
                    // A line that contains "Open" or "open" stores a fixed value; any other line
                    // stores the text after the last colon with every hyphen removed.
                    // fillDeviceDetails shows this field under the activation-time label.
                    if((sCommand.indexOf("Open") > 0) || (sCommand.indexOf("open") > 0))
                    {
                        deviceInfo.antennaName = "29991231";
                    }
                    else
                    {
                        deviceInfo.antennaName = sCommand.substring(sCommand.lastIndexOf(':') + 1).replace("-", "").trim();
                    }
                }
            }
            else if(sCommand.indexOf("ZONEGLOBAL") > 0)
            {
                if(sCommand.indexOf("Status") > 0)
                {
                    // Keeps the text after the last colon without trimming, so any leading space
                    // stays in the stored value.
                    deviceInfo.ntripPassword = sCommand.substring(sCommand.lastIndexOf(':') + 1);
                }
            }
            return;
        }

        // Only a line that begins with "ID:" takes this branch. For "ID:ABC 123 ver:X",
        // receiverType is "ABC", the text between the first colon and the first space, and remark
        // is "X", the text after the last colon.
        if(0 == sCommand.indexOf("ID:"))
        {
            deviceInfo.receiverType = sCommand.substring(sCommand.indexOf(':') + 1, sCommand.indexOf(' ')).trim();

            deviceInfo.remark = sCommand.substring(sCommand.lastIndexOf(':') + 1).trim();

            return;
        }

        // Splits on semicolons through the tokenizer reached via AppData; the getString, getInt,
        // getDouble and getBoolean calls below read fields by index from this split.
        int tokenCount = AppData.tokens.split(sCommand, ";");
        // Lines with fewer than three fields are dropped, so every branch below can read indexes 0
        // to 2.
        if(tokenCount < 3)
        {
            return;
        }

        // Field 1 is stored as the SSL flag and field 2 as the rate text; in the customized
        // edition that text is then capped.
        if(AppData.tokens.getString(0).equals("@GECNPW"))
        {
            deviceInfo.useSsl = AppData.tokens.getBoolean(1);

            deviceInfo.updateRateText = AppData.tokens.getString(2);

            if(AppUtils.getAppId().isCustomizedEdition())
            {
                // The capping rule: a "|"-separated pair is capped part by part and rebuilt, e.g.
                // "95|40" becomes "100|40"; a single value above 93 becomes "100", and values of
                // 93 or less keep their original text.
                if(deviceInfo.updateRateText.contains("|"))
                {
                    String[] arrays = deviceInfo.updateRateText.split("\\|");
                    int value1 = GeoMath.parseInt(arrays[0]);
                    if(value1 > 93)
                    {
                        value1 = 100;
                    }
                    int value2 = GeoMath.parseInt(arrays[1]);
                    if(value2 > 93)
                    {
                        value2 = 100;
                    }
                    deviceInfo.updateRateText = TextFormat.format2("%d|%d", value1, value2);
                }
                else
                {
                    int value1 = AppData.tokens.getInt(2);
                    if(value1 > 93)
                    {
                        deviceInfo.updateRateText = "100";
                    }
                }
            }
        }
        else if(AppData.tokens.getString(0).equals("@GECNPV"))
        {
            // Reads the fields after the header as pairs, testing indexes 2, 4, 6 and so on, up to
            // tokenCount - 2, for the value 3003; odd indexes are skipped.
            boolean bExist3003 = false;
            for(int i = 2; i < tokenCount - 1; i += 2)
            {
                if(AppData.tokens.getInt(i) == 3003)
                {
                    bExist3003 = true;
                    break;
                }
            }
            
            ArrayList<Integer> arrayBandWidth = new ArrayList<>();
            arrayBandWidth.add(9600);
            // The channel list is rebuilt from scratch on each report, so entries from an earlier
            // report or from initDefaults do not remain.
            DeviceCommandBase.channelList.clear();

            // Without 3003, the four 9600 entries are listed; with 3003, only the 11000 entry is
            // listed. The extended edition gets both groups, four entries then the 11000 one.
            if(!bExist3003 || AppUtils.getAppId().isExtendedEdition())
            {
                if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_DI_MAP || AppUtils.getAppId() == AppId.APP_ID_SURVEY_DIMAP)
                {
                    // Two app ids replace the first entry's name; the number and bandwidth stay
                    // the same.
                    DeviceCommandBase.channelList.add(new ProtocolInfo("alpha-5", 3, arrayBandWidth));
                }
                else
                {
                    DeviceCommandBase.channelList.add(new ProtocolInfo("Transparent", 3, arrayBandWidth));
                }

                DeviceCommandBase.channelList.add(new ProtocolInfo("MAC", 1, arrayBandWidth));
                DeviceCommandBase.channelList.add(new ProtocolInfo("South", 4, arrayBandWidth));
                DeviceCommandBase.channelList.add(new ProtocolInfo("TRIM450S", 2, arrayBandWidth));
            }

            if(bExist3003 || AppUtils.getAppId().isExtendedEdition())
            {
                // The same list object is cleared and refilled with 11000 before it is given to
                // the last entry.
                arrayBandWidth.clear();
                arrayBandWidth.add(11000);
                DeviceCommandBase.channelList.add(new ProtocolInfo("Lora", 275, 3, arrayBandWidth, 11000));
            }
        }
        else if(AppData.tokens.getString(0).equals("@GECNMB"))
        {
            // Fields 1 and 2 are handled exactly as in @GECNPW, including the customized-edition
            // cap above 93.
            deviceInfo.useSsl = AppData.tokens.getBoolean(1);

            deviceInfo.updateRateText = AppData.tokens.getString(2);
            if(AppUtils.getAppId().isCustomizedEdition())
            {
                if(deviceInfo.updateRateText.contains("|"))
                {
                    String[] arrays = deviceInfo.updateRateText.split("\\|");
                    int value1 = GeoMath.parseInt(arrays[0]);
                    if(value1 > 93)
                    {
                        value1 = 100;
                    }
                    int value2 = GeoMath.parseInt(arrays[1]);
                    if(value2 > 93)
                    {
                        value2 = 100;
                    }
                    deviceInfo.updateRateText = TextFormat.format2("%d|%d", value1, value2);
                }
                else
                {
                    int value1 = AppData.tokens.getInt(2);
                    if(value1 > 93)
                    {
                        deviceInfo.updateRateText = "100";
                    }
                }
            }
            
            // Fields 3 to 8 are read into locals; of these only gpsBaseMode is used below.
            int csrs = AppData.tokens.getInt(3);

            int solutionType = AppData.tokens.getInt(4);

            int rtkEngineStatus = AppData.tokens.getInt(5);

            int bcpStatus = AppData.tokens.getInt(6);

            int bcpEngineStatus = AppData.tokens.getInt(7);

            int gpsBaseMode = AppData.tokens.getInt(8);

            // Stored for getMaxChannels.
            signalLevel = AppData.tokens.getInt(9);
            
            // The mode reported by the receiver is used only while the mode is still unset after
            // initDefaults. A mode that is already set is never overwritten.
            if(workState.workMode == WorkMode2.NULL)
            {
                // Only codes 1 and 3 set a mode; any other code leaves the mode at NULL, so a
                // later report can still set it.
                switch(gpsBaseMode)
                {
                    case 1:
                        workState.workMode = WorkMode2.Base;
                        break;
                    case 3:
                        workState.workMode = WorkMode2.Rover;
                        break;
                    default:
                        break;
                }
            }
        }
        else if(AppData.tokens.getString(0).equals("@GECNSI"))
        {
            // Field 2 is the raw model code, and it is replaced below with a display name.
            deviceInfo.receiverSerial = AppData.tokens.getString(2);

            // Each test searches the slash-separated list as plain text for the code, so "T32"
            // finds "T31/T32/A04/A05" and selects that branch. The first list that contains it
            // wins, and a code found in no list keeps its raw value unless a factory type below
            // replaces it.
            if("621/A07".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "G200";
            }
            else if("T31/T32/A04/A05".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "T300";
            }
            else if("T33/A03/A06".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "T300 Plus";
            }
            else if("T36".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "T30";
            }
            else if("T41/A20".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "N5";
            }
            else if("T51/N09".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "N6";
                // For this group, the configured factory type may swap the default name for a
                // factory-specific one; other factory types keep the default.
                if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SINGULAR)
                {
                    deviceInfo.receiverSerial = "Y1";
                }
                else if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_FENNEL_CONSTRUCT)
                {
                    deviceInfo.receiverSerial = "FGS200";
                }
                else if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_GEOMATOS)
                {
                    deviceInfo.receiverSerial = "GHG100";
                }
                else if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SUNNAV)
                {
                    deviceInfo.receiverSerial = "S12";
                }
            }
            else if("T42".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "T30";
            }
            else if("A21/A26".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "N5";
            }
            else if("A25".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "T30";
            }
            else if("N01".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "T300 Plus";
            }
            else if("A27".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "T300";
            }
            else if("P01".indexOf(deviceInfo.receiverSerial) >= 0)
            {
                deviceInfo.receiverSerial = "P01";
            }
            else if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_GEOMATOS)
            {
                deviceInfo.receiverSerial = "GHG100";
            }
            else if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_FENNEL_CONSTRUCT)
            {
                deviceInfo.receiverSerial = "FGS200";
            }
            else if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SUNNAV)
            {
                deviceInfo.receiverSerial = "S12";
            }
            else if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SINGULAR)
            {
                deviceInfo.receiverSerial = "Y1";
            }

            // This factory type takes precedence over every name chosen above and sets its own
            // base position values.
            if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_ALPHA)
            {
                deviceInfo.receiverSerial = "Alpha5";

                deviceInfo.basePosition.name = "Alpha5";
                // Height and accuracy get the same value through the chained assignment; the
                // name-specific branches below do the same unless they set the two separately.
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.0425;
                deviceInfo.basePosition.longitude = 0.0185;
                deviceInfo.basePosition.latitude = 0.0690;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("G200"))
            {
                deviceInfo.basePosition.name = "G200";
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.023;
                deviceInfo.basePosition.longitude = 0.0530;
                deviceInfo.basePosition.latitude = 0.0760;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("T300"))
            {
                deviceInfo.basePosition.name = "T300";
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.0373;
                deviceInfo.basePosition.longitude = 0.07529999999999999;
                deviceInfo.basePosition.latitude = 0.0790;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("T300 Plus"))
            {
                deviceInfo.basePosition.name = "T300 Plus";
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.03270000000000001;
                deviceInfo.basePosition.longitude = 0.0707;
                deviceInfo.basePosition.latitude = 0.0790;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("T30"))
            {
                deviceInfo.basePosition.name = "T30";
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.0287;
                deviceInfo.basePosition.longitude = 0.06670000000000001;
                deviceInfo.basePosition.latitude = 0.0775;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("N5"))
            {
                deviceInfo.basePosition.name = "N5";
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.0337;
                deviceInfo.basePosition.longitude = 0.0717;
                deviceInfo.basePosition.latitude = 0.0775;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("N3"))
            {
                deviceInfo.basePosition.name = "N3";
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.0337;
                deviceInfo.basePosition.longitude = 0.0717;
                deviceInfo.basePosition.latitude = 0.0775;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("Y1"))
            {
                // A name that resolved to this value is renamed once more under one factory type,
                // and only the names change; the offsets below apply in both cases.
                if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SUNNAV)
                {
                    deviceInfo.receiverSerial = "S12";

                    deviceInfo.basePosition.name = "S12";
                }
                else
                {
                    deviceInfo.basePosition.name = "Y1";
                }
                
                deviceInfo.basePosition.height = 0.034;
                deviceInfo.basePosition.accuracy = 0.0167;
                deviceInfo.basePosition.longitude = 0.038;
                deviceInfo.basePosition.latitude = 0.0615;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("GHG100"))
            {
                // Here the base position name is copied from the serial instead of a literal.
                deviceInfo.basePosition.name = deviceInfo.receiverSerial;
                deviceInfo.basePosition.height = 0.034;
                deviceInfo.basePosition.accuracy = 0.0167;
                deviceInfo.basePosition.longitude = 0.038;
                deviceInfo.basePosition.latitude = 0.0615;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("P01"))
            {
                deviceInfo.basePosition.name = "P01";
                deviceInfo.basePosition.height = 0.033299999999999996;
                deviceInfo.basePosition.accuracy = 0.0433;
                deviceInfo.basePosition.longitude = 0.01648;
                deviceInfo.basePosition.latitude = 0.069;
            }
            else if(deviceInfo.receiverSerial.equalsIgnoreCase("N6"))
            {
                deviceInfo.basePosition.name = "N6";
                deviceInfo.basePosition.height = 0.034;
                deviceInfo.basePosition.accuracy = 0.0167;
                deviceInfo.basePosition.longitude = 0.038;
                deviceInfo.basePosition.latitude = 0.0615;
            }
            else
            {
                // A name with no entry clears the base position, so values from a previously
                // connected model do not carry over.
                deviceInfo.basePosition.name = "";
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.0;
                deviceInfo.basePosition.longitude = 0.0;
                deviceInfo.basePosition.latitude = 0.0;
            }
        }
        else if(AppData.tokens.getString(0).equals("@GECNDR"))
        {
            int mode = AppData.tokens.getInt(1);

            int type = AppData.tokens.getInt(2);
            // Type 3 is folded into 2 before it is stored or posted.
            if(type == 3)
                type = 2;

            // Field 3 is scaled by 1000 and truncated, e.g. "1.5" gives 1500.
            int radioSpeed = (int)(AppData.tokens.getDouble(3) * 1000);

            int maxHop = AppData.tokens.getInt(4);

            boolean repeater = AppData.tokens.getBoolean(5);

            double latitude = AppData.tokens.getDouble(6);
            double longitude = AppData.tokens.getDouble(7);

            boolean rebroadcast = AppData.tokens.getBoolean(8);

            int channelNumber = AppData.tokens.getInt(9);

            // Only mode 1 enables the base setting; any other value disables it.
            workState.baseSetting.enabled = (mode == 1);
            workState.staticSetting.mode = type;
            workState.staticSetting.timeout = radioSpeed;
            workState.staticSetting.repeat = repeater;
            workState.staticSetting.autoRetry = rebroadcast;

            // Posts all nine parsed values, including the hop count, coordinates and channel
            // number, which are not kept in workState.
            EventDispatcher.postConfigChanged(mode, type, radioSpeed, maxHop, repeater, latitude, longitude, rebroadcast, channelNumber);
        }
        else if(AppData.tokens.getString(0).equals("@GECNAH"))
        {
            workState.staticSetting.antenna.setHeight(AppData.tokens.getDouble(1));

            workState.staticSetting.description = AppData.tokens.getString(2);

            int gpsAntennaType = AppData.tokens.getInt(3);
            // Type 10 selects the upright measuring mode; any other value selects the slanting
            // one.
            if(gpsAntennaType == 10)
            {
                workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE);
            }
            else
            {
                workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE);
            }
        }
        else if(AppData.tokens.getString(0).equals("@GECNSS"))
        {
            int index = AppData.tokens.getInt(1);
            // Field 1 is passed on as an error index; nothing is stored here.
            EventDispatcher.postCommandError(index);
        }
        else if(AppData.tokens.getString(0).equals("@GECNVB"))
        {
            // Fields 4, 5 and 6 go into three detail fields; fillDeviceDetails shows them under
            // the hardware, firmware and bios labels.
            deviceInfo.firmwareVersion = AppData.tokens.getString(4);
            deviceInfo.frequency = AppData.tokens.getString(5);
            deviceInfo.dataFormat = AppData.tokens.getString(6);

            // A station name that is empty or differs from field 3, outside a demo connection,
            // counts as a new station: in the extended and customized editions this starts
            // activation and resets the NTRIP counter. Otherwise only the name is updated.
            if((deviceInfo.stationName.isEmpty() || !deviceInfo.stationName.equals(AppData.tokens.getString(3))) && !DeviceConnectionManager.getInstance().getConnectionType().isDemo())
            {
                deviceInfo.stationName = AppData.tokens.getString(3);
                if(AppUtils.getAppId().isExtendedEdition() || AppUtils.getAppId().isCustomizedEdition())
                {
                    ActivateNetworkClient.getInstance().startActivation();
                    DeviceConnectionManager.getInstance().resetNtripCounter();
                }
            }
            else
            {
                deviceInfo.stationName = AppData.tokens.getString(3);
            }

            // This app id always queries the tenant and starts activation on every report, new
            // station or not.
            if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
            {
                TenantConfig.getInstance().queryTenantByDevice(deviceInfo.stationName);
                ActivateNetworkClient.getInstance().startActivation();
            }

           // The station name must be set before this point, because the saved profiles are looked
           // up by it and their four settings groups overwrite the current workState.
           ReceiverProfile receiverProfile = DeviceConfigManager.getInstance().loadGeoConfig(deviceInfo.stationName);
            workState.roverSetting.copyFrom(receiverProfile.roverSetting);
            workState.baseSetting.copyFrom(receiverProfile.baseSetting);
            workState.staticSetting.copyFrom(receiverProfile.staticSetting);
            workState.connection.copyFrom(receiverProfile.connection);

            // modeSetting is also replaced from the saved configuration for the same station name.
            modeSetting.copyFrom(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.stationName));
        }
        else if(AppData.tokens.getString(0).equals("@GECNINS"))
        {
            boolean alignment = AppData.tokens.getBoolean(1);

            boolean fix = AppData.tokens.getBoolean(2);

            int mode = AppData.tokens.getInt(3);

            int time = AppData.tokens.getInt(4);

            int error = AppData.tokens.getInt(5);

            int gnss = AppData.tokens.getInt(6);

            // Only when fix is true and alignment is false does this branch send a command or post
            // the viewport event; otherwise the line is ignored.
            if(fix && !alignment)
            {
                // An error value with any bit of mask 0x0713 set sends a reset, e.g. error 0x0001
                // gives 0x0001 & 0x0713 = 1; a mode outside 0 to 4 sends an init instead. Both
                // share lastResetTime, so at most one string goes out per 1000 ms, and the reset
                // case is tested first.
                if((error & 0x0713) > 0 && (System.currentTimeMillis() - lastResetTime) >  1000)
                {
                    lastResetTime = System.currentTimeMillis();

                    DeviceConnectionManager.getInstance().sendString("insrtk reset\r\n");
                }
                else if((mode < 0 || mode > 4) && (System.currentTimeMillis() - lastResetTime) >  1000)
                {
                    lastResetTime = System.currentTimeMillis();

                    DeviceConnectionManager.getInstance().sendString("insrtk init\r\n");
                }

                // Posted on every qualifying line, whether or not a command was sent.
                EventDispatcher.postViewport(mode, time, error, gnss);
            }
        }
    }

    @Override
    public ParseType getParseType()
    {
        return ParseType.PARSE_TYPE_COMNAV;
    }

    /**
     * Empties the caller's map and adds nothing.
     */
    @Override
    public void onParameters(Map<String, String> arrayPropertyMap)
    {
        arrayPropertyMap.clear();
    }

    @Override
    public boolean isConnected()
    {
        return true;
    }

    @Override
    public boolean isDynamicSupported()
    {
        return false;
    }

    @Override
    public int getMaxChannels()
    {
        return signalLevel;
    }

    @Override
    public boolean isTiltCapable()
    {
        return true;
    }

    @Override
    public void initDefaults()
    {
        super.initDefaults();

        workState.workMode = WorkMode2.NULL;
        deviceInfo.stationName = "";
        // A demo connection gets a fixed mode, link type and set of detail strings, because no
        // receiver reports will fill them.
        if(DeviceConnectionManager.getInstance().getConnectionType().isDemo())
        {
           workState.workMode = WorkMode2.Rover;
           workState.connection.linkType = DataLinkType.UHF;

            // The virtual-connection defaults set stationName and the other detail fields.
            deviceInfo.stationName = SoftwareLicense.getInstance().getProductName();
            deviceInfo.firmwareVersion = "V8.3.7_00000000";
            deviceInfo.frequency = "601AJ-219A2-1";
            deviceInfo.dataFormat = "7.3.0";

            if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SUNNAV)
            {
                deviceInfo.receiverSerial = "S12";

                deviceInfo.basePosition.name = "S12";
            }
            else
            {
                deviceInfo.receiverSerial = "Y1";

                deviceInfo.basePosition.name = "Y1";
            }

            // As in the parser, this factory type overrides the name chosen just above and uses
            // its own offsets.
            if(DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_ALPHA)
            {
                deviceInfo.receiverSerial = "Alpha5";

                deviceInfo.basePosition.name = "Alpha5";
                deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.0425;
                deviceInfo.basePosition.longitude = 0.0185;
                deviceInfo.basePosition.latitude = 0.0690;
            }
            else
            {
                // In this default, height and accuracy hold the same values that the Y1 branch of
                // the parser stores.
                deviceInfo.basePosition.height = 0.034;
                deviceInfo.basePosition.accuracy = 0.0167;
                deviceInfo.basePosition.longitude = 0.038;
                deviceInfo.basePosition.latitude = 0.0615;
            }
        }

        signalLevel = 0;
        deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
        // Tilt survey mode is turned on only when the valid coordinate sensor mode is the INS
        // mode.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);

        String sAvailableFrequencyList = "";
        // The customized edition takes its frequency list from settings and falls back to a fixed
        // list when that string is empty; every other edition uses a different fixed list. Both
        // are "|"-separated.
        if(AppUtils.getAppId().isCustomizedEdition())
        {
            sAvailableFrequencyList = SoftwareSettings.getInstance().getDefaultFrequencyString();
            if(sAvailableFrequencyList.isEmpty())
            {
                sAvailableFrequencyList = "441.25|442.25|443.25|444.25|445.25|446.25|447.25|448.25";
            }
        }
        else
        {
            sAvailableFrequencyList = "455.05|456.05|457.05|458.05|459.05|460.05|461.05|462.05|463.05|454.05";
        }

        workState.connection.protocolConfig.setFrequencyList(sAvailableFrequencyList);

        //协议
        DeviceCommandBase.messageList.clear();
        // The same variable is reused to hold the message names; it is upper-cased and split on
        // "|" into messageList, which was cleared first.
        sAvailableFrequencyList = "CMR|RTCM30|RTCM32|RTCM32(MSM)|DGPS";
        sAvailableFrequencyList = sAvailableFrequencyList.toUpperCase().trim();
        String[] arrayList = sAvailableFrequencyList.split("\\|");
        for(int i = 0; i < arrayList.length; i++)
        {
            DeviceCommandBase.messageList.add(arrayList[i]);
        }

        //频道
        ArrayList<Integer> arrayBandWidth = new ArrayList<>();
        arrayBandWidth.add(9600);
        // Sets the same default channel entries as the @GECNPV branch. Here the 11000 entry
        // depends only on the extended edition, and its second value is 273 instead of 275.
        DeviceCommandBase.channelList.clear();
        if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_DI_MAP || AppUtils.getAppId() == AppId.APP_ID_SURVEY_DIMAP)
        {
            DeviceCommandBase.channelList.add(new ProtocolInfo("alpha-5", 3, arrayBandWidth));
        }
        else
        {
            DeviceCommandBase.channelList.add(new ProtocolInfo("Transparent", 3, arrayBandWidth));
        }

        DeviceCommandBase.channelList.add(new ProtocolInfo("MAC", 1, arrayBandWidth));
        DeviceCommandBase.channelList.add(new ProtocolInfo("South", 4, arrayBandWidth));
        DeviceCommandBase.channelList.add(new ProtocolInfo("TRIM450S", 2, arrayBandWidth));

        if(AppUtils.getAppId().isExtendedEdition())
        {
            arrayBandWidth.clear();
            arrayBandWidth.add(11000);
            DeviceCommandBase.channelList.add(new ProtocolInfo("Lora", 273, 3, arrayBandWidth, 11000));
        }

        //data link source
        DeviceCommandBase.sourceList.clear();
        DeviceCommandBase.sourceList.add(new NamedOption("bhs", 0));
        DeviceCommandBase.sourceList.add(new NamedOption("b2b", 1));
        DeviceCommandBase.sourceList.add(new NamedOption("has", 2));
    }

    /**
     * Fills two parallel lists, where index i of name labels index i of value; both are cleared
     * first, so earlier rows are dropped.
     */
    @Override
    public boolean fillDeviceDetails(ArrayList<String> name, ArrayList<String> value)
    {
        name.clear();
        value.clear();
       // The labels do not match the field names: the serial row shows stationName, and the next
       // three rows show firmwareVersion, frequency and dataFormat.
       name.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));value.add(deviceInfo.stationName);
        name.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));value.add(deviceInfo.firmwareVersion);
        name.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));value.add(deviceInfo.frequency);
        name.add(AppUtils.getStringRes(R.string.label_detail_device_info_bios_version));value.add(deviceInfo.dataFormat);

        // The data link row is added only in Base or Rover mode, so the row count varies by two
        // conditional rows.
        if(workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover)
        {
            name.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));value.add(workState.connection.linkType.getLabel());
        }
        
        name.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));value.add(getBatteryLevelText());

        // The activation row appears only after a "Function:" line has stored a non-empty value.
        if(!deviceInfo.antennaName.isEmpty())
        {
            name.add(AppUtils.getStringRes(R.string.label_activate_time));
            value.add(deviceInfo.antennaName);
        }

        // Returns true on every call.
        return true;
    }

    /**
     * Builds a new list on each call, so a caller can change it without affecting later calls.
     */
    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels()
    {
        ArrayList<PowerLevel2> constellationInfoList = new ArrayList<>();

        constellationInfoList.add(PowerLevel2.TopCon_500);
        constellationInfoList.add(PowerLevel2.TopCon_1000);
        constellationInfoList.add(PowerLevel2.TopCon_2000);

        return constellationInfoList;
    }

    /**
     * Returns the same three start modes in a new list on each call.
     */
    @Override
    public ArrayList<BaseStartMode> getSurveyModes()
    {
        ArrayList<BaseStartMode>  modeList = new ArrayList<>();

        modeList.add(BaseStartMode.SINGLE);
        modeList.add(BaseStartMode.REPEAT);
        modeList.add(BaseStartMode.SURVEY_POINT);

        return modeList;
    }

    /**
     * Network and UHF come first; the extended serial port is offered only in Base mode and sits
     * before the extended source entry.
     */
    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 mode)
    {
        ArrayList<DataLinkType> linkList = new ArrayList<>();
        linkList.add(DataLinkType.Network);
        linkList.add(DataLinkType.UHF);

        if(mode == WorkMode2.Base)
        {
            linkList.add(DataLinkType.ExtendSerialPort);
        }

        linkList.add(DataLinkType.ExtendSource);

        return linkList;
    }

    /**
     * Offers only the plain NTRIP type, whatever the mode.
     */
    @Override
    public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 mode)
    {
        ArrayList<NtripConnectType>  types = new ArrayList<>();

        types.add(NtripConnectType.NTRIP);

        return types;
    }

    /**
     * Returns 0 until a "Registered Function Number:" line has been parsed.
     */
    public int getFunctionNumber()
    {
        return functionNumber;
    }

    /**
     * Returns an empty string for every key and ignores the map.
     */
    @Override
    public String getParameterValue(Map<String, String> arrayPropertyMap, String sKey)
    {
        return "";
    }

}
