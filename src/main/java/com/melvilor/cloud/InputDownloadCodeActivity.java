/*
 * Lets the user enter a share code of at least six characters, sends it with a time-based
 * signature as a JSON POST, and hands the file's download details back to the caller. A completed
 * code or an OK tap reaches onClick, which shows the waiting state and calls requestDownloadInfo.
 * The OkHttp callback runs on a background thread, so it only packs the reply into a Message for
 * messageHandler, which parses it on the main thread and either returns result 998 with the extras
 * or shows an error. The window is widened while open, and its saved attributes are written back
 * in onDestroy.
 */
package com.melvilor.cloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomShareCodeInputView;

import java.io.IOException;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class InputDownloadCodeActivity extends CommonBaseActivity implements View.OnClickListener
{
    private static final String shareApiUrl = "https://code-share.example/api/share";
    /**
     * Hashed first in buildAuthParams; its hex MD5 is then prefixed to the timestamp before the
     * second hash.
     */
    private static final String signingSalt = "YOUR_SIGNING_SALT";

    /**
     * Copy of the window attributes taken by adjustWindowSize before it widens the window, and
     * written back in onDestroy. Here it is replaced on every call, so it holds the attributes
     * that were current at the latest call.
     */
    private WindowManager.LayoutParams mParams = null;
    
    /**
     * Created while the activity is built on the main thread, so messages sent from OkHttp threads
     * are handled there. A what of 1 carries the raw response body under "Message", and a what of
     * 2 carries display text under "errorMessage".
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() 
    {
        @Override
        public void handleMessage(final Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Cleared before parsing so that the waiting state ends on success, on a
                    // server error and on a parse failure alike.
                    onAdjustStateChanged(false);

                    try
                    {
                        String receivedJson = msg.getData().getString("Message");

                        // The reply is wrapped three deep: the outer object's "body" is a JSON
                        // string holding "success", and its "data" is itself a JSON string with
                        // the file fields.
                        JSONObject response = new JSONObject(receivedJson);
                        String bodyText = response.getString("body");

                        JSONObject resultBody = new JSONObject(bodyText);
                        boolean isSuccess = resultBody.getBoolean("success");
                        if (isSuccess)
                        {
                            String dataStr = resultBody.getString("data");
                            JSONObject data = new JSONObject(dataStr);

                            Intent intent = new Intent();
                            intent.putExtra("downloadUrl", data.getString("downloadUrl"));
                            intent.putExtra("fileName", data.getString("fileName"));
                            intent.putExtra("fileSize", data.getLong("fileSize"));
                            intent.putExtra("expireTime", data.getString("expireTime"));

                            // The caller reads 998 as a found code with the extras downloadUrl,
                            // fileName, fileSize (a long) and expireTime attached.
                            setResult(998, intent);
                            finish();
                        }
                        else
                        {
                            showMessage(resultBody.getString("error"));
                        }
                    }
                    catch (Exception e)
                    {
                        // A missing key or malformed JSON at any of the three levels ends here,
                        // and the exception text is shown.
                        showMessage(e.toString());
                    }
                    break;

                case 2:
                    showMessage(msg.getData().getString("errorMessage"));
                    onAdjustStateChanged(false);
                    break;

                default:

                    break;
            }
        }
    };

    /**
     * The result is not returned. It arrives later through messageHandler as what 1 (body) or what
     * 2 (error text).
     */
    private void requestDownloadInfo(final String strCode)
    {
        JSONObject obj = new JSONObject();
        try
        {
            // tKey and tSecret are recomputed on each request, because the signature depends on
            // the current time.
            Map<String, String> authMap = buildAuthParams();
            obj.put("shareCode", strCode);
            obj.put("tKey", authMap.get("tKey"));
            obj.put("tSecret", authMap.get("tSecret"));
        }
        catch (Exception e)
        {
        }

        RequestBody req_body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), obj.toString());
        Request request = new Request.Builder()
                .url(shareApiUrl)
                .post(req_body)
                .addHeader("Content-Type", "application/json")
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // These callbacks run off the main thread, so each branch posts a Message instead of
        // touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Bundle bundle = new Bundle();
                // Transport failures such as timeouts or refused connections all map to the same
                // timeout prompt.
                bundle.putString("errorMessage", getString(R.string.string_prompt_connect_server_overtime));

                Message message = new Message();
                message.what = 2;
                message.setData(bundle);
                messageHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.isSuccessful())
                {
                    // The whole body is read here on the background thread; string() consumes and
                    // closes it.
                    String strValue = response.body().string();

                    Bundle bundle = new Bundle();
                    bundle.putString("Message", strValue);

                    Message message = new Message();
                    message.what = 1;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
                else
                {
                    // For a non-2xx status the body is closed unread, and a generic
                    // connection-error text is sent.
                    response.close();

                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", getString(R.string.SYS_GPRS_CONNECT_ERROR));

                    Message message = new Message();
                    message.what = 2;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Returns tKey, the current time as 14 digits (yyyyMMddHHmmss) in a fixed zone, and tSecret,
     * the lowercase hex MD5 of (hex MD5 of the salt + that timestamp). Below API 26 both time
     * values stay empty, so tKey is "" and tSecret hashes the salt's hex digest alone.
     */
    private static Map<String, String> buildAuthParams()
    {
        String tKey = "";
        String timestamp = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            tKey = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            timestamp = tKey;
        }

        StringBuilder sbBuilder = new StringBuilder();
        try
        {
            // digest() resets the instance after each call, which lets the same object compute the
            // second hash.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(signingSalt.getBytes());

            String saltMd5 = "";
            {
                StringBuilder hexString = new StringBuilder();
                for (byte b : hash)
                {
                    // %02x on a byte gives two lowercase hex digits and treats negative bytes as
                    // unsigned, so 0x0A gives "0a" and -1 gives "ff". The 16-byte digest becomes
                    // 32 characters.
                    hexString.append(String.format("%02x", b));
                }
                saltMd5 = hexString.toString();
            }

            hash = digest.digest((saltMd5 + timestamp).getBytes());
            for (byte b : hash)
            {
                sbBuilder.append(String.format("%02x", b));
            }
        }
        catch (Exception e)
        {
        }

        // requestDownloadInfo reads these two keys by name.
        Map<String, String> params = new HashMap<>();
        params.put("tKey", tKey);
        params.put("tSecret", sbBuilder.toString());

        return params;
    }

    /**
     * The OK button is enabled only while the input view reports a complete code. Completion also
     * calls onClick directly, so a finished code is sent without a tap.
     */
    private void initViews()
    {
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Cancel, this);

        CustomShareCodeInputView editDownloadCodeInput = (CustomShareCodeInputView) findViewById(R.id.edit_share_code_input);

        editDownloadCodeInput.setInputCallback(new CustomShareCodeInputView.InputCallback() {
            @Override
            public void onCodeChanged(boolean isCompleted)
            {
                setViewEnabled(R.id.button_OK, isCompleted);

                if (isCompleted)
                {
                    onClick(findViewById(R.id.button_OK));
                }
            }
        });

        adjustWindowSize();
    }

    /**
     * Sets the window to 95% of the display width and dims what is behind it to 0.2. For example,
     * a 1080 px wide display gives (int)(1080 * 0.95) = 1026.
     */
    private void adjustWindowSize()
    {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);

        // 修改窗口大小
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        mParams = new WindowManager.LayoutParams();
        mParams.copyFrom(params);
        params.width = (int) (point.x * 0.95);
        params.dimAmount = 0.2f;
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Cancel)
        {
            finish();
        }
        else if (v.getId() == R.id.button_OK)
        {
            CustomShareCodeInputView editDownloadCodeInput = (CustomShareCodeInputView) findViewById(R.id.edit_share_code_input);

            String downloadCode = editDownloadCodeInput.getText();
            // Codes shorter than six characters are ignored without a message.
            if (downloadCode.length() < 6)
            {
                return;
            }

            // Shows the waiting state. messageHandler clears it on both the success and the error
            // path.
            onAdjustStateChanged(true);
            requestDownloadInfo(downloadCode);
        }
    }

    /**
     * The layout is inflated again and all listeners are rebound, because the old view objects are
     * replaced.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_input_share_code);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_share_code);

        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Null only if adjustWindowSize never ran.
        if (mParams != null)
        {
            getWindow().setAttributes(mParams);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // On API 26 exactly, every orientation request is dropped; other levels pass it on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Hardware keys 0–9 become single digits; for example, KEYCODE_7 − KEYCODE_0 = 7 gives
        // "7". The event still goes to super, so default key handling continues.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
        {
            CustomShareCodeInputView editDownloadCodeInput = (CustomShareCodeInputView) findViewById(R.id.edit_share_code_input);
            editDownloadCodeInput.appendText(TextFormat.formatInt(keyCode - KeyEvent.KEYCODE_0));
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }
}
