/*
 * Turns framed replies from a total station into angle events, point observations and command
 * acknowledgements. parseBytes buffers incoming bytes in the inherited lineReader, drops anything
 * before a '%' and passes each complete line to parseLine. parseLine takes the command id from the
 * header and the return code from the message, then dispatches on the id. A 2023 reply stores a
 * target height that later 2108 measurements apply to prism targets, and a 2008 reply in distance
 * mode requests the next 2108 measurement. Parsing uses the static split state in
 * DeviceCommandFactory, so each split replaces the fields of the one before.
 */
package com.melvilor.device.tps.command;

import app.device.control.EventDispatcher;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.VerticalAngleMode;
import com.melvilor.device.command.DeviceCommandFactory;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;

public class GeoComTpsResponseParser extends TpsCommand {
    /**
     * Set by setSampleCount and returned by getSampleCount; nothing else in this class reads it.
     */
    private int dataMode = 0;
    /**
     * Holds the height from the last successful 2023 reply. It is applied as heightOffset only
     * when the configured target is a prism or remote prism, and initDefaults sets it back to 0.
     */
    private double targetHeight = 0.0;
    /**
     * Only setEnabled and isEnabled read or write this flag in this class.
     */
    private boolean enabled = false;

    public GeoComTpsResponseParser() {
    }

    @Override
    public void parseBytes(byte[] buffer, int nLength) {
        lineReader.append(buffer, nLength);
        // Bytes before the next '%' are skipped one at a time, so noise between frames is dropped.
        // When a '%' has no complete line behind it yet, readLineInto returns a negative count and
        // the loop stops until more bytes arrive.
        while (lineReader.available() > 0) {
            int nFlag = lineReader.byteAt(0);
            if ('%' != nFlag) {
                lineReader.skip(1);
            } else {
                byte[] buffer2 = new byte[4096];

                int nReadLength = lineReader.readLineInto(buffer2, false);
                if (nReadLength < 0) {
                    break;
                }
                String strResult = new String(buffer2, 0, nReadLength);
                parseLine(strResult);
            }
        }
    }

    @Override
    public void parseLine(String strLine) {
        // Only lines that begin with "%R1P," are handled, and the check is at position 0, so a
        // reply preceded by other text on the same line is ignored.
        if (0 != strLine.indexOf("%R1P,")) {
            return;
        }

        // Each split overwrites the shared fields, so the message and header are copied out before
        // the header is split. For example, "%R1P,0,2107:0,1.2,1.5" gives the header
        // "%R1P,0,2107", the id 2107 from its third comma field, and the message "0,1.2,1.5".
        DeviceCommandFactory.sharedState.split(strLine, ":");
        String strMessage = DeviceCommandFactory.sharedState.getString(1);
        String strID = DeviceCommandFactory.sharedState.getString(0);
        DeviceCommandFactory.sharedState.split(strID, ",");
        int iID = DeviceCommandFactory.sharedState.getInt(2);

        DeviceCommandFactory.sharedState.split(strMessage, ",");
        // Return code
        if (DeviceCommandFactory.sharedState.getInt(0) != 0) {
            // A nonzero return code drops the reply before dispatch, so a failure neither changes
            // state nor acknowledges the pending command.
            return;
        }

        switch (iID) {
            case 999:
                // Id 999 is acknowledged with the fixed "@TPOK;" marker, not the raw line.
                TpsCommandManager.getInstance().handleResponse("@TPOK;");
                break;

            case 2023: {
                targetHeight = DeviceCommandFactory.sharedState.getDouble(1);
                TpsCommandManager.getInstance().handleResponse(strLine);
            }
            break;

            case 2107: {
                // Angles arrive in radians and are converted to degrees, so 1.5708 becomes about
                // 90.0. With swap sides on, a vertical angle of 90 then becomes 270.
                double horizontalAngle = DeviceCommandFactory.sharedState.getDouble(1) * 180.0 / Math.PI;
                double verticalAngle = DeviceCommandFactory.sharedState.getDouble(2) * 180.0 / Math.PI;

                if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                    verticalAngle = 360.0 - verticalAngle;
                }

                // The inherited fields keep the latest angles in addition to the posted event.
                this.horizontalAngle = horizontalAngle;
                this.verticalAngle = verticalAngle;

                EventDispatcher.postAngles(verticalAngle, horizontalAngle);
            }
            break;

            case 2108: {
                // 夹角与测距
                double horizontalAngle = DeviceCommandFactory.sharedState.getDouble(1) * 180.0 / Math.PI;
                double verticalAngle = DeviceCommandFactory.sharedState.getDouble(2) * 180.0 / Math.PI;
                double slopeDistance = DeviceCommandFactory.sharedState.getDouble(3);

                if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                    verticalAngle = 360.0 - verticalAngle;
                }

                Observation observation = new Observation();
                // Target settings are copied from the current antenna config, so the reflector
                // type checked below is the one set when the reply arrives.
                observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

                // Distance Measure
                observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
                observation.slopeDistance = slopeDistance;
                observation.horizontalAngle = horizontalAngle;
                observation.zenithAngle = verticalAngle;

                // The offsets come from the observation's display zenith and the slope distance.
                // With a zenith of 90 degrees and 100 m, eastOffset is 100 and northOffset is
                // about 0; abs keeps eastOffset non-negative for zeniths past 180.
                double dRad = observation.getDisplayZenith() * Math.PI / 180.0;
                observation.eastOffset = Math.abs(Math.sin(dRad)) * slopeDistance;
                observation.northOffset = Math.cos(dRad) * slopeDistance;

                // 比例尺
                observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
                observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();

                // Any other reflector type keeps the observation's default heightOffset.
                if (ReflectorType.TYPE_TARGET_PRISM == observation.targetSettings.type || ReflectorType.TYPE_TARGET_REMOTE_PRISM == observation.targetSettings.type) {
                    observation.heightOffset = targetHeight;
                }

                EventDispatcher.postPointInfo(observation);

                TpsSurveyController.getInstance().updateMode();
            }
            break;

            case 2008:
                // The follow-up request is sent only in distance mode, and its header carries 2108
                // in both id positions, the same id the observation case above handles.
                if (TpsSurveyController.getInstance().isDistanceMode()) {
                    TpsDeviceManager.getInstance().sendString("%R1Q,2108,2108:30000,1\r\n");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setSampleCount(int nCount) {
        dataMode = nCount;
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_GEOCOM;
    }

    @Override
    public void initDefaults() {
        super.initDefaults();

        // Runs after the inherited reset and clears the stored target height, so a prism height
        // from an earlier session is not applied.
        targetHeight = 0.0;
    }

    public void setEnabled(boolean bEnable) {
        enabled = bEnable;
    }

    @Override
    public int getSampleCount() {
        return dataMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean supportsG() {
        return true;
    }

    @Override
    public int getParseStep() {
        return 1;
    }
}
