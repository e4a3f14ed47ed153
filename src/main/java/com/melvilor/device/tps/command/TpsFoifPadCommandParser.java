/*
 * Reads single-line replies in which a command token is followed by comma-separated values, and
 * turns each into state changes or events. handleCommand finds the token and sends "001 "
 * measurement lines to handleMeasurement. Otherwise it dispatches on "Da", "De", "Dj", "Dl", "Dg"
 * and "Dh"; other tokens are logged and dropped. The "Dg" and "Dh" branches also acknowledge to
 * TpsCommandManager with "@TPOK;". The flag set by "Dg" drives the capability and count getters,
 * and initDefaults lets the base class reset its state before restoring the local fields.
 */
package com.melvilor.device.tps.command;

import android.util.Log;

import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.device.command.ParseType;
import com.melvilor.software.settings.TpsAntennaConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for space-separated "Dx" reply lines; mode and sample fields are reset only by initDefaults,
 * and most getters report 0 until a "Dg" reply sets m_bModeEnable.
 */
public class TpsFoifPadCommandParser extends SokkiaTpsCommandParser {
	/**
	 * Set only by a "Dg" reply and cleared by initDefaults; supportsC, supportsH,
	 * getSupportedModes, getParseStep, getPlummetCount and getReplyType all read it.
	 */
	private boolean	m_bModeEnable = false;
	private int m_nPlummetLevel = 0;
	private int m_nSampleCount = 0;
	private int m_nMode = 0;
	
	@Override
	public boolean supportsC() {
		return m_bModeEnable;
	}
	
	@Override
	public void setMode(int nKey) {
		m_nMode = nKey;
	}

	@Override
	public void setSampleCount(int nSampleCount) {
		m_nSampleCount = nSampleCount;
	}
	
	@Override
	public void setPlummetLevel(int nParameter) {
		m_nPlummetLevel = nParameter;
	}
	
	@Override
	public boolean supportsH() {
		return m_bModeEnable;
	}

	@Override
	protected void handleCommand(String line) {
        // The token normally ends at the first space, but a line starting "Da" is cut after two
        // characters whatever follows, so the third character is skipped as separator; e.g.
        // "Da,1.0,2.0,3.0" yields token "Da" and payload "1.0,2.0,3.0".
        int nIndex = line.indexOf(' ');
        if (line.indexOf("Da") == 0) {
            nIndex = 2;
        }

        // A line with no space that is not a "Da" line has no token and is ignored.
        if (nIndex < 0) {
            return;
        }

        // Here the space is at index 3, so everything after "001 " goes, trimmed, to
        // handleMeasurement without the comma split below.
        if (line.indexOf("001 ") == 0) {
            handleMeasurement(true, line.substring(nIndex + 1).trim());
            return;
        }

        DelimitedRecord values = new DelimitedRecord();
        String command = line.substring(0, nIndex);
        String payload = line.substring(nIndex + 1).trim();
        values.split(payload, ",");

        Log.d("debugd", "processCommandLine: " + line);

        if (command.equals("Da")) {
            app.device.control.EventDispatcher.postMarker(
                    "",
                    values.getDouble(0),
                    values.getDouble(1),
                    values.getDouble(2),
                    0.0d);
        } else if (command.equals("De")) {
            // The fifth value (index 4) becomes the instrument height, and the whole raw line is
            // posted as config with code 64.
            instrumentHeight = (float) values.getDouble(4);
            app.device.control.EventDispatcher.postConfig(64, line);
        } else if (command.equals("Dj")) {
            // Both values are divided by 3600 and the first is also negated; e.g. "Dj 36,7200"
            // posts -0.01 and 2.0.
            app.device.control.EventDispatcher.postRange(
                    -values.getDouble(0) / 3600.0d,
                    values.getDouble(1) / 3600.0d);
        } else if (command.equals("Dl")) {
            m_nMode = values.getInt(0);
        } else if (command.equals("Dg")) {
            m_bModeEnable = true;
            int nReflectorType = values.getInt(0);
            // Reflector codes: 0 prism, 1 remote prism, 3 sheet; 2 and any other value fall to
            // reflectorless.
            if (nReflectorType == 0) {
                TpsAntennaConfig.getInstance().type = ReflectorType.TYPE_TARGET_PRISM;
            } else if (nReflectorType == 1) {
                TpsAntennaConfig.getInstance().type = ReflectorType.TYPE_TARGET_REMOTE_PRISM;
            } else if (nReflectorType == 3) {
                TpsAntennaConfig.getInstance().type = ReflectorType.TYPE_TARGET_SHEET;
            } else {
                TpsAntennaConfig.getInstance().type = ReflectorType.TYPE_TARGET_REFLECTORLESS;
            }
            TpsCommandManager.getInstance().handleResponse("@TPOK;");
        } else if (command.equals("Dh")) {
            prismConstant = (float) values.getDouble(0);
            TpsCommandManager.getInstance().handleResponse("@TPOK;");
        }
	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_TPS_FOIF;
	}

	@Override
	public void initDefaults() {
		super.initDefaults();
		
		m_bModeEnable = false;
		m_nPlummetLevel = 0;
        m_nSampleCount = 0;
        m_nMode = 0;
	}
	
	@Override
	public List<SurveyMode>  getSupportedModes() {
		// Returns null, not an empty list, until a "Dg" reply has arrived.
		if (!m_bModeEnable) {
			return null;
		}
		
		List<SurveyMode> listMode = new ArrayList<SurveyMode>();
		listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
		listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_SKETCHY);
		listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE);
		listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING);
		
		return listMode;
	}
	
	@Override
	public int getMode() {
		return m_nMode;
	}
	
	@Override
	public int getSampleCount() {
		return m_nSampleCount;
	}
	
	@Override
	public int getParseStep() {
		// 1 once "Dg" has been seen, else 0; getPlummetCount follows the same rule, and
		// getReplyType gives 2 or 0.
		return m_bModeEnable ? 1 : 0;
	}

	@Override
	public int getPlummetLevel() {
		return m_nPlummetLevel;
	}
	
	@Override
	public int getPlummetCount() {
		return m_bModeEnable ? 1 : 0;
	}
	
	@Override
	public int getReplyType() {
		return m_bModeEnable ? 2 : 0;
	}
}
