/*
 * Pairs laser-measured distances with points picked on a live camera image, then sends the
 * collected points to the device as an aim-correction sentence. On creation it queues device
 * commands (camera on for the LINUX/ROTATE protocols, laser on in every case) and shows the
 * waiting layout. When that layout is dismissed, commandListener posts message 1, which closes the
 * screen on success, or message 2, which starts the preview. Frames arrive either from an HTTP
 * MJPEG stream read on a background thread or as raw frames through the StartupHelper callback;
 * both paths share imageData and the isDecoding flag and build the bitmap on the UI thread.
 * finish() queues camera-off and laser-off commands before closing.
 */
package com.melvilor.device.laser;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomDataDeleteTextView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.ntrip.WifiNetworkHelper;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.ProjectManager;
import com.melvilor.splash.StartupHelper;
import app.device.control.DistanceEvent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class LaserAimCorrectionActivity_New extends CommonEventBaseActivity implements View.OnClickListener, StartupHelper.DataCallback {
	
	/**
	 * Set by the first onData call; it ends the message-11 watchdog loop and makes message 14 fire
	 * only once.
	 */
	private boolean firstFrameReceived = false;

	/**
	 * True while a frame handed to the UI thread has not yet been decoded; frames that arrive in
	 * the meantime are dropped instead of queued.
	 */
	private boolean	isDecoding = false;
	
	/**
	 * Shared by initView and finish: a successful dismissal posts message 1 (close), any other
	 * posts message 2 (start preview).
	 */
	CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {
		@Override
		public void onDismissed(boolean bSuccess) {
			if (uiHandler != null) {
				uiHandler.sendEmptyMessage(bSuccess ? 1 : 2);
			}
		}

		@Override
		public void onStopped() {
		}
	};
	
	/**
	 * Set by the Record button and consumed by the next DistanceEvent that passes the checks in
	 * onEventMainThread, so one press records at most one point.
	 */
	private boolean		recordRequested = false;
	
	/**
	 * Guards every streaming loop; finish() and onDestroy() clear it, which ends readMjpegStream's
	 * read loop and the reconnect loop around it.
	 */
	private boolean	isPreviewing = false;
	private long lastToggleTime = 0; // 上次切换时间戳
	
	/**
	 * Message codes: 0 start stream thread, 1 close, 2 find network then start, 3 selection
	 * changed, -1 redraw, 11 no-frame watchdog, 13 drop finish listener, 14 post-first-frame stop.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Prevents a second stream thread if message 0 is posted again while a preview is
				// already running.
				if(isPreviewing)
				{
					break;
				}
				isPreviewing = true;

				// 读取传输的图像数据并显示
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs on a worker thread because it does blocking network I/O;
						// LINUX/ROTATE first send a camera-index sentence, plain GOOD_SURVEY
						// streams directly, and any other protocol returns without streaming.
						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY ) {
							if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX || DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
								DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence(TextFormat.format2("set_camera_index,%d", 1))));
							} else if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY) {
								return;
							}
							
							// Each readMjpegStream call returns on error, timeout or end of
							// stream, so this loop reconnects until isPreviewing is cleared.
							while (isPreviewing) // 循环接收
							{
								readMjpegStream();
							}
						}
					}
				}).start();
				break;
			case 1:
				closeActivity();
				break;

			case 2:
				// Only GOOD_SURVEY devices not using the SDK camera need a Wi-Fi network: the
				// thread polls for up to 3000 ms, requesting one every 200 ms; if none appears,
				// message 0 is never sent and no preview starts.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY && DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							long t = System.currentTimeMillis();
							while (System.currentTimeMillis() - t < 3000) {
								// Stored so readMjpegStream opens its connection over this network
								// instead of default routing.
								ntripNetwork = WifiNetworkHelper.getInstance().getNetwork();
								if (ntripNetwork == null) {
									WifiNetworkHelper.getInstance().requestNetwork();
									try {
										Thread.sleep(200);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									uiHandler.sendEmptyMessage(0);
									break;
								}
							}
						}
					}).start();
				} else {
					uiHandler.sendEmptyMessage(0);
				}
				break;

			case 3:
				// An empty message 3 carries no "Point", so getData() yields an empty Bundle and
				// fPoint is null, which clears the selection.
				float[] fPoint = msg.getData().getFloatArray("Point");
				
				((DrawLaserAimView) findViewById(R.id.drawLaserBitmapView)).setSelectPoint(fPoint);
				
				LaserAimProgressView	laserAimProgressView = (LaserAimProgressView) findViewById(R.id.laserAimProgressView);

				// Record needs a selected point and fewer than 8 recorded points; with 8 already
				// recorded it stays disabled.
				setViewEnabled(R.id.button_Record, fPoint != null && laserAimProgressView.getPointCount() < 8);
				break;

			case -1:
				((DrawLaserAimView) findViewById(R.id.drawLaserBitmapView)).invalidate();
				break;

			// Watchdog while no frame has arrived: re-posts itself every 3000 ms and flips
			// StartupHelper between pause and reset, at most once per 2000 ms, once the helper is
			// ready.
			case 11:
				if (!firstFrameReceived && isPreviewing) {
					// 未收到画面时定时切换摄像头开关
					if (StartupHelper.isReady() && System.currentTimeMillis() - lastToggleTime > 2000) {
						lastToggleTime = System.currentTimeMillis();
						if (StartupHelper.enabled) {
							StartupHelper.enabled = false;
							StartupHelper.pause();
						}
						else {
							StartupHelper.enabled = true;
							StartupHelper.reset();
						}
					}
					
					uiHandler.sendEmptyMessageDelayed(11, 3000);
				}
				break;

			case 13:
				StartupHelper.setOnFinishListener(null);
				break;
			case 14:
				// Posted on the first frame: stops StartupHelper, then after 500 ms posts 13
				// unless its status reads 1.
				if (isPreviewing && DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
					StartupHelper.stop();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							if (StartupHelper.getStatus() != 1) {
								uiHandler.sendEmptyMessage(13);
							}
						}
					}).start();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Reads a multipart MJPEG stream: waits until at least 1024 bytes are buffered, reads header
	 * lines up to a blank line, takes Content-Length, waits until that many bytes are buffered,
	 * then copies and shows one JPEG and returns to header parsing.
	 */
	private void readMjpegStream() {
		String streamUrl = "";
		// The stream address depends on the protocol type; protocols without one return at once.
		if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX || DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
			streamUrl = "http://192.168.10.1:9090/?action=stream";
		} else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY) {
			streamUrl = "http://192.168.4.1:80";
		} else {
			return;
		}

		// Created once and kept across reconnects, with a 512 KiB capacity.
		if (frameBuffer == null) {
			frameBuffer = new ByteBufferReader(512 * 1024);
		}
		
		// Read chunk of 256 * 768 = 196608 bytes per inputStream.read call.
		byte[] rawData = new byte[256 * 768];

		HttpURLConnection conn = null;
		try {
			URL url = new URL(streamUrl);
			if (ntripNetwork != null) {
				conn = (HttpURLConnection) ntripNetwork.openConnection(url);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setRequestMethod("GET");
			// With a 5 s read timeout, a stalled stream throws and ends this call, and the
			// caller's loop then reconnects.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = conn.getInputStream();

				int contentLength = 0;

				while (isPreviewing) {
					int nReadSize = inputStream.read(rawData);

					// A negative count means end of stream; zero is retried.
					if (nReadSize < 0) {
						break;
					} else if (nReadSize == 0) {
						continue;
					}

					frameBuffer.append(rawData, nReadSize);

					// A contentLength of zero or less means the next part's headers have not been
					// parsed yet.
					if (contentLength <= 0) {
						// 获取头文件
						if (frameBuffer.available() < 1024) {
							continue;
						}

						String headerLine = frameBuffer.readLine();
						while (!headerLine.isEmpty() && isPreviewing) {
							if (headerLine.contains("Content-Length")) {
								// For example "Content-Length: 34567" splits at ':' into " 34567",
								// which trims and parses to 34567.
								contentLength = GeoMath.parseInt(headerLine.split(":")[1].trim());
							}

							headerLine = frameBuffer.readLine();
						}
					}

					// 获取图像数据
					if (frameBuffer.available() < contentLength) {
						continue;
					}

					// Grows only, so the largest frame seen sets its size and smaller frames reuse
					// it.
					if (jpegBytes == null || jpegBytes.length < contentLength) {
						jpegBytes = new byte[contentLength];
					}
					
					frameBuffer.readBytesAt(jpegBytes, 0, contentLength);

					// 显示获取的图像数据
					showJpegFrame(jpegBytes, 0, contentLength);

					// Reset so the next chunk starts by parsing the next part's headers.
					contentLength = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private ByteBufferReader frameBuffer = null;
	private byte[] jpegBytes = null;

	/**
	 * Set by message 2's polling; while it is null, connections use default routing.
	 */
	private Network ntripNetwork = null;

	/**
	 * Wires buttons and touch callbacks, queues start-up commands, starts the waiting layout and
	 * sets the initial Record/Apply/Clear states.
	 */
	private void initView() {
		setViewClickListener(R.id.button_Record, this);
		setViewClickListener(R.id.button_Apply, this);
		setViewClickListener(R.id.button_Clear, this);

		((DrawLaserAimView) findViewById(R.id.drawLaserBitmapView)).setRotateAngle(DeviceCommandBase.getInstance().getAngleLimit(1));
		((DrawLaserAimView) findViewById(R.id.drawLaserBitmapView)).setViewTouchListener(new DrawLaserAimView.AimTouchCallback() {

			@Override
			public void onPointConfirmed(float[] point) {
			}

			@Override
			public void onPointMoved(float[] point) {
				// A null point is sent as an empty message 3, which clears the selection and
				// disables Record.
				if (point != null) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putFloatArray("Point", point);
					msg.what = 3;
					msg.setData(data);
					uiHandler.sendMessage(msg);
				} else {
					uiHandler.sendEmptyMessage(3);
				}
			}

		});

		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		// Only LINUX/ROTATE get a camera-on command; the SDK camera instead registers this screen
		// for frames, marks preview as running and starts the watchdog at once or after 2000 ms.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
			if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX || 
				DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
				CommandItem commandItem = new CommandItem();
				commandItem.command = GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 1));
				commandItem.responseHeader = "$camera,";
				commandItem.sendMode = 3;
				commandItem.waitMode = 5;
				commandItem.description = getString(R.string.label_camera_enable);
				commandList.add(commandItem);
			} else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
				StartupHelper.setDataCallback(this);
				isPreviewing = true;

				if (StartupHelper.isReady()) {
					uiHandler.sendEmptyMessage(11);
				} else {
					uiHandler.sendEmptyMessageDelayed(11, 2000);
				}
			}
		}

		// finish() reads this flag as the sign that the laser must be switched off.
		ImageMarkUtil.showOutline = true;

		CommandItem commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(TextFormat.format2("laser,%d", 5));
		commandItem.responseHeader = "$laser,";
		commandItem.sendMode = 3;
		commandItem.waitMode = 5;
		commandItem.description = getString(R.string.label_laser_enable);
		commandList.add(commandItem);


		if (commandList.size() > 0) {
			CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			CommandResponseHandler.getInstance().replaceItems(commandList);

			commandWaittingLayout.setOnCommandListener(commandListener);
			// Passes false here, while finish() passes true.
			commandWaittingLayout.startWithClose(false);
		}

		refreshRecordList();

		// Empty message 3 so Record starts disabled until a point is picked.
		uiHandler.sendEmptyMessage(3);
	}

	/**
	 * 应用激光校正
	 */
	private void applyAimCorrection() {
		// Builds one set_aim sentence: image width and height, then per point
		// ",position,level,tolerance"; e.g. a 640x480 image and point (12.3456, 100.0, 5.0) gives
		// "set_aim,640,480,12.346,100.0,5.0".
		LaserAimProgressView laserAimView = (LaserAimProgressView) findViewById(R.id.laserAimProgressView);

		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
			String sSentence = "";
			for (int i = 0; i < laserAimView.getPointCount(); i++) {
				LaserAimProgressView.AimPoint point = laserAimView.getPoint(i);
				sSentence += TextFormat.format2(",%.3f,%.1f,%.1f", point.position, point.level, point.tolerance);
			}

			DrawLaserAimView drawLaserView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);

			CommandItem commandItem = new CommandItem();
			commandItem.command = GartaTorCommand.buildSentence(TextFormat.format2("set_aim,%d,%d%s", drawLaserView.getImageWidth(), drawLaserView.getImageHeight(), sSentence));
			commandItem.responseHeader = "$set_aim";
			commandItem.sendMode = 3;
			commandItem.waitMode = 5;
			commandItem.description = getString(R.string.string_laser_offset);
			commandList.add(commandItem);
		}

		// Replaces the handler's queue even when the list is empty because the command type is not
		// GOOD_SURVEY.
		CommandResponseHandler.getInstance().replaceItems(commandList);

		/////////////// 显示设置窗口
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

		// The listener is cleared so that ending this command neither closes the screen nor
		// restarts the preview.
		commandWaittingLayout.setOnCommandListener(null);
		commandWaittingLayout.start();
	}

	/**
	 * 删除采集的所有数据
	 */
	private void showClearDataDialog() {
		MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_clear_data, R.string.button_yes, R.string.button_no);
		dialog.setListener(new MessageDialog.OnDialogButtonListener() {
			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int which) {
				((LaserAimProgressView) findViewById(R.id.laserAimProgressView)).clear();
				refreshRecordList();
			}

			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int which) {
			}
		});
		dialog.showQuietly();
	}

	/**
	 * The index comes from the row that was tapped; refreshRecordList rebuilds every row
	 * afterwards, so later indices stay in step with the point list.
	 */
	private void showDeleteRecordDialog(final int index) {
		MessageDialog dialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_message_delete_record_point, R.string.button_yes, R.string.button_no);
		dialog.setListener(new MessageDialog.OnDialogButtonListener() {
			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int which) {
				((LaserAimProgressView) findViewById(R.id.laserAimProgressView)).removePoint(index);
				refreshRecordList();
			}

			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int which) {
			}
		});
		dialog.showQuietly();
	}
	
	/**
	 * Shared between the producing thread and the UI runnable; isDecoding keeps at most one frame
	 * in flight, so the runnable reads stable data.
	 */
	private byte[]	imageData = null;
	private int		imageLength = 0;
	/**
	 * Copies the frame into imageData because the stream thread refills jpegBytes with the next
	 * frame while this one is decoded.
	 */
	private void showJpegFrame(byte[] data, int offset, int length) {
		if (data == null || length <= 0) return;
		if (!isPreviewing || isDecoding) return;
		
		isDecoding = true;
		
		if(imageData == null || imageData.length < length)
		{
			imageData = new byte[length];
		}
		
		System.arraycopy(data, offset, imageData, 0, length);
		
		imageLength = length;
		
		// Decoding and view updates run on the UI thread of AppUtils.currentActivity; the
		// isDecoding flag is always cleared, even when decoding fails.
		AppUtils.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageLength);
				if (bitmap == null) {
					isDecoding = false;
					return;
				}
				
				if (isPreviewing) {
					((DrawLaserAimView) findViewById(R.id.drawLaserBitmapView)).setImageBitmap(bitmap);
				}
				
				// Message -1 invalidates the drawing view so the new bitmap is painted.
				uiHandler.sendEmptyMessage(-1);
				
				isDecoding = false;
			}
		});
		
	}

	/**
	 * Keeps a reference to rawData rather than copying it, then builds the bitmap on the UI thread
	 * from its width and height.
	 */
	private void showRawFrame(final int width, final int height, final byte[] rawData) {
		if (rawData == null) return;

		if (isDecoding) return;

		isDecoding = true;
		imageData = rawData;

		AppUtils.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = AppUtils.createBitmap(width, height, imageData);
				if (bitmap == null) {
					isDecoding = false;
					return;
				}

				if (isPreviewing) {
					((DrawLaserAimView) findViewById(R.id.drawLaserBitmapView)).setImageBitmap(bitmap);
				}

				uiHandler.sendEmptyMessage(-1);

				isDecoding = false;
			}
		});
	}

	// 关闭Activity
	private void closeActivity() {
		// Calls the base finish directly, skipping the overridden finish() and its shutdown
		// commands.
		super.finish();
	}

	/**
	 * 刷新点记录列表
	 */
	private void refreshRecordList() {
		// Each row shows the position converted from metres into the project length unit, followed
		// by level and tolerance to one decimal.
		UnitType uc = ProjectManager.getInstance().getLengthUnit();

		LaserAimProgressView laserAimView = (LaserAimProgressView) findViewById(R.id.laserAimProgressView);

		CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.listLayout_DataList);
		listLayout.clearItems();
		for (int i = 0; i < laserAimView.getPointCount(); i++) {
			LaserAimProgressView.AimPoint point = laserAimView.getPoint(i);

			CustomDataDeleteTextView view = new CustomDataDeleteTextView(listLayout.getContext());
			view.setText(TextFormat.formatDefault(uc.convertFromMeters(point.position)) + uc.getSymbol() + TextFormat.format2(" (%.1f,%.1f)", point.level, point.tolerance));
			view.setDeleteClickListener(i, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the row index from the view's tag and asks before deleting that point.
					Integer nIndex = (Integer) v.getTag();

					showDeleteRecordDialog(nIndex.intValue());
				}
			});

			listLayout.addContentView(view);
		}

		// Apply needs at least 3 points; Clear needs at least 1.
		setViewEnabled(R.id.button_Apply, laserAimView.getPointCount() >= 3);
		setViewEnabled(R.id.button_Clear, laserAimView.getPointCount() > 0);
	}

	@Override
	public void onData(int w, int h, byte[] rawData) {
		if (!firstFrameReceived) {
			firstFrameReceived = true;

			// 收到数据立即检查
			if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
				uiHandler.sendEmptyMessage(14);
			}
		}

		showRawFrame(w, h, rawData);
	}

	/**
	 * Ignored while the waiting layout is visible. Otherwise it stops the preview, queues
	 * camera-off (LINUX/ROTATE) and laser-off commands, and closes only after they finish, or at
	 * once if none were queued.
	 */
	@Override
	public void finish() {
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		if (isPreviewing) {
			// Cleared first so stream loops exit before the shutdown commands are sent.
			isPreviewing = false;
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
				if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX || 
					DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
					CommandItem commandItem = new CommandItem();
					commandItem.command = GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 0));
					commandItem.responseHeader = "$camera,";
					commandItem.sendMode = 3;
					commandItem.waitMode = 5;
					commandItem.description = getString(R.string.toast_wait);
					commandList.add(commandItem);
				} else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
					if (StartupHelper.enabled) {
						StartupHelper.enabled = false;
						StartupHelper.pause();
					}
					
					StartupHelper.setDataCallback(null);
				}
			}
		}

		// Resetting the flag here means a later finish() call will not queue laser-off again.
		if (ImageMarkUtil.showOutline) {
			ImageMarkUtil.showOutline = false;

			CommandItem commandItem = new CommandItem();
			commandItem.command = GartaTorCommand.buildSentence(TextFormat.format2("laser,%d", 2));
			commandItem.responseHeader = "$laser,";
			commandItem.sendMode = 3;
			commandItem.waitMode = 5;
			commandItem.description = getString(R.string.toast_wait);
			commandList.add(commandItem);
		}

		if (commandList.size() > 0) {
			commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

			CommandResponseHandler.getInstance().replaceItems(commandList);

			commandWaittingLayout.setOnCommandListener(commandListener);
			commandWaittingLayout.startWithClose(true);
		} else {
			closeActivity();
		}
	}

	// onClick处理事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Record:
			recordRequested = true;
			break;

		case R.id.button_Clear:
			showClearDataDialog();
			break;

		case R.id.button_Apply:
			// 设置激光偏移参数
			applyAimCorrection();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_laser_aim_correction_new);

		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (isPreviewing) {
			isPreviewing = false;
			if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
				StartupHelper.setDataCallback(null);
			}
		}
		// Drops pending watchdog and stop messages so none reach a destroyed screen.
		uiHandler.removeCallbacksAndMessages(null);

		((DrawLaserAimView) findViewById(R.id.drawLaserBitmapView)).releaseImage();
	}
	
	// 主线程OnEvent
	public void onEventMainThread(DistanceEvent event) {
		if (event == null) {
			return;
		}
		
		if (event.getDistance() < 0.05) {
			return;
		}
		
		if (!recordRequested) {
			return;
		}
		
		recordRequested = false;

		DrawLaserAimView view = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);

		float[] fPoint = view.getSelectPoint();
		// Falls back to ImageMarkUtil.scaleX/scaleY when nothing is selected and both are
		// positive.
		if ((fPoint == null || fPoint.length <= 0) && ImageMarkUtil.scaleX > 0 && ImageMarkUtil.scaleY > 0) {
			fPoint = new float[] { ImageMarkUtil.scaleX, ImageMarkUtil.scaleY };
		}

		if (fPoint != null && fPoint.length >= 2) {
			LaserAimProgressView laserAimProgressView = (LaserAimProgressView) findViewById(R.id.laserAimProgressView);
			// Stores the distance with the point's two coordinates, then clears the selection so
			// Record is disabled until a new point is picked.
			laserAimProgressView.addPoint((float) event.getDistance(), fPoint[0], fPoint[1]);
			view.setSelectPoint(null);

			refreshRecordList();
		}
	}
	
}
