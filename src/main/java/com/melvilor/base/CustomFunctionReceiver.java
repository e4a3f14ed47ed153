/*
 * Serves three broadcast request actions: a cut and fill volume computed from a comma-separated
 * list of value triples, a location request that switches tilt sensing and the laser on the
 * connected device, and a coordinate transform between latitude/longitude/altitude and
 * north/east/height. The volume and transform branches both split the list with DelimitedRecord,
 * consume it three values at a time, and broadcast a matching result action that carries back the
 * request's "id" extra so the sender can pair replies with requests. The location branch
 * broadcasts nothing; it changes shared settings, queues device commands and sets the public
 * static laserRecord. The converter field persists between transform requests handled by the same
 * instance, so parameters parsed once stay applied to it.
 */
package com.melvilor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.trianglelib.CTriangleNetCalculate;

import java.util.ArrayList;
import java.util.List;

public class CustomFunctionReceiver extends BroadcastReceiver
{
    /**
     * Public static record that is created when a location request turns the laser on and cleared
     * when it turns it off; it stores the protocol type active at that moment.
     */
    public static LaserSurveyPoint laserRecord           = null;
    /**
     * Created on the first transform request that carries a TransformParam string. Because the
     * field has the same name as its class, a name like
     * CCoordinateConvert.getCoordinateSystemParameter() in an expression refers to this field,
     * while new CCoordinateConvert() still names the type.
     */
    private CCoordinateConvert     CCoordinateConvert    = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.survey.request.CUSTOM_FUNCTION"))
        {
            String strCoordinateList = intent.getStringExtra("CoordinateList");
            // A missing or empty list sends no reply at all, so the sender gets no result
            // broadcast for it.
            if (strCoordinateList != null && !strCoordinateList.isEmpty())
            {
                DelimitedRecord cDelimitedRecord = new DelimitedRecord();
                // nSize is the token count, and the list is read as consecutive x,y,z triples.
                int  nSize            = cDelimitedRecord.split(strCoordinateList, ",");

                // A missing DatumHeight reads as 0.0, so the object elevation becomes 0 either
                // way.
                double doubleDatumHeight       = intent.getDoubleExtra("DatumHeight", 0.0);

                double[] dCutVolume  = new double[1];
                double[] dFillVolume = new double[1];

                CTriangleNetCalculate cCalculateObj = new CTriangleNetCalculate();
                
                cCalculateObj.setCalculateMode(0);
                if (0 == doubleDatumHeight)
                {
                    cCalculateObj.setObjectElevation(0);
                }
                else
                {
                    cCalculateObj.setObjectElevation(doubleDatumHeight);
                }
                cCalculateObj.setSampleLength(0);
                cCalculateObj.setSquareEdgeLength(0);

                // The bound nSize - 2 admits only complete triples. For example, 8 tokens give
                // indices 0 and 3, which add two points, and tokens 6 and 7 are dropped.
                for (int nIndex = 0; nIndex < nSize - 2; nIndex += 3)
                {
                    cCalculateObj.addPoint(cDelimitedRecord.getDouble(nIndex), cDelimitedRecord.getDouble(nIndex + 1), cDelimitedRecord.getDouble(nIndex + 2));
                }

                // The calculator writes into element 0 of each one-element array. On failure, both
                // volumes are sent as -1 instead of whatever the arrays held.
                if (!cCalculateObj.calculateVolume(dCutVolume, dFillVolume))
                {
                    dCutVolume[0]  = -1;
                    dFillVolume[0] = -1;
                }

                // The reply echoes the request's id unchanged, which is null if the request had
                // none.
                Intent responeIntent = new Intent("com.survey.result.CUSTOM_FUNCTION");
                responeIntent.putExtra("id", intent.getStringExtra("id"));
                responeIntent.putExtra("CutVolume", dCutVolume[0]);
                responeIntent.putExtra("FillVolume", dFillVolume[0]);

                context.sendBroadcast(responeIntent);

            }
        }
        else if (intent.getAction().equals("com.survey.request.location"))
        {
            // Location requests are ignored, with no reply, unless bit 0x02 of the location server
            // mode is set.
            if ((SettingsStore.getInstance().getLocationServerMode() & 0x02) <= 0)
            {
                return;
            }

            //获取倾斜状态
            if (intent.hasExtra("IMUEnable"))
            {
                // Only the presence of IMUEnable triggers a change. Enabling switches the sensor
                // mode to INS and hands the device's sensor commands to the response handler
                // before sending starts. Disabling only sets the mode to null and queues nothing.
                boolean bEnableIMU = intent.getBooleanExtra("IMUEnable", false);
                SettingsStore.getInstance().setCoordinateSensorMode((bEnableIMU ? MeasureMode2.MODE_SENSOR_INS : MeasureMode2.MODE_SENSOR_NULL));

                if (bEnableIMU)
                {
                    ArrayList<CommandItem> listCommand = new ArrayList<>();

                    List<CommandItem> listSensorCommands = DeviceCommand2.getInstance().getSensorCommands();

                    listCommand.addAll(listSensorCommands);

                    CommandResponseHandler.getInstance().replaceItems(listCommand);
                    CommandResponseHandler.getInstance().startSending();
                }


            }

            //获取雷达状态
            if (intent.hasExtra("LaserEnable"))
            {
                boolean bEnableLaser = intent.getBooleanExtra("LaserEnable", false);
                // This flag stays false for any protocol that neither branch below handles. In
                // that case showOutline is turned off and laserRecord is cleared, even when
                // enabling was requested.
                boolean bCurrentLaserEnable = false;

                DeviceType4 protocolType = DeviceCommandBase.getInstance().getProtocolType();
                if (protocolType.isGartaTor())
                {
                    // For the GartaTor protocol, the text "laser,<code>" uses one of two codes
                    // chosen by the flag, is wrapped by buildSentence, and is sent terminated with
                    // CR LF.
                    String strMessage = StringUtils.format2("laser,%d",(bEnableLaser ? 0x05 : 0x02));

                    String strSentence = com.melvilor.device.command.GartaTorCommand.buildSentence(strMessage);

                    strMessage = StringUtils.format2("%s\r\n", strSentence);

                    DeviceConnectionManager.getInstance().sendString(strMessage);
                    bCurrentLaserEnable = bEnableLaser;
                }
                else if (protocolType.isTx() || protocolType == DeviceType4.TYPE_TX_FMI)
                {
                    // For Tx protocols, a plain text command is sent, set to AUTO when enabling
                    // and OFF when disabling.
                    String strMessage = StringUtils.format2("SET,LASER,SHOT,%s\r\n", (bEnableLaser ? "AUTO" : "OFF"));
                    DeviceConnectionManager.getInstance().sendString(strMessage);
                    bCurrentLaserEnable = bEnableLaser;
                }

                com.melvilor.device.setting.ImageMarkUtil.showOutline = bCurrentLaserEnable;

                if (bCurrentLaserEnable)
                {
                    laserRecord = new LaserSurveyPoint();
                    laserRecord.laserType = DeviceCommandBase.getInstance().getProtocolType();
                }
                else
                {
                    laserRecord = null;
                }
            }
        }
        else if (intent.getAction().equals("com.survey.request.COORD_TRANSFORM"))
        {
            // TransformType 0, the default, converts latitude/longitude/altitude to
            // north/east/height. Type 1 converts the other way.
            int nTransformType = intent.getIntExtra("TransformType", 0);

            String stringParameter = intent.getStringExtra("TransformParam");
            // When parameters are supplied, they are parsed into the converter's current parameter
            // object and applied back to it. Without them, the branches below use the app-wide
            // CoordSystemSetting instead.
            if (stringParameter != null && !stringParameter.isEmpty())
            {
                if (null == CCoordinateConvert)
                {
                    CCoordinateConvert = new CCoordinateConvert();
                }
                tagCoordinateSystemParameter cCordParamter = CCoordinateConvert.getCoordinateSystemParameter();
                cCordParamter.parseString(stringParameter);
                CCoordinateConvert.setCoordinateSystemParameter(cCordParamter);
            }

            String strCoordinateList = intent.getStringExtra("CoordinateList");

            if (strCoordinateList != null && !strCoordinateList.isEmpty())
            {
                DelimitedRecord cDelimitedRecord = new DelimitedRecord();
                int nSize = cDelimitedRecord.split(strCoordinateList, ",");

                // Results are joined with commas in input order. Latitude and longitude use 10
                // decimals; heights and planar values use 4.
                String strResultCoordinateList = "";

                // These two holders are reused for every triple, and each iteration overwrites the
                // input fields before converting.
                tagBLHCoord cBLHCoord = new tagBLHCoord();
                tagNEhCoord cNEhCoord = new tagNEhCoord();

                if (nTransformType == 1)
                {
                    if (stringParameter != null && !stringParameter.isEmpty())
                    {
                        // For example, the list "100,200,5" yields one north/east/height point and
                        // one "lat,lon,alt" entry in the reply.
                        for (int nIndex = 0; nIndex < nSize - 2; nIndex += 3)
                        {
                            cNEhCoord.setNorth(cDelimitedRecord.getDouble(nIndex));
                            cNEhCoord.setEast(cDelimitedRecord.getDouble(nIndex + 1));
                            cNEhCoord.setHeight(cDelimitedRecord.getDouble(nIndex + 2));

                            CCoordinateConvert.nehToBlh(cNEhCoord, cBLHCoord);

                            if (!strResultCoordinateList.isEmpty())
                            {
                                strResultCoordinateList += ",";
                            }
                            strResultCoordinateList += StringUtils.format2("%.10f,%.10f,%.4f", cBLHCoord.getLatitude(), cBLHCoord.getLongitude(), cBLHCoord.getAltitude());
                        }
                    }
                    else
                    {
                        for (int nIndex = 0; nIndex < nSize - 2; nIndex += 3)
                        {
                            cNEhCoord.setNorth(cDelimitedRecord.getDouble(nIndex));
                            cNEhCoord.setEast(cDelimitedRecord.getDouble(nIndex + 1));
                            cNEhCoord.setHeight(cDelimitedRecord.getDouble(nIndex + 2));

                            // Uses the app's active coordinate system, with three zero arguments
                            // passed as given.
                            CoordSystemSetting.getInstance().convertNehToBlh(cNEhCoord, cBLHCoord, 0, 0, 0);

                            if (!strResultCoordinateList.isEmpty())
                            {
                                strResultCoordinateList += ",";
                            }
                            strResultCoordinateList += StringUtils.format2("%.10f,%.10f,%.4f", cBLHCoord.getLatitude(), cBLHCoord.getLongitude(), cBLHCoord.getAltitude());
                        }
                    }
                }
                else if (nTransformType == 0)
                {
                    if (stringParameter != null && !stringParameter.isEmpty())
                    {
                        for (int nIndex = 0; nIndex < nSize - 2; nIndex += 3)
                        {
                            cBLHCoord.setLatitude(cDelimitedRecord.getDouble(nIndex));
                            cBLHCoord.setLongitude(cDelimitedRecord.getDouble(nIndex + 1));
                            cBLHCoord.setAltitude(cDelimitedRecord.getDouble(nIndex + 2));

                            CCoordinateConvert.blhToNEh(cBLHCoord, cNEhCoord);

                            if (!strResultCoordinateList.isEmpty())
                            {
                                strResultCoordinateList += ",";
                            }
                            strResultCoordinateList += StringUtils.format2("%.4f,%.4f,%.4f", cNEhCoord.getNorth(), cNEhCoord.getEast(), cNEhCoord.getHeight());
                        }
                    }
                    else
                    {
                        for (int nIndex = 0; nIndex < nSize - 2; nIndex += 3)
                        {
                            cBLHCoord.setLatitude(cDelimitedRecord.getDouble(nIndex));
                            cBLHCoord.setLongitude(cDelimitedRecord.getDouble(nIndex + 1));
                            cBLHCoord.setAltitude(cDelimitedRecord.getDouble(nIndex + 2));

                            CoordSystemSetting.getInstance().convertBlhToNeh(cBLHCoord, cNEhCoord, 0, 0, 0);

                            if (!strResultCoordinateList.isEmpty())
                            {
                                strResultCoordinateList += ",";
                            }
                            strResultCoordinateList += StringUtils.format2("%.4f,%.4f,%.4f", cNEhCoord.getNorth(), cNEhCoord.getEast(), cNEhCoord.getHeight());
                        }
                    }
                }
                else
                {
                    // An unrecognised transform type ends here without any reply broadcast.
                    return ;
                }

                // The reply echoes the request id alongside the joined result list.
                Intent responeIntent = new Intent("com.survey.result.COORD_TRANSFORM");
                responeIntent.putExtra("id", intent.getStringExtra("id"));
                responeIntent.putExtra("ResultCoordinateList", strResultCoordinateList);

                context.sendBroadcast(responeIntent);
            }
        }
    }

}
