/*
 * Drives a local total station through the InstrumentManager and DeviceController singletons over
 * an AIDL link. open registers a connection listener and then connects. startup registers a data
 * listener, emits the initial status lines and switches on angle streaming. Incoming measurement
 * bundles become raw text lines for receiver and, for some types, "@TP..." messages passed to
 * relayMessage. Setters mirror each command to TpsDeviceManager when AppUtils.controlDeviceList is
 * non-empty, apply it through InstrumentManager, store the value and acknowledge with "@TPBACK,OK"
 * from a delayed thread. startDistance clears distanceSamples and the data listener fills it for
 * averaging.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.os.Bundle;

import app.survey.model.InstrumentType;
import app.survey.model.PrismType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;
import com.belretec.manage.DeviceController;
import com.belretec.manage.InstrumentManager;
import com.belretec.manage.InstrumentManager.ConnectionListener;
import com.belretec.manage.InstrumentManager.DataListener;
import com.belretec.station.CommandCode;
import com.belretec.station.LinkType;
import com.belretec.station.MeasureType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.software.settings.RecordPointConfig;

import java.util.ArrayList;

public class SouthTsPadDevice extends DeviceConnection
{
    /**
     * Updated only by the connection-listener callbacks and close. close disconnects only when
     * this is true, while isConnected asks InstrumentManager directly, so the two can disagree.
     */
    private boolean connected = false;  //  是否已链接
    /**
     * Holds single distance readings in the two averaging survey modes. Only startDistance clears
     * it; the data listener appends to it.
     */
    private ArrayList<Double> distanceSamples = new ArrayList<Double>();
    //  当前EDM模式
    private double  currentMode = 0.0;
    private double  prismConstant = 0.0;

    protected ReflectorType targetType = ReflectorType.TYPE_TARGET_REFLECTORLESS;

    //  设置激光状态
    private int laserPointerState = 0;

    //  设置补偿器
    private int compensatorValue = 0;

    //  设置激光状态
    private int    laserPlummetState = 0;

    public SouthTsPadDevice(Context context)
    {
        super(context);
    }


    @Override
    public void powerOff()
    {
        // Power-off is requested by switching the SHUTDOWN feature on. It does not call close, so
        // the connected flag is left unchanged.
        InstrumentManager.getInstance(context).switchFeature(CommandCode.SHUTDOWN,true);
    }

    @Override
    public String getAddress()
    {
        // This local link has no address, so callers always get null.
        return null;
    }

    @Override
    public boolean isAvailable()
    {
        // Returns false unconditionally, whatever the connection state.
        return false;
    }

    @Override
    public InstrumentType getConnectType()
    {
        return InstrumentType.TYPE_NULL;
    }

    //  解析地址
    @Override
    public boolean parseAddress(String strServerAddress)
    {
        // Ignores the given text and always reports failure, since the AIDL link needs no address.
        return false;
    }

    // 设置调试模式
    public void setDebugMode(boolean isDebug)
    {

    }

    /**
     * 是否已连接
     */
    @Override
    public boolean isConnected()
    {
        // Asks InstrumentManager for the live state rather than reading the connected field.
        return InstrumentManager.getInstance(context).isConnected();
    }

    /**
     * 设置仪器链接模式
     * @return       AIDL
     */
    protected LinkType getConnectionType() {
        // open passes this value to setConnectType, and subclasses can override it to choose
        // another link.
        return LinkType.AIDL;
    }

    //  连接仪器
    @Override
    public void open()
    {
        // Reset before each attempt. It becomes true only when onConnectResult reports success.
        connected = false;

        // The link type and retry count are set before connect() is called, so that the attempt
        // uses them.
        InstrumentManager.getInstance(context).setConnectType(getConnectionType(), getRetryCount());

        // The listener is installed before connect(), so the connection result has a handler when
        // it arrives.
        InstrumentManager.getInstance(context).setConnectListener(new ConnectionListener() {
            @Override
            public void onConnectResult(boolean isConnected, String deviceName) {
                // The result is mirrored into the local flag and then forwarded to the outer
                // listener, if one is set.
                connected = isConnected;
                if(listener != null) {
                    listener.onConnectResult(isConnected);
                }
            }

            @Override
            public void onDisconnected(boolean isConnected) {
                // Any disconnection clears the flag, so a later close becomes a no-op.
                connected = false;
                if(listener != null) {
                    listener.onDisconnected();
                }
            }

            @Override
            public void onInfo(String msg) {

            }
        });

        InstrumentManager.getInstance(context).connect();
    }

    /**
     * 断开连接
     */
    @Override
    public void close()
    {
        // close does nothing unless a successful connection was recorded. The data listener is
        // detached before disconnecting so that no further bundles are handled.
        if(connected)
        {
            connected = false;

            InstrumentManager.getInstance(context).setDataListener(null);

                // 关闭链接
            InstrumentManager.getInstance(context).disconnect();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    protected int getRetryCount() {
        // Passed to setConnectType in open. Subclasses may override it.
        return 2;
    }

    /**
     * 发送命令
     * @param command 需要发送的命令。不能为""
     */
    @Override
    public boolean sendText(String command) {

        // The send path is chosen from the bytes. A command of at least 5 bytes whose third byte
        // is 0x20 (a space) goes through sendHex, and anything else goes through sendText. For
        // example, "AA 55 01" has a space at index 2 and is sent as hex, while "TS,GET" has a
        // comma there and is sent as text. A null command throws.
        byte[] commandBuff = command.getBytes();

        if (commandBuff.length < 5 || 0x20 != commandBuff[2])
        {
            // Only the text path rejects blank input: a command that is empty after trimming
            // returns false without sending anything.
            if (0 >= command.trim().length())
                return false;

            return DeviceController.getInstance(context).sendText(command);
        }

        return DeviceController.getInstance(context).sendHex(command);
    }

    public void onMeasureError(PrismType type) {

    }

    public void onRequestSlot(int nSlot) {

    }

    /**
     * Always returns false, whatever strData holds.
     */
    public boolean isDataValid(String strData) {
        return false;
    }

    //  获取链接类型
    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.LOCAL_SOUTH_TSPAD;
    }

    /**
     * 启动监听
     */
    @Override
    public void startup() {
        // Each call installs a new listener, so the compensator offsets it holds start again at
        // zero.
        InstrumentManager.getInstance(context).setDataListener(new DataListener() {
            private double angleOffset = 0.0;

            //  角度偏量
            private double angleOffsetH = 0.0;
            private double angleOffsetV = 0.0;

            @Override
            public void onMessage(String msg) {
                // Text messages from the instrument are shown to the user rather than forwarded to
                // receiver.
                AppUtils.showMessage(msg, true);
            }

            @Override
            public void onData(MeasureType measureType, Bundle bundle) {
                switch (measureType) {
                    case angle:
                    {
                        // Needs at least two values. The first is written unchanged and the second
                        // is converted by TYPE_HORIZONTAL.toDisplayAngle; the current offsets
                        // follow. Unlike the other cases, no raw line is sent to receiver.
                        double[] angleDataArray = bundle.getDoubleArray("angle");
                        if (null != angleDataArray && angleDataArray.length >= 2) {
                            String strMessage = TextFormat.format2("@TPANGLE,%.8f,%.8f,%.8f,%.8f",
                                    angleDataArray[0],
                                    VerticalAngleMode.TYPE_HORIZONTAL.toDisplayAngle(angleDataArray[1]),
                                    angleOffsetH,
                                    angleOffsetV);

                            relayMessage(strMessage);
                        }
                    }
                    break;
                    case distance:
                    {
                        // Every distance bundle is first echoed as a raw line with 8 decimals per
                        // value. For example, [1.0, 2.5] becomes
                        // "DISTANCE,1.00000000,2.50000000\r\n".
                        double[] distanceArray = bundle.getDoubleArray("distance");
                        if (null != distanceArray) {
                            String info = "DISTANCE";
                            for (int i = 0; i < distanceArray.length; i++) {
                                info += TextFormat.format2(",%.8f", distanceArray[i]);
                            }

                            byte[] byteRead = (info + "\r\n").getBytes();
                            receiver.onReceiverCallBack(byteRead.length, byteRead);

                            // @TPDIST is built only when at least 8 values arrive. Index 1 is the
                            // distance, index 6 is converted by toDisplayAngle, and index 7 is
                            // written first.
                            if (distanceArray.length >= 8) {
                                double dStandardVariance = 0.0;

                                double dDistance = distanceArray[1];
                                // In the averaging modes each reading is stored, and the break
                                // leaves the switch until getSurveyTimes() samples exist. With 3
                                // survey times, the first two readings produce only raw lines and
                                // the third produces @TPDIST.
                                if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE ||
                                        TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                                    distanceSamples.add(dDistance);
                                    if (distanceSamples.size() < RecordPointConfig.getInstance().getSurveyTimes()) {
                                        break;
                                    }

                                    dDistance = 0.0;
                                    for (int j = 0; j < distanceSamples.size(); j++) {
                                        // The mean is built by adding each sample divided by the
                                        // count. For example, 10.001, 10.003 and 10.002 give
                                        // 10.002.
                                        dDistance += distanceSamples.get(j) / distanceSamples.size();
                                    }

                                    // In AVERAGE_V2 the last @TPDIST field carries the largest
                                    // absolute deviation from the mean. For the samples above, the
                                    // largest deviation is 0.001; in all other modes the field
                                    // stays 0.
                                    if (TpsSurveyController.getInstance().getMode() == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
                                        double dDiff = 0.0;
                                        for (int j = 0; j < distanceSamples.size(); j++) {
                                            dDiff = Math.max(dDiff, Math.abs(distanceSamples.get(j) - dDistance));
                                        }

                                        dStandardVariance = dDiff;
                                    }
                                }

                                // The two angles are formatted with 8 decimals, the distance with
                                // 4, the prism constant with 2 and the spread with 4.
                                String strCode = TextFormat.format2("@TPDIST,OK,%.8f,%.8f,%.4f,%.2f,%.4f",
                                        distanceArray[7],
                                        VerticalAngleMode.TYPE_HORIZONTAL.toDisplayAngle(distanceArray[6]),
                                        dDistance,
                                        prismConstant,
                                        dStandardVariance);

                                relayMessage(strCode);
                            }
                        }
                    }
                    break;
                    case coordinate:
                    {
                        // Coordinate bundles, and station bundles below, are only echoed as raw
                        // text lines; nothing is relayed for them.
                        double[] dataArray = bundle.getDoubleArray("coordinate");
                        if (null != dataArray) {
                            String info = "COORDINATE";
                            for (int i = 0; i < dataArray.length; i++) {
                                info += TextFormat.format2(",%.8f", dataArray[i]);
                            }

                            byte[] byteRead = (info + "\r\n").getBytes();
                            receiver.onReceiverCallBack(byteRead.length, byteRead);
                        }
                    }
                    break;
                    case station:
                    {
                        double[] dataArray = bundle.getDoubleArray("station");
                        if (null != dataArray) {
                            String info = "STATION";
                            for (int i = 0; i < dataArray.length; i++) {
                                info += TextFormat.format2(",%.8f", dataArray[i]);
                            }

                            byte[] byteRead = (info + "\r\n").getBytes();
                            receiver.onReceiverCallBack(byteRead.length, byteRead);
                        }
                    }
                    break;
                    case realTimeTempAndPress:
                    {
                        // The raw line uses 4 decimals. With at least two values, index 0 as
                        // temperature and index 1 as pressure go to pressureCorrection, and
                        // @TPTEMP is sent with an empty fourth field and a trailing 1.
                        double[] dataArray = bundle.getDoubleArray("realTimeTempAndPress");
                        if (null != dataArray) {
                            String info = "TempAndPress";
                            for (int i = 0; i < dataArray.length; i++) {
                                info += TextFormat.format2(",%.4f", dataArray[i]);
                            }

                            byte[] byteRead = (info + "\r\n").getBytes();
                            receiver.onReceiverCallBack(byteRead.length, byteRead);

                            if (dataArray.length >= 2) {
                                double dScaleF = com.belretec.coords.GeoMath.pressureCorrection(dataArray[0], dataArray[1]);
                                String strCode = TextFormat.format2("@TPTEMP,%.4f,%.4f,,%.4f,1",
                                        dataArray[0],
                                        dataArray[1],
                                        dScaleF);

                                relayMessage(strCode);
                            }
                        }
                    }
                    break;
                    case atmPpm:
                    {
                        double[] dataArray = bundle.getDoubleArray("atmPpm");
                        if (null != dataArray) {
                            String info = "AtmPpm";
                            for (int i = 0; i < dataArray.length; i++) {
                                info += TextFormat.format2(",%.4f", dataArray[i]);
                            }

                            byte[] byteRead = (info + "\r\n").getBytes();
                            receiver.onReceiverCallBack(byteRead.length, byteRead);

                            // Unlike @TPTEMP, the third value is relayed as received rather than
                            // computed here.
                            if (dataArray.length >= 3) {
                                String strCode = TextFormat.format2("@TPATM,%.4f,%.4f,,%.4f,1",
                                        dataArray[0],
                                        dataArray[1],
                                        dataArray[2]);

                                relayMessage(strCode);
                            }
                        }
                    }
                    break;
                    case power:
                    {
                        double[] powerDataArray = bundle.getDoubleArray("power");
                        // The first value is truncated toward zero, so 87.9 is reported as
                        // "@TPPOWER,87".
                        if (null != powerDataArray && powerDataArray.length > 0) {
                            String strMessage = TextFormat.format2("@TPPOWER,%d",
                                    (int) powerDataArray[0]);

                            relayMessage(strMessage);
                        }
                    }
                    break;
                    case compensator:
                        {
                            double[] valueArray = bundle.getDoubleArray("compensator");
                            if (null != valueArray && valueArray.length >= 2) {
                                // Both values are negated and divided by 3600; for example, 36
                                // becomes -0.01. They are only stored here and appear in later
                                // @TPANGLE messages.
                                angleOffsetH = -valueArray[0] / 3600.0;
                                angleOffsetV = -valueArray[1] / 3600.0;
                            }
                        }
                        break;
                    case other:
                        {
                            // The otherInfo string is passed through with CRLF added. The bundle
                            // is ignored when that key is absent.
                            String info = bundle.getString("otherInfo");
                            if (null != info) {
                                byte[] byteRead = (info + "\r\n").getBytes();
                                receiver.onReceiverCallBack(byteRead.length, byteRead);
                            }
                        }
                        break;
                    default:
                    {
                        // Any other type is echoed as its enum name plus Bundle.toString().
                        String info = measureType.toString() + "," + bundle.toString();
                        byte[] byteRead = (info + "\r\n").getBytes();
                        receiver.onReceiverCallBack(byteRead.length, byteRead);
                    }
                        break;
                }
            }
        });

        try{
            // Blocks the calling thread for one second after registering the listener and before
            // the initialization sequence. An interrupt is only printed, and the sequence still
            // runs.
            Thread.sleep(1000);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        //  设置激光
        sendLaserPointer();
        // These status lines report the locally stored values. On a new object they are all 0,
        // with the target reflectorless, and the instrument is not queried.
        sendTmcMode();
        getTarget();

        sendLaserPlummet();

        //  发送查询
        queryInfo();

        //  请求补偿器传感器参数
        DeviceController.getInstance(context).sendText("TS,GET,COMPENSATOR_CORRECT\r\n");

        //  设置棱镜常数
        InstrumentManager.getInstance(context).setParameter(CommandCode.PRISM_CONSTANCE, this.prismConstant);

        //  接收角度
        InstrumentManager.getInstance(context).switchFeature(CommandCode.ANGLE,true);
    }

    public void waitAndAck(double dTime)
    {
        (new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Thread.sleep((long)(600.0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strMessage = TextFormat.format2("@TPBACK,%s", "OK");

                relayMessage(strMessage);
            }
        })).start();
    }

    //  设置棱镜类型
    @Override
    public void setTargetType(ReflectorType nTargetType1)
    {
        // Prism maps to 2, sheet to 1 and every other type to 0. For example, a sheet sends
        // "controlDevicesWithParmas(TypeEnum.EDM,1)\r\n" to the mirror and 1.0 as the EDM
        // parameter.
        this.targetType = nTargetType1;

        double dTargetType = 0.0;

        if (this.targetType == ReflectorType.TYPE_TARGET_PRISM)
        {
            dTargetType = 2.0;
        }
        else if (this.targetType == ReflectorType.TYPE_TARGET_SHEET)
        {
            dTargetType = 1.0;
        }

        // The mirror packet is sent only while at least one control device is listed;
        // InstrumentManager receives the command either way.
        if(!AppUtils.controlDeviceList.isEmpty())
        {
            byte[] bytesSetting = TextFormat.format2("controlDevicesWithParmas(TypeEnum.EDM,%d)\r\n", (int)dTargetType).getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting.length, bytesSetting, 0);
        }

        InstrumentManager.getInstance(context).setParameter(CommandCode.EDM, dTargetType);

        (new Thread(new Runnable()
        {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    // The acknowledgement is sent after 200 ms whether or not the instrument
                    // accepted the change, because no reply is awaited.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strMessage = TextFormat.format2("@TPBACK,%s", "OK");

                relayMessage(strMessage);
            }

        })).start();
    }

    /**
     * 启动测量
     */
    @Override
    public void startDistance(SurveyMode mode)
    {
        // Precision and AVERAGE_V2 map to 3, AVERAGE to 0 and TRACKING to 2. Any other mode keeps
        // the default of 3.
        double dRequestMode = 3.0;
        if(mode == SurveyMode.MODE_SURVEY_DISTANCE_PRECISION || mode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)
        {
            dRequestMode = 3.0;
        }
        else if(mode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE)
        {
            dRequestMode = 0.0;
        }
        else if(mode == SurveyMode.MODE_SURVEY_DISTANCE_TRACKING)
        {
            dRequestMode = 2.0;
        }

        // Cleared on every start, so averaging never mixes readings from earlier runs.
        distanceSamples.clear();

        //  设置测距模式
        if (mode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE)
        {
            //  多次测量模式

            if(!AppUtils.controlDeviceList.isEmpty())
            {
                // AVERAGE sends the sample count as SURVEYMODE_P instead of a SURVEYMODE code.
                // This happens on every AVERAGE start, regardless of currentMode.
                byte[] bytesSetting = TextFormat.format2("controlDevicesWithParmas(TypeEnum.SURVEYMODE_P,%d)\r\n", RecordPointConfig.getInstance().getSurveyTimes()).getBytes();
                TpsDeviceManager.getInstance().sendPacket(bytesSetting.length, bytesSetting, 0);
            }
            InstrumentManager.getInstance(context).setParameter(CommandCode.SURVEYMODE_P, RecordPointConfig.getInstance().getSurveyTimes());
            // Recording 0 means that a later precision (3) or tracking (2) request differs by more
            // than 0.0001 and sends a fresh SURVEYMODE command.
            this.currentMode = dRequestMode;
        }
        else
        {
            // The mode command is sent only when the stored mode differs from the requested one
            // by more than 0.0001. Otherwise the instrument keeps its current mode.
            if (Math.abs(this.currentMode - dRequestMode) > 0.0001) {

                //  普通测量模式
                if(!AppUtils.controlDeviceList.isEmpty())
                {
                    byte[] bytesSetting = TextFormat.format2("controlDevicesWithParmas(TypeEnum.SURVEYMODE,%d)\r\n", (int) (dRequestMode)).getBytes();
                    TpsDeviceManager.getInstance().sendPacket(bytesSetting.length, bytesSetting, 0);
                }
                InstrumentManager.getInstance(context).setParameter(CommandCode.SURVEYMODE, dRequestMode);
                this.currentMode = dRequestMode;
            }
        }

        try
        {
            // Blocks the caller for 300 ms between setting the mode and switching distance on.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(!AppUtils.controlDeviceList.isEmpty())
        {

            byte[] bytesSetting1 = TextFormat.format2("controlDevices(TypeEnum.DISTANCE,true)\r\n").getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting1.length, bytesSetting1, 0);
        }
        // Readings come back through the data listener's distance case.
        InstrumentManager.getInstance(context).switchFeature(CommandCode.DISTANCE,true);
    }

    /**
     * 停止测量
     */
    @Override
    public void stopDistance()
    {
        // Stops the measurement on both links. distanceSamples is left as it is until the next
        // startDistance.
        if(!AppUtils.controlDeviceList.isEmpty())
        {
            byte[] bytesSetting1 = TextFormat.format2("controlDevices(TypeEnum.DISTANCE,false)\r\n").getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting1.length, bytesSetting1, 0);
        }
        InstrumentManager.getInstance(context).switchFeature(CommandCode.DISTANCE,false);
    }

    //  初始化气象改正数
    @Override
    public void getPpm()
    {
        if(!AppUtils.controlDeviceList.isEmpty())
        {
            byte[] bytesSetting1 = "getAtmPpm()".getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting1.length, bytesSetting1, 0);
        }
        // The reply arrives as an atmPpm bundle and is relayed as @TPATM.
        InstrumentManager.getInstance(context).queryAtmPpm();
    }

    //  返回气象改正数（TPATM命令）
    @Override
    public void getAtm()
    {
        // Handled the same way as getPpm.
        getPpm();
    }

    //  设置EDM参数 (实体方法)
    //  dTemperature   单位 摄氏度
    //  dAtmPressure   单位 hPa
    @Override
    public void setAtm(double dTemperature, double dAtmPressure)
    {
        // The scale factor is computed from temperature (°C) and pressure (hPa), and all three
        // values are applied together. The acknowledgement follows 300 ms later.
        double dScaleF = com.belretec.coords.GeoMath.pressureCorrection(dTemperature, dAtmPressure);
        if(!AppUtils.controlDeviceList.isEmpty())
        {
            byte[] bytesSetting1 = TextFormat.format2("setAtmPpm(%.4f,%.4f,%.4f)\r\n", dTemperature, dAtmPressure, dScaleF).getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting1.length, bytesSetting1, 0);
        }
        InstrumentManager.getInstance(context).setStationFactors(dTemperature, dAtmPressure, dScaleF);

        (new Thread(new Runnable()
        {
            @Override // java.lang.Runnable
            public void run()
            {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strMessage = TextFormat.format2("@TPBACK,%s", "OK");

                relayMessage(strMessage);
            }

        })).start();
    }

    //  返回补偿器状态（TPTMC命令）
    public void sendTmcMode() {
        // Reports the stored compensatorValue, which setTmcMode sets, followed by the constant 2.
        String strCode = TextFormat.format2("@TPTMC,%d,2", this.compensatorValue);

        relayMessage(strCode);
    }

    //  请求或设置仪器的温度、气压（TPTEMP命令）
    @Override
    public void getTemperature()
    {
        if(!AppUtils.controlDeviceList.isEmpty())
        {
            byte[] bytesSetting1 = "realTimeTempAndPress()".getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting1.length, bytesSetting1, 0);
        }
        // The reply arrives as a realTimeTempAndPress bundle and is relayed as @TPTEMP.
        InstrumentManager.getInstance(context).requestTemperature();
    }

    //  返回棱镜类型（TPTARGET命令）
    @Override
    public void getTarget()
    {
        int nCode = 13;

        // Reports the code of the stored target type, followed by the fixed fields 0 and nCode.
        String strCode = TextFormat.format2("@TPTARGET,%d,0,%d", this.targetType.getCode(), nCode);

        relayMessage(strCode);
    }

    //  返回激光对中状态
    public void sendLaserPlummet()
    {
        // Reports the stored plummet state, followed by the constant 1. The instrument is not
        // queried.
        String strMessage = TextFormat.format2("@TPPLUMMET,%d,%d",
                this.laserPlummetState,
                1);

        relayMessage(strMessage);
    }

    //  返回激光指向状态
    public void sendLaserPointer()
    {
        // Reports the stored pointer state, followed by the constant 1.
        String strMessage = TextFormat.format2("@TPLASER,%d,%d",
                this.laserPointerState,
                1);

        relayMessage(strMessage);
    }

    //  设置激光指向状态
    @Override
    public void setLaserLevel(int nLaserPointer)
    {
        if(!AppUtils.controlDeviceList.isEmpty())
        {
            // Any non-zero value switches the pointer on, but the raw value is stored. For
            // example, 2 turns it on and is later reported as "@TPLASER,2,1".
            byte[] bytesSetting = TextFormat.format2("controlDevices(TypeEnum.LASER_POINTER,%s)\r\n", (nLaserPointer == 0 ? "false" :"true")).getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting.length, bytesSetting, 0);
        }

        this.laserPointerState = nLaserPointer;

        InstrumentManager.getInstance(context).switchFeature(CommandCode.LASER_POINTER,nLaserPointer == 0 ? false :true);

        (new Thread(new Runnable()
        {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strMessage = TextFormat.format2("@TPBACK,%s", "OK");

                relayMessage(strMessage);
            }

        })).start();
    }

    //  设置补偿器状态
    @Override
    public void setTmcMode(int nCompensatorState)
    {
        if(!AppUtils.controlDeviceList.isEmpty())
        {
            // The state goes to the mirror as an integer and to InstrumentManager as a double, and
            // @TPTMC later reports it as stored.
            byte[] bytesSetting = TextFormat.format2("controlDevicesWithParmas(TypeEnum.COMPENSATOR,%d)\r\n", nCompensatorState).getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting.length, bytesSetting, 0);
        }

        this.compensatorValue = nCompensatorState;

        InstrumentManager.getInstance(context).setParameter(CommandCode.COMPENSATOR, (new Double(nCompensatorState)).doubleValue());

        (new Thread(new Runnable()
        {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strMessage = TextFormat.format2("@TPBACK,%s", "OK");

                relayMessage(strMessage);
            }

        })).start();
    }

    //  设置激光对中状态
    @Override
    public void setPlummetLevel(int bLaser)
    {
        if(!AppUtils.controlDeviceList.isEmpty())
        {
            // As with the pointer, any non-zero value switches the plummet on, and the raw value
            // is kept for @TPPLUMMET.
            byte[] bytesSetting = TextFormat.format2("controlDevices(TypeEnum.LASER_PLUMMET,%s)\r\n", (bLaser == 0 ? "false" :"true")).getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting.length, bytesSetting, 0);
        }

        this.laserPlummetState = bLaser;

        InstrumentManager.getInstance(context).switchFeature(CommandCode.LASER_PLUMMET,bLaser == 0 ? false :true);

        (new Thread(new Runnable()
        {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strMessage = TextFormat.format2("@TPBACK,%s", "OK");

                relayMessage(strMessage);
            }

        })).start();
    }

    //  返回棱镜常数
    @Override
    public void getConstant() {
        // Reports the stored prism constant with 4 decimals.
        String strCode = TextFormat.format2("@TPCONSTANT,%.4f", this.prismConstant);

        relayMessage(strCode);
    }

    //  设置方位角
    @Override
    public void setAzimuth(double azimuth)
    {
        // The azimuth is normalized before sending, and both links receive the same value, with 6
        // decimals in the mirror text. The acknowledgement waits 500 ms, the longest delay of the
        // setters.
        double dA = GeoMath.normalizeAngle360(azimuth);

        if(!AppUtils.controlDeviceList.isEmpty())
        {
            byte[] bytesSetting = TextFormat.format2("controlDevicesWithParmas(TypeEnum.AZIMUTH,%.6f)\r\n", dA).getBytes();
            TpsDeviceManager.getInstance().sendPacket(bytesSetting.length, bytesSetting, 0);
        }
        InstrumentManager.getInstance(context).setParameter(CommandCode.AZIMUTH, dA);

        (new Thread(new Runnable()
        {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String strMessage = TextFormat.format2("@TPBACK,%s", "OK");

                relayMessage(strMessage);
            }

        })).start();
    }
}
