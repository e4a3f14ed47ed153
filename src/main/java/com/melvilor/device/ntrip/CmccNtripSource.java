/*
 * Connects to a differential-correction stream through NtripSdkManager, after first getting a
 * device id from a signed HTTP account service. It forwards received bytes and state changes to
 * the inherited listener. connect() checks the serial number, builds the session with its
 * callbacks once, picks a server port from the coordinate system and calls requestDiffAccount().
 * That request's async response starts the session only if the state is still connecting. While
 * connected, onTimerTick() ages retryCount and posts status every tenth tick through
 * sendDiffStatus(). The static getSerialNumber and reportRegistration work without an instance,
 * and SixNtripSource reuses getSerialNumber.
 */
package com.melvilor.device.ntrip;

import android.net.Network;
import android.util.Base64;

import com.cmcc.sy.hap.sdk.ServerPortEnum;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.IOException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.device.config.CoordinateSystem;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CmccNtripSource extends NtripConnection2 {

    /**
     * Created lazily on the first connect() and reused on every later connect, so its receive and
     * state callbacks are registered only once.
     */
    private NtripSdkManager session = null;

    private CoordinateSystem coordinateType = CoordinateSystem.TYPE_CGCS2000;

    /**
     * Account id from the last successful account response, sent with each status post; connect()
     * resets it to 0.
     */
    private int diffAccountId = 0;

    /**
     * Set only after the account response has started the session, and cleared whenever the
     * session is stopped; it gates sending, the timer and the stop in connect().
     */
    private boolean connected = false;

    /**
     * Ticks since data last arrived, capped at 5 by onTimerTick and reset to 0 by the receive
     * callback; a value above 3 makes the status post report "false".
     */
    private int retryCount = 0;
    private int statusCounter = 0;

    /**
     * Stops overlapping account requests; both async callbacks clear it.
     */
    private boolean requesting = false;

    /**
     * Fire-and-forget status report; the response body and any failure are ignored.
     */
    private void sendDiffStatus() {
        FormBody formBody =
                new FormBody.Builder()
                        .add("sn", getSerialNumber())
                        .add("receiver_sn", getReceiverSerial())
                        .add("diff_account_id", TextFormat.formatInt(diffAccountId))
                        .add("Status", retryCount > 3 ? "false" : "true")
                        .add("lat", TextFormat.formatFixed(LocationManager2.getInstance().getLatitude(), 9))
                        .add("lng", TextFormat.formatFixed(LocationManager2.getInstance().getLongitude(), 9)).build();

        // Unix seconds; the same string goes into the signature and the timestamp header, so the
        // two must stay identical.
        String timestamp = TextFormat.format2("%d", System.currentTimeMillis() / 1000);
        String sign = signRequest("http://203.0.113.10:8399/api/diff_status", timestamp);

        Request request = new Request.Builder().addHeader("appId", "YOUR_APP_ID").addHeader("sign", sign).addHeader("timestamp", timestamp)
                .url("http://203.0.113.10:8399/api/diff_status").post(formBody).build();

        OkHttpClient client = new OkHttpClient();
        // 异步请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                }
                response.close();
            }
        });
    }

    /**
     * Posts the license state to the report service; a response with code 10000 stores the primary
     * expiry as the software expire date. Later calls with registerFirst false then return early
     * until the license expiry changes. Reporting disabled or an empty serial skips the request.
     */
    public static void reportRegistration(boolean registerFirst) {
        if (!AppUtils.getInstance().isReportEnabled()) {
            return;
        }

        if (getSerialNumber().isEmpty()) {
            return;
        }

        int expireDate = SoftwareSettings.getInstance().getSoftwareExpireDate();
        if (!registerFirst && expireDate == SoftwareLicense.getInstance().getPrimaryExpiry()) {
            return;
        }

        FormBody formBody =
                new FormBody.Builder()
                        .add("sn", getSerialNumber())
                        .add("code_status", TextFormat.formatInt(SoftwareLicense.getInstance().getPrimaryExpiry() >= 29990101 ? 1 : 0))
                        .add("is_first", TextFormat.formatInt(SoftwareLicense.getInstance().getPrimaryExpiry() >= 29990101 ? 1 : 0))
                        .build();

        String timestamp = TextFormat.format2("%d", System.currentTimeMillis() / 1000);
        String sign = signRequest("https://open.service.example/cmcc/api/reginster", timestamp);

        Request request =
                new Request.Builder()
                        .addHeader("appId", "YOUR_APP_ID")
                        .addHeader("sign", sign)
                        .addHeader("timestamp", timestamp)
                        .url("https://open.service.example/cmcc/api/reginster")
                        .post(formBody)
                        .build();

        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {}

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String strData = response.body().string();
                    try {
                        JSONObject jsonData = new JSONObject(strData);
                        int code = jsonData.getInt("code");
                        if (code == 10000) {
                            SoftwareSettings.getInstance().setSoftwareExpireDate(SoftwareLicense.getInstance().getPrimaryExpiry());
                            SoftwareSettings.getInstance().saveConfig();
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void showMessage(String text) {
        AppUtils.showToast(text, true);
    }
    
    /** 获取序列号 */
    public static String getSerialNumber() {
        // For this one app tag with a live device connection, the connected receiver's serial
        // replaces the license-derived one.
        if (AppUtils.getAppId().getAppTag().equalsIgnoreCase("Android_Survey_AllyNav_A") && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
            return DeviceCommandBase.getInstance().deviceInfo.serialNumber;
        }

        // Derivation: the first 4 characters are dropped, and a remainder longer than 10 keeps its
        // first 6 and last 4. Example: "ABCD0123456789XY" gives "0123456789XY", then "01234589XY".
        // A 14-character code yields its last 10 unchanged, and a shorter code yields "", which
        // connect() rejects.
        String strSerial = SoftwareLicense.getInstance().getLicenseCode();

        if (strSerial.length() < 14) {
            return "";
        }

        strSerial = strSerial.substring(4);

        if (strSerial.length() > 10) {
            strSerial = strSerial.substring(0, 6) + strSerial.substring(strSerial.length() - 4);
        }

        return strSerial;
    }

    private String getReceiverSerial() {
        return DeviceCommandBase.getInstance().deviceInfo.serialNumber;
    }

    /**
     * Posts serial, receiver serial and position to get the stream device id; only the async
     * response can start the session.
     */
    private void requestDiffAccount() {
        if (requesting)
            return;

        requesting = true;

        FormBody formBody =
                new FormBody.Builder()
                        .add("sn", getSerialNumber())
                        .add("receiver_sn", getReceiverSerial())
                        .add("lat", TextFormat.formatFixed(LocationManager2.getInstance().getLatitude(), 9))
                        .add("lng", TextFormat.formatFixed(LocationManager2.getInstance().getLongitude(), 9)).build();

        String timestamp = TextFormat.format2("%d", System.currentTimeMillis() / 1000);
        String sign = signRequest("http://203.0.113.10:8399/api/get_diff_account", timestamp);

        Request request = new Request.Builder().addHeader("appId", "YOUR_APP_ID").addHeader("sign", sign).addHeader("timestamp", timestamp)
                .url("http://203.0.113.10:8399/api/get_diff_account").post(formBody).build();

        OkHttpClient client = new OkHttpClient();
        // 异步请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                requesting = false;
                AppUtils.showToast("连接服务器失败", true);
                networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                if (listener != null) {
                    listener.onStateChanged(networkState);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                requesting = false;
                if (response.isSuccessful()) {
                    String strData = response.body().string();
                    try {
                        JSONObject jsonData = new JSONObject(strData);
                        int code = jsonData.getInt("code");
                        if (code == 10000) {
                            // "data" holds a JSON text string, so it is parsed a second time.
                            JSONObject subObject = new JSONObject(jsonData.getString("data"));
                            diffAccountId = subObject.getInt("diff_account_id");
                            // Locks on this instance, as disconnect() does; a disconnect during
                            // the request changes the state, so the check below then skips
                            // starting the session.
                            synchronized (CmccNtripSource.this) {
                                if (session != null && networkState == NtripNetworkState.NETWORK_STATE_CONNECT_ING) {
                                    session.setDeviceId(subObject.getString("device_id"));
                                    session.start();
                                    connected = true;
                                    networkState = NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
                                    if (listener != null) {
                                        listener.onStateChanged(networkState);
                                    }
                                }
                            }

                        } else {
                            // Any other code is a refusal: the server's message is shown and the
                            // state becomes logon failed.
                            showMessage(jsonData.getString("message"));
                            networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                            if (listener != null) {
                                listener.onStateChanged(networkState);
                            }
                        }

                    } catch (Exception e) {
                        // Bad JSON or a missing field counts as a connection failure.
                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                        if (listener != null) {
                            listener.onStateChanged(networkState);
                        }
                    }

                } else {
                    response.close();
                    showMessage("服务器错误!");
                    networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                    if (listener != null) {
                        listener.onStateChanged(networkState);
                    }
                }
            }
        });
    }

    /**
     * Signs a request with HMAC-SHA256 over appId + timestamp + "POST" + url. Each MAC byte is
     * written with %02x, and the resulting hex text is Base64-encoded without line breaks. Returns
     * null if the MAC can't be computed. The url and timestamp must match the request exactly, or
     * the signature will not match.
     */
    private static String signRequest(String strUrl, String timestamp) {
        String strPassword = "YOUR_SIGN_KEY";

        String strText = "YOUR_APP_ID" + timestamp + "POST" + strUrl;

        String strHex = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(strPassword.getBytes("UTF-8"), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] bytesText = sha256_HMAC.doFinal(strText.getBytes("UTF-8"));
            for (int i = 0; i < bytesText.length; i++) {
                strHex = strHex + TextFormat.format2("%02x", bytesText[i]);
            }

        } catch (Exception e) {
            return null;
        }

        return Base64.encodeToString(strHex.getBytes(), Base64.NO_WRAP);
    }

    @Override
    public void connect() {
        // Already connected, already connecting or a serial under 10 characters returns silently,
        // with no state change.
        if (isConnected())
            return;

        if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == networkState)
            return;

        String strSN = getSerialNumber();
        if (strSN.length() < 10) {
            return;
        }

        if (AppUtils.currentContext == null || strSN.length() <= 0) {
            networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
            if (listener != null) {
                listener.onStateChanged(networkState);
            }
            return;
        }

        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
        if (listener != null) {
            listener.onStateChanged(networkState);
        }

        // Built only once, so these callbacks stay bound to this instance for the session's life.
        if (session == null) {
            session = new NtripSdkManager();
            session.setReceiver(new ReceiveCallback() {

                @Override
                public void onReceiverCallBack(int nCount, byte[] bytesBuffer) {
                    if (nCount > 0 && bytesBuffer != null) {
                        // Any non-empty chunk resets the retry counter, so the next status post
                        // reports "true".
                        retryCount = 0;

                        if (listener != null) {
                            listener.onDataReceived(nCount, bytesBuffer);
                        }
                    }
                }
            });
            
            session.setStateListener(new NtripSdkManager.StateListener() {

                @Override
                public void onStateChanged(int direction) {
                    // The first pair shows the session's message and marks reconnect. The listed
                    // group shows the message, stops the session and marks logon failed. Unlisted
                    // codes keep the current state, but the listener is still told it.
                    switch (direction) {

                    case 1001:
                    case 3001:
                        showMessage(NtripSdkManager.getErrorMessage(direction));
                        networkState = NtripNetworkState.NETWORK_STATE_RECONNECT;
                        break;

                    case 3002:
                    case 3003:
                    case 3008:
                    case 3009:
                    case 3016:
                    case 3017:
                    case 3018:
                    case 3019:
                    case 3020:
                        showMessage(NtripSdkManager.getErrorMessage(direction));
                        networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                        session.stop();
                        connected = false;
                        break;

                    case 3007:// 用户主动断开
                        networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
                        break;

                    case 2001:// 鉴权认证成功
                        networkState = NtripNetworkState.NETWORK_STATE_LOGON_SUCCEED;
                        break;

                    default:
                        break;
                    }

                    if (listener != null) {
                        listener.onStateChanged(networkState);
                    }
                }
            });
        }

        // A session left running from an earlier connect is stopped before a new account is
        // requested.
        if (connected) {
            session.stop();
            connected = false;
        }

        diffAccountId = 0;
        retryCount = 0;
        statusCounter = 0;

        session.setSourceNode(SourceNodeEnum.NODE11);

        // Each of the four coordinate systems maps to one port; any other value leaves the port
        // already set on the session.
        switch (coordinateType) {
        case TYPE_CGCS2000:
            session.setServerPort(ServerPortEnum.CMCC_PORT_A);
            break;

        case TYPE_ITRF2008:
            session.setServerPort(ServerPortEnum.CMCC_PORT_C);
            break;

        case TYPE_WGS84:
            session.setServerPort(ServerPortEnum.CMCC_PORT_B);
            break;

        case TYPE_CGCS2000_2:
            session.setServerPort(ServerPortEnum.CMCC_PORT_D);
            break;

        default:
            break;
        }

        // The session itself is started later, by the account response.
        requestDiffAccount();
    }

    @Override
    public synchronized void disconnect() {
        if (connected) {
            connected = false;
            if (session != null) {
                session.stop();
            }
        }

        networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
        if (listener != null) {
            listener.onStateChanged(networkState);
        }
    }

    @Override
    public NtripMode getMode() {
        return NtripMode.MODE_ALLY_NAV;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onTimerTick() {
        // Meant to be called periodically; it does nothing until the session has started.
        if (!isConnected())
            return;

        retryCount++;

        // The cap keeps the counter small, so one received chunk brings it straight back to 0.
        if (retryCount > 5)
            retryCount = 5;

        // 状态
        statusCounter++;
        if (statusCounter >= 10) {
            statusCounter = 0;
            sendDiffStatus();
        }
    }

    @Override
    public boolean sendString(String strMessage) {
        // Returns true for any non-empty text, even when not connected and nothing is sent.
        if (strMessage.length() <= 0)
            return false;

        if (connected) {
            session.sendGga(strMessage);
        }
        return true;
    }

    @Override
    public boolean sendBytes(byte[] buffer) {
        if (buffer == null || buffer.length <= 0)
            return false;

        if (connected) {
            // Bytes are turned into text with the platform default charset and sent the same way
            // as GGA strings.
            session.sendGga(new String(buffer));
        }
        return true;
    }

    @Override
    public void setCoordinateSystem(CoordinateSystem nCoordinateType) {
        this.coordinateType = nCoordinateType;
    }

    @Override
    public void connectNetwork(Network network) {}
}
