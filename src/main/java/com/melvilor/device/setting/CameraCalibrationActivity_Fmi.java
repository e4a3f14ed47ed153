/*
 * Runs an interactive camera calibration session against a connected receiver. It opens a TCP
 * stream of camera frames, feeds each frame to the LibARCore calibration engine and writes the
 * solved camera parameters back to the receiver. uiHandler drives the session as a message-based
 * state machine: stepOpen opens the socket, stepConnected sends the camera start commands, the
 * Start button calls startCalibration, and the engine's status moves the session to stepComplete,
 * stepReset, stepDone and finally stepClose. onCreate installs one of four socket receivers,
 * chosen by command type. The receiver cuts frames out of receiveBuffer and passes them through
 * onRawJpegData or onRawImageData to processCalibrationImage on the UI thread. For cameraType
 * values with bit 0 set, the first two captures are preceded by ten laser distance readings
 * collected in onEventMainThread.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.IceGpsCommand;
import com.melvilor.device.command.GnssSettingCommand;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.AlphaDeviceProtocol;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.ReceiverDeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.photo.FmiImageBitmapView;
import com.melvilor.survey.photo.VideoDecoder;
import app.device.control.DistanceEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class CameraCalibrationActivity_Fmi extends CommonEventBaseActivity implements View.OnClickListener {

	/**
	 * Socket that carries the camera stream. It is set to null when the connection fails and when
	 * stepClose closes it, and finish() reads that null to choose between sending stop commands
	 * and closing at once.
	 */
	private TcpSocketIo ioDevice = new DefaultIoDevice();

	/**
	 * Accumulates raw socket bytes for whichever receiver callback onCreate installs, and each
	 * receiver cuts whole frames from its head. Most receivers reject a declared length above 456
	 * KiB, which fits within this 512 KiB buffer.
	 */
	private ByteBufferReader 				receiveBuffer = new ByteBufferReader(512 * 1024);
	/**
	 * Video decoder that is created only on the TYPE_COMMAND_ICEGPS_NEW path, configured there for
	 * 1280x720, and released in closeAndFinish.
	 */
	private VideoDecoder					photoCamera = null;
	
	/**
	 * Laser readings gathered while calibrationStage is 0 or 1. The list is cleared when the
	 * Camera button starts a capture and again after the ten-sample average is used.
	 */
	private ArrayList<DistanceSample>		distanceSamples = new ArrayList<DistanceSample>();
	
	/**
	 * Taken from the intent extra "CalibrationCameraType". Code tests it both as a whole value (2,
	 * 4) and by bits (&1, &2), so 3 takes the odd branches wherever &1 is checked before ==2, and
	 * the bit-2 branches for reflectivity and draw mode.
	 */
	private int								cameraType = 0;
	
	/**
	 * Set in onCreate to a name stamped to the minute. Every debug write first checks isEmpty, so
	 * an empty name turns all session logging off.
	 */
	private String							logFileName = "";
	/**
	 * When non-empty, the TYPE_COMMAND_ZKZT receiver appends every raw socket chunk to this file
	 * before parsing it.
	 */
	private String							rawLogFileName = "";
	
	/**
	 * Set by the Camera button and cleared by the next processed frame, which also saves that
	 * frame as image<stage>.jpg. While set, further Camera presses return at once.
	 */
	private boolean							capturing = false;

	/**
	 * A value of -1 stops laser polling, and 0 or more counts one-second laserPollMessage ticks.
	 * From 0 the ticks give 1, 2, then 3; since 3 > 2 the count resets to 0 and a distance request
	 * is sent, so one request goes out every third second.
	 */
	private int 							laserPollCount = -1;
	/**
	 * A value of -1 means no session is running. startCalibration sets 0, processCalibrationImage
	 * sets it to the image stage the engine reports, and stepComplete and stepReset return it to
	 * -1. finish() treats any value of 0 or more as a running session and routes it through Abort.
	 */
	private int								calibrationStage = -1;
	
	/**
	 * These values are the msg.what codes handled by uiHandler, alongside 0 (debug text), 15
	 * (laser poll), 255 (capture) and -1 (redraw).
	 */
	final private int	stepOpen = 1;
	final private int	stepConnected = 2;
	final private int	stepConnectFailed = 3;
	final private int	stepComplete = 4;
	final private int	stepReset = 5;
	final private int	stepDone = 6;
	final private int	stepClose = 7;
	
	final private int	laserPollMessage = 15;


    /**
     * Reused on the TYPE_COMMAND_ICEGPS_NEW path to hold the contiguous IMU and navigation
     * sections before they go to imuAppend. It only ever grows.
     */
    private byte[]     imuBuffer = null;
    /**
     * Frame scratch buffer shared by the receivers. It is reallocated only when a frame is larger
     * than the current buffer, so it may be longer than the frame it holds.
     */
    private byte[]     frameBuffer = null;
    /**
     * The frame handed to the UI thread. onRawJpegData copies into it, while onRawImageData stores
     * the decoder's array directly.
     */
    private byte[]     photoBuffer = null;
    private int        photoLength = 0;
    /**
     * True from the moment a frame is handed over until its UI-thread runnable finishes. Frames
     * arriving in between are dropped, so at most one decode is ever queued and photoBuffer is not
     * overwritten while it is being decoded.
     */
    private boolean    frameBusy = false;

	/**
	 * Every state change runs here on the main thread. Socket callbacks, dialog listeners and
	 * delayed polls only post message codes, which keeps view access and LibARCore calls off the
	 * receiver thread.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			// Shows the summary text that the TYPE_COMMAND_ZKZT receiver posts at most every 500
			// ms.
			case 0:
				Bundle bundle = msg.getData();
				setViewText(R.id.textView_Prompt_Debug, bundle.getString( "DebugString"));
				break;
			// For TYPE_COMMAND_ICEGPS_NEW the address is parsed again from getSerialPrefix,
			// because setupViews posts this step only 1.2 s after sending AT+NETINFO. The
			// connection result arrives later through the IoListener set in onCreate.
			case stepOpen:

				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
					ioDevice.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

				ioDevice.open();

				showWaiting(true);
				
				break;
			// Resets the stage and sends the start commands for the selected camera. The waiting
			// layout runs them with no listener, so nothing follows automatically once they
			// finish.
			case stepConnected:
			{
				showWaiting(false);
				
				calibrationStage = -1;


				ArrayList<CommandItem> commandList = new ArrayList<>();

				// TYPE_COMMAND_ALPHA sends two commands, CALIB,START and then START. Type 2 uses
				// BIGCAMERA, odd types and 4 use SMALLCAMERA, and the rest use ARCAMERA; for
				// example type 3 gives SET,SMALLCAMERA.CALIB,START.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					CommandItem commandItem = new CommandItem();
        			if ( cameraType == 2)
        				commandItem.command = "SET,BIGCAMERA.CALIB,START";
        			else
        			{
        				if ((cameraType & 1) == 1 || cameraType == 4)
        					commandItem.command = "SET,SMALLCAMERA.CALIB,START";
            			else
            				commandItem.command = "SET,ARCAMERA.CALIB,START";
        			}
        			// CommandResponseHandler waits for this header, which echoes the command text
        			// between "@GNSS," and ",OK".
        			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
        			commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
					commandItem.sendMode = 5;
        			commandItem.waitMode = 2;
        			commandList.add(commandItem);


					commandItem = new CommandItem();
        			if ( cameraType == 2)
        				commandItem.command = "SET,BIGCAMERA.START";
        			else
        			{
        				if ((cameraType & 1) == 1 || cameraType == 4)
        					commandItem.command = "SET,SMALLCAMERA.START";
            			else
            				commandItem.command = "SET,ARCAMERA.START";
        			}
        			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
        			commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
					commandItem.sendMode = 5;
					commandItem.waitMode = 2;
        			commandList.add(commandItem);
					
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
					// TYPE_COMMAND_ZKZT sends one command. The checks run in the order ==2, ==4,
					// then odd, so type 3 falls to VIDEOLASER and type 0 to CAMERA.AR.
					CommandItem commandItem = new CommandItem();
        			if ( cameraType == 2)
        				commandItem.command = "SET,IS,START";
        			else if ( cameraType == 4)
        				commandItem.command = "SET,FRONT.AR,START";
        			else if ( (cameraType & 1) == 1)
        				commandItem.command = "SET,VIDEOLASER,START";
        			else
        				commandItem.command = "SET,CAMERA.AR,START";
        			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
        			commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
        			commandItem.sendMode = 5;
        			commandItem.waitMode = 2;
        			commandList.add(commandItem);
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
				{
					// The four-byte payload has exactly one flag set: index 1 for type 2, index 2
					// for odd types and index 0 otherwise. It is sent as packet 99, and finish()
					// later sends packet 99 with all four bytes zero.
					byte[] data = new byte[4];
					if ( cameraType == 2)
						data[1] = 1;
					else if ( (cameraType & 1) == 1)
						data[2] = 1;
					else
						data[0] = 1;

					CommandItem commandItem = new CommandItem();
					commandItem.command = CommandPacketBuilder.buildPacket( (short)99, data, 2, 0);
					commandItem.responseHeader = "@GECN63;";
					commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
					commandItem.sendMode = 5;
					commandItem.waitMode = 2;
					commandList.add(commandItem);
				}
				
				// TYPE_COMMAND_ICEGPS_NEW builds no start command here, so the list can be empty
				// and the waiting layout is then not started.
				if (commandList.size() > 0)
				{
        			CommandResponseHandler.getInstance().replaceItems(commandList);

        			CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
					customCommandWaittingLayout.setOnCommandListener(null);
        			customCommandWaittingLayout.start();
				}

				
			}
				break;
			// Shows the failure and calls finish(). The connect listener has already set ioDevice
			// to null, so finish() goes straight to closeAndFinish without sending stop commands.
			case stepConnectFailed:{					

				showWaiting(false);
				
				showToast(getString(R.string.string_prompt_connect_failed));
				finish();				
			}
				break;
			// Reads the solved parameters from the engine, shows them, and sends them back to the
			// receiver using the protocol of the current command type.
			case stepComplete:
			{
				calibrationStage = -1;
				
				ArrayList<CommandItem> commandList = new ArrayList<>();


				// Odd camera types use the 21-value result from caliResult21; all others use 15
				// values from caliResult.
				double[] paramArray =  new double[15];
				if ((cameraType & 1) == 1)
				{
					paramArray =  new double[21];
					LibARCore.getInstance().caliResult21(paramArray);
				}
				else
				{
					LibARCore.getInstance().caliResult(paramArray);
				}


				// Joins the first 15 values with '|' using a fixed precision per field. For
				// 21-value results, six more fields at 7 decimals are appended, giving 21 fields
				// separated by 20 pipes.
				String cameraParam = StringUtils.format2("%.4f|%.4f|%.4f|%.4f|%.4f|%.4f|%.8f|%.8f|%.8f|%.6f|%.6f|%.6f|%.4f|%.4f|%.5f",
					paramArray[0], paramArray[1], paramArray[2], paramArray[3], paramArray[4], paramArray[5], paramArray[6],
					paramArray[7], paramArray[8], paramArray[9], paramArray[10], paramArray[11], paramArray[12], paramArray[13],
					paramArray[14]);

				if (paramArray.length == 21 )
				{
					cameraParam += StringUtils.format2("|%.7f|%.7f|%.7f|%.7f|%.7f|%.7f", paramArray[15], paramArray[16], paramArray[17], paramArray[18],
					paramArray[19], paramArray[20]);
				}

				setViewText(R.id.textView_Prompt,getString(R.string.string_ins_calibration_status_0) + "--" + cameraParam);
        				

				// One command item is filled in by whichever protocol branch matches; the
				// description and modes set after the branches apply to all of them.
				CommandItem commandItem = new CommandItem();


				// TYPE_COMMAND_ALPHA writes PARA to BIGCAMERA for type 2, SMALLCAMERA for odd
				// types or 4, and ARCAMERA for the rest, mirroring the start commands.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
        			if ( cameraType == 2)
        				commandItem.command = StringUtils.format2("SET,BIGCAMERA.PARA,%s", cameraParam);
        			else
        			{
        				if ( (cameraType & 1) == 1 || cameraType == 4)
        					commandItem.command = StringUtils.format2("SET,SMALLCAMERA.PARA,%s", cameraParam);
                    			else
        					commandItem.command = StringUtils.format2("SET,ARCAMERA.PARA,%s", cameraParam);
        			}
        			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
        			if ( cameraType == 2)
        				commandItem.command = StringUtils.format2("SET,IS.PARAM,%s", cameraParam);
        			else
        			{
        				if (cameraType == 4)
        				{
        					commandItem.command = StringUtils.format2("SET,FRONT.AR.PARAM,%s", cameraParam);
        				}
        				else if ((cameraType & 1) == 1)
        				{
        					commandItem.command = StringUtils.format2("SET,VIDEOLASER.PARAM,%s", cameraParam);
        				}
        				else
        				{
        					commandItem.command = StringUtils.format2("SET,CAMERA.AR.PARAM,%s", cameraParam);
        				}
        			}
        			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
				{
					// TYPE_COMMAND_ICEGPS_NEW replaces the pipes with commas and appends the
					// displayed image width and height. Type 2 sets no command on this path.
					FmiImageBitmapView imageView = (FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage);

        			if ( cameraType != 2)
        			{
        				if ((cameraType & 1) == 1)
        					commandItem.command = StringUtils.format2("AT+LASERCAMERAPARAM=%s,%d,%d", cameraParam.replace('|', ','), imageView.getImageWidth(), imageView.getImageHeight());
        				else
        					commandItem.command = StringUtils.format2("AT+ARCAMERAPARAM=%s,%d,%d", cameraParam.replace('|', ','), imageView.getImageWidth(), imageView.getImageHeight());
        			}
        			commandItem.responseHeader = StringUtils.format2("OK", commandItem.command);
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
				{
					// TYPE_COMMAND_SINGULAR packs each parameter as a little-endian float, four
					// bytes apiece, so 15 values make 60 bytes and 21 make 84. Packet id 102 is
					// used for type 2, 112 for odd types and 101 otherwise, each with its own
					// reply header.
					byte[] data = new byte[paramArray.length * 4];
					for (int i = 0; i < paramArray.length; ++i)
					{
						ByteUtils.writeFloatLE((float)paramArray[i], data, i * 4);
					}
					if ( cameraType == 2)
        			{
						commandItem.command = CommandPacketBuilder.buildPacket((short)102, data, 2, 0);
						commandItem.responseHeader = "@GECN66;";
        			}
        			else
        			{
        				if ((cameraType & 1) == 1)
        				{
        					commandItem.command = CommandPacketBuilder.buildPacket((short)112, data, 2, 0);
							commandItem.responseHeader = "@GECN70;";
        				}
        				else
        				{
        					commandItem.command = CommandPacketBuilder.buildPacket((short)101, data, 2, 0);
        					commandItem.responseHeader = "@GECN65;";
        				}
        			}
				}

				commandItem.description = getString(R.string.command_function_solving_setting);
				commandItem.sendMode = 5;
				commandItem.waitMode = 3;
			
				commandList.add(commandItem);
				
				// The result line lets the debug log be matched against what was sent to the
				// receiver.
				if (!logFileName.isEmpty())
				{
					DebugFileManager.writeLogLine(logFileName, "Result:" + cameraParam);
				}


				// Odd camera types get follow-up commands after the main write. When both bits 0
				// and 1 are set (type 3), TYPE_COMMAND_SINGULAR also receives the first 15 values
				// as packet 102, the same id the type-2 path uses.
				if ((cameraType & 1) == 1)
				{
					if ((cameraType & (2 | 1)) == (2 | 1))
					{
						CommandItem dualCameraCommand = new CommandItem();

						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
						{
							byte[] data = new byte[15 * 4];
							for (int i = 0; i < 15; ++i)
							{
								ByteUtils.writeFloatLE((float)paramArray[i], data, i * 4);
							}

							dualCameraCommand.command = CommandPacketBuilder.buildPacket((short)102, data, 2, 0);
							dualCameraCommand.responseHeader = "@GECN66;";
						}
						dualCameraCommand.description = getString(R.string.command_function_solving_setting);
						dualCameraCommand.sendMode = 5;
						dualCameraCommand.waitMode = 3;
					
						commandList.add(dualCameraCommand);
						
					}
					else
					{
						// On TYPE_FMI_ICEGPS_AR, an odd type without bit 1 also sends the first 15
						// values as a comma-joined AT+ARCAMERAPARAM, without the image size.
						if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_FMI_ICEGPS_AR)
						{
							cameraParam = StringUtils.format2("%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.8f,%.8f,%.8f,%.6f,%.6f,%.6f,%.4f,%.4f,%.5f",
								paramArray[0], paramArray[1], paramArray[2], paramArray[3], paramArray[4], paramArray[5], paramArray[6],
								paramArray[7], paramArray[8], paramArray[9], paramArray[10], paramArray[11], paramArray[12], paramArray[13],
								paramArray[14]);

							CommandItem dualCameraCommand = new CommandItem();

							dualCameraCommand.command = StringUtils.format2("AT+ARCAMERAPARAM=%s", cameraParam);
							dualCameraCommand.responseHeader = StringUtils.format2("OK", dualCameraCommand .command);
							dualCameraCommand.description = getString(R.string.command_function_solving_setting);
							dualCameraCommand.sendMode = 5;
							dualCameraCommand.waitMode = 3;		
					
							commandList.add(dualCameraCommand);
						}
					}



					// 1. 获取标定结果
					CommandItem getDataItem = new CommandItem();

					// The final item reads the stored parameters back, using the query command for
					// each protocol.
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						getDataItem.command = "GET,SMALLCAMERA.PARA";
						getDataItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", getDataItem.command);
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
					{
						getDataItem.command = "GET,VIDEOLASER.PARAM";
						getDataItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", getDataItem.command);
					}
					else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
					{
						getDataItem.command = "AT+LASERCAMERAPARAM=?";
						getDataItem.responseHeader = "+LASERCAMERAPARAM";
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
					{
						getDataItem.command = CommandPacketBuilder.buildPacket((short)112, new byte[2], 0, 0);
						getDataItem.responseHeader = "@GECN70;";
					}
            
					getDataItem.description = getString(R.string.command_function_set_getall_output);
					getDataItem.sendMode = 5;
					getDataItem.waitMode = 3;		
					commandList.add(getDataItem);
				}

				// Replaces the pending queue and runs it. onDismissed fires on completion or
				// timeout and posts stepDone either way.
				CommandResponseHandler.getInstance().replaceItems(commandList);

        		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
				customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
				{
					@Override
					public void onStopped()
					{
						// nothing
					}

					@Override
					public void onDismissed(boolean isTimeOut)
					{
						uiHandler.sendEmptyMessage(stepDone);
					}
				});

				customCommandWaittingLayout.start();


			}
				break;
			// Returns the screen to Re-start, with Camera and Abort hidden, and stops the engine.
			// Because the stage is now -1, finish() no longer reroutes through Abort.
			case stepReset:{
				
				calibrationStage = -1;
				setViewText(R.id.button_Start,  getString(R.string.button_re_start));
				setViewVisibility(R.id.button_Start,  View.VISIBLE);
				setViewVisibility(R.id.button_Camera,  View.GONE);
				setViewVisibility(R.id.button_Abort,  View.GONE);
				
				LibARCore.getInstance().caliStop();
				
			}
				break;
			// Leaves only the OK button, whose click calls finish().
			case stepDone:{
				
				showToastById(R.string.string_ins_calibration_status_0);
				
				setViewVisibility(R.id.button_Start,  View.GONE);
				setViewVisibility(R.id.button_Camera,  View.GONE);
				setViewVisibility(R.id.button_Abort,  View.GONE);

				setViewVisibility(R.id.button_OK,  View.VISIBLE);
			}
				break;
			// Closes and releases the socket before closeAndFinish releases the decoder and ends
			// the activity. It is reached from finish() once the stop commands are done.
			case stepClose:{
				
				if (ioDevice != null)
				{
					ioDevice.close();
					ioDevice = null;
				}

				closeAndFinish();
			}
				break;




            // While laserPollCount is 0 or more, this message reposts itself every 1000 ms.
            // Setting the count to -1 ends the chain on the next tick.
            case laserPollMessage:
            {
                if (laserPollCount >= 0)
                {
        			laserPollCount += 1;
        			
        			if (laserPollCount > 2)
        			{
        				laserPollCount = 0;
        				
        				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
        				{
        					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DIST\r\n"));
        				}
        				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
        				{
        					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DISTANCE\r\n"));
        				}
        				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
        				{
        					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+SINGLEMEASUREMENT\r\n"));
        				}
						else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
						{
							byte[] data = new byte[8];
							data[0] = 1;
							data[1] = 0;
							data[2] = 1;
							DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)66, data, 2, 0));
						}
        			}

					uiHandler.sendEmptyMessageDelayed(laserPollMessage, 1000);
                }
            }
                break;
                // Asks the engine to capture the current view. It runs immediately for ordinary
                // captures and 2000 ms after the laser average is applied for laser stages. The
                // next processed frame shows the new image count.
                case 255:
                {
                    if (!logFileName.isEmpty())
                    {
                        DebugFileManager.writeLogLine(logFileName, "caliCapture");
                    }
                    int result = LibARCore.getInstance().caliCapture();
                    if (!logFileName.isEmpty())
                    {
                        DebugFileManager.writeLogLine(logFileName, "caliCapture Result:" + result);
                    }

                    showWaiting(false);
                }
                break;
            // Posted after each processed frame so the photo view redraws its marks.
            case -1:
                FmiImageBitmapView photoView = ((FmiImageBitmapView) findViewById(R.id.imageView_PhotoImage));
                photoView.invalidate();
                break;
			}
		}
	};

	private long lastUpdateTime = 0L;


	/**
	 * Writes the bitmap as a quality-100 JPEG into the project debug directory, replacing any
	 * existing file of that name. It returns the full path, or "" when any exception occurs.
	 */
	private String saveBitmap(Bitmap bitmap, String sFileName)
	{
        String debugFileName = ProjectManager.getInstance().getDebugDir() + "/" + sFileName;
        try {

            File file = new File(debugFileName);
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(debugFileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return debugFileName;

        } catch (Exception e) {
            Log.d("debugd", "bytesToImageFile: " + e.toString());
            e.printStackTrace();
        }
        return "";
	}  

	/**
	 * Wires the four buttons and starts the connection. TYPE_COMMAND_ICEGPS_NEW first switches the
	 * receiver into laser or AR camera mode and queries network info, then opens after 1.2 s; all
	 * other types open immediately.
	 */
	private void setupViews() {
		
		findViewById(R.id.button_Start).setOnClickListener(this);
		findViewById(R.id.button_Abort).setOnClickListener(this);
		findViewById(R.id.button_OK).setOnClickListener(this);
		findViewById(R.id.button_Camera).setOnClickListener(this);


		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
		{
			if ((cameraType & 1) == 1)
				DeviceConnectionManager.getInstance().sendString("AT+LASERCAMERAMODE=1\r\n");
			else
				DeviceConnectionManager.getInstance().sendString("AT+ARCAMERAMODE=1\r\n");

			DeviceConnectionManager.getInstance().sendString("AT+NETINFO=?\r\n");

			uiHandler.sendEmptyMessageDelayed(stepOpen, 1200);
		}
		else
		{
			uiHandler.sendEmptyMessage(stepOpen);
		}
	}


	/**
	 * For odd types this turns the laser off using the current protocol. It then clears the
	 * thumbnails filled so far and posts stepReset.
	 */
	private void abortCalibration() {

		if ((cameraType & 1) == 1)
		{
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
			{
				DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER.STATUS,%d\r\n", 0));
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER,CLOSE\r\n"));
			}
			else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
			{
				DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+LASERRANGINGMODE=0\r\n"));
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
			{
				byte[] data = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0, 0};
				DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)66, data, 2, 0));
			}
		}


		// Stage s fills thumbnail s, so clearing i = 0 to stage-1 maps to imageView1 up to
		// imageView<stage>. For example, stage 3 clears imageView1 to imageView3, and stage -1
		// clears nothing.
		for (int i = 0; i < this.calibrationStage; ++i)
		{
			int imageId = -1;
			if (i == 5)
			{
				imageId = R.id.imageView6;
			}
			else if (i == 4)
			{
				imageId = R.id.imageView5;
			}
			else if (i == 3)
			{
				imageId = R.id.imageView4;
			}
			else if (i == 2)
			{
				imageId = R.id.imageView3;
			}
			else if (i == 1)
			{
				imageId = R.id.imageView2;
			}
			else if (i == 0)
			{
				imageId = R.id.imageView1;
			}


			ImageView imageView = (ImageView) findViewById(imageId);
			if (imageView != null)
				imageView.setImageBitmap(null);
		}

		uiHandler.sendEmptyMessage(stepReset);
	}

	/**
	 * Turns the laser on for odd types, clears all six thumbnails and shows Camera and Abort. It
	 * then computes the engine inputs for the current command type, initialises LibARCore, starts
	 * calibration and sets the stage to 0.
	 */
	private void startCalibration() {

		if ((cameraType & 1) == 1)
		{
			setViewText(R.id.textView_Distance, "");

			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
			{
				DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER.STATUS,%d\r\n", 1));
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER,OPEN\r\n"));
			}
			else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
			{
				DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+LASERRANGINGMODE=1\r\n"));
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
			{
				byte[] data = new byte[] {0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0, 0};
				DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)66, data, 2, 0));
			}
		}

		for (int i = 0; i < 6; ++i)
		{
			int imageId = -1;
			if (i == 5)
			{
				imageId = R.id.imageView6;
			}
			else if (i == 4)
			{
				imageId = R.id.imageView5;
			}
			else if (i == 3)
			{
				imageId = R.id.imageView4;
			}
			else if (i == 2)
			{
				imageId = R.id.imageView3;
			}
			else if (i == 1)
			{
				imageId = R.id.imageView2;
			}
			else if (i == 0)
			{
				imageId = R.id.imageView1;
			}


			ImageView imageView = (ImageView) findViewById(imageId);
			if (imageView != null)
				imageView.setImageBitmap(null);
		}
		

		setViewVisibility(R.id.button_Start, View.GONE);
		setViewVisibility(R.id.button_Camera, View.VISIBLE);
		setViewVisibility(R.id.button_Abort, View.VISIBLE);


		// These arrays are handed to init2 or init21: three pose values, the image width and
		// height, three offset values, and a zeroed seed whose length (15 or 21) selects which
		// init is used.
		double[] basePose = new double[3];
		double[] imageSize = new double[2];
		double[] cameraOffset = new double[3];
		double[] calibReslt = new double[15];

		if ((cameraType & 1) == 1)
		{
			calibReslt = new double[21];
		}

		for (int i = 0; i < calibReslt.length; ++i)
		{
			calibReslt[i] = 0.0;
		}

		// checkerboard layout, overridden by the device settings on ZKZT receivers
		int cols = 11;
		int rols = 8;
		int spacs = 35;

		// TYPE_COMMAND_ALPHA uses fixed pose and offset constants for each camera type. Type 2
		// takes the image size from fields 4 and 5 of the device name. The other types take it
		// from the stored size string, with field 1 as width and field 0 as height.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
		{
			if ( cameraType == 2)
			{
				DelimitedRecord record = new DelimitedRecord();
				record.split(DeviceCommandBase.getInstance().getDeviceName(), "\\|");

				imageSize[0] = record.getDouble(4);
				imageSize[1] = record.getDouble(5);

				basePose[0] = 90.0;
				basePose[1] = 0.0;
				basePose[2] = 0.0;

				cameraOffset[0] = 0.0;
				cameraOffset[1] = 0.03425;
				cameraOffset[2] = -0.04145;
			}
			else if ( cameraType == 4)
			{
				DelimitedRecord record = new DelimitedRecord();
				record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).arCameraSize, "\\|");
				imageSize[0] = record.getDouble(1);
				imageSize[1] = record.getDouble(0);

				basePose[0] = 90.0;
				basePose[1] = 0.0;
				basePose[2] = 90.0;

				cameraOffset[0] = -0.03633;
				cameraOffset[1] = 0.0;
				cameraOffset[2] = -0.0328;
			}
			else if ((cameraType & 1) == 1)
			{
				DelimitedRecord record = new DelimitedRecord();
				record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).arCameraSize, "\\|");
				imageSize[0] = record.getDouble(1);
				imageSize[1] = record.getDouble(0);

				basePose[0] = 90.0;
				basePose[1] = 0.0;
				basePose[2] = 0.0;

				cameraOffset[0] = 0.0;
				cameraOffset[1] = 0.04327;
				cameraOffset[2] = -0.05341;
				
				// When one of the listed serial-number strings is found starting at character 4,
				// the default pose and offset are replaced with values for that unit.
				if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("2323217400") == 4)
				{
					basePose[2] = 90.0;
					cameraOffset[0] = -0.0460000;
					cameraOffset[1] = 0.000;
					cameraOffset[2] = -0.0476000;
				}
				else if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("9410919500") == 4)
				{
					basePose[2] = 90.0;
					cameraOffset[0] = 0.07331;
					cameraOffset[1] = 0.0;
					cameraOffset[2] = 0.01134;
				}
				else if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("2323518400") == 4)
				{
					basePose[2] = 90.0;
					cameraOffset[0] = -0.06190;
					cameraOffset[1] = 0.0;
					cameraOffset[2] = -0.05984;
				}
			}
			else
			{
				DelimitedRecord record = new DelimitedRecord();
				record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).smallCameraSize, "\\|");
				imageSize[0] = record.getDouble(1);
				imageSize[1] = record.getDouble(0);

				basePose[0] = 0.0;
				basePose[1] = 0.0;
				basePose[2] = 0.0;

				cameraOffset[0] = 0.0;
				cameraOffset[1] = 0.025;
				cameraOffset[2] = -0.06902;

				// The serial-number overrides for the AR camera apply only when the sensor type is
				// TYPE_NULL.
				if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_NULL)
				{
					if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("2310116000") == 4 || DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("2320116000") == 4)
					{
						basePose[0] = 90.0;
						cameraOffset[0] = -0.02339;
						cameraOffset[1] = 0.0;
						cameraOffset[2] = -0.03674;
					}
					else if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("2323217400") == 4)
					{
						basePose[2] = 90.0;
						cameraOffset[0] = -0.02306;
						cameraOffset[1] = 0.0;
						cameraOffset[2] = -0.06118;
					}
					else if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("2323518400") == 4)
					{
						basePose[2] = 90.0;
						cameraOffset[0] = -0.02565;
						cameraOffset[1] = 0.0;
						cameraOffset[2] = -0.06966;
					}
				}
			}

		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
		{
			// TYPE_COMMAND_ICEGPS_NEW takes the image size from the photo view and reads six comma
			// fields from the extrinsic string: 0-2 give the pose and 3-5 the offset. Odd types
			// use the laser camera's string; all others use the AR one.
			FmiImageBitmapView imageView = (FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage);
			imageSize[0] = imageView.getImageWidth();
			imageSize[1] = imageView.getImageHeight();

			String arCameraExtrinsic = ((IceGpsCommand)DeviceCommandBase.getInstance()).arCameraExtrinsic;
			String laserCameraExtrinsic = arCameraExtrinsic;
			if ((cameraType & 1) == 1)
				laserCameraExtrinsic = ((IceGpsCommand)DeviceCommandBase.getInstance()).laserCameraExtrinsic;

			DelimitedRecord record = new DelimitedRecord();
			record.split(laserCameraExtrinsic, ",");
			basePose[0] = record.getDouble(0);
			basePose[1] = record.getDouble(1);
			basePose[2] = record.getDouble(2);

			cameraOffset[0] = record.getDouble(3);
			cameraOffset[1] = record.getDouble(4);
			cameraOffset[2] = record.getDouble(5);
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
		{
			// TYPE_COMMAND_ZKZT takes pixels, optical centre and install angle from the receiver
			// settings for the chosen camera. The odd test comes first, so type 3 uses the
			// video-laser set. The checkerboard string then replaces the default columns, rows and
			// spacing.
			String strBoard = ((GnssSettingCommand)DeviceCommandBase.getInstance()).checkerboard;

			String strCameraParam = ((GnssSettingCommand)DeviceCommandBase.getInstance()).cameraPixels;
			String strCameraOptCenter = ((GnssSettingCommand)DeviceCommandBase.getInstance()).cameraOptCenter;
			String strCameraInstallAngle = ((GnssSettingCommand)DeviceCommandBase.getInstance()).cameraInstallAngle;

			if ((cameraType & 1) == 1)
			{
				strCameraParam = ((GnssSettingCommand)DeviceCommandBase.getInstance()).videoLaserPixels;
				strCameraOptCenter = ((GnssSettingCommand)DeviceCommandBase.getInstance()).videoLaserOptCenter;
				strCameraInstallAngle = ((GnssSettingCommand)DeviceCommandBase.getInstance()).videoLaserInstallAngle;
			}
			else if (cameraType == 2)
			{
				strCameraParam = ((GnssSettingCommand)DeviceCommandBase.getInstance()).isPixels;
				strCameraOptCenter = ((GnssSettingCommand)DeviceCommandBase.getInstance()).isOptCenter;
				strCameraInstallAngle = ((GnssSettingCommand)DeviceCommandBase.getInstance()).isInstallAngle;
			}
			else if (cameraType == 4)
			{
				strCameraParam = ((GnssSettingCommand)DeviceCommandBase.getInstance()).frontPixels;
				strCameraOptCenter = ((GnssSettingCommand)DeviceCommandBase.getInstance()).frontOptCenter;
				strCameraInstallAngle = ((GnssSettingCommand)DeviceCommandBase.getInstance()).frontInstallAngle;
			}

			DelimitedRecord record = new DelimitedRecord();
			record.split(strCameraInstallAngle, "\\|");
			basePose[0] = record.getDouble(0);
			basePose[1] = record.getDouble(1);
			basePose[2] = record.getDouble(2);

			record.split(strCameraOptCenter, "\\|");
			cameraOffset[0] = record.getDouble(0);
			cameraOffset[1] = record.getDouble(1);
			cameraOffset[2] = record.getDouble(2);


        	record.split(strBoard, "\\|");
			cols = record.getInt(0);
			rols = record.getInt(1);
			spacs = record.getInt(2);

        	// With an angle limit of 90 or 270 the pixel fields are swapped. For example,
        	// "1920|1080" at 90 gives imageSize 1080 wide by 1920 high, matching the rotated
        	// frames that processCalibrationImage sends.
        	float fAngleLimit = DeviceCommandBase.getInstance().getAngleLimit(cameraType);
				
			record.split(strCameraParam, "\\|");
			if (Math.abs(fAngleLimit - 90) < 0.0001 || Math.abs(fAngleLimit - 270) < 0.0001)
			{
				imageSize[0] = record.getInt(1);
				imageSize[1] = record.getInt(0);
			}
			else
			{
				imageSize[0] = record.getInt(0);
				imageSize[1] = record.getInt(1);
			}
			
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
		{
			// TYPE_COMMAND_SINGULAR type 2 reads everything from the device name: fields 1-3 give
			// the pose, 4-5 the size and 6-8 the offset. Odd types use calibrationB and the rest
			// calibrationA, laid out as pose 0-2, size 3-4 and offset 5-7.
			if (cameraType == 2)
			{
				DelimitedRecord record = new DelimitedRecord();
				record.split(DeviceCommandBase.getInstance().getDeviceName(), "\\|");
				imageSize[0] = record.getDouble(4);
				imageSize[1] = record.getDouble(5);

				basePose[0] = record.getDouble(1);
				basePose[1] = record.getDouble(2);
				basePose[2] = record.getDouble(3);

				cameraOffset[0] = record.getDouble(6);
				cameraOffset[1] = record.getDouble(7);
				cameraOffset[2] = record.getDouble(8);
			}
			else if ((cameraType & 1) == 1)
			{
				DelimitedRecord record = new DelimitedRecord();
				record.split(((ReceiverDeviceCommand)DeviceCommandBase.getInstance()).calibrationB, "\\|");
				imageSize[0] = record.getDouble(3);
				imageSize[1] = record.getDouble(4);

				basePose[0] = record.getDouble(0);
				basePose[1] = record.getDouble(1);
				basePose[2] = record.getDouble(2);

				cameraOffset[0] = record.getDouble(5);
				cameraOffset[1] = record.getDouble(6);
				cameraOffset[2] = record.getDouble(7);
			}
			else
			{
				DelimitedRecord record = new DelimitedRecord();
				record.split(((ReceiverDeviceCommand)DeviceCommandBase.getInstance()).calibrationA, "\\|");
				imageSize[0] = record.getDouble(3);
				imageSize[1] = record.getDouble(4);

				basePose[0] = record.getDouble(0);
				basePose[1] = record.getDouble(1);
				basePose[2] = record.getDouble(2);

				cameraOffset[0] = record.getDouble(5);
				cameraOffset[1] = record.getDouble(6);
				cameraOffset[2] = record.getDouble(7);
			}
		}

		if (calibReslt.length == 21)
		{
			LibARCore.getInstance().init21(basePose, imageSize, cameraOffset, calibReslt);
		}
		else
		{
			LibARCore.getInstance().init2(basePose, imageSize, cameraOffset, calibReslt);
		}


		// Bit 1 of cameraType selects reflectivity mode 'i', otherwise 'a'. Odd types also seed
		// the laser search with a predicted distance of 0.5, using red or green from the radio
		// button.
		char cReflectivityMode = 'a';
        if ((cameraType & 2) == 2)
        {
            cReflectivityMode = 'i';
        }
		LibARCore.getInstance().caliStart(cols, rols, spacs, cReflectivityMode);
        if ((cameraType & 1) == 1)
        {
            double predictDis = 0.5;
            char cLaserType = isViewChecked(R.id.radioButtonRed) ? 'r' : 'g';
            LibARCore.getInstance().caliLaserUpdate(predictDis, cLaserType);
        }


		if (!logFileName.isEmpty())
		{
			DebugFileManager.writeLogLine(logFileName, "caliStart");
		}


		// Setting the stage to 0 switches processCalibrationImage from display only to feeding
		// frames into the engine.
		this.calibrationStage = 0;
	}

	/**
	 * Shows each decoded frame. While a session is active it also converts the frame to BGR in
	 * display orientation, passes it to caliUpdate, and parses the reply to update the prompt,
	 * stage, thumbnails and draw marks. The status code in the reply then chooses complete, reset
	 * or no action.
	 */
	private void processCalibrationImage(Bitmap bitmap)
	{
		FmiImageBitmapView imageView = (FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage);
		imageView.setImageBitmap(bitmap);

		// From stage 2, the draw mode gains bit 2 (value 4) for types with bit 1 set, or bit 1
		// (value 2) otherwise. Before stage 2 an $MSTAT reply adds 9. For example, type 1 at stage
		// 0 gives 9, and at stage 3 gives 2.
		int nDrawMode = 0;
		if (this.calibrationStage >= 2)
		{
			nDrawMode |= ((cameraType & 2) == 2) ? (1 << 2) : (1 << 1);
		}

		if (this.calibrationStage >= 0)
		{
			// At 90 or 270 degrees the engine receives the rotated dimensions. A 1280x720 bitmap
			// at 90 degrees is sent as nWidth 720 and nHeight 1280.
			float nAngle = imageView.getRotateAngle();

			int nHeight = bitmap.getHeight();
			int nWidth = bitmap.getWidth();
			
			if (Math.abs(nAngle - 90) < 0.0001 || Math.abs(nAngle - 270) < 0.0001)
			{
				nHeight = bitmap.getWidth();
				nWidth = bitmap.getHeight();
			}

			//定义一个ByteBuffer
			ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());

			//将bitmap复制到byte buffer空间
			bitmap.copyPixelsToBuffer(buffer);

			//得到buffer对应的byte[]
			byte[] rgba = buffer.array();

			// The output packs 3 bytes per pixel, row by row. Each loop below copies bytes 2, 1
			// and 0 of a four-byte source pixel, which is B, G, R for the R,G,B,A byte order that
			// ARGB_8888 bitmaps copy out.
			byte[] bgr = new byte[nHeight * nWidth * 3];


			// At 90 degrees, output pixel (x, y) reads source row nWidth-x-1, column y. For a 4x2
			// source, nWidth is 2 and nHeight is 4, so output (0,0) reads source index 4, the
			// first pixel of the bottom row.
			if (Math.abs(nAngle - 90) < 0.0001)
			{
				for (int y = 0; y < nHeight; ++y)
				{
					for (int x = 0; x < nWidth; ++x)
					{
						bgr[(y * nWidth + x) * 3 + 0] = rgba[(y + (nWidth - x - 1) * nHeight) * 4 + 2];
						bgr[(y * nWidth + x) * 3 + 1] = rgba[(y + (nWidth - x - 1) * nHeight) * 4 + 1];
						bgr[(y * nWidth + x) * 3 + 2] = rgba[(y + (nWidth - x - 1) * nHeight) * 4 + 0];
					}
				}
			}
			else if (Math.abs(nAngle - 180) < 0.0001)
			{
				// At 180 degrees both axes are mirrored, so output (0,0) reads the last source
				// pixel.
				for (int y = 0; y < nHeight; ++y)
				{
					for (int x = 0; x < nWidth; ++x)
					{
						bgr[(y * nWidth + x) * 3 + 0] = rgba[((nHeight - y - 1) * nWidth + (nWidth - x - 1)) * 4 + 2];
						bgr[(y * nWidth + x) * 3 + 1] = rgba[((nHeight - y - 1) * nWidth + (nWidth - x - 1)) * 4 + 1];
						bgr[(y * nWidth + x) * 3 + 2] = rgba[((nHeight - y - 1) * nWidth + (nWidth - x - 1)) * 4 + 0];
					}
				}
			}
			else if (Math.abs(nAngle - 270) < 0.0001)
			{
				// At 270 degrees, output pixel (x, y) reads source row x, column nHeight-y-1, so
				// output (0,0) reads the last pixel of the first source row.
				for (int y = 0; y < nHeight; ++y)
				{
					for (int x = 0; x < nWidth; ++x)
					{
						bgr[(y * nWidth + x) * 3 + 0] = rgba[(x * nHeight + (nHeight - y - 1)) * 4 + 2];
						bgr[(y * nWidth + x) * 3 + 1] = rgba[(x * nHeight + (nHeight - y - 1)) * 4 + 1];
						bgr[(y * nWidth + x) * 3 + 2] = rgba[(x * nHeight + (nHeight - y - 1)) * 4 + 0];
					}
				}
			}
			else
			{
				// Unrotated frames only need the channel swap, pixel for pixel.
				for (int i = 0; i < nHeight * nWidth; ++i)
				{
					bgr[i * 3 + 0] = rgba[i * 4 + 2];
					bgr[i * 3 + 1] = rgba[i * 4 + 1];
					bgr[i * 3 + 2] = rgba[i * 4 + 0];
				}
			}

			String sResult = LibARCore.getInstance().caliUpdate(nHeight,nWidth, 16, bgr);

			if (!logFileName.isEmpty())
			{
				DebugFileManager.writeLogLine(logFileName, sResult);
			}

			// The reply is comma-separated. If it starts with $MSTAT, field 4 is the laser
			// distance, fields 5 and 6 are the mark position, and the count fields start at index
			// 8 instead of 4. Field 2 is shown in every prompt and tested against 0.002.
			DelimitedRecord record = new DelimitedRecord();
			record.split(sResult, ",");

			int index = 4;
			double laserDis = 0.0;

			if (record.getString(0).equalsIgnoreCase("$MSTAT"))
			{
				laserDis = record.getInt(4);

				if (this.calibrationStage < 2)
				{
					imageView.setMarkPosition((float)record.getDouble(5), (float)record.getDouble(6));
					nDrawMode |= 9;
				}

				index = 8;
			}

			// Up to 2 the count is the stage. Above 2 the count becomes 2 plus the four quadrant
			// counts, while types with bit 1 set count only the quadrants that are non-zero. For
			// example, quadrant counts 3, 0, 1, 2 give a count of 8, and a stage of 5 for bit-1
			// types or 8 for others.
			int nImageCount = record.getInt(index);
			int nImageStage = nImageCount;
			if (nImageCount > 2)
			{
				nImageStage = 2 + record.getInt(index + 1) + record.getInt(index + 2) + record.getInt(index + 3) + record.getInt(index + 4);
				nImageCount = nImageStage;

				if ((cameraType & 2) == 2)
				{
					// the stage counts the image quadrants already covered
					nImageStage = 2;
					if (record.getInt(index + 1) > 0)
					{
						nImageStage++;
					}
					if (record.getInt(index + 2) > 0)
					{
						nImageStage++;
					}
					if (record.getInt(index + 3) > 0)
					{
						nImageStage++;
					}
					if (record.getInt(index + 4) > 0)
					{
						nImageStage++;
					}
				}

			}


            String strCodeHex = "";


			// Guidance is shown when field 2 is not at least 0.002 (the negated test also accepts
			// NaN), or once a bit-1 type has 4 images for odd types or 2 otherwise. Otherwise the
			// user is asked to hold still.
			if (((cameraType & 2) == 2 && nImageCount >= ((cameraType & 1) == 1 ? 4 : 2)) || !(record.getDouble(2) >= 0.002))
			{
				if (nImageStage == 0)
				{
					setViewText(R.id.textView_Prompt, (AppUtils.isChinese() ? "请拍第一张静态图片：" : "Please take the first static picture: ") + record.getString(2) + (laserDis > 0.0001 ? StringUtils.format2(" [%.3f,%s,%s]", laserDis, record.getString(5), record.getString(6)) : "") + StringUtils.format2(" (%.2f,%.2f)", LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude()));
				}
				else if (nImageStage == 1)
				{
					setViewText(R.id.textView_Prompt, (AppUtils.isChinese() ? "请拍第二张静态图片：" : "Please take a second static picture: ") + record.getString(2) + (laserDis > 0.0001 ? StringUtils.format2(" [%.3f,%s,%s]", laserDis, record.getString(5), record.getString(6)) : "") + StringUtils.format2(" (%.2f,%.2f)", LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude()));
				}
				else
				{
					if ((cameraType & 2) == 2)
					{
						setViewText(R.id.textView_Prompt, StringUtils.format2("%s[%d,%d,%d,%d]：%s", (AppUtils.isChinese() ? "象限图片" : "Image"), record.getInt(index + 1), record.getInt(index + 2), record.getInt(index + 3), record.getInt(index + 4), record.getString(2)));
					}
					else
					{
						setViewText(R.id.textView_Prompt, (AppUtils.isChinese() ? StringUtils.format2("请拍第%d张静态图片：", nImageStage + 1) : StringUtils.format2("Please take the %d static image: ", nImageStage + 1)) + record.getString(2) + StringUtils.format2(" (%.2f,%.2f)", LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude()));
					}
				}
			}
			else
			{
				setViewText(R.id.textView_Prompt, (AppUtils.isChinese() ? "精度不足,请保持静止：" : "Insufficient accuracy, please keep still: ") + record.getString(2));
			}

			// The status is the hex text before '*' in the field after the quadrant counts. For
			// example, "201*5A" parses as 0x201. A '*' at position 0 leaves the whole field, which
			// then fails to parse and is ignored below.
			String strCode = record.getString(index + 5);
			if (strCode.indexOf('*') > 0)
			{
				strCodeHex = strCode.substring(0, strCode.indexOf('*'));
			}
			else
			{
				strCodeHex = strCode;
			}


			// The frame that follows a Camera press is saved under the stage it was captured in,
			// before the stage is updated below.
			if (capturing)
			{
				this.capturing = false;

				// save image
				saveBitmap(bitmap, StringUtils.format2("image%d.jpg", this.calibrationStage));


			}

			// Thumbnails and laser shutdown happen only on a stage change. Reaching stage 2 ends
			// the laser phase for odd types, so the laser is switched off with the current
			// protocol's command.
			if (this.calibrationStage != nImageStage)
			{
				this.calibrationStage = nImageStage;

				if (this.calibrationStage == 2 && (cameraType & 1) == 1)
				{
					// stop laser
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER.STATUS,%d\r\n", 0));
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER,CLOSE\r\n"));
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+LASERRANGINGMODE=0\r\n"));
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
					{
						byte[] data = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0, 0};
						DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)66, data, 2, 0));
					}
				}

				// The new stage picks the thumbnail slot: stage 1 fills imageView1 and stage 6
				// fills imageView6. Any other stage finds no view and is skipped.
				int imageId = -1;
				if (this.calibrationStage == 6)
				{
					imageId = R.id.imageView6;
				}
				else if (this.calibrationStage == 5)
				{
					imageId = R.id.imageView5;
				}
				else if (this.calibrationStage == 4)
				{
					imageId = R.id.imageView4;
				}
				else if (this.calibrationStage == 3)
				{
					imageId = R.id.imageView3;
				}
				else if (this.calibrationStage == 2)
				{
					imageId = R.id.imageView2;
				}
				else if (this.calibrationStage == 1)
				{
					imageId = R.id.imageView1;
				}

				ImageView image = (ImageView) findViewById(imageId);
				if (image != null)
				{
					Bitmap bmp = bitmap;
					// The thumbnail is rotated by the view angle so that it matches the
					// orientation the engine was given.
					if (Math.abs(nAngle) > 0.0001)
					{
						Matrix matrix = new Matrix();
						matrix.setRotate(nAngle);
						bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					}
				
					image.setImageBitmap(bmp);
				}
					
	
			}

			try
			{
				// Bit 0 of the status means complete. Bit 0x200 leaves the session running with no
				// action. Any other value, including 0, shows the code as eight hex digits and
				// resets; for example 0x4 gives "[00000004]". A non-hex status throws and is
				// ignored.
				int nStatus = Integer.parseInt(strCodeHex, 16);


				if ((nStatus & 1) > 0)
				{
					// Calibration Complete
					uiHandler.sendEmptyMessage(stepComplete);
				}
				else if((nStatus & 0x200) > 0)
				{
					// Calibration Reject
				}
				else
				{
					setViewText(R.id.textView_Prompt, (AppUtils.isChinese() ? "校准失败！" : "Calibrate unsuccessfully!") + StringUtils.format2("[%08X]", nStatus));
					uiHandler.sendEmptyMessage(stepReset);
				}
			}
			catch (Exception e)
			{
			}
		}



        // This is applied even when no session is active, in which case the mode is 0 and no marks
        // are drawn.
        imageView.setDrawMarkMode(nDrawMode);
			
	}

	/**
	 * Runs on the socket thread. The bytes are copied into photoBuffer because the receivers reuse
	 * frameBuffer and packetBuffer for the next frame. Decoding then happens on the UI thread, and
	 * any frame that arrives while one is pending is dropped.
	 */
	private void onRawJpegData(byte[] jpegData, int offset, int length)
	{
		if (null == jpegData)
		{
			return;
		}

		if (!this.frameBusy)
		{
			this.frameBusy = true;

			if (this.photoBuffer == null || this.photoBuffer.length < length)
			{
				this.photoBuffer = new byte[length];
			}
			System.arraycopy(jpegData, offset, this.photoBuffer, 0, length);
			this.photoLength = length;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bitmap bmp = BitmapFactory.decodeByteArray(photoBuffer, 0, photoLength);
					if (null == bmp)
					{
						frameBusy = false;
						return;
					}

					processCalibrationImage(bmp);

					frameBusy = false;

					uiHandler.sendEmptyMessage(-1);
				}
			});
		}
	}


	/**
	 * Unlike onRawJpegData, this keeps a reference to the decoder's array and decodes it as a raw
	 * image of the given size on the UI thread, under the same busy guard.
	 */
	private void onRawImageData(int width, int height, byte[] rawData)
	{
		if (null == rawData)
		{
			return;
		}

		if (!this.frameBusy)
		{
			this.frameBusy = true;

			this.photoBuffer = rawData;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bitmap bmp = AppUtils.decodeRawImage(width, height, photoBuffer);
					if (null == bmp)
					{
						frameBusy = false;
						return;
					}

					processCalibrationImage(bmp);

					frameBusy = false;

					uiHandler.sendEmptyMessage(-1);
				}
			});
		}
	}



	
	/**
	 * The order matters: the receiver, address and view settings must all be in place before
	 * setupViews, because setupViews posts stepOpen, which opens the socket.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_calibration_fmi);
		
		cameraType = getIntent().getIntExtra("CalibrationCameraType", 0);

		logFileName = "Cail_Debug_" + StringUtils.formatDate("yyyyMMddHHmm", new Date(System.currentTimeMillis())) + ".txt";

		// The engine writes its own log beside the session log, named with the same minute stamp.
		String libLogFileName = logFileName.isEmpty() ? "" : (ProjectManager.getInstance().getDebugDir() + "/" + "Lib_Debug_" + StringUtils.formatDate("yyyyMMddHHmm", new Date(System.currentTimeMillis())) + ".txt");
		LibARCore.getInstance().setLogFile(libLogFileName);

		if (cameraType == 3)
		{
			setTitleText(StringUtils.format2("%s[%s]", getString(R.string.main_menu_device_camera_calibration), "Laser+IS"));
			setViewVisibility(R.id.linearLayout_LaserColor, View.VISIBLE);
		}
		else if (cameraType == 2)
		{
			setTitleText(StringUtils.format2("%s[%s]", getString(R.string.main_menu_device_camera_calibration), "IS"));
		}
		else if (cameraType == 1)
		{
			setTitleText(StringUtils.format2("%s[%s]", getString(R.string.main_menu_device_camera_calibration), "Laser"));
			setViewVisibility(R.id.linearLayout_LaserColor, View.VISIBLE);
		}
		else if (cameraType == 4)
		{
			setTitleText(StringUtils.format2("%s[%s]", getString(R.string.main_menu_device_camera_calibration), "Front AR"));
			setViewVisibility(R.id.linearLayout_LaserColor, View.VISIBLE);
		}
		else
		{
			setTitleText(StringUtils.format2("%s[%s]", getString(R.string.main_menu_device_camera_calibration), "AR"));
		}

		// A successful connection posts stepConnected after 1000 ms. A failure sets ioDevice to
		// null before stepConnectFailed, so finish() skips the stop commands.
		ioDevice.setListener(new IoListener()
		{
			@Override
			public void onConnectResult(boolean result)
			{
				if (result)
				{
					uiHandler.sendEmptyMessageDelayed(stepConnected, 1000);
				}
				else
				{
					ioDevice = null;
					uiHandler.sendEmptyMessage(stepConnectFailed);
				}
			}

			@Override
			public void onDisconnected()
			{}
		});

		ioDevice.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

		FmiImageBitmapView imageView = (FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage);
        if ((cameraType & 1) == 1)
        {
            // For odd types, tapping the photo limits the engine's laser search to a 180x180
            // window centred on the tap. A tap at (400,300) gives the window (310,210,180,180).
            // With no point selected, the search covers the whole image.
            imageView.setSelectPointListener(new FmiImageBitmapView.SelectPointListener() {
                @Override
                public boolean onSelectPoint() {

                    FmiImageBitmapView imageView = (FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage);
                    PointF pt = imageView.getSelectPoint();
                    if (pt != null)
                    {
                        double predictDis = 0.5;
                        char cLaserType = isViewChecked(R.id.radioButtonRed) ? 'r' : 'g';
                        LibARCore.getInstance().caliLaserUpdateMask(predictDis, cLaserType, (int)pt.x - 90, (int)pt.y - 90, 180, 180);
                    }
                    else
                    {
                        double predictDis = 0.5;
                        char cLaserType = isViewChecked(R.id.radioButtonRed) ? 'r' : 'g';
                        LibARCore.getInstance().caliLaserUpdate(predictDis, cLaserType);
                    }

                    return true;
                }
            });
        }
		// The same angle controls both how frames are shown and how processCalibrationImage
		// rotates them for the engine.
		float fAngle = DeviceCommandBase.getInstance().getAngleLimit( cameraType);
		imageView.setRotateAngle(fAngle);

		// 设置数据接收回调
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
		{
			// TYPE_COMMAND_ALPHA streams use one of two framings. In the first, each frame is
			// "@@@", a four-byte big-endian length, then the JPEG, followed by 11 extra bytes for
			// type 2. In the second, a separate 4-byte chunk announces the length of the next
			// JPEG.
			ioDevice.setReceiver(new ReceiveCallback() {
				private	boolean				headerSeen = false;
				private	byte[]				headerBytes = new byte[11];
				private	String				headerText = "";
				private int					jpegSeek = 0;

				private	int					nextLength = 0;
				long	lastReceiveTime = 0;
				@Override
				public void onReceiverCallBack(int length, byte[] data) {

					// The first chunk starting with "@@@" switches the receiver to header framing
					// for the rest of the session.
					if (length >= 3 && data[0] == '@' && data[1] == '@' && data[2] == '@')
					{
						headerSeen = true;
					}

					// In length-prefix mode, a chunk of exactly 4 bytes is a length header.
					// Assembled big-endian, bytes 00 01 00 00 give 65536. Any length outside 0 to
					// 456 KiB becomes -1, and the buffer is cleared so the next frame starts
					// fresh.
					if (!headerSeen && length == 4)
					{
						nextLength =  (data[0] << 24) & 0xFF000000 |
								(data[1] << 16) & 0x00FF0000 |
								(data[2] << 8) & 0x0000FF00 |
								data[3] & 0x000000FF ;
						if (nextLength < 0 || nextLength > 456 * 1024) {
							nextLength = -1;
						}

						receiveBuffer.reset();
						return;
					}

					// Once appended, frames are cut from the buffer whenever at least 20 bytes are
					// waiting.
					receiveBuffer.append(data, length);

					while (receiveBuffer.available() >= 20) {
						// This resynchronises by dropping one byte at a time until the buffer
						// starts with "@@@".
						if (headerSeen && ((receiveBuffer.byteAt(0) & 0xFF) != '@' 
								|| (receiveBuffer.byteAt(1) & 0xFF) != '@' 
								|| (receiveBuffer.byteAt(2) & 0xFF) != '@' )) {
							receiveBuffer.skip(1);
							continue;
						}

						if (headerSeen) {
							nextLength =  (receiveBuffer.byteAt(3) << 24) & 0xFF000000 |
											(receiveBuffer.byteAt(4) << 16) & 0x00FF0000 |
											(receiveBuffer.byteAt(5) <<  8) & 0x0000FF00 |
											receiveBuffer.byteAt(6) & 0x000000FF ;
							// An out-of-range length drops the marker and length bytes and scans
							// again.
							if (nextLength < 0 || nextLength > 456 * 1024) {
								receiveBuffer.skip(4);
								continue;
							}

							// A whole frame needs the 7-byte header plus the length, plus 11
							// trailing bytes for type 2. A 50000-byte JPEG on type 2 therefore
							// waits for 50018 bytes.
							int leftLength = nextLength + (cameraType == 2 ? 18 : 7);
							if (receiveBuffer.available() < leftLength) {
								break;
							}

							receiveBuffer.skip(7);

						} else {
							// A length of 0 means none is known yet, so it is read from the first
							// four buffered bytes and consumed.
							if (nextLength == 0)
							{
								nextLength =  (receiveBuffer.byteAt(0) << 24) & 0xFF000000 |
												(receiveBuffer.byteAt(1) << 16) & 0x00FF0000 |
												(receiveBuffer.byteAt(2) << 8) & 0x0000FF00 |
												receiveBuffer.byteAt(3) & 0x000000FF ;
								receiveBuffer.skip(4);

								if (nextLength < 0 || nextLength > 456 * 1024) {
									nextLength = -1;
								}
							}
							// An invalid length discards everything buffered.
							if (nextLength < 0) {
								receiveBuffer.reset();
								break;
							}

							if (receiveBuffer.available() < (cameraType == 2 ? (nextLength + 11) : (nextLength)))
							{
								break;
							}
						}

						// After the JPEG is copied out, type 2's 11 trailing bytes are consumed
						// into headerBytes. Resetting nextLength to 0 makes the next frame read a
						// fresh length.
						if (frameBuffer == null || frameBuffer.length < nextLength)
						{
							frameBuffer = new byte[nextLength];
						}
						receiveBuffer.readBytes(frameBuffer, nextLength);

						if (cameraType == 2)
						{
							receiveBuffer.readBytes(headerBytes, 11);
						}

						onRawJpegData(frameBuffer, 0, nextLength);

						nextLength = 0;
					}
				}

			});

		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
		{
			setViewVisibility(R.id.textView_Prompt_Debug, View.VISIBLE);


			// TYPE_COMMAND_ZKZT frames start with one of four 4-byte prefixes ("###,", "#+-,",
			// "@@@,", "+++,"), followed by comma-terminated text fields, the payload, and a 3-byte
			// terminator that is specific to each prefix. The decimal length comes from the last
			// text field.
			ioDevice.setReceiver(new ReceiveCallback() {
				long	lastReceiveTime = 0;
				private int	receivedLength = 0;
				@Override
				public void onReceiverCallBack(int length, byte[] data) {

					receivedLength += length;
					receiveBuffer.append(data, length);

					if (!rawLogFileName.isEmpty())
					{
						DebugFileManager.appendBytesToFile(rawLogFileName, data, length);
					}

					// The debug summary starts with this chunk's length and the running total,
					// then names each header found. It is posted as message 0 at most every 500
					// ms.
					String strDebug = StringUtils.format2("%d,%d", length, receivedLength);
					while (receiveBuffer.available() >= 30) {
						if ((receiveBuffer.byteAt(0) & 0xFF) == '#' 
								&& (receiveBuffer.byteAt(1) & 0xFF) == '#' 
								&& (receiveBuffer.byteAt(2) & 0xFF) == '#' 
								&& (receiveBuffer.byteAt(3) & 0xFF) == ',') {
							String strCommand = "";
							int index = 4;
							// Each text field is read up to the next comma and is capped at about
							// ten characters, so a corrupt header cannot run the scan far past the
							// prefix.
							while (receiveBuffer.byteAt(index) != ',')
							{
								strCommand += (char)receiveBuffer.byteAt(index);
								index++;
								if (strCommand.length() > 0x0A)
								{
									break;
								}
							}
							index++;

							String strLength = "";
							while (receiveBuffer.byteAt(index) != ',')
							{
								strLength += (char)receiveBuffer.byteAt(index);
								index++;
								if (strLength.length() > 0x0A)
								{
									break;
								}
							}
							index++;

							strDebug += StringUtils.format2(",%s%s,%s", "###", strCommand, strLength);

							int nLength =  GeoMath.parseInt(strLength);


							// An out-of-range length drops the 4-byte prefix and scans again.
							if (nLength < 0 || nLength > 456 * 1024) {
								receiveBuffer.skip(4);
								continue;
							}


							// The buffer must hold the header fields, the payload and the 3-byte
							// terminator before anything is consumed.
							int leftLength = index + nLength + 3;
							if (receiveBuffer.available() < leftLength) {
								break;
							}

							receiveBuffer.skip(index);

							// With the header skipped, the payload starts at offset 0 and the
							// terminator sits at nLength. On a match, the payload and terminator
							// are read together and only the payload is passed on.
							if ((receiveBuffer.byteAt(nLength) & 0xFF) == '*' 
								&& (receiveBuffer.byteAt(nLength + 1) & 0xFF) == '*' 
								&& (receiveBuffer.byteAt(nLength + 2) & 0xFF) == '*')
							{	
								if (frameBuffer == null || frameBuffer.length < nLength + 3)
								{
									frameBuffer = new byte[nLength + 3];
								}
								receiveBuffer.readBytes(frameBuffer, nLength + 3);

								onRawJpegData(frameBuffer, 0, nLength);

								continue;
							}
							else
							{
								// A terminator mismatch is recorded in the debug text as the hex
								// of the three bytes found.
								strDebug += ",无***" + StringUtils.format2("%02X%02X%02X", receiveBuffer.byteAt(nLength), receiveBuffer.byteAt(nLength + 1), receiveBuffer.byteAt(nLength + 2));
							}
						}
						else if ((receiveBuffer.byteAt(0) & 0xFF) == '#' 
								&& (receiveBuffer.byteAt(1) & 0xFF) == '+' 
								&& (receiveBuffer.byteAt(2) & 0xFF) == '-' 
								&& (receiveBuffer.byteAt(3) & 0xFF) == ',') {

							// This has the same layout as the "###," frame, with "*@&" as its
							// terminator.
							String strCommand = "";
							int index = 4;
							while (receiveBuffer.byteAt(index) != ',')
							{
								strCommand += (char)receiveBuffer.byteAt(index);
								index++;
								if (strCommand.length() > 0x0A)
								{
									break;
								}
							}
							index++;

							String strLength = "";
							while (receiveBuffer.byteAt(index) != ',')
							{
								strLength += (char)receiveBuffer.byteAt(index);
								index++;
								if (strLength.length() > 0x0A)
								{
									break;
								}
							}
							index++;

							strDebug += StringUtils.format2(",%s%s,%s", "#+-", strCommand, strLength);

							int nLength =  GeoMath.parseInt(strLength);


							if (nLength < 0 || nLength > 456 * 1024) {
								receiveBuffer.skip(4);
								continue;
							}


							int leftLength = index + nLength + 3;
							if (receiveBuffer.available() < leftLength) {
								break;
							}

							receiveBuffer.skip(index);

							if ((receiveBuffer.byteAt(nLength) & 0xFF) == '*' 
								&& (receiveBuffer.byteAt(nLength + 1) & 0xFF) == '@' 
								&& (receiveBuffer.byteAt(nLength + 2) & 0xFF) == '&')
							{	
								if (frameBuffer == null || frameBuffer.length < nLength + 3)
								{
									frameBuffer = new byte[nLength + 3];
								}
								receiveBuffer.readBytes(frameBuffer, nLength + 3);

								onRawJpegData(frameBuffer, 0, nLength);

								continue;
							}
							else
							{
								strDebug += ",无***" + StringUtils.format2("%02X%02X%02X", receiveBuffer.byteAt(nLength), receiveBuffer.byteAt(nLength + 1), receiveBuffer.byteAt(nLength + 2));
							}
						}
						else if ((receiveBuffer.byteAt(0) & 0xFF) == '@' 
								&& (receiveBuffer.byteAt(1) & 0xFF) == '@' 
								&& (receiveBuffer.byteAt(2) & 0xFF) == '@' 
								&& (receiveBuffer.byteAt(3) & 0xFF) == ',') {
							// "@@@," headers carry four fields: index, angle, command and length.
							// Only the last one sets the payload size; the others appear only in
							// the debug text.
							String strLength = "";
							int index = 4;
							while (receiveBuffer.byteAt(index) != ',')
							{
								strLength += (char)receiveBuffer.byteAt(index);
								index++;
								if (strLength.length() > 6)
								{
									break;
								}
							}
							index++;

							int nIndex = GeoMath.parseInt(strLength);

							String strAngle = "";
							while (receiveBuffer.byteAt(index) != ',')
							{
								strAngle += (char)receiveBuffer.byteAt(index);
								index++;
								if (strAngle.length() > 10)
								{
									break;
								}
							}
							index++;
							float fAngle = (float)GeoMath.parseDouble(strAngle);

							String strCommand = "";
							while (receiveBuffer.byteAt(index) != ',')
							{
								strCommand += (char)receiveBuffer.byteAt(index);
								index++;
								if (strCommand.length() > 10)
								{
									break;
								}
							}
							index++;

							String strDebugFile = "";
							while (receiveBuffer.byteAt(index) != ',')
							{
								strDebugFile += (char)receiveBuffer.byteAt(index);
								index++;
								if (strDebugFile.length() > 10)
								{
									break;
								}
							}
							index++;

							strDebug += StringUtils.format2(",%s%s,%d,%.3f,%s", "@@@", strCommand, nIndex, fAngle, strDebugFile);

							int nLength =  GeoMath.parseInt(strDebugFile);


							if (nLength < 0 || nLength > 456 * 1024) {
								receiveBuffer.skip(4);
								continue;
							}


							int leftLength = index + nLength + 3;
							if (receiveBuffer.available() < leftLength) {
								break;
							}

							receiveBuffer.skip(index);

							if ((receiveBuffer.byteAt(nLength) & 0xFF) == '&' 
								&& (receiveBuffer.byteAt(nLength + 1) & 0xFF) == '&' 
								&& (receiveBuffer.byteAt(nLength + 2) & 0xFF) == '&')
							{	
								if (frameBuffer == null || frameBuffer.length < nLength + 3)
								{
									frameBuffer = new byte[nLength + 3];
								}
								receiveBuffer.readBytes(frameBuffer, nLength + 3);

								onRawJpegData(frameBuffer, 0, nLength);

								continue;
							}
							else
							{
								strDebug += ",无***" + StringUtils.format2("%02X%02X%02X", receiveBuffer.byteAt(nLength), receiveBuffer.byteAt(nLength + 1), receiveBuffer.byteAt(nLength + 2));
							}
						}
						else if ((receiveBuffer.byteAt(0) & 0xFF) == '+' 
								&& (receiveBuffer.byteAt(1) & 0xFF) == '+' 
								&& (receiveBuffer.byteAt(2) & 0xFF) == '+' 
								&& (receiveBuffer.byteAt(3) & 0xFF) == ',') {
							// This mirrors the "@@@," frame, with "---" as its terminator.
							String strLength = "";
							int index = 4;
							while (receiveBuffer.byteAt(index) != ',')
							{
								strLength += (char)receiveBuffer.byteAt(index);
								index++;
								if (strLength.length() > 6)
								{
									break;
								}
							}
							index++;

							int nIndex = GeoMath.parseInt(strLength);

							String strAngle = "";
							while (receiveBuffer.byteAt(index) != ',')
							{
								strAngle += (char)receiveBuffer.byteAt(index);
								index++;
								if (strAngle.length() > 10)
								{
									break;
								}
							}
							index++;
							float fAngle = (float)GeoMath.parseDouble(strAngle);

							String strCommand = "";
							while (receiveBuffer.byteAt(index) != ',')
							{
								strCommand += (char)receiveBuffer.byteAt(index);
								index++;
								if (strCommand.length() > 10)
								{
									break;
								}
							}
							index++;

							String strDebugFile = "";
							while (receiveBuffer.byteAt(index) != ',')
							{
								strDebugFile += (char)receiveBuffer.byteAt(index);
								index++;
								if (strDebugFile.length() > 10)
								{
									break;
								}
							}
							index++;

							strDebug += StringUtils.format2(",%s%s,%d,%.3f,%s", "+++", strCommand, nIndex, fAngle, strDebugFile);

							int nLength =  GeoMath.parseInt(strDebugFile);


							if (nLength < 0 || nLength > 456 * 1024) {
								receiveBuffer.skip(4);
								continue;
							}


							int leftLength = index + nLength + 3;
							if (receiveBuffer.available() < leftLength) {
								break;
							}

							receiveBuffer.skip(index);

							if ((receiveBuffer.byteAt(nLength) & 0xFF) == '-' 
								&& (receiveBuffer.byteAt(nLength + 1) & 0xFF) == '-' 
								&& (receiveBuffer.byteAt(nLength + 2) & 0xFF) == '-')
							{	
								if (frameBuffer == null || frameBuffer.length < nLength + 3)
								{
									frameBuffer = new byte[nLength + 3];
								}
								receiveBuffer.readBytes(frameBuffer, nLength + 3);

								onRawJpegData(frameBuffer, 0, nLength);

								continue;
							}
							else
							{
								strDebug += ",无***" + StringUtils.format2("%02X%02X%02X", receiveBuffer.byteAt(nLength), receiveBuffer.byteAt(nLength + 1), receiveBuffer.byteAt(nLength + 2));
							}
						}
						else
						{
							// A byte that starts no known prefix is dropped.
							receiveBuffer.skip(1);
						}
					}

					if (System.currentTimeMillis() - lastReceiveTime > 500)
					{
						lastReceiveTime = System.currentTimeMillis();

						Bundle bundle = new Bundle();

						bundle.putString("DebugString", strDebug);

						Message msg = new Message();
						msg.what = 0;
						msg.setData(bundle);

						uiHandler.sendMessage(msg);
					}
				}

			});
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
		{
			// TYPE_COMMAND_SINGULAR streams mix two packet kinds. IMU packets start with a
			// three-letter ASCII tag and have a fixed size. Binary packets start with sync bytes
			// AA 44 18 and end with a little-endian CRC32, and only those from source 100 carry a
			// JPEG.
			ioDevice.setReceiver(new ReceiveCallback() {
				private byte[]					packetBuffer = null;
				@Override
				public void onReceiverCallBack(int length, byte[] data) {

					receiveBuffer.append(data, length);

					while (receiveBuffer.available() > 20) {
						int packetHeaderLength = 20;

						if (receiveBuffer.byteAt(0) == 'f' && receiveBuffer.byteAt(1) == 'm' && receiveBuffer.byteAt(2) == 'i') {
							int packetType = receiveBuffer.byteAt(3) & 0xFF;

							// Tagged packets of type 'a' or 'v' are 92 bytes long and type 'c' is
							// 44; all three go straight to imuAppend. Any other tag drops one
							// byte.
							if (packetType == 'a' || packetType == 'v')
							{
								if (receiveBuffer.available() < 92)
								{
									break;
								}

								if (packetBuffer == null || packetBuffer.length < 100)
								{
									packetBuffer = new byte[100];
								}

								receiveBuffer.readBytes(packetBuffer, 92);

								LibARCore.getInstance().imuAppend(packetBuffer, 92);
								continue;
							}

							if (packetType != 'c')
							{
								receiveBuffer.skip(1);
								continue;
							}

							if (receiveBuffer.available() < 44)
							{
								break;
							}

							if (packetBuffer == null || packetBuffer.length < 100)
							{
								packetBuffer = new byte[100];
							}

							receiveBuffer.readBytes(packetBuffer, 44);

							LibARCore.getInstance().imuAppend(packetBuffer, 44);
							continue;
						}

						// Anything that is neither a tagged packet nor the AA 44 18 sync is
						// dropped one byte at a time.
						if ((receiveBuffer.byteAt(0) & 0xFF) != 0xAA || (receiveBuffer.byteAt(1) & 0xFF) != 0x44 ||
								( (receiveBuffer.byteAt(2) & 0xFF) != 0x18) ) {
							receiveBuffer.skip(1);
							continue;
						}

						// Byte 3 gives the header length; 0 keeps the default of 20.
						int headerLengthByte = (receiveBuffer.byteAt(3) & 0xFF);
						if (headerLengthByte > 0) {
							packetHeaderLength = headerLengthByte;
						}

						if (receiveBuffer.available() < packetHeaderLength)	{
							break;
						}

						// The source id is bytes 4-5 and the body length is bytes 12-15, both
						// little-endian.
						int fromId = (receiveBuffer.byteAt(4) & 0xFF) + ((receiveBuffer.byteAt(5) & 0xFF) << 8);

						int packetBodyLength = (receiveBuffer.byteAt(12) & 0xFF) + ((receiveBuffer.byteAt(13) & 0xFF) << 8) + ((receiveBuffer.byteAt(14) & 0xFF) << 16) + ((receiveBuffer.byteAt(15) & 0xFF) << 24);
						// The total size is header, body and 4-byte CRC. Totals that overflow to a
						// negative number or exceed 2304 KiB drop the sync bytes and rescan.
						if (packetHeaderLength + packetBodyLength + 4 < 0 || packetHeaderLength + packetBodyLength + 4 > 2304 * 1024) {
							receiveBuffer.skip(4);
							continue;
						}

						if (receiveBuffer.available() < packetHeaderLength + packetBodyLength + 4) {
							break;
						}

						if (packetBuffer == null || packetBuffer.length < packetHeaderLength + packetBodyLength + 4)
						{
							packetBuffer = new byte[packetHeaderLength + packetBodyLength + 4];
						}

						receiveBuffer.readBytes(packetBuffer, packetHeaderLength + packetBodyLength + 4);

						// The CRC covers header and body and is compared with the four bytes that
						// follow them. For a header of 28 and a body of 60000, 60032 bytes are
						// read and the CRC is computed over the first 60028.
						int checkA = (int)CommandPacketBuilder.calcCrc32(packetBuffer, 0, packetHeaderLength + packetBodyLength);
						int checkB = ByteUtils.readIntLE(packetBuffer, packetHeaderLength + packetBodyLength);

						if (checkA ==  checkB && fromId == 100 && packetBodyLength >= 24)
						{
							// The image length is at body offset 20 and the JPEG starts at body
							// offset 24. It must fit inside the body, so a length of up to body-24
							// is accepted.
							int imageLength = ByteUtils.readIntLE(packetBuffer, packetHeaderLength + 20);
							if (imageLength >= 0 && imageLength <= packetBodyLength - 24)
							{
								onRawJpegData( packetBuffer, packetHeaderLength + 24, imageLength);
							}
						}
					}

				}

			});

		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
		{
			// TYPE_COMMAND_ICEGPS_NEW packets start with the 8-byte sync "ARMFRAME". They carry a
			// channel byte at 10 and big-endian section sizes at 19-30, with the sections starting
			// at offset 31. A packet is 47 bytes plus the three sizes, and its last 8 bytes must
			// read "EMARFMRA".
			ioDevice.setReceiver(new ReceiveCallback() {

				@Override
				public void onReceiverCallBack(int length, byte[] data) {

					receiveBuffer.append(data, length);

					
					while (receiveBuffer.available() > 42) {
						if (receiveBuffer.byteAt(0) != 'A' || receiveBuffer.byteAt(1) != 'R' || receiveBuffer.byteAt(2) != 'M'
							|| receiveBuffer.byteAt(3) != 'F' || receiveBuffer.byteAt(4) != 'R' || receiveBuffer.byteAt(5) != 'A'
							|| receiveBuffer.byteAt(6) != 'M' || receiveBuffer.byteAt(7) != 'E') {

							receiveBuffer.skip(1);
							continue;
						}

						receiveBuffer.byteAt(8);
						receiveBuffer.byteAt(9);
						// The channel byte chooses how the image section is decoded further down.
						byte channel = receiveBuffer.byteAt(10);
						
						
						// big-endian sizes of the IMU, navigation and raw image sections
						int datasize_imu =  (receiveBuffer.byteAt(19) << 24) & 0xFF000000 |
											(receiveBuffer.byteAt(20) << 16) & 0x00FF0000 |
											(receiveBuffer.byteAt(21) << 8) & 0x0000FF00 |
											receiveBuffer.byteAt(22) & 0x000000FF ;
						int datasize_nav =  (receiveBuffer.byteAt(23) << 24) & 0xFF000000 |
											(receiveBuffer.byteAt(24) << 16) & 0x00FF0000 |
											(receiveBuffer.byteAt(25) << 8) & 0x0000FF00 |
											receiveBuffer.byteAt(26) & 0x000000FF ;
						int datasize_raw =  (receiveBuffer.byteAt(27) << 24) & 0xFF000000 |
											(receiveBuffer.byteAt(28) << 16) & 0x00FF0000 |
											(receiveBuffer.byteAt(29) << 8) & 0x0000FF00 |
											receiveBuffer.byteAt(30) & 0x000000FF ;

						// Negative sizes, or a total that would overflow an int, drop one byte and
						// rescan.
						if (datasize_imu < 0 || datasize_nav < 0 || datasize_raw < 0
							|| (long)datasize_imu + datasize_nav + datasize_raw + 47 > Integer.MAX_VALUE) {
							receiveBuffer.skip(1);
							continue;
						}

						int nImageSize = datasize_imu + datasize_nav + datasize_raw;

						int packetBodyLength = 47 + nImageSize;
						if (receiveBuffer.available() < packetBodyLength) {
							break;
						}

						if (frameBuffer == null || frameBuffer.length < packetBodyLength)
						{
							frameBuffer = new byte[packetBodyLength];
						}

						receiveBuffer.readBytes(frameBuffer, packetBodyLength);

						// The packet has already been consumed, so one whose trailer does not
						// match is discarded.
						String strMagicWord = new String(frameBuffer, 39 + nImageSize, 8);
						if (!strMagicWord.equals("EMARFMRA"))
						{
							continue;
						}


						// The IMU and navigation sections are contiguous from offset 31 and are
						// passed to the engine as one block.
						int imuLength = datasize_imu + datasize_nav;
						if (imuLength > 0)
						{
							if (imuBuffer == null || imuBuffer.length < imuLength)
							{
								imuBuffer = new byte[imuLength];
							}
						
							System.arraycopy(frameBuffer, 31, imuBuffer, 0, imuLength);
						
							LibARCore.getInstance().imuAppend(imuBuffer, imuLength);
						}


						if (datasize_raw > 0)
						{
							// Channels 4 and 5 carry JPEG images, and the view is rotated 270 or
							// 90 degrees to suit. Other channels go through the video decoder and
							// arrive as raw images at the decoder's size.
							if (channel == 4 || channel == 5)
							{
								ImageBitmapView imageView = (ImageBitmapView)findViewById(R.id.imageView_PhotoImage);
								imageView.setRotateAngle(channel == 5 ? 90.0f : 270.0f);
								
								onRawJpegData(frameBuffer, 31 + datasize_imu + datasize_nav, datasize_raw);
								
							}
							else
							{
								byte[] rawData = photoCamera.decodeToYuv(frameBuffer, 31 + datasize_imu + datasize_nav, datasize_raw);
								if (rawData != null)
								{
									onRawImageData(photoCamera.getWidth(), photoCamera.getHeight(), rawData);
								}
							}
						}


					}

				}

			});

			// The decoder is created here, before setupViews opens the socket, so it exists before
			// any frame can reach the receiver.
			photoCamera = new VideoDecoder();
			photoCamera.configure(1280, 720, 0);

		}

		setupViews();
	}
	
	/**
	 * While a session is running, finish only opens the Abort confirmation. Otherwise it clears
	 * the engine log, takes TYPE_COMMAND_ICEGPS_NEW out of camera mode, and sends the stop
	 * commands when a connection exists. TYPE_COMMAND_ALPHA waits for its queued stops before
	 * stepClose; the other types post stepClose at once.
	 */
	@Override
	public void finish() {

		if (this.calibrationStage >= 0)
		{
			this.onClick(findViewById(R.id.button_Abort));
			return;
		}


		LibARCore.getInstance().setLogFile("");

		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
		{
			if ((cameraType & 1) == 1)
				DeviceConnectionManager.getInstance().sendString("AT+LASERCAMERAMODE=0\r\n");
			else
				DeviceConnectionManager.getInstance().sendString("AT+ARCAMERAMODE=0\r\n");
		}


		if (ioDevice != null)
		{
			ArrayList<CommandItem> commandList = new ArrayList<>();

			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
			{
				CommandItem commandItem = new CommandItem();

				if (cameraType == 2)
					commandItem.command = "SET,BIGCAMERA.STOP";
				else
				{
					if ((cameraType & 1) == 1 || cameraType == 4)
						commandItem.command = "SET,SMALLCAMERA.STOP";
                	else
						commandItem.command = "SET,ARCAMERA.STOP";
				}
				commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
    			commandItem.description = getString(R.string.toast_wait);
				commandItem.sendMode = 5;
    			commandItem.waitMode = 2;
    			commandList.add(commandItem);

				commandItem = new CommandItem();
				
    			if (cameraType == 2)
    				commandItem.command = "SET,BIGCAMERA.CALIB,END";
    			else
    			{
    				if ((cameraType & 1) == 1 || cameraType == 4)
    					commandItem.command = "SET,SMALLCAMERA.CALIB,END";
                     else
                         commandItem.command = "SET,ARCAMERA.CALIB,END";
    			}

    			commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
    			commandItem.description = getString(R.string.toast_wait);
				commandItem.sendMode = 5;
    			commandItem.waitMode = 2;
    			commandList.add(commandItem);

			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				if (cameraType == 2)
					DeviceConnectionManager.getInstance().sendString("SET,IS,STOP\r\n");
				else if (cameraType == 4)
					DeviceConnectionManager.getInstance().sendString("SET,FRONT.AR,STOP\r\n");
				else if ((cameraType & 1) == 1)
					DeviceConnectionManager.getInstance().sendString("SET,VIDEOLASER,STOP\r\n");
				else
					DeviceConnectionManager.getInstance().sendString("SET,CAMERA.AR,STOP\r\n");
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
			{
				byte[] data = new byte[4];
				DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)99, data, 2, 0));
			}

			if (commandList.size() > 0)
			{
    			CommandResponseHandler.getInstance().replaceItems(commandList);
    			
    			CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
				// Stop is disabled, so the STOP and CALIB,END queue always runs until it is
				// dismissed, which then posts stepClose.
				customCommandWaittingLayout.setStopEnabled(false);
				customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
				{
					@Override
					public void onStopped()
					{
						// nothing
					}

					@Override
					public void onDismissed(boolean isTimeOut)
					{
						uiHandler.sendEmptyMessage(stepClose);
					}
				});
				customCommandWaittingLayout.start();
			}
			else
			{
				uiHandler.sendEmptyMessage(stepClose);
			}
		}
		else
		{
			closeAndFinish();
		}
	}

	/**
	 * Calls super.finish() directly, so the session and connection checks in the finish override
	 * are skipped.
	 */
	private void closeAndFinish()
	{
		// 视频资源
		if (null != photoCamera)
		{
			photoCamera.release();
			photoCamera = null;
		}

		super.finish();
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_Start:
			startCalibration();
			break;
		case R.id.button_OK:
			finish();
			break;
		// Aborting asks for confirmation first; only the positive button calls abortCalibration.
		case R.id.button_Abort:
			
			MessageDialog dialog = new MessageDialog(this, getString(R.string.string_prompt), (AppUtils.isChinese() ? "确定中止该标定流程？" : "Confirm to terminate the calibration process？"), getString(R.string.button_ok), getString(R.string.button_cancel));
			dialog.setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener()
				{

					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						abortCalibration();
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {
					}
			}).showQuietly();
			
			break;
		// For odd types at stage 0 or 1, a capture is preceded by distance collection.
		// TYPE_COMMAND_ALPHA starts AUTO_FAST ranging and returns without scheduling polls; the
		// other types send one request and start the one-second poll. All other captures post 255
		// at once.
		case R.id.button_Camera:
			{
				if (this.capturing)
				{
					return;
				}

				this.capturing = true;

				showWaiting(true);


				laserPollCount = -1;
				distanceSamples.clear();

				if ((this.calibrationStage == 0 || this.calibrationStage == 1) && (cameraType & 1) == 1)
				{
					laserPollCount = 0;

					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DIST,AUTO_FAST\r\n"));
						return;
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DISTANCE\r\n"));
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+SINGLEMEASUREMENT\r\n"));
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
					{
						byte[] data = new byte[8];
						data[0] = 1;
						data[1] = 0;
						data[2] = 1;
						DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)66, data, 2, 0));
					}

					uiHandler.sendEmptyMessageDelayed(laserPollMessage, 1000);
				}
				else
				{
                    uiHandler.sendEmptyMessage(255);
				}
			}
			break;
		}
	}


	// Receives laser distance readings while the first two images are taken
	public void onEventMainThread(DistanceEvent event){
		
		// Readings below 0.05 are ignored, and valid ones are used only for odd types at stage 0
		// or 1.
		if (null == event || event.getDistance() < 0.05)
		{
			return;
		}

		if ((this.calibrationStage == 0 || this.calibrationStage == 1) && (cameraType & 1) == 1)
		{
			distanceSamples.add(new DistanceSample(event.getDistance()));

			setViewText(R.id.textView_Distance, StringUtils.formatDefault(event.getDistance()));

			// After ten readings, the mean is computed and the samples are sorted by their
			// distance from it. The eight closest are then averaged. For example, nine readings of
			// 1.00 and one of 2.00 give a mean of 1.10; the 2.00 reading is the farthest, so the
			// result is 1.00.
			if (distanceSamples.size() >= 10)
			{
				laserPollCount = -1;

				double	avgV = 0.0;
				for (int i = 0; i < distanceSamples.size(); ++i)
				{
					avgV += distanceSamples.get(i).value;
				}
				avgV /= distanceSamples.size();

				for (int i = 0; i < distanceSamples.size(); ++i)
				{
					distanceSamples.get(i).deviation = Math.abs(distanceSamples.get(i).value - avgV);
				}

				Collections.sort(distanceSamples, new Comparator<DistanceSample>(){
					
					@Override
					public int compare(DistanceSample e1, DistanceSample e2) { 

						return (e1.deviation.compareTo(e2.deviation)); 
					}

				}); 
				
				avgV = 0.0;
				for (int i = 0; i < 8; ++i)
				{
					avgV += distanceSamples.get(i).value;
				}
				avgV /= 8;

				setViewText(R.id.textView_Distance, StringUtils.formatDefault(avgV));

				if (!logFileName.isEmpty())
				{
					DebugFileManager.writeLogLine(logFileName, "caliLaserUpdate:" + avgV);
				}

				// Ranging is restored for the next view, using each protocol's laser-on command.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					DeviceConnectionManager.getInstance().sendString("SET,LASER.AUTO.STOP\r\n");
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER.STATUS,%d\r\n", 1));
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER,OPEN\r\n"));
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+LASERRANGINGMODE=1\r\n"));
				}

				// The averaged distance becomes the engine's laser prediction, limited to the
				// 180x180 tap window when a point is selected. The capture follows 2000 ms later
				// through message 255.
				PointF pt = ((FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage)).getSelectPoint();
				if (pt != null)
				{
					double predictDis = avgV;
					char cLaserType = isViewChecked(R.id.radioButtonRed) ? 'r' : 'g';
					LibARCore.getInstance().caliLaserUpdateMask(predictDis, cLaserType, (int)pt.x - 90, (int)pt.y - 90, 180, 180);
				}
				else
				{
					double predictDis = avgV;
					char cLaserType = isViewChecked(R.id.radioButtonRed) ? 'r' : 'g';
					LibARCore.getInstance().caliLaserUpdate(predictDis, cLaserType);
				}

                uiHandler.sendEmptyMessageDelayed(255, 2000);

				distanceSamples.clear();
				
			}
			else
			{
				// With fewer than ten readings, polling restarts from 0 and another single reading
				// is requested. TYPE_COMMAND_ALPHA sends nothing, because AUTO_FAST keeps
				// delivering readings.
				laserPollCount = 0;
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					// nothing
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DISTANCE\r\n"));
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+SINGLEMEASUREMENT\r\n"));
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
				{
					byte[] data = new byte[8];
					data[0] = 1;
					data[1] = 0;
					data[2] = 1;
					DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)66, data, 2, 0));
				}
			}
		}
	}

	/**
	 * Holds one laser reading. deviation is a boxed Double so that the sort comparator can call
	 * compareTo on it.
	 */
	private class DistanceSample
	{
		public double value = 0.0;
		public Double deviation = 0.0;

        public DistanceSample(double v)
        {
            value = v;
            deviation = 0.0;
        }

	}

	/**
	 * Socket used for the camera stream, with wifi mode on, a 320 KiB buffer and 0 for both poll
	 * interval and read timeout.
	 */
	private class DefaultIoDevice extends TcpSocketIo {

		@Override
		protected boolean isWifiMode() {
			return true;
		}

		@Override
		protected int getPollInterval() {
			return 0;
		}

		@Override
		protected int getBufferSize() {
			return 320 * 1024;
		}

		@Override
		protected int getReadTimeout() {
			return 0;
		}
	}

}
