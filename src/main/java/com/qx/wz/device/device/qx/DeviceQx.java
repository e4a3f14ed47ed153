/*
 * Bridges a GNSS receiver connection to the AbDevice contract for the two receiver families that
 * qxReceiver reports as QX or GEO. reallyInit sets up QxLocationManager and registers
 * receiverListener, and reallyStart subscribes locationListener, whose connect status drives
 * connectChanged, connected() and the auth hello. Receiver messages are unpacked in
 * receiverListener and published through onDataChanged under AttrName keys. Once work mode and
 * data-link mode are both known, queryEnd applies the user's DeviceInfo, and startHandNetLink
 * switches the controller-side RTCM source when link settings arrive. Cached link state is cleared
 * on disconnect.
 */
package com.qx.wz.device.device.qx;

import android.content.pm.PackageManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.brtcm.MountPoint;
import com.qx.wz.brtcm.RtcmListener;
import com.qx.wz.brtcm.ntrip.RtcmSnippet;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.device.AbDevice;
import com.qx.wz.device.DeviceStatus;
import com.qx.wz.device.NetworkMonitor;
import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.SendHandler;
import com.qx.wz.device.SendHandlerCache;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.AntennaHeight;
import com.qx.wz.device.bean.CoordSystem;
import com.qx.wz.device.bean.DeviceInfo;
import com.qx.wz.device.bean.GnssClearStatus;
import com.qx.wz.device.bean.Ntrip;
import com.qx.wz.device.bean.NtripExtra;
import com.qx.wz.device.bean.Option;
import com.qx.wz.device.bean.QXBaseLocation;
import com.qx.wz.device.bean.QxAckResult;
import com.qx.wz.device.bean.QxActiveStatus;
import com.qx.wz.device.bean.QxAdvanced;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxAntennaParam;
import com.qx.wz.device.bean.QxAudit;
import com.qx.wz.device.bean.QxAuth;
import com.qx.wz.device.bean.QxBSPosition;
import com.qx.wz.device.bean.QxBattery;
import com.qx.wz.device.bean.QxChList;
import com.qx.wz.device.bean.QxCoord;
import com.qx.wz.device.bean.QxCurrent;
import com.qx.wz.device.bean.QxDevInfo;
import com.qx.wz.device.bean.QxDeviceCap;
import com.qx.wz.device.bean.QxDeviceLogo;
import com.qx.wz.device.bean.QxFeature;
import com.qx.wz.device.bean.QxFindCM;
import com.qx.wz.device.bean.QxFinish;
import com.qx.wz.device.bean.QxFirmware;
import com.qx.wz.device.bean.QxGetAddr;
import com.qx.wz.device.bean.QxImuReport;
import com.qx.wz.device.bean.QxImuStatus;
import com.qx.wz.device.bean.QxIonoiParam;
import com.qx.wz.device.bean.QxIonoiState;
import com.qx.wz.device.bean.QxLinkSetting;
import com.qx.wz.device.bean.QxMode;
import com.qx.wz.device.bean.QxNetSevenParam;
import com.qx.wz.device.bean.QxNetWorkStatus;
import com.qx.wz.device.bean.QxNmea;
import com.qx.wz.device.bean.QxNmeaCap;
import com.qx.wz.device.bean.QxOccrAvailTime;
import com.qx.wz.device.bean.QxOccrFile;
import com.qx.wz.device.bean.QxOccrPoint;
import com.qx.wz.device.bean.QxOccrResolve;
import com.qx.wz.device.bean.QxOtaFirmware;
import com.qx.wz.device.bean.QxOtaUpdate2;
import com.qx.wz.device.bean.QxOtaUpdateAsk;
import com.qx.wz.device.bean.QxOtaUpdateInfo;
import com.qx.wz.device.bean.QxOtsLogUpload;
import com.qx.wz.device.bean.QxOtsStatus;
import com.qx.wz.device.bean.QxPoint;
import com.qx.wz.device.bean.QxPosition;
import com.qx.wz.device.bean.QxPower;
import com.qx.wz.device.bean.QxRecordStatus;
import com.qx.wz.device.bean.QxRegValid;
import com.qx.wz.device.bean.QxRegister;
import com.qx.wz.device.bean.QxSatellites;
import com.qx.wz.device.bean.QxSelfTestResult;
import com.qx.wz.device.bean.QxSensor;
import com.qx.wz.device.bean.QxSetting;
import com.qx.wz.device.bean.QxSwitch;
import com.qx.wz.device.bean.QxSystem;
import com.qx.wz.device.bean.QxTileAngle;
import com.qx.wz.device.bean.QxTypeCNmea;
import com.qx.wz.device.bean.QxTypeCSetting;
import com.qx.wz.device.bean.QxWifiSetting;
import com.qx.wz.device.bean.QxWifiStatus;
import com.qx.wz.device.bean.RtcmOption;
import com.qx.wz.device.bean.StatusDataDouble;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.device.cache.ConfigCache;
import com.qx.wz.device.device.geo.cmd.CMDParser;
import com.qx.wz.device.device.geo.cmd.CMDUtil;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;
import com.qx.wz.device.enumeration.DeviceDiffMode;
import com.qx.wz.device.enumeration.DeviceWorkMode;
import com.qx.wz.device.enumeration.MeasureMode;
import com.qx.wz.device.enumeration.StartUpType;
import com.qx.wz.device.enumeration.TaskMode;
import com.qx.wz.device.nmea.GeoNmeaParser;
import com.qx.wz.device.util.DeviceUtil;
import com.qx.wz.device.util.FunctionUtil;
import com.qx.wz.device.util.ObjShareUtil;
import com.google.gson.Gson;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxFactory;
import com.qx.wz.magic.location.QxLocationListener;
import com.qx.wz.magic.location.QxLocationManager;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.QxReceiver;
import com.qx.wz.magic.receiver.ReceiverListener;
import com.qx.wz.magic.receiver.bean.BaseStation;
import com.qx.wz.magic.receiver.bean.CmdResult;
import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.magic.receiver.bean.Gnss;
import com.qx.wz.magic.receiver.bean.GnssRtcm;
import com.qx.wz.magic.receiver.bean.Imu;
import com.qx.wz.magic.receiver.bean.Ionoinhi;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.magic.receiver.bean.Ota;
import com.qx.wz.magic.receiver.bean.Ots;
import com.qx.wz.magic.receiver.bean.Record;
import com.qx.wz.xutils.ObjectUtil;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.qx.wz.xutils.JsonUtil;

/**
 * Implements OnCellularChangeListener so NetworkMonitor can push cellular network changes into
 * cellularChanged; the listener is added in reallyInit and removed in reallyStop.
 */
public class DeviceQx extends AbDevice implements NetworkMonitor.OnCellularChangeListener {
    private final String TAG = "DeviceQx";
    /**
     * Receiver service fetched from QxFactory with index 0 and cast to QxReceiver. Both
     * SendHandlerQx instances share it, isQXDev and isGeoDev read its configured device, and
     * startMoving writes link option settings to it directly.
     */
    private QxReceiver qxReceiver = (QxReceiver) QxFactory.getQxService(0);
    /**
     * Bound to the main looper. The NTRIP RtcmListener callbacks post their onDataChanged calls
     * through it, so those status updates are delivered on the main thread whatever thread the
     * RTCM library calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Random string generated when the auth hello is sent on connect. It is reused unchanged when
     * the device's hello response arrives in LinkDataChanged, so the challenge carries the same
     * value the hello carried. It stays null until the first successful connect.
     */
    private String appRandomStr;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Logs to both BLogger and DeviceStatus. It is static so the anonymous RtcmListener classes
     * can call it as DeviceQx.bLogD.
     */
    public static void bLogD(String msg){
        BLogger.d(msg);
        DeviceStatus.logD(msg);
    }

    /**
     * mCache wraps mSendHandlerQx, and its proxy mHandler is the path most queries in this class
     * take. mSetWithResult wraps the same mSendHandlerQx, and its proxy is returned by
     * getSetGetResultSendHandler. mNoCacheSendHandlerSr is a second SendHandlerQx with no wrapper,
     * returned by getNoCacheSendHandler.
     */
    private SendHandlerCache mCache;
    private SendHandler mHandler;
    private QxSetWithResult mSetWithResult;
    private SendHandler mSetWithResultHandler;
    private SendHandlerQx mSendHandlerQx;
    private SendHandlerQx mNoCacheSendHandlerSr;
    /**
     * Private and assigned only by its initializer, so the guard in setInitNtrip always lets the
     * new value through.
     */
    private boolean isUseDskSwitch = true;
    private boolean isReConntected = false;
    /**
     * Counts position messages received at 5 Hz so only one in five is published. A message at 1
     * Hz or 0 Hz sets it back to zero.
     */
    private int positionFrequeceCount;
    /**
     * Singleton consulted in postBasePosition to decide whether a GEREF base location is passed on
     * or replaced with zeros.
     */
    private ConfigCache configCache = ConfigCache.getInstance();

    /**
     * Both SendHandlerQx instances get the same qxReceiver before any wrapper is built. mCache and
     * mSetWithResult then wrap mSendHandlerQx, so commands sent through either proxy reach the
     * receiver through that one instance. mNoCacheSendHandlerSr stays outside both wrappers.
     */
    public DeviceQx() {
        mSendHandlerQx = new SendHandlerQx();
        mSendHandlerQx.setQxReceiver(qxReceiver);

        mNoCacheSendHandlerSr = new SendHandlerQx();
        mNoCacheSendHandlerSr.setQxReceiver(qxReceiver);


        mCache = new SendHandlerCache(mSendHandlerQx);
        mHandler = (SendHandler) mCache.getProxy();
        mSetWithResult = new QxSetWithResult(mSendHandlerQx, this);
        mSetWithResultHandler = (SendHandler) mSetWithResult.getProxy();
        // mDataFilter is inherited; setting it to mSetWithResult makes the set-with-result wrapper
        // the filter for this device's data.
        mDataFilter = mSetWithResult;
    }

    /**
     * Last data-link mode reported by the device in LinkDataChanged. startHandNetLink reads it,
     * and connectChanged(false) resets it to DEFAULT.
     */
    private DeviceDiffMode mDiffMode = DeviceDiffMode.DEFAULT;
    /**
     * Filled only from DeviceDataChanged when the device reports antenna parameters. While null,
     * calcAntennaHeight returns positions unchanged. Cleared on disconnect.
     */
    private QxAntennaParam antennaParam;
    /**
     * Coordinate system the device last reported for its network link. startHandNetLink uses it as
     * the OSS coordinate index when it is CGCS2000, WGS84 or ITRF2008, and postBasePosition passes
     * it to configCache.
     */
    private int mFindcmCoord = CoordSystem.DEFAULT.getType();
    /**
     * Latest link settings from the device; passed to configCache.linkChanged in postBasePosition
     * and cleared on disconnect.
     */
    private QxLinkSetting setting;
    /**
     * Latest findCM credentials from the device. startHandNetLink refuses to start an OSS link
     * while it is null, and sendGeoCommands copies its key, secret, device id and type into an
     * RtcmOption when present.
     */
    private QxFindCM findCM;

    /**
     * 接收设备数据回调
     */
    ReceiverListener receiverListener = new ReceiverListener() {
        @Override
        public void BaseStationDataChanged(BaseStation baseStation) {
            // The checks are independent, not else-if, so a single BaseStation message can publish
            // mode, position, advanced, moved-warn and power together.
            if (baseStation.getMode() != null) {
                onDataChanged(AttrName.MODE, new QxMode(baseStation.getMode()));
            }
            if (baseStation.getPosition() != null) {
                onDataChanged(AttrName.BSPOSITION, new QxBSPosition(baseStation.getPosition()));
            }
            if (baseStation.getAdvanced() != null) {
                onDataChanged(AttrName.Advanced, new QxAdvanced(baseStation.getAdvanced()));
            }
            if (baseStation.getMovedWarn() != Integer.MAX_VALUE) {
                onDataChanged(AttrName.MOVEDWARN, new StatusDataInt(baseStation.getMovedWarn()));
            }
            if (baseStation.getPower() != null) {
                onDataChanged(AttrName.POWER, new QxPower(baseStation.getPower()));
            }
            receiveAckDataChanged(baseStation);
        }

        @Override
        public void CommandDataChanged(String data, int length) {
            // Raw command text goes to mCmdParser, which is built at the end of reallyInit with
            // this receiverListener. A command arriving before reallyInit has run would find it
            // null.
            mCmdParser.parserCmd(data);
        }

        @Override
        public void DeviceDataChanged(Device device) {
            if (device.getStatus() != Integer.MAX_VALUE) {
                onDataChanged(AttrName.DEVICESTATUS, new StatusDataInt(device.getStatus()));
            }
            // The loop sets mDeviceInfo's work mode to the enum whose type matches. An unmatched
            // value leaves the previous work mode in place but still calls queryEnd and publishes
            // the raw number.
            if (device.getWorkMode() != Integer.MAX_VALUE) {
                for (DeviceWorkMode workMode : DeviceWorkMode.values()) {
                    if (device.getWorkMode() == workMode.getType()) {
                        mDeviceInfo.setDeviceWorkMode(workMode);
                    }
                }
                // queryEnd runs before DEVICEWORKMODE is published, so user commands may already
                // be sent by the time listeners see the new work mode.
                queryEnd();
                onDataChanged(AttrName.DEVICEWORKMODE, new StatusDataInt(device.getWorkMode()));
            }
            if (device.getRegReport() != Integer.MAX_VALUE) {
                onDataChanged(AttrName.DEVICEREGREPORT, new StatusDataInt(device.getRegReport()));
            }
            device.getTransparent();
            if (device.getDevInfo() != null) {
                onDataChanged(AttrName.DEVINFO, new QxDevInfo(device.getDevInfo()));
            }
            if (device.getAntenna() != null) {
                onDataChanged(AttrName.ANTENNA, new QxAntenna(device.getAntenna()));
            }
            if (device.getRegister() != null) {
                onDataChanged(AttrName.REGISTER, new QxRegister(device.getRegister()));
            }
            if (device.getRegValid() != null) {
                onDataChanged(AttrName.REGVALID, new QxRegValid(device.getRegValid()));
            }
            if (device.getBattery() != null) {
                onDataChanged(AttrName.BATTERY, new QxBattery(device.getBattery()));
            }
            if (device.getFeature() != null) {
                onDataChanged(AttrName.FEATURE, new QxFeature(device.getFeature()));
            }
            if (device.getActiveStatus() != null) {
                onDataChanged(AttrName.ACTIVESTATUS, new QxActiveStatus(device.getActiveStatus()));
            }
            if (device.getDeviceCap() != null) {
                onDataChanged(AttrName.DEVICECAP, new QxDeviceCap(device.getDeviceCap()));
            }
            if (device.getOta() != null) {
                if (device.getOta().getFirmware() != null) {
                    onDataChanged(AttrName.GETQXDEVOTAFIRMWARE, new QxFirmware(device.getOta().getFirmware()));
                }
                device.getOta().getUpdate();
            }
            if (device.getSelfTest() != null && device.getSelfTest().getResult() != null) {
                onDataChanged(AttrName.SELFTESTRESULT, new QxSelfTestResult(device.getSelfTest().getResult()));
            }
            if (device.getDownloadBean() != null && device.getDownloadBean().getOutStream() != null) {
                bLogD("device logo : " + device.getDownloadBean().getOutStream().size());
                onDataChanged(AttrName.QXDEVLOGO, new QxDeviceLogo(device.getDownloadBean().getOutStream()));
            }
            // Antenna parameters are cached for calcAntennaHeight and not published as an event.
            if (device.getAntennaParam() != null) {
                antennaParam = new QxAntennaParam(device.getAntennaParam());
            }
            // Event status codes are matched as strings. Most listed codes publish a STATUS event
            // built from the code and the parsed info. 6002, 6003 and 6012 have extra handling,
            // and any other code falls through to the generic branch.
            if (device.getEvent() != null && device.getEvent().getStatus() != null) {
                String code = device.getEvent().getStatus().getCode();
                if ("6002".equals(code)) {
                    bLogD("DeviceQx6002 :");
                    // For 6002 no STATUS event is published; the code only logs and re-issues the
                    // base queries in getBaseData.
                    getBaseData();
                } else if ("6003".equals(code)) {
                    // 6003 produces two STATUS events in order: one with 6003, then one with 11018
                    // and the flag true.
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6003));
                    onDataChanged(AttrName.STATUS, new StatusDataInt(11018, true));
                } else if ("6004".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6004, DeviceUtil.getInfo(info)));
                } else if ("6005".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6005, DeviceUtil.getInfo(info)));
                } else if ("6006".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6006, DeviceUtil.getInfo(info)));
                } else if ("6007".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6007, DeviceUtil.getInfo(info)));
                } else if ("6008".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6008, DeviceUtil.getInfo(info)));
                } else if ("6009".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    bLogD("DeviceQx6009 : " + info);
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6009, DeviceUtil.getInfo(info)));
                } else if ("6010".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6010, DeviceUtil.getInfo(info)));
                } else if ("6012".equals(code)) {
                    // Info for 6012 is parsed once and reused both for the event and for deciding
                    // which follow-up query, if any, to send.
                    StatusDataInt.Info info = DeviceUtil.getInfo(device.getEvent().getStatus().getInfo());
                    bLogD("DeviceQx6012 : " + info);
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6012, info));
                    // Results 1 and 2 skip the follow-up queries and fall to the errorCode check.
                    // Results 3, 4, 5 and 6 each trigger one query, and any other result triggers
                    // nothing. For example result 4 calls getQxDevCap, and result 5 with params1
                    // "1" sends no query.
                    if (info.getResult() != 1 && info.getResult() != 2) {
                        if (info.getResult() == 3) {
                            mHandler.getQxDevActiveStatus();
                        } else if (info.getResult() == 4) {
                            mHandler.getQxDevCap();
                        } else if (info.getResult() == 5) {
                            String params1 = info.getParams1();
                            bLogD("IONOI: get event.status param change:" + (params1 != null ? params1 : ""));
                            if (!"1".equals(params1)) {
                                mHandler.getIonoinhiParam();
                            }
                        } else if (info.getResult() == 6) {
                            String params1 = info.getParams1();
                            bLogD("IONOI: get event.status state change:" + (params1 != null ? params1 : ""));
                            mHandler.getIonoinhiState();
                        }
                    } else if (info.getErrorCode() == 2) {
                        setInitNtrip(true);
                        getBaseData();
                    }
                } else if ("6013".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6013, DeviceUtil.getInfo(info)));
                } else if ("6014".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6014, DeviceUtil.getInfo(info)));
                } else if ("6015".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6015, DeviceUtil.getInfo(info)));
                } else if ("6016".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6016, DeviceUtil.getInfo(info)));
                } else if ("6017".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6017, DeviceUtil.getInfo(info)));
                } else if ("6018".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6018, DeviceUtil.getInfo(info)));
                } else if ("6019".equals(code)) {
                    String info = device.getEvent().getStatus().getInfo();
                    onDataChanged(AttrName.STATUS, new StatusDataInt(6019, DeviceUtil.getInfo(info)));
                } else {
                    // Any code not listed above is parsed as an integer. A non-numeric code throws
                    // NumberFormatException, which is caught and printed, so no STATUS event is
                    // published for it.
                    try {
                        String info = device.getEvent().getStatus().getInfo();
                        int statusCode = Integer.parseInt(device.getEvent().getStatus().getCode());
                        onDataChanged(AttrName.STATUS, new StatusDataInt(statusCode, DeviceUtil.getInfo(info)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            receiveAckDataChanged(device);
        }

        @Override
        public void GnssDataChanged(Gnss gnss) {
            // The tilt angle is published for every position message whatever its frequency. The
            // POSITION event is thinned: at 5 Hz only some messages pass, at 1 Hz and 0 Hz every
            // message passes, and at any other frequency no POSITION event is published at all.
            if (gnss.getPosition() != null) {
                onDataChanged(AttrName.TILTANGLE, new QxTileAngle(gnss.getPosition()));
                if (gnss.getPosition().getPositionFreq() == 5.0) {
                    // 5hz 时每 5 个位置只上报一次
                    if (positionFrequeceCount == 0) {
                        onDataChanged(AttrName.POSITION, new QxPosition(gnss.getPosition()));
                    }
                    positionFrequeceCount++;
                    if (positionFrequeceCount >= 5) {
                        positionFrequeceCount = 0;
                    }
                } else if (gnss.getPosition().getPositionFreq() == 1.0) {
                    positionFrequeceCount = 0;
                    onDataChanged(AttrName.POSITION, new QxPosition(gnss.getPosition()));
                } else if (gnss.getPosition().getPositionFreq() == 0.0) {
                    positionFrequeceCount = 0;
                    onDataChanged(AttrName.POSITION, new QxPosition(gnss.getPosition()));
                }
            }
            if (gnss.getSystem() != null) {
                onDataChanged(AttrName.SYSTEM, new QxSystem(gnss.getSystem()));
            }
            if (gnss.getSatellites() != null) {
                onDataChanged(AttrName.SATELLITES, new QxSatellites(gnss.getSatellites()));
            }
            if (gnss.getNmea() != null) {
                onDataChanged(AttrName.NMEA, new QxNmea(gnss.getNmea()));
            }
            // Cut angle and PDOP threshold use Double.MAX_VALUE as the absent marker, and the
            // position interval uses Integer.MAX_VALUE.
            if (gnss.getCutangle() != Double.MAX_VALUE) {
                onDataChanged(AttrName.CUTANGLE, new StatusDataDouble(gnss.getCutangle()));
            }
            if (gnss.getPdopThreshold() != Double.MAX_VALUE) {
                onDataChanged(AttrName.PDOPTHRESHOLD, new StatusDataDouble(gnss.getPdopThreshold()));
            }
            if (gnss.getPositionInterval() != Integer.MAX_VALUE) {
                onDataChanged(AttrName.POSITIONINTERVAL, new StatusDataInt(gnss.getPositionInterval()));
            }
            // Only a clear status above zero is published; zero or negative values raise no
            // GNSS_CLEAR event.
            if (gnss.getGnssClearStatus() > 0) {
                onDataChanged(AttrName.GNSS_CLEAR, new GnssClearStatus(gnss));
            }
        }

        @Override
        public void GnssRtcmDataChanged(GnssRtcm gnssRtcm) {
            bLogD("DeviceQx GnssRtcm " + gnssRtcm);
            // Seven-parameter data is published only when the GnssRtcm carries it; the whole
            // gnssRtcm object is handed to QxNetSevenParam.
            if (gnssRtcm != null && gnssRtcm.getSevenParameters() != null) {
                onDataChanged(AttrName.QXCONTROLLERNTRIPNETSEVENPARAM, new QxNetSevenParam(gnssRtcm));
            }
        }

        @Override
        public void ImuChanged(Imu imu) {
            if (imu.getReport() != null) {
                // A report that carries an interval is published under REPORTINTERVAL, otherwise
                // under REPORT, never both for one message.
                if (imu.getReport().getInterval() != Integer.MAX_VALUE) {
                    onDataChanged(AttrName.REPORTINTERVAL, new QxImuReport(imu.getReport()));
                } else {
                    onDataChanged(AttrName.REPORT, new QxImuReport(imu.getReport()));
                }
            }
            if (imu.getStatus() != null) {
                onDataChanged(AttrName.IMUSTATUS, new QxImuStatus(imu.getStatus()));
            }
            if (imu.getMode() != Integer.MAX_VALUE) {
                onDataChanged(AttrName.IMUMODE, new StatusDataInt(imu.getMode()));
            }
            receiveAckDataChanged(imu);
        }

        @Override
        public void IonoinhiDataChanged(Ionoinhi ionoinhi) {
            // Unlike most callbacks, a null Ionoinhi is checked here, and the ack is sent only
            // inside that check.
            if (ionoinhi != null) {
                DeviceStatus.logD("MagicCmdTest: " + ionoinhi.toString());
                if (ObjectUtil.nonNull(ionoinhi.getParam())) {
                    onDataChanged(AttrName.QXINONIPARAM, new QxIonoiParam(ionoinhi.getParam()));
                }
                if (ObjectUtil.nonNull(ionoinhi.getState())) {
                    onDataChanged(AttrName.QXINONISTATE, new QxIonoiState(ionoinhi.getState()));
                }
                receiveAckDataChanged(ionoinhi);
            }
        }

        @Override
        public void LinkDataChanged(Link link) {
            if (link.getCurrent() != null) {
                // Maps the link mode onto both mDiffMode and mDeviceInfo. A mode matching none of
                // the four types leaves both unchanged, yet queryEnd and the CURRENT event still
                // run.
                int mode = link.getCurrent().getMode();
                if (mode == DeviceDiffMode.THIN_HAND.getType()) {
                    mDiffMode = DeviceDiffMode.THIN_HAND;
                    mDeviceInfo.setDeviceDiffMode(DeviceDiffMode.THIN_HAND);
                } else if (mode == DeviceDiffMode.RADIO_STATION_INNER.getType()) {
                    mDeviceInfo.setDeviceDiffMode(DeviceDiffMode.RADIO_STATION_INNER);
                    mDiffMode = DeviceDiffMode.RADIO_STATION_INNER;
                } else if (mode == DeviceDiffMode.STAR_MOMENT.getType()) {
                    mDiffMode = DeviceDiffMode.STAR_MOMENT;
                    mDeviceInfo.setDeviceDiffMode(DeviceDiffMode.STAR_MOMENT);
                } else if (mode == DeviceDiffMode.RADIO_STATION_OUTER.getType()) {
                    mDeviceInfo.setDeviceDiffMode(DeviceDiffMode.RADIO_STATION_OUTER);
                    mDiffMode = DeviceDiffMode.RADIO_STATION_OUTER;
                }
                // The current link mode is processed before the settings further down, so within
                // one Link message mDiffMode is already up to date when startHandNetLink reads it.
                queryEnd();
                onDataChanged(AttrName.CURRENT, new QxCurrent(link.getCurrent()));
            }
            // Settings are cached, published and handed to startHandNetLink only when the inner
            // settings list is present; otherwise the value is just logged.
            if (link.getSettings() != null && link.getSettings().getSettings() != null) {
                setting = new QxLinkSetting(link.getSettings());
                onDataChanged(AttrName.QXLINKSETTING, setting);
                bLogD("QxLinkSetting changed " + String.valueOf(mDiffMode) + " workmode : "
                        + mDeviceInfo.getDeviceWorkMode());
                startHandNetLink(link);
            } else {
                DeviceStatus.logD("QxLinkSetting-getSettings: " + link.getSettings());
            }
            if (link.getNetWork() != null) {
                if (link.getNetWork().getStatus() != null) {
                    onDataChanged(AttrName.NETWORK, new QxNetWorkStatus(link.getNetWork().getStatus()));
                }
                // The audit part, when present, is published first. The findCM part is then cached
                // for startHandNetLink and sendGeoCommands and also published.
                if (link.getNetWork().getFindCM() != null) {
                    if (link.getNetWork().getFindCM().getAudit() != null) {
                        onDataChanged(AttrName.QXAUDIT, new QxAudit(link.getNetWork().getFindCM().getAudit()));
                    }
                    findCM = new QxFindCM(link.getNetWork().getFindCM());
                    onDataChanged(AttrName.FINDCM, findCM);
                }
                // The coordinate code is cached in mFindcmCoord and published; the detailed
                // coordinate object is published under COORD_V2 only when present.
                if (link.getNetWork().getCoord() != Integer.MAX_VALUE) {
                    mFindcmCoord = link.getNetWork().getCoord();
                    onDataChanged(AttrName.FINDCMCOORD, new StatusDataInt(link.getNetWork().getCoord()));
                    Link.NetWork.Coord coordinate = link.getNetWork().getCoordinate();
                    if (coordinate != null) {
                        onDataChanged(AttrName.COORD_V2, new QxCoord(coordinate));
                    }
                }
            }
            if (link.getRadio() != null) {
                if (link.getRadio().getSetting() != null) {
                    onDataChanged(AttrName.SETTING, new QxSetting(link.getRadio().getSetting()));
                }
                if (link.getRadio().getChList() != null) {
                    onDataChanged(AttrName.CHLIST, new QxChList(link.getRadio().getChList()));
                }
                if (link.getRadio().getStatus() != Integer.MAX_VALUE) {
                    onDataChanged(AttrName.LINKSTATUS, new StatusDataInt(link.getRadio().getStatus()));
                }
            }
            if (link.getWifi() != null) {
                if (link.getWifi().getStatus() != null) {
                    onDataChanged(AttrName.WIFISTATUS, new QxWifiStatus(link.getWifi().getStatus()));
                }
                if (link.getWifi().getSetting() != null) {
                    onDataChanged(AttrName.WIFISETTING, new QxWifiSetting(link.getWifi().getSetting()));
                }
            }
            if (link.getTypeC() != null) {
                if (link.getTypeC().getSetting() != null) {
                    onDataChanged(AttrName.LinkTypeCSetting, new QxTypeCSetting(link.getTypeC().getSetting()));
                }
                if (link.getTypeC().getNmeas() != null) {
                    onDataChanged(AttrName.QXTYPECNMEA, new QxTypeCNmea(link.getTypeC().getNmeas()));
                }
            }
            if (link.getNmeaCap() != null) {
                // The nested loop only logs each capability entry; the published QxNmeaCap is
                // built from the whole capability object.
                Iterator<Link.NmeaTypec> iterator = link.getNmeaCap().getNmea_typec().iterator();
                while (iterator.hasNext()) {
                    for (Link.NmeaTypec.CapBean cb : iterator.next().getCaplist()) {
                        Logger.d("DeviceQx", "QxDevice cb.type = " + cb.getType() + "cb.isChecked = " + cb.isChecked()
                                + "cb.selFreq = " + cb.getSelFreq() + "cb.freq = " + cb.getFreq().toString());
                    }
                }
                onDataChanged(AttrName.LINKTYPECNMEACAP, new QxNmeaCap(link.getNmeaCap()));
            }
            // A hello response from the device is answered at once with an auth challenge that
            // combines its method, serial and random string with this side's serial and the
            // appRandomStr sent in the hello.
            if (link.getAuth() != null && link.getAuth().getHello() != null
                    && link.getAuth().getHello().getResponse() != null) {
                Link.Auth.Hello.Response response = link.getAuth().getHello().getResponse();
                QxDeviceManager.getInstance().getSendHandler().exeQxLinkAuthChallenge(response.getMethod(),
                        FunctionUtil.getAuthSn(), appRandomStr, response.getSrxSn(), response.getRandomStr());
            }
            receiveAckDataChanged(link);
        }

        @Override
        public void OccrDataChanged(Occr occr) {
            // Null-safe, unlike Link or Device: a null Occr returns before any event and without
            // an ack.
            if (ObjectUtil.isNull(occr)) {
                return;
            }
            if (ObjectUtil.nonNull(occr.getFile())) {
                onDataChanged(AttrName.QXOCCRFILE, new QxOccrFile(occr));
            }
            if (ObjectUtil.nonNull(occr.getPoint())) {
                onDataChanged(AttrName.QXOCCRPOINT, new QxOccrPoint(occr));
            }
            if (ObjectUtil.nonNull(occr.getResolve())) {
                onDataChanged(AttrName.QXOCCRRESOLVE, new QxOccrResolve(occr));
            }
            if (ObjectUtil.nonNull(occr.getAvail())) {
                onDataChanged(AttrName.QXOCCAVAILTIME, new QxOccrAvailTime(occr));
            }
            receiveAckDataChanged(occr);
        }

        @Override
        public void OtaDataChanged(Ota ota) {
            if (ObjectUtil.isNull(ota)) {
                return;
            }
            // The checks form an else-if chain, so at most one OTA part is published per message,
            // with update2 taking precedence over app firmware and then update. The ack is still
            // sent.
            if (ota.getUpdate2() != null) {
                onDataChanged(AttrName.QXOTAUPDATE2, new QxOtaUpdate2(ota.getUpdate2()));
            } else if (ota.getApp() != null) {
                if (ota.getApp().getFirmware() != null) {
                    onDataChanged(AttrName.QXOTAFIRMWARE, new QxOtaFirmware(ota.getApp().getFirmware()));
                }
            } else if (ota.getUpdate() != null) {
                if (ota.getUpdate().getAsk() != null) {
                    onDataChanged(AttrName.QXOTAUPDATEASK, new QxOtaUpdateAsk(ota.getUpdate().getAsk()));
                } else if (ota.getUpdate().getInfo() != null) {
                    onDataChanged(AttrName.QXOTAUPDATEINFO, new QxOtaUpdateInfo(ota.getUpdate().getInfo()));
                }
            }
            receiveAckDataChanged(ota);
        }

        @Override
        public void OtsDataChanged(Ots ots) {
            if (ObjectUtil.isNull(ots)) {
                return;
            }
            // Same precedence pattern as OTA: status, then upload, then GNSS record switch, then
            // log upload, and at most one of them is published per message.
            if (ots.getStatus() != null) {
                onDataChanged(AttrName.QXOTSSTATUS, new QxOtsStatus(ots.getStatus()));
            } else if (ots.getUpload() != null) {
                if (ots.getUpload().getGetAddr() != null) {
                    onDataChanged(AttrName.QXGETADDR, new QxGetAddr(ots.getUpload().getGetAddr()));
                } else if (ots.getUpload().getFinish() != null) {
                    onDataChanged(AttrName.QXFINISH, new QxFinish(ots.getUpload().getFinish()));
                }
            } else if (ots.getGnss() != null) {
                if (ots.getGnss().getRecord() != null && ots.getGnss().getRecord().getSwitch_() != null) {
                    onDataChanged(AttrName.QXSWITCH, new QxSwitch(ots.getGnss().getRecord().getSwitch_()));
                }
            } else if (ots.getLog() != null && ots.getLog().getUpload() != null) {
                onDataChanged(AttrName.QXOTSLOGUPLOAD, new QxOtsLogUpload(ots.getLog().getUpload()));
            }
            receiveAckDataChanged(ots);
        }

        @Override
        public void RecordDataChanged(Record record) {
            if (record.getStatus() != null) {
                onDataChanged(AttrName.REPORTSTATUS, new QxRecordStatus(record.getStatus()));
            }
            receiveAckDataChanged(record);
        }

        @Override
        public void onNmeaDataChanged(String data) {
            // QX devices return here without parsing. Every other device has each NMEA line parsed
            // by GeoNmeaParser, and the three post methods then filter by sentence tag, so one
            // line usually triggers at most one of them.
            if (isQXDev()) {
                return;
            }
            GeoNmeaParser.getInstance().parse(data);
            postPosition2App(data);
            postSatellite(data);
            postBasePosition(data);
        }

        @Override
        public void onNoHandleDataChanged(CmdResult cmdResult) {
            receiveAckDataChanged(cmdResult);
        }
    };

    private CMDParser mCmdParser;

    private void setX1ReceiverNmeaOuputFrequency(){
        // Pipe-separated list of log name and value pairs; GLL is given 0 while most others get
        // 1000, and the whole list is sent as one saved log-list command.
        String value = "GGA:1000|GSA:1000|GSV:1000|ZDA:1000|GST:1000|GLL:0|RMC:1000|VTG:1000|GEDOP:10000|GEREF:10000|GESNR:1000|GEVCV:1000|GEPOSE:1000";
        mHandler.sendFullDeviceCmd(CMDUtil.getSaveGnssLogList(value));
    }

    private boolean isGeoDev() {
        return qxReceiver.getConfigedDevice() == Commad.Device.GEO;
    }

    private boolean isQXDev() {
        return qxReceiver.getConfigedDevice() == Commad.Device.QX;
    }

    private void geoConnectData(){
        // Only GEO devices get this fixed capability description. The JSON literal is parsed with
        // JsonUtil into QxDeviceCap and published as if the device had reported it.
        if (isGeoDev()) {
            //获取设备能力  deviceCap
            String key = "{\"code\":0,\"deviceCap\":{\"device\":{\"battery\":1},\"download\":{\"logo\":false},\"link\":{\"lssr\":false,\"lssr_imu\":false},\"occr\":{\"buy_cap\":false,\"imu_sup\":false,\"max_timespan\":60,\"min_timespan\":5,\"sup\":false},\"workmode\":{\"static_freq\":[30000,10000,1000,200,100,50]}},\"timestamp\":1636982732591}";
            QxDeviceCap qxDeviceCap = JsonUtil.fromJson(key, QxDeviceCap.class);
            onDataChanged(AttrName.DEVICECAP, qxDeviceCap);
        }
    }

    /**
     * Runs on every connect and again after user commands are sent. It first marks mDeviceInfo
     * unused so queryEnd will act on the next work-mode or link-mode reply, then sends wifi auth,
     * queries state, re-arms NTRIP, sets log output rates and asks for antenna parameters.
     */
    private void connected() {
        mDeviceInfo.setUsed(false);
        QxAuth qxAuth = new QxAuth();
        // The auth object carries the controller serial from FunctionUtil plus project number and
        // wifi MAC from DeviceUtil.
        qxAuth.setControllerSn(FunctionUtil.getAuthSn());

        qxAuth.setControllerPn(DeviceUtil.getProjectNumber());
        qxAuth.setControllerMac(DeviceUtil.getWifiMac());
        bLogD("qxAuth : " + qxAuth);
        mHandler.setQxLinkWifiAuth(qxAuth);


        mHandler.getQxDevWorkMode(); //获取工作模式

        mHandler.getQxLinkCurrent();
        // isInitNtrip is set before getBaseData so the link-settings reply those queries provoke
        // can pass the gate in startHandNetLink.
        setInitNtrip(true);
        getBaseData();

        // 设置 x1 接收机 nmea 输出频率
        setX1ReceiverNmeaOuputFrequency();

        //设置gedop log的输出间隔
        String value = CMDUtil.getGedopOntime(10);
        mHandler.sendFullDeviceCmd(value);
        //设置gepose log的输出间隔
        mHandler.sendFullDeviceCmd(CMDUtil.getGeposeOntime(1));

        //注册选项
        mHandler.sendFullDeviceCmd(CMDUtil.getRegOption());

        mHandler.getAntennaParam();
    }

    /**
     * Sets the flag that lets startHandNetLink start a controller-side link once; startHandNetLink
     * clears it when it begins a switch.
     */
    public void setInitNtrip(boolean isInit) {
        if (isUseDskSwitch) {
            this.isInitNtrip = isInit;
        }
    }

    @Override
    public void resetControllerData() {
        bLogD("resetControllerData ");
        mHandler.stopRtcm();
        setInitNtrip(true);
        getBaseData();
    }

    /**
     * Every query goes through the cached proxy mHandler. The replies come back through
     * receiverListener: work mode and current link reach queryEnd, while settings and findCM feed
     * startHandNetLink.
     */
    private void getBaseData() {
        mHandler.getQxDevWorkMode(); //获取工作模式

        mHandler.getQxLinkCurrent();
        mHandler.getQxLinkNetWorkCoord("1");
        mHandler.getQxLinkNetWorkFindCM("1");
        //获取参数
        mHandler.getQxLinkOptionSetting();

        mHandler.getQxBSPosition();
    }

    private void configGnss() {
        //配置Nmea
        QxNmea qxNmea = new QxNmea();
        qxNmea.setInterval(1000);
        qxNmea.setType("GGA");
        QxDeviceManager.getInstance().getSendHandler().setQxGnssNmea(qxNmea);
        QxDeviceManager.getInstance().getSendHandler().setQxGnssSatellite(5 * 1000);
        QxDeviceManager.getInstance().getSendHandler().setQxGnssPosition(1000);

        SendHandler gnssHandler = QxDeviceManager.getInstance().getSendHandler();
        gnssHandler.getQxGnssPosition();
        gnssHandler.getQxGnssSatellite();
        gnssHandler.getQxGnssNmea();
    }

    /**
     * Sleeps 10 ms before sending. Any exception, including an interrupt during the sleep, is
     * swallowed, so a failure leaves no trace and the command is not sent.
     */
    private void getAndSendQxTypeCNmea(String type, int interval) {
        try {
            QxTypeCNmea qxTypeCNmea = new QxTypeCNmea();
            qxTypeCNmea.getData().setType(type);
            qxTypeCNmea.getData().setInternal(interval);
            Thread.sleep(10L);
            mHandler.setQxLinkTypeCNmea(qxTypeCNmea);
        } catch (Exception e) {
        }
    }

    /**
     * Volatile because it is read and written from receiver callbacks as well as from command
     * paths. Only setInitNtrip and direct reads touch it.
     */
    private volatile boolean isInitNtrip;
    /**
     * Acts only in THIN_HAND link mode with a moving-station work mode. It scans the settings in
     * order and acts on the first entry with mode 2 and type 1 (OSS via findCM) or type 2 (NTRIP
     * from the entry's fields), then returns. Any other link mode stops RTCM and re-arms the flag.
     */
    private void startHandNetLink(Link link) {
        if ((this.mDiffMode == DeviceDiffMode.THIN_HAND) && (this.mDeviceInfo.getDeviceWorkMode() == DeviceWorkMode.MOVING_STATION)) {
            bLogD("startHandNetLink : isInitNtrip - " + (isInitNtrip));
            // With the flag cleared, repeated settings reports do nothing until setInitNtrip(true)
            // is called again, for example by connected(), resetControllerData or event 6012 with
            // errorCode 2.
            if (!isInitNtrip) return;
            for (Link.LinkSetting linkSetting : link.getSettings().getSettings()) {
                if (linkSetting.getMode() == 2) {
                    if (linkSetting.getType() == 1) {
                        // Returning here leaves isInitNtrip set, so a later settings report, once
                        // findCM has arrived, can still start the OSS link.
                        if (this.findCM == null) {
                            bLogD("startHandNetLink-findCM is null");
                            return;
                        }
                        // The flag is cleared and the running stream stopped before the new option
                        // is built, so a settings report arriving meanwhile does not start a
                        // second switch.
                        setInitNtrip(false);
                        this.mHandler.stopRtcm();
                        RtcmOption optionRXOss = new RtcmOption();
                        optionRXOss.setKeyType(2);
                        optionRXOss.setContext(mDeviceInfo.getContext());
                        optionRXOss.setAppKey(findCM.getKey());
                        optionRXOss.setAppSecret(findCM.getSecret());
                        optionRXOss.setDeviceId(findCM.getDeviceId());
                        optionRXOss.setDeviceType(findCM.getDeviceType());
                        // Connect type 1 comes from the user's DeviceInfo; only then is the RTCM
                        // socket asked to bind to a specific network.
                        if (mUserSendDeviceInfo != null && mUserSendDeviceInfo.getConnectType() == 1) {
                            bLogD("DeviceQx oss-forceNetwork");
                            optionRXOss.setForceBindNetWork(true);
                        } else {
                            bLogD("DeviceQx oss-not forceNetwork");
                            optionRXOss.setForceBindNetWork(false);
                        }
                        optionRXOss.setRtcmListener(new RtcmListener() {
                            @Override
                            public void onStatusChanged(int i, String s) {
                                DeviceQx.bLogD("oss onStatusChanged : " + i + " " + s);
                            }

                            @Override
                            public void onRtcmDataChanged(RtcmSnippet rtcmSnippet) {

                            }

                            @Override
                            public void onSourceTableChanaged(List<MountPoint> list) {

                            }
                        });
                        // Only CGCS2000, WGS84 and ITRF2008 are passed through; any other cached
                        // code, including the DEFAULT set on disconnect, is replaced by CGCS2000
                        // and logged.
                        if ((this.mFindcmCoord == CoordSystem.CGCS2000.getType()) || (this.mFindcmCoord == CoordSystem.WGS84.getType()) || (this.mFindcmCoord == CoordSystem.ITRF2008.getType()))
                            optionRXOss.setCoordSysIndex(this.mFindcmCoord);
                        else {
                            optionRXOss.setCoordSysIndex(CoordSystem.CGCS2000.getType());
                            bLogD("DeviceQxoss excepition Coord : " + mFindcmCoord);
                        }

                        bLogD("DeviceQx oss RtcmOption: findcm " + optionRXOss.toString());
                        QxDeviceManager.getInstance().getSendHandler().switchToQxOssRtcm(optionRXOss);
                        return;
                    } else if (linkSetting.getType() == 2) {
                        setInitNtrip(false);
                        this.mHandler.stopRtcm();
                        RtcmOption optionRXNtrip = new RtcmOption();
                        optionRXNtrip.setContext(mDeviceInfo.getContext());
                        optionRXNtrip.setUser(linkSetting.getUser());
                        optionRXNtrip.setPassword(linkSetting.getPwd());
                        optionRXNtrip.setHost(linkSetting.getServer_addr());
                        optionRXNtrip.setPort(linkSetting.getServer_port());
                        optionRXNtrip.setMountpoint(linkSetting.getMount_point());
                        // Under connect type 1 the NetworkMonitor network is passed even when it
                        // or its link properties are null; the branches only decide what is
                        // logged.
                        if (this.mUserSendDeviceInfo != null && mUserSendDeviceInfo.getConnectType() == 1) {
                            bLogD("DeviceQx ntrip-forceNetwork");
                            Network network = NetworkMonitor.getInstance().getNetwork();
                            LinkProperties linkProperties = NetworkMonitor.getInstance().getLinkProperties();
                            if (null != network && null != linkProperties) {
                                bLogD("DeviceQx ntirp-network : " + network + " linkProperties : " + linkProperties.getInterfaceName());
                            } else {
                                if (null == network) {
                                    bLogD("DeviceQx ntrip-no network");
                                }
                                if (null == linkProperties) {
                                    bLogD("DeviceQx ntrip-no network linkProperties");
                                }
                            }
                            optionRXNtrip.setNetwork(network);
                            optionRXNtrip.setForceBindNetWork(true);
                        } else {
                            bLogD("DeviceQx ntrip-not force network");
                            optionRXNtrip.setNetwork(null);
                            optionRXNtrip.setForceBindNetWork(false);
                        }
                        optionRXNtrip.setAppKey(linkSetting.getUser());
                        optionRXNtrip.setAppSecret(linkSetting.getPwd());
                        optionRXNtrip.setDeviceType(linkSetting.getUser());
                        optionRXNtrip.setDeviceId(linkSetting.getPwd());
                        optionRXNtrip.setRtcmListener(new RtcmListener() {
                            @Override
                            public void onStatusChanged(int i, String s) {
                                DeviceQx.bLogD("DeviceQx ntrip onStatusChanged : " + i + "    " + s);
                                // The RTCM status code is forwarded as a QXCONTROLLERNTRIPSTATUS
                                // event on the main thread through handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onDataChanged(AttrName.QXCONTROLLERNTRIPSTATUS, new StatusDataInt(i));
                                    }
                                });

                            }

                            @Override
                            public void onRtcmDataChanged(RtcmSnippet rtcmSnippet) {

                            }

                            @Override
                            public void onSourceTableChanaged(List<MountPoint> list) {

                            }
                        });
                        optionRXNtrip.setRequstType(2);
                        bLogD("DeviceQx RtcmOption: ntrip bindNtripSocket " + optionRXNtrip.toString());
                        QxDeviceManager.getInstance().getSendHandler().switchToLocalCorsNtripRtcm(optionRXNtrip);
                        return;
                    }
                }
            }

        } else {
            // Any other link or work mode stops the controller stream and re-arms the flag, so
            // switching back to THIN_HAND on a moving station can start a link again.
            bLogD("DeviceQxstartHandNetLink: other datalink " + mDiffMode);
            this.mHandler.stopRtcm();
            setInitNtrip(true);
        }
    }

    /**
     * Location positions are ignored here; only raw NMEA and connection status are used.
     */
    QxLocationListener locationListener = new QxLocationListener() {
        @Override
        public void onLocationChanged(QxLocation location) {
        }

        @Override
        public void onNmeaReceived(String nmea) {
            // Every NMEA string from the location manager is published as is under QXNMEADATA,
            // with no parsing.
            onDataChanged(AttrName.QXNMEADATA, nmea);
        }

        @Override
        public void onStatusChanged(int status, Bundle bundle) {
            bLogD("DeviceQx" + "locationListener-onStatusChanged:" + status + " " + (bundle == null ? "" : bundle.toString()));
            String message = null;
            if (bundle != null) {
                message = bundle.getString("message");
            }
            // On connect success, and only while isStarted() is true, the bundle's message becomes
            // the option name, connectChanged(true) runs the connect sequence, and an auth hello
            // is sent.
            if (status == QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS.getCode()) {
                if (isStarted()) {
                    Option deviceOption = QxDeviceManager.getInstance().getOption();
                    deviceOption.setName(message);
                    QxDeviceManager.getInstance().setOption(deviceOption);
                    connectChanged(true);
                    Link.Auth.Hello.Send send = new Link.Auth.Hello.Send();
                    send.setAppName("com.qx.wz.controller");
                    send.setAppSn(FunctionUtil.getAuthSn());
                    send.setAuthVer("1.0");
                    // Masking with Long.MAX_VALUE clears the sign bit so the string is never
                    // negative; for example -5 becomes 9223372036854775803. The value is kept in
                    // appRandomStr for the challenge.
                    send.setAppRandomStr(appRandomStr = String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE));
                    PackageManager manager = mCache.getContext().getPackageManager();
                    try {
                        // A NameNotFoundException is printed and the hello is still sent without
                        // an app version.
                        send.setAppVer(manager.getPackageInfo(mCache.getContext().getPackageName(), 0).versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    BLogger.d("Hello : " + send);
                    QxDeviceManager.getInstance().getSendHandler().exeQxLinkAuthHello(send);
                }
            } else if (status == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode() || status == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT_ABNORMAL.getCode()) {
                connectChanged(false);
            }
            // A STATUS event is published for every status code. Disconnects carry result 11018
            // and a flag telling normal from abnormal, and the bundle message, possibly null, is
            // attached.
            StatusDataInt status1 = new StatusDataInt(status);
            if (status == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT_ABNORMAL.getCode()) {
                status1.setNormalDisconnect(false);
                status1.setResult(11018);

            } else if (status == QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT.getCode()) {
                status1.setNormalDisconnect(true);
                status1.setResult(11018);
            }
            status1.setMessage(message);
            onDataChanged(AttrName.STATUS, status1);
        }
    };

    @Override
    public void cellularChanged(Network network, LinkProperties linkProperties) {
        if (null == network) {
            bLogD("DeviceQx cellularChanged : null");
        } else {
            bLogD("DeviceQx cellularChanged :" + network.toString());
        }
        QxDeviceManager.getInstance().getSendHandler().bindNtripSocket(network, linkProperties, null);
    }

    private void movingModeJudge(DeviceInfo deviceInfo) {

    }

    private void referenceModeJudge(DeviceInfo deviceInfo) {

    }

    private void staticModeJudge(DeviceInfo deviceInfo) {

    }

    private void startMoving(DeviceInfo deviceInfo) {
        // The GNSS outputs are configured first, then the link setup for the chosen data-link
        // mode. RADIO_STATION_OUTER sends nothing, and a diff mode matching none of the branches
        // adds no link commands.
        configGnss(); //配置卫星系统

        //差分模型设置
        bLogD("DeviceInfo : " + deviceInfo);
        // THIN_HAND sets current link value 4 and the network coordinate, then builds a mode 2
        // link setting. OSS uses type 1 with blank server fields, any other NTRIP type uses type 2
        // with the user's host, port, mount point and account.
        if (deviceInfo.getDeviceDiffMode() == DeviceDiffMode.THIN_HAND) {
            QxDeviceManager.getInstance().getSendHandler().setQxLinkCurrent(4);
            QxCoord qxCoord = new QxCoord();
            qxCoord.setCoord(deviceInfo.getCoordSystem().getType());
            qxCoord.setCapType(0);
            QxDeviceManager.getInstance().getSendHandler().setQxLinkNetWorkCoord(qxCoord);
            Link.LinkSetting linkSetting = new Link.LinkSetting();
            linkSetting.setMode(2);
            linkSetting.setServer_type(Ntrip.getNtripValue(deviceInfo.getNtripType()));
            linkSetting.setServer_name(deviceInfo.getNtripName());
            if (deviceInfo.ntripType == Ntrip.QX_OSS.getCode()) {
                linkSetting.setType(1);
                linkSetting.setServer_addr("");
                linkSetting.setServer_port(0);
                linkSetting.setMount_point("");
                linkSetting.setBase_type(1);
                linkSetting.setUser("");
                linkSetting.setPwd("");
                // trans_data holds an NtripExtra serialised by Gson; for OSS the 1021/1022 flag is
                // always false, while the NTRIP branch copies it from DeviceInfo.
                NtripExtra object = new NtripExtra();
                object.setNtrip_1021_1022(false);
                Gson gson = new Gson();
                linkSetting.setTrans_data(gson.toJson(object));
                bLogD("DeviceQxset oss : " + linkSetting);
            } else {
                linkSetting.setType(2);
                linkSetting.setServer_addr(deviceInfo.getNtripHost());
                linkSetting.setServer_port(deviceInfo.getNtripPort());
                linkSetting.setMount_point(deviceInfo.getNtripMount());
                linkSetting.setBase_type(deviceInfo.getNtripBaseType());
                linkSetting.setUser(deviceInfo.getNtripAccount());
                linkSetting.setPwd(deviceInfo.getNtripPwd());
                NtripExtra object = new NtripExtra();
                object.setNtrip_1021_1022(deviceInfo.isNtrip1021_1022());
                Gson gson = new Gson();
                linkSetting.setTrans_data(gson.toJson(object));
                bLogD("DeviceQxset ntrip : " + linkSetting);
            }
            // Written directly to qxReceiver, so this setting bypasses both mHandler's cache and
            // the manager's send handler.
            qxReceiver.setQxLinkOptionSetting(linkSetting);
        } else if (deviceInfo.getDeviceDiffMode() == DeviceDiffMode.STAR_MOMENT) {
            // STAR_MOMENT stops the controller RTCM stream first, then sets current link value 3
            // and a mode 1 link setting built the same way as THIN_HAND but without trans_data.
            this.mHandler.stopRtcm();
            QxDeviceManager.getInstance().getSendHandler().setQxLinkCurrent(3);
            QxCoord qxCoord = new QxCoord();
            qxCoord.setCoord(deviceInfo.getCoordSystem().getType());
            qxCoord.setJustNotify(0);
            qxCoord.setCapType(0);
            QxDeviceManager.getInstance().getSendHandler().setQxLinkNetWorkCoord(qxCoord);
            Link.LinkSetting localPropertys = new Link.LinkSetting();
            localPropertys.setMode(1);
            localPropertys.setServer_type(Ntrip.getNtripValue(deviceInfo.getNtripType()));
            localPropertys.setServer_name(deviceInfo.getNtripName());
            if (deviceInfo.ntripType == Ntrip.QX_OSS.getCode()) {
                localPropertys.setType(1);
                localPropertys.setServer_addr("");
                localPropertys.setServer_port(0);
                localPropertys.setMount_point("");
                localPropertys.setBase_type(1);
                localPropertys.setUser("");
                localPropertys.setPwd("");
                bLogD("DeviceQxset oss : " + localPropertys);
            } else {
                localPropertys.setType(2);
                localPropertys.setServer_addr(deviceInfo.getNtripHost());
                localPropertys.setServer_port(deviceInfo.getNtripPort());
                localPropertys.setMount_point(deviceInfo.getNtripMount());
                localPropertys.setBase_type(deviceInfo.getNtripBaseType());
                localPropertys.setUser(deviceInfo.getNtripAccount());
                localPropertys.setPwd(deviceInfo.getNtripPwd());
                bLogD("DeviceQxset ntrip : " + localPropertys);
            }
            qxReceiver.setQxLinkOptionSetting(localPropertys);

        } else if (deviceInfo.getDeviceDiffMode() == DeviceDiffMode.RADIO_STATION_INNER) {
            // Internal radio: stops the controller stream, sets current link value 2, then radio
            // settings from DeviceInfo with power 0, mode 4 and auto power 1.
            this.mHandler.stopRtcm();
            QxDeviceManager.getInstance().getSendHandler().setQxLinkCurrent(2);
            QxSetting qxSetting = new QxSetting();
            qxSetting.setProtocol(deviceInfo.getRadioProtocol());
            qxSetting.setChannel(String.valueOf(deviceInfo.getRadioFrequency()));
            qxSetting.setBaudRate(deviceInfo.getRadioBaudrate());
            qxSetting.setPower(0);
            qxSetting.setMode(4);
            qxSetting.setAutoPower(1);
            bLogD("QxSetting : " + qxSetting);
            QxDeviceManager.getInstance().getSendHandler().setQxLinkRadioSetting(qxSetting);
        } else if (deviceInfo.getDeviceDiffMode() == DeviceDiffMode.RADIO_STATION_OUTER) {
        } else if (deviceInfo.getDeviceDiffMode() == DeviceDiffMode.STAR_STAION) {
            // STAR_STAION sets current link value 6 and the network coordinate with cap type 1,
            // and sends no link option setting.
            QxDeviceManager.getInstance().getSendHandler().setQxLinkCurrent(6);
            QxCoord qxCoord = new QxCoord();
            qxCoord.setCoord(deviceInfo.getCoordSystem().getType());
            qxCoord.setJustNotify(0);
            qxCoord.setCapType(1);
            QxDeviceManager.getInstance().getSendHandler().setQxLinkNetWorkCoord(qxCoord);
        }
    }

    /**
     * Sends base mode, current link, optional radio settings and GNSS output, in that order.
     */
    private void startBase(DeviceInfo deviceInfo) {
        QxMode qxMode = new QxMode();
        // AUTO sends mode 1 with zero coordinates and MANUAL sends mode 0 with the user's L, B and
        // H. Any other start mode sends a QxMode with its default fields.
        if (deviceInfo.getStartMode() == StartUpType.AUTO) {
            //自动模式
            qxMode.setMode(1);
            qxMode.setLongitude(0);
            qxMode.setLatitude(0);
            qxMode.setAltitude(0);
        } else if (deviceInfo.getStartMode() == StartUpType.MANUAL) {
            //手动模式
            qxMode.setMode(0);
            qxMode.setLongitude(deviceInfo.getL());
            qxMode.setLatitude(deviceInfo.getB());
            qxMode.setAltitude(deviceInfo.getH());
        }
        //设置基站模式
        QxDeviceManager.getInstance().getSendHandler().setQxBaseStationMode(qxMode);

        //设置DataLink
        int diffModeType = deviceInfo.getDeviceDiffMode().getType();
        QxDeviceManager.getInstance().getSendHandler().setQxLinkCurrent(diffModeType);
        bLogD("deviceDiffMode : " + deviceInfo.getDeviceDiffMode().getType());
        if (deviceInfo.getDeviceDiffMode().getType() == DeviceDiffMode.RADIO_STATION_INNER.getType()) {
            //设置基站移动告警
            QxDeviceManager.getInstance().getSendHandler().setQxBaseStationMovedWarn(1);
            QxSetting qxSetting = new QxSetting();
            qxSetting.setProtocol(deviceInfo.getRadioProtocol());
            qxSetting.setChannel(String.valueOf(deviceInfo.getRadioFrequency()));
            qxSetting.setBaudRate(deviceInfo.getRadioBaudrate());
            //电台功率：长距离任务为 1，否则为 0
            if (deviceInfo.getTaskMode() == TaskMode.LONG_DISTANCE) {
                qxSetting.setPower(1);
            } else {
                qxSetting.setPower(0);
            }
            qxSetting.setMode(4);
            qxSetting.setAutoPower(1);
            QxDeviceManager.getInstance().getSendHandler().setQxLinkRadioSetting(qxSetting);
            bLogD("inner radio QxSetting : " + qxSetting);
        }

        //配置GNSS输出
        configGnss();
    }

    /**
     * Starts a point recording with format 0 and the user's collection gap as interval, then
     * configures GNSS output.
     */
    private void startStatic(DeviceInfo deviceInfo) {
        //开始静态记录
        QxPoint qxPoint = new QxPoint();
        qxPoint.setPointName(deviceInfo.getPointName());
        qxPoint.setFormat(0);
        qxPoint.setInterval(deviceInfo.getCollectionGap());
        QxDeviceManager.getInstance().getSendHandler().exeQxRecordPoint(qxPoint);
        configGnss();
    }

    /**
     * Order matters: antenna first, static recording before the work mode, then the work mode,
     * then link setup, and the cut angle last. A work mode outside the three handled ones still
     * gets the work-mode and cut-angle commands.
     */
    private void sendQXCommands(DeviceInfo deviceInfo) {
        //工作模式
        int value = deviceInfo.getDeviceWorkMode().getType();

        //设置天线
        DeviceWorkMode deviceWorkMode = deviceInfo.getDeviceWorkMode();
        if (deviceWorkMode == DeviceWorkMode.MOVING_STATION) {
            sendQXMovingAntenna(deviceInfo);
        } else if (deviceInfo.getDeviceWorkMode() == DeviceWorkMode.REFERENCE_STATION) {
            sendQXBaseAntenna(deviceInfo);
        } else if (deviceInfo.getDeviceWorkMode() == DeviceWorkMode.STATIC_STATION) {
            sendQXStaticAntenna(deviceInfo);
        }

        if (deviceInfo.getDeviceWorkMode() == DeviceWorkMode.STATIC_STATION) {
            startStatic(deviceInfo);
        }

        QxDeviceManager.getInstance().getSendHandler().setQxDevWorkMode(value);
        // 设置链路参数
        if (deviceInfo.getDeviceWorkMode() == DeviceWorkMode.MOVING_STATION) {
            startMoving(deviceInfo);
        } else if (deviceInfo.getDeviceWorkMode() == DeviceWorkMode.REFERENCE_STATION) {
            startBase(deviceInfo);
        }

        //设置截至角
        QxDeviceManager.getInstance().getSendHandler().setQxGnssCutangle(deviceInfo.getCutAngel());
    }


    /**
     * User DeviceInfo last passed to sendGeoCommands; the GEO command builders read from it.
     */
    private DeviceInfo geoCacheCmd;

    /**
     * Only THIN_HAND with isInitNtrip set triggers the findCM and link-option queries, whose
     * replies feed startHandNetLink.
     */
    private void setNtrip(DeviceDiffMode diffMode) {
        if (diffMode == DeviceDiffMode.THIN_HAND) {
            DeviceStatus.logD("aaa setOssCommand THIN_HAND");
            if (isInitNtrip) {
                QxDeviceManager.getInstance().getSendHandler().getQxLinkNetWorkFindCM("1");
                QxDeviceManager.getInstance().getSendHandler().getQxLinkOptionSetting();
            }
        }
    }

    /**
     * Runs when the device already matches the user's modes or no user modes exist; only a moving
     * station gets anything, namely configGnss.
     */
    private void setOssCommand() {

        DeviceStatus.logD("aaa setOssCommand");
        if (mDeviceInfo.getDeviceWorkMode() == DeviceWorkMode.MOVING_STATION) {
            DeviceStatus.logD("aaa setOssCommand MOVING_STATION");
            configGnss();
        }
    }


    /**
     * Sends GEO text commands through the manager's send handler. Cut angle and GGA upload go
     * first, then per-work-mode setup, then the constellation switches, and resetControllerData
     * ends the sequence so the controller link is rebuilt from fresh device settings.
     */
    private void sendGeoCommands(DeviceInfo deviceInfo) {
        this.geoCacheCmd = deviceInfo;
        //设置卫星截至角
        QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setCutAngle(geoCacheCmd.getCutAngel()));
        //上传gga
        QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setUploadGGA(1));

        DeviceWorkMode deviceWorkMode = geoCacheCmd.getDeviceWorkMode();
        if (deviceWorkMode == DeviceWorkMode.MOVING_STATION) {
            sendGeoAntenna(geoCacheCmd);
            //工作模式
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setWorkMode("ROVER"));
            //原始数据记录开关
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setRecordRaw(CMDVALUE.NO));
            // 设置卫星截至角
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setEleMask(geoCacheCmd.getCutAngel()));
            //添加QxLinkDataLinks
            ArrayList<Link.LinkSetting> arrayList = new ArrayList<>();
            Link.LinkSetting linkSetting = new Link.LinkSetting();
            arrayList.add(linkSetting);
            Link.Settings settings = new Link.Settings();
            settings.setSettings(arrayList);
            // THIN_HAND selects the BLUE data link and fills the single linkSetting by NTRIP type.
            // An ntripType matching neither OSS nor the listed NTRIP types leaves only mode 2 set.
            if (geoCacheCmd.getDeviceDiffMode() == DeviceDiffMode.THIN_HAND) {
                linkSetting.setMode(2);
                //设置数据链路
                QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setDataLink("BLUE"));
                // OSS marks the link as type 1 and sends the user's coordinate system as the
                // network coordinate; the credentials come from the cached findCM when present.
                if (geoCacheCmd.ntripType == Ntrip.QX_OSS.getCode()) {
                    //设置认证方式
                    linkSetting.setType(1);
                    RtcmOption optionOss = new RtcmOption();
                    optionOss.setKeyType(2);
                    optionOss.setContext(mDeviceInfo.getContext());
                    Logger.d("findcm : " + findCM);
                    if (findCM != null) {
                        optionOss.setAppKey(findCM.getKey());
                        optionOss.setAppSecret(findCM.getSecret());
                        optionOss.setDeviceId(findCM.getDeviceId());
                        optionOss.setDeviceType(findCM.getDeviceType());
                    }
                    Log.w(TAG, "setConnectedCommands this22:" + this);
                    if (mUserSendDeviceInfo != null) {
                        Log.w(TAG, "mUserSendDeviceInfo22:" + mUserSendDeviceInfo.toString());
                    }
                    if (mUserSendDeviceInfo != null && mUserSendDeviceInfo.getConnectType() == 1) {
                        Log.w(TAG, "setForceBindNetWork(true):");
                        optionOss.setForceBindNetWork(true);
                    } else {
                        Log.w(TAG, "setForceBindNetWork(false):");
                        optionOss.setForceBindNetWork(false);
                    }
                    optionOss.setRtcmListener(new RtcmListener() {
                        @Override
                        public void onStatusChanged(int i, String s) {
                            bLogD("rtcm onStatusChanged : " + i + " " + s);
                        }

                        @Override
                        public void onRtcmDataChanged(RtcmSnippet rtcmSnippet) {

                        }

                        @Override
                        public void onSourceTableChanaged(List<MountPoint> list) {

                        }
                    });
                    optionOss.setCoordSysIndex(deviceInfo.getCoordSystem().getType()); //地理坐标系
                    Link.NetWork.Coord qxCoordNetWork = new Link.NetWork.Coord();
                    qxCoordNetWork.setCoord(deviceInfo.getCoordSystem().getType());
                    QxDeviceManager.getInstance().getSendHandler().setQxLinkNetWorkCoord(new QxCoord(qxCoordNetWork));
                    bLogD("DeviceQxRtcmOption: findcm " + optionOss.toString());
                } else if (geoCacheCmd.ntripType == Ntrip.QX_NTRIP.getCode() || geoCacheCmd.ntripType == Ntrip.CM_NTRIP.getCode()
                        || geoCacheCmd.ntripType == Ntrip.SIXTENTS_NTRIP.getCode() || geoCacheCmd.ntripType == Ntrip.PROVINCE_NTRIP.getCode() || geoCacheCmd.ntripType == Ntrip.OTHER_NTRIP.getCode()) {
                    //设置认证方式
                    linkSetting.setType(2);
                    linkSetting.setServer_name(geoCacheCmd.getNtripName());
                    linkSetting.setServer_addr(geoCacheCmd.getNtripHost());
                    linkSetting.setServer_port(geoCacheCmd.getNtripPort());
                    linkSetting.setMount_point(geoCacheCmd.getNtripMount());
                    linkSetting.setUser(geoCacheCmd.getNtripAccount());
                    linkSetting.setPwd(geoCacheCmd.getNtripPwd());
                    linkSetting.setBase_type(geoCacheCmd.getNtripBaseType());
                    linkSetting.setTrans_data("");
                    linkSetting.setServer_type(Ntrip.getNtripValue(geoCacheCmd.getNtripType()));
                    RtcmOption o = new RtcmOption();
                    o.setContext(mDeviceInfo.getContext());
                    o.setUser(geoCacheCmd.getNtripAccount());
                    o.setPassword(geoCacheCmd.getNtripPwd());
                    o.setHost(geoCacheCmd.getNtripHost());
                    o.setPort(geoCacheCmd.getNtripPort());
                    o.setMountpoint(geoCacheCmd.getNtripMount());
                    if (mUserSendDeviceInfo != null && mUserSendDeviceInfo.getConnectType() == 1) {
                        Network network = NetworkMonitor.getInstance().getNetwork();
                        LinkProperties linkProperties = NetworkMonitor.getInstance().getLinkProperties();
                        if (null != network && null != linkProperties) {
                            bLogD("DeviceQx RtcmOption: ntrip bindNtripSocket 111 network : " + network + " linkProperties : " + linkProperties.getInterfaceName());
                        }
                        o.setNetwork(network);
                        o.setForceBindNetWork(true);
                    } else {
                        o.setNetwork(null);
                        o.setForceBindNetWork(false);
                    }
                    o.setAppKey(geoCacheCmd.getNtripAccount());
                    o.setAppSecret(geoCacheCmd.getAppSecret());
                    o.setDeviceType(geoCacheCmd.getNtripAccount());
                    o.setDeviceId(geoCacheCmd.getAppSecret());
                    o.setRtcmListener(new RtcmListener() {
                        @Override
                        public void onStatusChanged(int i, String s) {
                            bLogD("DeviceQx rtcm onStatusChanged : " + i + "    " + s);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onDataChanged(AttrName.QXCONTROLLERNTRIPSTATUS, new StatusDataInt(i));
                                }
                            });

                        }

                        @Override
                        public void onRtcmDataChanged(RtcmSnippet rtcmSnippet) {

                        }

                        @Override
                        public void onSourceTableChanaged(List<MountPoint> list) {

                        }
                    });
                    o.setRequstType(2);
                    bLogD("DeviceQx RtcmOption: ntrip bindNtripSocket " + o.toString());
                }
                // The settings list with its single linkSetting is stored under
                // KEY_CONTROLLER_LINKSETTING whichever THIN_HAND branch ran.
                ObjShareUtil.setObj(mDeviceInfo.getContext(), "KEY_CONTROLLER_LINKSETTING", settings);
            } else if (geoCacheCmd.getDeviceDiffMode() == DeviceDiffMode.STAR_MOMENT) {
                // STAR_MOMENT selects the NETWORK data link. In both branches the receiver is
                // disconnected first and the network reset comes last, so every setting in between
                // is in place before it reconnects.
                linkSetting.setMode(1);
                QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setDataLink("NETWORK"));
                if (geoCacheCmd.ntripType == Ntrip.QX_OSS.getCode()) {
                    //设置认证方式
                    linkSetting.setType(1);
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setDisConnect());
                    //设置网络模式
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setNetworkMode("QIANXUN"));
                    //设置wifi模式
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setWifiMode("MASTER"));
                    //设置当前上网模式
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setCurNetwork("GPRS"));
                    //设置apn
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setApnAuto("AUTO"));
                    Link.NetWork.Coord qxCoordNetWork = new Link.NetWork.Coord();
                    qxCoordNetWork.setCoord(deviceInfo.getCoordSystem().getType());
                    QxDeviceManager.getInstance().getSendHandler().setQxLinkNetWorkCoord(new QxCoord(qxCoordNetWork));
                    //设置自动连接
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setAutoConnect());
                    //设置重连
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setReconnect());
                    //设置gsm制式
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setGSMBand(CMDVALUE.NO));
                    //复位
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setNetworkReset());
                } else if (geoCacheCmd.ntripType == Ntrip.QX_NTRIP.getCode() || geoCacheCmd.ntripType == Ntrip.CM_NTRIP.getCode()
                        || geoCacheCmd.ntripType == Ntrip.SIXTENTS_NTRIP.getCode() || geoCacheCmd.ntripType == Ntrip.PROVINCE_NTRIP.getCode() || geoCacheCmd.ntripType == Ntrip.OTHER_NTRIP.getCode()) {
                    //设置认证方式
                    linkSetting.setType(2);
                    linkSetting.setServer_name(geoCacheCmd.getNtripName());
                    linkSetting.setServer_addr(geoCacheCmd.getNtripHost());
                    linkSetting.setServer_port(geoCacheCmd.getNtripPort());
                    linkSetting.setMount_point(geoCacheCmd.getNtripMount());
                    linkSetting.setUser(geoCacheCmd.getNtripAccount());
                    linkSetting.setPwd(geoCacheCmd.getNtripPwd());
                    linkSetting.setBase_type(geoCacheCmd.getNtripBaseType());
                    linkSetting.setTrans_data("");
                    linkSetting.setServer_type(Ntrip.getNtripValue(geoCacheCmd.getNtripType()));
                    //断开连接
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setDisConnect());
                    //设置网络模式
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setNetworkMode("NTRIP"));
                    //设置wifi模式
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setWifiMode("MASTER"));
                    //设置当前上网模式
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setCurNetwork("GPRS"));
                    //设置apn
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setApnAuto("AUTO"));
                    //设置域名
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setNetworkAddr(geoCacheCmd.getNtripHost()));
                    //设置端口
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setNetworkPort(geoCacheCmd.getNtripPort()));
                    //设置挂载点
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setNetworkMountPoint(geoCacheCmd.getNtripMount()));
                    //设置用户名，密码
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setNetworkMountpointUserpass(geoCacheCmd.getNtripAccount(), geoCacheCmd.getNtripPwd()));
                    //设置自动连接
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setAutoConnect());
                    //设置重连
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setReconnect());
                    //设置gsm制式
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setGSMBand(CMDVALUE.NO));
                    //复位
                    QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setNetworkReset());
                }
            } else if (geoCacheCmd.getDeviceDiffMode() == DeviceDiffMode.RADIO_STATION_INNER) {
                //设置数据链路
                this.mHandler.stopRtcm();
                QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setDataLink("UHF"));
                // 电台参数
                QxSetting qxSetting = new QxSetting();
                // Radio settings take channel, step, frequency and baud rate from DeviceInfo; FEC
                // is "ON" only when the user value is exactly 1 and "OFF" for anything else.
                qxSetting.setProtocol(geoCacheCmd.getRadioProtocol());
                qxSetting.setChannel(String.valueOf(geoCacheCmd.getRadioChannel()));
                qxSetting.setStep(geoCacheCmd.getRadioStep());
                qxSetting.setFec(geoCacheCmd.getRadioFec() == 1 ? "ON" : "OFF");
                qxSetting.setRadioFrequency(geoCacheCmd.getRadioFrequency());
                qxSetting.setBaudRate(geoCacheCmd.getRadioBaudrate());
                bLogD("QxSetting : " + qxSetting);
                QxDeviceManager.getInstance().getSendHandler().setQxLinkRadioSetting(qxSetting);

            }
        } else if (deviceWorkMode == DeviceWorkMode.STATIC_STATION) {
            //工作模式
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setWorkMode("STATIC"));
            //设置卫星截至角
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setEleMask(geoCacheCmd.getCutAngel()));
            //设置pdop
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setPdopThreshold(10));
            //静态记录点名
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setRecordPointName(geoCacheCmd.getPointName()));
            //天线高
            sendGeoAntenna(geoCacheCmd);

            //自动记录间隔
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setRecordInterval(geoCacheCmd.getCollectionGap()));
            //静态记录长文件
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setRecordLongFilename());
            // 开关记录
            QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setAutoRec());
        }
        //开启GPS
        QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setGPS(CMDVALUE.ENABLE));
        //开启北斗
        QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setBeiDou(CMDVALUE.ENABLE));
        //开启GALILEO
        QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setGalileo(CMDVALUE.ENABLE));
        //开启GLONASS
        QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setGlonass(CMDVALUE.ENABLE));
        //开启QZSS
        QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setQzss(CMDVALUE.ENABLE));
        //关闭SBAS
        QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.setSBAS(CMDVALUE.DISABLE));

        //重置控制器网络状态
        resetControllerData();
    }

    /**
     * GEO antenna: height in millimetres and the measure mode's own code as measurement type, with
     * no work mode set on the antenna.
     */
    private void sendGeoAntenna(DeviceInfo deviceInfo) {
        QxAntenna qxAntenna = new QxAntenna();
        // Metres are converted to millimetres by rounding, e.g. 1.2347 m becomes 1235.
        qxAntenna.setHeight((int) Math.round(deviceInfo.getAntennaHeight() * 1000));
        qxAntenna.setMeasumentType(deviceInfo.getMeasureMode().getCode());
        QxDeviceManager.getInstance().getSendHandler().setQxDevAntenna(qxAntenna);
    }

    /**
     * Uses getHeight, not getAntennaHeight as the other antenna senders do, and always sends
     * measurement type 0 and ext 0.
     */
    private void sendQXMovingAntenna(DeviceInfo deviceInfo) {
        int value = deviceInfo.getDeviceWorkMode().getType();
        double h = deviceInfo.getHeight();
        QxAntenna qxAntenna = new QxAntenna();
        qxAntenna.setMode(value);
        // For example, h = 1.8 becomes 1800 mm, rounded to the nearest millimetre.
        qxAntenna.setHeight((int) Math.round(h * 1000)); // 单位为mm
        qxAntenna.setMeasumentType(0);
        qxAntenna.setExt(0);
        QxDeviceManager.getInstance().getSendHandler().setQxDevAntenna(qxAntenna);
    }

    /**
     * Height is converted to millimetres the same way as sendGeoAntenna.
     */
    private void sendQXStaticAntenna(DeviceInfo deviceInfo) {
        int value = deviceInfo.getDeviceWorkMode().getType();
        QxAntenna mQxAntenna = new QxAntenna();
        mQxAntenna.setMode(value);
        mQxAntenna.setHeight((int) Math.round(deviceInfo.getAntennaHeight() * 1000));

        // TILT_HEIGHT maps to measurement type 1; every other measure mode maps to 0.
        if (deviceInfo.getMeasureMode() == MeasureMode.TILT_HEIGHT) {
            //倾斜量
            mQxAntenna.setMeasumentType(1);
        } else {
            //杆高
            mQxAntenna.setMeasumentType(0);
        }
        mQxAntenna.setExt(0);
        Log.d(TAG, "static mQxAntenna : " + mQxAntenna);
        QxDeviceManager.getInstance().getSendHandler().setQxDevAntenna(mQxAntenna);
    }

    /**
     * Only manual start sends an antenna. Auto start sends nothing, so the device keeps its
     * previous antenna setting.
     */
    private void sendQXBaseAntenna(DeviceInfo deviceInfo) {
        int value = deviceInfo.getDeviceWorkMode().getType();
        if (deviceInfo.getStartMode() == StartUpType.MANUAL) {
            //手动模式才发，自动不发
            QxAntenna mQxAntenna = new QxAntenna();
            mQxAntenna.setMode(value);
            // If reading or converting the height throws, the exception is swallowed and 0 mm is
            // sent.
            int height = 0;
            try {
                height = (int) Math.round(deviceInfo.getAntennaHeight() * 1000);
            } catch (Exception e) {

            }

            mQxAntenna.setHeight(height); // 单位为mm
            mQxAntenna.setMeasumentType(1);
            mQxAntenna.setExt(0);
            QxDeviceManager.getInstance().getSendHandler().setQxDevAntenna(mQxAntenna);
        }
    }

    /**
     * Publishes a command's ack as an ACK event. Null commands and commands without an ack are
     * only logged.
     */
    private void receiveAckDataChanged(CmdResult cmd) {
        try {
            // isDispatch is inherited. When set, one ack is skipped, and the finally block resets
            // it to false on every path, so only that single ack is suppressed.
            if (isDispatch) {
                return;
            }
            if (cmd == null) {
                bLogD("DeviceQxerror cmd = null");
                return;
            }
            if (cmd.getAck() == null) {
                bLogD("DeviceQxerror cmd = " + cmd.getCmdId() + ", ack=null");
                return;
            }
            QxAckResult qxAckResult = new QxAckResult(cmd);
            // An ack value of 1 is logged as an error, yet the ack is still published like any
            // other.
            if (qxAckResult.getAck() == 1) {
                bLogD("DeviceQx" + " error cmd = " + qxAckResult.toString());
            }
            onDataChanged(AttrName.ACK, qxAckResult);
        } finally {
            isDispatch = false;
        }
    }

    /**
     * Pushes the connection flag to both SendHandlerQx instances first. The cache and result
     * wrappers are updated last, after connected() and geoConnectData have already issued their
     * commands.
     */
    private void connectChanged(boolean isConnected) {
        DeviceStatus.logD("sr6 onConnectChanged:" + isConnected);
        this.isConnected = isConnected;
        mSendHandlerQx.setConnected(isConnected);
        mNoCacheSendHandlerSr.setConnected(isConnected);
        if (!isConnected) {
            // Disconnect resets every piece of cached link state and drops cached commands, so
            // nothing from the previous session drives startHandNetLink or calcAntennaHeight on
            // the next one.
            mDiffMode = DeviceDiffMode.DEFAULT;
            mFindcmCoord = CoordSystem.DEFAULT.getType();
            findCM = null;
            antennaParam = null;
            setting = null;
            mCache.clearCacheCommand();

        } else {
            connected();
            geoConnectData();
        }
        mCache.setConnected(isConnected);
        mSetWithResult.setConnected(isConnected);
    }


    /**
     * Lowers a GGA altitude from the antenna phase centre to the ground point using the stored
     * antenna height and the device's antenna parameters. A position whose latitude, longitude and
     * altitude are all exactly zero, or a missing antennaParam, returns the position unchanged.
     */
    private QxPosition calcAntennaHeight(QxPosition position) {
        if (doubleCompare(position.getLatitude(), 0) && doubleCompare(position.getLongitude(), 0) && doubleCompare(position.getAltitude(), 0)) {
            return position;
        }
        if (antennaParam == null) {
            return position;
        }
        // Falls back to a height of 2 with type HEIGHT_TYPE_GANGAO when nothing is stored under
        // KEY_ANTENN_HEIGHT_OBJ.
        AntennaHeight h = ObjShareUtil.getObj(mDeviceInfo.getContext(), "KEY_ANTENN_HEIGHT_OBJ", AntennaHeight.class);
        if (h == null) {
            h = new AntennaHeight();
            h.setHeight(2);
            h.setType(AntennaHeight.HEIGHT_TYPE_GANGAO);
            h.setTitle("杆高(米)");
        }
        if (h.getType() == AntennaHeight.HEIGHT_TYPE_DAOCEPIAN) {
            // Example for HEIGHT_TYPE_DAOCEPIAN: height 2 gives 2000, R 1500 gives rmm 150,
            // sqrt(2000² − 150²)/1000 ≈ 1.9944. With H 600 and Hl1 300, each divided by 10000,
            // altitude 50 becomes 50 − 1.9944 − 0.06 − 0.03 ≈ 47.9156.
            double heightmm = h.getHeight() * 1000;
            double rmm = antennaParam.getR() / 10d;
            double height = Math.sqrt(heightmm * heightmm - rmm * rmm) / 1000;
            double altitude = position.getAltitude() - height - (antennaParam.getH() / (10d * 1000)) - antennaParam.getHl1() / (10d * 1000);
            position.setAltitude(altitude);

        } else if (h.getType() == AntennaHeight.HEIGHT_TYPE_GANGAO) {
            // Example for HEIGHT_TYPE_GANGAO: height 2, H 600 and Hl1 300 turn altitude 50 into 50
            // − 2 − 0.06 − 0.03 = 47.91. Any other height type leaves the altitude untouched.
            position.setAltitude(position.getAltitude() - h.getHeight() - antennaParam.getH() / (10d * 1000) - antennaParam.getHl1() / (10d * 1000));

        }
        return position;
    }

    private void getNtripConfig() {

    }

    private void postSatellite(String data) {
        // Satellites gathered by the parser are published on each GESNR line and then cleared, so
        // the next batch starts empty. An empty list publishes nothing.
        if (data.contains("GESNR")) {
            if (GeoNmeaParser.getInstance().getSatellites().getSatellites().size() != 0) {
                onDataChanged(AttrName.SATELLITES, GeoNmeaParser.getInstance().getSatellites());
                GeoNmeaParser.getInstance().clearSatelliteInfo();
            }
        }
    }

    private void postBasePosition(String data) {
        // configCache.linkChanged compares the cached link setting, coordinate code and new base
        // location. When it returns false, a location of all zeros is published instead of the
        // parsed one.
        if (data.contains("GEREF")) {
            QXBaseLocation baseLocation = GeoNmeaParser.getInstance().getBSLocation();
            boolean alert = configCache.linkChanged(setting, mFindcmCoord, baseLocation);
            Log.d("ConfigCache", " alert " + alert);
            if (alert) {
                onDataChanged(AttrName.GEOBaseLocation, baseLocation);
            } else {
                QXBaseLocation location = new QXBaseLocation();
                location.setLat(0);
                location.setLongt(0);
                location.setAlt(0);
                onDataChanged(AttrName.GEOBaseLocation, location);
            }
        }
    }


    private void postPosition2App(String data) {
        // With the sensor open only GEINS lines publish position and an IMU report. Otherwise only
        // lines containing GGA publish a position, after the antenna-height correction.
        if (QxDeviceManager.getInstance().isSensorOpened()) {
            //测姿状态下位置信息
            if (data.contains("GEINS")) {
                onDataChanged(AttrName.POSITION, GeoNmeaParser.getInstance().getPosition());
                QxSensor sensor = GeoNmeaParser.getInstance().getmQxSensor();
                QxImuReport imuReport = new QxImuReport();
                imuReport.setmQxSensor(sensor);
                onDataChanged(AttrName.REPORT, imuReport);
            }
        } else {
            //普通位置信息
            if (data.contains("GGA")) {
                QxPosition position = GeoNmeaParser.getInstance().getPosition();
                position = calcAntennaHeight(position);
                onDataChanged(AttrName.POSITION, position);
            }
        }

    }

    /**
     * Runs once per connect cycle: it waits until mDeviceInfo has both a work mode and a diff mode
     * other than DEFAULT, then marks it used. If the user's modes already match, only
     * setOssCommand runs; otherwise unsent user commands go out and connected() re-queries.
     */
    private void queryEnd() {
        if (!mDeviceInfo.isUsed()) {
            if (mDeviceInfo.getDeviceWorkMode() == DeviceWorkMode.DEFAULT) return;
            if (mDeviceInfo.getDeviceDiffMode() == DeviceDiffMode.DEFAULT) return;
            mDeviceInfo.setUsed(true);
            if (mUserSendDeviceInfo != null) {
                // Example: the device reports MOVING_STATION and THIN_HAND and the user asked for
                // the same, so no commands are sent and setOssCommand reconfigures GNSS output.
                if (mUserSendDeviceInfo.getDeviceDiffMode() == mDeviceInfo.getDeviceDiffMode() &&
                        mUserSendDeviceInfo.getDeviceWorkMode() == mDeviceInfo.getDeviceWorkMode()) {
                    DeviceStatus.logD("user command already set, clear user command");
                    setOssCommand();
                } else {
                    // Each user DeviceInfo is sent at most once. After connected() resets
                    // mDeviceInfo, a second pass with still-different modes finds it used and
                    // sends nothing.
                    if (!mUserSendDeviceInfo.isUsed()) {
                        mUserSendDeviceInfo.setUsed(true);
                        // Any non-QX device takes the GEO path here, while setConnectedCommands
                        // requires isGeoDev explicitly.
                        if (isQXDev()) {
                            sendQXCommands(mUserSendDeviceInfo);
                        } else {
                            sendGeoCommands(mUserSendDeviceInfo);
                        }
                        connected();
                    }
                }
            } else {
                setOssCommand();
            }
        }
    }

    /**
     * Initialisation must finish before start: it registers for cellular changes, builds location
     * Options, copies credentials into mDeviceInfo, registers receiverListener and finally creates
     * mCmdParser.
     */
    @Override
    protected boolean reallyInit(Option option) {
        PLog.isDebug = false;
        NetworkMonitor.init(option.getContext());
        NetworkMonitor.getInstance().addListener(this);
        mCache.setOption(option);
        Bundle extra = new Bundle();
        int type;
        // Connect type 1 passes IP, SSID and PORT with connect value 3; every other type passes
        // Bluetooth name and MAC with connect value 5.
        if (option.getConntectType() == 1) {
            type = 3;
            extra.putString("IP", option.getMac());
            extra.putString("SSID", option.getName());
            extra.putInt("PORT", option.getKeyPort());

        } else {
            type = 5;
            extra.putString("BTNAME", option.getName());
            extra.putString("BTMAC", option.getMac());
        }
        Options options = new Options.Builder()
                .context(option.getContext())
                .appKey(option.getAppkey())
                .appSecret(option.getAppSecret())
                .deviceId(option.getDeviceId())
                .deviceType(option.getQxDeviceType())
                .logPath(QxDeviceManager.getInstance().getLogPath())
                .extra(extra)
                .connect(type)
                .dataSource(2)
                .build();
        mDeviceInfo.setContext(option.getContext());
        mDeviceInfo.setAppkey(option.getAppkey());
        mDeviceInfo.setAppSecret(option.getAppSecret());
        mDeviceInfo.setDeviceId(option.getDeviceId());
        mDeviceInfo.setDeviceType(option.getQxDeviceType());
        QxLocationManager.getInstance().init(options);
        qxReceiver.addReceiverCallback(receiverListener);
        DeviceStatus.logD("init option:" + options.toString());
        mCmdParser = new CMDParser(mDeviceInfo.getContext(), this, receiverListener);
        return true;
    }

    @Override
    protected boolean reallyStart(Bundle extra) {
        DeviceStatus.logD("sr6 start");
        QxLocationManager.getInstance().requestLocationUpdates(1000, 0, locationListener, null);
        return true;
    }

    @Override
    protected boolean reallyClose() {
        DeviceStatus.logD("sr6 close");
        QxLocationManager.getInstance().close();
        return true;
    }

    @Override
    protected boolean reallyStop(Bundle extra) {
        DeviceStatus.logD("sr6 stop");
        connectChanged(false);
        QxLocationManager.getInstance().removeUpdates(locationListener);
        NetworkMonitor.getInstance().removeListener(this);
        return true;
    }

    /**
     * Compares the exact binary values through BigDecimal, so 0.1 + 0.2 and 0.3 are not equal,
     * while 0.0 and -0.0 are. A NaN or infinite argument makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public boolean doubleCompare(double valueA, double valueB) {
        // 要进行浮点数的比较,先要创建BigDecimal对象，并传入浮点数作为初始值
        BigDecimal a = new BigDecimal(valueA);
        BigDecimal b = new BigDecimal(valueB);
        int result = a.compareTo(b);
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setConnectedCommands(DeviceInfo deviceInfo) {
        super.setConnectedCommands(deviceInfo);
        DeviceStatus.logD("user setConnectedCommands:" + (deviceInfo == null ? "" : deviceInfo.toString()));
        // The user's DeviceInfo is stored in a fresh object through clone and kept in
        // mUserSendDeviceInfo for queryEnd.
        mUserSendDeviceInfo = new DeviceInfo();
        mUserSendDeviceInfo.clone(deviceInfo);
        DeviceStatus.logD("user setConnectedCommands clone : " + mUserSendDeviceInfo);
        // When connected, the commands go out now and are marked used so queryEnd will not resend
        // them. Otherwise mDeviceInfo is marked unused and queryEnd sends them once the device
        // reports both modes.
        if (isConnected()) {
            mUserSendDeviceInfo.setUsed(true);
            if (isQXDev()) {
                sendQXCommands(mUserSendDeviceInfo);
            } else if (isGeoDev()) {
                sendGeoCommands(mUserSendDeviceInfo);
            }
            connected();
        } else {
            mDeviceInfo.setUsed(false);
        }
    }

    @Override
    public SendHandler getSendHandler() {
        return mHandler;
    }

    @Override
    public SendHandler getSetGetResultSendHandler() {
        return mSetWithResultHandler;
    }

    @Override
    public SendHandler getNoCacheSendHandler() {
        return mNoCacheSendHandlerSr;
    }
}
