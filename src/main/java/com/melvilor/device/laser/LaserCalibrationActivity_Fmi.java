/*
 * Runs a laser calibration through LibARCore. Start initialises the library and puts the laser
 * into continuous ranging. Each Record press collects six distance events, averages the four
 * closest to their mean, and passes that value to the library, alternating near and far readings.
 * After each near/far pair the library adds a sample from the entered differences and computes a
 * status. When that status reports the fourth sample, the 21 results are formatted and sent to the
 * receiver through the command queue, and then OK appears. The fields recording, sampleCount and
 * samples carry state between clicks, distance events and the handler, which serialises these
 * steps.
 */
package com.melvilor.device.laser;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.AlphaDeviceProtocol;
import com.melvilor.project.ProjectManager;
import app.device.control.EventMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class LaserCalibrationActivity_Fmi extends CommonEventBaseActivity implements
		View.OnClickListener {

	/**
	 * Timestamped debug log name set in onCreate; every log write checks that it is non-empty
	 * first.
	 */
	private String debugFileName = "";

	/**
	 * True only while distance events should be collected: set by Record, cleared after six
	 * samples and on start, reset and result.
	 */
	private boolean recording = false;
	/**
	 * Count of averaged readings passed to the library since the last start; an even value means
	 * the next reading is a near one, an odd value a far one.
	 */
	private int sampleCount = 0;
	/**
	 * Raw readings for the current Record press, cleared on each press and after each batch of
	 * six.
	 */
	private ArrayList<Sample> samples = new ArrayList<>();

	/**
	 * Handler codes; the literal codes 0xFE and 0xFF further down signal a recorded near reading
	 * and a completed near/far pair.
	 */
	private final int MSG_SHOW_RESULT = 0x04;
	private final int MSG_RESET = 0x05;
	private final int MSG_COMPLETE = 0x06;
	
	/**
	 * One raw distance and its absolute offset from the batch mean; deviation is a boxed Double so
	 * the sort can use compareTo.
	 */
	private class Sample {
		public double distance = 0.0;
		public Double deviation = 0.0;

		public Sample(double distance) {
			this.distance = distance;
			this.deviation = 0.0;
		}
	}
	
   private void bindButtons() {
        findViewById(R.id.button_Start).setOnClickListener(this);
        findViewById(R.id.button_Abort).setOnClickListener(this);
        findViewById(R.id.button_Record).setOnClickListener(this);
        findViewById(R.id.button_OK).setOnClickListener(this);
    }
	
	/**
	 * Clears the library log file and, for Alpha devices, turns off the IMU UART1 output that
	 * onCreate turned on, before closing.
	 */
	@Override
	public void finish() {
	    LibARCore.getInstance().setLogFile("");
		
	    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
        {
            DeviceConnectionManager.getInstance().sendString("A3,IMU,AT+NAVA_OUTPUT=UART1,OFF\r\n");
        }
	    
		super.finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_Abort: {

			// Abort asks first, and only a positive answer resets the calibration; the dialog
			// cannot be cancelled by tapping outside it.
			MessageDialog dialog = new MessageDialog(this, getString(R.string.string_prompt),
					(AppUtils.isChineseLanguage() ? "确定中止该标定流程？" : "Confirm to terminate the calibration process？"),
					getString(R.string.button_ok), getString(R.string.button_cancel));
			dialog.setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener() {
				@Override
				public void onPositiveClick(View editView, DialogInterface dialog, int whichButton) {
					resetState();
				}

				@Override
				public void onNegativeClick(View editView, DialogInterface dialog, int whichButton) {
				}
			}).showQuietly();
			break;
		}
		case R.id.button_OK: {
			DelimitedRecord recordTemp = new DelimitedRecord();
			if (DeviceCommandBase.getInstance() instanceof AlphaDeviceProtocol)
            {
                AlphaDeviceProtocol protocol = (AlphaDeviceProtocol) DeviceCommandBase.getInstance();
                recordTemp.split(protocol.smallCameraPara, "\\|");
            }
			
            // Queues a single command item (send mode 5, wait mode 3) and starts the waiting
            // layout, which closes the activity when dismissed, whether or not it succeeded.
            ArrayList<CommandItem> listCommands = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);

            commandItem.description = this.getString(R.string.command_function_solving_setting);
            commandItem.sendMode = 5;
            commandItem.waitMode = 3;

            listCommands.add(commandItem);

            CommandResponseHandler.getInstance().replaceItems(listCommands);
            
            CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
            waittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                
                @Override
                public void onStopped() {
                }
                
                @Override
                public void onDismissed(boolean success) {
                    finish();
                }
            });
            waittingLayout.start();
		}
		break;
		case R.id.button_Record: {
			// A second press while already collecting is ignored; the wait indicator shown here is
			// hidden by the handler's 0xFE or 0xFF step.
			if (recording)
				return;

			recording = true;
			showWaiting(true);
			samples.clear();
		}
		break;
		case R.id.button_Start:
		    
			startCalibration();
			break;

		default:
			break;
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_laser_calibration_fmi);

        // 准备调试文件保存路径
        debugFileName = "Cail_Debug_" + TextFormat.formatDate("yyyyMMddHHmm", new Date(System.currentTimeMillis()))
                + ".txt";
        // The library log goes in the project debug directory, stamped to the minute like the
        // debug file.
        String libLogFile = "";
        if (!debugFileName.isEmpty())
        {
            libLogFile = ProjectManager.getInstance().getDebugDir() + "/Lib_Debug_"
                    + TextFormat.formatDate("yyyyMMddHHmm", new Date(System.currentTimeMillis())) + ".txt";
        }

        LibARCore.getInstance().setLogFile(libLogFile);
		// For the session, Alpha devices stream IMU data over UART1; finish switches it off again.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
        {
            DeviceConnectionManager.getInstance().sendString("A3,IMU,AT+NAVA_OUTPUT=UART1,ON\r\n");
        }

        bindButtons();
    }
    
    /**
     * Unticks the three step radios and leaves the rest of the reset to MSG_RESET, so it runs
     * through the handler.
     */
    private void resetState() {

        setViewChecked(R.id.radioButton1, false);
        setViewChecked(R.id.radioButton2, false);
        setViewChecked(R.id.radioButton3, false);
        
        messageHandler.sendEmptyMessage(MSG_RESET);
    }
    
    /**
     * Starts fast continuous ranging on Alpha devices, clears counters and readouts, swaps Start
     * for Record and Abort, and starts the library's calibration.
     */
    private void startCalibration() {

        setViewText(R.id.textView_Distance, "");

        // 发送连续距离指令
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
        {
        	DeviceConnectionManager.getInstance().sendString(TextFormat.format2("GET,LASER.DIST,AUTO_FAST\r\n"));
        }
        
        recording = false;
        sampleCount = 0;
        setViewText(R.id.textView_NearDistance, "");
        setViewText(R.id.textView_FarDistance, "");

        setViewChecked(R.id.radioButton1, true);

        setViewVisibility(R.id.button_Start, View.GONE);
        setViewVisibility(R.id.button_Record, View.VISIBLE);
        
        setViewVisibility(R.id.button_Abort, View.VISIBLE);

        // With stored small-camera parameters on an Alpha protocol, onConnected is re-run and
        // calibration starts directly; otherwise the library is first initialised with zeroed
        // intrinsics and a 1080 by 1920 image size.
        if (DeviceCommandBase.getInstance() instanceof AlphaDeviceProtocol && !((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).smallCameraPara.isEmpty())
        {
            DeviceCommandBase.getInstance().onConnected();
            
            LibARCore.getInstance().caliStart4();
        }
        else
        {
            // 预置参数
            double[] arrCameraIn = new double[21];
            double[] arrImageSize = new double[2];
            double[] arrCameraOut = new double[3];
            double[] arrCameraHV = new double[3];
            
            for (int i = 0; i < 21;i++)
			{
				arrCameraIn[i] = 0.0;
			}
			arrImageSize[0] = 1080;
			arrImageSize[1] = 1920;

			arrCameraOut[0] = 0.0;
			arrCameraOut[1] = 0.0;
			arrCameraOut[2] = 0.0;
			
			arrCameraHV[0] = 0.0;
			arrCameraHV[1] = 0.0;
			arrCameraHV[2] = 0.0;
            
	        // When an Alpha device's mode setting contains that code starting at index 4, the
	        // first and third outer values become 90.
	        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA && DeviceCommandBase.getInstance().deviceInfo.modeSetting.indexOf("9410919500") == 4)
	        {
	            arrCameraOut[0] = 90.0;
	            arrCameraOut[2] = 90.0;
	        }
            
            LibARCore.getInstance().init21(arrCameraOut, arrImageSize, arrCameraHV, arrCameraIn);
            LibARCore.getInstance().caliStart4();
            
            // The lever arm is set after caliStart4 and only for Alpha devices, with one fixed
            // triple for that mode code and another for all others.
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
            {
                if(DeviceCommandBase.getInstance().deviceInfo.modeSetting.indexOf("9410919500") == 4)
                {
                    LibARCore.getInstance().caliLaserLeverArm(0.07331f, 0.0f, 0.01134f);
                }
                else
                {
                    LibARCore.getInstance().caliLaserLeverArm(0.0175f, 0.00695f, 0.0514f);
                }
            }
        }

        if (!debugFileName.isEmpty()) {
            DebugFileManager.writeLogLine(debugFileName, "caliStart");
        }
    }
    
	/**
	 * Collects distances only while recording; null events and readings below 0.05 are dropped and
	 * do not count toward the six.
	 */
	public void onEventMainThread(EventMessages.DistanceEvent event)
    {
        if (event == null || event.getDistance() < 0.05 || !recording)
        {
            return;
        }

        samples.add(new Sample(event.getDistance()));

        setViewText(R.id.textView_Distance, TextFormat.formatDefault(event.getDistance()));

        // 识别异常点
        if (samples.size() >= 6)
        {
            // Stopping here ignores later events until the next Record press.
            recording = false;

            // 识别异常距离，按与均值的偏差筛选
            double average = 0.0;
            for (int i = 0; i < samples.size(); ++i)
            {
                average += samples.get(i).distance;
            }
            average /= samples.size();
            for (int i = 0; i < samples.size(); ++i)
            {
                samples.get(i).deviation = Math.abs(samples.get(i).distance - average);
            }

            // Sorting by deviation puts the four readings nearest the mean first, and the two
            // farthest are dropped. Example: 10.00, 10.02, 9.98, 10.01, 9.99 and 10.50 give a mean
            // of 10.0833, so 10.02, 10.01, 10.00 and 9.99 are kept and average to 10.005.
            Collections.sort(samples, new Comparator<Sample>() {

                @Override
                public int compare(Sample arg0, Sample arg1) {
                    return arg0.deviation.compareTo(arg1.deviation);
                }
            });

            double totalDistance = 0.0;
            for (int i = 0; i < 4; ++i)
            {
                totalDistance += samples.get(i).distance;
            }

            double distanceValue = totalDistance / 4;

            // An even count is the near reading of a new pair, so the previous far readout is
            // cleared.
            if (sampleCount % 2 == 0)
            {
                setViewValue(R.id.textView_NearDistance, distanceValue);
                setViewText(R.id.textView_FarDistance, "");
            }
            else
            {
                setViewValue(R.id.textView_FarDistance, distanceValue);
            }
            
            if (!debugFileName.isEmpty())
            {
                DebugFileManager.writeLogLine(debugFileName, "caliLaserUpdate:" + distanceValue);
            }

            // Incremented before the update and before the message is chosen. After it, an even
            // count means a pair is complete (0xFF) and an odd count means only the near reading
            // is (0xFE).
            sampleCount++;

            LibARCore.getInstance().caliLaserUpdate(distanceValue, 'g');

            samples.clear();

            messageHandler.sendEmptyMessage(sampleCount % 2 == 0 ? 0xFF : 0xFE);
        }
    }

	/**
	 * Handler bound to the looper of the thread that builds the activity. Every step of the
	 * calibration flow passes through it, including messages it posts to itself.
	 */
	private final Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
			// Reached once the result upload dialog is dismissed; only OK stays visible.
			case MSG_COMPLETE:
                showMessageById(R.string.string_ins_calibration_status_0);
                setViewVisibility(R.id.button_Start, View.GONE);
                setViewVisibility(R.id.button_Record,  View.GONE);
                setViewVisibility(R.id.button_Abort,  View.GONE);
                setViewVisibility(R.id.button_OK,  View.VISIBLE);
				break;
			case MSG_SHOW_RESULT:
                // Stops ranging, then reads the 21 results and joins them with '|', using the
                // fixed decimal counts per field shown below.
                recording = false;
                sampleCount = 0;
                CommandType deviceType = DeviceCommand2.getInstance().getCommandType();
                if (deviceType == CommandType.TYPE_COMMAND_ALPHA)
                {
                    DeviceConnectionManager.getInstance().sendString("SET,LASER.AUTO.STOP\r\n");
                }

                ArrayList<CommandItem> listCommands = new ArrayList<CommandItem>();

                double[] result = new double[21];
                LibARCore.getInstance().caliResult21(result);
                
                
                String strResult = TextFormat.format2("%.4f|%.4f|%.4f|%.4f|%.4f|%.4f|%.8f|%.8f|%.8f",
                    result[0], result[1], result[2], result[3], result[4], result[5], result[6], result[7], result[8]);
                    
                strResult += TextFormat.format2("|%.6f|%.6f|%.6f|%.4f|%.4f|%.5f",
                    result[9], result[10], result[11], result[12], result[13], result[14]);
                
                strResult += TextFormat.format2("|%.7f|%.7f|%.7f|%.7f|%.7f|%.7f",
                        result[15], result[16], result[17], result[18], result[19], result[20]);
                    
                setViewText(R.id.textView_Prompt, getString(R.string.string_ins_calibration_status_0) + "--" + strResult);

                CommandItem commandItem = new CommandItem();

                // The same result goes out in a device-specific form. Alpha and ZKZT get text
                // commands and ICEGPS_NEW gets an AT command with commas. SINGULAR gets a type
                // 0x70 packet of 21 little-endian floats in 84 bytes, float i at offset i*4.
                if (deviceType == CommandType.TYPE_COMMAND_ALPHA)
                {
                    commandItem.command = TextFormat.format2("SET,SMALLCAMERA.PARA,%s", strResult);
                    commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                }
                else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                    commandItem.command = TextFormat.format2("SET,VIDEOLASER.PARAM,%s", strResult);
                    commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                }
                else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                    commandItem.command = TextFormat.format2("AT+LASERCAMERAPARAM=%s", strResult.replace('|', ','));
                    commandItem.responseHeader = TextFormat.format2("OK", commandItem.command);

                }
                else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                	byte[] data = new byte[21*4];
                	for (int i=0;i<21;++i)
                	{
                		ByteUtils.writeFloatLE((float) result[i], data, i*4);
                	}
                	
                    commandItem.command = CommandPacketBuilder.buildPacket((short) 0x70, data, 2, 0);
                    commandItem.responseHeader = "@GECN70;";
                }
                commandItem.description = LaserCalibrationActivity_Fmi.this
                        .getString(R.string.command_function_solving_setting);
                commandItem.sendMode = 5;
                commandItem.waitMode = 3;

                listCommands.add(commandItem);
				
				if (!debugFileName.isEmpty())
				{
					DebugFileManager.writeLogLine(debugFileName, "Result:" + strResult);
				}

                // Replaces the queued commands with this one item; the waiting layout sends it
                // and, when dismissed, posts MSG_COMPLETE.
                CommandResponseHandler.getInstance().replaceItems(listCommands); 
                
                CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                waittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                    
                    @Override
                    public void onStopped() {
                    }
                    
                    @Override
                    public void onDismissed(boolean success) {
                        messageHandler.sendEmptyMessage(MSG_COMPLETE);
                    }
                });
                waittingLayout.start();

				break;
				
			case MSG_RESET:
                // Stops ranging, zeroes the counters, relabels Start as restart and stops the
                // library calibration, so the next Start begins a fresh run.
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
                {
                    DeviceConnectionManager.getInstance().sendString("SET,LASER.AUTO.STOP\r\n");
                }
                recording = false;
                sampleCount = 0;
                setViewText(R.id.button_Start, getString(R.string.button_re_start));
                
                setViewVisibility(R.id.button_Start, View.VISIBLE);
                setViewVisibility(R.id.button_Record, View.GONE);
	            setViewVisibility(R.id.button_Abort, View.GONE);
				
				setViewText(R.id.textView_NearDistance, "");
				setViewText(R.id.textView_FarDistance, "");
				
				LibARCore.getInstance().caliStop();
				break;
			// sampleCount is odd here (1, 3 or 5), so the radio for the step whose near reading
			// was just taken is ticked: 1 gives the first, 3 the second, 5 the third.
			case 0xFE:
				// 近景点已记录，标记当前标定步骤
				if (sampleCount < 2) {
					setViewChecked(R.id.radioButton1, true);
				} else if (sampleCount < 4) {
					setViewChecked(R.id.radioButton2, true);
				} else if (sampleCount < 6) {
					setViewChecked(R.id.radioButton3, true);
				}
				showWaiting(false);
				break;
			case 0xFF:

				if (!debugFileName.isEmpty())
				{
					DebugFileManager.writeLogLine(debugFileName, "caliAddSample");
				}
				// Adds a sample from the near and far difference fields; caliCompute then returns
				// a comma-separated status.
				LibARCore.getInstance().caliAddSample((float)getEditTextDouble(R.id.editText_NearDiff), (float)getEditTextDouble(R.id.editText_FarDiff));

				String caliResult2 = LibARCore.getInstance().caliCompute();

				if (!debugFileName.isEmpty())
				{
					DebugFileManager.writeLogLine(debugFileName, "caliCompute Result:" + caliResult2);
				}
				
				setViewText(R.id.textView_Prompt, caliResult2);
		
				{
					// Field 3 of the status decides the next step: 4 shows the result, 1 resets
					// the run, and any other value waits for the next pair.
					DelimitedRecord recordTemp = new DelimitedRecord();
					recordTemp.split(caliResult2, ",");
		
					showWaiting(false);
					//当前是第4条样本
					if (recordTemp.getInt(3) == 4) {
						messageHandler.sendEmptyMessage(MSG_SHOW_RESULT);
					} else if (recordTemp.getInt(3) == 1) {
						messageHandler.sendEmptyMessage(MSG_RESET);
					}
				}

            break;
			}
		}
	};
}
