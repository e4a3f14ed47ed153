/*
 * Builds the command lists for the Unicore PPP command type, turning satellite option flags and
 * the rover data link choice into text commands that each expect the "@GEAN00;" reply header. Each
 * builder ends its list with SAVECONFIG so the receiver keeps the new settings. It then copies the
 * same settings into the shared DeviceCommandBase state and into DeviceConfigManager storage. The
 * start step first reloads stored satellite flags into the shared mode setting, then falls through
 * to the inherited start step, which only refreshes the demo battery level and returns an empty
 * list. State is recorded when a list is built, not when the receiver answers.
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

public class BaseUnicoreCommand extends BaseCommand2
{
    @Override
    public CommandType getType()
    {
        return CommandType.TYPE_COMMAND_UNICORE_PPP;
    }

    @Override
    public boolean isEnabledT()
    {
        return false;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands()
    {
        // Restores the satellite flags saved under the product name before the inherited start
        // step runs, so the shared mode setting begins from the stored choice.
        DeviceCommandBase.getInstance().modeSetting.copyFrom(
                DeviceConfigManager.getInstance().loadSateConfig(SoftwareLicense.getInstance().getProductName()));

        return super.getStartCommands();
    }


    // GNSS 卫星設置
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags)
    {
        // One item per constellation, then SBAS, then SAVECONFIG: seven items in every case, in
        // this order, so the save comes after all the masks.
        ArrayList<CommandItem> commandPrepareList =  new ArrayList<>();

        {
            CommandItem commandItem = new CommandItem();
            // Each constellation follows one flag field: active for GPS, isModeOne() for BDS,
            // visible for GLO, reverse for GAL, locked for QZSS; true gives UNMASK, so active true
            // yields "UNMASK GPS" and false yields "MASK GPS".
            commandItem.command =  (optionFlags.active ? "UNMASK":"MASK") + " GPS";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command =  (optionFlags.isModeOne() ? "UNMASK":"MASK") + " BDS";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command =  (optionFlags.visible ? "UNMASK":"MASK") + " GLO";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command =  (optionFlags.reverse ? "UNMASK":"MASK") + " GAL";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command =  (optionFlags.locked ? "UNMASK":"MASK") + " QZSS";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();

            // With a non-empty output list, a non-zero level enables the system named by
            // optionFlags.resolveItem(), and level 0 disables SBAS. With an empty list, only
            // isLevelOne() enables SBAS, as "CONFIG SBAS ENABLE AUTO"; any other level gives
            // "CONFIG SBAS DISABLE".
            if (DeviceCommandBase.getInstance().getOutputList().size() > 0)
            {
                commandItem.command =  TextFormat.format2("CONFIG SBAS %s", optionFlags.level != 0 ? TextFormat.format2("ENABLE %s", optionFlags.resolveItem().getName()) : "DISABLE");
            }
            else
            {
                commandItem.command = TextFormat.format2("CONFIG SBAS %s", optionFlags.isLevelOne() ? "ENABLE AUTO" : "DISABLE");
            }

            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "SAVECONFIG";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandPrepareList.add(commandItem);
        }

        // The flags go into shared state and are saved under the device name as soon as the list
        // is built, whether or not the commands later succeed.
        DeviceCommandBase.getInstance().modeSetting.copyFrom(optionFlags);
        DeviceConfigManager.getInstance().saveSateConfig(DeviceCommandBase.getInstance().deviceInfo.deviceName, optionFlags);

        return commandPrepareList;
    }


    // Rover 模式設置
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings workSettings, RadioSettings radioSetting)
    {
        ArrayList<CommandItem> commandPrepareList =  new ArrayList<>();

        // A PPP link yields four items (signal group, PPP service, convergence, save); any other
        // link type yields two (PPP DISABLE and save).
        if (radioSetting.linkType == DataLinkType.PPP)
        {
            {
                CommandItem commandItem = new CommandItem();
                // A selected NTRIP entry value of 1 picks signal group 3 6 here and B2b-PPP in the
                // next item; any other value picks signal group 2 and E6-HAS. Both items test the
                // same condition, so they always match.
                if (radioSetting.ntripConfig.findSelected().getValue() == 1)
                {
                    commandItem.command = "CONFIG SIGNALGROUP 3 6";
                }
                else
                {
                    commandItem.command = "CONFIG SIGNALGROUP 2";
                }

                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = -1;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);

                commandPrepareList.add(commandItem);
            }

            {
                CommandItem commandItem = new CommandItem();
                if (radioSetting.ntripConfig.findSelected().getValue() == 1)
                {
                    commandItem.command = "CONFIG PPP ENABLE B2b-PPP";
                }
                else
                {
                    commandItem.command = "CONFIG PPP ENABLE E6-HAS";
                }

                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = -1;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);

                commandPrepareList.add(commandItem);
            }

            {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "CONFIG PPP CONVERGE 15 25";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = -1;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);

                commandPrepareList.add(commandItem);
            }
        }
        else
        {
            // Non-PPP links switch PPP off explicitly, so the receiver does not keep PPP enabled
            // from an earlier PPP setup.
            CommandItem commandItem = new CommandItem();
            commandItem.command = "CONFIG PPP DISABLE";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "SAVECONFIG";
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandPrepareList.add(commandItem);
        }

        // Works on a copy: the current work state is cloned and its connection is overwritten with
        // the new radio settings. The copy is then written back, so other work state fields keep
        // their values and the same profile is the one saved below.
        ReceiverProfile receiverProfile = new ReceiverProfile();
        receiverProfile.copyFrom(DeviceCommandBase.getInstance().workState);
        receiverProfile.connection.copyFrom(radioSetting);
        DeviceCommandBase.getInstance().workState.copyFrom(receiverProfile);

        // The inherited rover step is not called, so the CORS link type is saved here directly.
        CorsParamConfig.getInstance().setDataLinkType(radioSetting.linkType);
        CorsParamConfig.getInstance().saveDefault();

        // Persists the merged profile, including the new connection settings, under the product
        // name.
        DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getProductName(), receiverProfile);

        return commandPrepareList;
    }
}
