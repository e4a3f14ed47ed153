/*
 * Runs a camera survey screen: image frames and inertial data arrive from the receiver's camera
 * over a socket or an HTTP stream, are decoded, and go to the LibISCore library while the latest
 * frame, the record count and, on some models, a projected point cloud are shown. onCreate
 * installs one receiver callback per command type; each cuts frames out of the shared
 * receiveBuffer and calls onImageFrame, which keeps one decode running on the UI thread and parks
 * at most one newer frame. uiHandler runs the connection sequence, record refreshes, ZX polling
 * and shutdown. A successful stop exports Pose.txt as BLH and NEZ files, and the real close
 * happens in MSG_STOP.
 */
package com.melvilor.survey.photo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Network;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fmi.theia.LibISCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.sort.NaturalStringComparator;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.cad.three_dimensional.OrbitCamera2;
import com.melvilor.cad.three_dimensional.Scene;
import com.melvilor.cad.three_dimensional.SceneRenderer;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.io.WifiTcpClient;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.WifiNetworkHelper;
import com.melvilor.device.setting.ImuActivateActivity;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.slam.CustomPointCloudView;
import com.melvilor.slam.SlamConfigSettingActivity;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.control.EventMessages;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

public class CameraSurveyActivity extends CommonEventBaseActivity implements OnClickListener
{	
	/**
	 * True once MSG_STREAM_READY has started its reader thread; the HTTP loop in readMjpegStream
	 * and the thread's outer retry loop both run while it stays true, and MSG_STOP clears it to
	 * end them.
	 */
	private boolean streaming = false;
	
	/**
	 * Extra TCP client opened only for TYPE_COMMAND_TX once the camera socket connects; it carries
	 * text lines whose hex payload is passed to imuAppend. MSG_STOP closes it and sets it back to
	 * null.
	 */
	private TcpSocketIo	visionClient = null;
	
	/**
	 * Camera data socket created in onCreate, with a receiver callback that depends on the command
	 * type. MSG_STOP closes it and sets it to null, which is why every write elsewhere checks it
	 * for null first.
	 */
	private TcpSocketIo	deviceIO = null;
	
	/**
	 * Shared accumulation buffer for incoming bytes, created in onCreate with a size of 1024 * 64
	 * * 15 = 983040. The one receiver installed for the command type appends here and consumes
	 * whole frames; readMjpegStream uses it the same way for the HTTP stream.
	 */
	private ByteBufferReader receiveBuffer = null;
	
	/**
	 * Reusable copy target for one frame; it is reallocated only when a larger frame arrives and
	 * never shrinks, so onImageFrame is always given an explicit length rather than
	 * frameBuffer.length.
	 */
	private byte[] frameBuffer = null;
	
	/**
	 * Pipe-separated calibration text: field 0 is not read here, fields 1 to 3 go to K0, 4 and 5
	 * to dist, 6 to 8 to imu2Cam and 9 to 23 to the 15-value K array. It comes from the device in
	 * onCreate or is built from the ZX 0x0108 reply, and each recording stores it in
	 * ConfigImageSurveyParam.ini.
	 */
	private String calibrationParams = "";
	
	/**
	 * Folder name of the current recording under the project images directory; both stop methods
	 * reset it to empty when they delete a failed task.
	 */
	private String taskName = "";
	
	/**
	 * Name reported by the last successful capture (message 10); while it is non-empty a click on
	 * the image area opens CameraTaskPointSaveActivity for it instead of the task library.
	 */
	private String imageFileName = "";
	
	/**
	 * Splitter shared by onCreate (calibration fields) and the UI-thread decode step ($TSTAT
	 * sentence); case 15 and capturePhoto use their own local splitters so they do not overwrite
	 * its fields.
	 */
	private DelimitedRecord fieldSplitter = new DelimitedRecord();
	
	/**
	 * Names of jpg files already added to the thumbnail strip for the running task; message 0
	 * appends new ones, and at stop its size decides success (at least 3 for continuous recording,
	 * at least 1 in capture mode).
	 */
	private ArrayList<String> imageList = new ArrayList<String>();

	/**
	 * One-slot backlog for a frame that arrives while imageBusy is set: pendingLength 0 and
	 * pendingSeq -1 mean empty, and a newer frame with a different id overwrites it. Message -1
	 * replays it after each decode.
	 */
	private byte[] pendingImage = null;
	private int pendingLength = 0;
	private int pendingSeq = -1;
	/**
	 * Private copy of the frame being decoded plus its metadata; written under the activity lock
	 * in onImageFrame and read by the UI-thread runnable, which passes them to imageAppendByID.
	 */
	private byte[] imageBytes = null;
	private int imageLength = 0;
	private int imageFrameId = 0;
	private float imageExposure = 0;
	private String imageTime = "";
	/**
	 * Created lazily by the local FolderNameComparator in initViews and reused across comparisons.
	 */
	private NaturalStringComparator naturalComparator = null;
	/**
	 * Output buffer for recordCapture, sized once on the first capture as field 4 times field 5
	 * times 3 of calibrationParams; with fields 4 and 5 equal to 1920 and 1080 it holds 6220800
	 * bytes.
	 */
	private byte[] captureBuffer = null;
	/**
	 * -1 means no recording; both start methods set it to 0 and the decode step then copies field
	 * 4 of each $TSTAT sentence into it. finish returns early while it is 0 or more, and message 0
	 * ignores refreshes while it is negative.
	 */
	private int recordCount = -1;
	/**
	 * Named message codes handled by uiHandler; other codes are used as plain numbers: -1 redraw
	 * after a decode, 0 record refresh, 10 and 11 capture result, 14 INS information query, 15
	 * effective-time row, 42 and 43 point cloud on and off, 46 point cloud layout toggle, 47
	 * periodic cloud pull.
	 */
	private final int MSG_START_STREAM = 3;
	private final int MSG_STREAM_READY = 4;
	private final int MSG_RECORD_STATE = 5;
	private final int MSG_CONNECT_FAILED = 6;
	private final int MSG_STOP = 7;
	private final int MSG_POLL = 31;

	/**
	 * Text returned by the last imageAppendByID call; the decode step searches it for a $TSTAT
	 * sentence and message -1 shows it in the debug prompt when that view is visible.
	 */
	private String debugInfo = "";

	/**
	 * Set by onImageFrame on the caller's thread and cleared by the UI-thread decode runnable, so
	 * it is volatile; while it is true new frames only go to the pending slot.
	 */
	private volatile boolean imageBusy = false;

	/**
	 * Created by initGlView only when the point cloud button is visible and null otherwise, so
	 * code that renders first checks that visibility or pointCloudView.
	 */
	private GLSurfaceView glSurfaceView;

	/**
	 * Created without an explicit Looper, so it is bound to the thread that constructs the
	 * activity, the main thread; receiver and worker threads post here to reach the views.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Posted after every finished decode: it first feeds the parked frame back into
			// onImageFrame, then redraws the view that currently shows frames and refreshes the
			// debug text.
			case -1:
				// Same monitor as the synchronized onImageFrame, so the pending fields cannot
				// change halfway through this check; imageBusy must be false or the call would
				// only park the same frame again.
				synchronized (CameraSurveyActivity.this)
				{
					if (pendingLength > 0 && !imageBusy)
					{
						onImageFrame(pendingImage, 0, pendingLength, pendingSeq, imageExposure, imageTime);
					}
				}

				ImageBitmapView imageBitmapView;
				// The small frame view inside the point cloud layout takes frames while that
				// layout is visible, otherwise the full photo view does; onImageFrame picks its
				// target the same way.
				if (getViewVisibility(R.id.linearLayout_PointCloud) == View.VISIBLE)
				{
					imageBitmapView = (ImageBitmapView) findViewById(R.id.imageBitmapView);
				}
				else
				{
					imageBitmapView = (ImageBitmapView) findViewById(R.id.imageView_PhotoImage);
				}

				imageBitmapView.invalidate();

				// 显示Debug消息
				TextView textViewDebugMsg  = (TextView) findViewById(R.id.textView_Prompt_Debug);
				// Updates only when the view exists, is visible and there is text; the receiver's
				// current date and time go on the first line.
				if (null != textViewDebugMsg && !debugInfo.isEmpty() && textViewDebugMsg.getVisibility() == View.VISIBLE)
				{
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(String.format("%s\r\n", LocationManager2.getInstance().getDateTime().toString()));
					stringBuilder.append(debugInfo);
					textViewDebugMsg.setText(stringBuilder.toString());
				}
				break;

			// Sent when the record count changes. It lists the jpg files in the task's Images
			// folder and adds each name not yet in imageList to both the list and the thumbnail
			// strip, so repeated runs never add a file twice.
			case 0: // refresh record info
				if (recordCount < 0)
				{
					break;
				}

				String[] fileList2 = FileStorageUtils.listFilesWithSuffix(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName + "/Images", "jpg");
				if (null != fileList2)
				{
					for (int i = 0; i < fileList2.length; ++i)
					{
						if (!imageList.contains(fileList2[i]))
						{
							imageList.add(fileList2[i]);

							CustomImageHorizontalLayout clsCustomImageHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
							clsCustomImageHorizontalLayout.addImageFromFile(StringUtils.format2("%s/%s/Images/%s", ProjectManager.getInstance().getProjectImagesDir(), taskName, fileList2[i]));
						}
					}
				}

				setViewText(R.id.textView_Count, StringUtils.formatInt(recordCount));

				// If fewer files than recordCount were found, the scan repeats every 50 ms until
				// the list size equals recordCount; only then is the latest point cloud fetched,
				// and a render is requested when appendPointCloud accepted the bytes.
				if (recordCount != imageList.size())
				{
					uiHandler.sendEmptyMessageDelayed(0, 50);
				}
				else if (getViewVisibility(R.id.imageButton_PointCloud) == View.VISIBLE)
				{
					byte[] cloudBytes = LibISCore.getInstance().recordGetCloud();
					if (appendPointCloud(cloudBytes))
					{
						glSurfaceView.requestRender();
					}
				}
				break;

				// 开始拍图
			case MSG_START_STREAM:
				{
					// Builds the start command for the current command type; every item uses
					// sendMode 5 and waitMode 2, GOOD_SURVEY sends two items, and a type with no
					// entry here, such as ZX, goes straight to MSG_STREAM_READY.
					ArrayList<CommandItem> commandList = new ArrayList<>();

					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						CommandItem commandItem = new CommandItem();
						commandItem.command = "SET,BIGCAMERA.START";
						commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
						commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
						commandItem.sendMode = 5;
						commandItem.waitMode = 2;
						commandList.add(commandItem);
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
					{
						CommandItem commandItem = new CommandItem();
						commandItem.command = "SET,IS,START";
						commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
						commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
						commandItem.sendMode = 5;
						commandItem.waitMode = 2;
						commandList.add(commandItem);
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
					{
						CommandItem commandItem = new CommandItem();
						commandItem.command = "SET,CAMERA.VISION.POWER,ON";
						commandItem.responseHeader = StringUtils.format2("#%s,OK", commandItem.command);
						commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
						commandItem.sendMode = 5;
						commandItem.waitMode = 2;
						commandList.add(commandItem);
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
					{
						CommandItem commandItem = new CommandItem();
						// The sentence builder wraps "camera,set,1"; finish sends the same text
						// with 0, and the reply is matched by its "$camera" header.
						commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("camera,set,%d", 1));
						commandItem.responseHeader = "$camera";
						commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
						commandItem.sendMode = 5;
						commandItem.waitMode = 2;
						commandList.add(commandItem);

						commandItem = new CommandItem();
						commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("set_camera_index,%d", 1));
						commandItem.responseHeader = "$set_camera_index";
						commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
						commandItem.sendMode = 5;
						commandItem.waitMode = 2;
						commandList.add(commandItem);
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
					{
						CommandItem commandItem = new CommandItem();
						// Two-byte parameter 0,1 inside a four-byte array, passed with length 2 to
						// buildPacket under id 0x63; finish sends the same packet with 0,0.
						byte[] parameter = new byte[4];
						parameter[0] = 0;
						parameter[1] = 1;
						commandItem.command = CommandPacketBuilder.buildPacket((short) 0x63, parameter, 2, 0);
						commandItem.responseHeader = "@GECN63;";
						commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
						commandItem.sendMode = 5;
						commandItem.waitMode = 2;
						commandList.add(commandItem);
					}

					// replaceItems hands the list to the shared response handler and the waiting
					// layout runs it. On dismissal every type except ZKZT moves on to
					// MSG_STREAM_READY after 1 s; ZKZT opens its socket first (onCreate posts
					// MSG_STREAM_READY directly) and sends this start command only from
					// MSG_RECORD_STATE.
					if (commandList.size() > 0)
					{
						CommandResponseHandler.getInstance().replaceItems(commandList);

						CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
						customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
						{
							@Override
							public void onDismissed(boolean result)
							{
								if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ZKZT)
								{
									uiHandler.sendEmptyMessageDelayed(MSG_STREAM_READY, 1000);
								}
							}

							@Override
							public void onStopped()
							{
								// A stopped wait is handled like a failed connection: TX retries
								// after 2 s, other types show an error.
								uiHandler.sendEmptyMessage(MSG_CONNECT_FAILED);
							}
						});
						customCommandWaittingLayout.start();
					}
					else
					{
						uiHandler.sendEmptyMessage(MSG_STREAM_READY);
					}
				}
				break;

				// 拍图准备就绪
			case MSG_STREAM_READY:
				// Opens the camera socket; its listener turns the connect result into
				// MSG_RECORD_STATE or MSG_CONNECT_FAILED. While streaming stays true, repeated
				// MSG_STREAM_READY from TX retries or the ZX timeout reopen the socket without
				// starting a second thread; that thread loops over readMjpegStream only for
				// GOOD_SURVEY and returns at once for other types.
				if (null != deviceIO)
				{
					deviceIO.open();

					if (!streaming)
					{
						streaming = true;
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
								{
									// readMjpegStream returns after an error, a timeout or the end
									// of the stream, so this loop reconnects until MSG_STOP clears
									// streaming.
									while (streaming)
									{
										readMjpegStream();
									}
								}
							}
						}).start();
					}
				}
				break;

			// The camera socket is connected, and the follow-up depends on the type: ZKZT now
			// sends its start command, TX opens the second text client, ZX resets its counters and
			// sends the id 0x0001 command; other types need nothing more.
			case MSG_RECORD_STATE:
				onAdjustStateChanged(false);
				
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
					uiHandler.sendEmptyMessageDelayed(MSG_START_STREAM, 1000);
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
				{
					if (null == visionClient)
					{
						visionClient = new WifiTcpClient();
						visionClient.parseAddress("192.168.10.1:8083");

						visionClient.setReceiver(new ReceiverCallback()
						{
							private String lastLine;
							private ByteBufferReader reader = new ByteBufferReader();

							@Override
							public void onReceiverCallBack(int receivedCount, byte[] buffer)
							{
								// Lines may arrive split across callbacks, so bytes accumulate in
								// this reader's own buffer and readLine returns null until a full
								// line is present.
								reader.append(buffer, receivedCount);

								while(true)
								{
									lastLine = reader.readLine(false);
									if (null == lastLine)
									{
										break;
									}

									if (lastLine.indexOf("$PTAX,VISION") == 0)
									{
										// The hex text runs from just after the first comma found
										// from index 7, the one after the VISION tag, up to the
										// last '*'; "0A1F" becomes the bytes 0x0A and 0x1F. A bad
										// hex pair throws, and the catch drops that whole line
										// before imuAppend.
										String strData = lastLine.substring(lastLine.indexOf(',', 7) + 1, lastLine.lastIndexOf('*'));
										byte[] data = new byte[strData.length() / 2];
										try
										{
											for (int i = 0; i<data.length; ++i)
												data[i] = (byte) Integer.parseInt(strData.substring(i * 2, i * 2 + 2), 16);
											LibISCore.getInstance().imuAppend(data, data.length);
										}
										catch(Exception e)
										{
										}
									}
								}
							}
						});

						visionClient.open();
					}
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
				{
					// Counters restart for each new connection; the device's id-2 reply to this
					// command carries the device ID and makes the ZX receiver send the sync
					// command.
					commandSeq = 0;
					frameSeq = 0;

					byte[] bytesOut = buildCaptureCommand();
					if (deviceIO != null)
					{
						deviceIO.writeBytes(bytesOut.length, bytesOut);
					}
				}
				break;

			// TX keeps retrying the socket every 2 s; other types show an initialization error
			// once and stop.
			case MSG_CONNECT_FAILED:
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
				{
					uiHandler.sendEmptyMessageDelayed(MSG_STREAM_READY, 2000);
				}
				else
				{
					showMessageById(R.string.SYS_FS_INTI_ERROR);
					onAdjustStateChanged(false);
				}
				break;

			case MSG_POLL:
				pollPose();
				break;

			// Ends the HTTP loop, closes and drops both sockets, then calls the base finish
			// directly, because the overridden finish only posts this message again.
			case MSG_STOP:
				streaming = false;
				
				if (null != deviceIO)
				{
					deviceIO.close();
					deviceIO = null;
				}

				if (null != visionClient)
				{
					visionClient.close();
					visionClient = null;
				}

				finishActivity();
				break;

			// Result of a successful capturePhoto: the name read back from the library is stored
			// and a click on the image area is simulated, which opens the save screen for that
			// image.
			case 10:
				onAdjustStateChanged(false);
				imageFileName = msg.getData().getString("ImageFileName");
				if (null != imageFileName && !imageFileName.isEmpty())
				{
					onClick(findViewById(R.id.linearLayout_Image));
				}
				break;

			case 11:
				onAdjustStateChanged(false);
				showMessageById(R.string.string_prompt_survey_failed);
				break;

			// Requests INS information in the format of the current command type; ALPHA, ZKZT and
			// ZX send nothing here. initViews posts it once, and each stop posts it again while
			// the effective-time row has text.
			case 14:
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
				{
					DeviceConnectionManager.getInstance().sendString("GET,INS.INFO\r\n");
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence("get_INS_infor")));
				}
				else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
				{
					byte[] parameter = new byte[2];
					String sentence = CommandPacketBuilder.buildPacket((short) 0x73, parameter, 0, 0);
					DeviceConnectionManager.getInstance().sendString(sentence);
				}
				break;

			// Reads activationFlags as at least three '|' fields: an active mask, a total mask and
			// a minute count. Bit 0x40 set in the active mask hides the row; otherwise the minutes
			// are shown when the total mask has bit 0x40 and 0 when it does not, so "0|64|30"
			// shows 30 and "0|0|30" shows 0.
			case 15:
				{
					String strEffectiveTime = "";
					DelimitedRecord fieldSplitter = new DelimitedRecord();
					if (fieldSplitter.split(DeviceCommandBase.getInstance().deviceInfo.activationFlags, "\\|") >= 3)
					{
						int nSatelliteActiveMask = fieldSplitter.getInt(0);
						int nSatelliteTotalMask = fieldSplitter.getInt(1);
						int nEffectiveTime = fieldSplitter.getInt(2);
						if ((nSatelliteActiveMask & 0x40) > 0)
						{
							strEffectiveTime = "";
						}
						else
						{
							strEffectiveTime = StringUtils.format2("%s:%d(%s)", getString(R.string.string_effective_time), ((nSatelliteTotalMask & 0x40) > 0 ? nEffectiveTime : 0), getString(R.string.string_minute));
						}
					}

                    setViewText(R.id.textView_EffectiveTime, strEffectiveTime);
					// The row copies the Start button's visibility, so it disappears while a
					// recording hides that button, and it is gone whenever the text is empty.
					setViewVisibility(R.id.linearLayout_EffectiveTime, (strEffectiveTime.isEmpty() ? View.GONE : getViewVisibility(R.id.button_Start)));
				}
				break;

			// Pulls the library's current point cloud every second and redraws; once the point
			// cloud button is hidden the message is not posted again and the cycle ends.
			case 47:
				if (getViewVisibility(R.id.imageButton_PointCloud) == View.VISIBLE)
				{
					byte[] cloudBytes = LibISCore.getInstance().recordGetCloud();
					if (appendPointCloud(cloudBytes))
					{
						glSurfaceView.requestRender();
					}
					uiHandler.sendEmptyMessageDelayed(47, 1000);
				}
				break;

			// Posted by the point cloud button after it toggles: the point cloud layout is shown
			// while the button is selected, and the small frame view inside it is set to fit and
			// given the main photo view's rotation.
			case 46:
				{
					ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_PointCloud);
					setViewVisibility(R.id.linearLayout_PointCloud, (imageButton.isSelected() ? View.VISIBLE : View.GONE));
					if (imageButton.isSelected())
					{
						ImageBitmapView imageView = (ImageBitmapView) findViewById(R.id.imageView_PhotoImage);
						ImageBitmapView imageBitmap = (ImageBitmapView) findViewById(R.id.imageBitmapView);
						imageBitmap.setScaleToFit(true);
						imageBitmap.setRotateAngle(imageView.getRotateAngle());
					}
				}
				break;

			// Turns on the point cloud tools for a device whose model starts with the checked
			// prefix; the GL view and its buttons are set up only the first time, with point size
			// 2 and point count 4000000 as defaults for the Slam_Config preferences.
			case 42:
				if (DeviceCommandBase.getInstance().deviceInfo.model.indexOf("M423") == 0)
				{
					setViewVisibility(R.id.imageButton_PointCloud, View.VISIBLE);
					pointCloudView = (CustomPointCloudView) findViewById(R.id.custom_point_info_view);

					if (null == glSurfaceView)
					{
						initGlView();

						SharedPreferences sharePreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE);

						pointCloudView.setPointSize(sharePreferences.getInt("PointSize", 2));
						pointCloudView.setPointsNumber(sharePreferences.getInt("PointsNumber", 4000000));

						// The camera toggle starts selected so the small frame view and its close
						// button are visible; the toggle flips both, and the close button only
						// clears the selection.
						ImageView imageButtonGps = (ImageView) findViewById(R.id.imageButton_Camera);
						imageButtonGps.setSelected(true);
						imageButtonGps.setBackgroundResource(imageButtonGps.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
						setViewVisibility(R.id.imageBitmapView, (imageButtonGps.isSelected() ? View.VISIBLE : View.GONE));
						setViewVisibility(R.id.imageButton_Close, getViewVisibility(R.id.imageBitmapView));

						bindClickListener(R.id.imageButton_Camera, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageView imageButton = (ImageView) findViewById(R.id.imageButton_Camera);
								imageButton.setSelected(!imageButton.isSelected());

								imageButton.setBackgroundResource(imageButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
								setViewVisibility(R.id.imageBitmapView, (imageButton.isSelected() ? View.VISIBLE : View.GONE));
								setViewVisibility(R.id.imageButton_Close, getViewVisibility(R.id.imageBitmapView));
							}
						});

						bindClickListener(R.id.imageButton_Close, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageView imageButton = (ImageView) findViewById(R.id.imageButton_Camera);
								imageButton.setSelected(false);

								imageButton.setBackgroundResource(imageButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
								setViewVisibility(R.id.imageBitmapView, (imageButton.isSelected() ? View.VISIBLE : View.GONE));
								setViewVisibility(R.id.imageButton_Close, getViewVisibility(R.id.imageBitmapView));
							}
						});
					}
				}
				break;

			// Turns the point cloud tools off: the list is cleared under the same lock the
			// renderer uses, pointCloudView is dropped so drawing and touch handling stop, and the
			// button is deselected and its layout hidden if it was on.
			case 43:
				synchronized (points)
				{
					points.clear();
				}
				pointCloudView = null;

				setViewVisibility(R.id.imageButton_PointCloud, View.GONE);

				ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_PointCloud);
				if (imageButton.isSelected())
				{
					imageButton.setSelected(false);
					imageButton.setBackgroundResource((imageButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button));
					setViewVisibility(R.id.linearLayout_PointCloud, (imageButton.isSelected() ? View.VISIBLE : View.GONE));
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Calls the base finish, skipping the override below that only posts MSG_STOP.
	 */
	private void finishActivity()
	{
		super.finish();
	}
	
	/**
	 * Returns false with a toast unless the shared connection manager reports a successful
	 * connection; both start methods call it first.
	 */
	private boolean checkDeviceConnected()
	{
		if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
		{
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
			return false;
		}
		
		return true;
	}

	/**
	 * TcpSocketIo settings for the camera link: Wi-Fi mode, 0 for read timeout and poll interval,
	 * and a buffer size of 64 * 1024 * 5 = 327680; what 0 means is decided by TcpSocketIo.
	 */
	private class CameraDeviceIO extends TcpSocketIo
	{
		@Override
        protected boolean isWifiMode() {
            return true;
        }

        @Override
		protected int getReadTimeout() {
			return 0;
		}

		@Override
		protected int getBufferSize() {
			return 64 * 1024 * 5;
		}

		@Override
		protected int getPollInterval() {
			return 0;
		}
	}

	/**
	 * Wi-Fi network found by the GOOD_SURVEY start-up thread in onCreate; when set,
	 * readMjpegStream opens its connection through Network.openConnection so it goes over that
	 * network, otherwise over the default route.
	 */
	private Network ntripNetwork = null;

	/**
	 * One HTTP session on the multipart image stream: chunks of up to 196608 bytes go into
	 * receiveBuffer, each part's header lines are read until an empty line, and once
	 * Content-Length bytes are buffered they are copied out and passed to onImageFrame. Any
	 * exception ends the session, and the caller's loop opens a new one.
	 */
	private void readMjpegStream()
	{
		final int BUFFER_SIZE = 64 * 1024 * 3;
		byte[] bytes2 = new byte[BUFFER_SIZE];
		HttpURLConnection urlConnection = null;

		try
		{
			String urlString = "http://192.168.10.1:9090/?action=stream";
			URL url = new URL(urlString);

			if (null == ntripNetwork)
			{
				urlConnection = (HttpURLConnection) url.openConnection();
			}
			else
			{
				urlConnection = (HttpURLConnection) ntripNetwork.openConnection(url);
			}

			// Both timeouts are 5000 ms, so a stalled stream ends this session with an exception
			// instead of blocking the reader thread.
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.setDoInput(true);
			urlConnection.connect();

			int responseCode = urlConnection.getResponseCode();
			// A status other than 200 goes straight to disconnect, and the caller retries.
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream = urlConnection.getInputStream();

				int contentLength = 0;
				float exposureTime = 0;
				int frameId = 0;
				while (streaming)
				{
					int readLength = inputStream.read(bytes2);
					// read returns -1 at end of stream, which ends the session; a read of 0 bytes
					// just reads again.
					if (readLength < 0)
					{
						break;
					}

					if (readLength == 0)
					{
						continue;
					}

					receiveBuffer.append(bytes2, readLength);

					// Headers are parsed only between parts, and only once at least 1024 bytes are
					// buffered, so the whole header block is normally present before readLine is
					// called.
					if (contentLength <= 0)
					{
						if (receiveBuffer.available() < 1024)
						{
							continue;
						}

						String headerLine = receiveBuffer.readLine();
						while (!headerLine.isEmpty() && streaming)
						{
							if (headerLine.contains("Content-Length"))
							{
								// "Content-Length: 51234" splits on ':' into " 51234", which trims
								// to 51234; X-Frame-ID and X-Exposure are read the same way, the
								// exposure as a float.
								contentLength = GeoMath.parseInt(headerLine.split(":")[1].trim());
							}
							else if (headerLine.contains("X-Frame-ID"))
							{
								frameId = GeoMath.parseInt(headerLine.split(":")[1].trim());
							}
							else if (headerLine.contains("X-UTC"))
							{
								String strUtc = headerLine.split(":")[1].trim();
							}
							else if (headerLine.contains("X-Exposure"))
							{
								exposureTime = (float)GeoMath.parseDouble(headerLine.split(":")[1].trim());
							}

							headerLine = receiveBuffer.readLine();
						}

					}

					// The body may span several reads; while contentLength stays positive the loop
					// keeps reading without parsing headers again until the whole body is
					// buffered.
					if (receiveBuffer.available() >= contentLength)
					{
						if (frameBuffer == null || frameBuffer.length < contentLength)
						{
							frameBuffer = new byte[contentLength];
						}
						receiveBuffer.readBytesAt(frameBuffer, 0, contentLength);

						tagDateTime clsDateTime = LocationManager2.getInstance().getDateTime();
						// The frame is stamped with the receiver clock as HHMMSS.cc, so
						// 13:05:07.480 becomes "130507.48".
						String strTime = StringUtils.format2("%02d%02d%02d.%02d", clsDateTime.getHour(), clsDateTime.getMinute(), clsDateTime.getSecond(), clsDateTime.getMillisecond() / 10);

						onImageFrame(frameBuffer, 0, contentLength, frameId, exposureTime, strTime);

						// Zero makes the next pass parse the following part's headers.
						contentLength = 0;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The connection is dropped after both a normal end and an exception.
		if (urlConnection != null)
		{
			try
			{
				urlConnection.disconnect();
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Entry point for every image stream: called from socket and HTTP threads and from message -1,
	 * synchronized on the activity. With no decode running it copies the bytes, because callers
	 * reuse their buffers, and queues one decode on the UI thread; otherwise it parks the frame in
	 * the pending slot.
	 */
	private synchronized void onImageFrame(byte[] rgbData, int offset, int length, int frameId, float exposureTime, String timeUTC)
	{
		if (null == rgbData)
		{
			return;
		}

		if (!imageBusy)
		{
			imageBusy = true;

			if (null == imageBytes || imageBytes.length < length)
			{
				imageBytes = new byte[length];
			}

			System.arraycopy(rgbData, offset, imageBytes, 0, length);
			// This frame supersedes anything parked, so the slot is emptied and the -1 replay
			// after this decode finds nothing.
			pendingLength = 0;
			pendingSeq = -1;
			imageLength = length;
			imageFrameId = frameId;
			imageExposure = exposureTime;
			imageTime = timeUTC;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// decodeByteArray returns null for bytes it cannot decode; the busy flag is
					// cleared so the next arriving frame is accepted, but no -1 is posted, so a
					// parked frame waits for that next arrival.
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageLength);
					if (bitmap == null)
					{
						imageBusy = false;
						return;
					}

					ImageBitmapView imageBitmapView;
					if (getViewVisibility(R.id.linearLayout_PointCloud) == View.VISIBLE)
					{
						imageBitmapView = (ImageBitmapView) findViewById(R.id.imageBitmapView);
					}
					else
					{
						imageBitmapView = (ImageBitmapView) findViewById(R.id.imageView_PhotoImage);
					}
					imageBitmapView.setImageBitmap(bitmap);
					// rgb_width and rgb_height start as the bitmap's height and width and take the
					// bitmap's own size only at 90 or 270 degrees; these are the sizes
					// imageAppendByID receives and the strides the loops below use.
					float angle = imageBitmapView.getRotateAngle();
					int rgb_width = bitmap.getHeight();
					int rgb_height = bitmap.getWidth();
					if (Math.abs(angle - 90) < 0.0001 || Math.abs(angle - 270) < 0.0001)
					{
						rgb_width = bitmap.getWidth();
						rgb_height = bitmap.getHeight();
					}

					// copyPixelsToBuffer writes the decoded ARGB_8888 pixels as 4 bytes each with
					// red, green and blue first; the library buffer gets 3 bytes per pixel in
					// blue, green, red order.
					ByteBuffer imageBuffer = ByteBuffer.allocate(bitmap.getByteCount());
					bitmap.copyPixelsToBuffer(imageBuffer);
					int frameLength = rgb_height * rgb_width;
					byte[] bytes = imageBuffer.array();
					byte[] rgbDataDest = new byte[frameLength * 3];
					// At 90 degrees destination row i is source column i read from the bottom row
					// up; with a bitmap 4 wide and 3 tall, output pixel 0 takes source row 2,
					// column 0.
					if (Math.abs(angle - 90) < 0.0001)
					{
						for (int i = 0; i < rgb_width; ++i)
						{
							for (int j = 0; j < rgb_height; ++j)
							{
								int R = bytes[(((rgb_height - j - 1) * rgb_width + i) * 4 + 0)] & 0xFF;
								int G = bytes[(((rgb_height - j - 1) * rgb_width + i) * 4 + 1)] & 0xFF;
								int B = bytes[(((rgb_height - j - 1) * rgb_width + i) * 4 + 2)] & 0xFF;
								rgbDataDest[(i * rgb_height + j) * 3 + 0] = (byte) B;
								rgbDataDest[(i * rgb_height + j) * 3 + 1] = (byte) G;
								rgbDataDest[(i * rgb_height + j) * 3 + 2] = (byte) R;
							}
						}
					}
					else if (Math.abs(angle - 180) < 0.0001)
					{
						// At 180 degrees pixels are read from the last index backwards, so output
						// pixel 0 takes the last source pixel.
						for (int i = 0; i < rgb_height; ++i)
						{
							for (int j = 0; j < rgb_width; ++j)
							{
								int R = bytes[((rgb_height - i - 1) * rgb_width + (rgb_width - j - 1)) * 4  + 0 ] & 0xFF;
								int G = bytes[((rgb_height - i - 1) * rgb_width + (rgb_width - j - 1)) * 4  + 1 ] & 0xFF;
								int B = bytes[((rgb_height - i - 1) * rgb_width + (rgb_width - j - 1)) * 4  + 2 ] & 0xFF;
								rgbDataDest[(i * rgb_width + j) * 3 + 0] = (byte) B;
								rgbDataDest[(i * rgb_width + j) * 3 + 1] = (byte) G;
								rgbDataDest[(i * rgb_width + j) * 3 + 2] = (byte) R;
							}
						}
					}
					else if (Math.abs(angle - 270) < 0.0001)
					{
						// At 270 degrees destination row i is source column rgb_width - 1 - i read
						// top to bottom; with width 4, output row 0 comes from source column 3.
						for (int i = 0; i < rgb_width; ++i)
						{
							for (int j = 0; j < rgb_height; ++j)
							{
								int R = bytes[(j * rgb_width + (rgb_width - i - 1)) * 4 + 0 ] & 0xFF;
								int G = bytes[(j * rgb_width + (rgb_width - i - 1)) * 4 + 1 ] & 0xFF;
								int B = bytes[(j * rgb_width + (rgb_width - i - 1)) * 4 + 2 ] & 0xFF;
								rgbDataDest[(i * rgb_height + j) * 3 + 0] = (byte) B;
								rgbDataDest[(i * rgb_height + j) * 3 + 1] = (byte) G;
								rgbDataDest[(i * rgb_height + j) * 3 + 2] = (byte) R;
							}
						}
					}
					else
					{
						// Any other angle keeps pixel order and only drops alpha and swaps red and
						// blue.
						for (int i = 0; i < frameLength; ++i)
						{
							int R = bytes[i * 4 + 0] & 0xFF;
							int G = bytes[i * 4 + 1] & 0xFF;
							int B = bytes[i * 4 + 2] & 0xFF;
							rgbDataDest[i * 3 + 0] = (byte) B;
							rgbDataDest[i * 3 + 1] = (byte) G;
							rgbDataDest[i * 3 + 2] = (byte) R;
						}
					}

					// Hands the converted frame with its exposure, time text and frame id to the
					// library; the returned text is kept for the debug prompt and the count check
					// below.
					debugInfo =  LibISCore.getInstance().imageAppendByID(rgb_width, rgb_height, 16, rgbDataDest, imageExposure, imageTime, imageFrameId);
					// Field 4 of the $TSTAT sentence, counting "$TSTAT" itself as field 0, is the
					// record count: "$TSTAT,1,0,3,12*5A" gives 12. Only a change posts message 0,
					// so the folder scan runs once per new count.
					int nStartIndex = debugInfo.indexOf("$TSTAT");
					if (nStartIndex >= 0)
					{
						fieldSplitter.split(debugInfo.substring(nStartIndex, debugInfo.indexOf('*', nStartIndex)), ",");
						if (recordCount != fieldSplitter.getInt(4))
						{
							recordCount = fieldSplitter.getInt(4);
							uiHandler.sendEmptyMessage(0);
						}
					}

					// The flag is cleared before posting -1 so the replay can start the parked
					// frame straight away.
					imageBusy = false;
					uiHandler.sendEmptyMessage(-1);
				}
			});
		}
		else
		{
			// A frame with the same id as the one already parked is ignored; any other id replaces
			// it, so only the newest waiting frame is kept.
			if (pendingSeq != frameId)
			{
				if (null == pendingImage || pendingImage.length < length)
				{
					pendingImage = new byte[length];
				}

				System.arraycopy(rgbData, offset, pendingImage, 0, length);
				pendingLength = length;
				pendingSeq = frameId;
			}
		}
	}


	/**
	 * Exports the poses in the task's Pose.txt as two CSV files, "<project>_<task>.txt" with B, L,
	 * H and "<project>_<task>NEZ.txt" with grid coordinates, both followed by the attitude text.
	 * Lines without "Pos" are skipped, and if Pose.txt cannot be opened no file is written.
	 */
	private void saveSurveyPoses()
	{
		ByteBufferReader byteBufferReader = new ByteBufferReader();
		if (!byteBufferReader.open(StringUtils.format2("%s/%s/Pose.txt", ProjectManager.getInstance().getProjectImagesDir(), taskName), true))
		{
			return;
		}

		// The correction offset is reloaded so each export uses the currently saved value; it is
		// added to B, L and H before both outputs.
		BaseCorrectConfig.getInstance().load();

		SafeFileWriter safeFileWriterBLH = new SafeFileWriter(StringUtils.format2("%s/%s/%s_%s.txt", ProjectManager.getInstance().getProjectImagesDir(), taskName, ProjectManager.getInstance().getProjectName(), taskName));
		// Each output is deleted and written from scratch, and the content is finished by commit
		// after the loop.
		safeFileWriterBLH.deleteFile();
		safeFileWriterBLH.openForWrite();
		safeFileWriterBLH.writeString("Filename,B,L,H,roll,pitch,yaw\r\n");

		SafeFileWriter safeFileWriterNEh = new SafeFileWriter(StringUtils.format2("%s/%s/%s_%sNEZ.txt", ProjectManager.getInstance().getProjectImagesDir(), taskName, ProjectManager.getInstance().getProjectName(), taskName));
		safeFileWriterNEh.deleteFile();
		safeFileWriterNEh.openForWrite();
		safeFileWriterNEh.writeString("Filename,N,E,Z,roll,pitch,yaw\r\n");


		while (true)
		{
			String strLine = byteBufferReader.readLine();
			if (strLine == null)
			{
				break;
			}

			// For a line such as "IMG_1.jpg Pos[30.5,114.2,50.0] Ang[1.0,2.0,3.0]", the bracket
			// text after "Pos" gives B=30.5, L=114.2, H=50.0 before correction, the bracket text
			// after "Ang" is copied as is, and the file name is everything before the first space.
			int pos1 = strLine.indexOf("Pos");
			if (pos1 >= 0)
			{
				String strPos = strLine.substring(pos1, strLine.indexOf(']', pos1 + 1) + 1);
				strPos = strPos.substring(strPos.indexOf('[') + 1, strPos.indexOf(']'));
				String[] items = strPos.split(",");
				tagBLHCoord blhCorrect = BaseCorrectConfig.getInstance().offset;
				double B = GeoMath.parseDouble(items[0]) + blhCorrect.getLatitude();
				double L = GeoMath.parseDouble(items[1]) + blhCorrect.getLongitude();
				double H = GeoMath.parseDouble(items[2]) + blhCorrect.getAltitude();

				pos1 = strLine.indexOf("Ang");
				String strPos2 = strLine.substring(pos1, strLine.indexOf(']', pos1 + 1) + 1);
				strPos2 = strPos2.substring(strPos2.indexOf('[') + 1, strPos2.indexOf(']'));

				// B and L are written with nine decimals; H and the grid values use the project's
				// default formatting.
				safeFileWriterBLH.writeString(StringUtils.format2("%s,%.9f,%.9f,%s,%s\r\n",
						strLine.substring(0, strLine.indexOf(' ')),
						B, L, StringUtils.formatDefault(H), strPos2));

				// Grid coordinates come from the corrected B, L, H through the active coordinate
				// system.
				tagNEhCoord nehCorrect = CoordSystemSetting.getInstance().toNeh(B, L, H);
				safeFileWriterNEh.writeString(StringUtils.format2("%s,%s,%s,%s,%s\r\n",
						strLine.substring(0, strLine.indexOf(' ')),
						StringUtils.formatDefault(nehCorrect.getNorth()),
						StringUtils.formatDefault(nehCorrect.getEast()),
						StringUtils.formatDefault(nehCorrect.getHeight()),
						strPos2));
			}
		}

		safeFileWriterBLH.commit();
		safeFileWriterNEh.commit();
	}

	/**
	 * Ignored while a recording runs (recordCount 0 or more), so the activity stays open until
	 * Stop is pressed. Otherwise it clears the library log and, if the camera was initialized,
	 * shuts the library down and sends the stop command for the command type; in every case the
	 * actual close happens later in MSG_STOP.
	 */
	@Override
	public void finish()
	{
		if (recordCount >= 0)
		{
			return;
		}

		LibISCore.getInstance().setLogFile("");

		if (ProgramApplication.cameraInitialized)
		{
			ProgramApplication.cameraInitialized = false;
			LibISCore.getInstance().exit();

			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
			{
				// ALPHA blocks the calling thread for one second after its stop command before the
				// close is queued.
				DeviceConnectionManager.getInstance().sendString("SET,BIGCAMERA.STOP\r\n");

				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
			{
				DeviceConnectionManager.getInstance().sendString("SET,CAMERA.VISION.POWER,OFF\r\n");
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				DeviceConnectionManager.getInstance().sendString("SET,IS,STOP\r\n");
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
			{
				DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence(StringUtils.format2("camera,set,%d", 0))));
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
			{
				byte[] parameter = new byte[4];
				parameter[0] = 0;
				parameter[1] = 0;
				String sentence = CommandPacketBuilder.buildPacket((short) 0x63, parameter, 2, 0);
				DeviceConnectionManager.getInstance().sendString(sentence);
			}

			uiHandler.sendEmptyMessage(MSG_STOP);
		}
		else
		{
			uiHandler.sendEmptyMessage(MSG_STOP);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the low 16 bits are compared, so a request code carrying extra bits in its upper
		// half still matches.
		int activityId = requestCode & 0x0000FFFF;

		// 1774 is the antenna settings result: the antenna icon and height, in the project's
		// distance unit, are refreshed.
		if (1774 == activityId)
		{
			UnitType clsUnit = ProjectManager.getInstance().getDistanceUnit();

			ImageView imageViewAntenna = (ImageView) findViewById(R.id.imageView_Antenna);
			imageViewAntenna.setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());
			setViewText(R.id.textView_Antenna, StringUtils.format2("%s%s", StringUtils.formatWithPrecision(clsUnit.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true), clsUnit.getSymbol()));
		}
		else if (315 == activityId)
		{
			// 315 comes from the point cloud settings button: the new point size and count apply
			// to the live view if there is one and are saved to Slam_Config, where message 42,
			// initViews and the settings button read them next time.
			int pointSize = data.getIntExtra("PointSize", 2);
			int pointNumber = data.getIntExtra("PointsNumber", 4000000);
			if (pointCloudView != null)
			{
				pointCloudView.setPointSize(pointSize);
				pointCloudView.setPointsNumber(pointNumber);
			}

			SharedPreferences sharePreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharePreferences.edit();
			edit.putInt("PointSize", pointSize);
			edit.putInt("PointsNumber", pointNumber);
			edit.commit();
		}

	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		// For Start and Stop, a visible Capture button selects the capture-mode methods and
		// anything else selects continuous recording; initViews hides the button for ZX.
		switch (v.getId())
		{
			case R.id.linearLayout_AntennaSetting:
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
				break;

			// The image area opens the save screen for the last capture, does nothing while
			// recording, and otherwise opens the task library.
			case R.id.linearLayout_Image:
				if (!imageFileName.isEmpty())
				{
					intent = new Intent(this, CameraTaskPointSaveActivity.class);
					intent.putExtra("TaskName", taskName);
					intent.putExtra("TaskImageName", imageFileName);
					startActivity(intent);
				}
				else if (recordCount >= 0)
				{
				}
				else
				{
					intent = new Intent(this, CameraSurveyTaskLibraryActivity.class);
					intent.putExtra("CameraSurvey", true);
					startActivity(intent);
				}
				break;

			case R.id.button_Start:
				if (getViewVisibility(R.id.button_Capture) == View.VISIBLE)
				{
					startCaptureRecording();
				}
				else
				{
					startRecording();
				}
				break;

			case R.id.button_Stop:
				if (getViewVisibility(R.id.button_Capture) == View.VISIBLE)
				{
					stopCaptureRecording();
				}
				else
				{
					stopRecording();
				}
				break;

			case R.id.button_Capture:
				capturePhoto();
				break;

			case R.id.button_Register:
				intent = new Intent(this, ImuActivateActivity.class);
				intent.putExtra("CameraSurvey", true);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Order: views first (initViews also posts message 14), then library logging and calibration,
	 * then the socket with one receiver chosen by command type, then the first connection message.
	 * When no calibration text is available here, the ZX 0x0108 reply can supply it later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera_survey);

		initViews();

		calibrationParams = DeviceCommandBase.getInstance().getDeviceName();

		String dbgFile = "";
		if (!AppUtils.debugFileName.isEmpty()) {
			// The library log sits next to the app's debug file with "Debug" replaced by
			// "Lib_Camera" and ".dbg" by ".txt", so "Debug_01.dbg" becomes "Lib_Camera_01.txt";
			// with no debug file an empty name is passed.
			dbgFile = ProjectManager.getInstance().getDebugDir() + "/" + AppUtils.debugFileName.replace("Debug", "Lib_Camera").replace(".dbg", ".txt");
		}
		LibISCore.getInstance().setLogFile(dbgFile);
		LibISCore.getInstance().setCameraInfo(DeviceCommand2.getInstance().getCommandType().getBrandName(), DeviceCommandBase.getInstance().deviceInfo.cameraModel, 0.003f);

		if (!calibrationParams.isEmpty())
		{
			// Marks the library as initialized so finish calls exit and sends the stop command;
			// the ZX receiver checks the same flag so it does not initialize a second time.
			ProgramApplication.cameraInitialized = true;

			fieldSplitter.split(calibrationParams, "\\|");
			// Field indices follow the layout described on calibrationParams: 9 to 23 for K, then
			// 1 to 3, 4 and 5, and 6 to 8 for the three small arrays.
			double[] K = new double[15];
			for (int i = 0; i < 15; ++i)
			{
				K[i] = fieldSplitter.getDouble(i + 9);
			}
			double K0[] = new double[3];
			K0[0] = fieldSplitter.getDouble(1);
			K0[1] = fieldSplitter.getDouble(2);
			K0[2] = fieldSplitter.getDouble(3);

			double dist[] = new double[2];
			dist[0] = fieldSplitter.getDouble(4);
			dist[1] = fieldSplitter.getDouble(5);

			double imu2Cam[] = new double[3];
			imu2Cam[0] = fieldSplitter.getDouble(6);
			imu2Cam[1] = fieldSplitter.getDouble(7);
			imu2Cam[2] = fieldSplitter.getDouble(8);

			LibISCore.getInstance().init3(K0, dist, imu2Cam, K);
		}

		// Connect results arrive through the listener as MSG_RECORD_STATE or MSG_CONNECT_FAILED;
		// disconnects are ignored.
		deviceIO = new CameraDeviceIO();
		receiveBuffer = new ByteBufferReader(1024 * 64 * 15);

		deviceIO.setListener(new IoListener()
		{
			@Override
			public void onDisconnected() {
			}

			@Override
			public void onConnectResult(boolean success)
			{
				uiHandler.sendEmptyMessage(success ? MSG_RECORD_STATE : MSG_CONNECT_FAILED);
			}
		});

		deviceIO.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

		ImageBitmapView imageBitmapView = (ImageBitmapView) findViewById(R.id.imageView_PhotoImage);
		// Initial rotation of the photo view comes from the device; the decode step reads it back
		// to choose the pixel reordering.
		imageBitmapView.setRotateAngle(DeviceCommandBase.getInstance().getAngleLimit(2));

		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			// TX frames: sync bytes 33 CC AA 55, exposure float at byte 13, frame id at 17,
			// little-endian image length at 21 to 24, then 25 header bytes, the image and 4
			// trailing bytes, so a frame is length + 29 bytes. A length field of 00 10 00 00 gives
			// 4096 and needs 4125 bytes buffered.
			deviceIO.setReceiver(new ReceiverCallback() {
				@Override
				public void onReceiverCallBack(int receivedCount, byte[] buffer) {
					receiveBuffer.append(buffer, receivedCount);

					// 32 bytes cover the fixed header; a non-matching start byte is dropped one at
					// a time until the sync is found.
					while (receiveBuffer.available() >= 32)
					{
						if ((((int) receiveBuffer.byteAt(0)) & 0xFF) != 0x33 ||
							(((int) receiveBuffer.byteAt(1)) & 0xFF) != 0xCC ||
							(((int) receiveBuffer.byteAt(2)) & 0xFF) != 0xAA ||
							(((int) receiveBuffer.byteAt(3)) & 0xFF) != 0x55)
						{
							receiveBuffer.skip(1);
							continue;
						}

                        int nPackageID = (int)receiveBuffer.byteAt(4);
                        int packageLength = (receiveBuffer.byteAt(24) << 24) & 0xFF000000 |
								(receiveBuffer.byteAt(23) << 16) & 0x00FF0000 |
								(receiveBuffer.byteAt(22) << 8) & 0x0000FF00 |
								receiveBuffer.byteAt(21) & 0x000000FF;
						// A length outside 0 to 466944 means a false sync, so the four sync bytes
						// are skipped and scanning resumes.
						if (packageLength < 0 || packageLength > 466944)
						{
							receiveBuffer.skip(4);
							continue;
						}

						// The frame is incomplete; the loop waits for the next callback with the
						// partial frame still buffered.
						if (receiveBuffer.available() < packageLength + 29)
						{
							break;
						}


						if (frameBuffer == null || frameBuffer.length < packageLength + 29)
						{
							frameBuffer = new byte[packageLength + 29];
						}

						receiveBuffer.readBytes(frameBuffer, packageLength + 29);

						float exposureTime = ByteUtils.readFloatLE(frameBuffer, 13);
						int frameId = ByteUtils.readIntLE(frameBuffer, 17);

						tagDateTime clsDateTime = LocationManager2.getInstance().getDateTime();
						String strTime = StringUtils.format2("%02d%02d%02d.%02d", clsDateTime.getHour(), clsDateTime.getMinute(), clsDateTime.getSecond(), clsDateTime.getMillisecond() / 10);

						// The image starts after the 25-byte header; the receiver clock supplies
						// the time text as in readMjpegStream.
						onImageFrame(frameBuffer, 25, packageLength, frameId, exposureTime, strTime);
					}
				}
			});

			uiHandler.sendEmptyMessage(MSG_START_STREAM);
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
		{
			// ALPHA frames come in two shapes: a marker "@@@" with a 4-byte big-endian length, the
			// image and an 11-byte ASCII trailer, or a separate 4-byte length read followed by the
			// image and trailer. Once a marker has been seen, headerFound stays true and only the
			// marker form is parsed.
			deviceIO.setReceiver(new ReceiverCallback() {

				private boolean headerFound = false;
				private byte[]  header = new byte[11];
				private String  stamp = "";
				private int stampIndex = 0;

				private int frameLen = 0;

				@Override
				public void onReceiverCallBack(int receivedCount, byte[] buffer) {

					if (receivedCount >= 3 && buffer[0] == 0x40 && buffer[1] == 0x40 && buffer[2] == 0x40)
					{
						headerFound = true;
					}

					// A 4-byte read before any marker is a length prefix: 00 01 00 00 gives 65536.
					// The buffer is reset so the image that follows starts at position 0.
					if (!headerFound && receivedCount == 4)
					{
						frameLen = (buffer[0] << 24) & 0xFF000000 |
								(buffer[1] << 16) & 0x00FF0000 |
								(buffer[2] << 8)  & 0x0000FF00 |
								 buffer[3]        & 0x000000FF;

						receiveBuffer.reset();
						return;
					}


					receiveBuffer.append(buffer, receivedCount);

					while (receiveBuffer.available() >= 20)
					{
						if (headerFound && ((((int) receiveBuffer.byteAt(0)) & 0xFF) != 0x40 ||
							(((int) receiveBuffer.byteAt(1)) & 0xFF) != 0x40 ||
							(((int) receiveBuffer.byteAt(2)) & 0xFF) != 0x40))
						{
							receiveBuffer.skip(1);
							continue;
						}

						if ( headerFound )
						{
							// Marker form: length at bytes 3 to 6, and the frame needs 7 header
							// bytes, the image and 11 trailer bytes, so length + 18.
							frameLen = (receiveBuffer.byteAt(3) << 24) & 0xFF000000 |
									(receiveBuffer.byteAt(4) << 16) & 0x00FF0000 |
									(receiveBuffer.byteAt(5) << 8)  & 0x0000FF00 |
									 receiveBuffer.byteAt(6)        & 0x000000FF;

							if (frameLen < 0 || frameLen > 466944)
							{
								receiveBuffer.skip(4);
								continue;
							}

							if (receiveBuffer.available() < frameLen + 18)
							{
								break;
							}

							// Drops the marker and length so the image starts at position 0 for
							// the shared read below.
							receiveBuffer.skip(7);
						}
						else
						{
							// Prefix form: a length already taken from a 4-byte read is kept,
							// otherwise it is read from the first 4 bytes. An invalid length
							// resets the buffer and discards everything received.
							if (frameLen == 0)
							{
								frameLen = (receiveBuffer.byteAt(0) << 24) & 0xFF000000 |
										(receiveBuffer.byteAt(1) << 16) & 0x00FF0000 |
										(receiveBuffer.byteAt(2) << 8)  & 0x0000FF00 |
										 receiveBuffer.byteAt(3)        & 0x000000FF;

								receiveBuffer.skip(4);

								if (frameLen < 0 || frameLen > 466944)
								{
									frameLen = -1;
								}
							}

							if (frameLen < 0)
							{
								receiveBuffer.reset();
								return;
							}

							if (receiveBuffer.available() < frameLen + 11)
							{
								break;
							}
						}

						if (frameBuffer == null || frameBuffer.length < frameLen)
						{
							frameBuffer = new byte[frameLen];
						}

						receiveBuffer.readBytes(frameBuffer, frameLen);
						// Trailer: three ASCII digits of frame id, two digits of exposure in
						// thousandths ("25" gives 0.025) and six characters of time.
						receiveBuffer.readBytes(header, 11);

						int frameId= GeoMath.parseInt(new String(header, 0, 3));
						float exposureTime = (float) (GeoMath.parseInt(new String(header, 3, 2)) * 0.001);
						String strTime = new String(header, 5, 6);
						// Frames within one second get hundredths in steps of 5: the first three
						// stamped "120304" become "120304.00", "120304.05" and "120304.10", and a
						// new second restarts at ".00".
						if (!stamp.equals(strTime))
						{
							stamp = strTime;
							stampIndex = 0;
						}

						onImageFrame(frameBuffer, 0, frameLen, frameId, exposureTime, stamp + StringUtils.format2(".%02d", stampIndex * 5));
						++stampIndex;

						// Zero makes the next frame take its length afresh.
						frameLen = 0;
					}
				}
			});

			uiHandler.sendEmptyMessage(MSG_START_STREAM);
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
		{
			// SINGULAR data mixes binary packets starting AA 44 18 that carry images and records
			// starting with a three-letter ASCII marker that go to imuAppend; anything else is
			// dropped one byte at a time. The loop needs more than 20 bytes before it looks.
			deviceIO.setReceiver(new ReceiverCallback() {

				private byte[] buffer = null;

				@Override
				public void onReceiverCallBack(int receivedCount, byte[] buffer2) {

					receiveBuffer.append(buffer2, receivedCount);

					while (receiveBuffer.available() > 20)
					{
						if (receiveBuffer.byteAt(0) != 'f' || receiveBuffer.byteAt(1) != 'm' || receiveBuffer.byteAt(2) != 'i')
						{
							if ((((int) receiveBuffer.byteAt(0)) & 0xFF) == 0xAA &&
								(((int) receiveBuffer.byteAt(1)) & 0xFF) == 0x44 &&
								(((int) receiveBuffer.byteAt(2)) & 0xFF) == 0x18)
							{
								// Byte 3 is the header length (0 is taken as 20), bytes 4 and 5
								// the message id and bytes 12 to 15 the body length; the packet is
								// header + body + a 4-byte CRC32, so a 28-byte header with a
								// 1000-byte body needs 1032 bytes.
								int packageLength = ((int) receiveBuffer.byteAt(3)) & 0xFF;
								if (packageLength <= 0)
								{
									packageLength = 20;
								}

								if (receiveBuffer.available() < packageLength)
								{
									break;
								}

								int headerLength = packageLength;
								int messageId = (((int) receiveBuffer.byteAt(4)) & 0xFF) | ((((int) receiveBuffer.byteAt(5)) & 0xFF) <<8);

								packageLength = ((((int) receiveBuffer.byteAt(12)) & 0xFF) |
										(((int) receiveBuffer.byteAt(13)) & 0xFF) << 8 |
										(((int) receiveBuffer.byteAt(14)) & 0xFF) << 16 |
										(((int) receiveBuffer.byteAt(15)) & 0xFF) << 24) + packageLength;

								packageLength += 4;

								// A negative total or one above 2359296 means a false sync; the
								// first 4 bytes are skipped and scanning resumes.
								if (packageLength < 0 || packageLength > 2359296)
								{
									receiveBuffer.skip(4);
									continue;
								}

								if (receiveBuffer.available() < packageLength)
								{
									break;
								}

								if (buffer == null || buffer.length < packageLength)
								{
									buffer = new byte[packageLength];
								}

								receiveBuffer.readBytes(buffer, packageLength);

								// The CRC covers everything but the last 4 bytes; a packet that
								// fails it, has an id other than 100 or is too short for the
								// 24-byte image header is consumed and dropped.
								int checksum = (int) CommandPacketBuilder.calcCrc32(buffer, 0, packageLength - 4);
								int checksum2 = ByteUtils.readIntLE(buffer, packageLength - 4);
								if (checksum != checksum2)
								{
									continue;
								}

								if (messageId != 100)
								{
									continue;
								}

								if (headerLength + 24 > packageLength - 4)
								{
									continue;
								}

								// Image header after the packet header: exposure float at +8, time
								// as a float at +12, frame id at +16, image length at +20 and the
								// image from +24; the length must fit inside the packet before the
								// CRC.
								int nGroup = (int) buffer[headerLength];
								float exposureTime = ByteUtils.readFloatLE(buffer, headerLength + 8);
								float utc = ByteUtils.readFloatLE(buffer, headerLength + 12);
								int frameId = ByteUtils.readIntLE(buffer, headerLength + 16);

								// The float time keeps whole seconds and two decimals: 123456.75
								// gives "123456.75", and 5.5 gives "000005.50".
								String strUTC = String.format("%06d.%02d", (int)utc, (int)((utc - (int)utc) * 100));
								int length = ByteUtils.readIntLE(buffer, headerLength + 20);
								if (length < 0 || length > packageLength - 4 - (headerLength + 24))
								{
									continue;
								}

								onImageFrame(buffer, headerLength + 24, length, frameId, exposureTime, strUTC);

								continue;
							}
							else
							{
								receiveBuffer.skip(1);
								continue;
							}
						}

						// Marker records: 'a' or 'v' as the fourth byte means a 92-byte record and
						// 'c' a 44-byte one, each passed whole to imuAppend; any other fourth byte
						// is dropped as noise.
						if (receiveBuffer.byteAt(3) == 'a' || receiveBuffer.byteAt(3) == 'v')
						{
							if (receiveBuffer.available() < 92)
							{
								break;
							}

							if (buffer == null || buffer.length < 100)
							{
								buffer = new byte[100];
							}

							receiveBuffer.readBytes(buffer, 92);
							LibISCore.getInstance().imuAppend(buffer, 92);

							continue;
						}
						else if (receiveBuffer.byteAt(3) != 'c')
						{
							receiveBuffer.skip(1);
							continue;
						}

						if (receiveBuffer.available() < 44)
						{
							break;
						}

						if (buffer == null || buffer.length < 100)
						{
							buffer = new byte[100];
						}

						receiveBuffer.readBytes(buffer, 44);
						LibISCore.getInstance().imuAppend(buffer, 44);
					}
				}
			});

			uiHandler.sendEmptyMessage(MSG_START_STREAM);
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
		{
			// GOOD_SURVEY sends every socket byte straight to imuAppend; images come over HTTP in
			// readMjpegStream instead. A thread looks for the Wi-Fi network every 200 ms for up to
			// 3 s and posts MSG_START_STREAM once it has one; if none appears, no start message is
			// posted.
			deviceIO.setReceiver(new ReceiverCallback() {

				@Override
				public void onReceiverCallBack(int receivedCount, byte[] buffer) {

					LibISCore.getInstance().imuAppend(buffer, receivedCount);
				}
			});

			DeviceConnectionManager.getInstance().sendString(GartaTorCommand.buildSentence("get_INS_infor") + "\r\n");

			new Thread(new Runnable() {
				@Override
				public void run() {

					long lTimeStart = System.currentTimeMillis();
					while (System.currentTimeMillis() - lTimeStart < 3000)
					{
						ntripNetwork = WifiNetworkHelper.getInstance().getNetwork();
						if (null == ntripNetwork)
						{
							WifiNetworkHelper.getInstance().requestNetwork();
						}
						else {
							uiHandler.sendEmptyMessage(MSG_START_STREAM);
							break;
						}

						try {
							Thread.sleep(200);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
		{
			// ZKZT frames: ASCII "+++," then frame id, exposure, time and image length separated
			// by commas, a comma, the image bytes and "---". Each text field is read one byte at a
			// time and cut off after a few characters, and a length outside 0 to 466944 skips four
			// bytes.
			deviceIO.setReceiver(new ReceiverCallback() {

				int totalReceived = 0;
				@Override
				public void onReceiverCallBack(int receivedCount, byte[] buffer) {

					totalReceived += receivedCount;

					receiveBuffer.append(buffer, receivedCount);

					while (receiveBuffer.available() >= 30)
					{
						if ((((int) receiveBuffer.byteAt(0)) & 0xFF) != '+' ||
								(((int) receiveBuffer.byteAt(1)) & 0xFF) != '+' ||
								(((int) receiveBuffer.byteAt(2)) & 0xFF) != '+' ||
								(((int) receiveBuffer.byteAt(3)) & 0xFF) != ',')
						{
							receiveBuffer.skip(1);
							continue;
						}

						String strFrameID = "";
						int index = 4;
						while (receiveBuffer.byteAt(index) != ',')
						{
							strFrameID += (char)receiveBuffer.byteAt(index++);
							if (strFrameID.length() > 6)
							{
								break;
							}
						}

						int frameID = GeoMath.parseInt(strFrameID);

						index++;
						String strExposureTime = "";
						while (receiveBuffer.byteAt(index) != ',')
						{
							strExposureTime += (char)receiveBuffer.byteAt(index++);
							if (strExposureTime.length() > 10)
							{
								break;
							}
						}
						float exposureTime = (float) GeoMath.parseDouble(strExposureTime);

						index++;
						String strTimeUTC = "";
						while (receiveBuffer.byteAt(index) != ',')
						{
							strTimeUTC += (char)receiveBuffer.byteAt(index++);
							if (strTimeUTC.length() > 10)
							{
								break;
							}
						}

						index++;
						String strDataLength = "";
						while (receiveBuffer.byteAt(index) != ',')
						{
							strDataLength += (char)receiveBuffer.byteAt(index++);
							if (strDataLength.length() > 10)
							{
								break;
							}
						}

						int packageLength = GeoMath.parseInt(strDataLength);
						if (packageLength < 0 || packageLength > 466944)
						{
							receiveBuffer.skip(4);
							continue;
						}

						// index ends on the comma after the length, so the frame needs index + 1
						// header bytes, the image and 3 trailer bytes; with index + 1 = 27 and a
						// 5000-byte image that is 5030 bytes.
						if (receiveBuffer.available() < index + 1 + packageLength + 3)
						{
							break;
						}

						// The header is consumed before the trailer check, so a frame without
						// "---" after it is dropped and scanning restarts inside its image bytes
						// looking for the next "+++,".
						receiveBuffer.skip(index + 1);

						if ((((int) receiveBuffer.byteAt(packageLength)) & 0xFF) != '-' ||
								(((int) receiveBuffer.byteAt(packageLength + 1)) & 0xFF) != '-' ||
								(((int) receiveBuffer.byteAt(packageLength + 2)) & 0xFF) != '-')
						{
							continue;
						}

						if (frameBuffer == null || frameBuffer.length < packageLength + 3)
						{
							frameBuffer = new byte[packageLength + 3];
						}

						receiveBuffer.readBytes(frameBuffer, packageLength + 3);
						// The trailer is read together with the image but only the image length is
						// passed on.
						onImageFrame(frameBuffer, 0, packageLength, frameID, exposureTime, strTimeUTC);
					}
				}
			});

			uiHandler.sendEmptyMessage(MSG_STREAM_READY);
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
		{
			// ZX frames: sync A5 A4, a 16-bit checksum at bytes 2 and 3, total length at 4 to 7,
			// command id at 10 and 11, a data-length field at 16, and type-length-value sections
			// from byte 20 up to byte 16 + that value. Each section has a 2-byte type, a 2-byte
			// length and that many value bytes; a value of 12 leaves sections in bytes 20 to 27.
			deviceIO.setReceiver(new ReceiverCallback()
			{
				// 接收包承载数据缓冲区
				private byte[] payload = null;

				private byte[] frame = null;

				@Override
				public void onReceiverCallBack(int receivedCount, byte[] buffer)
				{
					// Every callback refreshes lastFrameTime; pollPose treats more than 500 ms
					// without data as a lost link.
					lastFrameTime = System.currentTimeMillis();

					receiveBuffer.append(buffer, receivedCount);

					while (receiveBuffer.available() >= 20)
					{
						if ((((int) receiveBuffer.byteAt(0)) & 0xFF) != 0xA5 ||
								(((int) receiveBuffer.byteAt(1)) & 0xFF) != 0xA4)
						{
							receiveBuffer.skip(1);
							continue;
						}

						// 包长
						int nFrameLength = (receiveBuffer.byteAt(7) << 24) & 0xFF000000 |
								(receiveBuffer.byteAt(6) << 16) & 0x00FF0000 |
								(receiveBuffer.byteAt(5) << 8) & 0x0000FF00 |
								receiveBuffer.byteAt(4) & 0x000000FF;
						// The total length counts the whole frame including its header; an
						// out-of-range length skips the two sync bytes.
						if (nFrameLength < 0 || nFrameLength > 466944)
						{
							receiveBuffer.skip(2);
							continue;
						}

						// 校验和
						int nCheckSum = (receiveBuffer.byteAt(3) << 8) & 0x0000FF00 |
								receiveBuffer.byteAt(2) & 0x000000FF;

						if (nFrameLength <= 0 || receiveBuffer.available() < nFrameLength)
						{
							break;
						}


						if (frame == null || frame.length < nFrameLength)
						{
							frame = new byte[nFrameLength];
						}

						receiveBuffer.readBytes(frame, nFrameLength);

						// A checksum of 0 is accepted unchecked; otherwise it must match
						// Checksum.calculate over bytes 8 to the end. A mismatched frame is
						// already consumed, and two more bytes are then skipped.
						if (nCheckSum != 0 && nCheckSum != Checksum.calculate(frame, 8, nFrameLength - 8))
						{
							receiveBuffer.skip(2);
							continue;
						}

						byte nCommandGroup = frame[9];
						int nCommandID = frame[11] << 8 & 0x0000FF00 |
								frame[10] & 0x000000FF;

						// Id 2 reply: the section of type 0x0102 gives the one-byte device ID that
						// later messages are matched against, and the sync command follows.
						if (nCommandID == 2)
						{
							int nMark = ByteUtils.readIntLE(frame, 16);

							int nOffset = 20;
							int nDeviceID = 0;

							// Section
							while (nOffset < 16 + nMark)
							{
								int nType = frame[nOffset + 1] << 8 & 0x0000FF00 |
										frame[nOffset] & 0x000000FF;
								int nLength = frame[nOffset + 3] << 8 & 0x0000FF00 |
										frame[nOffset + 2] & 0x000000FF;

								if (nType == 0x0102)	//	Device ID
								{
									nDeviceID = frame[nOffset + 4];
								}

								nOffset += 4 + nLength;
							}

							deviceId = nDeviceID;

							byte[] bytes = buildSyncCommand();
							if (deviceIO != null)
							{
								deviceIO.writeBytes(bytes.length, bytes);
							}
						}
						else if (nCommandID == 0x0102)
						{
							int nMark = ByteUtils.readIntLE(frame, 16);

							// Stores the sequence reported by the device; pollPose echoes it back
							// in each trigger command.
							frameSeq = ByteUtils.readIntLE(frame, 20);
						}
						else if (nCommandID == 0x0103)	//	Image
						{
							// Image frame: sections can set the display rotation, frame id and
							// exposure, and the image bytes are everything after the last section.
							int nMark = ByteUtils.readIntLE(frame, 16);

							int nOffset = 20;
							int frameId = -1;
							float exposureTime = 0.0f;

							// Section
							while (nOffset < 16 + nMark)
							{
								int nType = frame[nOffset + 1] << 8 & 0x0000FF00 |
										frame[nOffset] & 0x000000FF;
								int nLength = frame[nOffset + 3] << 8 & 0x0000FF00 |
										frame[nOffset + 2] & 0x000000FF;

								if (nType == 0x0003)
								{
									ByteUtils.readLongLE(frame, nOffset + 4);
								}
								else if (nType == 0x0009)	//	Rotate angle
								{
									float angle = ByteUtils.readFloatLE(frame, nOffset + 4);
									((ImageBitmapView) findViewById(R.id.imageView_PhotoImage)).setRotateAngle(angle);
									((ImageBitmapView) findViewById(R.id.imageBitmapView)).setRotateAngle(angle);
								}
								else if (nType == 0x000E)	//	Frame ID
								{
									frameId = ByteUtils.readIntLE(frame, nOffset + 4);
								}
								else if (nType == 0x000F)	//	Exposure time
								{
									exposureTime = ByteUtils.readFloatLE(frame, nOffset + 4);
								}

								nOffset += 4 + nLength;
							}

							tagDateTime clsDateTime = LocationManager2.getInstance().getDateTime();
							String strTime = StringUtils.format2("%02d%02d%02d.%02d", clsDateTime.getHour(), clsDateTime.getMinute(), clsDateTime.getSecond(), clsDateTime.getMillisecond() / 10);

							// With a 2000-byte frame whose sections end at 48, onImageFrame gets
							// the image from offset 48 with length 1952; the frame id stays -1 if
							// no section carries it.
							onImageFrame(frame, nOffset, nFrameLength - nOffset, frameId, exposureTime, strTime);
						}
						else if (nCommandID == 0x0105)
						{
							int nMark = ByteUtils.readIntLE(frame, 16);
						}
						else if (nCommandID == 0x0106)	//	Imu
						{
							int nMark = ByteUtils.readIntLE(frame, 16);

							if (payload == null || payload.length < nFrameLength - 20)
							{
								payload = new byte[nFrameLength - 20];
							}

							// The bytes from 20 to the end go to imuAppend only when the
							// data-length field equals 4.
							if (nMark == 4)
							{
								System.arraycopy(frame, 20, payload, 0, nFrameLength - 20);
								LibISCore.getInstance().imuAppend(payload, nFrameLength - 20);
							}
						}
						else if (nCommandID == 0x0108)
						{
							// Configuration reply: type 0x000b groups for this device give the set
							// shutter and gain and the calibration values, type 0x000d groups the
							// values the device reports back; groups for other device IDs are
							// skipped by their length.
							int nMark = ByteUtils.readIntLE(frame, 16);

							int nOffset = 20;

							short shutterQuality = 0;
							short gainQuality = 0;
							short shutterSet = 0;
							short gainSet = 0;

							// Section
							while (nOffset < 16 + nMark)
							{
								int nType = frame[nOffset + 1] << 8 & 0x0000FF00 |
										frame[nOffset] & 0x000000FF;
								int nLength = frame[nOffset + 3] << 8 & 0x0000FF00 |
										frame[nOffset + 2] & 0x000000FF;

								if (nType == 0x000b)	//	Info group
								{
									int mark = ByteUtils.readIntLE(frame, nOffset + 4);
									if (deviceId != mark)
									{
										nOffset += 4 + nLength;
										continue;
									}

									double[] K0 = new double[3];
									double[] Dist = new double[2];
									double[] imu2Cam = new double[3];
									double[] K33 = new double[15];

									shutterSet = ByteUtils.readShortLE(frame, nOffset + 8);
									gainSet = ByteUtils.readShortLE(frame, nOffset + 10);

									ImageBitmapView imageBitmapView2 = (ImageBitmapView) findViewById(R.id.imageView_PhotoImage);
									// At 90 or 270 degrees shutter and gain swap places in Dist;
									// the same order reaches init3 and fields 4 and 5 of
									// calibrationParams.
									if (Math.abs(imageBitmapView2.getRotateAngle() - 90) < 0.0001 || Math.abs(imageBitmapView2.getRotateAngle() - 270) < 0.0001)
									{
										Dist[1] = shutterSet;
										Dist[0] = gainSet;
									}
									else
									{
										Dist[0] = shutterSet;
										Dist[1] = gainSet;
									}

									K0[0] = ByteUtils.readFloatLE(frame, nOffset + 12);
									K0[1] = ByteUtils.readFloatLE(frame, nOffset + 16);
									K0[2] = ByteUtils.readFloatLE(frame, nOffset + 20);

									//IMU
									imu2Cam[0] = ByteUtils.readFloatLE(frame, nOffset + 24);
									imu2Cam[1] = ByteUtils.readFloatLE(frame, nOffset + 28);
									imu2Cam[2] = ByteUtils.readFloatLE(frame, nOffset + 32);

									//K
									for (int i = 0; i < 15; ++i)
									{
										K33[i] = ByteUtils.readDoubleLE(frame, nOffset + 36 + i * 8);
									}

									// Only the first reply initializes the library, and the text
									// built here uses the field layout onCreate parses, so it can
									// be stored with each recording.
									if (!ProgramApplication.cameraInitialized)
									{
										ProgramApplication.cameraInitialized = true;

										calibrationParams = StringUtils.format2("0|%.6f|%.6f|%.6f|%.1f|%.1f|%.6f|%.6f|%.6f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f|%.8f",
												K0[0],
												K0[1],
												K0[2],
												Dist[0],
												Dist[1],
												imu2Cam[0],
												imu2Cam[1],
												imu2Cam[2],
												K33[0],
												K33[1],
												K33[2],
												K33[3],
												K33[4],
												K33[5],
												K33[6],
												K33[7],
												K33[8],
												K33[9],
												K33[10],
												K33[11],
												K33[12],
												K33[13],
												K33[14]
										);

										LibISCore.getInstance().init3(K0, Dist, imu2Cam, K33);
									}
								}
								else if (nType == 0x000d)	//	Force group
								{
									byte mark = frame[nOffset + 4 ];
									if (deviceId == mark)
									{
										shutterQuality = ByteUtils.readShortLE(frame, nOffset + 5);
										gainQuality = ByteUtils.readShortLE(frame, nOffset + 7);
									}
								}

								nOffset += 4 + nLength;
							}

							byte[] bytes;
							// When the reported values differ from the set ones, the set values
							// are sent back in a config command; once they match, a status command
							// with 4 is sent and polling starts 100 ms later.
							if (shutterQuality != shutterSet || gainQuality != gainSet)
							{
								bytes = buildConfigCommand(deviceId, shutterSet, gainSet);
								if (deviceIO != null)
								{
									deviceIO.writeBytes(bytes.length, bytes);
								}
							}
							else
							{
								bytes = buildStatusCommand(4);
								if (deviceIO != null)
								{
									deviceIO.writeBytes(bytes.length, bytes);
								}

								uiHandler.sendEmptyMessageDelayed(MSG_POLL, 100);
							}
						}
						else if (nCommandID == 0x010A)
						{
							// Id 0x010A also sends the status command with 4 and starts polling
							// after 100 ms.
							int nMark = ByteUtils.readIntLE(frame, 16);

							byte[] bytes = buildStatusCommand(4);
							if (deviceIO != null)
							{
								deviceIO.writeBytes(bytes.length, bytes);
							}

							uiHandler.sendEmptyMessageDelayed(MSG_POLL, 100);
						}
					}
				}
			});

			uiHandler.sendEmptyMessage(MSG_START_STREAM);
		}

		// The coordinate sensor mode is switched to INS if it is not already, and tilt survey mode
		// is turned on for the whole screen.
		MeasureMode2 coordinatesensorMode = SoftwareSettings.getInstance().getValidCoordinateSensorMode();
		if (coordinatesensorMode != MeasureMode2.MODE_SENSOR_INS)
		{
			SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_INS);
		}
		DeviceConnectionManager.getInstance().setTiltSurveyMode(true);
	}
	
	/**
	 * 用于消息的监听
	 * @param event
	 */
	public void onEventMainThread(EventMessages.TitleRefreshEvent event) {
		((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
	}

	/**
	 * Drawing callback for SceneRenderer, run on the GL thread; with RENDERMODE_WHEN_DIRTY that
	 * follows requestRender. Beyond clearing it draws nothing with GL: it sets the orbit camera
	 * view, reads the matrices and viewport back and projects each point into window coordinates
	 * for the 2D point view.
	 */
	private Scene glRenderer = new Scene()
	{
		@Override
		public void draw(GL10 gl) {
			gl.glClearColor(0f, 0f, 0f, 1.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

			gl.glLoadIdentity();


			GLU.gluLookAt(gl, orbitCamera.getPositionX() + orbitCamera.getPanX(), orbitCamera.getPositionY() + orbitCamera.getPanY(), orbitCamera.getPositionZ(),
					orbitCamera.getPanX(), orbitCamera.getPanY(), 0,
					orbitCamera.getOffsetX(), orbitCamera.getOffsetY(), orbitCamera.getOffsetZ());

			float[] model = new float[16];
			float[] view = new float[16];
			int[] viewport = new int[16];

			// projection matrix, modelview matrix, viewport
			GLES20.glGetFloatv(0x0BA7, view, 0);
			GLES20.glGetFloatv(0x0BA6, model, 0);
			GLES20.glGetIntegerv(0x0BA2, viewport, 0);

			// pointCloudView is read once because the UI thread may set it to null during drawing.
			CustomPointCloudView cloudView = pointCloudView;
			if (null != cloudView)
			{
				cloudView.clear();
				synchronized (points)
				{
					// x and y are centred on the bounding box centre, while z is used as stored.
					float offsetX = (float)pointOffset.getCenterX();
					float offsetY = (float)pointOffset.getCenterY();
					float offsetZ = (float)pointOffset.getCenterZ();

					float[] pos = new float[3];

					for (int i = 0; i < points.size(); ++i)
					{
						PointSample point = points.get(i);
						// The projected window x and y plus the point's colour become one 2D
						// point; postInvalidate is used because this runs off the UI thread.
						GLU.gluProject(point.x - offsetX, point.y - offsetY, point.z, model, 0, view, 0, viewport, 0, pos, 0);
						CustomPointCloudView.Point2 point2 = new CustomPointCloudView.Point2(pos[0], pos[1], point.color);

						cloudView.addPoint(point2);
					}
				}

				cloudView.postInvalidate();
			}
		}
	};

	/**
	 * Bounding box of every point in the list; it is reset when points are added to an empty list,
	 * and its centre shifts the cloud in x and y during rendering.
	 */
	private BoundingBox pointOffset = new BoundingBox();
	/**
	 * Points gathered from the library; appendPointCloud adds to it, both start methods and
	 * message 43 clear it, and the renderer reads it, all under this list's own lock.
	 */
	private ArrayList<PointSample> points = new ArrayList<PointSample>();

	public static class PointSample
	{
		public float x;
		public float y;
		public float z;
		public int color;
	}

	/**
	 * Decodes one buffer from recordGetCloud and appends its points, returning false for null or
	 * at most 24 bytes and true otherwise. Each point is 15 bytes, three little-endian floats then
	 * R, G, B; bytes after the last whole point, at least 24, are not read, so a 324-byte buffer
	 * gives (324 - 24) / 15 = 20 points.
	 */
	private boolean appendPointCloud(byte[] buffer)
	{
		if (null == buffer || buffer.length <= 24)
		{
			return false;
		}

		// With an app debug file set, the raw buffer and two CRLF pairs are appended to a "Cloud"
		// file beside it.
		if (!AppUtils.debugFileName.isEmpty())
		{
			DebugFileManager.appendBytesToFile(StringUtils.format2("%s/%s", ProjectManager.getInstance().getDebugDir(), AppUtils.debugFileName.replace("Debug", "Cloud").replace(".dbg", ".txt")), buffer, buffer.length);

			byte[] returnCharBytes = new byte[] {0x0D, 0x0A, 0x0D, 0x0A};
			DebugFileManager.appendBytesToFile(StringUtils.format2("%s/%s", ProjectManager.getInstance().getDebugDir(), AppUtils.debugFileName.replace("Debug", "Cloud").replace(".dbg", ".txt")), returnCharBytes, returnCharBytes.length);
		}

		synchronized (points)
		{
			if (points.size() <= 0)
			{
				pointOffset.reset();
			}

			int pointNumber = (buffer.length - 24) / 15;
			int iOffset = 0;
			for (int i=0; i<pointNumber; ++i)
			{
				PointSample point = new PointSample();
				point.x = ByteUtils.readFloatLE(buffer, iOffset);
				point.y = ByteUtils.readFloatLE(buffer, iOffset + 4);
				// z is stored negated.
				point.z = -ByteUtils.readFloatLE(buffer, iOffset + 8);
				point.color = Color.rgb(0xFF & buffer[iOffset + 12], 0xFF & buffer[iOffset + 13], 0xFF & buffer[iOffset + 14]);

				pointOffset.expand(point.x, point.y, point.z);
				points.add(point);

				iOffset += 15;
			}
		}

		return true;
	}


	/**
	 * Created by initGlView; touch events drive it only while pointCloudView is set.
	 */
	private OrbitCamera2 orbitCamera = null;

	/**
	 * Time of the last ZX socket callback; -1 turns off the pollPose timeout until data arrives
	 * again.
	 */
	private long lastFrameTime = -1;
	/**
	 * Sequence written into every outgoing ZX command, reset to 0 on each connect; the trigger
	 * command wraps it back to 1 after 8191.
	 */
	private int commandSeq = 0;
	private int frameSeq = 0;
	/**
	 * Device ID from the ZX id-2 reply; trigger and config commands carry it, and configuration
	 * groups for other IDs are skipped.
	 */
	private int deviceId = 0;

	/**
	 * Called every 100 ms once polling starts: after more than 500 ms without data it closes the
	 * socket and reopens it 500 ms later through MSG_STREAM_READY, which leads to MSG_RECORD_STATE
	 * and a new handshake; otherwise it sends a trigger with the last reported sequence and
	 * reschedules. After a close, polling resumes only when a later 0x0108 or 0x010A reply posts
	 * MSG_POLL.
	 */
	protected void pollPose()
	{
		if (deviceIO == null)
		{
			return;
		}

		if (lastFrameTime > 0 && System.currentTimeMillis() - lastFrameTime > 500)
		{
			lastFrameTime = -1;
			deviceIO.close();
			uiHandler.sendEmptyMessageDelayed(MSG_STREAM_READY, 500);
		}
		else
		{
			byte[] bytesOut = buildTriggerCommand(frameSeq);
			deviceIO.writeBytes(bytesOut.length, bytesOut);
			uiHandler.sendEmptyMessageDelayed(MSG_POLL, 100);
		}
	}

	/**
	 * Shared ZX header: sync A5 A4, checksum at bytes 2 and 3, total length at 4 to 7, fixed bytes
	 * 8 and 9, command id at 10 and 11, sequence at 12 to 15. The checksum covers bytes 8 to the
	 * end, so it is written last; this 16-byte sync command has id 0x0107 and no body.
	 */
	private byte[] buildSyncCommand()
	{
		++commandSeq;

		byte[] bytesOut = new byte[16];
		bytesOut[0] = (byte)0xA5;
		bytesOut[1] = (byte)0xA4;
		bytesOut[8] = 0x06;
		bytesOut[9] = 0x00;
		ByteUtils.writeIntLE(16, bytesOut, 4);
		ByteUtils.writeShortLE((short)0x0107, bytesOut, 10);
		ByteUtils.writeIntLE(commandSeq, bytesOut, 12);

		int checksum = Checksum.calculate(bytesOut, 8, 8);
		ByteUtils.writeShortLE((short)checksum, bytesOut, 2);
		return bytesOut;
	}

	/**
	 * Same 16-byte form with command id 0x0001; MSG_RECORD_STATE sends it after each ZX connect.
	 */
	private byte[] buildCaptureCommand()
	{
		++commandSeq;

		byte[] bytesOut = new byte[16];
		bytesOut[0] = (byte)0xA5;
		bytesOut[1] = (byte)0xA4;
		bytesOut[8] = 0x06;
		bytesOut[9] = 0x00;
		ByteUtils.writeIntLE(16, bytesOut, 4);
		ByteUtils.writeShortLE((short)0x0001, bytesOut, 10);
		ByteUtils.writeIntLE(commandSeq, bytesOut, 12);

		int checksum = Checksum.calculate(bytesOut, 8, 8);
		ByteUtils.writeShortLE((short)checksum, bytesOut, 2);
		return bytesOut;
	}

	/**
	 * 32-byte trigger with id 0x0101; the body holds the device ID, 50, the sequence from the
	 * device and 5, and the checksum covers the last 24 bytes.
	 */
	private byte[] buildTriggerCommand(int seq)
	{
		// total 32 bytes
		if (++commandSeq > 8191)
		{
			commandSeq = 1;
		}

		byte[] bytesOut = new byte[32];
		bytesOut[0] = (byte)0xA5;
		bytesOut[1] = (byte)0xA4;
		bytesOut[8] = 0x06;
		bytesOut[9] = 0x00;
		ByteUtils.writeIntLE(32, bytesOut, 4);
		ByteUtils.writeShortLE((short)0x0101, bytesOut, 10);
		ByteUtils.writeIntLE(commandSeq, bytesOut, 12);

		ByteUtils.writeIntLE(deviceId, bytesOut, 16);
		ByteUtils.writeIntLE(50, bytesOut, 20);
		ByteUtils.writeIntLE(seq, bytesOut, 24);
		ByteUtils.writeIntLE(5, bytesOut, 28);

		int checksum = Checksum.calculate(bytesOut, 8, 24);
		ByteUtils.writeShortLE((short)checksum, bytesOut, 2);
		return bytesOut;
	}

	/**
	 * 24-byte status command with id 0x0104; the body holds the given value and 50, and the
	 * checksum covers the last 16 bytes.
	 */
	private byte[] buildStatusCommand(int fps)
	{
		// total 24 bytes
		++commandSeq;

		byte[] bytesOut = new byte[24];
		bytesOut[0] = (byte)0xA5;
		bytesOut[1] = (byte)0xA4;
		bytesOut[8] = 0x06;
		bytesOut[9] = 0x00;
		ByteUtils.writeIntLE(24, bytesOut, 4);
		ByteUtils.writeShortLE((short)0x0104, bytesOut, 10);
		ByteUtils.writeIntLE(commandSeq, bytesOut, 12);

		ByteUtils.writeIntLE(fps, bytesOut, 16);
		ByteUtils.writeIntLE(50, bytesOut, 20);

		int checksum = Checksum.calculate(bytesOut, 8, 16);
		ByteUtils.writeShortLE((short)checksum, bytesOut, 2);
		return bytesOut;
	}

	/**
	 * 33-byte config command with id 0x0109. After the data-length field come two sections, type 1
	 * with the one-byte device ID (5 bytes) and type 2 with shutter and gain as shorts (8 bytes),
	 * 13 bytes in all, the value written as data length; the checksum covers 33 - 8 = 25 bytes.
	 */
	private byte[] buildConfigCommand(int deviceID, int shutterTime, int gain)
	{
		// total 33 bytes
		++commandSeq;

		byte[] bytesOut = new byte[33];
		bytesOut[0] = (byte)0xA5;
		bytesOut[1] = (byte)0xA4;
		bytesOut[8] = 0x06;
		bytesOut[9] = 0x00;
		ByteUtils.writeIntLE(33, bytesOut, 4);
		ByteUtils.writeShortLE((short)0x0109, bytesOut, 10);
		ByteUtils.writeIntLE(commandSeq, bytesOut, 12);

		ByteUtils.writeIntLE((int)(4+9), bytesOut, 16);	//data length
		ByteUtils.writeShortLE((short)0x0001, bytesOut, 20);	//type
		ByteUtils.writeShortLE((short)0x0001, bytesOut, 22);	//length
		bytesOut[24] = (byte)deviceID;		//data
		ByteUtils.writeShortLE((short)0x0002, bytesOut, 25);	//type
		ByteUtils.writeShortLE((short)0x0004, bytesOut, 27);	//length
		ByteUtils.writeShortLE((short)shutterTime, bytesOut, 29);
		ByteUtils.writeShortLE((short)gain, bytesOut, 31);

		int checksum = Checksum.calculate(bytesOut, 8, 25);
		ByteUtils.writeShortLE((short)checksum, bytesOut, 2);
		return bytesOut;
	}

	/**
	 * Sets up the GL view once: the renderer wraps glRenderer and draws only on request. The
	 * direction button resets the orbit camera to preset 0, and the settings button opens
	 * SlamConfigSettingActivity with request 315, which onActivityResult handles.
	 */
	private void initGlView()
	{
		if (glSurfaceView != null)
			return;

		glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
		glSurfaceView.setRenderer(new SceneRenderer(glRenderer));
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		orbitCamera = new OrbitCamera2(25, 0, (float) Math.PI / 4.0f, 7);

		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_CameraDirection);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				orbitCamera.setViewPreset(0);
				glSurfaceView.requestRender();
			}
		});

		imageButton = (ImageButton) findViewById(R.id.imageButton_Setting);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CameraSurveyActivity.this, SlamConfigSettingActivity.class);

				SharedPreferences sharePreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE);
				intent.putExtra("PointSize", sharePreferences.getInt("PointSize", 2));
				intent.putExtra("PointsNumber", sharePreferences.getInt("PointsNumber", 4000000));
				startActivityForResult(intent, 315);
			}
		});
	}

	/**
	 * Wires the buttons, fills the antenna row, proposes the next task name, turns on the point
	 * cloud tools for TX devices whose model starts with one of the three checked prefixes, and
	 * finally posts message 14 to query INS information.
	 */
	private void initViews()
	{
        bindClickListener(R.id.linearLayout_AntennaSetting, this);
		bindClickListener(R.id.linearLayout_Image, this);
		bindClickListener(R.id.button_Capture, this);
		bindClickListener(R.id.button_Start, this);
		bindClickListener(R.id.button_Stop, this);
		bindClickListener(R.id.button_Register, this);

		// ZX gets no visible Capture button, so Start and Stop use continuous recording for it.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
		{
			setViewVisibility(R.id.button_Capture, View.INVISIBLE);
		}

		bindClickListener(R.id.imageButton_PointCloud, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_PointCloud);
				imageButton.setSelected(!imageButton.isSelected());

				imageButton.setBackgroundResource(imageButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);

				uiHandler.sendEmptyMessage(46);
			}
		});

		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Setting);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CameraSurveyActivity.this, SlamConfigSettingActivity.class);

				SharedPreferences sharePreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE);
				intent.putExtra("PointSize", sharePreferences.getInt("PointSize", 2));
				intent.putExtra("PointsNumber", sharePreferences.getInt("PointsNumber", 4000000));
				startActivityForResult(intent, 315);
			}
		});

		UnitType clsUnit = ProjectManager.getInstance().getDistanceUnit();
		
		ImageView imageViewAntenna = (ImageView) findViewById(R.id.imageView_Antenna);
		imageViewAntenna.setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());
        setViewText(R.id.textView_Antenna, StringUtils.format2("%s%s", StringUtils.formatWithPrecision(clsUnit.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true), clsUnit.getSymbol()));
		
		String strImagePath = ProjectManager.getInstance().getProjectImagesDir();
		File SDFile = new File(strImagePath);
		File[] fileList = SDFile.listFiles();

		ArrayList<String> strNameList = new ArrayList<String>();
		
		if (null != fileList)
		{
			for (int i = 0; i < fileList.length; ++i)
			{
				if (fileList[i].isDirectory())
				{
					String strName = fileList[i].getName();
					if (null != strName && !strName.isEmpty())
					{
						strNameList.add(strName);
					}
				}
			}
		}
		
		String strImageName = "";
		// The default name is "Task1", or its Chinese form, when there are no task folders;
		// otherwise the folder names are sorted in natural order, "Task2" before "Task10", and the
		// last one is passed to nextSerial.
		if (strNameList.size() <= 0)
        {
        	strImageName =AppUtils.isChineseLanguage()? "任务1" :  "Task1";
        }
        else
        {
            class FolderNameComparator implements Comparator
            {			 
			    @Override
			    public int compare(Object object1, Object object2)
			    {
			        String folderName1 = (String)object1;			 
			        String folderName2 = (String)object2;
			        
			        if (null == naturalComparator)
			        {
			        	naturalComparator = new NaturalStringComparator();
			        }

			        return naturalComparator.compareWithDirection(folderName1, folderName2, true);
			    }
		    }
            
	        Collections.sort(strNameList, new FolderNameComparator());
	        
	        strImageName = StringUtils.nextSerial(strNameList.get(strNameList.size() - 1));
        }
		setViewText(R.id.editText_Name, strImageName);

		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			if (DeviceCommandBase.getInstance().deviceInfo.model.indexOf("M423") == 0 ||
				DeviceCommandBase.getInstance().deviceInfo.model.indexOf("T35R") == 0 ||
				DeviceCommandBase.getInstance().deviceInfo.model.indexOf("T351") == 0
			)
			{
				setViewVisibility(R.id.imageButton_PointCloud, View.VISIBLE);
			}
		}

		// Same GL and camera-toggle setup as message 42, done at start-up when the point cloud
		// button was made visible above.
		if (getViewVisibility(R.id.imageButton_PointCloud) == View.VISIBLE)
		{
			if (null == glSurfaceView)
			{
				initGlView();

				SharedPreferences sharePreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE);

				CustomPointCloudView clsCustomPointCloudView = (CustomPointCloudView) findViewById(R.id.custom_point_info_view);
				clsCustomPointCloudView.setPointSize(sharePreferences.getInt("PointSize", 2));
				clsCustomPointCloudView.setPointsNumber(sharePreferences.getInt("PointsNumber", 4000000));

				ImageView imageButtonGps = (ImageView) findViewById(R.id.imageButton_Camera);
				imageButtonGps.setSelected(true);
				imageButtonGps.setBackgroundResource(imageButtonGps.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
				setViewVisibility(R.id.imageBitmapView, (imageButtonGps.isSelected() ? View.VISIBLE : View.GONE));
				setViewVisibility(R.id.imageButton_Close, getViewVisibility(R.id.imageBitmapView));

				bindClickListener(R.id.imageButton_Camera, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView imageButton = (ImageView) findViewById(R.id.imageButton_Camera);
						imageButton.setSelected(!imageButton.isSelected());

						imageButton.setBackgroundResource(imageButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
						setViewVisibility(R.id.imageBitmapView, (imageButton.isSelected() ? View.VISIBLE : View.GONE));
						setViewVisibility(R.id.imageButton_Close, getViewVisibility(R.id.imageBitmapView));
					}
				});

				bindClickListener(R.id.imageButton_Close, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView imageButton = (ImageView) findViewById(R.id.imageButton_Camera);
						imageButton.setSelected(false);

						imageButton.setBackgroundResource(imageButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
						setViewVisibility(R.id.imageBitmapView, (imageButton.isSelected() ? View.VISIBLE : View.GONE));
						setViewVisibility(R.id.imageButton_Close, getViewVisibility(R.id.imageBitmapView));
					}
				});
			}
		}

		uiHandler.sendEmptyMessage(14);
	}

	/**
	 * Non-null while points should be drawn: set at recording start in point cloud mode and by
	 * message 42, cleared at stop and by message 43; the renderer, onPause, onResume and
	 * onTouchEvent all check it.
	 */
	private CustomPointCloudView pointCloudView;
	
	/**
	 * Capture needs the bit with value 2 in the tilt state; without it the initialization screen
	 * opens. recordCapture runs on a new thread and reports through message 10 with the file name
	 * or message 11 on failure; both call onAdjustStateChanged(false) after the true passed here.
	 */
	public void capturePhoto()
    {
		if ((LocationManager2.getInstance().getTiltState() & 2) <= 0)
		{
			SurveyMenuHelper.getInstance().openInitializeActivity();
			return;
		}

		if (null == captureBuffer)
		{
			DelimitedRecord fieldSplitter = new DelimitedRecord();
			fieldSplitter.split(calibrationParams, "\\|");

			// Size comes from fields 4 and 5 of calibrationParams times 3 and is fixed after the
			// first capture.
			captureBuffer = new byte[(int)(fieldSplitter.getDouble(4) * fieldSplitter.getDouble(5) * 3)];
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] byteFileName = new byte[32];
				if (LibISCore.getInstance().recordCapture(captureBuffer, byteFileName))
				{
					// The file name is NUL-terminated inside 32 bytes: "IMG_7.jpg" followed by
					// zeros gives length 9, and with no zero all 32 bytes are used.
					int length = byteFileName.length;
					for (int i=0; i<byteFileName.length; ++i)
					{
						if (byteFileName[i] == 0)
						{
							length = i;
							break;
						}
					}

					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("ImageFileName", new String(byteFileName, 0, length).trim());
					msg.what = 10;
					msg.setData(bundle);
					if (null != uiHandler)
					{
						uiHandler.sendMessage(msg);
					}
				}
				else
				{
					uiHandler.sendEmptyMessage(11);
				}
			}
		}).start();

    	onAdjustStateChanged(true);
    }
	
	/**
	 * Checks run in this order, each returning with a message: device connected, name not empty,
	 * folder not already present, tilt state not 0, and the bit with value 2 set (else the
	 * initialization screen). It then locks the inputs, stores calibrationParams under "[task]" in
	 * ConfigImageSurveyParam.ini, creates the folder and starts the library recording there.
	 */
	public void startRecording()
	{
        if (!checkDeviceConnected())
        {
        	return;
        }
        
		if (isTextEmpty(R.id.editText_Name))
		{
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}
		
		File file = new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + getTextValue(R.id.editText_Name));
		if (file.exists())
		{
			showMessageById(R.string.string_prompt_input_existed);
			return;
		}

		if (LocationManager2.getInstance().getTiltState() == 0)
		{
			AppUtils.showPrompt(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
			return;
		}

		if ((LocationManager2.getInstance().getTiltState() & 2) <= 0)
		{
			SurveyMenuHelper.getInstance().openInitializeActivity();
			return;
		}

		CustomImageHorizontalLayout clsCustomImageHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
		clsCustomImageHorizontalLayout.removeAllViews();
		clsCustomImageHorizontalLayout.refreshViews();

		setViewVisibility(R.id.button_Start, View.GONE);
		setViewEnabled(R.id.editText_Name, false);
		setViewEnabled(R.id.linearLayout_AntennaSetting, false);
		setViewVisibility(R.id.button_Stop, View.VISIBLE);
		setViewEnabled(R.id.linearLayout_Image, false);

		taskName = getTextValue(R.id.editText_Name);

		// From here finish is refused and message 0 refreshes are handled.
		recordCount = 0;

		String strFilePath = ProjectManager.getInstance().getProjectImagesDir() + "/" + "ConfigImageSurveyParam.ini";
		PropertyFile owPropertyFile = new PropertyFile();
		owPropertyFile.load(strFilePath);
		String strProject = StringUtils.format2("[%s]", taskName);
		owPropertyFile.putString(strProject, calibrationParams);
		owPropertyFile.save(strFilePath);


		FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName);
		String strPath = ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName;
		LibISCore.getInstance().recordStart(strPath);

		// In point cloud mode the old points are dropped and pointCloudView set so the renderer
		// draws the new task.
		if (getViewVisibility(R.id.imageButton_PointCloud) == View.VISIBLE)
		{
			synchronized (points)
			{
				points.clear();
			}
			pointCloudView = (CustomPointCloudView) findViewById(R.id.custom_point_info_view);
			glSurfaceView.requestRender();
		}

		// Refreshing a non-empty effective-time row here hides it, because the Start button is now
		// gone.
		if (!getTextValue(R.id.textView_EffectiveTime).isEmpty())
		{
			uiHandler.sendEmptyMessage(15);
		}
	}
	
	/**
	 * Restores the inputs and ends the library recording. At least 3 images count as success: the
	 * name field moves to the next serial, poses are exported and, outside point cloud mode, the
	 * task screen opens; fewer images delete the task folder and report failure.
	 */
	public void stopRecording()
	{
		setViewVisibility(R.id.button_Stop, View.GONE);

		setViewVisibility(R.id.button_Start, View.VISIBLE);
		setViewEnabled(R.id.linearLayout_Image, true);
		setViewEnabled(R.id.editText_Name, true);
		setViewEnabled(R.id.linearLayout_AntennaSetting, true);

		// Reset before recordStop so finish works again and late message 0 refreshes are ignored.
		recordCount = -1;

		LibISCore.getInstance().recordStop(imageList.size() >= 3);

		if (!getTextValue(R.id.textView_EffectiveTime).isEmpty())
		{
			uiHandler.sendEmptyMessage(14);
		}

		pointCloudView = null;
		
		// Read before imageList is cleared below.
		boolean result = imageList.size() >= 3;
		imageList.clear();

		CustomImageHorizontalLayout clsCustomImageHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
		clsCustomImageHorizontalLayout.clearItems();

		setViewText(R.id.textView_Count, "");

		if (result)
		{
			setViewText(R.id.editText_Name, StringUtils.nextSerial(taskName));
			saveSurveyPoses();
			if (getViewVisibility(R.id.imageButton_PointCloud) != View.VISIBLE)
			{
				Intent intent = new Intent(this, CameraSurveyTaskActivity.class);
				intent.putExtra("CameraSurvey", true);
				intent.putExtra("TaskName", taskName);
				startActivity(intent);
			}
		}
		else
		{
			FileStorageUtils.deleteRecursively(new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName));
			taskName = "";
			showMessageById(R.string.string_prompt_survey_failed);
		}

	}

	/**
	 * Same checks and set-up as startRecording, plus an enabled Capture button, a "[task_Enabled]"
	 * flag recording whether point cloud mode was on, and recordStart2 instead of recordStart.
	 */
	public void startCaptureRecording()
	{
		if (!checkDeviceConnected())
		{
			return;
		}

		if (isTextEmpty(R.id.editText_Name))
		{
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}

		File file = new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + getTextValue(R.id.editText_Name));
		if (file.exists())
		{
			showMessageById(R.string.string_prompt_input_existed);
			return;
		}

		if (LocationManager2.getInstance().getTiltState() == 0)
		{
			AppUtils.showPrompt(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
			return;
		}

		if ((LocationManager2.getInstance().getTiltState() & 2) <= 0)
		{
			SurveyMenuHelper.getInstance().openInitializeActivity();
			return;
		}

		CustomImageHorizontalLayout clsCustomImageHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
		clsCustomImageHorizontalLayout.removeAllViews();
		clsCustomImageHorizontalLayout.refreshViews();

		setViewVisibility(R.id.button_Start, View.GONE);
		setViewEnabled(R.id.editText_Name, false);
		setViewEnabled(R.id.linearLayout_AntennaSetting, false);
		setViewVisibility(R.id.button_Stop, View.VISIBLE);
		setViewEnabled(R.id.button_Capture, true);
		setViewEnabled(R.id.linearLayout_Image, false);

		taskName = getTextValue(R.id.editText_Name);
		imageFileName = "";

		recordCount = 0;

		String strFilePath = ProjectManager.getInstance().getProjectImagesDir() + "/" + "ConfigImageSurveyParam.ini";
		PropertyFile owPropertyFile = new PropertyFile();
		owPropertyFile.load(strFilePath);
		String strProject = StringUtils.format2("[%s_Enabled]", taskName);
		owPropertyFile.putBoolean(strProject, (getViewVisibility(R.id.imageButton_PointCloud) == View.VISIBLE));
		strProject = StringUtils.format2("[%s]", taskName);
		owPropertyFile.putString(strProject, calibrationParams);
		owPropertyFile.save(strFilePath);


		FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName);
		String strPath = ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName;
		LibISCore.getInstance().recordStart2(strPath, true);

		if (getViewVisibility(R.id.imageButton_PointCloud) == View.VISIBLE)
		{
			synchronized (points)
			{
				points.clear();
			}
			pointCloudView = (CustomPointCloudView) findViewById(R.id.custom_point_info_view);
			glSurfaceView.requestRender();
		}

		if (!getTextValue(R.id.textView_EffectiveTime).isEmpty())
		{
			uiHandler.sendEmptyMessage(15);
		}
	}

	/**
	 * Capture mode succeeds with one image or more; success opens the task screen after the pose
	 * export, and failure deletes the folder without a message.
	 */
	public void stopCaptureRecording()
	{
		setViewVisibility(R.id.button_Stop, View.GONE);

		setViewVisibility(R.id.button_Start, View.VISIBLE);
		setViewEnabled(R.id.button_Capture, false);
		setViewEnabled(R.id.linearLayout_Image, true);
		setViewEnabled(R.id.editText_Name, true);
		setViewEnabled(R.id.linearLayout_AntennaSetting, true);

		imageFileName = "";
		recordCount = -1;

		LibISCore.getInstance().recordStop(imageList.size() > 0);

		if (!getTextValue(R.id.textView_EffectiveTime).isEmpty())
		{
			uiHandler.sendEmptyMessage(14);
		}

		pointCloudView = null;

		boolean result = imageList.size() > 0;
		imageList.clear();

		CustomImageHorizontalLayout clsCustomImageHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
		clsCustomImageHorizontalLayout.clearItems();

		setViewText(R.id.textView_Count, "");

		if (result)
		{
			setViewText(R.id.editText_Name, StringUtils.nextSerial(taskName));
			saveSurveyPoses();
			Intent intent = new Intent(this, CameraSurveyTaskActivity.class);
			intent.putExtra("CameraSurvey", true);
			intent.putExtra("TaskName", taskName);
			startActivity(intent);
		}
		else
		{
			FileStorageUtils.deleteRecursively(new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName));
			taskName = "";
		}

	}

	/**
	 * Activation changes refresh the effective-time row.
	 */
	public void onEventMainThread(EventMessages.ActivationEvent event) {
        uiHandler.sendEmptyMessage(15);
	}

	/**
	 * The bit with value 2 in the tilt state picks the ready or not-ready prompt, the same bit
	 * both start methods require.
	 */
	public void onEventMainThread(EventMessages.LocationUpdateEvent event)
	{
		if (null == event)
		{
			return;
		}
		 
        if ((LocationManager2.getInstance().getTiltState() & 2) > 0)
		{
			setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_Ready));
		}
		else
		{
			setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_not_Ready));
		}
        
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();
	}

	/**
	 * The GL view pauses and resumes only while points are being drawn.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		if (null != pointCloudView)
		{
			if (null != glSurfaceView)
			{
				glSurfaceView.onPause();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (null != pointCloudView)
		{
			glSurfaceView.onResume();
		}
	}

	/**
	 * Touches move the orbit camera and redraw only while points are shown; the event still goes
	 * to the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (null != pointCloudView)
		{
			orbitCamera.onTouchEvent(event);
			glSurfaceView.requestRender();
		}

		return super.onTouchEvent(event);
	}
}
