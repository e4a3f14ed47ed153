/*
 * Simulates a receiver device without hardware. reallyInit marks the device connected and starts
 * two background loops. Each second they build a fixed-pattern satellite list and a moving
 * position, then post them to the main looper, where they are delivered through onDataChanged
 * under AttrName.SATELLITES and AttrName.POSITION. Both send-handler accessors return one shared
 * SendHandlerMock. Its methods either return null or false with no other effect, or push a
 * hard-coded bean through onDataChanged on the caller's own thread and then return null. The two
 * thread fields are the state that reallyInit and reallyClose share; reallyStop leaves them
 * untouched.
 */
package com.qx.wz.device;

import android.net.LinkProperties;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.BluetoothOption;
import com.qx.wz.device.bean.Option;
import com.qx.wz.device.bean.QxAdvanced;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxAuth;
import com.qx.wz.device.bean.QxBSPosition;
import com.qx.wz.device.bean.QxBattery;
import com.qx.wz.device.bean.QxCoord;
import com.qx.wz.device.bean.QxCurrent;
import com.qx.wz.device.bean.QxDevInfo;
import com.qx.wz.device.bean.QxMode;
import com.qx.wz.device.bean.QxNmea;
import com.qx.wz.device.bean.QxPoint;
import com.qx.wz.device.bean.QxPosition;
import com.qx.wz.device.bean.QxRegValid;
import com.qx.wz.device.bean.QxRegister;
import com.qx.wz.device.bean.QxResult;
import com.qx.wz.device.bean.QxRtcm;
import com.qx.wz.device.bean.QxSatellites;
import com.qx.wz.device.bean.QxSelfTestNotify;
import com.qx.wz.device.bean.QxSetting;
import com.qx.wz.device.bean.QxSignal;
import com.qx.wz.device.bean.QxSystem;
import com.qx.wz.device.bean.QxTransparent;
import com.qx.wz.device.bean.QxTypeCNmea;
import com.qx.wz.device.bean.QxTypeCSetting;
import com.qx.wz.device.bean.QxUpdate;
import com.qx.wz.device.bean.QxWifiSetting;
import com.qx.wz.device.bean.QxWifiStatus;
import com.qx.wz.device.bean.RtcmOption;
import com.qx.wz.device.bean.Satellite;
import com.qx.wz.device.bean.StatusDataDouble;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.device.bean.WifiOption;
import com.qx.wz.magic.location.QxFactory;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.QxReceiver;
import com.qx.wz.magic.receiver.bean.Ionoinhi;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.magic.receiver.bean.Options;
import com.qx.wz.magic.receiver.bean.Ota;
import com.qx.wz.magic.receiver.bean.Ots;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle hooks come from AbDevice. Only reallyInit and reallyClose change what data flows.
 * reallyStart and reallyStop report success without touching the two data loops.
 */
public class DeviceMock extends AbDevice{

    /**
     * Bound to the main looper, so every value the worker threads post reaches onDataChanged on
     * the main thread rather than on the worker that built it.
     */
    private Handler mHandler;

    /**
     * Created together with the device and handed out by both accessors below. Callers of either
     * accessor therefore share one instance and one QxReceiver.
     */
    private SendHandlerMock mock = new SendHandlerMock();

    /**
     * Non-null only between reallyInit and the next stopWorkers call; null means no loop is
     * running.
     */
    private PositionThread positionThread;
    private SatelliteThread satelliteThread;

    /**
     * Interrupting a worker wakes it from Thread.sleep, and its catch block returns, ending that
     * loop. Nulling the fields afterwards makes a repeated call, or a call before any init, skip
     * the interrupts.
     */
    private void stopWorkers() {
        if (positionThread != null) positionThread.interrupt();
        if (satelliteThread != null) satelliteThread.interrupt();
        positionThread = null;
        satelliteThread = null;
    }

    /**
     * There is no separate uncached path here; this returns the same mock as getSendHandler.
     */
    @Override
    public SendHandler getNoCacheSendHandler() {
        return mock;
    }

    @Override
    public SendHandler getSendHandler() {
        return mock;
    }

    /**
     * Looper.getMainLooper can be called from any thread, so the device may be constructed off the
     * main thread and still deliver its updates there.
     */
    public DeviceMock(){
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * isConnected is an inherited flag and is set before the loops start. The method always
     * reports success.
     */
    @Override
    protected boolean reallyInit(Option option) {
        isConnected = true;
        // Both loops run until the device is closed. Each call to reallyInit first stops any
        // pair that is still running.
        stopWorkers();
        // New Thread objects are created each time because a Java Thread can be started only once;
        // restarting a finished one throws IllegalThreadStateException.
        positionThread = new PositionThread();
        satelliteThread = new SatelliteThread();
        positionThread.start();
        satelliteThread.start();
        return true;
    }

    /**
     * Starts one extra thread that ends once isStarted returns false, then returns true at once.
     * That thread produces no data; positions and satellites come only from the workers started in
     * reallyInit.
     */
    @Override
    protected boolean reallyStart(Bundle bundle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // spins as long as the device stays started
                while (isStarted()) {

                }
            }
        }).start();
        return true;
    }

    /**
     * Runnables already posted to mHandler are not removed here. One last position or satellite
     * update can still reach onDataChanged shortly after close.
     */
    @Override
    protected boolean reallyClose() {
        stopWorkers();
        return true;
    }

    /**
     * Leaves both workers running, so positions and satellites keep arriving after stop until
     * close is called.
     */
    @Override
    protected boolean reallyStop(Bundle bundle) {
        return true;
    }

    /**
     * Non-static inner class, so its methods reach the device's onDataChanged and fields directly.
     * The set and exe methods ignore their arguments. The getters that report data do so only
     * through the callback, since every QxResult they return is null.
     */
    class SendHandlerMock implements com.qx.wz.device.SendHandler{

        /**
         * The cast throws ClassCastException if QxFactory returns an object of another type for
         * argument 0. Because the mock is a field initializer of DeviceMock, this happens while
         * the device itself is being constructed.
         */
        private QxReceiver qxReceiver;

        /**
         * Runs during DeviceMock's field initialisation, before the DeviceMock constructor body
         * assigns mHandler.
         */
        SendHandlerMock(){
            qxReceiver = (QxReceiver) QxFactory.getQxService(0);
        }

        /**
         * Does nothing, so no registration outcome is ever reported.
         */
        @Override
        public void exeQxDevRegister(int timeout) {

        }

        /**
         * The info reaches callers only through the DEVINFO callback, delivered synchronously on
         * the calling thread. The returned result is null, so code reading the return value must
         * check for null.
         */
        @Override
        public QxResult getQxDevInfo() {
            QxDevInfo info = new QxDevInfo();
            info.setSerialNumber("fewdewfe");
            info.setPartNumber("f23232");
            info.setHardwareVersion("1.0");
            info.setFirmwareVersion("2.0");
            info.setOsVersion("OS");
            info.setProtocolVersion("protcol");
            info.setGnssVersion("3.0");
            info.setImuVersion("1.0");
            info.setRadioVersion("4.0");
            onDataChanged(AttrName.DEVINFO, info);
            return null;
        }

        @Override
        public QxResult getQxDevAll() {
            return null;
        }

        /**
         * Both expiry timestamps are the current wall-clock time in milliseconds, so each call
         * reports an expiry equal to the moment of the query.
         */
        @Override
        public QxResult getQxDevRegValid() {
            QxRegValid valid = new QxRegValid();
            valid.setDevExpireTimestamp(System.currentTimeMillis());
            valid.seteSimExpireTimestamp(System.currentTimeMillis());
            valid.setAuthtype(1);
            valid.setValid(1);
            onDataChanged(AttrName.REGVALID, valid);
            return null;
        }

        /**
         * Same values on every call: levels 20 and 80 and available time 800.
         */
        @Override
        public QxResult getQxDevBattery() {
            QxBattery battery = new QxBattery();
            battery.setABatteryLevel(20);
            battery.setBBatteryLevel(80);
            battery.setAvailableTime(800);
            onDataChanged(AttrName.BATTERY, battery);
            return null;
        }

        @Override
        public QxResult getQxDevDownload(String path, String dstPath) {
            return null;
        }

        @Override
        public String getQxNorsCapInfo() {
            return null;
        }

        @Override
        public QxResult getQxOtsUploadGetAddr() {
            return null;
        }

        @Override
        public QxResult getQxDevFeature() {
            return null;
        }

        /**
         * Device status and work mode (next method) each report a StatusDataInt holding 1.
         */
        @Override
        public QxResult getQxDevStatus() {
            StatusDataInt sdi = new StatusDataInt(1);
            onDataChanged(AttrName.DEVICESTATUS, sdi);
            return null;
        }

        @Override
        public QxResult getQxDevRegReport() {
            return null;
        }

        @Override
        public QxResult getQxDevWorkMode() {
            StatusDataInt sdi = new StatusDataInt(1);
            onDataChanged(AttrName.DEVICEWORKMODE, sdi);
            return null;
        }

        @Override
        public QxResult getQxDevRegister() {
            return null;
        }

        @Override
        public QxResult getQxDevCap() {
            return null;
        }

        @Override
        public QxResult getQxDevAntenna() {
            return null;
        }

        @Override
        public QxResult getQxDevOtaFirmware() {
            return null;
        }

        @Override
        public QxResult getQxLinkNetWorkStatus() {
            return null;
        }

        /**
         * coordSys is ignored; the value 2 is always reported under FINDCMCOORD.
         */
        @Override
        public QxResult getQxLinkNetWorkCoord(String coordSys) {
            StatusDataInt sdi = new StatusDataInt(2);
            onDataChanged(AttrName.FINDCMCOORD, sdi);
            return null;
        }

        @Override
        public QxResult getQxLinkNetWorkFindCM(String coordSys) {
            return null;
        }

        @Override
        public QxResult getQxLinkRadioStatus() {
            return null;
        }

        /**
         * A fixed radio setting of protocol 4, baud rate 30 and power 0; the channel is passed as
         * the string "441".
         */
        @Override
        public QxResult getQxLinkRadioSetting() {
            QxSetting setting = new QxSetting();
            setting.setProtocol(4);
            setting.setBaudRate(30);
            setting.setPower(0);
            setting.setChannel("441");
            onDataChanged(AttrName.SETTING, setting);
            return null;
        }

        @Override
        public QxResult getQxLinkTypeCSetting() {
            return null;
        }

        @Override
        public QxResult getQxLinkTypeCNmea() {
            return null;
        }

        @Override
        public QxResult getQxLinkTypecNmeaCap() {
            return null;
        }

        @Override
        public QxResult getQxLinkWifiAll() {
            return null;
        }

        @Override
        public QxResult getQxLinkWifiSetting() {
            return null;
        }

        @Override
        public QxResult getQxLinkOptionSetting() {
            return null;
        }

        /**
         * Reports Wi-Fi mode 1 and status 2 on every call.
         */
        @Override
        public QxResult getQxLinkWifiStatus() {
            QxWifiStatus status = new QxWifiStatus();
            status.setMode(1);
            status.setStatus(2);
            onDataChanged(AttrName.WIFISTATUS, status);
            return null;
        }

        @Override
        public QxResult getQxLinkRadioChList() {
            return null;
        }

        /**
         * Always reports the same base-station position, x 10.0, y 10.0, z 20.0, with id 1.
         */
        @Override
        public QxResult getQxBSPosition() {
            QxBSPosition position = new QxBSPosition();
            position.setX(10.0);
            position.setY(10.0);
            position.setZ(20.0);
            position.setId(1);
            onDataChanged(AttrName.BSPOSITION, position);
            return null;
        }

        @Override
        public QxResult getQxGnssSatellite() {
            return null;
        }

        @Override
        public QxResult getQxGnssPosition() {
            return null;
        }

        @Override
        public QxResult getQxImuStatus() {
            return null;
        }

        @Override
        public QxResult getQxImuReport() {
            return null;
        }

        /**
         * The cut angle is a double wrapped in StatusDataDouble, unlike the int-valued status
         * reports above.
         */
        @Override
        public QxResult getQxGnssCutangle() {
            StatusDataDouble sdd = new StatusDataDouble(30.1);
            onDataChanged(AttrName.CUTANGLE, sdd);
            return null;
        }

        @Override
        public QxResult getQxGnssPdopThreshold() {
            return null;
        }

        /**
         * Three of the six systems are reported as supported: BeiDou, GPS and GLONASS. Galileo,
         * QZSS and SBAS are reported as unsupported.
         */
        @Override
        public QxResult getQxGnssSystem() {
            QxSystem system = new QxSystem();
            system.setSupportBeiDou(true);
            system.setSupportGps(true);
            system.setSupportGlonass(true);
            system.setSupportGalileo(false);
            system.setSupportQzss(false);
            system.setSupportSbas(false);
            onDataChanged(AttrName.SYSTEM, system);
            return null;
        }

        @Override
        public QxResult getQxGnssNmea() {
            return null;
        }

        @Override
        public QxResult getQxGnssAll() {
            return null;
        }

        @Override
        public QxResult getQxImuMode() {
            return null;
        }

        @Override
        public QxResult getQxBaseStationAdvanced() {
            return null;
        }

        /**
         * Reports mode 0 with altitude 10.0; the latitude and longitude setters receive the values
         * exactly as written here.
         */
        @Override
        public QxResult getQxBaseStationMode() {
            QxMode mode = new QxMode();
            mode.setLatitude(112.1);
            mode.setLongitude(30.1);
            mode.setAltitude(10.0);
            mode.setMode(0);
            onDataChanged(AttrName.MODE, mode);
            return null;
        }

        @Override
        public QxResult getQxBaseStationMovedWarn() {
            return null;
        }

        @Override
        public QxResult getQxBaseStationPower() {
            return null;
        }

        @Override
        public QxResult getQxDevActiveStatus() {
            return null;
        }

        @Override
        public QxResult getQxRecordStatus() {
            return null;
        }

        @Override
        public QxResult getOtaUpdateAsk() {
            return null;
        }

        @Override
        public void setQxLinkTypeCNmea(QxTypeCNmea qxTypeCNmea) {

        }

        @Override
        public String getOemAppKey(String alias) {
            return null;
        }

        @Override
        public String getOemAppSecret(String alias) {
            return null;
        }

        /**
         * The one getter here that returns a real object, namely the receiver obtained when the
         * mock was constructed.
         */
        @Override
        public com.qx.wz.magic.receiver.QxReceiver getQxReceiver() {
            return qxReceiver;
        }

        @Override
        public QxResult getMountPoint() {
            return null;
        }

        /**
         * isGeoDev and isQXDev both answer false, so the mock claims neither device kind.
         */
        @Override
        public boolean isGeoDev() {
            return false;
        }

        @Override
        public boolean isQXDev() {
            return false;
        }

        @Override
        public QxResult exeQxDevPwrOff(int i) {
            return null;
        }

        @Override
        public QxResult exeQxDevReboot() {
            return null;
        }

        @Override
        public QxResult exeQxDevReset() {
            return null;
        }

        @Override
        public QxResult exeQxDevTransparent(QxTransparent qxTransparent) {
            return null;
        }

        @Override
        public QxResult exeQxDevSelfTest(List<Integer> list) {
            return null;
        }

        @Override
        public QxResult exeQxDevSelfTestNotify(QxSelfTestNotify qxSelfTestNotify) {
            return null;
        }

        @Override
        public QxResult exeQxDevOtaUpdate(QxUpdate qxUpdate) {
            return null;
        }

        @Override
        public QxResult exeQxGnssClear() {
            return null;
        }

        @Override
        public QxResult exeQxGnssSendData(QxRtcm qxRtcm) {
            return null;
        }

        @Override
        public QxResult exeQxImuWork(int i) {
            return null;
        }

        @Override
        public QxResult exeQxImuCal(int i) {
            return null;
        }

        @Override
        public void exeQxLinkNetWorkFindCMActive(Link.NetWork.FindCM.Active active) {

        }

        @Override
        public QxResult exeQxLinkNetWorkDial(int i) {
            return null;
        }

        @Override
        public QxResult exeQxLinkRadioPower(int i) {
            return null;
        }

        @Override
        public QxResult exeQxLinkAuthHello(Link.Auth.Hello.Send send) {
            return null;
        }

        @Override
        public QxResult exeQxLinkAuthChallenge(int i, String s, String s1, String s2, String s3) {
            return null;
        }

        @Override
        public QxResult setQxBaseStationMode(QxMode qxMode) {
            return null;
        }

        @Override
        public QxResult setQxBaseStationAdvanced(QxAdvanced qxAdvanced) {
            return null;
        }

        @Override
        public QxResult setQxBaseStationMovedWarn(int i) {
            return null;
        }

        @Override
        public QxResult setQxGnssPosition(int i) {
            return null;
        }

        @Override
        public QxResult setQxGnssSatellite(int i) {
            return null;
        }

        @Override
        public QxResult setQxGnssCutangle(double v) {
            return null;
        }

        @Override
        public QxResult setQxGnssPdopThreshold(double v) {
            return null;
        }

        @Override
        public QxResult setQxGnssSystem(QxSystem qxSystem) {
            return null;
        }

        @Override
        public QxResult setQxGnssNmea(QxNmea qxNmea) {
            return null;
        }

        @Override
        public QxResult setQxImuMode(int i) {
            return null;
        }

        @Override
        public QxResult setQxImuReport(int i) {
            return null;
        }

        @Override
        public QxResult setQxDevWorkMode(int i) {
            return null;
        }

        @Override
        public QxResult setQxDevAntenna(QxAntenna qxAntenna) {
            return null;
        }

        @Override
        public QxResult setQxDevRegReport(int i) {
            return null;
        }

        @Override
        public QxResult setQxDevRegister(QxRegister qxRegister) {
            return null;
        }

        @Override
        public QxResult setQxLinkOptionSetting(Link.LinkSetting linkSetting) {
            return null;
        }

        @Override
        public QxResult setQxLinkRadioSetting(QxSetting qxSetting) {
            return null;
        }

        @Override
        public QxResult setQxLinkTypeCSetting(QxTypeCSetting qxTypeCSetting) {
            return null;
        }

        @Override
        public void setQxLinkWifiAuth(QxAuth qxAuth) {

        }

        @Override
        public QxResult setQxLinkWifiSetting(QxWifiSetting qxWifiSetting) {
            return null;
        }

        @Override
        public QxResult setQxLinkCurrent(int i) {
            return null;
        }

        @Override
        public QxResult setQxLinkNetWorkCoord(QxCoord qxCoord) {
            return null;
        }

        @Override
        public QxResult exeQxRecordPoint(QxPoint qxPoint) {
            return null;
        }

        @Override
        public QxResult exeQxOtsUploadFinish(Ots.Upload.Finish finish) {
            return null;
        }

        @Override
        public QxResult exeQxOtsLogUpload(Ots.Log.LogInfo logInfo) {
            return null;
        }

        @Override
        public QxResult exeQxOtsGnssRecordSwitch(Ots.Gnss.Record.Switch aSwitch) {
            return null;
        }

        @Override
        public QxResult exeQxOtaUpdate2(Ota.Update2 update2) {
            return null;
        }

        @Override
        public QxResult exeOtaAppFirmware(Ota.App.Firmware firmware) {
            return null;
        }

        @Override
        public QxResult exeQxOtaUpdateInfo() {
            return null;
        }

        @Override
        public QxResult exeQxLinkNetworkFindcmAudit(Link.NetWork.FindCM.Audit audit) {
            return null;
        }

        @Override
        public QxResult bindNtripSocket(Network network, LinkProperties linkProperties, Map<String, Object> buildinfo) {
            return null;
        }

        @Override
        public QxResult prepareGetMountPoint(String devId,int freCode) {
            return null;
        }

        @Override
        public QxResult getOssInfo(RtcmOption rtcmOption) {
            return null;
        }

        @Override
        public QxResult switchToQxOssRtcm(RtcmOption rtcmOption) {
            return null;
        }

        @Override
        public QxResult switchToLocalCorsNtripRtcm(RtcmOption rtcmOption) {
            return null;
        }

        @Override
        public QxResult switchToMockConnent(Options.Mock mock) {
            return null;
        }

        @Override
        public QxResult switchToBtConnent(BluetoothOption bluetoothOption) {
            return null;
        }

        @Override
        public QxResult switchToWifiConnent(WifiOption wifiOption) {
            return null;
        }

        @Override
        public QxResult stopRtcm() {
            return null;
        }

        @Override
        public QxResult setIonoinhiParam(Ionoinhi.Param param) {
            return null;
        }

        @Override
        public QxResult getIonoinhiParam() {
            return null;
        }

        @Override
        public QxResult getIonoinhiState() {
            return null;
        }

        @Override
        public QxResult configDevice(Commad.Device device) {
            return null;
        }

        @Override
        public QxResult sendFullDeviceCmd(String cmd) {
            return null;
        }

        @Override
        public QxResult exeOccrPointStart(Occr.Point.Start start) {
            return null;
        }

        @Override
        public QxResult exeOccrResolveStart(String occrId) {
            return null;
        }

        @Override
        public QxResult getOccrFileGetData(Occr.File.GetData getData) {
            return null;
        }

        @Override
        public QxResult getOccrResultGetName(Occr.File.GetName getName) {
            return null;
        }

        @Override
        public QxResult getAntennaParam() {
            return null;
        }

        @Override
        public QxResult getOccrResolveQuery(Occr.Resolve.Query query) {
            return null;
        }


        @Override
        public QxResult exeOccrResolveStop(String occrId) {
            return null;
        }

        @Override
        public QxResult exeOccrClose() {
            return null;
        }

        @Override
        public QxResult exeOccrPointStop(Occr.Point.Stop stop) {
            return null;
        }

        @Override
        public QxResult exeOccrOpen() {
            return null;
        }

        @Override
        public QxResult getOccrAvailTime() {
            return null;
        }

        @Override
        public QxResult getOtsStatus() {
            return null;
        }

        /**
         * Wraps a Link.Current with channel 1 in a QxCurrent before reporting it under CURRENT.
         */
        @Override
        public QxResult getQxLinkCurrent() {
            Link.Current linkCurrent = new Link.Current();
            linkCurrent.setChannel(1);
            QxCurrent current = new QxCurrent(linkCurrent);
            onDataChanged(AttrName.CURRENT, current);
            return null;
        }
    }

    /**
     * Emits a satellite snapshot roughly once a second until interrupted. Every tick produces
     * identical content.
     */
    private class SatelliteThread extends Thread{


        @Override
        public void run() {
            while (true){
                try {
                    // An interrupt ends the loop.
                    Thread.sleep(1000);
                }catch (Exception e){ return; }
                // Reports 25 working out of 50 available, matching the 50 satellites built below.
                final QxSatellites qxSatellites = new QxSatellites();
                qxSatellites.setWorkNumber(25);
                qxSatellites.setAvailableNumber(50);

                List<Satellite> list = new ArrayList<>();
                // Satellite i takes systems[i % 5], so across the 50 satellites each of the five
                // systems gets exactly 10.
                String[] systems = new String[]{"BDS","GPS","GLO","GAL","QZS"};
                // PRN counts down from 50 to 1 and lock alternates 0, 1. Elevation (46 + 5i) % 80
                // stays in 0..79, for example i = 7 gives 81 % 80 = 1. Azimuth (52 + 10i) % 360
                // stays in 0..359, for example i = 31 gives 362 % 360 = 2.
                for (int i = 0; i < 50; i++){
                    Satellite sa = new Satellite();
                    sa.setPrn(50 - i);
                    sa.setLock(i%2);
                    sa.setElevationAngle((float) ((46 + 5*i)%80));
                    sa.setAzimuth((float) ((52 + 10*i)%360));
                    sa.setSystem(systems[i%5]);

                    List<QxSignal> signals = new ArrayList<>();
                    // Each satellite gets five signals with CN0 values 10 through 14.
                    for (int j = 0; j < 5;j++){
                        QxSignal signal = new QxSignal();
                        signal.setCn0(j + 10);
                        signals.add(signal);
                    }

                    sa.setSignals(signals);
                    list.add(sa);
                }
                qxSatellites.setSatellites(list);
                // A new QxSatellites is built each tick and only then posted. The main thread
                // never sees a list that is still being filled, and the final local lets the
                // Runnable capture it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataChanged(AttrName.SATELLITES, qxSatellites);
                    }
                });

            }
        }
    }

    /**
     * Emits one position fix roughly per second, moving the point a small fixed step each tick
     * until interrupted.
     */
    private class PositionThread extends Thread{
        /**
         * Start point for the track. These are per-thread fields, so each new PositionThread from
         * reallyInit starts again from here rather than continuing the old track.
         */
        double latitude = 31.3449493122;
        double longitude = 121.50867639184;
        @Override
        public void run() {
            while (true){


                try {
                    // An interrupt ends the loop.
                    Thread.sleep(1000);
                }catch (Exception e){ return; }
                final QxPosition position = new QxPosition();
                position.setType(4);
                position.setLatitude(latitude);
                position.setLongitude(longitude);
                position.setAltitude(0.5);
                position.setLatitudeStd(1.1);
                position.setLongitudeStd(1.2);
                position.setAltitudeStd(1.3);
                // hrms, vrms and age below are drawn from Math.random times 10, so each lies in
                // [0, 10). The other accuracy and dilution values are constants.
                position.setHrms(10 * Math.random());
                position.setVrms(10 * Math.random());

                position.setPdop(10.3);
                position.setHdop(10.4);
                position.setTdop(10.5);
                position.setVdop(10.6);
                position.setUseSatCount(10);
                position.setObserSatCount(20);
                position.setAge(10 * Math.random());
                // Timestamp is wall-clock milliseconds at the moment the fix is built, not when it
                // is delivered.
                position.setUtcTime(System.currentTimeMillis());

                // The step is applied after the values were copied into position, so the first fix
                // reports the start point. Each later one is 0.00001 degrees lower in latitude and
                // 0.000015 higher in longitude. After 100 ticks the point is about 31.3439493122,
                // 121.51017639184.
                latitude -= 0.00001;
                longitude += 0.000015;

                // Hands the fix to the main thread; a new QxPosition each tick means earlier
                // posted fixes are never altered by later ticks.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataChanged(AttrName.POSITION, position);
                    }
                });

            }
        }
    }
}
