/*
 * Shows the connected receiver's details and runs firmware update checks and transfers for several
 * device command families. onCreate reads DeviceCommand2's command type once to pick an OtaTask
 * implementation and wire the buttons, then fills the info tables through showDeviceInfo, which
 * runs again on each DeviceInfoChangedEvent. Update tasks report back through the OtaCallback2
 * methods, and network and device responses arrive on other paths; all of them post numbered
 * messages to messageHandler, which changes the views. The updating flag is shared by the handler,
 * the update button, the callbacks and finish, and while it is set, finish refuses to close the
 * screen for every command type except TYPE_COMMAND_ICEGPS_NEW.
 */
package com.melvilor.device.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.prirara.rtk.firmwareupdate.FirmwareUpdate;
import com.prirara.rtk.firmwareupdate.common.OnUpdateCheckListener;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.ota.CheckDeviceUpdateActivity;
import com.melvilor.device.ota.FirmwareUpdater;
import com.melvilor.device.ota.FirmwareUpgrader;
import com.melvilor.device.ota.OtaCallback2;
import com.melvilor.device.ota.OtaTask;
import com.melvilor.device.ota.XmodemUpdateTask;
import com.melvilor.device.ota.YmodemUpdateTask;
import com.melvilor.network.FirmwareUpdateClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.device.config.DataLinkType;
import app.device.config.NamedPosition;
import app.device.control.ConfigEvent;
import app.device.event.bus.DeviceInfoChangedEvent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements OtaCallback2 so the OtaTask in updater can report progress, text messages, success
 * and finish back to this screen.
 */
public class DeviceInformationActivity extends CommonEventBaseActivity implements OtaCallback2 {

    // network
    private FirmwareUpdateClient networkClient = null;

    /**
     * Set once in onCreate according to the command type, and left null for TX, ZX, ICEGPS_NEW and
     * GOOD_SURVEY devices. Its concrete class decides the file filter, the wording shown on
     * success and which online check address is used.
     */
    private OtaTask updater = null;
    /**
     * Set in onCreate for TX and GOOD_SURVEY devices on a network link, and cleared in finish;
     * message 10 reschedules itself only while this is true.
     */
    private boolean statusPolling = false;

    // updating flag
    boolean updating = false;

    /**
     * The Handler is bound to the thread that builds the activity, so callbacks from OkHttp
     * threads, update tasks and events can change views safely by posting here. Codes handled: 0
     * progress, 1 success, 2 end without text, 3 failure with text, 5 newer online version, 6
     * already latest, 8 start update from a path, 10 status poll, 15 device config reply, 255
     * progress query.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                //升级进度消息
                case 0:
                    // Posted by onProgress with the "Prompt" and "progress" keys; showing the
                    // views again each time keeps them visible during the transfer.
                    setViewVisibility(R.id.textView_info, View.VISIBLE);
                    setViewVisibility(R.id.progressBar_Upload, View.VISIBLE);
                    setViewText(R.id.textView_info, msg.getData().getString("Prompt"));
                    ((CustomProgressBar) findViewById(R.id.progressBar_Upload)).setProgress(msg.getData().getInt("progress"));
                    break;
                //升级完成
                case 1:
                    // Success returns the buttons to their idle state: the new-version button is
                    // enabled again, and Update is relabelled back from Abort.
                    updating = false;
                    setViewEnabled(R.id.button_New_Version, true);
                    setViewText(R.id.button_Update, getString(R.string.string_firmware_update));
                    setViewVisibility(R.id.progressBar_Upload, View.GONE);

                    // A Ymodem task that supports resume only shows the finish text. Without
                    // resume it also shows the success text and a prompt to wait for the device to
                    // restart.
                    if (updater instanceof YmodemUpdateTask)
                    {
                        if (updater.supportsResume()) {
                            //  finish
                            setViewText(R.id.textView_info, getString(R.string.string_update_finish));
                        }
                        else
                        {
                            setViewText(R.id.textView_info, getString(R.string.toast_feedback_succeed));
                            //  prompt to wait device restart
                            showPrompt(getString(R.string.string_update_firmware_finish));
                        }
                    }
                    else if (updater instanceof FirmwareUpdater || updater instanceof XmodemUpdateTask) {
                        //  finish
                        setViewText(R.id.textView_info, getString(R.string.string_update_finish));
                    }
                    else
                    {
                        setViewText(R.id.textView_info, getString(R.string.toast_feedback_succeed));
                        //  prompt to wait device restart
                        showPrompt(getString(R.string.string_update_firmware_finish));
                    }

                    break;
                // Posted by onMessage during an update; the info line shows the failure text
                // followed by the task's prompt in square brackets.
                case 3:
                    updating = false;
                    setViewEnabled(R.id.button_New_Version, true);
                    setViewText(R.id.button_Update, getString(R.string.string_firmware_update));
                    setViewVisibility(R.id.progressBar_Upload, View.GONE);

                    setViewText(R.id.textView_info, TextFormat.format2("%s[%s]", getString(R.string.string_update_failed), msg.getData().getString("Prompt")));
                    break;
                // Posted by onFinish while updating is still set, for example after the user
                // confirms abort; it resets the buttons and shows the plain failure text.
                case 2:
                    updating = false;
                    setViewEnabled(R.id.button_New_Version, true);
                    setViewText(R.id.button_Update, getString(R.string.string_firmware_update));
                    setViewVisibility(R.id.progressBar_Upload, View.GONE);

                    setViewText(R.id.textView_info, getString(R.string.string_update_failed));
                    break;

                case 5:
                    // Posted from the OkHttp callback in checkOnlineUpdate. Using
                    // R.id.button_Update as the request code routes the screen's result to
                    // onActivityResult.
                    Intent intent = new Intent(DeviceInformationActivity.this, CheckDeviceUpdateActivity.class);
                    intent.putExtra("Version", msg.getData().getString("Version"));
                    intent.putExtra("UpdateInfo", msg.getData().getString("UpdateInfo"));
                    intent.putExtra("DownloadUrl", msg.getData().getString("DownloadUrl"));
                    startActivityForResult(intent, R.id.button_Update);
                    break;

                case 6:
                    // Posted when an online or platform check finds nothing newer.
                    showMessage(getString(R.string.toast_latest_version));
                    break;
                case 8:
                    // Drops the link and turns off auto reconnect before the transfer starts. The
                    // 200 ms sleep blocks the main thread.
                    DeviceConnectionManager.getInstance().disconnect();
                    DeviceConnectionManager.getInstance().setAutoReconnect(false);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    beginUpdate(msg.getData().getString("FirmwarePath"));
                    // continue with the network state polling
                case 10:
                    // Each run sends the status query in the device's own command format, then
                    // queues itself again 3000 ms later. For example, a TX device on a network
                    // link gets a GET,MOBILE_STATUS every 3 s until finish clears statusPolling.
                    if (statusPolling) {
                        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                            DeviceConnectionManager.getInstance().sendString("GET,MOBILE_STATUS\r\n");
                        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                            DeviceConnectionManager.getInstance().sendString(GartaTorCommand.buildSentence("get_4gstate,") + "\r\n");
                        }
                        messageHandler.sendEmptyMessageDelayed(10, 3000);
                    }

                    break;

                case 15: {
                    // Only TYPE_COMMAND_ICEGPS_NEW replies are parsed. The parameter is split on
                    // "=" into command and value, so "+UPPROGRESS=45" gives the command
                    // "+UPPROGRESS" and the value 45.
                    String strConfig = msg.getData().getString("ConfigParam");
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                        DelimitedRecord strCommandList = new DelimitedRecord();
                        strCommandList.split(strConfig, "=");
                        String strCommand = strCommandList.getString(0);

                        if (strCommand.equals("+CHECKUPDATE")) {
                            String strVersion = strCommandList.getString(1);
                            // The value is tested by prefix with indexOf(...) == 0, so any text
                            // after NONET, NOUP or NEWVERSION is ignored in the first two cases.
                            if (strVersion.indexOf("NONET") == 0) {
                                showPrompt(getString(R.string.SYS_GPRS_CONNECT_ERROR));
                            } else if (strVersion.indexOf("NOUP") == 0) {
                                showPrompt(getString(R.string.toast_latest_version));
                            } else if (strVersion.indexOf("NEWVERSION") == 0) {
                                // The NEWVERSION value is split again on commas: "NEWVERSION,a,b"
                                // gives the Version "a" and the UpdateInfo "b". No DownloadUrl is
                                // passed here, unlike in case 5.
                                strCommandList.split(strVersion, ",");
                                // The intent variable declared in case 5 is reused, since all
                                // cases share the switch block's scope.
                                intent = new Intent(DeviceInformationActivity.this, CheckDeviceUpdateActivity.class);
                                intent.putExtra("Version", strCommandList.getString(1));
                                intent.putExtra("UpdateInfo", strCommandList.getString(2));
                                startActivityForResult(intent, R.id.button_Update);
                            }
                        } else if (strCommand.equals("+UPPROGRESS")) {
                            // A value from 1 to 99 marks an update as running and shows the bar,
                            // so 45 puts the bar at 45. A value of 0 hides the bar but leaves
                            // updating unchanged. Any other value, such as 100, hides the bar and
                            // clears updating.
                            int nProgress = strCommandList.getInt(1);
                            if (nProgress > 0 && nProgress < 100) {
                                updating = true;
                                setViewVisibility(R.id.progressBar_Upload, View.VISIBLE);
                                ((CustomProgressBar) findViewById(R.id.progressBar_Upload)).setProgress(nProgress);
                            } else {
                                setViewVisibility(R.id.progressBar_Upload, View.GONE);
                                if (nProgress != 0) {
                                    updating = false;
                                }
                            }

                            // While updating, message 255 is queued 1 s later to ask for progress
                            // again. Its reply comes back as another event 15, which forms a
                            // one-second polling loop.
                            if (updating)
                                messageHandler.sendEmptyMessageDelayed(255, 1000);
                        }
                    }
                    break;
                }
                case 255:
                    // Once a reply has cleared updating, the queued query is dropped, and this
                    // ends the loop.
                    if (!updating)
                        break;
                    DeviceConnectionManager.getInstance().sendString("AT+UPPROGRESS=?\r\n");
                    break;
            }
        }
    };

    /**
     * Compares up to four dot-separated numeric fields, most significant first, and returns true
     * only when the first field that differs is larger in the new version. An empty current
     * version or two equal versions give false. For example, a current version of "V1.2.3" against
     * a new one of "V1.3.0" compares 1 with 1, then 3 with 2, and returns true.
     */
    private boolean isNewerVersion(String strNewVersion) {
        String strCurrentVersion = DeviceCommandBase.getInstance().deviceInfo.firmwareVersion;
        if (strCurrentVersion.isEmpty())
            return false;

        // replace removes every uppercase V and every space, so "V 1.2.3" and "1.2.3" compare
        // alike; a lowercase v is kept.
        strCurrentVersion = strCurrentVersion.replace("V", "")
                .replace(" ", "")
                .trim();
        strNewVersion = strNewVersion.replace("V", "")
                .replace(" ", "")
                .trim();

        DelimitedRecord currentVersionList = new DelimitedRecord();
        DelimitedRecord versionList = new DelimitedRecord();
        currentVersionList.split(strCurrentVersion, "\\.");
        versionList.split(strNewVersion, "\\.");
        // Fields after the fourth are never compared, so versions that differ only there count as
        // not newer.
        if (versionList.getInt(0) > currentVersionList.getInt(0))
            return true;
        if (versionList.getInt(0) < currentVersionList.getInt(0))
            return false;

        if (versionList.getInt(1) > currentVersionList.getInt(1))
            return true;
        if (versionList.getInt(1) < currentVersionList.getInt(1))
            return false;

        if (versionList.getInt(2) > currentVersionList.getInt(2))
            return true;
        if (versionList.getInt(2) < currentVersionList.getInt(2))
            return false;

        if (versionList.getInt(3) > currentVersionList.getInt(3))
            return true;
        if (versionList.getInt(3) < currentVersionList.getInt(3))
            return false;
        return false;
    }

    private void showDeviceInfo()
    {
        // The same two lists are handed to all three fill methods, and each loop adds every pair
        // the lists hold after its call. A fill method that returns false hides its table instead.
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        CustomTextViewListLayout labelTable = (CustomTextViewListLayout)findViewById(R.id.linearLayout_BasicInfo);
        // The table is cleared first so that a refresh after DeviceInfoChangedEvent does not
        // duplicate rows.
        labelTable.clearItems();

        if (DeviceCommandBase.getInstance().fillDeviceDetails(keyList, valueList)) {
            labelTable.setVisibility(View.VISIBLE);
            for (int i = 0; i < keyList.size(); ++i)
            {
                labelTable.addTextItem(keyList.get(i), valueList.get(i));
            }
        }
        else
        {
            labelTable.setVisibility(View.GONE);
        }

        // network
        labelTable = (CustomTextViewListLayout)findViewById(R.id.linearLayout_NetworkInfo);
        labelTable.clearItems();
        if (DeviceCommandBase.getInstance().fillStatusInfo(keyList, valueList)) {
            labelTable.setVisibility(View.VISIBLE);
            for (int i = 0; i < keyList.size(); ++i)
            {
                labelTable.addTextItem(keyList.get(i), valueList.get(i));
            }
        }
        else
        {
            labelTable.setVisibility(View.GONE);
        }

        labelTable = (CustomTextViewListLayout)findViewById(R.id.linearLayout_UhfInfo);
        labelTable.clearItems();
        if (DeviceCommandBase.getInstance().fillSettingsInfo(keyList, valueList)) {
            labelTable.setVisibility(View.VISIBLE);
            for (int i = 0; i < keyList.size(); ++i)
            {
                labelTable.addTextItem(keyList.get(i), valueList.get(i));
            }
        }
        else
        {
            labelTable.setVisibility(View.GONE);
        }

        // The antenna values are treated as metres and multiplied by 1000 for the mm labels; a
        // latitude field of 0.0785 is shown as R: 78.5 mm, subject to formatWithPrecision. The
        // fields are shown as R, H, HL1 and HL2.
        NamedPosition position = DeviceCommandBase.getInstance().deviceInfo.antenna;
        labelTable = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Antenna);
        labelTable.clearItems();

        labelTable.setName(position.name);
        labelTable.addLabelTextItem(2, TextFormat.format2("R:%s mm",
                        TextFormat.formatWithPrecision(position.latitude * 1000.0, true)),
                TextFormat.format2("H:%s mm",
                        TextFormat.formatWithPrecision(position.longitude * 1000.0, true)),
                "",
                "");

        labelTable.addLabelTextItem(2, TextFormat.format2("HL1:%s mm",
                        TextFormat.formatWithPrecision(position.height * 1000.0, true)),
                TextFormat.format2("HL2:%s mm",
                        TextFormat.formatWithPrecision(position.accuracy * 1000.0, true)),
                "",
                "");

    }

    /**
     * Builds the model key for the platform check from the first four characters of hardwareCode
     * plus an app-specific suffix. A code shorter than four characters returns "", and that hides
     * the TX button row and makes checkPlatformUpdate do nothing. Under the SP6 edition, a
     * hardware code of "ABCD1234" gives "ABCD_SP6".
     */
    private String getFirmwareModel()
    {
        String strFirmwareModel = DeviceCommandBase.getInstance().deviceInfo.hardwareCode;
        if (strFirmwareModel.length() < 4)
            return "";

        strFirmwareModel = strFirmwareModel.substring(0, 4);
        // The edition test runs before the switch, so an SP6 build gets "_SP6" whatever its app
        // id.
        if (AppUtils.getAppId().isSp6Edition()) {
            strFirmwareModel += "_SP6";
        }
        else {
            switch (AppUtils.getAppId()) {
                case APP_ID_SURVEY_JALREZA:
                    strFirmwareModel += "_YC";
                    break;
                case APP_ID_SURVEY_JALREZA_GONGTU:
                    strFirmwareModel += "_GT";
                    break;
                case APP_ID_SURVEY_JALREZA_HUASI:
                    strFirmwareModel += "_HS";
                    break;
                case APP_ID_SURVEY_JALREZA_KPL:
                    strFirmwareModel += "_KPL";
                    break;
                case APP_ID_SURVEY_JALREZA_JINGDIAN: {
                    strFirmwareModel += "_JD";
                }
                break;
                case APP_ID_SURVEY_TX_APEK_SURVEY: {
                    strFirmwareModel += "_APEK";
                }
                break;

                // These app ids keep the bare four-character prefix, as does any id the switch
                // does not list.
                case APP_ID_SURVEY_TX_MOBA:
                case APP_ID_SURVEY_TX_GEORISE:
                case APP_ID_SURVEY_INFI_SURVEY:
                case APP_ID_SURVEY_TX_INFI_SURVEY:
                case APP_ID_SURVEY_TX_RIGS:
                case APP_ID_SURVEY_TX_XFIELD_PRO: {
                }
                break;

                case APP_ID_SURVEY_TX_TMAP:
                case APP_ID_SURVEY_TX_INSURVEY: {
                    strFirmwareModel += "_INPAD";
                }
                break;

                case APP_ID_SURVEY_MERIDIAN:
                case APP_ID_SURVEY_MERIDIAN_NFIELD:
                case APP_ID_SURVEY_MERIDIAN_TGIS:
                case APP_ID_SURVEY_MERIDIAN_METTA:
                case APP_ID_SURVEY_MERIDIAN_XFIELD: {
                    strFirmwareModel += "_MS";
                }
                break;

                case APP_ID_X_SURVEY: {
                    strFirmwareModel += "_XS";
                }
                break;
                case APP_ID_SURVEY_GEODEX: {
                    strFirmwareModel += "_ZDX";
                }
                break;
                case APP_ID_SURVEY_TX_INPAD:
                    strFirmwareModel += "_INPAD";
                    break;
                case APP_ID_SURVEY_TX_SURPLUS:
                    strFirmwareModel += "_SURPLUS";
                    break;
                case APP_ID_SURVEY_CLOUD_MAP:
                    strFirmwareModel += "_FS";
                    break;
            }
        }

        return strFirmwareModel;
    }

    /**
     * Works only while the device link reports SUCCESS. The check address depends on the updater
     * class, and any other task type returns without feedback.
     */
    private void checkOnlineUpdate() {

        if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return;
        }

        String updateUrl;
        if (updater instanceof FirmwareUpdater) {
            updateUrl = "https://update.firmware-host.example/pile/appR10FwUpdate.html";
        } else if (updater instanceof XmodemUpdateTask) {
            // Product models are compared without regard to case, and every model except the one
            // named here uses the second address.
            if (DeviceCommandBase.getInstance().deviceInfo.productModel.equalsIgnoreCase("R10Pro")) {
                updateUrl = "https://update.firmware-host.example/pile/appR10ProFwUpdate.html";
            } else {
                updateUrl = "https://update.firmware-host.example/pile/appR10ZFwUpdate.html";
            }
        }
        else  {
            return;
        }


        final Request request = new Request.Builder().url(updateUrl).build();
        // The request is enqueued, so the callbacks run on an OkHttp worker thread; results reach
        // the UI only through showToastAsync or messageHandler.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToastAsync(getString(R.string.SYS_GPRS_STAT_CONNECTFAIL), true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){//回调的方法执行在子线程。
                    String result = response.body().string();
                    try {
                        // The body must be a JSON object with the string fields version,
                        // updateInfo and downloadUrl. Only version is compared with the current
                        // firmware through isNewerVersion.
                        JSONObject jsonObject = new JSONObject(result);
                        String version = jsonObject.getString("version");
                        String updateInfo = jsonObject.getString("updateInfo");
                        String downloadUrl = jsonObject.getString("downloadUrl");
                        // A newer version posts message 5, which opens the update screen.
                        // Otherwise message 6 reports that the firmware is already current. A
                        // missing JSON field throws, and a connection error toast is shown.
                        if (isNewerVersion(version)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Version", version);
                            bundle.putString("UpdateInfo", updateInfo);
                            bundle.putString("DownloadUrl", downloadUrl);

                            Message msg = new Message();
                            msg.what = 5;
                            msg.setData(bundle);
                            messageHandler.sendMessage(msg);
                        }
                        else {
                            messageHandler.sendEmptyMessage(6);
                        }
                    } catch (Exception ignored) {
                        AppUtils.showToastAsync(getString(R.string.SYS_GPRS_CONNECT_ERROR), true);
                    }
                }
                else {
                    // A response with a failure status is closed here, because its body is never
                    // read; on the success path, reading string() consumes the body.
                    response.close();
                    AppUtils.showToastAsync(getString(R.string.SYS_GPRS_CONNECT_ERROR), true);
                }
            }
        });
    }

    /**
     * The argument false is passed unchanged to checkVersion each time the button is pressed.
     */
    private void startNetworkClient()
    {
        if (null == networkClient)
        {
            networkClient = new FirmwareUpdateClient();
        }

        networkClient.checkVersion(false);
    }

    /**
     * On confirmation, a single AT+RESTORE item that expects a reply beginning with "OK" replaces
     * the handler's queue, and the waiting layout then runs it. Cancelling sends nothing.
     */
    private void showResetFactoryDialog()
    {
        MessageDialog.OnDialogButtonListener callback = new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View view, DialogInterface dialog, int which) {
                ArrayList<CommandItem> itemList = new ArrayList<>();
                CommandItem commandItem = new CommandItem();
                commandItem.command = "AT+RESTORE";
                commandItem.responseHeader = "OK";
                commandItem.sendMode = 10;
                commandItem.waitMode = 8+1;
                commandItem.description = getString(R.string.title_setting);
                itemList.add(commandItem);

                CustomCommandWaittingLayout commandWaitingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                // replaceItems must run before start so that the layout processes only this
                // command.
                CommandResponseHandler.getInstance().replaceItems(itemList);
                commandWaitingLayout.start();
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int which) {
            }
        };
        new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_reset_factory, R.string.button_ok, R.string.button_cancel).setListener(callback).showQuietly();
    }

    /**
     * Sends the model key, the package name and the current firmware version to the update
     * service. An error shows errMsg as a toast. A newer version opens DeviceUpdateActivity_TX
     * without waiting for a result; otherwise message 6 reports that the firmware is current.
     */
    private void checkPlatformUpdate()
    {
        String strFirmwareModel = getFirmwareModel();
        if (strFirmwareModel.isEmpty())
            return;

        FirmwareUpdate.getInstance().checkVersion(strFirmwareModel, getApplication().getPackageName(), DeviceCommandBase.getInstance().deviceInfo.firmwareVersion, new OnUpdateCheckListener() {
            @Override
            public void getVersionInfoFaill(int errCode, String errMsg) {
                AppUtils.showErrorToast(errMsg, true);
            }

            @Override
            public void versionInfo(Boolean update, String version, String updateInfo) {
                if (update) {
                    // prompt to check update
                    Intent intent = new Intent(DeviceInformationActivity.this, DeviceUpdateActivity_TX.class);
                    intent.putExtra("Version", version);
                    intent.putExtra("UpdateInfo", updateInfo);
                    startActivity(intent);
                }
                else {
                    messageHandler.sendEmptyMessage(6);
                }
            }
        });
    }

    private void onUpdateButtonClick()
    {
        // While updating, the button acts as Abort: after confirmation the task is cancelled and
        // closed, and onFinish then posts message 2 because updating is still set.
        if (updating) {
            MessageDialog.OnDialogButtonListener callback = new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View view, DialogInterface dialog, int which) {
                    if (null != updater)
                    {
                        updater.cancel();
                        updater.close();
                    }

                    onFinish();
                }

                @Override
                public void onNegativeClick(View view, DialogInterface dialog, int which) {
                }
            };
            new MessageDialog(this, R.string.string_prompt, R.string.string_update_abort, R.string.button_ok, R.string.button_cancel).setListener(callback).showQuietly();
            return;
        }

        // check power
        int nPowerValue = DeviceCommandBase.getInstance().deviceInfo.getPowerLevel();
        // A battery level from 1 to 20 blocks the update, so 15 is refused and 21 goes on; a level
        // of 0 or below does not block it.
        if (nPowerValue > 0 && nPowerValue <= 20)
        {
            showMessageById(R.string.string_update_power_low);
            return;
        }

        // update path
        ArrayList<String> suffixList = new ArrayList<>();
        // The picker's filter follows the task type: .hex for FirmwareUpdater, .bin for the Ymodem
        // and Xmodem tasks, and .bin or .hsf for any other task.
        if (updater instanceof FirmwareUpdater)
        {
            suffixList.add(TextFormat.format2("%s(*.hex)", getString(R.string.string_firmware_file)));
        }
        else if (updater instanceof YmodemUpdateTask || updater instanceof XmodemUpdateTask)
        {
            suffixList.add(TextFormat.format2("%s(*.bin)", getString(R.string.string_firmware_file)));
        }
        else
        {
            suffixList.add(TextFormat.format2("%s(*.bin,*.hsf)", getString(R.string.string_firmware_file)));
        }

        Intent select_intent = new Intent();
        String pathProject = com.melvilor.project.ProjectManager.getInstance().getInstallationDir();
        select_intent.putExtra("RootPath", pathProject);
        select_intent.putStringArrayListExtra("FileFormatList", suffixList);
        select_intent.setClass(DeviceInformationActivity.this, FileSelectActivity.class);
        // The chosen path returns to onActivityResult with result code 998 under the "RootPath"
        // extra.
        startActivityForResult(select_intent, R.id.button_Update);
    }

    /**
     * A null path or a missing file returns silently, before any state changes.
     */
    private void startFirmwareUpdate(String strUpdateFileName)
    {
        // check file
        if (strUpdateFileName == null)
            return;

        File file = new File(strUpdateFileName);
        if (!file.exists())
            return;

        // Normal sends stay blocked from here until finish clears the block.
        DeviceConnectionManager.getInstance().setSendBlocked(true);

        // If the link is up, restartDevice is called first and a 100 ms pause follows. Resumable
        // tasks then drop the link and turn off auto reconnect, and a further 200 ms pause
        // follows; both pauses block the main thread.
        if (IoCallback.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState()) {
            if (null != updater) {
                updater.restartDevice();
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            if (updater.supportsResume()) {
                DeviceConnectionManager.getInstance().disconnect();
                DeviceConnectionManager.getInstance().setAutoReconnect(false);
            }

            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        beginUpdate(strUpdateFileName);
    }

    /**
     * Switches Update to Abort and disables the new-version button. updating is set before
     * startUpgrade, so onMessage and onFinish calls made during the start are not ignored.
     */
    private void beginUpdate(String strUpdateFileName)
    {
        setViewEnabled(R.id.button_New_Version, false);
        setViewText(R.id.button_Update, getString(R.string.button_abort));

        updating = true;

        if (null != updater) {
            updater.startUpgrade(strUpdateFileName, this);
        }
    }

    @Override
    public void onMessage(String strMessage) {
        // Messages that arrive outside an update are dropped; during one, each message is reported
        // as a failure through message 3.
        if (updating) {
            Bundle bundle = new Bundle();
            bundle.putString("Prompt", strMessage);
            Message msg = new Message();
            msg.what = 3;
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onProgress(String prompt, int progress) {
        // Posts message 0 on every call, whether or not updating is set.
        Bundle bundle = new Bundle();
        bundle.putString("Prompt", prompt);
        bundle.putInt("progress", progress);
        Message msg = new Message();
        msg.what = 0;
        msg.setData(bundle);
        messageHandler.sendMessage(msg);
    }

    // release resource
    @Override
    public void finish()
    {
        // Closing is refused while updating is set, except for TYPE_COMMAND_ICEGPS_NEW, whose
        // update runs on the device itself, and also while the command waiting layout is visible.
        // Otherwise the task and network requests are released before the activity closes.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {

        }
        else {
            if (updating)
                return;
        }

        CustomCommandWaittingLayout commandWaitingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
        if (null != commandWaitingLayout && View.VISIBLE == commandWaitingLayout.getVisibility())
        {
            return;
        }
        commandWaitingLayout.setOnCommandListener(null);

        if (null != updater)
            updater.close();

        if (null != networkClient)
            networkClient.cancelAll();

        // Clears the send block set in startFirmwareUpdate, so normal commands can flow again
        // after the screen closes.
        DeviceConnectionManager.getInstance().setSendBlocked(false);
        // The next queued message 10 will then neither poll nor reschedule.
        statusPolling = false;
        super.finish();
    }

    @Override
    public void onUpdateSucceeded() {
        // The handler shows the success text that matches the task type.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onFinish() {
        // Has an effect only while updating is set; once the handler has cleared it, a late call
        // does nothing.
        if (updating) {
            messageHandler.sendEmptyMessage(2);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from requests made with R.id.button_Update are handled, and any other
        // result code is ignored.
        if (requestCode != R.id.button_Update)
            return;
        // Result code 998 with data carries the file picked in FileSelectActivity.
        if (resultCode == 998 && null != data)
        {
            startFirmwareUpdate(data.getStringExtra("RootPath"));
            return;
        }
        else if (resultCode == 100) {
            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                ArrayList<CommandItem> itemList = new ArrayList<>();
                CommandItem commandItem = new CommandItem();
                commandItem.command = "AT+UPDATE";
                commandItem.responseHeader = "OK";
                commandItem.sendMode = 10;
                commandItem.waitMode = 8+1;
                commandItem.description = getString(R.string.string_firmware_update);
                itemList.add(commandItem);

                CustomCommandWaittingLayout commandWaitingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                CommandResponseHandler.getInstance().replaceItems(itemList);
                commandWaitingLayout.start();
                updating = true;
                messageHandler.sendEmptyMessageDelayed(255, 1000);
            }
            return;
        }

    }


    /**
     * Each command type gets its own updater, visible buttons and initial queries; types not
     * listed get none of these and only show the info tables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_information);

        // A BLE link uses FirmwareUpdater, and any other link uses the Xmodem task.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_R10)
        {
            if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE) {
                updater = new FirmwareUpdater(this);
            }
            else {
                updater = new XmodemUpdateTask();
            }

            setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);
            bindClickListener(R.id.button_New_Version, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkOnlineUpdate();
                }
            });
            // The new-version button stays only for the three product models listed; for any other
            // model it is hidden.
            if (DeviceCommandBase.getInstance().deviceInfo.productModel.equalsIgnoreCase("R10") ||
                    DeviceCommandBase.getInstance().deviceInfo.productModel.equalsIgnoreCase("R10Z") ||
                    DeviceCommandBase.getInstance().deviceInfo.productModel.equalsIgnoreCase("R10Pro")) {

            }
            else {
                setViewVisibility(R.id.button_New_Version, View.GONE);
            }
            bindClickListener(R.id.button_Update, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUpdateButtonClick();
                }
            });
        }
        else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HUASI) {

            // The "Upgrade" extra retitles the screen for updating and hides the antenna table.
            // This type has no online check button.
            if (getIntent().getBooleanExtra("Upgrade", false)) {
                setTitleText(getString(R.string.string_firmware_update));
                setViewVisibility(R.id.linearLayout_Antenna, View.GONE);
            }

            updater = new FirmwareUpgrader(this);
            setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);
            setViewVisibility(R.id.button_New_Version, View.GONE);
            bindClickListener(R.id.button_Update, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUpdateButtonClick();
                }
            });
        }
        else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA) {
            updater = new YmodemUpdateTask(this);
            // The button row appears only when the firmware family is known.
            setViewVisibility(R.id.linearLayout_Button, DeviceCommand2.getInstance().getFirmwareFamily().isEmpty() ? View.GONE : View.VISIBLE);

            bindClickListener(R.id.button_New_Version, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNetworkClient();
                }
            });
            bindClickListener(R.id.button_Update, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUpdateButtonClick();
                }
            });
        }
        else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
            // TX devices have no local file update; the row is shown only when a model key for the
            // platform check can be built.
            setViewVisibility(R.id.linearLayout_Button, getFirmwareModel().isEmpty() ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.button_Update, View.GONE);

            bindClickListener(R.id.button_New_Version, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPlatformUpdate();
                }
            });

            // On a network link, status polling starts after 1 s and then repeats every 3 s.
            if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network) {
                statusPolling = true;
                messageHandler.sendEmptyMessageDelayed(10, 1000);
            }
        }
        else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX) {
            // ZX devices only get a WLAN status query and no update buttons.
            DeviceConnectionManager.getInstance().sendString("GET,WLAN0_STATUS\r\n");
        }
        else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
            // The device updates itself here: the check button sends AT+CHECKUPDATE=?, and the
            // "+CHECKUPDATE=..." reply is handled as message 15.
            setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);
            setViewVisibility(R.id.button_Reset, View.VISIBLE);
            setViewVisibility(R.id.button_Update, View.GONE);
            bindClickListener(R.id.button_New_Version, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<CommandItem> itemList = new ArrayList<>();
                    CommandItem commandItem = new CommandItem();
                    commandItem.command = "AT+CHECKUPDATE=?";
                    commandItem.responseHeader = "+CHECKUPDATE";
                    commandItem.sendMode = 10;
                    commandItem.waitMode = 8+1;
                    commandItem.description = getString(R.string.command_function_set_getall_output);
                    itemList.add(commandItem);

                    CustomCommandWaittingLayout commandWaitingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                    CommandResponseHandler.getInstance().replaceItems(itemList);
                    commandWaitingLayout.start();
                }
            });

            bindClickListener(R.id.button_Reset, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResetFactoryDialog();
                }
            });

            // Asking for progress on entry lets the screen pick up an update that is already
            // running, because a reply from 1 to 99 sets updating in case 15.
            DeviceConnectionManager.getInstance().sendString("AT+UPPROGRESS=?\r\n");
            DeviceConnectionManager.getInstance().sendString("AT+DEVICEALLSTATUS=?\n\r\n");
        }
        else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
            // Sends two queries on entry, then uses the same network-link polling as TX devices.
            DeviceConnectionManager.getInstance().sendString(GartaTorCommand.buildSentence("limit_check,status") + "\r\n");
            DeviceConnectionManager.getInstance().sendString(GartaTorCommand.buildSentence("get_INS_infor,") + "\r\n");

            if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network) {
                statusPolling = true;
                messageHandler.sendEmptyMessageDelayed(10, 1000);
            }
        }

        // The tables are filled for every command type once the setup above is done.
        showDeviceInfo();
    }


    // 事件响应函数
    public void onEventMainThread(ConfigEvent event) {
        // Only event id 15 is forwarded, as handler message 15 with the parameter under
        // "ConfigParam"; other ids are ignored.
        if (null == event)
            return;

        if (event.getEventId() == 15) {
            Message msg = new Message();
            msg.what = 15;
            Bundle b = new Bundle();
            b.putString("ConfigParam", event.getParam());
            msg.setData(b);

            if (null != messageHandler) {
                messageHandler.sendMessage(msg);
            }
        }
    }

    // 事件响应函数
    public void onEventMainThread(DeviceInfoChangedEvent event) {
        // Rebuilds all four tables from the current device state.
        showDeviceInfo();
    }
}
