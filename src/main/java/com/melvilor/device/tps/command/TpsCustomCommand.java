/*
 * Decodes text replies from a total station, where each line is a comma-separated record whose
 * first field is an @TP tag. parseBytes buffers raw bytes in lineReader and passes each complete
 * non-empty line to parseLine. parseLine relays the line to the Bluetooth server client and to the
 * command link, then branches on the tag. Angle and distance records become events, instrument and
 * setting records update the private fields at the end of the class, and acknowledgement records
 * go to TpsCommandManager. The getters and setters read and write those same cached fields, and
 * initDefaults resets most of them.
 */
package com.melvilor.device.tps.command;

import android.util.Log;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.device.command.ParseType;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.network.BluetoothServerClient;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WaveAlarmController;
import app.device.control.EventDispatcher;
import app.survey.model.VerticalAngleMode;
import app.survey.model.InstrumentType;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;
import java.util.List;

public class TpsCustomCommand extends TpsCommand {
    @Override
    public void parseBytes(byte[] buffer, int len) {
        // Bytes are appended before any line is read, so a line split across two reads is
        // completed first. readLine returns null once no full line remains, which ends the loop,
        // and a partial tail stays in lineReader for the next call.
        lineReader.append(buffer,len);
        while (true) {
            String line = lineReader.readLine(false);
            if (line == null) {
                break;
            }
            // Empty lines, such as the gap a CR-LF pair can leave, are skipped rather than parsed.
            if (line.isEmpty()) {
                continue;
            }
            parseLine(line);
        }
    }

    @Override
    public void parseLine(String line) {
        if (line == null || line.isEmpty()) {
            return;
        }

        // Every non-empty line is relayed to the Bluetooth server client before parsing, so that
        // client also receives tags this method does not recognise.
        BluetoothServerClient.getInstance().sendResponse(line);

        DelimitedRecord delimitedRecord = new DelimitedRecord();

        // The line is trimmed before splitting so trailing whitespace does not end up in the last
        // field. Field 0 is the tag that every branch below tests.
        delimitedRecord.split(line.trim(), ",");

        String command = delimitedRecord.getString(0);

        if (command.equals("@TPANGLE")) { // Winkel empfangen
            // Angle records reach the command link through sendAngleCommand and bypass the generic
            // relay in the final branch.
            TpsCommandLink.getInstance().sendAngleCommand(line);

            double dAngleHz = delimitedRecord.getDouble(1);
            double dAngleV = delimitedRecord.getDouble(2);
            // Fields 3 and 4 are posted as a range pair straight away and are not affected by the
            // side swap below.
            EventDispatcher.postRange(delimitedRecord.getDouble(3), delimitedRecord.getDouble(4));
            // With side swapping on, a vertical reading of 85.0 becomes 275.0. The horizontal
            // angle is never changed.
            if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                dAngleV = 360.0 - dAngleV; // Correct the vertical angle in left-side telescope mode.
            }

            // The cached angles are stored after the swap, so they match what is posted.
            horizontalAngle = dAngleHz;
            verticalAngle = dAngleV;

            // The event takes the vertical angle first and the horizontal angle second.
            EventDispatcher.postAngles(dAngleV, dAngleHz);

        } else if (command.equals("@TPPOWER")) { // Power ReplyString
            String powerNotice = delimitedRecord.getString(1);
            // The power field is kept as unparsed text.
            tpsData.batteryLevel = powerNotice;
        }
        else {
            // Distance records are relayed with sendWhenCoordinateOff, and every other tag
            // reaching this branch with sendResponse. The same @TPDIST line is also decoded
            // further down.
            if (command.equals("@TPDIST")) {
                TpsCommandLink.getInstance().sendWhenCoordinateOff(line);
            } else {
                TpsCommandLink.getInstance().sendResponse(line);
            }

            Log.d("debugd", "processTpsLine: " + line);

            // Fields 5 to 7 are read only when the record has more than five fields. A shorter
            // record leaves targetCount, modeMask and targetEnabled as they were.
            if (command.equals("@TPINFO"))
            {
                measureType = InstrumentType.fromCode(delimitedRecord.getInt(1));
                tpsData.serialNumber = delimitedRecord.getString(2);
                modeCode = delimitedRecord.getInt(3);
                laserType = delimitedRecord.getInt(4);
                if (delimitedRecord.getCount() > 5) {
                    targetCount = delimitedRecord.getInt(5);
                    modeMask = delimitedRecord.getInt(6);
                    targetEnabled = delimitedRecord.getBoolean(7);
                }
                prismEnabled = delimitedRecord.getBoolean(8);
                autoLock = delimitedRecord.getBoolean(9);
                // The raw line is handed on here, whereas the @TPBACK, @TPATR, @TPPS, @TPPOS,
                // @TPSWITCH and @TPLOCK branches send fixed acknowledgement strings instead.
                TpsCommandManager.getInstance().handleResponse(line);
            } else if (command.equals("@TPPARAM")) {
                // The reported mode is always applied to the survey controller, but it is saved
                // into the software settings only when it is a distance mode.
                SurveyMode mode = SurveyMode.fromCode(delimitedRecord.getInt(1));
                TpsSurveyController.getInstance().setMode(mode);
                if (mode.isDistanceMode()) {
                    SoftwareSettings.getInstance().setSurveyMode(mode);
                }
                paramMode = delimitedRecord.getInt(2);
                laserMode = delimitedRecord.getInt(3);
                tmc = delimitedRecord.getInt(4);
                // continuous is true only when field 5 is exactly 1. Any other value, 2 included,
                // clears it.
                continuous = (delimitedRecord.getInt(5) == 1);
                TpsCommandManager.getInstance().handleResponse(line);
            } else if (command.equals("@TPSETUP")) {
                OrientationData orientationData = new OrientationData();
                // Everything after the first comma is parsed by OrientationData.parse2, and its
                // result becomes setupValid, which isEnabledB reports.
                setupValid =
                            orientationData.parse2(line.substring(line.indexOf(',') + 1));
                // The shared orientation setup is overwritten and saved, both locally and to the
                // project, only when the parsed record has a non-empty displayTime2 and differs
                // from the current setup. Repeated identical records therefore cause no writes.
                if (!orientationData.displayTime2.isEmpty() && !orientationData.equals(TpsOrientationSetup.getInstance())) {
                    TpsOrientationSetup.getInstance().copyFrom(orientationData);
                    TpsOrientationSetup.getInstance().save();
                    TpsOrientationSetup.getInstance().saveToProject();
                }
                TpsCommandManager.getInstance().handleResponse(line);
            } else if (command.equals("@TPTMC")) {
                tmc = delimitedRecord.getInt(1);
                targetCount = delimitedRecord.getInt(2);
            } else if (command.equals("@TPNIGHT")) {
                nightStart = delimitedRecord.getInt(1);
                nightEnd = delimitedRecord.getInt(2);
            } else if (command.equals("@TPATM")) {
                // The atmosphere, temperature and prediction records are all posted unparsed under
                // the same config code 64. Receivers must tell them apart by the tag inside the
                // line.
                EventDispatcher.postConfig(64, line);
            } else if (command.equals("@TPTEMP")) {
                EventDispatcher.postConfig(64, line);
            } else if (command.equals("@TPPREDIC")) {
                EventDispatcher.postConfig(64, line);
            } else if (command.equals("@TPPPM")) {
                // This replaces the starting value of -100000000 that getPpm returns until an
                // @TPPPM record arrives.
                ppm = (float) delimitedRecord.getDouble(1);
            } else if (command.equals("@TPBACK")) {
                String strTemp = delimitedRecord.getString(1);
                // Only an OK reply is acknowledged. Any other status sends no acknowledgement.
                if (strTemp.equals("OK")) {
                    TpsCommandManager.getInstance().handleResponse("@TPOK;");
                }
            } else if (command.equals("@TPATR")) {
                // The acknowledgement is sent before the status is checked, so it is delivered
                // whether or not the status is OK. A non-OK status additionally shows the
                // survey-failed message.
                TpsCommandManager.getInstance().handleResponse("@TPAIMOK;");
                if(!delimitedRecord.getString(1).equals("OK")) {
                    AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_survey_failed), true);
                }
            } else if (command.equals("@TPPS")) {
                // This branch sends the same acknowledgement string as @TPATR and follows the same
                // acknowledge-then-warn order.
                TpsCommandManager.getInstance().handleResponse("@TPAIMOK;");
                if(!delimitedRecord.getString(1).equals("OK")) {
                    AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_survey_failed), true);
                }
            } else if (command.equals("@TPPOS")) {
                // This follows the @TPATR pattern but acknowledges with its own token.
                TpsCommandManager.getInstance().handleResponse("@TPPOSOK;");
                if(!delimitedRecord.getString(1).equals("OK")) {
                    AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_survey_failed), true);
                }
            } else if (command.equals("@TPSWITCH")) {
                // This follows the @TPATR pattern but acknowledges with its own token.
                TpsCommandManager.getInstance().handleResponse("@TPSWITCHOK;");
                if(!delimitedRecord.getString(1).equals("OK")) {
                    AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_survey_failed), true);
                }
            } else if (command.equals("@TPLOCK")) // Lock
            {
                String strTemp = delimitedRecord.getString(1);
                // OK and ERROR are both answered with the same lock acknowledgement. Any other
                // value is treated as a numeric lock state.
                if (strTemp.equals("OK") || strTemp.equals("ERROR")) {
                    TpsCommandManager.getInstance().handleResponse("@TPLOCKOK;");
                } else {
                    // For example, a field value of 1 sets lockState to 1, posts it and plays the
                    // warning, while 0 is posted without a sound.
                    lockState = GeoMath.parseInt(strTemp);

                    EventDispatcher.postLockState(lockState);

                    // State 1 is the same value that makes isTargetLocked return true.
                    if (1 == lockState) {
                        WaveAlarmController.getInstance().playWarning();
                    }
                }
            } else if (command.equals("@TPSN")) // Device SN
            {
                // This overwrites the serial number set by @TPINFO, so whichever record arrives
                // last wins.
                tpsData.serialNumber = delimitedRecord.getString(1);
            } else if (command.equals("@TPMODEL")) {
                tpsData.model = delimitedRecord.getString(1);
            } else if (command.equals("@TPLASER")) {
                // These are the same fields @TPINFO and @TPPARAM write. laserMode is what
                // getSampleCount returns, and laserType is what getParseStep returns.
                laserMode = delimitedRecord.getInt(1);
                laserType = delimitedRecord.getInt(2);
            } else if (command.equals("@TPPLUMMET")) {
                // These are the fields returned by getPlummetLevel and getPlummetCount. They are
                // also written by @TPPARAM and @TPINFO.
                paramMode = delimitedRecord.getInt(1);
                modeCode = delimitedRecord.getInt(2);
            } else if (command.equals("@TPADJMODE")) {
                TpsCommandManager.getInstance().handleResponse(line);
            } else if (command.equals("@TPTARGET")) {
                // The target type is stored in the shared antenna config, which each successful
                // @TPDIST record later copies into its observation.
                ReflectorType targetType = ReflectorType.fromCode(delimitedRecord.getInt(1));
                TpsAntennaConfig.getInstance().type = targetType;
                targetEnabled = delimitedRecord.getBoolean(2);
                modeMask = delimitedRecord.getInt(3);
                TpsCommandManager.getInstance().handleResponse(line);
            } else if (command.equals("@TPCONSTANT")) {
                TpsCommandManager.getInstance().handleResponse(line);
            } else if (command.equals("@TPPRISM")) {
                TpsCommandManager.getInstance().handleResponse(line);
            } else if (command.equals("@TPHEIGHT")) {
                // A non-OK height reply posts 0.0 instead of nothing, so listeners always receive
                // a value.
                if(delimitedRecord.getString(1).equals("OK")) {
                    EventDispatcher.postHeight(delimitedRecord.getDouble(2));
                } else {
                    EventDispatcher.postHeight(0.0);
                }

                TpsCommandManager.getInstance().handleResponse(line);
            } else if (command.equals("@TPDIST")) {
                // On OK, fields 2 to 6 are read as horizontal angle, zenith angle, slope distance,
                // height offset and a plane distance that is passed alongside the observation.
                String status = delimitedRecord.getString(1);
                if(status.equals("OK")) {
                    double r1 = delimitedRecord.getDouble(2);
                    double r2 = delimitedRecord.getDouble(3);
                    if(SoftwareSettings.getInstance().isTpsSwapSides()) {
                        // This is the same side swap as in @TPANGLE, so distance and angle events
                        // use the same convention.
                        r2 = 360.0 - r2;
                    }
                    double dis = delimitedRecord.getDouble(4);
                    double disPlane = delimitedRecord.getDouble(6);
                    Observation observation = new Observation();
                    observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
                    observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
                    observation.slopeDistance = dis;
                    observation.horizontalAngle = r1;
                    observation.zenithAngle = r2;

                    // The display zenith is converted from degrees to radians. eastOffset is |sin|
                    // times the slope distance, and northOffset is cos times it. For example, a
                    // display zenith of 60 with a distance of 10 gives eastOffset about 8.66 and
                    // northOffset 5.0.
                    double deltaY = observation.getDisplayZenith() * StrictMath.PI / 180;
                    observation.eastOffset = Math.abs(Math.sin(deltaY)) * dis;
                    observation.northOffset = Math.cos(deltaY) * dis;
                    // The scale factor and curvature flag are taken from the current project and
                    // settings at the moment the record arrives.
                    observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
                    observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
                    observation.heightOffset = delimitedRecord.getDouble(5);

                    EventDispatcher.postPointInfoDistance(observation, disPlane);

                    // updateMode runs after every OK measurement, but after a failure it runs only
                    // when the current mode is not continuous.
                    TpsSurveyController.getInstance().updateMode();
                } else {
                    // A STOP status resets the controller to plain distance mode, enters azimuth
                    // mode and posts an unlocked state.
                    if(status.equals("STOP")) {
                        TpsSurveyController.getInstance().setMode(SurveyMode.MODE_SURVEY_DISTANCE);
                        TpsSurveyController.getInstance().enterAzimuthMode();
                        EventDispatcher.postLock(false);
                    } else {
                        // In a continuous mode, other failures are ignored. Otherwise a null point
                        // is posted and the mode is updated.
                        if(!TpsSurveyController.getInstance().getMode().isContinuous()) {
                            EventDispatcher.postPointInfo(null);
                            TpsSurveyController.getInstance().updateMode();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isTargetLocked() {
        // Only a numeric @TPLOCK reply changes lockState. OK and ERROR replies leave it unchanged.
        return lockState == 1;
    }

    @Override
    public boolean supportsF() {
        // The live connection is asked when one exists, and the value parsed from @TPINFO field 9
        // is used only as a fallback.
        return DeviceConnection.getInstance() != null ? DeviceConnection.getInstance().supportsF() : autoLock;
    }

    @Override
    public boolean supportsG() {
        // The live connection is asked when one exists, and the value from @TPINFO field 8 is used
        // otherwise.
        return DeviceConnection.getInstance() != null ? DeviceConnection.getInstance().supportsG() : prismEnabled;
    }

    @Override
    public boolean supportsH() {
        // This flag is set by @TPINFO field 7 or @TPTARGET field 2.
        return targetEnabled;
    }

    @Override
    public boolean isEnabledB() {
        return setupValid;
    }

    @Override
    public void setMode(int tmc) {
        // This only updates the cached value, which @TPPARAM and @TPTMC can overwrite. No command
        // is sent to the instrument.
        this.tmc = tmc;
    }

    @Override
    public void setSampleCount(int laserMode) {
        // This only updates the cache, which @TPPARAM and @TPLASER can overwrite.
        this.laserMode = laserMode;
    }

    @Override
    public void setPlummetLevel(int paramMode) {
        // This only updates the cache, which @TPPARAM and @TPPLUMMET can overwrite.
        this.paramMode = paramMode;
    }

    @Override
    public void setLcdLightLevel(int nightStart) {
        // This only updates the cache, which @TPNIGHT can overwrite.
        this.nightStart = nightStart;
    }

    @Override
    public int getMode() {
        return tmc;
    }

    @Override
    public int getSampleCount() {
        return laserMode;
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_CUSTOM;
    }

    @Override
    public void initDefaults() {
        // The parent's defaults are applied first. modeMask, continuous, nightStart, nightEnd and
        // lockState are not reset here, so they keep their last parsed values.
        super.initDefaults();
        tmc = 0;
        targetCount = 0;
        ppm = -100000000f;
        measureType = InstrumentType.TYPE_NULL;
        prismEnabled = false;
        autoLock = false;
        modeCode = 0;
        paramMode = 0;
        laserType = 0;
        laserMode = 0;
        targetEnabled = false;
        setupValid = true;
    }

    @Override
    public void clearSamples() {
        // Only distanceList is emptied. None of the parsed state is affected.
        distanceList.clear();
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    @Override
    public int getReplyType() {
        // This returns targetCount, which is set by @TPINFO field 5 or @TPTMC field 2.
        return targetCount;
    }

    @Override
    public InstrumentType getType() {
        // The live connection's type takes precedence, and the type from @TPINFO field 1 is used
        // only when no connection exists.
        return DeviceConnection.getInstance() != null ? DeviceConnection.getInstance().getConnectType() : measureType;
    }

    @Override
    public int getParseStep() {
        // This returns laserType, which is set by @TPINFO field 4 or @TPLASER field 2.
        return laserType;
    }

    @Override
    public int getLockState() {
        return lockState;
    }

    public boolean isContinuous() {
        return continuous;
    }

    @Override
    public int getLcdLightLevel() {
        // This returns the start value from the last @TPNIGHT record or setLcdLightLevel.
        return nightStart;
    }

    @Override
    public int getLcdLightCount() {
        // This returns the end value, which only @TPNIGHT sets.
        return nightEnd;
    }

    @Override
    public int getPlummetLevel() {
        return paramMode;
    }

    @Override
    public int getPlummetCount() {
        return modeCode;
    }

    @Override
    public List<SurveyMode> getSupportedModes() {
        // A zero mask returns null rather than an empty list. Each set bit adds one mode, tested
        // in the order 1, 2, 4, 0x20, 8, 0x10. For example, mask 0x25 gives precision, average and
        // average V2, in that order.
        if (modeMask ==0) {
            return null;
        }
        ArrayList<SurveyMode> listMode = new ArrayList<SurveyMode>();
        if ((modeMask & 1) > 0) {
            listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
        }
        if ((modeMask & 2) > 0) {
            listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_SKETCHY);
        }
        if ((modeMask & 4) > 0) {
            listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE);
        }
        if ((modeMask & 0x20) > 0) {
            listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2);
        }
        if ((modeMask & 8) > 0) {
            listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING);
        }
        if ((modeMask & 0x10) > 0) {
            listMode.add(SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE);
        }

        return listMode;
    }

    @Override
    public float getPpm() {
        return ppm;
    }

    /**
     * This is cached instrument state, written mainly by parseLine and read by the getters and the
     * isX/supportsX checks.
     */
    private boolean setupValid = true;
    private int tmc = 0;
    private float ppm = -100000000f;
    private int targetCount = 0;
    private InstrumentType measureType = InstrumentType.TYPE_NULL;
    private int modeCode = 0;
    private int paramMode = 0;
    private int laserType = 0;
    private int laserMode = 0;
    private boolean targetEnabled = false;
    private int modeMask = 0;
    private boolean prismEnabled = false;
    private boolean autoLock = false;
    private boolean continuous = false;
    private int nightStart = 0;
    private int nightEnd = 0;
    /**
     * Only the value 1 makes isTargetLocked true.
     */
    private int lockState = 0;

    private ArrayList<Double> distanceList = new ArrayList<Double>();
}
