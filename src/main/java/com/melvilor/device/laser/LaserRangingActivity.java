/*
 * Drives a laser distance measurement screen. The check button switches the device's continuous
 * laser mode on or off. The OK button, or a triggered LockEvent, sends a one-shot measurement
 * request, and DistanceEvents come back through messageHandler to be listed and stored. Each
 * outgoing command depends on the command type reported by DeviceCommand2, so setupListeners,
 * startMeasure, finish and the handler all branch over the same set of types; a type with no
 * branch sends nothing. The static ImageMarkUtil.showOutline flag marks a pending measurement:
 * startMeasure sets it, the DistanceEvent handler drops events while it is false, and a handled
 * reading or finish clears it. Stored readings can be exported to a CSV file chosen in
 * FileSelectActivity.
 */
package com.melvilor.device.laser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

import app.device.control.EventMessages;

public class LaserRangingActivity extends CommonEventBaseActivity implements View.OnClickListener {
    /// 测量结果序列
    private ArrayList<Double> measuredDistances = new ArrayList<>();

    /// 连续测量模式
    private boolean continuousMode = false;


    /**
     * Wires the three buttons to onClick and the laser check button to the per-type on/off
     * commands. The check button starts unchecked so that it agrees with continuousMode = false.
     */
    private void setupListeners() {
        bindClickListener(R.id.button_Clear, this);
        bindClickListener(R.id.button_Save, this);
        bindClickListener(R.id.button_OK, this);

        CustomCheckButton customCheckButton = (CustomCheckButton) findViewById(R.id.checkButton_Laser);
        customCheckButton.setChecked(false);
        customCheckButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button checkButton, boolean isChecked) {
                // The flag is set before the command is sent, so the handler and startMeasure see
                // the new mode for any reading that follows.
                continuousMode = isChecked;
                // Each branch sends the same on/off request in the syntax of one command type. On
                // becomes 1, OPEN or ON, and off becomes 0, CLOSE or OFF, except in the
                // GOOD_SURVEY sentence, which uses 1 for on and 2 for off.
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                    DeviceConnectionManager.getInstance().sendString(TextFormat.format("SET,LASER.STATUS,%d\r\n", isChecked ? 1 : 0));

                } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                    DeviceConnectionManager.getInstance().sendString(
                            TextFormat.format("SET,LASER,%s\r\n", isChecked ? "OPEN" : "CLOSE"));

                } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                    DeviceConnectionManager.getInstance()
                            .sendString(TextFormat.format("AT+LASERRANGINGMODE=%d\r\n", isChecked ? 1 : 0));

                } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
                    DeviceConnectionManager.getInstance().sendString(TextFormat.format("lasermeas %d\r\n", isChecked ? 1 : 0));

                } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
                    DeviceConnectionManager.getInstance()
                            .sendString(TextFormat.format("SET,LASER,%s\r\n", isChecked ? "ON" : "OFF"));

                } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                    DeviceConnectionManager.getInstance().sendString(TextFormat.format("%s\r\n",
                            GartaTorCommand.buildSentence(TextFormat.format("laser,%d", isChecked ? 1 : 2))));
                } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                    // TYPE_COMMAND_SINGULAR uses a binary packet built from the value 66 and an
                    // 8-byte buffer. Byte 0 carries the on/off state and bytes 1 and 2 are zero,
                    // with 2 and 0 passed as the last buildPacket arguments.
                    byte[] temp = new byte[8];
                    temp[0] = (byte) (isChecked ? 1 : 0);
                    temp[1] = 0;
                    temp[2] = 0;
                    DeviceConnectionManager.getInstance().sendString(
                            CommandPacketBuilder.buildPacket(
                                    (short) 66,
                                    temp, 2, 0));
                }
            }
        });
    }

    /**
     * Shows the waiting overlay and raises showOutline before sending, so the DistanceEvent
     * answering this request is not dropped. messageHandler clears both the overlay and the flag
     * once a reading is handled.
     */
    private void startMeasure() {
        showWaiting(true);

        ImageMarkUtil.showOutline = true;
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            DeviceConnectionManager.getInstance().sendString(TextFormat.format("GET,LASER.DIST\r\n"));

        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
            DeviceConnectionManager.getInstance().sendString(TextFormat.format("GET,LASER.DISTANCE\r\n"));

        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
            DeviceConnectionManager.getInstance().sendString(TextFormat.format("AT+SINGLEMEASUREMENT\r\n"));

        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
            // In continuous mode the check button has already sent 'lasermeas 1', so no request is
            // sent here; only the overlay and the pending flag are set.
            if (!continuousMode) {
                DeviceConnectionManager.getInstance().sendString("lasermeas 1\r\n");
            }

        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
            DeviceConnectionManager.getInstance().sendString(TextFormat.format("SET,LASER,SHOT,ONE\r\n"));

        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
            || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
        DeviceConnectionManager.getInstance().sendString(
                TextFormat.format("%s\r\n", GartaTorCommand.buildSentence(TextFormat.format("laser,%d", 5))));

        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
            // Two protocol variants. TYPE_FMI_SINGULAR reuses the 66 packet with byte 2 set to 1,
            // where the check button sends 0. Any other protocol sends a packet built from 71 with
            // only byte 0 set and 0, 0 as the last arguments.
            if(DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_FMI_SINGULAR) {

            byte[] temp = new byte[8];
            temp[0] = (byte) 1;
            temp[1] = 0;
            temp[2] = (byte) 1;
            DeviceConnectionManager.getInstance().sendString(
                    CommandPacketBuilder.buildPacket((short) 66,
                            temp, 2, 0));
            }
            else {
                byte[] temp = new byte[8];
                temp[0] = (byte) 1;
                DeviceConnectionManager.getInstance().sendString(
                        CommandPacketBuilder.buildPacket((short) 71, temp,
                                0, 0));

            }
        }
    }

    /**
     * Does nothing when there are no readings. Otherwise it opens FileSelectActivity rooted at the
     * project export directory with a single CSV filter; the file is written later in
     * onActivityResult.
     */
    private void exportResults() {
        if (measuredDistances.size() <= 0) {
            return;
        }

        // 弹出文件选择框
        Intent intent = new Intent(this, FileSelectActivity.class);

        ArrayList<String> filterList = new ArrayList<>();
        filterList.add(TextFormat.format("%s(*.csv)", getString(R.string.string_file_format)));

        intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        intent.putStringArrayListExtra("FileFormatList", filterList);
        // The Save button's view id serves as the request code that onActivityResult matches.
        startActivityForResult(intent, R.id.button_Save);
    }

    /**
     * If continuous mode is on, sends the same per-type off command that unchecking the button
     * sends. It then clears both flags so the next screen starts with no measurement pending.
     */
    @Override
    public void finish() {
        if (continuousMode) {
            // ALPHA needs two commands: stop the automatic measurement, pause 500 ms on the
            // calling thread, then set the laser status to 0.
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                DeviceConnectionManager.getInstance().sendString("SET,LASER.AUTO.STOP\r\n");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                DeviceConnectionManager.getInstance().sendString(TextFormat.format("SET,LASER.STATUS,%d\r\n", 0));

            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                DeviceConnectionManager.getInstance().sendString(TextFormat.format("SET,LASER,CLOSE\r\n"));

            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                DeviceConnectionManager.getInstance().sendString(TextFormat.format("AT+LASERRANGINGMODE=0\r\n"));

            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
                DeviceConnectionManager.getInstance().sendString(TextFormat.format("lasermeas 0\r\n"));

            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
                DeviceConnectionManager.getInstance().sendString("SET,LASER,OFF\r\n");

            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                    || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                DeviceConnectionManager.getInstance().sendString(
                        TextFormat.format("%s\r\n", GartaTorCommand.buildSentence("laser,2")));

            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                byte[] temp = new byte[8];
                temp[0] = (byte) 0;
                temp[1] = 0;
                temp[2] = 0;
                DeviceConnectionManager.getInstance().sendString(
                        CommandPacketBuilder.buildPacket((short) 66,
                                temp, 2, 0));
            }
        }
        continuousMode = false;
        // showOutline is static and shared; LaserRotateActivity reads it on opening as the
        // laser-on state, so it is reset here.
        ImageMarkUtil.showOutline = false;
        super.finish();
    }

    /**
     * Only result code 998 counts as a confirmed file choice. Any other code, a null Intent or a
     * different request code leaves the readings unwritten.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (998 != resultCode) {
            return;
        }

        if (null != data && requestCode == R.id.button_Save) {
            // 导出测距结果
            String saveFilePath = data.getStringExtra("RootPath");
            SafeFileWriter fileWriter = new SafeFileWriter(saveFilePath);

            // Rows are written only when the writer reports that the file exists; otherwise
            // nothing is written and no toast appears.
            if (fileWriter.exists()) {
                for (int i = 0; i < measuredDistances.size(); i++) {
                    StringBuilder stringBuilderLine = new StringBuilder();
                    // Each row is a 1-based index and the stored value with four decimals. For
                    // example, a second reading of 12.3456789 becomes "2,12.3457" followed by
                    // CRLF.
                    stringBuilderLine.append(TextFormat.format("%d,", i + 1));
                    stringBuilderLine.append(TextFormat.format("%.4f\r\n", measuredDistances.get(i)));

                    fileWriter.writeString(stringBuilderLine.toString());
                }

                // commit runs once, after all rows have been passed to writeString, and the
                // success toast follows it.
                fileWriter.commit();
                showToast(R.string.toast_save_succeed);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clear empties the on-screen list and measuredDistances together, so the row numbering in
        // the handler (getCount() + 1) restarts at 1 and matches the export indices.
        switch (v.getId()) {
            case R.id.button_OK:
                this.startMeasure();
                return;
            case R.id.button_Save:
                this.exportResults();
                break;
            case R.id.button_Clear:
                ((CustomTextViewListLayout) findViewById(R.id.linearLayout_Result)).clearItems();
                this.measuredDistances.clear();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_laser_ranging);

        this.setupListeners();
    }

    public void onEventMainThread(EventMessages.LockEvent event) {
        if (event != null) {
            // A triggered lock event starts a measurement only while the waiting overlay is gone,
            // that is, when no request from startMeasure is still showing it.
            if (event.isTriggered() && getViewVisibility(R.id.waittingLayout) == View.GONE) {
                startMeasure();
            }
        }
    }

    public void onEventMainThread(final EventMessages.DistanceEvent event) {
        // Readings that arrive while no measurement is pending are ignored.
        if (null == event || !ImageMarkUtil.showOutline) {
            return;
        }

        // 在主线程上执行结果显示

        Message msg = new Message();
        // The distance and the raw device text travel to messageHandler as a what = 1 message, and
        // all list and view updates happen there.
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putDouble("Length", event.getDistance());
        bundle.putString("LaserValue", event.getRawData());
        msg.setData(bundle);

        if (messageHandler != null)
            messageHandler.sendMessage(msg);
    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A value above 0.0001 is accepted as a reading; anything else is treated as a failed
            // measurement.
            if (msg.what == 1) {
                double value = msg.getData().getDouble("Length");
                if (value > 0.0001) {
                    UnitType unitType = ProjectManager.getInstance().getDistanceUnit();

                    CustomTextViewListLayout customTextViewListLayout =
                            (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);

                    // For the GOOD_SURVEY types, the raw text is split on '|' and the field at
                    // index 6 is added before display and storage. For example, 10.000 with a
                    // field value of 1.500 becomes 11.500.
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                            || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                        DelimitedRecord delimitedRecord = new DelimitedRecord();

                        delimitedRecord.parse(msg.getData().getString("LaserValue"), "\\|");
                        double laser_height = delimitedRecord.getDouble(6);
                        value += laser_height;
                    }

                    // New rows go to the top of the list. The label is the distance string plus
                    // getCount() + 1, so with 3 rows shown the new row gets 4. The value is
                    // converted to the project distance unit only for display.
                    customTextViewListLayout.addTextViewAt(0,
                            TextFormat.format("%s%d", getString(R.string.string_distance),
                                    customTextViewListLayout.getCount() + 1),
                            TextFormat.formatValue(unitType.convertLength(value)) + unitType.getUnitName());

                    measuredDistances.add(value);

                } else {
                    // For ALPHA a failed reading shows LocationManager2.lastStaticText and then
                    // clears the pending state below. For every other type it returns early,
                    // leaving showOutline set and the overlay showing, so a later valid reading is
                    // still handled.
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                        showToast(LocationManager2.lastStaticText);
                    } else {
                        return;
                    }
                }

                // Ends the pending measurement, so further DistanceEvents are dropped until the
                // next startMeasure.
                ImageMarkUtil.showOutline = false;
                showWaiting(false);

                // GOOD_SURVEY devices are sent 'laser,2', the same sentence finish uses for off,
                // after each handled reading.
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                        || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                    DeviceConnectionManager.getInstance().sendString(TextFormat.format("%s\r\n",
                            GartaTorCommand.buildSentence("laser,2")));
                }

                // In continuous mode, a background thread waits 2 seconds and then resends the
                // per-type on command. TERSUS has no branch in that thread.
                if (continuousMode) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000); // 休眠2秒钟
                            } catch (Exception e) {
                            }

                            // Checked again after the sleep, so unchecking the button or calling
                            // finish during the wait suppresses the command.
                            if (continuousMode) {
                                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                                    DeviceConnectionManager.getInstance().sendString(TextFormat
                                            .format("SET,LASER.STATUS,%d\r\n", 1));

                                } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                                    DeviceConnectionManager.getInstance().sendString(
                                            TextFormat.format("SET,LASER,OPEN\r\n"));

                                } else if (DeviceCommand2.getInstance()
                                        .getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                                    DeviceConnectionManager.getInstance()
                                            .sendString(TextFormat.format("AT+LASERRANGINGMODE=1\r\n"));

                                } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
                                    DeviceConnectionManager.getInstance().sendString("SET,LASER,ON\r\n");

                                } else if (DeviceCommand2.getInstance()
                                        .getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                                        || DeviceCommand2.getInstance()
                                        .getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                                    DeviceConnectionManager.getInstance().sendString(TextFormat.format("%s\r\n",
                                            GartaTorCommand.buildSentence("laser,1")));
                                } else if (DeviceCommand2.getInstance()
                                        .getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                                    // The same 66 packet the check button sends for on: byte 0 =
                                    // 1, bytes 1 and 2 = 0.
                                    byte[] temp = new byte[8];
                                    temp[0] = (byte) 1;
                                    temp[1] = 0;
                                    temp[2] = (byte) 0;
                                    DeviceConnectionManager.getInstance().sendString(
                                            CommandPacketBuilder
                                                    .buildPacket((short) 66,
                                                            temp, 2, 0));
                                }
                            }
                        }
                    }).start();

                }
                else {
                    // For TERSUS in single-shot mode, startMeasure sent 'lasermeas 1', so
                    // 'lasermeas 0' follows once the reading has been handled.
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
                        DeviceConnectionManager.getInstance().sendString(TextFormat.format("lasermeas 0\r\n"));

                    }
                }
            }
        }
    };
}
