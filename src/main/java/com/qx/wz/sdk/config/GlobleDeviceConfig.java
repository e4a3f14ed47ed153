/*
 * A process-wide singleton caches the latest device reports: activation, channel list,
 * capabilities, IMU report, position, registration validity, satellites, work mode and link
 * channel. start() registers the object with QxDeviceManager and stop() unregisters it. The
 * @Attr-tagged methods receive incoming values, each tagged with the AttrName it handles. A status
 * result of 11018 wipes the cache back to its defaults. A result of 11017 sends the queries whose
 * answers refill it. The getters and the is...Support checks read only these cached fields.
 */
package com.qx.wz.sdk.config;

import android.util.Log;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.annotion.Attr;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.AntennaHeight;
import com.qx.wz.device.bean.QxActiveStatus;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxChList;
import com.qx.wz.device.bean.QxCurrent;
import com.qx.wz.device.bean.QxDeviceCap;
import com.qx.wz.device.bean.QxImuReport;
import com.qx.wz.device.bean.QxPosition;
import com.qx.wz.device.bean.QxRegValid;
import com.qx.wz.device.bean.QxSatellites;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.device.enumeration.DeviceChannel;
import com.qx.wz.device.enumeration.DeviceWorkMode;
import com.qx.wz.device.util.DeviceUtil;
import com.qx.wz.device.util.FunctionUtil;
import com.qx.wz.sdk.Static;
import com.qx.wz.sdk.util.AntennaUtil;
import com.qx.wz.sdk.util.AppToast;
import com.qx.wz.sdk.util.DeviceConfigUtil;

import com.qx.wz.xutils.JsonUtil;

public class GlobleDeviceConfig   {

    private final static String TAG = "GlobleDeviceConfig";
    /**
     * Created eagerly; the constructor is private, so this is the only instance.
     */
    public static GlobleDeviceConfig config = new GlobleDeviceConfig();
    private QxActiveStatus  activeStatus;
    private QxChList        chList;
    private QxDeviceCap     deviceCap;
    private QxImuReport     imuReport;
    private QxPosition      position;
    private QxRegValid      regValid;
    private QxSatellites   satellites;
    /**
     * These defaults are restored whenever the device reports the 11018 status.
     */
    private int  workMode= DeviceWorkMode.DEFAULT.getType();
    private int  linkChannel= DeviceChannel.NO_NETWORK.getType();

    public QxChList getChList() {
        return chList;
    }

    public QxPosition getPositionCache() {
        return position;
    }

    @Attr(attrName = AttrName.ACTIVESTATUS)
    public void getQxActivieStatus(QxActiveStatus activestatus) {
        activeStatus= activestatus;
        Log.d(TAG,"qxActivieStatus : "+ JsonUtil.toJson(activeStatus));
    }

    @Attr(attrName= AttrName.ANTENNA)
    public void getQxAntenna(QxAntenna antenna) {

        // Converts the rover height to metres, e.g. 1850 becomes 1.85. The title is looked up from
        // the measurement type, and the result is stored through DeviceConfigUtil rather than in a
        // field here.
        AntennaHeight antennaHeight = new AntennaHeight();
        // the rover height is reported in millimetres
        antennaHeight.setHeight(antenna.getRover().getHeight() / 1000.0);
        antennaHeight.setType(antenna.getRover().getMeasumentType());
        antennaHeight.setTitle(AntennaUtil.getCurrentHeightTitle(antennaHeight.getType()));
        DeviceConfigUtil.setAntennHeightObj(antennaHeight);
    }

    @Attr(attrName = AttrName.CHLIST)
    public void getQxChlist(QxChList chlist) {
        chList= chlist;
    }
    @Attr(attrName = AttrName.DEVICECAP)
    public void getQxDevCap(QxDeviceCap devcap) {
        deviceCap= devcap;
        Log.d(TAG,"qxDeviceCap : "+ JsonUtil.toJson(deviceCap));
    }
    @Attr(attrName = AttrName.STATUS)
    public void getQxDeviceStatus(StatusDataInt deviceStatus) {
        // 11018: device disconnected, drop cached device state
        if (deviceStatus.getResult() == 11018) {
            imuReport= null;
            chList= null;
            satellites= null;
            position= null;
            deviceCap= null;
            activeStatus= null;
            regValid= null;
            // Work mode and channel go back to their initial values so callers see the same state
            // as before any connection.
            workMode= DeviceWorkMode.DEFAULT.getType();
            linkChannel = DeviceChannel.NO_NETWORK.getType();
        }
        // 11017: device connected, query its configuration
        else if (deviceStatus.getResult() == 11017) {
            // These calls only send requests; the cache changes when the matching @Attr handlers
            // later receive the answers.
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxLinkRadioChList();
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxLinkNetWorkFindCM("1");
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxDevRegValid();
            QxDeviceManager.getInstance().getSendHandler().getQxDevCap();
            QxDeviceManager.getInstance().getSendHandler().getQxDevWorkMode();
            QxDeviceManager.getInstance().getSendHandler().getQxLinkCurrent();
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxDevAntenna();
        }
        else if (deviceStatus.getResult() == 6003) {
            // Shows a connection-failed toast saying the device is already taken by another
            // connection.
            AppToast.showToast(Static.CONTEXT,"连接失败,所选设备已被其他手簿连接占用");
        }
    }

    @Attr(attrName = AttrName.REPORT)
    public void getQxImuReport(QxImuReport report) {


        // Replaces the previous report; isImuWork judges the IMU from this value.
        imuReport=report;
    }

    public QxImuReport getQxImuReportCache() {
        return imuReport;
    }
    @Attr(attrName = AttrName.CURRENT)
    public void getQxLinkCurrent(QxCurrent current) {
        linkChannel=current.getChannel();
        Log.d(TAG,"channel : "+ linkChannel);
    }
    @Attr(attrName = AttrName.POSITION)
    public void getQxPosition(QxPosition pos) {

        position = pos;
    }

    @Attr(attrName = AttrName.REGVALID)
    public void getQxRegValid(QxRegValid qxRegValid) {
        regValid= qxRegValid;
        Log.d(TAG,"QxRegValid : " + regValid);
    }
    @Attr(attrName = AttrName.SATELLITES)
    public void getQxSatellites(QxSatellites qxSatellites) {
        satellites= qxSatellites;
    }

    public QxSatellites getSatellitesCache() {
        return satellites;
    }




    @Attr(attrName = AttrName.DEVICEWORKMODE)
    public void getWorkMode(StatusDataInt status) {
        workMode=status.getResult();
        Log.d(TAG,"WorkMode: "+ workMode);
    }

    /**
     * Returns true when no registration data or base-station entry is known yet; otherwise the
     * base entry's radio flag decides.
     */
    public boolean isBaseRadioSupport() {

        if(regValid!=null && regValid.getBaseStationBean()!=null ){
            return this.regValid.getBaseStationBean().isRadio();
        }
        return true;
    }

    public boolean isBaseSupport() {
        // While no device is connected this reports true; once connected, geo receivers identified
        // by device name report false.
        boolean isSwitchConnect= QxDeviceManager.getInstance().isConnected();
        if(!isSwitchConnect){
            return true;
        }else{
            String devName= QxDeviceManager.getInstance().getOption().getName();
            return !DeviceUtil.isGeoReceiver(devName);
        }
    }
  public boolean isImuEnable() {
        return true;
  }
    /**
     * The NTRIP checks share one pattern. The global NTRIP switch forces true, then the cached
     * registration flag decides, and an unknown registration defaults to true.
     */
    public boolean isCmNtripSupport() {

        if (FunctionUtil.isNtripEnable()) return true;

        if (regValid != null) {
            return regValid.isCm_ntrip();
        }

        return true;
    }

    // IMU status 4, 5 or 6 together with result code 90000 or 92002
    public boolean isImuWork() {
        // A null report gives false. For example, status 5 with code 92002 gives true, while
        // status 5 with code 0 gives false.
        return imuReport != null && (imuReport.getStatus() == 4 || imuReport.getStatus() == 5 || imuReport.getStatus() == 6) && (imuReport.getCodes() == 90000 || imuReport.getCodes() == 92002);
    }

    public boolean isMoveStarSupport() {
        // Every step of the chain is null-checked, so this defaults to false when capabilities are
        // unknown, unlike the registration-based checks.
        return this.deviceCap != null && this.deviceCap.getDeviceCap() != null && this.deviceCap.getDeviceCap().getLink() != null && this.deviceCap.getDeviceCap().getLink().isLssr();
    }

    public boolean isOtherNtripSupport() {
        if (FunctionUtil.isNtripEnable()) return true;
        if (regValid != null) {
            return regValid.isOther_ntrip();
        }
        return true;
    }

    public boolean isPNtripSupport() {
        if (FunctionUtil.isNtripEnable()) return true;
        if (regValid != null) {
            return regValid.isP_ntrip();
        }
        return true;
    }

    public boolean isQxNtripSupport() {
        if (FunctionUtil.isNtripEnable()) return true;
        if (regValid != null) {
            return regValid.isQx_ntrip();
        }
        return true;
    }

    public boolean isRoverRadioSupport() {
        // Same rule as the base check, but applied to the rover-station entry.
        if(regValid!=null && regValid.getRoverStationBean()!=null ){
            return this.regValid.getRoverStationBean().isRadio();
        }
        return true;
    }

    public boolean isSixtentNtripSupport() {

        if (FunctionUtil.isNtripEnable()) return true;
        if (regValid != null) {
            return regValid.isSe_ntrip();
        }
        return true;
    }


    public boolean isStaticSupport() {
        return true;
    }

    private GlobleDeviceConfig() {

    }

    /**
     * Call start() once before reports are needed and stop() when done; between those calls the
     * cache is updated only while registered.
     */
    public void start() {
        QxDeviceManager.getInstance().register(this);
    }

    public void stop() {
        QxDeviceManager.getInstance().unregister(this);
    }
    public int getWorkMode() {
        return workMode;
    }
}
