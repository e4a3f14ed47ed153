/*
 * Builds command lists for a locally connected receiver, each item expecting the @GEAN00; reply
 * header and each list ending with SAVECONFIG. Constellation options become MASK or UNMASK lines
 * plus one SBAS line, and the options are copied into the shared mode setting and saved. Startup
 * reloads saved options into that same setting before delegating to the parent. Rover setup
 * enables or disables PPP by link type and records the link in the work state, the CORS parameters
 * and the saved profile. All saving happens while the list is built, before any command is sent or
 * acknowledged.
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
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;

import java.util.ArrayList;

public class UnicoreSetupCommand extends BatteryLevelCommand
{
    @Override
    public CommandType getType()
    {
        return CommandType.TYPE_COMMAND_LOCAL_UNICORE;
    }

    public boolean isLocalReceiver()
    {
        return true;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands()
    {
        // Loads options saved under the product name into the shared mode setting before the
        // parent builds its start commands.
        AppContext2.getInstance().modeSetting.copyFrom(
                DeviceConfigManager.getInstance().loadSateConfig(SoftwareLicense.getInstance().getProductName()));

        return super.getStartCommands();
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags satelliteOptions)
    {
        // Order is five constellation lines, then SBAS, then SAVECONFIG last so the receiver saves
        // every change listed before it.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        {
            CommandItem commandItem = new CommandItem();
            // An enabled system maps to UNMASK and a disabled one to MASK, so useGps false yields
            // MASK GPS.
            commandItem.command =
                    (satelliteOptions.useGps ? "UNMASK" : "MASK") + " GPS";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
            commandList.add(commandItem);
        }

        {
            CommandItem commandItemBeidou = new CommandItem();
            // Beidou reads its flag through isUseBeidou() rather than a field like the other
            // systems.
            commandItemBeidou.command =
                    (satelliteOptions.isUseBeidou() ? "UNMASK" : "MASK") + " BDS";
            commandItemBeidou.responseHeader = "@GEAN00;";
            commandItemBeidou.sendMode = 3;
            commandItemBeidou.waitMode = -1;
            commandItemBeidou.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
            commandList.add(commandItemBeidou);
        }

        {
            CommandItem commandItemGlonass = new CommandItem();
            commandItemGlonass.command =
                    (satelliteOptions.useGlonass ? "UNMASK" : "MASK") + " GLO";
            commandItemGlonass.responseHeader = "@GEAN00;";
            commandItemGlonass.sendMode = 3;
            commandItemGlonass.waitMode = -1;
            commandItemGlonass.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
            commandList.add(commandItemGlonass);
        }

        {
            CommandItem commandItemGalileo = new CommandItem();
            commandItemGalileo.command =
                    (satelliteOptions.useGalileo ? "UNMASK" : "MASK") + " GAL";
            commandItemGalileo.responseHeader = "@GEAN00;";
            commandItemGalileo.sendMode = 3;
            commandItemGalileo.waitMode = -1;
            commandItemGalileo.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
            commandList.add(commandItemGalileo);
        }

        {
            CommandItem commandItemQzss = new CommandItem();
            commandItemQzss.command =
                    (satelliteOptions.useQzss ? "UNMASK" : "MASK") + " QZSS";
            commandItemQzss.responseHeader = "@GEAN00;";
            commandItemQzss.sendMode = 3;
            commandItemQzss.waitMode = -1;
            commandItemQzss.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
            commandList.add(commandItemQzss);
        }

        {
            CommandItem commandItemSbas = new CommandItem();
            // With a known SBAS list the selected system is named, otherwise the receiver chooses it
            if (AppContext2.getInstance().getOutputList().size() > 0) {
                // sbasMode 0 gives CONFIG SBAS DISABLE; any other value names the resolved item,
                // so an item named X gives CONFIG SBAS ENABLE X.
                commandItemSbas.command = TextFormat.format2("CONFIG SBAS %s",
                        satelliteOptions.sbasMode != 0 ? TextFormat.format2("ENABLE %s", satelliteOptions.resolveItem().getName()) : "DISABLE");
            } else {
                // Without a list only the on/off flag counts, giving CONFIG SBAS ENABLE AUTO or
                // CONFIG SBAS DISABLE.
                commandItemSbas.command = TextFormat.format2("CONFIG SBAS %s", satelliteOptions.isEnableSbas() ? "ENABLE AUTO" : "DISABLE");
            }

            commandItemSbas.responseHeader = "@GEAN00;";
            commandItemSbas.sendMode = 3;
            commandItemSbas.waitMode = -1;
            commandItemSbas.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
            commandList.add(commandItemSbas);
        }

        {
            CommandItem commandSave = new CommandItem();
            commandSave.command = "SAVECONFIG";
            commandSave.responseHeader = "@GEAN00;";
            commandSave.sendMode = 3;
            commandSave.waitMode = -1;
            commandSave.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandSave);
        }

        // Updates the shared mode setting and persists the options keyed by the connected device's
        // name.
        AppContext2.getInstance().modeSetting.copyFrom(satelliteOptions);
        DeviceConfigManager.getInstance().saveSateConfig(AppContext2.getInstance().deviceInfo.name, satelliteOptions);

        return commandList;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // PPP links get signal group, PPP source and convergence lines; every other link type only
        // turns PPP off.
        if (radioSettings.linkType == DataLinkType.PPP) {
            CommandItem commandSignal = new CommandItem();
            // A selected entry with value 1 picks signal group 3 6 and B2b-PPP; any other value
            // picks group 2 and E6-HAS, so both tests must match to keep the pair consistent.
            if (radioSettings.ntripConfig.findSelected().getValue() == 1) {
                commandSignal.command = "CONFIG SIGNALGROUP 3 6";
            } else {
                commandSignal.command = "CONFIG SIGNALGROUP 2";
            }
            commandSignal.responseHeader = "@GEAN00;";
            commandSignal.sendMode = 3;
            commandSignal.waitMode = -1;
            commandSignal.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            commandList.add(commandSignal);

            CommandItem commandPpp = new CommandItem();
            if (radioSettings.ntripConfig.findSelected().getValue() == 1) {
                commandPpp.command = "CONFIG PPP ENABLE B2b-PPP";
            } else {
                commandPpp.command = "CONFIG PPP ENABLE E6-HAS";
            }
            commandPpp.responseHeader = "@GEAN00;";
            commandPpp.sendMode = 3;
            commandPpp.waitMode = -1;
            commandPpp.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            commandList.add(commandPpp);

            CommandItem commandPppCon = new CommandItem();
            // Convergence parameters 15 and 25 are fixed, whichever PPP source was chosen.
            commandPppCon.command = "CONFIG PPP CONVERGE 15 25";
            commandPppCon.responseHeader = "@GEAN00;";
            commandPppCon.sendMode = 3;
            commandPppCon.waitMode = -1;
            commandPppCon.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            commandList.add(commandPppCon);
        }
        else
        {
            CommandItem commandDisablePpp = new CommandItem();
            commandDisablePpp.command = "CONFIG PPP DISABLE";
            commandDisablePpp.responseHeader = "@GEAN00;";
            commandDisablePpp.sendMode = 3;
            commandDisablePpp.waitMode = -1;
            commandDisablePpp.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
            commandList.add(commandDisablePpp);
        }

        {
            // Placed after the PPP lines so the receiver saves them.
            CommandItem commandSave = new CommandItem();
            commandSave.command = "SAVECONFIG";
            commandSave.responseHeader = "@GEAN00;";
            commandSave.sendMode = 3;
            commandSave.waitMode = -1;
            commandSave.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(commandSave);
        }

        {
            // Merges the radio settings into a copy of the work state and writes it back. It then
            // records the link type in the CORS parameters, saves them, and persists the profile
            // under the product name.
            ReceiverProfile profile = new ReceiverProfile();
            profile.copyFrom(AppContext2.getInstance().workState);
            profile.connection.copyFrom(radioSettings);
            AppContext2.getInstance().workState.copyFrom(profile);
            CorsParamConfig.getInstance().setDataLinkType(radioSettings.linkType);
            CorsParamConfig.getInstance().saveDefault();
            DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getProductName(), profile);
        }

        return commandList;
    }
}
