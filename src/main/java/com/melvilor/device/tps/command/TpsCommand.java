package com.melvilor.device.tps.command;

import app.survey.model.InstrumentType;
import app.survey.model.SurveyMode;
import app.survey.core.data.model.TpsData;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.device.command.DeviceCommandFactory;
import com.melvilor.device.command.DeviceModel;

import java.util.List;

/**
 * Holds one process-wide parser chosen by parse type; subclasses override the capability and
 * getter defaults below.
 */
public abstract class TpsCommand extends DeviceCommandFactory {

    private static TpsCommand current = null;
    protected ByteBufferReader lineReader = new ByteBufferReader();

    /**
     * Replaces the shared instance only when the parse type changes, so repeated calls with the
     * same model keep buffered bytes, samples and data.
     */
    public static void setCommandType(DeviceModel deviceModel) {
        if (current == null || current.getParseType() != deviceModel.getParseType()) {
            current = DeviceCommandFactory.createTpsCommand(deviceModel.getParseType());
        }
    }

    /**
     * Falls back to the alpha parser when no model has been set, so callers never receive null.
     */
    public static TpsCommand getInstance() {
        if (current == null) {
            current = new TpsAlphaCommand2();
        }
        return current;
    }

    public boolean hasCommandType() {
        return TpsCommand.this.getType() != InstrumentType.TYPE_NULL;
    }

    /**
     * Reads the shared instance's modes rather than this object's, so the answer follows whichever
     * parser is current.
     */
    public boolean isAverageDistanceMode() {
        TpsCommand pTpsCommand = getInstance();
        List<SurveyMode> measureModes = pTpsCommand.getMeasureModes();
        // The base class returns null here, which counts as no averaging.
        if (null == measureModes) {
            return false;
        }
        return measureModes.contains(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE) ||
                measureModes.contains(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2);
    }

    public TpsData tpsData = new TpsData();
    protected double horizontalAngle = 0.0;
    protected double verticalAngle = 0.0;

    public abstract void parseBytes(byte[] pData, int nLength);

    public abstract void parseLine(String xLine);

    /**
     * Called from the base constructor; a TPS parser's state comes from its field initialisers,
     * which run after it, so there is nothing to set up here.
     */
    @Override
    public void initDefaults() {
    }


    public InstrumentType getType() {
        return InstrumentType.TYPE_NULL;
    }


    public boolean supportsLaserPointer() {
        return false;
    }

    public boolean supportsAngleMeasure() {
        return true;
    }

    public boolean supportsAutoTracking() {
        return false;
    }

    public boolean supportsPrismSearch() {
        return false;
    }

    public boolean supportsMotorControl() {
        return false;
    }

    public boolean supportsReflectorless() {
        return false;
    }

    public boolean supportsGuideLight() {
        return false;
    }

    public void setGuideLight(int nGS) {
    }

    // Members the screens call on the current parser and the parsers override; the base answers
    // "not supported" / 0 and ignores the events.

    public boolean isTargetLocked() {
        return false;
    }

    public boolean supportsC() {
        return false;
    }

    public boolean supportsF() {
        return false;
    }

    public boolean supportsG() {
        return false;
    }

    public boolean supportsH() {
        return false;
    }

    public boolean isEnabledB() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public int getMeasureMode() {
        return 0;
    }

    public float getPpm() {
        return 0.0f;
    }

    public void setLcdLightLevel(int nParameter) {
    }

    public void setPlummetLevel(int nParameter) {
    }

    public void setMode(int nMode) {
    }

    public void setSampleCount(int nSampleCount) {
    }

    public void setSearchArea(int nIndex) {
    }

    public void setTrackingMode(int nIndex) {
    }


    public boolean isValid() {
        return true;
    }

    public void clearSamples() {
    }

    public void setAutoCollect(boolean bAutoCollect) {
    }

    public List<SurveyMode> getSupportedModes() {
        return null;
    }

    public List<SurveyMode> getMeasureModes() {
        return getSupportedModes();
    }

    public int getCount() {
        return 0;
    }

    public int getInterval() {
        return 0;
    }

    public String getStationName() {
        return "";
    }

    public int getMode() {
        return 0;
    }

    public int getSampleCount() {
        return 0;
    }

    public int getParseStep() {
        return 0;
    }

    public int getLockState() {
        return 0;
    }

    public int getTargetType() {
        return 0;
    }

    public boolean isAutoCollect() {
        return false;
    }

    /** Continuous (tracking) measurement on; the custom protocol parser reports it from "@TPPARAM". */
    public boolean isContinuous() {
        return false;
    }


    public int getConnectionStatus() {
        return 0;
    }

    public int getLaserY() {
        return 0;
    }

    public int getLaserX() {
        return 0;
    }

    /**
     * Large negative sentinel returned when a parser reports no constant offset.
     */
    public float getConstantOffset() {
        return -100000000.0f;
    }

    public int getReplyType() {
        return 0;
    }

    /**
     * Laser plummet: the level set (0 = off) and how many levels the instrument has
     * ("@TPPLUMMET,level,count"); 0 levels = no laser plummet.
     */
    public int getPlummetLevel() {
        return 0;
    }

    public int getPlummetCount() {
        return 0;
    }

    /**
     * Cross-hair illumination: the level set and how many levels there are; no instrument reply
     * reports one, so 0 levels = none.
     */
    public int getCrossLevel() {
        return 0;
    }

    public int getCrossCount() {
        return 0;
    }

    /**
     * Display (night) illumination: the level set and how many levels there are
     * ("@TPNIGHT,level,count"); 0 levels = none.
     */
    public int getLcdLightLevel() {
        return 0;
    }

    public int getLcdLightCount() {
        return 0;
    }

    /**
     * Whether the guide light (pilot, see supportsGuideLight) is on. No parser reports it yet, so
     * the base answers off (the reticle levels are getCrossLevel/getCrossCount above).
     */
    public boolean isPilotEnabled() {
        return false;
    }

    public int getProtocolVersion() {
        return 0;
    }

    /**
     * Buffered line bytes are not cleared here, only the parsed data and angles.
     */
    public void reset() {
        tpsData = new TpsData();
        horizontalAngle = 0.0;
        verticalAngle = 0.0;
    }

    public double getHorizontalAngle() {
        return horizontalAngle;
    }

    public double getVerticalAngle() {
        return verticalAngle;
    }
}
