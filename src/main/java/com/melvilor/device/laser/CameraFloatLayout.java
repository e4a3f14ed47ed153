/*
 * Shows a draggable floating window with the device camera picture, draws a red cross mark at an
 * adjustable offset, and sends that offset to the device. For TYPE_COMMAND_TX, construction first
 * queues a start command behind the waiting layout; its dismissal, or construction itself when
 * nothing is queued, posts message 0 to frameHandler, which starts one stream thread. That thread
 * parses an MJPEG stream (TYPE_COMMAND_GOOD_SURVEY) or polls snapshots (TYPE_COMMAND_TX), writing
 * each frame to a temp file that a UI-thread task decodes, marks and shows. The streaming and
 * decoding flags are shared by both threads.
 */
package com.melvilor.device.laser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.singular.survey.R;
import com.prirara.mjpegviewer.MjpegView;
import com.prirara.mjpegviewer.MjpegViewError;
import com.prirara.mjpegviewer.MjpegViewStateChangeListener;
import com.melvilor.base.AppConfig;
import com.melvilor.base.StringFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.device.command.CommandBuilder;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandQueue;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.project.ProjectManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class CameraFloatLayout extends FloatLayout implements View.OnClickListener
{
	private Context	context			= null;
	/**
	 * True while a decode task is posted to the UI thread and not yet finished; frames arriving
	 * meanwhile are deleted unshown, so at most one decode waits at a time.
	 */
	private boolean	decoding		= false;
	/**
	 * Set only by runMjpegStream, so stop() can disconnect it from the UI thread; fetchSnapshot
	 * uses a local connection instead.
	 */
	private HttpURLConnection	connection		= null;
	/**
	 * Cross-mark offset in pixels, starting from LaserSettings and changed by 2 per arrow press:
	 * three Left presses from 0 give -6. It reaches the device only when OK is pressed, and this
	 * class never writes it back to LaserSettings.
	 */
	private int						offsetX			= 0;
	private int						offsetY			= 0;

	/**
	 * Static, so shared by every instance: when true, the next frame shown is compressed to JPEG
	 * at quality 100 into savedFrameData and the flag is cleared, so one request captures one
	 * frame.
	 */
	public static boolean			saveNextFrame	= false;
	public static byte[]			savedFrameData	= null;

	public CameraFloatLayout(Context context)
	{
		super(context);
		this.context = context;
		// Runs after the field initializers, so frameHandler and waitListener already exist when
		// initViews uses them.
		initViews();
	}

	public CameraFloatLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		setMoveMode(true);

		offsetX = LaserSettings.cameraOffsetX;
		offsetY = LaserSettings.cameraOffsetY;

		findViewById(R.id.button_MoveUp).setOnClickListener(this);
		findViewById(R.id.button_MoveDown).setOnClickListener(this);
		findViewById(R.id.button_MoveLeft).setOnClickListener(this);
		findViewById(R.id.button_MoveRight).setOnClickListener(this);
		findViewById(R.id.button_Close).setOnClickListener(this);
		findViewById(R.id.button_OK).setOnClickListener(this);

		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			MjpegView imageView_Image = (MjpegView) findViewById(R.id.jpegView_Image);
			// Only onNewFrame acts, serving a pending saveNextFrame request from the view's own
			// frame, which has no cross mark drawn on it.
			imageView_Image.setStateChangeListener(new MjpegViewStateChangeListener() {

				@Override
				public void onStreamDownloadStop() {
				}

				@Override
				public void onStreamDownloadStart() {
				}

				@Override
				public void onServerConnected() {
				}

				@Override
				public void onScaleChanged(float arg0) {
				}

				@Override
				public void onOffsetChanged(float arg0, float arg1) {
				}

				@Override
				public void onNewFrame(Bitmap bitmap) {
					if (saveNextFrame)
					{
						saveNextFrame = false;
						
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						savedFrameData = outputStream.toByteArray();
					}
				}

				@Override
				public void onMeasurementChanged(Rect arg0) {
				}

				@Override
				public void onError(MjpegViewError error) {
				}
			});
		}

		// A non-empty list runs through the shared CommandQueue behind the waiting layout, and
		// streaming starts when that layout is dismissed; an empty list starts streaming at once.
		ArrayList<CommandItem> listWaitCommand = new ArrayList<CommandItem>();
		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{			
			String strCommand = "SET,CAMERA,AIM,ON";
			
			CommandItem commandItem_d = new CommandItem();
			commandItem_d.command = strCommand;	
			// The expected reply echoes the command: #SET,CAMERA,AIM,ON,OK.
			commandItem_d.responseHeader = StringFormat.format("#%s,OK", strCommand);
			commandItem_d.description = AppConfig.getString(R.string.SYS_BASE_INITIALIZE);
			commandItem_d.waitMode = 5;
			commandItem_d.timeout = 9;
			
			listWaitCommand.add(commandItem_d);			
		}

		if (listWaitCommand.size() > 0)
		{
			CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

			CommandQueue.getInstance().setCommandList(listWaitCommand);
			commandWaittingLayout.setOnCommandListener(waitListener);
			commandWaittingLayout.show(false);
		}
		else
		{
			frameHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Sends the current offsets in the format of the active command type; for any other type
	 * nothing is sent and no layout is shown.
	 */
	private void sendOffsetCommand()
	{
		ArrayList<CommandItem> listWaitCommand = new ArrayList<CommandItem>();
		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
		{			
			CommandItem commandItem_d = new CommandItem();
			// Offsets -6 and 4 give set_camera_offset,-6,4 before CommandBuilder wraps it; the
			// reply must start with $set_camera_offset.
			commandItem_d.command = CommandBuilder.buildCommand(StringFormat.format("set_camera_offset,%d,%d", offsetX, offsetY));
			commandItem_d.responseHeader = "$set_camera_offset";
			commandItem_d.waitMode = 3;
			commandItem_d.timeout = 5;
			commandItem_d.description = AppConfig.getString(R.string.string_laser_offset);
			listWaitCommand.add(commandItem_d);	
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			CommandItem commandItem_d = new CommandItem();
			// Offsets are joined by a bar, as in SET,CAMERA,AIM,CORRECTION,-6|4, and the reply
			// must echo it followed by ,OK.
			commandItem_d.command = StringFormat.format("SET,CAMERA,AIM,CORRECTION,%d|%d", offsetX, offsetY);
			commandItem_d.responseHeader = StringFormat.format("#%s,OK", commandItem_d.command);
			commandItem_d.waitMode = 3;
			commandItem_d.timeout = 5;
			commandItem_d.description = AppConfig.getString(R.string.string_laser_offset);
			listWaitCommand.add(commandItem_d);	
		}

		if (listWaitCommand.size() > 0)
		{
			CommandQueue.getInstance().setCommandList(listWaitCommand);

			CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			// Dismissal posts message 0 again; frameHandler ignores it while a stream thread runs
			// and restarts streaming if the thread has ended.
			commandWaittingLayout.setOnCommandListener(waitListener);
			commandWaittingLayout.show();
		}
	}

	@Override
	public void stop()
	{
		// runMjpegStream's read loop does not check streaming and ends only at end of stream or on
		// an exception, so its connection is closed here.
		if (null != connection)
		{
			try
			{
				connection.disconnect();
			}
			catch (Exception e)
			{
			}
			connection = null;
		}

		if (streaming)
		{
			// Clearing the flag ends the snapshot loop after its current fetch.
			streaming = false;

			MjpegView imageView_Image = (MjpegView) findViewById(R.id.jpegView_Image);
			if (imageView_Image.getVisibility() == View.VISIBLE)
			{
				imageView_Image.stopStream();
			}
		}

		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{			
			// Sent directly through DeviceCommandManager with its own CRLF ending, not through
			// CommandQueue.
			DeviceCommandManager.getInstance().sendCommand("SET,CAMERA,AIM,OFF\r\n");
		}

	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		try
		{
			if (id == R.id.button_Close)
			{
				stop();
				// Stops streaming and, for TYPE_COMMAND_TX, switches aiming off before the window
				// is removed from the activity.
				FloatWindowManager.instance().removeFloat(AppConfig.activity);
			}
			else if (id == R.id.button_MoveLeft)
			{
				offsetX -= 2;
			}
			else if (id == R.id.button_MoveRight)
			{
				offsetX += 2;
			}
			else if (id == R.id.button_MoveUp)
			{
				offsetY -= 2;
			}
			else if (id == R.id.button_MoveDown)
			{
				offsetY += 2;
			}
			else if (id == R.id.button_OK)
			{
				sendOffsetCommand();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
}

	@Override
	public int getFloatLayout()
	{
		return R.layout.layout_float_camera_window;
	}

	@Override
	protected void setMoveMode(boolean enable)
	{
		// Ignores its argument, so this window stays draggable even after FloatLayout clears move
		// mode on ACTION_UP.
		moveMode = true;
	}

	/**
	 * Shared by the start and offset commands; onDismissed posts message 0 whatever the value of
	 * success.
	 */
	CustomCommandWaittingLayout.WaittingListener	waitListener	= new CustomCommandWaittingLayout.WaittingListener()
	{

		@Override
		public void onDismissed(boolean success)
		{
			if (null != frameHandler)
			{
				frameHandler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onStopped()
		{
		}
	};

	/**
	 * Frame currently shown; each new frame recycles it only after the ImageView holds the
	 * replacement. While null, fetchSnapshot keeps sending message 2.
	 */
	private Bitmap			lastBitmap	= null;

	/**
	 * Created on the constructing thread's Looper, so handleMessage runs there. Message 0 starts
	 * the stream thread unless one is running; message 2 reveals the OK button and the button row
	 * once the device answers.
	 */
	private Handler			frameHandler	= new Handler()
											{
												public void handleMessage(Message msg)
												{
													super.handleMessage(msg);
													switch (msg.what)
													{
													case 0:
														if (streaming)
														{
															return;
														}

														streaming = true;

														CommandManager.getInstance().getCommandType();

														new Thread(new Runnable()
														{
															@Override
															public void run()
															{
																// The type is read again inside the thread; for any
																// other type no loop runs and streaming drops back
																// to false at once.
																if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
																{
																	runMjpegStream();
																}
																else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
																{
																	// A failed fetch waits 50 ms inside fetchSnapshot
																	// before the next pass.
																	while (streaming)
																	{
																		fetchSnapshot();
																	}
																}

																// Cleared here too, so a stream that ended by itself
																// can be restarted by the next message 0.
																streaming = false;
															}
														}).start();
														
														break;
													case 2:

														findViewById(R.id.button_OK).setVisibility(View.VISIBLE);
														findViewById(R.id.linearLayout_Button).setVisibility(View.VISIBLE);
														break;
													default:
														break;
													}
												}
											};

	private volatile boolean	streaming		= false;
	private byte[]			readBuffer		= new byte[32768];

	/**
	 * Reads a multipart MJPEG response from a fixed device address, one JPEG per part, until the
	 * stream ends or a read throws.
	 */
	private void runMjpegStream()
	{
		BufferedInputStream http_is = null;

		try
		{
			URL url = new URL("http://192.168.4.1:80");
			try
			{
				connection = (HttpURLConnection) url.openConnection();

				connection.setRequestMethod("GET");
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setDoInput(true);
				connection.connect();

				// Only a 200 reply shows the buttons and starts parsing; any other code goes
				// straight to the finally block.
				if (connection.getResponseCode() == 200)
				{
					if (null != frameHandler)
					{
						frameHandler.sendEmptyMessage(2);
					}

					InputStream is = connection.getInputStream(); // 获得图片的数据流

					http_is = new BufferedInputStream(is);
					while (true)
					{
						String inputLine = readHeaderLine(http_is);
						if (inputLine == null)
						{
							break;
						}
						else if (inputLine.contains("Content-Type:"))
						{
							// The line after Content-Type must be a length header: Content-Length:
							// 4096 splits at the colon into 4096, and exactly that many bytes are
							// then read as the JPEG.
							String strLength = readHeaderLine(http_is);
							String[] subString = strLength.split(":");
							int nLength = Integer.parseInt(subString[1].trim());

							byte jpeg_bytes[] = new byte[nLength];
							// read may return fewer bytes than asked, so the index advances by
							// each count until the frame is full.
							for (int i = 0; i < nLength;)
							{
								i += http_is.read(jpeg_bytes, i, nLength - i);
							}

							// The index resets once it passes 65535, so temp names cycle from
							// temp0.jpg to temp65535.jpg.
							if (frameIndex > 65535)
							{
								frameIndex = 0;
							}
							final String filePath = saveFrameFile(jpeg_bytes, StringFormat.format("temp%d.jpg", frameIndex++));

							if (!filePath.isEmpty())
							{
								// UI线程
								if (!decoding)
								{
									decoding = true;

									// Each temp file is deleted right after decoding, so it lives
									// for one frame.
									AppConfig.activity.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											Bitmap orgBitmap = BitmapFactory.decodeFile(filePath);
											new File(filePath).delete();

											if (null != orgBitmap)
											{
												Matrix matrix = new Matrix();

												// 翻转
												matrix.setRotate(180);

												// Only MJPEG frames are rotated by 180 degrees;
												// snapshot frames are shown as received.
												final Bitmap turnImageBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(),
														matrix, true); // 翻转Bitmap
												orgBitmap.recycle();

												final Bitmap bitmap = LaserSettings.drawCrossMark(context.getApplicationContext(), turnImageBitmap, "", 12, Color.RED, 10, 10, offsetX, offsetY);

												ImageView imageView_Image = (ImageView) findViewById(R.id.imageView_Image);
												imageView_Image.setImageBitmap(bitmap);

												if (null != lastBitmap)
												{
													lastBitmap.recycle();
												}

												if (saveNextFrame)
												{
													saveNextFrame = false;

													ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
													bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
													savedFrameData = outputStream.toByteArray();
												}

												lastBitmap = bitmap;

											}

											// Cleared even when decoding returns null, so a bad
											// frame does not block later ones.
											decoding = false;
										}
									});
								}
								else
								{
									new File(filePath).delete();
								}
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (null != http_is)
				{
					http_is.close();
				}

				if (null != connection)
				{
					connection.disconnect();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private int	frameIndex	= 0;

	/**
	 * Downloads one JPEG snapshot into a temp file and posts it for display; the stream thread
	 * calls it repeatedly while streaming is true.
	 */
	private void fetchSnapshot()
	{
		URL url;

		InputStream inputStream = null;
		FileOutputStream bao = null;
		HttpURLConnection connection = null;

		try
		{
			url = new URL("http://192.168.10.1:8080/snapshot.jpeg");
			connection = (HttpURLConnection) url.openConnection(); // 利用HttpURLConnection对象从网络中获取网页数据
			connection.connect();
			inputStream = connection.getInputStream();
		}
		catch (Exception e)
		{
		}

		// No stream means the request failed; the 50 ms pause keeps the caller's loop from
		// retrying at full speed.
		if (null == inputStream)
		{
			if (null != connection)
			{
				connection.disconnect();
			}

			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			return;
		}
		else
		{
			if (null != frameHandler)
			{
				if (null == lastBitmap)
				{
					frameHandler.sendEmptyMessage(2);
				}
			}
		}

		final String filePath;

		if (frameIndex > 65535)
		{
			frameIndex = 0;
		}

		filePath = StringFormat.format("%s/temp%d.jpg", ProjectManager.getInstance().getTempPath(), frameIndex++);

		File file = new File(filePath);

		boolean bResult = false;

		try
		{
			file.createNewFile();
			bao = new FileOutputStream(file);
			// Copies in chunks of up to 32768 bytes; bResult becomes true only when read reports
			// the end of the body, so a download cut short by an exception is discarded.
			while (null != inputStream)
			{
				int length = inputStream.read(readBuffer); // 读取信息把数据存入buffer直到读完

				if (length > 0)
				{
					bao.write(readBuffer, 0, length);
				}
				else
				{
					bResult = true;
					break;
				}
			}

			bao.flush();
			bao.close();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (null != bao)
				{
					bao.close();
				}
			}
			catch (IOException e)
			{
			}

			try
			{
				inputStream.close();
			}
			catch (IOException e)
			{
			}

			connection.disconnect();
		}

		// A complete file is shown only if no decode is pending; otherwise it is deleted below.
		if (bResult && !decoding)
		{
			decoding = true;

			AppConfig.activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Bitmap orgBitmap = BitmapFactory.decodeFile(filePath);
					new File(filePath).delete();

					if (null != orgBitmap)
					{
						final Bitmap bitmap = LaserSettings.drawCrossMark(context.getApplicationContext(), orgBitmap, "", 12, Color.RED, 10, 10, offsetX, offsetY);

						ImageView imageView_Image = (ImageView) findViewById(R.id.imageView_Image);
						imageView_Image.setImageBitmap(bitmap);

						if (null != lastBitmap)
						{
							lastBitmap.recycle();
						}

						if (saveNextFrame)
						{
							saveNextFrame = false;
							
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
							savedFrameData = outputStream.toByteArray();
						}

						lastBitmap = bitmap;

					}
					
					decoding = false;
				}
			});
		}
		else
		{
			if (file.exists())
			{
				file.delete();
			}
		}
	}

	/**
	 * Returns the full path, or an empty string if any step throws, which runMjpegStream treats as
	 * a skipped frame.
	 */
	private String saveFrameFile(byte[] data, String fileName)
	{
		String filePathString = ProjectManager.getInstance().getTempPath() + "/" + fileName;

		File file = null;
		FileOutputStream bao = null;

		try
		{
			file = new File(filePathString);
			bao = new FileOutputStream(file);

			bao.write(data, 0, data.length);

			bao.flush();
			bao.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			filePathString = "";
		}

		return filePathString;
	}

	/**
	 * Reads one header line from the stream without reading past it. Returns null at the end of
	 * the stream.
	 */
	private String readHeaderLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		// Reading byte by byte leaves the stream at the first byte after the newline, where the
		// JPEG read that follows begins.
		while ((b = in.read()) != -1)
		{
			if (b == '\n')
			{
				break;
			}
			if (b != '\r')
			{
				line.write(b);
			}
		}

		// A blank line returns an empty string, not null, so part separators pass through the
		// parse loop; Content-Length: 12 with CR LF yields Content-Length: 12.
		if (b == -1 && line.size() == 0)
		{
			return null;
		}

		return line.toString();
	}
}
