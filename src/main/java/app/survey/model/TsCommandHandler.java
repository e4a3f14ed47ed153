/*
 * Parses comma-separated control lines of the form TS,GET or SET,command,argument and so on. It
 * either answers with @TP-prefixed status lines through sendResponse or passes the request on to
 * the instrument. Each call re-splits the line into the shared commandArray field, so parsed
 * fields hold only until the next call. When DeviceConnection has no current device, changes
 * become command strings built by the current TpsCommandBase and are sent through
 * TpsDeviceManager. Otherwise they become method calls on the current device. Subclasses supply
 * the reply channel and the link type that GET INFO consults.
 */
package app.survey.model;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.setting.PointList;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.setting.SettingsStore;
import com.melvilor.software.settings.TpsAntennaConfig;

import java.util.List;

public abstract class TsCommandHandler {
	/**
	 * Set by SET VELOCITY: true when either velocity value is nonzero, false when both are 0.
	 * Subclasses may read it.
	 */
	protected boolean				velocityActive = false;
	/**
	 * Reused token buffer whose contents always belong to the most recent line.
	 */
	protected DelimitedRecord		commandArray = new DelimitedRecord();

    /**
     * Returns true when the line is recognised, even if it only forwards a request and sends no
     * reply. Returns false when no model code is set, field 0 is not TS, the verb is neither GET
     * nor SET, or the command name is not known for the current connection state.
     */
    protected boolean handleCommand(String commandLine)
	{

        // Until a device model code is known, even well-formed lines return false.
        if (!DeviceModel.hasModelCode()) {
            return false;
        }

		// Trimming drops surrounding whitespace and line endings first, e.g. "TS,GET,INFO,1\r\n"
		// splits into TS, GET, INFO and 1.
		String sCommand = commandLine.trim();
		commandArray.split(sCommand, ",");

		if (!commandArray.getString(0).equals("TS")) {
			return false;
		}

		// Field 2 names the command and field 3 is its first argument; commands with more
		// arguments read fields 4 and up by index.
		String sCommonCommand = commandArray.getString(2);
		String sSubCommnad = commandArray.getString(3);
		if (commandArray.getString(1).equals("GET")) {
			if (sCommonCommand.equals("INFO")) {
				List<SurveyMode> surveyModes = TpsCommand.getInstance().getMeasureModes();
				// Bit mask of supported ranging modes: precision 1, sketchy 2, average 4, tracking
				// 8, continue 16 and average v2 32. For example, precision plus tracking gives 9,
				// and a null list leaves 0.
				int nSurveyMode = 0;
				if (surveyModes != null) {
					if (surveyModes.contains(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION))
						nSurveyMode = nSurveyMode | 0x0001;
					if (surveyModes.contains(SurveyMode.MODE_SURVEY_DISTANCE_SKETCHY))
						nSurveyMode = nSurveyMode | 0x0002;
					if (surveyModes.contains(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE))
						nSurveyMode = nSurveyMode | 0x0004;
					if (surveyModes.contains(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING))
						nSurveyMode = nSurveyMode | 0x0008;
					if (surveyModes.contains(SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE))
						nSurveyMode = nSurveyMode | 0x0010;
					if (surveyModes.contains(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2))
						nSurveyMode = nSurveyMode | 0x0020;
				}

				InstrumentType instrumentType = TpsCommand.getInstance().getType();
				// On a serial or Bluetooth server link, an argument that parses to 0 or less
				// reports the instrument as TYPE_NULL with code 0. This also suppresses the
				// lock-state line below.
				if ((getConnectionType() == DeviceLinkType.COM || getConnectionType() == DeviceLinkType.BLUETOOTH_SERVER) &&
						GeoMath.parseInt(sSubCommnad) <= 0) {
					instrumentType = InstrumentType.TYPE_NULL;
				}
				// Fields in order: instrument code, serial number, count, parse step, reply type,
				// mode mask, then 1 or 0 for each of the three support flags.
				sendResponse(StringUtils.format2("@TPINFO,%d,%s,%d,%d,%d,%d,%d,%d,%d",
						instrumentType.getCode(),
						TpsCommand.getInstance().tpsData.serialNumber,
						TpsCommand.getInstance().getCount(),
						TpsCommand.getInstance().getParseStep(),
						TpsCommand.getInstance().getReplyType(),
						nSurveyMode,
						TpsCommand.getInstance().supportsH() ? 1 : 0,
						TpsCommand.getInstance().supportsG() ? 1 : 0,
						TpsCommand.getInstance().supportsF() ? 1 : 0
						));

				// Battery level goes out with every INFO reply, before the early return.
				sendResponse(StringUtils.format2("@TPPOWER,%s", TpsCommand.getInstance().tpsData.batteryLevel));

				// With no reported instrument, INFO stops after two lines; otherwise a third line
				// gives the lock state.
				if (instrumentType == InstrumentType.TYPE_NULL) {
					return true;
				}

				sendResponse(StringUtils.format2("@TPLOCK,%d", TpsCommand.getInstance().getLockState()));
			} else if (sCommonCommand.equals("PARAM")) {
				// Starts with the controller's current SurveyMode code (e.g. 4 for tracking),
				// followed by the plummet level, sample count, mode and a 1 or 0 continuous flag
				// from TpsCommand.
				sendResponse(StringUtils.format2("@TPPARAM,%d,%d,%d,%d,%d",
						TpsSurveyController.getInstance().getMode().getCode(),
						TpsCommand.getInstance().getPlummetLevel(),
						TpsCommand.getInstance().getSampleCount(),
						TpsCommand.getInstance().getMode(),
						TpsCommand.getInstance().isContinuous() ? 1 : 0));
			} else if (sCommonCommand.equals("SETUP")) {
				sendResponse(StringUtils.format2("@TPSETUP,%s", PointList.getInstance().toString()));
			} else if (sCommonCommand.equals("POWER")) {
				sendResponse(StringUtils.format2("@TPPOWER,%s", TpsCommand.getInstance().tpsData.batteryLevel));
			} else if (DeviceConnection.getCurrentDevice() == null) {
				if (sCommonCommand.equals("TARGET")) {
					TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getTargetQueryCommand());
				} else if (sCommonCommand.equals("ATM")) {

				} else {
					return false;
				}
			} else {
				// With a device, each query is a call on it; none of these branches sends anything
				// through sendResponse here.
				if (sCommonCommand.equals("TARGET")) {
					DeviceConnection.getCurrentDevice().getTarget();
				} else if (sCommonCommand.equals("DEVICE.HEIGHT")) {
					DeviceConnection.getCurrentDevice().getDeviceHeight();
				} else if (sCommonCommand.equals("ATM")) {
					DeviceConnection.getCurrentDevice().getAtm();
				} else if (sCommonCommand.equals("ADJMODE")) {
					DeviceConnection.getCurrentDevice().getAdjustMode();
				} else if (sCommonCommand.equals("CONSTANT")) {
					DeviceConnection.getCurrentDevice().getConstant();
				} else if (sCommonCommand.equals("TEMP")) {
					DeviceConnection.getCurrentDevice().getTemperature();
				} else if (sCommonCommand.equals("PPM")) {
					DeviceConnection.getCurrentDevice().getPpm();
				} else if (sCommonCommand.equals("USER.SPIRAL")) {
					DeviceConnection.getCurrentDevice().getUserSpiral();
				} else if (sCommonCommand.equals("POS.TOL")) {
					DeviceConnection.getCurrentDevice().getPositionTolerance();
				} else if (sCommonCommand.equals("TIMEOUT")) {
					DeviceConnection.getCurrentDevice().getTimeout();
				} else if (sCommonCommand.equals("SEARCH.AREA")) {
					DeviceConnection.getCurrentDevice().getSearchArea();
				} else if (sCommonCommand.equals("PREDIC")) {
					DeviceConnection.getCurrentDevice().getPredict();
				} else if (sCommonCommand.equals("HIGH.SPEED")) {
					DeviceConnection.getCurrentDevice().getHighSpeed();
				} else if (sCommonCommand.equals("DEBUG")) {
					DeviceConnection.getCurrentDevice().debug();
				} else {
					return false;
				}
			}

			// Every GET branch that did not return false ends here as handled.
			return true;
		} else if (commandArray.getString(1).equals("SET")) {
			// The payload is everything after the first "SETUP," in the untrimmed line, so later
			// commas stay part of it.
			if (sCommonCommand.equals("SETUP")) {
				OrientationData orientationData = new OrientationData();

				orientationData.parse2(commandLine.substring(commandLine.indexOf("SETUP,") + 6));

				// The setup is copied, saved and written to the project only when it has a display
				// time and differs from the current setup. The OK reply is sent either way.
				if (!orientationData.displayTime2.isEmpty() && !orientationData.isSameAs(PointList.getInstance())) {
					PointList.getInstance().copyFrom(orientationData);
					PointList.getInstance().save();
					PointList.getInstance().saveToProject();
				}
				sendResponse("@TPBACK,OK");
				return true;
			} else if (sCommonCommand.equals("DIST")) {
				// STOP refreshes distance. Any other argument is read as a SurveyMode code, e.g. 5
				// enters MODE_SURVEY_DISTANCE_AVERAGE, and unknown codes fall back to
				// MODE_SURVEY_NULL.
				if (sSubCommnad.equals("STOP")) {
					TpsSurveyController.getInstance().refreshDistance();
				} else {
					SurveyMode surveyMode = SurveyMode.fromCode(GeoMath.parseInt(sSubCommnad));
					TpsSurveyController.getInstance().enterMode(surveyMode);

					// Only the two averaging modes read field 4, as the number of measurements to
					// record.
					if (surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || surveyMode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
						RecordPointConfig.getInstance().setSurveyTimes(commandArray.getInt(4));
				}
			} else if (sCommonCommand.equals("HEIGHT")) {
				// Field 3 is the antenna height and field 4 the prism add height; both are stored
				// before OK is sent.
				double dAntennaHeight = GeoMath.parseDouble(sSubCommnad);

				TpsAntennaConfig.getInstance().setValue(dAntennaHeight);
				TpsAntennaConfig.getInstance().setPrismAddHeight(commandArray.getDouble(4));
				sendResponse("@TPBACK,OK");
				return true;
			} else if (DeviceConnection.getCurrentDevice() == null) {
				if (sCommonCommand.equals("TARGET")) {
					// The reflector type is both kept in TpsAntennaConfig and sent to the
					// instrument.
					ReflectorType targetType = ReflectorType.fromCode(GeoMath.parseInt(sSubCommnad));
					TpsAntennaConfig.getInstance().type = targetType;
					TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getTargetCommand(targetType.getCode()));
				} else if (sCommonCommand.equals("AZIMUTH")) {
					//!< 水平度盘
					double dAzimuth = GeoMath.parseDouble(sSubCommnad);

					TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getAzimuthCommand(dAzimuth));
				} else if (sCommonCommand.equals("EGL")) {

				} else if (sCommonCommand.equals("PLUMMET")) {
					int nLevel = GeoMath.parseInt(sSubCommnad);
					TpsCommand.getInstance().setPlummetLevel(nLevel);
					TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getFlagCommand(nLevel));
				} else if (sCommonCommand.equals("LASER")) {
					// The LASER value is stored as the sample count and sent as an interval
					// command; TMC below is stored as the mode and sent as a count command.
					int nFlag = GeoMath.parseInt(sSubCommnad);
					TpsCommand.getInstance().setSampleCount(nFlag);
					TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getIntervalCommand(nFlag));
				} else if (sCommonCommand.equals("TMC")) {
					int nFlag = GeoMath.parseInt(sSubCommnad);
					TpsCommand.getInstance().setMode(nFlag);
					TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getCountCommand(nFlag));
				} else if (sCommonCommand.equals("NIGHT")) {
					int nLevel = GeoMath.parseInt(sSubCommnad);
					// NIGHT is only stored on this path; nothing is sent to the instrument.
					TpsCommand.getInstance().setLcdLightLevel(nLevel);
				} else if (sCommonCommand.equals("CONSTANT")) {
					double dPrismConstant = GeoMath.parseDouble(sSubCommnad);
					// The prism constant is stored in prismAngle and is not sent on this path.
					TpsAntennaConfig.getInstance().prismAngle = dPrismConstant;
				} else if (sCommonCommand.equals("ATM")) {

				} else if (sCommonCommand.equals("AIM")) {
					if (sSubCommnad.equals("AUTO")) {
						// AUTO stores fields 4 and 5 as the horizontal and vertical ATR ranges,
						// then sends an auto-aim command built from the flag in field 6.
						SettingsStore.getInstance().setTpsAtrHzRange(commandArray.getDouble(4));
						SettingsStore.getInstance().setTpsAtrVRange(commandArray.getDouble(5));
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getAutoAimCommand(commandArray.getBoolean(6)));
					} else if (sSubCommnad.equals("STOP")) {
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getStopCommand());
					}
				} else if (sCommonCommand.equals("LOCK")) {
					if (sSubCommnad.equals("ON")) {
						// LOCK ON sends the config command; LOCK OFF sends the same stop command
						// as AIM STOP.
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getConfigCommand());
					} else if (sSubCommnad.equals("OFF")) {
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getStopCommand());
					}
				} else if (sCommonCommand.equals("POS")) {
					if (sSubCommnad.equals("AUTO")) {
						// AUTO and MOVE both pass fields 4 and 5. Any argument other than AUTO,
						// MOVE or STOP sends nothing but still counts as handled.
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getPositionCommand(commandArray.getDouble(4), commandArray.getDouble(5)));
					} else if (sSubCommnad.equals("MOVE")) {
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getOffsetCommand(commandArray.getDouble(4), commandArray.getDouble(5)));
					} else if (sSubCommnad.equals("STOP")) {
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getPositionStopCommand());
					}
				} else if (sCommonCommand.equals("SWITCH")) {
					if (sSubCommnad.equals("ON")) {
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getPlainText());
					} else if (sSubCommnad.equals("OFF")) {
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getEndCommand());
					}
				} else if (sCommonCommand.equals("POWER.SEARCH")) {
					if (sSubCommnad.equals("ON")) {
						// ON takes its flag from field 8 and NEXT from field 6; any other argument
						// sends nothing.
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getAutoAimCommand(commandArray.getBoolean(8)));
					} else if (sSubCommnad.equals("NEXT")) {
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getAutoAimCommand(commandArray.getBoolean(6)));
					} else if (sSubCommnad.equals("OFF")) {
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getPowerSearchStopCommand());
					}
				} else if (sCommonCommand.equals("VELOCITY")) {
					// Velocity counts as active when either field 3 or field 4 is nonzero, e.g.
					// 0,0 clears it and 0,5 sets it.
					velocityActive = (commandArray.getInt(3) != 0) || (commandArray.getInt(4) != 0);
					TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(commandArray.getInt(3), commandArray.getInt(4)));
				} else {
					// Unknown names on the no-device path return false.
					return false;
				}
			} else {
				// With a device, each change is a method call on it. PLUMMET, LASER, TMC and NIGHT
				// also update TpsCommand, and TARGET and CONSTANT update TpsAntennaConfig before
				// the call.
				if (sCommonCommand.equals("AZIMUTH")) {
					//!< 水平度盘
					double dAzimuth = GeoMath.parseDouble(sSubCommnad);

					DeviceConnection.getCurrentDevice().setAzimuth(dAzimuth);
				} else if (sCommonCommand.equals("EGL")) {
					DeviceConnection.getCurrentDevice().setEglEnabled(sSubCommnad.equals("ON"));
				} else if (sCommonCommand.equals("PLUMMET")) {
					int nLevel = GeoMath.parseInt(sSubCommnad);
					TpsCommand.getInstance().setPlummetLevel(nLevel);
					DeviceConnection.getCurrentDevice().setPlummetLevel(nLevel);
				} else if (sCommonCommand.equals("LASER")) {
					int nFlag = GeoMath.parseInt(sSubCommnad);
					TpsCommand.getInstance().setSampleCount(nFlag);
					DeviceConnection.getCurrentDevice().setLaserLevel(nFlag);
				} else if (sCommonCommand.equals("TMC")) {
					int nFlag = GeoMath.parseInt(sSubCommnad);
					TpsCommand.getInstance().setMode(nFlag);
					DeviceConnection.getCurrentDevice().setTmcMode(nFlag);
				} else if (sCommonCommand.equals("NIGHT")) {
					int nLevel = GeoMath.parseInt(sSubCommnad);
					TpsCommand.getInstance().setLcdLightLevel(nLevel);
					DeviceConnection.getCurrentDevice().setNightMode(nLevel);
				} else if (sCommonCommand.equals("TARGET")) {
					ReflectorType targetType = ReflectorType.fromCode(GeoMath.parseInt(sSubCommnad));
					TpsAntennaConfig.getInstance().type = targetType;
					DeviceConnection.getCurrentDevice().setTargetType(targetType);
				} else if (sCommonCommand.equals("CONSTANT")) {
					double dPrismConstant = GeoMath.parseDouble(sSubCommnad);
					TpsAntennaConfig.getInstance().prismAngle = dPrismConstant;
					DeviceConnection.getCurrentDevice().setConstant(dPrismConstant);
				} else if (sCommonCommand.equals("ATM")) {
					// ATM passes fields 3 and 4 as numbers, so field 3 here is a value rather than
					// a keyword.
					DeviceConnection.getCurrentDevice().setAtm(commandArray.getDouble(3), commandArray.getDouble(4));
				} else if (sCommonCommand.equals("PRISM")) {
					DeviceConnection.getCurrentDevice().setPrismType(PrismType.fromCode(GeoMath.parseInt(sSubCommnad)));
				} else if (sCommonCommand.equals("ADJMODE")) {
					DeviceConnection.getCurrentDevice().setAdjustMode(GeoMath.parseInt(sSubCommnad));
				} else if (sCommonCommand.equals("POWER")) {
					if (sSubCommnad.equals("OFF")) {
						// Only OFF powers down; other POWER arguments are accepted and ignored.
						DeviceConnection.getCurrentDevice().powerOff();
					}
				} else if (sCommonCommand.equals("AIM")) {
					if (sSubCommnad.equals("AUTO")) {
						DeviceConnection.getCurrentDevice().aimAuto(commandArray.getDouble(4),commandArray.getDouble(5),commandArray.getBoolean(6));
					} else if (sSubCommnad.equals("STOP")) {
						DeviceConnection.getCurrentDevice().stopAim();
					}
				} else if (sCommonCommand.equals("LOCK")) {
					if (sSubCommnad.equals("ON")) {
						DeviceConnection.getCurrentDevice().lockOn();
					} else if (sSubCommnad.equals("OFF")) {
						// LOCK OFF uses the same stopAim call as AIM STOP.
						DeviceConnection.getCurrentDevice().stopAim();
					}
				} else if (sCommonCommand.equals("POS")) {
					if (sSubCommnad.equals("AUTO")) {
						DeviceConnection.getCurrentDevice().autoPosition(commandArray.getDouble(4),commandArray.getDouble(5));
					} else if (sSubCommnad.equals("MOVE")) {
						DeviceConnection.getCurrentDevice().movePosition(commandArray.getDouble(4),commandArray.getDouble(5));
					} else if (sSubCommnad.equals("STOP")) {
						DeviceConnection.getCurrentDevice().stopPosition();
					}
				} else if (sCommonCommand.equals("SWITCH")) {
					if (sSubCommnad.equals("ON")) {
						DeviceConnection.getCurrentDevice().switchOn(commandArray.getBoolean(4));
					} else if (sSubCommnad.equals("OFF")) {
						DeviceConnection.getCurrentDevice().switchOff();
					}
				} else if (sCommonCommand.equals("POWER.SEARCH")) {
					if (sSubCommnad.equals("ON")) {
						// ON takes four numbers in fields 4 to 7 and a flag in field 8; NEXT takes
						// four flags in fields 4 to 7.
						DeviceConnection.getCurrentDevice().powerSearchOn(commandArray.getDouble(4),commandArray.getDouble(5),commandArray.getDouble(6),commandArray.getDouble(7),commandArray.getBoolean(8));
					} else if (sSubCommnad.equals("NEXT")) {
						DeviceConnection.getCurrentDevice().powerSearchNext(commandArray.getBoolean(4),commandArray.getBoolean(5),commandArray.getBoolean(6),commandArray.getBoolean(7));
					} else if (sSubCommnad.equals("OFF")) {
						DeviceConnection.getCurrentDevice().powerSearchOff();
					}
				} else if (sCommonCommand.equals("SEARCH")) {
					// SEARCH and several commands below read field 3 onward directly as values.
					DeviceConnection.getCurrentDevice().search(commandArray.getDouble(3),commandArray.getDouble(4),commandArray.getBoolean(5));
				} else if (sCommonCommand.equals("ATR.ACCURACY")) {
					DeviceConnection.getCurrentDevice().setAtrAccuracy(commandArray.getDouble(3));
				} else if (sCommonCommand.equals("USER.SPIRAL")) {
					DeviceConnection.getCurrentDevice().setUserSpiral(commandArray.getDouble(3),commandArray.getDouble(4));
				} else if (sCommonCommand.equals("POS.TOL")) {
					DeviceConnection.getCurrentDevice().setPositionTolerance(commandArray.getDouble(3),commandArray.getDouble(4));
				} else if (sCommonCommand.equals("TIMEOUT")) {
					DeviceConnection.getCurrentDevice().setTimeout(commandArray.getDouble(3), commandArray.getDouble(4));
				} else if (sCommonCommand.equals("PS")) {
					if (sSubCommnad.equals("ON")) {
						DeviceConnection.getCurrentDevice().psOn();
					} else if (sSubCommnad.equals("OFF")) {
						// PS OFF uses the same stopPosition call as POS STOP.
						DeviceConnection.getCurrentDevice().stopPosition();
					}
				} else if (sCommonCommand.equals("PS.NEXT")) {
					DeviceConnection.getCurrentDevice().psNext(commandArray.getLong(3),commandArray.getBoolean(4));
				} else if (sCommonCommand.equals("PS.RANGE.ENABLE")) {
					if (sSubCommnad.equals("ON")) {
						DeviceConnection.getCurrentDevice().setPsRangeEnabled(true);
					} else if (sSubCommnad.equals("OFF")) {
						DeviceConnection.getCurrentDevice().setPsRangeEnabled(false);
					}
				} else if (sCommonCommand.equals("PS.RANGE")) {
					DeviceConnection.getCurrentDevice().setPsRange(commandArray.getLong(3),commandArray.getLong(4));
				} else if (sCommonCommand.equals("SEARCH.AREA")) {
					DeviceConnection.getCurrentDevice().setSearchArea(commandArray.getBoolean(3),commandArray.getLong(4),commandArray.getLong(5),commandArray.getLong(6),commandArray.getLong(7));
				} else if (sCommonCommand.equals("PREDIC")) {
					if (sSubCommnad.equals("ON")) {
						DeviceConnection.getCurrentDevice().setPredictEnabled(true);
					} else if (sSubCommnad.equals("OFF")) {
						DeviceConnection.getCurrentDevice().setPredictEnabled(false);
					}
					// Lock-time settings are applied and saved only when field 4 is above 0;
					// otherwise PREDIC only toggles prediction. The ATR range group (fields 6 and
					// 7) and the power search group (fields 8 to 12) are each skipped when their
					// first field is empty.
					if (commandArray.getInt(4) > 0)
					{
						SettingsStore.getInstance().setAutoLockTimeOut(commandArray.getInt(4));
						SettingsStore.getInstance().setAutoLosingLock(commandArray.getInt(5));
						// The device receives the values read back from SettingsStore after they
						// are set, not the raw fields.
						DeviceConnection.getCurrentDevice().setPredictLockTimes(SettingsStore.getInstance().getAutoLockTimeOut(), SettingsStore.getInstance().getAutoLosingLock());

						if (!commandArray.getString(6).isEmpty())
						{
							SettingsStore.getInstance().setTpsAtrHzRange(commandArray.getDouble(6));
							SettingsStore.getInstance().setTpsAtrVRange(commandArray.getDouble(7));
							DeviceConnection.getCurrentDevice().setPredictRange(SettingsStore.getInstance().getTpsAtrHzRange(), SettingsStore.getInstance().getTpsAtrVRange());
						}

						if (!commandArray.getString(8).isEmpty())
						{
							SettingsStore.getInstance().setPowerSearch(commandArray.getBoolean(8));
							SettingsStore.getInstance().setTpsPsHzRange(commandArray.getDouble(9));
							SettingsStore.getInstance().setTpsPsVRange(commandArray.getDouble(10));
							SettingsStore.getInstance().setRegressionSearch(commandArray.getBoolean(12));
						}

						// Saved once after all the groups, and only inside the field-4 check.
						SettingsStore.getInstance().saveConfig();
					}
				} else if (sCommonCommand.equals("HIGH.SPEED")) {
					if (sSubCommnad.equals("ON")) {
						DeviceConnection.getCurrentDevice().setHighSpeed(true);
					} else if (sSubCommnad.equals("OFF")) {
						DeviceConnection.getCurrentDevice().setHighSpeed(false);
					}
				} else if (sCommonCommand.equals("VELOCITY")) {
					// Same velocity rule as the no-device path: active when field 3 or field 4 is
					// nonzero.
					velocityActive = (commandArray.getInt(3) != 0) || (commandArray.getInt(4) != 0);
					DeviceConnection.getCurrentDevice().setVelocity(commandArray.getInt(3), commandArray.getInt(4));
				} else {
					// Unknown names on the device path return false.
					return false;
				}
			}
		} else {
		    // A verb other than GET or SET is not handled.
		    return false;
        }

		// Every SET branch without its own return ends here; none of them replies, so only SETUP
		// and HEIGHT answer with @TPBACK,OK.
		return true;
	}

    /**
     * Delivers one reply line; handleCommand ignores the boolean result.
     */
    protected abstract boolean sendResponse(String strContent);

    /**
     * GET INFO uses this to report TYPE_NULL on COM and Bluetooth server links when its argument
     * is 0 or less.
     */
    public abstract DeviceLinkType getConnectionType();
}
