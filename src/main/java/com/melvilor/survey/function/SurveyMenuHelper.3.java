package com.melvilor.survey.function;
import com.google.gson.JsonObject;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GeosunCommand;
import com.melvilor.device.command.JmsCommand2;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.device.command.ZvCommandBuilder;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.location.QxDeviceController;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SurveySettings;
import app.device.config.AntennaType2;
import app.device.config.WorkMode2;

import java.util.ArrayList;
import java.util.List;

public class SurveyMenuHelper {

    /**
     * Stores the chosen sensor mode and saves it before any device command is built, so the
     * setting persists even when no branch below matches or the device never answers. Exactly one
     * branch runs, chosen by the active command type; later branches are never reached once an
     * earlier one matches.
     */
    public void applySensorMode(MeasureMode2 b) {
        SurveySettings.getInstance().setCoordinateSensorMode(b);
        SurveySettings.getInstance().saveConfig();
        // For this command type the IMU is switched directly, with no queued command: on only for
        // MODE_SENSOR_INS, off for every other mode.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ) {
            QxDeviceController.setImuEnabled(b == MeasureMode2.MODE_SENSOR_INS);
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HUASI) {
            DeviceIo deviceIO = DeviceConnectionManager.getInstance().getDeviceIo();
            if (deviceIO != null && deviceIO instanceof DeviceIo) {
                TiltBleDevice tiltBleDevice = (TiltBleDevice)deviceIO;
                // One raw byte selects the mode: 0x02 for MODE_SENSOR_INS, 0x00 for any other
                // mode.
                tiltBleDevice.writeRawByte(b == MeasureMode2.MODE_SENSOR_INS ? 0x02 : 0x00);
            }
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEO) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // The frequency field has three cases: the configured INS frequency for
            // MODE_SENSOR_INS, 0 for MODE_SENSOR_NULL, and 1 for any other mode. For example, an
            // INS frequency of 5 gives "SET,SENSOR.FREQUENCY,5".
            commandItem.command = "SET,SENSOR.FREQUENCY," +
                    (b == MeasureMode2.MODE_SENSOR_INS ? SurveySettings.getInstance().getInsFrequency() : (b == MeasureMode2.MODE_SENSOR_NULL ? 0 : 1));
            // The expected reply echoes the full command, so the header changes whenever the
            // frequency value changes.
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            listCommand.add(commandItem);
            // replaceItems swaps out whatever is queued, so only this mode change is sent. The
            // same replace-then-start pattern is used in every branch below.
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();

        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SIC_II || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // Only MODE_SENSOR_NULL turns compensation "OFF". Every other mode, including non-INS
            // modes, sends "1". The reply header must use the same value.
            commandItem.command = "#SIC,,SET,GNSS.PSIC.SICTCM," + (b == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1");
            commandItem.responseHeader = "@SIC,,SET,GNSS.PSIC.SICTCM," + (b == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1") + ",OK";
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            listCommand.add(commandItem);
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HNKC) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // Same rule as the SIC branch, but with the HNKC prefix on both the command and the
            // reply.
            commandItem.command = "#HNKC,,SET,GNSS.PSIC.SICTCM," + (b == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1");
            commandItem.responseHeader = "@HNKC,,SET,GNSS.PSIC.SICTCM," + (b == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1") + ",OK";
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            listCommand.add(commandItem);
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if ((DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV ||
                   DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_V2 ||
                   DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_R10)
                    && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            List<CommandItem> listCommand = new ArrayList<>();

            // R10 units need their UART reconfigured before INS mode. The four commands (SET UART
            // CONFIG, MODE4, CTRL0, SAVE LIST) are queued in this order, and the configuration is
            // saved last.
            if (b == MeasureMode2.MODE_SENSOR_INS &&
                    DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_R10) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "SET UART CONFIG";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 5;
                listCommand.add(commandItem);

                {
                    commandItem = new CommandItem();
                    commandItem.command = TextFormat.format2("MODE%d", 4);
                    commandItem.responseHeader = "@GEAN00;";
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    listCommand.add(commandItem);
                }

                {
                    commandItem = new CommandItem();
                    commandItem.command = "CTRL0";
                    commandItem.responseHeader = "@GEAN00;";
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    listCommand.add(commandItem);
                }

                {
                    commandItem = new CommandItem();
                    commandItem.command = "SAVE LIST";
                    commandItem.responseHeader = "@GEAN00;";
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 2;
                    listCommand.add(commandItem);
                }

            }

            // The tilt command depends on the module type reported by the device. If the type
            // matches none of the four cases, no tilt command is queued, but the base commands are
            // still appended.
            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = b == MeasureMode2.MODE_SENSOR_INS ? "AT+SETSURVEY" : "AT+SET_SURVEY=OFF";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                listCommand.add(commandItem);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_ALLYNAV) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = b == MeasureMode2.MODE_SENSOR_INS ? "SET GYRO START" : "SET GYRO STOP";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                listCommand.add(commandItem);
            }  else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = b == MeasureMode2.MODE_SENSOR_INS ? "CONFIG INS SLANTMEAS" : "CONFIG INS DISABLE";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                listCommand.add(commandItem);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
                // On FMI modules, fast mode is enabled only when switching to INS, and it comes
                // before the filter-stop command. Leaving INS sends only the filter-stop command.
                if (b == MeasureMode2.MODE_SENSOR_INS) {
                    CommandItem commandItem1 = new CommandItem();
                    commandItem1.sendMode = 3;
                    commandItem1.waitMode = 5;
                    commandItem1.command = "AT+FAST_MODE=ENABLE";
                    commandItem1.responseHeader = "@GEAN00;";
                    commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                    listCommand.add(commandItem1);
                }

                CommandItem commandItem = new CommandItem();
                // The filter is inverted relative to the mode: INS sends DISABLE, and any other
                // mode sends ENABLE.
                commandItem.command = b == MeasureMode2.MODE_SENSOR_INS ? "AT+FILTER_STOP=DISABLE" : "AT+FILTER_STOP=ENABLE";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                listCommand.add(commandItem);
            }

            // The base commands are built from the current antenna height settings and run after
            // the tilt command, whatever mode was chosen.
            listCommand.addAll(DeviceCommand2.getInstance().buildBaseCommands(AntennaConfig.getInstance().getHeightType(),AntennaConfig.getInstance().getPoleHeight(),AntennaConfig.getInstance().getHeightOffset()));

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();

        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZV_NAV &&
                DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            List<CommandItem> listCommand = new ArrayList<>();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("cmd", b == MeasureMode2.MODE_SENSOR_INS ? "tilt_survey" : "tilt_survey_end");

            CommandItem commandItem = new CommandItem();
            // The JSON command is wrapped by the ZV encoder with type byte 0x01. For example, INS
            // sends {"cmd":"tilt_survey"}.
            commandItem.command = ZvCommandBuilder.encodeCommand((byte)0x01, jsonObject.toString());
            commandItem.responseHeader = "@ZVTILT,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 2;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);

            // The base antenna commands are re-sent only when entering INS mode.
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                listCommand.addAll(DeviceCommand2.getInstance().buildBaseCommands(AntennaConfig.getInstance().getHeightType(),AntennaConfig.getInstance().getPoleHeight(),AntennaConfig.getInstance().getHeightOffset()));
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();

        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL &&
                DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // Sends 1 for MODE_SENSOR_INS and 0 for any other mode. The checksum is added over the
            // formatted text.
            commandItem.command = QuectelCommandBuilder.withChecksum(TextFormat.format2("++EX,IMU_WORK,%d", b == MeasureMode2.MODE_SENSOR_INS ? 1 : 0));
            commandItem.responseHeader = "@IMU_WORK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 2;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);

            if (b == MeasureMode2.MODE_SENSOR_INS) {
                listCommand.addAll(DeviceCommand2.getInstance().buildBaseCommands(AntennaConfig.getInstance().getHeightType(),AntennaConfig.getInstance().getPoleHeight(),AntennaConfig.getInstance().getHeightOffset()));
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEOSUN &&
                DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            List<CommandItem> listCommand = new ArrayList<>();
            // The body is a fixed 34 bytes and only the first two are set: a little-endian short
            // of 2 for INS or 1 otherwise. The remaining bytes stay zero.
            byte[] body = new byte[34];
            ByteUtils.writeShortLE((short) (b == MeasureMode2.MODE_SENSOR_INS ? 2 : 1), body, 0);
            CommandItem commandItem = new CommandItem();
            commandItem.command = GeosunCommand.buildFrameHex(136, body);
            commandItem.responseHeader = "@GS0188;";
            commandItem.sendMode = 3;
            commandItem.waitMode = 2;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);

            if (b == MeasureMode2.MODE_SENSOR_INS) {
                listCommand.addAll(DeviceCommand2.getInstance().buildBaseCommands(AntennaConfig.getInstance().getHeightType(),AntennaConfig.getInstance().getPoleHeight(),AntennaConfig.getInstance().getHeightOffset()));
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // Tilt mode needs a pole antenna, so the antenna type is forced to Pole and saved
            // before the pole height is read for the command.
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                // 模式设置为倾斜
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }

                // The pole height is sent with four decimals. For example, 1.8 gives "tilt on
                // 1.8000".
                commandItem.command = TextFormat.format2("tilt on %.4f", AntennaConfig.getInstance().getPoleHeight());
            } else {
                commandItem.command = "tilt off";
            }

            commandItem.responseHeader = "<tilt";
            commandItem.sendMode = 3;
            // The reply is matched only on the "<tilt" prefix, so both on and off replies satisfy
            // it.
            commandItem.waitMode = 9;
            listCommand.add(commandItem);

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                // One item carries several CR-LF separated lines. The log period is 1 divided by
                // the INS frequency: for example, 5 gives 0.2 s for BESTPOSB, tilt compensation
                // and tilt status. The INS status log is fixed at 0.20 s, and the INS filter is
                // reset at the end.
                commandItem.command = TextFormat.format2("set insrtk on\r\nLOG BESTPOSB ONTIME %s\r\nlog insrtkstatusb ontime 0.20\r\nlog tiltcompensationparab ontime %s\r\nlog tiltsensorstatusb ontime %s\r\ninsrtk reset",
                        TextFormat.formatWithPrecision(1.0/SurveySettings.getInstance().getInsFrequency(), true),
                        TextFormat.formatWithPrecision(1.0/SurveySettings.getInstance().getInsFrequency(), true),
                        TextFormat.formatWithPrecision(1.0/SurveySettings.getInstance().getInsFrequency(), true));
            } else {
                // Leaving INS restores BESTPOSB to the GGA period, which is taken in milliseconds
                // and converted to seconds (1000 gives 1 s). The tilt logs are then stopped and
                // INS is turned off.
                commandItem.command = TextFormat.format2("LOG BESTPOSB ONTIME %s\r\nunlog insrtkstatusb\r\nunlog tiltcompensationparab\r\nunlog tiltsensorstatusb\r\nset insrtk off",
                        TextFormat.formatWithPrecision(SurveySettings.getInstance().getGgaFrequency()/1000.0, true));
            }

            commandItem.responseHeader = "@GECNOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            listCommand.add(commandItem);

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_JMS) {
            List<CommandItem> listCommand = new ArrayList<>();

            // Entering INS forces a Pole antenna and sends only the base antenna commands. No IMU
            // command is queued on this path.
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                // 模式设置为倾斜
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }
                listCommand.addAll(DeviceCommand2.getInstance().buildBaseCommands(AntennaConfig.getInstance().getHeightType(), AntennaConfig.getInstance().getPoleHeight(), AntennaConfig.getInstance().getHeightOffset()));
            } else {
                // This path is reached only when the mode is not INS, so the IMU reset command is
                // the one queued here.
                CommandItem commandItem = new CommandItem();
                if (b == MeasureMode2.MODE_SENSOR_INS) {
                    commandItem.command =  JmsCommand2.addChecksum("JMS,SET,GNSS.IMU.ENABLE");
                } else {
                    commandItem.command =  JmsCommand2.addChecksum("JMS,SET,GNSS.IMU.RESET");
                }

                // The reply header is a prefix shared by both IMU commands.
                commandItem.responseHeader = "@JMS,SET,GNSS.IMU.";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                listCommand.add(commandItem);
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_NMEA_IM19) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // INS disables the filter stop; any other mode enables it. The reply is expected under
            // the generic "@GEOK;" header.
            commandItem.command = TextFormat.format2("AT+FILTER_STOP=%s", (b == MeasureMode2.MODE_SENSOR_INS ? "DISABLE" : "ENABLE"));
            commandItem.responseHeader = "@GEOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            listCommand.add(commandItem);

            if (b == MeasureMode2.MODE_SENSOR_INS) {
                listCommand.addAll(DeviceCommand2.getInstance().buildBaseCommands(AntennaConfig.getInstance().getHeightType(),AntennaConfig.getInstance().getPoleHeight(),AntennaConfig.getInstance().getHeightOffset()));
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA) {
            List<CommandItem> listCommand = new ArrayList<>();

            // The IMU command depends on the module type: UNICORE and POLE use IMU.SLANTAPB, while
            // FMI uses IMU.NAVI. Any other type queues no IMU command. In each case the reply must
            // echo the full command.
            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
                CommandItem commandItemIMU = new CommandItem();
                commandItemIMU.command = TextFormat.format2("SET,IMU.SLANTAPB,%s", b == MeasureMode2.MODE_SENSOR_INS ? "ON" : "OFF");
                commandItemIMU.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemIMU.command);
                commandItemIMU.sendMode = 3;
                commandItemIMU.waitMode = 5;
                listCommand.add(commandItemIMU);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
                CommandItem commandItemIMU = new CommandItem();
                commandItemIMU.command = TextFormat.format2("SET,IMU.SLANTAPB,%s", b == MeasureMode2.MODE_SENSOR_INS ? "ON" : "OFF");
                commandItemIMU.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemIMU.command);
                commandItemIMU.sendMode = 3;
                commandItemIMU.waitMode = 5;
                listCommand.add(commandItemIMU);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
                CommandItem commandItemIMU = new CommandItem();
                commandItemIMU.command = TextFormat.format2("SET,IMU.NAVI,%s", b == MeasureMode2.MODE_SENSOR_INS ? "ON" : "OFF");
                commandItemIMU.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemIMU.command);
                commandItemIMU.sendMode = 3;
                commandItemIMU.waitMode = 5;
                listCommand.add(commandItemIMU);
            }

            // For INS, the antenna is forced to Pole and the pole height is sent after the IMU
            // command. The height is formatted without trailing zeros and echoed in the expected
            // reply.
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                CommandItem commandItem = new CommandItem();
                // 模式设置为倾斜
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }
                commandItem.command = TextFormat.format2("SET,DEVICE.POLE_HEIGHT,%s", TextFormat.formatWithPrecision(AntennaConfig.getInstance().getPoleHeight(), true));
                commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                commandItem.sendMode = 3;
                commandItem.waitMode = 5;
                listCommand.add(commandItem);
            }

            // If the mode is not INS and the module type is unmatched, the list is empty and an
            // empty queue replaces the pending items.
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        }
        else if (b == MeasureMode2.MODE_SENSOR_INS && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            // Only HiTarget types have their antenna forced to Pole before the base commands are
            // built, so the commands use the pole configuration.
            if (DeviceCommand2.getInstance().getType().isHiTarget()) {
                // 模式设置为倾斜
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }
            }

            List<CommandItem> listCommand = new ArrayList<>();
            listCommand.addAll(DeviceCommand2.getInstance().buildBaseCommands(AntennaConfig.getInstance().getHeightType(),AntennaConfig.getInstance().getPoleHeight(),AntennaConfig.getInstance().getHeightOffset()));
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        }
    }
}
