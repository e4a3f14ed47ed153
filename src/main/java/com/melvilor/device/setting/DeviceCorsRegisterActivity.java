/*
 * Lets the user type or scan a redeem code and posts it, with the connected device's serial
 * number, as form data to a CORS redeem endpoint over OkHttp. The Activation button leads to
 * submitRedeemCode, which marks the screen busy through onAdjustStateChanged(true) and enqueues
 * the request. The OkHttp callbacks run off the UI thread, so they report each outcome as a
 * Message to messageHandler. The handler then clears the busy state and either refreshes the
 * expiry date and closes, or shows the error text. Scanning goes through checkCameraPermission and
 * the ZXing IntentIntegrator, and onActivityResult writes the scanned text into the code field.
 */
package com.melvilor.device.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.ntrip.NtripDevice;
import com.melvilor.setting.coordsystem.ScanActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Redeems a CORS service code for the connected device
 */
public class DeviceCorsRegisterActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Ties the camera permission request in checkCameraPermission to the check in
     * onRequestPermissionsResult, so both must use this same value.
     */
    private final int requestCodeCamera = 1234;

    /**
     * Receives the results that the OkHttp callbacks post, so the UI work runs on this Handler's
     * thread and not the network thread. A what of 0 means success; a what of 1 carries an
     * "errorMessage" string in its data bundle; any other code is ignored.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onAdjustStateChanged(false);
                    showPrompt("兑换成功！");
                    // Reloads the device expiry date after a successful redeem and then closes the
                    // screen.
                    NtripDevice.refreshExpireDate();
                    finish();
                    break;

                case 1: {
                    onAdjustStateChanged(false);

                    Bundle data = msg.getData();
                    // Holds one of four texts set by the failure paths in submitRedeemCode: a
                    // fixed connection-failure text, a fixed server-error text, the server's "msg"
                    // field, or an exception's toString.
                    String responseText = data.getString("errorMessage");
                    showMessage(responseText);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Returns true when the scanner may start. With no camera it shows an error and returns false.
     * Returns false while the system permission dialog is pending, so the scan must be
     * tapped again after granting.
     */
    private boolean checkCameraPermission() {
        if (DeviceModel.getCameraCount() == 0) {
            showMessage(getString(R.string.toast_error_no_camera));
            return false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCodeCamera);
            return false;
        }
        return true;
    }

    /**
     * Binds both buttons to onClick, makes the code label's right-side action open the scanner,
     * and fills the serial-number and expiry fields.
     */
    private void initViews() {
        bindClickListener(R.id.button_Activation, this);
        bindClickListener(R.id.button_Copy, this);

        CustomLabelLayout labelLayout = findViewById(R.id.linearLayout_Code);
        labelLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a permission request is pending the scan does not start;
                // onRequestPermissionsResult does nothing when permission is granted, so the user
                // must tap again.
                if (!checkCameraPermission()) {
                    return;
                }

                // Start the code scanner
                com.google.zxing.integration.android.IntentIntegrator codeScanner = new com.google.zxing.integration.android.IntentIntegrator(DeviceCorsRegisterActivity.this);
                // The scan result returns through onActivityResult, and ScanActivity is used as
                // the capture screen in place of the library's default.
                codeScanner.setOrientationLocked(false);
                codeScanner.setCaptureActivity(ScanActivity.class);
                codeScanner.setCameraId(0);
                codeScanner.setBeepEnabled(false);
                codeScanner.initiateScan();
            }
        });

        // Instrument ID.
        CustomEditTextLayout editTextLayout = findViewById(R.id.editText_InstrumentID);
        editTextLayout.setHintText(getString(R.string.string_instrument_serial_no));
        // This serial is the same value that submitRedeemCode sends as "serialNumber". The copy
        // button copies whatever text this field shows.
        editTextLayout.setTextInternal(DeviceCommandBase.getInstance().deviceInfo.serialNumber);

        // Expired date.
        setViewText(R.id.editText_DateTime, AppUtils.getAppId().showsCorsExpireDate() ? NtripDevice.getExpireDate() : "");
    }

    /**
     * Validates the entered code and posts it; the outcome is never returned and arrives later as
     * a message to messageHandler.
     */
    private void submitRedeemCode() {
        String strCode = ((CustomHexInputView) findViewById(R.id.edit_hex_auth_code)).getDigits(true);

        // An empty code only shows a prompt: nothing is sent and the busy state is left untouched.
        if (strCode.isEmpty()) {
            showMessage("请输入兑换码");
            return;
        }

        // Construct form data
        onAdjustStateChanged(true);
        // The busy state was just set; the callbacks below clear it by posting what 0 or what 1.
        FormBody formBody = new FormBody.Builder().add("serialNumber", DeviceCommandBase.getInstance().deviceInfo.serialNumber)
                .add("redeemCode", strCode)
                .build();

        // Send request to server
        Request request = new Request.Builder()
                .url("https://api.cors.example/v1/cors/redeem_device")
                .post(formBody)
                .build();

        // The call is enqueued, so both callbacks run on an OkHttp worker thread; that is why they
        // only post Messages and never touch views.
        OkHttpClient connectServer = new OkHttpClient();
        connectServer.newCall(request)
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Bundle bd = new Bundle();
                        bd.putString("errorMessage", "连接服务器失败！");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.setData(bd);
                        messageHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // A status outside 200 to 299 is reported with the fixed server-error
                        // text. A successful status is then judged by the JSON "code" field.
                        if (response.isSuccessful()) {
                            String responseText = response.body().string();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(responseText);
                                // For example, {"code":0} posts success, and
                                // {"code":3,"msg":"..."} shows the msg value. A body that is not
                                // JSON, or that lacks "code" or "msg", throws a JSONException,
                                // which the catch below shows as its toString.
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    messageHandler.sendEmptyMessage(0);
                                } else {

                                    Bundle bd = new Bundle();
                                    bd.putString("errorMessage", jsonObject.getString("msg"));
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.setData(bd);
                                    messageHandler.sendMessage(msg);
                                }
                            } catch (Exception err) {
                                Bundle bd = new Bundle();
                                bd.putString("errorMessage", err.toString());
                                Message msg = new Message();
                                msg.what = 1;
                                msg.setData(bd);
                                messageHandler.sendMessage(msg);
                            }
                        } else {

                            Bundle bd = new Bundle();
                            bd.putString("errorMessage", "服务器错误！");
                            Message msg = new Message();
                            msg.what = 1;
                            msg.setData(bd);
                            messageHandler.sendMessage(msg);
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the request code is not the scanner's, and
        // getContents is null when the scan was cancelled. In either case the result is passed on
        // to the superclass.
        com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && scanResult.getContents() != null) {
            ((CustomHexInputView) findViewById(R.id.edit_hex_auth_code)).setText(scanResult.getContents());
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_Activation) {
            // Submit redeem code to server.
            submitRedeemCode();
        } else if (v.getId() == R.id.button_Copy) {
            // Copies the text the instrument ID field currently shows to the clipboard, under the
            // label "id".
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("id", getTextValue(R.id.editText_InstrumentID)));
            showMessage(getString(R.string.toast_copy_finish));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_cors_register);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the camera request made by checkCameraPermission. On a grant it returns at
        // once, and the user starts the scan again by tapping.
        if (requestCode == requestCodeCamera &&
                permissions.length > 0 &&
                permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                // On denial, offers to open this app's system details page, where the permission
                // can be turned on; cancelling shows a no-camera-permission message instead.
                new MessageDialog(this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera, R.string.button_setting, R.string.button_cancel,
                                  false).setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                        // ACTION_APPLICATION_DETAILS_SETTINGS uses a "package:" URI to select the
                        // app whose details page opens.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);

                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {
                        showMessage(getString(R.string.toast_error_no_camera_permission));
                    }
                }).show();
            }
        }
    }
}
