/*
 * Acts as a single shared front for a GNSS receiver. Most public methods send exactly one command
 * to ReceiverDataProvider, made of a Protocol key, a Commad.Action (GET, SET or EXE) and a text
 * payload. That payload is a bean's toString, a decimal number, a joined list, JSON, an empty
 * string or null. The send methods return nothing, while the update methods push each piece of
 * data to every registered ReceiverListener in registration order. A second group forwards NTRIP
 * and RTCM correction work to QxLocationSManager, filling in Option fields before starting or
 * stopping a stream. The listener list is the only mutable state kept in this class.
 */
package com.qx.wz.magic.receiver;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.brtcm.Option;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qx.wz.locations.QxLocationSManager;
import com.qx.wz.magic.datacenter.provider.ReceiverDataProvider;
import com.qx.wz.magic.receiver.bean.BaseStation;
import com.qx.wz.magic.receiver.bean.CmdResult;
import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.magic.receiver.bean.Gnss;
import com.qx.wz.magic.receiver.bean.GnssRtcm;
import com.qx.wz.magic.receiver.bean.Imu;
import com.qx.wz.magic.receiver.bean.Ionoinhi;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.magic.receiver.bean.Options;
import com.qx.wz.magic.receiver.bean.Ota;
import com.qx.wz.magic.receiver.bean.Ots;
import com.qx.wz.magic.receiver.bean.Record;
import com.qx.wz.ntripx.NtripMountPointListener;
import com.qx.wz.ntripx.WzNtripSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QxReceiver {
    /**
     * Tag used by every PLog call in this class.
     */
    private static final String TAG = "QxReceiver";

    /**
     * Created eagerly when the class is loaded, so getInstance normally returns this object
     * without building anything; volatile makes the reference visible across threads.
     */
    private static volatile QxReceiver sInstance = new QxReceiver();
    /**
     * Listeners in the order they were added. Add and remove compare by reference, so one listener
     * object is held at most once. The field is only assigned here, so the null checks below
     * always pass.
     */
    private List<ReceiverListener> mReceiverListeners = new ArrayList<>();

    //指令数据发送
    public static void exeQxGnssSendData(final Gnss.Rtcm rtcm) {
        // Static, so it can be called without an instance. The Rtcm bean's toString becomes the
        // payload of an EXE command, and a null rtcm throws NullPointerException before anything
        // is sent.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_SENDDATA, Commad.Action.EXE, rtcm.toString());
    }

    //密码加密请求
    public String getQxOpensslCryptoString(int vendor_id, String src, String key, String lat, String lng) {
        // Returns whatever the provider computes from the vendor id, source text, key and
        // coordinates; no argument is checked or logged here.
        return ReceiverDataProvider.getInstance().getOpensslCryptoString(vendor_id,src,key,lat,lng);
    }

    //查询cors集群信息
    public String getQxNorsCapInfo() {
        // Read from QxLocationSManager rather than ReceiverDataProvider, like the other NTRIP and
        // RTCM methods in this class.
        return QxLocationSManager.getInstance().getQxNorsCapInfo();
    }
    /**
     * 查询配置AppKey接口
     * @param caragroupId 生产厂家ID（设备出厂时看厂家）
     * @return String 返回AppKey
     */
    public String getOemAppKey(String caragroupId) {
        // Pure pass-through; the lookup by manufacturer id happens inside the provider, and the
        // key is returned unchanged.
        return ReceiverDataProvider.getInstance().getOemAppKey(caragroupId);
    }
    /**
     * 查询配置AppSecret接口
     * @param caragroupId 生产厂家ID（设备出厂时看厂家）
     * @return String 返回AppSecret
     */
    public String getOemAppSecret(String caragroupId) {
        return ReceiverDataProvider.getInstance().getOemAppSecret(caragroupId);
    }

    /**
     * Unlike exeQxGnssSendData, this goes through sendFullDeviceCmd with a SET action under the
     * OEM key, and the caller's string is sent as is with no bean formatting.
     */
    public static void exeQxOemGnssSendData(final String rtcm) {
        ReceiverDataProvider.getInstance().sendFullDeviceCmd(Protocol.QX_OEM_GNSS_SENDDATA, Commad.Action.SET, rtcm);
    }

    /**
     * Hands out the instance created when the class was loaded.
     */
    public static QxReceiver getInstance() {
        if (sInstance == null) {
            new QxReceiver();
        }
        return sInstance;
    }

    /**
     * Runs provider initialisation with a context and a null device on every call, then returns
     * the same shared instance. configDevice does the reverse, passing a device and a null
     * context.
     */
    public static QxReceiver getInstance(Context context) {
        ReceiverDataProvider.getInstance().initReceiver(null,context);
        return getInstance();
    }

    public void addReceiverCallback(ReceiverListener mReceiverListener) {
        // Logged at warning level so registrations show up in logs alongside the size printed
        // after the add.
        PLog.w(TAG, "addReceiverCallback listener :" + mReceiverListener);
        if (null != mReceiverListeners) {
            // Linear scan by reference (==), not equals, so two distinct listener objects that
            // compare equal are both kept; finding the same object returns before the add.
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                if (mReceiverListeners.get(i) == mReceiverListener) {
                    return;
                }
            }
            // Appended at the end, so the update methods call listeners in the order they
            // registered.
            mReceiverListeners.add(mReceiverListener);
            PLog.w(TAG, "addReceiverCallback mReceiverListeners size :" + mReceiverListeners.size());
        }
    }

    //打开网络
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void bindNtripSocket(final Network net, LinkProperties lp, Map<String, Object> mapPermission) {
        // Annotated for API level 23 (Build.VERSION_CODES.M) and up, so callers on older releases
        // must guard the call. Network, link properties and the permission map are forwarded
        // unchanged.
        QxLocationSManager.getInstance().bindNtripSocket(net, lp, mapPermission);
    }

    public void configDevice(Commad.Device device) {
        // Passes only the device description to initReceiver, with a null context, the mirror
        // image of getInstance(Context).
        ReceiverDataProvider.getInstance().initReceiver(device,null);
    }

    public void exeOccrClose() {
        // Parameterless EXE commands such as this one and exeOccrOpen send null as the payload.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_CLOSE, Commad.Action.EXE, null);
    }

    public void exeOccrOpen() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_OPEN, Commad.Action.EXE, null);
    }

    /** 启动点采集 **/
    public void exeOccrPointStart(final Occr.Point.Start start) {
        // The Start bean's toString is the payload, so a null start throws before the command is
        // sent; exeOccrPointStop follows the same pattern.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_POINT_START, Commad.Action.EXE, start.toString());
    }

    /** 停止点采集 **/
    public void exeOccrPointStop(final Occr.Point.Stop stop) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_POINT_STOP, Commad.Action.EXE, stop.toString());
    }

    public void exeOccrResolveStart(final String resolve) {
        // The resolve text is passed through verbatim, null included; exeOccrResolveStop does the
        // same under the stop key.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_RESOLVE_START, Commad.Action.EXE, resolve);
    }

    public void exeOccrResolveStop(final String resolve) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_RESOLVE_STOP, Commad.Action.EXE, resolve);
    }

    //ota
    public void exeOtaAppFirmware(final Ota.App.Firmware firmware) {
        // The firmware bean serialises itself through its own toString; no JSON conversion happens
        // here.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTA_APP_FIRMWARE, Commad.Action.EXE, firmware.toString());
    }

    // 应用层OTA升级
    public void exeQxDevOtaUpdate(Device.Ota.Update update) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Gson writes the bean's fields as JSON; a null update produces the text "null", which is
        // still sent.
        String json = gson.toJson(update);
        PLog.w(TAG, "exeQxDevOtaUpdate json:" + json);
        // json is already a String, so toString returns the same text.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_OTA_UPDATE, Commad.Action.EXE, json.toString());
    }

    //大主板关机
    public void exeQxDevPwrOff(int code) {
        // The code is passed to Commad.checkParameter first, then sent as decimal text, e.g. 1
        // becomes "1"; the same two steps appear in every int-coded command below.
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_PWROFF, Commad.Action.EXE, String.valueOf(code));
    }

    //大主板重启
    public void exeQxDevReboot() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_REBOOT, Commad.Action.EXE, null);
    }

    //注册设备
    public void exeQxDevRegister(int register) {
        // No checkParameter call here. The same Protocol key is used by getQxDevRegister with GET
        // and by setQxDevRegister with SET; only the action and payload differ.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_REGISTER, Commad.Action.EXE, String.valueOf(register));
    }

    //整机复位
    public void exeQxDevReset() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_RESET, Commad.Action.EXE, null);
    }

    public void exeQxDevSelfTest(List<Integer> list) {
        // Joins the item ids with "-": [1, 4, 7] gives "1-4-7" and [2] gives "2". A null or empty
        // list leaves cmd as "", which is still sent.
        String cmd = "";
        if(list!=null){
            for (int i = 0, size = list.size(); i < size; i++) {
                // A null element becomes the text "null" through String.valueOf(Object).
                cmd += String.valueOf(list.get(i));
                // 各项之间以"-"分隔
                if (i < size - 1) {
                    cmd += "-";
                }
            }
        }
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_SELFTEST, Commad.Action.EXE, cmd);
    }

    //APP 上报自检结果
    public void exeQxDevSelfTestNotify(Device.SelfTest.Notify notify) {
        Gson gson = new Gson();
        String json = gson.toJson(notify);
        PLog.w(TAG, "exeQxDevSelfTestNotify json:" + json);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_SELFTEST_NOTIFY, Commad.Action.EXE, json.toString());
    }

    // 设备透传
    public void exeQxDevTransparent(final Device.Transparent transparent) {
        // The transparent bean's toString is sent as the pass-through payload under an EXE action.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_TRANSPARENT, Commad.Action.EXE, transparent.toString());
    }


    //重置gnss
    public void exeQxGnssClear() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_CLEAR, Commad.Action.EXE, null);
    }

    //启动imu校准
    public void exeQxImuCal(int code) {
        // Checked and converted to decimal text like the other int codes, e.g. 0 is sent as "0".
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IMU_CALI, Commad.Action.EXE, String.valueOf(code));
    }

    //imu进入工作模式或者关闭
    public void exeQxImuWork(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IMU_WORK, Commad.Action.EXE, String.valueOf(code));
    }

    //解密请求
    public void exeQxLinkAuthChallenge(final String key) {
        // The challenge key is sent exactly as given, null included.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_AUTH_CHALLENGE, Commad.Action.EXE, key);
    }

    //密钥注入
    public void exeQxLinkAuthHello(final Link.Auth.Hello.Send send) {
        // The Send bean formats itself; a null send throws before sending.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_AUTH_HELLO, Commad.Action.EXE, send.toString());
    }

    //执行蜂窝拨号
    public void exeQxLinkNetWorkDial(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_DIAL, Commad.Action.EXE, String.valueOf(code));
    }

    public void exeQxLinkNetWorkFindCMActive(final Link.NetWork.FindCM.Active active) {
        // Bean form of the FINDCM active command; the deprecated overload below sends the same key
        // with no body.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_FINDCM_ACTIVE, Commad.Action.EXE, active.toString());
    }

    @Deprecated
    public void exeQxLinkNetWorkFindCMActive() {
        // Same key and action as the bean overload above, but with a null payload.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_FINDCM_ACTIVE, Commad.Action.EXE, null);
    }

    public void exeQxLinkNetworkFindcmAudit(final Link.NetWork.FindCM.Audit audit) {
        // Prefixing "" leaves the text unchanged, so the payload is audit.toString(), and a null
        // audit throws.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_FINDCM_AUDIT, Commad.Action.EXE, "" + audit.toString());
    }

    //设置内建电台功率、关闭
    public void exeQxLinkRadioPower(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_RADIO_POWER, Commad.Action.EXE, String.valueOf(code));
    }

    public void exeQxOtaUpdate2(final Ota.Update2 update2) {
        // The Update2 bean's toString is the whole payload.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTA_UPDATE2, Commad.Action.EXE, update2.toString());
    }

    //获取升级信息
    public void exeQxOtaUpdateInfo() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTA_UPDATE_INFO, Commad.Action.EXE, null);
    }

    public void exeQxOtsGnssRecordSwitch(final Ots.Gnss.Record.Switch swh) {
        // The switch bean's toString is sent under an EXE action; the same pattern follows for log
        // upload, upload finish and record point.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTS_GNSS_RECORD_SWITCH, Commad.Action.EXE, swh.toString());
    }

    public void exeQxOtsLogUpload(final Ots.Log.LogInfo logInfo) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTS_LOG_UPLOAD, Commad.Action.EXE, logInfo.toString());
    }

    public void exeQxOtsUploadFinish(Ots.Upload.Finish finish) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTS_UPLOAD_FINISH, Commad.Action.EXE, finish.toString());
    }

    public void exeQxRecordPoint(final Record.Point point) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_RECORD_POINT, Commad.Action.EXE, point.toString());
    }

    public Commad.Device getConfigedDevice() {
        // Returns the device the provider currently holds; nothing is sent to the receiver.
        return ReceiverDataProvider.getInstance().getCurrentDevice();
    }

    //获取电离层增强隐患配置
    public void getIonoinhiParam() {
        // This GET and getIonoinhiState and getOccrAvailTime pass "" rather than null as the
        // payload; most other GET commands here pass null.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IONOINHI_PARAM, Commad.Action.GET, "");
    }

    //获取电离层增强隐患状态
    public void getIonoinhiState() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IONOINHI_STATE, Commad.Action.GET, "");
    }

    //Occr定位数据采集可用时间
    public void getOccrAvailTime() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_AVAILTIME, Commad.Action.GET, "");
    }

    //Occr文件下载
    public void getOccrFileGetData(final Occr.File.GetData data) {
        // The GetData bean's toString carries the request details; a null bean throws before
        // sending.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_FILE_GETDATA, Commad.Action.GET, data.toString());
    }

    //Occr查询解算状态
    public void getOccrResolveQuery(final Occr.Resolve.Query query) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_RESOLVE_QUERY, Commad.Action.GET, query.toString());
    }

    //获取文件名
    public void getOccrResultGetName(final Occr.File.GetName name) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OCCR_FILE_GETNAME, Commad.Action.GET, name.toString());
    }

    public void getOssInfo(Option option) {
        // A null option is ignored: no query, no log.
        if (option != null) {
            // The caller's Option is changed in place, so its rtcmType remains 0 after the call
            // returns.
            option.setRtcmType(0);
            QxLocationSManager.getInstance().getOssInfo(option);
        }
    }

    //获取当前ota开关
    public void getOtaUpdateAsk() {
        // GET with a null payload, the common shape for the status queries that follow.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTA_UPDATE_ASK, Commad.Action.GET, null);
    }

    //查询Ots状态
    public void getOtsStatus() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTS_STATUS, Commad.Action.GET, null);
    }


    /**
     * 获取基准站高级选项
     */
    public void getQxBaseStationAdvanced() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_BASESTATION_ADVANCED, Commad.Action.GET, null);
    }

    /**
     * 获取基准站模式
     */
    public void getQxBaseStationMode() {
        ReceiverDataProvider.getInstance();
        // Sends the base-station mode query with a null payload.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_BASESTATION_MODE, Commad.Action.GET, null);
    }

    /**
     * 移动告警
     */
    public void getQxBaseStationMovedWarn() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_BASESTATION_MOVEDWARN, Commad.Action.GET, null);
    }

    /**
     * 基准位置
     */
    public void getQxBaseStationPosition() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_BASESTATION_POSITION, Commad.Action.GET, null);
    }


    /**
     * 基准功率
     */
    public void getQxBaseStationPower() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_BASESTATION_POWER, Commad.Action.GET, null);
    }

    public void getQxDevActiveStatus() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_ACTIVE_STATUS, Commad.Action.GET, null);
    }

    //获取所有
    public void getQxDevAll() {
        // Uses the top-level QX_DEV key to ask for the whole device group in one GET.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV, Commad.Action.GET, null);
    }

    //天线
    public void getQxDevAntenna() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_ANTENNA, Commad.Action.GET, null);
    }

    //主板电池状态
    public void getQxDevBattery() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_BATTERY, Commad.Action.GET, null);
    }

    //能力
    public void getQxDevCap() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_CAP, Commad.Action.GET, null);
    }

    //下载
    public void  getQxDevDownload(String  type, String name) {
        // Builds "type,name,0,100"; e.g. type "log" and name "a.txt" give "log,a.txt,0,100". The
        // last two fields are always 0 and 100, and a null type or name becomes "null" through
        // string concatenation.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_DOWNLOAD, Commad.Action.GET, type+","+name+","+0+","+100);
    }

    //功能
    public void getQxDevFeature() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_FEATURE, Commad.Action.GET, null);
    }

    //设备信息
    public void getQxDevInfo() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_INFO, Commad.Action.GET, null);
    }

    public void getQxDevOtaFirmware() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_OTA_FIRMWARE, Commad.Action.GET, null);
    }

    public void getQxDevRegReport() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_REGREPORT, Commad.Action.GET, null);
    }

    /**
     * 查询设备注册是否有效
     */
    public void getQxDevRegValid() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_REGVALID, Commad.Action.GET, null);
    }

    //是否注册了设备
    public void getQxDevRegister() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_REGISTER, Commad.Action.GET, null);
    }

    //状态
    public void getQxDevStatus() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_STATUS, Commad.Action.GET, null);
    }

    public void getQxDevWorkMode() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_WORKMODE, Commad.Action.GET, null);
    }

    //获取所有
    public void getQxGnssAll() {
        // Top-level QX_GNSS key, the GNSS counterpart of getQxDevAll.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS, Commad.Action.GET, null);
    }

    public void getQxGnssCutangle() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_CUTANGLE, Commad.Action.GET, null);
    }

    //导航硬件是否直接返回Nmea
    public void getQxGnssNmea() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_NMEA, Commad.Action.GET, null);
    }

    //定位精度的阈值
    public void getQxGnssPdopThreshold() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_PDOPTHRESHOLD, Commad.Action.GET, null);
    }

    public void getQxGnssPosition() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_POSITION, Commad.Action.GET, null);
    }

    public void getQxGnssSatellite() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_SATELLITE, Commad.Action.GET, null);
    }

    public void getQxGnssSystem() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_SYSTEM, Commad.Action.GET, null);
    }

    //获取方式
    public void getQxImuMode() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IMU_MODE, Commad.Action.GET, null);
    }

    //获取imu
    public void getQxImuReport() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IMU_REPORT, Commad.Action.GET, null);
    }

    //惯导
    public void getQxImuStatus() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IMU_STATUS, Commad.Action.GET, null);
    }

    //获取当前有效链路
    public void getQxLinkCurrent() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_CURRENT, Commad.Action.GET, null);
    }


    public void getQxLinkNetWorkCoord(final String url) {
        // The url is sent as the GET payload, null included.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_COORD, Commad.Action.GET, url);
    }

    @Deprecated
    public void getQxLinkNetWorkCoord() {
        // Deprecated overload; same key and action with a null payload.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_COORD, Commad.Action.GET, null);
    }

    //查询自动寻找基站
    public void getQxLinkNetWorkFindCM(final String url) {
        // The url becomes the GET payload for the FINDCM query.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_FINDCM, Commad.Action.GET, url);
    }

    @Deprecated
    public void getQxLinkNetWorkFindCM() {
        // Deprecated overload of the FINDCM query with no payload.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_FINDCM, Commad.Action.GET, null);
    }

    //获取蜂窝状态
    public void getQxLinkNetWorkStatus() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_STATUS, Commad.Action.GET, null);
    }

    public void getQxLinkOptionSetting() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_OPTION_SETTING, Commad.Action.GET, null);
    }

    // 获取当前可用频率列表
    public void getQxLinkRadioChList() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_RADIO_CHLIST, Commad.Action.GET, null);
    }


    public void getQxLinkRadioSetting() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_RADIO_SETTING, Commad.Action.GET, null);
    }

    public void getQxLinkRadioStatus() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_RADIO_STATUS, Commad.Action.GET, null);
    }

    public void getQxLinkTypeCNmea() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_TYPEC_NMEA, Commad.Action.GET, null);
    }

    public void getQxLinkTypeCSetting() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_TYPEC_SETTING, Commad.Action.GET, null);
    }

    //获取TypeC支持的Nmea
    public void getQxLinkTypecNmeaCap() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_TYPEC_NMEA_CAP, Commad.Action.GET, null);
    }


    //get all
    public void getQxLinkWifiAll() {
        // The Wi-Fi GET and setting commands use the QX_WIFI keys, while setQxLinkWifiAuth uses
        // QX_LINK_WIFI_AUTH.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_WIFI, Commad.Action.GET, null);
    }

    public void getQxLinkWifiSetting() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_WIFI_SETTING, Commad.Action.GET, null);
    }

    public void getQxLinkWifiStatus() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_WIFI_STATUS, Commad.Action.GET, null);
    }

    //Ots读取上传地址
    public void getQxOtsUploadGetAddr() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_OTS_UPLOAD_GETADDR, Commad.Action.GET, null);
    }

    public void getQxRecordStatus() {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_RECORD_STATUS, Commad.Action.GET, null);
    }

    public void removeReceiverCallback(ReceiverListener listener) {
        if (null != mReceiverListeners) {
            // Removes only the first object identical to listener. Returning right after remove
            // means the loop never reads past the shortened list with its cached size.
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                if (mReceiverListeners.get(i) == listener) {
                    mReceiverListeners.remove(i);
                    // 同一监听只会添加一次
                    return;
                }
            }
        }
    }

    public void requestMountPointUpdate(Context context, WzNtripSetting setting, Network network, boolean enable, NtripMountPointListener listener) {
        // All five arguments go straight to QxLocationSManager; the enable flag and listener are
        // not checked or stored here.
        QxLocationSManager.getInstance().requestMountPointUpdate(context, setting, network, enable, listener);
    }

    /**
     * 发送大主板透传指令
     */
    public void sendFullDeviceCmd(String parameter) {
        // The caller's text is sent through sendFullDeviceCmd under QX_FULL_CMD with a GET action,
        // with no formatting applied here.
        ReceiverDataProvider.getInstance().sendFullDeviceCmd(Protocol.QX_FULL_CMD, Commad.Action.GET, parameter);
    }

    //设置电离层增强隐患
    public void setIonoinhiParam(Ionoinhi.Param param) {
        // A null param is ignored silently, unlike the other bean setters, which throw on null.
        if(param!=null) {
            ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IONOINHI_PARAM, Commad.Action.SET, param.toString());
        }
    }



    //设置基准站高级选项
    public void setQxBaseStationAdvanced(BaseStation.Advanced base) {
        // The Advanced bean formats the SET payload; a null base throws before sending.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_BASESTATION_ADVANCED, Commad.Action.SET, base.toString());
    }

    //设置基准站模式
    public void setQxBaseStationMode(BaseStation.Mode mode) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_BASESTATION_MODE, Commad.Action.SET, mode.toString());
    }

    public void setQxBaseStationMovedWarn(int code) {
        // Checked, then sent as decimal text under the moved-warning key.
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_BASESTATION_MOVEDWARN, Commad.Action.SET, String.valueOf(code));
    }


    //配置天线
    public void setQxDevAntenna(final Device.Antenna antenna) {
        // The Antenna bean's toString is the SET payload.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_ANTENNA, Commad.Action.SET, antenna.toString());
    }

    //设备注册信息是否向服务器注册
    public void setQxDevRegReport(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_REGREPORT, Commad.Action.SET, String.valueOf(code));
    }

    //设置注册设备
    public void setQxDevRegister(final Device.Register register) {
        // The Register bean's toString is the SET payload under the same key as the EXE and GET
        // register commands.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_REGISTER, Commad.Action.SET, register.toString());
    }

    // 工作模式
    public void setQxDevWorkMode(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_DEV_WORKMODE, Commad.Action.SET, String.valueOf(code));
    }

    //截止角
    public void setQxGnssCutangle(double angle) {
        // The angle goes through Commad.checkParameter before it is logged and sent.
        Commad.checkParameter(angle);

        PLog.w(TAG, "setQxGnssCutangle Double.toString(angle) =" + Double.toString(angle));
        // Double.toString always produces a decimal point or an exponent. For example, 10 becomes
        // "10.0" and 0.0001 becomes "1.0E-4", so the device receives that form rather than "10".
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_CUTANGLE, Commad.Action.SET, Double.toString(angle));
    }


    //是否直接返回导航硬件nmea
    public void setQxGnssNmea(final Gnss.Nmea nmea) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_NMEA, Commad.Action.SET, nmea.toString());
    }


    //定位精度的阈值
    public void setQxGnssPdopThreshold(double code) {
        Commad.checkParameter(code);
        // Same conversion as the cut-off angle: a threshold of 2 is sent as "2.0".
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_PDOPTHRESHOLD, Commad.Action.SET, Double.toString(code));
    }

    public void setQxGnssPosition(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_POSITION, Commad.Action.SET, String.valueOf(code));
    }


    public void setQxGnssSatellite(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_SATELLITE, Commad.Action.SET, String.valueOf(code));
    }


    public void setQxGnssSystem(final Gnss.System system) {
        // The System bean's toString is the SET payload.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_GNSS_SYSTEM, Commad.Action.SET, system.toString());
    }

    //imu方式
    public void setQxImuMode(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IMU_MODE, Commad.Action.SET, String.valueOf(code));
    }

    //间隔上报时间
    public void setQxImuReport(int code) {
        Commad.checkParameter(code);
        // The report interval is checked and sent as a decimal string, e.g. 5 becomes "5".
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_IMU_REPORT, Commad.Action.SET, String.valueOf(code));
    }


    //设置目前连接的有效链路
    public void setQxLinkCurrent(int code) {
        Commad.checkParameter(code);
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_CURRENT, Commad.Action.SET, String.valueOf(code));
    }

    public void setQxLinkNetWorkCoord() {
        // SET with a null payload under the coord key; the overload below sends a Coord bean
        // instead.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_COORD, Commad.Action.SET, null);
    }

    public void setQxLinkNetWorkCoord(final Link.NetWork.Coord coord) {
        // The "" prefix does not alter the text, so this sends coord.toString(), and a null coord
        // throws.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_NETWORK_COORD, Commad.Action.SET, "" + coord.toString());
    }

    //链路配置
    public void setQxLinkOptionSetting(final Link.LinkSetting link) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_OPTION_SETTING, Commad.Action.SET, link.toString());
    }

    public void setQxLinkRadioSetting(final Link.Radio.Setting setting) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_RADIO_SETTING, Commad.Action.SET, setting.toString());
    }

    //配置TypeC Nmea
    public void setQxLinkTypeCNmea(final Link.TypeC.Nmea nmea) {
        // Uses the bean's generateCmdStr rather than toString, the only setter in this class that
        // does so.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_TYPEC_NMEA, Commad.Action.SET, nmea.generateCmdStr());
    }

    public void setQxLinkTypeCSetting(final Link.TypeC.Setting setting) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_TYPEC_SETTING, Commad.Action.SET, setting.toString());
    }

    //验证WIFI密码
    public void setQxLinkWifiAuth(final Link.Wifi.Auth auth) {
        // The Auth bean's toString carries the Wi-Fi credentials to check under a SET action.
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_LINK_WIFI_AUTH, Commad.Action.SET, auth.toString());
    }

    public void setQxLinkWifiSetting(final Link.Wifi.Setting setting) {
        ReceiverDataProvider.getInstance().sendCommand(Protocol.QX_WIFI_SETTING, Commad.Action.SET, setting.toString());
    }

    public void stopRtcm() {
        // Stops the correction stream through QxLocationSManager, passing null.
        QxLocationSManager.getInstance().stopRtcm(null);
    }


    /**
     * qxble 蓝牙连接
     *
     * @param bt
     */
    public void switchToBtConnent(Options.Bluetooth bt) {
        // The integer picks the connection kind inside switchConnect; in this class Bluetooth
        // passes 5, mock passes 0 and Wi-Fi passes 3.
        ReceiverDataProvider.getInstance().switchConnect(5, bt);
    }

    public void switchToLocalCorsNtripRtcm(Option option) {
        // Logged before the null check, so a stop request logs the option as "null".
        PLog.dd(TAG, "NtripSocket switchToLocalCorsNtripRtcm  " + option);
        if (option != null) {
            // Stream type 2 here, where switchToQxOssRtcm and getOssInfo set 0.
            option.setRtcmType(2);
            // The device id, device type, app key and app secret are overwritten with the literal
            // "unused", so values the caller set on option are lost before startRtcm.
            option.setDeviceId("unused");
            option.setDeviceType("unused");
            option.setAppKey("unused");
            option.setAppSecret("unused");
            QxLocationSManager.getInstance().startRtcm(option);
        } else {
            // A null option means stop, the same call stopRtcm() makes.
            QxLocationSManager.getInstance().stopRtcm(null);
        }
    }


    /**
     * mock 本地数据连接
     *
     * @param mock
     */
    public void switchToMockConnent(Options.Mock mock) {
        ReceiverDataProvider.getInstance().switchConnect(0, mock);
    }

    public void switchToQxOssRtcm(Option option) {
        if (option != null) {
            // Only rtcmType is forced here; the caller's credentials on option are kept, unlike
            // switchToLocalCorsNtripRtcm.
            option.setRtcmType(0);
            QxLocationSManager.getInstance().startRtcm(option);
        } else {
            // Null option stops any running stream instead of starting one.
            QxLocationSManager.getInstance().stopRtcm(null);
        }
    }

    /**
     * WiFi 连接
     *
     * @param wf
     */
    public void switchToWifiConnent(Options.Wifi wf) {
        ReceiverDataProvider.getInstance().switchConnect(3, wf);
    }

    public void updateBaseStationData(BaseStation station) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                // Listeners are called one after another on the calling thread, with the size read
                // once before the loop. An exception from one listener ends the loop, so later
                // listeners miss that update.
                mReceiverListeners.get(i).BaseStationDataChanged(station);
            }
        }
    }

    public void updateCommandData(String key, int status) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                // The command key and status pass through unchanged to every listener.
                mReceiverListeners.get(i).CommandDataChanged(key, status);
            }
        }
    }

    public void updateDeviceData(Device data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                // Every listener receives the same Device object, so any change one listener makes
                // is visible to the ones called after it.
                mReceiverListeners.get(i).DeviceDataChanged(data);
            }
        }
    }

    public void updateGnssData(Gnss data) {
        // Logs the listener count on every GNSS update, so this path can be frequent in logs.
        PLog.w(TAG, "updateGnssData mReceiverListeners size = " + mReceiverListeners.size());
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                mReceiverListeners.get(i).GnssDataChanged(data);
            }
        }
    }

    //Gnss Rtcm数据
    public void updateGnssRtcmData(GnssRtcm data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                // RTCM-specific GNSS data has its own callback, separate from GnssDataChanged.
                mReceiverListeners.get(i).GnssRtcmDataChanged(data);
            }
        }
    }


    public void updateImuData(Imu data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                mReceiverListeners.get(i).ImuChanged(data);
            }
        }
    }

    public void updateIonoinhiData(Ionoinhi data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                mReceiverListeners.get(i).IonoinhiDataChanged(data);
            }
        }
    }


    public void updateLinkData(Link data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                mReceiverListeners.get(i).LinkDataChanged(data);
            }
        }
    }


    public void updateNmeaData(String data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                // Raw NMEA text is handed to listeners as a String without parsing.
                mReceiverListeners.get(i).onNmeaDataChanged(data);
            }
        }
    }


    public void updateNoHandleData(CmdResult result) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                // Results without a dedicated callback arrive at listeners through
                // onNoHandleDataChanged.
                mReceiverListeners.get(i).onNoHandleDataChanged(result);
            }
        }
    }


    public void updateOccrData(Occr data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                mReceiverListeners.get(i).OccrDataChanged(data);
            }
        }
    }


    public void updateOtaData(Ota data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                mReceiverListeners.get(i).OtaDataChanged(data);
            }
        }
    }


    public void updateOtsData(Ots data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                mReceiverListeners.get(i).OtsDataChanged(data);
            }
        }
    }

    public void updateRawData(String raw) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                // Raw data is passed as a String to every listener in registration order.
                mReceiverListeners.get(i).RawDataChanged(raw);
            }
        }
    }


    public void updateRecordData(Record data) {
        if (null != mReceiverListeners) {
            for (int i = 0, size = mReceiverListeners.size(); i < size; i++) {
                // Same dispatch pattern as the other update methods, ending with
                // RecordDataChanged.
                mReceiverListeners.get(i).RecordDataChanged(data);
            }
        }
    }
}
