/*
 * Edits the total station's prediction settings: two angular search ranges in degrees, a lock
 * timeout and a losing-lock action. On creation the views are filled from SoftwareSettings and the
 * current values are requested from the instrument. The reply arrives as a ConfigEvent, passes
 * through messageHandler, and handlePredictResponse copies it into the views. OK stores the views
 * into SoftwareSettings, sends one TS,SET,PREDIC command behind a waiting layout, mirrors the
 * values onto DeviceConnection and saves the config. Dismissing the waiting layout closes the
 * activity through the handler.
 */
package com.melvilor.device.tps.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.ConfigEvent;

import java.util.ArrayList;

public class TpsAutoParamSettingActivity_South extends CommonEventBaseActivity {

    /**
     * Moves work onto the thread that created the activity. Message 0 closes the screen after the
     * waiting layout is dismissed. Message 1 carries a reply string under the key ConfigParam, put
     * there by onEventMainThread. Other codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finish();
                    break;

                case 1:
                    Bundle b = msg.getData();
                    String command = b.getString("ConfigParam");

                    handlePredictResponse(command);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Every view is looked up by id, so this must run after setContentView.
     */
    private void initViews() {
        CustomTextViewLayoutSelectEdit editTextAtrHzRangeLayout = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_AtrHzRange);
        // Preset degree values are offered alongside the stored range, which is shown through
        // formatWithPrecision.
        editTextAtrHzRangeLayout.addLabelArray(new String[]{"1", "2", "3", "4", "5", "8", "10", "15", "25", "30", "45"});
        editTextAtrHzRangeLayout.setUnit("°");
        editTextAtrHzRangeLayout.isValidText(StringUtils.formatWithPrecision(SoftwareSettings.getInstance().getTpsAtrHzRange(), true));

        CustomTextViewLayoutSelectEdit editTextAtrVRangeLayout = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_AtrVRange);
        editTextAtrVRangeLayout.addLabelArray(new String[]{"1", "2", "3", "4", "5", "6", "8", "10", "15"});
        editTextAtrVRangeLayout.setUnit("°");
        editTextAtrVRangeLayout.isValidText(StringUtils.formatWithPrecision(SoftwareSettings.getInstance().getTpsAtrVRange(), true));

        // Resets only the views: both ranges to 4, lock timeout to id 5 (the 5s entry) and losing
        // lock to id 0 (the stop entry). Nothing is stored or sent until OK.
        bindClickListener(R.id.button_Default, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewText(R.id.editText_AtrHzRange, "4");
                setViewText(R.id.editText_AtrVRange, "4");

                CustomTextViewLayoutSelect lockTimeoutLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LockTimeout);
                lockTimeoutLayout.selectById(5);

                CustomTextViewLayoutSelect losingLockLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LosingLock);
                losingLockLayout.selectById(0);
            }
        });

        // Ids double as wire values. applySettings sends the selected id as an integer, and
        // handlePredictResponse selects by the integer it receives. Id 0, the close entry, is what
        // turns prediction off in DeviceConnection.
        CustomTextViewLayoutSelect lockTimeoutLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LockTimeout);
        lockTimeoutLayout.addLabelWithId(getString(R.string.button_close), 0);
        lockTimeoutLayout.addLabelWithId("1s", 1);
        lockTimeoutLayout.addLabelWithId("2s", 2);
        lockTimeoutLayout.addLabelWithId("5s", 5);

        lockTimeoutLayout.selectById(SoftwareSettings.getInstance().getAutoLockTimeOut());

        CustomTextViewLayoutSelect losingLockLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LosingLock);
        losingLockLayout.addLabelWithId(getString(R.string.button_stop), 0);
        losingLockLayout.addLabelWithId(getString(R.string.string_tps_waiting_lock), 1);
        losingLockLayout.addLabelWithId(getString(R.string.string_tps_atr_search), 2);
        losingLockLayout.addLabelWithId(getString(R.string.string_tps_power_search), 3);

        losingLockLayout.selectById(SoftwareSettings.getInstance().getAutoLosingLock());

        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySettings();
            }
        });

        // Only dismissal matters; it posts message 0 so the activity closes once the command
        // sequence ends.
        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                                                       @Override
                                                       public void onDismissed(boolean b) {
                                                           messageHandler.sendEmptyMessage(0);
                                                       }

                                                       @Override
                                                       public void onStopped() {

                                                       }
                                                   }
        );
    }

    /**
     * Values are written to SoftwareSettings first, and the command is then built from the
     * getters. The instrument, DeviceConnection and the saved config therefore all receive the
     * stored values.
     */
    private void applySettings () {
        SoftwareSettings.getInstance().setTpsAtrHzRange(getDoubleText(R.id.editText_AtrHzRange));
        SoftwareSettings.getInstance().setTpsAtrVRange(getDoubleText(R.id.editText_AtrVRange));

        CustomTextViewLayoutSelect layoutLockTimeout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LockTimeout);
        SoftwareSettings.getInstance().setAutoLockTimeOut(layoutLockTimeout.getSelectedId());

        CustomTextViewLayoutSelect layoutLosingLock = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LosingLock);
        SoftwareSettings.getInstance().setAutoLosingLock(layoutLosingLock.getSelectedId());

        // 执行设置命令
        ArrayList<CommandItem> items = new ArrayList<>();

        CommandItem commandItem = new CommandItem();
        // The first field is always ON, whatever the timeout. With the defaults and the usual %
        // rules this yields TS,SET,PREDIC,ON,5,0,4.000000,4.000000.
        commandItem.command = StringUtils.format2("TS,SET,PREDIC,%s,%d,%d,%.6f,%.6f",
                "ON",
                SoftwareSettings.getInstance().getAutoLockTimeOut(),
                SoftwareSettings.getInstance().getAutoLosingLock(),
                SoftwareSettings.getInstance().getTpsAtrHzRange(), SoftwareSettings.getInstance().getTpsAtrVRange());
        commandItem.responseHeader = "@TPOK;";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.toast_wait);

        items.add(commandItem);
        // The one-item list goes to the shared manager, which the waiting layout below is then
        // pointed at and started with.
        TpsCommandManager.getInstance().replaceItems(items);

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
        commandWaittingLayout.start();

        // DeviceConnection's prediction state is updated only when an instance exists. The command
        // above is sent either way.
        if (null != DeviceConnection.getInstance()) {
            DeviceConnection.getInstance().setPredictEnabled(SoftwareSettings.getInstance().getAutoLockTimeOut() != 0);
            DeviceConnection.getInstance().setPredictRange(SoftwareSettings.getInstance().getTpsAtrHzRange(), SoftwareSettings.getInstance().getTpsAtrVRange());
            DeviceConnection.getInstance().setPredictLockTimes(SoftwareSettings.getInstance().getAutoLockTimeOut(), SoftwareSettings.getInstance().getAutoLosingLock());
        }

        SoftwareSettings.getInstance().saveConfig();
    }

    private void handlePredictResponse(String response) {
        DelimitedRecord record = new DelimitedRecord();
        record.split(response, ",");

        if (record.getString(0).equals("@TPPREDIC")) {
            CustomTextViewLayoutSelect layoutLockTimeout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LockTimeout);
            layoutLockTimeout.selectById(record.getInt(2));

            CustomTextViewLayoutSelect layoutLosingLock = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_LosingLock);
            layoutLosingLock.selectById(record.getInt(3));

            // An empty field 4 leaves both ranges and their views untouched. New ranges go into
            // SoftwareSettings but are persisted only by OK.
            if (!record.getString(4).isEmpty()) {
                SoftwareSettings.getInstance().setTpsAtrHzRange(record.getDouble(4));
                SoftwareSettings.getInstance().setTpsAtrVRange(record.getDouble(5));
                setViewText(R.id.editText_AtrHzRange, StringUtils.formatWithPrecision(SoftwareSettings.getInstance().getTpsAtrHzRange(), true));
                setViewText(R.id.editText_AtrVRange, StringUtils.formatWithPrecision(SoftwareSettings.getInstance().getTpsAtrVRange(), true));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tps_auto_param_setting_south);

        initViews();

        // The query comes after initViews, so the reply has views to fill. It goes through
        // DeviceConnection when one exists; otherwise it is sent as a raw CR LF line to
        // TpsDeviceManager.
        if (null != DeviceConnection.getInstance()) {
            DeviceConnection.getInstance().getPredict();
        } else {
            TpsDeviceManager.getInstance().sendString("TS,GET,PREDIC\r\n");
        }
    }

    /**
     * 收到配置参数事件后交给Handler更新界面
     *
     * @param event ---事件
     */
    public void onEventMainThread(ConfigEvent event) {
        if (event == null) {
            return;
        }

        // Only types 0 and 64 are forwarded. handlePredictResponse still ignores any text not
        // headed @TPPREDIC.
        if (event.getType() == 0
                || event.getType() == 64) {
            Message message = new Message();

            message.what = 1;

            //把所需要的信息放到bundle里
            Bundle bulder = new Bundle();
            bulder.putString("ConfigParam", event.getParam());

            //并将bundle放到msg中
            message.setData(bulder);

            if (messageHandler != null) {
                //将该线程的消息放到等待隊列中
                messageHandler.sendMessage(message);
            }
        }
    }
}
