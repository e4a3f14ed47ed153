/*
 * Adapts SendHandler calls to one QxReceiver and routes each request by the device kind that
 * receiver is configured for. A typical method first checks the isConnected flag. It then either
 * calls the receiver's matching method when the device is QX, or, for a GEO device, builds one or
 * more text commands with CMDUtil and pushes each through sendFullDeviceCmd in a fixed order. Many
 * operations have no GEO path and do nothing there, and some GEO paths insert pauses or send fixed
 * values. Every method that returns QxResult returns null, whether it sent, skipped or refused.
 * setQxReceiver and then setConnected(true) must run before any gated call sends anything.
 */
package com.qx.wz.device.device.qx;

import android.net.LinkProperties;
import android.net.Network;
import android.text.TextUtils;

import com.qx.wz.device.SendHandler;
import com.qx.wz.device.bean.BluetoothOption;
import com.qx.wz.device.bean.QxAdvanced;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxAuth;
import com.qx.wz.device.bean.QxCoord;
import com.qx.wz.device.bean.QxMode;
import com.qx.wz.device.bean.QxNmea;
import com.qx.wz.device.bean.QxPoint;
import com.qx.wz.device.bean.QxRegister;
import com.qx.wz.device.bean.QxResult;
import com.qx.wz.device.bean.QxRtcm;
import com.qx.wz.device.bean.QxSelfTestNotify;
import com.qx.wz.device.bean.QxSetting;
import com.qx.wz.device.bean.QxSystem;
import com.qx.wz.device.bean.QxTransparent;
import com.qx.wz.device.bean.QxTypeCNmea;
import com.qx.wz.device.bean.QxTypeCSetting;
import com.qx.wz.device.bean.QxUpdate;
import com.qx.wz.device.bean.QxWifiSetting;
import com.qx.wz.device.bean.RtcmOption;
import com.qx.wz.device.bean.WifiOption;
import com.qx.wz.device.device.geo.cmd.CMDUtil;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;
import com.qx.wz.device.device.geo.cmd.radio.RadioFrequency;
import com.qx.wz.device.enumeration.MeasureMode;
import com.qx.wz.device.util.DeviceUtil;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.QxReceiver;
import com.qx.wz.magic.receiver.bean.Ionoinhi;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.magic.receiver.bean.Options;
import com.qx.wz.magic.receiver.bean.Ota;
import com.qx.wz.magic.receiver.bean.Ots;

import java.util.List;
import java.util.Map;

public class SendHandlerQx implements SendHandler {
    private static final String TAG = "SendHandlerQx";
    /**
     * Receiver behind every device-kind check and most commands. It is null until setQxReceiver
     * runs, and isQXDev or isGeoDev throw NullPointerException if called before then.
     */
    private QxReceiver mReceiver;
    /**
     * Gate tested by most methods. It is false by default and is reset to false whenever a
     * receiver is set. Methods that skip the check send even while it is false.
     */
    private boolean isConnected;

    /**
     * Reads the configured kind on every call instead of caching it, so a configDevice or switch
     * call changes the branch taken by the very next command.
     */
    @Override
    public boolean isGeoDev() {
        return mReceiver.getConfigedDevice() == Commad.Device.GEO;
    }

    /**
     * QX and GEO are tested separately. If the receiver reports neither kind, both tests fail and
     * most methods below send nothing.
     */
    @Override
    public boolean isQXDev() {
        return mReceiver.getConfigedDevice() == Commad.Device.QX;
    }

    /**
     * Sends no command itself; it only opens or closes the gate that the wrongSend paths test.
     */
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setQxReceiver(QxReceiver qxReceiver) {
        mReceiver = qxReceiver;
        // Cleared so that a freshly set receiver counts as disconnected until the caller confirms
        // the link with setConnected(true).
        isConnected = false;
    }

    @Override
    public QxReceiver getQxReceiver() {
        return this.mReceiver;
    }

    /**
     * Raw passthrough: the string goes to the receiver unchanged and with no device-kind check,
     * unlike the typed methods below, which first choose between QX and GEO.
     */
    @Override
    public QxResult sendFullDeviceCmd(String cmd) {
        if (!isConnected) {
            return wrongSend();
        }

        mReceiver.sendFullDeviceCmd(cmd);

        return null;
    }

    /**
     * QX-only query. On a GEO device the call passes the connection check and then sends nothing.
     */
    @Override
    public QxResult getQxLinkNetWorkStatus() {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkNetWorkStatus();

        return null;
    }

    /**
     * On GEO, the single QX query becomes five separate queries sent back to back: network mode,
     * address, port, mount point and mount point user/password.
     */
    @Override
    public QxResult getQxLinkOptionSetting() {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.getQxLinkOptionSetting();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getNetworkMode());
            mReceiver.sendFullDeviceCmd(CMDUtil.getNetworkAddr());
            mReceiver.sendFullDeviceCmd(CMDUtil.getNetworkPort());
            mReceiver.sendFullDeviceCmd(CMDUtil.getNetworkMountPoint());
            mReceiver.sendFullDeviceCmd(CMDUtil.getNetworkMountpointUserpass());
        }
        return null;
    }

    /**
     * The GEO equivalent is one data-link query.
     */
    @Override
    public QxResult getQxLinkCurrent() {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.getQxLinkCurrent();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getDataLink());
        }
        return null;
    }

    /**
     * The coord argument reaches only the QX receiver. GEO gets a plain query for its current
     * coordinate system and the argument is not read.
     */
    @Override
    public QxResult getQxLinkNetWorkCoord(String coord) {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.getQxLinkNetWorkCoord(coord);
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getCurcoordSys());
        }
        return null;
    }

    /**
     * firmware_v is used only on QX. For GEO, the method asks for model and serial, then sends the
     * CMDUtil key and secret queries, in that order.
     */
    @Override
    public QxResult getQxLinkNetWorkFindCM(String firmware_v) {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.getQxLinkNetWorkFindCM(firmware_v);
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getInfoModel());
            mReceiver.sendFullDeviceCmd(CMDUtil.getSerial());
            mReceiver.sendFullDeviceCmd(CMDUtil.getQXKey());
            mReceiver.sendFullDeviceCmd(CMDUtil.getQXSecre());
        }
        return null;
    }

    /**
     * No connection check and no return value. The active payload goes to a QX receiver even while
     * the flag is false, and GEO devices get nothing.
     */
    @Override
    public void exeQxLinkNetWorkFindCMActive(Link.NetWork.FindCM.Active active) {

        if (isQXDev())
            mReceiver.exeQxLinkNetWorkFindCMActive(active);
    }

    /**
     * Like the active call above, this skips the connection check and returns null either way.
     */
    @Override
    public QxResult exeQxLinkNetworkFindcmAudit(Link.NetWork.FindCM.Audit audit) {

        if (isQXDev())
            mReceiver.exeQxLinkNetworkFindcmAudit(audit);

        return null;
    }

    /**
     * mode is passed through as given; no range check happens here.
     */
    @Override
    public QxResult exeQxLinkNetWorkDial(int mode) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxLinkNetWorkDial(mode);

        return null;
    }

    /**
     * The Wi-Fi queries here and in the next methods have no GEO branch.
     */
    @Override
    public QxResult getQxLinkWifiAll() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkWifiAll();

        return null;
    }

    @Override
    public QxResult getQxLinkWifiStatus() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkWifiStatus();

        return null;
    }

    /**
     * Radio status is QX only, even though reading and writing the radio settings below both have
     * GEO paths.
     */
    @Override
    public QxResult getQxLinkRadioStatus() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkRadioStatus();

        return null;
    }

    @Override
    public QxResult getQxLinkWifiSetting() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkWifiSetting();

        return null;
    }

    /**
     * Unwraps the bean with getSetting() before handing it on, so on a QX device setting must be
     * non-null.
     */
    @Override
    public QxResult setQxLinkWifiSetting(QxWifiSetting setting) {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.setQxLinkWifiSetting(setting.getSetting());

        return null;
    }

    /**
     * Runs without the connection check. Only a QX receiver receives the auth; GEO devices receive
     * nothing.
     */
    @Override
    public void setQxLinkWifiAuth(QxAuth auth) {

        if (isQXDev())
            mReceiver.setQxLinkWifiAuth(auth);
        else if (isGeoDev()) {

        }
    }

    /**
     * The GEO path sends four queries in order: radio mode, channel, inner baud rate and
     * frequency.
     */
    @Override
    public QxResult getQxLinkRadioSetting() {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkRadioSetting();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getRadioMode());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRadioChannel());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRadioInnerBaudrate());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRadioFrequency());
        }
        return null;
    }

    /**
     * The fallback here is a bare else, not a GEO test. Any device that is not QX, GEO or
     * otherwise, gets the available-mode and step queries.
     */
    @Override
    public QxResult getQxLinkRadioChList() {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkRadioChList();
        else {
            mReceiver.sendFullDeviceCmd(CMDUtil.getRadioAvailableMode());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRadioStep());
        }
        return null;
    }

    /**
     * On GEO, the bean is split into up to six commands sent in this order: mode, channel,
     * frequency, baud rate, step and FEC. Mode and FEC always go out; the other four go out only
     * when their values pass the checks below.
     */
    @Override
    public QxResult setQxLinkRadioSetting(QxSetting setting) {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev()) {
            mReceiver.setQxLinkRadioSetting(setting.getSetting());
        } else if (isGeoDev()) {
            // A null setting ends the GEO branch before any command is sent.
            if (setting == null) return wrongSend();

            // -1 marks a channel or step that failed to parse. For example, a channel string of
            // "abc" throws NumberFormatException, the stack trace is printed, and channel stays
            // -1, so no channel command follows.
            int channel = -1;
            float step = -1;
            try {
                channel = Integer.parseInt(setting.getChannel());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                step = Float.parseFloat(setting.getStep());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Mode is sent first and unconditionally, even when channel and step both failed to
            // parse.
            mReceiver.sendFullDeviceCmd(CMDUtil.setRadioMode(setting.getProtocol()));
            // Channel 0 is accepted; only the -1 sentinel is skipped. For example, "5" parses to 5
            // and sends setRadioChannel(5).
            if (channel > -1) mReceiver.sendFullDeviceCmd(CMDUtil.setRadioChannel(channel));

            // The frequency lookup runs even when channel is -1; whether a frequency command
            // follows depends only on the lookup returning a non-null array.
            double[] ds = RadioFrequency.getRadioFrequencyArray(channel, setting.getRadioFrequency());
            if (ds != null)
                mReceiver.sendFullDeviceCmd(CMDUtil.setRadioFrequency(ds));

            // A baud rate of 0 counts as not set and sends nothing.
            if (setting.getBaudRate() != 0)
                mReceiver.sendFullDeviceCmd(CMDUtil.setRadioInnerBaudrate(setting.getBaudRate()));

            // step is parsed only as a check. "12.5" passes (12.5 > 0) and the original string is
            // sent; "0" or an unparsable string sends no step command.
            if (step > 0)
                mReceiver.sendFullDeviceCmd(CMDUtil.setRadioStep(setting.getStep()));

            // FEC goes out last in every GEO call that got past the null check.
            mReceiver.sendFullDeviceCmd(CMDUtil.setRadioFEC(setting.getFec()));
        }
        return null;
    }

    /**
     * QX receives the whole QxCoord bean. GEO receives only setting.getCoord(), written as the new
     * current coordinate system.
     */
    @Override
    public QxResult setQxLinkNetWorkCoord(QxCoord setting) {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.setQxLinkNetWorkCoord(setting);
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.setCurcoordSys(setting.getCoord()));
        }
        return null;
    }

    /**
     * Writing link options is QX only, although reading them has a GEO path above.
     */
    @Override
    public QxResult setQxLinkOptionSetting(Link.LinkSetting setting) {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.setQxLinkOptionSetting(setting);
        return null;
    }

    /**
     * Same asymmetry: GEO can read the current link but only QX can set it here.
     */
    @Override
    public QxResult setQxLinkCurrent(int current) {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.setQxLinkCurrent(current);
        return null;
    }

    /**
     * The auth handshake methods skip the connection flag and act only on QX.
     */
    @Override
    public QxResult exeQxLinkAuthHello(Link.Auth.Hello.Send hello) {

        if (isQXDev())
            mReceiver.exeQxLinkAuthHello(hello);

        return null;
    }

    /**
     * Two receiver calls in sequence: the receiver first derives a crypto string from type, rand,
     * node, secret and deviceId, then the challenge is sent with that string.
     */
    @Override
    public QxResult exeQxLinkAuthChallenge(int type, String rand, String node, String secret, String deviceId) {

        if (isQXDev()) {
            String cryptoString = mReceiver.getQxOpensslCryptoString(type, rand, node, secret, deviceId);
            // A null or empty string, both covered by TextUtils.isEmpty, stops the exchange
            // without any signal; the caller still gets null.
            if (!TextUtils.isEmpty(cryptoString))
                mReceiver.exeQxLinkAuthChallenge(cryptoString);
        }

        return null;
    }

    /**
     * GEO reads its NMEA setup through a single GNSS log list query.
     */
    @Override
    public QxResult getQxLinkTypeCNmea() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkTypeCNmea();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getGnssLogList());
        }
        return null;
    }

    /**
     * No connection check and no return value; a null nmea does nothing. For GEO, the sentence
     * type and selected frequency come from the cap bean, and both must be non-empty before
     * anything is sent.
     */
    @Override
    public void setQxLinkTypeCNmea(QxTypeCNmea nmea) {
        if (nmea != null) {
            if (isQXDev())
                mReceiver.setQxLinkTypeCNmea(nmea.getData());
            else if (isGeoDev()) {
                // The data payload is read only after the cap bean, type and frequency have all
                // passed their checks.
                Link.NmeaTypec.CapBean capBean = nmea.getCapBean();
                if (capBean != null) {
                    String type = capBean.getType();
                    String selFreq = capBean.getSelFreq();
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(selFreq)) {
                        // a zero value turns the sentence output off
                        if (nmea.getData().getInternal() != 0)
                            mReceiver.sendFullDeviceCmd(CMDUtil.getLogNmeaOntime(type, selFreq));
                        else
                            mReceiver.sendFullDeviceCmd(CMDUtil.getUnLogNmeaOntime(type));
                    }
                }
            }
        }
    }

    /**
     * Cap query is QX only.
     */
    @Override
    public QxResult getQxLinkTypecNmeaCap() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkTypecNmeaCap();

        return null;
    }

    /**
     * No command is sent for GEO.
     */
    @Override
    public QxResult getQxLinkTypeCSetting() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxLinkTypeCSetting();
        else if (isGeoDev()) {

        }
        return null;
    }

    /**
     * Unwraps with getSetting(), so setting must be non-null on a QX device.
     */
    @Override
    public QxResult setQxLinkTypeCSetting(QxTypeCSetting setting) {
        if (!isConnected) {
            return wrongSend();
        }

        if (isQXDev())
            mReceiver.setQxLinkTypeCSetting(setting.getSetting());

        return null;
    }

    /**
     * power goes straight to a QX receiver with no range check.
     */
    @Override
    public QxResult exeQxLinkRadioPower(int power) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxLinkRadioPower(power);

        return null;
    }

    @Override
    public QxResult exeQxOtsUploadFinish(Ots.Upload.Finish finish) {

        return null;
    }

    /**
     * The OTS calls from here on skip the connection check and act only on QX.
     */
    @Override
    public QxResult exeQxOtsGnssRecordSwitch(Ots.Gnss.Record.Switch aSwitch) {

        if (isQXDev())
            mReceiver.exeQxOtsGnssRecordSwitch(aSwitch);

        return null;
    }

    @Override
    public QxResult exeQxOtsLogUpload(Ots.Log.LogInfo info) {

        if (isQXDev())
            mReceiver.exeQxOtsLogUpload(info);

        return null;
    }

    @Override
    public QxResult getQxOtsUploadGetAddr() {

        if (isQXDev())
            mReceiver.getQxOtsUploadGetAddr();

        return null;
    }

    /**
     * Changes the kind that isQXDev and isGeoDev read, and so the branch every later call takes.
     * It runs with no connection check.
     */
    @Override
    public QxResult configDevice(Commad.Device device) {
        mReceiver.configDevice(device);
        return null;
    }

    /**
     * Returns a String, not QxResult. The result is "" when disconnected and for QX devices; only
     * GEO delegates to the receiver. Callers therefore cannot tell a missing key from a non-GEO
     * device by the result alone.
     */
    @Override
    public String getOemAppKey(String deviceSerial) {
        if (!isConnected) {
            return "";
        }
        if (isQXDev()) {

        } else if (isGeoDev()) {
            return mReceiver.getOemAppKey(deviceSerial);
        }
        return "";
    }

    /**
     * Same shape as getOemAppKey, for the secret.
     */
    @Override
    public String getOemAppSecret(String deviceSerial) {
        if (!isConnected) {
            return "";
        }
        if (isQXDev()) {

        } else if (isGeoDev()) {
            return mReceiver.getOemAppSecret(deviceSerial);
        }
        return "";
    }

    /**
     * Connection-gated but not tied to a device kind: network, link properties and params go to
     * the receiver whatever kind is configured.
     */
    @Override
    public QxResult bindNtripSocket(Network network, LinkProperties linkProperties, Map<String, Object> params) {
        if (!isConnected) {
            return wrongSend();
        }
        mReceiver.bindNtripSocket(network, linkProperties, params);
        return null;
    }

    /**
     * Ungated QX-only status query.
     */
    @Override
    public QxResult getOtsStatus() {

        if (isQXDev())
            mReceiver.getOtsStatus();

        return null;
    }

    /**
     * The OCCR group from here down is connection-gated and QX only; names and beans pass through
     * without checks.
     */
    @Override
    public QxResult getOccrAvailTime() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getOccrAvailTime();

        return null;
    }

    @Override
    public QxResult exeOccrOpen() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeOccrOpen();

        return null;
    }

    @Override
    public QxResult exeOccrClose() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeOccrClose();

        return null;
    }

    @Override
    public QxResult exeOccrPointStart(Occr.Point.Start start) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeOccrPointStart(start);

        return null;
    }

    @Override
    public QxResult exeOccrPointStop(Occr.Point.Stop stop) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeOccrPointStop(stop);

        return null;
    }

    @Override
    public QxResult exeOccrResolveStart(String name) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeOccrResolveStart(name);

        return null;
    }

    @Override
    public QxResult exeOccrResolveStop(String name) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeOccrResolveStop(name);

        return null;
    }

    @Override
    public QxResult getOccrResolveQuery(Occr.Resolve.Query query) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getOccrResolveQuery(query);

        return null;
    }

    @Override
    public QxResult getOccrResultGetName(Occr.File.GetName getName) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getOccrResultGetName(getName);

        return null;
    }

    @Override
    public QxResult getOccrFileGetData(Occr.File.GetData getData) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getOccrFileGetData(getData);

        return null;
    }

    @Override
    public QxResult exeQxGnssSendData(QxRtcm rtcm) {

        return null;
    }

    /**
     * The only connection-gated OTA call; the OTA methods after it run without the flag.
     */
    @Override
    public QxResult exeQxDevOtaUpdate(QxUpdate update) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxDevOtaUpdate(update.getUpdate());

        return null;
    }

    @Override
    public QxResult exeOtaAppFirmware(Ota.App.Firmware firmware) {

        if (isQXDev())
            mReceiver.exeOtaAppFirmware(firmware);

        return null;
    }

    @Override
    public QxResult getOtaUpdateAsk() {

        if (isQXDev())
            mReceiver.getOtaUpdateAsk();

        return null;
    }

    @Override
    public QxResult exeQxOtaUpdateInfo() {

        if (isQXDev())
            mReceiver.exeQxOtaUpdateInfo();

        return null;
    }

    @Override
    public QxResult exeQxOtaUpdate2(Ota.Update2 update2) {

        if (isQXDev())
            mReceiver.exeQxOtaUpdate2(update2);

        return null;
    }

    /**
     * Unwraps getTransparent(), so transparent must be non-null on a QX device.
     */
    @Override
    public QxResult exeQxDevTransparent(QxTransparent transparent) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxDevTransparent(transparent.getTransparent());

        return null;
    }

    /**
     * void and ungated; code is forwarded unchecked to a QX receiver.
     */
    @Override
    public void exeQxDevRegister(int code) {

        if (isQXDev())
            mReceiver.exeQxDevRegister(code);
    }

    @Override
    public QxResult exeQxGnssClear() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxGnssClear();

        return null;
    }

    /**
     * indexs is forwarded as given; an empty or null list is not checked here.
     */
    @Override
    public QxResult exeQxDevSelfTest(List<Integer> indexs) {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxDevSelfTest(indexs);

        return null;
    }

    @Override
    public QxResult exeQxDevSelfTestNotify(QxSelfTestNotify notify) {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxDevSelfTestNotify(notify);

        return null;
    }

    @Override
    public QxResult getQxGnssAll() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxGnssAll();

        return null;
    }

    /**
     * Picks the device kind from the SSID before switching. DeviceUtil.getDeviceChannel returning
     * 3 configures QX; any other value configures GEO. A null option skips the kind choice and is
     * still passed on. The switch goes through QxReceiver.getInstance(), while configDevice writes
     * to mReceiver.
     */
    @Override
    public QxResult switchToWifiConnent(WifiOption wifiOption) {
        if (wifiOption == null) {
            QxReceiver.getInstance().switchToWifiConnent(wifiOption);
            return null;
        }
        if (DeviceUtil.getDeviceChannel(wifiOption.getSsid()) == 3) {
            // configDevice runs before the switch call, so the kind is already updated when the
            // switch starts.
            this.configDevice(Commad.Device.QX);
        } else {
            this.configDevice(Commad.Device.GEO);
        }
        QxReceiver.getInstance().switchToWifiConnent(wifiOption);
        return null;
    }

    /**
     * Same rule as the Wi-Fi switch, keyed on the Bluetooth name.
     */
    @Override
    public QxResult switchToBtConnent(BluetoothOption btOption) {
        if (btOption == null) {
            QxReceiver.getInstance().switchToBtConnent(btOption);
            return null;
        }
        if (DeviceUtil.getDeviceChannel(btOption.getName()) == 3) {
            this.configDevice(Commad.Device.QX);
        } else {
            this.configDevice(Commad.Device.GEO);
        }
        QxReceiver.getInstance().switchToBtConnent(btOption);
        return null;
    }

    /**
     * Sets the option to RTCM type 2 and overwrites device id, device type, app key and app secret
     * with the literal "unused" before passing it on. The caller's object is modified in place. A
     * null option skips the setup and is still passed.
     */
    @Override
    public QxResult switchToLocalCorsNtripRtcm(RtcmOption rtcmOption) {
        if (rtcmOption != null) {
            rtcmOption.setRtcmType(2);
            rtcmOption.setDeviceId("unused");
            rtcmOption.setDeviceType("unused");
            rtcmOption.setAppKey("unused");
            rtcmOption.setAppSecret("unused");
        }
        QxReceiver.getInstance().switchToLocalCorsNtripRtcm(rtcmOption);
        return null;
    }

    /**
     * Only the RTCM type is set here, to 0; the option's other fields reach the receiver
     * untouched.
     */
    @Override
    public QxResult switchToQxOssRtcm(RtcmOption rtcmOption) {
        if (rtcmOption != null)
            rtcmOption.setRtcmType(0);

        QxReceiver.getInstance().switchToQxOssRtcm(rtcmOption);
        return null;
    }

    /**
     * Unlike the switch methods, a null option skips the receiver call entirely.
     */
    @Override
    public QxResult getOssInfo(RtcmOption rtcmOption) {
        if (rtcmOption != null)
            QxReceiver.getInstance().getOssInfo(rtcmOption);
        return null;
    }

    /**
     * Ungated: stopping RTCM goes to the singleton regardless of connection or kind.
     */
    @Override
    public QxResult stopRtcm() {
        QxReceiver.getInstance().stopRtcm();
        return null;
    }

    /**
     * The condition reduces to the GEO test; QX devices get nothing.
     */
    @Override
    public QxResult getMountPoint() {
        if (!isConnected) {
            return wrongSend();
        }
        if (!isQXDev() && isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getMountpointList());
        }

        return null;
    }

    /**
     * Reconfigures a GEO device for NTRIP in four ordered steps: data link to NETWORK, network
     * mode to NTRIP, then address and port. ip and port are sent without validation.
     */
    @Override
    public QxResult prepareGetMountPoint(String ip, int port) {
        if (!isConnected) {
            return wrongSend();
        }
        if (!isQXDev() && isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.setDataLink("NETWORK"));
            mReceiver.sendFullDeviceCmd(CMDUtil.setNetworkMode("NTRIP"));
            mReceiver.sendFullDeviceCmd(CMDUtil.setNetworkAddr(ip));
            mReceiver.sendFullDeviceCmd(CMDUtil.setNetworkPort(port));
        }

        return null;
    }

    /**
     * Always configures QX before switching, whatever the mock contains.
     */
    @Override
    public QxResult switchToMockConnent(Options.Mock mock) {
        this.configDevice(Commad.Device.QX);
        QxReceiver.getInstance().switchToMockConnent(mock);
        return null;
    }

    @Override
    public QxResult getQxGnssSatellite() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxGnssSatellite();

        return null;
    }

    @Override
    public QxResult setQxGnssSatellite(int value) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxGnssSatellite(value);

        return null;
    }

    @Override
    public QxResult getQxGnssPosition() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxGnssPosition();

        return null;
    }

    @Override
    public QxResult setQxGnssPosition(int value) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxGnssPosition(value);

        return null;
    }

    @Override
    public QxResult getQxGnssNmea() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxGnssNmea();

        return null;
    }

    /**
     * Unwraps getNmea(), so nmea must be non-null on a QX device.
     */
    @Override
    public QxResult setQxGnssNmea(QxNmea nmea) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxGnssNmea(nmea.getNmea());

        return null;
    }

    /**
     * GEO reads the elevation mask; writing the cut angle just below is QX only.
     */
    @Override
    public QxResult getQxGnssCutangle() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxGnssCutangle();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getEleMask());
        }
        return null;
    }

    @Override
    public QxResult setQxGnssCutangle(double value) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxGnssCutangle(value);

        return null;
    }

    /**
     * GEO sends five queries in order: GPS, BeiDou, Galileo, GLONASS and QZSS.
     */
    @Override
    public QxResult getQxGnssSystem() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxGnssSystem();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getGPS());
            mReceiver.sendFullDeviceCmd(CMDUtil.getBeiDou());
            mReceiver.sendFullDeviceCmd(CMDUtil.getGalileo());
            mReceiver.sendFullDeviceCmd(CMDUtil.getGlonass());
            mReceiver.sendFullDeviceCmd(CMDUtil.getQzss());
        }
        return null;
    }

    /**
     * On GEO the system argument is not read. All five constellations are enabled with
     * CMDVALUE.ENABLE, so this method cannot give a GEO device a subset.
     */
    @Override
    public QxResult setQxGnssSystem(QxSystem system) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxGnssSystem(system.getSystem());
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.setGPS(CMDVALUE.ENABLE));
            mReceiver.sendFullDeviceCmd(CMDUtil.setBeiDou(CMDVALUE.ENABLE));
            mReceiver.sendFullDeviceCmd(CMDUtil.setGalileo(CMDVALUE.ENABLE));
            mReceiver.sendFullDeviceCmd(CMDUtil.setGlonass(CMDVALUE.ENABLE));
            mReceiver.sendFullDeviceCmd(CMDUtil.setQzss(CMDVALUE.ENABLE));
        }
        return null;
    }

    @Override
    public QxResult getQxGnssPdopThreshold() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxGnssPdopThreshold();

        return null;
    }

    @Override
    public QxResult setQxGnssPdopThreshold(double value) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxGnssPdopThreshold(value);

        return null;
    }

    /**
     * GEO indices: 0 finishes calibration; 1 runs exeQxImuWork(1); 2 sends pole, waits, then
     * finishes. Any other index sends nothing.
     */
    @Override
    public QxResult exeQxImuCal(int index) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxImuCal(index);
        else if (isGeoDev()) {
            if (index == 0) {//退出标定
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorFinish());
            } else if (index == 1) {//左右倾

                // Delegates to the work routine, which repeats the connection check and sends
                // open, pole and log-ontime(1).
                this.exeQxImuWork(1);
            } else if (index == 2) {//前后倾
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorPole());

                // Thread.sleep blocks the calling thread for 200 ms between pole and finish. An
                // interruption is caught and ignored, and the finish command still goes out.
                try {
                    Thread.sleep(200);
                } catch (Exception e) {

                }

                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorFinish());
            }
        }
        return null;
    }

    /**
     * GEO index map: 0 and 3 close the sensor; 1 and 2 send the same open, wait, pole,
     * log-ontime(1) sequence; 4 closes, waits, reopens and restarts logging at 1. Indices outside
     * 0 to 4 send nothing.
     */
    @Override
    public QxResult exeQxImuWork(int index) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxImuWork(index);
        else if (isGeoDev()) {
            if (index == 0) {//关闭tlit
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorClose());
            } else if (index == 1) {//输出当前倾斜状态
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorOpen());
                // The 200 ms pause separates open from the commands that follow and runs on the
                // caller's thread.
                try {
                    Thread.sleep(200);
                } catch (Exception e) {

                }
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorPole());
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorLogOntime(1));
            } else if (index == 2) {//启动倾斜测量
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorOpen());
                try {
                    Thread.sleep(200);
                } catch (Exception e) {

                }
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorPole());
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorLogOntime(1));
            } else if (index == 3) {//退出倾斜测量
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorClose());
            } else if (index == 4) {//倾斜复位
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorClose());
                // Reset pauses between close and open, then restarts logging without sending a
                // pole command.
                try {
                    Thread.sleep(200);
                } catch (Exception e) {

                }
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorOpen());
                mReceiver.sendFullDeviceCmd(CMDUtil.setSensorLogOntime(1));
            }
        }
        return null;
    }

    /**
     * The IMU status, mode and report methods from here are QX only.
     */
    @Override
    public QxResult getQxImuStatus() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxImuStatus();

        return null;
    }

    @Override
    public QxResult getQxImuMode() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxImuMode();
        return null;
    }

    @Override
    public QxResult setQxImuMode(int mode) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxImuMode(mode);

        return null;
    }

    @Override
    public QxResult getQxImuReport() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxImuReport();

        return null;
    }

    @Override
    public QxResult setQxImuReport(int mode) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxImuReport(mode);

        return null;
    }

    /**
     * The base-station methods below are QX only, apart from the position query.
     */
    @Override
    public QxResult getQxBaseStationPower() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxBaseStationPower();

        return null;
    }

    @Override
    public QxResult getQxBaseStationAdvanced() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxBaseStationAdvanced();

        return null;
    }

    @Override
    public QxResult setQxBaseStationAdvanced(QxAdvanced data) {

        if (!isConnected) {
            return wrongSend();
        }
        // Unwraps getAdanced(), so data must be non-null on a QX device.
        if (isQXDev())
            mReceiver.setQxBaseStationAdvanced(data.getAdanced());

        return null;
    }

    @Override
    public QxResult getQxBaseStationMode() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxBaseStationMode();

        return null;
    }

    @Override
    public QxResult setQxBaseStationMode(QxMode data) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxBaseStationMode(data.getModews());

        return null;
    }

    /**
     * QX calls getQxBaseStationPosition, and GEO sends CMDUtil.getGerefOntime(10).
     */
    @Override
    public QxResult getQxBSPosition() {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev()) {
            mReceiver.getQxBaseStationPosition();
        } else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getGerefOntime(10));
        }
        return null;

    }

    /**
     * Returns the singleton's string directly, with no connection or kind check and without going
     * through mReceiver.
     */
    @Override
    public String getQxNorsCapInfo() {
        return QxReceiver.getInstance().getQxNorsCapInfo();
    }

    @Override
    public QxResult getQxBaseStationMovedWarn() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxBaseStationMovedWarn();

        return null;
    }

    @Override
    public QxResult setQxBaseStationMovedWarn(int mode) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxBaseStationMovedWarn(mode);

        return null;
    }

    /**
     * GEO sends four record queries in order: point name, interval, free and total.
     */
    @Override
    public QxResult getQxRecordStatus() {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev()) {
            mReceiver.getQxRecordStatus();
        } else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getRecordPointName());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRecordInterval());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRecordFree());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRecordTotal());
        }

        return null;
    }

    /**
     * Unwraps getPoint(); nothing is sent for GEO.
     */
    @Override
    public QxResult exeQxRecordPoint(QxPoint data) {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxRecordPoint(data.getPoint());

        return null;
    }

    @Override
    public QxResult getQxDevAll() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevAll();

        return null;
    }

    @Override
    public QxResult getQxDevActiveStatus() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevActiveStatus();

        return null;
    }

    /**
     * first and second are forwarded unchecked to a QX receiver.
     */
    @Override
    public QxResult getQxDevDownload(String first, String second) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevDownload(first, second);

        return null;
    }

    /**
     * The GEO path sends ten queries in a row, from serial number through model; the model and
     * serial queries are also part of the FindCM set above.
     */
    @Override
    public QxResult getQxDevInfo() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevInfo();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getSerial());
            mReceiver.sendFullDeviceCmd(CMDUtil.getPN());
            mReceiver.sendFullDeviceCmd(CMDUtil.getHardwareVersion());
            mReceiver.sendFullDeviceCmd(CMDUtil.getFirmwareVersion());
            mReceiver.sendFullDeviceCmd(CMDUtil.getGPSHardwareVer());
            mReceiver.sendFullDeviceCmd(CMDUtil.getMcuVersion());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRadioFirmwareVersion());
            mReceiver.sendFullDeviceCmd(CMDUtil.getNetworkFirmwareVersion());
            mReceiver.sendFullDeviceCmd(CMDUtil.getDeviceMode());
            mReceiver.sendFullDeviceCmd(CMDUtil.getInfoModel());
        }
        return null;
    }

    @Override
    public QxResult getQxDevStatus() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevStatus();

        return null;
    }

    /**
     * GEO sends two queries: charging state, then power level.
     */
    @Override
    public QxResult getQxDevBattery() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevBattery();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getBatteryCharging());
            mReceiver.sendFullDeviceCmd(CMDUtil.getPowerLevel());
        }
        return null;
    }

    /**
     * The GEO read order is measure type then height, the reverse of the write order in
     * setQxDevAntenna.
     */
    @Override
    public QxResult getQxDevAntenna() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevAntenna();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getAntMeasure());
            mReceiver.sendFullDeviceCmd(CMDUtil.getAntHeight());
        }
        return null;
    }

    @Override
    public QxResult getIonoinhiState() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getIonoinhiState();

        return null;
    }

    @Override
    public QxResult getIonoinhiParam() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getIonoinhiParam();

        return null;
    }

    @Override
    public QxResult setIonoinhiParam(Ionoinhi.Param param) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setIonoinhiParam(param);

        return null;
    }

    /**
     * Setting the work mode is QX only; reading it below also has a GEO path.
     */
    @Override
    public QxResult setQxDevWorkMode(int mode) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxDevWorkMode(mode);

        return null;
    }

    @Override
    public QxResult getQxDevWorkMode() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevWorkMode();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getWorkMode());
        }
        return null;
    }

    @Override
    public QxResult getQxDevFeature() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevFeature();

        return null;
    }

    /**
     * GEO sends the height first, then the measure-type code.
     */
    @Override
    public QxResult setQxDevAntenna(QxAntenna data) {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxDevAntenna(data.getAntenna());
        else if (isGeoDev()) {

            mReceiver.sendFullDeviceCmd(CMDUtil.setAntHeight(data.getHeight()));
            // val starts at 4, so any type other than TILT_HEIGHT, whether ALTITUDE_HEIGHT or an
            // unknown code, sends 4. For example, a TILT_HEIGHT code gives setAntMeasure(3).
            int val = 4;
            if (data.getMeasumentType() == MeasureMode.ALTITUDE_HEIGHT.getCode()) {
                val = 4;

            } else if (data.getMeasumentType() == MeasureMode.TILT_HEIGHT.getCode()) {
                val = 3;
            }
            mReceiver.sendFullDeviceCmd(CMDUtil.setAntMeasure(val));
        }
        return null;
    }

    @Override
    public QxResult setQxDevRegister(QxRegister data) {

        if (!isConnected) {
            return wrongSend();
        }
        // Unwraps getRegister(), so data must be non-null on a QX device.
        if (isQXDev())
            mReceiver.setQxDevRegister(data.getRegister());

        return null;
    }

    @Override
    public QxResult getQxDevRegister() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevRegister();

        return null;
    }

    @Override
    public QxResult getQxDevOtaFirmware() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevOtaFirmware();

        return null;
    }

    @Override
    public QxResult getQxDevCap() {
        if (!isConnected) {
            return wrongSend();
        }
        // No command is sent for GEO.
        if (isQXDev())
            mReceiver.getQxDevCap();
        else if (isGeoDev()) {

        }
        return null;
    }

    /**
     * GEO sends three queries in order: available data links, registration option and available
     * models.
     */
    @Override
    public QxResult getQxDevRegValid() {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevRegValid();
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getDeviceAvailableDatalink());
            mReceiver.sendFullDeviceCmd(CMDUtil.getRegOption());
            mReceiver.sendFullDeviceCmd(CMDUtil.getDeviceAvailableModel());
        }
        return null;
    }

    @Override
    public QxResult setQxDevRegReport(int mode) {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.setQxDevRegReport(mode);

        return null;
    }

    @Override
    public QxResult getQxDevRegReport() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.getQxDevRegReport();

        return null;
    }


    /**
     * Ungated, and only GEO devices get the five antenna queries: getAntennaType, getAntennaR,
     * getAntennaH, getAntennaHL1 and getAntennaHL2.
     */
    @Override
    public QxResult getAntennaParam() {
        if (isQXDev()) {
        } else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.getAntennaType());
            mReceiver.sendFullDeviceCmd(CMDUtil.getAntennaR());
            mReceiver.sendFullDeviceCmd(CMDUtil.getAntennaH());
            mReceiver.sendFullDeviceCmd(CMDUtil.getAntennaHL1());
            mReceiver.sendFullDeviceCmd(CMDUtil.getAntennaHL2());
        }
        return null;
    }


    /**
     * GEO does not read index and always sends a plain power-off.
     */
    @Override
    public QxResult exeQxDevPwrOff(int index) {
        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxDevPwrOff(index);
        else if (isGeoDev()) {
            mReceiver.sendFullDeviceCmd(CMDUtil.setPowerOff());
        }
        return null;
    }

    /**
     * Reboot and the reset after it are QX only.
     */
    @Override
    public QxResult exeQxDevReboot() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxDevReboot();

        return null;
    }

    @Override
    public QxResult exeQxDevReset() {

        if (!isConnected) {
            return wrongSend();
        }
        if (isQXDev())
            mReceiver.exeQxDevReset();

        return null;
    }

    /**
     * Single source of the not-connected result. It is null, the same as after a send, so changing
     * it here changes what every gated method reports.
     */
    private QxResult wrongSend() {
        return null;
    }
}
