/*
 * Runs a singleton client for a differential-correction (CORS) caster. It asks an HTTP service for
 * an account using the device SN, IMEI and latest GGA position, then opens a socket and sends an
 * NTRIP-style GET with Basic credentials. Received bytes go to registered data listeners while
 * logged in, and socket states go to state listeners. A main-thread Handler drives the work: a 2 s
 * check loop, a 30 s account renewal loop, retries for the mobile network, and delayed error
 * messages for the access-point list. Callers run init first, then feed device lines through
 * onDataReceived so the SN and GGA become available for account requests and upstream GGA sends.
 */
package com.prirara.cors.sdk;

import android.content.Context;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.prirara.cors.sdk.bean.AccountAssignment;
import com.prirara.cors.sdk.bean.AccountAssignmentResult;
import com.prirara.cors.sdk.bean.CorsAccount;
import com.prirara.cors.sdk.bean.GGAData;
import com.prirara.cors.sdk.util.Base64Util;
import com.prirara.cors.sdk.util.CSDateTimeUtils;
import com.prirara.cors.sdk.util.HttpClientUtil;
import com.prirara.cors.sdk.util.NetworkUtils;
import com.prirara.cors.sdk.util.ProcessGNSSData;
import com.prirara.cors.sdk.util.ProcessJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Enum singleton: INSTANCE holds all connection, account and listener state for the process.
 */
public enum CorsClientManage {
    INSTANCE;

    private static final String TAG = CorsClientManage.class.getSimpleName();
    /**
     * Values for api_type that pick which account/expiry service host is used; any other value
     * (the constructor's 0) makes the HTTP requests return without sending.
     */
    public static final int API_TYPE_TX = 20;
    public static final int API_TYPE_YT = 21;
    /** 终端类型 */
    public static final String TERMINAL_TYPE_HT = "TB";
    /** 终端类型 */
    public static final String TERMINAL_TYPE_HC = "B";

    /** JSON-MSG：登录成功 */
    public static final int STATE_LOGIN_SUCCESS = 3;
    /** JSON-MSG：登录失败 */
    public static final int STATE_LOGIN_FAIL = 2;
    /** JSON-MSG：已连接 */
    public static final int STATE_CONNECT_SUCCESS = 1;
    /** JSON-MSG：未连接 */
    public static final int STATE_NO_CONNECT = 0;
    /** JSON-MSG：更新接入点成功 */
    public static final int STATE_GET_SOURCE_TABLE = 4;
    /** JSON-MSG：超时未接收差分数据,已重连 */
    public static final int STATE_TIMEOUT_DISCONNECT = 5;

    /**
     * Created on the main Looper, so every message case below runs on the main thread.
     */
    private Handler mHandler;
    /**
     * Message codes for the check loop, renewal loop, delayed access-point error, and
     * mobile-network retry.
     */
    private static final int WHAT_CODE_EXAMINE_CORS = 10;
    private static final int WHAT_CODE_RENEW_CORS = 11;
    private static final int WHAT_CODE_CORS_AP_ERROR = 12;
    private static final int WHAT_CODE_MOBILE_NETWORK = 13;

    /**
     * Owns the single socket; setConnectInit closes it before each new connect, so only one caster
     * connection exists at a time.
     */
    private final SocketClientManage mClientManage = new SocketClientManage();
    private final SourceTableManage mSourceTableManage = new SourceTableManage();
    /**
     * Synchronized lists; each loop over them holds the list's lock, which
     * Collections.synchronizedList requires for safe iteration.
     */
    private final List<CorsSocketDataListener> mCorsDataListenerList = Collections.synchronizedList(new ArrayList<>());
    private final List<CorsSocketStateListener> mCorsStateListenerList = Collections.synchronizedList(new ArrayList<>());
    private final List<CorsSocketUpdateListener> mCorsUpdateListenerList = Collections.synchronizedList(new ArrayList<>());

    private Context mContext;
    /**
     * Latest parsed GGA fix; stays null until a GGA line parses, and account requests are refused
     * while it is null.
     */
    private GGAData mGGAData;
    /**
     * Time of the last GGA sent upstream, used to keep sends more than 1000 ms apart.
     */
    private long lastSendGGATime;
    /** 是否初始化过 */
    private boolean isInit;
    /** 是否连接 */
    private boolean isConnect;
    /** 是否有差分数据 */
    private boolean isDiffData;
    /** 持续没有差分数据的计时 */
    private int time_NoDiffData = 0;
    /** 持续有差分数据的计时 */
    private int time_DiffData = 0;
    /** 没有差分数据后重连次数 */
    private int reconnectNumber = 0;
    /** 是否为请求接入点 */
    private boolean mUpdate = false;
    /** 是否登录成功 */
    private boolean mLogin = false;
    /** 登录状态 */
    private int state;
    /** 当前接入点用户名-密码 */
    private String mAccessPoint, mUserName, mPassword;
    /** 当前接入点IP-port  */
    private String mIP;
    /**
     * Current caster port; 0 means no usable account, and onCorsClientLogin will not connect.
     */
    private int mPort;
    /** 自定义端口 */
    private int customPort;
    /** 自定义接入点 */
    private String customAccessPoint;
    /** 当前接入点接收数据，用于解析有哪些接入点 */
    private String mReceiveData;
    /** 设备Cors过期时间 */
    private String deviceExpiredTime;
    /** 设备IMEI号 */
    private String imei;
    /** 终端类型 */
    private String terminalType;
    /** 设备SN号 */
    private String deviceSn;
    /** 设备账号信息 */
    private CorsAccount mCorsAccount;
    /** 是否自动获取Cors账号 */
    private boolean autoCors;
    /** 使用哪个接口，API_TYPE_TX / API_TYPE_YT */
    private int api_type;
    /** 回调、发送数据给USB */
    private OnCommandForwardListener mOnCommandForwardListener;
    /** 是否移动网络 */
    private boolean isMobileNetwork;
    /**
     * Network returned by the mobile-network request; handed to the socket connect and cleared
     * when that network is lost or the request fails.
     */
    private Network mNetwork;


    /**
     * Defaults leave the IP empty, the port 0 and api_type 0, so no connect or HTTP request
     * happens until init and an account are in place.
     */
    CorsClientManage() {
        mReceiveData = "";
        terminalType = TERMINAL_TYPE_HC;
        autoCors = true;
        api_type = 0;
        mIP = "";
        mPort = 0;
        mUserName = "";
        mPassword = "";
        mAccessPoint = "";
        deviceExpiredTime = "";
        isMobileNetwork = false;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each repeating case removes its own pending message before rescheduling, so
                // repeated sends (for example init called twice) still leave one live timer per
                // loop.
                switch (msg.what) {
                    // Check loop: fires every 2 s and drives SN lookup, the data watchdog and
                    // account requests.
                    case WHAT_CODE_EXAMINE_CORS:
                        mHandler.removeMessages(WHAT_CODE_EXAMINE_CORS);
                        mHandler.sendEmptyMessageDelayed(WHAT_CODE_EXAMINE_CORS, 2000);
                        // Without an SN nothing else runs; the SN query is sent to the device
                        // through the forward listener, and the reply reaches parsingData via
                        // onDataReceived.
                        if (TextUtils.isEmpty(deviceSn)) {
                            if (mOnCommandForwardListener != null) {
                                TXLog.d(TAG, "没有SN, 获取中...");
                                mOnCommandForwardListener.onSendCommand("#car,,get,device.info.sn\r\n");
                            }
                            return;
                        }
                        // Watchdog runs only while logged in and the user wants a connection, so
                        // each 2 s tick counts toward the no-data timeout.
                        if (mLogin && isConnect) {
                            judgmentDiffData();
                        }
                        if (isConnect && autoCors) {
                            if (mCorsAccount == null) {
                                if (autoCors) {
                                    getCorsAccountAssignment("TerminalAccountRequest", "");
                                }
                                // While no account exists, the next check is pushed back to 8 s
                                // instead of 2 s, so account requests go out at most every 8 s.
                                mHandler.removeMessages(WHAT_CODE_EXAMINE_CORS);
                                mHandler.sendEmptyMessageDelayed(WHAT_CODE_EXAMINE_CORS, 8000);
                            }
                        }
                        break;
                    // Renewal loop: every 30 s it reports the held account as in use, and only
                    // while connected, in auto mode, with an account.
                    case WHAT_CODE_RENEW_CORS:
                        mHandler.removeMessages(WHAT_CODE_RENEW_CORS);
                        mHandler.sendEmptyMessageDelayed(WHAT_CODE_RENEW_CORS, 30 * 1000);
                        if (isConnect && autoCors && mCorsAccount != null) {
                            getCorsAccountAssignment("AccountUsing", mCorsAccount.toJson());
                        }
                        break;
                    // Delayed error text from onClientUpdateAccessPointCommand, delivered to
                    // update listeners in place of a mount-point list.
                    case WHAT_CODE_CORS_AP_ERROR:
                        String sources = (String) msg.obj;
                        onUpdateCallBack(sources);
                        break;
                    // Retry tick for the mobile network; it re-applies the stored flag, so the
                    // retry does nothing if the flag was turned off meanwhile.
                    case WHAT_CODE_MOBILE_NETWORK:
                        mHandler.removeMessages(WHAT_CODE_MOBILE_NETWORK);
                        setMobileNetwork(isMobileNetwork);
                        break;
                }
            }
        };
    }

    /**
     * Cors SDK初始化
     *  @param context  上下文
     * @param deviceSn 设备SN
     * @param imei 设备IMEI号
     * @param api_type 接口类型，API_TYPE_TX/API_TYPE_YT
     * @param isLog 是否打印日志
     */
    public void init(Context context, String deviceSn, String imei, int api_type, boolean isLog) {
        // SN is stored before the shared init so the expiry request and the first check tick can
        // use it.
        this.deviceSn = deviceSn;
        init(context, imei, api_type, isLog);
    }

    /**
     * Cors SDK初始化
     *  @param context  上下文
     * @param imei 设备IMEI号
     * @param api_type 接口类型，API_TYPE_TX/API_TYPE_YT
     * @param isLog 是否打印日志
     */
    public void init(Context context, String imei, int api_type, boolean isLog) {
        // Drops any open socket and the old account before the new settings apply; the check loop
        // then requests a fresh account.
        closeCors();
        mCorsAccount = null;
        mContext = context;
        this.imei = imei;
        this.api_type = api_type;
        // Marks the user as wanting a connection, which the check and renewal loops need before
        // they request or renew an account.
        isConnect = true;
        deviceExpiredTime = "";
        TXLog.init(isLog);
        TXLog.d(TAG, "初始化Cors-SDK; SN:" + this.deviceSn);
        // Fetches expiry now because onClientUpdateAccessPointCommand refuses to run while the
        // expiry is empty.
        getCorsExpiredTime();
        // Starts the check loop at once and the renewal loop after 30 s.
        mHandler.sendEmptyMessage(WHAT_CODE_EXAMINE_CORS);
        mHandler.sendEmptyMessageDelayed(WHAT_CODE_RENEW_CORS, 30 * 1000);
        // The socket listener is installed once, because the socket manager outlives repeated init
        // calls.
        if (!isInit) {
            initSocketListener();
        }
    }

    /**
     * Turns socket events into login states and listener callbacks, and sends the caster request
     * once the socket connects.
     */
    private void initSocketListener() {
        isInit = true;
        mClientManage.setSocketConnectListener(new SocketClientManage.SocketConnectListener() {
            @Override
            public void onConnectStatusCallBack(NetworkState networkState) {

                // Each branch updates the stored login state first; the raw network state then
                // goes to state listeners after the switch.
                switch (networkState) {
                    case NETWORK_STATE_NULL:
                        setLoginState(STATE_NO_CONNECT);
                        break;
                    // On connect, the request is chosen by mode: mUpdate asks for the caster root
                    // (the source table), mLogin asks for the current mount point with
                    // credentials.
                    case NETWORK_STATE_CONNECT_SUCCEED:
                        setLoginState(STATE_CONNECT_SUCCESS);
                        // Both flags can be set at once, because onClientUpdateAccessPointCommand
                        // clears mLogin and then onCorsClientLogin sets it again, so both requests
                        // can go out.
                        if (mUpdate) {
                            String command = getPointCommand("/ HTTP/1.1");
                            mClientManage.sendData(command);
                            TXLog.d(TAG, "发送更新接入点命令: " + mIP + ":" + mPort);
                        }
                        if (mLogin) {
                            String command = getPointCommand("/" + mAccessPoint + " HTTP/1.1");
                            mClientManage.sendData(command);
                        }
                        break;
                    // Clears the partial source-table buffer so data from an earlier session is
                    // not parsed later.
                    case NETWORK_STATE_DISCONNECT_SUCCEED:
                        setLoginState(STATE_NO_CONNECT);
                        mReceiveData = "";
                        break;
                    // The caster closes the connection after sending its source table, so this is
                    // when the buffered reply is complete and can be parsed.
                    case NETWORK_STATE_SERVER_DISCONNECT:
                        if (mUpdate) {
                            String netWorker = "";
                            // An empty buffer skips parsing and callbacks; the flag is still
                            // cleared below, so a failed update does not stay pending.
                            if (!TextUtils.isEmpty(mReceiveData)) {
                                mSourceTableManage.parse(mReceiveData);
                                mReceiveData = "";
                                // Builds a "|"-joined list of mount points, for example mount
                                // points A and B give "A|B"; with zero entries the result is "".
                                int size = mSourceTableManage.getSize();
                                if (size >= 0) {
                                    String[] resultArray = new String[size + 1];
                                    if (size > 0) {
                                        for (int i = 0; i < size; i++) {
                                            String strMountpoint = mSourceTableManage.getStreamDetails(i).strMountpoint;
                                            resultArray[i] = strMountpoint;
                                            if (i == 0) {
                                                netWorker = strMountpoint;
                                            } else {
                                                netWorker += "|" + strMountpoint;
                                            }
                                        }
                                    }
                                }
                                TXLog.d(TAG, "Cors接入点List：" + netWorker);
                                // Update listeners get the list, then the client logs in again to
                                // its configured mount point, because the source-table request
                                // ended the previous connection.
                                onUpdateCallBack(netWorker);
                                mUpdate = false;
                                onCorsClientLogin();
                            }
                            mUpdate = false;
                        }
                        break;
                    case NETWORK_STATE_TXD:
                        setLoginState(STATE_CONNECT_SUCCESS);
                        break;

                    default:
                        break;
                }
                // Runs for every network state, including ones the switch leaves unchanged.
                onStatusCallBack(networkState);
            }

            @Override
            public void onReceiverCallBack(int len, byte[] buf) {
                // Ignores empty or failed reads so no empty string is appended or forwarded.
                if (len <= 0) {
                    return;
                }
                // Decoded with the platform default charset only for header matching and
                // source-table buffering; listeners still get the raw bytes.
                String msg = new String(buf, 0, len);

                TXLog.v(TAG, "onReceiverCallBack() -> 登录状态：" + mLogin + ", " + mUserName + ", DataLength： " + len);
                // Chunks build up across calls until the server disconnects, because the source
                // table can arrive in several reads.
                if (mUpdate) {
                    mReceiveData += msg;
                }
                // Correction data is forwarded only while logged in; reply headers are found by
                // substring match on each chunk.
                if (mLogin) {
                    synchronized (mCorsDataListenerList) {
                        for (CorsSocketDataListener listener : mCorsDataListenerList) {
                            listener.onCorsDataCallBack(len, buf);
                        }
                    }
                    // A 401 reply marks login failure; "ICY 200 OK" marks login success; other
                    // chunks leave the state unchanged.
                    if (msg.contains("HTTP 401 Unauthorized")) {
                        setLoginState(STATE_LOGIN_FAIL);
                        onStatusCallBack(NetworkState.NETWORK_STATE_LOGON_FAILLD);
                    } else {
                        if (msg.contains("ICY 200 OK")) {
                            setLoginState(STATE_LOGIN_SUCCESS);
                            onStatusCallBack(NetworkState.NETWORK_STATE_LOGON_SUCCEED);
                        }
                    }
                    // Any chunk received while logged in counts as correction data for the
                    // watchdog, including header replies.
                    isDiffData = true;
                }
            }

        });
    }

    /**
     * Called on each 2 s check tick. It resets the no-data count when data arrived and reconnects
     * after enough consecutive empty ticks.
     */
    private void judgmentDiffData() {
        // isDiffData is set by each received chunk and cleared here; after the first ticks it must
        // be set again before every tick to stay true.
        if (isDiffData) {// 一定时间内,是否有差分数据
            reconnectNumber = 0;
            time_NoDiffData = 0;
            // Post-increment compares the old value: old values 0 to 3 keep the flag, old value 4
            // clears it, so the flag first lapses on the fifth tick with data; later ticks clear
            // it every time because the counter is not reset here.
            if (time_DiffData++ >= 4) {
                isDiffData = false;
            }
        } else {
            time_DiffData = 0;
            // Old values 0 to 5 just count, so the reconnect happens on the seventh consecutive
            // tick without data, and the counter restarts at 0.
            if (time_NoDiffData++ > 5) {
                reconnectNumber++;
                time_NoDiffData = 0;
                TXLog.d(TAG, "10s内没有差分数据,断开重新连接服务器!");
                setLoginState(STATE_TIMEOUT_DISCONNECT);
                // Closes and reopens with the same stored IP, port and account; onCorsClientLogin
                // does nothing if the IP is empty or the port is 0.
                closeCors();
                onCorsClientLogin();

                // The count resets only when data is seen, so four timed-out reconnects in a row
                // (in auto mode) wipe the account, and the check loop then requests a new one.
                if (reconnectNumber >= 4) {// 连接四次依然无数据就清空账号信息
                    if (autoCors) {
                        TXLog.d(TAG, "四次连接失败! 准备强制清空保存的连接信息并重新获取!");
                        mCorsAccount = null;
                        mIP = "";
                        mPort = 0;
                        mAccessPoint = "";
                    }
                }
            }
        }
    }

    /** 设备登录状态变化 */
    private void onStatusCallBack(NetworkState state) {
        // Holds the list lock while calling out, so listeners must not block for long or
        // add/remove listeners from another thread that waits on this lock.
        synchronized (mCorsStateListenerList) {
            for (CorsSocketStateListener listener : mCorsStateListenerList) {
                listener.onCorsStateCallBack(state);
            }
        }
    }

    /**
     * Sends either a "|"-joined mount-point list or an error text, through the same callback.
     */
    private void onUpdateCallBack(String result) {
        synchronized (mCorsUpdateListenerList) {
            for (CorsSocketUpdateListener listener : mCorsUpdateListenerList) {
                listener.onCorsSourcesListCallBack(result);
            }
        }

    }

    /**
     * Builds an NTRIP-style HTTP request; pointFormat supplies the path and protocol, for example
     * "/" + mount point + " HTTP/1.1".
     */
    private String getPointCommand(String pointFormat) {
        String httpHeader = "";
        // Basic auth takes "user:password" in the platform default encoding; empty credentials
        // still produce a header over ":".
        String auth = mUserName + ":" + mPassword;
        char[] encoded = Base64Util.encode(auth.getBytes());
        httpHeader += "GET " + pointFormat + "\r\n";
        httpHeader += "Host: " + mIP + ":" + mPort + "\r\n";
        httpHeader += "User-Agent: NTRIP NETSET_DEBUG\r\n";
        httpHeader += "Accept: */*\r\n";
        // Connection: close makes the caster end the stream after a source-table reply, which
        // NETWORK_STATE_SERVER_DISCONNECT relies on.
        httpHeader += "Connection: close\r\n";
        httpHeader += "Authorization: Basic " + String.valueOf(encoded) + "\r\n";
        httpHeader += "\r\n";
        return httpHeader;
    }

    /**
     * 设置终端类型
     * @param terminalType {@link CorsClientManage#TERMINAL_TYPE_HC}、{@link CorsClientManage#TERMINAL_TYPE_HT}
     */
    public void setTerminalType(String terminalType) {
        TXLog.d(TAG, "setTerminalType()----> " + terminalType);
        this.terminalType = terminalType;
    }

    /**
     * 获取设备Cors使用剩余时间
     * @param callBack 回调当前过期时间
     */
    public void getCorsExpiredTime(CorsExpiredTimeCallBack callBack) {
        // The host comes from api_type; with no SN or an unknown api_type the method returns
        // without any callback.
        String host;
        if (api_type == API_TYPE_TX) {
            host = "http://corsapi.cors-service.example:8082/Service/GetRadioInfo";
        } else if (api_type == API_TYPE_YT) {
            host = "http://cors.api.cors-service.example:29093/Service/GetRadioInfo";
        } else {
            host = "";
        }
        // These checks come after the host is chosen, so callers get nothing back, not even an
        // error, when the SN is missing.
        if (TextUtils.isEmpty(deviceSn)) {
            return;
        }
        if (TextUtils.isEmpty(host)) {
            return;
        }
        String params = "?PID=" + deviceSn;
        String urlPath = host + params;
        // Sends the SN as the PID query parameter with an empty body; on success the parsed expiry
        // is stored and passed to the callback.
        HttpClientUtil.post(urlPath, "", new HttpClientUtil.OnRequestCallBack() {
            @Override
            public void onError(String s) {
                TXLog.e(TAG, "获取Cors使用时间失败：" + s);
                if (callBack != null) {
                    callBack.onSuccess(s);
                }
            }

            @Override
            public void onSuccess(String s) {
                String expiredTimeResult = ProcessJson.getExpiredTimeResult(s);
                CorsClientManage.this.deviceExpiredTime = expiredTimeResult;
                TXLog.d(TAG, "终端Cors过期时间：" + expiredTimeResult);
                if (callBack != null) {
                    callBack.onSuccess(expiredTimeResult);
                }
            }
        });
    }

    /**
     * Used internally when only deviceExpiredTime needs refreshing.
     */
    private void getCorsExpiredTime() {
        getCorsExpiredTime(null);
    }

    /**
     * Posts one account action to the service: the process is one of TerminalAccountRequest,
     * AccountUsing or AccountRecycle, and accountInfo is the held account as JSON, or "" for a
     * first request.
     */
    private void getCorsAccountAssignment(String process, String accountInfo) {
        String host;
        // Both a GGA fix and an SN are required, because the query carries the position and
        // terminal ID.
        if (mGGAData == null) {
            TXLog.e(TAG, "没有GGA，无法获取账号");
            return;
        }
        if (TextUtils.isEmpty(deviceSn)) {
            TXLog.e(TAG, "没有SN，无法获取账号");
            return;
        }

        if (api_type == API_TYPE_TX) {
            host = "http://corsapi.cors-service.example:8082/Service/AccountAssignment";
        } else if (api_type == API_TYPE_YT) {
            host = "http://cors.api.cors-service.example:29093/Service/AccountAssignment";
        } else {
            host = "";
        }
        if (TextUtils.isEmpty(host)) {
            return;
        }
        TXLog.d(TAG, "getCorsAccount()---> " + process);
        // Parameters are appended as raw text, with the full GGA sentence and account JSON as
        // given.
        String params = "?TerminalType=" + terminalType +
                "&TerminalIMEI=" + imei +
                "&TerminalID=" + deviceSn +
                "&Process=" + process +
                "&TerminalLat=" + mGGAData.getLatitude() +
                "&TerminalLon=" + mGGAData.getLongitude() +
                "&TerminalHgt=" + mGGAData.getHeight() +
                "&GPGGA=" + mGGAData.getCommand() +
                "&AccountInfo=" + accountInfo;
        String urlPath = host + params;
        HttpClientUtil.post(urlPath, "", new HttpClientUtil.OnRequestCallBack() {

            @Override
            public void onError(String s) {
                TXLog.e(TAG, Thread.currentThread().getName() + "-Cors账号接口失败：" + s);
            }

            @Override
            public void onSuccess(String s) {
                // Each successful reply also refreshes the expiry time, whatever result it
                // carries.
                getCorsExpiredTime();
                AccountAssignmentResult accountResult = ProcessJson.getAccountResult(s);
                TXLog.d(TAG, "code:" + accountResult.getErrorCode() + ", result:" + accountResult.getResult() + ", msg:" + accountResult.getMsg());
                // A non-zero error code leaves the account and connection unchanged.
                if (accountResult.getErrorCode() != 0) {
                    return;
                }
                String result = accountResult.getResult();
                // For a new or replacement account, the result is copied into mCorsAccount and the
                // stored login fields, then the client connects.
                if (result.equals("RequestSuccess") || result.equals("ReplaceSuccess")) {
                    AccountAssignment accountInfo = accountResult.getAccountInfo();
                    // Skips the reconnect when the server returns the same IP and port already
                    // held, so the 30 s renewal does not drop a live session.
                    if (mCorsAccount != null && mIP.equals(accountInfo.getIP()) && mPort == accountInfo.getPort()) {
                        return;
                    }
                    if (mCorsAccount == null) {
                        mCorsAccount = new CorsAccount();
                    }
                    mCorsAccount.setProcess(result);
                    mCorsAccount.setType(String.valueOf(accountInfo.getType()));
                    mCorsAccount.setIp(accountInfo.getIP());
                    mCorsAccount.setPort(accountInfo.getPort());
                    mCorsAccount.setAccessPoint(accountInfo.getAccessPoint());
                    mCorsAccount.setUserName(accountInfo.getUseName());
                    mCorsAccount.setPassword(accountInfo.getPassword());
                    mCorsAccount.setExpiredTime(accountInfo.getExpiredTime());
                    // Custom port and access point override the server's values in both the
                    // account and the login fields.
                    if (customPort > 0) {
                        accountInfo.setPort(customPort);
                        mCorsAccount.setPort(customPort);
                    }
                    if (!TextUtils.isEmpty(customAccessPoint)) {
                        accountInfo.setAccessPoint(customAccessPoint);
                        mCorsAccount.setAccessPoint(customAccessPoint);
                    }
                    // setLoginParameter must run before onCorsClientLogin, which reads the stored
                    // fields.
                    setLoginParameter(accountInfo.getIP(), accountInfo.getPort(), accountInfo.getUseName(), accountInfo.getPassword(), accountInfo.getAccessPoint());
                    onCorsClientLogin();
                } else if (result.equals("ForceRecycle")) {
                    mCorsAccount = null;
                    mIP = "";
                    mPort = 0;
                    closeCors();
                }
            }
        });
    }

    /**
     * 设置自定义端口
     * @param port 端口号
     */
    public void setCustomPort(int port) {
        TXLog.d(TAG, "setCustomPort() -> " + port);
        customPort = port;
        // A value of 0 or less clears the override for later logins but leaves the current port as
        // it is.
        if (port > 0) {
            mPort = port;
        }
    }

    /**
     * 设置自定义接入点
     * @param accessPoint 接入点
     */
    public void setCustomAccessPoint(String accessPoint) {
        TXLog.d(TAG, "setCustomAccessPoint() -> " + accessPoint);
        customAccessPoint = accessPoint;
        // An empty value clears the override but leaves the current access point as it is.
        if (!TextUtils.isEmpty(accessPoint)) {
            mAccessPoint = accessPoint;
        }
    }

    /**
     * 设置设备SN，也可在init中设置
     * @param deviceSn 设备SN
     */
    public void setDeviceSn(String deviceSn) {
        TXLog.d(TAG, "setDeviceSn()----> " + deviceSn);
        this.deviceSn = deviceSn;
    }

    /**
     * 设置是否启用移动网络
     * @param isMobileNetwork true:绑定移动网络Socket, false:不绑定
     */
    public void setMobileNetwork(boolean isMobileNetwork) {
        // The flag is stored even when no Context exists yet, so connect still reads it; the
        // network request needs init to have set mContext.
        this.isMobileNetwork = isMobileNetwork;
        TXLog.d(TAG, "setMobileNetwork()----> " + isMobileNetwork + ", isNull:" + (mContext == null));
        // Passing false only stores the flag; an earlier network request is not released here.
        if (isMobileNetwork) {
            if (mContext != null) {
                NetworkUtils.useMobileNetwork(mContext, new NetworkUtils.OnNetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        TXLog.d(TAG, "setMobileNetwork()----> onAvailable()");
                        mNetwork = network;
                    }

                    @Override
                    public void onError(Exception e) {
                        TXLog.e(TAG, "setMobileNetwork()----> onError:" + e.getMessage());
                        mNetwork = null;
                        // Failure and loss both retry after 1 s through the handler, which calls
                        // this method again with the stored flag.
                        mHandler.sendEmptyMessageDelayed(WHAT_CODE_MOBILE_NETWORK, 1000);
                    }

                    @Override
                    public void onLost(Network network) {
                        TXLog.d(TAG, "setMobileNetwork()----> onLost()");
                        // Only losing the network this client holds triggers a retry; other
                        // networks' loss events are ignored.
                        if (network.equals(mNetwork)) {
                            mNetwork = null;
                            mHandler.sendEmptyMessageDelayed(WHAT_CODE_MOBILE_NETWORK, 1000);
                        }
                    }
                });
            }
        }
    }

    /**
     * May be null until the mobile network is available, or after it is lost.
     */
    public Network getNetwork() {
        return mNetwork;
    }

    public boolean isMobileNetwork() {
        return isMobileNetwork;
    }

    /**
     * 设置是否自动获取Cors账号
     * @param autoCors true 自动获取账号并连接
     */
    public void setAutoCors(boolean autoCors) {
        TXLog.d(TAG, "setAutoCors()----> " + autoCors);
        this.autoCors = autoCors;
    }

    /**
     * 点击连接、断开 通知Cors
     * @param connect true 连接
     */
    public void setConnect(boolean connect) {
        // Connecting restarts the check loop; disconnecting returns the account to the service and
        // clears all login fields.
        TXLog.d(TAG, "setConnect()----> " + connect);
        isConnect = connect;
        if (!connect) {
            // The recycle request reads the account before it is cleared below, so this order
            // matters; it is still skipped without a GGA fix or SN.
            if (mCorsAccount != null) {
                getCorsAccountAssignment("AccountRecycle", mCorsAccount.toJson());
            }
            mCorsAccount = null;
            mIP = "";
            mPort = 0;
            mAccessPoint = "";
            closeCors();
        } else {
            // Runs the check tick at once, so an account request or SN query starts without
            // waiting 2 s.
            mHandler.sendEmptyMessage(WHAT_CODE_EXAMINE_CORS);
        }
    }

    /**
     * 直接连接Cors-SDK已缓存的Cors账号信息,无需从GGA获取Cors账号密码
     */
    public void onCorsClientLogin() {
        // Connects with the stored fields; the request sent on connect depends on mUpdate and
        // mLogin in the socket listener.
        TXLog.d(TAG, "onCorsClientLogin() ----> " + mIP + ":" + mPort + ", UserName:" + mUserName + ", AccessPoint:" + mAccessPoint);
        // The custom port wins over any port set by the account or setLoginParameter.
        if (customPort > 0) {
            mPort = customPort;
        }

        // No IP or a port of 0 means no account yet, so mLogin stays as it was and nothing
        // connects.
        if (TextUtils.isEmpty(mIP) || mPort == 0) {
            return;
        }
        // Set before connecting so the connect handler sends the mount-point request and received
        // data is forwarded.
        mLogin = true;
        setConnectInit(mIP, mPort);
    }

    /**
     * 手动更新接入点列表
     */
    public boolean onClientUpdateAccessPointCommand() {
        // Checks run in order (SN, GGA, expiry, remaining time, account); the first failure sets
        // the tip that is reported.
        TXLog.d(TAG, "onClientUpdateAccessPointCommand()--> SN:" + deviceSn + ",Time:" + deviceExpiredTime);
        // Returns true only when a source-table request was started; otherwise listeners get the
        // tip after 1.5 s.
        String tip = null;
        if (TextUtils.isEmpty(deviceSn)) {
            tip = "设备未连接";
        } else if (mGGAData == null) {
            tip = "设备未搜星, 无法获取账号";
        } else if (TextUtils.isEmpty(deviceExpiredTime)) {
            getCorsExpiredTime();
            tip = "初始化中";
        } else {
            // A remaining time of 0 or less (as computed from the expiry and now) blocks the
            // request.
            if (!TextUtils.isEmpty(deviceExpiredTime)) {
                String nowDate = CSDateTimeUtils.getThisNowDate();
                int time_left = CSDateTimeUtils.calculateTimeDiff(deviceExpiredTime, nowDate);
                TXLog.d(TAG, "设备Cors剩余时间:" + time_left);
                if (time_left <= 0) {
                    tip = "设备Cors已过期无法获取接入点";
                }
            }
        }

        // The account check applies only while connected and no earlier tip is set.
        if (isConnect && TextUtils.isEmpty(tip) && (TextUtils.isEmpty(mIP) || mPort == 0)) {
            tip = "未获取到账号， 请稍后再试";
        }

        // Even when a tip is returned, a disconnected client is switched back to connected, so the
        // check loop starts requesting an account.
        if (!isConnect) {
            setConnect(true);
        }

        // The tip is delayed 1.5 s and sent through the handler, so listeners get it on the main
        // thread after this call returns.
        if (tip != null) {
            Message message = new Message();
            message.obj = tip;
            message.what = WHAT_CODE_CORS_AP_ERROR;
            mHandler.sendMessageDelayed(message, 1500);
            return false;
        }
        // Switches to source-table mode and resets the watchdog counters so the reconnect does not
        // count as a data timeout.
        mUpdate = true;
        mLogin = false;
        isDiffData = true;
        reconnectNumber = 0;
        time_NoDiffData = 0;
        onCorsClientLogin();
        return true;
    }

    public void setGGAData(String command) {
        // A sentence that fails to parse leaves the previous fix in place; the raw sentence is
        // kept for the GPGGA query parameter.
        GGAData data = ProcessGNSSData.processGGA(command, mGGAData);
        if (data != null) {
            mGGAData = data;
            mGGAData.setCommand(command);
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Sends GGA upstream only while logged in, at most once per more than 1000 ms: after a
        // send at 10,000 ms, a line at 10,800 is skipped and one at 11,001 is sent.
        if (isLogin() && (currentTimeMillis - lastSendGGATime) > 1000) {
            TXLog.v(TAG, "Cors-发送GGA: " + command);
            mClientManage.sendData(command);
            lastSendGGATime = currentTimeMillis;
        }
    }

    private GGAData getGGAData() {
        return mGGAData;
    }

    /**
     * Handles one device line: any line containing "GGA" is treated as position, and a line
     * containing "DEVICE.INFO.SN" is treated as the SN reply.
     */
    private void parsingData(String command) {
        if (command.contains("GGA")) {
            setGGAData(command);
        } else if (command.contains("DEVICE.INFO.SN")) {
            // ",," comes before "," in the alternation, so a double comma splits once and leaves
            // no empty token.
            String[] split = command.split("\r|,,|,|\\||\\*");
            // Lines with fewer than five fields are ignored; the SN is taken from the fifth field
            // and kept only if it has exactly 15 characters.
            if (split.length < 5) return;
            String SN = split[4];
            if (SN.length() == 15) {
                deviceSn = SN;
            }
            TXLog.d(TAG, "设备机身号：" + this.deviceSn);
        }
    }

    /**
     * mLogin is cleared first so data still arriving from the old socket is no longer forwarded;
     * close errors are ignored.
     */
    public void closeCors() {
        mLogin = false;
        try {
            mClientManage.close();
        } catch (Exception ignored) {}
    }

    /**
     * Replaces the current socket with one to host:port; the blocking connect runs on a new thread
     * because Android does not allow network I/O on the main thread.
     */
    private void setConnectInit(String host, int port) {
        mClientManage.close();
        mClientManage.setNetworkParameter(host, port);
        // A new thread is started on every login, with no check that an earlier connect has
        // finished.
        new Thread() {
            @Override
            public void run() {
                mClientManage.connect(isMobileNetwork, mNetwork);
            }
        }.start();
    }

    /**
     * Holds the last STATE_* value; STATE_GET_SOURCE_TABLE has no text below, so getLoginStateText
     * returns "" for it and for any unknown value.
     */
    public int getLoginState() {
        return state;
    }

    public void setLoginState(int state) {
        this.state = state;
    }

    public String getLoginStateText() {
        String stateText = "";
        switch (state) {
            case STATE_LOGIN_SUCCESS:
                stateText = "差分服务-成功";
                break;
            case STATE_LOGIN_FAIL:
                stateText = "差分服务-登录失败";
                break;
            case STATE_CONNECT_SUCCESS:
                stateText = "差分服务-连接成功";
                break;
            case STATE_NO_CONNECT:
                stateText = "差分服务-未连接";
                break;
            case STATE_TIMEOUT_DISCONNECT:
                stateText = "差分服务-超时未接收差分数据,已重连";
                break;
        }
        return stateText;
    }

    /**
     * Returns the stored port; 0 means no account is held.
     */
    public int getCorsPost() {
        TXLog.d(TAG, "getCorsPost() -> return:" + mPort);
        return mPort;
    }

    public String getCorsAccessPoint() {
        TXLog.d(TAG, "getCorsAccessPoint() -> return:" + mAccessPoint);
        return mAccessPoint;
    }

    /**
     * 直接添加Cors连接信息
     * @param IP IP
     * @param port 端口号
     * @param userName 用户名
     * @param password 密码
     * @param accessPoint 接入点
     */
    public void setLoginParameter(String IP, int port, String userName, String password, String accessPoint) {
        // Stores the values only; the connection is not reopened until onCorsClientLogin runs.
        mIP = IP;
        mPort = port;
        mUserName = userName;
        mPassword = password;
        mAccessPoint = accessPoint;
    }

    /**
     * 设置命令转发监听
     */
    public void setOnCommandForwardListener(OnCommandForwardListener onCommandForwardListener) {
        mOnCommandForwardListener = onCommandForwardListener;
    }

    /**
     * 添加-差分数据监听
     */
    public void addCorsDataListener(CorsSocketDataListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // event.
        if (listener != null && !mCorsDataListenerList.contains(listener)) {
            mCorsDataListenerList.add(listener);
        }
    }

    /**
     * 添加-Cors状态变化监听
     */
    public void addCorsStateListener(CorsSocketStateListener listener) {
        if (listener != null && !mCorsStateListenerList.contains(listener)) {
            mCorsStateListenerList.add(listener);
        }
    }

    /**
     * 添加-接入点更新监听
     */
    public void addCorsUpdateListener(CorsSocketUpdateListener listener) {
        if (listener != null && !mCorsUpdateListenerList.contains(listener)) {
            mCorsUpdateListenerList.add(listener);
        }
    }

    /**
     * 移除-差分数据监听
     */
    public void removeDataListener(CorsSocketDataListener listener) {
        // Null is ignored; removing a listener that was never added does nothing.
        if (listener != null) {
            mCorsDataListenerList.remove(listener);
        }
    }

    /**
     * 移除-Cors状态变化监听
     */
    public void removeStateListener(CorsSocketStateListener listener) {
        if (listener != null) {
            mCorsStateListenerList.remove(listener);
        }
    }

    /**
     * 移除-接入点更新监听
     */
    public void removeUpdateListener(CorsSocketUpdateListener listener) {
        if (listener != null) {
            mCorsUpdateListenerList.remove(listener);
        }
    }

    public boolean isLogin() {
        return mLogin;
    }

    /**
     * 解析设备数据(GGA、SN)
     */
    public void onDataReceived(String data) {
        // Input may hold several CRLF-separated lines; each one is parsed separately.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String[] split = data.split("\r\n");
        for (int i = 0; i < split.length; i++) {
            parsingData(split[i]);
        }
    }

    /**
     * Empty until an expiry reply succeeds; init clears it again.
     */
    public String getDeviceExpiredTime() {
        return deviceExpiredTime;
    }
}
