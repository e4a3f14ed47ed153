/*
 * Runs an NTRIP caster connection for RTCM corrections through a WzRtcmManager and relays data and
 * status to the base class's RtcmListener, and status also to the listener inside Option. doStart
 * checks options and network, builds a WzNtripSetting, issues the update request (or defers it to
 * bindNtripSocket when binding is forced but no network is known yet) and arms a 10 s timeout. Any
 * status callback cancels that timeout, and raw caster replies are mapped to WzRtcmCode values,
 * with source tables parsed into MountPoint lists. mStatus gates sendGga, getRtcmAccount,
 * bindNtripSocket and doStop, and doStop clears it when a manager exists.
 */
package com.qx.wz.brtcm.ntrip;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Handler;
import android.os.Message;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.brtcm.MountPoint;
import com.qx.wz.brtcm.Option;
import com.qx.wz.brtcm.RealRtcm;
import com.qx.wz.brtcm.RtcmListener;
import com.qx.wz.common.bean.QxRtcmAccount;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.ntripx.WzNtripSetting;
import com.qx.wz.xutils.NetUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class RealRtcmLocalCors extends RealRtcm {
    private static final String TAG = "RealRtcmLocalCors";
    /**
     * Created in doStart from WzRtcmFactory and set back to null at the end of a successful
     * doStop.
     */
    private WzRtcmManager mRtcmManager;

    public static final int MSG_REQUEST_SERVER_TIMEOUT = 0;
    /**
     * 10 * 1000 = 10000 ms, the delay given to sendEmptyMessageDelayed for the request timeout.
     */
    public static final int EQUEST_SERVER_TIMEOUT_TIME = 10*1000;

    /**
     * Handler created without an explicit Looper, so it runs on the looper of the thread that
     * builds this object. A timeout message still pending after 10 s is reported as
     * NTRIP_REQUEST_TIMEOUT through mWzRtcmListener, which marks the connection lost and
     * broadcasts REQUEST_FAIL, and then stop() is called.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==MSG_REQUEST_SERVER_TIMEOUT){
                // The field is declared below the handler but is assigned by the time any delayed
                // message runs.
                if(mWzRtcmListener!=null){
                    mWzRtcmListener.onStatusChanaged(WzRtcmCode.QXWZ_STATUS_NTRIP_REQUEST_TIMEOUT.getCode(), WzRtcmCode.QXWZ_STATUS_NTRIP_REQUEST_TIMEOUT.getMessage());
                    stop();
                }
            }
            return false;
        }
    });

    private WzRtcmListener mWzRtcmListener = new WzRtcmListener() {
        @Override
        public void onRtcmDatachanged(RtcmSnippet rtcmSnippet) {
            // Any data snippet counts as a live connection. Only the first snippet after doStart
            // or doStop reports REQUEST_RTCM_DATA_SUCCESS, and the flag is cleared only when a
            // listener received it.
            setConnected(true);
            if (mRtcmListener != null) {
                mRtcmListener.onRtcmDataChanged(rtcmSnippet);
                if(isFirstRtcm){
                    mRtcmListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_REQUEST_RTCM_DATA_SUCCESS.getCode(), QxSdkStatus.QXWZ_STATUS_REQUEST_RTCM_DATA_SUCCESS.getMessage());
                    isFirstRtcm = false;
                }
            }
        }

        @Override
        public void onStatusChanaged(int code, String message) {
            BLogger.d("RealRtcmLocalCors"," ntirp-onStatusChanaged code: "+code+"  message: "+message);
            // Any reply from the caster ends the wait, so the pending timeout is dropped before
            // the reply is classified.
            if(mHandler!=null){
                mHandler.removeMessages(MSG_REQUEST_SERVER_TIMEOUT);
            }
            // Replies are matched by substring, with the source table checked first. For example,
            // a message containing "ICY 200 OK" is rewritten to the NTRIP_AUTH_OK code and message
            // before forwarding.
            if(message.contains("SOURCETABLE 200 OK")){
                if(mOption!=null && mOption.getRtcmListener()!=null){
                    mOption.getRtcmListener().onSourceTableChanaged(getMountPoints(message));
                }
                WzRtcmCode state = WzRtcmCode.QXWZ_STATUS_NTRIP_SOURCETABLE_OK;
                code = state.getCode();
                message = state.getMessage();
                setConnected(true);
            }else if(message.contains("ICY 200 OK")){
                WzRtcmCode state = WzRtcmCode.QXWZ_STATUS_NTRIP_AUTH_OK;
                code = state.getCode();
                message = state.getMessage();
                setConnected(true);
            }else if(message.contains("HTTP/1.0 401 Unauthorized")){
                WzRtcmCode state = WzRtcmCode.QXWZ_STATUS_NTRIP_AUTH_FAIL;
                code = state.getCode();
                message = state.getMessage();
                // For a 401 reply the main listener receives REQUEST_FAIL here and AUTH_FAIL
                // below, so two status calls arrive in that order.
                broadcastStatus(WzRtcmCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL);
                setConnected(false);
            } else{
                // Other messages are forwarded unchanged. Only the timeout and network-unavailable
                // codes also mark the connection lost and add a REQUEST_FAIL broadcast.
                if(code == WzRtcmCode.QXWZ_STATUS_NTRIP_REQUEST_TIMEOUT.getCode()
                        ||code ==WzRtcmCode.QXWZ_STATUS_NETWORK_UNAVAILABLE.getCode())
                {
                    broadcastStatus(WzRtcmCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL);
                    setConnected(false);
                }
            }
            // Option's listener is told first, then the main listener, both with the possibly
            // rewritten code and message.
            if(mOption!=null && mOption.getRtcmListener()!=null) {
                mOption.getRtcmListener().onStatusChanged(code, message);
            }
            if (mRtcmListener != null) {
                mRtcmListener.onStatusChanged(code, message);
            }
        }

        // Splits the reply on CRLF and each line on ';'. Lines with at least 18 fields become a
        // MountPoint, fields 0 to 17 in order, with field 18 as misc and any later fields ignored.
        // Header lines and "ENDSOURCETABLE" have too few fields and are skipped. String.split
        // drops trailing empty strings, so a line ending in empty fields can fall below 18 entries
        // and be skipped.
        private List<MountPoint> getMountPoints(String message){
            List<MountPoint> mountPointList = new ArrayList<MountPoint>();
            String[] s_strs = message.split("\\r\\n");
            android.util.Log.w(TAG, "getMountPoints s_strs: "+ Arrays.toString(s_strs));
            for(int i=0; i<s_strs.length; i++){
                String m_strs[] = s_strs[i].split(";");
                if (m_strs != null && m_strs.length >= 18) {
                    MountPoint mountPoint = new MountPoint();
                    mountPoint.setType(m_strs[0]);
                    mountPoint.setMountpoint(m_strs[1]);
                    mountPoint.setIdentifier(m_strs[2]);
                    mountPoint.setDiffFormat(m_strs[3]);
                    mountPoint.setFormatDetails(m_strs[4]);
                    mountPoint.setCarrierData(m_strs[5]);
                    mountPoint.setSystem(m_strs[6]);
                    mountPoint.setNet(m_strs[7]);
                    mountPoint.setCountry(m_strs[8]);
                    mountPoint.setLat(m_strs[9]);
                    mountPoint.setLon(m_strs[10]);
                    mountPoint.setNeedNmea(m_strs[11]);
                    mountPoint.setBaseType(m_strs[12]);
                    mountPoint.setSoftware(m_strs[13]);
                    mountPoint.setCompression(m_strs[14]);
                    mountPoint.setAuthentication(m_strs[15]);
                    mountPoint.setFee(m_strs[16]);
                    mountPoint.setBitrate(m_strs[17]);
                    if (m_strs.length > 18) {
                        mountPoint.setMisc(m_strs[18]);
                    }
                    android.util.Log.w(TAG, "getMountPoints mountPoint: "+mountPoint.toString());
                    mountPointList.add(mountPoint);
                }
                android.util.Log.w(TAG, "getMountPoints m_strs: " + Arrays.toString(m_strs));
            }
            return mountPointList;
        }
    };

    @Override
    public void doStart(Option options, RtcmListener mRtcmListener) {
        PLog.dd(TAG, "ntirp-startRtcm, options: " + options);
        // Reset before any check, so even a rejected start leaves the first-data flag set and the
        // connection marked down.
        isFirstRtcm = true;
        setConnected(false);
        if (!checkOptions(options))return;

        // With no network, the failure goes through the same path as a caster reply, so listeners
        // get NETWORK_UNAVAILABLE and REQUEST_FAIL.
        if (!NetUtil.isNetConnected(mOption.getContext())) {
            if(mWzRtcmListener!=null) {
                mWzRtcmListener.onStatusChanaged(WzRtcmCode.QXWZ_STATUS_NETWORK_UNAVAILABLE.getCode(), WzRtcmCode.QXWZ_STATUS_NETWORK_UNAVAILABLE.getMessage());
            }
            return;
        }
        // mStatus above 0 means a start already succeeded. The existing manager is left untouched
        // and only ALREADY_START is reported.
        if (mStatus > 0) {
            QxSdkStatus qxSdkStatus = QxSdkStatus.QXWZ_STATUS_REALRTCM_ALREADY_START;
            new IllegalStateException(qxSdkStatus.toString()).printStackTrace();
            broadcastStatus(qxSdkStatus);
            return;
        }

        try {
            mRtcmManager = WzRtcmFactory.getWzRtcmManager(options.getContext(), options.getAppKey(), options.getAppSecret(), options.getDeviceId(), options.getDeviceType(), getWzNtripSetting(options));
            // With forced binding but no network yet, no request is sent and no timeout is armed.
            // isRtcmRequest stays false so that bindNtripSocket later sends the request on the
            // network it receives.
            if(mOption.isForceBindNetWork()){
                if(ObjectUtil.nonNull(mOption.getNetwork())){
                    BLogger.d("ntirp-RealRtcmCors-forceNetWork-hasNetWork-request");
                    mRtcmManager.requestRtcmUpdate(mWzRtcmListener, 0, 0,null, mOption.getNetwork(), mOption.isForceBindNetWork());
                    isRtcmRequest = true;
                }else{
                    BLogger.d("ntirp-RealRtcmCors-forceNetWork-noNetWork-not request");
                    isRtcmRequest = false;
                }
            }else{
                if(ObjectUtil.nonNull(mOption.getNetwork())){
                    BLogger.d("ntirp-RealRtcmCors-notForceNetWork-hasNetWork-request");
                    mRtcmManager.requestRtcmUpdate(mWzRtcmListener, 0, 0,null, mOption.getNetwork());
                }else{
                    BLogger.d("ntirp-RealRtcmCors-notForceNetWork-noNetWork-request");
                    mRtcmManager.requestRtcmUpdate(mWzRtcmListener, 0, 0,null);
                }
                isRtcmRequest = true;
            }
            QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_REALRTCM_INITIAL_SUCCESS;
            CloudLogUtil.saveAlways("10301", status.getCode());
            BLog.e(TAG,"ntrip doStart LogCode-10301 status-"+status);
            // The timeout is armed only when a request actually went out.
            if(isRtcmRequest){
                BLogger.d("ntrip doStart-MSG_REQUEST_SERVER_TIMEOUT-EQUEST_SERVER_TIMEOUT_TIME");
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SERVER_TIMEOUT, EQUEST_SERVER_TIMEOUT_TIME);
            }
            broadcastStatus(status);
            // Set last, so an exception above leaves mStatus unchanged and the catch reports
            // INITIAL_FAILURE. In the deferred case it is still set, which lets bindNtripSocket
            // pass its gate.
            mStatus = 1; //启动成功
        } catch (Exception e) {
            QxSdkStatus qxSdkStatus = QxSdkStatus.QXWZ_STATUS_REALRTCM_INITIAL_FAILURE;
            new Exception(qxSdkStatus.toString()).printStackTrace();
            BLog.e(TAG,"ntrip doStart exception LogCode-70200 status-"+qxSdkStatus);
            CloudLogUtil.saveOnlyOneException("70200", e);
            broadcastStatus(qxSdkStatus);
            e.printStackTrace();
        }
    }


    @Override
    public void doStop() {
        CloudLogUtil.saveAlways("10304", null);
        BLog.e("10304","ntirp-doStop");
        try {
            // Stopping before a start returns here with no broadcast, and because the return is
            // inside the try, isFirstRtcm at the end is not reset.
            if (mStatus <= 0) {
                new IllegalStateException(QxSdkStatus.QXWZ_STATUS_REALRTCM_NOT_INITIAL.toString()).printStackTrace();
                return;
            }

            // The timeout is removed before closing so a pending message cannot call stop() again
            // afterwards.
            if(mHandler!=null){
                mHandler.removeMessages(MSG_REQUEST_SERVER_TIMEOUT);
            }
            if (mRtcmManager != null) {
                if(mWzRtcmListener!=null) {
                    mRtcmManager.removeUpdate(mWzRtcmListener);
                }
                mRtcmManager.close();
                // mStatus is cleared only when a manager existed.
                mStatus = 0;
            }
            CloudLogUtil.saveAlways("10305", null);
            QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_REALRTCM_STOP_SUCCESS;
            BLog.e("10305","ntrip-"+status);
            broadcastStatus(status);
            mRtcmManager = null;
        } catch (Exception e) {
            QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_REALRTCM_STOP_FAILURE;
            new Exception(status.toString()).printStackTrace();
            broadcastStatus(status);
            CloudLogUtil.saveOnlyOneException("70202", e);
            BLog.e("70202","ntrip-"+e.toString());
            e.printStackTrace();
        }
        // Runs after both success and exception, but not after the early return above.
        isFirstRtcm = true;
    }

    @Override
    public void ossAuthSuccess() {

    }

    @Override
    public void sendGga(String data) {
        // Before a successful start the GGA sentence is dropped. With no manager it is silently
        // ignored, and send failures are only logged, never thrown.
        if (mStatus <= 0) {
            new IllegalStateException(QxSdkStatus.QXWZ_STATUS_REALRTCM_NOT_INITIAL.toString()).printStackTrace();
            return;
        }

        if (mRtcmManager != null) {
            try {
                mRtcmManager.sendGGA(data);
                CloudLogUtil.saveOnlyOne("10303", null);
                BLog.e("10303","send gga: "+data);
            } catch (Exception e) {
                new Exception(QxSdkStatus.QXWZ_STATUS_SEND_GGA_FAILURE.toString()).printStackTrace();
                CloudLogUtil.saveOnlyOneException("70201", e);
                BLog.e("70201","send gga exception: "+e.toString());
            }
        }
    }

    /**
     * Follows the connection flag, not mStatus, so it stays false from doStart until the first
     * caster reply or data snippet.
     */
    @Override
    public boolean isStarted() {
        return isConnected();
    }

    @Override
    public QxRtcmAccount getRtcmAccount() {
        if (mStatus <= 0) {
            new IllegalStateException(QxSdkStatus.QXWZ_STATUS_REALRTCM_NOT_INITIAL.toString()).printStackTrace();
            return null;
        }

        if (mRtcmManager != null) {
            return getQxRtcmAccount();
        }
        return null;
    }

    private QxRtcmAccount getQxRtcmAccount() {
        return null;
    }

    @Override
    public void close() {

    }

    @Override
    public String getNorsCapInfo() {
        return "";
    }

    /**
     * If a request is already out, the new network is handed to the manager to rebind. Otherwise
     * this sends the request that doStart deferred, on this network, and arms the 10 s timeout.
     * Exceptions are swallowed.
     */
    @Override
    public void bindNtripSocket(Network network,LinkProperties linkProperties, Map<String, Object> ntrip){
        PLog.dd(TAG, "bindNtripSocket : mStatus "+(mStatus<=0)+"  network  "+network+"   "+mRtcmManager+"   "+isRtcmRequest+"  "+ mOption.isForceBindNetWork());
        if(mStatus<=0){
            new IllegalStateException(QxSdkStatus.QXWZ_STATUS_REALRTCM_NOT_INITIAL.toString()).printStackTrace();
            return;
        }

        try {
            if (ObjectUtil.nonNull(mRtcmManager) && ObjectUtil.nonNull(mOption)) {
                if (isRtcmRequest) {
                    mRtcmManager.bindNtripSocket(network, linkProperties, ntrip);
                } else {
                    mRtcmManager.requestRtcmUpdate(mWzRtcmListener, 0, 0,null, network, mOption.isForceBindNetWork());
                    isRtcmRequest = true;
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SERVER_TIMEOUT, EQUEST_SERVER_TIMEOUT_TIME);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies only non-blank strings and a non-zero port, so unset options keep WzNtripSetting's
     * own values. A request type of 1 selects "ntripsourcetable"; any other value, including 0,
     * selects "rtcm_std".
     */
    private WzNtripSetting getWzNtripSetting(Option options){
        WzNtripSetting wzNtripSetting = new WzNtripSetting();
        if(StringUtil.isNotBlank(options.getMountpoint())){
            wzNtripSetting.setMountPoint(options.getMountpoint());
        }
        if(options.getPort()!=0){
            wzNtripSetting.setPort(options.getPort());
        }
        if(StringUtil.isNotBlank(options.getFormat())){
            wzNtripSetting.setFormat(options.getFormat());
        }
        if(StringUtil.isNotBlank(options.getHost())){
            wzNtripSetting.setHost(options.getHost());
        }
        if(StringUtil.isNotBlank(options.getUser())){
            wzNtripSetting.setUser(options.getUser());
        }
        if(StringUtil.isNotBlank(options.getPassword())){
            wzNtripSetting.setPassword(options.getPassword());
        }
        if(options.getRequstType()==1){
            wzNtripSetting.setRequestProtocol("ntripsourcetable");
        }else{
            wzNtripSetting.setRequestProtocol("rtcm_std");
        }
        android.util.Log.w(TAG, "getWzNtripSetting  wzNtripSetting: "+wzNtripSetting.toString());
        return wzNtripSetting;
    }
    /**
     * Both overloads report only to mRtcmListener, not to Option's listener, and ignore a null
     * state.
     */
    private void broadcastStatus(WzRtcmCode state) {
        if (ObjectUtil.isNull(state)) return;
        if (ObjectUtil.nonNull(mRtcmListener)) {
            mRtcmListener.onStatusChanged(state.getCode(), state.getMessage());
        }
    }

    private void broadcastStatus(QxSdkStatus state) {
        if (ObjectUtil.isNull(state)) return;
        if (ObjectUtil.nonNull(mRtcmListener)) {
            mRtcmListener.onStatusChanged(state.getCode(), state.getMessage());
        }
    }

    /**
     * The order matters. A null options object or a null listener is only printed as a stack
     * trace, because there is no listener to tell. The listener is checked before the context so
     * that a null context can be reported as NULL_CONTEXT.
     */
    private boolean checkOptions(Option options) {
        if (ObjectUtil.isNull(options)) {
            new IllegalArgumentException("RtcmOptions == null").printStackTrace();
            return false;
        }
        Context context = options.getContext();

        if (ObjectUtil.isNull(mRtcmListener)) {
            new IllegalArgumentException(QxSdkStatus.QXWZ_STATUS_ILLEGAL_LISTENER.toString()).printStackTrace();
            return false;
        }

        if (ObjectUtil.isNull(context)) {
            QxSdkStatus state = QxSdkStatus.QXWZ_STATUS_NULL_CONTEXT;
            mRtcmListener.onStatusChanged(state.getCode(), state.getMessage());
            return false;
        }

        return true;
    }
}
