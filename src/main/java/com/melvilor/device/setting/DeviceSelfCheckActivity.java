/*
 * Shows a live log of self-check output from the connected device. Pressing Start asks for
 * confirmation and then sends the self-check command string through DeviceConnectionManager.
 * Replies arrive as ConfigEvents of type 256 in onEventMainThread, which forwards each text
 * through messageHandler into dataList, the backing list of the ListView's adapter. Each new line
 * scrolls the list to the bottom, and the log is emptied once it grows past 1000 entries.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;

import app.device.control.ConfigEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Self check settings
 */
public class DeviceSelfCheckActivity extends CommonEventBaseActivity implements View.OnClickListener {
    private ArrayAdapter<String> adapter = null;

    /**
     * The adapter is built over this same list instance, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<String> dataList = new ArrayList<>();

    private ListView listView = null;

    /**
     * When true, confirming a new self-check empties the log after the command is sent.
     */
    private boolean clearWhenStart = false;

    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Rather than trimming the oldest lines, the whole list is cleared once it
                    // holds more than 1000 entries, so the log restarts from the one entry added
                    // next.
                    if (dataList.size() > 1000) {
                        dataList.clear();
                    }

                    Bundle bundle = msg.getData();
                    String responseText = bundle.getString("io_data");
                    dataList.add(responseText);
                    adapter.notifyDataSetChanged();
                    // Jumps to the last row so the newest line of output stays in view.
                    listView.setSelection(listView.getCount() - 1);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The rebuilt adapter wraps the existing dataList, so when this runs again after a
     * configuration change the log entries already collected are still shown.
     */
    private void initViews() {
        bindClickListener(R.id.button_Start, this);

        listView = (ListView) findViewById(R.id.listView_DataList);

        // Data list listView
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList);

        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (R.id.button_Start == v.getId()) {
            new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_device_self_check, R.string.button_ok, R.string.button_cancel).setListener(
                    new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View view, DialogInterface dialog, int which) {
                            // The command is sent first, and the optional clear happens
                            // afterwards, still inside the same click.
                            DeviceConnectionManager.getInstance().sendString(DeviceCommand2.getInstance().getSelfCheckCommand());
                            if (clearWhenStart) {
                                dataList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onNegativeClick(View view, DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    /**
     * When called, re-inflates the layout and rebinds the views; because dataList is kept, the new
     * list shows the log collected so far.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_device_self_check);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_self_check);
        initViews();
    }

    /**
     * Only events of type 256 are logged and all others are ignored. Posting through the Handler
     * adds the line in a later message instead of during the event call.
     */
    public void onEventMainThread(ConfigEvent event) {
        if (null != event && event.getType() == 256) {
            Message msg = new Message();
            msg.what = 0;
            Bundle b = new Bundle();
            b.putString("io_data", event.getData());
            msg.setData(b);
            if (null != messageHandler) {
                messageHandler.sendMessage(msg);
            }
        }
    }
}
