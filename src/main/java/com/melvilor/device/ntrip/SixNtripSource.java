/*
 * Gets a temporary stream account (server number and password) from an HTTP service, then opens an
 * NtripClient to the caster with it. Received bytes and connection states go to the inherited
 * listener. connect() clears old credentials and calls requestServerInfo(); its async response
 * decrypts the payload and calls startSession() only if the state is still connecting. While
 * connected, onTimerTick() sends updateServer() every fifth tick. disconnect() closes the client
 * and hands the account back through releaseServer(). Each request body is JSON encrypted with one
 * fixed AES key into the "para" field, and response data is decrypted with the same key.
 */
package com.melvilor.device.ntrip;

import android.net.Network;
import android.util.Base64;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.NtripClient;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.software.settings.CorsParamConfig;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.device.config.CoordinateSystem;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SixNtripSource extends NtripConnection2 {

    /**
     * Shared by encrypt and decrypt; if its byte length is not a valid AES key size, both return
     * null.
     */
    private static final String aesKey = "YOUR_AES_KEY";
    private NtripClient sixSession = null;

    private CoordinateSystem coordinateType = CoordinateSystem.TYPE_CGCS2000;

    /**
     * Stream credentials from the server info response; an empty serverNo means none are held, and
     * then release and update do nothing.
     */
    private String serverNo = "";

    private String password = "";

    private boolean connected = false;

    /**
     * Capped at 5 by onTimerTick; nothing in this class reads it.
     */
    private int retryCount = 0;
    private int statusCounter = 0;

    /**
     * Stops overlapping info requests; both async callbacks clear it.
     */
    private boolean requesting = false;

    /**
     * AES加密（可解密）
     */
    private static String encrypt(String cleartext) {
        // Uses the bare "AES" transformation, as decrypt does, so both sides get the same
        // provider-chosen mode and padding.
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // Base64.DEFAULT may put line breaks into long output; they travel inside the form
            // field.
            return Base64.encodeToString(cipher.doFinal(cleartext.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSerialNumber() {
        return CmccNtripSource.getSerialNumber();
    }

    /**
     * Requests stream credentials for this serial number. Success needs code 1000 with an inner
     * status of 1; any other answer turns off auto-connect and marks logon failed.
     */
    private void requestServerInfo() {
        if (requesting)
            return;

        requesting = true;

        String timestamp = TextFormat.format2("%d", System.currentTimeMillis() / 1000);

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("uid", "");
            jsonData.put("sn", getSerialNumber());
            jsonData.put("softType", 4);
            jsonData.put("attr", "");
            jsonData.put("currentTime", timestamp);

        } catch (Exception e) {
        }

        // Null if encryption fails.
        String strData = encrypt(jsonData.toString());

        FormBody formBody =
                new FormBody.Builder()
                        .add("username", "YOUR_USERNAME")
                        .add("password", "YOUR_PASSWORD")
                        .add("para", strData)
                        .build();

        Request request =
                new Request.Builder()
                        .url("http://open.service.example/sixNtrip/getSixNtripInfo")
                        .post(formBody)
                        .build();

        OkHttpClient client = new OkHttpClient();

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
                    String strResponse = response.body().string();
                    try {
                        JSONObject jsonResponse = new JSONObject(strResponse);
                        int code = jsonResponse.getInt("code");
                        if (code == 1000) {
                            String strData = jsonResponse.getString("data");
                            // "data" is Base64 ciphertext whose plaintext is another JSON object.
                            strData = decrypt(strData);
                            JSONObject jsonData = new JSONObject(strData);

                            int status = jsonData.getInt("status");
                            if (status == 1) {
                                serverNo = jsonData.getString("serverNo");
                                password = jsonData.getString("password");

                                // Credentials are kept even when a disconnect happened meanwhile,
                                // but the client is opened only while still connecting.
                                if (networkState == NtripNetworkState.NETWORK_STATE_CONNECT_ING) {
                                    startSession();
                                }

                            } else {
                                CorsParamConfig.getInstance().setAutoConnect(false);
                                // Status 99 gets a fixed expiry alert; other statuses show the
                                // server's own "info" text.
                                if (status == 99) {
                                    AppUtils.showAlert("账号已到期，请联系经销商！", true);
                                } else {
                                    AppUtils.showAlert(jsonData.getString("info"), true);
                                }

                                networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                                if (listener != null) {
                                    listener.onStateChanged(networkState);
                                }
                            }

                        } else {
                            CorsParamConfig.getInstance().setAutoConnect(false);
                            String strMessage = jsonResponse.getString("msg");
                            AppUtils.showAlert(strMessage, true);
                            networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                            if (listener != null) {
                                listener.onStateChanged(networkState);
                            }
                        }

                    } catch (Exception e) {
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
     * Tells the service the stream account is no longer used; the result is ignored.
     */
    private void releaseServer() {
        if (serverNo.isEmpty())
            return;

        // 释放流
        String timestamp = TextFormat.format2("%d", System.currentTimeMillis() / 1000);

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("serverNo", serverNo);
            jsonData.put("currentTime", timestamp);

        } catch (Exception e) {
        }

        String strData = encrypt(jsonData.toString());

        FormBody formBody =
                new FormBody.Builder()
                        .add("username", "YOUR_USERNAME")
                        .add("password", "YOUR_PASSWORD")
                        .add("para", strData)
                        .build();

        Request request =
                new Request.Builder()
                        .url("http://open.service.example/sixNtrip/releaseSixNtrip")
                        .post(formBody)
                        .build();

        OkHttpClient client = new OkHttpClient();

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
     * Keep-alive for the held stream account; the response is ignored.
     */
    private void updateServer() {
        if (serverNo.isEmpty())
            return;

        String timestamp = TextFormat.format2("%d", System.currentTimeMillis() / 1000);

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("serverNo", serverNo);
            jsonData.put("currentTime", timestamp);

        } catch (Exception e) {
        }

        String strData = encrypt(jsonData.toString());

        FormBody formBody =
                new FormBody.Builder()
                        .add("username", "YOUR_USERNAME")
                        .add("password", "YOUR_PASSWORD")
                        .add("para", strData)
                        .build();

        Request request =
                new Request.Builder()
                        .url("http://open.service.example/sixNtrip/updateSixNtrip")
                        .post(formBody)
                        .build();

        OkHttpClient client = new OkHttpClient();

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

    private void showMessage(String text) {
        AppUtils.showToast(text, true);
    }

    /**
     * AES解密（加密串必须要用Base64）
     *
     * @param encrypted 已加密的字符串
     */
    private static String decrypt(String encrypted) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // The input must be Base64 of ciphertext made by encrypt; the plaintext is built with
            // the platform default charset.
            byte[] zeroByte = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(zeroByte);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the client and its callbacks once, closes any open connection, then opens a new one
     * with the current credentials.
     */
    private void startSession() {
        if (sixSession == null) {
            sixSession = new NtripClient();
            sixSession.setReceiver(new ReceiveCallback() {

                @Override
                public void onReceiverCallBack(int nCount, byte[] bytesBuffer) {

                    // Unlike the SDK-based source, chunks are forwarded without checking count or
                    // buffer.
                    if (listener != null) {
                        listener.onDataReceived(nCount, bytesBuffer);
                    }
                }
            });

            sixSession.setListener(new IoListener() {

                @Override
                public void onConnectResult(boolean success) {
                    if (success) {
                        // On success the listener gets CONNECT_SUCCEED first, then LOGON_SUCCEED
                        // through the shared call below.
                        connected = true;
                        if (listener != null) {
                            listener.onStateChanged(NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED);
                        }
                        networkState = NtripNetworkState.NETWORK_STATE_LOGON_SUCCEED;

                    } else {
                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                    }

                    if (listener != null) {
                        listener.onStateChanged(networkState);
                    }
                }

                @Override
                public void onDisconnected() {
                    networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
                    // Reported only if the link had been up, so a failed open does not also report
                    // a disconnect.
                    if (listener != null && connected) {
                        listener.onStateChanged(networkState);
                    }
                    connected = false;
                }
            });
        }

        if (connected) {
            connected = false;
            sixSession.close();
        }

        int nPort = 0;
        // ITRF2008 gives 8001, WGS84 8002 and CGCS2000 8003; any other system leaves the port at
        // 0.
        switch (coordinateType) {
        case TYPE_ITRF2008:
            nPort = 8001;
            break;

        case TYPE_WGS84:
            nPort = 8002;
            break;

        case TYPE_CGCS2000:
            nPort = 8003;
            break;

        default:
            break;
        }

        String host = "vrs.sixents.com";
        String addr = "RTCM32_GRECJ2";
        // Example for CGCS2000: "<host>:8003:RTCM32_GRECJ2:<serverNo>:<password>", parsed by the
        // client as its caster address.
        String strText = TextFormat.format2("%s:%d:%s:%s:%s", host, nPort, addr, serverNo, password);
        sixSession.parseAddress(strText);
        sixSession.open();
    }

    @Override
    public void connect() {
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

        // Cleared so a response from a previous attempt can't be mixed with this one.
        serverNo = "";
        password = "";

        retryCount = 0;
        statusCounter = 0;

        requestServerInfo();
    }

    @Override
    public void disconnect() {
        // Closing and releasing happen only if the link came up; an account obtained whose link
        // never opened is not released here.
        if (connected) {
            connected = false;
            if (sixSession != null) {
                sixSession.close();
            }

            releaseServer();
            serverNo = "";
            password = "";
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
        if (!isConnected())
            return;

        retryCount++;

        if (retryCount > 5)
            retryCount = 5;

        // 状态
        statusCounter++;
        // Every fifth tick while connected, the held account is refreshed with the service.
        if (statusCounter >= 5) {
            statusCounter = 0;
            updateServer();
        }
    }

    @Override
    public boolean sendString(String strMessage) {
        if (strMessage.length() <= 0)
            return false;

        if (connected) {
            sixSession.sendText(strMessage);
        }
        return true;
    }

    @Override
    public boolean sendBytes(byte[] buffer) {
        if (buffer == null || buffer.length <= 0)
            return false;

        if (connected) {
            // Raw bytes go out unchanged, unlike sendString, which sends text.
            sixSession.writeBytes(buffer.length, buffer);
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
