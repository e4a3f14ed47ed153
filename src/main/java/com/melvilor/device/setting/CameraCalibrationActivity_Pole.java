/*
 * Runs a camera calibration session: it connects to the pole device over a TCP socket, rebuilds
 * JPEG frames from the raw byte stream, and on each capture press feeds one decoded frame to
 * CameraCalibSDK. Frames pass from the socket receiver to dispatchPhoto, which copies them and
 * decodes them on the UI thread, and then to processFrame. processFrame shows each frame and posts
 * the solve message after the fifth capture. Every state change goes through uiHandler messages:
 * connect, camera start, capture, solve, upload of results and shutdown. The solve step sends the
 * new camera, structure and, in laser mode, laser parameters back to the device as SET commands
 * through CommandResponseHandler.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alpha.calibToolkit.CameraCalibSDK;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.AlphaDeviceProtocol;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.survey.photo.FmiImageBitmapView;
import app.device.control.ParamsEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CameraCalibrationActivity_Pole extends CommonEventBaseActivity implements
		View.OnClickListener {
	/**
	 * Socket to the device; set to null when the connection fails or after stateAbort closes it,
	 * and finish() treats null as nothing to stop.
	 */
	private TcpSocketIo 	ioChannel 			= new PoleDeviceIo();

	/** 帧重组缓冲 */
	private ByteBufferReader frameBuffer   = new ByteBufferReader(512 * 1024);

	/**
	 * Accumulates imported frames; stateSolve and stateDone clear it.
	 */
	private CameraCalibSDK	calibSdk			= new CameraCalibSDK();

	/**
	 * Mode from the launching intent: 4 selects the front AR camera, an odd value the laser mode,
	 * anything else the AR camera; the odd and 4 cases share the SMALLCAMERA commands.
	 */
	private int				calibType  		= 0;

	/**
	 * Set by the camera button and cleared by the next frame processFrame receives, so one press
	 * imports one frame.
	 */
	private boolean capturePending = false;
	/**
	 * -1 means no session is running; startCalibration sets 0 and each capture adds one, so 1 to 5
	 * count captures, and finish() treats any value of 0 or more as a session to abort.
	 */
	private int				imageIndex 			= -1;

	// 图片缓存
	private byte[]			photoBytes	= null;		// 接收得到的照片数据
	/**
	 * Kept apart from photoBytes.length because the array is reused and only grows.
	 */
	private int				photoLength	= 0;		// 实际数据区长度

	// 设备上报的参数
	private double[]			intrinsicParams = new double[9];
	/**
	 * Together with intrinsicParams, filled by onEventMainThread from one '|' separated record.
	 */
	private double[]			extrinsicParams = new double[3];

	/**
	 * Rotation vector typed by the user, read in startCalibration and handed to
	 * calibSdk.setParams.
	 */
	private double[]			rvecParams = new double[3];
	private double				yawAngle = 0.0;			// 激光标定偏航角
	private double				pitchAngle = 0.0;		// 激光标定俯仰角

	/**
	 * Message codes for uiHandler; the handler also takes the raw codes 0, -1 and 255 for debug
	 * text, a preview redraw and clearing the busy state.
	 */
	private final int stateInit		= 1;
	private final int stateConnect	= 2;
	private final int stateCapture	= 3;
	private final int stateSolve	= 4;
	private final int stateDone		= 5;
	private final int stateFinish	= 6;
	private final int stateAbort	= 7;

	private final int maxFrames = 15;

	/**
	 * True from the moment dispatchPhoto copies a frame until the UI thread has decoded and
	 * processed it; frames that arrive meanwhile are dropped, not queued.
	 */
	private boolean photoBusy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_calibration_fmi);		//create layout

		//保持采集模式
		DeviceConnectionManager.getInstance().setTiltSurveyMode(true);

		// Read first because the title, the visible inputs and every command below depend on it.
		calibType = getIntent().getIntExtra("CalibrationCameraType", 0);

		if (calibType == 4) {
			setTitleText(TextFormat.format2("%s[Front AR]", getString(R.string.main_menu_device_camera_calibration)));
		} else if ((calibType & 1) == 1) {
			setTitleText(TextFormat.format2("%s[Laser]", getString(R.string.main_menu_device_camera_calibration)));
			setViewVisibility(R.id.linearLayout_LaserColor, View.VISIBLE);
		} else {
			setTitleText(TextFormat.format2("%s[AR]", getString(R.string.main_menu_device_camera_calibration)));
		}


		// The result arrives after ioChannel.open() in stateInit: on success the camera start is
		// posted one second later; on failure ioChannel is cleared and the posted code reports the
		// failure and leaves.
		ioChannel.setListener(new IoListener() {
			@Override
			public void onDisconnected() {
			}

			@Override
			public void onConnectResult(boolean bResult) {
				if (bResult) {
					uiHandler.sendEmptyMessageDelayed(stateConnect, 1000);
				} else {
					ioChannel = null;
					uiHandler.sendEmptyMessage(stateCapture);
				}
			}
		});

		setViewVisibility(R.id.imageView6, View.GONE);
		setViewVisibility(R.id.linearLayout_Input, View.VISIBLE);
		setViewVisibility(R.id.imageView_PhotoImage, View.GONE);
		if ((calibType & 1) == 1) {
			setViewVisibility(R.id.editText_Yaw, View.VISIBLE);
			setViewVisibility(R.id.editText_Pitch, View.VISIBLE);
		}

		// Must happen before stateInit opens the socket; bindClickListeners posts that message at
		// the end of onCreate.
		ioChannel.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

		ImageBitmapView  imageImageView = (FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage);

		// Default preview rotation; both alpha protocol branches below replace it with -90 or 90
		// degrees.
		imageImageView.setRotateAngle(DeviceCommandBase.getInstance().getAngleLimit(calibType));

		// 照片协议
		if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
			if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_NULL) {
				imageImageView.setRotateAngle(-90.0f);

				// 按 0x40 0x40 0x40 帧头重组照片数据
				ioChannel.setReceiver(new ReceiverCallback() {

					// Holds header plus payload, reused across frames and grown only when a frame
					// is larger.
					private byte[] rawDataBuffer = null;

					@Override
					public void onReceiverCallBack(int length, byte[] data) {
						// 追加到帧缓冲
						frameBuffer.append(data, length);

						// At least 20 bytes must be buffered before a header is examined, so a
						// shorter tail waits for more data.
						while (frameBuffer.available() >= 20) {
							int head = frameBuffer.byteAt(0) & 0xFF;
							int head1 = frameBuffer.byteAt(1) & 0xFF;
							int head2 = frameBuffer.byteAt(2) & 0xFF;
							boolean isHead = (head == 0x40) && (head1 == 0x40) && (head2 == 0x40);
							// Not at a 0x40 0x40 0x40 header: drop one byte and try again at the
							// next position.
							if (!isHead) {
								frameBuffer.skip(1);
								continue;
							}

							// Payload length is little-endian in bytes 3 to 6; for example 00 10
							// 00 00 gives 4096.
							int packageLength = (frameBuffer.byteAt(3) & 0xFF) | ((frameBuffer.byteAt(4) & 0xFF) << 8) | ((frameBuffer.byteAt(5) & 0xFF) << 16) | ((frameBuffer.byteAt(6) & 0xFF) << 24);
							// An out-of-range length marks a false header, so the three marker
							// bytes are skipped and the search restarts.
							if (packageLength < 0 || packageLength > 466944) {
								frameBuffer.skip(3);
								continue;
							}

							//读取需要的字节数
							if (packageLength <= 0) {
								// 空帧，丢弃 7 字节帧头后继续查找
								frameBuffer.skip(7);
								continue;
							}

							// The whole frame, 7 header bytes plus payload, must be buffered
							// before it is read.
							if (frameBuffer.available() < packageLength + 7)
								// 等待下一次回调
								break;

							if (rawDataBuffer == null || rawDataBuffer.length < packageLength + 7)
								rawDataBuffer = new byte[packageLength + 7];

							frameBuffer.readBytes(rawDataBuffer, packageLength + 7);

							// 带 'A''R' 标记时 jpg 数据长度减去 33 字节
							if (packageLength >= 33 && rawDataBuffer[packageLength - 26] == 0x41 && rawDataBuffer[packageLength - 25] == 0x52) {
								// The marker's 'A' sits at buffer index packageLength-26, which is
								// payload offset packageLength-33, directly after the kept image
								// bytes; for example packageLength 1000 tests bytes 974 and 975
								// and passes 967 bytes starting after the header.
								dispatchPhoto(rawDataBuffer, 7, packageLength - 33);
							} else {
								dispatchPhoto(rawDataBuffer, 7, packageLength);
							}
						}
					}
				});
			} else {
				// Second protocol variant; the preview turns the other way.
				imageImageView.setRotateAngle(90.0f);

				// 先收 4 字节长度，或按 0x40 0x40 0x40 帧头重组
				ioChannel.setReceiver(new ReceiverCallback() {

					// Becomes true once any chunk starts with 0x40 0x40 0x40 and stays true,
					// switching this receiver from length-prefixed to header-framed parsing for
					// the rest of the screen's life.
					private boolean needFix   = false;
					private String s          = "";
					private int    i          = 0;
					// Expected payload size: 0 means not read yet, and -1 marks an invalid length
					// that makes the next pass reset the buffer.
					private int    rawDataSize = 0;
					private byte[] tmpBuf      = new byte[11];
					long lastTime = 0;

					@Override
					public void onReceiverCallBack(int length, byte[] data) {
						// 0.读取长度
						if (length >= 3) {
							if (data[0] == 0x40 && data[1] == 0x40 && data[2] == 0x40) {
								needFix = true;
							}
						}
						// In length-prefixed mode a chunk of exactly 4 bytes is a big-endian size
						// header, for example 00 00 10 00 gives 4096; it also throws away any
						// partial frame already buffered.
						if (!needFix && length == 4) {
							rawDataSize = (data[0] << 24) & 0xFF000000 | (data[1] << 16) & 0x00FF0000 | (data[2] << 8) & 0x0000FF00 | data[3] & 0x000000FF;
							if (rawDataSize < 0 || rawDataSize > 466944) {
								rawDataSize = -1;
							}
							frameBuffer.reset();
							return;
						}

						// 1. 再对帧缓冲进行重组
						frameBuffer.append(data, length);

						// Both modes wait for 20 buffered bytes before looking at the data.
						while (frameBuffer.available() >= 20) {
							if (needFix) {
								int head = frameBuffer.byteAt(0) & 0xFF;
								int head1 = frameBuffer.byteAt(1) & 0xFF;
								int head2 = frameBuffer.byteAt(2) & 0xFF;
								boolean isHead = (head == 0x40) && (head1 == 0x40) && (head2 == 0x40);
								if (!isHead) {
									frameBuffer.skip(1);
									continue;
								}

								// Unlike the first receiver, this length is big-endian in bytes 3
								// to 6.
								int packageLength = (frameBuffer.byteAt(3) << 24) & 0xFF000000
													| (frameBuffer.byteAt(4) << 16) & 0x00FF0000
													| (frameBuffer.byteAt(5) << 8) & 0x0000FF00
													| frameBuffer.byteAt(6) & 0x000000FF;

								if (packageLength < 0 || packageLength > 466944) {
									// A bad length skips the three marker bytes and the first
									// length byte before searching again.
									frameBuffer.skip(4);
									continue;
								}

								rawDataSize = packageLength;

								// Waits for the 7-byte header plus the full payload, then drops
								// the header so the read below starts at the image.
								if (frameBuffer.available() < rawDataSize + 7) {
									// 等待下一次回调
									break;
								}

								frameBuffer.skip(7);
							} else {
								// If no size arrived as its own chunk, the first four buffered
								// bytes are taken as the big-endian size.
								if (rawDataSize == 0) {
									rawDataSize = (frameBuffer.byteAt(0) << 24) & 0xFF000000
													| (frameBuffer.byteAt(1) << 16) & 0x00FF0000
													| (frameBuffer.byteAt(2) << 8) & 0x0000FF00
													| frameBuffer.byteAt(3) & 0x000000FF;

									frameBuffer.skip(4);

									if (rawDataSize < 0 || rawDataSize > 466944) {
										rawDataSize = -1;
									}
								}

								// An invalid size discards everything buffered, since the frame
								// boundary is lost.
								if (rawDataSize < 0) {
									frameBuffer.reset();
									return;
								}

								if (frameBuffer.available() < rawDataSize) {
									// 等待下一次回调
									break;
								}
							}

						// 2、读取需要的字节数
						if (rxBuffer == null || rxBuffer.length < rawDataSize) {
								rxBuffer = new byte[rawDataSize];
							}

							// dispatchPhoto copies these bytes before it returns, so rxBuffer can
							// be refilled on the next frame.
							frameBuffer.readBytes(rxBuffer, rawDataSize);

							dispatchPhoto(rxBuffer, 0, rawDataSize);
							// Reset so the next frame's size is read again.
							rawDataSize = 0;

						}
					}
				});
			}
		}

		// Runs last because it posts stateInit, which opens the socket the receivers above listen
		// on.
		bindClickListeners();
    }

	/**
	 * Payload buffer for the length-prefixed receiver, kept across frames and grown only when
	 * needed.
	 */
	private byte[]	rxBuffer = null;

	//处理接收的图片信息
	private void processFrame(Bitmap bitmap) {
		// Runs on the UI thread from dispatchPhoto; every decoded frame updates the preview, but
		// only a frame requested by the camera button is imported.
		ImageBitmapView mImageView = (FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage);
		mImageView.setImageBitmap(bitmap);

		if (capturePending) {
			capturePending = false;

			// The first capture after startCalibration makes this 1, matching imageView1.
			imageIndex ++;

			int imageWidth	= bitmap.getWidth();
			int imageHeight	= bitmap.getHeight();

			//图片尺寸
			if ( Math.abs(-90.0f) < 0.0001 || Math.abs(-270.0f) < 0.0001) {
				imageWidth = bitmap.getHeight();
				imageHeight = bitmap.getWidth();
			}

			// ByteBuffer.allocate gives a heap buffer, so buffer.array() below returns the copied
			// pixels.
			ByteBuffer buffer 	= ByteBuffer.allocate(bitmap.getByteCount());
			bitmap.copyPixelsToBuffer(buffer);

			// Three bytes per pixel; for example a 640x480 frame needs 921600 bytes.
			byte[]	data	= new byte[imageWidth * imageHeight * 3];
			byte[]	pixel	= buffer.array();	// 每像素 4 字节，取前三个通道倒序写入

			if (Math.abs(-90.0f) < 0.0001) {
				// Quarter turn: output pixel (row, col) is read from source row imageWidth-col-1,
				// column row, where source rows are imageHeight pixels wide after the swap.
				for (int row = 0; row < imageHeight; row++) {
					for (int col = 0; col < imageWidth; col++) {
						int dst		= (row * imageWidth + col) * 3;
						int src		= ((imageWidth - col - 1) * imageHeight + row) * 4;

						data[dst]		= pixel[src + 2];
						data[dst + 1]	= pixel[src + 1];
						data[dst + 2]	= pixel[src + 0];
					}
				}
			} else if (Math.abs(-180.0f) < 0.0001) {
				// Half turn: both row and column are mirrored.
				for (int row = 0; row < imageHeight; row++) {
					for (int col = 0; col < imageWidth; col++) {
						int dst		= (row * imageWidth + col) * 3;
						int src		= ((imageHeight - row - 1) * imageWidth + (imageWidth - col - 1)) * 4;

						data[dst]		= pixel[src + 2];
						data[dst + 1]	= pixel[src + 1];
						data[dst + 2]	= pixel[src + 0];
					}
				}
			} else if (Math.abs(-270.0f) < 0.0001) {
				// Opposite quarter turn: output (row, col) reads source row col, column
				// imageHeight-row-1.
				for (int row = 0; row < imageHeight; row++) {
					for (int col = 0; col < imageWidth; col++) {
						int dst		= (row * imageWidth + col) * 3;
						int src		= (col * imageHeight + imageHeight - row - 1) * 4;

						data[dst]		= pixel[src + 2];
						data[dst + 1]	= pixel[src + 1];
						data[dst + 2]	= pixel[src + 0];
					}
				}
			} else {
				// No turn: pixels are taken in order, and each 4-byte pixel becomes its first
				// three bytes in reverse order.
				for (int row = 0; row < imageHeight * imageWidth; row++) {
					int dst		= row * 3;
					int src		= row * 4;

					data[dst]		= pixel[src + 2];
					data[dst + 1]	= pixel[src + 1];
					data[dst + 2]	= pixel[src + 0];
				}
			}

			double	longitude = LocationManager2.getInstance().getLongitude();
			double	latitude = LocationManager2.getInstance().getLatitude();
			// The frame is imported together with the current longitude and latitude from
			// LocationManager2.
			calibSdk.importData(data, imageWidth, imageHeight, longitude, latitude);

			// 显示缩略图
			ImageView     imageView = null;

			// Capture counts 1 to 5 map to thumbnails imageView1 to imageView5; no other count
			// picks a thumbnail id, and the null check below then skips the thumbnail.
			int viewId = -1;
			if (imageIndex == 5)
				viewId = R.id.imageView5;
			else if (imageIndex == 4)
				viewId = R.id.imageView4;
			else if (imageIndex == 3)
				viewId = R.id.imageView3;
			else if (imageIndex == 2)
				viewId = R.id.imageView2;
			else if (imageIndex == 1)
				viewId = R.id.imageView1;

			imageView	= (ImageView)findViewById(viewId);

			if (imageView != null) {
				Bitmap resizedBitmap = bitmap;

				// Thumbnails are turned by the preview's angle from onCreate so they match what
				// the preview shows.
				float	 outAngle		= mImageView.getRotateAngle();
				if (Math.abs(outAngle) > 0.0001) {
					// 创建操作图片用的矩阵对象
					Matrix matrix = new Matrix();

					// 执行图片的旋转动作
					matrix.setRotate(outAngle);

					// 创建新的图片
					resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}

				imageView.setImageBitmap(resizedBitmap);
			}

			// Clears the busy state that the camera button set.
			uiHandler.sendEmptyMessage(255);

			// The fifth capture starts solving.
			if (imageIndex >= 5) {
				uiHandler.sendEmptyMessage(stateSolve);
			}
		}
	}

	// 复制照片数据并在 UI 线程解码
	private void dispatchPhoto(byte[] data, int offset, int length) {
		// Called from the socket receiver; it rejects null data and ranges that leave the array,
		// for example offset 7 with length 967 needs at least 974 bytes.
		if (data == null)
			return;

		if (offset < 0 || length <= 0 || offset + length > data.length)
			return;

		// Drops the frame while the previous one is still waiting to be decoded.
		if (photoBusy)
			return;

		photoBusy = true;

		// photoBytes only grows; photoLength records how much of it this frame uses.
		if (photoBytes == null || photoBytes.length < length) {
			photoBytes = new byte[length];
		}
		System.arraycopy(data, offset, photoBytes, 0, length);
		photoLength = length;

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap  bitmap	=  BitmapFactory.decodeByteArray(photoBytes, 0, photoLength);
				// A frame that does not decode only clears the busy flag, so the next frame is
				// accepted.
				if (bitmap == null) {
					photoBusy = false;
					return;
				}

				processFrame(bitmap);
				photoBusy = false;
				// Asks the handler to redraw the preview.
				uiHandler.sendEmptyMessage(-1);
			}
		});
	}

	private String getErrorMessage(int code) {
		// Maps calibSdk status codes to messages; 0 means success and gives empty text, and an
		// unlisted code comes back as its number, for example 5 gives "5".
		switch(code) {
		case 0:		return "";
		case 1:		return "未初始化标定参数";
		case 4:		return "图像数据不足";
		case 6:		return "内参标定失败";
		case 7:		return "外参标定失败";
		case 9:		return "导入图像为空或无效";
		case 10:	return "内参未标定";
		case 11:	return "从图像棋盘格提取重力方向失败";
		case 12:	return "姿态角数据不足";
		case 13:	return "外参未标定";
		case 14:	return "IMU到载体系旋转矢量无效";
		}

		return "" + code;
	}

	private void bindClickListeners() {
		findViewById(R.id.button_Start).setOnClickListener(this);
		findViewById(R.id.button_Abort).setOnClickListener(this);
		findViewById(R.id.button_OK).setOnClickListener(this);
		findViewById(R.id.button_Camera).setOnClickListener(this);

		// Posting stateInit here starts the connection once the buttons are wired.
		uiHandler.sendEmptyMessage(stateInit);
	}

	private void clearCapturedImages() {
		// 清除图片
		for (int i = 0; i < imageIndex; i++) {
			int viewId = -1;
			if (i == 4) {
				viewId = R.id.imageView5;
			} else if (i == 3) {
				viewId = R.id.imageView4;
			} else if (i == 2) {
				viewId = R.id.imageView3;
			} else if (i == 1) {
				viewId = R.id.imageView2;
			} else if (i == 0) {
				viewId = R.id.imageView1;
			}
			ImageView imageView	= (ImageView)findViewById(viewId);
			if (imageView != null) {
				imageView.setImageBitmap(null);
			}
		}

		// stateDone drops the SDK data and returns the screen to the input form.
		uiHandler.sendEmptyMessage(stateDone);
	}

	private void startCalibration() {
		// 清除图片
		for (int i = 0; i < 5; i++) {
			int viewId = -1;
			if (i == 4) {
				viewId = R.id.imageView5;
			} else if (i == 3) {
				viewId = R.id.imageView4;
			} else if (i == 2) {
				viewId = R.id.imageView3;
			} else if (i == 1) {
				viewId = R.id.imageView2;
			} else if (i == 0) {
				viewId = R.id.imageView1;
			}
			ImageView imageView	= (ImageView)findViewById(viewId);
			if (imageView != null) {
				imageView.setImageBitmap(null);
			}
		}

		// 读取输入参数
		rvecParams[0] = getEditTextDouble(R.id.editText_RvecA);
		// The inputs are read once per session; later edits take effect only on the next start.
		rvecParams[1] = getEditTextDouble(R.id.editText_RvecB);
		rvecParams[2] = getEditTextDouble(R.id.editText_RvecC);

		yawAngle = getEditTextDouble(R.id.editText_Yaw);
		pitchAngle = getEditTextDouble(R.id.editText_Pitch);

		double[] rotationParams = new double[3];
		DelimitedRecord record = new DelimitedRecord();

		// AR mode (neither laser nor front AR) uses a -8 degree rotation and the small-camera
		// modes use -90 degrees, both in radians in the second element.
		if ((calibType & 1) != 1 && calibType != 4) {
			record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).arStructurePara, "\\|");
			rotationParams[0]		= 0.0;
			rotationParams[1]		= -0.13962634;		// -8°
			rotationParams[2]		= 0.0;
		} else {
			record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).smallStructurePara, "\\|");
			rotationParams[0]		= 0.0;
			rotationParams[1]		= -1.57079633;		// -90°
			rotationParams[2]		= 0.0;
		}

		// setParams runs before the camera button is shown below, so captures in this session
		// follow it.
		calibSdk.setParams(0.04, 11, 8, rvecParams, rotationParams);

		setViewVisibility(R.id.button_Start, View.GONE);
		setViewVisibility(R.id.button_Camera, View.VISIBLE);
		setViewVisibility(R.id.button_Abort, View.VISIBLE);

		setViewVisibility(R.id.linearLayout_Input, View.GONE);
		setViewVisibility(R.id.imageView_PhotoImage, View.VISIBLE);

		// Marks the session as running, which changes how finish() behaves.
		imageIndex = 0;
	}

    @Override
	public void finish() {
		// During a session, leaving goes through the abort confirmation instead; confirming ends
		// in stateDone with imageIndex -1.
		if (imageIndex >= 0) {
			onClick(findViewById(R.id.button_Abort));
			return;
		}

		// When connected, the camera on the device is stopped first, and the socket closes only
		// once that command has finished.
		if (ioChannel != null) {
			// 停用相机
			ArrayList<CommandItem>	commandList	= new ArrayList<CommandItem>();

			if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
				// 先停止相机
				CommandItem	RcTCmd	= new CommandItem();
				if ((calibType & 1) == 1 || calibType == 4) {
					RcTCmd.command		= "SET,SMALLCAMERA.STOP";
				} else {
					RcTCmd.command		= "SET,ARCAMERA.STOP";
				}
				RcTCmd.responseHeader		= TextFormat.format2("@GNSS,%s,OK", RcTCmd.command);
				RcTCmd.description		= getString(R.string.toast_wait);
				RcTCmd.timeout		= 5;
				RcTCmd.waitMode		= 2;
				commandList.add(RcTCmd);
			}

			if (commandList.size() > 0) {
				CommandResponseHandler.getInstance().replaceItems(commandList);

                CustomCommandWaittingLayout customProgress = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
				// The wait cannot be cancelled, and stateAbort follows whether or not the stop
				// command succeeded.
				customProgress.setStopEnabled(false);
                customProgress.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
					@Override
					public void onStopped() {
					}

					@Override
                    public void onDismissed(boolean commandResult) {
                        uiHandler.sendEmptyMessage(stateAbort);
                    }
                });
                customProgress.start();
			} else {
                // With a non-alpha command type nothing is sent, and the screen closes at once.
                uiHandler.sendEmptyMessage(stateAbort);
            }
		} else {
			// There is no connection to close, for example after a failed connect.
			stopServiceAndFinish();
		}

	}

	/**
	 * Device-reported parameters arrive on the main thread as one '|' separated record; fields 0
	 * to 8 fill intrinsicParams and 9 to 11 fill extrinsicParams.
	 */
	public void onEventMainThread(ParamsEvent event) {
		if (event == null)
			return;

		DelimitedRecord record = new DelimitedRecord();
		record.split(event.getParams(), "\\|");

		intrinsicParams[0]	= record.getDouble(0);
		intrinsicParams[1]	= record.getDouble(1);
		intrinsicParams[2]	= record.getDouble(2);
		intrinsicParams[3]	= record.getDouble(3);
		intrinsicParams[4]	= record.getDouble(4);
		intrinsicParams[5]	= record.getDouble(5);
		intrinsicParams[6]	= record.getDouble(6);
		intrinsicParams[7]	= record.getDouble(7);
		intrinsicParams[8]	= record.getDouble(8);

		extrinsicParams[0]	= record.getDouble(9);
		extrinsicParams[1]	= record.getDouble(10);
		extrinsicParams[2]	= record.getDouble(11);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_Abort:					//结束测量
			MessageDialog dialog = new MessageDialog(CameraCalibrationActivity_Pole.this, getString(R.string.string_prompt),
						AppUtils.isChineseLocale() ? "确定中止该标定流程？" : "Confirm to terminate the calibration process？",
						getString(R.string.button_ok), getString(R.string.button_cancel));
			// Confirming clears the thumbnails and resets the screen through stateDone; cancelling
			// leaves the session running.
			dialog.setCancelable(false)
					.setListener(new MessageDialog.OnDialogButtonListener() {
					
							@Override
							public void onPositiveClick(View v, DialogInterface dlg, int which) {
								clearCapturedImages();
							}
							
							@Override
							public void onNegativeClick(View v, DialogInterface dlg, int which) {
							}
						}).showQuietly();

			break;
		case R.id.button_Start:					//开始标定
			startCalibration();
			break;
		case R.id.button_Camera:				//测量
			// Repeat presses are ignored until the pending frame is imported; message 255 from
			// processFrame clears the busy state.
			if (capturePending)
				return;
			capturePending = true;
			setBusy(true);
			break;
		case R.id.button_OK:					//结束标定
			// With no session running, this stops the camera and leaves.
			finish();
			break;
		}

	}

	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Opens the socket; the result comes back through onConnectResult.
			case stateInit:
				ioChannel.open();
				setBusy(true);
				break;
			case stateConnect:
				{
					setBusy(false);
					
					// No session yet; the user must press Start.
					imageIndex = -1;

					ArrayList<CommandItem>	commandList	= new ArrayList<CommandItem>();

					if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
						// 打开相机
						CommandItem	RcTCmd	= new CommandItem();
						if ((calibType & 1) == 1 || calibType == 4) {
							RcTCmd.command		= "SET,SMALLCAMERA.START";
						} else {
							RcTCmd.command		= "SET,ARCAMERA.START";
						}
						RcTCmd.responseHeader		= TextFormat.format2("@GNSS,%s,OK", RcTCmd.command);
						RcTCmd.description		= getString(R.string.SYS_BASE_INITIALIZE);
						RcTCmd.timeout		= 5;
						RcTCmd.waitMode		= 2;
						commandList.add(RcTCmd);
					}
					
					if (commandList.size() > 0) {
						CommandResponseHandler.getInstance().replaceItems(commandList);

					CustomCommandWaittingLayout customProgress = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
					// The camera start command uses waitMode 2 and a 5 second timeout; with a null
					// listener nothing follows when it is dismissed.
					customProgress.setOnCommandListener(null);
					customProgress.start();
					}
				}
				break;
				// Posted on connect failure; ioChannel is already null and imageIndex is -1, so
				// finish() goes straight to stopServiceAndFinish.
				case stateCapture:
				{
					setBusy(false);
					showToast(getString(R.string.string_prompt_connect_failed));
					finish();
				}
				break;
			case stateSolve:
				{
					// 相机内参标定
					double [] cameraParams	= calibSdk.calibrateIntrinsics();
					// Index 9 holds the status; adding 0.0001 before the int cast rounds values
					// just below a whole number, for example 5.99999 becomes 6.
					if (Math.abs(cameraParams[9]) > 0.0001) {
						// 相机内参标定出错
						setViewText(R.id.textView_Prompt, getErrorMessage((int)(cameraParams[9] +  0.0001)));
						uiHandler.sendEmptyMessage(stateDone);
						return;
					}

					String	strCameraParams = "";
					if (cameraParams != null) {
						// Values are sent in the order index 2, 0, 3, 1, then 4 to 8, each to six
						// decimals.
						strCameraParams = TextFormat.format2("%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f",
													cameraParams[2], cameraParams[0], cameraParams[3],
													cameraParams[1], cameraParams[4], cameraParams[5],
													cameraParams[6], cameraParams[7], cameraParams[8] );
					}

					ArrayList<CommandItem>	commandList	= new ArrayList<CommandItem>();
					//下传内参
					CommandItem				commandItem	= new CommandItem();
					if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
						if ((calibType & 1) == 1 || calibType == 4) {
							commandItem.command		= TextFormat.format2("SET,SMALLCAMERA.PARA,%s", strCameraParams);
						} else {
							commandItem.command		= TextFormat.format2("SET,ARCAMERA.PARA,%s", strCameraParams);
						}

						commandItem.responseHeader		= TextFormat.format2("@GNSS,%s,OK", commandItem.command);
					}

					commandItem.description		= getString(R.string.command_function_solving_setting);
					commandItem.timeout		= 5;
					commandItem.waitMode		= 3;
					commandList.add(commandItem);

					// 读取设备当前的结构参数
					DelimitedRecord		record = new DelimitedRecord();

					// The current structure record supplies fields 3 to 8, which are sent back
					// unchanged.
					if ((calibType & 1) == 1 || calibType == 4) {
						record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).smallStructurePara, "\\|");
					} else {
						record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).arStructurePara, "\\|");
					}

					// 相机外参标定
					double [] extParams	= calibSdk.calibrateExtrinsics();

					// Index 3 of the extrinsic result holds its status.
					if (Math.abs(extParams[3]) > 0.0001) {
						// 相机外参标定出错
						setViewText(R.id.textView_Prompt, getErrorMessage((int)(extParams[3] +  0.0001)));
						uiHandler.sendEmptyMessage(stateDone);
						return;
					}

					String	strIntrinsicParams = strCameraParams;
					if (extParams != null) {
						// Only the first three fields are replaced by the new extrinsic values.
						strIntrinsicParams = TextFormat.format2("%.6f|%.6f|%.6f|%s|%s|%s|%s|%s|%s",
								extParams[0], extParams[1], extParams[2],
								record.getString(3),record.getString(4),
								record.getString(5),record.getString(6),
								record.getString(7),record.getString(8));
					}

					commandItem	= new CommandItem();

					if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
						if ((calibType & 1) == 1 || calibType == 4) {
							commandItem.command		= TextFormat.format2("SET,SMALLSTRUCTURE.PARA,%s", strIntrinsicParams);
						} else {
							commandItem.command		= TextFormat.format2("SET,ARSTRUCTURE.PARA,%s", strIntrinsicParams);
						}

						commandItem.responseHeader		= TextFormat.format2("@GNSS,%s,OK", commandItem.command);
					}

					commandItem.description		= getString(R.string.command_function_solving_setting);
					commandItem.timeout		= 5;
					commandItem.waitMode		= 3;
					commandList.add(commandItem);

					// Laser mode adds a third command, built the same way from laserPara and the
					// yaw and pitch read at start.
					if ((calibType & 1) == 1) {
						extParams	= calibSdk.laserCameraCalib(yawAngle, pitchAngle);

						if (Math.abs(extParams[3]) > 0.0001) {
							// 激光标定出错
							setViewText(R.id.textView_Prompt, getErrorMessage((int)(extParams[3] +  0.0001)));
							uiHandler.sendEmptyMessage(stateDone);
							return;
						}

						record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).laserPara, "\\|");
						strIntrinsicParams = TextFormat.format2("%.6f|%.6f|%.6f|%s|%s|%s|%s|%s|%s",
								extParams[0], extParams[1], extParams[2],
								record.getString(3),record.getString(4),
								record.getString(5),record.getString(6),
								record.getString(7),record.getString(8));

						commandItem	= new CommandItem();

						if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
							commandItem.command		= TextFormat.format2("SET,LASER.PARA,%s", strIntrinsicParams);
							commandItem.responseHeader		= TextFormat.format2("@GNSS,%s,OK", commandItem.command);
						}

						commandItem.description		= getString(R.string.command_function_solving_setting);
						commandItem.timeout		= 5;
						commandItem.waitMode		= 3;
						commandList.add(commandItem);
					}

					setViewText(R.id.textView_Prompt, getString(R.string.string_ins_calibration_status_0));
				
					// The session ends before the upload, so finish() no longer asks for
					// confirmation.
					imageIndex = -1;

					calibSdk.clearCalibrationData();
					CommandResponseHandler.getInstance().replaceItems(commandList);

					CustomCommandWaittingLayout customProgress = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
					customProgress.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
						@Override
						public void onStopped() {
						}

						@Override
						public void onDismissed(boolean commandResult) {
                            // stateFinish follows whether or not the commands succeeded.
                            uiHandler.sendEmptyMessage(stateFinish);
						}
					});
					customProgress.start();
			    }
				break;
			case stateDone:
				// Also the error path from stateSolve: the session and SDK data are dropped and
				// the form is shown again for a restart.
				imageIndex = -1;
				calibSdk.clearCalibrationData();

				setViewText(R.id.button_Start, getString(R.string.button_re_start));
				setViewVisibility(R.id.button_Start, View.VISIBLE);
				setViewVisibility(R.id.button_Camera, View.GONE);
				setViewVisibility(R.id.button_Abort, View.GONE);

				setViewVisibility(R.id.linearLayout_Input, View.VISIBLE);
				setViewVisibility(R.id.imageView_PhotoImage, View.GONE);
				break;
				case stateFinish:
				// Only the OK button remains; pressing it runs finish(), which stops the camera.
				showToastRes(R.string.string_ins_calibration_status_0);
				setViewVisibility(R.id.button_Start, View.GONE);
				setViewVisibility(R.id.button_Camera, View.GONE);
				setViewVisibility(R.id.button_Abort, View.GONE);
				setViewVisibility(R.id.button_OK, View.VISIBLE);
				break;
				case stateAbort:
				// Closes the socket, then resumes NMEA and leaves through stopServiceAndFinish.
				if (ioChannel != null) {
					ioChannel.close();
					ioChannel = null;
				}
				stopServiceAndFinish();
				break;
			case 0:
				// Shows a debug string passed in the message bundle under "DebugString".
				setViewText(R.id.textView_Prompt_Debug, msg.getData().getString("DebugString"));
				break;
			case -1:
				{
					FmiImageBitmapView  imageView = (FmiImageBitmapView)findViewById(R.id.imageView_PhotoImage);
					imageView.invalidate();
				}
				break;
				case 255:
					setBusy(false);
					break;
			}
		};
	};

	/**
	 * Socket settings for the pole device: Wi-Fi mode and a 320 KiB buffer, with zero for the poll
	 * interval and the read timeout.
	 */
	private class PoleDeviceIo extends TcpSocketIo {
		@Override
		protected boolean isWifiMode() {
			return true;
		}

		@Override
		protected int getBufferSize() {
			return 320 * 1024;
		}

		@Override
		protected int getPollInterval() {
			return 0;
		}

		@Override
		protected int getReadTimeout() {
			return 0;
		}
	}

	private void stopServiceAndFinish() {
		// Calls super.finish() so that the session and camera checks in the overridden finish() do
		// not run again.
		DeviceConnectionManager.getInstance().resumeNmea();
		super.finish();
	}

}
