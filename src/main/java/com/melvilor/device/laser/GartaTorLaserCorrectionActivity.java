/*
 * Shows a live camera preview with a crosshair so the user can nudge the laser aiming offset and
 * then save it to the device. One second after creation, and then every three seconds, a heartbeat
 * posts message 0. Unless a download is already running, the handler then starts a thread that
 * fetches one HTTP response from a fixed local endpoint. For each Content-Type line in that
 * response, the thread reads the next line as a byte count, reads that many image bytes, and saves
 * them to a file. It then decodes the file, rotates the picture 180 degrees, draws the crosshair
 * at the current offsets and shows the result on the UI thread. Arrow clicks change the offsets by
 * 2, and OK queues a set_camera_offset command whose successful completion posts message 1, which
 * closes the screen. The laser is switched on when the screen opens, and finish switches it off
 * again only if it was off beforehand.
 */
package com.melvilor.device.laser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.device.command.CommandBuilder;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandQueue;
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

public class GartaTorLaserCorrectionActivity extends CommonBaseActivity implements View.OnClickListener
{
	
	/**
	 * Seeded from LaserSettings in onCreate and changed by arrow clicks; both the crosshair
	 * drawing and the set_camera_offset command read these values.
	 */
	private int cameraOffsetX = 0;
	private int cameraOffsetY = 0;

	/**
	 * Shared between the download thread and finish(); finish disconnects it so that a blocked
	 * read ends with an exception.
	 */
	private HttpURLConnection connection;
	
	/**
	 * The laser state from before this screen forced the laser on; finish uses it to decide
	 * whether to send laser,2.
	 */
	private boolean initialLaserState = false;
	
	/**
	 * Attached only by sendCameraOffset, so only a successful offset command closes the screen
	 * (through message 1); the camera and laser toggles attach null instead.
	 */
	CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener()
	{

		@Override
		public void onDismissed(boolean isSuccess)
		{
			if (isSuccess)
			{
				if (null != handler)
				{
					handler.sendEmptyMessage(1);
				}
			}
		}

		@Override
		public void onStopped()
		{
		}

	};
	
	
	Runnable heartbeatRunnable = new Runnable()
	{

		@Override
		public void run()
		{
					
			handler.sendEmptyMessage(0);
			
			if (null != handler)
			{
				// Reposts itself for as long as onDestroy has not removed it, which gives a
				// refresh every 3 seconds.
				handler.postDelayed(this, 3000);
			}
		}
		
	};
	
	// 0: 加载图片, 1: 关闭界面
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case 0:
				if (imageLoading)
				{
					return;
				}
				
				// Set on the UI thread before the thread starts, so heartbeats that arrive during
				// a download are dropped; downloadLaserImage clears the flag when it ends.
				imageLoading = true;
				
				// 在新线程中执行网络请求和解码操作
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// 下载图片
						downloadLaserImage();
					}
				}).start();
				break;
				
			case 1:
				finish();
				break;
				
			default:
				break;
			}
		}
	};
	
	// 将byte[]数据保存为文件
	private String saveBytesToFile(byte[] data, String fileName)
	{
		// Writes into the project data path and overwrites any earlier file with the same name;
		// callers treat the empty-string return as failure.
		String filePath = ProjectManager.getInstance().getDataPath() + "/" + fileName;
		FileOutputStream fos = null;

		try
		{
			File file = new File(filePath);
			fos = new FileOutputStream(file);
			// If write throws, the stream is closed in the catch below.
			fos.write(data, 0, data.length);
			fos.flush();
            fos.close();
			return filePath;
        }
		catch (Exception e)
		{
            e.printStackTrace();
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception closeException)
				{
					closeException.printStackTrace();
				}
			}
			return "";
        }
    }

	// Reads one line from the stream byte by byte, so no bytes after the line end are consumed.
	private String readLineFromStream(InputStream in) throws IOException
	{
		// Returns null only at end of stream with nothing buffered, so a last line without '\n' is
		// still returned. A trailing '\r' is stripped, so for example "n: 1024\r\n" yields "n:
		// 1024"; bytes become text through the platform default charset.
		ByteArrayOutputStream lineBuffer = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1)
		{
			if (b == '\n')
			{
				break;
			}
			lineBuffer.write(b);
		}
		if (b == -1 && lineBuffer.size() == 0)
		{
			return null;
		}
		String s = lineBuffer.toString();
		if (s.endsWith("\r"))
		{
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	private boolean imageLoading = false;
	private void downloadLaserImage()
	{
		InputStream inputStream = null;
		BufferedInputStream bufferedInputStream = null;

		try
		{
			URL url = new URL("http://192.168.4.1:80");
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			// The read timeout limits each blocking read, so a stalled stream ends with an
			// exception that the catch blocks below handle.
			connection.setReadTimeout(5000);
			connection.setDoInput(true);
			connection.connect();

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				inputStream = connection.getInputStream();
				// Text lines and the binary image are both read from this one buffered stream, so
				// the image bytes after the size line stay available.
				bufferedInputStream = new BufferedInputStream(inputStream);

				String line;
				// Keeps scanning after an image, so a response that carries several images shows
				// each one in turn.
				while ((line = readLineFromStream(bufferedInputStream)) != null)
				{
					// 如果找到Content-Type字段, 下一行为图片大小
					if (line.contains("Content-Type:"))
 					{
						line = readLineFromStream(bufferedInputStream);
						// 提取图片大小
						String[] parts = line.split(":");
						// Takes the text after the first colon: for example, "n: 20480" gives
						// 20480. A missing line, a missing colon or a non-numeric value throws,
						// and the catch below ends this download.
						int imageSize = Integer.parseInt(parts[1].trim());
						if (imageSize < 0)
						{
							continue;
						}

						// 读取图片数据
						ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream();
						byte[] chunk = new byte[8192];
						int totalBytesRead = 0;
						while (totalBytesRead < imageSize)
						{
							// Math.min keeps the read from taking bytes past the image, so later
							// lines stay in the stream. For 20480 bytes, each read takes at most
							// 8192 bytes, so there are at least three reads.
							int bytesRead = bufferedInputStream.read(chunk, 0, Math.min(chunk.length, imageSize - totalBytesRead));
							if (bytesRead == -1)
							{
								// On early end of stream the truncated data is still saved; if
								// decodeFile then returns null, nothing is shown.
								break;
							}
							imageBuffer.write(chunk, 0, bytesRead);
							totalBytesRead += bytesRead;
						}
						byte[] imageData = imageBuffer.toByteArray();

						// Every image goes to the same temp.jpg and replaces the previous one.
						String sResult = saveBytesToFile(imageData, "temp.jpg");

						if (sResult.isEmpty())
						{
							continue;
						}

						Bitmap bitmap1 = BitmapFactory.decodeFile(sResult);

						if (null != bitmap1)
						{
							Matrix matrix = new Matrix();
							matrix.setRotate(180);
							// 创建旋转后的图片
							final Bitmap rotated = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);

							// View updates must run on the UI thread. The offsets are read when
							// this runs, so the crosshair reflects the latest arrow clicks.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									if (null == rotated)
									{
										return;
									}

									ImageView imageView = (ImageView) findViewById(R.id.imageView_Image);
									imageView.setImageBitmap(LaserSettings.drawCrosshair(GartaTorLaserCorrectionActivity.this, rotated, "", 12, Color.RED, 10, 10, cameraOffsetX, cameraOffsetY));
								}
							});
						}
					}
				}
			}
		}
		catch (MalformedURLException e)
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
				if (bufferedInputStream != null)
				{
					bufferedInputStream.close();
				}
				if (connection != null)
				{
					connection.disconnect();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Because every exception is caught above, this line is reached even after a failure, so
		// the next heartbeat can start a new download.
		imageLoading = false;
	}
	
	
    //初始化控件
	private void initControls()
	{
		setViewClickListener(R.id.button_MoveUp, this);	
		setViewClickListener(R.id.button_MoveDown, this);	
		setViewClickListener(R.id.button_MoveLeft, this);	
		setViewClickListener(R.id.button_MoveRight, this);	
		setViewClickListener(R.id.button_OK, this);	
		
		CustomCheckButton checkButton_Camera = (CustomCheckButton) findViewById(R.id.checkButton_Camera);
		// If the camera is already enabled the toggle is hidden; otherwise it stays visible so the
		// camera can be switched on.
		checkButton_Camera.setChecked(LaserSettings.cameraEnabled);
		if (LaserSettings.cameraEnabled)
		{
			checkButton_Camera.setVisibility(View.GONE);
		}
		checkButton_Camera.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button button, boolean isChecked)
			{
				// Once checked, the toggle disables itself, so the camera cannot be switched off
				// again from this screen.
				setViewEnabled(R.id.checkButton_Camera, !isChecked);
				ArrayList<CommandItem> commandList = new ArrayList<>();

				CommandItem commandItem = new CommandItem();
				commandItem.command = CommandBuilder.buildCommand( StringFormat.format("camera,set,%d", (isChecked ? 1 : 0)));
				commandItem.responseHeader = "$camera,";
				commandItem.waitMode = 3;
				commandItem.timeout = 5;
				commandItem.description = getString(R.string.label_camera_enable);
				commandList.add(commandItem);
				CommandQueue.getInstance().addCommands(commandList);
				
				CustomCommandWaittingLayout customCommandWaittingLayout = ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout));
				// A null listener means finishing this command leaves the screen open.
				customCommandWaittingLayout.setOnCommandListener(null);
				customCommandWaittingLayout.start();
			}
		});
		
		initialLaserState = LaserSettings.laserEnabled;
		// Sent straight to the device rather than through the queue, with CRLF appended, so the
		// laser is on while aligning; the laser toggle is then shown as checked to match.
		DeviceCommandManager.getInstance().sendCommand( StringFormat.format("%s\r\n", CommandBuilder.buildCommand("laser,1")));
		
		CustomCheckButton checkButton_Laser = (CustomCheckButton) findViewById(R.id.checkButton_Laser);
		checkButton_Laser.setChecked(true);
		checkButton_Laser.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button button, boolean isChecked)
			{
				ArrayList<CommandItem> commandList = new ArrayList<>();
				CommandItem commandItem = new CommandItem();
				// Unchecking sends laser,2, the same command finish uses to turn the laser off.
				commandItem.command = CommandBuilder.buildCommand(StringFormat.format("laser,%d", (isChecked ? 1 : 2)));
				commandItem.responseHeader = "$laser,";
				commandItem.waitMode = 3;
				commandItem.timeout = 5;
				commandItem.description = getString(R.string.label_laser_enable);
				commandList.add(commandItem);
				CommandQueue.getInstance().addCommands(commandList);

				CustomCommandWaittingLayout customCommandWaittingLayout = ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout));
				customCommandWaittingLayout.setOnCommandListener(null);
				customCommandWaittingLayout.start();
			}
		});
	}

    
	private void sendCameraOffset()
	{
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem commandItem = new CommandItem();
		// For example, offsets (4, -2) give "set_camera_offset,4,-2" before CommandBuilder wraps
		// the text.
		commandItem.command = CommandBuilder.buildCommand(StringFormat.format("set_camera_offset,%d,%d", cameraOffsetX, cameraOffsetY));
		commandItem.responseHeader = "$set_camera_offset";
		commandItem.waitMode = 3;
		commandItem.timeout = 5;
		commandItem.description = getString(R.string.string_laser_offset);
		commandList.add(commandItem);
		CommandQueue.getInstance().addCommands(commandList);
		
		CustomCommandWaittingLayout customCommandWaittingLayout = ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout));
		customCommandWaittingLayout.setOnCommandListener(commandListener);
		customCommandWaittingLayout.start();
	}
	

	@Override
	public void finish()
	{
		if (null != connection)
		{
			// Runs before the early return below, so the current download is aborted even when
			// closing is refused.
			connection.disconnect();
		}
		
		CustomCommandWaittingLayout customCommandWaittingLayout = ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout));
		// While a command is still waiting, finish returns without closing, so the screen stays
		// open until the command completes.
		if (customCommandWaittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}
		customCommandWaittingLayout.setOnCommandListener(null);
		
		// Restores the state from before the screen opened: the laser is switched off only if it
		// was off then.
		if (!initialLaserState)
		{
			DeviceCommandManager.getInstance().sendCommand( StringFormat.format("%s\r\n", CommandBuilder.buildCommand("laser,2")));
		}
		
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v)
	{
		int buttonId = v.getId();
		
		switch (buttonId)
		{
		case R.id.button_MoveUp:
			// Up lowers Y because screen Y grows downward. The new position appears with the next
			// downloaded frame, not immediately.
			cameraOffsetY -= 2;
			break;
		case R.id.button_MoveDown:
			cameraOffsetY += 2;
			break;
		case R.id.button_MoveLeft:
			cameraOffsetX -= 2;
			break;
		case R.id.button_MoveRight:
			cameraOffsetX += 2;
			break;
		case R.id.button_OK:
			sendCameraOffset();
			break;
		default:
			break;
		}
		
	}


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_aim_correction);

		// 0 is the value of View.VISIBLE; initControls may hide the camera toggle again.
		setViewVisibility(R.id.checkButton_Camera, 0);
		setViewVisibility(R.id.checkButton_Laser, 0);

		cameraOffsetX = LaserSettings.cameraOffsetX;
		cameraOffsetY = LaserSettings.cameraOffsetY;
		
        initControls();
	   
        if (null != handler)
        {
			// The first refresh comes after 1 second; later ones follow every 3 seconds.
			handler.postDelayed(heartbeatRunnable, 1000);
        }
    }

    @Override
    public void onDestroy()
    {
		if (null != handler)
        {
			// Stops further refreshes; a download that is already running still finishes on its
			// own thread.
			handler.removeCallbacks(heartbeatRunnable);
		}
		super.onDestroy();
   }

}
