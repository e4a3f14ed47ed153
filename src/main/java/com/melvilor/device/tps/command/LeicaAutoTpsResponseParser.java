/*
 * Parses replies for an instrument that needs authentication, and drives that handshake. A reply
 * is routed by s_lastRequestCode, not by an id in the reply, so it is handled correctly only when
 * no newer request has been built before it arrives. After a 5105 reply, parseLine computes a
 * password from a model key and the returned code and sends 5106. The 5106 reply triggers 5139,
 * and the 5139 reply sets the flag that lets R build other requests. All of this state is static
 * and shared by every instance.
 */
package com.melvilor.device.tps.command;

import com.jallevik.authenticationlibrary.AuthenticationLibrary;
import com.jallevik.authenticationlibrary.SequenceNumberGenerator;
import app.device.control.EventDispatcher;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandFactory;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.ParseType;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsDeviceConnectConfig;

public class LeicaAutoTpsResponseParser extends TpsCommand {

    // Authentication keys for the Zoom75 and Zoom95 models (placeholders)
    private static int[] keyZoom75 = new int[16];
    private static int[] keyZoom95 = new int[16];

    /**
     * Every request except 5105 and 5106 takes the next number from this generator, and the same
     * generator is passed to the password computation.
     */
    private static SequenceNumberGenerator s_sequenceGenerator = new SequenceNumberGenerator();

    /**
     * Holds the code of the last request R built. At -1 no request has been built, so the switch
     * in parseLine ignores every reply.
     */
    private static int s_lastRequestCode = -1;

    /**
     * Set only from the 5139 reply and cleared by initDefaults. While it is false, R builds only
     * the three handshake requests.
     */
    private static boolean s_bAuthFlag = false;

    public LeicaAutoTpsResponseParser() {
    }

    public static String R(int requestCode, String dataString) {
        // Before authentication every request except the handshake requests 5105, 5106 and 5139
        // yields null, so callers must allow for a null command.
        if (!s_bAuthFlag && requestCode != 5105 && requestCode != 5106 && requestCode != 5139) {
            return null;
        }

        String strCommand = null;
        if (requestCode == 5105 || requestCode == 5106) {
            // 5105 and 5106 carry no sequence number. R(5105, "") yields "%R1Q,5105:", while
            // R(2107, "1") yields "%R1Q,2107,n:1" with n from the generator; callers append the
            // line ending.
            strCommand = TextFormat.format2("%R1Q,%d:%s", requestCode, dataString);
        } else {
            strCommand = TextFormat.format2("%R1Q,%d,%d:%s", requestCode, s_sequenceGenerator.getNextSequenceNumber(), dataString);
        }

        // The code is recorded when the string is built, not when it is sent, so the next reply is
        // routed to this code.
        s_lastRequestCode = requestCode;

        return strCommand;
    }

    @Override
    public void parseBytes(byte[] buffer, int nLength) {
        lineReader.append(buffer, nLength);
        // As in the other framed parsers, bytes before a '%' are skipped and the loop waits while
        // a line is incomplete.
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
        if (0 != strLine.indexOf("%R1P,")) {
            return;
        }

        // The reply header is not read, because routing depends only on s_lastRequestCode.
        DeviceCommandFactory.sharedState.split(strLine, ":");
        String strMessage = DeviceCommandFactory.sharedState.getString(1);

        DeviceCommandFactory.sharedState.split(strMessage, ",");

        // Return code
        if (DeviceCommandFactory.sharedState.getInt(0) != 0) {
            // A nonzero return code ends processing, so a failing handshake step sends no
            // follow-up request and authentication stops there.
            return;
        }

        switch (s_lastRequestCode) {
            case 2107:
                // Both angles are used as received, with the horizontal angle from field 2 and the
                // vertical angle from field 1.
                double horizontalAngle = DeviceCommandFactory.sharedState.getDouble(2);
                double verticalAngle = DeviceCommandFactory.sharedState.getDouble(1);

                verticalAngle = SoftwareSettings.getInstance().getVerticalAngleMode().toDisplayAngle(verticalAngle);

                if (SoftwareSettings.getInstance().isTpsSwapSides()) {
                    verticalAngle = 360.0 - verticalAngle;
                }

                this.horizontalAngle = horizontalAngle;
                this.verticalAngle = verticalAngle;

                EventDispatcher.postAngles(verticalAngle, horizontalAngle);
                break;

            case 5105: {
                long lCode = DeviceCommandFactory.sharedState.getLong(1);

                int[] keyCode = null;
                // Only the two configured models have a key. For any other model the switch
                // breaks, and the handshake stops after 5105.
                if (TpsDeviceConnectConfig.getInstance().getModelType() == DeviceModel.TYPE_MODEL_TPS_ZOOM75) {
                    keyCode = keyZoom75;
                } else if (TpsDeviceConnectConfig.getInstance().getModelType() == DeviceModel.TYPE_MODEL_TPS_ZOOM95) {
                    keyCode = keyZoom95;
                } else {
                    break;
                }

                String strPassword = AuthenticationLibrary.getAuthenticationData(keyCode, lCode, s_sequenceGenerator);

                // The 5106 data is the password and the code from the 5105 reply, separated by a
                // comma.
                String strAuthenticateCommand = R(5106, TextFormat.format2("%s,%s", strPassword, lCode));
                DeviceConnectionManager.getInstance().sendString(strAuthenticateCommand + "\r\n");
            }
            break;

            case 5106: {
                // A successful 5106 reply leads straight to request 5139 with the data "25".
                String strAuthenticateCommand = R(5139, "25");
                DeviceConnectionManager.getInstance().sendString(strAuthenticateCommand + "\r\n");
            }
            break;

            case 5139:
                // The boolean in field 1 of the 5139 reply decides whether R will build
                // non-handshake requests.
                s_bAuthFlag = DeviceCommandFactory.sharedState.getBoolean(1);
                break;

            default:
                break;
        }
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_LEICA_AUTO;
    }

    @Override
    public void initDefaults() {
        // Only the static handshake state is reset, so a new 5105 exchange is needed before R
        // builds other requests again.
        s_lastRequestCode = -1;

        s_bAuthFlag = false;
    }

}
