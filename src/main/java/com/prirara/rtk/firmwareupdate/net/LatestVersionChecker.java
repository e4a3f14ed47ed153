/*
 * Queries an update server for the newest app version and downloads files over HTTP, each on a
 * background thread. checkLatestVersion stores the caller's UpdateCallback in a shared field and
 * starts a worker. The worker builds the request map and calls requestLatestInfo, which POSTs it
 * as JSON and returns the raw body only when both the HTTP status and the body's code are 200. The
 * worker then reads the fields of the body's data object and passes them to onLatestInfo. The
 * requesting flag lets one check run at a time. downloadFile is independent and buffers the whole
 * response in memory before calling back.
 */
package com.prirara.rtk.firmwareupdate.net;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固件升级版本检测与下载
 */
public class LatestVersionChecker {

    /**
     * Top-level keys of the reply: KEY_CODE is compared with 200, and KEY_DATA names the object
     * that holds the version fields.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATA = "data";

    /**
     * Keys read from the data object. Each must be present with the matching type (String, or
     * Integer for upgrade and versionCode), or checkLatestVersion's parse throws.
     */
    private static final String KEY_APK_URL = "apkUrl";
    private static final String KEY_UPGRADE = "upgrade";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_VERSION_INTRODUCTION = "versionIntroduction";

    /**
     * Set by checkLatestVersion and read by requestLatestInfo to report JSON or I/O failures.
     * While it is null, requestLatestInfo only returns an empty string on failure.
     */
    private UpdateCallback callback;
    /**
     * True from the moment checkLatestVersion accepts a call until its worker finishes. It is
     * volatile so that the worker's reset in finally is seen by the next caller's check.
     */
    private volatile boolean requesting = false;

    /**
     * Both methods are invoked on the worker thread, not the caller's. Each onError call in this
     * class passes -1 with the exception message.
     */
    public interface UpdateCallback {
        void onError(int error, String message);

        void onLatestInfo(int upGrade, String apkUrl, int versionCode, String md5, String data);
    }

    /**
     * Called on the DownLoad_File thread. onFailure receives the exception message, which can be
     * null.
     */
    public interface DownloadCallback {
        void onSuccess(byte[] data);

        void onFailure(String msg);
    }

    /**
     * Blocks the calling thread for the whole exchange. It returns the body only when the HTTP
     * status and the JSON code are both 200. For example, HTTP 200 with a code of 500 in the body
     * yields an empty string.
     */
    public String requestLatestInfo(Map<String, Object> params, String API_URL) {
        HttpURLConnection connection = null;
        int responseCode = 0;
        String responseBody = "";
        try {
            // The path is appended directly, so API_URL is expected without a trailing slash.
            String REQUEST_URL = API_URL + "/api/v1/app/update/latestInfo";
            URL url = new URL(REQUEST_URL);
            connection = (HttpURLConnection) url.openConnection();
            // set request method
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            JSONObject jsonObject = new JSONObject(params);  // 将Map转换为JSON对象
            String jsonBody = jsonObject.toString();
            // write body
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.writeBytes(jsonBody);
            dos.flush();
            dos.close();
            // request
            responseCode = connection.getResponseCode();
            // getInputStream throws IOException for HTTP error statuses, so such replies end in
            // the catch below instead of reaching the JSON parse.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String temp;
            StringBuilder sb = new StringBuilder();
            // readLine strips line breaks, so a multi-line body is joined into one line before it
            // is parsed.
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
            }
            bufferedReader.close();
            responseBody = sb.toString();
            //get return code
            JSONObject jsonObj = new JSONObject(responseBody);
            // The cast unboxes an Integer. A non-integer code throws ClassCastException, which
            // this method does not catch, so it propagates to the caller.
            int code = (int) jsonObj.get(KEY_CODE);
            return (responseCode == HttpURLConnection.HTTP_OK && code == HttpURLConnection.HTTP_OK) ? responseBody : "";
        } catch (JSONException | IOException e) {
            // A failure reports -1 through the stored callback, then falls through to return an
            // empty string.
            if (callback != null) callback.onError(-1, e.getMessage());
        } finally {
            // Runs on success and on failure alike, after the body has been fully read or the
            // exchange has failed.
            if (connection != null) connection.disconnect();
        }
        return "";
    }

    /**
     * Each call starts its own thread and keeps the entire file in a byte array, so memory use
     * grows with the file size.
     */
    public void downloadFile(final String _url, final DownloadCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(_url);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    // 获取连接的输入流
                    InputStream inputStream = connection.getInputStream();

                    // 创建一个缓冲区
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                    // 创建一个字节输出流，用于保存下载的数据
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    // 读取数据并保存到字节输出流中
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // read returns -1 at end of stream. Only bytesRead bytes are copied because a
                    // read may fill the buffer partly.
                    while ((bytesRead = bufferedInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    // 关闭流
                    outputStream.close();
                    bufferedInputStream.close();
                    inputStream.close();
                    // 返回下载的数据
                    byte[] data = outputStream.toByteArray();
                    if (callback != null) callback.onSuccess(data);
                } catch (Exception e) {
                    // Any exception, checked or unchecked, is routed to onFailure. onSuccess and
                    // onFailure run on this background thread.
                    if (callback != null) callback.onFailure(e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (connection != null) connection.disconnect();
                }
            }
        });
        thread.setName("DownLoad_File");
        thread.start();
    }

    /**
     * Returns at once. A call that arrives while an earlier check is still running is dropped
     * without invoking its callback.
     */
    public void checkLatestVersion(final String appId,
                                   final String packageName,
                                   final int versionCode,
                                   final UpdateCallback _callback) {
        // Test-and-set under the lock, so two simultaneous callers cannot both start a worker. The
        // callback is stored so requestLatestInfo reports errors to the same listener.
        synchronized (this) {
            if (requesting) return;
            requesting = true;
            this.callback = _callback;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("appId", appId);
                    params.put("packageName", packageName);
                    params.put("versionCode", versionCode);
                    // An empty result means the request failed or was refused. Parse and I/O
                    // errors have already gone to onError through the stored field, while a
                    // non-200 code produces no callback.
                    String response = requestLatestInfo(params, "https://updates.example");
                    if (!response.isEmpty()) {
                        JSONObject resultObj = new JSONObject(response);
                        int code = (int) resultObj.get(KEY_CODE);
                        // Each get throws JSONException when its key is missing, and each cast
                        // throws ClassCastException on a wrong type. Both are reported as
                        // onError(-1, message).
                        JSONObject jsonObj = (JSONObject) resultObj.get(KEY_DATA);
                        String apkUrl = (String) jsonObj.get(KEY_APK_URL);
                        int upGrade = (int) jsonObj.get(KEY_UPGRADE);
                        int versionCode = (int) jsonObj.get(KEY_VERSION_CODE);
                        String md5 = (String) jsonObj.get(KEY_MD5);
                        String data = (String) jsonObj.get(KEY_VERSION_INTRODUCTION);
                        if (_callback != null)
                            _callback.onLatestInfo(upGrade, apkUrl, versionCode, md5, data);
                    }
                } catch (JSONException | ClassCastException e) {
                    if (_callback != null) _callback.onError(-1, e.getMessage());
                } finally {
                    // Cleared in finally, so the next checkLatestVersion call is accepted even
                    // after an exception in the worker.
                    requesting = false;
                }
            }
        });
        thread.setName("Get_Latest_Info!");
        thread.start();
    }

}
