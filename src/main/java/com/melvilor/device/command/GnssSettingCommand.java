package com.melvilor.device.command;

/**
 * The ZKZT receivers' reply parser: the GEO "@GNSS" replies, plus the settings of the receiver's
 * cameras (the main camera, the image-stabilised one "IS", the video-laser one and the front one)
 * that the camera screens read: the picture size "width|length" each camera reports
 * ("@GNSS,GET,CAMERA.PIXELS,OK,640|480"), and the calibration values (board, optical centre,
 * install angle) as "|"-separated text.
 */
public class GnssSettingCommand extends GnssReceiverCommandHandler
{
    public String cameraPixels = "";
    public String isPixels = "";
    public String videoLaserPixels = "";
    public String frontPixels = "";

    public String checkerboard = "";
    public String cameraOptCenter = "";
    public String cameraInstallAngle = "";
    public String isOptCenter = "";
    public String isInstallAngle = "";
    public String videoLaserOptCenter = "";
    public String videoLaserInstallAngle = "";
    public String frontOptCenter = "";
    public String frontInstallAngle = "";

    @Override
    public ParseType getParseType()
    {
        return ParseType.PARSE_TYPE_ZKZT;
    }

    @Override
    public void sendCommand(String strLine)
    {
        String[] fields = strLine.split(",");
        // "@GNSS,GET,<camera>.PIXELS,OK,<width|length>"
        if (fields.length > 4 && fields[1].equals("GET") && fields[3].equals("OK"))
        {
            String value = fields[4];
            if (value.indexOf('*') > 0)
            {
                value = value.substring(0, value.indexOf('*'));
            }

            if (fields[2].equals("CAMERA.PIXELS"))
            {
                cameraPixels = value;
            }
            else if (fields[2].equals("IS.PIXELS"))
            {
                isPixels = value;
            }
            else if (fields[2].equals("VIDEOLASER.PIXELS"))
            {
                videoLaserPixels = value;
            }
            else if (fields[2].equals("FRONT.PIXELS"))
            {
                frontPixels = value;
            }
        }

        super.sendCommand(strLine);
    }
}
