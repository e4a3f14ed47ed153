package com.melvilor.device.ntrip;

import com.melvilor.base.TextFormat;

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

/**
 * The cloud-map CORS account of this receiver's serial number, looked up for a receiver that
 * connects to the caster itself (the QXWZ command set): the same service and steps as
 * NtripCorsClient2 (serial check, first GGA upload, account fetch), but the account is handed to
 * the listener instead of opening a stream here. While active, keepAlive uploads the GGA every 30
 * ticks, which keeps the account assigned and refreshes its expiry time.
 */
public class NtripCorsClient {

    public interface AccountListener {
        void onAccountResult(boolean found, String address, String user, String password);
    }

    private static final NtripCorsClient instance = new NtripCorsClient();

    private AccountListener listener = null;
    private boolean active = false;
    private boolean accountFound = false;
    private String expiredTime = "";
    private int countdown = 0;

    public static NtripCorsClient getInstance() {
        return instance;
    }

    public void start(AccountListener accountListener) {
        listener = accountListener;
        active = true;
        accountFound = false;
        countdown = 30;
        if (NtripCorsClient2.getSn().isEmpty()) {
            finish(false, "", "", "");
            return;
        }
        call(newRequest("https://mall.sncors.com/api/open/rtkSn/info").build(), 1);
    }

    public void stop() {
        active = false;
        accountFound = false;
        listener = null;
    }

    public boolean isActive() {
        return active;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    /**
     * Called on every NtripManager tick; idle unless an account was found.
     */
    public void keepAlive() {
        if (!active || !accountFound) {
            return;
        }
        if (--countdown < 0) {
            countdown = 30;
            uploadGga();
        }
    }

    private void uploadGga() {
        String gga = NtripManager.getInstance().getGga();
        if (gga.isEmpty()) {
            // Without a position the account is asked for directly.
            if (!accountFound) {
                fetchAccount();
            }
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("gga", gga);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        call(newRequest("https://mall.sncors.com/api/open/rtkSn/setGGA").post(body).build(), 2);
    }

    private void fetchAccount() {
        call(newRequest("https://mall.sncors.com/api/open/rtkSn/getCors").post(new FormBody.Builder().build()).build(), 3);
    }

    private Request.Builder newRequest(String url) {
        String stringTimeStamp = TextFormat.format2("%d", System.currentTimeMillis());
        return new Request.Builder()
                .addHeader("secretId", NtripCorsClient2.getSecretId())
                .addHeader("timeStamp", stringTimeStamp)
                .addHeader("sign", NtripCorsClient2.sign(stringTimeStamp))
                .addHeader("sn", NtripCorsClient2.getSn())
                .url(url);
    }

    /**
     * step 1 = serial check, 2 = GGA upload, 3 = account fetch.
     */
    private void call(Request request, final int step) {
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (step != 2) {
                    finish(false, "", "", "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!active) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    if (!response.isSuccessful() || json.getInt("code") != 200) {
                        if (step != 2 || !accountFound) {
                            finish(false, "", "", "");
                        }
                        return;
                    }
                    JSONObject data = json.has("data") ? new JSONObject(json.getString("data")) : new JSONObject();
                    if (data.has("expiredTime")) {
                        expiredTime = data.getString("expiredTime");
                    }
                    if (step == 1) {
                        uploadGga();
                    } else if (step == 2) {
                        if (!accountFound) {
                            fetchAccount();
                        }
                    } else {
                        accountFound = true;
                        finish(true, data.getString("corsIp"), data.getString("accountName"), data.getString("accountPassword"));
                    }
                } catch (Exception e) {
                    if (step != 2) {
                        finish(false, "", "", "");
                    }
                }
            }
        });
    }

    private void finish(boolean found, String address, String user, String password) {
        AccountListener current = listener;
        if (!found) {
            active = false;
        }
        if (current != null) {
            current.onAccountResult(found, address, user, password);
        }
    }
}
