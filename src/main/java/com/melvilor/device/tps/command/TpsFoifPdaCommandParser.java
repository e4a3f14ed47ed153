/*
 * Decodes "%R1P," reply lines from the instrument and turns them into events, acknowledgements and
 * cached state. parseBytes drops bytes until a '%' and hands each complete line to parseLine.
 * parseLine splits the line on ':' into header and data, reads the query code from the third
 * header field, and splits the data on ',' so that field 0 is the return code. All three splits
 * reuse the shared DeviceCommandFactory.sharedState record, so each split overwrites the last.
 * Each query code then either acknowledges to TpsCommandManager and the network clients, posts
 * angles, ranges or markers through EventDispatcher, builds an Observation from a distance reply,
 * or updates the lock, laser, mode, constant and target fields that the getters report.
 */
package com.melvilor.device.tps.command;

import android.util.Log;

import app.device.control.EventDispatcher;
import app.survey.model.InstrumentType;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandFactory;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.ParseType;
import com.melvilor.network.DeviceNetworkManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.WaveAlarmController;

import java.util.ArrayList;
import java.util.List;

public class TpsFoifPdaCommandParser extends TpsCommand {
	
	/**
	 * Set by setMode and by a 2007 reply, where device codes 1 and 2 are swapped; getMode returns
	 * it.
	 */
	private int	 			m_nMode       = 0;
	/**
	 * This sentinel stays in place until a 50091 reply supplies the constant, and initDefaults restores
	 * it.
	 */
	private float			m_fConstant      = -100000000;
	/**
	 * Slope distances collected by the 17017 branch in the average modes; the constructor creates
	 * the list.
	 */
	private ArrayList<Double> 			m_listDistance;
	private double			m_lfPrismConstant = 0;
	private int				m_nLaserPointX = 0;
	private int				m_nLaserPointY = 0;
	/**
	 * 0 after construction, 1 after initDefaults or after a 50024 reply whose field 4 is 3;
	 * getParseStep returns it.
	 */
	private int				m_nLaserPointSwitch = 0;
	private int				m_nLaserDistance = 0;
	/**
	 * Lock state kept by the 6021 branch, 0, 1 or 2; isTargetLocked is true only for 1, and
	 * initDefaults does not reset it.
	 */
	private int 			m_nLockedState = 0;
	private boolean 		m_bAutoCollect = false;
	/**
	 * Stored by setLcdLightLevel and returned by getTargetType; the 50012 branch declares a local
	 * of the same name and does not touch this field.
	 */
	private int targetType = 0;

	public TpsFoifPdaCommandParser() {
		super();
		
		m_listDistance = new ArrayList<>();
	}

	@Override
	public void setMode(int nKey) {
		m_nMode = nKey;
	}
	
	/**
	 * Replies are passed on to the network clients (as AlphaPadTpsCommand.isForwarding does) when
	 * the model code carries 0x40 or a command type is set.
	 */
	private boolean isForwarding() {
		return (((DeviceModel.detectModelCode() & 0x40) > 0) || hasCommandType());
	}
	
	@Override
	public void setLcdLightLevel(int nParameter) {
		targetType = nParameter;
	}
	
	@Override
	public void setSampleCount(int nSampleCount) {
		m_nLaserDistance = nSampleCount;
	}
	
	@Override
	public void setPlummetLevel(int nParameter) {
		// A 50024 reply with field 4 equal to 1 also overwrites this field; getPlummetLevel reads
		// it back.
		m_nLaserPointY = nParameter;
	}
	
	@Override
	public boolean isTargetLocked() {
		return m_nLockedState == 1;
	}
	
	@Override
	public boolean supportsG() {
		return true;
	}
	
	@Override
	public boolean supportsH() {
		return true;
	}
	
	@Override
	public void parseBytes(byte[] buffer, int length) {
        lineReader.append(buffer, length);

        while (lineReader.available() > 0) {
            // Any byte before a '%' is discarded one at a time, so noise between replies never
            // reaches parseLine.
            if (lineReader.byteAt(0) != '%') {
                lineReader.skip(1);
                continue;
            }

            // Each line is copied into a fresh 4096-byte buffer; a negative length ends this
            // call's loop, and further data is handled on the next call.
            byte[] lineBuffer = new byte[4096];
            int lineLength = lineReader.readLineInto(lineBuffer, false);
            if (lineLength < 0) {
                break;
            }

            String line = new String(lineBuffer, 0, lineLength);
            parseLine(line);
		}
	}
	
	@Override
	public void parseLine(String line) {
		Log.d("debugd", "processTpsLine: " + line);
		
		if (line.indexOf("%R1P,") != 0) {
			return;
		}
		
		// Example: "%R1P,0,2107:0,1.5707963,1.5707963" splits into header "%R1P,0,2107" and the
		// data. The data string is saved first because re-splitting the header replaces the shared
		// fields, and header field 2 gives query code 2107.
		DeviceCommandFactory.sharedState.split(line, ":");

		String data = DeviceCommandFactory.sharedState.getString(1);

		DeviceCommandFactory.sharedState.split(DeviceCommandFactory.sharedState.getString(0), ",");

		int nQueryCommand = DeviceCommandFactory.sharedState.getInt(2);
		
		DeviceCommandFactory.sharedState.split(data, ",");

		// a non-zero return code is ignored except for the angle/distance reply 2003
		if(DeviceCommandFactory.sharedState.getInt(0) != 0 && nQueryCommand != 2003)
			return;
		
		// These codes match the third field of requests built in this package, e.g. 9027 from
		// TpsFoifPadCommandBuilder.getPositionCommand and 999 from
		// TpsGeocomCommandBuilder.getAzimuthCommand.
		switch (nQueryCommand) {
		case 18007:{
				TpsCommandManager.getInstance().handleResponse("@TPLOCKOK;");
				DeviceNetworkManager.getInstance().sendResponse("@TPLOCKOK;");
			}
			break;
		case 6021:
		{
			// Device code 0 or 1 maps straight across; code 2 keeps state 2 only if the state
			// already is 2, otherwise it maps to 0; any other code gives 0.
			int nLockStatus =0;
			switch (DeviceCommandFactory.sharedState.getInt(1)) {
				case 0:
					nLockStatus = 0;
					break;
				case 1:
					nLockStatus = 1;
					break;
				case 2:
					if (m_nLockedState == 2) {
						nLockStatus = 2;
					} else {
						nLockStatus = 0;
					}
					break;
				default:
					break;
			}
			
			// Nothing is sent or posted unless the state changes, so repeated identical replies
			// are silent; entering state 1 also plays the warning sound.
			if (m_nLockedState != nLockStatus) {
				m_nLockedState = nLockStatus;
				DeviceNetworkManager.getInstance().sendResponse(TextFormat.format2("@TPLOCK,%d", nLockStatus));
				EventDispatcher.postLockState(nLockStatus);
				if (nLockStatus == 1) {
					WaveAlarmController.getInstance().playWarning();
				}
			}
		}
			break;
		case 17017:{
			// An empty first data field means no measurement, and the reply is dropped without any
			// event.
			if(DeviceCommandFactory.sharedState.getString(1).isEmpty())
				return;

			double lfSlopeDistance = DeviceCommandFactory.sharedState.getDouble(3);
			// A slope distance under 0.0001 counts as a failed shot: clients get @TPDIST,ERROR
			// when forwarding is on, and outside the average and continuous modes a null point is
			// posted and the survey mode advanced.
			if (lfSlopeDistance < 1.0e-4) {
				if (isForwarding()) {
					DeviceNetworkManager.getInstance().sendResponse("@TPDIST,ERROR");
				}

				if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE
						|| TpsSurveyController.getInstance().getMode().isContinuous()) {

				} else {
					EventDispatcher.postPointInfo(null);
					TpsSurveyController.getInstance().updateMode();
				}
				return;
			}

			double lfStdev = 0.0f;
			if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE
					|| TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
				// Samples pile up until there are as many as the survey count; only
				// clearSamples empties the list.
				m_listDistance.add(lfSlopeDistance);

				// With getSurveyTimes() = 3, the first two samples only accumulate. On the third
				// the mean is built term by term, e.g. 10.001, 10.003 and 10.002 give 10.002, and
				// in AVERAGE_V2 lfStdev becomes the largest deviation from it, here 0.001.
				if (m_listDistance.size() < RecordPointConfig.getInstance().getSurveyTimes()) {
					return;
				}

				lfSlopeDistance = 0.0;
				for (int i = 0; i < m_listDistance.size(); i++) {
					lfSlopeDistance += m_listDistance.get(i) / m_listDistance.size();
				}

				if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
					for (int i = 0; i < m_listDistance.size(); i++) {
						lfStdev = Math.max(lfStdev, Math.abs(m_listDistance.get(i) - lfSlopeDistance));
					}
				}
			}

			// Angles come in radians; π/2 becomes 90 degrees, and with swapped sides the vertical
			// angle is mirrored to 360 − 90 = 270.
			double lfHorizentalAngle = DeviceCommandFactory.sharedState.getDouble(1) * 180 / Math.PI;
			double lfVertialAngle = DeviceCommandFactory.sharedState.getDouble(2) * 180 / Math.PI;
			if (SoftwareSettings.getInstance().isTpsSwapSides())
				lfVertialAngle = 360.0 - lfVertialAngle;

			if (isForwarding()) {
				String strContent = TextFormat.format2("@TPDIST,OK,%.8f,%.8f,%.4f,%.2f,%.4f", lfHorizentalAngle,
						lfVertialAngle, lfSlopeDistance, m_lfPrismConstant, lfStdev);
				DeviceNetworkManager.getInstance().sendResponse(strContent);
			}

			Observation observation = new Observation();
			observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

			observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
			observation.slopeDistance = lfSlopeDistance;
			observation.horizontalAngle = lfHorizentalAngle;
			observation.zenithAngle = lfVertialAngle;
			// The slope distance is split by the display zenith: at 90 degrees and a distance of
			// 10, eastOffset is 10 and northOffset about 0. The sine is taken as absolute, so
			// eastOffset is never negative.
			observation.eastOffset = Math.abs(Math.sin(observation.getDisplayZenith() * Math.PI / 180))
					* lfSlopeDistance;
			observation.northOffset = Math.cos(observation.getDisplayZenith() * Math.PI / 180) * lfSlopeDistance;
			observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
			observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();

			// Only prism and remote prism targets get the prism constant as height offset; other
			// types keep the Observation's default.
			if ((observation.targetSettings.type == ReflectorType.TYPE_TARGET_PRISM)
					|| (observation.targetSettings.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)) {
				observation.heightOffset = m_lfPrismConstant;
			}

			EventDispatcher.postPointInfoDistance(observation, lfStdev);

			TpsSurveyController.getInstance().updateMode();

			break;
		}
		case 9037: {
				TpsCommandManager.getInstance().handleResponse("@TPAIMOK;");
				DeviceNetworkManager.getInstance().sendResponse("@TPAIMOK;");
			}
			break;
		case 9051: {
				TpsCommandManager.getInstance().handleResponse("@TPPSOK;");
				DeviceNetworkManager.getInstance().sendResponse("@TPPSOK;");
			}
			break;
		case 9027: {
				TpsCommandManager.getInstance().handleResponse("@TPPOSOK;");
				DeviceNetworkManager.getInstance().sendResponse("@TPPOSOK;");
			}
			break;
		case 9028: {
				TpsCommandManager.getInstance().handleResponse("@TPSWITCHOK;");
				DeviceNetworkManager.getInstance().sendResponse("@TPSWITCHOK;");
			}
			break;
		case 5003: {
				// Field 1 is the serial number; getStationName later builds the station name from
				// it.
				tpsData.serialNumber =DeviceCommandFactory.sharedState.getString(1);
				
				TpsCommandManager.getInstance().handleResponse(line);
				if (isForwarding()) {
					String strContent = TextFormat.format2("@TPSN,%s", tpsData.serialNumber);
					DeviceNetworkManager.getInstance().sendResponse(strContent);
				}
			}
			break;
		case 5004: {
				tpsData.model =DeviceCommandFactory.sharedState.getString(1);
				
				TpsCommandManager.getInstance().handleResponse(line);
			}
			break;
		case 2009: {
				// The order is field 2 before field 1, then fields 3 and 4.
				EventDispatcher.postMarker(
						"",
						DeviceCommandFactory.sharedState.getDouble(2),
						DeviceCommandFactory.sharedState.getDouble(1),
						DeviceCommandFactory.sharedState.getDouble(3),
						DeviceCommandFactory.sharedState.getDouble(4));
			}
            break;
		case 50091: {
				// Field 5 replaces the sentinel constant that getConstantOffset reports.
				m_fConstant = (float)DeviceCommandFactory.sharedState.getDouble(5);
				
				TpsCommandManager.getInstance().handleResponse(line);
				EventDispatcher.postConfig(64, line);
			}
			break;
		case 50024: {
				
				// Field 4 selects what the reply carries. With 1, laser point X and Y come from
				// fields 2 and 3; with 3, the laser flag is switched on and the distance comes
				// from field 3. Other values change nothing, but the reply is still acknowledged
				// and forwarded.
				if (DeviceCommandFactory.sharedState.getInt(4) == 1) {
					m_nLaserPointX = DeviceCommandFactory.sharedState.getInt(2);
					m_nLaserPointY = DeviceCommandFactory.sharedState.getInt(3);
				} else if (DeviceCommandFactory.sharedState.getInt(4) == 3) {
					m_nLaserPointSwitch = 1;
					m_nLaserDistance = DeviceCommandFactory.sharedState.getInt(3);
				}
				
				TpsCommandManager.getInstance().handleResponse(line);
				if (isForwarding()) {
					String strContent = TextFormat.format2("@TPLASER,%d,%d", m_nLaserDistance, 1);
					DeviceNetworkManager.getInstance().sendResponse(strContent);
				}
			}
			break;
		case 50012: {
			// Codes 1 and 2 override whatever fromCode gives, to reflectorless and sheet. The
			// chosen type is stored in TpsAntennaConfig and forwarded as @TPTARGET with fixed
			// fields 1 and 13.
			ReflectorType targetType = ReflectorType.fromCode(DeviceCommandFactory.sharedState.getInt(1));
			if (DeviceCommandFactory.sharedState.getInt(1) == 1) {
				targetType = ReflectorType.TYPE_TARGET_REFLECTORLESS;
			} else if (DeviceCommandFactory.sharedState.getInt(1) == 2) {
				targetType = ReflectorType.TYPE_TARGET_SHEET;
			}
			
			TpsAntennaConfig.getInstance().type = targetType;
			
			TpsCommandManager.getInstance().handleResponse(line);
			if (isForwarding()) {
				String strContent = TextFormat.format2("@TPTARGET,%d,1,%d", targetType.getCode(), 12 + 1);
				DeviceNetworkManager.getInstance().sendResponse(strContent);
			}
		}
			break;
		case 50042: {
			// Fields 1 and 2 are the current angles, stored and posted. Fields 3 and 4 form a
			// second pair posted as a range, with field 3 negated, and the forwarded @TPANGLE
			// carries both pairs.
			double lfHorizentalAngle = DeviceCommandFactory.sharedState.getDouble(1) * 180 / Math.PI;
			double lfVertialAngle = DeviceCommandFactory.sharedState.getDouble(2) * 180 / Math.PI;
			if (SoftwareSettings.getInstance().isTpsSwapSides()) {
				lfVertialAngle = 360.0 - lfVertialAngle;
			}
			horizontalAngle = lfHorizentalAngle;
			verticalAngle   = lfVertialAngle;
			
			EventDispatcher.postAngles(lfVertialAngle, lfHorizentalAngle);
			
			lfHorizentalAngle = -DeviceCommandFactory.sharedState.getDouble(3) * 180 / Math.PI;
			lfVertialAngle  = DeviceCommandFactory.sharedState.getDouble(4) * 180 / Math.PI;
			EventDispatcher.postRange(lfHorizentalAngle, lfVertialAngle);

			if (isForwarding()) {
				String strContent = TextFormat.format2("@TPANGLE,%.8f,%.8f,%.8f,%.8f", horizontalAngle, verticalAngle,
						lfHorizentalAngle, lfVertialAngle);
				DeviceNetworkManager.getInstance().sendResponse(strContent);
			}
		}
			break;
		case 50090: {
				EventDispatcher.postConfig(64, line);
			}
			break;
		case 2007:{
				// the device codes 1 and 2 are swapped
				if (DeviceCommandFactory.sharedState.getInt(1) == 2) {
					m_nMode = 1;
				} else if (DeviceCommandFactory.sharedState.getInt(1) == 1) {
					m_nMode = 2;
				}
				else
				{
					m_nMode = DeviceCommandFactory.sharedState.getInt(1);
				}
				TpsCommandManager.getInstance().handleResponse(line);
			}
			break;
			
		case 2023: {
				// The same value goes to TpsAntennaConfig.prismAngle and is later used by the
				// 17017 branch.
				m_lfPrismConstant = DeviceCommandFactory.sharedState.getDouble(1);
				TpsAntennaConfig.getInstance().prismAngle = m_lfPrismConstant;
				TpsCommandManager.getInstance().handleResponse(line);
				if (isForwarding()) {
					String strContent = TextFormat.format2("@TPCONSTANT,%.4f", m_lfPrismConstant);
					DeviceNetworkManager.getInstance().sendResponse(strContent);
				}
			}
			break;
			
		case 2003: {
				// 2003 is the only code processed even when the return code in field 0 is
				// non-zero; it posts angles and then fields 5 and 6 as a range, the first negated.
				double lfHorizentalAngle = DeviceCommandFactory.sharedState.getDouble(1) * 180 / Math.PI;

				double lfVertialAngle = DeviceCommandFactory.sharedState.getDouble(2) * 180 / Math.PI;
				if (SoftwareSettings.getInstance().isTpsSwapSides()) {
					lfVertialAngle = 360.0 - lfVertialAngle;
				}
				horizontalAngle = lfHorizentalAngle;
				verticalAngle   = lfVertialAngle;
				
				EventDispatcher.postAngles(lfVertialAngle, lfHorizentalAngle);
				EventDispatcher.postRange(-DeviceCommandFactory.sharedState.getDouble(5) * 180 / Math.PI, DeviceCommandFactory.sharedState.getDouble(6) * 180 / Math.PI);
			}
			break;

		case 2107: {
			// Angles only: no range is posted and nothing is forwarded.
			double lfHorizentalAngle = DeviceCommandFactory.sharedState.getDouble(1) * 180 / Math.PI;

			double lfVertialAngle = DeviceCommandFactory.sharedState.getDouble(2) * 180 / Math.PI;
			if (SoftwareSettings.getInstance().isTpsSwapSides()) {
				lfVertialAngle = 360.0 - lfVertialAngle;
			}
			horizontalAngle = lfHorizentalAngle;
			verticalAngle   = lfVertialAngle;
			
			EventDispatcher.postAngles(lfVertialAngle, lfHorizentalAngle);
		}
			break;			
		case 999: {
				TpsCommandManager.getInstance().handleResponse("@TPOK;");
				
				if (isForwarding()) {
					String strContent = "@TPBACK,OK";
					DeviceNetworkManager.getInstance().sendResponse(strContent);
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_TPS_FOIF_PDA;
	}

	@Override
	public void initDefaults() {
		// Lock state, auto-collect flag, target type and collected samples are left as they are;
		// clearSamples empties the samples.
		super.initDefaults();
		
		m_nMode       = 0;
		m_fConstant      = -100000000;
		m_lfPrismConstant = 0;
		m_nLaserPointX = 0;
		m_nLaserPointY = 0;
		// This is reset to 1 rather than 0, so getParseStep returns 1 after initDefaults.
		m_nLaserPointSwitch = 1;
		m_nLaserDistance = 0;
	}
	
	@Override
	public void clearSamples() {
		m_listDistance.clear();
	}
	
	@Override
	public void setAutoCollect(boolean bAutoCollect) {
		m_bAutoCollect = bAutoCollect;
	}
	
	@Override
	public List<SurveyMode> getSupportedModes() {
		List<SurveyMode> listMode = new ArrayList<>();
		
		listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
		listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_SKETCHY);
		listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE);
		listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING);
		return listMode;
	}
	
	@Override
	public String getStationName() {
		// No model code gives "", and an empty serial gives null. Otherwise the serial gets an
		// "FTS" prefix unless isTxRtk holds; e.g. serial "123456" gives "FTS123456".
		return !DeviceModel.hasModelCode() ? "" : (tpsData.serialNumber.isEmpty() ? null : (AppUtils.getInstance().isTxRtk() ? "" : "FTS") + tpsData.serialNumber);
	}
	
	@Override
	public int getMode() {
		return m_nMode;
	}
	
	@Override
	public int getSampleCount() {
		return m_nLaserDistance;
	}
	
	@Override
	public int getParseStep() {
		return m_nLaserPointSwitch;
	}
	
	@Override
	public int getLockState() {
		return m_nLockedState;
	}
	
	@Override
	public int getTargetType() {
		return targetType;
	}
	
	@Override
	public int getReplyType() {
		return 2;
	}
	
	@Override
	public int getConnectionStatus() {
		// 1 once a model code is known, else 0.
		return DeviceModel.hasModelCode() ? 1 : 0;
	}
	
	@Override
	public int getPlummetLevel() {
		return m_nLaserPointY;
	}
	
	@Override
	public int getPlummetCount() {
		return m_nLaserPointX;
	}
	
	@Override
	public float getConstantOffset() {
		return m_fConstant;
	}
	@Override
	public InstrumentType getType() {
		// Depends on the current command builder: only TYPE_COMMAND_TPS_FOIF_PAD_AUTO, as returned
		// by TpsFoifPadCommandBuilder.getType, yields TYPE_FOIF; anything else yields TYPE_NULL.
		return TpsCommandBase.getCurrent().getType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO ? InstrumentType.TYPE_FOIF : InstrumentType.TYPE_NULL;
	}
	
	@Override
	public boolean isAutoCollect() {
		return m_bAutoCollect ? true : false;
	}
}
