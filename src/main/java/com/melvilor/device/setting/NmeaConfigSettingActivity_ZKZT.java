/*
 * Shows an Android screen for choosing how often the receiver outputs each of eight NMEA sentence
 * types, and reads and writes that choice with GET and SET commands on DEVICE.LOGLIST. On create
 * it fills every selector with a fixed list of intervals, sends the GET command and shows the
 * waiting layout. The reply comes in as a ConfigEvent, which is handed to messageHandler as
 * message 3 and parsed into the selectors. Apply builds a SET command from the selectors; only
 * this command has commandListener attached, so a successful dismissal posts message 1, which
 * shows a toast and closes the screen.
 */
package com.melvilor.device.setting;

import com.melvilor.device.command.CommandResponseHandler;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.AngleMath;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.SplitParser;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandSender;
import app.device.control.ConfigEvent;

import java.util.ArrayList;

public class NmeaConfigSettingActivity_ZKZT extends CommonEventBaseActivity implements View.OnClickListener {

    /**
     * Attached only for the SET command in applySettings; onDismissed(true) posts message 1, so
     * success closes the screen, while a failed or stopped command leaves it open.
     */
    CustomCommandWaittingLayout.OnCommandListener commandListener = new CustomCommandWaittingLayout.OnCommandListener() {
        @Override
        public void onStopped() {

        }

        @Override
        public void onDismissed(boolean bResult) {
            if (bResult) {
                if (null != messageHandler) {
                    messageHandler.sendEmptyMessage(1);
                }
            }
        }
    };

	/**
	 * Message 1 means the SET command succeeded; message 3 carries the LOGLIST reply text that
	 * onEventMainThread puts under the "ConfigParam" key.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 更新界面显示
			switch (msg.what) {
			case 1: {
				showToast(R.string.string_prompt_message_succeeded);
				finish();
				break;
			}
			case 3: {
				// The key must stay the same as the one written in onEventMainThread, or the
				// parser gets null.
				applyConfigParam(msg.getData().getString("ConfigParam"));
                // Hides the waiting view only after the reply has been applied, so the user sees
                // the device's values rather than the defaults.
                showWaiting(false);
				break;
			}
			default:
				break;
			}
		}
	};

    private void initViews() {
        bindClickListener(R.id.button_Default, this);
        bindClickListener(R.id.button_Apply, this);

        // LOGLIST
        CustomTextViewLayoutSelect select_GPGGA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);

        ArrayList<Integer> selectViews = new ArrayList<>();
        selectViews.add(R.id.layoutSelect_GPGGA);
        selectViews.add(R.id.layoutSelect_GPGSA);
        selectViews.add(R.id.layoutSelect_GPGSV);
        selectViews.add(R.id.layoutSelect_GPGST);
        selectViews.add(R.id.layoutSelect_GPZDA);
        selectViews.add(R.id.layoutSelect_GPRMC);
        selectViews.add(R.id.layoutSelect_GPVTG);
        selectViews.add(R.id.layoutSelect_GPGLL);

        // Each item id is an output interval in milliseconds, with 0 for OFF; the Hz entries
        // follow 1000 / rate, so 2HZ is 500 and 20HZ is 50. These ids are what getSelectedId
        // returns and what the SET string sends.
        for (int i = 0; i < selectViews.size(); i++) {
            CustomTextViewLayoutSelect selectLayout = (CustomTextViewLayoutSelect) findViewById(selectViews.get(i));
            selectLayout.addItem("20S", 20000);
            selectLayout.addItem("10S", 10000);
            selectLayout.addItem("5S", 5000);
            selectLayout.addItem("2S", 2000);
            selectLayout.addItem("OFF", 0);
            selectLayout.addItem("1HZ", 1000);
            selectLayout.addItem("2HZ", 500);
            selectLayout.addItem("5HZ", 200);
            selectLayout.addItem("10HZ", 100);
            selectLayout.addItem("20HZ", 50);

            // GSV starts at 5000 (every 5 s) and the other seven at 1000 (1 Hz); resetDefaults
            // uses a different set, with RMC, VTG and GLL at 0.
            selectLayout.setSelectedId((selectViews.get(i) == R.id.layoutSelect_GPGSV) ? 5000 : 1000);
            selectLayout.setVisibility(View.VISIBLE);
        }

        //发送命令获取当前数据输出列表
        //通过 RTK 指令 GET,DEVICE.LOGLIST 获取已设置的输出格式列表
        ArrayList<CommandItem> commands = new ArrayList<>();
        CommandItem command = new CommandItem();
        command.command = "GET,DEVICE.LOGLIST";
        // The reply must begin with "@GNSS,GET,DEVICE.LOGLIST,OK" to count as the answer to this
        // command.
        command.responseHeader = FormatUtils.format("@GNSS,%s,OK", command.command);
        command.timeout = 3;
        command.waitMode = 9;
        command.description = AppConfig.getString(R.string.command_function_set_getall_output);
        commands.add(command);
        CommandResponseHandler.getInstance().sendCommands(commands);

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        // No listener for this read, so when it ends the screen stays open and the parsed reply
        // fills the selectors.
        commandWaittingLayout.setOnCommandListener(null);
        commandWaittingLayout.start();
    }

    private void applySettings()
    {
		ArrayList<Integer> selectViews = new ArrayList<>();
        selectViews.add(R.id.layoutSelect_GPGGA);
        selectViews.add(R.id.layoutSelect_GPGSA);
        selectViews.add(R.id.layoutSelect_GPGSV);
        selectViews.add(R.id.layoutSelect_GPGST);
        selectViews.add(R.id.layoutSelect_GPZDA);
        selectViews.add(R.id.layoutSelect_GPRMC);
        selectViews.add(R.id.layoutSelect_GPGLL);
        selectViews.add(R.id.layoutSelect_GPVTG);

        CustomTextViewLayoutSelect select_GPGGA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
        CustomTextViewLayoutSelect select_GPGSA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA);
        CustomTextViewLayoutSelect select_GPGSV = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV);
        CustomTextViewLayoutSelect select_GPGST = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST);
        CustomTextViewLayoutSelect select_GPZDA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPZDA);
        CustomTextViewLayoutSelect select_GPRMC = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC);
        CustomTextViewLayoutSelect select_GPGLL = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGLL);
        CustomTextViewLayoutSelect select_GPVTG = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPVTG);

        // The key order here differs from the list above, but each placeholder matches the
        // argument in the same position: ZDA comes before GST in both. With the startup defaults
        // this gives "GGA:1000|GSA:1000|GSV:5000|ZDA:1000|GST:1000|GLL:1000|RMC:1000|VTG:1000".
        String strGgaConfig = FormatUtils.format("GGA:%d|GSA:%d|GSV:%d|ZDA:%d|GST:%d|GLL:%d|RMC:%d|VTG:%d",
                select_GPGGA.getSelectedId(), select_GPGSA.getSelectedId(), select_GPGSV.getSelectedId(),
                select_GPZDA.getSelectedId(), select_GPGST.getSelectedId(), select_GPGLL.getSelectedId(),
                select_GPRMC.getSelectedId(), select_GPVTG.getSelectedId());

        //通过 RTK 指令 SET,DEVICE.LOGLIST 设置数据输出列表
        ArrayList<CommandItem> commands = new ArrayList<>();
        CommandItem command = new CommandItem();
        // The whole parameter string becomes part of the command, so the expected OK header on the
        // next line repeats the full list of values.
        command.command = FormatUtils.format("SET,DEVICE.LOGLIST,%s", strGgaConfig);
        command.responseHeader = FormatUtils.format("@GNSS,%s,OK", command.command);
        command.timeout = 3;
        command.waitMode = 9;
        command.description = AppConfig.getString(R.string.command_function_set_data_output_list);
        commands.add(command);
        CommandResponseHandler.getInstance().sendCommands(commands);

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        // Setting the listener here is what lets a successful write close the screen through
        // message 1.
        commandWaittingLayout.setOnCommandListener(commandListener);
        commandWaittingLayout.start();
    }

    /**
     * Only changes the selectors; nothing is sent until Apply is pressed.
     */
    private void resetDefaults()
    {
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA)).setSelectedId(1000);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA)).setSelectedId(1000);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV)).setSelectedId(5000);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST)).setSelectedId(1000);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPZDA)).setSelectedId(1000);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC)).setSelectedId(0);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPVTG)).setSelectedId(0);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGLL)).setSelectedId(0);
    }

    /**
     * Parses a reply in the same "KEY:value|KEY:value" form as the SET string, such as "GSV:5000",
     * which selects 5000 on the GSV selector.
     */
    private void applyConfigParam(final String strResponse)
    {
        SplitParser splitter = new SplitParser();
        // The separator is a regular expression, so the pipe is escaped; unescaped it would match
        // the empty string.
        int nCount = splitter.split(strResponse, "\\|");
        for (int i = 0; i < nCount; ++i) {
            String str = splitter.getField(i);
            // Fields without a colon are skipped.
            if (str.indexOf(':') >= 0) {
                int nViewId;
                // Keys are matched as prefixes in this order, so a field is linked to the first
                // key it begins with.
                if (str.indexOf("GGA") == 0) {
                    nViewId = R.id.layoutSelect_GPGGA;
                } else if (str.indexOf("GSA") == 0) {
                    nViewId = R.id.layoutSelect_GPGSA;
                } else if (str.indexOf("GSV") == 0) {
                    nViewId = R.id.layoutSelect_GPGSV;
                } else if (str.indexOf("GST") == 0) {
                    nViewId = R.id.layoutSelect_GPGST;
                } else if (str.indexOf("ZDA") == 0) {
                    nViewId = R.id.layoutSelect_GPZDA;
                } else if (str.indexOf("RMC") == 0) {
                    nViewId = R.id.layoutSelect_GPRMC;
                } else if (str.indexOf("VTG") == 0) {
                    nViewId = R.id.layoutSelect_GPVTG;
                } else if (str.indexOf("GLL") == 0) {
                    nViewId = R.id.layoutSelect_GPGLL;
                } else {
                    // Unknown keys are ignored, so extra sentence types in the reply leave the
                    // selectors unchanged.
                    continue;
                }

                CustomTextViewLayoutSelect selectLayout = (CustomTextViewLayoutSelect) findViewById(nViewId);
                if (null != selectLayout) {
                    // The value is taken as everything after the first colon.
                    int nSelectId = AngleMath.toInt(str.substring(str.indexOf(':') + 1));
                    selectLayout.setSelectedId(nSelectId);
                }
            }
        }
    }

    @Override
    public void finish()
    {
        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        // Closing is refused while a command is running, so Back does nothing until the waiting
        // layout is hidden.
        if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
            // 当前正在反控
            return;
        }

        // Detaches the listener before closing so a late result cannot post message 1 to a
        // finished screen.
        commandWaittingLayout.setOnCommandListener(null);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Apply: {
                applySettings();
                break;
            }

            case R.id.button_Default: {
                resetDefaults();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nmea_config_setting);

        initViews();
    }

    /**
     * Only status 0 is applied; other statuses leave the selectors and the waiting view as they
     * are.
     */
    public void onEventMainThread(final ConfigEvent event) {
        if (null != event) {
            if (event.getStatus() == 0) {

                // The text is passed through messageHandler, so parsing and view updates happen in
                // handleMessage.
                Message msg = new Message();
                msg.what = 3;
                Bundle b = new Bundle();
                b.putString("ConfigParam", event.getParam());
                msg.setData(b);
                if (null != messageHandler) {
                    messageHandler.sendMessage(msg);
                }

            }
        }
    }
}
