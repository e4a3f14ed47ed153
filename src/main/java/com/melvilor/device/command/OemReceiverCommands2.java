/*
 * Builds ordered lists of CommandItem objects that set up a receiver board for rover mode, base
 * mode or general data output. The choice of board is held in oemType, and setOemType also tells
 * the listener which parse mode to use. getRoverCommands and getBaseCommands take the parent's
 * list and append an FJ frame and then the board-specific items. getCommands builds a new list
 * from nothing. The TYPE_OEM_NOVATEL branches send plain ASCII command lines, while the
 * TYPE_OEM_TRIMBLE branches send hex-text payloads wrapped by buildHexFrame. Each list reads
 * oemType when it is built, so the type must be set before the lists are requested.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.nmeaparse.NmeaMessage;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.OemType;
import app.device.config.RadioSettings;

import java.util.ArrayList;

/**
 * Adds per-board command lists on top of the rover and base lists of NtripCommand. The board type
 * is the only state this class adds, and every list method branches on it.
 */
public class OemReceiverCommands2 extends NtripCommand{
 
    /**
     * Starts as TYPE_OEM_NOVATEL, so lists built before any setOemType call take the ASCII
     * branches. This first value is assigned directly, so it never triggers the listener call that
     * setOemType makes.
     */
    protected OemType       oemType = OemType.TYPE_OEM_NOVATEL;

    
    public OemReceiverCommands2() {
        super();
    }
    
    @Override
    public void setOemType(OemType type) {
        // The type is stored before the listener check, so it changes even when no listener is
        // attached, and later list builds follow it.
        oemType = type;

        // Each known type tells the listener which parse mode to switch to. TYPE_OEM_NOVATEL
        // selects the binary parse constant and TYPE_OEM_TRIMBLE the ASCII one, while any other
        // type is stored but sends nothing.
        switch (oemType) {
            case TYPE_OEM_NOVATEL:
                if (null != listener) {
                    listener.onSentence(NmeaMessage.GNSS_PARSE_BINARY_NOVATEL);
                }
                break;
            case TYPE_OEM_TRIMBLE:
                if (null != listener) {
                    listener.onSentence(NmeaMessage.GNSS_PARSE_ASCII_ZHD);
                }
                break;
            default:
                break;
        }
    }

        @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaSettings, RadioSettings radioSettings) {
        // The parent's rover items come first and this method appends to that same list, so the
        // items added here always sit at its end.
        ArrayList<CommandItem> commandList = super.getRoverCommands(antennaSettings, radioSettings);

        {
            CommandItem item = new CommandItem();
            // The payload is "0A " followed by the value as uppercase hex of at least two digits
            // and a space. For a precision of 15 the body is "0A 0F ", and under %02X a value
            // above 255 would give three digits.
            item.command = buildFrame("FJ", TextFormat.format2("0A %02X ", antennaSettings.precision));
            // sendMode is 3 for every item built in this class; only waitMode and responseHeader
            // differ between items.
            item.sendMode = 3;
            item.waitMode = 9;
            // FJ frames wait for an "@GEFJ" reply, while every ASCII and hex item in this class
            // waits for "@GEOK".
            item.responseHeader = "@GEFJ";
            item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commandList.add(item);
        }

        // Only the two named board types add items. For any other oemType the rover list is the
        // parent's items plus the FJ frame.
        if (oemType == OemType.TYPE_OEM_NOVATEL) {
                {
                    CommandItem item = new CommandItem();
                    // ASCII commands are stored as plain text with no framing, unlike the FJ and
                    // hex items. The seven below keep the order in which they are appended.
                    item.command = "unlogall com2";
                    item.sendMode = 3;
                    item.waitMode = 5;
                    item.responseHeader = "@GEOK";
                    // All seven items in this branch share the rover-mode description string, so
                    // they show the same text.
                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    item.command = "datum wgs84";
                    item.sendMode = 3;
                    item.waitMode = 2;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    item.command = "undulation table";
                    item.sendMode = 3;
                    item.waitMode = 2;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    item.command = "fix none";
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    item.command = "interfacemode com2 auto novatel";
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandList.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    item.command = "nmeatalker gp";
                    item.sendMode = 3;
                    item.waitMode = 2;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandList.add(item);
                }

                {
                    CommandItem item = new CommandItem();
                    // This log request goes to com1, while the earlier steps in this branch act on
                    // com2.
                    item.command = "log com1 refstationb ontime 1";
                    item.sendMode = 3;
                    item.waitMode = 5;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandList.add(item);
                }

        } else if (oemType == OemType.TYPE_OEM_TRIMBLE) {
                {
                    // Settings records in hex, sent together in one frame
                    StringBuilder strMessage = new StringBuilder();

                    strMessage.append("07 08 FF 01 00 00 00 00 00 00 ");
                    strMessage.append("01 08 05 00 63 00 00 01 00 00 ");
                    strMessage.append("02 06 01 04 00 00 00 00 ");
                    strMessage.append("17 04 00 00 00 00 ");
                    strMessage.append("08 0C 00 00 00 00 00 00 00 00 00 00 00 00 ");

                    CommandItem item = new CommandItem();
                    // The payload passed to buildHexFrame is the fixed prefix "00 00 00 03 00 01
                    // 00 " followed by the record text, with 100 as the first argument. Every hex
                    // frame in this class uses this same prefix and argument.
                    item.command = buildHexFrame((byte)100, "00 00 00 03 00 01 00 " + strMessage.toString());
                    item.sendMode = 3;
                    // This frame gets waitMode 30, the largest value used in this class; the other
                    // items use 2, 5 or 9.
                    item.waitMode = 30;
                    item.responseHeader = "@GEOK";
                    // Both hex frames in this branch reuse the bestPosa description string rather
                    // than the rover-mode one.
                    item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                    commandList.add(item);
                }
                {
                    CommandItem item = new CommandItem();

                    StringBuilder strMessage = new StringBuilder();

                    strMessage.append("07 08 FF 00 00 00 00 00 00 00 ");
                    strMessage.append("07 08 06 00 03 00 00 00 00 00 ");
                    strMessage.append("07 08 08 00 03 00 00 00 00 00 ");
                    strMessage.append("07 08 12 00 05 00 00 00 00 00 ");
                    strMessage.append("07 08 26 00 03 00 00 00 00 00 ");
                    strMessage.append("07 08 0D 00 03 00 00 00 00 00 ");
                    strMessage.append("07 08 0C 00 03 00 00 00 00 00 ");
                    strMessage.append("07 08 29 00 03 00 00 00 00 00 ");

                    // This payload is eight ten-byte records. It is the same text, with the same
                    // waitMode of 9, as the hex frame that getCommands sends for this board type.
                    item.command = buildHexFrame((byte)100, "00 00 00 03 00 01 00 " + strMessage.toString());
                    item.sendMode = 3;
                    item.waitMode = 9;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                    commandList.add(item);
                }
        }

        // Returns the list it got from the parent with the new items appended.
        return commandList;
    }

    @Override
    public CommandType getType() {
        // Returns TYPE_COMMAND_ZHD_V30 for every oemType. The board choice changes only the
        // command lists, not this type.
        return CommandType.TYPE_COMMAND_ZHD_V30;
    }

       @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
        // As in rover mode, the parent's base items come first and everything built here is
        // appended after them.
        ArrayList<CommandItem> commandList = super.getBaseCommands(baseSettings, radioSettings);
        
        {
            CommandItem item = new CommandItem();
            // Same frame layout as the rover FJ item, but the byte comes from
            // baseSettings.interval. For an interval of 1 the body is "0A 01 ".
            item.command = buildFrame("FJ", TextFormat.format2("0A %02X ", baseSettings.interval));
            item.sendMode = 3;
            item.waitMode = 9;
            item.responseHeader = "@GEFJ";
            item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
            commandList.add(item);
        }

        // Base setup for this board starts with "fix none", while the rover branch starts with
        // "unlogall com2". The two lists share datum and undulation steps but in a different
        // order.
        if (oemType == OemType.TYPE_OEM_NOVATEL) {
                {
                    CommandItem item = new CommandItem();
                    item.command = "fix none";
                    item.sendMode = 3;
                    item.waitMode = 5;
                    item.responseHeader = "@GEOK";
                    // Every ASCII item in this branch uses the base-mode description string.
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    item.command = "unlogall com2";
                    item.sendMode = 3;
                    item.waitMode = 5;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    item.command = "datum wgs84";
                    item.sendMode = 3;
                    item.waitMode = 2;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    item.command = "undulation table";
                    item.sendMode = 3;
                    item.waitMode = 2;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    // Sets com2 to 19200 before the log requests below, all of which name com2.
                    item.command = "com com2 19200";
                    item.sendMode = 3;
                    item.waitMode = 5;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    commandList.add(item);
                }
                
                {
                    CommandItem item = new CommandItem();
                    // Latitude and longitude are written with ten decimals and height with four.
                    // For 31.2, 121.5 and 10.25 this gives "fix position 31.2000000000
                    // 121.5000000000 10.2500". Latitude and longitude stay in degrees here, unlike
                    // the radian encoding in the hex branch.
                    item.command = TextFormat.format2("fix position %.10f %.10f %.4f",
                                              baseSettings.baseCoord.getLatitude(),
                                              baseSettings.baseCoord.getLongitude(),
                                              baseSettings.baseCoord.getHeight());
                    item.sendMode = 3;
                    item.waitMode = 5;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    commandList.add(item);
                }

                // dataFormat is matched, ignoring case, against "CMR", "RTCM23" and "RTCM30", and
                // any other value falls to the last branch. It must not be null, because
                // equalsIgnoreCase is called on it here and again in the hex branch.
                if (baseSettings.dataFormat.equalsIgnoreCase("CMR")) {
                    {
                        CommandItem item = new CommandItem();
                        // Each format pairs messages logged with ontime 1 with messages logged
                        // with ontime 10. CMR adds two of each.
                        item.command = "log com2 cmrobs ontime 1";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }

                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 cmrgloobs ontime 1";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }

                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 cmrref ontime 10";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 cmrddesc ontime 10";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                } else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM23")) {
                    {
                        CommandItem item = new CommandItem();
                        // RTCM23 adds two log requests, fewer than any other format.
                        item.command = "log com2 rtcm1819 ontime 1";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 rtcm24 ontime 10";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                } else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM30")) {
                    {
                        CommandItem item = new CommandItem();
                        // RTCM30 adds two ontime 1 messages and the 1006 and 1008 ontime 10
                        // requests that the final branch also sends.
                        item.command = "log com2 rtcm1004 ontime 1";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 rtcm1012 ontime 1";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }

                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 rtcm1006 ontime 10";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 rtcm1008 ontime 10";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                } else {
                    {
                        CommandItem item = new CommandItem();
                        // The fallback branch, taken for any unmatched dataFormat, adds three
                        // ontime 1 messages and then the same two ontime 10 messages as RTCM30.
                        item.command = "log com2 rtcm1074 ontime 1";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                    
                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 rtcm1084 ontime 1";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                    
                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 rtcm1124 ontime 1";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                    
                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 rtcm1006 ontime 10";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                    {
                        CommandItem item = new CommandItem();
                        item.command = "log com2 rtcm1008 ontime 10";
                        item.sendMode = 3;
                        item.waitMode = 5;
                        item.responseHeader = "@GEOK";
                        item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                        commandList.add(item);
                    }
                }

        } else if (oemType == OemType.TYPE_OEM_TRIMBLE) {
                {
                    CommandItem item = new CommandItem();

                    // Leading records depend on the differential data format
                    String strMessage;
                    // The four prefixes share their first ten-byte record and differ only in the
                    // second record. The fallback prefix also differs in its second byte, 0C
                    // instead of 08.
                    if (baseSettings.dataFormat.equalsIgnoreCase("CMR")) {
                        strMessage = "07 08 FF 01 00 00 00 00 00 00 07 08 02 01 03 00 02 00 00 00 ";
                    }
                    else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM23")) {
                        strMessage = "07 08 FF 01 00 00 00 00 00 00 07 08 03 01 03 00 09 00 00 00 ";
                    }
                    else if (baseSettings.dataFormat.equalsIgnoreCase("RTCM30")) {
                        strMessage = "07 08 FF 01 00 00 00 00 00 00 07 08 03 01 03 00 21 00 00 00 ";
                    }
                    else {
                        strMessage = "07 08 FF 01 00 00 00 00 00 00 07 0C 03 01 03 00 31 00 00 00 ";
                    }

                    // Latitude and longitude are converted from degrees to radians before
                    // encoding, while height is used unchanged. A latitude of 30 becomes about
                    // 0.5236.
                    double fLatitude  = baseSettings.baseCoord.getLatitude() * Math.PI / 180.;
                    double fLongitude = baseSettings.baseCoord.getLongitude() * Math.PI / 180.;
                    double fHeight    = baseSettings.baseCoord.getHeight();

                    // This fixed record text sits directly before the 24 coordinate bytes appended
                    // below.
                    strMessage += "03 25 00 00 00 00 00 00 00 00 00 00 ";

                    // Base position as three doubles: latitude and longitude in radians, then height
                    byte[] byCoordinate = new byte[8];
                    // One 8-byte buffer is reused for all three values. Each writeDoubleBE call at
                    // offset 0 refills it before its bytes are appended, so the values come out in
                    // the order latitude, longitude, height.
                    ByteUtils.writeDoubleBE(fLatitude, byCoordinate, 0);
                    for (int i = 0; i < 8; ++i) {
                        // Each byte is formatted with %02X plus a trailing space, so each value
                        // adds eight hex bytes to the payload text.
                        strMessage += TextFormat.format2("%02X ", byCoordinate[i]);
                    }

                    ByteUtils.writeDoubleBE(fLongitude, byCoordinate, 0);
                    for (int i = 0; i < 8; ++i) {
                        strMessage += TextFormat.format2("%02X ", byCoordinate[i]);
                    }

                    ByteUtils.writeDoubleBE(fHeight, byCoordinate, 0);
                    for (int i = 0; i < 8; ++i) {
                        strMessage += TextFormat.format2("%02X ", byCoordinate[i]);
                    }

                    // Three zero bytes follow the coordinates, ahead of the trailing fixed
                    // records.
                    strMessage += "00 00 00 ";

                    // These trailing records match the first rover hex frame, except that the
                    // first record carries 0A where the rover frame has 05 and the 17 04 record
                    // ends in 01 instead of 00.
                    strMessage += "01 08 0A 00 63 00 00 01 00 00 ";
                    strMessage += "02 06 01 04 00 00 00 00 ";
                    strMessage += "17 04 00 00 00 01";
                    strMessage += "08 0C 00 00 00 00 00 00 00 00 00 00 00 00 ";

                    // Uses the same prefix and first argument as the rover hex frames. The whole
                    // base configuration for this board goes out as this single item with waitMode
                    // 30.
                    item.command = buildHexFrame((byte)100, "00 00 00 03 00 01 00 " + strMessage);
                    item.sendMode = 3;
                    item.waitMode = 30;
                    item.responseHeader = "@GEOK";
                    item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
                    commandList.add(item);
                }
        }

        // As with the rover list, the parent's list is returned with the base items appended.
        return commandList;
    }
    
    /**
     * Builds a new list without calling the parent, so it holds only board-specific items. For an
     * oemType other than the two handled here it returns an empty list.
     */
    public ArrayList<CommandItem> getCommands(){
        ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
        
        if (oemType == OemType.TYPE_OEM_NOVATEL) {

            {
                CommandItem item = new CommandItem();
                // Every com1 log request below comes after this unlogall, with the FJ query placed
                // between them.
                item.command = "unlogall com1";
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "@GEOK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                commandList.add(item);
            }

            {
                CommandItem item = new CommandItem();
                // An FJ frame with an empty payload, unlike the rover and base FJ items that carry
                // "0A" and a value. It still waits for "@GEFJ", and it uses the getall description
                // instead of the bestPosa one.
                item.command = buildFrame("FJ", "");
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "@GEFJ";
                item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                commandList.add(item);
            }


            {
                CommandItem item = new CommandItem();
                // Each log request names com1 with its own ontime. gpgsv uses 5, while bestposb,
                // psrdopb, rangecmpb and refstationb use 1.
                item.command = "log com1 bestposb ontime 1";
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "@GEOK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                commandList.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "log com1 psrdopb ontime 1";
                item.sendMode = 3;
                // psrdopb and refstationb get waitMode 5, while the other items in this branch use
                // 9.
                item.waitMode = 5;
                item.responseHeader = "@GEOK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                commandList.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "log com1 rangecmpb ontime 1";
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "@GEOK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                commandList.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "log com1 gpgsv ontime 5";
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "@GEOK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                commandList.add(item);
            }

            {
                CommandItem item = new CommandItem();
                item.command = "log com1 refstationb ontime 1";
                item.sendMode = 3;
                item.waitMode = 5;
                item.responseHeader = "@GEOK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                commandList.add(item);
            }
            
        } else if (oemType == OemType.TYPE_OEM_TRIMBLE) {
            {
                CommandItem item = new CommandItem();
                // This branch also begins with the empty FJ frame and then sends one hex frame,
                // with no ASCII commands.
                item.command = buildFrame("FJ", "");
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "@GEFJ";
                item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                commandList.add(item);
            }
            {
                CommandItem item = new CommandItem();

                StringBuilder strMessage = new StringBuilder();

                strMessage.append("07 08 FF 00 00 00 00 00 00 00 ");
                strMessage.append("07 08 06 00 03 00 00 00 00 00 ");
                strMessage.append("07 08 08 00 03 00 00 00 00 00 ");
                strMessage.append("07 08 12 00 05 00 00 00 00 00 ");
                strMessage.append("07 08 26 00 03 00 00 00 00 00 ");
                strMessage.append("07 08 0D 00 03 00 00 00 00 00 ");
                strMessage.append("07 08 0C 00 03 00 00 00 00 00 ");
                strMessage.append("07 08 29 00 03 00 00 00 00 00 ");

                // The same prefix and first argument as every other hex frame, with a payload
                // identical to the second rover hex frame.
                item.command = buildHexFrame((byte)100, "00 00 00 03 00 01 00 " + strMessage.toString());
                item.sendMode = 3;
                item.waitMode = 9;
                item.responseHeader = "@GEOK";
                item.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
                commandList.add(item);
            }

        }
        
        // A new list is built and returned on each call, so callers never share it with another
        // call.
        return commandList;
    }
}
