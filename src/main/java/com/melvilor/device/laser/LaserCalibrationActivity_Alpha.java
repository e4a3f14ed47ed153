/*
 * Runs a laser calibration in which near and far passes of five distance readings each, every
 * reading tagged with the sensor yaw and pitch, are fed to LaserCalibSDK. Start opens a
 * confirmation dialog that arms a pass. The distance event handler then collects samples, submits
 * them as near or far data depending on the radio choice, and alternates between the two stages.
 * After at least two far passes, OK has the SDK solve for la/le, turn them into a rotated
 * direction vector, and send it to the device as SET,LASER.PARA. onCreate and finish send matching
 * device setup and teardown commands on Alpha devices.
 */
package com.melvilor.device.laser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.alpha.calibToolkit.LaserCalibSDK;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.command.AlphaDeviceProtocol;
import app.device.control.EventMessages;

import java.util.ArrayList;

public class LaserCalibrationActivity_Alpha extends CommonEventBaseActivity implements View.OnClickListener {
    private LaserCalibSDK  calibSdk = new LaserCalibSDK();
    /**
     * These three lists are parallel: entry i of each comes from the same distance event, and
     * together they hold at most five samples per pass.
     */
    private ArrayList<Double> horizontalAngles = new ArrayList<Double>();
    private ArrayList<Double> verticalAngles = new ArrayList<Double>();
    private ArrayList<Double> distances = new ArrayList<Double>();
    /**
     * A value of -1 means no pass is armed and distance events are ignored. Start raises it to 0,
     * and each accepted far pass adds one.
     */
    private int stepIndex = -1;

    /**
     * Attached only to the Far radio button. The values 8 and 0 are View.GONE and View.VISIBLE, so
     * the near angle fields show while Far is unchecked and the far fields show while it is
     * checked.
     */
    class FarCheckedListener implements CompoundButton.OnCheckedChangeListener {
        FarCheckedListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LaserCalibrationActivity_Alpha.this.setViewVisibility(R.id.editText_NearLA, isChecked ? 8 : 0);
            LaserCalibrationActivity_Alpha.this.setViewVisibility(R.id.editText_NearLE, isChecked ? 8 : 0);

            LaserCalibrationActivity_Alpha.this.setViewVisibility(R.id.editText_FarLA, isChecked ? 0 : 8);
            LaserCalibrationActivity_Alpha.this.setViewVisibility(R.id.editText_FarLE, isChecked ? 0 : 8);
        }
    }

    class StartDialogListener implements MessageDialog.OnDialogButtonListener {
        StartDialogListener() {
        }

        @Override
        public void onPositiveClick(View buttonView, DialogInterface dialog, int which) {
            // An existing count is kept, so arming a new pass does not lose the number of far
            // passes already done.
            if ( LaserCalibrationActivity_Alpha.this.stepIndex < 0 ) {
                LaserCalibrationActivity_Alpha.this.stepIndex = 0;
            }

            // Clearing the samples lets the handler accept five new readings. Without it, the size
            // check there would drop every event after the first pass.
            LaserCalibrationActivity_Alpha.this.distances.clear();
            LaserCalibrationActivity_Alpha.this.horizontalAngles.clear();
            LaserCalibrationActivity_Alpha.this.verticalAngles.clear();

            LaserCalibrationActivity_Alpha.this.onAdjustStateChanged(true);
        }

        @Override
        public void onNegativeClick(View buttonView, DialogInterface dialog, int which) {
        }
    }

    private void bindListeners() {
        findViewById(R.id.button_ReStart).setOnClickListener(this);  // 重新开始
        findViewById(R.id.button_Start).setOnClickListener(this);    // 开始测量
        findViewById(R.id.button_OK).setOnClickListener(this);       // 计算参数

        ((RadioButton) findViewById(R.id.radioButton_Far)).setOnCheckedChangeListener(new FarCheckedListener());
    }

    @Override
    public void finish() {
        // Resetting to -1 makes the handler ignore any distance event that arrives while the
        // activity is closing.
        this.stepIndex = -1;

        DeviceConnectionManager.getInstance().resumeNmea();
        // On Alpha devices this reverses what onCreate sent: it stops automatic laser ranging,
        // waits 200 ms on the calling thread, and then sends the IMU axis command with 101 in
        // place of the 119 sent at start.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            DeviceConnectionManager.getInstance().sendString("SET,LASER.AUTO.STOP\r\n");

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            DeviceConnectionManager.getInstance().sendString(TextFormat.format2("A3,IMU,AT+IMU_AXIS=101\r\n"));
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Start: // 开始测量
                new MessageDialog(
                    this, 
                    getString(R.string.string_prompt), 
                    "测量过程中，请保持静止！", 
                    getString(R.string.button_ok), 
                    getString(R.string.button_cancel))
                        .setListener(new StartDialogListener())
                        .showQuietly();
                break;

            case R.id.button_ReStart: // 重新开始
	            // Discards both the data held by the SDK and the local samples and pass count,
	            // then returns the screen to the near stage.
	            calibSdk.resetAll();
                this.stepIndex = -1;
                this.distances.clear();
                this.horizontalAngles.clear();
                this.verticalAngles.clear();

                setViewChecked(R.id.radioButton_Near, true);
                
                setViewText(R.id.textView_Distance, "");
                setViewText(R.id.textView_Prompt, "");

                setViewVisibility(R.id.button_ReStart,    View.GONE);
                setViewVisibility(R.id.button_Start,      View.VISIBLE);
                break;

            case R.id.button_OK: // 计算参数
                double[] nCoeffs = new double[2];
                // Solves from all near and far data given to the SDK. Any nonzero return is an
                // error code, shown through getErrorMessage, after which only Restart stays
                // offered. The same handling follows the next two SDK calls.
                int nRet = calibSdk.calculateFinal(nCoeffs, -90.0f, 0.0f);
                if(nRet != 0) {
                    setViewText(R.id.textView_Prompt, getErrorMessage(nRet));
                    setViewVisibility(R.id.button_OK,          View.GONE);
                    setViewVisibility(R.id.button_Next,        View.GONE);
                    setViewVisibility(R.id.button_Start,       View.GONE);
                    setViewVisibility(R.id.button_ReStart,     View.VISIBLE);

                    return;
                }

                // 方向向量 
                double la =  nCoeffs[1];
                double le =  nCoeffs[0];
                // la is taken from nCoeffs[1] and le from nCoeffs[0], and convertDirectionVector
                // turns the pair into a three-component vector.
                double fDirectionVector[] = new double[3]; 
                nRet = calibSdk.convertDirectionVector(la, le, fDirectionVector);
                if(nRet != 0) {
                    setViewText(R.id.textView_Prompt, getErrorMessage(nRet));
                    setViewVisibility(R.id.button_OK,          View.GONE);
                    setViewVisibility(R.id.button_Next,        View.GONE);
                    setViewVisibility(R.id.button_Start,       View.GONE);
                    setViewVisibility(R.id.button_ReStart,     View.VISIBLE);

                    return;
                }
                // 固定的三个旋转角
                double d3Angles[] = { -1.20919958, -1.20919958, -1.20919958 }; 
                // Before sending, the vector is rotated using three fixed and equal angles.
                double d3VectorResult[] = new double[3]; 
                nRet = calibSdk.rotateDirectionVector(fDirectionVector, d3Angles, d3VectorResult);
                if(nRet != 0) {
                    setViewText(R.id.textView_Prompt, getErrorMessage(nRet));
                    setViewVisibility(R.id.button_OK,          View.GONE);
                    setViewVisibility(R.id.button_Next,        View.GONE);
                    setViewVisibility(R.id.button_Start,       View.GONE);
                    setViewVisibility(R.id.button_ReStart,     View.VISIBLE);

                    return;
                }

                /*********************  发送指令    **************************/
                stepIndex = -1;
                // Splits the laser parameter string held by an AlphaDeviceProtocol on '|'. Fields
                // 3 to 9 are copied unchanged into the new command, so only the first three fields
                // are replaced.
                DelimitedRecord oldStringList = new DelimitedRecord();
                if(DeviceCommandBase.getInstance() instanceof AlphaDeviceProtocol){
                    String strCommand = ((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).laserPara;
                    oldStringList.split(strCommand, "\\|");
                }

                
                ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
                CommandItem commandItem = new CommandItem();
                // Example: a vector of (0.1, -0.2, 0.97) gives
                // SET,LASER.PARA,0.10000|-0.20000|0.97000| followed by the seven kept fields.
                commandItem.command = TextFormat.format2("SET,LASER.PARA,%.5f|%.5f|%.5f|%s|%s|%s|%s|%s|%s|%s",
                                d3VectorResult[0], d3VectorResult[1], d3VectorResult[2],
                                oldStringList.getString(3),
                                oldStringList.getString(4),
                                oldStringList.getString(5),
                                oldStringList.getString(6),
                                oldStringList.getString(7),
                                oldStringList.getString(8),
                                oldStringList.getString(9)
                                );

                // The command counts as confirmed when the device echoes the whole command between
                // "@GNSS," and ",OK".
                commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                commandItem.description = getString(R.string.command_function_solving_setting);
                commandItem.sendMode = 5;
                commandItem.waitMode = 3;
                commandList.add(commandItem);

                // Replaces whatever items the handler held with this single command before the
                // waiting layout is started.
                CommandResponseHandler.getInstance().replaceItems(commandList);
                CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                    @Override
                    public void onDismissed(boolean bSuccess) {
                        finish();
                    }
                    @Override
                    public void onStopped() {
                    }
                });
                commandWaittingLayout.start();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_calibration_alpha);

        // On Alpha devices this sets the IMU axis value to 119 and, after a 200 ms pause on the
        // main thread, requests laser distances in AUTO_FAST mode. finish() later reverses both.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            DeviceConnectionManager.getInstance().sendString(TextFormat.format2("A3,IMU,AT+IMU_AXIS=119\r\n"));
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DeviceConnectionManager.getInstance().sendString(TextFormat.format2("GET,LASER.DIST,AUTO_FAST\r\n"));
        }
        
        // 设置为倾斜测量模式
        DeviceConnectionManager.getInstance().setTiltSurveyMode(true);
        // The SDK starts empty, so only passes from this screen reach calculateFinal.
        calibSdk.resetAll();

        bindListeners();
    }

    /**
     * Called on the main thread for each distance event. It records the reading together with the
     * yaw and pitch that LocationManager2 holds at that moment.
     */
    public void onEventMainThread(EventMessages.DistanceEvent event) {
        // Readings under 0.05 are dropped, as are all events while no pass is armed or once five
        // samples are already held.
        if(event == null || event.getDistance() < 0.05)
        {
            return;
        }

        if(this.stepIndex < 0 || this.distances.size() >= 5) {
            return;
        }

        // Samples are taken only while the waiting layout is not GONE.
        if(getViewVisibility(R.id.waittingLayout) != View.GONE)
        {
            this.distances.add(event.getDistance());
            this.horizontalAngles.add(LocationManager2.getInstance().getRecord().getSensorYaw());
            this.verticalAngles.add(LocationManager2.getInstance().getRecord().getSensorPitch());

            setViewText(R.id.textView_Distance, TextFormat.format2("[%d]%s",
                                                    distances.size(),
                                                    TextFormat.formatDefault(event.getDistance())));

            // The fifth sample ends the pass. Because the size check above caps the lists at five,
            // the copy loop always fills exactly the five array slots.
            if(this.distances.size() >= 5) {
                onAdjustStateChanged(false);

                final double horizontalAngle[] = new double[5];
                final double verticalAngle[] = new double[5];
                final double distance[] = new double[5];

                for(int i = 0;i<this.distances.size(); i++) {
                    horizontalAngle[i] = this.horizontalAngles.get(i);
                    verticalAngle[i] = this.verticalAngles.get(i);
                    distance[i] = this.distances.get(i);
                }

                // The radio choice decides which stage the samples feed. A near pass switches to
                // Far, and a far pass counts one round and switches back to Near. Example: Start,
                // near pass, Start, far pass gives stepIndex 1; a second near and far round gives
                // 2, which shows OK.
                if(isViewChecked(R.id.radioButton_Far))
                {
                    int nRet = calibSdk.inputFarData(getEditTextValue(R.id.editText_FarLA), getEditTextValue(R.id.editText_FarLE), horizontalAngle, verticalAngle, distance);
                    if(nRet != 0) {
                        setViewText(R.id.textView_Prompt, getErrorMessage(nRet));
                        setViewVisibility(R.id.button_OK,          View.GONE);
                        setViewVisibility(R.id.button_Next,        View.GONE);
                        setViewVisibility(R.id.button_Start,       View.GONE);
                        setViewVisibility(R.id.button_ReStart,     View.VISIBLE);

                        return;
                    }

                    ++stepIndex;
                    setViewChecked(R.id.radioButton_Near, true);
                    setViewText(R.id.textView_Prompt, TextFormat.format2("手动转动六面体继续测量-%d次", stepIndex));
                    setViewVisibility(R.id.button_OK,      (stepIndex >= 2) ? View.VISIBLE : View.GONE);

                } else {
                    int nRet = calibSdk.inputNearData(getEditTextValue(R.id.editText_NearLA), getEditTextValue(R.id.editText_NearLE), horizontalAngle, verticalAngle, distance);
                    if(nRet != 0) {
                        setViewText(R.id.textView_Prompt, getErrorMessage(nRet));
                        setViewVisibility(R.id.button_OK,          View.GONE);
                        setViewVisibility(R.id.button_Next,        View.GONE);
                        setViewVisibility(R.id.button_Start,       View.GONE);
                        setViewVisibility(R.id.button_ReStart,     View.VISIBLE);

                        return;
                    }
                
                    setViewChecked(R.id.radioButton_Far, true);
                }
            }
        }
    }

    /**
     * Maps SDK codes 1 to 8 to prompt messages. Any other code, including 0, returns an empty
     * string, which leaves the prompt blank.
     */
    private String getErrorMessage( int nCode)
    {
        switch (nCode) {
            case 1:
                return "近距离观测不静止";
            case 2:
                return "远距离观测不静止";
            case 3:
                return "远近观测姿态不一致";
            case 4:
                return "观测数据不足";
            case 5:
                return "远近观测顺序错误，先近后远";
            case 6:
                return "解算失败";
            case 7:
                return "远近距离过于接近或顺序相反";
            case 8:
                return "方向向量维度错误";
        }

        return "";
    }
}
