/*
 * Shows the connected receiver's registration details and activates it, either with an
 * authorization code typed or scanned by the user or, for the TX command type only, with codes
 * fetched from two online services. Each code is turned into command items by
 * DeviceCommand2.getCommands, installed with CommandResponseHandler.replaceItems and run by
 * starting the waiting layout. The online path fills the shared commandList from two asynchronous
 * callbacks and posts message 1 to messageHandler, which sends the list the same way. The
 * activationPending flag is set when a run starts and by failure or timeout events, and cleared by
 * a stop or a success event; while it is set, a successful dismissal of the waiting layout does
 * not close the page. Device replies arrive as ActivationEvent objects in onEventMainThread.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.prirara.cors.sdk.util.RegisterServiceUtil;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.TiltLaserProtocol;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.setting.coordsystem.ScanActivity;
import app.device.control.ActivationEvent;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class InstrumentRegisterActivity extends CommonEventBaseActivity implements OnClickListener
{
    /**
     * Request code passed to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult, so results for any other code are left to the superclass only.
     */
    private final int   cameraRequestCode      = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_register);

        initViews();
    }

    /**
     * Wires the buttons and then picks which inputs and fields to show from the command type; it
     * runs once from onCreate, after setContentView, because every lookup here needs the inflated
     * layout.
     */
    private void initViews()
    {
        bindClickListener(R.id.button_Activation_Online, this);
        bindClickListener(R.id.button_Activation, this);
        bindClickListener(R.id.button_ImuRegister, this);
        bindClickListener(R.id.button_Copy, this);
        bindClickListener(R.id.button_IdCopy, this);

        // For these five command types the code is typed as free text instead of hex digits.
        // activateWithAuthCode and onActivityResult test the hex view's visibility to choose which
        // input to read or fill, so this switch controls both.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV
        ||  DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2
        ||  DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV
        ||  DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX
        ||  DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZV_NAV)
        {
            setViewVisibility(R.id.edit_hex_auth_code, View.GONE);
            setViewVisibility(R.id.edit_auth_code, View.VISIBLE);
        }


        ((CustomLabelLayout) findViewById(R.id.linearLayout_Code)).setOnRightClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkCameraPermission())
                {
                    com.google.zxing.integration.android.IntentIntegrator codeScanner = new com.google.zxing.integration.android.IntentIntegrator(InstrumentRegisterActivity.this);

                    codeScanner.setOrientationLocked(false);
                    codeScanner.setCaptureActivity(ScanActivity.class);
                    codeScanner.setCameraId(0);
                    codeScanner.setBeepEnabled(false);
                    codeScanner.initiateScan();
                }
            }
        });

        ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
        {

            @Override
            public void onStopped()
            {
                activationPending = false;
            }

            @Override
            public void onDismissed(boolean bSuccess)
            {
                // A dismissal while an activation is pending, or one that reports failure, leaves
                // the page open so the user can retry; only a successful, non-pending dismissal
                // posts message 0 to close it.
                if (activationPending)
                {
                    return;
                }

                if (bSuccess)
                {
                    if (messageHandler != null)
                    {
                        messageHandler.sendEmptyMessage(0);
                    }
                }
            }
        });

        // Both IDs are shown as stored in deviceInfo. The register time is parsed as an integer,
        // and any value at or below 20000001 shows the not-enabled text instead; for example
        // "30000000" is shown as it is.
        setViewText(R.id.editText_InstrumentID, DeviceCommandBase.getInstance().deviceInfo.instrumentId);
        setViewText(R.id.editText_RegisterID, DeviceCommandBase.getInstance().deviceInfo.registerId);
        if (GeoMath.parseInt(DeviceCommandBase.getInstance().deviceInfo.registerTime) <= 20000001)
        {
            setViewText(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
        }
        else
        {
            setViewText(R.id.editText_register_time, DeviceCommandBase.getInstance().deviceInfo.registerTime);
        }

        // The IMU key row needs app support and a '|' in imuKey after its first character; indexOf
        // > 0 rejects both a missing separator and a leading one.
        if (AppUtils.getAppId().isImuKeySupported()
                && DeviceCommandBase.getInstance().deviceInfo.imuKey.indexOf('|') > 0)
        {
            setViewVisibility(R.id.linearLayout_ImuKey, View.VISIBLE);
        }

        // TX devices get the online activation button. Their registerInfo is split on '|': field 0
        // gives the radio state and field 1 the CORS state, each shown as open or closed. One app
        // id skips this display.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
        {
            setViewVisibility(R.id.button_Activation_Online, View.VISIBLE);

            if (!DeviceCommandBase.getInstance().deviceInfo.registerInfo.isEmpty() && AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_JALREZA_HUASI)
            {
                setViewVisibility(R.id.editText_Radio, View.VISIBLE);
                setViewVisibility(R.id.editText_CORS, View.VISIBLE);

                DelimitedRecord cSplitter = new DelimitedRecord();
                cSplitter.split(DeviceCommandBase.getInstance().deviceInfo.registerInfo, "\\|");
                setViewText(R.id.editText_Radio, getString(cSplitter.getBoolean(0) ? R.string.string_state_open : R.string.string_state_close));
                setViewText(R.id.editText_CORS, getString(cSplitter.getBoolean(1) ? R.string.string_state_open : R.string.string_state_close));
            }
        }
        else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
        {
            // Singular devices show the IMU key row only for a model equal to the first name,
            // ignoring case, or starting with the given prefix (indexOf == 0).
            if(DeviceCommandBase.getInstance().deviceInfo.model.equalsIgnoreCase("Horus")
                    || DeviceCommandBase.getInstance().deviceInfo.model.indexOf("VL2") == 0)
            {
                setViewVisibility(R.id.linearLayout_ImuKey, View.VISIBLE);
            }
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZV_NAV)
        {
            setViewVisibility(R.id.linearLayout_RegisterID, View.VISIBLE);
            setViewVisibility(R.id.editText_active_time, View.VISIBLE);
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV ||
                DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2)
        {
            // For both AllyNav types the register time gets a region suffix from field 0 of
            // registerInfo: "Global" when it reads true, otherwise "China". The fixed far-future
            // time is replaced by a word in the UI language, giving for example "FOREVER(Global)"
            // in English.
            if (!DeviceCommandBase.getInstance().deviceInfo.registerInfo.isEmpty())
            {
                DelimitedRecord cSplitter = new DelimitedRecord();
                cSplitter.split(DeviceCommandBase.getInstance().deviceInfo.registerInfo, "\\|");

                String strTime = DeviceCommandBase.getInstance().deviceInfo.registerTime;
                if(strTime.equals("2999-12-31"))
                {
                    if (AppUtils.isChineseLanguage())
                    {
                        strTime = "永久";
                    }
                    else
                    {
                        strTime = "FOREVER";
                    }
                }
                setViewText(R.id.editText_register_time, TextFormat.format2("%s(%s)", strTime, cSplitter.getBoolean(0) ? "Global" : "China"));
            }
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV)
        {
            // ComNav always writes registerInfo into the extra time field but shows that field
            // only when the text is non-empty, while Alpha shows it whatever it holds.
            setViewVisibility(R.id.linearLayout_RegisterID, View.VISIBLE);
            setViewText(R.id.editText_en_register_time, DeviceCommandBase.getInstance().deviceInfo.registerInfo);
            if (!DeviceCommandBase.getInstance().deviceInfo.registerInfo.isEmpty())
            {
                setViewVisibility(R.id.editText_en_register_time, View.VISIBLE);
            }
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
        {
            setViewText(R.id.editText_en_register_time, DeviceCommandBase.getInstance().deviceInfo.registerInfo);
            setViewVisibility(R.id.editText_en_register_time, View.VISIBLE);
        }
    }

    /**
     * Refuses to close while the waiting layout is visible, so neither a back press nor message 0
     * can leave the page while commands are still running. The listener is detached before closing
     * so later callbacks cannot post to the handler.
     */
    @Override
    public void finish()
    {
        CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        if (waittingLayout.getVisibility() == View.VISIBLE)
        {
            return;
        }
        waittingLayout.setOnCommandListener(null);
        super.finish();
    }

    /**
     * The two copy buttons put the instrument ID or the register ID on the clipboard under the
     * label "id", then show a confirmation.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Activation)
        {
            activateWithAuthCode();
        }
        else if (v.getId() == R.id.button_Activation_Online)
        {
            activateOnline();
        }
        else if (v.getId() == R.id.button_ImuRegister)
        {
            startActivity(new Intent(this, ImuActivateActivity.class));
        }
        else if (v.getId() == R.id.button_Copy)
        {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            cmb.setPrimaryClip(ClipData.newPlainText("id", getTextValue(R.id.editText_InstrumentID)));

            showMessage(getString(R.string.toast_copy_finish));
        }
        else if (v.getId() == R.id.button_IdCopy)
        {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            cmb.setPrimaryClip(ClipData.newPlainText("id", getTextValue(R.id.editText_RegisterID)));

            showMessage(getString(R.string.toast_copy_finish));
        }
    }

    /**
     * Reads the code from whichever input is visible and stops with a prompt when it is empty.
     * getCommands builds the device commands from the code; when it returns null nothing is sent
     * and the flag is left unchanged.
     */
    private void activateWithAuthCode()
    {
        String strAuth = "";

        CustomHexInputView customHexInputView = (CustomHexInputView) findViewById(R.id.edit_hex_auth_code);
        if (customHexInputView.getVisibility() == View.VISIBLE)
        {
            strAuth = customHexInputView.getDigits(true);
        }
        else
        {
            strAuth = getTextValue(R.id.edit_auth_code);
        }

        if (strAuth.isEmpty())
        {
            showMessageById(R.string.string_prompt_registration_code_null);
            return;
        }

        ArrayList<CommandItem> commandList = DeviceCommand2.getInstance().getCommands(strAuth);
        if (commandList != null)
        {
            CommandResponseHandler.getInstance().replaceItems(commandList);

            activationPending = true;

            ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
        }
    }

    /**
     * Only the TX command type has an online path; for any other type the button does nothing.
     */
    private void activateOnline()
    {
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
        {
            requestRegisterCode();
        }
    }

    /**
     * Set when a command run starts or an activation fails or times out, and cleared by onStopped
     * and by a success event; onDismissed reads it to decide whether the page may close.
     */
    private boolean             activationPending     = false;
    /**
     * Collects the command items from both online replies. It is cleared at the start of each
     * online request and sent as a whole by message 1.
     */
    private ArrayList<CommandItem> commandList        = new ArrayList<CommandItem>();

    /**
     * Starts two independent asynchronous requests whose replies are both turned into commands and
     * appended to commandList. Whichever reply completes the expected item count posts message 1.
     */
    private void requestRegisterCode()
    {
        commandList.clear();

        try
        {

            // The service request carries the board, product and register IDs, the register time,
            // the current latitude and longitude, the firmware version, and the phone's brand,
            // model, OS release and app version. An exception thrown here shows the
            // connection-failure prompt, but the HTTP request below still runs.
            RegisterServiceUtil.sendRegisterRequest(DeviceCommandBase.getInstance().deviceInfo.boardInfo.boardId,
                    DeviceCommandBase.getInstance().deviceInfo.productId,
                    DeviceCommandBase.getInstance().deviceInfo.registerId,
                    DeviceCommandBase.getInstance().deviceInfo.registerTime,
                    LocationManager2.getInstance().getLatitude(),
                    LocationManager2.getInstance().getLongitude(),
                    DeviceCommandBase.getInstance().deviceInfo.firmwareVersion,
                    Build.BRAND,
                    DeviceModel.getDeviceModel(),
                    Build.VERSION.RELEASE,
                    AppUtils.getAppVersion(),new RegisterServiceUtil.RegisterCallBack() {
                        @Override
                        public void onCallBack(String data) {
                            if ((null != data) && (!data.isEmpty())) {
                                commandList.addAll(DeviceCommand2.getInstance().getCommands(data));
                            }
                            // Posts message 1 once the list holds 4 items, or holds 2 when this
                            // reply added nothing. For example, if the HTTP reply has already
                            // added 2 items and this reply is empty, the list still holds 2 and
                            // the send goes ahead.
                            if (commandList.size() == 4 || ((null == data || data.isEmpty()) && commandList.size() == 2)) {
                                messageHandler.sendEmptyMessage(1);
                            }
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showMessageById(R.string.SYS_GPRS_STAT_CONNECTFAIL);
        }

        // The second request asks for a permission code by product ID. OkHttp runs these callbacks
        // off the main thread, so the views are not touched here and the send goes through
        // messageHandler instead.
        String strURL = "http://activation.provider.example/Service/GetPermissionCode?pid=" + DeviceCommandBase.getInstance().deviceInfo.productId;
        Request request = new Request.Builder().url(strURL).build();
        OkHttpClient client2 = new OkHttpClient();
        client2.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToast(getString(R.string.SYS_GPRS_STAT_CONNECTFAIL), true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    JSONObject responseJson = null;
                    try {
                        responseJson = new JSONObject(responseStr);
                        // A body whose JSON code is 200 has its "data" turned into commands, and
                        // the same 4-or-2 rule decides the send. Any other code, or a failed HTTP
                        // status, sends only when the list already holds 2 items. A malformed body
                        // or a missing field throws, is caught, and sends nothing.
                        if (responseJson.getInt("code") == 200) {

                            final String registerCode = responseJson.getString("data");
                            if ((null != registerCode) && (!registerCode.isEmpty())) {
                                commandList.addAll(DeviceCommand2.getInstance().getCommands(registerCode));
                            }
                            if (commandList.size() == 4 || ((null != registerCode) && registerCode.isEmpty() && commandList.size() == 2)) {
                                messageHandler.sendEmptyMessage(1);
                            }
                        } else {
                            if (commandList.size() == 2) {
                                messageHandler.sendEmptyMessage(1);
                            }
                        }
                    } catch (Exception e2) {

                    }
                } else {
                    if (commandList.size() == 2) {
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    // 0: close the page, 1: send the commands collected by the online activation
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    // finish may still refuse while the waiting layout is visible.
                    finish();
                    break;
                case 1: {
                    // An empty list sends nothing and leaves the flag and the waiting layout as
                    // they are.
                    if (commandList != null && commandList.size() > 0)
                    {
                        CommandResponseHandler.getInstance().replaceItems(commandList);

                        activationPending = true;

                        ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
                    }
                }

                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when the device has a camera and the permission is already granted. When
     * the permission is missing it starts the request and returns false, so the caller does not
     * scan on this tap.
     */
    private boolean checkCameraPermission()
    {
        if (DeviceModel.getCameraCount() == 0)
        {
            showMessage(getString(R.string.toast_error_no_camera));
            return false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, cameraRequestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only on the reply to this page's camera request. A grant simply returns, and a
        // denial offers a dialog that either opens this app's system settings page or shows a
        // no-permission message.
        if (requestCode == cameraRequestCode && permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA))
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                return;
            }

            new MessageDialog(this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera, R.string.button_setting, R.string.button_cancel, false).setListener(new MessageDialog.OnDialogButtonListener()
            {

                @Override
                public void onNegativeClick(View v, DialogInterface dlg, int nWhitch)
                {
                    showMessage(getString(R.string.toast_error_no_camera_permission));
                }

                @Override
                public void onPositiveClick(View v, DialogInterface dlg, int nWhitch)
                {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent  = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            }).showQuietly();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that are not scan results, or scans with no content, go to the superclass.
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if ((null != result) && (null != result.getContents()))
        {
            // Strips every '*' and then applies the first matching rule. A "license update "
            // prefix is removed. Text containing "FUNCTION" and a colon keeps what follows the
            // last colon, so "FUNCTION:AB CD" gives "AB CD". For HiTarget-type devices, text after
            // the last colon is kept and its spaces are removed, so "X:AB CD" gives "ABCD".
            String sCode = result.getContents().replace("*", "");
            if(sCode.indexOf("license update ") == 0)
            {
                sCode = sCode.replace("license update ", "");
            }
            else if(sCode.indexOf("FUNCTION") >= 0 && sCode.indexOf(':') > 0)
            {
                sCode = sCode.substring(sCode.lastIndexOf(':') + 1);
            }
            else if(DeviceCommand.createDefault().getType().isHiTarget() && sCode.indexOf(':') > 0)
            {
                sCode = sCode.substring(sCode.lastIndexOf(':') + 1).replace(" ", "");
            }

            // The cleaned code goes into whichever input is visible, matching the choice
            // activateWithAuthCode makes when it reads the code.
            CustomHexInputView customHexInputView = (CustomHexInputView) findViewById(R.id.edit_hex_auth_code);
            if (customHexInputView.getVisibility() == View.VISIBLE)
            {
                customHexInputView.setText(sCode);
            }
            else
            {
                setViewText(R.id.edit_auth_code, sCode);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles activation results. A null event is ignored, as are codes other than success,
     * failure and timeout.
     */
    public void onEventMainThread(ActivationEvent event)
    {
        if (event == null)
        {
            return;
        }

        switch (event.getCode())
        {
            case CODE_ACTIVATION_SUCCESS:
                // On success the flag is cleared first. The tilt laser is set up only when a
                // protocol type is set, and the dialog can close the page only through its OK
                // button, which posts message 0.
                activationPending = false;

                if(DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL)
                {
                    TiltLaserProtocol.initTiltLaser();
                }

                new MessageDialog(this, getString(R.string.string_prompt),
                                getString(R.string.string_prompt_device_register_success), getString(R.string.button_ok), null)
                        .setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener()
                {

                    @Override
                    public void onPositiveClick(View v, DialogInterface dlg, int nWhitch)
                    {
                        if (messageHandler != null)
                        {
                            messageHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onNegativeClick(View v, DialogInterface dlg, int nWhitch)
                    {
                    }
                }).showQuietly();
                break;

            case CODE_ACTIVATION_FAILED:
                // Failure keeps the flag set, so dismissing the waiting layout leaves the page
                // open for another attempt.
                activationPending = true;
                showPrompt(getString(R.string.string_prompt_device_register_failed));
                break;
            case CODE_ACTIVATION_OVERTIME:
                // A timeout refreshes the register time display and then reports an expired code.
                // The not-enabled threshold here is 20000000, one below the one used in initViews,
                // and the AllyNav region suffix is added again.
                activationPending = true;

                if (GeoMath.parseInt(DeviceCommandBase.getInstance().deviceInfo.registerTime) <= 20000000)
                {
                    setViewText(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
                }
                else
                {
                    setViewText(R.id.editText_register_time, DeviceCommandBase.getInstance().deviceInfo.registerTime);

                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV
                            ||  DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2)
                    {
                        if (!DeviceCommandBase.getInstance().deviceInfo.registerInfo.isEmpty())
                        {
                            DelimitedRecord cSplitter = new DelimitedRecord();
                            cSplitter.split(DeviceCommandBase.getInstance().deviceInfo.registerInfo, "\\|");

                            setViewText(R.id.editText_register_time, TextFormat.format2("%s(%s)", DeviceCommandBase.getInstance().deviceInfo.registerTime, cSplitter.getBoolean(0) ? "Global" : "China"));
                        }
                    }
                }
                showPrompt(getString(R.string.SYS_REGISTRATION_CODE_EXPIRED));
                break;
            default:
                break;
        }
    }
}
