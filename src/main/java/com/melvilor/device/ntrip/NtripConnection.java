/*
 * Obtains per-device caster credentials from a web service, then streams correction data through
 * an NtripClient, reporting progress to the inherited listener as NtripNetworkState values.
 * connect resets the session and calls requestNtripInfo. Its asynchronous reply stores serverNo
 * and serverPassword and calls connectLinker, and the client's connect callback, not open(), sets
 * the connected flag. While connected, onTimerTick sends updateNtrip every 60th tick; disconnect
 * cancels any pending credential call, closes the client and calls releaseNtrip before clearing
 * the credentials. Every service call sends an AES-encrypted, Base64 JSON parameter and decrypts
 * the reply's data field with the same key, and a static expiry-time cache shared by all instances
 * is filled by requestExpireTime.
 */
package com.melvilor.device.ntrip;

import android.net.Network;
import android.util.Base64;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.NtripClient;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.CoordinateSystem;
import app.device.control.NetworkEventDispatcher;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NtripConnection extends NtripConnection2
{
    /**
     * Created on the first connectLinker call and reused for later sessions; null until then, so
     * sendString and sendBytes reach it only once connected has been set.
     */
    private NtripClient linker = null;

    /**
     * Chooses the caster port in connectLinker; a change takes effect on the next connect and does
     * not reopen a live link.
     */
    private CoordinateSystem coordinateType = CoordinateSystem.TYPE_CGCS2000;

    /**
     * Credentials returned by the service; an empty serverNo means no session is held, and
     * releaseNtrip and updateNtrip then return early.
     */
    private String serverNo = "";

    private String serverPassword = "";

    /**
     * Set true only in the client's successful connect callback and cleared before every close, so
     * it tracks the link, not the login request.
     */
    private boolean connected = false;

    /**
     * Incremented per tick while connected, held at 5, and reset by connect.
     */
    private int retryCount = 0;

    /**
     * Ticks since the last keep-alive; reset on connect and after each updateNtrip.
     */
    private int keepAliveCount = 0;

    /**
     * Blocks a second requestNtripInfo while one is in flight; cleared in both callbacks and when
     * disconnect cancels the call.
     */
    private boolean fetchingInfo = false;

    /**
     * Last credential request, kept so disconnect can cancel it; the callbacks check isCanceled
     * and then return without reporting any state.
     */
    private Call infoCall = null;

    /**
     * Shared across instances: empty means never fetched, a single space means the service
     * answered with a non-200 code, anything else is the service's value.
     */
    private static String expireTime = "";

    private static final String aesKey = "YOUR_AES_KEY_16B";

    /**
     * Base64-decodes, then AES-decrypts with the same key and transformation string as encrypt.
     * The bare "AES" transformation leaves mode and padding to the provider default, so both
     * methods must use the same string. Any failure returns null, which makes the caller's JSON
     * parse throw inside its try block.
     */
    private static String decrypt(String encryptedString) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedString, Base64.DEFAULT));
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the HTTP callback thread once credentials arrive; the client and its two callbacks
     * are built only once, and received buffers go straight to the listener.
     */
    private void connectLinker()
    {
        if (linker == null)
        {
            linker = new NtripClient();
            linker.setReceiver(new ReceiveCallback() {
                @Override
                public void onReceiverCallBack(int lengthData, byte[] vBuffer) {
                    if (listener != null) {
                        listener.onDataReceived(lengthData, vBuffer);
                    }
                }
            });

            linker.setListener(new IoListener()
            {
                @Override
                public void onConnectResult(boolean bResult) {

                    // On success the listener gets two reports in order, CONNECT_SUCCEED then
                    // LOGON_SUCCEED; on failure it gets only CONNECT_FAILLD.
                    if (bResult)
                    {
                        connected = true;
                        if( listener != null)
                        {
                            listener.onStateChanged(NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED);
                        }

                        networkState = NtripNetworkState.NETWORK_STATE_LOGON_SUCCEED;
                    }
                    else
                    {
                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                    }
                    // Notify status
                    if( listener != null) {
                        listener.onStateChanged(networkState);
                    }
                }

                @Override
                public void onDisconnected() {
                    networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
                    // Notify status
                    if (listener != null && connected) {
                        listener.onStateChanged(networkState);
                    }
                    connected = false;
                }
            });
        }

        // Clearing the flag before close means a disconnect callback raised by that close reaches
        // no listener; the same client is then reopened.
        if( connected)
        {
            connected = false;
            linker.close();
        }

        // Port by coordinate system: CGCS2000 8003, ITRF2008 8001, WGS84 8002; any other value
        // leaves the port at 0.
        int iPort = 0;
        switch (this.coordinateType) {
            case TYPE_CGCS2000:
                iPort = 8003;
                break;
            case TYPE_ITRF2008:
                iPort = 8001;
                break;
            case TYPE_WGS84:
                iPort = 8002;
                break;
        }

        // Builds five colon-separated fields (host, port, mount point, user, password); with
        // CGCS2000 the second field is 8003 and the last two are serverNo and serverPassword.
        linker.parseAddress(TextFormat.format2("%s:%d:%s:%s:%s",
                "caster.example", iPort,
"RTCM33GRCEJ", serverNo, serverPassword));
        linker.open();
    }

    /**
     * Encrypts the string's platform-charset bytes and returns Base64 with DEFAULT flags, which
     * inserts line breaks in long output; any failure prints a stack trace and returns null.
     */
    private static String encrypt(String data)
    {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encrypted = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static, so only one expiry request runs at a time across all instances; cleared at the start
     * of both callbacks.
     */
    private static boolean requesting = false;

    public static void refreshExpireTime()
    {
        requestExpireTime(false);
    }

    /**
     * Every path that ends (cache hit, network failure, bad JSON, HTTP error or success) posts
     * event index 3, so observers can re-read getExpireTime. Only the early return while a request
     * is already running posts nothing.
     */
    public static void requestExpireTime(boolean bForce)
    {
        if (!expireTime.isEmpty() && !bForce)
        {
            NetworkEventDispatcher.postIndex(3);
            return;
        }
        if (requesting)
            return;

        requesting = true;

        JSONObject jsParam = new JSONObject();

        // A failure to add the serial is swallowed and the request goes out with an empty object.
        try {
            jsParam.put("sn", getDeviceSn());
        } catch (Exception e) {

        }

        String para = encrypt(jsParam.toString());

        FormBody formBody = new FormBody.Builder()
                .add("username", "USERNAME_PLACEHOLDER")
                .add("password", "PASSWORD_PLACEHOLDER")
                .add("para", para)
                .build();

        Request request = new Request.Builder()
                .url("https://service.example/open_v2/farm_info/v1/serviceRecord/chtInfo/getChtInfoExpireTime")
                .method("POST", formBody)
                .addHeader("X-Sn", getDeviceSn())
                .addHeader("X-Soft-Type", "gsMaster")
                .addHeader("X-Region", AppUtils.isChinaRegion() ? "cn" : "fn")
                .addHeader("X-Ver", "v1.23")
                .addHeader("X-Current-Time", String.valueOf(System.currentTimeMillis()))
                .addHeader("X-Lng", TextFormat.format2("%.8f", LocationManager2.getInstance().getLongitude()))
                .addHeader("X-Lat", TextFormat.format2("%.8f", LocationManager2.getInstance().getLatitude()))
                .addHeader("X-Net-Type", "4G")
                .addHeader("X-Requestid", SoftwareLicense.getAndroidId())
                .addHeader("X-Debug", "n")
                .addHeader("X-Pass", "aes1")
                .addHeader("X-Language", AppUtils.getLocale().getLanguage())
                .addHeader("Content-Type", "application/json")
                .build();

        OkHttpClient client = new OkHttpClient();

        // Callbacks run on an OkHttp worker thread, not the main thread.
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                requesting = false;
                NetworkEventDispatcher.postIndex(3);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                requesting = false;
                if (response.isSuccessful())
                {
                    String responseData = response.body().string();
                    try
                    {
                        JSONObject jsonObject = new JSONObject(responseData);

                        int code = jsonObject.getInt("code");

                        // A non-200 code stores a single space, so later unforced calls treat the
                        // cache as filled, while the trim check in requestNtripInfo still treats
                        // it as blank.
                        if (code == 200)
                        {
                            JSONObject jsData = new JSONObject(decrypt(jsonObject.getString("data")));
                            expireTime = jsData.getString("expireTime");
                        }
                        else
                        {
                            expireTime = " ";
                        }

                        NetworkEventDispatcher.postIndex(3);
                    }
                    catch (Exception ex)
                    {
                        NetworkEventDispatcher.postIndex(3);
                    }
                }
                else
                {
                    NetworkEventDispatcher.postIndex(3);
                }
            }
        });
    }

    public static String getDeviceSn()
    {
        return CmccNtripSource.getSerialNumber();
    }

    /**
     * The body's currentTime is in seconds (e.g. 12345 ms becomes "12"), while the X-Current-Time
     * header carries milliseconds.
     */
    private void requestNtripInfo()
    {
        if( fetchingInfo){
            return ;
        }

        fetchingInfo = true;
        JSONObject jsParam = new JSONObject();
        // 构建参数
        try {
            jsParam.put("uid", SoftwareLicense.getAndroidId());
            jsParam.put("sn", getDeviceSn());
            jsParam.put("attr", "");
            jsParam.put("softType", 4);
            jsParam.put("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
            jsParam.put("ntripType", 2);

        } catch (Exception e) {
        }

        String para = encrypt(jsParam.toString());

        FormBody formBody = new FormBody.Builder()
                .add("username", "USERNAME_PLACEHOLDER")
                .add("password", "PASSWORD_PLACEHOLDER")
                .add("para", para)
                .build();
        Request request = new Request.Builder()
                .url("https://service.example/open_v2/diff_pos/v1/ntrip/getNtripInfo")
                .method("POST", formBody)
                .addHeader("X-Sn", getDeviceSn())
                .addHeader("X-Soft-Type", "gsMaster")
                .addHeader("X-Region", AppUtils.isChinaRegion() ? "cn" : "fn")
                .addHeader("X-Ver", "v1.23")
                .addHeader("X-Current-Time", String.valueOf(System.currentTimeMillis()))
                .addHeader("X-Lng", TextFormat.format2("%.8f", LocationManager2.getInstance().getLongitude()))
                .addHeader("X-Lat", TextFormat.format2("%.8f", LocationManager2.getInstance().getLatitude()))
                .addHeader("X-Net-Type", "4G")
                .addHeader("X-Requestid", SoftwareLicense.getAndroidId())
                .addHeader("X-Debug", "n")
                .addHeader("X-Pass", "aes1")

                .addHeader("X-Language", AppUtils.getLocale().getLanguage())
                .addHeader("Content-Type", "application/json")
                .build();
        OkHttpClient client = new OkHttpClient();
        infoCall = client.newCall(request);
        infoCall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                fetchingInfo = false;
                // A call cancelled by disconnect ends silently, with no toast and no state report.
                if (call.isCanceled()) {
                    return;
                }
                AppUtils.showToast("连接服务器失败", true);
                networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                if( listener != null) {
                    listener.onStateChanged(networkState);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                fetchingInfo = false;
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                if (response.isSuccessful())
                {
                    String responseData = response.body().string();

                    try
                    {
                        JSONObject jsonObject = new JSONObject(responseData);

                        int code = jsonObject.getInt("code");

                        if (code == 200)
                        {
                            JSONObject jsData = new JSONObject(decrypt(jsonObject.getString("data")));

                            int status = jsData.getInt("status");
                            // Status 1 means credentials were granted; any other status turns
                            // auto-connect off and reports LOGON_FAILLD.
                            if (status == 1)
                            {
                                serverNo = jsData.getString("serverNo");
                                serverPassword = jsData.getString("password");

                                connectLinker();
                            }
                            else
                            {
                                CorsParamConfig.getInstance().setAutoConnect(false);

                                // An alert appears only when no expiry time is known (empty or the
                                // single-space marker); status 99 gets a fixed message, and other
                                // statuses show the service's info text.
                                if (expireTime.trim().isEmpty())
                                {
                                    if (status == 99)
                                    {
                                        AppUtils.showAlert("账号已到期，请联系经销商！", true);
                                    }
                                    else
                                    {
                                        AppUtils.showAlert(jsData.getString("info"), true);
                                    }
                                }

                                networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                                if (listener != null)
                                {
                                    listener.onStateChanged(networkState);
                                }
                            }
                        }
                        else {
                           // A non-200 code is handled like a refused login: auto-connect off, the
                           // service message shown, LOGON_FAILLD reported.
                           CorsParamConfig.getInstance().setAutoConnect(false);
                            AppUtils.showAlert(jsonObject.getString("msg"), true);

                            networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
                            if( listener != null) {
                                listener.onStateChanged(networkState);
                            }

                        }
                    }
                    catch (Exception ex) {
                        // Bad JSON, missing keys or a null from decrypt land here and count as a
                        // connection failure, not a refused login.
                        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                        if( listener != null) {
                            listener.onStateChanged(networkState);
                        }
                    }
                }
                else {
                    // HTTP error status: the body is closed unread and the result is reported as
                    // CONNECT_FAILLD.
                    response.close();
                    showError("服务器错误!");
                    networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
                    if( listener != null) {
                        listener.onStateChanged(networkState);
                    }
                }
            }
        });

    }


    /**
     * Never waits. An empty cache starts an asynchronous refresh and meanwhile returns the
     * license's primary expiry, formatted as an integer, when it is below 29990101; otherwise it
     * returns the cache as it is, possibly still empty.
     */
    public static String getExpireTime()
    {
        if (expireTime.isEmpty())
        {
            refreshExpireTime();

            if (SoftwareLicense.getInstance().getPrimaryExpiry() < 29990101)
                return TextFormat.formatInt(SoftwareLicense.getInstance().getPrimaryExpiry());
        }
        return expireTime;
    }

    /**
     * Tells the service the session has ended; fire and forget, with the reply closed and its
     * outcome ignored.
     */
    private void releaseNtrip()
    {
        if( serverNo.isEmpty()){
            return ;
        }

        JSONObject jsParam = new JSONObject();
        // 构建参数
        try {
            jsParam.put("uid", SoftwareLicense.getAndroidId());
            jsParam.put("sn", getDeviceSn());
            jsParam.put("ntripType", 2);
            jsParam.put("attr", "");
            jsParam.put("softType", 4);

        } catch (Exception e) {
        }

        String para = encrypt(jsParam.toString());

        FormBody formBody = new FormBody.Builder()
                .add("username", "USERNAME_PLACEHOLDER")
                .add("password", "PASSWORD_PLACEHOLDER")
                .add("para", para)
                .build();

        Request request = new Request.Builder()
                .url("https://service.example/open_v2/diff_pos/v1/ntrip/releaseNtrip")
                .method("POST", formBody)
                .addHeader("X-Sn", getDeviceSn())
                .addHeader("X-Soft-Type", "gsMaster")
                .addHeader("X-Region", AppUtils.isChinaRegion() ? "cn" : "fn")
                .addHeader("X-Ver", "v1.23")
                .addHeader("X-Current-Time", String.valueOf(System.currentTimeMillis()))
                .addHeader("X-Lng", TextFormat.format2("%.8f", LocationManager2.getInstance().getLongitude()))
                .addHeader("X-Lat", TextFormat.format2("%.8f", LocationManager2.getInstance().getLatitude()))

                .addHeader("X-Net-Type", "4G")
                .addHeader("X-Requestid", SoftwareLicense.getAndroidId())
                .addHeader("X-Debug", "n")
                .addHeader("X-Pass", "aes1")
                .addHeader("X-Language", AppUtils.getLocale().getLanguage())
                .addHeader("Content-Type", "application/json")
                .build();

        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                response.isSuccessful();
                response.close();
            }
        });

    }



    /**
     * Keep-alive report for the current serverNo, sent every 60th connected tick; a failed report
     * is ignored and does not touch the link.
     */
    private void updateNtrip()
    {
        if( serverNo.isEmpty()){
            return ;
        }

        JSONObject jsParam = new JSONObject();

        // 构建参数
        try {

            jsParam.put("uid", SoftwareLicense.getAndroidId());
            jsParam.put("sn", getDeviceSn());
            jsParam.put("serverNo", serverNo);
            jsParam.put("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
            jsParam.put("ntripType", 2);

        } catch (Exception e) {
        }

        String para = encrypt(jsParam.toString());

        FormBody formBody = new FormBody.Builder()
                .add("username", "USERNAME_PLACEHOLDER")
                .add("password", "PASSWORD_PLACEHOLDER")
                .add("para", para)
                .build();

        Request request = new Request.Builder()
                .url("https://service.example/open_v2/diff_pos/v1/ntrip/updateNtrip")
                .method("POST", formBody)
                .addHeader("X-Sn", getDeviceSn())
                .addHeader("X-Soft-Type", "gsMaster")
                .addHeader("X-Region", AppUtils.isChinaRegion() ? "cn" : "fn")
                .addHeader("X-Ver", "v1.23")
                .addHeader("X-Current-Time", String.valueOf(System.currentTimeMillis()))
                .addHeader("X-Lng", TextFormat.format2("%.8f", LocationManager2.getInstance().getLongitude()))
                .addHeader("X-Lat", TextFormat.format2("%.8f", LocationManager2.getInstance().getLatitude()))
                .addHeader("X-Net-Type", "4G")
                .addHeader("X-Requestid", SoftwareLicense.getAndroidId())
                .addHeader("X-Debug", "n")
                .addHeader("X-Pass", "aes1")
                .addHeader("X-Language", AppUtils.getLocale().getLanguage())
                .addHeader("Content-Type", "application/json")
                .build();

        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                response.isSuccessful();
                response.close();

            }
        });

    }

    private void showError( String e)
    {
        AppUtils.showToast(e, true);

    }

	@Override
    public void connect()
	{
		// Repeat calls do nothing while connected or while a request is pending; the state stays
		// CONNECT_ING until a callback moves it.
		if( isConnected())
		{
			return;
		}
		
        if(networkState == NtripNetworkState.NETWORK_STATE_CONNECT_ING)
        {
		    return;
        }

        String serialNumber = getDeviceSn();
        // Without a foreground activity, or with a serial shorter than 9 characters, nothing is
        // requested: auto-connect is disabled and CONNECT_FAILLD reported.
        if (AppUtils.topActivity == null || serialNumber.length()< 9 )
        {
            CorsParamConfig.getInstance().setAutoConnect(false);
            networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
            if( listener != null) {
                listener.onStateChanged(networkState);
            }
            return ;
        }
        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
        if( listener != null) {
            listener.onStateChanged(networkState);
        }

		// Credentials and counters are reset before the request, so a serverNo from an earlier
		// session is never reused.
		serverNo = "";
		serverPassword = "";
		retryCount = 0;
		keepAliveCount = 0;

        requestNtripInfo();
	}

	@Override
	public void disconnect() 
	{
		// Cancel first so a late credential reply cannot reach connectLinker after disconnect.
		if (infoCall != null)
		{
			infoCall.cancel();
			fetchingInfo = false;
		}
		if (this.connected)
		{
			this.connected= false;
			if( linker != null) {
				linker.close();
			}

			// Must run before serverNo is cleared below, since releaseNtrip skips the call when
			// serverNo is empty.
			releaseNtrip();


			serverNo = "";
			serverPassword = "";
		}
        // Reported even when no session existed, so the listener always ends in
        // DISCONNECT_SUCCEED.
        networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
        if( listener != null) {
            listener.onStateChanged(networkState);
        }
	}

	@Override
	public NtripMode getMode()
	{
		return NtripMode.MODE_ALLY_NAV;
	}


	@Override
	public boolean isConnected() 
	{
		return connected;
	}

	@Override
	public void onTimerTick()
	{
		if (!isConnected())
		{
			return;
		}
		
		// Counts only while connected and stops at 5.
		retryCount++;
		if (retryCount > 5)
		{
			retryCount = 5;
		}
		keepAliveCount++;
		// Every 60th connected tick sends a keep-alive, e.g. ticks 60, 120 and 180 after the link
		// came up.
		if (keepAliveCount >= 60)
		{
			keepAliveCount = 0;
            updateNtrip();
		}
	}

	@Override
	public boolean sendString(String strOut)
	{
		// Empty text is refused and null text throws; non-empty text returns true even when not
		// connected, in which case it is dropped.
		if (strOut.length() <= 0)
		{
			return false;
		}

        if (connected){
            linker.sendText(strOut);
        }
		
		return true;
	}

	@Override
	public boolean sendBytes(byte[] vBytes)
	{
		// Null or empty input is refused; otherwise returns true even when not connected, in which
		// case the bytes are dropped.
		if (vBytes == null || vBytes.length <= 0)
		{
			return false;
		}

		if (connected)
		{
			linker.writeBytes(vBytes.length, vBytes);
		}
		
		return true;
	}

    /**
     * Only stored; the port changes on the next connectLinker call.
     */
    @Override
    public void setCoordinateSystem(CoordinateSystem coordinateType)
    {
        this.coordinateType = coordinateType;
    }

    @Override
    public void connectNetwork(Network network) {

    }


}
