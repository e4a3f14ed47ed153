/*
 * Shows one shared item and lets the user import it or download it. The item can be export format
 * settings, a menu layout, shortcuts, an NTRIP caster list, a custom function, company info, text
 * or a file. onCreate reads the function type and payload from the intent, then either renders the
 * payload as readable text or shows a file name and size with a Download button. A download goes
 * through CloudShareManager, or for LAN files it multicasts the remote path, waits for a peer's
 * reply carrying a port, and pulls the file with a FileTransferClient. Transfer callbacks become
 * numbered messages to the handler, which updates the views, counts retries and closes the screen;
 * remoteFilePath, retryCount, fileReceiver and socketClient are shared state across these paths.
 */
package com.melvilor.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.MenuType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.ntrip.NtripServerInfo;
import com.melvilor.network.CloudShareManager;
import com.melvilor.network.FileTransferClient;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TransferListener;
import com.melvilor.network.VersionChecker;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.FormatSetting;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.setting.ShortCutItem;
import com.melvilor.software.setting.ShortCutSettings;

import app.survey.model2.EntityType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the transfer, click and multicast listener interfaces, so download progress, button
 * presses and multicast replies are all delivered to this activity.
 */
public class ImportShareDataActivity extends CommonBaseActivity implements TransferListener, android.view.View.OnClickListener, MulticastReceiver.DataListener{

    /**
     * Peer-side path of a LAN file, set only in onCreate for TYPE_FUNCTION_FILE_LAN. When it is
     * empty, downloads go through CloudShareManager, and after completion the handler applies the
     * share data.
     */
    private String remoteFilePath = "";
    /**
     * Created lazily by startDownload and kept across repeated attempts. It is stopped once a
     * matching reply arrives, or in finish.
     */
    private MulticastReceiver fileReceiver = null;
    /**
     * Connection to the peer that answered the multicast request. Any previous client is closed
     * before a new attempt, so only one client is active at a time.
     */
    private FileTransferClient socketClient = null;
    /**
     * -1 means no reply is awaited. From 0 upward it counts the one-second ticks of message 4
     * since the request was sent. It is reset to -1 on a reply, on Stop, or when the wait gives
     * up.
     */
    private int retryCount = -1;

    /**
     * Chooses the transport: a multicast request to the LAN peer when remoteFilePath is set,
     * otherwise a cloud download into the folder and file name shown on screen.
     */
    private void startDownload() {

        if (!remoteFilePath.isEmpty())
        {
            // The receiver is created only once, so pressing Download again does not open a second
            // listener.
            if (fileReceiver == null) {
                fileReceiver = new MulticastReceiver();
                fileReceiver.setListener(this);
                fileReceiver.startListening();
            }

            // Closes the client of an earlier attempt so that its callbacks cannot mix with the
            // new transfer.
            if (socketClient != null) {
                socketClient.close();
                socketClient = null;
            }

            onAdjustStateChanged(true);

            // Starts the timeout ticks; each message 4 looks at retryCount, and setting it to 0
            // below arms the count.
            handler.sendEmptyMessageDelayed(4, 1000);
            retryCount = 0;

            // The reply to this request arrives in onPacketReceived.
            new MulticastSender().sendMessage(remoteFilePath);
        }
        else {
            // Cloud path: the target folder comes from the path field and the local name from the
            // file name view.
            CustomTextViewLayoutFilePath textViewLayoutFilePath = (CustomTextViewLayoutFilePath) findViewById(R.id.textViewLayoutFilePath);
            CloudShareManager.getInstance().startDownload(textViewLayoutFilePath.getText(), getTextValue(R.id.textView_FileName), this);
        }
    }

    /**
     * Accepts the first reply that names the requested file, then opens a socket download from the
     * replying host. The reply is decoded as GB18030; if the charset is unavailable, the packet is
     * dropped.
     */
    @Override
    public void onPacketReceived(String senderIP, byte[] data, int length) {


        String message;
        try {
            message = new String(data, 0, length, "GB18030");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // A reply must arrive while waiting, contain the path, and differ from it. A packet equal
        // to remoteFilePath is the same text this activity sends, so it is skipped. For example,
        // with path "/d/a.zip", the reply "x,/d/a.zip,6000" is accepted and the bare "/d/a.zip" is
        // not.
        if (retryCount >= 0 && message.indexOf(remoteFilePath) >= 0 && !message.equals(remoteFilePath)) {
            // Setting -1 ends the timeout loop in message 4 and makes later replies fail the check
            // above.
            retryCount = -1;
            if (fileReceiver != null) {
                fileReceiver.stopListening();
                fileReceiver = null;
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (socketClient != null) {
                socketClient.close();
            }

            //回复内容中第2项为文件路径，第3项为端口
            DelimitedRecord splitter = new DelimitedRecord();
            // Fields are indexed from 0, so index 1 holds the path and index 2 holds the port, as
            // the comment above describes.
            splitter.split(message, ",");

            socketClient = new FileTransferClient();
            socketClient.parseAddress(StringUtils.format2("%s:%d", senderIP, splitter.getInt(2)));
            socketClient.setTransferListener(this);
            socketClient.setListener(new IoListener() {
                @Override
                public void onConnectResult(boolean bSuccess) {
                    // Sent whether the connect succeeded or failed; message 5 only clears the busy
                    // state, and progress or failure then arrives through the transfer callbacks.
                    ImportShareDataActivity.this.handler.sendEmptyMessage(5);
                }

                @Override
                public void onDisconnected() {
                }
            });


            CustomTextViewLayoutFilePath textViewLayoutFilePath = (CustomTextViewLayoutFilePath) findViewById(R.id.textViewLayoutFilePath);
            // Requests the peer's path and saves it under the on-screen folder and file name.
            socketClient.startDownload(splitter.getString(1), textViewLayoutFilePath.getText(), getTextValue(R.id.textView_FileName), false);
        }
    }

    /**
     * Runs all view changes. The codes are: 0 progress, 1 completed, 2 failed or stopped, 3 done
     * and close, 4 retry tick, 5 clear busy state.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {

                    // Each progress update switches the screen to its downloading layout: the path
                    // is locked and only Stop is left visible.
                    setViewVisibility(R.id.textView_info, View.VISIBLE);
                    setViewVisibility(R.id.progressBar_Download, View.VISIBLE);

                    setViewEnabled(R.id.textViewLayoutFilePath, false);

                    setViewVisibility(R.id.button_Cancel, View.GONE);
                    setViewVisibility(R.id.button_Download, View.GONE);
                    setViewVisibility(R.id.button_OK, View.GONE);
                    setViewVisibility(R.id.button_Stop, View.VISIBLE);

                    setViewText(R.id.textView_info, StringUtils.format2("%s%s", getString(R.string.string_downLoading), msg.getData().getString("fileName")));
                    CustomProgressBar customProgressBar = (CustomProgressBar) findViewById(R.id.progressBar_Download);
                    // The progress value from onProgress is passed through as given.
                    customProgressBar.setProgress(msg.getData().getInt("progress"));
                }

                break;

                case 1: {
                    CustomProgressBar customProgressBar = (CustomProgressBar) findViewById(R.id.progressBar_Download);
                    // Forces the bar to full, since the last progress update may have been below
                    // 100.
                    customProgressBar.setProgress(100);

                    setViewText(R.id.textView_info, StringUtils.format2("%s%s", getString(R.string.string_downLoad), msg.getData().getString("fileName")));

                    // A downloaded .apk is handed to the installer and a .pdf is opened in a
                    // viewer; other file types are only saved.
                    final String filePath = msg.getData().getString("filePath");
                    if (filePath != null && filePath.endsWith(".apk")) {
                        VersionChecker.installApk(filePath);
                    } else if (filePath != null && filePath.endsWith(".pdf")) {
                        openPdfFile(getBaseContext(), new File(filePath));
                    }

                    // Cloud downloads apply the share data on a worker thread and post message 3
                    // when that is done. LAN downloads have nothing to apply, so they go straight
                    // to 3.
                    if (remoteFilePath.isEmpty()) {
                        onAdjustStateChanged(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CloudShareManager.getInstance().applyShareData(true);

                                handler.sendEmptyMessage(3);
                            }
                        }).start();
                    } else {
                        handler.sendEmptyMessage(3);
                    }


                }

                break;

                case 2: {
                    // Failure or stop: Stop is hidden, and Download returns relabelled as
                    // "download again" next to OK.
                    setViewText(R.id.textView_info, StringUtils.format2("%s", getString(R.string.string_downLoad_failed)));

                    setViewVisibility(R.id.button_Stop, View.GONE);
                    setViewVisibility(R.id.button_Download, View.VISIBLE);
                    setViewVisibility(R.id.button_OK, View.VISIBLE);
                    setViewText(R.id.button_Download, getString(R.string.button_download_again));
                }

                break;

                case 3:
                {
                    // Shows the final buttons, clears the busy state and closes the screen. The
                    // code then falls into case 4, which does nothing when retryCount is -1.
                    setViewVisibility(R.id.button_Stop, View.GONE);
                    setViewVisibility(R.id.button_Download, View.GONE);
                    setViewVisibility(R.id.button_OK, View.VISIBLE);
                    onAdjustStateChanged(false);

                    finish();
                }
                // fall through
                case 4:
                {
                    // retryCount rises by one on each tick from 0. Ticks 1 to 5 schedule another
                    // tick, and tick 6 exceeds 5, so the wait gives up about six seconds after the
                    // request.
                    if (retryCount >= 0) {
                        ++retryCount;
                        if (retryCount > 5) {
                            retryCount = -1;

                            setViewText(R.id.textView_info, StringUtils.format2("%s", getString(R.string.string_downLoad_failed)));
                            setViewText(R.id.button_Download, getString(R.string.button_download_again));

                            // Giving up shows the failure text and clears the busy state through
                            // message 5.
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessageDelayed(4, 1000);
                        }
                    }
                }

                break;
                case 5: {
                    // Ends the busy state started with onAdjustStateChanged(true).
                    onAdjustStateChanged(false);
                }
                break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onProgress(String fileName, int nProgress) {
        // Updates that have an empty file name are dropped, so the info line never shows a blank
        // name.
        if (fileName.length() <= 0) {
            return;
        }

        // The name and percentage travel in a Bundle because the handler reads them with getData.
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        bundle.putInt("progress", nProgress);
        Message message = new Message();
        message.what = 0;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void onError(ResultCode resultCode) {

    }

    @Override
    public void onCompleted(String filePath, String fileName) {
        // The saved path is passed along so that message 1 can choose to install an .apk or open a
        // .pdf.
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("fileName", fileName);
        Message message = new Message();
        message.what = 1;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void onFinished() {
        // Message 2 shows the failure text and restores the Download and OK buttons.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_import_share_data);

        android.content.Intent intent = getIntent();
        // A missing extra falls back to TYPE_FUNCTION_NULL, which closes the activity at once.
        FunctionType functionType = FunctionType.fromCode(intent.getIntExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_NULL.getCode()));

        if (functionType == FunctionType.TYPE_FUNCTION_NULL) {
            finish();
            return;
        }

        setViewText(R.id.textView_Function, functionType.getTitle());

        String dataContent = getIntent().getStringExtra("DataContent");
        String dataName = getIntent().getStringExtra("FileName");
        long fileSize = getIntent().getLongExtra("FileSize", 0);

        // A LAN payload has the form "name,remotePath,size". dataContent is cleared so that the
        // file-panel branch below runs instead of the text preview.
        if (functionType == FunctionType.TYPE_FUNCTION_FILE_LAN) {
            DelimitedRecord splitter = new DelimitedRecord();
            splitter.split(dataContent, ",");

            dataName = splitter.getString(0);
            remoteFilePath = splitter.getString(1);
            fileSize = splitter.getLong(2);

            dataContent = "";
        }

        if (null != dataContent && !dataContent.isEmpty()) {
            // Codes from FORMAT_START to FORMAT_END, both inclusive, are export format settings.
            // They are shown as "label(extension)" followed by their plain-text form.
            if (functionType.getCode() >= FunctionType.TYPE_FUNCTION_FORMAT_START.getCode() && functionType.getCode() <= FunctionType.TYPE_FUNCTION_FORMAT_END.getCode()) {
                FormatSetting exportFormatSettings = new FormatSetting();
                exportFormatSettings.parseSettings(dataContent);
                dataContent = StringUtils.format2("%s(%s)\r\n", exportFormatSettings.label, exportFormatSettings.fileType.getExtension(false));
                dataContent += exportFormatSettings.toPlainText();
            } else if (functionType == FunctionType.TYPE_FUNCTION_MENU_CONFIG) {
                // The menu payload is ';'-separated. Field 0 is the layout type. A simple grid
                // keeps its item codes in field 1; other layouts keep them in fields 1 to 4, one
                // row each.
                DelimitedRecord splitter = new DelimitedRecord();
                splitter.split(dataContent, ";");

                MenuType menuType = MenuType.fromCode(splitter.getInt(0));

                dataContent = StringUtils.format2("%s\r\n", menuType.getDisplayName());

                if (menuType == MenuType.MENU_TYPE_GRID_SIMPLE) {
                    splitter.split(splitter.getString(1), ",");
                    splitter.removeEmptyFields();

                    // Unknown item codes are skipped, and each title is followed by a comma. For
                    // example, items A and B render as "A,B,".
                    for (int j = 0; j < splitter.getCount(); j++) {
                        com.melvilor.splash.MenuType subMenuType = com.melvilor.splash.MenuType.fromCode(splitter.getInt(j));
                        if (com.melvilor.splash.MenuType.MENU_TYPE_NULL == subMenuType) {
                            continue;
                        }

                        dataContent += StringUtils.format2("%s,", subMenuType.getTitle());
                    }
                } else {
                    DelimitedRecord splitterMulti = new DelimitedRecord();
                    // One line is output per row, for four rows, so an empty row still produces an
                    // empty line.
                    for (int i = 0; i < 4; i++) {
                        splitterMulti.split(splitter.getString(i + 1), ",");
                        splitterMulti.removeEmptyFields();
                        for (int j = 0; j < splitterMulti.getCount(); j++) {
                            com.melvilor.splash.MenuType subMenuType = com.melvilor.splash.MenuType.fromCode(splitterMulti.getInt(j));
                            if (com.melvilor.splash.MenuType.MENU_TYPE_NULL == subMenuType) {
                                continue;
                            }

                            dataContent += StringUtils.format2("%s,", subMenuType.getTitle());
                        }
                        dataContent += "\r\n";

                    }
                }

                // For a menu layout, Import is relabelled Apply.
                setViewText(R.id.button_Import, getString(R.string.button_apply));
            } else if (functionType == FunctionType.TYPE_FUNCTION_SHORT_CUTS) {
                // Each shortcut is shown as "label(key name)", one per line, without a trailing
                // line break.
                ArrayList<ShortCutItem> shortcuts = parseShortcuts(dataContent);
                dataContent = "";
                for (int i = 0; i < shortcuts.size(); ++i) {
                    if (!dataContent.isEmpty()) {
                        dataContent += "\r\n";
                    }

                    ShortCutItem item = shortcuts.get(i);

                    dataContent += StringUtils.format2("%s(%s)", item.function.getLabel(), ShortCutSettings.getKeyName(item.key));
                }
            } else if (functionType == FunctionType.TYPE_FUNCTION_CORS_LIST) {
                // The caster list is read line by line. Blank lines are skipped and "......" lines
                // are copied as they are.
                byte[] utf8_data = dataContent.getBytes();

                ByteBufferReader reader = new ByteBufferReader(utf8_data.length + 16);
                reader.append(utf8_data, utf8_data.length);

                DelimitedRecord splitter = new DelimitedRecord();

                dataContent = "";
                while (true) {
                    String cmd_text = reader.readLine();
                    if (null == cmd_text) {
                        break;
                    }

                    if (cmd_text.isEmpty()) {
                        continue;
                    }

                    if (cmd_text.equals("......")) {
                        dataContent += "......\r\n";
                        continue;
                    }

                    if (cmd_text.contains("，"))  //防止中文逗号导致分隔出错
                    {
                        cmd_text = cmd_text.replace("，", ",");
                    }

                    // Lines with fewer than four comma fields are not parsed as servers.
                    if (splitter.split(cmd_text, ",", true) < 4) {
                        continue;
                    }

                    final NtripServerInfo serverInfo = new NtripServerInfo();
                    serverInfo.parse(cmd_text);

                    // Bits of getMaskedOptions choose what is hidden: 4 hides the server, 8 the
                    // port and 2 the user. The password is always shown as stars, and user and
                    // password lines appear only when they are non-empty.
                    dataContent += StringUtils.format2("%s:%s\r\n", getString(R.string.string_server_ip), (serverInfo.getMaskedOptions() & 4) > 0 ? "******" : serverInfo.server);
                    dataContent += StringUtils.format2("%s:%s\r\n", getString(R.string.string_server_port), (serverInfo.getMaskedOptions() & 8) > 0 ? "****" : StringUtils.formatInt(serverInfo.port));
                    if (!serverInfo.user.isEmpty()) {
                        dataContent += StringUtils.format2("%s:%s\r\n", getString(R.string.string_user), (serverInfo.getMaskedOptions() & 2) > 0 ? "******" : serverInfo.user);
                    }
                    if (!serverInfo.password.isEmpty()) {
                        dataContent += StringUtils.format2("%s:%s\r\n", getString(R.string.string_password), "******");
                    }
                }
            }

            // Every branch in this block renders into the content panel, which is made visible
            // here.
            setViewVisibility(R.id.linearLayout_Content, View.VISIBLE);

            if (functionType == FunctionType.TYPE_FUNCTION_CUSTOM_FUNCTION) {
                setViewVisibility(R.id.linearLayout_CustomFunction, View.VISIBLE);
                // Decodes hex text two characters per byte. An odd trailing character is dropped,
                // and a pair that fails to parse becomes 0. For example, "ff" parses as 255 and is
                // cast to (byte) -1.
                byte[] byteBuffer = new byte[dataContent.length() / 2];
                for (int i = 0; i < byteBuffer.length; ++i) {
                    byte value = 0;
                    try {
                        short valueShort = Short.parseShort(dataContent.substring(i * 2, i * 2 + 2), 16);
                        value = (byte) valueShort;
                    } catch (Exception e) {
                    }

                    byteBuffer[i] = value;
                }

                String itemTitle = "";
                Bitmap itemBitmap = null;

                dataContent = "";
                // Layout, big-endian throughout: title length, UTF-8 title, icon resource id,
                // entry count, then for each entry an entity type and a description length
                // followed by the UTF-8 description. Anything up to 8 bytes renders an empty title
                // and no entries.
                if (byteBuffer.length > 8) {
                    int titleLength = ByteUtils.readIntBE(byteBuffer, 0);
                    if (titleLength > 0) {
                        try {
                            itemTitle = new String(Arrays.copyOfRange(byteBuffer, 4, 4 + titleLength), "UTF-8");
                        } catch (Exception e) {
                        }
                    }

                    int pos = 4 + titleLength;
                    int resourceId = R.drawable.main_menu_survey_gis_survey;
                    // The icon id is read only when at least one byte follows it; otherwise the
                    // default survey icon is kept. For example, a 2-byte title puts the id at
                    // offsets 6 to 9 and the count at 10.
                    if (pos + 4 < byteBuffer.length) {
                        resourceId = ByteUtils.readIntBE(byteBuffer, pos);
                    }
                    pos += 4;

                    try {
                        itemBitmap = AppUtils.getBitmap(resourceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Entries are read only when more than four bytes follow the icon id. Each
                    // entry renders as "[type]description" on its own line.
                    if (byteBuffer.length > pos + 4) {
                        int count = ByteUtils.readIntBE(byteBuffer, pos);
                        pos += 4;
                        for (int i = 0; i < count; i++) {
                            EntityType entityType = EntityType.fromValue(ByteUtils.readIntBE(byteBuffer, pos));
                            pos += 4;

                            dataContent += StringUtils.format2("[%s]", entityType.getDisplayName());

                            int descLength = ByteUtils.readIntBE(byteBuffer, pos);

                            pos += 4;
                            if (descLength > 0) {

                                try {
                                    dataContent += new String(Arrays.copyOfRange(byteBuffer, pos, pos + descLength), "UTF-8");
                                } catch (Exception e) {
                                }

                            }

                            // Advances past the description even when its length is 0 or negative.
                            pos += descLength;

                            dataContent += "\r\n";
                        }
                    }
                }

                setViewText(R.id.textView_FunctionName, itemTitle);
                ((ImageView) findViewById(R.id.imageView_Item)).setImageDrawable(new BitmapDrawable(itemBitmap));
            } else if (functionType == FunctionType.TYPE_FUNCTION_ELECTRIC_CUSTOM || functionType == FunctionType.TYPE_FUNCTION_ATTRIBUTE_CUSTOM) {
                setViewVisibility(R.id.linearLayout_CustomFunction, View.VISIBLE);
                setViewVisibility(R.id.linearLayout_FunctionImage, View.GONE);
                // Same hex decoding as the custom function above. This layout has no icon: title
                // length, UTF-8 title, entry count, then for each entry a length and UTF-8 text.
                byte[] byteBuffer = new byte[dataContent.length() / 2];
                for (int i = 0; i < byteBuffer.length; ++i) {
                    byte value = 0;
                    try {
                        short valueShort = Short.parseShort(dataContent.substring(i * 2, i * 2 + 2), 16);
                        value = (byte) valueShort;
                    } catch (Exception e) {
                    }

                    byteBuffer[i] = value;
                }

                String itemTitle = "";
                dataContent = "";
                // At most 4 bytes leaves the title empty and the preview blank.
                if (byteBuffer.length > 4) {
                    int titleLength = ByteUtils.readIntBE(byteBuffer, 0);
                    if (titleLength > 0) {
                        try {
                            itemTitle = new String(Arrays.copyOfRange(byteBuffer, 4, 4 + titleLength), "UTF-8");
                        } catch (Exception e) {
                        }
                    }

                    int pos = 4 + titleLength;

                    if (byteBuffer.length > pos + 4) {
                        int count = ByteUtils.readIntBE(byteBuffer, pos);
                        pos += 4;

                        for (int i = 0; i < count; i++) {
                            int attrLength = ByteUtils.readIntBE(byteBuffer, pos);

                            pos += 4;
                            if (attrLength > 0) {

                                try {
                                    dataContent += new String(Arrays.copyOfRange(byteBuffer, pos, pos + attrLength), "UTF-8");
                                } catch (Exception e) {
                                }

                            }
                            pos += attrLength;

                            dataContent += "\r\n";
                        }
                    }
                }

                setViewText(R.id.textView_FunctionName, itemTitle);
                ((ImageView) findViewById(R.id.imageView_Item)).setImageDrawable(new BitmapDrawable((Bitmap) null));
            } else if (functionType == FunctionType.TYPE_FUNCTION_COMPANY_INFO) {
                // '+' separates lines in the company info payload.
                dataContent = dataContent.replace("+", "\r\n");

                setViewText(R.id.button_Import, getString(R.string.button_apply));

                // Only these four app ids keep an Apply button. Every other app hides Import and
                // turns Cancel into OK, so the info can only be viewed.
                if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_GEO_POSITION || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_HUASI
                        || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ALPHA_SURPRO_ZH || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_JINGDIAN) {
                    ;
                } else {
                    setViewText(R.id.button_Cancel, getString(R.string.button_ok));
                    setViewVisibility(R.id.button_Import, View.GONE);
                }
            } else if (functionType == FunctionType.TYPE_FUNCTION_TEXT) {
                // For plain text, Import is relabelled Copy; the click handler still takes the
                // same Import path.
                setViewText(R.id.button_Import, getString(R.string.button_copy));
            }

            // Text payloads hide the file panel. The file name is shown only if the intent
            // supplied one, and that name later decides how Import behaves.
            setViewVisibility(R.id.linearLayout_File, View.GONE);

            setViewText(R.id.text_data_content, dataContent);

            if (null != dataName) {
                setViewText(R.id.textView_FileName, dataName);
            }
        } else {
            setViewText(R.id.textView_FileName, dataName);
            // Size is shown in bytes below 1024, in kilobytes below 1 MiB, and in megabytes above.
            // For example, 500 shows "500B", 1536 shows "1.50k" and 3145728 shows "3.00M".
            setViewText(R.id.text_file_size, fileSize < 1024 ? StringUtils.format2("%dB", fileSize) : (fileSize < 1024 * 1024 ? StringUtils.format2("%.2fk", fileSize/1024.0) : StringUtils.format2("%.2fM", fileSize/1024.0/1024)));

            setViewVisibility(R.id.linearLayout_File, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_Content, View.GONE);

            // Files can only be downloaded, so Import is hidden and Download is shown.
            setViewVisibility(R.id.button_Import, View.GONE);
            setViewVisibility(R.id.button_Download, View.VISIBLE);
        }

        CustomTextViewLayoutFilePath textViewLayoutFilePath = (CustomTextViewLayoutFilePath) findViewById(R.id.textViewLayoutFilePath);
        // Hands the path field the folder tied to this function type. Every later download reads
        // its target folder back with getText.
        textViewLayoutFilePath.isValidText(functionType.getFilePath());

        // Downloaded installer packages are pointed at the project map folder instead.
        if ((functionType == FunctionType.TYPE_FUNCTION_FILE || functionType == FunctionType.TYPE_FUNCTION_FILE_LAN) && dataName.endsWith(".apk")) {
            textViewLayoutFilePath.isValidText(ProjectManager.getInstance().getMapDir());
        }

        bindClickListener(R.id.button_Download, this);
        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Import, this);
        bindClickListener(R.id.button_Stop, this);
    }

    @Override
    protected void hideWaiting() {
    }

    /**
     * @param context 上下文
     * @param file    file
     * @Description: 打开PDF文件
     */
    private void openPdfFile(Context context, File file) {
        // A missing file is ignored without any message.
        if (file == null || !file.exists()) {
            return;
        }

		/* 跳转至新的activity预览PDF文档 */
        Intent pdfFileIntent = new Intent(Intent.ACTION_VIEW);
        // 设置intent的data和Type属性
        Uri contentUri = AppUtils.getUriForFile(context, file);
        // A content URI with a read grant lets the viewer app open a file that belongs to this
        // app.
        pdfFileIntent.setDataAndType(contentUri, "application/pdf");
        // 设置Flag, 表示给该Uri赋予临时权限
        pdfFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK is needed because the caller passes getBaseContext(), which is not an activity
        // context.
        pdfFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no app can handle PDFs, nothing is started, which avoids an
        // ActivityNotFoundException.
        if (pdfFileIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(pdfFileIntent);
        }
    }

    /**
     * @param context 上下文
     * @param file   file
     * @Description: 打开文本文件
     */
    private void openTextFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }

        Intent textFileIntent = new Intent(Intent.ACTION_VIEW);
        // 设置intent的data和Type属性
        Uri contentUri = AppUtils.getUriForFile(context, file);

        // Same flow as openPdfFile, with the text/plain type.
        textFileIntent.setDataAndType(contentUri, "text/plain");
        textFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        textFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (textFileIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(textFileIntent);
        }

    }

    /**
     * @param context 上下文
     * @param file    file
     * @Description: 打开视频文件
     */
    private void openVideoFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }

        Intent videoFileIntent = new Intent(Intent.ACTION_VIEW);
        // 设置intent的data和Type属性
        Uri contentUri = AppUtils.getUriForFile(context, file);

        // Same flow as openPdfFile, with the video/mp4 type.
        videoFileIntent.setDataAndType(contentUri, "video/mp4");
        videoFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        videoFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (videoFileIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(videoFileIntent);
        }

    }

    /**
     * Parses one shortcut per non-empty line as "functionOrdinal,key". Lines with fewer than two
     * fields are skipped, and an empty string returns an empty list.
     */
    public ArrayList<ShortCutItem> parseShortcuts(String cmd) {

        ArrayList<ShortCutItem> shortcuts = new ArrayList<>();

        // getBytes() uses the platform default charset.
        byte[] utf8_data = cmd.getBytes();

        ByteBufferReader reader = new ByteBufferReader();
        reader.append(utf8_data, utf8_data.length);

        DelimitedRecord splitter = new DelimitedRecord();
        for (; ; ) {
            String cmd_text = reader.readLine();

            if (null == cmd_text) {
                break;
            }

            if (cmd_text.isEmpty()) {
                continue;
            }

            if (splitter.split(cmd_text, ",") < 2) {
                continue;
            }

            ShortCutItem shortCutItem = new ShortCutItem();
            // The ordinal is mapped through FunctionType.fromOrdinal; any fields after the key are
            // ignored.
            shortCutItem.function = com.melvilor.survey.function.FunctionType.fromOrdinal(splitter.getInt(0));
            shortCutItem.key = splitter.getInt(1);
            shortcuts.add(shortCutItem);
        }


        return shortcuts;
    }

    @Override
    public void onClick(View v) {
        // A function name is present only for custom-function payloads. Those are refused when the
        // store already holds 32 entries or an entry with the same name.
        if (v.getId() == R.id.button_Import) {
            //判断新建名称是否与已存在功能名称冲突
            String functionName = getTextValue(R.id.textView_FunctionName);
            if (functionName.length() > 0) {
                if (CustomFunctionStore.getInstance().size() >= 32) {
                    showMessageById(R.string.string_new_function_error_over);
                    return;
                }

                for (int i = 0; i < CustomFunctionStore.getInstance().size(); i++) {
                    if (functionName.equals(CustomFunctionStore.getInstance().get(i).name)) {
                        showMessageById(R.string.string_function_name_existed);
                        return;
                    }
                }
            }

            // With no file name, the share data is applied on a worker thread, and message 3 then
            // closes the screen. With a file name, the cloud download starts with an empty folder
            // and name.
            if (isTextEmpty(R.id.textView_FileName)) {
                onAdjustStateChanged(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CloudShareManager.getInstance().applyShareData(true);

                        handler.sendEmptyMessage(3);
                    }
                }).start();
            } else {
                CloudShareManager.getInstance().startDownload("", "", this);
            }
        } else if (v.getId() == R.id.button_Download) {
            CustomTextViewLayoutFilePath textViewLayoutFilePath = (CustomTextViewLayoutFilePath) findViewById(R.id.textViewLayoutFilePath);
            File file = new File(textViewLayoutFilePath.getText(), getTextValue(R.id.textView_FileName));
            // An existing file of the same name is overwritten only after the user confirms.
            if (file.exists()) {

                (new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_export_file_exist, R.string.button_ok, R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View v, android.content.DialogInterface dialog, int which) {
                        startDownload();
                    }

                    @Override
                    public void onNegativeClick(View v, android.content.DialogInterface dialog, int which) {

                    }
                }).showQuietly();
            } else {
                startDownload();
            }

        } else if (v.getId() == R.id.button_Stop) {

            // Setting -1 stops any pending multicast wait. Only a LAN client triggers message 2
            // here; a stopped cloud download reports through its own callbacks.
            retryCount = -1;
            CloudShareManager.getInstance().close();

            if (socketClient != null) {
                socketClient.close();
                socketClient = null;

                handler.sendEmptyMessage(2);
            }
        } else if (v.getId() == R.id.button_Cancel || v.getId() == R.id.button_OK) {
            // Both buttons just close the screen, and finish releases any open transfers.
            finish();
        }
    }

    @Override
    public void finish() {

        // The cloud transfer is closed only when a file name is shown, that is, when a download
        // could have been started.
        if (!isTextEmpty(R.id.textView_FileName)) {
            CloudShareManager.getInstance().close();
        }

        // Stopping the receiver and closing the client here keeps callbacks from reaching the
        // handler after the screen is gone.
        if (fileReceiver != null) {
            fileReceiver.stopListening();
            fileReceiver = null;
        }

        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }

        super.finish();
    }
}
