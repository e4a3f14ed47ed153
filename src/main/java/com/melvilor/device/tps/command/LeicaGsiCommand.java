/*
 * Parses Leica GSI output from a total station: parseBytes buffers raw bytes in lineReader, cuts
 * them into lines and hands each line to parseLine. Lines with a slash at index 4 are replies to
 * settings requests and are acknowledged to TpsCommandManager with "@TPOK;", while GSI words are
 * chosen by their two-character prefix. Angle, target-height and coordinate words only update
 * fields, so a distance word builds its Observation from the most recently decoded angles and
 * target height, and a marker word posts the most recent coordinates. In the averaging survey
 * modes, distance readings pile up in mDistance until enough have arrived, and only then is one
 * averaged observation posted.
 */
package com.melvilor.device.tps.command;

import com.melvilor.base.GeoMath;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandFactory;
import com.melvilor.device.command.ParseType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import app.device.control.EventDispatcher;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;

public class LeicaGsiCommand extends TpsCommand {
    /**
     * Holds east, north and height from words 84, 85 and 86 until a word 88 posts them, so those
     * words must arrive before it.
     */
    private tagNEhCoord mLastPoint = new tagNEhCoord();
    /**
     * Set by word 58 and copied into each observation's heightOffset; reset() puts it back to 0.
     */
    private double mTargetHeight = 0.0;
    /**
     * Comes from a slash reply whose first field is 0x66, or from setReflectorCode, and is read
     * back by getReflectorCode.
     */
    private int mSurveyType = 0;
    /**
     * Comes from a slash reply whose first field is 0x24, or from setSampleCount, and is read back
     * by getSampleCount.
     */
    private int mSurveySpeed = 0;
    /**
     * Distance readings gathered in the averaging modes; only clearSamples empties it.
     */
    private ArrayList<Double> mDistance = new ArrayList<>();

    public LeicaGsiCommand() {
    }

    @Override
    public void parseBytes(final byte[] byData, int iSize) {
        lineReader.append(byData, iSize);
        while (lineReader.available() > 0) {
            // A leading 0x3F byte is acknowledged as "@TPOK;" and consumed on its own, then the
            // loop breaks, so any bytes after it wait for the next parseBytes call.
            if (lineReader.byteAt(0) == 0x3F) {
                TpsCommandManager.getInstance().handleResponse("@TPOK;");
                lineReader.skip(1);
                break;
            }

            String strLine = lineReader.readLine(false);
            // A null line ends this pass; parsing goes on when a later call appends more bytes.
            if (strLine == null) {
                break;
            }

            parseLine(strLine);
        }
    }

    @Override
    public void parseLine(final String strLine) {
        if (strLine.isEmpty()) {
            return;
        }

        // Slash replies are split on "/" and dispatched on field 0, and each handled code
        // acknowledges with "@TPOK;". This branch does not return, so the line still runs through
        // the GSI checks below.
        if (strLine.indexOf('/') == 4) {
            DeviceCommandFactory.sharedState.split(strLine, "/");

            int iCommand = DeviceCommandFactory.sharedState.getInt(0);
            if (iCommand == 0x24) {
                mSurveySpeed = DeviceCommandFactory.sharedState.getInt(1);

                TpsCommandManager.getInstance().handleResponse("@TPOK;");
            } else if (iCommand == 0x66) {
                mSurveyType = DeviceCommandFactory.sharedState.getInt(1);

                TpsCommandManager.getInstance().handleResponse("@TPOK;");
            } else if (iCommand == 0x82) {
                int iCode = DeviceCommandFactory.sharedState.getInt(1);
                // Code 4 selects sheet targets, 5 reflectorless, and any other value prism.
                switch (iCode) {
                    case 4:
                        TpsAntennaConfig.getInstance().type = ReflectorType.TYPE_TARGET_SHEET;
                        break;

                    case 5:
                        TpsAntennaConfig.getInstance().type = ReflectorType.TYPE_TARGET_REFLECTORLESS;
                        break;

                    default:
                        TpsAntennaConfig.getInstance().type = ReflectorType.TYPE_TARGET_PRISM;
                }

                TpsCommandManager.getInstance().handleResponse("@TPOK;");
            }
        }

        // GSI
        if (strLine.length() < 14) {
            return;
        }

        // Each GSI word below reads its unit character at index 5, its sign at index 6 and its
        // value from index 7; the 14-character minimum guarantees at least seven value characters,
        // which keeps every substring call in range.
        if (strLine.indexOf("21") == 0) {
            char cUnitType = strLine.charAt(5);
            String strValue = strLine.substring(7);

            // Unit '2' scales by 0.90 and unit '5' by 0.05625. A full 8-digit value carries one
            // more decimal place than a shorter one, so its divisor is ten times larger.
            if (cUnitType == '2')  // NEW
            {
                // For example, unit '2' with "10000000" gives 10000000 × 0.00001 × 0.90 = 90.0,
                // and the seven-character "1000000" gives the same 90.0 through the 0.0001
                // divisor.
                if (strValue.length() == 8) {
                    horizontalAngle = GeoMath.parseInt(strValue) * 0.00001 * 0.90;
                } else if (strValue.length() < 8) {
                    horizontalAngle = GeoMath.parseInt(strValue) * 0.0001 * 0.90;
                }
            } else if (cUnitType == '5') {
                // Example: "16000000" × 0.0001 × 0.05625 = 90.0.
                if (strValue.length() == 8) {
                    horizontalAngle = GeoMath.parseInt(strValue) * 0.0001 * 0.05625;
                } else if (strValue.length() < 8) {
                    horizontalAngle = GeoMath.parseInt(strValue) * 0.001 * 0.05625;
                }
            } else {
                // Any other unit is read as degrees, minutes and a seconds tail: "09030150" gives
                // 90 + 30/60 + 150/36000 ≈ 90.50417, and the seven-character "0903015" gives 90 +
                // 30/60 + 15/3600, the same angle.
                if (strValue.length() == 8) {
                    // 0--360degree
                    horizontalAngle = GeoMath.parseInt(strValue.substring(0, 3)) + GeoMath.parseInt(strValue.substring(3, 5)) / 60.0 + GeoMath.parseInt(strValue.substring(5)) / 36000.0;
                } else if (strValue.length() < 8) {
                    horizontalAngle = GeoMath.parseInt(strValue.substring(0, 3)) + GeoMath.parseInt(strValue.substring(3, 5)) / 60.0 + GeoMath.parseInt(strValue.substring(5)) / 3600.0;
                }
            }

            // The sign is applied after decoding, so '-' negates the magnitude computed above.
            if (strLine.charAt(6) == '-') {
                horizontalAngle *= -1.0;
            }
        } else if (strLine.indexOf("22") == 0) {
            // Decoded exactly like the horizontal word above.
            double dAngle = 0.0;
            char cUnitType = strLine.charAt(5);
            String strValue = strLine.substring(7);

            if (cUnitType == '2')  // NEW
            {
                if (strValue.length() == 8) {
                    dAngle = GeoMath.parseInt(strValue) * 0.00001;
                    dAngle *= 0.90;
                } else if (strValue.length() < 8) {
                    dAngle = GeoMath.parseInt(strValue) * 0.0001;
                    dAngle *= 0.90;
                }
            } else if (cUnitType == '5') {
                if (strValue.length() == 8) {
                    dAngle = GeoMath.parseInt(strValue) * 0.0001;
                    dAngle *= 0.05625;
                } else if (strValue.length() < 8) {
                    dAngle = GeoMath.parseInt(strValue) * 0.001;
                    dAngle *= 0.05625;
                }
            } else {
                if (strValue.length() == 8) {
                    // 0--360degree
                    dAngle = GeoMath.parseInt(strValue.substring(0, 3)) + GeoMath.parseInt(strValue.substring(3, 5)) / 60.0;
                    dAngle += GeoMath.parseInt(strValue.substring(5)) / 36000.0;
                } else if (strValue.length() < 8) {
                    dAngle = GeoMath.parseInt(strValue.substring(0, 3)) + GeoMath.parseInt(strValue.substring(3, 5)) / 60.0;
                    dAngle += GeoMath.parseInt(strValue.substring(5)) / 3600.0;
                }
            }

            if (strLine.charAt(6) == '-') {
                dAngle *= -1.0;
            }

            // The raw zenith is kept in verticalAngle for later distance words, while only the
            // converted display angle is posted. When sides are swapped it is mirrored, so a
            // display angle of 85 becomes 275.
            double dDisplayAngle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(dAngle);

            if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                dDisplayAngle = 360.0 - dDisplayAngle;
            }

            verticalAngle = dAngle;

            // Posted together with the horizontalAngle from the last "21" word parsed.
            EventDispatcher.postAngles(dDisplayAngle, horizontalAngle);
        } else if (strLine.indexOf("31") == 0) {
            char cUnitType = strLine.charAt(5);
            String strValue = strLine.substring(7);

            double dDistance = 0.0;

            // Unit '6' example: "00012345" gives 12345 × 0.0001 = 1.2345 m. The feet units are
            // converted to meters, and no sign is read for distances.
            if (cUnitType == '8')  // 0.00001
            {
                dDistance = GeoMath.parseInt(strValue) * 0.00001;
            } else if (cUnitType == '7')  // 0.0001 feet
            {
                dDistance = UnitType.UNIT_TYPE_FEET_IOS.convertToMeters(GeoMath.parseInt(strValue) * 0.0001);
            } else if (cUnitType == '6')  // 0.0001 meter
            {
                dDistance = GeoMath.parseInt(strValue) * 0.0001;
            } else if (cUnitType == '1')  // 0.001 feet
            {
                dDistance = UnitType.UNIT_TYPE_FEET_IOS.convertToMeters(GeoMath.parseInt(strValue) * 0.001);
            } else  // 0.001 meter
            {
                dDistance = GeoMath.parseInt(strValue) * 0.001;
            }

            // In the averaging modes each reading is stored, and until the list holds
            // getSurveyTimes() readings another measurement is queued and nothing is posted.
            if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE || TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                // 连测 未完成
                mDistance.add(dDistance);
                if (mDistance.size() < RecordPointConfig.getInstance().getSurveyTimes()) {
                    TpsSurveyController.getInstance().queueAverageCommand();
                    return;
                }

                // Takes the mean of the stored readings; for example 10.001, 10.003 and 10.002
                // give 10.002. The list is not cleared here, so unless clearSamples runs before
                // the next point, later readings are averaged together with these.
                dDistance = 0;
                for (int i = 0; i < mDistance.size(); i++) {
                    dDistance += mDistance.get(i) / mDistance.size();
                }

                if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                    double dMaxDist = 0.0;
                    for (int i = 0; i < mDistance.size(); i++) {
                        dMaxDist = Math.max(dMaxDist, Math.abs(mDistance.get(i) - dDistance));
                    }
                }
            }

            // The angles come from the fields set by the latest "21" and "22" words, not from this
            // line.
            Observation observation = new Observation();

            observation.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

            observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;

            observation.slopeDistance = dDistance;
            observation.horizontalAngle = horizontalAngle;
            observation.zenithAngle = verticalAngle;

            double displayZenith = observation.getDisplayZenith();

            // The display zenith in radians splits the slope distance: eastOffset gets |sin z|·d
            // and northOffset gets cos z·d. For example, z = 60° and d = 10 give 8.660 and 5.000.
            double dAngle_V = displayZenith * Math.PI / 180.0;
            observation.eastOffset = Math.abs(Math.sin(dAngle_V)) * dDistance;
            observation.northOffset = Math.cos(dAngle_V) * dDistance;

            observation.scale = ProjectManager.getInstance().getLengthScaleFactor();
            observation.earthCurvature = SoftwareSettings.getInstance().isVerticalCorrection();

            // Uses the target height from the latest "58" word, or 0 after reset().
            observation.heightOffset = mTargetHeight;

            EventDispatcher.postPointInfo(observation);

            TpsSurveyController.getInstance().updateMode();
        }
        // 目标高
        else if (strLine.indexOf("58") == 0) {
            char cUnitType = strLine.charAt(5);
            String strValue = strLine.substring(7);

            double dDistance = 0.0;
            if (cUnitType == '8')  // 0.00001
            {
                dDistance = GeoMath.parseInt(strValue) * 0.00001;
            } else if (cUnitType == '7')  // 0.0001 feet
            {
                dDistance = UnitType.UNIT_TYPE_FEET_IOS.convertToMeters(GeoMath.parseInt(strValue) * 0.0001);
            } else if (cUnitType == '6')  // 0.0001 meter
            {
                dDistance = GeoMath.parseInt(strValue) * 0.0001;
            } else if (cUnitType == '1')  // 0.001 feet
            {
                dDistance = UnitType.UNIT_TYPE_FEET_IOS.convertToMeters(GeoMath.parseInt(strValue) * 0.001);
            } else  // 0.001 meter
            {
                dDistance = GeoMath.parseInt(strValue) * 0.001;
            }

            // Only stored here; it takes effect on the next distance word.
            mTargetHeight = dDistance;
        }
        else if (strLine.indexOf("59") == 0) {
            char cUnitType = strLine.charAt(5);
            String strValue = strLine.substring(7);

            double dHeight = 0.0;
            if (cUnitType == '8')
            {
                dHeight = GeoMath.parseInt(strValue);
            } else if (cUnitType == '7')  // 0.0001 feet
            {
                dHeight = UnitType.UNIT_TYPE_FEET_IOS.convertToMeters(GeoMath.parseInt(strValue) * 0.0001);
            } else if (cUnitType == '6')
            {
                dHeight = GeoMath.parseInt(strValue);
            } else if (cUnitType == '1')  // 0.001 feet
            {
                dHeight = UnitType.UNIT_TYPE_FEET_IOS.convertToMeters(GeoMath.parseInt(strValue) * 0.001);
            } else
            {
                dHeight = GeoMath.parseInt(strValue);
            }
        }
        else if (strLine.indexOf("84") == 0 || strLine.indexOf("85") == 0 || strLine.indexOf("86") == 0 || strLine.indexOf("88") == 0) {
            char cUnitType = strLine.charAt(5);
            String strValue = strLine.substring(7);

            double dDistance = 0.0;
            if (cUnitType == '8')  // 0.00001
            {
                dDistance = GeoMath.parseInt(strValue) * 0.00001;
            } else if (cUnitType == '7')  // 0.0001 feet
            {
                dDistance = UnitType.UNIT_TYPE_FEET_IOS.convertToMeters(GeoMath.parseInt(strValue) * 0.0001);
            } else if (cUnitType == '6')  // 0.0001 meter
            {
                dDistance = GeoMath.parseInt(strValue) * 0.0001;
            } else if (cUnitType == '1')  // 0.001 feet
            {
                dDistance = UnitType.UNIT_TYPE_FEET_IOS.convertToMeters(GeoMath.parseInt(strValue) * 0.001);
            } else  // 0.001 meter
            {
                dDistance = GeoMath.parseInt(strValue) * 0.001;
            }

            // Words 84, 85 and 86 only update mLastPoint. Word 88 posts a marker with those stored
            // values plus its own decoded value.
            if (strLine.indexOf("84") == 0) {
                mLastPoint.setEast(dDistance);
            } else if (strLine.indexOf("85") == 0) {
                mLastPoint.setNorth(dDistance);
            } else if (strLine.indexOf("86") == 0) {
                mLastPoint.setHeight(dDistance);
            } else {
                EventDispatcher.postMarker("", mLastPoint.getNorth(), mLastPoint.getEast(), mLastPoint.getHeight(), dDistance);
            }
        }
    }

    public void setReflectorCode(int iCode) {
        mSurveyType = iCode;
    }

    @Override
    public void setSampleCount(int iCount) {
        mSurveySpeed = iCount;
    }

    @Override
    public void reset() {
        // Apart from the base state, only the target height is cleared; mLastPoint and mDistance
        // keep their contents.
        super.reset();

        mTargetHeight = 0.0;
    }

    @Override
    public void clearSamples() {
        // Needed between points, because the "31" branch never empties the averaging samples.
        mDistance.clear();
    }

    @Override
    public int getSampleCount() {
        return mSurveySpeed;
    }


    public int getReflectorCode() {
        return mSurveyType;
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_LEICA_GSI;
    }

    public int getTimeoutCount() {
        return 1;
    }

    @Override
    public int getParseStep() {
        return 1;
    }
}
