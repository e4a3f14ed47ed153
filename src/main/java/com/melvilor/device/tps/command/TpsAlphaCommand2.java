/*
 * Turns the instrument's text replies into angle, distance, marker and instrument-info events.
 * parseBytes buffers raw bytes into lines, handles "RSP," lines itself and passes every other
 * non-empty line to parseLine. parseLine takes the reply source from the part before the colon and
 * the status and values from the part after it. Angles arrive in radians and are posted in
 * degrees, and in the two averaging survey modes distance replies are collected in samples and
 * posted once as an averaged Observation.
 */
package com.melvilor.device.tps.command;

import app.survey.model.ReflectorType;
import app.survey.model.VerticalAngleMode;
import app.survey.model.Observation;
import app.survey.model.SurveyMode;
import app.device.control.EventDispatcher;
import com.melvilor.base.GeoMath;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;

import java.util.ArrayList;

public class TpsAlphaCommand2 extends TpsCommand {

    /**
     * mode and sampleCount are only stored and returned here; parseLine reads the survey mode from
     * TpsSurveyController instead.
     */
    private int mode = 0;
    private int sampleCount = 0;
    private ArrayList<Double> samples = new ArrayList<>();


    @Override
    public void parseBytes(byte[] pData, int nLength) {

        lineReader.append(pData, nLength);

        String tokenLine;
        // Loops until the reader has no complete line left, so one chunk of bytes may yield
        // several lines or none.
        while ((tokenLine = lineReader.readLine(false)) != null) {
            if (tokenLine.isEmpty()) {
                continue;
            }
            // Only lines starting with "RSP," match; reply 10001 posts a lock event, and every RSP
            // line is kept out of parseLine.
            if (tokenLine.indexOf("RSP,") == 0) {
                int reply = GeoMath.parseInt(tokenLine.substring("RSP,".length()));
                if (10001 == reply) {
                    EventDispatcher.postLock(true);
                }
                continue;
            }
            parseLine(tokenLine);
        }
    }

    @Override
    public void parseLine(final String xLine) {

        if (xLine.indexOf("%V1T,") < 0) {
            return;
        }

        // Example: "%V1T,0,5101:0,1.5708,1.5708" gives header tokens with 5101 at index 2 and data
        // tokens with status 0 first.
        String[] lineTokens = xLine.split(":");
        if (lineTokens == null || lineTokens.length < 2) {
            return;
        }

        // sharedState holds one split at a time, so the reply source must be read before the
        // second split replaces the header tokens.
        sharedState.split(lineTokens[0], ",");
        // Reply Source
        int nReplySource = sharedState.getInt(2);

        sharedState.split(lineTokens[1], ",");
        int nReplyState = sharedState.getInt(0);
        // Any nonzero status drops the whole reply, so no event is posted and the mode is not
        // advanced.
        if (nReplyState != 0) {
            return;
        }

        if (nReplySource == 5101) {
            // measure angle
            double hzValue = sharedState.getDouble(1) * 180.0 / Math.PI;
            double vValue = sharedState.getDouble(2) * 180.0 / Math.PI;
            if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                // With sides swapped, a vertical of 100.0 becomes 260.0.
                vValue = 360.0 - vValue;
            }

            horizontalAngle = hzValue;
            verticalAngle = vValue;

            EventDispatcher.postAngles(vValue, hzValue);
        } else if (nReplySource == 5004) {
            EventDispatcher.postMarker(
                    sharedState.getString(5),
                    sharedState.getDouble(1),
                    sharedState.getDouble(2),
                    sharedState.getDouble(3),
                    sharedState.getDouble(4)
            );
        } else if (nReplySource == 5100) {
            // measure distance
            if (sharedState.getString(1).isEmpty()) {
                // An empty distance field is ignored without advancing the survey mode.
                return;
            }

            double distance = sharedState.getDouble(1);
            // Distances under 0.0001 count as no reading; outside continuous mode a null point is
            // posted and the mode advances, while in continuous mode the reply is simply dropped.
            if (distance < 0.0001) {
                if (!TpsSurveyController.getInstance().getMode().isContinuous()) {
                    EventDispatcher.postPointInfo(null);

                    TpsSurveyController.getInstance().updateMode();
                }
                return;
            }

            double distanceStdev = 0.0;

            if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE
            || TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                samples.add(distance);
                // Until getSurveyTimes samples exist, another average command is queued and
                // nothing is posted; with 3 times, readings 10.001, 10.003 and 10.002 average to
                // 10.002.
                if (samples.size() < RecordPointConfig.getInstance().getSurveyTimes()) {
                    TpsSurveyController.getInstance().queueAverageCommand();
                    return;
                }

                distance = 0.0;
                for (int i = 0; i < samples.size(); i++) {
                    distance += samples.get(i) / samples.size();
                }

                // largest deviation of a sample from the mean
                if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                    // Only the V2 mode fills distanceStdev, with the largest absolute deviation
                    // from the mean (0.001 in the example above); other modes post 0.0.
                    for (int i = 0; i < samples.size(); i++) {
                        distanceStdev = Math.max(distanceStdev, Math.abs(samples.get(i) - distance));
                    }
                }
            }

            // In distance replies the angles sit one field later than in angle replies.
            double hzValue = sharedState.getDouble(2) * 180.0 / Math.PI;
            double vValue = sharedState.getDouble(3) * 180.0 / Math.PI;

            // Here the display conversion comes before the side swap, while angle replies swap the
            // raw value.
            double altValue = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(vValue);

            if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                altValue = 360.0 - altValue;
            }

            Observation observeData = new Observation();

            observeData.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

            observeData.angleMode = VerticalAngleMode.TYPE_VERTICAL;

            observeData.slopeDistance = distance;
            observeData.horizontalAngle = hzValue;
            observeData.zenithAngle = altValue;
            // With a display zenith of 90 and distance 10, east is 10 and north is about 0.
            observeData.eastOffset = Math.abs(Math.sin(observeData.getDisplayZenith() * Math.PI / 180.0)) * distance;
            observeData.northOffset = Math.cos(observeData.getDisplayZenith() * Math.PI / 180.0) * distance;
            observeData.scale = ProjectManager.getInstance().getLengthScaleFactor();
            observeData.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();
            observeData.heightOffset = 0.0;

            EventDispatcher.postPointInfoDistance(observeData, distanceStdev);

            TpsSurveyController.getInstance().updateMode();

        } else if (nReplySource == 5114) {
            TpsAntennaConfig.getInstance().type = ReflectorType.fromCode(sharedState.getInt(1));

        } else if (nReplySource == 5034) {
            tpsData.serialNumber = sharedState.getString(1);

        } else if (nReplySource == 5000) {
            tpsData.model = sharedState.getString(1);

        } else if (nReplySource == 5129) {
            TpsCommandManager.getInstance().handleResponse("@TPOK;");

        }
    }

    @Override
    public void setMode(int nMode) {
        mode = nMode;
    }

    @Override
    public void setSampleCount(int nSampleCount) {
        sampleCount = nSampleCount;
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_ALPHA;
    }

    @Override
    public void clearSamples() {
        // parseLine never empties samples, so readings from an earlier measurement count toward
        // the next average unless this runs first.
        samples.clear();
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getSampleCount() {
        return sampleCount;
    }

    @Override
    public int getParseStep() {
        return 1;
    }

    @Override
    public int getReplyType() {
        return 2;
    }

}
