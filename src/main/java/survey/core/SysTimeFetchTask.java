/*
 * Runnable that performs one HTTP GET, reads the whole body and, on a 200 response, parses a JSON
 * envelope to update the owning controller's syncEnabled flag. It runs on the shared executor. The
 * listener must be a TimeSyncCallback, because the result is delivered by casting to it and
 * writing the controller field directly. A failure at any step leaves the flag as it was.
 */
package survey.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class SysTimeFetchTask implements Runnable {
    public final String url;
    public final TimeSyncListener listener;

    public SysTimeFetchTask(String url, TimeSyncListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void run() {
        String result = "";
        boolean success = false;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connecting and reading each wait at most 30 s before an IOException ends the
            // attempt.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0;");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            conn.getContentLength();
            int code = conn.getResponseCode();
            // Only status 200 reads the body; any other code builds a message string and leaves
            // success false.
            if (code == 200) {
               inputStream = conn.getInputStream();
               baos = new ByteArrayOutputStream();
               byte[] bytes = new byte[1024];
               int len;
               // Copies the body in 1024-byte chunks until the end of the stream; toString decodes
               // it with the platform default charset.
               while ((len = inputStream.read(bytes)) != -1) {
                   baos.write(bytes, 0, len);
               }
               result = baos.toString();
               success = true;
            } else {
               result = "\u8bf7\u6c42\u5931\u8d25 code:" + conn.getResponseCode();
            }
        } catch (IOException e) {
            // Timeouts and connection errors land here, and success stays false because it is only
            // set after a full read.
            result = e.getMessage();
        } finally {
            // An error while closing overwrites result but does not reset success, so a body that
            // was fully read is still parsed.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                result = e.getMessage();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (success) {
            TimeSyncCallback callback = (TimeSyncCallback) listener;
            SysTimeResponse r = new SysTimeResponse();
            // Every key read here must exist with the right type, or the JSON call throws; r.code
            // is assigned last, so any exception leaves it 0 and the flag untouched.
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");
                data.getString("sysDateTime");
                data.getLong("time");
                r.enable = data.getBoolean("enable");
                r.code = code;
            } catch (Exception e) {
                // an unparsable response leaves the current setting unchanged
            }
            // Example: a body with code 200 and data.enable false sets syncEnabled to false, after
            // which calculateLaserCoordinate returns zeros; a body code of 500 changes nothing.
            if (r.code == 200) {
                callback.controller.syncEnabled = r.enable;
            }
        }
    }
}
