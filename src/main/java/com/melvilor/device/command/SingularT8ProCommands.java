/*
 * Builds text command lists for one receiver model, each CommandItem holding a command line, the
 * reply prefix to wait for and a description string. Rover setup turns PPP on or off from the data
 * link type, then rewrites the shared work state and the CORS settings. Option setup masks or
 * unmasks each constellation and SBAS and stores the flags. Static and stop-recording setups begin
 * with UNLOGALL before naming their outputs. Several methods change shared singletons while
 * building the list, so calling them has effects even if the list is never sent.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.CorsParamConfig;
import app.device.config.AntennaHeightSettings;
import app.device.config.DataLinkType;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;

import java.util.ArrayList;

public class SingularT8ProCommands extends BatteryLevelCommand {
    @Override

    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings ant, RadioSettings cfg2) {
        
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();
        if (isEnabledT()) {

            if (cfg2.linkType == DataLinkType.PPP) {

                CommandItem item2 = new CommandItem();
                // findSelected is called again for the second command, so both choices follow the
                // same value only while the selection stays unchanged.
                if (cfg2.ntripConfig.findSelected().getValue() == 1) {
                    item2.command = "CONFIG SIGNALGROUP 3 6";
                } else {
                    item2.command = "CONFIG SIGNALGROUP 2";
                }
                item2.responseHeader = "@GEAN00;";
                item2.sendMode = 3;
                item2.waitMode = -1;
                item2.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
                out.add(item2);

                item2 = new CommandItem();
                if (cfg2.ntripConfig.findSelected().getValue() == 1) {
                    item2.command = "CONFIG PPP ENABLE B2b-PPP";
                } else {
                    item2.command = "CONFIG PPP ENABLE E6-HAS";
                }
                item2.responseHeader = "@GEAN00;";
                item2.sendMode = 3;
                item2.waitMode = -1;
                item2.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
                out.add(item2);

                item2 = new CommandItem();
                // The same fixed arguments are sent for both PPP sources.
                item2.command = "CONFIG PPP CONVERGE 15 25";
                item2.responseHeader = "@GEAN00;";
                item2.sendMode = 3;
                item2.waitMode = -1;
                item2.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
                out.add(item2);

            } else {

                CommandItem item2 = new CommandItem();
                // Any other link type gets a single disable command.
                item2.command = "CONFIG PPP DISABLE";
                item2.responseHeader = "@GEAN00;";
                item2.sendMode = 3;
                item2.waitMode = -1;
                item2.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
                out.add(item2);
            }

            CommandItem item1 = new CommandItem();
            // Queued after whichever PPP commands were added, so it is last in the list.
            item1.command = "SAVECONFIG";
            item1.responseHeader = "@GEAN00;";
            item1.sendMode = 3;
            item1.waitMode = -1;
            item1.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            out.add(item1);
        }

        // Copies the current work state, overwrites only its connection part from cfg2 and copies
        // the result back, so the singleton is updated as a whole. This runs even when isEnabledT
        // is false and no commands were queued.
        ReceiverProfile ws = new ReceiverProfile();
        ws.copyFrom(DeviceCommandBase.getInstance().workState);
        ws.connection.copyFrom(cfg2);

        DeviceCommandBase.getInstance().workState.copyFrom(ws);

        // The link type is also written to the CORS settings, and saveDefault is called right
        // after, so the saved copy matches.
        CorsParamConfig.getInstance().setDataLinkType(cfg2.linkType);
        CorsParamConfig.getInstance().saveDefault();

        return out;
    }

    /**
     * Maps flags to constellations: active to GPS, isModeOne to BDS, visible to GLO, reverse to
     * GAL and locked to QZSS. true gives UNMASK and false MASK, so reverse false gives MASK GAL.
     */
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags mode) {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();

        CommandItem item1 = new CommandItem();
        item1.command = (mode.active ? "UNMASK" : "MASK") + " GPS";
        item1.responseHeader = "@GEAN00;";
        item1.sendMode = 3;
        item1.waitMode = -1;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = (mode.isModeOne() ? "UNMASK" : "MASK") + " BDS";
        item1.responseHeader = "@GEAN00;";
        item1.sendMode = 3;
        item1.waitMode = -1;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = (mode.visible ? "UNMASK" : "MASK") + " GLO";
        item1.responseHeader = "@GEAN00;";
        item1.sendMode = 3;
        item1.waitMode = -1;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = (mode.reverse ? "UNMASK" : "MASK") + " GAL";
        item1.responseHeader = "@GEAN00;";
        item1.sendMode = 3;
        item1.waitMode = -1;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = (mode.locked ? "UNMASK" : "MASK") + " QZSS";
        item1.responseHeader = "@GEAN00;";
        item1.sendMode = 3;
        item1.waitMode = -1;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
        out.add(item1);

        item1 = new CommandItem();
        // With a non-empty output list, a nonzero level enables the item named by resolveItem and
        // zero disables SBAS. With an empty list only isLevelOne matters, giving ENABLE AUTO or
        // DISABLE.
        if (DeviceCommandBase.getInstance().getOutputList().size() > 0) {
            item1.command = TextFormat.format2("CONFIG SBAS %s",
                            mode.level != 0 ? TextFormat.format2("ENABLE %s", mode.resolveItem().getName()) : "DISABLE");
        } else {
            item1.command = TextFormat.format2("CONFIG SBAS %s", mode.isLevelOne() ? "ENABLE AUTO" : "DISABLE");
        }
        item1.responseHeader = "@GEAN00;";
        item1.sendMode = 3;
        item1.waitMode = -1;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "SAVECONFIG";
        item1.responseHeader = "@GEAN00;";
        item1.sendMode = 3;
        item1.waitMode = -1;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        out.add(item1);

        // The flags go into the shared mode setting and are saved under the device name when the
        // list is built, not when the device replies. getStartCommands later reloads saved flags
        // by the licensed product name.
        DeviceCommandBase.getInstance().modeSetting.apply(mode);
        DeviceConfigManager.getInstance().saveSateConfig(DeviceCommandBase.getInstance().deviceInfo.name, mode);

        return out;
    }

    /**
     * Unlike the rover and option lists, these items wait in mode 9 for the reply prefix
     * "response: OK".
     */
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig cfg) {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();

        CommandItem item1 = new CommandItem();
        // Queued first, so the observation and ephemeris outputs below are the ones set after the
        // clear.
        item1.command = "UNLOGALL";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        out.add(item1);

        item1 = new CommandItem();
        // cfg.timeout is divided by 1000.0 before formatting, so 1000 becomes 1.0 and 500 becomes
        // 0.5.
        item1.command = TextFormat.format2("OBSVMB %s", TextFormat.formatWithPrecision(cfg.timeout / 1000.0, true));
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        out.add(item1);

        item1 = new CommandItem();
        // Ephemeris output on change is requested for GPS, BDS, GLO and GAL in turn; QZSS has no
        // line here.
        item1.command = "GPSEPHB ONCHANGED";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "BDSEPHB ONCHANGED";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "GLOEPHB ONCHANGED";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "GALEPHB ONCHANGED";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        out.add(item1);

        return out;
    }

    /**
     * Clears all logs, then re-enables the GPGGA, GNGSA, GPGST, GPGSV and GPZDA outputs, each with
     * a period argument of 1.
     */
    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        ArrayList<CommandItem> out = new ArrayList<CommandItem>();

        CommandItem item1 = new CommandItem();
        item1.command = "UNLOGALL";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "LOG GPGGA ONTIME 1";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "LOG GNGSA ONTIME 1";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "GPGST 1";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "LOG GPGSV ONTIME 1";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        out.add(item1);

        item1 = new CommandItem();
        item1.command = "LOG GPZDA ONTIME 1";
        item1.responseHeader = "response: OK";
        item1.sendMode = 3;
        item1.waitMode = 9;
        item1.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        out.add(item1);

        return out;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_SINGULAR_T8PRO;
    }

    /**
     * Applies the satellite flags saved for the licensed product name to the shared mode setting
     * before building the parent's start list, so that state is set first.
     */
    @Override
    public ArrayList<CommandItem> getStartCommands() {
        DeviceCommandBase.getInstance().modeSetting
                        .apply(DeviceConfigManager.getInstance().loadSateConfig(SoftwareLicense.getInstance().getProductName()));
        return super.getStartCommands();
    }

    /**
     * Always true here, which makes getRoverCommands include its PPP and SAVECONFIG commands.
     */
    @Override
    public boolean isEnabledT() {
        return true;
    }
}
