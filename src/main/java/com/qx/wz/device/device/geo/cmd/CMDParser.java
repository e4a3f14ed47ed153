/*
 * Parses text replies from a GNSS receiver that start with "@GNSS" and turns them into app data
 * objects. parserGnss splits each reply into the GET/SET verb, the command key, the OK/ERROR
 * status and the values that run up to the '*'. It then routes the reply by key to one small
 * handler, and error replies go to paserErrorMsg instead. Many handlers only store a value in a
 * field: device info, GNSS system flags, antenna parts, link settings and recording parameters. A
 * later key's handler combines those fields and publishes them, so results depend on the order in
 * which the receiver answers. Results go out in two ways: through the main-looper Handler to
 * AbDevice.onDataChanged, or at once through ReceiverListener callbacks on the calling thread.
 */
package com.qx.wz.device.device.geo.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qx.wz.device.AbDevice;
import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.xutils.StringUtil;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxBattery;
import com.qx.wz.device.bean.QxChList;
import com.qx.wz.device.bean.QxCoord;
import com.qx.wz.device.bean.QxCurrent;
import com.qx.wz.device.bean.QxDevInfo;
import com.qx.wz.device.bean.QxMountPointList;
import com.qx.wz.device.bean.QxRecordStatus;
import com.qx.wz.device.bean.QxRegValid;
import com.qx.wz.device.bean.QxSetting;
import com.qx.wz.device.bean.QxSystem;
import com.qx.wz.device.bean.QxTypeCNmea;
import com.qx.wz.device.bean.StatusDataDouble;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.device.enumeration.DeviceDiffMode;
import com.qx.wz.device.enumeration.DeviceWorkMode;
import com.qx.wz.device.enumeration.RadioMode;
import com.qx.wz.device.util.DeviceUtil;
import com.qx.wz.device.util.ObjShareUtil;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.magic.receiver.ReceiverListener;
import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.xutils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps state between parserCmd calls, in the cached beans and the partial values
 * stored by handlers. Replies from one device should therefore reach one instance in the order
 * they arrive.
 */
public class CMDParser {
    private static final String TAG = "CMDParser";
    private static final String SPLITE = ",";
    /**
     * Marks the start of the checksum; value text is cut at the first index of this character.
     */
    private static final String CRC = "*";
    private static final String OK = "OK";
    private static final String ERROR = "ERROR";
    private static final String GNSS = "@GNSS";
    private static final String GET = "GET";
    private static final String SET = "SET";
    // 关键字加上其后的分隔符的长度
    private static final int OK_INDEX = OK.length() + 1;
    /**
     * Length of "ERROR" plus the comma after it, which is 6, used to skip to the first value in
     * error replies.
     */
    private static final int ERROR_INDEX = ERROR.length() + 1;
    /**
     * Factor applied to the battery percentage to get the available time in parserBatteryLevel;
     * for example, 50% gives 9 * 50 = 450.
     */
    private int X1_AvailablePowerPerSecond = 9;
    /**
     * Factor used instead of the one above when the cached model equals one specific model string;
     * for example, 50% gives 400.
     */
    private int SELITE_AvailablePowerPerSecond = 8;
    private static final String DOT = ",";
    private AbDevice abDevice;
    private Context context;
    private ReceiverListener receiverListener;
    /**
     * Filled field by field from the DEVICE/GPS/NETWORK version and serial replies. It is
     * published only from parserInfoModel, so the values already stored when the model reply
     * arrives are what that message carries.
     */
    private QxDevInfo qxDevInfo = new QxDevInfo();
    /**
     * GPS, BeiDou, Galileo and Glonass flags are only stored here; the whole object is published
     * when the QZSS reply arrives.
     */
    private QxSystem qxSystem = new QxSystem();
    /**
     * Its protocol list is rebuilt on every RADIO.AVAILABLE_MODE reply and the object is published
     * again.
     */
    private QxChList qxRadioChList = new QxChList();
    /**
     * Collects protocol, channel and baud rate from separate replies. It is published from
     * parseRadioFrequency, which also reads the channel stored here.
     */
    private QxSetting qxSetting = new QxSetting();
    /**
     * Written by parseDeviceAvailableMode and parseRegStatus. parserRadioFirmwareVer reads its
     * radio flag.
     */
    private QxRegValid qxRegValid = new QxRegValid();
    public CMDParser(Context context, AbDevice abDevice, ReceiverListener receiverListener) {
        this.context = context;
        this.abDevice = abDevice;
        this.receiverListener = receiverListener;
    }

    /**
     * Sets the IMU value and attaches a new rover bean with radio false. Each call therefore
     * discards the radio flag set by an earlier reply, and the caller then sets it again.
     */
    private void initRegVaild(){
        qxRegValid.setImu("tilt");

        Device.RegValid.Reginfo.RoverStationBean roverStationBean = new Device.RegValid.Reginfo.RoverStationBean();
        qxRegValid.setRoverStationBean(roverStationBean);
        roverStationBean.setRadio(false);


    }

    /**
     * Pairs an attribute name with its payload so that one Message can carry both to the
     * main-thread handler.
     */
    public static class MsgBean {
        public AttrName name;
        public Object obj;

        public MsgBean(AttrName name, Object obj) {
            this.name = name;
            this.obj = obj;
        }
    }

    /**
     * Bound to the main looper, so onDataChanged runs on the UI thread whichever thread called
     * parserCmd. Messages that arrive while abDevice is null are dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (abDevice == null)
                return;
            // sendMessage always attaches a MsgBean, so the cast holds for messages posted by this
            // class.
            if (msg.obj != null) {
                MsgBean bean = (MsgBean) msg.obj;
                abDevice.onDataChanged(bean.name, bean.obj);
            }
        }
    };

    /**
     * The payload is passed by reference. Cached beans such as qxSetting or qxDevInfo that change
     * again before delivery show those later values when the message is handled.
     */
    private void sendMessage(AttrName name, Object obj) {
        handler.obtainMessage(0, new MsgBean(name, obj)).sendToTarget();
    }

    public void parserCmd(String msg) {
        Log.d(TAG, msg + "");
        if (msg.startsWith(GNSS)) {
            parserGnss(msg);
        }
    }

    /**
     * Sets the manager's sensor flag at once, on the calling thread. The matching notification
     * reaches AbDevice later, on the main thread.
     */
    private void notifySensorStartCalibration(boolean isStart) {
        QxDeviceManager.getInstance().setSensorOpened(isStart);
        sendMessage(AttrName.GEOSENSOR_START_CALIBRATION, isStart);
    }

    private void notifySensorCalibrationSuccess(boolean isSuccess) {
        sendMessage(AttrName.GEOSENSOR_CALIBRATION_SUCCESS, isSuccess);
    }

    private void notifySensorCalibration(boolean isClose) {
        sendMessage(AttrName.GEOSENSOROPEN, isClose);
    }

    private void parserGnss(String strGnss) {
        /**
         * 设备返回的语句以','分隔:
         * 1.@GNSS 语句开头关键字
         * 2.GET 或 SET
         * 3.执行的命令
         * 4.OK 或 ERROR, 其后到'*'之间为返回的值
         * */

        int crcLength = strGnss.indexOf(CRC);
        // First "OK" anywhere in the line, which is not necessarily the status field; -1 when
        // absent.
        int okLength = strGnss.indexOf(OK);

        String[] datas = strGnss.split(SPLITE);
        // Replies without a '*' or with fewer than four comma fields are ignored without any
        // notification.
        if (crcLength == -1 || datas == null || datas.length < 4) {
            return;
        }
        String key = datas[2];

        // Error path: the status field is not OK and the word ERROR appears somewhere in the line.
        if (!datas[3].equals(OK) && strGnss.contains(ERROR)) {
            paserErrorMsg(datas, key, strGnss, crcLength);
            return;
        }


        // The combined test is true only for SET replies. These keys report events and need no
        // value text, so they are handled before the value check below.
        if ((datas[1].equals(GET) || datas[1].equals(SET)) && datas[1].equals(SET)) {

            if ("SENSOR.ENABLE".equals(key)) {
                parserSensorOpen(key, datas);
            } else if ("SENSOR.DISABLE".equals(key)) {
                parserSensorClose(key, datas);
            } else if ("SENSOR.CALIBRATE.POLE".equals(key)) {
                paserSensorPole(key, datas);
            } else if ("SENSOR.CALIBRATE.FINISH".equals(key)) {
                paserSensorFinish(key, datas);
            } else if ("NETWORK.QIANXUN.ACTIVATION.RESULT".equals(key)) {
                //账号激活成功回调
                sendMessage(AttrName.GEOACTIVATION, new StatusDataInt(1));
            } else if ("QIANXUN.AUDITINFO.RESULT".equals(key)) {
                sendMessage(AttrName.GEOAUDITINFO, new StatusDataInt(1));
            }
        }

        // Registration success is reported for any verb, and before the value check, because the
        // reply may carry no values.
        if ("DEVICE.REGI".equals(key)) {
            //注册成功回调
            parserRegi(null);
        }

        // Stops when no value text sits between "OK," and '*'. For "...,OK*12" the start index
        // OK+3 lies past the '*', and for "...,OK,*12" it equals it; both return here.
        if ((okLength + OK_INDEX) >= crcLength) {
            return;
        }
        Log.d(TAG, "sub vals : " + strGnss.substring(okLength + OK_INDEX, crcLength));
        // Values are comma-separated after the status. Every handler below reads only
        // compatible[0].
        String compatible[] = strGnss.substring(okLength + OK_INDEX, crcLength).split(SPLITE);

        // Keys are matched exactly and case-sensitively; unmatched keys are dropped without a
        // message.
        if ("DEVICE.BATTERY_CHARGING".equals(key)) {//是否处于充电状态
            paserBatteryCharging(compatible);
        } else if ("DEVICE.POWER_LEVEL".equals(key)) {//获取电量的百分比
            parserBatteryLevel(compatible);
        } else if ("DEVICE.INFO.MODEL".equals(key)) {//获取设备的型号
            parserInfoModel(compatible);
        } else if ("DEVICE.INFO.SERIAL".equals(key)) {//获取设备的SN号
            parserSerial(compatible);
        } else if ("DEVICE.INFO.PN".equals(key)) {//获取设备的PN号
            parserPN(compatible);
        } else if ("DEVICE.INFO.HARDWARE_VER".equals(key)) {//获取设备的硬件版本号
            parserHardwareVersion(compatible);
        } else if ("DEVICE.INFO.FIRMWARE_VER".equals(key)) {//获取设备的固件版本号
            parserFirmwareVersion(compatible);
        } else if ("GPS.INFO.FIRMWARE_VER".equals(key)) {//获取gps固件版本号
            parserGPSFirmwareVersion(compatible);
        } else if ("DEVICE.INFO.MCU_VER".equals(key)) {//获取mcu版本号
            parserMcuVersion(compatible);
        } else if ("RADIO.INFO.FIRMWARE_VER".equals(key)) {//获取电台版本
            parserRadioFirmwareVer(compatible);

        } else if ("NETWORK.INFO.FIRMWARE_VER".equals(key)) {//获取网络固件版本
            parserNetworkFirmwareVersion(compatible);
        } else if ("DEVICE.ANT_MEASURE".equals(key)) {//获取天线量取方式
            paserAntMeasure(compatible);
        } else if ("DEVICE.ANT_HEIGHT".equals(key)) {//获取天线高
            parserAntHeight(compatible);
        } else if ("GPS.GPS".equals(key)) {//获取GPS的打开状态
            parserGpsStatus(compatible);
        } else if ("GPS.BEIDOU".equals(key)) {//获取北斗的状态
            parserBeiDouStatus(compatible);
        } else if ("GPS.GALILEO".equals(key)) {//获取伽利略的状态
            parserGalileoStatus(compatible);
        } else if ("GPS.GLONASS".equals(key)) {//获取格洛纳斯的状态
            parserGlonassStatus(compatible);
        } else if ("GPS.QZSS".equals(key)) {//获取QZSS的状态
            parserQzss(compatible);
        } else if ("QIANXUN.KEY".equals(key)) {
            parserAk(compatible);
        } else if ("QIANXUN.SECRET".equals(key)) {
            parserAs(compatible);
        } else if ("DEVICE.EXPIRE_DATE".equals(key)) {
            parserExpireDate(compatible);  //账号过期时间
        } else if ("GPS.ELE_MASK".equals(key)) {
            parserEleMask(compatible);  //截止角
        } else if ("DEVICE.SYS_MODE".equals(key)) {
            paserWorkMode(compatible);  //工作模式
        } else if ("DEVICE.CUR_DATALINK".equals(key)) {
            paserDataLink(compatible);  //差分模式
        } else if ("SENSOR.INFO.MODEL".equals(key)) {
            paserSensorInfoMode(compatible);  //SENSOR_INFO_MODE
        } else if ("QIANXUN.CURCOORDSYS".equals(key)) {
            paserCoorSystem(compatible); //Coordsys
        } else if ("DEVICE.RECORD.POINTNAME".equals(key)) {
            paserRecordPointName(compatible); //RECORD_POINT_NAME
        } else if ("DEVICE.RECORD.INTERVAL".equals(key)) {
            paserRecordInterval(compatible);  //RECORD_INTERVAL
        } else if ("DISK.FREESPACE".equals(key)) {
            paserFreespace(compatible);  //FREESPACE
        } else if ("DISK.TOTALSPACE".equals(key)) {
            paserTotalspace(compatible); //TOTALSPACE
        } else if ("NETWORK.QIANXUN.ACTIVATION_STATUS".equals(key)) {
            parseActiveStatus(compatible); //NETWORK_ACTIVATION_STATUS
        } else if ("QIANXUN.EXPIRATION_DATE".equals(key)) {
            parseDevActiveExpireDate(compatible);  //NETWORK_EXPIRATION_DATE
        } else if ("NETWORK.MOUNTPOINTLIST".equals(key)) {
            parseMountPoint(compatible);  //NETWORK MOUNTPOINTLIST
        } else if ("NETWORK.MODE".equals(key)) {
            parseNetworkMode(compatible);  //NETWORK MODE
        } else if ("ANTENNA.TYPE".equals(key)) {
            paserAntennaType(compatible);  //ANTENNA TYPE
        } else if ("ANTENNA.R".equals(key)) {
            paserAntennaR(compatible);  //ANTENNA R
        } else if ("ANTENNA.H".equals(key)) {
            paserAntennaH(compatible);  //ANTENNA H
        } else if ("ANTENNA.HL1".equals(key)) {
            paserAntennaHL1(compatible);  //ANTENNA HL1
        } else if ("ANTENNA.HL2".equals(key)) {
            paserAntennaHL2(compatible);  //ANTENNA HL2
        } else if ("NETWORK.ADDR".equals(key)) {
            paserAddr(compatible);  //NETWORK ADDR
        } else if ("NETWORK.PORT".equals(key)) {
            paserPort(compatible);  //NETWORK PORT
        } else if ("NETWORK.MOUNTPOINT".equals(key)) {
            paserMountpoint(compatible);  //NETWORK MOUNTPOINT
        } else if ("NETWORK.MOUNTPOINTUSERPASS".equals(key)) {
            paserUserpass(compatible);  //NETWORK USERPASS
        } else if ("DEVICE.LOGLIST".equals(key)) {
            parseGnssLogList(compatible);  //GNSS LOGLIST
        }
        else if ("NETWORK.STATUS".equals(key)) {
            parseNetworkStatus(compatible);  //NETWORK STATUS
        }
        else if ("RADIO.AVAILABLE_MODE".equals(key)) {
            parseRadioAvailableMode(compatible);  //RADIO AVAILABLE MODE
        }
        else if ("DEVICE.AVAILABLE_DATALINK".equals(key)) {
            parseDeviceAvailableDatalink(compatible);  //Device AVAILABLE DATALINK
        }
        else if ("DEVICE.AVAILABLE_MODEL".equals(key)) {
            parseDeviceAvailableMode(compatible);  //Device AVAILABLE MODE
        }
        else if ("RADIO.MODE".equals(key)) {
            parseRadioModeProto(compatible);  //RADIO MODE
        }else if ("RADIO.CHANNEL".equals(key)) {
            parseRadioChannel(compatible);  //RADIO CHANNEL
        }else if ("RADIO.FREQUENCY".equals(key)) {
            parseRadioFrequency(compatible);  //RADIO frequency
        }else if ("RADIO.LINKSPEED".equals(key)) {
            parseRadioInnerBaudrate(compatible);  //RADIO baudrate
        }else if ("DEVICE.REG_OPTION".equals(key)) {
            parseRegStatus(compatible);  //REGVALID

        }

    }

    /**
     * Stores the protocol id without publishing it; a blank value leaves the previous protocol in
     * place.
     */
    private void parseRadioModeProto(String[] compatible) {
        String radioModeProtoId = compatible[0];
        Log.d(TAG, "RadioModeProto : " + radioModeProtoId);
        if (StringUtil.isNotBlank(radioModeProtoId)) {
            qxSetting.setProtocol(DeviceUtil.toIntValue(radioModeProtoId));

        }
    }

    /**
     * Stores the channel as text. parseRadioFrequency later uses it to pick one of eight
     * frequencies.
     */
    private void parseRadioChannel(String[] compatible) {
        String channel = compatible[0];
        Log.d(TAG, "RadioChannel : " + channel);
        if (StringUtil.isNotBlank(channel)) {
            qxSetting.setChannel(channel);
        }
    }

    /**
     * Expects eight '|'-separated frequencies. Channel n selects entry n-1 and channel 0 selects
     * the last one; for example, channel "3" picks splites[2]. With any other entry count the
     * frequency stays unchanged, but qxSetting is still published.
     */
    private void parseRadioFrequency(String[] compatible) {
        String freqStr = compatible[0];
        if (StringUtil.isNotBlank(freqStr)) {
            String[] splites = freqStr.split("\\|");
            if (splites == null || splites.length != 8) {

            } else {
                int index = DeviceUtil.toIntValue(qxSetting.getChannel());
                if (index == 0) {
                    qxSetting.setRadioFrequency(DeviceUtil.toDoubleValue(splites[7]));
                } else {
                    qxSetting.setRadioFrequency(DeviceUtil.toDoubleValue(splites[index - 1]));
                }

            }
            // Publishes the protocol, channel and baud rate stored by earlier replies together
            // with the frequency.
            sendMessage(AttrName.SETTING, qxSetting);
        }
    }

    /**
     * Stored only; it reaches listeners with the next RADIO.FREQUENCY reply.
     */
    private void parseRadioInnerBaudrate(String[] compatible) {
        String baudrate = compatible[0];
        if (StringUtil.isNotBlank(baudrate)) {
            qxSetting.setBaudRate(DeviceUtil.toIntValue(baudrate));
        }
    }

    /**
     * Builds the protocol list from '|'-separated ids. Entries that do not parse keep -1 and are
     * skipped, as are ids for which RadioMode returns a blank name. The result replaces the old
     * list even when it ends up empty.
     */
    private void parseRadioAvailableMode(String[] compatible) {
        String availableModeStr = compatible[0];
        Log.d(TAG, "ActiveStatus : " + availableModeStr);
        if (StringUtil.isNotBlank(availableModeStr)) {
            String[] modes = availableModeStr.split("\\|");
            if (modes != null && modes.length > 0) {
                List<QxChList.ProtoListBean> protoListBeans = new ArrayList<>();
                for (String modeTmp : modes) {
                    int protoId = -1;
                    // A parse failure is swallowed, and protoId stays -1 so the check below skips
                    // the entry.
                    try {
                        protoId = Integer.parseInt(modeTmp);
                    } catch (Exception e) {
                    }
                    if (protoId > -1) {
                        String protoName = RadioMode.getRadioModeName(protoId);
                        if (StringUtil.isNotBlank(protoName)) {
                            QxChList.ProtoListBean protoListBean = new QxChList.ProtoListBean();
                            protoListBean.setProtoID(protoId);
                            protoListBean.setProtoName(protoName);
                            protoListBean.setFreqList(qxRadioChList.getSeLiteFreqList());
                            // Only the HZSZ mode gets the baud-rate list; every other protocol
                            // carries null.
                            if (protoName.equalsIgnoreCase(RadioMode.HZSZ.getValue())) {
                                protoListBean.setBaudrate(qxRadioChList.getSeLiteBaudrateList());
                            }else {
                                protoListBean.setBaudrate(null);
                            }
                            protoListBeans.add(protoListBean);
                        }
                    }

                }

                qxRadioChList.setProtoList(protoListBeans);
                sendMessage(AttrName.CHLIST, qxRadioChList);

            }
        }

    }

    /**
     * Each item has the form TYPE:sentence. Unknown types are skipped, and a repeated type
     * overwrites the earlier sentence. A new QxTypeCNmea is published even when no item matched.
     */
    private void parseGnssLogList(String[] compatible) {
        /**
         * 日志按照'|'截取, 每一项为 类别:语句, 类别包括
         * 1、GGA
         * 2、GSA
         * 3、GSV
         * 4、RMC
         * 5、VTG
         * 6、GLL
         * 7、ZDA
         */

        String logStr = compatible[0];
        if (!TextUtils.isEmpty(logStr)) {
            String[] items = logStr.split("\\|");
            if (items != null && items.length > 0) {
                QxTypeCNmea qxTypeCNmea = new QxTypeCNmea();
                Link.TypeC.Nmea nmea = new Link.TypeC.Nmea();
                for (String logTmp : items) {
                    if (!TextUtils.isEmpty(logTmp)) {
                        // Only the text between the first and second ':' is kept as the sentence.
                        String[] logs = logTmp.split("\\:");
                        if (logs != null && logs.length > 1) {
                            String key = logs[0];
                            String log = logs[1];
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(log)) {
                                if (key.equals("GGA"))
                                    nmea.setGGA(log);
                                else if (key.equals("GSA"))
                                    nmea.setGSA(log);
                                else if (key.equals("GSV"))
                                    nmea.setGSV(log);
                                else if (key.equals("RMC"))
                                    nmea.setRMC(log);
                                else if (key.equals("VTG"))
                                    nmea.setVTG(log);
                                else if (key.equals("GLL"))
                                    nmea.setGLL(log);
                                else if (key.equals("ZDA"))
                                    nmea.setZDA(log);
                            }

                        }
                    }
                }
                qxTypeCNmea.setData(nmea);
                sendMessage(AttrName.QXTYPECNMEA, qxTypeCNmea);
            }
        }
    }

    /**
     * Status codes 435 and 437 map to 1; every other value, including one that does not parse,
     * maps to 0.
     */
    private void parseNetworkStatus(String[] compatible) {
        String activeStatus = compatible[0];
        Log.d(TAG, "ActiveStatus : " + activeStatus);
        if (DeviceUtil.toIntValue(activeStatus) == 435 || DeviceUtil.toIntValue(activeStatus) == 437) {
            sendMessage(AttrName.GEONETWORKSTATUS, new StatusDataInt(1));
        } else {
            sendMessage(AttrName.GEONETWORKSTATUS, new StatusDataInt(0));
        }
    }

    /**
     * Radio support depends on the second '|' item: "X|RADIO" sets it true, while a single item or
     * any other second item sets it false. qxRegValid is then published. Exceptions are swallowed,
     * so nothing is sent when one occurs.
     */
    private void parseDeviceAvailableMode(String[] compatible) {
        String availableModeStr = compatible[0];
        Log.d(TAG, "ActiveStatus : " + availableModeStr);
        if (StringUtil.isNotBlank(availableModeStr)) {
            String[] modes = availableModeStr.split("\\|");
            if (modes != null) {
                try {
                    initRegVaild();
                    //第二项为RADIO时支持电台
                    if (modes.length >= 2 && !TextUtils.isEmpty(modes[1]) && modes[1].equals("RADIO")) {
                        qxRegValid.getRoverStationBean().setRadio(true);
                    } else {
                        qxRegValid.getRoverStationBean().setRadio(false);
                    }
                    sendMessage(AttrName.REGVALID, qxRegValid);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only logs the value; nothing is stored or published.
     */
    private void parseDeviceAvailableDatalink(String[] compatible) {

        String ntripListStr = compatible[0];
        Log.d(TAG, "ActiveStatus : " + ntripListStr);
    }

    /**
     * A value of 0 reports unregistered (0). Any other value reports registered (1), and
     * qxRegValid is updated but not published here. The NTRIP flags change only when the value has
     * exactly eight binary digits, that is 128 to 255.
     */
    private void parseRegStatus(String[] compatible) {
        String statusStr = compatible[0];
        int statusInt = DeviceUtil.toIntValue(statusStr);
        if(statusInt==0){
            //未注册
            sendMessage(AttrName.GEOREGSTATUS, new StatusDataInt(0));
        }else {
            //已注册
            String oriStr = Integer.toBinaryString(statusInt);
            Log.d(TAG, "s:" + oriStr);
            if (oriStr.length() == 8) {
                // The last two binary digits are read as a decimal number: "00"→0, "01"→1,
                // "10"→10, "11"→11. For example, 131 is "10000011", which gives 11, so the qx and
                // other flags become true. A value of 10 clears all five flags.
                int last2Bit = DeviceUtil.toIntValue(oriStr.substring(oriStr.length() - 2, oriStr.length()));
                if (last2Bit == 1||last2Bit == 0) {
                    qxRegValid.setQx_ntrip(true);
                    qxRegValid.setP_ntrip(false);
                    qxRegValid.setCm_ntrip(false);
                    qxRegValid.setSe_ntrip(false);
                    qxRegValid.setOther_ntrip(false);
                }else {
                    qxRegValid.setQx_ntrip(true);
                    qxRegValid.setP_ntrip(false);
                    qxRegValid.setCm_ntrip(false);
                    qxRegValid.setSe_ntrip(false);

                    if (last2Bit == 11) {
                        //其他
                        qxRegValid.setOther_ntrip(true);
                    } else {
                        qxRegValid.setQx_ntrip(false);
                        qxRegValid.setOther_ntrip(false);
                    }
                }

            }

            sendMessage(AttrName.GEOREGSTATUS, new StatusDataInt(1));
        }
    }

    /**
     * Keeps the key for parserAs, so the KEY reply must arrive before the SECRET reply.
     */
    private void parserAk(String[] compatible) {
        key = compatible[0];
    }

    /**
     * Three specific status codes report success (1). Any other code reports 0, with the raw text
     * in params1.
     */
    private void parseActiveStatus(String[] compatible) {
        String activeStatus = compatible[0];
        Log.d(TAG, "ActiveStatus : " + activeStatus);
        if (DeviceUtil.toIntValue(activeStatus) == 10123 || DeviceUtil.toIntValue(activeStatus) == 10124 || DeviceUtil.toIntValue(activeStatus) == 10130) {
            //激活成功
            sendMessage(AttrName.GEOACTIVATIONSTATUS, new StatusDataInt(1));
        } else {
            //激活失败
            StatusDataInt.Info errorInfo = new StatusDataInt.Info();
            errorInfo.setParams1(activeStatus);
            sendMessage(AttrName.GEOACTIVATIONSTATUS, new StatusDataInt(0, errorInfo));
        }
    }

    /**
     * Always sends status 0 and puts the raw date text in params1.
     */
    private void parseDevActiveExpireDate(String[] compatible) {
        String expireDate = compatible[0];
        Log.d(TAG, "ActiveStatus : " + expireDate);
        StatusDataInt.Info errorInfo = new StatusDataInt.Info();
        errorInfo.setParams1(expireDate);
        sendMessage(AttrName.GEOACTIVEEXPIRETIME, new StatusDataInt(0, errorInfo));
    }

    /**
     * Each '|' item becomes a mount point with a second argument of 1. Empty input still publishes
     * an empty list.
     */
    private void parseMountPoint(String[] compatible) {
        String ntripListStr = compatible[0];
        List<QxMountPointList.QxMountPoint> mountPoints = new ArrayList<>();
        if (!TextUtils.isEmpty(ntripListStr)) {
            String[] items = ntripListStr.split("\\|");
            if (items != null && items.length > 0) {
                for (String logTmp : items) {
                    mountPoints.add(new QxMountPointList.QxMountPoint(logTmp, 1));
                }
            }
        }
        QxMountPointList mountPointList = new QxMountPointList(mountPoints);
        sendMessage(AttrName.MOUNTPOINTLIST, mountPointList);
    }

    /**
     * Updates the shared linkSettings: one mode literal sets type 1 and a fixed server type,
     * "NTRIP" sets type 2, and other modes leave it unchanged. The mode text is published with
     * status 1 in every case.
     */
    private void parseNetworkMode(String[] compatible) {
        String mode = compatible[0];
        if (mode.equals("QIANXUN")) {
            linkSettings.setType(1);
            linkSettings.setServer_type("qx_oss");
        } else if (mode.equals("NTRIP")) {
            linkSettings.setType(2);
        }
        StatusDataInt.Info info = new StatusDataInt.Info();
        info.setParams1(mode);
        sendMessage(AttrName.GEONETWORKMODE, new StatusDataInt(1, info));
    }


    /**
     * Filled by parserAk and read by parserAs; null until a KEY reply arrives.
     */
    private String key;

    /**
     * Builds a Link from the stored key, this secret and the cached serial and model, so those
     * replies should come first. For one model the values pass unchanged; otherwise they go
     * through the send handler's OEM getters. The result is delivered at once on the calling
     * thread.
     */
    private void parserAs(String[] compatible) {
        String as = compatible[0];
        if (receiverListener != null) {
            Link link = new Link();
            Link.NetWork net = new Link.NetWork();
            link.setNetWork(net);
            Link.NetWork.FindCM findCM = new Link.NetWork.FindCM();
            BLogger.d("model : " + qxDevInfo.getModel());
            if ("SR1".equals(qxDevInfo.getModel())) {
                findCM.key = key;
                findCM.secret = as;
            } else {
                findCM.key = QxDeviceManager.getInstance().getSendHandler().getOemAppKey(key);
                findCM.secret = QxDeviceManager.getInstance().getSendHandler().getOemAppSecret(as);
            }
            findCM.deviceId = qxDevInfo.getSerialNumber();
            findCM.deviceType = qxDevInfo.getModel();
            net.setFindCM(findCM);
            receiverListener.LinkDataChanged(link);
        }
    }


    /**
     * Case-insensitive match against the ENABLE value; any other text gives false.
     */
    private boolean parserEnableDiable(String enable) {
        return enable.equalsIgnoreCase(CMDVALUE.ENABLE.getValueStr());
    }

    /**
     * Returns 0 for empty, null or non-numeric text and logs the parse error, so a reply of "0"
     * cannot be told apart from a bad one.
     */
    private int parserInt(String intStr) {
        if (!TextUtils.isEmpty(intStr)) {
            try {
                return Integer.parseInt(intStr);
            } catch (Exception e) {
                Log.e(TAG, e + "");
            }
        }
        return 0;
    }

    /**
     * Same rule as parserInt: bad or empty text yields 0.0.
     */
    private double parserDouble(String doubleStr) {
        if (!TextUtils.isEmpty(doubleStr)) {
            try {
                return Double.parseDouble(doubleStr);
            } catch (Exception e) {
                Log.e(TAG, e + "");
            }
        }
        return 0;
    }

    private void parserExpireDate(String[] compatible) {
        String date = compatible[0];
        Log.d(TAG, "date : " + date);
        sendMessage(AttrName.GEOEXPIREDATE, date);
    }

    /**
     * The height is parsed as a float and truncated toward zero, so "1.85" becomes 1; a parse
     * failure gives 0. The same height and the measure from the last ANT_MEASURE reply fill the
     * rover, base and static entries.
     */
    private void parserAntHeight(String[] compatible) {
        int antHeight = 0;
        try {
            float temp = Float.parseFloat(compatible[0]);
            antHeight = (int) temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        QxAntenna qxAntenna = new QxAntenna(antHeight, antMesure);
        qxAntenna.setRover(new QxAntenna(antHeight, antMesure));
        qxAntenna.setBase(new QxAntenna(antHeight, antMesure));
        qxAntenna.setStaticX(new QxAntenna(antHeight, antMesure));
        sendMessage(AttrName.ANTENNA, qxAntenna);
    }

    /**
     * Publishes qxSystem with the flags stored earlier by the GPS, BeiDou, Galileo and Glonass
     * replies.
     */
    private void parserQzss(String[] compatible) {
        String qzss = compatible[0];
        qxSystem.setSupportQzss(parserEnableDiable(qzss));
        if (ObjectUtil.nonNull(qxSystem))
            sendMessage(AttrName.SYSTEM, qxSystem);
    }

    private void parserNetworkFirmwareVersion(String[] compatible) {
        String rfVersion = compatible[0];
        qxDevInfo.setRfVersion(rfVersion);
    }

    /**
     * The version is kept only when the radio flag from the last DEVICE.AVAILABLE_MODEL reply is
     * set; otherwise it becomes an empty string.
     */
    private void parserRadioFirmwareVer(String[] compatible) {
        String radioVersion = compatible[0];
        if (qxRegValid == null || qxRegValid.getRoverStationBean() == null || !qxRegValid.getRoverStationBean().isRadio()) {
            qxDevInfo.setRadioVersion("");
        } else {
            qxDevInfo.setRadioVersion(radioVersion);
        }
    }

    /**
     * The MCU version text is stored through setImuVersion.
     */
    private void parserMcuVersion(String[] compatible) {
        String imuVersion = compatible[0];
        qxDevInfo.setImuVersion(imuVersion);
    }

    /**
     * Stored only; published with the next QZSS reply.
     */
    private void parserBeiDouStatus(String[] compatible) {
        String supportBeidou = compatible[0];
        qxSystem.setSupportBeiDou(parserEnableDiable(supportBeidou));
    }

    private void parserGalileoStatus(String[] compatible) {
        String supportGalileo = compatible[0];
        qxSystem.setSupportGalileo(parserEnableDiable(supportGalileo));
    }

    private void parserGlonassStatus(String[] compatible) {
        String supportGlonass = compatible[0];
        qxSystem.setSupportGlonass(parserEnableDiable(supportGlonass));
    }

    private void parserGpsStatus(String[] compatible) {
        String supportgps = compatible[0];
        qxSystem.setSupportGps(parserEnableDiable(supportgps));
    }

    private void parserPN(String[] compatible) {
        String pn = compatible[0];
        qxDevInfo.setPartNumber(pn);
    }

    private void parserGPSFirmwareVersion(String[] compatible) {
        String gpsVersion = compatible[0];
        qxDevInfo.setGnssVersion(gpsVersion);

    }

    /**
     * While charging (isCharging -1) the available time is -1. Otherwise it is the level times 9,
     * or times 8 for one model, and 0 for a level of 0 or below. For example, 60% gives 540 or
     * 480. The second battery is always -1.
     */
    private void parserBatteryLevel(String[] compatible) {
        int batteryLevel = parserInt(compatible[0]);
        QxBattery qxBattery = new QxBattery();
        qxBattery.setABatteryLevel(batteryLevel);
        qxBattery.setBBatteryLevel(-1);

        if (isCharging == -1) {
            qxBattery.setAvailableTime(isCharging);
        } else {
            if (batteryLevel > 0) {
                qxBattery.setAvailableTime(X1_AvailablePowerPerSecond * batteryLevel);
                if (qxDevInfo != null && qxDevInfo.getModel() != null && "SE Lite".equals(qxDevInfo.getModel())) {
                    qxBattery.setAvailableTime(SELITE_AvailablePowerPerSecond * batteryLevel);
                }
            } else {
                qxBattery.setAvailableTime(0);
            }
        }

        sendMessage(AttrName.BATTERY, qxBattery);
    }

    private void parserFirmwareVersion(String[] compatible) {
        String firmwareVersion = compatible[0];
        qxDevInfo.setFirmwareVersion(firmwareVersion);

    }

    /**
     * Keeps the text from the first 'V' onward; for example, "HW-V1.2" becomes "V1.2".
     */
    private void parserHardwareVersion(String[] compatible) {
        String hardwareVersion = compatible[0];
        if (!TextUtils.isEmpty(hardwareVersion)) {
            int index = hardwareVersion.indexOf("V");
            hardwareVersion = hardwareVersion.substring(index);
            qxDevInfo.setHardwareVersion(hardwareVersion);
        }
    }

    private void parserSerial(String[] compatible) {
        String serial = compatible[0];
        qxDevInfo.setSerialNumber(serial);

    }

    /**
     * Publishes qxDevInfo together with every info field stored before this reply.
     */
    private void parserInfoModel(String[] compatible) {
        String model = compatible[0];
        qxDevInfo.setModel(model);
        sendMessage(AttrName.DEVINFO, qxDevInfo);
    }

    /**
     * YES sets -1 (charging) and NO sets -2; any other text, compared case-sensitively, leaves the
     * previous state unchanged.
     */
    private void paserBatteryCharging(String[] compatible) {
        String bc = compatible[0];
        if (bc.equals(CMDVALUE.YES.getValueStr())) {
            isCharging = -1;
        } else if (bc.equals(CMDVALUE.NO.getValueStr())) {
            isCharging = -2;
        }
    }

    /**
     * Holds the antenna measure for parserAntHeight: a reply of 4 gives 0, 3 gives 1, and any
     * other value keeps the last one.
     */
    private int antMesure = 0;

    private void paserAntMeasure(String[] compatible) {
        int measure = parserInt(compatible[0]);
        if (measure == 4) {
            antMesure = 0;
        } else if (measure == 3) {
            antMesure = 1;
        }
    }

    /**
     * The argument is ignored, and parserGnss passes null.
     */
    private void parserRegi(String[] compatible) {
        sendMessage(AttrName.GEOREGI, new StatusDataInt(1));
    }

    /**
     * Here compatible is the full field array, so index 1 is the verb. parserGnss has already
     * checked both the verb and the key.
     */
    private void parserSensorOpen(String key, String[] compatible) {
        if (compatible[1].equals(SET) && "SENSOR.ENABLE".equals(key)) {
            notifySensorStartCalibration(true);
        }
    }

    private void parserSensorClose(String key, String[] compatible) {
        if (compatible[1].equals(SET) && "SENSOR.DISABLE".equals(key)) {
            notifySensorStartCalibration(false);
        }
    }

    /**
     * Pole calibration also reports a start (true) and sets the manager's sensor flag.
     */
    private void paserSensorPole(String key, String[] compatible) {
        if (compatible[1].equals(SET) && "SENSOR.CALIBRATE.POLE".equals(key)) {
            notifySensorStartCalibration(true);
        }
    }

    private void paserSensorFinish(String key, String[] compatible) {
        if (compatible[1].equals(SET) && "SENSOR.CALIBRATE.FINISH".equals(key)) {
            notifySensorCalibrationSuccess(true);
        }
    }

    /**
     * ROVER, BASE and STATIC map to their work modes, and any other value keeps DEFAULT. The new
     * Device is delivered directly on the calling thread.
     */
    private void paserWorkMode(String[] compatible) {
        String systemMode = compatible[0];
        int workType = DeviceWorkMode.DEFAULT.getType();
        if ("ROVER".equals(systemMode)) {
            workType = DeviceWorkMode.MOVING_STATION.getType();
        } else if ("BASE".equals(systemMode)) {
            workType = DeviceWorkMode.REFERENCE_STATION.getType();
        } else if ("STATIC".equals(systemMode)) {
            workType = DeviceWorkMode.STATIC_STATION.getType();
        }
        Device device = new Device();
        device.setWorkMode(workType);
        if (receiverListener != null)
            receiverListener.DeviceDataChanged(device);
    }

    /**
     * BLUE gives channel 3 and linkSettings mode 2, NETWORK gives channel 2 and mode 1, UHF gives
     * channel 1, and EXT keeps channel 0. UHF and EXT leave linkSettings.mode unchanged, and
     * paserUserpass later branches on that mode.
     */
    private void paserDataLink(String[] compatible) {
        String diffMode = compatible[0];
        int diffModeType = DeviceDiffMode.DEFAULT.getType();// 0:默认
        int channelType = 0;// 3通道（蓝牙手簿） 2通道（网络通道） 1通道（内部电台）
        if ("BLUE".equals(diffMode)) {
            diffModeType = DeviceDiffMode.THIN_HAND.getType();
            channelType = 3;
            linkSettings.setMode(2);
        } else if ("NETWORK".equals(diffMode)) {
            diffModeType = DeviceDiffMode.STAR_MOMENT.getType();
            channelType = 2;
            linkSettings.setMode(1);
        } else if ("UHF".equals(diffMode)) {
            diffModeType = DeviceDiffMode.RADIO_STATION_INNER.getType();
            channelType = 1;
        } else if ("EXT".equals(diffMode)) {
            diffModeType = DeviceDiffMode.RADIO_STATION_OUTER.getType();
        }

        QxCurrent current = new QxCurrent();
        current.setChannel(channelType);

        Link link = new Link();
        Link.Current current1 = new Link.Current();
        current1.setMode(diffModeType);
        current1.setChannel(channelType);
        link.setCurrent(current1);

        if (receiverListener != null)
            receiverListener.LinkDataChanged(link);

    }


    private void paserSensorInfoMode(String[] compatible) {
        String info = compatible[0];
    }


    /**
     * R, H and HL1 are kept between replies and combined in paserAntennaHL2. A part that was never
     * received stays 0.
     */
    double antennaR = 0;

    private void paserAntennaR(String[] compatible) {
        antennaR = parserDouble(compatible[0]);
    }

    double antennaH = 0;

    private void paserAntennaH(String[] compatible) {
        antennaH = parserDouble(compatible[0]);

    }

    double antennaHl1 = 0;

    private void paserAntennaHL1(String[] compatible) {
        antennaHl1 = parserDouble(compatible[0]);

    }

    /**
     * Combines the type, R, H and HL1 from earlier replies with HL2 and sends them directly to
     * receiverListener.
     */
    private void paserAntennaHL2(String[] compatible) {
        double antennaHl2 = 0;
        antennaHl2 = parserDouble(compatible[0]);
        Device.AntennaParam antennaParam = new Device.AntennaParam(antennaType, antennaR, antennaH, antennaHl1, antennaHl2);
        Device device = new Device();
        device.setAntennaParam(antennaParam);
        receiverListener.DeviceDataChanged(device);

    }

    String antennaType;

    private void paserAntennaType(String[] compatible) {
        antennaType = compatible[0];
    }

    private void paserRecordPointName(String[] compatible) {
        recordName = compatible[0];
    }

    private String recordName;
    private int recordfree;

    /**
     * Integer division by 1024; for example, 5000 becomes 4. It is published only with the
     * TOTALSPACE reply.
     */
    private void paserFreespace(String[] compatible) {
        recordfree = parserInt(compatible[0]) / 1024;

    }

    /**
     * Publishes the record status with the point name, interval and free space stored by earlier
     * replies; the recording time is always -1.
     */
    private void paserTotalspace(String[] compatible) {

        int total = parserInt(compatible[0]) / 1024;
        QxRecordStatus recordStatus = new QxRecordStatus();
        recordStatus.setPointName(recordName);
        recordStatus.setInterval(recordInterval);
        recordStatus.setFreeDiskSize(recordfree);
        recordStatus.setTotalDiskSize(total);
        recordStatus.setRecordingTime(-1);
        sendMessage(AttrName.REPORTSTATUS, (recordStatus));
    }

    private int recordInterval;

    /**
     * "5S" gives 5000 ms and "10Hz" gives 1000 / 10 = 100 ms. Text with neither suffix, or with
     * the suffix at index 0, gives 0. "0Hz" makes the division throw, which is caught, and ms
     * stays 0.
     */
    private void paserRecordInterval(String[] compatible) {
        String interval = compatible[0];
        int ms = 0;
        int s = interval.indexOf("S");
        int hz = interval.indexOf("Hz");

        if (s > 0) {
            int value = parserInt(interval.substring(0, s));
            ms = value * 1000;
        }
        if (hz > 0) {
            try {
                int value = parserInt(interval.substring(0, hz));
                ms = 1000 / value;
            } catch (Exception e) {
            }
        }
        recordInterval = ms;

    }

    /**
     * The coordinate system id is placed in the network part both as a plain value and inside a
     * Coord object, then sent directly to receiverListener.
     */
    private void paserCoorSystem(String[] compatible) {

        int coorsys = parserInt(compatible[0]);
        QxCoord qxCoord = new QxCoord();
        qxCoord.setCoord(coorsys);


        Link link = new Link();
        Link.NetWork netWork = new Link.NetWork();
        link.setNetWork(netWork);
        netWork.setCoord(coorsys);
        Link.NetWork.Coord coord = new Link.NetWork.Coord();
        coord.setCoord(coorsys);
        netWork.setCoordinate(coord);

        if (receiverListener != null)
            receiverListener.LinkDataChanged(link);
    }

    /**
     * Stored in linkSettings only; it is published by the next MOUNTPOINTUSERPASS reply.
     */
    private void paserAddr(String[] compatible) {
        String addr = compatible[0];
        linkSettings.setServer_addr(addr);
    }

    private void paserPort(String[] compatible) {
        int port = parserInt(compatible[0]);
        linkSettings.setServer_port(port);
    }

    private void paserMountpoint(String[] compatible) {
        String mountpoint = compatible[0];
        linkSettings.setMount_point(mountpoint);
    }

    /**
     * Accumulates mode, type, address, port, mount point and credentials from separate replies.
     * paserUserpass publishes a clone of it.
     */
    private Link.LinkSetting linkSettings = new Link.LinkSetting();

    /**
     * Splits "user|pwd" and publishes a clone of linkSettings. In mode 2 the list is replaced by
     * controller settings saved under a preferences key, or by a default mode 2, type 1 entry when
     * none are saved. For mode 1 with type 2, the server type follows the address.
     */
    private void paserUserpass(String[] compatible) {
        String userpassStr = compatible[0];
        if (!TextUtils.isEmpty(userpassStr)) {
            String[] userpass = userpassStr.split("\\|");
            if (userpass.length > 0)
                linkSettings.setUser(userpass[0]);
            if (userpass.length > 1)
                linkSettings.setPwd(userpass[1]);
        }

        linkSettings.setBase_type(1);
        if (receiverListener != null) {
            ArrayList<Link.LinkSetting> settings = new ArrayList<>();
            Link.Settings settings1 = new Link.Settings();
            settings1.setSettings(settings);
            // A clone is added so that later replies that change linkSettings do not alter the
            // entry already handed to the listener.
            settings.add(linkSettings.clone());
            Link link = new Link();
            link.setSettings(settings1);

            if (linkSettings.getMode() == 2) {
                settings1 = ObjShareUtil.getObj(context, "KEY_CONTROLLER_LINKSETTING", Link.Settings.class);
                if (settings1 == null) {
                    Link.LinkSetting linkSetting = new Link.LinkSetting();
                    linkSetting.setMode(2);
                    linkSetting.setType(1);
                    settings.clear();
                    settings.add(linkSetting);
                } else {
                    link.setSettings(settings1);
                }
            } else if (linkSettings.getMode() == 1 && linkSettings.getType() == 2) {
                // Needs a server address stored by an earlier NETWORK.ADDR reply. Three known
                // hosts map to their server types, and every other address maps to other_ntrip.
                if (linkSettings.getServer_addr().equals("rtk.ntrip.example")) {
                    linkSettings.setServer_type("qx_ntrip");
                } else if (linkSettings.getServer_addr().equals("sdk.pnt.10086.cn")) {
                    linkSettings.setServer_type("cm_ntrip");
                } else if (linkSettings.getServer_addr().equals("vrs.sixents.com")) {
                    linkSettings.setServer_type("se_ntrip");
                } else {
                    linkSettings.setServer_type("other_ntrip");
                }
                settings.set(0, linkSettings.clone());
            }
            receiverListener.LinkDataChanged(link);
        }

    }

    /**
     * Parsed with Double.parseDouble directly, so non-numeric text throws out of parserCmd.
     */
    private void parserEleMask(String[] compatible) {
        double e = Double.parseDouble(compatible[0]);
        StatusDataDouble statusDataDouble = new StatusDataDouble(e);
        sendMessage(AttrName.CUTANGLE, statusDataDouble);
    }

    /**
     * -2 means not charging and -1 means charging. The default treats the device as not charging
     * until a charging reply arrives.
     */
    private int isCharging = -2;

    private void paserSensorOpen(String[] compatible) {
        String enable = compatible[0];

    }

    /**
     * Handles replies that carry ERROR. A failed registration reports 0. Values after "ERROR," up
     * to '*' are split into compatible2 for keys that need an error code.
     */
    private void paserErrorMsg(String[] compatible, String key, String msg, int crc) {
        int indexError = msg.indexOf(ERROR);
        Log.d(TAG, "error : " + key);
        if ("DEVICE.REGI".equals(key)) {
            sendMessage(AttrName.GEOREGI, new StatusDataInt(0));
        }

        String compatible2[] = null;
        // When "ERROR," ends exactly at the '*', the split yields one empty string; when the '*'
        // comes earlier, compatible2 stays null.
        if (indexError + ERROR_INDEX <= crc)
            compatible2 = msg.substring(indexError + ERROR_INDEX, crc).split(SPLITE);

        if ("SENSOR.CALIBRATE.POLE".equals(key)) {

        } else if ("SENSOR.CALIBRATE.FINISH".equals(key)) {
            // Failure is reported unless the first error value is "720", in which case nothing is
            // sent.
            if (compatible2 == null || !compatible2[0].equals("720")) {
                notifySensorCalibrationSuccess(false);
            }
        } else if ("NETWORK.QIANXUN.ACTIVATION.RESULT".equals(key)) {
            //激活失败回调
            StatusDataInt.Info info = new StatusDataInt.Info();
            //截取激活失败回调ErrorCode
            //@GNSS,ERROR,NETWORK.QIANXUN.ACTIVATION.RESULT,1,FR,6*44
            info.setErrorCode(DeviceUtil.toIntValue(compatible[4].substring(0, compatible[4].indexOf("*"))));
            // The error code is read from the fifth comma field of the raw reply, up to its '*',
            // and sent with status 0.
            sendMessage(AttrName.GEOACTIVATION, new StatusDataInt(0, info));
        } else if ("QIANXUN.AUDITINFO.RESULT".equals(key)) {
            //获取用户审核信息 失败的处理
            sendMessage(AttrName.GEOAUDITINFO, new StatusDataInt(0));
        } else if ("NETWORK.MOUNTPOINTLIST".equals(key)) {
            //获取链路列表 失败的处理
            QxMountPointList mountPointList = new QxMountPointList(new ArrayList<QxMountPointList.QxMountPoint>());
            // On failure an empty list is published, so listeners get a result instead of none.
            sendMessage(AttrName.MOUNTPOINTLIST, mountPointList);
        }
    }

}
