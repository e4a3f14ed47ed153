/*
 * Connects to a CORS caster in stages, driven by signed HTTPS calls and by onTimerTick. connect()
 * calls checkSnInfo to validate the device serial. After that, timer ticks call uploadGga to post
 * the latest GGA, and its first successful reply triggers fetchCorsConfig. The fetched host, port,
 * mount point and account go to connectStream, which opens an NtripClient whose received bytes go
 * straight to the listener. The state field ties these asynchronous callbacks together. When a
 * later GGA reply names a different account, state becomes -1 and the config is fetched again
 * until the stream reconnects.
 */
package com.melvilor.device.ntrip;

import android.net.Network;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.NtripClient;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.CoordinateSystem;
import app.device.config.RtcmNodeType;
import app.device.control.NetworkEventDispatcher;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NtripCorsClient2 extends NtripConnection2 {
    /**
     * Static, so every instance shares it. It stays "" until a checkSnInfo or uploadGga reply
     * stores the server's expiredTime, and getExpireTime reads it.
     */
    private static String expireTime = "";
    private NtripClient ntripConnection = null;
    /**
     * Used only by connectStream, as the fallback mount point when the fetched corsPoint is empty.
     */
    private RtcmNodeType nodeType = RtcmNodeType.TYPE_NODE_11;
    /**
     * Used only by connectStream, as the fallback port when the fetched corsPort is not positive.
     */
    private CoordinateSystem coordSystem = CoordinateSystem.TYPE_CGCS2000;
    /**
     * These five caster parameters are filled by fetchCorsConfig and cleared by both connect and
     * disconnect.
     */
    private String corsIp = "";
    private int corsPort = 0;
    private String corsPoint = "";
    private String accountName = "";
    private String accountPassword = "";

    private int state = 0;  //1- 验证连线 2-已连接中心 3-获取中 4-获取成功 5-连接中 -1-切换中
    /**
     * Counts onTimerTick ticks until the next uploadGga or config fetch; it is reset to 5 after a
     * connect or switch and to 30 after each GGA upload.
     */
    private int countdown = 0;

    /**
     * Builds the NtripClient and its callbacks only once. Every call then closes the current
     * stream before reopening, so a refetch after an account switch replaces the old session
     * instead of adding another.
     */
    private void connectStream(){
        if (ntripConnection == null) {
            ntripConnection = new NtripClient();

            ntripConnection.setReceiver(new ReceiverCallback() {
                @Override
                public void onReceiverCallBack(int length, byte[] dataBuffer) {
                    if (listener != null)
                        listener.onDataReceived(length, dataBuffer);
                }
            });

            ntripConnection.setListener(new IoListener() {
                @Override
                public void onConnectResult(boolean isConnected) {
                    // During an account switch only success is recorded. A failed reconnect leaves
                    // state negative, so onTimerTick keeps retrying fetchCorsConfig and the listener
                    // gets no intermediate events.
                    if (state < 0) {
                        if (isConnected) state = 5;
                        return;
                    }

                    if (isConnected) {
                        state = 5;
                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
                    } else {
                        // Zero makes isConnected false, and onTimerTick stops doing anything until
                        // connect() is called again.
                        state = 0;
                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                    }

                    if (listener != null)
                        listener.onStateChanged(networkState);
                }

                @Override
                public void onDisconnected() {
                    // While switching accounts, closing the old stream must not reach the listener
                    // as a disconnect.
                    if (state < 0)
                        return;

                    networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
                    // After disconnect() has already set state to 0 and reported the change, the
                    // closing stream's callback stays silent.
                    if (listener != null && state != 0)
                        listener.onStateChanged(networkState);
                    // Only an open stream (state 5) falls back to 0. In earlier stages the current
                    // value is kept.
                    if (state == 5)
                        state = 0;
                }
            });
        }

        ntripConnection.close();

        int port = corsPort;
        String point = corsPoint;
        // For example, fetched port 0 with a non-empty point gives the port from
        // coordSystem.getEpsgCode(), and the point is used as fetched.
        if (port <= 0)
            port = coordSystem.getEpsgCode();
        if (point.isEmpty())
            point = nodeType.getRtcmName();

        // Fields are joined with colons in this order. Host h, port 2101, point P, user u and
        // password p give "h:2101:P:u:p".
        String address = TextFormat.format2("%s:%d:%s:%s:%s",
                corsIp, port, point, accountName, accountPassword);
        ntripConnection.parseAddress(address);
        ntripConnection.open();
    }

    /**
     * Sends a GET with the signed headers. Only a code-200 reply that arrives while state is still
     * 1 moves the client on to state 2.
     */
    private void checkSnInfo() {
        String stringTimeStamp = TextFormat.format2("%d", System.currentTimeMillis());
        Request request = new Request.Builder()
                .addHeader("secretId", getSecretId())
                .addHeader("timeStamp", stringTimeStamp)
                .addHeader("sign", sign(stringTimeStamp))
                .addHeader("sn", getSn())
                .url("https://mall.sncors.com/api/open/rtkSn/info")
                .build();
        OkHttpClient client = new OkHttpClient();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)//请求失败
            {
                // A transport failure ends the attempt. State 0 stops the timer flow, and
                // CONNECT_FAILLD is reported.
                state = 0;
                AppUtils.showToast("连接服务器失败", true);
                networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                if (listener != null)
                    listener.onStateChanged(networkState);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException//请求成功
            {
                if (response.isSuccessful()) {
                    final String responseStr = response.body().string();


                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            // If disconnect() ran while the request was pending, state is no
                            // longer 1 and the reply is dropped.
                            if (state == 1) {
                                expireTime = data.getString("expiredTime");
                                // With countdown 5, the first uploadGga runs after about six
                                // onTimerTick ticks, and its reply triggers fetchCorsConfig.
                                countdown = 5;
                                state = 2;

                                NetworkEventDispatcher.postIndex(1);
                            }
                        } else {
                            // A server-side rejection also turns off auto-connect in
                            // CorsParamConfig and shows the server's msg text.
                            state = 0;
                            CorsParamConfig.getInstance().setAutoConnect(false);
                            AppUtils.showMessage(jsonObject.getString("msg"), true);
                            networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                            if (listener != null)
                                listener.onStateChanged(networkState);
                        }
                    }catch (Exception e){
                        // Non-JSON bodies and missing keys (code, data, expiredTime) all end here
                        // as a logon failure.
                        state = 0;
                        networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                        if (listener != null)
                            listener.onStateChanged(networkState);
                    }
                } else {
                    // Any non-2xx HTTP status counts as a connection failure, not a logon failure.
                    response.close();
                    state = 0;
                    AppUtils.showToast("服务器错误!", true);
                    networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                    if (listener != null)
                        listener.onStateChanged(networkState);
                }
            }
        });
    }

    /**
     * The same serial is sent in the sn header and is part of the sign input. connect() refuses to
     * start when it is empty.
     */
    public static String getSn()  {
        return DeviceCommandBase.getInstance().deviceInfo.serialNumber;
    }

    /**
     * Sends a POST with an empty form body. It runs once the first GGA reply is accepted, and then
     * every sixth tick while state is negative.
     */
    private void fetchCorsConfig() {
        RequestBody requestBody = new FormBody.Builder().build();

        String stringTimeStamp = TextFormat.format2("%d", System.currentTimeMillis());
        Request request = new Request.Builder()
                .addHeader("secretId", getSecretId())
                .addHeader("timeStamp", stringTimeStamp)
                .addHeader("sign", sign(stringTimeStamp))
                .addHeader("sn", getSn())
                .url("https://mall.sncors.com/api/open/rtkSn/getCors")
                .post(requestBody)
                .build();

        OkHttpClient client = new OkHttpClient();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)//请求失败
            {
                // During an account switch, failures are silent. onTimerTick retries after the
                // countdown runs out again.
                if (state < 0)
                    return;

                state = 0;
                AppUtils.showToast("连接服务器失败", true);
                networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                if (listener != null)
                    listener.onStateChanged(networkState);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException//请求成功
            {
                if (response.isSuccessful()) {
                    final String responseStr = response.body().string();


                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            // State 0 means disconnect() or a failure happened meanwhile, so the
                            // config is discarded and no stream is opened.
                            if (state == 0)
                                return;
                            // A negative state is left as it is. Only onConnectResult moves it to
                            // 5 once the new stream is up.
                            if (state >= 0)
                                state = 4;
                            // Any missing key throws into the catch below, so connectStream runs
                            // only when all five values were read.
                            corsIp = data.getString("corsIp");
                            corsPort = data.getInt("corsPort");
                            corsPoint = data.getString("corsPoint");
                            accountName = data.getString("accountName");
                            accountPassword = data.getString("accountPassword");
                            connectStream();
                        } else {
                            // Negative state keeps this silent too. The retry comes from the
                            // timer, not from here.
                            if (state >= 0) {
                                state = 0;
                                CorsParamConfig.getInstance().setAutoConnect(false);
                                AppUtils.showMessage(jsonObject.getString("msg"), true);
                                networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                                if (listener != null)
                                    listener.onStateChanged(networkState);
                            }
                        }
                    }catch (Exception e){
                        // A malformed body resets state and, as in checkSnInfo, the listener is
                        // told.
                        if (state >= 0) {
                            state = 0;
                            networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                            if (listener != null)
                                listener.onStateChanged(networkState);
                        }
                    }
                } else {
                    response.close();
                    // An HTTP error during a switch is also left to the timer retry.
                    if (state >= 0) {
                        state = 0;
                        AppUtils.showToast("服务器错误!", true);
                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                        if (listener != null)
                            listener.onStateChanged(networkState);
                    }
                }
            }
        });
    }

    public static String getExpireTime() {
        return expireTime;
    }

    /**
     * Joins secretId, timestamp, serial and secretKey in that order and hashes the result with
     * TextFormat.md5HexPadded. Each caller passes the same timestamp string it sends in the
     * timeStamp header.
     */
    private static String sign(String stringTimeStamp) {
        return TextFormat.md5HexPadded(NtripCorsClient2.getSecretId() + stringTimeStamp + getSn() + NtripCorsClient2.getSecretKey());
    }

    public void uploadGga() {
        // Both a negative state and states 0–1 return here, so no GGA is posted before validation
        // or during an account switch.
        if (state < 2)
            return;

        String theGgaString = NtripManager.getInstance().getGga();
        // Returning before countdown is reset leaves it negative, so onTimerTick calls again on
        // every tick until a GGA is available.
        if (theGgaString.isEmpty())
            return;

        // With 30, the next upload comes on the 31st tick: 30 decrements reach -1 on that tick.
        countdown = 30;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gga", theGgaString);
        } catch (Exception e) {
        }

        // The body is the single-key JSON object {"gga": "<sentence>"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        String stringTimeStamp = TextFormat.format2("%d", System.currentTimeMillis());
        Request request = new Request.Builder()
                .addHeader("secretId", getSecretId())
                .addHeader("timeStamp", stringTimeStamp)
                .addHeader("sign", sign(stringTimeStamp))
                .addHeader("sn", getSn())
                .url("https://mall.sncors.com/api/open/rtkSn/setGGA")
                .post(requestBody)
                .build();

        OkHttpClient client = new OkHttpClient();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)//请求失败
            {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException//请求成功
            {
                if (response.isSuccessful()) {
                    final String responseStr = response.body().string();


                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            // The first accepted upload in state 2 is what leads to the caster
                            // config being fetched.
                            if (state == 2) {
                                state = 3;
                                fetchCorsConfig();
                            } else if (jsonObject.has("data")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                String accountName1 = data.getString("currentAccountName");
                                if (!accountName.equalsIgnoreCase(accountName1)) {
                                    // 账户变化， 重新连接
                                    state = -1;
                                    ntripConnection.close();
                                    // Five sets the retry period for fetchCorsConfig while state
                                    // stays negative: one attempt every sixth tick.
                                    countdown = 5;
                                    fetchCorsConfig();
                                }
                                // The expiry is refreshed on every reply that has data, whether or
                                // not the account changed.
                                expireTime = data.getString("expiredTime");
                            }
                        } else {
                            // A rejection is reported only for the first upload. Later rejections
                            // leave the session as it is.
                            if (state == 2) {
                                state = 0;
                                AppUtils.showToast(jsonObject.getString("msg"), true);
                                networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                                if (listener != null)
                                    listener.onStateChanged(networkState);
                            }
                        }
                    }catch (Exception e){
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    @Override
    public void connect() {
        // Any non-zero state counts as connected, so a call during validation, fetching or a
        // switch does nothing.
        if (isConnected())
            return;

        if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == networkState)
            return;

        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;

        if (listener != null)
            listener.onStateChanged(networkState);

        // Without a serial, no signed request can be built, so the attempt fails at once with
        // state still 0.
        if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.length() <= 0) {
            networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
            if (listener != null)
                listener.onStateChanged(networkState);
            return;
        }

        corsIp = "";
        corsPort = 0;
        corsPoint = "";
        accountName = "";
        accountPassword = "";
        // The countdown is set again by checkSnInfo on success. Until then, ticks in state 1 only
        // decrement it, because uploadGga returns early.
        countdown = 5;
        state = 1;
        checkSnInfo();
    }

    /**
     * Always reports DISCONNECT_SUCCEED, even when state was already 0. Setting state to 0 before
     * closing keeps onDisconnected from firing a second event.
     */
    @Override
    public void disconnect() {
        if (state != 0){
            state = 0;
            if (ntripConnection != null) ntripConnection.close();
        }

        corsIp = "";
        corsPort = 0;
        corsPoint = "";
        accountName = "";
        accountPassword = "";
        networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
        if (listener != null)
            listener.onStateChanged(networkState);
    }

    @Override
    public NtripMode getMode() {
        return NtripMode.MODE_COLUD_MAP;
    }

    @Override
    public boolean isConnected() {
        // Also true for -1 and states 1–4, not only for an open stream (state 5).
        return (state != 0);
    }

    @Override
    public void onTimerTick() {
        // Starting from 5, ticks bring countdown to 4, 3, 2, 1, 0 and then -1. The sixth tick is
        // therefore the one that acts.
        if (state == 0)
            return;

        countdown--;
        if (countdown < 0) {
            if (state < 0) {
                countdown = 5;
                fetchCorsConfig();
            } else {
                uploadGga();
            }
        }
    }

    @Override
    public boolean sendString(String theData) {
        if (theData.length() <= 0)
            return false;

        // Bytes are written only in state 5. The true result reflects only that the text was
        // non-empty.
        if (ntripConnection != null && state == 5)
            ntripConnection.sendText(theData);

        return true;
    }

    @Override
    public boolean sendBytes(byte[] theData) {
        if (theData == null || theData.length <= 0)
            return false;

        // As in sendString, true is returned for any non-empty array, whether or not a stream was
        // open.
        if (ntripConnection != null&& state == 5)
            ntripConnection.writeBytes(theData.length, theData);

        return true;
    }

    @Override
    public void setNodeType(RtcmNodeType nodeType) {
        // Takes effect on the next connectStream, and only if the fetched mount point is empty.
        this.nodeType = nodeType;
    }

    @Override
    public void setCoordinateSystem(CoordinateSystem coordSystem) {
        // Takes effect on the next connectStream, and only if the fetched port is not positive.
        this.coordSystem = coordSystem;
    }



    @Override
    public void connectNetwork(Network theNetwork) {

    }

    private static String getSecretId(){
        return "YOUR_SECRET_ID";
    }

    private static String getSecretKey(){
        return "YOUR_SECRET_KEY";
    }
}
