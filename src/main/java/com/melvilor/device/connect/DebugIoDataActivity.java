/*
 * Provides a debug console for a connected device: it shows the device's raw output, sends typed
 * or preset commands, and can mirror the traffic to a remote sink for sharing. onCreate creates
 * the remote sink and then registers a raw-data listener. That listener forwards each device chunk
 * to the sink and to the optional debug recorder. It then posts the chunk, or only the lines that
 * start with the command header, to the handler, which appends them to the on-screen list. Preset
 * commands are built per command type. Custom entries are loaded from property files and stored
 * after the presets in one selector. sendCommand rewrites the custom file when a labelled command
 * is new or changed.
 */
package com.melvilor.device.connect;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoRecorder;
import com.melvilor.device.io.NtripServer;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the console state for the activity; the field handler is created when the activity is
 * constructed, before onCreate, so sendMessageToHandler can post as soon as the raw-data listener
 * is registered.
 */
public class DebugIoDataActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * When false, device data is still forwarded to the sink and recorder, but nothing more is
     * posted to the on-screen list; the OK button toggles it.
     */
    private boolean running = true;
    /**
     * Created in onCreate before initViews runs, so the title's share button is enabled; it is
     * opened on share and closed when the dialog is dismissed or the activity finishes.
     */
    private DeviceIo remoteSink         = null;
    /**
     * Non-null only while a share started with the debug checkbox ticked is in progress; its
     * presence also changes how bytes from the sink and from the device are routed.
     */
    private IoRecorder  debugRecorder = null;
    /**
     * Command strings for the selector's first entries, one per label at the same index; its size
     * is the boundary where custom entries begin.
     */
    private ArrayList<String> commandList = new ArrayList<String>();
    /**
     * Commands for selector entries after the presets, at index minus commandList.size(); holds
     * sequence commands from the asset file, then user-saved ones.
     */
    private ArrayList<String> customCommandList = new ArrayList<>();

    /**
     * Wraps the text in a Message under the key io_data; what 0 appends it to the data list and
     * what 1 shows it as a message.
     */
    private void sendMessageToHandler(String text, int index)
    {
        Message m = new Message();
        m.what = index;
        Bundle b = new Bundle();
        b.putString("io_data", text);
        m.setData(b);
        if (null != handler)
        {
            handler.sendMessage(m);
        }
    }

    /**
     * Wires buttons, the share action, the command selector and the data list to the current
     * layout; onConfigurationChanged calls it again after re-inflating.
     */
    private void initViews()
    {
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Send, this);
        bindClickListener(R.id.button_Clear, this);

        // The line-filter checkbox is only offered when a command header exists, since filtering
        // keeps lines that begin with that header.
        if (!CommandBase.getInstance().getCommandHeader().isEmpty())
        {
            setViewVisibility(R.id.checkBox_Command, View.VISIBLE);
        }

        // The custom input view is bound to the command field only if the layout has one and the
        // settings store reports support.
        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != inputView && SettingsStore.getInstance().isSupported())
        {
            bindInputView(R.id.editText_Command, inputView);
        }

        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightButtonEnable(null != remoteSink);
        customActivityTitle.setOnRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Guards the share action; because onCreate creates the sink first, this return is
                // only taken if the field is cleared.
                if (null == remoteSink)
                {
                    return;
                }

                // Sharing starts by opening the sink; it stays open until either dialog button
                // closes it.
                remoteSink.open();

                // With debug ticked, a recorder is started whose callback sends its bytes to the
                // device and echoes them to the sink marked with the prefix "<:".
                if (getCheckedState(R.id.checkBox_Debug))
                {
                    debugRecorder = new IoRecorder();
                    debugRecorder.setReceiver(new ReceiverCallback()
                    {
                        @Override
                        public void onReceiverCallBack(int dwCount, byte[] pBuffer)
                        {
                            DeviceConnectionManager.getInstance().sendBytes(dwCount, pBuffer);
                            if (null != remoteSink)
                            {
                                remoteSink.sendText("<:");
                                remoteSink.writeBytes(dwCount, pBuffer);
                            }
                        }
                    });
                    debugRecorder.open();
                }

                // The dialog cannot be cancelled, so a button press is the only way out, and both
                // buttons run the same cleanup: close the sink, then close and clear the recorder.
                new MessageDialog(DebugIoDataActivity.this, getString(R.string.string_prompt), getString(R.string.string_prompt_communication_data_is_being_shared),
                        getString(R.string.button_cancel), null).setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener()
                {
                    @Override
                    public void onNegativeClick(View view, DialogInterface dialogInterface, int mode)
                    {
                        remoteSink.close();

                        if (null != debugRecorder)
                        {
                            debugRecorder.close();
                            debugRecorder = null;
                        }
                    }

                    @Override
                    public void onPositiveClick(View view, DialogInterface dialogInterface, int mode)
                    {
                        remoteSink.close();

                        if (null != debugRecorder)
                        {
                            debugRecorder.close();
                            debugRecorder = null;
                        }
                    }
                }).show();
            }
        });

        // The selector lists presets first and custom entries after them; selecting an index maps
        // to the matching list.
        CustomTextViewLayoutSelectCustom customTextViewLayoutSelectCommand = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelectCustom_Command);
        customTextViewLayoutSelectCommand.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View view, String strLabel, int nIndex)
            {
                // Example: with 3 presets and 2 custom entries, index 1 loads commandList.get(1)
                // and index 4 loads customCommandList.get(1); any other index leaves the field
                // unchanged.
                if (nIndex >= 0 && nIndex < commandList.size())
                {
                    setViewText(R.id.editText_Command, commandList.get(nIndex).trim());
                }
                else if (nIndex >= commandList.size() && nIndex < (commandList.size() + customCommandList.size()))
                {
                    setViewText(R.id.editText_Command, customCommandList.get(nIndex - commandList.size()).trim());
                }
            }
        });
        // Starts with no selection, so a typed command with a typed label counts as a new custom
        // entry in sendCommand.
        customTextViewLayoutSelectCommand.selectById(-1);

        // The adapter wraps the shared dataList, so after a re-inflate the new list view shows
        // lines already collected.
        listView = (ListView) findViewById(R.id.listView_DataList);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList);
        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds the selector's labels and the two command lists in step, so label i always pairs
     * with command i. It also restores and wires the save checkbox.
     */
    private void loadCommandList()
    {
        CustomTextViewLayoutSelect customTextViewLayoutSelectCommand = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelectCustom_Command);

        // Both lists are cleared here, so calling this again after a configuration change
        // rebuilds the custom entries after the built-in ones without duplicates.
        commandList.clear();
        customCommandList.clear();
        customTextViewLayoutSelectCommand.clear();
        // Each command type adds its own presets; the default case adds none, leaving the selector
        // with only custom entries.
        switch (CommandBase.getInstance().getCommandType())
        {
            // This type has one preset, and only when the app supports OEM updates; otherwise
            // commandList stays empty.
            case TYPE_COMMAND_GOOD_SURVEY:
                if (AppUtils.getAppId().supportOemUpdate())
                {
                    commandList.add("$usb_232,start*xx");
                    customTextViewLayoutSelectCommand.addLabel(AppUtils.isChinese() ? "板卡升级" : "OEM Update");
                }
                break;
            case TYPE_COMMAND_ALPHA:
                commandList.add("A3,CMD,103");
                customTextViewLayoutSelectCommand.addLabel(AppUtils.isChinese() ? "板卡固件升级" : "update oem firmware");
                commandList.add("A3,CMD,104");
                customTextViewLayoutSelectCommand.addLabel(AppUtils.isChinese() ? "主机固件升级" : "update device firmware");

                commandList.add("SET,ANTENNA.TYPE,PM277");
                customTextViewLayoutSelectCommand.addLabel(AppUtils.isChinese() ? "天线设置" : "antenna settings");
                break;
            case TYPE_COMMAND_SUNNAV_T200:
                commandList.add("log version");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.title_register_info_oem));
                commandList.add("unlogall");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_unlogall));
                commandList.add("log bestposa ontime 1");
                customTextViewLayoutSelectCommand.addLabel("BESTPOSA");
                commandList.add("log bestpos2a ontime 1");
                customTextViewLayoutSelectCommand.addLabel("BESTPOS2A");
                commandList.add("log headinga ontime 1");
                customTextViewLayoutSelectCommand.addLabel("headinga");
                break;
            case TYPE_COMMAND_GEO:
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_self_check));
                commandList.add("set,device.self_check");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_board_reset));
                commandList.add("set,gps.reset");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_unlogall));
                commandList.add("unlogall");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_logall));
                commandList.add("logall");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_reboot));
                commandList.add("set,device.reset");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_freset));
                commandList.add("set,device.freset");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_read_sn));
                commandList.add("get,gps.info.serial");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_read_broad_sn));
                commandList.add("get,gps.info.firmware_ver");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_log_gga));
                commandList.add("log,gga,ontime,1s");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_board_send));
                commandList.add("set,gps.command,\"\"");
                break;
            case TYPE_COMMAND_ZX:
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_reboot));
                commandList.add("SET,RESTART");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_freset));
                commandList.add("SET,FRESET,CONFIG");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_unlogall));
                commandList.add("UNLOG,ALL");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_logall));
                commandList.add("LOG,ALL");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_log_gga));
                commandList.add("LOG,GGA,ONTIME,1");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_board_debug_on));
                commandList.add("SET,DEBUG,ON");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_board_debug_off));
                commandList.add("SET,DEBUG,OFF");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_board_reset));
                commandList.add("SET,FREST,GNSS");
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_board_query_wifi));
                commandList.add("GET,WLAN0");
                customTextViewLayoutSelectCommand.addLabel("ZXVPN");
                commandList.add("SET,ZXVPN,ENABLE,vpn.device.example,8222,TEST,vpnuser,<password>\\r\\nSET,ZXVPN2,ENABLE,203.0.113.10,8222,test,vpnuser2,<password>");
                break;
            case TYPE_COMMAND_TX:
                customTextViewLayoutSelectCommand.addLabel(getString(R.string.label_debug_message_self_check));
                commandList.add("#car,,set,self_check.all");
                break;

            case TYPE_COMMAND_NMEA_IM19:
                customTextViewLayoutSelectCommand.addLabel("System reset");
                commandList.add("AT+SYSTEM_RESET");
                customTextViewLayoutSelectCommand.addLabel("Read parameters");
                commandList.add("AT+READ_PARA=ALL");
                customTextViewLayoutSelectCommand.addLabel("Save the parameters");
                commandList.add("AT+SAVE_ALL");
                customTextViewLayoutSelectCommand.addLabel("Set NAVI message output");
                commandList.add("AT+NAVI_OUTPUT=UART1,ON");
                customTextViewLayoutSelectCommand.addLabel("Module activation");
                commandList.add("AT+ACTIVATE_KEY=");
                customTextViewLayoutSelectCommand.addLabel("Query the Firmware version");
                commandList.add("AT+VERSION");
                customTextViewLayoutSelectCommand.addLabel("Query whether time is synchronized with GNSS");
                commandList.add("AT+CHECK_SYNC");
                customTextViewLayoutSelectCommand.addLabel("Set working mode");
                commandList.add("AT+WORK_MODE=");
                customTextViewLayoutSelectCommand.addLabel("Set installation angle");
                commandList.add("AT+INSTALL_ANGLE=");
                break;

            case TYPE_COMMAND_NMEA_UBLOX:
                customTextViewLayoutSelectCommand.addLabel("log gga");
                commandList.add("B5 62 06 01 08 00 F0 00 00 01 00 00 00 00 00 28");
                customTextViewLayoutSelectCommand.addLabel("log gsa");
                commandList.add("B5 62 06 01 08 00 F0 02 00 01 00 00 00 00 02 36");
                customTextViewLayoutSelectCommand.addLabel("log gsv");
                commandList.add("B5 62 06 01 08 00 F0 03 00 05 00 00 00 00 07 51");
                customTextViewLayoutSelectCommand.addLabel("log gst");
                commandList.add("B5 62 06 01 08 00 F0 07 00 01 00 00 00 00 07 59");
                customTextViewLayoutSelectCommand.addLabel("log zda");
                commandList.add("B5 62 06 01 08 00 F0 08 00 01 00 00 00 00 08 60");

                customTextViewLayoutSelectCommand.addLabel("log dop");
                commandList.add("B5 62 06 01 08 00 01 04 00 01 00 00 00 00 15 CC ");
                customTextViewLayoutSelectCommand.addLabel("log sat");
                commandList.add("B5 62 06 01 08 00 01 35 00 01 00 00 00 00 46 23 ");

                customTextViewLayoutSelectCommand.addLabel("unlog gga");
                commandList.add("B5 62 06 01 08 00 F0 00 00 00 00 00 00 00 FF 23");
                customTextViewLayoutSelectCommand.addLabel("unlog gsa");
                commandList.add("B5 62 06 01 08 00 F0 02 00 00 00 00 00 00 01 31");
                customTextViewLayoutSelectCommand.addLabel("unlog gsv");
                commandList.add("B5 62 06 01 08 00 F0 03 00 00 00 00 00 00 02 38");
                customTextViewLayoutSelectCommand.addLabel("unlog gst");
                commandList.add("B5 62 06 01 08 00 F0 07 00 00 00 00 00 00 06 54");
                customTextViewLayoutSelectCommand.addLabel("unlog zda");
                commandList.add("B5 62 06 01 08 00 F0 08 00 00 00 00 00 00 07 5B ");

                customTextViewLayoutSelectCommand.addLabel("unlog dop");
                commandList.add("B5 62 06 01 08 00 01 04 00 00 00 00 00 00 14 C7 ");
                customTextViewLayoutSelectCommand.addLabel("unlog sat");
                commandList.add("B5 62 06 01 08 00 01 35 00 00 00 00 00 00 45 1E ");
                break;

            default:
                break;

        }

        //加载序列指令
        switch (AppUtils.getAppId())
        {
            // For this app id, sequence commands come from a bundled asset. The cached copy is
            // deleted and copied fresh on every load, so it always matches the asset. Its entries
            // go into customCommandList, after the presets.
            case APP_ID_SURVEY_MERIDIAN:
            {
                String strFilePathName = ProjectManager.getInstance().getCacheDir() + "/commandDefineList.ini";
                FileStorageUtils.deleteRecursively(new File(strFilePathName));
                FileStorageUtils.copyAssetsRecursive(this, "commandDefineList.ini", strFilePathName);

                PropertyFile propertyFile = new PropertyFile();
                propertyFile.load(strFilePathName);

                for (int i = 0; i < propertyFile.size(); ++i)
                {
                    PropertyFile.Entry entry = propertyFile.getEntry(i);

                    customTextViewLayoutSelectCommand.addLabel(entry.key);
                    customCommandList.add(entry.value.trim());
                }
            }
            break;
            default:
                break;
        }

        //加载自定义指令
        {
            // User-saved commands are read from the config directory and appended after any
            // sequence commands, each value trimmed.
            PropertyFile propertyFile = new PropertyFile();
            propertyFile.load(ProjectManager.getInstance().getConfigDir() + "/commandCustomList.ini");

            for (int i = 0; i < propertyFile.size(); ++i)
            {
                PropertyFile.Entry entry = propertyFile.getEntry(i);

                customTextViewLayoutSelectCommand.addLabel(entry.key);
                customCommandList.add(entry.value.trim());
            }
        }

        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox_Save);
        // A debug file name left over in the shared AppUtils field ticks the box. This happens
        // before the listener is attached, so restoring it posts no message.
        if (!AppUtils.debugFileName.isEmpty())
        {
            checkBox.setChecked(true);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1)
            {
                CheckBox view = (CheckBox) findViewById(R.id.checkBox_Save);
                if (view.isChecked())
                {
                    // Ticking only creates a name if none exists, in the form Debug_ plus a
                    // yyyyMMddHHmm timestamp and .dbg, and shows that name through handler message
                    // 1. Unticking clears it.
                    if (AppUtils.debugFileName.isEmpty())
                    {
                        AppUtils.debugFileName = "Debug_" + TextFormat.formatDate("yyyyMMddHHmm", new Date(System.currentTimeMillis())) + ".dbg";
                        sendMessageToHandler(AppUtils.debugFileName, 1);
                    }
                }
                else
                {
                    AppUtils.debugFileName = "";
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug_io);

        // The sink's address embeds the product name, cut to its last 8 characters; for example a
        // 10-character name keeps characters 3 to 10.
        remoteSink = new NtripServer();
        String productID = SoftwareLicense.getInstance().getProductName();
        if (productID.length() > 8)
        {
            productID = productID.substring(productID.length() - 8);
        }

        remoteSink.parseAddress(TextFormat.format2("debug.receiver.example:4060:G%s:123456", productID));
        // Bytes arriving from the sink go to the device only while no debug recorder exists.
        // During a debug share the recorder's callback does that forwarding instead.
        remoteSink.setReceiver(new ReceiverCallback()
        {
            @Override
            public void onReceiverCallBack(int dwCount, byte[] pBuffer)
            {
                if (null != debugRecorder)
                {
                    return;
                }

                DeviceConnectionManager.getInstance().sendBytes(dwCount, pBuffer);
            }
        });

        // initViews must run before loadCommandList, because loadCommandList looks up views in the
        // layout that initViews has just wired.
        initViews();

        loadCommandList();

        // Routes every device chunk in this order: recorder and sink first, then the on-screen
        // list if running. Pausing therefore never interrupts sharing or recording.
        DeviceConnectionManager.getInstance().setRawDataListener(new ReceiverCallback()
        {
            // Holds partial lines between chunks, so a line split across two callbacks is still
            // read whole.
            private ByteBufferReader reader = new ByteBufferReader();

            String line;

            @Override
            public void onReceiverCallBack(int dwCount, byte[] pBuffer)
            {
                // Copies the field once, so a dialog clearing it between the check and the write
                // cannot cause a null access.
                IoRecorder recorder = debugRecorder;
                if (null != recorder)
                {
                    recorder.writeBytes(dwCount, pBuffer);

                    // During a debug share, device bytes are marked ">:" so the sink can tell them
                    // from the "<:" bytes sent toward the device; otherwise raw bytes go unmarked.
                    if (null != remoteSink)
                    {
                        remoteSink.sendText(">:");
                        remoteSink.writeBytes(dwCount, pBuffer);
                    }
                }
                else if (null != remoteSink)
                {
                    remoteSink.writeBytes(dwCount, pBuffer);
                }

                if (!running)
                {
                    return;
                }

                // In filter mode, only complete lines starting with the command header (indexOf
                // equals 0) are shown. The loop drains every full line and stops when readLine
                // returns null.
                if (getCheckedState(R.id.checkBox_Command))
                {
                    reader.append(pBuffer, dwCount);

                    do
                    {
                        line = reader.readLine(false);
                        if (null != line)
                        {
                            if (0 == line.indexOf(CommandBase.getInstance().getCommandHeader()))
                            {
                                sendMessageToHandler(line, 0);
                            }
                        }
                        else
                        {
                            break;
                        }

                    } while (true);
                }
                else
                {
                    // Unfiltered mode shows each chunk as it arrived, decoded with the platform
                    // default charset and not split into lines.
                    String text = new String(pBuffer, 0, dwCount);
                    sendMessageToHandler(text, 0);
                }
            }
        });
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the activity,
     * and the list view is only changed there.
     */
    private Handler                  handler  = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    // Caps memory by clearing the whole list once it exceeds 1000 lines. At 1001
                    // lines the next message empties it, and the list restarts with just that one
                    // line.
                    if (dataList.size() > 1000)
                    {
                        dataList.clear();
                    }

                    String text = msg.getData().getString("io_data");
                    dataList.add(text);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the last row after each append so the newest data stays visible.
                    listView.setSelection(listView.getCount() - 1);
                }
                break;
                case 1:
                    showMessage(msg.getData().getString("io_data"));
                    break;
                default:
                    break;
            }
        }
    };

    private ArrayAdapter<String>     adapter  = null;
    private List<String>             dataList = new ArrayList<String>();
    private ListView                 listView = null;

    @Override
    public void onClick(View view)
    {
        if (R.id.button_OK == view.getId())
        {
            // The button label shows the action it will take next: Stop while running, Start while
            // paused.
            running = !running;
            setViewText(R.id.button_OK, getString(running ? R.string.button_stop : R.string.button_start));
        }
        else if (R.id.button_Send == view.getId())
        {
            sendCommand();
        }
        else if (R.id.button_Clear == view.getId())
        {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void sendCommand()
    {
        // An empty field sends nothing and saves nothing.
        String commandText = getTextValue(R.id.editText_Command);

        if (commandText.isEmpty())
        {
            return;
        }

        // A typed literal backslash-r backslash-n becomes a real CRLF, which allows multi-line
        // commands. The trim then drops any trailing line break.
        commandText = commandText.replace("\\r\\n", "\r\n").trim();

        // Every command except "+++" gets a CRLF terminator; "+++" is sent bare.
        if (!commandText.equals("+++"))
        {
            commandText = commandText + "\r\n";
        }

        // A failed send shows a not-connected prompt but still continues, so the label and command
        // can be saved.
        if (!DeviceConnectionManager.getInstance().sendString(commandText))
        {
            showMessageById(R.string.string_prompt_communication_not_connected);
        }

        //更新 自定义指令列表
        CustomTextViewLayoutSelectCustom customTextViewLayoutSelectCommand = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelectCustom_Command);

        // Nothing is saved without a label.
        String label = customTextViewLayoutSelectCommand.getText();
        if (label.isEmpty())
        {
            return;
        }

        // Saves when nothing is selected, or when a custom entry is selected and its stored
        // command differs, ignoring case, from the sent text. Selecting a preset never saves.
        if (customTextViewLayoutSelectCommand.getSelectedId() < 0 ||
                (customTextViewLayoutSelectCommand.getSelectedId() >= commandList.size() && !commandText.trim().equalsIgnoreCase(customCommandList.get(customTextViewLayoutSelectCommand.getSelectedId() - commandList.size()))))
        {
            PropertyFile commandListFile = new PropertyFile();

            // The new or changed entry is put first, so it leads the rewritten file.
            commandListFile.putString(label, commandText.trim());

            // Copies every other entry after the presets, including any sequence commands, and
            // skips the one whose label equals the new label ignoring case, so the new value
            // replaces it.
            for (int i = commandList.size(); i < customTextViewLayoutSelectCommand.size(); i++)
            {
                String itemLabel = customTextViewLayoutSelectCommand.getLabel(i);
                if (itemLabel.equalsIgnoreCase(label))
                {
                    continue;
                }

                commandListFile.putString(itemLabel, customCommandList.get(i - commandList.size()));
            }

            // The rewritten file becomes the custom list that loadCommandList reads on the next
            // load.
            commandListFile.save(ProjectManager.getInstance().getConfigDir() + "/commandCustomList.ini");

            // The custom part of the selector is rebuilt from the saved file so labels and
            // commands stay paired by index.
            customCommandList.clear();

            // Removes labels at the first custom position until only the presets remain.
            while (commandList.size() < customTextViewLayoutSelectCommand.size())
            {
                customTextViewLayoutSelectCommand.removeAt(commandList.size());
            }

            for (int i = 0; i < commandListFile.size(); ++i)
            {
                PropertyFile.Entry entry = commandListFile.getEntry(i);

                customTextViewLayoutSelectCommand.addLabel(entry.key);
                customCommandList.add(entry.value.trim());
            }

            // Selects the first slot after the presets, where the new entry sits if PropertyFile
            // returns entries in the order they were put.
            customTextViewLayoutSelectCommand.selectById(commandList.size());
        }

    }

    @Override
    public void finish()
    {
        // While the custom input view is visible, a finish request just hides it and keeps the
        // activity open.
        View customInputView = this.findViewById(R.id.inputViewCustom);
        if (null != customInputView && customInputView.getVisibility() == View.VISIBLE)
        {
            customInputView.setVisibility(View.GONE);
            return;
        }

        // Closes the sink in case a share is still open before leaving.
        if (null != remoteSink)
        {
            remoteSink.close();
        }

        // Clears the device receiver as the activity finishes.
        DeviceConnectionManager.getInstance().clearReceiver();

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The layout is re-inflated on configuration change. The views are then rewired and the
        // command lists rebuilt, while the sink, the recorder and the collected data are kept.
        this.setContentView(R.layout.activity_debug_io);

        initViews();

        loadCommandList();
    }
}
