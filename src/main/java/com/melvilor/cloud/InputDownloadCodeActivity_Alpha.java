/*
 * Looks up a download code of at least four digits with a plain GET whose path ends in the code,
 * and returns to the caller a download link and file name built from the reply. onClick shows the
 * waiting state and calls requestDownloadInfo. The OkHttp callbacks forward the body or error text
 * as a Message to messageHandler, which runs on the main thread, checks the flat JSON reply, and
 * either sets result 998 and finishes or shows a prompt. The window is widened on create and on
 * configuration change, and the attributes saved on first use are restored in onDestroy.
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
import com.melvilor.base.widget.CustomDownloadCodeInputView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class InputDownloadCodeActivity_Alpha extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Filled only on the first adjustWindowSize call, so later calls from onConfigurationChanged
     * never overwrite the pre-resize attributes that onDestroy restores.
     */
    private WindowManager.LayoutParams mParams = null;

    /**
     * what 1 carries the response body under "Message"; what 2 carries display text under
     * "errorMessage".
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
                    // Cleared first so the waiting state ends whatever the parse outcome.
                    onAdjustStateChanged(false);

                    try
                    {
                        String receivedJson = msg.getData().getString("Message");

                        JSONObject resultBody = new JSONObject(receivedJson);
                        // isNull is true for both missing keys and JSON nulls. A reply lacking all
                        // three file fields is taken as an invalid code.
                        if (resultBody.isNull("realname") && resultBody.isNull("name") && resultBody.isNull("suffix"))
                        {
                            showMessageById(R.string.string_share_code_no_vaild);
                        }
                        else
                        {
                            Intent intent = new Intent();
                            // The "name" field fills the %s of the download path. fileName joins
                            // realname and suffix with a dot; for example, "report" and "pdf" give
                            // "report.pdf".
                            intent.putExtra("downloadUrl", TextFormat.format2("https://files-portal.example/api/files/%s", resultBody.getString("name")));
                            intent.putExtra("fileName", TextFormat.format2("%s.%s", resultBody.getString("realname"), resultBody.getString("suffix")));
                            // An absent or null "time" gives an empty expireTime.
                            intent.putExtra("expireTime", resultBody.isNull("time") ? "" : resultBody.getString("time"));

                            // Only downloadUrl, fileName and expireTime are attached here; no
                            // fileSize extra is put.
                            setResult(998, intent);
                            finish();
                        }
                    }
                    catch (Exception e)
                    {
                        // Shows the exception text when the body is not JSON or a field read
                        // fails.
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
     * The code is appended as is to the URL path, and the request is a GET with no body or
     * signature fields.
     */
    private void requestDownloadInfo(final String strCode)
    {
        String url = "https://files-portal.example/api/cloud/info/get_by_id/" + strCode;
        Request request = new Request.Builder().url(url).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Bundle bundle = new Bundle();
                // Any transport failure is reported with the timeout prompt.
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
                    // string() reads the whole body on the callback thread and closes it.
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
                    Bundle bundle = new Bundle();
                    // The body of a non-2xx reply is closed unread before the error text is sent.
                    response.close();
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
     * The input callback here only toggles the OK button, so a complete code is sent only on an OK
     * tap.
     */
    private void initViews()
    {
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Cancel, this);

        CustomDownloadCodeInputView editDownloadCodeInput = (CustomDownloadCodeInputView) findViewById(R.id.edit_download_code_input);
        editDownloadCodeInput.setInputCallback(new CustomDownloadCodeInputView.InputCallback()
        {
            @Override
            public void onStateChanged(boolean isCompleted)
            {
                setViewEnabled(R.id.button_OK, isCompleted);
            }
        });

        adjustWindowSize();
    }

    /**
     * Window width becomes 95% of the display width, with dim 0.2; a 720 px display gives 684.
     */
    private void adjustWindowSize()
    {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);

        // 修改窗口大小
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        if (mParams == null)
        {
            mParams = new WindowManager.LayoutParams();
            mParams.copyFrom(params);
        }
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
            CustomDownloadCodeInputView editDownloadCodeInput = (CustomDownloadCodeInputView) findViewById(R.id.edit_download_code_input);
            String downloadCode = editDownloadCodeInput.getText();
            // Codes shorter than four digits are ignored without a message.
            if (downloadCode.length() < 4)
            {
                return;
            }

            onAdjustStateChanged(true);
            requestDownloadInfo(downloadCode);
        }
    }

    /**
     * Only the window size is recomputed. The layout is not inflated again, so the digits already
     * entered stay in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        adjustWindowSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_download_code);

        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mParams != null)
        {
            getWindow().setAttributes(mParams);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // On API 26 exactly, orientation requests are dropped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Each hardware digit key is passed as a one-digit string, e.g. KEYCODE_3 gives "3". super
        // still handles the event.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
        {
            CustomDownloadCodeInputView editDownloadCodeInput = (CustomDownloadCodeInputView) findViewById(R.id.edit_download_code_input);
            editDownloadCodeInput.appendDigit(TextFormat.formatInt(keyCode - KeyEvent.KEYCODE_0));
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }
}
